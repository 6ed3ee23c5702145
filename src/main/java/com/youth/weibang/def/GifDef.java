/*
 * Keeps a local copy of the user's collected GIF images in the gif_list table. save refills the
 * whole table from a ResBodyGetTopCollectImages reply. getGifDefs and isExist read it back through
 * findAllByWhere, which returns an empty list rather than null when DbHelper fails.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.UserCollectImage;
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

@Table(name = "gif_list")
public class GifDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * save never sets this, so stored rows keep false unless a caller changes it.
     */
    private boolean checked = false;
    private String gifId = "";
    private String name = "";
    private String url = "";
    /**
     * Read and written through getAdd and setAdd.
     */
    private String addMark = "";

    public GifDef() {
    }

    public static List<GifDef> getGifDefs() {
        return findAllByWhere("");
    }

    public static boolean isExist(String mediaUrl) {
        // Single quotes are doubled, so the URL a'b becomes 'a''b' in the condition. A null
        // mediaUrl becomes the text "null" through String.valueOf. LIMIT 1 is added to the
        // condition text, so at most one row is fetched.
        return findAllByWhere("url = '" + String.valueOf(mediaUrl).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static GifDef newDef(String add, String arg1) {
        GifDef def = new GifDef();
        // Only addMark is set; every other field keeps its default.
        def.setAdd(add);
        return def;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(GifDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<GifDef> findAllByWhere(String where) {
        List<GifDef> list = null;
        try {
            list = DbHelper.findByWhere(GifDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GifDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, GifDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(GifDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, GifDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, GifDef.class);
    }

    /** Replaces the stored collected GIFs with the ones in the reply. */
    public static void save(ResBodyGetTopCollectImages body) {
        // Any missing level of the reply returns before the table is touched, so the old rows
        // stay.
        if (null == body || null == body.getData() || null == body.getData().getCollectImageList()) {
            return;
        }
        // The table is cleared only after the null checks pass. A present but empty list therefore
        // empties the table and saves nothing.
        DbHelper.clearTable(GifDef.class);
        for (UserCollectImage image : body.getData().getCollectImageList()) {
            GifDef def = new GifDef();
            // Only the id and the image URL come from each image; name, checked and addMark keep
            // their defaults.
            def.setGifId(image.getId());
            def.setUrl(image.getImgUrl());
            DbHelper.saveObject(def);
        }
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

    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdd() {
        return addMark;
    }

    public void setAdd(String add) {
        this.addMark = add;
    }

}
