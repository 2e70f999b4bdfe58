/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: the outcome code every search result carries.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
