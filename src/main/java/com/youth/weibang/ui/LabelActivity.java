/*
 * Shows the user's own labels as selectable chips above a Baidu map, and plots people who match
 * the selected labels as clustered markers, in one of three modes: hobby, tutor or volunteer.
 * onCreate runs loadIntentData, which fixes the mode, the active label type and the restored
 * selection and sends the first people query, then initView, which builds the chips and wires the
 * controls, then initMap, which sets up the map and location. Every LabelApi request answers later
 * through an ApiEvent on EventBus, and onEventMainThread turns those answers into chips, prompts
 * and markers. Most methods share the fields usage, labelType and selectedIds. selectedIds always
 * points at the selection list of the active type, and onPause writes the selections to
 * preferences.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.InterestPointAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelItemView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class LabelActivity extends BaseActivity{

    /**
     * Log tag, and also the value getKey returns and the class name the WB_ADD_LABEL handler
     * compares with AppContext.currentClassName.
     */
    private static String TAG = LabelActivity.class.getSimpleName();

    /**
     * Page mode, read once from the "map_usage" extra. It decides which selection lists exist,
     * which header and menu are built, how marker icons are named and which preference keys hold
     * the selection.
     */
    private MapUsage usage;

    private MapView mapView;
    /**
     * Stays null until the map reports it has loaded. Until then distanceInPixels returns 0 for
     * every pair, so mergeNearbyPoints puts every person into one group.
     */
    private Projection projection;

    private LinearLayout detailLayout;
    private LocationClient locationClient = null;
    private RadioGroup radioGroup;
    private LableViewGroup labelGroup;
    private TextView refreshButton;
    private PrintView pullOutButton;
    private RelativeLayout noLabelLayout;
    private View locationButton = null;
    private PrintButton zoomInButton = null;
    private PrintButton zoomOutButton = null;
    private RelativeLayout labelLayout;
    private TextView promptView;
    private CustomDialog personDialog = null;
    /**
     * City code sent with each people query and discussion-group request. It starts from the
     * stored profile and is replaced when a location fix reports a different, non-empty city code.
     */
    private String cityId = "";
    private String cityName = "";

    private BaiduMap baiduMap;

    private TextView discussButton;

    /**
     * Last known position. It starts from the profile, and a new fix is pushed to PositionUpdater
     * only when it differs from this value.
     */
    private double longitude = 0.0d;

    private double latitude = 0.0d;

    /**
     * Relation lists hold the user's own labels of each type, read from the local label store. A
     * non-empty list for the active type suppresses the offer to copy personal tags.
     */
    private List<LabelRelationDef> hobbyRelations;

    private List<LabelRelationDef> supplyRelations;

    private List<LabelRelationDef> demandRelations;

    /**
     * People returned by the latest WB_GET_LABEL_USER_LIST_RANDOM event. This list drives the
     * markers, the count in the prompt, the person-list screen and the re-clustering when the zoom
     * changes.
     */
    private List<LabelRelationDef> recommendedRelations;

    /**
     * Time of the last location request. startLocation ignores a request that comes within 3
     * seconds of it.
     */
    private long lastLocationTime = 0L;

    /**
     * Time of the last manual refresh. The refresh button ignores taps that come within 1 second
     * of it.
     */
    private long lastRefreshTime = 0L;

    private List<LabelRelationDef> needRelations;

    private List<LabelRelationDef> goodAtRelations;

    /**
     * Label names returned by the label-management screen. The left list is matched against hobby,
     * tutor-demand and need labels, and the right list against tutor-supply and good-at labels, so
     * those labels get auto-selected when the chips are rebuilt.
     */
    private List<String> leftLabelNames;

    private List<String> rightLabelNames;

    /**
     * Mirrors whether the pull-out button is shown, so its visibility changes only when the chip
     * group reports a different hasMore value.
     */
    private boolean labelLayoutVisible = true;

    /**
     * Alias for the selection list of the active label type, not a separate copy. Adding to it or
     * removing from it changes that per-type list directly, so it must be re-pointed whenever
     * labelType changes.
     */
    private ArrayList<String> selectedIds;

    private ArrayList<String> selectedHobbyIds;

    /**
     * Zoom level seen by the map-change listener. It starts as the exact float zoom and then holds
     * truncated whole levels, so markers are rebuilt only when a new whole level is reached.
     */
    private float lastZoom;

    private ArrayList<String> selectedSupplyIds;

    /**
     * Set by the refresh button. The next non-empty people result clears it and shows the
     * "refreshed" toast once.
     */
    private boolean refreshToastPending = false;

    private ArrayList<String> selectedDemandIds;

    private LabelsDef.LabelType labelType;

    /**
     * True until the user first switches to this radio tab. The first switch also fetches that
     * type's labels from the server. Volunteer mode uses these same flags for the good-at and need
     * tabs.
     */
    private boolean firstSupplySwitch = true;

    private boolean firstDemandSwitch = true;

    /**
     * Profile flag (getIsVolunteer() == 1). In volunteer mode it chooses the starting type: GOODAT
     * for volunteers, NEED for everyone else.
     */
    private boolean isVolunteer = false;

    private ArrayList<String> selectedGoodAtIds;

    private ArrayList<String> selectedNeedIds;

    /**
     * Personal tags from the SWG_GET_USER_TAGS event. It is never null after onUserTagsLoaded, and
     * it supplies the choices in the dialog that copies tags into labels.
     */
    private List<Tag> userTags;

    /**
     * Names resolved from selectedIds by reloadRecommendations. They are the search terms of the
     * people query and are also handed to the person dialog and the list screen.
     */
    private ArrayList<String> selectedNames;

    /**
     * Discussion group id taken from the last successful WB_ENTER_DISCUSSION_GROUP event.
     * enterDiscussionGroup uses it to find the group the user is already in.
     */
    private String groupId = "";

    /**
     * Only the hobby selection controls this button. In tutor and volunteer modes selectedHobbyIds
     * is never created, so the button stays hidden there.
     */
    private void updateDiscussButton() {
        discussButton.setVisibility(selectedHobbyIds != null && selectedHobbyIds.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Offers to copy personal tags into labels of the active type. The dialog shows only when the
     * user has no labels of that type, has at least one personal tag, and the per-type preference
     * flag is still false. The flag is set before the dialog shows, so a later call finds it true
     * and returns. Any type other than the five label types returns at once.
     */
    private void showSyncTagsDialog(){
        Timber.i("showDlgSyncTags >>> ");
        boolean isShow = false;
        String text = "";
        if(LabelsDef.LabelType.HOBBY == labelType){
            if(hobbyRelations != null && hobbyRelations.size() > 0){
                // The user already has labels of this type, so there is nothing to offer.
                return;
            }
            if(userTags != null && userTags.size() > 0){
                isShow = AppPrefs.getBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "hobby_show_dlg_user_tags");
                if(!isShow) {
                    AppPrefs.setBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "hobby_show_dlg_user_tags", true);
                } else {
                    return;
                }
            } else {
                return;
            }
            text = "您还未设置爱好标签，是否直接使用您的个人标签。";
        } else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType){
            if(demandRelations != null && demandRelations.size() > 0){
                return;
            }

            if(userTags != null && userTags.size() > 0){
                isShow = AppPrefs.getBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "tutor_demand_show_dlg_user_tags");
                if(!isShow) {
                    AppPrefs.setBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "tutor_demand_show_dlg_user_tags", true);
                } else {
                    return;
                }
            } else {
                return;
            }
            text = "您还未设置家教(需要)标签，是否直接使用您的个人标签。";
        } else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
            if(supplyRelations != null && supplyRelations.size() > 0){
                return;
            }

            if(userTags != null && userTags.size() > 0){
                isShow = AppPrefs.getBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "tutor_supply_show_dlg_user_tags");
                if(!isShow) {
                    AppPrefs.setBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "tutor_supply_show_dlg_user_tags", true);
                } else {
                    return;
                }
            } else {
                return;
            }
            text = "您还未设置家教(擅长)标签，是否直接使用您的个人标签。";
        } else if(LabelsDef.LabelType.GOODAT == labelType){
            if(goodAtRelations != null && goodAtRelations.size() > 0){
                return;
            }

            if(userTags != null && userTags.size() > 0){
                isShow = AppPrefs.getBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "goodat_show_dlg_user_tags");
                if(!isShow) {
                    AppPrefs.setBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "goodat_show_dlg_user_tags", true);
                } else {
                    return;
                }
            } else {
                return;
            }
            text = "您还未设置志愿者(擅长)标签，是否直接使用您的个人标签。";
        } else if(LabelsDef.LabelType.NEED == labelType){
            if(needRelations != null && needRelations.size() > 0){
                return;
            }

            if(userTags != null && userTags.size() > 0){
                isShow = AppPrefs.getBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "need_show_dlg_user_tags");
                if(!isShow) {
                    AppPrefs.setBoolean(this.getApplicationContext(), AppPrefs.userPrefsName, "need_show_dlg_user_tags", true);
                } else {
                    return;
                }
            } else {
                return;
            }
            text = "您还未设置志愿者(需要)标签，是否直接使用您的个人标签。";
        } else {
            return;
        }

        // Only reached when one of the branches above has chosen the prompt text and marked its
        // flag as shown.
        showSyncDialog(text);
    }

    /**
     * Requests one location fix, throttled to once every 3 seconds. Example: a tap 1,200 ms after
     * the last request is only logged. A tap after 4 s either asks the running client for a new
     * fix or starts it. The listener in initLocationClient stops the client after every callback,
     * so each fix needs a new call here.
     */
    private void startLocation(){
        DebugLog.logInfo(TAG, "enter startBaiDuMapLocation");
        long time = TimeUtils.now();
        long locTimeInterval = time - lastLocationTime;
        if(locTimeInterval > 3 * 1000){
            DebugLog.logInfo(TAG, "do startBaiDuMapLocation");
            if (locationClient != null && locationClient.isStarted()) {
                int request = locationClient.requestLocation();
                DebugLog.logInfo(TAG, "startBaiDuMapLocation >>> request  = " + request);
            } else {
                locationClient.start();
            }
            lastLocationTime = TimeUtils.now();
        } else {
            DebugLog.logInfo(TAG, "locTimeInterval < 3 * 1000");
        }
    }

    /**
     * Called after every location callback and from onDestroy. The isStarted check makes a repeat
     * call do nothing.
     */
    private void stopLocation(){
        DebugLog.logInfo(TAG, "do stopBaiDuMapLocation");
        if(locationClient != null && locationClient.isStarted()){
            locationClient.stop();
        }
    }

    /**
     * Hobby mode has its own management screen and the other modes share one. Request code 1 is
     * what onActivityResult checks before reading the returned label names.
     */
    private void openLabelManage(){
        Intent intent;
        if(usage == MapUsage.HOBBY){
            intent = new Intent(this, HobbyLabelManageActivity.class);
        } else {
            intent = new Intent(this, LableManageActivity.class);
        }
        intent.putExtra(LableManageActivity.labelTypeExtra, labelType.ordinal());
        startActivityForResult(intent, 1);
    }

    /**
     * A relation with no user info maps to (0,0). addPointOverlays skips groups anchored at a zero
     * latitude or longitude, so such people get no marker.
     */
    private LatLng toLatLng(LabelRelationDef def){
        LatLng latLng = new LatLng(0d,0d);

        if(def.getUserInfoDef() != null){
            latLng = new LatLng(def.getUserInfoDef().getLatitude(),def.getUserInfoDef().getLongitude());
        }
        return latLng;
    }

    /**
     * Builds the drawable name for a marker from the mode, the label-type ordinal and the group
     * size. Examples: hobby size 1 gives "wb3_hobby_point", size 5 gives "service_pos_icon_5" and
     * size 12 gives "service_pos_icon_plus". A tutor-demand group of 12 gives
     * "wb3_need_point_9plus". getIconResId turns the name into a resource and falls back to the
     * default icon when the name is empty or no drawable matches.
     */
    private String getPointIconName(int isVolunteer, int labelType, int size){
        String iconName = "";
        if(usage == MapUsage.HOBBY){
            iconName = "service_pos_icon";
            if(size == 1){
                iconName = "wb3_hobby_point";
            } else if(size > 9) {
                iconName = "service_pos_icon" + "_plus";
            } else if(size <= 9 && size >= 2){
                iconName = "service_pos_icon" + "_" + size;
            }
        } else if(usage == MapUsage.TUTOR){
            iconName = "";
            if(labelType == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()){
                iconName = "wb3_need_point";
                if(size > 9){
                    iconName = "wb3_need_point" + "_9plus";
                } else if(size <= 9 && size >= 2){
                    iconName = "wb3_need_point" + "_" + size;
                }
            } else if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()){
                iconName = "wb3_goodat_point";
                if(size > 9){
                    iconName = "wb3_goodat_point" + "_9plus";
                } else if(size <= 9 && size >= 2){
                    iconName = "wb3_goodat_point" + "_" + size;
                }
            }
        } else if(usage == MapUsage.VOLUNTEER){
            iconName = "";
            if(size == 1){
                if(labelType == LabelsDef.LabelType.GOODAT.ordinal()){
                    iconName = "wb3_goodat_point";
                } else {
                    iconName = "wb3_need_point";
                }
            }
            else if(size > 9 && size >= 2){
                if(labelType == LabelsDef.LabelType.GOODAT.ordinal()){
                    iconName = "wb3_goodat_point" + "_9plus";
                } else {
                    iconName = "wb3_need_point" + "_9plus";
                }
            } else if(size <= 9 && size >= 2){
                if(labelType == LabelsDef.LabelType.GOODAT.ordinal()){
                    iconName = "wb3_goodat_point" + "_" + size;
                } else {
                    iconName = "wb3_need_point" + "_" + size;
                }
            } else {
                // Reached only when size is below 1.
                iconName = "wb3_volunteer_point";
            }
        }

        return iconName;
    }

    /**
     * Sets the new center, then animates to it. Any exception from the map SDK is printed and
     * swallowed, so a failed move leaves the map where it was.
     */
    private void moveMapTo(double latitude, double longitude) {
        try {
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            if(null != baiduMap){
                baiduMap.setMapStatus(mapUpdate);
                baiduMap.animateMapStatus(mapUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page modes, passed between activities as an ordinal. fromOrdinal maps any out-of-range
     * value, such as -1 or 3, to HOBBY, so a bad extra still opens the hobby page.
     */
    public enum MapUsage{
        HOBBY,
        TUTOR,
        VOLUNTEER;

        public static MapUsage fromOrdinal(int ordinal){
            if(ordinal < 0 || ordinal >= values().length){
                return HOBBY;
            }
            return MapUsage.values()[ordinal];
        }
    }

    /**
     * Starts this activity only from inside the location-permission callback. The three extras it
     * sets are the ones loadIntentData reads.
     */
    public static void startLabelActivity(final Activity activity, final MapUsage usage, final String entryAction, final String appId){
        ActivityLauncher.checkLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity,LabelActivity.class);
                intent.putExtra("map_usage",usage.ordinal());
                intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
                intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Sets up all mode state before any view exists. usage and labelType must be set and the
     * per-type lists created before restoreSelectedPrefs fills them, and reloadRecommendations
     * must come last because it reads selectedIds, labelType and cityId. For each type it first
     * reads cached labels from the local store at once. getUserLabels then asks the server, and
     * that answer arrives later as WB_GET_LABELS.
     */
    private void loadIntentData(Intent intent){
        String orgFrom = intent.getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
        String appId = intent.getStringExtra("yuanjiao.intent.action.APP_ID");
        EntryTracker.trackEntry("", getMyUid(), orgFrom, "", appId);

        long start = System.currentTimeMillis();
        Timber.i("data start time = %s", start);

        //整个界面用法
        usage = MapUsage.fromOrdinal(intent.getIntExtra("map_usage",MapUsage.HOBBY.ordinal()));

        UserInfoDef myUserInfo = ContactSync.getMyUserInfo();
        if (null != myUserInfo) {
            cityId = myUserInfo.getCityId();
            longitude = myUserInfo.getLongitude();
            latitude = myUserInfo.getLatitude();
            isVolunteer = (myUserInfo.getIsVolunteer() == 1);
        }

        selectedIds = new ArrayList<>();
        leftLabelNames = new ArrayList<>(0);
        rightLabelNames = new ArrayList<>(0);
        //获取历史标签信息
        if(usage == MapUsage.HOBBY){
            hobbyRelations = new ArrayList<>();
            selectedHobbyIds = new ArrayList<>();
            labelType = LabelsDef.LabelType.HOBBY;
            hobbyRelations = LabelApi.getDbUserLabels("", labelType);
            LabelApi.getUserLabels("", LabelsDef.LabelType.HOBBY);
            // selectedIds now points at the same list that restoreSelectedPrefs fills below, so
            // restored ids become the active selection.
            selectedIds = selectedHobbyIds;
        }
        else if(usage == MapUsage.TUTOR){
            selectedSupplyIds = new ArrayList<>();
            selectedDemandIds = new ArrayList<>();
            demandRelations = new ArrayList<>();
            supplyRelations = new ArrayList<>();
            // The tutor tab is read from the preference that saveLabelType writes on each radio
            // switch, with tutor demand as the default. If the stored value maps to neither tutor
            // type, neither branch below runs and selectedIds stays the empty list created above.
            labelType = LabelsDef.LabelType.getType(AppPrefs.getInt(this, AppPrefs.userPrefsName, "tutor_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal()));
            if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                supplyRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
                LabelApi.getUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);

                selectedIds = selectedSupplyIds;
            }
            else if(labelType == LabelsDef.LabelType.TUTOR_DEMAND){
                demandRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
                LabelApi.getUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);

                selectedIds = selectedDemandIds;
            }
        }
        else if(usage == MapUsage.VOLUNTEER){
            selectedGoodAtIds = new ArrayList<>();
            selectedNeedIds = new ArrayList<>();
            goodAtRelations = new ArrayList<>();
            needRelations = new ArrayList<>();
            // Only the active volunteer type loads its labels here. The other type loads when its
            // radio tab is first chosen.
            labelType = isVolunteer ? LabelsDef.LabelType.GOODAT : LabelsDef.LabelType.NEED;
            if(labelType == LabelsDef.LabelType.GOODAT){
                goodAtRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.GOODAT);
                LabelApi.getUserLabels("", LabelsDef.LabelType.GOODAT);

                selectedIds = selectedGoodAtIds;
            }
            else if(labelType == LabelsDef.LabelType.NEED){
                needRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.NEED);
                LabelApi.getUserLabels("", LabelsDef.LabelType.NEED);

                selectedIds = selectedNeedIds;
            }
        }

        restoreSelectedPrefs();

        reloadRecommendations();

        long end = System.currentTimeMillis();
        Timber.i("data end time = %s", end - start);
    }

    /**
     * A missing response or missing data leaves the previous tags, or an empty list if there were
     * none, so showSyncTagsDialog never sees null.
     */
    private void onUserTagsLoaded(ResBodyGetOrgTags resBodyGetOrgTags) {

        if (null != resBodyGetOrgTags && null != resBodyGetOrgTags.getData()) {
            userTags = resBodyGetOrgTags.getData().getTags();
        }

        if (null == userTags) {
            userTags = new ArrayList<>(0);
        }

        showSyncTagsDialog();
    }

    /**
     * Only tutor mode remembers its tab. Volunteer mode also calls this, but its starting tab
     * always comes from the profile's volunteer flag.
     */
    private void saveLabelType(LabelsDef.LabelType type){
        if(usage == MapUsage.TUTOR){
            AppPrefs.setInt(this, AppPrefs.userPrefsName, "tutor_label_type", type.ordinal());
        }
    }

    /**
     * isNull is true when the people query failed or returned nobody, and then the text depends
     * only on whether anything is selected. Otherwise the count is shown with a coloured span.
     * Each hard-coded start offset equals the length of the text before the count, and the end is
     * str.length() - 1, the index of the trailing character. Example: hobby with 12 people gives
     * "找到共同爱好的12人", length 10; the prefix is 7 characters, so offsets 7..9 bracket "12" and the
     * final character.
     */
    private void updatePromptText(LabelsDef.LabelType labelType, boolean isNull){
        if(usage == MapUsage.HOBBY){
            if(isNull){
                if(selectedIds == null || selectedIds.size() <= 0){
                    promptView.setText("没有选择标签");
                } else {
                    promptView.setText("附近没有找到共同爱好的人");
                }
            } else {
                // In hobby mode only the HOBBY type changes the prompt when results exist.
                if (labelType == LabelsDef.LabelType.HOBBY) {
                    if (selectedIds == null || selectedIds.size() <= 0) {
                        String str = "没有选择标签";
                        if(recommendedRelations != null && recommendedRelations.size() > 0){
                            // The prefix is 6 label characters, a comma and space, and 2 more
                            // characters, which totals 10, the start offset passed below.
                            str = "没有选择标签" + ", " + "推荐" + recommendedRelations.size() + "人";
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 10, str.length() -1));
                        } else {
                            promptView.setText("没有选择标签");
                        }
                    } else {
                        if(recommendedRelations != null && recommendedRelations.size() > 0){
                            String str = "找到共同爱好的" + recommendedRelations.size() + "人";
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 7, str.length() - 1));
                        } else {
                            promptView.setText("附近没有找到共同爱好的人");
                        }
                    }
                }
            }
        }
        else if(usage == MapUsage.TUTOR){
            if(isNull){
                if(selectedIds == null || selectedIds.size() <= 0){
                    promptView.setText("没有选择标签");
                } else {
                    if(labelType == LabelsDef.LabelType.TUTOR_DEMAND){
                        promptView.setText("附近没有找到能为您提供帮助的人");
                    }
                    else if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                        promptView.setText("附近没有找到有需求的人");
                    }
                }
            } else {
                StringBuilder builder;
                if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    String str = "";;
                    if (selectedIds == null || selectedIds.size() <= 0) {
                        str = "没有选择标签";
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            // Here the prefix before the count is 18 characters, the offset passed
                            // below.
                            str = "没有选择标签" + ", " + "推荐能为您提供帮助的" + recommendedRelations.size() + "人";
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 18, str.length() -1));
                        } else {
                            promptView.setText("没有选择标签");
                        }
                    } else {
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            builder.append("找到能为您提供帮助的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 10, str.length() - 1));
                        } else {
                            promptView.setText("附近没有找到能为您提供帮助的人");
                        }
                    }
                }
                else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                    String str = "";;
                    if (selectedIds == null || selectedIds.size() <= 0) {
                        str = "没有选择标签";
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            // Here the prefix before the count is 14 characters, the offset passed
                            // below.
                            builder.append("没有选择标签").append(", ").append("推荐有需求的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 14, str.length() - 1));
                        } else {
                            promptView.setText("没有选择标签");
                        }
                    } else {
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            builder.append("找到有需求的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 6, str.length() - 1));
                        } else {
                            promptView.setText("附近没有找到有需求的人");
                        }
                    }
                }
            }
        }
        else if(usage == MapUsage.VOLUNTEER){
            if(isNull){
                if(selectedIds == null || selectedIds.size() <= 0){
                    promptView.setText("没有选择标签");
                } else {
                    if(labelType == LabelsDef.LabelType.NEED){
                        promptView.setText("附近没有找到能为您提供帮助的人");
                    }
                    else if(labelType == LabelsDef.LabelType.GOODAT){
                        promptView.setText("附近没有找到有需求的人");
                    }
                }
            } else {
                StringBuilder builder;
                if (labelType == LabelsDef.LabelType.NEED) {
                    String str = "";
                    if (selectedIds == null || selectedIds.size() <= 0) {
                        str = "没有选择标签";
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            builder.append("没有选择标签").append(", ").append("推荐能为您提供帮助的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 18, str.length() - 1));
                        } else {
                            promptView.setText("没有选择标签");
                        }
                    } else {
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            builder.append("找到能为您提供帮助的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 10, str.length() - 1));
                        } else {
                            promptView.setText("附近没有找到能为您提供帮助的");
                        }
                    }
                }
                else if (labelType == LabelsDef.LabelType.GOODAT){
                    String str = "";;
                    if (selectedIds == null || selectedIds.size() <= 0) {
                        str = "没有选择标签";
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            builder.append("没有选择标签").append(", ").append("推荐有需求的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 14, str.length() - 1));
                        } else {
                            promptView.setText("没有选择标签");
                        }
                    } else {
                        if (recommendedRelations != null && recommendedRelations.size() > 0) {
                            builder = new StringBuilder();
                            builder.append("找到有需求的").append(recommendedRelations.size()).append("人");
                            str = builder.toString();
                            promptView.setText(StringUtil.createColoredText(str, getResources().getColor(SkinUtil.getCurrentMainColorId(this)), 6, str.length() - 1));
                        } else {
                            promptView.setText("附近没有找到有需求的人");
                        }
                    }
                }
            }
        }
    }

    /**
     * Confirming the dialog adds the chosen tag names as labels of the active type. A successful
     * WB_ADD_LABEL event then runs refreshSelectedFromServer, which selects every label of that
     * type. The second button opens label management instead.
     */
    private void showSyncDialog(String text) {
        Timber.i("dlgSyncTags >>> title = %s", text);
        DialogUtil.showTagSelectDialog(this, text, labelType, userTags, getAppTheme(), new DialogUtil.TagsCallback() {
            @Override
            public void onTagsConfirmed(List<String> labelNames) {
                LabelApi.addLabels(getMyUid(), labelType, labelNames);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLabelManage();
            }
        });
    }

    /**
     * Groups people whose markers would overlap on screen. It takes the first remaining person as
     * anchor, pulls in every other person within 32 dp of the anchor (not of the group), and
     * repeats until no one is left. Example: A and B are 20 dp apart, B and C 20 dp, A and C 40
     * dp; A takes B and C forms its own group. Each group is keyed by its anchor's position and
     * passed to addPointOverlays. A null list yields an empty map, which only clears the map.
     */
    private void mergeNearbyPoints(List<LabelRelationDef> points){
        Map<LatLng,List<LabelRelationDef>> map = new HashMap<>();
        List<LabelRelationDef> copy = new ArrayList<>();
        if(points != null){
            copy.addAll(points);
        }
        while (copy.size() > 0){
            List<LabelRelationDef> merge = new ArrayList<>();
            LabelRelationDef def = copy.get(0);
            LatLng latLng = toLatLng(def);

            copy.remove(0);
            merge.add(def);

            // An Iterator is used so that merged people can be removed from the working copy while
            // it is being walked.
            Iterator<LabelRelationDef> it = copy.iterator();
            while (it.hasNext()){
                LabelRelationDef otherDef = it.next();
                LatLng otherLatLng = toLatLng(otherDef);
                float distancePix = distanceInPixels(latLng,otherLatLng);
                Timber.i("mergePointsOverlay >>> distancePix = %s", distancePix);
                if(distancePix < DensityUtil.dpToPx(32.0F,this)){
                    merge.add(otherDef);
                    it.remove();
                }
            }

            map.put(latLng,merge);
        }

        addPointOverlays(map);
    }

    /**
     * Rebuilds the chips for one label type. Each chip starts checked if its label id is in that
     * type's selection list, and the group's selection count is rebuilt from these. Checked chips
     * are inserted at index 0 so they sit before unchecked ones. Tapping a chip toggles it, keeps
     * selectedIds, the name lists and the count in step, sends a new people query, and moves the
     * chip to the right place.
     */
    private void addLabelViews(List<LabelRelationDef> list, final LabelsDef.LabelType type){
        labelGroup.removeAllViews();

        labelGroup.setmSelectCount(0);
        for(LabelRelationDef def : list){
            final LabelItemView itemView = LabelItemView.create(this,type,def.getLabelDef() == null ? "" : def.getLabelDef().getLabelName(), getAppTheme());
            itemView.setmLabelId(def.getLabelId());

            boolean isSelected = false;
            if(LabelsDef.LabelType.HOBBY == type){
                isSelected = selectedHobbyIds.contains(def.getLabelId());
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == type){
                isSelected = selectedSupplyIds.contains(def.getLabelId());
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == type){
                isSelected = selectedDemandIds.contains(def.getLabelId());
            }
            else if(LabelsDef.LabelType.GOODAT == type){
                isSelected = selectedGoodAtIds.contains(def.getLabelId());
            }
            else if(LabelsDef.LabelType.NEED == type){
                isSelected = selectedNeedIds.contains(def.getLabelId());
            }

            // The count must match the number of checked chips, because the click handler uses it
            // to find where a newly selected chip goes.
            if(isSelected){
                itemView.setBigLabelChecked(true);
                labelGroup.selectCount ++;;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deselect path. This runs even when the group is editable, so a checked chip
                    // can always be released.
                    if(itemView.isBigLabelChecked()){
                        if(labelType == LabelsDef.LabelType.HOBBY){
                            selectedHobbyIds.remove(itemView.getmLabelId());
                            selectedIds = selectedHobbyIds;

                            // The name is also dropped from the returned-names list. Otherwise
                            // collectMatchingIds would select this label again the next time the
                            // chips are rebuilt.
                            if(leftLabelNames.contains(itemView.getName())){
                                leftLabelNames.remove(itemView.getName());
                            }
                        }
                        else if(LabelsDef.LabelType.TUTOR_SUPPLY == type){
                            if(selectedSupplyIds.contains(itemView.getmLabelId())){
                                selectedSupplyIds.remove(itemView.getmLabelId());
                                selectedIds = selectedSupplyIds;
                                if(rightLabelNames.contains(itemView.getName())){
                                    rightLabelNames.remove(itemView.getName());
                                }
                            }
                        }
                        else if(LabelsDef.LabelType.TUTOR_DEMAND == type){
                            if(selectedDemandIds.contains(itemView.getmLabelId())){
                                selectedDemandIds.remove(itemView.getmLabelId());
                                selectedIds = selectedDemandIds;
                                if(leftLabelNames.contains(itemView.getName())){
                                    leftLabelNames.remove(itemView.getName());
                                }
                            }
                        }
                        else if(LabelsDef.LabelType.GOODAT == type){
                            if(selectedGoodAtIds.contains(itemView.getmLabelId())){
                                selectedGoodAtIds.remove(itemView.getmLabelId());
                                selectedIds = selectedGoodAtIds;
                                if(rightLabelNames.contains(itemView.getName())){
                                    rightLabelNames.remove(itemView.getName());
                                }
                            }
                        }
                        else if(LabelsDef.LabelType.NEED == type){
                            if(selectedNeedIds.contains(itemView.getmLabelId())){
                                selectedNeedIds.remove(itemView.getmLabelId());
                                selectedIds = selectedNeedIds;
                                if(leftLabelNames.contains(itemView.getName())){
                                    leftLabelNames.remove(itemView.getName());
                                }
                            }
                        }

                        itemView.setBigLabelChecked(false);
                        labelGroup.selectCount --;

                        // With nothing selected, the old markers are cleared at once rather than
                        // left up until the new query answers.
                        if(selectedIds.size() == 0){
                            if(baiduMap != null){
                                baiduMap.clear();
                            }
                        }

                        reloadRecommendations();

                        // A deselected chip is moved to the end, after all unchecked chips that
                        // are already there.
                        labelGroup.removeView(itemView);
                        labelGroup.addView(itemView);
                        labelGroup.invalidate();
                    }
                    else if(!labelGroup.editable){

                        if(labelType == LabelsDef.LabelType.HOBBY){
                            selectedHobbyIds.add(itemView.getmLabelId());
                            selectedIds = selectedHobbyIds;
                        }
                        else if(LabelsDef.LabelType.TUTOR_SUPPLY == type){
                            selectedSupplyIds.add(itemView.getmLabelId());
                            selectedIds = selectedSupplyIds;
                        }
                        else if(LabelsDef.LabelType.TUTOR_DEMAND == type){
                            selectedDemandIds.add(itemView.getmLabelId());
                            selectedIds = selectedDemandIds;
                        }
                        else if(LabelsDef.LabelType.GOODAT == type){
                            selectedGoodAtIds.add(itemView.getmLabelId());
                            selectedIds = selectedGoodAtIds;
                        }
                        else if(LabelsDef.LabelType.NEED == type){
                            selectedNeedIds.add(itemView.getmLabelId());
                            selectedIds = selectedNeedIds;
                        }

                        itemView.setBigLabelChecked(true);
                        labelGroup.selectCount ++;

                        reloadRecommendations();

                        labelGroup.removeView(itemView);
                        // The count was already increased above, so index count - 1 places the
                        // chip just after the chips already selected.
                        if(labelGroup.getmSelectCount() > 0){
                            labelGroup.addView(itemView,labelGroup.getmSelectCount() - 1);
                        }
                        else {
                            labelGroup.addView(itemView,0);
                        }
                        labelGroup.invalidate();
                    }

                    updateDiscussButton();
                }
            });
            // Deletion uses the user-label id, which is separate from the label id used for
            // selection. A successful WB_REMOVE_LABEL event rebuilds the chips.
            final String userLabelId = def.getUserLabelId();
            itemView.setBigLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelApi.removeLabel(type, userLabelId);
                }
            });

            if(itemView.isBigLabelChecked()){
                labelGroup.addView(itemView, 0);
            }
            else{
                labelGroup.addView(itemView);
            }
        }
    }

    /**
     * Adds the id of every relation whose label name is in labelNames, skipping ids already
     * present. Example: labelNames ["chess"] and a relation named "chess" with id "12" add "12"
     * once. A null or empty relations list, or empty names, changes nothing. labelNames itself
     * must not be null, which onActivityResult ensures.
     */
    private void collectMatchingIds(List<String> labelNames, List<String>ids, List<LabelRelationDef> relations) {
        if(relations != null && relations.size() > 0 && labelNames.size() > 0){
            for(LabelRelationDef def: relations){
                String name = def.getLabelDef() == null ? "" : def.getLabelDef().getLabelName();
                if(labelNames.contains(name) && !ids.contains(def.getLabelId())){
                    ids.add(def.getLabelId());
                }
            }
        }
    }

    /**
     * With no recommendations only a toast is shown. Otherwise the current people, the search
     * names, the prompt text, the type and the volunteer-only flag go to the list screen;
     * volunteer mode passes true.
     */
    private void openPersonList(boolean onlyVolunteer){
        if(recommendedRelations == null || recommendedRelations.size() <= 0){
            ToastUtils.showText(this, "没有符合要求的人员");
            return;
        }

        Intent intent = new Intent(LabelActivity.this, InterestPersonListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("relation_list", (Serializable) recommendedRelations);
        bundle.putStringArrayList("label_names", selectedNames);
        bundle.putString("text", promptView.getText().toString());
        bundle.putInt("label_type", labelType.ordinal());
        bundle.putBoolean("volunteer", onlyVolunteer);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * getIdentifier returns 0 when no drawable has that name. Both that case and an empty name use
     * the default position icon.
     */
    private int getIconResId(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            int resId = getResources().getIdentifier(iconName, "drawable", this.getPackageName());
            if (resId == 0) {
                return R.drawable.service_pos_icon;
            } else {
                return resId;
            }
        }

        return R.drawable.service_pos_icon;
    }

    /**
     * Draws the own-location dot in NORMAL mode with direction off, then re-centers the map
     * without animation. Exceptions are printed and swallowed.
     */
    private void updateMyLocation(double latitude, double longitude) {
        try {
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();


            if(null != baiduMap){
                baiduMap.setMyLocationData(locData);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
                baiduMap.setMyLocationConfigeration(config);
                baiduMap.setMapStatus(mapUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a centered dialog listing the people in one marker group. show() comes before
     * setContentView on its window, which is the order this dialog is built in. The list is sorted
     * in place before it reaches the adapter. Groups of more than 6 people cap the window at half
     * the screen height so the list scrolls. An empty or null group does nothing.
     */
    private void showPersonDialog(List<LabelRelationDef> relations){
        if(relations != null && relations.size() > 0){
            personDialog = new CustomDialog(this);
            personDialog.setCanceledOnTouchOutside(true);
            personDialog.show();
            Window dlgWindow = personDialog.getWindow();
            dlgWindow.setContentView(R.layout.pop_num_view);
            dlgWindow.setGravity(Gravity.CENTER);

            ListView listView = (ListView)dlgWindow.findViewById(R.id.pop_num_lv);
            Collections.sort(relations);
            InterestPointAdapter adapter = new InterestPointAdapter(this,relations,selectedNames,listView,usage == MapUsage.VOLUNTEER);
            listView.setAdapter(adapter);

            if(relations != null && relations.size() > 6){
                WindowManager.LayoutParams lp = dlgWindow.getAttributes();
                lp.height = ScreenUtil.getScreenHeight(this) / 2;
                dlgWindow.setAttributes(lp);
            }
        }
    }

    /**
     * visible true expands the chips to several lines, and false collapses them to one.
     */
    private void setLabelSingleLine(boolean visible){
        labelGroup.setSingleLine(!visible);
        labelGroup.invalidate();
    }

    private void clearMap(){
        if(baiduMap != null){
            baiduMap.clear();
        }
    }

    /**
     * Requires at least one selected label. With no local record for groupId it asks for label
     * details directly. Otherwise it sorts the selected ids and the group's comma-separated ids
     * and compares them as sets in order. Example: selection ["3","1"] and group "1,3" both become
     * ["1","3"] and match. If the city or the labels differ, a confirm dialog appears first (only
     * one group can be joined at a time); it needs a usable city code, meaning not empty and not
     * "0".
     */
    private void enterDiscussionGroup() {
        if(selectedIds == null || selectedIds.size() <= 0) {
            ToastUtils.showText(this, "请选择标签后再进入同城热聊");
            return;
        }

        LabelDiscussionGroupDef labelDiscussionGroupDef = LabelApi.findGroupByDiscussionGroupId(groupId);
        if (null == labelDiscussionGroupDef) {
            LabelApi.fetchLabelDetails(selectedIds, cityId, cityName);
            return;
        }

        String[] selectedIdsStrings = new String[selectedIds.size()];
        String[] labelIdsStrings = labelDiscussionGroupDef.getLabelIds().split(",");
        for (int i=0; i<selectedIds.size(); i++) {
            selectedIdsStrings[i] = selectedIds.get(i);
        }

        Arrays.sort(selectedIdsStrings);
        Arrays.sort(labelIdsStrings);
        DebugLog.logInfo(TAG, "euqal   ===== " + Arrays.equals(selectedIdsStrings, labelIdsStrings));

        // An empty city falls back to the stored "map_old_city_id" preference before the city
        // codes are compared.
        if (TextUtils.isEmpty(cityId)) {
            cityId = AppPrefs.getString(this, AppPrefs.userPrefsName, "map_old_city_id", "");
        }

        if (!TextUtils.equals(labelDiscussionGroupDef.getCityCode(), cityId) || !Arrays.equals(selectedIdsStrings, labelIdsStrings)) {

            if (!TextUtils.isEmpty(cityId) && !TextUtils.equals("0", cityId)) {
                DialogUtil.showNormalTextDialog(this,"温馨提示","每个用户只能同时加入一个同城热聊，确定切换吗？",new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        LabelApi.fetchLabelDetails(selectedIds, cityId, cityName);
                    }
                });
            } else {
                ToastUtils.showText(LabelActivity.this, "定位您当前所在城市失败失败，请稍后再试");
            }
        } else {
            LabelApi.fetchLabelDetails(selectedIds, cityId, cityName);
        }
    }

    /**
     * Finds all views and wires the controls, then applies the mode's header and visible controls.
     * The radio button for the starting type is checked and its labels loaded before the radio
     * listener is attached, so that setChecked does not trigger the switch logic (map clear,
     * preference save, tag dialog, new query). Hobby mode loads its chips at the end, and tutor
     * mode loads its active type again there.
     */
    private void initView(){
        long time = System.currentTimeMillis();
        Timber.i("initView start time = %s", time);

        TextView titleTextview = (TextView)findViewById(R.id.label_hobby_title_tv);
        radioGroup = findViewById(R.id.label_radiogroup);
        refreshButton = (TextView)findViewById(R.id.label_refresh_btn);
        labelGroup = findViewById(R.id.lable_view_group);
        pullOutButton = (PrintView) findViewById(R.id.label_pullout_btn);
        noLabelLayout = findViewById(R.id.label_no_lable_layout);
        locationButton = findViewById(R.id.label_location_btn);
        zoomInButton = (PrintButton)findViewById(R.id.label_zoomin_btn);
        zoomOutButton = (PrintButton)findViewById(R.id.label_zoomout_btn);
        labelLayout = findViewById(R.id.label_lable_layout);
        promptView = findViewById(R.id.label_promp_textview);
        detailLayout = findViewById(R.id.lable_list_detail_lyout);

        // The empty listener consumes taps on the chip area so they don't pass through to the map
        // below.
        findViewById(R.id.lables_view).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //拦截map点击事件
            }
        });

        findViewById(R.id.label_add_lable_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openLabelManage();
            }
        });

        if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT){
            RadioButton radioButton = findViewById(R.id.label_radio_do_well);
            radioButton.setChecked(true);
            if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                loadSupplyLabels();
            }
            else {
                loadGoodAtLabels();
            }
        }
        else if(labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED){
            RadioButton radioButton = findViewById(R.id.label_radio_needs);
            radioButton.setChecked(true);
            if(labelType == LabelsDef.LabelType.TUTOR_DEMAND){
                loadDemandLabels();
            }
            else {
                loadNeedLabels();
            }
        }

        //点击标签列表收缩或者展开
        pullOutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A single-line group is expanded and shows an up arrow. Otherwise it collapses
                // and shows a down arrow.
                if(labelGroup.isSingleLine()){
                    setLabelSingleLine(true);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_up);
                }
                else {
                    setLabelSingleLine(false);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
                }
            }
        });

        //定位按钮
        locationButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        //放大地图
        zoomInButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The exact float comparison only catches the case where the zoom already sits at
                // the limit; at the limit a toast is shown instead of zooming.
                if(baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom){
                    ToastUtils.showText(LabelActivity.this,"已放大至最高级别");
                }
                else {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(update);
                }
            }
        });

        //缩小地图
        zoomOutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom){
                    ToastUtils.showText(LabelActivity.this,"已缩小至最低级别");
                }
                else {
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(update);
                }
            }
        });

        //刷新按钮
        refreshButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Taps within 1 second of the last accepted one are ignored. An accepted tap
                // re-sends the query and arms the one-shot toast for when the result arrives.
                DebugLog.logInfo(TAG,"mSelectLabelIdList size = " + selectedIds.size());
                long time = TimeUtils.now();
                long locTimeInterval = time - lastRefreshTime;
                if(locTimeInterval > 1 * 1000){
                    reloadRecommendations();
                    refreshToastPending = true;
                    lastRefreshTime = TimeUtils.now();
                }
                else {
                    DebugLog.logInfo(TAG, "locTimeInterval < 1 * 1000");
                }

            }
        });

        labelGroup.setOnLabelLayout(new LableViewGroup.LabelLayoutListener() {
            @Override
            public void onLabelLayout(boolean hasMore) {
                // hasMore comes from the chip group's layout pass. The pull-out button is shown
                // only when the chips overflow a single line.
                if(labelLayoutVisible != hasMore){
                    labelLayoutVisible = hasMore;
                    pullOutButton.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                }
            }
        });

        //切换抢需按钮
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.label_radio_do_well:
                        //切换时清空地图标记
                        if(baiduMap != null){
                            baiduMap.clear();
                        }
                        if(usage == MapUsage.TUTOR){
                            selectedIds = selectedSupplyIds;
                            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
                            loadSupplyLabels();

                            //设置离开时需回来能默认
                            saveLabelType(labelType);

                            if(firstSupplySwitch){
                                firstSupplySwitch = false;
                                LabelApi.getUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
                                showSyncTagsDialog();
                            } else {
                                showSyncTagsDialog();
                            }
                        } else if(usage == MapUsage.VOLUNTEER){

                            selectedIds = selectedGoodAtIds;
                            labelType = LabelsDef.LabelType.GOODAT;
                            loadGoodAtLabels();

                            //设置离开时需回来能默认
                            saveLabelType(labelType);

                            if(firstSupplySwitch){
                                firstSupplySwitch = false;
                                LabelApi.getUserLabels("", LabelsDef.LabelType.GOODAT);
                                showSyncTagsDialog();
                            } else {
                                showSyncTagsDialog();
                            }
                        } else {
                            showSyncTagsDialog();
                        }

                        break;
                    case R.id.label_radio_needs:
                        //切换时清空地图标记
                        if(baiduMap != null){
                            baiduMap.clear();
                        }
                        if(usage == MapUsage.TUTOR){
                            selectedIds = selectedDemandIds;
                            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
                            loadDemandLabels();

                            //设置离开时需回来能默认
                            saveLabelType(labelType);

                            if(firstDemandSwitch){
                                firstDemandSwitch = false;
                                LabelApi.getUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
                                showSyncTagsDialog();
                            } else {
                                showSyncTagsDialog();
                            }
                        } else if(usage == MapUsage.VOLUNTEER){

                            selectedIds = selectedNeedIds;
                            labelType = LabelsDef.LabelType.NEED;
                            loadNeedLabels();

                            //设置离开时需回来能默认
                            saveLabelType(labelType);

                            if(firstDemandSwitch){
                                firstDemandSwitch = false;
                                LabelApi.getUserLabels("", LabelsDef.LabelType.NEED);
                                showSyncTagsDialog();
                            } else {
                                showSyncTagsDialog();
                            }
                        } else {
                            showSyncTagsDialog();
                        }


                        break;
                }

                // Clearing the old people list stops a re-cluster or the person-list button from
                // showing people of the previous type before the new answer arrives.
                if(null != recommendedRelations){
                    recommendedRelations.clear();
                }
                //切换时刷新新数据
                reloadRecommendations();
            }
        });

        titleTextview.setVisibility(View.GONE);

        // 爱好
        ImageView hobbyListButton = (ImageView) findViewById(R.id.label_hobby_list_btn);
        View dividerView = findViewById(R.id.label_hobby_divider_line);
        ImageView labelListButton = (ImageView) findViewById(R.id.label_list_btn);
        discussButton = (TextView)findViewById(R.id.hobby_discuss_btn);

        if(usage == MapUsage.HOBBY){
            setupHobbyHeader();

            titleTextview.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            hobbyListButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            labelListButton.setVisibility(View.GONE);

            updateDiscussButton();

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openPersonList(false);
                }
            });

            discussButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterDiscussionGroup();
                }
            });

            loadHobbyLabels();
        }
        else if(usage == MapUsage.TUTOR){
            setupTutorHeader();

            radioGroup.setVisibility(View.VISIBLE);
            hobbyListButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            labelListButton.setVisibility(View.VISIBLE);
            discussButton.setVisibility(View.GONE);

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openPersonList(false);
                }
            });

            if(LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                loadDemandLabels();
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
                loadSupplyLabels();
            }
        } else if (usage == MapUsage.VOLUNTEER) {
            setupVolunteerHeader();

            radioGroup.setVisibility(View.VISIBLE);
            hobbyListButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            labelListButton.setVisibility(View.VISIBLE);
            discussButton.setVisibility(View.GONE);

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openPersonList(true);
                }
            });
        }

        time = System.currentTimeMillis() - time;
        Timber.i("initView end cost time = %s", time);
    }

    /**
     * Turns the selected ids into label names, skipping ids that no longer match a stored label,
     * and requests up to 30 people in cityId. The query targets the opposite type: tutor supply
     * searches tutor-demand users and the reverse, good-at searches need and the reverse, and
     * hobby searches hobby. The volunteer-only flag is true for the good-at and need pair. With no
     * selection the same request goes out with an empty name list. The answer arrives as
     * WB_GET_LABEL_USER_LIST_RANDOM.
     */
    private void reloadRecommendations(){
        if(this.selectedNames == null){
            this.selectedNames = new ArrayList<>();
        } else {
            selectedNames.clear();
        }


        if(selectedIds != null && selectedIds.size() > 0){
            for(int i = 0; i < selectedIds.size(); i++){
                LabelsDef labelsDef = LabelApi.findLabelDef("", selectedIds.get(i), labelType);
                if(labelsDef != null){
                    selectedNames.add(labelsDef.getLabelName());
                }
            }
            if(LabelsDef.LabelType.HOBBY == labelType){
                LabelApi.getLabelUserListRandom(labelType,selectedNames,30,cityId,false,null);
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.TUTOR_DEMAND,selectedNames,30,cityId,false,null);
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.TUTOR_SUPPLY,selectedNames,30,cityId,false,null);
            }
            else if(LabelsDef.LabelType.GOODAT == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.NEED,selectedNames,30,cityId,true,null);
            }
            else if(LabelsDef.LabelType.NEED == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.GOODAT,selectedNames,30,cityId,true,null);
            }
        }
        else {
            if(LabelsDef.LabelType.HOBBY == labelType){
                LabelApi.getLabelUserListRandom(labelType,selectedNames,30,cityId,false,null);
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.TUTOR_DEMAND,selectedNames,30,cityId,false,null);
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.TUTOR_SUPPLY,selectedNames,30,cityId,false,null);
            }
            else if(LabelsDef.LabelType.GOODAT == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.NEED,selectedNames,30,cityId,true,null);
            }
            else if(LabelsDef.LabelType.NEED == labelType){
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.GOODAT,selectedNames,30,cityId,true,null);
            }
        }
    }

    /**
     * Asks for high-accuracy fixes with addresses in bd09ll coordinates, the coordinate system the
     * map draws in. Every callback, accepted or not, ends by stopping the client.
     */
    private void initLocationClient(){
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("YuanJiao");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                DebugLog.logInfo(TAG, "get onReceiveLocation");
                // 仅处理定位成功的返回码
                if(location != null
                        && (61 == location.getLocType() || 161 == location.getLocType() || 68 == location.getLocType())){
                    updateMyLocation(location.getLatitude(), location.getLongitude());
                    DebugLog.logInfo(TAG, "city id = " + location.getCityCode());
                    // Only a position that differs from the stored one is pushed to
                    // PositionUpdater, so a fix at the profile position sends nothing.
                    if(latitude != location.getLatitude() || longitude != location.getLongitude()){
                        DebugLog.logInfo(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                        PositionUpdater.updatePosition(LabelActivity.this, getMyUid(), location.getCityCode(),
                                location.getCity(), location.getLatitude(), location.getLongitude());
                    }
                    cityName = location.getCity();
                    if(!TextUtils.isEmpty(location.getCity())){
                        AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "map_old_city_name", location.getCity());
                    }
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // A new, non-empty city code replaces cityId and re-sends the people query for
                    // that city. An unchanged code sends nothing.
                    if(!TextUtils.isEmpty(location.getCityCode()) && !TextUtils.equals(cityId, location.getCityCode())){
                        cityId = location.getCityCode();
                        reloadRecommendations();
                    }
                }
                stopLocation();
            }
        });
    }

    /**
     * Reloads good-at labels from the local store. With labels present it resets the group, adds
     * ids whose names came back from label management, and rebuilds the chips; with none it shows
     * the empty-state layout. The prompt is refreshed in both cases.
     */
    private void loadGoodAtLabels(){
        goodAtRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.GOODAT);

        labelGroup.selectCount = 0;
        if (goodAtRelations != null && goodAtRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();
            collectMatchingIds(rightLabelNames, selectedGoodAtIds, goodAtRelations);
            addLabelViews(goodAtRelations, LabelsDef.LabelType.GOODAT);
        } else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(labelType,false);
    }

    /**
     * Hobby header, with a menu for label management, the user's own comments and the
     * do-not-disturb settings.
     */
    private void setupHobbyHeader() {
        super.setHeaderText("爱好");
        super.showHeaderBackBtn(true);
        super.setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> menuItems = new ArrayList<>();
                menuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                }));
                menuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyHobbyCommentListActivity.class);
                        startActivity(intent);
                    }
                }));
                menuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, HobbyLabelDisturbActivity.class);
                        startActivity(intent);
                    }
                }));
                showPopupMenuView(menuItems);
            }
        });
    }

    /**
     * Same flow as loadGoodAtLabels, for hobby labels matched against leftLabelNames.
     */
    private void loadHobbyLabels(){
        hobbyRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.HOBBY);

        labelGroup.selectCount = 0;
        if (hobbyRelations != null && hobbyRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();
            collectMatchingIds(leftLabelNames, selectedHobbyIds, hobbyRelations);
            addLabelViews(hobbyRelations, LabelsDef.LabelType.HOBBY);
        } else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(labelType,false);
    }

    /**
     * Rebuilds the chips for whichever type is active. Types outside these five do nothing.
     */
    private void reloadCurrentType(){
        if(LabelsDef.LabelType.HOBBY == labelType){
            loadHobbyLabels();
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType){
            loadDemandLabels();
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
            loadSupplyLabels();
        }
        else if(LabelsDef.LabelType.GOODAT == labelType){
            loadGoodAtLabels();
        }
        else if(LabelsDef.LabelType.NEED == labelType){
            loadNeedLabels();
        }
    }

    // 百度地图
    private void initMap(){
        showWaittingDialog("地图加载中");
        mapView = (MapView) findViewById(R.id.label_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if(marker != null){
                    Bundle bundle = marker.getExtraInfo();
                    List<LabelRelationDef> relations = (List<LabelRelationDef>)bundle.getSerializable("list");
                    showPersonDialog(relations);
                }
                return true;
            }
        });
        //隐藏缩放控件
        mapView.showZoomControls(false);
        //设置地图缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0f).build());
        baiduMap.setMapStatus(msu);

        //add map callback
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                hideWaittingDialog();
                // The projection is taken only now, and the people are clustered again. Any
                // grouping done before this point used zero distances and put everyone in one
                // group.
                projection = baiduMap.getProjection();
                mergeNearbyPoints(recommendedRelations);
            }
        });
        lastZoom = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Clustering uses screen pixels, so groups are rebuilt whenever the truncated zoom
                // changes. Example: going from 14.0 to 14.6 gives 14, equal to lastZoom, so
                // nothing happens; going to 15.2 gives 15, which triggers a re-cluster.
                int tempZoom = (int) mapStatus.zoom;
                DebugLog.logInfo(TAG,"tempZoom = " + tempZoom);
                if(lastZoom != tempZoom){
                    lastZoom = tempZoom;
                    mergeNearbyPoints(recommendedRelations);
                }
            }
        });

        UserInfoDef userInfoDef = ContactSync.getMyUserInfo();
        if(userInfoDef != null){
            if(userInfoDef.getLatitude() != 0){
                moveMapTo(userInfoDef.getLatitude(),userInfoDef.getLongitude());
            }
        }
        initLocationClient();
        // Resetting the timestamp lets this first request pass the 3-second throttle.
        lastLocationTime = 0;
        startLocation();
    }

    /**
     * Same flow as loadGoodAtLabels, for need labels matched against leftLabelNames.
     */
    private void loadNeedLabels(){

        needRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.NEED);

        if (needRelations != null && needRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();
            collectMatchingIds(leftLabelNames, selectedNeedIds, needRelations);
            addLabelViews(needRelations, LabelsDef.LabelType.NEED);
        } else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(labelType,false);
    }

    /**
     * Reads each of the mode's comma-joined id strings (saveSelectedPrefs writes them) and appends
     * the ids to that type's list. Example: "4,9" adds "4" and "9". An empty string clears the
     * list. Only keys for the current mode are read, because only those lists were created.
     */
    private void restoreSelectedPrefs() {
        if(usage == MapUsage.HOBBY){
            // 恢复爱好标签选择
            String supplyLabelIds = AppPrefs.getString(LabelActivity.this, AppPrefs.userPrefsName, "label_hobby_ids", "");
            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>> pre hobby ids = " + supplyLabelIds);
            if (!TextUtils.isEmpty(supplyLabelIds)) {
                String[] strings = supplyLabelIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    selectedHobbyIds.add(strings[i]);
                }
            } else {
                selectedHobbyIds.clear();
            }
        }
        else if(usage == MapUsage.TUTOR){
            // 恢复擅长(可以帮助别人)标签选择
            String supplyLabelIds = AppPrefs.getString(LabelActivity.this, AppPrefs.userPrefsName, "label_tutor_supply_ids", "");
            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>> pre gootat ids = " + supplyLabelIds);
            if (!TextUtils.isEmpty(supplyLabelIds)) {
                String[] strings = supplyLabelIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    selectedSupplyIds.add(strings[i]);
                }
            } else {
                selectedSupplyIds.clear();
            }

            // 恢复需要帮助标签选择
            String demandLabelIds = AppPrefs.getString(LabelActivity.this, AppPrefs.userPrefsName, "label_tutor_demand_ids", "");
            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>>  pre need ids = " + demandLabelIds);
            if (!TextUtils.isEmpty(demandLabelIds)) {
                String[] strings = demandLabelIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    selectedDemandIds.add(strings[i]);
                }
            } else {
                selectedDemandIds.clear();
            }
        }
        else if(usage == MapUsage.VOLUNTEER){
            // 恢复擅长(可以帮助别人)标签选择
            String goodatLabelIds = AppPrefs.getString(LabelActivity.this, AppPrefs.userPrefsName, "label_goodat_ids", "");
            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>> pre gootat ids = " + goodatLabelIds);
            if (!TextUtils.isEmpty(goodatLabelIds)) {
                String[] strings = goodatLabelIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    selectedGoodAtIds.add(strings[i]);
                }
            } else {
                selectedGoodAtIds.clear();
            }

            // 恢复需求标签选择
            String needLabelIds = AppPrefs.getString(LabelActivity.this, AppPrefs.userPrefsName, "label_need_ids", "");
            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>>  pre need ids = " + needLabelIds);
            if (!TextUtils.isEmpty(needLabelIds)) {
                String[] strings = needLabelIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    selectedNeedIds.add(strings[i]);
                }
            } else {
                selectedNeedIds.clear();
            }
        }
    }

    /**
     * Same flow as loadGoodAtLabels, for tutor-demand labels matched against leftLabelNames.
     */
    private void loadDemandLabels(){

        demandRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);

        if (demandRelations != null && demandRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();
            collectMatchingIds(leftLabelNames, selectedDemandIds, demandRelations);
            addLabelViews(demandRelations, LabelsDef.LabelType.TUTOR_DEMAND);
        } else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(labelType,false);
    }

    /**
     * Tutor header. Its comments entry passes the active type, and its do-not-disturb entry always
     * passes TUTOR_DEMAND.
     */
    private void setupTutorHeader() {
        super.setHeaderText("家教");
        super.showHeaderBackBtn(true);
        super.setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> menuItems = new ArrayList<>();
                menuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                }));
                menuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyCommentListActivity.class);
                        intent.putExtra("type", labelType.ordinal());
                        startActivity(intent);
                    }
                }));
                menuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestDisturbSetActivity.class);
                        intent.putExtra("enter_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal());
                        startActivity(intent);
                    }
                }));
                showPopupMenuView(menuItems);
            }
        });
    }

    /**
     * Same flow as loadGoodAtLabels, for tutor-supply labels matched against rightLabelNames.
     */
    private void loadSupplyLabels(){
        supplyRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);

        labelGroup.selectCount = 0;
        if (supplyRelations != null && supplyRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();
            collectMatchingIds(rightLabelNames, selectedSupplyIds, supplyRelations);
            addLabelViews(supplyRelations, LabelsDef.LabelType.TUTOR_SUPPLY);
            DebugLog.logInfo(TAG, " good  Lable size :"+ supplyRelations.size());
        }
        else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(labelType,false);
    }

    /**
     * Volunteer header. Its do-not-disturb entry uses request code 1, the same code as label
     * management, so returning from it with RESULT_OK also rebuilds the chips.
     */
    private void setupVolunteerHeader() {
        super.setHeaderText("帮助");
        super.showHeaderBackBtn(true);
        super.setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> menuItems = new ArrayList<>();
                menuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                }));
                menuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyCommentListActivity.class);
                        intent.putExtra("type", labelType.ordinal());
                        startActivity(intent);
                    }
                }));
                menuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestVolunteerActivity.class);
                        intent.putExtra("only_volunteer", true);
                        startActivityForResult(intent, 1);
                    }
                }));
                showPopupMenuView(menuItems);
            }
        });
    }

    /**
     * Asks the server for the mode's recommended label lists at most once per 2 hours (2 × 60 × 60
     * × 1000 = 7,200,000 ms), based on a stored timestamp. A missing timestamp reads as 0, so the
     * first visit always asks. Results arrive as WB_GET_RECOMMEND_LABEL_LIST.
     */
    private void loadRecommendLabels(){
        if(usage == MapUsage.HOBBY){
            long lastUpdateTime = AppPrefs.getLong(LabelActivity.this, AppPrefs.userPrefsName, "get_hobby_recommend_labels_time", 0);
            long now = TimeUtils.now();
            long interval = 2 * 60 * 60 * 1000;
            if(now - lastUpdateTime > interval){
                DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is not update");
                LabelApi.requestRecommendLabelList(LabelsDef.LabelType.HOBBY);
            } else {
                DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is updated");
            }
        }
        else if(usage == MapUsage.TUTOR){
            long lastUpdateTime = AppPrefs.getLong(LabelActivity.this, AppPrefs.userPrefsName, "get_tutor_recommend_labels_time", 0);
            long now = TimeUtils.now();
            long interval = 2 * 60 * 60 * 1000;
            if(now - lastUpdateTime > interval){
                DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is not update");

                LabelApi.requestRecommendLabelList(LabelsDef.LabelType.TUTOR_SUPPLY);
                LabelApi.requestRecommendLabelList(LabelsDef.LabelType.TUTOR_DEMAND);
            } else {
                DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is updated");
            }
        } else if (usage == MapUsage.VOLUNTEER) {
            long lastUpdateTime = AppPrefs.getLong(LabelActivity.this, AppPrefs.userPrefsName, "get_goodat_or_need_recommend_labels_time", 0);
            long now = TimeUtils.now();
            long interval = 2 * 60 * 60 * 1000;
            if(now - lastUpdateTime > interval){
                DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is not update");

                LabelApi.requestRecommendLabelList(LabelsDef.LabelType.GOODAT);
                LabelApi.requestRecommendLabelList(LabelsDef.LabelType.NEED);
            } else {
                DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is updated");
            }
        }
    }

    /**
     * Runs after labels are added successfully. It replaces the active type's selection with every
     * label of that type now in the local store. Lists are cleared in place, so selectedIds keeps
     * pointing at the same list. After that it rebuilds the chips, re-sends the query and updates
     * the discussion button.
     */
    private void refreshSelectedFromServer(){
        //重新加标签
        if(LabelsDef.LabelType.HOBBY == labelType){
            if(selectedHobbyIds != null){
                selectedHobbyIds.clear();
            }
            else {
                selectedHobbyIds = new ArrayList<>();
            }
            hobbyRelations = LabelApi.getDbUserLabels("",LabelsDef.LabelType.HOBBY);

            if(hobbyRelations != null && hobbyRelations.size() > 0){
                for(LabelRelationDef def : hobbyRelations){
                    selectedHobbyIds.add(def.getLabelId());
                }
            }
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType){
            if(selectedDemandIds != null){
                selectedDemandIds.clear();
            }
            else {
                selectedDemandIds = new ArrayList<>();
            }

            demandRelations = LabelApi.getDbUserLabels("",LabelsDef.LabelType.TUTOR_DEMAND);

            if(demandRelations != null && demandRelations.size() > 0){
                for(LabelRelationDef def : demandRelations){
                    selectedDemandIds.add(def.getLabelId());
                }
            }
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
            if(selectedSupplyIds != null){
                selectedSupplyIds.clear();
            }
            else {
                selectedSupplyIds = new ArrayList<>();
            }

            supplyRelations = LabelApi.getDbUserLabels("",LabelsDef.LabelType.TUTOR_SUPPLY);

            if(supplyRelations != null && supplyRelations.size() > 0){
                for(LabelRelationDef def : supplyRelations){
                    selectedSupplyIds.add(def.getLabelId());
                }
            }
        }
        else if(LabelsDef.LabelType.GOODAT == labelType){
            if(selectedGoodAtIds != null){
                selectedGoodAtIds.clear();
            }
            else {
                selectedGoodAtIds = new ArrayList<>();
            }

            goodAtRelations = LabelApi.getDbUserLabels("",LabelsDef.LabelType.GOODAT);

            if(goodAtRelations != null && goodAtRelations.size() > 0){
                for(LabelRelationDef def : goodAtRelations){
                    selectedGoodAtIds.add(def.getLabelId());
                }
            }
        }
        else if(LabelsDef.LabelType.NEED == labelType){
            if(selectedNeedIds != null){
                selectedNeedIds.clear();
            }
            else {
                selectedNeedIds = new ArrayList<>();
            }

            needRelations = LabelApi.getDbUserLabels("",LabelsDef.LabelType.NEED);

            if(needRelations != null && needRelations.size() > 0){
                for(LabelRelationDef def : needRelations){
                    selectedNeedIds.add(def.getLabelId());
                }
            }
        }

        reloadCurrentType();
        reloadRecommendations();

        updateDiscussButton();
    }

    /**
     * Joins each of the mode's selections with commas and drops the trailing comma, so ["4","9"]
     * is stored as "4,9" and an empty or null list is stored as "". restoreSelectedPrefs reads
     * back the same keys.
     */
    private void saveSelectedPrefs() {
        if(usage == MapUsage.HOBBY){
            //保存本次选择
            if(selectedHobbyIds != null && selectedHobbyIds.size() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < selectedHobbyIds.size(); i++){
                    sb.append(selectedHobbyIds.get(i));
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_hobby_ids", sb.toString());
            }
            else {
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_hobby_ids", "");
            }
        }
        else if(usage == MapUsage.TUTOR){
            //保存本次选择
            if(selectedSupplyIds != null && selectedSupplyIds.size() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < selectedSupplyIds.size(); i++){
                    sb.append(selectedSupplyIds.get(i));
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre goodat ids = " + sb.toString());
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_tutor_supply_ids", sb.toString());
            }
            else {
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_tutor_supply_ids", "");
            }
            //保存本次选择demand
            if(selectedDemandIds != null && selectedDemandIds.size() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < selectedDemandIds.size(); i++){
                    sb.append(selectedDemandIds.get(i));
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + sb.toString());
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_tutor_demand_ids", sb.toString());
            }
            else {
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_tutor_demand_ids", "");
            }
        }
        else if(usage == MapUsage.VOLUNTEER){
            //保存本次选择
            if(selectedGoodAtIds != null && selectedGoodAtIds.size() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < selectedGoodAtIds.size(); i++){
                    sb.append(selectedGoodAtIds.get(i));
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre goodat ids = " + sb.toString());
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_goodat_ids", "");
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_goodat_ids", sb.toString());
            }
            else {
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_goodat_ids", "");
            }
            //保存本次选择demand
            if(selectedNeedIds != null && selectedNeedIds.size() > 0){
                StringBuffer sb = new StringBuffer();
                for(int i = 0; i < selectedNeedIds.size(); i++){
                    sb.append(selectedNeedIds.get(i));
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + sb.toString());
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_need_ids", "");
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_need_ids", sb.toString());
            }
            else {
                AppPrefs.setString(LabelActivity.this, AppPrefs.userPrefsName, "label_need_ids", "");
            }
        }
    }

    /**
     * Puts the chip group back in its default state before a rebuild: no selections counted, not
     * editable, collapsed to one line with a down arrow.
     */
    private void resetLabelGroup(){
        labelGroup.selectCount = 0;
        labelGroup.setEditable(false);
        labelGroup.setSingleLine(true);
        pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
    }

    /**
     * 计算两个Latlng在屏幕中实际位移像素数。
     * @return 距离
     */
    public float distanceInPixels(LatLng p1, LatLng p2) {

        if(projection == null || p1 == null || p2 == null){
            return 0f;
        }

        Point pt1 = projection.toScreenLocation(p1);
        Point pt2 = projection.toScreenLocation(p2);
        return (float) Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y));
    }

    /**
     * 增加百度地图的地点覆盖物( 图标 )。
     */
    public void addPointOverlays(Map<LatLng,List<LabelRelationDef>> map) {
        Timber.i("addSearchPointOverlay >>> ");

        if(null != baiduMap){
            baiduMap.clear();
        }

        if (null == map || 0 == map.size()) {
            return;
        }
        for(LatLng latLng : map.keySet()){
            List<LabelRelationDef> relationDefs = map.get(latLng);

            Timber.i("addPointOverlay >>> size = %s", relationDefs.size());

            // 经纬度为0,0,不添加图标
            if (latLng == null || relationDefs == null || relationDefs.size() <= 0 || 0.0 == latLng.latitude || 0.0 == latLng.longitude) {
                continue;
            }



            LabelRelationDef relationDef = relationDefs.get(0);
            String iconName = getPointIconName(relationDef.getUserInfoDef() != null ? relationDef.getUserInfoDef().getIsVolunteer() : 0,relationDef.getLabelType(),relationDefs.size());

            int iconId = getIconResId(iconName);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(iconId);
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor)
                    .zIndex(10)
                    .draggable(false);
            /*百度地图*/
            Overlay overlay = baiduMap.addOverlay(options);

            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) relationDefs);
            overlay.setExtraInfo(bundle);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(data != null){
                leftLabelNames = data.getStringArrayListExtra("yuanjiao.intent.action.LEFT_LABLE_NAMES");
                rightLabelNames = data.getStringArrayListExtra("yuanjiao.intent.action.RIGHT_LABLE_NAMES");
            }
            if(leftLabelNames == null){
                leftLabelNames = new ArrayList<>(0);
            }
            if(rightLabelNames == null){
                rightLabelNames = new ArrayList<>(0);
            }

            reloadCurrentType();
            reloadRecommendations();

            updateDiscussButton();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registers for events before loadIntentData sends its first requests, so their answers are
     * not missed. loadIntentData must run before initView, which depends on labelType and the
     * selection lists, and initView before initMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_activity_layout);
        EventBus.getDefault().register(this);

        loadIntentData(getIntent());

        initView();

        //加载百度地图
        initMap();

        loadRecommendLabels();
    }

    /**
     * Stops location and releases the map view, then unregisters from events, in that order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // The selection is saved on every pause, so leaving the page in any way keeps it for the
        // next visit.
        super.onPause();
        mapView.onPause();

        saveSelectedPrefs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Receives all API results on the main thread and ignores them unless this activity is in
     * front. Label lists lead to chip rebuilds and a personal-tag fetch, additions and removals
     * refresh the chips, tags may trigger the copy offer, people results become markers and
     * prompts, hobby recommended labels are cached, and discussion-group answers open the group.
     */
    public void onEventMainThread(ApiEvent event) {
        if(AppContext.currentActivity != this){
            return;
        }

        if (ApiEvent.EventType.WB_GET_LABELS == event.getType()) {
            reloadCurrentType();
            // Asking for personal tags here leads to SWG_GET_USER_TAGS and then to the tag-copy
            // check, now that the label lists are current.
            EntryTracker.getUserTags("", getMyUid(), getMyUid());

        }
        else if (ApiEvent.EventType.WB_ADD_LABEL == event.getType()) {

            if(false == TextUtils.equals(AppContext.currentClassName,TAG)){
                return;
            }

            if(event.getCode() == 200){
                refreshSelectedFromServer();
            }
        }
        else if(ApiEvent.EventType.WB_REMOVE_LABEL == event.getType()){
            if(event.getCode() == 200){
                reloadCurrentType();

                updateDiscussButton();
            }

        } else if (ApiEvent.EventType.SWG_GET_USER_TAGS == event.getType()) {
            if (event.getCode() == 200) {

                if (null != event.getData()) {
                    onUserTagsLoaded((ResBodyGetOrgTags)event.getData());
                }
            }
        } else if (ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM == event.getType()) {

            // A failed query, a missing or non-list payload and an empty list all end the same
            // way: the "nobody found" prompt, an emptied list and a cleared map.
            if(event.getCode() != 200){
                updatePromptText(labelType,true);

                if(recommendedRelations != null){
                    recommendedRelations.clear();
                }
                clearMap();
            }
            else {
                if(event.getData() != null && event.getData() instanceof List){
                    recommendedRelations = (List<LabelRelationDef>)event.getData();
                    mergeNearbyPoints(recommendedRelations);
                    DebugLog.logInfo(TAG,"wb_get_label_user_list_random size = " + recommendedRelations.size());
                    if(recommendedRelations != null && recommendedRelations.size() > 0){
                        updatePromptText(labelType,false);
                        if(refreshToastPending){
                            refreshToastPending = false;
                            ToastUtils.showText(this,"已刷新人员列表");
                        }
                    }
                    else {
                        updatePromptText(labelType,true);
                        if(recommendedRelations != null){
                            recommendedRelations.clear();
                        }
                        clearMap();
                    }
                }
                else {
                    updatePromptText(labelType,true);

                    if(recommendedRelations != null){
                        recommendedRelations.clear();
                    }
                    clearMap();
                }
            }
        } else if (ApiEvent.EventType.WB_GET_RECOMMEND_LABEL_LIST == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ContentValues) {
                ContentValues contentValues = (ContentValues) event.getData();
                if (contentValues != null) {
                    // This local labelType shadows the field and holds the type ordinal of the
                    // response. Only hobby results are cached here, together with the timestamp
                    // that loadRecommendLabels checks.
                    int labelType = contentValues.getAsInteger("label_type");
                    String labels = contentValues.getAsString("recommend_label");
                    if (LabelsDef.LabelType.HOBBY.ordinal() == labelType){
                        AppPrefs.setString(this, AppPrefs.userPrefsName, "all_hobby_recommend_labels", labels);
                        AppPrefs.setLong(this, AppPrefs.userPrefsName, "get_hobby_recommend_labels_time", TimeUtils.now());
                    }
                }
            }
        } else if (ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP == event.getType()) {
            if (AppContext.currentActivity != this) {
                return;
            }

            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    // The id is kept so a later enterDiscussionGroup can compare the group's
                    // labels and city. A 200 answer with no data reuses the previously stored id,
                    // if there is one.
                    groupId = (String)event.getData();
                }

                if (!TextUtils.isEmpty(groupId)) {
                    ActivityLauncher.startHobbyDiscussGroup(this, groupId);
                    return;
                }
            }
            ToastUtils.showText(this, "进入同城热聊失败");
        }
    }
}
