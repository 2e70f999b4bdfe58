/*
 * Holds an int code and a nested bean whose one field, content, carries the message text; nothing
 * here writes either field, so both read as 0 or null until filled from outside.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * The message left with a booking.
 */
public class GetLiuYanResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
