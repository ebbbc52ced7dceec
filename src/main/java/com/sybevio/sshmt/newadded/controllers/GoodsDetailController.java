/*
 * Loads one product's details. It appends the goods id from the message to the detail URL, sends a
 * GET and reports the parsed GoodsDetailItem to listeners.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.calendar.StringUtil;
import com.sybevio.sshmt.newadded.model.GoodsDetailItem;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoodsDetailController extends Controller<GoodsDetailItem> {

    @Override
    protected void execute(int what) {
    }

    @Override
    public void execute(int what, Message message) {
        String goodsId = message.getData().getString("data");
        // A null or empty id returns with no request and no listener notice, so no onFinally is
        // sent either.
        if (StringUtil.isNullOrEmpty(goodsId)) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        // The id is appended as is: id "123" gives GOODS_DETAIL_URL followed by "123".
        Request request = new Request.Builder().url(Constants.GOODS_DETAIL_URL + goodsId).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures send "请求出错", while parse and HTTP errors send "请求出错啦". Both
                // say the request went wrong.
                notifyFailed("请求出错");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    String out = response.body().string();
                    System.out.println(out);
                    try {
                        GoodsDetailItem item = new Gson().fromJson(out,
                                GoodsDetailItem.class);
                        notifySucess(item);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        notifyFailed("请求出错啦");
                    }
                } else {
                    response.body().close();
                    notifyFailed("请求出错啦");
                }
            }
        });
    }
}
