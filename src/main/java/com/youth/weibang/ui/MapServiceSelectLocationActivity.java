/*
 * Lets the user pick a location on a map, then returns it to the calling screen or uploads it as
 * the organization's position. The caller's canonical class name, passed as the "activity_name"
 * extra, chooses the header, the starting position, the confirm-button checks and what happens
 * with the result. Three sources write the shared latitude, longitude, address and cityName
 * fields: a device location fix, reverse geocoding of the map centre, and the picker result. The
 * confirm dialogs end by calling OrgApi.getGeocoderInfo. The WB_GET_GEOCODER_INFO_API event is
 * then handled in handleGeocoderResult, which either finishes with a result intent or calls
 * OrgApi.uploadOrgPos. The WB_UPLOAD_ORG_POS_API answer then shows a toast or a follow-up dialog
 * and closes the screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The screen has three confirm modes: service point editing, web page and organization position
 * (every other caller). Each mode installs its own confirm-button handler in initView.
 */
public class MapServiceSelectLocationActivity extends BaseActivity {

    private static final String TAG = MapServiceSelectLocationActivity.class.getSimpleName();
    private MapView mapView;
    private PrintButton locateButton;
    private PrintButton zoomInButton;
    private PrintButton zoomOutButton; // 缩小按钮
    private PrintButton searchButton; // 搜索按钮
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private BDLocation currentLocation;
    private MyLocationListener locationListener;
    /**
     * Set to NORMAL in initMap and reused by updateMyLocation whenever the location layer is
     * reconfigured.
     */
    private MyLocationConfiguration.LocationMode locationMode;
    private EditText addressEditText;
    /**
     * Created in initMap and destroyed in onDestroy. It receives reverse-geocode requests from map
     * movement, location fixes and the picker result. Its callback writes the results back into
     * the shared fields.
     */
    private GeoCoder geoCoder = null;
    /**
     * Counts accepted location fixes so that a fix without a city code is retried at most three
     * times.
     */
    private int locateCount = 0;
    /**
     * Comes from the stored record, a location fix or reverse geocoding. It is used in uploads,
     * result intents and the POI search, and as a substring test in the confirm checks.
     */
    private String cityName = "";
    /**
     * The last address from reverse geocoding or the stored record. The confirm handlers compare
     * it with the text box to detect whether the user typed over the map-derived address.
     */
    private String address = ""; // 具体地址
    /**
     * An empty or absent id means there is no organization. In that case reverse geocoding on map
     * moves runs regardless of authority.
     */
    private String orgId = "";
    private String servicePointId = "";
    /**
     * Filled from the stored record, or from the "result.cityCode" value of the geocoder-info
     * answer, just before it is sent.
     */
    private String cityCode = "";
    /**
     * Loaded only from the stored organization or service-point record. It is passed unchanged to
     * uploadOrgPos.
     */
    private String addressTitle = "";

    private OrgListDef orgListDef = null;
    /**
     * The canonical name of the calling class. Every mode decision in this class is a
     * TextUtils.equals test against it.
     */
    private String activityName = "";
    private OrgRelationDef orgRelation = null;
    /**
     * Web mode only: when true, confirming with an empty box returns a blank location instead of a
     * toast.
     */
    private boolean addressEmpty = false;

    /**
     * Zero means no coordinate yet. moveMapTo ignores a zero value, so the map keeps its previous
     * centre.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_select_location_activity);
        // Registration comes first so that upload and geocoder events reach onEventMainThread for
        // the whole life of the screen. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Must run before initView, which reads activityName, orgListDef and orgRelation to build
        // the UI.
        loadIntentData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            // The listener is removed before stopping, so no late fix can touch views that are
            // being destroyed.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            // Releases the geocoder created in initMap.
            geoCoder.destroy();
        }
        if (mapView != null) {
            // MapView requires its onDestroy call, matching the onPause and onResume forwarding
            // below.
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 41: {
                if (data != null) {
                    // A missing extra gives 0. moveMapTo then leaves the map where it is.
                    latitude = data.getDoubleExtra("lat", 0);
                    longitude = data.getDoubleExtra("lng", 0);

                    moveMapTo(latitude, longitude);

                    // 发起反地理编码查询
                    LatLng point = new LatLng(latitude, longitude);
                    // The answer arrives in onGetReverseGeoCodeResult. That callback fills the
                    // address box and replaces latitude and longitude with the geocoder's point.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                }

                break;
            }
            default: break;
        }
    }

    /**
     * EventBus calls this on the main thread, so the toasts and dialogs below can touch the UI
     * directly.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_GEOCODER_INFO_API == event.getType()) {
            handleGeocoderResult(event.getData());
        } else if (ApiEvent.EventType.WB_UPLOAD_ORG_POS_API == event.getType()) {
            // 获取设置组织地理位置的应答结果
            if (event.getCode() == 200) {
                // List and edit callers only needed the position set: success closes the screen
                // with RESULT_OK and an empty intent.
                if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())
                        || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())
                ) {
                    if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
                        ToastUtils.showText(this,
                                "组织位置设置成功，您可以创建服务了");
                    } else if (TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                        ToastUtils.showText(this,
                                "组织位置设置成功，您可以创建服务点了");
                    }
                    setResult(RESULT_OK, new Intent());
                    finishActivity();
                    return;
                } else {
                    // Other callers expect a ContentValues payload. If it is null, nothing happens
                    // and the screen stays open.
                    if (event.getData() != null){
                        onSaveAddressResult((ContentValues)event.getData());
                        return;
                    }
                }

            } else {
                // Any code other than 200 counts as failure.
                ToastUtils.showText(this, "组织位置设置失败");
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API == event.getType()) {
            // 设置组织地址, 同时修改服务点地址
            if (event.getCode() == 200) {
                // Only success gives feedback. A failed bulk update of service points is silent.
                ToastUtils.showText(this, "已将本组织的服务点地址更新");
            }
        }
    }

    /**
     * Decides the follow-up after the organization position has been saved, based on the address
     * echoed back in the answer.
     */
    private void onSaveAddressResult(ContentValues result) {

        // Dismisses the keyboard before any dialog or finish, so it does not linger over the next
        // screen.
        hideKeyboard();

        if (result == null) {
            return;
        }

        String address = result.getAsString("address");
        if(!TextUtils.isEmpty(address)) {
            // An organization with no services is offered the service list. Otherwise
            // onSetOrgPosSuccess asks whether to move its service points as well.
            if(orgListDef.getServiceCount() <= 0){
                showCreateMapServiceDialog();
            } else {
                onSetOrgPosSuccess(address);
            }

        } else {
            // An empty echoed address means the position was cleared rather than set.
            ToastUtils.showText(this, "清除组织地理位置成功");
            finish();
        }
    }

    /**
     * Missing extras give null strings and false. The TextUtils checks elsewhere treat null like
     * an empty string.
     */
    private void loadIntentData(Intent intent) {
        if (intent != null) {
            this.orgId = intent.getStringExtra("org_id");
            this.activityName = intent.getStringExtra("activity_name");
            this.servicePointId = intent.getStringExtra("service_point_id");
            this.addressEmpty = intent.getBooleanExtra("address_empty", false);
        }

        // Falls back to an empty record, so later getters such as getAddress and getServiceCount
        // need no null checks.
        orgListDef = OrgListDef.getDbOrgListDef(orgId);
        if (orgListDef == null) {
            orgListDef = new OrgListDef();
        }

        // Loads the current user's relation to the organization. Its SET_ORG_POS authority
        // controls editing, marker display and reverse geocoding.
        orgRelation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        if (orgRelation == null) {
            orgRelation = new OrgRelationDef();
        }
    }

    /**
     * The address parameter only decides between setting and clearing. The set path uploads the
     * shared fields, including this.address, together with cityCode, cityName and the coordinates.
     */
    private void onSetOrgPosSuccess ( final String address) {

        // With no services there are no points to update, so the screen just reports the outcome
        // and closes.
        if(orgListDef.getServiceCount() <= 0){
            ToastUtils.showText(this, TextUtils.isEmpty(address) ? "清除组织地理位置成功" : "组织位置设置成功");
            finish();
            return;
        }

        String msg = "组织位置设置成功，是否更新本组织服务点位置？";

        DialogUtil.showNormalTextWithCancelable(this,
                "温馨提示",
                msg,
                "是",
                "否",
                true,
                true, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // A timestamp is sent with the bulk service-point update.
                        long currentTimeMillis = System.currentTimeMillis();
                        if(!TextUtils.isEmpty(address)){
                            OrgApi.uploadOrgAllServicePointsPos(getMyUid(), orgId, cityCode, cityName, MapServiceSelectLocationActivity.this.address, currentTimeMillis, latitude, longitude);
                        } else {
                            // Clearing sends empty strings and zero coordinates for every service
                            // point.
                            OrgApi.uploadOrgAllServicePointsPos(getMyUid(), orgId, "", "", "", currentTimeMillis, 0, 0);
                        }
                        finish();
                    }
                }, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Final confirmation when the typed text differs from the pin's address. Accepting it requests
     * geocoder info for the current coordinates and continues in handleGeocoderResult.
     */
    private void confirmPinMismatch(String markPoint, String activityText) {
        String msg = "服务点的地图锚点位置为（" + markPoint + "），手动输入位置为（" + activityText + "），确认使用该设置？";
        DialogUtil.showConfirmDialog(this, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgApi.getGeocoderInfo(latitude, longitude);
            }
        });
    }

    /**
     * Recentres the map without a marker. Either coordinate exactly 0 counts as unset; for example
     * (0, 116.4) returns at once.
     */
    private void moveMapTo(double latitude, double longitude) {
        if(0 == latitude || 0 == longitude){
            return;
        }

        try{
            MapStatusUpdate latlng = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            if (baiduMap != null) {
                baiduMap.setMapStatus(latlng);
                // setMapStatus jumps to the point and animateMapStatus then animates towards the
                // same target.
                baiduMap.animateMapStatus(latlng);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Last step of the service-point warning chain: shows the pin next to the organization address
     * and, on confirmation, requests geocoder info as the other confirm paths do.
     */
    private void confirmOrgPosition(String pinPoint, String activityText) {
        String msg = "服务点的地图锚点位置为（" + pinPoint + "），组织位置为（" + activityText + "），确认使用该设置？";
        DialogUtil.showConfirmDialog(this,
                "温馨提示",
                msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       OrgApi.getGeocoderInfo(latitude, longitude);
                    }
                });
    }

    /**
     * Handles fixes from the LocationClient configured in initMap. A usable fix updates the stored
     * position, the map and the address box, then stops locating.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only these three location type codes are accepted. Any other fix is dropped without
            // counting.
            if (location.getLocType() == 161
                    || 68 == location.getLocType()
                    || 61 == location.getLocType()) {
                currentLocation = location;
                // Counted before the city-code test. Fixes 1 to 3 without a city code request
                // again; fix 4 stops the client.
                locateCount++;

                if(null == location.getCityCode() && locateCount <= 3){
                    requestLocation();
                    Timber.i("onReceiveLocation do return.");
                    return;
                }

                // 多次重试后仍没有城市代码，停止定位
                if (null == location.getCityCode()) {
                    if (locationClient != null) {
                        DebugLog.logInfo(TAG, "baidu map Location stop!!");
                        locationClient.stop(); // 关闭定位
                    }
                    return;
                }

                // Stores the position through PositionUpdater before updating the map. This only
                // happens once a city code is present.
                PositionUpdater.updatePosition(
                        getApplicationContext(),
                        getMyUid(),
                        location.getCityCode(), // 城市代码
                        location.getCity(), // 城市名称
                        location.getLatitude(), // 纬度
                        location.getLongitude()); // 经度

                cityName = location.getCity();
                updateMyLocation(location.getLatitude(), location.getLongitude());

                // 发起反地理编码查询
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                // Reverse geocoding is asynchronous. Its callback can later replace the address
                // set just below.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));

                // Fills the box straight from the fix and moves the cursor to the end, so typing
                // continues after the text.
                if (location.getAddrStr() != null) {
                    addressEditText.setText(location.getAddrStr());
                    Selection.setSelection(addressEditText.getText(),
                            addressEditText.getText().length());
                }
                if (locationClient != null) {
                    DebugLog.logInfo(TAG, "baidu map Location stop!!");
                    // The 3000 ms scan span would keep producing fixes. Stopping here keeps later
                    // fixes from moving the map away from where the user drags it.
                    locationClient.stop(); // 关闭定位
                } else {
                    // Runs only when there is no client. It counts this fix again and shows a
                    // failure toast once the count reaches 3.
                    locateCount++;
                    if (locateCount >= 3) {
                        if (locationClient != null) {
                            DebugLog.logInfo(TAG, "baidu map Location stop!!");
                            locationClient.stop(); // 关闭定位
                        }
                        ToastUtils.showText(MapServiceSelectLocationActivity.this, "定位失败");
                    }
                }
            }
        }
    }

    /**
     * Shows the device position on the location layer and centres the map there. Exceptions from
     * the map SDK are caught and printed.
     */
    private void updateMyLocation(double latitude, double longitude) {

        try {
            // 设置定位数据并移动地图
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(locData);
                baiduMap.setMapStatus(mapStatusUpdate);
                baiduMap.animateMapStatus(mapStatusUpdate);
                // 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        locationMode, false, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service-point warning shown when the typed text contains neither the city name nor the pin
     * address. The listener continues the chain instead of returning to the map.
     */
    private void warnPinDistanceCity(final String pinPoint, final String activityText) {
        String msg = "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（" + pinPoint + "）与您输入的位置（" + activityText + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点";
        DialogUtil.showDialogWithTwoButtons(this,
                "温馨提示",
                msg,
                "去调整锚点位置",
                "忽略警告",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: if the organization's city is "A" and the pin address is "A, B
                        // Road", the pin is in the organization's city and only the mismatch
                        // confirmation remains. Otherwise the next check compares the pin with the
                        // organization address.
                        if(!TextUtils.isEmpty(orgListDef.getCityName()) && pinPoint.contains(orgListDef.getCityName())){
                            confirmPinMismatch(pinPoint, activityText);
                        } else {
                            warnPinDistanceOrg(pinPoint, orgListDef.getAddress());
                        }
                    }
                });
    }

    /**
     * Second warning in the service-point chain: the pin is far from the organization's own
     * address. Its listener leads to confirmOrgPosition.
     */
    private void warnPinDistanceOrg(final String pinPoint, final String activityText) {
        String msg = "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（" + pinPoint + "）与您所在组织位置（" + activityText + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点";
        DialogUtil.showDialogWithTwoButtons(this,
                "温馨提示",
                msg,
                "去调整锚点位置",
                "忽略警告",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrgPosition(pinPoint, orgListDef.getAddress());
                    }
                });
    }

    /**
     * Organization-position warning, used when the typed text neither equals nor contains the pin
     * address or the city name. Its listener leads to confirmPinMismatch.
     */
    private void warnPinDistanceInput(final String pinPoint, final String activityText) {
        String msg = "锚点位置将作为您的组织于地图上显示的位置！系统判断到当前设定的锚点位置（" + pinPoint + "）与您输入的位置（" + activityText + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点";
        DialogUtil.showDialogWithTwoButtons(this,
                "温馨提示",
                msg,
                "去调整锚点位置",
                "忽略警告",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmPinMismatch(address, activityText);
                    }
                });
    }

    /**
     * Shown after the position is saved for an organization with no services. Both buttons close
     * this screen; "是" opens the service list first.
     */
    private void showCreateMapServiceDialog() {
        DialogUtil.showNormalTextWithCancelable(this,
                "温馨提示",
                "组织位置设置成功，是否去创建地图服务？",
                "是",
                "否",
                true,
                true, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {

                        ActivityLauncher.startMapServiceList(MapServiceSelectLocationActivity.this, orgId, "");
                        finish();
                    }
                }, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    // 隐藏输入法
    private void hideKeyboard() {
        if (addressEditText != null) {
            ActivityLauncher.hideKeyboard(MapServiceSelectLocationActivity.this, addressEditText.getWindowToken());
        }
    }

    /**
     * Handles the geocoder-info answer. It takes cityCode from the JSON "result" object and the
     * address from the text box, then dispatches on activityName to return data or upload the
     * organization position.
     */
    private void handleGeocoderResult(Object object) {

        if (null == object) {
            return;
        }

        // The event payload is expected to be a JSONObject. Any other type would throw
        // ClassCastException here.
        JSONObject jsonObject = (JSONObject) object;
        JSONObject result = JsonUtils.optJsonObjectNull(jsonObject, "result");
        cityCode = JsonUtils.optStringEmpty(result, "cityCode");

        String addressStr = addressEditText.getText().toString();

        Timber.i("cityCode = %s", cityCode);
        Intent intent = null;

        // The organization creator and web callers only build an intent here. The shared block at
        // the end fills and returns it.
        if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {
            intent = new Intent(this, OrgCreatorActivity.class);
        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {
            // In organization detail, an empty box means clearing, which needs an extra
            // confirmation and uploads empty strings with zero coordinates.
            if (TextUtils.isEmpty(addressStr)) {
                String msg = "您将清除组织地理位置";
                DialogUtil.showConfirmDialog(MapServiceSelectLocationActivity.this,
                        "温馨提示",
                        msg,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), "", "", "", "", 0, 0);
                            }
                        });
            } else {
                OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), cityCode, cityName, addressStr, addressTitle, latitude, longitude);
            }
            // Detail callers never get a result intent here. The outcome arrives later as the
            // upload event.
            return;
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            // A bare result intent for the service point editor carries address, city and
            // coordinates.
            intent = new Intent();
            intent.putExtra("address", addressStr);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            setResult(RESULT_OK, intent);
            finishActivity();
            return;
        } else if ( TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())
                    || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())
                ) {
            // 需要根据经纬度设置地址
            if (TextUtils.isEmpty(addressStr)) {
                ToastUtils.showText(this, "请选择位置信息");
                return;
            } else {
                // Uses the shared cityName and coordinates together with the city code just
                // received, so all parts of the upload refer to the same pin.
                OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), cityCode, cityName, addressStr, addressTitle, latitude, longitude);
            }
            return;
        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {
            intent = new Intent(this, WebUrlDetailActivity.class);
        }

        // If activityName matched none of the branches, the intent stays null and the screen stays
        // open.
        if(intent != null) {
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("address", addressStr);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds the UI. initMap must run before the zoom listeners, which use baiduMap. The text box
     * is filled before loadInitialPosition and the mode setup, which read and change it.
     */
    private void initView() {

        String headerText;

        // The service point editor and web callers pick a plain address. Every other caller sets
        // the organization position.
        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())
        ) {

            headerText = "选择地址";

        } else {

            headerText = "组织位置";

        }

        setHeaderText(headerText);
        showHeaderBackBtn(true);

        searchButton = (PrintButton) findViewById(R.id.map_select_search_btn);


        initMap();

        zoomInButton = (PrintButton) findViewById(R.id.map_select_zoomin_btn);
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares the exact zoom level. At the maximum, a toast replaces the zoom
                // animation.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(MapServiceSelectLocationActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .zoomIn();
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
        });

        zoomOutButton = (PrintButton) findViewById(R.id.map_select_zoomout_btn);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(MapServiceSelectLocationActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .zoomOut();
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
        });


        addressEditText = (EditText) findViewById(R.id.map_location_et);

        // 定位按钮
        locateButton = (PrintButton) findViewById(R.id.map_select_location_btn);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });

        // Every mode starts with the organization's stored address in the box, even before a fix
        // or reverse geocoding replaces it.
        addressEditText.setText(orgListDef.getAddress());
        Selection.setSelection(addressEditText.getText(),
                addressEditText.getText().length());

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openPoiSearch();
            }
        });

        findViewById(R.id.map_location_del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the box is how the user asks to clear a position. The confirm handlers
                // treat an empty box that way where it is allowed.
                addressEditText.setText("");
            }
        });


        loadInitialPosition();

        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

            setupServicePointMode();

        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {

            setupWebMode();

        } else {

            setupSelectMode();
        }
    }

    /**
     * Picks the starting point. Organization detail with a stored address uses the stored
     * position, the service point editor uses the stored point, and everything else asks for a
     * device fix.
     */
    private void loadInitialPosition() {

        if(TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())
                && !TextUtils.isEmpty(orgListDef.getAddress())){
            latitude = orgListDef.getLatitude();
            longitude = orgListDef.getLongitude();
            address = orgListDef.getAddress();
            addressTitle = orgListDef.getAddressTitle();
            cityName = orgListDef.getCityName();
            cityCode = orgListDef.getCityId();

            moveMapTo(latitude, longitude);
            // Users without SET_ORG_POS get a fixed marker, because setupSelectMode hides the
            // centre pin layout for them.
            if(!orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                addMarker(latitude, longitude);
            }
        } else if(TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())){

            // Looks up the service point by the id from the intent. If no record exists, the
            // screen falls back to the device location.
            OrgServicePointDef servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);

            if(servicePointDef != null) {

                latitude = servicePointDef.getLatitude();
                longitude = servicePointDef.getLongitude();
                address = servicePointDef.getAddress();
                addressTitle = servicePointDef.getAddressTitle();
                cityName = servicePointDef.getCityName();
                cityCode = servicePointDef.getCityId();

                moveMapTo(latitude, longitude);
            } else {
                requestLocation();
            }
        } else{
            requestLocation();
        }
    }

    /**
     * Sets up the map, location layer, location client and geocoder, and wires map-stop events to
     * reverse geocoding.
     */
    private void initMap() {
        // 定位初始化
        mapView = (MapView) findViewById(R.id.map_select_map_view);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        // 设置地图缩放级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                locationMode, false, null));


        locationClient = new LocationClient(this);
        locationListener = new MyLocationListener();

        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 3000 ms. The listener stops the client after the first usable one.
        option.setScanSpan(3000);

        // Without address data, fixes carry no city code, and the listener would retry and then
        // stop.
        option.setIsNeedAddress(true);

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        locationClient.setLocOption(option);

        // 初始化搜索模块，注册事件监听
        geoCoder = GeoCoder.newInstance();

        //设置map状态监听接口 ，监测地图状态移动完毕的事件
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Timber.i("lat = %s, lon = %s", mapStatus.target.latitude, mapStatus.target.longitude);
                //设置为地图中心经纬度
                LatLng point = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                // Only users who may set the organization position, or screens with no
                // organization, reverse geocode the new centre. Viewers can pan without changing
                // the address box.
                if(TextUtils.isEmpty(orgId) || orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Moves the stored coordinates and the map to the geocoded point.
                latitude = geoCodeResult.getLocation().latitude;
                longitude = geoCodeResult.getLocation().longitude;
                moveMapTo(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // Results without address details or a location are ignored, so the previous
                    // address and coordinates remain.
                    if(reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null && reverseGeoCodeResult.getLocation() != null){
                        cityName = reverseGeoCodeResult.getAddressDetail().city;
                        address = reverseGeoCodeResult.getAddress();
                        // Once this runs, the box equals the address field. The confirm handlers
                        // then take their direct confirmation path until the user edits the text.
                        addressEditText.setText(address);
                        Selection.setSelection(addressEditText.getText(), addressEditText.getText().length());

                        latitude = reverseGeoCodeResult.getLocation().latitude;
                        longitude = reverseGeoCodeResult.getLocation().longitude;
                    }
            }
        });
    }

    /**
     * Adds a fixed pin with a drop animation, drawn at zIndex 10 and not draggable, for users who
     * cannot move the position.
     */
    private void addMarker(double latitude, double longitude) {
        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.wb3_goodat_point);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap).zIndex(10).draggable(false).animateType(MarkerOptions.MarkerAnimateType.drop);
        //在地图上添加Marker，并显示
        if(null != option) {
            baiduMap.addOverlay(option);
        }
    }

    /**
     * Read-only users get a disabled box and no pin, search or delete controls. Editors get a
     * confirm button that checks the typed text against the pin address.
     */
    private void setupSelectMode() {
        if (!TextUtils.isEmpty(orgId) && !orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
            addressEditText.setEnabled(false);
            findViewById(R.id.map_select_pin_layout).setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            findViewById(R.id.map_location_del_btn).setVisibility(View.GONE);
        } else {
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String addressStr = addressEditText.getText().toString();
                    // Worked cases: no stored address and an empty box give a toast. A stored
                    // address and an empty box ask to clear. A box equal to the pin address asks
                    // for direct confirmation.
                    if (TextUtils.isEmpty(orgListDef.getAddress()) && TextUtils.isEmpty(addressStr)) {
                        ToastUtils.showText(MapServiceSelectLocationActivity.this, "组织定位不能为空");
                        return ;
                    }

                    if(!TextUtils.isEmpty(orgListDef.getAddress()) && TextUtils.isEmpty(addressStr)){
                        String msg = "您将清除组织地理位置";
                        DialogUtil.showConfirmDialog(MapServiceSelectLocationActivity.this,
                                "温馨提示",
                                msg,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), "", "", "", "", 0, 0);
                                    }
                                });
                        return;
                    }

                    if(TextUtils.equals(MapServiceSelectLocationActivity.this.address, addressStr)){
                        String msg = "确定将组织位置设置为：\n" + addressStr;
                        DialogUtil.showConfirmDialog(MapServiceSelectLocationActivity.this,
                                "温馨提示",
                                msg,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OrgApi.getGeocoderInfo(latitude, longitude);
                                    }
                                });

                        return;
                    }

                    // Typed text that contains the pin address or the city name gets only the
                    // mismatch confirmation. An empty address or cityName matches any text,
                    // because contains("") is true.
                    if(addressStr.contains(MapServiceSelectLocationActivity.this.address)
                            || addressStr.contains(MapServiceSelectLocationActivity.this.cityName)) {
                        confirmPinMismatch(MapServiceSelectLocationActivity.this.address, addressStr);
                        return;
                    }

                    // Text unrelated to both values triggers the distance warning first.
                    warnPinDistanceInput(address, addressStr);
                }
            });
        }
    }

    /**
     * Service-point confirm button: empty input is refused. Unchanged input is confirmed directly,
     * and edited input is checked against the city name and the pin address.
     */
    private void setupServicePointMode() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String addressStr = addressEditText.getText().toString();
                if(TextUtils.isEmpty(addressStr)){
                    ToastUtils.showText(MapServiceSelectLocationActivity.this, "服务点定位不能为空");
                    return ;
                }

                if(TextUtils.equals(MapServiceSelectLocationActivity.this.address, addressStr)){
                    String msg = "服务点的地图锚点位置为（"
                            + MapServiceSelectLocationActivity.this.address
                            + "）确认使用该设置？";

                    DialogUtil.showConfirmDialog(MapServiceSelectLocationActivity.this,
                            "温馨提示",
                            msg,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OrgApi.getGeocoderInfo(latitude, longitude);
                                }
                            });

                    return;
                }

                // Edited text that still mentions the city or the pin address only needs
                // confirmation. Anything else starts the warning chain through
                // warnPinDistanceCity.
                if(addressStr.contains(cityName) || addressStr.contains(address)){
                    confirmPinMismatch(address, addressStr);
                } else {
                    warnPinDistanceCity(address, addressStr);
                }
            }
        });
    }

    /**
     * Web-mode confirm button: an empty box is allowed only when address_empty was passed, and
     * then returns blank values at once without a geocoder request.
     */
    private void setupWebMode() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String addressStr = addressEditText.getText().toString();
                if(TextUtils.isEmpty(addressStr) && !addressEmpty){
                    ToastUtils.showText(MapServiceSelectLocationActivity.this, "定位不能为空");
                    return ;
                }

                if(TextUtils.isEmpty(addressStr) && addressEmpty){
                    Intent intent = new Intent(MapServiceSelectLocationActivity.this, WebUrlDetailActivity.class);
                    intent.putExtra("city_code", "");
                    intent.putExtra("city_name", "");
                    intent.putExtra("address", "");
                    intent.putExtra("lat", 0);
                    intent.putExtra("lng", 0);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String msg = "确认使用位置：" + addressStr;
                    DialogUtil.showConfirmDialog(MapServiceSelectLocationActivity.this,
                            "温馨提示",
                            msg,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OrgApi.getGeocoderInfo(latitude, longitude);
                                }
                            });
                }
            }
        });
    }

    /**
     * Without a network connection the client is stopped and a toast is shown. Otherwise a running
     * client is asked for a fresh fix and a stopped one is started.
     */
    private void requestLocation() {
        if (!isNetworkConnected()) {
            if (locationClient != null) {
                locationClient.stop(); // 关闭定位
            }
            ToastUtils.showText(MapServiceSelectLocationActivity.this, "没有网络连接，无法获取数据");
            return;
        }
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }
        }
    }

    private void openPoiSearch() {
        // The current cityName is passed to the POI search.
        MapPOIActivity.start(MapServiceSelectLocationActivity.this, cityName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's lifecycle calls forwarded, including onPause and onResume.
        mapView.onPause();
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
