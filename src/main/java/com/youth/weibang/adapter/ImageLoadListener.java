/*
 * Receives Universal Image Loader callbacks for one PTLiveAdapter row. On failure or completion it
 * posts a runnable on the row's main view that sets the row's line height to the main view's
 * height; start and cancel are ignored.
 */
package com.youth.weibang.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    /**
     * The posted runnables read this field to reach the row's mainView and line.
     */
    final PTLiveAdapter.ItemViewHolder holder;

    ImageLoadListener(PTLiveAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.mainView.post(new FailedHeightRunnable(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.mainView.post(new LoadedHeightRunnable(this));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
