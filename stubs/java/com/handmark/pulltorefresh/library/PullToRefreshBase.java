// Stand-in for handmark's Android-PullToRefresh PullToRefreshBase (com.handmark.pulltorefresh.library; not
// served by Maven): a layout around a scrolling view that, when the view is at its start (or end) and the
// user pulls further, shows a label and on release calls the OnRefreshListener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /** Old names of PULL_FROM_START and PULL_FROM_END. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final Label mHeader;
    private final Label mFooter;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mInitialY;
    private boolean mBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new Label(context);
        mFooter = new Label(context);
        // The attrs reach only the list or other refreshable view; the library also reads its own
        // ptr attributes from them, such as the mode, which this stub ignores, so the mode always
        // starts as PULL_FROM_START here.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Only stores the mode here; the library also rebuilds its header and footer to match the new
     * mode.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                each().forEach(l -> l.mLastUpdated = label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                each().forEach(l -> l.mPull = pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                each().forEach(l -> l.mRefreshing = refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                each().forEach(l -> l.mRelease = releaseLabel);
            }

            private java.util.List<Label> each() {
                java.util.List<Label> labels = new java.util.ArrayList<>();
                if (includeStart) {
                    labels.add(mHeader);
                }
                if (includeEnd) {
                    labels.add(mFooter);
                }
                return labels;
            }
        };
    }

    /** Old form of getLoadingLayoutProxy().setReleaseLabel(releaseLabel). */
    public void setReleaseLabel(CharSequence releaseLabel) {
        getLoadingLayoutProxy().setReleaseLabel(releaseLabel);
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored: the header is simply shown in place, while the library scrolls the
     * layout to reveal it when doScroll is true.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            mCurrentMode = mMode.permitsPullFromEnd() && !mMode.permitsPullFromStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    mBeingDragged = true;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mBeingDragged) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED;
        }
        float distance = Math.abs(event.getY() - mInitialY) / 2;
        Label label = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The label's minimum height grows with the pull, where the library scrolls the
                // whole layout to uncover its header or footer.
                label.show(Math.round(distance));
                setState(distance > label.threshold() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                return true;
            default:
                return true;
        }
    }

    private void setState(State state) {
        mState = state;
        Label label = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
        switch (state) {
            case RESET:
                mHeader.hide();
                mFooter.hide();
                break;
            case PULL_TO_REFRESH:
                label.setLabel(label.mPull);
                break;
            case RELEASE_TO_REFRESH:
                label.setLabel(label.mRelease);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                label.setLabel(label.mRefreshing);
                label.show(label.threshold());
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** The header or footer: a label shown while pulling. */
    private static final class Label extends TextView {
        /**
         * Fixed default texts in this stub; the library takes these labels from its string
         * resources, so they follow the device language.
         */
        CharSequence mPull = "下拉刷新";
        CharSequence mRelease = "松开刷新";
        CharSequence mRefreshing = "正在加载...";
        CharSequence mLastUpdated;

        Label(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        /**
         * A fixed 48dp in this stub; the library uses the measured size of its header or footer as
         * the point where release starts a refresh.
         */
        int threshold() {
            return Math.round(48 * getResources().getDisplayMetrics().density);
        }

        void setLabel(CharSequence text) {
            // The last-updated text is appended on a second line here; the library shows it in a
            // separate, smaller text view under the label.
            setText(mLastUpdated == null ? text : text + "\n" + mLastUpdated);
        }

        void show(int height) {
            setMinHeight(height);
            setVisibility(VISIBLE);
        }

        void hide() {
            setVisibility(GONE);
        }
    }
}
