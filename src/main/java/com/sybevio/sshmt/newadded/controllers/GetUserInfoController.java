/*
 * Fetches the logged-in customer's profile. It posts a "getCustomerInfo" call, with the customer
 * id from LoginStatus, to the login endpoint. It then stores the parsed LoginUserInfoItem back
 * into LoginStatus and reports it to listeners. Only execute(int) acts, and it ignores the value
 * of what.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.login.LoginUserInfoItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetUserInfoController extends Controller<LoginUserInfoItem> {
    @Override
    public void execute(int what) {
        // When no user is logged in it returns at once. No listener is notified, not even with
        // onFinally.
        if(!LoginStatus.getStatus().isIsLogined()){
            return;
        }
        PostEntity postEntity = new PostEntity();
        postEntity.getBody().setMethod("getCustomerInfo");
        postEntity.getBody().getParams().addParams("customer_id", LoginStatus.getStatus().getCustomer_id());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Constants.LOGIN_REQUEST_URL).post(body).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailed("请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        LoginUserInfoItem item = new Gson().fromJson(response.body().string(), LoginUserInfoItem.class);
                        // The profile is stored before notifying, so a listener reading
                        // LoginStatus inside onSucess already sees the new profile.
                        LoginStatus.getStatus().setLoginUserInfoItem(item);
                        notifySucess(item);
                    } catch (JsonSyntaxException e) {
                        // On a parse error LoginStatus keeps its previous profile, and listeners
                        // get the network text.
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

    @Override
    public void execute(int what, Message message) {

    }

}
