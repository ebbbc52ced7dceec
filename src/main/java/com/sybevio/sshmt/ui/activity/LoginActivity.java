/*
 * Drives the sign-in screen. A tap handled by loginHandle validates both fields, checks the
 * network, shows a progress dialog and sends a login request whose password is the SHA-1 of the
 * trimmed input. Each HttpAsyncTask reports back through reportBackContent, which branches on the
 * response code that matches the request code set when the request was built. A successful login
 * stores the access ticket in the UserSession singleton, saves credentials and chains a user-info
 * request. That response fills UserSession with user beans, starts an asynchronous header image
 * load announced by broadcast, and finishes the activity.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.Date;
import java.util.Map;

public class LoginActivity extends BaseActivity implements IContentReportor{
 	private EditText userNameText;
    private EditText passwordText;
    /**
     * Reassigned by every make*Request method, so it only refers to the most recent request
     * started.
     */
    private HttpAsyncTask httpAsyncTask;

    /**
     * Request codes set on each HttpRequestEntity; reportBackContent compares the response code
     * against them to tell which request a response answers.
     */
    private static final String REQUEST_LOGIN = "login";
    private static final String REQUEST_GET_USER_INFO = "get_user_info";
    private static final String REQUEST_GET_USER_BASIC_INFO = "get_user_basic_info";
    /**
     * SHA-1 of the trimmed password sent by the latest login request, kept so the same hash can be
     * saved to preferences once the server accepts the login.
     */
    private String passwordSh1 = null;
    /**
     * Trimmed user name captured when the login request is built; passed to the activation screen
     * if the server reports the device as not activated.
     */
    String username;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        userNameText = (EditText) findViewById(R.id.user_name_text);
        
        passwordText = (EditText) findViewById(R.id.password_text);
          TextView registerLabel = (TextView) findViewById(R.id.register_label);
        registerLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.register_label:
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        LoginActivity.this.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        
        
        TextView forgetPwdLabel = (TextView)findViewById(R.id.tv_register_label_forget_pwd);
        forgetPwdLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                LoginActivity.this.startActivity(intent);
			}
        });
        
        ImageView backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	 public void onClick(View v) {
        	  onBackPressed();
        	 }
        	
		});
    }
	
	
    /**
     * Checks the user name before the password and returns at the first empty one, so only one
     * message is reported; when both are filled the HandleResult is returned as constructed.
     */
    private HandleResult validate(){
    	HandleResult result = new HandleResult();
    	
    	if(AndroidControllerUtil.isEmptyTextEditText(userNameText)){
    		result.setMessage("用户名不能为空！");
    		return result;
    	}else if(AndroidControllerUtil.isEmptyTextEditText(passwordText)){
    		result.setMessage("密码不能为空！");
    		return result;
    	}
    	
    	return result;
    }
    
    @Override
    public void showAlertDialog(String msg){
    	super.showAlertDialog(msg, null);
    }
    
    @Override
    public void showProgressDialog(String msg, String buttonText, DialogInterface.OnClickListener listener){
    	super.showProgressDialog(msg, buttonText, listener);
    }
    
    /**
     * Stops before any request when validation fails (showing its message) or when
     * checkNetworkAvailableAndShow reports no network; otherwise the progress dialog is shown
     * before the asynchronous request starts.
     */
    public void loginHandle(View view){
    	
    	HandleResult validateResult = validate();
    	if(validateResult.isFail()){
    		showAlertDialog(validateResult.getMessage());
    		return;
    	}
    	
    	if(!checkNetworkAvailableAndShow()){
    		return;
    	}
    	
    	showProgressDialog("正在登录，请稍后。");
    	makeLoginRequest();
    	System.out.println("loginStart"+ new Date().getTime());
    	
    }
    
    /**
     * Both fields are trimmed, so '  bob ' logs in as 'bob' and surrounding spaces are not part of
     * the hashed password. The login goes to SERVER_HOST2, while the follow-up info requests go to
     * SERVER_HOST.
     */
    private void makeLoginRequest(){
    	username = userNameText.getText().toString().trim();
    	RequestContentTemplate reqContent = new RequestContentTemplate();
    	reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.username.name(), username);  // 去除前后空格
    	
    	passwordSh1 = AlgorithmUtil.SHA1(passwordText.getText().toString().trim());
    	reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.password.name(), passwordSh1);
    	
    	HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST2,Contants.PROTOCOL_COMMAND.LOGIN.getValue());
    	httpRequestEntity.setRequestCode(REQUEST_LOGIN);
    	
    	httpAsyncTask = new HttpAsyncTask(this, this);
    	httpAsyncTask.execute(httpRequestEntity);
    	
    }
    
    /**
     * Sent only after a login succeeded; setRequestTicket(true) marks it as ticket-bearing, and
     * reportBackContent stores the ticket in UserSession before calling this.
     */
    private void makeUserInfoRequest(){
    	RequestContentTemplate reqContent = new RequestContentTemplate();
    	reqContent.setRequestTicket(true);
    	HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.GET_USER_INFO.getValue());
    	httpRequestEntity.setRequestCode(REQUEST_GET_USER_INFO);
    	
    	httpAsyncTask = new HttpAsyncTask(this, this);
    	httpAsyncTask.execute(httpRequestEntity);
    }
    
    private void makeUserBasicInfoRequest(){
    	RequestContentTemplate reqContent = new RequestContentTemplate();
    	reqContent.setRequestTicket(true);
    	HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.GET_USER_BASIC_INFO.getValue());
    	httpRequestEntity.setRequestCode(REQUEST_GET_USER_BASIC_INFO);
    	
    	httpAsyncTask = new HttpAsyncTask(this, this);
    	httpAsyncTask.execute(httpRequestEntity);
    }
    
    /**
     * Runs once per finished HttpAsyncTask; each branch first passes the response through
     * processCommonContent and stops on failure. A login failure shows the message, while an info
     * failure silently clears the session's logged-in flag and ticket.
     */
    @Override
    public void reportBackContent(ResponseContentTamplate responseContent){
    	Map bodyContentMap = null;
    	
    	if(responseContent.getResponseCode().equals(REQUEST_LOGIN)){
    		
    		HandleResult handleResult = super.processCommonContent(responseContent);
        	if(handleResult.isFail()){
        		showAlertDialog(handleResult.getMessage());
        		return;
        	}
        	
        	// A successful common result is not enough: the body must also hold accessTicket as a
        	// String, otherwise the login is reported as refused.
        	Object ticketStr = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.accessTicket.name());
        	if(ticketStr == null || !(ticketStr instanceof String)){
        		showAlertDialog("服务器拒绝登录。"); 
            	return;
        	}
        	
        	// Return code 002002 sends the user to the activation screen with the entered login id
        	// instead of storing the ticket, so no user-info request follows in that case.
        	if ("002002".equals(handleResult.getRtnCode())) {// 设备未激活，转到激活界面
        		Intent intent = new Intent(LoginActivity.this, LoginActiveActivity.class);
        		intent.putExtra("loginid", username);
				startActivity(intent);
        		
        	} else {
        		UserSession.getInstance().setAccessTicket((String)ticketStr);
        		
        		// Stores the trimmed user name and the SHA-1 hash rather than the plain password,
        		// and clears the manual-logout flag.
        		super.saveString("userName", userNameText.getText().toString().trim());
                super.saveString("password", passwordSh1);
                super.saveBoolean("manul_logout", false);
                
                
                super.takeString("userName");
                super.takeString("password");
                
                System.out.println("LoginEnd"+ new Date().getTime());
        		makeUserInfoRequest();
           	 
        		// Resets the saved CONCERNED_IDS on every successful login; this runs right after
        		// the user-info request is started, not after it answers.
        		super.saveString(Contants.MO.CONCERNED_IDS.name(), "");

			}
        	
    		
    	}else if(responseContent.getResponseCode().equals(REQUEST_GET_USER_INFO)){
    		
    		HandleResult handleResult = super.processCommonContent(responseContent);
        	if(handleResult.isFail()){
        		UserSession.getInstance().setLogined(false);
        		UserSession.getInstance().setAccessTicket(null);
        		return;
        	}
        	
        	//处理用户基本信息
        	bodyContentMap = (LinkedTreeMap)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.USERBASIC.name());
        	
        	// Each of the three body sections arrives as a Gson LinkedTreeMap and is converted
        	// into its bean with BeansUtil.map2Bean before being stored in the session.
        	UserBasic userBasic = (UserBasic)BeansUtil.map2Bean(bodyContentMap, UserBasic.class);
        	UserSession.getInstance().setUserBasic(userBasic);
        	
            //处理用户权限信息
        	bodyContentMap = (LinkedTreeMap)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.USERAUTH.name());
        	UserAuth userAuth = (UserAuth)BeansUtil.map2Bean(bodyContentMap, UserAuth.class);
        	UserSession.getInstance().setUserAuth(userAuth);
        	
            //处理本地权限信息
        	bodyContentMap = (LinkedTreeMap)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.LOCALUSER.name());
        	LocalUser localUser = (LocalUser)BeansUtil.map2Bean(bodyContentMap, LocalUser.class);
        	UserSession.getInstance().setLocalUser(localUser);
        	
        	// The session user name is taken from the login field of the UserBasic just stored,
        	// not from the text the user typed.
        	UserSession.getInstance().setUserName(UserSession.getInstance().getUserBasic().getLogin());
        	UserSession.getInstance().setLogined(true);
        	// 用户默认头像
	    	UserSession.getInstance().setHeaderIcon(getResources().getDrawable(R.drawable.header_loading));
	    	
        	// The image loads asynchronously; the placeholder drawable set just above stays in the
        	// session until HeaderImageRunnable replaces it.
        	grabeUserHeaderImage(userBasic.getHeadphotourl());
        	
            System.out.println("GetUserInfoEnd"+ new Date().getTime());
            // The microloginbroadcast is sent only when Contants.currentActivity equals "1".
            finish();
        	Intent intent = new Intent();
        	if(Contants.currentActivity.equals("1")){
    			intent.setAction("microloginbroadcast");
    			sendBroadcast(intent);
    		}
        	
        	
    	}else if(responseContent.getResponseCode().equals(REQUEST_GET_USER_BASIC_INFO)){
    		
    		HandleResult handleResult = super.processCommonContent(responseContent);
        	if(handleResult.isFail()){
        		UserSession.getInstance().setLogined(false);
        		UserSession.getInstance().setAccessTicket(null);
        		return;
        	}
        	
        	// Unlike the other branches, this one dismisses the progress dialog itself before
        	// alerting on a null body.
        	Object ls = responseContent.getBody();
        	if(ls == null){
        		super.dismissProgressDialog();
    			showAlertDialog("服务器响应异常，请稍后重试。");
    			return;
    		}
        	
        	bodyContentMap = (Map)ls;
        	
        	//处理用户基本信息
        	UserBasic userBasic = (UserBasic)BeansUtil.map2Bean(bodyContentMap, UserBasic.class);
        	UserSession.getInstance().setUserBasic(userBasic);
        	
        	UserSession.getInstance().setUserName(UserSession.getInstance().getUserBasic().getLogin());
        	UserSession.getInstance().setLogined(true);
        	
        	grabeUserHeaderImage(userBasic.getHeadphotourl());
        	
        	finish();
    	}
    }
    
    /**
     * Shows unlogin_header while loading and for an empty or failed URL, caches in memory only and
     * fades in over 300 ms. Only onLoadingComplete is overridden, so a failed load never reaches
     * HeaderImageRunnable and sends no broadcast from here.
     */
    private void grabeUserHeaderImage(String url){
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
    											.showImageOnLoading(R.drawable.unlogin_header)
												.showImageForEmptyUri(R.drawable.unlogin_header)
												.showImageOnFail(R.drawable.unlogin_header) 
												  .cacheInMemory(true)
												  .cacheOnDisk(false)
												.considerExifParams(true)
												.displayer(new FadeInBitmapDisplayer(300))
												.build();
    	
    	SimpleImageLoadingListener listener = new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				new Thread(new HeaderImageRunnable(loadedImage)).start();
			}
    	};
    	
    	ImageLoader.getInstance().loadImage(url, options, listener);
    }
    
    /**
     * Runs on its own thread started from the loader callback. A non-null bitmap becomes the
     * session header icon and broadcasts broadcastready; a null one falls back to the head_icon
     * drawable and broadcasts HeardImg_EMPT.
     */
    public class HeaderImageRunnable implements Runnable{
    	private Bitmap headerBitMap = null;
    	
    	public HeaderImageRunnable(Bitmap headerBitMap){
    		this.headerBitMap = headerBitMap;
    	}
    	
    	@Override
    	public void run() {
    		Intent intent = new Intent();
    		if(headerBitMap != null){
    			UserSession.getInstance().setBitMapHeaderIcon(headerBitMap);
    			intent.setAction("broadcastready");
    		}else{
    			UserSession.getInstance().setHeaderIcon(getResources().getDrawable(R.drawable.head_icon));
    			intent.setAction("HeardImg_EMPT");
    		}
    		sendBroadcast(intent);
    	}
    	
    }
    
}
