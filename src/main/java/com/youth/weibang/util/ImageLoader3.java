package com.youth.weibang.util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.youth.weibang.R;
import com.youth.weibang.widget.svg.SvgDecoder;
import com.youth.weibang.widget.svg.SvgDrawableTranscoder;
import com.youth.weibang.widget.svg.SvgLayerTypeListener;

import java.io.InputStream;

import timber.log.Timber;

/**
 * Holds static helpers that start image loads into an ImageView.
 */
public class ImageLoader3 {

    public static void loadSvg(Context context, ImageView targetView, String url) {
        Timber.i("loadingSvgUrl >>> url = %s", url);
        b.b.a.l.b(context)
                .a(b.b.a.l.b(Uri.class, context), InputStream.class)
                .a(Uri.class)
                .a(SVG.class)
                .a(new SvgDrawableTranscoder(), PictureDrawable.class)
                .a(new b.b.a.s.j.o())
                .a(new b.b.a.s.k.g.c_2(new SvgDecoder()))
                .b(new SvgDecoder())
                .a(android.R.anim.fade_in)
                .a(new SvgLayerTypeListener())
                .a(b.b.a.s.i.b_2.SOURCE)
                .a(Uri.parse(url))
                .a(targetView);
    }

    public static void loadIcon(Context context, ImageView targetView, String iconUrl, boolean isDefault) {
        Timber.i("loadingIconUrl >>> url = %s", iconUrl);
        b.b.a.f request = b.b.a.l.b(context).a(iconUrl);
        // isDefault chooses which of the two request options is applied.
        if (isDefault) {
            request.a_7(R.anim.glide_fade_in);
        } else {
            request.c_5();
        }
        request.d_5();
        request.a(targetView);
    }

    public static void loadUserAvatar(Context context, ImageView targetView, String url, boolean selectType, ImageView.ScaleType sacleType) {
        Timber.i("userAvatar >>> url = %s", url);
        targetView.setScaleType(sacleType);
        // Sets the placeholder first, so an empty url still leaves a default avatar showing.
        targetView.setImageResource(selectType ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar);

        // With an empty url no request is made, and the placeholder set above remains.
        if (!TextUtils.isEmpty(url)) {
            b.b.a.f request = b.b.a.l.b(context).a(url);
            // The same drawable is passed to both calls, chosen by selectType, so it matches the
            // placeholder set above.
            if (selectType) {
                request.c_6(R.drawable.online_def_avatar);
                request.b_5(R.drawable.online_def_avatar);
            } else {
                request.c_6(R.drawable.offline_def_avatar);
                request.b_5(R.drawable.offline_def_avatar);
            }

            request.c_5();
            request.d_5();
            request.a(targetView);
        }
    }
}
