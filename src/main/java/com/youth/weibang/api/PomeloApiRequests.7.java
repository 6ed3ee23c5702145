package com.youth.weibang.api;

import android.content.ContentValues;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that build JSON payloads for server requests and send them through PomeloClient.
public class PomeloApiRequests {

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


    public static void addFriend(String myUid, String opiUid, String description, String entryType, String enterId, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        // A caught JSONException still lets the post run with the keys set so far.
        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", opiUid);
            paramsObj.put("text", description);
            // The entryType argument is stored under remark, and enterId under my_gid.
            paramsObj.put("remark", entryType);
            paramsObj.put("my_gid", enterId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.friendsHandler.add_friend", paramsObj, callback);
    }

    /**
     * （打赏）获取送花扣费信息
     */
    public static void getGiveFlowerByVideoLiveDeductInfo(String myUid, String orgId, String noticeId, String orgName, String nickName, String orgRemark, int category, boolean isUseOrgAuth, int flowerNum, String noticeTitle, String flowerText, boolean isVideo, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_notice_id", noticeId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("nickname", nickName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("org_user_level", category);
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

    public static void publishOrgNoticeTextShorthand(String myUid, String orgId, String noticeId, String textContent, String textColor, String orgName, String nickName, String orgRemark, int category, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            // The text shorthand keeps the same org identity fields as the picture shorthand, but
            // posts through postToApiHost.
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("nickname", nickName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("org_user_level", category);
            paramsObj.put("org_notice_id", noticeId);
            paramsObj.put("text", textContent);
            paramsObj.put("text_color", textColor);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.orgNoticeHandler.publish_org_notice_text_shorthand", paramsObj, callback);
    }

    public static void createOrg(String myUid, String industryId, String higherOrgId, String orgName, String orgAvatarKey,
                                 String orgIntro, String orgAdministrativeId, String orgFileName, String orgURL, int isSetAvatar, JsonCallback callback) {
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

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PomeloClient.getInstance().postToApiHost("api.industryHandler.create_org", paramsObj,  callback);
    }

    public static void publishOrgNoticePicShorthand(String myUid, String orgId, String noticeId, String msgContent, String fileName, String textContent, String textColor, String orgName, String nickName, String orgRemark, int category, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("org_name", orgName);
            paramsObj.put("nickname", nickName);
            paramsObj.put("org_remark", orgRemark);
            paramsObj.put("org_user_level", category);
            paramsObj.put("org_notice_id", noticeId);
            paramsObj.put("text", textContent);
            paramsObj.put("text_color", textColor);
            paramsObj.put("msg_content", msgContent);
            paramsObj.put("file_name", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the text variant, this goes through postToApiHostWithExtra with a null extra
        // argument.
        PomeloClient.getInstance().postToApiHostWithExtra("api.orgNoticeHandler.publish_org_notice_pic_shorthand", paramsObj, callback, null);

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

    public static void getNoticeSmsDeductInfo(String myUid, String orgId, String orgName, String text, boolean slectShowOrgRemark, int category, List<Integer> receipt_users_category, boolean is_notify_all_user, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("org_id", orgId);
            paramsObj.put("sms_content", text);
            paramsObj.put("org_notice_create_type", category);
            // The key subordinate_immediate_org_ids receives the orgName argument.
            paramsObj.put("subordinate_immediate_org_ids", orgName);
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
    public static void modifyIndustryUserTagInfo(String myUid, String opiUid, String industryId, HashMap<String, Boolean> tags, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", opiUid);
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

    public static void orgNoticeDoscoreMany(String myUid, String orgId, String scoreId, List<ContentValues> selectedAll, boolean isAnomaly, String orgName, String orgRemark, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("score_id", scoreId); //积分ID
            // This is the only flag in this set sent as a JSON boolean rather than as 1 or 0.
            paramsObj.put("is_anonymous", isAnomaly); //匿名与否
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
                                               String cc_child_nodeid, long time_out,
                                               List<Integer> le_category, ScoreListDef scoreListDef,
                                               String orderId, boolean isAuth, int isAnomaly, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", my_uid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("order_id", orderId);// 消费订单ID
            paramsObj.put("org_notice_create_type", category); //发布类型
            paramsObj.put("subordinate_immediate_org_ids", cc_child_nodeid); //发布给当前组织的分组
            // The msgcontent argument fills msg_client_tag.
            paramsObj.put("msg_client_tag", msgcontent); //消息客户tag
            paramsObj.put("be_overdue_time", time_out); //过期时间

            paramsObj.put("need_verify", isAuth ? 1 : 0); // 申请时是否需要管理员验证
            paramsObj.put("anonymous_status", isAnomaly); //匿名状态


            if (le_category != null && le_category.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(le_category));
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
                                                String cc_child_nodeid, long time_out,
                                                List<Integer> le_category, String orderId,
                                                SignupListDef signupListDef, boolean isAuth,
                                                int isAnomaly, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", my_uid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("order_id", orderId);// 消费订单ID
            paramsObj.put("org_notice_create_type", category); //发布类型
            paramsObj.put("subordinate_immediate_org_ids", cc_child_nodeid); //发布给当前组织的分组
            paramsObj.put("msg_client_tag", msgcontent); //消息客户tag
            paramsObj.put("be_overdue_time", time_out); //过期时间
            // Title and title colour are always sent as empty strings for sign-up boards.
            paramsObj.put("org_notice_board_title", "");//标题
            paramsObj.put("title_color", "");//标题颜色

            paramsObj.put("need_verify", isAuth ? 1 : 0); // 申请时是否需要管理员验证
            paramsObj.put("anonymous_status", isAnomaly); //匿名状态


            if (le_category != null && le_category.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(le_category));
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
                                               String cc_child_nodeid, long time_out,
                                               List<Integer> le_category, List<VoteListDef> voteDefList,
                                               String orderId, boolean isAuth, int isAnomaly, JsonCallback callback) {

        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", my_uid); //操作人my_uid
            paramsObj.put("org_id", orgId); //组织ID
            paramsObj.put("order_id", orderId);// 消费订单ID
            paramsObj.put("org_notice_create_type", category); //发布类型
            paramsObj.put("subordinate_immediate_org_ids", cc_child_nodeid); //发布给当前组织的分组
            paramsObj.put("msg_client_tag", msgcontent); //消息客户tag
            paramsObj.put("be_overdue_time", time_out); //过期时间

            paramsObj.put("need_verify", isAuth ? 1 : 0); // 申请时是否需要管理员验证
            paramsObj.put("anonymous_status", isAnomaly); //匿名状态


            if (le_category != null && le_category.size() > 0) {
                paramsObj.put("to_org_user_levels", new JSONArray(le_category));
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
    public static void modifyUserTagInfo(String myUid, String opiUid, HashMap<String, Boolean> tags, JsonCallback callback) {
        JSONObject paramsObj = new JSONObject();

        try {
            paramsObj.put("my_uid", myUid);
            paramsObj.put("opt_uid", opiUid);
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

}
