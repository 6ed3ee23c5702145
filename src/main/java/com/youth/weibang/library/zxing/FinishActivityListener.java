/*
 * Finishes the wrapped activity when a dialog button is pressed or the dialog is cancelled, so a
 * single class can serve both listener roles.
 */
package com.youth.weibang.library.zxing;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog listener that finishes the given activity when clicked or cancelled.
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    private final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    private void finishActivity() {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        finishActivity();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored; every button finishes the activity.
        finishActivity();
    }

}
