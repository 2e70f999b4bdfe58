/*
 * Holds the user's settings as text under data, plus a code. No setters exist, so all values come
 * from reflection when the reply is parsed.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply with the user's settings: head image, nickname, phone and the QQ/WeChat bindings.
 */
public class PersonSettingResult {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String header_img;
        private String nickname;
        private String phone;
        /**
         * Both binding values are text and null when the key is absent, so a check should call
         * equals on the constant rather than on the field.
         */
        private String qq_bind;
        private String wechat_bind;

        public String getHeader_img() {
            return header_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq_bind() {
            return qq_bind;
        }

        public String getWechat_bind() {
            return wechat_bind;
        }
    }
}
