/*
 * Receives the reason typed in the reject dialog, which may be empty. It records the item as the
 * activity's currentDef so the refuse result event can reset it, then sends the lower-organisation
 * refusal with the item's ids, its time and that reason.
 */
package com.youth.weibang.ui;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.widget.DialogUtil;

class RejectReasonConfirmListener implements DialogUtil.InputConfirmListener {

    final RejectReasonClickListener clickListener;

    RejectReasonConfirmListener(RejectReasonClickListener clickL) {
        clickListener = clickL;
    }

    @Override
    public void onClick(String desc) {

        RejectReasonClickListener l = clickListener;
        NotifyListActivity activity = l.activity;
        NotificationMsgListDef def = l.def;

        activity.currentDef = def;
        ContactSync.refuseLowerOrgApply(def.getNotifyId(), def.getCallingId(), def.getCalledId(), def.getNofityTime(), desc);
    }
}
