package com.braritec.gdzf.view.httpresult;

/**
 * Reply of an Alipay order: type "0" means already paid, else result is the order string for the SDK.
 */
public class AlipayResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String result;
        private String passback_params;

        public String getType() {
            return type;
        }

        public String getResult() {
            return result;
        }

        public String getPassback_params() {
            return passback_params;
        }
    }
}
