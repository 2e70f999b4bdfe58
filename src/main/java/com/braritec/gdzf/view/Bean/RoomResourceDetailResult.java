/*
 * Serves here only as a container of names: the outer class and DataBean declare no fields, and
 * the one holder with content is LikeMaybeBean, reached as
 * RoomResourceDetailResult.DataBean.LikeMaybeBean. Its eleven fields are all Strings with getters
 * only, so each reads null until filled, and figures such as area and floor_num need parsing.
 */
package com.braritec.gdzf.view.Bean;

/** A room of the "you may like" list (YouLikeAdpter); image or, when that is empty, full_image is its picture. */
public class RoomResourceDetailResult {

    public static class DataBean {

        /**
         * Code in this package that writes LikeMaybeBean without an import reaches a top-level
         * class of that name, not this nested one.
         */
        public static class LikeMaybeBean {
            private String id;
            private String image;
            private String full_image;
            private String neighbourhood;
            private String floor_num;
            private String address;
            private String area;
            /** A number of yuan a month, or "面议". */
            private String price;
            private String part_type;
            private String house_format;
            private String house_type;

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getFull_image() {
                return full_image;
            }

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getFloor_num() {
                return floor_num;
            }

            public String getAddress() {
                return address;
            }

            public String getArea() {
                return area;
            }

            public String getPrice() {
                return price;
            }

            public String getPart_type() {
                return part_type;
            }

            public String getHouse_format() {
                return house_format;
            }

            public String getHouse_type() {
                return house_type;
            }
        }
    }
}
