package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.ui.AddByWeibangContact;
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

@Table(name = "org_param_list")
public class OrgParamDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String myUid = "";
    private String contactId = "";

    public OrgParamDef() {
    }

    public static JSONObject getJSONObject(OrgParamDef def) {
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }
        try {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static OrgParamDef newInsDef(String myUid, String contactId, String uid) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setContactId(contactId);
        def.setMyUid(uid);
        return def;
    }

    public static OrgParamDef newInsDef(String arg0, String arg1, String arg2, String arg3, String arg4) {
        OrgParamDef def = new OrgParamDef();
        return def;
    }

    public static String newRemarkDef(String myUid, String sourceId, List<AddByWeibangContact.SelectableContact> selectedUsers) {
        return "";
    }

    public static String newRemarkDef(String myUid, String orgId, String optId, String nickName) {
        return "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

}
