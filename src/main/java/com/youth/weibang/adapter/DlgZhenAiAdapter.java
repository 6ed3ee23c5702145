/*
 * Lists ContentValues rows by their "title" key and marks rows whose "must" flag is true with a
 * visible marker and an appended "(必填)". Views are recycled through a ViewHolder kept as the tag.
 * A tap passes that row's ContentValues to the listener field when one is present.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ContentValuesUtils;

import java.util.List;

public class DlgZhenAiAdapter extends BaseAdapter {

    private List<ContentValues> items = null;

    private Activity activity;

    private OnItemClickListener listener = null;

    public DlgZhenAiAdapter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty ContentValues is returned when the list is null or empty, which gives a row
        // with no title and no marker.
        return (null != items && items.size() > 0) ? items.get(position) : new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 用来导入布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_zhenai_item, null);
            holder.mustView = (TextView) convertView.findViewById(R.id.dlg_zhenai_item_must_tv);
            holder.titleView = (TextView) convertView.findViewById(R.id.dlg_zhenai_item_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click handler below reports the item bound to this view on this pass.
        final ContentValues item = (ContentValues) getItem(position);

        String title = ContentValuesUtils.getString(item, "title");

        // For example, a title of "A" with must set to true shows "A(必填)" with the marker visible;
        // otherwise the marker is hidden, so a recycled row does not keep the previous item's
        // marker.
        if (ContentValuesUtils.getBoolean(item, "must")) {
            holder.mustView.setVisibility(View.VISIBLE);
            title = title + "(必填)";
        } else {
            holder.mustView.setVisibility(View.GONE);
        }

        holder.titleView.setText(title);


        // The listener is checked on each tap, so a row tapped while none is present does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(item);
                }
            }
        });

        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(ContentValues item);
    }

    /**
     * view holder
     */
    static class ViewHolder {
        TextView mustView;
        TextView titleView;
    }
}
