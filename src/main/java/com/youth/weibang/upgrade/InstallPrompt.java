/*
 * ApkDownloader posts this to the main thread to ask the user whether to install a downloaded APK;
 * InstallClickListener is wired to the install button.
 */
package com.youth.weibang.upgrade;

import android.app.Activity;

import com.youth.weibang.AppContext;
import com.youth.weibang.widget.DialogUtil;

class InstallPrompt implements Runnable {
    final ApkDownloader downloader;
    final String apkPath;

    InstallPrompt(ApkDownloader downloader, String apkPath) {
        this.downloader = downloader;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        Activity activity = AppContext.currentActivity;
        // With no live current activity the prompt is dropped, and nothing is installed.
        if (activity != null && !activity.isFinishing()) {
            DialogUtil.showNormalTextWithButtons(
                AppContext.currentActivity,
                "温馨提示",
                "已在wifi为您下载新版本安装包，点击安装",
                "安装",
                "取消",
                false,
                new InstallClickListener(this),
                null
            );
        }

    }
}
