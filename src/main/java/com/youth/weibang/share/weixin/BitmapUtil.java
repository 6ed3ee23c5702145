package com.youth.weibang.share.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /**
     * Encodes the bitmap as PNG, which ignores the quality value of 100 because PNG is lossless.
     */
    public static byte[] compressToPng(Bitmap bmp, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has finished, so the bytes are already in the
        // stream; the caller must not touch bmp again when isRecycle is true.
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so any failure here only gets logged and
        // the result is still returned.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
