/*
 * Shows wallet dialogs one at a time through a shared static currentDialog: each show method first
 * dismisses whatever dialog is held, then builds a new CustomDialog. Five of the six use
 * charge_dialog_layout and switch between its plain-text section and its success section; the
 * success variants wire a button that dismisses the dialog and opens WalletActivity with the
 * account type and opt_id. The password dialog uses its own layout and hands the typed text to a
 * callback.
 */
package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.ui.WalletActivity;

public class WalletDialogs {
    /**
     * Holds the last dialog created, whether still showing or already dismissed; dismissal does
     * not clear it.
     */
    private static CustomDialog currentDialog;

    public static void showChargeMessage(final Context context, String content){

        // Replacing the static reference without dismissing would leave the old dialog on screen
        // with nothing pointing at it.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        //初始化dialog并显示到视图中
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        // Every dialog here can also be closed by touching outside it.
        currentDialog.setCanceledOnTouchOutside(true);//设置点击外部消失
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);

        //初始化窗体
        TextView titileTitleTv = (TextView) window.findViewById(R.id.charge_dialog_certain_tv);
        titileTitleTv.setText(content);// 修改标题
        // Only the single text line is shown; the success section is hidden.
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.VISIBLE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.GONE);
    }

    public static void showSuccessDialogWithWallet(final Context context, final String optId, final int accountType) {

        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        //initial dialog, show it
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);//设置点击外部消失
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);

        //初始化窗体
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.VISIBLE);
        TextView contentTv = (TextView)window.findViewById(R.id.charge_dialog_success_content_tv);
        // This variant hides the content line, so the caller gives no text; the success title view
        // keeps whatever the layout gives it.
        contentTv.setVisibility(View.GONE);
        // charge_dialog_certain_layout is hidden in all three success variants.
        window.findViewById(R.id.charge_dialog_certain_layout).setVisibility(View.GONE);

        //调转到钱包界面
        window.findViewById(R.id.charge_dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentDialog.dismiss();

                Intent i = new Intent(context, WalletActivity.class);
                i.putExtra("account_type", accountType);
                i.putExtra("opt_id", optId);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing WalletActivity in the task to the top
                // and finishes the activities above it, instead of stacking a second one; the two
                // values go along as extras named account_type and opt_id.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
    }

    /**
     * Dismisses the held dialog, if any; the reference is kept.
     */
    public static void dismissCurrentDialog() {

        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    public static void showSuccessDialogWithContent(final Context context, String content, final String optId, final int accountType) {

        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        //initial dialog, show it
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);//设置点击外部消失
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);

        //initial views
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.VISIBLE);
        TextView contentTv = (TextView)window.findViewById(R.id.charge_dialog_success_content_tv);
        // Same as showSuccessDialogWithWallet, except that the content line keeps its visibility
        // and shows the given text.
        contentTv.setText(content);
        window.findViewById(R.id.charge_dialog_certain_layout).setVisibility(View.GONE);

        //fire toWallet intent
        window.findViewById(R.id.charge_dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentDialog.dismiss();

                Intent i = new Intent(context, WalletActivity.class);
                i.putExtra("account_type", accountType);
                i.putExtra("opt_id", optId);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
    }

    public static void showSuccessDialogWithTitle(final Context context, String title, String content, final String optId, final int accountType) {

        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        //initial dialog, show it
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);//设置点击外部消失
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);

        //initial views
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.VISIBLE);
        TextView titleTv = (TextView)window.findViewById(R.id.charge_dialog_success_tv);
        // An empty or null title hides the title line, and the same holds for the content line
        // below, so either can be left out.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView)window.findViewById(R.id.charge_dialog_success_content_tv);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        window.findViewById(R.id.charge_dialog_certain_layout).setVisibility(View.GONE);

        //fire toWallet intent
        window.findViewById(R.id.charge_dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentDialog.dismiss();

                Intent i = new Intent(context, WalletActivity.class);
                i.putExtra("account_type", accountType);
                i.putExtra("opt_id", optId);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
    }

    /**
     * Same result as showChargeMessage: the certain text line shows the content and the success
     * section is hidden.
     */
    public static void showChargeCertainDialog(Context context, String content){

        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        //初始化dialog并显示到视图中
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);//设置点击外部消失
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);

        //初始化窗体
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.VISIBLE);
        TextView titileTitleTv = (TextView) window.findViewById(R.id.charge_dialog_certain_tv);
        titileTitleTv.setText(content);// 修改标题
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.GONE);
    }

    /**
     * Receives the raw text of the password field, which may be empty; the dialog stays open after
     * the call.
     */
    public interface PasswordCallback {

        void onClick(String password);

    }

    public static void showPasswordDialog(final Context context, final PasswordCallback callback) {

        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        //初始化dialog并显示到视图中
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);//设置点击外部消失
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_input_pw_layout);

        //初始化窗体
        final EditText editText = (EditText) currentDialog.findViewById(R.id.dialog_input_pw_et);

        //确定
        currentDialog.findViewById(R.id.dialog_input_pw_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sure button does not dismiss the dialog, so the caller closes it, for
                // example with dismissCurrentDialog; otherwise the cancel button or a touch
                // outside closes it.
                String password = editText.getText().toString();
                if (callback != null) {
                    callback.onClick(password);
                }
            }
        });

        //取消
        currentDialog.findViewById(R.id.dialog_input_pw_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });

    }


}
