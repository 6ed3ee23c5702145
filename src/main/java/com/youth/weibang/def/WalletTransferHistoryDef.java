/*
 * Keeps the targets that a source account has transferred to, in wallet_transfer_history_list. A
 * row is identified by four values: source id, source type, target id and target type. append
 * writes a row through replaceByWhere with that condition, delete removes by the same condition,
 * and getWalletTransferHistoryList reads every target of one source, latest time first. The
 * private where builder keeps append and delete aimed at the same rows.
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

@Table(name = "wallet_transfer_history_list")
public class WalletTransferHistoryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String avatarThumUrl = "";
    private String displayName = "";
    private String remark = "";
    private String sourceId = "";
    /**
     * The source and target types are ints and are written into the SQL unquoted, unlike the ids.
     */
    private int sourceType = 0;
    private String targetId = "";
    private int targetType = 0;
    /**
     * The sort key of getWalletTransferHistoryList; a larger value lists earlier.
     */
    private long time = 0;

    public WalletTransferHistoryDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(WalletTransferHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<WalletTransferHistoryDef> findAllByWhere(String where) {
        List<WalletTransferHistoryDef> list = null;
        try {
            list = DbHelper.findByWhere(WalletTransferHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<WalletTransferHistoryDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, WalletTransferHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(WalletTransferHistoryDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, WalletTransferHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, WalletTransferHistoryDef.class);
    }

    /** Remembers a transfer target of the source account, newest first; one row per target. */
    public static void append(String sourceId, int sourceType, String targetId, int targetType, String avatarThumUrl, String displayName,
                              String remark, long time) {
        // All eight values come from the caller. id is not set, so the object passed to the save
        // carries 0.
        WalletTransferHistoryDef def = new WalletTransferHistoryDef();
        def.setSourceId(sourceId);
        def.setSourceType(sourceType);
        def.setTargetId(targetId);
        def.setTargetType(targetType);
        def.setAvatarThumUrl(avatarThumUrl);
        def.setDisplayName(displayName);
        def.setRemark(remark);
        def.setTime(time);
        // Another transfer to the same four-value target goes through the same condition, so the
        // stored time, name, avatar and remark are those of the latest call.
        saveSafelyByWhere(def, where(sourceId, sourceType, targetId, targetType));
    }

    /**
     * Removes exactly the rows that append would replace, because both build their condition with
     * where.
     */
    public static void delete(String sourceId, int sourceType, String targetId, int targetType) {
        deleteByWhere(where(sourceId, sourceType, targetId, targetType));
    }

    /**
     * Example: sourceId s and sourceType 2 give sourceId = <quoted s> AND sourceType = 2 ORDER BY
     * time DESC. A source with no rows yields an empty list, not null.
     */
    public static List<WalletTransferHistoryDef> getWalletTransferHistoryList(String sourceId, int sourceType) {
        return findAllByWhere("sourceId = " + DefSql.quote(sourceId) + " AND sourceType = " + sourceType + " ORDER BY time DESC");
    }

    /**
     * Ids go through DefSql.quote, while types are appended as plain numbers; for example,
     * targetType 1 ends the clause with AND targetType = 1.
     */
    private static String where(String sourceId, int sourceType, String targetId, int targetType) {
        return "sourceId = " + DefSql.quote(sourceId) + " AND sourceType = " + sourceType + " AND targetId = " + DefSql.quote(targetId)
                + " AND targetType = " + targetType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarThumUrl() {
        return avatarThumUrl;
    }

    public void setAvatarThumUrl(String avatarThumUrl) {
        this.avatarThumUrl = avatarThumUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
