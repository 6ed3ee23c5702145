/*
 * Keeps one pager per group id and maps page numbers of a group chat to local history reads and
 * server page requests, 20 messages per page. getInstance fills a static map of pagers, and only
 * clearInstances empties it. refresh stores the requested page index for loadLatest. For page 0,
 * refresh compares the local first page with the stored GROUP page info and skips the server
 * request when begin time, end time and count all match.
 */
package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MsgPageInfoDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊历史消息分页管理器
 */

public class GroupChatHistoryPager {

    /**
     * Created lazily on the first getInstance call; getInstance returns null for an empty group id
     * and replaces a key mapped to null with a new pager.
     */
    protected static HashMap<String, GroupChatHistoryPager> instances;
    private String userId   = ""; // 用户ID
    private String groupId  = ""; // 群ID
    /**
     * loadLatest reads (pageIndex + 1) * 20 records, for example 80 after refresh(3).
     */
    private int pageIndex = 0; // 当前加载的页索引号，此处从0开始


    public GroupChatHistoryPager(String userId, String groupId) {
        this.userId  = userId;
        this.groupId = groupId;
    }


    public static GroupChatHistoryPager getInstance(String userId, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        if (instances == null) {
            instances = new HashMap<>();
        }

        if (instances.containsKey(groupId)) {
            GroupChatHistoryPager pager = instances.get(groupId);
            if (pager != null) return pager;
        }

        GroupChatHistoryPager pager = new GroupChatHistoryPager(userId, groupId);
        instances.put(groupId, pager);
        return pager;
    }


    public static void clearInstances() {
        if (instances != null) {
            instances.clear();
        }
    }


    /**
     * 加载最新消息记录
     * @return 返回列表集合
     */
    public List<GroupChatHistoryListDef> loadLatest() {
        // Reads every page up to the current one in one query instead of page by page.
        int size = (pageIndex + 1) * 20;
        return GroupChatHistoryListDef.getFirstHistoryDefs(groupId, size);

    }

    /**
     * 翻页加载指定页号的历史记录
     * @param pageIndex 历史记录页号
     * @return 返回列表集合
     */
    public List<GroupChatHistoryListDef> loadPage(int pageIndex) {
        // Example: page 2 reads records 40 through 59 in query order, then reverses them so the
        // last one read comes first.
        int offset = pageIndex * 20;
        int size = 20;

        List<GroupChatHistoryListDef> list = GroupChatHistoryListDef.getHistoryDefsByPage(groupId, offset, size);
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 加载指定页号的历史记录
     * @param pageIndex 页号
     */
    public boolean refresh(int pageIndex) {
        // 页号有效性判断
        if (pageIndex < 0) return false;

        boolean isTheSame = false;
        // Updated before any comparison, so loadLatest reflects this page even when no request is
        // sent; negative indexes returned earlier without touching it.
        this.pageIndex = pageIndex;

        // 首页时与本地保存的分页信息比对，判断是否有新消息
        if (pageIndex == 0) {
            List<GroupChatHistoryListDef> list = loadPage(pageIndex);
            if (list != null && list.size() > 0) {
                long dbFirstTime = list.get(0).getMsgTime();
                long dbEndTime = list.get(list.size() - 1).getMsgTime();
                int dbMsgCount = list.size();
                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(groupId, MsgPageInfoDef.PageType.GROUP.ordinal());
                if (pageInfoDef == null) {
                    pageInfoDef = new MsgPageInfoDef();
                }

                // A match on all three means the local first page equals the recorded one, and
                // true is returned without contacting the server.
                if ((pageInfoDef.getBeginTime() == dbFirstTime) &&
                        (pageInfoDef.getEndTime() == dbEndTime) &&
                        (pageInfoDef.getMsgCount() == dbMsgCount)) {

                    isTheSame = true;
                }
            }

            if (isTheSame) {
                // 联接相同不请求下一次历史消息
                return isTheSame;
            }
        }

        // Sent for every page above 0, and for page 0 when there are no local messages or the
        // stored info differs; the method then returns false.
        GroupChatApi.loadGroupMsgPage(userId, groupId, pageIndex, 20);

        return isTheSame;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

}
