package com.youth.weibang.api2;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Collection (favourites) requests.
 */
public class CollectApi {

    /** Uploads a file to be kept in the user's collection; the answer comes as WB_UPLOAD_RES_API. */
    public static void uploadRes(String myUid, String resId, int count, String type, String name, String data,
                                 String path, String tag, android.content.ContentValues extra) {
        OrgApi.requestWithValues(myUid, resId, count, type, name, data, path, tag, extra);
    }

    /** Collects a video notice; the answer comes as WB_ADD_COLLECT_VIDEO_API. */
    public static void addCollectVideo(String myUid, String noticeId, String orgId) {
        PomeloApiRequests.addCollectVideo(true, myUid, noticeId, orgId, OrgApi.getOrgName(orgId),
                OrgApi.getOrgAvatarUrl(orgId), "", new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Timber.i("addCollectVideo >>> response = %s", response);
                        ApiEvent.post(ApiEvent.EventType.WB_ADD_COLLECT_VIDEO_API, JsonUtils.optIntZero(response, "code"),
                                JsonUtils.optStringEmpty(response, "ds"));
                    }
                });
    }

    /** Takes a video notice out of the collection; the answer comes as WB_REMOVE_COLLECT_VIDEO_API. */
    public static void removeCollectVideo(String myUid, String noticeId) {
        PomeloApiRequests.removeCollectVideo(true, myUid, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("removeCollectVideo >>> response = %s", response);
                ApiEvent.post(ApiEvent.EventType.WB_REMOVE_COLLECT_VIDEO_API, JsonUtils.optIntZero(response, "code"),
                        JsonUtils.optStringEmpty(response, "ds"));
            }
        });
    }
}
