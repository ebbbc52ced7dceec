// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served here: the base of
// the requests the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
