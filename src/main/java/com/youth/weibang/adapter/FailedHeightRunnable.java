/*
 * Stretches a list row's line view to its main view's height. ImageLoadListener posts it on the
 * main view after a failed image load, so the height is read later on the UI thread.
 */
package com.youth.weibang.adapter;

import android.widget.RelativeLayout;

import timber.log.Timber;

class FailedHeightRunnable implements Runnable {
    private final ImageLoadListener imageListener;

    FailedHeightRunnable(ImageLoadListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public void run() {
        // The cast requires the line view to sit inside a RelativeLayout, since any other parent's
        // params would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageListener.holder.line.getLayoutParams();

        Timber.i("MainView.getHeight()-->%s", imageListener.holder.mainView.getHeight());
        layoutParams.height = imageListener.holder.mainView.getHeight();
        imageListener.holder.line.setLayoutParams(layoutParams);
    }
}
