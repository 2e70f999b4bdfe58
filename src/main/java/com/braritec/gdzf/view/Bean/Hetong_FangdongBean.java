/*
 * Holds a paged reply whose data part carries a total count, the page number and a list of
 * results. Each result is a house with its listing fields and a child_item list, and each child
 * item is a row with a status, prices, times, a contract number and two names. Every class has
 * getters only, and data may be null when the reply has none.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

public class Hetong_FangdongBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is text while page is an int, so comparing them needs parsing, for example "35"
         * against page 2.
         */
        private String total;
        private int page;
        /**
         * This is null or empty when the page has no results, so callers check before iterating.
         */
        private List<ResultBean> result;

        public String getTotal() {
            return total;
        }

        public int getPage() {
            return page;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * Each result is one house; counts and levels like room, parlour, toilet, height_level and
         * height_num are text and must be parsed before arithmetic.
         */
        public static class ResultBean {
            private String hid;
            private String list_image;
            /**
             * check_status stays an uninterpreted String here; any meaning for its values belongs
             * to the code that reads it.
             */
            private String check_status;
            private String name;
            private String type;
            private String rent_type;
            private String room_order;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String local_name;
            private String hot_name;
            private String park_type;
            /**
             * This is null when a house has no child rows, and a list built from it must guard
             * against that.
             */
            private List<ChildItemBean> child_item;

            public String getHid() {
                return hid;
            }

            public String getList_image() {
                return list_image;
            }

            public String getCheck_status() {
                return check_status;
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

            public String getRoom_order() {
                return room_order;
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

            public String getPark_type() {
                return park_type;
            }

            public List<ChildItemBean> getChild_item() {
                return child_item;
            }

            /**
             * Each child item is one row under its house, with its own id separate from the
             * house's hid.
             */
            public static class ChildItemBean {
                private String status;
                private String price;
                /**
                 * deal_money, price and vip_price are all text, so no arithmetic or rounding
                 * happens in this class.
                 */
                private String deal_money;
                private String create_time;
                /**
                 * create_time and expire_time are kept as received, with no parsing or time zone
                 * handling here.
                 */
                private String expire_time;
                private String contract_num;
                private String id;
                /**
                 * vprice_set is exposed next to vip_price, but nothing here links the two; readers
                 * decide how they combine.
                 */
                private String vprice_set;
                private String vip_price;
                /**
                 * owner_name and use_name are plain strings that may be null when absent from the
                 * reply.
                 */
                private String owner_name;
                private String use_name;

                public String getStatus() {
                    return status;
                }

                public String getPrice() {
                    return price;
                }

                public String getDeal_money() {
                    return deal_money;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getExpire_time() {
                    return expire_time;
                }

                public String getContract_num() {
                    return contract_num;
                }

                public String getId() {
                    return id;
                }

                public String getVprice_set() {
                    return vprice_set;
                }

                public String getVip_price() {
                    return vip_price;
                }

                public String getOwner_name() {
                    return owner_name;
                }

                public String getUse_name() {
                    return use_name;
                }
            }
        }
    }
}
