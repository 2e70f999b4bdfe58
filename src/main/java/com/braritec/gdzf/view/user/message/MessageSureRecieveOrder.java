package com.braritec.gdzf.view.user.message;

/** Posted by an order row to confirm receipt of one delivery of an order. */
public class MessageSureRecieveOrder {
    private String order_num;
    private String delivery_num;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getDelivery_num() {
        return delivery_num;
    }

    public void setDelivery_num(String delivery_num) {
        this.delivery_num = delivery_num;
    }
}
