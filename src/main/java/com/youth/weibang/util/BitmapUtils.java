/*
 * Turns local image files into upload-ready ContentValues and saves, fetches and compresses
 * bitmaps. buildFileValues is the main path: it produces fileName, fileSize and Base64 data64
 * keys. Small files and GIFs go byte for byte. Larger images are re-encoded, scaled through
 * BitmapUtil, rotated by the degree it reads and compressed as JPEG. The save helpers write
 * bitmaps to cache, album or download files and have the media scanner index the public ones.
 * downloadBitmap and downloadFile fetch on the ThreadPoolUtils pool and post results through
 * runOnUiThread, so they need a live Activity. compressByLuban hands the work to LubanCompressor
 * and relays its result.
 */
package com.youth.weibang.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.TextFormatter.callback.LubanCompressor;
import com.youth.weibang.TextFormatter.callback.LubanCompressor.CompressBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import timber.log.Timber;

public final class BitmapUtils {

    /**
     * 解析照片返回ContentValues
     *
     * @param filePath 图片路径
     */
    public static ContentValues buildFileValues(String filePath) {
        ContentValues values;
        // The suffix test is case-sensitive, so "a.gif" goes to buildGifValues and is encoded
        // whole with no size limit, while "a.GIF" takes the bitmap path below.
        if (filePath.endsWith(".gif")) {
            values = buildGifValues(filePath);
        } else {
            values = new ContentValues();
            // 102,400 bytes; a file under this size is Base64-encoded unchanged and keeps its
            // on-disk length as fileSize.
            int keepSize = 1024 * 100;
            if (!TextUtils.isEmpty(filePath)) {
                String fileName = FileUtils.getFileName(filePath);
                byte[] buffer = null;
                long fileSize = FileUtils.getFileLength(filePath);
                Timber.i("decodeBitmapFromFile >>> origin fileSize = %s", fileSize);
                // Example: an 80,000-byte PNG is below 102,400 and is sent as is, while a
                // 150,000-byte PNG goes to the re-encoding branch.
                if (fileSize < keepSize) {
                    buffer = readFileBytes(filePath);
                    if (null == buffer) {
                        // An unreadable file yields empty values, so callers can detect failure by
                        // the missing data64 key.
                        return values;
                    }
                    String data64 = Base64.encodeToString(buffer, Base64.DEFAULT);

                    values.put("fileName", fileName);
                    // Here fileSize is the long file length, boxed as a Long; the re-encoded
                    // branches store buffer.length, an int boxed as an Integer, so the stored type
                    // depends on the branch taken.
                    values.put("fileSize", fileSize);
                    values.put("data64", data64);
                    Timber.i("decodeBitmapFromFile >>> origin fileSize = %s, data64 = %s", fileSize, data64.length());
                } else {

                    //如果不是JPG图片，先按原质量转为JPG，小于200K时不再压缩
                    boolean isJPG = fileName.toLowerCase(Locale.US).endsWith("jpg")
                            || fileName.toLowerCase(Locale.US).endsWith("jpeg");
                    // Only the file name's extension is checked; names ending in jpg or jpeg skip
                    // the full-quality re-encode and go straight to scaling.
                    if (!isJPG) {
                        Bitmap bitmap = BitmapUtil.decodeFile(filePath);
                        if (null == bitmap) {
                            return values;
                        }
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            buffer = byteArrayOutputStream.toByteArray();

                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Timber.i("decodeBitmapFromFile >>> buffer100 = %s", buffer.length);
                        // Example: a PNG that re-encodes to 150,000 bytes is under 204,800 and is
                        // returned without scaling or rotation, while a 250,000-byte result falls
                        // through to steps 1 to 3.
                        if (null != buffer && buffer.length < (1024 * 200)) {
                            String data64 = Base64.encodeToString(buffer, Base64.DEFAULT);

                            values.put("fileName", fileName);
                            values.put("fileSize", buffer.length);
                            values.put("data64", data64);
                            Timber.i("decodeBitmapFromFile >>> buffer100 = %s, data64 = %s", buffer.length, data64.length());

                            return values;
                        }
                    }

                    // 1、按照采样率缩放图片到合乎常理的大小；
                    Bitmap scaleBitmap = BitmapUtil.decodeScaledBitmap(filePath, 1080, 1920);
                    // decodeScaledBitmap bounds the decode at 1080x1920; if the file cannot be
                    // decoded, the values are returned still empty.
                    if (null == scaleBitmap) {
                        return values;
                    }

                    // 2、检测图片旋转角度并作处理；
                    int degree = BitmapUtil.readPictureDegree(filePath);
                    // A degree of 0 reuses scaleBitmap as is; only a positive degree produces a
                    // rotated bitmap.
                    Bitmap rotateBitmap = degree > 0 ? BitmapUtil.rotateBitmap(scaleBitmap, degree) : scaleBitmap;

                    // 3、按75%质量压缩为JPG；
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Quality 75 is the final step and no size check follows, so the Base64
                        // data can still be larger than the 200K limit used above.
                        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
                        buffer = byteArrayOutputStream.toByteArray();

                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (null != buffer) {
                        String data64 = Base64.encodeToString(buffer, Base64.DEFAULT);

                        values.put("fileName", fileName);
                        values.put("fileSize", buffer.length);
                        values.put("data64", data64);
                        Timber.i("decodeBitmapFromFile >>> buffer75 = %s, data64 = %s", buffer.length, data64.length());
                    }
                }
            }
        }
        return values;
    }

    /**
     * Get {@code View} bitmap.
     *
     * @param view view.
     * @return bitmap.
     */
    public static Bitmap getViewBitmap(View view) {
        // Builds the view's drawing cache and returns that cache bitmap rather than drawing the
        // view into a newly created one.
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    /**
     * 按480x800采样率缩放图片，并按旋转角度旋转
     *
     * @param filePath 需要操作的图片源
     * @param options  未使用
     */
    public static Bitmap decodeSampledBitmap(String filePath, BitmapFactory.Options options) {
        // Same sample-then-rotate steps as buildFileValues, but with the smaller 480x800 bound and
        // no JPEG re-encoding; returns null when the file cannot be decoded.
        Bitmap scaleBitmap = BitmapUtil.decodeScaledBitmap(filePath, 480, 800);
        if (scaleBitmap == null) {
            return null;
        }

        // 按照旋转角度旋转图片，返回旋转后的图片；
        int degree = BitmapUtil.readPictureDegree(filePath);
        return degree > 0 ? BitmapUtil.rotateBitmap(scaleBitmap, degree) : scaleBitmap;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param filePath 缩放的图片路径
     */
    public static Bitmap decodeBitmap(String filePath) {
        return decodeSampledBitmap(filePath, null);
    }

    /**
     * Save {@code Bitmap} to file cache and return path.
     *
     * @param context context.
     * @param bitmap  bitmap.
     * @return local path.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        File cacheFile = FileUtil.getNewIndividualFile(context);

        // Failure is signalled by an empty string, not null, when either the cache file or the
        // bitmap is missing, so callers should test with isEmpty.
        if (cacheFile != null && bitmap != null) {
            BitmapUtil.saveBitmap(cacheFile, bitmap);
            return cacheFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Save {@code Bitmap} to file cache by name and return path.
     *
     * @param context context.
     * @param bitmap  bitmap.
     * @param name    fileName.
     * @return local path.
     */
    public static String saveBitmapWithName(Context context, Bitmap bitmap, String name) {
        File cacheFile = FileUtil.getIndividualCacheFile(context, name);

        // Same empty-string failure rule as saveBitmapToCache, but the cache file is chosen from
        // name.
        if (cacheFile != null && bitmap != null) {
            BitmapUtil.saveBitmap(cacheFile, bitmap);
            return cacheFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * 保存图片到本地相册
     *
     * @param context context.
     * @param bitmap  bitmap.
     */
    public static void saveBitmapToAlbum(Activity context, Bitmap bitmap) {
        saveBitmapAndScan(context, bitmap, "");
    }

    /**
     * 保存图片，根据保存的类型
     *
     * @param activity Activity
     * @param bitmap Bitmap
     * @param saveType 保存的形式-保存到相册/下载
     */
    public static void saveBitmapByType(Activity activity, Bitmap bitmap, int saveType) {
        Timber.i("saveBitmapByType >>> ");
        String msg;
        // 0 saves to the album and 1 to the download location; any other value returns before the
        // toast, so nothing is saved or shown.
        switch (saveType) {
            case 0:
                //保存到相册
                saveBitmapToAlbum(activity, bitmap);
                msg = "\u5df2\u4fdd\u5b58\u5230\u76f8\u518c";
                break;
            case 1:
                //保存到文件模式
                saveBitmapToDownloads(activity, bitmap);
                msg = "\u4e0b\u8f7d\u6210\u529f\uff0c\u8bf7\u5230\u201c\u66f4\u591a-\u6211\u7684\u4e0b\u8f7d\u201d\u4e2d\u67e5\u770b";
                break;
            default:
                return;
        }
        ToastUtils.showToast(activity, msg, Toast.LENGTH_LONG);
    }

    /**
     * Save {@code Bitmap} to SD and scan it by name.
     *
     * @param context context.
     * @param bitmap  bitmap.
     * @param fileName file.
     */
    public static void saveBitmapAndScan(Activity context, Bitmap bitmap, String fileName) {

        // A null bitmap does nothing: no file is written and no scan is requested.
        if (bitmap != null) {
            File cacheFile = FileUtil.getCameraFileByName(fileName);
            BitmapUtil.saveBitmap(cacheFile, bitmap);
            // The scanner broadcast asks Android to index the new file so gallery apps can list
            // it; it is sent after saveBitmap has written the file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(cacheFile)));
        }
    }


    /**
     * 保存图片到本地下载目录中
     *
     * @param context context.
     * @param bitmap  bitmap.
     */
    public static void saveBitmapToDownloads(Context context, Bitmap bitmap) {

        // Like saveBitmapAndScan, a null bitmap writes nothing and triggers no scan.
        if (bitmap != null) {
            File cacheFile = FileUtil.getCacheFile(context);
            BitmapUtil.saveBitmap(cacheFile, bitmap);

            FileUtil.scanFile(context, cacheFile);
        }
    }

    /**
     * Callback for download bitmap.
     */
    public interface BitmapCallback {
        /**
         * Failure to decode.
         */
        void onFailure();

        /**
         * Success to decode.
         *
         * @param bitmap decoded bitmap.
         */
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Download bitmap by url.
     *
     * @param activity activity.
     * @param url      url.
     * @param callback callback.
     */
    public static void downloadBitmap(final Activity activity, final String url,
                                      final BitmapCallback callback) {
        Timber.i("downloadBitmap: >>> url = %s", url);

        // Android forbids network access on the main thread, so the fetch runs on the shared pool
        // and both outcomes are posted back with runOnUiThread.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream when the block ends, on success or failure.
                // A malformed url also reaches the IOException branch, because
                // MalformedURLException extends IOException.
                try (InputStream inputStream = new URL(url).openStream()) {
                    // decodeStream can yield null for data that is not an image, and that null is
                    // still passed to onSuccess.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback may be null; the download still runs and its result is
                            // dropped.
                            if (null != callback) {
                                callback.onSuccess(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onFailure();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 压缩图片，使用Luban，默认压缩目标200K
     *
     * @param context  context.
     * @param filePath 本地文件路径
     * @param callback 回调
     */
    public static void compressByLuban(Context context, String filePath,
                                       final FileDownloadCallback callback) {
        // An empty path returns without any callback call, so a caller waiting on onSuccess or
        // onError gets no signal.
        if (TextUtils.isEmpty(filePath)) {
            Timber.i("compressByLuban >>> filePath is empty");
            return;
        }

        long fileSize = FileUtils.getFileLength(filePath);
        Timber.i("compressByLuban >>> origin fileSize = %s", fileSize);

        // A GIF is handed back unchanged only when a callback exists; with a null callback this
        // test fails and the GIF is passed on to the compressor.
        if (filePath.endsWith(".gif") && callback != null) {
            callback.onSuccess(new File(filePath));
            return;
        }

        // Compressed output is written into the individual cache directory, not next to the source
        // file.
        String targetDir = FileUtil.getIndividualCacheDir(context).getAbsolutePath();
        CompressBuilder builder = LubanCompressor.newBuilder(context);
        builder.setFilePath(filePath);
        builder.setMaxSize(200);
        builder.setTargetDir(targetDir);
        // The wrapper leaves onStart empty, so the caller's onStart is never invoked through this
        // path; only results are relayed.
        builder.setCompressListener(new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The size is logged only for an existing file, but the file is forwarded to the
                // caller even when it is null or missing.
                if (file != null && file.exists()) {
                    Timber.i("compressByLuban >>> onSuccess file size = %s", file.length());
                }
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }

            // Errors are forwarded to the caller's callback when compression fails.
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
        // launch comes last so that the path, size limit, directory and listener are all set
        // before compression starts.
        builder.launch();
    }

    /**
     * 保存{@link Bitmap}到文件
     *
     * @param bitmap   bit map.
     * @param saveFile 保存的文件
     * @return true：保存成功，false保存失败
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File saveFile) {

        boolean isSuccess = false;

        if (null == bitmap || null == saveFile) {
            return false;
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
            // The result is whatever compress returns. A file that cannot be opened, or a failed
            // write, leaves isSuccess false. Output is always JPEG at quality 100, whatever the
            // extension of saveFile.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 压缩Bitmap到字节数组
     *
     * @param bitmap bitmap.
     * @param maxSize 限制size
     * @return 压缩后的byte[]
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxSize) {

        byte[] data = null;

        // A null bitmap yields null rather than an empty array.
        if (null == bitmap)
            return data;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and Android ignores the quality argument for it, so every size check
        // here measures the effect of pixel dimensions alone.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        Timber.i("wxBitmapToByteArray >>> before size = %s", baos.toByteArray().length);

        // Encoded size is taken to scale with area, so the side factor is the square root of the
        // size ratio. Example: a 400,000-byte PNG with maxSize 100,000 gives zoom = sqrt(0.25) =
        // 0.5, halving width and height. A PNG already under maxSize gives a ratio above 1 and is
        // enlarged.
        float zoom = (float) Math.sqrt((float) maxSize / baos.toByteArray().length); // 获取缩放比例
        Timber.i("wxBitmapToByteArray >>> zoom = %s", zoom);

        Matrix matrix = new Matrix();
        matrix.setScale(zoom, zoom);
        Bitmap rBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        baos.reset();

        rBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        Timber.i("wxBitmapToByteArray >>> matrix output size = %s", baos.toByteArray().length);

        // The loop ends only when the PNG is at or under maxSize bytes; each pass trims both sides
        // by 10%, about 19% fewer pixels.
        while (baos.toByteArray().length > maxSize) {
            // setScale replaces the matrix rather than multiplying into it. Each pass scales the
            // previous rBitmap, so the shrinking compounds through the bitmaps, not the matrix.
            matrix.setScale(0.9f, 0.9f);

            rBitmap = Bitmap.createBitmap(rBitmap, 0, 0, rBitmap.getWidth(),
                    rBitmap.getHeight(), matrix, true);

            baos.reset();

            rBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            Timber.i("wxBitmapToByteArray >>> matrix 1/10 output size = %s", baos.toByteArray().length);
        }

        return baos.toByteArray();
    }

    /**
     * Returns null when the file is missing or a read fails. FileUtils.readBytes pulls the stream
     * one byte per read call.
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] buffer = null;

        try {
            FileInputStream fileInputStream = new FileInputStream(filePath);
            buffer = FileUtils.readBytes(fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Reads the whole file with no size limit or re-encoding; fileSize is the on-disk length and
     * the keys match buildFileValues.
     */
    public static ContentValues buildGifValues(String filePath) {
        Timber.i("decodeBitmapGif >>> filePath = %s", filePath);
        ContentValues values = new ContentValues();

        // An empty path returns empty values before any file access.
        if (TextUtils.isEmpty(filePath))
            return values;

        byte[] buffer = null;
        String data64;
        long fileSize;
        String fileName = FileUtils.getFileName(filePath);

        fileSize = FileUtils.getFileLength(filePath);
        buffer = readFileBytes(filePath);
        data64 = Base64.encodeToString(buffer, Base64.DEFAULT);

        values.put("fileName", fileName);
        values.put("fileSize", fileSize);
        values.put("data64", data64);

        return values;
    }

    /**
     * The file of an image address: a local path is used as it is, a url is downloaded into the
     * cache folder on a pool thread. The callback runs on the UI thread.
     */
    public static void downloadFile(final Activity activity, final String url, final FileDownloadCallback callback) {
        Timber.i("downloadFile >>> url = %s", url);
        // onStart runs synchronously on the caller's thread, before the path is checked.
        if (callback != null) {
            callback.onStart();
        }
        // An existing local file is reported at once with no copy made, and onSuccess then runs on
        // the calling thread rather than being posted to the UI thread.
        if (!TextUtils.isEmpty(url) && new File(url).isFile()) {
            if (callback != null) {
                callback.onSuccess(new File(url));
            }
            return;
        }
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // The download is written to the file FileUtil.getCacheFile returns, copied 8
                    // KB at a time.
                    final File file = FileUtil.getCacheFile(activity);
                    in = new URL(url).openStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(file);
                            }
                        }
                    });
                } catch (final IOException e) {
                    // Any IOException, including a malformed url or a failure to create the output
                    // file, reaches onError on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                } finally {
                    // Both streams are closed whether the copy succeeded or failed, and errors
                    // while closing are dropped.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }
}
