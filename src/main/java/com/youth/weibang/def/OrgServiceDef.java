/*
 * Holds a map service of an org as parsed from server JSON and cached in the org_service_list
 * table. parseObject maps the server keys onto fields, save stores the result keyed by serviceId,
 * and getDbOrgServiceDef and getDbOrgServiceDefs read services back by that id or by orgId. The
 * remaining static helpers pass raw where clauses or SQL to DbHelper and print database errors
 * instead of throwing, except update.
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

@Table(name = "org_service_list")
public class OrgServiceDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String createOrgId = "";
    private String createOrgName = "";
    /**
     * Raw int read from the s_dtp key.
     */
    private int dtp = 0;
    /**
     * These flags come from the server's is_open, u_all_open and l_all_open ints and are true when
     * non-zero.
     */
    private boolean lAllOpen = false;
    private boolean open = false;
    private String orgId = "";
    /**
     * Both counts are kept as the text the server sent, not parsed to numbers.
     */
    private String orgServicePointsCount = "";
    private String serviceId = "";
    private String serviceIntroduction = "";
    private String serviceName = "";
    private String serviceThumbUrl = "";
    private String spAllCount = "";
    /**
     * The c_name array kept as its JSON text so the list fits one column; empty when the key is
     * missing.
     */
    private String tagsName = "";
    private String topPicUrl = "";
    private boolean uAllOpen = false;

    public OrgServiceDef() {
    }

    public static OrgServiceDef getDbOrgServiceDef(String serviceId) {
        // Null or empty ids return null without querying.
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }
        // Doubling each single quote keeps an id such as o'k inside the SQL literal as 'o''k';
        // LIMIT 1 takes the first match.
        List<OrgServiceDef> list = findAllByWhere("serviceId = '" + String.valueOf(serviceId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<OrgServiceDef> getDbOrgServiceDefs(String orgId) {
        // No empty check here: a null orgId becomes the text null through String.valueOf, and the
        // result is a list, never null.
        return findAllByWhere("orgId = '" + String.valueOf(orgId).replace("'", "''") + "'");
    }

    /** A map service as the server sends it (sid, s_name, c_name, ...). */
    public static OrgServiceDef parseObject(JSONObject item) {
        // Null input returns null, so callers must check the result; save ignores a null def.
        if (null == item) {
            return null;
        }
        OrgServiceDef def = new OrgServiceDef();
        def.setServiceId(JsonUtils.optStringEmpty(item, "sid"));
        def.setOrgId(JsonUtils.optStringEmpty(item, "org_id"));
        def.setCreateOrgId(JsonUtils.optStringEmpty(item, "create_org_id"));
        def.setCreateOrgName(JsonUtils.optStringEmpty(item, "create_org_name"));
        def.setServiceName(JsonUtils.optStringEmpty(item, "s_name"));
        def.setServiceIntroduction(JsonUtils.optStringEmpty(item, "s_introduction"));
        def.setServiceThumbUrl(JsonUtils.optStringEmpty(item, "s_b_a_url"));
        def.setTopPicUrl(JsonUtils.optStringEmpty(item, "s_top_pic_url"));
        JSONArray tags = JsonUtils.optJsonArrayNull(item, "c_name");
        def.setTagsName(null != tags ? tags.toString() : "");
        def.setDtp(JsonUtils.optIntZero(item, "s_dtp"));
        // The server sends ints; any non-zero value, 2 as well as 1, becomes true.
        def.setOpen(JsonUtils.optIntZero(item, "is_open") != 0);
        def.setUAllOpen(JsonUtils.optIntZero(item, "u_all_open") != 0);
        def.setLAllOpen(JsonUtils.optIntZero(item, "l_all_open") != 0);
        def.setOrgServicePointsCount(JsonUtils.optStringEmpty(item, "sp_count"));
        def.setSpAllCount(JsonUtils.optStringEmpty(item, "sp_all_count"));
        return def;
    }

    public static void save(OrgServiceDef def) {
        if (null == def) {
            return;
        }
        // Keyed on serviceId alone with the same quoting as the lookup, so getDbOrgServiceDef
        // finds the saved row by that id.
        saveSafelyByWhere(def, "serviceId = '" + String.valueOf(def.getServiceId()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgServiceDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<OrgServiceDef> findAllByWhere(String where) {
        List<OrgServiceDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgServiceDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty list, never null, on a null result or an exception.
        return list != null ? list : new ArrayList<OrgServiceDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgServiceDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Null here means the query threw.
            return null;
        }
    }

    public static void saveSafelyByWhere(OrgServiceDef def, String where) {
        try {
            // The where clause selects the row to replace; save builds it from serviceId.
            DbHelper.replaceByWhere(def, where, OrgServiceDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // No try block: exceptions from DbHelper reach the caller.
        DbHelper.updateByKeyAuto(sql, OrgServiceDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public int getDtp() {
        return dtp;
    }

    public void setDtp(int dtp) {
        this.dtp = dtp;
    }

    public boolean isLAllOpen() {
        return lAllOpen;
    }

    public void setLAllOpen(boolean lAllOpen) {
        this.lAllOpen = lAllOpen;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgServicePointsCount() {
        return orgServicePointsCount;
    }

    public void setOrgServicePointsCount(String orgServicePointsCount) {
        this.orgServicePointsCount = orgServicePointsCount;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceThumbUrl() {
        return serviceThumbUrl;
    }

    public void setServiceThumbUrl(String serviceThumbUrl) {
        this.serviceThumbUrl = serviceThumbUrl;
    }

    public String getSpAllCount() {
        return spAllCount;
    }

    public void setSpAllCount(String spAllCount) {
        this.spAllCount = spAllCount;
    }

    public String getTagsName() {
        return tagsName;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public boolean isUAllOpen() {
        return uAllOpen;
    }

    public void setUAllOpen(boolean uAllOpen) {
        this.uAllOpen = uAllOpen;
    }

    public enum ServiceDisplayType {
        ALL_USER(0),
        ORG_USER(1),
        ANZS_USER(2);

        private int value;

        ServiceDisplayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
