package com.braritec.gdzf.view.user.message;

/**
 * The text written on PutIn2Activity; kind is the room type the text was asked for.
 */
public class MessagePutInBack {
    private String kind = "";
    private String content = "";

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
