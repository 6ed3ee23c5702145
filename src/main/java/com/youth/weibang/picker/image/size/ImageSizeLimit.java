package com.youth.weibang.picker.image.size;

/**
 * The size a picked image is compressed to: at most maxWidth by maxHeight pixels and maxBytes
 * bytes.
 */
public final class ImageSizeLimit {

    private final int mMaxWidth;
    private final int mMaxHeight;
    private final long mMaxBytes;

    public ImageSizeLimit(int maxWidth, int maxHeight, long maxBytes) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mMaxBytes = maxBytes;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public long getMaxBytes() {
        return mMaxBytes;
    }
}
