/*
 * Creates SimpleDraweeView instances and paints them through the Fresco pipeline. paintImageView
 * acts only on that kind of view. It gives the view a new hierarchy holding the placeholder and
 * failure drawables, and a new controller carrying a resized, progressively rendered image
 * request. Views of other types, and calls with a width or height that is not positive, are left
 * untouched.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class FrescoImageLoaderProvider implements ImageLoaderProvider {

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView imageView,
                               @NonNull Uri uri,
                               int width,
                               int height,
                               int scaleType,
                               @DrawableRes int placeholder,
                               @DrawableRes int failedImage) {
        // Only a SimpleDraweeView can take a hierarchy and controller, so a plain ImageView passed
        // here is ignored rather than cast.
        if (imageView instanceof SimpleDraweeView) {
            // ResizeOptions needs a real target size. With a 0 or negative dimension no request is
            // made, and the view keeps whatever it showed before.
            if (width > 0 && height > 0) {
                SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
                ImageRequestBuilder requestbuilder = ImageRequestBuilder.newBuilderWithSource(uri);
                requestbuilder.setResizeOptions(new ResizeOptions(width, height));
                requestbuilder.setProgressiveRenderingEnabled(true);
                GenericDraweeHierarchyBuilder builder =
                        new GenericDraweeHierarchyBuilder(draweeView.getContext().getResources());
                // Resource id 0 never names a drawable, so in that case the hierarchy is built
                // without a placeholder or failure image.
                if (placeholder != 0) {
                    builder.setPlaceholderImage(placeholder);
                }
                if (failedImage != 0) {
                    builder.setFailureImage(failedImage);
                }
                AbstractDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                draweeControllerBuilder.setImageRequest(requestbuilder.build());
                // Hierarchy and controller are both rebuilt on every call, so repainting a view
                // replaces its previous drawables and request.
                draweeView.setHierarchy(builder.build());
                draweeView.setController(draweeControllerBuilder.build());
            }
        }
    }
}
