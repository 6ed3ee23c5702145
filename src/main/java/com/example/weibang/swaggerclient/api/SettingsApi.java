package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody.ProgressResponseListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置接口
 */
public class SettingsApi {
    /**
     * Lazily filled by getInstance(); stays null until that method is called for the first time.
     */
    static SettingsApi instance;
    private ApiClient client;

    /**
     * Uses the client from ApiClientFactory, so every instance built this way shares its base path
     * and default headers.
     */
    public SettingsApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    public SettingsApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Returns the shared instance, creating it with the default client on first use.
     */
    public static SettingsApi getInstance() {
        if (instance == null) {
            instance = new SettingsApi();
        }
        return instance;
    }

    /**
     * 获取使用帮助列表 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call fetchAndroidHelpList(String clientCmdId, String myUid, final ApiCallback<ResBodyGetAndroidHelpList> callback) throws ApiException {
        // No listeners are made when callback is null; the call then runs without progress
        // reporting.
        DownloadProgressListener progressListener = null;
        ProgressResponseListener progressResponseListener = null;
        if (callback != null) {
            progressListener = new DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            progressResponseListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }
        Call call = buildFetchAndroidHelpListCall(clientCmdId, myUid, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyGetAndroidHelpList.
        Type localVarReturnType = new TypeToken<ResBodyGetAndroidHelpList>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for fetchAndroidHelpList
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildFetchAndroidHelpListCall(String clientCmdId, String myUid, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/settings/getAndroidHelpList";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps network responses so body reads report download progress.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // The built call keeps its own copy of the interceptor list.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 获取版本介绍列表 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param versionCode 当前版本号
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call fetchAndroidVersionList(String clientCmdId, String myUid, Integer versionCode, final ApiCallback<ResBodyGetAndroidVersionList> callback) throws ApiException {
        // No listeners are made when callback is null; the call then runs without progress
        // reporting.
        DownloadProgressListener progressListener = null;
        ProgressResponseListener progressResponseListener = null;
        if (callback != null) {
            progressListener = new DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            progressResponseListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }
        Call call = buildFetchAndroidVersionListCall(clientCmdId, myUid, versionCode, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyGetAndroidVersionList.
        Type localVarReturnType = new TypeToken<ResBodyGetAndroidVersionList>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for fetchAndroidVersionList
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param versionCode 当前版本号
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildFetchAndroidVersionListCall(String clientCmdId, String myUid, Integer versionCode, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/settings/getAndroidVersionList";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (versionCode != null) localVarFormParams.put("version_code", versionCode);

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps network responses so body reads report download progress.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // The built call keeps its own copy of the interceptor list.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
}
