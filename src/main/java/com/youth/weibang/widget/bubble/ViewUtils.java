package com.youth.weibang.widget.bubble;

import android.graphics.Rect;
import android.view.View;

/**
 * View measurements for the dragged bubble.
 */
public class ViewUtils {

    /** How far the view's window content starts below the screen top (the status bar). */
    public static int getViewOffset(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
