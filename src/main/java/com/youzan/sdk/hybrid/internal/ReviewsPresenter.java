/*
 * Loads review tab counts and paginated review lists over Http and pushes the results into a
 * ReviewsContract.View. start requests per-rate counts and sends four tab titles; setRateType
 * resets paging for a new rate and loads its first page; refresh loads again with the current page
 * and rate. A page that leaves more results advances page, so the next refresh fetches and appends
 * the following page. tabSerial tags each review request so callbacks for a superseded tab are
 * dropped.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.model.reviews.PaginatorModel;
import com.youzan.sdk.model.reviews.ReviewItemModel;
import com.youzan.sdk.model.reviews.ReviewsModel;
import com.youzan.sdk.model.reviews.ReviewsRateModel;
import com.youzan.sdk.query.GoodsRateCountQuery;
import com.youzan.sdk.query.GoodsReviewsQuery;

import java.util.LinkedList;
import java.util.List;

/**
 * Reviews Presenter.
 *
 */

final class ReviewsPresenter implements ReviewsContract.Presenter {

    private static final int PAGE_SIZE = 10;

    private static final int FIRST_PAGE = 1;

    private static final int DEFAULT_PAGE = 1;

    private final String kdtId;

    private final String supplierId;

    private final String supplierGoodsId;

    private final ReviewsContract.View view;

    private final Context mContext;

    /**
     * Next page to request; reset on tab change and advanced only after a page arrives with more
     * remaining.
     */
    private int page = FIRST_PAGE;

    /**
     * -1 matches no rate constant, so the first setRateType call loads even for RATE_ALL (0).
     */
    private int rateType = -1;

    /**
     * Bumped on every tab change so responses for an earlier tab are ignored.
     */
    private int tabSerial = 0;

    public ReviewsPresenter(ReviewsContract.View view, Context context, String kdtId,
                            String supplierId, String supplierGoodsId) {
        this.view = view;
        this.mContext = context;
        this.kdtId = kdtId;
        this.supplierId = supplierId;
        this.supplierGoodsId = supplierGoodsId;
    }

    /**
     * Order follows tab positions: all (count omitted), good, medium, bad, matching
     * ReviewUtils.toRateType for positions 0 to 3; e.g. a best count of 12 gives the good label
     * followed by (12).
     */
    private List<String> buildTabTitles(ReviewsRateModel rate) {
        List<String> titles = new LinkedList<>();
        titles.add(ReviewUtils.formatTabTitle(0, 0));
        titles.add(ReviewUtils.formatTabTitle(30, rate.getBestNum()));
        titles.add(ReviewUtils.formatTabTitle(20, rate.getCommonNum()));
        titles.add(ReviewUtils.formatTabTitle(10, rate.getBadNum()));
        return titles;
    }

    private void loadReviews() {
        // Captured before sending so the callbacks can tell whether the tab changed meanwhile.
        final int requestTab = tabSerial;
        Http.attach(mContext, true)
                .put("kdtId", kdtId)
                .put("supplierKdtId", supplierId)
                .put("supplierGoodsId", supplierGoodsId)
                .put("avatar", DEFAULT_PAGE)
                .put("rate", rateType)
                .put("page", page)
                .put("pageSize", PAGE_SIZE)
                .with(new GoodsReviewsQuery() {
                    @Override
                    public void onFailure(@NonNull Exception error) {
                        if (requestTab != tabSerial) {
                            return;
                        }
                        view.setListState(3);
                    }

                    @Override
                    public void onSuccess(@NonNull Object res) {
                        if (requestTab != tabSerial) {
                            return;
                        }
                        handleReviews((ReviewsModel) res);
                    }

                    public void handleReviews(@NonNull ReviewsModel res) {
                        PaginatorModel paginator = res.getPaginator();

                        List<ReviewItemModel> items = res.getItems();

                        // A zero total clears the list and sets state 0 whatever page was asked
                        // for.
                        if (paginator.getTotalCount() <= 0) {

                            view.showReviews(null);

                            view.setListState(0);
                        } else {
                            if (page == FIRST_PAGE) {
                                view.showReviews(items);
                            } else {
                                view.appendReviews(items);
                            }

                            // E.g. page 2, size 10, total 25: 20 < 25, so page becomes 3; page 3
                            // gives 30 >= 25 and paging stops with page left at 3.
                            if (paginator.getPage() * paginator.getPageSize()
                                    < paginator.getTotalCount()) {
                                // Advanced only on success, so after a failure refresh repeats the
                                // same page.
                                page += 1;
                                view.setListState(4);
                            } else {
                                view.setListState(2);
                            }
                        }
                    }
                });
    }

    @Override
    public void start() {

        // Counts are asked for by supplier ids only, without kdtId, page or rate.
        Http.attach(mContext, true)
                .put("supplierKdtId", supplierId)
                .put("supplierGoodsId", supplierGoodsId)
                .with(new GoodsRateCountQuery() {
                    @Override
                    public void onFailure(@NonNull Exception error) {
                        view.setListState(3);
                    }

                    @Override
                    public void onSuccess(@NonNull Object res) {
                        handleRateCount((ReviewsRateModel) res);
                    }

                    public void handleRateCount(@NonNull ReviewsRateModel res) {
                        List<String> titles = buildTabTitles(res);
                        view.setTabTitles(titles);
                    }
                });
    }

    @Override
    public void setRateType(@ReviewUtils.RateType int rateType) {
        // Reselecting the current rate does nothing; refresh is the way to reload it.
        if (rateType == this.rateType) {
            return;
        }
        this.page = FIRST_PAGE;
        this.rateType = rateType;
        // Bumping the serial before loading makes in-flight responses for the old rate return
        // early.
        this.tabSerial++;

        loadReviews();
    }

    @Override
    public void refresh() {
        loadReviews();
    }
}
