package com.braritec.gdzf.view.user.message;

/** Posted by an order row to cancel that unpaid order. */
public class MessageCancleOrder {
    private String order_num;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
