package com.braritec.gdzf.view.user.message;

/**
 * Asks for the price/area dialog of the room at position, with its current price (jiage) and area (mianji).
 */
public class MessageAddPriceAndMianji {
    int position;
    String jiage;
    String mianji;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getMianji() {
        return mianji;
    }

    public void setMianji(String mianji) {
        this.mianji = mianji;
    }
}
