/*
 * Turns incoming message data into system status-bar notifications through one shared instance.
 * Callers build a ContentValues with createValues or createValuesFull and pass it to
 * notifyMessage. notifyMessage drops it on the login screen, when the status-bar switch is off,
 * while a chat screen is showing, or for a type-9 item with no count. Otherwise it makes sure the
 * avatar bitmap is cached, downloading it on a pool thread if needed, and postNotification then
 * builds the ticker, tap intent and sound or vibration and posts under an id kept per remote id.
 * init must run first, since it supplies the context, NotificationManager and channel id that
 * building and posting use, and the avatar and id caches are shared across threads under the
 * instance's own monitor.
 */
package com.youth.weibang.event;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.ui.ActionSessionActivity1;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.GroupSessionActivity;
import com.youth.weibang.ui.HobbyDiscussGroupMsgActivity1;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.ui.SettingAboutActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NotificationHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NotificationHelper instance;

    private Context context = null;
    private NotificationManager mNotificationManager = null;
    /**
     * Per-user settings, reloaded on each notifyMessage; buildNotification and isBellAllowed read
     * it, so they depend on that load having run first.
     */
    private UserConfigDef config;

    /**
     * Avatar URL to decoded bitmap, created by the first loadBitmap with a non-empty URL and
     * trimmed in notifyMessage; entries are read, added and removed while holding this instance's
     * monitor.
     */
    private HashMap<String, Bitmap> bitmapCache = null;

    /**
     * Remote id to notification id, filled by getNotifyId and never cleared, so each session keeps
     * one id and one PendingIntent request code, and a new message replaces that session's
     * previous notification.
     */
    private HashMap<String, Integer> notifyIdCache = null;

    /**
     * Empty until init sets the fixed channel id that every builder here uses.
     */
    private String mChannelId = "";

    /**
     * Receives the downloaded bitmap, or null when the URL is empty or the download or decode
     * fails; it may run on a pool thread.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static NotificationHelper getInstance() {
        if (null == instance) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * Short form for chat messages: empty extra id and ringing allowed.
     */
    public static ContentValues createValues(
            final int remoteType,
            final String remoteId,
            final String remoteName,
            final String avatarUrl,
            final  String displayUserName,
            final String sessionDesc,
            final long dateTime) {

        return createValuesFull(remoteType, remoteId, remoteName, avatarUrl, displayUserName, sessionDesc, "", dateTime, true);
    }

    /**
     * The keys written here are the ones notifyMessage, buildTicker, buildNotification and
     * buildContentIntent read back; msg_count (type 9) and enter_id, enter_name, enter_type (type
     * 2) are not written here and must be added by the caller for those types.
     */
    public static ContentValues createValuesFull(
            final int remoteType,
            final String remoteId,
            final String remoteName,
            final String avatarUrl,
            final  String displayUserName,
            final String sessionDesc,
            final String extraId,
            final long dateTime,
            final boolean isRing) {
        ContentValues values = new ContentValues();

        values.put("remote_type", remoteType);
        values.put("remote_id", remoteId);
        values.put("remote_name", remoteName);
        values.put("avatar_url", avatarUrl);
        values.put("display_user_name", displayUserName);
        values.put("session_desc", sessionDesc);
        values.put("extra_id", extraId);
        values.put("date_time", dateTime);
        values.put("whether_ring", isRing);

        return values;
    }

    /**
     * Null or empty values are ignored without any effect.
     */
    public void notifyMessage(final ContentValues extras) {
        if (null != extras && extras.size() > 0) {
            // Nothing is shown while the login screen is the current activity.
            if (TextUtils.equals(LoginActivity.class.getSimpleName(), AppContext.currentClassName)) {
                return;
            }

            // remote_type must be present: the Integer is unboxed here, so a missing key throws.
            int remoteType = extras.getAsInteger("remote_type");

            synchronized (this) {
                // Keeps the avatar cache near 20 entries by removing the surplus before more are
                // loaded; entries go in HashMap iteration order, not by age. Example: 23 cached
                // entries give clearCount 3, leaving 20.
                if (null != bitmapCache && bitmapCache.size() > 20) {
                    int clearCount = bitmapCache.size() - 20;
                    Iterator<String> itr = bitmapCache.keySet().iterator();
                    while (itr.hasNext() && clearCount > 0) {
                        clearCount--;
                        itr.next();
                        itr.remove();
                    }
                }
            }

            // Reloaded every time so the settings of whichever user is current apply.
            loadConfig();

            // Global status-bar switch; when off, nothing is posted and no sound plays.
            if (!config.isShowMsgInStatusBar()) {
                Timber.i("wbNotifyAllControl >>> mWBMsgNotifyOn do return.");
                return;
            }

            // Chat-session types: no notification while the user is already on one of the chat
            // screens; otherwise the session is registered before posting.
            if (2 == remoteType || 1 == remoteType ||
                    11 == remoteType || 3 == remoteType
                    || 4 == remoteType || 5 == remoteType
                    || 6 == remoteType) {

                if (isChatForeground()) {
                    Timber.i("wbNotifyAllControl >>> isShowNotifyInStatusBar do return.");
                    return;
                }
                registerSession(extras);
            } else if (9 == remoteType) {
                // Type 9 carries a count; zero or less means nothing to announce, and the key must
                // be present because it is unboxed.
                int msgCount = extras.getAsInteger("msg_count");
                if (msgCount <= 0) {
                    return;
                }
            }

            Timber.i("wbNotifyAllControl >>> values = %s", extras);

            String avatarUrl = extras.getAsString("avatar_url");

            // A cached avatar lets the notification post at once on the calling thread; otherwise
            // it posts from the loader's callback, which runs even when the download fails,
            // leaving the notification without a large icon.
            if (null != getCachedBitmap(avatarUrl)) {
                postNotification(remoteType, extras);
            } else {
                loadBitmap(avatarUrl, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        postNotification(remoteType, extras);
                    }
                });
            }
        }
    }

    /**
     * Maps the chat-session types to their SessionType and hands the remote id to
     * ActivityLauncher; any other type is ignored.
     */
    private void registerSession(ContentValues contentValues) {
        int remoteType = contentValues.getAsInteger("remote_type");
        String remoteId = contentValues.getAsString("remote_id");
        SessionListDef1.SessionType sessionType;
        if (2 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_PERSON;
        } else if (1 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_ORG;
        } else if (11 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD;
        } else if (3 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_GROUP;
        } else if (4 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_ACTION;
        } else if (5 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_DISCUSS_GROUP;
        } else if (6 == remoteType) {
            sessionType = SessionListDef1.SessionType.SESSION_NOTIFY;
        } else {
            return;
        }

        ActivityLauncher.postScreenMsgNotify(remoteId, sessionType);
    }

    private void loadConfig() {
        config = UserConfigDef.getDbConfigDef(SyncManager.getCurrentUid());
    }

    /**
     * True only when the bell setting is on and, with night do-not-disturb enabled, the time since
     * start lies strictly between 7 h (25,200,000 ms) and 22 h (79,200,000 ms); both bounds count
     * as silent, so exactly 7 h elapsed still returns false.
     */
    private boolean isBellAllowed() {
        if (config.isWhetherTheBell()) {
            if (config.isWhetherNightNoDisturb()) {
                long currentTime = System.currentTimeMillis();
                long start = TimeUtils.roundTripTime("yyyy-MM-dd");
                // night hours (before 7:00 or from 22:00) are silent
                if ((currentTime - start) <= 7 * 3600 * 1000 || (currentTime - start) >= 22 * 3600 * 1000) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Both cancel methods do nothing before init has set the manager.
     */
    public void cancelAll() {
        if (null != mNotificationManager) {
            mNotificationManager.cancelAll();
        }
    }

    public void cancel(int id) {
        if (null != mNotificationManager) {
            mNotificationManager.cancel(id);
        }
    }

    private void postNotification(final int remoteType, final ContentValues contentValues) {
        Timber.i("doNotify >>> ");

        // Building may already play the ring sound, so it is heard even if posting is skipped
        // below.
        Notification notification = buildNotification(contentValues);

        if (null != notification && null != mNotificationManager) {
            String remoteId = ContentValuesUtils.getString(contentValues, "remote_id");
            // The id is stable per remote id (types 7 and 8 use their type, the id they are
            // cancelled under), so this updates that session's existing notification.
            mNotificationManager.notify(7 == remoteType || 8 == remoteType ? remoteType : getNotifyId(remoteId), notification);
        }

        // Type 7 is removed right after being posted under id 7, so it does not stay in the status
        // bar; the sound played while building still happens.
        if (7 == remoteType) {
            cancel(remoteType);
        }


    }

    /**
     * Builds the one-line ticker. Example: display name "A", remote name "T" and description "hi"
     * give "A(T):hi" in the default branch and "A:hi" for types 2 and 6; a null part concatenates
     * as "null". The result goes through EmojiSpanner for rich text.
     */
    private CharSequence buildTicker(ContentValues contentValues) {
        int remoteType = contentValues.getAsInteger("remote_type");
        String displayUserName = contentValues.getAsString("display_user_name");
        String remoteName = contentValues.getAsString("remote_name");
        String sessionDesc = contentValues.getAsString("session_desc");

        String tickerStr = "";

        if (2 == remoteType || 6 == remoteType) {
            tickerStr = displayUserName + ":" + sessionDesc;
        } else if (11 == remoteType) {
            tickerStr = remoteName + "(公告):" + sessionDesc;
        } else if (8 == remoteType) {
            tickerStr = sessionDesc;
        } else if (9 == remoteType) {
            tickerStr = displayUserName;
        } else if (10 == remoteType) {
            tickerStr = "检测到有新版本发布, 点击下载更新";
        } else {
            tickerStr = displayUserName + "(" + remoteName + "):" + sessionDesc;
        }

        return EmojiSpanner.getInstance(context).buildRichText(tickerStr);
    }

    /**
     * remote_type, date_time and whether_ring are unboxed, so they must be present;
     * createValuesFull always writes them.
     */
    private Notification buildNotification(ContentValues contentValues) {

        String smallIconStr = "";
        String remoteId = contentValues.getAsString("remote_id");
        int remoteType = contentValues.getAsInteger("remote_type");
        String displayUserName = contentValues.getAsString("display_user_name");
        String remoteName = contentValues.getAsString("remote_name");
        String sessionDesc = contentValues.getAsString("session_desc");
        long dateTime = contentValues.getAsLong("date_time");
        boolean isRing = contentValues.getAsBoolean("whether_ring");
        String extraId = contentValues.getAsString("extra_id");
        String avatarUrl = contentValues.getAsString("avatar_url");

        // Notice-board text is always prefixed; other types get the sender prefix only when there
        // is a description, so an empty one stays empty instead of becoming "name:".
        if (11 == remoteType) {
            sessionDesc = displayUserName + "(公告):" + sessionDesc;
        } else {
            if (!TextUtils.isEmpty(sessionDesc)) {
                sessionDesc = displayUserName + ":" + sessionDesc;
            }
        }

        // The title is the conversation name, falling back to the sender's display name.
        if (!TextUtils.isEmpty(remoteName)) {
            smallIconStr = remoteName;
        } else {
            smallIconStr = displayUserName;
        }


        // The large icon is whatever getCachedBitmap holds now, null after a failed download;
        // lights are the only default set here, and vibration may be added below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, mChannelId)
                .setSmallIcon(R.drawable.weibang_log)
                .setLargeIcon(getCachedBitmap(avatarUrl))
                .setTicker(buildTicker(contentValues))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(buildContentIntent(contentValues))
                .setContentTitle(smallIconStr)
                .setContentText(sessionDesc)
                .setAutoCancel(true);

        Notification notification = notificationBuilder.build();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ring mode 2 is AudioManager.RINGER_MODE_NORMAL, also assumed when no AudioManager is
        // available; in silent or vibrate ringer mode neither the ring sound nor vibration is
        // added.
        int ring_mode = null != audioManager ? audioManager.getRingerMode() : 2;
        if (ring_mode == 2 && (config.isWhetherTheBell() || config.isWhetherVibration())) {
            Timber.i("notifyType = %s", remoteType);

            // Organization and notice-board messages combine per-organization switches, both on
            // when no relation record exists, with the global bell (including the night rule) and
            // vibration switches.
            if (1 == remoteType || 11 == remoteType) {
                OrgUserListDefRelational relational = ContactSync.getOrgUserRelational(SyncManager.getCurrentUid(),
                        remoteId);
                boolean isBell = true;
                boolean isVibrate = true;
                if (null != relational) {
                    isBell = relational.isBell();
                    isVibrate = relational.isVibration();
                }

                Timber.i("isBell = %s, isVibrate = %s", isBell, isVibrate);

                //全局铃声开关
                isBell = isBell && isBellAllowed();

                //全局震动开关
                isVibrate = isVibrate && config.isWhetherVibration();

                Timber.i("isBell = %s, isVibrate = %s", isBell, isVibrate);

                if (11 == remoteType) {
                    boolean isNoticeNotifySoundOff = !shouldNotifySound(extraId);

                    //同一公告ID对应多个单位会话时, 不响铃也不震动
                    isBell = isBell && !isNoticeNotifySoundOff;
                    isVibrate = isVibrate && !isNoticeNotifySoundOff;
                }

                Timber.i("isBell = %s, isVibrate = %s", isBell, isVibrate);

                // whether_ring can veto the sound for a single message; createValues always allows
                // it.
                if (isBell && isRing) {
                    AudioPlayer.getInstance().playRawResource(R.raw.yj_ring);
                }

                if (isVibrate) {
                    // Vibration is set as a default flag on the built notification, so it happens
                    // when the notification is posted, unlike the ring, which plays here
                    // immediately.
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
            } else {
                // Other types use only the global switches, with no per-session override.
                if (isRing && isBellAllowed()) {
                    AudioPlayer.getInstance().playRawResource(R.raw.yj_ring);
                }

                if (config.isWhetherVibration()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
            }

        }

        return notification;
    }

    /**
     * Returns false only when at least two organization sessions carry orgId as their extra id; an
     * empty id or no organization sessions gives true. Example: extra ids X, X, Y with orgId X
     * return false at the second match, while X, Y return true.
     */
    private boolean shouldNotifySound(String orgId) {
        Timber.i("isNoticeNotifySoundOrVibrate >>> noticeId = %s", orgId);
        if (TextUtils.isEmpty(orgId)) {
            return true;
        } else {
            List<SessionListDef1> list = SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_ORG);
            if (list == null || list.size() <= 0) {
                return true;
            } else {
                int count = 0;

                for (SessionListDef1 item : list) {
                    Timber.i("isNoticeNotifySoundOrVibrate >>> getExtraId = %s", item.getExtraId());
                    if (TextUtils.equals(orgId, item.getExtraId())) {
                        count ++;
                        if (count > 1) {
                            return false;
                        }

                    }
                }

                return true;
            }
        }
    }

    /**
     * The request code is the session's notification id, so each remote id gets its own
     * PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras with each new message;
     * getNotifyId runs here for every type, so an id is allocated even when no session screen is
     * opened.
     */
    private PendingIntent buildContentIntent(ContentValues contentValues) {

        String remoteId = contentValues.getAsString("remote_id");
        int remoteType = contentValues.getAsInteger("remote_type");
        int notifyID = getNotifyId(remoteId);

        Timber.i("getContentIntent >>> remoteId >>> %s, notifyId = %s", remoteId, notifyID);

        Intent intent = null;

        // Person chats return early with the entry extras; enter_type is unboxed, so it must be
        // present for type 2.
        if (2 == remoteType) {
            String enterId = contentValues.getAsString("enter_id");
            String enterName = contentValues.getAsString("enter_name");
            int enterType = contentValues.getAsInteger("enter_type");

            intent = new Intent(context, O2OSessionActivity1.class);
            intent.putExtra("yuanjiao.intent.action.USER_ID", remoteId);
            intent.putExtra("yuanjiao.intent.action.ENTER_ID", enterId);
            intent.putExtra("yuanjiao.intent.action.ENTER_TYPE", enterType);
            intent.putExtra("yuanjiao.intent.action.ENTER_NAME", enterName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else if (1 == remoteType || 11 == remoteType) {
            intent = new Intent(context, OrgSessionTabActivity.class);
            intent.putExtra("yuanjiao.intent.action.ORG_ID", remoteId);
        } else if (3 == remoteType) {
            intent = new Intent(context, GroupSessionActivity.class);
            intent.putExtra("yuanjiao.intent.action.GROUP_ID", remoteId);
        } else if (4 == remoteType) {
            intent = new Intent(context, ActionSessionActivity1.class);
            intent.putExtra("yuanjiao.intent.action.ACTION_ID", remoteId);
        } else if (5 == remoteType) {
            intent = new Intent(context, HobbyDiscussGroupMsgActivity1.class);
            intent.putExtra("yuanjiao.intent.action.TAG_DISCUSS_ID", remoteId);
        } else if (6 == remoteType) {
            intent = new Intent(context, NotifyListActivity.class);
        } else if (9 == remoteType) {
            intent = new Intent(context, FragmentTabs.class);
            intent.putExtra("intent.tab.pos", 0);
        } else if (10 == remoteType) {
            intent = new Intent(context, SettingAboutActivity.class);
        } else if (8 == remoteType) {
            intent = new Intent(context, CallRecordsActivity.class);
        } else {
            // Unmatched types, such as 7, get an empty intent under request code 0.
            return PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        }

        // CLEAR_TOP removes any activities above an existing instance of the target screen in its
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Derives an id from the day of month and time. Example: the 25th at 14:03:09 formats as
     * "25140309" and parses to 25140309; the largest value, 31235959, fits an int, and Locale.US
     * keeps the digits ASCII for parseInt. Two calls in the same second return the same number,
     * which getNotifyId resolves.
     */
    public int createNotifyId() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddHHmmss", Locale.US);
        String strId = simpleDateFormat.format(date);

        int id = Integer.parseInt(strId);

        Timber.i("createID >>> id = %s", id);

        return id;
    }

    /**
     * Must run before any notifying; it stores the context and system manager and registers the
     * channel.
     */
    public void init(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A constant id means the same system channel, with whatever settings the user gave it, is
        // reused across launches.
        this.mChannelId = "yuanjiao:snjoy51tXinjfeadie376Try";
        createChannel(mChannelId);

        Timber.i("init >>> mChannelId = %s", mChannelId);
    }

    private void createChannel(String id) {
        // Channels exist only from Android O (API 26); on earlier versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, "圆角通知(点击修改)", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Calls back synchronously for an empty URL (with null) or a cached one; otherwise downloads
     * and decodes on a ThreadPoolUtils thread and calls back from there.
     */
    private void loadBitmap(final String src, BitmapCallback callback) {

        Timber.i("getBitmapFromURL >>> src = %s", src);

        if (TextUtils.isEmpty(src)) {
            if (null != callback) {
                callback.onBitmapLoaded(null);
            }

            return;
        }

        if (bitmapCache == null) {
            bitmapCache = new HashMap<>();
        }

        Bitmap cached = getCachedBitmap(src);
        if (null != cached) {
            if (null != callback) {
                callback.onBitmapLoaded(cached);
            }
        } else {
            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    // Stays null when the URL is malformed (MalformedURLException is an
                    // IOException), the stream fails, or BitmapFactory cannot decode the data.
                    Bitmap bitmap = null;
                    InputStream inputStream = null;
                    try {
                        URL url = new URL(src);
                        inputStream = url.openStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != inputStream) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Only successful decodes are cached, so a failed URL is tried again on that
                    // avatar's next message.
                    if (bitmap != null) {
                        synchronized (NotificationHelper.this) {
                            bitmapCache.put(src, bitmap);
                        }
                    }

                    if (null != callback) {
                        callback.onBitmapLoaded(bitmap);
                    }
                }
            });
        }
    }

    private synchronized Bitmap getCachedBitmap(String src) {
        if (null == bitmapCache || !bitmapCache.containsKey(src)) {
            return null;
        } else {
            return bitmapCache.get(src);
        }
    }

    /**
     * Returns the cached id for a known remote id; otherwise starts from createNotifyId and steps
     * up past ids already in use. Example: if 25140309 is held by another remote id, a new one in
     * that second gets 25140310. An empty remote id gets a fresh id on every call and is never
     * cached.
     */
    private synchronized int getNotifyId(String remoteId) {
        Timber.i("getNotifyId >>> remoteId = %s", remoteId);

        if (notifyIdCache == null) {
            notifyIdCache = new HashMap<>();
        }

        int notifyId = 0;

        if (!TextUtils.isEmpty(remoteId) && notifyIdCache.containsKey(remoteId)) {
            notifyId = notifyIdCache.get(remoteId);
        } else {
            notifyId = createNotifyId();
            while (notifyIdCache.containsValue(notifyId)) {
                notifyId++;
            }
            if (!TextUtils.isEmpty(remoteId)) {
                notifyIdCache.put(remoteId, notifyId);
            }
        }

        return notifyId;
    }

    /**
     * Null until init has run.
     */
    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    /**
     * Builds the ongoing notification shown while an upgrade downloads.
     */
    public Notification buildUpgradeNotification() {
        // The custom view shows the build time as HH:mm; the notification is returned, not posted,
        // so the caller posts it and later cancels it.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_upgrade_progress);
        contentView.setTextViewText(R.id.notify_time_tv, TimeUtils.formatNow("HH:mm"));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, mChannelId)
                .setSmallIcon(R.drawable.weibang_log)
                .setTicker("圆角开始下载")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setOnlyAlertOnce(true)
                .setCustomContentView(contentView);
        Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps clear-all from removing it; only an explicit cancel does.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    /**
     * True only when the app is in the foreground, the screen is on, and the current activity is
     * one of five chat screens; the notify list used for type 6 is not among them.
     */
    public boolean isChatForeground() {
        boolean isForeground = AppInfo.isAppForeground(context);
        boolean isScreenOn = ScreenUtil.isScreenOn(context);

        return isForeground && isScreenOn
                && (TextUtils.equals(AppContext.currentClassName, ActionSessionActivity1.TAG) ||
                TextUtils.equals(AppContext.currentClassName, HobbyDiscussGroupMsgActivity1.TAG) ||
                TextUtils.equals(AppContext.currentClassName, O2OSessionActivity1.TAG) ||
                TextUtils.equals(AppContext.currentClassName, GroupSessionActivity.TAG) ||
                TextUtils.equals(AppContext.currentClassName, OrgSessionTabActivity.TAG));
    }
}
