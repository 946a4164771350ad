// Stand-in for the WeChat open SDK (not served by any registry here): WeChat's answer to a request;
// errCode 0 is done, -1 failed, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /** The kind of request this answers (5 is a payment). */
    public abstract int getType();
}
