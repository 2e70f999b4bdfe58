/*
 * Holds a status code and a DataBean wrapping one page of collected rooms: the result list, the
 * page number as an int and total as a string. Each ResultBean row is a flat set of listing
 * fields, all strings, exposed only through getters, so a row is read exactly as the reply gave
 * it.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply listing the rooms the user collected, one page of results.
 */
public class MyCollectResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Returned directly and can be null; an empty page and a missing key both need handling by
         * the caller.
         */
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
         * Shares most field names with MyRoomResult.DataBean.ResultBean but adds distance and
         * house_desc and lacks contact_status, childList and child; the types are unrelated, so
         * code handling both must read each one separately.
         */
        public static class ResultBean {
            private String id;
            private String name;
            private String list_image;
            private String check_status;
            private String rent_type;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            /**
             * height_level and height_num are separate strings; combining them for display is left
             * to the caller.
             */
            private String height_level;
            private String height_num;
            private String local_name;
            private String title;
            private String type;
            /**
             * price and vip_price are both strings; choosing which to show, or comparing them, is
             * left to the caller, which must parse them first.
             */
            private String price;
            private String vip_price;
            private String park_type;
            private String distance;
            private String house_desc;
            /**
             * vprice_set is another raw string; no method here reads it together with vip_price.
             */
            private String vprice_set;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getList_image() {
                return list_image;
            }

            public String getCheck_status() {
                return check_status;
            }

            public String getRent_type() {
                return rent_type;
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

            public String getHeight_level() {
                return height_level;
            }

            public String getHeight_num() {
                return height_num;
            }

            public String getLocal_name() {
                return local_name;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getPark_type() {
                return park_type;
            }

            public String getDistance() {
                return distance;
            }

            public String getHouse_desc() {
                return house_desc;
            }

            public String getVprice_set() {
                return vprice_set;
            }
        }
    }
}
