/*
 * Wraps both touch entry points in a catch for IllegalArgumentException, logging it through Timber
 * and returning false. When intercepting, false leaves the event with the child; in its own touch
 * handling, false reports the event as unhandled. Other exception types still propagate.
 */
package com.youth.weibang.widget.multiimageselect.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import timber.log.Timber;

/**
 * The image preview pager: a zoomed image's multi-touch can make ViewPager throw while
 * intercepting; those touches are dropped instead.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "onInterceptTouchEvent >>> ");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "onTouchEvent >>> ");
            return false;
        }
    }
}
