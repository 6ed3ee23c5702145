/*
 * Sends a user's city position to UserMapManager for fixes from both location classes. An update
 * goes out only when all values are present, more than 5 minutes have passed since the last one
 * sent, and the coordinates differ from the user's database record.
 */
package com.youth.weibang.location;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.api2.UserMapManager;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.TimeUtils;

import timber.log.Timber;

public class PositionUpdater {

    /**
     * 更新位置信息
     */
    public static void updatePosition(Context context, String userId, String cityId, String cityName, double latitude, double longitude) {
        Timber.i("updatePos >>> cityId = %s, cityName= %s, lat= %s, lng = %s", cityId, cityName, latitude, longitude);

        // A zero coordinate or a missing city code or name is ignored and does not touch the
        // throttle.
        if (latitude == 0 || longitude == 0 || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            return;
        }

        // 上次更新位置的时间
        Long lastUpdateTime = AppPrefs.getUpdateUserCityPosLasttime(context);

        // 当前时间
        Long currentTime = TimeUtils.now();

        // 300000 ms is 5 minutes; with no stored time the first call passes. The time is stored
        // only when an update is sent, so an unchanged position does not restart the window.
        if (currentTime - lastUpdateTime > 300000L) {
            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(userId);

            // 判断用户位置是否与数据库中位置一致
            if (userInfoDef == null || userInfoDef.getLatitude() == 0 || userInfoDef.getLatitude() == 0 || (userInfoDef.getLatitude() != latitude || userInfoDef.getLongitude() != longitude) ) {
                // 表示不一致，更新用户位置信息
                AppPrefs.setUpdateUserCityPosLasttime(context, currentTime);
                // Longitude comes before latitude in this call.
                UserMapManager.updateCityPosition(userId, cityId, cityName, longitude, latitude);
            }
        }
    }
}
