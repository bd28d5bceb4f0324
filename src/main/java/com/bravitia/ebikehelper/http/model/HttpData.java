package com.bravitia.ebikehelper.http.model;

/**
 * The device's reply envelope {"code", "msg", "data"}; code 0 is success.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    /**
     * Null when the reply carries no data.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
