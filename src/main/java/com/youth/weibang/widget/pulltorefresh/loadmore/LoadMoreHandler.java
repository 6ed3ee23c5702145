package com.youth.weibang.widget.pulltorefresh.loadmore;

/**
 * Called when a load-more container reaches the end of its list and wants the next page.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
