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

@Table(name = "btp_user_list")
public class BtpUserDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private BtpMsgDef btpMsgDef;
    private String btpOrgId = "";
    private String btpOrgName = "";
    private long btpTime = 0;
    private String btpUid = "";
    private String btpUserAvatar = "";
    private String btpUserName = "";
    private String disposeUserAvatar = "";
    private String disposeUserName = "";
    private String enterTitle = "";
    private int enterType = 0;
    private String orgId = "";

    public BtpUserDef() {
    }

    public static String newInsDef(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5, String arg6, BtpMsgDef arg7) {
        return "";
    }

    public static String newInsDef(String orgId, String arg1, String uid, String arg3, int arg4, String arg5, String arg6) {
        return "";
    }

    public static String newInsDef(String arg0, String arg1, String arg2, String arg3, int arg4, String arg5, BtpMsgDef arg6) {
        return "";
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
