/*
 * Holds an order reply: a DataBean with type, order and contract numbers and an AppResponseBean
 * whose fields carry the values a WeChat Pay request needs. Unlike the other replies here it has
 * no code or msg fields.
 */
package com.braritec.gdzf.view.httpresult;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a WeChat Pay order: type "0" means already paid, else app_response holds the pay request.
 */
public class WXPayResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private AppResponseBean app_response;
        private String order_num;
        private String contract_num;

        public String getType() {
            return type;
        }

        public AppResponseBean getApp_response() {
            return app_response;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getContract_num() {
            return contract_num;
        }

        public static class AppResponseBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * The JSON key is package, a Java keyword, so Gson maps it onto packageX through this
             * annotation; without it the field stays null.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * A String, not a long.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
