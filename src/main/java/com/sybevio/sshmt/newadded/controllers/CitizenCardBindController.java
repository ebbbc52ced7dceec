/*
 * Binds a citizen card account to the logged-in customer in two steps driven by the request code.
 * CITIZEN_LOGIN_CODE first logs in through the shared UserLogin with the card name and password.
 * On success it calls execute again with BIND_CITIZEN_CARD_CODE and the same message. The bind
 * step posts a "bind" call to the login endpoint and reports the parsed SimpleItem. Calling with
 * BIND_CITIZEN_CARD_CODE directly skips the login step.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.model.SimpleItem;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CitizenCardBindController extends Controller<SimpleItem> {

    public static final int BIND_CITIZEN_CARD_CODE=102;
    public static final int CITIZEN_LOGIN_CODE=101;

    /**
     * Fetched once from UserLogin.getInstance() when the controller is built.
     */
    private UserLogin userLogin= UserLogin.getInstance();

    @Override
    protected void execute(int what) {
    }

    @Override
    public void execute(int what, final Message message) {
        // Both steps read these same two keys. The message is final so the login callback can hand
        // it unchanged to the bind step.
        final String name = message.getData().getString("name");
        final String password = message.getData().getString("password");

        if (what == CITIZEN_LOGIN_CODE) {
            userLogin.loginRequest(name, password,false, new CallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onErrorResult(String result) {
                    // A login failure ends the chain here with the callback's own text. The bind
                    // request is never sent.
                    notifyFailed(result);
                }

                @Override
                public void onSucess() {
                    // The recursive call runs wherever UserLogin invokes onSucess. The login step
                    // itself never notifies success.
                    execute(BIND_CITIZEN_CARD_CODE, message);
                }
            });

        } else if (what == BIND_CITIZEN_CARD_CODE) {
            PostEntity postEntity = new PostEntity();
            postEntity.getBody().setMethod("bind");
            postEntity.getBody().getParams().addParams("type", "citizenCard");
            // customer_id is read only when the bind step runs, so it reflects LoginStatus as it
            // stands after the login step.
            postEntity.getBody().getParams().addParams("customer_id", LoginStatus.getStatus().getCustomer_id());
            // The card name and password are sent a second time, here as account and password.
            postEntity.getBody().getParams().addParams("account", name);
            postEntity.getBody().getParams().addParams("password", password);
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, postEntity.toPostString());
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

                        String result = response.body().string();
                        System.out.println(result);
                        try {
                            SimpleItem item = new Gson().fromJson(result, SimpleItem.class);
                            // Only the bind step reports success, through the single-argument
                            // onSucess. A listener therefore sees one success for the whole chain.
                            notifySucess(item);
                        } catch (JsonSyntaxException e) {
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
    }
}
