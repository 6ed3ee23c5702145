/*
 * Shows a centered, fully opaque waiting dialog with a message, and lets the caller change that
 * message or close the dialog. The message is fixed at construction and applied on each show().
 * setInfo changes the text only once a shown dialog's text view is known.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.StringUtil;

/**
 * 显示等待框的控件
 */
public class WaitingDialogHelper {
    private Context context;
    private CustomDialog dialog;
    private String message;
    private TextView infoTextView;    

    public WaitingDialogHelper(Context context,  String message) {
        this.context = context;
        this.message = message;
    }


    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        // The reference is cleared, so a second dismiss does nothing.
        dialog = null;
    }

    public void setInfo(String info) {
        // Blank text is ignored, and so is any call made before show() has found the text view.
        if (!StringUtil.isBlank(info) && infoTextView != null) {
            infoTextView.setText(info);
        }
    }

    public CustomDialog show() {

        // Any exception while creating or filling the dialog is printed and show returns null, so
        // callers must handle a null result.
        try {
            dialog = new CustomDialog(context);
            dialog.show();

            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_waitting);

            TextView textView = (TextView) window.findViewById(R.id.dialog_waitting_info_tv);
            textView.setText(this.message);
            this.infoTextView = textView;

            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.alpha = 1.0f;
            window.setAttributes(lp);

            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
