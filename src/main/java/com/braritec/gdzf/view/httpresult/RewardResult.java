package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Task/rewardLists: a page of the rewards the user claimed.
 */
public class RewardResult {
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
        private List<ResultBean> result;

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * One claimed reward: its id, the event's title and picture, and when it was claimed
         * (Unix time, seconds).
         */
        public static class ResultBean {
            private String id;
            private String title;
            private String activity_img;
            private String time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getActivity_img() {
                return activity_img;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
