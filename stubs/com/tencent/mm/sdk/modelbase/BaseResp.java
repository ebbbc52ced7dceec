// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: the base of
// WeChat's answers; getType() 5 is a pay answer, errCode 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
