/*
 * Holds one user's settings in one org: ids, name, bell and vibration flags, and two int codes. It
 * has no parsing or database helpers of its own.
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
 * Unlike OrgUserListDefRelational it has no Table annotation, and orgBlackMsg is an int here but a
 * boolean there.
 */
public class OrgUserInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 and changes only through setId.
     */
    private int id = 0;
    private boolean bell = false;
    private int orgBlackMsg = 0;
    private String orgId = "";
    private String orgName = "";
    /**
     * Kept as the raw int; unlike OrgUserListDefRelational, no helper here turns it into a
     * boolean.
     */
    private int orgUserVisible = 0;
    private boolean vibration = false;

    public OrgUserInfoDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBell() {
        return bell;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public int getOrgBlackMsg() {
        return orgBlackMsg;
    }

    public void setOrgBlackMsg(int orgBlackMsg) {
        this.orgBlackMsg = orgBlackMsg;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgUserVisible() {
        return orgUserVisible;
    }

    public void setOrgUserVisible(int orgUserVisible) {
        this.orgUserVisible = orgUserVisible;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

}
