/*
 * Adds load-more paging to a list that a subclass finds among its children. After inflation,
 * retrieveAbsListView picks the list. init then attaches any footer set earlier and installs a
 * scroll listener that notes when the end is in view and starts a load once scrolling stops there.
 * A load runs only while none is running and more pages exist, or while the first page is still to
 * be shown. It tells the UI handler, then the LoadMoreHandler, and stays marked as running until
 * loadMoreFinish reports the result. Subclasses supply how the footer is added to and removed from
 * their list.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Load-more for an {@link AbsListView} child: watches its scrolling and calls the handler when the
 * last item shows; the footer tells the state.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * The caller's own scroll listener. The installed listener forwards every event to it, because
     * setOnScrollListener on the list replaces any earlier listener.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    /**
     * True from the start of a load until loadMoreFinish; it blocks a second load in between.
     */
    private boolean mIsLoading;
    /**
     * Starts true so that, with setShowLoadingForFirstPage(true), the first page can load even
     * though mHasMore is still false.
     */
    private boolean mListEmpty = true;
    private boolean mAutoLoadMore = true;
    private boolean mLoadError = false;
    private boolean mHasMore = false;
    private boolean mShowLoadingForFirstPage = false;

    private View mFooterView;
    private AbsListView mAbsListView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is looked up only after inflation, when the children exist. Without a list,
        // init does nothing and later footer changes are only stored.
        mAbsListView = retrieveAbsListView();
        init();
    }

    @Override
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        // Hidden until the first state change, because the footer's constructor already shows its
        // click-to-load text.
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    @Override
    public View getFooterView() {
        return mFooterView;
    }

    public void setDefaultFooterText(String text) {
        if (mFooterView instanceof LoadMoreDefaultFooterView) {
            ((LoadMoreDefaultFooterView) mFooterView).setText(text);
        }
    }

    public void setDefaultFooterTextSize(float sizeSp) {
        if (mFooterView instanceof LoadMoreDefaultFooterView) {
            ((LoadMoreDefaultFooterView) mFooterView).setTextSize(sizeSp);
        }
    }

    private void init() {
        if (mAbsListView == null) {
            return;
        }
        // Adds a footer that was set before inflation, when there was no list to add it to.
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // A load starts only once scrolling has stopped with the end in view, not on every
                // scroll step.
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The end counts as reached one item early: first 10, visible 5 and total 16 give
                // 15 >= 15.
                mIsEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // no more content and also not load for first page
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        // Marked before the callbacks, so a re-entrant call is refused.
        mIsLoading = true;
        // The UI is told before the handler, so a handler that calls loadMoreFinish at once ends
        // in the finish state, not the loading one.
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (null != mLoadMoreHandler) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private void onReachBottom() {
        // if has error, just leave what it should be
        if (mLoadError) {
            return;
        }
        // With auto load off, reaching the end only shows the wait state; a footer tap then starts
        // the load.
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View view) {
        // has not been initialized
        if (mAbsListView == null) {
            mFooterView = view;
            return;
        }
        // remove previous
        if (mFooterView != null && mFooterView != view) {
            // The old footer is taken off the list before the new one replaces it.
            removeFooterView(mFooterView);
        }
        // add current
        mFooterView = view;
        // A footer tap goes through the same guards as scrolling, so it cannot start a second load
        // or load when no pages remain.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Clears the running flag and records the outcome that the next scroll or tap is judged
        // by.
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView retrieveAbsListView();
}
