/*
 * Stores which org authorities a user holds for a pair of orgs, as one bit per
 * OrgUserAuthorityType packed into an int and kept in the org_relation_list table. Server JSON
 * goes through parseArray or parseAuthority into parseObject, which sets the bits; save writes
 * each row keyed by uid, myOrgId and optOrgId, and hasAuthority reads that same row back and tests
 * one bit. The static database helpers wrap DbHelper and print errors instead of throwing, except
 * update.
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

@Table(name = "org_relation_list")
public class OrgRelationDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String myOrgId = "";
    private String optOrgId = "";
    /**
     * Bit n is set when the authority whose ordinal is n is held; 0 means none.
     */
    private int orgUserAuthority = 0;
    private String uid = "";

    public OrgRelationDef() {
    }

    public static List<OrgRelationDef> findAllBySql(String sql) {
        List<OrgRelationDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(OrgRelationDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get an empty list, never null, when DbHelper returns null or throws.
        return list != null ? list : new ArrayList<OrgRelationDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals a failed query here, unlike the list finders.
            return null;
        }
    }

    public static void update(String sql) {
        // No try block: exceptions from DbHelper reach the caller.
        DbHelper.updateByKeyAuto(sql, OrgRelationDef.class);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<OrgRelationDef> findAllByWhere(String where) {
        List<OrgRelationDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgRelationDef>();
    }

    public static void saveSafelyByWhere(OrgRelationDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the authority bit of the type (bit = ordinal) is set. */
    public boolean getOrgUserAuthorityToBoolean(OrgUserAuthorityType type) {
        // Uses the ordinal, not getValue: IS_SEE_VOTE_DETAIL has ordinal 4, so the mask is 16 and
        // an authority of 18 (16 + 2) holds it. A null type reads as false.
        return null != type && (orgUserAuthority & (1 << type.ordinal())) != 0;
    }

    public static OrgRelationDef getDbOrgRelationDef(String uid, String myOrgId, String optOrgId) {
        // These are the same three columns save uses as its key, so a saved row is found again
        // here; LIMIT 1 keeps at most the first match.
        List<OrgRelationDef> list = findAllByWhere("uid = " + DefSql.quote(uid) + " AND myOrgId = " + DefSql.quote(myOrgId)
                + " AND optOrgId = " + DefSql.quote(optOrgId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static boolean hasAuthority(String uid, String myOrgId, String optOrgId, OrgUserAuthorityType type) {
        OrgRelationDef def = getDbOrgRelationDef(uid, myOrgId, optOrgId);
        // False when no row is stored for the triple, as well as when the bit is clear.
        return null != def && def.getOrgUserAuthorityToBoolean(type);
    }

    /**
     * The user's authorities in the org: each OrgUserAuthorityType is read from the key of its
     * lower-case name (is_see_vote_detail: 1) and kept as one bit.
     */
    public static OrgRelationDef parseObject(String uid, String myOrgId, String optOrgId, JSONObject obj) {
        OrgRelationDef def = new OrgRelationDef();
        def.setUid(uid);
        def.setMyOrgId(myOrgId);
        def.setOptOrgId(optOrgId);
        // Starts from 0, so any authority missing from obj, or a null obj, ends up not held.
        int bits = 0;
        if (null != obj) {
            for (OrgUserAuthorityType type : OrgUserAuthorityType.values()) {
                // A key counts as held when it reads as a non-zero int or as boolean true; for
                // example set_org_tags: 1 sets bit 14, adding 16384 to the value.
                if (JsonUtils.optIntZero(obj, type.name().toLowerCase()) != 0 || obj.optBoolean(type.name().toLowerCase(), false)) {
                    // An int has 32 bits and 1 << 32 wraps to 1 in Java, so the enum must keep at
                    // most 32 constants for each bit to stay distinct.
                    bits |= 1 << type.ordinal();
                }
            }
        }
        def.setOrgUserAuthority(bits);
        return def;
    }

    /** As parseObject, for a reply whose data is the authority object of the user uid. */
    public static OrgRelationDef parseAuthority(String uid, String myOrgId, String optOrgId, JSONObject obj) {
        return parseObject(uid, myOrgId, optOrgId, obj);
    }

    /** One relation per item of the JSON array text, each item's "uid" the user. */
    public static List<OrgRelationDef> parseArray(String myUid, String myOrgId, String optOrgId, String json) {
        List<OrgRelationDef> list = new ArrayList<>();
        // Wrapping the text as the value of key a lets an array be read through the object-based
        // helper; null or empty text becomes [] and yields an empty list.
        JSONArray array = JsonUtils.optJsonArrayFromJson("{\"a\":" + (TextUtils.isEmpty(json) ? "[]" : json) + "}", "a");
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (null != obj) {
                String uid = JsonUtils.optStringEmpty(obj, "uid");
                // An item without a uid is taken as the caller's own, myUid.
                list.add(parseObject(TextUtils.isEmpty(uid) ? myUid : uid, myOrgId, optOrgId, obj));
            }
        }
        return list;
    }

    /** Keeps one row per user and org pair. */
    public static void save(OrgRelationDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = " + DefSql.quote(def.getUid()) + " AND myOrgId = " + DefSql.quote(def.getMyOrgId())
                + " AND optOrgId = " + DefSql.quote(def.getOptOrgId()));
    }

    public static void save(List<OrgRelationDef> defs) {
        if (null == defs) {
            return;
        }
        // Each item goes through the single save, so null items are skipped and each row is keyed
        // by its own triple.
        for (OrgRelationDef def : defs) {
            save(def);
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

    /**
     * Each value equals its ordinal, but the bit code uses ordinal(), so reordering constants
     * changes which bit stored rows and parsed keys map to.
     */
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
