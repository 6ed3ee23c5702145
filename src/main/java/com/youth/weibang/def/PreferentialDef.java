/*
 * Stores preferential records in table preferential_list, each tied to an account by relationId
 * and an int accountType, with a cause, description, creation time and expiration time. Server
 * arrays become defs through parseArray and parseObject. insertDef adds one row at a time, and
 * deleteDefs clears an account's rows. listDefs reads an account's rows, mapping the AccountType
 * enum to its ordinal, so the stored int and the enum order must agree.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.AccountInfoDef.AccountType;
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

@Table(name = "preferential_list")
public class PreferentialDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Compared against AccountType.ordinal() in listDefs, so reordering that enum's constants
     * would stop stored rows from matching.
     */
    private int accountType = 0;
    private String cause = "";
    private long createTime = 0;
    private String desc = "";
    private long expirationTime = 0;
    private String relationId = "";

    public PreferentialDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(PreferentialDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<PreferentialDef> findAllByWhere(String where) {
        List<PreferentialDef> list = null;
        try {
            list = DbHelper.findByWhere(PreferentialDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PreferentialDef>();
    }

    public static List<PreferentialDef> parseArray(JSONArray array) {
        List<PreferentialDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and parseObject then
            // returns null, so such entries are skipped rather than stored as empty defs. For
            // example, [{...}, 5, {...}] yields two defs.
            PreferentialDef def = parseObject(array.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static PreferentialDef parseObject(JSONObject optJsonObjectNull) {
        if (null == optJsonObjectNull) {
            return null;
        }
        // The row id is not read from JSON and stays 0.
        PreferentialDef def = new PreferentialDef();
        def.setAccountType(JsonUtils.optIntZero(optJsonObjectNull, "account_type"));
        def.setCause(JsonUtils.optStringEmpty(optJsonObjectNull, "cause"));
        def.setCreateTime(JsonUtils.optLongZero(optJsonObjectNull, "create_time"));
        def.setDesc(JsonUtils.optStringEmpty(optJsonObjectNull, "desc"));
        def.setExpirationTime(JsonUtils.optLongZero(optJsonObjectNull, "expiration_time"));
        def.setRelationId(JsonUtils.optStringEmpty(optJsonObjectNull, "relation_id"));
        return def;
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, PreferentialDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query gives null rather than a model.
            return null;
        }
    }

    public static void saveSafelyByWhere(PreferentialDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, PreferentialDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // Exceptions from this call are not caught here.
        DbHelper.updateByKeyAuto(sql, PreferentialDef.class);
    }

    public static void deleteDefs(String relationId, int accountType) {
        // Takes the account type as a raw int, so callers must pass the same ordinal listDefs uses
        // to remove the rows it returns.
        deleteByWhere("relationId = " + DefSql.quote(relationId) + " AND accountType = " + accountType);
    }

    public static void insertDef(PreferentialDef def) {
        if (null == def) {
            return;
        }
        // Writes with saveObject instead of the where-keyed replace used elsewhere, and nothing
        // here removes earlier rows for the same account; deleteDefs is what clears them.
        DbHelper.saveObject(def);
    }

    /** The account's stored preferentials, newest first. */
    public static List<PreferentialDef> listDefs(String relationId, AccountInfoDef.AccountType accountType) {
        // A null accountType is matched as 0, the same value as the enum's first constant.
        return findAllByWhere("relationId = " + DefSql.quote(relationId) + " AND accountType = " + (accountType != null ? accountType.ordinal() : 0)
                + " ORDER BY createTime DESC");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

}
