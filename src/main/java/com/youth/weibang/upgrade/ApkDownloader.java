/*
 * Installs an update APK, reusing a copy in the file cache when that file still exists on disk, or
 * else fetching it from the URL into the app's download file. In either case an InstallPrompt is
 * posted to the main thread, and its dialog button calls back into install() through
 * InstallClickListener. The apkFile field carries the chosen destination from download() to the
 * success callback.
 */
package com.youth.weibang.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;

import java.io.File;

import timber.log.Timber;

public class ApkDownloader {

    private Context context;
    private File apkFile;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    private String getApkPath() {
        // Returns "" until download() has chosen a destination; showInstallDialog treats that as
        // nothing to install.
        return apkFile != null ? apkFile.getAbsolutePath() : "";
    }

    private void showInstallDialog(Context context, final String apkPath) {
        Timber.i("dlgInstall >>> apkPath = %s", apkPath);
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        // The prompt is posted to the main looper because dialogs must be built on the UI thread,
        // so callers on any thread can use this method.
        new Handler(Looper.getMainLooper()).post(new InstallPrompt(this, apkPath));
    }

    private String findLocalApk(String apkName) {
        String localUri = FileCacheManager.peekInstance().getCachedFileUri(apkName);
        if (!TextUtils.isEmpty(localUri)) {
            // The cached entry is a URI and only its path part is checked. It counts only if that
            // file still exists; otherwise "" tells download() to fetch again.
            String localApkPath = Uri.parse(localUri).getPath();
            Timber.i("checkApkFilePathExists >>> localApkPath = %s", localApkPath);

            if (!TextUtils.isEmpty(localApkPath) && FileUtils.fileExists(localApkPath)) {
                return localApkPath;
            }
        }

        return "";
    }

    final void install(String apkPath) {
        Timber.i("install >>> apkPath = %s", apkPath);

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context, and
        // the grant flags let the package installer read the content URI.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Uri contentUri = FileUtil.getContentUri(context, apkPath);
        Timber.i("installUpdate >>> contentUri = %s", contentUri);
        // If no content URI can be made for the path, no install screen is started.
        if (contentUri != null) {
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }
    }

    public void download(String url) {

        String apkName = FileUtils.getFullFileName(url);

        Timber.i("downFile >>> apkName = %s", apkName);

        if (TextUtils.isEmpty(apkName)) {
            return;
        }

        // 检查本地是否已有该apk文件，若存在则提示安装，否则去下载

        String localApkPath = findLocalApk(apkName);
        // A usable local copy skips the download entirely and goes straight to the prompt.
        if (!TextUtils.isEmpty(localApkPath)) {
            showInstallDialog(context, localApkPath);

            return;
        }

        File destFile = FileUtil.getDownloadFile(context, apkName);
        this.apkFile = destFile;
        PomeloApiRequests.uploadFile(url, destFile, new ResultCallback() {
            @Override
            public void onSuccess() {
                showInstallDialog(context, getApkPath());
            }

            @Override
            public void onProgress(int progress, int total) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

}
