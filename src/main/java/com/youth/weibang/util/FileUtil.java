package com.youth.weibang.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.youth.weibang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import timber.log.Timber;

/**
 * File helpers: a file's content as Base64 for uploads, its name, type and icon, and opening it.
 */
public final class FileUtil {

    private FileUtil() {
    }

    // ---- content as Base64 (what the upload requests carry) ----

    public static byte[] readFileBytes(File file) {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return FileUtils.readBytes(in);
        } catch (IOException e) {
            Timber.i("readFileBytes >>> %s", e.getMessage());
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The file's content as Base64 (no line breaks), "" when it cannot be read. */
    public static String toBase64(File file) {
        byte[] bytes = readFileBytes(file);
        return bytes.length == 0 ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodeFile(File file) {
        return toBase64(file);
    }

    public static String encodeFileBase64(File file) {
        return toBase64(file);
    }

    public static String encodeToBase64(File file) {
        return toBase64(file);
    }

    public static String getFileContent(File file) {
        return toBase64(file);
    }

    public static String getFileData(File file) {
        return toBase64(file);
    }

    public static String getFileInfo(File file) {
        return toBase64(file);
    }

    public static String getFileHash(File file) {
        return toBase64(file);
    }

    public static String getFilePath(File file) {
        return toBase64(file);
    }

    public static String getFileMd5(File file) {
        return toBase64(file);
    }

    public static String getFileSize(File file) {
        return toBase64(file);
    }

    public static String readBytes(File file) {
        return toBase64(file);
    }

    /** The size in bytes of the file at path, 0 when there is none. */
    public static int getFileSize(String path) {
        return (int) FileUtils.getFileLength(path);
    }

    public static boolean writeBase64ToFile(String base64, File file) {
        if (TextUtils.isEmpty(base64) || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Timber.i("writeBase64ToFile >>> %s", e.getMessage());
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

    // ---- values of a file: file_name, file_size, file_path, data64 ----

    public static ContentValues readFileValues(String path) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(path)) {
            return values;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        File file = new File(path);
        values.put("file_name", file.getName());
        values.put("file_size", (int) file.length());
        values.put("file_path", path);
        values.put("data64", toBase64(file));
        return values;
    }

    public static ContentValues buildFileValues(String path) {
        return readFileValues(path);
    }

    public static ContentValues getFileValues(String path) {
        return readFileValues(path);
    }

    public static ContentValues readFileContentValues(String path) {
        return readFileValues(path);
    }

    public static ContentValues readFileInfo(String path) {
        return readFileValues(path);
    }

    // ---- names ----

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    public static String getNameFromPath(String path) {
        return FileUtils.getFileName(path);
    }

    public static String getFullFileName(String path) {
        return FileUtils.getFullFileName(path);
    }

    /** The last path segment of a url, without its query. */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The same name for the same QR content and avatar, so a built QR image is found again. */
    public static String buildQRUniqueName(String qrCode, String avatarUrl) {
        return CryptoUtils.md5((qrCode == null ? "" : qrCode) + (avatarUrl == null ? "" : avatarUrl));
    }

    public static String buildQrCodeCacheId(String qrCode, String avatarUrl) {
        return buildQRUniqueName(qrCode, avatarUrl);
    }

    public static String getQrCodeUrl(String qrCode, String avatarUrl) {
        return buildQRUniqueName(qrCode, avatarUrl);
    }

    // ---- types ----

    private static String extension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = getFileNameFromUrl(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getMimeType(File file) {
        String type = file == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
        return type == null ? "*/*" : type;
    }

    private static String mimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        return type == null ? "*/*" : type;
    }

    public static boolean isImageFile(String path) {
        String ext = extension(path);
        return "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext)
                || "bmp".equals(ext) || "webp".equals(ext);
    }

    public static boolean isPicFile(String path) {
        return isImageFile(path);
    }

    /** True for a path (or file: uri) of an existing local file. */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        return path != null && new File(path).isFile();
    }

    /** The text of the file-type icon: the extension in capitals. */
    public static String getFileIconText(Context context, String path) {
        String ext = extension(path);
        return TextUtils.isEmpty(ext) ? "FILE" : ext.toUpperCase(Locale.US);
    }

    /** The colour resource of the file-type icon, by kind of document (PrintView.setIconColor takes a resource). */
    public static int getFileIconColor(Context context, String path) {
        String ext = extension(path);
        if (ext.startsWith("doc") || "wps".equals(ext)) {
            return R.color.file_icon_doc;
        } else if (ext.startsWith("xls") || "csv".equals(ext)) {
            return R.color.file_icon_xls;
        } else if (ext.startsWith("ppt")) {
            return R.color.file_icon_ppt;
        } else if ("pdf".equals(ext)) {
            return R.color.file_icon_pdf;
        } else if (isImageFile(path)) {
            return R.color.file_icon_image;
        } else if ("zip".equals(ext) || "rar".equals(ext) || "7z".equals(ext)) {
            return R.color.file_icon_zip;
        }
        return R.color.file_icon_other;
    }

    public static String getIconText(Context context, String path) {
        return getFileIconText(context, path);
    }

    public static int getIconColor(Context context, String path) {
        return getFileIconColor(context, path);
    }

    // ---- uris and opening ----

    /** A content: uri of the app's file provider for the file, as other apps may read it. */
    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            Timber.i("getUriForFile >>> %s", e.getMessage());
            return Uri.fromFile(file);
        }
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    public static Uri getContentUri(Context context, String path) {
        return getUriForFile(context, new File(path));
    }

    /** Opens a local file with an app that views its type. */
    public static void openFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getContentUri(context, path), mimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(context, "没有可以打开此文件的应用");
        }
    }

    public static void openFileExternally(Context context, String path) {
        openFile(context, path);
    }
}
