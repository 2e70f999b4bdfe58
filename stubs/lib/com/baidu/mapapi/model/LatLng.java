/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: a point in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
