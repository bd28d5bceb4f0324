/*
 * Overrides the inherited host lookup to read the TestServer system property, with its own
 * default.
 */
package com.bravitia.ebikehelper.http.server;

public class TestServer extends ReleaseServer {

    @Override
    public String getHost() {
        return System.getProperty("TestServer", "http://203.0.113.10:11000/");
    }
}
