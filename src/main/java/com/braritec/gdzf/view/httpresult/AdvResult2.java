package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply of Api/Index/getActivityAdvs (the activity pop-ups of the main screen): a list of ads, each
 * with its place (pos_id 8, 9 or 10 pop up on the home tab), image, target (p_data) and name. isPop is
 * not sent by the server: the app marks an ad once it has popped.
 */
public class AdvResult2 {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pos_id;
        private String image;
        private String p_data;
        private String name;
        private boolean isPop;

        public String getPos_id() {
            return pos_id;
        }

        public String getImage() {
            return image;
        }

        public String getP_data() {
            return p_data;
        }

        public String getName() {
            return name;
        }

        public boolean isPop() {
            return isPop;
        }

        public void setPop(boolean pop) {
            isPop = pop;
        }
    }
}
