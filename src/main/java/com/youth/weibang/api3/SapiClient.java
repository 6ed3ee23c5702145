/*
 * Keeps the SystemApi client pointed at a working base URL and recovers it when calls fail. The
 * constructor starts on the fallback URL, installs the CA certificate, then switches to a URL
 * saved by an earlier dispatch. Recovery runs in a chain: a failed liveness probe calls
 * syncSapiBaseUrl, which throttles and counts attempts. It then posts fetchHttpConfig, which loads
 * the remote config, may replace the fallback URL and calls dispatchSapi. dispatchSapi stores the
 * dispatched URL on the client and in preferences. The syncing, syncRetryCount and
 * lastSyncTimeMillis fields are shared along this chain, and each terminal path clears syncing so
 * a later sync can start.
 */
package com.youth.weibang.api3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.api.SystemApi;
import com.example.weibang.swaggerclient.model.ResBodyDispatchSapi;
import com.example.weibang.swaggerclient.model.ResBodyIsServerAlive;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.youth.weibang.AppContext;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.TlsSocketFactory;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ThemeHelper;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import timber.log.Timber;

public class SapiClient {

    // SWG AuthClient Instance
    private SystemApi apiClient;

    /**
     * Used for preferences, the certificate stream and the config address.
     */
    private Context context;

    /**
     * Fallback base URL. It is also used while no dispatched URL exists, and after the retry limit
     * in syncSapiBaseUrl is passed. fetchHttpConfig overwrites it with the server's
     * first_sapi_base_url when that value is non-empty.
     */
    private String defaultSapiBaseUrl = "https://www.sapi-config.example/sapi/v1";

    /**
     * Empty until a stored or dispatched URL is known; dispatchSapi sends it as the current URL,
     * so the first dispatch may send an empty string.
     */
    private String sapiBaseUrl        = "";

    /**
     * The order matters: the fallback path is set first, so the client has a base path even when
     * nothing is stored, and the certificate is installed before any request.
     */
    public SapiClient(Context context) {
        this.context = context;

        apiClient = SystemApi.getInstance();

        apiClient.getApiClient().setBasePath(defaultSapiBaseUrl);

        // 初始化证书
        initSslCertificate();

        // 获取sapi_base_url
        String _sapiBaseUrl = AppPrefs.getSapiBaseUrl(context);

        Timber.i("SWGAuthClient new >>> sapi_base_url = %s", _sapiBaseUrl);

        // Only a non-empty stored URL overrides the fallback; otherwise sapiBaseUrl stays empty.
        if (!TextUtils.isEmpty(_sapiBaseUrl)) {
            apiClient.getApiClient().setBasePath(_sapiBaseUrl);
            this.sapiBaseUrl = _sapiBaseUrl;
        }
    }

    /**
     * Prepares the separate loopj client used for the config fetch: it follows redirects and, when
     * a certificate stream exists, uses a TLS socket factory built from it; otherwise the
     * library's default SSL handling applies.
     */
    private void initClientConfig(AsyncHttpClient httpClient) {
        Timber.i("initAsyncHttpClientConfig >>> ");

        httpClient.setEnableRedirects(true);

        InputStream certInputStream = ThemeHelper.getCertInputStream(context);
        if (certInputStream != null) {
            httpClient.setSSLSocketFactory(TlsSocketFactory.createSocketFactory(certInputStream));
        }
    }


    /**
     * Returns the instance kept by the application context through getUserModel, not a new one.
     */
    public static SapiClient getInstance() {

        return AppContext.getInstance().getUserModel();

    }

    /**
     * 测试sapiBaseUrl是否有效
     */
    public void checkSapiBaseUrlAlive() {
        Timber.i("checkSapiBaseUrlAlive >>> ");

        try {
            // Any failure of the probe, whatever its status code, starts a base URL sync; success
            // only logs.
            apiClient.isServerAlive(new ApiCallback<ResBodyIsServerAlive>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("checkSapiBaseUrlAlive onFailure statusCode = %s", statusCode);
                    syncSapiBaseUrl("checkSapiBaseUrlAlive");
                }

                @Override
                public void onSuccess(ResBodyIsServerAlive result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("checkSapiBaseUrlAlive onSuccess statusCode = %s, result = %s", statusCode, result.toString());
                }

                @Override
                public void onUploadProgress(long bytesWritten, long totalSize, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesWritten, long totalSize, boolean done) {

                }
            });
        } catch (ApiException e) {
            // If the probe cannot even be issued, the exception is printed and no sync is started.
            e.printStackTrace();
        }
    }

    /**
     * Counts the sync attempts started since the last reset; syncSapiBaseUrl starts attempts while
     * it is 0 to 6, so at most seven fetches run before it falls back to the default.
     */
    private int syncRetryCount = 0;

    /**
     * Time when the last attempt started; at 0 the first call always passes the ten-second gate,
     * because the current time minus 0 is far above 10000.
     */
    private long lastSyncTimeMillis = 0;

    /**
     * True from the start of an attempt until the config fetch or the dispatch finishes; it blocks
     * overlapping attempts.
     */
    private boolean syncing = false;

    /**
     * Clears the throttle, the counter and the in-flight flag together; formString is only logged.
     */
    public void resetRetryState(String formString) {
        Timber.i("onLoginOrReloginOrReconnect >>> formString = %s", formString);

        syncRetryCount = 0;

        lastSyncTimeMillis = 0;

        syncing = false;
    }

    /**
     * 设置SWG Auth默认的Http Header
     * @param key
     * @param value
     */
    public void addDefaultHeader(String key, String value) {
        Timber.i("addDefaultHeader >>> key = %s, value = %s", key, value);

        // Null clients and empty keys or values are ignored, so a header is never set to an empty
        // value.
        if (apiClient == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        apiClient.getApiClient().addDefaultHeader(key, value);
    }

    /**
     * 派遣sapiBaseUrl
     */
    public void dispatchSapi() {

        String name = AppPrefs.getUserNameValue(context);
        // The login name is hashed before it is sent; the log line below prints the unhashed
        // value.
        String loginName = HashUtils.hashString(name);

        Timber.i("dispatchSapi >>> loginName = %s", name);

        try {
            apiClient.dispatchSapi(loginName, sapiBaseUrl, new ApiCallback<ResBodyDispatchSapi>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("dispatchSapi onFailure statusCode = %s, e = %s", statusCode, e.getMessage());

                    // On failure the client keeps the base path that fetchHttpConfig just set,
                    // which is the default URL.
                    syncing = false;
                }

                @Override
                public void onSuccess(ResBodyDispatchSapi result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("dispatchSapi onSuccess statusCode = %s, result = %s", statusCode, result.toString());

                    // Storing the URL in preferences below means the next constructor run starts
                    // on this URL instead of the fallback.
                    sapiBaseUrl = result.getData().getSapiBaseUrl();

                    // 设置sapiBaseUrl
                    apiClient.getApiClient().setBasePath(sapiBaseUrl);

                    // 将sapiBaseUrl写入到偏好设置中
                    AppPrefs.setSapiBaseUrl(context, sapiBaseUrl);

                    syncing = false;
                }

                @Override
                public void onUploadProgress(long bytesWritten, long totalSize, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesWritten, long totalSize, boolean done) {

                }
            });
        } catch (ApiException e) {
            // The request could not be issued, so the in-flight flag is cleared here because no
            // callback will do it.
            syncing = false;
            e.printStackTrace();
        }
    }

    /**
     * 同步sapiBaseUrl（处理sapiBaseUrl失效或者sapiBaseUrl为空的情况）
     */
    public void syncSapiBaseUrl(String formString) {

        Timber.i("syncSapiBaseUrl >>> formString = %s", formString);

        // A login always begins with fresh retries and no throttle.
        if (TextUtils.equals(formString, "login")) {
            resetRetryState("login");
        }

        // After the seventh attempt every further call only points the client back at the default
        // URL, until resetRetryState runs.
        if (syncRetryCount > 6) {
            apiClient.getApiClient().setBasePath(defaultSapiBaseUrl);
            return;
        }

        long nowMillis = System.currentTimeMillis();

        long diffMillis = nowMillis - lastSyncTimeMillis;

        // Both conditions must hold: no attempt in flight and at least 10000 ms since the last
        // start; for example, a call 4000 ms after an attempt started is dropped.
        if (!syncing && diffMillis >= (1000 * 10)) {

            syncing = true;

            // The timestamp marks when the attempt starts, so the ten seconds are counted from the
            // start, not from completion.
            lastSyncTimeMillis = System.currentTimeMillis();

            syncRetryCount ++;

            // fetchHttpConfig is always run from the main looper, whatever thread called sync, for
            // example a failed API callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fetchHttpConfig();
                }
            });
        }
    }

    /**
     * 处理http服务器404错误
     */
    public void handlerHttpServerNotFoundError() {
        // A 404 does not trigger a sync directly; it probes the server first, and only a failed
        // probe leads to syncSapiBaseUrl.
        Timber.i("handlerHttpServerNotFoundError >>> ");
        checkSapiBaseUrlAlive();
    }

    /**
     * 从http服务器拉取最新的配置
     */
    public void fetchHttpConfig() {

        Timber.i("httpConfig >>> ");

        // A new loopj client per fetch, using port 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        initClientConfig(client);

        // The same configuration address as PomeloClient's (one setting); none set, no fetch.
        String configUrl = PomeloClient.getConfigUrl(context);
        // With no config address the attempt ends here; syncing is cleared, but the retry counter
        // has already been raised.
        if (TextUtils.isEmpty(configUrl)) {
            syncing = false;
            return;
        }
        client.get(configUrl, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

                // The two failure overloads differ only in whether the error body parsed as JSON;
                // both log and clear syncing.
                Timber.w("httpConfig onFailure1 string, statusCode = %d" , statusCode);

                if (throwable != null) {
                    Timber.w( "httpConfig onFailure1 string, throwable = %s" , throwable.getMessage());
                }

                if (response != null) {
                    Timber.w( "httpConfig onFailure1 string, responseString = %s" , response);
                }

                syncing = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

                Timber.w("httpConfig onFailure2 JSON, statusCode = %d" , statusCode);

                if (throwable != null) {
                    Timber.w( "httpConfig onFailure2 JSON, throwable = %s" , throwable.getMessage());
                }

                if (response != null) {
                    Timber.w( "httpConfig onFailure2 JSON, responseString = %s" , response.toString());
                }

                syncing = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The URL is read from data, then systemConfig, then first_sapi_base_url.
                JSONObject dataObj = JsonUtils.optJsonObjectNull(response, "data");
                JSONObject systemConfigObj = JsonUtils.optJsonObjectNull(dataObj, "systemConfig");

                // 获取默认的sapiBaseUrl
                String firstSapiBaseUrl = JsonUtils.optStringEmpty(systemConfigObj, "first_sapi_base_url");
                // A non-empty value replaces the fallback for the rest of this instance's life; it
                // is held in the field only and is not written to preferences.
                if (!TextUtils.isEmpty(firstSapiBaseUrl)) {
                    defaultSapiBaseUrl = firstSapiBaseUrl;
                }

                Timber.i("httpConfig onSuccess, statusCode = %d, first_sapi_base_url = %s", statusCode, defaultSapiBaseUrl);

                // The client is reset to the fallback before dispatching, so the dispatch request
                // goes to that server.
                apiClient.getApiClient().setBasePath(defaultSapiBaseUrl);

                // syncing stays true here; dispatchSapi's callbacks or its exception path clear
                // it.
                dispatchSapi();
            }
        });

    }

    /**
     * SWG SDK初始化证书
     */
    public void initSslCertificate() {
        // Also called by the constructor; when no certificate stream exists, the client keeps its
        // default trust settings.
        InputStream certInputStream = ThemeHelper.getCertInputStream(context);
        if (certInputStream != null) {
            apiClient.getApiClient().setSslCaCert(certInputStream);
        }
    }

}
