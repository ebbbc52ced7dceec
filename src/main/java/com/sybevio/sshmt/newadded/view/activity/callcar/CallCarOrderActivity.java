/*
 * Shows the user's taxi order history in a list that can be reloaded by swiping. onCreate builds
 * the navigation bar, connects the refresh layout to the list and to refresh, then loads once
 * immediately. Every load goes through refresh, which shows the progress bar, asks CallCarRequest
 * for the orders and puts them in a new list adapter. A failed load shows a dialog whose button
 * closes the activity, and onFinally hides both loading indicators.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.request.CallCarRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;
import com.sybevio.sshmt.ui.activity.callcar.adapter.CallCarHistoryInfoAdapter;
import com.sybevio.sshmt.ui.activity.callcar.entiry.TaxiOrder;

import java.util.List;

public class CallCarOrderActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.listview_orderlist)
    ListView listview_orderlist;

    @Bind(R.id.refreshlayoutplus)
    RefreshLayoutPlus refreshlayoutplus;
    /**
     * Created in onCreate before the first refresh call, because refresh uses it without a null
     * check.
     */
    CallCarRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hospital);
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("手机招车订单");

        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshlayoutplus.setChildView(listview_orderlist);
        refreshlayoutplus.setHeadText("拼命加载中");
        request = new CallCarRequest(getApplicationContext());
        refreshlayoutplus.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The first load starts without any swipe, so the list fills as soon as the screen opens.
        refresh();
    }

    public void refresh() {
        navigationBarView.showProgressBar();
        request.makeCallcarGetHistoryOrdersRequest(new CallCarRequest.RequestTaxiOrderCallBack() {
            @Override
            public void onSucess(List<TaxiOrder> taxiorders) {
                // A new adapter is built on each successful load, so the list is replaced rather
                // than appended to.
                listview_orderlist.setAdapter(new CallCarHistoryInfoAdapter(CallCarOrderActivity.this, taxiorders));
            }

            @Override
            public void onFailed(String errorInfo) {
                ViewUtils.showDialogMessage(CallCarOrderActivity.this, errorInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onFinally() {
                // Turns off both indicators that a load can show: the navigation bar progress
                // started in refresh and the swipe spinner.
                navigationBarView.dismissProgressBar();
                refreshlayoutplus.stopRefreshAndLoading();
                refreshlayoutplus.hideHeader();
            }
        });
    }

}
