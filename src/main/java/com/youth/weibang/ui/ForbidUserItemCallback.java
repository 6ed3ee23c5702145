/*
 * Menu action for banning a comment's author. It holds the activity and comment that
 * ForbidUserConfirmClick reads, and only opens a confirm dialog, so the ban call waits for
 * confirmation.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtil;

class ForbidUserItemCallback implements ListMenuItem.ListMenuItemCallback {

    final NoticeCommentActivity3 activity;
    final NoticeCommentsDef comment;

    ForbidUserItemCallback(NoticeCommentActivity3 activity, NoticeCommentsDef comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onItemClick() {
        DialogUtil.showEmptyConfirmDialog(activity, new ForbidUserConfirmClick(this));
    }
}
