/*
 * Holds one room card's display fields. Every field is a string with an empty default and no
 * setter, so a missing key reads as "" and text can be shown without a null check. It has the same
 * keys as LikeMaybeBean except local_name, vprice_set and id.
 */
package com.braritec.gdzf.view.Bean;

/**
 * A room of the landlord's list as the server sends it (item_house1 cards of MyRoomAdpter).
 */
public class MyRoomBean {
    private String list_image = "";
    private String rent_type = "";
    private String name = "";
    private String area = "";
    private String room = "";
    private String parlour = "";
    private String toilet = "";
    private String height_level = "";
    private String height_num = "";
    private String title = "";
    private String distance = "";
    private String type = "";
    private String park_type = "";
    /**
     * Price fields are strings, and an empty default such as "" fails a numeric parse, so callers
     * converting them must handle that case.
     */
    private String price = "";
    private String vip_price = "";

    public String getList_image() {
        return list_image;
    }

    public String getRent_type() {
        return rent_type;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getRoom() {
        return room;
    }

    public String getParlour() {
        return parlour;
    }

    public String getToilet() {
        return toilet;
    }

    public String getHeight_level() {
        return height_level;
    }

    public String getHeight_num() {
        return height_num;
    }

    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }

    public String getType() {
        return type;
    }

    public String getPark_type() {
        return park_type;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }
}
