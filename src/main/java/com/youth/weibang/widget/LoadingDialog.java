/*
 * Holds at most one spinner ProgressDialog, created on first show and reused until dismiss drops
 * it.
 */
package com.youth.weibang.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

	public ProgressDialog dialog;

	/**
	 * 显示圆形加载对话框
	 * @param msg 显示在圆形旁边的消息内容
	 * @param cancelable 是否可以取消
	 */
	public void show(Context context, String msg, boolean cancelable) {
		// Repeated calls before dismiss restyle and reshow the same dialog instead of stacking new
		// ones.
		if(dialog == null) {
			dialog = new ProgressDialog(context);
		}
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * 关闭加载对话框，并清除资源
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
}
