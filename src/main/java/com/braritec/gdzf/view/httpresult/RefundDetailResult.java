/*
 * Holds one after-sale request: data carries the order's number, delivery number, status,
 * receiver, phone, delivery and handling texts, plus child_item, one ChildItemBean per good in the
 * request. Every value is text except the select flag. That flag is the only field here with a
 * setter, so it is the one piece of state a list screen can change after loading, for example to
 * mark which goods are picked.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Orders/moreAfterServiceOrderInfo: one after-sale request with its goods. */
public class RefundDetailResult {
    /**
     * code is an int, unlike the string fields below, so it can be compared to a number directly.
     */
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
        private String order_status;
        private String reciever_name;
        private String phone;
        private String delivery;
        private String deal_case;
        /**
         * One entry per good in the after-sale request, each with its own reason and times. If the
         * key is absent the list stays null, so it needs a null check before iterating.
         */
        private List<ChildItemBean> child_item;

        public String getOrder_num() {
            return order_num;
        }

        public String getDelivery_num() {
            return delivery_num;
        }

        public String getOrder_status() {
            return order_status;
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

        public String getDeal_case() {
            return deal_case;
        }

        public List<ChildItemBean> getChild_item() {
            return child_item;
        }

        public static class ChildItemBean {
            /** The id of the ordered good (the order row). */
            private String order_id;
            private String content;
            private String sku;
            /**
             * num, price, vprice, vip_set and user_vip are all text, so any sum or price choice
             * must parse them first.
             */
            private String num;
            private String price;
            private String vprice;
            private String vip_set;
            private String user_vip;
            private String reason;
            /** When the order was made. */
            private String bcreate_time;
            /** When the after-sale was asked for. */
            private String create_time;
            private String pay_time;
            private String send_time;
            /**
             * select defaults to false and is never part of what the getters above report from the
             * reply. It only changes through setSelect.
             */
            private boolean select;

            public String getOrder_id() {
                return order_id;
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

            public String getReason() {
                return reason;
            }

            public String getBcreate_time() {
                return bcreate_time;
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

            public boolean isSelect() {
                return select;
            }

            /**
             * Marks or clears this good. The change is stored on this object only, so every list
             * holding the same instance sees it.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
