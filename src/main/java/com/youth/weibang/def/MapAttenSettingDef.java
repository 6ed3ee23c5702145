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

@Table(name = "map_atten_setting_list")
public class MapAttenSettingDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int locDefMode = 0;
    private int locMode = 0;
    private String locModeJson = "";
    private int showMode = 0;
    private List<?> showRadius;
    private int uploadMode = 0;
    private String uploadTimeStr = "";

    public MapAttenSettingDef() {
    }

    public static MapAttenSettingDef getSettingDef(String currentUid) {
        return null;
    }

    public static MapAttenSettingDef parseObj(String uid, JSONObject mapAttenObj) {
        return null;
    }

    public static void saveDB(MapAttenSettingDef def) {
        if (null == def) {
            return;
        }
        DbHelper.saveObject(def);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocDefMode() {
        return locDefMode;
    }

    public void setLocDefMode(int locDefMode) {
        this.locDefMode = locDefMode;
    }

    public int getLocMode() {
        return locMode;
    }

    public void setLocMode(int locMode) {
        this.locMode = locMode;
    }

    public String getLocModeJson() {
        return locModeJson;
    }

    public void setLocModeJson(String locModeJson) {
        this.locModeJson = locModeJson;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public List<?> getShowRadius() {
        return showRadius;
    }

    public void setShowRadius(List<?> showRadius) {
        this.showRadius = showRadius;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getUploadTimeStr() {
        return uploadTimeStr;
    }

    public void setUploadTimeStr(String uploadTimeStr) {
        this.uploadTimeStr = uploadTimeStr;
    }

}
