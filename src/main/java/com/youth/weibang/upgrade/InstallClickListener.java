/*
 * Sends the dialog's install button to ApkDownloader.install with the APK path held by the
 * InstallPrompt.
 */
package com.youth.weibang.upgrade;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final InstallPrompt prompt;

    InstallClickListener(InstallPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        prompt.downloader.install(prompt.apkPath);
    }
}
