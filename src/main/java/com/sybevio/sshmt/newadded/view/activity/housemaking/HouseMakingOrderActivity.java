/*
 * Shows a paged list of housekeeping orders with pull-to-refresh and load-more, where every fetch
 * goes through refresh(). refresh() requests the page held in index and then advances it, and
 * results are appended to the adapter. Pull-to-refresh first resets index to 1 and empties the
 * adapter, while load-more just continues from the current index.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.HouseMakingOrderAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayout;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.TopTipView;

import java.util.List;

/**家政订单
 */

public class HouseMakingOrderActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.refreshlayoutplus)
    RefreshLayoutPlus refreshlayoutplus;
    HouseMakingOrderAdapter houseMakingOrderAdapter;
    @Bind(R.id.listview_orderlist)
    ListView listview_orderlist;
    HomeKeepingRequest request;
    /**
     * Next page number to request, counted from 1; refresh() reads it and then advances it.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hospital);
        ButterKnife.bind(this);
        refreshlayoutplus.setChildView(listview_orderlist);
        refreshlayoutplus.setHeadText("拼命加载中");
        refreshlayoutplus.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset and the clear must come before refresh(), so page 1 is fetched again
                // instead of being appended after stale rows.
                index = 1;
                houseMakingOrderAdapter.clear();
                refresh();
            }
        });
        refreshlayoutplus.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refresh();
            }
        });
        // The listeners above only read the adapter when they fire, so it is enough to create it
        // here, before the first fetch.
        houseMakingOrderAdapter = new HouseMakingOrderAdapter(this);
        listview_orderlist.setAdapter(houseMakingOrderAdapter);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("家政订单");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // refresh() uses both request and navigationBarView, so both must be set before this first
        // call.
        request = HomeKeepingRequest.getInstance();
        refresh();
    }

    public void refresh() {
        navigationBarView.showProgressBar();
        // index++ sends the current page and advances at send time, so callbacks see the following
        // page number: the first call sends 1 and leaves index at 2.
        request.makeHomemakingRefreshRequest(index++, new HomeKeepingRequest.OrderListCallback() {
            @Override
            public void onSucessed(List<HomemakingOrder> homemakingOrders, int count) {
                int i = (index - 1) * 10 + homemakingOrders.size();
                // index is 2 only after a page-1 request, so the count tip appears on first load
                // and after each pull-to-refresh, not on load-more.
                if (index == 2) {
                    TopTipView tipView = new TopTipView(HouseMakingOrderActivity.this);
                    tipView.show("您最近有" + count + "单正在处理哦~");
                }
                houseMakingOrderAdapter.addData(homemakingOrders);
                // Ten is taken as the page size, so any shorter page, including an empty one, is
                // treated as the end of the list.
                if (homemakingOrders.size() < 10) {
                    refreshlayoutplus.showFooter("没有更多了", false);
                } else {
                    refreshlayoutplus.showFooter("加载更多", true);
                }
            }

            @Override
            public void onFailed(String messsage) {
                // A failed fetch shows the message in a dialog whose button closes the whole
                // screen.
                ViewUtils.showDialogMessage(HouseMakingOrderActivity.this, messsage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onFinally() {
                // Hides the spinner shown at the start of refresh() and stops the refresh layout's
                // indicators.
                navigationBarView.dismissProgressBar();
                refreshlayoutplus.stopRefreshAndLoading();
            }
        });
    }


}
