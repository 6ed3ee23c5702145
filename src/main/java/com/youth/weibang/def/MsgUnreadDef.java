package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.SessionListDef1.SessionType;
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

@Table(name = "msg_unread_list")
public class MsgUnreadDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String sessionId = "";
    private int sessionType = 0;
    private int unreadCount = 0;

    public MsgUnreadDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MsgUnreadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<MsgUnreadDef> findAllByWhere(String where) {
        List<MsgUnreadDef> list = null;
        try {
            list = DbHelper.findByWhere(MsgUnreadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<MsgUnreadDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, MsgUnreadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(MsgUnreadDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, MsgUnreadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, MsgUnreadDef.class);
    }

    public static int getMsgUnreadCount(SessionListDef1.SessionType type, String sessionId) {
        List<MsgUnreadDef> list = findAllByWhere("sessionType = " + type.ordinal() + " AND sessionId = " + DefSql.quote(sessionId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0).getUnreadCount() : 0;
    }

    public static void setMsgUnreadCount(SessionListDef1.SessionType type, String sessionId, int count) {
        MsgUnreadDef def = new MsgUnreadDef();
        def.setSessionType(type.ordinal());
        def.setSessionId(sessionId);
        def.setUnreadCount(getMsgUnreadCount(type, sessionId) + count);
        saveSafelyByWhere(def, "sessionType = " + type.ordinal() + " AND sessionId = " + DefSql.quote(sessionId));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
