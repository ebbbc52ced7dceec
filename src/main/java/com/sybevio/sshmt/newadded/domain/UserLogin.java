/*
 * Logs a user in through two chained HTTP requests and fills the shared UserSession. loginRequest
 * sends the username and a SHA-1 password, turns failure messages into user-facing text, and
 * stores the returned access ticket. It then calls makeUserInfoRequest, which fetches the profile
 * with that ticket, copies the returned maps into UserSession, marks the session logged in and
 * only then reports success. autoLogin builds on UniformLoginManager: once a user is logged in, it
 * replays the stored citizen account credentials through loginRequest, or opens the bind screen if
 * no such account is bound.
 */
package com.sybevio.sshmt.newadded.domain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.login.LoginUserInfoItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.account.bind.CitizenCardBindActivity;
import com.sybevio.sshmt.ui.activity.LoginActiveActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.Date;

/**
 * 用户登录类
 */
public class UserLogin extends Request {

    /**
     * Created on the first getInstance call and reused after that; the constructor passes the
     * application context from BaiduMapApplication to Request.
     */
    private static UserLogin mUserLogin = null;

    private UserLogin() {
        super(BaiduMapApplication.getInstance().getContext());
    }

    public static UserLogin getInstance() {
        if (mUserLogin == null) {
            mUserLogin = new UserLogin();
        }
        return mUserLogin;
    }

    /**
     * Returns true unless the stored "manul_logout" preference flag reads true; it does not
     * consult UserSession.
     */
    public boolean isLogin() {
        return !getPreference().takeBoolean("manul_logout");
    }

    /**
     * Runs only after UniformLoginManager reports a logged-in user; callBack hears onStart and
     * onSucess, but errors are shown in a dialog instead of being passed to it.
     */
    public void autoLogin(final CallBack callBack, final Activity activity) {

        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {

            @Override
            public void notLoginingTip() {
                BaiduMapApplication.getInstance().showToastMessage("登录之后可以继续操作");
            }

            @Override
            public void isLogined() {

                // The flag and the credentials come from the login info already held by
                // LoginStatus, so no request is made to learn whether an account is bound.
                boolean isCitizenAccountExist = LoginStatus.getStatus().getLoginUserInfoItem().getBody().getData().isCitizenAccountExist();

                LoginUserInfoItem.BodyEntity.DataEntity bodyBean = LoginStatus.getStatus().getLoginUserInfoItem().getBody().getData();

                //如果还没绑定12345账户，则要跳转到绑定页面
                if (!isCitizenAccountExist) {
                    BaiduMapApplication.getInstance().showToastMessage("该功能需要绑定12345帐号");
                    activity.startActivity(new Intent(activity, CitizenCardBindActivity.class));
                    return;
                }

                // Wraps the caller's callback: start and success pass straight through, while an
                // error message is shown with a prompt to rebind, and confirming reopens
                // CitizenCardBindActivity.
                CallBack temp = new CallBack() {
                    @Override
                    public void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onErrorResult(String message) {
                        ViewUtils.showDialogMessage(activity, message + "\n是否重新绑定？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.startActivity(new Intent(activity, CitizenCardBindActivity.class));
                            }
                        });
                    }

                    @Override
                    public void onSucess() {
                        callBack.onSucess();
                    }
                };


                // isSha1 is true because the stored password is already in its hashed form, so
                // loginRequest sends it as-is instead of hashing it a second time.
                loginRequest(bodyBean.getShimin_account(), bodyBean.getShimin_password(), true, temp);
            }

            @Override
            public void isNotLogined() {
            }
        }, activity);
    }

    /**
     * 用户登录
     *
     * @param username 帐号
     * @param password 密码
     * @param isSha1   密码是否加密过
     */
    public void loginRequest(final String username, String password, boolean isSha1, final CallBack mCallBack) {

        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.username.name(), username);
        String passwordSh1;
        // With isSha1 false the plain password is hashed here, so the server only ever receives
        // the SHA1 form; with true the caller's value is trusted to be hashed already.
        if (!isSha1) {
            passwordSh1 = AlgorithmUtil.SHA1(password);
        } else {
            passwordSh1 = password;
        }
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.password.name(), passwordSh1);

        // Login goes to SERVER_HOST2, while the user info request that follows uses SERVER_HOST.
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST2, Contants.PROTOCOL_COMMAND.LOGIN.getValue());

        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
                new IContentReportor() {
                    @Override
                    public void reportBackContent(ResponseContentTamplate responseContent) {

                        // Failure messages are matched by substring: one containing "密码错误" becomes
                        // a generic wrong-name-or-password text, and one containing "服务器繁忙"
                        // becomes a check-network hint. Any other message is passed on unchanged,
                        // and the method stops there.
                        HandleResult handleResult = processCommonContent(responseContent);
                        if (handleResult.isFail()) {
                            if (handleResult.getMessage().contains("密码错误")) {
                                mCallBack.onErrorResult("用户名或密码错误");

                            } else if (handleResult.getMessage().contains("服务器繁忙")) {
                                mCallBack.onErrorResult("请检查网络");
                            } else {
                                mCallBack.onErrorResult(handleResult.getMessage());
                            }
                            return;
                        }

                        // A successful result still needs an accessTicket that is a String; if it
                        // is null or of any other type, the login is reported as refused.
                        Object ticketStr = responseContent
                                .getInMapBody(Contants.PROTOCOL_RESP_BODY.accessTicket
                                        .name());
                        if (ticketStr == null || !(ticketStr instanceof String)) {
                            mCallBack.onErrorResult("服务器拒绝登录");
                            return;
                        } else {

                            // For result code 002002, opens LoginActiveActivity with the login id
                            // and returns. The ticket is not stored and mCallBack is not called.
                            // getContext() is the application context, so a new task is needed.
                            if ("002002".equals(handleResult.getRtnCode())) {
                                Intent intent = new Intent(getContext(), LoginActiveActivity.class);
                                intent.putExtra("loginid", username);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                                return;
                            }

                            // The ticket is saved before the follow-up request is built, because
                            // that request is flagged with setRequestTicket(true). The session is
                            // not marked logged in yet; that happens only once the user info
                            // request succeeds.
                            UserSession.getInstance().setAccessTicket((String) ticketStr);

                            makeUserInfoRequest(mCallBack);
                        }
                    }
                });
        httpAsyncTask.execute(httpRequestEntity);
    }

    /// 获取用户基本信息
    private void makeUserInfoRequest(final CallBack mCallBack) {

        Log.i(getClass().getSimpleName(), "makeUserInfoRequest");
        RequestContentTemplate reqContent = new RequestContentTemplate();
        // Asks for the access ticket to be sent with this request, so it depends on loginRequest
        // having stored the ticket first.
        reqContent.setRequestTicket(true);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,
                Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.GET_USER_INFO
                .getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(),
                new IContentReportor() {
                    @Override
                    public void reportBackContent(ResponseContentTamplate responseContent) {
                        HandleResult handleResult = processCommonContent(responseContent);
                        // Any failure here also undoes the ticket that loginRequest just stored.
                        if (handleResult.isFail()) {
                            // On failure the session is reset to logged out with no ticket, and
                            // mCallBack receives the error message.
                            UserSession.getInstance().setLogined(false);
                            UserSession.getInstance().setAccessTicket(null);
                            mCallBack.onErrorResult(handleResult.getMessage());
                            return;
                        } else {
                            // The three sections USERBASIC, USERAUTH and LOCALUSER are each
                            // optional: a missing one is skipped and leaves whatever the session
                            // held before. Each map present is converted to its bean with
                            // BeansUtil.map2Bean.
                            LinkedTreeMap bodyMap = (LinkedTreeMap<String, Object>) responseContent
                                    .getInMapBody(Contants.PROTOCOL_RESP_BODY.USERBASIC
                                            .name());
                            if (bodyMap != null) {
                                UserBasic userBasic = (UserBasic) BeansUtil.map2Bean(bodyMap, UserBasic.class);
                                UserSession.getInstance().setUserBasic(
                                        userBasic);
                            }

                            bodyMap = (LinkedTreeMap<String, Object>) responseContent
                                    .getInMapBody(Contants.PROTOCOL_RESP_BODY.USERAUTH
                                            .name());
                            if (bodyMap != null) {
                                UserAuth userAuth = (UserAuth) BeansUtil.map2Bean(bodyMap, UserAuth.class);
                                UserSession.getInstance().setUserAuth(
                                        userAuth);
                            }

                            bodyMap = (LinkedTreeMap<String, Object>) responseContent
                                    .getInMapBody(Contants.PROTOCOL_RESP_BODY.LOCALUSER
                                            .name());
                            if (bodyMap != null) {
                                LocalUser localUser = (LocalUser) BeansUtil.map2Bean(bodyMap, LocalUser.class);
                                UserSession.getInstance().setLocalUser(
                                        localUser);
                            }

                            // The user name is read from the UserBasic now in the session. That is
                            // the one just stored when the response carried USERBASIC, or else the
                            // one set earlier.
                            UserSession.getInstance().setUserName(
                                    UserSession.getInstance().getUserBasic()
                                            .getLogin());
                            // This is the only place the session becomes logged in, so a ticket
                            // alone never counts as a login.
                            UserSession.getInstance().setLogined(true);

                            // Every successful login resets the header icon to the default profile
                            // drawable.
                            UserSession.getInstance().setHeaderIcon(
                                    getContext().getResources().getDrawable(
                                            R.drawable.icon_head_profile));

                            // Writes a timestamp in milliseconds to standard output to mark when
                            // this response finished.
                            System.out.println("GetUserInfoEnd"
                                    + new Date().getTime());

                            // Called only after the session is fully filled, so success handlers
                            // can read UserBasic, the ticket and the logged-in state.
                            mCallBack.onSucess();
                        }
                    }
                });

        httpAsyncTask.execute(httpRequestEntity);

    }

    /// 读取用户头像
    private void grabeUserHeaderImage(String url) {


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.unlogin_header)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.unlogin_header)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.unlogin_header)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)
                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
                .build();// 构建完成

        SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                // The loaded bitmap is handed to a new thread that stores it and broadcasts the
                // outcome.
                new Thread(new HeaderImageRunnable(loadedImage)).start();

            }
        };
        // 设置图片加载中的监听器
        ImageLoader.getInstance().loadImage(url, options, imageLoadingListener);
    }

    /**
     * Puts the avatar in UserSession and tells listeners through a broadcast with action
     * "com.liutao.head". A non-null bitmap is stored with state 0; null falls back to the
     * head_icon drawable with state 1.
     */
    public class HeaderImageRunnable implements Runnable {

        private Bitmap headerBitMap = null;

        public HeaderImageRunnable(Bitmap headerBitMap) {
            this.headerBitMap = headerBitMap;
        }

        @Override
        public void run() {

            Intent intent = new Intent();

            if (headerBitMap != null) {
                UserSession.getInstance().setBitMapHeaderIcon(headerBitMap);
                intent.putExtra("state", 0);
                intent.setAction("com.liutao.head");

            } else {
                UserSession.getInstance().setHeaderIcon(
                        getContext().getResources().getDrawable(
                                R.drawable.head_icon));
                intent.putExtra("state", 1);
                intent.setAction("com.liutao.head");
            }
            getContext().sendBroadcast(intent);

        }

    }

}
