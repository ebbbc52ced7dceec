/*
 * Fetches the cities for one country: takes the country id from the message, posts a JSON
 * "country" call to the shop address endpoint, and reports the parsed AddressCityItem or a failure
 * text. notifyProgress is called before the enqueue, and the result comes later on an OkHttp
 * thread.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.newadded.model.order.AddressCityItem;
import com.sybevio.sshmt.newadded.model.post.PostEntity;
import com.sybevio.sshmt.newadded.Constants;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddressCityDataController extends ProcessController<AddressCityItem> {
    @Override
    protected void execute(int what) {
    }

    @Override
    public void execute(int what, Message message) {
        notifyProgress();
        // The id comes from the key "data". If the key is absent, null is sent as country_id.
        String country_id = message.getData().getString("data");
        PostEntity postEntity = new PostEntity();
        postEntity.getBody().setMethod("country");
        postEntity.getBody().getParams().addParams("country_id", country_id);

        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, postEntity.toPostString());
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Constants.SHOP_ADDRESS_URL).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailed("请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so only the unsuccessful branch
                    // closes it by hand.
                    String result = response.body().string();
                    System.out.println(result);
                    try {
                        AddressCityItem item = new Gson().fromJson(result, AddressCityItem.class);
                        notifySucess(item);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A JSON parse error is reported with the network text, so a listener
                        // cannot tell it apart from a lost connection.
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
