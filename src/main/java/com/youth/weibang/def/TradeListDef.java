/*
 * Maps one trade or payment record between a server JSON object, a Java bean and a row of the
 * trade_list table. Server data enters through parseArray or parseObject, which copy each
 * snake_case key into its camelCase field through the setters. The beans are stored with save or
 * saveSafelyByWhere, which hand DbHelper.replaceByWhere a where clause matching the orderId. Reads
 * go back through findAllByWhere and its invoiceId variant. The nested enums pair constant names
 * with int values, and TradeType can map an int back to its constant.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

@Table(name = "trade_list")
public class TradeListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row key; parseObject leaves it at 0.
     */
    private int id = 0;
    /**
     * Balances and money stay as the server's text rather than numbers, so nothing here parses or
     * rounds them.
     */
    private String accountBalance = "";
    private int accountType = 0;
    private String alipaySign = "";
    private String contributionBalance = "";
    private String contributionPaymentName = "";
    private long createTime = 0;
    private String mobile = "";
    private String money = "";
    private String orderDesc = "";
    private String orderId = "";
    private String orderName = "";
    private String orderStatusDesc = "";
    private int orderType = 0;
    private int paymentMode = 0;
    private String paymentPlatformOrderId = "";
    /**
     * Public, and never filled by parseObject; callers set it themselves.
     */
    public PreferentialDef preferentialDef;
    private String relationId = "";
    private String remarks = "";
    private String shareMediaBalance = "";
    private String shareMediaTitle = "";
    private int tradeType = 0;
    private int transferType = 0;
    /**
     * Filled from invoice_id and matched by getDbTradeListByInvoiceId.
     */
    private String invoiceId = "";

    public TradeListDef() {
    }

    /**
     * Never returns null: a query that throws prints its trace and, like a null result, yields an
     * empty list, so callers cannot tell a failure from no rows.
     */
    public static List<TradeListDef> findAllByWhere(String where) {
        List<TradeListDef> list = null;
        try {
            list = DbHelper.findByWhere(TradeListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TradeListDef>();
    }

    /**
     * Selects every stored trade whose invoiceId equals the argument as quoted by DefSql.quote; no
     * match or a failure gives an empty list.
     */
    public static List<TradeListDef> getDbTradeListByInvoiceId(String invoiceId) {
        return findAllByWhere("invoiceId = " + DefSql.quote(invoiceId));
    }

    /**
     * A null array gives an empty list. An entry that is not a JSON object makes optJSONObject
     * return null, parseObject then returns null and the entry is skipped, so [{...}, 5, {...}]
     * yields two beans.
     */
    public static List<TradeListDef> parseArray(JSONArray array) {
        List<TradeListDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            TradeListDef def = parseObject(array.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Returns null only for null input; otherwise every mapped key is copied, while id and
     * preferentialDef keep their defaults.
     */
    public static TradeListDef parseObject(JSONObject jsonData) {
        if (null == jsonData) {
            return null;
        }
        TradeListDef def = new TradeListDef();
        def.setAccountBalance(JsonUtils.optStringEmpty(jsonData, "account_balance"));
        def.setAccountType(JsonUtils.optIntZero(jsonData, "account_type"));
        def.setAlipaySign(JsonUtils.optStringEmpty(jsonData, "alipay_sign"));
        def.setContributionBalance(JsonUtils.optStringEmpty(jsonData, "contribution_balance"));
        def.setContributionPaymentName(JsonUtils.optStringEmpty(jsonData, "contribution_payment_name"));
        def.setCreateTime(JsonUtils.optLongZero(jsonData, "create_time"));
        def.setMobile(JsonUtils.optStringEmpty(jsonData, "mobile"));
        def.setMoney(JsonUtils.optStringEmpty(jsonData, "money"));
        def.setOrderDesc(JsonUtils.optStringEmpty(jsonData, "order_desc"));
        def.setOrderId(JsonUtils.optStringEmpty(jsonData, "order_id"));
        def.setOrderName(JsonUtils.optStringEmpty(jsonData, "order_name"));
        def.setOrderStatusDesc(JsonUtils.optStringEmpty(jsonData, "order_status_desc"));
        def.setOrderType(JsonUtils.optIntZero(jsonData, "order_type"));
        def.setPaymentMode(JsonUtils.optIntZero(jsonData, "payment_mode"));
        def.setPaymentPlatformOrderId(JsonUtils.optStringEmpty(jsonData, "payment_platform_order_id"));
        def.setRelationId(JsonUtils.optStringEmpty(jsonData, "relation_id"));
        def.setRemarks(JsonUtils.optStringEmpty(jsonData, "remarks"));
        def.setShareMediaBalance(JsonUtils.optStringEmpty(jsonData, "share_media_balance"));
        def.setShareMediaTitle(JsonUtils.optStringEmpty(jsonData, "share_media_title"));
        def.setTradeType(JsonUtils.optIntZero(jsonData, "trade_type"));
        def.setTransferType(JsonUtils.optIntZero(jsonData, "transfer_type"));
        def.setInvoiceId(JsonUtils.optStringEmpty(jsonData, "invoice_id"));
        return def;
    }

    /**
     * Single quotes in orderId are doubled, the SQL string-literal rule: an orderId of a'b gives
     * orderId = 'a''b'. String.valueOf turns a null orderId into the text null instead of
     * throwing.
     */
    public static void save(TradeListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "orderId = '" + String.valueOf(def.getOrderId()).replace("'", "''") + "'");
    }

    /**
     * Passes both arguments straight to DbHelper.updateWhere; there is no try/catch here, so any
     * exception it throws reaches the caller.
     */
    public static void update(TradeListDef def, String replace) {
        DbHelper.updateWhere(def, replace);
    }

    /**
     * Errors are printed and swallowed, so the caller gets no sign that the delete failed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TradeListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a full SQL statement and returns DbHelper's DbModel, or null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TradeListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The where clause picks the row that def takes the place of; any exception is printed and
     * dropped rather than thrown.
     */
    public static void saveSafelyByWhere(TradeListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TradeListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a full SQL statement to DbHelper.updateByKeyAuto with no catch, so failures propagate.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TradeListDef.class);
    }

    /** Keeps one row per order. */
    public static void saveSafelyByWhere(TradeListDef def) {
        if (null == def) {
            return;
        }
        // Matches on orderId like save, but quotes through DefSql.quote instead of doubling quotes
        // inline.
        saveSafelyByWhere(def, "orderId = " + DefSql.quote(def.getOrderId()));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAlipaySign() {
        return alipaySign;
    }

    public void setAlipaySign(String alipaySign) {
        this.alipaySign = alipaySign;
    }

    public String getContributionBalance() {
        return contributionBalance;
    }

    public void setContributionBalance(String contributionBalance) {
        this.contributionBalance = contributionBalance;
    }

    public String getContributionPaymentName() {
        return contributionPaymentName;
    }

    public void setContributionPaymentName(String contributionPaymentName) {
        this.contributionPaymentName = contributionPaymentName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentPlatformOrderId() {
        return paymentPlatformOrderId;
    }

    public void setPaymentPlatformOrderId(String paymentPlatformOrderId) {
        this.paymentPlatformOrderId = paymentPlatformOrderId;
    }

    public PreferentialDef getPreferentialDef() {
        return preferentialDef;
    }

    public void setPreferentialDef(PreferentialDef preferentialDef) {
        this.preferentialDef = preferentialDef;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getShareMediaBalance() {
        return shareMediaBalance;
    }

    public void setShareMediaBalance(String shareMediaBalance) {
        this.shareMediaBalance = shareMediaBalance;
    }

    public String getShareMediaTitle() {
        return shareMediaTitle;
    }

    public void setShareMediaTitle(String shareMediaTitle) {
        this.shareMediaTitle = shareMediaTitle;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Only one status is named: PAYMENT_SUCCEED with value 0.
     */
    public enum OrderStatus {
        PAYMENT_SUCCEED(0);

        private int value;

        OrderStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Each value here equals the constant's ordinal, 0 to 2.
     */
    public enum OrderType {
        WB_CHARGE(0),
        WB_DEDUCT(1),
        WB_TRANSFER(2);

        private int value;

        OrderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Values 0 to 2 follow declaration order.
     */
    public enum PaymentMode {
        ALIPAY(0),
        WXPAY(1),
        YUANJIAO(2);

        private int value;

        PaymentMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Values 0 to 6 follow declaration order; getType below is the only reverse lookup among these
     * enums.
     */
    public enum TradeType {
        FLOWER_BUY(0),
        REQUEST_BILL(1),
        CONTRIBUTION(2),
        CONTRIBUTION_WITHDRAW(3),
        TRAFFIC_BUY(4),
        PRODUCT_BUY(5),
        TRANSFER(6);

        private int value;

        TradeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; FLOWER_BUY when none has it. */
        public static TradeType getType(int value) {
            // Linear scan over values(): getType(4) returns TRAFFIC_BUY after five comparisons.
            for (TradeType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return FLOWER_BUY;
        }

    }

    /**
     * Codes 0 to 3 are the _IN constants and 4 to 7 the _OUT constants in the same order, so each
     * out code is its in code plus 4, as O2P_IN 1 and O2P_OUT 5.
     */
    public enum TransferType {
        O2O_IN(0),
        O2P_IN(1),
        P2O_IN(2),
        P2P_IN(3),
        O2O_OUT(4),
        O2P_OUT(5),
        P2O_OUT(6),
        P2P_OUT(7);

        private int value;

        TransferType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
