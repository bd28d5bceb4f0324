/*
 * Nests a list of ItemsBean, each holding string fields and its own list of BerthlistBean records,
 * as plain mutable holders whose getters and setters store references unchanged. ItemsBean orders
 * itself by its date_start string, converted through DateUtils.stringToLong, so sorting a list of
 * items puts the latest start first. The outer holder is not Serializable while both nested
 * classes are, so only the items and their records can go where Serializable is required.
 */
package com.bravitia.ebikehelper.http.model.data;

import com.bravitia.ebikehelper.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class HistoryData {

    /**
     * Null until set; getItems returns this same list object, so changes made through it show up
     * here.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so instances need no outer HistoryData; equals and hashCode are not
     * overridden to match compareTo, so a TreeSet or TreeMap using this ordering treats two items
     * with the same start as one and keeps only the first.
     */
    public static class ItemsBean implements Serializable, Comparable<ItemsBean> {

        /**
         * id, name and dirid are stored as given; nothing here enforces uniqueness or non-null
         * values.
         */
        private String id;
        private String name;
        /**
         * createtime, date_start and date_end are kept as raw strings; within this class only
         * date_start is parsed, inside compareTo.
         */
        private String createtime;
        private String date_start;
        private String date_end;
        private String dirid;
        /**
         * Null until set; the setter stores the caller's list reference, so later changes to that
         * list appear here.
         */
        private List<BerthlistBean> berthlist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public List<BerthlistBean> getBerthlist() {
            return berthlist;
        }

        public void setBerthlist(List<BerthlistBean> berthlist) {
            this.berthlist = berthlist;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public String getDirid() {
            return dirid;
        }

        public void setDirid(String dirid) {
            this.dirid = dirid;
        }

        // Newest start date first
        @Override
        public int compareTo(ItemsBean o) {
            // o's parsed start compared with this one's parsed start: a positive result places this
            // item after o. Example: this start 1000 and o start 3000 gives 1, so o, the later
            // start, sorts first. Equal starts give 0, and a stable sort such as Collections.sort
            // keeps their relative order.
            return Long.compare(DateUtils.stringToLong(o.getDate_start()), DateUtils.stringToLong(getDate_start()));
        }

        /**
         * Distinct from ImgData.BerthlistBean despite the shared simple name; it repeats berthno,
         * smallimg1 and smallimg2 and adds many more fields, so importing the wrong one still
         * compiles wherever only those three accessors are used.
         */
        public static class BerthlistBean implements Serializable {

            /**
             * berthlen and berthno are strings, so any numeric reading of them is left to callers.
             */
            private String berthlen;
            private String berthno;
            private String berttype;
            private String headpos;
            private String mistake;
            private String referplateno;
            private String tailpos;
            /**
             * The numeric fields are primitives, so an absent value reads as 0 rather than null
             * and cannot be told apart from a real 0.
             */
            private int itype;
            private long headstampfull;
            private String licence;
            private int plate_score;
            private String color_name;
            private int color_score;
            private String pos;
            /**
             * lat and lon are doubles defaulting to 0.0, while lat_ex and lon_ex below are untyped
             * Object values.
             */
            private double lat;
            private double lon;
            private int area_plate;
            private int detect_plate_score;

            /**
             * Image fields shared by name with ImgData.BerthlistBean; both stay null until set.
             */
            private String smallimg1;
            private String smallimg2;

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

            public String getBerthlen() {
                return berthlen;
            }

            public void setBerthlen(String berthlen) {
                this.berthlen = berthlen;
            }

            public String getBerthno() {
                return berthno;
            }

            public void setBerthno(String berthno) {
                this.berthno = berthno;
            }

            public String getBerttype() {
                return berttype;
            }

            public void setBerttype(String berttype) {
                this.berttype = berttype;
            }

            public String getHeadpos() {
                return headpos;
            }

            public void setHeadpos(String headpos) {
                this.headpos = headpos;
            }

            public String getMistake() {
                return mistake;
            }

            public void setMistake(String mistake) {
                this.mistake = mistake;
            }

            public String getReferplateno() {
                return referplateno;
            }

            public void setReferplateno(String referplateno) {
                this.referplateno = referplateno;
            }

            public String getTailpos() {
                return tailpos;
            }

            public void setTailpos(String tailpos) {
                this.tailpos = tailpos;
            }

            public int getItype() {
                return itype;
            }

            public void setItype(int itype) {
                this.itype = itype;
            }

            public long getHeadstampfull() {
                return headstampfull;
            }

            public void setHeadstampfull(long headstampfull) {
                this.headstampfull = headstampfull;
            }

            public String getLicence() {
                return licence;
            }

            public void setLicence(String licence) {
                this.licence = licence;
            }

            public int getPlate_score() {
                return plate_score;
            }

            public void setPlate_score(int plate_score) {
                this.plate_score = plate_score;
            }

            public String getColor_name() {
                return color_name;
            }

            public void setColor_name(String color_name) {
                this.color_name = color_name;
            }

            public int getColor_score() {
                return color_score;
            }

            public void setColor_score(int color_score) {
                this.color_score = color_score;
            }

            public String getPos() {
                return pos;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            public int getArea_plate() {
                return area_plate;
            }

            public void setArea_plate(int area_plate) {
                this.area_plate = area_plate;
            }

            public int getDetect_plate_score() {
                return detect_plate_score;
            }

            public void setDetect_plate_score(int detect_plate_score) {
                this.detect_plate_score = detect_plate_score;
            }


            /**
             * Typed Object, so it holds whatever value was stored, for example a String, a Number
             * or a Map; callers must check the runtime type before casting.
             */
            private Object pos_ex;

            public Object getPos_ex() {
                return pos_ex;
            }

            /**
             * Stores the argument as is; no type check happens here.
             */
            public void setPos_ex(Object pos_ex) {
                this.pos_ex = pos_ex;
            }


            /**
             * Same untyped handling as pos_ex.
             */
            private Object lat_ex;

            public Object getLat_ex() {
                return lat_ex;
            }

            public void setLat_ex(Object lat_ex) {
                this.lat_ex = lat_ex;
            }

            private Object lon_ex;

            public Object getLon_ex() {
                return lon_ex;
            }

            public void setLon_ex(Object lon_ex) {
                this.lon_ex = lon_ex;
            }

            @Override
            public String toString() {
                // Covers only berthno, licence, plate_score and color_name; the position, score
                // and image fields never appear in this text.
                return "BerthlistBean{" +
                        ", berthno='" + berthno + '\'' +
                        ", licence='" + licence + '\'' +
                        ", plate_score=" + plate_score +
                        ", color_name='" + color_name + '\'' +
                        '}';
            }
        }
    }
}
