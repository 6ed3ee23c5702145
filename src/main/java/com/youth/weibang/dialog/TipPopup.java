/*
 * Builds a full-width, single-line TextView inside a PopupWindow and places it at the anchor
 * view's vertical position in the activity window. A delayed dismiss runs through a main-looper
 * Handler. create and attachTo only prepare state. show looks up the anchor on each call, opens
 * the window and starts the timer. setText restarts the timer while the bar is showing, and
 * dismiss cancels the timer before closing the window.
 */
package com.youth.weibang.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import timber.log.Timber;

/**
 * A one-line message bar laid over the top of a view of the screen (a new message that arrived
 * in another session); it hides itself after the configured time or when tapped.
 */
public class TipPopup {

    /** How long the bar stays (ms) and its background colour resource. */
    public static class MsgBarConfig {
        public final int duration;
        public final int bgColorRes;

        public MsgBarConfig(int duration, int bgColorRes) {
            this.duration = duration;
            this.bgColorRes = bgColorRes;
        }
    }

    private final Activity mActivity;
    private final MsgBarConfig mConfig;
    private final TextView mTextView;
    private final PopupWindow mPopupWindow;
    /**
     * Bound to the main looper, so the dismiss runnable runs on the UI thread, which the
     * PopupWindow calls need.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 means no anchor was attached; show then falls back to the window's decor view.
     */
    private int mAnchorId = 0;

    /**
     * A single instance, so that removeCallbacks can find and cancel whichever post is pending.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TipPopup(Activity activity, CharSequence text, MsgBarConfig config) {
        mActivity = activity;
        mConfig = config;
        mTextView = new TextView(activity);
        // 10 dp is converted to pixels for the current screen; at density 2 that is 20 px on each
        // side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        mTextView.setPadding(pad, pad, pad, pad);
        mTextView.setTextColor(0xffffffff);
        mTextView.setSingleLine(true);
        mTextView.setText(text);
        // With a null config or a resource of 0, the TextView keeps its default background while
        // the text stays white.
        if (config != null && config.bgColorRes != 0) {
            mTextView.setBackgroundColor(ContextCompat.getColor(activity, config.bgColorRes));
        }
        // Full width; the height wraps the one padded line of text.
        mPopupWindow = new PopupWindow(mTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static TipPopup create(Activity activity, CharSequence text, MsgBarConfig config) {
        return new TipPopup(activity, text, config);
    }

    /** The view whose top edge the bar is laid over. */
    public void attachTo(int viewId) {
        mAnchorId = viewId;
    }

    public void show() {
        // A finishing activity gets no popup and no timer.
        if (mActivity.isFinishing()) {
            return;
        }
        // The anchor is looked up on every show, so attachTo may be called before the view exists.
        // A missing id or a view that is not found falls back to the decor view.
        View anchor = mAnchorId != 0 ? mActivity.findViewById(mAnchorId) : null;
        if (anchor == null) {
            anchor = mActivity.getWindow().getDecorView();
        }
        int[] location = new int[2];
        // location[1] is the anchor's top in window coordinates; with TOP|START and x 0, the bar's
        // top edge lines up with the anchor's.
        anchor.getLocationInWindow(location);
        // A failure to show is logged and returns before any timer is started, so nothing tries to
        // dismiss later.
        try {
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, location[1]);
        } catch (Exception e) {
            Timber.e(e, "show >>> ");
            return;
        }
        // Clears an earlier timer so that a repeated show restarts the full duration; with 3000
        // ms, the bar stays 3000 ms after the last call.
        mHandler.removeCallbacks(mDismissRunnable);
        // A null config or a duration of 0 or less schedules nothing, and the bar stays until it
        // is tapped or dismiss is called.
        if (mConfig != null && mConfig.duration > 0) {
            mHandler.postDelayed(mDismissRunnable, mConfig.duration);
        }
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
        // While hidden, only the text changes; while showing, the countdown starts over from the
        // new text.
        if (isShowing() && mConfig != null && mConfig.duration > 0) {
            mHandler.removeCallbacks(mDismissRunnable);
            mHandler.postDelayed(mDismissRunnable, mConfig.duration);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        // Cancels the timer first, so a pending run does not fire after a manual dismiss. Called
        // while hidden, it only clears the timer.
        mHandler.removeCallbacks(mDismissRunnable);
        if (mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                Timber.e(e, "dismiss >>> ");
            }
        }
    }
}
