/*
 * Lets the user put together a bus ticket query from a departure station, a destination and a
 * date, and stores each part in the shared TicketBookingLogic singleton before searching. The
 * departure comes from a popup, built on first use, with two linked wheels: one for areas and one
 * for that area's stations, both fed from UserSession. The destination and date come back from
 * other activities through onActivityResult with request codes 101 and 102. Each choice is written
 * both to a TextView and to the logic object, and searchTickets asks the logic to validate what it
 * holds. Recent queries are reloaded on every onResume, and tapping one refills the station and
 * destination.
 */
package com.sybevio.sshmt.newadded.view.activity.ticketbooking;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.data.PreferenceController;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newbus.adapter.NewBusQueryRecordAdapter;
import com.sybevio.sshmt.newbus.po.NewBusArea;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.newbus.po.NewBusStation;
import com.sybevio.sshmt.ui.activity.newbus.ChooseDateActivity;
import com.sybevio.sshmt.ui.core.wheelview.ArrayWheelAdapter;
import com.sybevio.sshmt.ui.core.wheelview.OnWheelChangedListener;
import com.sybevio.sshmt.ui.core.wheelview.OnWheelClickedListener;
import com.sybevio.sshmt.ui.core.wheelview.WheelView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TicketBookingMainActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.btn_search_ticket)
    Button btn_search_ticketbtn_search_ticket;

    @Bind(R.id.view_left_startstation)
    View view_left_startstation;

    @Bind(R.id.view_right_endstation)
    View view_right_endstation;

    @Bind(R.id.text_start)
    TextView text_start;

    @Bind(R.id.text_end)
    TextView text_end;

    @Bind(R.id.text_starttime)
    TextView text_starttime;


    @Bind(R.id.latest_query_list)
    ListView latest_query_list;

    NaviBarBuilder navigationBarView;

    private int stationAreaIndex = 0;
    private int stationIndex = 0;
    WheelView areaWheelView;
    WheelView stationWheelView;
    View departurePopupWindowsRoot;
    /**
     * Built on the first departure tap and reused afterwards; it stays null until then.
     */
    private PopupWindow popup = null;

    OptionsPickerView startStationPickerView;

    /**
     * Shared singleton: the popup's select button and the recent-query list also reach it through
     * getLogicInstance, so all writes land in the same object that validate later reads.
     */
    TicketBookingLogic ticketBookingLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticketBookingLogic = TicketBookingLogic.getLogicInstance();

        setContentView(R.layout.layout_ticket_booking_main);
        // Binding has to follow setContentView, because the binder looks the ids up in the
        // inflated layout.
        ButterKnife.bind(this);

        // 顶部导航条
        navigationBarView = new NaviBarBuilder(this.getApplicationContext());
        navigationBarView.buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("车票预订");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketBookingMainActivity.this.finish();
            }
        });

        ticketBookingLogic.initData(this);
        text_starttime.setText(ticketBookingLogic.getFormatedDateWeek());
    }


    @OnClick(R.id.btn_search_ticket)
    public void searchTickets(){

        // Validation works on what the other handlers have already pushed into the logic. On
        // failure its message is shown in a dialog; on success TicketSearchResultActivity is
        // opened.
        ticketBookingLogic.validate(new TicketBookingLogic.CallBack() {
            @Override
            public void onFailed(String errorMessage) {
                ViewUtils.showDialogMessage(TicketBookingMainActivity.this,errorMessage);
            }

            @Override
            public void onSucess(List<NewBusShift> busShifts) {
                Intent intent = new Intent(TicketBookingMainActivity.this,TicketSearchResultActivity.class);
                startActivity(intent);
            }

        });

    }

    @OnClick(R.id.view_left_startstation)
    public void clickChooseStartStation(){
        // Station data lives in UserSession. Until it reports ready, the popup is not built and a
        // waiting message is shown instead.
        if(UserSession.getInstance().isBusAreaReady()){
            if (popup == null) {
                initDeparturePopupWindow();
            }
            popup.setOutsideTouchable(true);
            // The search button only supplies a window token. The position comes from the gravity,
            // which pins the popup to the bottom-left edge with no offset.
            popup.showAtLocation((View) this.findViewById(R.id.btn_search_ticket), Gravity.BOTTOM
                    | Gravity.LEFT, 0, 0);
        }else{
            ViewUtils.showDialogMessage(this,"车站信息获取中，请稍后");
        }
    }

    @OnClick(R.id.view_right_endstation)
    public void clickChooseEndStation(){
        Intent intent = new Intent(this,DestinationSelectorActivity.class);
        // Request code 101 is how onActivityResult recognises the destination result.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK such as a cancelled picker,
        // leaves both the text and the logic unchanged.
        if(requestCode == 101){
            if (resultCode == RESULT_OK){
                String destionationName = data.getStringExtra("destination_name");
                text_end.setText(destionationName);
                ticketBookingLogic.setDestinationCnName(destionationName);
            }
        }else if(requestCode == 102){
            if (resultCode == RESULT_OK){
                String week = data.getStringExtra("week");
                // The logic keeps only choosedate, while the label joins both extras with a space;
                // for example, choosedate "A" and week "B" display as "A B".
                String choosedate = data.getStringExtra("choosedate");
                ticketBookingLogic.setDate(choosedate);
                text_starttime.setText(choosedate+" " + week);
            }
        }

    }

    @OnClick(R.id.view_timepicker)
    public void pickTime(){
        Intent intent = new Intent(this,ChooseDateActivity.class);
        // Request code 102 is how onActivityResult recognises the date result.
        startActivityForResult(intent, 102);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up queries saved while another screen was in front.
        initRecentSearchRecord();
    }

    private void initRecentSearchRecord(){
        String queryRecordsStr = new PreferenceController(this).takeString("KEY_QUERYRECORDS");
        Log.i("TicketBooking","queryRecordsStr:"+queryRecordsStr);
        // A null, empty or whitespace-only stored value skips the whole block, so the list keeps
        // whatever adapter it already had.
        if(StringUtils.isNotBlank(queryRecordsStr)){
            // The list itself is read through the logic rather than parsed from queryRecordsStr;
            // the stored string only decides whether the list is shown.
            final List<TicketBookingRequest.TicketRequestInfo> lists = TicketBookingLogic.getLogicInstance().readTicketRequestInfos();
            Log.i("TicketBooking","size"+lists.size());
            NewBusQueryRecordAdapter adapter = new NewBusQueryRecordAdapter(this,lists);
            latest_query_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes lists, the same list handed to the adapter, so the tapped
                    // row and its data stay aligned.
                    TicketBookingRequest.TicketRequestInfo content = lists.get(position);
                    // A new station object carries the saved areaCode as its code and stationName
                    // as its name, and is then set as the logic's departure.
                    NewBusStation busStation = new NewBusStation();
                    busStation.setCode(content.areaCode);
                    busStation.setName(content.stationName);
                    ticketBookingLogic.setNewBusStation(busStation);
                    ticketBookingLogic.setDestinationCnName(content.destinationCnName);

                    text_start.setText(content.stationName);
                    text_end.setText(content.destinationCnName);
                }
            });

            latest_query_list.setAdapter(adapter);
        }
    }

    private void initDeparturePopupWindow() {
        // The area array is a snapshot of the session list, while the select button later indexes
        // the live list, so both must stay in the same order.
        ArrayWheelAdapter<NewBusArea> busAreaWheelAdapter = new ArrayWheelAdapter<NewBusArea>(this, UserSession.getInstance()
                .getNewBusAreaList().toArray(new NewBusArea[] {}));
        busAreaWheelAdapter.setTextSize(20);

        departurePopupWindowsRoot = this.getLayoutInflater().inflate(
                R.layout.bus_order_departure_popup, null);

        departurePopupWindowsRoot.setFocusable(true);
        departurePopupWindowsRoot.setFocusableInTouchMode(true);

        areaWheelView = (WheelView) departurePopupWindowsRoot.findViewById(R.id.bus_departure_area);
        areaWheelView.setViewAdapter(busAreaWheelAdapter);
        // Tapping a row scrolls the wheel to that item with animation.
        areaWheelView.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        areaWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each area change rebuilds the station wheel for the newly chosen area.
                makeBusStationWheelView(newValue);
            }

        });

        // stationWheelView has to be assigned before makeBusStationWheelView(0) runs, since that
        // method sets its adapter; the area wheel's change listener relies on it too.
        stationWheelView = (WheelView) departurePopupWindowsRoot.findViewById(R.id.bus_departure_station);
        stationWheelView.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        // Starts on the first area's stations to match the area wheel's initial position 0, which
        // needs the area list to have at least one entry.
        makeBusStationWheelView(0);

        TextView departureSelectButton = (TextView) departurePopupWindowsRoot
                .findViewById(R.id.departure_select_button);
        departureSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both indexes are read from the wheels at tap time, so they reflect whatever is
                // currently showing.
                int areaIndex = areaWheelView.getCurrentItem();
                int stationIndex = stationWheelView.getCurrentItem();


                // The area is stored in the logic before the station. For example, area index 1
                // and station index 3 select the fourth station of the second area.
                NewBusArea newBusArea = UserSession.getInstance().getNewBusAreaList().get(areaIndex);
                TicketBookingLogic.getLogicInstance().setNewBusArea(newBusArea);

                NewBusStation newBusStation = newBusArea.getBusStationList().get(stationIndex);
                TicketBookingLogic.getLogicInstance().setNewBusStation(newBusStation);

                if (newBusStation != null) {
                    // The start label shows the station's toString text.
                    text_start.setText(newBusStation.toString());
                }

                if (popup != null) {
                    popup.dismiss();
                }
            }
        });

        // The true argument makes the popup focusable, so it takes focus while open; it spans the
        // full width and wraps its height.
        popup = new PopupWindow(departurePopupWindowsRoot,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that, together with setOutsideTouchable, taps outside the popup
        // close it.
        popup.setBackgroundDrawable(new PaintDrawable(0));

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popup != null)
                    popup.dismiss();
            }
        });

    }

    /**
     * Rebuilds the station adapter from the area at index in the session list; an index outside
     * that list fails in get.
     */
    private void makeBusStationWheelView(int index) {

        ArrayWheelAdapter<NewBusStation> stationWheelAdapter = new ArrayWheelAdapter<NewBusStation>(this, UserSession
                .getInstance().getNewBusAreaList().get(index).getBusStationList()
                .toArray(new NewBusStation[] {}));
        stationWheelAdapter.setTextSize(20);
        stationWheelView.setViewAdapter(stationWheelAdapter);
        // Resetting the selection to 0 keeps it in range when the new area has fewer stations, for
        // example when station 5 was selected and the new area has only three.
        stationWheelView.setCurrentItem(0);

        stationWheelView.invalidate();
    }
}
