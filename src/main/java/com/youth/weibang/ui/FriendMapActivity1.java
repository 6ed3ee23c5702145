/*
 * Shows people in the user's city on a map, grouping markers that fall close together on screen.
 * The starting city comes from the stored user record; a fresh location fix or a city picked from
 * the city list can replace it. Either change triggers a user fetch through UserMapManager, and
 * the reply comes back as an ApiEvent on the EventBus. onUserListLoaded then clears the map,
 * groups the users and draws a marker per group. It also records each group under its anchor
 * position so a marker tap can open a dialog listing that group.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.PoisAdapter;
import com.youth.weibang.api2.UserMapManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.ui.map.MapController;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class FriendMapActivity1 extends BaseActivity {

    public static final String TAG = FriendMapActivity1.class.getSimpleName();

    public static void launch(final Activity activity, final String entryAction, final String entryId) {

        // The activity is started only from the permission callback, so nothing opens until the
        // location check passes; the two extras are read back in initData for entry tracking.
        ActivityLauncher.checkLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, FriendMapActivity1.class);
                intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
                intent.putExtra("yuanjiao.intent.action.APP_ID", entryId);
                activity.startActivity(intent);
            }
        });
    }

    private TextView addressBtn;
    private View listBtn;
    private View refreshBtn;
    private View zoomInBtn;
    private View zoomOutBtn;
    private View locationBtn;

    private MapController mapController;
    private String cityName = "";
    private String cityCode = "";

    // 附近的人
    private List<PersonInfoDef> nearbyUsers;
    // 根据经纬度匹配附近的人
    private HashMap<LatLng, List<PersonInfoDef>> pointsByLatLng;

    private void requestUsersByCity(String cityCode) {
        Timber.i("apiGetUserListByCityId >>> cityId = %s", cityCode);
        // An empty city code sends no request, so the map keeps whatever markers it already has.
        if (!TextUtils.isEmpty(cityCode)) {
            UserMapManager.fetchUsersByCity(getMyUid(), cityCode);
        }
    }

    private void updateCity(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        addressBtn.setText(cityName);
    }

    private void reportLocation(String cityCode, String cityName, double lat, double lng) {
        PositionUpdater.updatePosition(this, getMyUid(), cityCode, cityName, lat, lng);
    }

    // 打开弹窗,显示多个用户
    private void showUsersDialog(List<PersonInfoDef> users) {

        // A null or empty group shows nothing.
        if (users != null && users.size() > 0) {

            Timber.i("dlgOverlay >>> size = %s", users.size());
            Dialog dialog = new CustomDialog(this);
            dialog.setCanceledOnTouchOutside(true);
            // The window content is set after show(), so the layout and list are bound to the
            // window the dialog already shows.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.pop_num_view);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();

            ListView view = (ListView) window.findViewById(R.id.pop_num_lv);
            final PoisAdapter adapter = new PoisAdapter(this, users);
            view.setAdapter(adapter);
            // The list's geocoder goes with the list.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    adapter.destroy();
                }
            });

            // Groups of more than six users cap the dialog at half the screen height, e.g. 960 px
            // on a 1920 px screen, so long lists scroll inside it.
            if (users != null && users.size() > 6) {
                int h = ScreenUtil.getScreenHeight(this) / 2;
                params.height = h;
                window.setAttributes(params);
            }
        }
    }


    private int getIconResId(String relationType) {

        if (!TextUtils.isEmpty(relationType)) {
            // getIdentifier looks the name up as a drawable in this package and returns 0 when no
            // such drawable exists; that case and an empty name both fall back to
            // service_pos_icon.
            int resId = getResources().getIdentifier(relationType, "drawable", getPackageName());
            if (resId == 0) {
                return R.drawable.service_pos_icon;
            } else {
                return resId;
            }
        }

        return R.drawable.service_pos_icon;
    }

    // 切换城市
    private void onCityChosen(String cityCode, String cityName, double lat, double lng) {
        Timber.i("onCityListActivityResult >>> cityCode = %s, cityName= %s, lat = %s, lng = %s", cityCode, cityName, lat, lng);
        // Picking the city already shown does nothing: no camera move and no refetch.
        if (!TextUtils.equals(this.cityCode, cityCode)) {
            updateCity(cityCode, cityName);
            mapController.moveToLocation(lat, lng);
            requestUsersByCity(cityCode);
        }
    }

    // 根据城市查到的用户列表
    private void onUserListLoaded(List<PersonInfoDef> users) {

        Timber.i("onGetUserListByCityIdResult >>> ");

        // Lists are reused and cleared, and all markers removed, before redrawing, so a reload
        // with an empty or null list leaves a bare map.
        if (nearbyUsers != null) {
            nearbyUsers.clear();
        } else {
            nearbyUsers = new ArrayList<>();
        }
        mapController.clearMarkers();

        if (pointsByLatLng != null) {
            pointsByLatLng.clear();
        } else {
            pointsByLatLng = new HashMap<>();
        }

        if (users != null && users.size() > 0) {
            // The copy must happen before the grouping loop, because the loop removes every
            // element from users.
            nearbyUsers.addAll(users);

            HashMap<LatLng, Integer> overlays = new HashMap<>();

            // Greedy grouping: take the first remaining user as anchor, then pull out every other
            // remaining user within 24 dp of it on screen. With users A, B, C where only B is
            // within 24 dp of A, the first pass yields group [A, B] and the second [C]. The result
            // depends on the list order and on the zoom at load time.
            while (users.size() > 0) {
                Timber.i("onGetUserListByCityIdResult >>> size = %s", users.size());
                List<PersonInfoDef> subList = new ArrayList<>();
                subList.add(users.get(0));
                LatLng latLng0 = new LatLng(users.get(0).getLatitude(), users.get(0).getLongitude());
                users.remove(0);

                Iterator<PersonInfoDef> it = users.iterator();
                while (it.hasNext()) {
                    PersonInfoDef info = it.next();
                    LatLng latLng1 = new LatLng(info.getLatitude(), info.getLongitude());
                    double distance = mapController.getScreenDistance(latLng0, latLng1);
                    // The 24 dp limit is converted to pixels for this device, so the grouping
                    // radius is the same physical size on any screen density.
                    if (distance <= DensityUtil.dpToPx(24.0F, this)) {
                        subList.add(info);
                        it.remove();
                    }
                }

                pointsByLatLng.put(latLng0, subList);

                // Groups of two or more go into overlays and are drawn later as count icons. A
                // single user gets a marker only if they are a friend, in the same org or in the
                // same group; anyone else is left off the map but can still be found in
                // pointsByLatLng.
                if (subList.size() > 1) {
                    overlays.put(latLng0, subList.size());
                } else if (subList.size() == 1) {
                    PersonInfoDef def = subList.get(0);
                    String tag = "";
                    if (def.isExistinFriendList()) {
                        tag = "";
                        addMarker(latLng0, tag);
                    } else if (def.isExistInSameOrg()) {
                        tag = "";
                        addMarker(latLng0, tag);
                    } else if (def.isExistInSameGroup()) {
                        tag = "";
                        addMarker(latLng0, tag);
                    }
                }
            }

            addClusterOverlays(overlays);
        }
    }

    // 显示或隐藏上线
    private void toggleShowOnline(int isShow) {

        Timber.i("apiShowOrHideUser >>> isshow = %s", isShow);
        // A value of 0 hides the user and any other value shows them; showPopupMenu passes in the
        // current stored hide flag.
        if (isShow == 0) {
            ToastUtils.showText(this, "");
            UserMapManager.hideUser(getMyUid());
        } else {
            ToastUtils.showText(this, "\u6211\u5df2\u7ecf\u663e\u793a\u5728\u7ebf");
            UserMapManager.showUser(getMyUid());
        }
    }

    private int getCountIconResId(int count) {

        String tag = "";
        // Counts from 2 to 9 build the drawable name from the count itself, and every count above
        // 9 shares one name; names that do not resolve fall back to service_pos_icon.
        if (count > 9) {
            tag = "";
        } else if (count <= 9 && count >= 2) {
            tag = "" + count;
        }

        int resId = getResources().getIdentifier(tag, "drawable", getPackageName());
        if (resId == 0) {
            return R.drawable.service_pos_icon;
        } else {
            return resId;
        }
    }

    // 刷新用户
    private void refreshUsers() {
        requestUsersByCity(cityCode);
    }

    private void bindClickListeners() {

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshUsers();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.zoomIn();
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.zoomOut();
            }
        });

        addressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current code and name are passed along so the city list can mark the present
                // choice; its answer arrives in onActivityResult.
                CityListActivity.start(FriendMapActivity1.this, cityCode, cityName);
            }
        });

        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the copy held in nearbyUsers, which holds every user of the last
                // load, including those drawn without a marker.
                NearlyMemberActivity.start(FriendMapActivity1.this, nearbyUsers);
            }
        });

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });

        // This call needs mapController, which is why initView builds the controller before
        // calling bindClickListeners.
        mapController.setMapListener(new MapController.MapListener() {
            @Override
            public void onMapLoaded() {

            }

            @Override
            public void onMapStatusFinished() {

            }

            @Override
            public void onMarkerClicked(Bundle extraInfo) {
                showUsersAtMarker(extraInfo);
            }

            @Override
            public void onLocationUpdated() {
                BDLocation location = mapController.getLastLocation();
                if (location != null) {
                    Timber.i("onReceiveLocation >>>\u3000mCityCode = %s, getCityCode = %s", cityCode, location.getCityCode());
                    // Only a change of city acts on a new fix: it updates the header, refetches
                    // users and reports the position. A fix within the same city reports nothing.
                    if (!TextUtils.equals(cityCode, location.getCityCode())) {
                        updateCity(location.getCityCode(), location.getCity());
                        requestUsersByCity(location.getCityCode());
                        reportLocation(location.getCityCode(), location.getCity(),
                                location.getLatitude(), location.getLongitude());
                    }
                }
            }
        });
    }

    private void initData() {

        // The entry action and id are the extras put in by launch; either may be null when the
        // activity is started another way.
        if (getIntent() != null) {
            String entryAction = getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
            String entryId = getIntent().getStringExtra("yuanjiao.intent.action.APP_ID");
            EntryTracker.trackEntry("", getMyUid(), entryAction, "", entryId);
        }
    }

    private void initView() {

        setHeaderText("");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });

        addressBtn = (TextView) findViewById(R.id.activity_map_address_btn);
        listBtn = findViewById(R.id.map_list_btn);
        refreshBtn = findViewById(R.id.map_refresh_btn);
        zoomInBtn = findViewById(R.id.activity_map_zoomin_btn);
        zoomOutBtn = findViewById(R.id.activity_map_zoomout_btn);
        locationBtn = findViewById(R.id.activity_map_location_btn);
        MapView mapView = (MapView) findViewById(R.id.activity_map_view);

        mapController = new MapController(this, mapView);
        mapController.enableMyLocation(true);
        bindClickListeners();

        // The map first shows the city and position stored for this user, and requestLocation may
        // later switch it once a fix arrives.
        UserInfoDef def = UserInfoDef.getDbUserDef(getMyUid());
        updateCity(def.getCityId(), def.getCityName());
        requestUsersByCity(def.getCityId());
        mapController.moveToLocation(def.getLatitude(), def.getLongitude());

        // 开始定位
        requestLocation();
    }

    private void showPopupMenu() {

        List<PopMenuItem> menuItemList = new ArrayList<>();

        // The flag is read when the menu opens, and that value is what the menu item passes on, so
        // a click flips the state as it stood at that moment.
        final int isHide = UserInfoDef.getDbUserDef(getMyUid()).getIsHide();

        PopMenuItem menuItem1 = null;
        if (isHide == 0) {
            menuItem1 = PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    toggleShowOnline(isHide);
                }
            });
        } else {
            menuItem1 = PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    toggleShowOnline(isHide);
                }
            });
        }
        menuItemList.add(menuItem1);

        PopMenuItem menuItem2 = PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                MapPiccolorDescActivity.start(FriendMapActivity1.this);
            }
        });
        menuItemList.add(menuItem2);

        showPopupMenuView(menuItemList);
    }

    public void showUsersAtMarker(Bundle extraInfo) {
        if (extraInfo != null) {
            // Reads the tapped position from the Bundle under "latlng" and opens the dialog only
            // when that position is a stored group anchor.
            LatLng latLng = extraInfo.getParcelable("latlng");
            if (latLng != null) {
                if (pointsByLatLng != null && pointsByLatLng.size() > 0 && pointsByLatLng.containsKey(latLng)) {
                    showUsersDialog(pointsByLatLng.get(latLng));
                }
            }
        }
    }

    public void addMarker(LatLng latLng, String tag) {
        mapController.addMarker(latLng, getIconResId(tag));
    }


    public void addClusterOverlays(HashMap<LatLng, Integer> overlays) {

        if (overlays != null && overlays.size() > 0) {
            Timber.i("addPointsOverlay >>> size = %s", overlays.size());
            for (Map.Entry<LatLng, Integer> entry : overlays.entrySet()) {
                LatLng latLng = entry.getKey();
                int resId = getCountIconResId(entry.getValue());
                mapController.addMarker(latLng, resId);
            }
        }
    }

    public void requestLocation() {

        // Without a network the location updates are stopped and a toast is shown instead of a
        // fetch.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            mapController.stopLocation();
            ToastUtils.showText(this, "\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e");
            return;
        }

        mapController.startLocation();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // The four extras feed onCityChosen, and a missing coordinate becomes 0.0.
        if (requestCode == 46 && data != null) {
            onCityChosen(data.getStringExtra("cityCode"),
                    data.getStringExtra("cityName"),
                    data.getDoubleExtra("Latitude", 0.0),
                    data.getDoubleExtra("Longitude", 0.0));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Registering before initView is needed because initView already sends the first user
        // request, whose reply arrives on the EventBus.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity's lifecycle through the controller.
        mapController.pauseMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapController.resumeMap();
    }

    public void onEventMainThread(ApiEvent event) {

        // Events that arrive while another activity is in front are dropped, so no markers are
        // redrawn behind another screen.
        if (AppContext.currentActivity != this) {
            return;
        }

        // 获取某城市下的用户
        if (ApiEvent.EventType.WB_GET_USER_LIST_BY_CITY_ID == event.getType() && event.getStatusCode() == 200) {
            if (event.getData() != null) {
                onUserListLoaded((List<PersonInfoDef>) event.getData());
            }
        }
    }

}
