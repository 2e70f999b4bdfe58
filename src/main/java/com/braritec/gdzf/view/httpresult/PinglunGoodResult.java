/*
 * Holds one page of comments on a good: page number, total as text, and comment rows with author,
 * text, time, status and like state. Most fields have only getters and are filled by reflection
 * during parsing. good and checked also have setters, so the like count and the viewer's like mark
 * can be changed on a row after it is parsed. Those changes stay in this object; nothing here
 * sends them anywhere.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/** Reply of Api/Orders/getNewPageRemarks: one page of comments on a good; checked is 1 when the viewer liked one, good the like count. */
public class PinglunGoodResult {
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
            private String uid;
            private String nickname;
            private String header_img;
            /**
             * A boolean, so the reply must give true or false for it to parse; it is false when
             * the key is absent.
             */
            private boolean vip_mark;
            private String content;
            private String call_name;
            private String ctime;
            private String status;
            /**
             * The like count as text; changing it means parsing it, e.g. "5" parsed, plus one, and
             * written back through setGood as "6".
             */
            private String good;
            private int checked;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public boolean isVip_mark() {
                return vip_mark;
            }

            public String getContent() {
                return content;
            }

            public String getCall_name() {
                return call_name;
            }

            public String getCtime() {
                return ctime;
            }

            public String getStatus() {
                return status;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            public int getChecked() {
                return checked;
            }

            /**
             * Updates the like mark on this row only; setting it to 1 without also adjusting good
             * leaves the count unchanged.
             */
            public void setChecked(int checked) {
                this.checked = checked;
            }
        }
    }
}
