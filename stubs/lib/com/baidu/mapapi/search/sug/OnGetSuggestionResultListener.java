/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: told the answer of a SuggestionSearch.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
