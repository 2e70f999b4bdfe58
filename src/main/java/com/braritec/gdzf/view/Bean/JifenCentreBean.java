package com.braritec.gdzf.view.Bean;

import java.util.List;

public class JifenCentreBean {

    /**
     * The outer level holds a status code and a message, with the payload in data. A code that is
     * never set reads as 0, and data stays null until setData is called.
     */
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
     * The class is static, so a DataBean can be created without an enclosing JifenCentreBean. Its
     * mix of field types matters to callers: the flags are booleans, no_sign_day is an int, most
     * counts and rates are strings that need parsing, and the three lists plus point_standard may
     * be null when unset.
     */
    public static class DataBean {

        /**
         * A boolean that is never set reads as false, so an unset payload looks the same as one
         * whose flag was sent as false.
         */
        private boolean sign_mark;
        private int no_sign_day;
        private PointStandardBean point_standard;
        /**
         * Point totals and counters are stored as strings. For example, a point value of "120"
         * must be parsed before it can be compared or added, and a null value would fail that
         * parse.
         */
        private String point;
        private String remark_num;
        private String social_news_num;
        private String share_social_news_num;
        private String share_good_num;
        private String share_house_num;
        private String pointrate;
        private String incomerate;
        private String add_house_num;
        /**
         * The elements are boxed Integers, so a null entry throws NullPointerException when it is
         * unboxed into an int.
         */
        private List<Integer> sign_point_array;
        private List<JiaoyiBean> point_deal;
        /**
         * These getters return the stored list reference itself. Any change a caller makes through
         * that reference also changes this bean.
         */
        private List<MyDealBean> my_deal;
        private boolean true_name_mark;

        public boolean isSign_mark() {
            return sign_mark;
        }

        public void setSign_mark(boolean sign_mark) {
            this.sign_mark = sign_mark;
        }

        public int getNo_sign_day() {
            return no_sign_day;
        }

        public void setNo_sign_day(int no_sign_day) {
            this.no_sign_day = no_sign_day;
        }

        public PointStandardBean getPoint_standard() {
            return point_standard;
        }

        public void setPoint_standard(PointStandardBean point_standard) {
            this.point_standard = point_standard;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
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

        public String getPointrate() {
            return pointrate;
        }

        public void setPointrate(String pointrate) {
            this.pointrate = pointrate;
        }

        public String getIncomerate() {
            return incomerate;
        }

        public void setIncomerate(String incomerate) {
            this.incomerate = incomerate;
        }

        public String getAdd_house_num() {
            return add_house_num;
        }

        public void setAdd_house_num(String add_house_num) {
            this.add_house_num = add_house_num;
        }

        public List<Integer> getSign_point_array() {
            return sign_point_array;
        }

        public void setSign_point_array(List<Integer> sign_point_array) {
            this.sign_point_array = sign_point_array;
        }

        public List<JiaoyiBean> getPoint_deal() {
            return point_deal;
        }

        public void setPoint_deal(List<JiaoyiBean> point_deal) {
            this.point_deal = point_deal;
        }

        public List<MyDealBean> getMy_deal() {
            return my_deal;
        }

        public void setMy_deal(List<MyDealBean> my_deal) {
            this.my_deal = my_deal;
        }

        public boolean isTrue_name_mark() {
            return true_name_mark;
        }

        public void setTrue_name_mark(boolean true_name_mark) {
            this.true_name_mark = true_name_mark;
        }

        /**
         * Holds nine int values with a getter and setter for each. Unlike DataBean's string
         * counters, these need no parsing, and every one of them reads as 0 when unset.
         */
        public static class PointStandardBean {

            private int release_house;
            private int release_new;
            private int remark_new;
            private int good_deal;
            private int share_house;
            private int house_deal;
            private int share_new;
            private int share_good;
            private int true_name;

            /**
             * The accessor order differs from the field order, but each getter and setter still
             * reads and writes only its own matching field.
             */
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
