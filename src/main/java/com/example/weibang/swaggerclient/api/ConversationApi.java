package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody.ProgressResponseListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodySetConversationTop;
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
 * 对话接口
 */
public class ConversationApi {
    /**
     * Lazily filled by getInstance(); stays null until that method is called for the first time.
     */
    static ConversationApi instance;
    private ApiClient client;

    /**
     * Uses the client from ApiClientFactory, so every instance built this way shares its base path
     * and default headers.
     */
    public ConversationApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    public ConversationApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Returns the shared instance, creating it with the default client on first use.
     */
    public static ConversationApi getInstance() {
        if (instance == null) {
            instance = new ConversationApi();
        }
        return instance;
    }

    /**
     * 置顶对话 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param relationId 对话对象ID（用户、组织或群）
     * @param relationType 对话类型
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call setConversationTop(String clientCmdId, String myUid, String relationId, String relationType, final ApiCallback<ResBodySetConversationTop> callback) throws ApiException {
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
        Call call = buildSetConversationTopCall(clientCmdId, myUid, relationId, relationType, progressListener, progressResponseListener);
        // The reply is parsed as ResBodySetConversationTop.
        Type localVarReturnType = new TypeToken<ResBodySetConversationTop>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for setConversationTop
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param relationId 对话对象ID（用户、组织或群）
     * @param relationType 对话类型
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildSetConversationTopCall(String clientCmdId, String myUid, String relationId, String relationType, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/conversation/setConversationTop";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (relationId != null) localVarFormParams.put("relation_id", relationId);
        if (relationType != null) localVarFormParams.put("relation_type", relationType);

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
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 取消对话置顶 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param relationId 对话对象ID
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call cancelConversationTop(String clientCmdId, String myUid, String relationId, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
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
        Call call = buildCancelConversationTopCall(clientCmdId, myUid, relationId, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyErrorAndClientCmdId.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for cancelConversationTop
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param relationId 对话对象ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildCancelConversationTopCall(String clientCmdId, String myUid, String relationId, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/conversation/cancelConversationTop";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (relationId != null) localVarFormParams.put("relation_id", relationId);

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
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
}
