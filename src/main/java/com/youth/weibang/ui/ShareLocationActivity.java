/*
 * Lets the user pick a location on a map by a location fix, by dragging the map, by keyword search
 * or by tapping a nearby place, then returns it to the caller or uploads it as an organization
 * position. startWithDetails launches the page after the location permission is granted, passing
 * extras that onCreate reads in loadIntentData before initView wires the map, geocoder and place
 * search. Map drags, location fixes and chosen places all lead to reverse geocoding, whose
 * listener rewrites the shared latitude, longitude and address fields and refills the place list.
 * The caller's name in activityName selects the header, clear-button mode, confirm button and what
 * confirmation does: a server geocode lookup ending in setResultAndFinish or an org position
 * upload, or by default a static map image upload whose reply event ends in returnResult. Server
 * replies arrive as ApiEvent posts handled in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareLocationActivity extends BaseActivity {

	/**
	 * Returns TAG; onEventMainThread compares the same TAG with AppContext.currentClassName to
	 * ignore image-upload replies while another page is current.
	 */
	@Override
	public String getKey() { return TAG; }
	
	public static final String TAG = ShareLocationActivity.class.getSimpleName();
		
	/**
	 * Latest address from reverse geocoding, search, the Pos extra or stored org or service point
	 * data; the confirm buttons compare it with the edit text to choose which dialog to show.
	 */
	private String address = "";
	private String poiName = "";
	private String cityName = "";
	/**
	 * Filled only from a location fix and sent back by returnResult under the city id key, unlike
	 * cityId, which comes from the Pos extra, stored data or the server geocode reply.
	 */
	private String cityCode = "";

	private MapView mapView;

	private BaiduMap baiduMap;
    private ImageView mapImageView;
    private MyLocationConfiguration.LocationMode locationMode;
    
    private EditText addressEditText;
    private View clearButton;
    private ListView poiListView;
	private PrintButton searchButton;
	private PoiAdapter poiAdapter;
	
	private List<PoiInfo> poiList;
	
	private BaiduLocationListener locationListener;
	private LocationClient locationClient;
	
	private GeoCoder geoCoder = null;
	private PoiSearch poiSearch = null;
	
	/**
	 * A value of 0 in either coordinate means no position yet: moveToPosition skips it,
	 * loadInitialLocation requests a fix instead, and submitLocation refuses to submit.
	 */
	private double latitude = 0;
	private double longitude = 0;
	
	/**
	 * Counts accepted location fixes; while the fix has no city code the listener asks again until
	 * this passes 3, then gives up.
	 */
	private int locateRetryCount = 0;
	/**
	 * Starts at 19 but uploadMapScreenshot overwrites it with the clamped map zoom before
	 * returnResult sends it.
	 */
	private int zoomLevel = 19;

	/**
	 * 清除按钮模式，0：不随内容变化，其他：内容为空时隐藏
	 */
	private int  clearButtonMode = 2;

	// 传参
	private String orgId = "";
	/**
	 * Used only by loadInitialLocation to load the stored service point when the caller is
	 * MapServicePointEditActivity.
	 */
	private String servicePointId = "";
	/**
	 * Loaded from the local database by orgId, or a blank OrgListDef when none is stored, so later
	 * getters never run on null.
	 */
	private OrgListDef orgListDef = null;
	/* activityName ： 启动此页面的Activity */
	private String activityName = "";
	/**
	 * Holds the current user's rights in the org; SET_ORG_POS decides whether the position can be
	 * edited or is shown read-only with a marker.
	 */
	private OrgRelationDef orgRelation = null;

	/**
	 * Map icon from the intent, replaced by a blank instance when absent; its English name picks a
	 * local drawable or its URL is loaded instead.
	 */
	private ResDataICONIOSGetMapIcon mapIcon;

	/**
	 * When true, the WebUrlDetailActivity confirm button may return an empty location with zero
	 * coordinates instead of showing an error.
	 */
	private boolean addressEmpty = false;
	private String cityId = "";

	/**
	 * List adapter over nearby or searched places; tapping a row copies that place into the
	 * activity's coordinates, name and edit text and recenters the map.
	 */
	private class PoiAdapter extends BaseAdapter {
    	
    	private Context context;
    	private List<PoiInfo> poiList;
    	/**
    	 * Compared by reference in getView, so after setPoiList installs new PoiInfo objects no
    	 * row shows the check mark until one is tapped again.
    	 */
    	private PoiInfo selectedPoi = null;
    	
    	public PoiAdapter(List<PoiInfo> poiList, Context context) {
    		
    		this.poiList = poiList;
    		this.context = context;
    		
    	}
    	
    	/**
    	 * Keeps the given list reference itself and redraws; a null list shows as empty.
    	 */
    	public void setPoiList(List<PoiInfo> poiList) {
    		
    		this.poiList = poiList;
    		
    		this.notifyDataSetChanged();
    		
    	}
    	
    	@Override
    	public int getCount() {
    		
    		if (poiList != null) {
    			
    			return poiList.size();
    			
    		} else {
    			
    			return 0;
    			
    		}
    	}

    	@Override
    	public Object getItem(int position) {

    		if (poiList != null) {
    			
    			// A null list yields a blank PoiInfo instead of failing; getCount reports 0 in
    			// that case.
    			return poiList.get(position);
    			
    		} else {
    			
    			return new PoiInfo();
    			
    		}
    		
    	}

    	@Override
    	public long getItemId(int position) {
    		
    		return position;
    		
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		
    		final PoiInfo poi = (PoiInfo) getItem(position);
    		
    		PoiViewHolder viewHolder = null;
    		
    		// Rows are inflated once and their views cached in a PoiViewHolder tag; reused rows
    		// must have every text reset below, or old values would show.
    		if (convertView == null) {
    			
    			viewHolder = new PoiViewHolder();
    			
    			convertView = LayoutInflater.from(context).inflate(R.layout.share_poi_list_item, null);
    			
    			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.share_poi_item_titletv);
    			viewHolder.addressTv = (TextView) convertView.findViewById(R.id.share_poi_item_addresstv);
    			viewHolder.textTv = (TextView) convertView.findViewById(R.id.share_poi_item_textview);
    			viewHolder.btnView = (PrintView) convertView.findViewById(R.id.share_poi_item_btn);
    			
    			convertView.setTag(viewHolder);
    			
    		} else {
    			
    			viewHolder = (PoiViewHolder) convertView.getTag();
    			
    		}

    		// With both name and address the row uses the two-line title and address views;
    		// otherwise the single text view shows whichever is present and the other two are
    		// cleared.
    		if (!TextUtils.isEmpty(poi.name) && !TextUtils.isEmpty(poi.address)) {
    			
    			viewHolder.titleTv.setText(poi.name);
    			
    			viewHolder.addressTv.setText(poi.address);
    			
    			viewHolder.textTv.setText("");
    			
    		} else {
    			
    			if (!TextUtils.isEmpty(poi.name)) {
    				
    				viewHolder.textTv.setText(poi.name);
    				
    			} else if (!TextUtils.isEmpty(poi.address)) {
    				
    				viewHolder.textTv.setText(poi.address);
    				
    			}
    			
    			viewHolder.addressTv.setText("");
    			
    			viewHolder.titleTv.setText("");
    			
    		}
    		
    		// Only the row whose object is the selected one shows the check button.
    		viewHolder.btnView.setVisibility(((selectedPoi == poi) ? View.VISIBLE : View.GONE));
    		
    		convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Address is preferred over name for the edit text, but poiName always takes
					// the place name, even when empty.
					selectedPoi = poi;
					
					if (!TextUtils.isEmpty(poi.address)) {
						
						addressEditText.setText(poi.address);
						
					} else if (!TextUtils.isEmpty(poi.name)) {
						
						addressEditText.setText(poi.name);
						
					}
					
					// Assumes every listed place has a location; the synthetic first entry built
					// in the reverse geocode listener sets one.
					latitude = poi.location.latitude;
					longitude = poi.location.longitude;
					
					poiName = poi.name;
					
					// Redraw so the check button moves to the tapped row.
					notifyDataSetChanged();
					selectAddressText();

					moveToPosition(latitude, longitude); // 地图标点移动至所选位置

				}
			});
    		
    		return convertView;
    		
    	}
    	
    	private class PoiViewHolder {
    		
    		TextView addressTv;
    		TextView titleTv;
    		TextView textTv;
    		PrintView btnView;
    		
    	}
    	
    }
    
    private class BaiduLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
		
			// Only these three location type codes are handled; any other fix is ignored and the
			// client keeps running.
			if (bdLocation.getLocType() == 161 || 68 == bdLocation.getLocType() || 61 == bdLocation.getLocType()) {

				cityCode = bdLocation.getCityCode();
				cityName = bdLocation.getCity();

				// Incremented for every accepted fix, so with a null city code the fix is
				// requested again on counts 1 to 3 and the fourth stops the client without using
				// the fix.
				locateRetryCount += 1;

				if (bdLocation.getCityCode() == null && locateRetryCount <= 3) {
					requestLocation();
					Timber.i("onReceiveLocation do return.");
					return;
				}

				if (bdLocation.getCityCode() == null) {
					if (locationClient != null) {
						locationClient.stop();
					}
					return;
				}

				// Stores the fix as the user's position before the map moves.
				PositionUpdater.updatePosition(getApplicationContext(),
						getMyUid(),
						cityCode,
						cityName,
						bdLocation.getLatitude(),
						bdLocation.getLongitude());

				moveToMyPosition(bdLocation.getLatitude(), bdLocation.getLongitude()); // 将地图视图移动至我的小蓝点位置

				// The reverse geocode reply later replaces the edit text and the place list with
				// results for this point.
				LatLng ptCenter = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
				//反Geo搜索,反编码，地理位置转换为文字
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

				// Shows the fix's own address right away with the caret at its end, until the
				// geocode reply overwrites it.
				if (bdLocation.getAddrStr() != null) {

					addressEditText.setText(bdLocation.getAddrStr());
					Selection.setSelection(addressEditText.getText(), addressEditText.getText().length());

				}

				// One usable fix is enough, so the client is stopped here instead of reporting
				// every 3000 ms as configured in initMap.
				if (locationClient != null) {
					locationClient.stop();
				} else {
					locateRetryCount += 1;

					if (locateRetryCount >= 3) { // 尝试一定次数后没有获取到地理位置时，停止定位服务
						if (locationClient != null) {
							locationClient.stop();
						}
						ToastUtils.showText(ShareLocationActivity.this, "");
					}

				}

			}

		}

	}

	/**
	 * 启动位置选择页面
	 */
	public static void start(final Activity activity, String classTag) {

		// Plain launch: no org, no service point, empty address not allowed, no preset position
		// and no map icon.
		startWithDetails(activity, classTag, "", "", false, null, null);

	}

	public static void startWithDetails(final Activity activity,
										final String activityName,
										final String orgId,
										final String servicePointId,
										final boolean addrEmpty,
										final Pos pos,
										final ResDataICONIOSGetMapIcon icon) {

		// The activity is started only inside the permission callback; its result reaches the
		// calling activity's onActivityResult with request code 30.
		PermissionHelper.requestPermission("android.permission.ACCESS_FINE_LOCATION", new PermissionHelper.PermissionCallback() {

			@Override
			public void onPermission() {
				Intent intent = new Intent(activity, ShareLocationActivity.class);
				intent.putExtra("org_id", orgId);
				intent.putExtra("service_point_id", servicePointId);
				intent.putExtra("activity_name", activityName);
				intent.putExtra("address_empty", addrEmpty);
				// Pos and the icon travel as extras and are read back with getSerializableExtra in
				// loadIntentData.
				intent.putExtra("pos", pos);
				intent.putExtra("map_icon", icon);
				activity.startActivityForResult(intent, 30);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_location_activity);

		// Registered before any request can be sent, so every ApiEvent reply reaches
		// onEventMainThread; unregistered in onDestroy.
		EventBus.getDefault().register(this);

		// Must run before initView, which branches on activityName and uses mapIcon, orgListDef,
		// orgRelation and poiList.
		loadIntentData(getIntent());

		initView();

	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// The map view needs the activity's pause, resume and destroy calls forwarded to it.
		mapView.onPause();
		ActivityLauncher.hideKeyboard(ShareLocationActivity.this, addressEditText.getWindowToken());
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		mapView.onResume();
		
	}
	
	@Override
	protected void onDestroy() {

		// Removes the listener and stops the client before the search objects and map view are
		// released.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (poiSearch != null) {
			poiSearch.destroy();
		}

		mapView.onDestroy();

		EventBus.getDefault().unregister(this);

		super.onDestroy();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != RESULT_OK) {
			
			return;
			
		}
		
		// Request code 41 returns coordinates in "lat" and "lng"; missing extras give 0, which
		// moveToPosition ignores, though the reverse geocode is still sent.
		if (requestCode == 41 && data != null) {
			
			latitude = data.getDoubleExtra("lat", 0);
			longitude = data.getDoubleExtra("lng", 0);

			moveToPosition(latitude, longitude); // 地图标点移动至所选位置
			
			LatLng ptCenter = new LatLng(latitude, longitude);
			//反Geo搜索,反编码，地理位置转换为文字
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
			                        .location(ptCenter));
			
		}
		
	}
	
	/**
	 * EventBus delivers ApiEvent posts to this method on the main thread because of its
	 * onEventMainThread name.
	 */
	public void onEventMainThread(ApiEvent apiEvent) {
		
		if (ApiEvent.EventType.WB_UPLOAD_RES_API == apiEvent.getEventType()) {

			if (! TextUtils.equals(AppContext.currentClassName, TAG)) {
				return; // 如果不处于本页时，不执行处理
			}
			
			// Dismisses the waiting dialog that submitLocation showed before uploading the map
			// image.
			hideWaittingDialog();

			if (apiEvent.getCode() != 200) { // 获取失败
					ToastUtils.showObjectOrDefault(this, apiEvent.getMessage(), "");
					return;
			}

			if (apiEvent.getData() != null) {
				handleResUpload((JSONObject) apiEvent.getData());
			}
			
		} else if (ApiEvent.EventType.WB_UPLOAD_ORG_POS_API == apiEvent.getEventType()) {

			if (apiEvent.getCode() == 200) {
				// List and edit callers finish with RESULT_OK and an empty intent after the
				// success toast; every other caller reads the stored values from the event data.
				if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName()) ||
					TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {

					String msg = "";
					if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
						msg = "组织位置设置成功，您可以创建服务了";
					}
					if (TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
						msg = "组织位置设置成功，您可以创建服务点了";
					}

					ToastUtils.showText(this, msg);

					setResult(RESULT_OK, new Intent());
					finishActivity();

				} else {
					if (apiEvent.getData() != null) {
						applyUploadResult((ContentValues) apiEvent.getData());
					}
				}
			} else {
				ToastUtils.showText(this, "");
			}
			
		} else if (ApiEvent.EventType.WB_GET_GEOCODER_INFO_API == apiEvent.getEventType()) {

			// Reply to OrgApi.getGeocoderInfo, sent from the confirm dialogs.
			handleGeocodeResult(apiEvent.getData());

		} else if (ApiEvent.EventType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API == apiEvent.getEventType()) {

			if (apiEvent.getCode() == 200) {
				ToastUtils.showText(ShareLocationActivity.this, "");
			}

		}
	}

	/**
	 * 根据来源页面，直接返回位置结果或上传组织位置
	 */
	private void handleGeocodeResult(Object result) {

		// cityId becomes result.cityCode from the reply, or empty when either key is missing.
		if (result == null) {
			return;
		}

		cityId = JsonUtils.optStringEmpty(JsonUtils.optJsonObjectNull((JSONObject) result, "result"), "cityCode");
		Timber.i("cityCode = %s", cityId);

		String str = addressEditText.getText().toString();

		// For these three callers the location goes straight back in the result intent; for
		// activity names not listed in any branch the reply changes only cityId.
		if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName()) ||
				TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName()) ||
				TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

			setResultAndFinish(cityId, cityName, str, poiName, latitude, longitude);

		} else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {

			// An empty edit text for an org detail caller asks for confirmation and then uploads
			// blank fields and zero coordinates, clearing the org's position.
			if (TextUtils.isEmpty(str)) {
				DialogUtil.showNormalTextDialog(this, "", "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), "", "", "", "", 0, 0);

					}
				});
				return;
			}

			OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), cityId, cityName, str, poiName, latitude, longitude);

		} else if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName()) ||
				TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {

			if (TextUtils.isEmpty(str)) {
				ToastUtils.showText(this, "");
				return;
			}

			OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), cityId, cityName, str, poiName, latitude, longitude);

		}
	}

	/**
	 * Hides the keyboard even when the event carries no values.
	 */
	private void applyUploadResult(ContentValues cv) {
		hideKeyboard();

		if (cv == null) {
			return;
		}

		address = ContentValuesUtils.getString(cv, "address");
		cityId = ContentValuesUtils.getString(cv, "cityId");
		cityName = ContentValuesUtils.getString(cv, "cityName");
		latitude = ContentValuesUtils.getDouble(cv, "latitude");
		longitude = ContentValuesUtils.getDouble(cv, "longitude");

		// A non-empty stored address means the position was set: an org with no services (count 0
		// or below) is offered map service creation, otherwise offered to update its service
		// points; an empty address means it was cleared.
		if (!TextUtils.isEmpty(address)) {
			Timber.i("uploadOrgPosApiResult >>> getServiceCount = %s", orgListDef.getServiceCount());
			if (orgListDef.getServiceCount() <= 0) {
				showCreateMapServiceDialog();
			} else {
				showSetOrgPosDialog(address);
			}
		} else {
			ToastUtils.showText(this, "清除组织地理位置成功");
			finish();
		}
	}

	private void loadIntentData(Intent intent) {

		// Created even without an intent so the adapter built in initView always starts with a
		// list.
		poiList = new ArrayList<PoiInfo>();

		if (intent != null) {
			
			// Absent extras leave these null; the TextUtils.equals checks on activityName treat
			// null as matching no caller.
			orgId = intent.getStringExtra("org_id");
			activityName = intent.getStringExtra("activity_name");
			servicePointId = intent.getStringExtra("service_point_id");
			addressEmpty = intent.getBooleanExtra("address_empty", false);
			mapIcon = (ResDataICONIOSGetMapIcon) intent.getSerializableExtra("map_icon");

			loadPos((Pos) intent.getSerializableExtra("pos"));
		}

		// A blank icon keeps the later getEnName and getIconUrl calls off null.
		if (mapIcon == null) {
			mapIcon = new ResDataICONIOSGetMapIcon();
		}

		Timber.i("initData >>> enName = %s, cnName = %s, iconUrl= %s", mapIcon.getEnName(), mapIcon.getCnName(), mapIcon.getIconUrl());

		orgListDef = OrgListDef.getDbOrgListDef(orgId);
		if (orgListDef == null) {
			orgListDef = new OrgListDef();
		}

		// The org id is passed twice; a missing relation becomes a blank one.
		orgRelation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);

		if (orgRelation == null) {
			orgRelation = new OrgRelationDef();
		}

	}

	/**
	 * Copies address, city name and city id from the extra; coordinates come from gps index 0 as
	 * latitude and 1 as longitude only when the list has at least two entries, otherwise they stay
	 * 0 and a fresh fix is requested later.
	 */
	private void loadPos(Pos pos) {
		if (pos != null) {
			address = pos.getAddress();
			cityName = pos.getCityName();
			cityId = pos.getCityId();
		}

		if (pos != null && pos.getGps() != null && pos.getGps().size() > 1) {
			latitude = pos.getGps().get(0);
			longitude = pos.getGps().get(1);
		}
	}

	private void showSetOrgPosDialog(final String address) {

		// An org with no services has no service points to update, so the result is toasted and
		// the page finishes without asking.
		if (orgListDef.getServiceCount() <= 0) {
			String msg = !TextUtils.isEmpty(address) ? "组织位置设置成功" : "清除组织地理位置成功";
			ToastUtils.showText(ShareLocationActivity.this, msg);
			finish();
			return;
		}

		final String positiveStr = "";
		final String negativeStr = "";
		final String baseStr = "组织位置设置成功，是否更新本组织服务点位置？";


		// Accepting copies the org position to all its service points, or sends blank fields and
		// zero coordinates when the passed address is empty; the current time in milliseconds goes
		// along with the request.
		final View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long startTime = System.currentTimeMillis();
				OrgApi.uploadOrgAllServicePointsPos(getMyUid(),
						orgId,
						!TextUtils.isEmpty(address) ? cityId : "",
						!TextUtils.isEmpty(address) ? cityName : "",
						!TextUtils.isEmpty(address) ? ShareLocationActivity.this.address : "",
						startTime,
						!TextUtils.isEmpty(address) ? latitude : 0,
						!TextUtils.isEmpty(address) ? longitude : 0);
				finish();
			}
		};

		View.OnClickListener negativeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		DialogUtil.showNormalTextWithCancelable(this, "",
				baseStr,
				positiveStr, negativeStr,
				true,
				true,
				positiveListener,
				negativeListener);
	}

	private void showCreateMapServiceDialog() {
		final String positiveStr = "";
		final String negativeStr = "";
		final String baseStr = "组织位置设置成功，是否去创建地图服务？";

		final View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the org's map service list, then closes this page whichever button is
				// pressed.
				ActivityLauncher.startMapServiceList(ShareLocationActivity.this, orgId, "");
				finish();
			}
		};

		View.OnClickListener negativeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		DialogUtil.showNormalTextWithCancelable(this, "",
				baseStr,
				positiveStr, negativeStr,
				true,
				true,
				positiveListener,
				negativeListener);
	}

	private void setClearButtonVisibility(int visibility) {
		// Mode 0 leaves the button as it is; modes 1 and 2 both hide it for an empty edit text and
		// show it otherwise.
		if (clearButtonMode == 0) {
			return;
		}
		clearButton.setVisibility(visibility);
	}

	/**
	 * 地点锚点检测提示框(本组织服务点地址对比检测)
	 */
	private void showAnchorDialog(final String anchorAddress, final String orgAddress) {

		String oldStr = "服务点的地图锚点位置为（"+anchorAddress+"），手动输入位置为（"+orgAddress+"";
		String newStr = oldStr;

		String titleStr = "";
		String messageStr = newStr;

		// Confirming asks the server to geocode the current coordinates; handleGeocodeResult then
		// returns or uploads the position.
		DialogUtil.showNormalTextDialog(this, titleStr, messageStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OrgApi.getGeocoderInfo(latitude, longitude);

			}
		});

	}

	private void showAnchorOrgWarningDialog(final String anchorAddress, final String orgAddress) {
		String baseStr = "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（"+anchorAddress+"）"
				+"与您所在组织位置（"+orgAddress+"）"
				+"差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点";

		// Only the negative button gets a listener; it leads to showAnchorPoiDialog compared
		// against the org's stored address.
		final View.OnClickListener positiveListener = null;
		View.OnClickListener negativeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAnchorPoiDialog(anchorAddress, orgListDef.getAddress());
			}
		};


		DialogUtil.showDialogWithTwoButtons(this, "",
				baseStr,
				"去调整锚点位置",
				"",
				positiveListener,
				negativeListener);
	}

	private void showAnchorPoiDialog(final String anchorAddress, final String orgAddress) {

		String oldStr = "服务点的地图锚点位置为（"+anchorAddress+"），组织位置为（"+orgAddress+"";
		String newStr = oldStr;

		String titleStr = "";
		String messageStr = newStr;

		// Confirming sends the same server geocode request as showAnchorDialog.
		DialogUtil.showNormalTextDialog(this, titleStr, messageStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OrgApi.getGeocoderInfo(latitude, longitude);

			}
		});

	}

	private void showOrgAnchorWarningDialog(final String anchorAddress, final String orgAddress) {
		String baseStr = "锚点位置将作为您的组织于地图上显示的位置！系统判断到当前设定的锚点位置（"+anchorAddress+""+orgAddress+"）"
				+"差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点";

		final View.OnClickListener positiveListener = null;
		View.OnClickListener negativeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continues with the field address, not the anchorAddress argument, into
				// showAnchorDialog.
				showAnchorDialog(address, orgAddress);
			}
		};


		DialogUtil.showDialogWithTwoButtons(this, "",
				baseStr,
				"去调整锚点位置",
				"",
				positiveListener,
				negativeListener);
	}

	/**
	 * 地点锚点检测提示框
	 */
	private void showAnchorWarningDialog(final String anchorAddress, final String orgAddress) {

		String baseStr = "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（"+anchorAddress+""+orgAddress+"）"
				+"差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点";

		final View.OnClickListener positiveListener = null;
		View.OnClickListener negativeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An anchor address containing the org's city name goes to the plain confirmation;
				// otherwise a second warning compares it with the org's stored address.
				if (!TextUtils.isEmpty(orgListDef.getCityName()) && anchorAddress.contains(orgListDef.getCityName()) ) {
					showAnchorDialog(anchorAddress, orgAddress);
				} else {
					showAnchorOrgWarningDialog(anchorAddress, orgListDef.getAddress());
				}
			}
		};


		DialogUtil.showDialogWithTwoButtons(this, "",
				baseStr,
				"去调整锚点位置",
				"",
				positiveListener,
				negativeListener);
	}

	/**
	 * 将所选位置作为结果返回并关闭页面
	 * @param cityId
	 * @param cityName
	 * @param address
	 * @param addressTitle
	 * @param lat
	 * @param lng
	 */
	private void setResultAndFinish(String cityId, String cityName, String address, String addressTitle, double lat, double lng) {

		// The caller reads these keys in its onActivityResult; addressTitle carries poiName from
		// handleGeocodeResult.
		Intent intent = new Intent();
		intent.putExtra("location_city_id", cityId);
		intent.putExtra("location_city_name", cityName);
		intent.putExtra("location_address", address);
		intent.putExtra("address_title", addressTitle);
		intent.putExtra("location_lat", lat);
		intent.putExtra("location_lng", lng);
		setResult(RESULT_OK, intent);
		finishActivity();

	}

	private void handleResUpload(JSONObject object) {
		Timber.i("uploadResApiResult >>> ");

		// Only the "o_url" value is passed on as the image URL; a missing key gives an empty
		// string.
		String oriUrl = JsonUtils.optStringEmpty(object, "o_url");
		String boxUrl = JsonUtils.optStringEmpty(object, "b_url");

		returnResult(oriUrl);
	}

	private void returnResult(String url) {

		Timber.i("onResult >>> imgUrl = %s", url);

		Intent intent = new Intent();
		// The city id key carries cityCode from the location fix, and the zoom is the clamped
		// value set by uploadMapScreenshot.
		intent.putExtra("location_title", poiName);
		intent.putExtra("location_address", addressEditText.getText().toString());
        intent.putExtra("location_lat", latitude);
        intent.putExtra("location_lng", longitude);
        intent.putExtra("location_zoom", zoomLevel);
        intent.putExtra("location_city_name", cityName);
        intent.putExtra("location_city_id", cityCode);
        intent.putExtra("extra_img_url", url);

        setResult(RESULT_OK, intent);

        finishActivity();

	}

	/**
	 * Adds a fixed, non-draggable marker above other overlays with a drop animation; each call
	 * adds another overlay, and it is used only for the read-only org view in loadInitialLocation.
	 */
	private void addMarker(double latitude, double longitude) {
		//定义Maker坐标点
		// 构建Marker图标
    	BitmapDescriptor bitmap = BitmapDescriptorFactory
    		    .fromResource(R.drawable.wb3_goodat_point);
		LatLng point = new LatLng(latitude, longitude);

		//构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions()
			.position(point)
		    .icon(bitmap)
			.zIndex(10)// 调节图层，值越大越在上层
			.draggable(false) // 设置是否可拖曳
			.animateType(MarkerOptions.MarkerAnimateType.drop); // 设置动画

		//在地图上添加Marker，并显示
		if (option != null) {
			baiduMap.addOverlay(option);
		}

	}

	private void moveToPosition(double latitude, double longitude) {

		Timber.i("moveToCurPosition >>> ");

		// A point with either coordinate exactly 0 counts as unset and leaves the map where it is.
		if (0 == latitude || 0 == longitude) {
			return;
		}

		try {

			LatLng latLng = new LatLng(latitude, longitude);

			MapStatusUpdate initialStatus = MapStatusUpdateFactory.newLatLng(latLng);

			if (baiduMap != null) {
				// Exceptions from the map calls are printed and swallowed, so a failed move leaves
				// the previous view.
				baiduMap.setMapStatus(initialStatus);
				baiduMap.animateMapStatus(initialStatus);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike moveToPosition it has no zero check, and it also moves the location dot to the point
	 * and reapplies the location layer configuration.
	 */
	private void moveToMyPosition(double latitude, double longitude) {

		Timber.i("moveToMyCurPosition >>> ");

		try {

			LatLng latLng = new LatLng(latitude, longitude);

			MapStatusUpdate initialStatus = MapStatusUpdateFactory.newLatLng(latLng);

			MyLocationData locationData = new MyLocationData.Builder()
			.latitude(latitude)
			.longitude(longitude)
			.build();

			if (baiduMap != null) {

				baiduMap.setMyLocationData(locationData);
				baiduMap.setMapStatus(initialStatus);

				baiduMap.animateMapStatus(initialStatus);
				baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@SuppressWarnings("deprecation")
	private void initView() {

		// MapServicePointEdit, WebUrlDetail and OrgCreator callers get clear-button mode 0,
		// OrgDetail and MapServiceList get 1, and any other caller gets 2.
		if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

			setHeaderText("");
			clearButtonMode = 0;

		} else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {

			setHeaderText("");
			clearButtonMode = 0;

		} else if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {

			setHeaderText("");
			clearButtonMode = 0;

		} else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName()) ||
				TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {

			setHeaderText("");
			clearButtonMode = 1;

		} else {

			setHeaderText("");
			clearButtonMode = 2;

		}

		showHeaderBackBtn(true);

		// Views are found first because the watcher, map setup and confirm buttons below all use
		// them.
		addressEditText = (EditText) findViewById(R.id.share_location_et);
		clearButton = (View) findViewById(R.id.map_location_del_btn);
		poiListView = (ListView) findViewById(R.id.share_location_listview);

		poiAdapter = new PoiAdapter(poiList, ShareLocationActivity.this);
		poiListView.setAdapter(poiAdapter);

		searchButton = (PrintButton) findViewById(R.id.map_select_search_btn);
		mapImageView = (ImageView) findViewById(R.id.share_location_map_iv);

		// 绑定地址编辑改变事件
		bindAddressWatcher();

		// initMap creates baiduMap and geoCoder, which loadInitialLocation uses at once, so the
		// order matters.
		initMap();
		loadInitialLocation();


        // 初始化POI搜索
		initPoiSearch();

		// 定位按钮
		findViewById(R.id.share_location_locate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });

		if (!TextUtils.isEmpty(mapIcon.getEnName())) {

			// A resource id of 0 means no local drawable for the icon's English name, so its URL
			// is loaded instead.
			int resId = getResourceId(mapIcon.getEnName());

			// 有本地图标资源时优先加载本地资源
			(resId == 0
					? Glide.with(this).load(mapIcon.getIconUrl())
					: Glide.with(this).load(Integer.valueOf(resId)))
					.into(mapImageView);

		}


		// 开始搜索按钮
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				hideKeyboard();

				// Search keywords are trimmed; the search is limited to cityName, which stays
				// empty until a fix, the Pos extra or stored data fills it.
				String str = addressEditText.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {

					ToastUtils.showText(ShareLocationActivity.this, "");

				} else {

					Timber.i("doSearch >>> str = %s", str);


					// Asks for the first page of up to 50 places; the reply is handled by the
					// listener set in initPoiSearch.
					poiSearch.searchInCity(new PoiCitySearchOption()
					.pageCapacity(50)
					.city(cityName)
					.keyword(str)
					.pageNum(0));

				}

			}

		});

		clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressEditText.setText("");
            }
        });

		findViewById(R.id.share_location_zoomin_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Zooms in one level unless the map already sits exactly at its maximum.
				if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {

					ToastUtils.showText(ShareLocationActivity.this, "已放大至最高级别");

				} else {

					MapStatusUpdate zoomInUpdate = MapStatusUpdateFactory.zoomIn();

					baiduMap.animateMapStatus(zoomInUpdate);

				}

			}
		});

		findViewById(R.id.share_location_zoomout_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {

					ToastUtils.showText(ShareLocationActivity.this, "已缩小至最低级别");

				} else {

					MapStatusUpdate zoomOutUpdate = MapStatusUpdateFactory.zoomOut();

					baiduMap.animateMapStatus(zoomOutUpdate);

				}

			}
		});

		// Chooses the confirm button by caller; any caller not listed gets a text button that
		// uploads a map image through submitLocation.
		if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

			initMapServiceButton();

		} else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {

			initWebUrlButton();

		}  else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName()) ||
				TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName()) ||
				TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {

			initOrgButton();

		} else {

			setSecondTextBtn("", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					submitLocation();

				}
			});

		}


    }

	private void initMap() {

		mapView = (MapView) findViewById(R.id.share_location_map_view);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        // Starts at zoom 17 with overlooking gestures off and the location layer on in normal
        // mode.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(locationMode, false, null);
        baiduMap.setMyLocationConfigeration(configuration);

        // 定位初始化
        locationClient = new LocationClient(this);
        locationListener = new BaiduLocationListener();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();

        // GPS is on, address lookup is requested and fixes repeat every 3000 ms while the client
        // runs, until the listener stops it.
        option.setOpenGps(true);
        option.setCoorType("");
        option.setScanSpan(3000); // 设置定时定位的时间间隔。单位毫秒
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        locationClient.setLocOption(option);

		 // 初始化地址反查模块
		geoCoder = GeoCoder.newInstance();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus)
            {
                // 地图变化开始时调用此接口
            }

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}

			// When a map move ends, the new center is reverse geocoded, updating the address, the
			// coordinates and the nearby place list.
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus)
			{
				Timber.i("lat = %s, lon = %s", mapStatus.target.latitude, mapStatus.target.longitude);

				LatLng ptCenter = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
				//反Geo搜索
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
			}


			@Override
			public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

			}
		});

		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

				// Replies without a location are dropped, leaving the edit text and list as they
				// were.
				if (reverseGeoCodeResult == null || reverseGeoCodeResult.getLocation() == null) {
					return;
				}

				// Overwrites the edit text, so typed text is replaced after every map move.
				address = reverseGeoCodeResult.getAddress();

				addressEditText.setText(address);

				selectAddressText();

				latitude = reverseGeoCodeResult.getLocation().latitude;
				longitude = reverseGeoCodeResult.getLocation().longitude;

				// The reply's nearby places get an entry for the address itself at index 0, with
				// an empty name so its row uses the single-line layout; a null reply list leaves
				// the adapter empty.
				poiList = reverseGeoCodeResult.getPoiList();

				PoiInfo poiInfo = new PoiInfo();

				poiInfo.address = address;
				poiInfo.name = "";
				poiInfo.location = reverseGeoCodeResult.getLocation();

				if (poiList != null) {
					poiList.add(0, poiInfo);
				}

				poiAdapter.setPoiList(poiList);

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {



			}

		});

		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

		        @Override
			    public boolean onMapPoiClick(MapPoi poi) {
		            // Returning false leaves place-icon taps to the map's default handling.
		            return false;
		        }

		        @Override
		        public void onMapClick(LatLng arg0) {

		            ActivityLauncher.hideKeyboard(ShareLocationActivity.this, addressEditText.getWindowToken());

		        }
		    });


	}

	private void initPoiSearch() {

		poiSearch = PoiSearch.newInstance();

		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult poiResult) {

				// 获取POI检索结果
				if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

					if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {

						poiList = poiResult.getAllPoi();
						poiAdapter.setPoiList(poiList);

						for (PoiInfo info : poiList) {

							Timber.i("name = %s, address = %s", info.name, info.address);

						}


						// 地图移动至第一个搜索结果的坐标位置
						latitude = poiList.get(0).location.latitude;
						longitude = poiList.get(0).location.longitude;

						poiName = poiList.get(0).name;

						// 保存地址
						address = poiList.get(0).address;

						if (!TextUtils.isEmpty(address)) {

							addressEditText.setText(address);

						} else if (!TextUtils.isEmpty(poiName)) {

							addressEditText.setText(poiName);

						}

						moveToPosition(latitude, longitude); // 地图标点移动至所选位置

					} else {

						ToastUtils.showText(ShareLocationActivity.this, "没有找到相关位置信息");

					}

				}

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {

			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

			}

		});

	}

	private void initMapServiceButton() {
		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String str = addressEditText.getText().toString();

				if (TextUtils.isEmpty(str)) {
					ToastUtils.showText(ShareLocationActivity.this, "服务点定位不能为空");
				} else {
					// Text equal to the geocoded address only needs a confirmation before the
					// server geocode.
					if (TextUtils.equals(address, str)) {

						String oldStr = "服务点的地图锚点位置为（"+address+"";
						String newStr = oldStr;

						String titleStr = "";
						String messageStr = newStr;


						DialogUtil.showNormalTextDialog(ShareLocationActivity.this, titleStr, messageStr, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								OrgApi.getGeocoderInfo(latitude, longitude);

							}
						});

					} else {

						// Typed text that differs but mentions the city name or the geocoded
						// address gets the plain comparison dialog; anything else gets the warning
						// chain.
						if (str.contains(cityName) || str.contains(address)) {
							showAnchorDialog(address, str);
						} else {
							showAnchorWarningDialog(address, str);
						}
					}
				}
			}
		});
	}

	private void initWebUrlButton() {

		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String str = addressEditText.getText().toString();

				// With addressEmpty an empty edit text returns an empty location with zero
				// coordinates; without it the user is told it can't be empty.
				if (TextUtils.isEmpty(str) && !addressEmpty) {
					ToastUtils.showText(ShareLocationActivity.this, "定位不能为空");
				} else if (TextUtils.isEmpty(str) && addressEmpty) {
					setResultAndFinish("", "", "", "", 0, 0);
				} else {
					String oldStr = "确认使用位置：" + str;
					String newStr = oldStr;

					String titleStr = "";
					String messageStr = newStr;


					DialogUtil.showNormalTextDialog(ShareLocationActivity.this, titleStr, messageStr, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							OrgApi.getGeocoderInfo(latitude, longitude);

						}
					});

				}

			}


		});

	}

	private void initOrgButton() {

		// An empty orgId skips the permission check; without SET_ORG_POS the address can't be
		// edited and the search, clear and pin controls are hidden, with no confirm button.
		if (!TextUtils.isEmpty(orgId) && !orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
			// 没有设置组织位置的权限时隐藏地址编辑和选点控件
			addressEditText.setEnabled(false);
			findViewById(R.id.map_select_pin_layout).setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);

		} else {
			setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					String str = addressEditText.getText().toString();

					// No stored org address and an empty edit text is an error; a stored address
					// with an empty edit text asks to clear the org position by uploading blank
					// fields and zero coordinates.
					if (TextUtils.isEmpty(orgListDef.getAddress()) && TextUtils.isEmpty(str)) {
						ToastUtils.showText(ShareLocationActivity.this, "组织定位不能为空");
					} else if (!TextUtils.isEmpty(orgListDef.getAddress()) && TextUtils.isEmpty(str)) {

						String oldStr = "";
						String newStr = oldStr;

						String titleStr = "";
						String messageStr = newStr;


						DialogUtil.showNormalTextDialog(ShareLocationActivity.this, titleStr, messageStr, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								OrgApi.uploadOrgPos(getMyUid(), orgId, orgListDef.getOrgName(), "", "", "", "", 0, 0);

							}
						});

					} else {

						// Same choice as the service point button, but unrelated text leads to the
						// org-specific warning.
						if (TextUtils.equals(address, str)) {

							String oldStr = "" + str;
							String newStr = oldStr;

							String titleStr = "";
							String messageStr = newStr;


							DialogUtil.showNormalTextDialog(ShareLocationActivity.this, titleStr, messageStr, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								OrgApi.getGeocoderInfo(latitude, longitude);

								}
							});

						} else {

							if (str.contains(address) || str.contains(cityName)) {
								showAnchorDialog(address, str);
							} else {
								showOrgAnchorWarningDialog(address, str);
							}
						}
					}
				}
			});
		}
	}

	private void loadInitialLocation() {

		// An org detail caller with a stored address starts at the org's saved position, and
		// without SET_ORG_POS the position is marked.
		if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName()) && !TextUtils.isEmpty(orgListDef.getAddress())) {

			latitude = orgListDef.getLatitude();
			longitude = orgListDef.getLongitude();
			address = orgListDef.getAddress();
			cityName = orgListDef.getCityName();
			cityId = orgListDef.getCityId();

			moveToPosition(orgListDef.getLatitude(), orgListDef.getLongitude()); // 地图标点移动至所选位置
			LatLng ptCenter = new LatLng(orgListDef.getLatitude(), orgListDef.getLongitude());
			//反Geo搜索
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));

			if (!orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
				addMarker(latitude, longitude);
			}


		} else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

			// For a service point edit caller, a service point found in the database supplies the
			// starting position and address.
			OrgServicePointDef servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
			if (servicePointDef != null) {
				latitude = servicePointDef.getLatitude();
				longitude = servicePointDef.getLongitude();
				address = servicePointDef.getAddress();
				cityName = servicePointDef.getCityName();
				cityId = servicePointDef.getCityId();

				moveToPosition(latitude, longitude); // 地图标点移动至所选位置
                LatLng ptCenter = new LatLng(latitude, longitude);
                //反Geo搜索
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));
			}
		}

		// Coordinates from the Pos extra or the branches above center the map and are reverse
		// geocoded; with none, a location fix is requested.
		if (0 != latitude && 0 != longitude) {

			moveToPosition(latitude, longitude); // 地图标点移动至所选位置
            LatLng ptCenter = new LatLng(latitude, longitude);
            //反Geo搜索
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

		} else {

        	requestLocation();

        }
	}

	private void submitLocation() {

		if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			ToastUtils.showText(ShareLocationActivity.this, "地址不能为空");
			return;
		}

		// A non-empty address without coordinates is refused; otherwise the waiting dialog stays
		// up until the upload reply or an I/O error.
		if (0 == latitude || 0 == longitude) {

			ToastUtils.showText(ShareLocationActivity.this, "");

		} else {

			showWaittingDialog();
			// 上传地图图片
			uploadMapScreenshot();

		}


	}

	private void bindAddressWatcher() {

		addressEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				// Keeps the clear button in step with the text, subject to clearButtonMode.
				if (s.length() > 0) {
					setClearButtonVisibility(View.VISIBLE);
				} else {
					setClearButtonVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

	}

	private void hideKeyboard() {

		if (addressEditText != null) {
			ActivityLauncher.hideKeyboard(ShareLocationActivity.this, addressEditText.getWindowToken());
		}

	}

	private void selectAddressText() {

		// Places the caret after the last character so further typing appends.
		if (!TextUtils.isEmpty(addressEditText.getText().toString())) {
			addressEditText.setSelection(addressEditText.getText().toString().length());
		}

	}

	private void requestLocation() {

		// Without a network connection the client is stopped and no fix is requested.
		if (!isNetworkConnected()) {
			if (locationClient != null) {
				locationClient.stop();
			}

			ToastUtils.showText(ShareLocationActivity.this, "没有网络连接，无法获取数据");
			return;
		}

		if (locationClient != null) {
			// A running client is asked for one more fix; a stopped one is started, which with the
			// 3000 ms span keeps reporting until the listener stops it.
			if (locationClient.isStarted()) {
				locationClient.requestLocation();
			} else {
				locationClient.start();
			}
		}
	}

	private void uploadMapScreenshot() {

		// The zoom is truncated to an int and clamped to 3..18, for example 19.6 becomes 19 then
		// 18, and 2.4 becomes 2 then 3.
		zoomLevel = (int)baiduMap.getMapStatus().zoom;
		zoomLevel = (zoomLevel > 18 ? 18 : ((zoomLevel < 3) ? 3 : zoomLevel));

		// The image download and upload run on a new thread because they do network I/O.
		Thread getGalleryImagesThread = new Thread(new Runnable(){  
            @Override
            public void run() {
            	
            	try {
    	            	
        	            //定义一个URL对象
					// The static map picture comes from the configured server's address (PomeloClient.getConfigUrl).
					Uri server = Uri.parse(PomeloClient.getConfigUrl(ShareLocationActivity.this));
					// The image is 250 by 150 at scale 2, with both center and marker given as
					// longitude then latitude.
					String urlStr = String.format(Locale.US, "%s://%s/staticimage?" +
									"&width=250" +
									"&height=150" +
									"&center=%s,%s" +
									"&markers=%s,%s" +
									"&zoom=%s" +
									"&scale=2" +
									"&markerStyles=-1,%s",
							server.getScheme(), server.getEncodedAuthority(), longitude, latitude, longitude, latitude, zoomLevel,
							"http://res.app.example/msg/icon/map_icon_positioning@2x.png");

					Timber.i("uploadResApi >>> imageUrl = %s", urlStr);

        	        //建立链接
					URL url = new URL(urlStr);
					Bitmap bmp;
					// The stream is closed by try-with-resources once the bitmap is decoded.
					try (InputStream in = url.openStream()) {
						bmp = BitmapFactory.decodeStream(in);
					}

					// The PNG bytes are Base64-encoded with DEFAULT flags, which wrap lines every
					// 76 characters.
					byte[] imageBytes = BitmapUtil.compressToPng(bmp, true);
					String base64Str = Base64.encodeToString(imageBytes, Base64.DEFAULT);
					String ownerId = UUID.randomUUID().toString();

					// Each upload gets a new random owner id and a temporary file name with a png
					// extension.
					String fileName = FileUtil.getTempFileName("png");
    	             
	        	    // The WB_UPLOAD_RES_API branch of onEventMainThread hides the waiting dialog
	        	    // and calls handleResUpload, which ends in returnResult.
	        	    OrgApi.requestWithValues(getMyUid(), ownerId, 1, "posMsg", fileName, base64Str, "", "", null);
            	
        	} catch (IOException e) {
				// On any I/O failure the waiting dialog is dismissed and an error toast is shown,
				// and nothing is returned to the caller.
				e.printStackTrace();
				hideWaittingDialog();
				ToastUtils.showText(ShareLocationActivity.this, "发送位置出错");
				return;
			}

        }});

		getGalleryImagesThread.start();

	}

}
