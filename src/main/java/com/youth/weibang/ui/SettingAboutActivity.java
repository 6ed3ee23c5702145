/*
 * Builds the About settings screen, which shows the app version name, an upgrade-remind icon and
 * rows that open traffic statistics, privacy, version notes, help, report, feedback and log
 * screens, plus a dialog for sharing the download QR code or the website link. The activity
 * registers with the default EventBus in onCreate and unregisters in onDestroy, so
 * onEventMainThread receives API events only in that span. A manual check (checkSoft) asks for
 * storage permission, requests version info through SyncManager and shows a waiting dialog. The
 * WB_UPDATE_VERSION_INFO event then dismisses that dialog and, on HTTP 200, refreshes the remind
 * icon and starts the normal upgrade check.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.widget.WaitingDialogHelper;

import java.net.HttpURLConnection;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 设置-关于
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned unchanged by the getKey override below.
     */
    public String key = "SettingAboutActivity";

    /**
     * Stays null until checkSoft's permission callback creates it, which is why onEventMainThread
     * checks it before dismissing.
     */
    private WaitingDialogHelper loadingDialog = null;
    private ImageView           upgradeRemindIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settingabout);
        setHeaderText("关于圆角");
        showHeaderBackBtn(true);

        // Registration has to happen here for onEventMainThread to get version-info events; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        upgradeRemindIcon = (ImageView) findViewById(R.id.setting_about_upgrade_remind_icon);
        // Sets the icon from the stored update requirement at once; it is refreshed again after a
        // successful version sync.
        updateUpgradeRemindVisibility();

        findViewById(R.id.setting_about_3_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this row only logs the device brand and device name; nothing on screen
                // changes.
                Timber.i("mUnitType = %s", android.os.Build.BRAND + " : " + android.os.Build.DEVICE);
            }
        });

        //版本号
        TextView versionTv = (TextView) findViewById(R.id.setting_about_version_tv);
        versionTv.setText(AppInfo.getVersionName(this));

        findViewById(R.id.settings_flow_statistics_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingAboutActivity.this, TrafficStatisticsActivity.class));
            }
        });

        //隐私
        findViewById(R.id.settings_flow_privacy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingAboutActivity.this, PrivacyActivity.class));
            }
        });

        //下载
        findViewById(R.id.settings_download_code_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadCodeDialog();
            }
        });

        //版本更新介绍
        findViewById(R.id.settings_version_update_introduce_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingAboutActivity.this, VersionIntroduceActivity.class));
            }
        });

        //使用帮助
        findViewById(R.id.settings_flow_help_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("startHelp >>> ");
                UsingHelpActivity.start(SettingAboutActivity.this);
            }
        });

        //举报
        View reportView = findViewById(R.id.setting_about_report_view);
        // The report row is visible only when the stored preference is positive. Zero or a
        // negative value hides it with GONE, so it takes no layout space.
        int isShowReport = AppPrefs.getIsShowReport(this);
        reportView.setVisibility(isShowReport > 0 ? View.VISIBLE : View.GONE);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportActivity.start(SettingAboutActivity.this);
            }
        });
    }

    private void showDownloadCodeDialog() {
        // The dialog is shown first and its layout is then set on its Window, so the three views
        // below are looked up on that window and not on the activity.
        final Dialog centerOutDialog = new CustomDialog(this);
        centerOutDialog.show();
        centerOutDialog.setCanceledOnTouchOutside(true);

        Window window = centerOutDialog.getWindow();
        window.setContentView(R.layout.dialog_download_code_layout);

        View shareQRCodeView = window.findViewById(R.id.share_qr_code_tv);
        View shareLinkView   = window.findViewById(R.id.share_link_tv);
        ImageView qrcodeIv = (ImageView) window.findViewById(R.id.share_qrcode_iv);

        shareQRCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Decodes the bundled download-code drawable, turns it into a string with
                    // BitmapUtil and hands it to ShareMainActivity with type 3; any exception is
                    // only printed, and nothing is shared.
                    Bitmap downloadCodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wb_download_code);
                    String qrcode = BitmapUtil.bitmapToString(downloadCodeBitmap);
                    ShareMainActivity.startShare(SettingAboutActivity.this, qrcode, 3,"","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shareLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the website link, passing empty strings for every other argument except
                // the title.
                ShareMainActivity.startWebShare(SettingAboutActivity.this,"","圆角官网","","","","https://www.app-home.example");
            }
        });
    }


    private void updateUpgradeRemindVisibility() {
        // Visible when ActivityLauncher reports that an update is required, otherwise GONE; does
        // nothing if the icon view was not found.
        if (upgradeRemindIcon != null) {
            if (ActivityLauncher.isVersionUpdateRequired(getApplicationContext())) {
                upgradeRemindIcon.setVisibility(View.VISIBLE);
            } else {
                upgradeRemindIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void onClick(View view) {

    }


    //问题反馈
    public void feedback(View v) {
        Intent intent = new Intent(this, SettingFeedbackActivity.class);
        startActivity(intent);
        // Runs right after startActivity so the feedback screen slides in from the right.
        ActivityTransitions.slideInRight(this);
    }

    //举报
    public void inform(View v){
        ReportActivity.start(this);
    }
    
    //日志文件
    public void logs(View v) {
        Intent intent = new Intent(this, SoftLogActivity.class);
        startActivity(intent);
        ActivityTransitions.slideInRight(this);
    }


    // ========== 业务回调事件 [START] ==========
    public void onEventMainThread(ApiEvent event) {
        // Events that arrive while another activity is current are dropped entirely, including the
        // dialog dismissal below.
        if (AppContext.currentActivity != this) return;

        if (ApiEvent.EventType.WB_UPDATE_VERSION_INFO == event.getType()) {
            // The waiting dialog is dismissed whatever the result code, so a failed sync does not
            // leave it on screen.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            // Only HTTP 200 refreshes the remind icon and starts UpgradeManager's normal upgrade
            // check; other codes just close the dialog.
            if (event.getCode() == HttpURLConnection.HTTP_OK) {
                updateUpgradeRemindVisibility();
                UpgradeManager.getInstance(this).checkNormalUpgrade();
            }
        }
    }

    public void checkSoft(View v) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // Runs only from the permission callback. The sync request goes out first, and the
                // waiting dialog is then stored in loadingDialog for onEventMainThread to dismiss.
                SyncManager.updateVersionInfo("setting");
                loadingDialog = new WaitingDialogHelper(SettingAboutActivity.this, "");
                loadingDialog.show();
            }
        });
    }


}
