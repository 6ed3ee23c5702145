/*
 * Keeps, per user uid, the server's feature-switch object as one JSON string in
 * user_func_switch_list and answers whether a given switch is set. parseObject wraps the server
 * object and saveSafelyByWhere stores it. isFuncSwitch reads the stored row back by uid and tests
 * one FuncSwitchType against it. The lookup parses the stored string again on each call and builds
 * the JSON key from the enum constant's name. The storage wrappers print and swallow exceptions,
 * giving an empty list, null or nothing; update does not catch.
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

@Table(name = "user_func_switch_list")
public class UserFuncSwitchDef implements Serializable {

    /**
     * Marked transient so the table mapping leaves this constant out of the columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Whole switch object as JSON text; it is parsed again on every isFuncDisable call rather than
     * cached.
     */
    private String switchJson = "";
    /**
     * Match key for getDbUserFuncSwitchDef; starts as an empty string.
     */
    private String uid = "";

    public UserFuncSwitchDef() {
    }

    public static void saveSafelyByWhere(UserFuncSwitchDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, UserFuncSwitchDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserFuncSwitchDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<UserFuncSwitchDef> findAllByWhere(String where) {
        List<UserFuncSwitchDef> list = null;
        try {
            list = DbHelper.findByWhere(UserFuncSwitchDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a failed query and an empty result both give an empty list.
        return list != null ? list : new ArrayList<UserFuncSwitchDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, UserFuncSwitchDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the list finder, a failure here gives null, so callers must check.
            return null;
        }
    }

    public static void update(String sql) {
        // Not wrapped in a try, so a failing statement reaches the caller.
        DbHelper.updateByKeyAuto(sql, UserFuncSwitchDef.class);
    }

    public static UserFuncSwitchDef getDbUserFuncSwitchDef(String uid) {
        // LIMIT 1 rides inside the where text, so only the first row is read if several share the
        // uid.
        List<UserFuncSwitchDef> list = findAllByWhere("uid = " + DefSql.quote(uid) + " LIMIT 1");
        // With no stored row this returns a new def with empty uid and switchJson rather than
        // null, so isFuncSwitch can call isFuncDisable on it directly.
        return list.size() > 0 ? list.get(0) : new UserFuncSwitchDef();
    }

    /** The switches from the server object (keys are the lower-case switch names), kept as JSON. */
    public static UserFuncSwitchDef parseObject(String uid, JSONObject obj) {
        UserFuncSwitchDef def = new UserFuncSwitchDef();
        def.setUid(uid);
        // A null object is stored as "{}", so a later lookup parses an empty object with no switch
        // keys.
        def.setSwitchJson(null != obj ? obj.toString() : "{}");
        return def;
    }

    /** Whether the switch is on (1 or true under its lower-case name). */
    public boolean isFuncDisable(FuncSwitchType type) {
        JSONObject obj = JsonUtils.parseJsonObject(switchJson);
        // If parsing yields null or type is null the answer is false, not an error.
        if (null == obj || null == type) {
            return false;
        }
        // Example: _360_MARKET_REVIEW_STATUS lowers to _360_market_review_status, and dropping the
        // leading underscore leaves 360_market_review_status, so the underscore that makes the
        // constant a legal Java name does not reach the key.
        String key = type.name().toLowerCase();
        if (key.startsWith("_")) {
            key = key.substring(1);
        }
        // Either test is enough: a number such as 2 counts like 1, and JSON true or the string
        // "true" count through optBoolean.
        return JsonUtils.optIntZero(obj, key) != 0 || obj.optBoolean(key, false);
    }

    public static boolean isFuncSwitch(String uid, FuncSwitchType type) {
        // Reads the database on every call; a uid with no stored row falls back to a fresh def.
        return getDbUserFuncSwitchDef(uid).isFuncDisable(type);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSwitchJson() {
        return switchJson;
    }

    public void setSwitchJson(String switchJson) {
        this.switchJson = switchJson;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The lookup uses only the constant names, not these values, so renaming a constant changes
     * the JSON key it reads while changing a value does not.
     */
    public enum FuncSwitchType {
        DISABLE_WEIBANG_CALL_PHONE(0),
        ALIAPP_MARKET_REVIEW_STATUS(1),
        ANZHI_MARKET_REVIEW_STATUS(2),
        APPCHINA_MARKET_REVIEW_STATUS(3),
        SOGOU_MARKET_REVIEW_STATUS(4),
        QQAPP_MARKET_REVIEW_STATUS(5),
        _360_MARKET_REVIEW_STATUS(6),
        XIAOMI_MARKET_REVIEW_STATUS(7),
        HUAWEI_MARKET_REVIEW_STATUS(8),
        BAIDU_MARKET_REVIEW_STATUS(9),
        WB_MARKET_REVIEW_STATUS(10),
        HOME_AD_MARKET_REVIEW_DISABLE(11),
        HOME_RECOMMEND_TAB_MARKET_REVIEW_DISABLE(12),
        NEARBY_FRIEND_MARKET_REVIEW_DISABLE(13),
        NEARBY_FOOTPRINT_MARKET_REVIEW_DISABLE(14),
        CONTRIBUTION_MARKET_REVIEW_DISABLE(15),
        VIDEO_MARKET_REVIEW_DISABLE(16),
        THIRD_MARKET_REVIEW_DISABLE(17),
        MAP_SERVICE_MARKET_REVIEW_DISABLE(18),
        DISABLE_ADD_ORG_USER_BY_PHONE(19),
        DISABLE_ADD_ORG_USER_BY_USERNAME(20),
        DISABLE_ADD_ORG_USER_BY_WB_CONTACT(21),
        DISABLE_ADD_ORG_USER_BY_MOBILE_CONTACT(22),
        DISABLE_ADD_FRIEND_USER_BY_PHONE(23),
        DISABLE_ADD_FRIEND_USER_BY_USERNAME(24),
        DISABLE_ADD_FRIEND_USER_BY_WB_CONTACT(25),
        DISABLE_ADD_FRIEND_USER_BY_MOBILE_CONTACT(26),
        DISABLE_ADD_QUN_USER_BY_PHONE(27),
        DISABLE_ADD_QUN_USER_BY_USERNAME(28),
        DISABLE_ADD_QUN_USER_BY_WB_CONTACT(29),
        DISABLE_ADD_QUN_USER_BY_MOBILE_CONTACT(30),
        USE_WEB_CREATE_ACTIVITY(31),
        SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT(32),
        OPEN_TRAFFIC_PURCHASE(33),
        SHOW_ALIPAY_TRAFFIC_PURCHASE(34),
        SHOW_WEIBANGPAY_TRAFFIC_PURCHASE(35),
        SHOW_WEIBANGPAY_ASSOCIATOR_BUY(36),
        SHOW_ALIPAY_ASSOCIATOR_BUY(37);

        private int value;

        FuncSwitchType(int value) {
            this.value = value;
        }

        /**
         * The number given in the constant's declaration, running from 0 to 37 in declaration
         * order.
         */
        public int getValue() {
            return value;
        }

    }

}
