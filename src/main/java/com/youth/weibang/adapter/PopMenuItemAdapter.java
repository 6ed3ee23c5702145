/*
 * Draws a pop-up menu where each row has an optional icon glyph, a title and a reminder red dot,
 * all read from a PopMenuItem. A tap on a row runs that item's own callback first and then the
 * single adapter-wide listener, if one has been set.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.library.print.PrintView;

import java.util.List;

public class PopMenuItemAdapter extends BaseAdapter {

    private Context context;
    private List<PopMenuItem> menuItems;
    /**
     * Optional; while it is null, only the per-item callbacks fire.
     */
    private ItemClickListener itemClickListener;

    public PopMenuItemAdapter(Context context, List<PopMenuItem> menuItems){
        this.context = context;
        this.menuItems = menuItems;
    }

    public void setItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    public interface ItemClickListener {
        void onItemClick();
    }

    @Override
    public int getCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a new blank PopMenuItem rather than null.
        return menuItems != null && menuItems.size() > 0 ? menuItems.get(position) : new PopMenuItem();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopMenuItemHolder holder;
        View view;
        // Recycled rows reuse the cached holder from their tag, and only new rows inflate the
        // layout.
        if (convertView == null) {

            holder = new PopMenuItemHolder();

            view = LayoutInflater.from(context).inflate(R.layout.popemenu_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.popmenu_item_tv);
            holder.redDotView = (ImageView) view.findViewById(R.id.popmenu_remind_dot_iv);
            holder.iconView = (PrintView) view.findViewById(R.id.popmenu_item_icon);

            view.setTag(holder);
        } else {
            holder = (PopMenuItemHolder) convertView.getTag();
            view = convertView;
        }
        final PopMenuItem item = (PopMenuItem) getItem(position);

        int iconText = item.getIconText();

        // An icon text of 0 means the item has no icon. Both branches set visibility because a
        // recycled row may still be in the state left by another item.
        if (iconText == 0) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setIconText(iconText);
        }

        holder.titleView.setText(item.getItemTitle());

        boolean showRedDot = item.isShowRedDot();
        // The dot is set explicitly in both cases for the same reason: recycled rows carry the
        // previous item's state.
        if (showRedDot) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }

        // A fresh listener is attached on every bind and captures this row's item, so a recycled
        // view never fires the previous item's callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item's own callback always runs before the adapter-wide listener.
                if (item.getItemCallback() != null) {
                    item.getItemCallback().onItemClick();
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }

            }
        });

        return view;
    }

    static class PopMenuItemHolder {
        TextView titleView;
        ImageView redDotView;
        PrintView iconView;
    }

}
