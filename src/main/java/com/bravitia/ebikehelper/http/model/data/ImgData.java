/*
 * Serializable holder pairing a dirid and a berthno with a list of BerthlistBean records, each
 * carrying its own berthno and two image strings; nothing here keeps the outer berthno in step
 * with the per-record ones.
 */
package com.bravitia.ebikehelper.http.model.data;

import java.io.Serializable;
import java.util.List;

public class ImgData implements Serializable {

    private String dirid;
    private String berthno;
    /**
     * Null until set; the list reference is stored and returned as given.
     */
    private List<BerthlistBean> berthlist;

    public List<BerthlistBean> getBerthlist() {
        return berthlist;
    }

    public void setBerthlist(List<BerthlistBean> berthlist) {
        this.berthlist = berthlist;
    }

    public String getDirid() {
        return dirid;
    }

    public void setDirid(String dirid) {
        this.dirid = dirid;
    }

    public String getBerthno() {
        return berthno;
    }

    public void setBerthno(String berthno) {
        this.berthno = berthno;
    }


    /**
     * Every field here is a String defaulting to null, and the class must stay Serializable for an
     * ImgData holding a non-empty list to serialize.
     */
    public static class BerthlistBean implements Serializable{

        private String berthno;
        private String smallimg1;
        private String smallimg2;

        public String getBerthno() {
            return berthno;
        }

        public void setBerthno(String berthno) {
            this.berthno = berthno;
        }

        public String getSmallimg1() {
            return smallimg1;
        }

        public void setSmallimg1(String smallimg1) {
            this.smallimg1 = smallimg1;
        }

        public String getSmallimg2() {
            return smallimg2;
        }

        public void setSmallimg2(String smallimg2) {
            this.smallimg2 = smallimg2;
        }
    }
}
