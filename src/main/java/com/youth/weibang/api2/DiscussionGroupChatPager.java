/*
 * Pages one discussion group's chat messages between the server, a local table and an in-memory
 * list. loadPage records the page number and asks LabelApi for that page's rows by offset.
 * fetchFromDb then reads the same page from label_discussion_group_chat_list and adds it to
 * chatList. reloadFromDb rebuilds chatList from every page up to the current one. All three share
 * pageIndex, pageSize and discussionGroupId, so pageIndex must be set, by loadPage or
 * setPageIndex, before either database read.
 */
package com.youth.weibang.api2;

import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.event.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class DiscussionGroupChatPager {
    public static final String TAG = "k";

    /**
     * Placed inside the SQL string literal after escapeSql, so a quote in the id cannot end the
     * literal early.
     */
    private String discussionGroupId = "";

    // 第几页
    private int pageIndex = 0;

    // 页内帖子数
    private int pageSize = 0;

    /**
     * Kept in chronological order, oldest at index 0; getChatList hands out this same list, so
     * callers see every later change.
     */
    private List<LabelDiscussionGroupChatsDef> chatList = null;

    public DiscussionGroupChatPager(int pageSize, String discussionGroupId) {
        setPageSize(pageSize);
        setDiscussionGroupId(discussionGroupId);
        // The field initializer leaves chatList null, so this branch runs on every construction
        // and the list is never null afterwards.
        if (chatList == null) {
            this.chatList = new ArrayList<>();
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void loadPage(int pageIndex) {
        // A negative index is ignored: pageIndex keeps its old value and no request is sent.
        if (pageIndex < 0) return;
        setPageIndex(pageIndex);
        // The server offset is the page number times the page size; pageIndex 2 with pageSize 20
        // asks for rows from offset 40, at most 20 of them.
        LabelApi.getLabelDiscussionGroupMsgList(discussionGroupId, pageIndex*pageSize, pageSize);
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public boolean fetchFromDb() {

        // Page 0 starts the list afresh; any other page is added on top of what is already loaded.
        if (pageIndex == 0) chatList.clear();

        List<LabelDiscussionGroupChatsDef> tempDiscussionGroupChatList = null;
        // "LIMIT offset, count" selects one page of newest-first rows; pageIndex 1 with pageSize
        // 20 gives "LIMIT 20, 20", the 21st to 40th newest messages.
        String strSQL = "SELECT * FROM label_discussion_group_chat_list WHERE discussionGroupId = '" + escapeSql(discussionGroupId)
                + "' ORDER BY msgTime DESC LIMIT " + pageIndex * pageSize + ", "+pageSize;
        DebugLog.logInfo(TAG, "fetchDBLabelComments >>> strSQL = " + strSQL);
        tempDiscussionGroupChatList = LabelDiscussionGroupChatsDef.findAllBySql(strSQL);
        if (tempDiscussionGroupChatList != null && tempDiscussionGroupChatList.size() > 0) {
            DebugLog.logInfo(TAG, "fetchDBLabelComments >>> tempDiscussionGroupChatList.size() = " + tempDiscussionGroupChatList.size());

            // rows come newest first; prepending keeps the list in chronological order
            for (LabelDiscussionGroupChatsDef chatDef : tempDiscussionGroupChatList) {
                chatList.add(0, chatDef);
            }
            return true;
        }
        // Returned when the page has no rows; the list is left as it was, apart from the clear
        // done for page 0.
        return false;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean reloadFromDb() {

        List<LabelDiscussionGroupChatsDef> tempDiscussionGroupChatList = null;
        // One query covers every page loaded so far: pageIndex 2 with pageSize 20 gives "LIMIT
        // 60", the 60 newest messages.
        String strSQL = "SELECT * FROM label_discussion_group_chat_list WHERE discussionGroupId = '" + escapeSql(discussionGroupId)
                + "' ORDER BY msgTime DESC LIMIT " + (pageIndex+1) * pageSize;
        DebugLog.logInfo(TAG, "getDiscussionGroupChatListBySql >>> strSQL = " + strSQL);
        tempDiscussionGroupChatList = LabelDiscussionGroupChatsDef.findAllBySql(strSQL);

        // The list is cleared before the result is checked, so an empty or null result leaves
        // chatList empty.
        chatList.clear();
        if (tempDiscussionGroupChatList != null && tempDiscussionGroupChatList.size() > 0) {
            DebugLog.logInfo(TAG, "getDiscussionGroupChatListBySql >>> tempDiscussionGroupChatList.size() = " + tempDiscussionGroupChatList.size());
            for (LabelDiscussionGroupChatsDef chatDef : tempDiscussionGroupChatList) {
                chatList.add(0, chatDef);
            }
            return true;
        }
        return false;
    }

    public List<LabelDiscussionGroupChatsDef> getChatList() {
        return chatList;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }
}
