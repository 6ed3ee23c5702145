package com.youth.weibang.picker.image;

/**
 * What the picker offers: images, videos or both.
 */
public final class PickerMode {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ALL = 3;

    private final int mType;

    private PickerMode(int type) {
        mType = type;
    }

    public static PickerMode ofImage() {
        return new PickerMode(TYPE_IMAGE);
    }

    public int getType() {
        return mType;
    }

    /** The MIME type the picker asks for. */
    public String getMimeType() {
        return mType == TYPE_IMAGE ? "image/*" : mType == TYPE_VIDEO ? "video/*" : "*/*";
    }
}
