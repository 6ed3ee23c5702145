/*
 * Sends the requests behind tags, tag comments, collected emoticons, conversation visibility, the
 * help, version and authorisation lists, and several tracking calls. There are two paths. The
 * tracking methods build a JSONObject and post it to an api3.entryHandler route through
 * PomeloClient, only logging the answer. The rest call ApiRequests with a ResultCallback that
 * turns the answer into an ApiEvent. postTagEvent, postAs, postId and the two authorisation
 * callbacks each derive the event code their own way. The class keeps no fields, so calls do not
 * depend on each other.
 */
package com.youth.weibang.api3;

import android.content.Context;
import com.example.weibang.swaggerclient.model.ResBodyCollectImage;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.RtError;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.youth.weibang.AppContext;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.JsonUtils;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Requests of the tag, comment, session, emoticon, authorization and version screens, sent over the api host (the tags over SAPI, through ApiRequests); each posts its answer as an ApiEvent where a screen waits for one.
 */
public class EntryTracker {

    /** Posts a tag answer (TagApi, over SAPI) with the code and message of its error part; a failed request counts as 400. */
    private static void postTagEvent(ApiEvent.EventType type, RtError error, Object body) {
        // A null body reaches here as a null error, and a missing error or error code counts as a
        // failed request: 400.
        int code = error == null || error.getCode() == null ? 400 : error.getCode();
        // The server's 0 means success and is posted as 200; any other code passes through. For
        // example error code 0 posts 200, error code 500 posts 500, and no body posts 400 with an
        // empty message.
        ApiEvent.post(type, code == 0 ? 200 : code, error == null ? "" : error.getMessage(), body);
    }

    /**
     * The five arguments go out under their JSON keys; a null argument drops its key, because
     * org.json's put with a null value removes it.
     */
    public static void recordEntry(String p0, String myUid, String entryAction, String httpUrl, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("entry_action", entryAction);
            json.put("http_url", httpUrl);
            json.put("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer is only logged: code and ds are read but no event is posted, so callers get
        // no result.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.record_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("recordEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    /**
     * Same shape as recordEntry, but sent to the track route, with the app id under third_app_id.
     */
    public static void track(String p0, String myUid, String entryAction, String httpUrl, String thirdAppId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("entry_action", entryAction);
            json.put("http_url", httpUrl);
            // Null arguments are dropped from the payload, as in recordEntry.
            json.put("third_app_id", thirdAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like recordEntry, the answer is logged and nothing is posted.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.track", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("track >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getRandomSystemTags(String clientCmdId, String myUid, List<String> excludeTagIds) {
        // The excluded tag ids are passed straight on; the answer becomes
        // SWG_GET_RANDOM_SYSTEM_TAGS through postTagEvent.
        ApiRequests.getOrgTagsByList(clientCmdId, myUid, excludeTagIds, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags body, int statusCode) {
                Timber.i("getRandomSystemTags >>> statusCode = %s, body = %s", statusCode, body);
                // When CallbackAdapter reports a failure the body is null, so the error is null
                // and postTagEvent posts 400.
                postTagEvent(ApiEvent.EventType.SWG_GET_RANDOM_SYSTEM_TAGS, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void addUserTags(String clientCmdId, String myUid, List<String> tagNames) {
        // The answer is posted as SWG_ADD_USER_TAG, with the body, under postTagEvent's code
        // rules.
        ApiRequests.removeOrgTags(clientCmdId, myUid, tagNames, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags body, int statusCode) {
                Timber.i("addUserTags >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_ADD_USER_TAG, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void addOrgTags(String clientCmdId, String myUid, String orgId, List<String> tagNames) {
        // The org id goes along with the names; the answer is posted as SWG_ADD_ORG_TAG.
        ApiRequests.setUserTags(clientCmdId, myUid, orgId, tagNames, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags body, int statusCode) {
                Timber.i("addOrgTags >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_ADD_ORG_TAG, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void getUserTags(String clientCmdId, String myUid, String optUid) {
        // optUid is passed alongside the caller's uid; the answer is posted as SWG_GET_USER_TAGS.
        ApiRequests.getOrgTagsByKind(clientCmdId, myUid, optUid, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags body, int statusCode) {
                Timber.i("getUserTags >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_GET_USER_TAGS, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void getOrgTags(String clientCmdId, String myUid, String orgId) {
        // Posted as SWG_GET_ORG_TAGS, under the same postTagEvent code rules as the other tag
        // calls.
        ApiRequests.getOrgTagsBySubject(clientCmdId, myUid, orgId, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags body, int statusCode) {
                Timber.i("getOrgTags >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_GET_ORG_TAGS, body == null ? null : body.getError(), body);
            }
        });
    }

    /** Collects an uploaded picture as an emoticon, posted as SWG_USER_COLLECT_IMAGE. */
    public static void trackUploadedGif(String p0, String myUid, String o_url) {
        // The type witness fixes postAs's T to the body type this request returns; the event code
        // is the status code, or 400 when no body came back.
        ApiRequests.collectImage(p0, myUid, o_url, EntryTracker.<ResBodyCollectImage>postAs(ApiEvent.EventType.SWG_USER_COLLECT_IMAGE));
    }

    /** Deletes collected emoticons, posted as SWG_DELETE_COLLECT_IMAGES. */
    public static void trackSetTop(String p0, String myUid, List<String> gifIds) {
        // The list of gif ids is sent as given; postAs posts the body, or null with 400.
        ApiRequests.unbindTags(p0, myUid, gifIds, EntryTracker.<ResBodyErrorAndClientCmdId>postAs(ApiEvent.EventType.SWG_DELETE_COLLECT_IMAGES));
    }

    /** Moves collected emoticons to the front, posted as SWG_SET_TOP_COLLECT_IMAGES. */
    public static void trackMove(String p0, String myUid, List<String> gifIds) {
        // Same callback shape as the delete above, under its own event.
        ApiRequests.removeTags(p0, myUid, gifIds, EntryTracker.<ResBodyErrorAndClientCmdId>postAs(ApiEvent.EventType.SWG_SET_TOP_COLLECT_IMAGES));
    }

    /** A page of collected emoticons, posted as SWG_GET_TOP_COLLECT_IMAGES. */
    public static void trackCollectPage(String p0, String myUid, int pageCount, int localCount) {
        // Only forwards to getTopCollectImages, passing pageCount and localCount on as they are.
        getTopCollectImages(p0, myUid, pageCount, localCount);
    }

    /** The help list, posted as SWG_GET_ANDROID_HELP_LIST. */
    public static void trackEntry(String p0, String myUid) {
        // This two-argument overload is a list request; the five-argument trackEntry below is a
        // tracking call.
        ApiRequests.getAndroidHelpList(p0, myUid, EntryTracker.<ResBodyGetAndroidHelpList>postAs(ApiEvent.EventType.SWG_GET_ANDROID_HELP_LIST));
    }

    public static void trackEntry(String p0, String myUid, String entryAction, String p3, String entryId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("entry_action", entryAction);
            json.put("p3", p3);
            json.put("entry_id", entryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes to the track_entry route; the answer is only logged and no event is posted.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.track_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    /** Shows the person's conversation on the session page again, posted as SWG_SHOW_CONVERSATION with the uid. */
    public static void showSession(String p0, String myUid, String optUid) {
        // postId posts the uid instead of the body, so the listener knows which conversation
        // changed.
        ApiRequests.updateCollectImage(p0, myUid, optUid, postId(ApiEvent.EventType.SWG_SHOW_CONVERSATION, optUid));
    }

    /** Hides the person's conversation from the session page, posted as SWG_HIDE_CONVERSATION with the uid. */
    public static void hideSession(String p0, String myUid, String optUid) {
        // The hide request uses the same postId callback: the uid is posted with the status code,
        // or with 400 when no body came back.
        ApiRequests.deleteCollectImage(p0, myUid, optUid, postId(ApiEvent.EventType.SWG_HIDE_CONVERSATION, optUid));
    }

    public static void trackEvent(String p0, String myUid, String p2, String noticeBoardId, String orgId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("p2", p2);
            json.put("notice_board_id", noticeBoardId);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the notice board and org ids; no event is posted for the answer.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.track_event", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackEvent >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void reportEntry(String p0, String myUid, String entryAction, String p3, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("entry_action", entryAction);
            json.put("p3", p3);
            json.put("app_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same payload as the five-argument trackEntry except that app_id replaces entry_id; the
        // answer is only logged.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.report_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("reportEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void trackVisit(String p0, String myUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only p0 and the uid are sent; the answer is only logged.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.track_visit", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackVisit >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    /** The version history, posted as SWG_GET_ANDROID_VERSION_LIST. */
    public static void getAndroidVersionList(String clientCmdId, String myUid, Object p2) {
        // The installed version code read from AppInfo goes with the request, and the answer is
        // posted through postAs.
        ApiRequests.getAndroidVersionList(clientCmdId, myUid, AppInfo.getVersionCode(AppContext.getContext()),
                EntryTracker.<ResBodyGetAndroidVersionList>postAs(ApiEvent.EventType.SWG_GET_ANDROID_VERSION_LIST));
    }

    public static void getTopCollectImages(String p0, String currentUserId, int pageCount, int localCount) {
        // trackCollectPage and this method post the same SWG_GET_TOP_COLLECT_IMAGES event.
        ApiRequests.getTopCollectImages(p0, currentUserId, pageCount, localCount, EntryTracker.<ResBodyGetTopCollectImages>postAs(ApiEvent.EventType.SWG_GET_TOP_COLLECT_IMAGES));
    }

    /** The apps the user authorised (OauthApi), posted as SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST. */
    public static void fetchAuthorizedList(String clientCmdId, String myUid) {
        ApiRequests.getOauth2AuthorizedStatusList(clientCmdId, myUid, new ResultCallback<ResBodyGetOauth2AuthorizedStatusList>() {
            @Override
            public void onResult(ResBodyGetOauth2AuthorizedStatusList body, int statusCode) {
                Timber.i("fetchAuthorizedList >>> statusCode = %s", statusCode);
                int code = 400;
                // Stricter than postTagEvent: only an error code of 200 or 0 gives 200, and every
                // other code, a null error or a null body gives 400; for example an error code of
                // 403 is posted as 400.
                if (body != null && body.getError() != null && body.getError().getCode() != null
                        && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    code = 200;
                }
                // The body is posted even when the code is 400, and may then be null.
                ApiEvent.post(ApiEvent.EventType.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST, code, body);
            }
        });
    }

    /** Uploads the quick-reply config (the O2O and ORG arrays). */
    public static void uploadCommonConfig(String p0, String currentUserId, Object p2) {
        // p2 is sent as its String.valueOf text, so a JSONObject goes as its JSON and null as
        // "null"; the null callback means no event follows.
        ApiRequests.removeCollectImage(p0, currentUserId, String.valueOf(p2), null);
    }

    public static void modifyOrgTag(String clientCmdId, String myUid, String orgId, String id, String tagIntroduction, Integer unalbeComment, Integer memberHasTag, Integer lowerHasTag, Integer lowerMemberHasTag) {
        // The four Integer flags are passed through unchanged; the answer is posted as
        // SWG_MODIFY_ORG_TAG.
        ApiRequests.updateTagWithLevels(clientCmdId, myUid, orgId, id, tagIntroduction, unalbeComment, memberHasTag, lowerHasTag, lowerMemberHasTag, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                Timber.i("modifyOrgTag >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_MODIFY_ORG_TAG, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void modifyUserTag(String clientCmdId, String myUid, String id, String tagIntroduction, Integer unalbeComment) {
        // Posted as SWG_MODIFY_USER_TAG under postTagEvent's rules.
        ApiRequests.updateTagStatus(clientCmdId, myUid, id, tagIntroduction, unalbeComment, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                Timber.i("modifyUserTag >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_MODIFY_USER_TAG, body == null ? null : body.getError(), body);
            }
        });
    }

    /** Withdraws the user's authorisation of an app (OauthApi), posted as SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS. */
    public static void cancelAuthorization(String clientCmdId, String myUid, String clientId) {
        ApiRequests.deleteOauthAuthorization(clientCmdId, myUid, clientId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                Timber.i("cancelAuthorization >>> statusCode = %s", statusCode);
                int code = 400;
                // Same rule as fetchAuthorizedList: only an error code of 200 or 0 counts as
                // success.
                if (body != null && body.getError() != null && body.getError().getCode() != null
                        && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    code = 200;
                }
                // Only the code is posted, with no body, so listeners cannot read the server's
                // message here.
                ApiEvent.post(ApiEvent.EventType.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS, code);
            }
        });
    }

    public static void requestShowConversation(String p0, String myUid, String groupId) {
        // The group id goes where showSession takes a uid, so SWG_SHOW_CONVERSATION is posted with
        // the group id.
        showSession(p0, myUid, groupId);
    }

    public static void requestHideConversation(String p0, String myUid, String groupId) {
        // Likewise SWG_HIDE_CONVERSATION is posted with the group id.
        hideSession(p0, myUid, groupId);
    }

    public static void logEntry(String p0, String myUid, String action, String p3, String pApp) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("action", action);
            json.put("p3", p3);
            json.put("p_app", pApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the keys action and p_app instead of entry_action and app_id; the answer is only
        // logged.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.log_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("logEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getTagComments(String clientCmdId, String myUid, String id, String parentCommentId, String searchText, String getType, String syncTag) {
        // Every filter argument is passed through unchanged; the answer is posted as
        // SWG_GET_TAG_COMMENTS.
        ApiRequests.getTagComments(clientCmdId, myUid, id, parentCommentId, searchText, getType, syncTag, new ResultCallback<ResBodyGetTagComments>() {
            @Override
            public void onResult(ResBodyGetTagComments body, int statusCode) {
                Timber.i("getTagComments >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_GET_TAG_COMMENTS, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void getTagDetail(String clientCmdId, String myUid, String id) {
        // Posted as SWG_GET_TAG_DETAIL under postTagEvent's rules.
        ApiRequests.getTagDetail(clientCmdId, myUid, id, new ResultCallback<ResBodyGetTagDetail>() {
            @Override
            public void onResult(ResBodyGetTagDetail body, int statusCode) {
                Timber.i("getTagDetail >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_GET_TAG_DETAIL, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void praiseTag(String clientCmdId, String myUid, String id) {
        // Posted as SWG_PRAISE_TAG under postTagEvent's rules.
        ApiRequests.deleteTag(clientCmdId, myUid, id, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                Timber.i("praiseTag >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_PRAISE_TAG, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void sendTextComment(String clientCmdId, String myUid, String id, int isReply, int isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, int anonymous, String text, String textColor, String avatarUrl, String msgClientTag) {
        // All four comment senders post the same SWG_LAUNCH_TAG_COMMENT, so only the body tells
        // their answers apart.
        ApiRequests.launchTagComment(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, anonymous, text, textColor, avatarUrl, msgClientTag, new ResultCallback<ResBodyLaunchTagComment>() {
            @Override
            public void onResult(ResBodyLaunchTagComment body, int statusCode) {
                Timber.i("sendTextComment >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_LAUNCH_TAG_COMMENT, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void sendPicComment(String clientCmdId, String myUid, String id, int isReply, int isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, int anonymous, String oImageUrl, String bImageUrl, String fileName, String picDesc, String picDescColor, String avatarUrl, String msgClientTag) {
        // Sends the two image URLs, the file name and the description with its colour; the event
        // is the same as for text.
        ApiRequests.launchTagCommentAlt(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, anonymous, oImageUrl, bImageUrl, fileName, picDesc, picDescColor, avatarUrl, msgClientTag, new ResultCallback<ResBodyLaunchTagComment>() {
            @Override
            public void onResult(ResBodyLaunchTagComment body, int statusCode) {
                Timber.i("sendPicComment >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_LAUNCH_TAG_COMMENT, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void sendVoiceComment(String clientCmdId, String myUid, String id, int isReply, int isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, int anonymous, String oUrl, String fileName, String desc, String descColor, String audioLength, String avatarUrl, String msgClientTag) {
        // audioLength is passed as a String, unchanged; same event.
        ApiRequests.launchTagCommentWithExtra(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, anonymous, oUrl, fileName, desc, descColor, audioLength, avatarUrl, msgClientTag, new ResultCallback<ResBodyLaunchTagComment>() {
            @Override
            public void onResult(ResBodyLaunchTagComment body, int statusCode) {
                Timber.i("sendVoiceComment >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_LAUNCH_TAG_COMMENT, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void sendVoiceCommentNoOrg(String clientCmdId, String myUid, String id, int isReply, int isReplyChild, String replyTargetCommentId, String nickname, String parentCommentId, int anonymous, String videoUrl, String desc, String descColor, String avatarUrl, String msgClientTag) {
        // Sends videoUrl with the description and its colour; same event and code rules.
        ApiRequests.launchTagCommentWithOptions(clientCmdId, myUid, id, isReply, isReplyChild, replyTargetCommentId, nickname, parentCommentId, anonymous, videoUrl, desc, descColor, avatarUrl, msgClientTag, new ResultCallback<ResBodyLaunchTagComment>() {
            @Override
            public void onResult(ResBodyLaunchTagComment body, int statusCode) {
                Timber.i("sendVoiceCommentNoOrg >>> statusCode = %s, body = %s", statusCode, body);
                postTagEvent(ApiEvent.EventType.SWG_LAUNCH_TAG_COMMENT, body == null ? null : body.getError(), body);
            }
        });
    }

    public static void addGifEmoticon(String p0, String myUid, String url) {
        // Same as trackUploadedGif: posted as SWG_USER_COLLECT_IMAGE.
        trackUploadedGif(p0, myUid, url);
    }

    public static void postVisit(String p0, String shortName, String jumpKey, String relationId, String relationId2) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("short_name", shortName);
            json.put("jump_key", jumpKey);
            json.put("relation_id", relationId);
            json.put("relation_id2", relationId2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other tracking calls, no my_uid is in this payload; the answer is only
        // logged.
        PomeloClient.getInstance().postToApiHost("api3.entryHandler.post_visit", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("postVisit >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void addGifEmoji(String p0, String currentUserId, String mediaUrl) {
        // Another alias of trackUploadedGif.
        trackUploadedGif(p0, currentUserId, mediaUrl);
    }

    /** A settings/user API answer posted as the event: 200 with the body when the server answered. */
    private static <T> ResultCallback<T> postAs(final ApiEvent.EventType type) {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T body, int statusCode) {
                Timber.i("%s >>> statusCode = %s", type, statusCode);
                // The status code is posted only when a body arrived; a null body posts 400
                // whatever the status was, so a CallbackAdapter failure with 500 is posted as 400.
                ApiEvent.post(type, body == null ? 400 : statusCode, (Object) body);
            }
        };
    }

    /** A conversation shown or hidden, posted as the event with the id it concerns. */
    private static ResultCallback<ResBodyErrorAndClientCmdId> postId(final ApiEvent.EventType type, final String id) {
        return new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                // The body is checked only for null and is not posted; the listener gets the id
                // instead.
                ApiEvent.post(type, body == null ? 400 : statusCode, (Object) id);
            }
        };
    }
}
