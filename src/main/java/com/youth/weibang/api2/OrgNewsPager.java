/*
 * Holds an in-memory list of rows from the local org_news_list table, newest createTime first, and
 * pages through it by pageIndex and pageSize. The constructor fills the list with the first page.
 * loadMore appends the page at the current index, and reloadToNextPage replaces the list with
 * every row up to the next page. loadPage passes the index to AppListManager to sync or fetch.
 * None of these methods change pageIndex, so callers set it first.
 */
package com.youth.weibang.api2;

import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.event.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class OrgNewsPager {
    public static final String TAG = "s";

    private int pageIndex = 0;
    private int pageSize = 0;
    private List<OrgNewsListDef> items = null;


    public OrgNewsPager(String orgId, int pageSize) {
        this.init(orgId);
        this.setPageSize(pageSize);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // With pageSize 10 this reads the 10 newest rows; an empty result leaves the list empty.
        String sql = "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT " + getPageSize();
        List<OrgNewsListDef> defs = OrgNewsListDef.findAllBySql(sql);
        if (defs != null && defs.size() > 0) {
            this.items = defs;
        }
    }

    public void init(String orgId) {

    }

    private boolean appendPage() {
        // Page 0 starts a fresh list; later pages are added to what earlier calls loaded.
        if (getPageIndex() == 0) {
            this.items.clear();
        }
        int start = getPageIndex() * getPageSize();

        // Stops when the stored count does not exceed the offset: 20 rows with pageSize 10 allow
        // only pages 0 and 1.
        if (AppListManager.getOrgNewsCount() <= start) {
            return false;
        }
        String sql = "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT "+ start + ", "
                + getPageSize();
        List<OrgNewsListDef> defs = OrgNewsListDef.findAllBySql(sql);
        if (defs != null && defs.size() > 0) {
            // The rows are inserted at position start, so page 2 of size 10 lands at index 20,
            // after pages 0 and 1.
            this.items.addAll(start, defs);
            return true;
        }
        return false;
    }

    /**
     * 获取数据项集合
     */
    public List<OrgNewsListDef> getItems() {
        return items;
    }

    /**
     * 请求指定页数的数据
     *
     * @param pageIndex 分页索引
     */
    public void loadPage(int pageIndex){
        if(pageIndex < 0){
            return;
        }

        DebugLog.logInfo(TAG, "requestPage pageindex = " + pageIndex);
        // Page 0 syncs the latest news; any later page is requested with the current page size.
        if (pageIndex == 0) {
            AppListManager.syncLastOrgNews();
        }else{
            AppListManager.fetchOrgNews(pageIndex, getPageSize());
        }
    }

    /**
     * 获取分页索引
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 设置当前页数索引
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 获取每页的分页大小
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置每页的分页大小
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 从本地缓存追加当前页的数据
     */
    public boolean loadMore() {
        return appendPage();
    }

    /**
     * 重新加载到下一页
     */
    public boolean reloadToNextPage() {
        // These are the rows needed to cover the next page: pageIndex 1 with pageSize 10 gives 30.
        int start = (getPageIndex() + 1) * getPageSize();
        // 如果本地缓存数据够下一页, 就去本地缓存拿
        if (start <= AppListManager.getOrgNewsCount()) {
            // When the stored count is at least start, the first start rows are loaded in one
            // query. Otherwise the method returns false and leaves the list as it was.
            String sql = "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT " + start;
            List<OrgNewsListDef> defs = OrgNewsListDef.findAllBySql(sql);
            if (defs != null && defs.size() > 0) {
                this.items.clear();
                this.items.addAll(defs);
            }
            // Returns true even when the query found nothing, and in that case the list is
            // unchanged.
            return true;
        }
        return false;
    }
}
