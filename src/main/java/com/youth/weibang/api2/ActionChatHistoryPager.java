/*
 * Hands out one pager per action id and turns page numbers of that action's chat into local
 * history reads and server page requests, 20 messages per page. getInstance caches pagers in a
 * static map until clearInstances empties it. refresh records the page index that loadLatest later
 * uses to size its read. On page 0, refresh also compares the local first page with the stored
 * page info, so an unchanged page sends no server request.
 */
package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.MsgPageInfoDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ActionChatHistoryPager {
    /**
     * Keyed by action id and created lazily on the first getInstance call; entries stay until
     * clearInstances empties the map.
     */
    protected static HashMap<String, ActionChatHistoryPager> instances;
    private String actionId = "";
    /**
     * Set by refresh and setPageIndex; loadLatest reads (pageIndex + 1) pages, so after refresh(2)
     * it asks for 60 records.
     */
    private int pageIndex = 0; // 当前加载的页索引号，此处从0开始

    public ActionChatHistoryPager(String uid, String actionId) {
        this.actionId = actionId;
    }


    public static ActionChatHistoryPager getInstance(String uid, String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }

        if (instances == null) {
            instances = new HashMap<>();
        }

        // A key mapped to null counts as absent and is replaced by a new pager below.
        if (instances.containsKey(actionId)) {
            ActionChatHistoryPager pager = instances.get(actionId);
            if (pager != null) return pager;
        }

        ActionChatHistoryPager pager = new ActionChatHistoryPager(uid, actionId);
        instances.put(actionId, pager);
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
    public List<ActionChatHistoryListDef> loadLatest() {
        // Example: pageIndex 0 gives 20 records and pageIndex 1 gives 40, so one read covers every
        // page loaded so far.
        int size = (pageIndex + 1) * 20;
        return ActionChatHistoryListDef.getFirstHistoryDefs(actionId, size);

    }

    /**
     * 翻页加载指定页号的历史记录
     * @param pageIndex 历史记录页号
     * @return 返回列表集合
     */
    public List<ActionChatHistoryListDef> loadPage(int pageIndex) {
        // Page 3 starts at offset 60 and spans 20 records; the list is then reversed, so index 0
        // holds what the query returned last.
        int offset = pageIndex * 20;
        int size = 20;

        List<ActionChatHistoryListDef> list = ActionChatHistoryListDef.getHistoryDefsByPage(actionId, offset, size);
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
        // Stored before the comparison so a later loadLatest covers this page even when no request
        // is sent; a negative index returns earlier and leaves the field as it was.
        this.pageIndex = pageIndex;

        // 首页时与本地保存的分页信息比对，判断是否有新消息
        if (pageIndex == 0) {
            List<ActionChatHistoryListDef> list = loadPage(pageIndex);
            if (list != null && list.size() > 0) {
                long dbFirstTime = list.get(0).getMsgTime();
                long dbEndTime = list.get(list.size() - 1).getMsgTime();
                int dbMsgCount = list.size();
                // The stored ACTION page info for this id is compared with the first and last
                // message times and the size of the local first page.
                MsgPageInfoDef pageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(actionId, MsgPageInfoDef.PageType.ACTION.ordinal());
                if (pageInfoDef == null) {
                    pageInfoDef = new MsgPageInfoDef();
                }
                Timber.i("refreshData >>> pageBeginTime = %s, pageEndTime = %s, pageMsgCount = %s", pageInfoDef.getBeginTime(), pageInfoDef.getEndTime(), pageInfoDef.getMsgCount());
                Timber.i("refreshData >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", dbFirstTime, dbEndTime, dbMsgCount);
                // All three values must match; a new message changes the first or last time or the
                // count, so the server is asked again.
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
        // Reached for every page above 0, and for page 0 when the local page is empty or differs
        // from the stored info; the method then returns false.
        ContactSync.requestActionMsgPage(actionId, pageIndex, 20);

        return isTheSame;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
