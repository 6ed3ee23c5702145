/*
 * Keeps one client session with the server: an HTTPS login chain followed by a WebSocket session,
 * plus helpers that post JSON to the hosts that chain discovers. doLogin runs fetchSslCertificate,
 * then fetchConfig (gate address), fetchDispatch (HTTPS host) and httpLogin (token, socket and API
 * hosts), which opens the socket; WsService reports CONNECTED back through onStatusChanged, and
 * wsCreateSession then opens the session over that socket. The flags mIsHttpLogin, mIsWsConnected,
 * mIsHttpServerError and mIsWsServerError, with mServerErrorCount, are the shared state that
 * scheduleTask reads to choose between reconnecting the socket and logging in again. An alarm,
 * connectivity changes and screen-on wake it. Every HTTP call goes through one static
 * AsyncHttpClient whose timeout is set just before the request, and replies are cached under a key
 * hashed from the request, so a "nochange" reply can be served from the local copy.
 */
package com.youth.weibang.pomelo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.example.wbcommonlib.WBResponseDef;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.youth.weibang.AppContext;
import com.youth.weibang.api3.ErrorToast;
import com.youth.weibang.api3.SapiClient;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiProgressTracker;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.pomelo.websocket.WsService;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.GzipUtil;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The constructor registers the client with WsService as both message and status listener, so
 * socket traffic arrives in onMessage and state changes arrive in onStatusChanged.
 */
public class PomeloClient implements WsService.MessageListener, WsService.StatusListener {

    /**
     * create builds this instance; getInstance falls back to AppContext's client when create has
     * not run yet.
     */
    static private  PomeloClient instance = null;
    public static synchronized PomeloClient getInstance() {
        if (instance == null) {
            instance = AppContext.getInstance().getPomeloClient();
        }
        return instance;
    }

    /**
     * Static, so every request in the process shares this client and its settings; setTimeout
     * changes it for all later requests, so each request gets whatever timeout its caller set just
     * before sending.
     */
    protected static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443) {
        // The client hands every request one shared HttpContext, where each request keeps its connection:
        // requests running at once would read another's connection, already released, and fail. Each
        // request gets a context of its own over the shared one.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    /**
     * Receives server pushes whose route is PushMsg; while it is null such pushes are only logged.
     */
    protected JsonEventListener mNotifyCallback;
    /**
     * Set when the socket session's connect request answers 200.
     */
    protected long mSessionCreatedTime;
    /**
     * Turned true by a 200 from login_safe or from the socket connect request. Turned false by
     * resetStatus or by a login failure with a code other than 8. scheduleTask reads it as "a
     * token is held".
     */
    protected boolean mIsHttpLogin = false;
    /**
     * True only after the connect request over the socket answers 200, so an open socket alone
     * leaves it false; any disconnect status or socket server error clears it.
     */
    protected boolean mIsWsConnected = false;
    /**
     * Set when the backup config fetch, dispatch or login fails (login only with code 8). With it
     * set, scheduleTask calls reLogin, and reLogin then always falls through to a full doLogin.
     */
    protected boolean mIsHttpServerError = false;
    /**
     * Set by an unreachable status or a failed session connect; only a 200 connect or resetStatus
     * clears it.
     */
    protected boolean mIsWsServerError = false;
    protected String mUserName = "";
    protected String mUserUid = "";
    protected String mPassword = "";
    protected String mAccessToken = "";
    /**
     * Wall-clock milliseconds: login time plus access_token_ttl. checkTokenValid and reLogin treat
     * the token as good only while more than one day (86,400,000 ms) remains.
     */
    protected long mAccessTokenExpireAt = 0;
    /**
     * Counts failed logins, dispatches and socket errors. Above 5, doLogin refuses to run again
     * within three minutes of the last login. Screen-on lowers it to 4 and a 200 session connect
     * resets it to 0.
     */
    protected int mServerErrorCount = 0;
    protected Context mContext = null;
    /**
     * Host and port pairs are filled in order by the login chain: the gate from config, HTTPS from
     * dispatch, socket and API from login_safe. A port of 0 means the pair is not known yet.
     */
    protected String mHttpsHost = "";
    protected int mHttpsPort = 0;
    protected String mWsHost = "";
    protected int mWsPort = 0;
    protected String mApiHost = "";
    protected int mApiPort = 0;
    protected String mGateHost = "";
    protected int mGatePort = 0;
    protected String mServerToken = "";
    protected int mServerFlag = 0;
    /**
     * Taken from login_safe's isFirstLogin, reported once with the session connect result, then
     * cleared.
     */
    protected boolean mIsFirstLogin = false;
    /**
     * Socket reply callbacks keyed by request id. onMessage removes an entry when its reply
     * arrives, and clearPending drops all entries without calling them.
     */
    private ConcurrentHashMap<Integer, JsonCallback> mCallbacks;
    private ConcurrentHashMap<Integer, RequestRecord> mRequests;
    /**
     * Incremented before each use, so the first socket request after start or clearPending gets id
     * 2.
     */
    private int mRequestId = 1;
    /**
     * Created on the first doJsonHttpPost; each post adds its URL and each outcome removes it
     * again through reportResponse.
     */
    private ApiProgressTracker mApiTrackerProxy = null;
    /**
     * App and device facts sent with dispatch, login and session requests; the constructor fills
     * in the version fields.
     */
    private static String mAppVersion = "";
    private static int mAppVersionCode = 0;
    private static String mDeviceModel = "";
    private static String mSocketType = "";
    private static int mDeviceType = 1;
    private static String mDeviceToken = "0";
    protected AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    /**
     * Time of the last login that went ahead; together with mServerErrorCount it limits repeated
     * logins.
     */
    protected long mLastLoginTime = 0;
    /**
     * Created on the first ensureWsSession. It has a single thread, so scheduleTask runs never
     * overlap; extra runs queue behind the current one.
     */
    protected ExecutorService mScheduleTaskExecutor = null;
    /**
     * Time ensureWsSession last queued scheduleTask, used for its 2-second spacing.
     */
    protected long mLastScheduleTime = 0;
    /**
     * True only during scheduleTask's opening sleep; while it is set, ensureWsSession queues
     * nothing, since the waiting run will read fresh state when it wakes. It is volatile because
     * the executor thread writes it and caller threads read it.
     */
    protected volatile boolean mIsScheduleTasking = false;
    /**
     * Only read by ensureWsSession's log line.
     */
    protected volatile boolean mIsScheduleTaskRunning = false;
    protected Runnable mScheduleTask = new Runnable() {
        @Override
        public void run() {
            scheduleTask();
        }
    };

    /**
     * Private, so create is the only way to build one. Registers the alarm receiver for the life
     * of the client, builds the PendingIntent that startAlarmTimer schedules, and reads the app
     * version and device model once.
     */
    private PomeloClient(Context context) {

        mContext = context;

        mCallbacks = new ConcurrentHashMap<>();
        mRequests = new ConcurrentHashMap<>();

        WsService.getInstanceFromContext().setListeners(this, this);

        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // From Android 13 a receiver of an app's own broadcast is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mAlarmReceiver, new IntentFilter("intent.WbWsClient.alarmTimer"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mAlarmReceiver, new IntentFilter("intent.WbWsClient.alarmTimer"));
        }
        // The broadcast is limited to this app's package. The same action and request code 0 give
        // the same PendingIntent each time, so start and cancel always act on one alarm. From
        // Android 12, FLAG_IMMUTABLE (or FLAG_MUTABLE) must be given.
        mPendingIntent = PendingIntent.getBroadcast(
                context, 0, new Intent("intent.WbWsClient.alarmTimer").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE
        );

        mAppVersion = AppInfo.getVersionName(context);
        mAppVersionCode = AppInfo.getVersionCode(context);

        // Brand and device code joined with " : ", sent as unit_type.
        mDeviceModel = Build.BRAND + " : " + Build.DEVICE;

        initHttpClientConfig();

    }


    /**
     * Builds the instance on the first call only; later calls return it and ignore their context.
     */
    public static synchronized PomeloClient create(Context context)
    {
        if(instance == null)
        {
            instance = new PomeloClient(context);
        }
        return instance;
    }

    /**
     * Turns on redirects and, when ThemeHelper supplies a certificate stream, installs a TLS
     * socket factory built from it; with no stream the factory set earlier stays. It runs again
     * after fetchSslCertificate stores a new certificate, so the static client picks that
     * certificate up.
     */
    private void initHttpClientConfig() {

        Timber.i("initAsyncHttpClientConfig >>> ");
        mAsyncHttpClient.setEnableRedirects(true);
        InputStream sslCerStream = ThemeHelper.getCertInputStream(mContext);
        if (sslCerStream != null) {
            mAsyncHttpClient.setSSLSocketFactory(TlsSocketFactory.createSocketFactory(sslCerStream));
        }

    }

    /**
     * Each alarm first re-arms the next one four minutes (240,000 ms) out and then checks the
     * session. The alarm therefore repeats in a chain until disconnectWs cancels it.
     */
    protected BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug("On AlarmTimer >>> -----------------------------------");
            startAlarmTimer(1000 * 60 * 4);
            ensureWsSession();
        }
    };

    // Runs on the schedule executor: waits, then checks login/socket state and reconnects or logs in again.
    private void scheduleTask() {
        logDebug("mEnsureWsSessionRun: enter >>>");
        mIsScheduleTasking = true;
        mIsScheduleTaskRunning = true;
        try {
            // The wait lets state settle: 10 s when the session looks healthy, so a ping that
            // ensureWsSession sent just before has time to be answered, and 2 s otherwise.
            if (mIsHttpLogin && mIsWsConnected) {
                Thread.sleep(10 * 1000);
                logDebug("mEnsureWsSessionRun: enter, wait 10s <<<");
            } else {
                Thread.sleep(2 * 1000);
                logDebug("mEnsureWsSessionRun: enter, wait 2s <<<");
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Cleared before the checks, so from here ensureWsSession may queue another run.
        mIsScheduleTasking = false;
        if (!isNetworkAvailable()) {
            logDebug("mEnsureWsSessionRun: no Network, return");
            return;
        }
        logDebug("mEnsureWsSessionRun: mIsHttpLogin = " + mIsHttpLogin + " mIsWsConnected = " + mIsWsConnected + " " +
                "mIsHttpServerError = " + mIsHttpServerError + " mIsWsServerError = " + mIsWsServerError + " mServerErrorCount = " + mServerErrorCount);
        // Stale-ping check: if nothing has arrived since the last ping, the socket is treated as
        // dead and reconnected at once. Example: ping at 100,000, last receive at 95,000,
        // difference -5,000 < 0, so it reconnects.
        if (mIsHttpLogin && mIsWsConnected && WsService.getInstanceFromContext().getLastReceiveTime() - WsService.getInstanceFromContext().getLastPingTime() < 0) {
            logDebug("mEnsureWsSessionRun:call connect, 最后一个pong包或者最后一个消息包的时间应该大于最后一个ping时间，因为本线程已经sleep了10s");
            mIsWsConnected = false;
            connectWs(mWsHost, mWsPort, mUserUid, "ensureWsSession");
            return;
        }
        // The first matching branch wins. Logged in with no session and no socket error: open the
        // socket. A socket error, and after that an HTTP error, each go through reLogin, which
        // with either flag set runs a full doLogin.
        if (mIsHttpLogin && !mIsWsConnected && !mIsWsServerError) {
            logDebug("");
            logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", mUserUid, mWsHost, mWsPort));
            connectWs(mWsHost, mWsPort, mUserUid, "ensureWsSession");
        } else if (mIsWsServerError) {
            logDebug("mEnsureWsSessionRun: reLogin when mIsWsServerError");
            reLogin();
        } else if (mIsHttpServerError) {
            logDebug("mEnsureWsSessionRun: reLogin when mIsHttpServerError");
            reLogin();
        } else if (mIsHttpLogin && !mIsWsConnected && !mIsWsServerError && WsService.getInstanceFromContext().isConnected()) {
            logDebug("mEnsureWsSessionRun: reLogin, 当http OK， ws socket连接也ok，但是ws socket api createConnection无返回的时候");
            ++mServerErrorCount;
            reLogin();
        } else if (mIsHttpLogin && mIsWsConnected && !mIsWsServerError && !mIsHttpServerError) {
            if (!WsService.getInstanceFromContext().isConnected()) {
                logDebug("mEnsureWsSessionRun: reconnect, http ok, ws socket ok, WsService !isConnected, 立即ws 重连");
                logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", mUserUid, mWsHost, mWsPort));
                connectWs(mWsHost, mWsPort, mUserUid, "ensureWsSession");
            } else if (System.currentTimeMillis() - WsService.getInstanceFromContext().getLastReceiveTime() > 300000L) {
                logDebug("mEnsureWsSessionRun: reconnect, http ok, ws socket ok, 最后一个接收包与当前时间间隔超过5分钟， 立即ws 重连");
                logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", mUserUid, mWsHost, mWsPort));
                connectWs(mWsHost, mWsPort, mUserUid, "ensureWsSession");
            } else {
                logDebug("mEnsureWsSessionRun: do nothing when connected, all status ok");
            }
        } else {
            // Remaining flag mixes: reconnect only when logged in and nothing has been received
            // for more than five minutes.
            long interval = System.currentTimeMillis() - WsService.getInstanceFromContext().getLastReceiveTime();
            if (mIsHttpLogin && interval > 300000L) {
                logDebug("mEnsureWsSessionRun: reconnect, http ok, ws socket ok, 最后一个接收包与当前时间间隔超过5分钟， 立即ws 重连");
                logDebug(String.format("mEnsureWsSessionRun: mUserUid = %s, mWsHost = %s, mWsPort = %s", mUserUid, mWsHost, mWsPort));
                connectWs(mWsHost, mWsPort, mUserUid, "ensureWsSession");
            }
        }
        mIsScheduleTaskRunning = false;
    }

    /**
     * Sent as network_detail when the socket session opens.
     */
    private String getNetworkName() {
        return NetworkUtil.getNetworkName(mContext);
    }

    /**
     * Wi-Fi is tested before general availability, so a Wi-Fi connection reports "wifi" rather
     * than "mobile".
     */
    private String getNetworkType() {
        if (NetworkUtil.isWifi(mContext)) {
            return "wifi";
        } else if (NetworkUtil.isNetworkAvailable(mContext)) {
            return "mobile";
        } else {
            return "NoNetwork";
        }
    }

    /**
     * Drops every waiting socket callback without calling it and starts ids again from 1; replies
     * that arrive later find no callback and are ignored.
     */
    protected void clearPending() {
        if (null != mCallbacks) {
            mCallbacks.clear();
        }
        if (null != mRequests) {
            mRequests.clear();
        }
        mRequestId = 1;
    }

    /**
     * Wraps route and body with the request id in the field that onMessage reads to match the
     * reply to its callback.
     */
    private String buildWsPacket(int cbId, String route, JSONObject msg) {
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("", cbId);
            rootObject.put("route", route);
            rootObject.put("body", msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return rootObject.toString();
    }

    /**
     * Lowercases each header name and compares it with key as given, so key must already be
     * lowercase. The first match wins; null headers, an empty key or no match give an empty
     * string. Example: header "NoChange: 1" with key "nochange" returns "1".
     */
    private String getHeaderValue(Header[] headers, String key) {
        String header = "";
        if (null == headers || TextUtils.isEmpty(key)) {
            return header;
        }
        for (Header head : headers) {
            if (TextUtils.equals(head.getName().toLowerCase(), key)) {
                header = head.getValue();
                break;
            }
        }
        return header;
    }

    /**
     * fromStr only appears in the log.
     */
    private void connectWs(String host, int port, String uid, String fromStr) {
        logDebug(String.format("connect >>> host = %s, port = %s, uid = %s, fromStr = %s", host, port, uid, fromStr));
        WsService.getInstanceFromContext().connect(host, port, uid);
    }

    /**
     * Three routes never show a toast; they are matched by substring. For the rest, a code other
     * than 0 or 200 with no message and a notify type other than "silence" gets a fallback text
     * built from the code and a long toast. Example: code 500, empty message, no notify type gives
     * "500)" with "toastLong". Every other reply is passed to ErrorToast with its own fields.
     */
    private void showErrorToast(String route, JSONObject response) {
        if (route.contains("api.msgHandler.share_msg") || route.contains("api.orgSysHandler.bindOrgAlipayAccount")
        || route.contains("api.orgSysHandler.unBindOrgAlipayAccount")) {
            return;
        }
        String message = JsonUtils.optStringEmpty(response, "");
        String notifyType = JsonUtils.optStringEmpty(response, "notify_type");
        int responseCode = JsonUtils.optIntZero(response, "code");
        if (200 != responseCode && responseCode != 0 && TextUtils.isEmpty(message) && (TextUtils.isEmpty(notifyType) || !TextUtils.equals(notifyType, "silence"))) {
            Timber.i("notifyErrorToast >>> response = %s", response);
            message = responseCode + ")";
            notifyType = "toastLong";
        }
        ErrorToast.showNotification(
                notifyType,
                JsonUtils.optStringEmpty(response, "display_title"),
                message,
                JsonUtils.optStringEmpty(response, "display_button")
        );
    }

    /**
     * Cache step for every JSON reply. A "nochange" header of "1" means the server kept the body
     * that matches the server key sent with the request, so the stored copy is loaded by the key
     * from the reply headers; a missing or unparsable copy becomes an empty object. Otherwise the
     * fresh body is stored under the request's local key together with the server key. The toast
     * and the callback follow in both cases.
     */
    private void handleHttpResponse(String route, Header[] headers, JSONObject response,
                                    String defaultJson, JsonCallback callback) {
        String nochange = getHeaderValue(headers, "nochange");
        String serverMd5 = getHeaderValue(headers, "");
        Timber.i(String.format("", nochange, serverMd5));
        if (TextUtils.equals("1", nochange)) {
            // Cleared first, so a failed lookup gives an empty object rather than the body of the
            // nochange reply.
            response = null;
            try {
                String localResponse = WBResponseDef.getResponseDataFromServerKey(serverMd5);
                Timber.i(String.format("onSuccess >>> localResponse = %s", localResponse));
                if (!TextUtils.isEmpty(localResponse)) {
                    response = new JSONObject(localResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null == response) {
                response = new JSONObject();
            }
            showErrorToast(route, response);
            if (null != callback) {
                callback.onResponse(response);
            }
        } else {
            // Stored so that a later nochange reply for the same request can be answered from this
            // copy.
            WBResponseDef.save(WBResponseDef.newDef(defaultJson, serverMd5, response.toString()));
            showErrorToast(route, response);
            if (null != callback) {
                callback.onResponse(response);
            }
        }
    }

    /**
     * Every completion path of doJsonHttpPost calls this once, balancing the addApi made before
     * the post.
     */
    private void reportResponse(String urlHolder) {
        if (mApiTrackerProxy != null) {
            mApiTrackerProxy.removeApi(urlHolder);
        }
    }

    /**
     * Gives callers one failure shape: an object holding only the code. Every local failure in
     * this class uses code 8, which httpLogin treats as a server error rather than a rejected
     * login; this includes having no network. A null callback is allowed.
     */
    protected void invokeErrorCallback(JsonCallback callback, int responseCode) {
        JSONObject responseData = new JSONObject();
        try {
            responseData.put("code", responseCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (null != callback) {
            callback.onResponse(responseData);
        }
    }

    public class RequestRecord {
        public RequestRecord() {

        }

        public void setTimestamp(long currentTimestamp) {

        }

        public void setRoute(String route) {

        }

        public void setTimeout(long timeout) {

        }

    }

    /**
     * Logs in again over HTTP unless a token exists with more than a day left; doJsonHttpPost
     * calls it when a reply carries code 512. Example: 20 hours left is 72,000,000 ms, not above
     * 86,400,000, so httpLogin runs.
     */
    public void checkTokenValid() {
        logDebug(String.format("checkTokenValid >>> mAccessTokenExpireAt = %s", TimeUtils.formatDateTime(mAccessTokenExpireAt)));
        long interval = mAccessTokenExpireAt - System.currentTimeMillis();
        if (mAccessToken.length() > 0 && 86400000 < (interval)) {
            logDebug("checkTokenValid >>> mAccessToken is valid");
        } else {
            logDebug("checkTokenValid >>> mAccessToken is invalid");
            httpLogin();
        }
    }

    /**
     * The upper bound is exclusive: nextInt(to - from) yields 0 to to-from-1, so (15, 30) gives 15
     * to 29. Reversed bounds give 0 and equal bounds give that value.
     */
    protected int randomBetween(int from, int to) {
        if (from > to) {
            return 0;
        } else if (from == to) {
            return from;
        } else {
            return from + new Random().nextInt(to - from);
        }
    }

    /**
     * Brings the next session check forward to 15–29 s from now, in place of the regular
     * four-minute alarm; used after a login starts and after the socket is lost.
     */
    protected void restartAlarmTimer() {
        logDebug("restartAlarmTimer");
        stopAlarmTimer();
        startAlarmTimer(1000 * (randomBetween(15, 30)));
    }

    /**
     * interval is in milliseconds, and the trigger is an absolute wall-clock time in milliseconds
     * that wakes the device. setExactAndAllowWhileIdle lets the alarm fire in Doze from API 23;
     * setExact from API 19 avoids the batching that set is subject to there. Scheduling the same
     * PendingIntent again replaces the pending alarm, so only one is pending at a time.
     */
    protected  void startAlarmTimer(int interval) {
        logDebug(String.format("startAlarmTimer, call at [%d] seconds", interval / 1000));
        long triggerTimeSeconds = (System.currentTimeMillis() + interval);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeSeconds, mPendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeSeconds, mPendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeSeconds, mPendingIntent);
        }
    }

    protected void stopAlarmTimer() {
        logDebug("stopAlarmTimer");
        if (mAlarmManager != null && mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
    }

    public void setNotifyCallback(final JsonEventListener callback) {
        mNotifyCallback = callback;
    }

    /**
     * First login step. Sends the stored sync tag, then from the reply stores the host list and
     * hashes (only when the tag changed), always stores the returned tag, and installs a returned
     * certificate into this client and SapiClient. On a failed request the lambda still runs with
     * the code-8 object, so callback, and with it the login chain, goes on without a new
     * certificate.
     */
    public void fetchSslCertificate(final SuccessCallback callback) {
        Timber.i("doLogining cert >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        String syncTag = AppPrefs.getServerSslCertificateAes256SyncTag(mContext);
        syncTag = TextUtils.isEmpty(syncTag) ? "" : syncTag.compareToIgnoreCase("") >= 0 ? syncTag : "";
        Timber.i(String.format("httpSSLCertificate >>> syncTag = %s", syncTag));
        JSONObject params = new JSONObject();
        try {
            params.put("syncTag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doHttpNormalPost("", "", params, response -> {
            Timber.i(String.format("httpSSLCertificate >>> responseData = %s", response));
            Timber.i("doLogining cert >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> reponse");
            String responseSyncTag = JsonUtils.optStringEmpty(response, "syncTag");
            String encryptCA = JsonUtils.optStringEmpty(response, "encryptCA");
            String legalHosts = JsonUtils.optStringEmpty(response, "legalHosts");
            String encryptSha256 = JsonUtils.optStringEmpty(response, "encryptSha256");
            String sha256 = JsonUtils.optStringEmpty(response, "sha256");
            // Compared with the tag stored before this reply, which the next statement overwrites.
            if (!TextUtils.equals(AppPrefs.getServerSslCertificateAes256SyncTag(mContext), responseSyncTag)) {
                AppPrefs.setLegalHostNamesVerifier(mContext, legalHosts);
                AppPrefs.setSslCerEncryptSha256(mContext, encryptSha256);
                AppPrefs.setSslCerDecryptSha256(mContext, sha256);
            }
            AppPrefs.setServerSslCertificateSyncTag(mContext, responseSyncTag);
            // Rebuilding the socket factory here makes the new certificate apply to every request
            // sent from now on.
            if (!TextUtils.isEmpty(encryptCA)) {
                AppPrefs.setServerSslCertificate(mContext, encryptCA);
                initHttpClientConfig();
                SapiClient.getInstance().initSslCertificate();
            }
            if (null != callback) {
                callback.onSuccess();
            }
        }, null);
    }

    /**
     * CONNECTED starts the session. Unreachable counts as a server error, which forces a full
     * login later. The other disconnect reasons only mark the socket down, and any other status is
     * ignored.
     */
    @Override
    public void onStatusChanged(WsService.ConnectionStatus connectionStatus) {
        logDebug("handleStatus = " + connectionStatus.name());
        switch (connectionStatus) {
            case CONNECTED:
                onWsConnected();
                break;
            case NOTCONNECTED_USERDISCONNECT:
            case NOTCONNECTED_UNKNOWNREASON:
            case NOTCONNECTED_HEARTBEAT_FAIL:
            case NOTCONNECTED_NETERROR:
            case NOTCONNECTED_WAITINGFORINTERNET:
                onWsDisconnected();
                break;
            case NOTCONNECTED_UNREACHABLE:
                onWsServerError();
                break;
            default:
                break;
        }
    }


    /**
     * A packet that carries a request id is a reply: it goes to its callback once and is then
     * forgotten. A packet with a route but no id is a push, passed on only when the route is
     * PushMsg and a listener is set. Packets that are not JSON or have no body are dropped.
     */
    @Override
    public void onMessage(String message) {
        logDebug("handleMessage >>> do");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e){
            logDebug(String.format("parse incoming message to json error:%s", message));
            e.printStackTrace();
            return;
        }
        logDebug("handleMessage >>> end");
        if (!jsonObject.has("body")) {
            logDebug(String.format("incoming message to json no body, message:%s", message));
            return;
        }
        if (jsonObject.has("")) {
            // optInt gives 0 for a missing or non-numeric id; ids start at 2, so 0 finds no
            // callback.
            int id = jsonObject.optInt("");
            JsonCallback callback = mCallbacks.get(id);
            if (null != callback) {
                callback.onResponse(jsonObject.optJSONObject("body"));
            }
            // Both maps lose the id even when no callback was found for it.
            if (null != mCallbacks && mCallbacks.containsKey(id)) {
                mCallbacks.remove(id);
            }
            if (null != mRequests && mRequests.containsKey(id)) {
                mRequests.remove(id);
            }
        } else if (jsonObject.has("route")) {
            if (null != mNotifyCallback && TextUtils.equals(JsonUtils.optStringEmpty(jsonObject, "route"), "PushMsg")) {
                JsonEvent event = new JsonEvent(this,  JsonUtils.optJsonObjectNull(jsonObject, "body"));
                mNotifyCallback.onJsonEvent(event);
            } else {
                logDebug("handleMessage mNotifyCallback == null, !TextUtils.equals(JSONUtil.getString(jsonObject, route), PushMsg)");
            }
        } else {
            logDebug(String.format("incoming message to json no id and no route, message:%s", message));
        }
    }

    protected void doWbHttpPost(String host, int port, String route, JSONObject params,
                                JsonCallback callback, final ResultCallback resultCallback) {

        if (TextUtils.isEmpty(route) || TextUtils.isEmpty(host) || 0 == port || null == params) {
            invokeErrorCallback(callback, 8);
            Timber.i("doWBHttpPost the params has null value, return.");
            return;
        }
        if (!isNetworkAvailable()) {
            invokeErrorCallback(callback, 8);
            Timber.i("doWBHttpPost: no Network, return");
            return;
        }
        host = host.trim();
        String _httpUrl = String.format(Locale.US, "https://%s:%d/", host, port);
        _httpUrl += route;
        String _httpParams = params.toString();
        Timber.i(String.format("doWBHttpPost  params = %s", _httpParams));
        // The key hashes the route plus the exact parameter text, so repeating a request with
        // identical JSON gives the same key and picks up the server key stored with it.
        String localKeyMd5 = CryptoUtils.sha1(route + _httpParams);
        String serverKeyMd5 = WBResponseDef.getServerKeyFromLocal(localKeyMd5);
        Timber.i(String.format("doWBHttpPost >>> localKeyMd5 = %s, serverKeyMd5 = %s", localKeyMd5, serverKeyMd5));
        if (_httpParams.length() > 2048) {
            byte[] tmp = toGzipBytes(_httpParams);
            if (null != tmp && tmp.length > 0) {
                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(tmp);
                mAsyncHttpClient.setTimeout(30 * 1000);
                Header[] headers = new Header[]{
                        new BasicHeader("x-access-token", mAccessToken),
                        new BasicHeader("my-uid", mUserUid),
                        new BasicHeader("my_uid", mUserUid),
                        new BasicHeader("", serverKeyMd5),
                };
                Timber.i(String.format("doWBHttpPost do zip _apiUrl = %s, content length = %s, mUserUid = %s, mAccessToken = %s",
                        _httpUrl, byteArrayEntity.getContentLength(), mUserUid, "***"));
                doJsonHttpPost(_httpUrl, headers, byteArrayEntity, "application/wb-gzip-json", localKeyMd5, callback, resultCallback);
            } else {
                invokeErrorCallback(callback, 8);
                Timber.i("doWBHttpPost after zip, param = null, return.");
            }
        } else {
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(params.toString(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == stringEntity) {
                invokeErrorCallback(callback, 8);
                Timber.i("doWBHttpPost StringEntity = null, return.");
                return;
            }
            mAsyncHttpClient.setTimeout(10 * 1000);
            if (route.contains("export") || route.contains("to_excel")) {
                mAsyncHttpClient.setTimeout(30 * 1000);
            }
            Header[] headers = new Header[]{
                    new BasicHeader("x-access-token", mAccessToken),
                    new BasicHeader("my-uid", mUserUid),
                    new BasicHeader("my_uid", mUserUid),
                    new BasicHeader("", serverKeyMd5),
            };
            Timber.i(String.format("doWBHttpPost not zip _apiUrl = %s, mUserUid = %s, mAccessToken = %s", _httpUrl, mUserUid, "***"));
            doJsonHttpPost(_httpUrl, headers, stringEntity, "application/wb-json", localKeyMd5, callback, resultCallback);
        }
    }

    /**
     * Returns null when compression throws; callers treat null or an empty array as failure.
     */
    protected byte[] toGzipBytes(String httpParams) {
        byte[] tmp = null;
        try {
            Timber.i(String.format("doneZcmp before zip message length = %s", httpParams.length()));
            tmp = GzipUtil.gzipToBytes(httpParams);
            Timber.i(String.format("doneZcmp after zip message length = %s", tmp.length));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * GET with the same headers as the posts; its cache key hashes the full URL. Success goes
     * through handleHttpResponse. Every failure answers code 8, after posting a cert or timeout
     * event when the exception message shows one. It takes no resultCallback.
     */
    protected void doHttpGet(String httpUrl, final JsonCallback callback) {

        Timber.i(String.format("doHttpGet httpUrl = %s", httpUrl));
        if (TextUtils.isEmpty(httpUrl)) {
            invokeErrorCallback(callback, 8);
            Timber.i("doHttpGet httpUrl = null, return.");
            return;
        }
        if (!isNetworkAvailable()) {
            Timber.i("doHttpGet: no Network, return");
            invokeErrorCallback(callback, 8);
            return;
        }
        String localKeyMd5 = CryptoUtils.sha1(httpUrl);
        String serverKeyMd5 = WBResponseDef.getServerKeyFromLocal(localKeyMd5);
        Timber.i(String.format("doHttpGet >>> localKeyMd5 = %s, serverKeyMd5 = %s", localKeyMd5, serverKeyMd5));
        Header[] headers = new Header[]{
                new BasicHeader("x-access-token", mAccessToken),
                new BasicHeader("my-uid", mUserUid),
                new BasicHeader("my_uid", mUserUid),
                new BasicHeader("", serverKeyMd5),
        };
        mAsyncHttpClient.setTimeout(10 * 1000);
        mAsyncHttpClient.get(mContext, httpUrl, headers, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Timber.i(String.format("doHttpGet onSuccess, statusCode = %d, response = %s", statusCode, response));
                handleHttpResponse(httpUrl, headers, response, localKeyMd5, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Timber.i(String.format("doHttpGet onFailure1 string, statusCode = %d", statusCode));
                // Sorted by substring of the exception message: "cert" is checked before "timed
                // out", and other messages post no event.
                if (null != throwable && null != throwable.getMessage()) {
                    Timber.i(String.format("doHttpGet onFailure1 string, throwable = %s", throwable.getMessage()));
                    if (throwable.getMessage().contains("cert")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    } else if (throwable.getMessage().contains("timed out")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CONNECT_TIMEOUT_EXCEPTION);
                    }
                }
                if (null != responseString) {
                    Timber.i(String.format("doHttpGet onFailure1 string, responseString = %s", responseString));
                }
                invokeErrorCallback(callback, 8);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Timber.i(String.format("doHttpGet onFailure2 JSON, statusCode = %d", statusCode));
                if (null != throwable && null != throwable.getMessage()) {
                    Timber.i(String.format("doHttpGet onFailure2 JSON, throwable = %s", throwable.getMessage()));
                    if (throwable.getMessage().contains("cert")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    } else if (throwable.getMessage().contains("timed out")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CONNECT_TIMEOUT_EXCEPTION);
                    }
                }
                if (null != errorResponse) {
                    Timber.i(String.format("doHttpGet onFailure2 JSON, responseString = %s", errorResponse.toString()));
                }
                invokeErrorCallback(callback, 8);
            }
        });
    }

    /**
     * Downloads into file with token and uid headers but no cache key, with a 30 s timeout. It
     * reports only through resultCallback; bad input or no network call onFailure at once.
     */
    protected void doHttpFileGet(String httpUrl, final File file, final ResultCallback resultCallback) {

        Timber.i(String.format("doHttpFileGet httpUrl = %s", httpUrl));
        if (TextUtils.isEmpty(httpUrl) || null == file) {
            Timber.i("doHttpFileGet httpUrl = null, or null == file, return.");
            if (null != resultCallback) {
                resultCallback.onFailure();
            }
            return;
        }
        if (!isNetworkAvailable()) {
            Timber.i("doHttpFileGet: no Network, return");
            if (null != resultCallback) {
                resultCallback.onFailure();
            }
            return;
        }
        mAsyncHttpClient.setTimeout(30 * 1000);
        Header[] headers = new Header[]{
                new BasicHeader("x-access-token", mAccessToken),
                new BasicHeader("my-uid", mUserUid),
                new BasicHeader("my_uid", mUserUid),
        };
        mAsyncHttpClient.get(mContext, httpUrl, headers, null, new FileAsyncHttpResponseHandler(file) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Timber.i(String.format("doHttpFileGet onFailure string, statusCode = %d", statusCode));
                if (null != throwable) {
                    Timber.i(String.format("doHttpFileGet onFailure string, throwable = %s", throwable.getMessage()));
                }
                if (null != resultCallback) {
                    resultCallback.onFailure();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (null != resultCallback) {
                    resultCallback.onProgress((int) bytesWritten, (int) totalSize);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                Timber.i(String.format("doHttpFileGet onSuccess, statusCode = %d", statusCode));
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Like doWbHttpPost but for any base URL: a non-empty route is appended after a slash, so host
     * H and route R give H/R. Both sizes use application/json, and the gzipped form adds a
     * content-encoding gzip header instead of a custom type. An empty URL reaches doJsonHttpPost,
     * which answers code 8.
     */
    protected void doHttpNormalPost(String host, String route, JSONObject params,
                                    JsonCallback callback, final ResultCallback resultCallback) {
        if (!isNetworkAvailable()) {
            invokeErrorCallback(callback, 8);
            Timber.i("doHttpNormalPost: no Network, return");
            return;
        }
        String _httpUrl = host;
        if (!TextUtils.isEmpty(route)) {
            _httpUrl = host + "/" + route;
        }
        String localKeyMd5 = CryptoUtils.sha1(route + params.toString());
        String serverKeyMd5 = WBResponseDef.getServerKeyFromLocal(localKeyMd5);
        Timber.i(String.format("doHttpNormalPost >>> localKeyMd5 = %s, serverKeyMd5 = %s", localKeyMd5, serverKeyMd5));
        if (params.toString().length() > 2048) {
            byte[] tmp = toGzipBytes(params.toString());
            if (null != tmp && tmp.length > 0) {
                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(tmp);
                Timber.i(String.format("doHttpNormalPost do zip _apiUrl = %s, byteArrayEntity length = %s", _httpUrl, byteArrayEntity.getContentLength()));
                mAsyncHttpClient.setTimeout(30 * 1000);
                Header[] headers = new Header[]{
                        new BasicHeader("x-access-token", mAccessToken),
                        new BasicHeader("my-uid", mUserUid),
                        new BasicHeader("my_uid", mUserUid),
                        new BasicHeader("content-encoding", "gzip"),
                        new BasicHeader("", serverKeyMd5),
                };
                doJsonHttpPost(_httpUrl, headers, byteArrayEntity, "application/json", localKeyMd5, callback, resultCallback);
            } else {
                invokeErrorCallback(callback, 8);
                Timber.i("doHttpNormalPost after zip, param = null, return.");
            }
        } else {
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(params.toString(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == stringEntity) {
                invokeErrorCallback(callback, 8);
                Timber.i("doHttpNormalPost StringEntity = null, return.");
                return;
            }
            mAsyncHttpClient.setTimeout(10 * 1000);
            Header[] headers = new Header[]{
                    new BasicHeader("x-access-token", mAccessToken),
                    new BasicHeader("my-uid", mUserUid),
                    new BasicHeader("my_uid", mUserUid),
                    new BasicHeader("", serverKeyMd5),
            };
            Timber.i(String.format("doHttpNormalPost not zip _apiUrl = %s, stringEntitylength = %s", _httpUrl, stringEntity.getContentLength()));
            doJsonHttpPost(_httpUrl, headers, stringEntity, "application/json", localKeyMd5, callback, resultCallback);
        }
    }

    /**
     * Starts the full login chain; an empty name or password does nothing, not even storing them.
     * After more than five server errors, a login within three minutes of the last one is skipped:
     * with a count of 6 and the last try 60,000 ms ago, it returns. Otherwise it stamps the time,
     * pulls the next alarm to 15–29 s so a session check follows soon even if the chain stalls,
     * and runs the certificate step.
     */
    protected void doLogin(String userName, String password) {
        logDebug(String.format("doLogin, userName = %s, password = %s", userName, "***"));
        logDebug("doLogin: mIsHttpLogin = " + mIsHttpLogin + " mIsWsConnected = " + mIsWsConnected + " mIsHttpServerError = "
                + mIsHttpServerError + " mIsWsServerError = " + mIsWsServerError + " mServerErrorCount = " + mServerErrorCount);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mUserName = userName;
            mPassword = password;
            long interval = System.currentTimeMillis() - mLastLoginTime;
            logDebug(String.format("doLogin, but mServerErrorCount = %d, interval = %d", mServerErrorCount, interval));
            if (mServerErrorCount > 5 && interval < 3 * 60 * 1000) {
                logDebug("login, but too frequent, return");
                return;
            } else {
                mLastLoginTime = System.currentTimeMillis();
                restartAlarmTimer();
                Timber.i("doLogining >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                // The chain starts on the main thread, where the other entry points also post
                // their requests.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        fetchSslCertificate(new SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                SapiClient.getInstance().syncSapiBaseUrl("login");
                                fetchConfig();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Fetches the configuration at httpUrl and takes the gate host and port from the reply with no
     * code or maintenance check, unlike fetchConfig, and without saving them. It then calls
     * callback and refreshes the HTTPS host through refreshDispatch. A null reply stops before any
     * of this.
     */
    public void uiGetVersionInfo(String httpUrl, final JsonCallback callback) {
        Timber.i("doLogining uiHttpVersionInfo >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        doHttpGet(httpUrl, response -> {
            if (null == response) {
                Timber.i("uiHttpVersionInfo responseData, message = null, return.");
                return;
            }
            JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
            JSONObject https = JsonUtils.optJsonObjectNull(data, "https_server");
            mGateHost = JsonUtils.optStringEmpty(https, "httpsgatehost");
            mGatePort = JsonUtils.optIntZero(https, "httpsgateport");
            Timber.i(String.format("uiHttpVersionInfo mGateHost = %s, mGatePort = %s", mGateHost, mGatePort));
            if (null != callback) {
                callback.onResponse(response);
            }
            refreshDispatch();
        });
    }

    public void downloadFile(String httpUrl, final File file, final ResultCallback callback) {
        doHttpFileGet(httpUrl, file, callback);
    }

    /**
     * Entry point for a fresh login: logs out fully (receivers, flags, socket, pending callbacks),
     * registers the connectivity and screen receivers again, then runs doLogin. wsCreateSession
     * also calls it when the session answers 512.
     */
    public void uiLogin(String userName, String password) {
        logDebug(String.format("uiLogin userName = %s", userName));
        uiLogout();
        registerReceivers();
        doLogin(userName, password);
    }

    public String getAccessToken() {
        return  mAccessToken;
    }

    /**
     * Light trigger called by the alarm, connectivity changes, screen-on and reLogin. It pings
     * when the session looks up, then queues scheduleTask unless a run was queued within the last
     * 2 s or one is still in its opening sleep. Example: two calls 1,500 ms apart queue one run.
     */
    public void ensureWsSession() {
        logDebug("ensureWsSession");
        if (null == mScheduleTaskExecutor) {
            mScheduleTaskExecutor = Executors.newSingleThreadExecutor();
        }
        if (mIsHttpLogin && mIsWsConnected) {
            logDebug("ensureWsSession: sendPing");
            WsService.getInstanceFromContext().sendPing();
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastScheduleTime > 2 * 1000 && !mIsScheduleTasking) {
            mLastScheduleTime = currentTime;
            logDebug(String.format("ensureWsSession >>> execute, isShutdown = %s, isTerminated = %s, isEnsureWsSessionRunningEnd = %s", mScheduleTaskExecutor.isShutdown(), mScheduleTaskExecutor.isTerminated(), mIsScheduleTaskRunning));
            mScheduleTaskExecutor.execute(mScheduleTask);
        } else {
            logDebug("ensureWsSession isEnsureWsSessionRunning return.");
        }
    }

    public void httpPost(String host, String route, JSONObject params, JsonCallback callback,
                         final ResultCallback resultCallback) {
        doHttpNormalPost(host, route, params, callback, resultCallback);
    }

    /**
     * Without a known HTTPS host the caller gets code 8 at once and a configuration fetch starts;
     * its refreshDispatch fills the host for later calls, but this request is not sent again.
     */
    public void postToHttpsHost(final String route, final JSONObject params, final JsonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mHttpsHost) && mHttpsPort > 0) {
                    doWbHttpPost(mHttpsHost, mHttpsPort, route, params, callback, null);
                } else {
                    invokeErrorCallback(callback, 8);
                    uiGetVersionInfo(
                            getConfigUrl(mContext),
                            null
                    );
                }
            }
        });
    }

    /**
     * No address check here; an empty API host or port 0 gets code 8 from doWbHttpPost.
     */
    public void postToApiHost(final String route, final JSONObject params, final JsonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doWbHttpPost(mApiHost, mApiPort, route, params, callback, null);
            }
        });
    }

    /**
     * Shared sender for all JSON posts: registers the URL with the tracker, posts, and removes it
     * on every outcome. Success runs the cache step and callback, then resultCallback, then the
     * token check for code 512. Failures answer code 8 and call resultCallback.onFailure.
     * defaultJson carries the request's local cache key into handleHttpResponse.
     */
    protected void doJsonHttpPost(String httpUrl, Header[] headers, HttpEntity entity, String contentType,
                                  String defaultJson, JsonCallback callback, final ResultCallback resultCallback) {
        Timber.i("doJsonHttpResponseHandlerPost >>> url = %s", httpUrl);
        if (TextUtils.isEmpty(httpUrl)) {
            invokeErrorCallback(callback, 8);
            return;
        }
        if (null == mApiTrackerProxy) {
            mApiTrackerProxy = new ApiProgressTracker();
        }
        Timber.i(String.format("doJsonHttpResponseHandlerPost timeout = %s", mAsyncHttpClient.getConnectTimeout()));
        mApiTrackerProxy.addApi(httpUrl, TimeUtils.now());
        mAsyncHttpClient.post(mContext, httpUrl, headers, entity, contentType, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Timber.i(String.format("doJsonHttpResponseHandlerPost onSuccess, statusCode = %d, response = %s", statusCode, response));
                reportResponse(httpUrl);
                handleHttpResponse(httpUrl, headers, response, defaultJson, callback);
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
                // Checked after the callback, so the caller sees the 512 before checkTokenValid
                // may start a new login.
                int code = JsonUtils.optIntZero(response, "code");
                if (512 == code) {
                    checkTokenValid();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure1, statusCode = %d", statusCode));
                if (null != throwable && null != throwable.getMessage()) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure1, throwable = %s", throwable.getMessage()));
                    if (throwable.getMessage().contains("cert")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    } else if (throwable.getMessage().contains("timed out")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CONNECT_TIMEOUT_EXCEPTION);
                    }
                }
                if (null != responseString) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure1, response = %s", responseString));
                }
                reportResponse(httpUrl);
                invokeErrorCallback(callback, 8);
                if (null != resultCallback) {
                    resultCallback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure2, statusCode = %d", statusCode));
                if (null != throwable && null != throwable.getMessage()) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure2, throwable = %s", throwable.getMessage()));
                    if (throwable.getMessage().contains("cert")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CERT_PATH_VALIDATOR_EXCEPTION);
                    } else if (throwable.getMessage().contains("timed out")) {
                        ApiEvent.postError(ApiEvent.EventType.WB_CONNECT_TIMEOUT_EXCEPTION);
                    }
                }
                if (null != errorResponse) {
                    Timber.i(String.format("doJsonHttpResponseHandlerPost onFailure2, response = %s", errorResponse.toString()));
                }
                reportResponse(httpUrl);
                invokeErrorCallback(callback, 8);
                if (null != resultCallback) {
                    resultCallback.onFailure();
                }
            }

            // Byte counts are cast to int before they reach resultCallback.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (null != resultCallback) {
                    resultCallback.onProgress((int) bytesWritten, (int) totalSize);
                }
            }
        });
    }

    /**
     * Registers the callback and record under the new id before sending, so a fast reply finds its
     * callback. It sends whether or not the socket session is up; sendWsRequestIfConnected is the
     * checked entry point.
     */
    protected void doWsRequest(String route, JSONObject params, JsonCallback callback) {
        RequestRecord request = new RequestRecord();
        request.setTimestamp(System.currentTimeMillis());
        request.setRoute(route);
        request.setTimeout(60000L);
        if (TextUtils.equals("connector.entryHandler.check_session_alive", route)) {
            request.setTimeout(20000L);
        }
        ++mRequestId;
        mCallbacks.put(mRequestId, callback);
        mRequests.put(mRequestId, request);
        String _params = buildWsPacket(mRequestId, route, params);
        logDebug(String.format("doWsRequest params = %s", _params));
        WsService.getInstanceFromContext().sendMessage(_params);
    }

    /**
     * Same as postToApiHost, but it also reports to resultCallback.
     */
    public void postToApi(final String route, final JSONObject params, final JsonCallback callback, final ResultCallback resultCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doWbHttpPost(mApiHost, mApiPort, route, params, callback, resultCallback);
            }
        });
    }

    /**
     * Returns the value just stored.
     */
    public String setPassword(String password) {
        mPassword = password;
        return mPassword;
    }

    /**
     * Only forwards the reply, so callback may be null.
     */
    public void requestWithCallback(final String query, final JsonCallback callback) {
        doHttpGet(query,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (null != callback) {
                            callback.onResponse(response);
                        }
                    }
                }
        );
    }

    /**
     * params is used as the URL: the post carries no headers and no body, with a 30 s timeout.
     */
    public void postRequest(String params, JsonCallback callback) {
        mAsyncHttpClient.setTimeout(30 * 1000);
        doJsonHttpPost(params, null, null, "application/json",
                "", callback, null);
    }

    /**
     * Answers code 8 unless the session is up (connect answered 200) and both route and body are
     * given.
     */
    public void sendWsRequestIfConnected(String route, JSONObject msg, JsonCallback callback) {
        if (!mIsWsConnected || null == msg || TextUtils.isEmpty(route)) {
            invokeErrorCallback(callback, 8);
            logDebug("httpRequest !mIsWsConnected or route, msg == null, return.");
            return;
        }
        doWsRequest(route, msg, callback);
    }

    public void postToApiHost(String route, JSONObject params, JsonCallback callback, ResultCallback resultCallback) {
        postToApi(route, params, callback, resultCallback);
    }

    /**
     * Sends an assembled packet over the socket; a packet with a route and a body gets an id, so
     * its answer reaches the callback.
     */
    public void send(String json, JsonCallback callback) {
        try {
            JSONObject packet = new JSONObject(json);
            // Only the route and body of the packet are kept and a fresh id is added, so any id
            // the caller included is replaced. A body that is missing or not an object makes
            // sendWsRequestIfConnected answer code 8. Anything else, including text that is not
            // JSON, goes to the socket unchanged.
            if (packet.has("route")) {
                sendWsRequestIfConnected(packet.optString("route"), packet.optJSONObject("body"), callback);
                return;
            }
        } catch (JSONException e) {
            Timber.i("send >>> not a json packet");
        }
        WsService.getInstanceFromContext().sendMessage(json);
    }

    /**
     * Returns the socket host from the last login.
     */
    public String getNodeName() {
        return mWsHost;
    }

    public String getGateHost() {
        return mGateHost;
    }

    boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(mContext);
    }

    /**
     * Unlike postToHttpsHost, this waits for the gate: DeferredSendTask fetches the configuration
     * first when no gate is known, then sends.
     */
    public void postWhenGateReady(final String route, final JSONObject params, final JsonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new DeferredSendTask(this, route, params, callback));
    }

    /**
     * Logs go through WsService's log rather than Timber.
     */
    public void logDebug(String log) {
        WsService.getInstanceFromContext().log(log);
    }

    /**
     * An open socket is not yet a session; mIsWsConnected stays false until wsCreateSession's
     * connect request answers 200.
     */
    protected void onWsConnected() {
        wsCreateSession();
    }

    /**
     * Marks the socket down, posts a login event with code 7 and pulls the next check to 15–29 s;
     * with login still valid, scheduleTask then reconnects the socket.
     */
    protected void onWsDisconnected() {
        mIsWsConnected = false;
        logDebug(String.format("onDisconnected mIsWsConnected = %s", mIsWsConnected));
        ApiEvent.post(ApiEvent.EventType.WB_LOGIN, 7, "");
        restartAlarmTimer();
    }

    /**
     * Unlike a plain disconnect, this sets the socket error flag and counts it, so the next
     * scheduleTask goes through reLogin to a full doLogin.
     */
    protected void onWsServerError() {
        mIsWsConnected = false;
        mIsWsServerError = true;
        logDebug(String.format("onWsServerError mIsWsConnected = %s, mIsWsServerError = %s", mIsWsConnected, mIsWsServerError));

        ++mServerErrorCount;
        restartAlarmTimer();
        ApiEvent.post(ApiEvent.EventType.WB_LOGIN, 7, "");
    }

    /**
     * Takes the lighter path when it can. With no error flags, a login in place and a token with
     * more than a day left, it only checks the socket again through ensureWsSession. Anything else
     * reruns doLogin with the stored name and password, which does nothing when they are empty, as
     * after a logout.
     */
    protected void reLogin() {
        logDebug("reLogin");
        long interval = mAccessTokenExpireAt - System.currentTimeMillis();
        if (!mIsHttpServerError &&
                !mIsWsServerError &&
                mIsHttpLogin &&
                mAccessToken.length() > 0 &&
                86400000 < (interval)) {
            ensureWsSession();
        } else {
            doLogin(mUserName, mPassword);
        }
    }

    /**
     * Resets mLastConnectivityTime so the sticky connectivity broadcast delivered at registration
     * is ignored; exceptions from registering are only printed.
     */
    protected void registerReceivers() {
        mLastConnectivityTime = 0;
        try {
            mContext.registerReceiver(
                    mConnectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            );
            mContext.registerReceiver(
                    mScreenOnReceiver,
                    new IntentFilter(Intent.ACTION_SCREEN_ON)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 0 means no connectivity broadcast has arrived since the receivers were registered.
     */
    protected long mLastConnectivityTime = 0;
    /**
     * The first broadcast after registration only records its time; each later one triggers
     * ensureWsSession.
     */
    protected BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug("Connectivity Changed: " + NetworkUtil.getNetworkName(mContext));
            logDebug("Connectivity Changed: " + NetworkUtil.getNetworkState(mContext));
            if (0 != mLastConnectivityTime) {
                logDebug("Connectivity call ensureWsSession.");
                ensureWsSession();
            }
            mLastConnectivityTime = System.currentTimeMillis();
        }
    };

    /**
     * Lowering the count to 4 lifts doLogin's three-minute guard, which applies only above 5.
     * Example: a count of 7 becomes 4, so the next login goes ahead.
     */
    protected BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logDebug("Screen ON");
            ensureWsSession();
            logDebug(String.format("mServerErrorCount = %s", mServerErrorCount));
            if (mServerErrorCount >= 5) {
                mServerErrorCount = 4;
            }
        }
    };

    /**
     * Clears the login, socket and socket-error flags, the error count and the stored name and
     * password; the token, uid and host fields keep their values.
     */
    protected void resetStatus() {
        logDebug("resetStatus >> mIsHttpLogin = false");
        mIsHttpLogin = false;
        mIsWsConnected = false;
        logDebug(String.format("resetStatus mIsWsConnected = %s", mIsWsConnected));
        mIsWsServerError = false;
        mIsWsServerError = false;
        mServerErrorCount = 0;
        mUserName = "";
        mPassword = "";
        logDebug(String.format("resetStatus mIsWsConnected = %s, mIsWsServerError = %s", mIsWsConnected, mIsWsServerError));
    }

    /**
     * A failure on the first unregister skips the second. Before the first uiLogin neither
     * receiver is registered, so there the exception path is the normal one.
     */
    protected void unregisterReceivers() {
        logDebug("unregisterReceiver >>>");
        try {
            mContext.unregisterReceiver(mConnectivityReceiver);
            mContext.unregisterReceiver(mScreenOnReceiver);
        } catch (Exception e) {
            logDebug("Exception: Receiver not registered");
        }
        logDebug("unregisterReceiver <<<");
    }

    /**
     * Stopping the alarm ends the four-minute chain; doLogin starts it again through
     * restartAlarmTimer.
     */
    protected void disconnectWs() {
        stopAlarmTimer();
        WsService.getInstanceFromContext().disconnect();
    }

    /**
     * Order: receivers, then state, then the socket and alarm, then pending callbacks. Callbacks
     * dropped here are never called.
     */
    public void uiLogout() {
        logDebug("uiLogout >>>");
        unregisterReceivers();
        resetStatus();
        disconnectWs();
        clearPending();
        logDebug("uiLogout <<<");
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserUid() {
        return mUserUid;
    }

    /**
     * Reloads the saved gate and HTTPS addresses, the token and the credentials from preferences.
     * Flags, the socket and API hosts and the token expiry are left as they are, so
     * mAccessTokenExpireAt stays 0 after a fresh start and checkTokenValid will log in again.
     */
    public void restoreConnection() {
        mGateHost = AppPrefs.getStringDefault(mContext, AppPrefs.appPrefsName, "gate_host");
        mGatePort = AppPrefs.getIntDefault(mContext, AppPrefs.appPrefsName, "gate_port");
        mHttpsHost = AppPrefs.getStringDefault(mContext, AppPrefs.appPrefsName, "http_host");
        mHttpsPort = AppPrefs.getIntDefault(mContext, AppPrefs.appPrefsName, "http_port");
        mAccessToken = AppPrefs.getStringDefault(mContext, AppPrefs.appPrefsName, "access_token");
        mUserUid = AppPrefs.getSpUid(mContext);
        mUserName = AppPrefs.getUserNameValue(mContext);
        mPassword = AppPrefs.getPassword(mContext);
        logDebug(String.format("restoreConnection >>> mGateHost = %s, mGatePort = %s, mAccessToken = %s, mUserUid = %s", mGateHost, mGatePort, "***", mUserUid));
    }


    /**
     * The address the client fetches its configuration (gate host and port) from: the system
     * property "weibang.config.url" when set, else the value "config_url" in AppPrefs.appPrefsName,
     * else empty (then no request is made). The backup fetch uses the same address.
     */
    public static String getConfigUrl(Context context) {
        String url = System.getProperty("weibang.config.url");
        if (TextUtils.isEmpty(url) && context != null) {
            url = AppPrefs.getString(context, AppPrefs.appPrefsName, "config_url", "");
        }
        return url == null ? "" : url;
    }

    /**
     * Second login step. A 200 with server_repair_status 0 sets and saves the gate and, when it is
     * usable, runs fetchDispatch; a non-zero status posts event 16 with the maintenance text and
     * stops. Any other code, including 8 from a failed request, tries the config address once
     * more. That retry skips the maintenance check, does not save the gate, and on failure sets
     * the HTTP error flag. A null reply stops silently.
     */
    protected void fetchConfig() {
        Timber.i("doLogining config >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        String interfaceUrl = getConfigUrl(mContext);
        Timber.i(String.format("httpConfig WeiBangHttpConfigUrl = %s", interfaceUrl));
        doHttpGet(interfaceUrl, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (null == response) {
                    return;
                }
                int code = JsonUtils.optIntZero(response, "code");
                Timber.i("doLogining config >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> code = %s", code);
                if (200 == code) {
                    // 系统维护
                    JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                    int status = JsonUtils.optIntZero(data, "server_repair_status");
                    if (0 == status) {
                        // 查看网关
                        JSONObject https = JsonUtils.optJsonObjectNull(data, "https_server");
                        mGateHost = JsonUtils.optStringEmpty(https, "httpsgatehost");
                        mGatePort = JsonUtils.optIntZero(https, "httpsgateport");
                        if (!TextUtils.isEmpty(mGateHost) && mGatePort > 0) {
                            AppPrefs.setString(mContext, AppPrefs.appPrefsName, "gate_host", mGateHost);
                            AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "gate_port", mGatePort);
                            // 网关地址可以链接，下发调度
                            fetchDispatch();
                        }
                    } else {
                        String des = JsonUtils.optStringEmpty(data, "server_repair_des");
                        ApiEvent.post(ApiEvent.EventType.WB_LOGIN, 16, des);
                    }
                } else {
                    // 备用网关
                    String httpUrlBak = getConfigUrl(mContext);
                    doHttpGet(httpUrlBak,
                            new JsonCallback() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (null == response) {
                                        return;
                                    }
                                    int code = JsonUtils.optIntZero(response, "code");
                                    String message = JsonUtils.optStringEmpty(response, "");
                                    if (200 == code) {
                                        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                                        JSONObject https = JsonUtils.optJsonObjectNull(data, "https_server");
                                        mGateHost = JsonUtils.optStringEmpty(https, "httpsgatehost");
                                        mGatePort = JsonUtils.optIntZero(https, "httpsgateport");
                                        if (!TextUtils.isEmpty(mGateHost) && mGatePort > 0) {
                                            // 网关地址可以链接，下发调度
                                            fetchDispatch();
                                        }
                                    } else {
                                        // Counted and flagged so that scheduleTask takes the
                                        // reLogin path.
                                        ++mServerErrorCount;
                                        mIsHttpServerError = true;
                                        ApiEvent.post(ApiEvent.EventType.WB_LOGIN, code, message);
                                    }
                                }
                            }
                    );
                }

            }
        });
    }

    /**
     * Third step: asks the gate for the HTTPS host. A usable host is saved and httpLogin follows;
     * an unusable one ends the chain with no event. A non-200 code counts a server error and posts
     * it.
     */
    protected void fetchDispatch() {
        Timber.i("doLogining dispatch >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        JSONObject _httpParams = new JSONObject();
        try {
            _httpParams.put("username", mUserName);
            _httpParams.put("version", mAppVersion);
            _httpParams.put("version_code", mAppVersionCode);
            _httpParams.put("device_type", mDeviceType);
            _httpParams.put("unit_type", mDeviceModel);
        } catch (Exception ex) {
            Timber.i("httpDispatch _httpParams exception error, return.");
            return;
        }
        doWbHttpPost(
                mGateHost,
                mGatePort,
                "dispatchByAndroidMoblie",
                _httpParams,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = JsonUtils.optIntZero(response, "code");
                        String message = JsonUtils.optStringEmpty(response, "");
                        Timber.i("doLogining dispatch >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> code = %s", code);
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                            mHttpsHost = JsonUtils.optStringEmpty(data, "httpshost");
                            mHttpsPort = JsonUtils.optIntZero(data, "httpsport");
                            if (!TextUtils.isEmpty(mHttpsHost) && mHttpsPort > 0) {
                                AppPrefs.setString(mContext, AppPrefs.appPrefsName, "http_host", mHttpsHost);
                                AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "http_port", mHttpsPort);
                                httpLogin();
                            }
                        } else {
                            ++mServerErrorCount;
                            mIsHttpServerError = true;
                            ApiEvent.post(ApiEvent.EventType.WB_LOGIN, code, message);
                        }
                    }
                },
                null
        );
    }

    /**
     * Same request as fetchDispatch, but the result only updates the HTTPS host in memory: nothing
     * is saved, no login follows and errors are ignored.
     */
    protected void refreshDispatch() {
        JSONObject _httpParams = new JSONObject();
        try {
            _httpParams.put("username", mUserName);
            _httpParams.put("version", mAppVersion);
            _httpParams.put("version_code", mAppVersionCode);
            _httpParams.put("device_type", mDeviceType);
            _httpParams.put("unit_type", mDeviceModel);
        } catch (Exception ex) {
            Timber.i("httpDispatch _httpParams exception error, return.");
            return;
        }
        doWbHttpPost(
                mGateHost,
                mGatePort,
                "dispatchByAndroidMoblie",
                _httpParams,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = JsonUtils.optIntZero(response, "code");
                        String message = JsonUtils.optStringEmpty(response, "");
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                            mHttpsHost = JsonUtils.optStringEmpty(data, "httpshost");
                            mHttpsPort = JsonUtils.optIntZero(data, "httpsport");
                        }
                    }
                },
                null
        );
    }

    /**
     * Fourth step. Sends the user name, passed through CryptoUtils.rc4Crypt and then Base64, and a
     * hash of the password. A 200 fills the socket, API and token fields, sets the expiry, saves
     * them, shares the token with SapiClient and opens the socket. A code-8 failure counts as a
     * server error, so scheduleTask runs the whole login again; any other code counts as a
     * rejection and only clears the login flag.
     */
    protected void httpLogin() {
        Timber.i("doLogining login_safe >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        String username = CryptoUtils.rc4Crypt("", mUserName);
        // Base64.DEFAULT wraps long output and ends it with a line break, and the value is sent
        // with those breaks.
        username = Base64.encodeToString(username.getBytes(), Base64.DEFAULT);
        String password = HashUtils.hashString(mPassword);
        JSONObject _httpParams = new JSONObject();
        try {
            _httpParams.put("username", username);
            _httpParams.put("password", password);
            _httpParams.put("sockettype", mSocketType);
            _httpParams.put("version", mAppVersion);
            _httpParams.put("version_code", mAppVersionCode);
            _httpParams.put("device_type", mDeviceType);
            _httpParams.put("device_token", mDeviceToken);
        } catch (Exception ex) {
            Timber.i("httpLogin _httpParams exception error, return.");
            return;
        }
        doWbHttpPost(
                mHttpsHost,
                mHttpsPort,
                "login_safe",
                _httpParams,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Timber.i(String.format("httpLogin >>> responseData = %s", response));
                        int code = JsonUtils.optIntZero(response, "code");
                        String message = JsonUtils.optStringEmpty(response, "");
                        Timber.i("doLogining login_safe >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> code = %s", code);
                        if (200 == code) {
                            Timber.i("httpLogin mIsHttpLogin = true when REQUEST_MSG_CODE_200");
                            mIsHttpLogin = true;
                            mIsHttpServerError = false;
                            JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                            mWsHost = JsonUtils.optStringEmpty(data, "host");
                            mWsPort = JsonUtils.optIntZero(data, "port");
                            mApiHost = JsonUtils.optStringEmpty(data, "https_host");
                            mApiPort = JsonUtils.optIntZero(data, "https_port");
                            String httpHost = JsonUtils.optStringEmpty(data, "http_host");
                            int httpPort = JsonUtils.optIntZero(data, "http_port");
                            mIsFirstLogin = JsonUtils.optIntZero(data, "isFirstLogin") != 0;
                            mServerToken = JsonUtils.optStringEmpty(data, "");
                            mServerFlag = JsonUtils.optIntZero(data, "");
                            mUserUid = JsonUtils.optStringEmpty(data, "uid");
                            mAccessToken = JsonUtils.optStringEmpty(data, "access_token");
                            // Example: a ttl of 604,800,000 ms puts the expiry one week out, so
                            // checkTokenValid accepts the token for the first six days.
                            mAccessTokenExpireAt = System.currentTimeMillis() + JsonUtils.optLongZero(data, "access_token_ttl");
                            // for sapi
                            SapiClient.getInstance().addDefaultHeader("x-access-token", mAccessToken);
                            AppPrefs.setString(mContext, AppPrefs.appPrefsName, "login_api_host", httpHost);
                            AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "login_api_port", httpPort);
                            AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "api_port", mApiPort);
                            AppPrefs.setString(mContext, AppPrefs.appPrefsName, "api_host", mApiHost);
                            AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "api_port", mApiPort);
                            AppPrefs.setString(mContext, AppPrefs.appPrefsName, "ws_host", mWsHost);
                            AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "ws_port", mWsPort);
                            AppPrefs.setString(mContext, AppPrefs.appPrefsName, "", mServerToken);
                            AppPrefs.setInt(mContext, AppPrefs.appPrefsName, "", mServerFlag);
                            AppPrefs.setString(mContext, AppPrefs.appPrefsName, "access_token", mAccessToken);
                            AppPrefs.setLong(mContext, AppPrefs.appPrefsName, "access_token_expire_at", mAccessTokenExpireAt);
                            Timber.i(String.format("httpLogin >>> mAccessTokenExpireAt = %s", TimeUtils.formatDateTime(mAccessTokenExpireAt)));
                            // Opened only after the fields above are set; its CONNECTED status
                            // leads to wsCreateSession, which sends this mUserUid and
                            // mAccessToken.
                            connectWs(mWsHost, mWsPort, mUserUid, "httpLogin");
                        } else {
                            Timber.i("httpLogin mIsHttpLogin = false when !REQUEST_MSG_CODE_200");
                            if (8 == code) {
                                ++mServerErrorCount;
                                mIsHttpServerError = true;
                            } else {
                                mIsHttpLogin = false;
                                mIsHttpServerError = false;
                            }
                            ApiEvent.post(ApiEvent.EventType.WB_LOGIN, code, message);
                        }
                    }
                },
                null
        );
    }

    /**
     * Last step, run on every CONNECTED status: sends identity, token, and device and network
     * details over the socket. A 200 marks the session up and clears all error state, and 512
     * starts a fresh uiLogin. Any other code marks a socket error and closes the socket. The login
     * result is posted in every case, and the first-login flag is reported once.
     */
    protected void wsCreateSession() {
        logDebug("--------------------------------wsCreateSession");
        String username = Base64.encodeToString(CryptoUtils.rc4Crypt("", mUserName).getBytes(), Base64.DEFAULT);
        JSONObject _params = new JSONObject();
        try {
            _params.put("uid", mUserUid);
            _params.put("username", username);
            _params.put("token", mAccessToken);
            _params.put("version", mAppVersion);
            _params.put("version_code", mAppVersionCode);
            _params.put("sockettype", mSocketType);
            _params.put("device_type", mDeviceType);
            _params.put("unit_type", mDeviceModel);
            _params.put("device_token", mDeviceToken);
            _params.put("network_type", getNetworkType());
            _params.put("network_detail", getNetworkName());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        doWsRequest("connector.entryHandler.connect", _params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                logDebug(String.format("connector.handler.connect response = %s", response.toString()));
                int code = JsonUtils.optIntZero(response, "code");
                String message = JsonUtils.optStringEmpty(response, "");
                if (200 == code) {
                    mIsWsConnected = true;
                    mIsHttpLogin = true;
                    mIsWsServerError = false;
                    mIsHttpServerError = false;
                    mServerErrorCount = 0;
                    mSessionCreatedTime = TimeUtils.now();
                    logDebug(String.format("wsCreateSession mIsWsConnected = %s, mIsWsServerError = %s", mIsWsConnected, mIsWsServerError));
                    SapiClient.getInstance().resetRetryState("connect");
                    SapiClient.getInstance().addDefaultHeader("x-access-token", mAccessToken);
                } else if (512 == code) {
                    // The name and password are read before uiLogin's logout clears them, and
                    // doLogin stores them again.
                    uiLogin(mUserName, mPassword);
                } else {
                    mIsWsConnected = false;
                    mIsWsServerError = true;
                    ++mServerErrorCount;
                    // With mIsWsServerError now set, the next scheduleTask takes the reLogin path.
                    WsService.getInstanceFromContext().disconnect();
                    logDebug(String.format("wsCreateSession mIsWsConnected = %s, mIsWsServerError = %s", mIsWsConnected, mIsWsServerError));
                }
                ApiEvent.postLoginResult(ApiEvent.EventType.WB_LOGIN, code, message, mIsFirstLogin);
                mIsFirstLogin = false;
            }
        });
    }

}
