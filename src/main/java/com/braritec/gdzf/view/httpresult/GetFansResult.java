/*
 * Maps a fans page in three levels: code and msg at the top, then a DataBean with page, total and
 * the result list. Each fan is a ResultBean with uid, nickname, header_img, sex, time and each,
 * all Strings. each is the only field with a setter, so a row can be changed in memory without
 * reparsing the reply.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * A page of the caller's fans (result); total is the next page's key, empty or "0" when there is none.
 */
public class GetFansResult {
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
        private List<ResultBean> result;
        private int page;
        /**
         * Absent from the reply, total stays null, which is neither empty nor "0"; check for null
         * as well before reading it as the next key.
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
            private String uid;
            private String nickname;
            private String header_img;
            private String sex;
            private String time;
            private String each;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getSex() {
                return sex;
            }

            public String getTime() {
                return time;
            }

            public String getEach() {
                return each;
            }

            public void setEach(String each) {
                this.each = each;
            }
        }
    }
}
