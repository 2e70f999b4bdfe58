/*
 * Holds one page of a room listing reply: a status code, then a page number, a total and the list
 * of result rows. No field has a setter or an initializer, so only reflection can fill them, and
 * until then every value is null or zero. A caller reading getData().getResult() must allow for
 * null at both steps.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * Reply listing rooms, one page of results.
 */
public class RoomBean3 {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * page is an int but total is a String, so any arithmetic on the total, such as working out
     * whether more pages remain, needs the caller to parse it first.
     */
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

        /**
         * Each row keeps every value as a String, counts and prices included; room, parlour and
         * toilet come as three separate texts, and no combined form is built here.
         */
        public static class ResultBean {
            private String list_image;
            private String house_desc;
            private String name;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String check_status;
            private String vprice_set;
            private String price;
            private String vip_price;
            private String id;

            public String getList_image() {
                return list_image;
            }

            public String getHouse_desc() {
                return house_desc;
            }

            public String getName() {
                return name;
            }

            public String getArea() {
                return area;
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

            public String getCheck_status() {
                return check_status;
            }

            public String getVprice_set() {
                return vprice_set;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getId() {
                return id;
            }
        }
    }
}
