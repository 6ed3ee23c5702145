// Stand-in for the Baidu Map SDK's BaiduMapRoutePlan (com.baidu.mapapi.utils.route): asks the Baidu Map
// app, through a baidumap:// intent, to plan a route; answers false when no app takes the intent.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        return open(para, context, "driving");
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        return open(para, context, "transit");
    }

    public static boolean openBaiduMapWalkingRoute(RouteParaOption para, Context context) {
        return open(para, context, "walking");
    }

    public static void finish(Context context) {
    }

    private static boolean open(RouteParaOption para, Context context, String mode) {
        if (para == null || context == null || (para.mStartPoint == null && para.mStartName == null)
                || (para.mEndPoint == null && para.mEndName == null)) {
            return false;
        }
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + end(para.mStartPoint, para.mStartName)
                + "&destination=" + end(para.mEndPoint, para.mEndName) + "&mode=" + mode);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so service or application contexts need it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String end(LatLng point, String name) {
        if (point == null) {
            return Uri.encode(name);
        }
        String latlng = "latlng:" + point.latitude + "," + point.longitude;
        // A point 39.9,116.4 named Home gives latlng:39.9,116.4|name:Home.
        return name == null ? latlng : latlng + "|name:" + Uri.encode(name);
    }
}
