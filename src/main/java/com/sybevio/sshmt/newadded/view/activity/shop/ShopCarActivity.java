/*
 * Shows the shopping cart as a pull-to-refresh list, with an edit mode for deleting items, a
 * select-all toggle, a price line and a checkout button. ShopcarRefreshController is run with code
 * 101 to load the cart and with 103 plus item keys on delete. ShopCarGoodSelectedController is run
 * with 102 or 103 from the select-all toggle. Both report through ProcessListener callbacks that
 * hop to the UI thread. Each successful load rebuilds the list adapter, re-registers the selection
 * listener and restores the scroll position. The cart loads on create, on each pull, and on any OK
 * result from another screen.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.controllers.ShopCarGoodSelectedController;
import com.sybevio.sshmt.newadded.controllers.ShopcarRefreshController;
import com.sybevio.sshmt.newadded.model.order.NotSelectedItem;
import com.sybevio.sshmt.newadded.model.order.ShopListItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderViewerActivity;
import com.sybevio.sshmt.newadded.view.adapter.ShopListItemAdapterNew;
import com.sybevio.sshmt.newadded.view.viewcomponent.header.RentalsSunHeaderView;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends BaseActivity {
    /**
     * The navigation bar is built in code and added into navi_container, not taken from the
     * layout.
     */
    NaviBarBuilder navigationBarView;
    @Bind(R.id.btn_delete)
    Button btn_delete;//删除button
    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.text_price)
    TextView text_price; //价格

    @Bind(R.id.imgview_selected)
    ImageView imgview_selected;//全部按钮
    @Bind(R.id.material_style_ptr_frame)
    PtrFrameLayout frame;
    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.view_no_good)
    View view_no_good;
    /**
     * Replaced on every successful load, so a reference taken earlier can point to an adapter no
     * longer on the list.
     */
    private ShopListItemAdapterNew adapter;

    private ShopcarRefreshController controller;
    private ShopCarGoodSelectedController selectedController;

    /**
     * Products from the last successful load; null until then. Checkout reads it to refuse an
     * empty cart.
     */
    private List<ShopListItem.BodyEntity.DataEntity.ProductsEntity> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        ButterKnife.bind(this);
        controller = new ShopcarRefreshController();
        selectedController = new ShopCarGoodSelectedController();
        // This first adapter is never set on the list. It only gives select-all, edit and delete
        // an adapter to use before the first load arrives.
        adapter = new ShopListItemAdapterNew(this, controller, selectedController);
        RentalsSunHeaderView header = new RentalsSunHeaderView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // header content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dip2px(this, 15), 0, ViewUtils.dip2px(this, 10));
        header.setUp(frame);
        frame.setLoadingMinTime(1000);
        frame.setDurationToCloseHeader(1500);
        frame.setHeaderView(header);
        // The header is both the frame's header view and a UI handler, so it follows the pull and
        // refresh states.
        frame.addPtrUIHandler(header);
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content is already scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                controller.execute(101);
            }
        });
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("购物车").buildRightView().buildSideText("编辑");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-side text toggles edit mode. The delete button's visibility serves as the
        // edit-mode flag, and the adapter is told each change.
        navigationBarView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_delete.getVisibility() == View.GONE) {
                    btn_delete.setVisibility(View.VISIBLE);
                    adapter.setIsEditMode(true);
                } else {
                    btn_delete.setVisibility(View.GONE);
                    adapter.setIsEditMode(false);

                }
            }
        });
        // This listener ignores requestCode, so every successful ShopListItem result from the
        // controller redraws the cart, whatever request produced it.
        controller.addListeners(new ProcessController.ProcessListener<ShopListItem>() {
            @Override
            public void onSucess(int requestCode, final ShopListItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // lists is replaced here even when it comes back empty, which is what
                        // makes checkout refuse an empty cart.
                        lists = result.getBody().getData().getProducts();
                        if (lists != null) {
                            if (lists.size() != 0) {
                                view_no_good.setVisibility(View.GONE);
                                frame.setVisibility(View.VISIBLE);
                                // Earlier listeners are removed first; otherwise each load would
                                // add one more, and every selection result would run them all.
                                selectedController.removeAllListeners();
                                selectedController.addListeners(new ProcessController.ProcessListener<NotSelectedItem>() {
                                    @Override
                                    public void onSucess(int requestCode, final NotSelectedItem result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                text_price.setText(result.getBody().getData().getTotal()+"");
                                                // An empty key list in the selection result is read
                                                // as every item selected.
                                                if (result.getBody().getData().getKey().size() == 0) {
                                                    isSeletedAll = true;
                                                    imgview_selected.setImageResource(R.drawable.icon_seleted_all_shopcar);
                                                }else{
                                                    isSeletedAll = false;
                                                    imgview_selected.setImageResource(R.drawable.icon_deselected_all_shpcar);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onSucess(NotSelectedItem result) {

                                    }

                                    @Override
                                    public void onFailed(String message) {

                                    }

                                    @Override
                                    public void onFinally() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getLoadingView().dismiss();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getLoadingView().showForever();
                                            }
                                        });
                                    }
                                });
                                // setAdapter resets scrolling, so the first visible row and its
                                // pixel offset are saved first. For example, index 3 with top -20
                                // puts row 3 back 20 pixels above the list's top edge.
                                int index = listview.getFirstVisiblePosition();
                                View v = listview.getChildAt(0);
                                int top = (v == null) ? 0 : v.getTop();
                                adapter = new ShopListItemAdapterNew(ShopCarActivity.this, controller, selectedController);
                                listview.setAdapter(adapter);
                                adapter.addData(lists);
                                listview.setSelectionFromTop(index, top); //定位到指定数据位置
                                // The price line is set from the load result's totals text; later
                                // selection results overwrite it with their total.
                                text_price.setText("" + result.getBody().getData().getTotals().getText());

                            } else {
                                // An empty cart gets an empty adapter too, so edit, select-all and
                                // delete have one to work on.
                                adapter = new ShopListItemAdapterNew(ShopCarActivity.this, controller, selectedController);
                                // An empty cart shows the no-goods view and hides the refreshable
                                // list.
                                view_no_good.setVisibility(View.VISIBLE);
                                frame.setVisibility(View.GONE);
                            }
                            // Runs for both empty and non-empty carts. Any item with status false
                            // turns select-all off. If every item has status true, the flag and
                            // icon keep their earlier state.
                            for (ShopListItem.BodyEntity.DataEntity.ProductsEntity temp : lists) {
                                if (!temp.isStatus()) {
                                    imgview_selected.setImageResource(R.drawable.icon_deselected_all_shpcar);
                                    isSeletedAll = false;
                                    break;
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onSucess(ShopListItem result) {


            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // refreshComplete is needed only when a pull started the request; plain
                        // loads just dismiss the loading view.
                        if (frame.isRefreshing()) {
                            frame.refreshComplete();
                        }
                        getLoadingView().dismiss();

                    }
                });

            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().showForever();

                    }
                });

            }
        });
        // The first load is triggered only after all listeners are registered, so its callbacks
        // are not missed.
        controller.execute(101);
    }

    @OnClick(R.id.btn_addto_shopcar)
    public void clickToAddToShopCar() {
        // Checkout is refused when the cart is empty.
        if (lists == null || lists.size() == 0) {
            BaiduMapApplication.getInstance().showToastMessage("请先添加商品");
        } else {
            Intent intent = new Intent(this, OrderViewerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Set both by the user's toggle and by load and selection results. The icon is updated only
     * when results arrive, not on click.
     */
    private boolean isSeletedAll = false;


    @OnClick(R.id.view_select_all)
    public void clickToSelectAll() {
        // The flag flips first: turning off sends 103 and turning on sends 102. With an empty
        // adapter the flag still flips, but no request is sent.
        if (isSeletedAll) {
            isSeletedAll = false;
            if (adapter.size() != 0) {
                selectedController.execute(103, Message.obtain());
            }
        } else {
            isSeletedAll = true;
            if (adapter.size() != 0) {
                selectedController.execute(102, Message.obtain());
            }
        }


    }

    @OnClick(R.id.btn_delete)
    public void clickDeleteButton() {
        // Pressing delete always leaves edit mode, even when no items are marked.
        btn_delete.setVisibility(View.GONE);
        adapter.setIsEditMode(false);
        List<String> deleteList = new ArrayList<String>();
        for (ShopListItem.BodyEntity.DataEntity.ProductsEntity temp : adapter.getData()) {
            if (temp.isNeedDelete()) {
                // Each key is wrapped in literal double quotes; for example, key abc is added as
                // the seven-character string "abc" with its quote marks.
                deleteList.add("\"" + temp.getKey() + "\"");
            }
        }

        // When no items are marked, nothing is sent and the current adapter keeps its data.
        if (deleteList.size() != 0) {
            adapter.clear();
            Message message = Message.obtain();
            // The ArrayList is passed in the message's bundle under "data" as a Serializable.
            message.getData().putSerializable("data", (Serializable) deleteList);
            controller.execute(103, message);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the cart, whatever the request code.
        if (resultCode == RESULT_OK) {
            controller.execute(101);

        }
    }
}
