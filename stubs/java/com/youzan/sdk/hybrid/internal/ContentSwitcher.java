// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ContentSwitcher, a frame showing its first child (the goods form) or its second (the details and
// reviews); switchTo tells the SwitchListener which one is shown.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class ContentSwitcher extends FrameLayout {
    interface SwitchListener {
        void updateDividingDesc(boolean goToReviewTab);
    }

    private SwitchListener listener;
    private boolean second;

    ContentSwitcher(Context context) {
        super(context);
    }

    void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        child.setVisibility(getChildCount() == 1 ? VISIBLE : GONE);
    }

    boolean isShowingSecond() {
        return second;
    }

    void switchTo(boolean showSecond) {
        second = showSecond && getChildCount() > 1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility((i == 1) == second ? VISIBLE : GONE);
        }
        if (listener != null) {
            listener.updateDividingDesc(second);
        }
    }
}
