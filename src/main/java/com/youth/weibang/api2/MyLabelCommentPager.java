/*
 * Pages the current user's own label comments for one label type. loadPage asks LabelApi for a
 * page by offset but, unlike the page number it receives, does not store that number. So
 * setPageIndex must be called before fetchFromDb or reloadFromDb, which read my_label_comment_list
 * into commentList newest first. The list is created once and returned live by getCommentList.
 */
package com.youth.weibang.api2;

import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.event.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MyLabelCommentPager {
    public static final String TAG = "o";

    private LabelsDef.LabelType labelType = LabelsDef.LabelType.HOBBY;

    // 第几页
    private int pageIndex = 0;

    // 页内帖子数
    private int pageSize = 0;

    /**
     * Ordered newest first, because rows arrive in descending commentTime order and are added in
     * that order.
     */
    private List<MyLabelCommentsDef> commentList = null;

    public MyLabelCommentPager(int pageSize, LabelsDef.LabelType type) {
        setPageSize(pageSize);
        setLabelType(type);
        if (commentList == null) {
            this.commentList = new ArrayList<>();
        }
    }

    /**
     * pageIndex is not updated here; fetchFromDb uses whatever setPageIndex last stored.
     */
    public void loadPage(int pageIndex) {
        if (pageIndex < 0) return;
        LabelApi.getMyComments(labelType, pageIndex*pageSize, pageSize);
    }

    public void setLabelType(LabelsDef.LabelType type) {
        this.labelType = type;
    }

    public boolean fetchFromDb() {

        // Page 0 starts the list afresh; later pages are inserted at their own offset.
        if (pageIndex == 0) commentList.clear();

        List<MyLabelCommentsDef> tempCommentList = null;
        String strSQL = "SELECT * FROM my_label_comment_list WHERE labelType = " + labelType.ordinal() + " ORDER BY commentTime DESC LIMIT " + pageIndex * pageSize + ", "+pageSize;
        DebugLog.logInfo(TAG, "fetchDBLabelComments >>> strSQL = " + strSQL);
        tempCommentList = MyLabelCommentsDef.findAllBySql(strSQL);
        if (tempCommentList != null && tempCommentList.size() > 0) {
            DebugLog.logInfo(TAG, "fetchDBLabelComments >>> tempCommentList.size() = " + tempCommentList.size());
            // Inserts the page at its offset, so the list must already hold at least
            // pageIndex*pageSize items. With pageIndex 2 and pageSize 10 it inserts at index 20
            // and throws IndexOutOfBoundsException if fewer than 20 are loaded.
            commentList.addAll(pageIndex * pageSize, tempCommentList);
            DebugLog.logInfo(TAG, "fetchDBLabelComments >>> item avatar url = " + tempCommentList.get(0).getBreviaryImgUrl());
            return true;
        }
        return false;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean reloadFromDb() {
        List<MyLabelCommentsDef> tempCommentList = null;

        // Reads every page up to the current one in one query; pageIndex 1 with pageSize 10 gives
        // "LIMIT 20".
        String strSQL = "SELECT * FROM my_label_comment_list WHERE labelType = " + labelType.ordinal() + " ORDER BY commentTime DESC LIMIT " + (pageIndex + 1) * pageSize;
        DebugLog.logInfo(TAG, "getMyLabelCommentsBySql >>> strSQL = " + strSQL);
        tempCommentList = MyLabelCommentsDef.findAllBySql(strSQL);
        if (tempCommentList != null && tempCommentList.size() > 0) {
            DebugLog.logInfo(TAG, "getMyLabelCommentsBySql >>> tempCommentList.size() = " + tempCommentList.size());
            // The list is replaced only when rows were found; an empty or null result keeps the
            // old contents.
            commentList.clear();
            commentList.addAll(tempCommentList);
            return true;
        } else {
            DebugLog.logInfo(TAG, "getMyLabelCommentsBySql >>> tempCommentList.size() = 0");
        }
        return false;
    }

    public List<MyLabelCommentsDef> getCommentList() {
        return commentList;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }
}
