// Stand-in for the old WeChat SDK's WXImageObject (com.tencent.mm.sdk.modelmsg): a picture to share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;
    public String imageUrl;

    public WXImageObject() {
    }

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public int type() {
        return TYPE_IMAGE;
    }

    /**
     * This stub passes any non-empty path, and passes oversized imageData when a path or URL is
     * also set; the SDK also limits the path's length and the file's size, and rejects oversized
     * data outright.
     */
    @Override
    public boolean checkArgs() {
        return (imageData != null && imageData.length > 0 && imageData.length <= 10 * 1024 * 1024)
                || (imagePath != null && imagePath.length() > 0) || (imageUrl != null && imageUrl.length() > 0);
    }
}
