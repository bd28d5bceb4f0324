package com.bravitia.ebikehelper.http.model.data;

/**
 * The setautowork request: status "on" or "off".
 */
public class StatusData {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
