// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: the app's
// handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    /**
     * The WeChat API level installed; 0 when WeChat is not installed.
     */
    int getWXAppSupportAPI();
}
