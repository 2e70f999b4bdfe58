/*
 * Holds one located place as plain text fields with a getter and setter each, and none is
 * validated.
 */
package com.braritec.gdzf.view.Bean;

/**
 * A located place, posted on the EventBus by the locating screen: coordinates as text, the address,
 * the city and the province/city/area ids (pid, cid, aid).
 */
public class BaiduAddressBean {
    /**
     * Latitude and longitude are Strings, so a reader must parse them before any arithmetic and
     * handle unparsable text.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String city;
    /**
     * Every field starts as null until its setter runs, so a partly filled bean can be posted and
     * readers must check for null.
     */
    private String pid;
    private String cid;
    private String aid;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
