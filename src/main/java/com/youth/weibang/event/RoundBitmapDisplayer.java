/*
 * Shows each loaded bitmap after BitmapUtil.toRoundBitmap converts it; ImageDisplayHelper's round
 * avatar options use this displayer.
 */
package com.youth.weibang.event;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.youth.weibang.util.BitmapUtil;

/**
 * 显示圆圈Bitmap（头像）
 */

public class RoundBitmapDisplayer implements BitmapDisplayer {



    public RoundBitmapDisplayer(int roundAndOval) {

    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // If conversion or setImageBitmap throws, the stack trace is printed and the view keeps
        // its previous image.
        try {
            Bitmap b = BitmapUtil.toRoundBitmap(bitmap);

            imageAware.setImageBitmap(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
