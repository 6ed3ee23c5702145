/*
 * Builder setters collect the source path, target size in KB (default 200), output folder and
 * listener, and launch starts the work. launch calls onStart on the calling thread, runs compress
 * on a new "luban-compress" thread, and posts onSuccess or onError through a main-looper Handler.
 * compress reads only the image bounds, decodes at a power-of-two sample size, re-encodes JPEG at
 * falling quality in memory, then writes the bytes to a new file.
 */
package com.youth.weibang.TextFormatter.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Compresses a photo (Luban style): scales it down to at most 1280 pixels on the long side, then
 * lowers the JPEG quality until the file is at most the target size, on a background thread.
 * The listener is called on the main thread.
 */
public final class LubanCompressor {

    private static final int MAX_SIDE = 1280;

    private LubanCompressor() {
    }

    public static CompressBuilder newBuilder(Context context) {
        return new CompressBuilder(context);
    }

    public static final class CompressBuilder {

        private final Context context;
        private String filePath;
        private int maxSizeKb = 200;
        private String targetDir;
        private FileDownloadCallback listener;

        CompressBuilder(Context context) {
            this.context = context;
        }

        public CompressBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /** The target size in KB. */
        public CompressBuilder setMaxSize(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public CompressBuilder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public CompressBuilder setCompressListener(FileDownloadCallback listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            // Bound to the main looper, so both results reach the listener on the main thread
            // whatever thread called launch.
            final Handler main = new Handler(Looper.getMainLooper());
            // onStart runs synchronously here, before the worker thread exists; with a null
            // listener the compression still runs but no callback fires.
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
                        Timber.i("launch >>> %s", e.getMessage());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "luban-compress").start();
        }

        private File compress() throws IOException {
            // An empty path, a missing file or a directory fails here, and launch reports it
            // through onError.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
                throw new IOException("no file: " + filePath);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this fills only outWidth and outHeight, so the sample
            // is chosen without decoding pixels.
            BitmapFactory.decodeFile(filePath, options);
            int sample = 1;
            // Doubles the sample until the long side divided by it is at most MAX_SIDE. For
            // 4000x3000 the checks see 4000, 2000, then 1000, giving sample 4 and a decode of
            // about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + filePath);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality drops by 10 from 90 while the bytes exceed maxSizeKb * 1024 (204800 for
            // 200), stopping at 10, so the result can still exceed the target.
            while (out.size() > maxSizeKb * 1024 && quality > 10) {
                quality -= 10;
                // Without reset, each attempt would append to the previous bytes.
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File dir = TextUtils.isEmpty(targetDir) ? context.getCacheDir() : new File(targetDir);
            if (!dir.exists()) {
                // If the folder cannot be made, opening the stream below throws, which reaches
                // onError.
                dir.mkdirs();
            }
            File target = new File(dir, "luban_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(target);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return target;
        }
    }
}
