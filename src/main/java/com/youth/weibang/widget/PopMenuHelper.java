package com.youth.weibang.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PopMenuItemAdapter;
import com.youth.weibang.def.PopMenuItem;

import java.util.List;

import timber.log.Timber;

/**
 * widget：菜单popupWindow
 *
 */
public final class PopMenuHelper {

    /**
     * Static, so only one menu exists app-wide; it keeps a reference to its views until dismissed.
     */
    private static PopupWindow popupWindow;

    /**
     * 关闭菜单选项
     */
    public static void dismissPopupMenu() {
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 显示菜单选项
     */
    public static void showPopupMenu(Activity context, View dropAsView, List<PopMenuItem> menuList) {
        // A null or empty list shows nothing and leaves any open menu as it is.
        if(menuList == null || menuList.size() <= 0) {
            return;
        }

        // Only logged; a null anchor still reaches showAsDropDown below.
        if(dropAsView == null) {
            Timber.i("showPopupMenuView >>> dropAsView is null");
        }

        // Calling this while a menu is showing acts as a toggle: it closes the menu and does not
        // reopen it.
        if(isPopupMenuShowing()) {
            dismissPopupMenu();
            return;
        }

        LayoutInflater inflater = context.getLayoutInflater();

        View popView = inflater.inflate(R.layout.popmenu, null);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //make the popup act like a dialog
        popupWindow.setFocusable(true);
        //handle touch events that are outside its area
        popupWindow.setTouchable(true);
        //make the popup dismiss when a touch happens outside of its area:
        popupWindow.setOutsideTouchable(true);
        // A Drawable object with a non-0 opacity (alpha) value.
        // The TRANSPARENT color constant can be used as the background for the list to take on the same background as the popup window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAsDropDown(dropAsView);
        popupWindow.update();

        // The adapter is attached after the window is shown; the list fills in as it is laid out.
        ListView listView = (ListView) popView.findViewById(R.id.popmenu_lv);
        PopMenuItemAdapter adapter = new PopMenuItemAdapter(context, menuList);

        listView.setAdapter(adapter);

        adapter.setItemClickListener(new PopMenuItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                dismissPopupMenu();
            }
        });

        // A tap on the popup area outside the list also closes the menu.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupMenu();
            }
        });
    }

    /**
     * menu是否在显示中
     */
    public static boolean isPopupMenuShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
