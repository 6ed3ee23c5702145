/*
 * Shows one stored wallet invoice and the consumption records it covers. The invoice is looked up
 * by the order id in the launching Intent. onCreate reads the intent extras first, which loads the
 * invoice and its trade list from the local database. initView then finds the views, attaches an
 * adapter over that list, fills the text fields and may schedule a one-time success dialog.
 * Tapping a trade row opens the order detail screen for that record, and an invoice-data API
 * failure that carries a message is shown as a toast.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 发票详情界面
 */
public class InvoiceDetailActivity extends BaseActivity {

    private TextView applyNameView;
    private TextView receiveUserView;
    private TextView addressView;
    private TextView titleView;
    private TextView contentView;
    private TextView amountView;
    private TextView timeView;
    private TextView feeView;
    private TextView includedCountView;
    private ListView listView;
    private TradeListAdapter tradeListAdapter;
    private List<TradeListDef> tradeList;
    /**
     * Stays null when no invoice is stored for orderId, and bindInvoiceData then leaves every
     * field unfilled.
     */
    private WalletInvoiceDef invoice = null;

    private String orderId = "";

    private static final String TAG = InvoiceDetailActivity.class.getSimpleName();
    /**
     * When true, pressing back also reopens the invoice list screen with this screen's account
     * type and operator id.
     */
    private boolean backToRoot = false;
    private boolean showAlertDialog = false;

    private AccountInfoDef.AccountType accountType;
    private String optId;

    /**
     * 处理HTML金额
     */
    private String formatMoneyHtml(double money) {
        // Wraps the amount in a font tag tinted with the current skin colour, so Html.fromHtml
        // colours only the number and not the unit after it. StringBuilder.append(double) uses
        // Double.toString, so 12.5 shows as "12.5" and 100 as "100.0".
        StringBuilder sb = new StringBuilder();
        String hexColor = SkinUtil.getSkinColorHex(getAppTheme());
        sb.append("<font color=\"").append(hexColor).append("\">").append(money).append("</font>元");
        return sb.toString();
    }

    /**
     * 处理时间
     */
    private String formatDateTime(long ts) {

        // The Calendar is needed only for the weekday, which is picked between the two formatted
        // date parts.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtils.formatDate(ts, "yyyy.MM.dd")).append(" ");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives indexes 0 to
        // 6 into the seven-entry table; a Wednesday gives 4 and index 3.
        sb.append(WEEK_DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append(" ");
        sb.append(TimeUtils.formatDate(ts, ""));
        return sb.toString();
    }

    private static String[] WEEK_DAY_NAMES = {"", "", "", "", "", "", ""};

    private void loadIntentExtras(Intent intent) {

        // Starts as an empty list so the adapter and the count text still get a list when there is
        // no intent or no stored invoice.
        tradeList = new ArrayList<TradeListDef>();

        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            invoice = WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(orderId);
            if (invoice != null) {
                tradeList = TradeListDef.getDbTradeListByInvoiceId(invoice.getInvoiceId());
            }

            // The extra key is read exactly as spelled here, so the sender must use the same
            // spelling.
            showAlertDialog = intent.getBooleanExtra("show_altrt_dlg", false);
            backToRoot = intent.getBooleanExtra("back_to_root", false);

            // The account type travels as an enum ordinal and defaults to NONE's ordinal when the
            // extra is absent; onBackPressed sends it on the same way.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }
    }

    private void showMessage(String message) {
        // A null or empty message is dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(this, message);
        }
    }

    /**
     * Fills every text field from the stored invoice. The order total is stored as a string and
     * parsed with Double.valueOf before it is coloured, and the postage description is added after
     * it in the same HTML. The record count comes from the list the adapter also shows.
     */
    private void bindInvoiceData() {
        //数据绑定

        if (invoice != null) {

            Timber.i("decodeBase64 encode phone num = %s", invoice.getPhone());
            // The phone field is stored Base64-encoded. It is decoded to text with the platform
            // default charset and then passed through CryptoUtils.rc4Crypt to get the number shown
            // after the addressee's name.
            String decodePhoneStr = new String(Base64.decode(this.invoice.getPhone(), Base64.DEFAULT));
            Timber.i("decodeBase64 decode phone num = %s", decodePhoneStr);
            String realPhoneNum = CryptoUtils.rc4Crypt("", decodePhoneStr);

            //申请人
            applyNameView.setText(this.invoice.getApplyUserName());

            //收件人
            receiveUserView.setText(this.invoice.getAddressee() + " " + realPhoneNum);

            //地址
            addressView.setText(this.invoice.getAddress());

            //发票抬头
            titleView.setText(this.invoice.getInvoiceTitle());

            //发票金额 元
            amountView.setText(Html.fromHtml(formatMoneyHtml(invoice.getMoney())));

            //时间
            timeView.setText(formatDateTime(this.invoice.getCreateTime()));

            //发票内容
            contentView.setText(this.invoice.getInvoiceContent());

            //订单总价+邮费说明
            feeView.setText(Html.fromHtml(formatMoneyHtml(Double.valueOf(invoice.getOrderTotalPrice())) + invoice.getPostageDesc()));

            //包含消费记录
            includedCountView.setText("" + tradeList.size() + "");

        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this screen first, and the invoice list is started only
        // afterwards.
        super.onBackPressed();

        if (backToRoot) {
            Intent intent = new Intent(InvoiceDetailActivity.this, InvoiceActivity.class);
            // With CLEAR_TOP, an InvoiceActivity already in the task is brought forward with the
            // activities above it cleared, so no second copy is stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("account_type", accountType.ordinal());
            intent.putExtra("opt_id", optId);
            startActivity(intent);
        }
    }


    /**
     * Must run after loadIntentExtras, because the adapter is built around tradeList and
     * bindInvoiceData reads invoice.
     */
    private void initView() {

        setHeaderText("");
        showHeaderBackBtn(true);

        applyNameView = (TextView) findViewById(R.id.invoice_detail_applyname_et);
        receiveUserView = (TextView) findViewById(R.id.invoice_detail_receive_user_tv);
        addressView = (TextView) findViewById(R.id.invoice_detail_address_tv);
        titleView = (TextView) findViewById(R.id.invoice_detail_title_et);
        contentView = (TextView) findViewById(R.id.invoice_detail_content_et);
        amountView = (TextView) findViewById(R.id.invoice_detail_amount_et);
        timeView = (TextView) findViewById(R.id.invoice_detail_time_et);
        feeView = (TextView) findViewById(R.id.invoice_detail_fee_et);
        includedCountView = (TextView) findViewById(R.id.invoice_detail_includs_tv);

        listView = (ListView) findViewById(R.id.invoice_detail_lv);
        // The adapter keeps the same list reference, so the rows and the count text always
        // describe the same records.
        tradeListAdapter = new TradeListAdapter(this, tradeList);
        listView.setAdapter(tradeListAdapter);

        //绑定数据
        bindInvoiceData();

        //显示申请成功对话框
        showApplySuccessDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_detail_activity);
        // Registration is paired with the unregister in onDestroy, so events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        loadIntentExtras(getIntent());
        initView();
    }

    private void showApplySuccessDialog() {
        if (showAlertDialog) {

            // The Timer runs this task on its own background thread, so showing the dialog is
            // posted back to the UI thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DialogUtil.showTextDialogWithDefaults(InvoiceDetailActivity.this,
                                    "",
                                    "发票申请成功，我们将在5个工作日内寄出，并短信发送订单号至收件人，请注意查收！",
                                    "",
                                    null);

                        }
                    });

                }
            };

            Timer timer = new Timer();
            // Runs once, one second after the screen is built, so the dialog appears over the
            // filled-in details.
            timer.schedule(timerTask, 1000);
        }
    }

    /**
     * Read-only rows for the invoice's trade records. The item layout is shared with a selection
     * list, so each row hides its checkbox and mark and shows a detail arrow instead.
     */
    private class TradeListAdapter extends BaseAdapter {

        private Context context;
        private List<TradeListDef> items;
        private DecimalFormat formatter = null;

        public TradeListAdapter(Context context, List<TradeListDef> items) {
            this.context = context;
            this.items = items;
            formatter = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only for a null or empty list; otherwise List.get throws for an index
            // out of range.
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            Timber.i("============== >>> getView");

            // Inflates a row only when there is none to recycle and keeps its views in a
            // ViewHolder tag, so a reused row skips the view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.consume_select_item, null);

                holder.markView = (TextView) convertView.findViewById(R.id.consume_item_mark_tv);
                holder.titleView = (TextView) convertView.findViewById(R.id.consume_item_title_tv);

                holder.timeView = (TextView) convertView.findViewById(R.id.consume_item_time_tv);
                holder.amountView = (TextView) convertView.findViewById(R.id.consume_item_amount_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.consume_item_box);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.consume_item_arrow);
                holder.rootLayout = convertView.findViewById(R.id.consume_item_rootlayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TradeListDef tradeDef = (TradeListDef) getItem(position);

            holder.titleView.setText(tradeDef.getOrderName());
            holder.timeView.setText(TimeUtils.formatDate(tradeDef.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // The double goes through String.valueOf into BigDecimal, so its decimal text is
            // rounded to two places: 3.5 shows as "3.50" and 0.1 as "0.10".
            holder.amountView.setText(formatter.format(new BigDecimal(String.valueOf(tradeDef.getMoney()))) + "");
            holder.checkBox.setVisibility(View.GONE);
            holder.markView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);

            // A new listener is set on each bind and captures this position's record, so a
            // recycled row opens the record it shows now rather than an earlier one.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //订单详情
                    Intent intent = new Intent(InvoiceDetailActivity.this, WalletOrderFormDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the whole record as a Serializable under
                    // "trade_def", not just an id.
                    bundle.putSerializable("trade_def", tradeDef);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView markView;
            TextView titleView;
            TextView timeView;
            TextView amountView;
            PrintCheck checkBox;
            View rootLayout;
            ImageView arrowView;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the super call, so no event is delivered to a screen that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only an invoice-data
     * event with a non-200 result and non-null data is shown, and that data is cast to String for
     * the toast.
     */
    public void onEventMainThread(ApiEvent e) {
        if (ApiEvent.EventType.WB_GET_INVOICE_DATA_API == e.getEventType()) {
            if (e.getResultCode() != 200 && e.getData() != null)
                showMessage((String) e.getData());
        }
    }
}
