// Stand-in for the Weibo SDK's Status (com.sina.weibo.sdk.openapi.models): one weibo post.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class Status {
    public String created_at;
    public String id;
    public String text;

    /**
     * Reads only three fields; the SDK's Status also parses many others, such as the posting user.
     */
    public static Status parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Status status = new Status();
        status.created_at = json.optString("created_at");
        status.id = json.optString("id");
        status.text = json.optString("text");
        return status;
    }
}
