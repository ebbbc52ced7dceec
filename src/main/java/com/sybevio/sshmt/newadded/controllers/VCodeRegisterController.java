/*
 * Handles phone-based account requests: asking for a verification code, validating it, checking
 * whether a phone number is registered, registering a user and resetting a password. execute(int,
 * Message) picks a branch by request code and reads that branch's strings from the Message Bundle.
 * If a required string is null or empty, it returns without sending anything, and no listener is
 * told. The first two branches send GETs with the phone in the URL, and the other three POST a
 * JSON PostEntity with a method name to the login endpoint. Every branch parses the reply into
 * SimpleItem and reports it with its own request code.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.net.Uri;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybevio.sshmt.calendar.StringUtil;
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

public class VCodeRegisterController extends Controller<SimpleItem> {

    /**
     * Codes 101 to 105 select the branch, and the same code comes back in onSucess(int, T), so a
     * listener can tell which call a SimpleItem answers.
     */
    public static final int VCODE_REQUEST_CODE = 101;//请求验证码
    public static final int VCODE_VALIDATE_CODE = 102;//验证验证码是否正确
    public static final int PHONE_EXIST_CODE = 103;//验证手机号码是否已被注册
    public static final int REGISTER_USER_CODE = 104;//注册用户
    public static final int MODIFY_PASSWORD_CODE = 105;//修改密码

    /**
     * Does nothing; every flow here needs Bundle data, so requests are sent only through
     * execute(int, Message).
     */
    @Override
    protected void execute(int request) {

    }

    @Override
    public void execute(int request, Message message) {
        // A code outside 101 to 105 matches no branch, and the call does nothing.
        if(VCODE_REQUEST_CODE ==request){
            // The phone number is read from the key data here but from phone in the validate
            // branch, so callers must use the key that matches the code.
            String mobile = message.getData().getString("data");
            if(!StringUtil.isNullOrEmpty(mobile)){
                OkHttpClient client = new OkHttpClient();
                // Uri.encode escapes the number before it is appended to the URL, so a value such
                // as 12 34 becomes 12%2034.
                Request request2 = new Request.Builder()
                        .url(Constants.VCODE_REQUEST_URL + Uri.encode(mobile))
                        .build();
                client.newCall(request2).enqueue(new Callback() {
                    // OkHttp calls this when the request cannot complete, for example with no
                    // connection or on a timeout.
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {//请求是否成功
                            String json = response.body().string();
                            try {
                                SimpleItem simpleItem = new Gson().fromJson(json, SimpleItem.class);
                                notifySucess(VCODE_REQUEST_CODE,simpleItem);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A malformed body is reported with the same message as a
                                // transport failure, so listeners cannot tell the two apart.
                                notifyFailed("请检查网络");
                            }
                        } else {
                            // The body has not been read in this branch, so it is closed here to
                            // release the connection.
                            response.body().close();
                            notifyFailed("请检查网络");
                        }
                    }
                });
            }
        }else if(VCODE_VALIDATE_CODE ==request){
            String phone = message.getData().getString("phone");
            String vcode = message.getData().getString("vcode");
            // Both phone and vcode must be non-empty; if either is missing, no request is sent and
            // no callback fires.
            if(!StringUtil.isNullOrEmpty(vcode) && !StringUtil.isNullOrEmpty(phone)){
                OkHttpClient client = new OkHttpClient();
                // Fills the %phone and %vcode placeholders of the URL template with encoded
                // values; Uri.encode turns any % into %25, so an encoded phone cannot create a
                // %vcode token for the second replace to hit.
                String url = Constants.VCODE_VALIDATE_URL
                        .replace("%phone", Uri.encode(phone)).replace("%vcode", Uri.encode(vcode));
                Request request2 = new Request.Builder()
                        .url(url)
                        .build();
                client.newCall(request2).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {//请求是否成功
                            String json = response.body().string();
                            try {
                                SimpleItem simpleItem = new Gson().fromJson(json, SimpleItem.class);
                                notifySucess(VCODE_VALIDATE_CODE,simpleItem);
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

        }else if(PHONE_EXIST_CODE ==request){
            // Uses the same data key as the verification code request.
            String mobile = message.getData().getString("data");
            if(!StringUtil.isNullOrEmpty(mobile)){
                PostEntity postEntity = new PostEntity();
                postEntity.getBody().setMethod("checkPhone");
                postEntity.getBody().getParams().addParams("telephone",mobile);

                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // toPostString turns the method name and params into the JSON body. The register
                // and reset branches send the same kind of body to the same login URL, with the
                // methods register and resetPassword.
                RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
                OkHttpClient client = new OkHttpClient();
                Request request2 = new Request.Builder()
                        .url(Constants.LOGIN_REQUEST_URL)
                        .post(body)
                        .build();
                client.newCall(request2).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // A 2xx reply only means the call went through; whether the number is
                        // already registered is left to the listener to read from the returned
                        // SimpleItem.
                        if (response.isSuccessful()) {//请求是否成功
                            String json = response.body().string();
                            try {
                                SimpleItem simpleItem = new Gson().fromJson(json, SimpleItem.class);
                                notifySucess(PHONE_EXIST_CODE,simpleItem);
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

        }else if(REGISTER_USER_CODE == request){
            String phone = message.getData().getString("phone");
            String name = message.getData().getString("name");
            String psd = message.getData().getString("psd");
            // Only name and psd are checked; phone is added as read from the Bundle, even when it
            // is null or empty.
            if(!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(psd)){
                PostEntity postEntity = new PostEntity();
                postEntity.getBody().setMethod("register");
                postEntity.getBody().getParams().addParams("telephone",phone);
                // The one psd value fills both password and confirm, so the two fields always
                // match.
                postEntity.getBody().getParams().addParams("password",psd);
                postEntity.getBody().getParams().addParams("confirm",psd);
                postEntity.getBody().getParams().addParams("firstname",name);

                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
                OkHttpClient client = new OkHttpClient();
                Request request2 = new Request.Builder()
                        .url(Constants.LOGIN_REQUEST_URL)
                        .post(body)
                        .build();
                client.newCall(request2).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {//请求是否成功
                            String json = response.body().string();
                            try {
                                SimpleItem simpleItem = new Gson().fromJson(json, SimpleItem.class);
                                notifySucess(REGISTER_USER_CODE,simpleItem);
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
        }else if(MODIFY_PASSWORD_CODE == request){
            String telephone = message.getData().getString("telephone");
            String password = message.getData().getString("password");
            // Both telephone and password must be non-empty, or nothing is sent and no callback
            // fires.
            if(!StringUtil.isNullOrEmpty(telephone) && !StringUtil.isNullOrEmpty(password)){
                PostEntity postEntity = new PostEntity();
                postEntity.getBody().setMethod("resetPassword");
                postEntity.getBody().getParams().addParams("telephone",telephone);
                postEntity.getBody().getParams().addParams("password", password);
                // As in registration, the new password is repeated as confirm from the same
                // variable.
                postEntity.getBody().getParams().addParams("confirm",password);

                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, postEntity.toPostString());
                OkHttpClient client = new OkHttpClient();
                Request request2 = new Request.Builder()
                        .url(Constants.LOGIN_REQUEST_URL)
                        .post(body)
                        .build();
                client.newCall(request2).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        notifyFailed("请检查网络");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.isSuccessful()) {//请求是否成功
                            String json = response.body().string();
                            try {
                                SimpleItem simpleItem = new Gson().fromJson(json, SimpleItem.class);
                                // The request code 105 lets the listener tell a password reset
                                // apart from a registration, since both return a SimpleItem from
                                // the same endpoint.
                                notifySucess(MODIFY_PASSWORD_CODE,simpleItem);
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
}
