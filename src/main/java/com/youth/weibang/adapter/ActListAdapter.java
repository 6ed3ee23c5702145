/*
 * Backs a list of ShareMediaInfo entries drawn with the map service row layout, one row per entry.
 * The adapter keeps a reference to the caller's list rather than a copy, so the caller and
 * setItems act on the same list. getView recycles rows through a ViewHolder stored as the view's
 * tag, rebinds every field on each call, and passes row clicks, long clicks and locate-icon clicks
 * to the optional OnItemActionListener. Only the first row carries a header strip with the total
 * item count.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.List;

/**
 * 活动列表适配器
 */
public class ActListAdapter extends BaseAdapter {
    /**
     * Used only as the context for inflating row layouts.
     */
    private Activity    activity;
    private List<ShareMediaInfo> items;
    /**
     * Optional; every click handler checks it for null, so rows work without one.
     */
    private OnItemActionListener listener = null;

    public ActListAdapter(Activity context, List<ShareMediaInfo> actList) {
        this.activity = context;
        this.items = actList;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Since the adapter holds the caller's list itself, clearing the old one also empties the list
     * the caller handed in earlier. notifyDataSetChanged then makes the list view call getCount
     * and getView again.
     */
    public void setItems(List<ShareMediaInfo> actList) {
        // Clears the old list in place before swapping it, unless the caller passes the same
        // list again.
        if (items != null && items != actList) {
            items.clear();
        }

        this.items = actList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        // The fresh ShareMediaInfo fallback applies only when the list is null or empty, and then
        // getCount is 0, so the list view asks for no rows.
        return items != null && items.size() > 0 ? items.get(position) : new ShareMediaInfo();
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null v means there is no row to recycle; otherwise the holder cached in its tag is
        // reused, so each row view is inflated and searched only once.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.map_service_list_item, null);

            viewHolder.nameView         = (TextView) v.findViewById(R.id.map_service_list_item_name);
            viewHolder.countView        = (TextView) v.findViewById(R.id.map_service_list_item_count);
            TextView disableView        = (TextView) v.findViewById(R.id.map_service_list_item_disabletv);
            viewHolder.imageView        = (ImageView) v.findViewById(R.id.map_service_list_item_imageview);
            viewHolder.markTextView     = (TextView) v.findViewById(R.id.map_service_list_item_marktv);
            viewHolder.markCountView    = (TextView) v.findViewById(R.id.map_service_list_item_mark_count_tv);
            viewHolder.markLayout       = v.findViewById(R.id.map_service_list_item_mark_layout);
            viewHolder.locateIcon       = (PrintButton) v.findViewById(R.id.map_service_list_item_locate_icon);
            viewHolder.typeView         = (TextView) v.findViewById(R.id.map_service_list_item_type_tv);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        final ShareMediaInfo item = (ShareMediaInfo) getItem(position);

        // Recycled rows may still show an earlier item's state, so the count and image views are
        // reset on every bind.
        viewHolder.countView.setVisibility(View.INVISIBLE);
        viewHolder.imageView.setVisibility(View.GONE);

        viewHolder.countView.setText("");
        viewHolder.nameView.setText(item.getTitle());

        viewHolder.typeView.setText(item.getTypeDesc());
        viewHolder.typeView.setVisibility(View.VISIBLE);

        // With 5 items the first row shows the label followed by "(5)". Every other row hides the
        // header, so a recycled first row does not carry it along.
        if (position == 0) {
            viewHolder.markLayout.setVisibility(View.VISIBLE);
            viewHolder.markTextView.setText("已分享到该服务点的媒体");
            viewHolder.markCountView.setText("(" + ActListAdapter.this.getCount() + ")");
        } else {
            viewHolder.markLayout.setVisibility(View.GONE);
        }

        // The locate icon appears for any non-zero value of this flag.
        if (item.getWhetherSetSelfPos().intValue() != 0) {
            viewHolder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locateIcon.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that they capture the item this recycled row
        // shows now.
        viewHolder.locateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocateClick(item);
                }
            }
        });

        // 列表项点击
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // 列表项长点击
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(item);
                }
                // Returning true consumes the long press, so no normal click is delivered after
                // it.
                return true;
            }
        });

        return v;
    }


    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView   imageView;
        TextView    countView;
        TextView    nameView;
        TextView    typeView;
        TextView    markTextView;
        TextView    markCountView;
        View        markLayout;
        PrintButton locateIcon;

    }


    /**
     * Callbacks for the three row interactions; each gets the ShareMediaInfo bound to the row.
     */
    public interface OnItemActionListener {
        /**
         * 列表项点击
         * @param item
         */
        void onItemClick(ShareMediaInfo item);

        /**
         * 列表项长点击
         * @param item
         */
        void onItemLongClick(ShareMediaInfo item);

        /**
         * 项点击定位
         * @param item
         */
        void onLocateClick(ShareMediaInfo item);
    }
}
