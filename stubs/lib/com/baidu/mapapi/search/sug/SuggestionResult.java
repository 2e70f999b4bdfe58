/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: the answer to a place-name suggestion search: the suggestions, or
 * null when there are none (here: the one place that SuggestionSearch makes of the words typed).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;

        public String getKey() {
            return key;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }

    List<SuggestionInfo> suggestions;

    /** Null when there are none. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
