/*
 * Base for the app's screens, tying each one into app-wide state and giving it a shared title bar,
 * waiting dialog and status-bar tint. onCreate applies the stored theme, registers the activity
 * and caches the subclass key. onResume marks this screen as current, runs version, ad and
 * socket-session checks that are throttled or run once, and closes a lock-screen message screen.
 * onStop clears the shared active flag once the whole app is in the background. The header helpers
 * look up fixed view ids in the subclass layout, so they only work after setContentView.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.event.ActivityRegistry;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DiscoverVisitTracker;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PopMenuHelper;
import com.youth.weibang.widget.WaitingDialogHelper;
import com.youth.weibang.widget.multiimageselect.view.ImageCropActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.lang.reflect.Field;
import java.util.List;

import timber.log.Timber;

/**
 * Subclasses supply getKey(); that string identifies the screen in onResume, in
 * AppContext.currentClassName and in the status-bar colour choice.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public final static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Filled from getKey() in onCreate; onResume compares it with the Login, Main and Guide screen
     * names.
     */
    protected String key = "";
    private WaitingDialogHelper mWaittingDialog;
    /**
     * Static, so it is shared by every screen. The first resume of a screen other than login, main
     * or guide sets it and calls ensureWsSession; onStop clears it only when the app has left the
     * foreground.
     */
    public static boolean mIsAppActive = false;
    private ImmersionBar mImmersionBar;
    /**
     * Read in initSystemBarTint during onStart, so enableSystemBarTint(false) has to be called
     * before onStart to skip tinting.
     */
    private boolean mEnableBarTint = true;

    /**
     * Set only by setFistImageView and setsecondImageView; until then setHeaderLeftVisible,
     * setHeaderRightVisible and setHeaderRightEnable do nothing.
     */
    private View mHeadLeftView;
    private View mHeadRightView;

    /**
     * Overwritten in onCreate; initSystemBarTint also compares it against the Weibang5 skin.
     */
    private int mAppTheme = R.style.youth_weibang_Skin_Weibang4;

    // 自动升级, 每3天弹一次
    public static final long AUTO_UPGRADE_TIME_INTERVAL = 3 * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set right after super.onCreate, so a subclass layout inflated afterwards
        // picks up this style.
        mAppTheme = ThemeHelper.getThemeStyle(this);

        super.setTheme(mAppTheme);

        ActivityRegistry.addActivity(this, this.getClass());
        key = getKey();
        // Created here with empty text, so showWaittingDialog(info) only uses its info after
        // hideWaittingDialog has cleared the helper; use setWaittingDialogShowText to change the
        // text of the existing dialog.
        mWaittingDialog = new WaitingDialogHelper(this, "");
    }


    public void showWaittingDialog() {
        if (mWaittingDialog == null) {
            mWaittingDialog = new WaitingDialogHelper(this, "");
        }
        mWaittingDialog.show();
    }

    public void showWaittingDialog(String info) {
        if (mWaittingDialog == null) {
            mWaittingDialog = new WaitingDialogHelper(this, info);
        }
        mWaittingDialog.show();
    }

    public void setWaittingDialogShowText(String info) {
        if (mWaittingDialog != null) {
            mWaittingDialog.setInfo(info);
        }
    }

    /**
     * Nulling the helper makes the next show call build a fresh one, and it makes the call in
     * onDestroy harmless when the dialog is already gone.
     */
    public void hideWaittingDialog() {
        if (mWaittingDialog != null) {
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    /**
     * Neither view is null-checked, so the layout must contain both header_right_iv and
     * header_right_text.
     */
    public void setHeaderRightBtnVisiblity(int visibility) {
        View vImg = findViewById(R.id.header_right_iv);
        View vText = findViewById(R.id.header_right_text);
        vImg.setVisibility(visibility);
        vText.setVisibility(visibility);
    }

    public void setRightBtnEnable(boolean enable) {
        View vImg = findViewById(R.id.header_right_iv);
        View vText = findViewById(R.id.header_right_text);
        vImg.setEnabled(enable);
        vText.setEnabled(enable);
    }


    /**
     * Acts only on the view last registered by setsecondImageView. INVISIBLE keeps the view's
     * space, so the title does not shift.
     */
    public void setHeaderRightVisible(boolean visible) {

        if (this.mHeadRightView == null) return;
        this.mHeadRightView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHeaderRightEnable(boolean enable) {

        if (this.mHeadRightView == null) return;
        this.mHeadRightView.setEnabled(enable);
    }

    public void setHeaderLeftVisible(boolean visible) {

        if (this.mHeadLeftView == null) return;
        this.mHeadLeftView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null listener leaves any existing click listener in place; the image is still shown and
     * remembered.
     */
    public void setFistImageView(View.OnClickListener clickListener) {
        ImageView img = findViewById(R.id.header_left_iv);
        if (img == null) return;
        img.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            img.setOnClickListener(clickListener);
        }

        this.mHeadLeftView = img;
    }

    protected void discoverWeibangVisit(String wbId, String entrance, String tabName) {
        DiscoverVisitTracker.trackDiscoverVisit(getMyUid(), wbId, entrance, tabName);
    }

    /**
     * The right image is cast to PrintButton, so the layout must use that widget for
     * header_right_iv. This is the only helper that registers the right view for
     * setHeaderRightVisible; the text-button helpers do not.
     */
    public void setsecondImageView(int iconResId, View.OnClickListener clickListener) {
        TextView tv = findViewById(R.id.header_right_text);
        tv.setVisibility(View.GONE);
        // The icon stands in for the text button, so the text's hint word is not drawn over it.
        tv.setHint(null);
        ImageButton img = findViewById(R.id.header_right_iv);
        PrintButton pb = (PrintButton) img;
        pb.setIconText(iconResId);
        img.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            img.setOnClickListener(clickListener);
        }

        this.mHeadRightView = img;
    }

    public void setSecondTextBtn(String txt, View.OnClickListener clickListener) {
        ImageButton img = findViewById(R.id.header_right_iv);
        img.setVisibility(View.GONE);
        TextView tv = findViewById(R.id.header_right_text);
        tv.setText(txt);
        tv.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            tv.setOnClickListener(clickListener);
        }
    }

    public void setSmallSecondTextBtn(String txt, View.OnClickListener clickListener) {
        ImageButton img = findViewById(R.id.header_right_iv);
        img.setVisibility(View.GONE);
        TextView tv = findViewById(R.id.header_right_text);
        tv.setText(txt);
        // Differs from setSecondTextBtn only by fixing the text at 14sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            tv.setOnClickListener(clickListener);
        }
    }

    public void dismissRightBtn() {
        View vImg = findViewById(R.id.header_right_iv);
        View vText = findViewById(R.id.header_right_text);
        vImg.setVisibility(View.GONE);
        vText.setVisibility(View.GONE);
    }

    public void setHeaderText(String headerText) {
        TextView tv = findViewById(R.id.header_title);
        tv.setText(headerText);
    }

    /**
     * Must return a stable value; it is read in onCreate, onResume and on every onStart.
     */
    public abstract String getKey();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.currentActivity = this;
        AppContext.currentClassName = getKey();
        apiVersionInfo();

        Timber.i("key = %s", key);
        // Login, main and guide screens skip the ad fetch and the session start, so the active
        // flag first becomes true on some other screen.
        if (!TextUtils.equals(key, LoginActivity.class.getSimpleName())
                && !TextUtils.equals(key, MainActivity.class.getSimpleName())
                && !TextUtils.equals(key, GuideActivity.class.getSimpleName())) {
            getTopAdvertisementList();
            Timber.i("onResume !mIsAppActive = %s", !mIsAppActive);
            if (!mIsAppActive) {
                mIsAppActive = true;
                SyncManager.ensureWsSession();
            }

        }
        // Any screen coming to the front finishes the lock-screen message activity if it is still
        // registered in AppContext.
        Activity activity = AppContext.getInstance().getActivity(ScreenLockedMsgActivity.KEY);
        if (activity != null) {
            AppContext.getInstance().removeActivity(ScreenLockedMsgActivity.KEY);
            activity.finish();
        }

        // 取消状态提示
        NotificationHelper.getInstance().cancelAll();

    }

    private void getTopAdvertisementList() {
        Timber.i("getTopAdvertisementList >>> ");
        // Ads are fetched at most once per 8 hours (28,800,000 ms), measured from the last fetch
        // (getRecoverTime, written here).
        if (System.currentTimeMillis() - AppContext.getInstance().getRecoverTime() >= 8 * 60 * 60 * 1000) {

            // The timestamp is written before the request is sent, so the next fetch waits the
            // full 8 hours whatever the result.
            AppContext.getInstance().setRecoverTime(System.currentTimeMillis());
            Timber.i("ad interval >= 8小时");
            String httpAddress = AppPrefs.getTopAdListHttpAddress(getApplicationContext());

            SessionHelper.fetchFirstScreenAdvertisements(getMyUid(), httpAddress);
        } else {
            Timber.i("ad interval < 8小时");
        }
    }

    /**
     * Uses the same 8-hour window as the ad fetch but with a strict '>': at exactly 28,800,000 ms
     * it waits, whereas the ad check would run.
     */
    private void apiVersionInfo() {
        if (System.currentTimeMillis() - AppContext.getInstance().getLoginTime() > 8 * 60 * 60 * 1000) {
            AppContext.getInstance().setLoginTime(System.currentTimeMillis());
            SyncManager.updateVersionInfo("base");
        }
    }

    /**
     * Returns true only on Wi-Fi and only when at least 3 days (259,200,000 ms) have passed since
     * the stored time, which is updated before the check runs. Example: last shown 2 days ago,
     * 172,800,000 < 259,200,000, so it returns false.
     */
    protected boolean dlgUpgradeNotes() {
        Timber.i("showUpgradeNotes >>>");

        if (NetworkUtil.isWifiAvailable(this)) {
            // WiFi环境
            long lastShowTime = AppPrefs.getAutoUpgradeDlgShowInterval(this);
            if (System.currentTimeMillis() - lastShowTime >= AUTO_UPGRADE_TIME_INTERVAL) {
                // 间隔大于等于3天才弹
                AppPrefs.setAutoUpgradeDlgShow(this, System.currentTimeMillis());
            } else {
                // 小于3天就不弹了
                Timber.i("showUpgradeNotes >>> 间隔小于3天");
                return false;
            }

            UpgradeManager.getInstance(this).checkNormalUpgrade();
            return true;
        }

        Timber.i("showUpgradeNotes >>> isWifiAvailable = false");

        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The header title's window token is used to hide the soft keyboard; screens without
        // header_title skip this step.
        TextView tv = findViewById(R.id.header_title);
        if (tv != null) {
            ActivityLauncher.hideKeyboard(this, tv.getWindowToken());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.removeActivity(this);
        // Another activity may already have resumed and taken the current slot, so it is cleared
        // only when it still points at this screen.
        if (AppContext.currentActivity == this) {
            AppContext.currentActivity = null;
        }
        // Releases the bar that initSystemBarTint stored.
        if (mImmersionBar != null) {
            mImmersionBar.a();
        }
        hideWaittingDialog();
    }

    public void hideHeaderButton() {
        View imgL = findViewById(R.id.header_left_iv);
        View imgR = findViewById(R.id.header_right_iv);
        imgL.setVisibility(View.INVISIBLE);
        imgR.setVisibility(View.INVISIBLE);
    }

    public void showHeaderBackBtn(boolean enable) {


        // Cast to PrintButton like the right image; enabling it wires the back arrow to
        // onBackPressed, and disabling it only makes it invisible.
        ImageButton img = (PrintButton) findViewById(R.id.header_left_iv);
        if (img == null) return;
        if (enable) {
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            img.setVisibility(View.INVISIBLE);
        }
    }

    public void setHeaderProgressVisible(int visibility) {
        View rectView = findViewById(R.id.header_rectView);
        if (rectView != null) {
            rectView.setVisibility(visibility);
        }
    }

    /**
     * Intentionally empty body; calls have no effect unless a subclass overrides it.
     */
    public void showHeaderLoading(boolean isShow) {
    }

    public void finishActivity() {
        this.finish();
    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkConnected(this);
    }

    protected int getInteger(int id) {
        return getResources().getInteger(id);
    }


    public String getMyUid() {
        return SyncManager.getCurrentUid();
    }

    public String getMyNickname() {
        return ContactSync.getNicknameById(getMyUid());
    }

    /**
     * Returns "" for a null or empty uid and for a missing display name, never null.
     */
    public String getNickname(String uid) {
        if (StringUtil.isNullOrEmpty(uid)) return "";
        return StringUtil.nullToEmpty(ContactSync.getDisplayName(uid));
    }

    public AppContext getAppContext() {
        return AppContext.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in onStart, so the tint is set again each time the screen becomes visible.
        initSystemBarTint();
    }

    @Override
    protected void onStop() {
        super.onStop();

        boolean isAppForeground = AppInfo.isAppForeground(this);
        Timber.i("onStop !isAppForeground = %s", !isAppForeground);
        // Moving between the app's own activities keeps the flag set, so ensureWsSession is not
        // repeated on those switches.
        if (!isAppForeground) {
            mIsAppActive = false;
        }


    }

    public void enableSystemBarTint(boolean enable) {
        mEnableBarTint = enable;
    }

    public void initSystemBarTint() {
        // Runs on API 19 (KitKat) and above. Black is used for image, crop, avatar, login and
        // video screens, transparent for the person, org and group detail and image-edit screens,
        // a fixed colour for the Weibang5 skin, and the skin's main colour otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mEnableBarTint) {

            ImmersionBar immersionBar;
            int colorId;
            if (TextUtils.equals(getKey(), ImagePreviewSampleActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), DefaultAvatarPreviewActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), ImageCropActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), AvatarPreviewActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), LoginActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), VideoPlayingActivity.class.getSimpleName())) {
                immersionBar = ImmersionBar.with(this);
                colorId = R.color.black;
            } else if (TextUtils.equals(getKey(), NewPersonDetailActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), EditImageActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), OrgDetailActivity.class.getSimpleName())
                    || TextUtils.equals(getKey(), GroupDetailActivity.class.getSimpleName())) {
                immersionBar = ImmersionBar.with(this);
                colorId = R.color.transparent;
            } else if (mAppTheme == R.style.youth_weibang_Skin_Weibang5) {
                immersionBar = ImmersionBar.with(this);
                colorId = R.color.wb5_ImmersionBar_color;
            } else {
                immersionBar = ImmersionBar.with(this);
                colorId = SkinUtil.getMainColorIdForSkin(mAppTheme);

            }

            immersionBar.a(colorId);
            immersionBar.b();
            mImmersionBar = immersionBar;
        }
    }

    /**
     * Returns the top of the window's visible display frame, which matches the status-bar height
     * when that bar is showing.
     */
    public int getStatusHeight() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection; any failure is
     * logged and 0 is returned.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object instance = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(instance).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public int getAppTheme() {
        return mAppTheme;
    }

    /**
     * Example: "Icon.PNG" becomes "icon" and is looked up as a drawable; "123.jpg" becomes "123",
     * parses as a number and returns 0. An unknown name also gives 0 from getIdentifier.
     */
    public int getResourceId(String drawableName) {
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }

        // Lower-casing first lets the extension matches ignore case; replace strips every
        // occurrence, not only a trailing one.
        drawableName = drawableName.toLowerCase().replace(".png", "").replace(".jpg", "").replace(".jpeg", "");

        // 纯数字的名称不是资源名
        try {
            Integer.parseInt(drawableName);
            return 0;
        } catch (Exception e) {
        }

        return this.getResources().getIdentifier(drawableName, "drawable", this.getPackageName());
    }

    /**
     * Anchors the menu to the right header image.
     */
    public void showPopupMenuView(List<PopMenuItem> menuItems) {
        View btn = findViewById(R.id.header_right_iv);
        showPopupMenuView(btn, menuItems);
    }

    public void showPopupMenuView(View anchorView, List<PopMenuItem> menuItems) {
        PopMenuHelper.showPopupMenu(this, anchorView, menuItems);
    }

    /**
     * 显示电池耗电提示
     */
    protected void showPowerHungryDialog() {
        // The flag is stored before the dialog shows, so the notice appears once per stored
        // preference and never again.
        if (!AppPrefs.isMapAttentionPowerHungry(this)) {
            AppPrefs.setMapAttentionPowerHungry(this, true);
            DialogUtil.showMobileDialog(this, "\u6e29\u99a8\u63d0\u793a",
                    "\u7cfb\u7edf\u68c0\u67e5\u5230\u60a8\u6b63\u5728\u4f7f\u7528\u5706\u89d2\u8db3\u8ff9\u5708\u529f\u80fd\uff0c\u5b9e\u65f6\u4e0a\u4f20\u4f4d\u7f6e\u4fe1\u606f\u5c06\u4f1a\u6d88\u8017\u8f83\u591a\u7535\u91cf\uff0c\u5efa\u8bae\u60a8\u5728\u9700\u8981\u65f6\u624d\u5f00\u542f\u8be5\u529f\u80fd\u3002\uff08\u60a8\u4e5f\u53ef\u4ee5\u4e4b\u540e\u5728\u8db3\u8ff9\u5708->\u8bbe\u7f6e->\u4e0a\u4f20\u5b9a\u4f4d\u65b9\u5f0f\u4e2d\u6539\u53d8\u8be5\u8bbe\u7f6e\uff09",
                    null);
        }
    }
}
