/*
 * Carries a server result error upward as an HttpException, keeping the parsed HttpData so a
 * handler that catches it can still read the response.
 */
package com.bravitia.ebikehelper.http.exception;

import com.hjq.http.exception.HttpException;
import com.bravitia.ebikehelper.http.model.HttpData;

/**
 *    desc   : 代表服务端返回的 result 当中的异常
 */
public final class ResultException extends HttpException {

    /**
     * Set once by either constructor and may be null if the caller passed null.
     */
    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public ResultException(String message, Throwable cause, HttpData<?> data) {
        super(message, cause);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
