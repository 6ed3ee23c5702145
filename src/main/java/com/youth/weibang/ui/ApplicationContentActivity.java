/*
 * Shows a pull-up-to-load list of organization news items held by an OrgNewsPager and lets the
 * user cancel the subscription. initData creates the pager, takes its item list for the adapter
 * and requests page 0. Each server reply comes back as a WB_GET_ORG_NEWS_LIST event; on success
 * the pager's loadMore pulls the new items in and the adapter is refreshed. Pulling up raises
 * pageIndex and requests the next page, and a failed reply rolls it back. Tapping an item marks it
 * read and opens its URL in OrgNewsDetailActivity, and a confirmed cancellation finishes the
 * screen with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ApplicationContentAdapter;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.OrgNewsPager;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 应用-内容页面
 */
public class ApplicationContentActivity extends BaseActivity {
	private static final String TAG = "ApplicationContentActivity";
	private PullToRefreshListView listView = null;
	private ApplicationContentAdapter adapter = null;
	/**
	 * The adapter displays this list, and item clicks index into it.
	 */
	private List<OrgNewsListDef> newsList = null;
	private OrgNewsPager newsPager = null;
	/**
	 * Index of the latest page requested. onRefresh raises it before each request, and a failure
	 * reply lowers it again.
	 */
	private int pageIndex = 0;
	/**
	 * Top visible row recorded when scrolling stops; scrollToNextItem uses it to move the view two
	 * rows down after new items load.
	 */
	private int firstVisiblePosition = 0;

	@Override
	public String getKey() {
		return TAG;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_content);
		EventBus.getDefault().register(this);
		initData();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.logInfo(TAG, "onPause");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logInfo(TAG, "onResume");
	}
	
	public void onEventMainThread(ApiEvent event) {
		if(ApiEvent.EventType.WB_GET_ORG_NEWS_LIST == event.getType()) {
			// Every news reply, whether it succeeded or not, first ends the pull-up spinner.
			finishRefresh();
			int httpStatusCode = event.getCode();
			
			switch(httpStatusCode) {
			case 1:
				// Code 1 undoes the increment from onRefresh, so the next pull asks for the same
				// page again. For example, a failed request for page 3 returns pageIndex to 2, and
				// it never goes below 0.
				if(pageIndex > 0) {
					pageIndex--;
				}
				break;
			case 200:
				if(newsPager == null) {
					return;
				}
				
				// A false result from loadMore means nothing more was pulled in, which is shown to
				// the user as everything loaded.
				if(newsPager.loadMore()) {
					adapter.notifyDataSetChanged();
					scrollToNextItem();
				}else {
					ToastUtils.showText(this, "已加载完所有消息");
				}
				break;
			default:
				break;
			}
		} else if(ApiEvent.EventType.WB_APP_CANCEL == event.getType()) {
			int httpStatusCode = event.getCode();
			
			switch(httpStatusCode) {
			
			case 1:
				ToastUtils.showText(ApplicationContentActivity.this, "取消订阅失败");
				break;
			case 200:
				// The server confirmed the cancellation, so the screen closes with RESULT_OK.
				Intent intent = new Intent();
				ApplicationContentActivity.this.setResult(RESULT_OK, intent);
				ApplicationContentActivity.this.finish();
				break;
			default:
				
				break;
			}
		}
	}
	
	private void finishRefresh() {
		// Posted to the list's message queue, so onRefreshComplete runs after the current event
		// handling returns.
		listView.post(new Runnable() {
			@Override
			public void run() {
				if(listView != null){
					listView.onRefreshComplete();
				}
			}
		});
	}	
	
	@SuppressWarnings("deprecation")
	private void scrollToNextItem() {
		// Skips when there is no row two below the recorded top. With 40 items and
		// firstVisiblePosition 10 it selects row 12; with firstVisiblePosition 38 it does nothing,
		// because 40 >= 40.
		if(this.firstVisiblePosition < 0 || adapter.getCount() <= 0 || this.firstVisiblePosition+2 >= adapter.getCount()) {
			return;
		}
		
		// Posted to the list's queue, so the selection runs after the current handler returns.
		listView.post(new Runnable() {
			@Override
			public void run() {
				((ListView)listView.getRefreshableView()).requestFocusFromTouch();
				((ListView)listView.getRefreshableView()).setSelection(firstVisiblePosition+2);
			}
		});
	}
	
	private void initData() {
		
		String userId = SyncManager.getCurrentUid();
		
		newsPager = new OrgNewsPager(userId, 20);
		// loadMore runs before getItems, and the list returned by getItems is the one the adapter
		// is built on.
		newsPager.loadMore();
		newsList = newsPager.getItems();
		
		// Requests page 0; the reply is handled in onEventMainThread.
		newsPager.loadPage(pageIndex);
	}
	
	private void initView() {
		adapter = new ApplicationContentAdapter(ApplicationContentActivity.this, this.newsList);
		
		setHeaderText("圆角通讯");
		
		setHeaderRightVisible(false);
		
		setFistImageView(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				ApplicationContentActivity.this.finish();
			}
		});
		

		setsecondImageView(R.string.wb_title_cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancellation runs only after the user confirms the dialog, and only if the news
				// app is found in the local app list. The outcome arrives as a WB_APP_CANCEL
				// event.
				DialogUtil.showNormalTextDialog(
						ApplicationContentActivity.this, "取消订阅",
						"你将取消圆角通讯的订阅。如需重新订阅，请在应用列表中打开",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								AppListDef orgNewsDef = AppListDef.getDbAppDef(AppListDef.AppType.ORG_NEWS);
								
								if(orgNewsDef != null) {
									AppListManager.cancelSubscribe(orgNewsDef.getAppId());
								}
							}

						});
			}
		});
		
		ImageView headImageView = (ImageView) findViewById(R.id.application_content_headimage);
		
		listView = (PullToRefreshListView) findViewById(R.id.application_content_listview);
		
		// Only pulling up is enabled, and each pull requests the next page.
		listView.setMode(Mode.PULL_UP_TO_REFRESH);
		
		listView.setReleaseLabel("加载更多");
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions run one ahead of newsList indices: position 1 maps to newsList[0],
				// and position 0 is rejected by the range check below.
				int listPosition = position - 1;
				
				ImageView imageView = (ImageView) view.findViewById(R.id.application_content_item_image);
				TextView textView = (TextView) view.findViewById(R.id.application_content_item_title);
				
				if(listPosition < 0 || listPosition >= newsList.size()) {
					return;
				}
				
				OrgNewsListDef orgNewsListDef = newsList.get(listPosition);
				
				if(orgNewsListDef == null) {
					return;
				}
				
				// Read state is saved through markNewsRead, keyed by creation time. The tapped
				// row's icon and title colour change at once, without refreshing the adapter.
				if(!orgNewsListDef.isNewsReaded()) {
					AppListManager.markNewsRead(orgNewsListDef.getCreateTime());
					
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.read_icon));
					textView.setTextColor(getResources().getColor(R.color.app_content_titile_read));
					newsList.get(listPosition).setNewsReaded(true);
				}
				
				Intent intent = new Intent();
				intent.setClass(ApplicationContentActivity.this, OrgNewsDetailActivity.class);
				intent.putExtra("url", orgNewsListDef.getNewsUrl());
				startActivity(intent);
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = TimeUtils.nowString();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtil.formatMessageTime(label));				
				
				if(newsPager != null) {
					// pageIndex is raised before the reply arrives; onEventMainThread lowers it
					// again on failure.
					int pIndex = ++pageIndex;
					newsPager.setPageIndex(pIndex);
					
					// When reloadToNextPage returns true, the list is updated at once from data
					// already held. The page is requested from the server in either case.
					if(newsPager.reloadToNextPage()) {
						listView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						scrollToNextItem();
					}
					
					newsPager.loadPage(pIndex);
				}
			}
		});
		
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Recorded only when scrolling settles, so scrollToNextItem works from the last
				// resting position.
				if(scrollState == SCROLL_STATE_IDLE) {
					firstVisiblePosition = view.getFirstVisiblePosition();
					DebugLog.logInfo(TAG, "view.getCount() - view.getFirstVisiblePosition() = "+
						view.getCount()+" - "+view.getFirstVisiblePosition() + " = "+
						(firstVisiblePosition));
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
	}
}
