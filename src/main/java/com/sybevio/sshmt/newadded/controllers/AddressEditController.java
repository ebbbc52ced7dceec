/*
 * Adds, edits or deletes a shop address, chosen by the request code. Every branch first copies the
 * same ten address fields from the message Bundle into one PostEntity. It then sets the method
 * name ("add", "edit" or "delete"), posts the entity as JSON to the shop address endpoint and
 * parses the reply as a SimpleItem. Success is reported through notifySucess(int, T) with the
 * request code, so one listener can tell which action finished. All three actions report failures
 * with the same text.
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

public class AddressEditController extends ProcessController<SimpleItem> {
    /**
     * These request codes are passed as what, and each comes back as requestcode in the listener's
     * onSucess. Any other code builds the entity but sends nothing and notifies no listener.
     */
    public static final int ADD_NEW_ADDRESS_CODE=101;
    public static final int EDIT_ADDRESS_CODE=102;
    public static final int DELETE_ADDRESS_CODE=103;



    @Override
    protected void execute(int what) {

    }

    @Override
    public void execute(int what, Message message) {
        PostEntity postEntity = new PostEntity();
        // Keys missing from the Bundle give null, except company and postcode, which default to an
        // empty string.
        String phone_number = message.getData().getString("phone_number");
        String firstname = message.getData().getString("firstname");
        String company = message.getData().getString("company", "");
        String postcode = message.getData().getString("postcode", "");
        String country_id = message.getData().getString("country_id");
        String zone_id = message.getData().getString("zone_id");
        String city = message.getData().getString("city");
        String address_1 = message.getData().getString("address_1");
        String is_default = message.getData().getString("is_default");
        String station = message.getData().getString("station");

        // These params are added for every action, delete included, so a delete request carries
        // whatever address fields the Bundle holds.
        postEntity.getBody().getParams().addParams("phone_number",phone_number);
        postEntity.getBody().getParams().addParams("firstname",firstname);
        postEntity.getBody().getParams().addParams("company",company);
        postEntity.getBody().getParams().addParams("postcode",postcode);
        postEntity.getBody().getParams().addParams("country_id",country_id);
        postEntity.getBody().getParams().addParams("zone_id",zone_id);
        postEntity.getBody().getParams().addParams("city",city);
        postEntity.getBody().getParams().addParams("address_1",address_1);
        postEntity.getBody().getParams().addParams("is_default",is_default);
        postEntity.getBody().getParams().addParams("station",station);



        if(what==ADD_NEW_ADDRESS_CODE){
            // The method name is set after the shared params. Only the add branch sends the entity
            // without an address_id.
            postEntity.getBody().setMethod("add");
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, postEntity.toPostString());
            // Each call builds its own OkHttpClient, request body and anonymous callback. The
            // three branches differ only in method name, extra id and the code they report.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(Constants.SHOP_ADDRESS_URL).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    notifyFailed("请检查网络");
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if(response.isSuccessful()){
                        // string() consumes and closes the body, which is why only the
                        // unsuccessful branch closes it explicitly.
                        String result=response.body().string();
                        System.out.println(result);
                        try{
                            SimpleItem item= new Gson().fromJson(result, SimpleItem.class);
                            // Passing ADD_NEW_ADDRESS_CODE lets a listener's onSucess(int, T)
                            // separate this result from edit and delete. The single-argument
                            // onSucess is not called for this controller.
                            notifySucess(ADD_NEW_ADDRESS_CODE,item);
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            // Malformed JSON is reported with the same "请检查网络" (please check the
                            // network) text as a transport failure.
                            notifyFailed("请检查网络");
                        }
                    }else {
                        response.body().close();
                        notifyFailed("请检查网络");
                    }
                }
            });

        }else if(what==EDIT_ADDRESS_CODE){
            // Edit reads the id from the key "address_id" and adds it next to the shared fields.
            String address_id = message.getData().getString("address_id");
            postEntity.getBody().getParams().addParams("address_id",address_id);
            postEntity.getBody().setMethod("edit");

            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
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
                    if(response.isSuccessful()){
                        String result=response.body().string();
                        System.out.println(result);
                        try{
                            SimpleItem item= new Gson().fromJson(result, SimpleItem.class);
                            // A listener keys on EDIT_ADDRESS_CODE to tell an edit result from an
                            // add.
                            notifySucess(EDIT_ADDRESS_CODE,item);
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            notifyFailed("请检查网络");
                        }
                    }else {
                        response.body().close();
                        notifyFailed("请检查网络");
                    }
                }
            });

        }else if(DELETE_ADDRESS_CODE==what){

            // Delete reads the id from the key "data", not "address_id". A caller reusing an edit
            // Bundle must also put the id under "data".
            String address_id=message.getData().getString("data");
            postEntity.getBody().getParams().addParams("address_id", address_id);
            postEntity.getBody().setMethod("delete");
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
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
                    if(response.isSuccessful()){
                        String result=response.body().string();
                        System.out.println(result);
                        try{
                            SimpleItem item= new Gson().fromJson(result, SimpleItem.class);
                            // DELETE_ADDRESS_CODE comes back with the parsed item, the same way as
                            // the other two actions.
                            notifySucess(DELETE_ADDRESS_CODE,item);
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            notifyFailed("请检查网络");
                        }
                    }else {
                        response.body().close();
                        notifyFailed("请检查网络");
                    }
                }
            });
        }
    }
}
