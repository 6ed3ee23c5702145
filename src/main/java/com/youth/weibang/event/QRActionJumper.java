/*
 * Carries out the action that a QR scan or scheme analysis returns as a QRActionDef. jump switches
 * on the action type. Some types only change local notification data and refresh views through
 * ApiEvent. ConfirmAndJump shows a dialog whose buttons report the user's choice through
 * OrgApi.scanJump, and any other type goes to ActivityLauncher. jumpFromCurrent runs the same call
 * against the activity AppContext holds as current.
 */
package com.youth.weibang.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.DialogUtil;

import timber.log.Timber;

/**
 * 功能描述：二维码返回的action运用类
 */

public class QRActionJumper {

    /**
     * Picks the dialog form from the definition. It shows an input dialog when input text is
     * requested and a one-button dialog when only one of the OK and cancel texts is set. Otherwise
     * it shows a two-button dialog.
     */
    private static void showConfirmDialog(final Activity activity, final QRActionDef actionDef) {
        if (actionDef == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // isConfirmFix is inverted into the cancelable flags handed to every dialog variant.
        boolean isCancelable = !actionDef.isConfirmFix();

        if (actionDef.getHasInputText() == true) {
            DialogUtil.showInputDialogWithHint(
                    activity,
                    actionDef.getConfirmTitle(),
                    actionDef.getConfirmText(),
                    actionDef.getConfirmOkText(),
                    actionDef.getConfirmCancelText(),
                    actionDef.getInputHintText(),
                    0,
                    isCancelable,
                    new DialogUtil.InputConfirmListener() {
                        @Override
                        public void onClick(String input) {
                            // Every button reports the current user, the action's jump key and
                            // "Confirm" or "Cancel". Only this confirm path sends the typed text;
                            // the others send an empty string.
                            OrgApi.scanJump(SyncManager.getCurrentUid(), actionDef.getJumpKey(), "Confirm", input);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgApi.scanJump(SyncManager.getCurrentUid(), actionDef.getJumpKey(), "Cancel", "");
                        }
                    });

            return;
        } else {
            if (!TextUtils.isEmpty(actionDef.getConfirmOkText()) && TextUtils.isEmpty(actionDef.getConfirmCancelText())) {
                // Only an OK text is set: the single button is labelled with it and reports
                // Confirm.
                DialogUtil.showScrollableTuanDialog(
                        activity,
                        actionDef.getConfirmTitle(),
                        actionDef.getConfirmText(),
                        actionDef.getConfirmOkText(),
                        isCancelable,
                        isCancelable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgApi.scanJump(SyncManager.getCurrentUid(), actionDef.getJumpKey(), "Confirm", "");
                            }
                        });
                return;
            }

            if (TextUtils.isEmpty(actionDef.getConfirmOkText()) && !TextUtils.isEmpty(actionDef.getConfirmCancelText())) {
                // Only a cancel text is set: the single button carries that label and reports
                // Cancel, so the server still receives the choice.
                DialogUtil.showScrollableTuanDialog(
                        activity,
                        actionDef.getConfirmTitle(),
                        actionDef.getConfirmText(),
                        actionDef.getConfirmCancelText(),
                        isCancelable,
                        isCancelable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgApi.scanJump(SyncManager.getCurrentUid(), actionDef.getJumpKey(), "Cancel", "");
                            }
                        });
                return;
            }

            // Reached when both texts are set or both are empty.
            DialogUtil.showNormalTextWithCancelable(
                    activity,
                    actionDef.getConfirmTitle(),
                    actionDef.getConfirmText(),
                    actionDef.getConfirmOkText(),
                    actionDef.getConfirmCancelText(),
                    isCancelable, isCancelable,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgApi.scanJump(SyncManager.getCurrentUid(), actionDef.getJumpKey(), "Confirm", "");
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgApi.scanJump(SyncManager.getCurrentUid(), actionDef.getJumpKey(), "Cancel", "");
                        }
                    });
        }


    }

    public static void jumpFromCurrent(QRActionDef actionDef) {
        jump(AppContext.currentActivity, actionDef);
    }


    /**
     * Returns without effect for a null activity or definition and for DoNothing. The checks run
     * in order, so any type not named here ends in ActivityLauncher.
     */
    public static void jump(Activity activity, QRActionDef actionDef) {
        if (actionDef == null || activity == null) {
            return;
        }

        Timber.i("jump >>> actionType = %s", actionDef.getActionType());

        if (TextUtils.equals(actionDef.getActionType(), "DoNothing")) {
            return;
        }


        if (TextUtils.equals(actionDef.getActionType(), "ConfirmAndJump")) {
            showConfirmDialog(activity, actionDef);
            return;
        }

        if (TextUtils.equals(actionDef.getActionType(), "RemoveSystemMsg")) {
            // Deletes the notification named by the currency id and refreshes the notification
            // view. It then calls SessionHelper.appendSessionItem for the notify session and
            // refreshes the session view, so both screens reflect the removal.
            NotificationMsgListDef.deleteDef(actionDef.getCurrencyId());
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW);
            SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_NOTIFY);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW);
            return;
        }

        if (TextUtils.equals(actionDef.getActionType(), "RemoveSystemMsgButton")) {
            // Keeps the notification but updates its verify state, so only the notification view
            // is refreshed.
            NotificationMsgListDef.updateVerify(actionDef.getCurrencyId());
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW);
            return;
        }

        ActivityLauncher.handleQrAction(activity, actionDef);
    }

}
