/*
 * Builds and sends the app's social-service requests: help-post lists, follow and unfollow,
 * comment and reply threads, notice and announcement pages, and hot question search. Each public
 * method fills a RequestContentTemplate body, wraps it in an HttpRequestEntity for
 * Contants.SERVER_HOST under one protocol command, and runs an HttpAsyncTask. That task's
 * IContentReportor parses the response and drives a caller-supplied callback interface declared at
 * the bottom. The shared helpers parseMicrosmic and parseConv turn Gson-parsed maps, where numbers
 * arrive as Double, into beans through BeansUtil and fill a page-info object. The class declares
 * no fields, so each call builds its own request and result objects, and UserSession supplies the
 * user id for personal lists.
 */
package com.sybevio.sshmt.newadded.domain.request;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.convenientnews.ConvenientNews;
import com.sybevio.sshmt.convenientnews.ConvenientNewsInformation;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.knowledgebase.HotAnswers;
import com.sybevio.sshmt.microcosmic.po.Comment;
import com.sybevio.sshmt.microcosmic.po.Dispatch;
import com.sybevio.sshmt.microcosmic.po.MicroSlightPageInfo;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.microcosmic.po.Reply;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 和社会相关的请求。
 */
public class SocietyRequest extends Request {

    /**
     * Hands the context to Request; getContext() later passes it to every HttpAsyncTask this class
     * creates.
     */
    public SocietyRequest(Context context) {
        super(context);
    }

    /**
     * 刷新所有的求助信息，或者是重置所有的求助。
     *
     * @param limitStart
     * @param pageCount
     */
    public void makeAllMoRefressRequest(int limitStart, int pageCount, final AllHelpRequestCallBack callBack) {
        // Builds a page query for the public help list; limitStart and pageCount go out as decimal
        // strings, so 2 and 10 become "2" and "10".
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), "" + limitStart);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), "" + pageCount);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");
        // Only this request, the comment request and the replied-comment request set the ticket
        // flag; the user-specific requests add USER_ID but leave the flag unset.
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_GET_ALL.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                MicroSlightPageInfo info = new MicroSlightPageInfo();
                // processCommonContent from Request screens the response first; when it fails, its
                // message goes to onFailed and no parsing happens.
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    callBack.onFailed(handleResult.getMessage());
                    callBack.onFinally();
                    return;
                }
                // The value parseMicrosmic returns is ignored here; success is judged by
                // info.getRefreshMoList(), which parseMicrosmic sets only after every entry has
                // been converted.
                parseMicrosmic(responseContent, info);
                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList == null) {
                    callBack.onFailed("请求失败");
                    callBack.onFinally();
                    return;
                }
                // onFinally follows onSucess and onFailed on every path, so the caller can put its
                // cleanup there.
                callBack.onSucess(refreshMoList, info);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 将响应包体解析为求助列表，并填充分页信息。
     * 解析失败时返回null。
     *
     * @param responseContent
     * @param info
     * @return
     */
    private List<Microcosmic> parseMicrosmic(ResponseContentTamplate responseContent, MicroSlightPageInfo info) {
        // 将包体拆分
        Object pageObject = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.page.name());
        // Returns null and leaves info's list unset whenever the page object is missing or not a
        // Map; every caller treats null as failure.
        if (pageObject == null || !(pageObject instanceof Map)) {
            return null;
        }

        Object object = null;
        Map pageMap = (Map) pageObject;

        int pageNo, pageSize, pageCount;

        //分页字段
        object = pageMap.get(Contants.PROTOCOL_RESP_BODY.pageNo.name());
        // Gson parses JSON numbers into Double, so each page field must be a Double and is
        // truncated to int; a missing field or any other type aborts the parse.
        if (object == null || !(object instanceof Double))
            return null;
        pageNo = (int) ((double) (Double) object);
        object = pageMap.get(Contants.PROTOCOL_RESP_BODY.pageSize.name());
        if (object == null || !(object instanceof Double))
            return null;
        pageSize = (int) ((double) (Double) object);
        // The server's totalCount is what gets stored as pageCount in the page info.
        object = pageMap.get(Contants.PROTOCOL_RESP_BODY.totalCount.name());
        if (object == null || !(object instanceof Double))
            return null;
        pageCount = (int) ((double) (Double) object);
        // Clamps the page number to totalCount: pageNo 7 with totalCount 5 yields 5, while pageNo
        // 3 stays 3.
        if (pageNo > pageCount) {
            pageNo = pageCount;
        }

        // Page fields are written before the result list is checked, so a later failure still
        // leaves these values on info.
        info.setPageNo(pageNo);
        info.setPageSize(pageSize);
        info.setPageCount(pageCount);

        // 将包体拆分
        Object result = pageMap.get(Contants.PROTOCOL_RESP_BODY.result.name());
        // The items sit under the page map's result key, not directly in the body.
        if (result == null || !(result instanceof List)) {
            return null;
        }

        List<Microcosmic> list = new ArrayList<>();
        Iterator iterator = ((List) result).iterator();
        Map map;
        Microcosmic mo;
        while (iterator.hasNext()) {
            object = iterator.next();
            // One null or non-Map entry discards the whole page and returns null rather than a
            // partial list.
            if (object == null || !(object instanceof Map)) {
                return null;
            }
            map = (Map) object;
            mo = (Microcosmic) BeansUtil.map2Bean(map, Microcosmic.class);
            // When the server omits a photo URL but gives a user id, a default avatar address is
            // built from that id; with no id the photo stays null.
            if (mo.getUserPhotoUrl() == null
                    && mo.getUserId() != null) {
                mo.setUserPhotoUrl("http://www.avatar-host.example/image/get/system/avatar/"
                + mo.getUserId() + ".jpg");
            }
            // Every item from the followed-list request is marked followed because that request
            // sets ACTION_CONCERNED; otherwise only an isAttention equal to the literal 已关注 marks
            // it, and null or any other text gives false.
            if(info.getAction() == MicroSlightPageInfo.ACTION_CONCERNED){
                mo.setConcerned(true);
            }else if(mo.getIsAttention() != null &&mo.getIsAttention().equals("已关注")){
                mo.setConcerned(true);
            }else{
                mo.setConcerned(false);
            }
            list.add(mo);
        }

        // The list stored on info and the list returned are the same object.
        info.setRefreshMoList(list);
        return list;
    }

    // 刷新我发布的求助
    public void makeMyReleaseMoRefreshRequest(int pageIndex, int dataCount, final AllHelpRequestCallBack callBack) {
        new Date();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // The logged-in user's id from UserSession scopes this list to that user's own posts.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), "" + pageIndex);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), "" + dataCount);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_GET_MINE_LIST.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                MicroSlightPageInfo info = new MicroSlightPageInfo();
                // This path does not call processCommonContent; it relies only on parseMicrosmic's
                // null result and reports one fixed message for any failure.
                List<Microcosmic> refreshMoList = parseMicrosmic(responseContent, info);
                if (refreshMoList == null) {
                    callBack.onFailed("请求出错");
                    callBack.onFinally();
                    return;
                }
                callBack.onSucess(refreshMoList, info);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    // 刷新我关注的列表
    public void makeConcernedListRefreshRequest(int pageIndex, int dataCount, final AllHelpRequestCallBack callBack) {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), "" + pageIndex);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), "" + dataCount);
        // Like the own-posts request, this one sends the session user's id along with the page
        // fields.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_GET_CONCERNED_LIST.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                MicroSlightPageInfo info = new MicroSlightPageInfo();
                // Setting ACTION_CONCERNED before parsing makes parseMicrosmic mark each returned
                // item as followed, whatever isAttention says.
                info.setAction(MicroSlightPageInfo.ACTION_CONCERNED);
                List<Microcosmic> refreshMoList = parseMicrosmic(responseContent, info);
                // An empty page goes to onFailed with a no-posts message, so a caller never gets
                // onSucess with zero items from this request.
                if(refreshMoList == null || refreshMoList.isEmpty()){
                    callBack.onFailed("您还没有任何求助");
                    callBack.onFinally();
                    return;
                }
                callBack.onSucess(refreshMoList, info);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    // 取消关注
    public void makeCancelConcernRequest(String moId, final HomeKeepingRequest.SimpleCallback callback){
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // Only the post id and the session user id are sent; no ticket flag or channel is set.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ID.name(), moId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_CANCEL_CONCERN.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                // Only the head rtnCode is checked: onSucessed fires only when it equals the
                // string "000000" exactly, and a non-String value fails that equals. The callback
                // gets no message and no onFinally on either path.
                Object rst = responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name());
                if(!"000000".equals(rst)){
                    callback.onFailed();
                    return;
                }
                callback.onSucessed();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }
    // 关注
    public void makeConcernRequest(String moId, final HomeKeepingRequest.SimpleCallback callback){
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // Identical to makeCancelConcernRequest except for the command, MO_CONCERN instead of
        // MO_CANCEL_CONCERN, and it handles rtnCode the same way.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ID.name(), moId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_CONCERN.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                Object rst = responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name());
                if(!"000000".equals(rst)){
                    callback.onFailed();
                    return;
                }
                callback.onSucessed();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 请求评论信息
     *
     * @param mo
     */
    public void makeCommentRequest(final Microcosmic mo, final CommentRequestCallBack middleCallBak,
                                   final CommentRequestCallBack finalCallBack) {
        // onStart fires synchronously on the middle callback before anything is sent;
        // finalCallBack gets onStart only if addAutoReplay starts the replied-comment request.
        middleCallBak.onStart();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        // The post's observe id, not its list id, selects the comment thread.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OBSERVE_ID.name(), mo.getObserveId());
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_GET_COMMENT_LIST.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                List<Comment> dispatches;
                List<Comment> replies;
                Object obj;
                HandleResult handleResult = processCommonContent(responseContent);
                // On a common failure only the middle callback is told; finalCallBack receives
                // nothing for this response.
                if (handleResult.isFail()) {
                    middleCallBak.onFailed(handleResult.getMessage());
                    middleCallBak.onFinally();
                    return;
                }
                dispatches = new ArrayList<>();
                // Synthetic dispatch rows derived from the post's status come first, ahead of the
                // server's entries.
                dispatches.addAll(addAutoDispatcher(mo));

                Object disObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.disList.name());
                Iterator it = ((List)disObj).iterator();
                while(it.hasNext()){
                    obj = it.next();
                    // Dispatch maps have their keys lower-cased with lowerKeyMap before map2Bean2,
                    // unlike the reply maps below, which are mapped as they arrive.
                    Dispatch dis = (Dispatch) BeansUtil.map2Bean2(BeansUtil.lowerKeyMap((Map)obj), Dispatch.class);
                    dispatches.add(dis);
                }
                // The middle callback finishes with onSucess and onFinally before replies are
                // parsed, so the dispatch list is delivered first.
                middleCallBak.onSucess(dispatches);
                middleCallBak.onFinally();

                replies = new ArrayList<>();
                // addAutoReplay may send a second request whose results reach finalCallBack
                // through its own onStart, onSucess and onFinally, separately from the onSucess
                // below.
                replies.addAll(addAutoReplay(mo, finalCallBack));
                Object replyObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.replyList.name());
                it = ((List)replyObj).iterator();
                LinkedTreeMap tree = null;
                while(it.hasNext()){
                    obj = it.next();
                    // Each reply entry is cast to Gson's LinkedTreeMap before mapping to a Reply
                    // bean.
                    tree = (LinkedTreeMap)obj;
                    Reply reply = (Reply) BeansUtil.map2Bean2((Map)tree, Reply.class);
                    replies.add(reply);
                }
                finalCallBack.onSucess(replies);
                finalCallBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Builds zero, one or two synthetic dispatch rows stamped with the post's audit time. Status
     * "03" with govStatus "02" meets both conditions and gives two rows; "03" with "01" or null
     * gives none; status "02" gives only the second row.
     */
    private List<Dispatch> addAutoDispatcher(Microcosmic mo) {
        List<Dispatch> dispatches = new ArrayList<>();
        // The first row needs status "03" and a non-null govStatus other than "01".
        if (StringUtils.equals(mo.getStatus(), "03") && mo.getGovStatus() != null && !mo.getGovStatus().equals("01")) {
            Dispatch dispatch = new Dispatch();
            dispatch.setRECEIVER_NAME("市民网页");
            dispatch.setDISPATCH_COMMENT("您的求助已转到相关部门，正在受理中，请耐心等待！欢迎继续发表求助！");
            dispatch.setDISPATCH_TIME(mo.getAuditTime());
            dispatches.add(dispatch);
        }
        // The second row needs status "03" with govStatus "02", or status "02" with any govStatus.
        if ((StringUtils.equals(mo.getStatus(), "03") && StringUtils.equals(mo.getGovStatus(), "02"))
                    || StringUtils.equals(mo.getStatus(), "02")) {
                Dispatch dispatch = new Dispatch();
                dispatch.setRECEIVER_NAME("市民网页");
                dispatch.setDISPATCH_COMMENT("正在受理中，请耐心等待…");
                dispatch.setDISPATCH_TIME(mo.getAuditTime());
                dispatches.add(dispatch);
        }
        return dispatches;
    }

    /**
     * Status "03" with govStatus "01" sends makeRepliedCommentRequest for the post and adds
     * nothing here. Status "04" with a non-blank audit comment yields one reply built from that
     * comment. The two cases need different statuses, so the returned list holds at most one item.
     */
    private List<Reply> addAutoReplay(Microcosmic mo, CommentRequestCallBack finalCallBack) {
        List<Reply> replies = new ArrayList<>();
        if (StringUtils.equals(mo.getStatus(), "03") && StringUtils.equals(mo.getGovStatus(), "01")) {
            makeRepliedCommentRequest(mo.getObserveId(), finalCallBack);
        }
        if (StringUtils.equals(mo.getStatus(), "04") && StringUtils.isNotBlank(mo.getAuditComment())) {
            Reply reply = new Reply();
            reply.setREPLIER_NAME("市民网页");
            reply.setREPLY_CONTENT(mo.getAuditComment());
            reply.setREPLY_TIME_STR(mo.getAuditTime());
            replies.add(0, reply);
        }
        return replies;
    }

    /**
     * Public, and also started from addAutoReplay inside a comment response; onStart fires on
     * finalCallBack before the request is sent.
     */
    public void makeRepliedCommentRequest(String moId, final CommentRequestCallBack finalCallBack) {
        finalCallBack.onStart();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OBSERVE_ID.name(), moId);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MO_GET_COMMENT_LIST_REPLIED.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                List<Comment> replies;
                Object obj;
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    finalCallBack.onFailed(handleResult.getMessage());
                    finalCallBack.onFinally();
                    return;
                }

                replies = new ArrayList<>();
                // Replies come under moReplyList here, not replyList. Entries are mapped with
                // map2Bean rather than map2Bean2, and each replier name is then overwritten with
                // one fixed label.
                Object replyObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.moReplyList.name());
                Iterator it = ((List)replyObj).iterator();
                LinkedTreeMap tree = null;
                while(it.hasNext()){
                    obj = it.next();
                    tree = (LinkedTreeMap)obj;
                    Reply reply = (Reply) BeansUtil.map2Bean((Map)tree, Reply.class);
                    reply.setReplierName("12345便民服务中心");
                    replies.add(reply);
                }

                finalCallBack.onSucess(replies);
                finalCallBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 刷新利民通知的信息
     *
     * @param pageIndex
     * @param dataCount
     */
    public void makeNewsRefreshRequest(int pageIndex, int dataCount, final NewsRequestCallBack callBack) {
        // onStart fires synchronously before the request is built.
        callBack.onStart();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // News paging uses the curPage and pageSize fields, not the PAGE_INDEX and PAGE_COUNT pair
        // used for help lists.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "" + pageIndex);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), "" + dataCount);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_NEWS.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                ConvenientNewsInformation info = new ConvenientNewsInformation();
                // Any parse failure, from the common check to a bad entry, produces the same
                // generic message.
                if (!parseConv(responseContent, info)) {
                    callBack.onFailed("检索新闻失败");
                    callBack.onFinally();
                    return;
                }
                // Unlike the announcement request, an empty news list counts as success here and
                // is passed to onSucess.
                List<ConvenientNews> refreshMoList = info.getRefreshMoList();
                if (refreshMoList == null) {
                    callBack.onFailed("消息刷新失败");
                    callBack.onFinally();
                    return;
                }
                callBack.onSucess(refreshMoList);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Same pattern as parseMicrosmic, but it returns a boolean, runs processCommonContent itself,
     * and reads the paging fields directly from the body rather than from a nested page map.
     */
    private boolean parseConv(ResponseContentTamplate responseContent, ConvenientNewsInformation info) {
        /**
         * 注：经过状态码已经过滤了最基本的错误。这里只是过滤深层次的错误
         */
        Object object = null;
        // 检查包体不能为null
        HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            return false;
        }

        int pageNo, pageSize, pageCount;

        //分页字段
        object = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.pageCount.name());
        // Here pageCount is read directly as the total, and each paging field must be a Double or
        // the parse fails.
        if (object == null || !(object instanceof Double))
            return false;
        pageCount = (int) ((double) (Double) object);


        object = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.curPage.name());
        if (object == null || !(object instanceof Double))
            return false;
        pageNo = (int) ((double) (Double) object);


        object = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.pageSize.name());
        if (object == null || !(object instanceof Double))
            return false;
        pageSize = (int) ((double) (Double) object);


        // Clamps the current page to the total: curPage 4 with pageCount 2 yields 2.
        if (pageNo > pageCount) {
            pageNo = pageCount;
        }

        info.setPageNo(pageNo);
        info.setPageSize(pageSize);
        info.setPageCount(pageCount);

        // 将包体拆分
        Object messageStr = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
        if (messageStr == null || !(messageStr instanceof List)) {
            return false;
        }

        List<ConvenientNews> list = new ArrayList<>();
        Iterator iterator = ((List) messageStr).iterator();
        Map map;
        ConvenientNews convenientNews;
        while (iterator.hasNext()) {
            object = iterator.next();
            // A null or non-Map entry fails the whole parse; info's list is set only after the
            // loop, so a failed parse leaves it unset.
            if (object == null || !(object instanceof Map)) {
                return false;
            }
            map = (Map) object;
            convenientNews = (ConvenientNews) BeansUtil.map2Bean(map, ConvenientNews.class);
            list.add(convenientNews);
        }
        info.setRefreshMoList(list);

        return true;
    }

    /**
     * 刷新最新公告
     * 与  makeNewsRefreshRequest 相同
     *
     * @param pageIndex
     * @param dataCount
     */
    public void makeAnnounceRefreshRequest(int pageIndex, int dataCount, final NewsRequestCallBack callBack) {
        // Shares parseConv and NewsRequestCallBack with makeNewsRefreshRequest; only the command
        // and the handling of an empty list differ.
        callBack.onStart();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "" + pageIndex);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), "" + dataCount);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                ConvenientNewsInformation info = new ConvenientNewsInformation();
                if (!parseConv(responseContent, info)) {
                    callBack.onFailed("检索新闻失败");
                    callBack.onFinally();
                    return;
                }
                List<ConvenientNews> refreshMoList = info.getRefreshMoList();
                // An empty announcement list is reported through onFailed with a no-messages text
                // instead of reaching onSucess.
                if (refreshMoList == null || refreshMoList.isEmpty()) {
                    callBack.onFailed("没有新闻消息");
                    callBack.onFinally();
                    return;
                }
                callBack.onSucess(refreshMoList);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 检索热点问答
     */
    public void makeQueryRequest(final HotAnstCallBack callBack) {
        // Sends an empty body under the KNOWLEDGE_BASE command; there are no paging fields.
        callBack.onStart();
        RequestContentTemplate reqContent = new RequestContentTemplate();
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                // The server's own message is replaced by a fixed text on failure.
                if (handleResult.isFail()) {
                    callBack.onFailed("检索热门问答失败");
                    callBack.onFinally();
                    return;
                }

                List<HotAnswers> hotAnswerses = new ArrayList<HotAnswers>();
                // messagelist is cast straight to List, and each entry is read as a Map.
                List messageStr = (List) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
                for (int i = 0; i < messageStr.size(); i++) {
                    Map map = (Map) messageStr.get(i);
                    String question, answer, time, source;
                    // Each of the four fields falls back to "" when its key is absent; a present
                    // value is converted with toString, so a number would appear in its Double
                    // text form.
                    if (map.containsKey("question")) {
                        question = map.get("question").toString();
                    } else {
                        question = "";
                    }

                    if (map.containsKey("answer")) {
                        answer = map.get("answer").toString();
                    } else {
                        answer = "";
                    }

                    if (map.containsKey("releasetime")) {
                        time = map.get("releasetime").toString();
                    } else {
                        time = "";
                    }

                    if (map.containsKey("source")) {
                        source = map.get("source").toString();
                    } else {
                        source = "";
                    }


                    // The question becomes the constructor argument, and answer, release time and
                    // source are set afterwards.
                    HotAnswers hotAnswers = new HotAnswers(question);
                    hotAnswers.setContent(answer);
                    hotAnswers.setTime(time);
                    hotAnswers.setSource(source);

                    hotAnswerses.add(hotAnswers);
                }

                callBack.onSucess(hotAnswerses);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 搜索问题与答案
     *
     * @param pageIndex
     * @param searchText
     */
    public void makeQuestionRequest(int pageIndex, String searchText, final HotAnstSearchCallBack callBack) {
        // Sends the search text and page index only; no page size goes out, and this method never
        // calls onStart.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.question.name(), searchText);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "" + pageIndex);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_QUESTION.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()) {
                    callBack.onFailed(handleResult.getMessage());
                    callBack.onFinally();
                    return;
                }

                // After the common check, a null body is reported separately with a retry message.
                Object body = responseContent.getBody();
                if (body == null) {
                    callBack.onFailed("服务器响应异常，请重试");
                    callBack.onFinally();
                    return;
                }

                Object dataCountObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.dataCount.name());
                // The match total arrives as a Gson Double and is truncated to int before it is
                // reported.
                int dataCount = (int) ((double) (Double) dataCountObj);
                // onFinally fires here, before the list is built, and again after onSucess, so a
                // successful search delivers onFinally twice.
                callBack.onFirstCount(dataCount);
                callBack.onFinally();

                List<HotAnswers> hotAnswersList = new ArrayList<HotAnswers>();
                List messageStr = (List) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
                for (int i = 0; i < messageStr.size(); i++) {
                    Map map = (Map) messageStr.get(i);
                    String title, answer, time, source;
                    // Uses the same key extraction as makeQueryRequest, with the question stored
                    // as the title.
                    if (map.containsKey("question")) {
                        title = map.get("question").toString();
                    } else {
                        title = "";
                    }

                    if (map.containsKey("answer")) {
                        answer = map.get("answer").toString();
                    } else {
                        answer = "";
                    }

                    if (map.containsKey("releasetime")) {
                        time = map.get("releasetime").toString();
                    } else {
                        time = "";
                    }

                    if (map.containsKey("source")) {
                        source = map.get("source").toString();
                    } else {
                        source = "";
                    }

                    HotAnswers hotAnswers = new HotAnswers(title);
                    hotAnswers.setContent(answer);
                    hotAnswers.setTime(time);
                    hotAnswers.setSource(source);

                    hotAnswersList.add(hotAnswers);
                }

                callBack.onSucess(hotAnswersList);
                callBack.onFinally();
            }
        });
        httpAsyncTask.execute(httpRequestEntity);
    }


    /**
     * 单次请求回调
     */
    public static interface AllHelpRequestCallBack {
        /**
         * Receives the parsed items and the page info holding the clamped page number, the page
         * size and the total.
         */
        public void onSucess(List<Microcosmic> microList, MicroSlightPageInfo info);

        public void onFailed(String message);

        /**
         * Called last on every path of the three list requests, after either onSucess or onFailed.
         */
        public void onFinally();
    }

    /**
     * makeCommentRequest takes two of these: the middle one receives dispatch rows, and the final
     * one receives replies, including those from the replied-comment request.
     */
    public static interface CommentRequestCallBack {
        /**
         * Invoked synchronously before the request is sent, by makeCommentRequest on the middle
         * callback and by makeRepliedCommentRequest on the final one.
         */
        public void onStart();

        public void onSucess(List<Comment> comments);

        public void onFailed(String message);

        public void onFinally();
    }

    /**
     * Shared by the news and announcement requests; the two differ only in whether an empty list
     * reaches onSucess.
     */
    public interface NewsRequestCallBack {
        /**
         * Called synchronously before the request is built.
         */
        public void onStart();

        public void onSucess(List<ConvenientNews> events);

        public void onFailed(String message);

        public void onFinally();
    }

    /**
     * Used only by makeQueryRequest, which passes fixed text to onFailed rather than the server's
     * message.
     */
    public interface HotAnstCallBack {
        public void onStart();

        public void onSucess(List<HotAnswers> events);

        public void onFailed(String message);

        public void onFinally();
    }

    public interface HotAnstSearchCallBack {
        public void onStart();

        /**
         * Receives the total match count before the list arrives, followed by an onFinally call
         * that comes before onSucess.
         */
        public void onFirstCount(int dataCount);

        public void onSucess(List<HotAnswers> events);

        public void onFailed(String message);

        public void onFinally();
    }
}
