/*
 * Requests runtime permissions one at a time and fires a single callback once every permission of
 * a batch is granted. requestPermissions fills the shared static pendingCallbacks map.
 * checkAndRequest treats an already-held permission as granted, or else asks the system with
 * request code 40. handleRequestResult feeds that code's result into onPermissionsGranted, which
 * drops granted entries and starts the next pending one. A denial instead shows a dialog that
 * leads to the app's settings. checkAndRequest and showSettingsDialog return early while
 * AppContext.currentActivity is null.
 */
package com.youth.weibang.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class PermissionHelper {

    /**
     * Each permission still awaited in the current batch maps to that batch's callback;
     * requestPermissions clears it, so a new batch drops the callback of an unfinished one.
     */
    private static Map<String, PermissionCallback> pendingCallbacks = new HashMap<String, PermissionCallback>(10);

    public interface PermissionCallback{
        void onPermission();
    }

    /**
     * Tip text shown in the settings dialog per permission; the "" key holds the generic tip used
     * when a result carries no permission names.
     */
    private static final SimpleArrayMap<String, String> permissionTips;
    static {
        permissionTips = new SimpleArrayMap<>(10);
        permissionTips.put("", "开启对应权限，以正常使用相关功能");
        permissionTips.put(Manifest.permission.RECORD_AUDIO, "开启麦克风权限，以正常使用语音功能");
        permissionTips.put(Manifest.permission.READ_CONTACTS, "开启通讯录权限，以正常使用手机通讯录功能");
        permissionTips.put(Manifest.permission.WRITE_CONTACTS, "开启通讯录权限，以正常使用手机通讯录功能");
        permissionTips.put(Manifest.permission.CAMERA, "开启相机权限，以正常使用拍照功能");
        permissionTips.put(Manifest.permission.CALL_PHONE, "开启电话权限，以正常使用拨打电话功能");
        permissionTips.put(Manifest.permission.ACCESS_FINE_LOCATION, "开启位置权限，以正常使用定位功能");
        permissionTips.put(Manifest.permission.READ_EXTERNAL_STORAGE, "开启SD卡读取权限，以正常使用文件浏览功能");
        permissionTips.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "开启SD卡写入权限，以正常使用文件存储功能");
        permissionTips.put(Manifest.permission.READ_PHONE_STATE, "开启读取设备标识状态权限，以正常使用相关功能");
        permissionTips.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, "开启允许安装外部应用权限，以正常使用相关功能");
    }

    public static void handleRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        Timber.i("onRequestPermissionsResult >>> ");
        // Only the code that checkAndRequest sends is handled, so results of other permission
        // requests pass through untouched.
        if (requestCode == 40) {
            if (allGranted(grantResults)) {
                Timber.i("onRequestPermissionsResult >>> 请求权限返回成功");
                onPermissionsGranted(permissions);
            } else {
                // On denial the batch halts: the remaining pending entries stay in the map but
                // nothing requests them, and the dialog names only the first permission's tip.
                showSettingsDialog(permissions != null && permissions.length > 0 ? permissions[0] : "");
            }
        }
    }

    public static void showSettingsDialog(String permission){
        final BaseActivity baseActivity = AppContext.currentActivity;
        if(baseActivity == null){
            return;
        }
        DialogUtil.showDialogWithTwoButtons(baseActivity, "",
                 "在设置-应用-圆角-权限中" + permissionTips.get(permission),"",
                 "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLauncher.openAppSettings(AppContext.currentActivity);
                    }
                }, null);
    }

    public static void requestPermission(String permission, PermissionCallback callback){
        requestPermissions(new String[]{permission}, callback);
    }

    public static void logPermissions(String prefix, String[] permissions){
        if(permissions != null && permissions.length > 0){
            StringBuilder sb = new StringBuilder();
            for (String permission: permissions){
                sb.append(permission).append(", ");
            }
            Timber.i(prefix + " >>> permissions = %s", sb.toString());
        }
    }

    public static void onPermissionsGranted(String[] permissions) {
        logPermissions("repCallBack", permissions);
        // Example: a batch of CAMERA and RECORD_AUDIO, both already held: granting CAMERA removes
        // it and leaves size 1, so no callback; the loop below then checks RECORD_AUDIO, whose
        // removal leaves size 0 and fires the callback exactly once.
        if (!(pendingCallbacks == null || pendingCallbacks.size() <= 0) && permissions != null && permissions.length > 0) {
            for (String permission: permissions){
                PermissionCallback callback = pendingCallbacks.remove(permission);
                // 所有待请求的权限都已获得时才回调
                if(callback != null && pendingCallbacks.size() == 0){
                    callback.onPermission();
                }
            }
        }
        if (!(pendingCallbacks == null || pendingCallbacks.size() <= 0)) {
            // 继续请求下一个待处理的权限
            for (String permission: pendingCallbacks.keySet()){
                checkAndRequest(permission);
                break;
            }
        }
    }

    public static void requestPermissions(String[] permissions, PermissionCallback callback){
        logPermissions("checkPermissions", permissions);
        if(pendingCallbacks != null){
            pendingCallbacks.clear();
        }else {
            pendingCallbacks = new HashMap<>(10);
        }
        if(permissions != null && permissions.length > 0){
            for (String permission: permissions){
                pendingCallbacks.put(permission, callback);
            }
            // Only the first permission is checked here; the rest are reached one by one through
            // onPermissionsGranted.
            checkAndRequest(permissions[0]);
        }
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty result array, which the system delivers when a request is interrupted, counts
        // as not granted.
        if(grantResults.length == 0) return false;
        for (int grantResult: grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(String permission) {
        return AppContext.currentActivity != null
                && ContextCompat.checkSelfPermission(AppContext.currentActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkAndRequest(String permission){
        Activity activity = AppContext.currentActivity;
        if(activity == null) return;
        ApplicationInfo info = activity.getApplicationInfo();
        int targetSdkVersion = info.targetSdkVersion;

        Timber.i("hasSelfPermission >>> permission = %s, SDK_INT = %s, targetSdkVersion = %s",
                permission, android.os.Build.VERSION.SDK_INT, targetSdkVersion);

        // The decision rests on the activity's check alone; the API level and targetSdkVersion are
        // only logged.
        if(ContextCompat.checkSelfPermission(AppContext.currentActivity, permission) == PackageManager.PERMISSION_GRANTED){
            Timber.i("hasSelfPermission >>> 已拥有权限");
            onPermissionsGranted(new String[]{permission});
        }else {
            // The answer arrives asynchronously and has to be routed to handleRequestResult for
            // the batch to continue.
            ActivityCompat.requestPermissions(AppContext.currentActivity,
                    new String[]{permission},
                    40);
        }
    }
}
