/*
 * Shows people on a Baidu map who match the user's question or expertise labels, grouping nearby
 * people into numbered markers. The user's own labels are read from the local database into a row
 * of selectable label chips, and in question mode the selected label ids are turned into names and
 * sent to LabelApi to ask for up to 30 matching answerers in the current city. Results come back
 * as EventBus ApiEvents handled in onEventMainThread, which stores them in relationList and
 * redraws the markers. Markers are grouped again by screen distance whenever the whole-number zoom
 * level changes. The selected question-label ids are saved to preferences as a comma-joined string
 * and read back on start and after label management.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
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
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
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
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelItemView;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述: 青年之声地图模式
 */
public class YouthQuoraMapActivity extends BaseActivity {

    /**
     * Used as the log tag and also returned by getKey.
     */
    private static String TAG = YouthQuoraMapActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;
    private View locationBtn = null;
    private PrintButton zoomInBtn = null;
    private PrintButton zoomOutBtn = null;
    private PrintView listButton, pullOutButton;
    private LableViewGroup labelGroup;
    private TextView promptView;
    private RadioGroup radioGroup;

    private LocationClient locationClient;
    private Projection projection;
    private RelativeLayout labelLayout, noLabelLayout;
    private TextView refreshButton;
    /**
     * The two first-switch flags let each mode's labels be fetched from the server only once per
     * activity instance. refreshing marks a manual refresh so that the next non-empty user-list
     * result can show a confirmation toast.
     */
    private boolean firstAnsSwitch = true, firstQuizSwitch = true, refreshing = false;
    /**
     * Merge distance in dp. It is converted to pixels with DensityUtil.dp2px before it is compared
     * with on-screen marker distances, so grouping stays the same physical size on every screen
     * density.
     */
    private static final float MAP_POINT_MERGER_PIX = 32.0F; //坐标点合并距离
    /**
     * Zoom level of the last marker layout. It starts as the map's zoom and is later set only to
     * whole-number zoom levels, so markers are rebuilt only when the integer part of the zoom
     * changes.
     */
    private float lastZoom;

    /**
     * Last layout state reported by the label group. The pull-out button's visibility is changed
     * only when this value flips.
     */
    private boolean headerVisible = true;

    /**
     * Resolves a marker drawable name, such as one built by getPointKey, to a resource id for the
     * current app theme.
     */
    private int getMarkerResId(String markerFileName) {
        return SkinUtil.getWb3DrawableId(this, markerFileName, getAppTheme());
    }

    /**
     * Builds the drawable name for a marker from the label type and the number of people grouped
     * in it. For example, a question label with 1 person gives "quiz_point", with 5 gives
     * "need_point_5" and with 12 gives "need_point_9plus". An answer label with 3 gives
     * "ans_point_3". A count of zero or less gives "", and no marker is added for it.
     */
    private String getPointKey(int volunteerType, int labelType, int clustersSize) {
        if (clustersSize == 1) {
            return labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal() ? "quiz_point" : "ans_point";
        } else if (clustersSize > 9) {
            return labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal() ? "need_point_9plus" : "ans_point_9plus";
        } else if (clustersSize > 0 && clustersSize <= 9) {
            return labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal() ? "need_point_" + clustersSize : "ans_point_" + clustersSize;
        } else {
            return "";
        }
    }

    /**
     * Starts from the user's stored profile in initData. Changed only when a location fix reports
     * a different non-empty city code, and that change triggers a new user search.
     */
    private String cityId = "";
    private double longitude = 0, latitude = 0;
    /**
     * Timestamps in milliseconds used to throttle location requests to one per 3 seconds and
     * manual refreshes to one per second.
     */
    private long lastLocateTime = 0, lastRefreshTime = 0;

    /**
     * Moves the map center to the given coordinate and sets the "my location" dot there. Any
     * exception from building or applying the update is printed and swallowed, so a bad fix leaves
     * the map unchanged instead of crashing.
     */
    private void updateMyLocation(double latitude, double longitude) {

        LatLng center = null;
        try {
            center = new LatLng(latitude, longitude);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(latitude).longitude(longitude).build();
            if (baiduMap != null) {
                baiduMap.setMyLocationData(locData);
                // NORMAL mode with direction disabled and no custom icon, so the SDK draws its
                // default location dot without following the user.
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
                if (update != null) {
                    baiduMap.setMapStatus(update);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user's own answer-type and question-type labels, as last read from the local database.
     */
    private List<LabelRelationDef> ansRelations;
    private List<LabelRelationDef> quizRelations;
    /**
     * Always set to the same list object as ansIds or quizIds, not a copy, so adding or removing
     * through either reference changes both. refreshSelection reads it, so it must not be null
     * when that runs.
     */
    private ArrayList<String> selectedIds;
    private ArrayList<String> selectedLabelNames;
    private ArrayList<String> ansIds;
    private ArrayList<String> quizIds;
    /**
     * Names of the currently selected labels, rebuilt by refreshSelection. They are sent with the
     * user search, passed to the person list screen, and used to order label chips in the popup
     * rows.
     */
    private ArrayList<String> labelNames;
    /**
     * The latest matching people returned by the user-list event. Markers are drawn from this
     * list, and it is replaced by the event's list object rather than filled in place.
     */
    private List<LabelRelationDef> relationList;
    /**
     * Current mode. Chosen in initData from whether the user is a Youth Quora user, and changed
     * only by the radio group, which exists only for such users.
     */
    private LabelsDef.LabelType labelType;
    private String title = "";

    /**
     * Opens the map only after the location-permission callback fires. The title, entry action and
     * app id travel as intent extras that initData reads back.
     */
    public static void start(Activity context, String title, String entryAction, String appId) {
        ActivityLauncher.checkLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(context, YouthQuoraMapActivity.class);
                intent.putExtra("youth_quora_map_title", title);
                intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
                intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Persists the chosen mode as its enum ordinal under the user's preferences.
     */
    private void saveLabelType(LabelsDef.LabelType type) {
        AppPrefs.setInt(this, AppPrefs.userPrefsName, "volunteer_label_type", type.ordinal());
    }

    /**
     * Sets the hint line above the map. isEmpty tells whether the last search found nobody. Answer
     * mode always clears the text, except that an empty result with no selection shows the
     * no-label hint.
     */
    private void updatePromptText(LabelsDef.LabelType type, boolean isEmpty) {
        if (isEmpty) {
            // No selected labels takes priority over the type-specific messages, so an empty
            // search with nothing selected always reads as "no label chosen".
            if (selectedIds == null || selectedIds.size() <= 0) {
                promptView.setText("没有选择标签");
            } else {
                if (type == LabelsDef.LabelType.YOUTH_QUIZ) {
                    promptView.setText("附近没有找到能为您解答的人");
                } else if (type == LabelsDef.LabelType.YOUTH_ANS) {
                    promptView.setText("");
                }
            }

        } else {
            // A non-empty question-mode result with nothing selected is treated as a
            // recommendation list, and the count shown is relationList.size().
            if (type == LabelsDef.LabelType.YOUTH_QUIZ) {
                if (selectedIds != null && selectedIds.size() > 0) {
                    promptView.setText("找到能为您解答的" + relationList.size() + "人");
                } else {
                    if (relationList != null && relationList.size() > 0) {
                        promptView.setText("没有选择标签, 推荐能为您解答的" + relationList.size() + "人");
                    } else {
                        promptView.setText("没有选择标签");
                    }
                }
            } else if (type == LabelsDef.LabelType.YOUTH_ANS) {
                promptView.setText("");
            }
        }
    }

    /**
     * Rebuilds all markers from the given people. Each pass takes the first remaining person as an
     * anchor, moves every person within the merge distance on screen (the anchor included) into a
     * cluster, and adds one marker at the anchor's position. The marker's icon shows the cluster
     * size and the cluster is stored on the marker. Passing null or an empty list just clears the
     * map.
     */
    private void addPersonsToMap(List<LabelRelationDef> relationList) {
        DebugLog.logInfo(TAG, "enter addPersonToMap");
        if (baiduMap != null) {
            // The map is cleared before the projection check, so stale markers disappear even
            // while the map is still loading.
            baiduMap.clear();
        }
        // 地图未加载完成时无法合并坐标点, 加载完成后会重新添加
        if (projection == null) {
            return;
        }
        List<LabelRelationDef> relations = new ArrayList<LabelRelationDef>();

        if (relationList != null)
            relations.addAll(relationList);

        // Works on a copy so that removing clustered people never changes the caller's
        // relationList, which later redraws reuse.
        if (relations.size() > 0) {
            int size = relations.size();
            while (size > 0) {
                LabelRelationDef relation = relations.get(0);
                UserInfoDef userInfo = relation.getUserInfoDef();
                LatLng point = null;
                if (userInfo != null) {
                    point = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
                } else {
                    relations.remove(0);
                    size = relations.size();
                    continue;
                }

                // The anchor is also the first item the iterator visits. Its distance to itself is
                // 0, which is below the threshold, so each pass removes at least the anchor and
                // clustersSize is at least 1.
                ArrayList<LabelRelationDef> clusters = new ArrayList<LabelRelationDef>();
                int clustersSize = 0;
                DebugLog.logInfo(TAG, " >>> ex for");

                Iterator<LabelRelationDef> iterator = relations.iterator();
                while (iterator.hasNext()) {
                    DebugLog.logInfo(TAG, " >>> in for ");
                    LabelRelationDef model = iterator.next();
                    UserInfoDef model_userInfo = model.getUserInfoDef();
                    LatLng model_point = null;
                    if (model_userInfo != null) {
                        model_point = new LatLng(model_userInfo.getLatitude(), model_userInfo.getLongitude());
                    }
                    // Relations without user info get no screen point, so they are never merged or
                    // removed here; an anchor without user info is dropped before this loop.
                    if (point != null && model_point != null && projection != null) {

                        Point projectionPoint = projection.toScreenLocation(point);
                        Point model_projectionPoint = projection.toScreenLocation(model_point);

                        // Euclidean pixel distance between the two screen points. For example,
                        // (100,100) and (110,120) are sqrt(10*10 + 20*20) = about 22.4 px apart,
                        // which merges them when the converted 32 dp threshold comes to more than
                        // that, such as 64 px.
                        float distancePix
                            = (float) Math.sqrt((
                            (projectionPoint.x - model_projectionPoint.x) * (projectionPoint.x - model_projectionPoint.x))
                            + ((projectionPoint.y - model_projectionPoint.y) * (projectionPoint.y - model_projectionPoint.y))
                        );
                        DebugLog.logInfo(TAG, "distancePix = " + distancePix + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtil.dp2px(MAP_POINT_MERGER_PIX, this));

                        if (distancePix < DensityUtil.dp2px(MAP_POINT_MERGER_PIX, this)) {
                            //合并
                            DebugLog.logInfo(TAG, " >>> 合并poi");
                            clusters.add(model);
                            iterator.remove();
                            clustersSize++;
                        }
                    }
                }

                // The icon depends on the anchor's label type and on how many people were merged.
                // The first argument is taken from the anchor's user info.
                String pointName = getPointKey(userInfo.getIsVolunteer(), relation.getLabelType(), clustersSize);
                if (!TextUtils.isEmpty(pointName)) {
                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(getMarkerResId(pointName));
                    MarkerOptions markerOptions = new MarkerOptions().position(point)
                            .icon(markerIcon).zIndex(10).draggable(false);
                    if (markerOptions != null) {
                        Overlay overlay = baiduMap.addOverlay(markerOptions);
                        Bundle bundle = new Bundle();
                        // The cluster list is attached to the marker so the marker-click listener
                        // can read it back under the key "list" and show those people.
                        bundle.putSerializable("list", clusters);
                        overlay.setExtraInfo(bundle);
                    }
                }

                // Recomputed after each pass. Because each pass removes at least one person, the
                // loop always ends.
                size = relations.size();
            }
        }
    }

    /**
     * Fills the label group with one large chip per relation. In question mode, chips whose ids
     * are in quizIds start checked and count toward selectCount. Checked chips are inserted at the
     * front and the rest are appended, so selected labels lead the row.
     */
    private void addLabelViews(List<LabelRelationDef> labelRelations, final LabelsDef.LabelType labelType) {

        labelGroup.removeAllViews();
        labelGroup.setmSelectCount(0);

        for (final LabelRelationDef relation : labelRelations) {
            final LabelItemView labelView = LabelItemView.createBigLabel(this,
                    labelType, (relation.getLabelDef() == null ? "" : relation.getLabelDef().getLabelName()),
                    getAppTheme());
            labelView.setmLabelId(relation.getLabelId());
            if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                //do nothing
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                // quizIds must already hold the saved selection, which initData and
                // onActivityResult load before any call here, so selections survive rebuilds of
                // the chips.
                if (quizIds.contains(relation.getLabelId())) {
                    labelView.setBigLabelChecked(true);
                    labelGroup.selectCount++;
                }
            }
            DebugLog.logInfo(TAG, "mLableViewGroup.getmSelectCount() = " + labelGroup.getmSelectCount());
            // Only question-mode chips are selectable. Answer-mode chips get just the delete
            // listener below.
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking removes the id from the selection, updates the count and name
                        // list, and re-runs the search. When nothing is left selected, the map is
                        // cleared right away instead of waiting for the result.
                        if (labelView.isChecked()) {

                            if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                if (ansIds.contains(labelView.getmLabelId())) {
                                    ansIds.remove(labelView.getmLabelId());
                                    selectedIds = ansIds;
                                }
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                if (quizIds.contains(labelView.getmLabelId())) {
                                    quizIds.remove(labelView.getmLabelId());
                                    selectedIds = quizIds;
                                }
                            }
                            labelView.setBigLabelChecked(false);
                            labelGroup.selectCount--;
                            selectedLabelNames.remove(labelView.getName());
                            if (selectedIds.size() == 0) {
                                if (baiduMap != null) {
                                    baiduMap.clear();
                                }
                            }

                            DebugLog.logInfo(TAG, "mSelectLabelIdList size = " + selectedIds.size());
                            refreshSelection();

                            // The unchecked chip is moved to the end of the group, behind the
                            // labels that are still selected.
                            labelGroup.removeView(labelView);
                            labelGroup.addView(labelView);
                        } else {
                            // When the group reports it is full, the tap is ignored, so the
                            // selection never grows past the group's limit.
                            if (labelGroup.selectFull) {
                                return;
                            }
                            if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                ansIds.add(labelView.getmLabelId());
                                selectedIds = ansIds;
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                quizIds.add(labelView.getmLabelId());
                                selectedIds = quizIds;
                            }

                            labelView.setBigLabelChecked(true);
                            labelGroup.selectCount++;
                            selectedLabelNames.add(labelView.getName());
                            refreshSelection();
                            labelGroup.removeView(labelView);
                            DebugLog.logInfo(TAG, "mLableViewGroup.getmSelectCount() = " + labelGroup.getmSelectCount());
                            // After the increment, selectCount is the number of selected chips, so
                            // the new chip goes right after the others. For example, with 2
                            // already selected the count becomes 3 and the chip is inserted at
                            // index 2.
                            if (labelGroup.getmSelectCount() > 0) {
                                labelGroup.addView(labelView, labelGroup.getmSelectCount() - 1);
                            } else {
                                labelGroup.addView(labelView, 0);
                            }

                        }
                        labelGroup.invalidate();
                    }
                });
            }

            final String userLabelId = relation.getUserLabelId();
            // Asks the server to delete this user label. A successful WB_REMOVE_LABEL event (code
            // 200) reloads the chips for the current mode.
            labelView.setBigLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelApi.removeLabel(labelType, userLabelId);
                }
            });
            if (labelView.isChecked()) {
                labelGroup.addView(labelView, 0);
            } else {
                labelGroup.addView(labelView);
            }
        }
    }

    /**
     * Switches the label group between one line and a wrapped layout, then rebuilds the chips for
     * the current mode so they are laid out again under the new setting.
     */
    private void setLabelGroupExpanded(boolean expand) {
        labelGroup.setSingleLine(!expand);
        labelGroup.invalidate();
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            addLabelViews(ansRelations, labelType);
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            addLabelViews(quizRelations, labelType);
        }
    }

    /**
     * Opens a centered dialog listing the people of one marker. A null or empty list opens
     * nothing.
     */
    private void showPersonPopup(List<LabelRelationDef> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();// 获取dialog
        window.setContentView(R.layout.pop_num_view);// 要显示的布局content里
        window.setGravity(Gravity.CENTER);
        ListView listView = (ListView) window.findViewById(R.id.pop_num_lv);

        // Sorts the marker's own list in place, using LabelRelationDef's natural ordering, so the
        // stored cluster keeps the sorted order afterwards.
        Collections.sort(list);
        listView.setAdapter(new PointerAdapter(this, list, labelNames, listView));

        // More than 6 people would make the dialog too tall, so it is capped at half the screen
        // height and the list scrolls.
        if (list != null && list.size() > 6) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ScreenUtil.getScreenHeight(this) / 2;
            window.setAttributes(params);
        }

    }

    private CustomDialog dialog = null;

    /**
     * Saves the selected question labels first, because each menu action leaves this screen and
     * may change labels. 0 opens label management for a result, 1 opens comments typed as answer,
     * and 2 opens do-not-disturb settings for question labels.
     */
    private void handleMenuAction(int which) {
        saveQuizIds();
        switch (which) {
            case 0://标签设置
                openLabelManage();
                break;
            case 1://我评论的
                Intent intent = new Intent(YouthQuoraMapActivity.this, MyCommentListActivity.class);
                //类型带过去
                intent.putExtra("type", LabelsDef.LabelType.YOUTH_ANS.ordinal());
                startActivity(intent);
                break;
            case 2://防打扰
                intent = new Intent(YouthQuoraMapActivity.this, InterestDisturbSetActivity.class);
                intent.putExtra("enter_label_type", LabelsDef.LabelType.YOUTH_QUIZ.ordinal());
                startActivity(intent);
                break;
        }
    }

    /**
     * Rows for the marker popup: avatar, nickname, distance, praise count and the person's labels.
     * Tapping the avatar opens the profile and tapping the row opens a one-to-one chat.
     */
    private class PointerAdapter extends BaseAdapter {
        private List<LabelRelationDef> relations;
        private List<String> labelNames;
        private ListView listView;
        private Activity context;
        private LayoutInflater mInflater;

        public PointerAdapter(Activity context, List<LabelRelationDef> relations, List<String> labelNames, ListView listView) {
            super();
            this.relations = relations;
            this.labelNames = labelNames;
            this.listView = listView;
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (relations != null)
                return relations.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (relations != null)
                return relations.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern: views are looked up once per inflated row and reused
         * through the tag when convertView is recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            ViewHolder hold;
            if (convertView == null) {
                hold = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_with_lable, listView, false);
                hold.userImg = (ImageView) convertView.findViewById(R.id.list_item_with_lable_avatar);
                hold.distanceTextView = (TextView) convertView.findViewById(R.id.list_item_with_lable_distance);
                hold.goodTextView = (TextView) convertView.findViewById(R.id.list_item_with_lable_good_tv);
                hold.userName = (TextView) convertView.findViewById(R.id.list_item_with_lable_name);
                hold.lableGroup = (LableViewGroup) convertView.findViewById(R.id.list_item_with_lable_lable_group);
                hold.volunteerIcon = (TextView) convertView.findViewById(R.id.list_item_with_lable_volunteer);
                convertView.setTag(hold);
            } else
                hold = (ViewHolder) convertView.getTag();

            final LabelRelationDef relation = relations.get(position);
            LabelsDef.LabelType type = LabelsDef.LabelType.getType(relation.getLabelType());
            final UserInfoDef userInfo = relation.getUserInfoDef();
            if (userInfo != null) {
                ImageDisplayHelper.displayByModeAlt(1,
                    userInfo.getAvatarThumbnailUrl(), hold.userImg);
                hold.userName.setText(userInfo.getNickname());
                hold.volunteerIcon.setVisibility(View.GONE);
            } else {
                hold.userImg.setImageDrawable(null);
                hold.userName.setText("");
            }
            if (relation != null) {
                // Distances of 1000 m and more are shown in km with one decimal place. For
                // example, 2345 gives 2.345, then Math.round(23.45) = 23, then "2.3 km". Shorter
                // distances are truncated to whole metres, so 850.7 gives "850 m".
                if (relation.getDistance() >= 1000) {
                    double a = relation.getDistance() / 1000;
                    hold.distanceTextView.setText(Math.round(a * 10) / 10.0 + " km");
                } else {
                    hold.distanceTextView.setText(relation.getDistance().intValue() + " m");
                }
                hold.distanceTextView.setVisibility(View.VISIBLE);
                // Counts above 999 are capped to the text "999+" to keep the row width fixed.
                hold.goodTextView.setText(relation.getPraiseCount() > 999 ? "999+" : "" + relation.getPraiseCount());
            } else
                hold.distanceTextView.setVisibility(View.GONE);

            String labelNames = relation.getLabelNames();

            // The person's labels arrive as one comma-separated string. Empty pieces, such as
            // those from a trailing comma, are skipped below.
            String[] names = labelNames.split(",");
            for (int i = 0; i < hold.lableGroup.getChildCount(); i++) {
                hold.lableGroup.removeAllViews();
            }
            hold.lableGroup.setSingleLine(true);
            int index = 0;
            // Labels that are also in the current selection are moved to the front, in selection
            // order. Example: selection [A,B] and labels "B,C,A". B has selection index 1, which
            // is more than 0, so it goes to slot 0 and index becomes 1. C is not selected and is
            // appended. A has selection index 0, which is at most 1, so it goes to slot 0. The
            // result is A,B,C.
            if (names != null && names.length > 0) {
                for (String labelName : names) {
                    if (TextUtils.isEmpty(labelName)) {
                        continue;
                    }
                    LabelView labelView = LabelView.createSmallLabel(context, type, labelName);
                    if (this.labelNames != null && this.labelNames.contains(labelName)) {
                        if (this.labelNames.indexOf(labelName) <= index) {
                            hold.lableGroup.addView(labelView, this.labelNames.indexOf(labelName));
                            index++;
                        } else {
                            hold.lableGroup.addView(labelView, index++);
                        }
                    } else {
                        hold.lableGroup.addView(labelView);
                    }
                }
            }

            // Both listeners capture this row's userInfo and do nothing when it is null. A
            // recycled row gets new listeners each time it is bound.
            hold.userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        ActivityLauncher.startPersonDetail(YouthQuoraMapActivity.this, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        O2OSessionActivity1.startO2OSessionActivityWithTag(context, userInfo.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView userImg;
            TextView userName;
            LableViewGroup lableGroup;
            TextView distanceTextView;
            TextView goodTextView;
            TextView volunteerIcon;
        }
    }

    /**
     * Empties the selection lists in place. Because selectedIds shares an object with ansIds or
     * quizIds, every reference sees the cleared list.
     */
    private void clearSelections() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        if (ansIds != null) {
            ansIds.clear();
        }
        if (quizIds != null) {
            quizIds.clear();
        }
    }

    /**
     * Rebuilds labelNames from the selected ids by looking each one up for the current mode,
     * skipping ids with no local label. In question mode it then asks for up to 30 random
     * answer-type users matching those names in cityId, even when the name list is empty. The
     * answer arrives as WB_GET_LABEL_USER_LIST_RANDOM. Answer mode only rebuilds the names.
     */
    private void refreshSelection() {
        if (labelNames == null) {
            labelNames = new ArrayList<String>();
        } else {
            labelNames.clear();
        }
        if (selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                LabelsDef label = LabelApi.findLabelDef("", selectedIds.get(i), labelType);
                if (label != null) {
                    labelNames.add(label.getLabelName());
                }
            }
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.YOUTH_ANS, labelNames, 30, cityId, false, null);
            }
        } else {
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                LabelApi.getLabelUserListRandom(LabelsDef.LabelType.YOUTH_ANS, labelNames, 30, cityId, false, null);
            }
        }
    }

    /**
     * Records the entry, seeds city and coordinates from the user's stored profile, reads the
     * title, and creates the selection lists. It then restores saved question selections, which
     * must happen before initView builds the chips.
     */
    private void initData() {
        String entryAction = getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
        String appId = getIntent().getStringExtra("yuanjiao.intent.action.APP_ID");
        EntryTracker.trackEntry("", getMyUid(), entryAction, "", appId);

        UserInfoDef info = ContactSync.getMyUserInfo();
        if (info != null) {
            cityId = info.getCityId();
            longitude = info.getLongitude();
            latitude = info.getLatitude();
        }
        Intent i = getIntent();
        if (i != null) {
            title = i.getStringExtra("youth_quora_map_title");
        }
        selectedIds = new ArrayList<String>();
        selectedLabelNames = new ArrayList<String>();
        ansIds = new ArrayList<String>();
        quizIds = new ArrayList<String>();
        relationList = new ArrayList<LabelRelationDef>();
        // Youth Quora users start in answer mode and can switch modes. Everyone else is fixed to
        // question mode.
        labelType = ContactSync.isYouthQuoraUser(SyncManager.getCurrentUid()) ? LabelsDef.LabelType.YOUTH_ANS : LabelsDef.LabelType.YOUTH_QUIZ;

        clearSelections();
        loadSavedQuizIds();
    }

    /**
     * Binds the header, label area, refresh, list, location and zoom buttons, then builds the
     * chips for the current mode. The mode radio group is wired and shown only in answer mode.
     */
    private void initView() {
        setHeaderText(title);
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });

        findViewById(R.id.interest_lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.interest_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLabelManage();
            }
        });
        promptView = (TextView) findViewById(R.id.interest_promp_textview);
        labelGroup = (LableViewGroup) findViewById(R.id.interest_lable_group);
        labelGroup.setSingleLine(true);
        labelGroup.removeAllViews();
        // The group reports whether its labels overflow the current layout. Only then is the
        // pull-out button shown to expand it.
        labelGroup.setOnLabelLayout(new LableViewGroup.LabelLayoutListener() {
            @Override
            public void onLabelLayout(boolean hasExtraDate) {
                if (headerVisible != hasExtraDate) {
                    headerVisible = hasExtraDate;
                    if (hasExtraDate) {
                        pullOutButton.setVisibility(View.VISIBLE);
                    } else {
                        pullOutButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.interest_radiogroup);
        labelLayout = (RelativeLayout) findViewById(R.id.interest_lable_layout);
        noLabelLayout = (RelativeLayout) findViewById(R.id.interest_no_lable_layout);
        refreshButton = (TextView) findViewById(R.id.interest_refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttles manual refresh to one request per second. For example, a second tap
                // 400 ms after the first is only logged.
                long locTimeInterval = TimeUtils.now() - lastRefreshTime;
                if (locTimeInterval > 1 * 1000) {
                    refreshSelection();
                    refreshing = true;
                    lastRefreshTime = TimeUtils.now();
                } else {
                    DebugLog.logInfo(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });
        pullOutButton = (PrintView) findViewById(R.id.interest_pullout_btn);
        pullOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles expansion and flips the arrow icon to match the new state.
                if (labelGroup.isSingleLine()) {
                    setLabelGroupExpanded(true);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_up);
                } else {
                    setLabelGroupExpanded(false);
                    pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
                }
            }
        });
        listButton = (PrintView) findViewById(R.id.interest_list_btn);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full person list exists only for question mode and only when there are
                // results. The prompt text and selected label names are passed along so that
                // screen can show the same context.
                if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    return;
                }
                if (relationList != null && relationList.size() > 0) {
                    Intent intent = new Intent(YouthQuoraMapActivity.this, InterestPersonListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("relation_list", (Serializable) relationList);
                    bundle.putStringArrayList("label_names", labelNames);
                    bundle.putString("text", promptView.getText().toString());
                    bundle.putInt("label_type", labelType.ordinal());

                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    ToastUtils.showText(getApplicationContext(), "没有符合要求的人员");
                }
            }
        });

        // Checks the radio button for the starting mode before its listener is attached below, so
        // this initial check does not run the switch logic.
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            ((RadioButton) findViewById(R.id.interest_radio_do_well)).setChecked(true);
            loadAnsLabels();
        } else {
            ((RadioButton) findViewById(R.id.interest_radio_needs)).setChecked(true);
            loadQuizLabels();
        }
        locationBtn = findViewById(R.id.label_location_btn);
        zoomInBtn = (PrintButton) findViewById(R.id.label_zoomin_btn);
        zoomOutBtn = (PrintButton) findViewById(R.id.label_zoomout_btn);

        locationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the map's max or min zoom, a toast is shown instead of animating. The
                // comparison is exact equality of float zoom values.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(YouthQuoraMapActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate uZoom = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(uZoom);
                }
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(YouthQuoraMapActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate uZoom = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(uZoom);
                }
            }
        });

        final RadioButton radioNeed = (RadioButton) findViewById(R.id.interest_radio_needs);
        radioNeed.setText("我要提问");
        final RadioButton radioAns = (RadioButton) findViewById(R.id.interest_radio_do_well);
        radioAns.setText("专家特长");
        final TextView interest_title_tv = (TextView) findViewById(R.id.interest_title_tv);

        // Switching mode clears the map, points selectedIds at that mode's list, rebuilds the
        // chips, saves the mode and re-runs the search. The results list is cleared so the old
        // mode's people are not reused.
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.interest_radio_do_well:
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }
                            selectedIds = ansIds;
                            labelType = LabelsDef.LabelType.YOUTH_ANS;
                            loadAnsLabels();
                            saveLabelType(labelType);
                            // The server label fetch runs only on the first switch to each mode.
                            // Later switches use the database copy, which WB_GET_LABELS events
                            // keep up to date.
                            if (firstAnsSwitch) {
                                firstAnsSwitch = false;
                                LabelApi.getUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
                            }
                            break;
                        case R.id.interest_radio_needs:
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }
                            selectedIds = quizIds;
                            labelType = LabelsDef.LabelType.YOUTH_QUIZ;
                            loadQuizLabels();
                            saveLabelType(labelType);
                            if (firstQuizSwitch) {
                                firstQuizSwitch = false;
                                LabelApi.getUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
                            }
                            break;
                    }
                    if (relationList != null) {
                        relationList.clear();
                    }
                    DebugLog.logInfo(TAG, "mSelectLabelIdList size = " + selectedIds.size());
                    refreshSelection();
                }
            });
            radioGroup.setVisibility(View.VISIBLE);
            radioAns.setVisibility(View.VISIBLE);
            radioNeed.setVisibility(View.VISIBLE);
            interest_title_tv.setVisibility(View.GONE);

        } else {
            radioGroup.setVisibility(View.GONE);
            radioAns.setVisibility(View.GONE);
            radioNeed.setVisibility(View.GONE);
            radioNeed.setChecked(true);
            interest_title_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the answer-mode label area from the local database, or the empty-label layout when the
     * user has no such labels. The prompt row is hidden in this mode and selectCount is reset
     * before chips are added.
     */
    private void loadAnsLabels() {
        findViewById(R.id.interest_promp_lly).setVisibility(View.GONE);
        findViewById(R.id.interest_promp_line).setVisibility(View.GONE);
        ansRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
        labelGroup.selectCount = 0;

        if (ansRelations != null && ansRelations.size() != 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();

            addLabelViews(ansRelations, LabelsDef.LabelType.YOUTH_ANS);

            DebugLog.logInfo(TAG, " good  Lable size :" + ansRelations.size());

            findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.VISIBLE);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
            findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.GONE);
        }
        updatePromptText(labelType, false);
    }

    /**
     * Configures a high-accuracy GPS location client with address lookup and the bd09ll coordinate
     * type, so fixes match the Baidu map's coordinates. The listener does the work once per fix.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setProdName("YuanJiao");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                DebugLog.logInfo(TAG, "get onReceiveLocation");
                // Only GPS fixes, network fixes and the listed type code 68 are used. Any other
                // result is ignored, but the client is still stopped below.
                if (location != null && ((BDLocation.TypeGpsLocation == location
                        .getLocType()) || (BDLocation.TypeNetWorkLocation == location
                        .getLocType()) || (68 == location
                        .getLocType()))) {

                    updateMyLocation(location.getLatitude(), location.getLongitude());

                    DebugLog.logInfo(TAG, "city id = " + location.getCityCode());
                    // The new position is reported only when it differs from the last known
                    // coordinates. Those start from the stored profile, so an unchanged position
                    // sends nothing.
                    if (latitude != location.getLatitude() || longitude != location.getLongitude()) {
                        DebugLog.logInfo(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                        PositionUpdater.updatePosition(YouthQuoraMapActivity.this, getMyUid(), location.getCityCode(), location.getCity(), location.getLatitude(), location.getLongitude());
                    }
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    // A city change re-runs the search, because user requests are scoped by
                    // cityId.
                    if (!TextUtils.isEmpty(location.getCityCode())
                            && !TextUtils.equals(cityId, location.getCityCode())) {
                        cityId = location.getCityCode();
                        refreshSelection();
                    }
                }
                // Stopped after every callback, so each startLocation gives a single fix rather
                // than continuous tracking.
                stopLocation();//停止定位
            }
        });
    }

    /**
     * Builds the overflow menu for the current mode: two entries in question mode, and a third
     * do-not-disturb entry in answer mode. Each entry's position maps to a handleMenuAction case.
     */
    private void showPopMenu() {
        List<PopMenuItem> dataList = new ArrayList<PopMenuItem>();
        if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            String[] strs = new String[]{"我的标签", "我评论过的"};
            dataList.add(PopMenuItem.newItem(strs[0], new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    handleMenuAction(0);
                }
            }));
            dataList.add(PopMenuItem.newItem(strs[1], new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    handleMenuAction(1);
                }
            }));

        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            String[] strs = new String[]{"我的标签", "我评论过的", "防打扰设置"};
            dataList.add(PopMenuItem.newItem(strs[0], new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    handleMenuAction(0);
                }
            }));
            dataList.add(PopMenuItem.newItem(strs[1], new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    handleMenuAction(1);
                }
            }));
            dataList.add(PopMenuItem.newItem(strs[2], new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    handleMenuAction(2);
                }
            }));

        }
        showPopupMenuView(dataList);
    }

    /**
     * Sets up the map with a waiting dialog, tilt and rotate gestures turned off, an initial zoom
     * of 14 and the marker-click popup. The dialog is dismissed once the map loads. Location is
     * started at the end of this method.
     */
    private void initMap() {
        showWaittingDialog("地图加载中");
        mapView = (MapView) findViewById(R.id.interest_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//禁用俯视手势
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    // Reads back the cluster list that addPersonsToMap stored on the marker.
                    List<LabelRelationDef> labelRelationDefs = (List<LabelRelationDef>) marker.getExtraInfo().getSerializable("list");
                    showPersonPopup(labelRelationDefs);
                }
                // Returning true consumes the click, so the SDK does not run its own marker-click
                // handling.
                return true;
            }
        });

        // 去除缩放控件
        mapView.showZoomControls(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        // The projection is available only after loading. Markers requested earlier were skipped
        // by addPersonsToMap, so the current results are drawn here.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hideWaittingDialog();
                projection = baiduMap.getProjection();
                addPersonsToMap(relationList);
            }

        });
        lastZoom = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The zoom is truncated to an integer, so markers are re-clustered only when
                // crossing a whole level. For example, moving from 14.0 to 14.6 gives 14 with no
                // redraw, and moving to 15.2 gives 15 and a redraw.
                int tempZoom = (int) mapStatus.zoom;
                DebugLog.logInfo(TAG, "tempZoom = " + tempZoom);
                if (lastZoom != tempZoom) {
                    lastZoom = tempZoom;
                    addPersonsToMap(relationList);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });
        initLocation();
        // Resetting to 0 makes the 3-second throttle in startLocation pass, so the first location
        // request always runs.
        lastLocateTime = 0;
        startLocation();
    }

    /**
     * Question-mode version of loadAnsLabels. It shows the prompt row, hides the answer comment
     * view, and builds chips that pre-check saved quizIds.
     */
    private void loadQuizLabels() {
        findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.GONE);
        findViewById(R.id.interest_promp_lly).setVisibility(View.VISIBLE);
        findViewById(R.id.interest_promp_line).setVisibility(View.VISIBLE);
        quizRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);

        if (quizRelations != null && quizRelations.size() != 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelGroup();
            addLabelViews(quizRelations, LabelsDef.LabelType.YOUTH_QUIZ);
            DebugLog.logInfo(TAG, " need Lable size :" + quizRelations.size());
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }
        updatePromptText(labelType, false);
    }

    /**
     * Splits the saved comma-joined ids and appends them to quizIds. It does not clear first when
     * ids exist, so callers clear the selections beforehand to avoid duplicates. For example,
     * "a,b" adds a and b.
     */
    private void loadSavedQuizIds() {
        String ids = AppPrefs.getString(this, AppPrefs.userPrefsName, "label_quiz_ids", "");
        if (!TextUtils.isEmpty(ids)) {
            String[] idarry = ids.split(",");
            for (int i = 0; i < idarry.length; i++) {
                quizIds.add(idarry[i]);
            }
        } else {
            quizIds.clear();
        }
    }

    /**
     * Reads the current mode's labels from the database right away and also requests them from the
     * server. The server result reloads the chips through WB_GET_LABELS. Then selectedIds is
     * pointed at the mode's list and the search is run.
     */
    private void reloadLabels() {
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            ansRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
            LabelApi.getUserLabels("", LabelsDef.LabelType.YOUTH_ANS);
            selectedIds = ansIds;
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            quizRelations = LabelApi.getDbUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
            LabelApi.getUserLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
            selectedIds = quizIds;
        }
        refreshSelection();
    }

    /**
     * Requests recommended labels for both modes when the saved timestamp is more than 2 hours old
     * (7,200,000 ms). A missing timestamp defaults to 0, so the request always runs then.
     */
    private void checkRecommendLabels() {
        long updateTime = AppPrefs.getLong(this, AppPrefs.userPrefsName, "get_goodat_or_need_recommend_labels_time", 0);
        long curTime = TimeUtils.now();
        if ((curTime - updateTime) > 2 * 60 * 60 * 1000) {
            DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is not update");
            LabelApi.requestRecommendLabelList(LabelsDef.LabelType.YOUTH_ANS);
            LabelApi.requestRecommendLabelList(LabelsDef.LabelType.YOUTH_QUIZ);
        } else {
            DebugLog.logInfo(TAG, " loadAllRecommentLabels >>> today is updated");
        }
    }

    /**
     * Joins quizIds with commas and drops the trailing one. For example, [a, b] becomes "a,b". An
     * empty or null list saves "", which loadSavedQuizIds reads back as no selection.
     */
    private void saveQuizIds() {
        if (quizIds != null && quizIds.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < quizIds.size(); i++) {
                buffer.append(quizIds.get(i)).append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + buffer.toString());
            AppPrefs.setString(this, AppPrefs.userPrefsName, "label_quiz_ids", "");
            AppPrefs.setString(this, AppPrefs.userPrefsName, "label_quiz_ids", buffer.toString());
        } else {
            AppPrefs.setString(this, AppPrefs.userPrefsName, "label_quiz_ids", "");
        }
    }

    /**
     * Returns the label group to its collapsed, non-editable, zero-selection state with the down
     * arrow, before chips are rebuilt.
     */
    private void resetLabelGroup() {
        labelGroup.selectCount = 0;
        labelGroup.setEditable(false);
        labelGroup.setSingleLine(true);
        pullOutButton.setIconText(R.string.wb_icon_circlearrow_down);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Requests a location at most once per 3 seconds. A running client is asked for a new fix,
     * otherwise the client is started. The timestamp is updated only when a request is actually
     * made.
     */
    private void startLocation() {
        DebugLog.logInfo(TAG, "enter startBaiDuMapLocation");
        long locTimeInterval = TimeUtils.now() - lastLocateTime;
        if (locTimeInterval > 3 * 1000) {
            DebugLog.logInfo(TAG, "do startBaiDuMapLocation");
            if (locationClient != null && locationClient.isStarted()) {
                int request = locationClient.requestLocation();
                DebugLog.logInfo(TAG, "startBaiDuMapLocation >>> request  = " + request);
            } else {
                locationClient.start();
            }
            lastLocateTime = TimeUtils.now();
        } else {
            DebugLog.logInfo(TAG, "locTimeInterval < 3 * 1000");
        }
    }

    /**
     * Stops the client only when it is running, so calling it repeatedly is harmless.
     */
    private void stopLocation() {
        DebugLog.logInfo(TAG, "do stopBaiDuMapLocation");
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Request code sent to the label management screen, and the result code that screen must
     * return for the labels to be reloaded here.
     */
    private final static int LABEL_MANAGE_REUQEST = 0x001;
    private final static int LABEL_MANAGE_RESULT  = 0x0006;

    /**
     * Opens label management for the current mode, passing the mode's ordinal. Changes are picked
     * up in onActivityResult.
     */
    private void openLabelManage() {
        Intent intent = new Intent(this, YouthQuoraLabelManageActivity.class);
        intent.putExtra(LableManageActivity.labelTypeExtra, labelType.ordinal());
        startActivityForResult(intent, LABEL_MANAGE_REUQEST);
    }

    /**
     * Reacts only to the label-management result code, whatever the request code is. It clears and
     * reloads the saved selection, rebuilds the chips, re-points selectedIds at the current mode's
     * list, and re-runs the search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo(TAG, "onActivityResult");
        switch (resultCode) {
            case LABEL_MANAGE_RESULT:
                DebugLog.logInfo(TAG, "resultCode = lable_manage_result_code");
                clearSelections();
                loadSavedQuizIds();
                if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    loadAnsLabels();
                    selectedIds = ansIds;
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    loadQuizLabels();
                    selectedIds = quizIds;
                }
                refreshSelection();
                break;
        }
    }

    /**
     * Saves the question-label selection when leaving with the back key, so the next visit
     * restores it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveQuizIds();
    }

    /**
     * The order matters. Registering with EventBus first lets API results reach this screen.
     * initData sets the mode and selection that initView needs. initMap needs the layout.
     * reloadLabels then starts the first search, whose markers are drawn once the map has loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_activity);
        EventBus.getDefault().register(this);
        initData();
        initView();
        initMap();
        reloadLabels();
        checkRecommendLabels();
    }

    /**
     * Releases the location client and the map view and unregisters from EventBus, so later events
     * do not reach this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for every ApiEvent. Label add, fetch and successful remove events
     * rebuild the chips for the current mode. User-list events update relationList, the markers
     * and the prompt. Recommend-label events cache labels per mode, and ban-status events may
     * close the screen.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_ADD_LABEL == event.getType()) {
            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                loadAnsLabels();
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                loadQuizLabels();
            }
        } else if (ApiEvent.EventType.WB_GET_LABELS == event.getType()) {
            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                loadAnsLabels();
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                loadQuizLabels();
            }
        } else if (ApiEvent.EventType.WB_REMOVE_LABEL == event.getType()) {
            // Only a 200 code reloads the chips, so a failed delete leaves the current chips in
            // place.
            if (event.getCode() == 200) {
                if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    loadAnsLabels();
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    loadQuizLabels();
                }
            }
        } else if (ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM == event.getType()) {
            // Any failure, null data or empty list ends with the empty prompt, a cleared
            // relationList and a cleared map. Only a non-empty list keeps its markers.
            if (event.getCode() != 200) {
                updatePromptText(labelType, true);
                if (relationList != null) {
                    relationList.clear();
                }
            } else {
                if (event.getData() != null && event.getData() instanceof List) {
                    relationList = (List<LabelRelationDef>) event.getData();
                    addPersonsToMap(relationList);
                    DebugLog.logInfo(TAG, "wb_get_label_user_list_random size = " + relationList.size());
                    if (relationList != null && relationList.size() > 0) {
                        updatePromptText(labelType, false);
                        if (refreshing) {
                            refreshing = false;
                            ToastUtils.showText(this, "已刷新人员列表");
                        }
                        // The early return skips the addPersonsToMap(null) below, which would
                        // otherwise wipe the markers just drawn.
                        return;
                    } else {
                        updatePromptText(labelType, true);
                        if (relationList != null) {
                            relationList.clear();
                        }
                    }
                } else {
                    updatePromptText(labelType, true);
                    if (relationList != null) {
                        relationList.clear();
                    }
                }
            }
            // Reached only for failed or empty results. Passing null clears every marker.
            addPersonsToMap(null);
        } else if (ApiEvent.EventType.WB_GET_RECOMMEND_LABEL_LIST == event.getType()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getData() != null && event.getData() instanceof ContentValues) {
                ContentValues data = (ContentValues) event.getData();
                if (data != null) {
                    int msgLabelType = data.getAsInteger("label_type");
                    String recommendLabels = data.getAsString("recommend_label");
                    String spKey = "";
                    if (LabelsDef.LabelType.YOUTH_ANS.ordinal() == msgLabelType) {
                        spKey = "youth_ans_recommend_labels";
                    } else if (LabelsDef.LabelType.YOUTH_QUIZ.ordinal() == msgLabelType) {
                        spKey = "youth_quiz_recommend_labels";
                    } else {
                        return;
                    }
                    AppPrefs.setString(this, AppPrefs.userPrefsName, spKey, recommendLabels);
                    AppPrefs.setLong(this, AppPrefs.userPrefsName, "youth_ans_recommend_labels_time", TimeUtils.now());
                }
            }
        } else if (ApiEvent.EventType.WB_YOUTH_QUORA_USER_BANNED == event.getType()) {
            // The ban check runs only when the foreground activity is this screen or one of the
            // four screens opened from it. A banned user sees a dialog whose confirm button closes
            // this map.
            if (event.getCode() != 200) {

                return;
            }
            BaseActivity context = AppContext.currentActivity;
            if (context != YouthQuoraMapActivity.this
                    && !(context instanceof YouthQuoraLabelManageActivity)
                    && !(context instanceof InterestPersonListActivity)
                    && !(context instanceof MyCommentListActivity)
                    && !(context instanceof InterestDisturbSetActivity)
                ) {

                return;
            }
            boolean banned = false;
            if (event.getData() != null && event.getData() instanceof Boolean) {
                banned = (boolean) event.getData();
            } else {
                return;
            }
            if (banned) {
                DialogUtil.showTuanFailureDialog(AppContext.currentActivity, 4, "温馨提示",
                    "您已被禁言，不能使用此功能", new DialogUtil.SimpleCallback() {
                        @Override
                        public void onConfirmed() {
                            YouthQuoraMapActivity.this.finish();
                        }
                    });
            }
        }
    }

    /**
     * The MapView needs the activity's pause and resume calls forwarded so it can stop and restart
     * rendering.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * The ban status is requested on every resume. Its answer arrives as
     * WB_YOUTH_QUORA_USER_BANNED in onEventMainThread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        LabelApi.getYouthQuoraUserBanned();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
