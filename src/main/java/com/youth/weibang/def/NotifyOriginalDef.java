/*
 * Stores strings in a sha1 column so a later check can tell whether the same value was recorded
 * before. isExist queries by sha1 with LIMIT 1, newDef wraps a value in a fresh object, and
 * saveDef inserts it. Nothing here rejects a second row with the same sha1, so duplicates stay out
 * only when isExist is checked before saveDef. The remaining helpers wrap DbHelper, printing
 * exceptions and returning an empty list or null, except update, which lets exceptions through.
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

@Table(name = "notify_original_list")
public class NotifyOriginalDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String sha1 = "";

    public NotifyOriginalDef() {
    }

    public static boolean isExist(String sha1) {
        // Quotes by hand: each single quote is doubled and the result is wrapped in quotes, so
        // ab'c becomes 'ab''c'. String.valueOf turns a null argument into the text null, which is
        // then matched literally.
        return findAllByWhere("sha1 = '" + String.valueOf(sha1).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static NotifyOriginalDef newDef(String sha1) {
        NotifyOriginalDef def = new NotifyOriginalDef();
        def.setSha1(sha1);
        return def;
    }

    public static void saveDef(NotifyOriginalDef def) {
        // A null def is ignored; otherwise the object goes to DbHelper.saveObject with no
        // duplicate check here and no try/catch.
        if (null == def) {
            return;
        }
        DbHelper.saveObject(def);
    }

    public static void deleteByWhere(String where) {
        try {
            // Exceptions are printed and swallowed, so a failed delete looks like one that matched
            // nothing.
            DbHelper.deleteByWhere(NotifyOriginalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NotifyOriginalDef> findAllByWhere(String where) {
        List<NotifyOriginalDef> list = null;
        try {
            list = DbHelper.findByWhere(NotifyOriginalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null, which lets isExist call size() directly; a failed query gives an empty list
        // and so reads as not existing.
        return list != null ? list : new ArrayList<NotifyOriginalDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, NotifyOriginalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the query throws.
            return null;
        }
    }

    public static void saveSafelyByWhere(NotifyOriginalDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, NotifyOriginalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // Has no try/catch, so DbHelper exceptions reach the caller.
        DbHelper.updateByKeyAuto(sql, NotifyOriginalDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

}
