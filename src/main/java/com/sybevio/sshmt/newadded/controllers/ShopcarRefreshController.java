/*
 * Builds the cart calls that answer with the whole cart and sends them all through one post
 * helper. A load needs only its code and goes through execute(int). A quantity change and a
 * removal need data from a Message and go through execute(int, Message). Every successful reply is
 * parsed as a ShopListItem and returned with the code that started it, so the screen can refresh
 * its list whichever action ran.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.Constants;
import com.sybevio.sshmt.newadded.model.order.ShopListItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Cart requests that answer with the whole cart (ShopListItem), reported through
 * notifySucess(requestCode, item): 101 loads it ("products"), 102 sets one row's quantity
 * ("edit", message keys "key" and "quantity"), 103 removes rows ("remove", message key "data" =
 * the row keys, each already wrapped in double quotes, sent as one JSON array text).
 */
public class ShopcarRefreshController extends ProcessController<ShopListItem> {

    /**
     * Each code is accepted by only one overload: 101 by execute(int), and 102 and 103 by
     * execute(int, Message).
     */
    private static final int REFRESH_SHOPCAR = 101;
    private static final int CHANGE_QUANTITY = 102;
    private static final int DELETE_GOODS = 103;

    @Override
    public void execute(int request) {
        // Any other code, including 102 and 103, is ignored here without a callback.
        if (request == REFRESH_SHOPCAR) {
            PostEntity postEntity = new PostEntity();
            postEntity.getBody().setMethod("products");
            post(request, postEntity);
        }
    }

    @Override
    public void execute(int request, Message msg) {
        // An unknown code returns before post, so it shows no progress and gets no answer.
        PostEntity postEntity = new PostEntity();
        if (request == CHANGE_QUANTITY) {
            postEntity.getBody().setMethod("edit");
            postEntity.getBody().getParams().addParams("key", msg.getData().getString("key"));
            // Both values are read as strings from the bundle, so the quantity must be put there
            // as text, not as an int.
            postEntity.getBody().getParams().addParams("quantity", msg.getData().getString("quantity"));
        } else if (request == DELETE_GOODS) {
            // getSerializable returns a Serializable, so the cast to List<String> cannot be
            // checked: a bundle without "data" or with another type under that key fails here or
            // in the join below.
            @SuppressWarnings("unchecked")
            List<String> keys = (List<String>) msg.getData().getSerializable("data");
            postEntity.getBody().setMethod("remove");
            // The keys are joined as they are, without adding quotes; for example, the entries
            // "k1" and "k2", each already quoted, become the text ["k1","k2"]. An empty list gives
            // [].
            postEntity.getBody().getParams().addParams("key", "[" + TextUtils.join(",", keys) + "]");
        } else {
            return;
        }
        post(request, postEntity);
    }

    /**
     * Shared by all three actions: it signals progress, posts to the cart route and reports the
     * parsed cart or a failure. request is final so the callback can pass it back.
     */
    private void post(final int request, PostEntity postEntity) {
        notifyProgress();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
        OkHttpClient client = new OkHttpClient();
        Request request2 = new Request.Builder().url(Constants.SHOP_CAR_URL).post(body).build();
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Request okRequest, IOException e) {
                notifyFailed("请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status, a transport error and JSON that Gson rejects all end in the
                // same notifyFailed message.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        ShopListItem item = new Gson().fromJson(result, ShopListItem.class);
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
