/*
 * Pages one board's notice entries in pages of 5, reading local lists through
 * OrgNoticeBoardListDef1 and passing refresh requests to ContactSync. Callers set pageIndex;
 * loadPreviousPage reads only that page, loadFirstPages reads pages 0 through pageIndex in one
 * query, and refreshPage passes the index on. Both load methods reverse whatever list the query
 * returns.
 */
package com.youth.weibang.api2;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.Collections;
import java.util.List;

/**
 * 公告栏的分页管理类
 */
public class NoticeBoardPager {

    private String boardId = "";
    private String filterType = "onlyMy";
    private String ownerId = "";
    private int pageIndex = 0;

    public NoticeBoardPager(String ownerId, String boardId, String filterType) {
        this.ownerId = ownerId;
        this.boardId = boardId;
        this.filterType = filterType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<OrgNoticeBoardListDef1> loadPreviousPage(){
        // This is the offset of the page: page 2 starts at entry 10. If the board has no entry at
        // or past that offset, the method returns null, e.g. a board of 10 entries asked for page
        // 2.
        int start = 5 * pageIndex;
        int counter = ContactSync.countNoticeBoards(boardId);
        if (counter <= start) {
            return null;
        }
        List<OrgNoticeBoardListDef1> defs = OrgNoticeBoardListDef1
                .listNotice(boardId, filterType, start, 5);
        if (defs != null && defs.size() > 0) {
            // 时间降序查询, 反转集合
            Collections.reverse(defs);
        }
        return defs;
    }

    public List<OrgNoticeBoardListDef1> loadFirstPages(){
        // This covers every page up to the current one: pageIndex 2 loads the first 15 entries.
        int limit = (pageIndex + 1) * 5;
        List<OrgNoticeBoardListDef1> defs = OrgNoticeBoardListDef1
                .listNotice(boardId, filterType, limit);
        if (defs != null && defs.size() > 0) {
            // 时间降序查询, 反转集合
            Collections.reverse(defs);
        }
        return defs;
    }

    /**
     * 刷新分页数据
     */
    public void refreshPage() {
        // A negative index is ignored, so no fetch is passed on.
        if (pageIndex < 0) {
            return;
        }
        ContactSync.fetchOrgNoticeBoardList(ownerId, boardId, filterType, pageIndex, 5);
    }
}
