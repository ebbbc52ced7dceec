/*
 * Commits an order for online payment by posting the "onlineadd" method with a payment_method
 * chosen from the request code, and parses the reply as a SimpleItem. It is started through
 * execute(int); the Message form does nothing. Listeners get notifyProgress, then notifySucess or
 * notifyFailed, then notifyFinllay, from OkHttp's asynchronous callback. A parse error is reported
 * with a data-parsing message, while HTTP and I/O failures use the network message.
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

public class OrderPayCommitController extends ProcessController<SimpleItem> {

    /**
     * These two values are the only codes with a case of their own in the switch below.
     */
    public static final int PAY_WITH_WEIPAY =101;
    public static final int PAY_WITH_ALIPAY =102;



    @Override
    public void execute(int request) {
        notifyProgress();
        PostEntity postEntity=new PostEntity();
        postEntity.getBody().setMethod("onlineadd");
        // Each case adds exactly one payment_method. Both named cases put "weipay", and any other
        // code, such as 7, falls to the default and puts "unknown".
        switch (request)
        {
            case PAY_WITH_WEIPAY:
                postEntity.getBody().getParams().addParams("payment_method","weipay");
                break;
            case PAY_WITH_ALIPAY:
                postEntity.getBody().getParams().addParams("payment_method","weipay");
                break;
            default:
                postEntity.getBody().getParams().addParams("payment_method","unknown");
                break;
        }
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
                        SimpleItem item = new Gson().fromJson(s, SimpleItem.class);
                        notifySucess(item);
                    } catch (JsonSyntaxException jse) {
                        jse.printStackTrace();
                        // This message differs from the network message used for the HTTP and I/O
                        // failures in this controller.
                        notifyFailed("数据解析错误");
                    }finally{
                        // Runs after both the success and the parse-failure branch.
                        notifyFinllay();
                    }
                } else {
                    response.body().close();
                    notifyFailed("请检查网络");
                    notifyFinllay();
                }
            }
        });
    }

    /**
     * Does nothing; the payment choice is carried only by the request code.
     */
    @Override
    public void execute(int request, Message msg) {

    }
}
