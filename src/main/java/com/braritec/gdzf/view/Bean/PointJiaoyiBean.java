/*
 * Wraps a page of open point orders as a code plus a data block with the page number, a total
 * string and JiaoyiBean entries. It has the same layout as MyPointListBean, with a different entry
 * type.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * Reply of Api/Member/pointOrderList: a page of open point orders.
 */
public class PointJiaoyiBean {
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
        private List<JiaoyiBean> result;

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public List<JiaoyiBean> getResult() {
            return result;
        }
    }
}
