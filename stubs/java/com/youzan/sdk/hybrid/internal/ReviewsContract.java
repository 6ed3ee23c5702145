// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ReviewsContract, between the reviews view and its presenter.
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.reviews.ReviewItemModel;

import java.util.List;

interface ReviewsContract {
    interface View {
        void setTabTitles(List<String> titles);

        void showReviews(List<ReviewItemModel> data);

        void appendReviews(List<ReviewItemModel> data);

        /** A LoadListView state. */
        void setListState(int state);
    }

    interface Presenter extends BasePresenter {
        void setRateType(int rateType);

        void refresh();
    }
}
