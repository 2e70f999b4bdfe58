package com.braritec.gdzf.view.user.message;

/**
 * Marks the room at position as selected or not.
 */
public class MessageAddPriceAndMianji2 {
    int position;
    boolean select;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
