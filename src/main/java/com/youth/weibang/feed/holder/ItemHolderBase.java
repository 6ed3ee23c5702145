/*
 * Base for view holders that wrap one root view, rejecting a null root with
 * IllegalArgumentException when constructed.
 */
package com.youth.weibang.feed.holder;

import android.view.View;

public abstract class ItemHolderBase {
    public final View itemView;

    public ItemHolderBase(View itemView) {
        if(itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        } else {
            this.itemView = itemView;
        }
    }

}
