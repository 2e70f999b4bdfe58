package com.braritec.gdzf.view.user.message;

/* 图片展示是否完成 */
public class MsgPicIsShow {
    /**
     * False until setShow(true) is called.
     */
    boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
