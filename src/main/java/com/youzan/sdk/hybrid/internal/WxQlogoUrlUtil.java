/*
 * Rewrites avatar URLs on the wx.qlogo.cn host so their last path segment asks for a size the host
 * serves. resizeUrl drops a trailing size segment through getPathSegmentsWithoutSizeSegment and
 * rebuilds the path. It then appends the largest requested dimension, rounded by roundToQlogoSize.
 * isQlogoHost tells callers whether a URL is on that host.
 */
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

final class WxQlogoUrlUtil {

    private static final String QLOGO_HOST = "wx.qlogo.cn";

    private static boolean isDigits(String string) {
        // Null or empty strings are not digits. Only the ASCII characters 0 to 9 count, so a sign
        // or a space fails the check.
        if (string == null || string.length() <= 0) {
            return false;
        }
        for (int i = 0, length = string.length(); i < length; i++) {
            char c = string.charAt(i);
            if (c > '9' || c < '0') {
                return false;
            }
        }
        return true;
    }

    // Maps a pixel size to one of the sizes served by the qlogo host; 0 when none fits.
    private static int roundToQlogoSize(int size) {

        // For example, 50 gives 64 and 150 gives 132, while 200 or any negative size gives 0.
        if (size == 0) {
            return 0;
        }

        if (0 < size && size <= 46) {
            return 46;
        }

        if (46 < size && size <= 64) {
            return 64;
        }

        if (64 < size && size <= 96) {
            return 96;
        }

        if (96 < size && size <= 175) {
            return 132;
        }
        return 0;
    }

    private static List<String> getPathSegmentsWithoutSizeSegment(Uri url) {
        List<String> pathSegments = url.getPathSegments();

        // Returns null when there is no path or the last segment is not all digits, and resizeUrl
        // then returns the URL unchanged.
        if (pathSegments != null && pathSegments.size() > 0) {
            int pathSize = pathSegments.size();
            String size = pathSegments.get(pathSize - 1);
            if (isDigits(size)) {
                // A digit run beyond int range makes Integer.valueOf throw NumberFormatException.
                int pathSizeNumber = Integer.valueOf(size);
                // Only a trailing 46, 64, 96 or 132 is dropped; any other number stays in the
                // returned list.
                if (pathSizeNumber == roundToQlogoSize(pathSizeNumber)) {
                    pathSize--;
                }
                List<String> ret = new ArrayList<String>(pathSize);

                for (int i = 0; i < pathSize; i++) {
                    ret.add(pathSegments.get(i));
                }
                return ret;
            }
        }
        return null;
    }

    public static Uri resizeUrl(
            @NonNull final Uri originUrl,
            int maxWidth,
            int maxHeight,
            int destWidth,
            int destHeight,
            boolean cropable,
            int quality) {
        List<String> segmentList = getPathSegmentsWithoutSizeSegment(originUrl);

        if (segmentList != null && segmentList.size() > 0) {
            Uri.Builder newUriBuilder = originUrl.buildUpon();
            // Clearing the path and then appending the kept segments leaves scheme, host, query
            // and fragment as buildUpon copied them.
            newUriBuilder.path(null);
            for (String originSegment : segmentList) {
                newUriBuilder.appendPath(originSegment);
            }

            // Append the qlogo size for the largest of the requested dimensions
            newUriBuilder.appendPath(String.valueOf(roundToQlogoSize(
                    Math.max(Math.max(maxWidth, maxHeight), Math.max(destWidth, destHeight)))));
            return newUriBuilder.build();
        }

        return originUrl;
    }

    public static boolean isQlogoHost(Uri url) {

        // A null host compares as not equal, so a URL without a host returns false.
        return QLOGO_HOST.equalsIgnoreCase(url.getHost());
    }
}
