/*
 * Holds a user's additional profile as one row per uid in user_additional_list. Server objects
 * come in through parseObject, optionally stamped with a uid, and are stored with save, keyed on
 * uid; getDbUserAdditionalDef reads the row back or gives an empty bean. update(uid, values)
 * changes single columns: each key is mapped to a declared field name, keys with no such field are
 * dropped, and the uid is added under w_uid before DefSql.getUpdateSQL builds the statement.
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

/**
 * Fields other than serialVersionUID map to columns of user_additional_list.
 */
@Table(name = "user_additional_list")
public class UserAdditionalDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String administration = "";
    private String blueRibbon = "";
    private String branchOfWork = "";
    private String customAttribute = "";
    private long dateOfBirth = 0;
    private String fullName = "";
    private int maritalStatus = 0;
    /**
     * The field name matters: update(uid, values) maps whether_elsewhere_commuting to it through
     * toCamel, though its accessors are named getMultiCommuting and setMultiCommuting.
     */
    private int whetherElsewhereCommuting = 0;
    private String politicalStatus = "";
    private String speciality = "";
    private String uid = "";

    public UserAdditionalDef() {
    }

    /**
     * Single quotes in uid are doubled for the SQL literal: a'b gives uid = 'a''b'; a null uid
     * becomes the text null.
     */
    public static void save(UserAdditionalDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserAdditionalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; a thrown query or a null result gives an empty list.
     */
    public static List<UserAdditionalDef> findAllByWhere(String where) {
        List<UserAdditionalDef> list = null;
        try {
            list = DbHelper.findByWhere(UserAdditionalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<UserAdditionalDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, UserAdditionalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only for null input. branch_of_work, date_of_birth and
     * whether_elsewhere_commuting go through setters named differently from their fields.
     */
    public static UserAdditionalDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        UserAdditionalDef def = new UserAdditionalDef();
        def.setAdministration(JsonUtils.optStringEmpty(obj, "administration"));
        def.setBlueRibbon(JsonUtils.optStringEmpty(obj, "blue_ribbon"));
        def.setBranchWork(JsonUtils.optStringEmpty(obj, "branch_of_work"));
        def.setCustomAttribute(JsonUtils.optStringEmpty(obj, "custom_attribute"));
        def.setDateBirth(JsonUtils.optLongZero(obj, "date_of_birth"));
        def.setFullName(JsonUtils.optStringEmpty(obj, "full_name"));
        def.setMaritalStatus(JsonUtils.optIntZero(obj, "marital_status"));
        def.setMultiCommuting(JsonUtils.optIntZero(obj, "whether_elsewhere_commuting"));
        def.setPoliticalStatus(JsonUtils.optStringEmpty(obj, "political_status"));
        def.setSpeciality(JsonUtils.optStringEmpty(obj, "speciality"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        return def;
    }

    public static void saveSafelyByWhere(UserAdditionalDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, UserAdditionalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, UserAdditionalDef.class);
    }

    /**
     * LIMIT 1 is appended after the where clause so at most one row comes back; with none, or on
     * failure, a new bean with default values is returned, so a missing user reads as an empty
     * profile.
     */
    public static UserAdditionalDef getDbUserAdditionalDef(String uid) {
        List<UserAdditionalDef> list = findAllByWhere("uid = " + DefSql.quote(uid) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : new UserAdditionalDef();
    }

    /** The user's additional info; the custom attributes come from "custom_attribute". */
    public static UserAdditionalDef parseObject(String uid, JSONObject obj) {
        // A null obj returns null here, so obj is non-null further down.
        UserAdditionalDef def = parseObject(obj);
        if (null == def) {
            return null;
        }
        // The uid argument overrides any uid in the object.
        def.setUid(uid);
        String custom = JsonUtils.optStringEmpty(obj, "custom_attribute");
        if (!TextUtils.isEmpty(custom)) {
            def.setCustomAttribute(custom);
        }
        return def;
    }

    /** Writes values (snake_case keys as the server sends them, or column names) to the user's row. */
    public static void update(String uid, ContentValues values) {
        // Null or empty values do nothing, so no UPDATE carrying only the uid is issued.
        if (null == values || values.size() == 0) {
            return;
        }
        ContentValues v = new ContentValues();
        for (String key : values.keySet()) {
            // A key with an underscore is taken as a server name and camel-cased, full_name
            // becoming fullName; a key without one is used as given, so fullName works too.
            String column = key.contains("_") ? toCamel(key) : key;
            if (!isColumn(column)) {
                // the screens hand on their input's own keys (such as "string") beside the attribute
                Timber.d("update >>> no column for %s", key);
                continue;
            }
            Object value = values.get(key);
            // Every value is stored as its string form, Integer 1 becoming "1"; a null value stays
            // null.
            v.put(column, null == value ? null : String.valueOf(value));
        }
        // Put after the loop because w_uid is not a field name: passed through the loop it would
        // be camel-cased to wUid and dropped by isColumn.
        v.put("w_uid", uid);
        update(DefSql.getUpdateSQL("user_additional_list", v));
    }

    /**
     * Reflection over this class's own declared fields, private ones included, so accessor-style
     * names such as branchWork do not count.
     */
    private static boolean isColumn(String column) {
        try {
            return null != UserAdditionalDef.class.getDeclaredField(column);
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * Drops each underscore and upper-cases the next character: branch_of_work becomes
     * branchOfWork, a__b becomes aB, and a trailing underscore is simply lost.
     */
    private static String toCamel(String key) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char ch : key.toCharArray()) {
            if (ch == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(ch) : ch);
                up = false;
            }
        }
        return sb.toString();
    }

    /** The custom attributes, read from the stored JSON text. */
    public List<OrgExtendInfoDef> getExtendAttributeJson() {
        return OrgExtendInfoDef.parseArray(customAttribute);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getBlueRibbon() {
        return blueRibbon;
    }

    public void setBlueRibbon(String blueRibbon) {
        this.blueRibbon = blueRibbon;
    }

    public String getBranchWork() {
        return branchOfWork;
    }

    public void setBranchWork(String branchOfWork) {
        this.branchOfWork = branchOfWork;
    }

    public String getCustomAttribute() {
        return customAttribute;
    }

    public void setCustomAttribute(String customAttribute) {
        this.customAttribute = customAttribute;
    }

    public long getDateBirth() {
        return dateOfBirth;
    }

    public void setDateBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getMultiCommuting() {
        return whetherElsewhereCommuting;
    }

    public void setMultiCommuting(int whetherElsewhereCommuting) {
        this.whetherElsewhereCommuting = whetherElsewhereCommuting;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
