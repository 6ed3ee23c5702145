/*
 * Shows the details of one wallet trade handed over in the launching intent, with a list of
 * question-and-answer entries for that order below them. start packs the trade and a source tag
 * into the intent; onCreate registers on the EventBus, reads the extras in initData, then binds
 * the views and fills them once through refreshView, so initData must run before initView. Each
 * onResume asks AccountTradeApi for the order's Q&A, and the reply arrives as an ApiEvent in
 * onEventMainThread, which hands the list to the adapter. The refund link and the ask link both
 * open PurchaseFeedbackActivity with the order id, passing 0 and 1 respectively.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.OrderAQDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.TradeListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class WalletOrderFormDetailActivity extends BaseActivity{
    private static String TAG = WalletOrderFormDetailActivity.class.getSimpleName();
    private TextView nameText;//商品名
    private TextView describeText;//描述
    private TextView payStyleText;//支付方式
    private TextView timeText;//订单时间
    private TextView numText;//交易号码
    private TextView balanceText;//交易后余额
    private TextView feeText;//交易费用
    private TextView statusText;//交易状态
    private TextView commentText;//交易备注
    private TextView telText; //手机号
    private TextView balanceTitleText;//余额标题
    private View commentLayout ;//交易备注布局
    private View balanceLayout ;//余额布局

    private String fromType = "";
    private boolean hideBalance = false;

    private TradeListDef tradeDef;

    private ListView listView;
    private Adapter adapter;
    private List<OrderAQDef> aqList;

    /**
     * Row adapter for the order's Q&A entries; it is built with aqList, which is still null at
     * that point, so the list stays empty until setItems supplies the fetched entries.
     */
    private class Adapter extends BaseAdapter {
        List<OrderAQDef> items;
        Context context;

        public Adapter(List<OrderAQDef> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
         * onEventMainThread does.
         */
        public void setItems(List<OrderAQDef> items) {
            this.items = items;
        }


        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView asks for no rows, and getView never
            // reads a null list, before the first reply.
            if (items != null)
                return items.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null)
                return items.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView timeView;
            TextView statusView;
            TextView contentView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row already carries its ViewHolder in its tag, so the three lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_listview_item, null);
                vh.timeView = (TextView) convertView.findViewById(R.id.order_detail_aq_time);
                vh.statusView = (TextView) convertView.findViewById(R.id.order_detail_aq_statu);
                vh.contentView = (TextView) convertView.findViewById(R.id.order_detail_aq_text);
                convertView.setTag(vh);
            }
            else {
                vh = (ViewHolder) convertView.getTag();
            }

            OrderAQDef orderAQDef = items.get(position);
            vh.timeView.setText(TimeUtils.formatDate(orderAQDef.getCreateTime(),"yyyy-MM-dd HH:mm"));
            vh.statusView.setText(orderAQDef.getAqTypeDesc());
            // Entries whose uid matches the current user are prefixed with "我：", all others with
            // the sender's nickname, e.g. "Tom：" followed by the question or answer text.
            vh.contentView.setText((TextUtils.equals(getMyUid(),orderAQDef.getMyUid())? "我：" : orderAQDef.getMyNickname()+"：")+orderAQDef.getAqText());
            return convertView;
        }
    }
    /**
     * The extra keys here must match the ones initData reads; hideBalance is not put here, so this
     * path always leaves it false.
     */
    public static void start(Context context, TradeListDef orderData, String fromType){
        Intent intent = new Intent(context,WalletOrderFormDetailActivity.class);
        intent.putExtra("yuanjiao.intent.extra.TYPE",fromType);
        intent.putExtra("trade_def",orderData);
        context.startActivity(intent);
    }

    /**
     * 请求订单问答
     */
    private void requestOrderAnswers(){
        // tradeDef is never null here because initData replaces a missing trade with an empty one;
        // the reply arrives later as a WB_GET_ORDER_ANSWER_QUESTIONS_API event.
        AccountTradeApi.getOrderAnswerQuestionsApi(getMyUid(),tradeDef.getOrderId());
    }

    private void refreshView(){
        // The balance row is hidden only when the screen was opened with TradeListView's TAG as
        // the source; a null fromType also leaves it visible.
        if(TextUtils.equals(fromType,TradeListView.TAG)){
            balanceLayout.setVisibility(View.GONE);
        }
        else{
            balanceLayout.setVisibility(View.VISIBLE);
        }

        if(tradeDef != null){
            BigDecimal bd = new BigDecimal(tradeDef.getAccountBalance());
            // ROUND_DOWN truncates instead of rounding, e.g. a balance of 12.349 is shown as
            // "12.34元".
            bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
            balanceText.setText(bd.toString()+"元");
            // Going through String.valueOf builds the BigDecimal from the value's printed decimal
            // form before truncating to two places.
            BigDecimal moneyBd = new BigDecimal(String.valueOf(tradeDef.getMoney()));
            moneyBd = moneyBd.setScale(2, BigDecimal.ROUND_DOWN);
            // Charges show "+" in green and deductions "-" in red; transfers take their sign from
            // the direction, and any other order type leaves the fee text as the layout set it.
            if(TradeListDef.OrderType.WB_CHARGE.ordinal() == tradeDef.getOrderType()){
                feeText.setText("+"+moneyBd.toString());
                feeText.setTextColor(Color.parseColor("#45c01a"));
            }else if(TradeListDef.OrderType.WB_DEDUCT.ordinal() == tradeDef.getOrderType()){
                feeText.setText("-"+moneyBd.toString());
                feeText.setTextColor(Color.parseColor("#ff3333"));
            }else if(tradeDef.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()){
                // Transfer types matching neither the incoming nor the outgoing group leave the
                // fee text and color untouched.
                if(tradeDef.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()){
                    feeText.setTextColor(Color.parseColor("#45c01a"));
                    feeText.setText("+"+moneyBd.toString());
                }else if(tradeDef.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                        || tradeDef.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()){
                    feeText.setTextColor(Color.parseColor("#ff3333"));
                    feeText.setText("-"+moneyBd.toString());
                }
                commentText.setText(tradeDef.getRemarks());
            }

            // With a share-media title the label reads that title followed by "余额", otherwise
            // plain "余额".
            balanceTitleText.setText(TextUtils.isEmpty(tradeDef.getShareMediaTitle()) ? "余额" : tradeDef.getShareMediaTitle()+"余额");

            TradeListDef.TradeType tradeType = TradeListDef.TradeType.getType(tradeDef.getTradeType());
            // For contribution and contribution-withdrawal trades a non-empty share-media balance
            // replaces the account balance set above, truncated the same way.
            if (TradeListDef.TradeType.CONTRIBUTION == tradeType || TradeListDef.TradeType.CONTRIBUTION_WITHDRAW == tradeType) {
                Timber.i("contributionBalance %s, shareMediaBalance = %s", tradeDef.getContributionBalance(), tradeDef.getShareMediaBalance());
                if (!TextUtils.isEmpty(tradeDef.getShareMediaBalance())) {
                    BigDecimal shareBalanceBd = new BigDecimal(tradeDef.getShareMediaBalance());
                    shareBalanceBd = shareBalanceBd.setScale(2, BigDecimal.ROUND_DOWN);
                    balanceText.setText(shareBalanceBd.toString() + "元");
                }
            }

            // A contribution payment name, when present, takes precedence over the order name.
            if(!TextUtils.isEmpty(tradeDef.getContributionPaymentName())){
                nameText.setText(tradeDef.getContributionPaymentName());
            }else{
                nameText.setText(tradeDef.getOrderName());
            }

            describeText.setText(tradeDef.getOrderDesc());
            numText.setText(tradeDef.getPaymentPlatformOrderId());
            timeText.setText(TimeUtils.formatDate(tradeDef.getCreateTime(),"yyyy-MM-dd HH:mm"));
            // The payment mode is compared with the enum ordinals; any other value shows the
            // invalid-mode text.
            if(tradeDef.getPaymentMode() == TradeListDef.PaymentMode.ALIPAY.ordinal())
                payStyleText.setText("支付宝");
            else if(tradeDef.getPaymentMode() == TradeListDef.PaymentMode.WXPAY.ordinal())
                payStyleText.setText("微信钱包");
            else if(tradeDef.getPaymentMode() == TradeListDef.PaymentMode.YUANJIAO.ordinal())
                payStyleText.setText("圆角");
            else
                payStyleText.setText("无效的支付方式");

            statusText.setText(tradeDef.getOrderStatusDesc());

            // The remark row is hidden when there is no remark, so empty remarks leave no blank
            // row.
            if(TextUtils.isEmpty(tradeDef.getRemarks())){
                commentLayout.setVisibility(View.GONE);
            }
            else{
                commentLayout.setVisibility(View.VISIBLE);
                commentText.setText(tradeDef.getRemarks());
            }

            // Only traffic purchases show the phone number, the refund link and its divider; every
            // other trade type sets them to GONE.
            if(tradeDef.getTradeType() == TradeListDef.TradeType.TRAFFIC_BUY.ordinal()){
                telText.setText(tradeDef.getMobile());
                findViewById(R.id.order_form_refound_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.order_form_refound_divider).setVisibility(View.VISIBLE);
                findViewById(R.id.order_form_refound_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchaseFeedbackActivity.start(WalletOrderFormDetailActivity.this, 0, tradeDef.getOrderId());
                    }
                });
                findViewById(R.id.order_form_tel_layout).setVisibility(View.VISIBLE);

                // With hideBalance on, the fee row disappears and the balance row is retitled "金额"
                // and shows the trade amount in red, overwriting the balance text set earlier.
                if(hideBalance){//隐藏余额时改为显示交易金额
                    findViewById(R.id.order_form_fee_layout).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.order_form_balance_title_tv)).setText("金额");
                    balanceText.setText(moneyBd.toString());
                    balanceText.setTextColor(Color.parseColor("#ff3333"));
                }

            }else{
                findViewById(R.id.order_form_refound_tv).setVisibility(View.GONE);
                findViewById(R.id.order_form_refound_divider).setVisibility(View.GONE);
                findViewById(R.id.order_form_tel_layout).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Runs before initView because refreshView reads tradeDef, fromType and hideBalance; a missing
     * trade extra becomes an empty TradeListDef so later getters are not called on null.
     */
    private void initData(){
        Intent intent = getIntent();
        fromType = intent.getStringExtra("yuanjiao.intent.extra.TYPE");
        tradeDef = (TradeListDef) intent.getSerializableExtra("trade_def");
        hideBalance = intent.getBooleanExtra("hideBalance",false);
        if (tradeDef == null) {
            tradeDef = new TradeListDef();
        }

        Timber.i("initData >>> remark = %s, mFromType = %s", tradeDef.getRemarks(), fromType);
    }

    private void initView(){
        setHeaderText("订单详情");
        showHeaderBackBtn(true);

        balanceLayout = findViewById(R.id.order_balance_layout);
        nameText = (TextView) findViewById(R.id.order_form_name_tv);
        describeText = (TextView) findViewById(R.id.order_form_describe_tv);
        payStyleText = (TextView) findViewById(R.id.order_form_paystyle_tv);
        timeText = (TextView) findViewById(R.id.order_form_time_tv);
        numText = (TextView) findViewById(R.id.order_form_num_tv);
        balanceText = (TextView) findViewById(R.id.order_form_balance_tv);
        balanceTitleText = (TextView) findViewById(R.id.order_form_balance_title_tv);
        feeText = (TextView) findViewById(R.id.order_form_fee_tv);
        commentLayout = findViewById(R.id.order_form_comment_layout);
        commentText = (TextView) findViewById(R.id.order_form_comment_tv);
        statusText = (TextView) findViewById(R.id.order_form_status_tv);
        telText = (TextView) findViewById(R.id.order_form_tel_tv);

        // The adapter starts with aqList, which is null until the first Q&A reply, so the list
        // begins empty.
        listView = (ListView) findViewById(R.id.bill_detail_list_view);
        adapter = new Adapter(aqList,this);
        listView.setAdapter(adapter);

        findViewById(R.id.order_form_ask_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseFeedbackActivity.start(WalletOrderFormDetailActivity.this, 1, tradeDef.getOrderId());
            }
        });
        refreshView();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so replies arriving after
        // the screen is destroyed are not delivered to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.order_form_detail_activity);
        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 接收订单问答请求的结果
     */
    public void onEventMainThread(ApiEvent apiEvent){
        ApiEvent.EventType type = apiEvent.getEventType();
        int code = apiEvent.getCode();
        Object data = apiEvent.getData();
        // Only a successful Q&A reply with data replaces the list; other events and failed replies
        // are ignored, so the previously shown entries remain.
        if(ApiEvent.EventType.WB_GET_ORDER_ANSWER_QUESTIONS_API == type && code == 200 && data != null){
            aqList = (List<OrderAQDef>) data;
            adapter.setItems(aqList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume reloads the Q&A list when the user comes back from
        // PurchaseFeedbackActivity after asking a question.
        requestOrderAnswers();
    }
}
