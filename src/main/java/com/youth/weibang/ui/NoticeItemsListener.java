/*
 * Sets up each row the picture list adds. It hides the required-URL view and the delete-picture
 * button, then attaches an ImageItemCallback that ties the row's clicks back to the activity.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.widget.notice.ExternalLinkView;

class NoticeItemsListener implements NoticeItemsRootView.ItemAddListener {
    final MapServicePointActActivity activity;

    NoticeItemsListener(MapServicePointActActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAdded(View itemView) {
        final ExternalLinkView itemUI = (ExternalLinkView) itemView;
        itemUI.setUrlRequiredViewVisibility(View.GONE);
        itemUI.setDelPicBtnVisibility(View.GONE);
        itemUI.setCallback(new ImageItemCallback(this, itemUI));
    }
}
