/*
 * Handles the reject button of a lower-organisation request by opening an input dialog for an
 * optional reason instead of refusing at once. Confirming passes to RejectReasonConfirmListener,
 * which reads the activity and item back from this object's fields; cancelling has no listener.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.widget.DialogUtil;

class RejectReasonClickListener implements View.OnClickListener {

    final NotifyListActivity activity;
    final NotificationMsgListDef def;

    RejectReasonClickListener(NotifyListActivity activity, NotificationMsgListDef def) {
        this.activity = activity;
        this.def = def;
    }

    @Override
    public void onClick(View view) {
        showRejectDialog();
    }

    private void showRejectDialog() {

        DialogUtil.showInputDialogWithHint(
                this.activity,
                "拒绝理由",
                "",
                "确定",
                "取消",
                "请输入拒绝理由(选填)",
                0,
                true,
                new RejectReasonConfirmListener(this),
                null);
    }
}
