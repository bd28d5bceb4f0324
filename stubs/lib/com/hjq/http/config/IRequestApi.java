// Replacement for EasyHttp's IRequestApi: the path of one request.
package com.hjq.http.config;

public interface IRequestApi {

    /** The path appended to the server's host. */
    String getApi();
}
