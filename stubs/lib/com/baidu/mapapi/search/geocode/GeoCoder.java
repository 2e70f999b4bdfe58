/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: the geocoding search. The map service cannot be had here, so every
 * reverse search is answered, on the main thread, with RESULT_NOT_FOUND, empty address parts and
 * no places.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the search was sent (false without a location). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final OnGetGeoCoderResultListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    l.onGetReverseGeoCodeResult(result);
                }
            });
        }
        return true;
    }

    /** Releases the search: answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
