/*
 * Carries the shop coupons for an order. Because the class is sent in a Bundle as Serializable,
 * every class in its tree implements Serializable as well. A new field whose type is not
 * Serializable would make the write fail with NotSerializableException.
 */
package com.braritec.gdzf.view.httpresult;

import java.io.Serializable;
import java.util.List;

/** Reply of Api/Orders/validShopCoupon: the shop coupons usable on an order (type 0: coupon.valid holds them). It travels to AddYouhuiquanDialog in a Bundle. */
public class ShopCouponResult implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * type is an int. Per the class comment, 0 is the case where coupon.valid holds the
         * coupons.
         */
        private int type;
        private CouponBean coupon;

        public int getType() {
            return type;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public static class CouponBean implements Serializable {
            private List<ValidBean> valid;

            public List<ValidBean> getValid() {
                return valid;
            }

            public static class ValidBean implements Serializable {
                private String id;
                private String cost;
                private String description;
                private String start_time;
                private String end_time;
                /**
                 * select has a getter but no setter. It stays false unless the reply sets it, so
                 * marking a choice needs another place to store it.
                 */
                private boolean select;

                public String getId() {
                    return id;
                }

                public String getCost() {
                    return cost;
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

                public boolean isSelect() {
                    return select;
                }
            }
        }
    }
}
