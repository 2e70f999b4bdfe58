/*
 * Holds a result made of an int code, a msg string and a DataBean. The DataBean in turn nests a
 * PointStandardBean and a list of integers, so callers reach the data by going through getData(),
 * then getPoint_standard() or getSign_point_array(). Every class here is a mutable holder with
 * plain accessors and no logic or validation. Unset references are null, ints 0 and booleans
 * false, so an unset field looks the same as one set to those values, and callers should
 * null-check each level before going deeper.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * 积分中心数据
 */
public class JifenCentreResult {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an outer instance and attached with setData;
     * its mix of String, int, boolean and list fields means some counts arrive as text and some as
     * numbers.
     */
    public static class DataBean {

        /**
         * point is a String even though the per-action values in PointStandardBean are ints, so
         * adding to it needs parsing first.
         */
        private String point;
        /**
         * Primitive boolean: false both when the value is false and when it was never set.
         */
        private boolean sign_mark;
        private PointStandardBean point_standard;
        /**
         * Defaults to 0 when absent; no range is enforced, so negative values are stored as given.
         */
        private int no_sign_day;
        private boolean true_name_mark;
        private String remark_num;
        private String social_news_num;
        private String share_social_news_num;
        private String share_good_num;
        private String share_house_num;
        /**
         * Null until set; the setter keeps the caller's list reference, so changes made to that
         * list after setting show through the getter.
         */
        private List<Integer> sign_point_array;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        /**
         * Boolean accessors use the is prefix, which JavaBeans-style tools recognize for primitive
         * boolean properties.
         */
        public boolean isSign_mark() {
            return sign_mark;
        }

        public void setSign_mark(boolean sign_mark) {
            this.sign_mark = sign_mark;
        }

        public PointStandardBean getPoint_standard() {
            return point_standard;
        }

        public void setPoint_standard(PointStandardBean point_standard) {
            this.point_standard = point_standard;
        }

        public int getNo_sign_day() {
            return no_sign_day;
        }

        public void setNo_sign_day(int no_sign_day) {
            this.no_sign_day = no_sign_day;
        }

        public boolean isTrue_name_mark() {
            return true_name_mark;
        }

        public void setTrue_name_mark(boolean true_name_mark) {
            this.true_name_mark = true_name_mark;
        }

        public String getRemark_num() {
            return remark_num;
        }

        public void setRemark_num(String remark_num) {
            this.remark_num = remark_num;
        }

        public String getSocial_news_num() {
            return social_news_num;
        }

        public void setSocial_news_num(String social_news_num) {
            this.social_news_num = social_news_num;
        }

        public String getShare_social_news_num() {
            return share_social_news_num;
        }

        public void setShare_social_news_num(String share_social_news_num) {
            this.share_social_news_num = share_social_news_num;
        }

        public String getShare_good_num() {
            return share_good_num;
        }

        public void setShare_good_num(String share_good_num) {
            this.share_good_num = share_good_num;
        }

        public String getShare_house_num() {
            return share_house_num;
        }

        public void setShare_house_num(String share_house_num) {
            this.share_house_num = share_house_num;
        }

        /**
         * Returns the stored list itself, so a caller that modifies the result changes this
         * object's state. An element may be null because the list holds Integer objects, and
         * unboxing such an element to int throws NullPointerException.
         */
        public List<Integer> getSign_point_array() {
            return sign_point_array;
        }

        public void setSign_point_array(List<Integer> sign_point_array) {
            this.sign_point_array = sign_point_array;
        }

        /**
         * Nine int values, each defaulting to 0; as primitives they can never be null, so a
         * missing value and a zero value look the same.
         */
        public static class PointStandardBean {

            private int true_name;
            private int good_deal;
            private int release_house;
            private int release_new;
            private int remark_new;
            private int share_new;
            private int share_house;
            private int share_good;
            private int house_deal;

            public int getTrue_name() {
                return true_name;
            }

            public void setTrue_name(int true_name) {
                this.true_name = true_name;
            }

            public int getGood_deal() {
                return good_deal;
            }

            public void setGood_deal(int good_deal) {
                this.good_deal = good_deal;
            }

            public int getRelease_house() {
                return release_house;
            }

            public void setRelease_house(int release_house) {
                this.release_house = release_house;
            }

            public int getRelease_new() {
                return release_new;
            }

            public void setRelease_new(int release_new) {
                this.release_new = release_new;
            }

            public int getRemark_new() {
                return remark_new;
            }

            public void setRemark_new(int remark_new) {
                this.remark_new = remark_new;
            }

            /**
             * Accessor order differs from declaration order; each pair touches only its own field,
             * so reordering them is harmless.
             */
            public int getShare_house() {
                return share_house;
            }

            public void setShare_house(int share_house) {
                this.share_house = share_house;
            }

            public int getHouse_deal() {
                return house_deal;
            }

            public void setHouse_deal(int house_deal) {
                this.house_deal = house_deal;
            }

            public int getShare_new() {
                return share_new;
            }

            public void setShare_new(int share_new) {
                this.share_new = share_new;
            }

            public int getShare_good() {
                return share_good;
            }

            public void setShare_good(int share_good) {
                this.share_good = share_good;
            }
        }
    }
}
