/*
 * Acts as the splash screen: it shows a full-screen splash layout, waits one second on a
 * main-thread Handler, and then routes the user onward. startGuideActivity runs first and opens
 * the guide on first use; otherwise checkLogin chooses between the main tabs and the login screen
 * from saved preferences. In both cases the splash finishes itself afterwards. A second launcher
 * start into a task that already has activities finishes at once, so the user returns to the stack
 * that already exists.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.AppPrefs;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

	public static final String TAG = MainActivity.class.getSimpleName();

	private Handler handler;

	/**
	 * Runs from the delayed runnable. The guide flag defaults to true, so the guide opens when the
	 * preference was never written. The splash is finished after either branch has started its
	 * activity, so Back never returns to it.
	 */
	public void startGuideActivity() {
		Timber.i("startGuideActivity >>> ");
		boolean isFirstUse = AppPrefs.getBooleanWithDefault(MainActivity.this, AppPrefs.appPrefsName, "guide_version_code_1065", true);
		if (isFirstUse) {
			Timber.i("handleMessage isFirstUse");
			Intent guideActivityIntent = new Intent(this, GuideActivity.class);
			startActivity(guideActivityIntent);
		} else {
			checkLogin();
		}

		ActivityTransitions.slideInRight(this);
		finish();
	}

	/**
	 * Opens FragmentTabs only when all five saved values agree. Example: the user is logged in and
	 * org ids are synced, but the stored password is empty, so LoginActivity opens with relogin
	 * set to false.
	 */
	public void checkLogin() {
		Timber.i("launcherActivity >>> ");
		String userName = AppPrefs.getUserNameValue(this);
		String password = AppPrefs.getPassword(this);
		boolean isLogined = AppPrefs.isSpLoginStatus(this);
		boolean isSynOrgID = AppPrefs.isNeedSyncOrgIds(this);
        boolean isLoginInFragmentTab = AppPrefs.isLoginInFragmentTabs(this);

		// the password itself is never written to the log
		Timber.i("checkLogin userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s, showFragmentTag = %s",
				userName, TextUtils.isEmpty(password) ? "" : "******", isLogined, isSynOrgID, isLoginInFragmentTab);

		if (isLoginInFragmentTab && isSynOrgID && isLogined && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			Timber.i("checkLogin >>> FragmentTabs");
			Intent tabsActivityIntent = new Intent(this, FragmentTabs.class);
			tabsActivityIntent.putExtra("yuanjiao.intent.action.SYSTEM_KILL_WRAN", true);
			this.startActivity(tabsActivityIntent);
			return;
		}
		Timber.i("checkLogin >>> LoginActivity");
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("relogin", false);
		this.startActivity(intent);
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Timber.i("onCreate...");
		// The no-title feature and the fullscreen flags are set before super.onCreate and
		// setContentView, because window features must be requested before any content is added.
		super.enableSystemBarTint(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		// A launcher intent arriving while this is not the task root means the app is already
		// running. Finishing here reveals the activity that was last shown instead of restarting
		// the splash flow.
		if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			Timber.i("onCreate >>> Thus finishing this will get us to the last viewed activity");
			finish();
			return;
		}

		setContentView(R.layout.splash);

		handler = new Handler();

		// The handler is bound to the main looper, so startGuideActivity() runs on the UI thread
		// after 1000 ms. It is removed in onDestroy, so it does not fire if the splash is left
		// within that second.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startGuideActivity();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Passing null removes every pending callback and message, including the delayed start
			// of the guide or login.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
