/*
 * Paints plain ImageViews with Glide. paintImageView starts a request for the URI, bound to the
 * view's context, and adds optional placeholder and error drawables. It then forces the decoded
 * size to width by height, picks fitCenter or centerCrop from the numeric scaleType, and loads the
 * result into the view.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

/**
 * Provider that creates plain ImageViews and paints them through Glide's request API.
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
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(imageView.getContext()).load(uri);
        // Resource id 0 stands for no drawable, so the request keeps Glide's default in that case.
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (failedImage != 0) {
            request.error(failedImage);
        }
        request.override(width, height);
        // Codes 0 to 2 fit the whole image inside the bounds, and 3 to 6 crop it to fill them. Any
        // other code adds no transformation.
        switch (scaleType) {
            case 0:
            case 1:
            case 2:
                request.fitCenter();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                request.centerCrop();
                break;
            default:
                break;
        }
        request.into(imageView);
    }
}
