package com.youzan.sdk.hybrid.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Utils.
 *
 */

public final class ReviewUtils {

    /**
     * Undifferentiated.
     */
    public static final int RATE_ALL = 0;

    /**
     * Lower score.
     */
    public static final int RATE_BAD = 10;

    /**
     * Medium score.
     */
    public static final int RATE_MEDIUM = 20;

    /**
     * Higher score.
     */
    public static final int RATE_GOOD = 30;

    /**
     * Marks ints that must be one of the RATE_ constants; it is checked only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RateType {

    }

    /**
     * Get RateType as string.
     * @param rateType Rate type.
     * @return rate type as string.
     */
    public static String toString(@RateType int rateType) {
        // Unknown values fall through to the label of RATE_ALL.
        String ret = "全部";
        switch (rateType) {
            case RATE_GOOD:
                ret = "好评";
                break;
            case RATE_MEDIUM:
                ret = "中评";
                break;
            case RATE_BAD:
                ret = "差评";
                break;
            case RATE_ALL:
                ret = "全部";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * To rate type.
     * @param rate Rate.
     * @return Rate type.
     */
    public static int toRateType(int rate) {
        // Maps a tab position to a rate type: 1 gives good, 2 medium, 3 bad, and anything else
        // all. This matches the tab order in buildTabTitles.
        int rateType = RATE_ALL;
        switch (rate) {
            case 3:
                rateType = RATE_BAD;
                break;
            case 2:
                rateType = RATE_MEDIUM;
                break;
            case 1:
                rateType = RATE_GOOD;
                break;
            default:
                break;
        }
        return rateType;
    }


    /**
     * Formats the title of viewpager tab.
     *
     * @param rateType Rate type.
     * @param count Goods count of specific type.
     * @return Formatted tab title.
     */
    public static String formatTabTitle(@RateType int rateType, int count) {
        // A negative count is shown as 0.
        if (count < 0) {
            count = 0;
        }
        String title = ReviewUtils.toString(rateType);
        // The all tab has no count; for example, good with 5 gives its label followed by "(5)".
        if (rateType != RATE_ALL) {
            title = String.format("%s(%d)", title, count);
        }
        return title;
    }

}
