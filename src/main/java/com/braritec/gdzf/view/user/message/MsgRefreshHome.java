/*
 * Holds one int index, zero by default and overwritten by each setIndex.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRefreshHome {
    int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
