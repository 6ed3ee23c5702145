// Stand-in for Jude95's SwipeBackHelper SwipeListener (com.jude.swipbackhelper; not served by Maven).
package com.jude.swipbackhelper;

public interface SwipeListener {
    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
