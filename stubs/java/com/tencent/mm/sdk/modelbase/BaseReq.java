// Stand-in for the WeChat open SDK (not served by any registry here): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** What kind of request this is (5 is a payment). */
    public abstract int getType();
}
