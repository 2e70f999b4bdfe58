/*
 * Stand-in for the unserved Baidu map SDK (com.baidu.mapapi), written from the app's callers: the place-name suggestion search. The map service and its place
 * data cannot be had here, so a search is answered, on the main thread, with one place made of the
 * words typed: its name is the keyword, in the city asked, at the device's position (its last fix).
 * A blank keyword, or a device without a fix, finds nothing (RESULT_NOT_FOUND, getAllSuggestions() null).
 */
package com.baidu.mapapi.search.sug;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the search was sent (false without a keyword). */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        final OnGetSuggestionResultListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    SuggestionResult result = new SuggestionResult();
                    LatLng here = here();
                    if (option.keyword.trim().isEmpty() || here == null) {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        SuggestionResult.SuggestionInfo place = new SuggestionResult.SuggestionInfo();
                        place.key = option.keyword.trim();
                        place.city = option.city == null ? "" : option.city;
                        place.district = "";
                        place.pt = here;
                        result.suggestions = Collections.singletonList(place);
                    }
                    l.onGetSuggestionResult(result);
                }
            });
        }
        return true;
    }

    /** The device's last position fix, or null without one. */
    private static LatLng here() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            LocationManager m = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : m.getProviders(true)) {
                Location fix = m.getLastKnownLocation(provider);
                if (fix != null) {
                    return new LatLng(fix.getLatitude(), fix.getLongitude());
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no device position to be had
        }
        return null;
    }

    /** Releases the search: answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
