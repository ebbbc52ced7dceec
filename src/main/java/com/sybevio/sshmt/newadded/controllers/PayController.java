/*
 * Requests a unified payment order for an existing order by posting "unifiedOrder" to the shop pay
 * endpoint with six string fields taken from the Message's Bundle, then parses the reply as a
 * PayItem. Listeners get notifyProgress, then notifySucess or notifyFailed, then notifyFinllay,
 * from OkHttp's asynchronous callback. Unlike the order controllers, it targets SHOP_PAY_URL. The
 * one-argument execute does nothing.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.order.PayItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PayController extends
        ProcessController<PayItem> {

    /**
     * Does nothing; every field this request needs comes from the Message.
     */
    @Override
    protected void execute(int request) {


    }

    @Override
    public void execute(int request, Message msg) {
            notifyProgress();
            // Each value is read by its own key. A missing key gives null, which is still added as
            // a param.
            String order_id=msg.getData().getString("order_id");
            String openid=msg.getData().getString("openid");
            String name=msg.getData().getString("name");
            String detail=msg.getData().getString("detail");
            // total and freight are passed as strings, so their format is exactly what the caller
            // put in the Bundle.
            String total=msg.getData().getString("total");
            String freight=msg.getData().getString("freight");
            PostEntity postEntity=new PostEntity();
            postEntity.getBody().setMethod("unifiedOrder");
            postEntity.getBody().getParams().addParams("order_id",order_id);
            postEntity.getBody().getParams().addParams("openid",openid);
            postEntity.getBody().getParams().addParams("name",name);
            postEntity.getBody().getParams().addParams("detail",detail);
            postEntity.getBody().getParams().addParams("total",total);
            postEntity.getBody().getParams().addParams("freight",freight);

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, postEntity.toPostString());
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // This is the only controller here that posts to SHOP_PAY_URL rather than the order or
            // login URL.
            Request request_okhttp = new Request.Builder()
                    .url(Constants.SHOP_PAY_URL)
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
                            PayItem item = new Gson().fromJson(s, PayItem.class);
                            notifySucess(item);
                        } catch (JsonSyntaxException jse) {
                            jse.printStackTrace();
                            // Parse errors reuse the network message here, while
                            // OrderPayCommitController and OrderQRController report a separate
                            // parsing message.
                            notifyFailed("请检查网络");
                        }finally{
                            // Runs after both success and parse failure, so each received 2xx
                            // response ends with notifyFinllay.
                            notifyFinllay();
                        }
                    } else {
                        // string() is not called on a non-2xx response, so the body is closed here
                        // before the failure is reported.
                        response.body().close();
                        notifyFailed("请检查网络");
                        notifyFinllay();
                    }
                }
            });

        }
    }
