// Replacement for EasyHttp's OnHttpListener: told of a request's start, result and end, on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    void onStart(Call call);

    void onSucceed(T result);

    void onFail(Exception e);

    /** Called last, after onSucceed or onFail. */
    void onEnd(Call call);
}
