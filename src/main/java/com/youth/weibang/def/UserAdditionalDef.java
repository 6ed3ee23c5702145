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

@Table(name = "user_additional_list")
public class UserAdditionalDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String administration = "";
    private String blueRibbon = "";
    private String branchWork = "";
    private int dateBirth = 0;
    private List<OrgExtendInfoDef> extendAttributeJson;
    private String fullName = "";
    private int maritalStatus = 0;
    private int multiCommuting = 0;
    private String politicalStatus = "";
    private String speciality = "";

    public UserAdditionalDef() {
    }

    public static UserAdditionalDef getDbUserAdditionalDef(String myUid) {
        return null;
    }

    public static UserAdditionalDef parseObject(String userId, JSONObject dataObject) {
        return null;
    }

    public static void save(UserAdditionalDef def) {
        if (null == def) {
            return;
        }
        DbHelper.saveObject(def);
    }

    public static void update(String uid, ContentValues additionalAttrValues) {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getBlueRibbon() {
        return blueRibbon;
    }

    public void setBlueRibbon(String blueRibbon) {
        this.blueRibbon = blueRibbon;
    }

    public String getBranchWork() {
        return branchWork;
    }

    public void setBranchWork(String branchWork) {
        this.branchWork = branchWork;
    }

    public int getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(int dateBirth) {
        this.dateBirth = dateBirth;
    }

    public List<OrgExtendInfoDef> getExtendAttributeJson() {
        return extendAttributeJson;
    }

    public void setExtendAttributeJson(List<OrgExtendInfoDef> extendAttributeJson) {
        this.extendAttributeJson = extendAttributeJson;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getMultiCommuting() {
        return multiCommuting;
    }

    public void setMultiCommuting(int multiCommuting) {
        this.multiCommuting = multiCommuting;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

}
