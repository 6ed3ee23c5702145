/*
 * ViewPager that auto-advances pages on a Handler timer and treats the first and last adapter
 * positions as wrap-around slots: when a scroll settles on either, it jumps without animation to
 * the matching inner page. A FixedSpeedScroller installed by reflection sets the page-change
 * animation length. Touching sets isTouching, which makes setCurrentItem(int) and setPosition do
 * nothing and pauses the timer; lifting the finger restarts it. Auto-advance begins only after
 * startScroll is called.
 */
package com.youth.weibang.widget.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Random;

import timber.log.Timber;

/**
 * Description: 循环的ViewPager
 */
public class LoopViewPager extends ViewPager {

    /**
     * True from a down or move until the runnable posted on up or cancel runs.
     */
    private boolean isTouching = false;
    private FixedSpeedScroller scroller;
    private Context context;
    private PagerAdapter adapter;

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(adapter == null) {
                return;
            }
            if(state == ViewPager.SCROLL_STATE_IDLE){
                int curPosition = getCurrentItem();
                Timber.i("onPageScrollStateChanged position = %s", curPosition);
                // With count 5, settling on 0 jumps to 3 and settling on 4 jumps to 1, so
                // positions 0 and count-1 only act as bridges for swiping past the ends.
                if(curPosition < 1 && adapter.getCount() > 1) { //首位之前，跳转到末尾（N）
                    curPosition = adapter.getCount() - 1;
                    setCurrentItem(curPosition - 1, false);
                } else if(curPosition >= adapter.getCount() - 1) { //末位之后，跳转到首位（1）
                    setCurrentItem(1, false);
                }
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoopViewPager(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Uses the superclass setter to install the wrap-around listener; field initializers have
        // already run, so the listener is non-null here.
        super.setOnPageChangeListener(pageChangeListener);
        //用来控制ViewPager的滚动时间，是否平滑滚动
        replaceScroller();
    }


    /**
     * Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller set to 500
     * ms; on failure the stack trace is printed and scroller may stay null, a case onTouchEvent
     * handles.
     */
    private void replaceScroller() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            scroller = new FixedSpeedScroller(context, new AccelerateInterpolator());
            scroller.setScrollDuration(500);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the pager through a WeakReference so pending delayed messages do not keep it
     * reachable; each MOVE_VP advances one page and re-sends itself after 5000 ms while the pager
     * is shown.
     */
    private final static class LoopHandler extends Handler {

        private static final int MOVE_VP = 8;
        private WeakReference<LoopViewPager> pagerRef;

        public LoopHandler(LoopViewPager loopViewPager) {
            pagerRef = new WeakReference<>(loopViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOVE_VP:
                    Timber.i("handleMessage MOVE_VP");
                    LoopViewPager viewPager = pagerRef.get();
                    if (viewPager != null && viewPager.isShown()) {
                        int curItem = viewPager.getCurrentItem();
                        curItem = curItem + 1;
                        // Past the last index the target wraps to 0.
                        if (curItem >= viewPager.adapter.getCount()) {
                            curItem = 0;
                        }
                        viewPager.setPosition(curItem);
                        sendEmptyMessageDelayed(MOVE_VP, 5000);
                    } else {
                        // Once the pager is gone or hidden the chain stops, and only startScroll
                        // resumes it.
                        removeMessages(MOVE_VP);
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private LoopHandler handler = new LoopHandler(this);

    public void startScroll() {
        // Removing pending messages first keeps at most one MOVE_VP chain running.
        stopScroll();
        // nextInt(4) yields 0 to 3, so the first advance comes after 2 to 5 seconds.
        int startTime = 2 + new Random().nextInt(4);
        Timber.i("startScroll startTime = %s", startTime);
        handler.sendEmptyMessageDelayed(LoopHandler.MOVE_VP, 1000 * startTime);
    }

    public void stopScroll() {
        Timber.i("stopScroll ");
        handler.removeMessages(LoopHandler.MOVE_VP);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                Timber.i("onTouchEvent ACTION_DOWN>>> isOnTouch = %s", isTouching);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen here still pauses auto-advance once.
                if(!isTouching) {
                    stopScroll();
                }
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Timber.i("onTouchEvent ACTION_UP>>> isOnTouch = %s", isTouching);
                // The 200 ms duration applies to the settle scroll started by super.onTouchEvent
                // below; the posted runnable restores the old duration, restarts the timer and
                // clears isTouching only after that.
                if(scroller != null) {
                    final int duration = scroller.getScrollDuration();
                    scroller.setScrollDuration(200);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scroller.setScrollDuration(duration);
                            startScroll();
                            isTouching = false;
                        }
                    });

                } else {
                    startScroll();
                    isTouching = false;
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
        super.setAdapter(adapter);
        // Position 0 is the wrap slot, so an adapter with more than one page starts on 1; with one
        // page or none the position is left to the superclass.
        if(adapter != null && adapter.getCount() > 1) {
            // 设置起始位1
            setCurrentItem(1);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        // Skips the page already shown and any call made while touching; otherwise scrolls
        // smoothly.
        if(getCurrentItem() != position) {
            if(!isTouching) {
                setCurrentItem(position, true);
            }
        }
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(position, smoothScroll);
    }


    /**
     * Called by the handler to advance; ignored while the user is touching.
     */
    public void setPosition(int curItem) {
        if (!isTouching) {
            setCurrentItem(curItem, true);
        }
    }
}
