// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu search SDK, not served here).
// Answers from the given input only: a nearby search for a keyword finds one place named by the
// keyword, at a point of its own near the search centre (within about 500 m, taken from the
// keyword), in the configured city (BDLocation.fromSettings()); an empty keyword or a missing
// centre finds nothing (getAllPoi() null). Results come on the main looper. The places found are
// kept, so that GeoCoder answers a reverse geocode at such a point with its place (placeAt).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** Every place a search has found, in order. */
    private static final List<PoiInfo> PLACED = new ArrayList<PoiInfo>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        if (option.keyword == null || option.keyword.trim().length() == 0 || option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            BDLocation place = BDLocation.fromSettings();
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword.trim();
            poi.address = place.getCity() + place.getDistrict();
            int h = poi.name.hashCode();
            poi.location = new LatLng(option.location.latitude + ((h & 0xFF) - 127.5) * 0.00003,
                    option.location.longitude + ((h >> 8 & 0xFF) - 127.5) * 0.00003);
            synchronized (PLACED) {
                PLACED.add(poi);
            }
            result.allPoi = new ArrayList<PoiInfo>();
            result.allPoi.add(poi);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Stand-in only: the latest place a search found at the point, or null. */
    public static PoiInfo placeAt(LatLng point) {
        synchronized (PLACED) {
            for (int i = PLACED.size() - 1; i >= 0; i--) {
                LatLng at = PLACED.get(i).location;
                if (Math.abs(at.latitude - point.latitude) < 1e-7 && Math.abs(at.longitude - point.longitude) < 1e-7) {
                    return PLACED.get(i);
                }
            }
        }
        return null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
