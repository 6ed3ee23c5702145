/*
 * Single-method callback that hands one string result to its caller.
 */
package com.youth.weibang.ui;

public interface StringCallback {
    void onResult(String result);
}
