// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): EmptyView, the empty cart: a note and a button to the shop.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class EmptyView extends LinearLayout {
    private final Button button;

    EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("购物车空空的");
        addView(text);
        button = new Button(context);
        button.setText("去逛逛");
        addView(button);
    }

    void setOnButtonListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
