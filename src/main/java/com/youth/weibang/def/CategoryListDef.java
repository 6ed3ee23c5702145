/*
 * Caches categories in table category_list, where saves and single lookups use a condition on
 * categoryId. parseArray and parseObject turn server JSON into defs, and save and saveSafely both
 * hand off to saveSafelyByWhere with the same categoryId condition. Conditions are built in two
 * ways: inline, by doubling single quotes, or through DefSql.quote. updateValues builds an UPDATE
 * from ContentValues with DefSql.getUpdateSQL and then adds the caller's condition.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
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

@Table(name = "category_list")
public class CategoryListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String categoryId = "";
    private String categoryName = "";
    /**
     * Spelled as in the JSON key "modeified_time", which parseObject reads.
     */
    private long modeifiedTime = 0;
    private String pinYin = "";

    public CategoryListDef() {
    }

    public static void deleteById(String categoryId) {
        // Single quotes are doubled for SQL, so a'b becomes 'a''b'. String.valueOf turns a null id
        // into the text "null", which is then matched literally.
        deleteByWhere("categoryId = '" + String.valueOf(categoryId).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(CategoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<CategoryListDef> getDbCategoryList() {
        // Passes an empty condition, and any failure gives an empty list.
        return findAllByWhere("");
    }

    public static CategoryListDef getDbCategoryListDef(String categoryId) {
        // A null or empty id returns null without querying.
        if (TextUtils.isEmpty(categoryId)) {
            return null;
        }
        // LIMIT 1 is added to the condition, and the first match is returned, or null when there
        // is none.
        List<CategoryListDef> list = findAllByWhere("categoryId = '" + String.valueOf(categoryId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static boolean isTableExist() {
        return DbHelper.isTableExist(CategoryListDef.class);
    }

    public static List<CategoryListDef> parseArray(JSONArray categoryArr) {
        List<CategoryListDef> list = new ArrayList<>();
        if (null == categoryArr) {
            return list;
        }
        for (int i = 0; i < categoryArr.length(); i++) {
            // Entries that are not objects give null here and are left out, so the list can be
            // shorter than the array.
            CategoryListDef def = parseObject(categoryArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static CategoryListDef parseObject(JSONObject data) {
        if (null == data) {
            return null;
        }
        CategoryListDef def = new CategoryListDef();
        def.setCategoryId(JsonUtils.optStringEmpty(data, "category_id"));
        def.setCategoryName(JsonUtils.optStringEmpty(data, "category_name"));
        def.setModeifiedTime(JsonUtils.optLongZero(data, "modeified_time"));
        def.setPinYin(JsonUtils.optStringEmpty(data, "pin_yin"));
        return def;
    }

    public static void save(CategoryListDef def) {
        if (null == def) {
            return;
        }
        // Builds the same condition as saveSafely, so the two methods behave the same.
        saveSafelyByWhere(def, "categoryId = '" + String.valueOf(def.getCategoryId()).replace("'", "''") + "'");
    }

    public static void saveSafely(CategoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "categoryId = '" + String.valueOf(def.getCategoryId()).replace("'", "''") + "'");
    }

    public static List<CategoryListDef> findAllByWhere(String where) {
        List<CategoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(CategoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: a failure and an empty result both give an empty list.
        return list != null ? list : new ArrayList<CategoryListDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, CategoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the query throws.
            return null;
        }
    }

    public static void saveSafelyByWhere(CategoryListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, CategoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // No try here, so exceptions from DbHelper reach the caller, unlike the other helpers.
        DbHelper.updateByKeyAuto(sql, CategoryListDef.class);
    }

    public static String getWhereCategoryId(String categoryId) {
        return "categoryId = " + DefSql.quote(categoryId);
    }

    /** Writes values to the rows that match the where condition. */
    public static void updateValues(ContentValues values, String where) {
        String sql = DefSql.getUpdateSQL("category_list", values);
        // An empty statement means there is nothing to write, so nothing runs.
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        // An empty where updates every row: the statement runs with no WHERE clause.
        update(sql + (TextUtils.isEmpty(where) ? "" : " WHERE " + where));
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

}
