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

    public MsgUnreadDef() {
    }

    public static int getMsgUnreadCount(SessionType sESSION_ACTION, String actionId) {
        return 0;
    }

    public static void setMsgUnreadCount(SessionType sESSION_ACTION, String actionId, int unreadNum) {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
