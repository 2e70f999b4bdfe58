/*
 * Holds one page of records: the outer class wraps a DataBean with the result list and int page
 * and total, and each ResultBean keeps one record's ids, state codes and text. Apart from data
 * itself, every field starts as an empty list or empty String when built through its constructor,
 * so such an instance yields no null from these getters unless null is stored later.
 */
package com.braritec.gdzf.view.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The landlord's certification records (Api/Member/getBaseHouseNews), a page at a time: each record
 * (bid) with its state and, once published, the room made from it (newid).
 */
public class RoomResourceResult {
    /**
     * The one field with no starting value, so getData() is null until set even though everything
     * under it defaults to empty.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Starts empty, so a loop over getResult() runs zero times on an unfilled instance; the
         * getter returns this same list, so a caller's edits show up here.
         */
        private List<ResultBean> result = new ArrayList<>();
        /**
         * An int here, as is total, unlike the String page and total of SmartHomeResult.DataBean;
         * both read 0 when never set.
         */
        private int page;
        private int total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        /**
         * status: "0" lapsed, "1" waiting for the check, "2" certified, "3" refused; info_status: "0" not
         * published, "1" published and to let, "2" let, "3" refused; astatus: the check of the published room.
         */
        public static class ResultBean {
            private String bid = "";
            private String newid = "";
            private String neighbourhood = "";
            private String house_type = "";
            /**
             * status, info_status, astatus and z_status are text codes; compare them with equals,
             * since == compares String references and can be false for equal text.
             */
            private String status = "";
            private String info_status = "";
            private String astatus = "";
            private String z_status = "";
            private String local_name = "";
            private String hot_name = "";
            private String address = "";
            private String area = "";
            private String floor_num = "";
            private String create_time = "";
            private String deal_time = "";

            public String getBid() {
                return bid;
            }

            public String getNewid() {
                return newid;
            }

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getHouse_type() {
                return house_type;
            }

            public String getStatus() {
                return status;
            }

            public String getInfo_status() {
                return info_status;
            }

            public String getAstatus() {
                return astatus;
            }

            public String getZ_status() {
                return z_status;
            }

            public String getLocal_name() {
                return local_name;
            }

            public String getHot_name() {
                return hot_name;
            }

            public String getAddress() {
                return address;
            }

            public String getArea() {
                return area;
            }

            public String getFloor_num() {
                return floor_num;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDeal_time() {
                return deal_time;
            }
        }
    }
}
