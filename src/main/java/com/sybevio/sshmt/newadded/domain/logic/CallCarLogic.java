/*
 * Drives a Baidu map for a taxi-call screen: it hides some built-in map controls, follows the
 * device location, and places start, destination and car markers. initData stores the MapView in a
 * static field, stops the old instance's location client and drops that instance. getInstance then
 * builds a new one lazily from that MapView, so initData must come first. Building an instance
 * starts location updates right away. The first fix goes to the CallBack and records the start
 * point, and every fix moves the my-location dot. Each marker kind keeps its overlay, so placing a
 * new one removes the old.
 */
package com.sybevio.sshmt.newadded.domain.logic;

import android.view.View;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.CallCarRequest;

import java.util.ArrayList;
import java.util.List;

public class CallCarLogic {
    private static CallCarLogic instance;
    private static MapView mapViewInstance;
    private CallBack mCallBack;
    private BDLocation myLocation;


    /**
     * Stops location updates of the instance being replaced, so its listener no longer writes into
     * a dropped object, before the next getInstance builds one for the new view.
     */
    public static void initData(MapView mapViewInstance) {
        if (instance != null && instance.mLocationClient != null) {
            instance.mLocationClient.stop();
        }
        CallCarLogic.mapViewInstance = mapViewInstance;
        instance = null;
    }

    /**
     * Uses whatever MapView initData last stored; the instance is shared until the next initData
     * call.
     */
    public static CallCarLogic getInstance() {
        if (instance == null) {
            instance = new CallCarLogic(mapViewInstance);
        }

        return instance;
    }


    public CallBack getmCallBack() {
        return mCallBack;
    }

    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * onStartLocation receives the first location fix after an instance is built.
     */
    public interface CallBack {
        void onStartLocation(BDLocation location);

        void onEndLocation(BDLocation location);
    }


    private BaiduMap mBaiduMap;
    /**
     * Makes the first-fix work (callback, zoom, start point) run once per instance.
     */
    private boolean isFirst = true;
    private LatLng startLocation;
    private LatLng endLocation;
    private CallCarRequest request;
    private MapView mMapView;
    private List<Marker> markers;
    /**
     * Number of car positions passed to the last addCarsToMap call; clearCars leaves it unchanged.
     */
    private int currentCarNumber = 0;
    private Overlay desOverlay;
    private Overlay startOverlay;
    private Marker taxiMaker;
    private LocationClient mLocationClient;

    /**
     * The listener calls mCallBack without a null check, so setmCallBack should be called before
     * the first fix can arrive.
     */
    public CallCarLogic(MapView mapView) {
        this.mMapView = mapView;
        mBaiduMap = mapView.getMap();
        request = new CallCarRequest(mapView.getContext());

        init();
    }

    private void init() {
        initBDMap();
    }

    private void initBDMap() {
        mBaiduMap = mMapView.getMap();

        View zoom = null;

        // Scans the map's direct children for the first ZoomControls and hides it; the code
        // expects one to be present.
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }

        zoom.setVisibility(View.GONE);

        // Indices shift after the first removal. With children [A, B, C, D], removing index 1
        // gives [A, C, D], and removing index 2 then drops D, so the views removed are the ones
        // first at indices 1 and 3.
        mMapView.removeViewAt(1);
        mMapView.removeViewAt(2);



        final LocationClient client = new LocationClient(mMapView.getContext());
        mLocationClient = client;
        mBaiduMap.setMyLocationEnabled(true);

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation);
        // FOLLOWING keeps the map centred on each new fix; false turns off the direction arrow,
        // and the custom icon replaces the default dot.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        client.registerLocationListener(new BDLocationListener() {
            //接收到地理信息后回调
            @Override
            public void onReceiveLocation(BDLocation location) {

                myLocation = location;

                if (isFirst) {
                    mCallBack.onStartLocation(location);

                    //设置地图缩放比例
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16f).build()));
                    startLocation = new LatLng(location.getLatitude(), location.getLongitude());

                    isFirst = false;
                }

                // Every fix moves the location dot, using the reported radius as the accuracy
                // circle and a fixed direction value of 100.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setOpenGps(true); // 打开gps
        // Fixes come in the bd09ll coordinate system, the same one the LatLng markers on this map
        // use.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setProdName("BaiduLocation");
        option.setAddrType("all");
        client.setLocOption(option);

        client.start();


    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(LatLng startLocation) {
        this.startLocation = startLocation;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
    }

    public CallCarRequest getRequest() {
        return request;
    }

    public void setRequest(CallCarRequest request) {
        this.request = request;
    }

    public int getCurrentCarNumber() {
        return currentCarNumber;
    }

    /**
     * Returns a new PoiSearch on each call with the listener already attached; the caller keeps
     * and uses that instance.
     */
    public PoiSearch getPOISearch(OnGetPoiSearchResultListener onGetPoiSearchResultListener) {

        PoiSearch mPoiSearch = PoiSearch.newInstance();

        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);

        return mPoiSearch;
    }

    /**
     * Replaces any earlier destination marker and animates the map to the point at zoom 16.
     */
    public void addDestinationOnMap(double latitude, double longitude) {

        if (desOverlay != null) desOverlay.remove();

        LatLng latLng = new LatLng(latitude, longitude);
        removeTocenter(latLng);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_locatin_end);

        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        desOverlay = mBaiduMap.addOverlay(option);

    }

    /**
     * Same as addDestinationOnMap, but for the start marker with the start icon; the two markers
     * are tracked apart, so both can be shown.
     */
    public void addStartLoctionOnMap(double latitude, double longitude) {


        if (startOverlay != null) startOverlay.remove();

        LatLng latLng = new LatLng(latitude, longitude);
        removeTocenter(latLng);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_locatin_start);

        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        startOverlay = mBaiduMap.addOverlay(option);

    }

    /**
     * A null centre is ignored. Otherwise the map animates to the point and always resets the zoom
     * to 16.
     */
    public void removeTocenter(LatLng mCenterLatLng) {
        if (mCenterLatLng != null) {
            MapStatus mapStatus = new MapStatus.Builder()
                    .target(mCenterLatLng).zoom(16).build();//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mapStatus);//改变地图状态
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }

    }

    /**
     * Does nothing until the first fix has arrived, since myLocation is null before that.
     */
    public void goToMyLocation() {
        if (myLocation != null) {
            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            removeTocenter(latLng);
        }
    }

    /**
     * Removes the previous cars, records the count, and keeps the new markers so the next call or
     * clearCars can remove them. For example, 3 positions give 3 green markers and a count of 3.
     */
    public void addCarsToMap(List<LatLng> latLngList) {

        clearCars();

        currentCarNumber = latLngList.size();

        markers = new ArrayList<>();

        for (LatLng latLng : latLngList) {

            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_vehicle_green);

            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            Marker mMarker = (Marker) mBaiduMap.addOverlay(option);

            markers.add(mMarker);
        }
    }

    /**
     * Removes the car markers from the map but keeps the list.
     */
    public void clearCars() {

        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
    }

    /**
     * Shows the taxi at its new position: the earlier taxi marker is removed first, so the map
     * holds at most one, the one clearTaxiMarker removes.
     */
    public void refreshTaxiCar(double latitude, double longitude) {
        clearTaxiMarker();
        //定义Maker坐标点

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_vehicle_green);

        LatLng latLng = new LatLng(latitude, longitude);

        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        taxiMaker = (Marker) mBaiduMap.addOverlay(option);

    }

    /**
     * Nulling the field after removal means a second call does nothing.
     */
    public void clearTaxiMarker() {
        if (taxiMaker != null) {
            taxiMaker.remove();
            taxiMaker = null;
        }
    }
}
