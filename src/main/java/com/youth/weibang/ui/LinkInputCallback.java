/*
 * Receives the typed link for one picture row and shows it in the row. It clears the pending
 * callback, then has the activity store the link on the TopItem matched by the row's UUID or image
 * URL.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;

class LinkInputCallback implements MapServicePointActActivity.ResultCallback {
    final ImageItemCallback imageItem;

    LinkInputCallback(ImageItemCallback imageItem) {
        this.imageItem = imageItem;
    }

    @Override
    public void onValueResult(ContentValues value) {
        String url = value.getAsString("string");
        imageItem.view.setUrl(url);

        imageItem.listener.activity.pendingCallback = null;

        imageItem.listener.activity.updateTopLinkUrl(imageItem.view.getUUID(), imageItem.view.getTopUrl(), url);
    }
}
