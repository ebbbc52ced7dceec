/*
 * Searches for goods. It takes a SearchGoodBodyEntity from the message, caps it at COUNT results
 * and wraps it with a new HeadEntity in a RequestString. The RequestString turns both into a GET
 * URL for the search endpoint, and the parsed GoodsItem is reported to listeners. Only
 * GET_GOODS_INFO is handled; any other code does nothing.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sybevio.sshmt.newadded.domain.sshmt.HeadEntity;
import com.sybevio.sshmt.newadded.domain.sshmt.RequestString;
import com.sybevio.sshmt.newadded.domain.sshmt.entity.SearchGoodBodyEntity;
import com.sybevio.sshmt.newadded.model.GoodsItem;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoodsController extends  Controller<GoodsItem> {
    public static final int GET_GOODS_INFO = 101;
    /**
     * The page size sent as the limit. With 5, the limit field becomes the string "5".
     */
    public static final int COUNT = 5;

    @Override
    public void execute(int what) {

    }

    @Override
    public void execute(int what, Message message) {
        switch (what) {
            case GET_GOODS_INFO:
                SearchGoodBodyEntity bodyEntity = (SearchGoodBodyEntity) message.getData().getSerializable("data");
                // If the Bundle has no "data" entity, the method only logs and returns. Listeners
                // get neither a failure nor onFinally.
                if (bodyEntity == null) {
                    Log.i(getClass().getSimpleName(), "body entity is null");
                    return;
                }
                // This overwrites any limit the caller had set on the entity.
                bodyEntity.setLimit(COUNT + "");
                HeadEntity headEntity = new HeadEntity();
                RequestString requestString = new RequestString();
                requestString.setHead(headEntity);
                requestString.setBody(bodyEntity);
                String url = requestString.toGetString(Constants.SEARCH_GOODS_REQUEST_URL);
                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {
                            GoodsItem item;
                            try {
                                item = new Gson().fromJson(response.body().string(), GoodsItem.class);
                            } catch (JsonParseException e) {
                                notifyFailed("请求出错啦");
                                return;
                            }
                            // This prints the Response object's own text form, not its body, which
                            // was consumed above.
                            System.out.print(response);
                            notifySucess(item);
                        } else {
                            response.body().close();
                            // HTTP errors share the parse-error text, unlike onFailure, which uses
                            // the network text.
                            notifyFailed("请求出错啦");
                        }
                    }
                });
                break;
        }
    }
}
