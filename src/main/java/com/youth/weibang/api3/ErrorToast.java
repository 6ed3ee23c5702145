/*
 * Turns a server notification into UI feedback on the current activity: nothing at all, a short
 * toast, a long toast, a text dialog or a scrollable dialog. showRtError reads the kind from an
 * RtError enum and showNotification reads it from a plain string. Both apply the same checks in
 * the same order: silence wins, then an empty message shows nothing, then an unmatched kind shows
 * nothing. Every display step goes through runOnUiThread on AppContext.currentActivity, so callers
 * may be on any thread. showToast skips the kind and message checks and shows a short toast
 * whenever an activity is present.
 */
package com.youth.weibang.api3;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.weibang.swaggerclient.model.RtError;
import com.youth.weibang.AppContext;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import timber.log.Timber;

public class ErrorToast {

    /**
     * 显示一个错误信息
     *
     * @param error
     */
    public static void showRtError(final RtError error) {

        // A null error returns before logging, so it leaves no trace at all.
        if (error == null) {
            return;
        }

        // Logging happens before the silence check, so silent errors are still recorded.
        Timber.i("ErrorToast >>> error = %s", error.toString());

        // A null notify type matches none of the enum comparisons below, so it ends up showing
        // nothing rather than failing.
        if (RtError.NotifyTypeEnum.SILENCE == error.getNotifyType()) {
            return;
        }

        // Even a popup with a title and button is dropped when the message is null or empty.
        if (TextUtils.isEmpty(error.getDisplayMessage())) {
            return;
        }

        if (RtError.NotifyTypeEnum.TOASTSHORT == error.getNotifyType()) {

            // When no activity is current there is nowhere to show the toast, and the error is
            // silently dropped.
            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            // runOnUiThread runs the block at once on the UI thread and posts it otherwise, so a
            // network callback thread can call this directly.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads AppContext.currentActivity again when it runs, instead of
                    // using the local that was null-checked above.
                    ToastUtils.showText(AppContext.currentActivity, error.getDisplayMessage());
                }
            });


        } else if (RtError.NotifyTypeEnum.TOASTLONG == error.getNotifyType()) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AppContext.currentActivity, error.getDisplayMessage(), Toast.LENGTH_LONG);
                }
            });

        } else if (RtError.NotifyTypeEnum.POPUP == error.getNotifyType()) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A plain dialog built from the error's title, message and button label,
                    // passed with a null final argument.
                    DialogUtil.showTextDialogWithDefaults(AppContext.currentActivity, error.getDisplayTitle(), error.getDisplayMessage(), error.getDisplayButton(), null);
                }
            });

        } else if (RtError.NotifyTypeEnum.MODELPOPUP == error.getNotifyType()) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The scrollable variant takes the same three texts plus two false flags and a
                    // null final argument.
                    DialogUtil.showScrollableTuanDialog(AppContext.currentActivity, error.getDisplayTitle(),
                            error.getDisplayMessage(), error.getDisplayButton(), false, false, null);
                }
            });

        }
    }

    /**
     * 显示一个Toast
     *
     * @param message
     */
    public static void showToast(final String message) {

        // Unlike the notification paths, a null or empty message is not filtered here and goes
        // straight to ToastUtils.
        Activity activity = AppContext.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showText(AppContext.currentActivity, message);
                }
            });

        }

    }

    /**
     * The string form of showRtError; notifyType is matched case-sensitively, so "toastshort" or
     * "Popup" shows nothing.
     */
    public static void showNotification(String notifyType, final String displayTitle, final String displayMessage, final String displayButton) {

        Timber.i("show >>> notifyType = %s, displayTitle = %s, displayMessage = %s", notifyType, displayTitle, displayMessage);


        // TextUtils.equals treats a null notifyType as unequal to every literal, so null falls
        // through every branch and shows nothing.
        if (TextUtils.equals("silence", notifyType)) {
            return;
        }

        // This check comes after the silence check, so an empty message with type "silence" simply
        // returns.
        if (TextUtils.isEmpty(displayMessage)) {
            return;
        }

        if (TextUtils.equals("toastShort", notifyType)) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showText(AppContext.currentActivity, displayMessage);
                }
            });


        } else if (TextUtils.equals("toastLong", notifyType)) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(AppContext.currentActivity, displayMessage, Toast.LENGTH_LONG);
                }
            });

        } else if (TextUtils.equals("popup", notifyType)) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showTextDialogWithDefaults(AppContext.currentActivity, displayTitle, displayMessage, displayButton, null);
                }
            });

        } else if (TextUtils.equals("modelPopup", notifyType)) {

            Activity activity = AppContext.currentActivity;
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showScrollableTuanDialog(AppContext.currentActivity, displayTitle,
                            displayMessage, displayButton, false, false, null);
                }
            });

        }
    }
}
