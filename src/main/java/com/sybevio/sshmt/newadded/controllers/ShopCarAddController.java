/*
 * Adds one product to the shopping cart. A caller passes ADD_GOOD_TO_SHOPCAR with a Message whose
 * Bundle holds product_id and quantity strings, and execute(int, Message) POSTs them as JSON under
 * the add method. The OkHttp callback parses the reply into AddShopCarItem and reports it with the
 * request code through the inherited notify methods. A transport, status or parse failure is
 * reported with the same network-check message. Any other request code does nothing.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sybevio.sshmt.newadded.model.order.AddShopCarItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShopCarAddController extends Controller<AddShopCarItem> {

    /**
     * Compared with the request argument; other controllers use 101 for their own requests, so the
     * value only has meaning together with this controller.
     */
    public static final int ADD_GOOD_TO_SHOPCAR = 101;
    @Override
    protected void execute(int request) {

    }

    @Override
    public void execute(int request, Message msg) {
        if(ADD_GOOD_TO_SHOPCAR == request) {
            // A missing key yields a null string, which is passed to addParams unchanged, since
            // nothing is checked before sending.
            String id = msg.getData().getString("product_id");
            String quantity = msg.getData().getString("quantity");
            PostEntity postEntity = new PostEntity();
            postEntity.getBody().setMethod("add");
            postEntity.getBody().getParams().addParams("product_id",id);
            postEntity.getBody().getParams().addParams("quantity",quantity);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
            OkHttpClient client = new OkHttpClient();
            Request request2 = new Request.Builder()
                    .url(Constants.SHOP_CAR_URL)
                    .post(body)
                    .build();
            client.newCall(request2).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    notifyFailed("请检查网络");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {//请求是否成功
                        String json = response.body().string();
                        AddShopCarItem addShopCarItem;
                        try {
                            addShopCarItem = new Gson().fromJson(json, AddShopCarItem.class);
                        } catch (JsonParseException e) {
                            notifyFailed("请检查网络");
                            return;
                        }
                        // Passing the request code lets a listener that serves several requests
                        // tell which one finished through onSucess(int, T).
                        notifySucess(ADD_GOOD_TO_SHOPCAR,addShopCarItem);
                    } else {
                        response.body().close();
                        notifyFailed("请检查网络");
                    }
                }
            });
        }
    }
}
