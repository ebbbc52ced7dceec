/*
 * Loads the details of the pending unpaid order by posting "prepare_info" to the shop order
 * endpoint and parsing the reply as an OrderDetailNotPayedItem. It is started through
 * execute(int); the request code is not used, and the Message form does nothing. Listeners receive
 * notifyProgress, then notifySucess or notifyFailed, then notifyFinllay, from OkHttp's background
 * callback.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.order.OrderDetailNotPayedItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderDetailNotPayedController
		extends ProcessController<OrderDetailNotPayedItem> {



	@Override
	protected void execute(int requestid, Message parms) {

	}

	@Override
	public void execute(int request) {
		notifyProgress();
		PostEntity postEntity=new PostEntity();
		// As with "prepare_cancel", no parameters are sent, so the request is the same for every
		// call.
		postEntity.getBody().setMethod("prepare_info");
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
						// Gson maps the JSON onto OrderDetailNotPayedItem. A syntax error lands in
						// the catch below, while fields the JSON lacks stay at their defaults.
						OrderDetailNotPayedItem item = new Gson().fromJson(s, OrderDetailNotPayedItem.class);
						notifySucess(item);
					} catch (JsonSyntaxException jse) {
						jse.printStackTrace();
						notifyFailed("请检查网络");
					}finally{
						// Runs after both a parsed result and a parse failure, so each response
						// that arrives ends the progress state.
						notifyFinllay();
					}
				} else {
					response.body().close();
					notifyFailed("请检查网络");
					// Closing the body here releases the connection, because string() is never
					// called on this path.
					notifyFinllay();
				}
			}
		});
	}
}
