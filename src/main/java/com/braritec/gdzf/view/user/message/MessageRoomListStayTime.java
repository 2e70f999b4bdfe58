/*
 * Holds a visibility flag that is explicitly initialised to false, which is also the boolean
 * default.
 */
package com.braritec.gdzf.view.user.message;

public class MessageRoomListStayTime {

    boolean isVisiable=false;

    public boolean isVisiable() {
        return isVisiable;
    }

    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }
}
