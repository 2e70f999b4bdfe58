/*
 * Holds one int num, which stays zero until setNum assigns another value.
 */
package com.braritec.gdzf.view.user.message;

/* 获取完图片 */
public class MsgGetPicFinish {
    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
