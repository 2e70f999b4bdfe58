/*
 * Holds a suggested room's description exactly as received. Every field is a string with no
 * setter, so any field the reply lacks reads as null. It carries all of MyRoomBean's fields plus
 * local_name, vprice_set and id, but without that class's empty-string defaults.
 */
package com.braritec.gdzf.view.Bean;

/**
 * A room suggested under a room's detail ("you may like").
 */
public class LikeMaybeBean {
    /**
     * Numeric-looking values such as area, price and vip_price stay strings, so a caller doing
     * arithmetic must parse them and handle null or non-numeric text.
     */
    private String list_image;
    private String rent_type;
    private String name;
    private String area;
    private String room;
    private String parlour;
    private String toilet;
    private String height_level;
    private String height_num;
    private String local_name;
    private String title;
    private String distance;
    private String type;
    private String park_type;
    private String price;
    private String vprice_set;
    private String vip_price;
    /**
     * The only key that identifies the room; null if the reply omits it.
     */
    private String id;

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

    public String getLocal_name() {
        return local_name;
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

    public String getVprice_set() {
        return vprice_set;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getId() {
        return id;
    }
}
