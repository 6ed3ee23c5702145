/*
 * Static helpers that start the app's screens and system activities, each filling in the Intent
 * extras its screen reads, plus small keyboard, network, text and login-state utilities. Many
 * launchers first go through PermissionHelper (location, storage, phone) and build the Intent only
 * inside its callback, so nothing starts until that callback runs. Screens started for a result
 * use fixed request codes (256, 258, 119, 259, 27, 4104, 1008, 1004, 12293, 14), and the calling
 * Activity's onActivityResult must match them. Links flow from handleQrAction to openQRUrl and
 * openUrlDetail, which check special URL kinds first and then pick an in-app web screen or
 * openBrowser by URL type. The class keeps no state of its own; all state lives in AppPrefs,
 * AppContext, SyncManager and the data classes it calls.
 */
package com.youth.weibang.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.github.promeg.pinyinhelper.Pinyin;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api2.UserInfoApi;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.FontManager;
import com.youth.weibang.external.ExternalWebOpener;
import com.youth.weibang.link.UrlBuilder;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.picker.image.ImagePickerConfig;
import com.youth.weibang.picker.image.PickerMode;
import com.youth.weibang.picker.image.loader.impl.PickerImageLoader;
import com.youth.weibang.picker.image.size.ImageSizeLimit;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgCreatorActivity;
import com.youth.weibang.ui.AuthorityOrgMemmberActivity;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.ui.EditVideoAdressActivity;
import com.youth.weibang.ui.FeedbackSelectOrgActivity;
import com.youth.weibang.ui.GroupDetailActivity;
import com.youth.weibang.ui.HobbyDiscussGroupMsgActivity1;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.ui.LocationShareResultActivity;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.MapServiceActivity2;
import com.youth.weibang.ui.MapServiceDetailActivity;
import com.youth.weibang.ui.MapServiceListActivity;
import com.youth.weibang.ui.MapServicePosDetailActivity;
import com.youth.weibang.ui.MapServiceSelectLocationActivity;
import com.youth.weibang.ui.MapServiceStatisticActivity;
import com.youth.weibang.ui.MapServiceStatisticCityActivity;
import com.youth.weibang.ui.MultSelectOrgMemmberActivity;
import com.youth.weibang.ui.MultipleSelectContactsActivity;
import com.youth.weibang.ui.NewPersonDetailActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.ui.NoticeEditTypeSelectActivity;
import com.youth.weibang.ui.NoticeScoreDetailActivity;
import com.youth.weibang.ui.NoticeScoreItemDetailActivity;
import com.youth.weibang.ui.NoticeSignupListActivity;
import com.youth.weibang.ui.NoticeVoteDetailActivity;
import com.youth.weibang.ui.NoticeVoteItemDetailActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.OrgAdminRegionActivity;
import com.youth.weibang.ui.OrgContactsActivity1;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.OrgDetailCodeActivity;
import com.youth.weibang.ui.OrgSmsJoinActivity;
import com.youth.weibang.ui.PTLiveActivity;
import com.youth.weibang.ui.PrivacyActivity;
import com.youth.weibang.ui.RecordingActivity1;
import com.youth.weibang.ui.SelectAvatarActivity;
import com.youth.weibang.ui.SelectCategory;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.UploadFileActivity;
import com.youth.weibang.ui.VideoActivity;
import com.youth.weibang.ui.YouzanActivity;
import com.youth.weibang.webjs.WebQRCodeResultActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Activity 启动器
 */
public class ActivityLauncher {

    /**
     * 选择类别
     * @param activity Activity
     */
    public static void startSelectCategory(Activity activity) {
        // The selection comes back with request code 256, the same code
        // startSelectCategoryWithValue uses, so the caller's onActivityResult handles both
        // variants in one branch.
        Intent intent = new Intent(activity, SelectCategory.class);
        activity.startActivityForResult(intent, 256);
    }

    /**
     * 选择类别
     * @param activity Activity
     */
    public static void startSelectCategoryWithValue(Activity activity, String position) {
        Intent intent = new Intent(activity, SelectCategory.class);
        // The preselected value travels under the "cid" key, which is the only difference from
        // startSelectCategory.
        intent.putExtra("cid", position);
        activity.startActivityForResult(intent, 256);
    }

    /**
     * 启动到NotifyListActivity
     * @param activity Activity
     */
    public static void startNotifyList(Activity activity) {
        Intent intent = new Intent(activity, NotifyListActivity.class);
        activity.startActivity(intent);
        ActivityTransitions.slideInRight(activity);
    }

    /**
     * 启动Feedback选择组织
     */
    public static void startFeedbackSelectOrg(Activity activity, int requestCode) {
        // Unlike most launchers here, the caller chooses the request code, so its onActivityResult
        // must test for the value it passed in.
        activity.startActivityForResult(new Intent(activity, FeedbackSelectOrgActivity.class), requestCode);
    }

    /**
     * 启动我的位置分享结果UI
     *
     * @param activity Activity
     * @param address 地址
     * @param name 名称
     * @param lat 位置纬度
     * @param lng 位置经度
     */
    public static void shareLocation(Activity activity, final String address, final String name, final double lat, final double lng) {
        // The Intent is built only inside the permission callback. If PermissionHelper never calls
        // onPermission, the share screen never opens and the arguments are dropped.
        PermissionHelper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, LocationShareResultActivity.class);
                intent.putExtra("address", address);
                // The name parameter goes under the "title" key, not "name", so the result screen
                // reads it as its title.
                intent.putExtra("title", name);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * 启动多选通讯录人员UI
     *
     * @param activity Activity
     * @param orgId 组织id
     * @param comeFromId 可不为空
     * @param enterType 详细查看 {@link PersonChatHistoryListDef.EnterType}
     * @param flag 取 "flag_activity_clear_top"
     */
    public static void startMultipleContacts(Activity activity, String orgId, String comeFromId, PersonChatHistoryListDef.EnterType enterType, String flag) {
        // checkChatAllowed returns true when chatting is blocked, and it has already shown a
        // dialog by then, so this method just returns. comeFromId is passed in the target-name
        // slot, so it is the text the dialog shows.
        if (checkChatAllowed(activity, "", orgId, comeFromId, enterType)) { return; }
        Intent intent = new Intent(activity, MultipleSelectContactsActivity.class);
        intent.putExtra("org_id", orgId);
        // flag must not be null because contains is called on it. The match is a lowercase
        // substring test, and setFlags replaces every flag on the Intent rather than adding one.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * 处理地图服务（本地检测定位权限）
     * @param activity Activity
     */
    public static void startMapServiceChecked(Activity activity, String flag, String entryAction, String appId) {
        // This goes through checkLocationPermission instead of PermissionHelper directly, so a
        // newly granted location permission also restarts a running footprint upload before the
        // map opens.
        checkLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, MapServiceActivity2.class);
                intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
                intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
                // Unlike the lowercase contains test in the other launchers, this is an exact,
                // case-sensitive comparison with the uppercase name. addFlags keeps any flags
                // already on the Intent.
                if (TextUtils.equals(flag, "FLAG_ACTIVITY_CLEAR_TOP")){
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 启动输入框界面
     *
     * @param activity Activity
     * @param title 标题名称
     * @param inputText 输入框默认值
     * @param hintText 提示值
     * @param limit 输入框字符限制
     * @param requestType 请求类型
     */
    public static void startInput(Activity activity, String title, String inputText, String hintText, int limit, int requestType) {
        // All four input-screen launchers, and startEditVideoAddress too, use request code 258.
        // Callers tell the results apart by the requestType sent as the "type" extra.
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", requestType);
        intent.putExtra("default_str", inputText);
        intent.putExtra("hint_str", hintText);
        activity.startActivityForResult(intent, 258);
    }

    /**
     * 启动输入框界面(可选是否支持空)
     *
     * @param activity Activity
     * @param title 标题名称
     * @param inputText 输入框默认值
     * @param hintText 提示值
     * @param limit 输入框字符限制
     * @param requestType 请求类型
     * @param enableNullInput 填写内容是否允许为空
     */
    public static void startInputNullable(Activity activity, String title, String inputText, String hintText, int limit, int requestType, boolean enableNullInput) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", requestType);
        intent.putExtra("default_str", inputText);
        intent.putExtra("hint_str", hintText);
        // Only this method and startInputFull send "enable_null". The other input launchers leave
        // it unset, so InputActivity's own default applies.
        intent.putExtra("enable_null", enableNullInput);
        activity.startActivityForResult(intent, 258);
    }

    /**
     * 启动输入框界面
     *
     * @param activity Activity
     * @param title 标题名称
     * @param inputText 输入框默认值
     * @param hintText 提示值
     * @param limit 输入框字符限制
     * @param requestType 请求类型
     */
    public static void startInputWithColor(Activity activity, String title, String inputText, String hintText, String inputColor, int limit, int requestType, boolean btn_input,boolean btn_color,boolean btn_link) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", requestType);
        intent.putExtra("default_str", inputText);
        intent.putExtra("hint_str", hintText);
        // The parameter names and keys do not line up one to one: btn_input is sent as
        // "emoji_btn", while btn_color and btn_link go to "color_btn" and "link_btn".
        intent.putExtra("color_btn", btn_color);
        intent.putExtra("emoji_btn", btn_input);
        intent.putExtra("link_btn", btn_link);
        intent.putExtra("color_str", inputColor);
        activity.startActivityForResult(intent, 258);
    }

    /**
     * 启动输入框界面(可选是否支持空)
     *
     * @param activity Activity
     * @param title 标题名称
     * @param inputText 输入框默认值
     * @param hintText 提示值
     * @param limit 输入框字符限制
     * @param requestType 请求类型
     * @param enableNullInput 填写内容是否允许为空
     */
    public static void startInputFull(Activity activity, String title, String inputText, String hintText, String inputColor, int limit, int requestType, boolean btn_input,boolean btn_color,boolean btn_link, boolean enableNullInput) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("limit", limit);
        intent.putExtra("type", requestType);
        intent.putExtra("default_str", inputText);
        intent.putExtra("hint_str", hintText);
        intent.putExtra("color_btn", btn_color);
        // As in startInputWithColor, btn_input maps to the "emoji_btn" key.
        intent.putExtra("emoji_btn", btn_input);
        intent.putExtra("link_btn", btn_link);
        intent.putExtra("color_str", inputColor);
        intent.putExtra("enable_null", enableNullInput);
        activity.startActivityForResult(intent, 258);
    }

    /**
     * 启动选择地点界面
     * @param activity Activity
     * @param activityName 当前启动地点选择的Activity名称
     * @param orgId 组织id,可不设置
     * @param servicePointId 服务点id
     * @param addressEmpty 是否允许空地址提交
     */
    public static void startSelectLocation(Activity activity, String activityName, String orgId, String servicePointId, boolean addressEmpty) {
        // Logs the three identifiers so a location request can be traced back to the screen that
        // asked for it.
        Timber.i("startSelectLocationActivity >>> activityName = %s, orgid = %s, spID = %s", activityName, orgId, servicePointId);
        Intent intent = new Intent(activity, MapServiceSelectLocationActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_point_id", servicePointId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("address_empty", addressEmpty);
        // The chosen location comes back with request code 119. activity_name lets the receiver
        // know which screen asked.
        activity.startActivityForResult(intent, 119);
    }

    /**
     * 启动多选组织成员界面
     *
     * @param activity Activity
     * @param activity_title 当前行为名称
     * @param org_id 组织ID
     * @param selected_user_plist 需要排除的用户id的列表
     */
    public static void startMultiSelectMember(Activity activity, String activity_title, String org_id, ArrayList<String> selected_user_plist) {
        Intent intent = new Intent(activity, MultSelectOrgMemmberActivity.class);
        intent.putExtra("org_id", org_id);
        intent.putExtra("title", activity_title);
        // An ArrayList<String> passed to putExtra resolves to the Serializable overload, so the
        // receiving screen must read "selected_user_id" as a Serializable extra. The result
        // returns with request code 259.
        intent.putExtra("selected_user_id", selected_user_plist);
        activity.startActivityForResult(intent, 259);
    }

    /**
     * 启动选择图片界面(自带裁剪功能)
     *
     * @param activity Activity
     * @param scale 是否裁剪
     */
    public static void startImagePicker(Activity activity, boolean scale) {
        // Passes no default image, so the only choice left to the caller is whether cropping is
        // on.
        openImagePickerWithOptions(activity, scale, "");
    }

    /**
     * 启动图片选择界面(自带裁剪功能)
     *
     * @param activity Activity
     * @param scale 是否裁剪
     * @param defaultImagePath 默认添加图片的路径
     */
    public static void openImagePickerWithOptions(Activity activity, boolean scale, String defaultImagePath) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // The picker settings are built only once storage permission is granted. Each of
                // the four picker variants sets request code 27, so their results all arrive under
                // that one code.
                ImagePickerConfig config = ActivityResultParser.with(activity).config(PickerMode.ofImage(), false);
                config.setTheme(SkinUtil.getCurrentSkinId(activity));
                // This variant allows a single image, turns video off and sets cropping from the
                // scale argument. openImagePickerCropped differs in allowing video and up to 9
                // items.
                config.setAllowVideo(false);
                config.setShowCamera(true);
                config.setMaxCount(1);
                config.setColumnCount(3);
                config.setPickMode(1);
                config.setScale(0.85f);
                // The same size limit, 500, 500 and 100 * 1024 = 102400, is repeated in all four
                // picker variants, so a change must be made in each of them.
                config.setSizeLimit(new ImageSizeLimit(500, 500, 100 * 1024));
                config.setImageLoader(new PickerImageLoader());
                config.setCompress(true);
                config.setCropEnabled(scale);
                config.setDefaultSelection(defaultImagePath);
                config.setRequestCode(27);
            }
        });
    }

    /**
     * 启动选择图片界面
     *
     * @param activity Activity
     */
    public static void openImagePickerSingle(Activity activity) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                ImagePickerConfig config = ActivityResultParser.with(activity).config(PickerMode.ofImage(), false);
                config.setTheme(SkinUtil.getCurrentSkinId(activity));
                config.setMaxCount(1);
                config.setShowCamera(true);
                config.setColumnCount(3);
                config.setPickMode(1);
                config.setScale(0.85f);
                config.setSizeLimit(new ImageSizeLimit(500, 500, 100 * 1024));
                config.setImageLoader(new PickerImageLoader());
                config.setCompress(true);
                // Only this variant turns on GIFs and calls setMode(1). It sets neither cropping
                // nor a default selection.
                config.setShowGif(true);
                config.setMode(1);
                config.setRequestCode(27);
            }
        });
    }

    /**
     * 启动选择图片界面（显示最多9张）(可裁剪)
     *
     * @param activity Activity
     * @param defaultImagePath 默认添加图片的路径
     */
    public static void openImagePickerCropped(Activity activity, String defaultImagePath) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                ImagePickerConfig config = ActivityResultParser.with(activity).config(PickerMode.ofImage(), false);
                config.setTheme(SkinUtil.getCurrentSkinId(activity));
                // Here video is allowed, up to 9 items can be picked and cropping is always on,
                // whatever the caller wants.
                config.setAllowVideo(true);
                config.setShowCamera(true);
                config.setMaxCount(9);
                config.setColumnCount(3);
                config.setPickMode(1);
                config.setScale(0.85f);
                config.setSizeLimit(new ImageSizeLimit(500, 500, 100 * 1024));
                config.setImageLoader(new PickerImageLoader());
                config.setCropEnabled(true);
                config.setDefaultSelection(defaultImagePath);
                config.setCompress(true);
                config.setRequestCode(27);
            }
        });
    }

    /**
     * 启动选择图片界面（最多1张）(可自由裁剪)
     *
     * @param activity Activity
     */
    public static void openImagePickerCompressed(Activity activity) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                ImagePickerConfig config = ActivityResultParser.with(activity).config(PickerMode.ofImage(), false);
                config.setTheme(SkinUtil.getCurrentSkinId(activity));
                config.setMaxCount(1);
                config.setColumnCount(3);
                config.setPickMode(1);
                config.setScale(0.85f);
                config.setSizeLimit(new ImageSizeLimit(500, 500, 100 * 1024));
                config.setImageLoader(new PickerImageLoader());
                config.setCompress(true);
                // Free cropping is on here, and setShowCamera is never called, so the config's own
                // default decides whether the camera tile appears.
                config.setFreeCrop(true);
                config.setRequestCode(27);
            }
        });
    }

    /**
     * 启动PtLive直播
     *
     * @param activity 当前Activity
     * @param isEdit 是否为编辑模式
     * @param orgId 组织ID
     * @param notice_id 编辑内容的键值
     */
    public static void startPtLive(Activity activity, boolean isEdit, String orgId, String notice_id) {
        // The "pt_live_remind" user preference is set to true on every launch, before the screen
        // starts and whether or not the screen is in edit mode.
        AppPrefs.setBoolean(activity,AppPrefs.userPrefsName,"pt_live_remind",true);

        Intent intent = new Intent(activity, PTLiveActivity.class);
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_id", notice_id);
        activity.startActivity(intent);
    }

    /**
     * 手动隐藏键盘
     * @param context
     * @param token  输入框的token信息
     */
    public static void hideKeyboard(Context context, IBinder token) {
        // A null context or token makes this a silent no-op, so callers may pass a view's token
        // without checking it first.
        if (context == null || token == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr == null) {
            return;
        }
        // Flag 0 places no conditions on hiding the keyboard.
        inputMgr.hideSoftInputFromWindow(token, 0);
    }

    /**
     * 显示softKeyBoard
     * @param context
     * @param view
     */

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null != imm) {
            // SHOW_FORCED asks for the keyboard even when the system would not show it by itself,
            // unlike showSoftKeyboard, which passes 0.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 调用安卓SMS
     */
    public static void sendSmsWithBody(Context context, String phone, String body) {
        // An empty or null number returns before any Intent is built, so no SMS app is opened.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The smsto: scheme together with ACTION_SENDTO sends the request to SMS apps, with the
        // number already filled in as the recipient.
        Uri uri = Uri.parse("smsto:" + phone);
        Timber.i("invokeAndroidSMS >>> smsToUri = %s", uri.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // "sms_body" is the extra SMS apps read to prefill the message text.
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /**
     * 显示当前soft键盘
     *
     * @param view 需要显示键盘的view
     */
    public static void showSoftKeyboard(View view) {
        if (view != null) {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 is a plain show request. Compare showKeyboard, which forces it.
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 此方法中仅初始化了typeface
     * @param tv
     */
    public static void applyCustomTypeface(TextView tv) {
        FontManager fontManager = FontManager.getInstance();
        // The TextView keeps its current typeface unless FontManager reports that a custom font
        // has been set.
        if (fontManager.isFontSet()) {
            tv.setTypeface(fontManager.getTypeface());
        }
    }

    /**
     * 检测定位权限
     *
     * @param callback 回调接口
     */
    public static void checkLocationPermission(final PermissionHelper.PermissionCallback callback) {
        // Whether the permission was already held is recorded before the request, so the callback
        // can tell a new grant apart from an existing one.
        final boolean hasLocationPermission = PermissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] permissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        PermissionHelper.requestPermissions(permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // Footprint upload is restarted only when the permission has just been granted. If
                // it was already held, the running upload is left alone.
                if (!hasLocationPermission) {
                    FootprintUploadServer.restartUploadIfRunning();
                }
                // A null callback is allowed, and then only the footprint restart happens.
                if (callback != null) {
                    callback.onPermission();
                }
            }
        });
    }

    /**
     * 发送 Screen Notify 消息
     * @param remoteId 接收该消息的id，组织id或者讨论组id或者圈子id
     * @param sType 详细查看 {@link com.youth.weibang.def.SessionListDef1.SessionType}
     */
    public static void postScreenMsgNotify(String remoteId, SessionListDef1.SessionType sType) {
        Timber.i("wbPostScreenMsgNotify >>> remoteId = %s, sType = %s", remoteId, sType);
        ContentValues v = new ContentValues();
        v.put("remote_id", remoteId);
        // The session type is sent as its enum ordinal, so reordering SessionType's constants
        // changes the number every receiver of WB_SCREEN_MSG_NOTIFY sees.
        v.put("remote_type", sType.ordinal());
        ApiEvent.post(ApiEvent.EventType.WB_SCREEN_MSG_NOTIFY, v);
    }

    /**
     * 是否开启移动网络下自动下载语音
     * @return
     */
    public static boolean isAutoDownloadAudioByMobile() {
        String owner = SyncManager.getCurrentUid();
        // The setting is read for whichever user SyncManager reports as current at call time.
        return UserConfigDef.isConfigValue(owner, "auto_download_audio_by_mobile_network");
    }

    /**
     * 检查是否组织内免干扰
     *
     *
     * @param activity Activity
     * @param targetName 目标名称
     * @param orgId 组织ID
     * @param comeFromType 来源类型
     * @return 返回是否组织免干扰
     */
    public static boolean checkChatAllowed(Activity activity, String uid, String orgId, String targetName, PersonChatHistoryListDef.EnterType comeFromType) {
        // Returns true only when chatting must be blocked, and in each such case a dialog has
        // already been shown. Enter types other than the three org-related ones always return
        // false without any checks.
        if (comeFromType == PersonChatHistoryListDef.EnterType.ENTER_ORG ||
                comeFromType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG ||
                comeFromType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            // 是否存在我的组织内
            if (!OrgUserListDefRelational.isExistInMyOrg(uid, orgId)) {
                return false;
            }

            // 当前用户是否未通过验证
            if (!OrgApi.isOrgUserAgreed(uid, orgId)) {
                DialogUtil.showTextDialogWithDefaults(activity,
                        "",
                        "" + targetName + "]组织中处于待验证状态，您无法与TA一对一聊天或打电话",
                        "", null);
                return true;
            }

            // This check is about the other user's no-disturb setting. The next one checks the
            // same org setting for the logged-in user.
            if (ContactSync.isOrgNoDisturb(uid, orgId)) {
                DialogUtil.showTextDialogWithDefaults(activity,
                        "",
                        "" + targetName + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话",
                        "", null);
                return true;
            }

            if (ContactSync.isOrgNoDisturb(SyncManager.getCurrentUid(), orgId)) {
                DialogUtil.showTextDialogWithDefaults(activity,
                        "",
                        "" + targetName + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话",
                        "", null);
                return true;
            }
        }

        return false;
    }


    /**
     * 是否需要版本更新
     * @param context
     * @return
     */
    public static boolean isVersionUpdateRequired(Context context) {
        // Returns true when the stored version_config requires an update. Any failure, for example
        // stored data that is not JSON, drops into the catch and gives false.
        try {
            String data = SyncManager.getStoredCredential(context);
            JSONObject rootDataJson = new JSONObject(data);
            JSONObject versionJson = JsonUtils.optJsonObjectNull(rootDataJson, "version_config");
            int versionCode = JsonUtils.optIntZero(versionJson, "version");
            int versionDevCode = JsonUtils.optIntZero(versionJson, "version_dev");
            int status = JsonUtils.optIntZero(versionJson, "status");

            int cVersionCode = AppInfo.getVersionCode(context);
            // Forced update: for example installed 100, version 105, status 1 gives true. With
            // status 0 the same numbers fall through to the dev check below.
            if (cVersionCode < versionCode && 1 == status) {
                return true;
            }

            // Dev update: for example installed 100, version 105, version_dev 110 gives true.
            // Installed 105 equal to version 105 gives false here, whatever version_dev says.
            if (cVersionCode != versionCode && cVersionCode < versionDevCode) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when neither condition holds or an exception was caught, so an unreadable
        // configuration never forces an update.
        return false;
    }

    /**
     * 判断字符串是否包含系统组织id
     * @param context
     * @param addressBookNumber
     * @return
     */
    public static boolean isOwnPhoneNumber(Context context, String addressBookNumber) {
        // Returns true when the system org id from AppPrefs appears anywhere in the given text,
        // not only when the whole text equals it.
        if (addressBookNumber.contains(AppPrefs.getQnzsSysOrgId(context))) {
            return true;
        }
        return false;
    }



    /**
     * Intent param data type
     */
    public enum ExtraType {
        /**
         * The kinds of value an Intent extra can hold. The shown code defines these five and uses
         * none of them itself.
         */
        NONE(),
        TYPE_INT(),
        TYPE_DOUBLE(),
        TYPE_LONG(),
        TYPE_BOOLEAN()
    }

    /**
     * Returns true for every type and value, so it never rejects an extra.
     */
    public static boolean acceptAll(ExtraType type, String extraValue) {
        return true;
    }

    /**
     * Joins the non-empty super, parent and own titles with commas. For example super "A", parent
     * empty and title "C" give "A,C," before trimming, then "A,C". A null node gives an empty
     * string.
     */
    public static String joinCityPath(CityNodeDef cndef) {
        if (cndef == null) { return ""; }


        String prefix = "";
        if (!TextUtils.isEmpty(cndef.getSuperTitle())) {
            prefix += cndef.getSuperTitle() + ",";
        }

        if (!TextUtils.isEmpty(cndef.getParentTitle())) {
            prefix += cndef.getParentTitle() + ",";
        }

        if (!TextUtils.isEmpty(cndef.getTitle())) {
            prefix += cndef.getTitle() + ",";
        }

        // When all three titles are empty, the prefix is returned at once, so substring is never
        // called on an empty string with a negative end index.
        if (prefix.isEmpty()) {
            return prefix;
        }

        // Removes the single trailing comma that each appended part leaves behind.
        return prefix.substring(0, prefix.length() - 1);
    }

    /**
     * 显示格式化的城市范围： 如 :福建省,莆田市,荔城区
     *
     */
    public static String formatCityName(CityNodeDef cndef) {
        // A null node gives an empty string. The result of the branch below is always passed
        // through getDisplayCityName before it is returned.
        if (cndef == null) {
            return "";
        }

        String cityName = "";
        Timber.i("supertitle = %s, parenttitle = %s, title = %s", cndef.getSuperTitle(), cndef.getParentTitle(), cndef.getTitle());
        if (cndef.getSuperTitle().contains("")) {
            cityName = cndef.getSuperTitle() + "," + cndef.getParentTitle() + "," + cndef.getTitle();
        }
        else if (TextUtils.isEmpty(cndef.getParentTitle())) {
            cityName = cndef.getTitle();
        }
        else {
            cityName = cndef.getParentTitle() + "," + cndef.getTitle();
        }

        cityName = getDisplayCityName(cityName);

        return cityName;
    }

    public static String getDisplayCityName(String cityName) {
        Timber.i("getDisplayCityName >>> %s", cityName);
        if (cityName.contains("")) {
            int startIndex = cityName.indexOf("") + 2;
            // This bound check makes sure substring runs only with a start index inside the
            // string. Otherwise the name is kept whole.
            if (startIndex < cityName.length()) {
                cityName = cityName.substring(startIndex);
            }
        }
        else if (cityName.contains("")) {
            int startIndex = cityName.indexOf("") + 4;
            if (startIndex < cityName.length()) {
                cityName = cityName.substring(startIndex);
            }
        }
        else if (cityName.contains("")) {
            int startIndex = cityName.indexOf("") + 5;
            if (startIndex < cityName.length()) {
                cityName = cityName.substring(startIndex);
            }
        }
        cityName = cityName.replace("", "")
                .replace("", "");
        return cityName;
    }

    public static String decodePhoneNumber(String phoneNum) {
        // Null or empty input is returned as it is, without decoding.
        if (TextUtils.isEmpty(phoneNum)) { return phoneNum; }
        String tphone = "";

        try {
            // The Base64 bytes become a string in the platform default charset, and that string is
            // then passed to CryptoUtils.rc4Decrypt.
            tphone = new String(Base64.decode(phoneNum, Base64.DEFAULT));
            Timber.i("decodeBase64 decode phone num = %s", tphone);
            tphone = CryptoUtils.rc4Decrypt("", tphone);
            Timber.i("decode rc4 phone num = %s", tphone);
            return tphone;
        } catch (Exception ex) {
            // Bad Base64 or a failed decryption gives an empty string, never the encoded input.
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 生成两段不同颜色的文字
     */
    public static Spanned getTwoColorHtml(String firstText, String firstColor, String secondText, String secondColor) {
        // Builds two adjacent font tags so each piece of text gets its own colour. Colours are
        // written into the color attribute exactly as given, for example "#ff0000".
        return Html.fromHtml("<font color=\"" + firstColor + "\">" + firstText + "</font><font color=\"" + secondColor + "\">" + secondText + "</font>");
    }

    /**
     * 获取能处理该Intent的第一个应用名称
     */
    public static String getResolvedAppLabel(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_ALL includes every matching activity, and the label of the first one is returned.
        // When no activity matches, the result is an empty string, which openExternalApp uses to
        // skip the launch.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (list != null && !list.isEmpty()) {
            ResolveInfo info = list.get(0);
            if (info != null) {
                return info.loadLabel(packageManager).toString();
            }
        }
        return "";
    }

    /**
     * 根据链接类型打开链接详情
     */
    public static void openUrlDetail(Activity activity, UrlDetail detail, ContentValues values) {
        // A null detail does nothing. The values may carry the entry action and app id, which are
        // passed on to the web screen.
        if (detail == null) {
            return;
        }
        String entryAction = ContentValuesUtils.getString(values, "yuanjiao.intent.action.ENTRY_ACTION");
        String appId = ContentValuesUtils.getString(values, "yuanjiao.intent.action.APP_ID");
        // Youzan and external-open URLs are checked before the URL type, so for those the type
        // field is never looked at.
        if (UrlUtil.isYouzanUrl(activity, detail.getUrl())) {
            YouzanActivity.start(activity, detail.getUrl(), detail.getOutUrl(), detail.getUrlTitle());
            return;
        }
        if (UrlUtil.isExternalOpenUrl(detail.getUrl())) {
            ExternalWebOpener.open(activity, detail.getUrl(), "", "");
            return;
        }
        // WBBridageUrl opens the bridge detail screen with the full ContentValues. The JS URL
        // types open WebViewNormalActivity.
        if (TextUtils.equals(detail.getUrlType(), "WBBridageUrl")) {
            WebUrlDetailActivity.startDetail(activity, detail, values);
        } else if (TextUtils.equals(detail.getUrlType(), "UidJsUrl")
                || TextUtils.equals(detail.getUrlType(), "MobileJsUrl")
                || TextUtils.equals(detail.getUrlType(), "JsUrl")
                || TextUtils.equals(detail.getUrlType(), "")) {
            WebViewNormalActivity.startWeb(activity, detail, !TextUtils.equals(detail.getUrlType(), ""), entryAction, appId);
        } else if (TextUtils.equals(detail.getUrlType(), "BrowserDefaultUrl")
                || TextUtils.equals(detail.getUrlType(), "BrowserUidUrl")
                || TextUtils.equals(detail.getUrlType(), "BrowserMobileUrl")) {
            openBrowser(activity, UrlBuilder.build(activity, SyncManager.getCurrentUid(), UrlBuilder.getBaseUrl(detail), null, values));
        } else {
            // Any type not listed here still opens in the in-app web view with the flag set to
            // true.
            WebViewNormalActivity.startWeb(activity, detail, true, entryAction, appId);
        }
    }

    /**
     * 启动服务点详情
     */
    public static void startServicePosDetail(Activity activity, OrgServicePointDef def, LatLng pinLatLng) {
        Intent intent = new Intent(activity, MapServicePosDetailActivity.class);
        intent.putExtra("service_point_def", def);
        intent.putExtra("pin_latlng", pinLatLng);
        activity.startActivity(intent);
    }

    /**
     * 处理二维码扫描结果
     */
    public static void handleQrAction(Activity activity, QRActionDef def) {
        // A null definition does nothing. An action type that matches no branch is ignored.
        if (def == null) {
            return;
        }
        if (TextUtils.equals(def.getActionType(), "AddFriend")
                || TextUtils.equals(def.getActionType(), "EnterUserDetail")) {
            String uid = SyncManager.getCurrentUid();
            String userName = UserInfoApi.getUserName(uid);
            // Both user actions open the same person screen, with addFriend set to true only for
            // AddFriend. The current user's id and name are passed as the entry source.
            boolean addFriend = TextUtils.equals(def.getActionType(), "AddFriend");
            NewPersonDetailActivity.start(activity, def.getUid(), addFriend, uid, userName,
                    PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal(), "");
        } else if (TextUtils.equals(def.getActionType(), "ApplyJoinOrg")
                || TextUtils.equals(def.getActionType(), "EnterOrgDetail")) {
            // Applying to join an org and entering an org detail both open the org detail screen,
            // and the same goes for groups below.
            OrgDetailActivity.start(activity, def.getOrgId());
        } else if (TextUtils.equals(def.getActionType(), "ApplyJoinQun")
                || TextUtils.equals(def.getActionType(), "EnterQunDetail")) {
            GroupDetailActivity.start(activity, def.getQid());
        } else if (TextUtils.equals(def.getActionType(), "EnterVideoDetail")) {
            VideoPlayingActivity.start(activity, "", def.getNoticeId());
        } else if (TextUtils.equals(def.getActionType(), "EnterNoticeDetail")) {
            NoticeCommentActivity3.start(activity, def.getOrgId(), def.getNoticeId());
        } else if (TextUtils.equals(def.getActionType(), "OpenUrl")) {
            // OpenUrl hands the whole definition to openQRUrl, which can still defer to
            // openUrlDetail.
            openQRUrl(activity, def);
        }
    }

    /**
     * 启动服务统计（城市）
     */
    public static void startServiceStatisticCity(Activity activity, ServiceStatisticsDef def, LatLng myLatLng, LatLng pinLatLng, boolean fromMapView) {
        Intent intent = new Intent(activity, MapServiceStatisticCityActivity.class);
        intent.putExtra("total_statistic", def);
        intent.putExtra("my_point_latlng", myLatLng);
        intent.putExtra("pin_latlng", pinLatLng);
        intent.putExtra("from_map_view", fromMapView);
        activity.startActivity(intent);
    }

    /**
     * 启动服务统计
     */
    public static void startServiceStatistic(Activity activity, ServiceStatisticsDef def, List<ServiceStatisticsDef> children, boolean doStatisticApi,
            LatLng myLatLng, LatLng pinLatLng, boolean fromMapView) {
        Intent intent = new Intent(activity, MapServiceStatisticActivity.class);
        intent.putExtra("total_statistic", def);
        intent.putExtra("do_statistic_api", doStatisticApi);
        // The children list is cast to Serializable, so the list passed in must really be
        // serializable at runtime, as an ArrayList is. Otherwise this line throws
        // ClassCastException.
        intent.putExtra("child_statistic", (Serializable) children);
        intent.putExtra("my_point_latlng", myLatLng);
        intent.putExtra("pin_latlng", pinLatLng);
        intent.putExtra("from_map_view", fromMapView);
        activity.startActivity(intent);
    }

    public static void startMapAttention(Activity activity, String value) {
        Intent intent = new Intent(activity, MapAttentionActivity.class);
        // The key comes from MapAttentionActivity's own constant, so both sides always agree on
        // it.
        intent.putExtra(MapAttentionActivity.extraCalledUid, value);
        activity.startActivity(intent);
    }

    public static void startSelectAvatar(Activity activity, String avatarUrl, int avatarResId, int usage) {
        Intent intent = new Intent(activity, SelectAvatarActivity.class);
        intent.putExtra("avatar_url", avatarUrl);
        intent.putExtra("avatar_resid", avatarResId);
        intent.putExtra("usage", usage);
        // The chosen avatar comes back with request code 4104. usage is passed through unchanged
        // for the screen to interpret.
        activity.startActivityForResult(intent, 4104);
    }

    public static void startShare(Activity activity, String content, int shareType, String desc) {
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_content", content);
        intent.putExtra("share_desc", desc);
        activity.startActivity(intent);
    }

    public static void startPersonDetail(Activity activity, String uid, PersonChatHistoryListDef.EnterType type, String enterId, String enterName,
            String flag) {
        Intent intent = new Intent(activity, NewPersonDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.PERSON_UID", uid);
        intent.putExtra("yuanjiao.intent.action.ENTER_ID", enterId);
        intent.putExtra("yuanjiao.intent.action.ENTER_NAME", enterName);
        // The enter type is sent as its ordinal, so the receiver must map it back by position, and
        // reordering EnterType changes the meaning.
        intent.putExtra("yuanjiao.intent.action.ENTER_TYPE", type.ordinal());
        // flag must not be null. A value that contains the lowercase clear-top marker replaces all
        // Intent flags with FLAG_ACTIVITY_CLEAR_TOP.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
        ActivityTransitions.slideInRight(activity);
    }

    /**
     * Unlike startMapServiceChecked, this opens the map without asking for location permission and
     * passes the statistics object instead of the entry action and app id.
     */
    public static void startMapService(Activity activity, String flag, ServiceStatisticsDef def) {
        Intent intent = new Intent(activity, MapServiceActivity2.class);
        intent.putExtra("", def);
        if (TextUtils.equals(flag, "FLAG_ACTIVITY_CLEAR_TOP")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public static void startAuthorityOrgMember(Activity activity, String uid, String orgId) {
        Intent intent = new Intent(activity, AuthorityOrgMemmberActivity.class);
        // Every key and the enter-type value come from AuthorityOrgMemmberActivity's constants,
        // which opens that screen in member mode.
        intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_ENTER_TYPE, AuthorityOrgMemmberActivity.ENTER_TYPE_MEMBER);
        intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_ORG_ID, orgId);
        intent.putExtra(AuthorityOrgMemmberActivity.EXTRA_UID, uid);
        activity.startActivity(intent);
    }

    public static void startOrgSmsJoin(Activity activity, String orgId, String noticeId, int smsType) {
        Intent intent = new Intent(activity, OrgSmsJoinActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("yuanjiao.intent.action.SMS_TYPE", smsType);
        activity.startActivity(intent);
    }

    /**
     * 重置登录状态
     */
    public static void resetLoginStatus(Context context) {
        // Clears both sync tags, turns off the reconnect-login flag and zeroes the last login
        // time, so the next login is treated as a fresh one.
        AppPrefs.setUserSyncTag(context, "");
        AppPrefs.setOrgSyncTag(context, "");
        AppPrefs.setBoolean(context, AppPrefs.defaultPrefsName, "reconnect_login_status", false);
        AppContext.getInstance().setLastLoginTime(0L);
    }

    public static boolean isOnMobileNetwork() {
        // Mobile counts only when a network is available and the connection is mobile; Wi-Fi or no
        // network gives false.
        boolean networkAvailable = AppInfo.isNetworkAvailable(AppContext.getAppContext());
        boolean mobileNetwork = NetworkUtil.isMobileConnected(AppContext.getAppContext());
        return networkAvailable && mobileNetwork;
    }

    /**
     * 以"[@"或"[#"开头的文本返回空串
     */
    public static String filterSpecialText(String text) {
        // Text starting with "[@" or "[#" gives an empty string, as do null and empty text. For
        // example "[@bob" gives an empty string, while "hello" comes back unchanged.
        if (!TextUtils.isEmpty(text) && !text.startsWith("[@") && !text.startsWith("[#")) {
            return text;
        }
        return "";
    }

    /**
     * 隐藏当前Activity的键盘
     */
    public static void hideActivityKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new View stands in so getWindowToken can still be called on a
        // non-null object.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Checks in order: a URL detail with a non-empty URL, then Youzan, then external-open URLs,
     * and only after that the URL type. The first match wins and returns.
     */
    public static void openQRUrl(Activity activity, QRActionDef def) {
        if (def == null) {
            return;
        }
        if (def.getUrlDetail() != null && !TextUtils.isEmpty(def.getUrlDetail().getUrl())) {
            // When a full URL detail is present, the QR code's own URL fields are ignored and its
            // extra values travel along.
            openUrlDetail(activity, def.getUrlDetail(), def.getExtraValues());
            return;
        }
        if (UrlUtil.isYouzanUrl(activity, def.getUrl())) {
            YouzanActivity.startWithDetails(activity, def.getUrl(), def.getOutUrl(), def.getUrlTitle(), def.getEntryAction(),
                    def.getAppId());
            return;
        }
        if (UrlUtil.isExternalOpenUrl(def.getUrl())) {
            ExternalWebOpener.open(activity, def.getUrl(), def.getEntryAction(), def.getAppId());
            return;
        }
        if (TextUtils.equals(def.getUrlType(), "")) {
            WebViewNormalActivity.startWeb(activity, def.getUrl(), def.getOutUrl(), def.getUrlTitle(), false,
                    def.getEntryAction(), def.getAppId());
        } else if (TextUtils.equals(def.getUrlType(), "JsUrl")) {
            WebViewNormalActivity.startWeb(activity, def.getUrl(), def.getOutUrl(), def.getUrlTitle(), true,
                    def.getEntryAction(), def.getAppId());
        } else if (TextUtils.equals(def.getUrlType(), "WBBridageUrl")) {
            WebQRCodeResultActivity.start(activity, def);
        } else if (TextUtils.equals(def.getUrlType(), "UidJsUrl")) {
            // The literal ":uid" placeholder is appended as text and left for the web view to fill
            // in. BrowserUidUrl below appends the real uid instead.
            WebViewNormalActivity.startWeb(activity, def.getUrl() + "?uid=:uid", def.getOutUrl(),
                    def.getUrlTitle(), true, def.getEntryAction(), def.getAppId());
        } else if (TextUtils.equals(def.getUrlType(), "MobileJsUrl")) {
            WebViewNormalActivity.startWeb(activity, def.getUrl() + "?phone=:phone", def.getOutUrl(),
                    def.getUrlTitle(), true, def.getEntryAction(), def.getAppId());
        } else if (TextUtils.equals(def.getUrlType(), "BrowserDefaultUrl")) {
            openBrowser(activity, def.getUrl());
        } else if (TextUtils.equals(def.getUrlType(), "BrowserUidUrl")) {
            String uid = SyncManager.getCurrentUid();
            // The real current uid is appended. For example uid 42 turns a URL ending in /page
            // into /page?uid=42.
            openBrowser(activity, def.getUrl() + "?uid=" + uid);
        } else if (TextUtils.equals(def.getUrlType(), "BrowserMobileUrl")) {
            // The stored user name value is sent as the phone parameter.
            String phone = AppPrefs.getUserNameValue(activity);
            openBrowser(activity, def.getUrl() + "?phone=" + phone);
        } else {
            // Unknown URL types fall back to the in-app web view with the flag set to true.
            WebViewNormalActivity.startWeb(activity, def.getUrl(), def.getOutUrl(),
                    def.getUrlTitle(), true, def.getEntryAction(), def.getAppId());
        }
    }

    public static void startOrgContacts(Activity activity, String orgId) {
        Intent intent = new Intent(activity, OrgContactsActivity1.class);
        intent.putExtra("yuanjiao.action.intent.ORG_ID", orgId);
        activity.startActivity(intent);
    }

    public static void startMapServiceList(Activity activity, String orgId, String flag) {
        Intent intent = new Intent(activity, MapServiceListActivity.class);
        intent.putExtra("org_id", orgId);
        // flag must not be null. The lowercase clear-top marker replaces all Intent flags with
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public static void startMapServiceDetail(Activity activity, String orgId, String serviceId, String flag) {
        Intent intent = new Intent(activity, MapServiceDetailActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", serviceId);
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public static void startOrgAdminRegion(Activity activity, String activityName, String orgId) {
        Intent intent = new Intent(activity, OrgAdminRegionActivity.class);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("intent_org_id", orgId);
        activity.startActivity(intent);
    }

    public static void startEditVideoAddress(Activity activity, String content, String address, String voice) {
        Intent intent = new Intent(activity, EditVideoAdressActivity.class);
        intent.putExtra("input_content", content);
        intent.putExtra("input_content_adress", address);
        intent.putExtra("input_content_voice", voice);
        // This uses the same request code 258 as the input screens, so the caller must be able to
        // tell this result apart from theirs.
        activity.startActivityForResult(intent, 258);
    }

    public static void resetLoginDataSyncTag(Context context) {
        Timber.i("resetLoginDataSyncTag >>>");
        // A null context does nothing. Unlike resetLoginStatus, this clears only the two sync
        // tags.
        if (context != null) {
            AppPrefs.setUserSyncTag(context, "");
            AppPrefs.setOrgSyncTag(context, "");
        }
    }

    public static String getStringFilter(String text) {
        try {
            // The pattern is compiled again on every call. The matches() call used for logging
            // does not affect the result, because replaceAll resets the matcher before it
            // replaces.
            Matcher matcher = Pattern.compile("").matcher(text);
            Timber.i("getStringFilter >>> isMatches = %s", Boolean.valueOf(matcher.matches()));
            return matcher.replaceAll("").trim();
        } catch (Exception e) {
            // Any exception, for example from null text, gives an empty string.
            e.printStackTrace();
            return "";
        }
    }

    public static void startOrgDetailCode(Activity activity, String orgId, String optOrgId) {
        Timber.i("OrgDetailCodeActivity >>> activityName = %s, orgid = %s, spID = %s");
        Intent intent = new Intent(activity, OrgDetailCodeActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("opt_org_id", optOrgId);
        activity.startActivity(intent);
    }

    public static void startNoticeSignupList(Activity activity, String signupId, String orgId, String title) {
        // With no network, a toast is shown and the screen is not opened. startRecording uses the
        // same guard.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtils.showText(activity, "");
            return;
        }
        Timber.i("startNoticeSignupListActivity >>> signupId = %s", signupId);
        Intent intent = new Intent(activity, NoticeSignupListActivity.class);
        intent.putExtra("yuanjiao.intent.action.SIGNUP_ID", signupId);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.title", title);
        activity.startActivity(intent);
    }

    /**
     * 打开应用详情设置页
     */
    public static void openAppSettings(Context context) {
        if (context != null) {
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. The package:
            // URI opens this app's own details page.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startCallRecords(Activity activity) {
        activity.startActivity(new Intent(activity, CallRecordsActivity.class));
        ActivityTransitions.slideInRight(activity);
    }

    public static void startHobbyDiscussGroup(Activity activity, String discussId) {
        // Passes no clear-top marker, so the discussion screen opens with default flags.
        startHobbyDiscussGroupWithFlag(activity, discussId, "");
    }

    public static void startHobbyDiscussGroupWithFlag(Activity activity, String discussId, String flag) {
        Intent intent = new Intent(activity, HobbyDiscussGroupMsgActivity1.class);
        intent.putExtra("yuanjiao.intent.action.TAG_DISCUSS_ID", discussId);
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public static void startOrgDetail(Activity activity, String orgId, String sourceId, String flag) {
        Intent intent = new Intent(activity, OrgDetailActivity.class);
        intent.putExtra(OrgDetailActivity.EXTRA_ORG_ID, orgId);
        intent.putExtra(OrgDetailActivity.EXTRA_SOURCE_ID, sourceId);
        if (flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public static boolean stringFilter(String text) {
        try {
            // A null text or any other exception gives false rather than an error.
            Matcher matcher = Pattern.compile("").matcher(text);
            Timber.i("stringFilter >>> isMatches = %s", Boolean.valueOf(matcher.matches()));
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void startNoticeEditTypeSelect(Activity activity, String orgId) {
        // The org is added to the shortcut history before the screen starts, so it is recorded
        // even if the user then backs out.
        ShortcutHistoryDef.addOrgShortcutHistory(orgId);
        Intent intent = new Intent(activity, NoticeEditTypeSelectActivity.class);
        intent.putExtra("yuanjiao.intent.cation.ORG_ID", orgId);
        activity.startActivity(intent);
    }

    public static void startRecording(Activity activity, String activityName, String desc) {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtils.showText(activity, "");
            return;
        }
        Timber.i("startRecordingActivity >>> activityName = %s, desc = %s", activityName, desc);
        Intent intent = new Intent(activity, RecordingActivity1.class);
        intent.putExtra("yuanjiao.intent.action.ACTIVITY_NAME", activityName);
        intent.putExtra("yuanjiao.intent.action.VOICE_DESC", desc);
        // The recording comes back with request code 1008. With no network, a toast is shown and
        // nothing starts.
        activity.startActivityForResult(intent, 1008);
    }

    public static boolean firstCharFilter(String text) {
        // Unlike stringFilter, there is no try block here, so an exception such as one from null
        // text reaches the caller.
        Matcher matcher = Pattern.compile("").matcher(text);
        Timber.i("firstCharFilter >>> isMatches = %s", Boolean.valueOf(matcher.matches()));
        return matcher.matches();
    }

    /**
     * 转为小写拼音
     */
    public static String toPinyinLowerCase(String text) {
        // Null or empty input, and an empty pinyin result, both give an empty string. Otherwise
        // the pinyin is lowercased.
        if (!TextUtils.isEmpty(text)) {
            String pinyin = Pinyin.toPinyin(text, "");
            if (!TextUtils.isEmpty(pinyin)) {
                return pinyin.toLowerCase();
            }
        }
        return "";
    }

    public static void startPrivacy(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    public static void startNoticeScoreDetail(Activity activity, String scoreId) {
        Intent intent = new Intent(activity, NoticeScoreDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.SCORE_ID", scoreId);
        activity.startActivity(intent);
    }

    public static void startUploadFile(Activity activity, String filePath, String fileDesc) {
        Intent intent = new Intent(activity, UploadFileActivity.class);
        intent.putExtra("selected_file_path", filePath);
        intent.putExtra("session_type", 1);
        intent.putExtra("file_desc", fileDesc);
        // The URI grant flags are added together with session type 1, and the result returns with
        // request code 12293.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 12293);
    }

    public static void pickAnyFile(Activity activity) {
        pickFile(activity, "*/*");
    }

    public static void startNoticeScoreItemDetail(Activity activity, String scoreItemId) {
        Intent intent = new Intent(activity, NoticeScoreItemDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.SCORE_ITEM_ID", scoreItemId);
        activity.startActivity(intent);
    }

    public static void startVideo(Activity activity, String activityName, String inputText) {
        Timber.i("startVideoActivity >>> inputText = %s", inputText);
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("yuanjiao.intent.action.ACTIVITY_NAME", activityName);
        intent.putExtra("yuanjiao.intent.action.INPUT_TEXT", inputText);
        // The recorded video comes back with request code 1004.
        activity.startActivityForResult(intent, 1004);
    }

    public static void startNoticeVoteDetail(Activity activity, String voteId) {
        Intent intent = new Intent(activity, NoticeVoteDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.VOTE_ID", voteId);
        activity.startActivity(intent);
        ActivityTransitions.slideInRight(activity);
    }

    public static void startNoticeVoteItemDetail(Activity activity, String voteItemId) {
        Intent intent = new Intent(activity, NoticeVoteItemDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.VOTE_ITEM_ID", voteItemId);
        activity.startActivity(intent);
        ActivityTransitions.slideInRight(activity);
    }

    /**
     * 用系统浏览器打开链接，缺少协议时补上 http://
     */
    public static void openBrowser(Activity activity, String url) {
        String fullUrl = !url.startsWith("http") ? "http://" + url : url;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(fullUrl));
        activity.startActivity(intent);
    }

    /**
     * 打开能处理该链接的应用，非本应用时先弹框确认
     */
    public static void openExternalApp(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An empty URL does nothing. NEW_TASK together with SINGLE_TOP starts the handler in its
        // own task and avoids stacking copies of it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When no activity can handle the URL, the label is empty and the method ends without
        // starting anything.
        String appLabel = getResolvedAppLabel(activity, intent);
        if (!TextUtils.isEmpty(appLabel)) {
            // A handler from another app needs confirmation in a dialog that names it. When the
            // handler's label equals this app's own name, it starts straight away.
            if (!TextUtils.equals(activity.getString(R.string.app_name), appLabel)) {
                String message = String.format("\u5373\u5c06\u6253\u5f00\"%s\"\u5e94\u7528\uff0c\u7acb\u5373\u6253\u5f00\uff1f",
                        appLabel);
                DialogUtil.showConfirmDialog(activity, activity.getString(R.string.dialog_wb_title), message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A failed start is only logged, so a handler that disappears between
                            // the query and the tap does not crash the app.
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 选择指定类型的文件
     */
    public static void pickFile(Activity activity, String mimeType) {
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream. The chooser
        // result returns with request code 14.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, ""), 14);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(activity, "\u8bf7\u5b89\u88c5\u6587\u4ef6\u7ba1\u7406\u5668");
        }
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL dials straight away, so the Intent is built only after CALL_PHONE is
        // granted.
        PermissionHelper.requestPermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("" + phone));
                activity.startActivity(intent);
            }
        });
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent();
        // A plain text/plain ACTION_SEND. There is no chooser, so the system decides how to pick
        // among handlers.
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        activity.startActivity(intent);
    }

    // ---- the names the api2 classes call these requests by ----

    /** True when messages can go out: the device has a network. */
    public static boolean isConnectionReady() {
        // Checked against the application context, so it can be called without an Activity.
        return NetworkUtil.isNetworkAvailable(AppContext.getContext());
    }

    /** True while one of the app's screens is in front (tips are shown only then). */
    public static boolean isOnMainOrLogin() {
        return AppContext.currentActivity != null;
    }

    /**
     * Gives the same result as isOnMainOrLogin: true whenever AppContext has a current activity.
     */
    public static boolean canShowMsgTip() {
        return AppContext.currentActivity != null;
    }

    /** The comment input: the cursor goes to the end of any text already in it. */
    public static void setupEditText(android.widget.EditText editText) {
        // Setting the selection to the text length puts the cursor after the last character. A
        // null field or null text does nothing.
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /** Opens the screen that authorizes a user to create orgs. */
    public static void authorizeOrgCreator(Activity activity, String uid, String nickName) {
        // The uid and nickname go under the PERSON_UID and PERSON_NAME keys.
        Intent intent = new Intent(activity, OrgCreatorActivity.class);
        intent.putExtra("yuanjiao.intent.action.PERSON_UID", uid);
        intent.putExtra("yuanjiao.intent.action.PERSON_NAME", nickName);
        activity.startActivity(intent);
    }

    /** Picks a picture to send; the text typed so far goes with it as its description. */
    public static void startPicturePicker(Activity activity, String inputText) {
        // Calls openImagePickerWithOptions with cropping off and no default image, so its result
        // also arrives under request code 27.
        openImagePickerWithOptions(activity, false, "");
    }

    /** Opens a private chat marked with where it was started from. */
    public static void startPersonChat(Activity activity, String uid, PersonChatHistoryListDef.EnterType enterType,
                                       String enterId, String enterName, String flags) {
        // All arguments, including the flags string, are passed unchanged to O2OSessionActivity1.
        O2OSessionActivity1.startO2OSessionActivityWithTag(activity, uid, enterType, enterId, enterName, flags);
    }

    // ---- the names the api2 classes call these requests by ----

    /** The input screen without the colour and link buttons. */
    public static void startInputWithColor(Activity activity, String title, String inputText, String hintText,
                                           int limit, int requestType, boolean btnInput) {
        // Sends an empty colour and turns off the colour and link buttons. btnInput still maps to
        // "emoji_btn".
        startInputWithColor(activity, title, inputText, hintText, "", limit, requestType, btnInput, false, false);
    }

    /** Picks one image; only images are offered, whatever the type asked for. */
    public static void openImagePickerSingle(Activity activity, String mimeType) {
        openImagePickerSingle(activity);
    }
}
