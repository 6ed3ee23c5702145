/*
 * Prefs-backed helpers for themes, certificates, hosts and a few stored lists. Numeric face types
 * 1 to 5 map onto five Skin styles. A login style goes through setLoginThemeStyle and
 * setSkinStyle, stored as the style's name text, and getLoginThemeStyle turns that name back into
 * a resource id. The certificate and host checks both branch on whether a certificate sync tag is
 * saved, using synced prefs data when it is and bundled assets or resources otherwise. Praised tag
 * ids and hidden conversation uids are kept as comma-joined strings in AppPrefs.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 主题辅助类
 */
public final class ThemeHelper {

    /**
     * Returns the same result as getDefaultThemeStyle with no extra logic.
     */
    public static int getThemeStyle(Context context){
        return getDefaultThemeStyle(context);
    }

    /**
     *  解密并校验证书，获取证书的输入流
     * @param encryptCA      加密的证书内容
     * @param encryptSha256  加密内容的sha256
     * @param decryptSha256  解密内容的sha256
     * @return 校验通过时返回输入流，否则返回null
     */
    public static InputStream openVerifiedCert(String encryptCA, String encryptSha256, String decryptSha256) {
        Timber.i("verifyCert >>> encryptCA = %s, encryptSha256 = %s, decryptSha256 = %s", encryptCA, encryptSha256, decryptSha256);
        if(!TextUtils.isEmpty(encryptCA) && !TextUtils.isEmpty(encryptSha256) && !TextUtils.isEmpty(decryptSha256)) {
            try {
                String decryptCert = CryptoUtils.decryptAes(encryptCA, "");
                // Both computed SHA-256 values are lowercased but the expected ones are compared
                // as given, so the stored hashes must already be lowercase to match; one hash
                // covers the encrypted text, the other the decrypted certificate.
                boolean encryptCompare = TextUtils.equals(encryptSha256, CryptoUtils.sha256(encryptCA).toLowerCase());
                boolean decryptCompare = TextUtils.equals(decryptSha256, CryptoUtils.sha256(decryptCert).toLowerCase());
                Timber.i("verifyCert >>> decryptCA = %s, encryptHashCompare = %s, decryptHashCompare = %s", decryptCert, encryptCompare, decryptCompare);
                if (!TextUtils.isEmpty(decryptCert)) {
                    if (encryptCompare && decryptCompare) {
                        // The stream holds the decrypted text's bytes in the platform default
                        // charset.
                        return new ByteArrayInputStream(decryptCert.getBytes());
                    }
                }
            } catch (Exception e) {
                // Any failure in decryption or hashing leaves the method returning null.
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * 设置登录主题风格
     */
    public static void setSkinStyle(final Context context, int style) {

        // Types 1 to 5 store the matching style's name as text, with 1 mapping to Weibang5 and 2
        // to Weibang4; any other type stores an empty string, which getLoginThemeStyle answers
        // with the default theme.
        String skinStyle = "";
        if (1 == style) {
            skinStyle = "R.style.youth_weibang_Skin_Weibang5";
        } else if (2 == style) {
            skinStyle = "R.style.youth_weibang_Skin_Weibang4";
        } else if (3 == style) {
            skinStyle = "R.style.youth_weibang_Skin_Weibang6";
        } else if (4 == style) {
            skinStyle = "R.style.youth_weibang_Skin_Weibang7";
        } else if (5 == style) {
            skinStyle = "R.style.youth_weibang_Skin_Weibang8";
        }
        AppPrefs.setLoginThemeStyle(context, skinStyle);
    }

    /**
     * 记录自己赞过的一些id
     */
    public static void addParisedTag(final Context context, final String tagId) {
        Timber.i("addMyParisedTagId >>> tagId = %s", tagId);
        String myTagsStr = AppPrefs.getMyParisedTagIds(context);

        // Ids are appended as ",id", so starting from an empty value, adding a1 then b2 gives
        // ",a1,b2"; an id already found as a substring of the stored text is not added again.
        if (!TextUtils.isEmpty(tagId) && !myTagsStr.contains(tagId)) {
            AppPrefs.setMyParisedTagIds(context, myTagsStr + "," + tagId);
        }
    }

    /**
     * 是否有Skin风格
     * @param styleId 样式id
     */
    public static boolean isSkinStyle(int styleId) {
        // getLoginThemeStyle relies on this to tell whether a stored name resolved to one of the
        // five skins; the 0 left by an unknown name yields false.
        return styleId == R.style.youth_weibang_Skin_Weibang4
                || styleId == R.style.youth_weibang_Skin_Weibang5
                || styleId == R.style.youth_weibang_Skin_Weibang6
                || styleId == R.style.youth_weibang_Skin_Weibang7
                || styleId == R.style.youth_weibang_Skin_Weibang8;
    }

    public static int getDefaultThemeStyle(Context context) {

        /* 优先使用用户配置的主题，其次使用当前主题，都没有时使用默认主题 */
        int theme = AppPrefs.getDefaultAppFaceType(context);
        int currentType = AppPrefs.getCurrentAppFaceType(context);
        int userTheme = UserConfigDef.getConfigValue(SyncManager.getCurrentUid(), "current_app_face_type");
        Timber.i("getDefaultAppThemeStyle >>> defaultType = %s, userTheme = %s, currentType= %s", theme, userTheme, currentType);

        if (userTheme > 0) {
            // 优先使用用户的风格配置
            currentType = userTheme;
        }

        if (currentType <= 0) {
            // 使用默认主题
            currentType = theme;
        }

        // Example: user 0, current 0, default 4 gives type 4 and Weibang7; user 7 gives type 7,
        // which matches no branch, so the fallback Weibang6 is returned even when the default type
        // is valid.
        if (currentType > 0) {
            if (1 == currentType) {
                return R.style.youth_weibang_Skin_Weibang5;
            } else if (2 == currentType) {
                return R.style.youth_weibang_Skin_Weibang4;
            } else if (3 == currentType) {
                return R.style.youth_weibang_Skin_Weibang6;
            } else if (4 == currentType) {
                return R.style.youth_weibang_Skin_Weibang7;
            } else if (5 == currentType) {
                return R.style.youth_weibang_Skin_Weibang8;
            }
        }

        return R.style.youth_weibang_Skin_Weibang6;
    }

    public static void setLoginThemeStyle(Context context, int styleId) {
        Timber.i("setLoginThemeStyle >>> styleId = %s", styleId);
        int appThemeType = 0;
        // The reverse of the mapping in setSkinStyle and getDefaultThemeStyle; any other id leaves
        // type 0, which makes setSkinStyle store an empty name.
        switch (styleId) {
            case R.style.youth_weibang_Skin_Weibang4:
                appThemeType = 2;
                break;
            case R.style.youth_weibang_Skin_Weibang5:
                appThemeType = 1;
                break;
            case R.style.youth_weibang_Skin_Weibang6:
                appThemeType = 3;
                break;
            case R.style.youth_weibang_Skin_Weibang7:
                appThemeType = 4;
                break;
            case R.style.youth_weibang_Skin_Weibang8:
                appThemeType = 5;
                break;
            default:
                break;
        }
        setSkinStyle(context, appThemeType);
    }

    /**
     * 设置要隐藏的会话列表
     * @param uid 要隐藏显示的用户的id
     */
    public static void hideConversation(Context context, String uid) {
        Timber.i("hideConversation >>> uid = %s", uid);
        String hiddenUids = AppPrefs.getHideSessionUids(context);
        // There is no duplicate check, so hiding the same uid twice appends it twice.
        hiddenUids += ("," + uid);
        AppPrefs.setHideSessionUids(context, hiddenUids);
        ApiEvent.post(ApiEvent.EventType.WB_IS_BLACK_MSG, 200);
    }

    /**
     * 获取证书的输入流
     * @return 返回流
     */
    public static InputStream getCertInputStream(Context context){
        String syncTag = AppPrefs.getServerSslCertificateAes256SyncTag(context);
        Timber.i("getInputStreamOfCert >>> syncTag = %s", syncTag);
        // compareToIgnoreCase against an empty string is positive for any non-empty tag, so this
        // branch runs once a sync tag has been saved.
        if(syncTag.compareToIgnoreCase("") > 0){
            // 校验证书
            InputStream inputStream = openVerifiedCert(AppPrefs.getServerSslCertificateAes256(context), AppPrefs.getSslCerEncryptSha256(context), AppPrefs.getSslCerDecryptSha256(context));
            if(inputStream != null)
                return inputStream;
            Timber.i("getInputStreamOfCert >>> load getAssets cer");
        }else {
            Timber.i("getInputStreamOfCert >>> load getAssets cer");
        }
        // The bundled certificate text is read from the asset named by the cer_assets_name string
        // resource.
        return openVerifiedCert(AssetTextReader.readAssetText(context, context.getString(R.string.cer_assets_name)), "", "");
    }

    /**
     * 查看name是否存在于服务端合法的主机列表中
     * @param name 主机域名
     */
    public static boolean isLegalHost(Context context, String name){
        if(TextUtils.isEmpty(name))
            return false;
        String syncTag = AppPrefs.getServerSslCertificateAes256SyncTag(context);
        // With a saved sync tag only the synced JSON array is consulted, never the bundled list;
        // an empty stored string, malformed JSON or no matching entry all give false.
        if(syncTag.compareToIgnoreCase("") > 0){
            // 从服务端同步得到的合法的主机域名列表JSONArray的字符串
            String localLegalHostStr = AppPrefs.getLegalHostNamesVerifier(context);
            Timber.i("isExistInLegalHostNames >>> localLegalHostStr= %s", localLegalHostStr);
            if(TextUtils.isEmpty(localLegalHostStr))
                return false;
            try {
                JSONArray jsonArray = new JSONArray(localLegalHostStr);
                if(jsonArray.length() > 0){
                    // 查看当前的name是否包含在合法的主机名称列表中
                    String legalStr;
                    for(int index = 0; index < jsonArray.length(); ++index){
                        legalStr = jsonArray.getString(index);
                        Timber.i("isExistInLegalHostNames >>> legalStr = %s", legalStr);
                        if(!TextUtils.isEmpty(legalStr)){
                            // name与合法的主机名匹配
                            if(hostMatches(name, legalStr)){
                                return true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // 没有在服务端进行同步的情况下，从本地进行加载
            Timber.i("getInputStreamOfCert >>> load getStringArray legal hosts");
            // Without a sync tag the host list comes from the rel_legal_hosts array resource.
            String[] legalHosts = context.getResources().getStringArray(R.array.rel_legal_hosts);
            if(legalHosts != null && legalHosts.length > 0){
                for(String legalItem : legalHosts){
                    Timber.i("isExistInLegalHostNames >>> legalItem = %s", legalItem);
                    if(!TextUtils.isEmpty(legalItem) && hostMatches(name, legalItem))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 主机名与合法主机名相同，或为其子域名
     */
    private static boolean hostMatches(String name, String legal) {
        // Locale.ROOT keeps the lowercasing independent of the device language, and trimming
        // ignores surrounding spaces in either value.
        String host = name.trim().toLowerCase(Locale.ROOT);
        String pattern = legal.trim().toLowerCase(Locale.ROOT);
        // Example with legal "example.com": "example.com" and "api.example.com" match, but
        // "badexample.com" does not, because a suffix must follow a dot. A leading "*." or "."
        // requires a real subdomain: "*.example.com" becomes ".example.com", so "a.example.com"
        // matches, while ".example.com" itself fails the length test.
        if (pattern.startsWith("*.")) {
            pattern = pattern.substring(1);
        }
        if (pattern.startsWith(".")) {
            return host.endsWith(pattern) && host.length() > pattern.length();
        }
        return host.equals(pattern) || host.endsWith("." + pattern);
    }

    /**
     * 取登录页主题风格
     * @return 主题风格
     */
    public static int getLoginThemeStyle(Context context) {
        String loginThemeStyle = AppPrefs.getLoginThemeStyle(context);
        int skinStyle = 0;
        Timber.i("getLoginThemeStyle >>> themeString = %s", loginThemeStyle);

        // Only the five exact style names resolve to an id; anything else leaves 0, fails
        // isSkinStyle and falls back to getDefaultThemeStyle, as an empty value does.
        if (!TextUtils.isEmpty(loginThemeStyle)) {
            if (TextUtils.equals(loginThemeStyle, "R.style.youth_weibang_Skin_Weibang4")) {
                skinStyle = R.style.youth_weibang_Skin_Weibang4;
            } else if (TextUtils.equals(loginThemeStyle, "R.style.youth_weibang_Skin_Weibang5")) {
                skinStyle = R.style.youth_weibang_Skin_Weibang5;
            } else if (TextUtils.equals(loginThemeStyle, "R.style.youth_weibang_Skin_Weibang6")) {
                skinStyle = R.style.youth_weibang_Skin_Weibang6;
            } else if (TextUtils.equals(loginThemeStyle, "R.style.youth_weibang_Skin_Weibang7")) {
                skinStyle = R.style.youth_weibang_Skin_Weibang7;
            } else if (TextUtils.equals(loginThemeStyle, "R.style.youth_weibang_Skin_Weibang8")) {
                skinStyle = R.style.youth_weibang_Skin_Weibang8;
            }
            if (ThemeHelper.isSkinStyle(skinStyle)) {
                return skinStyle;
            } else {
                return getDefaultThemeStyle(context);
            }
        } else {

            return getDefaultThemeStyle(context);
        }
    }

    /**
     * 自己是否赞过一些id
     */
    public static boolean isParised(Context context, final String tagId) {
        Timber.i("isMyParised >>> tagId = %s", tagId);
        String myTagsStr = AppPrefs.getMyParisedTagIds(context);

        // An empty stored list never matches; otherwise any substring occurrence of tagId counts.
        return !TextUtils.isEmpty(myTagsStr) && myTagsStr.contains(tagId) ;
    }

    /**
     * 获取服务端的配置文件的版本
     * @return 服务端的版本
     */
    public static int getServerVersion(Context context){
        try {
            // Reads version_config.version from the stored server config JSON; text that does not
            // parse as JSON gives 0.
            JSONObject allObj = new JSONObject(AppPrefs.getServerConfig(context));
            JSONObject verObj = JsonUtils.optJsonObjectNull(allObj, "version_config");
            return JsonUtils.optIntZero(verObj, "version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置要显示的会话列表
     * @param uid 要隐藏显示的用户的id
     */
    public static void showConversation(Context context, String uid) {
        Timber.i("showConversation >>> uid = %s", uid);
        String hiddenUids = AppPrefs.getHideSessionUids(context);
        // Every occurrence of the uid text is removed but its comma stays, so removing u1 from
        // ",u1,u2" leaves ",,u2".
        AppPrefs.setHideSessionUids(context, hiddenUids.replace(uid, ""));
        ApiEvent.post(ApiEvent.EventType.WB_IS_BLACK_MSG, 200);
    }



    /**
     * 是否需要拉取我的群组的列表
     */
    public static boolean isRestorePrefs(Context context) {
        final String userName = AppPrefs.getUserNameValue(context);
        final String password = AppPrefs.getPassword(context);
        boolean isLoginStatus = AppPrefs.isSpLoginStatus(context);
        boolean isNeedSync = AppPrefs.isNeedSyncOrgIds(context);
        Timber.i("isRestorePrefs >>> userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s", userName,
                TextUtils.isEmpty(password) ? "" : "******", isLoginStatus, isNeedSync);
        // True only when the need-sync flag and login status are both set and the saved user name
        // and password are non-empty; the log masks the password itself.
        return isNeedSync && isLoginStatus
                && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
    }
}
