/*
 * Home screen that sizes its layout from the screen metrics, tries an automatic login from stored
 * credentials, and rotates short notice titles in a clickable text strip. Login is a chain:
 * makeLoginRequest sends the credentials, reportBackContent stores the returned access ticket and
 * calls makeUserInfoRequest, and that reply fills the shared UserSession and starts a header-image
 * download. The downloaded bitmap is stored in UserSession on a worker thread, which then
 * broadcasts an action that dynamicReceiver turns into a refresh of the header button. Notices are
 * fetched on every onResume, and a Timer posts a message every three seconds to myHandler, which
 * shows the next title on the main thread.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.LocalUser;
import com.sybevio.sshmt.common.UserAuth;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.view.activity.ticketbooking.TicketBookingMainActivity;
import com.sybevio.sshmt.ui.activity.homemarking.HomeMarkingMainActivity;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicListActivity;
import com.sybevio.sshmt.ui.activity.new_appointment.NewApptMainActivity;
import com.sybevio.sshmt.ui.core.MessageButton;
import com.sybevio.sshmt.updateVersion.utils.UpdataVersionUtil;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DisplayConstant;
import com.sybevio.sshmt.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AbstractSlideMenuActivity implements ViewTreeObserver.OnGlobalLayoutListener, IContentReportor {
    /**
     * Message code the timer task posts to myHandler to advance the notice strip by one title.
     */
    private static final int MSG_CHANGE_NOTIFICATIONS = 0;
    /**
     * Request codes are set on outgoing entities and matched against getResponseCode in
     * reportBackContent to tell the replies apart.
     */
    private static final String REQUEST_LOGIN = "login";
    private static final String REQUEST_GET_USER_INFO = "get_user_info";

    /**
     * Horizontal gap in pixels between the user bar's right edge and the screen's right edge,
     * applied in onGlobalLayout.
     */
    private static int USE_BAR_MARGIN_X = 30;
    private static int USE_BAR_MARGIN_Y = 30;

    private MessageButton userHeaderButton = null;
    private TextView userNameText = null;
    private LinearLayout userBar = null;

    /**
     * Computed once in onCreate; onGlobalLayout also uses it as the vertical line the user bar
     * straddles.
     */
    private int mainUpAreaHeight = 0;
    private HttpAsyncTask httpAsyncTask = null;
    /**
     * Kept apart from httpAsyncTask so onPause can stop only the notice request that is still in
     * flight.
     */
    private HttpAsyncTask notifyHttpAsyncTask = null;
    /**
     * Request code for the notice request, matched in reportBackContent.
     */
    private String request_news = "request_news";
    private TextView notifications;
    /**
     * contentList and titleList are parallel: index i of each belongs to the same notice.
     * reportBackContent adds "" for a missing field so both lengths stay equal, which
     * displayNotificationMessage relies on when it reads the same index from both.
     */
    private List<String> contentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private AnimationController animationController;
    private int dataCount;
    /**
     * One Timer for the activity's whole life; tasks are swapped on it in makeNotificationTask and
     * onPause, and it is cancelled only in onDestroy, after which a java.util.Timer cannot
     * schedule again.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * Index of the next notice to show; displayNotificationMessage wraps it before each use.
     */
    private int count = 0;
    /**
     * Content and title of the notice currently on screen, read by the strip's click listener.
     */
    private String contentInfo;
    private String title;
    /**
     * Set to true in onResume; both the timer task and the handler skip their work while it is
     * false.
     */
    private boolean dispalyTaskWork = true;
    private ImageView rightPromptImageView;
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread and
     * the Timer's background thread can update the notice view through it.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 表示通知更新
                case MSG_CHANGE_NOTIFICATIONS:
                    if (dispalyTaskWork) {
                        // The text slides in at once and starts sliding out 2500 ms later, before
                        // the next 3000 ms timer tick brings the following title.
                        displayNotificationMessage(2500);
                    }
                    break;
            }
        }
    };
    /**
     * Runs a version check through UpdataVersionUtil; onCreate calls it only when NetUtils reports
     * a network.
     */
    private void updataVersion() {
        UpdataVersionUtil updataVersionUtil = new UpdataVersionUtil(this,false);
        updataVersionUtil.update(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen size is stored in DisplayConstant first because the grid, upper area and user bar
        // sizes below are all derived from it.
        getDisplayInfo();
        super.onCreate(savedInstanceState);
        if (NetUtils.checkNet(this)) {
            updataVersion();
        }

        // The grid block is made as tall as the screen is wide, so it is square.
        LinearLayout nice9 = (LinearLayout)findViewById(R.id.nice9_layout_id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayConstant.displayWidth);
        nice9.setLayoutParams(params);

        notifications = (TextView) findViewById(R.id.notifications);
        rightPromptImageView = (ImageView) findViewById(R.id.home_user_right_prompt);
        rightPromptImageView.setVisibility(View.GONE);
        animationController = new AnimationController();

        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks do nothing until a title has been shown. The stored content goes through
                // AlgorithmUtil.getUTF8StringByBase64String and is handed, with the title, to
                // ConvenientNewsInfo under the keys context and title.
                if (!notifications.getText().toString().equals("")) {
                    String contextValue = AlgorithmUtil.getUTF8StringByBase64String(contentInfo);
                    Bundle bundle = new Bundle();
                    bundle.putString("context",contextValue);
                    bundle.putString("title",title);
                    Intent intent = new Intent(MainActivity.this, ConvenientNewsInfo.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        initImageLoader();
        
          // The upper area takes 13/20 of the height left below the square grid, with the integer
          // division done first. Example: 1920 high, 1080 wide gives (840 / 20) * 13 = 42 * 13 =
          // 546 px.
          mainUpAreaHeight = ((DisplayConstant.displayHeight - DisplayConstant.displayWidth) / 20 * 13);

        LinearLayout mainUpArea = (LinearLayout)findViewById(R.id.main_up_area);
        LinearLayout.LayoutParams parmas1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mainUpAreaHeight);
        mainUpArea.setLayoutParams(parmas1);

        userBar = (LinearLayout)findViewById(R.id.user_bar);
        // The activity itself listens for layout passes; the listener stays registered, so the
        // user bar is repositioned after every pass.
        userBar.getViewTreeObserver().addOnGlobalLayoutListener(this);

        userHeaderButton = (MessageButton)findViewById(R.id.home_user_header);
        userNameText = (TextView)findViewById(R.id.home_user_name);
        // Default header until a login replaces it; onResume copies this UserSession icon into the
        // button.
        UserSession.getInstance().setHeaderIcon(getResources().getDrawable(R.drawable.unlogin_header));
        initAutoFontView();
        // Text widths are zero until the first layout, so the shared font size is computed in
        // autoFontGlobalLayout after that pass.
        getWindow().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(autoFontGlobalLayout);
        // Auto login starts last, after the views its reply writes to have been looked up.
        processAutoLogin();
    }

    /**
     * One-shot listener: computes the shared label font size, then removes itself so later layout
     * passes do not shrink the labels again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener autoFontGlobalLayout = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
                layoutAutoFontView("onGlobalLayout");
                getWindow().findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    /**
     * The seven grid labels whose sizes layoutAutoFontView makes equal.
     */
    private void initAutoFontView() {
        autoFontList = new ArrayList<>();

        autoFontList.add((TextView)findViewById(R.id.meal_booking_text));
        autoFontList.add((TextView)findViewById(R.id.homemarking_service_text));
        autoFontList.add((TextView)findViewById(R.id.bus_booking_text));
        autoFontList.add((TextView)findViewById(R.id.citizen_help_text));
        autoFontList.add((TextView)findViewById(R.id.order_registering_text));
        autoFontList.add((TextView)findViewById(R.id.car_rescue_text));
        autoFontList.add((TextView)findViewById(R.id.convenience_info_text));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any scheduled notice task. Destroying the ImageLoader
        // singleton clears its init state, so initImageLoader configures it again next time; the
        // receiver registered in onStart is removed here.
        timer.cancel();
        ImageLoader.getInstance().destroy();
        unregisterReceiver(dynamicReceiver);

    }

    //发出通知的请求
    private void makeNotificationsRequest() {
        // Ticketed notice request with curPage "-1" and pageSize "3"; displayNotificationMessage
        // shows at most three titles in any case.
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "-1");
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), "3");
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
        httpRequestEntity.setRequestCode(request_news);
        notifyHttpAsyncTask = new HttpAsyncTask(this, this);
        notifyHttpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Auto login runs only when the network is available, the user has not logged out by hand, and
     * both stored user name and password are non-empty. The progress dialog shown here is
     * dismissed in reportBackContent when the login fails or returns no ticket.
     */
    private void processAutoLogin() {
        if (checkNetworkAvailableAndShow()) {
            System.out.println("MainActivity: processAutoLogin, manul_logout=" + takeBoolean("manul_logout") +
                    ",userName=" + takeString("userName"));
            if (!takeBoolean("manul_logout") &&
                    !"".equals(takeString("userName")) && !"".equals(takeString("password"))) {
                showProgressDialog("请稍后...", null, null);
                makeLoginRequest();
            }
        }
    }

    /**
     * Writes the current display's pixel size into the static DisplayConstant fields that the
     * layout code reads.
     */
    private void getDisplayInfo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        DisplayConstant.displayWidth = displayMetrics.widthPixels;
        DisplayConstant.displayHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for the two actions HeaderImageRunnable broadcasts once the header image has
        // been stored in UserSession.
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("broadcastready");
        //注册Action为"broadcastready"和"HeardImg_EMPT"的IntentFilter
        filter_dynamic.addAction("HeardImg_EMPT");
        //注册BroadcastReceiver
        registerReceiver(dynamicReceiver, filter_dynamic);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Header and name are reread from UserSession each time because a login can have happened
        // in another activity; the notice timer is restarted and notices fetched again.
        dispalyTaskWork = true;
        userHeaderButton.setImageBitmap(UserSession.getInstance().getHeaderIcon());
        if (UserSession.getInstance().isLogined()) {
            userNameText.setText(UserSession.getInstance().getUserName());
            rightPromptImageView.setVisibility(View.VISIBLE);
        } else {
            userNameText.setText("");
        }
        makeNotificationTask();
        makeNotificationsRequest();
    }

    /**
     * Dispatches on the clicked view id. Home marking and photo car need a login and otherwise
     * offer to open LoginActivity; the header opens the slide menu for a logged-in user and the
     * login screen for anyone else.
     */
    public void homeClickHandler(View view) {
        Rect outRect = new Rect();
        userBar.getHitRect(outRect);

        switch (view.getId()) {
            case R.id.homemarking_service: {
                if (!UserSession.getInstance().isLogined()) {
                    showAlertDialog("您尚未登录，请先登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }, null);
                } else {
                    Intent intent = new Intent(this, HomeMarkingMainActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.citizen_help: {
                Intent intent = new Intent(this, MicrocosmicListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.convenient_news: {
                Intent intent = new Intent(this, ConvenientNewsActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.bus_booking:
                Intent intent = new Intent(this, TicketBookingMainActivity.class);
                startActivity(intent);
                break;
            case R.id.order_registering:
                Intent intent2 = new Intent(this, NewApptMainActivity.class);
                startActivity(intent2);
                break;
            case R.id.photo_car: {
                if (!UserSession.getInstance().isLogined()) {
                    showAlertDialog("您尚未登录，请先登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent2 = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent2);
                        }
                    }, null);
                } else {
                    Intent intent1 = new Intent(this, com.sybevio.sshmt.ui.activity.callcar.MainActivity.class);
                    startActivity(intent1);
                }
            }
            break;
            case R.id.home_user_header:
                if (UserSession.getInstance().isLogined()) {
                    oprateToggleMenu();
                } else {
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    startActivity(intent3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With the slide menu open, Back just closes it. From the main screen a logged-in user
        // must confirm the exit, which logs out first; without a login the default Back applies.
        if (slideMenuViewGroup.isMainScreenShowing()) {
            if (UserSession.getInstance().isLogined()) {
                // The same listener serves both dialog buttons; only BUTTON_POSITIVE acts.
                android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:// "确认"按钮退出程序
                                // 注销登录
                                logoutReuqest();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                };

                super.showConfirmDialog("是否退出？", listener, listener);
            } else {
                super.onBackPressed();
            }
        } else {
            slideMenuViewGroup.closeMenu();
        }
    }

    /**
     * Sent only when a ticket exists. The task is built with no context or reporter, and the
     * session is cleared right after the request starts, without waiting for the reply.
     */
    private void logoutReuqest() {
        if (UserSession.getInstance().getAccessTicket() != null) {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put(Contants.PROTOCOL_REQ_BODY.accessTicket.name(), UserSession.getInstance().getAccessTicket());
            HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.LOGOUT.getValue());

            HttpAsyncTask httpAsyncTask = new HttpAsyncTask(null, null);
            httpAsyncTask.execute(entity);

            UserSession.getInstance().clear();
        }
    }

    @Override
    public void showAlertDialog(String message) {
        super.showAlertDialog(message, null);
    }

    // 计算文本视图的优化字体大小
    private float calcTextFontSize(TextView tv){
        if (tv.getText() == null) {
            return 1000;
        }
        String inputText = tv.getText().toString();
        if (inputText == null) {
            return 1000;
        }
        Paint paint = new Paint();
        float layoutTextSize = tv.getTextSize();
        paint.setTextSize(layoutTextSize);
        // 获取bounds
        Rect bounds = new Rect();
        paint.getTextBounds(inputText, 0, inputText.length(),
                bounds);
        int fontWidth = bounds.width();
        // 判断文本宽度是否超过view的宽度
        int width = tv.getWidth() - 1;

        while (fontWidth >= width ) {
            // 如果超过，就要控制字体大小
            float tempSize = layoutTextSize - 1;
            paint.setTextSize(tempSize);
            bounds = new Rect();
            paint.getTextBounds(inputText, 0, inputText.length(),
                    bounds);
            fontWidth = bounds.width();
            layoutTextSize = tempSize;
        }
        return layoutTextSize;
    }

    // 计算文本视图的优化字体大小
    private float calcTextFontSize(int width, String maxString){
        if (maxString == null) {
            return 30;
        }
        Paint paint = new Paint();
        float layoutTextSize = 30;
        paint.setTextSize(layoutTextSize);
        // 获取bounds
        Rect bounds = new Rect();
        paint.getTextBounds(maxString, 0, maxString.length(),
                bounds);
        int fontWidth = bounds.width();
        // 判断文本宽度是否超过view的宽度

        while (fontWidth >= width) {
            // 如果超过，就要控制字体大小
            float tempSize = layoutTextSize - 1;
            paint.setTextSize(tempSize);
            bounds = new Rect();
            paint.getTextBounds(maxString, 0, maxString.length(),
                    bounds);
            fontWidth = bounds.width();
            layoutTextSize = tempSize;
        }
        return layoutTextSize;
    }

    // 所有自适应文本统一使用其中最小的字体大小
    private void layoutAutoFontView(String tag) {
        if (autoFontList != null && !autoFontList.isEmpty()) {
            float minFontSize = 1000;
            for (TextView text : autoFontList) {
                float temp = calcTextFontSize(text);
                System.out.println("autoFont,temp=" + temp + ", tag=" + tag);
                if (minFontSize > temp) {
                    minFontSize = temp;
                }
            }
            System.out.println("autoFont,minFontSize=" + minFontSize + ", tag=" + tag);
            for (TextView view : autoFontList) {
                view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, minFontSize);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect outRect = new Rect();
        userBar.getHitRect(outRect);

        int i = mainUpAreaHeight -userBar.getHeight();
        userBar.layout(DisplayConstant.displayWidth-outRect.width() - USE_BAR_MARGIN_X, mainUpAreaHeight-outRect.height()/5*3,
                DisplayConstant.displayWidth-USE_BAR_MARGIN_X, mainUpAreaHeight+outRect.height()/5*2);

    }

    @Override
    protected View getContentViewGroup() {
        return getLayoutInflater().inflate(R.layout.main_activity, null);
    }

    /**
     * Credentials come from stored values through takeString. This request goes to SERVER_HOST2,
     * while the other requests here use SERVER_HOST.
     */
    private void makeLoginRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.username.name(), takeString("userName"));
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.password.name(), takeString("password"));

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST2, Contants.PROTOCOL_COMMAND.LOGIN.getValue());
        httpRequestEntity.setRequestCode(REQUEST_LOGIN);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Needs the access ticket, so it is sent only after reportBackContent has stored one from the
     * login reply.
     */
    private void makeUserInfoRequest() {
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.GET_USER_INFO.getValue());
        httpRequestEntity.setRequestCode(REQUEST_GET_USER_INFO);
        httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onPause() {
        // Stops the notice request in flight and the periodic task; the Timer stays alive so
        // onResume can schedule a new task on it.
        super.onPause();
        if (notifyHttpAsyncTask != null) {
            notifyHttpAsyncTask.distroy(true);
            notifyHttpAsyncTask = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        System.out.println("MainActivity: reportBackContent, getResponseCode=" + responseContent.getResponseCode());
        if (responseContent.getResponseCode().equals(REQUEST_LOGIN)) {
            HandleResult handleResult = super.processCommonContent(responseContent, false);
            if (handleResult.isFail()) {
                System.out.println("MainActivity: reportBackContent xxx");
                super.dismissProgressDialog();
            } else {
                Object ticketStr = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.accessTicket.name());
                if (ticketStr != null && ticketStr instanceof String) {
                    UserSession.getInstance().setAccessTicket((String) ticketStr);
                    makeUserInfoRequest();
                } else {
                    super.dismissProgressDialog();
                }
            }
        }else if (responseContent.getResponseCode().equals(REQUEST_GET_USER_INFO)) {
            // A failed user info reply resets the login flag and ticket in UserSession.
            HandleResult handleResult = super.processCommonContent(responseContent);
            if (handleResult.isFail()) {
                UserSession.getInstance().setLogined(false);
                UserSession.getInstance().setAccessTicket(null);
            } else {
                // Gson hands these sections back as LinkedTreeMap, which BeansUtil.map2Bean turns
                // into the typed session objects.
                LinkedTreeMap userBasicMap = (LinkedTreeMap)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.USERBASIC.name());
                UserBasic userBasic = (UserBasic)BeansUtil.map2Bean(userBasicMap, UserBasic.class);
                UserSession.getInstance().setUserBasic(userBasic);

                LinkedTreeMap userAuthMap = (LinkedTreeMap)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.USERAUTH.name());
                UserAuth userAuth = (UserAuth)BeansUtil.map2Bean(userAuthMap, UserAuth.class);
                UserSession.getInstance().setUserAuth(userAuth);

                LinkedTreeMap localUserMap = (LinkedTreeMap)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.LOCALUSER.name());
                LocalUser localUser = (LocalUser)BeansUtil.map2Bean(localUserMap, LocalUser.class);
                UserSession.getInstance().setLocalUser(localUser);

                UserSession.getInstance().setUserName(UserSession.getInstance().getUserBasic().getLogin());
                // A loading picture is shown until grabeUserHeaderImage's listener sets the real
                // header or a default.
                UserSession.getInstance().setHeaderIcon(getResources().getDrawable(R.drawable.header_loading));

                grabeUserHeaderImage(userBasic.getHeadphotourl());

                UserSession.getInstance().setLogined(true);
                userNameText.setText(UserSession.getInstance().getUserName());
                userHeaderButton.setImageResource(R.drawable.header_loading);
                setMenuEnable(true);

                // 右侧显示切换用户箭头
                rightPromptImageView.setVisibility(View.VISIBLE);

                // Login state, name and menu are updated before the base class is told about the
                // login.
                super.onLoginEvent();
            }
        }else if (request_news.equals(responseContent.getResponseCode())) {
            HandleResult handleResult = super.processCommonContent(responseContent,false);
            if (!handleResult.isFail()) {
                // parse data
                Object body = responseContent.getBody();
                if (body != null) {
                    contentList.clear();
                    titleList.clear();
                    // The count is cast to Double because Gson reads JSON numbers in untyped maps
                    // as Double.
                    dataCount = ((Double)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.dataCount.name())).intValue();
                    List messageStr = (List)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
                    // Null entries are skipped in both lists at once, so the lists stay parallel
                    // and the same length.
                    for (int i = 0; messageStr != null && i < messageStr.size(); i++) {
                        Map map = (Map)messageStr.get(i);
                        if (map != null) {
                            if (map.get("title")!=null){
                                String title = map.get("title").toString();
                                titleList.add(title);
                            }else {
                                titleList.add("");
                            }
                            if (map.get("content")!=null) {
                                String content = map.get("content").toString();
                                contentList.add(content);
                            }else {
                                contentList.add("");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier task, then schedules the new one with no delay and a 3000 ms period.
     * run executes on the Timer thread, so it only posts a message to the handler.
     */
    void makeNotificationTask() {

        if (task!=null) {
            task.cancel();
            task = null;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                if (dispalyTaskWork) {
                    Message msg = new Message();
                    msg.what = MSG_CHANGE_NOTIFICATIONS;
                    myHandler.sendMessage(msg);
                }
            }
        };
        timer.schedule(task, 0, 3000);
    }

    /**
     * Cycles through at most the first three titles, wrapping count before it is used. Example:
     * with five titles i is 3 and the indexes run 0, 1, 2, 0; with two titles they run 0, 1, 0.
     * The modulo also keeps count in range after a new reply shortens the lists.
     */
    void displayNotificationMessage(int delay) {
        if (titleList == null || titleList.isEmpty()) {
            return;
        }
        int i = 3;
        if (titleList.size() <= 3) {
            i = titleList.size();
        }

        count = count % i;
        // Asks animationController to slide the strip in now and out again after the given delay.
        animationController.slideIn(notifications, 0, 0);
        animationController.slideOut(notifications,500, delay);
        contentInfo = contentList.get(count);
        title = titleList.get(count);
        notifications.setText(titleList.get(count));
        count++;
    }

    /**
     * Runs on its own thread. It stores the downloaded bitmap in UserSession, or the default head
     * icon when there is none, then broadcasts the matching action so dynamicReceiver refreshes
     * the header on the main thread.
     */
    public class HeaderImageRunnable implements Runnable {
        private Bitmap headerBitMap = null;
        public HeaderImageRunnable(Bitmap tempBitMap) {
            headerBitMap = tempBitMap;
        }

        @Override
        public void run(){
            Intent intent = new Intent();
                if(headerBitMap != null) {
                    //保存下载的头像,并通过广播通知更新头像
                    UserSession.getInstance().setBitMapHeaderIcon(headerBitMap);
                    intent.setAction("broadcastready");
                }else{
                    //广播改变设置页面头像为默认的头像
                    UserSession.getInstance().setHeaderIcon(getResources().getDrawable(R.drawable.head_icon));
                    intent.setAction("HeardImg_EMPT");
                }
            MainActivity.this.sendBroadcast(intent);
        }

    }

    /**
     * Filled by initAutoFontView in onCreate; layoutAutoFontView checks it for null and empty
     * first.
     */
    private List<TextView> autoFontList = null;

    //接收Action为"broadcastready"和"HeardImg_EMPT"的广播,更新头像
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcastready") || intent.getAction().equals("HeardImg_EMPT")) {
                userHeaderButton.setImageBitmap(UserSession.getInstance().getHeaderIcon());
            }
        }
    };

    /**
     * Configures the global loader only once: 50 MB disk cache, MD5 file names, five threads, and
     * newest requests first.
     */
    private void initImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(Thread.NORM_PRIORITY - 1)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .threadPoolSize(5)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }
    //ImageLoader加载图片后交子线程处理
    private void grabeUserHeaderImage(String url) {
        //图片的载入设置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.header_loading) //设置加载时候的图片
                .showImageForEmptyUri(R.drawable.unlogin_header)//设置加载时候URL为空的图片
                .showImageOnFail(R.drawable.unlogin_header)  //加载失败的图片....
                .cacheInMemory(true)//设置图片可以被缓存到内存
                .cacheOnDisk(true)//设置图片可以被缓存到硬盘
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(300))//设置能否渐变展示图片 millisecond
                .build();

        // A non-null bitmap is handed to HeaderImageRunnable on a new thread; a null result puts
        // the session's current icon back on the button.
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage != null){
                    new Thread(new HeaderImageRunnable(loadedImage)).start();
                }else{
                    userHeaderButton.setImageBitmap(UserSession.getInstance().getHeaderIcon());
                }
            }
        };
        // loadImage has no target view, so the result reaches the screen only through the
        // listener.
        ImageLoader.getInstance().loadImage(url, options,listener);
    }

}
