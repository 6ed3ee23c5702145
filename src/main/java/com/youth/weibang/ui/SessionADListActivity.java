/*
 * Shows a pull-to-refresh list of advertisements fetched through SessionHelper, whose replies
 * arrive as ApiEvent objects on EventBus. onCreate registers for events, initData sizes the images
 * and asks for the first batch, and initView wires up the list, a scroll listener and the refresh
 * listener. onDestroy unregisters. Each pull asks for ads relative to the publish time of the top
 * item. onEventMainThread then ends the refresh and, on success, adds the batch at the top and
 * restores the scroll position. On other status codes it steps the page counter back.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动广告列表
 */

public class SessionADListActivity extends BaseActivity {

	public static final String classTag = SessionADListActivity.class.getSimpleName();

	private PullToRefreshListView refreshListView;
	private MyListAdapter adapter;
	
	private int imageHeight = 0;							//广告图片的真实高度
	private static float columnRatio = 2.5f; 				//广告图片的宽高比例
	private int screenWidth;								//屏幕像素宽度
	private List<AdvertisementDef> adList = null;
	
	/**
	 * Counted from the end of the list (item count minus first visible position), so it still
	 * points at the same item after new items are added at the top.
	 */
	private int scrollOffset = 0;							//界面滚到的偏移量
	
	/**
	 * Raised on each pull when items already exist and lowered when a fetch does not succeed;
	 * requests use the publish time, not this counter.
	 */
	private int page = 1;
	/**
	 * Read from AppPrefs in initData and passed with every fetch.
	 */
	private String sessionKey = "";
	
	public static void start(Activity context) {
		Intent intent = new Intent(context, SessionADListActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 添加广告到列表中
	 * 
	 * @param list 当前加载的list
	 */
	private void addAds(List<AdvertisementDef> list) {
		// Each item is inserted at index 0 in turn, so a batch [A, B, C] ends up as C, B, A above
		// the existing items.
		if (adList == null) {
			adList = new ArrayList<AdvertisementDef>();
		}
		if (list != null && list.size() > 0) {
			for (AdvertisementDef msg : list) {
				adList.add(0, msg);
			}
		}
	}
	
	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void completeRefresh() {
		if (refreshListView != null) {
			// onRefreshComplete is posted to the view's message queue rather than called directly;
			// the null check is repeated because the posted code runs later.
			refreshListView.post(new Runnable() {

				@Override
				public void run() {
					if(refreshListView != null){
						refreshListView.onRefreshComplete();
					}
				}
			});
		}
	}
	
	/**
	 * 滚动到最新的消息位置
	 */
	private void scrollToNewest() {
		// Skipped while the list is empty or the offset is negative.
		if (adapter != null && scrollOffset >= 0 && adapter.getCount() > 0) {
			refreshListView.post(new Runnable() {

				@Override
				public void run() {
					// Keeps the same item in view after new items are added at the top. With 8
					// items and the first visible item at 2, scrollOffset is 6; after 4 more
					// arrive, the selection becomes 12 - 6 = 6, the item that was at 2. With the
					// initial offset of 0, the selection equals the item count.
					if(scrollOffset < adapter.getCount()){
						refreshListView.getRefreshableView()
								.setSelection(adapter.getCount() - scrollOffset);
					}else{
						// An offset at or above the item count falls back to the top.
						refreshListView.getRefreshableView()
								.setSelection(0);
					}
				}
			});
		}
	}
	
	private void initData() {
		
		DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        screenWidth = dm.widthPixels;
        
		// Screen width less a 12dp margin, divided by the 2.5 width-to-height ratio. E.g. a 1080px
		// screen where 12dp is 36px gives (1080 - 36) / 2.5 = 417.6, truncated to 417.
		imageHeight = (int)((screenWidth - DensityUtil.dip2px(12f, this))/columnRatio);
		sessionKey = AppPrefs.getTopAdListHttpAddress(getApplicationContext());
		adList = new ArrayList<AdvertisementDef>();
		// The first request uses publish time 0.
		SessionHelper.fetchTopAdvertisementList(0, AdvertisementDef.ADValidType.ALL.ordinal(), 4, sessionKey);
	}
	
	private void initView() {
		
		setHeaderText("活动列表");
		showHeaderBackBtn(true);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.session_refresh_list_view);
		refreshListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

		adapter = new MyListAdapter();
		refreshListView.setAdapter(adapter);

		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Recorded only when scrolling stops, as a distance from the end;
					// scrollToNewest reads it.
					scrollOffset = adapter.getCount() - view.getFirstVisiblePosition();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		refreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = TimeUtils.nowString();
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtil.formatMessageTime(label));

						long lastPublishTime = 0;
						// With items present, the request uses the publish time of the top item
						// (index 0) and the page counter rises. With no items, the counter
						// restarts at 1 and the time stays 0.
						if (adList != null && adList.size() > 0) {
							lastPublishTime = adList.get(0).getPublishTime();
							page++;
						} else {
							page = 1;
						}

						SessionHelper.fetchTopAdvertisementList(lastPublishTime, AdvertisementDef.ADValidType.ALL.ordinal(), 4, sessionKey);

					}
				});
	}
	
	private class MyListAdapter extends BaseAdapter {
		
		public MyListAdapter (){
		}
		
		@Override
		public int getCount() {
			if(adList != null){
				return adList.size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if(adList != null && adList.size()>0){
				return adList.get(position);
			}else{
				// An empty list gives a blank AdvertisementDef, so getView always has an object to
				// read.
				return new AdvertisementDef();
			}
	
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.session_activities_item, null);
				holder = new ViewHolder();
				holder.timeView = (TextView)convertView.findViewById(R.id.session_activities_time_pop);
				holder.titleView = (TextView)convertView.findViewById(R.id.session_activities_title_tv);
				holder.contentView = (TextView)convertView.findViewById(R.id.session_activities_content_tv);
				holder.imageView = (ImageView)convertView.findViewById(R.id.session_activities_imageview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Every row's image is set to the height computed in initData, whatever the layout
			// says.
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.height = imageHeight;
			holder.imageView.setLayoutParams(params);
			
			final AdvertisementDef ad = (AdvertisementDef)getItem(position);
			holder.titleView.setText(ad.getTitle());
			ImageDisplayHelper.displayAdPic(holder.imageView, ad.getIndexPicture());
			String publishTime = TimeUtils.formatDate(ad.getPublishTime(), "yyyy-MM-dd HH:mm");
			holder.timeView.setText(publishTime);
			holder.contentView.setText(ad.getSubTitle());

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A tap parses the ad's URL detail and dispatches it as a QR action.
					UrlDetail urlDetail = ShareUrlUtil.parseUrlDetail(ad.getUrlDetail());
					ActivityLauncher.handleQrAction(SessionADListActivity.this, QRActionDef.newInsDef(urlDetail, null));
				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView timeView;
			TextView titleView;
			TextView contentView;
			ImageView imageView;
		}
	}
	
	@Override
	public String getKey() {
		return classTag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.session_ad_list_activity);
		
		EventBus.getDefault().register(this);
		
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus runs methods named onEventMainThread on the main thread, so the list and views are
	 * updated directly here.
	 */
	public void onEventMainThread(ApiEvent event) {
		
		if (ApiEvent.EventType.WB_TOP_ADVERTISEMENT_LIST == event.getEventType()) {
			// The refresh indicator is ended for every reply of this type, whatever its status.
			completeRefresh();
			switch (event.getStatusCode()) {
			case 200:
				if(event.getPayload() != null) {
					addAds((List<AdvertisementDef>) (event.getPayload()));
				}
				notifyAdapter();
				scrollToNewest();
				break;
			case 3://所有的已加载完毕
				// Status 3, like any other non-200 status, undoes the page increment made by the
				// pull, but never lowers the counter below 1.
				if(page > 1) {
					page--;
				}
				ToastUtils.showText(this, "已加载完所有活动列表");
				break;
			default:
				if(page > 1) {
					page--;
				}
				break;
			}
		}
	}


}
