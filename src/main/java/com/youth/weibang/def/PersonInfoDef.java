/*
 * Holds one person's profile as a row of the person_info_list table, built from server JSON by
 * parseObject or parseArray. The static helpers wrap DbHelper for finding, deleting, replacing and
 * updating rows. They print and swallow exceptions, the list finders return an empty list instead
 * of null, and findDbModelBySQL returns null on failure. The update overload is the one helper
 * without a catch.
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

/**
 * The field names below serve as the table's column names for the where and SQL strings callers
 * pass in.
 */
@Table(name = "person_info_list")
public class PersonInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject never sets id, so parsed profiles keep 0.
     */
    private int id = 0;
    private String avatarThumbnailUrl = "";
    private String categoryId = "";
    private int connectTime = 0;
    /**
     * These three flags come from JSON ints, where any nonzero value means true.
     */
    private boolean existInSameGroup = false;
    private boolean existInSameOrg = false;
    private boolean existinFriendList = false;
    private String hobby = "";
    /**
     * Unlike the flags above, these three keep the raw int from JSON instead of turning it into a
     * boolean.
     */
    private int isMyFriend = 0;
    private int isOrg = 0;
    private int isVolunteer = 0;
    /**
     * Coordinates default to 0 when the JSON lacks them, per the default passed in parseObject.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String nickname = "";
    private boolean notInTheSameOrg = false;
    private String persionRemark = "";
    private String pinYin = "";
    private String profession = "";
    private int status = 0;
    private String uid = "";

    public PersonInfoDef() {
    }

    /**
     * Never returns null: a failed query gives a new empty list.
     */
    public static List<PersonInfoDef> findAllBySql(String sql) {
        List<PersonInfoDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(PersonInfoDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PersonInfoDef>();
    }

    public static List<PersonInfoDef> parseArray(JSONArray array) {
        List<PersonInfoDef> list = new ArrayList<>();
        // A null array gives an empty list.
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects come back null from optJSONObject and are skipped.
            PersonInfoDef def = parseObject(array.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Failures are printed and not rethrown.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(PersonInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The where text goes to DbHelper.findByWhere unchanged; a failure or null result gives an
     * empty list.
     */
    public static List<PersonInfoDef> findAllByWhere(String where) {
        List<PersonInfoDef> list = null;
        try {
            list = DbHelper.findByWhere(PersonInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PersonInfoDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            // Returns null when the query throws.
            return DbHelper.findModelBySql(sql, PersonInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the profile through DbHelper.replaceByWhere with the caller's where text; errors are
     * printed and dropped.
     */
    public static void saveSafelyByWhere(PersonInfoDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, PersonInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try/catch here, so database exceptions reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, PersonInfoDef.class);
    }

    public static PersonInfoDef parseObject(JSONObject obj) {
        // A null object returns null, which parseArray drops.
        if (null == obj) {
            return null;
        }
        PersonInfoDef def = new PersonInfoDef();
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(obj, "avatar_thumbnail_url"));
        def.setCategoryId(JsonUtils.optStringEmpty(obj, "category_id"));
        def.setConnectTime(JsonUtils.optIntZero(obj, "connect_time"));
        // Flags are ints in the JSON; 1 or any other nonzero value sets true.
        def.setExistInSameGroup(JsonUtils.optIntZero(obj, "exist_in_same_group") != 0);
        def.setExistInSameOrg(JsonUtils.optIntZero(obj, "exist_in_same_org") != 0);
        def.setExistinFriendList(JsonUtils.optIntZero(obj, "existin_friend_list") != 0);
        def.setHobby(JsonUtils.optStringEmpty(obj, "hobby"));
        // These counters stay ints, so 2 is kept as 2 rather than turned into true.
        def.setIsMyFriend(JsonUtils.optIntZero(obj, "is_my_friend"));
        def.setIsOrg(JsonUtils.optIntZero(obj, "is_org"));
        def.setIsVolunteer(JsonUtils.optIntZero(obj, "is_volunteer"));
        // The third argument 0 is the fallback for a missing or non-numeric coordinate.
        def.setLatitude(JsonUtils.optDouble(obj, "latitude", 0));
        def.setLongitude(JsonUtils.optDouble(obj, "longitude", 0));
        def.setNickname(JsonUtils.optStringEmpty(obj, "nickname"));
        def.setNotInTheSameOrg(JsonUtils.optIntZero(obj, "not_in_the_same_org") != 0);
        // The key is spelled persion_remark to match the JSON, and the field keeps that spelling.
        def.setPersionRemark(JsonUtils.optStringEmpty(obj, "persion_remark"));
        def.setPinYin(JsonUtils.optStringEmpty(obj, "pin_yin"));
        def.setProfession(JsonUtils.optStringEmpty(obj, "profession"));
        def.setStatus(JsonUtils.optIntZero(obj, "status"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public boolean isExistInSameGroup() {
        return existInSameGroup;
    }

    public void setExistInSameGroup(boolean existInSameGroup) {
        this.existInSameGroup = existInSameGroup;
    }

    public boolean isExistInSameOrg() {
        return existInSameOrg;
    }

    public void setExistInSameOrg(boolean existInSameOrg) {
        this.existInSameOrg = existInSameOrg;
    }

    public boolean isExistinFriendList() {
        return existinFriendList;
    }

    public void setExistinFriendList(boolean existinFriendList) {
        this.existinFriendList = existinFriendList;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isNotInTheSameOrg() {
        return notInTheSameOrg;
    }

    public void setNotInTheSameOrg(boolean notInTheSameOrg) {
        this.notInTheSameOrg = notInTheSameOrg;
    }

    public String getPersionRemark() {
        return persionRemark;
    }

    public void setPersionRemark(String persionRemark) {
        this.persionRemark = persionRemark;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
