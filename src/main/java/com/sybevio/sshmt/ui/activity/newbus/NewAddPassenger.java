/*
 * Shows the bus shift chosen earlier, lets a logged-in user pick passengers, and submits a bus
 * order for them. The shift is read from the TicketBookingLogic singleton in onCreate, and the
 * screen closes at once if that shift or the intent is missing. Passengers come back from
 * NewBusCommonPassenger through onActivityResult under request code 1. They replace
 * selectedPassengerList, feed the list adapter and drive the total price. The submit button turns
 * that list into a TicketPassengerInfo, checks it and sends the order. reportBackContent
 * recognises the reply by its request code and opens NewBusSubmitOrderSuccess with the parsed
 * order.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newbus.adapter.NewBusSelectedPassengerAdapter;
import com.sybevio.sshmt.newbus.po.NewBusOrder;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.ui.activity.LoginActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAddPassenger extends AbstractSlideMenuActivity implements IContentReportor {

    private LinearLayout addPassengerButton = null;
    private ListView dataList = null;
    /**
     * Holds the order request in flight. The progress dialog's cancel button destroys it and sets
     * it back to null.
     */
    private HttpAsyncTask httpAsyncTask = null;
    private List<NewBusPassenger> busPassengerList = new ArrayList<NewBusPassenger>();
    private NewBusShift busShift = null;
    private Button submitOrder = null;
    private TextView totalPriceTV = null;
    private ImageView userphoto;
    private RelativeLayout totalPriceRel;

    /**
     * Tag set as the request code on the order request. reportBackContent compares it with the
     * response code to tell the order reply apart from any other.
     */
    private static final String NEW_SUBMIT_ORDER_REQUEST = "NEW_SUBMIT_ORDER_REQUEST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        userphoto = (ImageView) this.findViewById(R.id.user_photo);
        totalPriceRel = (RelativeLayout) this.findViewById(R.id.total_price__rel);
        dataList = (ListView) this.findViewById(R.id.passenger_list_main);
        this.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // A missing intent or no shift in TicketBookingLogic ends the screen. All view setup below
        // sits in the else branches, so nothing is wired when the screen finishes.
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        } else {
            busShift = TicketBookingLogic.getLogicInstance().getBusShift();
            if (busShift == null) {
                this.finish();
            } else {
                // The full and half prices are kept as strings for the passenger adapter. The
                // totals themselves are computed from busShift directly.
                price = busShift.getPrice();
                halfPrice = busShift.getHalfprice();
                this.initView(busShift);

                addPassengerButton = (LinearLayout) this.findViewById(R.id.add_new_passenger);
                addPassengerButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // A logged-out user gets an alert whose button opens LoginActivity without
                        // asking for a result, so after logging in they come back here and must
                        // tap again. A logged-in user opens the common passenger list with request
                        // code 1, which onActivityResult checks.
                        if (!UserSession.getInstance().isLogined()) {
                            NewAddPassenger.this.showAlertDialog("您尚未登录，请先登录", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(NewAddPassenger.this, LoginActivity.class);
                                    NewAddPassenger.this.startActivity(intent);
                                }
                            }, null);
                        } else {
                            Intent intent = new Intent(NewAddPassenger.this, NewBusCommonPassenger.class);
                            NewAddPassenger.this.startActivityForResult(intent, 1);
                        }
                    }
                });
                submitOrder = (Button) this.findViewById(R.id.submit_order_button);
                submitOrder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A null info means no passengers are selected. A selection made up only
                        // of half-fare tickets is refused, because at least one full-fare
                        // passenger must be in the order.
                        TicketPassengerInfo info = getTicketPassengerInfo();
                        if (info == null) {
                            Toast.makeText(NewAddPassenger.this, "请选择乘车人", Toast.LENGTH_SHORT).show();
                        } else if (info.halfTicketCount >= 1 && info.fullTicketCount == 0) {
                            Toast.makeText(NewAddPassenger.this, "儿童票需要成人携带，请购买成人票", Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog goes up before the request is sent. Cancelling it
                            // dismisses it, destroys the running task and clears the reference.
                            NewAddPassenger.this.showProgressDialog("正在提交订单，请稍后。", "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dismissProgressDialog();
                                    if (httpAsyncTask != null) {
                                        httpAsyncTask.distroy(true);
                                        httpAsyncTask = null;
                                    }
                                }
                            });
                            makeNewSubmitOrderRequest(info);
                        }
                    }
                });
                this.totalPriceTV = (TextView) this.findViewById(R.id.total_price);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showProgressDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
        super.showProgressDialog(message, buttonText, listener);
    }

    /**
     * One-argument form used by reportBackContent; it shows the alert with no button listener.
     */
    @Override
    public void showAlertDialog(String message) {
        super.showAlertDialog(message, null);
    }

    /**
     * Fills the header from the shift. The start date is parsed as yyyyMMdd and shown in
     * year-month-day form with Chinese unit characters.
     */
    private void initView(NewBusShift busShift) {
        TextView tvStartDate = (TextView) this.findViewById(R.id.start_date);
        String startDateStr = DateUtil.getFormatDate(DateUtil.stringToDate(busShift.getStartdate(), "yyyyMMdd"), "yyyy年MM月dd日");
        tvStartDate.setText(startDateStr);
        TextView tvBusNum = (TextView) this.findViewById(R.id.bus_num);
        tvBusNum.setText(busShift.getShift());
        TextView tvOnStation = (TextView) this.findViewById(R.id.start_station);
        tvOnStation.setText(busShift.getOnstation());
        TextView tvOffStation = (TextView) this.findViewById(R.id.destination_station);
        tvOffStation.setText(busShift.getOffstation());
        TextView tvStartTime = (TextView) this.findViewById(R.id.start_time);
        // The start time is stored as digits without a colon. "0830" becomes "08:30" by splitting
        // after the first two characters, a single character such as "5" becomes "00:5", and a
        // null time leaves the field empty.
        String dateStr = busShift.getStarttime();
        String formateDateStr = "";
        if (dateStr != null) {
            if (dateStr.length() >= 2) {
                formateDateStr = dateStr.substring(0, 2) + ":" + dateStr.substring(2);
            } else {
                formateDateStr = "00:" + dateStr;
            }
        }
        tvStartTime.setText(formateDateStr);
    }

    /**
     * INVISIBLE hides the total but keeps its space in the layout, so the screen does not shift
     * when the selection changes between empty and non-empty.
     */
    private void processTotalPrice() {
        if (selectedPassengerList == null || selectedPassengerList.isEmpty()) {
            totalPriceRel.setVisibility(View.INVISIBLE);
        } else {
            notifyCountTotalprice();
            totalPriceRel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            if (!super.isNeedLogin(responseContent)) {
                this.showAlertDialog(handleResult.getMessage());
            }
        } else {
            // Only the order reply is handled here. A body that is not a Map is ignored, and this
            // screen stays open beneath the success screen.
            if (NEW_SUBMIT_ORDER_REQUEST.equals(responseContent.getResponseCode())) {
                Object body = responseContent.getBody();
                if (body != null && body instanceof Map) {
                    Map map = (Map) body;
                    // BeansUtil maps the response fields onto a NewBusOrder, which is passed on
                    // under the key "busOrder".
                    NewBusOrder busOrder = (NewBusOrder) BeansUtil.map2Bean(map, NewBusOrder.class);
                    Intent intent = new Intent(NewAddPassenger.this, NewBusSubmitOrderSuccess.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.putExtra("busOrder", busOrder);
                    NewAddPassenger.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * Set only by onActivityResult and null until the first selection comes back. Both the price
     * total and the order request read it.
     */
    private List<NewBusPassenger> selectedPassengerList;
    private NewBusSelectedPassengerAdapter newBusSelectedPassengerAdapter;
    private String price;
    private String halfPrice;

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Each returned selection replaces the previous one entirely and gets a fresh adapter. The
        // adapter is priced with the values captured in onCreate, and the total is refreshed
        // afterwards.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedPassengerList = (List<NewBusPassenger>) intent.getSerializableExtra(Contants.BUS.passenger.name());
            newBusSelectedPassengerAdapter = new NewBusSelectedPassengerAdapter(selectedPassengerList, NewAddPassenger.this);
            newBusSelectedPassengerAdapter.setHalfPrice(halfPrice);
            newBusSelectedPassengerAdapter.setPrice(price);
            dataList.setAdapter(newBusSelectedPassengerAdapter);
            newBusSelectedPassengerAdapter.notifyDataSetChanged();
            processTotalPrice();
        }

    }

    public NewBusShift getBusShift() {
        return busShift;
    }

    /**
     * Adds one price per non-null passenger, using the full price for type "0" and the half price
     * for any other type. For example, two full fares at 30 and one half fare at 15 give "￥75.00".
     * With no selection the text is left as it was. A price string that is not a number makes
     * Double.parseDouble throw NumberFormatException.
     */
    public void notifyCountTotalprice() {
        if (selectedPassengerList != null && selectedPassengerList.size() > 0) {
            double total = 0;
            for (NewBusPassenger busPassenger : selectedPassengerList) {
                if (busPassenger != null) {
                    String priceStr;
                    if ("0".equals(busPassenger.getPassengertype())) {
                        priceStr = busShift.getPrice();
                    } else {
                        priceStr = busShift.getHalfprice();
                    }
                    total += Double.parseDouble(priceStr);
                }
            }
            String obj = "￥" + String.format("%.2f", total);
            totalPriceTV.setText(obj);
        }
    }

    /**
     * Returns null when nothing is selected. Otherwise it builds one record per passenger as
     * id-type-name-cardtype-cardnum-phone-false, joined with "@". It also counts full and half
     * fares and their summed price, using the same type rule as notifyCountTotalprice. Two
     * passengers give a string such as
     * "p1-0-NameA-01-ID1-Phone1-false@p2-1-NameB-01-ID2-Phone2-false".
     */
    private TicketPassengerInfo getTicketPassengerInfo() {
        TicketPassengerInfo info = null;
        if (selectedPassengerList != null && selectedPassengerList.size() > 0) {
            info = new TicketPassengerInfo();
            for (int i = 0; i < selectedPassengerList.size(); i++) {
                NewBusPassenger busPassenger = selectedPassengerList.get(i);
                // The first record starts the string, so no "@" appears at the front.
                if (i == 0) {
                    info.passengerStr = busPassenger.getPassengerid() + "-" + busPassenger.getPassengertype() + "-" + busPassenger.getName() + "-"
                            + busPassenger.getCardtype() + "-" + busPassenger.getCardnum() + "-" + busPassenger.getPhonenumber() + "-false";
                } else {
                    info.passengerStr = info.passengerStr + "@" + busPassenger.getPassengerid() + "-" + busPassenger.getPassengertype() + "-"
                            + busPassenger.getName() + "-" + busPassenger.getCardtype() + "-" + busPassenger.getCardnum() + "-"
                            + busPassenger.getPhonenumber() + "-false";
                }
                if ("0".equals(busPassenger.getPassengertype())) {
                    info.fullTicketCount++;
                    info.tatalPrice += Double.parseDouble(busShift.getPrice());
                } else {
                    info.halfTicketCount++;
                    info.tatalPrice += Double.parseDouble(busShift.getHalfprice());
                }
            }
        }
        return info;
    }

    /**
     * Sends the passenger string, both ticket counts and the client-computed total formatted to
     * two decimals. It also sends the shift's date, time, stations, shift code and unit prices.
     */
    private void makeNewSubmitOrderRequest(TicketPassengerInfo info) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        Map<String, String> body = new HashMap<String, String>();

        reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerlist.name(), info.passengerStr);
        reqContent.appendBody(RequestBodyKey.BUS_KEY.startTime.name(), busShift.getStarttime());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.startDate.name(), busShift.getStartdate());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.halfTicketNum.name(), info.halfTicketCount + "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.fullTicketNum.name(), info.fullTicketCount + "");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.offstationcode.name(), busShift.getOffstationcode());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.shift.name(), busShift.getShift());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.price.name(), String.format("%.2f", info.tatalPrice));
        reqContent.appendBody(RequestBodyKey.BUS_KEY.fullprice.name(), busShift.getPrice());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.halfprice.name(), busShift.getHalfprice());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.startStation.name(), busShift.getStartstation());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.terminalStation.name(), busShift.getTerminalstation());
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                RequestCommand.BUS_COMMAND.BUS_NEW_SUBMIT_ORDER.getValue());
        // Without this tag reportBackContent would not recognise the reply and would not open the
        // success screen.
        httpRequestEntity.setRequestCode(NEW_SUBMIT_ORDER_REQUEST);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Result of getTicketPassengerInfo: the joined passenger records, the number of half and full
     * fares, and their summed price.
     */
    private static final class TicketPassengerInfo {
        public String passengerStr = null;
        public int halfTicketCount = 0;
        public int fullTicketCount = 0;
        public double tatalPrice = 0D;
    }

    /**
     * The user photo view looked up in onCreate is the one bound to the slide menu.
     */
    @Override
    protected View getBindMenuView() {
        return this.userphoto;
    }

    @Override
    protected View getContentViewGroup() {
        return this.getLayoutInflater().inflate(R.layout.new_bus_add_passager, null);
    }
}
