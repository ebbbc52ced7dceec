// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu search SDK, not served here).
// Answers from the given input only: a nearby search for a keyword finds one place named by the
// keyword, at a point of its own near the search centre (within about 500 m, taken from the
// keyword), in the configured city (BDLocation.fromSettings()); an empty keyword or a missing
// centre finds nothing (getAllPoi() null). Results come on the main looper. The places found are
// kept, after those the stand-ins' seeded orders name (the seeded taxi order's pickup and
// destination, at its points), so that GeoCoder answers a reverse geocode near such a point with
// its place (nearest).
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

    /** The places the seeded orders name, then every place a search has found, in order. */
    private static final List<PoiInfo> PLACED = new ArrayList<PoiInfo>();

    static {
        for (Object[] p : new Object[][] {{"张家港市人民中路1号", 31.8757, 120.5551}, {"张家港火车站", 31.8990, 120.5300}}) {
            PoiInfo poi = new PoiInfo();
            poi.name = (String) p[0];
            poi.location = new LatLng((Double) p[1], (Double) p[2]);
            PLACED.add(poi);
        }
    }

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

    /** Stand-in only: the known place nearest to the point within 100 m (of two as near, the later), or null. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo nearest = null;
        double metres = 100;
        synchronized (PLACED) {
            for (int i = PLACED.size() - 1; i >= 0; i--) {
                LatLng at = PLACED.get(i).location;
                double m = Math.hypot((at.latitude - point.latitude) * 111320,
                        (at.longitude - point.longitude) * 111320 * Math.cos(Math.toRadians(point.latitude)));
                if (m < metres) {
                    nearest = PLACED.get(i);
                    metres = m;
                }
            }
        }
        return nearest;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
