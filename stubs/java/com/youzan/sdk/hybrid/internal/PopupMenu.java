// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PopupMenu, a small menu of texts shown under a view; a chosen item goes to the OnItemClickListener.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class PopupMenu {
    interface OnItemClickListener {
        void onShareItemClick(View v, int position, String text);
    }

    private final Context context;
    private String[] items = new String[0];
    private OnItemClickListener listener;
    private PopupWindow window;

    PopupMenu(Context context) {
        this.context = context;
    }

    void setData(String[] items) {
        this.items = items == null ? new String[0] : items;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xff333333);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            final TextView item = new TextView(context);
            int padding = DensityUtil.dpToPx(10);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(0xffffffff);
            item.setText(items[i]);
            item.setOnClickListener(v -> {
                if (window != null) {
                    window.dismiss();
                }
                if (listener != null) {
                    listener.onShareItemClick(v, position, items[position]);
                }
            });
            list.addView(item);
        }
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.showAsDropDown(anchor);
    }
}
