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

@Table(name = "file_cache_id_list")
public class FileCacheIdDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String fileUrl = "";
    private String absolutePath = "";

    public FileCacheIdDef() {
    }

    public static String getSourceFilePathOfUrl(String fileUrl) {
        return "";
    }

    public static FileCacheIdDef newDefWithUrl(String fileUrl, String absolutePath) {
        FileCacheIdDef def = new FileCacheIdDef();
        def.setFileUrl(fileUrl);
        def.setAbsolutePath(absolutePath);
        return def;
    }

    public static void saveDB(FileCacheIdDef def) {
        if (null == def) {
            return;
        }
        DbHelper.saveObject(def);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

}
