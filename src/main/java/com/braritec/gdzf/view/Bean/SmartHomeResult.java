/*
 * Models one page of listings: the outer class wraps a DataBean with the result list, total and
 * page, and each ResultBean carries one listing's summary. No field has a starting value or a
 * setter, so anything never filled reads null. total and page are text here, unlike the ints of
 * RoomResourceResult.DataBean, so paging arithmetic has to parse them first.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * A page of the room list (Api/Index/getNews, Api/Partner/getNews).
 */
public class SmartHomeResult {
    /**
     * Null until set; check it before calling getResult().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null rather than empty, so check it before iterating or calling size(); the
         * getter returns this same list, not a copy.
         */
        private List<ResultBean> result;
        private String total;
        private String page;

        public List<ResultBean> getResult() {
            return result;
        }

        public String getTotal() {
            return total;
        }

        public String getPage() {
            return page;
        }

        /**
         * A lighter record than the detail beans: it has list_image and title, which RoomInfo5 and
         * RoomInfo6 lack, and no phone, banner or lists.
         */
        public static class ResultBean {
            private String id;
            private String name;
            private String type;
            private String rent_type;
            private String park_type;
            private String list_image;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String local_name;
            private String title;
            private String check_status;
            private String distance;
            /**
             * price, vprice_set and vip_price are independent texts. Nothing here picks one to
             * show, and numeric use needs parsing that fails on null or non-numeric text.
             */
            private String price;
            private String vprice_set;
            private String vip_price;
            private String house_desc;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getRent_type() {
                return rent_type;
            }

            public String getPark_type() {
                return park_type;
            }

            public String getList_image() {
                return list_image;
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

            public String getCheck_status() {
                return check_status;
            }

            public String getDistance() {
                return distance;
            }

            public String getPrice() {
                return price;
            }

            public String getVprice_set() {
                return vprice_set;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getHouse_desc() {
                return house_desc;
            }
        }
    }
}
