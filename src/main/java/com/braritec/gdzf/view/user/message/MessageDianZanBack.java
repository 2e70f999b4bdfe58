package com.braritec.gdzf.view.user.message;

/**
 * The like state of the post at position changed (zan: liked now); type names the list.
 */
public class MessageDianZanBack {
    private String type;
    private int position;
    private boolean zan;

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

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }
}
