// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase; not served by Maven): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
