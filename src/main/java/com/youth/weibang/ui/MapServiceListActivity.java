/*
 * Shows an organization's map services, read from the local database and ordered with open
 * services first, and lets the user open, edit or add them. onCreate registers on EventBus, reads
 * org_id from the intent, loads the org record, the services and the manage permission, then
 * builds the list. Every onResume asks the server for fresh data through OrgApi. The answers come
 * back as ApiEvent posts to onEventMainThread, which either requests another sync or reloads the
 * list from the database via notifyDataSetChanged. For managers, the adapter shows a header above
 * the first open row and the first closed row.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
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
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 机构地图服务列表界面
 * */
public class MapServiceListActivity extends BaseActivity{

	private static final String TAG = MapServiceListActivity.class.getSimpleName();

	private TextView			alertTextView;
	private ListView			listView;
	private ListAdapter			adapter;

	private List<OrgServiceDef> 	serviceDefs;
	private String				orgId;
	private OrgListDef			orgListDef = null;
	
	/**
	 * Set once in initData. It decides which sync call runs, whether the add button appears, which
	 * count each row shows, where a row click goes, and whether section headers are drawn.
	 */
	private boolean 	isManageServerAuth = false;	// 服务管理权限

	/**
	 * Must run before initView, because the adapter is built from serviceDefs and the header
	 * button depends on isManageServerAuth. A null intent leaves orgId null.
	 */
	private void initData(Intent intent) {
		if (intent != null) {
			orgId = intent.getStringExtra("org_id");
		}
		
		loadOrgDef();
		
		serviceDefs = OrgServiceDef.getDbOrgServiceDefs(orgId);

		// sortServices accepts null, so sorting before the null replacement below is harmless.
		sortServices(serviceDefs);
		
		if (serviceDefs == null) {
			serviceDefs = new ArrayList<>();
		}
		
		this.isManageServerAuth = hasManageAuthority();
		
		Timber.i("initData >>> mIsManageServerAuth = %s, mOrgID = %s", this.isManageServerAuth, orgId);
		
	}
	
	/**
	 * 对服务列表重新排序, 已关闭或停用的服务向后排
	 * */
	private void sortServices(List<OrgServiceDef> defs) {
		// Stable partition: each service that is not both uAllOpen and open is moved through the
		// iterator into closeList and appended at the end. For example, [A open, B closed, C open,
		// D closed] becomes [A, C, B, D]. The adapter's header logic depends on this order.
		if (defs != null && defs.size() > 0) {
			List<OrgServiceDef> closeList = new ArrayList<>();
			Iterator<OrgServiceDef> iterator = defs.iterator();
			OrgServiceDef def;
			while(iterator.hasNext()) {
				def = iterator.next();
				if (!(def.isUAllOpen() && def.isOpen())) {
					closeList.add(def);
					iterator.remove();
				}
			}
			if (closeList.size() > 0) {
				defs.addAll(closeList);
			}
		}
	}
	
	/**
	 * 检测服务管理权限
	 * */
	private boolean hasManageAuthority() {
		
		// The current user's stored relation to this org, with orgId passed for both org
		// arguments.
		OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
		
		return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE);

	}
	
	/**
	 * 显示设置定位对话框
	 * */
	private void showSetLocationDialog() {

		// The positive button opens ShareLocationActivity for this org, naming this class as the
		// caller. The negative button only closes the dialog.
		DialogUtil.showNormalTextWithCancelable(MapServiceListActivity.this, "温馨提示", "该功能需先设置组织位置，是否去设置？", "是", "否", true, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ShareLocationActivity.startWithDetails(MapServiceListActivity.this, MapServiceListActivity.class.getCanonicalName(), orgId
						, "", false, null, null);

			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}
	
	private void syncServiceSwitch() {
		
		// Managers request the management view and others the plain list. The result arrives later
		// as an ApiEvent.
		if (this.isManageServerAuth) {
			OrgApi.getOrgServicesManage(getMyUid(), orgId);
		} else {
			OrgApi.getOrgServiceList(getMyUid(), orgId);
		}
	}

	private void initView() {

		setHeaderText("地图服务");

		showHeaderBackBtn(true);
		
		if (this.isManageServerAuth) {
			// Only managers get the add button. Adding needs a stored org address; without one,
			// the dialog offers to set it.
			setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(orgListDef.getAddress())) {
						MapServiceListActivity.this.showSetLocationDialog();
					} else {
						MapServiceEditActivity.start(MapServiceListActivity.this, orgId, "", "");
					}
				}
			});
		}

		alertTextView = findViewById(R.id.alert_textview);
		listView = findViewById(R.id.list_view);

		// The adapter starts with the list as it is now. notifyDataSetChanged later swaps in a new
		// list through setServices.
		adapter = new ListAdapter(MapServiceListActivity.this, serviceDefs);

		listView.setAdapter(adapter);

	}

	/**
	 * 加载更新机构对象
	 * */
	private void loadOrgDef() {

		Timber.i("loadOrgDefValue >>> ");

		this.orgListDef = OrgListDef.getDbOrgListDef(orgId);

		// An empty OrgListDef keeps orgListDef non-null, so the header button can always call
		// getAddress on it.
		if (this.orgListDef == null) {
			this.orgListDef = new OrgListDef();
		}
	}

	@Override
	public String getKey() {

		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any sync is started, so the replies reach onEventMainThread. This is
		// paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.list_view_activity_layout);
		initData(getIntent());
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs on the main thread. Any code other than 200 is ignored. A successful list fetch or
	 * service creation reloads the list from the database. A switch change or added service point
	 * instead requests a new sync. Any other event type is ignored.
	 */
	public void onEventMainThread(ApiEvent event) {
		if (ApiEvent.EventType.WB_GET_ORG_SERVICE_LIST_API == event.getEventType()) {
			if (event.getCode() != 200) {

				return;
			}

		} else if (ApiEvent.EventType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API == event.getEventType()
				|| ApiEvent.EventType.WB_SET_SERVICE_SWITCH_TO_SELF_API == event.getEventType()
				|| ApiEvent.EventType.WB_ADD_SERVICE_POINTS_API == event.getEventType()) {
			if (event.getCode() != 200) {

				return;
			}
			this.syncServiceSwitch();
			return;

		} else if (ApiEvent.EventType.WB_CREATE_ORG_SERVICE_API == event.getEventType()) {
			if (event.getCode() != 200) {

				return;
			}
		} else {
			return;
		}

		this.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Syncing on every resume picks up changes made on the edit or detail screens.
		this.syncServiceSwitch();
	}

	public void notifyDataSetChanged() {

		// Always re-reads the database; the earlier list is not reused.
		serviceDefs = OrgServiceDef.getDbOrgServiceDefs(orgId);
		if (serviceDefs == null) {
			serviceDefs = new ArrayList<>();
		}

		// Sorting and adapter updates happen only after initView has created the adapter.
		if (adapter != null) {
			sortServices(serviceDefs);
			adapter.setServices(serviceDefs);
			adapter.notifyDataSetChanged();
		}
		
		// An empty result hides the list and shows the placeholder text instead.
		if (serviceDefs != null && serviceDefs.size() > 0) {
			alertTextView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);		
		} else {
			alertTextView.setText("暂无内容");
			listView.setVisibility(View.GONE);
			alertTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		// Request codes 30 and 119 both reload the org record, so later address checks see the
		// stored value.
		case 30:			
			this.loadOrgDef();
			break;
		case 119:
			this.loadOrgDef();
			break;				
		default:
			break;
		}

	}

	private class ListAdapter extends BaseAdapter {

		private Context 		context;
		private List<OrgServiceDef> serviceDefs;

		public ListAdapter(Context context, List<OrgServiceDef> services) {
			this.context = context;
			// Keeps the caller's list reference; it does not copy the list.
			this.serviceDefs = services;
		}
		
		/**
		 * 计算未开启的服务数
		 * */
		private int countClosedServices() {
			// Uses the same closed test as sortServices, so the header count matches the rows
			// moved to the end.
			int count = 0;
			if (this.serviceDefs != null && this.serviceDefs.size() > 0) {
				for (OrgServiceDef def : this.serviceDefs) {
					if (!(def.isUAllOpen() && def.isOpen())) {
						count++;
					}
				}
			}
			return count;
		}
		
		/**
		 * 计算已开启的服务数
		 * */
		private int countOpenServices() {
			// Counts rows that are both uAllOpen and open, the complement of countClosedServices.
			int count = 0;
			if (this.serviceDefs != null && this.serviceDefs.size() > 0) {
				for (OrgServiceDef def : this.serviceDefs) {
					if (def.isUAllOpen() && def.isOpen()) {
						count++;
					}
				}
			}
			return count;
		}


		public void setServices(List<OrgServiceDef> serviceDefs) {

			this.serviceDefs = serviceDefs;

		}

		@Override
		public int getCount() {

			if (serviceDefs != null && serviceDefs.size() > 0) {

				return serviceDefs.size();

			}

			return 0;
		}

		@Override
		public Object getItem(int position) {

			if (serviceDefs != null && serviceDefs.size() > 0) {

				return serviceDefs.get(position);

			}
			// On an empty list, returns a fresh empty OrgServiceDef instead of null.
			return new OrgServiceDef();
		}

		@Override
		public long getItemId(int position) {

			if (serviceDefs != null && serviceDefs.size() > 0) {

				return position;
			}
			return 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// The ViewHolder is stored as the row's tag, so recycled rows skip inflation and the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.map_service_list_item_name);
				holder.countView = (TextView) convertView.findViewById(R.id.map_service_list_item_count);
				holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.map_service_list_item_imageview);
				holder.markText = (TextView) convertView.findViewById(R.id.map_service_list_item_marktv);
				holder.markCountText = (TextView) convertView.findViewById(R.id.map_service_list_item_mark_count_tv);
				holder.markLayout = convertView.findViewById(R.id.map_service_list_item_mark_layout);
				
				convertView.findViewById(R.id.map_service_list_item_locate_icon);

				holder.imageView.setVisibility(View.VISIBLE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final OrgServiceDef serviceDef = (OrgServiceDef) getItem(position);

			holder.nameView.setText(serviceDef.getServiceName());
			
			if (MapServiceListActivity.this.isManageServerAuth) {
				// Managers see the total service-point count; other users see the org's point
				// count.
				holder.countView.setText(serviceDef.getSpAllCount() + "个服务点"); // 服务管理员显示管理服务点个数
			} else {
				holder.countView.setText(serviceDef.getOrgServicePointsCount() + "个服务点");
			}

			// The click listener is set again on every bind, so a recycled row always opens the
			// service it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (MapServiceListActivity.this.isManageServerAuth) {
						MapServiceEditActivity.start(MapServiceListActivity.this, orgId, serviceDef.getServiceId(), "");
					} else {
						ActivityLauncher.startMapServiceDetail(MapServiceListActivity.this, orgId, serviceDef.getServiceId(), "");
					}
				}
			});
			

			ImageLoader.displayImage(context, holder.imageView, serviceDef.getServiceThumbUrl(), false);
			
			// 服务类型显示逻辑
			if (MapServiceListActivity.this.isManageServerAuth) {
				// The headers rely on the open-first order. Position 0, if open, gets the open
				// header with the open count. A closed row gets the closed header when it is at
				// position 0 (no open services) or when the row before it is open, which makes it
				// the first closed row. For example, with [A, C open; B, D closed], position 0
				// shows "(2)" open and position 2 shows "(2)" closed. Every branch sets or clears
				// the header views so recycled rows don't keep an old header.
				if (serviceDef.isUAllOpen() && serviceDef.isOpen()) {
					// 已开启的服务
					if (position == 0) {
						holder.markLayout.setVisibility(View.VISIBLE);
						holder.markText.setText("已开启服务");
						holder.markCountText.setText(String.format(Locale.US, "(%s)", countOpenServices())); //个数
					} else {
						holder.markLayout.setVisibility(View.GONE);
						holder.markText.setText("");
						holder.markCountText.setText("");
					}
				} else if (!(serviceDef.isUAllOpen() && serviceDef.isOpen())) {
					// 已关闭或停用的服务
					if (position == 0) {
						holder.markLayout.setVisibility(View.VISIBLE);
						holder.markText.setText("已关闭服务");
						holder.markCountText.setText(String.format(Locale.US, "(%s)", countClosedServices()));//个数
					} else if (this.serviceDefs.get(position-1).isOpen() 
							&& this.serviceDefs.get(position-1).isUAllOpen()) {						
						holder.markLayout.setVisibility(View.VISIBLE);
						holder.markText.setText("已关闭服务");
						holder.markCountText.setText(String.format(Locale.US, "(%s)", countClosedServices()));
					} else {
						holder.markLayout.setVisibility(View.GONE);
						holder.markText.setText("");
						holder.markCountText.setText("");
					}
				}
			} else {
				// Non-managers never see headers. The header views are cleared because the row may
				// have been recycled.
				holder.markLayout.setVisibility(View.GONE);
				holder.markText.setText("");
				holder.markCountText.setText("");
			}

			return convertView;
		}
		
		class ViewHolder {
			TextView 		nameView;
			TextView 		countView;
			SimpleDraweeView 	imageView;
			View		     	markLayout;
			TextView 		markText;
			TextView 		markCountText;	
		}

	}

}
