package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of comments of a post (mark_info); endid is the next page's key, empty or "0" when there is none.
 */
public class MarkInfoResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ConditionContentResult.DataBean.MarkInfoBean> mark_info;
        private int page;
        private String endid;

        public List<ConditionContentResult.DataBean.MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public int getPage() {
            return page;
        }

        public String getEndid() {
            return endid;
        }
    }
}
