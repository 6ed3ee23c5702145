/*
 * Holds one activity of a service point and keeps it in the org_service_point_act_list table
 * through DbHelper. getDbOrgServicePointActDef finds a stored row by actId through findAllByWhere.
 * saveDef first copies the act_fun_data array from a server answer into the object, then replaces
 * any stored rows with that actId by it. The other static helpers pass a where clause or SQL
 * string to DbHelper. All of them except update print and swallow any exception, so callers get an
 * empty list, a null model or no change instead.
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

@Table(name = "org_service_point_act_list")
public class OrgServicePointActDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id; saveDef deletes earlier copies of an activity by this value.
     */
    private int id = 0;
    private long actBeginTime = 0;
    private String actBigPic = "";
    private long actEndTime = 0;
    /**
     * Text of a JSON array, written by saveDef from the answer's act_fun_data.
     */
    private String actFunData = "";
    private String actFunc = "";
    private String actId = "";
    private String actImgUrls = "";
    private String actIntroduction = "";
    private String actName = "";
    private String actPic = "";
    private boolean end = false;
    /**
     * The three number limits are boxed and have no default, so they stay null until set.
     */
    private Integer femaleNumberLimit;
    /**
     * imgLinks and tagDefs also start null rather than empty.
     */
    private List<String> imgLinks;
    private Integer maleNumberLimit;
    private String orgId = "";
    private String pointId = "";
    private String serviceId = "";
    private String shareIntro = "";
    private boolean shareOnOff = false;
    private long signEndTimeLimit = 0;
    private Integer signpeopleNumberLimit;
    private List<VideoTagDef> tagDefs;

    public OrgServicePointActDef() {
    }

    /**
     * An empty or null id gives null without a query. Single quotes are doubled so the id stays
     * inside the literal: a'b becomes actId = 'a''b' LIMIT 1. The first matching row is returned,
     * or null when none matches.
     */
    public static OrgServicePointActDef getDbOrgServicePointActDef(String pointActId) {
        if (TextUtils.isEmpty(pointActId)) {
            return null;
        }
        List<OrgServicePointActDef> list = findAllByWhere("actId = '" + String.valueOf(pointActId).replace("'", "''") + "'" + " LIMIT 1");
        // findAllByWhere never returns null, so size() can be called directly.
        return list.size() > 0 ? list.get(0) : null;
    }

    /** Keeps the activity under its id in place of an earlier copy, with the act_fun_data of the server's answer. */
    public static void saveDef(OrgServicePointActDef def, JSONObject answer) {
        // When the answer has no act_fun_data array, the def keeps the value it already had.
        JSONArray funData = JsonUtils.optJsonArrayNull(answer, "act_fun_data");
        if (funData != null) {
            def.setActFunData(funData.toString());
        }
        // Every stored row with the same actId is removed by its row id before the insert, so
        // earlier copies do not stay next to the new one.
        for (OrgServicePointActDef old : DbHelper.findAllByIdQuery(OrgServicePointActDef.class,
                "SELECT id FROM org_service_point_act_list WHERE actId = ?", def.getActId())) {
            DbHelper.deleteById(OrgServicePointActDef.class, old.getId());
        }
        // Saved last, after the deletes, so the new row itself is not among those removed.
        DbHelper.saveObject(def);
    }

    public static OrgServicePointActDef newInstance() {
        return new OrgServicePointActDef();
    }

    /**
     * Errors from DbHelper are printed and swallowed, so the caller is not told whether anything
     * was deleted.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgServicePointActDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty list both when nothing matches and when the query throws, so the two cases
     * cannot be told apart.
     */
    public static List<OrgServicePointActDef> findAllByWhere(String where) {
        List<OrgServicePointActDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgServicePointActDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgServicePointActDef>();
    }

    /**
     * Null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgServicePointActDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands def and the where clause to DbHelper.replaceByWhere; a failure is printed and the call
     * returns as if it had worked.
     */
    public static void saveSafelyByWhere(OrgServicePointActDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgServicePointActDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, unlike the other helpers, so an exception from DbHelper reaches the
     * caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, OrgServicePointActDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getActBeginTime() {
        return actBeginTime;
    }

    public void setActBeginTime(long actBeginTime) {
        this.actBeginTime = actBeginTime;
    }

    public String getActBigPic() {
        return actBigPic;
    }

    public void setActBigPic(String actBigPic) {
        this.actBigPic = actBigPic;
    }

    public long getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(long actEndTime) {
        this.actEndTime = actEndTime;
    }

    public String getActFunData() {
        return actFunData;
    }

    public void setActFunData(String actFunData) {
        this.actFunData = actFunData;
    }

    public String getActFunc() {
        return actFunc;
    }

    public void setActFunc(String actFunc) {
        this.actFunc = actFunc;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActImgUrls() {
        return actImgUrls;
    }

    public void setActImgUrls(String actImgUrls) {
        this.actImgUrls = actImgUrls;
    }

    public String getActIntroduction() {
        return actIntroduction;
    }

    public void setActIntroduction(String actIntroduction) {
        this.actIntroduction = actIntroduction;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActPic() {
        return actPic;
    }

    public void setActPic(String actPic) {
        this.actPic = actPic;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public Integer getFemaleNumberLimit() {
        return femaleNumberLimit;
    }

    public void setFemaleNumberLimit(Integer femaleNumberLimit) {
        this.femaleNumberLimit = femaleNumberLimit;
    }

    public List<String> getImgLinks() {
        return imgLinks;
    }

    public void setImgLinks(List<String> imgLinks) {
        this.imgLinks = imgLinks;
    }

    public Integer getMaleNumberLimit() {
        return maleNumberLimit;
    }

    public void setMaleNumberLimit(Integer maleNumberLimit) {
        this.maleNumberLimit = maleNumberLimit;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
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

    public long getSignEndTimeLimit() {
        return signEndTimeLimit;
    }

    public void setSignEndTimeLimit(long signEndTimeLimit) {
        this.signEndTimeLimit = signEndTimeLimit;
    }

    public Integer getSignpeopleNumberLimit() {
        return signpeopleNumberLimit;
    }

    public void setSignpeopleNumberLimit(Integer signpeopleNumberLimit) {
        this.signpeopleNumberLimit = signpeopleNumberLimit;
    }

    public List<VideoTagDef> getTagDefs() {
        return tagDefs;
    }

    public void setTagDefs(List<VideoTagDef> tagDefs) {
        this.tagDefs = tagDefs;
    }

}
