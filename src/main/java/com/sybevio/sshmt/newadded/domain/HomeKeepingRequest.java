/*
 * Sends homemaking requests to the server as asynchronous HTTP tasks and turns the replies into
 * callback calls. Each request method builds a RequestContentTemplate, wraps it in an
 * HttpRequestEntity for one protocol command, and runs an HttpAsyncTask. Its reporter first runs
 * the inherited processCommonContent check and then reads ReturnInfo.Status and UserArea from the
 * response body. Category and order entries arrive as maps and are converted to beans with
 * BeansUtil.map2Bean2, while an evaluation submit reports only success or failure. One lazily
 * created instance, built on the application's context, is shared by all callers.
 */
package com.sybevio.sshmt.newadded.domain;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.homemarking.po.HomemakingOrder;
import com.sybevio.sshmt.homemarking.po.HomemarkingEvaluation;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeKeepingRequest extends Request {

    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static HomeKeepingRequest homeKeepingRequest = null;

    /**
     * Page size sent with every order-list request, as the string "10".
     */
    int PAGE_COUNT = 10;

    /**
     * Private, so instances come only from getInstance; the Request base gets the context from
     * BaiduMapApplication instead of from a caller.
     */
    private HomeKeepingRequest() {
        super(BaiduMapApplication.getInstance().getContext());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HomeKeepingRequest getInstance() {
        if (homeKeepingRequest == null) {
            homeKeepingRequest = new HomeKeepingRequest();
        }
        return homeKeepingRequest;
    }

    /**
     * Fetches all homemaking categories. onFailed receives the message from the common check.
     * Otherwise onSucess is always called, with an empty list if ReturnInfo is missing, Status is
     * not "1", or UserArea has no CategoryList.
     */
    public void requestHomeKeepingCategory(final CallBack callBack) {

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.SelectCode.name(), "0006");
        // Sets the ticket flag, as the submit and news requests do; the order-list request does
        // not set it.
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.HOMEMARKING_GET_ALL.getValue());

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(
                getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(
                    ResponseContentTamplate responseContent) {

                HandleResult handleResult = HomeKeepingRequest.this.processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    callBack.onFailed(handleResult.getMessage());
                } else {
                    List<Category> categoryList = new ArrayList<Category>();
                    Object returnInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReturnInfo.name());
                    // The instanceof and null checks let a missing or wrongly typed part of the
                    // body fall through to an empty list instead of an exception.
                    if (returnInfoObj != null && returnInfoObj instanceof Map) {
                        Map returnInfoMap = (Map) returnInfoObj;
                        String status = (String) returnInfoMap.get(Contants.PROTOCOL_RESP_BODY.Status.name());
                        if (status != null && status.equals("1")) {
                            Object userAreaObj = responseContent
                                    .getInMapBody(Contants.PROTOCOL_RESP_BODY.UserArea.name());
                            // Both UserArea and its CategoryList are type-checked before the cast
                            // on the next line.
                            if (userAreaObj instanceof Map && ((Map) userAreaObj)
                                    .get(Contants.PROTOCOL_RESP_BODY.CategoryList.name()) instanceof List) {
                                Map userAreaMap = (Map) userAreaObj;
                                // Each entry is expected to be a Gson-parsed JSON object
                                // (LinkedTreeMap); an entry that is not a map would throw
                                // ClassCastException at the cast.
                                for (Object category : (List) userAreaMap.get(Contants.PROTOCOL_RESP_BODY.CategoryList.name())) {
                                    category = (LinkedTreeMap) category;
                                    // convert the map to a category bean
                                    Category c = (Category) BeansUtil.map2Bean2((Map) category,
                                            Category.class);
                                    categoryList.add(c);
                                }
                            }
                        }
                    }
                    // Reached on every non-failed response, including ones that yielded no
                    // categories.
                    callBack.onSucess(categoryList);
                }

            }
        });

        httpAsyncTask.execute(httpRequestEntity);
    }


    /**
     * Requests page index of the session user's orders, PAGE_COUNT per page. Each branch that
     * finishes normally calls exactly one of onFailed or onSucessed and then onFinally, so callers
     * can end loading state in onFinally.
     */
    public void makeHomemakingRefreshRequest(final int index,
                                             final OrderListCallback callback) {
        new Date();

        RequestContentTemplate reqContent = new RequestContentTemplate();
        // Reads the user id from UserSession, so a session user must be present before this is
        // called.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.UserId.name(), UserSession
                .getInstance().getUserBasic().getUserid());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.SearchType.name(), "");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PageSize.name(), "" + PAGE_COUNT);
        // The index is sent as a string, so index 2 becomes "2".
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CurrentPageIndex.name(), "" + index);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.EVALUATION_GET_ALL.getValue());

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(
                getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = HomeKeepingRequest.this.processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    // Passes a fixed query-failed text instead of the common-check message, unlike
                    // requestHomeKeepingCategory.
                    callback.onFailed("查询失败");
                    callback.onFinally();
                } else {
                    Object body = responseContent.getBody();
                    // A missing body gets its own "no orders yet" message, separate from the
                    // common-check failure.
                    if (body == null) {
                        callback.onFailed("暂无订单");

                        callback.onFinally();
                        return;
                    }

                    Map returnInfoObj = (Map) responseContent
                            .getInMapBody(Contants.PROTOCOL_RESP_BODY.ReturnInfo.name());
                    Object status = returnInfoObj.get("Status");
                    // Only a Status of "1" continues; any other value goes to the final else and
                    // reports a query failure.
                    if (status.equals("1")) {
                        Map userAreaObj = (Map) responseContent
                                .getInMapBody(Contants.PROTOCOL_RESP_BODY.UserArea.name());
                        List houseTickekList = (List) userAreaObj
                                .get(Contants.PROTOCOL_RESP_BODY.ServiceList.name());
                        // A null or empty ServiceList is reported through onFailed with a "you
                        // have not submitted any orders" message, not as an empty success.
                        if (houseTickekList == null || houseTickekList.isEmpty()) {
                            callback.onFailed("您还没有提交过家政订单");

                            callback.onFinally();
                            return;
                        }

                        // number of orders without a service status
                        int count = 0;
                        List<HomemakingOrder> homemakingOrders = new ArrayList<HomemakingOrder>();
                        // For each entry, the bean is added to the list first and then given a
                        // status_zh label.
                        for (Object aHousemaking : houseTickekList) {
                            aHousemaking = (LinkedTreeMap) aHousemaking;
                            // convert the map to an order bean
                            HomemakingOrder homemakingOrder = (HomemakingOrder) BeansUtil
                                    .map2Bean2((Map) aHousemaking, HomemakingOrder.class);
                            homemakingOrders.add(homemakingOrder);

                            // now set the status_zh field

                            if (homemakingOrder.getServiceStatus() == null
                                    || homemakingOrder.getServiceStatus().equals("")) {
                                homemakingOrder.setStatus_zh("处理中...");
                                count++;
                            } else if (homemakingOrder.getServiceStatus().equals("30")
                                    && !homemakingOrder.getSatisfaction().equals("")
                                    && !homemakingOrder.getSatisfaction().equals("0")) {
                                // 已完成已评价
                                homemakingOrder.setStatus_zh("已评价");
                            } else if (homemakingOrder.getServiceStatus().equals("30")
                                    && (homemakingOrder.getSatisfaction().equals("") ||
                                    homemakingOrder.getSatisfaction().equals("0"))) {
                                // 已完成未评价
                                homemakingOrder.setStatus_zh("评价");
                            } else if (homemakingOrder.getServiceStatus().equals("20")
                                    || homemakingOrder.getServiceStatus().equals("15")
                                    || homemakingOrder.getServiceStatus().equals("10")) {
                                // Statuses "10", "15" and "20" all share the confirm-order label.
                                homemakingOrder.setStatus_zh("确认订单");
                            } else if (homemakingOrder.getServiceStatus().equals("40")) {
                                homemakingOrder.setStatus_zh("暂无商家");
                            } else {
                                // 处理中
                                homemakingOrder.setStatus_zh("处理中...");
                            }

                        }

                        // The full list is passed with count, and count covers only orders whose
                        // status was null or empty.
                        callback.onSucessed(homemakingOrders, count);
                        callback.onFinally();

                    } else {
                        callback.onFailed("查询失败");
                        callback.onFinally();
                        return;
                    }
                }
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Submits an evaluation, copying RowID, Satisfaction and Comment from hmEvaluation. onSucessed
     * is called only when the common check passes and ReturnInfo.Status is "1"; every other case
     * calls onFailed with no message.
     */
    public void makeSubmitOrderRequest(HomemarkingEvaluation hmEvaluation,
                                       final SimpleCallback callback) {
        RequestContentTemplate reqContent = new RequestContentTemplate();

        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.RowID.name(), hmEvaluation.getRowID());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.Satisfaction.name(), hmEvaluation.getSatisfaction());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.Comment.name(), hmEvaluation.getComment());
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.EVALUATION_SUBMIT_ORDER.getValue());

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(
                getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = HomeKeepingRequest.this.processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    callback.onFailed();
                } else {
                    Object returnInfoObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.ReturnInfo.name());
                    if (returnInfoObj != null && returnInfoObj instanceof Map) {
                        Map returnInfoMap = (Map) returnInfoObj;
                        String status = (String) returnInfoMap.get(Contants.PROTOCOL_RESP_BODY.Status.name());
                        if (status != null && status.equals("1")) {
                            callback.onSucessed();
                        } else {
                            callback.onFailed();
                        }
                    } else {
                        callback.onFailed();
                    }
                }

            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * No-argument outcome pair used by makeSubmitOrderRequest.
     */
    public interface SimpleCallback {
        public void onFailed();

        public void onSucessed();
    }

    /**
     * Used by makeHomemakingRefreshRequest, where onFinally follows each onFailed or onSucessed
     * call.
     */
    public interface OrderListCallback {
        public void onFailed(String errorMessage);

        public void onFinally();

        public void onSucessed(List<HomemakingOrder> orderList, int count);
    }

    /**
     * Used by requestHomeKeepingCategory; onSucess may receive an empty list.
     */
    public interface CallBack {
        public void onFailed(String message);

        // success
        public void onSucess(List<Category> categoryList);
    }
}
