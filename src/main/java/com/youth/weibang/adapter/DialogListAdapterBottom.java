/*
 * Shows each string of a string-array resource, chosen by id at construction, as one text row of a
 * bottom dialog list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

public class DialogListAdapterBottom extends BaseAdapter {

    private LayoutInflater inflater;

    private String[] items;

    public DialogListAdapterBottom(Activity context, int resId) {
        inflater = context.getLayoutInflater();
        // Read once here; the adapter has no way to change the list later.
        items = context.getResources().getStringArray(resId);
    }

    class BottomItemViewHolder {
        //名称
        TextView label;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty array gives an empty string instead of an index error.
        return items != null && items.length > 0 ? items[position] : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        BottomItemViewHolder holder;

        if (convertView == null) {
            holder = new BottomItemViewHolder();

            view = inflater.inflate(R.layout.dialog_list_bottom_item, null);

            holder.label = (TextView) view.findViewById(R.id.dialog_list_bottom_item_tv);
            view.findViewById(R.id.dialog_list_bottom_item_divider_view);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BottomItemViewHolder) convertView.getTag();
        }

        // The String that getItem returns is cast back from Object to set the label.
        holder.label.setText((String)getItem(position));

        return view;
    }
}
