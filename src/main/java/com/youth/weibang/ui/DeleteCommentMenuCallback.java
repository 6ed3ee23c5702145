/*
 * Handles the delete entry of a reply's long-press menu by showing a confirmation dialog.
 * DeleteConfirmListener reads the activity and reply stored here and, once the user confirms,
 * requests deletion by the reply's id.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtil;

class DeleteCommentMenuCallback implements ListMenuItem.ListMenuItemCallback {
    final NoticeCommentReplyActivity3 activity;
    final NoticeCommentsDef noticeComment;

    DeleteCommentMenuCallback(NoticeCommentReplyActivity3 activity, NoticeCommentsDef noticeComment) {
        this.activity = activity;
        this.noticeComment = noticeComment;
    }

    @Override
    public void onItemClick() {
        DialogUtil.showNormalTextDialog(this.activity,
                "温馨提示", "您确认删除该条评论吗？", new DeleteConfirmListener(this));
    }
}
