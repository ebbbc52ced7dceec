/*
 * Loads a page of goods for a category. execute(int, Message) takes a SortGoodListEntity from the
 * Bundle key data, sets its limit to 5 and wraps it with a timestamped head. It then turns the
 * wrapper into a GET URL on the category-list endpoint. The reply is parsed into GoodsItem and
 * delivered through the inherited notify methods, while transport, status and parse failures go to
 * notifyFailed. The request code is ignored.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sybevio.sshmt.newadded.domain.sshmt.HeadEntity;
import com.sybevio.sshmt.newadded.domain.sshmt.RequestString;
import com.sybevio.sshmt.newadded.domain.sshmt.entity.SortGoodListEntity;
import com.sybevio.sshmt.newadded.model.GoodsItem;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SortGoodListController extends Controller<GoodsItem> {
    @Override
    public void execute(int request) {

    }

    @Override
    public void execute(int request, Message message) {
        // The cast needs a SortGoodListEntity under data; a missing entry makes the setLimit call
        // below throw NullPointerException, and any other type throws ClassCastException.
        SortGoodListEntity searchGoodBodyEntity = (SortGoodListEntity) message.getData().getSerializable("data");
        // Overrides any limit the caller set on the entity with the string 5.
        searchGoodBodyEntity.setLimit("5");
        HeadEntity headEntity = new HeadEntity();
        // The timestamp is in milliseconds, for example 1234567890123 written as a decimal string,
        // unlike the seconds used in the pay request.
        headEntity.setTimestamp(System.currentTimeMillis() + "");
        RequestString requestString = new RequestString();
        requestString.setHead(headEntity);
        requestString.setBody(searchGoodBodyEntity);

        // The head and body have to travel in the URL, because the request below is a GET built
        // from this URL alone.
        String url = requestString.toGetString(Constants.SORTS_LIST_URL);

        OkHttpClient client = new OkHttpClient();
        Request request2 = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailed("请求出错");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The raw JSON is printed to standard output before parsing, on both good and bad
                // replies.
                if (response.isSuccessful()) {//请求是否成功
                    String json = response.body().string();
                    System.out.println(json);
                    GoodsItem goodsItem;
                    try {
                        goodsItem = new Gson().fromJson(json, GoodsItem.class);
                    } catch (JsonParseException e) {
                        notifyFailed("请求出错");
                        return;
                    }
                    notifySucess(goodsItem);
                } else {
                    response.body().close();
                    notifyFailed("请求出错啦");
                }

            }
        });
    }
}
