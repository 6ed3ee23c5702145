package com.youth.weibang.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hidden action on a header: three quick taps on the header view call
 * {@link HeaderBarListener#onThirdClick()}. The touches still reach the view's own listeners.
 */
public class ActionDialog {

    private static final long TAP_INTERVAL = 500L;

    public interface HeaderBarListener {
        void onThirdClick();
    }

    public static class ActionDialogBuilder {

        private View mHeaderView;

        public ActionDialogBuilder setHeaderView(View view) {
            mHeaderView = view;
            return this;
        }

        /** Installs the listener on the header view set before. */
        public ActionDialogBuilder setHeaderBarListener(final HeaderBarListener listener) {
            if (mHeaderView == null || listener == null) {
                return this;
            }
            mHeaderView.setOnTouchListener(new View.OnTouchListener() {
                private int mCount = 0;
                private long mLastTapTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        long now = SystemClock.uptimeMillis();
                        mCount = now - mLastTapTime <= TAP_INTERVAL ? mCount + 1 : 1;
                        mLastTapTime = now;
                        if (mCount >= 3) {
                            mCount = 0;
                            listener.onThirdClick();
                        }
                    }
                    return false;
                }
            });
            return this;
        }
    }
}
