/*
 * Gson model of one getrtk reply, with ten fixed fields, pos0 to pos9. Each is a "lat,lng,fix"
 * string with its own getter and no setter. A field is null when the reply lacks that key. To get
 * a list, a caller reads the ten getters in order and splits each value on commas.
 */
package com.bravitia.ebikehelper.http.model.data;

/**
 * Ten RTK samples from getrtk, each "lat,lng,fix".
 */
public class RtkPosData {

    private String pos0;
    private String pos1;
    private String pos2;
    private String pos3;
    private String pos4;
    private String pos5;
    private String pos6;
    private String pos7;
    private String pos8;
    private String pos9;

    public String getPos0() {
        return pos0;
    }

    public String getPos1() {
        return pos1;
    }

    public String getPos2() {
        return pos2;
    }

    public String getPos3() {
        return pos3;
    }

    public String getPos4() {
        return pos4;
    }

    public String getPos5() {
        return pos5;
    }

    public String getPos6() {
        return pos6;
    }

    public String getPos7() {
        return pos7;
    }

    public String getPos8() {
        return pos8;
    }

    public String getPos9() {
        return pos9;
    }
}
