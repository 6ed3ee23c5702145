package com.youth.weibang.dialog;

import android.app.Dialog;
import android.content.Context;

import com.youth.weibang.R;

/**
 * The app's plain dialog: no title, no frame, transparent window; callers show it and then set
 * its window's content view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
