/*
 * Provides static getters and setters for app and per-user settings. Each one is tied to a fixed
 * key and to one of two store names, and every read and write goes through SpHelper. appPrefsName
 * holds app-wide values, and userPrefsName holds values scoped to the current user.
 * setUserPrefsSuffix renames the user store, so user-scoped accessors called after it use the
 * suffixed name, and values written before it stay under the earlier name. Getters without an
 * explicit default fall back through getIntDefault, getStringDefault and getLongDefault to 0, ""
 * and 0L, and getBoolean falls back to false. Named setters discard the boolean that the low-level
 * set methods return.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import com.youth.weibang.util.SpHelper;

/**
 * Holds no instance state: every member is static, and the two store-name fields are read at each
 * call.
 */
public class AppPrefs {

    /**
     * This field is not final, so any assignment redirects every app-scoped accessor that reads it
     * afterwards.
     */
    public static String appPrefsName = "app_security_prefs";
    /**
     * This is the unsuffixed base name until setUserPrefsSuffix runs.
     */
    public static String userPrefsName = "user_security_prefs";

    public static void setUserPrefsSuffix(String userUidSuffix) {
        // The name is always rebuilt from the literal base, so a second call replaces the suffix
        // instead of stacking it. For example, "_42" gives "user_security_prefs_42" and a later
        // "_7" gives "user_security_prefs_7". A null suffix is concatenated as the text "null".
        userPrefsName = "user_security_prefs" + userUidSuffix;
    }

    /**
     * The typed getters pass the store name, key and fallback straight to SpHelper.get. The static
     * type of defaultVal fixes which value type is requested.
     */
    public static float getFloat(Context ctx, String name, String key, float defaultVal) {
        return SpHelper.get(ctx, name, key, defaultVal);
    }
    public static int getInt(Context ctx, String name, String key, int defaultVal) {
        return SpHelper.get(ctx, name, key, defaultVal);
    }
    public static long getLong(Context ctx, String name, String key, long defaultVal) {
        return SpHelper.get(ctx, name, key, defaultVal);
    }
    public static String getString(Context ctx, String name, String key, String defaultVal) {
        return SpHelper.get(ctx, name, key, defaultVal);
    }

    /**
     * The typed setters return SpHelper.put's result unchanged, and the named setters below ignore
     * it.
     */
    public static boolean setFloat(Context ctx, String name, String key, float value) {
        return SpHelper.put(ctx, name, key, value);
    }
    public static boolean setInt(Context ctx, String name, String key, int value) {
        return SpHelper.put(ctx, name, key, value);
    }
    public static boolean setLong(Context ctx, String name, String key, long value) {
        return SpHelper.put(ctx, name, key, value);
    }
    public static boolean setString(Context ctx, String name, String key, String value) {
        return SpHelper.put(ctx, name, key, value);
    }

    public static boolean setBoolean(Context ctx, String name, String key, boolean value) {
        return SpHelper.put(ctx, name, key, value);
    }
    public static boolean getBoolean(Context ctx, String name, String key) {
        // Fixes the fallback at false. Accessors that must read true when nothing is stored call
        // getBooleanWithDefault instead, as isSpLoginStatus and isAutoDownloadApk do.
        return getBooleanWithDefault(ctx, name, key, false);
    }
    public static boolean getBooleanWithDefault(Context ctx, String name, String key, boolean defaultVal) {
        return SpHelper.get(ctx, name, key, defaultVal);
    }


    public static boolean isClickLoginSyncTag(Context ctx) {
        return getBooleanWithDefault(ctx, appPrefsName, "click_login_sync_tag", false);
    }

    public static void setClickLoginSyncTag(Context ctx, boolean clicked) {
        setBoolean(ctx, appPrefsName, "click_login_sync_tag", clicked);
    }

    public static boolean isAutoStart(Context ctx, boolean defaultVal) {
        // The caller chooses the fallback here, unlike most getters in this class, which hard-code
        // it.
        return getBooleanWithDefault(ctx, appPrefsName, "auto_start", defaultVal);
    }


    public static boolean isAutoStartLifecycle(Context ctx, boolean defaultVal) {
        return getBooleanWithDefault(ctx, appPrefsName, "auto_start_lifecycle", defaultVal);
    }

    public static void setAutoStartLifecycle(Context ctx, boolean auto) {
        setBoolean(ctx, appPrefsName, "auto_start_lifecycle", auto);
    }

    public static boolean isLoginInFragmentTabs(Context ctx) {
        // Reads through getBoolean, so the fallback is false.
        return getBoolean(ctx, appPrefsName, "login_in_fragmenttabs");
    }

    public static void setLoginInFragmentTabs(Context ctx, boolean inFragmentTabs) {
        setBoolean(ctx, appPrefsName, "login_in_fragmenttabs", inFragmentTabs);
    }

    public static String getSapiBaseUrl(Context ctx) {
        // Reads through getStringDefault, so the fallback is "".
        return getStringDefault(ctx, appPrefsName, "sapi_base_url");
    }

    public static void setSapiBaseUrl(Context ctx, String sapiBaseUrl) {
        setString(ctx, appPrefsName, "sapi_base_url", sapiBaseUrl);
    }

    public static String getLbsManagerPath(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "lbs_manager_path");
    }

    public static void setLbsManagerPath(Context ctx, String lbsManagerPath) {
        setString(ctx, appPrefsName, "lbs_manager_path", lbsManagerPath);
    }

    public static String getMyParisedTagIds(Context ctx) {
        // Uses the user-scoped store, so the value follows whatever suffix setUserPrefsSuffix last
        // applied.
        return getStringDefault(ctx, userPrefsName, "my_parised_tag_ids");
    }

    public static void setMyParisedTagIds(Context ctx, String myParisedTagIds) {
        setString(ctx, userPrefsName, "my_parised_tag_ids", myParisedTagIds);
    }

    public static void setLegalHostNamesVerifier(Context ctx, String verifier) {
        Timber.i("setLegalHostNamesVerifier >>> legalHosts = %s", verifier);
        setString(ctx, appPrefsName, "legal_host_names_verifier", verifier);
    }

    public static String getLegalHostNamesVerifier(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "legal_host_names_verifier");
    }

    public static String getLoginThemeStyle(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "login_theme_style");
    }

    public static void setLoginThemeStyle(Context ctx, String style) {
        setString(ctx, appPrefsName, "login_theme_style", style);
    }

    public static boolean isSpLoginStatus(Context ctx) {
        // Falls back to true, unlike most boolean getters here.
        return getBooleanWithDefault(ctx, appPrefsName, "sp_login_status", true);
    }

    public static void setSpLoginStatus(Context ctx, boolean close) {
        // The flag is stored as given under "sp_login_status", which isSpLoginStatus reads back.
        setBoolean(ctx, appPrefsName, "sp_login_status", close);
    }

    /**
     * Stores an ordered list of string pairs as a JSON array in which each pair becomes its own
     * one-entry object, so order and repeated keys are kept. For example, [("a","1"),("a","2")]
     * becomes [{"a":"1"},{"a":"2"}].
     */
    public static void setSpLoginUserMap(Context ctx, List<Pair<String, String>> loginUserMap) {
        // A null list leaves this as "", the same value getSpLoginUserMap returns when nothing is
        // stored; an empty list stores "[]".
        String loginUserMapString = "";
        if (loginUserMap != null) {
            JSONArray jsonArray = new JSONArray();
            for (Pair<String, String> pair : loginUserMap) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // org.json's put throws JSONException for a null name, so that pair is logged
                    // and skipped and the loop continues. A null value removes the mapping, so the
                    // pair is stored as an empty object {}.
                    jsonObject.put(pair.first, pair.second);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Serialises the array in compact form with no whitespace.
            loginUserMapString = jsonArray.toString();
        }

        setString(ctx, appPrefsName, "sp_login_user_map", loginUserMapString);
    }

    public static String getSpLoginUserMap(Context ctx) {
        // Returns the raw JSON text, or "" when nothing is stored; callers must parse it
        // themselves.
        return getString(ctx, appPrefsName, "sp_login_user_map", "");
    }

    public static String getLoginedUserAvatarList(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "logined_user_avatar_list");
    }

    public static void setLoginedUserAvatarList(Context ctx, String loginedUserAvatarList) {
        setString(ctx, appPrefsName, "logined_user_avatar_list", loginedUserAvatarList);
    }

    public static int getIsShowReport(Context ctx) {
        // Reads through getIntDefault, so the fallback is 0.
        return getIntDefault(ctx, appPrefsName, "is_show_report");
    }

    public static void setIsShowReport(Context ctx, int isShowReport) {
        setInt(ctx, appPrefsName, "is_show_report", isShowReport);
    }

    public static void setTopAdListHttpAddress(Context ctx, String address) {
        setString(ctx, appPrefsName, "top_ad_list_http_address", address);
    }

    public static String getTopAdListHttpAddress(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "top_ad_list_http_address");
    }

    public static void setReceiverMapUploadGpsLimit(Context ctx , long receiverMapUploadGpsLimit) {
        setLong(ctx, appPrefsName, "receiver_map_upload_gps_limit", receiverMapUploadGpsLimit);
    }

    public static long getReceiverMapUploadGpsLimit(Context ctx) {
        // Reads through getLongDefault, so the fallback is 0L.
        return getLongDefault(ctx, appPrefsName, "receiver_map_upload_gps_limit");
    }

    public static Long getUpdateUserCityPosLasttime(Context ctx) {
        // Boxes the primitive result of getLongDefault, so this never returns null.
        return getLongDefault(ctx, appPrefsName, "update_user_city_pos_lasttime");
    }

    public static void setUpdateUserCityPosLasttime(Context ctx, Long time) {
        // A null argument is unboxed for setLong's long parameter and throws NullPointerException.
        setLong(ctx, appPrefsName, "update_user_city_pos_lasttime", time);
    }

    public static void setUploadResourceHttpAddress(Context ctx, String address) {
        setString(ctx, appPrefsName, "upload_resource_http_address", address);
    }

    public static String getUploadResourceHttpAddress(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "upload_resource_http_address");
    }

    public static String getSslCerDecryptSha256(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "ssl_cer_decrypt_sha256");
    }

    public static void setSslCerDecryptSha256(Context ctx, String sslCerDecryptSha256) {
        Timber.i("setSslCerDecryptSha256 >>> sha256 = %s", sslCerDecryptSha256);
        setString(ctx, appPrefsName, "ssl_cer_decrypt_sha256", sslCerDecryptSha256);
    }

    public static String getSslCerEncryptSha256(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "ssl_cer_encrypt_sha256");
    }

    public static void setSslCerEncryptSha256(Context ctx, String sslCerEncryptSha256) {
        Timber.i("setSslCerEncryptSha256 >>> sha256 = %s", sslCerEncryptSha256);
        setString(ctx, appPrefsName, "ssl_cer_encrypt_sha256", sslCerEncryptSha256);
    }

    public static String getServerSslCertificateAes256(Context ctx) {
        // Reads the same key that setServerSslCertificate writes, despite the different method
        // names.
        return getStringDefault(ctx, appPrefsName, "server_ssl_certificate_aes256");
    }

    public static void setServerSslCertificate(Context ctx, String serverSslCertificate) {
        Timber.i("setServerSSLCertificate >>> ca = %s", serverSslCertificate);
        setString(ctx, appPrefsName, "server_ssl_certificate_aes256", serverSslCertificate);
    }

    public static String getServerSslCertificateAes256SyncTag(Context ctx) {
        // Reads the same key that setServerSslCertificateSyncTag writes.
        return getStringDefault(ctx, appPrefsName, "server_ssl_certificate_aes256_synctag");
    }

    public static void setServerSslCertificateSyncTag(Context ctx, String serverSslCertificateSyncTag) {
        Timber.i("setServerSSLCertificateSyncTag >>> syncTag = %s", serverSslCertificateSyncTag);
        setString(ctx, appPrefsName, "server_ssl_certificate_aes256_synctag", serverSslCertificateSyncTag);
    }

    public static void setDisableMapNearbyFriend(Context ctx, boolean dis) {
        setBoolean(ctx, appPrefsName, "is_disable_map_nearby_friend", dis);
    }

    public static void setDisableQnzs(Context ctx, boolean disableQnzs) {
        setBoolean(ctx, appPrefsName, "is_disable_qnzs", disableQnzs);
    }

    public static void setIsShowQnzsTab(Context ctx, int isShowQnzsTab) {
        setInt(ctx, appPrefsName, "is_show_qnzs_tab", isShowQnzsTab);
    }

    public static int getIsShowQnzsTab(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "is_show_qnzs_tab");
    }

    public static void setVideoHotWords(Context ctx, String videoHotWords) {
        Timber.i("setVideoHotWords >>> hotWords = %s", videoHotWords);
        // The key is upper-case, unlike the other keys here, and getVideoHotWords must use exactly
        // the same spelling.
        setString(ctx, appPrefsName, "VIDEO_HOT_WORDS", videoHotWords);
    }

    public static String getVideoHotWords(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "VIDEO_HOT_WORDS");
    }

    public static void setDisableRecallPhone(Context ctx, boolean disableRecallPhone) {
        setBoolean(ctx, appPrefsName, "is_disable_recall_phone", disableRecallPhone);
    }

    public static void setSendFileMaxSize(Context ctx, int sendFileMaxSize) {
        setInt(ctx, appPrefsName, "send_file_max_size", sendFileMaxSize);
    }

    public static int getSendFileMaxSize(Context ctx) {
        // Falls back to 10 when nothing is stored, not 0 like the other int getters.
        return getInt(ctx, appPrefsName, "send_file_max_size", 10);
    }

    public static void setDisableSmsFastRegStatus(Context ctx, int disEnable) {
        // Each of the disable_* int flags written by these setters is read back by a matching
        // getter further down, with 0 when absent.
        setInt(ctx, appPrefsName, "disable_sms_fast_reg_status", disEnable);
    }

    public static void setDisableRegStatus(Context ctx, int disEnable) {
        setInt(ctx, appPrefsName, "disable_reg_status", disEnable);
    }

    public static void setDisableVisitorLogin(Context ctx, int disEnable) {
        setInt(ctx, appPrefsName, "disable_visitor_login", disEnable);
    }

    public static void setDisableSmsValidateRegStatus(Context ctx, int disEnable) {
        setInt(ctx, appPrefsName, "disable_sms_validate_reg_status", disEnable);
    }

    public static void setDisableSmsFastResetPasswordStatus(Context ctx, int disEnable) {
        setInt(ctx, appPrefsName, "disable_sms_fast_reset_password_status", disEnable);
    }

    public static void setDisableSmsValidateResetPasswordStatus(Context ctx, int disEnable) {
        setInt(ctx, appPrefsName, "disable_sms_validate_reset_password_status", disEnable);
    }

    public static String getQnzsSysOrgId(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "qnzs_sys_org_id");
    }

    public static void setQnzsSysOrgId(Context ctx, String qnzsSysOrgId) {
        setString(ctx, appPrefsName, "qnzs_sys_org_id", qnzsSysOrgId);
    }

    public static String getUserName(Context ctx) {
        // Reads the same key and default as getUserNameValue, so the two always return the same
        // value.
        return getString(ctx, appPrefsName, "user_name", "");
    }

    public static void setUserName(Context ctx, String userName) {
        setString(ctx, appPrefsName, "user_name", userName);
    }

    public static String getPassword(Context ctx) {
        return getString(ctx, appPrefsName, "password", "");
    }

    public static void setPassword(Context ctx, String password) {
        setString(ctx, appPrefsName, "password", password);
    }

    public static String getSpUid(Context ctx) {
        return getString(ctx, appPrefsName, "sp_uid", "");
    }

    public static void setSpUid(Context ctx, String spUid) {
        setString(ctx, appPrefsName, "sp_uid", spUid);
    }


    public static int getDisableRegStatus(Context ctx) {
        // Passes 0 explicitly, which is the same fallback as getIntDefault.
        return getInt(ctx, appPrefsName, "disable_reg_status", 0);
    }

    public static String getSyncAppList(Context ctx) {
        // Returns whatever setAppSyncTag last stored, because both use the "sync_app_list" key.
        return getStringDefault(ctx, appPrefsName, "sync_app_list");
    }

    public static void setAppSyncTag(Context ctx, String appSyncTag) {
        Timber.i("setAppSyncTag >>> syncTag = %s", appSyncTag);
        setString(ctx, appPrefsName, "sync_app_list", appSyncTag);
    }


    public static int getDisableSmsFastResetPasswordStatus(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "disable_sms_fast_reset_password_status");
    }

    public static void setPermissionAccessLocation(Context ctx, boolean permissionAccessLocation) {
        // Uses the user-scoped store; isPermissionAccessLocation reads it back with a false
        // fallback.
        setBoolean(ctx, userPrefsName, "permission_access_location", permissionAccessLocation);
    }

    public static void setPushMsgSyncTag(Context ctx, String pushMsgSyncTag) {
        setString(ctx, userPrefsName, "push_msg_sync_tag", pushMsgSyncTag);
    }

    public static String getPushMsgSyncTag(Context ctx) {
        return getString(ctx, userPrefsName, "push_msg_sync_tag", "");
    }

    public static void setSystemConfigSyncTag(Context ctx, String systemConfigSyncTag) {
        setString(ctx, userPrefsName, "system_config_sync_tag", systemConfigSyncTag);
    }

    public static String getSystemConfigSyncTag(Context ctx) {
        return getString(ctx, userPrefsName, "system_config_sync_tag", "");
    }

    public static void setAutoUpgradeDlgShow(Context ctx, long intervalMillis) {
        Timber.i("setAutoUpgradeDlgShow >>> lastTime = %s", intervalMillis);
        // Stores the given value under "auto_upgrade_dlg_show_interval", which
        // getAutoUpgradeDlgShowInterval reads back with a 0L fallback.
        setLong(ctx, appPrefsName, "auto_upgrade_dlg_show_interval", intervalMillis);
    }

    public static String getUpgradeVersionInfo(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "upgrade_version_info");
    }

    public static void setUpgradeVersionInfo(Context ctx, String versionInfo) {
        setString(ctx, appPrefsName, "upgrade_version_info", versionInfo);
    }

    /**
     * These three helpers supply the shared fallbacks 0, "" and 0L used by most getters in this
     * class.
     */
    public static int getIntDefault(Context ctx, String name, String key) {
        return getInt(ctx, name, key, 0);
    }
    public static String getStringDefault(Context ctx, String name, String key) {
        return getString(ctx, name, key, "");
    }
    public static long getLongDefault(Context ctx, String name, String key) {
        return getLong(ctx, name, key, 0L);
    }


    public static String getVisitorLoginNo(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "visitor_login_no");
    }

    public static void setVisitorLoginNo(Context ctx, String visitorLoginNo) {
        setString(ctx, appPrefsName, "visitor_login_no", visitorLoginNo);
    }

    public static String getQuickRegistration(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "quick_registration");
    }

    public static void setQuickRegistration(Context ctx, String quick_registration) {
        setString(ctx, appPrefsName, "quick_registration", quick_registration);
    }

    public static String getQuickResetPwdNo(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "quick_reset_pwd_no");
    }

    public static void setQuickResetPwdNo(Context ctx, String quickResetPwdNo) {
        setString(ctx, appPrefsName, "quick_reset_pwd_no", quickResetPwdNo);
    }

    public static int getDisableSmsValidateRegStatus(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "disable_sms_validate_reg_status");
    }

    public static int getDisableSmsValidateResetPasswordStatus(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "disable_sms_validate_reset_password_status");
    }

    public static int getDisableVisitorLogin(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "disable_visitor_login");
    }

    public static void setUserDetailSyncTag(Context ctx, String userDetailSyncTag) {
        setString(ctx, userPrefsName, "user_detail_sync_tag", userDetailSyncTag);
    }

    public static String getUserDetailSyncTag(Context ctx) {
        return getString(ctx, userPrefsName, "user_detail_sync_tag", "");
    }

    public static void setTagIndustryIds(Context ctx, String prefixkey, String value) {
        // The argument is appended after the base key, so a prefixkey of "7" gives the key
        // "tag_industry_ids7". The setter and getter must be given the same prefixkey.
        setString(ctx, userPrefsName, "tag_industry_ids" + prefixkey, value);
    }

    public static String getTagIndustryIds(Context ctx, String prefixkey) {
        return getString(ctx, userPrefsName, "tag_industry_ids" + prefixkey, "");
    }

    public static long getAutoUpgradeDlgShowInterval(Context ctx) {
        return getLongDefault(ctx, appPrefsName, "auto_upgrade_dlg_show_interval");
    }

    public static void setVersionCode(Context ctx, int versionCode) {
        // Uses the user-scoped store, so each user store keeps its own version code.
        setInt(ctx, userPrefsName, "version_code", versionCode);
    }

    public static int getVersionCode(Context ctx) {
        return getIntDefault(ctx, userPrefsName, "version_code");
    }

    public static void setDefaultAppFaceType(Context ctx, int faceType) {
        // The default and current face types are separate keys; writing one does not change the
        // other.
        setInt(ctx, appPrefsName, "default_app_face_type", faceType);
    }

    public static int getDefaultAppFaceType(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "default_app_face_type");
    }

    public static void setCurrentAppFaceType(Context ctx, int faceType) {
        setInt(ctx, appPrefsName, "current_app_face_type", faceType);
    }

    public static int getCurrentAppFaceType(Context ctx) {
        return getIntDefault(ctx, appPrefsName, "current_app_face_type");
    }

    public static void setAppChangeSkin(Context ctx, boolean appChangeSkin) {
        setBoolean(ctx, appPrefsName, "app_change_skin", appChangeSkin);
    }

    public static boolean isAppChangeSkin(Context ctx) {
        return getBoolean(ctx, appPrefsName, "app_change_skin");
    }

    public static String getYouZanUrlSettings(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "you_zan_url_settings");
    }

    public static void setYouZanUrlSettings(Context ctx, String youZanUrlSettings) {
        Timber.i("setYouZanUrlSettings >>> you_zan_url_settings = %s", youZanUrlSettings);
        setString(ctx, appPrefsName, "you_zan_url_settings", youZanUrlSettings);
    }

    public static void setHomeVideoRecLastShow(Context ctx, String videoRecLastShow) {
        setString(ctx, userPrefsName, "home_video_rec_last_show", videoRecLastShow);
    }

    public static String getHomeVideoRecLastShow(Context ctx) {
        return getStringDefault(ctx, userPrefsName, "home_video_rec_last_show");
    }

    public static void setAutoDownloadApk(Context ctx, boolean autoDownloadApk) {
        Timber.i("setAutoDownloadApk >>> download = %s", autoDownloadApk);
        setBoolean(ctx, appPrefsName, "auto_download_apk", autoDownloadApk);
    }

    public static boolean isAutoDownloadApk(Context ctx) {
        // Falls back to true when nothing has been stored.
        return getBooleanWithDefault(ctx, appPrefsName, "auto_download_apk", true);
    }

    public static void setLoginRememberPw(Context ctx, boolean loginRememberPw) {
        setBoolean(ctx, appPrefsName, "login_remember_pw", loginRememberPw);
    }


    public static void setNeedSyncOrgIds(Context ctx, boolean needSyncOrgIds) {
        setBoolean(ctx, appPrefsName, "need_sync_org_ids", needSyncOrgIds);
    }

    public static void setHideSessionUids(Context ctx, String hideSessionUids) {
        Timber.i("setHideSessionUids >>> uids = %s", hideSessionUids);
        setString(ctx, appPrefsName, "hide_session_uids", hideSessionUids);
    }

    public static String getHideSessionUids(Context ctx) {
        return getStringDefault(ctx, appPrefsName, "hide_session_uids");
    }

    public static boolean isNeedSyncOrgIds(Context ctx) {
        return getBoolean(ctx, appPrefsName, "need_sync_org_ids");
    }

    public static boolean isPermissionAccessLocation(Context ctx) {
        return getBoolean(ctx, userPrefsName, "permission_access_location");
    }

    public static void setMapAttentionPowerHungry(Context ctx, boolean map_attention_power_hungry) {
        setBoolean(ctx, userPrefsName, "map_attention_power_hungry", map_attention_power_hungry);
    }

    public static boolean isMapAttentionPowerHungry(Context ctx) {
        return getBoolean(ctx, userPrefsName, "map_attention_power_hungry");
    }

    public static void setUsingHelpShow(Context ctx, boolean usingHelpShow) {
        setBoolean(ctx, appPrefsName, "using_help_show", usingHelpShow);
    }

    public static boolean isUsingHelpShow(Context ctx) {
        return getBoolean(ctx, appPrefsName, "using_help_show");
    }

    public static String getUserNameValue(Context ctx) {
        // Reads the same key as getUserName.
        return getString(ctx, appPrefsName, "user_name", "");
    }

    // ---- the names the api2 classes call these requests by ----

    public static String defaultPrefsName = "default_prefs";
    /**
     * Holds the same literal as appPrefsName's initial value, but it is final, so it does not
     * follow any later change to appPrefsName.
     */
    public static final String PREFS_NAME = "app_security_prefs";

    public static void setUserSyncTag(Context ctx, String tag) {
        // Both sync-tag setters write to the user-scoped store.
        setString(ctx, userPrefsName, "user_sync_tag", tag);
    }

    public static void setOrgSyncTag(Context ctx, String tag) {
        setString(ctx, userPrefsName, "org_sync_tag", tag);
    }

    /** The upgrade info (version_config) last stored, or "". */
    public static String getServerConfig(Context ctx) {
        return getUpgradeVersionInfo(ctx);
    }

    // ---- the names the api2 classes call these requests by ----

    /** The uids of the members marked in the org contact list (comma separated). */
    public static String getMemberUids(Context ctx) {
        return getString(ctx, userPrefsName, "member_uids", "");
    }

    public static String getString(Context ctx, String name, String key) {
        // This three-argument overload is the four-argument getString with the fallback fixed at
        // "".
        return getStringDefault(ctx, name, key);
    }
}
