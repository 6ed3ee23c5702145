package com.youth.weibang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.SapiClient;
import com.youth.weibang.event.ActivityRegistry;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.module.ContactCache;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.websocket.WsService;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.LoginActivity;

import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;
import net.tsz.afinal.FinalDb;
import timber.log.Timber;

/**
 * The application: holds the process-wide state (current screen, the logged-in user's database,
 * the pomelo client and the list caches) and opens the user's database once a login succeeds.
 */
public class AppContext extends Application {

    /** The resumed BaseActivity; BaseActivity sets it in onResume and clears it in onDestroy. */
    public static BaseActivity currentActivity = null;
    /** getKey() of the resumed BaseActivity; event handlers compare it with their own key. */
    public static String currentClassName = "";
    /** The resumed activity or fragment (BaseFragment sets itself here). */
    public static Object topActivity = null;
    public static String topActivityName = "";
    public static Activity visibleActivity = null;
    /** False while the app is debuggable; DebugLog logs only then. */
    public static boolean isReleaseBuild = false;

    private static AppContext instance = null;

    private FinalDb mDatabase = null;
    private String mDatabaseUid = "";
    private int mLoginCode = 200;
    private SapiClient mSapiClient = null;
    private FootprintUploadServer mFootprintUploadServer = null;
    private ListDataCache mContactCacheModel = null;
    private ListDataCache mListDataCache = null;
    private final ConcurrentHashMap<String, Activity> mActivities = new ConcurrentHashMap<>();
    private long mLoginTime = 0;
    private long mLastLoginTime = 0;
    private long mLastKickTime = 0;
    private long mRecoverTime = 0;
    private long mIdleTime = 0;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isReleaseBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        Timber.plant(new Timber.DebugTree());
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Timber.i("AppContext onCreate >>> isReleaseBuild = %s", isReleaseBuild);
        getPomeloClient();
        FileCacheManager.getInstance(this);
        NotificationHelper.getInstance().init(this);
        PomeloMessageHub.registerListener();
        EventBus.getDefault().register(this);
    }

    /**
     * A successful login opens the logged-in user's database and starts the login sync.
     */
    public void onEvent(ApiEvent event) {
        if (ApiEvent.EventType.WB_LOGIN == event.getType() && 200 == event.getCode()) {
            String uid = getPomeloClient().getUserUid();
            Timber.i("onEvent WB_LOGIN >>> uid = %s", uid);
            if (!TextUtils.isEmpty(uid)) {
                AppPrefs.setSpUid(this, uid);
            }
            mLoginCode = event.getCode();
            mLoginTime = System.currentTimeMillis();
            mLastLoginTime = mLoginTime;
            getDatabase();
            SyncManager.syncLoginData(event.getCode());
        }
    }

    /**
     * The database of the logged-in user, opened by DbHelper.createDb on first use and reopened
     * when another user logs in. Null while no user id is known.
     */
    public synchronized FinalDb getDatabase() {
        String uid = SyncManager.getCurrentUid();
        if (TextUtils.isEmpty(uid)) {
            return mDatabase;
        }
        if (mDatabase == null || !TextUtils.equals(uid, mDatabaseUid)) {
            AppPrefs.setUserPrefsSuffix(uid);
            mDatabase = DbHelper.createDb(this, "weibang_" + uid + ".db", mLoginCode);
            mDatabaseUid = uid;
        }
        return mDatabase;
    }

    public PomeloClient getPomeloClient() {
        return PomeloClient.create(this);
    }

    public WsService getPomeloSession() {
        return WsService.getInstance();
    }

    public synchronized SapiClient getUserModel() {
        if (mSapiClient == null) {
            mSapiClient = new SapiClient(this);
        }
        return mSapiClient;
    }

    public FootprintUploadServer getFootprintUploadServer() {
        if (mFootprintUploadServer == null) {
            mFootprintUploadServer = FootprintUploadServer.getInstance(this);
        }
        return mFootprintUploadServer;
    }

    public ListDataCache getContactCacheModel() {
        return mContactCacheModel;
    }

    public void setContactCacheModel(ListDataCache contactCacheModel) {
        mContactCacheModel = contactCacheModel;
    }

    /** The contact cache as the contact pickers read it; null until the contact list filled it. */
    public ContactCache getContactCache() {
        return mContactCacheModel == null ? null : new ContactCache(mContactCacheModel);
    }

    public ListDataCache getListDataCache() {
        if (mListDataCache == null) {
            mListDataCache = mContactCacheModel;
        }
        return mListDataCache;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        mLastLoginTime = lastLoginTime;
    }

    public long getLastKickTime() {
        return mLastKickTime;
    }

    public long getRecoverTime() {
        return mRecoverTime;
    }

    public void setRecoverTime(long recoverTime) {
        mRecoverTime = recoverTime;
    }

    public long getIdleTime() {
        return mIdleTime;
    }

    public void setIdleTime(long idleTime) {
        mIdleTime = idleTime;
    }

    public void addActivity(String key, Activity activity) {
        if (!TextUtils.isEmpty(key) && activity != null) {
            mActivities.put(key, activity);
        }
    }

    public Activity getActivity(String key) {
        return TextUtils.isEmpty(key) ? null : mActivities.get(key);
    }

    public void removeActivity(String key) {
        if (!TextUtils.isEmpty(key)) {
            mActivities.remove(key);
        }
    }

    /**
     * The account logged in elsewhere (or its certificate expired): drop the session and the
     * login status; the caller opens the login screen.
     */
    public void kickLogin() {
        Timber.i("kickLogin >>> ");
        mLastKickTime = System.currentTimeMillis();
        logout();
    }

    /**
     * Log out and go back to the login screen, which may log in again.
     */
    public void reLogin(BaseActivity activity) {
        Timber.i("reLogin >>> ");
        logout();
        Intent intent = new Intent(activity != null ? activity : this, LoginActivity.class);
        intent.putExtra("relogin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ActivityRegistry.finishAll();
        ActivityStack.getInstance().finishAll();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Close every screen and the server session, then end the process.
     */
    public void exit() {
        Timber.i("exit >>> ");
        ActivityRegistry.finishAll();
        ActivityStack.getInstance().finishAll();
        for (Activity activity : mActivities.values()) {
            activity.finish();
        }
        mActivities.clear();
        getPomeloClient().uiLogout();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void logout() {
        getPomeloClient().uiLogout();
        AppPrefs.setSpLoginStatus(this, false);
        AppPrefs.setLoginInFragmentTabs(this, false);
        mContactCacheModel = null;
        mListDataCache = null;
    }
}
