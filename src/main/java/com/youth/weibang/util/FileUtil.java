/*
 * File helpers for uploads, names, type icons, opening files, storage folders and new file names.
 * Uploads take a file's bytes as unwrapped Base64, either on their own or in a ContentValues with
 * name, size, path and "data64". Several methods forward to toBase64, readFileValues or
 * getUriForFile. Opening a file goes through the app's file provider, with read permission granted
 * to the viewer. New download and cache files are registered with FileCacheManager, which also
 * supplies the count that numbers repeated download names.
 */
package com.youth.weibang.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.youth.weibang.R;
import com.youth.weibang.module.FileCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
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
        // A missing path or a directory gives an empty array rather than null, so callers can
        // check length.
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
        // An empty file and an unreadable one both give "". NO_WRAP keeps the text on one line for
        // request bodies.
        return bytes.length == 0 ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Same as toBase64.
     */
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
        // Casting to int caps the size; a file above about 2 GB does not fit.
        return (int) FileUtils.getFileLength(path);
    }

    public static boolean writeBase64ToFile(String base64, File file) {
        if (TextUtils.isEmpty(base64) || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent folders are created first, so the FileOutputStream can open the
            // target.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // Base64.decode throws IllegalArgumentException on malformed input. The catch below
            // turns that into false, and false is also returned for empty input or a null file.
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
        // An empty path gives an empty ContentValues with none of the four keys.
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(path)) {
            return values;
        }
        // A file: uri is reduced to its path, so "file" values and the stored file_path are plain
        // paths.
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        File file = new File(path);
        values.put("file_name", file.getName());
        values.put("file_size", (int) file.length());
        values.put("file_path", path);
        // data64 is "" when the file cannot be read, while name, size and path are still filled.
        values.put("data64", toBase64(file));
        return values;
    }

    /**
     * Same as readFileValues.
     */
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
        // A query is cut off first. For example, "a/b/c.png?x=1" gives "c.png", and a string with
        // no slash comes back whole.
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The same name for the same QR content and avatar, so a built QR image is found again. */
    public static String buildQRUniqueName(String qrCode, String avatarUrl) {
        // MD5 of the QR content followed by the avatar url, with null parts taken as empty. The
        // same pair always gives the same hex name.
        return CryptoUtils.md5((qrCode == null ? "" : qrCode) + (avatarUrl == null ? "" : avatarUrl));
    }

    /**
     * Same as buildQRUniqueName.
     */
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
        // Taking the last segment first keeps dots in folder names out. "dir.v2/readme" has no
        // extension, while "Photo.JPG" gives "jpg".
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
        // Decided by extension alone; the content is not inspected.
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
        // The checks run in order, and startsWith covers both forms such as "doc" and "docx".
        // Anything unmatched gets the "other" colour.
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

    /**
     * Same as getFileIconText.
     */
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
            // The authority must match a provider declared as the package name plus
            // ".fileprovider". A file outside that provider's configured paths throws
            // IllegalArgumentException, and the code then falls back to a file: uri.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            Timber.i("getUriForFile >>> %s", e.getMessage());
            return Uri.fromFile(file);
        }
    }

    /**
     * Same as getUriForFile.
     */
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
        // The read grant lets the viewer open the content: uri. NEW_TASK allows a context that is
        // not an activity to start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to view the type, the user sees a toast instead of a crash.
            ToastUtils.showText(context, "没有可以打开此文件的应用");
        }
    }

    public static void openFileExternally(Context context, String path) {
        openFile(context, path);
    }

    private static final String logTag = "";

    // 获取SD卡根目录下的指定目录
    public static File getExternalDir(final String dirName) {
        final File file = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!file.mkdirs()) {
           Timber.e(logTag, "Directory not created");
        }
        return file;
    }

    /**
     * 拍照创建相机目录
     * @return file
     */
    public static File getCameraDir(){
        // Uses the DCIM/Camera folder of shared storage and returns null when the folder cannot be
        // created.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    /**
     * 获取SD卡的根目录
     */
    public static File getExternalRootDir(final Context context) {
        return getExternalDir("");
    }

    public static File getCacheFolder(final Context context) {
        return getCacheDirectory(context, true);
    }


    /**
     * 返回用于缓存文件的*个人*隐私目录。在sd卡或手机内存
     */
    public static File getIndividualCacheDir(final Context context) {
        // Uses the cache folder chosen by getCacheDirectory with external preferred, creating it
        // when it is missing.
        final File file = getCacheFolder(context);
        if (!file.exists()) {
            if (!file.mkdir()) return null;
        }
        return file;
    }

    public static File getExternalCacheDir(final Context context) {
        final File file = context.getExternalCacheDir();
        if (!file.exists()) {
            if (!file.mkdirs()) return null;
        }
        return file;
    }

    public static File getCacheDirectory(final Context context, boolean preferExternal) {
        File appCacheDir = null;
        // The external cache is chosen only when storage is mounted and the write permission is
        // granted. Otherwise the internal cache is used.
        if (preferExternal && isExternalStorageMounted() && FileUtil.hasWritePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            final String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }


    public static File getCacheFile(final Context context) {
        return getDownloadFile(context, generateJpegName());
    }

    public static File getDownloadFile(final Context context,
                                                      final String filename) {
        if (TextUtils.isEmpty(filename)) return null;
        // When FileCacheManager reports existing files for this name, the count goes before the
        // extension. For example, "a.pdf" with a count of 2 becomes "a(2).pdf", while a name
        // without a dot is kept as it is.
        int fileExistNum = FileCacheManager.peekInstance().countExistingFiles(filename);
        String newFile = filename;
        if(fileExistNum > 0){
            // 同名文件已存在时在扩展名前加上序号
            int index = filename.lastIndexOf('.');
            if(index >= 0){
                StringBuffer stringBuffer = new StringBuffer(filename);
                stringBuffer.insert(index, "(" + fileExistNum + ")");
                newFile = stringBuffer.toString();
            }
        }
        Timber.i("getDownloadsCacheFile >>> fileExistNum = %s, fileName = %s", fileExistNum, newFile);
        final File file = new File(getExternalRootDir(context), newFile);
        Timber.i("getDownloadsCacheFile >>> getAbsolutePath = %s", file.getAbsolutePath());
        // Every file handed out here is registered, so later calls count it when numbering names.
        FileCacheManager.peekInstance().addFile(file);
        return file;
    }


    public static File getNewIndividualFile(
            final Context context) {
        // A new timestamped JPEG name in the private cache folder.
        return getIndividualCacheFile(context, generateJpegName());
    }


    public static File getIndividualCacheFile(
            final Context context, final String name) {
        Timber.i("getIndividualCacheFile >>> fileName = %s", name);
        // An empty name gives null instead of a file.
        if (TextUtils.isEmpty(name)) return null;
        final File file = new File(getIndividualCacheDir(context), name);
        Timber.i("getIndividualCacheFile >>> getAbsolutePath = %s", file.getAbsolutePath());
        FileCacheManager.peekInstance().addFile(file);
        return file;
    }

    public static File getNewCameraFile(){
        String fileName = generateJpegName();
        // The name comes from generateJpegName, so it carries the current date and time to the
        // second.
        final File file = new File(getCameraDir(), fileName);
        Timber.i("getCameraFile >>> getAbsolutePath = %s", file.getAbsolutePath());
        return file;
    }

    public static File getCameraFileByName(final String name) {
        String fileName = getTempFileName(name);
        final File file = new File(getCameraDir(), fileName);
        Timber.i("getCameraFile >>> getAbsolutePath = %s", file.getAbsolutePath());
        return file;
    }

    public static String getTempFileName(final String name) {
        // Without a name, a timestamped JPEG name is used.
        if(TextUtils.isEmpty(name)){
            return generateJpegName();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String fileName = name + "_" + sdf.format(new Date()) + "." + name;
        Timber.i("getTempFileName >>> fileName = %s", fileName);
        return fileName;
    }

    public static String generateJpegName() {
        // The name is JPEG_ followed by the date and time as yyyyMMdd_HHmmss, so two calls within
        // the same second give the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault());
        return String.format("JPEG_%s.jpg", sdf.format(new Date()));
    }


    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * Asks the media scanner to index an existing file so that galleries list it. A null or
     * missing file is skipped.
     */
    public static void scanFile(Context context, File file) {
        if(file == null || !file.exists()){
            return;
        }
        Timber.i("scanFile >>> path = %s", file.getAbsolutePath());
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
                null, (path, uri) -> Timber.i("onScanCompleted >>> path = %s, uri = %s", path, uri));
    }

    public static boolean hasWritePermission(final Context context) {
        // Checks the storage write permission for this process or its caller.
        return context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both shared storage being mounted and the write permission being granted are required.
     */
    public static boolean canWriteExternal(final Context context) {
        return isExternalStorageMounted() && hasWritePermission(context);
    }
}
