/*
 * Models the reply in three nested levels: the top holds code and data, DataBean holds the page
 * number, a text total and the ResultBean rows, and each ResultBean holds one request's order_num,
 * delivery_num, order_status, deal_case and its child_item goods. Nothing in these classes assigns
 * a field, so a key missing from the reply leaves a String or List null and an int 0. Callers walk
 * getData(), then getResult(), then getChild_item(), checking each step for null.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Orders/myAfterServiceOrder: one page of the user's after-sale requests, one row per good. */
public class AfterSaleResult {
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
         * total is text, not a number; parse it before any arithmetic, and expect null when the
         * key is absent.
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
            private String order_num;
            private String delivery_num;
            /** 0 cancelled, 1 return asked, 2 refund asked, 3 done (order closed), 4 refused (order restored). */
            private String order_status;
            private String deal_case;
            /**
             * child_item is null rather than empty when the key is missing, so guard it before
             * iterating the goods of a row.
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

            public String getDeal_case() {
                return deal_case;
            }

            public List<ChildItemBean> getChild_item() {
                return child_item;
            }

            /**
             * Each ChildItemBean carries its own order_num, delivery_num and order_status beside
             * its status; they are kept exactly as sent, and nothing here checks them against the
             * enclosing row.
             */
            public static class ChildItemBean {
                private String order_num;
                private String delivery_num;
                private String order_status;
                private String status;
                private String content;
                private String sku;
                /**
                 * num, price and vprice arrive as text, so sums need parsing first, e.g.
                 * Double.parseDouble("15.50") gives 15.5; a null value throws NullPointerException
                 * there.
                 */
                private String num;
                private String price;
                private String vprice;
                private String vip_set;
                private String user_vip;

                public String getOrder_num() {
                    return order_num;
                }

                public String getDelivery_num() {
                    return delivery_num;
                }

                public String getOrder_status() {
                    return order_status;
                }

                public String getStatus() {
                    return status;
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
            }
        }
    }
}
