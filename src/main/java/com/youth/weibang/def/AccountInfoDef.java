/*
 * Maps one account row, keyed by owner id and account type, between the server's JSON and the
 * local account_info_list table. parseObject builds an instance from JSON. saveSafelyByWhere
 * writes an instance over the row a where clause matches. getDbAccountInfoDef reads one row back,
 * building that clause from newContentValues and getWhereSQL. The database helpers catch and print
 * their exceptions instead of throwing, except update.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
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

@Table(name = "account_info_list")
public class AccountInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * The balance is held twice: as the server's text here and as a number in
     * accountBalanceDouble. The two are read from separate JSON keys, and nothing in this class
     * keeps them in step.
     */
    private String accountBalance = "";
    private double accountBalanceDouble = 0;
    private String accountId = "";
    private int accountType = 0;
    private boolean checked = false;
    private String contributionBalance = "";
    private String relationId = "";
    private String totalAsset = "";

    public AccountInfoDef() {
    }

    /**
     * Returns null for null input; otherwise reads each field from its snake_case key through
     * JsonUtils.
     */
    public static AccountInfoDef parseObject(JSONObject jsonData) {
        if (null == jsonData) {
            return null;
        }
        AccountInfoDef def = new AccountInfoDef();
        def.setAccountBalance(JsonUtils.optStringEmpty(jsonData, "account_balance"));
        def.setAccountBalanceDouble(JsonUtils.optDouble(jsonData, "account_balance_double", 0));
        def.setAccountId(JsonUtils.optStringEmpty(jsonData, "account_id"));
        def.setAccountType(JsonUtils.optIntZero(jsonData, "account_type"));
        // checked arrives as an int, and any non-zero value, such as 1 or 2, becomes true.
        def.setChecked(JsonUtils.optIntZero(jsonData, "checked") != 0);
        def.setContributionBalance(JsonUtils.optStringEmpty(jsonData, "contribution_balance"));
        def.setRelationId(JsonUtils.optStringEmpty(jsonData, "relation_id"));
        def.setTotalAsset(JsonUtils.optStringEmpty(jsonData, "total_asset"));
        return def;
    }

    /**
     * Delegates to DbHelper.replaceByWhere for this class. A failure is printed and dropped, so
     * the caller gets no sign that nothing was written.
     */
    public static void saveSafelyByWhere(AccountInfoDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, AccountInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(AccountInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a query that throws or yields null gives a new empty list. An empty
     * result can therefore mean either no rows or a failed query.
     */
    public static List<AccountInfoDef> findAllByWhere(String where) {
        List<AccountInfoDef> list = null;
        try {
            list = DbHelper.findByWhere(AccountInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<AccountInfoDef>();
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, AccountInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void update(String sql) {
        // Runs the statement through DbHelper.updateByKeyAuto. Unlike the helpers above, any
        // exception reaches the caller.
        DbHelper.updateByKeyAuto(sql, AccountInfoDef.class);
    }

    /** The key of an account row: its owner (user, group or org id) and account type. */
    public static ContentValues newContentValues(String relationId, int accountType) {
        ContentValues values = new ContentValues();
        values.put("relationId", relationId);
        values.put("accountType", accountType);
        return values;
    }

    public static String getWhereSQL(ContentValues values) {
        return DefSql.getWhereSQL(values);
    }

    public static AccountInfoDef getDbAccountInfoDef(String relationId, int accountType) {
        // LIMIT 1 is appended to the clause built from the key, so at most one row is read. If
        // several rows match, the database decides which one comes first.
        List<AccountInfoDef> list = findAllByWhere(getWhereSQL(newContentValues(relationId, accountType)) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static AccountInfoDef getDbAccountInfoDef(String relationId, AccountType accountType) {
        // A null type is looked up as NONE, value 0.
        return getDbAccountInfoDef(relationId, accountType != null ? accountType.getValue() : AccountType.NONE.getValue());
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

    public double getAccountBalanceDouble() {
        return accountBalanceDouble;
    }

    public void setAccountBalanceDouble(double accountBalanceDouble) {
        this.accountBalanceDouble = accountBalanceDouble;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContributionBalance() {
        return contributionBalance;
    }

    public void setContributionBalance(String contributionBalance) {
        this.contributionBalance = contributionBalance;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    /**
     * Account kinds as stored in the int accountType field. The int values, not the ordinals, are
     * what the field and the key queries hold.
     */
    public enum AccountType {
        NONE(0),
        ORG(1),
        GROUP(2),
        USER(3);

        private int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static AccountType getType(int value) {
            // Scans all four constants in order; for example, 2 gives GROUP and 7 gives NONE.
            for (AccountType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

}
