/*
 * Lists saved search strings, one text row with a delete button each, and passes both kinds of tap
 * to an OnHistoryActionListener. The adapter only reads the list it holds; removing an entry is
 * left to the listener, after which the adapter redraws from that same list or from one given to
 * setHistoryList.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.List;

/**
 * 搜索历史记录列表适配器
 *
 */
public class HistoryListViewAdapter extends BaseAdapter {

    /**
     * Package-visible and shared by reference with the caller, so changes made to it outside show
     * up on the next redraw.
     */
    List<String> historyList;
    private Activity activity = null;
    private OnHistoryActionListener listener;
    /**
     * 搜索历史记录列表监听接口
     */
    public interface OnHistoryActionListener {
        void onHistoryDelete(String history);
        void onHistoryClick(String history);
    }

    /**
     * HistoryListViewAdapter的构造方法
     * @param act                 Activity对象
     * @param historyList         历史记录List
     */
    public HistoryListViewAdapter(Activity act, List<String> historyList){
        activity = act;
        this.historyList = historyList;
    }

    public void setOnHistoryActionListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes position is within the list; the empty string is returned only when no list is
        // set.
        return historyList != null ? historyList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View rowView = convertView;
        if ( convertView== null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(activity).inflate(
                    R.layout.search_history_list_item, null);
            holder.nameText = (TextView) rowView
                    .findViewById(R.id.search_history_item_name_tv);
            holder.deleteButton = (PrintButton) rowView
                    .findViewById(R.id.search_history_item_btn);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so both click listeners, set anew on each bind of a recycled row,
        // report the entry now shown rather than an earlier one.
        final String name = (String) getItem(position);
        holder.nameText.setText(name);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知调用组件点击了删除按钮
                if(listener != null)
                    listener.onHistoryDelete(name);
                // Redraws right after the listener runs, so a listener that removes the entry from
                // the shared list sees the row disappear at once.
                HistoryListViewAdapter.this.notifyDataSetChanged();
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知调用组件点击了历史记录
                if(listener != null)
                    listener.onHistoryClick(name);
            }
        });
        return rowView;
    }

    /**
     * 列表项元素属性
     *
     */
    class ViewHolder {
        TextView nameText;
        PrintButton deleteButton;
    }
}
