/*
 * Holds one page of coupons as code plus a DataBean with the page number, a text total and the
 * ResultBean rows. Each row gives a coupon's id, cost, description, time bounds, group and type as
 * Strings. A key missing from the reply leaves its String or the list null and an int 0.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Member/couponLog: one page of the user's coupons of a group ("0" shop, "1" rent) and type ("1" unused, "2" used, "3" expired). */
public class CouponListResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;
        private int page;
        private String total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public static class ResultBean {
            private String id;
            private String cost;
            private String description;
            /**
             * start_time and end_time are text; parse them before comparing times, and expect null
             * if absent.
             */
            private String start_time;
            private String end_time;
            private String group;
            private String type;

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

            public String getGroup() {
                return group;
            }

            /**
             * group and type are the only fields with setters, so a caller can relabel a row in
             * memory, e.g. setType("3"), without any server call.
             */
            public void setGroup(String group) {
                this.group = group;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
