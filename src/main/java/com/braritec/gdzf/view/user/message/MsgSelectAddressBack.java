package com.braritec.gdzf.view.user.message;

/**
 * A picked address with its latitude and longitude as text (empty when unknown).
 */
public class MsgSelectAddressBack {
    String address;
    String lat;
    String lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
