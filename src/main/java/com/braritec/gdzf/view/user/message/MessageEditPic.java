package com.braritec.gdzf.view.user.message;

/**
 * An edit button of the picture editor was tapped for the page at position; type: 1 music,
 * 2 filter, 3 voice, 4 tag, 5 sticker.
 */
public class MessageEditPic {
    private int position;
    private int type;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
