package com.braritec.gdzf.view.user.message;

/**
 * The answer of the save-picture dialog of the viewer page at position: type "1" means save it.
 */
public class MessageDownLoadImage {
    private String type = "";
    private int position;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
