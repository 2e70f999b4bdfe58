package com.braritec.gdzf.view.user.message;

/**
 * Posted after a room is listed again, with its new price and area.
 */
public class MsgUploadRoomSuccess {
    String price;
    String area;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
