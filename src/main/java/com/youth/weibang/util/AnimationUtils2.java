package com.youth.weibang.util;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Small view animations.
 */
public final class AnimationUtils2 {

    private AnimationUtils2() {
    }

    /** Shows text on a badge and pulses it once, so a new count is noticed. */
    public static void playPulseAnimation(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(200);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(pulse);
    }
}
