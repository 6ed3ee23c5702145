/*
 * Decides from stored upgrade configuration whether and how to offer a new APK. Each check method
 * parses the JSON kept by AppPrefs, reads its version_config object, and compares the installed
 * version code against the lowest allowed, release and development versions. Depending on the
 * result, it shows a blocking upgrade dialog, a confirmation, or a toast, or starts a download
 * directly. One shared instance holds the activity last passed to getInstance and the dialog
 * currently shown, so callers fetch the instance with their own activity just before a check.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.upgrade.ApkDownloader;
import com.youth.weibang.upgrade.ApkInstaller;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 升级管理类
 */
public class UpgradeManager {

    /**
     * The upgrade dialog currently shown. showUpgradeDialog closes the previous one before
     * replacing it.
     */
    private CustomDialog upgradeDialog;
    private Activity activity;
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static UpgradeManager instance;

    /**
     * 获取升级管理器的实例
     * @param activity 对应的activity
     * @return 返回升级管理器实例
     */
    public static UpgradeManager getInstance(Activity activity) {
        if(null == instance) {
            instance = new UpgradeManager();
        }
        // Every call rebinds the shared instance to the caller's activity, and later dialogs and
        // downloads use that activity.
        instance.setActivity(activity);
        return instance;
    }

    /**
     * 设置对应的activity
     * @param activity 对应的activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 正式版有新版本提醒升级,点击取消退出应用
     * @param content 正式版新版本内容
     */
    public void promptUpgrade(String content) {
        Timber.i("appUpgrade715 >>> ");

        JSONObject json = null;
        try {
            // A malformed stored config throws JSONException, and then no prompt appears. The
            // message shown comes from the caller; only the URL comes from the config.
            json = new JSONObject(AppPrefs.getUpgradeVersionInfo(activity));
            JSONObject config = JsonUtils.optJsonObjectNull(json, "version_config");
            final String url = JsonUtils.optStringEmpty(config, "url");

            DialogUtil.showNormalTextWithCancelable(activity,
                    "温馨提示",
                    content,
                    "升级", "取消",
                    false, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty or missing url field shows an error toast instead of
                            // starting a download.
                            if (!TextUtils.isEmpty(url)) {
                                ApkInstaller installer = new ApkInstaller(activity);
                                installer.download(url);
                            } else {
                                ToastUtils.showText(activity, "应用下载链接错误");
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining closes this activity and then calls AppContext's exit, so
                            // this release prompt offers no way to continue without upgrading.
                            activity.finish();
                            AppContext.getInstance().exit();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查强制更新版本号并提醒用户升级
     * @return 是否有可升级更新
     */
    public boolean checkForceUpgrade() {
        Timber.i("appUpgradeForce: ");
        JSONObject json = null;
        try {
            json = new JSONObject(AppPrefs.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        JSONObject config = JsonUtils.optJsonObjectNull(json, "version_config");
        int relVersion = JsonUtils.optIntZero(config, "version");
        int devVersion = JsonUtils.optIntZero(config, "version_dev");
        int status = JsonUtils.optIntZero(config, "status");
        int lowestVersion = JsonUtils.optIntZero(config, "lowest_version");
        int clientVersion = AppInfo.getVersionCode(activity);
        String url = JsonUtils.optStringEmpty(config, "url");
        String content = JsonUtils.optStringEmpty(config, "content");
        Timber.i("appUpgradeForce: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);
        // The upgrade is forced only when the client is below lowest_version and status is 1. For
        // example, client 120 with lowest 130 and status 1 shows the dialog and returns true. With
        // status 0, it returns false and shows nothing.
        if (clientVersion < lowestVersion) {
            if (1 == status) {
                showUpgradeDialog(content, url, clientVersion, lowestVersion);
                return true;
            }
        }
        return false;
    }

    /**
     * 强制更新
     * @param content 更新内容
     * @param url 下载的应用的url
     * @param clientVersion 当前客户端的版本号
     * @param lowestVersion 最小版本号
     */
    private void showUpgradeDialog(String content, final String url, final int clientVersion, final int lowestVersion) {
        // Only one upgrade dialog is kept, so the earlier one is closed first.
        dismissDialog();

        upgradeDialog = new CustomDialog(activity);
        upgradeDialog.show();
        // Not cancelable, so the back key and outside touches cannot close it; only the two
        // buttons below do.
        upgradeDialog.setCancelable(false);
        // The views looked up below are found in the window only after this layout is set.
        upgradeDialog.setContentView(R.layout.dialog_upgrade);

        Window window = upgradeDialog.getWindow();
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        TextView lowestVersionTv = (TextView) window.findViewById(R.id.dialog_upgrade_lowest_version_tv);
        TextView gsmTipTv = (TextView) window.findViewById(R.id.dialog_upgrade_gsm_tip_tv);

        contentTv.setText(content);
        // Any network other than Wi-Fi shows the mobile-data warning.
        if(!NetworkUtil.isWifi(activity)) {
            gsmTipTv.setText("[温馨提示]您现在处于移动网络，升级会消耗您的手机流量。");
            gsmTipTv.setVisibility(View.VISIBLE);
        } else {
            gsmTipTv.setVisibility(View.GONE);
        }
        // The warning here and the exit-on-cancel below use the same test. A release or
        // development upgrade offered to a client at or above lowest_version can therefore be
        // cancelled without leaving the app.
        if(clientVersion < lowestVersion) {
            lowestVersionTv.setText("[温馨提示]您的圆角版本过低，取消升级将会退出应用");
            lowestVersionTv.setVisibility(View.VISIBLE);
        } else {
            lowestVersionTv.setVisibility(View.GONE);
        }
        //确定按钮
        window.findViewById(R.id.dialog_tuan_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then starts the install download for the URL this dialog was
                // built with.
                dismissDialog();
                ApkInstaller installer = new ApkInstaller(activity);
                installer.download(url);
            }
        });
        //取消按钮
        window.findViewById(R.id.dialog_tuan_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                //客户端版本低于强制升级版本,点击取消直接退出程序
                if (clientVersion < lowestVersion) {
                    activity.finish();
                    AppContext.getInstance().exit();
                }
            }
        });
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog(){
        Timber.i("destoryDialog >>> ");
        // Only a dialog that is showing is dismissed and cleared. A reference to one not showing
        // stays until the next showUpgradeDialog replaces it.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }


    /**
     * 手动升级
     */
    public void checkNormalUpgrade() {
        Timber.i("appUpgradeNormal: ");
        JSONObject json = null;

        try {
            json = new JSONObject(AppPrefs.getUpgradeVersionInfo(this.activity));
        } catch (JSONException e) {
            e.printStackTrace();
            // The manual check tells the user about a bad config, whereas the automatic check
            // returns silently.
            ToastUtils.showText(activity, "检查更新失败");
            return;
        }

        JSONObject config = JsonUtils.optJsonObjectNull(json, "version_config");
        int relVersion = JsonUtils.optIntZero(config, "version");
        int devVersion = JsonUtils.optIntZero(config, "version_dev");
        int status = JsonUtils.optIntZero(config, "status");
        final int lowestVersion = JsonUtils.optIntZero(config, "lowest_version");
        final int clientVersion = AppInfo.getVersionCode(activity);
        String url = JsonUtils.optStringEmpty(config, "url");
        String content = JsonUtils.optStringEmpty(config, "content");
        final String urlDev = JsonUtils.optStringEmpty(config, "url_dev");
        final String contentDev = JsonUtils.optStringEmpty(config, "content_dev");
        Timber.i("appUpgradeNormal: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);

        // Branch order sets the priority: forced first, then release with status 1, then
        // development. For example, client 120, lowest 100, release 125 and status 1 gives the
        // release dialog. With status 0 and version_dev 130, the user is first asked to confirm a
        // development build, then shown content_dev and url_dev.
        if(clientVersion < lowestVersion) {
            //客户端版本低于强制升级版本
            showUpgradeDialog(content, url, clientVersion, lowestVersion);
        } else if (clientVersion < relVersion && 1 == status) {
            //客户端版本低于正式版最新版本,显示正式版本升级dialog
            showUpgradeDialog(content, url, clientVersion, lowestVersion);
        } else {
            //客户端版本低于开发版最新版本,确定要升级,打开升级界面动态升级
            if (clientVersion < devVersion) {
                DialogUtil.showNormalTextDialog(
                        activity, "温馨提示", "该版本为开发测试版，是否确定下载更新",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showUpgradeDialog(contentDev, urlDev, clientVersion, lowestVersion);
                            }
                        });
            } else {
                // Reached when no branch applies, for example client 130 against release 125 and
                // development 128.
                ToastUtils.showText(activity, "没有可以升级版本");
            }
        }
    }

    /**
     * 自动升级
     */
    public void checkAutoUpgrade() {
        Timber.i("autoUpgradeReleaseVersion >>> ");
        JSONObject json = null;

        try {
            json = new JSONObject(AppPrefs.getUpgradeVersionInfo(this.activity));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        JSONObject config = JsonUtils.optJsonObjectNull(json, "version_config");
        int relVersion = JsonUtils.optIntZero(config, "version");
        int devVersion = JsonUtils.optIntZero(config, "version_dev");
        int status = JsonUtils.optIntZero(config, "status");
        int lowestVersion = JsonUtils.optIntZero(config, "lowest_version");
        int clientVersion = AppInfo.getVersionCode(activity);
        final String url = JsonUtils.optStringEmpty(config, "url");
        String content = JsonUtils.optStringEmpty(config, "content");
        String urlDev = JsonUtils.optStringEmpty(config, "url_dev");
        String contentDev = JsonUtils.optStringEmpty(config, "content_dev");
        Timber.i("autoUpgradeReleaseVersion: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);

        // Same priority as the manual check. However, a release with a status other than 1 is
        // skipped silently, and development builds are never offered.
        if (clientVersion < lowestVersion) {
            //客户端版本低于强制升级版本--显示强制升级界面
            showUpgradeDialog(content, url, clientVersion, lowestVersion);
        } else if (clientVersion < relVersion) {
            //客户端版本低于正式版最新版本
            if (1 != status) {
                return;
            }
            // The stored preference picks between two paths: downloading at once with
            // ApkDownloader, or asking first and then downloading with ApkInstaller.
            boolean auto = AppPrefs.isAutoDownloadApk(activity);
            Timber.i("autoUpgradeReleaseVersion >>> autoDown = %s", auto);
            //设置为自动下载应用，则直接下载
            if (auto) {
                ApkDownloader downloader = new ApkDownloader(activity);
                downloader.download(url);
            } else {//设置为手动，提醒用户点击安装
                DialogUtil.showReplacingDialog(activity, "温馨提示",
                        "发现新版本，下载更新",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApkInstaller installer = new ApkInstaller(activity);
                                installer.download(url);
                            }
                        });
            }
        }
    }

    /**
     * 检查当前版本是否是强制升级版本版本
     * @return 是否有可升级更新
     */
    public boolean isUpgradeForce() {
        Timber.i("isUpgradeForce: ");
        JSONObject json = null;
        try {
            json = new JSONObject(AppPrefs.getUpgradeVersionInfo(activity));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        JSONObject config = JsonUtils.optJsonObjectNull(json, "version_config");
        int relVersion = JsonUtils.optIntZero(config, "version");
        int devVersion = JsonUtils.optIntZero(config, "version_dev");
        int status = JsonUtils.optIntZero(config, "status");
        int lowestVersion = JsonUtils.optIntZero(config, "lowest_version");
        int clientVersion = AppInfo.getVersionCode(activity);
        String url = JsonUtils.optStringEmpty(config, "url");
        String content = JsonUtils.optStringEmpty(config, "content");
        Timber.i("appUpgradeForce: >>> clientVersion = %s, devVersion = %s, relVersion = %s， lowestVersion = %s", clientVersion, devVersion, relVersion, lowestVersion);
        // Same test as checkForceUpgrade but with no dialog shown. It returns true only when the
        // client is below lowest_version and status is 1.
        if (clientVersion < lowestVersion) {
            if (1 == status) {
                return true;
            }
        }
        return false;
    }
}
