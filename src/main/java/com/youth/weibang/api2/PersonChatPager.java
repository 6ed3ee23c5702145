/*
 * Keeps one pager per peer id in a static map and pages the one-to-one chat history between uid
 * and peerId in pages of 20. obtain creates or reuses a pager and clearCache empties the map.
 * refreshData stores pageIndex, which getLatestPages uses to read every page up to it. For page 0,
 * refreshData accepts local data when the first stored page matches the MsgPageInfoDef record of
 * type O2O and returns true. Otherwise it calls ApiRequests.getPersonMsgListByPage and returns
 * false.
 */
package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 单人聊天的个人聊天缓存集合类
 */
public class PersonChatPager {
    private String uid = "";
    private String peerId = "";
    private int pageIndex = 0;

    /**
     * 获取指定聊天对象的分页管理对象
     * @param uid 人的ID
     * @param peerId 聊天对象的ID
     * @param pageIndex 分页索引
     * @return 个人聊天的缓存数据对象
     */
    public static PersonChatPager obtain(String uid, String peerId, int pageIndex) {

        // A null or empty peer id yields null instead of a pager.
        if (TextUtils.isEmpty(peerId)) {
            return null;
        }
        // The map is created on first use, so clearCache before any obtain does nothing.
        if (cache == null) {
            cache = new HashMap<>();
        }
        // Keyed by peerId only, so a later call with a different uid returns the pager created
        // with the first uid.
        if (cache.containsKey(peerId)) {
            PersonChatPager pager = cache.get(peerId);
            if (pager != null) {
                return pager;
            }
        }
        PersonChatPager pager = new PersonChatPager(uid, peerId);
        cache.put(peerId, pager);
        return pager;
    }

    /**
     * Maps peer id to pager; the pagers stay here until clearCache is called.
     */
    protected static HashMap<String, PersonChatPager> cache;
    public static void clearCache() {
        if(cache != null){
            cache.clear();
        }
    }

    /**
     * 构造函数
     * @param uid 人的ID
     * @param peerId 聊天对象的ID
     */
    public PersonChatPager(String uid, String peerId) {
        this.uid = uid;
        this.peerId = peerId;
    }

    /**
     * 获取最近的历史记录
     * @return 分页的历史记录数据
     */
    public List<PersonChatHistoryListDef> getLatestPages(){
        // pageIndex 2 asks for the first 60 records for this uid and peer; unlike getHistoryPage,
        // this result is not reversed.
        int size = (pageIndex + 1) * 20;
        return PersonChatHistoryListDef.getFirstPersonHistoryDefs(uid, peerId, size);
    }

    /**
     * 获取指定页的历史记录
     * @param pageIndex 分页索引
     * @return 分页的历史记录数据
     */
    public List<PersonChatHistoryListDef> getHistoryPage(int pageIndex){
        // Page 1 reads the 20 records starting at offset 20.
        List<PersonChatHistoryListDef> defs = PersonChatHistoryListDef
                .getHistoryDefsByPage(uid, peerId, 20 * pageIndex, 20);
        if (defs != null && defs.size() > 0) {
            // 时间降序查询, 反转集合
            Collections.reverse(defs);
        }
        return defs;
    }

    /**
     * 刷新数据
     * @param pageIndex 分页索引
     */
    public boolean refreshData(int pageIndex) {
        // With a negative index nothing is stored or requested.
        if (pageIndex < 0) {
            return false;
        }

        // The index is stored before the check, so getLatestPages uses it even when a request
        // follows.
        this.pageIndex = pageIndex;

        boolean result = false;

        if (pageIndex == 0) {
            // 获取本地缓存的数据
            List<PersonChatHistoryListDef> historyDefsByPage = getHistoryPage(pageIndex);
            // 若本地缓存数据为第一页, 则先校验本地数据完整性
            if (historyDefsByPage != null && historyDefsByPage.size() > 0) {
                // After the reversal, index 0 and the last index give the begin and end times that
                // are compared with the stored record.
                PersonChatHistoryListDef def = historyDefsByPage.get(0);
                // 本地缓存的第一条消息的创建时间
                long createTime = def.getMsgTime();
                // 本地缓存的最后一条消息的创建时间
                long endTime = historyDefsByPage.get(historyDefsByPage.size() - 1).getMsgTime();
                // 本地缓存的消息总数
                int msgCount = historyDefsByPage.size();

                // 获取最新的第一页的缓存消息信息
                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.getDbMsgPageInfoDef(peerId, MsgPageInfoDef.PageType.O2O.ordinal());

                // With no stored record, a new instance is used, and the comparison runs against
                // whatever values it holds.
                if (msgPageInfoDef == null) {
                    msgPageInfoDef = new MsgPageInfoDef();
                }

                Timber.i("refreshData >>> pageBeginTime = %s, pageEndTime = %s, pageMsgCount = %s",
                        msgPageInfoDef.getBeginTime(), msgPageInfoDef.getEndTime(), msgPageInfoDef.getMsgCount());
                Timber.i("refreshData >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", createTime, endTime, msgCount);

                // Begin time, end time and count must all match. A local page of 20 against a
                // record count of 19 leads to a request.
                if (msgPageInfoDef.getBeginTime() == createTime &&
                        msgPageInfoDef.getEndTime() == endTime &&
                        msgPageInfoDef.getMsgCount() == msgCount) {
                    result = true;
                }
            }

            // Only a matching page 0 returns here without a request.
            if (result) {
                return result;
            }
        }

        // Reached for every page above 0, and for page 0 when the local page is empty or does not
        // match. The method then returns false.
        ApiRequests.getPersonMsgListByPage(uid, peerId, pageIndex, 20);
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
