/*
 * Returns the request host: the value of the ReleaseServer system property, or a fixed default
 * address.
 */
package com.bravitia.ebikehelper.http.server;

import com.hjq.http.config.IRequestServer;

public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("ReleaseServer", "http://192.168.1.10:11000/");
    }
}
