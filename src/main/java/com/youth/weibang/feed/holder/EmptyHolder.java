/*
 * Adds no views or behaviour of its own to NoticeSimpleHolder.
 */
package com.youth.weibang.feed.holder;

import android.view.View;

/**
 * 通告项 - 空Holder
 */

public class EmptyHolder extends NoticeSimpleHolder {


    public EmptyHolder(View v) {
        super(v);

    }
}
