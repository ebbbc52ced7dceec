/*
 * Shows one paid order and keeps its QR code status current. onCreate binds the views, sizes the
 * QR image, builds the navigation bar and product list, then asks OrderDetailPayedController for
 * the order described by the intent's "data" extra. When that order arrives, the callback fills
 * the text views, stores the result in orderItem and marks the screen loaded. From then on a
 * LoopTask polls OrderQRController, but only while the activity is both loaded and resumed. Each
 * QR result updates the consumed or unconsumed state and reloads the QR image, and polling stops
 * sending requests once the code is reported as consumed.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.OrderDetailPayedController;
import com.sybevio.sshmt.newadded.controllers.OrderQRController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.order.OrderDetailPayedItem;
import com.sybevio.sshmt.newadded.model.order.QRItem;
import com.sybevio.sshmt.newadded.utils.looptask.LoopTask;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.OrderDetailPayedGoodListAdapter;
import com.sybevio.sshmt.newadded.Constants;

/**
 * 订单详情Activity
 *
 */
public class OrderDetailPayedActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.text_order_id)
    TextView textOrderId;
    @Bind(R.id.text_pay_type)
    TextView textPayType;
    @Bind(R.id.text_state)
    TextView textState;
    @Bind(R.id.text_name)
    TextView textName;
    @Bind(R.id.text_phone)
    TextView textPhone;

    @Bind(R.id.text_address)
    TextView textAddress;

    private OrderDetailPayedGoodListAdapter adapter;

    @Bind(R.id.recycleview_good_list)
    RecyclerView recycleviewGoodList;

    private OrderDetailPayedController controller;

    @Bind(R.id.text_qr_state)
    TextView text_qr_state;
    @Bind(R.id.img_qr)
    ImageView img_qr;
    @Bind(R.id.text_qr_time)
    TextView text_qr_time;
    @Bind(R.id.img_qr_used)
    ImageView img_qr_used;
    /**
     * Side length in pixels of the square QR image, set once in onCreate to 70% of the screen
     * width.
     */
    private int qrwidth;
    // 更新QRloopTask
    private LoopTask loopTask;
    /**
     * Fetches the QR status for the current order; its results drive isQrUsed and the QR views.
     */
    private OrderQRController orderQRController;

    /**
     * Becomes true once a QR result reports the code consumed. While it is true, the loop, the
     * refresh button and tapping the QR image all skip their requests.
     */
    private boolean isQrUsed=false;
    @Bind(R.id.text_order_time)
    TextView text_order_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_detail_payed);
        // Must follow setContentView so the bound ids exist in the layout; every @Bind field is
        // null until this call.
        ButterKnife.bind(this);
        // 计算二维码长款
        DisplayMetrics metric = new DisplayMetrics();
        {
            getWindowManager().getDefaultDisplay().getMetrics(metric);
        }
        // For example, a 1080-pixel-wide screen gives 1080 * 0.7 = 756, used as both the width and
        // the height of the QR image.
        qrwidth = (int) (metric.widthPixels * 0.7);
        // The task body is posted to the UI thread with runOnUiThread, so isQrUsed is read on the
        // same thread where the QR callback writes it.
        loopTask = new LoopTask(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isQrUsed) {
                            refreshQR();
                        }
                    }
                });

            }
        });
        // Sets the polling interval. The loop is not started here, only once the order has loaded
        // and the screen is resumed.
        loopTask.setPeriod(1500L);


        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("订单详情");
        navi_container.addView(navigationBarView.build());
        // The bar's left image acts as a back button and simply closes the activity.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new OrderDetailPayedGoodListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleviewGoodList.setLayoutManager(linearLayoutManager);
        recycleviewGoodList.setAdapter(adapter);
        // While a finger drags inside the list, the parent is told not to intercept the touch, so
        // a scrolling parent does not take over the gesture. Returning false leaves normal
        // handling to the RecyclerView.
        recycleviewGoodList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        controller = new OrderDetailPayedController();
        orderQRController=new OrderQRController();
        controller.addListeners(new ProcessController.ProcessListener<OrderDetailPayedItem>() {
            @Override
            public void onSucess(int requestCode, OrderDetailPayedItem result) {

            }

            @Override
            public void onSucess(final OrderDetailPayedItem result) {
                // orderItem is assigned before switching to the UI thread. refreshQR reads it for
                // the order id, so it must be set before any QR request is sent.
                orderItem=result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAddressEntities(result.getBody().getData().getProducts());
                        // The list gets a fixed height of 100dp per item; for example, 3 products
                        // give 300dp converted to pixels. This way every row shows at once inside
                        // the page instead of scrolling within the list.
                        recycleviewGoodList.getLayoutParams().height = ViewUtils.dip2px(OrderDetailPayedActivity.this, 100) * adapter.getItemCount();
                        OrderDetailPayedItem.BodyEntity.DataEntity.PaymentAddressEntity address = result.getBody().getData().getPayment_address();
                        textOrderId.setText(result.getBody().getData().getOrder_id());
                        textPayType.setText(result.getBody().getData().getPayment_method());
                        textName.setText(address.getFirstname());
                        textPhone.setText(address.getPhone());
                        textAddress.setText(address.getStation());
                        text_order_time.setText(result.getBody().getData().getDate_added());
                        // Together with isScreenResumed, this decides when polling starts:
                        // whichever comes second, load completion or onResume, starts the loop.
                        isLoaded=true;
                        if (isScreenResumed)
                            loopTask.start();
                    }
                });

            }



            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without the order there is nothing to show, so dismissing the message
                        // dialog closes the activity.
                        ViewUtils.showDialogMessage(OrderDetailPayedActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });

            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.showProgressBar();
                    }
                });

            }
        });
        // Handles QR status results. Its success branch runs on the UI thread, which also owns
        // isQrUsed.
        orderQRController.addListeners(new ProcessController.ProcessListener<QRItem>() {
            @Override
            public void onSucess(int requestCode, QRItem result) {

            }

            @Override
            public void onSucess(final QRItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result.getBody().getData().getExtract().equals("1")){
                            // RESULT_OK is set only on the first switch from unused to used, so
                            // the calling screen learns that the code was consumed.
                            // OrderListActivity reloads its list on that result.
                            if(!isQrUsed){
                                setResult(RESULT_OK);
                            }
                            isQrUsed=true;
                            text_qr_state.setText("已消费");
                            text_qr_time.setText("消费时间:"+result.getBody().getData().getExtract_time());
                            text_qr_time.setVisibility(View.VISIBLE);
                            img_qr_used.setVisibility(View.VISIBLE);
                        }else{
                            isQrUsed=false;
                            text_qr_state.setText("未消费");
                            img_qr_used.setVisibility(View.GONE);
                            text_qr_time.setVisibility(View.GONE);
                        }
                        // 加载二维码图片
                        ImageLoader.getInstance().loadImage(Constants.HOST_URL + "api/ordernew/QRcode&order_id="+orderItem.getBody().getData().getOrder_id(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The QR image is fetched again on every successful poll, using
                                // the order id from orderItem. On success the view is forced to a
                                // qrwidth-by-qrwidth square, for example 756 by 756 pixels, before
                                // the bitmap is shown. A failed or cancelled load leaves the
                                // previous image in place.
                                ViewGroup.LayoutParams layoutParams = img_qr.getLayoutParams();
                                layoutParams.width = qrwidth;
                                layoutParams.height = qrwidth;
                                img_qr.setImageBitmap(bitmap);
                                img_qr.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                });


            }

            // A failed QR request shows nothing; if the loop is running, its next tick simply asks
            // again.
            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinally() {

            }

            @Override
            public void onProgress() {
                getLoadingView().show(true);
            }
        });
        // The "data" extra is passed through Utils.getMessage to build the order-detail request,
        // sent with code 0.
        String data = getIntent().getStringExtra("data");
        controller.execute(0, Utils.getMessage(data));
    }

    private OrderDetailPayedItem orderItem;
    private boolean isLoaded=false;
    private boolean isScreenResumed=false;

    /**
     * Reads orderItem, so it only works once the order-detail request has succeeded.
     */
    private void refreshQR(){
        orderQRController.execute(0,Utils.getMessage(orderItem.getBody().getData().getOrder_id()));
    }

    @OnClick(R.id.view_refresh_qr)
    public void refreshQRButton(){
        // Manual refresh from the refresh button; does nothing once the code is consumed.
        if (!isQrUsed)
            refreshQR();
    }
    @OnClick(R.id.view_qr)
    public void refreshViewQr(){
        if (!isQrUsed)
            refreshQR();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreenResumed=true;
        // Starts polling only if the order is already loaded; otherwise the order-detail success
        // callback starts it.
        if(isLoaded)
            loopTask.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isScreenResumed=false;
        // Polling stops whenever the activity leaves the foreground and restarts in onResume.
        loopTask.stop();
    }
}
