/*
 * Turns share and link metadata into UrlDetail objects and prepares the request used to open them.
 * A UrlDetail can come from a ShareMediaInfo or ShareMediaMsgDef (which reuses its own detail and
 * gets a derived title), from JSON, or from plain fields. headerMap turns the detail's header
 * names into a map with empty values. fillUserParams then writes the signed-in user's and device's
 * values into ":name" placeholders of a URL, and into only those header keys already present.
 * buildHttpUrl separately passes the detail's postfix names to UrlParamAppender. All members are
 * static and keep no state.
 */
package com.youth.weibang.api3;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.UrlParamAppender;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareUrlUtil {



    /**
     * 根据分享的消息提示，取出对应的打开URL类型、URL和Http头部信息
     */
    public static UrlDetail titleUrlDetail(ShareMediaInfo mediaInfo) {
        // The detail is changed in place: its title becomes the type description plus the "详情"
        // suffix, and the same object the media info holds is returned, so caller and media info
        // share it. A null argument yields a new, empty UrlDetail instead.
        if (mediaInfo != null) {
            String title = mediaInfo.getTypeDesc() + "详情";
            mediaInfo.getUrlDetail().setUrlTitle(title);
            return mediaInfo.getUrlDetail();
        }

        return new UrlDetail();
    }

    /**
     * 根据分享的消息提示，取出对应的打开URL类型、URL和Http头部信息
     */
    public static UrlDetail titleUrlDetail(ShareMediaMsgDef mediaMsgDef) {
        // Same as the ShareMediaInfo overload, for the swagger message model: the message's own
        // detail gets the suffixed title and is returned.
        if (mediaMsgDef != null) {
            String title = mediaMsgDef.getTypeDesc() + "详情";
            mediaMsgDef.getUrlDetail().setUrlTitle(title);
            return mediaMsgDef.getUrlDetail();
        }

        return new UrlDetail();
    }

    public static UrlDetail parseUrlDetail(String urlStr) {
        Timber.i("newDef >>> urlStr = %s", urlStr);
        // If JsonUtils yields null, urlDetailFromJson turns that into an empty UrlDetail, so this
        // never returns null.
        JSONObject jsonObject = JsonUtils.parseJsonObject(urlStr);
        return urlDetailFromJson(jsonObject);
    }

    /**
     * Copies each argument onto a new UrlDetail; unlike urlDetailFromJson, isShareCurrentUrl is
     * not set here.
     */
    public static UrlDetail createUrlDetail(String url , String urlType, String outUrl, String urlTitle, List<String> httpHeaders, List<String> urlPostfix){
        UrlDetail urlDetail = new UrlDetail();
        urlDetail.setUrl(url);
        urlDetail.setUrlType(urlType);
        urlDetail.setOutUrl(outUrl);
        urlDetail.setUrlTitle(urlTitle);
        urlDetail.setHttpHeaders(httpHeaders);
        urlDetail.setUrlPostfix(urlPostfix);

        return urlDetail;
    }
    /**
     * 根据JSON对象解析URL详情
     */
    public static UrlDetail urlDetailFromJson(JSONObject jsonObject) {
        UrlDetail urlDetail = new UrlDetail();

        // A null object gives an empty detail rather than null, so callers can read fields from
        // the result without a null check.
        if (jsonObject == null) {
            return urlDetail;
        }

        // String fields are read with optStringEmpty and the flag with optIntZero, under
        // snake_case JSON names except "isShareCurrentUrl", which is camelCase.
        urlDetail.setUrl(JsonUtils.optStringEmpty(jsonObject, "url"));
        urlDetail.setUrlType(JsonUtils.optStringEmpty(jsonObject, "url_type"));
        urlDetail.setOutUrl(JsonUtils.optStringEmpty(jsonObject, "out_url"));
        urlDetail.setUrlTitle(JsonUtils.optStringEmpty(jsonObject, "url_title"));
        urlDetail.setIsShareCurrentUrl(JsonUtils.optIntZero(jsonObject, "isShareCurrentUrl"));
        // Both list fields are set only when the JSON array is found, so an absent array leaves
        // the UrlDetail's own default in place; Arrays.asList gives a fixed-size list backed by
        // the parsed array.
        String[] httpHardArr = JsonUtils.optStringArrayNull(jsonObject, "http_headers");
        if (httpHardArr !=null){
            urlDetail.setHttpHeaders(Arrays.asList(httpHardArr));
        }
        String[] urlPostfixArr = JsonUtils.optStringArrayNull(jsonObject, "url_postfix");
        if (urlPostfixArr !=null){
            urlDetail.setUrlPostfix(Arrays.asList(urlPostfixArr));
        }
        return urlDetail;
    }

    /**
     * 根据url中的关键字填充用户信息的相关内容
     * @param customContentValues 若要自定义字段的话，需要实例化ContentValues并put进具体的字段，再传入本方法，例如{@link #buildOrgValues(String)}，
     *                            否则传入null则默认按照默认字段进行填充
     */
    public static String fillUserParams(Context context, String userUid, String urlStr, Map<String, String> httpHeaderMap, ContentValues customContentValues) {

        // A URL that StringUtil treats as empty returns "" before any preference or network
        // lookup, and the header map is then left untouched.
        if (StringUtil.isEmptyOrNullText(urlStr)) {
            return "";
        }


        // Every value is gathered once up front and reused for both the URL placeholders and the
        // header map; the port is kept as an int and converted with String.valueOf where it is
        // stored.
        String phone = AppPrefs.getUserNameValue(context);
        String accessToken = AppPrefs.getStringDefault(context, AppPrefs.appPrefsName, "access_token");
        String httpHost = AppPrefs.getStringDefault(context, AppPrefs.appPrefsName, "login_api_host");
        int httpPort = AppPrefs.getIntDefault(context, AppPrefs.appPrefsName, "login_api_port");
        String nickname = ApiRequests.getDisplayName(userUid);
        int iswifi = NetworkUtil.isWifiConnected(context) ? 1 : 0;
        String clientversion = AppInfo.getVersionName(context);
        String platformversion = Build.VERSION.RELEASE;
        // The skin colour loses its '#', e.g. "#1E90FF" becomes "1E90FF", so no '#' reaches the
        // URL.
        String theme = SkinUtil.getSkinColorHex(SkinUtil.getCurrentSkinId(context)).replace("#", "");
        // isorg and iswifi are encoded as 1 or 0.
        int isorg = ApiRequests.hasOrgAuthorityByUid(userUid) ? 1 : 0;

        ContentValues cv = null;
        // Both branches put the same twelve keys. A caller-supplied ContentValues is written into,
        // so its own keys such as orgid or enterorg survive, any of these twelve it already held
        // are overwritten, and the caller's object is changed.
        if (customContentValues == null) {
            // 为空则默认赋值
            cv = new ContentValues();
            // 默认字段
            cv.put("uid", userUid);
            cv.put("phone", phone);
            cv.put("token", accessToken);
            cv.put("httphost", httpHost);
            cv.put("httpport", String.valueOf(httpPort));
            cv.put("nickname", nickname);
            cv.put("theme", theme);
            cv.put("isorg", String.valueOf(isorg));
            cv.put("iswifi", String.valueOf(iswifi ));
            // Version values get fixed prefixes: the Android release R becomes "android" + R, and
            // the app version V becomes "wb_android" + V.
            cv.put("platformversion", "android" + platformversion);
            cv.put("clientversion", "wb_android" + clientversion);
            cv.put("platform", "android");
        } else {
            cv = customContentValues;
            cv.put("uid", userUid);
            cv.put("phone", phone);
            cv.put("token", accessToken);
            cv.put("httphost", httpHost);
            cv.put("httpport", String.valueOf(httpPort));
            cv.put("nickname", nickname);
            cv.put("theme", theme);
            cv.put("isorg", String.valueOf(isorg));
            cv.put("iswifi", String.valueOf(iswifi));
            cv.put("platformversion", "android" + platformversion);
            cv.put("clientversion", "wb_android" + clientversion);
            cv.put("platform", "android");
        }

        // Placeholders are replaced before the header map is touched; header values are only
        // written and never fed back into the URL.
        String httpUrl = replacePlaceholders(urlStr, cv);

        // 填充用户信息
        if (httpHeaderMap != null) {
            if (httpHeaderMap.containsKey("my_uid")) {
                httpHeaderMap.put("my_uid", userUid);
                httpHeaderMap.put("my-uid", userUid);
            }

            if (httpHeaderMap.containsKey("x-access-token")) {
                httpHeaderMap.put("x-access-token", accessToken);
            }


            if(httpHeaderMap.containsKey("uid")) {
                httpHeaderMap.put("uid", userUid);
            }

            if(httpHeaderMap.containsKey("my_uid")) {
                httpHeaderMap.put("my_uid", userUid);
                httpHeaderMap.put("my-uid", userUid);
            }

            if(httpHeaderMap.containsKey("phone")) {
                httpHeaderMap.put("phone", phone);
            }

            if(httpHeaderMap.containsKey("token")) {
                httpHeaderMap.put("token", accessToken);
            }

            if(httpHeaderMap.containsKey("x-access-token")) {
                httpHeaderMap.put("x-access-token", accessToken);
            }

            if(httpHeaderMap.containsKey("httphost")) {
                httpHeaderMap.put("httphost", httpHost);
            }

            if(httpHeaderMap.containsKey("httpport")) {
                httpHeaderMap.put("httpport", String.valueOf(httpPort));
            }

            if (httpHeaderMap.containsKey("platform")) {
                httpHeaderMap.put("platform", "android");
            }

            if (httpHeaderMap.containsKey("nickname")) {
                httpHeaderMap.put("nickname", nickname);
            }

            if (httpHeaderMap.containsKey("iswifi")) {
                httpHeaderMap.put("iswifi", String.valueOf(iswifi));
            }

            if (httpHeaderMap.containsKey("platformversion")) {
                httpHeaderMap.put("platformversion", "android" + platformversion);
            }

            if (httpHeaderMap.containsKey("clientversion")) {
                httpHeaderMap.put("clientversion", "wb_android" + clientversion);
            }


        }

        return httpUrl;
    }

    public static String replacePlaceholders(String urlStr, ContentValues cv) {
        // Each ":name" token is replaced with the literal String.replace, which covers every
        // occurrence, in this fixed order. A key that is missing or empty in cv writes the token
        // back unchanged, so unfilled placeholders stay visible. Order matters for shared
        // prefixes: ":platformversion" goes before ":platform", since the reverse would turn
        // ":platformversion" into "android" + "version". The last step deletes every space,
        // including spaces inside filled values, so a nickname "Blue Sky" lands as "BlueSky".
        return urlStr.replace(":uid", firstNonEmpty(ContentValuesUtils.getString(cv, "uid"), ":uid"))
                .replace(":phone", firstNonEmpty(ContentValuesUtils.getString(cv, "phone"), ":phone"))
                .replace(":token", firstNonEmpty(ContentValuesUtils.getString(cv, "token"), ":token"))
                .replace(":httphost", firstNonEmpty(ContentValuesUtils.getString(cv, "httphost"), ":httphost"))
                .replace(":httpport", firstNonEmpty(ContentValuesUtils.getString(cv, "httpport"), ":httpport"))
                .replace(":nickname", firstNonEmpty(ContentValuesUtils.getString(cv, "nickname"), ":nickname"))
                .replace(":theme", firstNonEmpty(ContentValuesUtils.getString(cv, "theme"), ":theme"))
                .replace(":iswifi", firstNonEmpty(ContentValuesUtils.getString(cv, "iswifi"), ":iswifi"))
                .replace(":platformversion", firstNonEmpty(ContentValuesUtils.getString(cv, "platformversion"), ":platformversion"))
                .replace(":clientversion", firstNonEmpty(ContentValuesUtils.getString(cv, "clientversion"), ":clientversion"))
                .replace(":platform", firstNonEmpty(ContentValuesUtils.getString(cv, "platform"), ":platform"))
                .replace(":enterorg", firstNonEmpty(ContentValuesUtils.getString(cv, "enterorg"), ":enterorg"))
                .replace(":orgid", firstNonEmpty(ContentValuesUtils.getString(cv, "orgid"), ":orgid"))
                .replace(":sid", firstNonEmpty(ContentValuesUtils.getString(cv, "sid"), ":sid"))
                .replace(":spid", firstNonEmpty(ContentValuesUtils.getString(cv, "spid"), ":spid"))
                .replace(":actid", firstNonEmpty(ContentValuesUtils.getString(cv, "actid"), ":actid"))
                .replace(":lng", firstNonEmpty(ContentValuesUtils.getString(cv, "lng"), ":lng"))
                .replace(":lat", firstNonEmpty(ContentValuesUtils.getString(cv, "lat"), ":lat"))
                .replace(":isorg", firstNonEmpty(ContentValuesUtils.getString(cv, "isorg"), ":isorg"))
                .replace(":qid", firstNonEmpty(ContentValuesUtils.getString(cv, "qid"), ":qid"))
                .replace(":noticeId", firstNonEmpty(ContentValuesUtils.getString(cv, "noticeId"), ":noticeId"))
                .replace(":channelid", firstNonEmpty(ContentValuesUtils.getString(cv, "channelid"), ":channelid"))
                .replace(":shareid", firstNonEmpty(ContentValuesUtils.getString(cv, "shareid"), ":shareid"))
                .replace(":actname", firstNonEmpty(ContentValuesUtils.getString(cv, "actname"), ":actname") )
                // 去掉空格
                .replace(" ", "");

    }

    /**
     * 替换字符，若文本为空的则使用默认文本
     */
    public static String firstNonEmpty(String content, String defaultText) {
        // Uses TextUtils.isEmpty, so both null and "" fall back to the default, while a value made
        // only of spaces counts as non-empty and is kept.
        return TextUtils.isEmpty(content) ? defaultText : content;
    }


    public static Map<String, String> headerMap(UrlDetail urlDetail) {

        // A new mutable HashMap is returned in every case, so callers may add to it; a null detail
        // or an empty header list leaves it empty.
        Map<String, String> headerMap = new HashMap<>();

        if (urlDetail == null) {
            return headerMap;
        }

        // 这里因为还没处理填充用户信息，所以这里map的值为空

        if (urlDetail.getHttpHeaders() != null && urlDetail.getHttpHeaders().size() > 0) {
            // Each header name becomes a key with an empty value, and a repeated name collapses to
            // one key. The empty values are placeholders for fillUserParams, which fills only keys
            // that already exist.
            for (String header : urlDetail.getHttpHeaders()) {
                // 以下参数在调用相关方法填进去处理
                headerMap.put(header, "");
            }
        }

        return headerMap;
    }

    /**
     * Holds the ids for the ":orgid", ":sid", ":spid" and ":actid" placeholders; pass it to
     * fillUserParams as the custom values so these keys sit alongside the user fields.
     */
    public static ContentValues buildIdValues(String orgId, String sid, String spid, String actid) {
        ContentValues cv = new ContentValues();
        cv.put("orgid", orgId);
        cv.put("sid", sid);
        cv.put("spid", spid);
        cv.put("actid", actid);
        return cv;
    }

    /**
     * Puts the same org id under orgid and enterorg, so both the ":orgid" and ":enterorg"
     * placeholders receive it; this is the example the fillUserParams javadoc points to.
     */
    public static ContentValues buildOrgValues(String orgId) {
        ContentValues cv = new ContentValues();
        cv.put("orgid", orgId);
        cv.put("enterorg", orgId);
        return cv;
    }

    public static String buildHttpUrl(UrlDetail urlDetail) {
        // A null detail gives "" rather than null.
        if (urlDetail == null) {
            return "";
        }

        String url = urlDetail.getUrl();
        String httpUrl = url;

        Timber.i("url >>> httpUrl = %s", httpUrl);
        // Each postfix entry is passed to UrlParamAppender.appendParam as both the parameter name
        // and its value, so an entry "x" is appended as ("x", "x"). Entries are applied in list
        // order, each onto the previous result. With no postfix list, the stored URL is returned
        // unchanged.
        if (urlDetail.getUrlPostfix() != null && urlDetail.getUrlPostfix().size() > 0) {
            for (String fix : urlDetail.getUrlPostfix()) {
                Timber.i("fix = %s", fix);

                httpUrl = UrlParamAppender.appendParam(httpUrl, fix, fix);
            }
        }

        Timber.i("httpUrl = %s", httpUrl);

        return httpUrl;
    }
}
