/*
 * Keeps the map-attention state in four static concurrent collections shared by every caller:
 * relations, ended relations, track points by watched uid, and per-day sync stamps. Each request
 * goes out through PomeloApiRequests with a JsonCallback. On code 200 the callback updates that
 * state, and then, whatever the code, it posts an ApiEvent carrying the server code and its "ds"
 * text for the screens. Pushes handled by dealNotifyMapAttention change the same relation lists,
 * so screens read the helper's getters after an event rather than the response itself.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.MapAttentionTimestampDef;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Map attention (location tracking between two users): the requests to start, accept, refuse
 * and end it, the upload of the own track, and the attention relations and tracks received,
 * kept for the map screens.
 */
public class MapAttentionHelper {

    /** Relations the current user is in: calling (watching) uid and called (watched) uid. */
    private static final List<MapAttentionUserListDef> sUsers = new CopyOnWriteArrayList<>();
    /** Relations that were ended and not yet deleted from the list. */
    private static final List<MapAttentionUserListDef> sDisbanded = new CopyOnWriteArrayList<>();
    /** Track points by watched uid. */
    private static final Map<String, List<MapAttentionGpsInfoDef>> sGpsInfos = new ConcurrentHashMap<>();
    /** Sync state by watched uid and day (yyyy-MM-dd). */
    private static final Map<String, MapAttentionTimestampDef> sTimestamps = new ConcurrentHashMap<>();

    /**
     * Read again on every call, so each request and each filter uses the user who is current at
     * the time of the call.
     */
    private static String myUid() {
        return SyncManager.getCurrentUid();
    }

    /**
     * A missing or non-numeric code reads as 0, which no 200 check accepts, so a malformed
     * response is treated as a failure.
     */
    private static int code(JSONObject response) {
        return JsonUtils.optIntZero(response, "code");
    }

    private static String message(JSONObject response) {
        return JsonUtils.optStringEmpty(response, "ds");
    }

    // ---- relations ----

    /** Asks uid to be watched by the current user. */
    public static void applyAttention(String uid) {
        // The current uid is passed both as the sender and as the calling (watching) side, with
        // uid as the called side. Nothing is stored locally; the relation is added only when an
        // agree arrives (agreeAttention on the other side, the push or a sync).
        PomeloApiRequests.launchMapAttention(myUid(), myUid(), uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("launchMapAttention >>> response = %s", response);
                ApiEvent.post(ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION, code(response), message(response));
            }
        });
    }

    /** Starts watching uid; watching oneself only tells the screen so. */
    public static void processLaunchMapAttention(String uid) {
        if (TextUtils.equals(uid, myUid())) {
            // No request is sent; the event carries code 200 with no server message.
            ApiEvent.post(ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION_MYSELF, 200);
            return;
        }
        applyAttention(uid);
    }

    public static void launchAttentions(List<String> uids) {
        // Reports through the same event type as a single launch, so a screen cannot tell the two
        // apart by type.
        PomeloApiRequests.launchMapAttentions(myUid(), myUid(), uids, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("launchMapAttentions >>> response = %s", response);
                ApiEvent.post(ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION, code(response), message(response));
            }
        });
    }

    public static void agreeAttention(String callingUid, String calledUid, String msgId) {
        PomeloApiRequests.agreeMapAttention(myUid(), callingUid, calledUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("agreeMapAttention >>> response = %s", response);
                // Only on success is the pair added and the notice marked through updateVerify; on
                // failure the event still goes out with the server's code.
                if (200 == code(response)) {
                    addUser(callingUid, calledUid);
                    NotificationMsgListDef.updateVerify(msgId);
                }
                ApiEvent.post(ApiEvent.EventType.WB_AGREE_MAP_ATTENTION, code(response), message(response));
            }
        });
    }

    public static void refuseAttention(String callingUid, String calledUid, String msgId) {
        PomeloApiRequests.refuseMapAttention(myUid(), callingUid, calledUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("refuseMapAttention >>> response = %s", response);
                // A refusal adds no relation, and its result is posted as a notification-view
                // refresh rather than as an event of its own.
                if (200 == code(response)) {
                    NotificationMsgListDef.updateVerify(msgId);
                }
                ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, code(response), message(response));
            }
        });
    }

    public static void disbandMapAttention(final String callingUid, final String calledUid) {
        PomeloApiRequests.disbandMapAttention(myUid(), callingUid, calledUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("disbandMapAttention >>> response = %s", response);
                if (200 == code(response)) {
                    // If the pair was not kept locally, for example before any sync, the server
                    // result is still posted but no ended record is made.
                    MapAttentionUserListDef def = removeUser(callingUid, calledUid);
                    if (def != null) {
                        addDisbanded(def);
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION, code(response), message(response));
            }
        });
    }

    /** Ends several relations; each map holds "calling_uid" and "called_uid". */
    public static void disbandAttentions(List<Map<String, String>> relations) {
        // Each map is copied into a HashMap for the request, and the callback walks these copies,
        // so later changes to the caller's maps do not change which pairs are removed; null
        // relations send an empty list.
        final List<HashMap<String, String>> list = new ArrayList<>();
        if (relations != null) {
            for (Map<String, String> relation : relations) {
                list.add(new HashMap<>(relation));
            }
        }
        PomeloApiRequests.disbandMapAttentions(myUid(), list, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("disbandMapAttentions >>> response = %s", response);
                if (200 == code(response)) {
                    for (HashMap<String, String> relation : list) {
                        // A map without one of the keys gives null, which matches no stored uid,
                        // so that entry removes nothing.
                        MapAttentionUserListDef def = removeUser(relation.get("calling_uid"), relation.get("called_uid"));
                        if (def != null) {
                            addDisbanded(def);
                        }
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION, code(response), message(response));
            }
        });
    }

    /** Removes an ended relation from the list of ended ones (and from the server's). */
    public static void deleteDisbandAttentionUser(final String callingUid, final String calledUid) {
        PomeloApiRequests.deleteMapAttention(myUid(), callingUid, calledUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("deleteMapAttention >>> response = %s", response);
                if (200 == code(response)) {
                    // Removing from a CopyOnWriteArrayList inside its own for-each is allowed: the
                    // loop walks a snapshot, so every matching record is removed without a
                    // ConcurrentModificationException.
                    for (MapAttentionUserListDef def : sDisbanded) {
                        if (TextUtils.equals(def.getCallingUid(), callingUid) && TextUtils.equals(def.getCalledUid(), calledUid)) {
                            sDisbanded.remove(def);
                        }
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_DISBAND_ATTENTION_USER, code(response), message(response));
            }
        });
    }

    /** Loads the relations of the current user from the server. */
    public static void syncMapAttentionUsers() {
        PomeloApiRequests.getMapAttentionUserCollection(myUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getMapAttentionUserCollection >>> response = %s", response);
                if (200 == code(response)) {
                    JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                    // The relations are replaced only when the array is present; a 200 without
                    // "map_attention_users" leaves the old ones. Ended relations are not touched
                    // by a sync.
                    JSONArray array = JsonUtils.optJsonArrayNull(data, "map_attention_users");
                    if (array != null) {
                        sUsers.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            // Entries with an empty uid on either side are skipped by addUser.
                            addUser(JsonUtils.optStringEmpty(item, "calling_uid"), JsonUtils.optStringEmpty(item, "called_uid"));
                        }
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION, code(response), message(response));
            }
        });
    }

    private static void addUser(String callingUid, String calledUid) {
        // An empty uid on either side drops the pair silently.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid)) {
            return;
        }
        // Removing first keeps each pair at most once and moves a re-added pair to the end, where
        // getLatestAttention reads it; for example [A→B, A→C] plus A→B gives [A→C, A→B].
        removeUser(callingUid, calledUid);
        MapAttentionUserListDef def = new MapAttentionUserListDef();
        def.setCallingUid(callingUid);
        def.setCalledUid(calledUid);
        sUsers.add(def);
    }

    /** Keeps one ended record per pair: a pair ended again replaces its earlier record. */
    private static void addDisbanded(MapAttentionUserListDef def) {
        for (MapAttentionUserListDef old : sDisbanded) {
            if (TextUtils.equals(old.getCallingUid(), def.getCallingUid()) && TextUtils.equals(old.getCalledUid(), def.getCalledUid())) {
                sDisbanded.remove(old);
            }
        }
        sDisbanded.add(def);
    }

    private static MapAttentionUserListDef removeUser(String callingUid, String calledUid) {
        // Stops at the first match, which is the only one because addUser keeps one record per
        // pair; the removed record is returned so callers can move it to the ended list.
        for (MapAttentionUserListDef def : sUsers) {
            if (TextUtils.equals(def.getCallingUid(), callingUid) && TextUtils.equals(def.getCalledUid(), calledUid)) {
                sUsers.remove(def);
                return def;
            }
        }
        return null;
    }

    /** True when the current user watches uid. */
    public static boolean isAttended(String uid) {
        for (MapAttentionUserListDef def : sUsers) {
            // Only relations where the current user is the calling side count, so someone who
            // watches the user is not reported here.
            if (TextUtils.equals(def.getCallingUid(), myUid()) && TextUtils.equals(def.getCalledUid(), uid)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAttentionUser(String uid) {
        return isAttended(uid);
    }

    /** True when uid is in a relation (watching or watched); for oneself: in any relation. */
    public static boolean isAttentioning(String uid) {
        for (MapAttentionUserListDef def : sUsers) {
            if (TextUtils.equals(def.getCallingUid(), uid) || TextUtils.equals(def.getCalledUid(), uid)) {
                return true;
            }
        }
        return false;
    }

    /** ALL: relations of the current user; ATTENTIONING: those where the user watches someone. */
    public static int getMapAttentionCount(MapAttentionUserListDef.MapAttentionUserCountType type) {
        // Every type other than ATTENTIONING counts all relations. Example: me→A, me→B and C→me
        // give 3 for ALL and 2 for ATTENTIONING.
        if (type == MapAttentionUserListDef.MapAttentionUserCountType.ATTENTIONING) {
            return getFollowingList().size();
        }
        return sUsers.size();
    }

    /** The users the current user watches. */
    public static List<MapAttentionUserListDef> getFollowingList() {
        // A new list on each call; changing it does not touch the stored relations.
        List<MapAttentionUserListDef> list = new ArrayList<>();
        for (MapAttentionUserListDef def : sUsers) {
            if (TextUtils.equals(def.getCallingUid(), myUid())) {
                list.add(def);
            }
        }
        return list;
    }

    /** The users who watch the current user. */
    public static List<MapAttentionUserListDef> getFollowerList() {
        List<MapAttentionUserListDef> list = new ArrayList<>();
        for (MapAttentionUserListDef def : sUsers) {
            if (TextUtils.equals(def.getCalledUid(), myUid())) {
                list.add(def);
            }
        }
        return list;
    }

    public static boolean hasFollowers() {
        return !getFollowerList().isEmpty();
    }

    public static List<MapAttentionUserListDef> getDisbandedAttentions() {
        // A copy, so callers cannot change the ended list through it.
        return new ArrayList<>(sDisbanded);
    }

    /** The relation added last, or null. */
    public static MapAttentionUserListDef getLatestAttention() {
        return sUsers.isEmpty() ? null : sUsers.get(sUsers.size() - 1);
    }

    /** The name to show for a user: the friend remark, else the name in a shared org. */
    public static String getUserDisplayName(String uid) {
        // Falls back to ContactSync.getNicknameById when the remark is empty, and a null result
        // becomes "".
        String name = ContactSync.getPersonRemark(uid);
        if (TextUtils.isEmpty(name)) {
            name = ContactSync.getNicknameById(uid);
        }
        return name == null ? "" : name;
    }

    /** "org_user_diaplay_name" (the name in the org) and "org_diaplay_name" of a shared org. */
    public static ContentValues buildUserDisplayValues(String uid) {
        ContentValues values = new ContentValues();
        String orgName = "";
        String orgUserName = "";
        // The first of the user's orgs, in the order getMyOrgIds returns them, that holds uid
        // supplies both names; with no shared org both values are "".
        for (String orgId : ContactSync.getMyOrgIds()) {
            if (ContactSync.hasOrgUser(uid, orgId)) {
                orgName = ContactSync.getOrgNameById(orgId);
                orgUserName = ContactSync.getOrgUserRemark(uid, orgId);
                break;
            }
        }
        values.put("org_user_diaplay_name", orgUserName == null ? "" : orgUserName);
        values.put("org_diaplay_name", orgName == null ? "" : orgName);
        return values;
    }

    // ---- tracks ----

    /** Uploads the own track points (each "time;lat;lng;type;radius") recorded since the last upload. */
    public static void uploadMapAttention(long uploadTime, List<String> gpsInfos) {
        // Only the result is posted; nothing is stored locally for the own track.
        PomeloApiRequests.uploadMapAttentionInfo(myUid(), uploadTime, gpsInfos, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadMapAttentionInfo >>> response = %s", response);
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_MAP_ATTENTION_INFO, code(response), message(response));
            }
        });
    }

    private static String dayKey(String calledUid, String day) {
        // The key joins uid and day with '|', the same form the getters below build, so stamps are
        // found only with the exact day string.
        return calledUid + "|" + day;
    }

    public static boolean hasTimestampForDay(String calledUid, String day) {
        return sTimestamps.containsKey(dayKey(calledUid, day));
    }

    public static MapAttentionTimestampDef getTimestampForDay(String calledUid, String day) {
        return sTimestamps.get(dayKey(calledUid, day));
    }

    private static List<MapAttentionGpsInfoDef> gpsList(String calledUid) {
        // On first access for a uid an empty list is created and stored, so even a lookup for an
        // unknown uid leaves an entry in sGpsInfos.
        List<MapAttentionGpsInfoDef> list = sGpsInfos.get(calledUid);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            sGpsInfos.put(calledUid, list);
        }
        return list;
    }

    /** Track points of calledUid whose time (milliseconds) lies in [beginTime, endTime]. */
    public static List<MapAttentionGpsInfoDef> getGpsInfoListByTimeRange(String calledUid, long beginTime, long endTime) {
        List<MapAttentionGpsInfoDef> list = new ArrayList<>();
        for (MapAttentionGpsInfoDef def : gpsList(calledUid)) {
            // Both ends are inclusive, and the result is a new list.
            if (def.getGpsTime() >= beginTime && def.getGpsTime() <= endTime) {
                list.add(def);
            }
        }
        return list;
    }

    /** Track points of calledUid of the last 24 hours. */
    public static List<MapAttentionGpsInfoDef> getLastDayGpsInfoList(String calledUid) {
        long now = TimeUtils.now();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; the L makes the product a long. Points older than
        // that are left out even when they were synced.
        return getGpsInfoListByTimeRange(calledUid, now - 24 * 60 * 60 * 1000L, now);
    }

    public static MapAttentionGpsInfoDef getGpsInfoByTime(String calledUid, long gpsTime) {
        for (MapAttentionGpsInfoDef def : gpsList(calledUid)) {
            if (def.getGpsTime() == gpsTime) {
                return def;
            }
        }
        return null;
    }

    /** The address found for a track point is kept with it. */
    public static void updateGpsAddress(String calledUid, long gpsTime, String address) {
        // If no stored point has exactly that time, the address is dropped.
        MapAttentionGpsInfoDef def = getGpsInfoByTime(calledUid, gpsTime);
        if (def != null) {
            def.setAddress(address);
        }
    }

    private static void saveGpsInfos(String calledUid, JSONObject response) {
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        JSONArray array = JsonUtils.optJsonArrayNull(data, "map_attention_infos");
        if (array == null) {
            return;
        }
        List<MapAttentionGpsInfoDef> list = gpsList(calledUid);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            long gpsTime = JsonUtils.optLongZero(item, "gps_time");
            // A point whose gps_time is already stored is skipped, so overlapping syncs do not
            // duplicate points; a missing gps_time reads as 0, so only the first such point is
            // kept.
            if (getGpsInfoByTime(calledUid, gpsTime) != null) {
                continue;
            }
            MapAttentionGpsInfoDef def = new MapAttentionGpsInfoDef();
            def.setGpsTime(gpsTime);
            def.setLatitudeInDouble(JsonUtils.optDouble(item, "latitude", 0));
            def.setLongitudeInDouble(JsonUtils.optDouble(item, "longitude", 0));
            def.setLocType(JsonUtils.optIntZero(item, "loc_type"));
            def.setAddress(JsonUtils.optStringEmpty(item, "address"));
            list.add(def);
        }
        // The stamp is stored under today's date by the device clock, not under the day of the
        // points, and only when the server sends a positive end time.
        long validEnd = JsonUtils.optLongZero(data, "today_valid_end_time");
        if (validEnd > 0) {
            String day = TimeUtils.formatNow("yyyy-MM-dd");
            MapAttentionTimestampDef timestamp = sTimestamps.get(dayKey(calledUid, day));
            if (timestamp == null) {
                timestamp = new MapAttentionTimestampDef();
                sTimestamps.put(dayKey(calledUid, day), timestamp);
            }
            timestamp.setTodayValidEndTime(validEnd);
        }
    }

    /** The track of calledUid of the last day. */
    public static void syncLastDayGpsInfo(final String calledUid) {
        // The current uid goes in as both sender and calling side; points are saved only on
        // success, and the event is posted either way.
        PomeloApiRequests.loadMapAttentionInfoListBySameDay(myUid(), myUid(), calledUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (200 == code(response)) {
                    saveGpsInfos(calledUid, response);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY, code(response), message(response));
            }
        });
    }

    /** The track of calledUid newer than timestamp. */
    public static void syncLatestGpsByTimestamp(final String calledUid, long timestamp) {
        PomeloApiRequests.getMapAttentionInfoListByTimestamp(myUid(), myUid(), calledUid, timestamp, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (200 == code(response)) {
                    saveGpsInfos(calledUid, response);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP, code(response), message(response));
            }
        });
    }

    /** The track of calledUid between beginTime and endTime. */
    public static void syncGpsByTimeInterval(final String calledUid, long beginTime, long endTime) {
        PomeloApiRequests.getMapAttentionInfoListByTimeinterval(myUid(), myUid(), calledUid, beginTime, endTime, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (200 == code(response)) {
                    saveGpsInfos(calledUid, response);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL, code(response), message(response));
            }
        });
    }

    // ---- pushes ----

    /**
     * A map attention push: a request to watch the user or its refusal goes to the notification
     * list; an accepted or ended relation changes the relations kept here.
     */
    public static void dealNotifyMapAttention(JSONObject content, String type, boolean isOffline) {
        // Only the agree and disband types change the relations. Every other type, including
        // notify_launch_map_attention, becomes a notification row, and it is treated as a request
        // only for notify_launch_map_attention.
        Timber.i("dealNotifyMapAttention >>> type = %s, content = %s", type, content);
        String callingUid = JsonUtils.optStringEmpty(content, "calling_uid");
        String calledUid = JsonUtils.optStringEmpty(content, "called_uid");
        if (TextUtils.equals(type, "notify_agree_map_attention")) {
            addUser(callingUid, calledUid);
            // The push content itself is passed along as the event's data.
            ApiEvent.post(ApiEvent.EventType.WB_AGREE_MAP_ATTENTION_NOTIFY, 200, (Object) content);
        } else if (TextUtils.equals(type, "notify_disband_map_attention")) {
            MapAttentionUserListDef def = removeUser(callingUid, calledUid);
            if (def != null) {
                addDisbanded(def);
            }
            ApiEvent.post(ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION_NOTIFY, 200, (Object) content);
        } else {
            appendMapAttentionNotify(content, TextUtils.equals(type, "notify_launch_map_attention"));
            // A session item of type SESSION_NOTIFY is appended as well, and the notification view
            // is told to refresh.
            SessionHelper.appendSessionItemOfType(com.youth.weibang.def.SessionListDef1.SessionType.SESSION_NOTIFY);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW, 200);
        }
    }

    /** Keeps a request to watch the user (answered with 验证) or the refusal of the user's request as a notice row. */
    private static void appendMapAttentionNotify(JSONObject content, boolean request) {
        String nickname = JsonUtils.optStringEmpty(content, "nickname");
        ContentValues values = new ContentValues();
        values.put("msgId", JsonUtils.optStringEmpty(content, "msg_id"));
        // For a request, the notice belongs to the requester (calling uid); for a refusal, to the
        // user who refused (called uid).
        values.put("notifyId", JsonUtils.optStringEmpty(content, request ? "calling_uid" : "called_uid"));
        values.put("notifyTitle", nickname);
        values.put("nofityTime", JsonUtils.optLongZero(content, "time"));
        values.put("validation", request);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION.ordinal());
        values.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        // Example: nickname X on a request gives "[X]申请关注您的位置"; a missing nickname gives "[]"
        // followed by the text.
        values.put("describe", "[" + nickname + "]" + (request ? "申请关注您的位置" : "拒绝了您的关注申请"));
        values.put("callingId", JsonUtils.optStringEmpty(content, "calling_uid"));
        values.put("calledId", JsonUtils.optStringEmpty(content, "called_uid"));
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
    }
}
