/*
 * Shows trade records in a RecyclerView using one row layout. Each row has a title, a creation
 * time formatted to the minute, and the paid amount truncated to two decimals. Row clicks pass the
 * bound record to an optional listener. appendData inserts a batch at a chosen index and rebinds
 * every row.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ItemClickListener;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

/**
 * 交易记录的适配器
 */
public class TradeRecordAdapter extends RecyclerView.Adapter<TradeRecordAdapter.TradeRecordViewHolder> {

    private Activity activity;
    private List<TradeListDef> items;
    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private ItemClickListener<TradeListDef> onItemClickListener = null;
    private LayoutInflater inflater;

    public TradeRecordAdapter(Activity activity, List<TradeListDef> items) {
        this.items = items;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public TradeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row inflates item_trade_record.
        return new TradeRecordViewHolder(activity, inflater.inflate(R.layout.item_trade_record, parent, false));
    }

    @Override
    public void onBindViewHolder(TradeRecordViewHolder holder, int position) {

        Timber.i("onBindViewHolder >>>");

        // getItem returns an empty TradeListDef rather than throwing when the position is out of
        // range.
        final TradeListDef item = getItem(position);

        holder.titleText.setText(item.getShareMediaTitle());
        holder.imeText.setText(TimeUtils.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The amount is built from its string form and truncated to two places with ROUND_DOWN.
        // For example, 12.345 shows as 付款12.34元 and 3 as 付款3.00元.
        holder.descText.setText("付款" + new BigDecimal(String.valueOf(item.getMoney())).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元");

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The captured item is the record bound at this position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != TradeRecordAdapter.this.onItemClickListener) {
                    TradeRecordAdapter.this.onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener<TradeListDef> listener) {
        this.onItemClickListener = listener;
    }

    public void appendData(List<TradeListDef> items, int startPosition) {

        Timber.i("appendData >>> position = %s", startPosition);
        // A null or empty batch, or a null backing list, makes this a no-op.
        if (items == null || items.size() <= 0 || this.items == null) {

            return;
        }

        // startPosition must be between 0 and size, or addAll throws. notifyDataSetChanged then
        // rebinds every row.
        this.items.addAll(startPosition, items);
        this.notifyDataSetChanged();
    }

    protected TradeListDef getItem(int position) {
        // Any position at or past the end, or an empty or null list, yields a new empty
        // TradeListDef.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return new TradeListDef();
        }
        return items.get(position);
    }

    static class TradeRecordViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleText;
        public TextView imeText;
        public TextView descText;

        public TradeRecordViewHolder(Context context, View itemView) {
            super(itemView);

            // rootView is the whole row and is the view that receives the click listener.
            this.rootView        = itemView;

            this.descText     = (TextView) itemView.findViewById(R.id.item_trade_record_desc_tv);
            this.imeText      = (TextView) itemView.findViewById(R.id.item_trade_record_ime_tv);
            this.titleText = (TextView) itemView.findViewById(R.id.item_trade_record_title_tv);
        }

    }

}
