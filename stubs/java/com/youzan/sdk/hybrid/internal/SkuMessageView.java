// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuMessageView, the message fields a goods item asks the buyer to fill in; getMessages() gives them
// as a JSON array of texts and throws IllegalStateException naming a required field left empty.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youzan.sdk.model.goods.GoodsMessageModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

class SkuMessageView extends LinearLayout {
    private final List<EditText> inputs = new ArrayList<>();
    private List<GoodsMessageModel> messages = new ArrayList<>();
    private HybridContracts.EventDispatcher dispatcher;

    SkuMessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void setDispatcher(HybridContracts.EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    void setMessages(List<GoodsMessageModel> models) {
        messages = models == null ? new ArrayList<>() : models;
        removeAllViews();
        inputs.clear();
        for (GoodsMessageModel model : messages) {
            EditText input = new EditText(getContext());
            input.setHint(model.getName() + (model.isRequired() ? "（必填）" : ""));
            inputs.add(input);
            addView(input);
        }
    }

    String getMessages() {
        JSONArray values = new JSONArray();
        for (int i = 0; i < inputs.size(); i++) {
            String text = inputs.get(i).getText().toString().trim();
            if (TextUtils.isEmpty(text) && messages.get(i).isRequired()) {
                throw new IllegalStateException("请填写" + messages.get(i).getName());
            }
            values.put(text);
        }
        return values.toString();
    }

    void reset() {
        for (EditText input : inputs) {
            input.setText(null);
        }
    }

    /** A picture field's chosen file; this stand-in has only text fields. */
    boolean handleActivityResult(int requestCode, Uri uri) {
        return false;
    }
}
