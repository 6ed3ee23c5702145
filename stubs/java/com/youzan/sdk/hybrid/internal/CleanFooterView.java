// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): CleanFooterView, the "clear unavailable goods" line under the unavailable list.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

class CleanFooterView extends TextView {
    CleanFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("清空失效商品");
        int padding = DensityUtil.dpToPx(12);
        setPadding(padding, padding, padding, padding);
    }

    void setOnCleanListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
