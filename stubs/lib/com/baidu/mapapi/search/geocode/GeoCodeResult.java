/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: the answer to an address-to-point search.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
