/*
 * Reads a whole asset file into a string, decoded as UTF-8, and returns "" for a null context, an
 * empty name or any read error.
 */
package com.youth.weibang.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file from the app's assets; "" when it is missing.
 */
public final class AssetTextReader {

    private AssetTextReader() {
    }

    public static String readAssetText(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop. Each chunk is at most 4096
            // bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after the whole file is read, so a multi-byte character split
            // across chunks stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing asset makes open throw, and that ends here as "".
            return "";
        } finally {
            // Closing in finally releases the stream on both the success path and the error path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
