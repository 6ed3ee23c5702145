/*
 * Fills a dialog's list with ListMenuItem rows, each with a title, an optional icon button and a
 * divider. Row position decides the background: every row but the last uses the middle background
 * with a divider, and the last uses the bottom background without one. Tapping a row runs that
 * item's callback and then dismisses the dialog passed to the constructor.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.print.PrintButton;

import java.util.List;

public class ListMenuDialogAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private List<ListMenuItem> items = null;
    private Dialog dialog;

    public ListMenuDialogAdapter(List<ListMenuItem> items, Context context, Dialog dialog) {
        this.items = items;
        this.context = context;
        this.dialog = dialog;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.dialog_list_item_tv);
            holder.divider = convertView.findViewById(R.id.dialog_list_item_divider_view);
            holder.actionButton = (PrintButton) convertView.findViewById(R.id.dialog_list_item_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With three items, positions 0 and 1 show dividers and position 2 does not; getCount is
        // read on each bind, so the last row follows the current list size.
        if (position != getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
            holder.divider.setVisibility(View.GONE);
        }

        // The button appears only when the item asks for it; its text is set only for a non-zero
        // value, and its click goes to the item's own listener.
        if (items.get(position).getBtnShow()) {
            holder.actionButton.setVisibility(View.VISIBLE);
            if (items.get(position).getBtnSring() != 0)
                holder.actionButton.setIconText(items.get(position).getBtnSring());
            holder.actionButton.setOnClickListener(items.get(position).getListener());
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        // Zero means no colour is set; a failure while applying the colour is printed and the row
        // is still shown.
        if (items.get(position).getBtnColor() != 0) {
            try {
                holder.actionButton.setIconColor(items.get(position).getBtnColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.titleText.setText(items.get(position).getItemTitle());
        // A non-zero title colour is read as a colour resource id; zero falls back to black.
        holder.titleText.setTextColor(items.get(position).getTitleColor() != 0 ? context.getResources().getColor(items.get(position).getTitleColor()) : context.getResources().getColor(R.color.black));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and is called without a null check, so every
                // item needs one.
                items.get(position).getItemCallback().onItemClick();
                dialog.dismiss();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView titleText;
        PrintButton actionButton;
        View divider;
    }
}
