/*
 * Static Bitmap helpers built on BitmapFactory, ExifInterface, Canvas and Base64.
 * decodeScaledBitmap, readPictureDegree and rotateBitmap fit together for loading a photo upright,
 * because the degree read from a file's EXIF data is the angle rotateBitmap expects. Results can
 * then be circle-cropped, encoded to PNG bytes or Base64, or written to a file. No state is shared
 * between calls.
 */
package com.youth.weibang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Bitmap helpers: decode (scaled, turned upright), rotate, round, encode and save.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static byte[] compressToPng(Bitmap bmp, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes only after compress has written every byte, when the pixels are no
        // longer needed; pass false when the caller still uses the bitmap.
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The bitmap as Base64 of its PNG bytes. */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // NO_WRAP leaves out line breaks, giving a single-line string; the caller's bitmap is not
        // recycled.
        return Base64.encodeToString(compressToPng(bitmap, false), Base64.NO_WRAP);
    }

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** Decodes the image at path sampled down to about maxWidth x maxHeight. */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving would still leave width or height at or above
        // its limit. For 4000x3000 with limits of 1000x1000, sample 2 gives 2000 and sample 4
        // gives 1000; at 8 the sizes are 500 and 375, so the loop stops. Decoding uses 4 and
        // yields about 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The rotation (0, 90, 180 or 270) the photo's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped, transposed and unknown orientations all land here and return 0, so
                // mirroring is not undone.
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // Any failure to read the file is treated as no rotation.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A multiple of 360, including 0 and -360, returns the same instance uncopied. Otherwise a
        // new bitmap is made, and the input is left for the caller to recycle.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A round (circle-cropped) copy of the bitmap. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The oval must be drawn before SRC_IN is set, because SRC_IN then keeps bitmap pixels
        // only where the oval already covers the canvas.
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the square crop, e.g. 300x200 gives size 200, left 50, top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** Writes the bitmap as JPEG (PNG for a .png file); true when written. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // The extension check ignores case, so photo.PNG is written as PNG; any other name
            // gets JPEG, where quality 90 applies.
            Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Timber.i("saveBitmap >>> %s", e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Alias of saveBitmap, as is saveFile below.
     */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap) {
        return saveBitmap(file, bitmap);
    }

    public static boolean saveFile(File file, Bitmap bitmap) {
        return saveBitmap(file, bitmap);
    }
}
