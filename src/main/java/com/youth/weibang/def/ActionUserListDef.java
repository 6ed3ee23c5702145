/*
 * Maps rows of the action_user_list table, one per user entry of an action holding uid, nickname,
 * avatar thumbnail url and an int status, to ActionUserListDef objects. Reads, writes and deletes
 * go through DbHelper in the same way as the other def classes. Failures are printed and dropped,
 * so a read yields an empty list or null and a failed write or delete gives no signal. There is no
 * JSON parsing here, so callers fill the fields with the setters before saving with a condition of
 * their own.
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

/**
 * Binds the class to action_user_list; the field names are the column names used in conditions,
 * such as actionId.
 */
@Table(name = "action_user_list")
public class ActionUserListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String actionId = "";
    private String avatarThumbnailUrl = "";
    private String nickname = "";
    /**
     * Plain int with default 0; no code here gives its values any meaning.
     */
    private int status = 0;
    private String uid = "";

    public ActionUserListDef() {
    }

    /**
     * Returns every row of the action, in the order the table gives them; quotes in the id are
     * doubled so the condition stays a single string literal.
     */
    public static List<ActionUserListDef> getDbActionUserList(String actionId) {
        return findAllByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'");
    }

    /**
     * The condition is used as given; an empty condition is passed straight to DbHelper.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ActionUserListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty list instead of null on a null result or an exception.
     */
    public static List<ActionUserListDef> findAllByWhere(String where) {
        List<ActionUserListDef> list = null;
        try {
            list = DbHelper.findByWhere(ActionUserListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ActionUserListDef>();
    }

    /**
     * Null when the query throws; callers must check before reading.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ActionUserListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * There is no save helper with a built-in key here, so the caller's condition alone decides
     * which row is matched.
     */
    public static void saveSafelyByWhere(ActionUserListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ActionUserListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try block, so DbHelper exceptions reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, ActionUserListDef.class);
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

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
