/*
 * Toggles between pairs of views. switchTo restores the previous pair's visibility, records the
 * new shown and hidden view, hides one, shows the other and restarts its AnimationDrawable
 * background in looping mode. hideAndShow swaps two views directly without touching the recorded
 * pair.
 */
package com.youth.weibang.event;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class ViewSwitcher {

    private View shownView;

    private View hiddenView;

    /**
     * Stopping before starting restarts from the first frame; if the background is not an
     * AnimationDrawable, the cast failure is caught and printed.
     */
    private void startAnimation(View v) {
        try {
            AnimationDrawable anim = (AnimationDrawable) v.getBackground();
            anim.setOneShot(false);
            anim.stop();
            anim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAnimation(View v) {
        try {
            AnimationDrawable anim = (AnimationDrawable) v.getBackground();
            anim.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchTo(View toShow, View toHide) {
        // Undoes the previous call: the earlier hidden view becomes visible again and the earlier
        // shown one is hidden before the new pair is applied.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.VISIBLE);
        }
        if (shownView != null) {
            shownView.setVisibility(View.GONE);
        }
        shownView = toShow;
        hiddenView = toHide;
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        startAnimation(toShow);
    }

    public void hideAndShow(View from2hide, View to2show) {
        stopAnimation(from2hide);
        from2hide.setVisibility(View.GONE);
        to2show.setVisibility(View.VISIBLE);
    }

}
