/*
 * Builds and sends form-encoded POST requests for a set of tag endpoints: reading organisation,
 * user and system tags, reading a tag's detail and its comments, posting text, video, voice and
 * picture comments, editing user and organisation tags, replacing tag lists and praising a tag.
 * Each endpoint has two public overloads. The callback overload turns an ApiCallback into two
 * progress listeners, reaches the listener overload through a private post helper, then hands the
 * built Call and a Gson TypeToken type to ApiClient.executeAsync. The listener overload collects
 * the non-null arguments into a form map, picks Accept and Content-Type through the client, and
 * briefly adds a response-progress interceptor to the shared HTTP client around buildCall. All
 * calls go through the one ApiClient held in the client field, and a lazily created static
 * instance serves callers that don't supply their own.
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
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public endpoint method returns the OkHttp Call it built, so a caller can keep it and
 * cancel the request. The callback overloads return it after it has already been passed to
 * executeAsync. The listener overloads return it unexecuted, leaving the caller to run it.
 */
public class TagApi {
    /**
     * Supplies header selection, call building, async execution and the underlying OkHttp client
     * whose network-interceptor list each builder edits; every method reads it, and only the
     * constructors assign it.
     */
    private ApiClient client;

    /**
     * Takes its client from ApiClientFactory.getDefaultApiClient(), so each instance made this
     * way, including the one getInstance creates, works through whatever that factory returns at
     * construction time.
     */
    public TagApi() {
        this(ApiClientFactory.getDefaultApiClient());
    }

    /**
     * Stores the given client as is; a null here isn't caught until the first builder reaches
     * this.client.selectHeaderAccept and throws NullPointerException, which happens before any
     * request is built.
     */
    public TagApi(ApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Each private post helper forwards its arguments unchanged, listeners included, to the public
     * listener overload of the same endpoint. The callback overloads reach the request builder
     * only through these helpers, so a change to a builder's argument order has to be mirrored in
     * its helper.
     */
    private Call postLaunchTagTextComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String text, String textColor, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return launchTagTextComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, text, textColor, myAvatarUrl, msgClientTag,
                downloadListener, progressListener);
    }

    /**
     * Same forwarding for video comments; the argument list matches the text helper except that
     * videoUrl sits between isAnonymous and text.
     */
    private Call postLaunchTagVideoComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String videoUrl, String text, String textColor, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return launchTagVideoComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, videoUrl, text, textColor, myAvatarUrl, msgClientTag,
                downloadListener, progressListener);
    }

    /**
     * Forwards voice-comment arguments; voiceUrl and fileName come before text, and audioLength, a
     * String rather than a number, comes after textColor.
     */
    private Call postLaunchTagVoiceComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String voiceUrl, String fileName, String text, String textColor, String audioLength, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return launchTagVoiceComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, voiceUrl, fileName, text, textColor, audioLength, myAvatarUrl, msgClientTag,
                downloadListener, progressListener);
    }

    /**
     * Forwards picture-comment arguments; the four image fields oImageUrl, bImageUrl, fileName and
     * ratio sit between isAnonymous and text, all as Strings.
     */
    private Call postLaunchTagPicComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String oImageUrl, String bImageUrl, String fileName, String ratio, String text, String textColor, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return launchTagPicComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, oImageUrl, bImageUrl, fileName, ratio, text, textColor, myAvatarUrl, msgClientTag,
                downloadListener, progressListener);
    }

    /**
     * Forwards the user-tag edit; unalbeComment is an Integer, so a null there means the builder
     * leaves the field out of the form rather than sending zero.
     */
    private Call postModifyUserTag(String clientCmdId, String myUid, String id, String tagIntroduction, Integer unalbeComment, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return modifyUserTag(clientCmdId, myUid, id, tagIntroduction, unalbeComment,
                downloadListener, progressListener);
    }

    /**
     * Forwards the organisation-tag edit, whose three Integer flags memberHasTag, lowerHasTag and
     * lowerMemberHasTag follow unalbeComment in that order.
     */
    private Call postModifyOrgTag(String clientCmdId, String myUid, String orgId, String id, String tagIntroduction, Integer unalbeComment, Integer memberHasTag, Integer lowerHasTag, Integer lowerMemberHasTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return modifyOrgTag(clientCmdId, myUid, orgId, id, tagIntroduction, unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag,
                downloadListener, progressListener);
    }

    /**
     * Forwards the comment query; all five arguments after myUid are Strings, and the builder
     * treats each as optional.
     */
    private Call postGetTagComments(String clientCmdId, String myUid, String id, String parentCommentId, String searchText, String getType, String syncTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return getTagComments(clientCmdId, myUid, id, parentCommentId, searchText, getType, syncTag,
                downloadListener, progressListener);
    }

    /**
     * Forwards the organisation tag list; tags is passed on as the same List reference, with no
     * copy made here.
     */
    private Call postSetOrgTags(String clientCmdId, String myUid, String orgId, List<String> tags, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return setOrgTags(clientCmdId, myUid, orgId, tags,
                downloadListener, progressListener);
    }

    /**
     * Forwards the exclusion list for random system tags, again by reference, so changes the
     * caller makes to the list before buildCall runs would be seen.
     */
    private Call postGetRandomSystemTags(String clientCmdId, String myUid, List<String> excludeTagIds, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return getRandomSystemTags(clientCmdId, myUid, excludeTagIds,
                downloadListener, progressListener);
    }

    /**
     * Forwards the user's own tag list; unlike setOrgTags it carries no orgId.
     */
    private Call postSetUserTags(String clientCmdId, String myUid, List<String> tags, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return setUserTags(clientCmdId, myUid, tags,
                downloadListener, progressListener);
    }

    /**
     * Forwards the organisation lookup, with orgId as the only argument beyond clientCmdId and
     * myUid.
     */
    private Call postGetOrgTags(String clientCmdId, String myUid, String orgId, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return getOrgTags(clientCmdId, myUid, orgId,
                downloadListener, progressListener);
    }

    /**
     * Forwards a single-tag lookup by id.
     */
    private Call postGetTagDetail(String clientCmdId, String myUid, String id, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return getTagDetail(clientCmdId, myUid, id,
                downloadListener, progressListener);
    }

    /**
     * Forwards a user-tag lookup; optUid becomes its own form field next to my_uid.
     */
    private Call postGetUserTags(String clientCmdId, String myUid, String optUid, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return getUserTags(clientCmdId, myUid, optUid,
                downloadListener, progressListener);
    }

    /**
     * Forwards a praise by tag id; its reply type is the same ResBodyErrorAndClientCmdId used by
     * the two modify endpoints.
     */
    private Call postPraiseTag(String clientCmdId, String myUid, String id, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        return praiseTag(clientCmdId, myUid, id,
                downloadListener, progressListener);
    }

    
    /**
     * /tag/getOrgTags
     * 获取组织标签列表
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     */
    public Call getOrgTags(String clientCmdId, String myUid, String orgId, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Both listeners stay null when no callback is given. That later means no interceptor is
        // installed and buildCall receives a null upload listener.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            // Bridges response-body progress to the callback. Values pass through unchanged, so a
            // caller wanting a fraction divides them itself; for example bytesRead 512 of
            // contentLength 2048 gives 0.25.
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            // The request-side listener, typed by the interface nested in ProgressRequestBody,
            // feeds onUploadProgress. It is handed to buildCall, and whether and when it fires for
            // a form-only body depends on that method.
            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Going through postGetOrgTags lands in the listener overload below, so the interceptor
        // has been added and removed again by the time this line returns.
        com.squareup.okhttp.Call call = postGetOrgTags(clientCmdId, myUid, orgId, downloadListener, progressListener);
        // The anonymous TypeToken subclass keeps the generic type ResBodyGetOrgTags available at
        // runtime, so executeAsync can give Gson a concrete type to read the JSON reply into.
        Type returnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
        // The call is handed to the client before being returned; the result or a failure reaches
        // the callback asynchronously, never through this method's return value.
        client.executeAsync(call, returnType, callback);
        // Returning the same Call lets the caller cancel it; it should not be executed again,
        // since an OkHttp Call can run only once and has already been passed on for execution.
        return call;
    }
    /**
     * /tag/getOrgTags
     * 获取组织标签列表
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call getOrgTags(String clientCmdId, String myUid, String orgId, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No raw body is used: every argument travels as a form field, and the form map is the
        // only place this builder puts them.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/getOrgTags";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        // Both query lists stay empty for this endpoint, so this method adds nothing to the URL
        // beyond the fixed path.
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        // Headers are String to String, filled only by the Accept and Content-Type steps below.
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // Form values are typed Object, which lets other endpoints put Integer flags and List
        // arguments in without converting them first.
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each field is added only when its argument is non-null; with all three null the map
        // stays empty and the POST carries no fields at all.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        // The key orgId is camel-cased while client_cmd_id and my_uid are not; each key is sent
        // exactly as spelled, so renaming the Java parameter changes nothing on the wire, but
        // editing the string does.
        if (orgId != null)
        localVarFormParams.put("orgId", orgId);
        

        
        // JSON is the only media type offered for the reply; selectHeaderAccept chooses from this
        // array.
        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        // Accept is set only when the client returns a value, so a null from selectHeaderAccept
        // leaves the header absent instead of storing null.
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        // URL-encoded form is the only request type offered, matching the fact that all arguments
        // are in the form map.
        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        // Unlike Accept, Content-Type is stored without a null check, so whatever
        // selectHeaderContentType returns goes into the header map.
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Stays null when no download listener is given, which also makes the removal in the
        // finally block a no-op.
        com.squareup.okhttp.Interceptor progressInterceptor = null;
        if(downloadListener != null) {
            // The interceptor is added to the network interceptors of the HTTP client that the
            // ApiClient holds only while this call is built, so it applies to this call's response.
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    // proceed sends the request on down the chain and returns the network
                    // response; only its body is swapped below, while newBuilder keeps status and
                    // headers as received.
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    // Wrapping the body means the bytes read later while the reply is parsed pass
                    // through ProgressResponseBody, which is where downloadListener gets its
                    // updates.
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // A new interceptor object is created for each call, so the remove in the finally
            // block matches this instance by identity and leaves any other interceptors in the
            // list alone.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        // The empty array names no authentication scheme, so buildCall is given none to apply for
        // this endpoint.
        String[] localVarAuthNames = new String[] {  };
        try {
            // buildCall receives the fixed path, the method POST, both empty query lists, the null
            // body, both maps, the auth names and the upload listener; if it throws, the finally
            // block still runs before the exception leaves.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                // List.remove drops the first element equal to this object, and the anonymous
                // class doesn't override equals, so only this exact instance is taken out.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/launchTagTextComment
     * 提交文字评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     */
    public Call launchTagTextComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String text, String textColor, String myAvatarUrl, String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // Same listener setup as getOrgTags; only the callback's type parameter,
        // ResBodyLaunchTagComment, differs, and it is also the type named in the TypeToken after
        // the call is built.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            // Created per request, these adapters capture the final callback, so progress for one
            // comment is reported only to the callback passed with that comment.
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Thirteen arguments are forwarded by position; isReply, isReplyChild and isAnonymous are
        // Integers among Strings, so swapping two String arguments here still compiles but sends
        // values under the wrong keys.
        com.squareup.okhttp.Call call = postLaunchTagTextComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, text, textColor, myAvatarUrl, msgClientTag, downloadListener, progressListener);
        // All four comment endpoints read their reply into ResBodyLaunchTagComment.
        Type returnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
        // Called even when callback is null, in which case no listeners were created and
        // executeAsync receives that null.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/launchTagTextComment
     * 提交文字评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call launchTagTextComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String text, String textColor, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // As with the other builders, the body stays null and the form map carries the comment.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/launchTagTextComment";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // The map is a HashMap, so the fields need not reach buildCall in the order they are put
        // here.
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Example: with id "t1", isReply 0, text "hi" and every other argument null, the form map
        // ends up with exactly three entries: id, is_reply and text.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        // Integer flags go into the map as Integer objects; how they become text in the form body
        // is decided by buildCall.
        if (isReply != null)
        localVarFormParams.put("is_reply", isReply);
        if (isReplyChild != null)
        localVarFormParams.put("is_reply_child", isReplyChild);
        // reply_target_comment_id and parent_comment_id are independent optional fields; nothing
        // here requires one when the other is given or checks them against isReply.
        if (replyTargetCommentId != null)
        localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
        if (nickname != null)
        localVarFormParams.put("nickname", nickname);
        if (parentCommentId != null)
        localVarFormParams.put("parent_comment_id", parentCommentId);
        if (isAnonymous != null)
        localVarFormParams.put("is_anonymous", isAnonymous);
        if (text != null)
        localVarFormParams.put("text", text);
        if (textColor != null)
        localVarFormParams.put("text_color", textColor);
        if (myAvatarUrl != null)
        localVarFormParams.put("my_avatar_url", myAvatarUrl);
        // msg_client_tag is sent like any other field, only when non-null, and nothing in this
        // method changes its value.
        if (msgClientTag != null)
        localVarFormParams.put("msg_client_tag", msgClientTag);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // The same Accept selection runs for every endpoint in this class: JSON is the only
        // candidate.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // The form media type is chosen the same way as in every other builder here, and stored
        // without a null check.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // The download-progress wrapper is attached to this call only when a listener is given.
        com.squareup.okhttp.Interceptor progressInterceptor = null;
        if(downloadListener != null) {
            // The wrapper captures downloadListener, which the parameter's final modifier allows
            // an anonymous class to do.
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    // The chain call performs the actual exchange; everything before it in this
                    // interceptor is empty, so the request itself is not altered.
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // The add must come before buildCall for the interceptor to be in the client's list
            // while the call is built.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // progressListener goes straight to buildCall; downloadListener never does and reaches
            // the reply only through the interceptor above.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                // The removal runs on normal return and on a thrown exception alike, because it
                // sits in finally.
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/launchTagVideoComment
     * 提交视频评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param videoUrl 视频URL
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     */
    public Call launchTagVideoComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String videoUrl, String text, String textColor, String myAvatarUrl, String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // With a null callback both listeners remain null, and executeAsync is still called with
        // that null callback.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            // Forwards onDownloadProgress arguments one to one, with no throttling or scaling.
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Fourteen arguments: the text-comment set plus videoUrl after isAnonymous, so a mistake
        // in that position shifts text into video_url.
        com.squareup.okhttp.Call call = postLaunchTagVideoComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, videoUrl, text, textColor, myAvatarUrl, msgClientTag, downloadListener, progressListener);
        // The reply class is shared with the other comment endpoints, so callers can handle all
        // four with one callback type.
        Type returnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
        // Hands the call to the client for asynchronous execution before returning it.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/launchTagVideoComment
     * 提交视频评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param videoUrl 视频URL
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call launchTagVideoComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String videoUrl, String text, String textColor, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the video URL travels as a form field like everything else.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/launchTagVideoComment";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Fields mirror the text comment, plus video_url between is_anonymous and text.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        if (isReply != null)
        localVarFormParams.put("is_reply", isReply);
        if (isReplyChild != null)
        localVarFormParams.put("is_reply_child", isReplyChild);
        if (replyTargetCommentId != null)
        localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
        if (nickname != null)
        localVarFormParams.put("nickname", nickname);
        if (parentCommentId != null)
        localVarFormParams.put("parent_comment_id", parentCommentId);
        if (isAnonymous != null)
        localVarFormParams.put("is_anonymous", isAnonymous);
        // video_url is sent only when given; nothing here requires it, so a video comment without
        // a URL is still built and sent.
        if (videoUrl != null)
        localVarFormParams.put("video_url", videoUrl);
        if (text != null)
        localVarFormParams.put("text", text);
        if (textColor != null)
        localVarFormParams.put("text_color", textColor);
        if (myAvatarUrl != null)
        localVarFormParams.put("my_avatar_url", myAvatarUrl);
        if (msgClientTag != null)
        localVarFormParams.put("msg_client_tag", msgClientTag);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Accept is added only when selectHeaderAccept returns non-null.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Content-Type is taken from the same one-element array as every other endpoint.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // When downloadListener is null, no interceptor is made and the client's list is left
        // untouched for this call.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    // The response coming back from proceed is the one from the network layer,
                    // below any application interceptors the client may have.
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Adding to the list returned by networkInterceptors() changes the shared OkHttp
            // client for as long as the entry stays there.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // The Call returned here is not yet executed; only the callback overload above hands
            // it to executeAsync.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/launchTagVoiceComment
     * 提交语音评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param voiceUrl 语音URL
     * @param fileName 语音文件名
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param audioLength 音频长度
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     */
    public Call launchTagVoiceComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String voiceUrl, String fileName, String text, String textColor, String audioLength, String myAvatarUrl, String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // Same pattern again: listeners only when a callback exists, both null otherwise.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Sixteen arguments in total; voiceUrl and fileName follow isAnonymous, and audioLength
        // follows textColor.
        com.squareup.okhttp.Call call = postLaunchTagVoiceComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, voiceUrl, fileName, text, textColor, audioLength, myAvatarUrl, msgClientTag, downloadListener, progressListener);
        // Voice comments use the same reply type as text, video and picture comments.
        Type returnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
        // Queues the call; the parsed reply arrives through the callback.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/launchTagVoiceComment
     * 提交语音评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param voiceUrl 语音URL
     * @param fileName 语音文件名
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param audioLength 音频长度
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call launchTagVoiceComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String voiceUrl, String fileName, String text, String textColor, String audioLength, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the voice data itself is not uploaded by this call, only voiceUrl and
        // its metadata as form fields.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/launchTagVoiceComment";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Sixteen possible keys, so the map holds between zero and sixteen entries depending on
        // which arguments are null.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        if (isReply != null)
        localVarFormParams.put("is_reply", isReply);
        if (isReplyChild != null)
        localVarFormParams.put("is_reply_child", isReplyChild);
        if (replyTargetCommentId != null)
        localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
        if (nickname != null)
        localVarFormParams.put("nickname", nickname);
        if (parentCommentId != null)
        localVarFormParams.put("parent_comment_id", parentCommentId);
        if (isAnonymous != null)
        localVarFormParams.put("is_anonymous", isAnonymous);
        // voice_url and file_name are independent: either can be sent without the other.
        if (voiceUrl != null)
        localVarFormParams.put("voice_url", voiceUrl);
        if (fileName != null)
        localVarFormParams.put("file_name", fileName);
        if (text != null)
        localVarFormParams.put("text", text);
        if (textColor != null)
        localVarFormParams.put("text_color", textColor);
        // audioLength is a String and goes in unparsed; a value such as "12" is sent as that text,
        // with no unit conversion here.
        if (audioLength != null)
        localVarFormParams.put("audio_length", audioLength);
        if (myAvatarUrl != null)
        localVarFormParams.put("my_avatar_url", myAvatarUrl);
        if (msgClientTag != null)
        localVarFormParams.put("msg_client_tag", msgClientTag);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection as the other endpoints.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same URL-encoded form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // The interceptor exists only for calls made with a download listener, such as those
        // coming from the callback overload with a non-null callback.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    // The rebuilt response keeps the original status and headers and differs only
                    // in its body.
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // The interceptor is in the shared list only between this add and the remove in
            // finally.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Any ApiException from buildCall propagates to the caller after the interceptor has
            // been removed.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/launchTagPicComment
     * 提交图片评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param oImageUrl 图片URL
     * @param bImageUrl 缩略图URL
     * @param fileName 图片文件名
     * @param ratio 长宽比
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     */
    public Call launchTagPicComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String oImageUrl, String bImageUrl, String fileName, String ratio, String text, String textColor, String myAvatarUrl, String msgClientTag, final ApiCallback<ResBodyLaunchTagComment> callback) throws ApiException {
        // Listener adapters are built fresh for each call and discarded with it.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Seventeen arguments; the four image fields sit between isAnonymous and text, so their
        // order must match the builder's parameter list exactly.
        com.squareup.okhttp.Call call = postLaunchTagPicComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, isAnonymous, oImageUrl, bImageUrl, fileName, ratio, text, textColor, myAvatarUrl, msgClientTag, downloadListener, progressListener);
        // Picture comments share ResBodyLaunchTagComment with the other three comment kinds.
        Type returnType = new TypeToken<ResBodyLaunchTagComment>(){}.getType();
        // Executes asynchronously; this method doesn't wait for the reply.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/launchTagPicComment
     * 提交图片评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param isReply 本条评论是否回复了别的评论
     * @param isReplyChild 是否回复子评论
     * @param replyTargetCommentId 评论ID
     * @param nickname 我的昵称
     * @param parentCommentId 父评论ID
     * @param isAnonymous 是否匿名
     * @param oImageUrl 图片URL
     * @param bImageUrl 缩略图URL
     * @param fileName 图片文件名
     * @param ratio 长宽比
     * @param text 评论内容
     * @param textColor 文字颜色
     * @param myAvatarUrl 我的头像URL
     * @param msgClientTag 消息临时标记
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call launchTagPicComment(String clientCmdId, String myUid, String id, Integer isReply, Integer isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, Integer isAnonymous, String oImageUrl, String bImageUrl, String fileName, String ratio, String text, String textColor, String myAvatarUrl, String msgClientTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; picture data is referenced through URLs in the form, not uploaded by
        // this call.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/launchTagPicComment";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Seventeen possible keys, each added only for a non-null argument.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        if (isReply != null)
        localVarFormParams.put("is_reply", isReply);
        if (isReplyChild != null)
        localVarFormParams.put("is_reply_child", isReplyChild);
        if (replyTargetCommentId != null)
        localVarFormParams.put("reply_target_comment_id", replyTargetCommentId);
        if (nickname != null)
        localVarFormParams.put("nickname", nickname);
        if (parentCommentId != null)
        localVarFormParams.put("parent_comment_id", parentCommentId);
        if (isAnonymous != null)
        localVarFormParams.put("is_anonymous", isAnonymous);
        // o_image_url and b_image_url are two separate optional URLs; either may be sent without
        // the other.
        if (oImageUrl != null)
        localVarFormParams.put("o_image_url", oImageUrl);
        if (bImageUrl != null)
        localVarFormParams.put("b_image_url", bImageUrl);
        if (fileName != null)
        localVarFormParams.put("file_name", fileName);
        // ratio is passed as a String, so a value such as "4:3" or "1.33" reaches the form
        // untouched; this method neither parses nor validates it.
        if (ratio != null)
        localVarFormParams.put("ratio", ratio);
        if (text != null)
        localVarFormParams.put("text", text);
        if (textColor != null)
        localVarFormParams.put("text_color", textColor);
        if (myAvatarUrl != null)
        localVarFormParams.put("my_avatar_url", myAvatarUrl);
        if (msgClientTag != null)
        localVarFormParams.put("msg_client_tag", msgClientTag);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No download listener means no interceptor and nothing to remove later.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Added just before buildCall, the only step that needs it in the list.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // The upload listener, possibly null, is the last argument to buildCall.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/modifyUserTag
     * 修改个人标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param tagIntroduction 标签简介
     * @param unalbeComment 是否不能评论
     */
    public Call modifyUserTag(String clientCmdId, String myUid, String id, String tagIntroduction, Integer unalbeComment, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Listener adapters for a modify call whose reply is the small ResBodyErrorAndClientCmdId
        // type.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Five endpoint arguments are forwarded before the two listeners.
        com.squareup.okhttp.Call call = postModifyUserTag(clientCmdId, myUid, id, tagIntroduction, unalbeComment, downloadListener, progressListener);
        // The reply is read as ResBodyErrorAndClientCmdId rather than a tag object, the same type
        // modifyOrgTag and praiseTag use.
        Type returnType = new TypeToken<ResBodyErrorAndClientCmdId>(){}.getType();
        // Queues the call; success or failure comes back through the callback.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/modifyUserTag
     * 修改个人标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param tagIntroduction 标签简介
     * @param unalbeComment 是否不能评论
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call modifyUserTag(String clientCmdId, String myUid, String id, String tagIntroduction, Integer unalbeComment, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the edit is carried entirely by form fields.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/modifyUserTag";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Five optional fields; tagIntroduction and unalbeComment are camel-cased keys, while
        // client_cmd_id and my_uid are snake-cased.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        // A null tagIntroduction leaves the field out entirely, which is different from sending an
        // empty text.
        if (tagIntroduction != null)
        localVarFormParams.put("tagIntroduction", tagIntroduction);
        // An Integer here lets null mean leave out, distinct from 0; for example unalbeComment 0
        // is sent as a field, while null is not sent at all.
        if (unalbeComment != null)
        localVarFormParams.put("unalbeComment", unalbeComment);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // An interceptor is created only when a download listener was passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // The instance added here is the same one the finally block removes.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the unexecuted call to the caller, or to the callback overload that then
            // executes it.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/modifyOrgTag
     * 修改组织标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param id 标签ID
     * @param tagIntroduction 标签简介
     * @param unalbeComment 是否不能评论
     * @param memberHasTag 成员有该属性标签
     * @param lowerHasTag 下级组织有该属性标签
     * @param lowerMemberHasTag 下级组织成员有该属性标签
     */
    public Call modifyOrgTag(String clientCmdId, String myUid, String orgId, String id, String tagIntroduction, Integer unalbeComment, Integer memberHasTag, Integer lowerHasTag, Integer lowerMemberHasTag, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Listener adapters for the organisation-tag edit.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Nine endpoint arguments precede the two listeners; orgId comes before id, both Strings,
        // so swapping them compiles silently.
        com.squareup.okhttp.Call call = postModifyOrgTag(clientCmdId, myUid, orgId, id, tagIntroduction, unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag, downloadListener, progressListener);
        // Shares the ResBodyErrorAndClientCmdId reply type with modifyUserTag and praiseTag.
        Type returnType = new TypeToken<ResBodyErrorAndClientCmdId>(){}.getType();
        // Queues the call on the client.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/modifyOrgTag
     * 修改组织标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param id 标签ID
     * @param tagIntroduction 标签简介
     * @param unalbeComment 是否不能评论
     * @param memberHasTag 成员有该属性标签
     * @param lowerHasTag 下级组织有该属性标签
     * @param lowerMemberHasTag 下级组织成员有该属性标签
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call modifyOrgTag(String clientCmdId, String myUid, String orgId, String id, String tagIntroduction, Integer unalbeComment, Integer memberHasTag, Integer lowerHasTag, Integer lowerMemberHasTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; all arguments go as form fields.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/modifyOrgTag";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Nine optional fields; orgId and id are sent under those exact keys.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
        localVarFormParams.put("orgId", orgId);
        if (id != null)
        localVarFormParams.put("id", id);
        if (tagIntroduction != null)
        localVarFormParams.put("tagIntroduction", tagIntroduction);
        if (unalbeComment != null)
        localVarFormParams.put("unalbeComment", unalbeComment);
        // The three flags are independent: with memberHasTag 1 and the other two null, only
        // memberHasTag is added alongside whichever other fields are non-null.
        if (memberHasTag != null)
        localVarFormParams.put("memberHasTag", memberHasTag);
        if (lowerHasTag != null)
        localVarFormParams.put("lowerHasTag", lowerHasTag);
        if (lowerMemberHasTag != null)
        localVarFormParams.put("lowerMemberHasTag", lowerMemberHasTag);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // The interceptor exists only for calls made with a download listener.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Added immediately before buildCall and removed immediately after.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Builds and returns the call without executing it.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/getTagComments
     * 获取标签评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param parentCommentId 父评论ID
     * @param searchText 搜索文字
     * @param getType 获取类型
     * @param syncTag 同步标签
     */
    public Call getTagComments(String clientCmdId, String myUid, String id, String parentCommentId, String searchText, String getType, String syncTag, final ApiCallback<ResBodyGetTagComments> callback) throws ApiException {
        // Listener adapters for the comment query.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Seven endpoint arguments, all Strings, are forwarded by position, so their order must
        // stay as the builder declares it.
        com.squareup.okhttp.Call call = postGetTagComments(clientCmdId, myUid, id, parentCommentId, searchText, getType, syncTag, downloadListener, progressListener);
        // Comment lists are read into ResBodyGetTagComments, a type used only by this endpoint
        // here.
        Type returnType = new TypeToken<ResBodyGetTagComments>(){}.getType();
        // Queues the call; the comment list reaches the callback.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/getTagComments
     * 获取标签评论
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param parentCommentId 父评论ID
     * @param searchText 搜索文字
     * @param getType 获取类型
     * @param syncTag 同步标签
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call getTagComments(String clientCmdId, String myUid, String id, String parentCommentId, String searchText, String getType, String syncTag, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the query filters go as form fields in a POST, not as URL query
        // parameters.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/getTagComments";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        // The query-parameter lists are empty even though this endpoint filters, because every
        // filter is sent in the form.
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Seven optional String fields; only null skips a field, and any non-null String is added
        // as given.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        if (parentCommentId != null)
        localVarFormParams.put("parent_comment_id", parentCommentId);
        if (searchText != null)
        localVarFormParams.put("search_text", searchText);
        // getType and syncTag are passed as opaque Strings; this method places no range or format
        // on them.
        if (getType != null)
        localVarFormParams.put("get_type", getType);
        if (syncTag != null)
        localVarFormParams.put("sync_tag", syncTag);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // The interceptor stays in the shared list only until the finally block below.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built, unexecuted call.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/setOrgTags
     * 设置组织标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param tags 标签组
     */
    public Call setOrgTags(String clientCmdId, String myUid, String orgId, List<String> tags, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Listener adapters for replacing an organisation's tag list.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Four endpoint arguments plus the two listeners.
        com.squareup.okhttp.Call call = postSetOrgTags(clientCmdId, myUid, orgId, tags, downloadListener, progressListener);
        // The reply is read as ResBodyGetOrgTags, the same class getOrgTags uses.
        Type returnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
        // Queues the call on the client.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/setOrgTags
     * 设置组织标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param orgId 组织ID
     * @param tags 标签组
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call setOrgTags(String clientCmdId, String myUid, String orgId, List<String> tags, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the list itself is put into the form map.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/setOrgTags";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Up to four fields: client_cmd_id, my_uid, orgId and tags.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
        localVarFormParams.put("orgId", orgId);
        // tags goes into the form map as the List object itself, not joined here; an empty list is
        // non-null and so is still added, while null omits the field.
        if (tags != null)
        localVarFormParams.put("tags", tags);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Added to the shared client's network interceptors for the duration of buildCall.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built call; encoding the List value into form text happens inside
            // buildCall.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/getRandomSystemTags
     * 获取系统随机标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param excludeTagIds 要排除的标签ID
     */
    public Call getRandomSystemTags(String clientCmdId, String myUid, List<String> excludeTagIds, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Listener adapters for the random system-tag request.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Three endpoint arguments plus the two listeners.
        com.squareup.okhttp.Call call = postGetRandomSystemTags(clientCmdId, myUid, excludeTagIds, downloadListener, progressListener);
        // Reads the reply into ResBodyGetOrgTags, the same class used for organisation and user
        // tag lists.
        Type returnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
        // Queues the call on the client.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/getRandomSystemTags
     * 获取系统随机标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param excludeTagIds 要排除的标签ID
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call getRandomSystemTags(String clientCmdId, String myUid, List<String> excludeTagIds, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the exclusion list goes into the form map.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/getRandomSystemTags";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Up to three fields: client_cmd_id, my_uid and excludeTagIds.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        // excludeTagIds is stored as the List itself; a list of two ids yields one map entry whose
        // value is that two-element list, and turning it into form text is left to buildCall.
        if (excludeTagIds != null)
        localVarFormParams.put("excludeTagIds", excludeTagIds);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // The add precedes buildCall; the matching remove is in finally.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built, unexecuted call.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/getTagDetail
     * 获取标签详情
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     */
    public Call getTagDetail(String clientCmdId, String myUid, String id, final ApiCallback<ResBodyGetTagDetail> callback) throws ApiException {
        // Listener adapters for a single tag's detail.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Three endpoint arguments plus the two listeners.
        com.squareup.okhttp.Call call = postGetTagDetail(clientCmdId, myUid, id, downloadListener, progressListener);
        // ResBodyGetTagDetail is used only by this endpoint in this class.
        Type returnType = new TypeToken<ResBodyGetTagDetail>(){}.getType();
        // Queues the call; the detail reaches the callback.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/getTagDetail
     * 获取标签详情
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call getTagDetail(String clientCmdId, String myUid, String id, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the tag id is a form field.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/getTagDetail";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Example: with clientCmdId "c1", myUid null and id "t9", the map ends up with two
        // entries, client_cmd_id and id, and my_uid is absent.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // The interceptor is in the shared list only while this call is being built.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built, unexecuted call.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/setUserTags
     * 设置用户自身标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param tags 标签组
     */
    public Call setUserTags(String clientCmdId, String myUid, List<String> tags, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Listener adapters for replacing the user's own tag list.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Three endpoint arguments plus the two listeners; there is no orgId, unlike setOrgTags.
        com.squareup.okhttp.Call call = postSetUserTags(clientCmdId, myUid, tags, downloadListener, progressListener);
        // Reads the reply as ResBodyGetOrgTags, like setOrgTags.
        Type returnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
        // Queues the call on the client.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/setUserTags
     * 设置用户自身标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param tags 标签组
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call setUserTags(String clientCmdId, String myUid, List<String> tags, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the tag list goes into the form map.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/setUserTags";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Up to three fields: client_cmd_id, my_uid and tags.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        // The same List handling as setOrgTags: stored as the object itself, present when empty,
        // absent when null.
        if (tags != null)
        localVarFormParams.put("tags", tags);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Added for the duration of buildCall only.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built, unexecuted call.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/getUserTags
     * 获取个人自身标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param optUid 操作对象ID
     */
    public Call getUserTags(String clientCmdId, String myUid, String optUid, final ApiCallback<ResBodyGetOrgTags> callback) throws ApiException {
        // Listener adapters for reading a user's tags.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Three endpoint arguments plus the two listeners.
        com.squareup.okhttp.Call call = postGetUserTags(clientCmdId, myUid, optUid, downloadListener, progressListener);
        // Another endpoint whose reply shares the ResBodyGetOrgTags class.
        Type returnType = new TypeToken<ResBodyGetOrgTags>(){}.getType();
        // Queues the call on the client.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/getUserTags
     * 获取个人自身标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param optUid 操作对象ID
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call getUserTags(String clientCmdId, String myUid, String optUid, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; optUid is a form field.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/getUserTags";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Up to three fields: client_cmd_id, my_uid and optUid.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        // optUid is sent under the camel-cased key optUid and is independent of my_uid; both,
        // either or neither may be present.
        if (optUid != null)
        localVarFormParams.put("optUid", optUid);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Added just before buildCall, removed in finally.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built, unexecuted call.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }
    /**
     * /tag/praiseTag
     * 点赞标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     */
    public Call praiseTag(String clientCmdId, String myUid, String id, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Listener adapters for the praise request.
        ProgressResponseBody.DownloadProgressListener downloadListener = null;
        ProgressResponseListener progressListener = null;

        if (callback != null) {
            downloadListener = new ProgressResponseBody.DownloadProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressListener = new ProgressResponseListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesRead, contentLength, done);
                }
            };
        }

        // Three endpoint arguments plus the two listeners.
        com.squareup.okhttp.Call call = postPraiseTag(clientCmdId, myUid, id, downloadListener, progressListener);
        // Reads the reply as ResBodyErrorAndClientCmdId, like the two modify endpoints.
        Type returnType = new TypeToken<ResBodyErrorAndClientCmdId>(){}.getType();
        // Queues the call on the client.
        client.executeAsync(call, returnType, callback);
        return call;
    }
    /**
     * /tag/praiseTag
     * 点赞标签
     *
     * @param clientCmdId 用来验证本地消息所对应的服务器回复
     * @param myUid 我的ID
     * @param id 标签ID
     * @param downloadListener Progress response body listener
     * @param progressListener Progress request body listener
     */
    public Call praiseTag(String clientCmdId, String myUid, String id, final DownloadProgressListener downloadListener, final ProgressResponseListener progressListener) throws ApiException {
        // No body object; the tag id is a form field.
        Object localVarPostBody = null;
        
        // create path and map variables
        String localVarPath = "/tag/praiseTag";

        // query params
        java.util.List<Pair> localVarQueryParams = new java.util.ArrayList<Pair>();
        java.util.List<Pair> localVarCollectionQueryParams = new java.util.ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Up to three fields: client_cmd_id, my_uid and id; sending the same praise twice builds
        // two identical requests, and this method does nothing to prevent that.
        if (clientCmdId != null)
        localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
        localVarFormParams.put("my_uid", myUid);
        if (id != null)
        localVarFormParams.put("id", id);
        

        
        final String[] localVarAccepts = {
            "application/json"
        };
        // Same JSON-only Accept selection.
        final String localVarAccept = this.client.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) localVarHeaderParams.put("Accept", localVarAccept);

        final String[] localVarContentTypes = {
            "application/x-www-form-urlencoded"
        };
        // Same form Content-Type selection.
        final String localVarContentType = this.client.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        com.squareup.okhttp.Interceptor progressInterceptor = null;
        // No interceptor is created unless a download listener is passed.
        if(downloadListener != null) {
            progressInterceptor = new com.squareup.okhttp.Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), downloadListener))
                    .build();
                }
            };
            // Added for the duration of buildCall only.
            this.client.getHttpClient().networkInterceptors().add(progressInterceptor);
        }

        String[] localVarAuthNames = new String[] {  };
        try {
            // Returns the built, unexecuted call.
            return this.client.buildCall(localVarPath, "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressListener);
        } finally {
            // The built call keeps its own copy of the interceptors, so the shared client drops this one.
            if (progressInterceptor != null) {
                this.client.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Package-visible and lazily filled by getInstance; code in the same package can also assign
     * it directly, and getInstance then returns that object.
     */
    static TagApi instance;

    /**
     * Creates an instance on first use through the no-argument constructor and returns the same
     * object on every later call while the field stays non-null.
     */
    public static TagApi getInstance() {
        if (instance == null) {
            instance = new TagApi();
        }
        return instance;
    }
}
