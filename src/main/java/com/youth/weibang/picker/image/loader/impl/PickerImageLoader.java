package com.youth.weibang.picker.image.loader.impl;

import android.content.Context;
import android.widget.ImageView;

import com.youth.weibang.util.ImageLoader;

/**
 * Shows the picker's thumbnails through the app's image loader.
 */
public class PickerImageLoader {

    public void displayImage(Context context, String path, ImageView imageView) {
        ImageLoader.displayImage(context, imageView, path);
    }
}
