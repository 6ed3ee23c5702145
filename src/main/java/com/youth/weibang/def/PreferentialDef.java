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
    private int accountType = 0;
    private String cause = "";
    private long createTime = 0;
    private String desc = "";
    private long expirationTime = 0;
    private String relationId = "";

    public PreferentialDef() {
    }

    public static void deleteDefs(String relationId, AccountType accountType) {

    }

    public static void deleteDefs(String relationId, int ordinal) {

    }

    public static void insertDef(PreferentialDef def) {

    }

    public static List<PreferentialDef> listDefs(String optId, AccountType accountType) {
        return new ArrayList<>();
    }

    public static List<PreferentialDef> parseArray(JSONArray preferentials) {
        List<PreferentialDef> list = new ArrayList<>();
        if (null == preferentials) {
            return list;
        }
        for (int i = 0; i < preferentials.length(); i++) {
            PreferentialDef def = parseObject(preferentials.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static PreferentialDef parseObject(JSONObject current_preferential) {
        if (null == current_preferential) {
            return null;
        }
        PreferentialDef def = new PreferentialDef();
        def.setAccountType(JsonUtils.optIntZero(current_preferential, "account_type"));
        def.setCause(JsonUtils.optStringEmpty(current_preferential, "cause"));
        def.setCreateTime(JsonUtils.optLongZero(current_preferential, "create_time"));
        def.setDesc(JsonUtils.optStringEmpty(current_preferential, "desc"));
        def.setExpirationTime(JsonUtils.optLongZero(current_preferential, "expiration_time"));
        def.setRelationId(JsonUtils.optStringEmpty(current_preferential, "relation_id"));
        return def;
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
