/*
 * Checks an order's QR data by posting "check_extrace" with the order id from the Message's "data"
 * key to the shop order endpoint, and parses the reply as a QRItem. Listeners are given
 * notifyProgress, then notifySucess or notifyFailed, then notifyFinllay, from OkHttp's background
 * callback. A parse error gets its own message, separate from the network message used for HTTP
 * and I/O failures. The one-argument execute does nothing.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.order.QRItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderQRController extends ProcessController<QRItem> {

    /**
     * Does nothing; the order id arrives only through the Message.
     */
    @Override
    public void execute(int request) {

    }

    @Override
    public void execute(int request, Message msg) {
        // A missing "data" key makes this null, and null is still added as order_id.
        final String order_id = msg.getData().getString("data");
        notifyProgress();
        PostEntity postEntity=new PostEntity();
        postEntity.getBody().setMethod("check_extrace");
        postEntity.getBody().getParams().addParams("order_id",order_id);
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
                        QRItem item = new Gson().fromJson(s, QRItem.class);
                        notifySucess(item);
                    } catch (JsonSyntaxException jse) {
                        jse.printStackTrace();
                        // The message differs from the network message used for transport and
                        // non-2xx failures.
                        notifyFailed("数据解析失败");

                    }finally{
                        // Runs for both the parsed and the unparsable body, so a received 2xx
                        // response always ends with notifyFinllay.
                        notifyFinllay();
                    }
                } else {
                    response.body().close();
                    notifyFailed("请检查网络");
                    // On this path the body is never read, so it is closed before failure and
                    // completion are reported.
                    notifyFinllay();
                }
            }
        });
    }
}
