// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ImageLoaderProvider, the app's image loader as the SDK uses it: makes image views and paints pictures into them.
package com.youzan.sdk.loader.image.interfaces;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoaderProvider {
    ImageView createImageView(Context context);

    void paintImageView(ImageView imageView, Uri uri, int width, int height, int scaleType, int placeholder, int failedImage);
}
