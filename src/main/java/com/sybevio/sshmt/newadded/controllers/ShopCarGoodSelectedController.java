/*
 * Maps a request code and its Message to one of three cart selection calls and posts it to the
 * cart route. The reply is parsed as a NotSelectedItem and returned together with the original
 * code, so one listener can serve all three actions. Progress is signalled only once the code is
 * known to be valid, and before the network call is queued. Only the two-argument execute sends
 * anything.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.Constants;
import com.sybevio.sshmt.newadded.model.order.NotSelectedItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Cart selection requests, answered with the keys of the rows left unselected (NotSelectedItem)
 * through notifySucess(requestCode, item): 101 toggles one row ("select", message key "key"),
 * 102 selects every row ("selectall"), 103 deselects every row ("unselectall").
 */
public class ShopCarGoodSelectedController extends ProcessController<NotSelectedItem> {

    /**
     * Request codes a caller passes to execute(int, Message); the same value comes back through
     * notifySucess.
     */
    private static final int SELECT_ONE = 101;
    private static final int SELECT_ALL = 102;
    private static final int DESELECT_ALL = 103;

    @Override
    protected void execute(int request) {

    }

    @Override
    public void execute(final int request, Message msg) {
        PostEntity postEntity = new PostEntity();
        // Only SELECT_ONE reads the Message, so the other two codes may be sent with a Message
        // that carries no data.
        if (request == SELECT_ONE) {
            postEntity.getBody().setMethod("select");
            postEntity.getBody().getParams().addParams("key", msg.getData().getString("key"));
        } else if (request == SELECT_ALL) {
            postEntity.getBody().setMethod("selectall");
        } else if (request == DESELECT_ALL) {
            postEntity.getBody().setMethod("unselectall");
        } else {
            // An unknown code returns before notifyProgress, so no progress, success or failure is
            // reported for it.
            return;
        }
        // Placed after the code check and before the request is queued, so a progress signal is
        // always followed by a success or failure callback.
        notifyProgress();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
        OkHttpClient client = new OkHttpClient();
        // Named request2 because the int parameter already uses the name request; the callback
        // parameter is named okRequest for the same reason.
        Request request2 = new Request.Builder().url(Constants.SHOP_CAR_URL).post(body).build();
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Request okRequest, IOException e) {
                notifyFailed("请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        NotSelectedItem item = new Gson().fromJson(result, NotSelectedItem.class);
                        // request is final so the anonymous callback can capture it; for example,
                        // a 102 call answers with notifySucess(102, item).
                        notifySucess(request, item);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        notifyFailed("请检查网络");
                    }
                } else {
                    response.body().close();
                    notifyFailed("请检查网络");
                }
            }
        });
    }
}
