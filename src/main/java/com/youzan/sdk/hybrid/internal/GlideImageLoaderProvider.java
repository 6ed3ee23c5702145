package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

/**
 * Provider that creates plain ImageViews and paints them through the b.b.a request API.
 */
public final class GlideImageLoaderProvider implements ImageLoaderProvider {

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView imageView,
                               @NonNull Uri uri,
                               int width,
                               int height,
                               int scaleType,
                               @DrawableRes int placeholder,
                               @DrawableRes int failedImage) {
        // Unlike the Fresco provider, this path does not check the view type or require positive
        // width and height.
        b.b.a.f request = b.b.a.l.b(imageView.getContext()).a(uri);
        // A resource id of 0 means "not set" for both the placeholder and the failure image.
        if (placeholder != 0) {
            request.c_6(placeholder);
        }
        if (failedImage != 0) {
            request.b_5(failedImage);
        }
        request.b_6(width, height);
        // scaleType values 0 to 2 share one request call, and 3 to 6 share another. Any other
        // value applies neither.
        switch (scaleType) {
            case 0:
            case 1:
            case 2:
                request.g();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                request.e();
                break;
            default:
                break;
        }
        request.a(imageView);
    }
}
