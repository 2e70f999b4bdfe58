/*
 * Maps the reply by field name into nested objects: code and data, data with page, total and the
 * result list, each result with eighteen String fields and a child_item list of ChildItemBean
 * holding id, use_name, create_time and status. There is no msg field, so a message in the reply
 * has no place here. A reflective parser such as Gson fills the fields, and absent keys stay 0 or
 * null.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of bookings made to the landlord's rooms, grouped by room (child_item: the bookings).
 */
public class YuyueResult {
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
        /**
         * A String beside the int page, so the two can only be compared after total is parsed.
         */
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
            /**
             * Set once per result, while each child item carries its own id; the two come from
             * different keys.
             */
            private String hid;
            private String name;
            private String type;
            private String rent_type;
            private String park_type;
            private String list_image;
            private String check_status;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String local_name;
            private String hot_name;
            private String price;
            private String vprice_set;
            private String vip_price;
            /**
             * Null when the key is absent and empty for []; the getter returns this bean's own
             * list, so a caller that removes a child changes the parsed reply.
             */
            private List<ChildItemBean> child_item;

            public String getHid() {
                return hid;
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

            public String getCheck_status() {
                return check_status;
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

            public String getHot_name() {
                return hot_name;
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

            public List<ChildItemBean> getChild_item() {
                return child_item;
            }

            /**
             * One entry of child_item; all four fields are Strings, create_time included, so any
             * date handling must parse it first.
             */
            public static class ChildItemBean {
                private String id;
                private String use_name;
                private String create_time;
                /**
                 * Kept apart from the result's check_status; each getter reads only its own key.
                 */
                private String status;

                public String getId() {
                    return id;
                }

                public String getUse_name() {
                    return use_name;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
