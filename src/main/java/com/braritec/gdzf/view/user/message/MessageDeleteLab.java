/*
 * Bundles a LabelView with a delete flag, an in-area flag and an int position, each read and
 * written through its own getter and setter.
 */
package com.braritec.gdzf.view.user.message;

import com.braritec.gdzf.customview.LabelView;

public class MessageDeleteLab {
    /**
     * Both booleans default to false and position to 0, so an unset instance reports no deletion,
     * outside the area, at index 0.
     */
    boolean delete;
    boolean isInArea;
    /**
     * Keeps whatever reference setLabelView receives; it stays null until then.
     */
    LabelView labelView;
    int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LabelView getLabelView() {
        return labelView;
    }

    public void setLabelView(LabelView labelView) {
        this.labelView = labelView;
    }

    public boolean isInArea() {
        return isInArea;
    }

    public void setInArea(boolean inArea) {
        isInArea = inArea;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
