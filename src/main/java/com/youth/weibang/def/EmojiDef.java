/*
 * Holds one emoji entry as a serializable bean with an id, a name, a resource id string and a del
 * string. It has no table annotation or database helpers here, so it is filled only through newDef
 * and the setters.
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

public class EmojiDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts at 0 or empty text, so the getters return null only after a setter was
     * given null.
     */
    private int id = 0;
    private String name = "";
    private String resId = "";
    private String del = "";

    public EmojiDef() {
    }

    /**
     * Fills only del; name and resId keep their empty defaults.
     */
    public static EmojiDef newDef(String del, String arg1) {
        EmojiDef def = new EmojiDef();
        def.setDel(del);
        return def;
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

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

}
