/*
 * Mutable holder of three int values, cam1 to cam3, each reading 0 until set; unlike the camera
 * fields in DevInfoData, these are ints, not strings.
 */
package com.bravitia.ebikehelper.http.model.data;

public class CameraData {

    private int cam1;
    private int cam2;
    private int cam3;

    public int getCam1() {
        return cam1;
    }

    public void setCam1(int cam1) {
        this.cam1 = cam1;
    }

    public int getCam2() {
        return cam2;
    }

    public void setCam2(int cam2) {
        this.cam2 = cam2;
    }

    public int getCam3() {
        return cam3;
    }

    public void setCam3(int cam3) {
        this.cam3 = cam3;
    }
}
