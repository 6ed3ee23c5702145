/*
 * Stores friend-list rows in table person_list_def_relational, each tying a uid to a category id
 * and a remark. Static helpers wrap DbHelper. Several of them catch any exception, print it and
 * return an empty list or null, so callers check results instead of catching. Rows enter through
 * parseObject, which reads a server JSON object, and through saveDef, which writes keyed on uid.
 * Lookups build WHERE text either by doubling single quotes inline or through DefSql.quote.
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

@Table(name = "person_list_def_relational")
public class PersonListDefRelational implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id; 0 until set, and parseObject leaves it at 0.
     */
    private int id = 0;
    private String categoryId = "";
    private String persionRemark = "";
    private String uid = "";

    public PersonListDefRelational() {
    }

    public static void clearAll() {
        DbHelper.clearTable(PersonListDefRelational.class);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(PersonListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<PersonListDefRelational> findAll() {
        return findAllByWhere("");
    }

    public static List<PersonListDefRelational> findAllBySql(String sql) {
        List<PersonListDefRelational> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(PersonListDefRelational.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a failed query or a null result gives a new empty list, so callers
        // can call size() directly.
        return list != null ? list : new ArrayList<PersonListDefRelational>();
    }

    public static List<PersonListDefRelational> findAllByWhere(String where) {
        List<PersonListDefRelational> list = null;
        try {
            list = DbHelper.findByWhere(PersonListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PersonListDefRelational>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, PersonListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query yields null here, not an empty model, so callers must null-check.
            return null;
        }
    }

    public static PersonListDefRelational getDbPersonRelationalDef(String friendUId) {
        if (TextUtils.isEmpty(friendUId)) {
            return null;
        }
        // Doubling each single quote keeps the uid inside the SQL literal, e.g. o'k becomes
        // 'o''k'. LIMIT 1 follows the condition so at most one row is asked for, and the first one
        // found is returned, else null.
        List<PersonListDefRelational> list = findAllByWhere("uid = '" + String.valueOf(friendUId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static boolean isExistinFriendList(String uid) {
        // Unlike getDbPersonRelationalDef there is no empty check; String.valueOf turns a null uid
        // into the text null, so the query then looks for uid = 'null'.
        return findAllByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    /** The friends whose remark or name holds str. */
    public static List<PersonListDefRelational> listSearch(String str) {
        // Both ? marks get str, and || joins it into %str%. The LEFT JOIN keeps friends that have
        // no user_info_list row, so their remark can still match, and DISTINCT p.id drops repeats
        // the join could yield. No exception is caught here.
        return DbHelper.findAllByIdQuery(PersonListDefRelational.class, "SELECT DISTINCT p.id FROM person_list_def_relational p"
                + " LEFT JOIN user_info_list u ON u.uid = p.uid WHERE p.persionRemark LIKE '%' || ? || '%' OR u.nickname LIKE '%' || ? || '%'", str, str);
    }

    public static PersonListDefRelational parseObject(JSONObject userObj) {
        if (null == userObj) {
            return null;
        }
        PersonListDefRelational def = new PersonListDefRelational();
        def.setCategoryId(JsonUtils.optStringEmpty(userObj, "category_id"));
        def.setPersionRemark(JsonUtils.optStringEmpty(userObj, "persion_remark"));
        def.setUid(JsonUtils.optStringEmpty(userObj, "uid"));
        return def;
    }

    public static void saveDef(PersonListDefRelational def) {
        if (null == def) {
            return;
        }
        // The uid is the row's key for the write: the where clause matches the def's own uid,
        // quoted by doubling single quotes as in the lookups.
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void update(String sql) {
        // Unlike most helpers here, any exception from this call reaches the caller.
        DbHelper.updateByKeyAuto(sql, PersonListDefRelational.class);
    }

    public static void saveSafelyByWhere(PersonListDefRelational def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, PersonListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDef(String uid) {
        deleteByWhere("uid = " + DefSql.quote(uid));
    }

    public static void deleteDefs(String categoryId) {
        deleteByWhere("categoryId = " + DefSql.quote(categoryId));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPersionRemark() {
        return persionRemark;
    }

    public void setPersionRemark(String persionRemark) {
        this.persionRemark = persionRemark;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
