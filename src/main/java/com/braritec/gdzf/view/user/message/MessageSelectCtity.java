/*
 * Exposes a picked city's values as strings through getters only; the class itself assigns none of
 * its fields.
 */
package com.braritec.gdzf.view.user.message;

/**
 * A city was picked: its id, name, area and coordinates.
 */
public class MessageSelectCtity {
    private String cid;
    private String city;
    private String area_id;
    /**
     * Coordinates are kept as text, not numbers.
     */
    private String lon;
    private String lat;

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }
}
