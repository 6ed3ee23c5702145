/*
 * Decides whether features should be hidden while an app market reviews this build. A gated
 * feature is hidden only when three checks pass in order: the installed version code is at least
 * the server's, the channel from the MTA_CHANNEL manifest meta-data maps to a market whose review
 * switch is on, and the feature's own switch is on. Every switch comes from UserFuncSwitchDef
 * keyed by SyncManager's current uid, so answers follow login state and server data. Each call
 * re-reads everything and logs its result with Timber; isQnzsMarketReviewDisable skips the checks.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.util.ThemeHelper;

import timber.log.Timber;

/**
 * Has only static methods and no fields, so nothing is cached between calls.
 */
public class MarketReviewSwitch {


    /**
     * 判断本地版本是否属于审核版本
     * @param context 上下文
     * @return 本地版本号是否不低于服务器版本号
     */
    public static boolean isMarketReviewVersionValid(Context context) {

        int remoteCode = ThemeHelper.getServerVersion(context);
        int nativeCode = AppInfo.getVersionCode(context);

        Timber.i("isMarketReviewVersionCode >>> remoteCode = %s, nativeCode = %s", remoteCode, nativeCode);

        // With remote 120, native 120 or 121 gives true and native 119 gives false; a false here
        // makes every gated disable method return false.
        return  nativeCode >= remoteCode ;
    }

    /**
     * 获取当前渠道包的渠道标识 MTA_CHANNEL
     * @param context 上下文
     * @return 渠道标识
     */
    public static String getMtaChannel(Context context) {
        try {
            String key = "MTA_CHANNEL";
            // GET_META_DATA is needed for the returned ApplicationInfo to carry the manifest
            // meta-data bundle read below.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {

                Bundle metaData = applicationInfo.metaData;
                return metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup throws NameNotFoundException or applicationInfo is null;
        // the empty string makes isMarketReviewing return false.
        return "";
    }

    /**
     * 判断各个市场是否在审核
     * @param context 上下文
     * @return 在市场上 是否在审核
     */
    public static boolean isMarketReviewing(Context context) {
        boolean isReviewing = false;
        String channel = getMtaChannel(context);
        // With no channel the method returns false before the switch, so nothing is logged for
        // this case.
        if (TextUtils.isEmpty(channel)) {
            return isReviewing;
        }
        // String matching is exact and case-sensitive, so "Xiaomi" would go to default, not to the
        // xiaomi switch.
        switch (channel) {
            case "aliapp":
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.ALIAPP_MARKET_REVIEW_STATUS);
                break;
            case "anzhi":
                //安智市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.ANZHI_MARKET_REVIEW_STATUS);
                break;
            case "appchina":
                //应用汇市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.APPCHINA_MARKET_REVIEW_STATUS);
                break;
            case "sogou":
                //搜狗市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.SOGOU_MARKET_REVIEW_STATUS);
                break;
            case "qqapp":
                //腾讯应用宝
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.QQAPP_MARKET_REVIEW_STATUS);
                break;
            case "qihu360":
                //360市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType._360_MARKET_REVIEW_STATUS);
                break;
            case "xiaomi":
                //小米市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.XIAOMI_MARKET_REVIEW_STATUS);
                break;
            case "huawei":
                //华为市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.HUAWEI_MARKET_REVIEW_STATUS);
                break;
            case "baidu":
                //百度市场
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.BAIDU_MARKET_REVIEW_STATUS);
                break;
            // Both of these channel names read the same WB_MARKET_REVIEW_STATUS switch.
            case "yuanjiao":
            case "yuanjiaodev":
                isReviewing = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.WB_MARKET_REVIEW_STATUS);
                break;
            // Any channel without its own case counts as not reviewing.
            default:
                isReviewing = false;

        }
        Timber.i("isMarketReviewing >>> channelName = %s, reviewing = %s", channel, isReviewing);

        return isReviewing;
    }


    /**
     * 市场审核期间是否关闭首页广告
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isHomeAdMarketReviewDisable(Context context) {

        boolean disable;

        // Short-circuit order: the channel and market switch are read only when the version check
        // passes, and the feature switch only when both pass; native 119 against remote 120
        // returns false without reading the channel.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {
            // Only here, with both gates passed, does the home-ad switch decide the result.
            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.HOME_AD_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isHomeAdMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }
    /**
     * 市场审核期间是否关闭首页推荐页签
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isHomeRecommendTabMarketReviewDisable(Context context) {

        boolean disable;

        // Same two gates as the home-ad check; the recommend-tab switch is read only when both
        // pass.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {
            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.HOME_RECOMMEND_TAB_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isHomeRecommendTabMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }


    /**
     * 市场审核期间是否关闭附近的人
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isNearbyFriendMarketReviewDisable(Context context) {

        boolean disable;


        // Same gating; the nearby-friend switch decides only once version and market checks both
        // pass.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {

            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.NEARBY_FRIEND_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isNearbyFriendMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }
    /**
     * 市场审核期间是否关闭附近足迹
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isNearbyFootprintMarketReviewDisable(Context context) {

        boolean disable;


        // Same gating, reading the nearby-footprint switch.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {

            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.NEARBY_FOOTPRINT_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isNearbyFootprintMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }
    /**
     * 市场审核期间是否关闭 Qnzs 入口，始终返回 false
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isQnzsMarketReviewDisable(Context context) {

        // Context and all switches are ignored, so every call returns false and only the log line
        // varies.
        boolean disable = false;

        Timber.i("isQnzsMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }

    /**
     * 市场审核期间是否关闭贡献值相关入口
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isContributionMarketReviewDisable(Context context) {

        boolean disable;

        // Same gating, reading the contribution switch.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {
            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.CONTRIBUTION_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isContributionMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }
    /**
     * 市场审核期间是否关闭视频相关入口
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isVideoMarketReviewDisable(Context context) {

        boolean disable;

        // Same gating, reading the video switch.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {
            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.VIDEO_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isVideoMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }

    /**
     * 市场审核期间是否关闭第三方相关入口
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isThirdMarketReviewDisable(Context context) {

        boolean disable;

        // Same gating, reading the third-party switch.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {
            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.THIRD_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isThirdMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }


    /**
     * 市场审核期间是否关闭地图服务
     *
     * @param context  上下文
     * @return 是否关闭入口
     */
    public static boolean isMapServiceMarketReviewDisable(Context context) {

        boolean disable;

        // Same gating, reading the map-service switch.
        if (!isMarketReviewVersionValid(context) || !isMarketReviewing(context)) {
            disable = false;
        } else {
            disable = UserFuncSwitchDef.isFuncSwitch(SyncManager.getCurrentUid(), UserFuncSwitchDef.FuncSwitchType.MAP_SERVICE_MARKET_REVIEW_DISABLE);
        }

        Timber.i("isMapServiceMarketReviewDisable >>> disable = %s", disable);

        return disable;
    }
}
