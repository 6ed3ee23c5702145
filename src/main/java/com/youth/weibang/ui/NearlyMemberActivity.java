/*
 * Lists nearby people in a tabbed ViewPager whose pages are four NearlyMemberSearchAdapter
 * instances: one with everyone and three filtered by relation to the user. The first list comes
 * from the "userlist" intent extra. Later lists arrive as WB_GET_USER_LIST_BY_CITY_ID events and
 * are sorted by dispatchMembers, but only within 3000 ms of initData. Tapping an entry stores its
 * id and opens a category picker. The chosen category id is then used to add that person as a
 * friend through ContactSync.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NearlyMemberSearchAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearlyMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	public String TAG = "NearlyMemberActivity";
	
	/**
	 * The cast throws ClassCastException at once if the list's class does not implement
	 * Serializable.
	 */
	public static void start(Activity activity, List<PersonInfoDef> userList) {
		
		Intent it = new Intent(activity, NearlyMemberActivity.class);
		it.putExtra("userlist", (Serializable)userList);
		
		activity.startActivity(it);
		
	}
	
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicator underlineIndicator;
	
	
	private Handler mHandler = new Handler();
	
	/**
	 * Set by the item listener and read in onActivityResult; only the last tapped id is kept.
	 */
	private String selectedId;
    /**
     * startTime is set in initData and is the base of the 3000 ms window that dispatchMembers
     * checks against elapsedTime.
     */
    long startTime;
    long elapsedTime;
	private void initPreload(){		

	}
	
	private void setupViewPager(NearlyMemberPagerAdapter adapter) {
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
		tabIndicator.setViewPager(viewPager);
		
		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
		underlineIndicator.setViewPager(viewPager);
		underlineIndicator.setFades(false);
	
		// The tab indicator forwards page changes to the underline indicator, whose listener calls
		// tabIndicator.setCurrentItem, keeping both indicators on the same page.
		tabIndicator.setOnPageChangeListener(underlineIndicator);
		underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				tabIndicator.setCurrentItem(position);
				
			}
		});
	}
	
	NearlyMemberSearchAdapter allAdapter, friendAdapter, orgAdapter, groupAdapter; 
	List<String> sections = null;
	
	private static final int SELECT_USER_CATEGORY = 256;
	
	/**
	 * A list arriving too late is dropped whole: if it comes at 3500 ms, elapsedTime is at least
	 * 3000 and the method returns. People in the friend list or the same group go to the friend
	 * page, and people in the same org go to the org page, so one person can sit on both. Anyone
	 * matching none of these goes to the group page.
	 */
	private void dispatchMembers(List<PersonInfoDef> perlist) {
		
		elapsedTime = System.currentTimeMillis() - startTime;
		Log.v(TAG, "infactTime= "+elapsedTime +" ; timeout=3000");
		if (elapsedTime >= 3000L){
			return;
		}
		List<PersonInfoDef> friendList = new ArrayList<PersonInfoDef>();
		List<PersonInfoDef> orgList = new ArrayList<PersonInfoDef>();
		List<PersonInfoDef> groupList = new ArrayList<PersonInfoDef>();
		for (PersonInfoDef pi : perlist) {
			boolean isNorman = true;
			if(pi.isExistinFriendList() || pi.isExistInSameGroup()){
				friendList.add(pi);
				isNorman = false;
			}
			if(pi.isExistInSameOrg()){
				orgList.add(pi);
				isNorman = false;
			}
			if(isNorman){
				groupList.add(pi);
			}
		}
		DebugLog.logInfo(TAG, "--- " + perlist.size());
		
		
		
		// An empty category leaves that adapter's earlier data in place rather than clearing it.
		if(perlist.size() > 0){
			allAdapter.setData(perlist);
			allAdapter.notifyDataSetChanged();
		}
		if(friendList.size() > 0){
			friendAdapter.setData(friendList);
			friendAdapter.notifyDataSetChanged();
		}
		if(orgList.size() > 0){
			orgAdapter.setData(orgList);
			orgAdapter.notifyDataSetChanged();
		}
		if(groupList.size() > 0){
			groupAdapter.setData(groupList);
			groupAdapter.notifyDataSetChanged();
		}
				
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearlymember);
		
		initData();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销事件
		EventBus.getDefault().unregister(this);
	}
		
	/**
	 * Registers on the bus and starts the timeout clock before anything else, then builds the four
	 * adapters (types 2, 3 and 4 for the filtered ones), wires the pager and fills the pages from
	 * the intent.
	 */
	private void initData() {
		initPreload();
		
		//注册事件
		EventBus.getDefault().register(this);
		startTime = System.currentTimeMillis();
			        		        
        allAdapter = new NearlyMemberSearchAdapter(this);
        friendAdapter = new NearlyMemberSearchAdapter(this, 2);
        orgAdapter = new NearlyMemberSearchAdapter(this, 3);
        groupAdapter = new NearlyMemberSearchAdapter(this, 4);
        
        allAdapter.setOnSearchItemClickListener(itemClickListener);
        friendAdapter.setOnSearchItemClickListener(itemClickListener);
        orgAdapter.setOnSearchItemClickListener(itemClickListener);
        groupAdapter.setOnSearchItemClickListener(itemClickListener);

		NearlyMemberPagerAdapter adapter = new NearlyMemberPagerAdapter(getSupportFragmentManager());
		List<NearlyMemberSearchAdapter> adapters = new ArrayList<NearlyMemberSearchAdapter>();
		
		// Adapters are added in the same order as the titles in R.array.sections, so each title is
		// paired with the adapter at the same position.
		sections = Arrays.asList(getResources().getStringArray(R.array.sections));
		adapter.setTitles(sections);
		adapters.add(allAdapter);
		adapters.add(friendAdapter);
		adapters.add(orgAdapter);
		adapters.add(groupAdapter);
		
		adapter.setAdapters(adapters);
		setupViewPager(adapter);

		try {
			List<PersonInfoDef> perlist = (List<PersonInfoDef>) getIntent()
					.getSerializableExtra("userlist");
			if (perlist != null && perlist.size() > 0) {
				List<PersonInfoDef> volunteerList = new ArrayList<PersonInfoDef>();
                    List<PersonInfoDef> friendList = new ArrayList<PersonInfoDef>();
                    List<PersonInfoDef> orgList = new ArrayList<PersonInfoDef>();
                    List<PersonInfoDef> groupList = new ArrayList<PersonInfoDef>();
				// Sorted differently from dispatchMembers: the friend page gets only friend-list
				// people and the group page gets same-group people. A person can land on several
				// pages, and one matching nothing appears only on the all page.
				for (PersonInfoDef pi : perlist) {
					if (pi.getIsVolunteer() == 1) {
						volunteerList.add(pi);
					}
					if(pi.isExistinFriendList()){
						friendList.add(pi);
					}
					if(pi.isExistInSameOrg()){
						orgList.add(pi);
					}
					if(pi.isExistInSameGroup()){
						groupList.add(pi);
					}
				}
				
				if(perlist.size() > 0){
                    allAdapter.setData(perlist);
                    allAdapter.notifyDataSetChanged();
				}
				if(friendList.size() > 0){
                    friendAdapter.setData(friendList);
                    friendAdapter.notifyDataSetChanged();	
				}
				if(orgList.size() > 0){
                    orgAdapter.setData(orgList);
                    orgAdapter.notifyDataSetChanged();
				}
				if(groupList.size() > 0){
                    groupAdapter.setData(groupList);
                    groupAdapter.notifyDataSetChanged();
				}
				
			}

		} catch (Exception e) {
		}

	}
	
	private void initView() {
		setHeaderText("附近的朋友列表");
		showHeaderBackBtn(true);
	}




	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public String getKey() {
		return TAG;
	}
	
	/**
	 * One listener is shared by all four adapters, so a tap on any page goes through the same
	 * selection flow.
	 */
	private NearlyMemberSearchAdapter.SearchItemClickListener itemClickListener = new NearlyMemberSearchAdapter.SearchItemClickListener() {
		@Override
		public void onClick(String islaMemberId) {
			selectedId = islaMemberId;
			ActivityLauncher.startSelectCategory(NearlyMemberActivity.this);
		}
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Results under other request codes, or with no data Intent, are ignored. resultCode is
		// not checked.
		if (requestCode == SELECT_USER_CATEGORY && data != null){
			
			String cid = data.getStringExtra("cid");
			if (!TextUtils.isEmpty(selectedId)){
				// cid is null if the picker returned no "cid" extra. The two empty strings are
				// passed as is.
				ContactSync.addFriend(selectedId, "", "", cid);
			}
			
		}
	}
	
	/**
	 * 处理事件
	 */
	public void onEventMainThread(ApiEvent event) {
		DebugLog.logInfo(TAG, "onEventMainThread WBEventBus");
		// Events are ignored unless this instance is AppContext.currentActivity, for example while
		// another activity is in front.
		if (AppContext.currentActivity != NearlyMemberActivity.this) {
			return;
		}
		DebugLog.logInfo(TAG, "AppContext.visibleActivity == NearlyMemberActivity.this");
		if (ApiEvent.EventType.WB_GET_USER_LIST_BY_CITY_ID == event.getType()) {
			int code =  event.getCode();
			// Code 1 returns early. Only a 200 with a non-empty List is passed on to
			// dispatchMembers.
			if (code == 1) {
				return;
			}
			if(code == 200){
				List<PersonInfoDef> perlist = null;
 				if(event.getData()!=null && event.getData() instanceof List<?>){
					// An unchecked cast: an element that is not a PersonInfoDef only fails, with
					// ClassCastException, inside the dispatchMembers loop.
					perlist = (List<PersonInfoDef>) event.getData();
					
				}
				if(perlist !=null && perlist.size() > 0){
					dispatchMembers(perlist);
				}				
			}
		}
	}

}
