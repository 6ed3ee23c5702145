package com.youth.weibang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.youth.weibang.module.FileCacheManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public final class FileUtil2 {
  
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
        if (preferExternal && isExternalStorageMounted() && FileUtil2.hasWritePermission(context)) {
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
        FileCacheManager.peekInstance().addFile(file);
        return file;
    }


    public static File getNewIndividualFile(
            final Context context) {
        return getIndividualCacheFile(context, generateJpegName());
    }


    public static File getIndividualCacheFile(
            final Context context, final String name) {
        Timber.i("getIndividualCacheFile >>> fileName = %s", name);
        if (TextUtils.isEmpty(name)) return null;
        final File file = new File(getIndividualCacheDir(context), name);
        Timber.i("getIndividualCacheFile >>> getAbsolutePath = %s", file.getAbsolutePath());
        FileCacheManager.peekInstance().addFile(file);
        return file;
    }

    public static File getNewCameraFile(){
        String fileName = generateJpegName();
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
        if(TextUtils.isEmpty(name)){
            return generateJpegName();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String fileName = name + "_" + sdf.format(new Date()) + "." + name;
        Timber.i("getTempFileName >>> fileName = %s", fileName);
        return fileName;
    }

    public static String generateJpegName() {
        SimpleDateFormat sdf = new SimpleDateFormat("",Locale.getDefault());
        return String.format("JPEG_%s.jpg", sdf.format(new Date()));
    }


    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static void scanFile(Context context, File file) {
        if(file == null || !file.exists()){
            return;
        }
        Timber.i("scanFile >>> path = %s", file.getAbsolutePath());
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
                null, (path, uri) -> Timber.i("onScanCompleted >>> path = %s, uri = %s", path, uri));
    }

    public static boolean hasWritePermission(final Context context) {
        return context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canWriteExternal(final Context context) {
        return isExternalStorageMounted() && hasWritePermission(context);
    }
}
