/*
 * Loads the main category menu. execute(REFRESH_MAIN_SORT) sends a GET to the category URL and
 * hands the parsed body of the SortItem to listeners through the inherited notify methods. Other
 * request codes, and execute(int, Message), do nothing. Transport errors, non-2xx responses and
 * replies that yield no SortItem all end in notifyFailed.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sybevio.sshmt.newadded.model.SortItem;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SortController extends Controller<SortItem.BodyEntity> {

    /** 主分类Menu界面加载分类*/
    public static final int REFRESH_MAIN_SORT = 101;

    @Override
    public void execute(int request) {
        // A value such as 102 matches no case, so no request is sent and no listener is notified.
        switch (request){
            case REFRESH_MAIN_SORT:
                OkHttpClient client = new OkHttpClient();
                Request request2 = new Request.Builder()
                        .url(Constants.SORTS_REQUEST_URL)
                        .build();
                client.newCall(request2).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请求出错");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {//请求是否成功
                            String json = response.body().string();
                            // Kept nullable so that one check covers both a parse exception and an
                            // empty body, for which Gson returns null instead of throwing.
                            SortItem sortItem = null;
                            try {
                                sortItem = new Gson().fromJson(json, SortItem.class);
                            } catch (JsonParseException e) {
                                sortItem = null;
                            }
                            if (sortItem != null) {
                                notifySucess(sortItem.getBody());
                            } else {
                                notifyFailed("请求出错啦");
                            }
                        } else {
                            // This branch has not read the body, so it is closed here to free the
                            // connection before the failure is reported.
                            response.body().close();
                            notifyFailed("请求出错啦");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void execute(int request, Message message) {

    }
}
