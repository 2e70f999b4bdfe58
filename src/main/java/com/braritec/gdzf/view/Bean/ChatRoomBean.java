/*
 * Every room detail is a String, counts and price included, so the sender must format numbers
 * before setting them.
 */
package com.braritec.gdzf.view.Bean;

/**
 * The room a chat is about; the room detail fills it and sends it to the chat as JSON ("room_json").
 */
public class ChatRoomBean {
    private String id;
    private String list_image;
    private String rent_type;
    private String name;
    private String room;
    private String parlour;
    private String toilet;
    private String area;
    private String park_type;
    private String type;
    /**
     * price holds text, for example "1500", so no rounding or currency handling happens here.
     */
    private String price;
    private String house_desc;

    public void setId(String id) {
        this.id = id;
    }

    public void setList_image(String list_image) {
        this.list_image = list_image;
    }

    public void setRent_type(String rent_type) {
        this.rent_type = rent_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setParlour(String parlour) {
        this.parlour = parlour;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPark_type(String park_type) {
        this.park_type = park_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setHouse_desc(String house_desc) {
        this.house_desc = house_desc;
    }
}
