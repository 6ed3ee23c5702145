/*
 * Describes one file as a serializable bean: a file name, a url, a size, a creation time and a
 * title, plus an int id. newDef fills every field but id in one call. It has no table annotation
 * or database and JSON helpers of its own, so callers read it only through the getters.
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

public class FileInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Not set by newDef; it stays 0 unless set directly.
     */
    private int id = 0;
    private String fileName = "";
    private String fileUrl = "";
    /**
     * The size is a long, so it is not limited to int range; its unit is whatever the caller
     * passes in.
     */
    private long size = 0;
    /**
     * The creation time is also held as a long, copied as given.
     */
    private long createTime = 0;
    private String title = "";

    public FileInfoDef() {
    }

    /**
     * The arguments are stored as given, with no check for empty text or negative numbers.
     */
    public static FileInfoDef newDef(String fileName, String fileUrl, long size, long createTime, String title) {
        FileInfoDef def = new FileInfoDef();
        def.setFileName(fileName);
        def.setFileUrl(fileUrl);
        def.setSize(size);
        def.setCreateTime(createTime);
        def.setTitle(title);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
