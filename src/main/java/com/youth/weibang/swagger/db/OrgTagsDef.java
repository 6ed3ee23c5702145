/*
 * Persists one tags JSON text per organisation id in the org_tag_list table through DbHelper.
 * newDef builds a row, saveDef writes it under an orgId condition via replaceByWhere, and
 * getJsonString returns the first matching row's JSON or an empty string. Every DbHelper call
 * catches and prints its exceptions, so failures surface only as empty results or writes that are
 * silently skipped.
 */
package com.youth.weibang.swagger.db;

import com.youth.weibang.event.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "org_tag_list")
public class OrgTagsDef implements Serializable {

    /**
     * Fixed Java serialization version; changing it stops instances serialized earlier from being
     * read back.
     */
    @Transient
	private static final long serialVersionUID = 905938874102714250L;

	private int    id     = 0;
	private String orgId = "";
    private String tagsJson = "";

    public OrgTagsDef() {
        super();
    }
    
    public static OrgTagsDef newDef(String orgId, String tagsJson) {
    	OrgTagsDef def = new OrgTagsDef();
    	def.setOrgId(orgId);
    	def.setTagsJson(tagsJson);
    	return def;
    }
    
    public static void saveDef(OrgTagsDef def) {
    	if (null == def) {
    		return;
    	}
    	// Quote doubling keeps orgId inside the literal, e.g. o'1 gives orgId = 'o''1'; a null
    	// orgId becomes the text 'null'.
    	String where = "orgId = '" + String.valueOf(def.getOrgId()).replace("'", "''") + "'";
    	saveSafelyByWhere(def, where);
    }
    
    public static void saveSafelyByWhere(OrgTagsDef def, String where) {
    	try {
    		DbHelper.replaceByWhere(def, where, OrgTagsDef.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static List<OrgTagsDef> findAllByWhere(String where) {
        List<OrgTagsDef> mAlllistDef;
        try {
            mAlllistDef = DbHelper.findByWhere(OrgTagsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>(0);
        }

        // Both an exception and a null result give a fresh empty list, never null.
        return mAlllistDef != null ? mAlllistDef : new ArrayList<>(0);
    }
    
    public static void deleteByWhere(String where) {
        try {
        	DbHelper.deleteByWhere(OrgTagsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear() {
        deleteByWhere("");
    }
    
    public static String getJsonString(String orgId) {
    	// LIMIT 1 rides on the condition text, so only the first matching row is fetched even if
    	// duplicates exist.
    	String where = "orgId = '" + String.valueOf(orgId).replace("'", "''") + "' LIMIT 1";
    	List<OrgTagsDef> list = findAllByWhere(where);
    	if (null != list && list.size() > 0) {
    		return list.get(0).getTagsJson();
    	}
    	
    	return "";
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getTagsJson() {
		return tagsJson;
	}
	public void setTagsJson(String tagsJson) {
		this.tagsJson = tagsJson;
	}

}
