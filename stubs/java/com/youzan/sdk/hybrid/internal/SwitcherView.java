// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SwitcherView, a row of tabs; choosing one tells the OnSwitchListener.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwitcherView extends LinearLayout {
    public interface OnSwitchListener {
        void onSwitch(SwitcherView on, int position, String text);
    }

    private OnSwitchListener listener;

    public SwitcherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            tab.setOnClickListener(v -> select(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void select(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onSwitch(this, position, String.valueOf(((TextView) getChildAt(position)).getText()));
        }
    }
}
