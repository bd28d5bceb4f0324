package com.bravitia.ebikehelper.http.model.data;

/**
 * A berth correction sent with correctberth; time is in seconds and base64img is the photo.
 */
public class CorrectBerthData {

    private String berthno;
    private String color;
    private String dirid;
    private long time;
    private String base64img;
    private String plate;

    public void setBerthno(String berthno) {
        this.berthno = berthno;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDirid(String dirid) {
        this.dirid = dirid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBase64img(String base64img) {
        this.base64img = base64img;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
