/*
 * Describes one attached file by a name and two address strings, b_url and o_url, and turns a list
 * of them into a JSON array. getJSONArray writes each file as an object under the same three keys
 * as the fields, keeping the list's order.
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

public class FileDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String name = "";
    private String b_url = "";
    private String o_url = "";

    public FileDef() {
    }

    /**
     * Sets every field except id, which stays 0.
     */
    public static FileDef newDef(String name, String b_url, String o_url) {
        FileDef def = new FileDef();
        def.setName(name);
        def.setB_url(b_url);
        def.setO_url(o_url);
        return def;
    }

    /** Each file as {"name", "b_url", "o_url"}; a null list gives an empty array. */
    public static JSONArray getJSONArray(List<FileDef> defs) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, not null.
        if (null == defs) {
            return array;
        }
        for (FileDef def : defs) {
            JSONObject obj = new JSONObject();
            // A null element throws inside this try, so it is printed and an empty object is still
            // added for it.
            try {
                // With org.json, putting a null value removes the key, so a file whose name was
                // set to null has no name key at all.
                obj.put("name", def.getName());
                obj.put("b_url", def.getB_url());
                obj.put("o_url", def.getO_url());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a failure, so the array always has one entry per list element.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getB_url() {
        return b_url;
    }

    public void setB_url(String b_url) {
        this.b_url = b_url;
    }

    public String getO_url() {
        return o_url;
    }

    public void setO_url(String o_url) {
        this.o_url = o_url;
    }

}
