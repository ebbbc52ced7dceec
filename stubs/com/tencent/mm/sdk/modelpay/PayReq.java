// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: a WeChat pay
// request, filled from the shop's signed prepay answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
