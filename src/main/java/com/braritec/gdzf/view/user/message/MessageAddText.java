/*
 * Holds one visibility flag, which defaults to false until setVisiable changes it.
 */
package com.braritec.gdzf.view.user.message;

public class MessageAddText {

    boolean isVisiable;

    public boolean isVisiable() {
        return isVisiable;
    }

    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }
}
