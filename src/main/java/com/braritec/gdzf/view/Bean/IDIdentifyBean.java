/*
 * Carries the check's numeric code, which is 0 if the reply lacks one, and its message; both are
 * read-only.
 */
package com.braritec.gdzf.view.Bean;

/**
 * Reply of Api/Member/identify (real-name check).
 */
public class IDIdentifyBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
