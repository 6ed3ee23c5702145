// Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api): text to share on Weibo.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;

    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 1024;
    }
}
