/*
 * A hybrid view whose loadUrl prefers a URL passed to its hosting Activity through the "url"
 * Intent extra over the URL it is given. Each constructor calls Preference.renew with its context.
 * The static setters take an image loader factory, the app's package name and a resource ID map,
 * and pass them to static members rather than to any one view.
 */
package com.youzan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youzan.sdk.hybrid.internal.b_2;
import com.youzan.sdk.hybrid.internal.bj;
import com.youzan.sdk.hybrid.internal.dj;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;
import com.youzan.sdk.tool.Preference;

import java.util.Map;

/**
 * YouzanHybrid.java
 * <p>
 * hybrid 视图
 */
public class YouzanHybrid extends bj {
    /**
     * Intent extra key read by loadUrl.
     */
    private static final String EXTRA_URL = "url";

    public YouzanHybrid(Context context) {
        super(context);
        init(context);
    }

    public YouzanHybrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Nullable
    private Activity getActivity() {
        // Null when the view was built with a non-Activity context, and loadUrl then uses its
        // argument unchanged.
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    private void init(Context context) {
        Preference.renew(context);
    }

    /**
     * 设置图片加载器
     *
     * @param factory 图片加载器工厂
     */
    public static void setImageLoaderFactory(ImageLoaderFactory factory) {
        dj.І().ˊ(factory);
    }

    /**
     * 设置Android应用包名
     *
     * @param packageName Android应用包名
     */
    public static void setManifestPackageName(String packageName) {
        // A static field, so one value is shared by every instance.
        b_2.ו = packageName;
    }

    /**
     * 设置资源 ID 映射
     *
     * @param resourceIds 自定义资源 ID 映射
     */
    public static void setResourceIDs(Map<String, Integer> resourceIds) {
        // Entries are added with putAll to a static map shared by every instance.
        b_2.a_2.เ.putAll(resourceIds);
    }

    @Nullable
    private String getExtraUrl(@NonNull Activity activity) {
        final Intent intent = activity.getIntent();
        // A missing Intent or a missing extra both yield null.
        return intent == null ? null : intent.getStringExtra(EXTRA_URL);
    }

    @Override
    public void loadUrl(String url) {
        final Activity activity = getActivity();
        if (activity != null) {
            String extraUrl = getExtraUrl(activity);
            // The extra wins on every call: with extra "b", loadUrl("a") loads "b"; an empty or
            // missing extra falls back to the argument.
            super.loadUrl(TextUtils.isEmpty(extraUrl) ? url : extraUrl);
        } else {
            super.loadUrl(url);
        }
    }
}
