// Stand-in for the Baidu Map SDK's RoutePlanSearch (com.baidu.mapapi.search.route; a remote service not
// served here): every plan is answered, on the main thread, through the listener with the service's
// no-result form (error RESULT_NOT_FOUND, no route lines).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (!valid(option == null ? null : option.mFrom, option == null ? null : option.mTo)) {
            return false;
        }
        answer(() -> mListener.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (!valid(option == null ? null : option.mFrom, option == null ? null : option.mTo)) {
            return false;
        }
        answer(() -> mListener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)));
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (!valid(option == null ? null : option.mFrom, option == null ? null : option.mTo)) {
            return false;
        }
        answer(() -> mListener.onGetTransitRouteResult(new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)));
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }

    private boolean valid(PlanNode from, PlanNode to) {
        return !mDestroyed && from != null && to != null;
    }

    private void answer(final Runnable call) {
        // Posted even when called on the main thread, so the listener never runs inside a search
        // call; destroy() before the post runs drops the answer.
        mHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                call.run();
            }
        });
    }
}
