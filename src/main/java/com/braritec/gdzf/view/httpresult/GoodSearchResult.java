/*
 * Maps one page of a search reply: an int code, then data holding the page number, a total kept as
 * text and the list of result items, each with name, image, price and an optional member price.
 * The getters return the stored list itself rather than a copy, so changes a caller makes to it
 * show in the bean.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Index/searchGoods: one page of goods whose name holds the key. */
public class GoodSearchResult {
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
         * total is a String while page is an int; parse total, checking for null first, before
         * using it to decide whether more pages remain.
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
            private String id;
            private String name;
            private String list_image;
            private String price;
            /** "1" when the good has a member price (vprice). */
            private String vip_set;
            private String vprice;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getList_image() {
                return list_image;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_set() {
                return vip_set;
            }

            public String getVprice() {
                return vprice;
            }
        }
    }
}
