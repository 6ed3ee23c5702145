/*
 * Shows one followed user's location track on a Baidu map. The viewer picks a day from a swipeable
 * calendar and an hour range from two wheels, and the track is redrawn when data, settings or zoom
 * change. onCreate loads the draw settings, initData picks the user and reads local points, and
 * initView binds the views and draws. Server syncs go through MapAttentionHelper, and their
 * results return as ApiEvents that make onEventMainThread re-read the local store and redraw.
 * gpsInfoList holds the shown day and selectedGpsInfoList an optional sub-range drawn on top;
 * beginTime and endTime remember the last chosen window for later reloads.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.MapAttentionOfflineGpsInfoDef;
import com.youth.weibang.def.MapAttentionTimestampDef;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.calender.CalendarGridView;
import com.youth.weibang.widget.calender.CalendarGridViewAdapter;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Touches on the three month grids are routed through onTouch to a GestureDetector, which is why
 * the activity implements View.OnTouchListener.
 */
public class MapAttentionActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Also returned by getKey, so the same simple class name tags both logs and the base activity
     * key.
     */
    public static String logTag = MapAttentionActivity.class.getSimpleName();

    /**
     * Intent extra key for the followed uid. launchWithPermission writes it, and initData reads it
     * only while at least one attention is active.
     */
    public static String extraCalledUid = "called_uid";

    /**
     * Passed to both the settings screen and the user list screen; onActivityResult tells the two
     * apart by resultCode, not by this request code.
     */
    public static int requestCodeSetting = 4;

    // 是否是定时刷新
    private boolean timerRefreshing = false;

    /**
     * Stroke width used by every PolylineOptions built in drawPolyline, for the day line, both
     * halves of the split line and the bridge segment.
     */
    private static int polylineWidth = 12;


    /**
     * Created in onCreate. It moves timer ticks onto the main thread and delays the stop of the
     * refresh spin.
     */
    private Handler handler = null;
    // 在任何时候，只显示GPS信息还是WIFI信息
    private FootprintUploadServer.LocSource drawMode = FootprintUploadServer.LocSource.ALL;

    private MapView mapView;

    private BaiduMap baiduMap;

    private LocationClient locationClient;

    // 地址反解析
    private GeoCoder geoCoder = null;
    // 发起地址反解析时对应点的时间和位置
    private long geoCodeGpsTime = 0;
    /**
     * Paired with geoCodeGpsTime. The reverse geocode listener drops any result more than 1e-5
     * degrees away from this point, so a late answer for an earlier tapped marker cannot overwrite
     * the current popup.
     */
    private LatLng geoCodeLatLng = null;
    // 地图缩放的scale
    private int zoomLevel = 13;
    // GPS定位到的点
    private LatLng myLatLng = null;
    // 定时刷新定时器
    private Timer refreshTimer = null;
    // 被关注者ID
    private String calledUid = "";
    // 日期选择的开始/结束时间
    private long beginTime = 0;
    /**
     * Holds the last range set by selectByDay, selectByTimeInterval or manualRefresh.
     * onActivityResult and the time-interval event re-query the local store with this same window.
     */
    private long endTime = 0;
    // 过滤点的误差半径
    private int pointRadius = 3000;
    // 时间选择后要显示的标题时间
    private int selectYear = 0;
    /**
     * Month is kept 1-based (Calendar month plus one), matching the MM field that toTimeMillis
     * builds, e.g. 7 for July.
     */
    private int selectMonth = 0;
    private int selectDay = 0;
    private int startHour = 0;
    private int endHour = 0;


    // 定位的GPS信息
    private List<MapAttentionGpsInfoDef> gpsInfoList;
    // 选择时间段后的GPS信息
    private List<MapAttentionGpsInfoDef> selectedGpsInfoList;


    // 定位图标
    private Marker locationMarker;
    // InfoWindow用于点的详细显示(PopupWindow)
    private InfoWindow infoWindow;


    // 1.定位到当前位置按钮
    private PrintButton locationButton;
    // 2.放大地图按钮
    private PrintButton zoomInButton = null;
    // 3.缩小地图按钮
    private PrintButton zoomOutButton = null;
    // 4.定位到轨迹最后一个点
    private PrintButton lastPointButton;

    // 地址
    private TextView pointAddressText = null;
    // 位置点的时间
    private TextView pointTimeText = null;
    // 精确距离
    private TextView pointRadiusText = null;
    // 弹出的poppwindowview
    private View popupView = null;
    // gps图标
    private ImageView gpsIcon = null;
    // wifi图标
    private ImageView wifiIcon = null;
    // pop up view 的聊天按钮
    private PrintView popupChatButton;
    // 日期选择
    private ImageView refreshButton;
    /**
     * dateSelectLayout and hourSelectLayout are shown one at a time: each toggle button opens its
     * own panel and always closes the other.
     */
    private LinearLayout dateSelectLayout;
    private LinearLayout hourSelectLayout;
    private FrameLayout timeButton;
    private FrameLayout dayButton;
    private ImageView okButton;
    private ImageView cancelButton;
    private TextView dateText;
    private TextView timeRangeText;
    // 日历下拉菜单和动画
    private RelativeLayout calendarView;
    /**
     * initCalendarGrids rebuilds these three grids and their adapters for windows 28 days before,
     * at and 28 days after baseCalendar.
     */
    private GridView currentMonthGrid;
    private GridView previousMonthGrid;
    private GridView nextMonthGrid;
    private CalendarGridViewAdapter currentMonthAdapter;
    private CalendarGridViewAdapter previousMonthAdapter;
    private CalendarGridViewAdapter nextMonthAdapter;
    private GridView titleGrid;
    private Animation calenderLeftInAnim;
    private Animation calenderLeftOutAnim;
    private Animation calenderRightInAnim;
    private Animation calenderRightOutAnim;
    private ViewFlipper calendarFlipper;
    private Animation rollUpAnim;
    // 时间选择
    private WheelView startHourWheel;
    private WheelView endHourWheel;
    /**
     * Set once both change listeners are attached, so later initTimeWheels calls swap adapters
     * without stacking duplicate listeners.
     */
    private boolean wheelListenersAdded = false;

    /**
     * Spin animation for the refresh icon, loaded with a linear interpolator in loadAnimations. It
     * stays null until then, and the start and stop helpers check for that.
     */
    private Animation refreshAnim;

    // 日历滑动手势
    GestureDetector gestureDetector = null;

    // 设置指定时间点
    private Calendar baseCalendar = Calendar.getInstance();
    /**
     * selectCalendar receives the last tapped calendar day. todayCalendar only supplies the
     * weekday that rewindCalendar uses. baseCalendar, the anchor above, is shifted in place by
     * rewindCalendar, nextMonth and previousMonth.
     */
    private Calendar selectCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();

    // 时间选择栏
    private View selectTimeLayout;

    // 选中关注人列表
    private ImageView userListButton;


    /**
     * The date/hour bar is shown only when MapAttentionHelper counts at least one attention of any
     * kind; with zero it is removed from layout.
     */
    private void updateSelectTimeVisibility() {
        if (MapAttentionHelper.getMapAttentionCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0) {
            selectTimeLayout.setVisibility(View.VISIBLE);
        } else {
            selectTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * clearAnimation runs first so an animation still attached is dropped and the spin restarts
     * from its first frame.
     */
    private void startRefreshAnimation() {

        if (refreshAnim != null) {
            findViewById(R.id.map_atten_refrush_btn).clearAnimation();
            findViewById(R.id.map_atten_refrush_btn).startAnimation(refreshAnim);
        }
    }

    /**
     * Posted by stopRefreshAnimationDelayed. It detaches the animation from the refresh button and
     * cancels it.
     */
    private Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.map_atten_refrush_btn).clearAnimation();
            refreshAnim.cancel();
        }
    };

    /**
     * The stop is posted 1000 ms ahead. manualRefresh calls this before startRefreshAnimation, so
     * a manual refresh spins for about one second even before any sync event arrives.
     */
    private void stopRefreshAnimationDelayed() {
        if (refreshAnim != null) {
            handler.postDelayed(stopRefreshRunnable,1000);
        }
    }

    /**
     * Builds a seven-column grid with 1-pixel spacing. The left padding is half of the pixels left
     * over when the display width is split into seven equal integer columns.
     */
    private GridView createWeekGrid() {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        GridView titleGrid = new GridView(this);
        titleGrid.setLayoutParams(layout);
        titleGrid.setNumColumns(7);
        titleGrid.setGravity(Gravity.CENTER_VERTICAL);
        titleGrid.setVerticalSpacing(1);
        titleGrid.setHorizontalSpacing(1);
        Display display = getWindowManager().getDefaultDisplay();
        // Example: width 1080 gives 1080 / 7 = 154, 154 * 7 = 1078, 2 pixels left over, and left
        // padding 1.
        int padding = (display.getWidth() - display.getWidth() / 7 * 7) / 2;
        titleGrid.setPadding(padding, 0, 0, 0);
        return titleGrid;
    }

    /**
     * stopRefreshTimer always nulls refreshTimer, so a new Timer is created on each call. The
     * first tick fires 60 s after the call and then every 60 s.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();

        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        //一分钟自动刷新
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own background thread, so nothing touches
                // views here; the work is handed to handler.
                DebugLog.logInfo(logTag, "enter timer run!!");
                // 自动刷新当天数据，在主线程判断
                handler.post(timerRefreshRunnable);
            }
        }, 1000 * 60, 1000 * 60);
    }

    /**
     * Skips the sync unless the shown track starts today. Otherwise it marks the sync as
     * timer-driven so the BY_TIMESTAMP result does not recentre the map on the last point.
     */
    Runnable timerRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isTodayTrack()) {
                return;
            }
            timerRefreshing = true;
            syncTodayGpsInfo();
        }
    };


    /**
     * Moves the anchor forward exactly 28 days, the same offset initCalendarGrids uses between
     * grids, so paging goes by four whole weeks rather than by calendar months.
     */
    private void nextMonth() {
        baseCalendar.add(Calendar.DAY_OF_MONTH, 28);
    }

    /**
     * Persists only a non-empty uid. initData falls back to this value, and
     * clearLastCalledUidIfMatch erases it when that attention is dissolved.
     */
    private void saveLastCalledUid() {
        if (!TextUtils.isEmpty(calledUid)) {
            AppPrefs.setString(this, AppPrefs.userPrefsName, "map_attention_last_called_uid", calledUid);
        }
    }

    private void previousMonth() {
        baseCalendar.add(Calendar.DAY_OF_MONTH, -28);
    }

    /**
     * Wraps createWeekGrid, resets spacing to 0 and sets the id that createCalendarView uses to
     * place the flipper below the weekday row.
     */
    private void initTitleGrid() {
        titleGrid = createWeekGrid();

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleGrid.setLayoutParams(layout);
        titleGrid.setVerticalSpacing(0);
        titleGrid.setHorizontalSpacing(0);
        TitleGridAdapter titleGridAdapter = new TitleGridAdapter(this);
        titleGrid.setAdapter(titleGridAdapter);
        titleGrid.setId(R.id.map_atten_calender_title);
        titleGrid.setSelector(R.drawable.calender_item_selector);
        titleGrid.setClickable(false);

    }

    /**
     * A client already started is asked for one more fix; otherwise it is started. The listener
     * from initLocationClient stops the client after each callback, so each call handles at most
     * one fix.
     */
    private void startLocation() {
        DebugLog.logInfo(logTag, "do startBaiDuMapLocation");

        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    private void stopLocation() {
        DebugLog.logInfo(logTag, "do stopBaiDuMapLocation");
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Also clears timerRefreshing, so a timer-driven sync that finishes after onPause recentres
     * the map like a normal sync.
     */
    private void stopRefreshTimer() {
        timerRefreshing = false;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * With a stored timestamp for today, only points after its valid end time are requested.
     * Without one, the whole last day is requested. Results arrive as the BY_TIMESTAMP or BY_DAY
     * event.
     */
    private void syncTodayGpsInfo() {
        // 先检查时间戳是否有效，如果有效就更新时间戳之后的GPS信息
        Timber.i("syncTodayGpsInfo >>> ");
        String tDate = TimeUtils.formatNow("yyyy-MM-dd");
        if (MapAttentionHelper.hasTimestampForDay(calledUid, tDate)) {
            Timber.i("syncTodayGpsInfo >>> isValidTime is true");
            MapAttentionTimestampDef tmpTimestampDef = MapAttentionHelper.getTimestampForDay(calledUid, tDate);
            // A timestamp reported as present but not readable ends the call here, and the loading
            // indicator is not shown.
            if (tmpTimestampDef == null) {
                return;
            }

            MapAttentionHelper.syncLatestGpsByTimestamp(calledUid, tmpTimestampDef.getTodayValidEndTime());

        } else {
            // 无效的话就从结束时间获得一天的GPS信息
            MapAttentionHelper.syncLastDayGpsInfo(calledUid);
        }

        // The header spinner is switched off by onEventMainThread when any of the three sync
        // events arrives, whatever its code.
        showHeaderLoading(true);
    }


    /**
     * Converts degrees to radians
     */
    private double toRadians(double degrees) {
        // Example: 180 degrees gives π and 90 gives π/2.
        return degrees * Math.PI / 180;

    }

    /**
     * 求两点之间的夹角
     * @param myLatLng 　　我的点
     * @param targetLatLng　目标点
     */
    private float calculateBearing(LatLng myLatLng, LatLng targetLatLng) {
        // Latitude and longitude differences are treated as plane y and x. Examples: due east
        // (dLat 0, dLon > 0) gives atan(0) = 0, no quadrant fix, minus 90, so -90. Due west gives
        // 0 + 180 - 90 = 90. North-east with equal deltas gives atan(1) = 45, minus 90, so -45.
        float rotate = 0.0f;
        double radian;
        DebugLog.logInfo("angel", "my lat = " + myLatLng.latitude + "lon = " + myLatLng.longitude + "target lat =" + targetLatLng.latitude + " lon = " + targetLatLng.longitude);

        // Equal longitudes would divide by zero inside atan. Straight north, or the identical
        // point, returns 0, and straight south returns 180.
        if (targetLatLng.longitude - myLatLng.longitude == 0) {
            if (targetLatLng.latitude - myLatLng.latitude >= 0) {
                return 0.0f;
            } else {
                return 180.0f;
            }
        }


        // 求出弧度
        radian = Math.atan((targetLatLng.latitude - myLatLng.latitude) / (targetLatLng.longitude - myLatLng.longitude));


        DebugLog.logInfo("angel", "radian = " + radian);

        // 换算成角度
        rotate = (float) (radian / Math.PI * 180);

        // atan only covers -90 to 90, so targets west of the start are moved into the other
        // half-plane. Example: south-west with equal deltas gives 45 - 180 - 90 = -225.
        if (targetLatLng.latitude - myLatLng.latitude >= 0 && targetLatLng.longitude - myLatLng.longitude < 0) {
            rotate += 180;
        } else if (targetLatLng.latitude - myLatLng.latitude < 0 && targetLatLng.longitude - myLatLng.longitude < 0) {
            rotate -= 180.0f;
        }
        // 换算为以正北为0、逆时针方向的角度，与上面正北/正南的返回值一致
        rotate -= 90.0f;

        DebugLog.logInfo("angel", "roate = " + rotate);
        return rotate;
    }

    /**
     * 从p1到p2
     */
    private float screenDistance(MapAttentionGpsInfoDef p1, MapAttentionGpsInfoDef p2) {

        // Returns 0 when either point is missing or the map has no projection yet;
        // getTurningPoints then treats that point as not far enough to count.
        if (p1 == null || p2 == null || baiduMap.getProjection() == null) {
            return 0f;
        }

        float distance = 0.0f;

        Point p1Point = baiduMap.getProjection().toScreenLocation(new LatLng(p1.getLatitudeInDouble(), p1.getLongitudeInDouble()));
        Point p2Point = baiduMap.getProjection().toScreenLocation(new LatLng(p2.getLatitudeInDouble(), p2.getLongitudeInDouble()));

        if (p1Point == null || p2Point == null) {
            return distance;
        }

        // Plain pixel Euclidean distance; for example, screen points (0,0) and (30,40) are 50
        // pixels apart.
        distance = (float) Math.sqrt(((p1Point.x - p2Point.x) * (p1Point.x - p2Point.x) + (p1Point.y - p2Point.y) * (p1Point.y - p2Point.y)));

        return distance;
    }


    /**
     * 回退基准日期，作为日历的起始日期
     */
    private void rewindCalendar() {

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the anchor moves back 21 to 27
        // days; on a Wednesday (4) it moves back 24 days. Each call subtracts again, and initView
        // calls it once.
        int iday = todayCalendar.get(Calendar.DAY_OF_WEEK);
        DebugLog.logInfo("calend", "iday = " + iday);
        baseCalendar.add(Calendar.DATE, -(iday + 20));
    }

    /**
     * 获得输入时间的毫秒数
     *
     * @param year  年份
     * @param month 月份
     * @param day   日
     * @param hour  小时
     * @param min   分钟
     * @return 选择日期的毫秒数
     */
    private long toTimeMillis(int year, int month, int day, int hour, int min) {

        // Builds a yyyyMMddHHmm string with two-digit fields and parses it in the default time
        // zone. Month 3, day 5, hour 7, minute 0 append 03050700 after the year. If parsing fails,
        // the current time is returned instead of an error.
        DebugLog.logInfo(logTag, "year = " + year + ", month = " + month + ", day = " + day + ", hour = " + hour + ", min = " + min);
        String timeMillis = String.valueOf(year) + padTwoDigits(month) + padTwoDigits(day) + padTwoDigits(hour) + padTwoDigits(min);
        DebugLog.logInfo(logTag, "select time = " + timeMillis);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        long timestamp = System.currentTimeMillis();
        try {
            Date date = dateFormat.parse(timeMillis);
            timestamp = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     * 获取指定GPS定位类型的信息列表
     */
    private List<MapAttentionGpsInfoDef> filterByLocType(List<MapAttentionGpsInfoDef> gpsList, MapAttentionOfflineGpsInfoDef.ClientLocationType type) {
        // Always returns a new list, never null. GPS keeps points whose type equals the GPS
        // ordinal. WIFI and CACHE both keep every non-GPS point, so they return the same set. Any
        // other type yields an empty list.
        List<MapAttentionGpsInfoDef> targetList = new ArrayList<MapAttentionGpsInfoDef>();
        if (gpsList != null && gpsList.size() > 0) {
            for (MapAttentionGpsInfoDef def : gpsList) {
                if (MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS == type) {
                    if (type.ordinal() == def.getLocType()) {
                        targetList.add(def);
                    }
                } else if (MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI == type || MapAttentionOfflineGpsInfoDef.ClientLocationType.CACHE == type) {
                    if (MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS.ordinal() != def.getLocType()) {
                        targetList.add(def);
                    }
                }
            }
        }

        return targetList;
    }

    /**
     * 移动地图到指定位置
     */
    private void moveMapTo(double lat, double lon) {
        // Only recentres; the zoom level is left unchanged. Exceptions while building the update
        // are caught and logged.
        MapStatusUpdate mapStatusUpdate;

        try {
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon));
            if (baiduMap != null) {
                baiduMap.setMapStatus(mapStatusUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择一个天的足迹
     */
    private void selectByDay(long newBeginTime, long newEndTime) {
        // Replaces the day list and clears both the sub-range and the map before redrawing. Local
        // points are drawn at once. The server is asked only for today, or for a past day without
        // a finished timestamp, and those results return as events.
        DebugLog.logInfo(logTag, "--- enter selectMapAttentionDateByDay");
        DebugLog.logInfo(logTag, "selectMapAttentionDateByDay beginTime = " + TimeUtils.formatDateTime(newBeginTime) + ", endTime = " + TimeUtils.formatDateTime(newEndTime));

        beginTime = newBeginTime;
        endTime = newEndTime;

        if (selectedGpsInfoList != null) {
            selectedGpsInfoList.clear();
        }

        if (baiduMap != null) {
            baiduMap.clear();
        }

        gpsInfoList = MapAttentionHelper.getGpsInfoListByTimeRange(calledUid, beginTime, endTime);

        if (TimeUtils.isToday(newBeginTime)) {
            DebugLog.logInfo(logTag, "selectMapAttentionDateByDay is today");

            // 拉取当天数据
            MapAttentionTimestampDef timestampDef = MapAttentionHelper.getTimestampForDay(calledUid, TimeUtils.formatNow("yyyy-MM-dd"));
            // Without a stored timestamp for today nothing is requested and no spinner is shown;
            // only the local points are drawn.
            if (timestampDef != null) {
                MapAttentionHelper.syncLatestGpsByTimestamp(calledUid, timestampDef.getTodayValidEndTime());
                showHeaderLoading(true);
            }

        } else {
            DebugLog.logInfo(logTag, "selectMapAttentionDateByDay is other day");

            //  选择其他日
            if (checkLocalMapTimestampValidByDay(newBeginTime)) {
                DebugLog.logInfo(logTag, "checkLocalMapTimestampValidByDay = true");
                if (gpsInfoList == null || gpsInfoList.size() <= 0) {
                    ToastUtils.showText(this, "你所选择的时间段内没有位置信息");
                }

            } else {
                DebugLog.logInfo(logTag, "checkLocalMapTimestampValidByDay = false");
                MapAttentionHelper.syncGpsByTimeInterval(calledUid, newBeginTime, newEndTime);
                showHeaderLoading(true);

            }

        }

        // 切换天数需要画线
        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            // redrawTrack(true) also adds turning point markers. updateTimeDisplay then rewrites
            // the date and hour labels from the first and last points of the new list.
            redrawTrack(true);
            moveToLastPoint();
            updateTimeDisplay();
        }


    }

    /**
     * Same as launchWithPermission with an empty entry action and app id.
     */
    public static void launch(Activity fromActivity, String calledUid) {
        launchWithPermission(fromActivity, calledUid, "", "");
    }


    /**
     * The Intent is built and started only inside the callback passed to checkLocationPermission.
     * The entry action and app id extras are read back in initData for EntryTracker.
     */
    public static void launchWithPermission(final Activity fromActivity, final String calledUid, final String action, final String pApp) {
        ActivityLauncher.checkLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(fromActivity, MapAttentionActivity.class);
                intent.putExtra(extraCalledUid, calledUid);
                intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", action);
                intent.putExtra("yuanjiao.intent.action.APP_ID", pApp);
                fromActivity.startActivity(intent);
            }
        });
    }


    /**
     * extraObj is cast to ContentValues mapping user ids to called uids. The stored last called
     * uid is cleared when an entry's key equals disbindUid and its value equals the stored uid. A
     * wrong type or a non-string value throws, and the exception is caught and logged.
     */
    public static void clearLastCalledUidIfMatch(Context context, String disbindUid, Object extraObj) {
        if (extraObj == null) return;

        try {
            ContentValues cv = (ContentValues) extraObj;

            if (cv == null) {
                return;
            }

            String disbindCalledUid;
            String entryUid = "";

            String lastCalledUid = AppPrefs.getString(context, AppPrefs.userPrefsName, "map_attention_last_called_uid", "");

            Set<Map.Entry<String, Object>> cvSet = cv.valueSet();
            for (Map.Entry<String, Object> entry: cvSet) {
                entryUid = entry.getKey();
                disbindCalledUid = (String) entry.getValue();

                if (TextUtils.equals(disbindUid, entryUid) && TextUtils.equals(lastCalledUid, disbindCalledUid)) {
                    AppPrefs.setString(context, AppPrefs.userPrefsName, "map_attention_last_called_uid", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Places the arrow icon at latLng with zIndex 13, turned toward the last point of gpsInfoList
     * when one exists. A null latLng only logs. The previous marker is removed first so only one
     * arrow stays.
     */
    private void drawMyLocationMarker(LatLng latLng) {

        if (latLng != null) {
            OverlayOptions overlayOptions;
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_dir);
            // 如果有gps定位信息，图标朝向轨迹终点
            if (gpsInfoList != null && gpsInfoList.size() > 0) {
                float rotate = calculateBearing(latLng, new LatLng(gpsInfoList.get(gpsInfoList.size() - 1)
                        .getLatitudeInDouble(), gpsInfoList.get(gpsInfoList.size() - 1).getLongitudeInDouble()));
                DebugLog.logInfo(logTag, "rotate = " + rotate);
                // 定位图标
                overlayOptions = new MarkerOptions()
                                        .anchor(0.5f, 0.5f)
                                        .position(latLng)
                                        .icon(bitmapDescriptor)
                                        .perspective(false)
                                        .zIndex(13)
                                        .rotate(rotate);
            } else {
                DebugLog.logInfo(logTag, "no points !");
                // 定位图标
                overlayOptions = new MarkerOptions()
                                        .anchor(0.5f, 0.5f)
                                        .position(latLng)
                                        .icon(bitmapDescriptor)
                                        .perspective(false)
                                        .zIndex(13);

            }
            if(locationMarker != null) {
                locationMarker.remove();
            }
            locationMarker = (Marker) baiduMap.addOverlay(overlayOptions);
            bitmapDescriptor.recycle();
        } else {
            DebugLog.logInfo(logTag, "my LatLng = null !");
        }

    }


    /**
     * Marks the first and last points of the selected sub-range with the small point icon at
     * zIndex 10, and draws nothing for two or fewer points. Each Bundle carries loctype, time and
     * radius, which setPopupData reads back when the marker is tapped.
     */
    private void addEndpointMarkers(List<MapAttentionGpsInfoDef> gpsList) {
        if (gpsList != null) {
            if (gpsList.size() > 2) {
                OverlayOptions overlayOptions = null;
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_point);
                double lat = gpsList.get(0).getLatitudeInDouble();
                double lon = gpsList.get(0).getLongitudeInDouble();
                LatLng latLng = new LatLng(lat, lon);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", gpsList.get(0).getLocType());
                bundle.putLong("time", gpsList.get(0).getGpsTime());
                bundle.putInt("radius", gpsList.get(0).getRadius());

                overlayOptions = new MarkerOptions()
                                        .position(latLng)
                                        .icon(bitmapDescriptor)
                                        .zIndex(10)
                                        .draggable(false)
                                        .anchor(0.5f, 0.5f)
                                        .extraInfo(bundle);

                baiduMap.addOverlay(overlayOptions);
                lat = gpsList.get(gpsList.size() - 1).getLatitudeInDouble();
                lon = gpsList.get(gpsList.size() - 1).getLongitudeInDouble();
                latLng = new LatLng(lat, lon);
                bundle = new Bundle();

                bundle.putInt("loctype", gpsList.get(gpsList.size() - 1).getLocType());
                bundle.putLong("time", gpsList.get(gpsList.size() - 1).getGpsTime());
                bundle.putInt("radius", gpsList.get(gpsList.size() - 1).getRadius());

                overlayOptions = new MarkerOptions()
                                        .position(latLng)
                                        .icon(bitmapDescriptor)
                                        .zIndex(10)
                                        .draggable(false)
                                        .anchor(0.5f, 0.5f)
                                        .extraInfo(bundle);

                baiduMap.addOverlay(overlayOptions);
            }


        }
    }


    /**
     * Draws nothing unless the list has 2 to 9999 points. With isHitoryDay true, one line in the
     * given color is drawn at zIndex 5. With false, the color argument is not used: points are
     * split by time of day into two fixed-color lines plus a bridging segment.
     */
    private void drawPolyline(List<MapAttentionGpsInfoDef> gpsList, int color, boolean isHitoryDay) {
        DebugLog.logInfo(logTag, "enter addPolyLine");

        if (gpsList != null && gpsList.size() >= 2 && gpsList.size() < 10000) {
            DebugLog.logInfo(logTag, "do addPolyLine");
            DebugLog.logInfo(logTag, "draw line point size = " + gpsList.size());

            OverlayOptions polyLineOptions;
            // 选中的日期
            List<LatLng> points = new ArrayList<>();

            List<LatLng> morningPoints = new ArrayList<>();

            List<LatLng> afternoonPoints = new ArrayList<>();

            // Every point goes into points; the morning/afternoon split is done only in split
            // mode.
            for (MapAttentionGpsInfoDef def : gpsList) {
                LatLng latLng = new LatLng(def.getLatitudeInDouble(), def.getLongitudeInDouble());
                points.add(latLng);

                if (!isHitoryDay) {
                    // 判断上午，下午
                    if (isBeforeNoon(def.getGpsTime())) {
                        morningPoints.add(latLng);
                    } else {
                        afternoonPoints.add(latLng);
                    }
                }


            }


            if (isHitoryDay) {
                polyLineOptions = new PolylineOptions()
                                        .width(polylineWidth)
                                        .color(color)
                                        .points(points)
                                        .zIndex(5);

                baiduMap.addOverlay(polyLineOptions);

            } else {
                // 画上午
                if (morningPoints.size() >= 2 && morningPoints.size() < 10000) {
                    polyLineOptions = new PolylineOptions()
                                            .width(polylineWidth)
                                            .color(Color.parseColor("#99cc33"))
                                            .points(morningPoints)
                                            .zIndex(1);
                    baiduMap.addOverlay(polyLineOptions);
                }

                // 画下午
                if (afternoonPoints.size() >= 2 && afternoonPoints.size() < 10000) {
                    polyLineOptions = new PolylineOptions()
                                            .width(polylineWidth)
                                            .color(Color.parseColor("#71f58d"))
                                            .points(afternoonPoints)
                                            .zIndex(2);
                    baiduMap.addOverlay(polyLineOptions);
                }

                // 上午和下午都有点时，连接上午和下午的交界点
                if (morningPoints.size() > 0 && afternoonPoints.size() > 0) {
                    List<LatLng> newLatLngs = new ArrayList<>();
                    newLatLngs.add(morningPoints.get(morningPoints.size() - 1));
                    newLatLngs.add(afternoonPoints.get(0));

                    polyLineOptions = new PolylineOptions()
                                            .width(polylineWidth)
                                            .color(Color.parseColor("#99cc33"))
                                            .points(newLatLngs)
                                            .zIndex(1);
                    baiduMap.addOverlay(polyLineOptions);
                }
            }



        }

    }

    /**
     * Clears every overlay, trims gpsInfoList in place with removeNearbyPoints, then draws the
     * subset chosen by drawMode: a split polyline, start and end markers, and turning markers only
     * when isHitoryday is true and a projection exists. The arrow is redrawn last, with or without
     * points, because clear() removed it.
     */
    private void redrawTrack(boolean isHitoryday) {
        if (baiduMap != null) {
            baiduMap.clear();
        }

        // 画足迹
        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            DebugLog.logInfo(logTag, "before remove list size : " + gpsInfoList.size());
            removeNearbyPoints(gpsInfoList);
            DebugLog.logInfo(logTag, "after remove list size : " + gpsInfoList.size());
            // In GPS or WIFI mode an empty subset only recentres on the last unfiltered point and
            // shows a toast; no line or marker is drawn.
            if (FootprintUploadServer.LocSource.GPS == drawMode) {
                DebugLog.logInfo(logTag, "draw gps points!");
                List<MapAttentionGpsInfoDef> gpsList = filterByLocType(gpsInfoList, MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS);
                if (gpsList == null || gpsList.size() <= 0) {
                    moveToLastPoint();
                    ToastUtils.showText(this, "暂无GPS定位的点");
                } else {
                    // 画路线图
                    drawPolyline(gpsList, Color.parseColor("#66cc33"), false);
                    // 添加开始和结束标记
                    this.addStartAndEndMarkers(gpsList);
                    // 添加转折点标记
                    if (baiduMap.getProjection() != null && isHitoryday) {
                        List<MapAttentionGpsInfoDef> turningList = getTurningPoints(gpsList);
                        addTurningPointMarkers(turningList);
                    }

                }

            } else if (FootprintUploadServer.LocSource.WIFI == drawMode) {
                DebugLog.logInfo(logTag, "draw wifi points!");
                List<MapAttentionGpsInfoDef> wifiList = filterByLocType(gpsInfoList, MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI);
                if (wifiList == null || wifiList.size() <= 0) {
                    moveToLastPoint();
                    ToastUtils.showText(this, "暂无网络定位的点");
                } else {
                    // 画路线图
                    drawPolyline(wifiList, Color.parseColor("#66cc33"), false);
                    // 添加开始和结束标记
                    this.addStartAndEndMarkers(wifiList);
                    // 添加转折点标记
                    if (baiduMap.getProjection() != null && isHitoryday) {
                        List<MapAttentionGpsInfoDef> turningList = getTurningPoints(wifiList);
                        addTurningPointMarkers(turningList);
                    }
                }

            } else {
                DebugLog.logInfo(logTag, "draw all points!");
                // 画路线图
                drawPolyline(gpsInfoList, Color.parseColor("#66cc33"), false);
                // 添加开始和结束标记
                this.addStartAndEndMarkers(gpsInfoList);
                // 添加转折点标记
                if (baiduMap.getProjection() != null && isHitoryday) {
                    List<MapAttentionGpsInfoDef> turningList = getTurningPoints(gpsInfoList);
                    addTurningPointMarkers(turningList);
                }

            }
        }

        // 我的位置
        drawMyLocationMarker(myLatLng);
    }

    /**
     * 本地是否有当天的时间戳信息
     */
    private boolean checkLocalMapTimestampValidByDay(long timeMillis) {
        // True only when a timestamp record exists for the day, formatted as yyyy-MM-dd, and
        // reports itself finished. A missing record counts as not valid.
        DebugLog.logInfo(logTag, "--- enter checkLocalMapTimestampValidByDay");
        boolean isValid = false;

        // 本地是否存在该天的数据
        MapAttentionTimestampDef mapAttentionTimestampDef = MapAttentionHelper.getTimestampForDay(calledUid, TimeUtils.formatDate(timeMillis, "yyyy-MM-dd"));

        if (mapAttentionTimestampDef != null) {
            // 是否有过去一天的数据了
            isValid = mapAttentionTimestampDef.isFinished();
        }

        return isValid;
    }

    /**
     * Fills the time, accuracy and icon from the marker's Bundle, and stores gpsTime as a Long tag
     * that the geocode listener compares against. Returns true only when an address is already
     * stored for that time, so the caller can skip the geocode. A null bundle returns false
     * without touching the views.
     */
    private boolean setPopupData(Bundle bundle) {
        Timber.i("setPopupWindowData >>> bundle = %s", bundle);
        if (bundle != null) {
            // 这里设置资料信息
            int type = bundle.getInt("loctype");
            long gpsTime = bundle.getLong("time");
            int radius = bundle.getInt("radius");
            // 这里设置时间信息
            pointTimeText.setText(TimeUtils.formatDate(gpsTime, "HH:mm"));
            pointTimeText.setTag(gpsTime);
            // 这里设置精确范围
            pointRadiusText.setText("精确到" + radius + "米");
            MapAttentionOfflineGpsInfoDef.ClientLocationType clientLocationType = MapAttentionOfflineGpsInfoDef.ClientLocationType.getType(type);
            // Only the GPS type shows the GPS icon; every other type shows the WIFI icon.
            switch (clientLocationType) {
                case GPS:
                    gpsIcon.setVisibility(View.VISIBLE);
                    wifiIcon.setVisibility(View.GONE);
                    break;
                default:
                    gpsIcon.setVisibility(View.GONE);
                    wifiIcon.setVisibility(View.VISIBLE);
                    break;
            }
            return hasDbGpsAddress(gpsTime);
        }

        return false;
    }

    /**
     * A range of exactly 00:00 to 23:59 drops the sub-range and redraws the whole day with turning
     * points. A narrower range draws the whole day without turning points, then the queried
     * sub-range on top.
     */
    private void selectByTimeInterval(long startTime, long endTime) {
        DebugLog.logInfo(logTag, "--- enter selectMapAttentionDateByTimeInterval");
        DebugLog.logInfo(logTag, "selectMapAttentionDateByTimeInterval beginTime = " + TimeUtils.formatDateTime(startTime) + ", endTime = " + TimeUtils.formatDateTime(endTime));
        beginTime = startTime;
        this.endTime = endTime;
        // 清屏
        if (baiduMap != null) {
            baiduMap.clear();
        }

        String startTimeStr = TimeUtils.formatDate(startTime, "HH:mm");
        String endTimeStr = TimeUtils.formatDate(endTime, "HH:mm");

        // Example: wheel hours 0 and 23 give 00:00 and 23:59 and take this branch; hours 8 and 17
        // give 08:00 and 17:59 and take the other.
        if (TextUtils.equals(startTimeStr, "00:00") && TextUtils.equals(endTimeStr, "23:59")) {
            // 回到原来的当天足迹
            if (selectedGpsInfoList != null) {
                selectedGpsInfoList.clear();
            }
            if (gpsInfoList != null && gpsInfoList.size() > 0) {
                redrawTrack(true);
            }

        } else {
            // 显示时间段的点。用另一种颜色画
            // 先画整天的足迹
            if (gpsInfoList != null && gpsInfoList.size() > 0) {
                redrawTrack(false);
            }
            // 剩下的是选中的
            selectedGpsInfoList = MapAttentionHelper.getGpsInfoListByTimeRange(calledUid, beginTime, endTime);
            if (selectedGpsInfoList == null || selectedGpsInfoList.size() <= 0) {
                ToastUtils.showText(this, "你所选择的时间段内没有位置信息");
            } else {
                DebugLog.logInfo(logTag, "mMapAttentionSecectDateGpsList size = " + selectedGpsInfoList.size());
                drawSelectedTrack();
            }
        }

    }

    /**
     * loadDrawSettings sets drawMode and pointRadius before initData reads points, and initView
     * draws only after the map exists. EventBus is registered before initData starts a sync, so
     * its result events reach onEventMainThread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_attention);

        EventBus.getDefault().register(this);

        handler = new Handler();

        DebugLog.logInfo(logTag, "do onCreate!");

        this.loadDrawSettings();
        this.initData();
        this.initView();
    }

    /**
     * Draws the sub-range, trimmed in place, as one single-color line (#ff33ff) above the day
     * track. It adds small start and end markers and, when a projection exists, turning markers.
     * Does nothing for a null or empty sub-range.
     */
    private void drawSelectedTrack() {
        if (selectedGpsInfoList != null && selectedGpsInfoList.size() > 0) {
            DebugLog.logInfo(logTag, "SelectTime list size : " + selectedGpsInfoList.size());
            removeNearbyPoints(selectedGpsInfoList);

            if (FootprintUploadServer.LocSource.GPS == drawMode) {
                List<MapAttentionGpsInfoDef> gpsList = filterByLocType(selectedGpsInfoList, MapAttentionOfflineGpsInfoDef.ClientLocationType.GPS);
                if (gpsList == null || gpsList.size() <= 0) {
                    ToastUtils.showText(this, "你所选择的时间段暂无GPS定位的点");
                } else {
                    drawPolyline(gpsList, Color.parseColor("#ff33ff"), true);
                    // 添加开始和结束标记
                    this.addEndpointMarkers(gpsList);
                    if (baiduMap.getProjection() != null) {
                        // 添加转折点标记
                        List<MapAttentionGpsInfoDef> turningList = getTurningPoints(gpsList);
                        addTurningPointMarkers(turningList);
                    }

                }

            } else if (FootprintUploadServer.LocSource.WIFI == drawMode) {
                List<MapAttentionGpsInfoDef> wifiList = filterByLocType(selectedGpsInfoList, MapAttentionOfflineGpsInfoDef.ClientLocationType.WIFI);
                if (wifiList == null || wifiList.size() <= 0) {
                    ToastUtils.showText(this, "你所选择的时间段暂无网络定位的点");
                } else {
                    drawPolyline(wifiList, Color.parseColor("#ff33ff"), true);
                    // 添加开始和结束标记
                    this.addEndpointMarkers(wifiList);
                    // 添加转折点标记
                    if (baiduMap.getProjection() != null) {
                        List<MapAttentionGpsInfoDef> turningPoints = getTurningPoints(wifiList);
                        addTurningPointMarkers(turningPoints);
                    }
                }
            } else {
                drawPolyline(selectedGpsInfoList, Color.parseColor("#ff33ff"), true);
                // 添加开始和结束标记
                this.addEndpointMarkers(selectedGpsInfoList);
                // 添加转折点标记
                if (baiduMap.getProjection() != null) {
                    List<MapAttentionGpsInfoDef> turningPoints = getTurningPoints(selectedGpsInfoList);
                    addTurningPointMarkers(turningPoints);
                }
            }
        }
    }


    /**
     * 用于关注人打开共享足迹圈时,好友快捷列表显示
     */
    private void saveShortcutHistory() {

        // Records one more visit for this uid in the MAP_ATTEN shortcut history, starting at 1,
        // with the stored avatar thumbnail and display name. An unknown user gets an empty
        // UserInfoDef so the save still goes ahead.
        if (TextUtils.isEmpty(calledUid)) {
            return;
        }
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(calledUid, ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());

        int hotTimes = 1;
        if (shortcutHistoryDef != null) {
            hotTimes = shortcutHistoryDef.getHotTimes() + 1;
        }

        UserInfoDef userInfoDef = ContactSync.getDbUserInfo(calledUid);

        String userIcon;
        String userName;
        if (userInfoDef == null) {
            userInfoDef = new UserInfoDef();
        }
        userIcon = userInfoDef.getAvatarThumbnailUrl();
        userName = MapAttentionHelper.getUserDisplayName(calledUid);

        String where = calledUid;
        shortcutHistoryDef = ShortcutHistoryDef.newMapAttenDef(calledUid, userIcon, userName, hotTimes);

        ShortcutHistoryDef.saveSafelyByWhere(shortcutHistoryDef, where, ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal());

    }


    /**
     * Also shows the user list button again and resets the day button to its closed color.
     */
    private void hideDatePicker() {
        userListButton.setVisibility(View.VISIBLE);
        dateSelectLayout.setVisibility(View.GONE);
        dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
    }

    /**
     * Closes whichever panel is open, with the date panel checked first. Called before opening
     * settings, on map taps and before a manual refresh.
     */
    private void hideSelectorPanels() {
        if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
            hideDatePicker();
        } else if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
            hideHourPanel();
        }
    }

    private void hideHourPanel() {
        hourSelectLayout.setVisibility(View.GONE);
        timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
    }

    /**
     * The first call builds the weekday header, the flipper below it and a one-pixel bottom line
     * inside calendarView. Later calls only rebuild the month grids. calendarView comes from the
     * layout, so initTimeSelectorViews must run first.
     */
    private View createCalendarView() {
        if (calendarFlipper != null) {
            initCalendarGrids();
            return calendarView;
        }
        calendarFlipper = new ViewFlipper(this);
        calendarFlipper.setId(R.id.map_atten_calender);
        calendarView.setGravity(Gravity.CENTER_HORIZONTAL);
        // getBaseCalendar returns the same field, so this assignment leaves baseCalendar as
        // rewindCalendar set it.
        baseCalendar = this.getBaseCalendar();
        initTitleGrid();


        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        calendarView.addView(titleGrid, titleLayout);

        // 上面一周7天
        // 根据当前时间获得其所在月份的日历。
        initCalendarGrids();

        //将构造好的日历添加在星期标题下面。
        RelativeLayout.LayoutParams calendarLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        calendarLayout.addRule(RelativeLayout.BELOW, R.id.map_atten_calender_title);
        calendarView.addView(calendarFlipper, calendarLayout);

        //为了控制其边框，在RelativeLayout型的calendar里添加一个高为1的框
        LinearLayout bottomLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams bottomLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        bottomLayoutParam.addRule(RelativeLayout.BELOW, R.id.map_atten_calender);
        calendarView.addView(bottomLayout, bottomLayoutParam);
        return calendarView;

    }

    /**
     * Rebuilds three grids from baseCalendar: 28 days back, at the anchor and 28 days ahead, each
     * highlighting the day parsed from dateText (today if it does not parse). Only the current
     * grid reacts to taps. They are added as current, next, previous, so showNext reaches next and
     * showPrevious wraps to previous.
     */
    private void initCalendarGrids() {

        Calendar selctedDay = Calendar.getInstance();
        Calendar previousCalendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        Calendar nextCalendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateText.getText().toString());
            DebugLog.logInfo("stime", dateText.getText().toString());
            selctedDay.setTime(date);
            DebugLog.logInfo("stime", date.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        previousCalendar.setTime(baseCalendar.getTime());
        currentCalendar.setTime(baseCalendar.getTime());
        nextCalendar.setTime(baseCalendar.getTime());

        // 上个月的日期
        previousMonthGrid = new CalendarGridView(this);
        previousCalendar.add(Calendar.DATE, -28);
        previousMonthAdapter = new CalendarGridViewAdapter(this, previousCalendar);
        previousMonthAdapter.setSelectedDay(selctedDay);
        previousMonthGrid.setSelector(R.drawable.calender_item_selector);

        previousMonthGrid.setAdapter(previousMonthAdapter);
        previousMonthGrid.setId(R.id.map_atten_calender);


        currentMonthGrid = new CalendarGridView(this);

        currentMonthAdapter = new CalendarGridViewAdapter(this, currentCalendar);
        currentMonthAdapter.setSelectedDay(selctedDay);
        currentMonthGrid.setSelector(R.drawable.calender_item_selector);

        currentMonthGrid.setAdapter(currentMonthAdapter);
        currentMonthGrid.setId(R.id.map_atten_calender);
        currentMonthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped day comes from the cell's view tag, not from position, so the
                // adapter's layout of days does not matter here.
                Date date = (Date) v.getTag();
                selectCalendar.setTime(date);

                selectYear = selectCalendar.get(Calendar.YEAR);
                selectMonth = selectCalendar.get(Calendar.MONTH) + 1;
                selectDay = selectCalendar.get(Calendar.DATE);
                startHour = 0;
                endHour = 23;

                DebugLog.logInfo("select time", "mSelectYear " + selectYear + "mSelectMonth" + selectMonth + "mSelectDay" + selectDay);

                hideDatePicker();

                // 选择该天的起始时间
                long newBeginTime = toTimeMillis(selectYear, selectMonth, selectDay, startHour, 0);
                // 选择该天的结束时间
                long newEndTime = toTimeMillis(selectYear, selectMonth, selectDay, endHour, 59);

                DebugLog.logInfo(logTag, "start Time = " + TimeUtils.formatDateTime(newBeginTime));
                DebugLog.logInfo(logTag, "end time = " + TimeUtils.formatDateTime(newEndTime));
                // A day starting after now only shows a toast, but the select fields and hours
                // have already been overwritten and the picker has been closed.
                if (newBeginTime > TimeUtils.now()) {
                    ToastUtils.showText(MapAttentionActivity.this, "暂无数据");
                } else {

                    String monthStr = "";
                    // selectMonth / 10 == 0 catches months 1 to 9 and pads them, so month 7 gives
                    // 07; day 5 gives 05 in the same way.
                    if (selectMonth / 10 == 0) {
                        monthStr = "0" + String.valueOf(selectMonth);
                    } else {
                        monthStr = String.valueOf(selectMonth);
                    }
                    String dayStr = String.valueOf(selectDay);
                    if (dayStr.length() == 1) {
                        dayStr = "0" + selectDay;
                    }
                    dateText.setText(selectYear + "-" + monthStr + "-" + dayStr);

                    selectByDay(newBeginTime, newEndTime);
                    // 时间状态设定
                    if (isTodayTrack()) {
                        updateTimeDisplay();
                    } else {
                        timeRangeText.setText(padTwoDigits(startHour) + ":00~" + padTwoDigits(endHour) + ":59");
                    }
                }
            }
        });

        nextMonthGrid = new CalendarGridView(this);
        nextCalendar.add(Calendar.DATE, 28);
        nextMonthAdapter = new CalendarGridViewAdapter(this, nextCalendar);
        nextMonthAdapter.setSelectedDay(selctedDay);
        nextMonthGrid.setSelector(R.drawable.calender_item_selector);

        nextMonthGrid.setAdapter(nextMonthAdapter);
        nextMonthGrid.setId(R.id.map_atten_calender);
        // 设置滑动画
        currentMonthGrid.setOnTouchListener(this);
        previousMonthGrid.setOnTouchListener(this);
        nextMonthGrid.setOnTouchListener(this);
        // Old grids are removed so the flipper always holds exactly these three children, with the
        // current grid first.
        if (0 != calendarFlipper.getChildCount()) {
            calendarFlipper.removeAllViews();
        }
        calendarFlipper.addView(currentMonthGrid);
        calendarFlipper.addView(nextMonthGrid);
        calendarFlipper.addView(previousMonthGrid);
    }

    /**
     * Example: 7 gives 07, 0 gives 00 and 12 stays 12.
     */
    private String padTwoDigits(int num) {
        return (num > 9) ? ("" + num) : ("0" + num);
    }

    private Calendar getBaseCalendar() {

        return baseCalendar;
    }


    /**
     * rollUpAnim hides whichever panel is still visible when it ends. The four calendar slides
     * share animationListener, which rebuilds the grids when a slide finishes. refreshAnim gets a
     * linear interpolator for an even spin speed.
     */
    private void loadAnimations() {
        calenderLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.calender_left_in);
        calenderLeftOutAnim = AnimationUtils.loadAnimation(this, R.anim.calender_left_out);
        calenderRightInAnim = AnimationUtils.loadAnimation(this, R.anim.calender_right_in);
        calenderRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.calender_right_out);
        rollUpAnim = AnimationUtils.loadAnimation(this, R.anim.roll_up);
        AnimationUtils.loadAnimation(this, R.anim.roll_down);
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.map_refrush_anim);
        refreshAnim.setInterpolator(new LinearInterpolator());
        rollUpAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hourSelectLayout.getVisibility() == View.VISIBLE) {
                    hourSelectLayout.setVisibility(View.GONE);
                }
                if (dateSelectLayout.getVisibility() == View.VISIBLE) {
                    dateSelectLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });

        calenderLeftInAnim.setAnimationListener(animationListener);
        calenderLeftOutAnim.setAnimationListener(animationListener);
        calenderRightInAnim.setAnimationListener(animationListener);
        calenderRightOutAnim.setAnimationListener(animationListener);
    }


    /**
     * Fires for both the in and the out animation of a slide. After each slide the grids are
     * rebuilt around the shifted baseCalendar, and the current grid returns to the front of the
     * flipper.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            initCalendarGrids();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    };

    /**
     * Requests high-accuracy fixes in the bd09ll coordinate type, which the map points use
     * directly. Every callback ends by stopping the client, whether or not the fix was accepted.
     */
    private void initLocationClient() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setProdName("YuanJiao");
        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                DebugLog.logInfo(logTag, "get onReceiveLocation");

                // 只处理定位成功的结果
                if (bdLocation != null
                        && (61 == bdLocation.getLocType() || 161 == bdLocation.getLocType() || 68 == bdLocation.getLocType())) {
                    // On an accepted fix the map recentres, myLatLng is stored for later redraws,
                    // the arrow is redrawn and the position is passed to PositionUpdater with the
                    // city data from the same fix.
                    moveMapTo(bdLocation.getLatitude(), bdLocation.getLongitude());
                    LatLng newLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    myLatLng = newLatLng;
                    drawMyLocationMarker(newLatLng);
                    PositionUpdater.updatePosition(getApplicationContext(),
                            getMyUid(), bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude());
                }
                stopLocation();
            }
        });

    }


    /**
     * The uid is chosen in order: the Intent extra (only while an attention is active, otherwise
     * the stored choice is wiped), then the stored last uid, then the attention with the newest
     * timestamp. A uid that is no longer a related contact is dropped before the last step. With a
     * uid, local points are loaded and a sync starts; without one, only a toast shows.
     */
    private void initData() {

        String action = getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
        String pApp = getIntent().getStringExtra("yuanjiao.intent.action.APP_ID");
        EntryTracker.logEntry("", getMyUid(), action, "", pApp);

        if (MapAttentionHelper.getMapAttentionCount(MapAttentionUserListDef.MapAttentionUserCountType.ATTENTIONING) <= 0) {
            AppPrefs.setString(this, AppPrefs.userPrefsName, "map_attention_last_called_uid", "");
            calledUid = "";
        } else {
            calledUid = getIntent().getStringExtra(extraCalledUid);
        }

        if (TextUtils.isEmpty(calledUid)) {
            // 读取上次被关注的人
            calledUid = AppPrefs.getString(this, AppPrefs.userPrefsName, "map_attention_last_called_uid", "");

        }

        // 上次被关注的人已经解除关注了，需要重置上次被关注的人
        if (!TextUtils.isEmpty(calledUid) && !ContactSync.isRelatedPerson(calledUid)) {
            AppPrefs.setString(this, AppPrefs.userPrefsName, "map_attention_last_called_uid", "");
            calledUid = "";
        }

        if (TextUtils.isEmpty(calledUid)) {
            // 读取上次被关注的人不存在，就读取足迹圈时间戳最新的联系人
            MapAttentionUserListDef def = MapAttentionHelper.getLatestAttention();
            if (def != null) {
                calledUid = def.getCalledUid();
            }

            // 保存为上次的被关注者
            saveLastCalledUid();
        }

        // 如果最近时间戳的关注人不存在,就提示没有人被关注
        if (TextUtils.isEmpty(calledUid)) {
            DebugLog.logInfo(logTag, "mCalledUid is null");
            ToastUtils.showText(this, "暂无正在关注的人");
        } else {
            DebugLog.logInfo(logTag, "initData : mCalledUid = " + calledUid);
            // On the onCreate path initView has not run yet, so baiduMap is still null here and
            // nothing is cleared.
            if (baiduMap != null) {
                baiduMap.clear();
            }
            // 清除本地数据
            if (gpsInfoList != null) {
                gpsInfoList.clear();
            }
            // 选择日期中的足迹
            if (selectedGpsInfoList != null) {
                selectedGpsInfoList.clear();
            }
            // 本地取回当天数据
            gpsInfoList = MapAttentionHelper.getLastDayGpsInfoList(calledUid);

            // 同步当天的更新的
            this.syncTodayGpsInfo();

        }

        // 把用户插入到关注历史列表
        saveShortcutHistory();

    }

    /**
     * The time selector must be bound before the gesture and animations, and the map, listeners
     * and location client before anything is drawn. It finally draws the local track and centres
     * on its last point, or starts a one-shot location fix when there are no points.
     */
    private void initView() {

        // 时间选择器
        selectTimeLayout = findViewById(R.id.map_atten_select_time_layout);

        // 日期和时间段
        dateText = (TextView) findViewById(R.id.map_att_date_tv);
        timeRangeText = (TextView) findViewById(R.id.map_att_timerange_tv);

        // 刷新button
        refreshButton = (ImageView) findViewById(R.id.map_atten_refrush_btn);

        // 定位地图中心点到当前地址
        locationButton = (PrintButton) findViewById(R.id.map_attention_location_btn);
        // 放大地图
        zoomInButton = (PrintButton) findViewById(R.id.map_attention_zoomin_btn);
        // 缩小地图
        zoomOutButton = (PrintButton) findViewById(R.id.map_attention_zoomout_btn);

        // gps点点击显示的infowindow view
        popupView = getLayoutInflater().inflate(R.layout.map_attention_popup, null);
        pointAddressText = (TextView) popupView.findViewById(R.id.map_attention_point_info_text);
        pointTimeText = (TextView) popupView.findViewById(R.id.map_attention_point_time_text);
        popupChatButton = (PrintView) popupView.findViewById(R.id.map_attention_popup_chat_btn);
        gpsIcon = (ImageView) popupView.findViewById(R.id.map_attention_popup_gps);
        wifiIcon = (ImageView) popupView.findViewById(R.id.map_attention_popup_wifi);
        pointRadiusText = (TextView) popupView.findViewById(R.id.map_attention_point_radius_text);

        // 选中关注人
        userListButton = (ImageView) findViewById(R.id.map_atten_user_list_btn);

        // 返回到轨迹最后一个点
        lastPointButton = (PrintButton) findViewById(R.id.map_attention_last_point_btn);

        // 加载时间选择控件
        initTimeSelectorViews();

        // 日历设置
        gestureDetector = new GestureDetector(this, new FlingGestureListener());
        rewindCalendar();
        loadAnimations();

        // 地图初始化
        mapView = (MapView) findViewById(R.id.map_attention_mapview);
        baiduMap = mapView.getMap();
        geoCoder = GeoCoder.newInstance();
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // The map starts at zoom 14 while zoomLevel starts at 13. The first finished status change
        // therefore sees a new level and redraws the track with turning points based on the
        // projection.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));

        // 事件注册
        this.bindMapListeners();

        // 地图定位初始化
        locationClient = new LocationClient(this);
        initLocationClient();

        // 隐藏缩放控件
        mapView.showZoomControls(false);

        showHeaderBackBtn(true);
        // 设置按钮
        setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelectorPanels();

                Intent intent = new Intent(MapAttentionActivity.this, MapAttentionSetting.class);
                intent.putExtra(MapAttentionSetting.DRAW_TYPE_KEY, drawMode.ordinal());
                intent.putExtra(MapAttentionSetting.DRAW_RADIUS_KEY, pointRadius);
                startActivityForResult(intent, requestCodeSetting);

            }
        });

        updateHeaderTitle();


        updateTimeDisplay();

        // 显示点点
        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            redrawTrack(true);
            this.moveToLastPoint();
        } else {
            // 若无位置信息，定位到当前所在地址
            this.startLocation();
        }

        // 进入选择用户列表
        userListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current uid so the list can show it. A chosen user comes back through
                // MapAttentionListActivity.resultCode in onActivityResult.
                Intent intent = new Intent(MapAttentionActivity.this, MapAttentionListActivity.class);
                intent.putExtra(MapAttentionListActivity.calledUidExtra, calledUid);
                startActivityForResult(intent, requestCodeSetting);
            }
        });

        updateSelectTimeVisibility();

    }

    /**
     * With points, the date and select fields come from the first point and the hours from the
     * first and last points, cut from yyyy-MM-dd HH:mm at fixed offsets. Today shows exact
     * minutes, e.g. 07:12~15:48; a past day shows whole hours, e.g. 07:00~15:59. Without points,
     * today's date and 00:00~23:59 are shown.
     */
    private void updateTimeDisplay() {
        DebugLog.logInfo(logTag, "enter initTimeDisplay");
        long startTime = 0;
        long endTime = 0;

        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            startTime = gpsInfoList.get(0).getGpsTime();
            endTime = gpsInfoList.get(gpsInfoList.size() - 1).getGpsTime();

            String startTimeStr = TimeUtils.formatDate(startTime, "yyyy-MM-dd HH:mm");

            selectYear = Integer.parseInt(startTimeStr.substring(0, 4));
            selectMonth = Integer.parseInt(startTimeStr.substring(5, 7));
            selectDay = Integer.parseInt(startTimeStr.substring(8, 10));

            dateText.setText(startTimeStr.substring(0, 10));

            String endTimeStr = TimeUtils.formatDate(endTime, "yyyy-MM-dd HH:mm");
            startHour = Integer.parseInt((String) startTimeStr.subSequence(11, 13));
            endHour = Integer.parseInt((String) endTimeStr.subSequence(11, 13));

            if (isTodayTrack()) {
                timeRangeText.setText(startTimeStr.substring(11) + "~" + endTimeStr.substring(11));
            } else {
                timeRangeText.setText(startTimeStr.subSequence(11, 13) + ":00~" + endTimeStr.subSequence(11, 13) + ":59");
            }
            initTimeWheels(true);
            DebugLog.logInfo("time", "=== start time = " + startHour + " " + startTime + "  end time = " + endHour + "  " + endTime);

        } else {
            // 显示当前的年月日
            Calendar calendar = Calendar.getInstance();

            initTimeWheels(false);

            String monthStr = "";
            if ((calendar.get(Calendar.MONTH) + 1) / 10 == 0) {
                monthStr = "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                monthStr = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            }
            String dayStr = String.valueOf(calendar.get(Calendar.DATE));
            if (dayStr.length() == 1) {
                dayStr = "0" + String.valueOf(calendar.get(Calendar.DATE));
            }
            dateText.setText(calendar.get(Calendar.YEAR) + "-" + monthStr + "-" + dayStr);

            timeRangeText.setText("00:00~23:59");

        }
    }

    /**
     * The time and day buttons each toggle their own panel and always close the other. The hour
     * panel's empty click listener makes it clickable, so taps on it are consumed by the panel
     * itself.
     */
    private void initTimeSelectorViews() {
        // 日历
        calendarView = (RelativeLayout) findViewById(R.id.map_atten_canender_view);
        // 日历下拉按钮
        timeButton = (FrameLayout) findViewById(R.id.map_atten_time_btn);
        dayButton = (FrameLayout) findViewById(R.id.map_atten_day_btn);
        // 要滑动的面板
        dateSelectLayout = (LinearLayout) findViewById(R.id.map_atten_date_selcet_layout);
        hourSelectLayout = (LinearLayout) findViewById(R.id.map_atten_hour_select_layout);
        okButton = (ImageView) findViewById(R.id.map_atten_ok_btn);
        cancelButton = (ImageView) findViewById(R.id.map_atten_cencel_btn);

        startHourWheel = (WheelView) findViewById(R.id.map_atten_starthour);
        endHourWheel = (WheelView) findViewById(R.id.map_atten_endhour);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourSelectLayout != null) {
                    if (hourSelectLayout.getVisibility() == View.GONE) {
                        // The wheels are reset from startHour and endHour each time the panel
                        // opens, so wheel moves that were never confirmed are discarded.
                        initTimeWheels(true);
                        hourSelectLayout.clearAnimation();
                        hourSelectLayout.setVisibility(View.VISIBLE);
                        timeButton.setBackgroundColor(getResources().getColor(R.color.select_date_bg));
                    } else if (hourSelectLayout.getVisibility() == View.VISIBLE) {
                        hideHourPanel();
                    }
                }

                if (dateSelectLayout != null) {
                    dateSelectLayout.setVisibility(View.GONE);
                    dayButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                }

            }
        });

        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateSelectLayout != null) {
                    if (dateSelectLayout.getVisibility() == View.GONE) {
                        dateSelectLayout.setVisibility(View.VISIBLE);
                        createCalendarView();
                        dayButton.setBackgroundColor(getResources().getColor(R.color.select_date_bg));
                    } else if (dateSelectLayout.getVisibility() == View.VISIBLE) {
                        hideDatePicker();
                    }

                }

                if (hourSelectLayout != null) {
                    hourSelectLayout.setVisibility(View.GONE);
                    timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start equal to end is allowed and covers that single hour (9 and 9 give
                // 09:00~09:59); only start after end is rejected.
                if (startHourWheel.getCurrentItem() > endHourWheel.getCurrentItem()) {
                    ToastUtils.showText(getApplicationContext(), "请正确选择起止时间");
                    return;
                } else {

                    startHour = startHourWheel.getCurrentItem();
                    endHour = endHourWheel.getCurrentItem();
                    timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
                    hourSelectLayout.setVisibility(View.GONE);

                    DebugLog.logInfo("select time", "start hour:" + startHour + " end hour :" + endHour);

                    // 选择该天的起始时间
                    long newBeginTime = toTimeMillis(selectYear, selectMonth, selectDay, startHour, 0);
                    // 选择该天的结束时间
                    long newEndTime = toTimeMillis(selectYear, selectMonth, selectDay, endHour, 59);

                    timeRangeText.setText(padTwoDigits(startHour) + ":00~" + padTwoDigits(endHour) + ":59");

                    DebugLog.logInfo(logTag, "start Time = " + TimeUtils.formatDateTime(newBeginTime));
                    DebugLog.logInfo(logTag, "end time = " + TimeUtils.formatDateTime(newEndTime));

                    // 选择时间段

                    selectByTimeInterval(newBeginTime, newEndTime);
                }
            }
        });

        // Closes the hour panel without changing the hours, the labels or the drawn track.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListButton.setVisibility(View.VISIBLE);
                hourSelectLayout.setVisibility(View.GONE);
                timeButton.setBackgroundColor(getResources().getColor(R.color.calender_up_bg));
            }
        });

        hourSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Decided by the first point only. A null or empty list counts as not today, which also makes
     * timer ticks skip their sync.
     */
    private boolean isTodayTrack() {
        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            if (TimeUtils.isToday(gpsInfoList.get(0).getGpsTime())) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when there are two or more points, the last is at most five minutes old, and it
     * lies more than 300 m from the one before. A last fix 2 minutes old and 450 m from the
     * previous one counts as moving; the same fix 6 minutes old does not.
     */
    private boolean isMoving() {
        if (gpsInfoList != null && gpsInfoList.size() > 1) {
            MapAttentionGpsInfoDef lastPoint = gpsInfoList.get(gpsInfoList.size() - 1);
            MapAttentionGpsInfoDef secondToLastPoint = gpsInfoList.get(gpsInfoList.size() - 2);

            long currentTime = TimeUtils.now();

            if (currentTime - lastPoint.getGpsTime() > 5 * 60 * 1000) {
                return false;
            }

            if (calculateDistance(lastPoint.getLatitudeInDouble(), lastPoint.getLongitudeInDouble(), secondToLastPoint.getLatitudeInDouble(), secondToLastPoint.getLongitudeInDouble()) > 300) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for an empty list, so the map keeps its current centre.
     */
    private void moveToLastPoint() {
        DebugLog.logInfo(logTag, "do moveMapToLastPoint");
        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            moveMapTo(gpsInfoList.get(gpsInfoList.size() - 1).getLatitudeInDouble(), gpsInfoList.get(gpsInfoList.size() - 1).getLongitudeInDouble());
        }
    }


    /**
     * Wires all map, button, marker and geocoder callbacks. It needs baiduMap, geoCoder and the
     * buttons already bound, which is why initView calls it after creating them.
     */
    private void bindMapListeners() {
        // 刷新
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelectorPanels();
                manualRefresh();
            }
        });


        // 地图加载完成
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                DebugLog.logInfo(logTag, "OnMapLoadedCallback---");
                // 地图开始默认zoom = 14
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.zoomTo(14f);
                baiduMap.setMapStatus(mMapStatusUpdate);
                // 计算转折点
                if (baiduMap.getProjection() != null) {
                    // Turning markers are added on top of what is already drawn. getTurningPoints
                    // returns null for an empty list, and addTurningPointMarkers ignores null.
                    List<MapAttentionGpsInfoDef> gpsList = getTurningPoints(gpsInfoList);
                    addTurningPointMarkers(gpsList);
                }
            }
        });

        // 用于缩放时，重新绘制marker icon
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                DebugLog.logInfo(logTag, "onMapStatusChange zoom = " + mapStatus.zoom);
            }


            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 获取地图缩放级别
                int newZoomLevel = (int) mapStatus.zoom;
                if (zoomLevel != newZoomLevel) {
                    DebugLog.logInfo(logTag, "do reload point with zoom level changed !!");
                    zoomLevel = newZoomLevel;
                    redrawTrack(true);
                    drawSelectedTrack();
                }


            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // 地图点击时，隐藏InfoWindow
                baiduMap.hideInfoWindow();

                hideSelectorPanels();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // 定位到我的位置
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showText(MapAttentionActivity.this, "正在定位到当前位置");
                startLocation();
            }
        });

        lastPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showText(MapAttentionActivity.this, "定位到轨迹终点位置");
                moveToLastPoint();
            }
        });

        // 放大一级
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact float comparison with the limit; below the maximum, one animated zoomIn
                // step is applied.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(MapAttentionActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(update);
                }
            }
        });
        // 缩小一级
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(MapAttentionActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(update);
                }
            }
        });

        // Taps on the location arrow are ignored. Any other marker opens the popup from its Bundle
        // and centres on it, and a reverse geocode starts only when no address is stored.
        // Returning true consumes the tap.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    if (locationMarker == null || (locationMarker != null && marker != locationMarker)) {
                        boolean isCachedAddress = setPopupData(marker.getExtraInfo());

                        // 显示内容
                        MapAttentionActivity.this.showPopupWindow(marker.getPosition());
                        // 如果没有缓存地址就去取
                        if (!isCachedAddress) {
                            // The reverse-geocode result is written back to storage keyed by the
                            // time taken from pointTimeText's tag when the request is made.
                            geoCodeGpsTime = (Long) pointTimeText.getTag();
                            geoCodeLatLng = marker.getPosition();
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(marker.getPosition()));
                        }
                    }
                }
                return true;
            }
        });

        geoCoder.setOnGetGeoCodeResultListener(new
          OnGetGeoCoderResultListener() {
              @Override
              public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

              }

              @Override
              public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                  DebugLog.logInfo(logTag, "get onGetReverseGeoCodeResult");
                  if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                      // 较早请求的点的结果不属于geoCodeGpsTime，丢弃
                      LatLng location = reverseGeoCodeResult.getLocation();
                      // Case: tap A, then B before A's answer arrives. geoCodeLatLng now holds B,
                      // so A's result differs by more than 1e-5 and returns here, and only B's
                      // address is shown and stored.
                      if (location == null || geoCodeLatLng == null || Math.abs(location.latitude - geoCodeLatLng.latitude) > 1e-5
                              || Math.abs(location.longitude - geoCodeLatLng.longitude) > 1e-5) {
                          return;
                      }
                      // Uses the time recorded when the geocode was requested.
                      long gpsTime = geoCodeGpsTime;
                      // 弹窗仍显示该点时才更新显示
                      if (Long.valueOf(gpsTime).equals(pointTimeText.getTag())) {
                          // The address is written to the store for gpsTime even when the popup
                          // has moved on, so a later tap on that point finds it cached.
                          pointAddressText.setText(reverseGeoCodeResult.getAddress());
                          MapAttentionActivity.this.showPopupWindow(reverseGeoCodeResult.getLocation());
                      }
                      // 更新地址到数据库
                      MapAttentionHelper.updateGpsAddress(calledUid, gpsTime, reverseGeoCodeResult.getAddress());



                  } else {
                      pointAddressText.setText("未能找到位置信息");
                  }
              }
          });

        // 聊天按钮点击事件
        popupChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat is refused when the followed user is the viewer; showPopupWindow also hides
                // the button in that case.
                if (TextUtils.equals(calledUid, getMyUid())) {
                    return;
                }
                // 点击chatButton响应
                O2OSessionActivity1.startO2OSessionActivityWithTag(MapAttentionActivity.this, calledUid,
                        PersonChatHistoryListDef.EnterType.ENTER_ATTENTION_MAP, "", "足迹圈", "");
            }
        });
    }

    /**
     * Also sets the popup address text in both cases, either to the stored address or to a loading
     * message until the geocode answers.
     */
    private boolean hasDbGpsAddress(long gpsTime) {
        Timber.i("hasDbGpsAdress >>> gpsTime = %s", gpsTime);
        boolean hasAddress = false;

        MapAttentionGpsInfoDef def = MapAttentionHelper.getGpsInfoByTime(calledUid, gpsTime);
        if (def == null || TextUtils.isEmpty(def.getAddress())) {
            pointAddressText.setText("正在加载位置信息");
        } else {
            pointAddressText.setText(def.getAddress());
            hasAddress = true;
        }

        return hasAddress;
    }

    /**
     * 是否为同样的位置
     */
    private boolean isSameLocation(MapAttentionGpsInfoDef p1, MapAttentionGpsInfoDef p2) {
        // Exact double equality, so points even slightly apart are both kept.
        return p1.getLatitudeInDouble() == p2.getLatitudeInDouble() && p1.getLongitudeInDouble() == p2.getLongitudeInDouble();
    }

    /**
     * Start marker at zIndex 11 and end marker at zIndex 15, so the end draws above the start when
     * they coincide, as in a one-point list. End icon: walking when today and isMoving, standing
     * when today but not moving, stopped for other days. isMoving reads gpsInfoList, not gpsList.
     */
    private void addStartAndEndMarkers(List<MapAttentionGpsInfoDef> gpsList) {
        DebugLog.logInfo(logTag, "enter addStartAndEndOverlay");
        if (gpsList != null && gpsList.size() > 0) {
            OverlayOptions overlayOptions;

            MapAttentionGpsInfoDef def = gpsList.get(0);
            if (def != null) {
                BitmapDescriptor startPoint = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
                // 起点
                double lat = gpsList.get(0).getLatitudeInDouble();
                double lon = gpsList.get(0).getLongitudeInDouble();
                DebugLog.logInfo(logTag, "start lat: " + lat + " start lng :" + lon);
                LatLng latLng = new LatLng(lat, lon);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", def.getLocType());
                bundle.putLong("time", def.getGpsTime());
                bundle.putInt("radius", def.getRadius());

                overlayOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(startPoint)
                        .zIndex(11)
                        .draggable(false)
                        .extraInfo(bundle);

                baiduMap.addOverlay(overlayOptions);
            }


            if (gpsList.size() >= 1) {

                def = gpsList.get(gpsList.size() - 1);
                if (def == null) {
                    return;
                }
                BitmapDescriptor endPoint;
                if (TimeUtils.isToday(def.getGpsTime())) {
                    if (isMoving()) {
                        endPoint = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_walk);
                    } else {
                        endPoint = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stand);
                    }
                } else {
                    endPoint = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
                }
                // 终点
                double lat = gpsList.get(gpsList.size() - 1).getLatitudeInDouble();
                double lon = gpsList.get(gpsList.size() - 1).getLongitudeInDouble();
                DebugLog.logInfo(logTag, "end lat: " + lat + " end lng :" + lon);
                LatLng latLng = new LatLng(lat, lon);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", def.getLocType());
                bundle.putLong("time", def.getGpsTime());
                bundle.putInt("radius", def.getRadius());
                overlayOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(endPoint)
                        .zIndex(15)
                        .draggable(false)
                        .extraInfo(bundle);
                baiduMap.addOverlay(overlayOptions);
            }

        }
    }

    /**
     * Every point gets the same small icon with its own loctype, time and radius Bundle, so each
     * turning marker opens its own popup.
     */
    private void addTurningPointMarkers(List<MapAttentionGpsInfoDef> gpsList) {
        DebugLog.logInfo(logTag, "do addTurningPointOverlay");
        if (gpsList != null && gpsList.size() > 0) {
            DebugLog.logInfo(logTag, "Turning Point size = " + gpsList.size());
            OverlayOptions overlayOptions;
            BitmapDescriptor turnPoint = BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_point);

            for (MapAttentionGpsInfoDef def : gpsList) {
                double lat = def.getLatitudeInDouble();
                double lon = def.getLongitudeInDouble();

                LatLng latLng = new LatLng(lat, lon);
                Bundle bundle = new Bundle();
                bundle.putInt("loctype", def.getLocType());
                bundle.putLong("time", def.getGpsTime());
                bundle.putInt("radius", def.getRadius());

                overlayOptions = new MarkerOptions()
                                        .position(latLng)
                                        .icon(turnPoint)
                                        .zIndex(10)
                                        .draggable(false)
                                        .anchor(0.5f, 0.5f)
                                        .extraInfo(bundle);

                baiduMap.addOverlay(overlayOptions);
            }
        }
    }

    /**
     * The hour is compared inclusively, so 12:00 to 12:59 counts as morning: 12:30 gives true and
     * 13:05 gives false.
     */
    private boolean isBeforeNoon(long timeMillis) {
        boolean beforeNoon = false;

        String hourStr = TimeUtils.formatDate(timeMillis, "HH:mm");

        String[] sts = hourStr.split(":");
        if (sts != null && sts.length > 0 && Integer.parseInt(sts[0]) <= 12) {
            beforeNoon = true;
        }

        return beforeNoon;
    }


    /**
     * 弹出PopupWindow
     */
    private void showPopupWindow(LatLng position) {
        // Hides any open window, then shows popupView at position with no vertical offset and
        // recentres there. A null position only hides the window.
        Timber.i("showPopupWindow >>>> latLng = %s", position);
        // 先隐藏原来的
        baiduMap.hideInfoWindow();

        if (position != null) {
            // 点击某点时，详细信息在上面显示
            infoWindow = new InfoWindow(popupView, position, 0);

            // 点击自己头像不显示聊天按钮
            if (TextUtils.equals(calledUid, getMyUid())) {
                popupChatButton.setVisibility(View.GONE);
            } else {
                popupChatButton.setVisibility(View.VISIBLE);
            }

            baiduMap.showInfoWindow(infoWindow);
            // 将地图中心移到该点
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(position);
            baiduMap.setMapStatus(msu);
        }
    }


    /**
     * Returns the first point, then the last, then each interior point more than 22 dp on screen
     * from the previous accepted one (or the first); null only for empty input, and a one-point
     * list gives that point twice. Example, 22 dp = 66 px: interior points 40, 70 and 100 px from
     * the start keep only 70, since 100 is 30 from it.
     */
    private List<MapAttentionGpsInfoDef> getTurningPoints(List<MapAttentionGpsInfoDef> gpsList) {
        List<MapAttentionGpsInfoDef> turningList = new ArrayList<MapAttentionGpsInfoDef>();
        if (gpsList != null && gpsList.size() > 0) {
            MapAttentionGpsInfoDef tmpDef = null;
            // 第一个点
            tmpDef = gpsList.get(0);

            turningList.add(tmpDef);

            MapAttentionGpsInfoDef lastDef = gpsList.get(gpsList.size() - 1);
            // 终点
            turningList.add(lastDef);

            MapAttentionGpsInfoDef lastTurningDef = null;

            for (int i = 0; i < gpsList.size(); i++) {
                if (i < 1 || i + 1 >= gpsList.size())
                    continue;
                MapAttentionGpsInfoDef def = gpsList.get(i);
                float distance;
                if (lastTurningDef != null) {
                    distance = screenDistance(lastTurningDef, def);
                } else {
                    distance = screenDistance(tmpDef, def);
                }

                // 屏幕距离超过22dp才算转折点
                float offset = DensityUtil.dpToPx(22.0F, MapAttentionActivity.this);

                if (distance > offset) {
                    lastTurningDef = def;
                    turningList.add(def);
                }
            }
        }

        if (turningList != null && turningList.size() > 0) {
            DebugLog.logInfo(logTag, "getTurningPoints << size " + turningList.size());
            return turningList;
        } else {
            DebugLog.logInfo(logTag, "getTurningPoints << null ");
            return null;
        }
    }

    /**
     * 去除紧邻的点
     */
    private void removeNearbyPoints(List<MapAttentionGpsInfoDef> gpsList) {
        // m1 is the last kept point. Each m2 is removed if it has m1's exact coordinates or a
        // radius over pointRadius, except the final element, which is never examined and always
        // kept. Example with radius 3000: A, A-copy, B(radius 5000), C becomes A, C. Lists of two
        // or fewer points are untouched.
        if (gpsList != null && gpsList.size() > 2) {
            Iterator<MapAttentionGpsInfoDef> it = gpsList.iterator();

            MapAttentionGpsInfoDef m1 = null;
            MapAttentionGpsInfoDef m2 = null;

            while (it.hasNext()) {
                if (m1 == null) {
                    m1 = it.next();
                } else {
                    m2 = it.next();
                    if (it.hasNext()) {
                        // 临近的相同点和误差范围大于设定半径的点去除（保留最后一个点）
                        if (isSameLocation(m1, m2) || m2.getRadius() > pointRadius) {
                            it.remove();
                        } else {
                            m1 = m2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-reads the whole day shown in dateText, 00:00 to 23:59, draws the local points at once and
     * requests that range from the server. The answer arrives as the time-interval event. dateText
     * holds yyyy-MM-dd as written by updateTimeDisplay and the calendar.
     */
    private void manualRefresh() {

        stopRefreshAnimationDelayed();

        DebugLog.logInfo(logTag, "enter ManuallyRefreshMap");
        String startDayString = dateText.getText().toString();

        if (TextUtils.isEmpty(startDayString)) {
            DebugLog.logInfo(logTag, "startDayString = null");
        } else {
            String endDayString = startDayString + " 23:59";
            long newBeginTime = TimeUtils.parseDateTime(startDayString, "yyyy-MM-dd");
            long newEndTime = TimeUtils.parseDateTime(endDayString, "yyyy-MM-dd HH:mm");

            DebugLog.logInfo(logTag, "startDayString = " + startDayString + ", endDayString = " + endDayString);

            beginTime = newBeginTime;
            endTime = newEndTime;

            // 清空选择日期中的足迹
            if (selectedGpsInfoList != null) {
                selectedGpsInfoList.clear();
            }
            // 选择日期中的足迹
            gpsInfoList = MapAttentionHelper.getGpsInfoListByTimeRange(calledUid, beginTime, endTime);

            MapAttentionHelper.syncGpsByTimeInterval(calledUid, beginTime, endTime);

            startRefreshAnimation();
            if (gpsInfoList != null && gpsInfoList.size() > 0) {
                redrawTrack(true);
                moveToLastPoint();
            }

        }

    }

    /**
     * Uses the followed user's display name when there is one, and otherwise the generic footprint
     * title.
     */
    private void updateHeaderTitle() {
        String title = "";
        if (!TextUtils.isEmpty(calledUid)) {
            title = MapAttentionHelper.getUserDisplayName(calledUid);
            if (!TextUtils.isEmpty(title)) {
                setHeaderText(title);
                return;
            }
        }

        setHeaderText("足迹圈");
    }


    /**
     * Without a stored setting for the current user, radius 3000 and all sources are used, the
     * same values as the field defaults.
     */
    private void loadDrawSettings() {
        MapAttenSettingDef def = MapAttenSettingDef.getSettingDef(getMyUid());

        if (def == null) {
            pointRadius = 3000;
            drawMode = FootprintUploadServer.LocSource.ALL;
        } else {

            pointRadius = def.getShowRadius();
            int modeIdx = def.getShowMode();
            drawMode = FootprintUploadServer.LocSource.fromIndex(modeIdx);
        }
    }

    /**
     * The user list and the settings screen share one request code, so the branches key on
     * resultCode. A new user resets the arrow, both lists and the map, reloads locally and starts
     * a sync. A settings change reloads the current window. Any other result only re-checks the
     * time bar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logInfo(logTag, "onActivityResult");

        if (resultCode == MapAttentionListActivity.resultCode) {
            // 切换用户的情况
            String newCalledUid = data.getStringExtra(MapAttentionListActivity.calledUidExtra);

            // Choosing the user already shown changes nothing, not even the shortcut history.
            if (!TextUtils.equals(newCalledUid, calledUid)) {
                calledUid = newCalledUid;
                // 重置地址
                myLatLng = null;

                // 解除关注时不保存为上一次的被关注人
                if (!data.getBooleanExtra(MapAttentionListActivity.isDisbindExtra, false)) {
                    saveLastCalledUid();
                }

                DebugLog.logInfo(logTag, "mCalledUid = " + calledUid);
                updateHeaderTitle();
                if (baiduMap != null) {
                    baiduMap.clear();
                }

                // 清除本地数据
                if (gpsInfoList != null) {
                    gpsInfoList.clear();
                }
                // 选择日期中的足迹
                if (selectedGpsInfoList != null) {
                    selectedGpsInfoList.clear();
                }
                // 本地取回当天数据
                gpsInfoList = MapAttentionHelper.getLastDayGpsInfoList(calledUid);

                this.syncTodayGpsInfo();

                // Unlike initData, switching here redraws at once from local points; the later
                // sync event redraws again.
                if (gpsInfoList != null && gpsInfoList.size() > 0) {
                    updateTimeDisplay();

                    redrawTrack(true);
                    moveToLastPoint();

                } else {
                    timeRangeText.setText("00:00~23:59");

                }

                hideSelectorPanels();

                // 切换用户时，保存快捷列表信息
                this.saveShortcutHistory();
            }

        } else if (resultCode == MapAttentionSetting.RESULT_CODE) {
            // 设置页面返回
            DebugLog.logInfo(logTag, "onActivityResult MapAttentionCheckTypeSetting");
            int drawType = data.getIntExtra(MapAttentionSetting.DRAW_TYPE_KEY, FootprintUploadServer.LocSource.ALL.ordinal());
            int drawRadius = data.getIntExtra(MapAttentionSetting.DRAW_RADIUS_KEY, 3000);
            DebugLog.logInfo(logTag, "drawRadius = " + drawRadius + ", mPointRadius = " + pointRadius);
            DebugLog.logInfo(logTag, "drawType = " + drawType + ", mMapAttentionDrawType = " + drawMode);
            // A type index of 0, or the current mode's index, counts as no mode change: then only
            // a changed radius reloads and redraws. Any other index switches drawMode and always
            // reloads and redraws.
            if (drawType == 0 || drawType == drawMode.ordinal()) {
                // 只修改了 radius
                if (drawRadius != pointRadius) {
                    // 半径修改，需重新获得数据
                    pointRadius = drawRadius;
                    // 修改了后再查询

                    if (isTodayTrack()) {
                        // 当天的刷新
                        gpsInfoList = MapAttentionHelper.getLastDayGpsInfoList(calledUid);
                    } else {
                        // 过去天数的刷新
                        gpsInfoList = MapAttentionHelper.getGpsInfoListByTimeRange(calledUid, beginTime, endTime);
                    }
                    redrawTrack(true);

                }
            } else {
                // 修改了显示类型，需重新获得数据
                pointRadius = drawRadius;
                drawMode = FootprintUploadServer.LocSource.fromIndex(drawType);
                DebugLog.logInfo(logTag, "after mMapAttentionDrawType = " + drawMode);
                if (isTodayTrack()) {
                    // 当天需要刷新
                    gpsInfoList = MapAttentionHelper.getLastDayGpsInfoList(calledUid);
                } else {
                    // 过去天数的刷新
                    gpsInfoList = MapAttentionHelper.getGpsInfoListByTimeRange(calledUid, beginTime, endTime);
                }
                redrawTrack(true);
            }
            // Every return from settings also requests the last day from the server, and its
            // BY_DAY event later reloads gpsInfoList with that day.
            MapAttentionHelper.syncLastDayGpsInfo(calledUid);
        } else {
            // Any other result code only re-checks whether the date/hour bar should be visible.
            updateSelectTimeVisibility();
        }
    }

    @Override
    public String getKey() {
        return logTag;
    }

    /**
     * 日历的滑动手势
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A fling handled by FlingGestureListener returns true. Touches the detector does not
        // handle return false and pass on to the grid, so day taps still reach onItemClick.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * An open date panel or hour panel closes first; only when neither is open does back leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (dateSelectLayout != null && dateSelectLayout.getVisibility() == View.VISIBLE) {
            hideDatePicker();
        } else if (hourSelectLayout != null && hourSelectLayout.getVisibility() == View.VISIBLE) {
            hideHourPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * MapView is destroyed before super.onDestroy. The location client, timer and geocoder are
     * then released, and EventBus is unregistered so no further events reach this instance.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();

        // 停止定位
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }

        // 停止定时器
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }


        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = null;

        EventBus.getDefault().unregister(this);
    }

    /**
     * The map view's pause is forwarded, and the one-minute refresh runs only while the screen is
     * resumed.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        stopRefreshTimer();
    }

    /**
     * Restarts the refresh timer, so the first automatic sync comes 60 s after each resume.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        startRefreshTimer();
    }

    // 兼容自动刷新的做法
    public void onEventMainThread(ApiEvent event) {
        // For the three sync events, code 4 only shows a toast, code 200 clears the map and
        // reloads from the local store, and any other code only stops the spinners. BY_DAY and
        // BY_TIMESTAMP reload the last day, and TIME_INTERVAL reloads beginTime to endTime. A
        // disband notice with code 200 may clear the stored last uid.
        if (ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY == event.getEventType()
                || ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP == event.getEventType()
                || ApiEvent.EventType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL == event.getEventType()) {
            showHeaderLoading(false);

            switch (event.getCode()) {
                case 4:
                    ToastUtils.showText(this, "你所选择的时间段内没有位置信息");
                    break;

                case 200:
                    baiduMap.clear();
                    if (ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY == event.getEventType()) {
                        // 从服务器更新一天的gpsdata数据
                        Timber.i("获取最近一天时间内的关注信息列表");
                        gpsInfoList = MapAttentionHelper.getLastDayGpsInfoList(calledUid);

                        updateTimeDisplay();

                        if (gpsInfoList == null || gpsInfoList.size() <= 0) {
                            // With no points for the last day, the map falls back to the viewer's
                            // own location.
                            ToastUtils.showText(this, "暂无位置信息, 正在定位到当前所在城市");
                            startLocation();

                        } else {
                            redrawTrack(true);
                            moveToLastPoint();

                        }

                    } else if(ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP == event.getEventType()) {
                        // 时间戳之后的数据已更新，重绘当天数据
                        Timber.i("获取时间戳到当前时间的关注信息列表");

                        gpsInfoList = MapAttentionHelper.getLastDayGpsInfoList(calledUid);

                        updateTimeDisplay();

                        if (gpsInfoList != null && gpsInfoList.size() > 0) {

                            redrawTrack(true);
                            drawSelectedTrack();
                            // A timer-driven sync keeps the viewer's pan; a manual or initial sync
                            // recentres on the newest point.
                            if (!timerRefreshing) {
                                moveToLastPoint();
                            }

                        } else {
                            ToastUtils.showText(this, "你所选择的时间段内没有位置信息");
                        }


                    } else if (ApiEvent.EventType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL == event.getEventType()) {
                        // 选择时间段之后重新查询本地数据
                        stopRefreshAnimationDelayed();
                        gpsInfoList = MapAttentionHelper.getGpsInfoListByTimeRange(calledUid, beginTime, endTime);

                        Timber.i("指定时间段内数据");

                        updateTimeDisplay();

                        if (gpsInfoList == null || gpsInfoList.size() <= 0) {
                            ToastUtils.showText(this, "你所选择的时间段内没有位置信息");
                        } else {
                            redrawTrack(true);
                        }

                        moveToLastPoint();

                    }
                    break;
            }

            // Reset after every sync event, including failed ones, so the next non-timer result
            // recentres again.
            timerRefreshing = false;
            stopRefreshAnimationDelayed();
        } else if (ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION_NOTIFY == event.getEventType()) {
            if (event.getCode() == 200) {
                clearLastCalledUidIfMatch(this, getMyUid(), event.getData());
            }

        }
    }

    /**
     * A fling counts only with vertical travel of at most 250 px and horizontal travel over 120 px
     * at more than 200 px/s. Right-to-left pages forward 28 days and left-to-right pages back.
     * Exceptions, such as a null first event, are swallowed and treated as not handled.
     */
    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > 250) {
                    return false;
                }
                // 下一个月
                if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {
                    nextMonth();
                    calendarFlipper.setInAnimation(calenderLeftInAnim);
                    calendarFlipper.setOutAnimation(calenderLeftOutAnim);
                    calendarFlipper.showNext();
                    return true;
                } else if ((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200) {
                    // 上一个月
                    previousMonth();
                    calendarFlipper.setInAnimation(calenderRightInAnim);
                    calendarFlipper.setOutAnimation(calenderRightOutAnim);
                    calendarFlipper.showPrevious();
                    return true;
                }

            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    }

    /**
     * Seven weekday labels starting on Sunday, with Saturday and Sunday in red. A new view is
     * built for every position, and convertView is not reused.
     */
    public class TitleGridAdapter extends BaseAdapter {
        private Activity activity;

        int[] date = new int[]{R.string.Sun, R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat};

        public TitleGridAdapter(Activity activity) {
            this.activity = activity;
        }

        public int getCount() {
            return date.length;
        }

        public Object getItem(int position) {
            return date[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout l = new LinearLayout(activity);

            TextView textView = new TextView(activity);
            textView.setFocusable(false);

            textView.setTextSize(18);
            textView.setBackgroundColor(Color.TRANSPARENT);

            l.setOrientation(LinearLayout.VERTICAL);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            int strid = (Integer) getItem(position);
            textView.setTextColor(getResources().getColor(R.color.calender_week));
            if (strid == R.string.Sat || strid == R.string.Sun) {
                textView.setTextColor(Color.RED);
            }

            textView.setText((Integer) getItem(position));
            l.addView(textView, layoutParams);

            return l;
        }
    }

    /**
     * With isToday true the wheels start at startHour and endHour; otherwise at the current hour
     * and the next, where 24 wraps to 0 (at 23:xx, start 23 and end 0). timeButton always passes
     * true, and updateTimeDisplay passes true only when points exist. Listeners are attached only
     * on the first call.
     */
    private void initTimeWheels(boolean isToday) {
        int minHour = 0;
        int maxHour = 23;
        Calendar calendar = Calendar.getInstance();
        //时间选择器
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (isToday) {
            hour = startHour;
        }

        HourWheelAdapter startHourAdapter = new HourWheelAdapter(MapAttentionActivity.this, minHour, maxHour, hour);
        startHourAdapter.setTextSize(16);
        startHourWheel.setViewAdapter(startHourAdapter);

        startHourWheel.setDrawShadows(true);
        startHourWheel.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);
        startHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        startHourWheel.setWheelBackground(R.drawable.wheel_bg_holo);

        startHourWheel.setCurrentItem(hour);
        startHourWheel.setVisibleItems(3);
        if (!wheelListenersAdded) {
            startHourWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int currentHour = startHourWheel.getCurrentItem();
                    int currentHour2 = endHourWheel.getCurrentItem();
                    // When end is not after start, end jumps to the start hour itself, or to 0
                    // when start is 23. Moving start to 15 while end is 10 sets end to 15, and the
                    // end listener then sees equal values.
                    if (currentHour2 <= currentHour) {
                        endHourWheel.setCurrentItem(currentHour == 23 ? 0 : currentHour);
                    }
                }
            });
        }
        hour = hour + 1;
        if (isToday) {
            hour = endHour;
        }
        HourWheelAdapter endHourAdapter = new HourWheelAdapter(MapAttentionActivity.this, minHour, maxHour, hour);
        endHourAdapter.setTextSize(16);
        endHourWheel.setViewAdapter(endHourAdapter);
        endHourWheel.setDrawShadows(true);
        endHourWheel.setVisibleItems(3);
        endHourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        endHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        if (hour == 24) hour = 0;
        endHourWheel.setCurrentItem(hour);
        endHourWheel.setShadowColor(0xaaffffff, 0xaaffffff, 0xaaffffff);
        if (!wheelListenersAdded) {
            wheelListenersAdded = true;
            endHourWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    int currentStartHour = startHourWheel.getCurrentItem();
                    int currentEndHour = endHourWheel.getCurrentItem();
                    if (currentEndHour == currentStartHour) {
                        endHourWheel.adjustCurrentItem();

                    }
                }
            });
        }

    }


    /**
     * Calculates distance between two pairs of coordinates
     */
    public double calculateDistance(double lat01, double lon01, double lat02, double lon02) {
        // Haversine distance on a sphere of radius 6378.137 km. Multiplying km by 10000 gives
        // tenths of a metre, and the rounded long divided by 10 truncates to whole metres.
        // Example: 0.01 degrees of latitude is 1.7453e-4 rad, 1.11319 km and 11131.95, which
        // rounds to 11132 and gives 1113 m.
        double dist;
        double earthRadius = 6378.137;
        double radLat01 = toRadians(lat01);
        double radLat02 = toRadians(lat02);
        double radLon = toRadians(lon01) - toRadians(lon02);

        dist = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLat01 - radLat02) / 2), 2) + Math.cos(radLat01) * Math.cos(radLat02) * Math.pow(Math.sin(radLon / 2), 2)));
        dist = dist * earthRadius * 10000;
        dist = Math.round(dist) / 10;
        return dist;
    }

    /**
     * Item text is startValue + index. startValue is never assigned, so it stays 0 and the label
     * equals the index (index 9 shows 9). formatString stays null, so no zero padding is added.
     */
    class HourWheelAdapter extends AbstractWheelAdapter {
        // Text settings
        private int startValue;
        private float density;


        // Formatting
        private String formatString = null;

        public HourWheelAdapter(Context context, int startV, int endV, int curr) {
            super(context, startV, endV);
            setTextSize(16);

            density = ScreenUtil.getDensity(MapAttentionActivity.this.getApplicationContext());
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            TextView result = null;
            if (cachedView != null) {
                result = (TextView) cachedView;
            } else {
                result = new TextView(MapAttentionActivity.this.getApplicationContext());
            }
            // Row height scales with density relative to 1.5, so density 3.0 gives 120 px and
            // density 1.5 gives 60 px.
            result.setHeight((int) (60.0f * density / 1.5f));
            result.setTextColor(Color.BLACK);

            result.setText(getItemText(index));
            result.setGravity(Gravity.CENTER);
            result.setTextSize(18);
            return result;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside 0 to getItemsCount() - 1 return null instead of text.
            if (index >= 0 && index < getItemsCount()) {
                int value = startValue + index;
                return formatString != null ? String.format(formatString, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(Color.BLACK);
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }


}
