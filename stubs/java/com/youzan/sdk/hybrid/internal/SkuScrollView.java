// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuScrollView, a scroll view no taller than half the screen.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.widget.ScrollView;

class SkuScrollView extends ScrollView {
    SkuScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
    }
}
