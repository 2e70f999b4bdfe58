/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: a place (name, address, location).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;

    public PoiInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
