// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu search SDK, not served here).
// Answers from the given input only: a nearby search for a keyword finds one place named by the
// keyword, at the search centre, in the configured city (BDLocation.fromSettings()); an empty
// keyword or a missing centre finds nothing (getAllPoi() null). Results come on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {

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
            poi.location = option.location;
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

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
