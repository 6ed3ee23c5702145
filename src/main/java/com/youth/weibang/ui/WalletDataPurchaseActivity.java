/*
 * Lets the user choose a phone number and buy a mobile data plan for it. On creation it registers
 * for EventBus events and requests plan groups for the account's own number. It requests again
 * whenever an 11-character number is typed or a contact is picked. Each ApiEvent reply is parsed
 * from its dataFlowList into PlanGroup objects holding DataPlan entries: the grid shows one cell
 * per group and the list shows the plans of the selected group. The response handler, grid clicks
 * and buy buttons all share the groups list, selectedPhone and the two adapters, and a buy tap
 * hands the plan's raw JSON, the number and a composed name to the payment screen.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.RoundCornerTriangleView;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.widget.WBListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/** 流量购买页面 */
public class WalletDataPurchaseActivity extends BaseActivity {

    private static final String TAG = WalletDataPurchaseActivity.class.getSimpleName();

    private EditText             phoneInput;
    private PrintButton          iconButton;
    private WBGridView           gridView;
    private WBListView           listView;
    private TextView             summaryText;
    private View                 bottomView;
    private TextView             phoneTypeText;
    private TextView             noDataText;

    private ListAdapter          listAdapter;
    private GridAdapter          gridAdapter;

    /**
     * Account user name read from AppPrefs, used as the default number; it fills the input and
     * drives the first request.
     */
    private String               userPhone = "";
    /**
     * Number whose plans are currently requested and shown; startPayment charges this number, so
     * every path that issues a request updates it first.
     */
    private String               selectedPhone = "";
    /**
     * Created empty in initData and never null afterwards, so handleFlowResponse can call size()
     * on it; replaced wholesale when a reply carries groups.
     */
    private List<PlanGroup>      groups;
    private List<DataPlan>       plans;

    public static void start(Context context, String phoneNum) {
        Intent starter = new Intent(context, WalletDataPurchaseActivity.class);
        starter.putExtra("phone_num", phoneNum);
        context.startActivity(starter);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_purchase_layout);

        // Registered before initData so the reply to the request it sends can reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initData must run before initView because the GridAdapter built there is given the
        // groups list initData creates.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 291: 选择联系人返回
        if (requestCode == 291 && data != null) {
            // Picked contact numbers may carry the +86 prefix and spaces, e.g. "+86 138 0000 0000"
            // becomes " 138 0000 0000" after the replace and then "13800000000" once spaces are
            // removed, the 11 characters the text watcher expects.
            String phoneNum = data.getStringExtra("phone_num");
            if (phoneNum.startsWith("+86")) {
                phoneNum = phoneNum.replace("+86", "");
            }

            phoneNum = phoneNum.replaceAll(" ", "");

            selectedPhone = phoneNum;
            // setText also runs the text watcher added in initView, which issues its own request
            // when the number has 11 characters.
            phoneInput.setText(phoneNum);
            // Moves the cursor to the end of the filled-in number.
            phoneInput.setSelection(phoneInput.getText().toString().length());
            requestInvoice(selectedPhone);
        }
    }

    private void initData() {
        userPhone = AppPrefs.getUserNameValue(this);
        groups = new ArrayList<>();

        selectedPhone = userPhone;

        // Sent before any view exists; the answer arrives later as an ApiEvent and is rendered by
        // handleFlowResponse.
        requestInvoice(userPhone);
    }

    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);

        phoneInput = (EditText) findViewById(R.id.data_purchase_input);
        iconButton = (PrintButton) findViewById(R.id.data_purchase_icon);
        gridView = (WBGridView) findViewById(R.id.data_purchase_gridview);
        listView = (WBListView) findViewById(R.id.data_purchase_listview);
        summaryText = (TextView) findViewById(R.id.data_purchase_textview);
        bottomView = findViewById(R.id.data_purchase_bottomview);
        phoneTypeText = (TextView) findViewById(R.id.data_purchase_phone_type);
        noDataText = (TextView) findViewById(R.id.data_purchase_nodata_tv);

        // plans is still null here, so this first adapter shows its two placeholder rows until a
        // group is chosen.
        listAdapter = new ListAdapter(this, plans, true);
        gridAdapter = new GridAdapter(this, groups);

        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);

        // The bottom bar opens the purchase history screen.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletDataPurchaseActivity.this, WalletDataPurchaseHistoryActivity.class);
                startActivity(intent);
            }
        });

        summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact picker only opens once READ_CONTACTS is granted through
                // PermissionHelper; its result comes back under request code 291.
                PermissionHelper.requestPermission(Manifest.permission.READ_CONTACTS, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent i = new Intent(WalletDataPurchaseActivity.this, AddByPhoneContact.class);
                        // Asks the picker for a single contact so one number is returned in the
                        // phone_num extra.
                        i.putExtra("single_select", true);
                        i.putExtra("yuanjiao.intent.action.contacts.TYPE", 3);
                        startActivityForResult(i, 291);
                    }
                });
            }
        });

        // Filled before the watcher is attached, so this initial text does not trigger a second
        // request on top of the one initData already sent.
        phoneInput.setText(userPhone);
        phoneInput.setSelection(phoneInput.getText().toString().length());
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed value of exactly 11 characters is treated as a number and
                // requested; any other length, including empty, grays the group grid and hides the
                // plan list instead.
                String phoneNum = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                    selectedPhone = phoneNum;
                    requestInvoice(phoneNum);
                }
                else {
                    // The watcher can fire before the adapter is assigned, hence the null check.
                    if (gridAdapter != null) {
                        gridAdapter.setEmptyMode(true);
                        hideListViews();
                    }
                }
            }
        });
    }

    /**
     * EventBus calls this method on the main thread for every posted ApiEvent; only the
     * flow-collections reply is handled here.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_FLOW_COLLECTIONS_API == event.getEventType()) {
            // On failure, groups already on screen stay visible but grayed with no plan list; if
            // none were shown yet, the no-data view appears. The event data, when present, is
            // shown as the error text.
            if (event.getResultCode() != 200) {
                if (groups != null && groups.size() > 0) {
                    gridAdapter.setEmptyMode(true);
                    hideListViews();
                }
                else {
                    showNoData();
                }
                showErrorToast((event.getData() != null ? (String) event.getData() : ""), "");

                return;
            }

            handleFlowResponse(event.getData());
        }
    }

    /**
     * Renders a successful reply: the optional "type" label, then the groups in "dataFlowList".
     * New groups replace the old ones and the first is selected. With none, previously shown
     * groups stay but are grayed, or the no-data view appears if there were none.
     */
    private void handleFlowResponse(final Object data) {
        if (null == data) {
            return;
        }

        // The event data for this API is expected to be a JSONObject; another type would fail this
        // cast.
        JSONObject jsonObj = (JSONObject)data;

        // The type label is also prefixed to the product name in startPayment, so hiding it here
        // leaves its previous text in place for that concatenation.
        String type = JsonUtils.optStringEmpty(jsonObj, "type");
        if (TextUtils.isEmpty(type)) {
            phoneTypeText.setVisibility(View.GONE);
        }
        else {
            phoneTypeText.setText(type);
            phoneTypeText.setVisibility(View.VISIBLE);
        }

        JSONArray jsonArray = JsonUtils.optJsonArrayNull(jsonObj, "dataFlowList");
        List<PlanGroup> tmpGroups = parseGroups(jsonArray);
        // showPlans reads groups.get(0), so it is only reached when the list has at least one
        // entry.
        if (tmpGroups != null && tmpGroups.size() > 0) {
            groups = parseGroups(jsonArray);
            showPlans();
            gridAdapter.setEmptyMode(false);
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.data_purchase_listview_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.data_purchase_textview_divider).setVisibility(View.VISIBLE);
        }
        else {
            // groups is non-null here because initData created it and showNoData only clears it.
            if (groups.size() > 0) {
                showPlans();
                gridAdapter.setEmptyMode(true);
                hideListViews();
            }
            else {
                showNoData();
            }
        }

    }

    /**
     * Builds the request parameter by passing decStr through CryptoUtils.rc4Crypt with the phone
     * number as key, Base64-encoding its bytes, and sending it with the current uid; the reply
     * comes back as a WB_GET_FLOW_COLLECTIONS_API event.
     */
    private void requestInvoice(String phoneNum) {
        String decStr = "";
        String userName = phoneNum;
        String key = userName;

        decStr = CryptoUtils.rc4Crypt(decStr, key);

        Timber.i("doRequestInvoice >>> phone = %s", userName);

        String flowParams = Base64.encodeToString(decStr.getBytes(), Base64.DEFAULT);
        AccountTradeApi.getFlowCollectionsApi(getMyUid(), flowParams);
    }

    /**
     * Shows errorStr when non-empty, otherwise defaultStr when non-empty; with both empty nothing
     * is shown.
     */
    private void showErrorToast(String errorStr, String defaultStr) {
        if (!TextUtils.isEmpty(errorStr)) {
            ToastUtils.showText(this, errorStr);
        }
        else {
            if (!TextUtils.isEmpty(defaultStr)) {
                ToastUtils.showText(this, defaultStr);
            }
        }
    }

    /**
     * Swaps in a fresh ListAdapter over the group's plans rather than updating the old one, and
     * shows the group name as the summary text.
     */
    private void showGroup(PlanGroup g) {
        if (g != null) {
            listAdapter = new ListAdapter(this, g.getPlans(), g.isDiscount());
            listView.setAdapter(listAdapter);
            summaryText.setText(g.getName() + "");
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the grid adapter over the current groups, which also resets its empty mode to
     * false, then selects and shows the first group; callers set empty mode afterwards. Requires a
     * non-empty groups list.
     */
    private void showPlans() {
        gridAdapter = new GridAdapter(this, groups);
        gridView.setAdapter(gridAdapter);
        // Selection is compared by identity in GridAdapter, so the same object instance from
        // groups must be passed.
        gridAdapter.setSelectedGroup(groups.get(0));
        showGroup(groups.get(0));

        noDataText.setVisibility(View.GONE);
    }

    private void showNoData() {
        // Clearing groups makes the next failed or empty reply take this branch again rather than
        // the grayed-grid branch.
        if (groups != null) {groups.clear();}

        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        noDataText.setVisibility(View.VISIBLE);
        phoneTypeText.setVisibility(View.GONE);
        summaryText.setText("");
        findViewById(R.id.data_purchase_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_listview_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_textview_divider).setVisibility(View.GONE);
    }

    /**
     * Keeps the group grid visible and hides only the plan list, its summary text and the two
     * dividers around them.
     */
    private void hideListViews() {
        listView.setVisibility(View.GONE);
        summaryText.setText("");
        findViewById(R.id.data_purchase_listview_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_textview_divider).setVisibility(View.GONE);
    }

    /** 跳转到支付页面 */
    private void startPayment(DataPlan plan) {
        // The plan's whole JSON object, not a single field, is passed on as the product code.
        String proCode = plan.getRawJson();
        String rechargePhone = selectedPhone;
        // Product name joins the type label, range and plan name with no separators, e.g. type
        // "A", range "B" and name "100M" give "AB100M".
        String proName = phoneTypeText.getText() + plan.getUseRange() + "" + plan.getName() + "";
        String price = "";

        WalletPaymentActivity.startPaymentFromContext(this, proCode, rechargePhone,
                proName, price);
    }

    /**
     * One purchasable plan parsed from an entry of a group's "include" array. Setters with empty
     * bodies accept fields that parsePlan reads but this class does not keep.
     */
    private class DataPlan {
        private String name;
        private String useRange;
        private String desc;
        private boolean discount;
        private double oldPrice;
        private double price;
        /**
         * Original JSON text of the plan, forwarded as the product code to the payment screen.
         */
        private String rawJson;

        public String getDesc() {
            return desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        // 不保存该值
        public void setCode(String code) {
        }

        // 不保存该值
        public void setDataFlowSize(String dataFlowSize) {
        }

        public void setUseRange(String useRange) {
            this.useRange = useRange;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        // 不保存该值
        public void setPlatform(String platform) {
        }

        // 不保存该值
        public void setProNumber(String proNumber) {
        }

        public String getRawJson() {
            return rawJson;
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public String getUseRange() {
            return useRange;
        }

        public boolean isDiscount() {
            return discount;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public double getPrice() {
            return price;
        }
    }

    /**
     * A named set of plans shown as one grid cell; discount controls the marker on that cell.
     */
    private class PlanGroup {
        private String name;
        private boolean discount;
        /**
         * Stays null until setPlans; ListAdapter treats null or empty as having no plans.
         */
        private List<DataPlan> plans = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        // 不保存该值
        public void setInclude(String include) {
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public boolean isDiscount() {
            return discount;
        }

        public void setPlans(List<DataPlan> plans) {
            this.plans = plans;
        }

        public List<DataPlan> getPlans() {
            return plans;
        }
    }

    /**
     * Reads name and the isDiscount flag (any non-zero integer counts as true), then parses the
     * "include" array into the group's plans; a missing array gives an empty plan list.
     */
    public PlanGroup parseGroup(JSONObject obj) {
        PlanGroup group = new PlanGroup();

        group.setName(JsonUtils.optStringEmpty(obj, "name"));
        group.setDiscount((JsonUtils.optIntZero(obj, "isDiscount") != 0) ? true : false);
        group.setInclude(JsonUtils.optStringEmpty(obj, "include"));

        JSONArray jsonArray = JsonUtils.optJsonArrayNull(obj, "include");
        List<DataPlan> plans = parsePlans(jsonArray);
        group.setPlans(plans);

        return group;
    }

    /**
     * Returns an empty list for a null array, otherwise one group per element in array order.
     */
    public List<PlanGroup> parseGroups(JSONArray jsonArray) {
        List<PlanGroup> list = new ArrayList<>();

        if (null == jsonArray) {
            return list;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = JsonUtils.optJsonObjectAt(jsonArray, i);
            PlanGroup group = parseGroup(jsonObj);
            list.add(group);
        }

        return  list;
    }

    /**
     * A null object yields a blank DataPlan whose prices keep their default 0.0 and whose raw JSON
     * stays null.
     */
    public DataPlan parsePlan(JSONObject obj) {
        if (null == obj) {
            return new DataPlan();
        }

        DataPlan plan = new DataPlan();
        plan.setCode(JsonUtils.optStringEmpty(obj, ""));
        plan.setName(JsonUtils.optStringEmpty(obj, "name"));
        plan.setDataFlowSize(JsonUtils.optStringEmpty(obj, "dataFlowSize"));
        plan.setUseRange(JsonUtils.optStringEmpty(obj, "useRange"));
        plan.setDesc(JsonUtils.optStringEmpty(obj, "desc"));
        // Any non-zero isDiscount value marks the plan as discounted, which shows the
        // struck-through old price.
        plan.setDiscount((JsonUtils.optIntZero(obj, "isDiscount") != 0) ? true : false);
        plan.setOldPrice(JsonUtils.optDoubleNaN(obj, "oldPrice"));
        plan.setPrice(JsonUtils.optDoubleNaN(obj, "price"));
        plan.setPlatform(JsonUtils.optStringEmpty(obj, "platform"));
        plan.setProNumber(JsonUtils.optStringEmpty(obj, "proNumber"));
        // Keeps the full JSON text so the payment screen receives every field, including those the
        // empty setters discard.
        plan.setRawJson(obj.toString());

        return plan;
    }

    /**
     * Returns an empty list for a null array, otherwise one plan per element in array order.
     */
    public List<DataPlan> parsePlans(JSONArray jsonArray) {
        List<DataPlan> list = new ArrayList<>();

        if (null == jsonArray) {
            return list;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = JsonUtils.optJsonObjectAt(jsonArray, i);
            DataPlan plan = parsePlan(jsonObj);
            list.add(plan);
        }

        return  list;
    }

    /**
     * Binds a group's plans to rows with price, optional struck-through original price,
     * description and a buy button.
     */
    private class ListAdapter extends BaseAdapter {
        private Context         context;
        private List<DataPlan>  plans;

        public ListAdapter(Context context, List<DataPlan> plans, boolean showTraffic) {
            this.context = context;
            this.plans = plans;
        }

        @Override
        public int getCount() {
            if (plans != null && plans.size() > 0) {
                return plans.size();
            }

            // With no plans two placeholder rows are reported; getItem returns null for them, so
            // getView leaves them unbound.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            if (plans != null && plans.size() > 0) {
                return plans.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder = null;
            View ret = null;

            if (convertView == null) {
                holder = new ListItemHolder();
                ret = LayoutInflater.from(context).inflate(R.layout.data_purchase_list_item, null);
                holder.buyButton = (TextView) ret.findViewById(R.id.data_list_item_btn);
                holder.priceText = (TextView) ret.findViewById(R.id.data_list_item_pricetv);
                holder.originalPriceText = (TextView) ret.findViewById(R.id.data_list_item_smallpricetv);
                holder.descText = (TextView) ret.findViewById(R.id.data_list_item_desctv);

                ret.setTag(holder);
            }
            else {
                holder = (ListItemHolder) convertView.getTag();
                ret = convertView;
            }

            // setFlags replaces all paint flags with strike-through plus anti-aliasing; it runs on
            // every bind so recycled rows keep the style.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);

            final DataPlan plan = (DataPlan) getItem(position);
            if (plan != null) {
                // BigDecimal(double) needs a finite value. The price is then truncated to two
                // decimals, e.g. 12.345 shows as "12.34" and 10.5 as "10.50".
                BigDecimal price = new BigDecimal(plan.getPrice());
                price = price.setScale(2, BigDecimal.ROUND_DOWN);
                holder.priceText.setText(price.toString() + "");
                // The old price is only shown for discounted plans; the GONE branch matters
                // because rows are recycled.
                if (plan.isDiscount()) {
                    BigDecimal originalPrice = new BigDecimal(plan.getOldPrice());
                    originalPrice = originalPrice.setScale(2, BigDecimal.ROUND_DOWN);
                    holder.originalPriceText.setText(originalPrice.toString() + "");
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                }
                else {
                    holder.originalPriceText.setVisibility(View.GONE);
                }

                holder.descText.setText(plan.getDesc());
                if (!TextUtils.isEmpty(plan.getDesc())) {
                    holder.descText.setVisibility(View.VISIBLE);
                }
                else {
                    holder.descText.setVisibility(View.GONE);
                }

                // A new listener is set on each bind so a recycled row's button buys the plan now
                // bound to it.
                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPayment(plan);
                    }
                });
            }

            return ret;
        }

        class ListItemHolder {
            TextView priceText;
            TextView originalPriceText;
            TextView descText;
            TextView buyButton;
        }
    }

    /**
     * Shows one selectable cell per plan group, or six placeholder cells when there are none;
     * empty mode draws every cell grayed with no check mark.
     */
    private class GridAdapter extends BaseAdapter {
        private Context context;
        private List<PlanGroup>  groups;
        private PlanGroup selectedGroup = null;
        /**
         * When true, cells are grayed and no selection is drawn, used while the entered number is
         * incomplete or the last request failed.
         */
        private boolean emptyMode = false;

        public GridAdapter(Context context, List<PlanGroup> groups) {
            this.context = context;
            this.groups = groups;
        }

        public void setSelectedGroup(PlanGroup g) {
            this.selectedGroup = g;
        }

        /**
         * Redraws right away so the gray or normal styling takes effect without a new data set.
         */
        public void setEmptyMode(boolean bEmpty) {
            this.emptyMode = bEmpty;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (groups != null && groups.size() > 0) {
                return groups.size();
            }

            // Six placeholder cells fill the grid while no groups are loaded; getItem returns null
            // for them, so they are left unbound.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            if (groups != null && groups.size() > 0) {
                return groups.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = null;
            View ret = null;

            if (convertView == null) {
                holder = new GridItemHolder();
                ret = LayoutInflater.from(context).inflate(R.layout.data_purchase_grid_item, null);
                holder.label = (TextView) ret.findViewById(R.id.data_grid_item_textview);
                holder.leftMarker = ret.findViewById(R.id.data_grid_item_leftview);
                holder.checkMark = ret.findViewById(R.id.data_grid_item_okview);
                holder.rootLayout = ret.findViewById(R.id.data_grid_item_root);
                holder.leftTriangle = (RoundCornerTriangleView) ret.findViewById(R.id.data_grid_item_left_tri);
                holder.checkTriangle = (RoundCornerTriangleView) ret.findViewById(R.id.data_grid_item_ok_tri);

                ret.setTag(holder);
            }
            else {
                holder = (GridItemHolder) convertView.getTag();
                ret = convertView;
            }

            final PlanGroup planGroup = (PlanGroup) getItem(position);
            if (planGroup != null) {
                holder.label.setText(planGroup.getName());

                // The GONE branch is needed because cells are recycled and may still show a
                // previous group's marker.
                if (planGroup.isDiscount()) {
                    holder.leftMarker.setVisibility(View.VISIBLE);
                }
                else {
                    holder.leftMarker.setVisibility(View.GONE);
                }

                if (emptyMode) {
                    holder.checkMark.setVisibility(View.GONE);
                    // Background resources must be shape drawables, so getBackground() returns a
                    // GradientDrawable; another drawable type would fail the cast.
                    holder.rootLayout.setBackgroundResource(R.drawable.gray_rectangle_with_stroke);
                    ((GradientDrawable) holder.rootLayout.getBackground()).setColor(context.getResources().getColor(R.color.app_msg_bg_color));
                    holder.leftTriangle.setBGColor(context.getResources().getColor(R.color.lightest_gray_text_color));
                    holder.checkTriangle.setBGColor(context.getResources().getColor(R.color.lightest_gray_text_color));
                    holder.label.setTextColor(context.getResources().getColor(R.color.light_text_color));
                }
                else {
                    // Identity comparison: the selected group is the exact instance set through
                    // setSelectedGroup or a click.
                    if (selectedGroup == planGroup) {
                        holder.checkMark.setVisibility(View.VISIBLE);
                        // The selected cell gets a 1.5dp stroke in the current skin color from
                        // SkinUtil.
                        holder.rootLayout.setBackgroundResource(R.drawable.thick_stroke_rectangle_bg);
                        ((GradientDrawable) holder.rootLayout.getBackground()).setStroke(DensityUtil.dip2px(1.5f, WalletDataPurchaseActivity.this), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                    }
                    else {
                        holder.checkMark.setVisibility(View.GONE);
                        holder.rootLayout.setBackgroundResource(R.drawable.gray_rectangle_with_stroke);
                        ((GradientDrawable) holder.rootLayout.getBackground()).setColor(context.getResources().getColor(R.color.white));
                    }

                    // Triangles and label use the skin and highlight colors in normal mode,
                    // undoing the gray applied in empty mode to a recycled cell.
                    holder.leftTriangle.setBGColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                    holder.checkTriangle.setBGColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                    holder.label.setTextColor(context.getResources().getColor(R.color.hight_text_color));
                }



                // Clicking another group selects it, swaps the plan list and redraws the grid;
                // clicking the already selected group does nothing. The listener stays active in
                // empty mode.
                ret.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedGroup != planGroup) {
                            selectedGroup = planGroup;
                            showGroup(planGroup);
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            return ret;
        }

        class GridItemHolder {
            RoundCornerTriangleView checkTriangle;
            RoundCornerTriangleView leftTriangle;
            View checkMark;
            View leftMarker;
            View rootLayout;
            TextView label;
        }
    }
}
