/*
 * Maintains one row per conversation in a SQLite table reached through FinalDb, keyed by session
 * id and the ordinal of its SessionType. Methods that change the list write through the private
 * updateSessionValues (update, or insert when no row matched), through
 * SessionListDef1.updateSessionValues, or with a direct update or delete. They then post
 * WB_REFRESH_SESSION_VIEW so listeners reload, unless a refresh flag of false skips that post.
 * describe gathers the title, avatar and last message from ContactSync, OrgApi and the
 * discussion-group tables. The advertisement methods stand apart: one posts the server's answer as
 * an event, the other saves it in AppPrefs.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youth.weibang.AppContext;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.DefSql;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.TimeUtils;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Keeps the session (conversation) list: a chat that gets a message moves to the top of the list,
 * reading a chat clears its unread count, a left chat is removed; every change refreshes the list
 * view. Also fetches the advertisements shown above the list.
 */
public class SessionHelper {

    /**
     * Every raw update, insert and delete in this class targets this table, matching rows on the
     * sessionId column and on the type column, which holds SessionType.ordinal().
     */
    private static final String SESSION_TABLE = "session_list_def1_list";

    /** A chat of the given type got a message (or was opened): it moves to the top. */
    public static void appendSessionItem(String sessionId, SessionListDef1.SessionType type) {
        Timber.i("appendSessionItem >>> sessionId = %s, type = %s", sessionId, type);
        // describe switches on the enum, and a switch on a null enum throws NullPointerException,
        // so a null type is dropped before anything is written or refreshed.
        if (type == null) {
            return;
        }
        // describe stamps the current time, so the row's time is newer than every other row's;
        // update finds the existing row or, on a first message, a new row is inserted.
        updateSessionValues(sessionId, type, describe(sessionId, type));
        refreshView();
    }

    /** A session that has no id of its own (notifications, org news). */
    public static void appendSessionItem(SessionListDef1.SessionType type) {
        // An empty id makes one row per type; updateSessionValues also stores a null id as "", so
        // both forms land on the same row.
        appendSessionItem("", type);
    }

    /**
     * Same as appendSessionItem(type), under another name.
     */
    public static void appendSessionItemOfType(SessionListDef1.SessionType type) {
        appendSessionItem("", type);
    }

    /** A group chat; refresh false updates the row without refreshing the view. */
    public static void appendSessionItem(String groupId, boolean refresh) {
        // Goes to the boolean overload of appendGroupSessionItem, so this always writes a
        // SESSION_GROUP row.
        appendGroupSessionItem(groupId, refresh);
    }

    public static void appendPersonSessionItem(String uid) {
        appendSessionItem(uid, SessionListDef1.SessionType.SESSION_PERSON);
    }

    /**
     * With refresh false, the row is written but no WB_REFRESH_SESSION_VIEW is posted; callers
     * updating many chats can refresh once at the end.
     */
    public static void appendPersonSessionItem(String uid, boolean refresh) {
        appendQuietly(uid, SessionListDef1.SessionType.SESSION_PERSON, refresh);
    }

    public static void appendGroupSessionItem(String groupId) {
        appendSessionItem(groupId, SessionListDef1.SessionType.SESSION_GROUP);
    }

    public static void appendGroupSessionItem(String groupId, boolean refresh) {
        appendQuietly(groupId, SessionListDef1.SessionType.SESSION_GROUP, refresh);
    }

    public static void appendActionSessionItem(String actionId) {
        appendSessionItem(actionId, SessionListDef1.SessionType.SESSION_ACTION);
    }

    public static void appendOrgSessionItem(String orgId) {
        appendSessionItem(orgId, SessionListDef1.SessionType.SESSION_ORG);
    }

    /**
     * No null check on type here: every caller passes a SessionType constant, so describe's switch
     * is always safe.
     */
    private static void appendQuietly(String sessionId, SessionListDef1.SessionType type, boolean refresh) {
        updateSessionValues(sessionId, type, describe(sessionId, type));
        if (refresh) {
            refreshView();
        }
    }

    /** Refreshes the session row of a person chat (its title, avatar, last message). */
    public static void updateSession(String uid, boolean refresh) {
        // Works exactly like appendPersonSessionItem(uid, refresh), and describe restamps the
        // time, so updating a person also moves that chat to the newest time.
        appendQuietly(uid, SessionListDef1.SessionType.SESSION_PERSON, refresh);
    }

    /** An org member changed the name shown in the org: the session title follows. */
    public static void updateRemarkName(String sessionId, SessionListDef1.SessionType type, String oldRemark, String newRemark) {
        // TextUtils.equals handles nulls; for example old "Li" and new "Li" write nothing and post
        // no refresh, and a null or empty new name is also ignored.
        if (TextUtils.isEmpty(newRemark) || TextUtils.equals(oldRemark, newRemark)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("title", newRemark);
        // Only the title column is set; if the chat has no row yet, updateSessionValues inserts
        // one holding just this title, the id and the type.
        updateSessionValues(sessionId, type, values);
        refreshView();
    }

    /** The chat was read: its unread count goes to 0. */
    public static void clearUnread(SessionListDef1.SessionType type, String sessionId) {
        if (type != null) {
            // Unread records are matched on the type ordinal plus the quoted session id, the same
            // pair that keys the session row; with a null type this delete is skipped.
            MsgUnreadDef.deleteByWhere("sessionType = " + type.ordinal() + " AND sessionId = " + DefSql.quote(sessionId));
        }
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
        // Goes through SessionListDef1.updateSessionValues, not the private helper of this class,
        // and runs even when type is null.
        SessionListDef1.updateSessionValues(sessionId, type, values);
        refreshView();
    }

    /**
     * Same as clearUnread, with the arguments in the same order.
     */
    public static void setAllMsgToRead(SessionListDef1.SessionType type, String sessionId) {
        clearUnread(type, sessionId);
    }

    /** Every session of the type is read. */
    public static void markAllReadByType(SessionListDef1.SessionType type) {
        // database() returns null when there is no app instance or FinalDb; the table writes are
        // then skipped but the refresh below is still posted.
        SQLiteDatabase db = database();
        if (db != null && type != null) {
            MsgUnreadDef.deleteByWhere("sessionType = " + type.ordinal());
            ContentValues values = new ContentValues();
            values.put("unreadCount", 0);
            try {
                // Sets unreadCount to 0 on every row of the type at once, whatever its session id;
                // SQLiteException is a RuntimeException, so a failed update is logged and not
                // thrown.
                db.update(SESSION_TABLE, values, "type = ?", new String[]{String.valueOf(type.ordinal())});
            } catch (RuntimeException e) {
                Timber.i("markAllReadByType >>> %s", e.getMessage());
            }
        }
        // Posted even when nothing was written, so the view reloads in every case.
        refreshView();
    }

    /** The chat was left or deleted: its session row goes. */
    public static void deleteSession(String sessionId, SessionListDef1.SessionType type) {
        Timber.i("deleteSession >>> sessionId = %s, type = %s", sessionId, type);
        SQLiteDatabase db = database();
        if (db != null && type != null) {
            try {
                // A null id is sent as "", the same value updateSessionValues stores for null, so
                // the row made for a type-only session is the one deleted.
                db.delete(SESSION_TABLE, "sessionId = ? AND type = ?",
                        new String[]{sessionId == null ? "" : sessionId, String.valueOf(type.ordinal())});
            } catch (RuntimeException e) {
                Timber.i("deleteSession >>> %s", e.getMessage());
            }
        }
        refreshView();
    }

    public static void clearSessionList() {
        SQLiteDatabase db = database();
        if (db != null) {
            try {
                // A null where clause deletes every row, of every type.
                db.delete(SESSION_TABLE, null, null);
            } catch (RuntimeException e) {
                Timber.i("clearSessionList >>> %s", e.getMessage());
            }
        }
        refreshView();
    }

    /** The sessions a message can be forwarded to: person, group and org chats. */
    public static List<SessionListDef1> getTransSessionList() {
        List<SessionListDef1> list = new ArrayList<>();
        // With no app instance or database the loop is skipped and an empty list is returned; the
        // result is never null.
        FinalDb finalDb = AppContext.getInstance() == null ? null : AppContext.getInstance().getDatabase();
        List<SessionListDef1> sessions = finalDb == null ? null : finalDb.findAll(SessionListDef1.class);
        if (sessions != null) {
            for (SessionListDef1 def : sessions) {
                // The stored int is turned back into a SessionType; only person, group and org
                // rows are kept, in the order findAll returns them.
                SessionListDef1.SessionType type = SessionListDef1.SessionType.getType(def.getType());
                if (type == SessionListDef1.SessionType.SESSION_PERSON || type == SessionListDef1.SessionType.SESSION_GROUP
                        || type == SessionListDef1.SessionType.SESSION_ORG) {
                    list.add(def);
                }
            }
        }
        return list;
    }

    /**
     * The advertisements above the session list, a page at a time (older than lastPublishTime;
     * 0 for the newest). Posts WB_TOP_ADVERTISEMENT_LIST: 200 with the list, 3 when no more.
     */
    public static void fetchTopAdvertisementList(long lastPublishTime, int validType, int limit, String sessionKey) {
        JSONObject json = new JSONObject();
        // org.json's put with a null value removes the key, so a null sessionKey is left out of
        // the request rather than sent.
        try {
            json.put("my_uid", SyncManager.getCurrentUid());
            json.put("last_publish_time", lastPublishTime);
            json.put("valid_type", validType);
            json.put("limit", limit);
            json.put("session_key", sessionKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.get_top_advertisement_list", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("fetchTopAdvertisementList >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                List<AdvertisementDef> ads = new ArrayList<>();
                // Any code other than 200 is posted unchanged, with an empty list.
                if (200 == code) {
                    JSONArray array = JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "advertisements");
                    if (array == null || array.length() == 0) {
                        // A 200 answer with no advertisements array, or an empty one, is posted as
                        // 3 so the screen can stop paging; for example 200 with [] posts 3 and an
                        // empty list.
                        code = 3;
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element goes through its JSON text; a missing element becomes
                            // the text "null", which Gson reads as null, and the check below drops
                            // it.
                            AdvertisementDef def = new Gson().fromJson(String.valueOf(array.optJSONObject(i)), AdvertisementDef.class);
                            if (def != null) {
                                ads.add(def);
                            }
                        }
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_TOP_ADVERTISEMENT_LIST, code, (Object) ads);
            }
        });
    }

    /**
     * The first-screen advertisements, fetched from the address the system config gave
     * (AppPrefs top-ad address); stored so the next start can show them.
     */
    public static void fetchFirstScreenAdvertisements(String uid, String httpAddress) {
        // With no address no request is made and the stored value stays as it was.
        if (TextUtils.isEmpty(httpAddress)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().httpPost(httpAddress, "", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("fetchFirstScreenAdvertisements >>> response = %s", response);
                // Only a 200 answer overwrites the stored value; String.valueOf turns a null data
                // object into the text "null".
                if (200 == JsonUtils.optIntZero(response, "code")) {
                    AppPrefs.setString(AppContext.getContext(), AppPrefs.userPrefsName, "first_screen_advertisements",
                            String.valueOf(JsonUtils.optJsonObjectNull(response, "data")));
                }
            }
        }, null);
    }

    /** The row of a chat that has a new message: now, its title, avatar and last message. */
    private static ContentValues describe(String sessionId, SessionListDef1.SessionType type) {
        ContentValues values = new ContentValues();
        // Always set, so even a type with no lookups below (the default branch) gets a fresh time.
        values.put("time", TimeUtils.now());
        String title = null;
        String avatar = null;
        String lastMsg = null;
        switch (type) {
            case SESSION_PERSON: {
                title = ContactSync.getDisplayNameByUid(sessionId);
                avatar = ContactSync.getAvatarThumbnail(sessionId);
                PersonChatHistoryListDef last = ContactSync.getLastPersonChat(sessionId);
                if (last != null) {
                    // A person chat shows the last message's session description, falling back to
                    // its IM content when that description is empty.
                    lastMsg = TextUtils.isEmpty(last.getSessionDesc()) ? last.getIMContent() : last.getSessionDesc();
                }
                break;
            }
            case SESSION_GROUP:
                title = ContactSync.getGroupName(sessionId);
                avatar = ContactSync.getGroupAvatarUrl(sessionId);
                lastMsg = ContactSync.getGroupSessionDesc(sessionId);
                break;
            case SESSION_ORG:
                title = ContactSync.getOrgNameById(sessionId);
                avatar = OrgApi.getOrgAvatarUrl(sessionId);
                lastMsg = ContactSync.buildOrgSessionDesc(sessionId);
                break;
            case SESSION_ACTION:
                title = ContactSync.getActionTitleById(sessionId);
                lastMsg = ContactSync.buildActionSessionDesc(sessionId);
                break;
            case SESSION_DISCUSS_GROUP: {
                List<LabelDiscussionGroupDef> groups = LabelDiscussionGroupDef.findAllByWhere("discussionGroupId = " + DefSql.quote(sessionId));
                // The title comes from the first matching discussion-group row; no match leaves
                // the title column untouched.
                title = groups.isEmpty() ? null : groups.get(0).getLabelNames();
                LabelDiscussionGroupChatsDef last = LabelDiscussionGroupChatsDef.getDbLastDef(sessionId);
                lastMsg = last == null ? null : last.getSessionDesc();
                break;
            }
            // Types without a case get only the time.
            default:
                break;
        }
        // Only values that were found are put, so a failed lookup keeps what the row already holds
        // on update, and leaves the column out on insert.
        if (title != null) {
            values.put("title", title);
        }
        if (avatar != null) {
            values.put("avatarThumUrl", avatar);
        }
        if (lastMsg != null) {
            values.put("lastMsg", lastMsg);
        }
        return values;
    }

    /** Writes the values into the session row of the chat; a chat without a row gets one. */
    private static void updateSessionValues(String sessionId, SessionListDef1.SessionType type, ContentValues values) {
        SQLiteDatabase db = database();
        if (db == null || type == null) {
            return;
        }
        // Null and "" are the same key, matching what deleteSession uses.
        String id = sessionId == null ? "" : sessionId;
        String[] args = new String[]{id, String.valueOf(type.ordinal())};
        try {
            // Update first; only when no row matched are the key columns added to the same values
            // and a row inserted. For example, the first message from uid u1 updates 0 rows and
            // inserts; the second updates 1 and inserts nothing.
            if (db.update(SESSION_TABLE, values, "sessionId = ? AND type = ?", args) == 0) {
                values.put("sessionId", id);
                values.put("type", type.ordinal());
                // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing, so
                // a failed insert is silent here.
                db.insert(SESSION_TABLE, null, values);
            }
        } catch (RuntimeException e) {
            Timber.i("updateSessionValues >>> %s", e.getMessage());
        }
    }

    /** The user's database, with the session table made on first use. */
    private static SQLiteDatabase database() {
        FinalDb finalDb = AppContext.getInstance() == null ? null : AppContext.getInstance().getDatabase();
        if (finalDb != null) {
            // Run on every call so the table exists before any raw SQL reaches it.
            finalDb.checkTableExist(SessionListDef1.class);
        }
        return finalDb == null ? null : finalDb.getDb();
    }

    private static void refreshView() {
        // Every list change ends here: listeners get code 200 and no body.
        ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
    }
}
