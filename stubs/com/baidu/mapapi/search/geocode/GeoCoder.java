// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu search SDK, not served here).
// Knows one place: the configured location (com.baidu.location.BDLocation.fromSettings()). A reverse
// geocode answers, on the main looper, with that place's address and one POI at the asked point;
// without a point it answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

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
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.city = place.getCity();
            address.district = place.getDistrict();
            address.street = place.getStreet();
            address.streetNumber = place.getStreetNumber();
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
}
