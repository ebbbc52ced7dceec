/*
 * Shows an order for confirmation: it loads the products, totals and delivery address, lets the
 * user pick an address and a payment mode, then either opens a payment screen or submits the order
 * directly. onCreate builds the navigation bar, a horizontal product list and two controllers,
 * registers their listeners and starts the load. The loaded orderItem, addressEntity and
 * currentSelectedId are shared state that the load callback, onActivityResult and comfirmOrder all
 * read or write. isOnlinePay, toggled by the two payment views, picks which branch comfirmOrder
 * takes.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.OrderCommitController;
import com.sybevio.sshmt.newadded.controllers.OrderViewController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.order.AddressListItem;
import com.sybevio.sshmt.newadded.model.order.OrderItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressManagerActivity;
import com.sybevio.sshmt.newadded.view.adapter.OrderGoodsAdapter;
import com.sybevio.sshmt.ui.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

public class OrderViewerActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.recyclerview_good_list)
    RecyclerView recyclerview_good_list;
    @Bind(R.id.text_default)
    TextView text_default;

    @Bind(R.id.text_goods_total)
    TextView text_goods_total;
    @Bind(R.id.text_price)
    TextView text_price;

    @Bind(R.id.view_online_pay)
    View view_online_pay;
    @Bind(R.id.view_pay_with_no_money)
    View view_pay_with_no_money;
    @Bind(R.id.view_address_empty)
    View view_address_empty;

    @Bind(R.id.text_name)
    TextView textName;

    @Bind(R.id.text_phone)
    TextView textPhone;
    @Bind(R.id.text_address)
    TextView textAddress;
    @Bind(R.id.btn_comfirm_order)
    Button btnComfirmOrder;
    NaviBarBuilder navigationBarView;

    private OrderViewController orderViewController;
    private OrderGoodsAdapter orderGoodsAdapter;
    private OrderCommitController orderCommitController;
    /**
     * Address from the loaded order, null until a load succeeds; comfirmOrder checks its station,
     * and onActivityResult copies a picked station into it.
     */
    private OrderItem.BodyEntity.DataEntity.AddressEntity addressEntity;
    /**
     * Starts true, so online payment is the choice until payNoMoney runs.
     */
    private boolean isOnlinePay = true;
    /**
     * Id of the chosen address; -1 means none, which blocks comfirmOrder and makes clickAddress
     * send no preselection.
     */
    private int currentSelectedId = -1;
    @Bind(R.id.text_total_quantity)
    TextView text_total_quantity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_viewer);
        // Must follow setContentView so the bound views exist; navi_container is used right after.
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("确认订单");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderViewController = new OrderViewController();
        orderGoodsAdapter = new OrderGoodsAdapter(OrderViewerActivity.this);
        orderCommitController = new OrderCommitController();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderViewerActivity.this);
        // Horizontal, so the products scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_good_list.setLayoutManager(linearLayoutManager);
        recyclerview_good_list.setAdapter(orderGoodsAdapter);


        // Only the single-argument onSucess and onFailed act; the requestCode overload and
        // onFinally are left empty.
        orderViewController.addListeners(new Controller.Listener<OrderItem>() {
            @Override
            public void onSucess(int requestCode, OrderItem result) {

            }

            @Override
            public void onSucess(final OrderItem result) {
                // runOnUiThread makes the view updates run on the main thread whichever thread
                // delivers the result, and runs them at once if already there.
                OrderViewerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any body code other than 1000 goes to onFailed, whose dialog closes the
                        // screen when clicked.
                        if (result.getBody().getCode() != 1000) {
                            String message = result.getBody().getMessage();
                            onFailed(message);
                        } else {
                            // Kept for comfirmOrder, which passes it to OrderPayActivity; while it
                            // is null the online branch does nothing.
                            orderItem = result;
                            addressEntity = result.getBody().getData().getAddress();
                            // A null id means no address on file: the placeholder is shown and
                            // currentSelectedId stays -1.
                            if (addressEntity.getAddress_id() == null) {
                                view_address_empty.setVisibility(View.VISIBLE);
                            } else {
                                view_address_empty.setVisibility(View.GONE);
                                textName.setText(addressEntity.getFirstname());
                                textPhone.setText(addressEntity.getPhone());
                                if (TextUtils.isEmpty(addressEntity.getStation())) {
                                    textAddress.setText("请添加服务站地址");
                                } else {
                                    textAddress.setText(addressEntity.getStation());
                                }
                                // Parses the string id, so "37" gives 37 and enables comfirmOrder;
                                // a non-numeric id throws NumberFormatException here.
                                currentSelectedId = Integer.valueOf(addressEntity.getAddress_id());
                            }

                            // Goods total and price both show getTotal; appending "" hands setText
                            // a string rather than a number.
                            text_goods_total.setText(result.getBody().getData().getTotal()+"");
                            text_total_quantity.setText(result.getBody().getData().getNum() + "");
                            text_price.setText(result.getBody().getData().getTotal() + "");
                            orderGoodsAdapter.addAddressEntities(result.getBody().getData().getProduct());
                        }

                    }
                });

            }

            @Override
            public void onFailed(String message) {
                final String mess = message;
                OrderViewerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(
                                OrderViewerActivity.this,
                                mess,
                                new View.OnClickListener() {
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

            }
        });
        // onProgress shows the bar's spinner and onFinally hides it, bracketing each commit
        // request.
        orderCommitController.addListeners(new ProcessController.ProcessListener<SimpleItem>() {
            @Override
            public void onProgress() {
                OrderViewerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.showProgressBar();
                    }
                });

            }

            @Override
            public void onSucess(int requestCode, SimpleItem result) {

            }

            @Override
            public void onSucess(final SimpleItem result) {
                OrderViewerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1000 moves on: a toast, the order list opens and this screen
                        // finishes; other codes give no feedback here.
                        if (result.getBody().getCode() == 1000) {
                            BaiduMapApplication.getInstance().showToastMessage("订单已经成功提交");
                            startActivity(new Intent(OrderViewerActivity.this, OrderListActivity.class));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                final String mess = message;
                OrderViewerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaiduMapApplication.getInstance().showToastMessage(mess);
                    }
                });
            }

            @Override
            public void onFinally() {
                OrderViewerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });
            }
        });
        // Both listeners are added before this call, so they are in place when the load reports
        // back.
        orderViewController.execute(0);
    }
    /**
     * Set only by a successful load.
     */
    private OrderItem orderItem;

    @OnClick(R.id.view_address)
    public void clickAddress() {
        Intent intent = new Intent(OrderViewerActivity.this, AddressManagerActivity.class);
        if (currentSelectedId!=-1){
            intent.putExtra("currentSelectedId",currentSelectedId);
        }
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.btn_comfirm_order)
    public void comfirmOrder() {
        if (currentSelectedId == -1) {
            BaiduMapApplication.getInstance().showToastMessage("请先添加收货地址哦~");
            return;
        } else {
            if (addressEntity == null || TextUtils.isEmpty(addressEntity.getStation())) {
                BaiduMapApplication.getInstance().showToastMessage("请先添加服务站地址哦~");
                return;
            }
        }
        if (isOnlinePay) {
            if (orderItem != null) {
                Intent intent = new Intent(OrderViewerActivity.this, OrderPayActivity.class);
                intent.putExtra("orderItem", orderItem);
                intent.putExtra("currentSelectedId",currentSelectedId);
                // This screen stays open; the payment screen receives the whole order and the
                // address id.
                startActivity(intent);
            }

        } else {
            // Commits at once with PAY_WITH_NO_MONEY and the id, as a string, passed through
            // Utils.getMessage; the commit listener handles the outcome.
            orderCommitController.execute(OrderCommitController.PAY_WITH_NO_MONEY, Utils.getMessage(currentSelectedId + ""));
        }
    }

    @OnClick(R.id.view_online_pay)
    public void payOnline() {
        isOnlinePay = true;
        view_online_pay.setBackgroundResource(R.drawable.bg_selected);
        view_pay_with_no_money.setBackgroundResource(R.drawable.style_border_color);
    }

    @OnClick(R.id.view_pay_with_no_money)
    public void payNoMoney() {
        isOnlinePay = false;
        view_pay_with_no_money.setBackgroundResource(R.drawable.bg_selected);
        view_online_pay.setBackgroundResource(R.drawable.style_border_color);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            AddressListItem.BodyEntity.DataEntity.AddressEntity addressEntity = (AddressListItem.BodyEntity.DataEntity.AddressEntity) data.getSerializableExtra("data");
            if (addressEntity != null) {
                view_address_empty.setVisibility(View.GONE);
                textName.setText(addressEntity.getFirstname());
                if (!TextUtils.isEmpty(addressEntity.getStation())) {
                    textAddress.setText(addressEntity.getStation());
                } else {
                    textAddress.setText("请添加服务站地址");
                }
                textPhone.setText(addressEntity.getPhone());
                currentSelectedId = addressEntity.getAddress_id();
                // The local above shadows the field; comfirmOrder checks the field's station, so it
                // takes the picked one.
                if (this.addressEntity != null) {
                    this.addressEntity.setStation(addressEntity.getStation());
                }
                if(addressEntity.isIs_defualt()){
                    text_default.setVisibility(View.VISIBLE);
                }else{
                    text_default.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
