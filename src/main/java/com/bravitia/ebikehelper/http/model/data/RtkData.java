/*
 * Holds an RTK account as two plain strings, the number and the password, filled either by Gson or
 * through the setters.
 */
package com.bravitia.ebikehelper.http.model.data;

/**
 * The device's RTK account: number and password.
 */
public class RtkData {

    private String no;
    private String pass;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
