/*
 * Lets the user pick an administrative region for an organization from a three-level tree and
 * hands the choice back to the caller. onCreate subscribes to events, reads the org id and caller
 * name from the intent, and shows a waiting dialog. The region data later arrives as an ApiEvent
 * whose JSON string is parsed into groups and bound to a floating-group expandable list. Group and
 * child clicks store the chosen id and a comma-joined name path in regionId and regionName. The
 * header confirm button returns them either by posting an ApiEvent or as a result intent,
 * depending on activityName.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ChildItemAdapter;
import com.youth.weibang.adapter.GroupedChildAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.module.AdminLevelManager;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 组织设置行政级别（行政区域）
 */

public class OrgAdminRegionActivity extends BaseActivity {

    public static final String TAG = OrgAdminRegionActivity.class.getSimpleName();
    private FloatingGroupExpandableListView listView;
    private GroupedChildAdapter adapter = null;
    private WrapperExpandableListAdapter headerAdapter = null;
    private String orgId = "";
    private String activityName = "";
    /**
     * Maps each third-level region id to its position path "i,j,k" (group, second-level and
     * third-level index); it is created in initData and must exist before any region data is
     * parsed.
     */
    private HashMap<String, String> idToPathMap = null;
    /**
     * Starts false and is set true by the first group or child click; no shown code resets it, so
     * every later expand or select call passes true.
     */
    private boolean expanded = false;
    /**
     * regionName and regionId hold the last selection and stay empty until a group or child is
     * clicked; regionName is a name path, so a group titled A with child B gives "A,B".
     */
    private String regionName = "";
    private String regionId = "";

    /**
     * Handed to GroupedChildAdapter in bindRegions; the list it fires for must hold a
     * ChildItemAdapter or the cast throws ClassCastException. It collapses every group on the
     * outer adapter, marks the tapped child selected and records that child's id and path.
     * Returning false lets the list carry on with its default click handling.
     */
    public ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            ChildItemAdapter adpt = (ChildItemAdapter) parent.getExpandableListAdapter();
            if (!expanded) {
                expanded = !expanded;
            }
            adapter.collapseAll();
            adpt.setChildSelected(groupPosition, childPosition, expanded);
            adapter.notifyDataSetChanged();
            ChildItemAdapter.ChildItem childTreeNode = (ChildItemAdapter.ChildItem) adpt.getChild(groupPosition, childPosition);
            if (childTreeNode != null) {
                String administrativeId = childTreeNode.id.toString();
                setAdministrativeLevel(administrativeId, childTreeNode.path);
            }
            return false;
        }
    };


    /**
     * Same steps as the child listener but for a group row of a ChildItemAdapter list: collapse
     * all, mark the tapped group expanded, then record its id and path.
     */
    public ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            ChildItemAdapter adpt = (ChildItemAdapter) parent.getExpandableListAdapter();
            if (!expanded) {
                expanded = !expanded;
            }
            adapter.collapseAll();
            adpt.setGroupExpanded(groupPosition, expanded);
            adapter.notifyDataSetChanged();
            ChildItemAdapter.ChildItem superTreeNode = (ChildItemAdapter.ChildItem) adpt.getGroup(groupPosition);
            if (superTreeNode != null) {
                String administrativeId = superTreeNode.id.toString();
                setAdministrativeLevel(administrativeId, superTreeNode.path);
            }
            return false;
        }
    };

    /**
     * Builds the group list from the top-level "childs" array: each element becomes a group, its
     * own "childs" become ChildItem rows, and their "childs" become nested ChildItem rows. Blank
     * input or a missing or empty array yields an empty list, and a group with no sub-regions is
     * still added with no children.
     */
    private List<GroupedChildAdapter.GroupEntry> parseRegions(String jsonString) {
        List<GroupedChildAdapter.GroupEntry> entryList = new ArrayList<>();
        if (StringUtil.isBlank(jsonString)) {
            return entryList;
        }
        JSONArray regions = JsonUtils.optJsonArrayFromJson(jsonString, "childs");
        if (regions == null || regions.length() <= 0) {
            return entryList;
        }
        for (int i = 0; i < regions.length(); i++) {
            // Position paths are indices joined by commas; for group 2, second-level 0 and
            // third-level 3 the path is "2,0,3".
            String superPath = String.valueOf(i);
            GroupedChildAdapter.GroupEntry entry = new GroupedChildAdapter.GroupEntry();
            JSONObject region = JsonUtils.optJsonObjectAt(regions, i);
            entry.payload = JsonUtils.optStringEmpty(region, "id");
            entry.title = JsonUtils.optStringEmpty(region, "name");
            JSONArray subRegions = JsonUtils.optJsonArrayNull(region, "childs");
            if (subRegions == null || subRegions.length() <= 0) {
                entryList.add(entry);
                continue;
            }
            for (int j = 0; j < subRegions.length(); j++) {
                String childPath = superPath + "," + j;
                JSONObject subRegion = JsonUtils.optJsonObjectAt(subRegions, j);
                ChildItemAdapter.ChildItem area = new ChildItemAdapter.ChildItem();
                area.id = JsonUtils.optStringEmpty(subRegion, "id");
                area.name = JsonUtils.optStringEmpty(subRegion, "name");
                // The display path joins names, not indices: group "A" with area "B" gives "A,B",
                // and a third-level "C" below it gives "A,B,C".
                area.path = entry.title + "," + area.name;
                JSONArray children = JsonUtils.optJsonArrayNull(subRegion, "childs");
                if (children == null || children.length() <= 0) {
                    entry.children.add(area);
                    continue;
                }
                for (int k = 0; k < children.length(); k++) {
                    JSONObject child = JsonUtils.optJsonObjectAt(children, k);
                    ChildItemAdapter.ChildItem r = new ChildItemAdapter.ChildItem();
                    r.id = JsonUtils.optStringEmpty(child, "id");
                    r.name = JsonUtils.optStringEmpty(child, "name");
                    r.path = entry.title + "," + area.name + "," + r.name;
                    area.children.add(r);
                    String childPositionPath = childPath + "," + k;
                    String administrativeId = r.id.toString();
                    // Only third-level ids are put in the map; a later item with the same id
                    // overwrites the earlier path.
                    idToPathMap.put(administrativeId, childPositionPath);
                }
                entry.children.add(area);
            }
            entryList.add(entry);
        }
        return entryList;
    }

    /**
     * Only records the selection; nothing is sent until the header confirm button is pressed.
     */
    private void setAdministrativeLevel(String administrativeId, String  adminRegionName) {
        Timber.i("setAdministrativeLevel administrativeId = %s adminRegionName = %s", administrativeId, adminRegionName);
        regionId = administrativeId;
        regionName = adminRegionName;
    }

    private void bindRegions(String jsonString) {
        // On blank data the method returns before creating an adapter, so adapter stays null and
        // the list stays empty.
        if (StringUtil.isBlank(jsonString)) {
            return;
        }

        List<GroupedChildAdapter.GroupEntry> groupEntries = parseRegions(jsonString);

        adapter = new GroupedChildAdapter(this, onChildClickListener, onGroupClickListener, "");
        adapter.setGroups(groupEntries);
        // The floating-group list is given the library wrapper around the adapter rather than the
        // adapter itself.
        headerAdapter = new WrapperExpandableListAdapter(adapter);
        listView.setAdapter(headerAdapter);

        // This list-level listener handles group taps on the outer list; it also reveals the
        // confirm button that initView hides, so confirming is possible only after a group has
        // been tapped. The group's payload is taken as the id and its title alone as the region
        // name.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setHeaderRightVisible(true);
                if (!expanded) {
                    expanded = !expanded;
                }
                adapter.collapseAll();
                adapter.setGroupExpanded(groupPosition, expanded);
                adapter.notifyDataSetChanged();
                GroupedChildAdapter.GroupEntry superTreeNode = (GroupedChildAdapter.GroupEntry) adapter.getGroup(groupPosition);
                if (superTreeNode != null) {
                    String administrativeId = superTreeNode.payload.toString();
                    String groupTitle = (String) superTreeNode.title;
                    Timber.i("superTreeNode.title = %s", groupTitle);
                    setAdministrativeLevel(administrativeId, groupTitle);
                }
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("intent_select_value");
            orgId = intent.getStringExtra("intent_org_id");

            activityName = intent.getStringExtra("activity_name");
        }
        // The map must be created here, before any data event is handled, because parseRegions
        // writes into it without a null check.
        idToPathMap = new HashMap<>();
        ContactSync.prepareContacts();
        // The dialog stays up until the region-data event arrives or the activity is destroyed.
        showWaittingDialog();
    }

    private void initView() {
        setHeaderText("设置行政级别");
        showHeaderBackBtn(true);

        listView = (FloatingGroupExpandableListView) findViewById(R.id.expandableList);

        // Confirm handler: with no caller name it does nothing and the screen stays open. When the
        // caller is AdminLevelManager the selection is posted as a WB_SELECT_ADMINISTRATIVE event;
        // otherwise activityName is loaded as a class name and the same four values go into a
        // result intent with RESULT_OK. A class name that cannot be loaded is caught and printed,
        // and the activity is not finished.
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(activityName)) {
                        if (TextUtils.equals(activityName, AdminLevelManager.TAG)) {
                            ContentValues values = new ContentValues();
                            values.put("intent_select_value", regionId);
                            values.put("selece_id", regionId);
                            values.put("selece_desc", regionName);
                            values.put("intent_org_id", orgId);
                            ApiEvent.postEvent(ApiEvent.EventType.WB_SELECT_ADMINISTRATIVE, values);
                            finish();
                        } else {
                            Intent intent = new Intent(OrgAdminRegionActivity.this, Class.forName(activityName));
                            intent.putExtra("intent_select_value", regionId);
                            intent.putExtra("selece_id", regionId);
                            intent.putExtra("selece_desc", regionName);
                            intent.putExtra("intent_org_id", orgId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        setHeaderRightVisible(false);


    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceindustry);

        // Registered before initData runs so the activity is already subscribed when it starts
        // waiting; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Hides the waiting dialog in case the data event never arrived.
        hideWaittingDialog();
    }

    /**
     * Runs on the main thread for each ApiEvent, but only the region-collection event is handled.
     * Any code other than 200 shows a failure toast; on success the data must be a String or the
     * cast throws.
     */
    public void onEventMainThread(ApiEvent event) {
        /**
         * 获取行政区域数据
         * 200:成功
         */
        if (ApiEvent.EventType.WB_GET_SYSADMINISTRATION_COLLECTION == event.getEventType()) {
            hideWaittingDialog();

            if (event.getCode() != 200) {
                ToastUtils.showText(this, "获取行政区域数据失败");
            } else {
                if (event.getData() != null) {
                    String jsonString = (String) event.getData();
                    bindRegions(jsonString);

                }
            }
        }
    }
}
