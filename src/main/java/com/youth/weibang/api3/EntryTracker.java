package com.youth.weibang.api3;

import android.content.Context;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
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
 * Requests of the tag, comment, session, emoticon, authorization and version screens, sent over the api host; each posts its answer as an ApiEvent where a screen waits for one.
 */
public class EntryTracker {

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
        PomeloClient.getInstance().request("api3.entryHandler.record_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("recordEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void track(String p0, String myUid, String entryAction, String httpUrl, String thirdAppId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("entry_action", entryAction);
            json.put("http_url", httpUrl);
            json.put("third_app_id", thirdAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.track", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("track >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getRandomSystemTags(String p0, String myUid, Object p2) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("p2", p2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.get_random_system_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getRandomSystemTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void addUserTags(String p0, String myUid, List<String> tagNames) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("tag_names", tagNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.add_user_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addUserTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void addOrgTags(String p0, String myUid, String orgId, List<String> tagNames) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("tag_names", tagNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.add_org_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addOrgTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getUserTags(String p0, String myUid, String myUid2) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("my_uid2", myUid2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.get_user_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getUserTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getOrgTags(String p0, String myUid, String orgId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.get_org_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_TAGS_API, code, ds);
            }
        });
    }

    public static void trackUploadedGif(String p0, String myUid, String o_url) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("o_url", o_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.track_uploaded_gif", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackUploadedGif >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void trackSetTop(String p0, String myUid, List<String> gifIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("gif_ids", gifIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.track_set_top", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackSetTop >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void trackMove(String p0, String myUid, List<String> gifIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("gif_ids", gifIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.track_move", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackMove >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void trackCollectPage(String p0, String myUid, int p2, int p3) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("p2", p2);
            json.put("p3", p3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.track_collect_page", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackCollectPage >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    /** The help list, posted as SWG_GET_ANDROID_HELP_LIST. */
    public static void trackEntry(String p0, String myUid) {
        ApiRequests.getAndroidHelpList(myUid, p0, new ResultCallback<ResBodyGetAndroidHelpList>() {
            @Override
            public void onResult(ResBodyGetAndroidHelpList body, int statusCode) {
                Timber.i("getAndroidHelpList >>> statusCode = %s", statusCode);
                int code = body != null && body.getError() != null && Integer.valueOf(200).equals(body.getError().getCode()) ? 200 : 400;
                ApiEvent.post(ApiEvent.EventType.SWG_GET_ANDROID_HELP_LIST, code, body);
            }
        });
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
        PomeloClient.getInstance().request("api3.entryHandler.track_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void showSession(String p0, String myUid, String optUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.show_session", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("showSession >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void hideSession(String p0, String myUid, String optUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.hide_session", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("hideSession >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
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
        PomeloClient.getInstance().request("api3.entryHandler.track_event", json, new JsonCallback() {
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
        PomeloClient.getInstance().request("api3.entryHandler.report_entry", json, new JsonCallback() {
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
        PomeloClient.getInstance().request("api3.entryHandler.track_visit", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("trackVisit >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    /** The version history, posted as SWG_GET_ANDROID_VERSION_LIST. */
    public static void getAndroidVersionList(String p0, String myUid, Object p2) {
        ApiRequests.getAndroidVersionList(p0, myUid, AppInfo.getVersionCode(AppContext.getContext()), new ResultCallback<ResBodyGetAndroidVersionList>() {
            @Override
            public void onResult(ResBodyGetAndroidVersionList body, int statusCode) {
                Timber.i("getAndroidVersionList >>> statusCode = %s", statusCode);
                int code = body != null && body.getError() != null && Integer.valueOf(200).equals(body.getError().getCode()) ? 200 : 400;
                ApiEvent.post(ApiEvent.EventType.SWG_GET_ANDROID_VERSION_LIST, code, body);
            }
        });
    }

    public static void getTopCollectImages(String p0, String currentUserId, int p2, int p3) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("current_user_id", currentUserId);
            json.put("p2", p2);
            json.put("p3", p3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.get_top_collect_images", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getTopCollectImages >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    /** The apps the user authorised (OauthApi), posted as SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST. */
    public static void fetchAuthorizedList(String clientCmdId, String myUid) {
        ApiRequests.getOauth2AuthorizedStatusList(clientCmdId, myUid, new ResultCallback<ResBodyGetOauth2AuthorizedStatusList>() {
            @Override
            public void onResult(ResBodyGetOauth2AuthorizedStatusList body, int statusCode) {
                Timber.i("fetchAuthorizedList >>> statusCode = %s", statusCode);
                int code = 400;
                if (body != null && body.getError() != null
                        && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    code = 200;
                }
                ApiEvent.post(ApiEvent.EventType.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST, code, body);
            }
        });
    }

    public static void fetchPersonTags(String p0, String myUid, String myUid2) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("my_uid2", myUid2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.fetch_person_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("fetchPersonTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void fetchOrgTags(String p0, String myUid, String orgOptId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("org_opt_id", orgOptId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.fetch_org_tags", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("fetchOrgTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void uploadCommonConfig(String p0, String currentUserId, Object p2) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("current_user_id", currentUserId);
            json.put("p2", p2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.upload_common_config", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadCommonConfig >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void modifyOrgTag(String p0, String myUid, String orgId, String id, Object p4, Object p5, Object p6, Object p7, Object p8) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("id", id);
            json.put("p4", p4);
            json.put("p5", p5);
            json.put("p6", p6);
            json.put("p7", p7);
            json.put("p8", p8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.modify_org_tag", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyOrgTag >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void modifyUserTag(String p0, String myUid, String id, Object p3, Object p4) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("p3", p3);
            json.put("p4", p4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.modify_user_tag", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyUserTag >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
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
                if (body != null && body.getError() != null
                        && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    code = 200;
                }
                ApiEvent.post(ApiEvent.EventType.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS, code);
            }
        });
    }

    public static void requestShowConversation(String p0, String myUid, String groupId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.request_show_conversation", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("requestShowConversation >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void requestHideConversation(String p0, String myUid, String groupId) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.request_hide_conversation", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("requestHideConversation >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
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
        PomeloClient.getInstance().request("api3.entryHandler.log_entry", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("logEntry >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getTagComments(String p0, String myUid, String id, String p3, String p4, String p5, String syncTag) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("p3", p3);
            json.put("p4", p4);
            json.put("p5", p5);
            json.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.get_tag_comments", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getTagComments >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getTagDetail(String p0, String myUid, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.get_tag_detail", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getTagDetail >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void praiseTag(String p0, String myUid, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.praise_tag", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("praiseTag >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void sendTextComment(String p0, String myUid, String id, int p3, int p4, String p5, String nickname, String p7, int anonymous, String text, String p10, String avatarUrl, String p12) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("p3", p3);
            json.put("p4", p4);
            json.put("p5", p5);
            json.put("nickname", nickname);
            json.put("p7", p7);
            json.put("anonymous", anonymous);
            json.put("text", text);
            json.put("p10", p10);
            json.put("avatar_url", avatarUrl);
            json.put("p12", p12);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.send_text_comment", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendTextComment >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void sendPicComment(String p0, String myUid, String id, int p3, int p4, String p5, String nickname, String p7, int anonymous, String oImageUrl, String bImageUrl, String fileName, String picDesc, String picDescColor, String avatarUrl, String p15) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("p3", p3);
            json.put("p4", p4);
            json.put("p5", p5);
            json.put("nickname", nickname);
            json.put("p7", p7);
            json.put("anonymous", anonymous);
            json.put("o_image_url", oImageUrl);
            json.put("b_image_url", bImageUrl);
            json.put("file_name", fileName);
            json.put("pic_desc", picDesc);
            json.put("pic_desc_color", picDescColor);
            json.put("avatar_url", avatarUrl);
            json.put("p15", p15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.send_pic_comment", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendPicComment >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void sendVoiceComment(String p0, String myUid, String id, int p3, int p4, String p5, String nickname, String p7, int anonymous, String oUrl, String fileName, String desc, String desc_color, Object p13, String avatarUrl, String p15) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("p3", p3);
            json.put("p4", p4);
            json.put("p5", p5);
            json.put("nickname", nickname);
            json.put("p7", p7);
            json.put("anonymous", anonymous);
            json.put("o_url", oUrl);
            json.put("file_name", fileName);
            json.put("desc", desc);
            json.put("desc_color", desc_color);
            json.put("p13", p13);
            json.put("avatar_url", avatarUrl);
            json.put("p15", p15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.send_voice_comment", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendVoiceComment >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void modifyUserTag(String p0, String myUid, String orgId, String id, String text, Object p5, Object p6, Object p7, Object p8) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("id", id);
            json.put("text", text);
            json.put("p5", p5);
            json.put("p6", p6);
            json.put("p7", p7);
            json.put("p8", p8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.modify_user_tag", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyUserTag >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void modifyOrgTag(String p0, String myUid, String id, String text, Object p4) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("text", text);
            json.put("p4", p4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.modify_org_tag", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyOrgTag >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void sendVoiceCommentNoOrg(String p0, String myUid, String id, int p3, int p4, String p5, String nickname, String p7, int anonymous, String oUrl, String fileName, String desc, String avatarUrl, String p13) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("id", id);
            json.put("p3", p3);
            json.put("p4", p4);
            json.put("p5", p5);
            json.put("nickname", nickname);
            json.put("p7", p7);
            json.put("anonymous", anonymous);
            json.put("o_url", oUrl);
            json.put("file_name", fileName);
            json.put("desc", desc);
            json.put("avatar_url", avatarUrl);
            json.put("p13", p13);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.send_voice_comment_no_org", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendVoiceCommentNoOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void addGifEmoticon(String p0, String myUid, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("my_uid", myUid);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.add_gif_emoticon", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addGifEmoticon >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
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
        PomeloClient.getInstance().request("api3.entryHandler.post_visit", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("postVisit >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void addGifEmoji(String p0, String currentUserId, String mediaUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("p0", p0);
            json.put("current_user_id", currentUserId);
            json.put("media_url", mediaUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().request("api3.entryHandler.add_gif_emoji", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addGifEmoji >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }
}
