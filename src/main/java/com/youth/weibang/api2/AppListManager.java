/*
 * Syncs the application list and org news between the server and local tables, and answers
 * subscription and icon questions from the stored app rows. Each server call takes a JsonCallback
 * that writes successful results locally and then reports the reply code through ApiEvent; when a
 * request cannot be sent, most calls post code 1 at once. The subscription calls write 1 or 2 into
 * the subscribe column that isSubscribed reads back, and also add or remove the org news session
 * for ORG_NEWS apps. syncLastOrgNews checks the newest server item against the newest stored one
 * and calls fetchOrgNews when the local list is behind.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class AppListManager {
    /**
     * The syncTag sent with the request is handed to the server, and the tag in the reply is
     * passed on in the posted event.
     */
    public static void fetchAppList(final String uid, final String syncTag) {
        Timber.i("getAppListApi syncTag = %s", syncTag);
        JsonCallback callback = new JsonCallback() {
            public void onResponse(JSONObject message) {
                Timber.i("getAppListApi message = %s", message);
                int code;
                String newSyncTag = "";
                // A missing code reads as 0, so a malformed reply skips the table update and is
                // still reported.
                code = JsonUtils.optIntZero(message, "code");
                String ds = JsonUtils.optStringEmpty(message, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(message, "data");
                    newSyncTag = JsonUtils.optStringEmpty(data, "syncTag");
                    JSONArray array = JsonUtils.optJsonArrayNull(data, "applicationList");
                    // A missing or empty applicationList keeps the stored rows; only a non-empty
                    // list clears the table before the new entries are saved.
                    if (array != null && array.length() > 0) {
                        AppListDef.deleteAll();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = JsonUtils.optJsonObjectAt(array, i);
                            AppListDef def = AppListDef.parseObject(item);
                            // Top-level entries whose type maps to APP_NONE are not saved, but
                            // their children are still stored by the next call.
                            if (def != null && AppListDef.AppType.APP_NONE != AppListDef.AppType.getType(def.getAppType())) {
                                AppListDef.save(def);
                            }
                            // 保存子应用
                            saveChildApps(item);
                        }
                    }
                }
                // Posted for every reply; the sync tag stays empty unless the code was 200.
                ApiEvent.post(ApiEvent.EventType.WB_GET_APP_LIST, code, ds, newSyncTag);
            }
        };

        PomeloApiRequests.getApplicationList(uid, syncTag, callback);
    }

    /**
     * Walks the "childs" array depth-first and recurses into each child's own "childs", so nested
     * apps at any depth are stored. Each parsed child takes the enclosing object's "app_id" as its
     * parent id and, unlike top-level entries, is saved without the APP_NONE type check.
     */
    public static void saveChildApps(JSONObject object) {
        JSONArray childArray = JsonUtils.optJsonArrayNull(object, "childs");
        if (childArray != null && childArray.length() > 0) {
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject childItem = JsonUtils.optJsonObjectAt(childArray, i);
                AppListDef child = AppListDef.parseObject(childItem);
                if (child != null) {
                    child.setParentId(JsonUtils.optStringEmpty(object, "app_id"));
                }
                AppListDef.save(child);
                saveChildApps(childItem);
            }
        }
    }

    /**
     * 拉取应用详情
     * @param uid
     * @param appId
     */
    public static void fetchAppDetail(String uid, String appId) {
        JsonCallback callback = new JsonCallback() {
            public void onResponse(JSONObject message) {
                Timber.i("getApplicationDetailApi message = %s", message);
                int code;
                code = JsonUtils.optIntZero(message, "code");
                String ds = JsonUtils.optStringEmpty(message, "ds");
                // Only a 200 reply posts WB_GET_APPLICATION_DETAIL with the parsed AppListDef;
                // other codes post no event.
                if (200 == code) {
                    JSONObject item = JsonUtils.optJsonObjectNull(message, "data");
                    AppListDef def = AppListDef.parseObject(item);
                    ApiEvent.post(ApiEvent.EventType.WB_GET_APPLICATION_DETAIL, code, ds, def);
                }
            }
        };

        PomeloApiRequests.getApplicationDetail(uid, appId, callback);
    }

    /*获取App的主题图标*/
    public static String getThemeIconUrl(Context context, AppListDef def) {
        if (def == null) {
            return "";
        }

        // Picks the URL for the current theme style from the app's themed icon URLs; when that
        // gives nothing, the plain icon URL is used, and a null def yields "".
        String themeIconUrl = AppListDef.getThemeIconUrl(ThemeHelper.getThemeStyle(context), def.getThemeIconUrls());
        if (TextUtils.isEmpty(themeIconUrl)) {
            themeIconUrl = def.getIconUrl();
        }
        return themeIconUrl;
    }

    /**
     * 获取App的SVG主题图标
     * @return
     */
    public static String getSvgIconUrl(Context context, AppListDef def) {
        if (def == null) {
            return "";
        }

        // Uses the same theme lookup as getThemeIconUrl but over the SVG icon map, and falls back
        // to the default SVG icon.
        String themeIconUrl = AppListDef.getThemeIconUrl(ThemeHelper.getThemeStyle(context), def.getSvgIconMap());
        if (TextUtils.isEmpty(themeIconUrl)) {
            themeIconUrl = def.getSvgDefaultIcon();
        }
        return themeIconUrl;
    }


    /**
     * Reports subscribed only when the stored row for this type has valid subscription data and
     * either isSubscribe() holds, or the subscribe value is 0 and the default flag
     * isSubscribeDef() is set. The mark methods below write 1 or 2, so 0 means the user never
     * chose, and the default decides. Example: subscribe 0 with the default flag set gives true.
     * APP_NONE or a missing row gives false.
     */
    public static boolean isSubscribed(AppListDef.AppType type) {
        boolean isSubscribed = false;
        if (AppListDef.AppType.APP_NONE == type) {
            return false;
        }

        AppListDef def = AppListDef.getDbAppDef(type);
        if (def != null) {
            if (def.isSubscribeValid()) {
                if (def.isSubscribe()) {
                    isSubscribed = true;
                } else {
                    if (def.getSubscribe() == 0 && def.isSubscribeDef()) {
                        isSubscribed = true;
                    }
                }
            }
        }

        return isSubscribed;
    }

    public static void markSubscribed(String appId) {
        ContentValues values = new ContentValues();
        // 1 is the stored value for subscribed; markUnsubscribed writes 2, and isSubscribed treats
        // 0 as unset.
        values.put("subscribe", Integer.valueOf(1));
        AppListDef.updateValues(values, AppListDef.getWhereAppId(appId));
    }

    public static void markUnsubscribed(String appId) {
        ContentValues values = new ContentValues();
        values.put("subscribe", Integer.valueOf(2));
        AppListDef.updateValues(values, AppListDef.getWhereAppId(appId));
    }

    public static void subscribeApp(final String appId) {
        String uid = SyncManager.getCurrentUid();
        // The current uid is sent as both caller and target; if the request cannot be sent,
        // WB_SUBSCRIBE_APP is posted with code 1 below.
        boolean res = PomeloApiRequests.subscribeApplication(uid, uid, appId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                try {
                    Timber.i("subscribeAppApi msg = %s", message);
                    if (200 == message.getInt("code")) {
                        // The local row is updated first and then read back by app id to find its
                        // type; only ORG_NEWS apps also gain an org news session.
                        markSubscribed(appId);

                        // 订阅消息会话
                        AppListDef.AppType appType = AppListDef.AppType.APP_NONE;
                        AppListDef def = AppListDef.getDbAppDef(appId);
                        appType = def == null ? AppListDef.AppType.APP_NONE : AppListDef.AppType.getType(def.getAppType());
                        switch (appType) {
                            case ORG_NEWS:
                                SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_ORG_NEWS);
                                break;
                            default:
                                break;
                        }
                    }
                    // Carries the server code for any reply that has one; a reply without a
                    // readable code, or any exception in the handler, posts code 1 instead.
                    ApiEvent.post(ApiEvent.EventType.WB_SUBSCRIBE_APP, message.getInt("code"));
                } catch (Exception e) {
                    ApiEvent.post(ApiEvent.EventType.WB_SUBSCRIBE_APP, 1);
                }
            }
        });
        if (!res) {
            ApiEvent.post(ApiEvent.EventType.WB_SUBSCRIBE_APP, 1);
        }
    }

    /**
     * Mirrors subscribeApp: on 200 the row gets subscribe 2 and an ORG_NEWS app's org news session
     * is deleted; a failed send or a handler exception posts WB_APP_CANCEL with code 1.
     */
    public static void cancelSubscribe(final String appId) {
        String uid = SyncManager.getCurrentUid();
        boolean res = PomeloApiRequests.cancelSubscribeAplication(uid, uid, appId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                try {
                    Timber.i("cancelSubscribeAppApi msg = %s", message);
                    if (200 == message.getInt("code")) {
                        markUnsubscribed(appId);

                        // 取消订阅消息会话
                        AppListDef.AppType appType = AppListDef.AppType.APP_NONE;
                        AppListDef def = AppListDef.getDbAppDef(appId);
                        appType = def == null ? AppListDef.AppType.APP_NONE : AppListDef.AppType.getType(def.getAppType());
                        switch (appType) {
                            case ORG_NEWS:
                                SessionHelper.deleteSession("", SessionListDef1.SessionType.SESSION_ORG_NEWS);
                                break;
                            default:
                                break;
                        }
                    }
                    ApiEvent.post(ApiEvent.EventType.WB_APP_CANCEL, message.getInt("code"));
                } catch (Exception e) {
                    ApiEvent.post(ApiEvent.EventType.WB_APP_CANCEL, 1);
                }
            }
        });
        if (!res) {
            ApiEvent.post(ApiEvent.EventType.WB_APP_CANCEL, 1);
        }
    }

    /**
     * Returns the createTime of the newest stored news item when it has a non-empty news id,
     * otherwise the current time.
     */
    public static long getLatestNewsTime() {
        OrgNewsListDef def = findLatestOrgNews();
        if (def != null && !TextUtils.isEmpty(def.getNewsId())) {
            return def.getCreateTime();
        } else {
            return TimeUtils.now();
        }
    }

    /**
     * 拉取组织新闻
     * @param offset
     * @param size
     */
    public static void fetchOrgNews(final int offset, final int size) {
        // Requests size news items starting at offset and stores only the items not already in the
        // local table; a failed send posts code 1.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResponse(JSONObject message) {
                try {
                    DebugLog.logInfo("getOrgNewsListApi", message.toString());
                    boolean isDeal = false;
                    if (200 == message.getInt("code")) {

                        List<OrgNewsListDef> list = null;

                        JSONObject item = JsonUtils.optJsonObject(message, "data", null);
                        if (item != null) {
                            JSONArray array = JsonUtils.optJsonArray(item, "regiment_newspaper_list", null);
                            if (array != null && array.length() > 0) {
                                list = OrgNewsListDef.parse(array);
                            }

                            if (list != null && list.size() > 0) {
                                // getOrgNewsList returns null rather than an empty list for an
                                // empty table, so a new list is used for the membership checks.
                                List<OrgNewsListDef> dbList = getOrgNewsList();
                                if (dbList == null) {
                                    dbList = new ArrayList<>();
                                }
                                for (OrgNewsListDef tmpdef : list) {
                                    // Membership uses OrgNewsListDef equality; each saved item is
                                    // also added to dbList, so a repeat within the same reply is
                                    // not saved twice.
                                    if (!dbList.contains(tmpdef)) {
                                        OrgNewsListDef.save(tmpdef);
                                        dbList.add(tmpdef);
                                        isDeal = true;
                                    }
                                }

                                // Posted here when at least one item was new; otherwise the check
                                // below posts it, so the reply code is reported either way.
                                if (isDeal) {
                                    ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NEWS_LIST, message.getInt("code"));
                                }
                            }
                        }
                    }

                    if (!isDeal) {
                        ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NEWS_LIST, message.getInt("code"));
                    }

                } catch (Exception e) {
                    // Covers a missing "code" and any failure while parsing or saving.
                    ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NEWS_LIST, 1);
                }
            }
        };
        boolean res = PomeloApiRequests.getRegimentNewspaperListPaging(SyncManager.getCurrentUid(), offset, size, callback);
        if (!res) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NEWS_LIST, 1);
        }

    }

    /**
     * 请求最新一条组织新闻
     */
    public static void syncLastOrgNews() {
        // Asks for the single latest news item. When it parses, the org news session is added and
        // the list is fetched again from offset 0 with 20 items if nothing is stored or the server
        // item is newer. Example: server createTime 1500 against a local newest of 1200 triggers
        // the fetch; equal times do not.
        JsonCallback callback = new JsonCallback() {
            public void onResponse(JSONObject message) {
                try {
                    DebugLog.logInfo("getlastestOrgNewsListApi", message.toString());
                    if (200 == message.getInt("code")) {

                        OrgNewsListDef def = null;

                        JSONObject item = JsonUtils.optJsonObject(message, "data", null);
                        if (item != null) {
                            def = OrgNewsListDef.parse(item);
                        }

                        if (def != null) {
                            // 添加组织新闻会话
                            SessionHelper.appendSessionItem(SessionListDef1.SessionType.SESSION_ORG_NEWS);


                            // Read before fetchOrgNews runs, and that method saves in its own
                            // callback, so this comparison sees only rows already stored.
                            OrgNewsListDef latestDef = queryLatestOrgNews();
                            if (latestDef == null || def.getCreateTime() > latestDef.getCreateTime()) {
                                // 需要更新列表
                                fetchOrgNews(0, 20);
                            }
                        }

                    }
                    // Posted for every reply that carries a code, whether or not a new fetch
                    // started.
                    ApiEvent.post(ApiEvent.EventType.WB_GET_LAST_ORG_NEWS_LIST, message.getInt("code"));
                } catch (Exception e) {
                    ApiEvent.post(ApiEvent.EventType.WB_GET_LAST_ORG_NEWS_LIST, 1);
                }
            }
        };
        boolean res = PomeloApiRequests.getLastestRegimentNewspaper(SyncManager.getCurrentUid(), callback);
        if (!res) {
            ApiEvent.post(ApiEvent.EventType.WB_GET_LAST_ORG_NEWS_LIST, 1);
        }
    }

    /**
     * 获取组织新闻列表
     * @return
     */
    public static List<OrgNewsListDef> getOrgNewsList() {
        // Returns null for an empty table, so callers must check for null rather than for size.
        List<OrgNewsListDef> list = OrgNewsListDef.findAllBySql("SELECT * FROM org_news_list");
        if (list != null && list.size() > 0) {
            return list;
        } else {
            return null;
        }
    }

    /**
     * 查询本地数据库最近的新闻
     * @return
     */
    public static OrgNewsListDef findLatestOrgNews() {
        try {
            // The single row ordered by createTime descending is the newest item; an empty table
            // or any query error yields null.
            List<OrgNewsListDef> list = OrgNewsListDef.findAllBySql(
                    "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT 1");
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询本地数据库最近的新闻
     * @return
     */
    public static OrgNewsListDef queryLatestOrgNews() {
        // Runs the same query as findLatestOrgNews and gives the same null results for an empty
        // table or an error.
        try {
            List<OrgNewsListDef> list = OrgNewsListDef.findAllBySql(
                    "SELECT * FROM org_news_list ORDER BY createTime DESC LIMIT 1");
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取本地数据库组织新闻个数
     * @return
     */
    public static int getOrgNewsCount() {
        // Returns 0 when the query yields no model or no count column.
        DbModel dbModel = OrgNewsListDef.findDbModelBySQL("SELECT COUNT(*) AS count FROM org_news_list");
        if (dbModel != null && dbModel.get("count") != null) {
            return dbModel.getInt("count");
        }
        return 0;
    }

    public static void markNewsRead(long time) {
        // Marks every row with exactly this createTime as read, so news items that share a
        // timestamp are all marked together.
        OrgNewsListDef.update("UPDATE org_news_list SET newsReaded = 1 WHERE createTime = " + time);
    }
}
