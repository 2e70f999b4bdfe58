/*
 * Bundles one set of list filters as eleven fields, read back through a getter each. Only eight of
 * the eleven have setters; type, key and showProgres are read through getters alone. Every value
 * is a raw string except the showProgres flag, and nothing here trims, parses or defaults them, so
 * unset filters arrive as null.
 */
package com.braritec.gdzf.view.user.message;

/**
 * New filters for the shared-rent room list (posted by the home tab's filter row, HomeFragment_Hezu).
 */
public class MsgHome {
    private String rent_type;
    private String type;
    /**
     * Both price bounds are kept as text, so this class neither parses them nor checks that
     * start_price is below end_price; a sender can pass an empty string, a number or null.
     */
    private String start_price;
    private String end_price;
    private String room;
    private String cid;
    private String aid;
    private String hot_id;
    private String order_way;
    private String key;
    /**
     * A boolean with no setter in this class, so it starts as false.
     */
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

    public void setRent_type(String rent_type) {
        this.rent_type = rent_type;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setHot_id(String hot_id) {
        this.hot_id = hot_id;
    }

    public void setOrder_way(String order_way) {
        this.order_way = order_way;
    }
}
