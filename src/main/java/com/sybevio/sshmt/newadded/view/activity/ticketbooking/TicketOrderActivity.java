/*
 * Shows the user's ticket orders in a pull-to-refresh list under a navigation bar. onCreate wires
 * the layout, builds one TicketBookingRequest and loads the orders once right away. Each pull
 * calls the same refresh method, which fetches orders through that request and swaps in a new
 * adapter. An optional message extra from the launching screen appears as a top tip.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.TicketOrderAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.TopTipView;

import java.util.List;

public class TicketOrderActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.refreshlayoutplus)
    RefreshLayoutPlus refreshlayoutplus;


    @Bind(R.id.listview_orderlist)
    ListView listview_orderlist;

    NaviBarBuilder navigationBarView;

    /**
     * Created once in onCreate and handed to every adapter, so the rows work through the same
     * request object.
     */
    TicketBookingRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hospital);
        ButterKnife.bind(this);

        // 顶部导航条
        navigationBarView = new NaviBarBuilder(this.getApplicationContext());
        navigationBarView.buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("车票订单");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketOrderActivity.this.finish();
            }
        });

        request = new TicketBookingRequest(getApplicationContext());

        refreshlayoutplus.setChildView(listview_orderlist);
        refreshlayoutplus.setHeadText("拼命加载中");
        refreshlayoutplus.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The first load runs immediately, without waiting for a pull.
        refresh();

        String message = getIntent().getStringExtra("message");
        if (message != null) {
            TopTipView topTipView = new TopTipView(this);
            topTipView.setAnnimationTime(2000);
            topTipView.show(message);
        }
    }

    private void refresh() {
        // The progress bar shown here is hidden again in onFinally.
        navigationBarView.showProgressBar();
        request.makeTicketRequest(new TicketBookingRequest.TicketOrderRequestCallBack() {
            @Override
            public void onSucess(List<BusOrder> busOrders) {
                TicketOrderAdapter adapter = new TicketOrderAdapter(TicketOrderActivity.this, busOrders, request);
                // Each successful refresh replaces the adapter rather than updating the old one.
                listview_orderlist.setAdapter(adapter);
            }

            @Override
            public void onFailed(String message) {
                // Dismissing the error dialog closes the whole screen.
                ViewUtils.showDialogMessage(TicketOrderActivity.this, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TicketOrderActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFinally() {
                // Ends both indicators, the navigation bar progress and the pull-to-refresh
                // animation, whichever outcome the request reports.
                navigationBarView.dismissProgressBar();
                refreshlayoutplus.stopRefreshAndLoading();
                refreshlayoutplus.hideHeader();
            }
        });

    }

}
