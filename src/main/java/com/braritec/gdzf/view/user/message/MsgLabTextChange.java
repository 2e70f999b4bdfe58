package com.braritec.gdzf.view.user.message;

/**
 * The text or colour of a text tag was changed in the tag dialog: the page (position), the tag
 * (tagPosition), its text and its colour resource.
 */
public class MsgLabTextChange {
    private int position;
    private int tagPosition;
    private String textStr = "";
    private int textColor;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTagPosition(int tagPosition) {
        this.tagPosition = tagPosition;
    }

    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
