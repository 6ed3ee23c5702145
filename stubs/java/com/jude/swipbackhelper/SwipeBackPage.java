// Stand-in for Jude95's SwipeBackHelper SwipeBackPage (com.jude.swipbackhelper; not served by Maven): the
// swipe-back settings of one activity. Once attached, a drag from the left edge slides the activity's
// content to the right and, released past the close percent, finishes the activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {
    final Activity mActivity;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private boolean mEnable = true;
    /**
     * Stored only; the library moves the previous activity along by the relate offset during a
     * swipe, which this stub never does.
     */
    private boolean mRelateEnable;
    private int mRelateOffset = 500;
    private int mEdgeSize = -1;
    private float mEdgePercent = 0.2f;
    private float mSensitivity = 1f;
    private float mClosePercent = 0.4f;
    private boolean mDisallowIntercept;
    private SwipeLayout mLayout;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
    }

    /**
     * Empty in this stub; the library's onCreate makes the window background transparent and
     * builds its swipe layout here.
     */
    void onCreate() {
    }

    void onPostCreate() {
        if (mLayout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mLayout = new SwipeLayout();
        mLayout.addView(content);
        decor.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdge(int swipeEdge) {
        mEdgeSize = swipeEdge;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        mEdgePercent = swipeEdgePercent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        mClosePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    public SwipeBackPage removeListener(SwipeListener listener) {
        mListeners.remove(listener);
        return this;
    }

    /**
     * Finishes at once after telling the listeners; the library first slides the page off-screen
     * and finishes when that animation ends.
     */
    public void scrollToFinishActivity() {
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollToClose();
        }
        mActivity.finish();
    }

    private final class SwipeLayout extends FrameLayout {
        private final int mTouchSlop;
        private float mDownX;
        private boolean mTracking;
        private boolean mDragging;

        SwipeLayout() {
            super(mActivity);
            mTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        }

        private int edge() {
            return mEdgeSize > 0 ? mEdgeSize : (int) (getWidth() * mEdgePercent);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!mEnable || mDisallowIntercept) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mTracking = mDownX <= edge();
                    mDragging = false;
                    if (mTracking) {
                        for (SwipeListener listener : new ArrayList<>(mListeners)) {
                            listener.onEdgeTouch();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTracking && event.getX() - mDownX > mTouchSlop / Math.max(0.1f, mSensitivity)) {
                        mDragging = true;
                    }
                    break;
                default:
                    break;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mTracking) {
                return super.onTouchEvent(event);
            }
            View content = getChildAt(0);
            float dx = Math.max(0, event.getX() - mDownX);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    float percent = getWidth() == 0 ? 0 : dx / getWidth();
                    for (SwipeListener listener : new ArrayList<>(mListeners)) {
                        listener.onScroll(percent, (int) dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    mDragging = false;
                    // Only the dragged distance decides here; the library's drag handling also
                    // closes the page on a fast enough fling to the right.
                    if (getWidth() > 0 && dx / getWidth() >= mClosePercent) {
                        scrollToFinishActivity();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
