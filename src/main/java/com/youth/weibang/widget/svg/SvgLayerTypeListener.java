/*
 * Glide request listener that switches the target ImageView to a software layer when the SVG
 * PictureDrawable is ready and back to no layer on failure. Both callbacks cast the target to
 * ImageViewTarget, so it works only with ImageView targets.
 */
package com.youth.weibang.widget.svg;

import android.annotation.TargetApi;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

@TargetApi(11)
public class SvgLayerTypeListener<T> implements RequestListener<T, PictureDrawable> {


    @Override
    public boolean onException(Exception e, T model, Target<PictureDrawable> target, boolean isFirstResource) {
        ImageView imageView = (ImageView) ((ImageViewTarget) target).getView();
        // setLayerType exists from API 11, matching the TargetApi annotation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            imageView.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        }
        // Returning false lets Glide carry on with its own error handling.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, T model, Target<PictureDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        ImageView imageView = (ImageView) ((ImageViewTarget) target).getView();
        // the picture is drawn on a software layer
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        }
        // Returning false lets Glide set the drawable on the view itself.
        return false;
    }
}
