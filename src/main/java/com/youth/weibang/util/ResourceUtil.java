/*
 * Looks up a drawable resource id by name in the app's own package, returning 0 for a null
 * context, an empty name or no match.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtil {

    public static int getDrawableIdByName(Context context, String resName) {
        if (context == null || TextUtils.isEmpty(resName)) {
            return 0;
        }

        int drawableId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (drawableId > 0) {
            return drawableId;
        }

        return 0;

    }
}
