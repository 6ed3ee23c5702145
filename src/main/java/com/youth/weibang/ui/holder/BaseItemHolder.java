/*
 * Abstract item holder: createView builds a view under a parent, bind fills it from one entry of
 * type T, and subclasses also handle ApiEvent and refresh.
 */
package com.youth.weibang.ui.holder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.feed.holder.ItemHolderBase;

/**
 * Holder基类
 */

public abstract class BaseItemHolder<T> {

    @NonNull
    public abstract ItemHolderBase createView(@NonNull ViewGroup root);
    public abstract void bind(@NonNull T entry);
    public abstract void onEvent(ApiEvent event);
    public abstract void refresh();
}
