package com.youth.weibang.widget.notice;

import android.view.View;

/**
 * Makes the item views of a notice item list (NoticeItemsRootView), up to a maximum count.
 */
public interface ViewBuilder {

    int getMaxCount();

    View createView();
}
