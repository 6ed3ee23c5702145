// Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): text and/or picture to share.
package com.sina.weibo.sdk.api;

public final class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;

    public boolean checkArgs() {
        return (textObject != null && textObject.checkArgs()) || (imageObject != null && imageObject.checkArgs());
    }
}
