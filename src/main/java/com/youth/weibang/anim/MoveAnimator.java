package com.youth.weibang.anim;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the chat lists: items move to their new place, but a changed item is
 * redrawn in place without the cross-fade (so a message updating its state does not flicker).
 */
public class MoveAnimator extends DefaultItemAnimator {

    public MoveAnimator() {
        setSupportsChangeAnimations(false);
    }
}
