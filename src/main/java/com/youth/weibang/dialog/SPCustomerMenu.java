/*
 * Shows a list dialog of entries, each row giving a name, ask and answer counts whose icons hide
 * at zero, and a chat icon colored by online state. showListDialog opens a CustomDialog with the
 * shared list layout and an SPCustomerAdapter. A row click first runs the entry's own listener and
 * then closes the dialog through the adapter's OnItemActionListener.
 */
package com.youth.weibang.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;

import java.util.List;

import timber.log.Timber;

public class SPCustomerMenu {

    /**
     * Fields are package-private and read directly by the adapter when binding rows.
     */
    public static class SPCustomerMenuItem {
        String name = "";
        int askCount = 0;
        int answerCount = 0;
        boolean isOnline = false;
        /**
         * May be null; a row click then only closes the dialog.
         */
        OnClickListener clickListener;

        public SPCustomerMenuItem() {
        }

        public SPCustomerMenuItem(String topic, String name, int askCount, int answerCount, boolean isOnline, OnClickListener clickListener) {
            this.name = name;
            this.askCount = askCount;
            this.answerCount = answerCount;
            this.isOnline = isOnline;
            this.clickListener = clickListener;
        }
    }

    /**
     * Binds entries to recycled rows and reports each click so the owning dialog can close.
     */
    static class SPCustomerAdapter extends BaseAdapter {

        private Context                                     context;
        private List<SPCustomerMenuItem>                    items                   = null;
        private SPCustomerAdapter.OnItemActionListener      itemActionListener;

        SPCustomerAdapter(Context context, List<SPCustomerMenuItem> items, OnItemActionListener listener) {
            this.items = items;
            this.context = context;
            this.itemActionListener = listener;
        }

        interface OnItemActionListener {
            /** item被点击 */
            void onSelected();
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With a null list a blank default entry is returned instead of failing.
            return items != null ? items.get(position) : new SPCustomerMenuItem();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are inflated and their child views cached in a ViewHolder only on first use; a
            // recycled row takes the holder from its tag, so every field below is reset on each
            // bind.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = View.inflate(context, R.layout.dialog_sp_customer_list_item, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                holder.askIcon = (PrintView) convertView.findViewById(R.id.ask_icon);
                holder.askCountView = (TextView) convertView.findViewById(R.id.ask_count_tv);
                holder.answerIcon = (PrintView) convertView.findViewById(R.id.ans_icon);
                holder.answerCountView = (TextView) convertView.findViewById(R.id.ans_count_tv);
                holder.chatIcon = (PrintView) convertView.findViewById(R.id.o2o_chat_icon);
                holder.dividerView = convertView.findViewById(R.id.divider_color_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last row gets the bottom-rounded background and no divider; with three entries
            // rows 0 and 1 show a divider and row 2 does not.
            if (position != getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
                holder.dividerView.setVisibility(View.GONE);
            }

            final SPCustomerMenuItem item = (SPCustomerMenuItem) getItem(position);

            holder.nameView.setText(item.name);
            // Zero or negative counts hide the icon and clear the text, so a recycled row never
            // shows another entry's count.
            if (item.askCount > 0) {
                holder.askIcon.setVisibility(View.VISIBLE);
                holder.askCountView.setText(item.askCount + "");
            } else {
                holder.askIcon.setVisibility(View.GONE);
                holder.askCountView.setText("");
            }
            if (item.answerCount > 0) {
                holder.answerIcon.setVisibility(View.VISIBLE);
                holder.answerCountView.setText(item.answerCount + "");
            } else {
                holder.answerIcon.setVisibility(View.GONE);
                holder.answerCountView.setText("");
            }
            Timber.i("name = %s, isOnline = %s", item.name, item.isOnline);
            // Offline entries use the light gray color; online ones use the main color of the
            // current theme's skin.
            holder.chatIcon.setIconColor(!item.isOnline ? R.color.light_gray_text_color : SkinUtil.getMainColorIdForSkin(ThemeHelper.getThemeStyle(context)));

            // A new listener is set on each bind, capturing this position's entry so a recycled
            // view never fires a previous entry's action.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry's action runs before the dialog is dismissed.
                    if (item.clickListener != null) {
                        item.clickListener.onClick(v);
                    }
                    if (SPCustomerAdapter.this.itemActionListener != null) {
                        SPCustomerAdapter.this.itemActionListener.onSelected();
                    }
                }
            });

            return convertView;

        }
    }

    /**
     * Cached child views for one row, stored as the row's tag.
     */
    static class ViewHolder {
        TextView nameView;
        PrintView askIcon, answerIcon, chatIcon;
        View dividerView;
        TextView askCountView, answerCountView;
    }

    public static void showListDialog(Context context, String title, List<SPCustomerMenuItem> menuItems) {

        // A null or empty list returns without showing any dialog.
        if (menuItems == null || menuItems.size() <= 0) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(context);
        // The layout is set on the window after show(), and the title and list views are looked up
        // from that window.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params;

        window.setContentView(R.layout.dialog_list);
        TextView titleView = (TextView) window.findViewById(R.id.dialog_list_title);
        titleView.setText(title);
        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);

        SPCustomerAdapter customerAdapter = new SPCustomerAdapter(context, menuItems, new SPCustomerAdapter.OnItemActionListener() {
            @Override
            public void onSelected() {
                // Any row click closes the dialog.
                dialog.dismiss();
            }
        });
        lv.setAdapter(customerAdapter);

        params = window.getAttributes();
        // Above six entries the height is capped at two thirds of the screen, so a 1920-pixel
        // screen gives 1280; with six or fewer the layout's own height stays.
        if (menuItems != null && menuItems.size() > 6) {
            /** 当list大于6项时，把window高度设置为三分之二屏高*/
            params.height = ScreenUtil.getScreenHeight(context) * 2 / 3;
            window.setAttributes(params);
        }
    }

}
