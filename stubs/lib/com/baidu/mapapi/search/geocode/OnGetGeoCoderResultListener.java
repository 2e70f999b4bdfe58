/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: told the answers of a GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
