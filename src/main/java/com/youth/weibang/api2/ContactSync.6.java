package com.youth.weibang.api2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Client calls for org notices, votes, sign-ups, user config and group invitations; results go to
 * listeners through ApiEvent, keyed by event type and server code, and 200 means success.
 */
public class ContactSync {

    public static final String TAG = ContactSync.class.getSimpleName();

    /**
     * 进入组织通知
     */
    public static void enterOrgNotice(String myUid, final String orgId, final String noticeId, final boolean isShot) {
        Timber.i("enterOrgNoticeInfo >>> myuid: %s, orgId: %s, noticeId: %s", myUid, orgId, noticeId);
        PomeloApiRequests.enterOrgNoticeInfo(myUid, orgId, noticeId, isShot, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("enterOrgNoticeInfo >>> responseData = %s", responseData);
                // A missing code reads as 0, which counts as failure and skips all parsing.
                int code = JsonUtils.optIntZero(responseData, "code");
                boolean isDelete = false;
                boolean isOverdue = false;
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String org_id = JsonUtils.optStringEmpty(data, "org_id");
                    String my_uid = JsonUtils.optStringEmpty(data, "my_uid");
                    isDelete = JsonUtils.optIntZero(data, "is_delete") != 0;
                    isOverdue = JsonUtils.optIntZero(data, "is_overdue") != 0;
                    // org_id is passed as both of the two org arguments.
                    List<OrgRelationDef> list = OrgRelationDef.parseArray(my_uid, org_id, org_id, JsonUtils.optStringEmpty(data, "org_user_auths"));
                    OrgRelationDef.save(list);
                }
                // The payload joins whichever flags are set, for example "is_delete,is_overdue";
                // it is an empty string when neither is set or the call failed.
                StringBuffer sb = new StringBuffer();
                if (isDelete) {
                    sb.append("is_delete,");
                }
                if (isOverdue) {
                    sb.append("is_overdue");
                }
                ApiEvent.post(ApiEvent.EventType.WB_ENTER_ORG_NOTICE_INFO, code, (Object) sb.toString());
            }
        });
    }

    /**
     * 发送通知评分
     */
    public static void sendNoticeScore(String myUid, final String orgId, final String subOrgIds,
                                       final boolean isSubOrg, final OrgNoticeBoardListDef1.NoticeBoardLevel level,
                                       long groupId, List<Integer> toLevels, final ScoreListDef scoreList, final String remark,
                                       boolean PublicVisible,int pub) {
        // Without a uid or org id nothing is saved or sent; listeners get code 1 and no org id
        // payload.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SCORE_API, 1);
            Timber.i("sendNoticeScoreApi return.");
            return;
        }

        // A fresh guid ties the row saved locally to the server's reply; the response handler
        // finds the row by this guid alone, so it must stay unique per send.
        final String noticeBoardGuid = UUID.randomUUID().toString();
        final String myUserName = getOrgUserRemark(myUid, orgId);
        final String createUserThumbnailUrl = ContactSync.getCurrentUserInfo().getAvatarThumbnailUrl();
        // The local row is given a provisional time from getNextNoticeBoardTime; on success it is
        // replaced by the server's create time.
        final long noticeBoardTime = ContactSync.getNextNoticeBoardTime(orgId);
        String orgName = ContactSync.getOrgNameById(orgId);
        final int scoreProperty = ContactSync.getNoticeBoardPropertyOrdinal(isSubOrg, level);

        OrgNoticeBoardListDef1 noticeDef = new OrgNoticeBoardListDef1();

        noticeDef.setCreateUid(myUid);
        noticeDef.setOrgId(orgId);
        noticeDef.setCreateOrgId(orgId);
        noticeDef.setCreateOrgName(orgName);
        noticeDef.setCreateUserName(myUserName);
        noticeDef.setCreateUserThumbnailUrl(createUserThumbnailUrl);

        noticeDef.setNoticeBoardType(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode());
        noticeDef.setNoticeBoardGuid(noticeBoardGuid);
        noticeDef.setNoticeBoardReaded(true);
        noticeDef.setSubOrgIds(subOrgIds);
        noticeDef.setContainMyOrgId(isSubOrg);
        noticeDef.setNoticeBoardLevel(level.ordinal());

        noticeDef.setSessionDesc("[评分]");
        noticeDef.setNoticeBoardProperty(scoreProperty);
        noticeDef.setNoticeRead(true);

        noticeDef.setNoticeBoardTime(noticeBoardTime);
        // Stored as the List's toString form, for example [1, 2]; on success it is overwritten by
        // the server's to_org_user_levels string.
        noticeDef.setToOrgUserLevels(toLevels.toString());
        noticeDef.setNoticeBoardTitle(scoreList.getTitle());
        noticeDef.setOrderId(remark);

        // Only notices aimed at lower organisations' users are flagged as relayed to other
        // organisations.
        if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
            noticeDef.setRelayOtherOrg(true);
        }
        // The notice is written locally before the request goes out, so it shows at once; the
        // callback then either fills in the server id, deletes the row, or marks it unsent.
        OrgNoticeBoardListDef1.save(noticeDef);

        PomeloApiRequests.sendOrgNoticeBoardScore(myUid, orgId, noticeBoardGuid,  isSubOrg,
                level.ordinal(), subOrgIds, groupId, toLevels, scoreList, remark,PublicVisible,pub,new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("sendNoticeScoreApi: responseData = %s", responseData);
                        int code = JsonUtils.optIntZero(responseData, "code");
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                            String orgNoticeBoardId = JsonUtils.optStringEmpty(data, "org_notice_board_id");
                            // A missing field yields 0 here and that 0 is written to lifecycle
                            // unchanged.
                            long lifecycle = JsonUtils.optLongZero(data, "be_overdue_time");
                            String tooLevels = JsonUtils.optStringEmpty(data, "to_org_user_levels");
                            String originalNoticeId = JsonUtils.optStringEmpty(data, "ori_notice_id");
                            JSONObject originalInfo = JsonUtils.optJsonObjectNull(data, "original_info");
                            // If original_info is absent, this time becomes 0 and both
                            // noticeBoardTime and noticeBoardCreateTime are set to 0.
                            long originalNoticeTime = JsonUtils.optLongZero(originalInfo, "org_notice_board_create_time");

                            // 保存评分详情
                            JSONObject scoreDetail = JsonUtils.optJsonObjectNull(data, "score_detail");
                            // Score details are saved under the server id even when that id is
                            // empty, before the branch below decides whether the local row stays.
                            OrgApi.saveScoreDetail(scoreDetail, orgNoticeBoardId);

                            // 替换本地数据
                            if (!TextUtils.isEmpty(noticeBoardGuid) && !TextUtils.isEmpty(orgNoticeBoardId)) {
                                // Matches on the locally generated guid because the row saved
                                // before the request has no server id yet; this UPDATE swaps in
                                // the server's notice id, sets the create time the server reports
                                // and sets noticeBoardSendSucceed to 1.
                                String whereFirst = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid);
                                String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId) + ", noticeBoardTime = " + originalNoticeTime
                                        + ", noticeBoardCreateTime = " + originalNoticeTime + ", noticeBoardSendSucceed = 1, lifecycle = " + lifecycle + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(tooLevels)
                                        + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(originalNoticeId) + whereFirst;
                                OrgNoticeBoardListDef1.update(sql);
                                // The org session is refreshed only after the row now carries its
                                // server id.
                                refreshOrgSession(orgId, "", 0L);
                            } else {
                                // A 200 response without org_notice_board_id leaves no server id
                                // to link, so the optimistic local row is removed rather than left
                                // pending.
                                OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                            }
                        } else if (73102 == JsonUtils.optIntZero(responseData, "code")){
                            // Code 73102 makes the placeholder row be deleted outright, while
                            // every other non-200 code keeps it and marks it unsent.
                            OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                        } else {
                            // Any other failure keeps the local notice and flags it unsent (0), so
                            // the sender still sees the item instead of losing it.
                            updateMsgSendSucceed(noticeBoardGuid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                        }

                        // The event always fires with the server code, whether the local row was
                        // updated, deleted or marked unsent.
                        ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SCORE_API, JsonUtils.optIntZero(responseData, "code"), (Object) orgId);
                    }
                });
    }


    /**
     * Only a 200 reply changes the locally stored config value, so the local copy never runs ahead
     * of the server. The ds string and the key go out with the event either way.
     */
    public static void updateUserConfig(String configName, final String configKey, final boolean configValue) {
        PomeloApiRequests.updateConfigBoolean(configName, configKey, configValue, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("updateUserConfigApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    UserConfigDef.update(configName, configKey, configValue);
                }

                ApiEvent.post(ApiEvent.EventType.WB_USER_UPDATE_CONFIG, code, ds, configKey);
            }
        });
    }


    /**
     * Same optimistic save-then-reconcile flow as the score notice, for votes; the sender is the
     * current uid rather than a parameter.
     */
    public static void sendOrgNoticeBoardVote(final String orgId, final String subOrgIds,
                                              final boolean isSubOrg, final OrgNoticeBoardListDef1.NoticeBoardLevel level,
                                              final long groupId, final List<Integer> toLevels, final List<VoteListDef> voteList,
                                              final String remark, boolean PublicVisible,
                                              int pub) {
        Timber.i("sendOrgNoticeBoardVote >>> ");
        // A null or empty vote list is rejected with code 1 before any local row exists.
        if (TextUtils.isEmpty(orgId) || voteList == null || voteList.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, (Object) orgId);
            return;
        }

        final String noticeBoardGuid = UUID.randomUUID().toString();
        final String myUid = SyncManager.getCurrentUid();
        final String myUserName = getOrgUserRemark(myUid, orgId);
        final String createUserThumbnailUrl = ContactSync.getCurrentUserInfo().getAvatarThumbnailUrl();
        final long noticeBoardTime = ContactSync.getNextNoticeBoardTime(orgId);
        // Building or saving the local row can throw; the request is then never sent and listeners
        // get code 1.
        try {
            OrgNoticeBoardListDef1 noticeDef = new OrgNoticeBoardListDef1();
            noticeDef.setCreateUid(myUid);
            noticeDef.setOrgId(orgId);
            noticeDef.setCreateOrgId(orgId);
            noticeDef.setCreateOrgName(ContactSync.getOrgNameById(orgId));
            noticeDef.setCreateUserName(myUserName);
            noticeDef.setCreateUserThumbnailUrl(createUserThumbnailUrl);

            noticeDef.setNoticeBoardType(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode());
            noticeDef.setNoticeBoardGuid(noticeBoardGuid);
            noticeDef.setNoticeBoardReaded(true);
            noticeDef.setSubOrgIds(subOrgIds);
            noticeDef.setContainMyOrgId(isSubOrg);
            noticeDef.setNoticeBoardLevel(level.ordinal());

            noticeDef.setSessionDesc("[投票]");
            noticeDef.setNoticeBoardProperty(ContactSync.getNoticeBoardPropertyOrdinal(isSubOrg, level));
            noticeDef.setNoticeRead(true);

            noticeDef.setNoticeBoardTime(noticeBoardTime);
            noticeDef.setToOrgUserLevels(toLevels.toString());

            noticeDef.setOrderId(remark);

            if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                    || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
                noticeDef.setRelayOtherOrg(true);
            }

            OrgNoticeBoardListDef1.save(noticeDef);
        } catch (Exception e) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, (Object) orgId);
            return;
        }


        PomeloApiRequests.sendOrgNoticeBoardVote(myUid, orgId, noticeBoardGuid,  isSubOrg, level
                .ordinal(), subOrgIds, groupId, toLevels, voteList, remark,PublicVisible,pub, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("sendOrgNoticeBoardVoteApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    String orgNoticeBoardId = JsonUtils.optStringEmpty(data, "org_notice_board_id");
                    long lifecycle = JsonUtils.optLongZero(data, "be_overdue_time");
                    String tooLevels = JsonUtils.optStringEmpty(data, "to_org_user_levels");
                    String originalNoticeId = JsonUtils.optStringEmpty(data, "ori_notice_id");
                    JSONObject originalInfo = JsonUtils.optJsonObjectNull(data, "original_info");
                    long originalNoticeTime = JsonUtils.optLongZero(originalInfo, "org_notice_board_create_time");

                    // 保存投票列表
                    JSONArray vote_list = JsonUtils.optJsonArrayNull(data, "vote_list");
                    // Vote options are saved under the server id before the local row is
                    // reconciled.
                    OrgApi.saveVoteList(vote_list, orgNoticeBoardId);

                    // 替换本地数据
                    if (!TextUtils.isEmpty(noticeBoardGuid) && !TextUtils.isEmpty(orgNoticeBoardId)) {
                        String whereFirst = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid);
                        String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId) + ", noticeBoardTime = " + originalNoticeTime
                                + ", noticeBoardCreateTime = " + originalNoticeTime + ", noticeBoardSendSucceed = 1, lifecycle = " + lifecycle + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(tooLevels)
                                + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(originalNoticeId) + whereFirst;
                        OrgNoticeBoardListDef1.update(sql);
                        refreshOrgSession(orgId, "", 0L);
                    } else {
                        OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                    }
                } else if (73102 == JsonUtils.optIntZero(responseData, "code")){
                    OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                } else {
                    updateMsgSendSucceed(noticeBoardGuid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                }
                ApiEvent.post(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE, JsonUtils.optIntZero(responseData, "code"), (Object) orgId);
            }
        });

    }

    /**
     * Same optimistic save-then-reconcile flow, for sign-up notices; signupDef must be non-null
     * because its title is read before sending.
     */
    public static void sendNoticeSignup(final String myUid, final String orgId, final boolean isSubOrg,
                                        final OrgNoticeBoardListDef1.NoticeBoardLevel level, final String subOrgIds,
                                        final long groupId, final List<Integer> toLevels, final String remark,
                                        final SignupListDef signupDef, boolean PublicVisible, int pub) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SIGNUP_API, 1);
            Timber.i("sendNoticeSignupApi return.");
            return;
        }

        final String noticeBoardGuid = UUID.randomUUID().toString();
        final String myUserName = getOrgUserRemark(myUid, orgId);
        final String createUserThumbnailUrl = ContactSync.getCurrentUserInfo().getAvatarThumbnailUrl();
        final long  noticeBoardTime = ContactSync.getNextNoticeBoardTime(orgId);
        String orgName = ContactSync.getOrgNameById(orgId);
        final int scoreProperty = ContactSync.getNoticeBoardPropertyOrdinal(isSubOrg, level);

        OrgNoticeBoardListDef1 noticeDef = new OrgNoticeBoardListDef1();
        noticeDef.setCreateUid(myUid);
        noticeDef.setOrgId(orgId);
        noticeDef.setCreateOrgId(orgId);
        noticeDef.setCreateOrgName(orgName);
        noticeDef.setCreateUserName(myUserName);
        noticeDef.setCreateUserThumbnailUrl(createUserThumbnailUrl);
        noticeDef.setNoticeBoardType(PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode());
        noticeDef.setNoticeBoardGuid(noticeBoardGuid);
        noticeDef.setNoticeBoardReaded(true);
        noticeDef.setSubOrgIds(subOrgIds);
        noticeDef.setContainMyOrgId(isSubOrg);
        noticeDef.setNoticeBoardLevel(level.ordinal());

        noticeDef.setSessionDesc("[报名]");
        noticeDef.setNoticeBoardProperty(scoreProperty);
        noticeDef.setNoticeRead(true);

        noticeDef.setNoticeBoardTime(noticeBoardTime);
        noticeDef.setToOrgUserLevels(toLevels.toString());
        noticeDef.setNoticeBoardTitle(signupDef.getTitle());
        noticeDef.setOrderId(remark);

        if (level == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                || level == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
            noticeDef.setRelayOtherOrg(true);
        }
        OrgNoticeBoardListDef1.save(noticeDef);

        PomeloApiRequests.sendOrgNoticeBoardSignup(myUid, orgId, noticeBoardGuid,  isSubOrg,
                level.ordinal(), subOrgIds, groupId, toLevels, remark, signupDef,PublicVisible,pub, new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject responseData) {
                        Timber.i("sendNoticeSignupApi >>> responseData = %s", responseData);
                        int code = JsonUtils.optIntZero(responseData, "code");
                        if (200 == code) {
                            JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                            String orgNoticeBoardId = JsonUtils.optStringEmpty(data, "org_notice_board_id");
                            long lifecycle = JsonUtils.optLongZero(data, "be_overdue_time");
                            String tooLevels = JsonUtils.optStringEmpty(data, "to_org_user_levels");
                            String originalNoticeId = JsonUtils.optStringEmpty(data, "ori_notice_id");
                            JSONObject originalInfo = JsonUtils.optJsonObjectNull(data, "original_info");
                            long originalNoticeTime = JsonUtils.optLongZero(originalInfo, "org_notice_board_create_time");

                            // 保存报名详情
                            JSONObject signup_detail = JsonUtils.optJsonObjectNull(data, "signup_detail");
                            // Sign-up details are saved under the server id before the local row
                            // is reconciled.
                            OrgApi.saveSignupNotice(signup_detail, orgNoticeBoardId);

                            // 替换本地数据
                            if (!TextUtils.isEmpty(noticeBoardGuid) && !TextUtils.isEmpty(orgNoticeBoardId)) {
                                String whereFirst = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid);
                                String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId) + ", noticeBoardTime = " + originalNoticeTime
                                        + ", noticeBoardCreateTime = " + originalNoticeTime + ", noticeBoardSendSucceed = 1, lifecycle = " + lifecycle + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(tooLevels)
                                        + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(originalNoticeId) + whereFirst;
                                OrgNoticeBoardListDef1.update(sql);
                                refreshOrgSession(orgId, "", 0L);
                            } else {
                                OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                            }
                        } else if (73102 == code){
                            OrgNoticeBoardListDef1.deleteByWhere("orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " AND noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(noticeBoardGuid));
                        } else {
                            updateMsgSendSucceed(noticeBoardGuid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                        }

                        ApiEvent.post(ApiEvent.EventType.WB_SEND_NOTICE_SIGNUP_API, code, (Object) orgId);
                    }
                });
    }


    /**
     * Casts the current user's vote. Nothing is stored locally; the server code and error_string
     * go straight to listeners.
     */
    public static void noticeVote(String orgId, List<String> options, boolean isMulti, String title, String voteResult, String userId) {
        if (TextUtils.isEmpty(orgId) || options == null || options.size() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_NOTICE_VOTE, 1);
            return;
        }
        PomeloApiRequests.orgNoticeVoting(SyncManager.getCurrentUid(), orgId, options, isMulti, title, voteResult, userId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("noticeVoteApi >>> responseData = %s", responseData);
                ApiEvent.post(ApiEvent.EventType.WB_NOTICE_VOTE, JsonUtils.optIntZero(responseData, "code"), (Object) JsonUtils.optStringEmpty(responseData, "error_string"));
            }
        });
    }

    /**
     * 邀请用户到群组
     */
    public static void inviteUsersToGroupByContacts(String groupId, final JSONArray phoneArray, String extraInfo) {
        if (TextUtils.isEmpty(groupId) || phoneArray.length() <= 0) {
            ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
            return;
        }

        PomeloApiRequests.addUsersToQunByPhones(SyncManager.getCurrentUid(), groupId, phoneArray, extraInfo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("inviteUsersToJoinGroupByContactsApi >>> responseData = %s", responseData);
                // Collects phone numbers the server reports as not yet users, each followed by
                // ";", for example "138...;139...;".
                StringBuffer sb = new StringBuffer();
                int code = JsonUtils.optIntZero(responseData, "code");
                String sms_content = "";
                if (200 == code) {
                    JSONObject data = JsonUtils.optJsonObjectNull(responseData, "data");
                    if (data != null) {
                        Iterator<String> jsonObjectKeys = data.keys();
                        while (jsonObjectKeys.hasNext()) {
                            String phone = jsonObjectKeys.next();
                            JSONObject contentJson = JsonUtils.optJsonObjectNull(data, phone);
                            // Each key overwrites sms_content, so only the last entry's text is
                            // sent out with the whole phone list.
                            sms_content = JsonUtils.optStringEmpty(contentJson, "sms_content");
                            boolean isWeibangUser = JsonUtils.optIntZero(contentJson, "isWeibangUser") != 0;
                            Timber.i("inviteUsersToJoinGroupByContactsApi >>> phone = %s, smsContent = %s, isWeibangUser = %s", phone, sms_content, isWeibangUser);
                            // Numbers that already belong to users are left out; only the rest
                            // need an SMS invitation.
                            if (!TextUtils.isEmpty(phone) && !isWeibangUser) {
                                sb.append(phone + ";");
                            }
                        }
                    }
                }

                Timber.i("inviteUsersToJoinGroupByContactsApi >>> phones = %s", sb.toString());

                // 非微邦用户的手机号与短信内容随事件发出
                if (!TextUtils.isEmpty(sb.toString())) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("phones", sb.toString());
                    contentValues.put("smsContent", sms_content);
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, JsonUtils.optIntZero(responseData, "code"), contentValues);

                } else {
                    ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, JsonUtils.optIntZero(responseData, "code"));
                }

            }
        });

    }

    /**
     * 更新组织通知的已读状态
     *
     * @param read true 为已读
     */
    public static void updateNoticeRead(String orgNoticeBoardId, boolean read) {
        // An empty id would match no row, so the update is skipped outright.
        if (TextUtils.isEmpty(orgNoticeBoardId)) {
            return;
        }
        // Matches the server id, so a row still pending under its local guid alone is not
        // affected.
        String sql = "UPDATE org_notice_board_list_1 SET noticeRead = " + (read ? 1 : 0) + " WHERE noticeBoardId = " + DatabaseUtils.sqlEscapeString(orgNoticeBoardId);
        OrgNoticeBoardListDef1.update(sql);
    }


}
