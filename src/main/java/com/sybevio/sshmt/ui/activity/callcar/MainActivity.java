/*
 * Drives a taxi-hailing map screen. A location fix centers the map, and the start or destination
 * marker then follows the map center; reverse geocoding fills the address field and a list of
 * nearby places. Submitting opens an order form, and a successful result starts a countdown that
 * polls the order state until a car accepts, nobody takes it or the user cancels. After acceptance
 * a java.util.Timer repeatedly asks for the car's position and draws route segments. Every server
 * reply comes back through reportBackContent, dispatched by request code, and an accepted order is
 * saved under the user's phone so a later instance can resume it.
 */
package com.sybevio.sshmt.ui.activity.callcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.internal.LinkedTreeMap;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CallcarUser;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CarInfo;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;
import com.sybevio.sshmt.ui.activity.callcar.util.BaiduMapUtils;
import com.sybevio.sshmt.ui.activity.callcar.util.CallCarConstant;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.Gps;
import com.sybevio.sshmt.utils.PositionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IContentReportor so each HttpAsyncTask built here hands its reply to
 * reportBackContent. The request code set on each entity, one of the five public constants below,
 * is what tells the replies apart.
 */
public class MainActivity extends BaseActivity implements IContentReportor {
    public static final String CALL_CAR_LOGIN = "CALL_CAR_LOGIN";
    public static final String ORDER_CHANGE_REQUEST = "ORDER_CHANGE_REQUEST";
    public static final String CANCEL_ORDER_REQUEST = "CANCEL_ORDER_REQUEST";
    public static final String GET_NEAR_TAXI = "GET_NEAR_TAXI";
    public static final String CAR_STATE_CHANGE_REQUEST = "CAR_STATE_CHANGE_REQUEST";
    /**
     * Request codes that route results in onActivityResult: the first for the order form, the
     * second for the order inquiry screen.
     */
    private static final int REQUEST_CODE_CALL_CAR = 0x191;
    private static final int REQUEST_CODE_ORDER_INFO = 0x192;
    private static final String LTAG = MainActivity.class.getSimpleName();

    private RelativeLayout relativeLayoutCountdown;
    private TextView textViewDispatchCount;
    private TextView textViewPrompt;
    private Button btnCallCar;
    private Button btnShowAroundButton;
    private Button btnRemoveAroundButton;
    private Button btnStartAddress;
    private Button btnEndAddress;
    private Button btnShowMoreButton;
    /**
     * Nulled in onDestroy; the location listener checks for null so it drops fixes that arrive
     * after that.
     */
    MapView mMapView = null;
    /**
     * Static, so the value outlives this instance and is shared by every instance; initData resets
     * it to 0 on each creation. Both updateMapState and the geocode listener read it to choose
     * which marker and which edit field the map center feeds.
     */
    public static int currentType = 0; // 0是起点 1是终点
    /**
     * Selects what submit does: 0 opens the order form, 1 and 2 open the inquiry screen. It
     * becomes 1 after a successful call and 2 once a car accepts or an accepted order is restored.
     * It returns to 0 on cancel, on no taker, or when tracking ends.
     */
    public static int currentState = 0; // 0是登陆状态 1是已报单 2是已接单
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    // 定位相关
    private LocationClient mLocationClient;
    private SDKReceiver mReceiver;
    private MyLocationListenner myLocationListener = new MyLocationListenner();
    /**
     * The location listener places the markers and fills the start address only while this is
     * true. onCreate clears it when an order comes in the intent, so a fix cannot overwrite that
     * order's points.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private PoiSearch mPoiSearch = null;
    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private Marker mMarkerEnd;
    private Marker mMarkerStart;
    private Marker mMarkerTaxiCar;
    /**
     * Markers from the last nearby-taxi reply, kept so removeAround can take them off the map.
     */
    private List<Marker> nearCarMarkerList = new ArrayList<Marker>();
    /**
     * Set from each location fix or from a passed-in order's customer point. While either value is
     * 0, updateMapState ignores map moves, so no marker follows the center before a position is
     * known.
     */
    private double tempLatitude;
    private double tempLongitude;
    private EditText endAddressEdit;
    private EditText startAddressEdit;
    /**
     * Running total of taxis notified, summed over state-0 poll replies and reset to 0 once a car
     * accepts.
     */
    private int findTaxiNum;
    private int currentOrderId;
    private List<LatLng> taxiLinePoint;
    private String currentStartAddress = "";
    private String currentEndAddress = "";
    /**
     * Dispatch countdown. The login reply replaces it when the server sends a scheduling time.
     */
    private TimeCount timer;
    /**
     * The order being dispatched or tracked. It is set from the form result or from a saved order,
     * and cleared on a successful cancel, on RESULT_OK from the inquiry screen, or when tracking
     * ends.
     */
    private TaxiOrder currentSubmitOrder;
    private CallcarUser currentUser;
    private HttpAsyncTask httpAsyncTask;
    private String mCity = "";
    private DialogInterface.OnClickListener finishListener;
    /**
     * Current and previous taxi coordinates. Each car-state reply moves the current value into the
     * old one before storing the new value. The drawing handler needs all four to be non-zero
     * before it draws a segment from the old point to the new one.
     */
    private double taxiCarLatitude = 0.0D;
    private double taxiCarLongitude = 0.0D;
    private double oldtaxiCarLatitude = 0.0D;
    private double oldTaxiCarLongitude = 0.0D;
    private List<Polyline> polylineList = new ArrayList<Polyline>();
    private AlertDialog dialog;
    /**
     * Rows for the nearby-place dialog: one map per POI, with string values under number, title,
     * address, latitude and longitude. The geocode listener rebuilds it, and createDialogList and
     * its item click read it.
     */
    private List<Map<String, String>> addressList = new ArrayList<Map<String, String>>();
    /**
     * One-shot flags that tell the next reverse-geocode result why the map moved. After a list
     * pick the picked title stays in the field; after a location fix the address is written but
     * the list is not rebuilt; after a show-more press the place dialog opens. Each flag stays set
     * until a result with address detail consumes it, and the show-more flag is cleared only when
     * the dialog actually opens.
     */
    private boolean isShowMoreButtonClick = false;
    private boolean isLocationSuccessClick = false;
    private boolean isUserSeclctItemClick = false;
    /**
     * Receives the results of every reverseGeoCode call made through mSearch. This class issues
     * only reverse lookups, so onGetGeoCodeResult has no work to do.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 详细地址没有检索到
            }
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On an error or a missing result the progress dialog is closed and nothing else
            // changes, so any flag set for this lookup stays set for the next one.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                dismissProgressDialog();
                return;
            }
            dismissProgressDialog();
            // The address joins the non-null district, street and street number with no separator;
            // district "D", street "S" and number "9" give "DS9".
            String address = "";
            // currentType 1 takes the destination branch and any other value takes the start
            // branch. The two branches differ only in which edit field receives the address.
            if (currentType == 1) {
                if (result.getAddressDetail() != null) {
                    if (result.getAddressDetail().city != null) {
                        mCity = result.getAddressDetail().city;
                    }
                    if (result.getAddressDetail().district != null) {
                        address += result.getAddressDetail().district;
                    }
                    if (result.getAddressDetail().street != null) {
                        address += result.getAddressDetail().street;
                    }
                    if (result.getAddressDetail().streetNumber != null) {
                        address += result.getAddressDetail().streetNumber;
                    }
                    // A pick from the place list moved the map, and this result answers that move.
                    // The field keeps the picked title and the flag is consumed.
                    if (isUserSeclctItemClick) {
                        isUserSeclctItemClick = false;
                    } else {
                        endAddressEdit.setText(address);
                        // After a location fix the street address is written, the place list is
                        // left as it was, and the flag is consumed.
                        if (isLocationSuccessClick) {
                            isLocationSuccessClick = false;
                        } else {
                            if (result.getPoiList() != null) {
                                addressList.clear();
                                // Rows are numbered from 1 in POI order, so three POIs are shown
                                // in the dialog as 1, 2 and 3.
                                int n = 1;
                                for (PoiInfo mPoiInfo : result.getPoiList()) {
                                    String title = mPoiInfo.name;
                                    String add = mPoiInfo.address;
                                    double latitude = mPoiInfo.location.latitude; // 纬度
                                    double longitude = mPoiInfo.location.longitude; // 经度
                                    Map<String, String> addMap = new HashMap<String, String>();
                                    addMap.put("number", String.valueOf(n++));
                                    addMap.put("title", title);
                                    addMap.put("address", add);
                                    addMap.put("latitude", String.valueOf(latitude));
                                    addMap.put("longitude", String.valueOf(longitude));
                                    addressList.add(addMap);
                                }
                                // The dialog opens only when mCity is non-empty and this result
                                // also names a city. Otherwise the show-more flag stays set, and a
                                // later result that carries a city opens the list.
                                if (isShowMoreButtonClick) {
                                    if (!mCity.equals("") && result.getAddressDetail().city != null && !result.getAddressDetail().city.equals("")) {
                                        createDialogList();
                                        isShowMoreButtonClick = false;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Same steps as the destination branch, but the address goes into the start field.
                if (result.getAddressDetail() != null) {
                    if (result.getAddressDetail().city != null) {
                        mCity = result.getAddressDetail().city;
                    }
                    if (result.getAddressDetail().district != null) {
                        address += result.getAddressDetail().district;
                    }
                    if (result.getAddressDetail().street != null) {
                        address += result.getAddressDetail().street;
                    }
                    if (result.getAddressDetail().streetNumber != null) {
                        address += result.getAddressDetail().streetNumber;
                    }
                    if (isUserSeclctItemClick) {
                        isUserSeclctItemClick = false;
                    } else {
                        startAddressEdit.setText(address);
                        if (isLocationSuccessClick) {
                            isLocationSuccessClick = false;
                        } else {
                            if (result.getPoiList() != null) {
                                addressList.clear();
                                int n = 1;
                                for (PoiInfo mPoiInfo : result.getPoiList()) {
                                    String title = mPoiInfo.name;
                                    String add = mPoiInfo.address;
                                    double latitude = mPoiInfo.location.latitude; // 纬度
                                    double longitude = mPoiInfo.location.longitude; // 经度
                                    Map<String, String> addMap = new HashMap<String, String>();
                                    addMap.put("number", String.valueOf(n++));
                                    addMap.put("title", title);
                                    addMap.put("address", add);
                                    addMap.put("latitude", String.valueOf(latitude));
                                    addMap.put("longitude", String.valueOf(longitude));
                                    addressList.add(addMap);
                                }
                                if (isShowMoreButtonClick) {
                                    if (!mCity.equals("") && result.getAddressDetail().city != null && !result.getAddressDetail().city.equals("")) {
                                        createDialogList();
                                        isShowMoreButtonClick = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Created with the instance but scheduled only after a car accepts. A TimerTask can be
     * scheduled once, so stopCarLocationChangeTimer discards it and newCarLocationChangeTask
     * supplies a fresh one when tracking restarts.
     */
    TimerTask carLocationChangeTask = newCarLocationChangeTask();

    private TimerTask newCarLocationChangeTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts message 0 to the main-thread
                // handler. Nothing is sent until a taxi position is known.
                if (taxiCarLatitude != 0.0D && taxiCarLongitude != 0.0D) {
                    Message message = new Message();
                    message.what = 0x0;
                    handler.sendMessage(message);
                }
            }

        };
    }

    /**
     * Built while the activity is constructed on the main thread, so both messages are handled
     * there. Message 0 asks the server for the current order's car state; message 1 moves the taxi
     * marker and draws the latest route segment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x0) {
                if (currentSubmitOrder != null) {
                    makeCarStateChangeRequest((int) currentSubmitOrder.getOrderId());
                }
            } else if (msg.what == 0x1) {
                // Drawing needs both a previous and a current position. The old pair is filled
                // only when a car-state reply moves the current pair into it.
                if (taxiCarLatitude == 0.0D || taxiCarLongitude == 0.0D) {
                    return;
                }
                if (oldtaxiCarLatitude == 0.0D || oldTaxiCarLongitude == 0.0D) {
                    return;
                }
                LatLng taxiPoint = new LatLng(taxiCarLatitude, taxiCarLongitude);
                LatLng taxiPointOld = new LatLng(oldtaxiCarLatitude, oldTaxiCarLongitude);
                mMarkerTaxiCar.setPosition(taxiPoint);
                // The two-point list is reset for each segment, new position first and then old.
                // polylineList keeps every segment drawn so the order-end branch can remove them
                // all.
                if (taxiLinePoint == null) {
                    taxiLinePoint = new ArrayList<LatLng>();
                } else {
                    taxiLinePoint.clear();
                }
                taxiLinePoint.add(taxiPoint);
                taxiLinePoint.add(taxiPointOld);
                OverlayOptions polylineOption = new PolylineOptions().color(0xAA00FF00).points(taxiLinePoint);
                Polyline mMarkerTaxiLine = (Polyline) mBaiduMap.addOverlay(polylineOption);
                polylineList.add(mMarkerTaxiLine);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a full-size white list of the addressList rows inside a new AlertDialog, first
     * dismissing any dialog still open. Tapping a row writes its title into the active address
     * field and recenters the map on that place.
     */
    private void createDialogList() {
        dismissProgressDialog();
        LinearLayout linearLayoutMain = new LinearLayout(this);
        linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayoutMain.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(this);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // SimpleAdapter binds the number, title and address keys, in that order, to the three text
        // views of the row layout.
        SimpleAdapter adapter = new SimpleAdapter(this, addressList, R.layout.callcar_nearby_address_list_item, new String[]{"number", "title", "address"}, new int[]{R.id.textViewNumber, R.id.callcar_address_item_title, R.id.callcar_address_item_address});
        listView.setAdapter(adapter);
        linearLayoutMain.addView(listView);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(this).setTitle("").setView(linearLayoutMain).create();
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                Map<String, String> map = addressList.get(position);
                String title = map.get("title");
                String s = map.get("address");
                String latitude = map.get("latitude");
                String longitude = map.get("longitude");
                if (currentType == 1) {
                    endAddressEdit.setText(title);
                } else {
                    startAddressEdit.setText(title);
                }
                // Set before the map animation because that move ends in updateMapState and
                // another reverse geocode. The flag makes that result keep the title just written
                // rather than replace it with a street address.
                isUserSeclctItemClick = true;
                // The coordinates were stored as strings in addressList, so they are parsed back
                // into doubles here.
                LatLng cuurentPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cuurentPoint);
                mBaiduMap.animateMapStatus(u);
                dialog.cancel();
            }
        });
    }

    BaiduMap mBaiduMap;

    BitmapDescriptor mCurrentMarker;

    private TaxiOrder mCurrentTaxiOrder;

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;
    /**
     * Set to 1 only when cancelling from the back-key dialog, so a successful cancel reply then
     * closes the screen instead of resetting it.
     */
    private int backType = 0;


    /**
     * The setup order matters. Views come first, then the map, overlays (which need mBaiduMap),
     * the geocoder, intent data and the location client, and only then the map listener and the
     * login request. After that the screen either shows an order passed in the intent, or starts
     * locating and tries to resume a saved accepted order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoujizhaoche_main);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("手机招车");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });
        initView();
        mMapView = (MapView) findViewById(R.id.bmapsView);
        mBaiduMap = mMapView.getMap();

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // The map SDK reports key-check and network failures as broadcasts with these action
        // strings. SDKReceiver handles them, and onDestroy unregisters it.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
        initOverlay();
        initMap();
        initData();
        setLocationOptions();
        // Every finished pan or zoom moves the active marker to the new center and
        // reverse-geocodes that point.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                updateMapState();
            }

            public void onMapStatusChange(MapStatus status) {
            }
        });
        // The login reply sets CallCarConstant.userId and may replace the countdown. It arrives
        // asynchronously, so any request sent before it carries whatever userId is already set.
        makeCallcarLoginRequest();
        // When an order comes in the intent, the start and destination are taken from it.
        // isFirstLoc is cleared and no location request is made here, so the map shows the order's
        // own points.
        if (mCurrentTaxiOrder != null) {
            currentType = 0;
            currentState = 0;
            isFirstLoc = false;
            // Only this branch and the first location fix call initStartOverlay. Setting
            // tempLatitude and tempLongitude lets updateMapState start following map moves.
            if (mMarkerStart == null) {
                LatLng mStartPosition = new LatLng(mCurrentTaxiOrder.getCustLatitude(), mCurrentTaxiOrder.getCustLongitude());
                initStartOverlay(mStartPosition);
                mMarkerStart.setPosition(mStartPosition);
                mMarkerStart.setVisible(true);
                tempLatitude = mCurrentTaxiOrder.getCustLatitude();
                tempLongitude = mCurrentTaxiOrder.getCustLongitude();
            }
            if (mMarkerEnd != null) {
                // A destination of exactly 0,0 counts as none, and the end marker stays hidden.
                if (mCurrentTaxiOrder.getDesLatitude() == 0.0D && mCurrentTaxiOrder.getDesLongitude() == 0.0D) {
                    btnShowMoreButton.setVisibility(View.GONE);
                } else {
                    LatLng mEndPosition = new LatLng(mCurrentTaxiOrder.getDesLatitude(), mCurrentTaxiOrder.getDesLongitude());
                    mMarkerEnd.setPosition(mEndPosition);
                    mMarkerEnd.setVisible(true);
                    btnShowMoreButton.setVisibility(View.VISIBLE);
                }
            }
            pressStartOrDestButton(0);
            if (mCurrentTaxiOrder.getPickupPlace() != null) {
                startAddressEdit.setText(mCurrentTaxiOrder.getPickupPlace().toString());
            }
            if (mCurrentTaxiOrder.getDestination() != null) {
                endAddressEdit.setText(mCurrentTaxiOrder.getDestination().toString());
            }
        } else {
            // Without an order, a progress dialog covers the first location request;
            // onReceiveLocation dismisses it.
            showProgressDialogCallcar("定位中，请稍后...");
            startLocation();
            try {
                // Every saved key ends with the user's phone, so the orders of different users on
                // one device stay apart.
                String state = takeString("callcarOrderState" + CallCarConstant.userPhone);
                int orderId = takeInt("callcarOrderId" + CallCarConstant.userPhone);
                String taxiCarNo = takeString("callcarOrderTaxiCarNo" + CallCarConstant.userPhone);
                String taxiPhone = takeString("callcarOrderTaxiPhone" + CallCarConstant.userPhone);
                String taxiCarLatitude1 = takeString("callcarTaxiCarLatitude" + CallCarConstant.userPhone);
                String taxiCarLongitude1 = takeString("callcarTaxiCarLongitude" + CallCarConstant.userPhone);
                String callcarTime = takeString("callcarTime" + CallCarConstant.userPhone);
                String callcarPickupPlace = takeString("callcarPickupPlace" + CallCarConstant.userPhone);
                String callcarDestination = takeString("callcarDestination" + CallCarConstant.userPhone);
                String callcarWaitedCarTime = takeString("callcarWaitedCarTime" + CallCarConstant.userPhone);
                String callcarUsername = takeString("callcarUsername" + CallCarConstant.userPhone);
                String callcarUserPhone = takeString("callcarUserPhone" + CallCarConstant.userPhone);
                takeString("callcarCallBackPhone" + CallCarConstant.userPhone);
                // Only a saved state of "1" stored for the same phone resumes tracking. The prompt
                // and button switch to the accepted view, a TaxiOrder and a CallcarUser are
                // rebuilt from the saved values, the taxi marker is placed, polling is scheduled,
                // and one car-state request is sent immediately.
                if (state.equals("1") && callcarUserPhone.equals(CallCarConstant.userPhone)) {
                    currentState = 2;
                    textViewPrompt.setVisibility(View.VISIBLE);
                    textViewPrompt.setText("车牌号 " + taxiCarNo + " 已接单，请您在原地耐心等候，司机会与您联系");
                    btnCallCar.setText("订单");
                    if (null == currentSubmitOrder) {
                        currentSubmitOrder = new TaxiOrder();
                        currentSubmitOrder.setOrderId(orderId);
                        currentSubmitOrder.setCarNo(taxiCarNo);
                        // The state string goes through Double, so "1" and "1.0" both give 1.
                        currentSubmitOrder.setState(Double.valueOf(state).intValue());
                        currentSubmitOrder.setTaxiPhone(taxiPhone);
                        currentSubmitOrder.setTime(callcarTime);
                        currentSubmitOrder.setPickupPlace(callcarPickupPlace);
                        currentSubmitOrder.setDestination(callcarDestination);
                        currentSubmitOrder.setWaitedCarTime(callcarWaitedCarTime);
                    }
                    if (null == currentUser) {
                        currentUser = new CallcarUser();
                        currentUser.setUsername(callcarUsername);
                        currentUser.setPhone(callcarUserPhone);
                    }
                    // Empty or non-numeric saved coordinates throw NumberFormatException. The
                    // catch below absorbs it after the earlier steps have already run.
                    taxiCarLatitude = Double.valueOf(taxiCarLatitude1);
                    taxiCarLongitude = Double.valueOf(taxiCarLongitude1);
                    LatLng taxtPoint = new LatLng(taxiCarLatitude, taxiCarLongitude);
                    mMarkerTaxiCar.setPosition(taxtPoint);
                    mMarkerTaxiCar.setVisible(true);
                    if (timerCarLocationChange != null) {
                        // The first run comes after 1 s, then one every
                        // callCarLocationChangeRequest seconds; with a value of 5, requests go out
                        // at 1 s, 6 s, 11 s and so on.
                        timerCarLocationChange.schedule(carLocationChangeTask, 1000L, CallCarConstant.callCarLocationChangeRequest * 1000);
                    }
                    makeCarStateChangeRequest(orderId);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the static mode fields and copies the signed-in name and phone into CallCarConstant
     * unless they equal the empty string; a null value is not equal to "", so it is copied too. It
     * then reads an optional TaxiOrder extra and creates the countdown and the tracking timer.
     */
    private void initData() {
        currentType = 0;
        currentState = 0;
        if (UserSession.getInstance().getUserBasic() != null) {
            if (!"".equals(UserSession.getInstance().getUserBasic().getName())) {
                CallCarConstant.username = UserSession.getInstance().getUserBasic().getName();
            }
        }
        if (UserSession.getInstance().getUserAuth() != null) {
            if (!"".equals(UserSession.getInstance().getUserAuth().getMobilenum())) {
                CallCarConstant.userPhone = UserSession.getInstance().getUserAuth().getMobilenum();
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mCurrentTaxiOrder = (TaxiOrder) bundle.getSerializable("TaxiOrder");
            }
        }
        // The countdown lasts callCarTime seconds with one tick per second; for example, 60 gives
        // 60000 ms.
        timer = new TimeCount((long) (CallCarConstant.callCarTime * 1000), 1000L);
        // Must exist before any schedule call. Once stopCarLocationChangeTimer sets it to null,
        // the next accepted order creates a new one.
        timerCarLocationChange = new Timer();
    }

    private void initView() {
        startAddressEdit = (EditText) findViewById(R.id.addressEdit);
        endAddressEdit = (EditText) findViewById(R.id.destEdit);
        btnStartAddress = (Button) findViewById(R.id.buttonStartPoint);
        btnEndAddress = (Button) findViewById(R.id.buttonDestination);
        btnShowMoreButton = (Button) findViewById(R.id.showMoreButton);
        relativeLayoutCountdown = (RelativeLayout) findViewById(R.id.relativeLayoutCountdown);
        textViewDispatchCount = (TextView) findViewById(R.id.textViewDispatchCount);
        textViewPrompt = (TextView) findViewById(R.id.textViewPrompt);
        btnCallCar = (Button) findViewById(R.id.submitButton);
        btnShowAroundButton = (Button) findViewById(R.id.showAroundButton);
        btnRemoveAroundButton = (Button) findViewById(R.id.removeAroundButton);
        finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        };
        // Reverse-geocodes the active marker's position with the show-more flag set, so the result
        // opens the place list. Nothing happens while mSearch or that marker is missing.
        btnShowMoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSearch != null) {
                    if (currentType == 1) {
                        if (mMarkerEnd != null) {
                            isShowMoreButtonClick = true;
                            showProgressDialogCallcar("请稍后...");
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mMarkerEnd.getPosition()));
                        }
                    } else {
                        if (mMarkerStart != null) {
                            isShowMoreButtonClick = true;
                            showProgressDialogCallcar("请稍后...");
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mMarkerStart.getPosition()));
                        }
                    }
                }
            }
        });
    }

    private void initMap() {
        // Zooms in by 4 levels and creates the geocoder whose results go to listener.
        // updateMapState and the show-more button both depend on mSearch existing.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomBy(4);
        mBaiduMap.animateMapStatus(u);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * Adds the end marker and the taxi marker, both hidden, at the current map center. The start
     * marker is created later by initStartOverlay, once a real position is known.
     */
    private void initOverlay() {
        LatLng centerPoint = mBaiduMap.getMapStatus().target;
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.needlered);
        OverlayOptions option2 = new MarkerOptions().position(centerPoint).icon(bitmap2);
        mMarkerEnd = (Marker) (mBaiduMap.addOverlay(option2));// 终点
        mMarkerEnd.setVisible(false);
        BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromResource(R.drawable.vehicle2);
        OverlayOptions option3 = new MarkerOptions().position(centerPoint).icon(bitmap3);
        mMarkerTaxiCar = (Marker) (mBaiduMap.addOverlay(option3));// 出租车
        mMarkerTaxiCar.setVisible(false);
    }

    private void initStartOverlay(LatLng centerPoint) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.needlegreen);
        OverlayOptions option = new MarkerOptions().position(centerPoint).icon(bitmap);
        mMarkerStart = (Marker) (mBaiduMap.addOverlay(option));// 起点
        mMarkerStart.setVisible(false);
    }

    /**
     * Called after every finished map move. It moves the marker chosen by currentType to the
     * center, shows it and asks for its address; the answer comes back in listener.
     */
    private void updateMapState() {
        if (tempLatitude == 0.0 || tempLongitude == 0.0) {
            return;
        }
        LatLng centerPoint = mBaiduMap.getMapStatus().target;
        if (currentType == 1) {
            if (mMarkerEnd != null) {
                mMarkerEnd.setPosition(centerPoint);
                mMarkerEnd.setVisible(true);
            }
        } else {
            if (mMarkerStart != null) {
                mMarkerStart.setPosition(centerPoint);
                mMarkerStart.setVisible(true);
            }
        }
        // The lookup runs even when the chosen marker is missing, so the address field still
        // follows the center.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPoint));
    }

    /**
     * Sets up high-accuracy location with GPS, bd09ll coordinates and address details, which
     * onReceiveLocation uses for district, street and city. It also turns on the my-location layer
     * with a custom icon. It must run before startLocation, because mLocationClient is created
     * here.
     */
    private void setLocationOptions() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setProdName("BaiduLocation");
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mCurrentMarker = BitmapDescriptorFactory.fromAssetWithDpi("icon_map_position.png");
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * Starts the client on first use; requestLocation then asks for a fix in either case, and the
     * result arrives in onReceiveLocation.
     */
    private void startLocation() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        } else {
            mLocationClient.requestLocation();
        }
    }

    /**
     * Switches the active point (0 start, 1 destination) and recenters the map on its marker. The
     * recentering ends in updateMapState, so the field is refilled by a reverse geocode of that
     * point. If an order came in the intent and its point is exactly 0,0, the map is not moved,
     * and for the destination the show-more button is hidden.
     */
    private void pressStartOrDestButton(int type) {
        if (type == 0) {
            showAndHideStartDestButton(0);
            if (mMarkerStart != null) {
                if (mCurrentTaxiOrder != null) {
                    if (mCurrentTaxiOrder.getCustLatitude() == 0.0D && mCurrentTaxiOrder.getCustLongitude() == 0.0D) {
                    } else {
                        LatLng ll = new LatLng(mMarkerStart.getPosition().latitude, mMarkerStart.getPosition().longitude);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        mBaiduMap.animateMapStatus(u);
                    }
                } else {
                    LatLng ll = new LatLng(mMarkerStart.getPosition().latitude, mMarkerStart.getPosition().longitude);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        } else if (type == 1) {
            showAndHideStartDestButton(1);
            if (mMarkerEnd != null) {
                if (mCurrentTaxiOrder != null) {
                    if (mCurrentTaxiOrder.getDesLatitude() == 0.0D && mCurrentTaxiOrder.getDesLongitude() == 0.0D) {
                        btnShowMoreButton.setVisibility(View.GONE);
                    } else {
                        btnShowMoreButton.setVisibility(View.VISIBLE);
                        mMarkerEnd.setVisible(true);
                        LatLng ll = new LatLng(mMarkerEnd.getPosition().latitude, mMarkerEnd.getPosition().longitude);
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        mBaiduMap.animateMapStatus(u);
                    }
                } else {
                    mMarkerEnd.setVisible(true);
                    LatLng ll = new LatLng(mMarkerEnd.getPosition().latitude, mMarkerEnd.getPosition().longitude);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        }
    }

    /**
     * Sets currentType, swaps which address field is visible and focused, and highlights the
     * matching half of the toggle. Values other than 0 and 1 change nothing.
     */
    private void showAndHideStartDestButton(int type) {
        if (type == 0) {
            currentType = 0;
            startAddressEdit.setVisibility(View.VISIBLE);
            startAddressEdit.requestFocus();
            endAddressEdit.setVisibility(View.INVISIBLE);
            btnShowMoreButton.setVisibility(View.VISIBLE);
            btnStartAddress.setBackgroundResource(R.drawable.deep_blue_left);
            btnEndAddress.setBackgroundResource(R.drawable.light_blue_right);
        } else if (type == 1) {
            currentType = 1;
            startAddressEdit.setVisibility(View.INVISIBLE);
            endAddressEdit.setVisibility(View.VISIBLE);
            endAddressEdit.requestFocus();
            btnShowMoreButton.setVisibility(View.VISIBLE);
            btnStartAddress.setBackgroundResource(R.drawable.light_blue_left);
            btnEndAddress.setBackgroundResource(R.drawable.deep_blue_right);
        }
    }

    public void startPointAddress(View view) {
        pressStartOrDestButton(0);
    }

    public void destinationAddress(View view) {
        pressStartOrDestButton(1);
    }

    public void moreCityMarks(View view) {

    }

    public void getLocation(View view) {
        startLocation();
    }

    public void getFlicker(View view) {

    }

    /**
     * Swaps the show and remove buttons, forgets the old markers and requests taxis around the
     * start marker with a radius value of 1000. New markers are added when the reply arrives.
     */
    public void showAround(View view) {
        btnShowAroundButton.setVisibility(View.GONE);
        btnRemoveAroundButton.setVisibility(View.VISIBLE);
        nearCarMarkerList.clear();
        showProgressDialog("正在获取周边出租车，请稍后...");
        makeGetNearTaxiRequest();
    }

    public void removeAround(View view) {
        btnShowAroundButton.setVisibility(View.VISIBLE);
        btnRemoveAroundButton.setVisibility(View.GONE);
        // Hides and removes every listed marker; the list itself is emptied only by the next
        // showAround.
        for (int i = 0; i < nearCarMarkerList.size(); i++) {
            Marker mMarker = nearCarMarkerList.get(i);
            mMarker.setVisible(false);
            mMarker.remove();
        }
    }


    public void callDriver(View view) {

    }

    public void cancelOrder(View view) {
    }

    /**
     * In state 0 it requires a non-empty start text and opens the order form with both marker
     * positions and both address texts. In states 1 and 2 it opens the inquiry screen with the
     * current order and user. Every result comes back to onActivityResult.
     */
    public void submit(View view) {
        switch (currentState) {
            case 0:
                if (startAddressEdit.getText().toString().equals("")) {
                    showToast(this, "起始位置不能为空", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(this, CallCarOrderInformationActivity.class);
                    Bundle bundle = new Bundle();
                    if (mMarkerStart != null) {
                        // Each point goes into the bundle only when its marker exists and
                        // bd09_To_Gps84 returns non-null, so the form may get no start or
                        // destination coordinates.
                        Gps gps = PositionUtil.bd09_To_Gps84(mMarkerStart.getPosition().latitude, mMarkerStart.getPosition().longitude);
                        if (gps != null) {
                            bundle.putDouble("startLatitude", gps.getWgLat());
                            bundle.putDouble("startLongitude", gps.getWgLon());
                        }
                    }
                    if (mMarkerEnd != null) {
                        Gps gps = PositionUtil.bd09_To_Gps84(mMarkerEnd.getPosition().latitude, mMarkerEnd.getPosition().longitude);
                        if (gps != null) {
                            bundle.putDouble("destLatitude", gps.getWgLat());
                            bundle.putDouble("destLongitude", gps.getWgLon());
                        }
                    }
                    bundle.putString("startAddress", startAddressEdit.getText().toString().trim());
                    bundle.putString("destAddress", endAddressEdit.getText().toString().trim());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_CALL_CAR);
                }
                break;
            case 1:
                Intent intent = new Intent(this, CallCarOrderInquiryActivity.class);
                Bundle bundle = new Bundle();
                if (currentSubmitOrder != null) {
                    bundle.putSerializable("currentSubmitOrder", currentSubmitOrder);
                }
                if (currentUser != null) {
                    bundle.putSerializable("currentUser", currentUser);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_ORDER_INFO);
                break;
            case 2:
                intent = new Intent(this, CallCarOrderInquiryActivity.class);
                bundle = new Bundle();
                if (currentSubmitOrder != null) {
                    bundle.putSerializable("currentSubmitOrder", currentSubmitOrder);
                }
                if (currentUser != null) {
                    bundle.putSerializable("currentUser", currentUser);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_ORDER_INFO);
                break;
        }
    }

    public void showHistory(View view) {
        Intent intent = new Intent(this, CallCarShowHistoryActivity.class);
        startActivity(intent);
    }

    public void options(View view) {

    }

    public void exit(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the order form, result 110 starts the countdown, enters state 1 and takes the
        // submitted order and user from the extras. Results 111 and 112 go back to editing the
        // start or the destination. From the inquiry screen, RESULT_OK resets the screen for a
        // fresh call.
        if (requestCode == REQUEST_CODE_CALL_CAR) {// 呼叫结果返回
            if (resultCode == 110) {// 呼叫成功
                relativeLayoutCountdown.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.start();
                }
                currentState = 1;
                btnCallCar.setText("订单");
                if (data != null) {
                    currentSubmitOrder = (TaxiOrder) data.getSerializableExtra("submitOrder");
                    currentUser = (CallcarUser) data.getSerializableExtra("currentUser");
                }
                textViewPrompt.setVisibility(View.VISIBLE);
                textViewPrompt.setText(R.string.ov_order_dispatching);
            } else if (resultCode == 111) {// 返回设置起始位置
                pressStartOrDestButton(0);
            } else if (resultCode == 112) {// 返回设置目标位置
                pressStartOrDestButton(1);
            }
        } else if (requestCode == REQUEST_CODE_ORDER_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                stopCount();
                relativeLayoutCountdown.setVisibility(View.GONE);
                textViewPrompt.setVisibility(View.GONE);
                currentState = 0;
                startLocation();
                currentType = 0;
                showAndHideStartDestButton(currentType);
                btnCallCar.setText("召车");
                currentSubmitOrder = null;
            }
        }
    }

    /**
     * Dispatch countdown. Each tick shows the whole seconds left and polls the order state when
     * that number is a multiple of 3. At the end the user chooses between cancelling the order and
     * running another full countdown.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            showAlertDialogForCallcar("是否继续等待召车?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog("正在取消订单...");
                    makeCancelOrderRequest();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (timer == null) {
                        // timer is normally set, so this restarts the same countdown from its full
                        // length; a new one is built only when timer is null.
                        timer = new TimeCount((long) (CallCarConstant.callCarTime * 1000), 1000l);
                    }
                    timer.start();
                }
            });

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms shows 59. With 57000 ms left, 57 % 3 is 0
            // and a poll is sent; 58 and 59 send none.
            int second = (int) (millisUntilFinished / 1000);
            textViewDispatchCount.setText(String.valueOf(millisUntilFinished / 1000));
            if (second % 3 == 0) {
                makeOrderStateChangeRequest();
            }
        }
    }

    /**
     * Cancels the countdown; when it is not running, the call has no effect.
     */
    public void stopCount() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Each fix updates the my-location dot, recenters the map, records the city and sets
     * isLocationSuccessClick. The geocode that follows the recentering then writes the address
     * without rebuilding the place list.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                dismissProgressDialog();
                return;
            }
            tempLatitude = location.getLatitude();
            tempLongitude = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
            isLocationSuccessClick = true;
            mCity = location.getCity();
            dismissProgressDialog();
            if (isFirstLoc) {
                isFirstLoc = false;
                if (mMarkerStart == null) {
                    initStartOverlay(ll);
                }
                // mMarkerEnd already exists from initOverlay. The start marker is created just
                // above if nothing created it yet, and both markers start at the fix.
                mMarkerEnd.setPosition(ll);
                mMarkerStart.setPosition(ll);
                // The start field gets the district, street and street number joined with no
                // separator, skipping null parts.
                String address = "";
                // 拼接起始位置的地址
                if (location.getDistrict() != null) {
                    address += location.getDistrict();
                }
                if (location.getStreet() != null) {
                    address += location.getStreet();
                }
                if (location.getStreetNumber() != null) {
                    address += location.getStreetNumber();
                }
                startAddressEdit.setText(address);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location and destroys the map, then nulls mMapView so late location callbacks
        // return early. It then unregisters the receiver and stops both timers before releasing
        // the geocoder.
        super.onDestroy();
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        unregisterReceiver(mReceiver);
        stopCount();
        stopCarLocationChangeTimer();
        mSearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        /**
         * Only the network-error action shows a toast; a permission-check error is logged like
         * every action and nothing more happens.
         */
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            Log.d(LTAG, "action: " + s);
            if (s.equals("permission check error")) {
                // 验证出错
            } else if (s.equals("network error")) {
                Toast.makeText(MainActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the start marker position converted with bd09_To_Gps84, a radius value of 1000 and the
     * call-car user id. Without a start marker it only closes the progress dialog. The
     * GET_NEAR_TAXI branch of reportBackContent handles the reply.
     */
    private void makeGetNearTaxiRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        if (mMarkerStart == null) {
            dismissProgressDialog();
            return;
        }
        Gps gps = PositionUtil.bd09_To_Gps84(mMarkerStart.getPosition().latitude, mMarkerStart.getPosition().longitude);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.custLongitude.name(), String.valueOf(gps.getWgLon()));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.custLatitude.name(), String.valueOf(gps.getWgLat()));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.radius.name(), "1000");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.GET_NEAR_TAXI.getValue());
        httpRequestEntity.setRequestCode(GET_NEAR_TAXI);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Logs in with the stored call-car user id and password. The reply updates userId and may
     * change the countdown length.
     */
    private void makeCallcarLoginRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.password.name(), CallCarConstant.password);
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CALL_CAR_LOGIN.getValue());
        httpRequestEntity.setRequestCode(CALL_CAR_LOGIN);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Precondition: currentSubmitOrder is non-null, because its id is read without a check; the id
     * is sent as an int string.
     */
    private void makeOrderStateChangeRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(), String.valueOf((int) currentSubmitOrder.getOrderId()));
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.ORDER_STATE_CHANGE_REQUEST.getValue());
        httpRequestEntity.setRequestCode(ORDER_CHANGE_REQUEST);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Asks for the accepted car's state and position. It is called from the tracking handler and
     * once when a saved order is resumed.
     */
    private void makeCarStateChangeRequest(int orderId) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(), String.valueOf(orderId));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CAR_STATE_CHANGE_REQUEST.getValue());
        httpRequestEntity.setRequestCode(CAR_STATE_CHANGE_REQUEST);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    private void makeCancelOrderRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userId.name(), CallCarConstant.userId);
        // Without a current order the id is sent as an empty string. Otherwise the id is truncated
        // to an int, so 42 is sent as "42".
        String currentOrderId = "";
        if (currentSubmitOrder != null) {
            currentOrderId = String.valueOf(Double.valueOf(currentSubmitOrder.getOrderId()).intValue());
        }
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderId.name(), currentOrderId);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.CANCEL_ORDER_REQUEST.getValue());
        httpRequestEntity.setRequestCode(CANCEL_ORDER_REQUEST);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // Single callback for all five requests, dispatched by response code. Each branch runs
        // processCommonContent first, except that the order-state branch does nothing at all once
        // a car has accepted.
        if (responseContent.getResponseCode().equals(GET_NEAR_TAXI)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                Object returnInfoObj = responseContent.getBody();
                if (returnInfoObj != null && returnInfoObj instanceof List) {
                    List returnInfoList = (List) returnInfoObj;
                    for (Object carInfo : returnInfoList) {
                        // Gson delivers each JSON object as a LinkedTreeMap. Each one becomes a
                        // CarInfo, its position is converted with convertPointGpsToBaidu, and
                        // points that come back null are skipped.
                        carInfo = (LinkedTreeMap) carInfo;
                        CarInfo cInfo = (CarInfo) BeansUtil.map2Bean((Map) carInfo, CarInfo.class);
                        LatLng point = BaiduMapUtils.convertPointGpsToBaidu(cInfo.getCarLatitude(), cInfo.getCarLongitude());
                        if (point != null) {
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.vehicle);
                            OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                            Marker mMarker = (Marker) (mBaiduMap.addOverlay(option));
                            nearCarMarkerList.add(mMarker);
                        }
                    }
                }
                if (nearCarMarkerList.size() == 0) {
                    showToast(this, "附近找不到车", Toast.LENGTH_SHORT);
                }
                dismissProgressDialog();
            }
        } else if (responseContent.getResponseCode().equals(CALL_CAR_LOGIN)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (!handleResult.isFail()) {
                // Only a Boolean true result changes anything. A numeric userId such as 1234.0
                // becomes "1234", and a string schedulingTime such as "90" sets callCarTime and
                // rebuilds the countdown as 90000 ms.
                Object resultObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.result.name());
                if (resultObj != null && resultObj instanceof Boolean) {
                    Boolean result = (Boolean) resultObj;
                    if (result) {
                        Object userIdObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.userId.name());
                        if (userIdObj != null && userIdObj instanceof Double) {
                            Double userID = (Double) userIdObj;
                            CallCarConstant.userId = String.valueOf(userID.intValue());
                            Object schedulingTimeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.schedulingTime.name());
                            if (schedulingTimeObj != null && schedulingTimeObj instanceof String) {
                                CallCarConstant.callCarTime = Integer.valueOf((String) schedulingTimeObj);
                                timer = new TimeCount((long) (CallCarConstant.callCarTime * 1000), 1000l);
                            }
                        }
                    }
                }
            }
        } else if (responseContent.getResponseCode().equals(ORDER_CHANGE_REQUEST)) {
            // 服务器有返回值
            if (currentState != 2) {
                // A poll reply that arrives after acceptance (state 2) changes nothing.
                HandleResult handleResult = super.processCommonContent(responseContent);
                if (!handleResult.isFail()) {
                    Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
                    if (stateObj != null && stateObj instanceof Double) {
                        Double stateO = (Double) stateObj;
                        int state = Double.valueOf(stateO.doubleValue()).intValue();
                        // State 0 means still dispatching. Each reply's findTaxiNum is added to
                        // the total, so replies of 2 and then 3 show 5 taxis notified.
                        if (state == 0) {
                            Object findTaxiNumObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.findTaxiNum.name());
                            if (findTaxiNumObj != null && findTaxiNumObj instanceof Double) {
                                int num = ((Double) findTaxiNumObj).intValue();
                                findTaxiNum += num;
                                textViewPrompt.setVisibility(View.VISIBLE);
                                textViewPrompt.setText("已经通知" + findTaxiNum + "辆出租车，请耐心等候。");
                            }
                        } else if (state == 1) {
                            // State 1 with a string car number means a car accepted. The countdown
                            // stops, the order records the car number, phone and time, the taxi
                            // marker appears at the reported position, tracking starts, and the
                            // order is saved for a later resume.
                            Object carNoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.carNo.name());
                            if (carNoObj != null && carNoObj instanceof String) {
                                String carNo = (String) carNoObj;
                                textViewPrompt.setText("车牌号 " + carNo + " 已接单，请您在原地耐心等候，司机会与您联系");
                                currentState = 2;
                                stopCount();
                                relativeLayoutCountdown.setVisibility(View.GONE);
                                Object taxiPhoneObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.taxiPhone.name());
                                String taxiPhone = "";
                                if (taxiPhoneObj != null && taxiPhoneObj instanceof String) {
                                    taxiPhone = (String) taxiPhoneObj;
                                }
                                Object timeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.time.name());
                                String time = "";
                                if (timeObj != null && timeObj instanceof String) {
                                    time = (String) timeObj;
                                }
                                if (currentSubmitOrder != null) {
                                    currentSubmitOrder.setCarNo(carNo);
                                    currentSubmitOrder.setState(state);
                                    currentSubmitOrder.setTaxiPhone(taxiPhone);
                                    currentSubmitOrder.setTime(time);
                                }
                                Object carLatitudeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLatitude.name());
                                Object carLongitudeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLongitude.name());
                                if (carLatitudeObj != null && carLatitudeObj instanceof Double) {
                                    taxiCarLatitude = (Double) carLatitudeObj;
                                }
                                if (carLongitudeObj != null && carLongitudeObj instanceof Double) {
                                    taxiCarLongitude = (Double) carLongitudeObj;
                                }
                                try {
                                    new LatLng(taxiCarLatitude, taxiCarLongitude);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                LatLng taxtPoint = new LatLng(taxiCarLatitude, taxiCarLongitude);
                                mMarkerTaxiCar.setPosition(taxtPoint);
                                mMarkerTaxiCar.setVisible(true);
                                findTaxiNum = 0;
                                try {
                                    // After stopCarLocationChangeTimer both the timer and the task
                                    // are null, so a new pair is built; a cancelled Timer accepts
                                    // no new tasks, and a TimerTask can be scheduled only once. If
                                    // the task is already scheduled, schedule throws
                                    // IllegalStateException, which the catch logs.
                                    if (timerCarLocationChange == null) {
                                        timerCarLocationChange = new Timer();
                                        carLocationChangeTask = newCarLocationChangeTask();
                                    }
                                    if (timerCarLocationChange != null) {
                                        timerCarLocationChange.schedule(carLocationChangeTask, 1000L, CallCarConstant.callCarLocationChangeRequest * 1000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // These keys match the ones onCreate reads with
                                // CallCarConstant.userPhone as the suffix, so a resume needs the
                                // stored user phone to equal that value.
                                saveString("callcarOrderState" + currentUser.getPhone(), "1");
                                saveString("callcarOrderTaxiCarNo" + currentUser.getPhone(), carNo);
                                saveString("callcarOrderTaxiPhone" + currentUser.getPhone(), taxiPhone);
                                saveInt("callcarOrderId" + currentUser.getPhone(), Double.valueOf(currentSubmitOrder.getOrderId()).intValue());
                                saveString("callcarTaxiCarLatitude" + currentUser.getPhone(), String.valueOf(taxiCarLatitude));
                                saveString("callcarTaxiCarLongitude" + currentUser.getPhone(), String.valueOf(taxiCarLongitude));
                                saveString("callcarTime" + currentUser.getPhone(), time);
                                saveString("callcarPickupPlace" + currentUser.getPhone(), currentSubmitOrder.getPickupPlace());
                                saveString("callcarDestination" + currentUser.getPhone(), currentSubmitOrder.getDestination());
                                saveString("callcarWaitedCarTime" + currentUser.getPhone(), currentSubmitOrder.getWaitedCarTime());
                                saveString("callcarUsername" + currentUser.getPhone(), currentUser.getUsername());
                                saveString("callcarUserPhone" + currentUser.getPhone(), currentUser.getPhone());
                                saveString("callcarCallBackPhone" + currentUser.getPhone(), currentSubmitOrder.getCallBackPhone());
                            }
                        } else if (state == 3) {
                            // State 3 ends dispatching with no taker. The countdown stops and the
                            // button gets its call label back, ready for a new order.
                            textViewPrompt.setText("暂无人接单");
                            currentState = 0;
                            stopCount();
                            relativeLayoutCountdown.setVisibility(View.GONE);
                            btnCallCar.setText("召车");
                        }
                    }
                }
            }
        } else if (responseContent.getResponseCode().equals(CANCEL_ORDER_REQUEST)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                dismissProgressDialog();
                showAlertDialog(handleResult.getMessage(), null);
            } else {
                // A cancel counts as done only with state 1 and a numeric orderId. With backType 1
                // the screen closes; otherwise the screen returns to a fresh call at the start
                // point. Any other state shows the failure toast.
                Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
                if (stateObj != null && stateObj instanceof Double) {
                    int state = ((Double) stateObj).intValue();
                    if (state == 1) {
                        Object orderIdObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.orderId.name());
                        if (orderIdObj != null && orderIdObj instanceof Double) {
                            if (backType == 1) {
                                finish();
                            } else {
                                showToast(this, "取消订单成功", Toast.LENGTH_SHORT);
                                stopCount();
                                relativeLayoutCountdown.setVisibility(View.GONE);
                                textViewPrompt.setVisibility(View.GONE);
                                currentState = 0;
                                startLocation();
                                currentType = 0;
                                showAndHideStartDestButton(currentType);
                                btnCallCar.setText("召车");
                                currentSubmitOrder = null;
                            }
                        }
                    } else {
                        showToast(this, "取消订单失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    showToast(this, "取消订单失败", Toast.LENGTH_SHORT);
                }
                dismissProgressDialog();
            }
        } else if (responseContent.getResponseCode().equals(CAR_STATE_CHANGE_REQUEST)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (!handleResult.isFail()) {
                Object orderIdObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.orderId.name());
                // 当没有该订单时，orderId=0
                if (orderIdObj == null || !(orderIdObj instanceof Double) || ((Double) orderIdObj).intValue() != 0) {
                    Object stateObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.state.name());
                    if (stateObj != null && stateObj instanceof Double) {
                        int state = ((Double) stateObj).intValue();
                        if (state == 1) {// 车辆行驶中，更新位置
                            Object carLatitudeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLatitude.name());
                            Object carLongitudeObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.carLongitude.name());
                            if (carLatitudeObj != null && carLatitudeObj instanceof Double) {
                                // Each coordinate moves its current value into the old field
                                // before storing the new one; message 1 then draws the segment
                                // between them on the main thread.
                                oldtaxiCarLatitude = taxiCarLatitude;
                                taxiCarLatitude = (Double) carLatitudeObj;
                            }
                            if (carLongitudeObj != null && carLongitudeObj instanceof Double) {
                                oldTaxiCarLongitude = taxiCarLongitude;
                                taxiCarLongitude = (Double) carLongitudeObj;
                            }
                            Message message = new Message();
                            message.what = 0x1;
                            handler.sendMessage(message);
                        } else {// 订单已结束或异常结束
                            // Any state other than 1 ends tracking. The screen resets, the taxi
                            // marker and every drawn segment are removed, the timers stop, and the
                            // saved state becomes this state, so a later onCreate, which resumes
                            // only on "1", does not pick it up again.
                            relativeLayoutCountdown.setVisibility(View.GONE);
                            textViewPrompt.setVisibility(View.GONE);
                            currentState = 0;
                            currentType = 0;
                            showAndHideStartDestButton(currentType);
                            btnCallCar.setText("召车");
                            mMarkerTaxiCar.setVisible(false);
                            for (int i = 0; i < polylineList.size(); i++) {
                                polylineList.get(i).remove();
                            }
                            stopCarLocationChangeTimer();
                            if (state == 0) {
                                showToast(this, "当前订单状态异常结束", Toast.LENGTH_SHORT);
                            } else {
                                showToast(this, "当前订单已结束", Toast.LENGTH_SHORT);
                            }
                            saveString("callcarOrderState" + currentUser.getPhone(), String.valueOf(state));
                            currentSubmitOrder = null;
                        }
                    }
                    dismissProgressDialog();
                }
            }
        }
    }

    /**
     * 停止车辆位置定时器
     */
    private void stopCarLocationChangeTimer() {
        // Each field is nulled after its cancel, so a second call finds nothing to cancel; the
        // next accepted-order reply builds both again.
        try {
            if (carLocationChangeTask != null) {
                carLocationChangeTask.cancel();
                carLocationChangeTask = null;
            }
            if (timerCarLocationChange != null) {
                timerCarLocationChange.cancel();
                timerCarLocationChange = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps order state codes 0 to 5 to display labels; any other code gives an empty string.
     */
    private String orderStateConvert(int type) {
        String s = "";
        switch (type) {
            case 0:
                s = "调派中";
                break;
            case 1:
                s = "已调派";
                break;
            case 2:
                s = "已取消";
                break;
            case 3:
                s = "无供";
                break;
            case 4:
                s = "完成";
                break;
            case 5:
                s = "放空";
                break;
        }
        return s;
    }

    /**
     * Assigned in initData before onCreate may schedule on it; it runs carLocationChangeTask on
     * its own background thread.
     */
    private Timer timerCarLocationChange;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the order is still in state 0 asks whether to cancel, and returning true
        // consumes the key. One listener only dismisses the dialog; the other sets backType so
        // that a successful cancel reply closes the screen. In every other case the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentSubmitOrder != null) {
                if (currentSubmitOrder.getState() == 0) {
                    showAlertDialogForCallcarBack("是否取消召车?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backType = 1;
                            showProgressDialog("正在取消订单...");
                            makeCancelOrderRequest();
                        }
                    });
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
