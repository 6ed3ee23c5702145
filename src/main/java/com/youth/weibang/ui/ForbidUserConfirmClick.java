/*
 * Confirm listener for banning a comment's sender from posting. It reads the notice from the
 * activity and the sender from the comment, packs them together with the comment itself into a ban
 * record, and sends that record through OrgApi.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;

class ForbidUserConfirmClick implements View.OnClickListener {

    final ForbidUserItemCallback callback;
    ForbidUserConfirmClick(ForbidUserItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The current user's id is passed both as the caller and as the operator inside the
        // record.
        String operaterUid = callback.activity.getMyUid();
        String senderOrgId = callback.activity.noticeDef.getOrgId();
        String senderOrgUserId = callback.comment.getMyOrgId();
        String senderUid = callback.comment.getMyuid();
        String senderUserName = callback.comment.getDisplayName();
        String operatorUid = callback.activity.getMyUid();
        String orgName = callback.activity.noticeDef.getNoticeBoardTitle();
        OrgApi.setBannedToPostByNoticeComment(operaterUid, BtpUserDef.newInsDef(senderOrgId, senderOrgUserId, senderUid, senderUserName, operatorUid, 2, orgName, BtpMsgDef.newInsDef(callback.comment, callback.activity.noticeDef.getOrgId())), false);
    }

}
