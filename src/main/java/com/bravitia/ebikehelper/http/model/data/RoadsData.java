/*
 * Gson model of the road list from getroads. items holds the roads; each road is an ItemsBean with
 * an id, a name, a creation time and its berths. Both nested types are Serializable, so a road and
 * its berths can go into an Intent or Bundle whole. A field stays null when the reply omits it.
 * That includes items and berthlist, which the list adapters call size on.
 */
package com.bravitia.ebikehelper.http.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * The roads from getroads, each with its berth list; a road is also what setroads sends.
 */
public class RoadsData {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {

        private String id;
        private String name;
        private String createtime;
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

        /**
         * createtime has a setter but no getter, so the class itself never reads it; it is still
         * written out when Gson serializes the road.
         */
        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public List<BerthlistBean> getBerthlist() {
            return berthlist;
        }

        public void setBerthlist(List<BerthlistBean> berthlist) {
            this.berthlist = berthlist;
        }

        /**
         * One berth. Its number, type, length, head position and tail position are all strings.
         * mistake and referplateno have setters only, so within this class they can be written and
         * serialized but not read back.
         */
        public static class BerthlistBean implements Serializable {

            /**
             * CustomRecycleViewAdapter shows this value followed by "cm".
             */
            private String berthlen;
            private String berthno;
            private String berttype;
            private String headpos;
            private String tailpos;
            private String mistake;
            private String referplateno;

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

            public String getTailpos() {
                return tailpos;
            }

            public void setTailpos(String tailpos) {
                this.tailpos = tailpos;
            }

            public void setMistake(String mistake) {
                this.mistake = mistake;
            }

            public void setReferplateno(String referplateno) {
                this.referplateno = referplateno;
            }
        }
    }
}
