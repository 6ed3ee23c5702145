/*
 * Draws a vertical picker. On each draw it rebuilds a LinearLayout holding the adapter's views for
 * the current item and a few neighbours on each side, then translates the canvas so the current
 * item sits at the view's vertical centre, shifted by mScrollingOffset. Finger drags feed doScroll
 * directly. Flings and animated setCurrentItem calls drive a Scroller, whose positions two posted
 * runnables turn into doScroll deltas. doScroll moves mCurrentItem once the offset passes half an
 * item and keeps the remainder, which justify then animates to zero; startScrolling and
 * finishScrolling bracket each gesture for scroll listeners.
 */
package com.youth.weibang.widget.timewheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.youth.weibang.widget.timewheel.adapters.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel that picks one of its adapter's items: drag or fling it, and it settles on the
 * item nearest the centre. Listeners hear item changes and the start and end of scrolling.
 */
public class WheelView extends View {

    /**
     * Number of rows the height is sized for; rebuildItems also builds visible/2+1 items on each
     * side of the current one.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * With 0 the subtracted term in getDesiredHeight is zero, so the desired height is exactly
     * item height times visible items.
     */
    private static final int ITEM_OFFSET_PERCENT = 0;
    /**
     * Horizontal inset in pixels on each side: the items layout is 2*PADDING narrower than the
     * view and is drawn translated by PADDING.
     */
    private static final int PADDING = 10;
    /**
     * Duration in milliseconds of justify animations and animated setCurrentItem scrolls.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * An offset or remaining distance of at most this many pixels counts as settled.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Gradient colours for the edge shadows, replaced through setShadowColor.
     */
    private int[] mShadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached pixel height of one item, taken from the first child of the items layout; 0 means not
     * yet known.
     */
    private int mItemHeight = 0;
    private Drawable mCenterDrawable;
    private int mWheelBackground = 0;
    private int mWheelForeground = 0;
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;
    private boolean mDrawShadows = true;

    private boolean mIsScrollingPerformed;
    /**
     * Pixel shift of the items from their centred position; positive values move toward earlier
     * items, and doScroll turns whole items of it into changes of mCurrentItem.
     */
    private int mScrollingOffset;
    private boolean mIsCyclic = false;

    private LinearLayout mItemsLayout;
    /**
     * Adapter index of the layout's first child, mCurrentItem minus (visible/2+1); it may be
     * negative, since those slots hold empty or wrapped items.
     */
    private int mFirstItem;
    private WheelAdapter mViewAdapter;

    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    /**
     * Scroller Y last consumed by the runnables; it is reset to 0 before each fling or startScroll
     * so the first delta is measured from the start of the scroll.
     */
    private int mLastScrollY;
    /**
     * Finger Y of the last drag step that was applied.
     */
    private float mLastTouchedY;

    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<>();

    /**
     * A data change resets the scroll offset and redraws; an invalidation also drops the built
     * item views.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The detector is used only to spot flings; drags are applied in onTouchEvent itself.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at Y 0 with the negated velocity and near-unbounded limits, so
                // a downward fling (positive velocityY) makes currY fall and the runnable's deltas
                // come out positive, the same sign as a downward drag.
                mLastScrollY = 0;
                mScroller.fling(0, mLastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startScrolling();
                // The animation steps run on the UI thread through repeated posts of
                // mScrollRunnable.
                post(mScrollRunnable);
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            // The delta is the previous Y minus the current one, so a falling currY scrolls toward
            // earlier items.
            int delta = mLastScrollY - currY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // the fling may have ended before the wheel is justified
            if (Math.abs(currY - mScroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                mScroller.forceFinished(true);
            }
            // The runnable re-posts itself every step until the scroller finishes, then hands the
            // leftover offset to justify.
            if (!mScroller.isFinished()) {
                post(this);
            } else {
                justify();
            }
        }
    };

    /**
     * Settles the leftover offset: up to half an item it scrolls back to zero, beyond half it
     * scrolls on to the neighbouring item. With item height 40, offset 10 gives target 10; the
     * deltas total −10 and the offset lands on 0. Offset 30 gives target −10; the deltas total
     * +10, the offset reaches 40, and doScroll moves up one item with offset 0.
     */
    private void justify() {
        int offset = mScrollingOffset;
        // An offset of at most 1 px, or an unknown item height, finishes at once without
        // animating.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING && getItemHeight() > 0) {
            int itemHeight = getItemHeight();
            int target = Math.abs(offset) > itemHeight / 2 ? (offset < 0 ? itemHeight + offset : -(itemHeight - offset)) : offset;
            // scroll the rest of the way to the nearest item
            mLastScrollY = 0;
            mScroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
            post(mJustifyRunnable);
        } else {
            finishScrolling();
        }
    }

    /**
     * Plays justify and setCurrentItem animations. Unlike the fling runnable, it stops as soon as
     * computeScrollOffset reports no more steps.
     */
    private final Runnable mJustifyRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            int delta = mLastScrollY - currY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !mScroller.isFinished()) {
                post(this);
            } else {
                // Any pixels left over from rounding are scrolled away, so the wheel ends exactly
                // centred before listeners hear the finish.
                if (mScrollingOffset != 0) {
                    doScroll(-mScrollingOffset);
                }
                finishScrolling();
            }
        }
    };

    /**
     * Scroll listeners hear one start per gesture; calls made while already scrolling do nothing.
     */
    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Listeners hear the finish only if a start was reported, but the offset is cleared in either
     * case.
     */
    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
            mIsScrollingPerformed = false;
        }
        mScrollingOffset = 0;
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /**
     * Takes effect on the next measure and rebuild; no redraw is requested here.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
    }

    public WheelAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter's
     * changes redraw this wheel; null just detaches.
     */
    public void setViewAdapter(WheelAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Ignored when there is no adapter or no items. Out-of-range indices are wrapped when cyclic
     * (with 10 items, −3 becomes 7 and 17 becomes 7) and ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = mViewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (mIsCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != mCurrentItem) {
            // Animation needs a known item height; otherwise the change applies at once and
            // listeners hear it immediately.
            if (animated && getItemHeight() > 0) {
                int itemsToScroll = index - mCurrentItem;
                if (mIsCyclic) {
                    // In cyclic mode the wheel goes round the end when that path is shorter. With
                    // 10 items, moving from 1 to 9 gives scroll = 10+1−9 = 2, which is less than
                    // 8, so itemsToScroll becomes −2 and the wheel steps back through 0 to 9.
                    int scroll = itemCount + Math.min(index, mCurrentItem) - Math.max(index, mCurrentItem);
                    if (scroll < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                    }
                }
                // A running animation is stopped so its deltas don't mix with this one; the
                // justify runnable then carries the scroll, and its doScroll calls report each
                // item change.
                mScroller.forceFinished(true);
                mLastScrollY = 0;
                mScroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight(), SCROLL_DURATION);
                startScrolling();
                post(mJustifyRunnable);
            } else {
                mScrollingOffset = 0;
                int old = mCurrentItem;
                mCurrentItem = index;
                notifyChangingListeners(old, mCurrentItem);
                invalidate();
            }
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves the wheel on by one item (wrapping round at the end). */
    public void adjustCurrentItem() {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        // Uses modulo, so it wraps from the last item to 0 even on a non-cyclic wheel, and applies
        // without animation.
        setCurrentItem((mCurrentItem + 1) % mViewAdapter.getItemsCount());
    }

    public boolean isCyclic() {
        return mIsCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidateWheel(false);
    }

    public boolean drawShadows() {
        return mDrawShadows;
    }

    public void setDrawShadows(boolean drawShadows) {
        // Takes effect at the next draw; no redraw is requested here.
        mDrawShadows = drawShadows;
    }

    /**
     * Dropping both gradients makes initResourcesIfNecessary rebuild them with the new colours at
     * the next draw.
     */
    public void setShadowColor(int start, int middle, int end) {
        mShadowColors = new int[]{start, middle, end};
        mTopShadow = null;
        mBottomShadow = null;
    }

    public void setWheelBackground(int resource) {
        mWheelBackground = resource;
        setBackgroundResource(mWheelBackground);
    }

    public void setWheelForeground(int resource) {
        mWheelForeground = resource;
        mCenterDrawable = ContextCompat.getDrawable(getContext(), mWheelForeground);
    }

    /**
     * Clears the scroll offset and schedules a redraw; with clearCaches the built item views are
     * removed as well.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches && mItemsLayout != null) {
            mItemsLayout.removeAllViews();
        }
        mScrollingOffset = 0;
        invalidate();
    }

    /**
     * Creates drawables only when missing, so they are built once and rebuilt only after
     * setShadowColor clears them.
     */
    private void initResourcesIfNecessary() {
        if (mCenterDrawable == null && mWheelForeground != 0) {
            mCenterDrawable = ContextCompat.getDrawable(getContext(), mWheelForeground);
        }
        if (mTopShadow == null) {
            mTopShadow = new GradientDrawable(Orientation.TOP_BOTTOM, mShadowColors);
        }
        if (mBottomShadow == null) {
            mBottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, mShadowColors);
        }
    }

    /**
     * Refreshes mItemHeight from the first child's measured height, then asks for that many rows:
     * items of 40 px with 5 visible give 200, raised to the suggested minimum if that is larger.
     */
    private int getDesiredHeight(LinearLayout layout) {
        if (layout != null && layout.getChildAt(0) != null) {
            mItemHeight = layout.getChildAt(0).getMeasuredHeight();
        }
        int desired = mItemHeight * mVisibleItems - mItemHeight * ITEM_OFFSET_PERCENT / 50;
        return Math.max(desired, getSuggestedMinimumHeight());
    }

    /**
     * When no child exists yet, it falls back to an even share of the view height (200/5 = 40);
     * that fallback is not cached.
     */
    private int getItemHeight() {
        if (mItemHeight != 0) {
            return mItemHeight;
        }
        if (mItemsLayout != null && mItemsLayout.getChildAt(0) != null) {
            mItemHeight = mItemsLayout.getChildAt(0).getHeight();
            return mItemHeight;
        }
        return getHeight() / Math.max(mVisibleItems, 1);
    }

    /**
     * Measures the items at their natural width first, then picks the view width. EXACTLY takes
     * the given size. Otherwise it uses content plus 2*PADDING, at least the suggested minimum and
     * capped under AT_MOST: content 80 with AT_MOST 90 gives 100, capped to 90. The layout is then
     * re-measured at that width minus the padding.
     */
    private int calculateLayoutWidth(int widthSize, int mode) {
        initResourcesIfNecessary();
        mItemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = mItemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width += 2 * PADDING;
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * PADDING, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The item views must exist before widths and heights can be measured.
        buildViewForMeasuring();
        int width = calculateLayoutWidth(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredHeight(mItemsLayout);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mItemsLayout != null) {
            // The items layout fills the padded width and the full height.
            mItemsLayout.layout(0, 0, r - l - 2 * PADDING, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter != null && mViewAdapter.getItemsCount() > 0) {
            // Items are rebuilt on every draw so the views match mCurrentItem and mFirstItem.
            rebuildItems();
            // Before the first layout pass the items layout has no width, so it is measured and
            // laid out against the view's own size.
            if (mItemsLayout.getWidth() == 0) {
                calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
                mItemsLayout.layout(0, 0, getWidth() - 2 * PADDING, getHeight());
            }
            drawItems(canvas);
            drawCenterRect(canvas);
        }
        if (mDrawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawShadows(Canvas canvas) {
        initResourcesIfNecessary();
        // Each shadow covers one and a half items, e.g. 60 px for 40 px items.
        int height = (int) (1.5 * getItemHeight());
        mTopShadow.setBounds(0, 0, getWidth(), height);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        mBottomShadow.draw(canvas);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // The canvas is shifted so the current item's row lands in the centre. With 5 visible
        // items, the current item is child 3; at height 40 in a 200 px view, top = 3*40 +
        // (40−200)/2 = 40, which puts that row at 80 to 120.
        int top = (mCurrentItem - mFirstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(PADDING, -top + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterRect(Canvas canvas) {
        if (mCenterDrawable == null) {
            return;
        }
        int center = getHeight() / 2;
        // Half the item height (integer-divided) times 1.2: 40 px items give 24, a 48 px band
        // around the centre.
        int offset = (int) (getItemHeight() / 2 * 1.2);
        mCenterDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        mCenterDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on a disabled wheel, or on one without an adapter, are consumed but ignored.
        if (!isEnabled() || mViewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedY = event.getY();
                // A new touch stops any fling or settle animation and cancels their pending steps,
                // and the parent is asked not to take over the drag.
                mScroller.forceFinished(true);
                removeCallbacks(mScrollRunnable);
                removeCallbacks(mJustifyRunnable);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the items by the finger's change in Y since the last applied step; a move
                // under one pixel truncates to 0 and waits until it adds up.
                int distanceY = (int) (event.getY() - mLastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    mLastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // On lift, if the detector saw no fling the wheel is settled now. If a fling is still
        // running, mScrollRunnable settles it when the fling ends.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Adds delta to the offset, turns whole items of it (plus a remainder past half an item) into
     * a new current item, and keeps the rest as offset. With items of 40, current 5 and offset 70:
     * count is 1 and pos 4, the remainder 30 exceeds 20 so pos becomes 3 and count 2, and the
     * offset becomes 70−80 = −10.
     */
    private void doScroll(int delta) {
        mScrollingOffset += delta;
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // Integer division truncates toward zero, so a negative offset gives a negative count and
        // moves to later items.
        int count = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - count;
        int itemCount = mViewAdapter.getItemsCount();

        int fixPos = mScrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        // Cyclic positions wrap: pos −1 with 10 items becomes 9.
        if (mIsCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // Without wrapping, the position stops at the first or last item and count covers only
            // the items actually passed, so the rest stays in the offset as overscroll. With
            // current 1, offset 100 and height 40, this gives count 1, pos 0 and offset 60.
            if (pos < 0) {
                count = mCurrentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = mCurrentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        int offset = mScrollingOffset;
        // Changing listeners hear each new item during the scroll, not only when it settles.
        if (pos != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = pos;
            notifyChangingListeners(old, mCurrentItem);
        }
        mScrollingOffset = offset - count * itemHeight;
        if (mScrollingOffset > getHeight() && getHeight() > 0) {
            mScrollingOffset = mScrollingOffset % getHeight() + getHeight();
        }
        invalidate();
    }

    private void buildViewForMeasuring() {
        if (mItemsLayout == null) {
            mItemsLayout = new LinearLayout(getContext());
            mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        rebuildItems();
    }

    /** Puts the items around the current one (half the visible count each way) into the layout. */
    private void rebuildItems() {
        if (mItemsLayout == null) {
            mItemsLayout = new LinearLayout(getContext());
            mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        mItemsLayout.removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        // For 5 visible items addItems is 3, so 7 views are built from current−3 to current+3, one
        // more than visible on each side, so that partly scrolled rows are drawn.
        int addItems = mVisibleItems / 2 + 1;
        mFirstItem = mCurrentItem - addItems;
        for (int i = mCurrentItem - addItems; i <= mCurrentItem + addItems; i++) {
            View view = getItemView(i);
            if (view != null) {
                mItemsLayout.addView(view);
            }
        }
        // The layout is measured at the padded view width (never negative) with free height, then
        // laid out at its measured height so each child has a position for drawing.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth() - 2 * PADDING, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, Math.max(getWidth() - 2 * PADDING, 0), mItemsLayout.getMeasuredHeight());
    }

    /**
     * On a cyclic wheel any index counts as valid once the adapter has items.
     */
    private boolean isValidItemIndex(int index) {
        return mViewAdapter != null && mViewAdapter.getItemsCount() > 0
                && (mIsCyclic || index >= 0 && index < mViewAdapter.getItemsCount());
    }

    private View getItemView(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = mViewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            // Slots outside the range of a non-cyclic wheel get a blank item, so the current item
            // keeps its row position.
            return mViewAdapter.getEmptyItem(null, mItemsLayout);
        }
        // Negative cyclic indices wrap: −2 with 10 items becomes 8.
        while (index < 0) {
            index = count + index;
        }
        index %= count;
        return mViewAdapter.getItem(index, null, mItemsLayout);
    }

    /**
     * Only stops the scroller; a posted runnable sees it finished on its next step and settles
     * from there.
     */
    public void stopScrolling() {
        mScroller.forceFinished(true);
    }
}
