// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): BaseListAdapter, a list adapter over a list of items that makes (createView) and fills (bindView) rows.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    private final List<Object> data = new ArrayList<>();

    public abstract View createView(Context context);

    public abstract void bindView(Context context, View view, int position, Object item);

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<?> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItems(List<?> items) {
        if (items != null && data.removeAll(items)) {
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getData() {
        return (List<T>) data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(parent.getContext());
        bindView(parent.getContext(), view, position, getItem(position));
        return view;
    }
}
