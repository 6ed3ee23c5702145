// Stand-in for gongwen's marqueen MarqueeView (com.gongwen.marqueen; not served by Maven): a ViewFlipper
// that flips through the views of its marquee factory (a_2) with in/out animations (a(in, out)).
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    private a_2<? extends View, ?> mFactory;
    private long mAnimDuration = 1000;
    private int mInAnim;
    private int mOutAnim;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super reads the attributes, so it overrides any flipInterval given in XML.
        setFlipInterval(3000);
    }

    /** setInAndOutAnim */
    public void a(int inAnimResId, int outAnimResId) {
        mInAnim = inAnimResId;
        mOutAnim = outAnimResId;
        applyAnimations();
    }

    public void setAnimDuration(long duration) {
        mAnimDuration = duration;
        applyAnimations();
    }

    public void setInterval(int interval) {
        setFlipInterval(interval);
    }

    public void setMarqueeFactory(a_2<? extends View, ?> factory) {
        mFactory = factory;
        factory.attach(this);
        refresh();
    }

    void refresh() {
        // Flipping still starts only through startFlipping or the autoStart attribute.
        removeAllViews();
        if (mFactory != null) {
            for (View view : mFactory.getMarqueeViews()) {
                addView(view);
            }
        }
    }

    private void applyAnimations() {
        if (mInAnim != 0) {
            Animation in = AnimationUtils.loadAnimation(getContext(), mInAnim);
            in.setDuration(mAnimDuration);
            setInAnimation(in);
        }
        if (mOutAnim != 0) {
            Animation out = AnimationUtils.loadAnimation(getContext(), mOutAnim);
            out.setDuration(mAnimDuration);
            setOutAnimation(out);
        }
    }
}
