/*
 * Holds three independent int counters, emNum, unReadNum and ReadNum, each defaulting to 0; no
 * counter is derived from the others.
 */
package com.braritec.gdzf.view.user.message;

public class MessageUnreadNum {

    int emNum;

    int unReadNum;

    /**
     * The field name is capitalised, so setReadNum assigns it directly because its parameter
     * differs only in case.
     */
    int ReadNum;

    public int getEmNum() {
        return emNum;
    }

    public void setEmNum(int emNum) {
        this.emNum = emNum;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int readNum) {
        ReadNum = readNum;
    }
}
