/*
 * Wraps a page of the user's point orders as a code plus a data block with the page number, a
 * total string and a list of MyDealBean entries. Each of these reads as null or 0 when absent.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * Reply of Api/Member/myPointOrderList: a page of the user's own point orders.
 */
public class MyPointListBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private String total;
        private List<MyDealBean> result;

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public List<MyDealBean> getResult() {
            return result;
        }
    }
}
