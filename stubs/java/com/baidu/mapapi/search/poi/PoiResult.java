// Stand-in for the Baidu Map SDK's PoiResult (com.baidu.mapapi.search.poi): the places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> mPois;
    private int mCurrentPageNum;
    private int mTotalPageNum;
    private int mTotalPoiNum;

    public PoiResult() {
    }

    PoiResult(ERRORNO error) {
        super(error);
    }

    PoiResult(List<PoiInfo> pois, int currentPageNum, int totalPageNum, int totalPoiNum) {
        mPois = pois;
        mCurrentPageNum = currentPageNum;
        mTotalPageNum = totalPageNum;
        mTotalPoiNum = totalPoiNum;
    }

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }

    public int getTotalPageNum() {
        return mTotalPageNum;
    }

    public int getTotalPoiNum() {
        return mTotalPoiNum;
    }
}
