package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody.ProgressResponseListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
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
 * 分享接口
 */
public class ShareMediaApi {
    /**
     * Lazily filled by getInstance(); stays null until that method is called for the first time.
     */
    static ShareMediaApi instance;
    private ApiClient client;

    /**
     * Uses the client from ApiClientFactory, so every instance built this way shares its base path
     * and default headers.
     */
    public ShareMediaApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    public ShareMediaApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Returns the shared instance, creating it with the default client on first use.
     */
    public static ShareMediaApi getInstance() {
        if (instance == null) {
            instance = new ShareMediaApi();
        }
        return instance;
    }

    /**
     * 获取服务点下的分享列表 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param relationId 服务点ID
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call fetchShareMedias(String clientCmdId, String myUid, String orgId, String relationId, final ApiCallback<ResBodyGetOrgShareMediaList> callback) throws ApiException {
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
        Call call = buildFetchShareMediasCall(clientCmdId, myUid, orgId, relationId, progressListener, progressResponseListener);
        // The reply is parsed as ResBodyGetOrgShareMediaList.
        Type localVarReturnType = new TypeToken<ResBodyGetOrgShareMediaList>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for fetchShareMedias
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param relationId 服务点ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildFetchShareMediasCall(String clientCmdId, String myUid, String orgId, String relationId, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/shareMedia/getShareMediasByPoint";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (orgId != null) localVarFormParams.put("org_id", orgId);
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
            // The built call keeps its own copy of the interceptors; the shared client does not.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
}
