/*
 * Shows the user's general settings as switches, fills them from the saved per-user config, and
 * sends each toggle to the server through ContactSync.updateUserConfig under a config key.
 * onCreate registers with EventBus, creates the cache handler and then calls initView, which binds
 * the switches and calls loadViewValue. When an update-config event comes back with a non-200
 * code, onEventMainThread flips the matching switch back. Clearing the cache runs on a worker
 * thread, and completion is reported through ClearCacheHandler on the main thread.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 通用设置
 */
public class SettingGeneralActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey and compared with AppContext.currentClassName in onEventMainThread, so
     * API events are ignored unless that name equals this value.
     */
    public String logTag = SettingGeneralActivity.class.getSimpleName();

    WBSwitchButton soundSwitch = null;
    WBSwitchButton vibrationSwitch = null;
    WBSwitchButton statusBarSwitch = null;
    WBSwitchButton audioDownloadSwitch = null;
    WBSwitchButton apkWifiSwitch = null;
    WBSwitchButton autoStartSwitch = null;
    private WBSwitchButton nightModeSwitch = null;
    private TextView nightModeText = null;

    private WaitingDialogHelper loadingDialog = null;
    /**
     * Created in onCreate before any click can reach clearCache, so the worker thread always has a
     * handler to post to.
     */
    private ClearCacheHandler handler = null;
    private WBSwitchButton screenLockSwitch;
    private WBSwitchButton onlineStatusSwitch;
    private WBSwitchButton homeBannerSwitch;
    private ImageView remindIcon;

    /**
     * Sends one boolean setting for the current user. onEventMainThread compares the event data
     * with these same key strings to undo a failed change.
     */
    private void saveUserConfig(String key, boolean val) {
        Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", key, val);
        ContactSync.updateUserConfig(getMyUid(), key, val);
    }

    /**
     * Reads the stored UserConfigDef for the current uid and sets each switch from it without
     * saving anything back. The APK-over-Wi-Fi switch is the one exception: it comes from local
     * AppPrefs rather than the user config.
     */
    private void loadViewValue() {
        UserConfigDef configDef = UserConfigDef.getDbConfigDef(getMyUid());
        soundSwitch.setState(configDef.isWhetherTheBell());
        // The night-mode label follows the sound switch, greyed while sound is off, which is the
        // same rule onClick applies when sound is toggled.
        if (soundSwitch.isOpen()) {
            nightModeText.setTextColor(Color.parseColor("#333333"));
        } else {
            nightModeText.setTextColor(Color.parseColor("#a4a4a4"));
        }
        Timber.i("loadViewValue >>> isWhetherNightNoDisturb = %s", configDef.isWhetherNightNoDisturb());
        nightModeSwitch.setState(configDef.isWhetherNightNoDisturb());
        vibrationSwitch.setState(configDef.isWhetherVibration());
        statusBarSwitch.setState(configDef.isShowMsgInStatusBar());
        audioDownloadSwitch.setState(configDef.isAutoDownloadAudioByMobileNetwork());
        screenLockSwitch.setState(configDef.isShowMsgScreenLock());
        onlineStatusSwitch.setState(configDef.isWhetherShowUserOnlineStatus());
        autoStartSwitch.setState(configDef.isStartingUp());
        homeBannerSwitch.setState(configDef.isOpenHomeBanner());
        apkWifiSwitch.setState(AppPrefs.isAutoDownloadApk(this));

        TextView tv = (TextView) findViewById(R.id.settings_skin_name);
        String themeName = "";
        // Maps the current theme style to its display name. For any theme not listed, the return
        // leaves the whole method before setText, so the layout's own text stays and any code
        // added after this switch would also be skipped.
        switch (getAppTheme()) {
            case R.style.youth_weibang_Skin_Weibang4:
                themeName = "绿";
                break;
            case R.style.youth_weibang_Skin_Weibang5:
                themeName = "黑";
                break;
            case R.style.youth_weibang_Skin_Weibang6:
                themeName = "青";
                break;
            case R.style.youth_weibang_Skin_Weibang7:
                themeName = "红";
                break;
            case R.style.youth_weibang_Skin_Weibang8:
                themeName = "蓝";
                break;
            default:
                return;
        }
        tv.setText(themeName);
    }


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * All ten switches send their clicks to this activity's onClick, which tells them apart by
     * view id. loadViewValue comes after the lookups because it dereferences every switch field.
     */
    private void initView() {
        soundSwitch = (WBSwitchButton) findViewById(R.id.notify_sound_mode);
        vibrationSwitch = (WBSwitchButton) findViewById(R.id.notify_vibration_mode);
        statusBarSwitch = (WBSwitchButton) findViewById(R.id.new_nofity_show_on_statusbar);
        audioDownloadSwitch = (WBSwitchButton) findViewById(R.id.auto_down_voice_2g_or_3g);
        apkWifiSwitch = (WBSwitchButton) findViewById(R.id.auto_down_apk_wifi_btn);
        autoStartSwitch = (WBSwitchButton) findViewById(R.id.setting_auto_start_checkbox);
        nightModeSwitch = (WBSwitchButton) findViewById(R.id.notify_night_mode);
        nightModeText = (TextView) findViewById(R.id.notify_night_mode_tv);
        screenLockSwitch = (WBSwitchButton) findViewById(R.id.screen_msg_activity_show);
        onlineStatusSwitch = (WBSwitchButton) findViewById(R.id.show_user_online_state);
        homeBannerSwitch = (WBSwitchButton) findViewById(R.id.show_home_banner_state);
        remindIcon = (ImageView) findViewById(R.id.settings_gernal_remind_icon);

        soundSwitch.setClickCallback(this);
        vibrationSwitch.setClickCallback(this);
        statusBarSwitch.setClickCallback(this);
        audioDownloadSwitch.setClickCallback(this);
        apkWifiSwitch.setClickCallback(this);
        autoStartSwitch.setClickCallback(this);
        nightModeSwitch.setClickCallback(this);
        screenLockSwitch.setClickCallback(this);
        onlineStatusSwitch.setClickCallback(this);
        homeBannerSwitch.setClickCallback(this);

        loadViewValue();

        // Opens the skin picker and hides the remind icon at once. onResume hides it again when
        // the user returns.
        findViewById(R.id.settings_change_skin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorfulUIActivity.start(SettingGeneralActivity.this, false);
                SettingGeneralActivity.this.hideRemindIcon();
            }
        });
    }

    /**
     * 清除缓存执行方法
     *
     * @param v 视图
     */
    public void clearCache(View v) {
        // Asks for confirmation first. On confirm, the waiting dialog is created on first use and
        // reused afterwards, and clearing runs on a new thread so the disk deletion does not block
        // the UI thread.
        DialogUtil.showNormalTextDialog(this, "温馨提示", "清除圆角图片, 语音等缓存信息!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog == null) {
                    loadingDialog = new WaitingDialogHelper(SettingGeneralActivity.this, "");
                }
                loadingDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        FileCacheManager.peekInstance().clearCache();

                        // what = 1 is the only code ClearCacheHandler acts on. Posting it is what
                        // dismisses the waiting dialog and shows the toast.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds it. That is the main
     * thread in onCreate, so handleMessage may touch views and dialogs.
     */
    class ClearCacheHandler extends Handler {

        public ClearCacheHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored.
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showText(SettingGeneralActivity.this, "清除完成");
                    break;
            }
        }
    }


    @Override
    public String getKey() {
        return logTag;
    }

    /**
     * Most cases set key and val and then break to the shared saveUserConfig at the end. Cases
     * that return either save on their own or save nothing. Ids that are not listed return without
     * saving.
     */
    @Override
    public void onClick(View v) {
        String key = "";
        boolean val = false;
        switch (v.getId()) {
            case R.id.notify_sound_mode: {
                key = "whether_the_bell";
                val = soundSwitch.isOpen();
                saveUserConfig(key, val);

                // Sound drives night mode. Turning sound off sets the night switch off, greys its
                // label and sends whether_the_bell=false and whether_night_no_disturb=false.
                // Turning sound on forces night mode on and sends both keys as true.
                if (soundSwitch.isOpen()) {
                    nightModeSwitch.setState(true);
                    // 夜间模式文字颜色恢复正常
                    nightModeText.setTextColor(Color.parseColor("#333333"));
                } else {
                    nightModeSwitch.setState(false);
                    // 关闭声音时,夜间模式功能文字颜色置为灰色,禁用
                    nightModeText.setTextColor(Color.parseColor("#a4a4a4"));
                }

                // 夜间免打扰跟随声音模式
                key = "whether_night_no_disturb";
                // The value is read from the sound switch, not the night switch, so the stored
                // night setting equals the sound state after this click.
                val = soundSwitch.isOpen();
                saveUserConfig(key, val);

                return;
            }

            case R.id.notify_vibration_mode: {
                key = "whether_vibration";
                val = vibrationSwitch.isOpen();
                break;
            }

            case R.id.notify_night_mode: {
                // While sound is off, the night switch is pushed back off and a hint is shown,
                // with no server call.
                if (soundSwitch.isOpen()) {
                    key = "whether_night_no_disturb";
                    val = nightModeSwitch.isOpen();
                } else {
                    nightModeSwitch.setState(false);
                    ToastUtils.showText(this, "请先打开声音模式，才能设置夜间免打扰");
                    return;
                }
                break;
            }

            case R.id.new_nofity_show_on_statusbar: {
                key = "show_msg_in_status_bar";
                val = statusBarSwitch.isOpen();
                break;
            }

            case R.id.screen_msg_activity_show: {
                key = "show_msg_screen_lock";
                val = screenLockSwitch.isOpen();
                break;
            }

            case R.id.show_user_online_state: {
                key = "whether_show_user_online_status";
                val = onlineStatusSwitch.isOpen();
                break;
            }

            case R.id.show_home_banner_state: {
                key = "open_home_banner";
                val = homeBannerSwitch.isOpen();
                break;
            }

            case R.id.auto_down_voice_2g_or_3g: {
                key = "auto_download_audio_by_mobile_network";
                val = audioDownloadSwitch.isOpen();
                break;
            }

            case R.id.auto_down_apk_wifi_btn: {
                // This preference is stored only on the device through AppPrefs and never sent to
                // the server.
                AppPrefs.setAutoDownloadApk(this, apkWifiSwitch.isOpen());
                return;
            }

            case R.id.setting_auto_start_checkbox: {
                key = "wb_starting_up";
                val = autoStartSwitch.isOpen();
                break;
            }

            default: {
                return;
            }
        }
        saveUserConfig(key, val);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinggeneral);

        setHeaderText("通用设置");
        showHeaderBackBtn(true);

        // Registration is paired with the unregister in onDestroy. Without that unregister,
        // EventBus would keep delivering events to this destroyed activity.
        EventBus.getDefault().register(this);

        handler = new ClearCacheHandler();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * API事件响应
     *
     * @param event API事件对象
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {
        if (!TextUtils.equals(AppContext.currentClassName, logTag)) {
            return;
        }


        if (ApiEvent.EventType.WB_USER_UPDATE_CONFIG == event.getEventType()) {

            // When the event has no data, type stays the empty string, so no switch is rolled back
            // but the failure toast still shows.
            String type = "";
            if (event.getData() != null) {
                type = (String) event.getData();
            }

            // On failure, only the vibration, night-no-disturb and bell switches are flipped back
            // to their previous position. For the other keys, only the toast is shown.
            if (event.getCode() != 200) {
                if (TextUtils.equals(type, "whether_vibration")) {
                    vibrationSwitch.setState(!vibrationSwitch.isOpen());
                } else if (TextUtils.equals(type, "whether_night_no_disturb")) {
                    nightModeSwitch.setState(!nightModeSwitch.isOpen());
                } else if (TextUtils.equals(type, "whether_the_bell")) {
                    soundSwitch.setState(!soundSwitch.isOpen());
                }
                // Shows the event's message when it has one, otherwise the default failure text.
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "设置失败");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time the screen returns to the foreground, so the icon stays hidden after the
        // first visit in this instance.
        hideRemindIcon();
    }

    private void hideRemindIcon() {
        // remindIcon stays null until initView has run.
        if (remindIcon != null) {
            remindIcon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

    }
}
