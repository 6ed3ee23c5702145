/*
 * Handles the ban entry of a reply's long-press menu by opening a confirmation dialog. The
 * activity and reply kept here are read by BanConfirmListener when the user confirms.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtil;

class BanUserMenuCallback implements ListMenuItem.ListMenuItemCallback {
    final NoticeCommentReplyActivity3 activity;
    final NoticeCommentsDef noticeComment;

    BanUserMenuCallback(NoticeCommentReplyActivity3 activity, NoticeCommentsDef noticeComment) {
        this.activity = activity;
        this.noticeComment = noticeComment;
    }

    @Override
    public void onItemClick() {
        DialogUtil.showEmptyConfirmDialog(this.activity, new BanConfirmListener(this));
    }
}
