/*
 * Wraps the bus-ticket server calls: looking up shifts for a route and date, submitting an order,
 * fetching a payment trace number, listing the user's tickets, and fetching an order's passenger
 * names. Each method fills a RequestContentTemplate with named body fields, wraps it in an
 * HttpRequestEntity for Contants.SERVER_HOST with a command code, and runs it on an HttpAsyncTask
 * whose IContentReportor callback receives the response. Every callback first passes the response
 * through the inherited processCommonContent check, then turns map-shaped body entries into beans
 * with BeansUtil.map2Bean before handing them to the caller's listener. The listeners are the
 * nested interfaces; most of them have onFinally, which these methods call after onSucess or
 * onFailed.
 */
package com.sybevio.sshmt.newadded.domain.request;

import android.content.Context;

import com.sybevio.sshmt.bus.po.BusOrder;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.ChoosePassengerActivity;
import com.sybevio.sshmt.newbus.po.NewBusOrder;
import com.sybevio.sshmt.newbus.po.NewBusShift;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are bound to the Context given at construction, which each method hands to its
 * HttpAsyncTask through getContext().
 */
public class TicketBookingRequest extends Request {
    public TicketBookingRequest(Context context) {
        super(context);
    }

    /**
     * Queries shifts for the area, boarding station, destination and date in ticketRequestInfo.
     * The callback gets either a non-empty list or one failure message, and no onFinally, since
     * CallBack has none.
     */
    public void makeBusFrequencyRequest(TicketRequestInfo ticketRequestInfo, final CallBack callBack) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.AREACODE.name(), ticketRequestInfo.areaCode);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ONSTAION.name(), ticketRequestInfo.stationName);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OFFSTATION.name(), ticketRequestInfo.destinationCnName);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.STARTDATE.name(), ticketRequestInfo.date);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.BUS_GET_TIME.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    callBack.onFailed(handleResult.getMessage());
                } else {
                    Object body = responseContent.getBody();
                    // A body that is missing or is not a List is reported as a data failure rather
                    // than cast.
                    if(body == null || !(body instanceof List))
                    {
                        callBack.onFailed("数据获取失败");
                        return;
                    }
                    List busShitJsonList = (List) body;
                    List<NewBusShift> busShiftList = new ArrayList<NewBusShift>();
                    // Elements that are not Maps are skipped without notice, so the result may be
                    // shorter than the server's list.
                    for(Object element:busShitJsonList) {
                        if(element instanceof Map)
                        {
                            element = (Map)element;
                            NewBusShift busShiftTemp = (NewBusShift)BeansUtil.map2Bean((Map)element, NewBusShift.class);
                            busShiftList.add(busShiftTemp);
                        }
                    }

                    // An empty result, whether from an empty body or from every element being
                    // skipped, is reported as no matching shift, so onSucess only ever receives at
                    // least one shift.
                    if(busShiftList.isEmpty()) {
                        callBack.onFailed("未查到相关车次");
                        return;
                    }
                    callBack.onSucess(busShiftList);

                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Submits an order for a chosen shift, using the passenger list and ticket counts from
     * ticketPassengerInfo. The NewBusShift supplies times, stations, the shift id and unit prices,
     * all passed on as given.
     */
    public void makeNewSubmitOrderRequest(ChoosePassengerActivity.TicketPassengerInfo ticketPassengerInfo, NewBusShift busshift, final OrderCallBack orderCallBack) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
       Map<String, String> reqBodys = new HashMap<String, String>();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerlist.name(), ticketPassengerInfo.passengerStr);
        reqContent.appendBody(RequestBodyKey.BUS_KEY.startTime.name(), busshift.getStarttime());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.startDate.name(), busshift.getStartdate() );
        // Counts become strings by concatenation with an empty string, e.g. 2 becomes "2".
        reqContent.appendBody(RequestBodyKey.BUS_KEY.halfTicketNum.name(), ticketPassengerInfo.halfTicketCount+"");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.fullTicketNum.name(),ticketPassengerInfo.fullTicketCount+"");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.offstationcode.name(),busshift.getOffstationcode());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.shift.name(), busshift.getShift());
        // tatalPrice is parsed as a double and sent with two decimals, e.g. "12.5" becomes
        // "12.50". A value that Double.valueOf cannot parse throws before any request is sent.
        reqContent.appendBody(RequestBodyKey.BUS_KEY.price.name(), String.format("%.2f", Double.valueOf(ticketPassengerInfo.tatalPrice)));
        reqContent.appendBody(RequestBodyKey.BUS_KEY.fullprice.name(), busshift.getPrice());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.halfprice.name(), busshift.getHalfprice());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.startStation.name(), busshift.getStartstation());
        reqContent.appendBody(RequestBodyKey.BUS_KEY.terminalStation.name(), busshift.getTerminalstation());

        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_NEW_SUBMIT_ORDER.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    orderCallBack.onFailed(handleResult.getMessage());
                    orderCallBack.onFinally();
                } else {
                    Object body = responseContent.getBody();
                    // Only a Map body becomes a NewBusOrder; anything else, including null, is a
                    // data failure. Every branch ends with onFinally so the caller can always
                    // close its waiting state.
                    if (body != null && body instanceof Map) {
                        body = (Map) body;
                        NewBusOrder busOrder = (NewBusOrder) BeansUtil.map2Bean((Map)body, NewBusOrder.class);
                        orderCallBack.onSucess(busOrder);
                        orderCallBack.onFinally();
                    } else {
                        orderCallBack.onFailed("数据获取失败");
                        orderCallBack.onFinally();
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Requests a payment trace number for an existing order. orderPrice is sent exactly as given,
     * with no reformatting.
     */
    public void makeBusOrderTnRequest(String orderid, String orderPrice, final PayCallBack payCallBack) {
        // A single Date feeds both fields, so order_date is always the first eight characters of
        // order_time (yyyyMMdd versus yyyyMMddHHmmss).
        Date date = new Date();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_no.name(), orderid);
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_amt.name(), orderPrice);
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_date.name(), DateUtil.formatDate(date, "yyyyMMdd"));
        reqContent.appendBody(RequestBodyKey.BUS_KEY.order_time.name(), DateUtil.formatDate(date, "yyyyMMddHHmmss"));
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_ORDER_TN.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    payCallBack.onFailed(handleResult.getMessage());
                    payCallBack.onFinally();
                    // The return stops a failed response from falling through to the body checks.
                    return;
                }
                Object bodyObject = responseContent.getBody();
                if (bodyObject != null && bodyObject instanceof Map) {
                    // The trace number must be a String under the key trace_no. It reaches
                    // onSucess typed as Object, so callers cast it.
                    Object tnObject = ((Map) bodyObject).get("trace_no");
                    if(tnObject == null || !(tnObject instanceof String))
                    {
                        payCallBack.onFailed("获取流水号失败");
                        payCallBack.onFinally();
                        return;
                    }

                    payCallBack.onSucess(tnObject);
                    payCallBack.onFinally();
                    System.out.println("tn=" + tnObject);
                }
                else{
                    payCallBack.onFailed("获取流水号失败");
                    payCallBack.onFinally();
                    return;
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Lists the signed-in user's bus tickets. The user id comes from the UserSession singleton, so
     * getUserBasic() must return a user before this is called. The start and end dates are sent as
     * blank strings.
     */
    public void makeTicketRequest(final TicketOrderRequestCallBack callback) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.userid.name(), UserSession.getInstance().getUserBasic().getUserid());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.startdate.name(), "");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.enddate.name(), "");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.My_Ticket.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if(handleResult.isFail())
                {
                    // A failed check reports a fixed query-failure message instead of
                    // handleResult's own message, unlike the other methods here.
                    callback.onFailed("查询失败");
                    callback.onFinally();
                }
                else
                {
                    // The body is cast to List without a type check. A null or empty list is
                    // reported as the user having bought no tickets.
                    List busTickekList = (List)responseContent.getBody();
                    if(busTickekList == null || busTickekList.isEmpty())
                    {
                        callback.onFailed("您还没有购过票");
                        callback.onFinally();
                        return;
                    }
                    List<BusOrder> busOrders = new ArrayList<BusOrder>();
                    // Every element is expected to be a Map and is cast without checking, unlike
                    // the filtering in makeBusFrequencyRequest.
                    for(Object aBody:busTickekList)
                    {
                        aBody = (Map)aBody;
                        BusOrder busOrder = (BusOrder)BeansUtil.map2Bean((Map)aBody, BusOrder.class);
                        busOrders.add(busOrder);
                    }
                    callback.onSucess(busOrders);
                    callback.onFinally();
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Fetches the passengers of one order and reduces them to a single string of their names.
     * orderid is also attached to the entity through setData.
     */
    public void makePassengerRequest(String orderid, final TicketOrderPassengerRequestCallBack callBack) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.orderid.name(), orderid);
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.Passenger.getValue());
        httpRequestEntity.setData(orderid);
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                // processCommonContent is called with a second argument of false here, the only
                // call in this file that passes one.
                HandleResult handleResult = processCommonContent(responseContent, false);
                if (handleResult.isFail()) {
                    callBack.onFailed(handleResult.getMessage());
                    callBack.onFinally();
                } else {
                    List body = (List) responseContent.getBody();
                    String name = "";
                    // Names are joined with a comma between entries and none after the last, e.g.
                    // entries named A, B and C give "A,B,C", and an empty list gives "". Each
                    // entry's name value must be non-null, because toString is called on it.
                    for(int k = 0; k < body.size(); k++)
                    {
                        Map map = (Map) body.get(k);
                        if(k == body.size() - 1 )
                            name += map.get("name").toString();
                        else
                            name += map.get("name").toString() + ",";
                    }
                    callBack.onSucess(name);
                    callBack.onFinally();
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }


    /**
     * Plain holder for the four query fields. As a non-static inner class, it can only be created
     * through an enclosing instance, e.g. request.new TicketRequestInfo().
     */
    public class TicketRequestInfo {
        public String areaCode;
        public String stationName;
        public String destinationCnName;
        public String date;
    }

    /**
     * Listener for makeBusFrequencyRequest. Exactly one of its two methods is called for each
     * response.
     */
    public interface CallBack {
        public void onSucess(List<NewBusShift> busShiftList);

        public void onFailed(String message);
    }


    public interface OrderCallBack {
        public void onSucess(NewBusOrder busOrder);

        public void onFailed(String message);

        public void onFinally();
    }


    /**
     * onSucess receives the trace number, which makeBusOrderTnRequest has already checked is a
     * String.
     */
    public interface PayCallBack {
        public void onSucess(Object object);

        public void onFailed(String message);

        public void onFinally();
    }

    public interface TicketOrderRequestCallBack {
        public void onSucess(List<BusOrder> busOrders);

        public void onFailed(String message);

        public void onFinally();
    }

    public interface TicketOrderPassengerRequestCallBack {
        public void onSucess(String message);

        public void onFailed(String message);

        public void onFinally();
    }
}
