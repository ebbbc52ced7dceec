/*
 * Loads announcements with the KNOWLEDGE_BASE_ANOUNCE command and passes their titles and contents
 * to a NewsCallBack. makeNotificationsRequest tags the HttpRequestEntity with request_news and
 * runs an HttpAsyncTask that reports back to this object. reportBackContent ignores any response
 * whose code differs from that tag. Otherwise it refills two list fields from messagelist, and the
 * fields are reused across calls.
 */
package com.sybevio.sshmt.newadded.domain;

import android.content.Context;
import android.util.Log;

import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsRequest extends Request implements IContentReportor {


    //request code
    private String request_news = "request_news";

    /**
     * Kept index-aligned with titleList: each non-null message map adds exactly one entry to both
     * lists, using "" for a missing field.
     */
    private List<String> contentList = new ArrayList<String>();
    private List<String> titleList = new ArrayList<String>();

    /**
     * Called only when a response yields at least one title.
     */
    private NewsCallBack callBack;
    public NewsRequest(Context context,NewsCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        Log.i(getClass().getSimpleName(), "ResponseCode="+responseContent.getResponseCode());

        if(request_news.equals(responseContent.getResponseCode())){
            // Uses the two-argument form with false instead of the one-argument form, which passes
            // true.
            HandleResult handleResult = super.processCommonContent(responseContent, false);
            if (!handleResult.isFail()) {
                Object body = responseContent.getBody();
                if (body != null) {

                    // Cleared before refilling so repeated requests don't pile up entries; a
                    // response without a body leaves the previous contents in place.
                    contentList.clear();
                    titleList.clear();

                    List messageStr = (List) responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
                    // A null messagelist gives zero iterations, and null entries are skipped in
                    // both lists, so alignment holds.
                    for(int i= 0 ;messageStr != null && i<messageStr.size();i++ ){
                        Map map = (Map) messageStr.get(i);
                        if (map != null) {
                            if (map.get("title") != null) {
                                String title = map.get("title").toString();
                                //保存所有公告title
                                titleList.add(title);
                            }else {
                                titleList.add("");
                            }
                            if (map.get("content") != null) {
                                String content = map.get("content").toString();
                                //保存所有公告content
                                contentList.add(content);
                            }else {
                                contentList.add("");
                            }
                        }
                    }

                    // On failure, a foreign code, or zero titles, no callback is made at all, so
                    // the caller hears nothing.
                    if(this.titleList.size()>0){

                        // Passes the field lists themselves, so the next response clears and
                        // refills the same objects the callback received.
                        callBack.onSucess(this.titleList,this.contentList);
                    }

                }
            }
        }

    }

    /**
     * Sends curPage "-1" and pageSize "3" with the ticket flag set; the result arrives later in
     * reportBackContent.
     */
    public void makeNotificationsRequest() {

        Log.i(getClass().getSimpleName(), "makeNotificationsRequest");

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "-1");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), "3");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
        httpRequestEntity.setRequestCode(request_news);

        // Uses the context field inherited from Request, with this object as the reporter.
        HttpAsyncTask notifyHttpAsyncTask = new HttpAsyncTask(context, this);
        notifyHttpAsyncTask.execute(httpRequestEntity);
    }
}
