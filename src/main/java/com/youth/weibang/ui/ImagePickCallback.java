/*
 * Receives the picked image for one picture row and shows it in the row. It then clears the
 * activity's pending callback and uploads the image as "top_urls_act", tagged with the row's UUID.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;

class ImagePickCallback implements MapServicePointActActivity.ResultCallback {
    final ImageItemCallback imageItem;

    ImagePickCallback(ImageItemCallback imageItem) {
        this.imageItem = imageItem;
    }

    @Override
    public void onValueResult(ContentValues value) {
        String path = value.getAsString("path");
        imageItem.view.setImage(path);

        imageItem.listener.activity.pendingCallback = null;

        imageItem.listener.activity.doUploadResApi(path, "top_urls_act", imageItem.view.getUUID());
    }
}
