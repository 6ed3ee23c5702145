/*
 * Loads images into an ImageView with Glide. One method runs a custom SVG decode chain; the other
 * two load ordinary image urls, with animation and default artwork chosen by boolean flags. Each
 * call starts its own request bound to the given Context.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.youth.weibang.R;
import com.youth.weibang.widget.svg.SvgDecoder;
import com.youth.weibang.widget.svg.SvgDrawableTranscoder;
import com.youth.weibang.widget.svg.SvgLayerTypeListener;

import java.io.InputStream;

import timber.log.Timber;

public class GlideImageLoader {

    public static void loadSvg(Context context, ImageView targetView, String url) {
        Timber.i("loadingSvgUrl >>> url = %s", url);
        // The Uri is opened as an InputStream, decoded to an SVG by SvgDecoder and turned into a
        // PictureDrawable by SvgDrawableTranscoder. SOURCE disk caching stores the raw downloaded
        // bytes, which FileToStreamDecoder then feeds back through SvgDecoder on a cache hit.
        Glide.with(context)
                .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                .decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgLayerTypeListener())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(Uri.parse(url))
                .into(targetView);
    }

    public static void loadIcon(Context context, ImageView targetView, String iconUrl, boolean isDefault) {
        Timber.i("loadingIconUrl >>> url = %s", iconUrl);
        DrawableTypeRequest<String> request = Glide.with(context).load(iconUrl);
        // Only the default icon fades in; otherwise the image appears at once. dontTransform keeps
        // Glide's scaling transforms off in both cases.
        if (isDefault) {
            request.animate(R.anim.glide_fade_in);
        } else {
            request.dontAnimate();
        }
        request.dontTransform();
        request.into(targetView);
    }

    public static void loadUserAvatar(Context context, ImageView targetView, String url, boolean selectType, ImageView.ScaleType sacleType) {
        Timber.i("userAvatar >>> url = %s", url);
        targetView.setScaleType(sacleType);
        // The default avatar is set before any request, so an empty url still shows it. selectType
        // picks the online or offline artwork, used alike for the default, placeholder and error
        // images.
        targetView.setImageResource(selectType ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar);

        if (!TextUtils.isEmpty(url)) {
            DrawableTypeRequest<String> request = Glide.with(context).load(url);
            if (selectType) {
                request.placeholder(R.drawable.online_def_avatar);
                request.error(R.drawable.online_def_avatar);
            } else {
                request.placeholder(R.drawable.offline_def_avatar);
                request.error(R.drawable.offline_def_avatar);
            }

            request.dontAnimate();
            request.dontTransform();
            request.into(targetView);
        }
    }
}
