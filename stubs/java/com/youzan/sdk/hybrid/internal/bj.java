// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): bj, the hybrid view that YouzanHybrid is (a BaseHybridView).
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;

public class bj extends BaseHybridView {
    public bj(Context context) {
        super(context);
    }

    public bj(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
