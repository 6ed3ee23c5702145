/*
 * Describes one user's ban from posting in an org, built either locally by two factories or from a
 * server list. The eight-argument newInsDef delegates to the seven-argument one and then adds the
 * user name, so both set the same seven fields. parseArray reads every field from JSON and parses
 * the nested btp_content through BtpMsgDef.parseObject. Fields that neither factory sets (avatars,
 * org name, ban time, disposer name) stay "" or 0 on locally built entries.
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

public class BtpUserDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * From parseArray this is never null, because BtpMsgDef.parseObject always returns a new
     * object; from a factory it is whatever the caller passed, including null.
     */
    private BtpMsgDef btpMsgDef;
    private String btpOrgId = "";
    private String btpOrgName = "";
    /**
     * Read from btp_time; it stays 0 on entries built by the factories.
     */
    private long btpTime = 0;
    private String btpUid = "";
    private String btpUserAvatar = "";
    private String btpUserName = "";
    private String disposeUid = "";
    private String disposeUserAvatar = "";
    private String disposeUserName = "";
    private String enterTitle = "";
    private int enterType = 0;
    private String orgId = "";

    public BtpUserDef() {
    }

    /**
     * A ban (no posting) of a user in an org: where it applies (orgId), the user's org, uid and
     * name, who banned them (disposeUid), the entry type and title, and the message that led to it.
     */
    public static BtpUserDef newInsDef(String orgId, String btpOrgId, String btpUid, String btpUserName, String disposeUid, int enterType,
                                       String enterTitle, BtpMsgDef btpMsgDef) {
        // Delegating keeps the two overloads in step, so a field added to the seven-argument
        // version reaches both.
        BtpUserDef def = newInsDef(orgId, btpOrgId, btpUid, disposeUid, enterType, enterTitle, btpMsgDef);
        def.setBtpUserName(btpUserName);
        return def;
    }

    /**
     * This overload leaves btpUserName as "".
     */
    public static BtpUserDef newInsDef(String orgId, String btpOrgId, String btpUid, String disposeUid, int enterType, String enterTitle, BtpMsgDef btpMsgDef) {
        BtpUserDef def = new BtpUserDef();
        def.setOrgId(orgId);
        def.setBtpOrgId(btpOrgId);
        def.setBtpUid(btpUid);
        def.setDisposeUid(disposeUid);
        def.setEnterType(enterType);
        def.setEnterTitle(enterTitle);
        def.setBtpMsgDef(btpMsgDef);
        return def;
    }

    /** The banned users of an org as the list answers them (banned_to_post_users), under the keys a ban sends. */
    public static List<BtpUserDef> parseArray(JSONArray array) {
        List<BtpUserDef> list = new ArrayList<>();
        // A null array gives an empty list, because the null check is part of the loop condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for entries that are not objects, and these are skipped.
            // For example, [{...}, "x", {...}] yields two entries.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                BtpUserDef def = new BtpUserDef();
                def.setOrgId(JsonUtils.optStringEmpty(item, "org_id"));
                def.setBtpUid(JsonUtils.optStringEmpty(item, "btp_uid"));
                def.setBtpUserName(JsonUtils.optStringEmpty(item, "btp_user_name"));
                def.setBtpUserAvatar(JsonUtils.optStringEmpty(item, "btp_user_avatar"));
                def.setBtpOrgId(JsonUtils.optStringEmpty(item, "btp_org_id"));
                def.setBtpOrgName(JsonUtils.optStringEmpty(item, "btp_org_name"));
                def.setBtpTime(JsonUtils.optLongZero(item, "btp_time"));
                def.setDisposeUid(JsonUtils.optStringEmpty(item, "dispose_uid"));
                def.setDisposeUserName(JsonUtils.optStringEmpty(item, "dispose_user_name"));
                def.setDisposeUserAvatar(JsonUtils.optStringEmpty(item, "dispose_user_avatar"));
                def.setEnterType(JsonUtils.optIntZero(item, "enter_type"));
                def.setEnterTitle(JsonUtils.optStringEmpty(item, "enter_title"));
                // The nested message is parsed even when btp_content is missing; the entry then
                // carries a BtpMsgDef with default fields.
                def.setBtpMsgDef(BtpMsgDef.parseObject(JsonUtils.optJsonObjectNull(item, "btp_content")));
                list.add(def);
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BtpMsgDef getBtpMsgDef() {
        return btpMsgDef;
    }

    public void setBtpMsgDef(BtpMsgDef btpMsgDef) {
        this.btpMsgDef = btpMsgDef;
    }

    public String getBtpOrgId() {
        return btpOrgId;
    }

    public void setBtpOrgId(String btpOrgId) {
        this.btpOrgId = btpOrgId;
    }

    public String getBtpOrgName() {
        return btpOrgName;
    }

    public void setBtpOrgName(String btpOrgName) {
        this.btpOrgName = btpOrgName;
    }

    public long getBtpTime() {
        return btpTime;
    }

    public void setBtpTime(long btpTime) {
        this.btpTime = btpTime;
    }

    public String getBtpUid() {
        return btpUid;
    }

    public void setBtpUid(String btpUid) {
        this.btpUid = btpUid;
    }

    public String getBtpUserAvatar() {
        return btpUserAvatar;
    }

    public void setBtpUserAvatar(String btpUserAvatar) {
        this.btpUserAvatar = btpUserAvatar;
    }

    public String getBtpUserName() {
        return btpUserName;
    }

    public void setBtpUserName(String btpUserName) {
        this.btpUserName = btpUserName;
    }

    public String getDisposeUid() {
        return disposeUid;
    }

    public void setDisposeUid(String disposeUid) {
        this.disposeUid = disposeUid;
    }

    public String getDisposeUserAvatar() {
        return disposeUserAvatar;
    }

    public void setDisposeUserAvatar(String disposeUserAvatar) {
        this.disposeUserAvatar = disposeUserAvatar;
    }

    public String getDisposeUserName() {
        return disposeUserName;
    }

    public void setDisposeUserName(String disposeUserName) {
        this.disposeUserName = disposeUserName;
    }

    public String getEnterTitle() {
        return enterTitle;
    }

    public void setEnterTitle(String enterTitle) {
        this.enterTitle = enterTitle;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

}
