/*
 * Keeps one bus ticket search's choices in a lazily created, process-wide object: start area and
 * station, destination, travel date and weekday label, and the chosen shift. initData must run
 * first, because it stores the Context that the preference and request code use and sets today's
 * date and weekday. getBusAreaList copies area and station names from UserSession into parallel
 * name lists once and caches them. requestTicketInfo checks the selections, records the query in a
 * stored history, sends the shift request and passes its result to the caller's CallBack.
 */
package com.sybevio.sshmt.newadded.domain.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.impl.NewHttpDepartureGraber;
import com.sybevio.sshmt.newadded.data.PreferenceController;
import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;
import com.sybevio.sshmt.newbus.po.NewBusArea;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.newbus.po.NewBusStation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TicketBookingLogic {

    /**
     * Created on the first getLogicInstance call and then reused, so every screen that asks for it
     * shares the selection fields below.
     */
    private static TicketBookingLogic logicInstance = null;

    /**
     * Becomes true only after names were copied from the session. After that, getBusAreaList
     * returns the cached lists and never rereads the session.
     */
    private boolean isStartStationDataAlready = false;
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7. Entry 0 is therefore Sunday's label.
     */
    private final String[] WEEK_NUMBER = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Set only by initData. Until then, requestTicketInfo, readTicketRequestInfos and
     * saveToPreference would pass null to their helpers.
     */
    private Context context;
    private String date;
    private String week;
    private String startStationName;
    private String destinationCnName;
    private NewBusArea newBusArea;
    private NewBusStation newBusStation;
    private TicketBookingRequest.TicketRequestInfo ticketRequestInfo;
    private NewBusShift newBusShift;

    public static TicketBookingLogic getLogicInstance() {
        if (logicInstance == null) {
            logicInstance = new TicketBookingLogic();
        }
        return logicInstance;
    }

    /**
     * validate calls onSucess with null data, so implementations must not assume a list.
     */
    public interface CallBack {
        void onFailed(String errorinfo);

        void onSucess(List<NewBusShift> data);
    }

    private TicketBookingLogic() {

    }


    /**
     * Starts the departure fetch only when session bus areas are not yet ready, and resets date
     * and week to today on every call.
     */
    public void initData(Context context) {
        if (!isBusDataAlready()) {
            NewHttpDepartureGraber.getInstance().startGraber();
        }
        this.context = context;
        date = simpleDateFormat.format(new Date());
        // Example: on a Wednesday DAY_OF_WEEK is 4, so index 3 is chosen.
        week = WEEK_NUMBER[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public boolean isBusDataAlready() {
        return UserSession.getInstance().isBusAreaReady();
    }


    /**
     * Parallel to busAreaLists: entry i holds the station names of area i in the same order.
     */
    ArrayList<ArrayList<String>> busStationLists = new ArrayList<>();
    ArrayList<String> busAreaLists = new ArrayList<>();

    public ArrayList<String> getBusAreaList() {
        if (isStartStationDataAlready) {
            return busAreaLists;
        } else {
            // Fills both lists in one pass, so their sizes always match once the flag is set.
            if (isBusDataAlready()) {
                List<NewBusArea> newBusAreas = UserSession.getInstance().getNewBusAreaList();
                for (NewBusArea newBusArea : newBusAreas) {
                    busAreaLists.add(newBusArea.getName());
                    ArrayList<String> staionLists = new ArrayList<String>();
                    for (NewBusStation newBusStaion : newBusArea.getBusStationList()
                            ) {
                        staionLists.add(newBusStaion.getName());
                    }
                    busStationLists.add(staionLists);
                }
                isStartStationDataAlready = true;
                return busAreaLists;
            } else {
                // When the session has no data yet, a fresh empty list is returned and the flag
                // stays false, so the next call tries again.
                return new ArrayList<>();
            }
        }
    }

    public ArrayList<ArrayList<String>> getBusStationList() {
        return busStationLists;
    }

    public String getAreaName(int index) {
        // Any index outside the list, including a negative one, gives an empty string rather than
        // an exception.
        return getBusAreaList().size() > index && index >= 0 ? getBusAreaList().get(index) : "";
    }

    public String getStationName(int areaIndex, int index) {
        // A set startStationName overrides both indexes. Otherwise areaIndex 1 with index 2
        // returns the third station of the second area, and any out-of-range index gives an empty
        // string.
        return startStationName!=null?startStationName:getBusAreaList().size() > areaIndex && areaIndex >= 0? getBusStationList().get(areaIndex).size() > index && index >= 0 ? getBusStationList().get(areaIndex).get(index) : "" : "";
    }

    public String getCurrentAreaName() {
        // Throws NullPointerException until setNewBusArea has been called with an area.
        return getNewBusArea().getName();
    }

    public String getCurrentStationName() {
        return getNewBusStation().getName();
    }

    public String getFormatedCurrentDate() {
        return getFormatedCurrentDate(new Date());
    }

    public String getFormatedCurrentDate(Date date) {
        return simpleDateFormat.format(date);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDestinationCnName() {
        return destinationCnName;
    }

    public void setDestinationCnName(String destinationCnName) {
        this.destinationCnName = destinationCnName;
    }

    /**
     * The start station is checked before the destination, so only the first missing choice is
     * reported.
     */
    public void requestTicketInfo(final CallBack callBack) {
        if (getNewBusStation() == null) {
            callBack.onFailed("请选择出发站点");
        } else if (getDestinationCnName() == null || "".equals(getDestinationCnName())) {
            callBack.onFailed("请选择到达站点");
        } else {
            TicketBookingRequest ticketBookingRequest = new TicketBookingRequest(context);
            // TicketRequestInfo is an inner class, so it must be built from this request instance.
            TicketBookingRequest.TicketRequestInfo ticketRequestInfo = ticketBookingRequest.new TicketRequestInfo();
            ticketRequestInfo.areaCode = getNewBusStation().getCode();
            ticketRequestInfo.stationName = getNewBusStation().getName();
            ticketRequestInfo.destinationCnName = getDestinationCnName();
            ticketRequestInfo.date = getDate();
            // Saved before the request is sent, so the query stays in the history even when the
            // request fails.
            saveToPreference(ticketRequestInfo);
            ticketBookingRequest.makeBusFrequencyRequest(ticketRequestInfo, new TicketBookingRequest.CallBack() {
                @Override
                public void onSucess(List<NewBusShift> data) {
                    callBack.onSucess(data);
                }

                @Override
                public void onFailed(String errorinfo) {
                    callBack.onFailed(errorinfo);
                }
            });
        }
    }

    /**
     * Entries are stored oldest first. Reversing them returns the most recent query first.
     */
    public List<TicketBookingRequest.TicketRequestInfo> readTicketRequestInfos() {
        PreferenceController preferenceController = new PreferenceController(context);
        String jsonInfo = preferenceController.takeString("KEY_QUERYRECORDS");
        Gson gson = new Gson();
        List<TicketBookingRequest.TicketRequestInfo> noAuthInfoList;
        if (jsonInfo.equals("")) {
            noAuthInfoList = new ArrayList<>();
        } else {
            noAuthInfoList = gson.fromJson(jsonInfo,
                    new TypeToken<List<TicketBookingRequest.TicketRequestInfo>>() {
                    }.getType());
        }
        Collections.reverse(noAuthInfoList);
        return noAuthInfoList;
    }

    public void saveToPreference(TicketBookingRequest.TicketRequestInfo ticketRequestInfo) {
        PreferenceController controller = new PreferenceController(context);
        String authCodeInfos = controller.takeString("KEY_QUERYRECORDS");
        Gson gson = new Gson();
        List<TicketBookingRequest.TicketRequestInfo> noAuthInfoList = null;
        if (authCodeInfos.equals("")) {
            noAuthInfoList = new ArrayList<>();
        } else {
            noAuthInfoList = gson.fromJson(authCodeInfos,
                    new TypeToken<List<TicketBookingRequest.TicketRequestInfo>>() {
                    }.getType());
            // A previous record with the same start station and destination is dropped so the new
            // one replaces it. The loop breaks straight after the removal, which also keeps it
            // from iterating over the modified list.
            for (TicketBookingRequest.TicketRequestInfo ticketRequestInfo1 : noAuthInfoList) {
                if (ticketRequestInfo1.stationName.equals(ticketRequestInfo.stationName) && ticketRequestInfo1.destinationCnName.equals(ticketRequestInfo.destinationCnName)){
                    noAuthInfoList.remove(ticketRequestInfo1);
                    break;
                }
            }

        }
        // keep at most five records, dropping the oldest
        if (noAuthInfoList.size() == 5) {
            noAuthInfoList.remove(noAuthInfoList.get(0));
        }
        noAuthInfoList.add(ticketRequestInfo);

        // The whole list is serialized and overwrites the previous value under the same key.
        String postString = gson.toJson(noAuthInfoList);
        controller.saveString("KEY_QUERYRECORDS", postString);
    }

    /**
     * When both names are set, it reports success without checking the selected station object or
     * whether the destination is empty.
     */
    public void validate(CallBack callBack) {
        if (startStationName!=null&&destinationCnName!=null){
            callBack.onSucess(null);
            return;
        }
        if (getNewBusStation() == null) {
            callBack.onFailed("请选择出发站点");
        } else if (getDestinationCnName() == null || "".equals(getDestinationCnName())) {
            callBack.onFailed("请选择到达站点");
        } else {
            callBack.onSucess(null);
        }
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Joins the stored date string and weekday label with a single space. Neither is recalculated,
     * so a date passed to setDate needs a matching setWeek.
     */
    public String getFormatedDateWeek() {
        return getDate() + " " + getWeek();
    }

    public String getStartStationName() {
        return startStationName;
    }

    /**
     * A non-null value changes what getStationName and validate return.
     */
    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public NewBusArea getNewBusArea() {
        return newBusArea;
    }

    public void setNewBusArea(NewBusArea newBusArea) {
        this.newBusArea = newBusArea;
    }

    public NewBusStation getNewBusStation() {
        return newBusStation;
    }

    public void setNewBusStation(NewBusStation newBusStation) {
        this.newBusStation = newBusStation;
    }

    /**
     * Holds only what setTicketRequestInfo stores. requestTicketInfo builds its own local object
     * and leaves this field unchanged.
     */
    public TicketBookingRequest.TicketRequestInfo getTicketRequestInfo() {
        return ticketRequestInfo;
    }

    public void setTicketRequestInfo(TicketBookingRequest.TicketRequestInfo ticketRequestInfo) {
        this.ticketRequestInfo = ticketRequestInfo;
    }

    public void setBusShift(NewBusShift newBusShift) {
        this.newBusShift = newBusShift;
    }

    public NewBusShift getBusShift() {
        return newBusShift;
    }


}
