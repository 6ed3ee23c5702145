/*
 * Models a tag with required and selected flags, stored in the video_tag_list table and exchanged
 * as JSON. parseArray reads tags from a JSON array, and parseDefs writes them back in the same key
 * layout. The two round-trip tag, required and selected, but not checked or id. getDbTagDefs
 * builds tags from a stored activity's data through parseArray, and the other static helpers pass
 * where clauses and SQL to DbHelper.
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

@Table(name = "video_tag_list")
public class VideoTagDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * checked is left out of both parseArray and parseDefs.
     */
    private boolean checked = false;
    private boolean required = false;
    private boolean selected = false;
    private String tag = "";

    public VideoTagDef() {
    }

    /** The tags of an answer (tag, required, selected, as parseDefs sends them). */
    public static List<VideoTagDef> parseArray(JSONArray array) {
        List<VideoTagDef> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                VideoTagDef def = new VideoTagDef();
                def.setTag(JsonUtils.optStringEmpty(item, "tag"));
                // optBoolean gives false when the key is absent, so a tag object with only "tag"
                // becomes not required and not selected.
                def.setRequired(item.optBoolean("required"));
                def.setSelected(item.optBoolean("selected"));
                list.add(def);
            }
        }
        return list;
    }

    /** The user input items of a service point activity kept locally (its act_fun_data). */
    public static List<VideoTagDef> getDbTagDefs(String actId) {
        OrgServicePointActDef act = OrgServicePointActDef.getDbOrgServicePointActDef(actId);
        try {
            // Only the first element of the stored JSON array is used. If no activity is found, or
            // its stored data does not parse as a JSON array, the exception lands in the catch and
            // an empty list is returned.
            JSONObject funData = new JSONArray(act == null ? "" : act.getActFunData()).optJSONObject(0);
            return parseArray(JsonUtils.optJsonArrayNull(funData, "userInputItems"));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void deleteByWhere(String where) {
        try {
            // Failures are printed and swallowed, so the caller cannot tell a failed delete from a
            // successful one.
            DbHelper.deleteByWhere(VideoTagDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<VideoTagDef> findAllByWhere(String where) {
        List<VideoTagDef> list = null;
        try {
            list = DbHelper.findByWhere(VideoTagDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list rather than null when the query fails or yields nothing.
        return list != null ? list : new ArrayList<VideoTagDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, VideoTagDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(VideoTagDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, VideoTagDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // This helper has no catch, so whatever DbHelper.updateByKeyAuto throws reaches the
        // caller.
        DbHelper.updateByKeyAuto(sql, VideoTagDef.class);
    }

    /** The tags as [{"tag", "required", "selected"}]. */
    public static JSONArray parseDefs(List<VideoTagDef> defs) {
        JSONArray array = new JSONArray();
        if (null == defs) {
            return array;
        }
        // A null entry makes def.getTag() throw inside the try. An empty object is then still
        // appended for it, so the array length always matches the list size.
        for (VideoTagDef def : defs) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("tag", def.getTag());
                obj.put("required", def.isRequired());
                obj.put("selected", def.isSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        return array;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
