package com.youth.weibang.api;

import android.text.TextUtils;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import org.json.JSONException;
import org.json.JSONObject;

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

}
