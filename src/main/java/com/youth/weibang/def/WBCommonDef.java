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

@Table(name = "wbcommon_list")
public class WBCommonDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean booleanFieldValue = false;
    private String commonId = "";
    private String stringFieldValue = "";

    public WBCommonDef() {
    }

    public static WBCommonDef getWBCommonDef(WbCommonType lBS_SHOW_SERVICE_POINT_PATH, String myUid) {
        return null;
    }

    public static void saveWBCommonDef(WbCommonType lBS_SHOW_SERVICE_POINT_PATH, String currentUid, String lbsShowServicePointPath) {

    }

    public static void saveWBCommonDef(WbCommonType uSER_REMARKS_SHOW, String optUid, boolean remarkListOpen) {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBooleanFieldValue() {
        return booleanFieldValue;
    }

    public void setBooleanFieldValue(boolean booleanFieldValue) {
        this.booleanFieldValue = booleanFieldValue;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getStringFieldValue() {
        return stringFieldValue;
    }

    public void setStringFieldValue(String stringFieldValue) {
        this.stringFieldValue = stringFieldValue;
    }

    public enum WbCommonType {
        LBS_SHOW_SERVICE_POINT_PATH(0),
        LBS_SHOW_MY_SERVICE_PATH(1),
        LBS_SHOW_ACTIVITY_PATH(2),
        WEB_CREATE_ACTIVITY_URL(3),
        USER_REMARKS_SHOW(4),
        O2O_SESSION_YOUTH_TAG_LAYOUT(5);

        private int value;

        WbCommonType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
