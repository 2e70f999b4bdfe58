package com.braritec.gdzf.view.user.message;

/**
 * A row of the picker list was selected or unselected.
 */
public class MsgAddPriceAndMianji2 {
    private int position;
    private boolean select;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
