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

@Table(name = "org_relation_list")
public class OrgRelationDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String myOrgId = "";
    private String optOrgId = "";
    private int orgUserAuthority = 0;
    private String uid = "";

    public OrgRelationDef() {
    }

    public boolean getOrgUserAuthorityToBoolean(OrgUserAuthorityType iS_PUBLISH_OR_REMOVE_ORG_AFFICHE) {
        return false;
    }

    public static List<OrgRelationDef> findAllBySql(String sql) {
        List<OrgRelationDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(OrgRelationDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgRelationDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static OrgRelationDef getDbOrgRelationDef(String myUid, String orgId, String arg2) {
        return null;
    }

    public static boolean hasAuthority(String uid, String orgId, String arg2, OrgUserAuthorityType type) {
        return false;
    }

    public static List<OrgRelationDef> parseArray(String my_uid, String org_id, String arg2, String org_user_auths) {
        return new ArrayList<>();
    }

    public static OrgRelationDef parseAuthority(String orgId, String myOrgId, String optOrgId, JSONObject dataObj) {
        return null;
    }

    public static OrgRelationDef parseObject(String myUid, String orgId, String arg2, JSONObject orgAuthorityJson) {
        return null;
    }

    public static void save(List<OrgRelationDef> list) {

    }

    public static void save(OrgRelationDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, OrgRelationDef.class);
    }

    public static void saveSafelyByWhere(OrgRelationDef def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, OrgRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMyOrgId() {
        return myOrgId;
    }

    public void setMyOrgId(String myOrgId) {
        this.myOrgId = myOrgId;
    }

    public String getOptOrgId() {
        return optOrgId;
    }

    public void setOptOrgId(String optOrgId) {
        this.optOrgId = optOrgId;
    }

    public int getOrgUserAuthority() {
        return orgUserAuthority;
    }

    public void setOrgUserAuthority(int orgUserAuthority) {
        this.orgUserAuthority = orgUserAuthority;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public enum OrgUserAuthorityType {
        BANNED_TO_POST_BY_NOTICE_COMMENT(0),
        IS_PUBLISH_OR_REMOVE_ORG_AFFICHE(1),
        SEE_SCORE_DETAIL(2),
        SEE_SIGNUP_DEATIL(3),
        IS_SEE_VOTE_DETAIL(4),
        MANAGE_OVERDUE_NOTICE(5),
        MANAGE_ORG_SERVICE(6),
        MANAGE_ORG_SERVICE_POINT(7),
        MANAGE_ORG_SERVICE_POINT_ACTIVITY(8),
        SET_ORG_POS(9),
        IS_SEE_LOWER_ORG_NOTICE_STATISTICS(10),
        LEAD_OUT_ORG_NOTICE_COMMENTS(11),
        MANAGE_SHORTHAND(12),
        SET_ORG_QR_CODE(13),
        SET_ORG_TAGS(14),
        VIEW_ORG_ASSET_DETAIL(15);

        private int value;

        OrgUserAuthorityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
