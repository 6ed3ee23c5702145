/*
 * Callback with a single success notification that takes no arguments.
 */
package com.youth.weibang.pomelo;

public interface SuccessCallback {
    public void onSuccess();
}
