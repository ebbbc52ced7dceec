/*
 * Shows messages fetched from the server in a list with pull-to-refresh and load-more, five items
 * per page. onCreate sends page 1 through makeUpdateRequest, and the HTTP task reports back to
 * reportBackContent. That method turns each returned map into a MyMessages item, hands it to the
 * adapter and scrolls to the last row. Pull and load-more gestures start a one-second background
 * delay that posts to the handler, where load-more decides whether to request the next page.
 * Tapping an item opens MyMessagesDetailActivity with that item.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.convenientnews.ConvenientNews;
import com.sybevio.sshmt.convenientnews.ConvenientNewsAdapter;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.microcosmic.drag.MicrocosmicListView;
import com.sybevio.sshmt.personalcenter.adapter.MyMessagesAdapter;
import com.sybevio.sshmt.personalcenter.info.MyMessages;
import com.sybevio.sshmt.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyMessagesActivity extends BaseActivity implements MicrocosmicListView.IXListViewListener,
        IContentReportor {
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private ConvenientNewsAdapter convenientNewsAdapter;
    /**
     * Next page number to request. It is static, so every instance shares it, and onCreate resets
     * it to 1. makeUpdateRequest advances it as soon as a request is sent, not when the request
     * succeeds.
     */
    private static int pageNews;

    private MicrocosmicListView myMessagesListview;
    private MyMessagesAdapter myMessagesAdapter;
    /**
     * 对话框取消按钮监听器
     */
    private DialogInterface.OnClickListener cancleListenner;

    private DialogInterface.OnClickListener finishListener;

    private MicrocosmicListView convenientNewsListView;
    public static final String my_message = "my_message";

    private HttpAsyncTask httpAsyncTask;

    /**
     * Running total of items received over all successful pages; the load-more check compares it
     * with pageNews.
     */
    private int dataCount;
    private long updatetime;
    private List<String> list = new ArrayList<String>();
    private List<ConvenientNews> convenientNewsList = new ArrayList<ConvenientNews>();
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
    /**
     * True until the first load-more, so only the initial fetch shows the progress dialog.
     */
    private boolean isFirstLoad = true;

    /**
     * Created with the activity on the main thread, so messages posted from
     * refreshListViewInBackground's worker thread are handled there and may touch the list and
     * adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Pull-down refresh sends no request: it only redraws the items already held and
                // stops the indicators.
                case SCROLLBACK_HEADER:
                    myMessagesAdapter.notifyDataSetChanged();
                    finishLoad();

                    break;
                case SCROLLBACK_FOOTER:
                    isFirstLoad = false;
                    // Example: after page 1 returns 5 items, pageNews is 2 and dataCount is 5, so
                    // 3 <= 5 and page 2 is requested. If that page returns 2 items, pageNews is 3
                    // and 6 <= 7 asks for page 3. If page 3 adds nothing, 9 > 7 shows the toast.
                    if ((pageNews - 1) * 3 <= dataCount) {
                        makeUpdateRequest(pageNews);
                    } else {
                        Toast.makeText(MyMessagesActivity.this, "没有更多数据", 1000).show();
                        finishLoad();
                    }
                    break;
                default:
                    ;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_messages);
		/*
                 * 初始化各监听器
		 */

        cancleListenner = new DialogInterface.OnClickListener() {
            // Dismisses the progress dialog and cancels the running request, clearing the field so
            // that task is not reused.
            public void onClick(DialogInterface dialog, int which) {
                // 解散掉对话框
                dismissProgressDialog();
                // 取消http请求
                if (httpAsyncTask != null) {
                    httpAsyncTask.distroy(true);
                    httpAsyncTask = null;
                }
            }
        };

        finishListener = new DialogInterface.OnClickListener() {

            // Closes the screen; it is given to the alert shown when the server reports a failure.
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        myMessagesListview = (MicrocosmicListView) findViewById(R.id.my_messages_listview);

        myMessagesAdapter = new MyMessagesAdapter(this);

        pageNews = 1;
        // The first request goes out before the list listeners are attached; its reply arrives
        // later through reportBackContent.
        makeUpdateRequest(pageNews);
        addMyMessagesListViewNature();
        myMessagesListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list's items are MyMessages objects; the detail screen reads this one back
                // under the same key.
                MyMessages mm = (MyMessages) adapterView.getItemAtPosition(position);

                Intent intent = new Intent(MyMessagesActivity.this, MyMessagesDetailActivity.class);
                intent.putExtra("message_title", mm);
                startActivity(intent);

            }
        });
    }

    protected void makeUpdateRequest(int page) {
        if (isFirstLoad) {
            super.showProgressDialog(this.getString(R.string.info_fetching));
        }
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        // 构造请求对象
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageIndex.name(), page);
        // pageSize is fixed at five items, and the request code tags the reply so
        // reportBackContent can pick it out.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), "5");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.MYMESSAGE.getValue());
        httpRequestEntity.setRequestCode(my_message);
        // A new task is made per call; this activity serves as both the context and the
        // IContentReportor that receives the response.
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
        pageNews++;
    }

    public void onRefresh() {
        // 下拉刷新处理
        refreshListViewInBackground(SCROLLBACK_HEADER);

    }

    private void refreshListViewInBackground(final int what) {
        // Sleeps one second on a new thread, then posts what to the handler; an interrupted sleep
        // is printed and the message is still sent.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void onLoadMore() {
        refreshListViewInBackground(SCROLLBACK_FOOTER);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // Only replies tagged with this screen's request code are handled; others are ignored.
        if (responseContent.getResponseCode().equals(my_message)) {
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                // A failed result shows the server's message and closes the screen when the alert
                // button is pressed.
                super.showAlertDialog(handleResult.getMessage(), finishListener);
            } else {
                // 成功的请求处理
                List<Object> data = (List<Object>) responseContent.getBody();
                // A null body is treated as having no messages and only shows an alert.
                if (data == null) {
                    showAlertDialog("您还没有任何消息！");
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        // Each element must be a map holding createtime, content, formtype and
                        // title, since toString is called on every one of those values.
                        Map<String, Object> map = (Map<String, Object>) data.get(i);
                        String createtime = map.get("createtime").toString();
                        String content = map.get("content").toString();
                        String formtype = map.get("formtype").toString();
                        String title = map.get("title").toString();
                        list.add(content);
                        MyMessages mymessages = new MyMessages(formtype, createtime, title, content);
                        myMessagesAdapter.addData(mymessages, false);
                    }
                    dataCount += data.size();
                    // Setting the adapter again and selecting its last position scrolls the list
                    // to the bottom.
                    myMessagesListview.setAdapter(myMessagesAdapter);
                    myMessagesListview.setSelection(myMessagesAdapter.getCount() - 1);
                    myMessagesAdapter.notifyDataSetChanged();
                    finishLoad();
                }
            }
        }

    }

    @Override
    public void showAlertDialog(String message) {
        super.showAlertDialog(message, null);
    }

    private void finishLoad() {
        // Stops both the refresh and the load-more indicator, whichever is active, and stamps the
        // header with the current time in the df pattern.
        myMessagesListview.stopRefresh();
        myMessagesListview.stopLoadMore();
        updatetime = System.currentTimeMillis();
        myMessagesListview.setRefreshTime(df.format(new Date(updatetime)));
    }

    /* 初始化myMessagesListview的性质 */
    private void addMyMessagesListViewNature() {
        myMessagesListview.setAdapter(myMessagesAdapter);
        // Registers this activity for the onRefresh and onLoadMore callbacks.
        myMessagesListview.setMicrocosmicListViewListener(this);
        myMessagesListview.setPullRefreshEnable(true);
        myMessagesListview.setPullLoadEnable(true);

    }

}
