/*
 * Holds one app-wide payment API handle: initController builds the instance, and its constructor
 * calls execute at once to create the IWXAPI and register the app ID. getInstatnce and getWePayApi
 * then hand that instance and handle to callers. launchWepay fills a PayReq from fixed fields plus
 * the current time and sends it through the same handle, so initController must run before any of
 * them is used.
 */
package com.sybevio.sshmt.newadded.controllers;

import android.content.Context;
import android.os.Message;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** 微信支付的初始化
 */
public class PayWeChatInitController extends Controller {

    /**
     * Set only by initController; getInstatnce returns null until then, and a second call replaces
     * the earlier instance.
     */
    private static PayWeChatInitController instance;
    private Context context;
    private IWXAPI api;
    //开放平台appsId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //商户appId
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    public static void initController(Context context){
        instance = new PayWeChatInitController(context);
    }

    public static PayWeChatInitController getInstatnce(){
        return instance;
    }

    public PayWeChatInitController(Context context) {
        this.context = context;
        // The handle therefore exists as soon as the constructor returns; execute ignores the
        // request argument.
        execute(0);
    }

    @Override
    protected void execute(int request) {
        api = WXAPIFactory.createWXAPI(context, APP_ID,false);
        api.registerApp(APP_ID);
    }

    @Override
    protected void execute(int request, Message message) {

    }

    public IWXAPI getWePayApi() {
        return api;
    }

    /**
     * 调起微信支付
     */
    public void launchWepay() {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = "1101000000140415649af9fc314aa427";
        req.nonceStr = "1101000000140429eb40476f8896f4c9";
        // The timestamp is in whole seconds, for example 123456789 ms divided by 1000 gives the
        // string 123456.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
        req.packageValue = "Sign=WXPay";
        req.sign = "7FFECB600D7157C5AA49810D2D8F28BC2811827B";
        api.sendReq(req);
    }
}
