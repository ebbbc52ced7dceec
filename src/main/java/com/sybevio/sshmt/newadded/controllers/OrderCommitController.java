/*
 * Submits an order for a chosen delivery address to the shop order endpoint, picking the server
 * method from the request code: "add" for PAY_WITH_NO_MONEY and "prepare" for PAY_WITH_MONEY.
 * Listeners get notifyProgress first, then notifySucess or notifyFailed, then notifyFinllay, all
 * from OkHttp's asynchronous callback. The two branches differ only in the method name they send.
 * Any other code still triggers notifyProgress but sends no request and never reaches
 * notifyFinllay.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderCommitController extends ProcessController<SimpleItem>{

	/**
	 * Value 101, the same number LoginInController uses for REQUEST_LOGIN_IN; these codes are only
	 * compared inside this controller.
	 */
	public static int PAY_WITH_NO_MONEY = 101;
	public static int PAY_WITH_MONEY = 102;
	@Override
	protected void execute(int what) {
	}

	@Override
	public void execute(int what, Message msg) {
		// Progress is signalled before the request code is checked, so an unrecognised code still
		// produces it.
		notifyProgress();
		// Bundle.getString returns null when the "data" key is absent, and that value is still
		// added as address_id.
		final String address_id=msg.getData().getString("data");
		if(what==PAY_WITH_NO_MONEY)
		{
			PostEntity postEntity=new PostEntity();
			postEntity.getBody().setMethod("add");
			postEntity.getBody().getParams().addParams("address_id",address_id);
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			RequestBody body = RequestBody.create(mediaType, postEntity.toPostString());
			OkHttpClient mOkHttpClient = new OkHttpClient();
			Request request = new Request.Builder()
					.url(Constants.SHOP_ORDER_URL)
					.post(body)
					.build();

			mOkHttpClient.newCall(request).enqueue(new Callback() {


				@Override
				public void onFailure(Request arg0, IOException e) {
					notifyFailed("请检查网络");
					notifyFinllay();
				}
				@Override
				public void onResponse(Response response) throws IOException {
					// Only a 2xx status is parsed. string() reads and closes the body, while the
					// else branch closes it explicitly.
					if (response.isSuccessful()) {
						String s=response.body().string();
						System.out.println(s);
						try{
							SimpleItem item=new Gson().fromJson(s,SimpleItem.class);
							notifySucess(item);
						}catch(JsonSyntaxException jse) {
							jse.printStackTrace();
							notifyFailed("请检查网络");
						}
					} else {
						response.body().close();
						notifyFailed("请检查网络");
					}
					// Runs after either outcome of a received response, matching onFailure, so a
					// transport failure and a completed response both end with notifyFinllay.
					notifyFinllay();
				}
			});
		}
		else if(what==PAY_WITH_MONEY)
		{
			PostEntity postEntity=new PostEntity();
			// Same request as the branch above except for the method name "prepare".
			postEntity.getBody().setMethod("prepare");
			postEntity.getBody().getParams().addParams("address_id",address_id);
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			RequestBody body = RequestBody.create(mediaType, postEntity.toPostString());
			OkHttpClient mOkHttpClient = new OkHttpClient();
			Request request = new Request.Builder()
					.url(Constants.SHOP_ORDER_URL)
					.post(body)
					.build();

			mOkHttpClient.newCall(request).enqueue(new Callback() {


				@Override
				public void onFailure(Request arg0, IOException e) {
					notifyFailed("请检查网络");
					notifyFinllay();
				}
				@Override
				public void onResponse(Response response) throws IOException {


					if (response.isSuccessful()) {
						String s=response.body().string();
						System.out.println(s);
						try{
							SimpleItem item=new Gson().fromJson(s,SimpleItem.class);
							notifySucess(item);
						}catch(JsonSyntaxException jse) {
							jse.printStackTrace();
							notifyFailed("请检查网络");
						}
					} else {
						response.body().close();
						notifyFailed("请检查网络");
					}
					notifyFinllay();
				}
			});


		}
	}

}
