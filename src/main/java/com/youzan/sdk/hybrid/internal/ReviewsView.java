/*
 * Vertical screen with a rate switcher above a paged review list, serving as the view side of
 * ReviewsContract. load builds a ReviewsPresenter and starts it; the presenter pushes tab titles,
 * review pages and list states back through the contract methods, while tab switches and list
 * refreshes go to the presenter. load must run before a switch or refresh, as those call the
 * presenter unguarded; hasPresenter tells whether it has.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youzan.sdk.model.reviews.ReviewItemModel;

import java.util.List;

/**
 * Reviews view.
 *
 */

public class ReviewsView extends LinearLayout implements ReviewsContract.View,
        SwitcherView.OnSwitchListener, LoadListView.OnLoadListener {

    private ReviewListAdapter adapter;

    private ReviewsContract.Presenter presenter;

    private SwitcherView switcher;

    private LoadListView listView;

    public ReviewsView(Context context) {
        super(context);
        init(context);
        // initLayout adds the switcher before the list, so it sits on top.
        initLayout(context);
    }

    public ReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayout(context);
    }

    private void init(Context context) {

    }

    private void setupListView(Context context) {
        listView = new LoadListView(context);
        listView.setEmptyDesc(HybridConfig.getString(context,
                "yzsdk_reviews_empty"));
        listView.setLoadingDesc(HybridConfig.getString(context, "yzsdk_reviews_loading"));
        listView.setNoMoreDesc(HybridConfig.getString(context, "yzsdk_reviews_no_more"));
        listView.setLoadMoreDesc(HybridConfig.getString(context, "yzsdk_reviews_load_more"));
        listView.setLoadFailedDesc(HybridConfig.getString(context, "yzsdk_reviews_load_failed"));

        // No ListView separators; each ReviewItemView draws its own divider line.
        listView.setDivider(null);
        listView.setState(1);
        listView.setOnLoadListener(this);

        adapter = new ReviewListAdapter();
        listView.setAdapter(adapter);

        final int width = LayoutParams.MATCH_PARENT;
        final int height = LayoutParams.MATCH_PARENT;
        LayoutParams lp = new LayoutParams(width, height);
        addView(listView, lp);
    }

    private void setupSwitcherView(Context context) {
        // 24dp tall with 16dp side and 12dp top and bottom margins, converted to pixels.
        final int height = DimensUtil.DensityUtil.dp2px(24);
        final int margin = DimensUtil.DensityUtil.dp2px(16);
        final int marginTop = DimensUtil.DensityUtil.dp2px(12);

        switcher = new SwitcherView(context);
        switcher.setOnSwitchListener(this);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.setMargins(margin, marginTop, margin, marginTop);
        addView(switcher, lp);
    }

    private void initLayout(Context context) {
        this.setOrientation(VERTICAL);
        setupSwitcherView(context);
        setupListView(context);
    }

    @Override
    public void setTabTitles(List<String> titles) {
        switcher.setTitles(titles);
        // New titles are followed by selecting the first tab.
        switcher.select(0);
    }

    @Override
    public void showReviews(List<ReviewItemModel> data) {
        // Null or empty data also sets state 0, as the presenter does when the total count is
        // zero.
        adapter.setData(data);

        if (data == null || data.isEmpty()) {
            listView.setState(0);
        }
    }

    @Override
    public void appendReviews(List<ReviewItemModel> data) {
        adapter.appendData(data);
    }

    @Override
    public void onSwitch(SwitcherView on, int position, String text) {
        // Positions 1, 2 and 3 map to good, medium and bad; 0 and any other position map to
        // RATE_ALL.
        presenter.setRateType(ReviewUtils.toRateType(position));
    }

    public void load(String kdtId, String supplierKdtId,
                     String supplierGoodsId) {
        presenter = new ReviewsPresenter(this, getContext(), kdtId,
                supplierKdtId, supplierGoodsId);
        presenter.start();
    }

    @Override
    public void setListState(int state) {
        listView.setState(state);
    }

    @Override
    public void onLoadMore() {

    }

    public boolean hasPresenter() {
        return presenter != null;
    }

    @Override
    public void onRefresh() {
        // The presenter reloads with its current page, which after a page with more remaining is
        // the next one, appended to the list.
        presenter.refresh();
    }
}
