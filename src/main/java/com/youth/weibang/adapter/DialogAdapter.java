/*
 * Supplies one text row per string to a list dialog. The strings come either from a string-array
 * resource, which is read once and copied into a list, or from a list the caller passes and still
 * holds. getView inflates a row only when no recycled row is given, and keeps the row's title view
 * in a ViewHolder tag for reuse.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plain text rows for a list dialog, from a string-array resource or a list of strings.
 */
public class DialogAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> items;

    /**
     * @param resource id of a string-array resource
     */
    public DialogAdapter(Activity activity, int resource) {
        // Arrays.asList returns a fixed-size list, so it is wrapped in an ArrayList to behave like
        // a list passed to the other constructor.
        this(activity, new ArrayList<String>(Arrays.asList(activity.getResources().getStringArray(resource))));
    }

    public DialogAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem and getView, which read the list directly,
        // are not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dlg_list_view_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.dlg_list_view_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
    }
}
