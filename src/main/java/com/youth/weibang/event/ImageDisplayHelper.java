/*
 * Wraps Universal Image Loader calls with fixed DisplayImageOptions sets so each kind of picture
 * gets its own placeholder for loading, empty URI and failure. Two sets are static constants built
 * once; the rest are rebuilt on every call by private factory methods. Several factories take the
 * current theme style from ThemeHelper, or a caller's Context, so the placeholder follows the
 * active skin. Each public display method picks a set and passes URL, view and options to the
 * shared ImageLoader, which has to be initialised before these calls. Every set caches in memory
 * and on disk, honours EXIF orientation and uses EXACTLY scaling.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;

/**
 * 图片加载辅助类
 */

public class ImageDisplayHelper {

    /**
     * 默认图片的配置
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions
            .Builder()
            .showImageOnLoading(R.drawable.pic_def_bg)
            .showImageForEmptyUri(R.drawable.pic_def_bg)
            .showImageOnFail(R.drawable.pic_def_bg)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 加载中不显示占位图的配置
     */
    private static final DisplayImageOptions plainOptions = new DisplayImageOptions
            .Builder()
            .showImageForEmptyUri(R.drawable.pic_def_bg)
            .showImageOnFail(R.drawable.pic_def_bg)
            .cacheOnDisc(true)
            .cacheInMemory(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 行业图片的配置
     */
    private static DisplayImageOptions industryIconOptions() {
        // Builds a new options object on every call; the same industry_icon resource fills the
        // loading, empty and failure slots.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.industry_icon)
                .showImageForEmptyUri(R.drawable.industry_icon)
                .showImageOnFail(R.drawable.industry_icon)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 8dp 换算后的像素值
     */
    private static final int cornerRadiusPx = DensityUtil.dpToPx(8.0F, AppContext.getContext());

    /**
     * 圆形默认头像的配置
     */
    private static DisplayImageOptions pictureOptions(int mode) {
        // The placeholder comes from SkinUtil.getDefAvatarDrawableId with the theme style and
        // false. Bitmaps are shown through RoundBitmapDisplayer built with cornerRadiusPx, which
        // is computed once at class load from AppContext, so the application context must exist
        // before this class is first touched.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(SkinUtil.getDefAvatarDrawableId(mode, false))
                .showImageForEmptyUri(SkinUtil.getDefAvatarDrawableId(mode, false))
                .showImageOnFail(SkinUtil.getDefAvatarDrawableId(mode, false))
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundBitmapDisplayer(cornerRadiusPx))
                .build();
    }

    /**
     * Builds the same configuration as pictureOptions; displayByModeAlt uses it for mode 0, so an
     * edit to one factory does not reach the other.
     */
    private static DisplayImageOptions alternatePictureOptions(int mode) {
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(SkinUtil.getDefAvatarDrawableId(mode, false))
                .showImageForEmptyUri(SkinUtil.getDefAvatarDrawableId(mode, false))
                .showImageOnFail(SkinUtil.getDefAvatarDrawableId(mode, false))
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundBitmapDisplayer(cornerRadiusPx))
                .build();
    }

    /**
     * 默认头像图片的配置，不做圆形处理
     */
    private static DisplayImageOptions modePicOptions(int mode) {
        // Passes true as the second argument to getDefAvatarDrawableId, where the round variants
        // pass false, and sets no custom displayer, so the library's default displayer shows the
        // bitmap.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(SkinUtil.getDefAvatarDrawableId(mode, true))
                .showImageForEmptyUri(SkinUtil.getDefAvatarDrawableId(mode, true))
                .showImageOnFail(SkinUtil.getDefAvatarDrawableId(mode, true))
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 默认头像图片的配置，不做圆形处理
     */
    private static DisplayImageOptions skinPicOptions(int mode) {
        // Builds the same configuration as modePicOptions; displayByModeAlt uses it for mode 1.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(SkinUtil.getDefAvatarDrawableId(mode, true))
                .showImageForEmptyUri(SkinUtil.getDefAvatarDrawableId(mode, true))
                .showImageOnFail(SkinUtil.getDefAvatarDrawableId(mode, true))
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * gqt_pic 皮肤图片的配置
     */
    private static DisplayImageOptions gqtPicOptions(int mode) {
        // Resolves the "gqt_pic" drawable id for the theme through SkinUtil once per placeholder
        // slot, using AppContext rather than a caller's context.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(SkinUtil.getWb3DrawableId(AppContext.getContext(), "gqt_pic", mode))
                .showImageForEmptyUri(SkinUtil.getWb3DrawableId(AppContext.getContext(), "gqt_pic", mode))
                .showImageOnFail(SkinUtil.getWb3DrawableId(AppContext.getContext(), "gqt_pic", mode))
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 会话列表里面的图片配置
     */
    private static DisplayImageOptions sessionPicOptions(Context context) {
        // Uses the caller's Context to resolve the session_pic_default attribute, so the
        // placeholder follows that context's theme; the resolved value fills all three placeholder
        // slots.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(SkinUtil.getDrawableByAttr(context, R.attr.session_pic_default))
                .showImageForEmptyUri(SkinUtil.getDrawableByAttr(context, R.attr.session_pic_default))
                .showImageOnFail(SkinUtil.getDrawableByAttr(context, R.attr.session_pic_default))
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 会话列表广告图片的配置
     */
    private static DisplayImageOptions sessionAdLoadingOptions() {
        // The same session_ad_loading resource covers loading, empty URI and failure, so a broken
        // ad URL keeps showing the loading picture.
        return new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.session_ad_loading)
                .showImageForEmptyUri(R.drawable.session_ad_loading)
                .showImageOnFail(R.drawable.session_ad_loading)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }


    /**
     * 显示图片 (包括圆形头像，普通图片等)
     *
     * @param mode      显示方式：0 圆形头像，1 普通头像，其他值不显示
     * @param url       图片地址链接
     * @param imageView 图片显示的控件
     *
     */
    public static void displayByMode(int mode, String url, ImageView imageView) {
        // The theme style is read before the switch, even when mode matches no case.
        int theme = ThemeHelper.getThemeStyle(AppContext.getContext());
        DisplayImageOptions options;

        // Any mode other than 0 or 1 matches no case and ImageLoader is never called, so the view
        // keeps whatever it showed before; mode 2 leaves it untouched.
        switch (mode) {
            case 0:
                // 圆形头像风格
                options = pictureOptions(theme);
                ImageLoader.getInstance().displayImage(url, imageView, options);
                break;
            case 1:
                options = modePicOptions(theme);
                ImageLoader.getInstance().displayImage(url, imageView, options);
                break;
        }
    }

    /**
     * 显示图片(包括圆形头像，普通图片等)
     *
     * @param mode      显示方式：0 圆形头像，1 普通头像，其他值不显示
     * @param url       图片地址链接
     * @param imageView 图片显示的控件
     *
     */
    public static void displayByModeAlt(int mode, String url, ImageView imageView) {
        // Follows the same mode rules as displayByMode but draws its options from
        // alternatePictureOptions and skinPicOptions.
        int theme = ThemeHelper.getThemeStyle(AppContext.getContext());
        DisplayImageOptions options;

        switch (mode) {
            case 0:
                // 圆形头像风格
                options = alternatePictureOptions(theme);
                ImageLoader.getInstance().displayImage(url, imageView, options);
                break;
            case 1:
                options = skinPicOptions(theme);
                ImageLoader.getInstance().displayImage(url, imageView, options);
                break;
        }
    }

    /**
     * 显示皮肤图片 (不是圆形)
     *
     * @param url       图片地址链接
     * @param imageView 图片显示的控件
     */
    public static void displayGqtPic(ImageView imageView, String url) {
        // Reading the theme on every call means a skin change takes effect at the next display
        // without any cached options.
        int theme = ThemeHelper.getThemeStyle(AppContext.getContext());
        DisplayImageOptions options = gqtPicOptions(theme);
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 显示会话列表的图片 (不是圆形)
     *
     * @param url       图片地址链接
     * @param imageView 图片显示的控件
     */
    public static void displaySessionPic(Context context, ImageView imageView, String url) {
        // The options depend on the caller's context, so the same URL can get different
        // placeholders in differently themed screens.
        DisplayImageOptions options = sessionPicOptions(context);
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 显示行业图片
     *
     * @param url       图片地址链接
     * @param imageView 图片显示的控件
     */
    public static void displayIndustryIcon(ImageView imageView, String url) {
        // Builds a new option set on each call, with the industry icon as placeholder for loading,
        // empty and failure.
        DisplayImageOptions options = industryIconOptions();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }


    /**
     * 显示普通图片，加载中不显示占位图
     *
     * @param url       图片地址链接
     * @param imageView 图片显示的控件
     * @param listener  加载图片监听(可以为null)
     */
    public static void displayWithListener(String url, ImageView imageView, ImageLoadingListener listener) {
        // plainOptions sets no loading image, so no placeholder is put in while loading; an empty
        // URI or a failure still shows pic_def_bg.
        ImageLoader.getInstance().displayImage(url, imageView, plainOptions, listener);
    }

    public static void displayDefault(String url, ImageView imageView, ImageLoadingListener listener) {
        // A null listener selects the overload without one; otherwise the listener gets the load
        // events for defaultOptions.
        if (listener != null) {
            ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, listener);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
        }
    }

    /**
     * 显示会话列表的广告图片
     *
     * @param url        图片地址链接
     * @param adImageIv  显示图片的图像视图控件
     */
    public static void displayAdPic(ImageView adImageIv, String url) {
        // The ad options are rebuilt for each call.
        ImageLoader.getInstance().displayImage(url, adImageIv, sessionAdLoadingOptions());
    }
}
