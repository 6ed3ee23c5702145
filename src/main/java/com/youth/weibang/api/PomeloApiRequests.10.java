package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.JsonUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static builders for Pomelo API requests. Each one packs its arguments into a JSONObject under
 * the keys the server handler expects, then hands it to PomeloClient with the route name. None of
 * them read the reply; results reach the caller through the callback.
 */
public class PomeloApiRequests {

  // 添加服务点
  public static void addServicePoints(String myUid, String orgId, String sid, List<OrgServicePointDef> values, JsonCallback headers) {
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
    PomeloClient.getInstance().postToApiHost("api.serviceHandler.add_service_points", _value, headers);
  }

  // 用户获取自己的评论
  public static void getMyUserOrgNoticeComments(String myUid, String orgNoticeId, String lastCommentId,
                                                boolean isVideo, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("org_notice_id", orgNoticeId);
      value.put("last_comment_id", lastCommentId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_my_user_org_notice_comments", value, headers);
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
  public static void getVideoDetail(boolean isVideo, String myUid, String orgNoticeId, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", myUid);
      value.put("notice_id", orgNoticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_video_detail", value, headers);
  }

  // 获取普通管理员列表
  public static boolean getNormalManagerList(String myUid,JsonCallback headers){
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
    PomeloClient.getInstance().postToApiHost("api.orgManageHandler.get_normal_manager_list_by_page_to_appclient", jsonObject, headers);
    isSuccess =true;
    return isSuccess;
  }

  /**
   * 设置授权机构的管理员
   */
  public static boolean setAuthorizeOrgManager(String myUid, String optUid, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize,
                                               boolean isCreateOrg, JsonCallback headers){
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
    PomeloClient.getInstance().postToApiHost("api.userHandler.general_authorization_by_uid", jsonObject, headers);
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
  public static void getOrgServicePointDetail(final String myUID, String spid, JsonCallback header) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUID);
      jsonObject.put("spid", spid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.serviceHandler.get_org_service_point_detail", jsonObject, header);
  }

  // 踢人
  public static void kickUser(String my_uid, String opt_uid, String qid, JsonCallback header) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", my_uid);
      jsonObject.put("opt_uid", opt_uid);
      jsonObject.put("qid", qid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.qunHandler.kick_user", jsonObject, header);
  }

  // 发短信消息通知
  public static void sendNoticeBoardSmsDeductInfo(NoticeParamDef value, JsonCallback callback) {

    // The body is built entirely by NoticeParamDef, so the keys sent are defined there and not in
    // this class.
    PomeloClient.getInstance().postToApiHost("api.msgHandler.send_notice_board_sms_deduct_info", NoticeParamDef.getSmsDedudtObject(value), callback);

  }

  // 添加组织成员(通过用户id列表)
  public static void addOrgUsersByUids(OrgParamDef value, JsonCallback callback) {

    PomeloClient.getInstance().postToApiHost("api.orgHandler.add_org_users_by_uids", OrgParamDef.getJSONObject(value), callback);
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
  public static void getBrandNewConversation(String my_uid,com.youth.weibang.pomelo.JsonCallback headers) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", my_uid);

    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }
    PomeloClient.getInstance().postToApiHost("api.systemHandler.getBrandNewConversation", value, headers);
  }

  /**
   * 解析分享的链接
   */
  public static void analyzeInSchema2(final String uid, String schema, int versionCode,  JsonCallback header) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", uid);
      jsonObject.put("schema", schema);
      jsonObject.put("device_type", 1);
      jsonObject.put("version_code", versionCode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postWhenGateReady("shareApi/OutSchema/analyzeInSchemaT", jsonObject, header);
  }

  public static void addGroup(String myUId, String gName,JsonCallback headers) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", myUId);
      value.put("opt_uid",myUId);
      value.put("group_name",gName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.groupHandler.add_group", value, headers);
  }

  public static void getOrgNoticeBoardList(String my_uid, String org_id, String get_type, int page_index, int page_size, JsonCallback headers) {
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

    PomeloClient.getInstance().postToApiHost("api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40", value, headers);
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
  public static void exportOrgNoticeVotedUsersToExcel(String my_uid, String noticeId, String email, JsonCallback headers, ResultCallback resultCallback) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("vote_id", noticeId);
      value.put("vote_title", email);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApi("api.voteHandler.export_org_notice_voted_users_to_excel", value, headers, resultCallback);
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
  public static void removeOrgNoticeShorthandsAll(String my_uid, String org_id, String org_notice_id, List<String> org_notice_shorthand_id_list, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("org_notice_id", org_notice_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.remove_org_notice_shorthands_all", value, headers);
  }

  // 加入组织-获取短信加入
  public static void getOrgNoticeSmsJoinInfo(String my_uid, String org_id, String noticeId, boolean isVideo, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("notice_id", noticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_org_notice_sms_join_info", value, headers);


  }

  // 获取用户给某个资讯送出的花朵数
  public static void getMyGiveFlowerNumber(String my_uid, String orgNoticeId, boolean isVideo, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("org_notice_id", orgNoticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.get_my_give_flower_number", value, headers);
  }

  // 收藏删除视频
  public static void removeCollectVideo(boolean isVideo, String my_uid, String noticeId, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("notice_id", noticeId);
      value.put("is_video", isVideo ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.remove_collect_video", value, headers);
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
  public static void kickUserFromOrg(String my_uid, String opt_uid, String org_id, JsonCallback headers) {
    JSONObject value = new JSONObject();
    try {
      value.put("my_uid", my_uid);
      value.put("org_id", org_id);
      value.put("opt_uid", opt_uid);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.orgHandler.kick_user_from_org", value, headers);
  }

  // 发送组织公告板文件
  public static void sendOrgNoticeBoardFile(NoticeParamDef paramNoticeParamDef, JsonCallback paramJsonCallback) {
    // This uses the "api2" route prefix and passes no ResultCallback.
    PomeloClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_file_40", NoticeParamDef.getJSONObject(paramNoticeParamDef), paramJsonCallback, null);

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
  public static void getOrgMsgListByPage(String myUID, String orgId, int pageIndex, int pageSize, JsonCallback header) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("my_uid", myUID);
      jsonObject.put("org_id", orgId);
      jsonObject.put("page_index", pageIndex);
      jsonObject.put("page_size", pageSize);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PomeloClient.getInstance().postToApiHost("api.msgHandler.get_org_msg_list_by_page", jsonObject, header);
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
  public static void applyRefund(String my_uid, String order_id, String refund_reason, String my_nickname, JsonCallback headers) {
    JSONObject value = new JSONObject();

    try {
      value.put("my_uid", my_uid);
      value.put("order_id", order_id);
      value.put("refund_reason", refund_reason);
      value.put("my_nickname", my_nickname);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    PomeloClient.getInstance().postToApiHost("api.walletHandler.applyRefund", value, headers);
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
}
