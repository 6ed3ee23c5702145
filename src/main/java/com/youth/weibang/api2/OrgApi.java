/*
 * Wraps the app's organisation requests and a few reads of the local org tables. Each request
 * method hands its arguments to PomeloApiRequests, or posts a hand-built body to the API host
 * through PomeloClient. Its JsonCallback then reads code, ds and data from the answer, sometimes
 * stores parsed rows in the local tables, and most then post an ApiEvent that screens listen for.
 * The local readers at the top answer at once from ContactSync and the relational defs, without
 * any request. Sending an org chat message follows a fixed order: newSendingDef stores and
 * announces a not-yet-sent row under a fresh GUID, the request carries that GUID, and
 * orgMsgCallback puts the server's row in its place or marks the local row as failed. Notice
 * details hand their vote, sign-up and score parts to the save helpers at the end, which share one
 * Gson set to underscore field names.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.content.Context;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.def.DefSql;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.FieldNamingPolicy;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import com.youth.weibang.util.ActivityLauncher;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.util.FileUtil;
import android.text.TextUtils;
import java.io.File;
import java.util.UUID;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.JsonUtils;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Org requests: each sends its request and posts the answer as an ApiEvent; the local reads answer from the org tables.
 */
public class OrgApi {

    // ---- local reads of the org tables ----

    public static String getOrgName(String orgId) {
        // Reads the name only from the local contact store and sends no request, so the answer
        // reflects the last sync rather than the server.
        return ContactSync.getOrgNameById(orgId);
    }

    /** The remark (name in the org) of a member, as the org list shows it. */
    public static String getOrgRemark(String uid, String orgId) {
        return ContactSync.getOrgUserRemark(uid, orgId);
    }

    /**
     * Gives exactly what getOrgRemark gives: both call ContactSync.getOrgUserRemark with the same
     * uid and orgId. The display name here is therefore the member's remark in that org.
     */
    public static String getOrgUserDisplayName(String uid, String orgId) {
        return ContactSync.getOrgUserRemark(uid, orgId);
    }

    public static String getOrgAvatarUrl(String orgId) {
        // Reads the org row from the local tables by id. When the org is not stored there, the
        // result is an empty string rather than null, so callers can use it without a null check.
        OrgListDef def = ContactSync.getOrgById(orgId);
        return def == null ? "" : def.getOrgAvatarThumbnailImgUrl();
    }

    /** True when the user is a member of the org (has accepted to join it). */
    public static boolean isOrgUserAgreed(String uid, String orgId) {
        // Checks only the membership rows ContactSync keeps locally, so a join or kick done
        // elsewhere shows here only after those rows change.
        return ContactSync.hasOrgUser(uid, orgId);
    }

    /**
     * Passes orgId in both org positions of OrgRelationDef.hasAuthority. hasAuthority below makes
     * the identical call, so the two give the same answer for the same arguments.
     */
    public static boolean isOrgUserAuth(String uid, String orgId, OrgRelationDef.OrgUserAuthorityType type) {
        return OrgRelationDef.hasAuthority(uid, orgId, orgId, type);
    }

    /**
     * Identical to isOrgUserAuth: same delegate, same arguments, same result.
     */
    public static boolean hasAuthority(String uid, String orgId, OrgRelationDef.OrgUserAuthorityType type) {
        return OrgRelationDef.hasAuthority(uid, orgId, orgId, type);
    }

    /** The orgs the user has joined, from the local tables. */
    public static List<OrgListDef> getUserOrgList(String uid) {
        // The result is a new list on every call, so sortOrgList or any other change a caller
        // makes to it leaves other callers' lists alone.
        List<OrgListDef> orgs = new ArrayList<>();
        List<OrgUserListDefRelational> relations = ContactSync.findOrgUsersByUid(uid);
        // A null relation list from ContactSync gives an empty result rather than null.
        if (relations != null) {
            for (OrgUserListDefRelational relation : relations) {
                // Looks up each membership's org row. Memberships whose org row is missing locally
                // are skipped, so the result can be shorter than the relation list: three
                // memberships with one org not yet stored give two orgs, in the order of the
                // relations.
                OrgListDef def = ContactSync.getOrgById(relation.getOrgId());
                if (def != null) {
                    orgs.add(def);
                }
            }
        }
        return orgs;
    }

    /**
     * Alias of getUserOrgList with the same argument and result.
     */
    public static List<OrgListDef> loadOrgListByUid(String uid) {
        return getUserOrgList(uid);
    }

    /** Orders the user's organisations by the pinyin of their names. */
    public static void sortOrgUsers(List<OrgUserInfoDef> orgUsers) {
        // A null list is left alone; an empty or one-element list needs no reordering and comes
        // back unchanged.
        if (orgUsers == null) {
            return;
        }
        Collections.sort(orgUsers, new Comparator<OrgUserInfoDef>() {
            @Override
            public int compare(OrgUserInfoDef a, OrgUserInfoDef b) {
                // Compares the lower-case pinyin forms of the org names, so Chinese names order by
                // their romanised spelling and letter case does not matter.
                return ActivityLauncher.toPinyinLowerCase(a.getOrgName())
                        .compareTo(ActivityLauncher.toPinyinLowerCase(b.getOrgName()));
            }
        });
    }

    /**
     * Builds one OrgUserInfoDef for each org getUserOrgList returns, in the same order, joining
     * the org's id and name with this user's own membership settings in it.
     */
    public static List<OrgUserInfoDef> getOrgUserInfos(String uid) {
        List<OrgUserInfoDef> infos = new ArrayList<>();
        for (OrgListDef org : getUserOrgList(uid)) {
            OrgUserInfoDef info = new OrgUserInfoDef();
            info.setOrgId(org.getOrgId());
            info.setOrgName(org.getOrgName());
            // Reads this user's own membership row in the org. When that row is missing, the info
            // keeps the defaults of a new OrgUserInfoDef for the black-message, visibility, bell
            // and vibration fields.
            OrgUserListDefRelational me = OrgUserListDefRelational.getDbOrgUserListRelationalDef(org.getOrgId(), uid);
            if (me != null) {
                // The stored flag is a boolean but the info field takes an int, so true becomes 1
                // and false becomes 0.
                info.setOrgBlackMsg(me.isOrgBlackMsg() ? 1 : 0);
                info.setOrgUserVisible(me.getOrgUserVisible());
                info.setBell(me.isBell());
                info.setVibration(me.isVibration());
            }
            infos.add(info);
        }
        return infos;
    }

    /** The members of an org from the local tables, pinned ones first (highest top sequence first); an empty list when there are none. */
    public static List<OrgUserListDefRelational> loadOrgUsers(String orgId, int limit, boolean includeAll) {
        // Reads every stored member of the org from ContactSync, then sorts that list in place in
        // descending top sequence: tops 0, 5 and 2 come out as 5, 2, 0, and members with equal
        // tops keep their relative order because Collections.sort is stable.
        List<OrgUserListDefRelational> users = ContactSync.findOrgUsersByOrgId(orgId);
        if (users != null) {
            Collections.sort(users, new Comparator<OrgUserListDefRelational>() {
                @Override
                public int compare(OrgUserListDefRelational a, OrgUserListDefRelational b) {
                    // Subtracting a's top sequence from b's gives a positive number when b is
                    // pinned higher, which puts b first; equal tops give 0 and leave the pair as
                    // they were.
                    return b.getTopSeq() - a.getTopSeq();
                }
            });
        }
        // Null from ContactSync becomes a new empty list so callers can iterate without a check.
        return users == null ? new ArrayList<OrgUserListDefRelational>() : users;
    }

    /**
     * Same as loadOrgUsers with the same three arguments.
     */
    public static List<OrgUserListDefRelational> getOrgContacts(String orgId, int limit, boolean includeAll) {
        return loadOrgUsers(orgId, limit, includeAll);
    }

    /**
     * Calls loadOrgUsers with includeAll set to true.
     */
    public static List<OrgUserListDefRelational> loadOrgUsersSimple(String orgId, int limit) {
        return loadOrgUsers(orgId, limit, true);
    }

    /**
     * Makes the same call as loadOrgUsersSimple, so the two give the same list.
     */
    public static List<OrgUserListDefRelational> loadSimpleOrgUsers(String orgId, int limit) {
        return loadOrgUsers(orgId, limit, true);
    }

    /** The org shortcuts (recently entered orgs); count 0 gives all of them. */
    public static List<ShortcutHistoryDef> getOrgShortcuts(String uid, int count) {
        // Selects shortcut rows by the ordinal of ShortcutType.ORG, so the stored type column
        // depends on the enum's declaration order; reordering ShortcutType would change which rows
        // match.
        List<ShortcutHistoryDef> list = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.ORG.ordinal(), count);
        // Null from the table read becomes an empty list.
        return list == null ? new ArrayList<ShortcutHistoryDef>() : list;
    }

    /** Uploads a file (Base64 content); the answer comes as WB_UPLOAD_RES_API with its URLs and the given tag, path and type. */
    public static void requestWithValues(String myUid, final String tag, int st, String origin, String name, String content, final String path, final String type, ContentValues ratio) {
        // Sends through the api3 upload route with the tag, name, Base64 content and ratio. path
        // and type stay on this side: the callback captures them and attaches them to the answer
        // so a listener can match it to the picture it uploaded.
        PomeloApiRequests.uploadSystemResource("api3", myUid, tag, st, origin, name, content, ratio, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadSystemResource >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                // A missing data object is replaced by an empty one, so tag, path and type can
                // still be attached to a failed answer.
                if (data == null) {
                    data = new JSONObject();
                }
                // JSONObject.put throws only for a null key or a non-finite number; with these
                // literal keys and String values it does not throw, and the catch only prints.
                try {
                    data.put("tag", tag);
                    data.put("path", path);
                    data.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // a service point activity's or a point's pictures (avatar_act, top_urls_act; avatar_point,
                // top_url_point): its screen matches a failure by the tag
                if (type != null && (type.endsWith("_act") || type.endsWith("_point"))) {
                    // The ending of type picks the event: _act goes to the activity event, _point
                    // to the point event. On 200 the payload is data; otherwise it is just the tag
                    // string, so type top_urls_act with code 500 posts WB_UPLOAD_RES_API_ACT
                    // carrying the tag.
                    ApiEvent.post(type.endsWith("_act") ? ApiEvent.EventType.WB_UPLOAD_RES_API_ACT
                            : ApiEvent.EventType.WB_UPLOAD_RES_API_POINT, code, ds, 200 == code ? data : tag);
                    // Returning here keeps activity and point uploads from also posting the
                    // general upload event.
                    return;
                }
                // Every other type, including a null type, gets the general event with data
                // attached on success and on failure alike.
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_RES_API, code, ds, data);
            }
        });
    }

    public static void getNoticeDetail(String myUid, String orgId, String noticeId) {
        PomeloApiRequests.loadOrgNoticeBoardDetail(myUid, orgId, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgNoticeBoardDetail >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                // Parses the data object into a notice def whatever the code. When that gives a
                // def, its nested parts are stored before the event is posted, so a listener
                // reacting to the event finds votes, sign-up and scores already in the tables.
                OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(data);
                if (def != null) {
                    // Votes are stored under the notice's original id, while sign-up, scores and
                    // links use the notice board id; the two ids can differ, and the vote relation
                    // rows are keyed by the original one.
                    saveVoteList(JsonUtils.optJsonArrayNull(data, "vote_list"), def.getOriginalNoticeId());
                    saveSignupNotice(JsonUtils.optJsonObjectNull(data, "signup_detail"), def.getNoticeBoardId());
                    saveScoreDetail(JsonUtils.optJsonObjectNull(data, "score_detail"), def.getNoticeBoardId());
                    ContactSyncSupport.saveNoticeExternalLinks(JsonUtils.optJsonArrayNull(data, "relevants"), def.getNoticeBoardId());
                }
                // Posted on every answer, so the screen always hears back; the payload is whatever
                // parseObject returned.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE, code, ds, def);
            }
        });
    }

    public static void setOrgUserIsAssessor(String uid, String orgId, String optUid, boolean isAssessor) {
        // The event carries the requested isAssessor value, not a value read from the answer, so a
        // listener must check the code to know whether the change took effect.
        PomeloApiRequests.editOrgUserIsAssessor(uid, orgId, optUid, isAssessor, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("editOrgUserIsAssessor >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_USER_IS_ASSESSOR_API, code, ds, isAssessor);
            }
        });
    }

    public static void setBannedToPostByNoticeComment(String uid, BtpUserDef btpUser, boolean isVideo) {
        // btpUser and isVideo are only sent to the server; nothing is stored locally, and the
        // event carries just code and ds.
        PomeloApiRequests.setBannedToPostByNoticeComment(uid, btpUser, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setBannedToPostByNoticeComment >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, ds);
            }
        });
    }

    public static void setOrgUserEditor(String uid, String orgId, String optUid, boolean isEditor) {
        // Like setOrgUserIsAssessor, the event echoes the requested isEditor flag rather than a
        // state from the answer.
        PomeloApiRequests.editOrgUserIsEditor(uid, orgId, optUid, isEditor, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("editOrgUserIsEditor >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_USER_IS_DDITOR_API, code, ds, isEditor);
            }
        });
    }

    public static void kickUserFromOrg(String uid, final String optUid, final String orgId) {
        // Only a 200 answer deletes the local membership row, so a refused kick leaves the member
        // in the local lists.
        PomeloApiRequests.kickUserFromOrg(uid, optUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("kickUserFromOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                if (200 == code) {
                    // Matches on org and member together, both values passed through DefSql.quote,
                    // so the same user's rows in other orgs stay.
                    OrgUserListDefRelational.deleteByWhere("orgId = " + DefSql.quote(orgId) + " AND uid = " + DefSql.quote(optUid));
                }
                ApiEvent.post(ApiEvent.EventType.WB_KICK_ORG_USER, code, ds);
            }
        });
    }

    public static void getOrgMsgListByPage(String myUid, final String chatId, int pageIndex, int p3) {
        // pageIndex and p3 go to the server as given; the page_index and page_size in the answer,
        // not these arguments, decide which local rows are replaced.
        PomeloApiRequests.getOrgMsgListByPage(myUid, chatId, pageIndex, p3, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgMsgListByPage >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                // A non-200 answer touches no rows and falls through to post the code alone.
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                    int pageSize = JsonUtils.optIntZero(data, "page_size");
                    int pageIndex = JsonUtils.optIntZero(data, "page_index");
                    // Only the answer for page 0 saves the paging info of this chat, parsed under
                    // the ORG page type and the chat id.
                    if (0 == pageIndex) {
                        MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(chatId, MsgPageInfoDef.PageType.ORG.ordinal(), data));
                    }
                    List<OrgChatHistoryListDef> defs = OrgChatHistoryListDef.parseArray(JsonUtils.optJsonArrayNull(data, "msg_list"));
                    // An empty page posts 3 in place of the code and returns before any local row
                    // is deleted, so the stored history stays intact and listeners can tell this
                    // case from a normal 200.
                    if (defs.isEmpty()) {
                        ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_HISTORY_MSG, 3);
                        return;
                    }
                    // Clears the stored slice this page covers, starting at page_index times
                    // page_size and spanning page_size rows: page_index 2 with page_size 20 covers
                    // local rows 40 to 59. Each is removed by GUID and by message id so a copy
                    // matched either way does not stay beside the server's row.
                    for (OrgChatHistoryListDef def : OrgChatHistoryListDef.getHistoryDefsByPage(chatId, pageIndex * pageSize, pageSize)) {
                        OrgChatHistoryListDef.deleteByGuid(chatId, def.getMsgGuid());
                        OrgChatHistoryListDef.deleteByMsgId(chatId, def.getMsgId());
                    }
                    // Server rows are marked sent and saved with a where on org and msgId, so a
                    // message already stored is replaced rather than duplicated.
                    for (OrgChatHistoryListDef def : defs) {
                        def.setMsgSendSucceed(true);
                        OrgChatHistoryListDef.saveSafelyByWhere(def, "orgId = " + DefSql.quote(chatId) + " AND msgId = " + DefSql.quote(def.getMsgId()));
                    }
                }
                // Reached for a 200 answer with a non-empty page and for every non-200 code; the
                // event carries only the code.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_HISTORY_MSG, code);
            }
        });
    }




    public static void getManageOrgInfo(String currentUid, String orgId) {
        PomeloApiRequests.loadManageOrgInfo(currentUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadManageOrgInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getOrgAlipayAccount(String myUid, String optId) {
        // Posts code and ds only; whatever account details the answer's data holds are not read
        // here.
        PomeloApiRequests.getOrgAlipayAccount(myUid, optId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgAlipayAccount >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.GET_ORG_ALIPAY_ACCOUNT, code, ds);
            }
        });
    }

    public static void bindOrgAlipayAccount(String myUid, String optId, String authCode) {
        // authCode is forwarded as given. Nothing is stored locally, and only code and ds reach
        // the event.
        PomeloApiRequests.bindOrgAlipayAccount(myUid, optId, authCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("bindOrgAlipayAccount >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.BIND_ORG_ALIPAY_ACCOUNT, code, ds);
            }
        });
    }

    public static void getNoticeSmsDeductInfo(String myUid, String orgId, String subIds, String smsContent, boolean containsMyOrg, int category, List<Integer> toUserLevels, boolean sendSmsAll) {
        // The eight filters go to the server as given, and the server prices the SMS.
        // smsDeductInfo turns the order it returns into the flat values posted with the event.
        PomeloApiRequests.getNoticeSmsDeductInfo(myUid, orgId, subIds, smsContent, containsMyOrg, category, toUserLevels, sendSmsAll, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNoticeSmsDeductInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API, code, ds, smsDeductInfo(response));
            }
        });
    }

    /** A deduct answer's order (_id) and its order_detail, under the keys the publish screens read; null when the answer has none. */
    private static ContentValues smsDeductInfo(JSONObject response) {
        // Reads two levels: the order id sits on data itself, the counts, price and charge flag
        // under order_detail. For data with _id o1 and order_detail user_count 30,
        // consumption_quantity 60, total_price 3.0, is_charge 1, the values hold
        // receive_sms_user_count 30, send_sms_count 60, deduct_money 3.0 (all as strings),
        // order_id o1 and is_charge true.
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        if (data == null) {
            return null;
        }
        JSONObject detail = JsonUtils.optJsonObjectNull(data, "order_detail");
        ContentValues values = new ContentValues();
        // These keys are the ones smsDeductValues writes, so both kinds of deduct answer give
        // values of the same shape to their listeners.
        values.put("receive_sms_user_count", JsonUtils.optStringEmpty(detail, "user_count"));
        values.put("send_sms_count", JsonUtils.optStringEmpty(detail, "consumption_quantity"));
        values.put("deduct_money", JsonUtils.optStringEmpty(detail, "total_price"));
        values.put("order_id", JsonUtils.optStringEmpty(data, "_id"));
        // Any non-zero is_charge counts as charged and 0 gives false.
        values.put("is_charge", JsonUtils.optIntZero(detail, "is_charge") != 0);
        return values;
    }

    /** An export's file (file_name and the Base64 content in buffer); null when the answer has none. */
    private static ContentValues exportFile(JSONObject response) {
        // No decoding is done here: buffer is carried as the text the server sent, beside the file
        // name.
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        if (data == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("file_name", JsonUtils.optStringEmpty(data, "file_name"));
        values.put("buffer", JsonUtils.optStringEmpty(data, "buffer"));
        return values;
    }

    public static void exportNoticeCommentsToExcel(String myUid, String exportId, boolean isVideo, ResultCallback resultCallback) {
        // resultCallback is handed to the request helper alongside the JSON callback; the event
        // itself is posted only from the JSON callback, with the export file values or null.
        PomeloApiRequests.exportOrgNoticeCommentsToExcel(myUid, exportId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("exportNoticeCommentsToExcel >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL, code, ds, exportFile(response));
            }
        }, resultCallback);
    }

    public static void exportVotedUsersToExcel(String myUid, String exportId, String noticeTitle, ResultCallback resultCallback) {
        // Same flow as the comment export, with the notice title sent as well; the answer goes
        // through exportFile.
        PomeloApiRequests.exportOrgNoticeVotedUsersToExcel(myUid, exportId, noticeTitle, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("exportVotedUsersToExcel >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_EXPORT_VOTED_USERS_TO_EXCEL, code, ds, exportFile(response));
            }
        }, resultCallback);
    }

    public static void exportNoticeScoreUsersToExcel(String myUid, String exportId, String noticeTitle, ResultCallback resultCallback) {
        // Same flow as the vote export, for the score users of the notice, under its own event.
        PomeloApiRequests.exportOrgNoticeScoreUsersToExcel(myUid, exportId, noticeTitle, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("exportNoticeScoreUsersToExcel >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API, code, ds, exportFile(response));
            }
        }, resultCallback);
    }

    public static void exportNoticeSignupUsersToExcel(String myUid, String exportId, String noticeTitle, ResultCallback resultCallback) {
        // Same flow as the vote export, for the sign-up users of the notice, under its own event.
        PomeloApiRequests.exportOrgNoticeSignupUsersToExcel(myUid, exportId, noticeTitle, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("exportNoticeSignupUsersToExcel >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API, code, ds, exportFile(response));
            }
        }, resultCallback);
    }

    public static void getNoticeParam(String myUid, String orgId, String noticeId) {
        // Builds the request body by hand and posts it straight to the
        // api.orgHandler.get_notice_param route instead of going through PomeloApiRequests.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("notice_id", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_notice_param", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNoticeParam >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The data object is parsed into a NoticeParamDef whatever the code, so on failure
                // the event carries what parseObject makes of a missing or error data.
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_PARAM_API, code, ds,
                        NoticeParamDef.parseObject(JsonUtils.optJsonObjectNull(response, "data")));
            }
        });
    }

    public static void modifyNotice(final String modifyKey, NoticeParamDef noticeParam) {
        // The sender is the current uid taken from SyncManager, not a passed id. modifyKey is not
        // sent; it only appears in the log line with the answer.
        PomeloApiRequests.modifyOrgNotice(SyncManager.getCurrentUid(), noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyOrgNotice >>> modifyKey = %s, response = %s", modifyKey, response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API, code, ds);
            }
        });
    }

    public static void getThirdCategoryPushCollection(String userId, String syncTag, String getType) {
        PomeloApiRequests.getThirdCategoryPushCollection(userId, syncTag, getType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getThirdCategoryPushCollection >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the whole answer is posted with get_type added, so the listener can tell
                // which kind of collection it asked for; other codes post only ds.
                if (200 == code) {
                    try {
                        response.put("get_type", getType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The casts to Object make the call pick the post overload that takes the code
                    // and a single payload.
                    ApiEvent.post(ApiEvent.EventType.WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API, code, (Object) response);
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API, code, (Object) ds);
                }
            }
        });
    }

    public static void getNoticeHotComments(String uid, String noticeBoardId, int limit) {
        PomeloApiRequests.getUserOrgNoticeHotComments(uid, noticeBoardId, limit, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getUserOrgNoticeHotComments >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the answer goes out as its JSON text, leaving parsing to the listener;
                // other codes post null.
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API, code, ds, 200 == code ? response.toString() : null);
            }
        });
    }

    public static void updateNoticeBoard(boolean isVideo, String uid, String noticeBoardId) {
        PomeloApiRequests.getVideoDetail(isVideo, uid, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("updateNoticeBoard >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void getFlowerRankingList(String uid, String noticeBoardId, int limit) {
        PomeloApiRequests.getGiveFlowerRankingList(uid, noticeBoardId, limit, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getGiveFlowerRankingList >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Like the hot comments call: the answer's JSON text on 200, null otherwise.
                ApiEvent.post(ApiEvent.EventType.WB_GET_FLOWER_RANKING_LIST_API, code, ds, 200 == code ? response.toString() : null);
            }
        });
    }

    public static void searchOrgMsg(String myUid, String targetId, String searchValue, String syncTag) {
        // syncTag goes to the server with the search text. The whole answer object is posted
        // whatever the code.
        PomeloApiRequests.searchOrgMessages(myUid, targetId, searchValue, syncTag, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("searchOrgMsg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEARCH_ORG_MSG_API, code, ds, response);
            }
        });
    }

    public static void clearOrgManyMsg(String myUid, String targetId, JSONArray array) {
        // array lists the messages to delete and is sent as given; no local history rows are
        // removed by this callback, only the event is posted.
        PomeloApiRequests.deleteOrgMsgMany(myUid, targetId, array, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("clearOrgManyMsg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_CLEAR_ORG_MANY_MSG_API, code, ds);
            }
        });
    }


    public static void clearOrgOneMsg(String myUid, String targetId, String msgId) {
        // Deletes one message on the server without touching local rows. deleteOrgOneMsg sends the
        // same request but posts WB_DELETE_NORMAL_MSG_ONE instead.
        PomeloApiRequests.deleteOrgMsgOne(myUid, targetId, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("deleteOrgMsgOne >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_CLEAR_ORG_ONE_MSG_API, code, ds);
            }
        });
    }

    public static void getOrgServiceTags(String myUid, String lbsManagerPath) {
        // Sends getCommentTags with the given path and posts the raw data object. getActTags makes
        // the same request but posts parsed tags under another event.
        PomeloApiRequests.getCommentTags(myUid, lbsManagerPath, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getCommentTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_TAGS_API, code, ds, JsonUtils.optJsonObjectNull(response, "data"));
            }
        });
    }

    public static void sendApi3Request(String myUid, String tag, int st, String origin, String name, String content, String path, String type, ContentValues ratio) {
        // Alias of requestWithValues with the same nine arguments.
        requestWithValues(myUid, tag, st, origin, name, content, path, type, ratio);
    }

    /** Orders orgs in place: pinned ones first (highest top sequence first), then by the pinyin of their names. */
    public static void sortOrgList(List<OrgListDef> tempList) {
        // A null list is left alone.
        if (tempList == null) {
            return;
        }
        Collections.sort(tempList, new Comparator<OrgListDef>() {
            @Override
            public int compare(OrgListDef a, OrgListDef b) {
                // Top sequence decides first, higher first; names are compared only between orgs
                // with equal top sequence. Tops 3, 0 and 0 put the pinned org first and order the
                // two unpinned ones by pinyin.
                if (a.getTopSeq() != b.getTopSeq()) {
                    // Compares instead of subtracting, returning -1 or 1 for any pair of distinct
                    // ints.
                    return a.getTopSeq() > b.getTopSeq() ? -1 : 1;
                }
                return ActivityLauncher.toPinyinLowerCase(a.getOrgName())
                        .compareTo(ActivityLauncher.toPinyinLowerCase(b.getOrgName()));
            }
        });
    }

    public static void inviteToOrg(OrgParamDef def) {
        // Same request and event as addOrgUsersWithRemark; only the log line differs.
        PomeloApiRequests.addUsersToOrgContainRemark(def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("inviteToOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ADD_ORG_USERS, code, ds);
            }
        });
    }

    public static void getOrgServicePointsAllDef(String myUid, String orgId, String serviceId) {
        // Unlike getOrgServicePoints, the parsed points go out in the event and are not stored
        // locally.
        PomeloApiRequests.loadOrgServicePointsAll(myUid, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgServicePointsAll >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                List<OrgServicePointDef> points = new ArrayList<>();
                JSONArray array = JsonUtils.optJsonArrayNull(response, "data");
                // The null check in the loop condition makes a missing data array give an empty
                // list instead of an exception.
                for (int i = 0; array != null && i < array.length(); i++) {
                    points.add(OrgServicePointDef.parseObject(JsonUtils.optJsonObjectAt(array, i)));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF, code, ds, points);
            }
        });
    }

    public static void getOrgServicesByManageHasDefault(String myUid, String orgId) {
        // Parsed services go out in the event and none are stored; a missing data array gives an
        // empty list.
        PomeloApiRequests.getOrgServicesByManageDefault(myUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgServicesByManageDefault >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                List<OrgServiceDef> services = new ArrayList<>();
                JSONArray array = JsonUtils.optJsonArrayNull(response, "data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    services.add(OrgServiceDef.parseObject(JsonUtils.optJsonObjectAt(array, i)));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_LIST_DEF_API, code, ds, services);
            }
        });
    }

    public static void visitService(String myUid, String serviceId) {
        PomeloApiRequests.visitService(myUid, serviceId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("visitService >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void createOrgService(String myUid, String orgId, List<String> nameList, String nameStr, String descStr, String serviceUrl, String serviceSource, String avatarFileName, int displayType) {
        // Only a 200 answer is parsed. The new service is stored and its id posted, while a
        // failure, or a 200 whose data gives no def, posts null as the payload.
        PomeloApiRequests.createOrgService(myUid, orgId, nameList, nameStr, descStr, serviceUrl, serviceSource, avatarFileName, displayType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("createOrgService >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                OrgServiceDef def = 200 == code ? OrgServiceDef.parseObject(JsonUtils.optJsonObjectNull(response, "data")) : null;
                if (def != null) {
                    OrgServiceDef.save(def);
                }
                ApiEvent.post(ApiEvent.EventType.WB_CREATE_ORG_SERVICE_API, code, ds, def == null ? null : def.getServiceId());
            }
        });
    }

    public static void uploadServiceAvatar(String myUid, String serviceId, String avatarSources, String name) {
        // avatarSources and name are sent as given; the answer is not read back into the stored
        // service row.
        PomeloApiRequests.uploadServiceAvatar(myUid, serviceId, avatarSources, name, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadServiceAvatar >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_SERVICE_AVATAR_API, code, ds);
            }
        });
    }

    public static void editService(String myUid, OrgServiceDef serviceDef, List<String> categoryNames) {
        // Posts code and ds only; the local service row is not updated by this callback.
        PomeloApiRequests.editService(myUid, serviceDef, categoryNames, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("editService >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_EDIT_SERVICE_API, code, ds);
            }
        });
    }

    public static void getOrgServicePoints(String myUid, String orgId, final String serviceId) {
        // Refreshes the stored points of one service from the server.
        PomeloApiRequests.loadOrgServicePoints(myUid, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgServicePoints >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                if (200 == code) {
                    JSONArray array = JsonUtils.optJsonArrayNull(response, "data");
                    // Deletes every stored point of the service before saving the new ones, so
                    // points removed on the server vanish locally. This runs on any 200, so a 200
                    // without a data array leaves the service with no stored points.
                    OrgServicePointDef.deleteByWhere("serviceId = " + DefSql.quote(serviceId));
                    for (int i = 0; array != null && i < array.length(); i++) {
                        OrgServicePointDef.save(OrgServicePointDef.parseObject(JsonUtils.optJsonObjectAt(array, i)));
                    }
                }
                // The event carries only code and ds, not the list.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_POINTS_API_ALL, code, ds);
            }
        });
    }

    public static void setServiceSwitchToSelf(String myUid, String orgId, String serviceId, boolean isOpen) {
        // isOpen is sent as given; nothing is stored locally, and the event carries code and ds
        // only.
        PomeloApiRequests.setServiceSwitchToSelf(myUid, orgId, serviceId, isOpen, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setServiceSwitchToSelf >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_SERVICE_SWITCH_TO_SELF_API, code, ds);
            }
        });
    }

    public static void setServiceSwitchToLowerAll(String myUid, String orgId, String serviceId, boolean isOpen) {
        // Same shape as setServiceSwitchToSelf, sent through its own request and posted under its
        // own event.
        PomeloApiRequests.setServiceSwitchToLowerAll(myUid, orgId, serviceId, isOpen, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setServiceSwitchToLowerAll >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API, code, ds);
            }
        });
    }

    public static void getOrgServiceDetail(String myUid, String orgId, String serviceId) {
        // On 200 the parsed service is saved to the tables. The event itself carries only code and
        // ds.
        PomeloApiRequests.loadOrgServiceDetail(myUid, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgServiceDetail >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                if (200 == code) {
                    OrgServiceDef.save(OrgServiceDef.parseObject(JsonUtils.optJsonObjectNull(response, "data")));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_DETAIL_API, code, ds);
            }
        });
    }

    public static void setTopOfOrgList(String uid, String orgId, boolean isTop) {
        // The local org row's top sequence is not changed here, and sortOrgList orders by that
        // stored value.
        PomeloApiRequests.setTopOfOrgList(uid, orgId, isTop, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setTopOfOrgList >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_TOP_OF_ORG_LIST_API, code, ds);
            }
        });
    }

    public static void getUserTradeList(String myUid, String optId, int startSeq, int endSeq, String getType) {
        // startSeq and endSeq bound the range asked for. The answer goes through
        // tradesWithInvoices, so the payload is a trade list on 200 and ds otherwise.
        PomeloApiRequests.getUserTradeListBySeq(myUid, optId, startSeq, endSeq, getType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getUserTradeListBySeq >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_USER_TRADE_LIST, code, ds, tradesWithInvoices(code, ds, response));
            }
        });
    }

    public static void getOrgTradeListBySeq(String myUid, String optId, int startSeq, int endSeq, String getType) {
        // Passes an empty string for the extra argument the org request takes after getType.
        PomeloApiRequests.getOrgTradeListBySeq(myUid, optId, startSeq, endSeq, getType, "", new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgTradeListBySeq >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ORG_TRADE_LIST, code, ds, tradesWithInvoices(code, ds, response));
            }
        });
    }

    /** The trades of a 200 answer, their invoices stored; otherwise the server's message. */
    private static Object tradesWithInvoices(int code, String ds, JSONObject response) {
        // Non-200 returns ds, so the payload type depends on the code: a String on failure, the
        // parsed trades on success.
        if (200 != code) {
            return ds;
        }
        JSONArray array = JsonUtils.optJsonArrayNull(response, "data");
        // Each trade's invoice is saved from its raw JSON before the whole array is parsed into
        // trades.
        for (int i = 0; array != null && i < array.length(); i++) {
            WalletInvoiceDef.saveInvoiceOfOrder(JsonUtils.optJsonObjectAt(array, i));
        }
        return TradeListDef.parseArray(array);
    }

    public static void getGroupTradeListBySeq(String myUid, String optId, int startSeq, int endSeq, String getType) {
        // Same flow as the user and org trade lists, for a group wallet, under its own event.
        PomeloApiRequests.getGroupTradeListBySeq(myUid, optId, startSeq, endSeq, getType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getGroupTradeListBySeq >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GROUP_TRADE_LIST, code, ds, tradesWithInvoices(code, ds, response));
            }
        });
    }

    public static void sendNoticePicShorthand(String myUid, String orgId, String noticeId, String msgContent, String name, String description, String descriptionColor, String orgTitle, String userNickname, String userOrgRole, int orgUserLevel) {
        // All the display fields go to the server as given; nothing is stored, and the event
        // carries code and ds.
        PomeloApiRequests.publishOrgNoticePicShorthand(myUid, orgId, noticeId, msgContent, name, description, descriptionColor, orgTitle, userNickname, userOrgRole, orgUserLevel, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("publishOrgNoticePicShorthand >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_PIC_SHORTHAND_API, code, ds);
            }
        });
    }

    public static void sendNoticeTextShorthand(String myUid, String orgId, String noticeId, String content, String textColor, String orgTitle, String userNickname, String userOrgRole, int orgUserLevel) {
        // Text counterpart of sendNoticePicShorthand, with the same handling of the answer.
        PomeloApiRequests.publishOrgNoticeTextShorthand(myUid, orgId, noticeId, content, textColor, orgTitle, userNickname, userOrgRole, orgUserLevel, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("publishOrgNoticeTextShorthand >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_TEXT_SHORTHAND_API, code, ds);
            }
        });
    }

    public static void getManageVideoTags(String myUid, int pageIndex) {
        PomeloApiRequests.getManageVideoTags(myUid, pageIndex, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getManageVideoTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Parses data.video_tags into VideoTagDef objects whatever the code.
                ApiEvent.post(ApiEvent.EventType.WB_GET_MANAGE_VIDEO_TAGS_API, code, ds,
                        VideoTagDef.parseArray(JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "video_tags")));
            }
        });
    }

    public static void getNoticeSmsJoinInfo(String myUid, String orgId, String noticeId, boolean isVideo) {
        // Posts the whole answer object as payload.
        PomeloApiRequests.getOrgNoticeSmsJoinInfo(myUid, orgId, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgNoticeSmsJoinInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API, code, ds, response);
            }
        });
    }

    public static void getVideoQRCodeOpenClose(String myUid, String noticeId, boolean isVideo) {
        // videoQRCodeOpen turns data.qr_code_open_close into a Boolean. The overload with orgId
        // further down sends the same request.
        PomeloApiRequests.getVideoQrCodeOpenClose(myUid, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getVideoQrCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_VIDEO_QRCODE_OPEN_API, code, ds, videoQRCodeOpen(response));
            }
        });
    }

    public static void setNoticeSmsJoin(String myUid, String orgId, String noticeId, boolean isToTeachers, boolean isToParents) {
        // isToTeachers and isToParents are sent as two separate flags; the event carries the raw
        // answer.
        PomeloApiRequests.setOrgNoticeSmsJoin(myUid, orgId, noticeId, isToTeachers, isToParents, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setOrgNoticeSmsJoin >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_NOTICE_SMS_JOIN_API, code, ds, response);
            }
        });
    }

    public static void setVideoQRCodeOpenClose(String myUid, String orgId, String noticeId, boolean open) {
        // The event carries the state read from the answer by videoQRCodeOpen, not the requested
        // open flag.
        PomeloApiRequests.setVideoQRCodeOpenClose(myUid, orgId, noticeId, open, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setVideoQRCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_VIDEO_QRCODE_OPEN_API, code, ds, videoQRCodeOpen(response));
            }
        });
    }

    public static void replyNoticeBoard(NoticeParamDef noticeParamDef) {
        // Sends through relayOrgNoticeBoard and posts code and ds.
        PomeloApiRequests.relayOrgNoticeBoard(noticeParamDef, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("relayOrgNoticeBoard >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_REPLY_NOTICE_BOARD, code, ds);
            }
        });
    }

    public static void addOrgUsersByPhone(OrgParamDef def) {
        // Sends through addOrgUsersByUids and posts WB_ADD_ORG_USERS, the event the other
        // add-member requests share.
        PomeloApiRequests.addOrgUsersByUids(def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addOrgUsersByUids >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ADD_ORG_USERS, code, ds);
            }
        });
    }

    public static void deleteNoticeComments(String myUid, String orgId, String userOrgNoticeId, List<String> commentIds, boolean isDelete, String userSignKey, boolean isVideo) {
        PomeloApiRequests.setCommentsDelete(myUid, orgId, userOrgNoticeId, commentIds, isDelete, userSignKey, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setCommentsDelete >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the event carries only the first comment id. A null or empty list, or any
                // failure, gives null.
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_NOTICE_COMMENTS_API, code, ds,
                        200 == code && commentIds != null && !commentIds.isEmpty() ? commentIds.get(0) : null);
            }
        });
    }

    public static void sendNoticeReadStatisticsSystemNotify(String myUid, String accountOrgId, List<String> uids, String content) {
        // uids name the users to notify; nothing local changes.
        PomeloApiRequests.sendNoticeReadStatisticsSystemNotify(myUid, accountOrgId, uids, content, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendNoticeReadStatisticsSystemNotify >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API, code, ds);
            }
        });
    }

    public static void getSmsDeductInfo(String myUid, String accountOrgId, String noticeId, int appType, String content, String orgName, String orgRemark, boolean isAll, List<String> uids) {
        // Prices an SMS on the server. smsDeductValues turns the answer into the same five keys
        // smsDeductInfo produces.
        PomeloApiRequests.requestSmsDeductInfo(myUid, accountOrgId, noticeId, appType, content, orgName, orgRemark, isAll, uids, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("requestSmsDeductInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_SMS_DEDUCT_INFO_API, code, ds, smsDeductValues(response));
            }
        });
    }

    /** An SMS bill (receive_sms_user_count, send_sms_count, deduct_money, order_id, is_charge); null when the answer has none. */
    private static ContentValues smsDeductValues(JSONObject response) {
        // Unlike smsDeductInfo, every field sits directly on data under the same name as its key,
        // so only is_charge is converted: non-zero gives true.
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        ContentValues values = null;
        if (data != null) {
            values = new ContentValues();
            values.put("receive_sms_user_count", JsonUtils.optStringEmpty(data, "receive_sms_user_count"));
            values.put("send_sms_count", JsonUtils.optStringEmpty(data, "send_sms_count"));
            values.put("deduct_money", JsonUtils.optStringEmpty(data, "deduct_money"));
            values.put("order_id", JsonUtils.optStringEmpty(data, "order_id"));
            values.put("is_charge", JsonUtils.optIntZero(data, "is_charge") != 0);
        }
        return values;
    }

    /** Whether a video's QR code is open (qr_code_open_close 1); null when the answer has no data. */
    private static Boolean videoQRCodeOpen(JSONObject response) {
        // Only 1 counts as open; 0 or any other number gives false. A missing data object gives
        // null, which is distinct from closed.
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        return data == null ? null : JsonUtils.optIntZero(data, "qr_code_open_close") == 1;
    }

    public static void sendNoticeReadStatisticsSmsNotify(String myUid, String accountOrgId, String orderId) {
        // orderId is sent as given, and the event carries code and ds.
        PomeloApiRequests.sendNoticeReadStatisticsSmsNotify(myUid, accountOrgId, orderId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendNoticeReadStatisticsSmsNotify >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API, code, ds);
            }
        });
    }

    public static void getOrgQRCodeOpenClose(String myUid, String optOrgId) {
        PomeloApiRequests.getOrgQRCodeOpenClose(myUid, optOrgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgQRCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the event carries the raw int from qr_code_open_close, not a Boolean as
                // videoQRCodeOpen gives; other codes post code and ds only.
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                    ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_QRCODE_OPEN, code, ds, JsonUtils.optIntZero(data, "qr_code_open_close"));
                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_QRCODE_OPEN, code, ds);
                }
            }
        });
    }

    public static void setOrgQrCodeOpenClose(String myUid, String optOrgId, boolean isOpen) {
        // The event carries no state, only code and ds.
        PomeloApiRequests.setOrgQrCodeOpenClose(myUid, optOrgId, isOpen, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setOrgQrCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_QR_CODE_API, code, ds);
            }
        });
    }

    public static void setScanOrgQrCodeJoinValidate(String myUid, String optOrgId, boolean isValidate) {
        PomeloApiRequests.setScanOrgQRCodeJoinOrgValidateOpenClose(myUid, optOrgId, isValidate, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setScanOrgQRCodeJoinOrgValidateOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The posted Boolean comes from the answer's data, not from isValidate: any
                // non-zero value means validation is on.
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                ApiEvent.post(ApiEvent.EventType.WB_SET_SCAN_ORG_QRCODE_JOIN, code, ds,
                        JsonUtils.optIntZero(data, "scan_org_qr_code_join_org_validate_open_close") != 0);
            }
        });
    }

    public static void getOrgQRCode(String myUid, String optOrgId) {
        PomeloApiRequests.getOrgQRCode(myUid, optOrgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgQRCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Only a 200 answer is parsed into a QRCodeDef; failures post null.
                QRCodeDef def = null;
                if (200 == code) {
                    def = QRCodeDef.parse(JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_QR_CODE_API, code, ds, def);
            }
        });
    }

    public static void uploadResource(String myUid, String tag, int st, String origin, String name, String content, String path, String type, ContentValues ratio) {
        // Alias of requestWithValues.
        requestWithValues(myUid, tag, st, origin, name, content, path, type, ratio);
    }

    public static void getNoticeSmsDeductInfo(NoticeParamDef param) {
        // Same request and event as the eight-argument overload, with the filters packed in
        // NoticeParamDef. getSmsDeductInfo(NoticeParamDef) sends this same request but posts
        // WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO.
        PomeloApiRequests.getNoticeSmsDeductInfo(param, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNoticeSmsDeductInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API, code, ds, smsDeductInfo(response));
            }
        });
    }

    public static void getOrgDefaultAvatars(String myUid) {
        PomeloApiRequests.getOrgDefaultAvatarList(myUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgDefaultAvatarList >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                List<ContentValues> avatars = new ArrayList<>();
                // Reads data.avatars; a missing data object or array gives an empty list.
                JSONArray array = JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "avatars");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = JsonUtils.optJsonObjectAt(array, i);
                    ContentValues cv = new ContentValues();
                    // file_name, o_url and b_url keep the server's key names in each
                    // ContentValues.
                    cv.put("file_name", JsonUtils.optStringEmpty(obj, "file_name"));
                    cv.put("o_url", JsonUtils.optStringEmpty(obj, "o_url"));
                    cv.put("b_url", JsonUtils.optStringEmpty(obj, "b_url"));
                    avatars.add(cv);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_DEFAULT_AVATARS_API, code, ds, avatars);
            }
        });
    }

    public static void uploadOrgPos(String myUid, String orgId, String orgName, String locationCityId, String locationCityName, String locationAddress, String addressTitle, double locationLat, double locationLng) {
        // On 200 the stored org row gets the new place and is saved, and the event carries the
        // same place as ContentValues. addressTitle is stored in the row but is not put in the
        // event.
        PomeloApiRequests.uploadOrgPos(myUid, orgId, orgName, locationCityId, locationCityName, locationAddress, addressTitle, locationLat, locationLng, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadOrgPos >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ContentValues cv = null;
                if (200 == code) {
                    OrgListDef def = OrgListDef.getDbOrgListDef(orgId);
                    // When the org is not stored locally nothing is saved, yet the event still
                    // carries the place.
                    if (def != null) {
                        def.setCityId(locationCityId);
                        def.setCityName(locationCityName);
                        def.setAddress(locationAddress);
                        def.setAddressTitle(addressTitle);
                        def.setLatitude(locationLat);
                        def.setLongitude(locationLng);
                        OrgListDef.saveSafely(def);
                    }
                    cv = new ContentValues();
                    cv.put("address", locationAddress);
                    cv.put("cityId", locationCityId);
                    cv.put("cityName", locationCityName);
                    cv.put("latitude", locationLat);
                    cv.put("longitude", locationLng);
                }
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_ORG_POS_API, code, ds, cv);
            }
        });
    }

    public static void getOrgDefaultRandomAvatar(String myUid) {
        PomeloApiRequests.getRandomOrgAvatar(myUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getRandomOrgAvatar >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts the whole answer object as payload.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_RANDOM_AVATAR_API, code, ds, response);
            }
        });
    }

    public static void setInvisibleInOrg(String myUid, String orgId, int state) {
        PomeloApiRequests.setOrgInvisible(myUid, orgId, state, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setOrgInvisible >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200, state is written to this user's membership row under orgUserVisible, the
                // column getOrgUserInfos reads back; a failure leaves the row unchanged.
                if (200 == code) {
                    ContentValues row = new ContentValues();
                    row.put("orgUserVisible", state);
                    OrgUserListDefRelational.updateContentValues(orgId, myUid, row);
                }
                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_USER_STATUS, code, ds);
            }
        });
    }

    public static void setOrgUserStatus(String myUid, List<String> orgIds, ContentValues cv) {
        // cv uses the server's key names. On 200 each of three known keys present in cv is copied
        // under its local column name, so org_black_msg 1 becomes orgBlackMsg 1; other keys are
        // not stored.
        PomeloApiRequests.setMyOrgUserStatus(myUid, orgIds, cv, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setMyOrgUserStatus >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                if (200 == code) {
                    ContentValues row = new ContentValues();
                    // Only keys present in cv are copied, so fields this call did not change keep
                    // their stored values.
                    if (cv.containsKey("org_black_msg")) row.put("orgBlackMsg", cv.getAsInteger("org_black_msg"));
                    if (cv.containsKey("whether_the_bell")) row.put("bell", cv.getAsInteger("whether_the_bell"));
                    if (cv.containsKey("whether_vibration")) row.put("vibration", cv.getAsInteger("whether_vibration"));
                    // The same changes go to this user's membership row in every listed org; an
                    // empty orgIds list updates nothing.
                    for (String orgId : orgIds) {
                        OrgUserListDefRelational.updateContentValues(orgId, myUid, row);
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_USER_STATUS, code, ds);
            }
        });
    }

    public static void sortOrgUsers(OrgParamDef orgUsers) {
        // This overload sorts nothing: it sends addOrgUsers and posts WB_ADD_ORG_USERS, exactly as
        // addOrgUsers does.
        PomeloApiRequests.addOrgUsers(orgUsers, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addOrgUsers >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ADD_ORG_USERS, code, ds);
            }
        });
    }

    public static void getModifyUserMobileCode(String myUid, String newMobile, String pwd) {
        // pwd is sent with the new number; the event's payload is ds, the server's message.
        PomeloApiRequests.loadModifyUserMobileCode(myUid, newMobile, pwd, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadModifyUserMobileCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_MODIFY_USER_MOBILE_CODE_API, code, (Object) ds);
            }
        });
    }

    public static void modifyUserMobile(String myUid, String newMobile, String verifyCode) {
        // Posts ds as the payload, as getModifyUserMobileCode does.
        PomeloApiRequests.modifyUserMobile(myUid, newMobile, verifyCode, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyUserMobile >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_USER_MOBILE_API, code, (Object) ds);
            }
        });
    }

    public static void searchMapServicesCollection(String myUid, String tagName, String action, float zoom, int pageIndex, LatLng yPointLatLng, LatLng pinLatLng, List<PosDef> posDefs, String provinceName, String areaName, String tag) {
        // The map view values (zoom, page, two points, corner positions, area names, tag) go to
        // the server as given. On 200 the answer is posted as its JSON text, otherwise null.
        PomeloApiRequests.searchMapServicesCollection(myUid, tagName, action, zoom, pageIndex, yPointLatLng, pinLatLng, posDefs, provinceName, areaName, tag, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("searchMapServicesCollection >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEARCH_ORG_SERVICE_POS_API, code, ds,
                        200 == code ? response.toString() : null);
            }
        });
    }

    public static void removeNoticeShorthands(String ownerId, String orgId, String noticeId, List<String> list) {
        PomeloApiRequests.removeOrgNoticeShorthands(ownerId, orgId, noticeId, list, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("removeOrgNoticeShorthands >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the event echoes the ids that were asked to be removed; failures post
                // null.
                ApiEvent.post(ApiEvent.EventType.WB_REMOVE_NOTICE_SHORTHANDS_API, code, ds, 200 == code ? list : null);
            }
        });
    }

    public static void removeAllNoticeShorthands(String ownerId, String orgId, String noticeId, List<String> list) {
        // list is sent as well; the event carries code and ds only.
        PomeloApiRequests.removeOrgNoticeShorthandsAll(ownerId, orgId, noticeId, list, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("removeOrgNoticeShorthandsAll >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, code, ds);
            }
        });
    }

    public static void getNoticeShorthands(String ownerId, String receiverId, String noticeId, long createTime, String cmdId, String sliceInfo) {
        PomeloApiRequests.fetchOrgNoticeShorthands(ownerId, receiverId, noticeId, createTime, cmdId, sliceInfo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNoticeShorthands >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The answer text is posted whatever the code, unlike the calls here that post
                // null on failure.
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_SHORTHANDS_API, code, ds, response.toString());
            }
        });
    }

    public static void modifyNoticeShorthand(String myUid, GraphicLiveDef def) {
        // Posts code and ds only.
        PomeloApiRequests.modifyOrgNoticeShorthand(myUid, def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyOrgNoticeShorthand >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_NOTICE_SHORTHAND_API, code, ds);
            }
        });
    }

    public static void uploadOrgAllServicePointsPos(String myUid, String orgId, String cityId, String cityName, String address, long startTime, double latitude, double longitude) {
        // Passes longitude before latitude to uploadOrgServicePointsPos, the reverse of this
        // method's own parameter order; startTime is sent as given.
        PomeloApiRequests.uploadOrgServicePointsPos(myUid, orgId, cityId, cityName, address, startTime, longitude, latitude, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadOrgAllServicePointsPos >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API, code, ds);
            }
        });
    }

    public static void getGeocoderInfo(double latitude, double longitude) {
        // Builds the body by hand and posts it straight to the get_geocoder_info route.
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_geocoder_info", json, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getGeocoderInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the event carries the data object, otherwise null.
                ApiEvent.post(ApiEvent.EventType.WB_GET_GEOCODER_INFO_API, code, ds, 200 == code ? JsonUtils.optJsonObjectNull(response, "data") : null);
            }
        });
    }

    public static void getInvoiceData(String myUid, double amount) {
        PomeloApiRequests.getInvoiceData(myUid, amount, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getInvoiceData >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The payload type depends on the code: the data object on 200, ds otherwise.
                ApiEvent.post(ApiEvent.EventType.WB_GET_INVOICE_DATA_API, code, ds,
                        200 == code ? JsonUtils.optJsonObjectNull(response, "data") : ds);
            }
        });
    }

    /** The invoice order of a 200 answer, stored with its invoice; otherwise the server's message. */
    private static Object invoiceOrder(int code, String ds, JSONObject response) {
        // On failure returns ds; on 200 data is one order whose invoice is saved, which is then
        // parsed and stored as a trade row and returned for the event.
        if (200 != code) {
            return ds;
        }
        JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
        // The invoice is saved from the same JSON before parsing, as tradesWithInvoices does for
        // each element.
        WalletInvoiceDef.saveInvoiceOfOrder(data);
        TradeListDef order = TradeListDef.parseObject(data);
        TradeListDef.saveSafelyByWhere(order);
        return order;
    }

    public static void applyInvoiceByUserWallet(String myUid, String invoiceTitle, String address, String phone, String remarks, String password, String addressee, String invoiceContent, String postageDesc, List<String> invoiceIds) {
        // Each of the three apply-invoice methods passes its answer through invoiceOrder; they
        // differ only in the wallet's request and the event.
        PomeloApiRequests.applyInvoiceByUserWallet(myUid, invoiceTitle, address, phone, remarks, password, addressee, invoiceContent, postageDesc, invoiceIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("applyInvoiceByUserWallet >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_APPLY_INVOICE_BY_USER_WALLET_API, code, ds, invoiceOrder(code, ds, response));
            }
        });
    }

    public static void applyInvoiceByOrgWallet(String myUid, String optId, String invoiceTitle, String address, String phone, String remarks, String password, String addressee, String invoiceContent, String postageDesc, List<String> invoiceIds) {
        // Same flow as applyInvoiceByUserWallet, with optId sent as well.
        PomeloApiRequests.applyInvoiceByOrgWallet(myUid, optId, invoiceTitle, address, phone, remarks, password, addressee, invoiceContent, postageDesc, invoiceIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("applyInvoiceByOrgWallet >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_APPLY_INVOICE_BY_ORG_WALLET_API, code, ds, invoiceOrder(code, ds, response));
            }
        });
    }

    public static void applyInvoiceByGroupWallet(String myUid, String optId, String invoiceTitle, String address, String phone, String remarks, String password, String addressee, String invoiceContent, String postageDesc, List<String> invoiceIds) {
        // Same flow as applyInvoiceByOrgWallet, through the group wallet request and its own
        // event.
        PomeloApiRequests.applyInvoiceByGroupWallet(myUid, optId, invoiceTitle, address, phone, remarks, password, addressee, invoiceContent, postageDesc, invoiceIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("applyInvoiceByGroupWallet >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_APPLY_INVOICE_BY_QUN_WALLET_API, code, ds, invoiceOrder(code, ds, response));
            }
        });
    }

    public static void applyJoinOrg(String myUid, String orgId, String text) {
        // text is sent with the request; no local rows change.
        PomeloApiRequests.applyJoinOrg(myUid, orgId, text, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("applyJoinOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_APPLY_JOIN_ORG_API, code, ds);
            }
        });
    }

    public static void agreeApplyJoinOrg(String myUid, String msgId) {
        // msgId is sent as given; membership tables are not updated here, and the event carries
        // code and ds.
        PomeloApiRequests.agreeApplyJoinOrg(myUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("agreeApplyJoinOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_AGREE_APPLY_JOIN_ORG_API, code, ds);
            }
        });
    }

    public static void agreeInviteJoinOrg(String myUid, String msgId) {
        // Same shape as agreeApplyJoinOrg, for an invite, under its own event.
        PomeloApiRequests.agreeInviteJoinOrg(myUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("agreeInviteJoinOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_AGREE_INVITE_JOIN_ORG_API, code, ds);
            }
        });
    }

    public static void refuseApplyJoinOrg(String myUid, String msgId) {
        // Same shape as agreeApplyJoinOrg, refusing a join request.
        PomeloApiRequests.refuseApplyJoinOrg(myUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("refuseApplyJoinOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_REFUSE_APPLY_JOIN_ORG_API, code, ds);
            }
        });
    }

    public static void refuseInviteJoinOrg(String myUid, String msgId) {
        // Same shape as refuseApplyJoinOrg, for an invite.
        PomeloApiRequests.refuseInviteJoinOrg(myUid, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("refuseInviteJoinOrg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_REFUSE_INVITE_JOIN_ORG_API, code, ds);
            }
        });
    }

    public static void signupReconfirm(String myUid, String msgId, boolean isConfirm) {
        // isConfirm is sent with msgId; the event carries code and ds.
        PomeloApiRequests.signupReconfirm(myUid, msgId, isConfirm, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("signupReconfirm >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SIGNUP_RECONFIRM_API, code, ds);
            }
        });
    }

    public static void getGiveGlowerByVideoLiveDeductInfo(String myUid, String orgId, String noticeBoardId, String orgSignDispName, String addUsrDispName, String yUserSign, int orgUserLevel, boolean isAnonymity, int goalAmount, String noticeBoardTitle, String flowerText, boolean isVideo) {
        // The gift's details go to the server as given. On 200 the answer text is posted,
        // otherwise null.
        PomeloApiRequests.getGiveFlowerByVideoLiveDeductInfo(myUid, orgId, noticeBoardId, orgSignDispName, addUsrDispName, yUserSign, orgUserLevel, isAnonymity, goalAmount, noticeBoardTitle, flowerText, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getGiveFlowerByVideoLiveDeductInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API, code, ds, 200 == code ? response.toString() : null);
            }
        });
    }

    public static void deleteNoticeFlower(String myUid, String optuid, String orgId, String noticeBoardId, String addUsrDispName, boolean isDelete, boolean isVideo) {
        // The event echoes optuid whatever the code.
        PomeloApiRequests.setUserFlowerDelete(myUid, optuid, orgId, noticeBoardId, addUsrDispName, isDelete, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("deleteNoticeFlower >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_NOTICE_FLOWER_API, code, ds, optuid);
            }
        });
    }

    public static void setGiveFlowerByVideoLiveFreePsd(String myUid, boolean freePsd, boolean isVideo) {
        // Shares WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API with
        // giveFlowerByVideoLivePassword but posts no payload.
        PomeloApiRequests.setGiveFlowerByVideoLiveFreePassword(myUid, freePsd, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setGiveFlowerByVideoLiveFreePassword >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, code, ds);
            }
        });
    }

    public static void giveFlowerByVideoLive(String myUid, String orderId, boolean isVideo) {
        // orderId is sent as given; the event carries code and ds.
        PomeloApiRequests.giveFlowerByVideoLive(myUid, orderId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("giveFlowerByVideoLive >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API, code, ds);
            }
        });
    }

    public static void getMyNoticeData(String myUid, String noticeBoardId, boolean isVideo) {
        // Posts the data object whatever the code.
        PomeloApiRequests.getMyNoticeData(myUid, noticeBoardId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getMyNoticeData >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_MY_NOTICE_DATA_API, code, ds, JsonUtils.optJsonObjectNull(response, "data"));
            }
        });
    }

    public static void requestNoticeCommentsByReflush(boolean isVideo, String myUid, String noticeBoardId) {
        // Only code and ds reach the event; the comments in the answer are not read here.
        PomeloApiRequests.getUserOrgNoticeCommentsByReflush(isVideo, myUid, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getUserOrgNoticeCommentsByReflush >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID, code, ds);
            }
        });
    }

    public static void giveFlowerByVideoLivePassword(String currentUid, String optuid, String hashPsw, boolean isVideo) {
        // hashPsw is sent as given. On 200 the event echoes optuid, otherwise null.
        PomeloApiRequests.giveFlowerByVideoLiveValidatePassword(currentUid, optuid, hashPsw, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("giveFlowerByVideoLiveValidatePassword >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, code, ds, 200 == code ? optuid : null);
            }
        });
    }

    public static void getNoticeFrequentRefreshData(String myUid, String noticeBoardId) {
        PomeloApiRequests.loadOrgNoticeFrequentRefreshData(myUid, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgNoticeFrequentRefreshData >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                ContentValues values = null;
                // On 200 with data, three counts are copied as ints under the same key names:
                // reply_user_count 12, total_comment_number 40, sms_comment_number 5 come out as
                // those values. Otherwise the payload is null.
                if (200 == code && data != null) {
                    values = new ContentValues();
                    values.put("reply_user_count", JsonUtils.optIntZero(data, "reply_user_count"));
                    values.put("total_comment_number", JsonUtils.optIntZero(data, "total_comment_number"));
                    values.put("sms_comment_number", JsonUtils.optIntZero(data, "sms_comment_number"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_FREQUENT_REFRESH, code, ds, values);
            }
        });
    }

    public static void visitOrgNotice(String myUid, String noticeBoardId) {
        // The callback only logs the answer; no code is read and no event is posted.
        PomeloApiRequests.visitOrgNotice(myUid, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("visitOrgNotice >>> response = %s", response);
            }
        });
    }

    public static void getServiceStatisticsCity(String myUid, String searchKey, String provinceName, String cityName) {
        // Posts the data object as given; the city, province and nation calls differ only in scope
        // and event.
        PomeloApiRequests.getServiceStatisticsCityByBaidu(myUid, searchKey, provinceName, cityName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getServiceStatisticsCityByBaidu >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_CITY_API, code, ds, JsonUtils.optJsonObjectNull(response, "data"));
            }
        });
    }

    public static void getServiceStatisticsNation(String myUid, String searchKey) {
        // Nation scope of the same statistics request, with only the search key.
        PomeloApiRequests.getServiceStatisticsNationByBaidu(myUid, searchKey, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getServiceStatisticsNationByBaidu >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_NATION_API, code, ds, JsonUtils.optJsonObjectNull(response, "data"));
            }
        });
    }

    public static void getServiceStatisticsProvince(String myUid, String searchKey, String provinceName) {
        // Province scope of the same statistics request.
        PomeloApiRequests.getServiceStatisticsProvinceByBaidu(myUid, searchKey, provinceName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getServiceStatisticsProvinceByBaidu >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_PROVINCE_API, code, ds, JsonUtils.optJsonObjectNull(response, "data"));
            }
        });
    }

    public static void getNearHotTags(String myUid, String searchVal, String action, float zoomLevel, int pageIndex, LatLng myLatLng, LatLng pinLatLng, List<PosDef> screenCornerPos) {
        // Takes the map values of searchMapServicesCollection without the area names and tag. On
        // 200 the answer text is posted, otherwise null.
        PomeloApiRequests.getNearHotTags(myUid, searchVal, action, zoomLevel, pageIndex, myLatLng, pinLatLng, screenCornerPos, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNearHotTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_NEAR_HOT_TAGS_API, code, ds,
                        200 == code ? response.toString() : null);
            }
        });
    }

    public static void getNoticeQRCodeOpenClose(String myUid, String noticeId) {
        PomeloApiRequests.loadNoticeQrCodeOpenClose(myUid, noticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadNoticeQrCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                // Posts qr_code_open_close as a decimal string, so 1 goes out as the text 1; a
                // missing data object gives null.
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, ds,
                        data == null ? null : String.valueOf(JsonUtils.optIntZero(data, "qr_code_open_close")));
            }
        });
    }

    public static void setNoticeQrCodeOpenClose(String myUid, String orgId, String noticeId, int sgType, int qrCodeOpenClose) {
        // sgType and qrCodeOpenClose are sent; the event carries the state from the answer in the
        // same string form, not the one requested.
        PomeloApiRequests.setNoticeQrCodeOpenClose(myUid, orgId, noticeId, sgType, qrCodeOpenClose, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setNoticeQrCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                ApiEvent.post(ApiEvent.EventType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, ds,
                        data == null ? null : String.valueOf(JsonUtils.optIntZero(data, "qr_code_open_close")));
            }
        });
    }

    public static void getVideoQRCodeOpenClose(String myUid, String orgId, String relId, boolean isVideo) {
        // relId fills the notice id position of the same request the three-argument overload
        // sends, with the same event and payload.
        PomeloApiRequests.getVideoQrCodeOpenClose(myUid, relId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getVideoQrCodeOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_VIDEO_QRCODE_OPEN_API, code, ds, videoQRCodeOpen(response));
            }
        });
    }

    public static void videoConnectShareMedia(String myUid, String newNoticeId, String sharedAccountId, boolean isPublic) {
        // Posts WB_VIDEO_CONTACT_TICKET_API with code and ds.
        PomeloApiRequests.videoConnectShareMedia(myUid, newNoticeId, sharedAccountId, isPublic, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("videoConnectShareMedia >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_VIDEO_CONTACT_TICKET_API, code, ds);
            }
        });
    }

    public static void getNoticeSmsJoinInfo(String myUid, String relId, boolean p2) {
        // Uses getOrgSmsJoinInfo with relId and posts the same event as the four-argument
        // overload, carrying the whole answer.
        PomeloApiRequests.getOrgSmsJoinInfo(myUid, relId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNoticeSmsJoinInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API, code, ds, response);
            }
        });
    }

    public static void createNoticeId(String myUid, String orgId, int sgType) {
        PomeloApiRequests.createNoticeId(myUid, orgId, sgType, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("createNoticeId >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The data object is parsed into a NoticeParamDef whatever the code.
                ApiEvent.post(ApiEvent.EventType.WB_CREATE_NOTICE_ID_API, code, ds,
                        NoticeParamDef.parseObject(JsonUtils.optJsonObjectNull(response, "data")));
            }
        });
    }

    public static void getNoticeQrCode(String myUid, String newNoticeId) {
        PomeloApiRequests.loadNoticeQrCode(myUid, newNoticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadNoticeQrCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Only a 200 answer is parsed into a QRCodeDef; failures post null.
                QRCodeDef def = null;
                if (200 == code) {
                    def = QRCodeDef.parse(JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_QR_CODE_API, code, ds, def);
            }
        });
    }

    public static void sendVideoNotice(NoticeParamDef noticeParam) {
        // Each send-notice method from here on picks its own request by content kind but posts the
        // shared WB_SEND_ORG_NOTICE_MSG with code and ds, so one listener hears every kind and
        // cannot tell them apart from the event.
        PomeloApiRequests.sendOrgNoticeBoardVideo(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardVideo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendTextNotice(NoticeParamDef noticeParam) {
        // Text kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardText(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardText >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendPicNotice(NoticeParamDef noticeParam) {
        // Picture kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardPic(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardPic >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendSmsNotice(NoticeParamDef noticeParam) {
        // SMS kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardSms(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardSms >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void uploadVoiceNotice(NoticeParamDef noticeParam) {
        // Voice kind of the shared send-notice flow; the log line uses this method's name rather
        // than the request's.
        PomeloApiRequests.sendOrgNoticeBoardVoice(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadVoiceNotice >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendFileNotice(NoticeParamDef noticeParam) {
        // File kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardFile(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardFile >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendVoteNotice(NoticeParamDef noticeParam) {
        // Vote kind of the shared send-notice flow; the votes are stored only when a detail is
        // fetched later through getNoticeDetail.
        PomeloApiRequests.sendOrgNoticeBoardVote(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardVote >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendSignupNotice(NoticeParamDef noticeParam) {
        // Sign-up kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardSignup(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardSignup >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendScoreNotice(NoticeParamDef noticeParam) {
        // Score kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardScore(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardScore >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendShareNotice(NoticeParamDef noticeParam) {
        // Share kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgNoticeBoardShare(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgNoticeBoardShare >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void sendMoreFileNotice(NoticeParamDef noticeParam) {
        // Several-files kind of the shared send-notice flow.
        PomeloApiRequests.sendOrgMoreFileNotice(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendOrgMoreFileNotice >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG, code, ds);
            }
        });
    }

    public static void getSmsDeductInfo(NoticeParamDef noticeParam) {
        // Same request as getNoticeSmsDeductInfo(NoticeParamDef) but posted as
        // WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO, so listeners of one event do not receive the
        // other's answers.
        PomeloApiRequests.getNoticeSmsDeductInfo(noticeParam, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getNoticeSmsDeductInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO, code, ds, smsDeductInfo(response));
            }
        });
    }

    public static void unBindOrgAlipayAccount(String myUid, String orgId) {
        // Posts code and ds only; nothing local changes.
        PomeloApiRequests.unbindOrgAlipayAccount(myUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("unbindOrgAlipayAccount >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.UNBIND_ORG_ALIPAY_ACCOUNT, code, ds);
            }
        });
    }

    public static void cancelBannedToPostByNoticeComment(String myUid, String orgId, String btpUid) {
        // cancelBannedToPost further down sends the same request and posts the same event.
        PomeloApiRequests.cancelBannedToPostByNoticeComment(myUid, orgId, btpUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("cancelBannedToPostByNoticeComment >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, ds);
            }
        });
    }

    public static void getOrgBannedToPostUsers(String myUid, String orgId) {
        PomeloApiRequests.getOrgBannedToPostUsers(myUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgBannedToPostUsers >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200, data.banned_to_post_users is parsed into BtpUserDef objects; otherwise
                // the payload is ds, so its type depends on the code.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_BANNED_TO_POST_USERS_API, code, ds, 200 == code
                        ? BtpUserDef.parseArray(JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "banned_to_post_users")) : ds);
            }
        });
    }

    public static void genNoticeQrCode(String myUid, String orgId, String noticeId, int sgType, long expiredTime) {
        // expiredTime is sent as given; a 200 answer is parsed into the new QRCodeDef and failures
        // post null.
        PomeloApiRequests.genNoticeQRCode(myUid, orgId, noticeId, sgType, expiredTime, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("genNoticeQRCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                QRCodeDef def = null;
                if (200 == code) {
                    def = QRCodeDef.parse(JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GEN_NOTICE_QR_CODE_API, code, ds, def);
            }
        });
    }

    public static void setTopOfOrgUserList(String myUid, String orgId, String uid, boolean isTop) {
        PomeloApiRequests.setTopOfOrgUserList(myUid, orgId, uid, isTop, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("setTopOfOrgUserList >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200, data.user_top_seqs holds the members' new top sequences and
                // parseTopSeqArray writes them for this org; loadOrgUsers sorts by those values.
                if (200 == code) {
                    OrgUserListDefRelational.parseTopSeqArray(orgId, JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "user_top_seqs"));
                }
                // The payload is ds, posted on success and failure alike.
                ApiEvent.post(ApiEvent.EventType.WB_SET_TOP_OF_ORG_USER_LIST_API, code, ds, (Object) ds);
            }
        });
    }

    public static void sendOrgCard(String myUid, String orgId, String cardId, Object type, SimpleUserInfoDef def) {
        // Stores and announces the sending row first so its GUID can go with the request; the
        // local row's text is empty.
        OrgChatHistoryListDef local = newSendingDef(myUid, orgId, PomeloMessageHub.MessageType.MSG_SEND_ORG_CARD, "", ApiEvent.EventType.WB_SEND_ORG_CARD_API);
        // type is sent as String.valueOf(type), so a null type goes out as the text null.
        PomeloApiRequests.sendOrgCard(myUid, orgId, cardId, String.valueOf(type), local.getMsgGuid(),
                orgMsgCallback(local, ApiEvent.EventType.WB_SEND_ORG_CARD_API));
    }

    public static void sendOrgShareMedia(String myUid, String orgId, String id, SimpleUserInfoDef def) {
        // Same send order as sendOrgCard, with the shared media id in the request.
        OrgChatHistoryListDef local = newSendingDef(myUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA, "", ApiEvent.EventType.WB_SEND_ORG_SHARE_MEDIA_API);
        PomeloApiRequests.sendOrgShareMedia(myUid, orgId, id, local.getMsgGuid(),
                orgMsgCallback(local, ApiEvent.EventType.WB_SEND_ORG_SHARE_MEDIA_API));
    }

    public static void sendOrgFile(String myUid, String orgId, String exportFilePath, String base64, long fileSize, String descText, String descColor, Object p7) {
        // The file name is the last segment of the path; base64 carries the content, and both time
        // arguments get the same current time.
        String name = new File(exportFilePath).getName();
        OrgChatHistoryListDef local = newSendingDef(myUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_FILE, "", ApiEvent.EventType.WB_SEND_FILE_ORGID);
        long now = System.currentTimeMillis();
        PomeloApiRequests.sendFileByOrgId(myUid, orgId, base64, name, fileSize, descText, descColor, now, now, local.getMsgGuid(),
                orgMsgCallback(local, ApiEvent.EventType.WB_SEND_FILE_ORGID), null);
    }

    /** Replaces the stored services of the org with the given list. */
    private static void saveOrgServices(String orgId, JSONArray array) {
        // Deletes every stored service of the org before saving, so the table matches the list; a
        // null array leaves the org with no stored services.
        OrgServiceDef.deleteByWhere("orgId = " + DefSql.quote(orgId));
        for (int i = 0; array != null && i < array.length(); i++) {
            OrgServiceDef.save(OrgServiceDef.parseObject(JsonUtils.optJsonObjectAt(array, i)));
        }
    }

    public static void getOrgServicesManage(String myUid, final String orgId) {
        PomeloApiRequests.getOrgServicesByManage(myUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgServicesByManage >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the stored services of the org are replaced; getOrgServiceList below does
                // the same and posts the same event.
                if (200 == code) {
                    saveOrgServices(orgId, JsonUtils.optJsonArrayNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_LIST_API, code, ds);
            }
        });
    }

    public static void getOrgServiceList(String myUid, final String orgId) {
        PomeloApiRequests.getOrgServices(myUid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgServices >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Same replacement and event as getOrgServicesManage, through the non-manage
                // request.
                if (200 == code) {
                    saveOrgServices(orgId, JsonUtils.optJsonArrayNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_LIST_API, code, ds);
            }
        });
    }

    public static void getNoticeSignupUsers(String myUid, String signupId) {
        PomeloApiRequests.loadOrgNoticeSignupUsers(myUid, signupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgNoticeSignupUsers >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // data is read as a string and posted in that form.
                ApiEvent.post(ApiEvent.EventType.WB_GET_NOTICE_SIGNUP_USERS_API, code, ds, JsonUtils.optStringEmpty(response, "data"));
            }
        });
    }

    public static void sendSignupReconfirmMsg(String myUid, String signupId, String orgId, String title, List<String> uids, String orgName, String orgRemark, String text) {
        // Posts code and ds; the uids, title and text are only sent.
        PomeloApiRequests.sendSignupReconfirmMsg(myUid, signupId, orgId, title, uids, orgName, orgRemark, text, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendSignupReconfirmMsg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_SIGNUP_RECONFIRM_MSG_API, code, ds);
            }
        });
    }

    public static void sendSignupReceiptMsg(String myUid, String signupId, String title, List<String> uids, String orgId, String orgName, String orgRemark, String text) {
        // Same shape as sendSignupReconfirmMsg, for a receipt message under its own event.
        PomeloApiRequests.sendSignupReceiptMsg(myUid, signupId, title, uids, orgId, orgName, orgRemark, text, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendSignupReceiptMsg >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_SIGNUP_RECEIPT_MSG_API, code, ds);
            }
        });
    }

    public static void getSignupReconfirmSmsDeductInfo(String myUid, String orgId, String signupId, List<String> uids, String orgName, String orgRemark, String text, boolean isNotifyAllUser) {
        PomeloApiRequests.sendSignupReconfirmSmsDeductInfo(myUid, orgId, signupId, uids, orgName, orgRemark, text, isNotifyAllUser, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendSignupReconfirmSmsDeductInfo >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The answer goes through smsDeductValues, giving the same five keys as
                // getSmsDeductInfo.
                ApiEvent.post(ApiEvent.EventType.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API, code, ds, smsDeductValues(response));
            }
        });
    }

    public static void modifySignupReconfirmStatusMany(String myUid, String orgId, String signupId, List<String> uids, int reconfirmStatus) {
        // reconfirmStatus is sent for all uids at once; no local rows change.
        PomeloApiRequests.modifySignupReconfirmStatusMany(myUid, orgId, signupId, uids, reconfirmStatus, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifySignupReconfirmStatusMany >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API, code, ds);
            }
        });
    }

    public static void sendSignupReconfirmSms(String myUid, String orgId, String orderId) {
        // orderId is sent as given; the event carries code and ds.
        PomeloApiRequests.sendSignupReconfirmSms(myUid, orgId, orderId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("sendSignupReconfirmSms >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_SEND_SIGNUP_RECONFIRM_SMS_API, code, ds);
            }
        });
    }

    public static void callServicePoint(String myUid, String pointId) {
        PomeloApiRequests.callServicePoint(myUid, pointId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("callServicePoint >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
            }
        });
    }

    public static void visitServicePoint(String myUid, String pointId) {
        PomeloApiRequests.visitServicePoint(myUid, pointId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("visitServicePoint >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts WB_EDIT_SERVICE_POINT_API, the event editServicePoint also posts.
                ApiEvent.post(ApiEvent.EventType.WB_EDIT_SERVICE_POINT_API, code, ds);
            }
        });
    }

    public static void visitServicePointCS(String myUid, String pointId, String uid) {
        // The three-argument visit posts the CS-list event that getOrgServicePointCSList uses, but
        // with no list payload.
        PomeloApiRequests.visitServicePoint(myUid, pointId, uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("visitServicePoint >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API, code, ds);
            }
        });
    }

    public static void getOrgServicePointCSList(String myUid, String orgId, String pointId) {
        PomeloApiRequests.loadOrgServicePointCsList(myUid, orgId, pointId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("loadOrgServicePointCsList >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts the data array as given, whatever the code.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API, code, ds,
                        JsonUtils.optJsonArrayNull(response, "data"));
            }
        });
    }

    public static void getOrgServicePointDetail(String myUid, String pointId) {
        PomeloApiRequests.getOrgServicePointDetail(myUid, pointId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getOrgServicePointDetail >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Like createOrgService: only a 200 answer is parsed and stored, and the event
                // carries the point id or null.
                OrgServicePointDef def = 200 == code ? OrgServicePointDef.parseObject(JsonUtils.optJsonObjectNull(response, "data")) : null;
                if (def != null) {
                    OrgServicePointDef.save(def);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_DETAIL_API, code, ds, def == null ? null : def.getPointId());
            }
        });
    }

    public static void submitFeedback(String myUid, String orgId, String orgName, int orgLevel, String content) {
        PomeloApiRequests.submitFeedback(myUid, orgId, orgName, orgLevel, content, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("submitFeedback >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The payload is ds.
                ApiEvent.post(ApiEvent.EventType.WB_SUBMIT_FEEDBACK_API, code, (Object) ds);
            }
        });
    }

    public static void cancelBannedToPost(String myUid, String orgId, String btpUid) {
        // Same request and event as cancelBannedToPostByNoticeComment.
        PomeloApiRequests.cancelBannedToPostByNoticeComment(myUid, orgId, btpUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("cancelBannedToPostByNoticeComment >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, ds);
            }
        });
    }

    public static void addOrgServicePointCS(String myUid, String servicePointId, String orgId, List<String> newUserIds) {
        // newUserIds are sent as given; nothing local changes.
        PomeloApiRequests.addOrgServicePointCs(myUid, servicePointId, orgId, newUserIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addOrgServicePointCs >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ADD_ORG_SERVICE_POINT_CS_API, code, ds);
            }
        });
    }

    public static void removeOrgServicePointCs(String myUid, String servicePointId, String orgId, List<String> delUserIds) {
        // delUserIds are sent as given; nothing local changes.
        PomeloApiRequests.removeOrgServicePointCs(myUid, servicePointId, orgId, delUserIds, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("removeOrgServicePointCs >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_REMOVE_ORG_SERVICE_POINT_CS_API, code, ds);
            }
        });
    }

    public static void addServicePoints(String myUid, String orgId, String serviceId, List<OrgServicePointDef> list) {
        PomeloApiRequests.addServicePoints(myUid, orgId, serviceId, list, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addServicePoints >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                String pointId = null;
                // Only a 200 answer yields an array; a failure skips the loop and posts null.
                JSONArray array = 200 == code ? JsonUtils.optJsonArrayNull(response, "data") : null;
                for (int i = 0; array != null && i < array.length(); i++) {
                    OrgServicePointDef def = OrgServicePointDef.parseObject(JsonUtils.optJsonObjectAt(array, i));
                    OrgServicePointDef.save(def);
                    // Keeps the id of the first point that parses to a def, so adding three points
                    // posts the first one's id and an empty array posts null.
                    if (pointId == null && def != null) {
                        pointId = def.getPointId();
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_ADD_SERVICE_POINTS_API, code, ds, pointId);
            }
        });
    }

    public static void editServicePoint(String myUid, OrgServicePointDef servicePointDef, List<String> spPhones) {
        // spPhones is sent with the point; nothing is stored locally.
        PomeloApiRequests.editServicePoint(myUid, servicePointDef, spPhones, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("editServicePoint >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_EDIT_SERVICE_POINT_API, code, ds);
            }
        });
    }

    public static void uploadServicePointAvatar(String myUid, String servicePointId, String avatarSources, String name) {
        // Posts code and ds only.
        PomeloApiRequests.uploadServicePointAvatar(myUid, servicePointId, avatarSources, name, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("uploadServicePointAvatar >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, code, ds);
            }
        });
    }

    public static void validatePassword(String myUid, String passwordSha1) {
        // passwordSha1 is sent as given; the event carries code and ds.
        PomeloApiRequests.validatePassword(myUid, passwordSha1, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("validatePassword >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_VALIDATE_PASSWORD_API, code, ds);
            }
        });
    }

    public static void addOrgUsers(OrgParamDef def) {
        // Posts WB_ADD_ORG_USERS, shared by the other add-member requests.
        PomeloApiRequests.addOrgUsers(def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addOrgUsers >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ADD_ORG_USERS, code, ds);
            }
        });
    }

    public static void addOrgUsersWithRemark(OrgParamDef def) {
        // Same request and event as inviteToOrg.
        PomeloApiRequests.addUsersToOrgContainRemark(def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addOrgUsersWithRemark >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_ADD_ORG_USERS, code, ds);
            }
        });
    }

    public static void deleteOrgOneMsg(String currentUid, String orgId, String msgId) {
        // Same request as clearOrgOneMsg, posted under WB_DELETE_NORMAL_MSG_ONE.
        PomeloApiRequests.deleteOrgMsgOne(currentUid, orgId, msgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("deleteOrgMsgOne >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE, code, ds);
            }
        });
    }

    public static void sendOrgVideo(String currentUid, String orgId, String videoUrl, String desc, String descColor) {
        // desc becomes the local row's text.
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_VIDEO, desc, ApiEvent.EventType.WB_SEND_VIDEO_BY_ORGID);
        long now = System.currentTimeMillis();
        // Only the URL is sent: an empty name, size 0L and length 0 fill the file positions, and
        // both time arguments get the same current time.
        PomeloApiRequests.sendVideoByOrgId(currentUid, orgId, videoUrl, "", 0L, 0, now, now, desc, descColor, local.getMsgGuid(),
                orgMsgCallback(local, ApiEvent.EventType.WB_SEND_VIDEO_BY_ORGID));
    }

    public static void sendOrgVoice(String currentUid, String orgId, String voicePath, String desc, String descColor, int voiceLength) {
        File file = new File(voicePath);
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_AUDIO, desc, ApiEvent.EventType.WB_SEND_SOUND_BY_ORGID);
        // The local row keeps the voice path and length before sending.
        local.setVMLocalUrl(voicePath);
        local.setVoiceLength(voiceLength);
        long now = System.currentTimeMillis();
        // The file is read and Base64-encoded here; File.length gives 0 when the file is missing.
        PomeloApiRequests.sendSoundByOrgId(currentUid, orgId, FileUtil.encodeToBase64(file), file.getName(), file.length(), voiceLength,
                now, now, desc, descColor, local.getMsgGuid(), orgMsgCallback(local, ApiEvent.EventType.WB_SEND_SOUND_BY_ORGID));
    }

    public static void sendOrgPos(String currentUid, String orgId, PosMsgDef def) {
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_SEND_ORG_POS,
                def == null ? "" : def.getAddressTitle(), ApiEvent.EventType.WB_SEND_POS_BY_ORGID);
        // The position takes the local row's message type before being saved under the same GUID.
        if (def != null) def.setMsgType(local.getMsgType());
        // Saved under the GUID before the request, then saved again with the server's msg_id once
        // the answer comes.
        PosMsgDef.save(def, local.getMsgGuid());
        final JsonCallback answered = orgMsgCallback(local, ApiEvent.EventType.WB_SEND_POS_BY_ORGID);
        // Wraps orgMsgCallback: the position row is updated before the shared callback replaces
        // the chat row and posts the event.
        PomeloApiRequests.sendOrgPosition(currentUid, orgId, local.getMsgGuid(), def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                if (def != null) {
                    // msg_id is read whatever the code.
                    def.setMsgId(JsonUtils.optStringEmpty(JsonUtils.optJsonObjectNull(response, "data"), "msg_id"));
                    PosMsgDef.save(def, local.getMsgGuid());
                }
                answered.onResponse(response);
            }
        });
    }

    public static void sendOrgText(String currentUid, String orgId, String text) {
        // Text is both the local row's content and the request body.
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_TEXT, text, ApiEvent.EventType.WB_SEND_TEXT_BY_ORGID);
        PomeloApiRequests.sendTextByOrgId(currentUid, orgId, local.getMsgGuid(), text, orgMsgCallback(local, ApiEvent.EventType.WB_SEND_TEXT_BY_ORGID));
    }

    public static void sendOrgStandardShare(String p0, String currentUid, String orgId, SchemeCardDef scheme) {
        // The scheme's title becomes the local row's text; a null scheme gives an empty text.
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_STANDARD_SHARE,
                scheme == null ? "" : scheme.getTitle(), ApiEvent.EventType.WB_SEND_ORG_SHARE_CARD_API);
        PomeloApiRequests.sendOrgStandardShare(local.getMsgGuid(), currentUid, orgId, scheme, orgMsgCallback(local, ApiEvent.EventType.WB_SEND_ORG_SHARE_CARD_API));
    }

    public static void sendOrgPic(String currentUid, String orgId, String path, String desc, String descClr, long fileSize, String name, Object content) {
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_ORG_PICTURE, desc, ApiEvent.EventType.WB_SEND_PIC_BY_ORGID);
        long now = System.currentTimeMillis();
        // content is turned into text with String.valueOf before sending, and both time arguments
        // get the same current time.
        PomeloApiRequests.sendPicByOrgId(currentUid, orgId, String.valueOf(content), name, fileSize, desc, descClr, now, now, local.getMsgGuid(),
                orgMsgCallback(local, ApiEvent.EventType.WB_SEND_PIC_BY_ORGID));
    }

    public static void sendOrgImage(String currentUid, String orgId, String imgUrl) {
        OrgChatHistoryListDef local = newSendingDef(currentUid, orgId, PomeloMessageHub.MessageType.MSG_SEND_ORG_IMG, "", ApiEvent.EventType.WB_SEND_ORG_PIC_API);
        // The same URL stands as original and thumbnail in the local row until the server's row
        // replaces it.
        local.setPMOriginalUrl(imgUrl);
        local.setPMThumbnailUrl(imgUrl);
        PomeloApiRequests.sendOrgImage(currentUid, orgId, imgUrl, local.getMsgGuid(), orgMsgCallback(local, ApiEvent.EventType.WB_SEND_ORG_PIC_API));
    }

    /** A message being sent to an org chat: kept at once (as not yet sent) and shown by the event. */
    private static OrgChatHistoryListDef newSendingDef(String uid, String orgId, PomeloMessageHub.MessageType type, String text, ApiEvent.EventType event) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        // A random UUID is the GUID linking this local row, the request and the answer.
        def.setMsgGuid(UUID.randomUUID().toString());
        def.setOrgId(orgId);
        def.setUid(uid);
        def.setFromUId(uid);
        def.setMsgType(type.getCode());
        def.setIMContent(text);
        def.setMsgTime(System.currentTimeMillis());
        // Saved before the event, so a listener reading the table finds the row.
        OrgChatHistoryListDef.saveByGuid(def, def.getMsgGuid());
        // Posted with code 200 so the row shows at once; the real outcome comes later under the
        // same event type from orgMsgCallback.
        ApiEvent.post(event, 200, def);
        return def;
    }

    /** Replaces the sending message by the server's, or marks it as not sent. */
    private static JsonCallback orgMsgCallback(final OrgChatHistoryListDef local, final ApiEvent.EventType event) {
        return new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // Logs under the event name, since this one callback serves every message kind.
                Timber.i("%s >>> response = %s", event, response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                // Success needs code 200 and a parsed row with a non-empty msgId; a 200 answer
                // without one is handled as a failure.
                OrgChatHistoryListDef def = 200 == code ? OrgChatHistoryListDef.parseObject(data) : null;
                if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                    def.setMsgSendSucceed(true);
                    // Saved under the local GUID, so the server's row takes the place of the
                    // sending row rather than adding a second one.
                    OrgChatHistoryListDef.saveByGuid(def, local.getMsgGuid());
                    // The chat's paging info is taken from data.last_msg_page_info.
                    MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(local.getOrgId(), MsgPageInfoDef.PageType.ORG.ordinal(),
                            JsonUtils.optJsonObjectNull(data, "last_msg_page_info")));
                    SessionHelper.appendOrgSessionItem(local.getOrgId());
                    ApiEvent.post(event, code, ds, def);
                } else {
                    // The local row stays in the history, marked not sent, and is posted so the
                    // screen can show the failure.
                    local.setMsgSendSucceed(false);
                    OrgChatHistoryListDef.saveByGuid(local, local.getMsgGuid());
                    ApiEvent.post(event, code, ds, local);
                }
            }
        };
    }

    public static void getScanOrgQrCodeJoinValidateOpenClose(String myUid, String optId) {
        PomeloApiRequests.getScanOrgQRCodeJoinOrgValidateOpenClose(myUid, optId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getScanOrgQRCodeJoinOrgValidateOpenClose >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Same reading as setScanOrgQrCodeJoinValidate: any non-zero value from the answer
                // means validation is on.
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                ApiEvent.post(ApiEvent.EventType.WB_GET_SCAN_ORG_QRCODE_JOIN, code, ds,
                        JsonUtils.optIntZero(data, "scan_org_qr_code_join_org_validate_open_close") != 0);
            }
        });
    }

    public static void setOrgQrCode(String myUid, String optId, long expiredTime) {
        PomeloApiRequests.genOrgQRCode(myUid, optId, expiredTime, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("genOrgQRCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                QRCodeDef def = null;
                // Only a 200 answer is parsed. The event is WB_SET_ORG_QR_CODE_API, which
                // setOrgQrCodeOpenClose also posts, there without payload.
                if (200 == code) {
                    def = QRCodeDef.parse(JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_SET_ORG_QR_CODE_API, code, ds, def);
            }
        });
    }

    public static void getVideoChannels(String myUid) {
        PomeloApiRequests.getVideoChannels(myUid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getVideoChannels >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Parses data.video_channels into VideoColumnsDef objects whatever the code.
                ApiEvent.post(ApiEvent.EventType.WB_GET_VIDEO_CHANNELS_API, code, ds,
                        VideoColumnsDef.parseArray(JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "video_channels")));
            }
        });
    }

    public static void applyPushHotVideoToGlobal(String yUid, String orgId, String newNoticeId, String text, String tags) {
        PomeloApiRequests.applyPushHotVideoToGlobal(yUid, orgId, newNoticeId, text, tags, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("applyPushHotVideoToGlobal >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds; text and tags are only sent.
                ApiEvent.post(ApiEvent.EventType.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API, code, ds);
            }
        });
    }

    public static void cancelHotVideoVerify(String yUid, String newNoticeId, String orgId) {
        PomeloApiRequests.cancelHotVideoVerify(yUid, newNoticeId, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("cancelHotVideoVerify >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds only.
                ApiEvent.post(ApiEvent.EventType.WB_CANCEL_HOT_VIDEO_VERIFY_API, code, ds);
            }
        });
    }

    public static void applyPushVideoToChannel(String myUid, String newNoticeId, String channelId, String text, String tags) {
        PomeloApiRequests.applyPushVideoToChannel(myUid, newNoticeId, channelId, text, tags, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("applyPushVideoToChannel >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds; text and tags are only sent.
                ApiEvent.post(ApiEvent.EventType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API, code, ds);
            }
        });
    }

    public static void cancelVerify(String myUid, String newNoticeId, String channelId) {
        PomeloApiRequests.cancelVerify(myUid, newNoticeId, channelId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("cancelVerify >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds only.
                ApiEvent.post(ApiEvent.EventType.WB_CANCEL_VERIFY_API, code, ds);
            }
        });
    }

    public static void getVideoVerifyInfos(String myUid, String newNoticeId) {
        PomeloApiRequests.getVideoVerifyInfos(myUid, newNoticeId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getVideoVerifyInfos >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // verify_infos are parsed as VideoColumnsDef, the type used for channels.
                ApiEvent.post(ApiEvent.EventType.WB_GET_VIDEO_VERIFY_INFOS_API, code, ds,
                        VideoColumnsDef.parseArray(JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "verify_infos")));
            }
        });
    }

    public static void searchOrgNotice(String myUid, String orgId, String searchText, int pageIndex) {
        PomeloApiRequests.searchOrgNotice(myUid, orgId, searchText, pageIndex, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("searchOrgNotice >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                List<OrgNoticeBoardListDef1> notices = new ArrayList<>();
                JSONArray list = JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "org_notice_board_list");
                // Entries that give no def are skipped, so the list can be shorter than the page
                // returned.
                for (int i = 0; list != null && i < list.length(); i++) {
                    OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(list.optJSONObject(i));
                    if (def != null) {
                        notices.add(def);
                    }
                }
                ApiEvent.post(ApiEvent.EventType.WB_SEARCH_ORG_NOTICE_API, code, ds, notices);
            }
        });
    }

    public static void manageSignAgentUser(String myUid, String orgId, String noticeId, String uid) {
        PomeloApiRequests.managerSignAgentUser(myUid, orgId, noticeId, uid, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("managerSignAgentUser >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds only.
                ApiEvent.post(ApiEvent.EventType.WB_MANAGER_SIGN_AGENT_USER_API, code, ds);
            }
        });
    }

    public static void uploadRes(String myUid, String tag, int st, String origin, String name, String content, String path, String type, ContentValues ratio) {
        // Alias of requestWithValues.
        requestWithValues(myUid, tag, st, origin, name, content, path, type, ratio);
    }

    public static void getVideoQRCode(String myUid, String noticeId, boolean isVideo) {
        PomeloApiRequests.getVideoQrCode(myUid, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getVideoQrCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Only a 200 answer is parsed into a QRCodeDef; failures post null.
                ApiEvent.post(ApiEvent.EventType.WB_GET_VIDEO_QR_CODE_API, code, ds,
                        200 == code ? QRCodeDef.parse(JsonUtils.optJsonObjectNull(response, "data")) : null);
            }
        });
    }

    public static void genVideoQRCode(String myUid, String noticeId, String orgId, long defExpiredTime, boolean isVideo) {
        PomeloApiRequests.generateVideoQrCode(myUid, noticeId, orgId, defExpiredTime, isVideo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("genVideoQRCode >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Only a 200 answer is parsed into the new QRCodeDef; failures post null.
                QRCodeDef def = null;
                if (200 == code) {
                    def = QRCodeDef.parse(JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_GEN_VIDEO_QR_CODE_API, code, ds, def);
            }
        });
    }

    public static void getActTags(String myUid, String path) {
        PomeloApiRequests.getCommentTags(myUid, path, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getCommentTags >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Same request as getOrgServiceTags, but parses data.tags into VideoTagDef objects
                // and posts them under WB_GET_ACT_TAGS_API.
                ApiEvent.post(ApiEvent.EventType.WB_GET_ACT_TAGS_API, code, ds,
                        VideoTagDef.parseArray(JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "tags")));
            }
        });
    }

    public static void addServicePointAction(String myUid, OrgServicePointActDef def) {
        PomeloApiRequests.addServicePointActivity(myUid, def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("addServicePointActivity >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The new activity id is read before the code check. On 200 it is set on the
                // caller's def, which is then stored with the answer data; the event posts the id
                // only on 200.
                String actId = JsonUtils.optStringEmpty(JsonUtils.optJsonObjectNull(response, "data"), "id");
                if (200 == code) {
                    def.setActId(actId);
                    OrgServicePointActDef.saveDef(def, JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_ADD_SERVICE_POINT_ACTION_API, code, ds, 200 == code ? actId : null);
            }
        });
    }

    public static void modifyServicePointActivity(String myUid, OrgServicePointActDef def) {
        PomeloApiRequests.modifyServicePointActivity(myUid, def, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("modifyServicePointActivity >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the caller's def is stored with the answer data; the event carries code
                // and ds.
                if (200 == code) {
                    OrgServicePointActDef.saveDef(def, JsonUtils.optJsonObjectNull(response, "data"));
                }
                ApiEvent.post(ApiEvent.EventType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API, code, ds);
            }
        });
    }

    public static void scanJump(String currentUid, String jumpKey, String type, String input) {
        PomeloApiRequests.jump(currentUid, jumpKey, type, input, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("jump >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                JSONObject data = JsonUtils.optJsonObjectNull(response, "data");
                // A missing data object posts null instead of calling parseObject.
                ApiEvent.post(ApiEvent.EventType.WB_SCAN_JUMP_API, code, ds, data == null ? null : QRActionDef.parseObject(data));
            }
        });
    }


    public static void getQnzsChildUrl(String userToken, String url) {
        PomeloApiRequests.getQnzsChildUrl(userToken, url, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getQnzsChildUrl >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // The payload is data read as a string on 200, and ds otherwise.
                ApiEvent.post(ApiEvent.EventType.WB_GET_QNZS_CHILD_URL_API, code,
                        (Object) (200 == code ? JsonUtils.optStringEmpty(response, "data") : ds));
            }
        });
    }

    public static void getScoreDetail(String myUid, String childId, String noticeBoardId) {
        PomeloApiRequests.getScoreDetail(myUid, childId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getScoreDetail >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the score part in data is stored under noticeBoardId through
                // saveScoreDetail; the event carries code and ds.
                if (200 == code) {
                    saveScoreDetail(JsonUtils.optJsonObjectNull(response, "data"), noticeBoardId);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_SCORE_DETAIL_API, code, ds);
            }
        });
    }

    public static void noticeDoscoreMany(String myUid, String orgId, String scoreId, List<ContentValues> noticeDoscoreItemList, boolean isAnonymous, String orgName, String orgUserRemark) {
        // Each element of noticeDoscoreItemList is sent as given; nothing local is stored.
        PomeloApiRequests.orgNoticeDoscoreMany(myUid, orgId, scoreId, noticeDoscoreItemList, isAnonymous, orgName, orgUserRemark, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("orgNoticeDoscoreMany >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                ApiEvent.post(ApiEvent.EventType.WB_NOTICE_DOSCORE_API, code, ds);
            }
        });
    }

    public static void requestEulogizeNotice(boolean isVideo, String loginUid, String noticeBoardId, String orgId, String orgName, String remark) {
        PomeloApiRequests.eulogizeToOrgNotice(isVideo, loginUid, noticeBoardId, orgId, orgName, remark, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("requestEulogizeNotice >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds only.
                ApiEvent.post(ApiEvent.EventType.WB_EULOGIZE_NOTICE_API, code, ds);
            }
        });
    }

    public static void getSignupDetail(String loginUid, String childId, String noticeBoardId) {
        PomeloApiRequests.getSignupDetail(loginUid, childId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("getSignupDetail >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // On 200 the sign-up part in data is stored through saveSignupNotice.
                if (200 == code) {
                    saveSignupNotice(JsonUtils.optJsonObjectNull(response, "data"), noticeBoardId);
                }
                ApiEvent.post(ApiEvent.EventType.WB_GET_SIGNUP_DETAIL_API, code, ds);
            }
        });
    }

    public static void noticeSignuping(String loginUid, String signupId, String orgId, String orgName, String userDisplayName) {
        PomeloApiRequests.orgNoticeSignuping(loginUid, signupId, orgId, orgName, userDisplayName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                Timber.i("orgNoticeSignuping >>> response = %s", response);
                int code = JsonUtils.optIntZero(response, "code");
                String ds = JsonUtils.optStringEmpty(response, "ds");
                // Posts code and ds only.
                ApiEvent.post(ApiEvent.EventType.WB_NOTICE_SIGNUPING_API, code, ds);
            }
        });
    }

    // ---- the parts of a notice detail kept locally (votes, sign-up, scores) ----

    private static final Gson NOTICE_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** Stores the part in place of the stored one with the same id, so a later list refreshes its counts. */
    private static void saveJson(String json, Class<?> type, String idColumn, String id) {
        try {
            // NOTICE_GSON maps underscore keys to camel-case fields, so vote_id fills voteId.
            // replaceByWhere swaps in the new row for the one whose idColumn equals the quoted id,
            // so refetching a part updates it rather than adding a copy.
            DbHelper.replaceByWhere(NOTICE_GSON.fromJson(json, type), idColumn + " = " + DefSql.quote(id), type);
        } catch (RuntimeException e) {
            Timber.i("saveJson >>> %s: %s", type.getSimpleName(), e.getMessage());
        }
    }

    /** Stores the votes of a notice (the notice's original id). */
    public static void saveVoteList(JSONArray voteList, String originalNoticeId) {
        // A null list stores nothing.
        if (voteList == null) {
            return;
        }
        Timber.i("saveVoteList >>> originalNoticeId = %s, count = %s", originalNoticeId, voteList.length());
        for (int i = 0; i < voteList.length(); i++) {
            JSONObject item = voteList.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (item != null) {
                String voteId = item.optString("vote_id");
                saveJson(item.toString(), VoteListDef.class, "voteId", voteId);
                VoteRelationalDef relational = new VoteRelationalDef();
                // The relation row ties the vote to the original notice; its where names both ids,
                // so saving again updates rather than duplicates.
                relational.setRelationalId(originalNoticeId);
                relational.setVoteId(voteId);
                relational.setVoteTitle(item.optString("vote_title"));
                VoteRelationalDef.saveSafelyByWhere(relational, "relationalId = " + DefSql.quote(originalNoticeId) + " AND voteId = " + DefSql.quote(voteId));
                JSONArray items = item.optJSONArray("vote_item_list");
                for (int j = 0; items != null && j < items.length(); j++) {
                    // Each item is parsed with the same naming policy and given its parent vote's
                    // id, then saved by its own item id.
                    VoteItemDef itemDef = NOTICE_GSON.fromJson(items.optJSONObject(j).toString(), VoteItemDef.class);
                    itemDef.setVoteId(voteId);
                    VoteItemDef.saveSafelyByWhere(itemDef, "voteItemId = " + DefSql.quote(itemDef.getVoteItemId()));
                }
            }
        }
    }

    /** Stores the sign-up part of a notice. */
    public static void saveSignupNotice(JSONObject signupDetail, String noticeBoardId) {
        if (signupDetail != null) {
            Timber.i("saveSignupNotice >>> noticeBoardId = %s", noticeBoardId);
            // Stored under the signup_id taken from the detail.
            saveJson(signupDetail.toString(), SignupListDef.class, "signupId", signupDetail.optString("signup_id"));
        }
    }

    /** Stores the score part of a notice. */
    public static void saveScoreDetail(JSONObject scoreDetail, String noticeBoardId) {
        if (scoreDetail != null) {
            Timber.i("saveScoreDetail >>> noticeBoardId = %s", noticeBoardId);
            // The same score id keys the score row and is written on every item.
            String scoreId = scoreDetail.optString("score_id");
            saveJson(scoreDetail.toString(), ScoreListDef.class, "scoreId", scoreId);
            JSONArray items = scoreDetail.optJSONArray("score_item_list");
            for (int i = 0; items != null && i < items.length(); i++) {
                // Each item is parsed with the same naming policy and given the score id, then
                // saved by its own item id.
                ScoreItemDef itemDef = NOTICE_GSON.fromJson(items.optJSONObject(i).toString(), ScoreItemDef.class);
                itemDef.setScoreId(scoreId);
                ScoreItemDef.saveSafelyByWhere(itemDef, "scoreItemId = " + DefSql.quote(itemDef.getScoreItemId()));
            }
        }
    }
}
