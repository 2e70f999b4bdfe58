package com.braritec.gdzf.view.user.message;

/**
 * A comment (content) was added to the post at position; type names the list.
 */
public class MsgAddRemarkBack {
    private String type;
    private int position;
    private String content;

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }
}
