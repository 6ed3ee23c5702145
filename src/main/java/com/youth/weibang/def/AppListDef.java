/*
 * Maps rows of the app_list table to AppListDef objects and fills them from server JSON. Writes
 * are keyed on appId, and reads pick apps by appId, by AppType ordinal, or by parentId together
 * with the three subscribe columns. updateValues builds an UPDATE through DefSql and runs it
 * through update. getThemeIconUrl picks one url out of the JSON map kept in themeIconUrls. As in
 * the other def classes, every DbHelper call except update is wrapped so failures are printed and
 * come back as an empty list or null.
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

@Table(name = "app_list")
public class AppListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String appDesc = "";
    private String appId = "";
    private String appTitle = "";
    private int appType = 0;
    private int groupSeq = 0;
    private String iconUrl = "";
    private String industryId = "";
    private String outUrl = "";
    /**
     * Kept as an int rather than a boolean because getDbSubscribeAppList treats 1 and 0
     * differently, and any other value matches neither.
     */
    private int subscribe = 0;
    private boolean subscribeDef = false;
    private boolean subscribeValid = false;
    private String svgDefaultIcon = "";
    private String svgIconMap = "";
    private String targetUrl = "";
    private String themeIconUrls = "";
    private String urlDetailJson = "";
    private String urlTitle = "";
    private String urlType = "";
    private boolean useServerIcon = false;
    private int useShareCurrentUrl = 0;
    /**
     * Defaults to "0", which the list query treats as the top level; parseObject never reads a
     * parent, so parsed apps stay at "0" unless setParentId is called.
     */
    private String parentId = "0";

    public AppListDef() {
    }

    /**
     * Empties the whole table through DbHelper.clearTable, without the try block the other helpers
     * use.
     */
    public static void deleteAll() {
        DbHelper.clearTable(AppListDef.class);
    }

    public static List<AppListDef> getDbAppList() {
        return findAllByWhere("");
    }

    /** The subscribed apps under the parent ("0": the top level); subscribe 0 defers to subscribeDef. */
    public static List<AppListDef> getDbSubscribeAppList(String parentId) {
        return findAllByWhere("parentId = " + DefSql.quote(parentId)
                + " AND subscribeValid = 1 AND (subscribe = 1 OR (subscribe = 0 AND subscribeDef = 1))");
    }

    /**
     * Null input gives null; int flags become booleans by testing against zero. parentId and id
     * are not read here and keep their defaults "0" and 0.
     */
    public static AppListDef parseObject(JSONObject item) {
        if (null == item) {
            return null;
        }
        AppListDef def = new AppListDef();
        def.setAppDesc(JsonUtils.optStringEmpty(item, "app_desc"));
        def.setAppId(JsonUtils.optStringEmpty(item, "app_id"));
        def.setAppTitle(JsonUtils.optStringEmpty(item, "app_title"));
        def.setAppType(JsonUtils.optIntZero(item, "app_type"));
        def.setGroupSeq(JsonUtils.optIntZero(item, "group_seq"));
        def.setIconUrl(JsonUtils.optStringEmpty(item, "icon_url"));
        def.setIndustryId(JsonUtils.optStringEmpty(item, "industry_id"));
        def.setOutUrl(JsonUtils.optStringEmpty(item, "out_url"));
        def.setSubscribe(JsonUtils.optIntZero(item, "subscribe"));
        def.setSubscribeDef(JsonUtils.optIntZero(item, "subscribe_def") != 0);
        def.setSubscribeValid(JsonUtils.optIntZero(item, "subscribe_valid") != 0);
        def.setSvgDefaultIcon(JsonUtils.optStringEmpty(item, "svg_default_icon"));
        def.setSvgIconMap(JsonUtils.optStringEmpty(item, "svg_icon_map"));
        def.setTargetUrl(JsonUtils.optStringEmpty(item, "target_url"));
        def.setThemeIconUrls(JsonUtils.optStringEmpty(item, "theme_icon_urls"));
        def.setUrlDetailJson(JsonUtils.optStringEmpty(item, "url_detail_json"));
        def.setUrlTitle(JsonUtils.optStringEmpty(item, "url_title"));
        def.setUrlType(JsonUtils.optStringEmpty(item, "url_type"));
        def.setUseServerIcon(JsonUtils.optIntZero(item, "use_server_icon") != 0);
        def.setUseShareCurrentUrl(JsonUtils.optIntZero(item, "use_share_current_url"));
        return def;
    }

    /**
     * Saves are keyed on appId alone, so a second object with the same appId targets the same row;
     * a null object is ignored.
     */
    public static void save(AppListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "appId = '" + String.valueOf(def.getAppId()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(AppListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; a failure or null result becomes an empty list.
     */
    public static List<AppListDef> findAllByWhere(String where) {
        List<AppListDef> list = null;
        try {
            list = DbHelper.findByWhere(AppListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<AppListDef>();
    }

    /**
     * Null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, AppListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(AppListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, AppListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SQL goes to DbHelper unchanged and its exceptions are not caught.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, AppListDef.class);
    }

    /**
     * The icon url for the theme from a JSON map of theme number to url ({"0": url, ...}); ""
     * when the map has none for it.
     */
    public static String getThemeIconUrl(int themeStyle, String themeIconUrls) {
        // When the text does not parse, the null check returns ""; otherwise the theme number is
        // turned into a string key, so themeStyle 2 looks up "2" and a missing key also gives "".
        JSONObject obj = JsonUtils.parseJsonObject(themeIconUrls);
        return null != obj ? JsonUtils.optStringEmpty(obj, String.valueOf(themeStyle)) : "";
    }

    /**
     * Builds a condition for the caller, for example to pass on to updateValues.
     */
    public static String getWhereAppId(String appId) {
        return "appId = " + DefSql.quote(appId);
    }

    /** Writes values to the rows that match the where condition. */
    public static void updateValues(ContentValues values, String where) {
        // An empty SQL result means nothing is run. An empty where adds no WHERE clause, so the
        // update then applies to every row of app_list.
        String sql = DefSql.getUpdateSQL("app_list", values);
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        update(sql + (TextUtils.isEmpty(where) ? "" : " WHERE " + where));
    }

    /**
     * A null or empty id returns null without a query; LIMIT 1 keeps the result to at most one
     * row.
     */
    public static AppListDef getDbAppDef(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        List<AppListDef> list = findAllByWhere("appId = " + DefSql.quote(appId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** The stored app of the built-in kind, or null. */
    public static AppListDef getDbAppDef(AppType type) {
        // Matches the column against ordinal() rather than getValue(); the two agree only because
        // the constants are declared in order with values 0 to 16, so INDUSTRY matches appType 7.
        if (null == type) {
            return null;
        }
        List<AppListDef> list = findAllByWhere("appType = " + type.ordinal() + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(int groupSeq) {
        this.groupSeq = groupSeq;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    /**
     * True only for exactly 1, so 0 and 2 both read as not subscribed here, even though the list
     * query lets 0 fall back to subscribeDef.
     */
    public boolean isSubscribe() {
        return subscribe == 1;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isSubscribeDef() {
        return subscribeDef;
    }

    public void setSubscribeDef(boolean subscribeDef) {
        this.subscribeDef = subscribeDef;
    }

    public boolean isSubscribeValid() {
        return subscribeValid;
    }

    public void setSubscribeValid(boolean subscribeValid) {
        this.subscribeValid = subscribeValid;
    }

    public String getSvgDefaultIcon() {
        return svgDefaultIcon;
    }

    public void setSvgDefaultIcon(String svgDefaultIcon) {
        this.svgDefaultIcon = svgDefaultIcon;
    }

    public String getSvgIconMap() {
        return svgIconMap;
    }

    public void setSvgIconMap(String svgIconMap) {
        this.svgIconMap = svgIconMap;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getThemeIconUrls() {
        return themeIconUrls;
    }

    public void setThemeIconUrls(String themeIconUrls) {
        this.themeIconUrls = themeIconUrls;
    }

    public String getUrlDetailJson() {
        return urlDetailJson;
    }

    public void setUrlDetailJson(String urlDetailJson) {
        this.urlDetailJson = urlDetailJson;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public boolean isUseServerIcon() {
        return useServerIcon;
    }

    public void setUseServerIcon(boolean useServerIcon) {
        this.useServerIcon = useServerIcon;
    }

    public int getUseShareCurrentUrl() {
        return useShareCurrentUrl;
    }

    public void setUseShareCurrentUrl(int useShareCurrentUrl) {
        this.useShareCurrentUrl = useShareCurrentUrl;
    }

    /**
     * Each value equals the constant's position, which getDbAppDef(AppType) relies on when it
     * queries by ordinal.
     */
    public enum AppType {
        MAP_ATTEN(0),
        ORG_NEWS(1),
        YOUTH_QUORA(2),
        MAP_NEARBY_FRIEND(3),
        HOBBIES(4),
        TUTOR(5),
        VOLUNTEER(6),
        INDUSTRY(7),
        VIDEO_LIVE_LIST(8),
        MAP_SERVICE(9),
        YOUTH_MAP(10),
        YOUTH_WEB(11),
        QR_CODE(12),
        WEB_URL(13),
        APP_SUBS(14),
        CONTRIBUTION(15),
        APP_NONE(16);

        private int value;

        AppType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; MAP_ATTEN when none has it. */
        public static AppType getType(int value) {
            // A linear search over all constants; an unknown value such as 99 returns MAP_ATTEN
            // rather than null, so callers cannot tell it apart from a real 0.
            for (AppType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return MAP_ATTEN;
        }

    }

}
