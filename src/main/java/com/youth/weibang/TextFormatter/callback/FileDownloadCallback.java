package com.youth.weibang.TextFormatter.callback;

import java.io.File;

/**
 * The progress of work that produces a file (a download, a compression): started, done with the
 * file, or failed.
 */
public interface FileDownloadCallback {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
