/*
 * Shows service statistics for one area: totals for service points, activities and staff, plus a
 * list of sub-areas. It starts from statistics passed in the intent and, when the do_statistic_api
 * extra asks for it, requests the area's figures through OrgApi by tag and area name. The reply
 * arrives as an ApiEvent, replaces the totals and sub-area list, copies the stored tag onto every
 * entry and redraws through refreshViews. Tapping a sub-area opens the province statistics screen
 * when ProvinceLookup knows the name, otherwise the city one.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.event.ProvinceLookup;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class MapServiceStatisticActivity extends BaseActivity {

    private static final String TAG = MapServiceStatisticActivity.class.getSimpleName();

    private String title;
    /**
     * Tag of the last request, copied onto the parsed results so the tag filter survives the
     * refresh.
     */
    private String tagName;
    private boolean doStatisticApi = false; // 是否需要进行统计接口操作
    private boolean fromMapView = false;    // 是否从MapView进入的

    private LatLng pinLatLng;
    private LatLng myPointLatLng;
    private ListAdapter listAdapter;
    private ListView statisticList;
    private TextView servicePointText,activityText, areaNameText, workerText;

    private ServiceStatisticsDef totalStatistic;
    private List<ServiceStatisticsDef> childStatistics;

    /**
     * Wraps text in a font tag with the theme's skin color and a larger size, for rendering
     * through Html.fromHtml.
     */
    private String highlightText(String text) {
        return "<font color=\"" + SkinUtil.getSkinColorHex(getAppTheme()) + "\"><big>"+ text + "</big></font>";
    }

    /**
     * Colors only the number, without enlarging it: ("活动", "2", "个") renders as 活动2个 with the 2
     * colored.
     */
    private String formatStatisticText(String text1, String number, String text2) {
        return text1 +
                "<font color=\"" + SkinUtil.getSkinColorHex(getAppTheme()) + "\">" + number + "</font>"
                +  text2;
    }

    private void readIntentExtras(Intent intent) {
        Timber.i("initData >>> ");
        if (intent != null) {
            totalStatistic = (ServiceStatisticsDef) intent.getSerializableExtra("total_statistic");
            childStatistics = (List<ServiceStatisticsDef>) intent.getSerializableExtra("child_statistic");
            doStatisticApi = intent.getBooleanExtra("do_statistic_api", false);
            pinLatLng = intent.getParcelableExtra("pin_latlng");
            myPointLatLng = intent.getParcelableExtra("my_point_latlng");

            fromMapView = intent.getBooleanExtra("from_map_view", false);
        }

        // Defaults keep refreshViews, which reads totalStatistic fields, and the adapter working
        // when extras are missing.
        if (null == totalStatistic) {
            totalStatistic = new ServiceStatisticsDef();
        }

        if (null == childStatistics) {
            childStatistics = new ArrayList<>();
        }

        // Sent after the EventBus registration in onCreate and before initView binds the views the
        // reply's refreshViews writes to.
        if (doStatisticApi) {
            apiDispatchApi(totalStatistic);
        }
    }

    /**
     * Does nothing for null; otherwise remembers the tag and requests figures for the area name
     * under that tag.
     */
    private void apiDispatchApi(final ServiceStatisticsDef statistics) {
        if (null == statistics) {
            return;
        }

        Timber.i("dispatchApi >>> provienceName = %s", statistics.areaName);

        tagName = statistics.tagName;
        OrgApi.getServiceStatisticsProvince(getMyUid(), statistics.tagName, statistics.areaName);
    }

    /**
     * 处理统计接口返回结果
     * @param data 返回的数据
     */
    private void onGetServiceStatisticsProvinceApi(JSONObject data) {
        // Totals and children are both replaced by the reply, and a null parse result becomes an
        // empty list; tagName is reapplied to each so a later row tap passes it on.
        totalStatistic = ServiceStatisticsDef.parseObject(data);
        totalStatistic.tagName = tagName;
        childStatistics = ServiceStatisticsDef.parseArray(JsonUtils.optJsonArrayNull(data, "child_statistics"));
        if (null == childStatistics) {
            childStatistics = new ArrayList<>();
        }

        if (null != childStatistics && childStatistics.size() > 0) {
            for (ServiceStatisticsDef item : childStatistics) {
                item.tagName = tagName;
            }
        }

        refreshViews();
    }

    /**
     * With a tag, the service-count line is hidden and the point line names the tag, e.g. area A,
     * tag T, 5 points reads A共有T相关服务点5个; without a tag both lines show, the second as a plain
     * total. The sub-area list is hidden when empty, otherwise handed to the adapter and redrawn.
     */
    private void refreshViews() {
        title = "地图服务-" + totalStatistic.areaName;
        areaNameText.setText(Html.fromHtml(totalStatistic.areaName + "提供" + highlightText(totalStatistic.serviceCount + "") + "种服务"));
        if (!TextUtils.isEmpty(totalStatistic.tagName)) {
            areaNameText.setVisibility(View.GONE);
            servicePointText.setText(Html.fromHtml(totalStatistic.areaName + "共有" +
                    highlightText(totalStatistic.tagName) +
                    "相关服务点" + highlightText(totalStatistic.servicePointCount + "") + "个"));
        } else {
            areaNameText.setVisibility(View.VISIBLE);
            servicePointText.setText(Html.fromHtml("共有服务点" + highlightText(totalStatistic.servicePointCount + "") + "个"));
        }

        activityText.setText(Html.fromHtml("活动" + highlightText(totalStatistic.activityCount + "") + "个"));
        workerText.setText(Html.fromHtml("工作人员" + highlightText(totalStatistic.customerCount + "") + "人"));

       setHeaderText(title);

        if (null != childStatistics && childStatistics.size() <= 0) {
            statisticList.setVisibility(View.GONE);
        } else {
            statisticList.setVisibility(View.VISIBLE);
            listAdapter.setItems(childStatistics);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        Timber.i("initView >>> ");

        showHeaderBackBtn(true);

        areaNameText = (TextView) findViewById(R.id.service_statistic_tv1);
        servicePointText = (TextView) findViewById(R.id.service_statistic_tv2);
        activityText = (TextView) findViewById(R.id.service_statistic_tv3);
        workerText = (TextView) findViewById(R.id.service_statistic_tv4);
        statisticList = (ListView) findViewById(R.id.service_statistic_list_view);

        listAdapter = new ListAdapter(this, childStatistics);
        statisticList.setAdapter(listAdapter);

        setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the map, the button just goes back to it; otherwise it opens the map
                // service screen for this area with the clear-top flag name.
                if (fromMapView) {
                    onBackPressed();
                } else {
                    ActivityLauncher.startMapService(MapServiceStatisticActivity.this,
                            "FLAG_ACTIVITY_CLEAR_TOP", totalStatistic);
                }
            }
        });

        // Draws the intent data at once; a later reply redraws it.
        refreshViews();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.map_service_statistic_layout);

        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the instance AppContext marks as current handles the reply, so other open statistics
     * screens ignore it; a non-200 code or missing data leaves the screen as it is.
     */
    public void onEventMainThread(ApiEvent event) {
        if (EventType.WB_GET_SERVICE_STATISTICS_PROVINCE_API == event.getType()) {
            if (AppContext.currentActivity != this) {
                return;
            }
            int code = event.getCode();
            if (code == 200 && null != event.getData()) {
                this.onGetServiceStatisticsProvinceApi((JSONObject) event.getData());
            }
        }
    }

    /**
     * Adapter over the sub-area list; setItems only swaps the list reference, so callers must
     * follow it with notifyDataSetChanged.
     */
    private class ListAdapter extends BaseAdapter {
        private List<ServiceStatisticsDef> items;
        private Context context;

        public ListAdapter(Context context, List<ServiceStatisticsDef> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<ServiceStatisticsDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != items ? items.get(position) : new ServiceStatisticsDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the holder kept in the row's tag when a recycled row is passed in.
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.service_statictic_list_item, null);
                mViewHolder.nameText = (TextView) convertView.findViewById(R.id.statistic_item_name_tv);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final ServiceStatisticsDef statistic = (ServiceStatisticsDef) getItem(position);
            // The activity part is added only when its count is above zero: area B with 3 points
            // and 2 activities reads B服务点3个，活动2个, with 0 activities just B服务点3个.
            String servicePoint = formatStatisticText(statistic.areaName + "服务点", statistic.servicePointCount + "", "个");
            String activity = formatStatisticText("活动", statistic.activityCount + "", "个");

            mViewHolder.nameText.setText(Html.fromHtml(statistic.activityCount > 0 ? servicePoint + "，" + activity : servicePoint));

            // Set again on every bind, so a recycled row opens the item it now shows, not the one
            // it first held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ProvinceLookup.getInstance(MapServiceStatisticActivity.this).containsProvince(statistic.areaName)) {
                        ActivityLauncher.startServiceStatistic(MapServiceStatisticActivity.this, statistic, null, true, myPointLatLng, pinLatLng, false);
                    } else {
                        ActivityLauncher.startServiceStatisticCity(MapServiceStatisticActivity.this, statistic, myPointLatLng, pinLatLng, false);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }

}
