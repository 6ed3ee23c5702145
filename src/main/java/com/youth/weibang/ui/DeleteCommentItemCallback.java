/*
 * Menu action for a comment's delete item. It keeps the activity and comment for the confirm
 * listener to read, and only shows a confirm dialog, so nothing is deleted until the user
 * confirms.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtil;

class DeleteCommentItemCallback implements ListMenuItem.ListMenuItemCallback {
    final NoticeCommentActivity3 activity;
    final NoticeCommentsDef comment;
    DeleteCommentItemCallback(NoticeCommentActivity3 activity, NoticeCommentsDef comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "您确认删除该条评论吗？", new DeleteCommentConfirmClick(this));

    }
}
