/*
 * Mutable, serializable holder of string values and two Long values, each reached through a getter
 * and setter pair that stores and returns the value unchanged, with no validation or conversion.
 * No field depends on another, so the setters can be called in any order and any field may be
 * null.
 */
package com.bravitia.ebikehelper.http.model.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and bytes serialized from the earlier shape then fail to
 * deserialize.
 */
public class DevInfoData implements Serializable {

    /**
     * Every String field starts as null and the getters pass null through, so callers must check
     * before calling String methods on a result.
     */
    private String lprstauts;
    private String autowork;
    /**
     * Boxed Long, so it stays null when unset; assigning getSttime() to a primitive long unboxes
     * it and throws NullPointerException when it is null.
     */
    private Long sttime;
    private String internet;
    private String croadname;
    private String croadid;
    private String cberthpos;
    private String cberthno;
    private String rtkdev;
    private String rtkno;
    private String rtkpos;
    private String rtkdate;
    private String roadstatus;
    /**
     * camera1 to camera3 are strings here, while CameraData holds cam1 to cam3 as ints, so code
     * moving values between the two must convert and handle null.
     */
    private String camera1;
    private String camera2;
    private String camera3;
    private String appver;
    private String appmd5;
    private String watchdogappver;
    private String lprver;
    private String systemver;
    private String mac;
    /**
     * Like sttime, a boxed Long that may be null.
     */
    private Long time;
    private String deverror;

    public String getLprstauts() {
        return lprstauts;
    }

    public void setLprstauts(String lprstauts) {
        this.lprstauts = lprstauts;
    }

    public String getAutowork() {
        return autowork;
    }

    public void setAutowork(String autowork) {
        this.autowork = autowork;
    }

    public Long getSttime() {
        return sttime;
    }

    public void setSttime(Long sttime) {
        this.sttime = sttime;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    public String getCroadname() {
        return croadname;
    }

    public void setCroadname(String croadname) {
        this.croadname = croadname;
    }

    public String getCroadid() {
        return croadid;
    }

    public void setCroadid(String croadid) {
        this.croadid = croadid;
    }

    public String getCberthpos() {
        return cberthpos;
    }

    public void setCberthpos(String cberthpos) {
        this.cberthpos = cberthpos;
    }

    public String getCberthno() {
        return cberthno;
    }

    public void setCberthno(String cberthno) {
        this.cberthno = cberthno;
    }

    public String getRtkdev() {
        return rtkdev;
    }

    public void setRtkdev(String rtkdev) {
        this.rtkdev = rtkdev;
    }

    public String getRtkno() {
        return rtkno;
    }

    public void setRtkno(String rtkno) {
        this.rtkno = rtkno;
    }

    public String getRtkpos() {
        return rtkpos;
    }

    public void setRtkpos(String rtkpos) {
        this.rtkpos = rtkpos;
    }

    public String getRtkdate() {
        return rtkdate;
    }

    public void setRtkdate(String rtkdate) {
        this.rtkdate = rtkdate;
    }

    public String getRoadstatus() {
        return roadstatus;
    }

    public void setRoadstatus(String roadstatus) {
        this.roadstatus = roadstatus;
    }

    public String getCamera1() {
        return camera1;
    }

    public void setCamera1(String camera1) {
        this.camera1 = camera1;
    }

    public String getCamera2() {
        return camera2;
    }

    public void setCamera2(String camera2) {
        this.camera2 = camera2;
    }

    public String getCamera3() {
        return camera3;
    }

    public void setCamera3(String camera3) {
        this.camera3 = camera3;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getAppmd5() {
        return appmd5;
    }

    public void setAppmd5(String appmd5) {
        this.appmd5 = appmd5;
    }

    public String getWatchdogappver() {
        return watchdogappver;
    }

    public void setWatchdogappver(String watchdogappver) {
        this.watchdogappver = watchdogappver;
    }

    public String getLprver() {
        return lprver;
    }

    public void setLprver(String lprver) {
        this.lprver = lprver;
    }

    public String getSystemver() {
        return systemver;
    }

    public void setSystemver(String systemver) {
        this.systemver = systemver;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Accepts null, which clears the value.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public String getDeverror() {
        return deverror;
    }

    public void setDeverror(String deverror) {
        this.deverror = deverror;
    }
}
