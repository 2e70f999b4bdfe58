/*
 * Holds one int count, num, which defaults to 0 until set.
 */
package com.braritec.gdzf.view.user.message;

public class MessageGetPicFinish {

    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
