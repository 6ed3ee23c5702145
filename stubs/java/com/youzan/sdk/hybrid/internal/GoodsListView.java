// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsListView, a list of cart goods that can be made as tall as its rows (to sit in a scroll view).
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

class GoodsListView extends ListView {
    GoodsListView(Context context) {
        super(context);
    }

    void fitContentHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(Math.max(0, getResources().getDisplayMetrics().widthPixels), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        height += getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
