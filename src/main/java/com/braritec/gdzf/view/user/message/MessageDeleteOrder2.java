package com.braritec.gdzf.view.user.message;

/** Posted by SureDeleteOrderDialog once deleting the order is confirmed. */
public class MessageDeleteOrder2 {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
