package com.braritec.gdzf.view.user.message;

/**
 * Posted after a remark is sent: the post row (position), its type and the remark text.
 */
public class MessageAddRemarkBack {
    int position;
    String type;
    String content;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
