package com.braritec.gdzf.view.user.message;

/**
 * Asks the list at index of the screen named by type to scroll to its top.
 */
public class MessageScrollToTop {
    private String type;
    private int index;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
