/*
 * Posts a body with method "count" to the cart route and parses the reply as a ShopCarGoodListItem
 * for notifySucess. A failed call, an unsuccessful status and JSON that Gson rejects all reach
 * notifyFailed with one shared message, so the caller cannot tell them apart.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.Constants;
import com.sybevio.sshmt.newadded.model.order.ShopCarGoodListItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads the number of goods in the cart ("count" on the cart route) for the cart badge; the
 * request code is unused.
 */
public class ShopCarGoodNumberController extends Controller<ShopCarGoodListItem> {

    @Override
    public void execute(int what) {
        PostEntity postEntity = new PostEntity();
        postEntity.getBody().setMethod("count");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Constants.SHOP_CAR_URL).post(body).build();
        // The request runs in the background; the result reaches the caller only through the
        // notify calls inside this callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailed("请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // isSuccessful holds only for status codes from 200 to 299; a 404 or 500 reply,
                // for example, falls to the else branch.
                if (response.isSuccessful()) {
                    // Reading the body as a string also closes it.
                    String result = response.body().string();
                    try {
                        ShopCarGoodListItem item = new Gson().fromJson(result, ShopCarGoodListItem.class);
                        notifySucess(item);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        notifyFailed("请检查网络");
                    }
                } else {
                    // Closing the unread body frees the connection before the failure is reported.
                    response.body().close();
                    notifyFailed("请检查网络");
                }
            }
        });
    }

    @Override
    protected void execute(int what, Message message) {

    }
}
