package com.youth.weibang.api;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Pomelo:Api请求方法("api.module.interfaceName")
 */
public class PomeloApiRequests {

    /**
     * (APP)获取创建机构的行业列表
     * action-get_create_org_industries
     */
    public static void loadCreateOrgIndustries(String myUid, String optUid, JsonCallback callback) {

        // Nothing is validated here. A null myUid or optUid is left out of the body by put, and
        // the request is still posted.
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
        } catch (JSONException e) {
            // No early return, so the post below goes ahead with whatever fields were already
            // added. The other methods whose catch also has no return behave the same way.
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.get_create_org_industries", body, callback);
    }

    /**
     * (APP)获取机构所有服务点
     * action-get_org_service_points_all
     */
    public static void loadOrgServicePointsAll(String myUid, String myOrgId, String serviceId, JsonCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", myOrgId);
            body.put("sid", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_points_all", body, callback);
    }

    /**
     * 向机构发送文本消息
     * action-send_text_by_org_id
     */
    public static void sendTextByOrgId(String myUid, String orgId, String clientCmdId, String text, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", orgId);
            body.put("text", text);
            // 客户端命令id同时作为消息的客户端标记
            body.put("client_cmd_id", clientCmdId);
            body.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_text_by_org_id", body, callback);
    }

    /**
     *
     * (APP)检测活动是否有效:
     * action-check_activity_is_valid_by_activity_id
     */

    public static boolean checkActivityValid(String myUid, String activityId, JsonCallback callback) {
        // Returns false without sending when either id is null or empty, and the callback then
        // never runs. Callers must treat false as "no request made" and not wait for a reply.
        if (StringUtil.isNullOrEmpty(myUid) || StringUtil.isNullOrEmpty(activityId)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            // org.json's put only throws for a null key or a non-finite number, so the catch below
            // is not reached with these string values. A null value removes the key instead, so a
            // null activityId would be missing from the body rather than sent as null.
            body.put("activity_id",activityId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning false here keeps a half-built body from being posted.
            return false;
        }

        // Logs the full body, user id included, before it is posted.
        DebugLog.logInfo("isActionValidApi", body.toString());
        PomeloClient.getInstance().postToApiHost("api.activityHandler.check_activity_is_valid_by_activity_id", body, callback);
        return true;

    }

    /**
     * 获取直属下级机构统计
     * action-get_directly_lower_org_statistics
     *
     */
    public static void loadDirectlyLowerOrgStatistics(String myUid, String orgId, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
            // This method returns on a JSON error, unlike the variants above that fall through and
            // post anyway.
            return;
        }
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.get_directly_lower_org_statistics", body, callback);
    }


    /**
     * (APP)获取地图授权下的救助方列表
     * action-get_authrized_industry_manager_list
     */

    public static void loadAuthorizedIndustryManagerList(String myUid, String optUid,
                                                         String optIndustryId, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
            body.put("industry_id", optIndustryId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.industryHandler.get_authrized_industry_manager_list", body, callback);
    }

    /**
     * (APP)发送讨论组文本消息
     * action-sendTextDiscussionGroupMsg
     */
    public static boolean sendTextDiscussionGroupMsg(String myUid, String msgClientTag, String tagGroupId,
                                                     String msgContent, JsonCallback callback) {

        // The boolean result only says whether the request was handed to the client, not whether
        // the server accepted it. Null or empty content, group id or user id returns false at once
        // and the callback is never called. msgClientTag is not checked, so a null tag simply
        // leaves "msg_client_tag" out of the body.
        if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("tag_group_id", tagGroupId);
            body.put("msg_content", msgContent);
            body.put("msg_client_tag", msgClientTag);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.sendTextDiscussionGroupMsg", body, callback);

        return true;
    }


    /**
     * (APP)申请加入志愿者
     * action-join_volunteer
     */

    public static boolean joinVolunteer(String myUid, String optUid, JsonCallback callback) {

        // false means nothing was sent. true means only that the request was queued.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.join_volunteer", body, callback);

        return true;
    }


    /**
     * 获取直属下级机构统计(无重复)
     * action-get_directly_lower_org_statistics_by_no_repeat
     *
     */

    public static void loadDirectlyLowerOrgStatisticsByNoRepeat(String myUid, String orgId, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", orgId);


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.get_directly_lower_org_statistics_by_no_repeat", body, callback);
    }

    /**
     * 获取所有直属下级机构列表
     * action-get_directly_under_lower_level_org_list
     *
     */
    public static void get_directly_under_lower_level_org_list(String myUid, String myOrgId, String searchValue, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            // "client_cmd_id" carries the organisation id, the same value as "my_org_id", not a
            // separate command id.
            body.put("client_cmd_id", myOrgId);
            body.put("my_uid", myUid);
            body.put("my_org_id", myOrgId);
            body.put("search_value", searchValue);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.get_directly_under_lower_level_org_list", body, callback);
    }

    /**
     * (APP)修改黄页机构内部成员说明
     * action-change_org_user_remark
     *
     */

    public static void changeOrgUserRemark(String myUid, String optUid, String myOrgIdStr, String orgRemark, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
            body.put("org_id", myOrgIdStr);
            body.put("org_remark", orgRemark);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.change_org_user_remark", body, callback);
    }

    /**
     * orgs列表更新API
     * action-orgs_sync
     *
     */

    public static void syncOrgs(String myUid, String orgIdStr, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            // orgIdStr is sent as one string under "org_ids". Any list formatting is the caller's
            // job.
            body.put("org_ids", orgIdStr);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        PomeloClient.getInstance().postToApiHost("api.initSysHandler.orgs_sync", body, callback);
    }

    /**
     * 用户(志愿者)头像修改
     * action-updata_user_avatar
     *
     */
    public static void updateUserAvatar(String myUid, String optUid, String avatarUrl,String name,JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("opt_uid",optUid);
            body.put("name",name);
            // The avatar URL goes under "avatar_img", together with the name, in the same update.
            body.put("avatar_img",avatarUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.updata_user_avatar",body,callback);

    }

    /**
     * (APP)获取直属上级组织机构列表
     * action-get_directly_under_higher_level_org_list
     */

    public static boolean loadDirectlyUnderHigherOrgList(String myUid, String myOrgId, JsonCallback callback) {

        // Both ids must be non-empty, or false is returned and nothing is posted.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(myOrgId)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            // As in get_directly_under_lower_level_org_list, the organisation id doubles as
            // "client_cmd_id".
            body.put("client_cmd_id", myOrgId);
            body.put("my_uid", myUid);
            body.put("my_org_id", myOrgId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Logs the request body before posting it.
        DebugLog.logInfo("getDirectlyUnderHigherLevelOrg2ListApi", body.toString());
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.get_directly_under_higher_level_org_list", body, callback);


        return true;
    }

    /**
     * (APP)获取专业人士爱好列表
     * action-get_hobby_list
     */

    public static boolean loadHobbyList(String myUid, String tid, String searchValue, JsonCallback callback) {

        // searchValue is not checked, so an empty search still posts. A null one drops
        // "search_value" from the body.
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("tid", tid);
            body.put("search_value", searchValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.dataHandler.get_hobby_list", body,callback);

        return true;
    }

    /**
     * 推送消息确认
     * action-pushMsgAck
     *
     */

    public static void pushMsgAck(String myUid, String ackId, JsonCallback callback) {

        // Empty ids return quietly. This method returns void, so the caller cannot tell that
        // nothing was sent.
        if (TextUtils.isEmpty(ackId) || TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("ack_id", ackId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Unlike the other calls, this one goes over the websocket and only when a connection is
        // up. The name implies that without a connection the ack is not queued for later.
        PomeloClient.getInstance().sendWsRequestIfConnected("connector.systemHandler.pushMsgAck", body, callback);
    }


    /**
     * (APP)上传业务图像
     * action-upload_service_avatar
     */

    public static void uploadServiceAvatar(String myUid, String serviceId,String avatarSources,
                                           String avatarFNames, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("sid", serviceId);
            // Sources and file names are passed as single strings. How they pair up is left to the
            // caller and the server.
            body.put("s_a_source", avatarSources);
            body.put("s_a_fname", avatarFNames);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.upload_service_avatar", body, callback);
    }

    /**
     *(APP)获取讨论组资料详情
     * action-getDiscussionGroupDetail
     *
     */
    public static boolean loadDiscussionGroupDetail(String myUid, String tagGroupId, JsonCallback callback){

        // Both ids are required. A false result means no request and no callback.
        if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("tag_group_id", tagGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.getDiscussionGroupDetail", body, callback);

        return true;
    }

    /**
     * 获得求救方的最新的位置信息
     * action-get_map_attention_info_list_by_same_day
     *
     */

    public static boolean loadMapAttentionInfoListBySameDay(String myUid, String callingUid, String calledUid, JsonCallback callback) {

        // All three uids must be present before the location query is posted.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("calling_uid", callingUid);
            body.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Logs the body, including both the calling and called uids, before posting.
        DebugLog.logInfo("getLastestMapAttentionInfoListByDayApi", body.toString());
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day", body, callback);

        return true;
    }

    /**
     * 退出志愿者
     * action-quit_volunteer
     *
     */

    public static boolean quitVolunteer(String myUid, String optUid, JsonCallback callback){

        // Mirrors joinVolunteer: both uids must be non-empty, or false is returned.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)){
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.quit_volunteer", body, callback);

        return true;
    }

    /**
     * (APP)获取手机更换请求验证码
     * action-get_modify_user_mobile_code
     *
     */

    public static void loadModifyUserMobileCode(String myUid, String newMobile,
                                               String passwordSHA1, JsonCallback callback) {

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("new_phone", newMobile);
            // The caller passes the password already hashed. This method sends the value as given
            // and does no hashing itself.
            body.put("password_sha1", passwordSHA1);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.get_modify_user_mobile_code", body, callback);
    }



    /**
     *  (APP)上传服务点图像
     * action-upload_service_point_avatar
     */
    public static void uploadServicePointAvatar(String myUid, String servicePointId, String avatarSources,
                                                String avatarFNames, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("spid", servicePointId);
            // Same layout as uploadServiceAvatar, but with the service point's "sp_" keys.
            body.put("sp_a_source", avatarSources);
            body.put("sp_a_fname", avatarFNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.upload_service_point_avatar", body, callback);
    }

    /**
     * (APP)获取讨论组成员列表
     * action-getDiscussionGroupUserList
     */

    public static boolean loadDiscussionGroupUserList(String myUid, String tagGroupId,JsonCallback callback){
        // Without both ids nothing is posted and false is returned.
        if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("tag_group_id", tagGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.getDiscussionGroupUserList", body, callback);

        return true;
    }

    /**
     * 拒绝加入机构申请
     * action-refuseApplyJoinOrg
     *
     */
    public static void refuseApplyJoinOrg(String myUid, String msgId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("msg_id",msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.refuseApplyJoinOrg",body,callback);

    }

    /**
     * 同意加入机构申请
     * action-agreeApplyJoinOrg
     *
     */
    public static void agreeApplyJoinOrg(String myUid, String msgId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("msg_id",msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.agreeApplyJoinOrg",body,callback);

    }

    /**
     * 添加收款码_根据手机号_1
     * action-getFlowCollections
     *
     */
    public static void loadFlowCollections(String myUid, String mobile, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("mobile",mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.getFlowCollections",body,callback);
    }

    /**
     * (APP)获取我的公众号更新
     * action-get_my_sub_collection
     */
    public static void loadMySubCollection(String myUid,String syncTag,String getTag,JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("sync_tag",syncTag);
            // The getTag argument is sent under the key "get_type".
            body.put("get_type", getTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.get_my_sub_collection",body,callback);

    }

    /**
     * 微邦流量购买
     * action-weibangTrafficPurchaseByMobile
     *
     */
    public static void purchaseWeibangTrafficByMobile(String myUid, String mobile, String password, String product, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("mobile", mobile);
            // The password is put into the body as given.
            body.put("password", password);
            // product arrives as a JSON string and is embedded as a nested object, not a string.
            // If JsonUtils returns null, put removes the key and the request goes out without
            // "product".
            body.put("product", JsonUtils.parseJsonObject(product));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTrafficPurchaseByMobile", body, callback);
    }

    /**
     * 拒绝加群申请
     * action-refuseApplyJoinQun
     *
     */
    public static void refuseApplyJoinQun(String myUid, String msgId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("msg_id",msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.refuseApplyJoinQun",body,callback);
    }

    /**
     * 获取群收款列表
     * action-getGroupAccountInfo
     */
    public static void loadGroupAccountInfo(String myUid, String gid, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("qid",gid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.getGroupAccountInfo",body,callback);
    }

    /**
     *获取通告通知已读未读用户列表
     * action-get_org_notice_statistics
     *
     */
    public static void loadOrgNoticeStatistics(String myUid, String optUid,String userOrgNoticeId, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            // optUid is sent as "org_id", so callers must pass an organisation id here despite the
            // parameter name.
            body.put("org_id",optUid);
            body.put("user_org_notice_id",userOrgNoticeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_statistics",body,callback);

    }

    /**
     * 拒绝加入机构邀请
     * action-refuseInviteJoinOrg
     *
     */
    public static void refuseInviteJoinOrg(String myUid, String msgId , JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("msg_id",msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.refuseInviteJoinOrg",body,callback);
    }

    /**
     * (APP)获取用户定位标记行业标签
     * action-get_user_industries
     *
     */
    public static void loadUserIndustries(String myUid, String identity, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            // The identity argument is sent as "opt_uid".
            body.put("opt_uid",identity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.get_user_industries",body,callback);

    }


    /**
     *获取通告通知已读未读用户列表(含直属下级机构人数)
     * action-get_org_notice_statistics_contain_direct
     *
     */
    public static void loadOrgNoticeStatisticsContainDirect(String myUid, String optUid,String userOrgNoticeId, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            // As in loadOrgNoticeStatistics, optUid fills "org_id".
            body.put("org_id",optUid);
            body.put("user_org_notice_id",userOrgNoticeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_statistics_contain_direct",body,callback);

    }

    /**
     *(APP)解绑管理员
     * action-delete_manager
     */
    public static boolean deleteManager(String myUid, String optUid, JsonCallback callback){
        // Both ids are required. A false result means the unbind request was never sent.
        if (TextUtils.isEmpty(optUid) || TextUtils.isEmpty(myUid)) {
            return false;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.orgManageHandler.delete_manager", body, callback);
        return true;
    }

    /**
     * (APP)获取行业登录URL
     * action-getIndustryLoginUrl
     */
    public static void loadIndustryLoginUrl(String myUid, String my_industry_id, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("industry_id", my_industry_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.thirdPartyAccessHandler.getIndustryLoginUrl", body, callback);
    }

    /**
     * 获取邦机构信息
     * action-get_org_info
     */
    public static void loadOrgInfo(String myUid, String myOrgId, String optOrgId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("my_org_id", myOrgId);
            body.put("opt_org_id", optOrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.get_org_info", body, callback);
    }

    /**
     * (APP)删除行业标签
     * action-remove_tag_industry_by_user_tag_industry_id
     *
     */
    public static void removeTagIndustry(String myUid, String tagIndustryId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("user_tag_industry_id", tagIndustryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.remove_tag_industry_by_user_tag_industry_id", body, callback);
    }

    /**
     * (APP)获取邦机构信息
     * action-getManageOrgInfo
     *
     */
    public static void loadManageOrgInfo(String myUid, String myOrgId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", myOrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.getManageOrgInfo", body, callback);
    }

    /**
     * (APP)获取通告公告板详情-4.0
     * action-get_org_notice_board_detail_40
     */
    public static void loadOrgNoticeBoardDetail(String myUid, String myOrgId, String orgNoticeBoardId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", myOrgId);
            body.put("org_notice_board_id", orgNoticeBoardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.get_org_notice_board_detail_40", body, callback);
    }

    /**
     * 重置密码(通过手机号)_安全
     * action-reset_password_by_mobile_safe
     */
    public static boolean resetPasswordByMobile(String mobile, String code, JsonCallback callback){
        // This call carries no my_uid, only the mobile number and code. Both must be non-empty.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            return false;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
            body.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Uses the bare action name and waits for the gate connection rather than posting to the
        // api host. Unlike the other calls, it is sent before any login exists.
        PomeloClient.getInstance().postWhenGateReady("reset_password_by_mobile_safe", body, callback);
        return true;
    }

    /**
     * (APP)获取被授权管理的行业
     * action-get_manager_industries
     */
    public static void loadManagerIndustries(String myUid, String optUid, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("opt_uid",optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.get_manager_industries", body, callback);
    }


    /**
     *获取活动评分人员
     * action-get_org_notice_score_users
     *
     */
    public static void loadOrgNoticeScoreUsers(String myUid, String scoreId,String scoreItemId, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("score_id",scoreId);
            body.put("score_item_id",scoreItemId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.scoreHandler.get_org_notice_score_users",body,callback);

    }

    /**
     * (APP)用户搜索
     * action-search_user
     */
    public static boolean searchUser(String my_uid, String keyword, JsonCallback callback){
        // An empty keyword or uid returns false without searching.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(my_uid)) {
            return false;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", my_uid);
            body.put("keyword", keyword);
            // search_type is always the integer 1 here. Callers cannot choose another search type
            // through this method.
            body.put("search_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.search_user", body, callback);
        return true;
    }

    /**
     * 获取分享收款交易列表
     * action-getMySharePaymentTradeList
     *
     */
    public static void loadMySharePaymentTradeList(String myUid, String int_sync_tag, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            // The sync tag is sent as the string passed in, even though the parameter is named as
            // an int.
            body.put("sync_tag",int_sync_tag);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.getMySharePaymentTradeList",body,callback);

    }

    /**
     * (APP)获取机构业务的详细信息
     * action-get_org_service_detail
     */
    public static void loadOrgServiceDetail(String myUid, String orgId, String serviceId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("org_id",orgId);
            body.put("sid",serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_detail",body,callback);

    }

    /**
     * (APP)匿名用户获取用户信息
     * action-show_user
     */
    public static void showUser(String myUid, String optUid, JsonCallback callback){
        // Returns quietly on a missing id, so the callback never runs.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        PomeloClient.getInstance().postToApiHost("api.mapHandler.show_user", body, callback);
    }


    /**
     *获取通告更多信息
     * action-get_org_notice_frequent_refresh_data
     */
    public static void loadOrgNoticeFrequentRefreshData(String myUid,String user_org_notice_id, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("user_org_notice_id", user_org_notice_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_frequent_refresh_data", body, callback);
    }

    /**
     * (APP)获取客服列表
     * action-get_org_service_point_cs_list
     */
    public static void loadOrgServicePointCsList(String myUid, String myOrgId, String servicePointId,JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("org_id", myOrgId);
            body.put("spid", servicePointId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_point_cs_list", body, callback);

    }

    /**
     * 解绑组织账号
     * action-unBindOrgAlipayAccount
     *
     */
    public static void unbindOrgAlipayAccount(String myUid, String myOrgId, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("org_id",myOrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The only call in this file that uses the four-argument postToApiHost, passing null as
        // the last argument.
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.unBindOrgAlipayAccount",body,callback,null);
    }

    /**
     * 获取通告二维码
     * action-getNoticeQRCode
     *
     */
    public static void loadNoticeQrCode(String myUid, String notice_id, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("notice_id",notice_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.getNoticeQRCode",body,callback);

    }

    /**
     * (APP)获取机构所有服务点(含默认服务点)
     * action-get_org_service_points_all_has_default
     */
    public static void loadOrgServicePointsAllHasDefault(String myUid, String myOrgId, String serviceId,JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("org_id",myOrgId);
            body.put("sid",serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_points_all_has_default",body,callback);
    }

    /**
     * 修改默认头像
     * action-uploadDefaultUserAvatar
     */
    public static void uploadDefaultUserAvatar(String myUid, String url,JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            // A null url drops "avatar_url", and the request still posts.
            body.put("avatar_url",url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.uploadDefaultUserAvatar",body,callback);

    }

    /**
     * 获取通告二维码开关
     * action-getNoticeQRCodeOpenClose
     *
     */
    public static void loadNoticeQrCodeOpenClose(String myUid, String notice_id, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("notice_id",notice_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getNoticeQRCodeOpenClose",body,callback);

    }

    /**
     * (APP)返回业务提供的服务点列表
     * action-get_org_service_points
     */
    public static void loadOrgServicePoints(String myUid, String myOrgId, String serviceId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            body.put("org_id",myOrgId);
            body.put("sid",serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_points",body,callback);

    }


    /**
     * 用户同步(新)
     * action-users_sync
     *
     */
    public static void syncUsers(String myUid, String user_timestamp, JsonCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("my_uid",myUid);
            // The user_timestamp argument is sent under the key "uids", so it must carry whatever
            // the server expects for that field.
            body.put("uids",user_timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.initSysHandler.users_sync",body,callback);

    }

    /**
     * (APP)获取报名人信息
     * action-get_org_notice_signup_users
     */
    public static void loadOrgNoticeSignupUsers(String myUid, String signupId, JsonCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("signup_id", signupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.signupHandler.get_org_notice_signup_users", body, callback);
    }


    /**
     * Static request builders. Each method packs its arguments into a JSONObject under the snake_case
     * keys the server route expects, then hands it to the PomeloClient singleton. Any reply or failure
     * goes to the given callback; none of these methods return server data.
     */
    /**
     * 获取指定组织内的用户列表
     *
     * @param myUid 我的uid
     * @param optUid 操作用户的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgUserList(String myUid, String optUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the body cannot be built, this method returns without sending anything, and the
            // callback is never invoked.
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_org_user_list", jsonObject, jsonCallback);
    }

    /**
     * 验证密码
     *
     * @param myUid 我的uid
     * @param passwordSha1 密码
     * @param jsonCallback 回调
     */
    public static void validatePassword(String myUid, String passwordSha1, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("password_sha1", passwordSha1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.validate_password", jsonObject, jsonCallback);
    }

    /**
     * 获取指定组织内的用户手机号
     *
     * @param myUid 我的uid
     * @param optUid 操作用户的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgUserMobiles(String myUid, String optUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_org_user_mobiles", jsonObject, jsonCallback);
    }

    /**
     * 获取与我相关的在线列表
     *
     * @param myUid  我的uid
     * @param optUid 操作人的uid
     * @param jsonCallback Pomelo调回
     */
    public static boolean getOnlineUidsRelatedToYou(String myUid, String optUid, JsonCallback jsonCallback) {
        // No request is made when either uid is null or empty. A true result only means the
        // request was handed to the client, not that the server accepted it.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure also reports false, so callers see the same result as for missing
            // uids.
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.initHandler.get_online_uids_related_to_you", jsonObject, jsonCallback);
        return true;
    }

    /**
     * 设置通知已阅读
     *
     * @param myUid 我的uid
     * @param orgNoticeId 通知id
     * @param jsonCallback Pomelo调回
     */
    public static void visitOrgNotice(String myUid, String orgNoticeId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_notice_id", orgNoticeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.visit_org_notice", jsonObject, jsonCallback);
    }

    /**
     * 获取问答订单答题问题
     *
     *
     * @param myUid 我的uid
     * @param orderId 订单ID
     * @param jsonCallback Pomelo调回
     */
    public static void getOrderAnswerQuestions(String myUid, String orderId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getOrderAnswerQuestions", jsonObject, jsonCallback);
    }

    /**
     * 获取通知已阅读用户
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param userOrgNoticeId 通知id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgUsersByNoticeRead(String myUid, String orgId, String userOrgNoticeId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("user_org_notice_id", userOrgNoticeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_users_by_notice_read", jsonObject, jsonCallback);
    }

    /**
     * 访问服务
     *
     * @param myUid 我的uid
     * @param sid 服务id
     * @param jsonCallback Pomelo调回
     */
    public static void visitService(String myUid, String sid, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("sid", sid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.visit_service", jsonObject, jsonCallback);
    }

    /**
     * 获取组织资金账户余额信息
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgAccountInfo(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getOrgAccountInfo", jsonObject, jsonCallback);
    }

    /**
     * 获取评分详情
     *
     * @param myUid 我的uid
     * @param scoreId 评分id
     * @param clientCmdId client_cmd_id
     * @param jsonCallback Pomelo调回
     */
    public static void getScoreDetail(String myUid, String scoreId, String clientCmdId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("score_id", scoreId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.scoreHandler.get_score_detail", jsonObject, jsonCallback);
    }

    /**
     * 访问服务点
     *
     * @param myUid 我的uid
     * @param spid 服务点id
     * @param jsonCallback Pomelo调回
     */
    public static void visitServicePoint(String myUid, String spid, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("spid", spid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.visit_service_point", jsonObject, jsonCallback);
    }

    /**
     * 获得提现账户
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback 回调
     */
    public static void getOrgAlipayAccount(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.orgSysHandler.getOrgAlipayAccount", jsonObject, jsonCallback, null);
    }

    /**
     * 获取服务的区域统计（根据百度地图）
     *
     * @param myUid 我的uid
     * @param tag 标识
     * @param provinceName 省份名称
     * @param jsonCallback Pomelo调回
     */
    public static void getServiceStatisticsProvinceByBaidu(String myUid, String tag, String provinceName, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("tag", tag);
            jsonObject.put("province_name", provinceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_service_statistics_province_by_baidu", jsonObject, jsonCallback);
    }

    /**
     * 获取组织内被禁言的用户列表
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgBannedToPostUsers(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_banned_to_post_users_3_10_0", jsonObject, jsonCallback);
    }

    /**
     * 获取报名信息
     *
     * @param myUid 我的uid
     * @param signupId 报名id
     * @param clientCmdId client_cmd_id
     * @param jsonCallback Pomelo调回
     */
    public static void getSignupDetail(String myUid, String signupId, String clientCmdId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("signup_id", signupId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.get_signup_detail", jsonObject, jsonCallback);
    }

    /**
     * 手机端获取组织内从未登录的用户数据
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgMembersForNeverLoginToMobile(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgManageHandler.get_org_members_for_never_login_to_mobile", jsonObject, jsonCallback);
    }

    /**
     * 获取用户在指定行业下的标签
     *
     * @param myUid 我的uid
     * @param optUid 操作用户id
     * @param industryId 行业id
     * @param jsonCallback Pomelo调回
     */
    public static void getTagIndustryInfoListByUid(String myUid, String optUid, String industryId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("industry_id", industryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_tag_industry_info_list_by_uid", jsonObject, jsonCallback);

    }

    /**
     * 获取对某一投票条目进行投票的用户
     *
     * @param myUid 我的uid
     * @param voteItemId 投票条目id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgNoticeVotedUsers(String myUid, String voteItemId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("vote_item_id", voteItemId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.voteHandler.get_org_notice_voted_users", jsonObject, jsonCallback);
    }

    /**
     * 获取第三方推送数据集合
     *
     * @param myUid 我的uid
     * @param syncTag 同步标识
     * @param getType 获取类型
     * @param jsonCallback Pomelo调回
     */
    public static void getThirdCategoryPushCollection(String myUid, String syncTag, String getType, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("sync_tag", syncTag);
            jsonObject.put("get_type", getType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.get_third_category_push_collection", jsonObject, jsonCallback);
    }

    /**
     * 获取群二维码编码
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgQRCode(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getOrgQRCode", jsonObject, jsonCallback);
    }

    /**
     * 根据通知id获取详细的投票数据
     *
     * @param clientCmdId client_cmd_id
     * @param myUid 我的uid
     * @param oriNoticeId 通知id
     * @param jsonCallback Pomelo调回
     */
    public static void getVotesByOriNoticeId(String clientCmdId, String myUid, String oriNoticeId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("ori_notice_id", oriNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.voteHandler.get_votes_by_ori_notice_id", jsonObject, jsonCallback);
    }

    /**
     * 获取群二维码的开关状态
     *
     * @param myUid 我的uid
     * @param orgId 组织id
     * @param jsonCallback Pomelo调回
     */
    public static void getOrgQRCodeOpenClose(String myUid, String orgId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getOrgQRCodeOpenClose", jsonObject, jsonCallback);
    }

    /**
     * 获取指定班级全量同步最新的通讯录接口
     *
     * @param myUid 我的uid
     * @param qid 班级id
     * @param clientCmdId client_cmd_id
     * @param jsonCallback Pomelo调回
     */
    public static void groupUsersAllSync(String myUid, String qid, String clientCmdId, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            jsonObject.put("client_cmd_id", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.group_users_all_sync", jsonObject, jsonCallback);
    }

    /**
     * 依据UI界面上的投票数据将其转成JSON数组
     * @param list 投票列表
     * @return 投票的JSON数组，list为null时返回空数组
     * @throws org.json.JSONException
     */
    public static JSONArray voteListToJsonArray(List<VoteListDef> list) throws JSONException {
        // A null list yields an empty array instead of throwing, so callers can always put the
        // result into a request body.
        if (list == null) {
            return new JSONArray();
        }

        JSONArray jsonArray = new JSONArray();

        // One JSON object per vote, in list order. The server receives votes in the same order as
        // the list.
        for (VoteListDef def : list) {
            Timber.i("voteListToJsonArray >>> vote_title = %s", def.getVoteTitle());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vote_type", def.getVoteType());
            jsonObject.put("vote_title", def.getVoteTitle());
            jsonObject.put("vote_content", def.getVoteContent());
            jsonObject.put("min_multiselect", def.getMinMultiSelect());
            // The boolean is sent as 1 or 0, not true or false, matching the other int flags in
            // this class.
            jsonObject.put("is_multiselect", def.isMultiSelect()? 1 : 0);
            jsonObject.put("max_multiselect", def.getMaxMultiSelect());
            jsonObject.put("max_vote_count", def.getMaxVoteCount());
            jsonObject.put("one_vote_min_timespace", def.getOneVoteMinTimespace());
            jsonObject.put("vote_top_pic_sid", def.getVoteTopPicSid());
            jsonObject.put("vote_close_time", def.getVoteCloseTime());
            jsonObject.put("anonymous_type", def.getAnonymousType());
            jsonObject.put("vote_result_visible_type", def.getVoteResultVisibleType());
            jsonObject.put("vote_top_pic_filename", def.getVoteTopPicFilename());

            // The item array is always added. A vote whose voteItemList is null is sent with an
            // empty vote_item_list rather than without the key.
            JSONArray voteListArray = new JSONArray();

            if (def.voteItemList != null) {
                for (VoteItemDef itemDef : def.voteItemList) {
                    Timber.i("voteListToJsonArray >>> t_text = %s", itemDef.getTextContent());
                    JSONObject voteListObject = new JSONObject();
                    // Items keep their own seq value, so order on the server follows seq as well
                    // as array position.
                    voteListObject.put("seq", itemDef.getVoteItemSeq());
                    voteListObject.put("t_text", itemDef.getTextContent());
                    voteListObject.put("p_text", itemDef.getPicDesc());
                    voteListObject.put("p_sid", itemDef.getResourceId());
                    voteListObject.put("vo_text", itemDef.getVoiceDesc());
                    voteListObject.put("vo_sid", itemDef.getResourceId());
                    voteListObject.put("vi_text", itemDef.getVideoDesc());
                    voteListObject.put("vi_url", itemDef.getVideoUrl());
                    voteListObject.put("p_filename", itemDef.getPicFileName());
                    voteListObject.put("vo_filename", itemDef.getVoiceFileName());
                    voteListObject.put("vo_audio_length", itemDef.getVoiceLength());
                    voteListArray.put(voteListObject);
                }
            }

            jsonObject.put("vote_item_list", voteListArray);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * 通过经纬度逆地理编码获取当前位置（百度地图）
     * @param lat   纬度
     * @param lon   经度
     * @param jsonCallback 回调
     */
    public static void geocodeLocation(double lat, double lon, JsonCallback jsonCallback) {
        // String.valueOf keeps full double precision and the order is latitude then longitude. For
        // example, lat 39.9 and lon 116.4 give "39.9,116.4".
        String latLon = String.valueOf(lat) + "," + String.valueOf(lon);
        String fullURL = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&location=" + latLon + "&output=json&pois=0";

        // This goes straight to the given URL through requestWithCallback, not through the Pomelo
        // API routes used elsewhere in this class.
        PomeloClient.getInstance().requestWithCallback(fullURL, jsonCallback);
    }

    /**
     * 获取活动列表
     * @param baseUrl  活动服务地址
     */
    public static void getTopActivityList(int limit, long timestamp, int type, String baseUrl, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", limit);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The path is relative and is joined to baseUrl by httpPost, so baseUrl decides which
        // server receives it.
        PomeloClient.getInstance().httpPost(baseUrl, "wbtopactivity/api/activities/getTopActivityList", jsonObject, jsonCallback, null);
    }

    /**
     * 获取发送短信通知扣费信息
     */
    public static void getNoticeSmsDeductInfo(NoticeParamDef param, JsonCallback jsonCallback) {
        // The whole body comes from NoticeParamDef. Keys for this route are defined there, not
        // here.
        JSONObject jsonObject = NoticeParamDef.getSmsDedudtObject(param);

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_notice_sms_deduct_info", jsonObject, jsonCallback);
    }

    /**
     * 群组添加成员接口
     */
    public static void addOrgUsers(OrgParamDef param, JsonCallback jsonCallback) {
        // The body comes entirely from OrgParamDef.getJSONObject, so the member fields sent are
        // set there.
        JSONObject jsonObject = OrgParamDef.getJSONObject(param);

        PomeloClient.getInstance().postToApiHost("api.orgHandler.add_org_users", jsonObject, jsonCallback);
    }

    /**
     * 用户提交举报图片
     * @param reportDef   图片举报信息
     * @param jsonCallback  回调
     */
    public static void submitPicsReport(ReportDef reportDef, JsonCallback jsonCallback) {
        // The body comes from ReportDef.getJSONObject. This route is posted through
        // postToHttpsHost rather than postToApiHost.
        JSONObject jsonObject = ReportDef.getJSONObject(reportDef);
        PomeloClient.getInstance().postToHttpsHost("api.systemHandler.submitPicsReport", jsonObject, jsonCallback);
    }

    /**
     * 获取发票信息
     * @param myUid 我的uid
     * @param money 金额
     * @param jsonCallback 回调
     */
    public static void getInvoiceData(String myUid, double money, JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("money", money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getInvoiceData", jsonObject, jsonCallback);
    }

    /**
     * 向服务端请求验证码
     * @param myUid 我的uid
     * @param svgWidth 图片像素点宽度
     * @param svgHeight 图片像素点高度
     * @param svgFontSize 字体大小
     * @param jsonCallback 回调
     */
    public static void getValidateCodePic(String myUid, int svgWidth, int svgHeight, int svgFontSize, JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("svgWidth", svgWidth);
            jsonObject.put("svgHeight", svgHeight);
            jsonObject.put("svgFontSize", svgFontSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This route name starts with api3 rather than api, and it is posted through
        // postToHttpsHost.
        PomeloClient.getInstance().postToHttpsHost("api3.systemHandler.getValidateCodePic", jsonObject, jsonCallback);
    }
    /**
     * 获取视频管理标签
     * @param myUid 我的uid
     * @param pageIndex 页码
     * @param jsonCallback 回调
     */
    public static void getManageVideoTags(String myUid,int pageIndex ,JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("pageindex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_manage_video_tags", jsonObject, jsonCallback);
    }

    /*
   * 安卓系统分享
   * my_uid	String	我的uid
device_type	Int	1表示android
version_code	Int	APP版本号
client_id	String	设备token
android_system_share_data
app_id	String	是	分享类型
title	String	是	标题
text	String	是	文本
img	String	是	图片链接
url	String	是	分享链接
   * */
    public static void sendSystemShare(String uid, int platform_type, String client_id, SchemeCardDef schemecard, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", uid);
            // device_type is always 1, which the comment above marks as android. The platform_type
            // argument is sent as version_code.
            jsonObject.put("device_type", 1);
            jsonObject.put("version_code", platform_type);
            jsonObject.put("client_id", client_id);
            // With a null card, android_system_share_data is left out and only the device fields
            // are sent.
            if (schemecard != null) {
                JSONObject schemecardObject = new JSONObject();
                schemecardObject.put("app_id", schemecard.getSchemeId());
                schemecardObject.put("title", schemecard.getTitle());
                schemecardObject.put("text", schemecard.getSimpleContent());
                schemecardObject.put("img", schemecard.getImgoUrl());
                schemecardObject.put("url", schemecard.getLinkUrl());
                jsonObject.put("android_system_share_data", schemecardObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is posted through postWhenGateReady, unlike the other routes in this class.
        PomeloClient.getInstance().postWhenGateReady("shareApi/Schema/androidSystemShareT", jsonObject, jsonCallback);
    }

    /**
     * 按类型获取id
     * @param myuid 我的uid
     * @param type id类型
     * @param tag 标识
     * @param jsonCallback 回调
     */
    public static void getIdByType(String myuid, int type, String tag, JsonCallback jsonCallback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            jsonObject.put("type", type);
            jsonObject.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.systemHandler.getId", jsonObject, jsonCallback, null);
    }


    /**
     * 获取账户能用的余额
     *
     * @param myuid      我的uid
     * @param appType       应用类型
     * @param isVideo       是否是视频
     * @param callback   pomelo回调
     */
    public static void getMyAccountCanUsePrice(String myuid, int appType,boolean isVideo, JsonCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            jsonObject.put("app_type", appType);
            // The video flag is sent as 1 or 0.
            jsonObject.put("is_video", isVideo?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.getMyAccountCanUsePrice", jsonObject, callback);
    }

    /**
     * 获取我收藏的消息列表
     *
     * @param myuid 我的uid
     * @param syncTime 同步时间
     */
    public static void getCollectMsgs(String myuid, long syncTime, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            jsonObject.put("sync_time", syncTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.get_collect_msgs_3_9_0", jsonObject, callback);
    }

    /*
   * 修改用户附加属性,支持只修改某一字段
  my_uid	String	我的uid
  date_of_birth	Long	是	出生年月
  political_status	String	是	政治面貌
  branch_of_work	String	是	从事行业
  speciality	String	是	专业
  marital_status	Int	是	婚姻状况
  whether_elsewhere_commuting	Int	是	是否异地通勤
  blue_ribbon	String	是	所获荣誉
  administration	String	是	当前职务
  full_name	String	是	真实姓名
  custom_attribute	String	是	自定义属性
* */
    public static void modifyUserAdditionalAttr(String myuid, ContentValues attrs, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            // Only keys present in the ContentValues are sent, so a single attribute can be
            // changed without touching the others. A key that is present but holds null is also
            // not sent, because JSONObject.put with a null value removes the mapping.
            if(attrs.containsKey("date_of_birth"))
               jsonObject.put("date_of_birth", attrs.getAsLong("date_of_birth"));
            if(attrs.containsKey("political_status"))
                jsonObject.put("political_status", attrs.getAsString("political_status"));
            if(attrs.containsKey("branch_of_work"))
                jsonObject.put("branch_of_work", attrs.getAsString("branch_of_work"));
            if(attrs.containsKey("speciality"))
                jsonObject.put("speciality", attrs.getAsString("speciality"));
            if(attrs.containsKey("marital_status"))
                jsonObject.put("marital_status", attrs.getAsInteger("marital_status"));
            if(attrs.containsKey("whether_elsewhere_commuting"))
                jsonObject.put("whether_elsewhere_commuting", attrs.getAsInteger("whether_elsewhere_commuting"));
            if(attrs.containsKey("blue_ribbon"))
                jsonObject.put("blue_ribbon", attrs.getAsString("blue_ribbon"));
            if(attrs.containsKey("administration"))
                jsonObject.put("administration", attrs.getAsString("administration"));
            if(attrs.containsKey("full_name"))
                jsonObject.put("full_name", attrs.getAsString("full_name"));
            if(attrs.containsKey("custom_attribute"))
                jsonObject.put("custom_attribute", attrs.getAsString("custom_attribute"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.modifyUserAdditionalAttr", jsonObject, jsonCallback);
    }


    /**
     *   设置评论禁言
     *  org_id	String	组织id
     *  btp_uid	String	需要禁言的用户id
     *  enter_type	Int	进入禁言的类型
     *  enter_title	String	进入禁言的标题
     *  btp_user_name	String	被禁用户名称
     *  btp_user_avatar	String	被禁用户头像地址
     *  btp_org_id	String	被禁用户组织id
     *  btp_org_name	String	被禁用户组织名称
     *  dispose_user_name	String	处置人名称
     *  dispose_user_avatar	String	处置人头像地址
     *  btp_content	Json	需要禁言的内容json
     *  is_video	Int	是否是视频对象
     * */
    public static void setBannedToPostByNoticeComment(String myuid, BtpUserDef btpUser,boolean isvideo, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            // With a null def, only my_uid is sent. is_video is inside this block, so it is left
            // out as well.
            if (btpUser != null) {
                jsonObject.put("org_id", btpUser.getOrgId());
                jsonObject.put("btp_uid", btpUser.getBtpUid());
                jsonObject.put("enter_type", btpUser.getEnterType());
                jsonObject.put("enter_title", btpUser.getEnterTitle());
                jsonObject.put("btp_user_name", btpUser.getBtpUserName());
                jsonObject.put("btp_user_avatar", btpUser.getBtpUserAvatar());
                jsonObject.put("btp_org_id",  btpUser.getBtpOrgId());
                jsonObject.put("btp_org_name",btpUser.getBtpOrgName());
                jsonObject.put("dispose_user_name",btpUser.getDisposeUserName());
                jsonObject.put("dispose_user_avatar",btpUser.getDisposeUserAvatar());
                // btp_content is added only when a message def exists. Otherwise the key is absent
                // rather than null.
                if(btpUser.getBtpMsgDef()!= null)
                jsonObject.put("btp_content",  BtpMsgDef.parseDef(btpUser.getBtpMsgDef()));
                // The video flag is sent as 1 or 0.
                jsonObject.put("is_video",isvideo?1:0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_banned_to_post_by_notice_comment", jsonObject, jsonCallback);
    }

    /**
     *   收藏一条消息
  my_uid	String	我的uid
  msg_id	String	原始消息id
  msg_type	Int	消息类型
  sender_uid	String	发送者id
  send_time	long	发送时间
  text_content	String	普通文本消息内容
  text_color	String	内容颜色
  o_url	String	原图地址
  b_url	String	缩略图地址
  file_name	String	文件名
  audio_length	String	流媒体时长
  ds_name	String	来源名称
  ds_avatar_url	String	来源头像地址
  recipient_id	String	接收者id
  recipient_name	String	接收者名称
  card_msg	Json	名片json
  pos	Json	位置json
     */
    public static void collectMsg(String myuid, CollectMsgDef msgDef, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myuid);
            // With a null def, only my_uid is sent.
            if (msgDef != null) {
                jsonObject.put("msg_id",msgDef.getMsgId());
                jsonObject.put("msg_type",msgDef.getMsgType());
                jsonObject.put("sender_uid",msgDef.getSenderUid());
                jsonObject.put("send_time",msgDef.getSendTime());
                jsonObject.put("text_content", msgDef.getTextContent());
                jsonObject.put("text_color", msgDef.getTextColor());
                jsonObject.put("o_url",msgDef.getOurl());
                jsonObject.put("b_url",msgDef.getBurl());
                jsonObject.put("file_name",msgDef.getFileName());
                // The length is sent as a string, as the comment above specifies. For example, 12
                // becomes "12".
                jsonObject.put("audio_length",msgDef.getVoiceSize()+"");
                jsonObject.put("ds_name",msgDef.getDsName());
                jsonObject.put("ds_avatar_url",msgDef.getDsAvatarUrl());
                jsonObject.put("recipient_id",msgDef.getRecipientId());
                jsonObject.put("recipient_name",msgDef.getRecipientName());
                // If the parsed card is null, put removes the key, so card_msg is absent for
                // messages without a card.
                jsonObject.put("card_msg", JsonUtils.parseJsonObject(msgDef.getCardMsgJson()));
                // pos is added only when a position def exists.
                if(msgDef.getPosMsgDef() != null) {
                    JSONObject json = new JSONObject();
                    json.put("city_id", msgDef.getPosMsgDef().getCityId());
                    json.put("city_name", msgDef.getPosMsgDef().getCityName());
                    json.put("address", msgDef.getPosMsgDef().getAddress());
                    json.put("address_title", msgDef.getPosMsgDef().getAddressTitle());
                    json.put("ct", msgDef.getPosMsgDef().getCreateTime());
                    json.put("pos_image_url", msgDef.getPosMsgDef().getImageUrl());
                    // The zoom level is sent as a string. For example, 15 becomes "15".
                    json.put("zoom_level", msgDef.getPosMsgDef().getZoom()+"");
                    // gps is a two-element array with latitude first and longitude second, for
                    // example [39.9, 116.4].
                    List list = new ArrayList<Double>();
                    list.add(msgDef.getPosMsgDef().getLatitude());
                    list.add(msgDef.getPosMsgDef().getLongitude());
                    json.put("gps", new JSONArray(list));
                    jsonObject.put("pos", json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.collect_msg", jsonObject, jsonCallback);
    }
    /*
   *   修改工作通知场景简括
   *   my_uid	String	我的uid
   *   直播数据由GraphicLiveDef生成
*   */
    public static void modifyOrgNoticeShorthand(String myuid, GraphicLiveDef graphicLiveDef, JsonCallback jsonCallback) {
        // GraphicLiveDef.getModifyObject builds the entire body, including my_uid.
        JSONObject json = GraphicLiveDef.getModifyObject(myuid, graphicLiveDef);
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.modify_org_notice_shorthand", json, jsonCallback);
    }

    /**
     * Pomelo客户端请求消息工具类
     */

    /**
     * The label type picks both the field names in the body and the route. A type outside these
     * seven branches still builds a body holding only my_uid, but nothing is posted and the
     * handler is never called.
     */
    public static void getRecommendLabelInfoList(String uid, LabelsDef.LabelType labelType, int labelCount, final List<String> ignoreLabelIdList, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                reqObject.put("hobby_count", labelCount);
                // A null or empty ignore list leaves the key out entirely rather than sending an
                // empty array. The same check repeats in every branch.
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_hobby_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                reqObject.put("interest_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_interest_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.NEED == labelType) {
                reqObject.put("need_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_need_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                reqObject.put("tag_tutor_demand_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_tutor_demand_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                reqObject.put("tag_tutor_supply_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_tutor_supply_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                reqObject.put("tag_qnzs_problem_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_qnzs_problem_ids_already", new JSONArray(ignoreLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                reqObject.put("tag_qnzs_answer_count", labelCount);
                if (null != ignoreLabelIdList && ignoreLabelIdList.size() > 0) {
                    reqObject.put("exists_tag_qnzs_answer_ids_already", new JSONArray(ignoreLabelIdList));
                }
            }
            reqObject.put("my_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This chain must list the same types as the body-building chain above. Otherwise a type
        // would get a body whose keys its route does not expect.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_recommend_hobby_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_recommend_interest_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_recommend_need_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_recommend_tag_tutor_demand_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_recommend_tag_tutor_supply_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_recommend_tag_qnzs_problem_info_list", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_recommend_tag_qnzs_answer_info_list", reqObject, handler);
        }

    }

    // 获取我的某项标签名称
    public static void getLabelNamesByAuth(String uid, LabelsDef.LabelType labelType, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", uid);
        } catch (JSONException e) {
            // Unlike the other label calls, a failure here returns before posting, so the handler
            // gets no callback.
            e.printStackTrace();
            return;
        }

        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_hobby_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_interest_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_need_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_tag_tutor_demand_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_tag_tutor_supply_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年提问标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_tag_qnzs_problem_names_by_auth", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年回答标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_names_by_auth", reqObject, handler);
        }
    }

    /**
     * Each label type names the new tag under its own key. For example, HOBBY sends hobby_name and
     * YOUTH_ANS sends tag_qnzs_answer_name.
     */
    public static void addLabelByUid(String uid, LabelsDef.LabelType labelType, String tagName, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                reqObject.put("hobby_name", tagName);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                reqObject.put("interest_name", tagName);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                reqObject.put("need_name", tagName);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                reqObject.put("tag_tutor_demand_name", tagName);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                reqObject.put("tag_tutor_supply_name", tagName);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                reqObject.put("tag_qnzs_problem_name", tagName);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                reqObject.put("tag_qnzs_answer_name", tagName);
            }

            // my_uid is added after the type-specific key, so it is present even when no branch
            // matched.
            reqObject.put("my_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full request body, including the tag name, is written to the debug log before
        // posting.
        DebugLog.logInfo("addLabelApi", reqObject.toString());

        // Routes follow the pattern api.<type>Handler.add_<type>_by_uid and must stay paired with
        // the keys chosen above.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.add_hobby_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.add_interest_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.add_need_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.add_tag_tutor_demand_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.add_tag_tutor_supply_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.add_tag_qnzs_problem_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.add_tag_qnzs_answer_by_uid", reqObject, handler);
        }
    }

    /**
     * The id is the user-to-label relation id, and its key is prefixed "user_" per type.
     * setLabelCommentForbidden uses the same keys.
     */
    public static void modifyLabelSelfAssessment(String uid, LabelsDef.LabelType type, String id, String assessment, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                reqObject.put("user_hobby_id", id);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                reqObject.put("user_interest_id", id);
            } else if (LabelsDef.LabelType.NEED == type) {
                reqObject.put("user_need_id", id);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                reqObject.put("user_tag_tutor_demand_id", id);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                reqObject.put("user_tag_tutor_supply_id", id);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                reqObject.put("user_tag_qnzs_problem_id", id);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                reqObject.put("user_tag_qnzs_answer_id", id);
            }
            // These two fields are sent for every type. A null assessment is dropped by org.json
            // put, so the key is then absent.
            reqObject.put("my_uid", uid);
            reqObject.put("self_assessment", assessment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each route is modify_self_assessment_by_<id key>, matching the id key set above.
        if (LabelsDef.LabelType.HOBBY == type) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.modify_self_assessment_by_user_hobby_id", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == type) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.modify_self_assessment_by_user_interest_id", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == type) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.modify_self_assessment_by_user_need_id", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.modify_self_assessment_by_user_tag_tutor_demand_id", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.modify_self_assessment_by_user_tag_tutor_supply_id", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.modify_self_assessment_by_user_tag_qnzs_problem_id", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.modify_self_assessment_by_user_tag_qnzs_answer_id", reqObject, handler);
        }
    }

    /**
     * The same relation id keys as modifyLabelSelfAssessment are used, but a different route
     * family.
     */
    public static void setLabelCommentForbidden(String uid, LabelsDef.LabelType type, String id, boolean isForbid, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                reqObject.put("user_hobby_id", id);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                reqObject.put("user_interest_id", id);
            } else if (LabelsDef.LabelType.NEED == type) {
                reqObject.put("user_need_id", id);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                reqObject.put("user_tag_tutor_demand_id", id);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                reqObject.put("user_tag_tutor_supply_id", id);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                reqObject.put("user_tag_qnzs_problem_id", id);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                reqObject.put("user_tag_qnzs_answer_id", id);
            }
            reqObject.put("my_uid", uid);
            // The flag goes out as 1 or 0, not as a JSON boolean.
            reqObject.put("is_forbid_comment", (isForbid ? 1 : 0));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is posted or logged, so the handler receives no callback.
            return;
        }

        // The body is logged only after it was built without error.
        DebugLog.logInfo("disableCommentsApi", reqObject.toString());

        // Every type posts to modify_user_<type>_relation. This same route may carry other
        // relation fields in other calls, so only is_forbid_comment is set here.
        if (LabelsDef.LabelType.HOBBY == type) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.modify_user_hobby_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == type) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.modify_user_interest_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == type) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.modify_user_need_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.modify_user_tag_tutor_demand_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.modify_user_tag_tutor_supply_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.modify_user_tag_qnzs_problem_relation", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.modify_user_tag_qnzs_answer_relation", reqObject, handler);
        }
    }

    /**
     * The tag names go under the shared key tagNames whatever the type. Only the route tells the
     * server which label family they belong to.
     */
    public static void getUserListByLabelNameRandom(String uid, LabelsDef.LabelType labelType,
            List<String> labels, int labelCount, String cityId,
            boolean isVolunteerFilter,
            List<String> ignoreUidList,
            final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("tagNames", new JSONArray(labels));
            reqObject.put("my_uid", uid);
            reqObject.put("user_count", labelCount);
            // A null cityId drops the city_id key, because org.json put with a null value removes
            // the mapping.
            reqObject.put("city_id", cityId);
            // The volunteer filter is sent as 1 or 0.
            reqObject.put("only_show_volunteer", (isVolunteerFilter ? 1 : 0));

            // Uids already shown can be excluded. An empty or null list omits the key rather than
            // sending an empty array.
            if (ignoreUidList != null && ignoreUidList.size() > 0) {
                reqObject.put("exists_uids_already", new JSONArray(ignoreUidList));
            }


        } catch (JSONException e) {
            // A failure here still posts the partly built body below.
            e.printStackTrace();
        }

        if (LabelsDef.LabelType.HOBBY == labelType) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_user_list_by_hobby_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_user_list_by_interest_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_user_list_by_need_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_user_list_by_tag_tutor_demand_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_user_list_by_tag_tutor_supply_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_user_list_by_tag_qnzs_problem_name_random", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_user_list_by_tag_qnzs_answer_name_random", reqObject, handler);
        }
    }

    /**
     * Every label family uses the same method name, set_tags_by_uid. Only the handler prefix in
     * the route differs, and the body has the same two keys for all types.
     */
    public static void setLabelTags(String uid, LabelsDef.LabelType type, List<String> labels, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", uid);

            reqObject.put("tagNames", new JSONArray(labels));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (LabelsDef.LabelType.HOBBY == type) {
            // 爱好标签
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.GOODAT == type) {
            // 兴趣标签
            PomeloClient.getInstance().postToApiHost("api.interestHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.NEED == type) {
            // 需要帮助标签
            PomeloClient.getInstance().postToApiHost("api.needHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            // 导师我需标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            // 导师我能标签
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            // 青年问政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.set_tags_by_uid", reqObject, handler);
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            // 青年答政标签
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.set_tags_by_uid", reqObject, handler);
        }
    }

    /**
     * 修改组织通知
     * */
    public static void modifyOrgNotice(String myUid, NoticeParamDef noticeParamDef, final JsonCallback handler) {
        // The whole body comes from NoticeParamDef.getModifyObject. Any field or error handling
        // lives there, and whatever it returns is posted as is.
        JSONObject reqObject = NoticeParamDef.getModifyObject(myUid, noticeParamDef);
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.modify_org_notice", reqObject, handler);
    }
    
    /**
     * 编辑服务
     */
    public static void editService(String myUid, OrgServiceDef serviceDef, List<String> categoryNames, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", myUid);
            reqObject.put("org_id", serviceDef.getOrgId());
            reqObject.put("sid", serviceDef.getServiceId());
            reqObject.put("s_name", serviceDef.getServiceName());
            reqObject.put("s_introduction", serviceDef.getServiceIntroduction());
            reqObject.put("s_top_pic_url", serviceDef.getTopPicUrl());
            reqObject.put("dtp", serviceDef.getDtp());
            // c_name changes JSON type. It is an array when categories exist and an empty string
            // otherwise, so the server must accept both.
            reqObject.put("c_name", (null != categoryNames && categoryNames.size() > 0) ? new JSONArray(categoryNames) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The request is posted even if a field above failed to serialize.
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.edit_service", reqObject, handler);
    }
    
    /**
     * 添加服务点活动
     */
    public static void addServicePointActivity(String myUid, OrgServicePointActDef servicePointActDef, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", myUid);
            reqObject.put("org_id", servicePointActDef.getOrgId());
            reqObject.put("sid", servicePointActDef.getServiceId());
            reqObject.put("spid", servicePointActDef.getPointId());
            reqObject.put("act_name", servicePointActDef.getActName());
            reqObject.put("act_introduction", servicePointActDef.getActIntroduction());
            reqObject.put("act_beginTime", servicePointActDef.getActBeginTime());
            reqObject.put("act_endTime", servicePointActDef.getActEndTime());
            reqObject.put("act_bigPic", servicePointActDef.getActBigPic());
            reqObject.put("act_pic", servicePointActDef.getActPic());
            reqObject.put("share_introduction", servicePointActDef.getShareIntro());
            // Share permission goes out as 1 or 0.
            reqObject.put("whether_can_share", servicePointActDef.isShareOnOff() ? 1 : 0);
            
            // act_fun is always a one-element array holding the single function value from the
            // definition.
            List actFuncList = new ArrayList<>();
            actFuncList.add(servicePointActDef.getActFunc());
            reqObject.put("act_fun", new JSONArray(actFuncList));
            
            // act_fun_data is likewise a one-element array. Its only object carries the sign-up
            // limits and the user input items built from the tag definitions.
            JSONArray dataList = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("peopleNumberLimit", servicePointActDef.getSignpeopleNumberLimit());
            json.put("endTimeLimit", servicePointActDef.getSignEndTimeLimit());
            json.put("maleNumberLimit", servicePointActDef.getMaleNumberLimit());
            json.put("femaleNumberLimit", servicePointActDef.getFemaleNumberLimit());
            // The input items come from VideoTagDef.parseDefs applied to the activity's tag
            // definitions.
            json.put("userInputItems", VideoTagDef.parseDefs(servicePointActDef.getTagDefs()));
            dataList.put(json);
            reqObject.put("act_fun_data", dataList);
            
            // The image URLs are stored as one comma-separated string and sent as an array. For
            // example, "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"]. String.split drops trailing empty
            // pieces, so "a.jpg,b.jpg," gives the same two entries, while "a.jpg,,b.jpg" keeps an
            // empty middle entry. When the string is null or empty, act_img_urls is left out.
            if (!TextUtils.isEmpty(servicePointActDef.getActImgUrls())) {
                String[] imgUrls = servicePointActDef.getActImgUrls().split(",");
                JSONArray imgUrlsJsonArr = new JSONArray();
                if (null != imgUrls && imgUrls.length > 0) {
                    for (String s : imgUrls) {
                        imgUrlsJsonArr.put(s);
                    }
                }
                reqObject.put("act_img_urls", imgUrlsJsonArr);
            }
            
            // Unlike act_img_urls, act_img_links is always sent, as an empty array when there are
            // no links.
            reqObject.put("act_img_links", (null != servicePointActDef.getImgLinks() && servicePointActDef.getImgLinks().size() > 0) ? new JSONArray(servicePointActDef.getImgLinks()) : new JSONArray());
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.add_service_point_activity", reqObject, handler);
    }
    
    /**
     * 编辑服务点
     */
    public static void editServicePoint(String myUid, OrgServicePointDef servicePointDef, List<String> sp_phones, final JsonCallback handler) {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("my_uid", myUid);
            reqObject.put("spid", servicePointDef.getPointId());
            reqObject.put("sp_name", servicePointDef.getPointName());
            reqObject.put("sp_introduction", servicePointDef.getPointIntroduction());
            
            // The boolean settings in this body are all encoded as 1 or 0.
            reqObject.put("is_end", servicePointDef.isEnd() ? 1 : 0);
            reqObject.put("share_introduction", servicePointDef.getShareIntro());
            reqObject.put("whether_can_share", servicePointDef.isShareOnOff() ? 1 : 0);
            reqObject.put("whether_show_visit_count", servicePointDef.isShowVisitCount() ? 1 : 0);
            reqObject.put("open_fast_reg", servicePointDef.isOpenFastReg() ? 1 : 0);
            reqObject.put("show_type", servicePointDef.getShowType());
            
            // The banner links are split into two parallel arrays, so index i of each refers to
            // the same banner. For example, two links give sp_top_pic_url [p0,p1] and
            // sp_top_pic_link [t0,t1]. The order of getLinkDefs must be kept.
            List<NoticeExternalLinkDef> bannerLinks = servicePointDef.getLinkDefs();
            JSONArray topPicUrlJson = new JSONArray();
            JSONArray topPicLinkJson = new JSONArray();
            
            if (null != bannerLinks && bannerLinks.size() > 0) {
                for (NoticeExternalLinkDef d : bannerLinks) {
                    topPicUrlJson.put(d.getPicUrl());
                    topPicLinkJson.put(d.getTargetUrl());
                }
            }
            
            // Both arrays are always sent, empty when there are no banners, which presumably
            // clears them on the server.
            reqObject.put("sp_top_pic_url", topPicUrlJson);
            reqObject.put("sp_top_pic_link", topPicLinkJson);
            
            // The position fields are nested under sp_pos rather than placed at the top level.
            JSONObject sp_pos = new JSONObject();
            sp_pos.put("city_id", servicePointDef.getCityId());
            sp_pos.put("city_name", servicePointDef.getCityName());
            sp_pos.put("address", servicePointDef.getAddress());
            sp_pos.put("address_title", servicePointDef.getAddressTitle());
            sp_pos.put("ct", servicePointDef.getCreateTime());
            // gps is ordered latitude first, then longitude. For example, latitude 31.2 and
            // longitude 121.5 give [31.2,121.5]. Swapping the two adds would move the point.
            List gps = new ArrayList<>();
            gps.add(Double.valueOf(servicePointDef.getLatitude()));
            gps.add(Double.valueOf(servicePointDef.getLongitude()));
            sp_pos.put("gps", new JSONArray(gps));
            reqObject.put("sp_pos", sp_pos);
            
            // sp_phones is always an array, empty when no phones are given.
            reqObject.put("sp_phones", ((null != sp_phones && sp_phones.size() > 0) ? new JSONArray(sp_phones) : new JSONArray()));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The edit is posted even if building a field above threw.
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.edit_service_point", reqObject, handler);
        
    }


    /**
     * PomeloClient请求的统一管理类
     */

    /**
     * 校验用户是否为青年之声用户
     *
     * @param myUid
     * @param jsonCallback
     */
    public static void authQnzsUser(String myUid, JsonCallback jsonCallback) {

        // If building the body fails, this method returns without sending anything, unlike most
        // methods below, which still post whatever keys were set before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The body carries only "my_uid", and the result reaches the caller only through
        // jsonCallback.
        PomeloClient.getInstance().postToApiHost("api.qnzsUserHandler.qnzsUserAuth", obj, jsonCallback);
    }


    /**
     * 上传文件
     *
     * @param filePath
     * @param file
     * @param callback
     */
    public static void uploadFile(String filePath, File file, ResultCallback callback) {

        // An empty path or a null file makes this a silent no-op, so the callback is never invoked
        // and a caller waiting on it gets no result.
        if (TextUtils.isEmpty(filePath) || file == null) {
            return;
        }

        // 上传文件
        PomeloClient.getInstance().downloadFile(filePath, file, callback);
    }

    /**
     * 账户转账
     *
     * @param myUid 本人的userId
     * @param optUid 收款方的userId
     * @param money 转账金额
     * @param remarks 付款备注
     * @param password 支付密码
     * @param jsonCallback
     */
    public static void transferMoney(String myUid, String optUid,
                                     double money, String remarks,
                                     String password, JsonCallback jsonCallback) {

        // The body is sent even if a put throws, because the catch below does not return. Keys put
        // before the failure stay in the body and later keys are dropped.
        JSONObject request = new JSONObject();
        try {
            request.put("my_uid", myUid);
            request.put("opt_uid", optUid);
            request.put("password", password);
            // org.json rejects NaN and infinite doubles with a JSONException. With money = NaN,
            // "my_uid", "opt_uid" and "password" are set, "remarks" is never added, and the
            // request is still posted.
            request.put("money", money);
            request.put("remarks", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferBetweenPerson",
                request, jsonCallback);
    }

    /**
     * 获取群缴费列表
     *
     * @param myUid 本人的userId
     * @param qid 群编号
     * @param startSeq 开始条数的索引
     * @param endSeq 结束条数的索引
     * @param getType 获取类型
     * @param jsonCallback
     */
    public static void getGroupTradeListBySeq(String myUid, String qid,
                                     int startSeq, int endSeq,
                                     String getType, JsonCallback jsonCallback) {

        // startSeq and endSeq are sent as given, with no check that startSeq <= endSeq or that
        // either is non-negative.
        JSONObject request = new JSONObject();
        try {
            request.put("my_uid", myUid);
            request.put("qid", qid);
            request.put("start_seq", startSeq);
            request.put("end_seq", endSeq);
            request.put("get_type", getType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getGroupTradeListBySeq",
                request, jsonCallback);
    }

    /**
     * 获取机构缴费列表
     *
     * @param myUid 本人的userId
     * @param orgId 机构编号
     * @param startSeq 开始条数的索引
     * @param endSeq 结束条数的索引
     * @param getType 获取类型
     * @param shareMediaId 缴费媒体shareId
     * @param jsonCallback
     */
    public static void getOrgTradeListBySeq(String myUid, String orgId,
                                                  int startSeq, int endSeq,
                                                  String getType,
                                                  String shareMediaId,
                                                  JsonCallback jsonCallback) {

        // This has the same paging keys as the group trade list, plus "share_media_id". On
        // Android, putting a null value removes the key, so a null shareMediaId sends no
        // "share_media_id" at all.
        JSONObject request = new JSONObject();
        try {
            request.put("my_uid", myUid);
            request.put("org_id", orgId);
            request.put("start_seq", startSeq);
            request.put("end_seq", endSeq);
            request.put("get_type", getType);
            request.put("share_media_id", shareMediaId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getOrgTradeListBySeq",
                request, jsonCallback);
    }

    /**
     * 发送位置活动消息
     *
     * @param myUid 本人的userId
     * @param activityId 活动编号
     * @param msgType 信息类型
     * @param posMsgDef 位置对象
     * @param msgClientTag 本地ID
     * @param jsonCallback
     */
    public static void sendActivityPosMsg(String myUid,
                                              String activityId,
                                              int msgType,
                                              PosMsgDef posMsgDef,
                                              String msgClientTag,
                                              JsonCallback jsonCallback) {

        JSONObject requestBodyObj = new JSONObject();
        try {
            // The same client tag is sent under both "client_cmd_id" and "msg_client_tag", so both
            // fields always carry the same value.
            requestBodyObj.put("client_cmd_id", msgClientTag);
            requestBodyObj.put("msg_client_tag", msgClientTag);
            requestBodyObj.put("my_uid", myUid);
            requestBodyObj.put("activity_id", activityId);
            requestBodyObj.put("msg_type", msgType);

            // A null posMsgDef sends the message with no "pos" object rather than skipping the
            // request.
            if (posMsgDef != null) {
                JSONObject posObj = new JSONObject();
                posObj.put("city_id", posMsgDef.getCityId());
                posObj.put("city_name", posMsgDef.getCityName());
                posObj.put("address", posMsgDef.getAddress());
                posObj.put("address_title", posMsgDef.getAddressTitle());
                posObj.put("ct", posMsgDef.getCreateTime());
                // 位置地图url
                posObj.put("pos_image_url", posMsgDef.getImageUrl());
                // 经纬度以JSON格式传递
                List<Double> gps = new ArrayList<>();
                // The order of this array is part of the request: latitude first, then longitude.
                // For example, a position at latitude 39.9 and longitude 116.4 is sent as "gps":
                // [39.9, 116.4].
                gps.add(posMsgDef.getLatitude());
                gps.add(posMsgDef.getLongitude());
                // The list is wrapped in a JSONArray so "gps" goes out as a JSON array, not a
                // string.
                posObj.put("gps", new JSONArray(gps));

                requestBodyObj.put("pos", posObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient
                .getInstance()
                .postToApiHost("api.activityHandler.send_activity_msg",
                        requestBodyObj, jsonCallback);
    }


    /**
     * 解析微帮内部链接
     *
     * @param myUid 登录用户的userId
     * @param shareUrl 要解析的网址
     * @param resultJsonCallback
     */
    public static void analyzeInSchema(String myUid, String shareUrl, int updateTime, JsonCallback resultJsonCallback) {
        // Unlike the other methods, this one posts through postWhenGateReady to a path-style route
        // rather than a dotted api route, so the two sending styles cannot be swapped.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("schema", shareUrl);
            // "device_type" is a fixed 1 on every call, whatever the device.
            obj.put("device_type", 1);
            // The updateTime parameter is sent under the key "version_code".
            obj.put("version_code", updateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException does not stop the request; the body goes out with whichever keys were
        // already set.
        PomeloClient.getInstance().postWhenGateReady("shareApi/Schema/analyzeInSchemaT", obj, resultJsonCallback);
    }


    /**
     * 发送图片活动消息
     *
     * @param myUid 本人的userId
     * @param activityId 活动编号
     * @param msgType 信息类型
     * @param imgUrl 图片url
     * @param msgClientTag 本地ID
     * @param resultJsonCallback
     */
    public static void sendActivityImageMsg(String myUid,
                                                  String activityId,
                                                  int msgType,
                                                  String imgUrl,
                                                  String msgClientTag,
                                                  JsonCallback resultJsonCallback) {

        // This posts to the same route as sendActivityPosMsg, but carries "img_url" instead of a
        // "pos" object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("activity_id", activityId);
            obj.put("msg_type", msgType);
            obj.put("img_url", imgUrl);
            // As with position messages, the client tag is sent twice under both tag keys.
            obj.put("client_cmd_id", msgClientTag);
            obj.put("msg_client_tag", msgClientTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg",
                obj, resultJsonCallback);
    }

    /**
     * 获取推荐标签（行业）列表
     * @param myUid 本人的userId
     * @param industryId 行业编号
     * @param tagIndustryCount 推荐标签数量
     * @param existsTagIndustryIds 除外标签编号
     * @param jsonCallback
     */
    public static void getRecommendTagIndustryList(String myUid,
                                                         String industryId,
                                                         int tagIndustryCount,
                                                         List<String> existsTagIndustryIds,
                                                         JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("industry_id", industryId);
            object.put("tag_industry_count", tagIndustryCount);

            // A null or empty exclusion list leaves the "exists_tag_industry_ids_already" key out
            // entirely, rather than sending an empty array.
            if (null != existsTagIndustryIds && existsTagIndustryIds.size() > 0) {
                JSONArray existsTagIndustryIdsArray = new JSONArray(existsTagIndustryIds);
                object.put("exists_tag_industry_ids_already", existsTagIndustryIdsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // tagIndustryCount is sent as given, with no check for zero or negative values.
        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_recommend_tag_industry_info_list",
                object, jsonCallback);
    }

    /**
     * 上传观看视频的进度
     *
     * @param myUid 本人的userId
     * @param noticeId 消息编号
     * @param lastWatchVideoTime 最近一次观看到的时间点
     * @param maxWatchVideoTime 观看最大的时间点
     * @param jsonCallback
     */
    public static void uploadLastWatchVideoTime(String myUid,
                                                      String noticeId,
                                                      long lastWatchVideoTime,
                                                      long maxWatchVideoTime,
                                                      JsonCallback jsonCallback) {

        // Both watch times are sent as longs with no check that last <= max; their unit is
        // whatever the caller passes.
        JSONObject js = new JSONObject();
        try {
            js.put("my_uid", myUid);
            js.put("notice_id", noticeId);
            js.put("last_watch_video_time", lastWatchVideoTime);
            js.put("max_watch_video_time", maxWatchVideoTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance()
                .postToApiHost("api.orgNoticeHandler.uploadLastWatchVideoTime",
                        js, jsonCallback);
    }

    /**
     * 获取组织二维码
     * @param myUid 本人的userId
     * @param orgId 组织编号
     * @param expiredTime 二维码过期时间
     * @param jsonCallback
     */
    public static void genOrgQRCode(String myUid,
            String orgId,
            long expiredTime,
            JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            // expiredTime is forwarded unchanged, so its unit and meaning are set by the caller.
            object.put("expired_time", expiredTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance()
                .postToApiHost("api.systemHandler.genOrgQRCode",
                        object, jsonCallback);
    }


    /**
     * 获取指定用户（类型）的评论标签
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param skip
     * @param limit
     * @param jsonCallback
     */
    public static void getLabelCommentsByUid(String myUid,
                                        String optUid,
                                        LabelsDef.LabelType labelType,
                                        int skip, int limit, JsonCallback jsonCallback) {

        // labelType is not put in the body; it only chooses the route below, and every label type
        // gets the same four keys.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
            obj.put("skip", skip);
            obj.put("limit", limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is logged before dispatch, so the log shows the keys even when no route
        // matches.
        DebugLog.logInfo("getMyCommentsApi", obj.toString());

        // Only the seven label types listed here send a request. A null labelType, or any other
        // value, falls through every branch, and nothing is posted or called back.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_hobby_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_interest_comments_by_uid", obj, jsonCallback);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_need_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_tag_tutor_demand_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_tag_tutor_supply_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_tag_qnzs_problem_comments_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_comments_by_uid", obj, jsonCallback);
        }
    }

    /**
     * 获取用户标签（类型）列表
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param jsonCallback
     */
    public static void getLabelInfoListByUid(String myUid,
                                             String optUid,
                                             LabelsDef.LabelType labelType,
                                             JsonCallback jsonCallback) {

        // The body is the same for every label type, and labelType only selects the handler route.
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unmatched or null labelType sends no request, and jsonCallback is never invoked.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_hobby_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_interest_info_list_by_uid", obj, jsonCallback);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_need_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_tag_tutor_demand_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_tag_tutor_supply_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_tag_qnzs_problem_info_list_by_uid", obj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_info_list_by_uid", obj, jsonCallback);

        }
    }

    /**
     * 获取用户标签（类型）评论
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param labelId 标签（类型）子编号
     * @param skip
     * @param limit
     * @param timeStamp 时间戳
     * @param sortType 排序类型
     * @param jsonCallback
     */
    public static void getUserLabelComments(String myUid,
                                            String optUid,
                                            LabelsDef.LabelType labelType,
                                            String labelId,
                                            int skip, int limit, long timeStamp, String sortType,
                                            JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            // The id key name depends on labelType. For example, HOBBY sends the labelId as
            // "user_hobby_id" and YOUTH_ANS sends it as "user_tag_qnzs_answer_id". An unmatched
            // type adds no id key, but no request is sent for it below either.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                object.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                object.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                object.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                object.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                object.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                object.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                object.put("user_tag_qnzs_answer_id", labelId);
            }
            // The shared keys go in after the type-specific id, so a JSONException here still
            // leaves that id in the body.
            object.put("my_uid", myUid);
            object.put("opt_uid", optUid);
            object.put("skip", skip);
            object.put("limit", limit);
            object.put("timestamp", timeStamp);
            object.put("sort_type", sortType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The log runs for every label type, including ones that send nothing.
        DebugLog.logInfo("getUserLabelCommentsApi", object.toString());

        // This dispatch chain must list the same types, in the same pairing, as the id-key chain
        // above. Otherwise a request would carry one type's id key to another type's handler.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.get_comments_by_user_hobby_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.get_comments_by_user_interest_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.get_comments_by_user_need_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.get_comments_by_user_tag_tutor_demand_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.get_comments_by_user_tag_tutor_supply_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.get_comments_by_user_tag_qnzs_problem_id", object, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.get_comments_by_user_tag_qnzs_answer_id", object, jsonCallback);
        }
    }

    /**
     * 评价用户标签（类型）
     *
     * @param myUid
     * @param optUid
     * @param labelType
     * @param labelId
     * @param status 评价状态
     * @param msgTime 消息时间戳
     * @param jsonCallback
     */
    public static void judgeLabelSelfAssessmentQuiz(String myUid,
                                             String optUid,
                                             LabelsDef.LabelType labelType,
                                             String labelId,
                                             int status, long msgTime,
                                             JsonCallback jsonCallback) {

        JSONObject object = new JSONObject();
        try {
            // Only the two youth label types are handled. For any other type, the body gets the
            // common keys but no request is made.
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                object.put("user_tag_qnzs_problem_id", labelId);

            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                object.put("user_tag_qnzs_answer_id", labelId);
                // "last_msg_time" is sent only for YOUTH_ANS; msgTime is ignored for YOUTH_QUIZ.
                object.put("last_msg_time", msgTime);
            }
            object.put("my_uid", myUid);
            object.put("opt_uid", optUid);
            object.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These two routes are the same ones doGoodOrBadReview uses for these types. The only
        // difference in the body is the extra "last_msg_time" for answers.
        if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.juadge_user_tag_qnzs_problem_self_assessment", object, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.juadge_user_tag_qnzs_answer_self_assessment", object, jsonCallback);
        }
    }

    /**
     * 赞/踩
     *
     * @param myUid
     * @param optUid
     * @param labelType
     * @param labelId
     * @param status 评价状态
     * @param jsonCallback
     */
    public static void doGoodOrBadReview(String myUid,
                                         String optUid,
                                         LabelsDef.LabelType labelType,
                                         String labelId,
                                         int status, JsonCallback jsonCallback) {

        JSONObject obj = new JSONObject();
        try {
            // Each label type writes its own id key, mirroring getUserLabelComments.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                obj.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                obj.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                obj.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                obj.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                obj.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                obj.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                obj.put("user_tag_qnzs_answer_id", labelId);
            }
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
            // status is sent unchanged; which value means good and which means bad is decided by
            // the handler.
            obj.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.logInfo("doGoodOrBadReviewApi", obj.toString());

        // Every type posts to its own "juadge_..._self_assessment" route. Route strings must match
        // the handler names exactly as they are spelled.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.juadge_user_hobby_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.juadge_user_interest_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.juadge_user_need_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.juadge_user_tag_tutor_demand_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.juadge_user_tag_tutor_supply_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.juadge_user_tag_qnzs_problem_self_assessment", obj, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.juadge_user_tag_qnzs_answer_self_assessment", obj, jsonCallback);
        }
    }

    /**
     * 标签文本评论
     * @param myUid 本人的userId
     * @param optUid 操作用户的userId
     * @param labelType 标签（类型）
     * @param labelId 标签（类型）子编号
     * @param msgContent 评论内容
     * @param isAnonymous 是否匿名
     * @param jsonCallback
     */
    public static void launchLabelTextComment(String myUid,
                                              String optUid,
                                              LabelsDef.LabelType labelType,
                                              String labelId,
                                              String msgContent,
                                              Boolean isAnonymous,
                                              JsonCallback jsonCallback) {

        // The type-specific id key is chosen the same way as in the other label methods.
        JSONObject requestBodyObj = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                requestBodyObj.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                requestBodyObj.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                requestBodyObj.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                requestBodyObj.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                requestBodyObj.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                requestBodyObj.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                requestBodyObj.put("user_tag_qnzs_answer_id", labelId);
            }
            requestBodyObj.put("my_uid", myUid);
            requestBodyObj.put("opt_uid", optUid);
            requestBodyObj.put("msg_content", msgContent);
            // isAnonymous is a Boolean, and unboxing a null value throws NullPointerException.
            // That exception is not caught by the JSONException handler, so a null aborts the
            // whole call. true is sent as 1 and false as 0.
            requestBodyObj.put("is_anonymous", isAnonymous ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or unmatched labelType sends nothing, although the body was built.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.launch_hobby_text_comment_by_user_hobby_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.launch_interest_text_comment_by_user_interest_id", requestBodyObj, jsonCallback);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.launch_need_text_comment_by_user_need_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.launch_tag_tutor_demand_text_comment_by_user_tag_tutor_demand_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.launch_tag_tutor_supply_text_comment_by_user_tag_tutor_supply_id", requestBodyObj, jsonCallback);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.launch_tag_qnzs_problem_text_comment_by_user_tag_qnzs_problem_id", requestBodyObj, jsonCallback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_text_comment_by_user_tag_qnzs_answer_id", requestBodyObj, jsonCallback);
        }
    }


    /**
     * 标签语音评论
     *
     * @param myUid
     * @param optUid
     * @param labelType
     * @param labelId
     * @param msgContent
     * @param fileName
     * @param fileSize
     * @param descriptionContent
     * @param descriptionColor
     * @param createFileTime
     * @param modifyFileTime
     * @param audioLength
     * @param isAnonymous
     */
    public static void launchLabelVoiceComment(String myUid,
                                               String optUid,
                                               LabelsDef.LabelType labelType,
                                               String labelId,
                                               String msgContent,
                                               String fileName,
                                               long fileSize,
                                               String descriptionContent,
                                               String descriptionColor,
                                               long createFileTime,
                                               long modifyFileTime,
                                               int audioLength, Boolean isAnonymous,
                                               JsonCallback jsonCallback) {

        // Unlike the text comment, this method returns without posting if any put throws, so a
        // partial body is never sent.
        JSONObject requestBodyObj = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == labelType) {
                requestBodyObj.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                requestBodyObj.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                requestBodyObj.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                requestBodyObj.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                requestBodyObj.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                requestBodyObj.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                requestBodyObj.put("user_tag_qnzs_answer_id", labelId);
            }
            requestBodyObj.put("my_uid", myUid);
            requestBodyObj.put("opt_uid", optUid);
            requestBodyObj.put("file_name", fileName);
            requestBodyObj.put("file_size", fileSize);
            requestBodyObj.put("audio_length", audioLength);
            requestBodyObj.put("description_content", descriptionContent);
            requestBodyObj.put("description_color", descriptionColor);
            requestBodyObj.put("file_create_time", createFileTime);
            requestBodyObj.put("file_modify_time", modifyFileTime);
            // The same Boolean unboxing applies here: a null isAnonymous throws
            // NullPointerException before the request goes out.
            requestBodyObj.put("is_anonymous", isAnonymous ? 1 : 0);
            // The log is written before "msg_content" is added, so the logged body never contains
            // the comment content, while the sent body does.
            DebugLog.logInfo("sendAudioLabelCommentHttpApi", requestBodyObj.toString());

            // "msg_content" is added after logging. Moving this put above the log line would put
            // the content into the debug log.
            requestBodyObj.put("msg_content", msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        // Voice comments use "api2." routes through postToApi with a null fourth argument, rather
        // than postToApiHost. Their routes are therefore not interchangeable with the text comment
        // routes above.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApi("api2.hobbyHandler.launch_hobby_voice_comment_by_user_hobby_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApi("api2.interestHandler.launch_interest_voice_comment_by_user_interest_id", requestBodyObj, jsonCallback, null);

        }else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApi("api2.needHandler.launch_need_voice_comment_by_user_need_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagTutorDemandHandler.launch_tag_tutor_demand_voice_comment_by_user_tag_tutor_demand_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagTutorSupplyHandler.launch_tag_tutor_supply_voice_comment_by_user_tag_tutor_supply_id", requestBodyObj, jsonCallback, null);

        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagQnzsProblemHandler.launch_tag_qnzs_problem_voice_comment_by_user_tag_qnzs_problem_id", requestBodyObj, jsonCallback, null);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApi("api2.tagQnzsAnswerHandler.launch_tag_qnzs_answer_voice_comment_by_user_tag_qnzs_answer_id", requestBodyObj, jsonCallback, null);
        }

    }


    // Builds JSON request payloads for labels, organisation notices, positions,
    // map searches and messages, then hands each payload to the Pomelo client.

    /**
     * 标签图片评论
     * @apiName sendPicLabelComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} opt_uid 对方uid
     * @apiParam {Obj} user_hobby_id
     * @apiParam {Obj} user_interest_id
     * @apiparam {Obj} user_need_id
     * @apiparam {Obj} user_tag_tutor_demand_id
     * @apiparam {Obj} user_tag_tutor_supply_id
     * @apiparam {Obj} user_tag_qnzs_problem_id
     * @apiparam {Obj} user_tag_qnzs_answer_id
     * @apiParam {String} msg_content 发送的消息
     * @apiParam {String} file_name 文件名
     * @apiParam {Number} file_size 文件大小
     * @apiParam {String} description_content 文件描述
     * @apiParam {String} description_color 文件描述颜色
     * @apiparam {Number} file_create_time 文件创建时间
     * @apiparam {Number} file_modify_time 文件修改时间
     * @apiParam {Boolean} is_anonymous 是否匿名
     */
    public static void sendPicLabelComment(String myUid, String optUid,
                                           LabelsDef.LabelType type, String typeLabelId,
                                           String msgContent, String fileName, long fileSize,
                                           String descriptionContent, String descriptionColor,
                                           long fileCreateTime, long fileModifyTime, Boolean isAnonymous,
                                           JsonCallback cb) {
        // The label id goes under a different key for each label type. A type outside these seven
        // adds no id key, and the later endpoint lookup then returns without sending anything.
        JSONObject params = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                params.put("user_hobby_id", typeLabelId);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                params.put("user_interest_id", typeLabelId);
            } else if (LabelsDef.LabelType.NEED == type) {
                params.put("user_need_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                params.put("user_tag_tutor_demand_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                params.put("user_tag_tutor_supply_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                params.put("user_tag_qnzs_problem_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                params.put("user_tag_qnzs_answer_id", typeLabelId);
            }

            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("file_name", fileName);
            params.put("file_size", fileSize);
            params.put("description_content", descriptionContent);
            params.put("description_color", descriptionColor);
            params.put("file_create_time", fileCreateTime);
            params.put("file_modify_time", fileModifyTime);
            // isAnonymous is a Boolean and is unboxed here, so it must not be null. The server
            // receives 1 or 0, not a JSON boolean.
            params.put("is_anonymous", isAnonymous ? 1 : 0);

            // The log is written before msg_content is added, so the logged payload never holds
            // the message text. Keep this put below the log call if the text must stay out of
            // logs.
            DebugLog.logInfo("sendPicLabelCommentApi", params.toString());

            params.put("msg_content", msgContent);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // This chain must list the same types as the key chain above. The pic endpoints use the
        // "api2." prefix and go through postToApi, while the video endpoints use "api." and
        // postToApiHost.
        String api = "";
        if (LabelsDef.LabelType.HOBBY == type) {
            api = "api2.hobbyHandler.launch_hobby_pic_comment_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == type) {
            api = "api2.interestHandler.launch_interest_pic_comment_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == type) {
            api = "api2.needHandler.launch_need_pic_comment_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            api = "api2.tagTutorDemandHandler.launch_tag_tutor_demand_pic_comment_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            api = "api2.tagTutorSupplyHandler.launch_tag_tutor_supply_pic_comment_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            api = "api2.tagQnzsProblemHandler.launch_tag_qnzs_problem_pic_comment_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            api = "api2.tagQnzsAnswerHandler.launch_tag_qnzs_answer_pic_comment_by_user_tag_qnzs_answer_id";
        } else {
            // An unmatched label type ends the call here, and cb is never invoked.
            return;
        }

        PomeloClient client = PomeloClient.getInstance();
        client.postToApi(api, params, cb, null);
    }

    /**
     * 视频标签评论
     * @apiName sendVideoLabelComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} opt_uid 对方uid
     * @apiParam {Object} user_hobby_id
     * @apiParam {Object} user_interest_id
     * @apiParam {Object} user_need_id
     * @apiParam {Object} user_tag_tutor_demand_id 导师需求id
     * @apiParam {Object} user_tag_tutor_supply_id 导师服务id
     * @apiParam {Object} user_tag_qnzs_problem_id 青年问政问题标签id
     * @apiParam {Object} user_tag_qnzs_answer_id 青年问政回答标签id
     * @apiParam {String} msg_content 发送的消息
     * @apiParam {String} description_content description_content
     * @apiParam {String} description_color description_color
     * @apiParam {Boolean} is_anonymous 是否匿名
     */
    public static void sendVideoLabelComment(String myUid, String optUid,
                                             LabelsDef.LabelType type, String typeLabelId,
                                             String msgContent, String descriptionContent,
                                             String descriptionColor, Boolean isAnonymous,
                                             JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            if (LabelsDef.LabelType.HOBBY == type) {
                params.put("user_hobby_id", typeLabelId);
            } else if (LabelsDef.LabelType.GOODAT == type) {
                params.put("user_interest_id", typeLabelId);
            } else if (LabelsDef.LabelType.NEED == type) {
                params.put("user_need_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                params.put("user_tag_tutor_demand_id", typeLabelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                params.put("user_tag_tutor_supply_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                params.put("user_tag_qnzs_problem_id", typeLabelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                params.put("user_tag_qnzs_answer_id", typeLabelId);
            }

            // Unboxing a null isAnonymous throws here. The JSONException catch does not handle
            // that.
            params.put("is_anonymous", isAnonymous ? 1 : 0);

            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("msg_content", msgContent);
            params.put("description_content", descriptionContent);
            params.put("description_color", descriptionColor);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Each type maps to an endpoint whose suffix matches the id key chosen above. Adding a
        // type means extending both chains.
        String api = "";
        if (LabelsDef.LabelType.HOBBY == type) {
            api = "api.hobbyHandler.launch_hobby_video_comment_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == type) {
            api = "api.interestHandler.launch_interest_video_comment_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == type) {
            api = "api.needHandler.launch_need_video_comment_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
            api = "api.tagTutorDemandHandler.launch_tag_tutor_demand_video_comment_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
            api = "api.tagTutorSupplyHandler.launch_tag_tutor_supply_video_comment_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
            api = "api.tagQnzsProblemHandler.launch_tag_qnzs_problem_video_comment_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
            api = "api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_video_comment_by_user_tag_qnzs_answer_id";
        } else {
            return;
        }

        PomeloClient client = PomeloClient.getInstance();
        client.postToApiHost(api, params, cb);
    }

    /**
     * 群组设置手机号是否可见
     * @apiName setOrgUserPhoneVisible
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgListDef.OrgPhoneVisibleType} is_enable 是否可见
     */
    public static void setOrgUserPhoneVisible(String myUid,
                                              String orgId,
                                              OrgListDef.OrgPhoneVisibleType enable,
                                              JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The wire value is the enum ordinal, so reordering or inserting OrgPhoneVisibleType
            // constants changes what the server receives. The same holds for the two recall-phone
            // setters below.
            jsonObject.put("is_enable", enable.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.setOrgUserPhoneWhetherVisible", jsonObject, cb);
    }

    /**
     * 群组设置允许电话外呼
     * @apiName setOrgWhetherUseRecallPhoneOut
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgListDef.OrgRecallPhoneOutType} is_enable 是否可外呼
     */
    public static void setOrgWhetherUseRecallPhoneOut(String myUid,
                                                      String orgId,
                                                      OrgListDef.OrgRecallPhoneOutType enable,
                                                      JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The ordinal of OrgRecallPhoneOutType is sent as is_enable, so constant order is part
            // of the protocol.
            jsonObject.put("is_enable", enable.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.setOrgWhetherUseRecallPhoneOut", jsonObject, cb);
    }

    /**
     * 群组设置允许回拨电话
     * @apiName setOrgWhetherUseRecallPhone
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgListDef.OrgRecallPhoneType} is_enable 是否允许回拨
     */
    public static void setOrgWhetherUseRecallPhone(String myUid,
                                                   String orgId,
                                                   OrgListDef.OrgRecallPhoneType enable,
                                                   JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The ordinal of OrgRecallPhoneType is sent as is_enable, so constant order is part of
            // the protocol.
            jsonObject.put("is_enable", enable.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.setOrgWhetherUseRecallPhone", jsonObject, cb);
    }

    /**
     * 群公告语音评论
     * @apiName sendOrgNoticeVoiceComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgUserListDefRelational.OrgUserLevels} org_user_level 用户级别
     * @apiParam {String} user_org_notice_id 公告ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {Boolean} is_anonymous 是否匿名
     * @apiParam {String} msg_content 消息发送内容
     * @apiParam {String} file_name 语音文件名
     * @apiParam {Number} file_size 语音文件大小
     * @apiParam {String} description_content 语音文件描述
     * @apiParam {String} description_color 语音文件描述颜色
     * @apiParam {Number} audio_length 语音时长
     * @apiParam {Number} file_create_time 语音创建时间戳
     * @apiParam {Number} file_modify_time 语音修改时间戳
     * @apiParam {String} my_org_name 我的名片(组织名字）
     * @apiParam {String} my_org_remark 我的名片(组织备注名）
     * @apiParam {String} nickname 用户昵称
     */
    public static void sendOrgNoticeVoiceComment(String myUid,
                                                 String orgId,
                                                 OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                 String userOrgNoticeId,
                                                 String orgNoticeCommentId,
                                                 boolean isAnonymous,
                                                 String msgContent,
                                                 int audioLength,
                                                 String fileName,
                                                 long fileSize,
                                                 String descriptionContent,
                                                 String descriptionColor,
                                                 long mfileCreateTime,
                                                 long fileModifyTime,
                                                 String myOrgName,
                                                 String myOrgRemark,
                                                 String nickname,
                                                 JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The level is sent as getValue(), not as its ordinal. orgUserLevel must not be null.
            jsonObject.put("org_user_level", orgUserLevel.getValue());
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("is_anonymous", isAnonymous ? 1 : 0);
            jsonObject.put("msg_content", msgContent);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("description_content", descriptionContent);
            jsonObject.put("description_color", descriptionColor);
            jsonObject.put("audio_length", audioLength);
            // The mfileCreateTime parameter is sent under the file_create_time key.
            jsonObject.put("file_create_time", mfileCreateTime);
            jsonObject.put("file_modify_time", fileModifyTime);
            jsonObject.put("my_org_name", myOrgName);
            jsonObject.put("my_org_remark", myOrgRemark);
            jsonObject.put("nickname", nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.launch_org_notice_voice_comment_by_user_org_notice_id",
                jsonObject, cb);
    }

    /**
     * 群公告图片评论
     * @apiName sendOrgNoticePicComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {OrgUserListDefRelational.OrgUserLevels} org_user_level 用户级别
     * @apiParam {String} user_org_notice_id 公告ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {Boolean} is_anonymous 是否匿名
     * @apiParam {String} msg_content 发送消息内容
     * @apiParam {String} file_name 文件名
     * @apiParam {Number} file_size 文件大小
     * @apiParam {String} description_content 文件描述
     * @apiParam {String} description_color 文件描述色
     * @apiParam {Number} file_create_time 文件创建时间戳
     * @apiParam {Number} file_modify_time 文件修改时间戳
     * @apiParam {String} my_org_name 我的名片（组织名字）
     * @apiParam {String} my_org_remark 我的名片（组织备注名）
     * @apiParam {String} nickname 用户昵称
     * @apiParam {Boolean} is_video 是否视频文件(是 true)
     */
    public static void sendOrgNoticePicComment(String myUid,
                                               String orgId,
                                               OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                               String userOrgNoticeId,
                                               String orgNoticeCommentId,
                                               boolean isAnonymous,
                                               String msgContent,
                                               String fileName,
                                               long fileSize,
                                               String descriptionContent,
                                               String descriptionColor,
                                               long fileCreateTime,
                                               long fileModifyTime,
                                               String myOrgName,
                                               String myOrgRemark,
                                               String nickname,
                                               boolean isVideo,
                                               JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_user_level", orgUserLevel.getValue());
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("is_anonymous", isAnonymous ? 1 : 0);
            jsonObject.put("msg_content", msgContent);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("description_content", descriptionContent);
            jsonObject.put("description_color", descriptionColor);
            jsonObject.put("file_create_time", fileCreateTime);
            jsonObject.put("file_modify_time", fileModifyTime);
            jsonObject.put("my_org_name", myOrgName);
            jsonObject.put("my_org_remark", myOrgRemark);
            jsonObject.put("nickname", nickname);
            // isVideo is flattened to 1 or 0, like is_anonymous. This endpoint goes through
            // postToApi with a null fourth argument rather than postToApiHost.
            jsonObject.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi(
                "api.orgNoticeHandler.launch_org_notice_pic_comment_by_user_org_notice_id", jsonObject, cb, null);
    }

    /**
     * 向群公告发起文件评论
     * @apiName sendOrgNoticeFileComment
     *
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} org_id 组织ID
     * @apiParam {String} my_org_name 我的名片（组织名字）
     * @apiParam {String} my_org_remark 我的名片（组织备注名）
     * @apiParam {String} nickname 用户昵称
     * @apiParam {OrgUserListDefRelational.OrgUserLevels} org_user_level 用户级别
     * @apiParam {String} user_org_notice_id 公告ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {Boolean} is_anonymous 是否匿名
     * @apiParam {String} description_content 描述内容
     * @apiParam {String} description_color 描述颜色值
     * @apiParam {String} resource_url resourceUrl
     */
    public static void sendOrgNoticeFileComment(final String myUid,
                                                final String orgId,
                                                final OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                final String userOrgNoticeId,
                                                final String orgNoticeCommentId,
                                                final boolean isAnonymous,
                                                final String descriptionContent,
                                                final String descriptionColor,
                                                final String myOrgName,
                                                final String myOrgRemark,
                                                final String nickname,
                                                final String resourceUrl,
                                                final JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("my_org_name", myOrgName);
            jsonObject.put("my_org_remark", myOrgRemark);
            jsonObject.put("nickname", nickname);
            // orgUserLevel must not be null. getValue() is called before the JSON catch can help.
            jsonObject.put("org_user_level", orgUserLevel.getValue());
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("is_anonymous", isAnonymous ? 1 : 0);
            jsonObject.put("description_content", descriptionContent);
            jsonObject.put("description_color", descriptionColor);
            jsonObject.put("resource_url", resourceUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost(
                "api.orgNoticeHandler.launch_org_notice_file_comment_by_user_org_notice_id", jsonObject, cb);
    }

    /**
     * 根据通知上传用户位置
     */
    public static void uploadUserPos(String myUid, String notifyInfo, PosMsgDef posMsgDef, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {

            params.put("my_uid", myUid);
            // notifyInfo must be a JSON object string. If it is not, the JSONObject constructor
            // throws, pos is never added, and the request is still posted with only my_uid.
            params.put("notify_info", new JSONObject(notifyInfo));
            // With a null posMsgDef the request is sent without a pos object.
            if (posMsgDef != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posMsgDef.getCityId());
                pos.put("city_name", posMsgDef.getCityName());
                pos.put("address", posMsgDef.getAddress());
                pos.put("address_title", posMsgDef.getAddressTitle());
                pos.put("ct", posMsgDef.getCreateTime());
                pos.put("pos_image_url", posMsgDef.getImageUrl());
                // zoom_level is sent as a string, for example zoom 15.0 becomes "15.0", while the
                // map search methods send it as a number.
                pos.put("zoom_level", "" + posMsgDef.getZoom());
                // The gps pair is ordered latitude first, then longitude, for example [31.2,
                // 121.4]. The same order is used in sendQunPos and sendO2oPos.
                List<Double> gpsList = new ArrayList<>(2);
                gpsList.add(posMsgDef.getLatitude());
                gpsList.add(posMsgDef.getLongitude());
                pos.put("gps", new JSONArray(gpsList));

                params.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.uploadUserPosByNotifyUploadPos", params, cb);
    }

    /**
     * 群分享位置
     * @apiName sendQunPos
     * @apiParam {String} client_cmd_id 消息客户端标签
     * @apiParam {String} msg_client_tag 消息客户端标签
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} qid 群ID
     * @apiParam {Object} pos 位置信息
     */
    public static void sendQunPos(String myUid, String qid, PosMsgDef posMsgDef, String clientTag, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {

            // The same client tag fills both client_cmd_id and msg_client_tag.
            params.put("client_cmd_id", clientTag);
            params.put("msg_client_tag", clientTag);
            params.put("my_uid", myUid);
            params.put("qid", qid);
            if (posMsgDef != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posMsgDef.getCityId());
                pos.put("city_name", posMsgDef.getCityName());
                pos.put("address", posMsgDef.getAddress());
                pos.put("address_title", posMsgDef.getAddressTitle());
                pos.put("ct", posMsgDef.getCreateTime());
                pos.put("pos_image_url", posMsgDef.getImageUrl());
                // zoom_level is stringified here as well, to match the pos format of
                // uploadUserPos.
                pos.put("zoom_level", "" + posMsgDef.getZoom());
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(posMsgDef.getLatitude());
                gpsList.add(posMsgDef.getLongitude());
                pos.put("gps", new JSONArray(gpsList));

                params.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_pos", params, cb);
    }

    /**
     * 单聊发送位置
     * @apiName sendO2oPos
     * @apiParam {String} msg_client_tag 消息客户端标签
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} opt_uid 对方uid
     * @apiParam {String} enter_id 来源ID
     * @apiParam {String} enter_name 来源名称
     * @apiParam {PersonChatHistoryListDef.EnterType} enter_type 消息来源类型
     * @apiParam {Object} pos 位置信息
     */
    public static void sendO2oPos(String myUid, String optUid, PosMsgDef posMsgDef, String clientTag,
                                  String enterId, String enterName, PersonChatHistoryListDef.EnterType type,
                                  JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {

            params.put("client_cmd_id", clientTag);
            params.put("msg_client_tag", clientTag);
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("enter_id", enterId);
            params.put("enter_name", enterName);
            // Enter types are split across two keys at ordinal 13. Ordinals 0 to 13 go in
            // enter_type with enter_type_gte_14 set to 0. Higher ordinals go in enter_type_gte_14
            // with enter_type set to 0. For example, ordinal 15 gives enter_type 0 and
            // enter_type_gte_14 15. type must not be null, and reordering EnterType changes the
            // values sent.
            if (type.ordinal() <= 13) {
                params.put("enter_type", type.ordinal());
                params.put("enter_type_gte_14", 0);
            } else {
                params.put("enter_type", 0);
                params.put("enter_type_gte_14", type.ordinal());
            }
            if (posMsgDef != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posMsgDef.getCityId());
                pos.put("city_name", posMsgDef.getCityName());
                pos.put("address", posMsgDef.getAddress());
                pos.put("address_title", posMsgDef.getAddressTitle());
                pos.put("ct", posMsgDef.getCreateTime());
                pos.put("pos_image_url", posMsgDef.getImageUrl());
                // The position is serialized exactly as in sendQunPos, with gps as [latitude,
                // longitude] and zoom as a string.
                pos.put("zoom_level", "" + posMsgDef.getZoom());
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(posMsgDef.getLatitude());
                gpsList.add(posMsgDef.getLongitude());
                pos.put("gps", new JSONArray(gpsList));

                params.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_o2o_pos", params, cb);

    }

    /**
     * 消息转发
     * @apiName shareMsg
     * @apiParam {String} my_uid 我的id
     * @apiParam {String} from_msg_id fromMsgId
     * @apiParam {MessageType} from_msg_type fromMsgType
     * @apiParam {String} from_msg_description 消息描述
     * @apiParam {MessageType} to_msg_type toMsgType
     * @apiParam {String} to_catagory_id toCatagoryId
     * @apiParam {String} enter_type 类型
     * @apiParam {String} enter_id 类型id
     * @apiParam {String} enter_name 类型名称
     */

    public static void shareMsg(String myUid,
                                String fromMsgId,
                                PomeloMessageHub.MessageType fromMsgType,
                                String fromMsgDescription,
                                PomeloMessageHub.MessageType toMsgType,
                                String toCatagoryId,
                                PersonChatHistoryListDef.EnterType type,
                                String enterId,
                                String enterName,
                                JsonCallback jsonCallback) {
        JsonCallback cb = jsonCallback;

        JSONObject params = new JSONObject();

        try {

            params.put("my_uid", myUid);
            params.put("from_msg_id", fromMsgId);
            // Message types are sent as getCode(), not as their ordinals.
            params.put("from_msg_type", fromMsgType.getCode());
            params.put("from_msg_description", fromMsgDescription);
            params.put("to_msg_type", toMsgType.getCode());
            params.put("to_catagory_id", toCatagoryId);
            params.put("enter_name", enterName);
            params.put("enter_id", enterId);
            // This uses the same ordinal-13 split as sendO2oPos, so both must change together.
            if (type.ordinal() <= 13) {
                params.put("enter_type", type.ordinal());
                params.put("enter_type_gte_14", 0);
            } else {
                params.put("enter_type", 0);
                params.put("enter_type_gte_14", type.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure stops the share, so no partial request is sent.
            return;
        }

        PomeloClient client = PomeloClient.getInstance();

        client.postToApiHost("api.msgHandler.share_msg", params, cb);
    }
    /**
     * 公共二维码识别
     * @apiName currencyScan
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} qr_code qr_code
     * @apiParam {Number} tag tag
     */
    public static void currencyScan(String my_uid, String qr_code, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("qr_code", qr_code);
            // tag is always 1 for this call.
            params.put("tag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.currencyScan", params, cb);
    }
    /**
     * 组织之间转账
     * @apiName weibangTransferBetweenOrg
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} my_org_id my_org_id
     * @apiParam {String} opt_org_id opt_org_id
     * @apiParam {String} password password
     * @apiParam {Number} money money
     * @apiParam {String} remarks remarks
     */
    public static void weibangTransferBetweenOrg(String my_uid, String my_org_id, String opt_org_id, double money, String remarks, String password, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("my_org_id", my_org_id);
            params.put("opt_org_id", opt_org_id);
            params.put("password", password);
            // money is sent as a JSON number built from a double. JSONObject.put rejects NaN and
            // infinite values with JSONException, and the request is then posted without money or
            // remarks.
            params.put("money", money);
            params.put("remarks", remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferBetweenOrg", params, cb);
    }

    /**
     * 获取附近的热门标签
     * @apiName getNearHotTags
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} search_value search_value
     * @apiParam {Number} zoom_level zoom_level
     * @apiParam {Int} page_index page_index
     * @apiParam {String} action action
     * @apiParam {Object} my_point my_point
     * @apiParam {Object} anchor_point anchor_point
     * @apiParam {Array} poses poses
     */
    public static void getNearHotTags(String myUid, String searchVal, String action,
                                      float zoomLevel, int pageIndex, LatLng myPoint,
                                      LatLng anPoint, List<PosDef> posDefs, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("search_value", searchVal);
            // zoomLevel is a float and is sent as a number.
            params.put("zoom_level", zoomLevel);
            params.put("page_index", pageIndex);
            params.put("action", action);

            // 我的位置（经纬度）
            if (myPoint != null) {
                JSONObject myPos = new JSONObject();
                myPos.put("lat", myPoint.latitude);
                myPos.put("lng", myPoint.longitude);
                params.put("my_point", myPos);
            }

            // 锚点位置（经纬度）
            if (anPoint != null) {
                JSONObject anchorObj = new JSONObject();
                anchorObj.put("lat", anPoint.latitude);
                anchorObj.put("lng", anPoint.longitude);
                params.put("anchor_point", anchorObj);
            }

            // 搜索区域（经纬度）
            JSONArray posesArr = new JSONArray();
            if (posDefs != null && posDefs.size() > 0) {
                for (int i = 0; i < posDefs.size(); i++) {
                    JSONObject arrObj = new JSONObject();
                    arrObj.put("lat", posDefs.get(i).getLatitude());
                    arrObj.put("lng", posDefs.get(i).getLongitude());
                    // The index i is used with put, so array order follows posDefs order.
                    posesArr.put(i, arrObj);
                }
            }
            params.put("poses", posesArr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_near_hot_tags", params, cb);
    }

    /**
     * 搜索地图服务
     * @apiName searchMapServicesCollection
     * @apiParam {String} my_uid
     * @apiParam {String} search_value
     * @apiParam {Number} zoom_level
     * @apiParam {Number} page_index
     * @apiParam {String} action
     * @apiParam {String} province_name
     * @apiParam {String} area_name
     * @apiParam {String} sync_tag
     * @apiParam {Object} my_point
     * @apiParam {Object} anchor_point
     * @apiParam {List}   poses
     */
    public static void searchMapServicesCollection(String myUid, String searchVal, String action,
                                                   float zoomLevel, int pageIndex, LatLng myPoint,
                                                   LatLng anPoint, List<PosDef> posDefs,
                                                   String provinceName, String areaName,
                                                   String syncTag, JsonCallback cb) {
        // Here the post sits inside the try. A JSON failure means nothing is sent, unlike
        // getNearHotTags, which still posts a partial payload.
        try {
            JSONObject params = new JSONObject();
            params.put("my_uid", myUid);
            params.put("search_value", searchVal);
            params.put("zoom_level", zoomLevel);
            params.put("page_index", pageIndex);
            params.put("action", action);
            params.put("province_name", provinceName);
            params.put("area_name", areaName);
            params.put("sync_tag", syncTag);

            // 我的位置（经纬度）
            if (myPoint != null) {
                JSONObject myPos = new JSONObject();
                myPos.put("lat", myPoint.latitude);
                myPos.put("lng", myPoint.longitude);
                params.put("my_point", myPos);
            }

            // 锚点位置（经纬度）
            if (anPoint != null) {
                JSONObject anchorObj = new JSONObject();
                anchorObj.put("lat", anPoint.latitude);
                anchorObj.put("lng", anPoint.longitude);
                params.put("anchor_point", anchorObj);
            }

            // 搜索区域（经纬度）
            JSONArray posesArr = new JSONArray();
            if (posDefs != null && posDefs.size() > 0) {
                for (int i = 0; i < posDefs.size(); i++) {
                    JSONObject arrObj = new JSONObject();
                    arrObj.put("lat", posDefs.get(i).getLatitude());
                    arrObj.put("lng", posDefs.get(i).getLongitude());
                    posesArr.put(i, arrObj);
                }
            }
            // poses is sent as an empty array when no area is given.
            params.put("poses", posesArr);

            PomeloClient.getInstance().postToApiHost("api.serviceHandler.search_map_services_collection_390", params, cb);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机号授权
     * @apiName generalAuthorizationByMobile
     * @apiParam {String} my_uid
     * @apiParam {String} industry_id
     * @apiParam {String} mobile
     * @apiParam {Int} max_authrize_limit 提权级别
     * @apiParam {Int} max_org_limit 可创建的组织数量
     * @apiParam {Boolean} is_transmit_authrize 是否能继续授权
     */
    public static void generalAuthorizationByMobile(String myUid, String industryId, String phoneNum,
                                                    int maxOrgLimit, int maxAuthorizeLimit,
                                                    boolean isTransmitAuthrize, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("industry_id", industryId);
            params.put("mobile", phoneNum);
            // max_authrize_limit and max_org_limit are passed in the opposite order from the
            // method's parameters. Check the argument order at call sites.
            params.put("max_authrize_limit", maxAuthorizeLimit);
            params.put("max_org_limit", maxOrgLimit);
            params.put("is_transmit_authrize", isTransmitAuthrize ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.general_authorization_by_mobile", params, cb);

    }
    /**
     * 获取群公告评论信息（根据评论ID和公告主体ID进行筛选）
     * @apiName getOrgNoticeComments
     * @apiParam {String} my_uid 我的uid
     * @apiParam {String} user_org_notice_id 公告主体ID
     * @apiParam {String} org_notice_comment_id 公告评论ID
     * @apiParam {String} skip 略过前 n 条记录
     * @apiParam {String} timestamp 时间戳
     * @apiParam {String} limit 返回评论的数量
     * @apiParam {String} sort_type 排序方式
     * @apiParam {String} exists_org_notice_comment_ids 已存在的评论列表
     * @apiParam {String} time_condition 取数据的时间条件
     * @apiParam {String} get_type 获取类型
     * @apiParam {String} device_type 移动设备类型
     * @apiParam {String} sync_tag sync_tag
     */
    public static void getOrgNoticeComments(String myUid, String userOrgNoticeId,
                                            String orgNoticeCommentId, int skip,
                                            long timestamp, int limit,
                                            String sortTime,
                                            List<String> existsORGNoticeIds,
                                            String timeCondition, String getType,
                                            String syncTag,
                                            JsonCallback cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("skip", skip);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("limit", limit);
            // The sortTime parameter fills the sort_type key.
            jsonObject.put("sort_type", sortTime);
            jsonObject.put("time_condition", timeCondition);
            jsonObject.put("get_type", getType);
            // device_type is always "android".
            jsonObject.put("device_type", "android");
            jsonObject.put("sync_tag", syncTag);
            // The id list is omitted when it is null or empty, rather than sent as [].
            if (existsORGNoticeIds != null && existsORGNoticeIds.size() > 0) {
                jsonObject.put("exists_org_notice_comment_ids", new JSONArray(existsORGNoticeIds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_comments_by_user_org_notice_id"
                , jsonObject, cb);
    }

    /**
     * 通知生成二维码
     * @apiName genNoticeQRCode
     * @apiParam {String} my_uid my_uid
     * @apiParam {String} org_id org_id
     * @apiParam {String} notice_id notice_id
     * @apiParam {Number} msg_type msg_type
     * @apiParam {Number} expired_time expired_time
     */
    public static void genNoticeQRCode(String myUid, String orgId, String noticeId,
                                       int msgType, long expiredTime, JsonCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("notice_id", noticeId);
            params.put("msg_type", msgType);
            params.put("expired_time", expiredTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.genNoticeQRCode", params, cb);
    }
    /**
     * 发送活动
     * @apiName sendActivityMsg
     *
     * @apiParam {String} msg_client_tag msgClientTag 消息ID
     * @apiParam {String} my_uid myUid
     * @apiParam {String} activity_id 活动ID
     * @apiParam {Number} msg_type 消息类型
     * @apiParam {Object} msg SchemeCardDef
     */
    public static void sendActivityMsg(String msgClientTag,
                                       String myUid,
                                       String activityId,
                                       int msg_type,
                                       SchemeCardDef msg,
                                       JsonCallback cb) {

        JSONObject params = new JSONObject();
        try {
            params.put("msg_client_tag", msgClientTag);
            params.put("my_uid", myUid);
            // activityId is sent under the activity_id key.
            params.put("activity_id", activityId);
            params.put("msg_type", msg_type);

            // With a null msg only the four header keys are sent.
            if (msg != null) {
                params.put("title", msg.getTitle());
                params.put("text", msg.getSimpleContent());
                params.put("img", msg.getImgoUrl());
                params.put("from_id", msg.getFromId());
                params.put("from_text", msg.getFromText());
                params.put("from_icon", msg.getFromIcon());
                // url_detail is added only when an action definition exists. Its JSON string is
                // parsed into an object by JsonUtils rather than sent as a string.
                if (msg.getActionDef() != null) {
                    params.put("url_detail", JsonUtils.parseJsonObject(msg.getActionDef().getUrlDetailJson()));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient client = PomeloClient.getInstance();

        // The activity message goes through postToApi with a null fourth argument, not
        // postToApiHost.
        client.postToApi("api.activityHandler.send_activity_msg", params, cb, null);
    }


    // Builds JSON payloads for tag industry self-assessments, activity and org messages, notice
    // shorthands, sound, pic and file sends, and mobile phone call notifications, and posts each
    // one through PomeloClient.

    /**
     * The status int is passed to the server unchanged.
     */
    public static void sendTagIndustrySelfAssessment(String my_uid,
                                                     String opt_uid,
                                                     String user_tag_industry_id,
                                                     int status,
                                                     JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("status", status);
        } catch (JSONException e) {
            // When a put throws, the exception is only printed and the partly filled object is
            // still posted below. This pattern repeats in most methods of the class.
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.juadge_user_tag_industry_self_assessment", object, callback);
    }


    /**
     * Files sent to an activity go through the api2 handler, while sendActivityMessage uses the
     * api handler with the same method name.
     */
    public static void sendActivityMsgWithFile(String my_uid,
                                               String activity_id,
                                               String client_cmd_id,
                                               int msg_type,
                                               String msg_content,
                                               int  audio_length,
                                               String description_content,
                                               String description_color,
                                               String file_name,
                                               long file_size,
                                               long file_create_time,
                                               long file_modify_time,
                                               JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("activity_id", activity_id);
            object.put("msg_type", msg_type);
            object.put("msg_content", msg_content);
            object.put("audio_length", audio_length);
            object.put("description_content", description_content);
            object.put("description_color", description_color);
            object.put("file_name", file_name);
            object.put("file_size", file_size);
            object.put("file_create_time", file_create_time);
            object.put("file_modify_time", file_modify_time);
            // msg_client_tag carries the same value as client_cmd_id, so both keys always match.
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.activityHandler.send_activity_msg", object, callback, null);
    }

    /**
     * 决策结果提问回复
     *
     * @param my_uid
     * @param orderId
     * @param answerText
     * @param answerType
     * @param my_nickname
     * @param callback
     */
    public static void answerOrderQuestion(String my_uid,
                                           String orderId,
                                           String answerText,
                                           int answerType,
                                           String my_nickname,
                                           JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("order_id", orderId);
            object.put("aq_text", answerText);
            object.put("aq_type", answerType);
            object.put("my_nickname", my_nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.orderAnswerQuestion", object, callback);
    }

    /**
     * 活动群聊消息
     *
     * @param my_uid
     * @param activityId
     * @param share_media_id
     * @param msg_type
     * @param msg_content
     * @param client_cmd_id
     * @param callback
     */
    public static void sendActivityMessage(String my_uid,
                                           String activityId,
                                           String share_media_id,
                                           int msg_type,
                                           String msg_content,
                                           String client_cmd_id,
                                           JsonCallback callback) {


        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            // The parameter is named activityId, but the server reads it as activity_id.
            object.put("activity_id", activityId);
            object.put("share_media_id", share_media_id);
            object.put("msg_type", msg_type);
            object.put("msg_content", msg_content);
            object.put("client_cmd_id", client_cmd_id);
            // msg_client_tag carries the same value as client_cmd_id. The activityId parameter is
            // sent under the activity_id key.
            object.put("msg_client_tag", client_cmd_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg", object, callback);
    }

    /***
     * 上传图片文件
     ****/
    public static void uploadSystemResource(String apiVersion, String my_uid, String tag, int st,
                                            String origin, String name, String content, ContentValues ratio, JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("tag", tag);
            object.put("st", st);
            object.put("origin", origin);
            object.put("name", name);
            object.put("content", content);
            // With a null ratio the "ratio" key is left out. A missing width or height inside
            // ratio is sent as 0.
            if (ratio != null) {
                JSONObject ration = new JSONObject();
                ration.put("width", ContentValuesUtils.getIntegerOrZero(ratio, "width"));
                ration.put("height", ContentValuesUtils.getIntegerOrZero(ratio, "height"));
                object.put("ratio", ration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact string "api3" picks the HTTPS api3 route. Any other value, including
        // null, falls back to the api2 route.
        if (TextUtils.equals("api3", apiVersion)) {
            PomeloClient.getInstance().postToHttpsHost("api3.systemHandler.upload_res", object, callback);
        } else {
            PomeloClient.getInstance().postToApi("api2.systemHandler.upload_res", object, callback, null);
        }
    }

    /**
     * 获取短信扣费信息
     *
     * @param my_uid
     * @param org_id
     * @param notice_id
     * @param app_type
     * @param text_content
     * @param org_name
     * @param org_remark
     * @param is_notify_all_users
     * @param uids
     * @param callback
     */
    public static void requestSmsDeductInfo(String my_uid, String org_id, String notice_id,
                                            int app_type, String text_content, String org_name,
                                            String org_remark, boolean is_notify_all_users,
                                            List<String> uids, JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            object.put("notice_id", notice_id);
            object.put("app_type", app_type);
            object.put("text_content", text_content);
            object.put("org_name", org_name);
            object.put("org_remark", org_remark);
            // The boolean flag is sent as 1 or 0 instead of true or false.
            object.put("is_notify_all_users", is_notify_all_users ? 1 : 0);
            // The uids key is sent only when the list is non-empty, so a null list and an empty
            // list produce the same payload.
            if (uids != null && uids.size() > 0) {
                object.put("uids", new JSONArray(uids));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getSmsDeductInfo", object, callback);
    }

    /**
     * 分页获取更多评论
     *
     * @param my_uid
     * @param org_notice_id
     * @param last_comment_id
     * @param type                        also sent as client_cmd_id
     * @param is_video
     * @param callback
     */
    public static void fetchOrgNoticeCommentsByReflush(String my_uid,
                                                       String org_notice_id,
                                                       String last_comment_id,
                                                       int type,
                                                       boolean is_video,
                                                       JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // client_cmd_id carries the same int as type, which lets the response be matched back
            // to the page type it was requested for.
            object.put("client_cmd_id", type);
            object.put("my_uid", my_uid);
            object.put("org_notice_id", org_notice_id);
            object.put("last_comment_id", last_comment_id);
            object.put("type", type);
            object.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_user_org_notice_comments_whole_by_reflush", object, callback);
    }

    /**
     * 获取指定时间之前/之后的速记数据
     *
     * @param my_uid
     * @param org_id
     * @param org_notice_id
     * @param create_time
     * @param req_type          also sent as client_cmd_id
     * @param slice_info
     * @param callback
     */
    public static void fetchOrgNoticeShorthands(String my_uid,
                                                String org_id,
                                                String org_notice_id,
                                                long create_time,
                                                String req_type,
                                                String slice_info,
                                                JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            object.put("org_notice_id", org_notice_id);
            object.put("type", req_type);
            object.put("ct", create_time);
            object.put("slice_info", slice_info);
            // client_cmd_id repeats req_type, so the response can be told apart for each request
            // direction.
            object.put("client_cmd_id", req_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_shorthands", object, callback);
    }

    /**
     * 生成二维码
     * @param my_uid
     * @param notice_id
     * @param org_id
     * @param expired_time
     * @param is_video
     * @param callback
     */
    public static void generateVideoQrCode(String my_uid,
                                           String notice_id,
                                           String org_id,
                                           long expired_time,
                                           boolean is_video,
                                           JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            object.put("notice_id", notice_id);
            object.put("expired_time", expired_time);
            object.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.systemHandler.genVideoQRCode", object, callback);
    }


    /**
     * 群位置分享
     *
     * @param my_uid          MY UID
     * @param org_id          群ID
     * @param client_cmd_id   客户端ID
     * @param org_pos         位置结构体
     * @param callback        响应回调参数
     */
    public static void sendOrgPosition(String my_uid,
                                       String org_id,
                                       String client_cmd_id,
                                       PosMsgDef org_pos,
                                       JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);
            // With a null org_pos the message is posted with no "pos" key at all.
            if (org_pos != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", org_pos.getCityId());
                pos.put("city_name", org_pos.getCityName());
                pos.put("address", org_pos.getAddress());//详细地址
                pos.put("address_title", org_pos.getAddressTitle());//地址重要标题
                pos.put("ct", org_pos.getCreateTime());
                pos.put("pos_image_url", org_pos.getImageUrl());

                // The zoom level is concatenated onto an empty string, so it goes over the wire as
                // a string, not a number.
                pos.put("zoom_level", "" + org_pos.getZoom());//地图的缩放级别
                // The order here is latitude first, then longitude, for example [39.9, 116.4].
                // This is the reverse of uploadOrgServicePointsPos.
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(org_pos.getLatitude());//纬度
                gpsList.add(org_pos.getLongitude());//经度
                pos.put("gps", new JSONArray(gpsList));

                object.put("pos", pos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_pos", object, callback);
    }


    /**
     * 群标准分享/业务分享公共接口
     *
     * @param msgClientTag 客户端消息标记
     * @param my_uid       MY UID
     * @param orgId
     * @param share_card   标准分享结构
     * @param callback     响应回调参数
     */
    public static void sendOrgStandardShare(String msgClientTag,
                                            String my_uid,
                                            String orgId,
                                            SchemeCardDef share_card,
                                            JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {

            object.put("msg_client_tag", msgClientTag);
            object.put("my_uid", my_uid);
            object.put("org_id", orgId);

            // With a null share_card only the tag, uid and org id are sent, and every card field
            // is left out.
            if (share_card != null) {

                object.put("title", share_card.getTitle());
                object.put("text", share_card.getSimpleContent());
                object.put("img", share_card.getImgoUrl());

                object.put("from_id", share_card.getFromId());
                object.put("from_text", share_card.getFromText());
                object.put("from_icon", share_card.getFromIcon());

                // url_detail is sent as a parsed JSON object rather than the raw string. The key
                // is left out when the card has no action definition.
                if (share_card.getActionDef() != null) {
                    object.put("url_detail", JsonUtils.parseJsonObject(share_card.getActionDef().getUrlDetailJson()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.msgHandler.send_org_standard_share", object, callback, null);
    }


    /**
     * O2O
     *
     * @param msgClientTag
     * @param my_uid
     * @param opt_uid
     * @param share_card
     * @param enter_id
     * @param enter_name
     * @param enter_type
     * @param callback
     */
    public static void sendO2oStandardShare(String msgClientTag,
                                            String my_uid,
                                            String opt_uid,
                                            SchemeCardDef share_card,
                                            String enter_id,
                                            String enter_name,
                                            int enter_type,
                                            JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {

            object.put("msg_client_tag", msgClientTag);
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);

            // With a null share_card only the tag, uids and enter fields are sent.
            if (share_card != null) {

                object.put("title", share_card.getTitle());
                object.put("text", share_card.getSimpleContent());
                object.put("img", share_card.getImgoUrl());
                object.put("from_id", share_card.getFromId());
                object.put("from_text", share_card.getFromText());
                object.put("from_icon", share_card.getFromIcon());

                if (share_card.getActionDef() != null) {
                    object.put("url_detail", JsonUtils.parseJsonObject(share_card.getActionDef().getUrlDetailJson()));
                }
            }

            object.put("enter_name", enter_name);
            object.put("enter_id", enter_id);
            // The split is the same as in the EnterType-based senders, but here it applies to a
            // raw int: 13 or less goes in enter_type, anything above in enter_type_gte_14.
            // Negative values also land in enter_type, because they pass the <= 13 test.
            if (enter_type <= 13) {
                object.put("enter_type", enter_type);
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enter_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.msgHandler.send_o2o_standard_share", object, callback, null);
    }

    /**
     * 分数导出excel表
     *
     * @param my_uid
     * @param score_id
     * @param score_title
     * @param callback
     * @param resultCallback
     */
    public static void exportOrgNoticeScoreUsersToExcel(String my_uid,
                                                        String score_id,
                                                        String score_title,
                                                        JsonCallback callback,
                                                        ResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("score_id", score_id);
            object.put("score_title", score_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api.scoreHandler.export_org_notice_score_users_to_excel", object, callback, resultCallback);
    }

    /**
     * 用户具体位置信息上传
     *
     * @param my_uid
     * @param opt_uid
     * @param city_id
     * @param city_name
     * @param lon
     * @param lat
     * @param callback
     */
    public static void updateUserCityPosition(String my_uid,
                                              String opt_uid,
                                              String city_id,
                                              String city_name,
                                              double lon,
                                              double lat,
                                              JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            // Latitude goes under "lat" and longitude under "lng".
            object.put("lat", lat);
            object.put("lng", lon);
            object.put("city_id", city_id);
            object.put("city_name", city_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.mapHandler.update_user_city_pos", object, callback);
    }

    /**
     * 发送活动名片
     *
     * @param my_uid
     * @param activityId
     * @param cardId
     * @param cardType
     * @param msgType
     * @param msgContent
     * @param clientCmdId
     * @param callback
     */
    public static void sendActivityCardMessage(String my_uid,
                                               String activityId,
                                               String cardId,
                                               String cardType,
                                               int msgType,
                                               String msgContent,
                                               String clientCmdId,
                                               JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("activity_id", activityId);
            object.put("card_id", cardId);
            object.put("card_type", cardType);
            object.put("msg_type", msgType);
            object.put("msg_content", msgContent);
            object.put("client_cmd_id", clientCmdId);
            // msg_client_tag repeats clientCmdId, and activityId is sent as activity_id.
            object.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg", object, callback);
    }

    /**
     * 1对1语音
     *
     * @param my_uid       MY UID
     * @param opt_uid      对方uid
     * @param content
     * @param name         文件原名
     * @param size         文件大小
     * @param duration     声音时长
     * @param create_time  附件的最后创建时间
     * @param modify_time  附件的最后修改时间
     * @param msg_text     描述文字
     * @param msg_text_bg  描述文字颜色
     * @param client_cmd_id 客户端命令ID
     * @param enterType
     * @param enterId
     * @param enterName
     * @param callback      响应回调参数
     */
    public static void sendSoundByUid(String my_uid,
                                      String opt_uid,
                                      String content,
                                      String name,
                                      long size,
                                      int duration,
                                      long create_time,
                                      long modify_time,
                                      String msg_text,
                                      String msg_text_bg,
                                      String client_cmd_id,
                                      PersonChatHistoryListDef.EnterType enterType,
                                      String enterId,
                                      String enterName,
                                      JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("content", content);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("audio_length", duration);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("enter_id", enterId);
            object.put("enter_name", enterName);
            // An enterType ordinal of 0 to 13 goes in enter_type with enter_type_gte_14 set to 0;
            // from 14 up it goes in enter_type_gte_14 and enter_type is sent as 0. For example
            // ordinal 5 sends enter_type 5 and enter_type_gte_14 0, while ordinal 16 sends
            // enter_type 0 and enter_type_gte_14 16. A null enterType throws NullPointerException
            // here, which the JSONException catch does not handle.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.soundHandler.send_sound_by_uid", object, callback, null);
    }

    /**
     * 群聊语音
     *
     * @param my_uid       MY UID
     * @param qid          群ID
     * @param content
     * @param name         文件原名
     * @param size         文件大小
     * @param duration     声音时长
     * @param create_time  附件的最后创建时间
     * @param modify_time  附件的最后修改时间
     * @param msg_text     描述文字
     * @param msg_text_bg  描述文字颜色
     * @param client_cmd_id 客户端命令ID
     * @param callback      响应回调参数
     */
    public static void sendSoundByQid(String my_uid,
                                      String qid,
                                      String content,
                                      String name,
                                      long size,
                                      int duration,
                                      long create_time,
                                      long modify_time,
                                      String msg_text,
                                      String msg_text_bg,
                                      String client_cmd_id,
                                      JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("qid", qid);
            object.put("content", content);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("audio_length", duration);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.soundHandler.send_sound_by_qid", object, callback, null);
    }

    /**
     * 同意机构申请成为下属机构
     *
     * @param my_uid
     * @param apply_uid     申请人Uid
     * @param org_id        本机构ID
     * @param opt_org_id    申请机构ID
     * @param apply_time
     * @param callback
     */
    public static void agreeSubordinateOrgApply(String my_uid,
                                                String apply_uid,
                                                String org_id,
                                                String opt_org_id,
                                                long apply_time,
                                                JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("apply_uid", apply_uid);
            // The org_id parameter is sent as my_org_id.
            object.put("my_org_id", org_id);
            object.put("opt_org_id", opt_org_id);
            object.put("apply_time", apply_time);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("org2.orgHandler.agree_apply_to_become_a_subordinate_organization", object, callback);
    }

    /**
     * 拒绝机构申请成为下属机构
     *
     * @param my_uid
     * @param apply_uid     申请人Uid
     * @param org_id        本机构ID
     * @param opt_org_id    申请机构ID
     * @param apply_time
     * @param refuse_cause  拒绝原因
     * @param callback
     */
    public static void refuseSubordinateOrgApply(String my_uid,
                                                 String apply_uid,
                                                 String org_id,
                                                 String opt_org_id,
                                                 long apply_time,
                                                 String refuse_cause,
                                                 JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("apply_uid", apply_uid);
            // The org_id parameter is sent as my_org_id, the same as in agreeSubordinateOrgApply.
            object.put("my_org_id", org_id);
            object.put("opt_org_id", opt_org_id);
            object.put("apply_time", apply_time);
            object.put("refuse_cause", refuse_cause);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("org2.orgHandler.refuse_apply_to_become_a_subordinate_organization", object, callback);
    }

    /**
     * 1对1图片交流
     *
     * @param my_uid       MY UID
     * @param opt_uid      对方uid
     * @param content
     * @param name         文件原名
     * @param size         文件大小
     * @param msg_text     描述文字
     * @param msg_text_bg  描述文字颜色
     * @param create_time  附件的最后创建时间
     * @param modify_time  附件的最后修改时间
     * @param client_cmd_id 客户端命令ID
     * @param enterType
     * @param enterId
     * @param enterName
     * @param callback      响应回调参数
     */
    public static void sendPicByUid(String my_uid,
                                    String opt_uid,
                                    String content,
                                    String name,
                                    long size,
                                    String msg_text,
                                    String msg_text_bg,
                                    long create_time,
                                    long modify_time,
                                    String client_cmd_id,
                                    PersonChatHistoryListDef.EnterType enterType,
                                    String enterId,
                                    String enterName,
                                    JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("content", content);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("enter_id", enterId);
            object.put("enter_name", enterName);
            // The ordinal split follows the same rule as sendSoundByUid. Reordering or inserting
            // constants in EnterType changes the number sent for every constant after the change.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.picHandler.send_pic_by_uid", object, callback, null);
    }

    /**
     * 发送文件
     *
     * @param my_uid
     * @param opt_uid
     * @param content
     * @param name
     * @param size
     * @param msg_text
     * @param msg_text_bg
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @param enterType
     * @param enterId
     * @param enterName
     * @param callback
     * @param resultCallback
     */
    public static void sendFileByUid(String my_uid,
                                     String opt_uid,
                                     String content,
                                     String name,
                                     long size,
                                     String msg_text,
                                     String msg_text_bg,
                                     long create_time,
                                     long modify_time,
                                     String client_cmd_id,
                                     PersonChatHistoryListDef.EnterType enterType,
                                     String enterId,
                                     String enterName,
                                     JsonCallback callback,
                                     ResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);
            object.put("content", content);
            object.put("enter_id", enterId);
            object.put("enter_name", enterName);

            // The ordinal split follows the same rule as sendSoundByUid. An ordinal of exactly 13
            // still goes in enter_type, and 14 is the first value sent in enter_type_gte_14.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api.fileHandler.send_file_by_uid", object, callback, resultCallback);
    }


    /**
     * 群聊图片
     *
     * @param my_uid
     * @param qid
     * @param content
     * @param name
     * @param size
     * @param msg_text
     * @param msg_text_bg
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @param callback
     */
    public static void sendPicByQid(String my_uid,
                                    String qid,
                                    String content,
                                    String name,
                                    long size,
                                    String msg_text,
                                    String msg_text_bg,
                                    long create_time,
                                    long modify_time,
                                    String client_cmd_id,
                                    JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("qid", qid);
            object.put("content", content);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api2.picHandler.send_pic_by_qid", object, callback, null);
    }

    /**
     * 发送文件
     *
     * @param my_uid
     * @param qid
     * @param content
     * @param name
     * @param size
     * @param msg_text
     * @param msg_text_bg
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @param callback
     * @param resultCallback
     */
    public static void sendFileByQid(String my_uid,
                                     String qid,
                                     String content,
                                     String name,
                                     long size,
                                     String msg_text,
                                     String msg_text_bg,
                                     long create_time,
                                     long modify_time,
                                     String client_cmd_id,
                                     JsonCallback callback,
                                     ResultCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("qid", qid);
            object.put("content", content);
            object.put("name", name);
            object.put("size", size);
            object.put("text", msg_text);
            object.put("color", msg_text_bg);
            object.put("create_time", create_time);
            object.put("modify_time", modify_time);
            object.put("client_cmd_id", client_cmd_id);
            object.put("msg_client_tag", client_cmd_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api.fileHandler.send_file_by_qid", object, callback, resultCallback);
    }




    /**
     * 1对1短消息（文字）
     *
     * @param my_uid    MY UID
     * @param opt_uid   对方uid
     * @param text      消息内容
     * @param tag       客户端消息标记
     * @param enterType
     * @param enterId
     * @param enterName
     * @param callback  响应回调参数
     */
    public static void sendTextMessage(String my_uid,
                                       String opt_uid,
                                       String text,
                                       String tag,
                                       PersonChatHistoryListDef.EnterType enterType,
                                       String enterId,
                                       String enterName,
                                       JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("text", text);
            object.put("client_cmd_id", tag);
            object.put("msg_client_tag", tag);
            object.put("enter_name", enterName);
            object.put("enter_id", enterId);
            // The ordinal split follows the same rule as sendSoundByUid. A null enterType throws
            // NullPointerException before the message is posted.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_msg_by_text", object, callback);
    }


    /**
     * 同意好友申请
     *
     * @param my_uid       MY UID
     * @param opt_uid      申请人uid
     * @param msg_id       消息的ID
     * @param remark       备注
     * @param callback  响应回调参数
     */
    public static void agreeFriendAddBySafe(String my_uid,
                                            String opt_uid,
                                            String msg_id,
                                            String remark,
                                            JsonCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("msg_id", msg_id);
            object.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.agree_add_by_friend_by_safe", object, callback);
    }

    public static void uploadTmpResource(String clientCmdId, String myUid, String base64Content, String host,
                                       JsonCallback callback, ResultCallback resultCallback) {

        JSONObject object = new JSONObject();
        try {
            object.put("client_cmd_id", clientCmdId);
            object.put("my_uid", myUid);
            object.put("content", base64Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This posts to the given host over a plain HTTP path rather than through the Pomelo route
        // names used elsewhere in the class.
        PomeloClient.getInstance().httpPost(host, "wbresource/api/TmpResources/uploadResource", object, callback, resultCallback);
    }


    /**
     *行业服务号评价
     * @param my_uid
     * @param opt_uid
     * @param user_tag_industry_id
     * @param text_content
     * @param is_anonymous
     * @param callback
     */
    public static void launchTagIndustryTextComment(String my_uid,
                                                    String opt_uid,
                                                    String user_tag_industry_id,
                                                    String text_content,
                                                    Boolean is_anonymous,
                                                    JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("msg_content", text_content);
            // A null is_anonymous throws NullPointerException when it is unboxed; the
            // JSONException catch does not handle that.
            object.put("is_anonymous", is_anonymous ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.launch_tag_industry_text_comment_by_user_tag_industry_id", object, callback);
    }

    /**
     * 上传组织的服务站点
     * @param my_uid
     * @param org_id
     * @param city_id
     * @param city_name
     * @param address
     * @param create_time
     * @param lon
     * @param lat
     * @param callback
     */
    public static void uploadOrgServicePointsPos(String my_uid,
                                                 String org_id,
                                                 String city_id,
                                                 String city_name,
                                                 String address,
                                                 long create_time,
                                                 double lon,
                                                 double lat,
                                                 JsonCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("org_id", org_id);

            JSONObject sp_pos = new JSONObject();
            sp_pos.put("city_id", city_id);
            sp_pos.put("city_name", city_name);
            sp_pos.put("address", address);
            sp_pos.put("ct", create_time);

            List<Double> gps = new ArrayList<>();
            // The order here is longitude first, then latitude. sendOrgPosition builds its gps
            // array the other way round, so keep each order matched to its endpoint.
            gps.add(lon);
            gps.add(lat);

            sp_pos.put("gps", new JSONArray(gps));

            object.put("sp_pos", sp_pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.upload_org_all_service_points_pos", object, callback);
    }

    /**
     *行业服务号语音评价
     * @param my_uid
     * @param opt_uid
     * @param user_tag_industry_id
     * @param msg_content
     * @param file_name
     * @param file_size
     * @param description_content
     * @param description_color
     * @param file_create_time
     * @param file_modify_time
     * @param audio_length
     * @param is_anonymous
     * @param callback
     */
    public static void launchTagIndustryVoiceComment(String my_uid,
                                                     String opt_uid,
                                                     String user_tag_industry_id,
                                                     String msg_content,
                                                     String file_name,
                                                     long file_size,
                                                     String description_content,
                                                     String description_color,
                                                     long file_create_time,
                                                     long file_modify_time,
                                                     int audio_length,
                                                     Boolean is_anonymous,
                                                     JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("file_name", file_name);
            object.put("file_size", file_size);
            object.put("audio_length", audio_length);
            object.put("description_content", description_content);
            object.put("description_color", description_color);
            object.put("file_create_time", file_create_time);
            object.put("file_modify_time", file_modify_time);
            // A null is_anonymous throws on unboxing before anything is posted.
            object.put("is_anonymous", is_anonymous ? 1 : 0);
            object.put("msg_content", msg_content);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns without posting, so the server never receives a half-built
            // voice comment and the callback is never invoked.
            return;
        }
        PomeloClient.getInstance().postToApi("api.tagIndustryHandler.launch_tag_industry_voice_comment_by_user_tag_industry_id", object, callback, null);
    }

    /**
     *行业服务号图片评价
     * @param my_uid
     * @param opt_uid
     * @param user_tag_industry_id
     * @param msg_content
     * @param file_name
     * @param file_size
     * @param description_content
     * @param description_color
     * @param file_create_time
     * @param file_modify_time
     * @param is_anonymous
     * @param callback
     */
    public static void launchTagIndustryPicComment(String my_uid,
                                                   String opt_uid,
                                                   String user_tag_industry_id,
                                                   String msg_content,
                                                   String file_name,
                                                   long file_size,
                                                   String description_content,
                                                   String description_color,
                                                   long file_create_time,
                                                   long file_modify_time,
                                                   Boolean is_anonymous,
                                                   JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", my_uid);
            object.put("opt_uid", opt_uid);
            object.put("user_tag_industry_id", user_tag_industry_id);
            object.put("file_name", file_name);
            object.put("file_size", file_size);
            object.put("description_content", description_content);
            object.put("description_color", description_color);
            object.put("file_create_time", file_create_time);
            object.put("file_modify_time", file_modify_time);
            // A null is_anonymous throws on unboxing before anything is posted.
            object.put("is_anonymous", is_anonymous ? 1 : 0);
            object.put("msg_content", msg_content);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns without posting, the same as the voice comment.
            return;
        }
        PomeloClient.getInstance().postToApi("api.tagIndustryHandler.launch_tag_industry_pic_comment_by_user_tag_industry_id", object, callback, null);
    }

    /**
     * SDK 接入：来电话通知后台接口
     */
    public static void notifyMobilePhoneCall(String myUid, String toUid, String callDescription,
                                             String enterId, String enterName,
                                             PersonChatHistoryListDef.EnterType enterType,
                                             JsonCallback callback) {

        // The method returns without posting and without calling back when the description or
        // either uid is null or empty. A caller waiting on the callback gets no result in that
        // case.
        if (TextUtils.isEmpty(callDescription) || TextUtils.isEmpty(myUid) || TextUtils.isEmpty(toUid)) {
            return;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", toUid);
            object.put("text", callDescription);
            object.put("enter_id", enterId);
            object.put("enter_name", enterName);

            // The ordinal split follows the same rule as sendSoundByUid. Here a null enterType
            // throws past the early-return checks above, so the call notify is never posted.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure aborts the post, unlike most senders in this class, which post
            // whatever fields were set before the exception.
            return;
        }

        // This logs the full payload, including both uids and the call description.
        Timber.i("mobilePhoneCallingApi object = %s", object);

        PomeloClient.getInstance().postToApiHost("api.phoneHandler.mobilePhoneCallNotify", object, callback);
    }




    // Static helpers that build JSON payloads for server requests and send them through PomeloClient.

    /**
     * Sends a one-to-one image message. The enum's position is what goes on the wire, so
     * reordering or inserting EnterType constants changes the values the server receives.
     */
    public static void sendO2oImage(String myUid, String uid, String imgUrl, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType, String msgClientTag, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", uid);
            paramsObj.put("img_url", imgUrl);
            paramsObj.put("enter_name", enterName);
            paramsObj.put("enter_id", enterId);
            paramsObj.put("client_cmd_id", msgClientTag);
            // The same tag is written to both client_cmd_id and msg_client_tag, so the two fields
            // always match.
            paramsObj.put("msg_client_tag", msgClientTag);
            // enter types above 13 go in a separate field
            if (enterType.ordinal() <= 13) {
                paramsObj.put("enter_type", enterType.ordinal());
                paramsObj.put("enter_type_gte_14", 0);
            } else {
                paramsObj.put("enter_type", 0);
                paramsObj.put("enter_type_gte_14", enterType.ordinal());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_o2o_img", paramsObj, callback);
    }


    public static void addFriend(String myUid, String optUid, String text, String remark, String categoryId, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        // A caught JSONException still lets the post run with the keys set so far.
        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", optUid);
            paramsObj.put("text", text);
            paramsObj.put("remark", remark);
            paramsObj.put("my_gid", categoryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.add_friend", paramsObj, callback);
    }

    /**
     * （打赏）获取送花扣费信息
     */
    public static void getGiveFlowerByVideoLiveDeductInfo(String myUid, String orgId, String noticeId, String orgName, String nickName, String orgRemark, int orgUserLevel, boolean isUseOrgAuth, int flowerNum, String noticeTitle, String flowerText, boolean isVideo, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_notice_id", noticeId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("nickname", nickName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("org_user_level", orgUserLevel);
            // Booleans are encoded as 1 or 0 here. The counts and levels are passed through
            // unchanged.
            paramsObj.put("use_org_identity", isUseOrgAuth ? 1 : 0);
            paramsObj.put("flower_number", flowerNum);
            paramsObj.put("org_notice_title", noticeTitle);
            paramsObj.put("flower_text", flowerText);
            paramsObj.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_give_flower_by_video_live_deduct_info", paramsObj, callback);
    }

    /**
     * 创建行业
     */
    public static void createIndustry(String myUid, String industryName, String industryDetail, String industryLogo,
                                      String fileName, String fileSize, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        // file_size is sent as a string, exactly as given.
        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("industry_name", industryName);
            paramsObj.put("industry_detail", industryDetail);
            paramsObj.put("industry_logo", industryLogo);
            paramsObj.put("file_name", fileName);
            paramsObj.put("file_size", fileSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.industryHandler.create_industry", paramsObj, callback);
    }

    public static void launchTagIndustryVideoComment(String myUid, String optUid, String userTagIndustryId, String msgContent, String descriptionContent, String descriptionColor, Boolean isAnonymous, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", optUid);
            paramsObj.put("user_tag_industry_id", userTagIndustryId);
            paramsObj.put("is_anonymous", isAnonymous ? 1 : 0);
            paramsObj.put("msg_content", msgContent);
            paramsObj.put("description_content", descriptionContent);
            paramsObj.put("description_color", descriptionColor);

        } catch (JSONException e) {
            // Here a JSON failure also aborts the send. A null isAnonymous throws
            // NullPointerException when unboxed, and this catch does not handle it.
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.launch_tag_industry_video_comment_by_user_tag_industry_id", paramsObj, callback);
    }

    public static void uploadOrgPos(String myUid, String orgId, String orgName, String cityId, String cityName, String address, String addressTitle, double lat, double lng, JsonCallback jsonCallback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("city_id", cityId);
            paramsObj.put("city_name", cityName);
            paramsObj.put("address", address);
            paramsObj.put("address_title", addressTitle);
            // Latitude and longitude are written as JSON numbers. A NaN or infinite double makes
            // put throw JSONException, and the request is then sent without these fields.
            paramsObj.put("lat", lat);
            paramsObj.put("lng", lng);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.upload_org_pos", paramsObj, jsonCallback);
    }

    public static void sendO2oCard(String myUid, String optUid, String cardId, String cardType, String msgClientTag, String enterId, String enterName, int enterType, JsonCallback jsonCallback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", optUid);
            paramsObj.put("card_id", cardId);
            paramsObj.put("card_type", cardType);
            paramsObj.put("client_cmd_id", msgClientTag);
            paramsObj.put("msg_client_tag", msgClientTag);
            paramsObj.put("enter_name", enterName);
            paramsObj.put("enter_id", enterId);
            // enter types above 13 go in a separate field
            if (enterType <= 13) {
                paramsObj.put("enter_type", enterType);
                paramsObj.put("enter_type_gte_14", 0);
            } else {
                paramsObj.put("enter_type", 0);
                paramsObj.put("enter_type_gte_14", enterType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_o2o_card", paramsObj, jsonCallback);
    }

    public static void publishOrgNoticeTextShorthand(String myUid, String orgId, String noticeId, String textContent, String textColor, String orgName, String nickName, String orgRemark, int orgUserLevel, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            // The text shorthand keeps the same org identity fields as the picture shorthand, but
            // posts through postToApiHost.
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("nickname", nickName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("org_user_level", orgUserLevel);
            paramsObj.put("org_notice_id", noticeId);
            paramsObj.put("text", textContent);
            paramsObj.put("text_color", textColor);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.publish_org_notice_text_shorthand", paramsObj, callback);
    }

    public static void createOrg(String myUid, String industryId, String higherOrgId, String orgName, String orgAvatarKey,
                                 String orgIntro, String orgAdministrativeId, String orgFileName, String orgURL, int isSetAvatar, String extendAttribute, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("industry_id", industryId); //行业ID
            paramsObj.put("higher_org_id", higherOrgId); //上级ID
            paramsObj.put("org_name", orgName); //组织名称
            paramsObj.put("avatar_img", orgAvatarKey); //组织头像
            paramsObj.put("org_introduction", orgIntro); //组织简介
            paramsObj.put("administrative_id", orgAdministrativeId); //行政ID
            paramsObj.put("avatar_file_name", orgFileName); //头像文件名
            paramsObj.put("avatar_url", orgURL); //头像地址
            // The same int fills both is_user_set_avatar and is_default_avatar, so the two always
            // carry equal values.
            paramsObj.put("is_user_set_avatar", isSetAvatar); //是否设置头像
            paramsObj.put("is_default_avatar", isSetAvatar);
            if (!TextUtils.isEmpty(extendAttribute)) {
                paramsObj.put("extendAttribute", new JSONArray(extendAttribute)); //自定义信息
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.industryHandler.create_org", paramsObj,  callback);
    }

    public static void publishOrgNoticePicShorthand(String myUid, String orgId, String noticeId, String msgContent, String fileName, String textContent, String textColor, String orgName, String nickName, String orgRemark, int orgUserLevel, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("nickname", nickName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("org_user_level", orgUserLevel);
            paramsObj.put("org_notice_id", noticeId);
            paramsObj.put("text", textContent);
            paramsObj.put("text_color", textColor);
            paramsObj.put("msg_content", msgContent);
            paramsObj.put("file_name", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the text variant, this goes through postToApi with a null extra
        // argument.
        PomeloClient.getInstance().postToApi("api.orgNoticeHandler.publish_org_notice_pic_shorthand", paramsObj, callback, null);

    }

    /**
     * Builds an invoice request charged to the group wallet identified by qid. The user-wallet
     * variant sends the same fields minus qid.
     */
    public static void applyInvoiceByGroupWallet(String myUid, String qid,String invoiceTitle, String address, String phone,
                                                 String remarks, String password, String addressee, String invoiceContent,
                                                 String postageDesc, List<String> orderIdList,
                                                 JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("qid", qid);
            paramsObj.put("invoice_title", invoiceTitle);
            paramsObj.put("address", address);
            paramsObj.put("phone", phone);
            paramsObj.put("remarks", remarks);
            paramsObj.put("password", password);
            paramsObj.put("addressee", addressee);
            paramsObj.put("invoice_content", invoiceContent);
            paramsObj.put("postage_desc", postageDesc);
            // The key is included only when at least one order id exists. Null and empty lists
            // both omit order_ids.
            if (orderIdList != null && orderIdList.size() > 0) {
                paramsObj.put("order_ids", new JSONArray(orderIdList));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.applyInvoiceByGroupWallet", paramsObj, callback);
    }

    public static void applyInvoiceByUserWallet(String myUid, String invoiceTitle, String address, String phone,
                                                 String remarks, String password, String addressee, String invoiceContent,
                                                 String postageDesc, List<String> orderIdList,
                                                 JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("invoice_title", invoiceTitle);
            paramsObj.put("address", address);
            paramsObj.put("phone", phone);
            paramsObj.put("remarks", remarks);
            paramsObj.put("password", password);
            paramsObj.put("addressee", addressee);
            paramsObj.put("invoice_content", invoiceContent);
            paramsObj.put("postage_desc", postageDesc);
            // Same rule as the group wallet: order_ids is present only for a non-empty list.
            if (orderIdList != null && orderIdList.size() > 0) {
                paramsObj.put("order_ids", new JSONArray(orderIdList));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.applyInvoiceByUserWallet", paramsObj, callback);
    }

    /**
     * The caller's userList is modified: an entry holding myUid is appended to it before it is
     * attached. Calling this twice with the same array adds the caller twice. A null userList
     * throws, and the broad catch then posts the payload without user_list.
     */
    public static void promotionalActivityByCharge(String myUid, String createOrgId,
                                                   String orderId, String title, String description, JSONArray userList,
                                                   int isNotifyAllUsers, int lifecycle, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("create_org_id", createOrgId);
            paramsObj.put("order_id", orderId);
            paramsObj.put("title", title);
            paramsObj.put("description", description);
            paramsObj.put("is_notify_all_users", isNotifyAllUsers);
            paramsObj.put("lifecycle", lifecycle);
            // The requester is always appended last, after the users the caller supplied.
            JSONObject user = new JSONObject();
            user.put("uid", myUid);
            userList.put(user);
            paramsObj.put("user_list", userList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.promotional_activity_by_charge", paramsObj, callback);
    }

    public static void getOrgVideoNoticeCmccUrl(String myUid, String orgNoticeId, String orgId, String orgName, String orgRemark, boolean isVideo, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_notice_id", orgNoticeId);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("org_remark", orgRemark);
            // The video flag becomes 1 or 0.
            paramsObj.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_video_notice_cmcc_url", paramsObj, callback);
    }

    public static void setUserFlowerDelete(String myUid, String optUid, String orgId, String orgNoticeId, String deleteUserName, boolean isDelete, boolean isVideo, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("opt_uid", optUid); //操作对象opt_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("notice_id", orgNoticeId); //通告ID
            // Both delete and video flags are sent as 1 or 0.
            paramsObj.put("is_delete", isDelete ? 1 : 0);
            paramsObj.put("delete_user_name", deleteUserName);
            paramsObj.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_user_flower_delete", paramsObj, callback);
    }

    public static void sendSignupReconfirmMsg(String myUid, String signup_id, String orgId, String signupTitle, List<String> receipt_uids, String orgName, String orgRemark, String text, JsonCallback mJsonCallback) {


        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("signup_id", signup_id); //报名ID
            paramsObj.put("signup_title", signupTitle); //标题
            paramsObj.put("org_name", orgName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("text_content", text); //相关信息
            // Only null omits uids. An empty list is still sent as an empty array, unlike the
            // methods that also check size.
            if (receipt_uids != null) {
                paramsObj.put("uids", new JSONArray(receipt_uids));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.send_signup_reconfirm_msg", paramsObj, mJsonCallback);
    }

    /**
     * As with the charged activity, the caller's userList gains an entry for myUid, and reusing
     * the array repeats it. A null list is swallowed by the catch, and the request goes out
     * without user_list.
     */
    public static void sendActiveSmsDeductInfo(String myUid, String orgId, String title,
                                               String description, JSONArray userList, int isNotifyAllUsers, int lifecycle,
                                               JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("create_org_id", orgId);
            paramsObj.put("title", title);
            paramsObj.put("description", description);
            paramsObj.put("is_notify_all_users", isNotifyAllUsers);
            paramsObj.put("lifecycle", lifecycle);
            JSONObject user = new JSONObject();
            user.put("uid", myUid);
            userList.put(user);
            paramsObj.put("user_list", userList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_active_sms_deduct_info", paramsObj, callback);
    }

    public static void getNoticeSmsDeductInfo(String myUid, String orgId, String subOrgIds, String text, boolean slectShowOrgRemark, int category, List<Integer> receipt_users_category, boolean is_notify_all_user, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("sms_content", text);
            paramsObj.put("org_notice_create_type", category);
            // The key subordinate_immediate_org_ids receives the subOrgIds argument.
            paramsObj.put("subordinate_immediate_org_ids", subOrgIds);
            paramsObj.put("is_notify_all_users", is_notify_all_user ? 1 : 0);


            // Levels are sent only when the list is non-empty, so an empty list and null both
            // leave the key out.
            if (receipt_users_category != null && receipt_users_category.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(receipt_users_category));
            }
            // The flag maps to 1 when true and 2 when false. 0 is never sent.
            if (slectShowOrgRemark) {
                paramsObj.put("is_contain_this_org", 1);
            } else {
                paramsObj.put("is_contain_this_org", 2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_notice_sms_deduct_info", paramsObj, callback);
    }

    /**
     * Each tag is written as its own top-level key, after my_uid, opt_uid and industry_id. A tag
     * whose name matches one of those keys replaces that value. A null map or a null Boolean value
     * throws NullPointerException, which this catch does not handle.
     */
    public static void modifyIndustryUserTagInfo(String myUid, String optUid, String industryId, HashMap<String, Boolean> tags, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", optUid);
            paramsObj.put("industry_id", industryId);
            Iterator<Map.Entry<String, Boolean>> it = tags.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Boolean> entry = it.next();
                String key = entry.getKey();
                Boolean value = entry.getValue();
                // true becomes 1 and false becomes 0. For example, {"a": true, "b": false} adds
                // a:1 and b:0.
                paramsObj.put(key, value ? 1 : 0);
            }

        } catch (JSONException e) {
            // Unlike most methods here, a JSON failure skips the send entirely, so the callback is
            // never invoked.
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.userTagHandler.modify_user_tag_info", paramsObj, callback);
    }

    public static void modifySignupReconfirmStatusMany(String myUid, String orgId, String signup_id, List<String> receipt_uids, int reconfirm_status, JsonCallback mJsonCallback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("signup_id", signup_id); //报名ID
            paramsObj.put("reconfirm_status", reconfirm_status); //确认状态
            // A null list omits uids, while an empty list sends [].
            if (receipt_uids != null) {
                paramsObj.put("uids", new JSONArray(receipt_uids));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.modify_signup_reconfirm_status_many", paramsObj, mJsonCallback);
    }

    public static void addOrgServicePointCs(String myUid, String servicePointId, String orgId, List<String> searchList, JsonCallback mJsonCallback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("spid", servicePointId); //服务点ID
            paramsObj.put("org_id", orgId); //组织ID
            // Uids are attached only when the list has entries.
            if (searchList != null && searchList.size() > 0) {
                paramsObj.put("uids", new JSONArray(searchList));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.add_org_service_point_cs", paramsObj, mJsonCallback);
    }

    public static void sendSignupReceiptMsg(String myUid, String signup_id, String signupTitle, List<String> receipt_uids, String orgId, String orgName, String orgRemark, String text, JsonCallback mJsonCallback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("signup_id", signup_id); //报名ID
            paramsObj.put("signup_title", signupTitle); //标题
            paramsObj.put("org_name", orgName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("text_content", text); //相关信息
            // A null list omits uids, and an empty list sends an empty array.
            if (receipt_uids != null) {
                paramsObj.put("uids", new JSONArray(receipt_uids));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.send_signup_receipt_msg", paramsObj, mJsonCallback);
    }

    public static void sendSignupReconfirmSmsDeductInfo(String myUid, String orgId, String signup_id, List<String> uids, String orgNmae, String orgRemark, String text, boolean is_notify_all_user, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("signup_id", signup_id); //报名ID
            paramsObj.put("org_name", orgNmae);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("text_content", text); //相关信息
            paramsObj.put("is_notify_all_users", is_notify_all_user ? 1 : 0);
            // A null list omits uids, and an empty list still sends [].
            if (uids != null) {
                paramsObj.put("uids", new JSONArray(uids));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.send_signup_reconfirm_sms_deduct_info", paramsObj, callback);
    }

    public static void orgNoticeDoscoreMany(String myUid, String orgId, String scoreId, List<ContentValues> selectedAll, boolean isAnonymous, String orgName, String orgRemark, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("score_id", scoreId); //积分ID
            // This is the only flag in this set sent as a JSON boolean rather than as 1 or 0.
            paramsObj.put("is_anonymous", isAnonymous); //匿名与否
            paramsObj.put("org_name", orgName);
            paramsObj.put("org_remark", orgRemark);
            // A null or empty list omits doscore_list altogether instead of sending an empty
            // array.
            if (selectedAll != null && selectedAll.size() > 0) {
                JSONArray arrObj = new JSONArray();
                Iterator<ContentValues> iterator = selectedAll.iterator();
                while (iterator.hasNext()) {
                    ContentValues val = iterator.next();

                    JSONObject doscore_list = new JSONObject();
                    doscore_list.put("score_item_id", val.getAsString("score_item_id")); //积分项ID
                    // getAsInteger yields an Integer, so put(String, Object) is chosen. In
                    // Android's org.json a null value removes the key, so an entry without
                    // score_number is sent without that field.
                    doscore_list.put("score_number", val.getAsInteger("score_number")); //积分数目

                    arrObj.put(doscore_list);
                }

                paramsObj.put("doscore_list", arrObj);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.scoreHandler.org_notice_doscore_many", paramsObj, callback);
    }

    public static void setCommentsDelete(String myUid, String orgId, String orgNoticeId, List<String> oneKeyList, boolean isDelete, String deleteUserName, boolean isVideo, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("notice_id", orgNoticeId); //通告ID
            paramsObj.put("is_delete", isDelete ? 1 : 0);
            paramsObj.put("delete_user_name", deleteUserName);
            paramsObj.put("is_video", isVideo ? 1 : 0);

            // Comment ids are attached only when the list is non-empty. Otherwise the request
            // carries no comment_ids key.
            if (oneKeyList != null && oneKeyList.size() > 0) {

                paramsObj.put("comment_ids", new JSONArray(oneKeyList));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_comments_delete", paramsObj, callback);
    }

    public static void sendOrgNoticeBoardScore(String my_uid, String orgId, String msgcontent,
                                               boolean is_contain_this_org, int category,
                                               String subOrgIds, long overdueTime,
                                               List<Integer> toOrgUserLevels, ScoreListDef scoreListDef,
                                               String orderId, boolean needVerify, int anonymousStatus, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", my_uid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("order_id", orderId);// 消费订单ID
            paramsObj.put("org_notice_create_type", category); //发布类型
            paramsObj.put("subordinate_immediate_org_ids", subOrgIds); //发布给当前组织的分组
            // The msgcontent argument fills msg_client_tag.
            paramsObj.put("msg_client_tag", msgcontent); //消息客户tag
            paramsObj.put("be_overdue_time", overdueTime); //过期时间

            paramsObj.put("need_verify", needVerify ? 1 : 0); // 申请时是否需要管理员验证
            paramsObj.put("anonymous_status", anonymousStatus); //匿名状态


            if (toOrgUserLevels != null && toOrgUserLevels.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(toOrgUserLevels));
            }

            // Encoded as 1 or 2, the same as in the other notice-board senders. The server
            // receives 2, not 0, for false.
            if (is_contain_this_org) {
                paramsObj.put("is_contain_this_org", 1);
            } else {
                paramsObj.put("is_contain_this_org", 2);
            }

            // The score detail is added last. A JSONException thrown while building it is caught,
            // and the request then goes out without score_detail.
            paramsObj.put("score_detail", ScoreListDef.getJSONObject(scoreListDef)); // 具体的积分详情, 由getJSONObject()得到.
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.send_org_notice_board_score", paramsObj, callback);
    }

    public static void sendOrgNoticeBoardSignup(String my_uid, String orgId, String msgcontent,
                                                boolean is_contain_this_org, int category,
                                                String subOrgIds, long overdueTime,
                                                List<Integer> toOrgUserLevels, String orderId,
                                                SignupListDef signupListDef, boolean needVerify,
                                                int anonymousStatus, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", my_uid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("order_id", orderId);// 消费订单ID
            paramsObj.put("org_notice_create_type", category); //发布类型
            paramsObj.put("subordinate_immediate_org_ids", subOrgIds); //发布给当前组织的分组
            paramsObj.put("msg_client_tag", msgcontent); //消息客户tag
            paramsObj.put("be_overdue_time", overdueTime); //过期时间
            // Title and title colour are always sent as empty strings for sign-up boards.
            paramsObj.put("org_notice_board_title", "");//标题
            paramsObj.put("title_color", "");//标题颜色

            paramsObj.put("need_verify", needVerify ? 1 : 0); // 申请时是否需要管理员验证
            paramsObj.put("anonymous_status", anonymousStatus); //匿名状态


            if (toOrgUserLevels != null && toOrgUserLevels.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(toOrgUserLevels));
            }

            if (is_contain_this_org) {
                paramsObj.put("is_contain_this_org", 1);
            } else {
                paramsObj.put("is_contain_this_org", 2);
            }

            // If building the sign-up detail fails, the post still happens without signup_detail.
            paramsObj.put("signup_detail", SignupListDef.getJSONObject(signupListDef)); // 具体的报名信息, 由getJSONObject()得到.
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.send_org_notice_board_signup", paramsObj, callback);
    }

    public static void sendOrgNoticeBoardVote(String my_uid, String orgId, String msgcontent,
                                               boolean is_contain_this_org, int category,
                                               String subOrgIds, long overdueTime,
                                               List<Integer> toOrgUserLevels, List<VoteListDef> voteDefList,
                                               String orderId, boolean needVerify, int anonymousStatus, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", my_uid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("order_id", orderId);// 消费订单ID
            paramsObj.put("org_notice_create_type", category); //发布类型
            paramsObj.put("subordinate_immediate_org_ids", subOrgIds); //发布给当前组织的分组
            paramsObj.put("msg_client_tag", msgcontent); //消息客户tag
            paramsObj.put("be_overdue_time", overdueTime); //过期时间

            paramsObj.put("need_verify", needVerify ? 1 : 0); // 申请时是否需要管理员验证
            paramsObj.put("anonymous_status", anonymousStatus); //匿名状态


            if (toOrgUserLevels != null && toOrgUserLevels.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(toOrgUserLevels));
            }

            if (is_contain_this_org) {
                paramsObj.put("is_contain_this_org", 1);
            } else {
                paramsObj.put("is_contain_this_org", 2);
            }

            // If converting the vote list throws JSONException, the request is sent without
            // vote_list.
            paramsObj.put("vote_list", voteListToJsonArray(voteDefList)); // 具体的问题, vote JSONArray得出.
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.send_org_notice_board_vote", paramsObj, callback);
    }

    public static void enterOrgNoticeInfo(String myUid, String orgId, String orgNoticeId, boolean isVideo, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_notice_id", orgNoticeId);
            // is_video is 1 or 0. Note that this method uses org_notice_id, while the delete
            // methods use notice_id.
            paramsObj.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.enter_org_notice_info", paramsObj, callback);
    }

    public static void setOrgNoticeSmsJoin(String myUid, String orgId, String orgNoticeId, boolean isNew, boolean isOpenSms, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("notice_id", orgNoticeId);
            // Both booleans are encoded as 1 or 0.
            paramsObj.put("is_new_code", isNew ? 1 : 0);
            paramsObj.put("is_open", isOpenSms ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_org_notice_sms_join", paramsObj, callback);
    }

    /**
     * Posts to the same route as the industry variant, but without industry_id. Tag keys are
     * flattened onto the top level, so a tag named my_uid or opt_uid overwrites those fields. A
     * null map or a null value throws uncaught.
     */
    public static void modifyUserTagInfo(String myUid, String optUid, HashMap<String, Boolean> tags, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", optUid);
            Iterator<Map.Entry<String, Boolean>> it = tags.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Boolean> entry = it.next();
                String key = entry.getKey();
                Boolean value = entry.getValue();
                paramsObj.put(key, value ? 1 : 0);
            }

        } catch (JSONException e) {
            // A JSON failure returns before posting, and the callback receives nothing.
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.userTagHandler.modify_user_tag_info", paramsObj, callback);
    }

    public static void getUserListByTagIndustryNameRandom(String myUid, String industryId, List<String> industryInfo, int receiptCount, String cityId, boolean onlyShowVolunteer, List<String> uidList, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("industry_id", industryId);
            paramsObj.put("tagNames", new JSONArray(industryInfo));
            paramsObj.put("user_count", receiptCount);
            paramsObj.put("city_id", cityId);
            paramsObj.put("only_show_volunteer", onlyShowVolunteer ? 1 : 0);
            // Already-present uids are sent only for a non-empty list. Unlike those, tagNames is
            // always written from industryInfo.
            if (uidList != null && uidList.size() > 0) {
                paramsObj.put("exists_uids_already", new JSONArray(uidList));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_user_list_by_tag_industry_name_random", paramsObj, callback);
    }


    /**
     * Builds the JSON body for each server route and hands it to PomeloClient. With org.json, putting
     * a null String value removes the key, so a null argument leaves that field out of the body
     * instead of sending null. Booleans are always sent as 1 or 0.
     */

    public static void deleteNormalMsgMany(String myUId,String category, List<MsgManageDef> list, JsonCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid",myUId);
            jsonObject.put("catagory",category);
            JSONArray array = new JSONArray();
            // A null or empty list still sends "msg_ids" as an empty array.
            if(list != null && list.size() > 0){
                for(MsgManageDef msgManageDef : list){
                    array.put(msgManageDef.getMsgId());
                }
            }
            jsonObject.put("msg_ids",array);

        } catch (JSONException e) {
            // On a JSONException, the fields put so far are kept and the request below is still
            // posted. The same holds for every void method in this class.
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.delete_normal_msg_many", jsonObject, callback);
    }

    public static void addFriendsByPhones(String myUid, String text, List<ContentValues> list, String friendTagGID, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("text", text);
            obj.put("my_gid", friendTagGID);
            JSONArray users = new JSONArray();
            // A null or empty list still sends "user_list" as an empty array. Each entry carries
            // only nickname, name and phone, read through ContentValuesUtils.
            if (list != null && list.size() > 0) {
                for (ContentValues contentValues : list) {
                    JSONObject user = new JSONObject();
                    user.put("nickname", ContentValuesUtils.getString(contentValues, "nickname"));
                    user.put("name", ContentValuesUtils.getString(contentValues, "name"));
                    user.put("phone", ContentValuesUtils.getString(contentValues, "phone"));
                    users.put(user);
                }
            }
            obj.put("user_list", users);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.friendsHandler.add_friends_by_phones", obj, callback);
    }

    public static void enterDiscussionGroup(String myUid, String tagTypeId, List<String> selectTagList,String city_id , String city_name,
            JsonCallback callback){
        // A null list is turned into an empty one, so "tag_ids" is always present, as [] at
        // minimum.
        if(selectTagList == null){
            selectTagList = new ArrayList<>();
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("tag_ids",new JSONArray(selectTagList));
            obj.put("industry_id", tagTypeId);
            obj.put("city_id",city_id);
            obj.put("city_name",city_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.enterDiscussionGroup",obj,callback);
    }

    public static void createOrgService(String myUid,String orgId,List<String> nameList,String serviceName,
            String serviceDesc,String serviceUrl,String serviceSource,String avatarFileName,int displayType,JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_id",orgId);
            obj.put("s_name",serviceName);
            obj.put("s_introduction",serviceDesc);
            obj.put("s_top_pic_url",serviceUrl);
            obj.put("s_a_source",serviceSource);
            obj.put("s_a_fname",avatarFileName);
            obj.put("dtp",displayType);
            // Unlike the empty arrays sent elsewhere, "c_name" is left out entirely when the list
            // is null or empty.
            if(nameList != null && nameList.size() > 0){
                obj.put("c_name",new JSONArray(nameList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.create_org_service",obj,callback);
    }

    public static void orgNoticeVoting(String myUid,String voteId,List<String> voteItemIdsList,boolean isAnonymity,String orgId,String orgName,String orgIntrduction,
            JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("vote_id",voteId);
            obj.put("is_anonymous",isAnonymity?1:0);
            obj.put("org_id",orgId);
            obj.put("org_name",orgName);
            obj.put("org_remark",orgIntrduction);
            // "vote_item_ids" is left out for a null or empty list rather than sent as [].
            if(voteItemIdsList != null && voteItemIdsList.size() > 0){
                obj.put("vote_item_ids",new JSONArray(voteItemIdsList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.voteHandler.org_notice_voting", obj,callback);
    }

    public static void  deleteOrgMsgMany(String myUid,String orgId,JSONArray msgIds,JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_id",orgId);
            obj.put("msg_ids",msgIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteOrgMsgMany", obj, callback);
    }

    public static void addUsersToQunByPhones(String myUid, String qid, JSONArray users, String qname, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("user_list", users);
            obj.put("qid", qid);
            obj.put("text", qname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.qunHandler.add_users_to_qun_by_phones", obj, callback);
    }

    public static void addSysBlackUsers(String myUid, String strUserList, boolean isVideo, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("is_video", isVideo ? 1 : 0);
            // The JSONArray(Object) constructor that wraps a String[] only exists from API 19
            // (KITKAT). On older devices, or when strUserList is empty, "uids" is left out and the
            // request is still posted.
            if (!TextUtils.isEmpty(strUserList) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The list is split on commas only, with no trimming, so "a,b" becomes ["a","b"]
                // but "a, b" becomes ["a"," b"].
                JSONArray array = new JSONArray(strUserList.split(","));
                obj.put("uids", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.blackUserHandler.add_sys_black_users_by_uids", obj, callback);
    }

    public static void exportOrgNoticeCommentsToExcel(String myUid, String qid, boolean isVideo, JsonCallback callback, ResultCallback resultCallback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("org_notice_id", qid);
            obj.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call uses postToApi with a separate ResultCallback, not postToApiHost.
        PomeloClient.getInstance().postToApi("api.orgNoticeHandler.export_org_notice_comments_to_excel", obj, callback, resultCallback);
    }

    public static void setOrgSmsJoin(String myUid, String orgId, boolean isManual, boolean isOpen, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_id",orgId);
            // isManual is sent under "is_new_code".
            obj.put("is_new_code",isManual?1:0);
            obj.put("is_open",isOpen?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_org_sms_join", obj,callback);
    }

    public static void updateUserInfo(String myUid, HashMap<String, String> map, JsonCallback callback) {
        // JSONObject(Map) takes every entry of the map. The two puts below overwrite any "my_uid"
        // or "opt_uid" the map already holds, so both fields always carry myUid.
        final JSONObject obj = new JSONObject(map);
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", myUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.update_user_info", obj, callback);
    }

    public static void setMyOrgUserStatus(String uid, List<String> orgId, ContentValues myOrgUserSetting, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", uid);
            // "org_ids" is left out for a null or empty list rather than sent as [].
            if (orgId != null && orgId.size() > 0) jsonObject.put("org_ids", new JSONArray(orgId));
            // "my_org_user_status" is sent only when at least one setting is supplied. If none of
            // the four known keys is present, it is sent as an empty object.
            if (myOrgUserSetting != null && myOrgUserSetting.size() > 0) {
                JSONObject myOrgUserSetJson = new JSONObject();

                // Only keys present in the ContentValues are copied. getAsInteger returns an
                // Integer, so put(String, Object) is chosen, and a value that cannot be read as an
                // integer comes back null and leaves the key out.
                if (myOrgUserSetting.containsKey("org_user_visible"))
                    myOrgUserSetJson.put("org_user_visible", myOrgUserSetting.getAsInteger("org_user_visible"));

                if (myOrgUserSetting.containsKey("org_black_msg"))
                    myOrgUserSetJson.put("org_black_msg", myOrgUserSetting.getAsInteger("org_black_msg"));

                if (myOrgUserSetting.containsKey("whether_the_bell"))
                    myOrgUserSetJson.put("whether_the_bell", myOrgUserSetting.getAsInteger("whether_the_bell"));

                if (myOrgUserSetting.containsKey("whether_vibration"))
                    myOrgUserSetJson.put("whether_vibration", myOrgUserSetting.getAsInteger("whether_vibration"));

                jsonObject.put("my_org_user_status", myOrgUserSetJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.set_my_org_user_status", jsonObject, jsonCallback);

    }

    public static void delFollowServicePoints(String myUid, List<String> servicePointsIdList, String host, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            // "sp_ids" is left out when the list is null or empty. This call goes through httpPost
            // to the given host and fixed path, not through a named route, and passes no result
            // callback.
            if (servicePointsIdList != null && servicePointsIdList.size() > 0) obj.put("sp_ids", new JSONArray(servicePointsIdList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().httpPost(host, "public/web/service/wbLBSManager/api/Activity/delFollowServicePoints", obj, callback, null);
    }

    public static void setGiveFlowerByVideoLiveFreePassword(String myUid, boolean isFree, boolean isVideo, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("flower_free_password", isFree?1:0);
            obj.put("is_video", isVideo?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.set_give_flower_by_video_live_free_password",obj,callback);
    }

    public static void launchOrgNoticeTextComment(boolean isVideo, String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels orgUserLevel,
            String userOrgNoticeId, String orgNoticeCommentId, boolean isAnonymity, String msgContent, String orgName, String orgRemark,
            String nickname, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_id",orgId);
            // orgUserLevel must not be null. Calling getValue() on null throws
            // NullPointerException, which the JSONException handler does not catch, so nothing is
            // posted and the exception reaches the caller.
            obj.put("org_user_level",orgUserLevel.getValue());
            obj.put("user_org_notice_id",userOrgNoticeId);
            obj.put("org_notice_comment_id",orgNoticeCommentId);
            obj.put("is_anonymous",isAnonymity?1:0);
            obj.put("msg_content",msgContent);
            obj.put("is_video",isVideo?1:0);
            obj.put("my_org_name",orgName);
            obj.put("my_org_remark",orgRemark);
            obj.put("nickname",nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id",obj,callback);
    }

    public static void getUserOrgNoticeCommentsByReflush(boolean isVideo,String myUid, String orgNoticeId, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_notice_id",orgNoticeId);
            obj.put("is_video",isVideo?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_user_org_notice_comments_data_by_reflush",obj,callback);
    }

    public static void praiseComment(boolean isVideo,String myUid, String orgNoticeId, String orgNoticeCommentId, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_notice_id",orgNoticeId);
            obj.put("org_notice_comment_id",orgNoticeCommentId);
            obj.put("is_video",isVideo?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.praise_comment",obj,callback);
    }

    public static void eulogizeToOrgNotice(boolean isVideo,String myUid, String orgNoticeId, String orgId, String orgName, String orgRemark, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_notice_id",orgNoticeId);
            obj.put("org_id",orgId);
            obj.put("org_name",orgName);
            obj.put("org_remark",orgRemark);
            obj.put("is_video",isVideo?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.eulogize_to_org_notice",obj,callback);
    }

    public static void addCollectVideo(boolean isVideo,String myUid, String orgLiveId, String orgId,
            String orgName, String orgAvatar, String tagTypeId, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("notice_id", orgLiveId);
            obj.put("org_id", orgId);
            obj.put("org_name", orgName);
            obj.put("org_avatar", orgAvatar);
            obj.put("industry_id", tagTypeId);
            obj.put("is_video",isVideo?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.add_collect_video",obj,callback);
    }

    /**
     * Returns false without sending anything when myUid is empty or either paging value is
     * negative. Zero is accepted for both.
     */
    public static boolean getRegimentNewspaperListPaging( String myUid,  int pageIndex, int pageSize, JsonCallback callback) {
        if (TextUtils.isEmpty(myUid) || pageIndex < 0 || pageSize < 0) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("page_index", pageIndex);
            jsonObject.put("page_size", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false here means nothing was posted. Callers can only tell that a request
            // went out when the result is true.
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.youthMobileChannelHandler.get_regiment_newspaper_list_paging", jsonObject, callback);
        return true;
    }

    public static boolean uploadMapAttentionInfo(String myUid, long truckTrackingFrequency, List<String> attentionInfoList, JsonCallback callback) {
        // The list must hold at least one entry. The value passed as truckTrackingFrequency is
        // sent under "client_current_time" and must be zero or more.
        if (truckTrackingFrequency < 0 || TextUtils.isEmpty(myUid) || attentionInfoList == null || attentionInfoList.size() <= 0) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            // The key name "client_current_time" does not match the parameter name, so the value
            // is sent as given, without checks beyond the sign test above.
            jsonObject.put("client_current_time", truckTrackingFrequency);
            JSONArray attentionInfoJsonList = new JSONArray(attentionInfoList);
            jsonObject.put("upload_map_attention_info_list", attentionInfoJsonList);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        DebugLog.logInfo("uploadMapAttentionInfoApi", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.upload_pos_for_map_attention", jsonObject, callback);
        return true;
    }

    public static boolean getActivityMsgListByPage( String myUid,  String tagGroupId, int pageIndex, int pageSize, JsonCallback callback) {
        // Both ids must be non-empty, and both paging values must be zero or more.
        if (StringUtil.isNullOrEmpty(myUid) || StringUtil.isNullOrEmpty(tagGroupId) || pageIndex < 0 || pageSize < 0) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("activity_id", tagGroupId);
            jsonObject.put("page_index", pageIndex);
            jsonObject.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        DebugLog.logInfo("getActionMsgByPageApi", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_activity_msg_list_by_page", jsonObject, callback);
        return true;
    }

    public static boolean generalAuthorizeOrgManagerByPhone(String myUid, String phone, int orgAuthorizeNumber, int orgAuthorizeManageNumber, boolean isAuthorizeNextLevel, boolean isCreateOrg, JsonCallback callback) {
        // Only myUid and phone are checked. The two limits are sent as given, including zero or
        // negative values.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(phone)) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("mobile", phone);
            // Note the crossing: orgAuthorizeManageNumber goes to "max_authrize_limit" and
            // orgAuthorizeNumber goes to "max_org_limit".
            jsonObject.put("max_authrize_limit", orgAuthorizeManageNumber);
            jsonObject.put("max_org_limit", orgAuthorizeNumber);
            jsonObject.put("is_transmit_authrize", isAuthorizeNextLevel ? 1 : 0);
            jsonObject.put("is_create", isCreateOrg ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        DebugLog.logInfo("setAuthorizeOrgManagerByPhoneSafeApi", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("api.userHandler.general_authorization_by_mobile_to_appclient", jsonObject, callback);
        return true;
    }

    public static boolean findOrgListByOrgId( String myUid, String orgId, String orgName,  int pageIndex, int pageSize, JsonCallback callback) {
        // Only the three strings are checked. pageIndex and pageSize are not range-checked here,
        // unlike in the other paging calls.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgName) || TextUtils.isEmpty(orgId)) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", orgId);
            jsonObject.put("search_value", orgName);
            jsonObject.put("page_index", pageIndex);
            jsonObject.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        DebugLog.logInfo("findDirectlyUnderHigherLevelOrg2ListApi", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.find_org_list_by_org_id", jsonObject, callback);
        return true;
    }

    public static boolean getMapAttentionInfoListByTimeinterval( String myUid,  String callingUid, String calledUid, long begintime, long endtime, JsonCallback callback) {
        // All three uids must be non-empty and the interval must satisfy 0 <= begintime <=
        // endtime. For example, begin 100 and end 100 is accepted, while begin 100 and end 99
        // returns false.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid) || TextUtils.isEmpty(myUid) || endtime < begintime || begintime < 0 || endtime < 0)return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("calling_uid", callingUid);
            jsonObject.put("called_uid", calledUid);
            jsonObject.put("begin_time", begintime);
            jsonObject.put("end_time", endtime);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timeinterval", jsonObject, callback);
        return true;
    }

    public static boolean getMapAttentionInfoListByTimestamp( String myUid, String callingUid, String calledUid, long truckTrackingFrequency, JsonCallback callback) {
        // The value passed as truckTrackingFrequency is sent as "gps_timestamp" and must be zero
        // or more.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid) || truckTrackingFrequency < 0 || TextUtils.isEmpty(myUid))return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("calling_uid", callingUid);
            jsonObject.put("called_uid", calledUid);
            jsonObject.put("gps_timestamp", truckTrackingFrequency);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        DebugLog.logInfo("getLastestMapAttentionInfoListByTimestampApi", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timestamp", jsonObject, callback);
        return true;
    }

    public static boolean addOrUpdateRemark( String myUid, String uid, String remarkName, JsonCallback callback) {
        // All three strings must be non-empty, so this method cannot send an empty remark.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(remarkName))return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", uid);
            jsonObject.put("text", remarkName);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.add_or_update_remark", jsonObject, callback);
        return true;
    }

    public static boolean sendVoiceDiscussionGroupMsg(String msgClientTag, String myUid, String qId, String msgTag, String fileName, long fileSize,
                                                    String allFName, String fileUrl, long fileLastModify, long fileLastModifyTime, int audioLength, JsonCallback callback) {
        // msgTag goes into "msg_content" and must be non-empty. allFName and fileUrl are sent as
        // "description_content" and "description_color".
        if (TextUtils.isEmpty(msgTag) || TextUtils.isEmpty(qId) || TextUtils.isEmpty(myUid)) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("tag_group_id", qId);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("description_content", allFName);
            jsonObject.put("description_color", fileUrl);
            jsonObject.put("file_create_time", fileLastModify);
            jsonObject.put("file_modify_time", fileLastModifyTime);
            jsonObject.put("audio_length", audioLength);
            jsonObject.put("msg_client_tag", msgClientTag);
            // Logged before the message content is added, so the content stays out of the log
            DebugLog.logInfo("sendAudioDiscussionGroupMsgHttpApi",jsonObject.toString());
            jsonObject.put("msg_content", msgTag);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // This call uses postToApi with a null result callback, not postToApiHost.
        PomeloClient.getInstance().postToApi("api2.tagGroupHandler.sendVoiceDiscussionGroupMsg", jsonObject, callback,null);
        return true;
    }

    public static boolean sendPicDiscussionGroupMsg(String msgClientTag, String myUid, String qId, String msgTag, String fileName, long fileSize,
                                                    String allFName, String fileUrl, long fileLastModify, long fileLastModifyTime, JsonCallback callback) {
        // The same checks and field mapping as sendVoiceDiscussionGroupMsg, without
        // "audio_length".
        if (TextUtils.isEmpty(msgTag) || TextUtils.isEmpty(qId) || TextUtils.isEmpty(myUid)) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("tag_group_id", qId);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("description_content", allFName);
            jsonObject.put("description_color", fileUrl);
            jsonObject.put("file_create_time", fileLastModify);
            jsonObject.put("file_modify_time", fileLastModifyTime);
            jsonObject.put("msg_client_tag", msgClientTag);
            // Logged before the message content is added, so the content stays out of the log
            DebugLog.logInfo("sendPicDiscussionGroupMsgHttpApi",jsonObject.toString());
            jsonObject.put("msg_content", msgTag);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        PomeloClient.getInstance().postToApi("api2.tagGroupHandler.sendPicDiscussionGroupMsg", jsonObject, callback, null);
        return true;
    }

    public static boolean createOrg(String myUid, String higherOrgId, String orgName, String avatarImg, String orgIntroduction, String administrativeId
                                    , String avatarFileName, int isAvatarCustom, String extendAttribute, String avatarUrl, JsonCallback callback) {
        if (TextUtils.isEmpty(orgName) || TextUtils.isEmpty(myUid)) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("higher_org_id", higherOrgId);
            jsonObject.put("org_name", orgName);
            jsonObject.put("avatar_img", avatarImg);
            jsonObject.put("org_introduction", orgIntroduction);
            jsonObject.put("administrative_id", administrativeId);
            jsonObject.put("avatar_file_name", avatarFileName);
            jsonObject.put("avatar_url", avatarUrl);
            jsonObject.put("is_user_set_avatar", isAvatarCustom);
            // Both fields take the same isAvatarCustom value.
            jsonObject.put("is_default_avatar", isAvatarCustom);
            if (!TextUtils.isEmpty(extendAttribute)) {
                // extendAttribute must be JSON array text. A parse failure returns false and nothing is
                // sent, unlike the void methods, which post whatever was built.
                jsonObject.put("extendAttribute", new JSONArray(extendAttribute));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        Timber.i("createOrgApi send = %s", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("api.orgHandler.create_org", jsonObject, callback);
        return true;
    }

    public static boolean disbandMapAttentions( String myUid, List<HashMap<String, String>> mapAttentionRelationList, JsonCallback callback) {
        // At least one relation is required. Each map becomes one JSON object, with its keys
        // copied as they are.
        if (TextUtils.isEmpty(myUid) || mapAttentionRelationList == null || mapAttentionRelationList.size() <= 0) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            JSONArray jsonArray = new JSONArray();
            for (HashMap<String, String> mapAttentionRelation : mapAttentionRelationList) {
                jsonArray.put(new JSONObject(mapAttentionRelation));
            }
            jsonObject.put("map_attention_relation_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        DebugLog.logInfo("disbandMapAttentionsApi", jsonObject.toString());
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.disband_map_attentions", jsonObject, callback);
        return true;
    }

    /**
     * A null object or an empty myUid returns false before anything is changed.
     */
    public static boolean updateUserInfoFromJson(String myUid, JSONObject jsonObject, JsonCallback callback) {
        if (jsonObject == null || TextUtils.isEmpty(myUid)) return false;
        try {
            // These puts only fill keys that are absent, so values the caller already set win
            // here, unlike in updateUserInfo. The caller's own object is changed, not a copy.
            if (!jsonObject.has("my_uid")) jsonObject.put("my_uid", myUid);
            if (!jsonObject.has("opt_uid")) jsonObject.put("opt_uid", myUid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.userHandler.update_user_info", jsonObject, callback);
        return true;
    }

    public static void getOrgServices(String myUid, String orgId, JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_id",orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_services",obj,callback);
    }

    public static void groupUsersSync(String myUid, String qid, String uIds, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("qid", qid);
            // uIds must be JSON array text such as ["u1","u2"]. Any other text throws
            // JSONException, "uids" is then missing, and the request is still sent.
            obj.put("uids", new JSONArray(uIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.initSysHandler.group_users_sync", obj, callback);
    }

    public static void relayOrgNoticeBoard(NoticeParamDef noticeParamDef, JsonCallback callback){
        // The body is built entirely by NoticeParamDef.getRelayObject.
        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.relay_org_notice_board_40",NoticeParamDef.getRelayObject(noticeParamDef),callback);
    }

    public static void addUsersToOrgContainRemark(OrgParamDef orgParamDef, JsonCallback callback){
        // The body is built entirely by OrgParamDef.getJSONObject.
        PomeloClient.getInstance().postToApiHost("api.orgHandler.add_users_to_org_contain_remark",OrgParamDef.getJSONObject(orgParamDef),callback);
    }

    /**
     * Sends an SMS of the given type to the given mobile number.
     */
    public static void sendSmsSafe(String phone, int type , JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", phone);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call goes through postWhenGateReady with a bare route name, unlike the dotted api.*
        // routes used elsewhere.
        PomeloClient.getInstance().postWhenGateReady("send_sms_safe", obj, callback);
    }


    /**
     * Pomelo网络请求
     */

    // 生成我的二维码
    public static void requestMyQrCode(String myUid, long expiredTime, JsonCallback callback) {

        // As in every method here, a JSONException is only printed and the request is still posted
        // with whatever fields were set.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("expired_time", expiredTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.genMyQRCode", json, callback);

    }

    // 批量取消收藏
    public static void removeCollectMsgs(String myUid, ContentValues contentValues, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);

            if (contentValues != null && contentValues.size() > 0) {
                JSONArray collectItems = new JSONArray();
                // Each ContentValues key becomes a collect_id and its value the msg_type.
                // Duplicate ids collapse into one entry because ContentValues keys are unique. A
                // null or empty map omits collect_items entirely rather than sending an empty
                // array.
                Set<Map.Entry<String, Object>> valueSet = contentValues.valueSet();
                for (Map.Entry<String, Object> value : valueSet) {
                    JSONObject delData = new JSONObject();
                    delData.put("collect_id", value.getKey());
                    delData.put("msg_type", value.getValue());
                    collectItems.put(delData);
                }
                json.put("collect_items", collectItems);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.remove_collect_msgs_many_3_6_0", json, callback);
    }

    // 删除用户的标签
    public static void removeLabel(String myUid, LabelsDef.LabelType labelType, String labelId, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {

            // Each label type is keyed by its own id field; a type not listed here adds only
            // my_uid to the JSON.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                json.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                json.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                json.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                json.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                json.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                json.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                json.put("user_tag_qnzs_answer_id", labelId);
            }

            json.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler route must match the id key chosen above for the same label type. A type not
        // listed here sends nothing and the callback is never called.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.hobbyHandler.remove_hobby_by_user_hobby_id", json, callback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            PomeloClient.getInstance().postToApiHost("api.interestHandler.remove_interest_by_user_interest_id", json, callback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            PomeloClient.getInstance().postToApiHost("api.needHandler.remove_need_by_user_need_id", json, callback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorDemandHandler.remove_tag_tutor_demand_by_user_tag_tutor_demand_id", json, callback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagTutorSupplyHandler.remove_tag_tutor_supply_by_user_tag_tutor_supply_id", json, callback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsProblemHandler.remove_tag_qnzs_problem_by_user_tag_qnzs_problem_id", json, callback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            PomeloClient.getInstance().postToApiHost("api.tagQnzsAnswerHandler.remove_tag_qnzs_answer_by_user_tag_qnzs_answer_id", json, callback);
        }

    }

    // 修改服务点活动
    public static void modifyServicePointActivity(String myUid, OrgServicePointActDef servicePointActDef, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // servicePointActDef must be non-null; a null here throws NullPointerException, which
            // the JSONException catch does not handle.
            json.put("act_id", servicePointActDef.getActId());
            json.put("act_name", servicePointActDef.getActName());
            json.put("act_introduction", servicePointActDef.getActIntroduction());
            json.put("act_beginTime", servicePointActDef.getActBeginTime());
            json.put("act_endTime", servicePointActDef.getActEndTime());
            json.put("act_bigPic", servicePointActDef.getActBigPic());
            json.put("act_pic", servicePointActDef.getActPic());
            // Boolean flags are sent as 1 or 0 rather than JSON booleans.
            json.put("isEnd", servicePointActDef.isEnd() ? 1 : 0);
            json.put("share_introduction", servicePointActDef.getShareIntro());
            json.put("whether_can_share", servicePointActDef.isShareOnOff() ? 1 : 0);

            //活动类型
            List<String> act_funList = new ArrayList<>();
            // act_fun is sent as an array that always holds exactly one element, the single
            // activity function value.
            act_funList.add(servicePointActDef.getActFunc());
            json.put("act_fun", new JSONArray(act_funList));

            //拓展参数
            JSONArray jsonArray = new JSONArray();
            JSONObject funData = new JSONObject();
            funData.put("peopleNumberLimit", servicePointActDef.getSignpeopleNumberLimit());
            funData.put("endTimeLimit", servicePointActDef.getSignEndTimeLimit());
            funData.put("maleNumberLimit", servicePointActDef.getMaleNumberLimit());
            funData.put("femaleNumberLimit", servicePointActDef.getFemaleNumberLimit());
            funData.put("userInputItems", VideoTagDef.parseDefs(servicePointActDef.getTagDefs()));
            jsonArray.put(funData);
            json.put("act_fun_data", jsonArray);

            //文章图片
            if(!TextUtils.isEmpty(servicePointActDef.getActImgUrls())){
                // A comma-separated string becomes one array entry per piece; for "a,b" that is
                // ["a","b"]. The length check below always passes because split returns at least
                // one element. An empty string omits act_img_urls altogether.
                String[] imgUrlArray = servicePointActDef.getActImgUrls().split(",");

                JSONArray imgUrlJsonArray = new JSONArray();
                if (imgUrlArray != null && imgUrlArray.length > 0) {
                    for (String imgUrl : imgUrlArray) {
                        imgUrlJsonArray.put(imgUrl);
                    }
                }
                json.put("act_img_urls", imgUrlJsonArray);
            }

            //微文链接
            json.put("act_img_links", servicePointActDef.getImgLinks() == null || servicePointActDef.getImgLinks().size() <= 0 ? new JSONArray() : new JSONArray(servicePointActDef.getImgLinks()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.serviceHandler.modify_service_point_activity", json, callback);
    }

    /**
     * 从个人钱包支付到组织钱包
     */
    public static void transferPersonToOrg(String myUid, String orgId, double money, String remarks, String password, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("password", password);
            json.put("money", money);
            json.put("remarks", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferPersonToOrg", json, callback);

    }

    // 分页获取群消息
    public static void getQunMsgListByPage(String myUid, String qid, int pageIndex, int pageSize, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("page_index", pageIndex);
            json.put("page_size", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_qun_msg_list_by_page", json, callback);
    }

    // 按序号区间获取用户交易记录
    public static void getUserTradeListBySeq(String myUid, String optUid, int startSeq, int endSeq, String getType, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);
            json.put("start_seq", startSeq);
            json.put("end_seq", endSeq);
            json.put("get_type", getType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getUserTradeListBySeq", json, callback);
    }

    // 解析外部schema
    public static void analyzeOutSchema(String myUid, String schema, int versionCode, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("schema", schema);
            json.put("device_type", 1);
            json.put("version_code", versionCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request goes to an HTTP path rather than a handler route, and device_type is fixed
        // at 1.
        PomeloClient.getInstance().postToApiHost("shareApi/Schema/analyzeOutSchemaT", json, callback);
    }

    // 生成群二维码
    public static void requestQunQrCode(String myUid, String qid, long expiredTime, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("expired_time", expiredTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.genQunQRCode", json, callback);
    }

    // 发表组织通知的视频评论
    public static void launchOrgNoticeVideoComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels userLevel, String userOrgNoticeId, String orgNoticeCommentId, boolean isAnonymous, String descriptionContent, String descriptionColor, String msgContent, String myOrgName, String myOrgRemark, String nickname, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // userLevel must be non-null; getValue() on null throws outside the JSONException
            // catch.
            json.put("org_user_level", userLevel.getValue());
            json.put("user_org_notice_id", userOrgNoticeId);
            json.put("org_notice_comment_id", orgNoticeCommentId);
            json.put("is_anonymous", isAnonymous ? 1 : 0);
            json.put("msg_content", msgContent);
            json.put("description_content", descriptionContent);
            json.put("description_color", descriptionColor);
            json.put("my_org_name", myOrgName);
            json.put("my_org_remark", myOrgRemark);
            json.put("nickname", nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.launch_org_notice_video_comment_by_user_org_notice_id", json, callback);
    }

    // 发送讨论组位置消息
    public static void sendPosDiscussionGroupMsg(String myUid, String tagGroupId, PosMsgDef posMsgDef, String clientTag, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);
            json.put("my_uid", myUid);
            json.put("tag_group_id", tagGroupId);

            // A null posMsgDef still posts the request, just without the pos object.
            if (posMsgDef != null) {
                JSONObject pos = new JSONObject();
                pos.put("city_id", posMsgDef.getCityId());
                pos.put("city_name", posMsgDef.getCityName());
                pos.put("address", posMsgDef.getAddress());
                pos.put("address_title", posMsgDef.getAddressTitle());
                pos.put("ct", posMsgDef.getCreateTime());
                pos.put("pos_image_url", posMsgDef.getImageUrl());
                // The zoom level is sent as a string, not as a number.
                pos.put("zoom_level", "" + posMsgDef.getZoom());

                // 纬度在前，经度在后
                List<Double> gps = new ArrayList<>();
                gps.add(Double.valueOf(posMsgDef.getLatitude()));
                gps.add(Double.valueOf(posMsgDef.getLongitude()));
                pos.put("gps", new JSONArray(gps));
                json.put("pos", pos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.sendPosDiscussionGroupMsg", json, callback);
    }

    // 检查用户是否被禁言
    public static void checkUserIsBanned(String myUid, String optUid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);

        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the other requests here, a JSONException aborts the call: nothing is posted
            // and the callback is never invoked.
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.qnzsUserHandler.checkUserIsBanned", json, callback);
    }

    /**
     * 从组织钱包支付到个人钱包
     */
    public static void transferOrgToPerson(String myUid, String orgId, String orgAdminUid, double money, String remarks, String password, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // The admin uid travels as opt_uid alongside org_id.
            json.put("opt_uid", orgAdminUid);
            json.put("org_id", orgId);
            json.put("password", password);
            json.put("money", money);
            json.put("remarks", remarks);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangTransferOrgToPerson", json, callback);

    }

    // 根据界别标签获取评论
    public static void getCommentsByTagIndustryId(String myUid, String orgId, String tagIndustryId, int startIdx, int pageSize, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // orgId is sent under opt_uid, not org_id.
            json.put("opt_uid", orgId);
            json.put("skip", startIdx);
            json.put("limit", pageSize);
            json.put("user_tag_industry_id", tagIndustryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_comments_by_user_tag_industry_id", json, callback);
    }

    // 按用户授权
    public static void generalAuthorizationByUid(String myUid, String orgId, String industryId, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
            // orgId is sent under opt_uid. The keys spell "authrize", and those exact spellings
            // are what is sent.
            json.put("opt_uid", orgId);

            json.put("industry_id", industryId);
            json.put("max_authrize_limit", maxAuthorizeLimit);

            json.put("max_org_limit", maxOrgLimit);
            json.put("is_transmit_authrize", isTransmitAuthorize ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.industryHandler.general_authorization_by_uid", json, callback);
    }

    // 搜索通知
    public static void searchOrgNotice(String myUid, String orgId, String searchText, int pageIndex, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("searchText", searchText);
            json.put("pageIndex", pageIndex);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.searchOrgNotice", json, callback);
    }

    // 发送活动信息
    public static void sendActivityMsg(String myUid, String actId, String clientCmdId, int msgType, String msgContent, int audioLength, String descriptionText, String descriptionColor, String url, long filesize, long fileCreateTime, long fileUpdateTime, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("activity_id", actId);
            json.put("msg_type", msgType);
            json.put("msg_content", msgContent);
            // ext
            json.put("audio_length", audioLength);
            json.put("description_content", descriptionText);
            json.put("description_color", descriptionColor);
            json.put("file_name", url);
            json.put("file_size", filesize);
            json.put("file_create_time", fileCreateTime);
            json.put("file_modify_time", fileUpdateTime);

            // 客户端tag
            json.put("client_cmd_id", clientCmdId);
            json.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.send_activity_msg", json, callback);

    }

    // 常规帮助与反馈
    public static void submitFeedback(String myUid, String orgId, String orgName, int userLevel, String text, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // ext
            json.put("org_name", orgName);
            json.put("org_user_level", userLevel);
            json.put("text_content", text);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.submit_feedback", json, callback);

    }

    // 发送卡片信息
    public static void sendQunStandardShare(String clientTag, String myUid, String targetId, SchemeCardDef schemeCardDef, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("msg_client_tag", clientTag);
            json.put("my_uid", myUid);
            json.put("qid", targetId);

            if (schemeCardDef != null) {
                json.put("title", schemeCardDef.getTitle());
                json.put("text", schemeCardDef.getSimpleContent());
                json.put("img", schemeCardDef.getImgoUrl());
                json.put("from_id", schemeCardDef.getFromId());
                json.put("from_text", schemeCardDef.getFromText());
                json.put("from_icon", schemeCardDef.getFromIcon());
                if (schemeCardDef.getActionDef() != null) {
                    // url_detail is sent only when an action def exists. A null schemeCardDef
                    // posts just the tag, uid and qid.
                    json.put("url_detail", JsonUtils.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses postToApi with no ResultCallback, unlike the postToApiHost calls.
        PomeloClient.getInstance().postToApi("api.msgHandler.send_qun_standard_share", json, callback, null);

    }

    // 添加新的界别
    public static void addTagIndustryByUid(String myUid, String tagId, String tagName, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("tag_industry_name", tagName);
            json.put("industry_id", tagId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.add_tag_industry_by_uid", json, callback);
    }

    /*
     * 导出报名信息到Excel文件
     */
    public static void exportOrgNoticeSignupUsersToExcel(String myUid, String signupId, String signupTitle, JsonCallback callback, ResultCallback resultCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);

            json.put("signup_id", signupId);
            json.put("signup_title", signupTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.signupHandler.export_org_notice_signup_users_to_excel", json, callback, resultCallback);
    }

    //发送群消息音频
    public static void sendSoundByOrgId(String myUid, String toId, String content, String soundFileName, long fileSizeLenght, int audioLength, long create_time, long modify_time, String descText, String descColor, String clientTag, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", toId);
            json.put("content", content);
            json.put("name", soundFileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("audio_length", audioLength);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This goes through the api2 route via postToApi with a null ResultCallback.
        PomeloClient.getInstance().postToApi("api2.soundHandler.send_sound_by_org_id", json, callback, null);
    }

    //发送联系人好友视频信息
    public static void sendVideoByUid(String myUid, String toUid, String content, String soundFileName, long fileSizeLenght, String descText, String descColor, long create_time, long modify_time, String clientTag, PersonChatHistoryListDef.EnterType enterType, String enterId, String enterName, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", toUid);
            json.put("content", content);
            json.put("name", soundFileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);
            json.put("enter_id", enterId);
            json.put("enter_name", enterName);
            // Ordinals 0..13 travel in enter_type with enter_type_gte_14 set to 0; from 14 up,
            // enter_type is 0 and the ordinal travels in enter_type_gte_14, so exactly one field
            // is non-zero. Example: ordinal 15 sends enter_type=0, enter_type_gte_14=15.
            // Reordering or inserting EnterType constants changes the numbers sent. A null
            // enterType throws NullPointerException here, which the JSONException catch does not
            // handle.
            if (enterType.ordinal() > 13) {
                json.put("enter_type", 0);
                json.put("enter_type_gte_14", enterType.ordinal());
            } else {
                json.put("enter_type", enterType.ordinal());
                json.put("enter_type_gte_14", 0);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.videoHandler.send_video_by_uid", json, callback);
    }

    //发送群消息图片
    public static void sendPicByOrgId(String myUid, String toId, String content, String imageFileName, long fileSizeLenght, String descText, String descColor, long create_time, long modify_time, String clientTag, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", toId);
            json.put("name", imageFileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);

            Timber.i("sendPicByOrgIdHttpApi json = %s", json);

            // content在打印日志之后才放入

            json.put("content", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApi("api2.picHandler.send_pic_by_org_id", json, callback, null);
    }

    //发送群消息文件
    public static void sendFileByOrgId(String myUid, String toId, String content, String fileName, long fileSizeLenght, String descText, String descColor, long create_time, long modify_time, String clientTag, JsonCallback callback, ResultCallback resultCallback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", toId);
            json.put("content", content);
            json.put("name", fileName);
            json.put("size", fileSizeLenght);
            json.put("text", descText);
            json.put("color", descColor);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);

            // 客户端tag
            json.put("client_cmd_id", clientTag);
            json.put("msg_client_tag", clientTag);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApi("api.fileHandler.send_file_by_org_id", json, callback, resultCallback);

    }


    // 请求加众多好友
    public static void addFriends(String myUid, String uids, String text, String remark, String toGid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // uids is passed through as a single string unchanged.
            json.put("uids", uids);

            // ext
            json.put("text", text);
            json.put("remark", remark);
            json.put("my_gid", toGid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.add_friends", json, callback);

    }

    // 同意地图关注
    public static void agreeMapAttention(String myUid, String callingUid, String calledUid, String msg_id, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("calling_uid", callingUid);
            json.put("called_uid", calledUid);

            // ext
            json.put("msg_id", msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.agree_map_attention", json, callback);
    }

    // 为组织钱包申请开票
    public static void applyInvoiceByOrgWallet(String myUid, String orgId, String invoiceTitle, String address, String phone, String remarks, String password, String addressee, String invoiceContent, String postageDesc, List<String> orderIds, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("invoice_title", invoiceTitle);
            json.put("address", address);
            json.put("phone", phone);
            json.put("remarks", remarks);
            json.put("password", password);
            json.put("addressee", addressee);
            json.put("invoice_content", invoiceContent);
            json.put("postage_desc", postageDesc);
            // order_ids is omitted entirely, not sent as an empty array, when the list is null or
            // empty.
            if (orderIds != null && orderIds.size() > 0) {
                json.put("order_ids", new JSONArray(orderIds));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.applyInvoiceByOrgWallet", json, callback);
    }

    /**
     * Static builders for Pomelo API requests. Each one packs its arguments into a JSONObject under
     * the keys the server handler expects, then hands it to PomeloClient with the route name. None of
     * them read the reply; results reach the caller through the callback.
     */

  // 添加服务点
  public static void addServicePoints(String myUid, String orgId, String sid, List<OrgServicePointDef> values, JsonCallback callback) {
    JSONObject _value = new JSONObject();

    try {
      _value.put("my_uid", myUid);
      _value.put("org_id", orgId);
      _value.put("sid", sid);
      if (values != null && values.size() > 0) {
        JSONArray _points = new JSONArray();
        for (OrgServicePointDef value : values) {
          JSONObject _point = new JSONObject();
          _point.put("sp_name", value.getPointName());
          _point.put("sp_introduction", value.getPointIntroduction());
          _point.put("sp_a_source", value.getAvatarBase64());
          _point.put("sp_a_fname", value.getAvatarName());
          _point.put("show_type", value.getShowType());
          _point.put("share_introduction", value.getShareIntro());
          // Booleans on this API are sent as 1 or 0, never as JSON true or false. The same
          // convention is used for every flag in this class.
          _point.put("whether_can_share", value.isShareOnOff() ? 1 : 0);
          _point.put("whether_show_visit_count", value.isShowVisitCount() ? 1 : 0);
          _point.put("open_fast_reg", value.isOpenFastReg() ? 1 : 0);
          if (!TextUtils.isEmpty(value.getPointPhones())) {
            List<String> _l = new ArrayList<>();
            // Only one phone string is sent. It is wrapped as a single-element array because
            // "sp_phones" is always posted as a list. An empty or null phone still yields an empty
            // array, so the key is never missing.
            _l.add(value.getPointPhones());
            _point.put("sp_phones", new JSONArray(_l));
          } else {
            _point.put("sp_phones", new JSONArray());
          }

          JSONObject spPos = new JSONObject();
          spPos.put("city_id", value.getCityId());
          spPos.put("city_name", value.getCityName());
          spPos.put("address", value.getAddress());
          spPos.put("address_title", value.getAddressTitle());
          spPos.put("ct", value.getCreateTime());

          // The order is latitude first, then longitude. For example, a point at 30.5 N, 114.3 E
          // is sent as [30.5, 114.3]. Swapping the two adds would move the point on the server.
          List<Double> _g = new ArrayList<>();
          _g.add(value.getLatitude());
          _g.add(value.getLongitude());

          spPos.put("gps", new JSONArray(_g));
          _point.put("sp_pos", spPos);

          // 顶部图片地址与对应链接
          List<NoticeExternalLinkDef> tmpLinks = value.getLinkDefs();
          // Both arrays are built in one pass so that index i of "sp_top_pic_url" always pairs
          // with index i of "sp_top_pic_link". With no links, both keys are still sent as empty
          // arrays.
          JSONArray picUrls = new JSONArray();
          JSONArray picLinks = new JSONArray();
          if (tmpLinks != null && tmpLinks.size() > 0) {
            for (NoticeExternalLinkDef tmpDef : tmpLinks) {
              picUrls.put(tmpDef.getPicUrl());
              picLinks.put(tmpDef.getTargetUrl());
            }
          }
          _point.put("sp_top_pic_url", picUrls);
          _point.put("sp_top_pic_link", picLinks);

          _points.put(_point);

        }
        _value.put("service_points", _points);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The request is posted even if a put above threw, so the server may receive a partly filled
    // object. When values is null or empty, the "service_points" key is left out entirely rather
    // than sent as an empty array.
    PomeloClient.getInstance().postToApiHost("api.serviceHandler.add_service_points", _value, callback);
  }

  // 用户获取自己的评论
  public static void getMyUserOrgNoticeComments(String myUid, String orgNoticeId, String lastCommentId,
                                                boolean isVideo, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("org_notice_id", orgNoticeId);
      value.put("last_comment_id", lastCommentId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_my_user_org_notice_comments", value, callback);
  }

  // POMELO: 获取用户信息的标签
  public static void getUserInfo(String myUid, String uid, List<String> userTagTypeList, JsonCallback callback) {

    JSONObject _value = new JSONObject();

    try {
      _value.put("my_uid", myUid);
      _value.put("opt_uid", uid);
      // A null list produces an empty JSONArray here. If building the request fails, nothing is
      // posted and the callback is never invoked.
      _value.put("contains", new JSONArray(userTagTypeList));

    } catch (JSONException e) {
      e.printStackTrace();
      // This returns without posting. Unlike most methods in this class, the caller gets no
      // callback at all when JSON building fails.
      return;
    }

    PomeloClient.getInstance().postToApiHost("api.userTagHandler.get_user_info", _value, callback);
  }

  // POMELO: 发送组织通告已读情况为系统通知
  public static void sendNoticeReadStatisticsSystemNotify(String myUid, String orgNoticeId, List<String> clearUserAppUids, String content, JsonCallback callback) {

    JSONObject _value = new JSONObject();

    try {
      _value.put("my_uid", myUid);
      // The notice id is sent under the key "org_id", not under a notice key.
      _value.put("org_id", orgNoticeId);
      _value.put("text_content", content);
      // The "uids" key is sent only when there is at least one uid. A null or empty list omits the
      // key altogether.
      if (clearUserAppUids != null && clearUserAppUids.size() > 0) {
        _value.put("uids", new JSONArray(clearUserAppUids));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.sendNoticeReadStatisticsSystemNotify", _value, callback);
  }

  // POMELO: 修改行业标签关系属性
  public static void modifyUserTagIndustryRelation(String myUid, String userTagIndustryId, boolean isForbidComment, JsonCallback callback) {

    JSONObject _value = new JSONObject();

    try {
      _value.put("my_uid", myUid);
      _value.put("user_tag_industry_id", userTagIndustryId);
      _value.put("is_forbid_comment", isForbidComment ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
      // Nothing is posted on failure, so the callback is never called.
      return;
    }

    PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.modify_user_tag_industry_relation", _value, callback);
  }

  // 获取视频详情
  public static void getVideoDetail(boolean isVideo, String myUid, String orgNoticeId, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("notice_id", orgNoticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_video_detail", value, callback);
  }

  // 获取普通管理员列表
  public static boolean getNormalManagerList(String myUid,JsonCallback callback){
    boolean isSuccess=false;
    if(TextUtils.isEmpty(myUid)){
      return isSuccess;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUid);
    } catch (Exception e) {
      e.printStackTrace();
      return isSuccess;
    }
    // The log tag names a different API than the route posted below. Search by the route string,
    // not the tag, when tracing this call.
    DebugLog.logInfo("getAuthorizeOrgManagerListApi",jsonObject.toString() );
    PomeloClient.getInstance().postToApiHost("api.orgManageHandler.get_normal_manager_list_by_page_to_appclient", jsonObject, callback);
    isSuccess =true;
    return isSuccess;
  }

  /**
   * 设置授权机构的管理员
   */
  public static boolean setAuthorizeOrgManager(String myUid, String optUid, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize,
                                               boolean isCreateOrg, JsonCallback callback){
    boolean isSuccess=false;
    if(TextUtils.isEmpty(myUid)|| TextUtils.isEmpty(optUid)){
      return isSuccess;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUid);
      jsonObject.put("opt_uid", optUid);
      jsonObject.put("max_authrize_limit",maxAuthorizeLimit);
      jsonObject.put("max_org_limit", maxOrgLimit);
      jsonObject.put("is_transmit_authrize", isTransmitAuthorize?1:0);
      jsonObject.put("is_create", isCreateOrg?1:0);
    } catch (Exception e) {
      e.printStackTrace();
      return isSuccess;
    }
    DebugLog.logInfo("setAuthorizeOrgManagerByUidApi",jsonObject.toString() );
    PomeloClient.getInstance().postToApiHost("api.userHandler.general_authorization_by_uid", jsonObject, callback);
    isSuccess =true;
    return isSuccess;
  }


  // 发送小组信息
  public static boolean sendVideoDiscussionGroupMsg(String clientTag, final String myUid, final String tagGroupId, final String msgContent,
                                                    String descriptionContent, String descriptionColor, final JsonCallback callback) {
    boolean isSuccess = false;
    if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) {
      return isSuccess;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUid);
      jsonObject.put("tag_group_id", tagGroupId);
      jsonObject.put("msg_content", msgContent);
      jsonObject.put("description_content", descriptionContent);
      jsonObject.put("description_color", descriptionColor);
      jsonObject.put("msg_client_tag", clientTag);
    } catch (JSONException e) {
      e.printStackTrace();
      return isSuccess;
    }
    PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.sendVideoDiscussionGroupMsg", jsonObject, callback);
    isSuccess = true;
    return isSuccess;
  }

  //获取服务点详情
  public static void getOrgServicePointDetail(final String myUID, String spid, JsonCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUID);
      jsonObject.put("spid", spid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_point_detail", jsonObject, callback);
  }

  // 踢人
  public static void kickUser(String my_uid, String opt_uid, String qid, JsonCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", my_uid);
      jsonObject.put("opt_uid", opt_uid);
      jsonObject.put("qid", qid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.qunHandler.kick_user", jsonObject, callback);
  }

  // 发短信消息通知
  public static void sendNoticeBoardSmsDeductInfo(NoticeParamDef param, JsonCallback callback) {

    // The body is built entirely by NoticeParamDef, so the keys sent are defined there and not in
    // this class.
    PomeloClient.getInstance().postToApiHost("api.msgHandler.send_notice_board_sms_deduct_info", NoticeParamDef.getSmsDedudtObject(param), callback);

  }

  // 添加组织成员(通过用户id列表)
  public static void addOrgUsersByUids(OrgParamDef param, JsonCallback callback) {

    PomeloClient.getInstance().postToApiHost("api.orgHandler.add_org_users_by_uids", OrgParamDef.getJSONObject(param), callback);
  }

  /**
   * 更改用户定位配置
   */
  public static void updateConfig(String optUid, ContentValues values, JsonCallback callback) {
    JSONObject _value = new JSONObject();

    try {
      _value.put("my_uid", optUid);
      _value.put("opt_uid", optUid);

      // values must not be null. A null ContentValues throws on containsKey outside the try block.
      if(values.containsKey("show_position_mode")){
        _value.put("show_position_mode", values.getAsInteger("show_position_mode"));
      }

      if(values.containsKey("show_position_precision")){
        _value.put("show_position_precision", values.getAsInteger("show_position_precision"));
      }

      if(values.containsKey("fixed_position_mode")){
        _value.put("fixed_position_mode", values.getAsInteger("fixed_position_mode"));
      }

      if(values.containsKey("upload_position_time_interval")){
        _value.put("upload_position_time_interval", values.getAsString("upload_position_time_interval"));
      }

      if(values.containsKey("pause_upload")){
        _value.put("pause_upload", values.getAsInteger("pause_upload"));
      }

      if(values.containsKey("upload_position_mode")){
        _value.put("upload_position_mode", values.getAsInteger("upload_position_mode"));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.configHandler.update_config", _value, callback);
  }

  // 获取全新会话
  public static void getBrandNewConversation(String my_uid,com.youth.weibang.pomelo.JsonCallback callback) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", my_uid);

    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }
    PomeloClient.getInstance().postToApiHost("api.systemHandler.getBrandNewConversation", value, callback);
  }

  /**
   * 解析分享的链接
   */
  public static void analyzeInSchema2(final String uid, String schema, int versionCode,  JsonCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", uid);
      jsonObject.put("schema", schema);
      jsonObject.put("device_type", 1);
      jsonObject.put("version_code", versionCode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postWhenGateReady("shareApi/OutSchema/analyzeInSchemaT", jsonObject, callback);
  }

  public static void addGroup(String myUId, String gName,JsonCallback callback) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", myUId);
      value.put("opt_uid",myUId);
      value.put("group_name",gName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.groupHandler.add_group", value, callback);
  }

  public static void getOrgNoticeBoardList(String my_uid, String org_id, String get_type, int page_index, int page_size, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("page_index", page_index);
      value.put("page_size", page_size);
      value.put("get_type", get_type);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40", value, callback);
  }

  public static void changeOrgUserLevel(String myUid, String optUid, String orgId, int orgUserLevel, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("opt_uid", optUid);
      value.put("org_id", orgId);
      value.put("org_user_level", orgUserLevel);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgHandler.change_org_user_level", value, callback);
  }

  /** 支付宝支付结果上传 */
  public static void uploadAliPaymentResult(String isNew, String my_uid, String out_order_id, int order_status, String client_charge_result, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {

      value.put("my_uid", my_uid);
      value.put("order_id", out_order_id);
      value.put("order_status", order_status);
      value.put("client_charge_result", client_charge_result);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Only the exact string "api3" selects the HTTPS host route. Any other value, including null,
    // falls back to the older api host route.
    if (TextUtils.equals("api3", isNew)) {
      PomeloClient.getInstance().postToHttpsHost("api3.walletHandler.uploadAliPaymentResult", value, callback);
    } else {
      PomeloClient.getInstance().postToApiHost("api.walletHandler.uploadAliPaymentResult", value, callback);
    }

  }

  // 管理员同意-好友通过安全问题加入群
  public static void agreeInviteUserToQunBySafe(String myUid, String qid, String msgId, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("qid", qid);
      value.put("msg_id", msgId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.qunHandler.agree_invite_user_to_qun_by_safe", value, callback);
  }

  // 导出已投票用户详情
  public static void exportOrgNoticeVotedUsersToExcel(String my_uid, String noticeId, String email, JsonCallback callback, ResultCallback resultCallback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("vote_id", noticeId);
      value.put("vote_title", email);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApi("api.voteHandler.export_org_notice_voted_users_to_excel", value, callback, resultCallback);
  }

  /**
   * 支付宝充值流量
   */
  public static void alipayTrafficPurchaseByMobile(String my_uid, String pur_id, String mobile, String product_id, JsonCallback callback) {

    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("mobile", pur_id);
      value.put("password", mobile);
      value.put("product", JsonUtils.parseJsonObject(product_id));

    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.walletHandler.alipayTrafficPurchaseByMobile", value, callback);
  }

  /** 申请将视频推送到全局热门 */
  public static void applyPushHotVideoToGlobal(String my_uid, String org_id, String org_notice_id, String text, String tags, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("notice_id", org_notice_id);
      value.put("org_id", org_id);

      if (!TextUtils.isEmpty(text)) {
        value.put("text", text);
      }
      if (!TextUtils.isEmpty(tags)) {
        value.put("tags", tags);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.apply_push_hot_video_to_global", value, callback);
  }

  // 移除组织通告的全部速记(列表参数不上传)
  public static void removeOrgNoticeShorthandsAll(String my_uid, String org_id, String org_notice_id, List<String> org_notice_shorthand_id_list, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("org_notice_id", org_notice_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.remove_org_notice_shorthands_all", value, callback);
  }

  // 加入组织-获取短信加入
  public static void getOrgNoticeSmsJoinInfo(String my_uid, String org_id, String noticeId, boolean isVideo, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("notice_id", noticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_sms_join_info", value, callback);


  }

  // 获取用户给某个资讯送出的花朵数
  public static void getMyGiveFlowerNumber(String my_uid, String orgNoticeId, boolean isVideo, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_notice_id", orgNoticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_my_give_flower_number", value, callback);
  }

  // 收藏删除视频
  public static void removeCollectVideo(boolean isVideo, String my_uid, String noticeId, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("notice_id", noticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.remove_collect_video", value, callback);
  }

  // 获取视频小组消息
  public static boolean getDiscussionGroupMsg(final String myUID, final String tagGroupId, final int skip, final int limit, final JsonCallback callback) {
    boolean isSuccess = false;
    if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUID) || skip < 0) {
      return isSuccess;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUID);
      jsonObject.put("tag_group_id", tagGroupId);
      jsonObject.put("skip", skip);
      jsonObject.put("limit", limit);
    } catch (JSONException e) {
      e.printStackTrace();
      return isSuccess;
    }
    PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.getDiscussionGroupMsg", jsonObject, callback);
    isSuccess = true;
    return isSuccess;
  }

  // 发送视频到群
  public static boolean sendVideoByQid(String myUid, String qid, String content, String name, long size,
                                       int audioLength, long createTime, long modifyTime,
                                       String text, String color, String clientCmdId, JsonCallback callback) {
    boolean isSuccess = false;
    if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(qid) || TextUtils.isEmpty(content)) {
      return isSuccess;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUid);
      jsonObject.put("qid", qid);
      jsonObject.put("content", content);
      jsonObject.put("name", name);
      jsonObject.put("size", size);
      jsonObject.put("text", text);
      jsonObject.put("color", color);
      jsonObject.put("audio_length", audioLength);
      jsonObject.put("create_time", createTime);
      jsonObject.put("modify_time", modifyTime);
      jsonObject.put("client_cmd_id", clientCmdId);
      jsonObject.put("msg_client_tag", clientCmdId);
    } catch (JSONException e) {
      e.printStackTrace();
      return isSuccess;
    }
    PomeloClient.getInstance().postToApiHost("api.videoHandler.send_video_by_qid", jsonObject, callback);
    isSuccess = true;
    return isSuccess;
  }

  public static boolean launchMapAttentions(String myUid, String callingUid, List<String> calledUids,JsonCallback callback){
    boolean isSuccess = false;
    // Nothing is sent unless there is at least one called uid. An empty or null list returns
    // false.
    if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(myUid) || calledUids == null || calledUids.size()<=0) {
      return isSuccess;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUid);
      jsonObject.put("calling_uid", callingUid);
      jsonObject.put("called_uids", new JSONArray(calledUids));

    } catch (JSONException e) {
      e.printStackTrace();
      return isSuccess;
    }
    DebugLog.logInfo("launchMapAttentionsApi",jsonObject.toString() );
    PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.launch_map_attentions", jsonObject, callback);
    isSuccess = true;
    return isSuccess;
  }

  // 获取评论标签,发往传入的地址
  public static void getCommentTags(String userId,String curUrl,JsonCallback callback) {
    JSONObject value = new JSONObject();
    try {
      value.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // This goes over plain HTTP POST to the base URL passed in, not through the Pomelo route used
    // elsewhere. The user id key here is camelCase "userId".
    PomeloClient.getInstance().httpPost(curUrl,"wbLBSManager/api/Category/getCommentTags", value, callback,null);
  }

  // 踢人
  public static void kickUserFromOrg(String my_uid, String opt_uid, String org_id, JsonCallback callback) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("opt_uid", opt_uid);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgHandler.kick_user_from_org", value, callback);
  }

  // 发送组织公告板文件
  public static void sendOrgNoticeBoardFile(NoticeParamDef param, JsonCallback callback) {
    // This uses the "api2" route prefix and passes no ResultCallback.
    PomeloClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_file_40", NoticeParamDef.getJSONObject(param), callback, null);

  }

  // 获取用户默认小组头像列表
  public static void getGroupDefaultAvatars(final String myUID, JsonCallback callback) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", myUID);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.qunHandler.getGroupDefaultAvatars", value, callback);
  }

  //获取机构消息通知列表
  public static void getOrgMsgListByPage(String myUID, String orgId, int pageIndex, int pageSize, JsonCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUID);
      jsonObject.put("org_id", orgId);
      jsonObject.put("page_index", pageIndex);
      jsonObject.put("page_size", pageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.msgHandler.get_org_msg_list_by_page", jsonObject, callback);
  }

  public static void createNoticeId(String myUid, String orgid, int msgType, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("org_id", orgid);
      value.put("msg_type", msgType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.createNoticeId", value, callback);
  }

  /**
   * 获取指定机构行业下的全部评论
   */
  public static void getTagIndustryCommentsByUid(String myUid, String optUid, String industryId, int skip, int limit, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("opt_uid", optUid);
      value.put("skip", skip);
      value.put("limit", limit);
      value.put("industry_id", industryId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.get_tag_industry_comments_by_uid", value, callback);
  }

  //支付宝小组充值
  public static void aliGroupCharge(String myUid, String qid, String fee, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("qid", qid);
      value.put("money", fee);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.walletHandler.aliGroupCharge", value, callback);
  }

  // 发送视频到组织
  public static void sendVideoByOrgId(String myUid, String orgId, String content, String name,
                                      long size, int audioLength, long createTime, long modifyTime,
                                      String text, String color, String clientCmdId, JsonCallback callback) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", myUid);
      value.put("org_id", orgId);
      value.put("content", content);
      value.put("name", name);
      value.put("size", size);
      value.put("text", text);
      value.put("color", color);
      value.put("audio_length", audioLength);
      value.put("create_time", createTime);
      value.put("modify_time", modifyTime);
      value.put("client_cmd_id", clientCmdId);
      value.put("msg_client_tag", clientCmdId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.videoHandler.send_video_by_org_id", value, callback);
  }

  // 申请退款
  public static void applyRefund(String my_uid, String order_id, String refund_reason, String my_nickname, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("order_id", order_id);
      value.put("refund_reason", refund_reason);
      value.put("my_nickname", my_nickname);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.walletHandler.applyRefund", value, callback);
  }

  /** 将视频推送到频道 */
  public static void applyPushVideoToChannel(String my_uid, String org_notice_id, String channel_id, String text, String tags, JsonCallback callback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("notice_id", org_notice_id);
      value.put("channel_id", channel_id);

      if (!TextUtils.isEmpty(text)) {
        value.put("text", text);
      }
      if (!TextUtils.isEmpty(tags)) {
        value.put("tags", tags);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.apply_push_video_to_channel", value, callback);
  }

    // Builds JSON parameters for organisation notice, map attention, service, group and wallet
    // requests and sends each one through the pomelo client.

    // 删除官方消息备注
    public static void removeOrgNoticeShorthands(String myUid, String orgId, String orgNoticeId, List<String> msgIds, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("org_notice_id", orgNoticeId);

            // The "msg_ids" key is left out entirely when the list is null or empty, so the server
            // receives no array rather than an empty one.
            if (msgIds != null && msgIds.size() > 0) {
                JSONArray jArr = new JSONArray(msgIds);
                params.put("msg_ids", jArr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even if building the parameters failed, so the callback always receives a server
        // reply or a transport error.
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.remove_org_notice_shorthands", params, callback);
    }

    // 组织官方消息-音视频-获取音频、视频标记
    public static void getVideoTag(String myUid, String noticeId, String tag, boolean isVideo, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);

            params.put("notice_id", noticeId);
            params.put("tag", tag);
            // The boolean is sent as 1 or 0 because the server expects a number, not a JSON
            // boolean.
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.getVideoTagAction", params, callback);
    }

    // 组织官方消息-音视频-获取我的消息数据
    public static void getMyNoticeData(String myUid, String noticeId, boolean isVideo, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);

            params.put("notice_id", noticeId);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_my_notice_data", params, callback);
    }

    // 获取组织服务哪的管理员服务
    public static void getOrgServicesByManage(String myUid, String orgId, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_services_by_manage", params, callback);
    }

    // 启动对他人的关注
    public static void launchMapAttention(String myUid, String callingUid, String calledUid, final JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // Both caller and called ids are sent next to my_uid, so the current user need not be
            // one of them.
            params.put("calling_uid", callingUid);
            params.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.launch_map_attention", params, callback);
    }

    // 发图文
    public static void sendOrgNoticeBoardPic(NoticeParamDef defParam, JsonCallback callback) {
        // All notice board fields come from NoticeParamDef.getJSONObject; this method adds nothing
        // of its own.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        // Posted with postToApi and a null fourth argument, like the score, signup and SMS notice
        // board calls.
        PomeloClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_pic_40", params, callback, null);
    }

    // 获取随机群头像
    public static void getRandomQunAvatar(String myUid, final JsonCallback callback) {


        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getRandomQunAvatar", params, callback);
    }

    // 分页获取私聊消息列表
    public static void getO2oMsgListByPage(String myUid, String optUid, int startIdx, int pageSize, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            // The startIdx argument is sent as "page_index", so whether it counts pages or rows is
            // decided by the server.
            params.put("page_index", startIdx);
            params.put("page_size", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.get_o2o_msg_list_by_page", params, callback);
    }

    // 赠送鲜花榜
    public static void getGiveFlowerRankingList(String myUid, String orgNoticeId, int limit, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_notice_id", orgNoticeId);
            params.put("limit", limit);
            // The client_cmd_id carries the same number as limit, so two requests with equal
            // limits share one command id.
            params.put("client_cmd_id", limit);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_give_flower_ranking_list", params, callback);
    }

    // 同意申请加入群通知
    public static void agreeApplyJoinQun(String myUid, String msgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.agreeApplyJoinQun", params, callback);
    }


    // 设置组织公告二维码显示方式
    public static void setNoticeQrCodeOpenClose(String myUid, String orgId, String noticeId, int msgType, int qrCodeOpenClose, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("notice_id", noticeId);
            params.put("msg_type", msgType);
            params.put("org_id", orgId);
            
            // The mode is passed straight through as an int; its range is set by the server.
            params.put("qr_code_open_close", qrCodeOpenClose);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setNoticeQRCodeOpenClose", params, callback);
    }

    // 支付宝组织充值接口
    public static void aliOrgCharge(String myUid, String orgId, String money, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The amount is passed as a string and is not parsed or checked here; its format is
            // whatever the caller supplies.
            params.put("money", money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.aliOrgCharge", params, callback);
    }

    // 组织申请成为下属组织
    public static void applyToBecomeSubordinateOrg(String myUid, String myOrgId, String optOrgId, String reasonOfApplication, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("my_org_id", myOrgId);
            params.put("opt_org_id", optOrgId);
            // The parameter name says "reasonOf" but the key sent is "reason_for_application".
            params.put("reason_for_application", reasonOfApplication);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("org2.orgHandler.apply_to_become_a_subordinate_organization", params, callback);
    }

    // 公告报名
    public static void orgNoticeSignuping(String myUid, String signupId, String orgId, String orgName, String orgNotice, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            // The signup id doubles as client_cmd_id, so the command id is tied to one signup and
            // repeats on a retry.
            params.put("client_cmd_id", signupId);
            params.put("my_uid", myUid);
            params.put("signup_id", signupId);
            params.put("org_id", orgId);
            params.put("org_name", orgName);
            // The orgNotice argument is sent under the key "org_remark".
            params.put("org_remark", orgNotice);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.org_notice_signuping", params, callback);
    }

    // 删除组织服务坐席
    public static void removeOrgServicePointCs(String myUid, String spid, String orgId, List<String> uids, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("spid", spid);
            // The "uids" key is omitted when the list is null or empty instead of sending an empty
            // array.
            if (uids != null && uids.size() > 0) {
                JSONArray jArr = new JSONArray(uids);
                params.put("uids", jArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.remove_org_service_point_cs", params, callback);
    }

    public static void giveFlowerByVideoLiveValidatePassword(String myUid, String deductInfoId, String passwordSha1, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("deduct_info_id", deductInfoId);
            // Only the SHA-1 hash of the password is sent; the caller must hash it first.
            params.put("password_sha1", passwordSha1);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.give_flower_by_video_live_validte_password", params, callback);
    }

    public static void getVideoQrCode(String myUid, String noticeId, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("notice_id", noticeId);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getVideoQRCode", params, callback);
    }

    public static void getOrgSmsJoinInfo(String myUid, String orgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_sms_join_info", params, callback);
    }

    public static void modifySelfAssessment(String myUid, String userTagIndustryId, String selfAssessment, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("self_assessment", selfAssessment);
            params.put("user_tag_industry_id", userTagIndustryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.modify_self_assessment_by_user_tag_industry_id", params, callback);
    }

    // 评分
    public static void sendOrgNoticeBoardScore(NoticeParamDef defParam, JsonCallback callback) {
        // Parameters come entirely from the NoticeParamDef, so any new field has to be added
        // there.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_score", params, callback, null);
    }

    // 地图关注
    public static void getMapAttentionUserCollection(String myUid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.get_map_attention_user_collection", params, callback);
    }

    public static void getGiveFlowerRankingListSimple(String myUid, String orgNoticeId, int limit, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_notice_id", orgNoticeId);
            params.put("limit", limit);
            // As in the full ranking list, client_cmd_id repeats the limit value.
            params.put("client_cmd_id", limit);
            // The video flag is fixed at 1 here; unlike the other notice calls, this method has no
            // isVideo parameter.
            params.put("is_video", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_give_flower_ranking_list_simple", params, callback);
    }

    public static void agreeInviteJoinOrg(String myUid, String msgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.agreeInviteJoinOrg", params, callback);
    }

    public static void aliUserCharge(String myUid, String optUid, String money, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            // The amount goes to the server as given, with no checks on sign or format.
            params.put("money", money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.aliUserCharge", params, callback);
    }

    // 拒绝群邀请
    public static void refuseInviteUserToQunBySafe(String myUid, String optUid, String qid, String msgId, String cause, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("qid", qid);
            params.put("msg_id", msgId);
            // The cause argument is sent as "refuse_cause".
            params.put("refuse_cause", cause);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.refuse_invite_user_to_qun_by_safe", params, callback);
    }

    // 组织端设置评估者
    public static void editOrgUserIsAssessor(String myUid, String orgId, String uid, boolean isAssessor, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("uid", uid);
            // Sent as 1 or 0, matching the numeric flags used elsewhere in this class.
            params.put("is_assessor", isAssessor ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.edit_org_user_is_assessor", params, callback);

    }

    // 获取二维码是否开启
    public static void getVideoQrCodeOpenClose(String myUid, String noticeId, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("notice_id", noticeId);
            params.put("is_video", isVideo ? 1 : 0);
            

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getVideoQRCodeOpenClose", params, callback);
    }

    // 修改群内备注
    public static boolean changeQunUserRemark(String myUid, String optUid, String qid, String groupRemark, JsonCallback callback) {

        // Returns false without sending when the remark is null or empty, so a caller cannot use
        // this method to clear a remark; the boolean tells the caller whether a request was
        // queued.
        if (TextUtils.isEmpty(groupRemark)) return false;

        // All three ids must be non-empty before anything is built; any empty id ends the call
        // with false and nothing goes to the server.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(qid) || TextUtils.isEmpty(optUid)) return false;

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("qid", qid);
            params.put("qun_remark", groupRemark);

        } catch (JSONException e) {
            // Unlike the other methods here, a JSON failure stops the call and reports false
            // instead of posting an incomplete object.
            e.printStackTrace();
            return false;
        }

        // Logs the full parameter object, including the remark text, before the request is posted.
        DebugLog.logInfo("changeGroupUserRemarkApi", params.toString());
        PomeloClient.getInstance().postToApiHost("api.qunHandler.change_qun_user_remark", params, callback);

        // True means only that the request was handed to the pomelo client, not that the server
        // accepted the change.
        return true;
    }

    // 获取推送记录
    public static void getPushBox(String myUid, String timeTag, JsonCallback callback) {

        // With no user id the method returns quietly, and the callback is never invoked, so
        // callers must not wait on it in that case.
        if (TextUtils.isEmpty(myUid)) return;

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The timeTag argument is sent under the key "sync_tag"; the server sees it by that
            // name, not as a time field.
            params.put("sync_tag", timeTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getPushBox", params, callback);
    }

    // 修改用户手机号
    public static void modifyUserMobile(String myUid, String newMobile, String code, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The new number is sent as "new_phone", together with the code that is meant to
            // confirm it.
            params.put("new_phone", newMobile);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.modify_user_mobile", params, callback);
    }

    // 分享到公告牌
    public static void sendOrgNoticeBoardShare(NoticeParamDef defParam, JsonCallback callback) {
        // Unlike the other notice board sends, the share request goes through postToApiHost.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.send_org_notice_board_share", params, callback);
    }

    // 获取我的二维码
    public static void getMyQrCode(String myUid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getMyQRCode", params, callback);

    }

    public static void getUserOrgNoticeHotComments(String myUid, String orgNoticeId, int limit, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            // The client_cmd_id is the limit value, and is_video below is always 1 whatever kind
            // of notice this is.
            params.put("client_cmd_id", limit);
            params.put("my_uid", myUid);
            params.put("org_notice_id", orgNoticeId);
            params.put("limit", limit);
            params.put("is_video", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_user_org_notice_hot_comments_by_reflush", params, callback);
    }

    // 支付宝购买商品
    public static void alipayBuyProduct(String myUid, String productId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // This key is camelCase, unlike the snake_case keys used by most requests in this
            // class.
            params.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.alipayBuyProduct", params, callback);
    }

    // 加入组织申请
    public static void applyJoinOrg(String myUid, String orgId, String msgText, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The msgText argument is sent as "apply_text".
            params.put("apply_text", msgText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.applyJoinOrg", params, callback);
    }

    // 删除公告牌信息
    public static void deleteOrgNoticeBoard(String myUid, String optUid, String orgNoticeBoardId, String orgId, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("org_notice_board_id", orgNoticeBoardId);
            params.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.delete_org_notice_board", params, callback);

    }

    public static void sendOrgCard(String myUid, String orgId, String optId, String cardType, String cardToken, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The optId argument is sent as "card_id".
            params.put("card_id", optId);
            params.put("card_type", cardType);
            // The card token is sent twice, as the command id and as the client message tag, so a
            // reply can be matched to the local card message.
            params.put("client_cmd_id", cardToken);
            params.put("msg_client_tag", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_card", params, callback);
    }

    public static void editOrgUserIsEditor(String myUid, String orgId, String uid, boolean isEditor, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("uid", uid);
            // The editor flag is encoded as 1 or 0.
            params.put("is_editor", isEditor ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.edit_org_user_is_editor", params, callback);

    }

    public static void giveFlowerByVideoLive(String myUid, String deductInfoId, boolean isVideo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("deduct_info_id", deductInfoId);
            params.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.give_flower_by_video_live", params, callback);
    }

    public static void getQnzsChildUrl(String myUid, String shareUrl, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("share_url", shareUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qnzsUserHandler.getQnzsChildUrl", params, callback);
    }

    public static void orgUsersAllSync(String myUid, String orgId, String timeTag, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The sync time tag travels as client_cmd_id; there is no separate time key in this
            // request.
            params.put("client_cmd_id", timeTag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.org_users_all_sync", params, callback);
    }

    // 报名
    public static void sendOrgNoticeBoardSignup(NoticeParamDef defParam, JsonCallback callback) {
        // Same pattern as the picture and score sends: the def builds the object and postToApi
        // sends it.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_signup", params, callback, null);
    }

    // 获取组织默认头像列表
    public static void getOrgDefaultAvatarList(String myUid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getOrgDefaultAvatarList", params, callback);
    }

    // 撤回消息
    public static void revokeMsg(String myUid, String msgId, int msgType, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msgId);
            params.put("msg_type", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.revoke_msg", params, callback);
    }

    // 呼叫服务点
    public static void callServicePoint(String myUid, String spid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("spid", spid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.call_service_point", params, callback);
    }

    // 申请加入群
    public static void applyJoinQun(String myUid, String qid, String msgText, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            // As with the organisation request, the message text is sent under "apply_text".
            params.put("apply_text", msgText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.applyJoinQun", params, callback);
    }

    // 获取城市服务统计
    public static void getServiceStatisticsCityByBaidu(String myUid, String tag, String province, String city, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("tag", tag);
            // The province and city are sent as names, not codes.
            params.put("province_name", province);
            params.put("city_name", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_service_statistics_city_by_baidu", params, callback);
    }

    // 在群内发送卡片
    public static void sendQunCard(String myUid, String qid, String optId, String cardType, String cardToken, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            // The optId argument is sent as "card_id", the same as for organisation cards.
            params.put("card_id", optId);
            params.put("card_type", cardType);
            // Same pairing as the organisation card: one token fills both client_cmd_id and
            // msg_client_tag.
            params.put("client_cmd_id", cardToken);
            params.put("msg_client_tag", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_card", params, callback);

    }

    // 设置服务开关
    public static void setServiceSwitchToLowerAll(String myUid, String orgId, String sid, boolean isOpen, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            params.put("sid", sid);
            // This switch uses the key "is_la_open", while the self switch uses "is_open".
            params.put("is_la_open", isOpen ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.set_service_switch_to_lowerall", params, callback);
    }

    public static void setOrgQrCodeOpenClose(String myUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            // The boolean becomes 1 or 0 for the server.
            params.put("qr_code_open_close", isOpen ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setOrgQRCodeOpenClose", params, callback);

    }

    public static void getQunInfo(String myUid, String qid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getQunInfo", params, callback);
    }

    public static void orgUsersSync(String myUid, String orgId, String uids, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            // The uids go as a single string, not a JSON array, so the caller must have joined
            // them already.
            params.put("uids", uids);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.org_users_sync", params, callback);

    }

    // 发短信
    public static void sendOrgNoticeBoardSms(NoticeParamDef defParam, JsonCallback callback) {
        // Parameters are built only by NoticeParamDef; the SMS send adds no keys here.
        JSONObject params = NoticeParamDef.getJSONObject(defParam);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_sms", params, callback, null);
    }

    // 获取随机组织头像
    public static void getRandomOrgAvatar(String myUid, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getRandomOrgAvatar", params, callback);
    }

    // 同步好友分组
    public static void friendCategoriesSync(String myUid, String syncTag, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The sync tag is sent under the key "gids".
            params.put("gids", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.friend_categories_sync", params, callback);
    }

    // 绑定组织的支付宝账号
    public static void bindOrgAlipayAccount(String myUid, String orgId, String alipayNo, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            // The Alipay account number is sent under the key "code".
            params.put("code", alipayNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses postToApi with a null last argument instead of postToApiHost, so it goes through a
        // different send path from most requests here.
        PomeloClient.getInstance().postToApi("api.orgSysHandler.bindOrgAlipayAccount", params, callback, null);
    }

    public static void setOrgPosAttr(String myUid, String orgId, String showType, String showUrl, String showName, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("show_type", showType);
            params.put("show_url", showUrl);
            params.put("show_name", showName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setOrgPosAttr", params, callback);
    }

    public static void setServiceSwitchToSelf(String myUid, String orgId, String sid, boolean isOpen, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);

            params.put("sid", sid);
            // Sent as 1 or 0 under "is_open"; the lower-all variant uses a different key.
            params.put("is_open", isOpen ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.set_service_switch_to_self", params, callback);
    }


    /**
     * Static helpers that each build one JSON body and hand it to the shared PomeloClient with a fixed
     * route string. The route and the key names are the contract with the server, so renaming a key or
     * changing a route changes what the server receives. Methods that return boolean check their
     * arguments first and return false without sending, so the callback is never invoked in that case.
     * Methods that return void always send, even when a put failed.
     */
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Friends='好友关系'========================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 退群
     *
     * @param myUid  我的uid
     * @param optUid 当前操作的uid
     * @param qid    退出的群id
     * @param callback call
     */
    public static void quitQun(String myUid, String optUid, String qid, JsonCallback callback) {
        // All fields go into a fresh object. With org.json, putting a null value removes the key,
        // so a null argument is left out of the body rather than sent as null.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", optUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            // The exception is only logged. The request below is still sent with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        // The callback is handed to the client unchanged, so this method itself never reports an
        // outcome.
        PomeloClient.getInstance().postToApiHost("api.qunHandler.quit_qun", jsonBody, callback);
    }

    /**
     * 删除群内全部消息
     *
     * @param myUid    我的uid
     * @param qid      群id
     * @param callback 回调
     */
    public static void realDeleteQunMsgAll(String myUid, String qid, JsonCallback callback) {
        // No argument checks here: empty or null ids are sent, or left out of the body, and the
        // server decides what to do.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteQunMsgAll", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Group='组关系'============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 删除组
     *
     * @param myUid  我的uid
     * @param gid    要删除的组id
     * @param callback 调用成功或者失败的回调
     */
    public static boolean delGroup(String myUid, String gid, JsonCallback callback) {
        // Both ids must be non-empty before anything is built. Returning false here means no
        // request was made and the callback will not fire, so callers must handle that result
        // themselves.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // opt_uid is deliberately the caller's own uid. Deleting a group acts on the caller's
            // own groups, not on another user.
            jsonBody.put("opt_uid", myUid);
            jsonBody.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put returns false before the request line, so a half-built body is never
            // sent from this method.
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.groupHandler.del_group", jsonBody, callback);

        // true only means the request was handed to the client. The server outcome still arrives
        // through the callback.
        return true;
    }

    /**
     * 组重命名
     *
     * @param myUid      我的uid
     * @param gid        要重命名的组id
     * @param groupName 组名
     * @param callback    回调
     */
    public static boolean renameGroup(String myUid, String gid, String groupName, JsonCallback callback) {
        // An empty new name is rejected locally along with empty ids, so a rename to "" never
        // reaches the server.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(groupName) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // As in delGroup, the operator is the caller.
            jsonBody.put("opt_uid", myUid);
            jsonBody.put("gid", gid);
            jsonBody.put("group_name", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.groupHandler.rename_group", jsonBody, callback);

        return true;
    }


    /**
     * 创建群
     *
     * @param myUid      我的uid
     * @param groupName 要创建的群名称
     * @param callback    调用成功或者失败的回调
     */
    public static boolean createQun(String myUid, String groupName, JsonCallback callback) {
        // Same guard as the other boolean methods, but it goes through StringUtil.isNullOrEmpty
        // rather than TextUtils.isEmpty.
        if (StringUtil.isNullOrEmpty(groupName) || StringUtil.isNullOrEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", myUid);
            // The parameter is named groupName, but the server key is qun_name.
            jsonBody.put("qun_name", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.create_qun", jsonBody, callback);

        return true;
    }

    /**
     * 删除好友
     *
     * @param myUid   我的uid
     * @param delUid 要删除的好友uid
     * @param callback  回调
     */
    public static boolean delFriend(String myUid, String delUid, JsonCallback callback) {
        // Both the caller and the friend to remove must be present, otherwise nothing is sent and
        // false is returned.
        if (TextUtils.isEmpty(delUid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // The friend being removed travels as opt_uid. No separate key names the deleted user.
            jsonBody.put("opt_uid", delUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.del_friend", jsonBody, callback);

        return true;
    }



    /**
     * 重命名群
     *
     * @param myUid       我的uid
     * @param gid         群id
     * @param qunName     群名
     * @param callback  调用成功或者失败的回调
     */
    public static void renameQun(String myUid, String gid, String qunName, JsonCallback callback) {

        // No validation: a null name or id is dropped from the body, and the request is still
        // sent.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", myUid);
            // The parameter is called gid, but it is sent under the key qid, the same key quitQun
            // uses for a qun id.
            jsonBody.put("qid", gid);
            jsonBody.put("qun_name", qunName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.rename_qun", jsonBody, callback);

    }

    /**
     * 邀请用户加入群
     *
     * @param myUid    当前用户的uid
     * @param optUid   被添加的用户uid
     * @param qid      加入的群id
     * @param inviteMsg  邀请信息
     * @param callback 回调
     * @return 参数有效并已发送请求时为true
     */
    public static boolean inviteUserToQun(String myUid, String optUid, String qid, String inviteMsg, JsonCallback callback) {
        // inviteMsg is not checked, so an empty message is allowed. Only the three ids are
        // required.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(optUid) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", optUid);
            jsonBody.put("qid", qid);
            // The invitation text uses the generic key text. A null message drops the key
            // entirely.
            jsonBody.put("text", inviteMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.invite_user_to_qun", jsonBody, callback);

        return true;
    }


    /**
     * 邀请群内的多个用户加入qid群
     *
     * @param myUid 当前用户uid
     * @param uids 被添加的所有用户uid
     * @param qid 加入的群id
     * @param inviteMsg 邀请信息
     * @param callback 回调
     */
    public static void inviteUsersToQun(String myUid, String uids, String qid, String inviteMsg, JsonCallback callback) {

        // Unlike inviteUserToQun, nothing is checked here and no result is returned. The request
        // goes out even with an empty uids string.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // uids is passed as one string exactly as given. Any joining of several ids is up to
            // the caller.
            jsonBody.put("uids", uids);
            jsonBody.put("qid", qid);
            jsonBody.put("text", inviteMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.invite_users_to_qun", jsonBody, callback);

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Friend='好友'=============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 移动好友
     * @param myUid 我的uid
     * @param opt_uid 要操作的好友uid
     * @param fromGid 要删除的好友组id
     * @param toGid 要添加的好友组id
     * @param callback 调用状态返回
     */
    public static void moveFriendToGroup(String myUid, String opt_uid, String fromGid, String toGid, JsonCallback callback) {
        // Both group ids are sent as given. Equal from and to ids are not filtered out locally.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", opt_uid);
            jsonBody.put("from_gid", fromGid);
            jsonBody.put("to_gid", toGid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.move_friend_to_group", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================User='用户'==============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 安全验证-修改密码
     * @param my_uid 我的uid
     * @param opt_uid 要操作的uid
     * @param old_pwd 旧密码
     * @param new_pwd 新密码
     * @param callback 调用状态返回
     */
    public static void modifyPasswordSafe(String my_uid, String opt_uid, String old_pwd, String new_pwd, JsonCallback callback) {
        // Both passwords are placed in the body as given. No hashing or comparison is done here.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", my_uid);
            jsonBody.put("opt_uid", opt_uid);
            jsonBody.put("old_pwd", old_pwd);
            jsonBody.put("new_pwd", new_pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.userHandler.modify_password_safe", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================Config='配置'==============================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static void updateConfigInt(String myUid, String key, int val, JsonCallback callback) {

        // Builds {my_uid, opt_uid, key: val}. For example, key "k" with val 3 gives
        // {"my_uid":u,"opt_uid":u,"k":3}. The object is new, so both has() checks are always false
        // and both uids are always set.
        JSONObject jsonBody = new JSONObject();
        try {
            if (!jsonBody.has("my_uid")) {jsonBody.put("my_uid", myUid);}
            if (!jsonBody.has("opt_uid")) {jsonBody.put("opt_uid", myUid);}
            // If key is "my_uid" or "opt_uid", this put overwrites the value set above. A null key
            // throws, which is caught below, and the request is then sent without the setting.
            jsonBody.put(key, val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.configHandler.update_config", jsonBody, callback);
    }

    /**
     * Same body shape as updateConfigInt, with the boolean sent as a number.
     */
    public static void updateConfigBoolean(String myUid, String key, boolean val, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            if (!jsonBody.has("my_uid")) {jsonBody.put("my_uid", myUid);}
            if (!jsonBody.has("opt_uid")) {jsonBody.put("opt_uid", myUid);}
            // The server gets 1 or 0, not true or false. For example, key "k" with true gives
            // "k":1.
            jsonBody.put(key, val?1:0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.configHandler.update_config", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================信息流频道=================================================
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取最新共青团报
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static boolean getLastestRegimentNewspaper(String myUid, JsonCallback callback) {
        // Only the caller's uid is required. An empty uid returns false and sends nothing.
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.youthMobileChannelHandler.get_lastest_regiment_newspaper", jsonBody, callback);

        return true;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================服务21=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取服务活动详情
     * @param myUid 我的uid
     * @param  servicePointActivityId 服务活动id
     * @param callback 回调
     */
    public static void getServicePointActivityDetail(String myUid, String servicePointActivityId, JsonCallback callback) {

        // The activity id is sent under the short key act_id.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("act_id", servicePointActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_service_point_activity_detail", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================百度统计=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取百度统计
     * @param myUid 我的uid
     * @param date 统计标签
     * @param callback 回调
     */
    public static void getServiceStatisticsNationByBaidu(String myUid, String date, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            // The parameter is called date, but it travels under the key tag.
            jsonBody.put("tag", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_service_statistics_nation_by_baidu", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================修改组织名称=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 修改组织名称
     * @param myUid 当前用户uid
     * @param org_id 组织id
     * @param org_name 新的组织名
     * @param callback 回调
     */
    public static void editOrgName(String myUid, String org_id, String org_name, JsonCallback callback) {

        // There is no local check on the new name, so an empty name is sent as is.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            jsonBody.put("org_name", org_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.edit_org_name", jsonBody, callback);

    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================报名确认=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 报名再次确认
     * @param myUid 我的uid
     * @param msg_id 消息id
     * @param isConfirm 是否确认
     * @param callback 回调
     */
    public static void signupReconfirm(String myUid, String msg_id, boolean isConfirm, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("msg_id", msg_id);
            // The boolean is encoded as 1 or 0 for the server.
            jsonBody.put("is_confirm", isConfirm?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.signup_reconfirm", jsonBody, callback);

    }

    /**
     * 获取报名和签到的用户
     * @param myUid 我的uid
     * @param signupId 报名id
     * @param callback 回调
     */
    public static void getSignUpAndInUsers(String myUid, String signupId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("signup_id", signupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.get_sign_up_and_in_users", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================好友组同步=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 好友组同步
     * @param myUid 我的uid
     * @param gid 与服务器同步的组id
     * @param uids 组内用户所有uid
     * @param callback 回调
     */
    public static void friendCategoryUsersSync(String myUid, String gid, String uids, JsonCallback callback) {

        // uids is a single string holding the whole member list for gid, passed through unchanged.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("gid", gid);
            jsonBody.put("uids", uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.friend_category_users_sync", jsonBody, callback);

    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================添加好友拒绝并删除=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static void refuseAddByFriendBySafe(String myUid, String opt_uid, String msg_id, String refuse_cause, JsonCallback callback) {
        // The refusal reason is optional on this side. A null value just leaves out refuse_cause.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", opt_uid);
            jsonBody.put("msg_id", msg_id);
            jsonBody.put("refuse_cause", refuse_cause);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.refuse_add_by_friend_by_safe", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================好友组数据同步到服务器=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 好友组数据同步到服务器
     * @param myUid 我的uid
     * @param gid 好友组id
     * @param expect_client_cmd_id 客户端命令id
     * @param callback 回调
     */
    public static void friendCategoryUsersAllSync(String myUid, String gid, String expect_client_cmd_id, JsonCallback callback) {

        // The parameter named expect_client_cmd_id is sent under the key client_cmd_id.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("gid", gid);
            jsonBody.put("client_cmd_id", expect_client_cmd_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.friend_category_users_all_sync", jsonBody, callback);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================通讯录同步=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 通讯录同步
     * @param myUid 我的uid
     * @param contacts_info 作为opt_uid发送的值
     * @param callback 回调
     */
    public static void contactsSync(String myUid, String contacts_info, JsonCallback callback) {

        // contacts_info is sent under the key opt_uid, not under a contacts key.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("opt_uid", contacts_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.contacts_sync", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 直接发送已组装好的内容，为空时不发送
     * @param json 要发送的内容
     * @param callback 回调
     */
    public static void sendRaw(final String json, JsonCallback callback) {
        // A null or empty string is dropped silently. No request is made, and the callback is
        // never called.
        if (!TextUtils.isEmpty(json)) {
            // The string is passed to send as is. It is not parsed or checked as JSON here.
            PomeloClient.getInstance().send(json, callback);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=========================================默认头像=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static void getUserDefaultAvatarList(final String myUid, JsonCallback callback) {

        // Only the caller's uid is sent. A null uid leaves the body empty.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getUserDefaultAvatarList", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================设置组内免打扰=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置组内免打扰
     * @param myUid 我的uid
     * @param org_id 组id
     * @param org_no_disturb 免打扰设置值
     * @param callback  设置结果
     * @return 参数有效并已发送请求时为true
     */
    public static boolean setNoDisturbInOrg(String myUid, String org_id, int org_no_disturb, JsonCallback callback) {
        // The guard wraps the whole body here instead of returning early, but the effect is the
        // same: an empty id means false and no request.
        if (!TextUtils.isEmpty(org_id) && !TextUtils.isEmpty(myUid)) {

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("org_id", org_id);
                // The int setting is forwarded unchanged. No range is enforced on this side.
                jsonBody.put("org_no_disturb", org_no_disturb);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().postToApiHost("api.orgHandler.set_no_disturb_in_org", jsonBody, callback);

            return true;
        }

        return false;
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=======================================设置组内查看信息=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置组内查看信息
     * @param myUid 我的uid
     * @param org_id 组id
     * @param org_user_visible 组内可见设置值
     * @param callback 设置结果
     */
    public static void setOrgInvisible(String myUid, String org_id, int org_user_visible, JsonCallback callback) {

        // Unlike setNoDisturbInOrg, nothing is checked and nothing is returned.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            jsonBody.put("org_user_visible", org_user_visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.set_invisible_in_org", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //===========================================忙线=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 忙线
     * @param myUid 我的uid
     * @param callingUid 打电话一方的uid
     * @param calledUid 接电话一方的uid
     * @param msg_id 消息id
     * @param callback 回调
     */
    public static void refuseMapAttention(String myUid, String callingUid, String calledUid, String msg_id, JsonCallback callback) {
        // The route starts with mapAttention rather than api, unlike every other request in this
        // class.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("calling_uid", callingUid);
            jsonBody.put("called_uid", calledUid);
            jsonBody.put("msg_id", msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.refuse_map_attention", jsonBody, callback);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //============================================设置黑屏消息=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static boolean setOrgBlackMsg(String myUid, String orgId, int msgNoticeEnable, JsonCallback callback) {
        // Same guard and return rules as setNoDisturbInOrg.
        if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(myUid)) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("org_id", orgId);
                // The parameter msgNoticeEnable is sent under the key org_black_msg.
                jsonBody.put("org_black_msg", msgNoticeEnable);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().postToApiHost("api.orgHandler.set_black_msg_in_org", jsonBody, callback);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==============================================设置聊天模式===============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  设置聊天模式
     * @param myUid 我的uid
     * @param org_id 组id
     * @param chat_mode 聊天模式
     * @param callback 调用结果
     * @return 参数有效并已发送请求时为true
     */
    public static boolean setOrgChatMode(String myUid, String org_id, int chat_mode, JsonCallback callback) {
        // Both ids must be non-empty, otherwise false is returned and no request is made.
        if (!TextUtils.isEmpty(org_id) && !TextUtils.isEmpty(myUid)) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("org_id", org_id);
                // chat_mode is forwarded as given. Valid values are not checked locally.
                jsonBody.put("chat_mode", chat_mode);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().postToApiHost("api.orgHandler.set_org_chat_mode", jsonBody, callback);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //============================================管理员身份=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取管理员身份
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static void getSysAdministrationCollectionByPerson(String myUid, JsonCallback callback) {
        // The body is identical to getSysAdministrationCollection. Only the route differs.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getSysAdministrationCollectionByPerson", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //===========================================获取管理身份=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取管理员身份
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static void getSysAdministrationCollection(String myUid, JsonCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getSysAdministrationCollection", jsonBody, callback);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================群聊线上活动==============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 删除线上专区视频验证
     * @param myUid 我的uid
     * @param notice_id 通知id
     * @param channel_id 频道id
     * @param callback 回调
     */
    public static void cancelVerify(String myUid, String notice_id, String channel_id, JsonCallback callback) {
        // Either id may be null. Its key is then simply left out of the body.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("channel_id", channel_id);
            jsonBody.put("notice_id", notice_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.cancel_verify", jsonBody, callback);
    }

    /**
     * 删除专区热点通知
     * @param myUid 我的uid
     * @param notice_id  通知id
     * @param org_id 组id
     * @param callback 回调
     */
    public static void cancelHotVideoVerify(String myUid, String notice_id, String org_id, JsonCallback callback) {
        // The same body shape as cancelVerify, except org_id replaces channel_id.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            jsonBody.put("notice_id", notice_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.cancel_hot_video_verify", jsonBody, callback);
    }

    /**
     * 获取线上专区
     * @param myUid 我的uid
     * @param callback 回调
     */
    public static void getVideoChannels(String myUid, JsonCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_video_channels", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================验证密码==============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 验证密码
     * @param myUid 我的uid
     * @param pwd 需要验证的密码
     * @param callback 回调
     */
    public static void checkPassword(String myUid, String pwd, JsonCallback callback) {
        // The password goes into the body as given.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent through postToApi with a null extra, unlike most methods here, which use
        // postToApiHost.
        PomeloClient.getInstance().postToApi("api.systemHandler.checkPassword", jsonBody, callback, null);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================取消禁言=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 取消禁言
     * @param myUid 我的uid
     * @param orgId 组id
     * @param btpUid 禁言的uid
     * @param callback 回调
     */
    public static void cancelBannedToPostByNoticeComment(String myUid, String orgId, String btpUid, JsonCallback callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            jsonBody.put("btp_uid", btpUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.cancel_banned_to_post_by_notice_comment", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //============================================确认报名=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 管理员确认报名
     * @param myUid 我的uid
     * @param orgId 组id
     * @param noticeId 报名的通知id
     * @param optUid 操作uid
     * @param callback 回调
     */
    public static void managerSignAgentUser(String myUid, String orgId, String noticeId, String optUid, JsonCallback callback) {
        // The operator uid is sent alongside the caller's uid.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            jsonBody.put("notice_id", noticeId);
            jsonBody.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.manager_sign_agent_user", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==========================================线上专区二维码===============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置是否线上专区二维码
     * @param myUid 我的uid
     * @param org_id 组id
     * @param channel_id 通知id
     * @param open_close 打开关闭
     * @param callback 回调
     */
    public static void setVideoQRCodeOpenClose(String myUid, String org_id, String channel_id, boolean open_close, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", org_id);
            // The parameter is named channel_id, but it is sent under the key notice_id.
            jsonBody.put("notice_id", channel_id);
            // Open is sent as 1 and closed as 0.
            jsonBody.put("qr_code_open_close", open_close?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setVideoQRCodeOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=========================================扫一扫加群=================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置扫码加群验证开关状态
     * @param myUid 我的uid
     * @param qid 群id
     * @param isOpen 打开或关闭
     * @param callback 回调
     */
    public static void setScanQunQRCodeJoinQunValidateOpenClose(String myUid, String qid, boolean isOpen, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
            // The key repeats the route name in snake case. The flag is sent as 1 or 0.
            jsonBody.put("scan_qun_qr_code_join_qun_validate_open_close", isOpen?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setScanQunQRCodeJoinQunValidateOpenClose", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取扫码加群验证开关状态
     * @param myUid 我的uid
     * @param qid 群id
     * @param callback 回调
     */
    public static void getScanQunQRCodeJoinQunValidateOpenClose(String myUid, String qid, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getScanQunQRCodeJoinQunValidateOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置扫码加组验证开关状态
     * @param myUid 我的uid
     * @param orgId 组id
     * @param isOpen 打开或关闭
     * @param callback 回调
     */
    public static void setScanOrgQRCodeJoinOrgValidateOpenClose(String myUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The org counterpart of the qun switch above, also sent as 1 or 0.
            jsonBody.put("scan_org_qr_code_join_org_validate_open_close", isOpen?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setScanOrgQRCodeJoinOrgValidateOpenClose", jsonBody, callback);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取扫码加组验证开关状态
     * @param myUid 我的uid
     * @param orgId 组id
     * @param callback 回调
     */
    public static void getScanOrgQRCodeJoinOrgValidateOpenClose(String myUid, String orgId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getScanOrgQRCodeJoinOrgValidateOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=============================================公告栏======================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 发送组知识通知文本
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardText(NoticeParamDef noticeParamDef, JsonCallback callback) {

        // The whole body comes from NoticeParamDef, so the keys are defined there, not in this
        // class.
        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        // The route ends in _40. The text, voice and video senders each post to their own route.
        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_text_40", jsonBody, callback, null);

    }

    /**
     * 发送知识通知语音
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardVoice(NoticeParamDef noticeParamDef, JsonCallback callback) {

        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        // This route uses the api2 prefix, while the text and video routes use api.
        PomeloClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_voice_40", jsonBody, callback, null);

    }

    /**
     * 发送知识通知视频
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardVideo(NoticeParamDef noticeParamDef, JsonCallback callback) {

        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_video_40", jsonBody, callback, null);

    }

    /**
     * 发送多文件通知
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgMoreFileNotice(NoticeParamDef noticeParamDef, JsonCallback callback) {

        // Also an api2 route, and written in camel case rather than snake case.
        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        PomeloClient.getInstance().postToApi("api2.noticeBoardHandler.sendOrgMoreFileNotice", jsonBody, callback, null);

    }

    /**
     * 发送知识通知投票
     * @param noticeParamDef 通知参数
     * @param callback 回调
     */
    public static void sendOrgNoticeBoardVote(NoticeParamDef noticeParamDef, JsonCallback callback) {

        JSONObject jsonBody = NoticeParamDef.getJSONObject(noticeParamDef);

        // This route has no _40 suffix, unlike the text, voice and video routes.
        PomeloClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_vote", jsonBody, callback, null);

    }

    /**
     * 读公告
     * @param myUid 我的uid
     * @param orgId 组id
     * @param onId 公告id
     * @param callback 回调
     */
    public static void readOrgNoticeBoard(String myUid, String orgId, String onId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The parameter onId is sent under the key user_org_notice_id.
            jsonBody.put("user_org_notice_id", onId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.read_org_notice_board", jsonBody, callback);

    }

    /**
     * 发送通知阅读统计短信提醒
     * @param myUid 我的uid
     * @param orgId 组id
     * @param orderId 订单id
     * @param callback 回调
     */
    public static void sendNoticeReadStatisticsSmsNotify(String myUid, String orgId, String orderId, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The order id is forwarded as a string, unchanged.
            jsonBody.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.sendNoticeReadStatisticsSmsNotify", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //==============================================详情===============================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 观看视频
     * @param myUid  我的uid
     * @param orgNoticeId 通知id
     * @param is_video 是否是视频
     * @param callback 回调
     */
    public static void watchingVideo(String myUid, String orgNoticeId, boolean is_video, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_notice_id", orgNoticeId);
            // The boolean is sent as 1 or 0.
            jsonBody.put("is_video", is_video?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.watching_video", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 视频公告通信
     * @param myUid 我的uid
     * @param orgNoticeId 通知id
     * @param shareMediaId 通信id
     * @param is_connect 是否连接
     * @param callback 回调
     */
    public static void videoConnectShareMedia(String myUid, String orgNoticeId, String shareMediaId, boolean is_connect, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_notice_id", orgNoticeId);
            jsonBody.put("share_media_id", shareMediaId);
            // Connect is sent as 1 and disconnect as 0.
            jsonBody.put("is_connect", is_connect?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.videoConnectShareMedia", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //================================================置顶================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 置顶组织列表
     * @param myUid 我的uid
     * @param orgId 组id
     * @param isTop 是否置顶
     * @param callback 回调
     */
    public static void setTopOfOrgList(String myUid, String orgId, boolean isTop, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // is_top is 1 to pin the org and 0 to unpin it.
            jsonBody.put("is_top", isTop?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.set_top_of_org_list", jsonBody, callback);

    }

    /**
     * 置顶组织用户列表
     * @param myUid 我的uid
     * @param orgId 组id
     * @param uid 置顶的uid
     * @param isTop 是否置顶
     * @param callback 回调
     */
    public static void setTopOfOrgUserList(String myUid, String orgId, String uid, boolean isTop, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("org_id", orgId);
            // The target user is sent under the plain key uid, not opt_uid.
            jsonBody.put("uid", uid);
            jsonBody.put("is_top", isTop?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.set_top_of_org_user_list", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=============================================取消订阅=====================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 取消订阅应用
     * @param myUid  我的uid
     * @param optUid 操作的uid
     * @param aplicationId 应用id
     * @param callback 回调
     */
    public static boolean cancelSubscribeAplication(String myUid, String optUid, String aplicationId, JsonCallback callback) {
        // All three ids must be non-empty. Any empty one returns false, nothing is sent, and the
        // callback is not called.
        if (!TextUtils.isEmpty(aplicationId) && !TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(optUid)) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("my_uid", myUid);
                jsonBody.put("opt_uid", optUid);
                // The key keeps the spelling aplication_id, which must match the server exactly.
                jsonBody.put("aplication_id", aplicationId);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            PomeloClient.getInstance().postToApiHost("api.aplicationHandler.cancel_subscribe_aplication", jsonBody, callback);
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //=============================================群二维码======================================================
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置群二维码是否打开
     * @param myUid 我的uid
     * @param qid  群id
     * @param openClose 打开关闭
     * @param callback 回调
     */
    public static void setQunQRCodeOpenClose(String myUid, String qid, boolean openClose, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
            // This uses the same key name as setVideoQRCodeOpenClose, but it is scoped by qid and
            // sent to a different route.
            jsonBody.put("qr_code_open_close", openClose?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.setQunQRCodeOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取群二维码是否打开
     * @param myUid 我的uid
     * @param qid 群id
     * @param callback 回调
     */
    public static void getQunQRCodeOpenClose(String myUid, String qid, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.getQunQRCodeOpenClose", jsonBody, callback);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取群二维码
     * @param myUid 我的uid
     * @param qid 群id
     * @param callback 回调
     */
    public static void getQunQRCode(String myUid, String qid, JsonCallback callback) {

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("my_uid", myUid);
            jsonBody.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This goes to systemHandler, while the open and close switches for the same QR code go to
        // orgSysHandler.
        PomeloClient.getInstance().postToApiHost("api.systemHandler.getQunQRCode", jsonBody, callback);

    }


    /**
     * 构建并发送 Pomelo API 请求
     */

    /**
     * 发送签到再次确认短信
     *
     * @param myUid 我的UID
     * @param signupId 签到ID（未放入请求）
     * @param orderId 操作ID
     */
    public static void sendSignupReconfirmSms(String myUid, String signupId, String orderId, JsonCallback jsonCallback) {

        // signupId is accepted but never put into the body. The server receives only my_uid and
        // order_id.
        JSONObject reqObj = new JSONObject();

        try {
            // With org.json, putting a null value removes the key rather than storing JSON null. A
            // null argument therefore omits that field from the request. The same holds for every
            // put in this class.
            reqObj.put("my_uid", myUid);
            reqObj.put("order_id", orderId);

        } catch (JSONException e) {
            // A JSONException here is only logged, and the request below is still sent with
            // whatever keys were put before the failure. Methods without an early return all
            // behave this way.
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.signupHandler.send_signup_reconfirm_sms", reqObj, jsonCallback);

    }

    public static void loginScan(String qrcode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("qr_code", qrcode);
            // tag is a fixed constant of 1 and does not come from the arguments.
            reqObj.put("tag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scan login is posted to the HTTPS host with an "api3." route, not through postToApiHost.
        // The tag is fixed at 1.
        PomeloClient.getInstance().postToHttpsHost("api3.systemHandler.loginScan", reqObj, jsonCallback);

    }

    /**
     * 我的群解散
     *
     * @param myUid 我的UID
     * @param qid 群ID
     * @param jsonCallback 回调
     */
    public static void deleteQun(String myUid, String qid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The caller's UID is sent as both my_uid and opt_uid, so the dissolving user is also
            // the operating user.
            reqObj.put("opt_uid", myUid);
            reqObj.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.del_qun", reqObj, jsonCallback);
    }

    public static void deleteQunMsgOne(String myUid, String qid, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
            reqObj.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteQunMsgOne", reqObj, jsonCallback);

    }

    /**
     * 注册
     *
     * @param username 登录账号
     * @param password 密码
     * @param nickname 昵称
     * @param code 验证码
     */
    public static void register(String username, String password, String nickname, String code, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("username", username);
            // The password travels in plain form inside the JSON body.
            reqObj.put("password", password);
            reqObj.put("nickname", nickname);
            reqObj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registration goes through postWhenGateReady with the bare route "reg_safe", not through
        // the API host. No UID exists yet, so no my_uid is sent.
        PomeloClient.getInstance().postWhenGateReady("reg_safe", reqObj, jsonCallback);

    }

    /**
     * 获取系统配置
     *
     * @param myUid 我的Uid
     * @param syncTag 同步Tag
     * @param jsonCallback 回调
     */
    public static void getSystemConfig(String myUid, String syncTag, JsonCallback jsonCallback) {

        // With an empty or null UID the request is dropped silently. The callback is never
        // invoked.
        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getSystemConfig", reqObj, jsonCallback);

    }

    public static void setAdministrativeLevel(String myUid, String orgId, String administrativeId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("administrative_id", administrativeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.setAdministrativeLevel", reqObj, jsonCallback);

    }

    public static void deleteAllOrgMsgs(String myUid, String orgId, String code, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The code is sent alongside the organization ID for deleting all of its messages.
            reqObj.put("org_id", orgId);
            reqObj.put("code", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteOrgMsgAll", reqObj, jsonCallback);

    }

    /**
     * 移除与下级组织的隶属关系（短信验证）
     * @param myUid
     * @param myOrgId
     * @param optOrgId
     * @param smsCode
     * @param jsonCallback
     */
    public static void removeLowerOrgRelationBySms(String myUid, String myOrgId, String optOrgId, String smsCode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("my_org_id", myOrgId);
            reqObj.put("opt_org_id", optOrgId);
            // The SMS code is sent as sms_code together with both organization IDs.
            reqObj.put("sms_code", smsCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This route uses the "org2." prefix rather than "api.", while still going through the API
        // host.
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.remove_the_lower_organizations_relationship_by_sms_validate", reqObj, jsonCallback);

    }

    /**
     * Returns true only once the request has been handed to PomeloClient. Returns false if myUid
     * is empty or if building the body fails.
     */
    public static boolean disbandActivity(String myUid, String activityId, JsonCallback jsonCallback) {

        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("activity_id", activityId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The request body is written to the debug log before sending.
        DebugLog.logInfo("disbandActionApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("api.activityHandler.disband_activity", reqObj, jsonCallback);

        return true;

    }

    /**
     * 获取账户信息
     *
     * @param myUid 我的Uid
     * @param optUid 对方的Uid
     * @param jsonCallback 回调
     */
    public static void getUserAccountInfo(String myUid, String optUid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.getUserAccountInfo", reqObj, jsonCallback);

    }

    /**
     * 签到二维码（管理员）
     * @param signupId 签到id
     * @param qrCode 扫码标识
     * @param jsonCallback 回调
     */
    public static void signupManagerScan(String myUid, String signupId, String qrCode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("signup_id", signupId);
            reqObj.put("qr_code", qrCode);
            // tag is fixed at 1, as in loginScan. The admin's UID and the signup ID accompany the
            // scanned code.
            reqObj.put("tag", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.signupManagerScan", reqObj, jsonCallback);

    }

    /**
     * 发送机构解散消息
     *
     * @param myUid 发送者
     * @param orgId 机构
     * @param jsonCallback 回调
     */
    public static void notifyDisbandOrg(String myUid, String orgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgSysHandler.notify_disband_org", reqObj, jsonCallback);

    }

    /**
     * 删除一条机构消息
     *
     * @param myUid 我的UID
     * @param orgId 组织ID
     * @param msgId 消息ID
     * @param jsonCallback 回调
     */
    public static void deleteOrgMsgOne(String myUid, String orgId, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgSysHandler.realDeleteOrgMsgOne", reqObj, jsonCallback);
    }

    /**
     * 扫描后的跳转
     * @param uid 我的UID
     * @param key 键
     * @param type 扫码的类型
     * @param inputText 内容
     * @param jsonCallback 回调
     */
    public static void jump(String uid, String key, String type, String inputText, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            // All four values are passed through as given. Any that is null is left out of the
            // body.
            reqObj.put("key", key);
            reqObj.put("type", type);
            reqObj.put("input_text", inputText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.jump", reqObj, jsonCallback);
    }

    /**
     * 获取用户详细资料
     *
     * @param myUid 我的Uid
     * @param userDetailSyncTag 用户详细资料同步Tag
     * @param jsonCallback 回调
     */
    public static void getUserDetail(String myUid, String userDetailSyncTag, JsonCallback jsonCallback) {

        // With an empty or null UID nothing is sent and the callback is never called.
        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("user_detail_sync_tag", userDetailSyncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getUserDetail", reqObj, jsonCallback);

    }

    /**
     * 订阅应用
     * @param myUid
     * @param optUid
     * @param applicationId 要订阅的应用ID
     * @param jsonCallback
     */
    public static boolean subscribeApplication(String myUid, String optUid, String applicationId,
                                                 JsonCallback jsonCallback) {

        // Any empty ID aborts before a body is built. The false return tells the caller nothing
        // was sent.
        if (TextUtils.isEmpty(applicationId) || TextUtils.isEmpty(myUid)
                || TextUtils.isEmpty(optUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            // The key and route spell "aplication" with one p. They must match the server's
            // spelling exactly.
            reqObj.put("aplication_id", applicationId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.aplicationHandler.subscribe_aplication",
                reqObj, jsonCallback);

        return true;

    }

    /**
     * 搜索单聊消息
     *
     * @param myUid 我的ID
     * @param optUid 对方的ID
     * @param searchValue 搜索关键词
     * @param syncTag 开始同步点
     * @param jsonCallback 回调
     */
    public static void searchO2oMessages(String myUid, String optUid, String searchValue,
                                         String syncTag, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("search_text", searchValue);
            // get_type is fixed to "clientHistory". The search runs over history starting from
            // syncTag.
            reqObj.put("get_type", "clientHistory");
            reqObj.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.searchO2oMsg", reqObj, jsonCallback);

    }

    /**
     * 退出讨论组
     * @param myUid
     * @param tagGroupId
     * @param jsonCallback
     */
    public static boolean exitDiscussionGroup(String myUid, String tagGroupId, JsonCallback jsonCallback) {

        // Returns false without calling the callback when either ID is empty.
        if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("tag_group_id", tagGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.tagGroupHandler.exitDiscussionGroup", reqObj, jsonCallback);

        return true;

    }

    /**
     * 解除关注
     * @param callingUid 我的uid
     * @param calledUid 对方uid
     * @param jsonCallback
     */
    public static boolean deleteMapAttention(String myUid, String callingUid, String calledUid, JsonCallback jsonCallback) {

        // Only the two relationship UIDs are checked before sending. myUid is not checked, and if
        // it is null, put drops the my_uid key.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("calling_uid", callingUid);
            reqObj.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The whole body, including both UIDs, is logged before sending.
        DebugLog.logInfo("deleteDisbandAttentionUserApi", reqObj.toString());

        // This route uses the "mapAttention." namespace on the API host.
        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.delete_map_attention", reqObj, jsonCallback);

        return true;

    }

    /**
     * 通过用户uid查询用户信息（通用基本已知信息）
     * @param uid
     * @param jsonCallback
     */
    public static void getUserInfo(String myUid, String uid, JsonCallback jsonCallback) {

        // Returns silently when either UID is empty. The callback is not invoked in that case.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)) return;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", uid);
        } catch (JSONException e) {
            // With string values, put throws only for a null key, so this early return is
            // effectively unreachable.
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.userHandler.get_user_info", reqObj, jsonCallback);

    }

    /**
     * 让渡机构
     * @param myUid
     * @param optUid
     * @param orgId
     * @param jsonCallback
     */
    public static void attornOrg(String myUid, String optUid, String orgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.attorn_org", reqObj, jsonCallback);

    }

    /**
     * 通过管理员角色来获取与之关联的默认服务点的列表
     * @param myUid
     * @param orgId
     * @param jsonCallback
     */
    public static void getOrgServicesByManageDefault(String myUid, String orgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_services_by_manage_has_default", reqObj, jsonCallback);
    }

    public static void deleteIndustryManager(String myUid, String optUid, String industryId, JsonCallback jsonCallback) {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("industry_id", industryId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.industryHandler.delete_manager", reqObj, jsonCallback);

    }

    /**
     * 搜索机构消息
     *
     * @param myUid 我的ID
     * @param orgId 机构的ID
     * @param searchValue 搜索关键词
     * @param syncTag 开始同步点
     * @param jsonCallback 回调
     */
    public static void searchOrgMessages(String myUid, String orgId, String searchValue,
                                         String syncTag, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("search_text", searchValue);
            // get_type is fixed to "clientHistory", as in the one-to-one search.
            reqObj.put("get_type", "clientHistory");
            reqObj.put("sync_tag", syncTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.searchOrgMsg", reqObj, jsonCallback);

    }

    public static void uploadDefaultOrgAvatar(String uid, String orgId, String avatarUrl, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("org_id", orgId);
            reqObj.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.uploadDefaultOrgAvatar", reqObj, jsonCallback);

    }

    /**
     * 通过手机号获取用户信息
     * @param myUid 我的uid
     * @param phone 手机号
     * @param jsonCallback
     * @return 请求是否已发出
     */
    public static boolean getUserInfoByPhone(String myUid, String phone, JsonCallback jsonCallback) {

        // Returns false without sending when the phone number or my UID is empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The body, including the phone number, is written to the debug log.
        DebugLog.logInfo("getUserInfoByPhoneNumApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("api.userHandler.get_user_info_by_phone_to_appclient", reqObj, jsonCallback);

        return true;
    }

    /**
     * 获取活动预设输入项
     * @param myUid
     * @param host
     * @param jsonCallback
     */
    public static void getActivityPresetInputs(String myUid, String host, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            // This HTTP endpoint expects the camelCase key "myUid", unlike the Pomelo routes that
            // use "my_uid". The body is posted to the caller-supplied host with this fixed path.
            // The last argument to httpPost is null.
            reqObj.put("myUid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().httpPost(host, "wbLBSManager/api/Activity/getActivityPresetInputs",
                reqObj, jsonCallback, null);
    }

    /**
     * 删除全部普通消息
     *
     * @param myUid 我的UID
     * @param catagory 消息类别
     * @param msgId 消息ID
     * @param jsonCallback 回调
     */
    public static void deleteAllNormalMsgs(String myUid, String catagory, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The key is spelled "catagory" and must match the server's spelling.
            reqObj.put("catagory", catagory);
            reqObj.put("msg_id", msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.delete_normal_msg_all", reqObj, jsonCallback);

    }

    /**
     * 发送单聊分享消息
     *
     * @param myUid 我的uid
     * @param optUid 对方的uid
     * @param shareMediaId 分享内容ID
     * @param clientCmdId 消息ID
     * @param jsonCallback 回调
     */
    public static void sendO2oShareMedia(String myUid, String optUid, String shareMediaId, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
            reqObj.put("share_media_id", shareMediaId);
            reqObj.put("client_cmd_id", clientCmdId);
            // clientCmdId is sent under two keys, client_cmd_id and msg_client_tag, with the same
            // value. Every send method in this class that takes clientCmdId follows this pattern.
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_o2o_share_media", reqObj, jsonCallback);
    }

    /**
     * 按城市获取用户列表
     *
     * @param myUid 我的UID
     * @param cityId 城市ID
     * @param jsonCallback 回调
     */
    public static void getUserListByCity(String myUid, String cityId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("city_id", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.mapHandler.get_user_list_by_city_id", reqObj, jsonCallback);

    }

    /**
     * 上传当前群的头像
     *
     * @param uid 发送者
     * @param qid 群ID
     * @param avatarUrl 头像URL
     * @param jsonCallback 回调
     */
    public static void uploadQunAvatar(String uid, String qid, String avatarUrl, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("qid", qid);
            reqObj.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.upload_qun_avatar", reqObj, jsonCallback);
    }

    /**
     * 删除一条普通消息
     *
     * @param myUid 我的UID
     * @param catagory 消息类别
     * @param msgId 消息的msg_id
     * @param jsonCallback 回调
     */
    public static void deleteNormalMsgOne(String myUid, String catagory, String msgId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("msg_id", msgId);
            // The key order does not matter to JSON. The "catagory" spelling is the one the server
            // reads.
            reqObj.put("catagory", catagory);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.delete_normal_msg_one", reqObj, jsonCallback);

    }

    /**
     * 发送机构图片
     *
     * @param uid 发送者
     * @param orgId 机构ID
     * @param imgUrl 图片的URL
     * @param clientCmdId 客户端命令ID
     * @param jsonCallback 回调
     */
    public static void sendOrgImage(String uid, String orgId, String imgUrl, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("org_id", orgId);
            reqObj.put("img_url", imgUrl);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_img", reqObj, jsonCallback);

    }

    /**
     * 获取活动参加用户列表
     * @param myUid
     * @param actionId
     * @param jsonCallback
     * @return 请求是否已发出
     */
    public static boolean getActivityUserList(String myUid, String actionId
            , JsonCallback jsonCallback) {

        // Returns false without sending when either ID is empty. The activity is sent under the
        // key activity_id.
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("activity_id", actionId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.activityHandler.get_activity_user_list", reqObj, jsonCallback);

        return true;

    }

    /**
     * 根据群ID获取群用户列表
     * @param qid qun's qid
     * @param jsonCallback
     */
    public static void getUserListByQid(String myUid, String qid
            , JsonCallback jsonCallback) {

        // An empty qid or UID skips the request entirely, and the callback is never called.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(myUid)) return;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.qunHandler.get_user_list_by_qid", reqObj, jsonCallback);

    }

    public static void visitServicePoint(String myUid, String spid, String uid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("spid", spid);
            // Both my_uid and uid are sent. uid may differ from the caller.
            reqObj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.serviceHandler.visit_service_point_cs", reqObj, jsonCallback);

    }

    /**
     * 获取应用列表
     * @param myUid
     * @param syncTag 同步开始点
     * @param jsonCallback
     */
    public static void getApplicationList(String myUid, String syncTag, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // This key is camelCase "syncTag", unlike "sync_tag" in other requests.
            reqObj.put("syncTag", syncTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getApplicationList", reqObj, jsonCallback);

    }

    /**
     * 发送机构分享消息
     *
     * @param myUid 我的UID
     * @param orgId 机构ID
     * @param shareMediaId 分享内容ID
     * @param clientCmdId 消息ID
     * @param jsonCallback 回调
     */
    public static void sendOrgShareMedia(String myUid, String orgId, String shareMediaId, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("share_media_id", shareMediaId);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_org_share_media", reqObj, jsonCallback);
    }

    /**
     * 释放关注
     * @param callingUid 我的uid
     * @param calledUid 对方uid
     * @param jsonCallback
     */
    public static boolean disbandMapAttention(String myUid, String callingUid, String calledUid, JsonCallback jsonCallback) {

        // All three UIDs must be non-empty, otherwise nothing is sent and false is returned.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("calling_uid", callingUid);
            reqObj.put("called_uid", calledUid);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The body is logged before sending. The log tag differs from the one used for delete.
        DebugLog.logInfo("disbandMapAttentionApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("mapAttention.mapAttentionHandler.disband_map_attention", reqObj, jsonCallback);

        return true;

    }

    /**
     * 获取用户最详细信息
     * @param optUid 对方ID
     * @param jsonCallback
     */
    public static void getUserMostDetail(String myUid, String optUid, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.userHandler.get_user_most_detail", reqObj, jsonCallback);

    }

    public static void buyWeibangProduct(String myUid, String myPassword, String productId, JsonCallback jsonCallback) {
        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The password travels in the request body under the key "password".
            reqObj.put("password", myPassword);
            // This key is camelCase "productId", while the password is sent under "password" next
            // to my_uid.
            reqObj.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.walletHandler.weibangBuyProduct", reqObj, jsonCallback);

    }

    /**
     * 获取应用详情
     * @param myUid
     * @param applicationId
     * @param jsonCallback
     */
    public static void getApplicationDetail(String myUid, String applicationId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // This key is camelCase "applicationId".
            reqObj.put("applicationId", applicationId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.systemHandler.getApplicationDetail", reqObj, jsonCallback);
    }

    /**
     * 解散机构（短信验证）
     * @param myUid
     * @param orgId
     * @param smsCode
     * @param jsonCallback
     */
    public static void disbandOrgBySms(String myUid, String orgId,
                                       String smsCode, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            // The SMS code goes under sms_code. The route name marks this as the SMS-validated
            // dissolve.
            reqObj.put("sms_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.disband_org_by_sms_validate", reqObj, jsonCallback);
    }

    /**
     * 发送群图片
     *
     * @param uid 发送者
     * @param qid 群ID
     * @param imgUrl 图片的URL
     * @param clientCmdId 客户端命令ID
     * @param jsonCallback 回调
     */
    public static void sendQunImage(String uid, String qid, String imgUrl, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", uid);
            reqObj.put("qid", qid);
            reqObj.put("img_url", imgUrl);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_img", reqObj, jsonCallback);

    }

    /**
     * 获取视频公告的验证信息
     * @param myUid
     * @param noticeId
     * @param jsonCallback
     */
    public static void getVideoVerifyInfos(String myUid, String noticeId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("notice_id", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_video_verify_infos", reqObj, jsonCallback);

    }

    public static void getFirstScreenTopActivities(String myUid, String url, JsonCallback jsonCallback) {

        // Only my_uid is sent. The url argument is the host for the fixed path passed to httpPost.
        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().httpPost(url, "wbtopactivity/api/activities/getClientFirstScreenTopActivityList",
                reqObj, jsonCallback, null);

    }
    /**
     * 发送群分享消息
     *
     * @param myUid 我的UID
     * @param qid 群ID
     * @param shareMediaId 分享内容ID
     * @param clientCmdId 消息ID
     * @param jsonCallback 回调
     */
    public static void sendQunShareMedia(String myUid, String qid, String shareMediaId, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
            reqObj.put("share_media_id", shareMediaId);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_qun_share_media", reqObj, jsonCallback);
    }

    /**
     * 编辑机构介绍
     * @param myUid
     * @param orgId 机构ID
     * @param orgIntroduction 机构介绍
     * @return 请求是否已发出
     */
    public static boolean editOrgIntroduction(String myUid, String orgId, String orgIntroduction,
                                                JsonCallback jsonCallback) {

        // orgIntroduction is not checked. If it is null, put removes the key, so the server
        // receives no org_introduction field.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
            reqObj.put("org_introduction", orgIntroduction);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        PomeloClient.getInstance().postToApiHost("api.orgHandler.edit_org_introduction", reqObj, jsonCallback);

        return true;

    }

    /**
     * 同步群
     * @param qids String JSONArray
     * @param jsonCallback
     */
    public static void syncGroups(String myUid, String qids, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            // The qids string must be JSON array text, for example "[\"q1\",\"q2\"]". A malformed
            // string makes the JSONArray constructor throw, so the qids key is never put, but the
            // request below still goes out with my_uid only.
            reqObj.put("qids", new JSONArray(qids));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.initSysHandler.groups_sync", reqObj, jsonCallback);

    }

    /**
     * 根据输入的内容获取直接隶属于自己的下级机构列表
     * @param myUid
     * @param myOrgId
     * @param searchValue
     * @param jsonCallback
     */
    public static void getLowerLevelOrgList(String myUid, String myOrgId, String searchValue, JsonCallback jsonCallback) {

        // client_cmd_id carries the same value as my_org_id here, so both keys are sent with the
        // organization ID. This method returns before sending only if a put throws.
        JSONObject reqObj = new JSONObject();

        try {
            // When this throws, the method returns without sending, unlike most methods here.
            reqObj.put("client_cmd_id", myOrgId);
            reqObj.put("my_uid", myUid);
            reqObj.put("my_org_id", myOrgId);
            reqObj.put("search_value", searchValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // This route is also under "org2.", sent through the API host.
        PomeloClient.getInstance().postToApiHost("org2.orgHandler.get_directly_under_lower_level_org_list", reqObj, jsonCallback);

    }

    /**
     * 发送群文字消息
     *
     * @param myUid 我的UID
     * @param qid 群ID
     * @param text 文字内容
     * @param clientCmdId 客户端命令ID
     * @param jsonCallback 回调
     */
    public static void sendQunTextMsg(String myUid, String qid, String text, String clientCmdId, JsonCallback jsonCallback) {

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("qid", qid);
            reqObj.put("text", text);
            reqObj.put("client_cmd_id", clientCmdId);
            reqObj.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.msgHandler.send_msg_to_qun_by_text", reqObj, jsonCallback);

    }

    /**
     * 获取机构的活动统计
     * @param jsonCallback
     */
    public static boolean getActivityStatistics(String myUid, String orgId,
            JsonCallback jsonCallback) {
        // Returns false without sending when either ID is empty.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(myUid)) return false;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The log tag names a different API than the route below. It only labels the debug output.
        DebugLog.logInfo("getCreateActionHistoryApi", reqObj.toString());

        PomeloClient.getInstance().postToApiHost("api.activityHandler.get_activity_statistics_by_org_id", reqObj, jsonCallback);

        return true;

    }

    /**
     * 隐身
     * @param myUid
     * @param optUid 被隐身人的ID
     * @param jsonCallback
     */
    public static void hideUser(String myUid, String optUid, JsonCallback jsonCallback) {

        // Returns silently, without invoking the callback, when either UID is empty.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) return;

        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put("my_uid", myUid);
            reqObj.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing is sent if building the body fails.
            return;
        }

        PomeloClient.getInstance().postToApiHost("api.mapHandler.hide_user", reqObj, jsonCallback);

    }

    // ---- the names the api2 classes call these requests by ----

    public static void downloadFile(String url, java.io.File file, ResultCallback callback) {
        PomeloClient.getInstance().downloadFile(url, file, callback);
    }


    // ---- the names the api2 classes call these requests by ----

    /** The review of a label at the time the screen shows; the server keys it by the label. */
    public static void doGoodOrBadReviewWithTime(String myUid, String optUid, LabelsDef.LabelType labelType, String labelId,
                                                 int status, long timestamp, JsonCallback jsonCallback) {
        doGoodOrBadReview(myUid, optUid, labelType, labelId, status, jsonCallback);
    }

    /** A good (1) or bad review of a user's industry tag. */
    public static void doTagIndustryGoodOrBadReviewApi(String myUid, String tagIndustryId, String userTagIndustryId,
                                                       int reviewType, JsonCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("my_uid", myUid);
            body.put("tag_industry_id", tagIndustryId);
            body.put("user_tag_industry_id", userTagIndustryId);
            body.put("review_type", reviewType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.tagIndustryHandler.do_good_or_bad_review", body, callback);
    }

    /** A video comment on an org notice (the video already uploaded), optionally replying to a comment. */
    public static void launchOrgNoticeVideoComment(String myUid, String fromUid, OrgUserListDefRelational.OrgUserLevels userLevel,
                                                   String userOrgNoticeId, String noticeUid, boolean isAnonymous,
                                                   String videoUrl, String videoTime, String repliedCommentId, String repliedUid,
                                                   String picUrl, String atUids, String pushMessage, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("from_uid", fromUid);
            json.put("org_user_level", userLevel == null ? 0 : userLevel.getValue());
            json.put("user_org_notice_id", userOrgNoticeId);
            json.put("notice_uid", noticeUid);
            json.put("is_anonymous", isAnonymous ? 1 : 0);
            json.put("video_url", videoUrl);
            json.put("video_time", videoTime);
            json.put("replied_comment_id", repliedCommentId);
            json.put("replied_uid", repliedUid);
            json.put("pic_url", picUrl);
            json.put("at_uids", atUids);
            json.put("push_message", pushMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.launch_org_notice_video_comment_by_user_org_notice_id", json, callback);
    }
}
