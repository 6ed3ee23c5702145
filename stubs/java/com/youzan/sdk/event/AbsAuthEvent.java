// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): AbsAuthEvent, the page asking for the shop user ("getUserInfo"); call(view, needLogin) gets whether
// the page needs a signed-in user.
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAuthEvent implements Event {

    @Override
    public String subscribe() {
        return "getUserInfo";
    }

    @Override
    public void call(View view, String data) {
        boolean needLogin = false;
        if (data != null) {
            try {
                needLogin = new JSONObject(data).optBoolean("need_login", false);
            } catch (JSONException ignored) {
            }
        }
        call(view, needLogin);
    }

    public abstract void call(View view, boolean needLogin);
}
