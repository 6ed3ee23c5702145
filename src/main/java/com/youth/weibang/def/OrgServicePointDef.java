/*
 * Holds one service point of an org, builds it from the server's JSON in parseObject and keeps it
 * in the org_service_point_list table keyed by pointId. parseObject maps the short server keys to
 * fields. It stores JSON arrays such as phones and tag names as their text and unpacks the nested
 * sp_pos object into city, address and coordinates. save replaces the stored row with the same
 * pointId through saveSafelyByWhere, and the two getDb lookups read rows back by pointId or
 * serviceId. The other static helpers forward where clauses or SQL to DbHelper, and all except
 * update print and swallow any exception.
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

@Table(name = "org_service_point_list")
public class OrgServicePointDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id; parseObject leaves it at 0.
     */
    private int id = 0;
    private String address = "";
    private String addressTitle = "";
    /**
     * The avatar fields, linkDefs, openFastReg, showName and showUrl are not set by parseObject
     * and keep their defaults there.
     */
    private String avatarBase64 = "";
    private String avatarName = "";
    private int callCount = 0;
    private String cityId = "";
    private String cityName = "";
    private long createTime = 0;
    /**
     * Written by both setEnd and setIsEnd and read by isEnd().
     */
    private boolean end = false;
    private boolean isEnd = false;
    /**
     * latitude and longitude come from the first and second entries of sp_pos.gps.
     */
    private double latitude = 0;
    private List<NoticeExternalLinkDef> linkDefs;
    private double longitude = 0;
    private boolean openFastReg = false;
    private String orgId = "";
    private String orgName = "";
    private String pointId = "";
    private String pointIntroduction = "";
    private String pointName = "";
    private String pointOriginUrl = "";
    /**
     * Text of the sp_phones JSON array, such as ["123","456"], or empty when the key holds no
     * array.
     */
    private String pointPhones = "";
    private String pointThumbUrl = "";
    private String serviceId = "";
    private String serviceName = "";
    private String shareIntro = "";
    private boolean shareOnOff = false;
    private String showName = "";
    private String showType = "";
    private String showUrl = "";
    private boolean showVisitCount = false;
    /**
     * Text of the c_name JSON array, or empty when there is none.
     */
    private String tagsName = "";
    private int visitCount = 0;

    public OrgServicePointDef() {
    }

    /**
     * An empty or null id gives null without a query. Otherwise quotes in the id are doubled,
     * LIMIT 1 is appended, and the first row or null is returned.
     */
    public static OrgServicePointDef getDbOrgServicePointDef(String pointId) {
        if (TextUtils.isEmpty(pointId)) {
            return null;
        }
        List<OrgServicePointDef> list = findAllByWhere("pointId = '" + String.valueOf(pointId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * There is no empty check here: String.valueOf turns a null serviceId into the text null, so
     * the query then looks for serviceId = 'null'. Returns every matching row, or an empty list.
     */
    public static List<OrgServicePointDef> getDbOrgServicePointDefs(String serviceId) {
        return findAllByWhere("serviceId = '" + String.valueOf(serviceId).replace("'", "''") + "'");
    }

    /** A service point as the server sends it (spid, sid, sp_name, sp_phones, sp_pos, ...). */
    public static OrgServicePointDef parseObject(JSONObject item) {
        // A null item gives null, so callers must check the result.
        if (null == item) {
            return null;
        }
        OrgServicePointDef def = new OrgServicePointDef();
        def.setPointId(JsonUtils.optStringEmpty(item, "spid"));
        def.setServiceId(JsonUtils.optStringEmpty(item, "sid"));
        def.setServiceName(JsonUtils.optStringEmpty(item, "s_name"));
        def.setOrgId(JsonUtils.optStringEmpty(item, "org_id"));
        def.setOrgName(JsonUtils.optStringEmpty(item, "org_name"));
        def.setPointName(JsonUtils.optStringEmpty(item, "sp_name"));
        def.setPointIntroduction(JsonUtils.optStringEmpty(item, "sp_introduction"));
        def.setPointOriginUrl(JsonUtils.optStringEmpty(item, "sp_o_a_url"));
        def.setPointThumbUrl(JsonUtils.optStringEmpty(item, "sp_b_a_url"));
        // Arrays are stored as their JSON text rather than parsed, and a missing array becomes an
        // empty string, not [].
        JSONArray phones = JsonUtils.optJsonArrayNull(item, "sp_phones");
        def.setPointPhones(null != phones ? phones.toString() : "");
        JSONArray tags = JsonUtils.optJsonArrayNull(item, "c_name");
        def.setTagsName(null != tags ? tags.toString() : "");
        def.setVisitCount(JsonUtils.optIntZero(item, "v_count"));
        def.setCallCount(JsonUtils.optIntZero(item, "call_count"));
        // Any nonzero is_end marks the point as ended; setIsEnd writes the same field as setEnd.
        def.setIsEnd(JsonUtils.optIntZero(item, "is_end") != 0);
        def.setShareIntro(JsonUtils.optStringEmpty(item, "share_introduction"));
        // The sharing and visit-count flags follow the same rule: any nonzero value is true.
        def.setShareOnOff(JsonUtils.optIntZero(item, "whether_can_share") != 0);
        def.setShowVisitCount(JsonUtils.optIntZero(item, "whether_show_visit_count") != 0);
        def.setShowType(JsonUtils.optStringEmpty(item, "show_type"));
        def.setCreateTime(JsonUtils.optLongZero(item, "ct"));
        // City, address and gps are read from the nested sp_pos object, not from the item itself.
        JSONObject pos = JsonUtils.optJsonObjectNull(item, "sp_pos");
        def.setCityId(JsonUtils.optStringEmpty(pos, "city_id"));
        def.setCityName(JsonUtils.optStringEmpty(pos, "city_name"));
        def.setAddress(JsonUtils.optStringEmpty(pos, "address"));
        def.setAddressTitle(JsonUtils.optStringEmpty(pos, "address_title"));
        JSONArray gps = JsonUtils.optJsonArrayNull(pos, "gps");
        // Needs at least two entries: gps [30.5, 114.3] gives latitude 30.5 and longitude 114.3,
        // while a missing or one-entry array leaves both at 0. An entry that is not a number falls
        // back to 0 through optDouble's default.
        if (null != gps && gps.length() > 1) {
            def.setLatitude(gps.optDouble(0, 0));
            def.setLongitude(gps.optDouble(1, 0));
        }
        return def;
    }

    /**
     * A null def is ignored. The where clause names the stored row with the same pointId, with
     * quotes doubled as in the lookups, so that row is the one replaced.
     */
    public static void save(OrgServicePointDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "pointId = '" + String.valueOf(def.getPointId()).replace("'", "''") + "'");
    }

    /**
     * Exceptions are printed and swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgServicePointDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list on no match or on failure, and never null.
     */
    public static List<OrgServicePointDef> findAllByWhere(String where) {
        List<OrgServicePointDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgServicePointDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgServicePointDef>();
    }

    /**
     * Null on failure.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgServicePointDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Failures are printed and swallowed, so the caller cannot tell whether the row was written.
     */
    public static void saveSafelyByWhere(OrgServicePointDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgServicePointDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try here, so exceptions from DbHelper propagate.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, OrgServicePointDef.class);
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

    public String getAvatarBase64() {
        return avatarBase64;
    }

    public void setAvatarBase64(String avatarBase64) {
        this.avatarBase64 = avatarBase64;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Writes end, the field isEnd() returns, just as setEnd does.
     */
    public void setIsEnd(boolean end) {
        this.end = end;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<NoticeExternalLinkDef> getLinkDefs() {
        return linkDefs;
    }

    public void setLinkDefs(List<NoticeExternalLinkDef> linkDefs) {
        this.linkDefs = linkDefs;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isOpenFastReg() {
        return openFastReg;
    }

    public void setOpenFastReg(boolean openFastReg) {
        this.openFastReg = openFastReg;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointIntroduction() {
        return pointIntroduction;
    }

    public void setPointIntroduction(String pointIntroduction) {
        this.pointIntroduction = pointIntroduction;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointOriginUrl() {
        return pointOriginUrl;
    }

    public void setPointOriginUrl(String pointOriginUrl) {
        this.pointOriginUrl = pointOriginUrl;
    }

    public String getPointPhones() {
        return pointPhones;
    }

    public void setPointPhones(String pointPhones) {
        this.pointPhones = pointPhones;
    }

    public String getPointThumbUrl() {
        return pointThumbUrl;
    }

    public void setPointThumbUrl(String pointThumbUrl) {
        this.pointThumbUrl = pointThumbUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public boolean isShareOnOff() {
        return shareOnOff;
    }

    public void setShareOnOff(boolean shareOnOff) {
        this.shareOnOff = shareOnOff;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public boolean isShowVisitCount() {
        return showVisitCount;
    }

    public void setShowVisitCount(boolean showVisitCount) {
        this.showVisitCount = showVisitCount;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

}
