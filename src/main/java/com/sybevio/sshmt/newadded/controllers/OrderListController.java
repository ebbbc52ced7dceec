/*
 * Fetches one page of the user's orders by posting "getlist" with a page number and a fixed limit
 * to the shop order endpoint, and parses the reply as an OrderListItem. The page comes from the
 * request code given to execute(int); the Message form does nothing. Listeners see notifyProgress,
 * then notifySucess or notifyFailed, then notifyFinllay, from the asynchronous callback.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.order.OrderListItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderListController
		extends ProcessController<OrderListItem> {


	@Override
	protected void execute(int requestid, Message parms) {

	}

	@Override
	public void execute(int request) {
		notifyProgress();
		PostEntity postEntity=new PostEntity();
		postEntity.getBody().setMethod("getlist");
		// The request code is reused as the page number and sent as a string, so execute(2) sends
		// page "2".
		postEntity.getBody().getParams().addParams("page",""+request);
		// Page size is fixed at 5 orders per request.
		postEntity.getBody().getParams().addParams("limit","5");
		MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(mediaType, postEntity.toPostString());
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Request request_okhttp = new Request.Builder()
				.url(Constants.SHOP_ORDER_URL)
				.post(body)
				.build();
		mOkHttpClient.newCall(request_okhttp).enqueue(new Callback() {


			@Override
			public void onFailure(Request arg0, IOException e) {
				notifyFailed("请检查网络");
				notifyFinllay();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					String s = response.body().string();
					System.out.println(s);
					try {
						OrderListItem item = new Gson().fromJson(s, OrderListItem.class);
						notifySucess(item);
					} catch (JsonSyntaxException jse) {
						jse.printStackTrace();
						notifyFailed("请检查网络");
					}finally{
						// Runs after both success and parse failure, so each received 2xx response
						// ends with notifyFinllay.
						notifyFinllay();
					}
				} else {
					response.body().close();
					notifyFailed("请检查网络");
					// The non-2xx branch closes the body itself and then signals completion,
					// matching onFailure.
					notifyFinllay();
				}
			}
		});
	}

}
