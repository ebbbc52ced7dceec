/*
 * Shows the user's reservation list with pull-to-refresh. onCreate builds a navigation bar whose
 * back button closes the screen, creates a HospitalRequest, hooks the refresh layout's gesture to
 * refresh and then calls refresh once for the first load. refresh requests the reservations and on
 * success puts them in a fresh HospitalOrderAdapter. On failure it shows a dialog that closes the
 * screen.
 */
package com.sybevio.sshmt.newadded.view.activity.hospital;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.appointment.po.Reservation;
import com.sybevio.sshmt.newadded.domain.request.HospitalRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.HospitalOrderAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.RefreshLayoutPlus;

import java.util.List;

public class OrderActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.listview_orderlist)
    ListView listview_orderlist;
    @Bind(R.id.refreshlayoutplus)
    RefreshLayoutPlus refreshlayoutplus;

    HospitalRequest request;
    NaviBarBuilder navigationBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hospital);
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("我的预约");
        navi_container.addView(navigationBarView.build());

        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        request = new HospitalRequest(getApplicationContext());


        // Tells the refresh layout which child list it wraps.
        refreshlayoutplus.setChildView(listview_orderlist);
        refreshlayoutplus.setHeadText("拼命加载中");
        refreshlayoutplus.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Initial load without a pull gesture; the gesture later reuses the same method.
        refresh();



    }

    public void refresh() {
        // The navigation bar spinner is shown for both the first load and each pull refresh.
        navigationBarView.showProgressBar();
        request.makeReservationListRequest(new HospitalRequest.OrderListCallBack() {
            @Override
            public void onSucess(List<Reservation> reservations) {
                // A new adapter replaces the old one on every successful load instead of updating
                // it.
                listview_orderlist.setAdapter(new HospitalOrderAdapter(OrderActivity.this, reservations));
            }

            @Override
            public void onFailed(String message) {
                // The dialog's click closes the activity, so a failed load ends the screen rather
                // than leaving an empty list.
                ViewUtils.showDialogMessage(OrderActivity.this, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onFinally() {
                // Stops both indicators: the navigation bar spinner started in refresh and the
                // pull-to-refresh header.
                navigationBarView.dismissProgressBar();
                refreshlayoutplus.stopRefreshAndLoading();
                refreshlayoutplus.hideHeader();
            }
        });


    }

}
