// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuBaseItemView, a padded row of the SKU form holding one content view.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class SkuBaseItemView extends LinearLayout {
    public SkuBaseItemView(Context context) {
        this(context, null);
    }

    public SkuBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(12);
        setPadding(padding, padding, padding, padding);
    }

    protected void addContentView(View view) {
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
