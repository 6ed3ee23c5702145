/*
 * Lists the wallet's charge orders, lets the user tick the ones to invoice, and passes their order
 * ids and summed amount on to InvoiceEditActivity. The account type and opt id from the intent
 * pick which of three trade-list requests loadTrades sends. The reply comes back as an ApiEvent,
 * and onTradeListLoaded keeps only charge rows that have an order id. Taps toggle ids in
 * selectedIds. The adapter reads tradeList and selectedIds directly, so any change to either must
 * be followed by notifyDataSetChanged and showAmount.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 申请开票: lists the wallet's charge orders, lets the user pick the ones to invoice and hands
 * their order ids and total to InvoiceEditActivity.
 */
public class InvoiceRequestActivity extends BaseActivity {

    private static final String TAG = InvoiceRequestActivity.class.getSimpleName();

    /**
     * Stays NONE when the intent is missing or carries no type; loadTrades then sends no request
     * and the list stays empty.
     */
    private AccountInfoDef.AccountType accountType = AccountInfoDef.AccountType.NONE;
    private String optId;

    private List<TradeListDef> tradeList = new ArrayList<>();
    /**
     * Holds order ids rather than positions, so a selection stays tied to its order when the list
     * is reloaded. It is passed as is to InvoiceEditActivity.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    private ListAdapter adapter;
    private TextView amountTextView;
    private TextView alertTextView;
    /**
     * "0.00" always prints two decimals, so an empty selection shows 0.00 and 15.5 shows 15.50.
     */
    private DecimalFormat formatter = new DecimalFormat("0.00");

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_request_activity);
        // Registered before loadTrades so that the reply event cannot arrive before the subscriber
        // exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }
        Timber.i("onCreate >>> accountType = %s, optId = %s", accountType, optId);

        initView();
        loadTrades();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        setHeaderText("申请开票");
        showHeaderBackBtn(true);

        amountTextView = (TextView) findViewById(R.id.invoice_request_amount_tv);
        alertTextView = (TextView) findViewById(R.id.invoice_request_alert_tv);

        ListView listView = (ListView) findViewById(R.id.invoice_request_lv);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles membership: a second tap on the same row removes its id again. Both the
                // check marks and the total are then redrawn.
                TradeListDef def = tradeList.get(position);
                if (selectedIds.contains(def.getOrderId())) {
                    selectedIds.remove(def.getOrderId());
                } else {
                    selectedIds.add(def.getOrderId());
                }
                adapter.notifyDataSetChanged();
                showAmount();
            }
        });

        findViewById(R.id.invoice_request_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed on without at least one selected order.
                if (selectedIds.size() <= 0) {
                    ToastUtils.showText(InvoiceRequestActivity.this, "请选择要开票的充值记录");
                    return;
                }
                Intent intent = new Intent(InvoiceRequestActivity.this, InvoiceEditActivity.class);
                // The total is recomputed from the current rows at tap time and sent as a double.
                intent.putExtra("invoice_amount", selectedAmount().doubleValue());
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                intent.putStringArrayListExtra("invoice_ids", selectedIds);
                startActivity(intent);
            }
        });

        showAmount();
        // Hidden until a load result arrives, so an empty list does not show the alert while the
        // request is still pending.
        alertTextView.setVisibility(View.GONE);
    }

    private void loadTrades() {
        if (accountType == AccountInfoDef.AccountType.USER) {
            // Only USER, ORG and GROUP send a request. The org variant takes two extra empty
            // string arguments.
            AccountTradeApi.getUserTradeListBySeqApi(getMyUid(), optId, 0, 100);
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            AccountTradeApi.getOrgTradeListBySeqApi(getMyUid(), optId, 0, 100, "", "");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            AccountTradeApi.getGroupTradeListBySeqApi(getMyUid(), optId, 0, 100);
        }
    }

    /**
     * Sums with BigDecimal so decimal money strings add without binary rounding. Only rows still
     * in tradeList count, and rows with empty or unparsable money are skipped, the unparsable ones
     * logged. For example, selected rows with money "12.5", "3" and "abc" give 15.5.
     */
    private BigDecimal selectedAmount() {
        BigDecimal amount = BigDecimal.ZERO;
        for (TradeListDef def : tradeList) {
            if (selectedIds.contains(def.getOrderId()) && !TextUtils.isEmpty(def.getMoney())) {
                try {
                    amount = amount.add(new BigDecimal(def.getMoney()));
                } catch (NumberFormatException e) {
                    Timber.i("selectedAmount >>> money = %s", def.getMoney());
                }
            }
        }
        return amount;
    }

    private void showAmount() {
        amountTextView.setText("开票金额：" + formatter.format(selectedAmount()) + "元");
    }

    /**
     * Replaces the whole list on every successful reply. Only WB_CHARGE orders with a non-empty
     * order id are kept, because selection is keyed by that id. A null list leaves the screen
     * empty with the alert shown.
     */
    private void onTradeListLoaded(List<TradeListDef> list) {
        tradeList.clear();
        if (list != null) {
            for (TradeListDef def : list) {
                if (def.getOrderType() == TradeListDef.OrderType.WB_CHARGE.getValue() && !TextUtils.isEmpty(def.getOrderId())) {
                    tradeList.add(def);
                }
            }
        }
        adapter.notifyDataSetChanged();
        alertTextView.setVisibility(tradeList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(ApiEvent event) {
        // Handles the reply for any of the three account kinds alike, whichever one loadTrades
        // sent.
        if (ApiEvent.EventType.WB_USER_TRADE_LIST == event.getType()
                || ApiEvent.EventType.WB_ORG_TRADE_LIST == event.getType()
                || ApiEvent.EventType.WB_GROUP_TRADE_LIST == event.getType()) {
            // On failure the server message is shown, or a default if there is none. The alert
            // only appears when no rows were loaded before, so earlier rows stay usable.
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "获取充值记录失败");
                alertTextView.setVisibility(tradeList.size() > 0 ? View.GONE : View.VISIBLE);
            } else if (event.getData() instanceof List) {
                onTradeListLoaded((List<TradeListDef>) event.getData());
            }
        }
    }

    private class ListAdapter extends BaseAdapter {
        private Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tradeList.size();
        }

        @Override
        public Object getItem(int position) {
            return tradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; stable ids are not relied on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so the holder is built only for a new view, and every field, the
            // check box included, is rebound on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.invoice_request_item, parent, false);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.invoice_request_item_cb);
                holder.titleView = (TextView) convertView.findViewById(R.id.invoice_request_item_title_tv);
                holder.timeView = (TextView) convertView.findViewById(R.id.invoice_request_item_time_tv);
                holder.moneyView = (TextView) convertView.findViewById(R.id.invoice_request_item_money_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TradeListDef def = tradeList.get(position);
            // The check box only mirrors selectedIds; toggling happens in the list's item click
            // handler.
            holder.checkBox.setChecked(selectedIds.contains(def.getOrderId()));
            // Falls back to "充值" when the order has no name.
            holder.titleView.setText(TextUtils.isEmpty(def.getOrderName()) ? "充值" : def.getOrderName());
            holder.timeView.setText(TimeUtils.formatDate(def.getCreateTime(), "yyyy.MM.dd HH:mm"));
            holder.moneyView.setText(def.getMoney() + "元");
            return convertView;
        }

        class ViewHolder {
            CheckBox checkBox;
            TextView titleView;
            TextView timeView;
            TextView moneyView;
        }
    }
}
