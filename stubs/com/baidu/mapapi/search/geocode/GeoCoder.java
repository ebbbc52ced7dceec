// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu search SDK, not served here).
// Answers a reverse geocode, on the main looper, from the point asked: the nearest place the search
// stand-in knows within 100 m (PoiSearch.nearest: the seeded orders' places and those searches found)
// answers with its name as the address (the configured district when the name starts with it, the rest
// as the street); any other point with the configured location's address
// (com.baidu.location.BDLocation.fromSettings()); each with one POI at the asked point. Without a point
// it answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option == null || option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            BDLocation place = BDLocation.fromSettings();
            PoiInfo found = PoiSearch.nearest(option.location);
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.city = place.getCity();
            address.district = place.getDistrict();
            address.street = place.getStreet();
            address.streetNumber = place.getStreetNumber();
            if (found != null) {
                address.district = found.name.startsWith(address.district) ? address.district : "";
                address.street = found.name.substring(address.district.length());
                address.streetNumber = "";
            }
            result.addressDetail = address;
            PoiInfo poi = new PoiInfo();
            poi.name = address.district + address.street + address.streetNumber;
            poi.address = address.city + poi.name;
            poi.location = option.location;
            result.poiList = new ArrayList<PoiInfo>();
            result.poiList.add(poi);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
