/*
 * Maps organisation records between server JSON and the org_list table. parseObject turns one JSON
 * object into an OrgListDef, and parseArray and parseOrgMap apply it to arrays and to id-keyed
 * objects. save and saveSafely write a record keyed by its orgId. Reads go through findAllByWhere
 * or findAllBySql, which return an empty list on error. Updates are built as SQL text by
 * getUpdateSQL and getSQL through DefSql and run by update. The nested enums name int codes, and
 * OrgRelationType.getType turns an int such as orgRelation back into a constant.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * The name org_list is also written literally in getUpdateSQL, listSearch and getSQL, which must
 * change with it.
 */
@Table(name = "org_list")
public class OrgListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String address = "";
    private String addressTitle = "";
    /**
     * Raw int from chat_mode; OrgChatMode names the value 0 as NONE.
     */
    private int chatMode = 0;
    private boolean checked = false;
    private String cityId = "";
    private String cityName = "";
    private int directlyAllLowerOrgCount = 0;
    private int directlyAllLowerOrgUserCount = 0;
    private int directlyHighOrgCount = 0;
    private int directlyLowerOrgCount = 0;
    private int directlyLowerOrgUserCount = 0;
    private String directlyOrgId = "";
    private boolean enable = false;
    private int hadReadTotalUserCount = 0;
    private String industryId = "";
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Read from the JSON key modeified_time, spelled as here.
     */
    private long modeifiedTime = 0;
    private String orgAdministrationName = "";
    private String orgAvatarThumbnailImgUrl = "";
    private String orgId = "";
    private String orgIntroduction = "";
    private String orgName = "";
    /**
     * Int code read from org_relation; OrgRelationType.getType maps it and gives NONE for codes it
     * does not define.
     */
    private int orgRelation = 0;
    private String orgSysIds = "";
    /**
     * Kept as a string, unlike the int counters, and copied from org_user_count_all without
     * parsing.
     */
    private String orgUserCountAll = "";
    private boolean phoneVisible = false;
    private String pinYin = "";
    private boolean recallPhone = false;
    private boolean recallPhoneOut = false;
    private boolean relayAlready = false;
    private boolean relayNoticeBoardAll = false;
    private int sendTotalUserCount = 0;
    private int serviceCount = 0;
    private int topSeq = 0;
    private int totalCommentsCount = 0;
    private int totalReplyUserCount = 0;

    public OrgListDef() {
    }

    /**
     * Errors are printed and ignored.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a full SQL statement rather than a where clause. An error or a null result gives an
     * empty list.
     */
    public static List<OrgListDef> findAllBySql(String sql) {
        List<OrgListDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(OrgListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgListDef>();
    }

    /**
     * Empty or null ids return null without a query; getDbOrgListDef runs the same lookup.
     */
    public static OrgListDef findById(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        List<OrgListDef> list = findAllByWhere("orgId = '" + String.valueOf(orgId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Same query and null handling as findById.
     */
    public static OrgListDef getDbOrgListDef(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        List<OrgListDef> list = findAllByWhere("orgId = '" + String.valueOf(orgId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** The SET part only ("chatMode = 0, ..."): its caller (dealNotifyOrgInfo) adds UPDATE org_list SET and the WHERE. */
    public static String getUpdateSQL(JSONObject object) {
        // replaceFirst is anchored with ^, so if the DefSql text does not start with exactly
        // "UPDATE org_list SET ", nothing matches and the text is returned whole.
        return DefSql.getUpdateSQL("org_list", OrgListDef.class, object).replaceFirst("^UPDATE org_list SET ", "");
    }

    public static boolean isTableExist() {
        return DbHelper.isTableExist(OrgListDef.class);
    }

    /** The orgs whose name holds str. */
    public static List<OrgListDef> listSearch(String str) {
        // str is bound to ? rather than spliced, so quotes in it need no escaping. The ||
        // concatenation wraps it in %, so ab matches xaby. Any % or _ inside str still acts as a
        // LIKE wildcard.
        return DbHelper.findAllByIdQuery(OrgListDef.class, "SELECT id FROM org_list WHERE orgName LIKE '%' || ? || '%'", str);
    }

    /**
     * A null array gives an empty list; non-object entries parse to null and are skipped.
     */
    public static List<OrgListDef> parseArray(JSONArray direct_lower_org_users) {
        List<OrgListDef> list = new ArrayList<>();
        if (null == direct_lower_org_users) {
            return list;
        }
        for (int i = 0; i < direct_lower_org_users.length(); i++) {
            OrgListDef def = parseObject(direct_lower_org_users.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Flag ints become booleans with any nonzero value meaning true. latitude and longitude
     * default to 0 when absent, and id is not read.
     */
    public static OrgListDef parseObject(JSONObject data) {
        if (null == data) {
            return null;
        }
        OrgListDef def = new OrgListDef();
        def.setAddress(JsonUtils.optStringEmpty(data, "address"));
        def.setAddressTitle(JsonUtils.optStringEmpty(data, "address_title"));
        def.setChatMode(JsonUtils.optIntZero(data, "chat_mode"));
        def.setChecked(JsonUtils.optIntZero(data, "checked") != 0);
        def.setCityId(JsonUtils.optStringEmpty(data, "city_id"));
        def.setCityName(JsonUtils.optStringEmpty(data, "city_name"));
        def.setDirectlyAllLowerOrgCount(JsonUtils.optIntZero(data, "directly_all_lower_org_count"));
        def.setDirectlyAllLowerOrgUserCount(JsonUtils.optIntZero(data, "directly_all_lower_org_user_count"));
        def.setDirectlyHighOrgCount(JsonUtils.optIntZero(data, "directly_high_org_count"));
        def.setDirectlyLowerOrgCount(JsonUtils.optIntZero(data, "directly_lower_org_count"));
        def.setDirectlyLowerOrgUserCount(JsonUtils.optIntZero(data, "directly_lower_org_user_count"));
        def.setDirectlyOrgId(JsonUtils.optStringEmpty(data, "directly_org_id"));
        def.setEnable(JsonUtils.optIntZero(data, "enable") != 0);
        def.setHadReadTotalUserCount(JsonUtils.optIntZero(data, "had_read_total_user_count"));
        def.setIndustryId(JsonUtils.optStringEmpty(data, "industry_id"));
        def.setLatitude(JsonUtils.optDouble(data, "latitude", 0));
        def.setLongitude(JsonUtils.optDouble(data, "longitude", 0));
        def.setModeifiedTime(JsonUtils.optLongZero(data, "modeified_time"));
        def.setOrgAdministrationName(JsonUtils.optStringEmpty(data, "org_administration_name"));
        def.setOrgAvatarThumbnailImgUrl(JsonUtils.optStringEmpty(data, "org_avatar_thumbnail_img_url"));
        def.setOrgId(JsonUtils.optStringEmpty(data, "org_id"));
        def.setOrgIntroduction(JsonUtils.optStringEmpty(data, "org_introduction"));
        def.setOrgName(JsonUtils.optStringEmpty(data, "org_name"));
        def.setOrgRelation(JsonUtils.optIntZero(data, "org_relation"));
        def.setOrgSysIds(JsonUtils.optStringEmpty(data, "org_sys_ids"));
        def.setOrgUserCountAll(JsonUtils.optStringEmpty(data, "org_user_count_all"));
        def.setPhoneVisible(JsonUtils.optIntZero(data, "phone_visible") != 0);
        def.setPinYin(JsonUtils.optStringEmpty(data, "pin_yin"));
        def.setRecallPhone(JsonUtils.optIntZero(data, "recall_phone") != 0);
        def.setRecallPhoneOut(JsonUtils.optIntZero(data, "recall_phone_out") != 0);
        def.setRelayAlready(JsonUtils.optIntZero(data, "relay_already") != 0);
        def.setRelayNoticeBoardAll(JsonUtils.optIntZero(data, "relay_notice_board_all") != 0);
        def.setSendTotalUserCount(JsonUtils.optIntZero(data, "send_total_user_count"));
        def.setServiceCount(JsonUtils.optIntZero(data, "service_count"));
        def.setTopSeq(JsonUtils.optIntZero(data, "top_seq"));
        def.setTotalCommentsCount(JsonUtils.optIntZero(data, "total_comments_count"));
        def.setTotalReplyUserCount(JsonUtils.optIntZero(data, "total_reply_user_count"));
        return def;
    }

    /**
     * A null def is ignored. The record is matched by its own orgId, quoted by doubling single
     * quotes, so orgId must be set before the call. saveSafely does exactly the same.
     */
    public static void save(OrgListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "orgId = '" + String.valueOf(def.getOrgId()).replace("'", "''") + "'");
    }

    public static void saveSafely(OrgListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "orgId = '" + String.valueOf(def.getOrgId()).replace("'", "''") + "'");
    }

    /**
     * Runs a full UPDATE statement, such as those getSQL builds, through DbHelper.updateByKeyAuto.
     * It catches nothing, so errors reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, OrgListDef.class);
    }

    /**
     * Lookups in this class append LIMIT after the condition in the where text. A failure or a
     * null result yields an empty list.
     */
    public static List<OrgListDef> findAllByWhere(String where) {
        List<OrgListDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgListDef>();
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The row and the where text go to DbHelper.replaceByWhere; exceptions are printed and
     * dropped.
     */
    public static void saveSafelyByWhere(OrgListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The org's name, or "" when it is not stored. */
    public static String getOrgDisplayName(String orgId) {
        // Goes through findById, so an empty or null id also gives "".
        OrgListDef def = findById(orgId);
        return null != def ? def.getOrgName() : "";
    }

    /** The UPDATE that stores an org's relation counts and its name/avatar. */
    public static String getSQL(int directlyHighOrgCount, int directlyLowerOrgCount, int directlyLowerOrgUserCount, int directlyAllLowerOrgCount,
                                int directlyAllLowerOrgUserCount, String orgId, String orgName) {
        // The ContentValues keys are column names, except orgId, which goes in under w_orgId.
        // DefSql.getUpdateSQL builds the statement text from these seven entries.
        ContentValues values = new ContentValues();
        values.put("directlyHighOrgCount", directlyHighOrgCount);
        values.put("directlyLowerOrgCount", directlyLowerOrgCount);
        values.put("directlyLowerOrgUserCount", directlyLowerOrgUserCount);
        values.put("directlyAllLowerOrgCount", directlyAllLowerOrgCount);
        values.put("directlyAllLowerOrgUserCount", directlyAllLowerOrgUserCount);
        values.put("orgName", orgName);
        values.put("w_orgId", orgId);
        return DefSql.getUpdateSQL("org_list", values);
    }

    public static boolean isOrgExist(String orgId) {
        // Quotes through DefSql.quote instead of the replace used elsewhere, and LIMIT 1 stops at
        // the first row. Unlike findById, an empty id is not turned away before the query.
        return findAllByWhere("orgId = " + DefSql.quote(orgId) + " LIMIT 1").size() > 0;
    }

    /** An object keyed by org id, each value an org object, as a map of parsed orgs. */
    public static Map<String, OrgListDef> parseOrgMap(JSONObject obj) {
        Map<String, OrgListDef> map = new HashMap<>();
        if (null == obj) {
            return map;
        }
        // Values that are not JSON objects parse to null and are left out of the map.
        java.util.Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            OrgListDef def = parseObject(obj.optJSONObject(key));
            if (null != def) {
                // The map key fills a missing org_id, so {"12":{"org_name":"A"}} maps key 12 to an
                // org with orgId 12. A present org_id is kept even when it differs from the key.
                if (TextUtils.isEmpty(def.getOrgId())) {
                    def.setOrgId(key);
                }
                map.put(key, def);
            }
        }
        return map;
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

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDirectlyAllLowerOrgCount() {
        return directlyAllLowerOrgCount;
    }

    public void setDirectlyAllLowerOrgCount(int directlyAllLowerOrgCount) {
        this.directlyAllLowerOrgCount = directlyAllLowerOrgCount;
    }

    public int getDirectlyAllLowerOrgUserCount() {
        return directlyAllLowerOrgUserCount;
    }

    public void setDirectlyAllLowerOrgUserCount(int directlyAllLowerOrgUserCount) {
        this.directlyAllLowerOrgUserCount = directlyAllLowerOrgUserCount;
    }

    public int getDirectlyHighOrgCount() {
        return directlyHighOrgCount;
    }

    public void setDirectlyHighOrgCount(int directlyHighOrgCount) {
        this.directlyHighOrgCount = directlyHighOrgCount;
    }

    public int getDirectlyLowerOrgCount() {
        return directlyLowerOrgCount;
    }

    public void setDirectlyLowerOrgCount(int directlyLowerOrgCount) {
        this.directlyLowerOrgCount = directlyLowerOrgCount;
    }

    public int getDirectlyLowerOrgUserCount() {
        return directlyLowerOrgUserCount;
    }

    public void setDirectlyLowerOrgUserCount(int directlyLowerOrgUserCount) {
        this.directlyLowerOrgUserCount = directlyLowerOrgUserCount;
    }

    public String getDirectlyOrgId() {
        return directlyOrgId;
    }

    public void setDirectlyOrgId(String directlyOrgId) {
        this.directlyOrgId = directlyOrgId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHadReadTotalUserCount() {
        return hadReadTotalUserCount;
    }

    public void setHadReadTotalUserCount(int hadReadTotalUserCount) {
        this.hadReadTotalUserCount = hadReadTotalUserCount;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public String getOrgAdministrationName() {
        return orgAdministrationName;
    }

    public void setOrgAdministrationName(String orgAdministrationName) {
        this.orgAdministrationName = orgAdministrationName;
    }

    public String getOrgAvatarThumbnailImgUrl() {
        return orgAvatarThumbnailImgUrl;
    }

    public void setOrgAvatarThumbnailImgUrl(String orgAvatarThumbnailImgUrl) {
        this.orgAvatarThumbnailImgUrl = orgAvatarThumbnailImgUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgIntroduction() {
        return orgIntroduction;
    }

    public void setOrgIntroduction(String orgIntroduction) {
        this.orgIntroduction = orgIntroduction;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgRelation() {
        return orgRelation;
    }

    public void setOrgRelation(int orgRelation) {
        this.orgRelation = orgRelation;
    }

    public String getOrgSysIds() {
        return orgSysIds;
    }

    public void setOrgSysIds(String orgSysIds) {
        this.orgSysIds = orgSysIds;
    }

    public String getOrgUserCountAll() {
        return orgUserCountAll;
    }

    public void setOrgUserCountAll(String orgUserCountAll) {
        this.orgUserCountAll = orgUserCountAll;
    }

    public boolean isPhoneVisible() {
        return phoneVisible;
    }

    public void setPhoneVisible(boolean phoneVisible) {
        this.phoneVisible = phoneVisible;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public boolean isRecallPhone() {
        return recallPhone;
    }

    public void setRecallPhone(boolean recallPhone) {
        this.recallPhone = recallPhone;
    }

    public boolean isRecallPhoneOut() {
        return recallPhoneOut;
    }

    public void setRecallPhoneOut(boolean recallPhoneOut) {
        this.recallPhoneOut = recallPhoneOut;
    }

    public boolean isRelayAlready() {
        return relayAlready;
    }

    public void setRelayAlready(boolean relayAlready) {
        this.relayAlready = relayAlready;
    }

    public boolean isRelayNoticeBoardAll() {
        return relayNoticeBoardAll;
    }

    public void setRelayNoticeBoardAll(boolean relayNoticeBoardAll) {
        this.relayNoticeBoardAll = relayNoticeBoardAll;
    }

    public int getSendTotalUserCount() {
        return sendTotalUserCount;
    }

    public void setSendTotalUserCount(int sendTotalUserCount) {
        this.sendTotalUserCount = sendTotalUserCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public int getTotalCommentsCount() {
        return totalCommentsCount;
    }

    public void setTotalCommentsCount(int totalCommentsCount) {
        this.totalCommentsCount = totalCommentsCount;
    }

    public int getTotalReplyUserCount() {
        return totalReplyUserCount;
    }

    public void setTotalReplyUserCount(int totalReplyUserCount) {
        this.totalReplyUserCount = totalReplyUserCount;
    }

    /**
     * A single constant: NONE for 0.
     */
    public enum OrgChatMode {
        NONE(0);

        private int value;

        OrgChatMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * A single constant: OPEN for 0.
     */
    public enum OrgPhoneVisibleType {
        OPEN(0);

        private int value;

        OrgPhoneVisibleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Two codes, CLOSE 0 and OPEN 1; OrgRecallPhoneType uses the same pair.
     */
    public enum OrgRecallPhoneOutType {
        CLOSE(0),
        OPEN(1);

        private int value;

        OrgRecallPhoneOutType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum OrgRecallPhoneType {
        CLOSE(0),
        OPEN(1);

        private int value;

        OrgRecallPhoneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Codes 0 to 3 for the relation held in orgRelation.
     */
    public enum OrgRelationType {
        NONE(0),
        DIRECT_LOWER_ORG_TYPE(1),
        DIRECT_HIGHER_ORG_TYPE(2),
        OTHER_TYPE(3);

        private int value;

        OrgRelationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static OrgRelationType getType(int value) {
            // Scans all four constants in order. getType(2) gives DIRECT_HIGHER_ORG_TYPE, while
            // getType(7) matches none and returns NONE, the same result as 0.
            for (OrgRelationType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

}
