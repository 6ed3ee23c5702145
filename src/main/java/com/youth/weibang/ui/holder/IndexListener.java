/*
 * Callback that receives the int position of a selected entry.
 */
package com.youth.weibang.ui.holder;

public interface IndexListener {
    void onSelected(int position);
}
