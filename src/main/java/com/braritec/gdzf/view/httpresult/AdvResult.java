package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Index/getAdvs (the start ad): {"code":1,"msg":"..","data":{"image":"..","type":"1","p_data":".."}}.
 * type says where a tap on the ad leads (1 web page, 2 room detail, ...), p_data is its target.
 */
public class AdvResult {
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
        private String image;
        private String type;
        private String p_data;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getP_data() {
            return p_data;
        }
    }
}
