/*
 * Callback that reports success, failure, or progress as two integers.
 */
package com.youth.weibang.pomelo;

public interface ResultCallback {
    public void onSuccess();

    public void onFailure();

    public void onProgress(int progress, int n);
}
