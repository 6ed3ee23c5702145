/*
 * Downloads an APK from a URL into the app's download file, shows progress in a notification
 * through InstallNotifier, and then opens the system installer on the finished file. The status
 * field records the state: -3 while downloading, -2 after success, and -1 on failure or when there
 * is no destination. Only -3 makes download() return early, so calls made while a download is
 * running are ignored.
 */
package com.youth.weibang.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;

import java.io.File;

import timber.log.Timber;

public class ApkInstaller {

    private Context context;
    private InstallNotifier notifier;
    /**
     * Last percentage pushed to the notification; reset to 0 at the start of each download.
     */
    private int lastProgress = 0;

    public ApkInstaller(Context context) {
        this.context = context;
        notifier = new InstallNotifier();
    }

    private void launchInstall(String apkPath) {
        Timber.i("launchInstall >>> apkPath = %s", apkPath);

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Uri contentUri = FileUtil.getContentUri(context, apkPath);
        Timber.i("installUpdate >>> contentUri = %s", contentUri);
        if (contentUri != null) {
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }
    }

    private int status = 0;

    public void download(String url) {
        if (status == -3) return; // 下载中

        String fileName = FileUtils.getFullFileName(url);
        File dlFile = FileUtil.getDownloadFile(context, fileName);
        String apkPath = dlFile != null ? dlFile.getAbsolutePath() : "";
        Timber.i("downFile >>> apkPath = %s", apkPath);

        // Without a destination path there is nothing to write to, so status becomes -1 and no
        // notification is shown.
        if (TextUtils.isEmpty(apkPath)) {
            status = -1;
            return;
        }
        notifier.showCustomizeNotification();
        status = -3; // 下载中
        lastProgress = 0;

        PomeloApiRequests.uploadFile(url, dlFile, new ResultCallback() {
            @Override
            public void onSuccess() {
                status = -2;
                notifier.cancelNotification();

                launchInstall(apkPath);
            }

            @Override
            public void onProgress(int progress, int total) {
                status = -3; // 下载中

                // Percent is progress divided by total, times 100, or -1 when total is 0. Updates
                // are throttled: one goes out while lastProgress is 0, or when the whole percent
                // has risen by more than 5 since the last update. For example, from 6, a value of
                // 13 (a rise of 7) updates, but 11 (a rise of 5) is skipped.
                double percent = total > 0 ? ((double) progress) * 1d / total * 100 : -1;

                int id = (int) percent;
                if (lastProgress == 0 || id - lastProgress > 5) {
                    Timber.i("onProgress = %s", id);
                    lastProgress = id;
                    notifier.updateProgress(total, progress);
                }
            }

            @Override
            public void onFailure() {
                notifier.cancelNotification();

                status = -1;
            }
        });
    }
}
