/*
 * Manages the user's saved bus passengers on the server: listing them, deleting one or several,
 * and adding or editing one after local checks on name, ID card number and phone. Requests are
 * built the same way as elsewhere in the package: named body fields go into a
 * RequestContentTemplate marked with setRequestTicket(true), then into an HttpRequestEntity with a
 * bus command code, and an HttpAsyncTask sends it and calls back into the listener. Unlike the
 * booking requests, these responses are not passed through processCommonContent. Delete, add and
 * edit report only that a response arrived, not what the server decided. Bulk deletion chains
 * single deletions one after another through the CallBack listener.
 */
package com.sybevio.sshmt.newadded.domain.request;

import android.content.Context;

import com.sybevio.sshmt.common.contants.RequestBodyKey;
import com.sybevio.sshmt.common.contants.RequestCommand;
import com.sybevio.sshmt.common.contants.ResponseBodyKey;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.newbus.po.NewBusPassenger;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.IdCardVerified;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketPassengerRequst extends Request {
    public TicketPassengerRequst(Context context) {
        super(context);
    }

    /**
     * Requests all saved passengers. A curpage of -1 and an empty name are the only paging and
     * filter values this sends.
     */
    public void makeBusPassergersRequest(final PassengerListCallBack callBack) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.curpage.name(), "-1");
        reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), "");
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_GET_PASSENGER.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                List<NewBusPassenger> busPassengerList = new ArrayList<NewBusPassenger>();
                // The list is read from the passengerList key of a map-shaped body through
                // getInMapBody.
                Object passengerObject = responseContent.getInMapBody(ResponseBodyKey.BUS_KEY.passengerList.name());
               // A missing list is reported as a request error, followed by onFinally.
               if(passengerObject == null)
               {
                   callBack.onFailed("请求出错");
                   callBack.onFinally();
               }
               else if (passengerObject != null && passengerObject instanceof List) {
                    for(Object obj:(List)passengerObject) {
                        // Non-Map entries are dropped, as are beans that map2Bean returns as null,
                        // so the list passed on may be empty or shorter than the server's.
                        if(obj instanceof Map) {
                            obj = (Map)obj;
                            NewBusPassenger busPassenger = (NewBusPassenger)BeansUtil.map2Bean((Map)obj, NewBusPassenger.class);
                            if(busPassenger != null)
                                busPassengerList.add(busPassenger);
                        }
                    }
                    callBack.onSucess(busPassengerList);
                    callBack.onFinally();
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Deletes one passenger by id. The listener's onFinally runs whatever the response holds.
     */
    public void makeDeleteBusPassergerRequest(String id, final CallBack callback) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerids.name(), id);
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_DELETE_PASSENGER.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this.getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                callback.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Deletes the ids one at a time, starting each request only after the previous one reports
     * back, and calls callback.onFinally once at the end. It consumes the caller's list by
     * removing each id after its deletion, so ids must be mutable and is empty once finished. E.g.
     * with [a, b]: delete a, remove it and recurse with [b]; delete b, remove it and recurse with
     * [], which calls onFinally.
     */
    public void makeDeleteBusPassengerListsRequest(final List<String> ids, final CallBack callback ) {

        if(ids.size() == 0) {
            callback.onFinally();
        }
        else {
            this.makeDeleteBusPassergerRequest(ids.get(0), new CallBack() {
                @Override
                public void onFinally() {
                    if(ids.size() == 0) {
                        callback.onFinally();
                    } else {
                        ids.remove(0);
                        makeDeleteBusPassengerListsRequest(ids, callback);
                    }
                }
            });
        }
    }

    /**
     * Edits an existing passenger and sends nothing if onValidate rejects the input. cardtype is
     * always "01"; passengertype is "0" for a full ticket and "1" otherwise.
     */
    public void makeEditBusPassergerRequest(String passengerid, String name, String cardnum, String phone, boolean isfullticket, final PassegerAddEditCallBack callback) {
        if (onValidate(name, cardnum, phone, callback)) {
            RequestContentTemplate reqContent = new RequestContentTemplate();
            reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerid.name(), passengerid);
            reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), name);
            reqContent.appendBody(RequestBodyKey.BUS_KEY.cardtype.name(), "01");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.cardnum.name(), cardnum);
            if(isfullticket)
                reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "0");
            else
                reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "1");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.phonenumber.name(), phone);
            reqContent.setRequestTicket(true);
            HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_EDIT_PASSENGER.getValue());
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this.getContext(), new IContentReportor() {
                @Override
                public void reportBackContent(ResponseContentTamplate responseContent) {
                    callback.onSucess();
                }
            });
            httpAsyncTask.execute(httpRequestEntity);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, reporting it with an
     * entry id: 0 for name, 1 for ID card number, 2 for phone. Null arguments throw, because
     * equals is called on them. Returns true only when every check passes.
     */
    private boolean onValidate(String name, String cardnum, String phone, PassegerAddEditCallBack callback) {
        // Blank checks come first, so an empty field gets the not-filled message rather than a
        // format message.
        if (name.equals("")) {
            callback.onFailed(0, "姓名未填写");
            return false;
        }
        if (cardnum.equals("")) {
            callback.onFailed(1, "身份证号码未填写");
            return false;
        }
        if (phone.equals("")) {
            callback.onFailed(2, "手机号码未填写");
            return false;
        }

        // The name must consist only of 2 to 4 characters in the Unicode range U+4E00 to U+9FA5.
        // For example, a three-character name passes, while a name containing a space or a Latin
        // letter fails.
        String nameStr = "^[一-龥]{2,4}$";
        Pattern pattern = Pattern.compile(nameStr);
        Matcher matcher = pattern.matcher(name);
        if (!matcher.matches()) {
            callback.onFailed(0, "仅限2~4个汉字");
            return false;
        }

        if (!IdCardVerified.IDCardValidate(cardnum)) {
            callback.onFailed(1, "身份证格式不正确");
            return false;
        }

        // The phone must be exactly 11 digits: a three-digit prefix from the listed groups, such
        // as 13x, 145, 147, 177 or 178, followed by eight more digits.
        String phoneStr = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
        pattern = Pattern.compile(phoneStr);
        matcher = pattern.matcher(phone);
        if (!matcher.matches()) {
            callback.onFailed(2, "手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Adds a new passenger by sending an empty passengerid to the same edit command used by
     * makeEditBusPassergerRequest. The optional profile fields go out blank, with gender fixed at
     * "01".
     */
    public void makeSaveBusPassergerRequest(String name, String cardnum, String phone, boolean isAllTiekct, final PassegerAddEditCallBack callback) {
        if (onValidate(name, cardnum, phone, callback)) {
            RequestContentTemplate reqContent = new RequestContentTemplate();
            reqContent.appendBody(RequestBodyKey.BUS_KEY.passengerid.name(), "");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.name.name(), name);
            reqContent.appendBody(RequestBodyKey.BUS_KEY.gender.name(), "01");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.birth.name(), "");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.country.name(), "");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.cardtype.name(), "01");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.cardnum.name(), cardnum);
            if(isAllTiekct)
                reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "0");
            else
                reqContent.appendBody(RequestBodyKey.BUS_KEY.passengertype.name(), "1");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.phonenumber.name(), phone);

            reqContent.appendBody(RequestBodyKey.BUS_KEY.telephone.name(), "");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.email.name(), "");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.address.name(), "");
            reqContent.appendBody(RequestBodyKey.BUS_KEY.zipcode.name(), "");
            reqContent.setRequestTicket(true);
            HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, RequestCommand.BUS_COMMAND.BUS_EDIT_PASSENGER.getValue());
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this.getContext(), new IContentReportor() {
                @Override
                public void reportBackContent(ResponseContentTamplate responseContent) {
                    callback.onSucess();
                }
            });
            httpAsyncTask.execute(httpRequestEntity);
        }
    }

    /**
     * Listener for add and edit. onSucess fires on any server response; onFailed comes only from
     * local validation.
     */
    public interface PassegerAddEditCallBack {
        public void onSucess();

        public void onFailed(int entryId, String message);
    }

    /**
     * Completion-only listener, also reused inside the bulk delete to chain each step.
     */
    public interface CallBack {
        public void onFinally();
    }

    public interface PassengerListCallBack {
        public void onSucess(List<NewBusPassenger> newBusPassengerList);

        public void onFailed(String message);

        public void onFinally();
    }

}
