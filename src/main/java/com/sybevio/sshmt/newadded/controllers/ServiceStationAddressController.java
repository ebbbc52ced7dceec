/*
 * Fetches the service station list. execute(int, Message) reports progress, POSTs a JSON body
 * naming the getstation method, and passes the parsed body to listeners through the inherited
 * UI-thread notify methods. Network errors and unparsable JSON go to notifyDataLoadError, and a
 * non-2xx response goes to notifyFailed. The success value still passes through the reflection
 * status check in notifySucess, so the body class needs its own declared getCode and getMessage.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.order.ServiceStationItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 客户端请求数据
 */
public class ServiceStationAddressController extends ProcessControllerPlus<ServiceStationItem.BodyEntity> {

    public ServiceStationAddressController(Context context) {
        super(context);
    }

    @Override
    protected void execute(int request) {

    }

    @Override
    public void execute(int request, Message msg) {
        // Called before the request is queued, so listeners see onProgress first; the request code
        // and message are ignored.
        notifyProgress();

        PostEntity postEntity = new PostEntity();
        postEntity.getBody().setMethod("getstation");

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
        OkHttpClient client = new OkHttpClient();
        Request request2 = new Request.Builder()
                .url(Constants.SHOP_ADDRESS_URL)
                .post(body)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp background thread, which is
        // why results go through the Activity-posting notify methods.
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyDataLoadError("请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if(response.isSuccessful()){//请求是否成功
                    String json = response.body().string();
                    System.out.println(json);
                    try {
                        ServiceStationItem item = new Gson().fromJson(json,ServiceStationItem.class);
                        notifySucess(item.getBody());
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                        notifyDataLoadError("解析失败，请联系管理员");
                    }
                }else{
                    // On success, string() reads the body and closes it; this branch never reads
                    // the body, so it closes it here to release the connection.
                    response.body().close();
                    notifyFailed("请检查网络");
                }
            }
        });

    }
}
