/*
 * Every public method here ends in one private show call, after picking the default drawable
 * (pic_def_bg, an online or offline avatar, org_avatar_24, wb3_group_pic or industry_icon) and
 * sometimes setting rounding on the view. toUri turns the string into a Uri, and show then
 * branches on the view's runtime type. A SimpleDraweeView gets its hierarchy updated and a new
 * Fresco controller; any other ImageView gets a Glide request. Changes made to a drawee hierarchy
 * (placeholder, failure image, scale type, rounding) stay on that view, so they carry over into
 * later loads into the same view.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youth.weibang.R;

import timber.log.Timber;

/**
 * Loads images into views: a SimpleDraweeView through Fresco, any other ImageView through Glide.
 * An empty url leaves the default image (an avatar, a group or org picture, a placeholder).
 */
public final class ImageLoader {

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private ImageLoader() {
    }

    /** A url, a local path or a file: uri as a Uri; null for an empty one. */
    static Uri toUri(String url) {
        // TextUtils.isEmpty is true for both null and "", so either gives null, and show treats
        // that as "no image, show the default".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new java.io.File(url));
        }
        return Uri.parse(url);
    }

    /**
     * A placeholder or error of 0 means "set nothing". A null scaleType, resize or listener
     * likewise leaves that option unset. The animate flag turns animation autoplay on or off in
     * Fresco, and in Glide it selects a still bitmap request.
     */
    private static void show(Context context, ImageView view, String url, int placeholder, int error,
                             ScalingUtils.ScaleType scaleType, ResizeOptions resize,
                             ControllerListener<ImageInfo> listener, boolean animate) {
        // A null view makes the call do nothing, so callers may pass views that are not inflated.
        if (view == null) {
            return;
        }
        Uri uri = toUri(url);
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) view;
            // Zero or null arguments leave the hierarchy's current values in place, so a
            // placeholder set by an earlier call on this view stays until another nonzero one
            // replaces it.
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            if (hierarchy != null) {
                if (placeholder != 0) {
                    hierarchy.setPlaceholderImage(placeholder);
                }
                if (error != 0) {
                    hierarchy.setFailureImage(error);
                }
                if (scaleType != null) {
                    hierarchy.setActualImageScaleType(scaleType);
                }
            }
            // Setting a null controller drops any request still bound to the view, so a recycled
            // view does not keep showing the previous image. The hierarchy's placeholder then
            // shows, and setImageResource is used only when there is no hierarchy to carry it.
            if (uri == null) {
                if (placeholder != 0 && hierarchy == null) {
                    draweeView.setImageResource(placeholder);
                }
                draweeView.setController(null);
                return;
            }
            // ResizeOptions, when given, lets Fresco decode a large image at a smaller size
            // instead of at full resolution.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            if (resize != null) {
                builder.setResizeOptions(resize);
            }
            ImageRequest request = builder.build();
            // Passing the old controller lets Fresco reuse it when the same view is loaded again,
            // for example when a list row is rebound.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(animate)
                    .build();
            draweeView.setController(controller);
            return;
        }
        // On a plain ImageView with a placeholder of 0 (loadUrl, loadSvg and the scale-type
        // calls), an empty url leaves whatever image the view already had.
        if (uri == null) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        try {
            // The application context ties the request to the application's lifecycle instead of
            // an activity's. A null context throws here and ends in the catch below.
            DrawableRequestBuilder<Uri> request = Glide.with(context.getApplicationContext()).load(uri);
            if (placeholder != 0) {
                request.placeholder(placeholder);
            }
            if (error != 0) {
                request.error(error);
            }
            // When animation is off, a separate asBitmap request is built, which decodes only the
            // first frame of a gif so it stays still. The request prepared above is not started in
            // that case.
            if (!animate) {
                Glide.with(context.getApplicationContext()).load(uri).asBitmap()
                        .placeholder(placeholder).error(error).dontAnimate().into(view);
                return;
            }
            request.into(view);
        } catch (RuntimeException e) {
            Timber.i("show >>> %s", e.getMessage());
        }
    }

    /**
     * The same drawable serves as the placeholder and as the failure image.
     */
    private static void show(Context context, ImageView view, String url, int placeholder) {
        show(context, view, url, placeholder, placeholder, null, null, null, true);
    }

    /**
     * No placeholder or failure image is set, so a drawee view keeps whatever its hierarchy
     * already has.
     */
    private static void show(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, 0, 0, scaleType, null, null, true);
    }

    private static int avatarRes(boolean online) {
        return online ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar;
    }

    /**
     * This has no effect on a plain ImageView. On a drawee it sets circle rounding that stays on
     * the hierarchy for later loads into that view.
     */
    private static void roundAsCircle(ImageView view) {
        if (view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getHierarchy() != null) {
            ((SimpleDraweeView) view).getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
    }

    // ---- plain images ----

    public static void displayImage(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void displayImage(Context context, ImageView view, String url, boolean round) {
        // Passing false does not remove rounding set earlier on the same drawee view.
        if (round) {
            roundAsCircle(view);
        }
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void displayImage(Context context, ImageView view, String url, String name, ScalingUtils.ScaleType scaleType) {
        // The scale type is applied only to drawee views. The Glide branch of show never reads it.
        show(context, view, url, R.drawable.pic_def_bg, R.drawable.pic_def_bg, scaleType, null, null, true);
    }

    public static void displayImageWithPlaceholders(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType, int placeholder, int error) {
        show(context, view, url, placeholder, error, scaleType, null, null, true);
    }

    public static void display(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    /** A still image when animate is false, else an animated one (gif) plays. */
    public static void display(Context context, ImageView view, String url, boolean animate) {
        // On a drawee, animate only controls autoplay. On a plain ImageView, false switches show
        // to a still bitmap request.
        show(context, view, url, R.drawable.pic_def_bg, R.drawable.pic_def_bg, null, null, null, animate);
    }

    /** The thumbnail (lowUrl) shows while the full image (url) loads. */
    public static void display(Context context, ImageView view, String lowUrl, String url) {
        Uri lowUri = toUri(lowUrl);
        Uri uri = toUri(url);
        // A thumbnail-first load happens only on a drawee view with both uris present. This branch
        // leaves the hierarchy's placeholder and failure image as they are.
        if (view instanceof SimpleDraweeView && lowUri != null && uri != null) {
            SimpleDraweeView draweeView = (SimpleDraweeView) view;
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(lowUri))
                    .setImageRequest(ImageRequest.fromUri(uri))
                    .setOldController(draweeView.getController())
                    .build());
            return;
        }
        // Otherwise the full url is used if it is not empty, else the thumbnail. For example, url
        // "" with lowUrl "a.jpg" shows a.jpg, and if both are empty the pic_def_bg placeholder
        // shows.
        show(context, view, uri != null ? url : lowUrl, R.drawable.pic_def_bg);
    }

    public static void displayWithScaleType(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, scaleType);
    }

    public static void loadWithScaleType(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, scaleType);
    }

    public static void load(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadImage(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, scaleType);
    }

    /** An avatar-like image: the online or offline default while it loads. */
    public static void loadImage(Context context, ImageView view, String url, boolean online) {
        show(context, view, url, avatarRes(online));
    }

    public static void loadImage(Context context, ImageView view, String url, String type) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadImage(Context context, ImageView view, String url, ControllerListener<ImageInfo> listener) {
        // The listener reaches only the Fresco controller, so it is never called for a plain
        // ImageView.
        show(context, view, url, 0, 0, null, null, listener, true);
    }

    public static void loadImage(Context context, ImageView view, String url, String name, int theme) {
        show(context, view, url, R.drawable.org_avatar_24);
    }

    public static void loadImageWithSize(Context context, ImageView view, String url, int size) {
        // A size of 200 asks Fresco to decode at about 200×200. A size of 0 or below means no
        // resize, and Glide ignores the size either way.
        show(context, view, url, R.drawable.pic_def_bg, R.drawable.pic_def_bg, null,
                size > 0 ? new ResizeOptions(size, size) : null, null, true);
    }

    public static void loadImageWithWidth(Context context, ImageView view, String url, int width) {
        // The width is used as both dimensions of the square resize.
        loadImageWithSize(context, view, url, width);
    }

    public static void loadCornerImage(Context context, ImageView view, String url, float radius) {
        // The corner radius stays on the drawee hierarchy after this call. A plain ImageView is
        // loaded without rounding.
        if (view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getHierarchy() != null) {
            ((SimpleDraweeView) view).getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadCoverImage(Context context, ImageView view, String url, float radius) {
        loadCornerImage(context, view, url, radius);
    }

    public static void loadCoverImage(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType, int placeholder, int error) {
        show(context, view, url, placeholder, error, scaleType, null, null, true);
    }

    public static void loadCoverImageNoBlank(Context context, ImageView view, String url, int placeholder, int error, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, placeholder, error, scaleType, null, null, true);
    }

    public static void loadPicWithPlaceholder(Context context, ImageView view, String url, int placeholder, int error, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, placeholder, error, scaleType, null, null, true);
    }

    public static void loadIcon(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.industry_icon);
    }

    public static void loadIcon(Context context, ImageView view, String url, Drawable placeholder, Drawable error, ScalingUtils.ScaleType scaleType) {
        // Drawables, unlike resource ids, cannot pass through show, so they are put on the
        // hierarchy here first.
        if (view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getHierarchy() != null) {
            GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) view).getHierarchy();
            if (placeholder != null) {
                hierarchy.setPlaceholderImage(placeholder);
            }
            if (error != null) {
                hierarchy.setFailureImage(error);
            }
        } else if (view != null && TextUtils.isEmpty(url) && placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        // Zeros are passed so that show does not overwrite the drawables set just above.
        show(context, view, url, 0, 0, scaleType, null, null, true);
    }

    public static void loadSvg(Context context, ImageView view, String url) {
        // This uses the same generic load as any other image, with no placeholder or failure
        // image.
        show(context, view, url, 0, 0, null, null, null, true);
    }

    public static void loadGif(Context context, ImageView view, String url, boolean animate) {
        show(context, view, url, R.drawable.pic_def_bg, R.drawable.pic_def_bg, null, null, null, animate);
    }

    public static void loadThumbnail(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadPicThumbnail(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadPicture(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadPosImage(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.pic_def_bg);
    }

    public static void loadUrl(Context context, ImageView view, String url) {
        // With 0 as the placeholder, an empty url changes nothing on a plain ImageView. On a
        // drawee it only clears the controller.
        show(context, view, url, 0);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        if (view instanceof SimpleDraweeView) {
            show(context, view, "res:///" + resId, 0);
        } else if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void displayResource(Context context, ImageView view, int resId) {
        loadResource(context, view, resId);
    }

    // ---- local files ----

    public static void loadLocalImage(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    public static void loadLocalFile(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    public static void showImage(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    public static void loadFileBackground(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    public static void loadFileImage(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    public static void loadFileThumb(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    public static void loadFileThumbnail(Context context, ImageView view, String path) {
        show(context, view, path, R.drawable.pic_def_bg);
    }

    // ---- avatars: users (online/offline default), orgs, groups, actions ----

    public static void loadAvatar(Context context, ImageView view, String url, boolean online) {
        // Circle rounding is applied on every call before loading, and the default avatar depends
        // on whether the user is online.
        roundAsCircle(view);
        show(context, view, url, avatarRes(online));
    }

    public static void displayAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    public static void displayUserAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    public static void loadUserAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    public static void showUserAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    public static void loadPickedAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    public static void loadQrAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    public static void loadUserQrAvatar(Context context, ImageView view, String url, boolean online) {
        loadAvatar(context, view, url, online);
    }

    /** An org avatar; the org's name and the app theme are for the text avatar of an org without one. */
    public static void loadAvatar(Context context, ImageView view, String url, String name, int theme) {
        // Every org overload shows org_avatar_24 when the url is empty. Only the url and that
        // default reach show.
        show(context, view, url, R.drawable.org_avatar_24);
    }

    public static void displayAvatar(Context context, ImageView view, String url, String name, int theme) {
        loadAvatar(context, view, url, name, theme);
    }

    public static void displayOrgAvatar(Context context, ImageView view, String url, String name, int theme) {
        loadAvatar(context, view, url, name, theme);
    }

    public static void loadOrgAvatar(Context context, ImageView view, String url, String name, int theme) {
        loadAvatar(context, view, url, name, theme);
    }

    public static void showOrgAvatar(Context context, ImageView view, String url, String name, int theme) {
        loadAvatar(context, view, url, name, theme);
    }

    public static void loadAvatarWithName(Context context, ImageView view, String url, String name, int type) {
        loadAvatar(context, view, url, name, type);
    }

    public static void loadOrgAvatar(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.org_avatar_24);
    }

    public static void loadOrgAvatar(Context context, ImageView view, String url, boolean round) {
        // With round false, the circle rounding a previous call set on this view stays.
        if (round) {
            roundAsCircle(view);
        }
        show(context, view, url, R.drawable.org_avatar_24);
    }

    public static void loadOrgQrAvatar(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.org_avatar_24);
    }

    public static void loadGroupAvatar(Context context, ImageView view, String url) {
        // Group, qun and action avatars all fall back to the same wb3_group_pic drawable.
        show(context, view, url, R.drawable.wb3_group_pic);
    }

    public static void loadQunAvatar(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.wb3_group_pic);
    }

    public static void loadQunQrAvatar(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.wb3_group_pic);
    }

    public static void showGroupAvatar(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.wb3_group_pic);
    }

    public static void showActionAvatar(Context context, ImageView view, String url) {
        show(context, view, url, R.drawable.wb3_group_pic);
    }
}
