/*
 * Flat bean of String fields only, read through getters with no setters or constructor, so every
 * getter returns null until the fields are filled from outside. It carries the room fields (type,
 * rent type, layout counts, area, floor, place, coordinates, prices and check status) and the
 * wanted_house_ fields side by side in one object.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * The room a post refers to (the post's house_content JSON).
 */
public class HouseContentBean {
    private String id;
    private String name;
    private String title;
    private String list_image;
    private String check_status;
    private String type;
    private String rent_type;
    /**
     * room, parlour and toilet are counts kept as text; parse each one before building a layout
     * label, and treat null as unknown rather than as zero.
     */
    private String room;
    private String parlour;
    private String toilet;
    private String area;
    private String height_level;
    private String height_num;
    private String local_name;
    private String park_type;
    private String latitude;
    private String longitude;
    /**
     * price and vip_price are text, and vprice_set is a separate flag string, so vip_price alone
     * does not say whether the member price applies; read vprice_set with it.
     */
    private String price;
    private String vprice_set;
    private String vip_price;
    private String wanted_house_position;
    /**
     * The two wanted_house_rent_ amounts are separate strings; parse both and check each for null
     * before comparing them.
     */
    private String wanted_house_rent_lmoney;
    private String wanted_house_rent_hmoney;
    private String wanted_house_rent_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getList_image() {
        return list_image;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getType() {
        return type;
    }

    public String getRent_type() {
        return rent_type;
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

    public String getArea() {
        return area;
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

    public String getPark_type() {
        return park_type;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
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

    public String getWanted_house_position() {
        return wanted_house_position;
    }

    public String getWanted_house_rent_lmoney() {
        return wanted_house_rent_lmoney;
    }

    public String getWanted_house_rent_hmoney() {
        return wanted_house_rent_hmoney;
    }

    public String getWanted_house_rent_type() {
        return wanted_house_rent_type;
    }
}
