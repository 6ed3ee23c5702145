package com.youth.weibang.def;

import android.text.TextUtils;
import android.widget.EditText;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.math.BigDecimal;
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
    private String accountBalance = "";
    private BigDecimal accountBalanceDouble;
    private String accountId = "";
    private int accountType = 0;
    private boolean checked = false;
    private String contributionBalance = "";
    private String relationId = "";
    private EditText totalAsset;

    public AccountInfoDef() {
    }

    public static AccountInfoDef getDbAccountInfoDef(String optId, AccountType accountType) {
        return null;
    }

    public static AccountInfoDef getDbAccountInfoDef(String opt_id, int type) {
        return null;
    }

    public static String getWhereSQL(AccountInfoDef def) {
        return "";
    }

    public static AccountInfoDef newContentValues(String arg0, int arg1) {
        AccountInfoDef def = new AccountInfoDef();
        return def;
    }

    public static AccountInfoDef parseObject(JSONObject jsonData) {
        if (null == jsonData) {
            return null;
        }
        AccountInfoDef def = new AccountInfoDef();
        def.setAccountBalance(JsonUtils.optStringEmpty(jsonData, "account_balance"));
        def.setAccountId(JsonUtils.optStringEmpty(jsonData, "account_id"));
        def.setAccountType(JsonUtils.optIntZero(jsonData, "account_type"));
        def.setChecked(JsonUtils.optIntZero(jsonData, "checked") != 0);
        def.setContributionBalance(JsonUtils.optStringEmpty(jsonData, "contribution_balance"));
        def.setRelationId(JsonUtils.optStringEmpty(jsonData, "relation_id"));
        return def;
    }

    public static void saveSafelyByWhere(AccountInfoDef def, String accountWhere) {
        try {
            DbHelper.replaceByWhere(def, accountWhere, AccountInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public BigDecimal getAccountBalanceDouble() {
        return accountBalanceDouble;
    }

    public void setAccountBalanceDouble(BigDecimal accountBalanceDouble) {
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

    public EditText getTotalAsset() {
        return totalAsset;
    }

    public void setTotalAsset(EditText totalAsset) {
        this.totalAsset = totalAsset;
    }

    public enum AccountType {
        ORG(0),
        GROUP(1),
        USER(2),
        NONE(3);

        private int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static AccountType getType(int value) {
            for (AccountType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

}
