/*
 * Lists people found by a search, with each row showing a nickname and an add button; the row
 * layout and the add-button listener both come from the caller. The row's PersonInfoDef is stored
 * as the tag on both the name view and the add button, so the one shared listener can tell which
 * person was tapped through view.getTag(). The list must be non-null, since getCount and getView
 * use it directly.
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
import com.youth.weibang.def.PersonInfoDef;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private View.OnClickListener addClickListener;
    /**
     * Must not be null: getCount calls size on it without a check.
     */
    private List<PersonInfoDef> accounts;

    private LayoutInflater inflater;

    /**
     * The layout must contain the view ids that getView looks up.
     */
    private int itemLayoutId;

    public SearchAdapter(Context context, List<PersonInfoDef> accounts, int itemLayoutId,
                         View.OnClickListener addClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
        this.itemLayoutId = itemLayoutId;
        this.addClickListener = addClickListener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; row data reaches callers only through the view tags.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    static class SearchViewHolder {

        public TextView nameView;
        public ImageView addView;

    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {

        SearchViewHolder holder;

        if (view == null) {
            view = inflater.inflate(itemLayoutId, null);
            holder = new SearchViewHolder();

            holder.nameView = (TextView) view.findViewById(R.id.search_listitem_username);
            TextView profession = (TextView) view.findViewById(R.id.search_listitem_profession);
            holder.addView = (ImageView) view.findViewById(R.id.search_listitem_add);

            view.setTag(holder);
        } else {
            holder = (SearchViewHolder) view.getTag();
        }

        PersonInfoDef item = accounts.get(position);
        holder.nameView.setText(item.getNickname());
        // The tags are refreshed on every bind, so a recycled row always carries the person it
        // currently shows.
        holder.nameView.setTag(item);
        holder.addView.setTag(item);

        // The same listener instance is attached to every row, and the tag set above tells the
        // rows apart.
        holder.addView.setOnClickListener(addClickListener);

        return view;
    }

}
