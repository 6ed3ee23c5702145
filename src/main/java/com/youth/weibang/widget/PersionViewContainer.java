package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping container of the add-tags dialogs' chips.
 */
public class PersionViewContainer extends LableViewGroup {

    public PersionViewContainer(Context context) {
        super(context);
    }

    public PersionViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
