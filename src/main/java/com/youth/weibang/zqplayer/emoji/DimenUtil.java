/*
 * Converts scaled pixels to pixels with the context's display metrics, so results follow the
 * font-size setting.
 */
package com.youth.weibang.zqplayer.emoji;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtil {

    public static float spToPx(Context context,float sp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp, context.getResources().getDisplayMetrics());
    }

}
