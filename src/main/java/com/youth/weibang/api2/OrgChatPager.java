/*
 * Keeps one pager per multi-person chat id in a static map and pages that chat's history in pages
 * of 20. obtain creates or reuses a pager and clearCache empties the map. refreshData stores
 * pageIndex, which getLatestPages then uses to read every page up to it. For page 0, refreshData
 * compares the first locally stored page with the stored MsgPageInfoDef record of type ORG and
 * returns true when they match. Otherwise, and for any other page, it calls
 * OrgApi.getOrgMsgListByPage and returns false.
 */
package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgChatHistoryListDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 多人聊天的个人聊天缓存集合类
 */
public class OrgChatPager {
    private String uid = "";
    private String chatId = "";
    private int pageIndex = 0;

    /**
     * 获取指定圈子的分页管理对象
     * @param uid 人的ID
     * @param chatId 多人聊天的ID
     * @return 多人聊天的缓存数据对象
     */
    public static OrgChatPager obtain(String uid, String chatId) {
        // A null or empty chat id yields null instead of a pager.
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        // The map is created on first use, so clearCache before any obtain does nothing.
        if (cache == null) {
            cache = new HashMap<>();
        }
        // Pagers are keyed by chatId only, so a later call with a different uid returns the pager
        // created with the first uid.
        if (cache.containsKey(chatId)) {
            OrgChatPager pager = cache.get(chatId);
            if (pager != null) {
                return pager;
            }
        }
        OrgChatPager pager = new OrgChatPager(uid, chatId);
        cache.put(chatId, pager);
        return pager;
    }

    /**
     * Maps chat id to pager; the pagers stay here until clearCache is called.
     */
    protected static HashMap<String, OrgChatPager> cache;
    public static void clearCache() {
        if(cache != null){
            cache.clear();
        }
    }

    /**
     * 构造函数
     * @param uid 人的ID
     * @param chatId 多人聊天的ID
     */
    public OrgChatPager(String uid, String chatId) {
        this.uid = uid;
        this.chatId = chatId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 获取指定页的历史记录
     * @param pageIndex 分页索引
     * @return 分页的历史记录数据
     */
    public List<OrgChatHistoryListDef> getHistoryPage(int pageIndex){
        // Offset and count are both fixed at 20 per page: page 3 reads the 20 records starting at
        // offset 60.
        List<OrgChatHistoryListDef> defs = OrgChatHistoryListDef
                .getHistoryDefsByPage(chatId, 20 * pageIndex, 20);
        if (defs != null && defs.size() > 0) {
            // 时间降序查询, 反转集合
            Collections.reverse(defs);
        }
        return defs;
    }

    /**
     * 获取最近的历史记录
     * @return 分页的历史记录数据
     */
    public List<OrgChatHistoryListDef> getLatestPages(){
        // Reads pages 0 through pageIndex in one call: pageIndex 1 asks for the first 40 records.
        // Unlike getHistoryPage, this result is not reversed.
        int size = (pageIndex + 1) * 20;
        return OrgChatHistoryListDef.getFirstHistoryDefs(chatId, size);
    }

    /**
     * 刷新数据
     * @param pageIndex 分页索引
     */
    public boolean refreshData(int pageIndex) {
        Timber.i("refreshData >>> pageIndex = %s", pageIndex);
        // With a negative index nothing is stored or requested.
        if (pageIndex < 0) {
            return false;
        }

        // The index is stored before any check, so getLatestPages uses the requested page even
        // when a fetch is issued below.
        this.pageIndex = pageIndex;

        boolean result = false;

        if (pageIndex == 0) {
            // 获取本地缓存的数据
            List<OrgChatHistoryListDef> historyDefsByPage = getHistoryPage(getPageIndex());
            // 若本地缓存数据为第一页, 则先校验本地数据完整性
            historyDefsByPage = getHistoryPage(pageIndex);
            // 是否需要重新获取服务器数据, true表示需要重新获取服务器数据, false表示不需要
            boolean isNeedReloadCacheMsgIfNeeded = true;
            // 判断本次请求结果与本地缓存是否一致
            if (historyDefsByPage != null && historyDefsByPage.size() > 0) {
                // The list has already been reversed, so index 0 and the last index supply the
                // begin and end times compared with the stored record.
                OrgChatHistoryListDef testHistoryFirstDef = historyDefsByPage.get(0);
                // 本地缓存的第一条消息的创建时间
                long createTime = testHistoryFirstDef.getMsgTime();
                // 本地缓存的最后一条消息的创建时间
                long endTime = historyDefsByPage.get(historyDefsByPage.size() - 1).getMsgTime();
                // 本地缓存的消息总数
                int msgCount = historyDefsByPage.size();

                // 获取最新的第一页的缓存消息信息
                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(chatId, MsgPageInfoDef.PageType.ORG.ordinal());

                // With no stored record, a new instance is used, and the comparison below runs
                // against whatever values it holds.
                if (msgPageInfoDef == null) {
                    msgPageInfoDef = new MsgPageInfoDef();
                }

                Timber.i("refreshData >>> getBeginTime = %s, getEndTime = %s, getMsgCount = %s",
                        msgPageInfoDef.getBeginTime(), msgPageInfoDef.getEndTime(), msgPageInfoDef.getMsgCount());
                Timber.i("refreshData >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", createTime, endTime, msgCount);

                // Begin time, end time and count must all match before the local page is accepted.
                // For example, a local page of 20 records against a record that says 19 leads to a
                // fetch.
                if (msgPageInfoDef.getBeginTime() == createTime &&
                        msgPageInfoDef.getEndTime() == endTime &&
                        msgPageInfoDef.getMsgCount() == msgCount) {
                    isNeedReloadCacheMsgIfNeeded = false;
                }
            }

            if (!isNeedReloadCacheMsgIfNeeded) {
                result = true;
            }
        }

        // This runs for every page other than 0. It also runs for page 0 when there are no local
        // records or the check fails, and the method then returns false.
        if (!result) {
            OrgApi.getOrgMsgListByPage(uid, chatId, pageIndex, 20);
        }
        return result;
    }

    /**
     * 设置分页索引
     * @param pageIndex 分页索引
     */
    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }
}
