/*
 * Gathers the options of one pick through setters and starts the picker when setRequestCode is
 * called, so setters called after it do not reach the intent. Of the options, only the camera
 * flag, the video permission, the mode and the maximum count shape the intent; the rest are
 * stored, and some can be read back through getters. The result reaches the activity's
 * onActivityResult, where ActivityResultParser.parse reads it.
 */
package com.youth.weibang.picker.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.youth.weibang.picker.image.loader.impl.PickerImageLoader;
import com.youth.weibang.picker.image.size.ImageSizeLimit;

import timber.log.Timber;

/**
 * The options of one image pick. The setters fill them in; {@link #setRequestCode(int)}, set last,
 * opens the picker, whose result comes back to the activity's onActivityResult under that code.
 */
public class ImagePickerConfig {

    private final Activity mActivity;
    private final PickerMode mPickerMode;
    private final boolean mTakePhoto;

    private int mTheme;
    private boolean mAllowVideo = false;
    private boolean mShowCamera = false;
    private boolean mShowGif = false;
    /**
     * A maximum of 1, the default, means single selection.
     */
    private int mMaxCount = 1;
    private int mColumnCount = 3;
    private int mPickMode = 1;
    private int mMode = 0;
    private float mScale = 1f;
    private ImageSizeLimit mSizeLimit;
    private PickerImageLoader mImageLoader;
    private boolean mCompress = false;
    private boolean mCropEnabled = false;
    private boolean mFreeCrop = false;
    private String mDefaultSelection = "";
    /**
     * The value is -1 until setRequestCode has run.
     */
    private int mRequestCode = -1;

    /**
     * @param takePhoto open the camera rather than the gallery
     */
    public ImagePickerConfig(Activity activity, PickerMode mode, boolean takePhoto) {
        mActivity = activity;
        // A null mode falls back to images only.
        mPickerMode = mode == null ? PickerMode.ofImage() : mode;
        mTakePhoto = takePhoto;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    public void setAllowVideo(boolean allowVideo) {
        mAllowVideo = allowVideo;
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
    }

    public void setShowGif(boolean showGif) {
        mShowGif = showGif;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    public void setPickMode(int pickMode) {
        mPickMode = pickMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setSizeLimit(ImageSizeLimit sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    public ImageSizeLimit getSizeLimit() {
        return mSizeLimit;
    }

    public void setImageLoader(PickerImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setCompress(boolean compress) {
        mCompress = compress;
    }

    public boolean isCompress() {
        return mCompress;
    }

    public void setCropEnabled(boolean cropEnabled) {
        mCropEnabled = cropEnabled;
    }

    public void setFreeCrop(boolean freeCrop) {
        mFreeCrop = freeCrop;
    }

    public void setDefaultSelection(String path) {
        // A null path is stored as "", so the field is never null.
        mDefaultSelection = path == null ? "" : path;
    }

    /** Sets the code the result comes back under and opens the picker. */
    public void setRequestCode(int requestCode) {
        // The request code is stored before launching, so getRequestCode matches the code the
        // result returns under.
        mRequestCode = requestCode;
        Intent intent;
        // The camera intent carries none of the options, and without an output extra the camera
        // returns a thumbnail in the "data" extra, which parse saves to the cache.
        if (mTakePhoto) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mAllowVideo ? "*/*" : mPickerMode.getMimeType());
            if (mAllowVideo) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is offered only when more than one item may be picked.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        }
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, this is only logged and no result comes back.
            Timber.e(e, "setRequestCode >>> no picker");
        }
    }

    public int getRequestCode() {
        return mRequestCode;
    }
}
