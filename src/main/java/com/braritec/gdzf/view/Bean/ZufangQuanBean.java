/*
 * Nests three levels: the reply's DataBean carries a type string and a CouponBean, which splits
 * coupon entries into two lists of Bean. Only Bean has setters. Its select flag and type can be
 * changed after the reply is read, so a coupon can be marked as chosen in place, while every other
 * field is read-only.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * Reply listing the user's rent coupons, valid and no longer valid.
 */
public class ZufangQuanBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        /**
         * Null when the reply has no coupon object, so getCoupon() must be checked before reading
         * either list.
         */
        private CouponBean coupon;

        public String getType() {
            return type;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public static class CouponBean {
            /**
             * Either list may be null or empty. The getters return the field itself, so a caller
             * that edits the returned list changes this bean.
             */
            private List<Bean> valid;
            private List<Bean> unvalid;

            public List<Bean> getValid() {
                return valid;
            }

            public List<Bean> getUnvalid() {
                return unvalid;
            }

            public static class Bean {
                /**
                 * A primitive boolean, so it starts false for every entry and changes only through
                 * setSelect.
                 */
                private boolean select;
                private String id;
                private String cost;
                private String type;
                private String description;
                private String start_time;
                private String end_time;

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public String getId() {
                    return id;
                }

                public String getCost() {
                    return cost;
                }

                public String getType() {
                    return type;
                }

                /**
                 * Overwrites the type text that came with the entry, so later reads of getType see
                 * the new value, not the received one.
                 */
                public void setType(String type) {
                    this.type = type;
                }

                public String getDescription() {
                    return description;
                }

                public String getStart_time() {
                    return start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }
            }
        }
    }
}
