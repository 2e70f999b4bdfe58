/*
 * Holds one order in detail: order and delivery numbers, receiver name and phone, the address
 * text, and the goods in child_item. The order level has no status of its own; status and times
 * live on each good. Each good repeats order_num and delivery_num, so they can be matched against
 * the parent's. Only getters exist, so every value comes from reflection during parsing, absent
 * keys leave null, and select stays false.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Orders/moreOrderInfo: one order (or one delivery of it) with its goods. */
public class OrderInfoResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_num;
        private String delivery_num;
        private String reciever_name;
        private String phone;
        /** The delivery address as one text. */
        private String delivery;
        /**
         * Null when the reply lacks child_item; otherwise the goods of this order, which a caller
         * should still check for emptiness before reading the first entry.
         */
        private List<ChildItemBean> child_item;

        public String getOrder_num() {
            return order_num;
        }

        public String getDelivery_num() {
            return delivery_num;
        }

        public String getReciever_name() {
            return reciever_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDelivery() {
            return delivery;
        }

        public List<ChildItemBean> getChild_item() {
            return child_item;
        }

        public static class ChildItemBean {
            private String id;
            private String gid;
            private String uid;
            private String order_num;
            private String delivery_num;
            private String content;
            private String sku;
            /**
             * num, price and vprice are text, so a line total needs parsing, e.g. num "2" and
             * price "19.90" give 39.80 when computed with BigDecimal to avoid floating-point
             * rounding.
             */
            private String num;
            private String price;
            private String vprice;
            private String vip_set;
            private String user_vip;
            private String status;
            private String remark;
            /**
             * The four times are kept as text as sent; any formatting or parsing is left to
             * callers, and a null means the key was absent.
             */
            private String create_time;
            private String pay_time;
            private String send_time;
            private String recieve_time;
            /**
             * No setter exists here, so select is whatever the reply sets and false when absent;
             * the ChildItemBean in OrderListResult has a setter for it.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public String getGid() {
                return gid;
            }

            public String getUid() {
                return uid;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getDelivery_num() {
                return delivery_num;
            }

            public String getContent() {
                return content;
            }

            public String getSku() {
                return sku;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getVprice() {
                return vprice;
            }

            public String getVip_set() {
                return vip_set;
            }

            public String getUser_vip() {
                return user_vip;
            }

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public String getRecieve_time() {
                return recieve_time;
            }

            public boolean isSelect() {
                return select;
            }
        }
    }
}
