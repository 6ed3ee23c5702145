/*
 * Keeps one instance that wakes on a one-shot exact alarm, asks the Baidu LocationClient for a
 * fix, filters the fix, and either uploads it with any stored offline points or saves it locally
 * when there is no network. getInstance builds the instance, runs initComponents (client,
 * receiver, PendingIntent, settings) and schedules the first alarm. Each alarm reschedules itself
 * and then calls startLocationRequest, which uses resolveUploadStatus to locate, only stop
 * locating, or also cancel the alarm. onLocationReceived keeps the last accepted fix in fields
 * that later fixes are compared against. onEvent reacts to upload results and configuration
 * changes.
 */
package com.youth.weibang.location;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.GeoDistance;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * description: 位置轨迹上传服务。
 */
public class FootprintUploadServer {
    // 百度定位结果类型
    private static final int BAIDU_LOCATION_TYPE_61 = 61;
    /**
     * Together with 61, these are the only types isValidLocType accepts; a type 68 fix also reuses
     * the previous fix and never replaces it as the last fix.
     */
    private static final int BAIDU_LOCATION_TYPE_65 = 65;
    private static final int BAIDU_LOCATION_TYPE_68 = 68;
    private static final int BAIDU_LOCATION_TYPE_161 = 161;

    /**
     * Set by getInstance or fromAppContext; it keeps the Context of whichever call created it.
     */
    private static FootprintUploadServer instance;

    private Context mContext;

    // 百度地图定位Client
    private LocationClient mLocationClient;
    // 闹钟对象
    private AlarmManager mAlarmManager;
    // 当前时间间隔
    private int mTimeInterval = 180 * 1000;

    // 定位模式
    private LocMode mLocModel = LocMode.BATTERY_SAVING;

    /**
     * Stays DEF until loadSettings reads the stored mode; STOP makes resolveUploadStatus return
     * CANCEL, and CUSTOM limits uploads to dayTimeValuesList.
     */
    private UploadMode mUploadModel = UploadMode.DEF;

    // GPS信息上传时间范围，自定义模式下有效
    private List<ContentValues> dayTimeValuesList = null;

    /**
     * Private, so instances come only from getInstance or from AppContext through fromAppContext.
     */
    private FootprintUploadServer(Context c) {
        mContext = c;
    }

    // 定位数据来源
    public enum LocSource {
        NONE,
        ALL,
        GPS,
        WIFI;

        /**
         * Maps a stored ordinal back to a constant; an out-of-range value such as -1 or 4 gives
         * NONE instead of throwing.
         */
        public static LocSource fromIndex(int n) {
            if (n >= 0 && n < LocSource.values().length) {
                return LocSource.values()[n];
            } else {
                return LocSource.NONE;
            }
        }
    }

    // 定位模式: 高精度模式、标准模式、省电模式
    public enum LocMode {
        NONE, // 未知
        HIGHT_ACCURACY, // 高精度模式（30s上传1次）
        STANDARD, // 标准模式（60s上传1次）
        BATTERY_SAVING; // 省电模式（180s上传1次）

        /**
         * Ordinals follow declaration order, so a stored 1 is HIGHT_ACCURACY and 3 is
         * BATTERY_SAVING; anything outside 0..3 gives NONE, which getMinUploadInterval treats as
         * 180 s.
         */
        public static LocMode fromIndex(int n) {
            if (n >= 0 && n < LocMode.values().length) {
                return LocMode.values()[n];
            } else {
                return LocMode.NONE;
            }
        }
    }

    public enum UploadMode {
        NONE, // 未知
        STOP, // 不上传
        DEF, // 默认模式
        CUSTOM; // 自定义模式

        /**
         * A stored 2 gives DEF; NONE from a bad index is replaced with DEF by loadSettings.
         */
        public static UploadMode fromIndex(int n) {
            if (n >= 0 && n < UploadMode.values().length) {
                return UploadMode.values()[n];
            } else {
                return UploadMode.NONE;
            }
        }
    }

    /**
     * startLocationRequest acts on this: UPLOADING requests a fix, STOP only stops the client and
     * keeps the alarm, and CANCEL also cancels the alarm.
     */
    private enum UploadStatus {
        NONE, // 未知
        STOP, // 不上传
        CANCEL, // 取消
        UPLOADING; // 上传中
    }

    /**
     * 获取轨迹上传服务实例，首次调用时创建并启动闹钟
     */
    public static FootprintUploadServer getInstance(Context context) {
        // Only the first call builds and schedules; later calls ignore their context and return
        // the existing instance without rescheduling.
        if (null == instance) {
            instance = new FootprintUploadServer(context);
            instance.initComponents();
            // Must follow initComponents, because scheduleAlarm needs mAlarmManager and
            // mAlarmIntent from initAlarm and the interval set by loadSettings.
            instance.startAlarmManager();
        }

        return instance;
    }

    /**
     * All five checks must hold; if any fails the result is CANCEL whatever the upload mode. With
     * all five met, STOP mode still gives CANCEL, CUSTOM mode outside every range gives STOP, and
     * otherwise the result is UPLOADING.
     */
    private UploadStatus resolveUploadStatus() {

        // 是否同意状态
        boolean isAttented = MapAttentionHelper.hasFollowers();

        // 是否自身同意状态
        boolean isAttentedMyself = MapAttentionHelper.isAttentioning(SyncManager.getCurrentUid());

        // 应用是否订阅
        boolean isSubscribe = AppListManager.isSubscribed(AppListDef.AppType.MAP_ATTEN);

        // 是否赋予访问位置权限
        boolean locationPer = AppPrefs.isPermissionAccessLocation(mContext);

        // 是否具有权限
        boolean hasPermission = PermissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        Timber.i("isDoUpload isAttented = %s, isAttenedSelf = %s, isSubscribe = %s, location= %s, hasPermission = %s", isAttented, isAttentedMyself, isSubscribe, locationPer, hasPermission);

        // 当权限设置且地图添加关注且是否订阅才开始执行上传任务
        if (locationPer && isAttented && isSubscribe && isAttentedMyself && hasPermission) {
            if (UploadMode.STOP == mUploadModel) {
                return UploadStatus.CANCEL;
            }

            if (UploadMode.CUSTOM == mUploadModel) {
                // STOP rather than CANCEL keeps the alarm alive, so the ranges are checked again
                // on the next alarm and uploading resumes once the clock enters a range.
                if (!isInUploadTimeRange()) {
                    return UploadStatus.STOP;
                }
            }

            return UploadStatus.UPLOADING;
        }

        return UploadStatus.CANCEL;
    }


    // 闹钟接收器
    private FootprintUploadReceiver mReceiver;
    // 闹钟意图对象
    private PendingIntent mAlarmIntent;

    /**
     * loadSettings runs last so that mTimeInterval reflects the stored mode before getInstance
     * schedules the first alarm.
     */
    private void initComponents() {

        // 初始化百度地图定位Client
        initLocationClient();

        // 初始化闹钟
        initAlarm();

        // 获取设置
        loadSettings();
    }


    private void initAlarm() {
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mReceiver = new FootprintUploadReceiver();

        IntentFilter filter = new IntentFilter();
        // This action string must match the Intent built below and the check in onReceive, or
        // alarms would not reach the receiver.
        filter.addAction("yuanjiao.intent.action.MAP_GPS_INFO_UPLOAD");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver registered at runtime must declare whether it is exported; a
            // receiver that is not exported still gets this app's own alarm broadcasts.
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }

        // 创建意图对象
        Intent intent = new Intent("yuanjiao.intent.action.MAP_GPS_INFO_UPLOAD");
        // cancelAlarm cancels through this same object; FLAG_IMMUTABLE is needed for
        // PendingIntents on newer API levels.
        mAlarmIntent = PendingIntent.getBroadcast(mContext, R.string.map_gps_info_upload, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public class FootprintUploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.i("--------------------------------------onReceive");

            String action = intent.getAction();
            if (TextUtils.equals(action, "yuanjiao.intent.action.MAP_GPS_INFO_UPLOAD")) {
                // 启动闹铃
                scheduleAlarm(0, mTimeInterval);
                //判断时间间隔是否符合条件
                long timeStamp = TimeUtils.now() - AppPrefs.getReceiverMapUploadGpsLimit(mContext);
                Timber.i("onReceive >>> timestamp = %s", timeStamp);
                // Runs at most once per 25 s: if the stored time is 100000 and now is 120000, the
                // gap of 20000 skips the run. The stored time changes only when a run goes ahead.
                if (timeStamp > 25 * 1000) {
                    AppPrefs.setReceiverMapUploadGpsLimit(mContext, TimeUtils.now());
                    loadSettings();
                    startLocationRequest();
                }
            }
        }
    }

    /**
     * The 20 s scan span matters when a fix is rejected by isAcceptableFix or is null: the client
     * is left running and the next scan is judged again, while later rejections and an accepted
     * fix stop it.
     */
    private void initLocationClient() {
        mLocationClient = new LocationClient(mContext);

        //初始化客户端
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setProdName("yuanjiao");

        // 设置连续定位模式
        option.setScanSpan(getScanSpan());

        option.setOpenGps(true); // 是否打开GPS

        mLocationClient.setLocOption(option);

        // 设置回调事件
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                onLocationReceived(bdLocation);
            }
        });
    }

    /**
     * Filtering order is acceptability, zero radius, then type, and the last two stop the client.
     * An accepted fix then goes to upload or to offline storage, and unless it is type 68 it
     * becomes the new last fix, even when the jump check below blocked its upload or storage.
     */
    private void onLocationReceived(BDLocation bdLocation) {
        if (null == bdLocation) {
            Timber.i("onReceiveLocation >>> return of null == bdLocation");
            return;
        }

        // 更新用户位置
        PositionUpdater.updatePosition(mContext, SyncManager.getCurrentUid(), bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude());

        double latitude = bdLocation.getLatitude(); // 获取纬度
        double longitude = bdLocation.getLongitude(); // 获取经度
        int locType = bdLocation.getLocType(); // 获取定位类型
        int radius = (int) bdLocation.getRadius(); // 误差半径

        // This mapped type goes into upload strings and is compared with the CACHE ordinal;
        // offline rows store the raw Baidu type and are mapped only when sent.
        int clientLocType = MapAttentionOfflineGpsInfoDef.getLocTypeOfBaiDu(locType); // 获取本地定位类型

        long tempNow = System.currentTimeMillis();

        Timber.i("BDLocation ------------------------------------------------------");
        Timber.i("BDLocation id = %s", bdLocation.getLocationID());
        Timber.i("BDLocation: latitude:%s longitude:%s, locType:%s, radius:%s", latitude, longitude, locType, radius);

        // 根据距上次请求的时间或本次定位的类型和误差半径判断此点是否有效，无效则抛弃
        if (!isAcceptableFix(tempNow, locType, radius)) {
            Timber.i("onReceiveLocation filterTheFirstPoint, do return.");
            return;
        }

        // A zero radius is allowed only for type 61; for any other type the fix is dropped.
        if (0 == radius && !(BAIDU_LOCATION_TYPE_61 == locType)) {
            Timber.i("onReceiveLocation radius = 0 and not gps point, do return.");
            stopLocation();
            return;
        }

        if (!isValidLocType(locType)) {
            Timber.i("onReceiveLocation LocType Error, do return.");
            stopLocation();
            return;
        }

        // 停止定位
        stopLocation();

        if (NetworkUtil.isNetworkAvailable(mContext)) {
            Timber.i("onReceiveLocation isNetworkAvailable is usable");

            // Upload record fields, separated by semicolons: time, latitude, longitude, mapped
            // type, radius.
            String info = tempNow + ";" + latitude + ";" + longitude + ";" + clientLocType + ";" + radius;

            // For a CACHE fix with a known last fix, the previous coordinates, type and radius are
            // sent with the current time in place of the cached position.
            if (clientLocType == MapAttentionOfflineGpsInfoDef.ClientLocationType.CACHE.ordinal() && 0.0 != mLastLatitude && 0.0 != mLastLontitude) {
                info = tempNow + ";" + mLastLatitude + ";" + mLastLontitude + ";" + MapAttentionOfflineGpsInfoDef.getLocTypeOfBaiDu(lastLocType) + ";" + lastRadius;
                Timber.i("onReceiveLocation locType == BAIDU_LOCATION_TYPE_68, gpsInfo = %s", info);
            }

            List<String> gpsInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(info)) {
                gpsInfos.add(info);
            }

            // 把离线存储的点一起发送
            List<MapAttentionOfflineGpsInfoDef> dbGpsInfoList = MapAttentionOfflineGpsInfoDef.findAll();
            if (dbGpsInfoList != null && dbGpsInfoList.size() > 0) {
                for (MapAttentionOfflineGpsInfoDef def : dbGpsInfoList) {
                    info = def.getUploadTime() + ";" + def.getLatitude() + ";" + def.getLongitude() + ";" + MapAttentionOfflineGpsInfoDef.getLocTypeOfBaiDu(def.getLocType()) + ";" + def.getRadius();
                    gpsInfos.add(info);
                }

            }

            // 第一点直接发送
            if (0.0 != mLastLatitude && 0.0 != mLastLontitude) {

                // Distance to the last accepted fix, in whatever units GeoDistance returns;
                // isPositionJumpValid compares it with 25000.
                double distance = GeoDistance.distance(latitude, longitude, mLastLatitude, mLastLontitude);
                Timber.i("onReceiveLocation >>> last and now distance = %s", distance);


                long maxTimeInterval = tempNow - mLastBaiDuLocationTime;
                Timber.i("onReceiveLocation the maxTimeInterval = %s", maxTimeInterval);
                // 两个点间隔的距离和时间合理才上传
                if (isPositionJumpValid(distance, maxTimeInterval)) {
                    Timber.i("onReceiveLocation do upload api.");
                    // When the jump check fails, nothing is sent, including the stored offline
                    // points.
                    uploadGpsInfo(tempNow, gpsInfos);
                }
            } else {
                Timber.i("onReceiveLocation 0 == mOldLatitude || 0 == mOldLontitude, do upload api.");
                // With no last fix yet, the first fix is sent without a jump check.
                uploadGpsInfo(tempNow, gpsInfos);
            }

        } else {
            Timber.i("onReceiveLocation isNetworkAvailable is false.");
            // 把创建时间跟最近的点保存在本地，条件是当前点和该点的速度和时间都是在合理范围内的

            List<MapAttentionOfflineGpsInfoDef> dbGpsInfoList = MapAttentionOfflineGpsInfoDef.findAll();
            if (dbGpsInfoList != null && dbGpsInfoList.size() > 0) {
                Timber.i("onReceiveLocation dbGpsInfoList.size() = %s", dbGpsInfoList.size());
                // Compares against the last element that findAll returns.
                MapAttentionOfflineGpsInfoDef lastMapAttentionOfflineGpsInfoDef = dbGpsInfoList.get(dbGpsInfoList.size() - 1);
                if (lastMapAttentionOfflineGpsInfoDef != null) {
                    Timber.i("onReceiveLocation last txt gps info = %s; %s; %s; %s; %s.",
                            lastMapAttentionOfflineGpsInfoDef.getUploadTime(),
                            lastMapAttentionOfflineGpsInfoDef.getLatitude(),
                            lastMapAttentionOfflineGpsInfoDef.getLongitude(),
                            lastMapAttentionOfflineGpsInfoDef.getRadius(),
                            lastMapAttentionOfflineGpsInfoDef.getLocType());

                    // 判断百度回来的坐标是否要存储
                    if (BAIDU_LOCATION_TYPE_68 == locType) {
                        Timber.i("onReceiveLocation locType == BAIDU_LOCATION_TYPE_68.");
                        if (0.0 != mLastLatitude && 0.0 != mLastLontitude) {
                            // For type 68, the current coordinates are ignored: the previous fix
                            // is checked against the stored point and saved under the current
                            // time.
                            double distance = GeoDistance.distance(mLastLatitude, mLastLontitude, lastMapAttentionOfflineGpsInfoDef.getLatitudeInDouble(), lastMapAttentionOfflineGpsInfoDef.getLongitudeInDouble());
                            Timber.i("onReceiveLocation the distance = %s", distance);


                            // The time gap is measured from the last accepted fix, not from the
                            // stored point the distance was taken to.
                            long maxTimeInterval = tempNow - mLastBaiDuLocationTime;
                            Timber.i("onReceiveLocation the maxTimeInterval = %s", maxTimeInterval);
                            // 两个点间隔的距离和时间合理才保存
                            if (isPositionJumpValid(distance, maxTimeInterval)) {
                                Timber.i("onReceiveLocation save gps info to db.");
                                saveOfflineGpsPoint(tempNow, mLastLatitude, mLastLontitude, lastRadius, lastLocType);
                            }
                        }
                    } else {
                        Timber.i("onReceiveLocation locType != BAIDU_LOCATION_TYPE_68.");
                        // For other types, the current fix is compared with the stored point and
                        // saved with its raw Baidu type.
                        double distance = GeoDistance.distance(latitude, longitude, lastMapAttentionOfflineGpsInfoDef.getLatitudeInDouble(), lastMapAttentionOfflineGpsInfoDef.getLongitudeInDouble());
                        Timber.i("onReceiveLocation the distance = %s", distance);


                        long maxTimeInterval = tempNow - mLastBaiDuLocationTime;
                        Timber.i("onReceiveLocation the maxTimeInterval = %s", maxTimeInterval);
                        // 两个点间隔的距离和时间合理才保存
                        if (isPositionJumpValid(distance, maxTimeInterval)) {
                            Timber.i("onReceiveLocation save gps info to db.");
                            saveOfflineGpsPoint(tempNow, latitude, longitude, radius, locType);
                        }
                    }

                }
            } else {
                Timber.i("onReceiveLocation dbGpsInfoList.size() = 0");

                // 判断百度回来的坐标是否要存储
                if (BAIDU_LOCATION_TYPE_68 == locType) {
                    Timber.i("onReceiveLocation locType == BAIDU_LOCATION_TYPE_68.");
                    if (0.0 != mLastLatitude && 0.0 != mLastLontitude) {
                        Timber.i("onReceiveLocation save gps info to db.");
                        // With an empty table and a known last fix, the type 68 case saves without
                        // any jump check.
                        saveOfflineGpsPoint(tempNow, mLastLatitude, mLastLontitude, lastRadius, lastLocType);
                    }
                } else {
                    Timber.i("onReceiveLocation locType != BAIDU_LOCATION_TYPE_68.");
                    // With no last fix, mLastBaiDuLocationTime is 0, so the gap equals tempNow,
                    // far above 300000 ms, and the jump check passes whatever the distance.
                    double distance = GeoDistance.distance(latitude, longitude, mLastLatitude, mLastLontitude);
                    Timber.i("onReceiveLocation the distance = %s", distance);

                    long maxTimeInterval = tempNow - mLastBaiDuLocationTime;
                    Timber.i("onReceiveLocation the maxTimeInterval = %s", maxTimeInterval);
                    // 两个点间隔的距离和时间合理才保存
                    if (isPositionJumpValid(distance, maxTimeInterval)) {
                        Timber.i("onReceiveLocation save gps info to db.");
                        saveOfflineGpsPoint(tempNow, latitude, longitude, radius, locType);
                    }
                }
            }
        }

        // 保存上次点坐标信息
        if (BAIDU_LOCATION_TYPE_68 != locType) {
            // Skipping type 68 here means a 68 fix always falls back to a real earlier fix rather
            // than to another 68.
            mLastBaiDuLocationTime = tempNow;
            mLastLatitude = latitude;
            mLastLontitude = longitude;
            lastLocType = locType;
            lastRadius = radius;
        }
    }

    /**
     * A point is rejected only when it is both far and recent: 30000 within 4 minutes gives false,
     * 30000 after 6 minutes or 20000 at any time gives true. Exactly 25000 passes; at exactly
     * 300000 ms a farther point is still rejected.
     */
    private boolean isPositionJumpValid(double distance, long maxTimeInterval) {
        if (distance > 25000 && maxTimeInterval <= 5 * 60 * 1000) {
            Timber.i("isGpsPositionValidByLngLat \u76f8\u90bb2\u70b9\u95f4\u7684\u5b9e\u9645\u8ddd\u79bb\u95f4\u9694\u5927\u4e8e25KM, \u65f6\u95f4\u5c0f\u4e8e5\u5206\u949f, \u629b\u5f03\u6539\u4f4d\u7f6e\u70b9\u4fe1\u606f.");
            return false;
        }

        return true;
    }

    /**
     * 校验定位类型
     */
    private boolean isValidLocType(int locType) {
        // Exactly four raw types pass; any other type is dropped before the network check.
        return BAIDU_LOCATION_TYPE_61 == locType || BAIDU_LOCATION_TYPE_161 == locType || BAIDU_LOCATION_TYPE_68 == locType || BAIDU_LOCATION_TYPE_65 == locType;
    }

    // 上次定位保存的纬度
    private double mLastLatitude = 0;
    // 上次定位保存的经度
    private double mLastLontitude = 0;

    /**
     * Raw type and radius of the last accepted non-68 fix; each reader uses them only after
     * checking that mLastLatitude and mLastLontitude are non-zero.
     */
    private int lastLocType = 0;

    private int lastRadius = 0;

    // 上次定位的时间
    private long mLastBaiDuLocationTime = 0;
    // 上次定位请求时间
    private long lastRequestTime = 0;


    /**
     * 是否是可接受的定位方式
     */
    private boolean isAcceptableFix(long now, int locType, float radius) {
        // More than 5 s after the request, any fix is acceptable. Within 5 s only a precise one
        // is: on Wi-Fi type 161 with radius at most 150, otherwise type 61 with radius at most 50.
        // So a type 161 fix with radius 30 arriving 2 s after the request on mobile data is
        // rejected.
        return now - lastRequestTime > 5000L ||
                (NetworkUtil.isWifiConnected(mContext) ? radius <= 150.0F && locType == BAIDU_LOCATION_TYPE_161 /*NETWORK*/ :
                radius <= 50.0F && locType == BAIDU_LOCATION_TYPE_61); /*GPS*/
    }

    /**
     * 格式化日期的时间
     * @param timestr
     * @return 返回的数据中包含的是[{"start","07:00"}, {"end","13:00"}}...]
     */
    public static List<ContentValues> parseTimeRanges(String timestr) {
        if (TextUtils.isEmpty(timestr)) {
            // Null or empty input falls back to three default ranges.
            timestr = "06:00;07:59;11:00;12:59;15:00;18:59";
        }

        List<ContentValues> list = new ArrayList<>();
        String[] temp = timestr.split(";");
        // Fields are taken two at a time, so "06:00;07:59" gives one entry with start "06:00" and
        // end "07:59".
        for (int i = 0; i < temp.length; i += 2) {
            ContentValues cv = new ContentValues();
            cv.put("start", temp[i]);
            cv.put("end", temp[i + 1]);
            list.add(cv);
        }
        return list;
    }

    /**
     * 获取扫描的时间间隔
     */
    private int getScanSpan() {
        // The same 20 s in every mode; the mode changes only the alarm interval.
        return 20 * 1000;
    }

    /**
     * 根据type获得配置最小扫描间隔
     */
    private int getMinUploadInterval() {
        Timber.i("getMiniUploadTimeIntervalByType >>> ");

        // NONE hits the default branch and keeps 180000; STANDARD, for example, gives 60000.
        int time = 180 * 1000;
        switch (mLocModel) {
            case HIGHT_ACCURACY:
                time = 30 * 1000;
                break;
            case STANDARD:
                time = 60 * 1000;
                break;
            case BATTERY_SAVING:
                time = 180 * 1000;
                break;
            default:
                break;
        }
        return time;
    }

    /**
     * 快速判断轨迹是否需要上传
     */
    public static boolean isUploading() {
        // Returns false when fromAppContext finds no instance; otherwise it checks all conditions
        // again on each call.
        FootprintUploadServer service = fromAppContext();

        return (service != null && service.resolveUploadStatus() == UploadStatus.UPLOADING);
    }

    /**
     * 加载配置
     */
    private void loadSettings() {
        Timber.i("loadSettingConfig >>> ");
        MapAttenSettingDef def = MapAttenSettingDef.getSettingDef(SyncManager.getCurrentUid());
        if (def != null) {
            mLocModel = LocMode.fromIndex(def.getLocMode());
            // If the default mode is also out of range, mLocModel stays NONE and the interval
            // becomes 180 s.
            if (LocMode.NONE == mLocModel) {
                mLocModel = LocMode.fromIndex(def.getLocDefMode());
            }
            mTimeInterval = getMinUploadInterval();
            Timber.i("loadSettingConfig >>> mLocModel = %s, mCurrentTimeInterval = %s", mLocModel, mTimeInterval);


            mUploadModel = UploadMode.fromIndex(def.getUploadMode());
            if (UploadMode.NONE == mUploadModel) {
                mUploadModel = UploadMode.DEF;
            }

            setCustomTimeRanges(def.getUploadTimeStr());

            Timber.i("loadSettingConfig >>> mUploadModel = %s, uploadTimeStr = %s", mUploadModel, def.getUploadTimeStr());
        } else {
            mLocModel = LocMode.BATTERY_SAVING;
            mTimeInterval = 180 * 1000;
            mUploadModel = UploadMode.DEF;
            // Same ranges as the parseTimeRanges default, so CUSTOM mode without stored settings
            // behaves the same either way.
            setCustomTimeRanges("06:00;07:59;11:00;12:59;15:00;18:59");
        }
    }

    /**
     * 重启上传服务
     */
    public static void restartUploadIfRunning() {
        FootprintUploadServer service = fromAppContext();
        // Does nothing when neither a created instance nor AppContext supplies one.
        if (null != service) {
            service.restartUpload();
        }
    }

    /**
     * 取消上传服务
     */
    public static void cancelUploadIfRunning() {
        FootprintUploadServer service = fromAppContext();
        if (null != service) {
            service.cancelUpload();
        }
    }

    /**
     * 重置闹铃
     */
    private void resetAlarm() {
        // Cancelling first replaces any pending alarm, so the next one fires a full interval from
        // now.
        cancelAlarm();
        startAlarmManager();
    }

    /**
     * 用于用户关注对象或地图申请回来后进行上传
     */
    public void uploadLastPointNow() {
        Timber.i("uploadInstantTheLastPoint >>> ");

        // With a known fix, it is sent at once under the current time with type field "1" and no
        // status or jump check. Without one, a request is started and its fix goes through
        // onLocationReceived as usual.
        if (0.0 != mLastLatitude && 0.0 != mLastLontitude) {
            long uploadTime = TimeUtils.now();
            String info = uploadTime + ";" + mLastLatitude + ";" + mLastLontitude + ";1;" + lastRadius;
            List<String> list = new ArrayList<>();
            list.add(info);
            MapAttentionHelper.uploadMapAttention(uploadTime, list);
        } else {
            loadSettings();

            // 启动
            startLocationRequest();
        }
    }

    /**
     * 上传定位信息使用，用于保存GPS信息
     */
    private void saveOfflineGpsPoint(long uploadTime, double latitude, double longitude, float radius, int baiduLocType) {

        MapAttentionOfflineGpsInfoDef def = new MapAttentionOfflineGpsInfoDef();
        def.setUploadTime(uploadTime);
        def.setLatitudeInDouble(latitude);
        def.setLongitudeInDouble(longitude);
        def.setLocType(baiduLocType);
        def.setRadius((int) radius);
        // The where clause matches rows by uploadTime.
        MapAttentionOfflineGpsInfoDef.saveSafelyByWhere(def, "uploadTime = " + uploadTime);

    }

    /**
     * 上传定位信息使用，用于上传接口
     */
    private void uploadGpsInfo(long upDateTime, List<String> gpsInfos) {
        // An empty or null list sends nothing.
        if (null != gpsInfos && gpsInfos.size() > 0) {
            MapAttentionHelper.uploadMapAttention(upDateTime, gpsInfos);
        }
    }

    /**
     * 启动闹钟提醒，开始发送广播信息
     */
    private void startAlarmManager() {
        Timber.i("startAlarmManager >>> ");

        // scheduleAlarm ignores its first argument and measures the delay from now.
        scheduleAlarm(TimeUtils.now() + mTimeInterval, mTimeInterval);
    }

    /**
     * 启动闹钟提醒
     * @param time 启动时间（未使用，触发时间按当前时间加间隔计算）
     * @param timeInterval 间隔时间
     */
    private void scheduleAlarm(long time, int timeInterval) {

        // Trigger time is now plus the interval, e.g. 60000 puts it one minute ahead; the alarm
        // fires once, which is why onReceive schedules the next one.
        long timestamp = System.currentTimeMillis() + timeInterval;

        // setExactAndAllowWhileIdle can still fire in Doze; on KitKat and later plain set is
        // inexact, so setExact is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    timestamp,
                    mAlarmIntent);
            Timber.i(String.format("setAlarmManager, setExactAndAllowWhileIdle at [%d] seconds", timeInterval / 1000));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    timestamp,
                    mAlarmIntent);
            Timber.i(String.format("setAlarmManager, setExact at [%d] seconds", timeInterval / 1000));
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, timestamp,
                    mAlarmIntent);
            Timber.i(String.format("setAlarmManager, set at [%d] seconds", timeInterval / 1000));
        }
    }

    /**
     * 开始定位请求
     */
    private void startLocationRequest() {

        Timber.i("startBaiDuMapLocation enter.");

        if (null == mLocationClient) {
            Timber.i("startBaiDuMapLocation null == mLocationClient return.");
        }

        UploadStatus uploadStatus = resolveUploadStatus();
        Timber.i("startBaiDuMapLocation status = %s", uploadStatus);

        if (UploadStatus.UPLOADING != uploadStatus) {
            if (UploadStatus.CANCEL == uploadStatus) {
                // Because CANCEL also removes the alarm, no further alarm arrives; only
                // restartUpload, from an event or restartUploadIfRunning, starts the cycle again.
                cancelUpload();
            } else if (UploadStatus.STOP == uploadStatus) {
                stopLocation();
            }
            return;
        }

        // 停止
        stopLocation();

        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }

        // Taken after the request so isAcceptableFix measures its 5 s window from this point.
        lastRequestTime = TimeUtils.now();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        Timber.i("stopBaiDuMapLocation enter.");
        if (null != mLocationClient) {
            Timber.i("stopBaiDuMapLocation do.");
            mLocationClient.stop();
        }
    }

    // 设置用户定制的时间范围
    private void setCustomTimeRanges(String uploadTimeStr) {
        Timber.i("setCustomSelectTimeInterval >>> timeStr = %s", uploadTimeStr);

        // The list object is reused and only its contents are replaced.
        if (dayTimeValuesList == null) {
            dayTimeValuesList = new ArrayList<>();
        } else {
            dayTimeValuesList.clear();
        }

        dayTimeValuesList.addAll(parseTimeRanges(uploadTimeStr));
    }

    /**
     * 解析识别时间格式
     */
    private int parseTimeToMinutes(String timeStr) {
        // "HH:mm" becomes minutes since midnight: "07:59" is 479; an empty string or one with no
        // colon gives 0.
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }

        String[] times = timeStr.split(":");
        if (times != null && times.length >= 2) {
            return Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
        } else {
            return 0;
        }
    }

    /**
     * 当前时间是否在上传时间范围内
     */
    private boolean isInUploadTimeRange() {
        // Both ends are inclusive: 07:59 (479) is inside 06:00–07:59, 08:00 is not. A range whose
        // end comes before its start, such as 22:00–02:00, matches nothing.
        int currentMinutes = parseTimeToMinutes(TimeUtils.formatNow("HH:mm"));
        int startMinutes = 0;
        int endMinutes =  0;

        if (dayTimeValuesList != null && dayTimeValuesList.size() > 0) {
            for (int i = 0; i < dayTimeValuesList.size(); i++) {
                ContentValues cv  = dayTimeValuesList.get(i);
                startMinutes = parseTimeToMinutes(cv.getAsString("start"));
                endMinutes = parseTimeToMinutes(cv.getAsString("end"));
                if (currentMinutes >= startMinutes && currentMinutes <= endMinutes) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取消闹钟
     */
    private void cancelAlarm () {

        Timber.i("cancelAlarmManager enter.");

        if (null != mAlarmManager && null != mAlarmIntent) {
            Timber.i("cancelAlarmManager do.");
            mAlarmManager.cancel(mAlarmIntent);
        }
    }

    /**
     * 取消地图轨迹上传服务
     */
    private void cancelUpload() {
        // Stops both the alarm and locating, so nothing more happens until restartUpload runs.
        Timber.i("cancelUpload >>> ");

        // 取消闹钟
        cancelAlarm();

        // 结束定位
        stopLocation();
    }

    /**
     * 重启地图轨迹上传服务
     */
    private void restartUpload() {
        Timber.i("restartUpload >>> ");

        // Settings come first so the new mode decides the status check and the new interval is
        // used by resetAlarm.
        loadSettings();

        startLocationRequest();

        resetAlarm();
    }


    /**
     * 从当前应用程序上下文中获取该实例对象
     */
    public static FootprintUploadServer fromAppContext() {

        // The static field takes whatever AppContext returns, which may be null.
        if (null == instance) {
            instance = AppContext.getInstance().getFootprintUploadServer();
        }

        return instance;
    }


    public void onEvent(ApiEvent event) {
        if (ApiEvent.EventType.WB_UPLOAD_MAP_ATTENTION_INFO == event.getType()) {
            final int resultCode = event.getResultCode();

            // Offline points are removed only after a 200 upload result.
            if (resultCode == 200) {
                MapAttentionOfflineGpsInfoDef.deleteByWhere("");
            }


        } else if (ApiEvent.EventType.WB_AGREE_MAP_ATTENTION == event.getType()) {
            final int resultCode = event.getResultCode();

            if (resultCode == 200) {
                // A successful agreement sends the latest known position at once.
                uploadLastPointNow();
            }
        } else if (ApiEvent.EventType.WB_SYNC_MAP_ATTENTION_CONFIG == event.getType() || ApiEvent.EventType.WB_USER_UPDATE_ATTEN_CONFIG == event.getType()) {
            // Both configuration events reload settings, request a fix and restart the alarm with
            // the new interval.
            restartUpload();
        }
    }

}
