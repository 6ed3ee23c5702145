/*
 * Wraps a set of POST endpoints under /user (image collections, conversation visibility, a lower
 * org member's phone and a common config) as asynchronous OkHttp calls. Each public async method
 * turns its ApiCallback into a download listener and an upload listener. It then goes through a
 * private create method to the matching public build method, and hands the built Call and a Gson
 * response Type to the ApiClient's executeAsync. Each build method turns the non-null arguments
 * into a URL-encoded form and asks the client to pick the Accept and Content-Type headers. Around
 * buildCall it briefly adds a progress network interceptor to the client's HTTP client, so that
 * add and its paired remove must stay together.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressRequestBody.ProgressResponseListener;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyCollectImage;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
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
 * 个人接口
 */
public class UserApi {
    /**
     * Filled lazily by getInstance. Because it is static, every caller of getInstance shares one
     * object and the ApiClient chosen on that first call.
     */
    static UserApi instance;
    /**
     * Every build method reads header choices from this client. Each also adds and removes an
     * interceptor on its HTTP client, so all calls made through this instance touch the same
     * interceptor list.
     */
    private ApiClient client;

    /**
     * Takes the factory's default ApiClient; getInstance uses this constructor.
     */
    public UserApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    /**
     * Lets a caller supply its own ApiClient. The field has no setter, so the instance keeps this
     * client for all later calls.
     */
    public UserApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Returns the shared instance, creating it with the default client on first use.
     */
    public static UserApi getInstance() {
        // On the first call the field is null, so one UserApi with the default client is made.
        // Later calls return that same object and ignore any ApiClient given to other instances.
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Each private create method passes its arguments unchanged to the public build method for the
     * same endpoint. Only the async methods call these.
     */
    private Call createTopCollectImagesCall(String clientCmdId, String myUid, Integer pageIndex, Integer pageSize, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildTopCollectImagesCall(clientCmdId, myUid, pageIndex, pageSize, progressListener, progressResponseListener);
    }

    /**
     * Keeps the argument order of buildLowerOrgUserPhoneCall: clientCmdId and myUid, then fromUid,
     * enterOrgId, lowerOrgId and toUid. Swapping two of these Strings would compile yet send
     * values under the wrong form keys.
     */
    private Call createLowerOrgUserPhoneCall(String clientCmdId, String myUid, String fromUid, String enterOrgId, String lowerOrgId, String toUid, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildLowerOrgUserPhoneCall(clientCmdId, myUid, fromUid, enterOrgId, lowerOrgId, toUid, progressListener, progressResponseListener);
    }

    /**
     * Same argument shape as the set-top variant; only the endpoint reached through the build
     * method differs.
     */
    private Call createDeleteCollectImagesCall(String clientCmdId, String myUid, List<String> collectImageIds, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildDeleteCollectImagesCall(clientCmdId, myUid, collectImageIds, progressListener, progressResponseListener);
    }

    private Call createSetTopCollectImagesCall(String clientCmdId, String myUid, List<String> collectImageIds, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildSetTopCollectImagesCall(clientCmdId, myUid, collectImageIds, progressListener, progressResponseListener);
    }

    /**
     * Forwards the single image address as imgUrl.
     */
    private Call createCollectImageCall(String clientCmdId, String myUid, String imgUrl, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildCollectImageCall(clientCmdId, myUid, imgUrl, progressListener, progressResponseListener);
    }

    /**
     * Hide and show take identical arguments. Only the build method called, and so the path, tells
     * them apart.
     */
    private Call createHideConversationUserCall(String clientCmdId, String myUid, String optUid, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildHideConversationUserCall(clientCmdId, myUid, optUid, progressListener, progressResponseListener);
    }

    private Call createShowConversationUserCall(String clientCmdId, String myUid, String optUid, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildShowConversationUserCall(clientCmdId, myUid, optUid, progressListener, progressResponseListener);
    }

    /**
     * Passes commonConfig through as one String, with no parsing here.
     */
    private Call createUploadUserCommonConfigCall(String clientCmdId, String myUid, String commonConfig, DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        return buildUploadUserCommonConfigCall(clientCmdId, myUid, commonConfig, progressListener, progressResponseListener);
    }

    /**
     * 设置头条收藏 (asynchronously)
     *
     * @param clientCmdId
     * @param myUid
     * @param collectImageIds 图片id
     * @param callback        The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call setTopCollectImages(String clientCmdId, String myUid, List<String> collectImageIds, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Both listeners stay null when no callback is given. The build method then adds no
        // interceptor and passes a null request listener to buildCall.
        DownloadProgressListener progressListener = null;
        ProgressResponseListener progressResponseListener = null;
        if (callback != null) {
            // Download side: it is handed to the ProgressResponseBody that the build method wraps
            // around the response, and forwards updates to onDownloadProgress.
            progressListener = new DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            // Despite its type name, this listener reaches buildCall as the request-progress
            // listener and reports through onUploadProgress.
            progressResponseListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }
        // The request is built before anything is queued. An ApiException raised while building
        // leaves this method directly, and the callback is never called.
        Call call = createSetTopCollectImagesCall(clientCmdId, myUid, collectImageIds, progressListener, progressResponseListener);
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the client can
        // have Gson decode the JSON reply as ResBodyErrorAndClientCmdId.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // Queues the call. The result or the failure reaches the callback through the ApiClient,
        // not through this method's return value.
        this.client.executeAsync(call, localVarReturnType, callback);
        // Returns the same Call that was queued, so the caller can keep it, for example to cancel
        // it.
        return call;
    }

    /**
     * Build call for setTopCollectImages
     *
     * @param clientCmdId
     * @param myUid
     * @param collectImageIds          图片id
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildSetTopCollectImagesCall(String clientCmdId, String myUid, List<String> collectImageIds, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // Stays null because every argument goes into the form map instead of a body object.
        Object localVarPostBody = null;

        // Fixed endpoint path handed to buildCall together with the POST method.
        String localVarPath = "/user/setTopCollectImages";

        // This endpoint uses no query parameters. The empty lists are still created because
        // buildCall takes them by position.
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument is left out of the form rather than sent empty. For example, myUid null
        // with the other two set gives a form with only client_cmd_id and collectImageIds.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // The List object itself becomes the value; how several ids turn into form fields is left
        // to buildCall.
        if (collectImageIds != null) localVarFormParams.put("collectImageIds", collectImageIds);

        // JSON is the only response type offered, and selectHeaderAccept chooses the header value
        // from this array.
        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        // Accept is added only when the selection is non-null; a null selection leaves the header
        // out.
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        // Form encoding matches the map of string and list values built above.
        final String[] localVarContentTypes = {
                "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        // Unlike Accept, Content-Type is stored without a null check.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Declared outside the if, so the finally block can tell whether anything was added.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Proceeds with the unchanged request, then rebuilds the response with its status and
            // headers intact. Only the body is replaced, by a ProgressResponseBody holding
            // progressListener.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // Added to the HTTP client's list just before buildCall, so the call being built
            // includes it.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        // An empty array: no auth scheme names are given for this endpoint.
        String[] localVarAuthNames = new String[]{};
        try {
            // POSTs the form with the request-progress listener. The Call is returned only after
            // the finally block has run.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // Runs even when buildCall throws, so a failed build does not leave this
                // interceptor on the client for calls built later.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 显示会话用户
     * (asynchronously)
     * 此接口可以恢复被隐藏的会话用户显示
     *
     * @param clientCmdId
     * @param myUid
     * @param optUid      要恢复显示的会话用户
     * @param callback    The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call showConversationUser(String clientCmdId, String myUid, String optUid, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // With a null callback there is nothing to report to, so both listeners stay null.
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
        // Building first means a failure to assemble the request surfaces as a thrown ApiException
        // before executeAsync is reached.
        Call call = createShowConversationUserCall(clientCmdId, myUid, optUid, progressListener, progressResponseListener);
        // Same reply type as hide, set-top, delete and upload-config: an error plus the echoed
        // client command id type.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The reply is decoded into the type above and delivered to the callback asynchronously.
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for showConversationUser
     *
     * @param clientCmdId
     * @param myUid
     * @param optUid                   要恢复显示的会话用户
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildShowConversationUserCall(String clientCmdId, String myUid, String optUid, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // No body object; the three ids travel as form fields.
        Object localVarPostBody = null;

        // Shares its form keys with hideConversationUser; only this path makes the server show the
        // user instead of hiding them.
        String localVarPath = "/user/showConversationUser";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // client_cmd_id and my_uid use the same snake_case keys in every build method here.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // Key is opt_uid with an underscore, while several other endpoints use camelCase keys such
        // as imgUrl or pageSize.
        if (optUid != null) localVarFormParams.put("opt_uid", optUid);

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
        // The selection is written to Content-Type even if null, so a null here becomes a header
        // value rather than an omission.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The wrapper reports download progress for the response body of this call.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // Only added when a download listener exists, which the async path guarantees whenever
            // a callback was supplied.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // Built as POST. The same helper serves every endpoint, and only the path and the form
            // map change between them.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // Pairs with the add above; dropping this removal would let each request add one
                // more interceptor to the shared client.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 获取头条收藏图片列表 (asynchronously)
     *
     * @param clientCmdId
     * @param myUid
     * @param pageIndex   页码
     * @param pageSize    分页大小
     * @param callback    The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getTopCollectImages(String clientCmdId, String myUid, Integer pageIndex, Integer pageSize, final ApiCallback<ResBodyGetTopCollectImages> callback) throws ApiException {
        // The progress listeners are made only for a non-null callback, like every other async
        // method here.
        DownloadProgressListener progressListener = null;
        ProgressResponseListener progressResponseListener = null;
        if (callback != null) {
            // Wraps the callback so download byte counts reach onDownloadProgress.
            progressListener = new DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            // Upload progress goes to onUploadProgress through the listener handed to buildCall.
            progressResponseListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }
        // Page arguments pass through unchanged; null values are dropped later in the build
        // method.
        Call call = createTopCollectImagesCall(clientCmdId, myUid, pageIndex, pageSize, progressListener, progressResponseListener);
        // The reply decodes into ResBodyGetTopCollectImages, a different type from the error-only
        // reply of the write endpoints.
        Type localVarReturnType = new TypeToken<ResBodyGetTopCollectImages>() {
        }.getType();
        // Nothing is read here after queueing; the caller learns the outcome only through the
        // callback.
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getTopCollectImages
     *
     * @param clientCmdId
     * @param myUid
     * @param pageIndex                页码
     * @param pageSize                 分页大小
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildTopCollectImagesCall(String clientCmdId, String myUid, Integer pageIndex, Integer pageSize, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // No body object; paging goes through the form even though this endpoint only reads.
        Object localVarPostBody = null;

        // A read endpoint that still uses POST with a form, like the write endpoints.
        String localVarPath = "/user/getTopCollectImages";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Both leading identifiers are optional here, as in every build method: null means the key
        // is not sent.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // Integer values go into the map as objects. For example, pageIndex 1 and pageSize 20 add
        // two entries, while a null pageSize leaves that key out of the form entirely.
        if (pageIndex != null) localVarFormParams.put("pageIndex", pageIndex);
        if (pageSize != null) localVarFormParams.put("pageSize", pageSize);

        // Asks for JSON, which TypeToken-based decoding in the async method expects.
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
        // Always written, even though the selection may be null.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        // The interceptor exists only for this build and is keyed to this call's progressListener,
        // captured as a final variable.
        if (progressListener != null) {
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // Until the finally block runs, any other call built from the same HTTP client would
            // also include this interceptor.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // The paging form and the request listener are handed to buildCall; the result is
            // returned after the cleanup.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // Removal uses the same object reference that was added, so list equality finds
                // exactly this interceptor.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 收藏图片 (asynchronously)
     * 此接口用于收藏图片
     *
     * @param clientCmdId
     * @param myUid
     * @param imgUrl      图片地址
     * @param callback    The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call collectImage(String clientCmdId, String myUid, String imgUrl, final ApiCallback<ResBodyCollectImage> callback) throws ApiException {
        // Same listener setup as the other endpoints; a null callback skips it.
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
        // A single String argument; imgUrl is sent under the key of the same name.
        Call call = createCollectImageCall(clientCmdId, myUid, imgUrl, progressListener, progressResponseListener);
        // ResBodyCollectImage is specific to this endpoint; the other write endpoints decode into
        // the shared error type.
        Type localVarReturnType = new TypeToken<ResBodyCollectImage>() {
        }.getType();
        // Hands the call to the client's async executor; the reply reaches the callback, not this
        // method.
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for collectImage
     *
     * @param clientCmdId
     * @param myUid
     * @param imgUrl                   图片地址
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildCollectImageCall(String clientCmdId, String myUid, String imgUrl, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // Null because the image address is sent as a form field, not as a body object.
        Object localVarPostBody = null;

        // Endpoint for storing one image address in the user's collection.
        String localVarPath = "/user/collectImage";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // A null imgUrl is not rejected here; the request is still sent, without that key.
        if (imgUrl != null) localVarFormParams.put("imgUrl", imgUrl);

        final String[] localVarAccepts = {
                "application/json"
        };
        // Only the Accept choice is null-checked before use.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        // Same URL-encoded content type as every endpoint in this class.
        final String[] localVarContentTypes = {
                "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wraps the network response body so that reading it reports to this call's download
            // listener.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // Modifies the client's shared list, so this build and its removal must run as a pair.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // A null progressResponseListener is passed through as is when no callback was given.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // In the finally block, so an ApiException from buildCall still removes the
                // interceptor.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 获取直属组成员手机 (asynchronously)
     * 取机构下成员手机号
     *
     * @param clientCmdId
     * @param myUid
     * @param fromUid
     * @param enterOrgId
     * @param lowerOrgId
     * @param toUid
     * @param callback    The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getLowerOrgUserPhone(String clientCmdId, String myUid, String fromUid, String enterOrgId, String lowerOrgId, String toUid, final ApiCallback<ResBodyGetLowerOrgUserPhone> callback) throws ApiException {
        // Listener setup is identical for every async method; only the callback's type parameter
        // differs.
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
        // Passes the six Strings in declaration order; the build method maps each to its own form
        // key.
        Call call = createLowerOrgUserPhoneCall(clientCmdId, myUid, fromUid, enterOrgId, lowerOrgId, toUid, progressListener, progressResponseListener);
        // Decodes into ResBodyGetLowerOrgUserPhone, the reply type for this phone lookup.
        Type localVarReturnType = new TypeToken<ResBodyGetLowerOrgUserPhone>() {
        }.getType();
        // Queued on the client with the reply type, so decoding happens there before the callback
        // is called.
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getLowerOrgUserPhone
     *
     * @param clientCmdId
     * @param myUid
     * @param fromUid
     * @param enterOrgId
     * @param lowerOrgId
     * @param toUid
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildLowerOrgUserPhoneCall(String clientCmdId, String myUid, String fromUid, String enterOrgId, String lowerOrgId, String toUid, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // No body object; all six identifiers are form fields.
        Object localVarPostBody = null;

        // Path of the lookup of a member's phone inside a lower org.
        String localVarPath = "/user/getLowerOrgUserPhone";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each of the six keys is added only for a non-null argument. For example, with only myUid
        // and toUid set the form holds my_uid and toUid, and the other four keys are absent.
        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // The four lookup keys are camelCase while the first two are snake_case; changing a key
        // here changes what the server receives.
        if (fromUid != null) localVarFormParams.put("fromUid", fromUid);
        if (enterOrgId != null) localVarFormParams.put("enterOrgId", enterOrgId);
        if (lowerOrgId != null) localVarFormParams.put("lowerOrgId", lowerOrgId);
        if (toUid != null) localVarFormParams.put("toUid", toUid);

        final String[] localVarAccepts = {
                "application/json"
        };
        // JSON is the only accepted response type.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        // Set without a null check, unlike Accept.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Captures the final progressListener so the callback's onDownloadProgress sees the
            // bytes of this response.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // Added right before buildCall, so the call built next includes the interceptor.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // Builds the POST with every collection argument here; the query lists stay empty.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // Without this, every later request through the client would report download
                // progress to this callback as well.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 删除收藏图片 (asynchronously)
     * 此接口用于删除收藏的图片
     *
     * @param clientCmdId
     * @param myUid
     * @param collectImageIds 图片ID
     * @param callback        The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call deleteCollectImages(String clientCmdId, String myUid, List<String> collectImageIds, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // A null callback leaves both listeners null, and no interceptor is added.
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
        // The id list is forwarded as is and may be null or empty; no check happens here.
        Call call = createDeleteCollectImagesCall(clientCmdId, myUid, collectImageIds, progressListener, progressResponseListener);
        // Reuses the shared error-and-command-id reply type of the write endpoints.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The async result goes to the callback; the returned Call lets the caller keep or cancel
        // the request.
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for deleteCollectImages
     *
     * @param clientCmdId
     * @param myUid
     * @param collectImageIds          图片ID
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildDeleteCollectImagesCall(String clientCmdId, String myUid, List<String> collectImageIds, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // No body object; the ids go into the form map.
        Object localVarPostBody = null;

        // Delete endpoint; it takes the same arguments as the set-top path and differs only here.
        String localVarPath = "/user/deleteCollectImages";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // An empty list is non-null and is still put in the map, while a null list leaves the key
        // out.
        if (collectImageIds != null) localVarFormParams.put("collectImageIds", collectImageIds);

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
        // Stored even when null; Accept alone gets a null check.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // The response is rebuilt with a body wrapped around the original one, so the status
            // and headers pass through untouched.
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // The add happens only when progressListener is non-null, and the finally block checks
            // the same condition.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // A POST with only form fields; the empty auth name array means no auth scheme names
            // are given.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // Undoes the add even when building fails, keeping the interceptor list as it was
                // before this method.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 隐藏会话用户 (asynchronously)
     * 此接口可以隐藏会话用户
     *
     * @param clientCmdId
     * @param myUid
     * @param optUid      要隐藏的会话用户
     * @param callback    The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call hideConversationUser(String clientCmdId, String myUid, String optUid, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Same wiring as showConversationUser; only the create method called differs.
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
        // The hidden user's id goes in optUid; clientCmdId and myUid identify the request and the
        // acting user.
        Call call = createHideConversationUserCall(clientCmdId, myUid, optUid, progressListener, progressResponseListener);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The reply goes to the callback as ResBodyErrorAndClientCmdId once the request completes.
        this.client.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for hideConversationUser
     *
     * @param clientCmdId
     * @param myUid
     * @param optUid                   要隐藏的会话用户
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildHideConversationUserCall(String clientCmdId, String myUid, String optUid, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // No body object; the form carries the three ids.
        Object localVarPostBody = null;

        // Path that hides a conversation user; showConversationUser uses the same keys on its own
        // path.
        String localVarPath = "/user/hideConversationUser";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // The same opt_uid key as the show endpoint, so both read the target user from one field
        // name.
        if (optUid != null) localVarFormParams.put("opt_uid", optUid);

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            // Only reached when selectHeaderAccept returned a value.
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
                "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // Added to the client before building so the new call takes the download-progress
            // wrapper with it.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // The same buildCall arguments as the show endpoint apart from the path.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // Removing the exact object that was added keeps other interceptors on the client
                // untouched.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * 上传用户常用配置
     * (asynchronously)
     *
     * @param clientCmdId
     * @param myUid
     * @param commonConfig
     * @param callback     The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call uploadUserCommonConfig(String clientCmdId, String myUid, String commonConfig, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Both listeners are built only when there is a callback for them to report to.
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
        // commonConfig passes through as an opaque String; its format is not checked here.
        Call call = createUploadUserCommonConfigCall(clientCmdId, myUid, commonConfig, progressListener, progressResponseListener);
        // Reply type is the shared error-and-command-id body.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // Queueing returns immediately, and the callback gets the result later.
        this.client.executeAsync(call, localVarReturnType, callback);
        // The returned Call is the one already queued, not a new request.
        return call;
    }

    /**
     * Build call for uploadUserCommonConfig
     *
     * @param clientCmdId
     * @param myUid
     * @param commonConfig
     * @param progressListener         download progress listener
     * @param progressResponseListener request progress listener
     */
    public Call buildUploadUserCommonConfigCall(String clientCmdId, String myUid, String commonConfig, final DownloadProgressListener progressListener, ProgressResponseListener progressResponseListener) throws ApiException {
        // Null because the config text travels as a form field, not as a body object.
        Object localVarPostBody = null;

        // Upload endpoint for the user's common config text.
        String localVarPath = "/user/uploadUserCommonConfig";

        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        List<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();


        Map<String, String> localVarHeaderParams = new HashMap<String, String>();

        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null) localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null) localVarFormParams.put("my_uid", myUid);
        // A null commonConfig sends only the two identifier fields; an empty String is non-null
        // and is still sent.
        if (commonConfig != null) localVarFormParams.put("commonConfig", commonConfig);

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
        // Set even if the selection is null; only Accept is guarded.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            progressInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            };
            // The interceptor goes on the client only for the span of buildCall below.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[]{};
        try {
            // A POST with the config in the form and the upload listener, so progress can be
            // reported while the request is sent.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressResponseListener);
        } finally {
            // The built call keeps its own copy of the interceptor list, so the shared client drops it here.
            if (progressInterceptor != null) {
                // The final cleanup in this class. Like the others, it leaves the client's
                // interceptor list as it was before the build.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

}
