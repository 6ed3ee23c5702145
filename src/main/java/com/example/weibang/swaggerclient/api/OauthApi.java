package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody.ProgressResponseListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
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
 * 授权接口
 */
public class OauthApi {
    /**
     * Lazily filled by getInstance(); stays null until that method is called for the first time.
     */
    static OauthApi instance;
    private ApiClient client;

    /**
     * Uses the client from ApiClientFactory, so every instance built this way shares its base path
     * and default headers.
     */
    public OauthApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    public OauthApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Returns the shared instance, creating it with the default client on first use.
     */
    public static OauthApi getInstance() {
        if (instance == null) {
            instance = new OauthApi();
        }
        return instance;
    }

    /**
     * 进入发现应用前检查用户资料是否完整 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param url 要打开的应用地址
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call checkUserInfoCompleteness(String clientCmdId, String myUid, String url, final ApiCallback<ResBodyCheckUserInfoCompletenessByDiscover> callback) throws ApiException {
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
        Call call = buildCheckUserInfoCompletenessCall(clientCmdId, myUid, url, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyCheckUserInfoCompletenessByDiscover.
        Type localVarReturnType = new TypeToken<ResBodyCheckUserInfoCompletenessByDiscover>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for checkUserInfoCompleteness
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param url 要打开的应用地址
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildCheckUserInfoCompletenessCall(String clientCmdId, String myUid, String url, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/discover/checkUserInfoCompletenessByDiscover";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (url != null) localVarFormParams.put("url", url);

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
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list.
            if (progressInterceptor != null) this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * 获取推荐分享列表 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复（为空时取第一页）
     * @param myUid 我的ID
     * @param syncTag 从这个时间之前开始取
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getOrgShareMediaListByOrgId(String clientCmdId, String myUid, String syncTag, final ApiCallback<ResBodyGetOrgShareMediaList> callback) throws ApiException {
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
        Call call = buildGetOrgShareMediaListByOrgIdCall(clientCmdId, myUid, syncTag, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyGetOrgShareMediaList.
        Type localVarReturnType = new TypeToken<ResBodyGetOrgShareMediaList>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getOrgShareMediaListByOrgId
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复（为空时取第一页）
     * @param myUid 我的ID
     * @param syncTag 从这个时间之前开始取
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildGetOrgShareMediaListByOrgIdCall(String clientCmdId, String myUid, String syncTag, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/shareMedia/getRecommendShareMediaList";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (syncTag != null) localVarFormParams.put("sync_tag", syncTag);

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
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list.
            if (progressInterceptor != null) this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * 获取已授权的应用列表 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getOauth2AuthorizedStatusList(String clientCmdId, String myUid, final ApiCallback<ResBodyGetOauth2AuthorizedStatusList> callback) throws ApiException {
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
        Call call = buildGetOauth2AuthorizedStatusListCall(clientCmdId, myUid, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyGetOauth2AuthorizedStatusList.
        Type localVarReturnType = new TypeToken<ResBodyGetOauth2AuthorizedStatusList>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getOauth2AuthorizedStatusList
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildGetOauth2AuthorizedStatusListCall(String clientCmdId, String myUid, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/oauth/getOauth2AuthorizedStatusList";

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
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list.
            if (progressInterceptor != null) this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * 获取有赞 access token (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getYouZanAccessToken(String clientCmdId, String myUid, final ApiCallback<ResBodyGetYouZanAccessToken> callback) throws ApiException {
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
        Call call = buildGetYouZanAccessTokenCall(clientCmdId, myUid, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyGetYouZanAccessToken.
        Type localVarReturnType = new TypeToken<ResBodyGetYouZanAccessToken>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getYouZanAccessToken
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildGetYouZanAccessTokenCall(String clientCmdId, String myUid, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/oauth/getYouZanAccessToken";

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
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list.
            if (progressInterceptor != null) this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * 取消应用授权 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param clientId 应用ID
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call deleteOauthAuthorization(String clientCmdId, String myUid, String clientId, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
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
        Call call = buildDeleteOauthAuthorizationCall(clientCmdId, myUid, clientId, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyErrorAndClientCmdId.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for deleteOauthAuthorization
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param clientId 应用ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildDeleteOauthAuthorizationCall(String clientCmdId, String myUid, String clientId, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/oauth/cancelOauth2AuthorizedStatus";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (clientId != null) localVarFormParams.put("client_id", clientId);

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
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list.
            if (progressInterceptor != null) this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * 更新应用授权 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param clientId 应用ID
     * @param resource 授权的资源
     * @param scope 授权范围
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call updateOauthAuthorization(String clientCmdId, String myUid, String clientId, String resource, String scope, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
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
        Call call = buildUpdateOauthAuthorizationCall(clientCmdId, myUid, clientId, resource, scope, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyErrorAndClientCmdId.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for updateOauthAuthorization
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param clientId 应用ID
     * @param resource 授权的资源
     * @param scope 授权范围
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildUpdateOauthAuthorizationCall(String clientCmdId, String myUid, String clientId, String resource, String scope, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/oauth/updateOauthAuthorization";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (clientId != null) localVarFormParams.put("client_id", clientId);
        if (resource != null) localVarFormParams.put("resource", resource);
        if (scope != null) localVarFormParams.put("scope", scope);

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
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list.
            if (progressInterceptor != null) this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }
}
