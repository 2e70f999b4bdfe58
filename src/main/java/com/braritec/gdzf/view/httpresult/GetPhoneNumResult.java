/*
 * Wraps a reply with an int code, a msg and a data bean holding one phone string; getData returns
 * null when data was never filled, so check it before calling getPhone.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * A landlord's or tenant's phone number.
 */
public class GetPhoneNumResult {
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
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
