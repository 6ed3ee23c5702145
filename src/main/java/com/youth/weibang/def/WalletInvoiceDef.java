/*
 * Stores invoice records in wallet_invoice_list, keyed by order id. saveInvoiceOfOrder turns the
 * invoice_info object of a server order into a row and writes it under that object's order_id. It
 * then hands each entry of the orders array to TradeListDef. getDbWalletInvoiceDefByOrderID reads
 * a row back by the same key. The DbHelper wrappers print and swallow failures, except update,
 * which lets them through.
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

@Table(name = "wallet_invoice_list")
public class WalletInvoiceDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String address = "";
    private String addressee = "";
    private String applyName = "";
    private String applyUserName = "";
    /**
     * Taken from create_time as a long, 0 when the reader gives its default.
     */
    private long createTime = 0;
    private String invoiceContent = "";
    private String invoiceId = "";
    private String invoiceTitle = "";
    /**
     * money is a double, while orderTotalPrice is kept as the server's string; the two are neither
     * compared nor converted here.
     */
    private double money = 0;
    private String orderId = "";
    private String orderTotalPrice = "";
    private String phone = "";
    private String postageDesc = "";

    public WalletInvoiceDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(WalletInvoiceDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list rather than null when DbHelper fails or finds nothing, so
     * getDbWalletInvoiceDefByOrderID can call size() directly.
     */
    public static List<WalletInvoiceDef> findAllByWhere(String where) {
        List<WalletInvoiceDef> list = null;
        try {
            list = DbHelper.findByWhere(WalletInvoiceDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<WalletInvoiceDef>();
    }

    /**
     * Returns null on failure, so callers must check the result before use.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, WalletInvoiceDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(WalletInvoiceDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, WalletInvoiceDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, WalletInvoiceDef.class);
    }

    /**
     * Stores the invoice of an invoice order (its "invoice_info") under the order id, with the
     * top-ups it covers; an order without one stores nothing.
     */
    public static void saveInvoiceOfOrder(JSONObject order) {
        // When this comes back null, the call ends before anything is written, and that includes
        // the covered trades.
        JSONObject item = JsonUtils.optJsonObjectNull(order, "invoice_info");
        if (null == item) {
            return;
        }
        // A fresh object: id is never set and stays 0, and any field not filled below keeps its
        // default.
        WalletInvoiceDef def = new WalletInvoiceDef();
        // String fields are read with optStringEmpty, money with optDouble defaulting to 0, and
        // create_time with optLongZero.
        def.setInvoiceId(JsonUtils.optStringEmpty(item, "invoice_id"));
        def.setOrderId(JsonUtils.optStringEmpty(item, "order_id"));
        def.setInvoiceTitle(JsonUtils.optStringEmpty(item, "invoice_title"));
        def.setInvoiceContent(JsonUtils.optStringEmpty(item, "invoice_content"));
        def.setAddress(JsonUtils.optStringEmpty(item, "address"));
        def.setAddressee(JsonUtils.optStringEmpty(item, "addressee"));
        def.setPhone(JsonUtils.optStringEmpty(item, "phone"));
        def.setMoney(JsonUtils.optDouble(item, "money", 0));
        def.setOrderTotalPrice(JsonUtils.optStringEmpty(item, "order_total_price"));
        def.setPostageDesc(JsonUtils.optStringEmpty(item, "postage_desc"));
        def.setApplyName(JsonUtils.optStringEmpty(item, "apply_name"));
        def.setApplyUserName(JsonUtils.optStringEmpty(item, "apply_user_name"));
        def.setCreateTime(JsonUtils.optLongZero(item, "create_time"));
        // The key is the order_id inside invoice_info, not one read from the outer order. The
        // invoice row is written before any covered trade.
        saveSafelyByWhere(def, "orderId = " + DefSql.quote(def.getOrderId()));
        // Each parsed entry goes through TradeListDef's one-argument saveSafelyByWhere, so that
        // class decides its key. A failure there does not undo the invoice row written above.
        for (TradeListDef covered : TradeListDef.parseArray(JsonUtils.optJsonArrayNull(item, "orders"))) {
            TradeListDef.saveSafelyByWhere(covered);
        }
    }

    /**
     * Returns null when no row matches, unlike WBCommonDef.getWBCommonDef, which returns a
     * default. LIMIT 1 is appended after the condition, giving orderId = <quoted id> LIMIT 1.
     */
    public static WalletInvoiceDef getDbWalletInvoiceDefByOrderID(String orderId) {
        List<WalletInvoiceDef> list = findAllByWhere("orderId = " + DefSql.quote(orderId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostageDesc() {
        return postageDesc;
    }

    public void setPostageDesc(String postageDesc) {
        this.postageDesc = postageDesc;
    }

}
