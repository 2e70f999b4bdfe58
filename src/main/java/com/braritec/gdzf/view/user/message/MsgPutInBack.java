package com.braritec.gdzf.view.user.message;

/**
 * The text written on PutIn2Activity_hezu; kind says which field was asked for.
 */
public class MsgPutInBack {
    private String kind = "";
    private String content = "";

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
