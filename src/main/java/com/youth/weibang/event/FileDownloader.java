/*
 * Fetches a remote file into a local file and hands the caller that file's decoded URI string.
 * getInstance lazily creates one shared instance. download checks its inputs, shows the optional
 * progress bar, picks a local target through FileUtil and passes the remote URI and target file to
 * PomeloApiRequests.uploadFile. The ResultCallback it registers hides the bar when the request
 * ends, and delivers the path through DownloadCallback only on success.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.FileUtil;

import java.io.File;
import java.net.URLDecoder;

/**
 * 文件下载管理器
 */

public class FileDownloader {

    private static FileDownloader instance;

    private FileDownloader() {}

    /**
     * Creates the instance on first call and returns the same object afterwards; FileDownloader
     * keeps no other state.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }


    /**
     * 下载文件
     *
     * @param context 上下文
     * @param remoteUri 远程地址uri
     * @param fileName 文件名，若为空，则默认用指定的后缀创建文件名
     * @param progressBar 进度条
     * @param callback 下载回调
     */
    public void download(final Context context, String remoteUri, String fileName, final ProgressBar progressBar, final DownloadCallback callback) {

        // With a missing context, an empty URI or a null callback the method returns before
        // touching the bar or starting a request, so the caller receives no callback at all.
        if (context == null || TextUtils.isEmpty(remoteUri) || callback == null) {
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // A null or empty name falls back to a temporary name that FileUtil builds with the "amr"
        // suffix.
        if (TextUtils.isEmpty(fileName)) {
            fileName = FileUtil.getTempFileName("amr");
        }

        // The final local reference lets the anonymous callback below build the result path from
        // the same file the request writes to.
        final File localFile = FileUtil.getDownloadFile(context, fileName);

        PomeloApiRequests.uploadFile(remoteUri, localFile, new ResultCallback() {
            @Override
            public void onProgress(int progress, int current) {

            }

            // Failure only hides the bar; onPathReady is not called on this path.
            @Override
            public void onFailure() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                String path = "";
                try {
                    path = URLDecoder.decode(Uri.fromFile(localFile).toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                callback.onPathReady(path);
            }
        });
    }



    /**
     * 文件下载回调
     */
    public interface DownloadCallback {
        void onPathReady(String localPath);
    }
}
