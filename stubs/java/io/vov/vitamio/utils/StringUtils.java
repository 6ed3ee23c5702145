// Stand-in for Vitamio's StringUtils (io.vov.vitamio.utils; not served by Maven): time texts.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /** A time in ms as "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String generateTime(long time) {
        int totalSeconds = (int) (Math.max(0, time) / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A chapter's start time in ms, as generateTime writes it. */
    public static String getChapterTime(long time) {
        return generateTime(time);
    }
}
