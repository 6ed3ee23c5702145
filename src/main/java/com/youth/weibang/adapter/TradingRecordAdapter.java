/*
 * Fills a ListView with trade rows. bindData replaces or extends the in-memory items and redraws,
 * and getView builds each row from one item: a title, the formatted time, and a kind label
 * followed by the amount. Row views are reused through a ViewHolder kept in the view's tag, and a
 * click on a row passes its item to the listener set by setItemClickListener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表（ListView）的适配器，行的样式与 TradeRecordAdapter 相同。
 */
public class TradingRecordAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Never null, because bindData only clears and adds to it.
     */
    private List<TradeListDef> items = new ArrayList<>();
    private ClickableAdapter.ItemClickListener<TradeListDef> itemClickListener = null;

    public TradingRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItemClickListener(ClickableAdapter.ItemClickListener<TradeListDef> listener) {
        this.itemClickListener = listener;
    }

    /**
     * append true adds the page after the rows shown; false replaces them.
     */
    public void bindData(List<TradeListDef> list, boolean append) {
        // With append false and a null list the rows are emptied; a full redraw follows in every
        // case.
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows before it are replaced or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse; its three TextViews are looked
        // up once and kept in the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_trade_record, parent, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.item_trade_record_title_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_trade_record_ime_tv);
            holder.descText = (TextView) convertView.findViewById(R.id.item_trade_record_desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TradeListDef item = items.get(position);
        // The share media title is shown when present; an empty or null one falls back to the
        // order name.
        holder.titleText.setText(TextUtils.isEmpty(item.getShareMediaTitle()) ? item.getOrderName() : item.getShareMediaTitle());
        holder.timeText.setText(TimeUtils.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Truncated to two places, as in TradeRecordAdapter: 12.349 shows as "付款12.34元".
        holder.descText.setText(kindText(item) + new BigDecimal(String.valueOf(item.getMoney())).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元");

        // A new listener is set each time the row is bound, so a reused view reports the item it
        // now shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    /** The kind of a trade by its order type and, for a transfer, its direction (as the order detail signs it). */
    private static String kindText(TradeListDef item) {
        if (TradeListDef.OrderType.WB_CHARGE.ordinal() == item.getOrderType()) {
            return "充值";
        } else if (TradeListDef.OrderType.WB_TRANSFER.ordinal() == item.getOrderType()) {
            // Transfer types with an ordinal below O2O_OUT read as incoming; O2O_OUT and later
            // read as outgoing. Any order type other than charge and transfer reads as 付款.
            return item.getTransferType() < TradeListDef.TransferType.O2O_OUT.ordinal() ? "转入" : "转出";
        }
        return "付款";
    }

    static class ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView descText;
    }
}
