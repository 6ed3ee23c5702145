/*
 * Builds the app's main screen: a row of TabRadioView buttons drives a TabHost, and TabManager
 * swaps four fragments in and out of one container. An optional fifth image tab opens the Qnzs
 * discovery page instead of a fragment. onCreate builds the radio row first and then registers the
 * fragment tabs, and both use the TAB_TAGS strings as keys. The activity listens on EventBus for
 * ApiEvent posts and reacts to them. It updates the home unread badge, adds or removes the extra
 * tab, jumps to QR targets, uploads location, or sends the user to login. Scan and category
 * results come back through onActivityResult and are forwarded to the API or the event bus.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ActivityRegistry;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.MarketReviewSwitch;
import com.youth.weibang.event.QRActionJumper;
import com.youth.weibang.location.SingleLocationHelper;
import com.youth.weibang.module.AdminLevelManager;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.SearchContactsWidget;
import com.youth.weibang.widget.TabRadioView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class FragmentTabs extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	public static final String TAG = FragmentTabs.class.getSimpleName();
	
    private TabHost mTabHost;
    private LinearLayout tabs_ll;
    private List<TabRadioView> tabRadioViewList;
    private TabManager mTabManager;

	/**
	 * The five tags key both the radio buttons and the TabManager entries; index 4 is used only by
	 * the optional image tab, which has no fragment.
	 */
	private static final String[] TAB_TAGS = {"session", "contacts", "component", "settings", "temp"};

	private SingleLocationHelper locationHelper;
	
	/**
	 * Time of the last certificate-expiry dialog, 0 until one is shown, so the first exception
	 * always passes the 2000 ms gap in handleCertException.
	 */
	private long certExceptionDialogMillis = 0;

    /**
     * 延迟使用帮助检查
     * @param delay
     */
    private void postUsingHelpCheck(long delay) {
        // Each onResume schedules one of these checks, so it can run many times; the stored flag
        // in showUsingHelp keeps the dialog to a single showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 未显示"升级说明"时才检查"使用帮助"
                if (!dlgUpgradeNotes()) {
                    showUsingHelp();
                }
            }
        }, delay);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.tabhost);
		// Registered for the activity's whole life and unregistered in onDestroy; ApiEvent posts
		// reach onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because this TabHost is found by id rather
        // than hosted by a TabActivity.
        mTabHost.setup();

        // The radio row is built before setupTabs so tabRadioViewList exists before tab callbacks
        // and events arrive.
        initTabs();
        setupTabs();
        
        initData();
		
		// The pending skin-change flag is cleared before ColorfulUIActivity opens, so each request
		// opens that screen once.
		if (AppPrefs.isAppChangeSkin(getApplicationContext())) {
			AppPrefs.setAppChangeSkin(getApplicationContext(), false);
			ColorfulUIActivity.start(this, true);
		}
		
		// The industry list, app list and map-attention sync run one second after creation rather
		// than inside onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LabelApi.fetchIndustryList(getMyUid());
				AppListManager.fetchAppList(getMyUid(), "");
				MapAttentionHelper.syncMapAttentionUsers();
			}
		}, 1000);
    }

    private void initData() {

    }

    private void initTabs() {
    	
		// Index 0 of this list is always the home tab; the unread badge and the home reselect
		// check rely on that order.
		tabRadioViewList = new ArrayList<>();
		
		tabs_ll = (LinearLayout) findViewById(R.id.tabhost_tablayout);

    	String homeStr = "首页";
		TabRadioView home_page_radio = TabRadioView.createRadioTab(
				this, 
				getAppTheme() == R.style.youth_weibang_Skin_Weibang4 ? TAB_TAGS[0] : TAB_TAGS[0], 
				homeStr, 
				R.string.wb_yj_home_n, 
				R.string.wb_yj_home_p);

		// Each tab gets weight 1, so with weightSum 4 or 5 the row splits its width equally; with
		// 4 tabs, each takes a quarter.
		tabs_ll.addView(home_page_radio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bindTabCheckListener(home_page_radio);
		// Only home starts checked, matching the fragment that setupTabs shows first.
		home_page_radio.setChecked(true);
		tabRadioViewList.add(home_page_radio);

    	String addressStr = "通讯录";
		TabRadioView address_list_radio = TabRadioView.createRadioTab(
				this, 
				TAB_TAGS[1], 
				addressStr, 
				R.string.wb_yj_address_n, 
				R.string.wb_yj_address_p);
		tabs_ll.addView(address_list_radio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bindTabCheckListener(address_list_radio);
		tabRadioViewList.add(address_list_radio);

    	String discoveryStr = "发现";
		TabRadioView discovery_radio = TabRadioView.createRadioTab(
				this, 
				TAB_TAGS[2], 
				discoveryStr, 
				R.string.wb_yj_discovery_n, 
				R.string.wb_yj_discovery_p);
		tabs_ll.addView(discovery_radio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bindTabCheckListener(discovery_radio);
		tabRadioViewList.add(discovery_radio);
		
    	String mineStr = "我的";
		TabRadioView mine_radio = TabRadioView.createRadioTab(
				this, 
				TAB_TAGS[3], 
				mineStr, 
				R.string.wb_yj_mine_n, 
				R.string.wb_yj_mine_p);

		tabs_ll.addView(mine_radio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bindTabCheckListener(mine_radio);
		tabRadioViewList.add(mine_radio);
		
		tabs_ll.setWeightSum(4);
		
		// A stored value of 0 hides the extra tab; any other value adds it and raises the sum to 5
		// so that five equal slots fit.
		boolean isCanShowQnzsTab = AppPrefs.getIsShowQnzsTab(this) != 0;
		if (isCanShowQnzsTab) {
			addQnzsTab();
			tabs_ll.setWeightSum(5);
		} else {
			tabs_ll.setWeightSum(4);
		}
    }

	private void bindTabCheckListener(TabRadioView tabRadio) {
		tabRadio.setOnTabCheckInterface(new TabRadioView.TabCheckListener() {
			@Override
			public void onTabChecked(String tabId, boolean isChecked) {
				// A false flag from TabRadioView is the path that switches tabs: all radios are
				// rechecked so that only tabId is on, and the TabHost change fires
				// TabManager.onTabChanged to swap fragments. A true flag on the home tab while its
				// badge shows asks the session list to select an unread item.
				if (!isChecked) {
					updateTabChecked(tabId);
					mTabHost.setCurrentTabByTag(tabId);
				} else {
					if (TextUtils.equals(tabId, TAB_TAGS[0]) && tabRadioViewList.get(0).hasRemindIcon()) {
						ApiEvent.sendLocalEvent(ApiEvent.EventType.WB_LOCAL_SESSION_SELECT_UNREAD_ITEM);
					}
				}
			}
		});
	}

	private void updateTabChecked(String tabId) {
		// Exactly one radio ends up checked, the one whose id equals tabId; an unknown id unchecks
		// all of them.
		for (TabRadioView trv : tabRadioViewList) {
			trv.setChecked(TextUtils.equals(tabId, trv.getTabId()));
		}
	}
    
    protected void setupTabs() {
    	// R.id.realtabcontent is the container that fragments are added to; the TabHost's own
    	// content area only gets empty views.
    	mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);

        mTabManager.addTab(mTabHost.newTabSpec(TAB_TAGS[0]).setIndicator("Home"), MessageFragment.class, null);
        mTabManager.addTab(mTabHost.newTabSpec(TAB_TAGS[1]).setIndicator("Home"), ContactsFragment.class, null);
        mTabManager.addTab(mTabHost.newTabSpec(TAB_TAGS[2]).setIndicator("One"), AppListFragment.class, null);
        mTabManager.addTab(mTabHost.newTabSpec(TAB_TAGS[3]).setIndicator("Two"), SettingsFragment.class, null);
        // Shows the home fragment; if the TabHost has already made home current, the identity
        // check in onTabChanged turns this into a no-op.
        mTabManager.onTabChanged(TAB_TAGS[0]);
    }
    
    private void showUsingHelp() {
        Timber.i("showUsingHelp >>>");
        boolean isUsingHelpShow = AppPrefs.isUsingHelpShow(getApplicationContext());

        // The flag is stored before the dialog shows, so the help prompt appears at most once even
        // if the user dismisses it.
        if (isUsingHelpShow) return;

        AppPrefs.setUsingHelpShow(getApplicationContext(), true);

        DialogUtil.showUsingHelpDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsingHelpActivity.start(FragmentTabs.this);
            }
        });
    }

	public class TabManager implements TabHost.OnTabChangeListener {
		/**
		 * Per-tab record whose fragment stays null until the tab is first selected; after that the
		 * same instance is reused through hide and show.
		 */
		final class TabInfo {
			private final String tag;
			private final Class<?> clazz;
			private final Bundle args;
			private Fragment fragment;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clazz = _class;
				args = _args;
			}
		}

		/**
		 * Real content lives in fragments, so the TabHost gets a zero-size placeholder view for
		 * each tab.
		 */
		class DummyTabContentFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabContentFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		private final FragmentActivity activity;
		private final TabHost tabHost;
		private final int containerId;
		private final HashMap<String, TabInfo> tabInfoMap = new HashMap<String, TabInfo>();
		/**
		 * Tab whose fragment is visible, null before the first switch.
		 */
		TabInfo currentTab;

		public TabManager(FragmentActivity activity, TabHost tabHost,
				int containerId) {
			this.activity = activity;
			this.tabHost = tabHost;
			this.containerId = containerId;
			tabHost.setOnTabChangedListener(this);
		}


		public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
            tabSpec.setContent(new DummyTabContentFactory(activity));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clazz, args);

			// 移除已存在的同标签Fragment
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment != null) {
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				ft.remove(fragment);
				ft.commit();
			}

			// A duplicate tag replaces the earlier TabInfo in the map.
			tabInfoMap.put(tag, info);

			tabHost.addTab(tabSpec);

		}

		@Override
		public void onTabChanged(String tabId) {
			Timber.i("onTabChanged >>> tab id = %s", tabId);
			try {
				TabInfo newTab = this.tabInfoMap.get(tabId);
				// Reselecting the current tab does nothing; an unknown tag gives a null newTab,
				// which hides the current fragment and leaves none shown.
				if (currentTab != newTab) {
					FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

					if (currentTab != null && currentTab.fragment != null) {
						ft.hide(currentTab.fragment);
					}

					if (newTab != null) {
						// Fragments are created lazily on the first visit and added with their tag
						// so that addTab can find them later; later visits only show them, which
						// keeps their state.
						if (newTab.fragment == null) {
							newTab.fragment = Fragment.instantiate(activity,
									newTab.clazz.getName(), newTab.args);
							ft.add(containerId, newTab.fragment, newTab.tag);
						} else {
							ft.show(newTab.fragment);
						}
					}

					currentTab = newTab;
					ft.commit();
					// Runs the commit at once so the new fragment is attached before this method
					// returns; any exception is printed and the switch is abandoned.
					activity.getSupportFragmentManager().executePendingTransactions();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void backToTabs(Activity activity) {
		boolean loginStatus = ThemeHelper.isRestorePrefs(activity);
		Timber.i("backFragmentTabs >>> loginStatus = %s",loginStatus);
		// Restarts the tab screen only when the restored login prefs report a logged-in user and
		// no FragmentTabs instance is alive.
		if (loginStatus && !ActivityRegistry.isAlive(FragmentTabs.class)) {
			FragmentTabs.startTabs(activity);
		}
	}

	public static void startTabs(Activity activity) {
		Timber.i("startTabs >>> ");
		Intent intent = new Intent(activity, FragmentTabs.class);
		// CLEAR_TOP finishes the activities above an existing FragmentTabs in the task instead of
		// stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		Timber.i("onBackPressed >>> ");
        if (SearchContactsWidget.isShowing()) {
            SearchContactsWidget.dismiss();
        }else{
            // Back never finishes this activity; it sends the whole task to the background and
            // keeps the tabs alive.
            moveTaskToBack(true);
        }
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Stops any location request still running so that its callback cannot upload after the
		// activity is gone.
		if (null != locationHelper) {
			locationHelper.stopLocation();
			locationHelper = null;
		}
		super.onDestroy();
		
		Timber.e("---------- do onDestroy");
	}
	
	public void onEventMainThread(ApiEvent event) {

		// Every event goes to AdminLevelManager first, whichever branch below then handles it.
		AdminLevelManager.getInstance().handleEvent(this, event);

		if (ApiEvent.EventType.WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW == event.getEventType()) {
			// For this event the code carries the unread total; any positive count shows the home
			// badge, and zero or less hides it.
			int totalCount = event.getCode();
			Timber.i("WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW >>> totalCount = %s", totalCount);
			if (totalCount > 0) {
				tabRadioViewList.get(0).showRemindIcon();
			} else {
				tabRadioViewList.get(0).hideRemindIcon();
			}
			return;
		}

		if (ApiEvent.EventType.WB_UPDATE_VERSION_INFO == event.getEventType()) {
			if (event.getCode() != 200) {
				return;
			}

			// The version response may change the stored tab switch, so the extra tab is refreshed
			// before the forced-upgrade check. A forced upgrade logs out and opens login with code
			// 715 and the lowest-version text.
			refreshQnzsTab();

			boolean flag = UpgradeManager.getInstance(this).isUpgradeForce();

			if (!flag) {
				return;
			}

			AppContext.getInstance().kickLogin();

			startLoginActivity(715, getString(R.string.app_lowest_version));
			return;
		}

		if (ApiEvent.EventType.WB_GET_QNZS_CHILD_URL_API == event.getEventType()) {
			// Code 200 carries a URL, which is opened as a JsUrl QR action; any other code carries
			// an error text in data, shown only when it is non-empty.
			if (event.getCode() == 200) {
				if (null != event.getData()) {
					ActivityLauncher.handleQrAction(this, QRActionDef.newInsDef("青年之声", "JsUrl", (String)event.getData(), ""));
				}
				return;
			}
			Timber.i("WB_GET_QNZS_CHILD_URL_API >>> ");
			if (null == event.getData()) {
				return;
			}
			String code = (String) event.getData();
			if (TextUtils.isEmpty(code)) {
				return;
			}

			ToastUtils.showText(this, code);
			return;
		}
		
		if (ApiEvent.EventType.WB_LOGIN == event.getEventType()) {
			// Only codes 715 and 716 log the user out; other login codes are ignored here.
			switch (event.getCode()) {
			case 715:
				AppContext.getInstance().kickLogin();
				startLoginActivity(715, event.getMessage());
				break;
			case 716:
				AppContext.getInstance().kickLogin();
				startLoginActivity(716, event.getMessage());
				break;
			}

		} else if (ApiEvent.EventType.WB_KICK_OFFLINE == event.getEventType()) {
			AppContext.getInstance().kickLogin();
			startLoginActivity(716, event.getMessage());

		} else if (ApiEvent.EventType.WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API == event.getEventType()) {
			Timber.i("WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API >>> ds = %s", event.getMessage());
			ToastUtils.showMessage(this, event.getMessage(), "", 1);
		} else if (ApiEvent.EventType.WB_QR_SCAN_API == event.getEventType() || ApiEvent.EventType.WB_SCAN_JUMP_API == event.getEventType()) {
			// Both paths show the event message; only a 200 with a QRActionDef also jumps to the
			// target.
			if (event.getCode() == 200 && event.getData() != null) {
				QRActionDef qrActionDef = (QRActionDef) event.getData();
				handleQrResult(qrActionDef);
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                return;
			}
            ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
		} else if (ApiEvent.EventType.WB_NOTIFY_ENTER_O2O_DIALOG == event.getEventType()) {
			if (null != event.getData()) {
				ContentValues o2oParams = (ContentValues) event.getData();
                String optUid = ContentValuesUtils.getString(o2oParams, "opt_uid");
                String enterId = ContentValuesUtils.getString(o2oParams, "enter_id");
                String enterName = ContentValuesUtils.getString(o2oParams, "enter_name");
                // A missing enter_type reads as 0. Launching from AppContext.currentActivity opens
                // the session over whatever screen is in front, which need not be this one.
                int enterType = ContentValuesUtils.getIntegerOrZero(o2oParams, "enter_type");

                O2OSessionActivity1.startO2OSessionActivityByType(AppContext.currentActivity, optUid, enterType, enterId, enterName);
			} else {
				ToastUtils.showText(AppContext.currentActivity, "进入一对一对话失败");
			}
		} else if (ApiEvent.EventType.WB_NOTIFY_UPLOAD_POS == event.getEventType()) {
			final String posInfo = StringUtil.asString(event.getData());
			
			// The upload waits for fine-location permission, and the notify text is kept for the
			// server call.
			PermissionHelper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
				@Override
				public void onPermission() {
					uploadCurrentPos(posInfo);
				}
			});
		}else if (ApiEvent.EventType.WB_CERT_PATH_VALIDATOR_EXCEPTION == event.getEventType()) {
			handleCertException();
		}else if (ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION == event.getEventType()) {
			// 707 means the user is already followed; any other non-200 code counts as a failure.
			String text = event.getCode() == 200 ? getString(R.string.launch_attention_succeed) :
					(event.getCode() == 707 ? getString(R.string.already_attentioned) : getString(R.string.launch_attention_fail));
			ToastUtils.showText(this, text);
		} else if (ApiEvent.EventType.WB_SYNC_FUNC_CLOSE_USER_CONFIG == event.getEventType()) {
			refreshQnzsTab();
		}
	}
	
	private void uploadCurrentPos(final String notifyInfo) {
		Timber.i("onNotifyUploadPos >>> notifyInfo = %s", notifyInfo);
		// Any earlier request is stopped first so that at most one location request is live and no
		// second upload comes from it.
		if (null != locationHelper) {
			locationHelper.stopLocation();
			locationHelper = null;
		}

		locationHelper = new SingleLocationHelper(this.getApplicationContext(), new SingleLocationHelper.LocationCallback() {
			@Override
			public void onLocationResult(double lat, double lon, String cityCode, String cityName, String addr) {
				Timber.i("onReceiveLocation >>> lat = %s, lng = %s, cityId = %s, cityName= %s, address = %s", lat, lon, cityCode, cityName, addr);
				PosMsgDef msgDef = PosMsgDef.newInsDef(lat, lon, cityCode, cityName, "", addr, 0, "");
				ApiRequests.uploadUserPos(getMyUid(), notifyInfo, msgDef);
				// Dropping the reference after one result makes the helper single-shot; a later
				// notify creates a new one.
				locationHelper = null;
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Timber.e("---------- do onNewIntent");
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent returns the latest one when CLEAR_TOP
		// reuses this instance.
		setIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Timber.i("onActivityResult >>> do");
		super.onActivityResult(requestCode, resultCode, data);

		// Code 256 returns the chosen category id, which is rebroadcast as a
		// WB_USER_SELECT_CATEGORY event with code 200; null result data sends nothing.
		if (requestCode == 256) {
			if (data != null) {
				String user_cid = data.getStringExtra("cid");
				ApiEvent.sendEvent(ApiEvent.EventType.WB_USER_SELECT_CATEGORY, 200, (Object) user_cid);
			}
            return;
		}

        // Code 60 is the scanner result; its "output" text is sent to the server, and an empty
        // text shows a scan-failed toast instead.
        if (requestCode == 60 && Activity.RESULT_OK == resultCode && data != null) {
            String content = data.getStringExtra("output");
            Timber.i("content  = %s", content);

            if (!TextUtils.isEmpty(content)) {
                handleScanResult(content);

            } else {
                ToastUtils.showText(this, "扫码失败，未识别");
            }

            return;
        }

	}
	
	private void handleQrResult(QRActionDef qrAction) {
		QRActionJumper.jumpFromCurrent(qrAction);
	}

    private void handleScanResult(String content) {
        MessageApi.scanQrCode(getMyUid(), content);
    }

	public void startLoginActivity(int kickCode, String kickTitle) {
		Timber.i("startLoginActivity. LoginActivity.class");
    	Intent intent = new Intent(this, LoginActivity.class);
    	intent.putExtra("yuanjiao.intent.action.KICK_CODE", kickCode);
    	intent.putExtra("yuanjiao.intent.action.KICK_TEXT", kickTitle);
    	// NEW_TASK with CLEAR_TASK wipes the current task, so login becomes the only screen and
    	// back cannot return to the tabs.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	startActivity(intent);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		ThemeHelper.setLoginThemeStyle(this,getAppTheme());

		// Records that the user reached the tab screen; the theme and this flag are set again on
		// every resume.
		AppPrefs.setLoginInFragmentTabs(this, true);
		
		postUsingHelpCheck(2000);
		
		// The callback is null, so nothing runs after the storage permission is granted.
		PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public String getKey(){
		return TAG;
	}

	/**
	 * 证书异常处理
	 */
	private void handleCertException() {
		Timber.i("onCertPathValidatorException >>> ");

		// There are two guards. At least 2000 ms must pass since the last dialog, so exceptions at
		// 10000 and 11500 give one dialog. No dialog shows while LoginActivity is in front.
		if (System.currentTimeMillis() - certExceptionDialogMillis > 2000 &&
				!TextUtils.equals(AppContext.currentClassName, LoginActivity.class.getSimpleName())) {
			certExceptionDialogMillis = System.currentTimeMillis();
			showCertDialog();
		}
	}

	private void showCertDialog() {
		Timber.i("dlgCert >>> ");
		// The dialog is shown over the current foreground activity; confirming it logs out and
		// opens login with code 0 and empty text.
		DialogUtil.showConfirmDialog(AppContext.currentActivity, "证书已过期", "您的安全证书已过期，请重新登录，应用会自动更新证书。", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.getInstance().kickLogin();
				startLoginActivity(0, "");
			}
		});
	}

	private void refreshQnzsTab() {
		Timber.i("onShowQnzsTab >>> ");
		boolean isShow = AppPrefs.getIsShowQnzsTab(this) != 0;
		if (isShow) {
			// A child count of 4 means the extra tab is absent, so refreshing twice never adds it
			// twice.
			if (tabs_ll != null && tabs_ll.getChildCount() == 4) {
				addQnzsTab();
				tabs_ll.setWeightSum(5);
			}
			// Even when the tab is enabled, the market review switch can remove it again straight
			// after it is added.
			hideQnzsIfDisabled();
		} else {
			removeQnzsTab();
		}
	}

	private void hideQnzsIfDisabled() {
		if (MarketReviewSwitch.isQnzsMarketReviewDisable(this)) {
			removeQnzsTab();
		}
	}

	private void removeQnzsTab() {
		// Size 5 means the extra tab is present at list index 4, the last one added; its view is
		// removed by reference even though it sits at layout index 2.
		if (tabRadioViewList != null && tabRadioViewList.size() == 5) {
			tabs_ll.setWeightSum(4);
			tabs_ll.removeView(tabRadioViewList.get(4));
			tabRadioViewList.remove(4);
		}
	}

	private void addQnzsTab() {
		TabRadioView qnzs_tab_image = TabRadioView.createImageTab(this, TAB_TAGS[4]);
		// Inserted at layout index 2 so that it sits in the middle of the row, while
		// tabRadioViewList keeps it last.
		tabs_ll.addView(qnzs_tab_image, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		qnzs_tab_image.setOnTabCheckInterface(new TabRadioView.TabCheckListener() {
			@Override
			public void onTabChecked(String tabId, boolean isChecked) {
				// The image tab has no TabManager entry, so checking it never switches fragments;
				// it opens the discovery page instead.
				if (TextUtils.equals(tabId, TAB_TAGS[4])) {
					openQnzsDiscover();
				}
			}
		});
		tabRadioViewList.add(qnzs_tab_image);
	}

	private void openQnzsDiscover() {
		AppListDef app = AppListDef.getDbAppDef(AppListDef.AppType.YOUTH_QUORA);
		// When the app definition is not in the database, an empty AppListDef is used so that the
		// page still launches.
		if (app == null) {
			app = new AppListDef();
		}
		ThirdAppListActivity.start(this, app.getAppId(), "EnterQNZSDiscover");
		ActivityTransitions.rollUp(this);
	}


}
