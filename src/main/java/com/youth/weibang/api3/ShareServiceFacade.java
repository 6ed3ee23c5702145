/*
 * Static wrappers for the share-moment, service-point and related endpoints. Each one sends a
 * request through ApiRequests or PomeloApiRequests and reports the result as an ApiEvent. The
 * ResultCallback wrappers ignore the HTTP status they receive and reduce the result to 200 when
 * the body's error code is 200 or 0, and to 400 otherwise. The Pomelo wrappers pass through the
 * JSON "code" and "ds" fields and attach parsed data only when the code is 200. Some wrappers add
 * their own step: the phone lookup prunes a local browse record, two list queries stamp an id on
 * the body, and the collect and delete calls post caller ids instead of the body.
 */
package com.youth.weibang.api3;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/*
    ShareServiceFacade: 分享瞬间相关接口
 */

public class ShareServiceFacade {

    /* 发送分享瞬间通知 */
    public static void sendOrgShareMediaNotice(NoticeParamDef notice) {
        // Result is posted as SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC with the body.
        ApiRequests.sendOrgShareNotice(notice, new ResultCallback<ResBodySendOrgShareMediaNotice>() {
            @Override
            public void onResult(ResBodySendOrgShareMediaNotice body, int statusCode) {

                // The callback's statusCode is not consulted; for example an error code of 0 gives
                // 200, 500 gives 400, and a null body gives 400 with null posted.
                int _statusCode = 400;

                // A body whose error code is null counts as a failure.
                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC, _statusCode, body);
            }
        });
    }

    /* 获取AliPay分享用户信息的验证 */
    public static void getAliPayShareUserInfoSign(String gid) {
        // The body is posted even on failure, so subscribers can read its error.
        ApiRequests.getAliPayShareUserInfoSign(gid, new ResultCallback<ResBodyGetAliPayShareUserInfoSign>() {
            @Override
            public void onResult(ResBodyGetAliPayShareUserInfoSign body, int statusCode) {

                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN, _statusCode, body);
            }
        });
    }

    /* 获取服务点详情 */
    public static void getOrgServicePointDetail(String orgId, String servicePointId) {
        // The Pomelo route returns raw JSON instead of a typed body, so the code and message are
        // read by hand.
        PomeloApiRequests.getOrgServicePointDetail(orgId, servicePointId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getOrgServicePointDetailApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                // Only exactly 200 counts as success here; unlike the typed wrappers, a code of 0
                // does not.
                if (200 == code) {
                    String dataString = JsonUtils.optStringEmpty(responseData, "data");
                    // The data field is read as a string and parsed by JsonCodec into a
                    // ServicePointDef.
                    ServicePointDef servicePointDef = JsonCodec.parseServicePointDef(dataString);

                    ApiEvent.post(ApiEvent.EventType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API, code, ds, servicePointDef);

                } else {
                    // The failure event leaves out the data argument and carries only the code and
                    // ds.
                    ApiEvent.post(ApiEvent.EventType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API, code, ds);
                }

            }
        });
    }

    /* 判断用户信息完整性，通过发现功能 */
    public static void checkUserInfoCompleteness(String uid, String code, String userInfoCheckToken) {
        // Sends the check with the uid, code and token, and posts the reduced status with the
        // body.
        ApiRequests.checkUserInfoCompleteness(uid, code, userInfoCheckToken, new ResultCallback<ResBodyCheckUserInfoCompletenessByDiscover>() {
            @Override
            public void onResult(ResBodyCheckUserInfoCompletenessByDiscover body, int statusCode) {

                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API, _statusCode, body);
            }
        });
    }

    /* 删除分享瞬间的关联 */
    public static void delShareMediaConnect(String uid, String orgId, String sid, Integer receiveAddrType) {
        // Removal goes through submitOrgActionWithLevel; the event carries only the status, with
        // no body.
        ApiRequests.submitOrgActionWithLevel(uid, orgId, sid, receiveAddrType, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {

                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC, _statusCode);
            }
        });
    }

    /*  获取店铺下分享瞬间信息列表 */
    public static void getShareMediaByPoint(String uid, String orgId, String relationId, String relationType) {
        // relationId and relationType are forwarded as given; the result is posted as
        // WB_GET_SHARE_MEDIAS_BY_POINT.
        ApiRequests.getOrgShareMediaList(uid, orgId, relationId, relationType, new ResultCallback<ResBodyGetOrgShareMediaList>() {
            @Override
            public void onResult(ResBodyGetOrgShareMediaList body, int statusCode) {

                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.WB_GET_SHARE_MEDIAS_BY_POINT, _statusCode, body);
            }
        });
    }

    /* 获取某个下属机构下的，某个用户的电话 */
    public static void getLowerOrgUserPhone(String uid, String sid,
                                            String lowerOrgId, String lowerOrgType, String followerId,
                                            String followeeId) {
        ApiRequests.getLowerOrgUserPhone(uid, sid, lowerOrgId, lowerOrgType, followerId, followeeId, new ResultCallback<ResBodyGetLowerOrgUserPhone>() {
            @Override
            public void onResult(ResBodyGetLowerOrgUserPhone body, int statusCode) {

                int _statusCode = 400;

                // The local browse record for followeeId is deleted on any failure, and also on
                // success when no phone is returned; in both cases this happens before the event
                // is posted.
                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                    // A successful reply with a null or empty toPhone is treated like a failure
                    // for the local record, but the event still reports 200.
                    if (TextUtils.isEmpty(body.getData().getToPhone())) {
                        BrowseLowerOrgUserDef.delete(followeeId);
                    }
                } else {
                    // 请求失败时将该用户从本地浏览记录中删除
                    BrowseLowerOrgUserDef.delete(followeeId);
                }

                ApiEvent.post(ApiEvent.EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC, _statusCode, body);
            }
        });
    }

    /* 收藏分享瞬间列表（支持多个） */
    public static void collectShareMedias(String uid, List<String> clientCmdIdList, List<String> shareMediaIdList,
                                          Integer type) {
        // Only uid, shareMediaIdList and type are sent; clientCmdIdList is kept by the callback
        // and posted in place of the body.
        ApiRequests.submitOrgActionByList(uid, shareMediaIdList, type, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC, _statusCode, clientCmdIdList);
            }
        });
    }

    /* 获取平台地图图标 */
    public static void getMapIcon(String iconName) {
        // Requests the named icon and posts the whole body, which carries the icon data or the
        // error.
        ApiRequests.getMapIcon(iconName, new ResultCallback<ResBodyIOSGetMapIcon>() {
            @Override
            public void onResult(ResBodyIOSGetMapIcon body, int statusCode) {
                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_GET_MAP_ICON_POST_ASYNC, _statusCode, body);
            }
        });
    }

    /**
     * 获取服务点活动详情
     */
    public static void getServicePointActivityDetail(String sessionId, String activityId) {
        // Follows the same code-and-ds pattern as getOrgServicePointDetail, with JsonCodec parsing
        // a ServicePointActivity.
        PomeloApiRequests.getServicePointActivityDetail(sessionId, activityId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

                Timber.i("getServicePointActivityDetailApi >>> responseData = %s", responseData);

                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                // On success the event carries the parsed activity. On any other code it carries
                // only the code and ds.
                if (200 == code) {
                    String dataString = JsonUtils.optStringEmpty(responseData, "data");
                    ServicePointActivity servicePointActivity = JsonCodec.parseServicePointActivity(dataString);

                    ApiEvent.post(ApiEvent.EventType.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API, code, ds, servicePointActivity);

                } else {
                    ApiEvent.post(ApiEvent.EventType.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API, code, ds);
                }

            }
        });
    }

    /* 获取机构分享瞬间列表 */
    public static void getOrgShareMediaList(String sessionId, String orgId, String clientCmdId) {
        // clientCmdId is sent with the request and also stamped onto the returned body.
        ApiRequests.getOrgShareMediaListByType(sessionId, orgId, clientCmdId, new ResultCallback<ResBodyGetOrgShareMediaList>() {
            @Override
            public void onResult(ResBodyGetOrgShareMediaList body, int statusCode) {
                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                if (body != null) {
                    // The id is set whether or not the request succeeded, as long as a body
                    // exists.
                    body.setClientCmdId(clientCmdId);
                }

                ApiEvent.post(ApiEvent.EventType.SWG_GET_ORG_SHARE_MEDIA_LIST, _statusCode, body);
            }
        });
    }

    /* 获取机构的分享支付方式列表 */
    public static void getSharePaymentListByOrgId(String sessionId, String orgId) {
        ApiRequests.getSharePaymentListByOrgId(sessionId, orgId, new ResultCallback<ResBodyGetSharePaymentListByOrgId>() {
            @Override
            public void onResult(ResBodyGetSharePaymentListByOrgId body, int statusCode) {
                int _statusCode = 400;

                // Unlike the sibling callbacks, this one also requires a non-null error object, so
                // a body without one yields 400.
                if (body != null && body.getError() != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID, _statusCode, body);
            }
        });
    }

    /* 获取推荐分享瞬间列表 */
    public static void getRecommendShareMediaList(String sessionId, String orgId, String nodeId) {
        // Uses the by-org-id list endpoint and stores nodeId on the body as its clientCmdId.
        ApiRequests.getOrgShareMediaListByOrgId(sessionId, orgId, nodeId, new ResultCallback<ResBodyGetOrgShareMediaList>() {
            @Override
            public void onResult(ResBodyGetOrgShareMediaList body, int statusCode) {
                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                if (body != null) {
                    body.setClientCmdId(nodeId);
                }

                ApiEvent.post(ApiEvent.EventType.SWG_GET_RECOMMEND_SHARE_MEDIA_LIST, _statusCode, body);
            }
        });
    }

    /* 删除分享瞬间信息 */
    public static void deleteShareMediaInfo(String sessionId, String clientCmdId) {
        // Sends clientCmdId as the command to run; the event carries that id rather than the
        // response body.
        ApiRequests.submitClientCommand(sessionId, clientCmdId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId body, int statusCode) {
                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC, _statusCode, (Object) clientCmdId);
            }
        });
    }

    /* 获取可创建分享的列表 */
    public static void getCreateShareActionList(String sessionId, String orgId, String fromOrgId) {
        // Lists the share actions that can be created for orgId from fromOrgId and posts the body
        // with the reduced status.
        ApiRequests.getCreateShareActionList(sessionId, orgId, fromOrgId, new ResultCallback<ResBodyGetCreateShareActionList>() {
            @Override
            public void onResult(ResBodyGetCreateShareActionList body, int statusCode) {
                int _statusCode = 400;

                if (body != null &&
                        body.getError().getCode() != null && (200 == body.getError().getCode() || body.getError().getCode() == 0)) {
                    _statusCode = 200;
                }

                ApiEvent.post(ApiEvent.EventType.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC, _statusCode, body);
            }
        });
    }
}
