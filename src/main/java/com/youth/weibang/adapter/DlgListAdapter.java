/*
 * Shows a list of ContentValues as single-line rows titled from the "title" key and hands the
 * tapped row's ContentValues to the OnItemClickListener set through setListener. Rows reuse
 * recycled views through a ViewHolder stored as the view's tag.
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

public class DlgListAdapter extends BaseAdapter {

    private List<ContentValues> items = null;

    private Activity activity;

    private OnItemClickListener listener = null;

    public DlgListAdapter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty ContentValues stands in when the list is null or empty, so the title reads as
        // absent.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.dlg_list_view_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.dlg_list_view_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click handler captures this position's item; the handler is
        // replaced on every bind, so a recycled view reports its current item.
        final ContentValues item = (ContentValues) getItem(position);

        String title = ContentValuesUtils.getString(item, "title");

        holder.titleView.setText(title);


        // With no listener set, taps are ignored.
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
        TextView titleView;
    }
}
