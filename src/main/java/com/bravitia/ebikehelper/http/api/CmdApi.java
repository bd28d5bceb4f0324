package com.bravitia.ebikehelper.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * One command to the bike's device. The whole object is sent as the JSON body
 * {"cmd": "...", "data": {...}}; data may be any object, or null to send none.
 */
public final class CmdApi implements IRequestApi {

    private String cmd;
    private Object data;

    @Override
    public String getApi() {
        // The device takes every command on this one path.
        return "cmd";
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
