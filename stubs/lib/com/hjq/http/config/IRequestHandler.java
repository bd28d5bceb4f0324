// Replacement for EasyHttp's IRequestHandler: turns a reply or a failure into what the listener gets.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** Reads the reply as type (the HttpCallback's type argument); its result goes to onSucceed. */
    Object requestSucceed(Response response, Type type) throws Exception;

    /** Maps an I/O or other failure to the exception handed to onFail. */
    Exception requestFail(Exception e);
}
