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

@Table(name = "action_list")
public class ActionListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String actionId = "";
    private String actionTitle = "";
    private String createOrgId = "";
    private long createTime = 0;
    private String createUid = "";
    private String lifeCycle = "";
    private String pinYin = "";
    private boolean vaild = false;

    public ActionListDef() {
    }

    public static void deleteByActionId(String actionId) {
        deleteByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String arg0) {
        try {
            DbHelper.deleteByWhere(ActionListDef.class, arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ActionListDef findById(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        List<ActionListDef> list = findAllByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static ActionListDef getDbActionDef(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        List<ActionListDef> list = findAllByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<ActionListDef> getDbActionList() {
        return findAllByWhere("");
    }

    public static List<ActionListDef> getDbActionListByOrgId(String orgId) {
        return findAllByWhere("");
    }

    public static int getDbActionListCount() {
        return 0;
    }

    public static String getUpdateSQL(ContentValues v) {
        return DefSql.getUpdateSQL("action_list", v);
    }

    public static String getWhereSQL(ContentValues values) {
        return "";
    }

    public static boolean isExistInActionList(String forwardPId) {
        return findAllByWhere("actionId = '" + String.valueOf(forwardPId).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static ActionListDef parseObject(JSONObject actionObj) {
        if (null == actionObj) {
            return null;
        }
        ActionListDef def = new ActionListDef();
        def.setActionId(JsonUtils.optStringEmpty(actionObj, "action_id"));
        def.setActionTitle(JsonUtils.optStringEmpty(actionObj, "action_title"));
        def.setCreateOrgId(JsonUtils.optStringEmpty(actionObj, "create_org_id"));
        def.setCreateTime(JsonUtils.optLongZero(actionObj, "create_time"));
        def.setCreateUid(JsonUtils.optStringEmpty(actionObj, "create_uid"));
        def.setLifeCycle(JsonUtils.optStringEmpty(actionObj, "life_cycle"));
        def.setPinYin(JsonUtils.optStringEmpty(actionObj, "pin_yin"));
        def.setVaild(JsonUtils.optIntZero(actionObj, "vaild") != 0);
        return def;
    }

    public static void save(ActionListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "actionId = '" + String.valueOf(def.getActionId()).replace("'", "''") + "'");
    }

    public static void saveSafely(ActionListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "actionId = '" + String.valueOf(def.getActionId()).replace("'", "''") + "'");
    }

    public static void update(String updateSQL) {
        DbHelper.updateByKeyAuto(updateSQL, ActionListDef.class);
    }

    public static List<ActionListDef> findAllByWhere(String arg0) {
        List<ActionListDef> list = null;
        try {
            list = DbHelper.findByWhere(ActionListDef.class, arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ActionListDef>();
    }

    public static void saveSafelyByWhere(ActionListDef def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, ActionListDef.class);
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public boolean isVaild() {
        return vaild;
    }

    public void setVaild(boolean vaild) {
        this.vaild = vaild;
    }

}
