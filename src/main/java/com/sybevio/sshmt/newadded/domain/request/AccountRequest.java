/*
 * Builds and sends the account requests of the app: user and citizen-card registration,
 * verification codes, password reset and avatar upload. Each method puts its fields into either a
 * plain body map or a RequestContentTemplate, wraps them in an HttpRequestEntity with a protocol
 * command value, and runs it on an HttpAsyncTask. When the reply arrives, reportBackContent passes
 * it through the inherited processCommonContent and reports the HandleResult to the caller's
 * callback. The citizen-card check is chained: when the card check succeeds,
 * makeCitizenCardUsedRequest goes on to makeCitizenCardInfoRequest with the same callback.
 */
package com.sybevio.sshmt.newadded.domain.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.home.po.CitizenCardInfo;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.ImageBase64Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state of its own; every request gets the Context from the superclass through
 * getContext().
 */
public class AccountRequest extends Request{

    /**
     * The context is handed to the superclass and later passed to each HttpAsyncTask.
     */
    public AccountRequest(Context context) {
        super(context);
    }

    /**
     * Plain holder of registration input; the two register methods read it as given, without
     * checking for null or empty fields.
     */
    public static class RegisterInfo{
        public String name;
        public String password;
        public String code;
        public String phone;
        /**
         * Only read by makeCitizenRegisterUserRequest; makeRegisterUserRequest sends phone
         * instead.
         */
        public String citizenCardId;
    }

    /**
     * Receives the result of the card check and card lookup chain; it has no onFinally, so callers
     * get exactly one of its two methods per chain.
     */
    public interface  CitizenCardInfoTextCallBack{
        void onSucess(CitizenCardInfo citizenCardInfo);
        void onFailed(String err);
    }

    /**
     * Both register methods call onSucess or onFailed and then always call onFinally, so onFinally
     * is the single place for end-of-request cleanup.
     */
    public interface RegisterCallback{
        void onSucess(String name);
        void onFailed(String err);
        /**
         * Called after every outcome of a register request.
         */
        void onFinally();
    }

    /**
     * Separates a server-level failure (onFailed) from a well-formed reply that rejects the code
     * (onErrorVCode).
     */
    public interface CitizenSimInfoTextCallBack{
        void onSucess();
        void onFailed(String err);
        /**
         * Also called on every path, after the outcome method.
         */
        void onErrorVCode();
        void onFinally();
    }

    /**
     * onStart fires synchronously in makeUploadRequest, before any validation or network work.
     */
    public interface  UpLoadImgCallBack{
        void onSucess(Bitmap bitmap);
        void onFailed(String err);
        /**
         * Called even when the upload is refused immediately for an empty path.
         */
        void onStart();
        void onFinally();
    }

    /**
     * Registers a user by phone number; the server reply decides between the fixed "name exists"
     * message, the generic failure message and success with the submitted name.
     */
    public void makeRegisterUserRequest(final RegisterInfo info, final RegisterCallback callback){
        Map<String,Object> body = new HashMap<>();
        body.put(Contants.PROTOCOL_REQ_BODY.LOGIN.name(), info.name);
        // The password is sent only as its SHA1 digest; the plain text never enters the body.
        String passwordSh1 = AlgorithmUtil.SHA1(info.password);
        body.put(Contants.PROTOCOL_REQ_BODY.PASSWORD.name(), passwordSh1);
        body.put(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(),info.phone);
        body.put(Contants.PROTOCOL_REQ_BODY.SITEID.name(),"CHXX0521");
        body.put(Contants.PROTOCOL_REQ_BODY.CODE.name(),info.code);
        // This register path sends a fixed strength value, while makeChangePsdSubmitRequest
        // computes it from the password.
        body.put(Contants.PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), "2");
        HttpRequestEntity entity = new HttpRequestEntity(null,body, Contants.PROTOCOL_COMMAND.REGISTER_USER.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()){
                       // Only this rtnCode in the response head is mapped to the fixed
                       // duplicate-name message; any other failure passes through the message from
                       // processCommonContent.
                       if ("001011".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))){
                            callback.onFailed("用户名已存在");
                            callback.onFinally();
                       }else{
                            callback.onFailed( handleResult.getMessage());
                            callback.onFinally();
                       }
                }else{
                      callback.onSucess(info.name);
                      callback.onFinally();
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Requests an SMS code for plain registration; the caller's SimpleCallback gets no message, so
     * the failure text from processCommonContent is dropped here.
     */
    public void makeRegisterCodeRequest(String phonenumber,  final HomeKeepingRequest.SimpleCallback callback){
        Map<String,Object> body = new HashMap<>();
        body.put(Contants.PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "03");
        body.put(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(),phonenumber);
        body.put(Contants.PROTOCOL_REQ_BODY.VALID.name(),"15");
        HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.GET_CODE.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult result = processCommonContent(responseContent);
                // Only the pass or fail state of the common check is used; the response body is
                // ignored.
                if (result.isFail()){
                    callback.onFailed();
                }else {
                    callback.onSucessed();
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Checks a citizen card number and, when the server answers true, fetches its details; a false
     * answer is turned into the "card already registered" message.
     */
    public void makeCitizenCardUsedRequest(final String citizenId, final CitizenCardInfoTextCallBack callback){
        Map<String,Object> body = new HashMap<>();
        body.put(Contants.PROTOCOL_REQ_BODY.CARDNUM.name(),citizenId);
        HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.IDENTIFY_CITIZEN_CARD_USED.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                // The two-argument form of processCommonContent is used here and in the code
                // check, unlike the one-argument calls elsewhere.
                HandleResult handleResult = processCommonContent(responseContent, false);
                if (handleResult.isFail()) {
                    callback.onFailed(handleResult.getMessage());
                } else {
                    Object respBody = responseContent.getBody();
                    // The body must be a Boolean; any other type or a missing body is reported as
                    // an abnormal server reply.
                    if (respBody != null && respBody instanceof Boolean) {
                        boolean exist = (boolean) respBody;
                        if (exist) {
                            // The same callback is passed on, so on the success path the caller's
                            // onSucess is reached only through the lookup's reply.
                            AccountRequest.this.makeCitizenCardInfoRequest(citizenId,callback);
                        } else {
                            callback.onFailed("市民卡号已被注册");
                        }
                    } else {
                        callback.onFailed("服务器响应异常");
                    }
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Turns a map body into CitizenCardInfo via BeansUtil.map2Bean; it succeeds only if the mapped
     * object exists and carries a card number.
     */
    public void makeCitizenCardInfoRequest(String citizenCardId, final CitizenCardInfoTextCallBack callBack){
        Map<String,Object> body = new HashMap<>();
        body.put(Contants.PROTOCOL_REQ_BODY.CARDNUM.name(),citizenCardId);
        HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.GET_CITIZEN_CARD_INF.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult =  processCommonContent(responseContent);
                if (handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    Object body =  responseContent.getBody();
                    // A non-map or missing body is reported as a data error before any mapping is
                    // tried.
                    if (body != null && body instanceof Map){
                        CitizenCardInfo citizenCardInfo = (CitizenCardInfo) BeansUtil.map2Bean((Map<String, Object>) body, CitizenCardInfo.class);
                        if (citizenCardInfo == null){
                            callBack.onFailed("网络异常，请稍候再试");
                        }else{
                            // A reply that maps to a bean with a null card number is treated as an
                            // unknown card rather than as success.
                            if (citizenCardInfo.getCardnum() == null){
                                callBack.onFailed("市民卡号不存在");
                            }else {
                                callBack.onSucess(citizenCardInfo);
                            }
                        }
                    }else{
                        callBack.onFailed("数据异常，请稍候再试");
                    }
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Checks an SMS code against the server; a true body means the code is valid and a false body
     * means it is wrong.
     */
    public void makeCitizenCardRegisterCheckCodeRequest(String phonenumber,String vcode, final CitizenSimInfoTextCallBack callBack){
          Map<String,Object> body = new HashMap<>();
          // Uses the same business type as makeCitizenCardRegisterCodeRequest, so this checks the
          // code sent by that request.
          body.put(Contants.PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "05");
          body.put(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(),phonenumber);
          body.put(Contants.PROTOCOL_REQ_BODY.VCODE.name(),vcode);
          HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.IDENTIFY_CODE.getValue());
           HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult =  processCommonContent(responseContent,false);
                if (handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                    callBack.onFinally();
                }else{
                    Object body = responseContent.getBody();
                    // Only a Boolean body is a verdict on the code; anything else is reported as a
                    // network error through onFailed.
                    if (body != null && body instanceof Boolean){
                        boolean ifVerify = (boolean) body;
                        if (ifVerify){
                            callBack.onSucess();
                            callBack.onFinally();
                        }else{
                            // A wrong code goes to onErrorVCode, not onFailed, so the caller can
                            // treat it apart from transport or server errors.
                            callBack.onErrorVCode();
                            callBack.onFinally();
                        }
                    }else{
                        callBack.onFailed("网络出错，请稍后再试");
                        callBack.onFinally();
                    }
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Sends the SMS code for citizen-card registration; it differs from makeRegisterCodeRequest in
     * the business type and in passing the failure message on.
     */
    public void makeCitizenCardRegisterCodeRequest(String phonenumber, final SimpleTextCallBack callBack){
        Map<String,Object> body = new HashMap<>();
        body.put(Contants.PROTOCOL_REQ_BODY.BUSINESSTYPE.name(), "05");
        body.put(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(),phonenumber);
        body.put(Contants.PROTOCOL_REQ_BODY.VALID.name(),"15");
        HttpRequestEntity entity = new HttpRequestEntity(null, body, Contants.PROTOCOL_COMMAND.GET_CODE.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult =  processCommonContent(responseContent);
                if (handleResult.isFail()){
                    callBack.onFailed(handleResult.getMessage());
                }else{
                    callBack.onSucess();
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Same flow as makeRegisterUserRequest, but it sends the citizen card number instead of the
     * phone number and uses the citizen register command.
     */
    public void makeCitizenRegisterUserRequest(final RegisterInfo info, final RegisterCallback callBack){
        Map<String,Object> body = new HashMap<>();
        body.put(Contants.PROTOCOL_REQ_BODY.LOGIN.name(), info.name);
        String passwordSh1 =  AlgorithmUtil.SHA1(info.password);
        body.put(Contants.PROTOCOL_REQ_BODY.PASSWORD.name(), passwordSh1);
        // The card number comes from RegisterInfo.citizenCardId, which the caller has to fill in,
        // usually after the card check chain.
        body.put(Contants.PROTOCOL_REQ_BODY.CARDNUM.name(), info.citizenCardId);
        body.put(Contants.PROTOCOL_REQ_BODY.CODE.name(),info.code);
        body.put(Contants.PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), "2");
        HttpRequestEntity entity = new HttpRequestEntity(null,body, Contants.PROTOCOL_COMMAND.REGISTER_CITIZEN_USER.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
            @Override
            public void reportBackContent(ResponseContentTamplate responseContent) {
                HandleResult handleResult = processCommonContent(responseContent);
                if (handleResult.isFail()){
                    if ("001011".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))){
                        callBack.onFailed("用户名已存在");
                        callBack.onFinally();
                    }else{
                        callBack.onFailed( handleResult.getMessage());
                        callBack.onFinally();
                    }
                }else{
                    callBack.onSucess(info.name);
                    callBack.onFinally();
                }
            }
        });
        httpAsyncTask.execute(entity);
    }

    /**
     * Sends a verification code for the card binding command; unlike the map-based requests, it
     * builds a template with a request ticket and the explicit server host.
     */
    public void makeSendVerifyCodeRequest(String mobile, final SimpleTextCallBack callBack){
          RequestContentTemplate reqContent = new RequestContentTemplate();
          // The ticket flag is set on every template-based request in this class and on none of
          // the map-based ones.
          reqContent.setRequestTicket(true);
          reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.BUSINESSTYPE.name(),"04");
          reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.MOBILENUM.name(),mobile);
          reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.VALID.name(),"20");
          HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.CITY_CARD_BIND_SEND_VERIFY_CODE.getValue());
          HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
               @Override
                public void reportBackContent(ResponseContentTamplate responseContent) {
                      HandleResult handleResult =  processCommonContent(responseContent);
                      if (handleResult.isFail()){
                           callBack.onFailed(handleResult.getMessage());
                      }else{
                          callBack.onSucess();
                      }
                }
          });
          httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Resets a forgotten password by mobile number; the new password is hashed and its strength is
     * reported alongside it.
     */
    public void makeChangePsdSubmitRequest(String mobile,String vcode,String password,final SimpleTextCallBack callBack){
           RequestContentTemplate reqContent = new RequestContentTemplate();
           reqContent.setRequestTicket(true);
           reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.LOGIN.name(),mobile);
           reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CODE.name(),vcode);
           reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PASSWORD.name(),AlgorithmUtil.SHA1(password));
           reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.FINDTYPE.name(),"mobile");
           // The mobile number is sent twice, as login and as code key, so the server can tie the
           // code to the account.
           reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.CODEKEY.name(),mobile);
           // Strength has to be taken from the plain password, because once it is hashed its
           // strength can no longer be judged.
           reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.PWDSTRENGTH.name(), String.valueOf(AlgorithmUtil.getPwdStrength(password)));
           HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.FORGOT_PASSWORD_RESET.getValue());
           HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
               @Override
               public void reportBackContent(ResponseContentTamplate responseContent) {
                   HandleResult handleResult = processCommonContent(responseContent);
                   if (handleResult.isFail()){
                       callBack.onFailed(handleResult.getMessage());
                   }else{
                        callBack.onSucess();
                   }
               }
          });
          httpAsyncTask.execute(httpRequestEntity);
    }

    /**
     * Uploads a local image file as the user's avatar, Base64-encoded in the request body; on
     * success the decoded local bitmap is returned, not data from the server.
     */
    public void makeUploadRequest(String filePath, final UpLoadImgCallBack callBack){
             // onStart comes before the path check, so every onStart is matched by an onFinally
             // even on early return.
             callBack.onStart();
             // Both a null path and an empty path end here, without any network call.
             if (filePath == null || filePath.equals("")){
                    callBack.onFailed("图片不存在");
                    callBack.onFinally();
                    return;
             }
             // BitmapFactory.decodeFile returns null when the file cannot be decoded; that result
             // still goes on to encoding and sending.
             Bitmap bitmap = BitmapFactory.decodeFile(filePath);
             final Bitmap userAvatar = bitmap;
             RequestContentTemplate reqContent = new RequestContentTemplate();
             reqContent.setRequestTicket(true);
             reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.HEADPHOTO.name(), ImageBase64Util.bitmapToBase64(bitmap));
             HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.USER_UPDATE_AVATAR.getValue());
             HttpAsyncTask httpAsyncTask = new HttpAsyncTask(getContext(), new IContentReportor() {
                 @Override
                 public void reportBackContent(ResponseContentTamplate responseContent) {
                     HandleResult handleResult =  processCommonContent(responseContent);
                     if (handleResult.isFail()){
                         callBack.onFailed(handleResult.getMessage());
                         callBack.onFinally();
                     }else{
                         // userAvatar is the bitmap captured before the request was sent, so the
                         // caller can show it without downloading it again.
                         callBack.onSucess(userAvatar);
                         callBack.onFinally();
                     }
                 }
         });
         httpAsyncTask.execute(httpRequestEntity);
    }

}
