/*
 * Lists the bus shifts found for the route held by the shared TicketBookingLogic. onCreate builds
 * the navigation bar with the route as its title and a refresh action, then calls searchTickets,
 * which the refresh button calls again. Each search shows the progress bar. On success it replaces
 * the list's adapter with a new TicketListsAdapter. On failure it shows a dialog that closes the
 * screen when clicked.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.TicketListsAdapter;
import com.sybevio.sshmt.newbus.po.NewBusShift;

import java.util.List;

/**
 * 查询到的车票结果（可选择车票）
 */

public class TicketSearchResultActivity extends BaseActivity {
    public static final String BUDLE_ID_LOGIC = "logic";
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.list_ticketInfo)
    ListView list_ticketInfo;


    NaviBarBuilder navigationBarView;
    /**
     * Taken from TicketBookingLogic.getLogicInstance, so state set elsewhere on that instance,
     * such as the station names, is read here without intent extras.
     */
    public TicketBookingLogic ticketBookingLogic;
    private TicketListsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laytout_ticket_search_result);
        // The logic is fetched before the navigation bar is built, because the title reads its
        // station names.
        ticketBookingLogic = TicketBookingLogic.getLogicInstance();
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText(ticketBookingLogic.getCurrentStationName() + "-" + ticketBookingLogic.getDestinationCnName())
                .buildRightView().buildSideText("刷新");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchTickets();

        navigationBarView.setOnRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTickets();
            }
        });

    }


    /**
     * 查询车票数据
     */
    private void searchTickets() {
        navigationBarView.showProgressBar();
        ticketBookingLogic.requestTicketInfo(new TicketBookingLogic.CallBack() {
            @Override
            public void onFailed(String errorMessage) {
                navigationBarView.dismissProgressBar();
                // Clicking the dialog finishes the activity, so a failed first search or a failed
                // refresh both leave this screen.
                ViewUtils.showDialogMessage(TicketSearchResultActivity.this, errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            @Override
            public void onSucess(List<NewBusShift> busShifts) {
                // A new adapter is made for each search, so a refresh replaces the earlier results
                // instead of adding to them.
                adapter = new TicketListsAdapter(TicketSearchResultActivity.this, busShifts);
                list_ticketInfo.setAdapter(adapter);
                navigationBarView.dismissProgressBar();
            }
        });
    }


}
