// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): b_2 holds the SDK's resource settings: ו the app's manifest package, and a_2.เ the resource ids the
// app gives for the SDK's resource names.
package com.youzan.sdk.hybrid.internal;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    public static String ו;

    public static final class a_2 {
        public static final Map<String, Integer> เ = new HashMap<>();
    }
}
