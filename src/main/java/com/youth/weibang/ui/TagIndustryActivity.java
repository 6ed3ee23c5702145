/*
 * Shows a map of users who share the selected labels within one industry. onCreate reads the
 * intent extras, restores the selected label ids from preferences, builds the label chips and asks
 * LabelApi for random users in the current city, passing 30 as the count. Results arrive later as
 * ApiEvents in onEventMainThread and are stored in randomUsers. addPersonToMap draws them, merging
 * users that fall within 32 dp of each other on screen into one marker that carries its user list.
 * The location client refreshes the user's position and city, and a city change triggers a new
 * user query. The selection is saved on pause, on back and before opening other screens, and
 * reloaded when the label screen returns with request code 2.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.LabelView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 *  行业地图
 */
public class TagIndustryActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the value returned by getKey.
     */
    private static final String TAG = TagIndustryActivity.class.getSimpleName();

    //位置相关
    private View locationBtn = null;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Stays null until onMapLoaded fills it, and addPersonToMap draws nothing while it is null.
     */
    private Projection projection;
    /**
     * Created in initLocation; the listener stops the client after every callback, so each
     * location request is a one-shot fix.
     */
    private LocationClient locationClient;

    private PrintButton zoomInBtn = null;
    private PrintButton zoomOutBtn = null;
    /**
     * Holds the label chips; its selectCount counts the checked chips, which are kept at the front
     * of the group.
     */
    private LableViewGroup labelViewGroup;  //标签

    private RelativeLayout noLabelLayout;
    private RelativeLayout labelLayout;

    private TextView refreshBtn;
    private PrintView pulloutBtn;
    private TextView promptTextView;
    private TextView discussBtn;

    /**
     * Checked label ids in click order; this is the list persisted to preferences as a
     * comma-joined string.
     */
    private ArrayList<String> selectedLabelIds;

    /**
     * Replaced on each refreshLabels call with whatever LabelApi returns, which may be null.
     */
    private List<TagIndustryDef> labelDefs;  //标签链表
    /**
     * Last user list delivered by the API; each entry carries string latitude and longitude, plus
     * distance, praise count, label names and avatar URL.
     */
    private List<ContentValues> randomUsers;

    /**
     * Rebuilt from selectedLabelIds by refreshNearbyUsers; it is also handed to the popup adapter
     * to order each row's chips.
     */
    private ArrayList<String> selectedLabelNames; // 已选择的标签名

    private CustomDialog popupDialog;

    /**
     * Integer zoom level the markers were last merged at, so zoom changes within the same level do
     * not trigger a redraw.
     */
    private float lastZoom;

    /**
     * Starts as the profile's city and is replaced by the city code from a successful location
     * fix; enterDiscussGroup falls back to preferences when it is empty.
     */
    private String cityId = "";
    private String cityName = "";

    private String industryId = "";
    private LabelDiscussionGroupDef discussionGroup;
    private double longitude = 0; // 经度
    private double latitude = 0;// 纬度
    /**
     * Used with a 3-second window so repeated taps on the location button do not flood the
     * location client.
     */
    private long lastLocationTime = 0;
    /**
     * Enforces a 1-second gap between presses of the refresh button.
     */
    private long lastRefreshTime = 0;

    /**
     * Mirrors the last value reported by the label layout listener, so the pull-out button
     * visibility changes only when that value changes.
     */
    private boolean labelsVisible = true;
    /**
     * Set by the refresh button so that the next non-empty user list shows a confirmation toast,
     * then cleared.
     */
    private boolean refreshing = false;

    /**
     * Never null once initData has run, because a blank IndustryDef replaces a failed lookup.
     */
    private IndustryDef industry = null; //行业

    /**
     * 居中地图显示
     *
     * @param latitude
     * @param longitude
     */
    private void centerMap(double latitude, double longitude) {
        // Applies the new center at once and then also animates to the same center.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        baiduMap.setMapStatus(msu);
        baiduMap.animateMapStatus(msu);
    }

    public static void start(final Activity activity,final String industryId,String entryAction,String appId){
        // The activity is started only from the permission callback, so it opens only after
        // location permission is granted; the extra keys match those read in initData.
        ActivityLauncher.checkLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity,TagIndustryActivity.class);
                intent.putExtra("industry_id",industryId);
                intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION",entryAction);
                intent.putExtra("yuanjiao.intent.action.APP_ID",appId);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Must run before initView and initMap, because both read industry and the label lists it
     * prepares.
     */
    private void initData(Intent intent) {
        String entryAction = intent.getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
        String entryId = intent.getStringExtra("yuanjiao.intent.action.APP_ID");
        EntryTracker.recordEntry("",getMyUid(),entryAction,"",entryId);

        // The profile coordinates become the baseline that later location fixes are compared
        // against; with no profile, cityId stays empty and both coordinates stay 0.
        UserInfoDef userInfoDef = ContactSync.getMyUserInfo();
        if(userInfoDef != null){
            cityId = userInfoDef.getCityId();
            longitude = userInfoDef.getLongitude();
            latitude = userInfoDef.getLatitude();
        }

        randomUsers = new ArrayList<>();
        industryId = intent.getStringExtra("industry_id");

        Timber.i("initData mIndustryId = %s",industryId);

        // A blank IndustryDef is substituted so that later calls such as getIndustryName need no
        // null check.
        industry = LabelApi.findIndustryById(industryId);
        if (industry == null){
            industry = new IndustryDef();
        }

        selectedLabelIds = new ArrayList<>();
        selectedLabelNames = new ArrayList<>();
        labelDefs = new ArrayList<>();
        // This result replaces the empty list created above and may be null; refreshLabels checks
        // for null before using it.
        labelDefs = LabelApi.getTagIndustryDefs(SyncManager.getCurrentUid(), industryId);
        // The reply arrives as WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, and a 200 result makes
        // onEventMainThread call refreshLabels.
        LabelApi.getTagIndustryInfoListByUid(SyncManager.getCurrentUid(),industryId);

        // The ids must be loaded first, because refreshNearbyUsers builds the label names it
        // queries with from these ids.
        loadSelectedLabels();
        refreshNearbyUsers();
    }

    /**
     * 将人加到地图上去
     * @param users
     */
    private void addPersonToMap(List<ContentValues> users) {

        // Greedy clustering: the first remaining user becomes the seed, and every remaining user
        // within 32 dp of it on screen is removed into the seed's group. One marker is placed at
        // the seed's position, and this repeats until the list is empty. For example, if 32 dp is
        // 96 px, users at screen points (0,0) and (30,40) are 50 px apart and merge into one
        // marker. Users at (0,0) and (60,80) are 100 px apart and get separate markers.
        DebugLog.logInfo(TAG,"enter addPersonToMap");
        if (baiduMap != null) {
            // The clear runs even before the projection exists, so before the map loads it shows
            // no markers until onMapLoaded redraws.
            baiduMap.clear();
        }

        // 地图未加载完成时无法合并, onMapLoaded 后会重新添加
        if (projection == null) {
            return;
        }

        // A working copy is made so that the removals below do not empty the caller's list, which
        // is usually randomUsers.
        List<ContentValues> m_userlist = new ArrayList<ContentValues>();
        if (users != null) {
        	m_userlist.addAll(users);
        }
        
        //开始合并Mark点
        if (m_userlist.size() > 0) {
        	while (m_userlist.size() > 0) {
        		LatLng userLatlng = null;
        		int userCount = 0;
        		ContentValues user = m_userlist.get(0);
        		if(user != null){
        			// Coordinates are stored as strings; a missing or non-numeric value makes
        			// parseDouble throw.
        			userLatlng = new LatLng(Double.parseDouble(user.getAsString("latitude")), Double.parseDouble(user.getAsString("longitude")));
        		}
        		
        		List<ContentValues> s_userlist = new ArrayList<ContentValues>();
        		DebugLog.logInfo(TAG, " >>> ex for");
        		for (Iterator<ContentValues> it = m_userlist.iterator(); it.hasNext();) {
        			DebugLog.logInfo(TAG, " >>> in for ");
        			ContentValues tempUser = it.next();
        			LatLng tempLatlng = null;
        			if(tempUser != null){
        				tempLatlng = new LatLng(Double.parseDouble(tempUser.getAsString("latitude")), Double.parseDouble(tempUser.getAsString("longitude")));
        			}        			
        			
        			// A non-null seed is compared with itself at distance 0, so it always joins
        			// its own group and is removed, which shrinks the list on each pass.
        			if (userLatlng != null && tempLatlng != null && projection != null) {
						Point startPoint = projection.toScreenLocation(userLatlng);
						Point overPoint =  projection.toScreenLocation(tempLatlng);
						
						float distancePix = (float) Math.sqrt((startPoint.x - overPoint.x) * (startPoint.x - overPoint.x) + (startPoint.y - overPoint.y) * (startPoint.y - overPoint.y));
						
						DebugLog.logInfo(TAG, "distancePix = " + distancePix + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtil.dp2px(32.0F, TagIndustryActivity.this));
						if (distancePix < DensityUtil.dp2px(32.0F, TagIndustryActivity.this)) {
							DebugLog.logInfo(TAG, " >>> 合并poi");
							s_userlist.add(tempUser);
							it.remove();
							userCount++;
						}
					}
        		}
        		
        		DebugLog.logInfo(TAG, "userNum = " + userCount);

				// userCount equals the group size, and it selects the numbered marker icon.
				int iconRes = getMarkerIconRes(userCount);
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(iconRes);
				// The marker sits at the seed's position, not at the average of its group.
				MarkerOptions userMark = new MarkerOptions().position(userLatlng).icon(descriptor).zIndex(10).draggable(false);
        		
	        	if (userMark != null) {
					Overlay overlay = baiduMap.addOverlay(userMark);
					Bundle desc = new Bundle();
					// The group list is attached to the marker so the marker click listener can
					// show exactly these users.
					desc.putSerializable("list", (Serializable) s_userlist);
					overlay.setExtraInfo(desc);
				}
			}
        }
    }

    private void setLabelsExpanded(boolean isExpanded) {
        // Expanded means multi-line, so the single-line flag is the inverse of isExpanded.
        labelViewGroup.setSingleLine(!isExpanded);
        labelViewGroup.invalidate();
    }

    /**
     * 更新本人位置
     *
     * @param latitude
     * @param longitude
     */
    private void updateMyLocation(double latitude, double longitude) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));

        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();

        // Sets the "my location" layer data; the configuration below uses NORMAL mode and is
        // applied again on each fix.
        baiduMap.setMyLocationData(locData);

        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        // The map recenters on the fix without animation.
        baiduMap.setMapStatus(msu);
    }

    private void addLabelViews(List<TagIndustryDef> labelDefs) {
        // Rebuilds every chip. Checked labels are inserted at index 0, so they collect at the
        // front in reverse order. For example, defs A, B, C with A and C checked give the order C,
        // A, B.
        labelViewGroup.removeAllViews();
        // The count is reset because the group is rebuilt and the checked labels are counted again
        // as they are added below.
        labelViewGroup.setmSelectCount(0);

        DebugLog.logInfo(TAG, "mSelectTagIdList = " + selectedLabelIds.toString());

        for (TagIndustryDef labelDef : labelDefs) {
            final LabelView label = LabelView.createBigLabelSimple(this, labelDef.getTagIndustryName());

            label.setmLabelId(labelDef.getTagIndustryId());
            if (selectedLabelIds.contains(labelDef.getTagIndustryId())) {
                label.setBigLabelChecked(true);
            } else {
                label.setBigLabelChecked(false);
            }
            // Unchecking removes the id and name, decrements the count and moves the chip to the
            // end. Checking is refused when the group reports selectFull; otherwise the chip moves
            // to the end of the checked block. Either way the user query runs again.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (label.isChecked()) {
                        selectedLabelIds.remove(label.getmLabelId());
                        label.setBigLabelChecked(false);
                        labelViewGroup.selectCount--;
                        selectedLabelNames.remove(label.getName());

                        // The markers are cleared at once when the last label is removed, because
                        // the empty-label query that follows may take time to return.
                        if (selectedLabelIds.size() == 0 && baiduMap != null) {
                            baiduMap.clear();
                        }

                        // refreshNearbyUsers rebuilds selectedLabelNames from the ids, so the name
                        // list ends up matching the id list.
                        refreshNearbyUsers();
                        
                        labelViewGroup.removeView(label);
                        labelViewGroup.addView(label);
                    } else {
                        if (labelViewGroup.selectFull)
                            return;
                        selectedLabelIds.add(label.getmLabelId());
                        label.setBigLabelChecked(true);
                        labelViewGroup.selectCount++;
                        selectedLabelNames.add(label.getName());
                        refreshNearbyUsers();
                        
                        labelViewGroup.removeView(label);
                        DebugLog.logInfo(TAG, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());
                        // After the increment, count minus one is the last slot of the checked
                        // block. For example, with two labels already checked, the count becomes 3
                        // and the chip goes to index 2.
                        if (labelViewGroup.getmSelectCount() > 0) {
                        	labelViewGroup.addView(label, labelViewGroup.getmSelectCount() - 1);
                        } else {
                        	labelViewGroup.addView(label, 0);
                        }                        
                        
                    }
                    labelViewGroup.invalidate();
                }
            });
            if (label.isChecked()) {
                labelViewGroup.addView(label, 0);
                // The count is rebuilt here one checked chip at a time, matching the reset to 0 at
                // the top.
                labelViewGroup.setmSelectCount(labelViewGroup.getmSelectCount() + 1);
            } else {
                labelViewGroup.addView(label);
            }
        }
    }

    private void updateResultPrompt(boolean isZero) {
        // There are four texts: a match count, no match, a recommendation count when no label is
        // selected, or a plain note that no label is selected.
        if (selectedLabelIds != null && selectedLabelIds.size() > 0) {
            if (randomUsers != null && randomUsers.size() > 0) {
                promptTextView.setText("找到共同爱好的" + randomUsers.size() + "人");
            } else {
                promptTextView.setText("附近没有找到共同爱好的人");
            }

        } else {
            if (randomUsers != null && randomUsers.size() > 0) {
            	promptTextView.setText("没有选择标签, 推荐" + randomUsers.size() + "人");
			}else {
				promptTextView.setText("没有选择标签");
			}
        }
    }

    private void showUserListPopup(List<ContentValues> users) {

        // Returns without showing anything when the marker carries no users.
        if(users == null || users.size() <= 0 )
            return ;

        popupDialog = new CustomDialog(this);
        popupDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its content view is set, so the window exists when the layout
        // is applied below.
        popupDialog.show();


        Window window = popupDialog.getWindow();
        window.setContentView(R.layout.pop_num_view);

        window.setGravity(Gravity.CENTER);

        // Sorts the given list in place, nearest first; every entry needs a numeric distance,
        // because a null would fail to unbox.
        Collections.sort(users, new Comparator<ContentValues>() {
            @Override
            public int compare(ContentValues lhs, ContentValues rhs) {
                // Users with equal distance compare as equal.
                return Double.compare(lhs.getAsDouble("distance"), rhs.getAsDouble("distance"));
            }
        });

        ListView listView = (ListView) window.findViewById(R.id.pop_num_lv);
        listView.setAdapter(new IndustryUserListViewAdapter(this, users, listView, selectedLabelNames));

        if (users != null) {
            // Only lists of more than 6 users get a fixed height of half the screen; shorter lists
            // keep the layout's own height.
            if (users.size() > 6) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = ScreenUtil.getScreenHeight(TagIndustryActivity.this) / 2;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Each row shows the avatar, display name, formatted distance, praise count and label chips,
     * with the selected labels first. Tapping a row opens the person's detail page tagged as an
     * industry-map entry.
     */
    private class IndustryUserListViewAdapter extends BaseAdapter {

        private Context context;
        private List<ContentValues> users;
        private ListView listView;
        private List<String> selectedNames;

        public IndustryUserListViewAdapter(Context context, List<ContentValues> users, ListView listView, List<String> selectedNames) {
            this.context = context;
            this.users = users;
            this.listView = listView;
            this.selectedNames = selectedNames;
        }

        @Override
        public int getCount() {
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return users != null ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return users != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled, so the child views are looked up once and kept in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, listView, false);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.list_item_with_lable_avatar);
                viewHolder.distanceView = (TextView) convertView.findViewById(R.id.list_item_with_lable_distance);
                viewHolder.goodCountView = (TextView) convertView.findViewById(R.id.list_item_with_lable_good_tv);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_with_lable_name);
                viewHolder.volunteerBadge = (TextView) convertView.findViewById(R.id.list_item_with_lable_vonunteer);
                viewHolder.labelGroup = (LableViewGroup) convertView.findViewById(R.id.list_item_with_lable_lable_group);
                viewHolder.volunteerView = (TextView) convertView.findViewById(R.id.list_item_with_lable_volunteer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //隐藏志愿者标记和文字
            viewHolder.volunteerBadge.setVisibility(View.GONE);
            viewHolder.volunteerView.setVisibility(View.GONE);

            final ContentValues value = users.get(position);

            ImageDisplayHelper.displayByModeAlt(1, value.getAsString("avatar_thumbnail_url"), viewHolder.avatarView);
            viewHolder.nameView.setText(ContactSync.getDisplayNameByUid(value.getAsString("user_id")));

            // Distances of 1000 or more are shown in km, rounded to one decimal: 1234 becomes
            // 12.34, rounds to 12 and is shown as 1.2 km, while 1250 becomes 1.3 km. Smaller
            // values are truncated, so 999.9 is shown as 999 m.
            double distance = value.getAsDouble("distance");
            if (distance >= 1000) {
                double dis = Math.round(distance / 1000.0 * 10);
                viewHolder.distanceView.setText((dis / 10) + " km");
            } else {
                viewHolder.distanceView.setText((int) distance + " m");
            }
            viewHolder.distanceView.setVisibility(View.VISIBLE);

            // Counts above 999 are shown as 999+; a missing count fails when it is unboxed to int.
            int praiseCount = value.getAsInteger("praise_total_count");
            if (praiseCount > 999) {
                viewHolder.goodCountView.setText("999+");
            } else {
                viewHolder.goodCountView.setText(praiseCount + "");
            }


            String label_names = value.getAsString("label_names");
            // Label names are comma-separated; split never returns null, and the empty pieces it
            // can produce are skipped below.
            String[] splits = label_names.split(",");
            viewHolder.labelGroup.setSingleLine(true);
            viewHolder.labelGroup.removeAllViews();
            if (splits != null && splits.length > 0) {
                int count = 0;
                for (String label : splits) {
                    if (!TextUtils.isEmpty(label)) {
                        LabelView labelView = LabelView.createSmallLabelSimple(TagIndustryActivity.this, label);
                        // Selected labels are moved to the front in selection order. With
                        // selectedNames [x, y] and labels "y,z,x": y's index 1 is above count 0,
                        // so it goes to slot 0. z is appended. x's index 0 is not above count 1,
                        // so it goes to slot 0, giving x, y, z.
                        if (selectedNames != null && selectedNames.contains(label)) {
                            if (selectedNames.indexOf(label) <= count) {
                                viewHolder.labelGroup.addView(labelView, selectedNames.indexOf(label));
                            } else {
                                viewHolder.labelGroup.addView(labelView, count);
                            }
                            count++;
                        } else {
                            viewHolder.labelGroup.addView(labelView);
                        }
                    }
                }
            }


            // The listener is set again on every bind, so a recycled row opens the user it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startPersonDetail(TagIndustryActivity.this, value.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP,TagIndustryActivity.this.industry.getIndustryId(),TagIndustryActivity.this.industry.getIndustryName(),"");
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView avatarView;
            TextView volunteerBadge;
            TextView nameView;
            TextView volunteerView;
            TextView distanceView;
            TextView goodCountView;
            LableViewGroup labelGroup;
        }
    }

    /**
     * 根据人数获取相应Mark_icon
     * @param userCount
     * @return
     */
    private int getMarkerIconRes(int userCount) {

        // Zero or one user gets the base icon, 2 to 9 users get a numbered variant such as
        // service_pos_icon_5, and more than 9 get the plus variant.
        String iconUrlName = "service_pos_icon";
        if (userCount > 9) {//人数超过9人，用加号
            iconUrlName = iconUrlName + "_plus";
        } else if (userCount <= 9 && userCount >= 2){//人数在2-9之间，用数字
            iconUrlName = iconUrlName + "_" + userCount;
        }

        int iconRes = getResources().getIdentifier(iconUrlName, "drawable", getPackageName());

        // getIdentifier returns 0 when no drawable has that name, so the base icon is used.
        if (iconRes == 0) {
            iconRes = R.drawable.service_pos_icon;
        }
        return iconRes;
    }

    /**
     * 进入同城热聊
     */
    private void enterDiscussGroup() {
        // If a discussion group already exists for this industry and its city or label set differs
        // from the current ones, the user must confirm before switching. When the city is unknown,
        // a toast is shown instead of entering. Otherwise the group is entered directly.
        Timber.i("enterDiscussGroup mIndustryId = %s",industryId);
        discussionGroup = LabelApi.findGroupByIndustryId(industryId);
        if (discussionGroup != null) {
            String[] labelIds = new String[selectedLabelIds.size()];
            String[] seleceIds = discussionGroup.getLabelIds().split(",");
            for (int i = 0; i < selectedLabelIds.size(); i++) {
                labelIds[i] = selectedLabelIds.get(i);
            }
            // Both arrays are sorted so that the comparison below ignores the order in which
            // labels were picked.
            Arrays.sort(labelIds);
            Arrays.sort(seleceIds);

            if (TextUtils.isEmpty(cityId)) {
                // The city id saved in preferences is used when no profile or location city is
                // known.
                cityId = AppPrefs.getString(TagIndustryActivity.this, AppPrefs.userPrefsName, "map_old_city_id", "");
            }

            if (!TextUtils.equals(discussionGroup.getCityCode(), cityId) || !Arrays.equals(labelIds, seleceIds)) {
                Timber.i("labelIds = %s seleceIds = %s",labelIds.toString(),seleceIds.toString());
                //如果删除了所有标签，且已存在的同城热聊标签只有一个，就不提示
                if (!(labelIds.length == 0 && seleceIds.length == 1 && TextUtils.isEmpty(seleceIds[0]))) {
                    // An empty city id or "0" counts as unknown, so the switch is refused.
                    if (!TextUtils.isEmpty(cityId) && !TextUtils.equals("0", cityId)) {
                        DialogUtil.showNormalTextDialog(TagIndustryActivity.this, "温馨提示", "每个用户只能同时加入一个同城热聊，确定切换吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Entering happens only on confirm, and the outcome arrives as
                                // WB_ENTER_DISCUSSION_GROUP.
                                LabelApi.enterDiscussionGroup(industryId, selectedLabelIds,cityId, cityName);
                            }
                        });
                        return;
                    }else {
                        ToastUtils.showText(TagIndustryActivity.this, "定位您当前所在城市失败失败，请稍后再试");
                        return;
                    }
                }
            }
        }
        // Reached when no group exists, or the city and labels already match, or both label sets
        // are empty.
        LabelApi.enterDiscussionGroup(industryId, selectedLabelIds,cityId, cityName);
    }

    /**
     * 根据标签查找附近的热爱的人
     */
    private void refreshNearbyUsers() {

        // Rebuilds the names from the ids by looking each one up in LabelApi, and skips ids that
        // no longer resolve. Both branches send the same request; with no selection the names list
        // is empty. The reply is WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM.
        if (selectedLabelNames == null) {
            selectedLabelNames = new ArrayList<>();
        } else {
            selectedLabelNames.clear();
        }

        if (selectedLabelIds != null && selectedLabelIds.size() > 0) {

            for (int i = 0; i < selectedLabelIds.size(); i++) {
                TagIndustryDef tagDef = LabelApi.findTagIndustryById(selectedLabelIds.get(i));
                if(tagDef != null)
                    selectedLabelNames.add(tagDef.getTagIndustryName());
            }
            LabelApi.getUserListByTagIndustryNameRandom(industryId, selectedLabelNames, 30,cityId, false, null);
        }else {
            LabelApi.getUserListByTagIndustryNameRandom(industryId, selectedLabelNames, 30,cityId, false, null);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        showHeaderBackBtn(true);
        // Needs industry from initData, which is why initView runs after it.
        setHeaderText(industry.getIndustryName());
        TextView titleTv = (TextView) findViewById(R.id.tag_industry_title_tv);
        titleTv.setText("爱好");
        refreshBtn = (TextView) findViewById(R.id.tag_industry_refresh_btn);
        labelViewGroup = (LableViewGroup) findViewById(R.id.tag_industry_view_group);
        pulloutBtn = (PrintView) findViewById(R.id.tag_industry_pullout_btn);
        noLabelLayout = (RelativeLayout) findViewById(R.id.tag_industry_no_lable_layout);

        locationBtn = findViewById(R.id.tag_industry_location_btn);
        zoomInBtn = (PrintButton) findViewById(R.id.tag_industry_zoomin_btn);
        zoomOutBtn = (PrintButton) findViewById(R.id.tag_industry_zoomout_btn);

        labelLayout = (RelativeLayout) findViewById(R.id.tag_industry_lable_layout);
        promptTextView = (TextView) findViewById(R.id.tag_industry_promp_textview);

        discussBtn = (TextView) findViewById(R.id.tag_industry_discuss_btn);

        // The empty listener makes the labels panel clickable, so taps on it are consumed there.
        findViewById(R.id.tag_industry_lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.tag_industry_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryManageActivity.class);
                intent.putExtra("industry_id", industryId);
                // Request code 2 is matched in onActivityResult to reload the labels; the
                // selection is saved before that result can come back.
                startActivityForResult(intent, 2);
                saveSelectedLabels();
            }
        });

        pulloutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between one line and all lines; the arrow icon is switched to match the
                // new state.
                if (labelViewGroup.isSingleLine()) {
                    setLabelsExpanded(true);
                    pulloutBtn.setIconText(R.string.wb_icon_circlearrow_up);
                } else {
                    setLabelsExpanded(false);
                    pulloutBtn.setIconText(R.string.wb_icon_circlearrow_down);
                }
            }
        });

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the current zoom with the maximum level, and at the limit shows a toast
                // instead of zooming.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(TagIndustryActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate zoomInMap = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(zoomInMap);
                }
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(TagIndustryActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate zoomOutMap = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(zoomOutMap);
                }
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo(TAG, "mSelectLabelIdList size = " + selectedLabelIds.size());
                long now = TimeUtils.now();
                // Presses within 1 second of the last accepted one are ignored; the refreshing
                // flag makes the next result show a toast.
                if (now - lastRefreshTime > 1 * 1000) {
                    refreshing = true;
                    refreshNearbyUsers();
                    lastRefreshTime = TimeUtils.now();
                } else {
                    DebugLog.logInfo(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });

        discussBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterDiscussGroup();
            }
        });

        labelViewGroup.setOnLabelLayout(new LableViewGroup.LabelLayoutListener() {
            @Override
            public void onLabelLayout(boolean bol) {
                // Acts only on a change of the reported value.
                if (labelsVisible != bol) {
                    labelsVisible = bol;
                    if (bol) {
                        pulloutBtn.setVisibility(View.VISIBLE);
                    } else {
                        pulloutBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        findViewById(R.id.tag_industry_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen receives the current users, the selected ids, the prompt text
                // and the industry id; with no users it shows a toast instead.
                if (randomUsers != null && randomUsers.size() > 0) {
                    Intent intent = new Intent(TagIndustryActivity.this, TagIndustryUserListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_list", (Serializable) randomUsers);
                    bundle.putSerializable("select_id_list", selectedLabelIds);
                    bundle.putString("text", promptTextView.getText().toString());
                    bundle.putString("industry_id", industryId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showText(TagIndustryActivity.this, "没有符合要求的人员");
                }
            }
        });

        // Builds the chips now that the label views are bound.
        refreshLabels();
    }

    private void initLocation() {
        locationClient = new LocationClient(this);

        //定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates are requested so the fixes can go straight into updateMyLocation.
        option.setCoorType("bd09ll");
        // The address option is on so the callback can provide the city name and city code used
        // below.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("YuanJiao");

        locationClient.setLocOption(option);

        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                DebugLog.logInfo(TAG, "get onReceiveLocation");
                if (bdLocation != null) {
                    // Only these three location types are treated as a usable fix; any other
                    // result leaves the stored position and city unchanged.
                    if (61 == bdLocation.getLocType() || 161 == bdLocation.getLocType() || 68 == bdLocation.getLocType()) {

                        updateMyLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                        DebugLog.logInfo(TAG, "city id = " + bdLocation.getCityCode());

                        // The position is uploaded only when it differs from the previous fix, or
                        // from the profile coordinates on the first fix.
                        if (latitude != bdLocation.getLatitude() || longitude != bdLocation.getLongitude()) {
                            DebugLog.logInfo(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                            PositionUpdater.updatePosition(TagIndustryActivity.this,getMyUid(),bdLocation.getCityCode(),bdLocation.getCity(),bdLocation.getLatitude(),bdLocation.getLongitude());
                        }

                        cityName = bdLocation.getCity();
                        if(!TextUtils.isEmpty(bdLocation.getCity()))
                            AppPrefs.setString(TagIndustryActivity.this, AppPrefs.userPrefsName, "map_old_city_name", bdLocation.getCity());
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();

                        // A new non-empty city code replaces cityId and runs the user query again
                        // for that city.
                        if (!TextUtils.isEmpty(bdLocation.getCityCode()) && !TextUtils.equals(cityId, bdLocation.getCityCode())) {
                            cityId = bdLocation.getCityCode();
                            refreshNearbyUsers();

                        }
                    }

                }

                // Runs after every callback, including failed ones, so each startLocation call
                // yields at most one fix.
                stopLocation();
            }
        });
    }

    private void showMoreMenu() {
        // Each entry saves the selection before leaving; only the label-management entry waits for
        // a result, using code 2.
        List<PopMenuItem> menuItems = new ArrayList<>();
        menuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryManageActivity.class);
                intent.putExtra("industry_id", industryId);

                startActivityForResult(intent, 2);
                saveSelectedLabels();
            }
        }));

        menuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryMyCommentActivity.class);
                intent.putExtra("industry_id", industryId);
                startActivity(intent);
                saveSelectedLabels();
            }
        }));

        menuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryDisturbSetActivity.class);
                intent.putExtra("industry_id", industryId);
                // The tag id extra is added only when the lookup by industryId finds a tag
                // definition.
                TagIndustryDef tagIndustryDef = LabelApi.findTagIndustryById(industryId);
                if(tagIndustryDef != null)
                    intent.putExtra("tag_industry_id",tagIndustryDef.getTagIndustryId());
                startActivity(intent);
                saveSelectedLabels();
            }
        }));
        showPopupMenuView(menuItems);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.tag_industry_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Overlook and rotate gestures are turned off, so users can only pan and zoom.
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    Bundle desc = marker.getExtraInfo();
                    // Reads back the group list that addPersonToMap attached to this marker.
                    List<ContentValues> list = (List<ContentValues>) desc.getSerializable("list");
                    showUserListPopup(list);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        MapStatus.Builder builder = new MapStatus.Builder();
        // The map starts at zoom level 14.
        builder.zoom(14);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        mapView.showZoomControls(false);

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The projection is only captured here, and users that arrived before the map
                // loaded are drawn now.
                projection = baiduMap.getProjection();
                addPersonToMap(randomUsers);
            }
        });
        lastZoom = baiduMap.getMapStatus().zoom;

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The zoom is truncated to an integer, so 14.3 to 14.8 does not redraw, while 14.8
                // to 15.1 re-merges the markers for the new scale.
                int zoom = (int) mapStatus.zoom;
                //缩放级别变化时重新合并标注
                if (lastZoom != zoom) {
                    lastZoom = zoom;
                    addPersonToMap(randomUsers);
                }

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

        });

        UserInfoDef myDef = ContactSync.getMyUserInfo();
        // A latitude of 0 is treated as no stored position, and the map then keeps its default
        // center.
        if (myDef != null && myDef.getLatitude() != 0) {
            centerMap(myDef.getLatitude(), myDef.getLongitude());
        }

        initLocation();
        // Resetting the time to 0 lets the first startLocation call pass the 3-second check.
        lastLocationTime = 0;
        startLocation();
    }

    /**
     * 载入选择的爱好
     */
    private void loadSelectedLabels() {
        // Appends to selectedLabelIds, so callers that reload clear the list first; an empty
        // preference leaves the list cleared.
        String pre_label_ids = AppPrefs.getTagIndustryIds(this, industryId);
        if (!TextUtils.isEmpty(pre_label_ids)) {
            String[] idList = pre_label_ids.split(",");
            for (int i = 0; i < idList.length; i++) {
                selectedLabelIds.add(idList[i]);
            }
        } else {
            selectedLabelIds.clear();
        }
    }

    /**
     * 获取登陆用户所有标签
     */
    private void refreshLabels() {
        // Reloads the label definitions, then shows either the chip panel or the no-label panel,
        // and updates the prompt.
        labelDefs = LabelApi.getTagIndustryDefs(SyncManager.getCurrentUid(), industryId);

        labelViewGroup.selectCount = 0;
        if (labelDefs != null && labelDefs.size() > 0) {

            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            resetLabelLayout();
            addLabelViews(labelDefs);
            DebugLog.logInfo(TAG, " industry Lable size :" + labelDefs.size());

        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
            DebugLog.logInfo(TAG, " industry Lable size =  0");
        }

        updateResultPrompt(false);
    }

    /**
     * 保存用户标签
     */
    private void saveSelectedLabels() {
        if (selectedLabelIds != null && selectedLabelIds.size() > 0) {
            // Joins the ids with commas and drops the trailing comma: [a, b] becomes "a,b", the
            // format loadSelectedLabels splits. An empty selection is saved as "".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedLabelIds.size(); i++) {
                sb.append(selectedLabelIds.get(i)).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);

            DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre hobby ids = " + sb.toString());
            AppPrefs.setTagIndustryIds(this, industryId, sb.toString());
        } else {
            AppPrefs.setTagIndustryIds(this, industryId, "");
        }
    }

    private void resetLabelLayout() {
        // Puts the label panel back to collapsed, non-editable, with a down arrow, before the
        // chips are rebuilt.
        labelViewGroup.selectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pulloutBtn.setIconText(R.string.wb_icon_circlearrow_down);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        DebugLog.logInfo(TAG, "enter startBaiDuMapLocation");
        long now = TimeUtils.now();

        // Calls less than 3 seconds after the last accepted one are ignored. A running client is
        // asked for a new fix; a stopped one is started, which applies after each callback has
        // stopped it.
        if (now - lastLocationTime > 3 * 1000) {
            DebugLog.logInfo(TAG, "do startBaiDuMapLocation");
            if (locationClient != null && locationClient.isStarted()) {
                int result = locationClient.requestLocation();
                DebugLog.logInfo(TAG, "startBaiDuMapLocation >>> request  = " + result);
            } else {
                locationClient.start();
            }

            lastLocationTime = TimeUtils.now();
        } else {
            DebugLog.logInfo(TAG, "locTimeInterval < 3 * 1000");
        }

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        DebugLog.logInfo(TAG, "do stopBaiDuMapLocation");
        // Stops the client only if it is running.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label-management screen uses code 2; its result code is not checked. The ids
        // are reloaded from preferences, then the chips and the user query are rebuilt.
        switch (requestCode) {
            case 2:
                if (selectedLabelIds != null) {
                    selectedLabelIds.clear();
                }
                loadSelectedLabels();
                refreshLabels();
                refreshNearbyUsers();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed.");
        // The selection is saved before the activity finishes.
        saveSelectedLabels();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_activity_layout);
        // Registered before initData sends its requests, so their replies have a subscriber.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();
        initMap();
    }

	@Override
	protected void onDestroy() {
		// Location and the map are released before super.onDestroy, and the event subscription is
		// dropped last.
		stopLocation();
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

    /**
     * WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID and WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID fall
     * through to refreshLabels when the result code is 200. The user-list and discussion-group
     * events return early, and all other events are ignored.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID == event.getEventType()) {
            if (event.getResultCode() != 200)
                return;
        } else if (ApiEvent.EventType.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM == event.getEventType()) {
            // Results are ignored while another activity is the current one.
            if(AppContext.currentActivity != this)
                return;

            if (event.getResultCode() != 200)
                return;
            Timber.i( "WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM");
            if (event.getData() != null) {
                // A non-empty list is drawn, the prompt is updated and the method returns. An
                // empty or missing list clears randomUsers, and addPersonToMap(null) then removes
                // every marker.
                randomUsers = (List<ContentValues>) event.getData();
                if (randomUsers != null && randomUsers.size() > 0) {
                    addPersonToMap(randomUsers);
                    Timber.i("mRandomList size = %s", randomUsers.size());
                    updateResultPrompt(false);
                    if (refreshing) {
                        refreshing = false;
                        ToastUtils.showText(this, "已刷新人员列表");
                    }
                    return;
                } else {
                    updateResultPrompt(true);
                    if (randomUsers != null) {
                        randomUsers.clear();
                    }
                    Timber.i("mRandomList = null");
                }
            } else {
                updateResultPrompt(true);
                if (randomUsers != null) {
                    randomUsers.clear();
                }
            }
            addPersonToMap(null);
            return;
        } else if (ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID == event.getEventType()) {
            if (event.getResultCode() != 200)
                return;
            // After a label is removed, the ids are reloaded from preferences; refreshLabels below
            // then rebuilds the chips.
            selectedLabelIds.clear();
            loadSelectedLabels();
        } else if (ApiEvent.EventType.WB_ADD_TAG_INDUSTRY == event.getEventType()) {
            return;
        } else if (ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP == event.getEventType()) {

            if(AppContext.currentActivity != this)
                return;
            if(event.getResultCode() == 200) {
                Timber.i( "onEventMainThread mIndustryId = %s",industryId);
                discussionGroup = LabelApi.findGroupByIndustryId(industryId);
                if(discussionGroup == null){
                    ToastUtils.showText(this, "进入同城热聊失败");
                }else {
                    ActivityLauncher.startHobbyDiscussGroup(this,discussionGroup.getDiscussionGroupId());
                }
            }else {
                ToastUtils.showText(this, "进入同城热聊失败");
            }
            return;
        } else {
            return;
        }
        refreshLabels();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the preferences current even if the activity is killed in
        // the background.
        mapView.onPause();
        saveSelectedLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map rendering resumes with the activity, matching the onPause call.
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
