/*
 * Shows three paged lists of Microcosmic posts (every post, the signed-in user's own posts and the
 * posts the user concerns) and lets a radio group switch between them. Pull-to-refresh or
 * load-more on a list calls one of the make…Request methods. Each builds a RequestContentTemplate
 * with a page number and sends it through an HttpAsyncTask tagged with one of the string request
 * codes. The answer comes back to reportBackContent, which branches on that code, parses the page
 * through parseMicrosmic and updates the matching adapter and page counter. currentListView and
 * currentAdapter record the visible list, and they decide which adapter a concern answer or a
 * returned detail or release screen touches. makeConcernRequest and makeCancelConcernRequest read
 * moId, so setMoId must be called before either of them.
 */
package com.sybevio.sshmt.ui.activity.microcosmic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.microcosmic.adapter.MicrocosmicListAdapter;
import com.sybevio.sshmt.microcosmic.drag.MicrocosmicListView;
import com.sybevio.sshmt.microcosmic.po.MicroSlightPageInfo;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 微世界列表界面
 * <p/>
 * The type Microcosmic list activity.
 */
public class MicrocosmicListActivity extends AbstractSlideMenuActivity implements IContentReportor {
    /**
     * The constant MO_GET_ALL_REFRESH.
     */
    public final static String MO_GET_ALL_REFRESH = "MO_GET_ALL_REFRESH";
    /**
     * The constant MO_MORE_LIST.
     */

    public final static String MO_MORE_LIST = "MO_MORE_LIST";

    /**
     * The constant MO_CANCEL_CONCERN.
     */
    public static final String MO_CANCEL_CONCERN = "MO_CANCEL_CONCERN";
    /**
     * The constant MO_CONCERN.
     */
    public static final String MO_CONCERN = "MO_CONCERN";

    /**
     * The constant MY_RELEASE_REFRESH.
     */
    public final static String MY_RELEASE_REFRESH = "MY_RELEASE_REFRESH";

    /**
     * The constant MY_RELEASE_MORE.
     */
    public final static String MY_RELEASE_MORE = "MY_RELEASE_MORE";
    /**
     * The constant MO_GET_ALL_MORE.
     */
    public final static String MO_GET_ALL_MORE = "MO_GET_ALL_MORE";
    /**
     * The constant MO_CONCERNED_REFRESH.
     */
    public final static String MO_CONCERNED_REFRESH = "MO_CONCERNED_REFRESH";
    /**
     * The constant MO_CONCERNED_MORE.
     */
    public final static String MO_CONCERNED_MORE = "MO_CONCERNED_MORE";

    /**
     * The Current list view.
     */
    private MicrocosmicListView currentListView;
    /**
     * The Concerned mo list view.
     */
    private MicrocosmicListView concernedMoListView;
    /**
     * The All mo list view.
     */
    private MicrocosmicListView allMoListView;
    /**
     * List for the user's own posts. It is refreshed by makeMyReleaseMoRefreshRequest and paged by
     * makeMyReleaseMoMoreRequest.
     */
    private MicrocosmicListView myMoListView;

    /**
     * Adapter of the list that is visible now. It is switched in onCheckedChanged and forced to
     * allMoAdapter in onResume when no user is logged in. onActivityResult and the concern answers
     * compare it by identity to pick which list to update.
     */
    private MicrocosmicListAdapter currentAdapter;
    private MicrocosmicListAdapter concernedMoAdapter;
    private MicrocosmicListAdapter allMoAdapter;
    private MicrocosmicListAdapter myMoAdapter;

    /**
     * Row the user last tapped. It is kept so that onActivityResult can copy the concern flag
     * returned by the detail screen onto this same object and redraw it.
     */
    private Microcosmic mo;
    /**
     * Post id sent by the concern and cancel-concern requests. It is set only through setMoId.
     */
    private String moId;

    /**
     * Request codes for startActivityForResult, so onActivityResult can tell a return from the
     * detail screen (10) apart from one from the release screen (11).
     */
    private static final int REQUEST_DETAIL = 10;
    private static final int REQUEST_RELEASE = 11;

    /**
     * Formats the "last refreshed" label on each list, for example "2015-03-01  14:05" with two
     * spaces between date and time.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
    /**
     * Set once when the activity object is created. finishLoad stamps it on the current list
     * whenever the tab changes.
     */
    private long updateNewTime = new Date().getTime();
    /**
     * Page number of the all list from the last successful answer. A refresh resets it to 0, so
     * page 1 is requested, and load-more asks for this value + 1.
     */
    private int allMoIndex = 0;
    /**
     * Set when a refresh request is sent, not when its answer arrives. stopAllMoRefreshLoading
     * shows it, or an empty label if no refresh has been made yet.
     */
    private Date allMoUpdateDate = null;//全部列表上次刷新的时间
    private Date myReleaseMoUpdateDate = null;
    private Date myConcernedMoUpdateDate = null;
    /**
     * Page size sent as PAGE_COUNT in every list request.
     */
    private static int PAGE_COUNT = 10;

    /**
     * Holds only the most recently started request. A new request overwrites it, and switching
     * tabs stops and clears whatever task it still holds.
     */
    private HttpAsyncTask httpAsyncTask;
    private ImageView userphoto;


    /**
     * Page counters for the own-posts and concerned lists. They follow the same rule as
     * allMoIndex: reset to 0 on refresh and set from the server's pageNo on each answer that has
     * rows.
     */
    private int myReleaseMoIndex = 0;
    private int myConcernedIndex = 0;

    /**
     * The All mo button.
     */
    private RadioButton allMoButton = null;
    /**
     * The My mo button.
     */
    private RadioButton myMoButton = null;
    /**
     * The Concerned mo button.
     */
    private RadioButton concernedMoButton = null;

    /*
     * 每个Item的点击事件，转向详情页面
     */
    /**
     * The On mo item click listener.
     */
    private android.widget.AdapterView.OnItemClickListener onMoItemClickListener
            = new android.widget.AdapterView.OnItemClickListener() {
        // Stores the tapped item in mo before starting the detail screen, so the flag the detail
        // screen returns can be written back to this row.
        public void onItemClick(android.widget.AdapterView<?> parent, View view,
                                int position, long id) {

            mo = (Microcosmic) parent.getItemAtPosition(position);

            Intent in = new Intent(MicrocosmicListActivity.this,
                    MicrocosmicDetailActivity.class);
            in.putExtra(Contants.MO.microcosmic.name(), mo);
            startActivityForResult(in, REQUEST_DETAIL);
        }
    };
    /**
     * Refreshes the all list when an intent with the action "microloginbroadcast" arrives. It is
     * registered in onStart and unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("microloginbroadcast")) {

                makeAllMoRefressRequest();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The avatar, title and back button are looked up only after the base class has finished
        // its onCreate.
        super.onCreate(savedInstanceState);
        userphoto = (ImageView) findViewById(R.id.userAvatar);
        TextView titleTV = (TextView) findViewById(R.id.actionbar_title);
        titleTV.setText(R.string.microcosmic);
        findViewById(R.id.back_button).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // 使后退按钮和系统的后退键功能一致
                        MicrocosmicListActivity.this.onBackPressed();
                    }
                });

        // initMoView must run before initMoEvent, because initMoEvent attaches click listeners to
        // the list views that initMoView looks up.
        initMoView();
        initMoEvent();
        // The radio group listener is installed by initMoEvent before this call, so checking this
        // button goes through onCheckedChanged. That makes the all list visible, sets the current
        // list and adapter, and sends the first refresh.
        allMoButton.setChecked(true);
        // Global marker set to "1" while this screen exists. onDestroy sets it back to "0".
        Contants.currentActivity = "1";
    }

    /**
     * Init mo view.
     */
    private void initMoView() {
        allMoButton = (RadioButton) findViewById(R.id.all_mo_button);
        myMoButton = (RadioButton) findViewById(R.id.my_mo_button);
        concernedMoButton = (RadioButton) findViewById(R.id.concerned_mo_button);
        /**
         * 设置滑动不加载图片
         */
        boolean pauseOnScroll = true;
        // The same PauseOnScrollListener instance is attached to all three lists below.
        boolean pauseOnFling = true;
        PauseOnScrollListener listener = new PauseOnScrollListener(
                ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);

        allMoListView = (MicrocosmicListView) findViewById(R.id.all_microcosmic_list);
        allMoListView.setOnScrollListener(listener);
        // Pulling down on the all list restarts it at page 1, and scrolling to its end asks for
        // the next page.
        allMoListView.setMicrocosmicListViewListener(new MicrocosmicListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                makeAllMoRefressRequest();
            }

            @Override
            public void onLoadMore() {
                makeAllMoMoreRequest();
            }

        });
        // Pull-to-refresh is enabled here, but load-more is switched on only by updatePullMoreView
        // after a refresh answer that leaves rows in the adapter.
        allMoListView.setPullRefreshEnable(true);
        // The three adapters share one request, so the concern button of every list works.
        SocietyRequest request = new SocietyRequest(MicrocosmicListActivity.this);
        allMoAdapter = new MicrocosmicListAdapter(MicrocosmicListActivity.this);
        allMoAdapter.setRequest(request);

        allMoListView.setAdapter(allMoAdapter);

        // Same wiring as the all list, but its requests carry the logged-in user's id.
        myMoListView = (MicrocosmicListView) findViewById(R.id.my_microcosmic_list);
        myMoListView.setOnScrollListener(listener);
        myMoListView.setMicrocosmicListViewListener(new MicrocosmicListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                makeMyReleaseMoRefreshRequest();
            }

            @Override
            public void onLoadMore() {
                makeMyReleaseMoMoreRequest();
            }

        });
        myMoListView.setPullRefreshEnable(true);
        myMoAdapter = new MicrocosmicListAdapter(MicrocosmicListActivity.this);
        myMoAdapter.setRequest(request);
        myMoListView.setAdapter(myMoAdapter);

        // Same wiring again for the concerned list. Its answers are parsed with ACTION_CONCERNED,
        // so every row is marked concerned.
        concernedMoListView = (MicrocosmicListView) findViewById(R.id.concerned_microcosmic_list);
        concernedMoListView.setOnScrollListener(listener);
        concernedMoListView.setMicrocosmicListViewListener(new MicrocosmicListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                makeConcernedListRefreshRequest();
            }

            @Override
            public void onLoadMore() {
                makeConcernedListMoreRequest();
            }

        });
        concernedMoListView.setPullRefreshEnable(true);
        concernedMoAdapter = new MicrocosmicListAdapter(MicrocosmicListActivity.this);
        concernedMoAdapter.setRequest(request);
        concernedMoListView.setAdapter(concernedMoAdapter);

    }

    /**
     * Init mo event.
     */
    private void initMoEvent() {

        // The group's three buttons map one-to-one onto the three lists. Only the chosen list
        // stays visible and it becomes currentListView and currentAdapter.
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.microcosmic_radio_group);
        // 切换列表时取消未完成的请求并刷新所选列表
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // finishLoad must run before currentListView is reassigned, so it stops
                        // the indicators of the list being left.
                        finishLoad();
                        if (httpAsyncTask != null) {
                            // The pending task is stopped and dropped before the new list sends
                            // its own request.
                            httpAsyncTask.distroy(true);
                            httpAsyncTask = null;
                        }
                        switch (checkedId) {
                            case R.id.all_mo_button://全部列表
                                currentListView = allMoListView;
                                currentAdapter = allMoAdapter;
                                // The checked tab's text turns white and the other two turn black.
                                // The three cases differ only in which list they pick.
                                allMoButton.setTextColor(getResources().getColor(
                                        android.R.color.white));
                                myMoButton.setTextColor(getResources().getColor(
                                        android.R.color.black));
                                concernedMoButton.setTextColor(getResources().getColor(
                                        android.R.color.black));
                                allMoListView.setVisibility(android.view.View.VISIBLE);
                                myMoListView.setVisibility(android.view.View.GONE);
                                concernedMoListView.setVisibility(android.view.View.GONE);

                                showProgressDialog(getString(R.string.info_fetching));
                                makeAllMoRefressRequest();
                                break;

                            case R.id.my_mo_button://我的发布列表
                                currentListView = myMoListView;
                                currentAdapter = myMoAdapter;
                                allMoButton.setTextColor(getResources().getColor(
                                        android.R.color.black));
                                myMoButton.setTextColor(getResources().getColor(
                                        android.R.color.white));
                                concernedMoButton.setTextColor(getResources().getColor(
                                        android.R.color.black));
                                allMoListView.setVisibility(android.view.View.GONE);
                                myMoListView.setVisibility(android.view.View.VISIBLE);
                                concernedMoListView.setVisibility(android.view.View.GONE);
                                showProgressDialog(getString(R.string.info_fetching));
                                makeMyReleaseMoRefreshRequest();
                                break;
                            case R.id.concerned_mo_button://我的关注列表
                                currentListView = concernedMoListView;
                                currentAdapter = concernedMoAdapter;
                                allMoButton.setTextColor(getResources().getColor(
                                        android.R.color.black));
                                myMoButton.setTextColor(getResources().getColor(
                                        android.R.color.black));
                                concernedMoButton.setTextColor(getResources().getColor(
                                        android.R.color.white));
                                allMoListView.setVisibility(android.view.View.GONE);
                                myMoListView.setVisibility(android.view.View.GONE);
                                concernedMoListView.setVisibility(android.view.View.VISIBLE);
                                showProgressDialog(getString(R.string.info_fetching));
                                makeConcernedListRefreshRequest();

                                break;

                        }
                    }

                });

        // All three lists share one item listener, so a detail screen opened from any tab returns
        // through REQUEST_DETAIL.
        allMoListView.setOnItemClickListener(onMoItemClickListener);
        myMoListView.setOnItemClickListener(onMoItemClickListener);
        concernedMoListView.setOnItemClickListener(onMoItemClickListener);
        Button releaseMoButton = (Button) findViewById(R.id.release_microcosmic_button);
        releaseMoButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // Posting requires a logged-in session. Without one,
                                                   // only a 2000 ms warning toast is shown and the
                                                   // release screen is not opened.
                                                   if (!UserSession.getInstance().isLogined()) {
                                                       showToast(MicrocosmicListActivity.this,
                                                               getString(R.string.warn_need_login), 2000);

                                                       return;
                                                   }

                                                   Intent in = new Intent(MicrocosmicListActivity.this,
                                                           MicrocosmicReleaseActivity.class);
                                                   // A RESULT_OK return from this screen refreshes the
                                                   // all list or the own-posts list in
                                                   // onActivityResult.
                                                   startActivityForResult(in, REQUEST_RELEASE);
                                               }
                                           }

        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab bar is shown only to a logged-in user. Otherwise it is hidden and the current
        // list is forced back to the all list, because the other two lists send the session's user
        // id.
        if (UserSession.getInstance().isLogined()) {
            findViewById(R.id.mo_tab_bar).setVisibility(View.VISIBLE);
        } else {
            currentListView = allMoListView;
            currentAdapter = allMoAdapter;
            findViewById(R.id.mo_tab_bar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter_login = new IntentFilter();
        filter_login.addAction("microloginbroadcast");
        // Registers the login receiver each time the screen starts. The only unregister is in
        // onDestroy.
        registerReceiver(loginReceiver, filter_login);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_DETAIL: //从详情返回
                switch (resultCode) {
                    case RESULT_OK:
                        // A RESULT_OK return is expected to carry the post back as an extra under
                        // the same key that was used to open the detail screen.
                        Microcosmic backMo = (Microcosmic) (data.getExtras().get(
                                Contants.MO.microcosmic.name()));

                        //从关注列表进入详情时，若已取消关注则刷新关注列表
                        if (currentAdapter == concernedMoAdapter) {
                            // On the concerned tab, the list is reloaded only when the returned
                            // post is no longer concerned, so that row disappears. If the flag did
                            // not change, nothing is sent.
                            if (!backMo.isConcerned()) {
                                showProgressDialog(getString(R.string.info_fetching));
                                makeConcernedListRefreshRequest();
                            }
                        } else {
                            if (mo != null) {
                                // On the other tabs no request is sent. The returned flag is
                                // copied onto the tapped row and the adapter redraws it.
                                mo.setConcerned(backMo.isConcerned());
                            }
                            currentAdapter.notifyDataSetChanged();
                        }
                        break;
                    case RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
            case REQUEST_RELEASE: //发新求助
                switch (resultCode) {
                    case RESULT_OK:
                        // After a new post is released, only the all list or the own-posts list is
                        // reloaded, whichever is current. When the concerned tab is current,
                        // nothing is refreshed.
                        if (currentAdapter == allMoAdapter) {
                            showProgressDialog(getString(R.string.info_fetching));
                            makeAllMoRefressRequest();
                        } else if (currentAdapter == myMoAdapter) {
                            showProgressDialog(getString(R.string.info_fetching));
                            makeMyReleaseMoRefreshRequest();
                        }

                        break;
                    case RESULT_CANCELED:     //do nothing

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops both the refresh and load-more indicators of the visible list and labels it with
     * updateNewTime. It does nothing before a list has been chosen.
     */
    private void finishLoad() {
        if (currentListView != null) {
            currentListView.stopRefresh();
            currentListView.stopLoadMore();
            currentListView.setRefreshTime(df.format(new Date(updateNewTime)));
        }
    }

    /**
     * Stops only the pull-down indicator of the all list. The label shows when the last refresh
     * request was sent, not when its answer came.
     */
    private void stopAllMoRefreshLoading() {
        allMoListView.stopRefresh();
        if (allMoUpdateDate == null) {
            allMoListView.setRefreshTime("");
        } else {
            allMoListView.setRefreshTime(df.format(allMoUpdateDate));
        }

    }

    /**
     * Same as stopAllMoRefreshLoading but for the own-posts list and its request time.
     */
    private void stopMyReleaseMoRefreshLoading() {

        myMoListView.stopRefresh();
        if (myReleaseMoUpdateDate == null) {
            myMoListView.setRefreshTime("");

        } else {
            myMoListView.setRefreshTime(df.format(myReleaseMoUpdateDate));
        }

    }

    /**
     * Same again for the concerned list and myConcernedMoUpdateDate.
     */
    private void stopMyConcernedMoRefreshLoading() {

        concernedMoListView.stopRefresh();
        if (myConcernedMoUpdateDate == null) {
            concernedMoListView.setRefreshTime("");

        } else {
            concernedMoListView.setRefreshTime(df.format(myConcernedMoUpdateDate));
        }

    }


    /**
     * 我的发布列表刷新
     * <p/>
     * Make my release mo refresh request.
     */
    private void makeMyReleaseMoRefreshRequest() {
        // Records the request time and restarts paging. With the index at 0 the body asks for page
        // 1. It reads the user id from the session, so it needs a logged-in user.
        myReleaseMoUpdateDate = new Date();
        myReleaseMoIndex = 0;
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),
                UserSession.getInstance().getUserBasic().getUserid());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), ""
                + (myReleaseMoIndex + 1));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), ""
                + PAGE_COUNT);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_MINE_LIST
                .getValue());

        // This code brings the answer back into reportBackContent's MY_RELEASE_REFRESH branch,
        // which replaces the list contents.
        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MY_RELEASE_REFRESH);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }


    /**
     * 全部列表刷新
     * <p/>
     * Make all mo refress request.
     */
    private void makeAllMoRefressRequest() {

        // Same reset as the own-posts refresh but without a user id, so the all list can be loaded
        // while logged out. Page 1 of size PAGE_COUNT is asked for.
        allMoUpdateDate = new Date();
        allMoIndex = 0;

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), ""
                + (allMoIndex + 1));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), ""
                + PAGE_COUNT);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");

        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_ALL
                .getValue());

        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MO_GET_ALL_REFRESH);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 全部列表加载更多
     * <p/>
     * Make all mo more request.
     */
    private void makeAllMoMoreRequest() {

        // Asks for the page after the last one received. For example, if the last answer had
        // pageNo 2, this sends PAGE_INDEX 3. The index changes only when that answer carries rows.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), ""
                + (allMoIndex + 1));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), ""
                + PAGE_COUNT);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");

        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_ALL
                .getValue());
        // MO_GET_ALL_MORE makes reportBackContent append the rows instead of replacing the list.
        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MO_GET_ALL_MORE);

        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 我发布的列表加载更多
     * <p/>
     * Make my release mo more request.
     */
    private void makeMyReleaseMoMoreRequest() {

        // Next page of the user's own posts, numbered from myReleaseMoIndex. It needs the same
        // logged-in session as the refresh.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),
                UserSession.getInstance().getUserBasic().getUserid());
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), ""
                + (myReleaseMoIndex + 1));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), ""
                + PAGE_COUNT);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_MINE_LIST
                .getValue());

        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MY_RELEASE_MORE);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 我的关注列表刷新
     */
    private void makeConcernedListRefreshRequest() {
        // Resets the concerned list to page 1 and records the request time. It is also called
        // after a concern is cancelled from this tab, and after the detail screen reports one.
        myConcernedMoUpdateDate = new Date();
        myConcernedIndex = 0;
        RequestContentTemplate requestContent = new RequestContentTemplate();
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), "" + (myConcernedIndex + 1));
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), "" + PAGE_COUNT);
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),
                UserSession.getInstance().getUserBasic().getUserid());
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_CONCERNED_LIST.getValue());
        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MO_CONCERNED_REFRESH);
        this.httpAsyncTask = new HttpAsyncTask(this, this);
        this.httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * 我的关注列表更多
     */
    private void makeConcernedListMoreRequest() {
        // Next page of the concerned list. For example, after an answer with pageNo 1 this asks
        // for page 2.
        RequestContentTemplate requestContent = new RequestContentTemplate();
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_INDEX.name(), "" + (myConcernedIndex + 1));
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.PAGE_COUNT.name(), "" + PAGE_COUNT);
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),
                UserSession.getInstance().getUserBasic().getUserid());
        requestContent.appendBody(Contants.PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(requestContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_CONCERNED_LIST.getValue());
        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MO_CONCERNED_MORE);
        this.httpAsyncTask = new HttpAsyncTask(this, this);
        this.httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * BUILD请求 加关注标识
     * <p/>
     * Make concern request.
     */
    public void makeConcernRequest() {
        // Sends the post id set by setMoId with the user id. A successful answer flips the concern
        // button on the current adapter.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ID.name(), moId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),
                UserSession.getInstance().getUserBasic().getUserid());

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_CONCERN
                .getValue());

        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MO_CONCERN);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * BUILD请求 删除关注标识
     * <p/>
     * Make cancel concern request.
     */
    public void makeCancelConcernRequest() {
        // Same body as makeConcernRequest under the cancel command. On the concerned tab a
        // successful answer reloads the whole list instead of flipping a button.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ID.name(), moId);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(),
                UserSession.getInstance().getUserBasic().getUserid());

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_CANCEL_CONCERN
                .getValue());

        httpRequestEntity.setRequestCode(MicrocosmicListActivity.MO_CANCEL_CONCERN);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /* (non-Javadoc)
     * @see com.sybevio.sshmt.http.protocol.IContentReportor#reportBackContent(com.sybevio.sshmt.http.protocol.ResponseContentTamplate)
     */
    @SuppressWarnings("rawtypes")
    public void reportBackContent(ResponseContentTamplate responseContent) {

        // Dispatches on the request code the entity was tagged with. For the two concern codes,
        // the success branch runs only when the head's rtnCode equals "000000", and any other
        // value or a missing one shows the failure toast.
        if (responseContent.getResponseCode().equals(MicrocosmicListActivity.MO_CONCERN)) {

            if (!"000000".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))) {
                showToast(MicrocosmicListActivity.this, "添加关注失败！", Toast.LENGTH_SHORT);
            } else {
                showToast(MicrocosmicListActivity.this, "添加关注成功！", Toast.LENGTH_SHORT);
                currentAdapter.toggleConcerButton(true);

            }

        } else if (responseContent.getResponseCode().equals(MicrocosmicListActivity.MO_CANCEL_CONCERN)) {

            if (!"000000".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))) {
                showToast(MicrocosmicListActivity.this, "取消关注失败！", Toast.LENGTH_SHORT);
            } else {
                showToast(MicrocosmicListActivity.this, "取消关注成功！", Toast.LENGTH_SHORT);
                if (currentAdapter == concernedMoAdapter) {

                    makeConcernedListRefreshRequest();

                } else {
                    currentAdapter.toggleConcerButton(false);
                }
            }

        } else if (responseContent.getResponseCode().equals(
                MicrocosmicListActivity.MY_RELEASE_REFRESH)) {

            // The indicator is stopped before parsing, so it also stops when parsing fails. On
            // failure the adapter keeps its old rows.
            stopMyReleaseMoRefreshLoading();
            MicroSlightPageInfo info = new MicroSlightPageInfo();
            if (this.parseMicrosmic(responseContent, info)) {
                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList != null && !refreshMoList.isEmpty()) {
                    myReleaseMoIndex = info.getPageNo();
                    // A page with rows replaces the whole adapter contents and sets the counter
                    // from the server's pageNo. An empty or missing list clears the adapter and
                    // leaves the counter unchanged.
                    myMoAdapter.removeAndAdd(refreshMoList);
                } else {//没数据清楚原有数据
                    showToast(this, "您还没有发布求助。", Toast.LENGTH_SHORT);
                    myMoAdapter.clearData();
                }
            }

            // Runs whether or not parsing succeeded. Load-more is enabled only if the adapter now
            // has at least one row.
            updatePullMoreView(myMoListView, myMoAdapter);

        } else if (responseContent.getResponseCode().equals(
                MicrocosmicListActivity.MY_RELEASE_MORE)) {
            // A load-more answer appends rows. If it has no rows, only a toast is shown and
            // myReleaseMoIndex is unchanged, so the next load-more asks for the same page again.
            myMoListView.stopLoadMore();
            MicroSlightPageInfo info = new MicroSlightPageInfo();
            if (this.parseMicrosmic(responseContent, info)) {
                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList != null && !refreshMoList.isEmpty()) {
                    myReleaseMoIndex = info.getPageNo();
                    myMoAdapter.addData(refreshMoList, false);
                } else {
                    showToast(this, "没有更多您发布的求助了。", Toast.LENGTH_SHORT);
                }
            }
        } else if (responseContent.getResponseCode().equals(
                MicrocosmicListActivity.MO_CONCERNED_REFRESH)) {

            stopMyConcernedMoRefreshLoading();
            MicroSlightPageInfo info = new MicroSlightPageInfo();
            // ACTION_CONCERNED makes parseMicrosmic mark every row as concerned, whatever the
            // row's own attention field says.
            info.setAction(MicroSlightPageInfo.ACTION_CONCERNED);
            if (this.parseMicrosmic(responseContent, info)) {
                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList != null && !refreshMoList.isEmpty()) {
                    myConcernedIndex = info.getPageNo();
                    concernedMoAdapter.removeAndAdd(refreshMoList);
                } else {
                    showToast(this, "您还没有关注的求助。", Toast.LENGTH_SHORT);
                    concernedMoAdapter.clearData();
                }
            }

            updatePullMoreView(concernedMoListView, concernedMoAdapter);
        } else if (responseContent.getResponseCode().equals(MicrocosmicListActivity.MO_CONCERNED_MORE)) {

            concernedMoListView.stopLoadMore();
            MicroSlightPageInfo info = new MicroSlightPageInfo();
            info.setAction(MicroSlightPageInfo.ACTION_CONCERNED);
            if (this.parseMicrosmic(responseContent, info)) {
                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList != null && !refreshMoList.isEmpty()) {
                    myConcernedIndex = info.getPageNo();
                    concernedMoAdapter.addData(refreshMoList, false);
                } else {
                    showToast(this, "没有更多您关注的求助了。", Toast.LENGTH_SHORT);
                }
            }

        } else if (responseContent.getResponseCode().equals(
                MicrocosmicListActivity.MO_GET_ALL_REFRESH)) {//展示全部列表刷新

            // Same pattern as the own-posts refresh: stop the indicator, replace or clear the
            // rows, then set whether load-more is allowed.
            stopAllMoRefreshLoading();
            MicroSlightPageInfo info = new MicroSlightPageInfo();
            if (this.parseMicrosmic(responseContent, info)) {

                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList != null && !refreshMoList.isEmpty()) {
                    allMoIndex = info.getPageNo();
                    allMoAdapter.removeAndAdd(refreshMoList);

                } else {
                    showToast(this, "没有发布的求助。", Toast.LENGTH_SHORT);
                    allMoAdapter.clearData();
                }
            }

            updatePullMoreView(allMoListView, allMoAdapter);
        } else if (responseContent.getResponseCode().equals(
                MicrocosmicListActivity.MO_GET_ALL_MORE)) {//展示全部列表加载更多

            // Appends the next page of the all list. An empty page leaves allMoIndex unchanged.
            allMoListView.stopLoadMore();
            MicroSlightPageInfo info = new MicroSlightPageInfo();
            if (this.parseMicrosmic(responseContent, info)) {

                List<Microcosmic> refreshMoList = info.getRefreshMoList();
                if (refreshMoList != null && !refreshMoList.isEmpty()) {
                    allMoIndex = info.getPageNo();
                    allMoAdapter.addData(refreshMoList, false);

                } else {
                    showToast(this, "没有更多的求助了。", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Fills info from the response's page map and returns true only when the base class accepts
     * the response and pageNo, pageSize, totalCount and a result list are all present. Each of
     * those numbers must be a Double. A wrong type, a missing value or a result element that is
     * not a map shows a toast and returns false. Page fields may already be set in info when the
     * result list turns out missing.
     */
    private boolean parseMicrosmic(ResponseContentTamplate responseContent, MicroSlightPageInfo info) {
        HandleResult handleResult = super.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            showToast(this, "刷新失败，请稍后尝试。", Toast.LENGTH_SHORT);

        } else {
            // The page map holds the paging numbers and the result rows.
            Object obj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.page.name());

            if (obj != null || (obj instanceof java.util.Map)) {
                java.util.Map<String, Object> map = (java.util.Map<String, Object>) obj;
                int pageNo = -1;
                int pageSize = -1;
                int pageCount = -1;

                obj = map.get(Contants.PROTOCOL_RESP_BODY.pageNo.name());
                if (obj != null && (obj instanceof Double)) {

                    pageNo = ((Double) obj).intValue();
                } else {
                    showToast(this, "数据异常，请稍后尝试。", Toast.LENGTH_SHORT);
                    return false;
                }

                obj = map.get(Contants.PROTOCOL_RESP_BODY.pageSize.name());
                if (obj != null && (obj instanceof Double)) {

                    pageSize = ((Double) obj).intValue();
                } else {
                    showToast(this, "数据异常，请稍后尝试。", Toast.LENGTH_SHORT);
                    return false;
                }

                // The value stored as pageCount comes from the totalCount field, so it is a count
                // of items rather than of pages.
                obj = map.get(Contants.PROTOCOL_RESP_BODY.totalCount.name());
                if (obj != null && (obj instanceof Double)) {

                    pageCount = ((Double) obj).intValue();
                } else {
                    showToast(this, "数据异常，请稍后尝试。", Toast.LENGTH_SHORT);
                    return false;
                }
                //从totalCount中获取的pageCount，需要处理下pageNo
                pageNo = pageNo > pageCount ? pageCount : pageNo;

                info.setPageNo(pageNo);
                info.setPageSize(pageSize);
                info.setPageCount(pageCount);
                obj = map.get(Contants.PROTOCOL_RESP_BODY.result.name());
                if (obj != null && (obj instanceof java.util.List)) {
                    List<java.util.Map<String, Object>> origList = (java.util.List) obj;
                    List<Microcosmic> refreshMoList = new ArrayList<Microcosmic>();
                    for (Object elem : origList) {
                        if (elem == null || !(elem instanceof java.util.Map)) {
                            showToast(this, "数据异常，请稍后尝试。", Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            map = (java.util.Map<String, Object>) elem;
                            // Each row map is converted into a Microcosmic bean by BeansUtil.
                            Microcosmic mo = (Microcosmic) BeansUtil.map2Bean(map, Microcosmic.class);
                            // A row with no photo URL but a user id gets an avatar URL built from
                            // that id. A row with neither keeps a null URL.
                            if (mo.getUserPhotoUrl() == null && mo.getUserId() != null) {

                                mo.setUserPhotoUrl("http://avatar.example/image/get/system/avatar/"
                                        + mo.getUserId() + ".jpg");
                            }
                            // Rows of the concerned list are always concerned. Other rows are
                            // concerned only when getIsAttention equals "已关注", and a null or any
                            // other value makes them not concerned.
                            if (info.getAction() == MicroSlightPageInfo.ACTION_CONCERNED) {
                                mo.setConcerned(true);
                            } else {
                                if (mo.getIsAttention() != null
                                        && mo.getIsAttention().equals("已关注"))
                                    mo.setConcerned(true);
                                else
                                    mo.setConcerned(false);
                            }
                            refreshMoList.add(mo);
                        }
                    }
                    // The list is handed over only after every element has converted, so one bad
                    // element discards the whole page.
                    info.setRefreshMoList(refreshMoList);
                    return true;
                } else {
                    showToast(this, "数据异常，请稍后尝试。", Toast.LENGTH_SHORT);
                }
            } else {
                showToast(this, "数据异常，请稍后尝试。", Toast.LENGTH_SHORT);
            }

        }
        return false;
    }

    /**
     * Sets mo id.
     *
     * @param moId the mo id
     */
    public void setMoId(String moId) {
        // Must be called before makeConcernRequest or makeCancelConcernRequest, because both send
        // this id as it stands.
        this.moId = moId;
    }

    @Override
    protected View getContentViewGroup() {
        // Sets order id 3 before inflating the list layout with no parent view.
        this.setOrderid(3);
        return getLayoutInflater()
                .inflate(R.layout.microcosmic_list, null);

    }

    @Override
    protected View getBindMenuView() {

        // Returns the avatar view looked up in onCreate, for the base class to use as the menu
        // view.
        return this.userphoto;
    }

    /**
     * Enables load-more when the adapter has rows and disables it when it is empty. For example, a
     * refresh that cleared the adapter leaves getCount() at 0 and turns load-more off. A null
     * adapter changes nothing.
     */
    private void updatePullMoreView(MicrocosmicListView refreshView, MicrocosmicListAdapter refreshViewAdapter) {
        if (refreshViewAdapter != null) {
            if (refreshViewAdapter.getCount() <= 0) {
                refreshView.setPullLoadEnable(false);
            } else {
                refreshView.setPullLoadEnable(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global marker that onCreate set and unregisters the login receiver registered
        // in onStart.
        Contants.currentActivity = "0";
        unregisterReceiver(loginReceiver);
    }
}
