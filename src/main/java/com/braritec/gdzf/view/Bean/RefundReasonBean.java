package com.braritec.gdzf.view.Bean;

/** One reason offered for a refund; select marks the chosen one. */
public class RefundReasonBean {
    private String content;
    private boolean select;

    public RefundReasonBean(String content, boolean select) {
        this.content = content;
        this.select = select;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }
}
