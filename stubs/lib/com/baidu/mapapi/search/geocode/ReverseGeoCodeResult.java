/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: the answer to a point-to-address search: the address parts and the
 * places near the point (null when none).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city = "";
        public String district = "";
        public String street = "";
    }

    private final AddressComponent addressDetail = new AddressComponent();

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Null: without the map service there are never places. */
    public List<PoiInfo> getPoiList() {
        return null;
    }
}
