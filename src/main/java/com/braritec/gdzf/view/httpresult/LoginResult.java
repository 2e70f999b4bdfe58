package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/login, Api/Member/codeLogin and Api/Member/register: the account's token,
 * ukey, chat id and phone, and whether a login password has been set.
 */
public class LoginResult {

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
        private String token;
        private String ukey;
        private String talk_id;
        private String phone;
        /**
         * "1" when the account has a login password, "0" when it still needs one.
         */
        private String pass_mark;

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
