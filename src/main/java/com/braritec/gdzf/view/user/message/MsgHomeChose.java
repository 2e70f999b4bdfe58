/*
 * Holds one int index, zero by default until setIndex assigns another value.
 */
package com.braritec.gdzf.view.user.message;

public class MsgHomeChose {
    int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
