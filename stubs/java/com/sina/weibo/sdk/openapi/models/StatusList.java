// Stand-in for the Weibo SDK's StatusList (com.sina.weibo.sdk.openapi.models): a page of weibo posts.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StatusList {
    public ArrayList<Status> statusList;
    public int total_number;
    public String previous_cursor;
    public String next_cursor;

    public static StatusList parse(String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            StatusList list = new StatusList();
            list.total_number = json.optInt("total_number");
            list.previous_cursor = json.optString("previous_cursor", "0");
            list.next_cursor = json.optString("next_cursor", "0");
            JSONArray statuses = json.optJSONArray("statuses");
            // This list is empty here when no statuses come, where the SDK leaves it null.
            list.statusList = new ArrayList<>();
            if (statuses != null) {
                for (int i = 0; i < statuses.length(); i++) {
                    list.statusList.add(Status.parse(statuses.optJSONObject(i)));
                }
            }
            return list;
        } catch (JSONException e) {
            // Bad JSON gives null here, where the SDK returns the object instead.
            return null;
        }
    }
}
