package com.braritec.gdzf.view.user.message;

/** Posted by RefundReasonDialog with the chosen refund reason (its index as id, and its text). */
public class MessageRefundReasonSelect {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
