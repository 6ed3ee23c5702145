/*
 * Shows a region tree fetched from the server as an expandable list and hands the chosen node back
 * to the caller. start launches it for a result with the preselected name, a level flag and a
 * header title. onCreate registers on EventBus, reads the extras, sends one of two requests based
 * on the level flag, then builds the list. The reply reaches onEventMainThread, which passes the
 * JSON to bindCityTree; that builds a three-level CityNodeDef tree, marks the node that matches
 * the preselected name, gives the tree to CityTreeAdapter and expands that group. The confirm
 * button starts disabled, group and item clicks switch it on or off, and it returns the adapter's
 * selected node with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.CityTreeAdapter;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 选择城市页面
 */
public class SelectCityActivity extends BaseActivity {

    public static final String TAG = SelectCityActivity.class.getSimpleName();

    private FloatingGroupExpandableListView listView;
    private CityTreeAdapter adapter = null;
    private WrapperExpandableListAdapter wrapperAdapter = null;
    private String cityName = "";  // 城市名字
    /**
     * A value of 1 requests the full collection. A value of 2 requests the per-person collection
     * and also limits which groups can be confirmed. initData falls back to 1 when the extra is
     * missing, so this 0 only lasts until initData runs.
     */
    private int cityType = 0; // 城市类型, 2代表只选择到市级
    private String headerTitle = ""; // header

    /**
     * Holds the top-level nodes built by bindCityTree. The same list instance goes to the adapter
     * and is searched by findExpandedIndex.
     */
    List<CityNodeDef> cityNodes = new ArrayList<>();


    /**
     * The extra keys must match the ones initData reads. The caller gets the picked node in its
     * onActivityResult under request code 25.
     */
    public static void start(Activity activity, String cityName, int cityType, boolean isAll, String headerTitle) {

        Intent i = new Intent(activity, SelectCityActivity.class);
        i.putExtra("yuanjiao.intent.action.CITY_NAME", cityName);
        i.putExtra("yuanjiao.intent.action.CITY_TYPE", cityType);
        i.putExtra("yuanjiao.intent.action.CITY_SELECT_ALL", isAll);
        i.putExtra("yuanjiao.intent.action.HEADER_TITLE", headerTitle);
        activity.startActivityForResult(i, 25);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_city);
        // Registration comes before initData sends the request, so the reply event already has a
        // subscriber. onDestroy balances it.
        EventBus.getDefault().register(this);

        // initData sends the request, and initView then creates the adapter and list view that
        // bindCityTree fills when the reply arrives.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {

        if (getIntent() != null) {
            // bindCityTree compares this name against node titles. Top-level nodes need an exact
            // match, and third-level nodes match when the name contains their title.
            cityName = getIntent().getStringExtra("yuanjiao.intent.action.CITY_NAME");
            cityType = getIntent().getIntExtra("yuanjiao.intent.action.CITY_TYPE", 1);
            getIntent().getBooleanExtra("yuanjiao.intent.action.CITY_SELECT_ALL", false);
            headerTitle = getIntent().getStringExtra("yuanjiao.intent.action.HEADER_TITLE");
        }

        // Flag 1 asks for the whole collection and flag 2 asks for the per-person collection; both
        // replies are handled by onEventMainThread.
        if (1 == cityType) {
            ApiRequests.getSysAdministrationCollection(getMyUid());
        } else if (2 == cityType) {
            ApiRequests.getSysAdministrationCollectionByPerson(getMyUid());
        }
        // The dialog is hidden only when one of the two reply events arrives.
        showWaittingDialog();

        Timber.i("initData >>> mCityName = %s", cityName);
    }

    private void initView() {

        setHeaderText(!TextUtils.isEmpty(headerTitle) ? headerTitle : "选择城市");
        showHeaderBackBtn(true);
        // Confirm stays off until a group or item click judges the selection acceptable.
        setRightBtnEnable(false);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever node the adapter currently holds as selected, under the
                // CITY_NODE_DEF key.
                CityNodeDef cityNodeDef = adapter.getSelectedCity();

                Timber.i("id = %s, title = %s", cityNodeDef.getId(), cityNodeDef.getTitle());

                Intent i = new Intent();
                i.putExtra("yuanjiao.intent.action.CITY_NODE_DEF", cityNodeDef);
                setResult(RESULT_OK, i);
                finishActivity();
            }
        });

        listView = (FloatingGroupExpandableListView) findViewById(R.id.city_list_view);
        adapter = new CityTreeAdapter(this);
        wrapperAdapter = new WrapperExpandableListAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {

                adapter.selectGroup(position, true);

                CityNodeDef cityNodeDef = (CityNodeDef)adapter.getGroup(position);
                // A missing group is replaced by an empty node so the title checks below have an
                // object to read.
                if (cityNodeDef == null) {
                    cityNodeDef = new CityNodeDef();
                }

                // In level-2 mode, a group can be confirmed only if its title is "无" or contains
                // "市" or "全国". For example, "北京市" enables confirm, while a title with none of
                // these disables it. In any other mode, every group enables confirm.
                if (2 == cityType) {

                    if (!TextUtils.equals("无", cityNodeDef.getTitle()) &&
                            !cityNodeDef.getTitle().contains("市") &&
                            !cityNodeDef.getTitle().contains("全国")) {
                        setRightBtnEnable(false);
                    } else {
                        setRightBtnEnable(true);
                    }


                } else {
                    setRightBtnEnable(true);
                }

                // Returning false leaves the default expand or collapse behaviour of the list view
                // in place.
                return false;
            }
        });
        adapter.setOnItemClickListener(new CityTreeAdapter.CityItemClickListener() {
            @Override
            public void onItemClick() {
                CityNodeDef cityNodeDef = adapter.getSelectedCity();
                // After a child click, confirm is enabled unless the selected title is exactly "县"
                // or "市辖区".
                setRightBtnEnable(!TextUtils.equals("县", cityNodeDef.getTitle()) &&
                        !TextUtils.equals("市辖区", cityNodeDef.getTitle()));
            }
        });
    }

    /**
     * 服务获取解析
     * @param cityTree
     */
    private void bindCityTree(JSONObject cityTree) {

        Timber.i("onGetSysAdministrationCollectionByPersonApi >>> ");

        // Walks up to three nested "childs" arrays. A missing or empty array makes that node a
        // leaf, so top-level and second-level nodes may have no children.
        JSONArray provinceArr = JsonUtils.optJsonArrayNull(cityTree, "childs");
        if (provinceArr != null && provinceArr.length() > 0) {

            for (int i = 0; i < provinceArr.length(); i++) {

                CityNodeDef cityNodeDef = new CityNodeDef();

                JSONObject provinceObj = JsonUtils.optJsonObjectAt(provinceArr, i);
                cityNodeDef.setId(JsonUtils.optStringEmpty(provinceObj, "id"));
                cityNodeDef.setTitle(JsonUtils.optStringEmpty(provinceObj, "name"));

                // An exact title match expands and checks the top-level node. A later district
                // match inside it can move the check down to that district.
                if (TextUtils.equals(cityNodeDef.getTitle(), cityName)) {
                    cityNodeDef.setExpanded(true);
                    cityNodeDef.setChecked(true);
                }

                JSONArray cityArr = JsonUtils.optJsonArrayNull(provinceObj, "childs");
                if (cityArr == null || cityArr.length() <= 0) {

                    cityNodes.add(cityNodeDef);

                } else {

                    List<CityNodeDef> childCitys = new ArrayList<>();

                    for (int j = 0; j < cityArr.length(); j++) {

                        JSONObject cityObj = JsonUtils.optJsonObjectAt(cityArr, j);

                        CityNodeDef cityDef = new CityNodeDef();
                        cityDef.setId(JsonUtils.optStringEmpty(cityObj, "id"));
                        cityDef.setTitle(JsonUtils.optStringEmpty(cityObj, "name"));
                        // Second-level nodes record the top-level title as their parent, and
                        // third-level nodes record both ancestors.
                        cityDef.setParentTitle(cityNodeDef.getTitle());


                        JSONArray districtArr = JsonUtils.optJsonArrayNull(cityObj, "childs");
                        if (districtArr == null || districtArr.length() <= 0) {
                            childCitys.add(cityDef);
                        } else {
                            List<CityNodeDef> districts = new ArrayList<>();
                            for (int k = 0; k < districtArr.length(); k++) {

                                JSONObject districtObj = JsonUtils.optJsonObjectAt(districtArr, k);

                                CityNodeDef districtDef = new CityNodeDef();
                                districtDef.setId(JsonUtils.optStringEmpty(districtObj, "id"));
                                districtDef.setTitle(JsonUtils.optStringEmpty(districtObj, "name"));
                                districtDef.setSuperTitle(cityNodeDef.getTitle());
                                districtDef.setParentTitle(cityDef.getTitle());

                                // A containment match checks the district and unchecks both its
                                // ancestors while expanding them. For example, a name "广东省广州市天河区"
                                // matches a district titled "天河区".
                                if (cityName.contains(districtDef.getTitle())) {
                                    cityNodeDef.setChecked(false);
                                    cityDef.setChecked(false);
                                    districtDef.setChecked(true);

                                    cityNodeDef.setExpanded(true);
                                    cityDef.setExpanded(true);
                                }

                                districts.add(districtDef);
                            }

                            cityDef.setChilds(districts);
                            // The second-level node is added only after its districts are
                            // attached.
                            childCitys.add(cityDef);
                        }

                    }

                    cityNodeDef.setChilds(childCitys);
                    cityNodes.add(cityNodeDef);
                }
            }
        }

        if (adapter != null) {
            // The adapter receives the same list that findExpandedIndex searches below.
            adapter.setGroups(cityNodes);
        }

        // Only the first expanded top-level node is opened and scrolled to.
        int expIndex = findExpandedIndex();
        if (expIndex >= 0) {
            listView.expandGroup(expIndex);
            listView.setSelection(expIndex);
        }

    }

    /**
     * Returns the position of the first top-level node marked expanded, or -1 when the list is
     * empty or none is expanded.
     */
    private int findExpandedIndex() {
        if (cityNodes != null && cityNodes.size() > 0) {
            for (CityNodeDef cnd : cityNodes) {
                if (cnd.isExpanded()) {
                    return cityNodes.indexOf(cnd);
                }
            }
        }

        return -1;
    }

    /**
     * Handles the replies to both request kinds in the same way. The dialog is hidden first, a
     * non-200 code shows the server message or a fallback toast, null data is ignored, and any
     * other data is treated as a JSONObject tree.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_PERSONAPI == event.getEventType() ||
                ApiEvent.EventType.WB_GET_SYSADMINISTRATION_COLLECTION == event.getEventType()) {

            hideWaittingDialog();

            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "获取数据失败");
                return;
            }

            if (event.getData() == null) {
                return;
            }

            bindCityTree((JSONObject)event.getData());

        }

    }

}
