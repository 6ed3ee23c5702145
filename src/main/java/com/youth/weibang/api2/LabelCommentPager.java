/*
 * Runs comment queries for one label against the local label_comment_list table and asks the
 * server for comment pages. No list is kept: each query returns whatever findAllBySql gives back,
 * or null when no query is built. Paging is done by time, with startTime as the cursor and the
 * sort string choosing its direction, rather than by page number.
 */
package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelsDef;

import java.util.List;

import timber.log.Timber;

public class LabelCommentPager {

    /**
     * Used only by requestPage; the local queries filter by label id and type alone.
     */
    private String userId = "";

    private String labelId = "";

    private LabelsDef.LabelType labelType = LabelsDef.LabelType.HOBBY;

    private int pageSize = 0;

    public LabelCommentPager(String userId, LabelsDef.LabelType labelType, String labelId) {
        // Page size is fixed at 10 here; setPageSize can change it later.
        this.setPageSize(10);
        setLabelType(labelType);
        setLabelId(labelId);
        setUserId(userId);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * With startTime 0 or below, returns the newest pageSize comments, newest first. Otherwise it
     * returns every comment at or after startTime, oldest first, with no limit; the ">=" also
     * matches the comment stamped exactly startTime.
     */
    public List<LabelCommentsDef> queryComments(long startTime) {
        List<LabelCommentsDef> list = null;
        String strSql = "";
        if (startTime <= 0) {
            // The label type is stored as its enum ordinal, so reordering the LabelType constants
            // would change which rows match.
            strSql = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal() + " ORDER BY commentTime DESC LIMIT " +pageSize;
        } else {
            strSql = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal() + " AND commentTime >= " + startTime + " ORDER BY commentTime";
        }

        if (!TextUtils.isEmpty(strSql)) {
            list = LabelCommentsDef.findAllBySql(strSql);
        }
        return list;
    }

    /**
     * A positive startTime with "timeasc" gives the next pageSize comments strictly newer than
     * startTime, oldest first. With "timedesc" it gives the next pageSize strictly older, newest
     * first. Any other sort string builds no query and returns null.
     */
    public List<LabelCommentsDef> queryCommentsSorted(long startTime, String sort) {
        List<LabelCommentsDef> list = null;
        String strSql = "";
        if (startTime <= 0) {
            strSql = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal() + " ORDER BY commentTime DESC LIMIT " +pageSize;
        } else if(startTime > 0 && TextUtils.equals(sort, "timeasc")){
            strSql = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal() + " AND commentTime > " + startTime + " ORDER BY commentTime LIMIT " + pageSize;
        } else if(startTime > 0 && TextUtils.equals(sort, "timedesc")){
            strSql = "SELECT * FROM label_comment_list WHERE userLabelId = '" + escapeSql(labelId) + "' AND labelType = " + labelType.ordinal() + " AND commentTime < " + startTime + " ORDER BY commentTime DESC LIMIT " + pageSize;
        }

        // The string is empty only when a positive startTime meets an unknown sort value.
        if (!TextUtils.isEmpty(strSql)) {
            list = LabelCommentsDef.findAllBySql(strSql);
        }
        return list;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setLabelType(LabelsDef.LabelType type) {
        this.labelType = type;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void requestPage(long startTime, String sort) {
        Timber.i("requestPage >>> timestamp = %s, sortType = %s" ,startTime,sort);
        // The offset is always 0; startTime and sort decide which slice the server returns.
        LabelApi.getUserLabelComments(userId, labelType, labelId, 0, pageSize, startTime, sort);
    }

    public void setLabelId(String lableId) {
        this.labelId = lableId;
    }
}
