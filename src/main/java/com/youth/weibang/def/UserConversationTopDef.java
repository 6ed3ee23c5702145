/*
 * Stores one row per relation id in the user_conversation_top_list table, holding a type and a top
 * sequence number for that relation. newDef builds an unsaved row, and save writes it by replacing
 * whatever row has the same relationId. The find, delete and update methods hand caller-built SQL
 * or where clauses to DbHelper. Each wrapper except clear and update catches and prints any
 * exception, so callers get an empty list, null or a silent no-op instead of an error.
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

@Table(name = "user_conversation_top_list")
public class UserConversationTopDef implements Serializable {

    /**
     * Marked transient so the table mapping leaves this constant out of the columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id column; newDef does not set it, so a fresh def carries 0.
     */
    private int id = 0;
    /**
     * Match key for save; starts as an empty string rather than null.
     */
    private String relationId = "";
    /**
     * Boxed like topSeq, so it stays null until set, and newDef stores whatever the caller passes,
     * null included.
     */
    private Integer type;
    private Long topSeq;

    public UserConversationTopDef() {
    }

    /**
     * Removes every row of this table for all relations; exceptions are not caught here.
     */
    public static void clear() {
        DbHelper.clearTable(UserConversationTopDef.class);
    }

    public static UserConversationTopDef newDef(String relationId, String id, Integer type, Long topSeq) {
        UserConversationTopDef def = new UserConversationTopDef();
        def.setRelationId(relationId);
        def.setType(type);
        def.setTopSeq(topSeq);
        return def;
    }

    public static void save(UserConversationTopDef def) {
        if (null == def) {
            return;
        }
        // Single quotes are doubled so a value such as a'b becomes 'a''b' and stays one SQL
        // literal; a null relationId turns into the text null through String.valueOf.
        saveSafelyByWhere(def, "relationId = '" + String.valueOf(def.getRelationId()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserConversationTopDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<UserConversationTopDef> findAllByWhere(String where) {
        List<UserConversationTopDef> list = null;
        try {
            list = DbHelper.findByWhere(UserConversationTopDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a failed query and an empty result both give an empty list.
        return list != null ? list : new ArrayList<UserConversationTopDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, UserConversationTopDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the list finder, a failure here gives null, so callers must check.
            return null;
        }
    }

    public static void saveSafelyByWhere(UserConversationTopDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, UserConversationTopDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // The statement passes straight through without a try, so a failure reaches the caller.
        DbHelper.updateByKeyAuto(sql, UserConversationTopDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(Long topSeq) {
        this.topSeq = topSeq;
    }

}
