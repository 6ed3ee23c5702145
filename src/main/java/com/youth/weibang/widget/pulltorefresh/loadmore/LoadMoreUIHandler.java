package com.youth.weibang.widget.pulltorefresh.loadmore;

/**
 * Shows the state of a load-more container (the footer view implements it).
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);
}
