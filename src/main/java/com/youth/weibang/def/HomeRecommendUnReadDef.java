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
    private RecType aLL_REC;
    private String pushId = "";

    public HomeRecommendUnReadDef() {
    }

    public static void clear(RecType aLL_REC) {

    }

    public static int getCount(RecType aLL_REC) {
        return 0;
    }

    public static HomeRecommendUnReadDef getDef(String timeMark, int recType) {
        return null;
    }

    public static int getUnreadCount(RecType aLL_REC) {
        return 0;
    }

    public static boolean isExist(String pushId, int ordinal) {
        return false;
    }

    public static HomeRecommendUnReadDef newDef(RecType aLL_REC, String pushId, boolean arg2) {
        HomeRecommendUnReadDef def = new HomeRecommendUnReadDef();
        def.setALL_REC(aLL_REC);
        def.setPushId(pushId);
        return def;
    }

    public static void save(HomeRecommendUnReadDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "pushId = '" + String.valueOf(def.getPushId()).replace("'", "''") + "'");
    }

    public static void setReaded(RecType aLL_REC) {

    }

    public static void saveSafelyByWhere(HomeRecommendUnReadDef def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, HomeRecommendUnReadDef.class);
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

    public boolean isReadTag() {
        return readTag;
    }

    public void setReadTag(boolean readTag) {
        this.readTag = readTag;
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
