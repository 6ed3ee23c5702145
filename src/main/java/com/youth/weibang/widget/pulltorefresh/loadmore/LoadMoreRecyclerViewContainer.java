/*
 * Does the same paging as the list-view container, but for a RecyclerView, with its own copy of
 * the state and guards. After inflation it finds the first RecyclerView child, lets it fill the
 * height left over, adds the footer as a sibling below it and listens for scrolling to stop at the
 * end. From there, or from a footer tap, a load starts only when none is running and either more
 * pages exist or the first page is still to come. loadMoreFinish clears the running flag and
 * passes the result to the UI handler.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Load-more container around the RecyclerView it holds as its first child: the footer sits below
 * the list and the handler is called when the list is scrolled to its last item.
 */
public class LoadMoreRecyclerViewContainer extends LinearLayout implements LoadMoreContainer {

    private RecyclerView mRecyclerView;
    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mIsLoading;
    private boolean mListEmpty = true;
    private boolean mAutoLoadMore = true;
    private boolean mHasMore = false;
    private boolean mShowLoadingForFirstPage = false;

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
        // Vertical, so the footer, added after the list, lies beneath it.
        setOrientation(VERTICAL);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) getChildAt(i);
                break;
            }
        }
        // Without a RecyclerView no listener is installed and the footer is never added.
        if (mRecyclerView == null) {
            return;
        }
        // Height 0 with weight 1 makes the list take the space the footer does not use, which
        // keeps the footer on screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        mRecyclerView.setLayoutParams(lp);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling settles, so a fling past the end triggers one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtEnd()) {
                    onReachBottom();
                }
            }
        });
        // Adds a footer set before inflation; the null-parent check avoids adding a view that
        // already has a parent.
        if (mFooterView != null && mFooterView.getParent() == null) {
            addView(mFooterView);
        }
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(lm instanceof LinearLayoutManager) || adapter == null) {
            // With another layout manager or no adapter, the end means the list cannot scroll
            // further down.
            return !mRecyclerView.canScrollVertically(1);
        }
        // With 20 items, a last visible position of 19 >= 19 is the end. An empty adapter gives
        // NO_POSITION (-1) >= -1, so an empty list also counts as the end.
        return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    private void onReachBottom() {
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // Same rule as the base class: a load needs more pages, or an empty list with first-page
        // loading on.
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        // Set before the callbacks so nothing else starts while the handler loads.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        // Hidden, taking no space, until the UI handler shows it.
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    @Override
    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (mFooterView != null && mFooterView != view) {
            removeView(mFooterView);
        }
        mFooterView = view;
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        // Before inflation the view is only stored, and onFinishInflate adds it.
        if (mRecyclerView != null && view.getParent() == null) {
            addView(view);
        }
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
        // Records the result that the next scroll or tap is judged by, and frees the guard for the
        // next load.
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }
}
