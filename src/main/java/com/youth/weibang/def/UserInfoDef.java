/*
 * Maps a user profile between server JSON and the user_info_list table, one row per uid. Three
 * parsers build a fresh UserInfoDef by reading snake_case keys through JsonUtils, and two array
 * parsers collect the results. save or saveSafely then replace the row matching the def's uid
 * inside a transaction. Lookups by uid return null for an empty or unknown id, while hand-written
 * UPDATE statements change single columns named after the Java fields. Most storage wrappers print
 * and swallow exceptions, but update lets them through.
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

@Table(name = "user_info_list")
public class UserInfoDef implements Serializable {

    /**
     * Marked transient so the table mapping leaves this constant out of the columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id column; no JSON key feeds it, so every parsed def carries 0 and rows are matched by
     * uid instead.
     */
    private int id = 0;
    private int authorizationOrgCreate = 0;
    /**
     * Kept as a boolean while most neighbouring flags stay ints; the parsers set it from an
     * integer flag, true for any nonzero value.
     */
    private boolean authorizeIndustryGeneralManager = false;
    private int authorizeNormalManagerLevel = 0;
    private String avatar = "";
    private String avatarThumbnailUrl = "";
    private String avatarUrl = "";
    private int canUseMemberPurchase = 0;
    private String cityId = "";
    private String cityName = "";
    private String company = "";
    /**
     * Held as a long and read through optLongZero, so it can carry values beyond int range.
     */
    private long connectTime = 0;
    private boolean createIndustry = false;
    private boolean createIndustryOrg = false;
    /**
     * Text exactly as received; getUpdateCreateTypesSQL rewrites just this column.
     */
    private String createTypes = "";
    private boolean hasIndustryGeneralAuthority = false;
    private String hobby = "";
    /**
     * isHide, isOrg and isVolunteer stay ints, unlike the four flags turned into booleans, so
     * callers compare them as numbers.
     */
    private int isHide = 0;
    private int isOrg = 0;
    private int isVolunteer = 0;
    /**
     * Together with longitude, written by the parsers with 0 passed as the default and rewritten
     * later by updateLL along with the city.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String middleAvatarUrl = "";
    private String nickname = "";
    private int orgCountAuthorizeManager = 0;
    private int orgCountCreated = 0;
    private int orgCreateAuthority = 0;
    private int orgMaxCountAuthorizeManager = 0;
    private int orgMaxCountCreate = 0;
    private String phone = "";
    private String pinYin = "";
    private String profession = "";
    private String roleNames = "";
    private int seePersonWallet = 0;
    private String sex = "";
    private int status = 0;
    /**
     * Key for save, the uid lookups and the update helpers; starts as an empty string.
     */
    private String uid = "";
    private int useOrg = 0;
    private String usePersonRecallPhone = "";

    public UserInfoDef() {
    }

    /**
     * The where text goes straight to DbHelper; failures are printed and swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a full SQL statement rather than a where clause; failures and empty results both give
     * an empty list.
     */
    public static List<UserInfoDef> findAllBySql(String sql) {
        List<UserInfoDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(UserInfoDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<UserInfoDef>();
    }

    public static UserInfoDef findById(String uId) {
        // An empty or null id returns null without a query, so callers must null-check, unlike
        // findAllByWhere which gives an empty list.
        if (TextUtils.isEmpty(uId)) {
            return null;
        }
        // Example: uid o'k becomes uid = 'o''k' LIMIT 1, the limit riding inside the where text.
        List<UserInfoDef> list = findAllByWhere("uid = '" + String.valueOf(uId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static UserInfoDef getDbUserDef(String currentUserId) {
        // Same guard and query as findById; an unknown id also gives null.
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        List<UserInfoDef> list = findAllByWhere("uid = '" + String.valueOf(currentUserId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static String getUpdateSQL(JSONObject data) {
        // The table name passed must match the @Table name above, or the statement DefSql builds
        // from data will target another table.
        return DefSql.getUpdateSQL("user_info_list", UserInfoDef.class, data);
    }

    public static boolean isExistInUserInfoList(String uid) {
        // No empty check here: a null uid becomes the text null through String.valueOf and is
        // searched as 'null'.
        return findAllByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    /**
     * Entries that are not JSON objects come back null from optJSONObject and are skipped, so the
     * list can be shorter than the array; a null array gives an empty list.
     */
    public static List<UserInfoDef> parseActionUserArray(JSONArray userListArr) {
        List<UserInfoDef> list = new ArrayList<>();
        if (null == userListArr) {
            return list;
        }
        for (int i = 0; i < userListArr.length(); i++) {
            UserInfoDef def = parseObject(userListArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Runs the same loop as parseActionUserArray and also goes through parseObject, not
     * parseBaseObject.
     */
    public static List<UserInfoDef> parseBaseArray(JSONArray friendsListArray) {
        List<UserInfoDef> list = new ArrayList<>();
        if (null == friendsListArray) {
            return list;
        }
        for (int i = 0; i < friendsListArray.length(); i++) {
            UserInfoDef def = parseObject(friendsListArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Same field mapping as parseLoginObject and parseObject; changing one without the others
     * makes the same server data parse differently depending on which entry point is used.
     */
    public static UserInfoDef parseBaseObject(JSONObject data) {
        if (null == data) {
            return null;
        }
        UserInfoDef def = new UserInfoDef();
        def.setAuthorizationOrgCreate(JsonUtils.optIntZero(data, "authorization_org_create"));
        // The server sends this flag as an integer; any nonzero value becomes true, so 2 gives
        // true and 0 gives false.
        def.setAuthorizeIndustryGeneralManager(JsonUtils.optIntZero(data, "authorize_industry_general_manager") != 0);
        def.setAuthorizeNormalManagerLevel(JsonUtils.optIntZero(data, "authorize_normal_manager_level"));
        def.setAvatar(JsonUtils.optStringEmpty(data, "avatar"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(data, "avatar_thumbnail_url"));
        def.setAvatarUrl(JsonUtils.optStringEmpty(data, "avatar_url"));
        def.setCanUseMemberPurchase(JsonUtils.optIntZero(data, "can_use_member_purchase"));
        def.setCityId(JsonUtils.optStringEmpty(data, "city_id"));
        def.setCityName(JsonUtils.optStringEmpty(data, "city_name"));
        def.setCompany(JsonUtils.optStringEmpty(data, "company"));
        def.setConnectTime(JsonUtils.optLongZero(data, "connect_time"));
        def.setCreateIndustry(JsonUtils.optIntZero(data, "create_industry") != 0);
        def.setCreateIndustryOrg(JsonUtils.optIntZero(data, "create_industry_org") != 0);
        def.setCreateTypes(JsonUtils.optStringEmpty(data, "create_types"));
        def.setHasIndustryGeneralAuthority(JsonUtils.optIntZero(data, "has_industry_general_authority") != 0);
        def.setHobby(JsonUtils.optStringEmpty(data, "hobby"));
        def.setIsHide(JsonUtils.optIntZero(data, "is_hide"));
        def.setIsOrg(JsonUtils.optIntZero(data, "is_org"));
        def.setIsVolunteer(JsonUtils.optIntZero(data, "is_volunteer"));
        def.setLatitude(JsonUtils.optDouble(data, "latitude", 0));
        def.setLongitude(JsonUtils.optDouble(data, "longitude", 0));
        def.setMiddleAvatarUrl(JsonUtils.optStringEmpty(data, "middle_avatar_url"));
        def.setNickname(JsonUtils.optStringEmpty(data, "nickname"));
        def.setOrgCountAuthorizeManager(JsonUtils.optIntZero(data, "org_count_authorize_manager"));
        def.setOrgCountCreated(JsonUtils.optIntZero(data, "org_count_created"));
        def.setOrgCreateAuthority(JsonUtils.optIntZero(data, "org_create_authority"));
        def.setOrgMaxCountAuthorizeManager(JsonUtils.optIntZero(data, "org_max_count_authorize_manager"));
        def.setOrgMaxCountCreate(JsonUtils.optIntZero(data, "org_max_count_create"));
        def.setPhone(JsonUtils.optStringEmpty(data, "phone"));
        def.setPinYin(JsonUtils.optStringEmpty(data, "pin_yin"));
        def.setProfession(JsonUtils.optStringEmpty(data, "profession"));
        def.setRoleNames(JsonUtils.optStringEmpty(data, "role_names"));
        def.setSeePersonWallet(JsonUtils.optIntZero(data, "see_person_wallet"));
        def.setSex(JsonUtils.optStringEmpty(data, "sex"));
        def.setStatus(JsonUtils.optIntZero(data, "status"));
        // The uid read here later picks the row that save replaces.
        def.setUid(JsonUtils.optStringEmpty(data, "uid"));
        def.setUseOrg(JsonUtils.optIntZero(data, "use_org"));
        def.setUsePersonRecallPhone(JsonUtils.optStringEmpty(data, "use_person_recall_phone"));
        return def;
    }

    /**
     * Login-path parser with the identical mapping; a null object gives null.
     */
    public static UserInfoDef parseLoginObject(JSONObject userInfoObject) {
        if (null == userInfoObject) {
            return null;
        }
        UserInfoDef def = new UserInfoDef();
        def.setAuthorizationOrgCreate(JsonUtils.optIntZero(userInfoObject, "authorization_org_create"));
        def.setAuthorizeIndustryGeneralManager(JsonUtils.optIntZero(userInfoObject, "authorize_industry_general_manager") != 0);
        def.setAuthorizeNormalManagerLevel(JsonUtils.optIntZero(userInfoObject, "authorize_normal_manager_level"));
        def.setAvatar(JsonUtils.optStringEmpty(userInfoObject, "avatar"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(userInfoObject, "avatar_thumbnail_url"));
        def.setAvatarUrl(JsonUtils.optStringEmpty(userInfoObject, "avatar_url"));
        def.setCanUseMemberPurchase(JsonUtils.optIntZero(userInfoObject, "can_use_member_purchase"));
        def.setCityId(JsonUtils.optStringEmpty(userInfoObject, "city_id"));
        def.setCityName(JsonUtils.optStringEmpty(userInfoObject, "city_name"));
        def.setCompany(JsonUtils.optStringEmpty(userInfoObject, "company"));
        def.setConnectTime(JsonUtils.optLongZero(userInfoObject, "connect_time"));
        def.setCreateIndustry(JsonUtils.optIntZero(userInfoObject, "create_industry") != 0);
        def.setCreateIndustryOrg(JsonUtils.optIntZero(userInfoObject, "create_industry_org") != 0);
        def.setCreateTypes(JsonUtils.optStringEmpty(userInfoObject, "create_types"));
        def.setHasIndustryGeneralAuthority(JsonUtils.optIntZero(userInfoObject, "has_industry_general_authority") != 0);
        def.setHobby(JsonUtils.optStringEmpty(userInfoObject, "hobby"));
        def.setIsHide(JsonUtils.optIntZero(userInfoObject, "is_hide"));
        def.setIsOrg(JsonUtils.optIntZero(userInfoObject, "is_org"));
        def.setIsVolunteer(JsonUtils.optIntZero(userInfoObject, "is_volunteer"));
        def.setLatitude(JsonUtils.optDouble(userInfoObject, "latitude", 0));
        def.setLongitude(JsonUtils.optDouble(userInfoObject, "longitude", 0));
        def.setMiddleAvatarUrl(JsonUtils.optStringEmpty(userInfoObject, "middle_avatar_url"));
        def.setNickname(JsonUtils.optStringEmpty(userInfoObject, "nickname"));
        def.setOrgCountAuthorizeManager(JsonUtils.optIntZero(userInfoObject, "org_count_authorize_manager"));
        def.setOrgCountCreated(JsonUtils.optIntZero(userInfoObject, "org_count_created"));
        def.setOrgCreateAuthority(JsonUtils.optIntZero(userInfoObject, "org_create_authority"));
        def.setOrgMaxCountAuthorizeManager(JsonUtils.optIntZero(userInfoObject, "org_max_count_authorize_manager"));
        def.setOrgMaxCountCreate(JsonUtils.optIntZero(userInfoObject, "org_max_count_create"));
        def.setPhone(JsonUtils.optStringEmpty(userInfoObject, "phone"));
        def.setPinYin(JsonUtils.optStringEmpty(userInfoObject, "pin_yin"));
        def.setProfession(JsonUtils.optStringEmpty(userInfoObject, "profession"));
        def.setRoleNames(JsonUtils.optStringEmpty(userInfoObject, "role_names"));
        def.setSeePersonWallet(JsonUtils.optIntZero(userInfoObject, "see_person_wallet"));
        def.setSex(JsonUtils.optStringEmpty(userInfoObject, "sex"));
        def.setStatus(JsonUtils.optIntZero(userInfoObject, "status"));
        def.setUid(JsonUtils.optStringEmpty(userInfoObject, "uid"));
        def.setUseOrg(JsonUtils.optIntZero(userInfoObject, "use_org"));
        def.setUsePersonRecallPhone(JsonUtils.optStringEmpty(userInfoObject, "use_person_recall_phone"));
        return def;
    }

    public static void save(UserInfoDef def) {
        if (null == def) {
            return;
        }
        // The row is chosen only by uid; the def's id plays no part, so two defs with the same uid
        // overwrite one another.
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    /**
     * Does the same as save, including the transaction inside saveSafelyByWhere.
     */
    public static void saveSafely(UserInfoDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    /**
     * The statement passes untouched and is not wrapped in a try, so failures reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, UserInfoDef.class);
    }

    /**
     * The sql must be a statement without its own WHERE, since one is appended: update("u1",
     * "UPDATE user_info_list SET nickname = 'x'") runs that statement with WHERE uid = 'u1' added.
     */
    public static void update(String userId, String sql) {
        // An empty statement is ignored rather than running a bare WHERE clause.
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        update(sql + " WHERE uid = '" + String.valueOf(userId).replace("'", "''") + "'");
    }

    /**
     * Never returns null: a failed query and an empty result both give an empty list.
     */
    public static List<UserInfoDef> findAllByWhere(String where) {
        List<UserInfoDef> list = null;
        try {
            list = DbHelper.findByWhere(UserInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<UserInfoDef>();
    }

    /**
     * A failure gives null, so callers must check.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, UserInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(UserInfoDef def, String where) {
        // Delete and save in one transaction: two threads replacing the same uid at once (the pool
        // runs of two getUserDetail answers after a sign-in) could otherwise both insert a row.
        DbHelper.beginTransaction();
        try {
            DbHelper.replaceByWhere(def, where, UserInfoDef.class);
            // Commit comes only after the replace returns; if it throws, the commit is skipped.
            DbHelper.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction sits in finally so the transaction opened above is closed also when
            // the replace throws.
            DbHelper.endTransaction();
        }
    }

    /**
     * The general parser, also used by both array parsers; a null object gives null.
     */
    public static UserInfoDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        UserInfoDef def = new UserInfoDef();
        def.setAuthorizationOrgCreate(JsonUtils.optIntZero(obj, "authorization_org_create"));
        def.setAuthorizeIndustryGeneralManager(JsonUtils.optIntZero(obj, "authorize_industry_general_manager") != 0);
        def.setAuthorizeNormalManagerLevel(JsonUtils.optIntZero(obj, "authorize_normal_manager_level"));
        def.setAvatar(JsonUtils.optStringEmpty(obj, "avatar"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(obj, "avatar_thumbnail_url"));
        def.setAvatarUrl(JsonUtils.optStringEmpty(obj, "avatar_url"));
        def.setCanUseMemberPurchase(JsonUtils.optIntZero(obj, "can_use_member_purchase"));
        def.setCityId(JsonUtils.optStringEmpty(obj, "city_id"));
        def.setCityName(JsonUtils.optStringEmpty(obj, "city_name"));
        def.setCompany(JsonUtils.optStringEmpty(obj, "company"));
        def.setConnectTime(JsonUtils.optLongZero(obj, "connect_time"));
        def.setCreateIndustry(JsonUtils.optIntZero(obj, "create_industry") != 0);
        def.setCreateIndustryOrg(JsonUtils.optIntZero(obj, "create_industry_org") != 0);
        def.setCreateTypes(JsonUtils.optStringEmpty(obj, "create_types"));
        def.setHasIndustryGeneralAuthority(JsonUtils.optIntZero(obj, "has_industry_general_authority") != 0);
        def.setHobby(JsonUtils.optStringEmpty(obj, "hobby"));
        def.setIsHide(JsonUtils.optIntZero(obj, "is_hide"));
        def.setIsOrg(JsonUtils.optIntZero(obj, "is_org"));
        def.setIsVolunteer(JsonUtils.optIntZero(obj, "is_volunteer"));
        def.setLatitude(JsonUtils.optDouble(obj, "latitude", 0));
        def.setLongitude(JsonUtils.optDouble(obj, "longitude", 0));
        def.setMiddleAvatarUrl(JsonUtils.optStringEmpty(obj, "middle_avatar_url"));
        def.setNickname(JsonUtils.optStringEmpty(obj, "nickname"));
        def.setOrgCountAuthorizeManager(JsonUtils.optIntZero(obj, "org_count_authorize_manager"));
        def.setOrgCountCreated(JsonUtils.optIntZero(obj, "org_count_created"));
        def.setOrgCreateAuthority(JsonUtils.optIntZero(obj, "org_create_authority"));
        def.setOrgMaxCountAuthorizeManager(JsonUtils.optIntZero(obj, "org_max_count_authorize_manager"));
        def.setOrgMaxCountCreate(JsonUtils.optIntZero(obj, "org_max_count_create"));
        def.setPhone(JsonUtils.optStringEmpty(obj, "phone"));
        def.setPinYin(JsonUtils.optStringEmpty(obj, "pin_yin"));
        def.setProfession(JsonUtils.optStringEmpty(obj, "profession"));
        def.setRoleNames(JsonUtils.optStringEmpty(obj, "role_names"));
        def.setSeePersonWallet(JsonUtils.optIntZero(obj, "see_person_wallet"));
        def.setSex(JsonUtils.optStringEmpty(obj, "sex"));
        def.setStatus(JsonUtils.optIntZero(obj, "status"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        def.setUseOrg(JsonUtils.optIntZero(obj, "use_org"));
        def.setUsePersonRecallPhone(JsonUtils.optStringEmpty(obj, "use_person_recall_phone"));
        return def;
    }

    public static String getUpdateCreateTypesSQL(String uid, String createTypes) {
        // Only builds the statement; it runs only when a caller passes it to update. Columns are
        // named after the Java fields, not the snake_case JSON keys.
        return "UPDATE user_info_list SET createTypes = " + DefSql.quote(createTypes) + " WHERE uid = " + DefSql.quote(uid);
    }

    /** The user as JSON (snake_case keys), as the profile screens hand it on. */
    public static JSONObject objectToDef(UserInfoDef def) {
        return DefSql.toJson(def);
    }

    public static void updateAvatarUrl(String uid, String avatarUrl, String avatarThumbnailUrl) {
        // Runs at once and sets just the two URL columns; avatar and middleAvatarUrl keep their
        // stored values.
        update("UPDATE user_info_list SET avatarUrl = " + DefSql.quote(avatarUrl) + ", avatarThumbnailUrl = " + DefSql.quote(avatarThumbnailUrl)
                + " WHERE uid = " + DefSql.quote(uid));
    }

    /** Stores the user's position and city. orgId is not stored on the user. */
    /** Takes the values in the order UserMapManager.updateCityPosition hands them on (city id, city name, longitude, latitude). */
    public static void updateLL(String uid, String cityId, String cityName, double longitude, double latitude) {
        // Example: updateLL("u1", "c1", "City", 116.4, 39.9) sets latitude = 39.9 and longitude =
        // 116.4; the doubles enter the SQL through Java's decimal string form.
        update("UPDATE user_info_list SET cityId = " + DefSql.quote(cityId) + ", cityName = " + DefSql.quote(cityName) + ", latitude = " + latitude + ", longitude = " + longitude
                + " WHERE uid = " + DefSql.quote(uid));
    }

    public static void updatePhone(String uid, String phone) {
        // Runs at once and changes only the phone column of the matching row.
        update("UPDATE user_info_list SET phone = " + DefSql.quote(phone) + " WHERE uid = " + DefSql.quote(uid));
    }

    /**
     * 0 for any def built by the parsers.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthorizationOrgCreate() {
        return authorizationOrgCreate;
    }

    public void setAuthorizationOrgCreate(int authorizationOrgCreate) {
        this.authorizationOrgCreate = authorizationOrgCreate;
    }

    /**
     * Gives the boolean the parsers made from the integer flag, so the server's original number is
     * not kept.
     */
    public boolean isAuthorizeIndustryGeneralManager() {
        return authorizeIndustryGeneralManager;
    }

    public void setAuthorizeIndustryGeneralManager(boolean authorizeIndustryGeneralManager) {
        this.authorizeIndustryGeneralManager = authorizeIndustryGeneralManager;
    }

    public int getAuthorizeNormalManagerLevel() {
        return authorizeNormalManagerLevel;
    }

    public void setAuthorizeNormalManagerLevel(int authorizeNormalManagerLevel) {
        this.authorizeNormalManagerLevel = authorizeNormalManagerLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCanUseMemberPurchase() {
        return canUseMemberPurchase;
    }

    public void setCanUseMemberPurchase(int canUseMemberPurchase) {
        this.canUseMemberPurchase = canUseMemberPurchase;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Long value as read by optLongZero.
     */
    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * Like the other boolean getters, true for any nonzero flag the parser saw.
     */
    public boolean isCreateIndustry() {
        return createIndustry;
    }

    public void setCreateIndustry(boolean createIndustry) {
        this.createIndustry = createIndustry;
    }

    public boolean isCreateIndustryOrg() {
        return createIndustryOrg;
    }

    public void setCreateIndustryOrg(boolean createIndustryOrg) {
        this.createIndustryOrg = createIndustryOrg;
    }

    public String getCreateTypes() {
        return createTypes;
    }

    public void setCreateTypes(String createTypes) {
        this.createTypes = createTypes;
    }

    public boolean isHasIndustryGeneralAuthority() {
        return hasIndustryGeneralAuthority;
    }

    public void setHasIndustryGeneralAuthority(boolean hasIndustryGeneralAuthority) {
        this.hasIndustryGeneralAuthority = hasIndustryGeneralAuthority;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    /**
     * Int as received, not folded into a boolean.
     */
    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    /**
     * Holds 0 until the parsers or updateLL supply a position.
     */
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

    public String getMiddleAvatarUrl() {
        return middleAvatarUrl;
    }

    public void setMiddleAvatarUrl(String middleAvatarUrl) {
        this.middleAvatarUrl = middleAvatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOrgCountAuthorizeManager() {
        return orgCountAuthorizeManager;
    }

    public void setOrgCountAuthorizeManager(int orgCountAuthorizeManager) {
        this.orgCountAuthorizeManager = orgCountAuthorizeManager;
    }

    public int getOrgCountCreated() {
        return orgCountCreated;
    }

    public void setOrgCountCreated(int orgCountCreated) {
        this.orgCountCreated = orgCountCreated;
    }

    public int getOrgCreateAuthority() {
        return orgCreateAuthority;
    }

    public void setOrgCreateAuthority(int orgCreateAuthority) {
        this.orgCreateAuthority = orgCreateAuthority;
    }

    public int getOrgMaxCountAuthorizeManager() {
        return orgMaxCountAuthorizeManager;
    }

    public void setOrgMaxCountAuthorizeManager(int orgMaxCountAuthorizeManager) {
        this.orgMaxCountAuthorizeManager = orgMaxCountAuthorizeManager;
    }

    public int getOrgMaxCountCreate() {
        return orgMaxCountCreate;
    }

    public void setOrgMaxCountCreate(int orgMaxCountCreate) {
        this.orgMaxCountCreate = orgMaxCountCreate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public int getSeePersonWallet() {
        return seePersonWallet;
    }

    public void setSeePersonWallet(int seePersonWallet) {
        this.seePersonWallet = seePersonWallet;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Changing uid before save changes which row is replaced.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUseOrg() {
        return useOrg;
    }

    public void setUseOrg(int useOrg) {
        this.useOrg = useOrg;
    }

    public String getUsePersonRecallPhone() {
        return usePersonRecallPhone;
    }

    public void setUsePersonRecallPhone(String usePersonRecallPhone) {
        this.usePersonRecallPhone = usePersonRecallPhone;
    }

}
