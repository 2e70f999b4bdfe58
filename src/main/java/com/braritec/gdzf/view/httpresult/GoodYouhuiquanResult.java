/*
 * Holds two lists of the same QuanBean type, had and to_have, under an int code; because both
 * lists share one item type, the had flag on each item is the only field that tells them apart
 * once an item leaves its list.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply listing the coupons of a goods item: those the user has and those still to take.
 */
public class GoodYouhuiquanResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QuanBean> had;
        private List<QuanBean> to_have;

        public List<QuanBean> getHad() {
            return had;
        }

        public List<QuanBean> getTo_have() {
            return to_have;
        }

        public static class QuanBean {
            private boolean had;
            private String id;
            /**
             * cost is text; parse it before summing or comparing coupon values.
             */
            private String cost;
            private String description;

            public boolean isHad() {
                return had;
            }

            /**
             * setHad is the only setter in this file, so had is the one value a caller can change
             * after reading; calling it does not move the item between the two lists.
             */
            public void setHad(boolean had) {
                this.had = had;
            }

            public String getId() {
                return id;
            }

            public String getCost() {
                return cost;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
