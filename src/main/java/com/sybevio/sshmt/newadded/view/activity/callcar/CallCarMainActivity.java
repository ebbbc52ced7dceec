/*
 * Main taxi-hailing screen over a Baidu map, driven through the CallCarLogic singleton for map
 * drawing and network requests. The pickup point comes from the location callback or the search
 * screen (request 100), the destination from request 101, and the caller's details from request
 * 102, which are kept in preferences. onCalling submits the order; callCarTimer then polls its
 * state until a taxi accepts, after which refreshCar tracks that taxi while the nearby-taxi loop
 * stops. The flags isCanceled and isSucess, tempOrder and the two timers are shared across these
 * steps, and btn_callcar's listener is swapped between calling, cancelling and showing the order.
 * onStop stops every timer and records which were running so that onRestart can start them again.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.logic.CallCarLogic;
import com.sybevio.sshmt.newadded.domain.request.CallCarRequest;
import com.sybevio.sshmt.newadded.utils.looptask.LoopTask;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CallcarUser;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机招车主页面
 */
public class CallCarMainActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.text_startlocation)
    TextView text_startlocation;
    @Bind(R.id.text_destination_callcar)
    TextView text_destination_callcar;
    /*地图*/
    @Bind(R.id.bmapsView)
    MapView mMapView;
    /*状态栏提示信息**/
    @Bind(R.id.text_state)
    TextView text_state;
    @Bind(R.id.view_stateinfo)
    View view_stateinfo;
    /**
     * 底部按钮
     */
    @Bind(R.id.btn_callcar)
    Button btn_callcar;
    /**
     * Starts true and becomes false only in onCalling, just before the order is submitted;
     * onCanceled sets it back to true, so a submit reply that arrives after the user cancelled is
     * cancelled instead of being kept.
     */
    private boolean isCanceled = true;

    /*头部工具栏**/
    NaviBarBuilder navigationBarView;
    /*开始终点**/
    CallCarRequest.LocationInfo startLocationInfo;
    /**
     * Stays null until a destination is chosen; onCalling refuses to submit without it, and
     * setCallCarInfo enables the call button only when it is set.
     */
    CallCarRequest.LocationInfo endLocationInfo;
    /**
     * Name label inside the custom right-hand view of the navigation bar; showPersonMessage writes
     * to it.
     */
    TextView text_currentName;
    private CallcarUser callcarUser;

    //刷新附近出租车的循环任务
    private LoopTask refreshNearByTaxi;
    /**
     * Gate for the order poll: while true, each callCarTimer tick skips the status request. It is
     * set on acceptance, on cancel and on destroy, and cleared once a cancel request returns.
     */
    private boolean isSucess = false;
    /**
     * Non-null from a successful submit until a cancel succeeds; while it is set, the back key and
     * back arrow ask to cancel instead of leaving.
     */
    TaxiOrder tempOrder;
    /**
     * Non-null only while the order status is being polled; setCallCarInfo leaves the button alone
     * during that time.
     */
    private Timer callCarTimer;
    /**
     * Non-null only while an accepted taxi is being tracked; a failed cancel uses it to choose the
     * button label.
     */
    private Timer refreshCar;
    /**
     * Set when the call button opened the user info screen, so its result places the call.
     */
    private boolean callAfterInfo;
    /**
     * Which order timers were running when onStop stopped them, so onRestart starts them again.
     */
    private boolean wasPollingOrder;
    private boolean wasTrackingTaxi;

    /**
     * Binds the views before anything touches them, builds the navigation bar, registers the
     * location callback, restores saved user info, sends the login request and finally creates the
     * nearby-taxi loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_call_car_main);
        ButterKnife.bind(this);

        //初始化Navibar相关
        View view_right = LayoutInflater.from(this).inflate(R.layout.layout_right_item_callcar, null);
        // The label is kept in a field because showPersonMessage may fill it later, after
        // initUserInfoFromPreference or an info result.
        text_currentName = (TextView) view_right.findViewById(R.id.text_currentName);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("手机招车")
                .buildRightView().buildCustomView(view_right);
        navi_container.addView(navigationBarView.build());

        // If an order exists, the back arrow asks whether to cancel it; otherwise it closes the
        // screen.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempOrder != null) {
                    showCancelDialog();
                } else {
                    finish();
                }
            }
        });
        // Opens the info screen to edit the user, passing code 1 and the current user if there is
        // one; callAfterInfo is cleared so that the result only saves the info and does not place
        // a call.
        navigationBarView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallCarMainActivity.this, CallCarFirstActivity.class);
                intent.putExtra("code", 1);
                if (callcarUser != null)
                    intent.putExtra("userinfo", callcarUser);
                callAfterInfo = false;
                startActivityForResult(intent, 102);
            }
        });

        //初始化按钮


        enableComfirmButton(btn_callcar, false, "正在查找附近出租车");


        // The map is handed to CallCarLogic before getInstance is used, so the singleton can draw
        // on this screen's MapView.
        CallCarLogic.initData(mMapView);
        CallCarLogic.getInstance().setmCallBack(new CallCarLogic.CallBack() {
            // Joins district, street and street number, skipping nulls. For example, district "A",
            // no street and number "5" give placedesc "A5" and the label "A5(附近)". When all three
            // are missing, both the label and placedesc become the unknown-place text, without the
            // suffix.
            @Override
            public void onStartLocation(BDLocation location) {
                startLocationInfo = new CallCarRequest.LocationInfo();

                StringBuffer address = new StringBuffer("");
                if (location.getDistrict() != null) {
                    address.append(location.getDistrict());
                }
                if (location.getStreet() != null) {
                    address.append(location.getStreet());
                }
                if (location.getStreetNumber() != null) {
                    address.append(location.getStreetNumber());
                }
                if (address.length() == 0) {
                    address.append("未知位置");
                    startLocationInfo.placedesc = "未知位置";
                } else {
                    startLocationInfo.placedesc = address.toString();
                    address.append("(附近)");
                }

                startLocationInfo.latitude = location.getLatitude();
                startLocationInfo.longtitude = location.getLongitude();

                // Moves the start marker and restarts the nearby search around the new point
                // before the label is updated.
                refreshNearByTaxiLocation();
                text_startlocation.setText(address.toString());
            }

            @Override
            public void onEndLocation(BDLocation location) {
            }
        });


        initUserInfoFromPreference();

        // The login request is sent once, when the screen is created, and its result is not read
        // here.
        CallCarLogic.getInstance().getRequest().makeCallcarLoginRequest();

        initLoopTask();
    }

    //初始化循环任务
    private void initLoopTask() {
        // Each run switches to the UI thread and asks for taxis near startLocationInfo as it is at
        // that moment, so a pickup point chosen later is used on the next run. On success the
        // markers are redrawn and the button and status bar are updated through setCallCarInfo; on
        // failure the error text is shown in the status bar.
        refreshNearByTaxi = new LoopTask(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallCarLogic.getInstance().getRequest().makeGetNearTaxiRequest(startLocationInfo.latitude, startLocationInfo.longtitude, new CallCarRequest.RequestNearCarCallBack() {
                            @Override
                            public void onSucess(List<LatLng> markers) {
                                CallCarLogic.getInstance().addCarsToMap(markers);
                                setCallCarInfo();
                            }

                            @Override
                            public void onFailed(String errorInfo) {
                                view_stateinfo.setVisibility(View.VISIBLE);
                                text_state.setText(errorInfo);
                            }
                        });
                    }
                });
            }
        });
        // The stop runnable clears the taxi markers, on the UI thread, because the map can only be
        // changed there.
        refreshNearByTaxi.setStopRunnable(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallCarLogic.getInstance().clearCars();
                    }
                });
            }
        });
    }

    /**
     * Builds callcarUser from the saved name, gender and phone only when the callcar_hasinfo flag
     * is set; otherwise callcarUser stays null until the info screen returns a user.
     */
    private void initUserInfoFromPreference() {
        if (CallCarLogic.getInstance().getRequest().getPreference().takeBoolean("callcar_hasinfo")) {
            callcarUser = new CallcarUser();
            callcarUser.setUsername(CallCarLogic.getInstance().getRequest().getPreference().takeString("callcar_name"));
            callcarUser.setGender(CallCarLogic.getInstance().getRequest().getPreference().takeInt("callcar_sex"));
            callcarUser.setPhone(CallCarLogic.getInstance().getRequest().getPreference().takeString("callcar_mobile"));
            showPersonMessage(callcarUser);
        }
    }


    /**
     * Before any user info has been saved, opens the info screen with callAfterInfo set, so that
     * its result performs the click again and places the call. Once info exists, it submits
     * directly through onCalling.
     */
    @OnClick(R.id.btn_callcar)
    public void onClickCallCar() {
        boolean isFirst = CallCarLogic.getInstance().getRequest().getPreference().takeBoolean("callcar_hasinfo");
        if (!isFirst) {
            Intent intent = new Intent(CallCarMainActivity.this, CallCarFirstActivity.class);
            callAfterInfo = true;
            startActivityForResult(intent, 102);
        } else {
            onCalling();
        }
    }


    @OnClick(R.id.img_gotomylocation)
    public void onClickGoToMyLocation() {
        CallCarLogic.getInstance().goToMyLocation();
    }

    /**
     * Request code 100 marks the result as the pickup point in onActivityResult.
     */
    @OnClick(R.id.view_start_location)
    public void onClickStartLocation() {
        Intent intent = new Intent(this, SearchDestinationActivity.class);
        intent.putExtra("title", "请输入出发点");
        intent.putExtra("hint", "出发点");
        startActivityForResult(intent, 100);
    }


    /**
     * Request code 101 marks the result as the destination in onActivityResult.
     */
    @OnClick(R.id.view_end_location)
    public void onClickEndLocation() {
        Intent intent = new Intent(this, SearchDestinationActivity.class);
        intent.putExtra("title", "请输入目的地");
        intent.putExtra("hint", "目的地");
        startActivityForResult(intent, 101);
    }


    /**
     * Setting the poll gate makes any poll tick already queued on the UI thread skip its request
     * after the map is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        isSucess = true;
        if (callCarTimer != null) {
            callCarTimer.cancel();
        }
    }

    /**
     * The request code decides what the result means: 101 is the destination, 100 the pickup
     * point, 102 user info. A result that is not RESULT_OK changes nothing. Missing coordinates
     * read as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                endLocationInfo = new CallCarRequest.LocationInfo();

                double lng = data.getDoubleExtra("lng", 0);
                double lat = data.getDoubleExtra("lat", 0);
                String des = data.getStringExtra("des");
                endLocationInfo.latitude = lat;
                endLocationInfo.longtitude = lng;
                // An empty description is shown and sent as the unknown-place text rather than as
                // a blank.
                if (des.equals("")) {
                    text_destination_callcar.setText("未知位置");
                    endLocationInfo.placedesc = "未知位置";
                } else {
                    text_destination_callcar.setText(des);
                    endLocationInfo.placedesc = des;
                }

                // Places the destination marker and enables calling, since both ends are now
                // known.
                CallCarLogic.getInstance().addDestinationOnMap(lat, lng);

                enableComfirmButton(btn_callcar, true, "呼叫出租车");


            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                startLocationInfo = new CallCarRequest.LocationInfo();
                double lng = data.getDoubleExtra("lng", 0);
                double lat = data.getDoubleExtra("lat", 0);
                String des = data.getStringExtra("des");
                startLocationInfo.latitude = lat;
                startLocationInfo.longtitude = lng;
                if (des.equals("")) {
                    text_startlocation.setText("未知位置");
                    startLocationInfo.placedesc = "未知位置";
                } else {
                    text_startlocation.setText(des);
                    startLocationInfo.placedesc = des;
                }

                // A new pickup point moves the start marker and restarts the nearby-taxi search
                // around it.
                refreshNearByTaxiLocation();
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                CallcarUser temp = (CallcarUser) data.getSerializableExtra("userinfo");
                if (temp != null) {
                    callcarUser = temp;
                    showPersonMessage(callcarUser);

                    // Once the flag is saved, later taps of the call button go straight to
                    // onCalling, and the next onCreate restores the user through
                    // initUserInfoFromPreference.
                    CallCarLogic.getInstance().getRequest().getPreference().saveBoolean("callcar_hasinfo", true);
                    CallCarLogic.getInstance().getRequest().getPreference().saveString("callcar_name", callcarUser.getUsername());

                    CallCarLogic.getInstance().getRequest().getPreference().saveInt("callcar_sex", callcarUser.getGender());
                    CallCarLogic.getInstance().getRequest().getPreference().saveString("callcar_mobile", callcarUser.getPhone());
                }
                // Fires whatever click handler the button has now. After info is first saved, this
                // places the call without a second tap. Only done when the call button opened the
                // info screen.
                if (callAfterInfo) {
                    callAfterInfo = false;
                    btn_callcar.performClick();
                }
            }
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    //刷新附近出租车
    public synchronized void refreshNearByTaxiLocation() {
        // Needs startLocationInfo to be set. It is synchronized so that calls from the location
        // callback and from UI events do not interleave the marker update and the loop start.
        double latitude = startLocationInfo.latitude;
        double longtitude = startLocationInfo.longtitude;

        CallCarLogic.getInstance().addStartLoctionOnMap(latitude, longtitude);
        refreshNearByTaxi.start();
    }


    /**
     * A disabled button gets a grey color background and an enabled one gets the login button
     * drawable; the text is set in both cases.
     */
    private void enableComfirmButton(Button button, boolean isEnable, String message) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        } else {
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }


    /********************************提示信息***********************************/

    public void showMessage(String message) {
        // showMessage replaces the status text, while showAddedMessage and showExtendMessage
        // append to it; for example "A" plus "B" gives "AB" and "A B" respectively.
        view_stateinfo.setVisibility(View.VISIBLE);
        text_state.setText(message);
    }

    public void showAddedMessage(String message) {
        view_stateinfo.setVisibility(View.VISIBLE);
        text_state.setText(text_state.getText().toString() + message);
    }

    public void showPersonMessage(String message) {
        text_currentName.setVisibility(View.VISIBLE);
        text_currentName.setText(message);
    }

    /**
     * Gender 0 appends the title for men; any other value appends the title for women.
     */
    public void showPersonMessage(CallcarUser callcarUser) {
        if (callcarUser.getGender() == 0) {
            showPersonMessage(callcarUser.getUsername() + "先生");
        } else {
            showPersonMessage(callcarUser.getUsername() + "女士");
        }
    }

    public void showExtendMessage(String message) {
        view_stateinfo.setVisibility(View.VISIBLE);
        text_state.setText(text_state.getText().toString() + " " + message);
    }

    /********************************提示信息***********************************/

    public void onCalling() {
        // Both ends are required. Each missing one shows a toast and stops before any state or UI
        // is changed.
        if (startLocationInfo == null) {
            BaiduMapApplication.getInstance().showToastMessage("请输入起点");
            return;
        }
        if (endLocationInfo == null) {
            BaiduMapApplication.getInstance().showToastMessage("请输入终点");
            return;
        }


        navigationBarView.showProgressBar();
        navigationBarView.changeTitleContent("正在提交订单");

        // The button becomes a cancel button before the request is sent, so the user can cancel
        // while the submit is still pending; this listener replaces the one ButterKnife attached.
        enableComfirmButton(btn_callcar, true, "取消");
        btn_callcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCanceled();
            }
        });

        isCanceled = false;

        CallCarLogic.getInstance().getRequest().makeSubmitOrderRequest(callcarUser, startLocationInfo, endLocationInfo, new CallCarRequest.CallTaxiCallBack() {

            @Override
            public void onSucess(TaxiOrder currentOrder) {
                // If the user cancelled while the submit was pending, the order that just came
                // back is cancelled at once and never stored in tempOrder.
                if (isCanceled) {
                    cancelOrder(currentOrder);
                } else {
                    tempOrder = currentOrder;
                    navigationBarView.changeTitleContent("正在预约车辆");

                    onSucessed(currentOrder);
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                // Errors are shown only when the user has not already cancelled.
                if (!isCanceled) {
                    ViewUtils.showDialogMessage(CallCarMainActivity.this, errorInfo);
                }
            }

            @Override
            public void onFinally() {
            }
        });
    }

    /**
     * Stops polling, closes the poll gate and disables the button during the cancel. When an order
     * exists, the cancel request's callback restores the screen; when the submit has not returned
     * yet, the screen is restored here and the call handler is put back.
     */
    public void onCanceled() {
        stopPushTaxiOrder();
        isSucess = true;
        navigationBarView.changeTitleContent("正在取消");
        enableComfirmButton(btn_callcar, false, "取消");
        isCanceled = true;
        if (tempOrder != null) {
            cancelOrder(tempOrder);
        } else {
            navigationBarView.dismissProgressBar();
            navigationBarView.returnTitleContent();
            setCallCarInfo();
            btn_callcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCallCar();
                }
            });
        }
    }

    /**
     * Chooses the button state from the nearby-car count. With zero cars and no order being
     * polled, the button is disabled and the status bar hidden. With cars, the button is enabled
     * only when a destination is set; for example, with 3 cars the status shows "附近有3辆待调车", even
     * while an order is being polled.
     */
    public void setCallCarInfo() {
        if (CallCarLogic.getInstance().getCurrentCarNumber() == 0) {
            if (callCarTimer == null) {
                enableComfirmButton(btn_callcar, false, "附近暂时无车可用");
                view_stateinfo.setVisibility(View.GONE);
            }
        } else {

            if (callCarTimer == null) {
                //下单过程中不改变按钮状态，不影响下单流程
                if (endLocationInfo != null) {
                    enableComfirmButton(btn_callcar, true, "呼叫出租车");
                } else {
                    enableComfirmButton(btn_callcar, false, "呼叫出租车");
                }
            }
            view_stateinfo.setVisibility(View.VISIBLE);
            showMessage("附近有" + CallCarLogic.getInstance().getCurrentCarNumber() + "辆待调车");
        }
    }


    /**
     * Polls the order status on a new Timer, first after 1000 ms and then every 3000 ms. Each tick
     * switches to the UI thread and sends a request only while isSucess is false. onRestart calls
     * this again for tempOrder.
     */
    public void onSucessed(final TaxiOrder currentOrder) {
        callCarTimer = new Timer();
        callCarTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSucess) {
                            CallCarLogic.getInstance().getRequest().makeOrderStateChangeRequest(currentOrder.getOrderId(), new CallCarRequest.OrderStatusCallBack() {
                                // A taxi has accepted: order polling stops, tracking of that taxi
                                // starts, the nearby search stops and the gate closes so that
                                // queued ticks do nothing. Then the user is told and alerted.
                                @Override
                                public void onSucess(CallCarRequest.TaxiInfo taxiInfo) {
                                    //1. 停止下单
                                    //2. 停止附近车辆的搜索。
                                    stopPushTaxiOrder();
                                    refreshOrderTaxiLocationOnMap();
                                    refreshNearByTaxi.stop();
                                    isSucess = true;
                                    ViewUtils.showDialogMessage(CallCarMainActivity.this, taxiInfo.taxiCarId + "已接单，请原地等待~");
                                    waitingForTaxi(taxiInfo);
                                    playSound();
                                }

                                @Override
                                public void onFailed(String errorInfo) {
                                }

                                @Override
                                public void onStatus(int index) {
                                    // Only statuses 3, 4 and 5 are handled, each with a dialog
                                    // whose button runs onCanceled; any other value is ignored.
                                    switch (index) {
                                        case 3:
                                            ViewUtils.showDialogMessage(CallCarMainActivity.this, "您的线路暂时无法供应", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    onCanceled();
                                                }
                                            });
                                            break;
                                        case 4:
                                            ViewUtils.showDialogMessage(CallCarMainActivity.this, "订单完成，请重新下单", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    onCanceled();
                                                }
                                            });
                                            break;
                                        case 5:
                                            ViewUtils.showDialogMessage(CallCarMainActivity.this, "无法供应，原因：放空", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    onCanceled();
                                                }
                                            });
                                            break;
                                    }
                                }

                                @Override
                                public void onAnswer(int num) {
                                    // A count of zero or less leaves the progress text as it is.
                                    if (num > 0)
                                        navigationBarView.showProgressBar("已通知" + num + "辆");
                                }
                            });

                        }
                    }
                });


            }
        }, 1000, 3000);

    }


    /**
     * Nulling the field marks polling as stopped for setCallCarInfo and onStop; the null check
     * lets this run when no timer exists.
     */
    public void stopPushTaxiOrder() {
        if (callCarTimer != null) callCarTimer.cancel();
        callCarTimer = null;
    }

    //等车
    private void waitingForTaxi(final CallCarRequest.TaxiInfo taxiInfo) {
        // Turns the call button into a "view order" button that reopens a single DialogPlus
        // holding the order and taxi details. It reads tempOrder and callcarUser, so both must be
        // set by the time a taxi accepts.
        enableComfirmButton(btn_callcar, true, "查看订单");
        view_stateinfo.setVisibility(View.VISIBLE);
        showMessage("请留意车牌号" + taxiInfo.taxiCarId + "哦~");
        navigationBarView.changeTitleContent(taxiInfo.taxiCarId);
        final DialogPlus dialogPlus = ViewUtils.getCunstomDialogPlus(CallCarMainActivity.this, R.layout.layout_orderinfo);

        View view = dialogPlus.getHolderView();
        TextView text_taxi_phone = (TextView) view.findViewById(R.id.text_taxi_phone);
        text_taxi_phone.setText(taxiInfo.taxiPhone);

        view.findViewById(R.id.text_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                onCanceled();
            }
        });

        view.findViewById(R.id.view_calltaxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call to the taxi's number directly instead of opening the
                // dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + taxiInfo.taxiPhone));
                startActivity(intent);
            }
        });

        TextView tvContent1 = (TextView) view.findViewById(R.id.content1);
        // The order id is cast to int so it is shown as a whole number.
        tvContent1.setText((int) tempOrder.getOrderId() + "");

        TextView tvContent2 = (TextView) view.findViewById(R.id.content2);
        tvContent2.setText(tempOrder.getPickupPlace());

        TextView tvContent3 = (TextView) view.findViewById(R.id.content3);
        tvContent3.setText(tempOrder.getDestination());

        TextView tvContent4 = (TextView) view.findViewById(R.id.content4);
        // Uses the same gender rule as showPersonMessage.
        if (callcarUser.getGender() == 0) {
            tvContent4.setText(callcarUser.getUsername() + "先生");
        } else {
            tvContent4.setText(callcarUser.getUsername() + "女士");
        }

        TextView tvContent5 = (TextView) view.findViewById(R.id.content5);
        tvContent5.setText(callcarUser.getPhone());

        TextView tvContent6 = (TextView) view.findViewById(R.id.content6);
        tvContent6.setText(tempOrder.getWaitedCarTime());

        TextView tvContent7 = (TextView) view.findViewById(R.id.content7);
        tvContent7.setText("在路上");

        TextView tvContent8 = (TextView) view.findViewById(R.id.content8);
        tvContent8.setText(taxiInfo.taxiCarId);

        TextView tvContent9 = (TextView) view.findViewById(R.id.content9);
        tvContent9.setText(taxiInfo.taxiTime);

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        // From now on a tap on the button reopens the order dialog instead of cancelling.
        btn_callcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.show();
            }
        });
    }

    //刷新地图上赶来的车的位置
    public void refreshOrderTaxiLocationOnMap() {
        // Starts only when no tracking timer exists, so repeated calls do not stack timers. It
        // clears the old taxi marker, then every 3000 ms, starting at once, asks where the taxi
        // is: it moves the marker on success and removes it when the order reports it was
        // cancelled.
        if (refreshCar == null) {
            CallCarLogic.getInstance().clearTaxiMarker();
            refreshCar = new Timer();
            refreshCar.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tempOrder is set to null once a cancel succeeds, so a tick that lands
                            // after that skips the request.
                            if (tempOrder != null) {
                                CallCarLogic.getInstance().getRequest().makeCarStateChangeRequest((int) tempOrder.getOrderId(),
                                        new CallCarRequest.TaxiStatusChangedCallBack() {
                                            @Override
                                            public void onSucess(double latitude, double longtitude) {
                                                CallCarLogic.getInstance().refreshTaxiCar(latitude, longtitude);
                                            }

                                            @Override
                                            public void onFailed(String errorInfo) {

                                            }

                                            @Override
                                            public void onCancelled() {
                                                CallCarLogic.getInstance().clearTaxiMarker();
                                            }
                                        });
                            }
                        }
                    });

                }
            }, 0, 3000);
        }
    }

    /**
     * Nulling the field lets refreshOrderTaxiLocationOnMap start tracking again and lets onStop
     * see that tracking is off.
     */
    public void stopRefreshOrderTaxiLocationOnMap() {
        if (refreshCar != null) {
            refreshCar.cancel();
        }
        refreshCar = null;

    }

    public void cancelOrder(TaxiOrder currentOrder) {
        cancelOrder(currentOrder, null);
    }

    /**
     * The order id goes through Double.intValue before becoming a string, so it is sent as a whole
     * number. The optional listener runs only after a successful cancel; showCancelDialog uses it
     * to close the screen.
     */
    public void cancelOrder(TaxiOrder currentOrder, final View.OnClickListener listener) {
        final String orderid = String.valueOf(Double.valueOf(currentOrder.getOrderId()).intValue());
        CallCarLogic.getInstance().getRequest().makeCancelOrderRequest(orderid, new HomeKeepingRequest.SimpleCallback() {
            @Override
            public void onSucessed() {
                // Back to the state before ordering: the taxi tracking stops, the nearby search
                // restarts and the call handler comes back.
                // The poll gate is cleared only once the request returns, so polls queued before
                // the cancel stay void and the timer of a later order is not blocked.
                isSucess = false;
                tempOrder = null;
                stopRefreshOrderTaxiLocationOnMap();
                refreshNearByTaxiLocation();
                navigationBarView.dismissProgressBar();
                navigationBarView.returnTitleContent();
                setCallCarInfo();
                btn_callcar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCallCar();
                    }
                });
                ViewUtils.showDialogMessage(CallCarMainActivity.this, "本次招车已取消");
                if (listener != null) {
                    listener.onClick(null);
                }
            }

            @Override
            public void onFailed() {
                // The gate is cleared here as well. When the user asked for the cancel and the
                // order still exists, the button is enabled again with the label that matches its
                // current listener: "查看订单" while a taxi is being tracked, otherwise "取消".
                isSucess = false;
                if (isCanceled && tempOrder != null) {
                    enableComfirmButton(btn_callcar, true, refreshCar != null ? "查看订单" : "取消");
                }
                ViewUtils.showDialogMessage(CallCarMainActivity.this, "订单" + orderid + "取消失败");
            }
        });
    }


    /**
     * With an order in progress, Back opens the cancel dialog and consumes the event; otherwise
     * the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && tempOrder != null) {
            showCancelDialog();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    /**
     * Position 0 cancels tempOrder and closes the screen only after the cancel succeeds; position
     * 1 just closes the dialog. Callers open it only when tempOrder is set.
     */
    public void showCancelDialog() {
        AlertView alertView = new AlertView(null, "有一订单正在处理哦~", null, new String[]{"取消", "好"},
                null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        cancelOrder(tempOrder, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        break;
                    case 1:
                        break;
                }
            }
        });
        alertView.show();
    }


    /**
     * Vibrates, then plays the success sound on a new MediaPlayer that releases itself when
     * playback completes.
     */
    public void playSound() {
        // 声明一个振动器对象
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 让手机震动1000ms
        vibrator.vibrate(1000);
        MediaPlayer mp = MediaPlayer.create(CallCarMainActivity.this, R.raw.sucess);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Records which order timers were running before stopping them, because stopping them nulls
     * both fields. The nearby loop is stopped as well.
     */
    @Override
    protected void onStop() {
        super.onStop();
        wasPollingOrder = callCarTimer != null;
        wasTrackingTaxi = refreshCar != null;
        refreshNearByTaxi.stop();
        stopRefreshOrderTaxiLocationOnMap();
        stopPushTaxiOrder();
    }

    /**
     * Starts again the timers that onStop stopped.
     */
    @Override
    protected void onRestart() {
        // Taxi tracking takes precedence over the nearby search, since the search was stopped when
        // the taxi accepted. The nearby search restarts only if a pickup point is known, and order
        // polling resumes for tempOrder if it was running.
        super.onRestart();
        if (wasTrackingTaxi) {
            refreshOrderTaxiLocationOnMap();
        } else if (startLocationInfo != null) {
            refreshNearByTaxiLocation();
        }
        if (wasPollingOrder) {
            onSucessed(tempOrder);
        }
    }
}
