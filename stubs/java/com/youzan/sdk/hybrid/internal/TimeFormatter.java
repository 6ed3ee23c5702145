// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TimeFormatter, a time left as text.
package com.youzan.sdk.hybrid.internal;

import java.util.Locale;

final class TimeFormatter {
    /** e.g. "1天02:03:04", or "02:03:04" under a day. */
    static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String clock = String.format(Locale.CHINA, "%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
        return days > 0 ? days + "天" + clock : clock;
    }
}
