/*
 * Persists one JSON text per uid in the my_user_detail_list table through DbHelper. newDef builds
 * an unsaved row, save writes it under a uid condition via replaceByWhere, and getJsonString reads
 * the first matching row's JSON back. Every DbHelper call is wrapped so that exceptions are only
 * printed. A failed write is therefore silent, and a failed read yields an empty list or an empty
 * string.
 */
package com.youth.weibang.swagger.db;

import com.youth.weibang.event.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "my_user_detail_list")
public class MyUserDetailDef  {

    @Transient
	private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 on a row built by newDef; save does not use it and matches rows by uid
     * instead.
     */
    private int    id     = 0;
    private String uid    = "";
    private String myUserDetailJson = "";

    public static MyUserDetailDef newDef(String uid, String myUserDetailJson) {
    	MyUserDetailDef def = new MyUserDetailDef();
    	def.setUid(uid);
    	def.setMyUserDetailJson(myUserDetailJson);
    	return def;
    }
    
    public static void save(MyUserDetailDef def) {
    	if (null == def) {
    		return;
    	}
    	
    	// Doubling single quotes keeps the uid inside the SQL literal, so uid a'b becomes uid =
    	// 'a''b'. A null uid becomes the text 'null' through String.valueOf.
    	String where = "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'";
    	saveSafelyByWhere(def, where);
    }
    
    public static void saveSafelyByWhere(MyUserDetailDef def, String where) {
    	try {
    		DbHelper.replaceByWhere(def, where, MyUserDetailDef.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static List<MyUserDetailDef> findAllByWhere(String where) {
        List<MyUserDetailDef> mAlllistDef;
        try {
            mAlllistDef = DbHelper.findByWhere(MyUserDetailDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

        // Never returns null, so callers can iterate the result without a check.
        return mAlllistDef != null ? mAlllistDef : new ArrayList<>();
    }
    
    public static void deleteByWhere(String where) {
        try {
        	DbHelper.deleteByWhere(MyUserDetailDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clear() {
        deleteByWhere("");
    }
    
    public static String getJsonString(String uid) {
    	// LIMIT 1 is appended to the condition text itself, so at most the first matching row is
    	// fetched even if several rows share the uid.
    	String where = "uid = '" + String.valueOf(uid).replace("'", "''") + "' LIMIT 1";
    	List<MyUserDetailDef> list = findAllByWhere(where);
    	if (null != list && list.size() > 0) {
    		return list.get(0).getMyUserDetailJson();
    	}
    	
    	return "";
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMyUserDetailJson() {
		return myUserDetailJson;
	}
	public void setMyUserDetailJson(String myUserDetailJson) {
		this.myUserDetailJson = myUserDetailJson;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
