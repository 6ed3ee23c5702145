package com.youth.weibang.api;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Builds the JSON body for each server route and hands it to PomeloClient. With org.json, putting
 * a null String value removes the key, so a null argument leaves that field out of the body
 * instead of sending null. Booleans are always sent as 1 or 0.
 */
public class PomeloApiRequests {

    public static void deleteNormalMsgMany(String myUId,String tagGroupId, List<MsgManageDef> list, JsonCallback callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid",myUId);
            jsonObject.put("catagory",tagGroupId);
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

    public static void addFriendsByPhones(String myUid, String qid, List<ContentValues> list, String friendTagGID, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("text", qid);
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
            String serviceDesc,String serviceUrl,String serviceSource,String serviceExt,int serviceCount,JsonCallback callback){
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid",myUid);
            obj.put("org_id",orgId);
            obj.put("s_name",serviceName);
            obj.put("s_introduction",serviceDesc);
            obj.put("s_top_pic_url",serviceUrl);
            obj.put("s_a_source",serviceSource);
            obj.put("s_a_fname",serviceExt);
            obj.put("dtp",serviceCount);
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

    public static boolean createOrg(String myUid, String pid, String strName, String strFile, String remark, String cityId
                                    , String fName, int isAvatarCustom, String strJson, String cover_url, JsonCallback callback) {
        if (TextUtils.isEmpty(strName) || TextUtils.isEmpty(myUid)) return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("higher_org_id", pid);
            jsonObject.put("org_name", strName);
            jsonObject.put("avatar_img", strFile);
            jsonObject.put("org_introduction", remark);
            jsonObject.put("administrative_id", cityId);
            jsonObject.put("avatar_file_name", fName);
            jsonObject.put("avatar_url", cover_url);
            jsonObject.put("is_user_set_avatar", isAvatarCustom);
            // Both fields take the same isAvatarCustom value.
            jsonObject.put("is_default_avatar", isAvatarCustom);
            if (!TextUtils.isEmpty(strJson)) {
                // strJson must be JSON array text. A parse failure returns false and nothing is
                // sent, unlike the void methods, which post whatever was built.
                jsonObject.put("extendAttribute", new JSONArray(strJson));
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

    public static void groupUsersSync(String myUid, String orgId, String uIds, JsonCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("qid", orgId);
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

}
