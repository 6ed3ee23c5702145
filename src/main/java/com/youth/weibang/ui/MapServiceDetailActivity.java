/*
 * Shows one organization service and its service points to a user who cannot manage it. The
 * service and its points are first read from the local database, so the screen has content at
 * once. The same methods run again when the matching ApiEvent arrives with code 200. onCreate
 * registers for events and then sends a visit record and a detail request. The point list is
 * requested again on every onResume. The list adapter reads the activity's points field directly,
 * so each reload only has to call notifyDataSetChanged.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 地图服务详情(没有服务管理权限的用户): the service's picture, name, labels and introduction, and
 * its service points; a point opens the read-only point detail. MapServiceEditActivity is the
 * managers' screen for the same service.
 */
public class MapServiceDetailActivity extends BaseActivity {

    private static final String TAG = MapServiceDetailActivity.class.getSimpleName();

    private String orgId;
    private String serviceId;
    private OrgServiceDef serviceDef;
    private List<OrgServicePointDef> points;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView tagsView;
    private TextView introView;
    private ListView listView;
    private View emptyView;
    private ListAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the requests below means no reply can arrive before this screen is
        // subscribed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.map_service_detail_activity);

        // initData must run before initView, because showService reads serviceDef and the adapter
        // reads points while the views are set up.
        initData();
        initView();

        // These two requests go out once per screen creation; the points request is sent from
        // onResume, so it also runs after returning from a point's detail.
        OrgApi.visitService(getMyUid(), serviceId);
        OrgApi.getOrgServiceDetail(getMyUid(), orgId, serviceId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OrgApi.getOrgServicePoints(getMyUid(), orgId, serviceId);
    }

    private void initData() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("org_id");
            serviceId = getIntent().getStringExtra("service_id");
        }
        Timber.i("initData >>> orgId = %s, serviceId = %s", orgId, serviceId);
        loadServiceDef();
        loadPoints();
    }

    private void loadServiceDef() {
        // Falls back to an empty def, so showService never has a null serviceDef even before the
        // first sync.
        serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
        if (serviceDef == null) {
            serviceDef = new OrgServiceDef();
        }
    }

    private void loadPoints() {
        // Replaces the list reference instead of mutating it; the adapter picks up the new list
        // because it reads the outer field on every call.
        points = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);
        if (points == null) {
            points = new ArrayList<>();
        }
    }

    private void initView() {
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_detail_avatar_iv);
        nameView = (TextView) findViewById(R.id.map_service_detail_name_tv);
        tagsView = (TextView) findViewById(R.id.map_service_detail_tags_tv);
        introView = (TextView) findViewById(R.id.map_service_detail_intro_tv);
        listView = (ListView) findViewById(R.id.map_service_detail_list_view);
        emptyView = findViewById(R.id.map_service_detail_empty_tv);

        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);

        showService();
        showPoints();
    }

    private void showService() {
        setHeaderText(TextUtils.isEmpty(serviceDef.getServiceName()) ? "地图服务" : serviceDef.getServiceName());
        nameView.setText(serviceDef.getServiceName());
        // Strips the JSON array syntax from the stored tag string, for example ["a","b"] → "a","b"
        // → "a"，"b" → a，b.
        tagsView.setText(serviceDef.getTagsName().replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", ""));
        // Visibility is decided from the raw tag string, so a missing tag field hides the row.
        tagsView.setVisibility(TextUtils.isEmpty(serviceDef.getTagsName()) ? View.GONE : View.VISIBLE);
        introView.setText(serviceDef.getServiceIntroduction());
        introView.setVisibility(TextUtils.isEmpty(serviceDef.getServiceIntroduction()) ? View.GONE : View.VISIBLE);
        ImageLoader.displayImage(this, avatarView, serviceDef.getServiceThumbUrl(), false);
    }

    private void showPoints() {
        adapter.notifyDataSetChanged();
        // The empty hint shows exactly when the list has zero points.
        emptyView.setVisibility(points.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_ORG_SERVICE_DETAIL_API == event.getEventType()) {
            // Only a 200 reply reloads, and it reloads from the database rather than from the
            // event data; on a failure the screen keeps what it already shows.
            if (event.getCode() == 200) {
                loadServiceDef();
                showService();
            }
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINTS_API_ALL == event.getEventType()) {
            if (event.getCode() == 200) {
                loadPoints();
                showPoints();
            }
        }
    }

    /**
     * Binds each service point into a map_service_list_item row. The row's mark layout and locate
     * icon are always hidden here, because this screen is read-only.
     */
    private class ListAdapter extends BaseAdapter {

        private Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return points.size();
        }

        @Override
        public Object getItem(int position) {
            return points.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; nothing here depends on ids staying stable
            // across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.map_service_list_item_name);
                holder.countView = (TextView) convertView.findViewById(R.id.map_service_list_item_count);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.map_service_list_item_imageview);
                holder.markLayout = convertView.findViewById(R.id.map_service_list_item_mark_layout);
                holder.locateBtn = convertView.findViewById(R.id.map_service_list_item_locate_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The point is final so the click listener below captures the point this row shows
            // now, not the one it showed before recycling.
            final OrgServicePointDef point = points.get(position);
            holder.nameView.setText(point.getPointName());
            holder.countView.setText(point.getAddress());
            // Recycled rows may have shown these views before, so they are hidden again on every
            // bind.
            holder.markLayout.setVisibility(View.GONE);
            holder.locateBtn.setVisibility(View.GONE);
            ImageLoader.displayImage(context, holder.imageView, point.getPointThumbUrl(), false);

            // The listener is set again on every bind; if it were not, a recycled row would open
            // the point it was first bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startServicePosDetail(MapServiceDetailActivity.this, point, null);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView countView;
            SimpleDraweeView imageView;
            View markLayout;
            View locateBtn;
        }
    }
}
