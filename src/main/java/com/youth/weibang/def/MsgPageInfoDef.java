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

@Table(name = "msg_page_info_list")
public class MsgPageInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private long beginTime = 0;
    private long endTime = 0;
    private int msgCount = 0;
    private String actionId = "";
    private int ordinal = 0;

    public MsgPageInfoDef() {
    }

    public static MsgPageInfoDef getDbMsgPageInfoDef(String actionId, int ordinal) {
        return null;
    }

    public static MsgPageInfoDef newInstance(String actionId, int ordinal, int msgCount, long beginTime, long endTime) {
        MsgPageInfoDef def = new MsgPageInfoDef();
        def.setActionId(actionId);
        def.setOrdinal(ordinal);
        def.setMsgCount(msgCount);
        def.setBeginTime(beginTime);
        def.setEndTime(endTime);
        return def;
    }

    public static MsgPageInfoDef parseObject(String actionId, int ordinal, JSONObject pageInfoJson) {
        return null;
    }

    public static void saveSafelyByWhere(MsgPageInfoDef def) {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public enum PageType {
        ACTION(0),
        O2O(1),
        GROUP(2),
        ORG(3);

        private int value;

        PageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
