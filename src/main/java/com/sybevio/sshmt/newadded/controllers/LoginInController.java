/*
 * Logs a user in by posting a "login" request with the telephone and password taken from the
 * Message's Bundle, then stores the returned ticket and customer id in the shared LoginStatus
 * singleton. The HTTP call is started with OkHttp's enqueue, so results arrive on a background
 * callback rather than on the caller's thread. When the server code is 1, it chains a
 * GetUserInfoController fetch and reports success only from that fetch's onFinally. Any other
 * code, a non-2xx status, an I/O failure or unparsable JSON goes to notifyFailed. Only
 * REQUEST_LOGIN_IN is acted on.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.login.LoginResponseItem;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.login.LoginUserInfoItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginInController extends
		Controller<LoginResponseItem> {
	/**
	 * Holds the follow-up user-info request started after a successful login; it is replaced with
	 * a new instance on each success.
	 */
	private GetUserInfoController getUserInfoController;
	public static final int REQUEST_LOGIN_IN=101;
	/**
	 * Evaluates to 102; execute(int, Message) has no branch for it, so passing it does nothing.
	 */
	public static final int REQUEST_LOGIN_OUT=REQUEST_LOGIN_IN+1;
	/**
	 * Does nothing; login needs the credentials carried in a Message.
	 */
	@Override
	public void execute(int request) {


	}

	@Override
	public void execute(int request, Message msg) {
		if(request==REQUEST_LOGIN_IN)
		{
			// Missing keys default to an empty string rather than null, so the equals checks below
			// never see null.
			final String name=msg.getData().getString("name","");
			final String psd=msg.getData().getString("psd","");
			PostEntity postEntity=new PostEntity();
			postEntity.getBody().setMethod("login");
			postEntity.getBody().getParams().addParams("telephone",name);
			postEntity.getBody().getParams().addParams("password",psd);
			String postString=postEntity.toPostString();

			// With either field empty it returns before any request is made, and no listener is
			// notified.
			if(name.equals("")||psd.equals(""))
			{
				return;
			}
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			final RequestBody body = RequestBody.create(mediaType, postString);
			final Request request_okhttp = new Request.Builder()
					.url(Constants.LOGIN_REQUEST_URL)
					.post(body)
					.build();

			Call call_okhttp = mOkHttpClient.newCall(request_okhttp);

			// enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
			call_okhttp.enqueue(new Callback() {


				@Override
				public void onFailure(Request arg0, IOException e) {
					// Clearing the flag here as well means a transport failure does not leave
					// LoginStatus marked as logging in.
					LoginStatus.getStatus().setIsLogining(false);
					notifyFailed("请检查网络");
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// The logging-in flag is cleared on any response or failure, before the HTTP
					// status or body is checked.
					LoginStatus.getStatus().setIsLogining(false);
					if (!response.isSuccessful()) {
						response.body().close();
						notifyFailed("请检查网络");
						return;
					}
					String s=response.body().string();
					try{
						LoginResponseItem item=new Gson().fromJson(s,LoginResponseItem.class);
						// A code of 1 counts as success. A body whose code is 0, for example,
						// takes the else branch, and its server message is passed to notifyFailed.
						if(item.getBody().getCode()==1)
						{
							LoginStatus.getStatus().setUsername(name);
							LoginStatus.getStatus().setPassword(psd);
							LoginStatus.getStatus().setAccessticket(item.getBody().getData().getAccessTicket());
							LoginStatus.getStatus().setCustomer_id(item.getBody().getData().getCustomer_id());
							LoginStatus.getStatus().setIsLogined(true);
							// Success listeners are notified once the user info fetch has answered, so
							// they can read LoginStatus.getLoginUserInfoItem().
							getUserInfoController=new GetUserInfoController();
							getUserInfoController.addListeners(new Controller.Listener<LoginUserInfoItem>() {
								// The success and failure callbacks are empty; the login result is
								// reported only from onFinally, whichever outcome the user-info
								// request has.
								public void onSucess(int requestcode, LoginUserInfoItem result) {}
								public void onSucess(LoginUserInfoItem result) {}
								public void onFailed(String result) {}
								public void onFinally() {notifySucess(item);}
							});
							getUserInfoController.execute(0);
						}
						else{notifyFailed(item.getBody().getMessage());}
					}catch(JsonSyntaxException jse) {jse.printStackTrace();notifyFailed("请检查网络");}
				}
			});


		}
	}

}
