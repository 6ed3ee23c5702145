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

@Table(name = "org_extend_info_list")
public class OrgExtendInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String content = "";
    private String extendId = "";
    private int showForAll = 0;
    private String title = "";
    private String uid = "";
    private String name = "";
    private String value = "";

    public OrgExtendInfoDef() {
    }

    public static String ListDeftoString(List<OrgExtendInfoDef> extendAttributeList) {
        return "";
    }

    public static List<OrgExtendInfoDef> getOrgExtendInfoDefOfJson(List<OrgExtendInfoDef> extendAttributeJson) {
        return new ArrayList<>();
    }

    public static OrgExtendInfoDef newDef(String uid, String name, String value, int showForAll) {
        OrgExtendInfoDef def = new OrgExtendInfoDef();
        def.setUid(uid);
        def.setName(name);
        def.setValue(value);
        def.setShowForAll(showForAll);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtendId() {
        return extendId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public int getShowForAll() {
        return showForAll;
    }

    public void setShowForAll(int showForAll) {
        this.showForAll = showForAll;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
