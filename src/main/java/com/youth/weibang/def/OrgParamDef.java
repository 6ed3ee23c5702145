/*
 * Builds the parameters of a request that adds users to an org and turns them into a JSON request
 * body. The static factories fill either the uid list (with or without a parallel remark list) or
 * the single phone, name and remark fields, and getJSONObject reads whichever was filled. The uids
 * and remarks lists are matched by index, so a factory that adds a uid with a remark adds both in
 * the same step.
 */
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

public class OrgParamDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String myUid = "";
    private String name = "";
    private String orgId = "";
    private String phone = "";
    private String remark = "";

    public OrgParamDef() {
    }

    /** Adds one registered user (uid) to the org. */
    public static OrgParamDef newInsDef(String myUid, String orgId, String uid) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        // No remark is added, so getJSONObject sends this uid under uids only and leaves users
        // out.
        def.getUids().add(uid);
        return def;
    }

    /** Adds a user by phone number, with the name and remark shown in the org. */
    public static OrgParamDef newInsDef(String myUid, String orgId, String phone, String name, String remark) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setPhone(phone);
        def.setName(name);
        def.setRemark(remark);
        return def;
    }

    /** Invites one user with the remark (display name) the org gives them. */
    public static OrgParamDef newRemarkDef(String myUid, String orgId, String uid, String remark) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.getUids().add(uid);
        def.getRemarks().add(remark);
        return def;
    }

    /** Adds the selected contacts, each with their nickname as remark. */
    public static OrgParamDef newRemarkDef(String myUid, String orgId, List<AddByWeibangContact.SelectableContact> contacts) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        // A null list yields a def with no uids, whose body carries an empty uids array and no
        // users key.
        if (null != contacts) {
            for (AddByWeibangContact.SelectableContact contact : contacts) {
                def.getUids().add(contact.getUid());
                // Adding uid and nickname together keeps index i of both lists pointing at the
                // same contact.
                def.getRemarks().add(contact.getNickname());
            }
        }
        return def;
    }

    /**
     * The request body: my_uid, org_id, then uids (or users with uid and remark when remarks are
     * given), or phone, name and remark for an add by phone number.
     */
    public static JSONObject getJSONObject(OrgParamDef def) {
        JSONObject obj = new JSONObject();
        // A null def gives an empty object rather than null, so callers can send the result
        // without a check.
        if (null == def) {
            return obj;
        }
        try {
            obj.put("my_uid", def.getMyUid());
            obj.put("org_id", def.getOrgId());
            // An empty or null phone means a uid-based request, so the phone, name and remark keys
            // are omitted rather than sent empty.
            if (!TextUtils.isEmpty(def.getPhone())) {
                obj.put("phone", def.getPhone());
                obj.put("name", def.getName());
                obj.put("remark", def.getRemark());
            }
            JSONArray uids = new JSONArray();
            JSONArray users = new JSONArray();
            // Pairs by index: with uids [a, b] and remarks [x], the body gets uids [a, b] and
            // users [{uid a, remark x}]; b has no remark and appears only in uids.
            for (int i = 0; i < def.getUids().size(); i++) {
                uids.put(def.getUids().get(i));
                if (i < def.getRemarks().size()) {
                    JSONObject user = new JSONObject();
                    user.put("uid", def.getUids().get(i));
                    user.put("remark", def.getRemarks().get(i));
                    users.put(user);
                }
            }
            // uids is put even when empty, so a phone request also carries uids: [].
            obj.put("uids", uids);
            if (users.length() > 0) {
                obj.put("users", users);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Created with each instance and returned directly by the getters, so the factories fill them
     * in place and any caller that changes a returned list changes this def.
     */
    private List<String> uids = new ArrayList<>();
    private List<String> remarks = new ArrayList<>();

    public List<String> getUids() {
        return uids;
    }

    public List<String> getRemarks() {
        return remarks;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
