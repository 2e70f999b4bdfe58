package com.braritec.gdzf.view.user.message;

/* 图片展示是否完成 */
public class MsgPicIsShow {
    /**
     * False until setB(true) is called.
     */
    boolean b;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
