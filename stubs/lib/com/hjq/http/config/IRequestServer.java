// Replacement for EasyHttp's IRequestServer: the server requests go to.
package com.hjq.http.config;

public interface IRequestServer {

    /** The base address, ending with "/", that the api path is appended to. */
    String getHost();
}
