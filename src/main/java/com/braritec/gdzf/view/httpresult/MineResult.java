/*
 * Holds one reply describing the user's page, with a status code beside a DataBean. DataBean
 * bundles profile fields, a label list, several counts and money amounts kept as strings, and a
 * list of houses, each in its own nested bean. All members are getter-only, so the object is read
 * exactly as it was filled from the reply.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply with the user's own page: profile, labels, counts, money and houses.
 */
public class MineResult {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String header_img;
        private String nickname;
        private String sex;
        /**
         * label and my_houses are lists that can be null when absent; their getters return the
         * stored lists directly, not copies.
         */
        private List<LabelBean> label;
        private String validate_mark;
        /**
         * vip is the only boolean here and reads false when the key is absent; the counts and
         * amounts below are strings, so a caller that needs to add or compare them must parse them
         * and handle null or non-numeric values.
         */
        private boolean vip;
        private String focus_num;
        private String collect_num;
        private String point;
        private String money;
        private String my_coupons;
        private String bank_num;
        private List<MyHousesBean> my_houses;

        public String getHeader_img() {
            return header_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public String getValidate_mark() {
            return validate_mark;
        }

        public boolean isVip() {
            return vip;
        }

        public String getFocus_num() {
            return focus_num;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public String getPoint() {
            return point;
        }

        public String getMoney() {
            return money;
        }

        public String getMy_coupons() {
            return my_coupons;
        }

        public String getBank_num() {
            return bank_num;
        }

        public List<MyHousesBean> getMy_houses() {
            return my_houses;
        }

        /**
         * A label given as a name and id pair, both strings.
         */
        public static class LabelBean {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * One house summary; room, parlour and toilet counts are strings, so showing them as
         * numbers needs parsing by the caller.
         */
        public static class MyHousesBean {
            private String list_image;
            private String room;
            private String parlour;
            private String toilet;
            private String contact_status;
            private String id;

            public String getList_image() {
                return list_image;
            }

            public String getRoom() {
                return room;
            }

            public String getParlour() {
                return parlour;
            }

            public String getToilet() {
                return toilet;
            }

            public String getContact_status() {
                return contact_status;
            }

            public String getId() {
                return id;
            }
        }
    }
}
