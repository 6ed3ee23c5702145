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

@Table(name = "home_recommend_un_read_list")
public class HomeRecommendUnReadDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean readTag = false;
    private int recType = 0;
    private RecType aLL_REC;
    private String pushId = "";

    public HomeRecommendUnReadDef() {
    }

    public static HomeRecommendUnReadDef newDef(RecType type, String pushId, boolean arg2) {
        HomeRecommendUnReadDef def = new HomeRecommendUnReadDef();
        def.setALL_REC(type);
        def.setPushId(pushId);
        return def;
    }

    public static void save(HomeRecommendUnReadDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "pushId = '" + String.valueOf(def.getPushId()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(HomeRecommendUnReadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<HomeRecommendUnReadDef> findAllByWhere(String where) {
        List<HomeRecommendUnReadDef> list = null;
        try {
            list = DbHelper.findByWhere(HomeRecommendUnReadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<HomeRecommendUnReadDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, HomeRecommendUnReadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(HomeRecommendUnReadDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, HomeRecommendUnReadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, HomeRecommendUnReadDef.class);
    }

    public static void clear(RecType type) {
        deleteByWhere("recType = " + type.ordinal());
    }

    /** How many recommendations of the kind are stored. */
    public static int getCount(RecType type) {
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM home_recommend_un_read_list WHERE recType = " + type.ordinal());
        return model != null ? model.getInt("num_count") : 0;
    }

    /** How many of them are not read yet. */
    public static int getUnreadCount(RecType type) {
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM home_recommend_un_read_list WHERE recType = " + type.ordinal() + " AND readTag = 0");
        return model != null ? model.getInt("num_count") : 0;
    }

    public static HomeRecommendUnReadDef getDef(String pushId, int recType) {
        List<HomeRecommendUnReadDef> list = findAllByWhere("pushId = " + DefSql.quote(pushId) + " AND recType = " + recType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static boolean isExist(String pushId, int recType) {
        return null != getDef(pushId, recType);
    }

    public static void setReaded(RecType type) {
        update("UPDATE home_recommend_un_read_list SET readTag = 1 WHERE recType = " + type.ordinal());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isReadTag() {
        return readTag;
    }

    public void setReadTag(boolean readTag) {
        this.readTag = readTag;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public RecType getALL_REC() {
        return aLL_REC;
    }

    public void setALL_REC(RecType aLL_REC) {
        this.aLL_REC = aLL_REC;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public enum RecType {
        ALL_REC(0),
        MY_REC(1);

        private int value;

        RecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
