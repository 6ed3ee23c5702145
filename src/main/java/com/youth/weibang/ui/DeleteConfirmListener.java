/*
 * Confirm-button handler for the delete dialog. It passes the stored reply's comment id to the
 * activity's delete request.
 */
package com.youth.weibang.ui;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteCommentMenuCallback callback;

    DeleteConfirmListener(DeleteCommentMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.doDeleteNoticeComment(callback.noticeComment.getCommentId());
    }
}
