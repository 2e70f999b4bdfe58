package com.braritec.gdzf.view.user.message;

/** Posted by an order row to ask whether to delete that order. */
public class MessageDeleteOrder {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
