// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): AbsShareEvent, the page asking to be shared ("share"); call(view, model) gets what to share.
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsShareEvent implements Event {

    @Override
    public String subscribe() {
        return "share";
    }

    @Override
    public void call(View view, String data) {
        GoodsShareModel model = null;
        if (data != null) {
            try {
                model = new GoodsShareModel(new JSONObject(data));
            } catch (JSONException ignored) {
            }
        }
        call(view, model);
    }

    public abstract void call(View view, GoodsShareModel model);
}
