package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody.ProgressResponseListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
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
 * 组织分享通知接口
 */
public class OrgShareMediaNoticeApi {
    /**
     * Lazily filled by getInstance(); stays null until that method is called for the first time.
     */
    static OrgShareMediaNoticeApi instance;
    private ApiClient client;

    /**
     * Uses the client from ApiClientFactory, so every instance built this way shares its base path
     * and default headers.
     */
    public OrgShareMediaNoticeApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    public OrgShareMediaNoticeApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Returns the shared instance, creating it with the default client on first use.
     */
    public static OrgShareMediaNoticeApi getInstance() {
        if (instance == null) {
            instance = new OrgShareMediaNoticeApi();
        }
        return instance;
    }

    /**
     * 发送组织分享通知 (asynchronously)
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param needVerify 是否包含本组织（1包含，2不包含）
     * @param activityId 关联的活动ID
     * @param level 通知级别
     * @param endTime 截止时间
     * @param toOrgUserLevels 接收的组织成员级别
     * @param orgId 组织ID
     * @param subids 接收的下级组织ID，逗号分隔
     * @param shareExtra 分享附加信息
     * @param shareId 可见范围
     * @param orderId 订单ID
     * @param ext 扩展信息（JSON，whetherTheRing 为提示音设置）
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call sendOrgShareMediaNotice(String clientCmdId, String myUid, Integer needVerify, String activityId, Integer level, Long endTime, List<Integer> toOrgUserLevels, String orgId, String subids, String shareExtra, String shareId, String orderId, String ext, final ApiCallback<ResBodySendOrgShareMediaNotice> callback) throws ApiException {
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
        Call call = buildSendOrgShareMediaNoticeCall(clientCmdId, myUid, needVerify, activityId, level, endTime, toOrgUserLevels, orgId, subids, shareExtra, shareId, orderId, ext, progressListener, progressResponseListener);
        // The reply is parsed as ResBodySendOrgShareMediaNotice.
        Type localVarReturnType = new TypeToken<ResBodySendOrgShareMediaNotice>() {
        }.getType();
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for sendOrgShareMediaNotice
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param needVerify 是否包含本组织（1包含，2不包含）
     * @param activityId 关联的活动ID
     * @param level 通知级别
     * @param endTime 截止时间
     * @param toOrgUserLevels 接收的组织成员级别
     * @param orgId 组织ID
     * @param subids 接收的下级组织ID，逗号分隔
     * @param shareExtra 分享附加信息
     * @param shareId 可见范围
     * @param orderId 订单ID
     * @param ext 扩展信息（JSON，whetherTheRing 为提示音设置）
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildSendOrgShareMediaNoticeCall(String clientCmdId, String myUid, Integer needVerify, String activityId, Integer level, Long endTime, List<Integer> toOrgUserLevels, String orgId, String subids, String shareExtra, String shareId, String orderId, String ext, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // All values are form fields; no request body object.
        Object localVarPostBody = null;

        String localVarPath = "/orgNotice/sendOrgShareMediaNotice";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();

        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form instead of being sent as an empty field.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        if (needVerify != null) localVarFormParams.put("need_verify", needVerify);
        if (activityId != null) localVarFormParams.put("activity_id", activityId);
        if (level != null) localVarFormParams.put("level", level);
        if (endTime != null) localVarFormParams.put("end_time", endTime);
        if (toOrgUserLevels != null) localVarFormParams.put("to_org_user_levels", toOrgUserLevels);
        if (orgId != null) localVarFormParams.put("org_id", orgId);
        if (subids != null) localVarFormParams.put("subids", subids);
        if (shareExtra != null) localVarFormParams.put("share_extra", shareExtra);
        if (shareId != null) localVarFormParams.put("share_id", shareId);
        if (orderId != null) localVarFormParams.put("order_id", orderId);
        if (ext != null) localVarFormParams.put("ext", ext);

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
