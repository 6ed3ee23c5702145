// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ListSpacerView, a blank strip above (top) or below a list.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.widget.AbsListView;

class ListSpacerView extends android.view.View {
    ListSpacerView(Context context, boolean top) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(top ? 10 : 5)));
    }
}
