/*
 * Maps a remote file url to the path of its local copy in the file_cache_id_list table. saveDB
 * writes or replaces the row for a url, and getSourceFilePathOfUrl reads it back, returning the
 * path only if the file is still on disk. The other static helpers wrap DbHelper and print and
 * swallow its errors, except update.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.File;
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

    public static FileCacheIdDef newDefWithUrl(String fileUrl, String absolutePath) {
        FileCacheIdDef def = new FileCacheIdDef();
        def.setFileUrl(fileUrl);
        def.setAbsolutePath(absolutePath);
        return def;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(FileCacheIdDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the query fails, the caller gets an empty list, never null.
     */
    public static List<FileCacheIdDef> findAllByWhere(String where) {
        List<FileCacheIdDef> list = null;
        try {
            list = DbHelper.findByWhere(FileCacheIdDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<FileCacheIdDef>();
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, FileCacheIdDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(FileCacheIdDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, FileCacheIdDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, this one does not catch exceptions from DbHelper.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, FileCacheIdDef.class);
    }

    /** The local copy of the file at the url, or "" when none is kept or it is gone. */
    public static String getSourceFilePathOfUrl(String fileUrl) {
        // An empty or null url returns "" without querying the table.
        if (TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        // DefSql.quote doubles inner single quotes, so urls containing them still form a valid
        // condition.
        List<FileCacheIdDef> list = findAllByWhere("fileUrl = " + DefSql.quote(fileUrl) + " LIMIT 1");
        // Three checks must all pass: a row exists, its path is not empty, and the file exists on
        // disk. A row whose file was removed still yields "", and the row itself is left in the
        // table.
        if (list.size() > 0 && !TextUtils.isEmpty(list.get(0).getAbsolutePath()) && new java.io.File(list.get(0).getAbsolutePath()).exists()) {
            return list.get(0).getAbsolutePath();
        }
        return "";
    }

    /** Keeps one local path per url. */
    public static void saveDB(FileCacheIdDef def) {
        // A def with no url is not stored, which keeps every row findable by url.
        if (null == def || TextUtils.isEmpty(def.getFileUrl())) {
            return;
        }
        // Because the replace is keyed on the url, saving url u with path /a and then with /b
        // leaves a single row that holds /b.
        saveSafelyByWhere(def, "fileUrl = " + DefSql.quote(def.getFileUrl()));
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
