/*
 * Click handler for the ban confirmation dialog. On confirm, it asks the activity to ban the
 * author of the stored reply.
 */
package com.youth.weibang.ui;

import android.view.View;

class BanConfirmListener implements View.OnClickListener {
    final BanUserMenuCallback callback;

    BanConfirmListener(BanUserMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.setBannedToPost(callback.noticeComment);
    }
}
