package com.braritec.gdzf.view.httpresult;

/**
 * Reply of a third-party login (Api/Member/thirdLogin) and of binding one (registerBind,
 * bindAccount). type 1: the account is known and logged in; type 0: a phone must be bound first.
 */
public class Login3Result {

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
        private int type;
        private String token;
        private String ukey;
        private String talk_id;
        private String phone;
        /**
         * "1" when the account has a login password, "0" when it still needs one.
         */
        private String pass_mark;

        public int getType() {
            return type;
        }

        public String getToken() {
            return token;
        }

        public String getUkey() {
            return ukey;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public String getPhone() {
            return phone;
        }

        public String isPass_mark() {
            return pass_mark;
        }
    }
}
