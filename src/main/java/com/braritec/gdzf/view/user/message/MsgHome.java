package com.braritec.gdzf.view.user.message;

/**
 * New filters for the shared-rent room list.
 */
public class MsgHome {
    private String rent_type;
    private String type;
    private String start_price;
    private String end_price;
    private String room;
    private String cid;
    private String aid;
    private String hot_id;
    private String order_way;
    private String key;
    private boolean showProgres;

    public String getRent_type() {
        return rent_type;
    }

    public String getType() {
        return type;
    }

    public String getStart_price() {
        return start_price;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getRoom() {
        return room;
    }

    public String getCid() {
        return cid;
    }

    public String getAid() {
        return aid;
    }

    public String getHot_id() {
        return hot_id;
    }

    public String getOrder_way() {
        return order_way;
    }

    public String getKey() {
        return key;
    }

    public boolean isShowProgres() {
        return showProgres;
    }
}
