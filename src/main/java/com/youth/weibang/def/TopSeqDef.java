/*
 * Stores a sequence number, topSeq, for an item per user and top type in top_seq_list.
 * parseOrgArray and parseObject turn server JSON into objects. saveSafelyByWhere writes one under
 * a where clause built by the caller, and getTopSeq reads the number back for one itemId, uid and
 * topType. Lookups yield an empty list or null on failure, and only update lets exceptions
 * through.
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

@Table(name = "top_seq_list")
public class TopSeqDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String itemId = "";
    private int topSeq = 0;
    private int topType = 0;
    private String uid = "";

    public TopSeqDef() {
    }

    /**
     * Non-object entries are skipped, because optJSONObject returns null for them and parseObject
     * then returns null. Input order is kept, and a null array gives an empty list.
     */
    public static List<TopSeqDef> parseOrgArray(JSONArray orgTopArray) {
        List<TopSeqDef> list = new ArrayList<>();
        if (null == orgTopArray) {
            return list;
        }
        for (int i = 0; i < orgTopArray.length(); i++) {
            TopSeqDef def = parseObject(orgTopArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TopSeqDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; a failed query gives an empty list.
     */
    public static List<TopSeqDef> findAllByWhere(String where) {
        List<TopSeqDef> list = null;
        try {
            list = DbHelper.findByWhere(TopSeqDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TopSeqDef>();
    }

    /**
     * Null when the query throws, so callers must check.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TopSeqDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller supplies the where clause that picks the row to replace, for instance one
     * matching itemId, uid and topType as getTopSeq does. Failures are printed and swallowed.
     */
    public static void saveSafelyByWhere(TopSeqDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TopSeqDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try/catch, so DbHelper exceptions propagate.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TopSeqDef.class);
    }

    /**
     * Returns null only for a null object. top_seq and top_type are read as ints, and id stays 0.
     */
    public static TopSeqDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        TopSeqDef def = new TopSeqDef();
        def.setItemId(JsonUtils.optStringEmpty(obj, "item_id"));
        def.setTopSeq(JsonUtils.optIntZero(obj, "top_seq"));
        def.setTopType(JsonUtils.optIntZero(obj, "top_type"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        return def;
    }

    /** The stored top sequence (pin order) of the item for the user; 0 when none is stored. */
    public static int getTopSeq(String itemId, String uid, int topType) {
        // LIMIT 1 is appended to the where text, so at most one row comes back. A failed query
        // also yields an empty list, so the method returns 0 then too, the same result as a stored
        // topSeq of 0.
        List<TopSeqDef> list = findAllByWhere("itemId = " + DefSql.quote(itemId) + " AND uid = " + DefSql.quote(uid) + " AND topType = " + topType + " LIMIT 1");
        return list.size() > 0 ? list.get(0).getTopSeq() : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * ORG carries 0, the same number the int topType field defaults to, so getValue() can be
     * passed to getTopSeq or compared with topType.
     */
    public enum TopType {
        ORG(0);

        private int value;

        TopType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
