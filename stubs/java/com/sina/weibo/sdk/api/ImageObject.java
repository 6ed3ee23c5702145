// Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk.api): a picture to share on Weibo.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public boolean checkArgs() {
        return (imageData != null && imageData.length > 0 && imageData.length <= 2 * 1024 * 1024)
                || (imagePath != null && imagePath.length() > 0);
    }
}
