package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Task/getReadyTask: a page of the events the user has taken and not finished.
 */
public class HuodongGoingResult {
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
         * One event (task): id "1" is the broker task, "2" the follow task; start_time and
         * end_time are Unix times in seconds.
         */
        public static class ResultBean {
            private String id;
            private String title;
            private String activity_img;
            private String start_time;
            private String end_time;
            private String activity_rule;
            private String descriptions;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getActivity_img() {
                return activity_img;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getActivity_rule() {
                return activity_rule;
            }

            public String getDescriptions() {
                return descriptions;
            }
        }
    }
}
