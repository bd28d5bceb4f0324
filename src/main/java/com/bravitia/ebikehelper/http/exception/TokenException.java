/*
 * An HttpException subtype with only a message and an optional cause, so catch blocks can tell it
 * apart from other request failures.
 */
package com.bravitia.ebikehelper.http.exception;

import com.hjq.http.exception.HttpException;

/**
 *    desc   : 代表 Token 凭证失效
 */
public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
