package com.braritec.gdzf.view.user.message;

/**
 * The price and area typed into the room dialog (AddPriceMianjiDialog) for the room at position.
 */
public class MessageAddPriceAndMianjiBack {
    private int position;
    private String price = "";
    private String mianji = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMianji() {
        return mianji;
    }

    public void setMianji(String mianji) {
        this.mianji = mianji;
    }
}
