// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PictureLoader, an image loader set to a size: makes image views and loads pictures into them.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class PictureLoader {
    private final ImageLoaderProvider provider;
    private final int width;
    private final int height;
    private final int scaleType;
    private final int placeholder;
    private final int failedImage;

    PictureLoader(ImageLoaderProvider provider, int width, int height, int scaleType, int placeholder, int failedImage) {
        this.provider = provider;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        this.placeholder = placeholder;
        this.failedImage = failedImage;
    }

    public ImageView createImageView(Context context) {
        return provider.createImageView(context);
    }

    public void load(ImageView imageView, Uri uri) {
        provider.paintImageView(imageView, uri, width, height, scaleType, placeholder, failedImage);
    }
}
