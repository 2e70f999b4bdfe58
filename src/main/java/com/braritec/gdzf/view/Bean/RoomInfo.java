/*
 * Collects summary values of one room as plain Strings in a mutable bean passed between screens:
 * address, distance, coordinates, picture, size, price and ids. Because the class is Serializable,
 * its whole field set travels with it when put into an extra, so any field added later must also
 * be serializable.
 */
package com.braritec.gdzf.view.Bean;

import java.io.Serializable;

/**
 * A room in short, as handed to the chat and roommate screens (extra "roomInfo").
 */
public class RoomInfo implements Serializable {
    /**
     * No field has an initializer, so a getter returns null until its setter runs; callers that
     * display these values must allow for null.
     */
    private String addressDetail;
    /**
     * distance is text, not a number, so sorting or comparing rooms by it requires the caller to
     * parse it first.
     */
    private String distance;
    /**
     * lat and lon are Strings too, so turning them into coordinates means a numeric parse, which
     * throws on null or empty text.
     */
    private String lat;
    private String lon;
    private String talk_id;
    private String version_num;
    private String room_order;
    private String room_area;
    private String imageUrl;
    private String louceng;
    private String pingmi;
    private String shitingwei;
    private String name;
    private String type;
    private String hezu;
    /**
     * price and vipPrice are stored separately, as is vipSet; this bean does not decide which
     * price applies, so that choice rests with the code reading it.
     */
    private String price;
    private String vipPrice;
    /**
     * id is a String, so comparisons between rooms must use equals, not ==, since two equal ids
     * may be different String objects.
     */
    private String id;
    private String renzheng;
    private String address;
    private String park_type;
    private String vipSet;

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setTalk_id(String talk_id) {
        this.talk_id = talk_id;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getRoom_order() {
        return room_order;
    }

    public void setRoom_order(String room_order) {
        this.room_order = room_order;
    }

    public String getRoom_area() {
        return room_area;
    }

    public void setRoom_area(String room_area) {
        this.room_area = room_area;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLouceng() {
        return louceng;
    }

    public void setLouceng(String louceng) {
        this.louceng = louceng;
    }

    public String getPingmi() {
        return pingmi;
    }

    public void setPingmi(String pingmi) {
        this.pingmi = pingmi;
    }

    public String getShitingwei() {
        return shitingwei;
    }

    public void setShitingwei(String shitingwei) {
        this.shitingwei = shitingwei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHezu() {
        return hezu;
    }

    public void setHezu(String hezu) {
        this.hezu = hezu;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters store the reference they are given without checks, so null or empty text is accepted
     * and later returned as is.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRenzheng() {
        return renzheng;
    }

    public void setRenzheng(String renzheng) {
        this.renzheng = renzheng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPark_type() {
        return park_type;
    }

    public void setPark_type(String park_type) {
        this.park_type = park_type;
    }

    public String getVipSet() {
        return vipSet;
    }

    public void setVipSet(String vipSet) {
        this.vipSet = vipSet;
    }
}
