/*
 * Runs once the user confirms deleting a comment: flower entries are removed by their operator
 * org-user id, other comments by comment id, both through the owning activity.
 */
package com.youth.weibang.ui;

import android.view.View;

class DeleteCommentConfirmClick implements View.OnClickListener {

    final DeleteCommentItemCallback callback;
    DeleteCommentConfirmClick(DeleteCommentItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if(!callback.comment.isFlower()) {
            callback.activity.deleteNoticeCommentsApi(callback.comment.getCommentId());
        } else {
            callback.activity.deleteNoticeFlowerApi(callback.comment.getOptOrgUserId());
        }
    }

}
