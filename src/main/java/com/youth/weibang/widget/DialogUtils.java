/*
 * Builds list dialogs on a CustomDialog whose window is filled with the shared dialog_list layout,
 * which holds a title, an extra button and a ListView. Each builder creates the dialog, shows it,
 * then sets the window content and looks up the views, so the views exist only after show() has
 * run. The menu variants give ListMenuItem lists to ListMenuDialogAdapter together with the
 * dialog. The string and resource variants use DialogAdapter and dismiss the dialog on a row click
 * before passing the click on. Two of the builders cap the window height when the list is long.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogAdapter;
import com.youth.weibang.adapter.ListMenuDialogAdapter;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.PhoneCallProfileActivity;
import com.youth.weibang.util.ScreenUtil;

import java.util.List;

/**
 * 对话框的配置工具类
 */
public class DialogUtils {

    /**
     * 展示通用的列表对话框
     * @param activity
     * @param title
     * @param list
     */
    public static void showListDialog(Activity activity, CharSequence title, List<ListMenuItem> list) {
    	// Shows the same dialog as the dismiss-aware variant but with no dismiss listener, so
    	// nothing is notified when it closes.
    	showListDialogWithDismiss(activity, title, list, null);
    }

    /**
     * 展示通用的列表对话框
     * @param activity
     * @param title
     * @param list 按钮的内容
     * @param onDismissListener 对话框的消失的监听器
     */
    public static void showListDialogWithDismiss(Activity activity, CharSequence title, List<ListMenuItem> list, DialogInterface.OnDismissListener onDismissListener) {
    	// A null or empty list returns before any dialog is created, so nothing appears and the
    	// dismiss listener is never called.
    	if (list == null || list.size() <= 0) return;
    	
		Dialog dialog = new CustomDialog(activity);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// The listener is attached after show(), and it still fires on the later dismiss, whether
		// that comes from a touch outside or from code.
		dialog.setOnDismissListener(onDismissListener);
		
		Window w = dialog.getWindow();
		w.setContentView(R.layout.dialog_list);
		
		TextView titleTextView = (TextView) w.findViewById(R.id.dialog_list_title);
		titleTextView.setText(title);
		
		PrintButton button = (PrintButton) w.findViewById(R.id.dialog_list_btn);
		// This variant hides the extra button with GONE, which also removes its space from the
		// layout.
		button.setVisibility(View.GONE);
		
		ListView listView = (ListView) w.findViewById(R.id.dialog_list_lv);
		ListMenuDialogAdapter adapter = new ListMenuDialogAdapter(list, activity, dialog);
		listView.setAdapter(adapter);
		
		// With more than six items the height is set to two thirds of the screen, multiplying
		// before dividing: a 1920-pixel screen gives 1920 * 2 / 3 = 1280. Six or fewer items keep
		// the height the layout gives.
		WindowManager.LayoutParams params = w.getAttributes();
		
		if (list != null && list.size() > 6) {
			params.height = ScreenUtil.getScreenHeight(activity) * 2 / 3;
			
			w.setAttributes(params);
		}

    }

    /**
     * 显示一个适配器列表的对话框
     * 
     * @param activity
     * @param title
     * @param resource 资源的id
     * @param itemClickListener 列表的回调事件
     */
    public static void showAdapterListDialog(final Activity activity, String title, int resource, final android.widget.AdapterView.OnItemClickListener itemClickListener) {
    	Dialog dialog = new CustomDialog(activity);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		
		// Anonymous listeners may only capture final locals, which is why onItemClick uses this
		// final copy.
		final Dialog finalDialog = dialog;
		
		Window w = dialog.getWindow();
		w.setContentView(R.layout.dialog_list);
		
		TextView titleTextView = (TextView) w.findViewById(R.id.dialog_list_title);
		titleTextView.setText(title);
		
		final ListView listView = (ListView) w.findViewById(R.id.dialog_list_lv);
		// The rows come from the given resource id rather than from a list, and no empty check is
		// made before showing.
		DialogAdapter adapter = new DialogAdapter(activity, resource);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the caller's listener runs, so the listener sees
				// it already closing; with a null listener the click still closes the dialog.
				finalDialog.dismiss();
				
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
    }
    
    /**
     * 展示菜单选择对话框
     * @param activity
     * @param title
     * @param list
     */
    public static void showMenuDialog(final Activity activity, String title, List<ListMenuItem> list) {
    	if (list == null || list.size() <= 0) return;
    	
		// Unlike the plain list dialog, this variant takes no dismiss listener and never caps the
		// window height.
		Dialog dialog = new CustomDialog(activity);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		
		Window w = dialog.getWindow();
		w.setContentView(R.layout.dialog_list);
		
		TextView titleTextView = (TextView) w.findViewById(R.id.dialog_list_title);
		PrintButton button = (PrintButton) w.findViewById(R.id.dialog_list_btn);
		// This variant shows the extra button and the left button. The extra button opens
		// PhoneCallProfileActivity with the activity.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneCallProfileActivity.start(activity);
			}
		});
		View leftButtonView = w.findViewById(R.id.dialog_list_left_btn);
		leftButtonView.setVisibility(View.VISIBLE);
		titleTextView.setText(title);
		ListView listView = (ListView) w.findViewById(R.id.dialog_list_lv);
		ListMenuDialogAdapter adapter = new ListMenuDialogAdapter(list, activity, dialog);
		listView.setAdapter(adapter);

    }
    
	/**
     * 展示字符串列表的选择对话框
     * @param activity
     * @param title
     * @param dataList 数据列表
     */
    public static void showStringListDialog(Activity activity, String title, List<String> dataList, final AdapterView.OnItemClickListener itemClickListener) {
		Dialog dialog = new CustomDialog(activity);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		final Dialog finalDialog = dialog;

		Window w = dialog.getWindow();
		w.setContentView(R.layout.dialog_list);

		TextView titleTextView = (TextView) w.findViewById(R.id.dialog_list_title);
		titleTextView.setText(title);

		ListView listView = (ListView) w.findViewById(R.id.dialog_list_lv);
		final DialogAdapter adapter = new DialogAdapter(activity, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				finalDialog.dismiss();

				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});

		// 超过5项时限制对话框高度
		if (adapter.getCount()>5){
			// getView(0, null, listView) inflates a fresh row only for measuring, and measure(0,
			// 0) passes UNSPECIFIED specs so the row and the title report their natural heights.
			// The first row's height is used for every row. With 100-pixel rows and a 60-pixel
			// title, height = 100 * 5 + 60 * 3 = 680, so the window is 680 pixels tall and later
			// rows scroll.
			View listItem = adapter.getView(0,null,listView);
			listItem.measure(0,0);
			int height = listItem.getMeasuredHeight()*5;

			titleTextView.measure(0,0);
			height += titleTextView.getMeasuredHeight()*3;

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.height = height;

			dialog.getWindow().setAttributes(params);
		}

    }
}
