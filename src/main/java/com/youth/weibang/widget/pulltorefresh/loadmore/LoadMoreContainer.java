package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.view.View;

/**
 * A list container that asks its {@link LoadMoreHandler} for more items when scrolled to its end.
 */
public interface LoadMoreContainer {

    void setShowLoadingForFirstPage(boolean showLoading);

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * @param emptyResult the load returned nothing
     * @param hasMore     more pages can be loaded
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void useDefaultFooter();

    View getFooterView();

    void setVisibility(int visibility);
}
