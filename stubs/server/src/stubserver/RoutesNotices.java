package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store.Org;
import stubserver.Store.OrgMember;
import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;

/**
 * Routes of the notices, votes, sign-ups and scores jobs, answered from the in-memory Store.
 * A VIP, admin or creator of an org publishes (an admin or the creator manages); any member
 * lists, reads, comments, votes, signs up and scores. A notice's first vote id is the notice id (the app finds a notice's
 * vote by it), the sign-up and score parts carry the notice id as rel_id. The parts are kept in
 * the form the app reads them (its VoteListDef, SignupListDef and ScoreListDef fields), turned
 * from the form it sends them in.
 */
class RoutesNotices implements Routes.Group {

    /** The notice kinds, by the app's message type codes (PomeloMessageHub.MessageType). */
    static final int TYPE_TEXT = 36;
    static final int TYPE_PIC = 38;
    static final int TYPE_VIDEO = 52;
    static final int TYPE_FILE = 89;
    static final int TYPE_SMS = 109;
    static final int TYPE_VOTE = 119;
    static final int TYPE_SIGNUP = 120;
    static final int TYPE_SCORE = 124;
    static final int TYPE_SHARE = 142;
    static final int TYPE_MORE_FILE = 166;
    /** A text comment (MSG_ORG_NOTICE_COMMENT_TEXT). */
    static final int COMMENT_TEXT = 113;

    static final class Notice {
        String id;
        String orgId;
        int type;
        String title = "";
        String titleColor = "";
        String content = "";
        String desc = "";
        String descColor = "";
        String explain = "";
        String topPicUrl = "";
        String createUid;
        String clientTag = "";
        long createTime;
        long overdueTime;
        boolean draft;
        boolean deleted;
        int anonymousStatus;
        boolean commentClose;
        List<Object> toLevels = new ArrayList<>();
        /** What the app sent, as get_notice_param hands it back. */
        Map<String, Object> param = new LinkedHashMap<>();
        final List<Vote> votes = new ArrayList<>();
        Map<String, Object> signup;
        Map<String, Object> score;
        final Set<String> readers = new LinkedHashSet<>();
        final Set<String> eulogizers = new LinkedHashSet<>();
        /** A relayed copy: who relayed it, from which notice. */
        String relayUid = "";
        String relayOf = "";
        String qrCode = "";
        long qrExpiredTime;
        int qrOpen = 1;
        /** Ids of the share media linked to the (video) notice (videoConnectShareMedia). */
        final List<String> shareMedias = new ArrayList<>();
    }

    static final class Vote {
        String voteId;
        Map<String, Object> detail;
        final List<Map<String, Object>> items = new ArrayList<>();
        /** uid to the item ids chosen. */
        final Map<String, List<String>> choices = new LinkedHashMap<>();
        final Set<String> anonymous = new LinkedHashSet<>();
    }

    static final class Comment {
        String id;
        String noticeId;
        String parentId = "";
        String uid;
        String orgId;
        int type = COMMENT_TEXT;
        String text = "";
        String descText = "";
        String descColor = "";
        String url = "";
        String fileName = "";
        long audioLength;
        boolean anonymous;
        long time = System.currentTimeMillis();
        final Set<String> praises = new LinkedHashSet<>();
    }

    static final class State {
        final List<Notice> notices = new ArrayList<>();
        final Map<String, Vote> votes = new LinkedHashMap<>();
        /** signup_id to uid to sign-up time. */
        final Map<String, Map<String, Long>> signups = new LinkedHashMap<>();
        /** signup_id to the uids a manager signed in (签到管理's scan). */
        final Map<String, Set<String>> signins = new LinkedHashMap<>();
        /** signup_id to uid to its reconfirm status (0 not asked, 1 asked, 2 confirmed, 3 declined). */
        final Map<String, Map<String, Integer>> reconfirms = new LinkedHashMap<>();
        /** msg_id of a reconfirm request to its signup_id, the member asked and the sender; removed once answered. */
        final Map<String, String[]> reconfirmMsgs = new LinkedHashMap<>();
        /** score_id to uid to (item id to score). */
        final Map<String, Map<String, Map<String, Long>>> scores = new LinkedHashMap<>();
        final Map<String, String> reservedIds = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
        /** org id to uid to the time a notice's comments were closed to them. */
        final Map<String, Map<String, Map<String, Object>>> banned = new LinkedHashMap<>();
        /** notice id to the shorthands (graphic live entries) kept for it. */
        final Map<String, List<Map<String, Object>>> shorthands = new LinkedHashMap<>();
        /** Applications of video notices to a channel (type 0) or to the hot list (type 3), until cancelled. */
        final List<Map<String, Object>> videoApplies = new ArrayList<>();
        /** uid to the video notices it collected (add_collect_video). */
        final Map<String, Set<String>> collectedVideos = new LinkedHashMap<>();
        /** notice id (published or reserved by the editor) to its SMS join: is_open and the join code, sms_text. */
        final Map<String, Map<String, Object>> smsJoins = new LinkedHashMap<>();
    }

    private static final Map<Store, State> states = new java.util.WeakHashMap<>();

    private static State state(Store store) {
        return states.computeIfAbsent(store, k -> new State());
    }

    @Override
    public Map<String, Object> sapi(Store store, String name, Map<String, Object> p, String me) {
        return "sendOrgShareMediaNotice".equals(name) ? shareMediaNotice(store, p, me) : null;
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
            case "api.orgNoticeHandler.createNoticeId":
                return createNoticeId(store, st, body, me);
            case "api.orgHandler.get_notice_param":
                return noticeParam(store, st, body);
            case "api.noticeBoardHandler.send_org_notice_board_text_40":
                return publish(store, st, body, me, TYPE_TEXT);
            case "api2.noticeBoardHandler.send_org_notice_board_pic_40":
                return publish(store, st, body, me, TYPE_PIC);
            case "api.noticeBoardHandler.send_org_notice_board_video_40":
                return publish(store, st, body, me, TYPE_VIDEO);
            case "api2.noticeBoardHandler.send_org_notice_board_file_40":
                return publish(store, st, body, me, TYPE_FILE);
            case "api.noticeBoardHandler.send_org_notice_board_sms":
                return publish(store, st, body, me, TYPE_SMS);
            case "api.noticeBoardHandler.send_org_notice_board_vote":
                return publish(store, st, body, me, TYPE_VOTE);
            case "api.noticeBoardHandler.send_org_notice_board_signup":
                return publish(store, st, body, me, TYPE_SIGNUP);
            case "api.noticeBoardHandler.send_org_notice_board_score":
                return publish(store, st, body, me, TYPE_SCORE);
            case "api.noticeBoardHandler.send_org_notice_board_share":
                return publish(store, st, body, me, TYPE_SHARE);
            case "api2.noticeBoardHandler.sendOrgMoreFileNotice":
                return publish(store, st, body, me, TYPE_MORE_FILE);
            case "api2.noticeBoardHandler.send_org_notice_board_voice_40":
                return publish(store, st, body, me, 37);
            case "api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40":
                return list(store, st, body, me);
            case "api.orgNoticeHandler.searchOrgNotice":
                return search(store, st, body, me);
            case "api.noticeBoardHandler.get_org_notice_board_detail_40":
                return detail(store, st, first(body, "org_notice_board_id", "notice_id"), me);
            case "api.noticeBoardHandler.delete_org_notice_board":
                return delete(store, st, body, me);
            case "api.orgNoticeHandler.modify_org_notice":
                return modify(store, st, body, me);
            case "api.orgNoticeHandler.get_video_detail":
                return detail(store, st, str(body, "notice_id"), me);
            case "api.orgNoticeHandler.enter_org_notice_info":
                return enter(store, st, body, me);
            case "api.orgNoticeHandler.read_org_notice_board":
            case "api.orgNoticeHandler.visit_org_notice": {
                Notice n = find(st, first(body, "user_org_notice_id", "org_notice_id"));
                if (n == null) {
                    return Routes.error(404, "公告不存在");
                }
                n.readers.add(me);
                return Routes.ok(obj("org_id", n.orgId, "user_org_notice_id", n.id, "org_notice_id", n.id));
            }
            case "api.orgNoticeHandler.get_my_notice_data":
                return myNoticeData(store, st, body, me);
            case "api.orgNoticeHandler.add_collect_video":
            case "api.orgNoticeHandler.remove_collect_video": {
                Notice n = find(st, str(body, "notice_id"));
                if (n == null) {
                    return Routes.error(404, "公告不存在");
                }
                Set<String> mine = st.collectedVideos.computeIfAbsent(me, k -> new LinkedHashSet<>());
                if (route.endsWith("add_collect_video")) {
                    mine.add(n.id);
                } else {
                    mine.remove(n.id);
                }
                return Routes.ok(obj("notice_id", n.id, "is_my_collect", mine.contains(n.id) ? 1 : 0));
            }
            case "api.orgNoticeHandler.get_org_notice_frequent_refresh_data":
                return frequentData(st, first(body, "user_org_notice_id", "notice_id"), me);
            case "api.orgNoticeHandler.get_org_notice_statistics":
            case "api.orgNoticeHandler.get_org_notice_statistics_contain_direct":
                return statistics(store, st, body, me);
            case "api.orgNoticeHandler.get_org_users_by_notice_read":
                return readUsers(store, st, body);
            case "api.orgNoticeHandler.sendNoticeReadStatisticsSystemNotify":
                return notifyUnread(store, st, body, me);
            case "api.orgNoticeHandler.sendNoticeReadStatisticsSmsNotify":
                return Routes.error(RoutesMore.CODE_REFUSED, "短信余额不足");

            // ---- comments and replies
            case "api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id":
            case "api.orgNoticeHandler.launch_org_notice_pic_comment_by_user_org_notice_id":
            case "api.orgNoticeHandler.launch_org_notice_voice_comment_by_user_org_notice_id":
            case "api.orgNoticeHandler.launch_org_notice_video_comment_by_user_org_notice_id":
            case "api.orgNoticeHandler.launch_org_notice_file_comment_by_user_org_notice_id":
                return comment(store, st, route, body, me);
            case "api.orgNoticeHandler.get_comments_by_user_org_notice_id":
                return comments(store, st, body, me);
            case "api.orgNoticeHandler.get_user_org_notice_comments_data_by_reflush":
            case "api.orgNoticeHandler.get_user_org_notice_hot_comments_by_reflush":
                return commentsByRefresh(store, st, route, body, me);
            case "api.orgNoticeHandler.praise_comment":
                return praise(st, body, me);
            case "api.orgNoticeHandler.set_comments_delete":
                return deleteComments(store, st, body, me);
            case "api.orgNoticeHandler.set_banned_to_post_by_notice_comment":
                return ban(store, st, body, me, true);
            case "api.orgNoticeHandler.cancel_banned_to_post_by_notice_comment":
                return ban(store, st, body, me, false);
            case "api.orgNoticeHandler.get_org_banned_to_post_users_3_10_0":
                return bannedUsers(store, st, body);
            case "api.orgNoticeHandler.eulogize_to_org_notice": {
                Notice n = find(st, str(body, "org_notice_id"));
                if (n == null) {
                    return Routes.error(404, "公告不存在");
                }
                if (!n.eulogizers.remove(me)) {
                    n.eulogizers.add(me);
                }
                return Routes.ok(obj("org_notice_id", n.id, "eulogize_count", n.eulogizers.size(),
                        "is_my_eulogized", n.eulogizers.contains(me) ? 1 : 0));
            }

            // ---- votes, sign-ups, scores
            case "api.voteHandler.org_notice_voting":
                return vote(st, body, me);
            case "api.voteHandler.get_votes_by_ori_notice_id":
                return votesOf(st, first(body, "ori_notice_id", "original_notice_id"), me);
            case "api.voteHandler.get_org_notice_voted_users":
                return votedUsers(store, st, body);
            case "api.signupHandler.org_notice_signuping":
                return signup(st, body, me);
            case "api.signupHandler.get_signup_detail":
                return signupDetail(st, str(body, "signup_id"), me);
            case "api.signupHandler.get_org_notice_signup_users":
                return signupUsers(store, st, str(body, "signup_id"));
            case "api.signupHandler.manager_sign_agent_user":
                return signAgent(st, body);
            case "api.signupHandler.signup_reconfirm":
                return reconfirm(store, st, body, me);
            case "api.signupHandler.modify_signup_reconfirm_status_many":
            case "api.signupHandler.send_signup_receipt_msg":
            case "api.signupHandler.send_signup_reconfirm_msg":
                return reconfirmMany(store, st, route, body, me);
            case "api.signupHandler.send_signup_reconfirm_sms_deduct_info":
            case "api.signupHandler.send_signup_reconfirm_sms":
                return Routes.error(RoutesMore.CODE_REFUSED, "短信余额不足");
            case "api.scoreHandler.org_notice_doscore_many":
                return doScore(st, body, me);
            case "api.scoreHandler.get_score_detail":
                return scoreDetail(st, str(body, "score_id"), me);
            case "api.scoreHandler.get_org_notice_score_users":
                return scoreUsers(store, st, body);

            case "api.orgNoticeHandler.export_org_notice_comments_to_excel":
            case "api.voteHandler.export_org_notice_voted_users_to_excel":
            case "api.scoreHandler.export_org_notice_score_users_to_excel":
            case "api.signupHandler.export_org_notice_signup_users_to_excel":
                return export(store, st, route, body, me);

            // ---- QR codes, relays, shorthands
            case "api.systemHandler.getNoticeQRCode":
            case "api.systemHandler.getVideoQRCode":
                return qrCode(st, body);
            case "api.systemHandler.genNoticeQRCode":
            case "api.systemHandler.genVideoQRCode":
                return genQrCode(store, st, body, route.endsWith("genVideoQRCode"));
            case "api.orgSysHandler.getNoticeQRCodeOpenClose":
            case "api.orgSysHandler.setNoticeQRCodeOpenClose": {
                Notice n = find(st, str(body, "notice_id"));
                if (n == null) {
                    return Routes.error(404, "公告不存在");
                }
                if (route.endsWith("setNoticeQRCodeOpenClose")) {
                    if (!n.createUid.equals(me) && !isManager(store, n.orgId, me)) {
                        return Routes.error(403, "您没有设置该公告二维码的权限");
                    }
                    n.qrOpen = (int) Json.num(body, "qr_code_open_close");
                }
                return Routes.ok(obj("notice_id", n.id, "qr_code_open_close", n.qrOpen));
            }
            case "api.noticeBoardHandler.relay_org_notice_board_40":
                return relay(store, st, body, me);
            case "api.orgNoticeHandler.get_org_notice_shorthands":
                return shorthands(st, body);
            case "api.orgNoticeHandler.publish_org_notice_text_shorthand":
            case "api.orgNoticeHandler.publish_org_notice_pic_shorthand":
                return shorthand(store, st, route, body, me);
            case "api.orgNoticeHandler.modify_org_notice_shorthand":
                return modifyShorthand(st, body);
            case "api.orgNoticeHandler.remove_org_notice_shorthands":
            case "api.orgNoticeHandler.remove_org_notice_shorthands_all":
                return removeShorthands(st, body);

            // ---- SMS and flower bills, the video parts
            case "api.orgNoticeHandler.get_org_notice_sms_join_info":
            case "api.orgNoticeHandler.get_org_sms_join_info": {
                return Routes.ok(joinInfo(st, first(body, "notice_id", "org_notice_id", "org_id")));
            }
            case "api.orgNoticeHandler.set_org_notice_sms_join": {
                // the video editor sets it under the id createNoticeId reserved, before publishing
                String id = first(body, "org_notice_id", "notice_id");
                if (find(st, id) == null && !st.reservedIds.containsKey(id)) {
                    return Routes.error(404, "公告不存在");
                }
                Map<String, Object> join = st.smsJoins.computeIfAbsent(id, k -> new LinkedHashMap<>());
                join.put("is_open", Json.num(body, "is_open"));
                if (Json.num(body, "is_new_code") != 0 || !join.containsKey("sms_text")) {
                    join.put("sms_text", String.format("%08d", Long.parseLong(store.nextId(""))));
                }
                return Routes.ok(joinInfo(st, id));
            }
            case "api.orgNoticeHandler.get_give_flower_by_video_live_deduct_info":
            case "api.orgNoticeHandler.give_flower_by_video_live":
            case "api.orgNoticeHandler.give_flower_by_video_live_validte_password":
                return Routes.error(RoutesMore.CODE_REFUSED, "账户余额不足");
            case "api.orgNoticeHandler.set_give_flower_by_video_live_free_password":
                return Routes.ok(obj("free_password", Json.num(body, "free_password")));
            case "api.orgNoticeHandler.get_give_flower_ranking_list":
                return Routes.ok(obj("comments", new ArrayList<>(), "total_flower_number", 0));
            case "api.orgNoticeHandler.set_user_flower_delete":
                return Routes.ok(obj("org_notice_id", str(body, "notice_id")));
            case "api.orgNoticeHandler.get_manage_video_tags":
                return Routes.ok(obj("video_tags", new ArrayList<Object>(store.videoTags)));
            case "api.orgNoticeHandler.get_video_channels":
                return Routes.ok(obj("video_channels", new ArrayList<Object>(store.videoChannels)));
            case "api.orgNoticeHandler.get_video_verify_infos": {
                List<Object> infos = new ArrayList<>();
                for (Map<String, Object> a : st.videoApplies) {
                    if (str(a, "notice_id").equals(str(body, "notice_id"))) {
                        infos.add(a);
                    }
                }
                return Routes.ok(obj("verify_infos", infos));
            }
            case "api.orgNoticeHandler.apply_push_hot_video_to_global":
            case "api.orgNoticeHandler.apply_push_video_to_channel":
            case "api.orgNoticeHandler.cancel_hot_video_verify":
            case "api.orgNoticeHandler.cancel_verify":
                return videoApply(store, st, route, body, me);
            case "api.orgNoticeHandler.videoConnectShareMedia":
                return connectShareMedia(store, st, body);
            default:
                return null;
        }
    }

    /** SAPI sendOrgShareMediaNotice: a shared media item (share_id, described in share_extra) goes to the org as a notice. */
    private static Map<String, Object> shareMediaNotice(Store store, Map<String, Object> p, String me) {
        State st = state(store);
        String orgId = str(p, "org_id");
        Map<String, Object> refused = refusePublisher(store, orgId, me);
        if (refused != null) {
            return obj("error", obj("code", Json.num(refused, "code"), "message", str(refused, "ds")));
        }
        Map<String, Object> extra = part(p.get("share_extra"));
        Notice n = new Notice();
        n.id = store.nextId("n");
        n.orgId = orgId;
        n.type = 146;
        n.title = first(extra, "title", "share_title");
        n.content = first(extra, "desc", "content");
        n.topPicUrl = first(extra, "pic_url", "cover_url");
        n.createUid = me;
        n.createTime = System.currentTimeMillis();
        n.overdueTime = Json.num(p, "end_time");
        n.toLevels = list(p.get("to_org_user_levels"));
        n.param = new LinkedHashMap<>(p);
        st.notices.add(n);
        pushToMembers(store, n, me);
        return Routes.sapiOk(obj("notice_id", n.id, "share_id", str(p, "share_id"), "org_id", orgId));
    }

    /** Links (is_connect 1) or unlinks (0) one of the org's share media to the notice. */
    private static Map<String, Object> connectShareMedia(Store store, State st, Map<String, Object> body) {
        Notice n = find(st, first(body, "org_notice_id", "notice_id"));
        String mediaId = str(body, "share_media_id");
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        n.shareMedias.remove(mediaId);
        if (Json.num(body, "is_connect") != 0) {
            if (linkedShareMedias(store, List.of(mediaId)).isEmpty()) {
                return Routes.error(404, "分享不存在");
            }
            n.shareMedias.add(mediaId);
        }
        return Routes.ok(obj("org_notice_id", n.id));
    }

    /** The share media of these ids that still exist, as the org's share media list gives them. */
    private static List<Object> linkedShareMedias(Store store, List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : RoutesMapsWallet.state(store).shareMedias) {
            if (ids.contains(str(m, "id"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> refusePublisher(Store store, String orgId, String me) {
        Org o = store.orgs.get(orgId);
        if (o == null) {
            return Routes.error(404, "组织不存在");
        }
        OrgMember m = o.members.get(me);
        if (m == null || m.level < OrgMember.VIP) {
            return Routes.error(403, "您没有发布公告的权限");
        }
        return null;
    }

    private static boolean isManager(Store store, String orgId, String uid) {
        Org o = store.orgs.get(orgId);
        OrgMember m = o == null ? null : o.members.get(uid);
        return m != null && m.level >= OrgMember.ADMIN;
    }

    /** The title of the notice, or null: what a notice card sent to a chat shows. */
    static String title(Store store, String id) {
        Notice n = find(state(store), id);
        return n == null ? null : n.title;
    }

    private static Notice find(State st, String id) {
        for (Notice n : st.notices) {
            if (n.id.equals(id) && !n.deleted) {
                return n;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ publish

    private Map<String, Object> createNoticeId(Store store, State st, Map<String, Object> body, String me) {
        String orgId = str(body, "org_id");
        Map<String, Object> refused = refusePublisher(store, orgId, me);
        if (refused != null) {
            return refused;
        }
        String id = store.nextId("n");
        st.reservedIds.put(id, orgId);
        return Routes.ok(obj("new_notice_id", id, "org_id", orgId, "msg_type", Json.num(body, "msg_type"),
                "contain_this_org", 1));
    }

    private Map<String, Object> noticeParam(Store store, State st, Map<String, Object> body) {
        Notice n = find(st, first(body, "notice_id", "new_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        Map<String, Object> p = new LinkedHashMap<>(n.param);
        p.put("new_notice_id", n.id);
        p.put("msg_type", n.type);
        p.put("share_media_infos", linkedShareMedias(store, n.shareMedias));
        p.put("relevants", relevants(store, n));
        return Routes.ok(p);
    }

    private Map<String, Object> publish(Store store, State st, Map<String, Object> body, String me, int type) {
        String orgId = str(body, "org_id");
        Map<String, Object> refused = refusePublisher(store, orgId, me);
        if (refused != null) {
            return refused;
        }
        String reserved = str(body, "new_notice_id");
        Notice n = find(st, reserved);
        boolean fresh = n == null;
        if (fresh) {
            n = new Notice();
            n.id = orgId.equals(st.reservedIds.remove(reserved)) ? reserved : store.nextId("n");
            n.createTime = System.currentTimeMillis();
            n.createUid = me;
        }
        n.orgId = orgId;
        n.type = type;
        n.param = new LinkedHashMap<>(body);
        n.title = first(body, "title", "org_notice_board_title");
        n.titleColor = str(body, "title_color");
        n.content = first(body, "content", "msg_content", "text", "desc");
        n.desc = str(body, "desc");
        n.descColor = str(body, "desc_color");
        n.explain = str(body, "explain");
        n.topPicUrl = str(body, "top_pic_url");
        n.clientTag = str(body, "msg_client_tag");
        n.overdueTime = Json.num(body, "be_overdue_time") + Json.num(body, "overdue_time");
        n.draft = Json.num(body, "not_publish_notice_temporary") != 0;
        n.anonymousStatus = (int) Json.num(body, "anonymous_status");
        n.commentClose = Json.num(body, "comment_close") != 0;
        n.toLevels = list(body.get("to_org_user_levels"));
        Map<String, Object> refusedPart = null;
        if (type == TYPE_VOTE) {
            refusedPart = votePart(st, n, body);
        } else if (type == TYPE_SIGNUP) {
            signupPart(st, n, body);
        } else if (type == TYPE_SCORE) {
            refusedPart = scorePart(st, n, body);
        }
        if (refusedPart != null) {
            return refusedPart;
        }
        if (fresh) {
            st.notices.add(n);
        }
        if (!n.draft) {
            pushToMembers(store, n, me);
        }
        // the lower orgs ticked in 接收组织 (subids), or all lower orgs (notice_level 2, 全选), receive it too
        List<String> subIds = Json.num(body, "notice_level") == 2 ? RoutesOrgs.allLowerOrgIds(store, orgId) : Json.strList(body, "subids");
        for (String subId : fresh && !n.draft ? subIds : new ArrayList<String>()) {
            Notice c = copy(store, n, subId, body);
            st.notices.add(c);
            pushToMembers(store, c, me);
        }
        Map<String, Object> data = obj("org_notice_board_id", n.id, "ori_notice_id", n.id,
                "org_id", n.orgId, "msg_client_tag", n.clientTag, "be_overdue_time", n.overdueTime,
                "to_org_user_levels", Json.write(n.toLevels),
                "original_info", obj("org_notice_board_create_time", n.createTime));
        addParts(st, n, data, me);
        return Routes.ok(data);
    }

    /** The push SyncManager takes for a new notice of each kind (its notify_org_notice_board_* types). */
    private static String pushType(int type) {
        switch (type) {
            case TYPE_PIC:
                return "notify_org_notice_board_pic2";
            case 37:
                return "notify_org_notice_board_voice2";
            case TYPE_VIDEO:
                return "notify_org_notice_board_video2";
            case TYPE_FILE:
                return "notify_org_notice_board_file2";
            case TYPE_SMS:
                return "notify_org_notice_board_sms";
            case TYPE_VOTE:
                return "notify_org_notice_board_vote";
            case TYPE_SIGNUP:
                return "notify_org_notice_board_signup";
            case TYPE_SCORE:
                return "notify_org_notice_board_score";
            case TYPE_SHARE:
                return "notify_org_notice_board_share";
            case TYPE_MORE_FILE:
                return "notify_org_more_file_notice";
            case 146:
                return "notify_org_share_media_notice";
            default:
                return "notify_org_notice_board_text2";
        }
    }

    private static void pushToMembers(Store store, Notice n, String me) {
        Org o = store.orgs.get(n.orgId);
        if (o == null || StubServer.get() == null) {
            return;
        }
        for (String uid : o.members.keySet()) {
            if (!uid.equals(me)) {
                StubServer.get().push(uid, obj("type", pushType(n.type), "content",
                        obj("org_id", n.orgId, "notice_board_id", n.id, "notice_board_type", n.type,
                                "notice_board_title", n.title, "create_uid", n.createUid)));
            }
        }
    }

    /** The votes as the app reads them (VoteListDef / VoteItemDef), from the form it sends. */
    private Map<String, Object> votePart(State st, Notice n, Map<String, Object> body) {
        List<Map<String, Object>> sent = maps(body.get("vote_list"));
        if (sent.isEmpty()) {
            Map<String, Object> one = map(body.get("vote_detail"));
            if (one != null) {
                sent.add(one);
            }
        }
        List<Map<String, Object>> items0 = sent.isEmpty() ? new ArrayList<>() : maps(sent.get(0).get("vote_item_list"));
        if (items0.isEmpty()) {
            return Routes.error(400, "请添加投票项");
        }
        for (Vote old : n.votes) {
            st.votes.remove(old.voteId);
        }
        n.votes.clear();
        for (int i = 0; i < sent.size(); i++) {
            Map<String, Object> src = sent.get(i);
            Vote v = new Vote();
            v.voteId = i == 0 ? n.id : n.id + "_" + i;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("vote_id", v.voteId);
            d.put("vote_title", str(src, "vote_title").isEmpty() ? n.title : str(src, "vote_title"));
            d.put("vote_content", str(src, "vote_content").isEmpty() ? n.content : str(src, "vote_content"));
            d.put("vote_type", Json.num(src, "vote_type"));
            d.put("is_multi_select", Json.num(src, "is_multiselect") + Json.num(src, "is_multi_select") != 0);
            d.put("max_multi_select", Math.max(Json.num(src, "max_multiselect"), Json.num(src, "max_multi_select")));
            d.put("min_multi_select", Math.max(Json.num(src, "min_multiselect"), Json.num(src, "min_multi_select")));
            d.put("max_vote_count", Json.num(src, "max_vote_count"));
            d.put("vote_close_time", Json.num(src, "vote_close_time"));
            d.put("anonymous_type", Json.num(src, "anonymous_type"));
            d.put("vote_result_visible_type", Json.num(src, "vote_result_visible_type"));
            d.put("vote_top_pic_url", n.topPicUrl);
            v.detail = d;
            List<Map<String, Object>> items = maps(src.get("vote_item_list"));
            for (int k = 0; k < items.size(); k++) {
                Map<String, Object> it = items.get(k);
                String pic = first(it, "p_sid", "resource_id");
                v.items.add(obj("vote_item_id", v.voteId + "_" + (k + 1),
                        "vote_item_seq", Json.num(it, "seq") + Json.num(it, "vote_item_seq"),
                        "vote_type", Json.num(src, "vote_type"),
                        "text_content", first(it, "t_text", "text_content"),
                        "pic_desc", first(it, "p_text", "pic_desc"),
                        "resource_id", pic, "pic_thum_url", pic,
                        "pic_file_name", first(it, "p_filename", "pic_file_name")));
            }
            n.votes.add(v);
            st.votes.put(v.voteId, v);
        }
        return null;
    }

    private void signupPart(State st, Notice n, Map<String, Object> body) {
        Map<String, Object> s = part(body.get("signup_detail"));
        String id = n.id + "_s";
        s.put("signup_id", id);
        s.put("rel_id", n.id);
        if (str(s, "title").isEmpty()) {
            s.put("title", n.title);
        }
        if (str(s, "content").isEmpty()) {
            s.put("content", n.content);
        }
        s.put("top_img_url", n.topPicUrl);
        n.signup = s;
        st.signups.putIfAbsent(id, new LinkedHashMap<>());
    }

    private Map<String, Object> scorePart(State st, Notice n, Map<String, Object> body) {
        Map<String, Object> s = part(body.get("score_detail"));
        List<Map<String, Object>> items = maps(s.remove("score_item_list"));
        if (items.isEmpty()) {
            return Routes.error(400, "请添加评分项");
        }
        String id = n.id + "_c";
        s.put("score_id", id);
        s.put("rel_id", n.id);
        if (str(s, "title").isEmpty()) {
            s.put("title", n.title);
        }
        if (str(s, "content").isEmpty()) {
            s.put("content", n.content);
        }
        s.put("top_pic_url", n.topPicUrl);
        List<Object> kept = new ArrayList<>();
        for (int k = 0; k < items.size(); k++) {
            Map<String, Object> it = items.get(k);
            it.put("score_item_id", id + "_" + (k + 1));
            it.put("score_id", id);
            kept.add(it);
        }
        s.put("score_item_list", kept);
        n.score = s;
        st.scores.putIfAbsent(id, new LinkedHashMap<>());
        return null;
    }

    // ------------------------------------------------------------ list, search, detail

    private List<Notice> visible(Store store, State st, String orgId, String me) {
        List<Notice> out = new ArrayList<>();
        for (int i = st.notices.size() - 1; i >= 0; i--) {
            Notice n = st.notices.get(i);
            if (n.deleted || (n.draft && !n.createUid.equals(me))) {
                continue;
            }
            if (n.orgId.equals(orgId)) {
                out.add(n);
            }
        }
        return out;
    }

    private Map<String, Object> list(Store store, State st, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "org_id"));
        if (o == null || !o.members.containsKey(me)) {
            return Routes.error(404, "组织不存在");
        }
        return page(store, st, o.id, visible(store, st, o.id, me), Json.num(body, "page_index"),
                Json.num(body, "page_size"), me);
    }

    private Map<String, Object> page(Store store, State st, String orgId, List<Notice> mine, long index, long size, String me) {
        size = Math.max(1, size);
        long from = Math.max(0, index) * size;
        List<Object> page = new ArrayList<>();
        for (long i = from; i < mine.size() && i < from + size; i++) {
            page.add(noticeJson(store, st, mine.get((int) i), orgId, me));
        }
        return Routes.ok(obj("org_id", orgId, "org_notice_board_list", page, "total", mine.size()));
    }

    private Map<String, Object> search(Store store, State st, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "org_id"));
        if (o == null || !o.members.containsKey(me)) {
            return Routes.error(404, "组织不存在");
        }
        String text = first(body, "searchText", "search_text").trim();
        List<Notice> found = new ArrayList<>();
        for (Notice n : visible(store, st, o.id, me)) {
            if (!text.isEmpty() && (n.title.contains(text) || n.content.contains(text))) {
                found.add(n);
            }
        }
        return page(store, st, o.id, found, Math.max(Json.num(body, "pageIndex"), Json.num(body, "page_index")), 10, me);
    }

    private Map<String, Object> detail(Store store, State st, String id, String me) {
        Notice n = find(st, id);
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        Org o = store.orgs.get(n.orgId);
        Map<String, Object> j = noticeJson(store, st, n, n.orgId, me);
        List<Object> lower = new ArrayList<>();
        j.put("this_org_info", obj("org_id", n.orgId, "org_name", o == null ? "" : o.name,
                "lower_directly_under_level_org_list", lower));
        j.put("relevants", relevants(store, n));
        return Routes.ok(j);
    }

    /** The related topics kept with the notice, each with the address its kept picture is served at. */
    private static List<Object> relevants(Store store, Notice n) {
        List<Object> relevants = new ArrayList<>();
        for (Map<String, Object> kept : maps(n.param.get("relevants"))) {
            Map<String, Object> link = new LinkedHashMap<>(kept);
            RoutesOrgs.Resource pic = RoutesOrgs.state(store).resources.get(str(kept, "pic_id"));
            if (pic != null) {
                link.put("pic_url", RoutesOrgs.resourceUrl(pic));
            }
            relevants.add(link);
        }
        return relevants;
    }

    private Map<String, Object> noticeJson(Store store, State st, Notice n, String orgId, String me) {
        User creator = store.users.get(n.createUid);
        Org o = store.orgs.get(n.orgId);
        boolean overdue = n.overdueTime > 0 && n.overdueTime < System.currentTimeMillis();
        int comments = 0;
        Set<String> commenters = new LinkedHashSet<>();
        for (Comment c : st.comments) {
            if (c.noticeId.equals(n.id)) {
                comments++;
                commenters.add(c.uid);
            }
        }
        Map<String, Object> j = obj("notice_board_id", n.id, "original_notice_id", n.id,
                "org_id", orgId, "notice_board_type", n.type, "notice_board_title", n.title,
                "title_color", n.titleColor, "notice_board_content", n.content,
                "extra_text_desc", n.desc, "extra_desc_color", n.descColor, "notice_explain", n.explain,
                "p_original_url", n.topPicUrl, "p_thumbnail_url", n.topPicUrl, "video_top_img_url", n.topPicUrl,
                "notice_board_time", n.createTime, "notice_board_create_time", n.createTime,
                "lifecycle", n.overdueTime, "is_overdue", overdue ? 1 : 0,
                "create_uid", n.createUid, "create_user_name", creator == null ? "" : creator.nickname,
                "create_user_thumbnail_url", creator == null ? "" : creator.avatarUrl,
                "create_org_id", n.orgId, "create_org_name", o == null ? "" : o.name,
                "notice_board_send_succeed", 1, "notice_board_guid", n.clientTag, "draft", n.draft ? 1 : 0,
                "notice_read", n.readers.contains(me) ? 1 : 0, "allow_comment", n.commentClose ? 0 : 1,
                "comment_close", n.commentClose ? 1 : 0, "anonymous_status", n.anonymousStatus,
                "comment_user_count", commenters.size(), "total_comment_count", comments,
                "eulogize_count", n.eulogizers.size(), "is_my_eulogized", n.eulogizers.contains(me) ? 1 : 0,
                "to_org_user_levels", Json.write(n.toLevels), "child_id", childId(n));
        j.put("ori_fix_notice_id", n.relayUid.isEmpty() ? n.id : n.relayOf);
        if (!n.relayUid.isEmpty()) {
            User relayer = store.users.get(n.relayUid);
            j.put("relay_org_id", n.orgId);
            j.put("relay_org_name", o == null ? "" : o.name);
            j.put("relay_uid", n.relayUid);
            j.put("relay_user_name", relayer == null ? "" : relayer.nickname);
            j.put("relay_user_thumbnail_url", relayer == null ? "" : relayer.avatarUrl);
            j.put("original_notice_id", n.relayOf);
        }
        j.put("notice_param_json", Json.write(n.param));
        j.put("connect_share_media_infos", Json.write(linkedShareMedias(store, n.shareMedias)));
        j.put("voice_url", str(n.param, "voice_url"));
        j.put("voice_length", Json.num(n.param, "voice_length"));
        j.put("file_name", str(n.param, "file_name"));
        j.put("http_file_url", str(n.param, "file_url"));
        j.put("share_url", str(n.param, "share_url"));
        addParts(st, n, j, me);
        return j;
    }

    private static String childId(Notice n) {
        if (!n.votes.isEmpty()) {
            return n.votes.get(0).voteId;
        }
        if (n.signup != null) {
            return str(n.signup, "signup_id");
        }
        return n.score != null ? str(n.score, "score_id") : "";
    }

    /** The vote, sign-up and score parts with the counts as they stand, as the app stores them. */
    private void addParts(State st, Notice n, Map<String, Object> j, String me) {
        if (!n.votes.isEmpty()) {
            List<Object> votes = new ArrayList<>();
            for (Vote v : n.votes) {
                votes.add(voteJson(v, me));
            }
            j.put("vote_list", votes);
        }
        if (n.signup != null) {
            j.put("signup_detail", signupJson(st, n.signup, me));
        }
        if (n.score != null) {
            j.put("score_detail", scoreJson(st, n.score, me));
        }
    }

    private static Map<String, Object> voteJson(Vote v, String me) {
        Map<String, Object> d = new LinkedHashMap<>(v.detail);
        List<String> mine = v.choices.getOrDefault(me, new ArrayList<>());
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : v.items) {
            String id = str(item, "vote_item_id");
            long count = 0;
            long anon = 0;
            for (Map.Entry<String, List<String>> e : v.choices.entrySet()) {
                if (e.getValue().contains(id)) {
                    if (v.anonymous.contains(e.getKey())) {
                        anon++;
                    } else {
                        count++;
                    }
                }
            }
            Map<String, Object> ic = new LinkedHashMap<>(item);
            ic.put("nano_vote_count", count);
            ic.put("nano_vote_user_count", count);
            ic.put("ano_vote_count", anon);
            ic.put("ano_vote_user_count", anon);
            boolean chosen = mine.contains(id);
            ic.put(v.anonymous.contains(me) ? "my_ano_vote_count" : "my_nano_vote_count", chosen ? 1 : 0);
            ic.put("checked", chosen);
            items.add(ic);
        }
        int anonUsers = 0;
        for (String uid : v.choices.keySet()) {
            if (v.anonymous.contains(uid)) {
                anonUsers++;
            }
        }
        long close = Json.num(d, "vote_close_time");
        d.put("closed", close > 0 && close < System.currentTimeMillis());
        d.put("vote_item_list", items);
        d.put("nano_vote_user_count", v.choices.size() - anonUsers);
        d.put("ano_vote_user_count", anonUsers);
        return d;
    }

    private static Map<String, Object> signupJson(State st, Map<String, Object> detail, String me) {
        Map<String, Object> s = new LinkedHashMap<>(detail);
        Map<String, Long> users = st.signups.get(str(detail, "signup_id"));
        long close = Json.num(s, "close_time");
        s.put("close", close > 0 && close < System.currentTimeMillis());
        s.put("user_count", users.size());
        s.put("signin_user_count", st.signins.getOrDefault(str(detail, "signup_id"), Set.of()).size());
        s.put("is_my_signup", users.containsKey(me));
        return s;
    }

    private static Map<String, Object> scoreJson(State st, Map<String, Object> detail, String me) {
        Map<String, Object> s = new LinkedHashMap<>(detail);
        Map<String, Map<String, Long>> byUser = st.scores.get(str(detail, "score_id"));
        Map<String, Long> mine = byUser.get(me);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : maps(detail.get("score_item_list"))) {
            String id = str(item, "score_item_id");
            long total = 0;
            long users = 0;
            for (Map<String, Long> scores : byUser.values()) {
                if (scores.containsKey(id)) {
                    total += scores.get(id);
                    users++;
                }
            }
            item.put("total_score_count", total);
            item.put("total_score_user_count", users);
            item.put("total_average_score", users == 0 ? 0.0 : (double) total / users);
            item.put("doscore", mine != null && mine.containsKey(id));
            item.put("my_score_number", mine == null ? 0 : mine.getOrDefault(id, 0L));
            items.add(item);
        }
        long close = Json.num(s, "score_close_time");
        s.put("close", close > 0 && close < System.currentTimeMillis());
        s.put("score_item_list", items);
        s.put("total_user_count", byUser.size());
        s.put("total_score_user_count_no_repeat", String.valueOf(byUser.size()));
        return s;
    }

    private Map<String, Object> delete(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, str(body, "org_notice_board_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        if (!n.createUid.equals(me) && !isManager(store, n.orgId, me)) {
            return Routes.error(403, "您没有删除该公告的权限");
        }
        n.deleted = true;
        Map<String, Object> r = Routes.ok(obj("org_notice_board_id", n.id, "org_id", n.orgId));
        r.put("ds", "删除成功");
        return r;
    }

    /** modify_org_notice sends the whole param (NoticeParamDef) with the field it changed. */
    private Map<String, Object> modify(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "new_notice_id", "notice_board_id", "org_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        if (!n.createUid.equals(me) && !isManager(store, n.orgId, me)) {
            return Routes.error(403, "您没有修改该公告的权限");
        }
        if (Json.has(body, "title")) {
            n.title = str(body, "title");
        }
        if (Json.has(body, "content")) {
            n.content = str(body, "content");
        }
        if (Json.has(body, "desc")) {
            n.desc = str(body, "desc");
        }
        if (Json.has(body, "explain")) {
            n.explain = str(body, "explain");
        }
        if (Json.has(body, "top_pic_url")) {
            n.topPicUrl = str(body, "top_pic_url");
        }
        if (Json.has(body, "comment_close")) {
            n.commentClose = Json.num(body, "comment_close") != 0;
        }
        n.param.putAll(body);
        return Routes.ok(obj("org_notice_id", n.id, "new_notice_id", n.id));
    }

    private Map<String, Object> enter(Store store, State st, Map<String, Object> body, String me) {
        String id = first(body, "org_notice_id", "user_org_notice_id", "notice_id");
        Notice n = null;
        boolean deleted = false;
        for (Notice x : st.notices) {
            if (x.id.equals(id)) {
                n = x;
                deleted = x.deleted;
            }
        }
        if (n == null) {
            return Routes.ok(obj("org_id", str(body, "org_id"), "my_uid", me, "is_delete", 1));
        }
        n.readers.add(me);
        boolean overdue = n.overdueTime > 0 && n.overdueTime < System.currentTimeMillis();
        return Routes.ok(obj("org_id", str(body, "org_id"), "my_uid", me, "is_delete", deleted ? 1 : 0,
                "is_overdue", overdue ? 1 : 0, "org_user_auths", ""));
    }

    private Map<String, Object> myNoticeData(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "notice_id", "org_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        boolean manager = n.createUid.equals(me) || isManager(store, n.orgId, me);
        boolean banned = st.banned.getOrDefault(n.orgId, new LinkedHashMap<>()).containsKey(me);
        return Routes.ok(obj("org_notice_id", n.id, "my_flower_number", 0,
                "is_my_eulogized", n.eulogizers.contains(me) ? 1 : 0,
                "is_my_collect", st.collectedVideos.getOrDefault(me, new LinkedHashSet<>()).contains(n.id) ? 1 : 0,
                "allow_comment", n.commentClose || banned ? 0 : 1, "allow_flower", 0,
                "allow_delete_comment", manager ? 1 : 0, "whether_download_comments_file", 1));
    }

    private Map<String, Object> frequentData(State st, String id, String me) {
        Notice n = find(st, id);
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        Set<String> users = new LinkedHashSet<>();
        int total = 0;
        int mine = 0;
        for (Comment c : st.comments) {
            if (c.noticeId.equals(n.id)) {
                users.add(c.uid);
                total++;
                if (c.uid.equals(me)) {
                    mine++;
                }
            }
        }
        return Routes.ok(obj("user_org_notice_id", n.id, "reply_user_count", users.size(),
                "total_comment_number", total, "my_comments_number", mine, "sms_comment_number", 0,
                "eulogize_count", n.eulogizers.size(), "read_user_count", n.readers.size()));
    }

    // ------------------------------------------------------------ statistics

    private Map<String, Object> statistics(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "user_org_notice_id", "notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        Org o = store.orgs.get(n.orgId);
        int sent = o == null ? 0 : o.members.size();
        int read = 0;
        if (o != null) {
            for (String uid : o.members.keySet()) {
                if (n.readers.contains(uid)) {
                    read++;
                }
            }
        }
        Set<String> repliers = new LinkedHashSet<>();
        int total = 0;
        int mine = 0;
        for (Comment c : st.comments) {
            if (c.noticeId.equals(n.id)) {
                repliers.add(c.uid);
                total++;
                if (c.uid.equals(me)) {
                    mine++;
                }
            }
        }
        Map<String, Object> s = obj("send_total_user_count", sent, "had_read_total_user_count", read,
                "send_my_org_user_count", sent, "had_read_my_org_user_count", read,
                "send_du_org_user_count", 0, "had_read_du_org_user_count", 0, "direct_under_level_count", 0,
                "hot_comments_count", 0, "newest_comments_count", total,
                "my_reply_user_count", repliers.size(), "direct_reply_user_count", 0,
                "total_reply_user_count", repliers.size(), "my_comments_count", total,
                "direct_comments_count", 0, "total_comments_count", total, "my_own_comments_count", mine);
        return Routes.ok(obj("org_notice_statistics", s));
    }

    private Map<String, Object> memberJson(Store store, Org o, OrgMember m) {
        User u = store.users.get(m.uid);
        return obj("uid", m.uid, "org_id", o.id, "nickname", u == null ? "" : u.nickname,
                "avatar_thumbnail_url", u == null ? "" : u.avatarUrl, "phone", u == null ? "" : u.phone,
                "org_user_level", m.level, "org_remark", m.remark, "status", 1);
    }

    private Map<String, Object> readUsers(Store store, State st, Map<String, Object> body) {
        Notice n = find(st, first(body, "user_org_notice_id", "notice_id"));
        Org o = n == null ? null : store.orgs.get(n.orgId);
        if (o == null) {
            return Routes.error(404, "公告不存在");
        }
        Set<String> repliers = new LinkedHashSet<>();
        for (Comment c : st.comments) {
            if (c.noticeId.equals(n.id)) {
                repliers.add(c.uid);
            }
        }
        List<Object> users = new ArrayList<>();
        for (OrgMember m : o.members.values()) {
            Map<String, Object> j = memberJson(store, o, m);
            j.put("had_read_notice", n.readers.contains(m.uid) ? 1 : 0);
            j.put("reply_notice", repliers.contains(m.uid) ? 1 : 0);
            users.add(j);
        }
        return Routes.ok(users);
    }

    private Map<String, Object> notifyUnread(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, str(body, "org_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        Org o = store.orgs.get(n.orgId);
        List<String> uids = Json.strList(body, "uids");
        for (String uid : uids) {
            StubServer.get().push(uid, obj("type", "notify_system_text_msg", "content", obj("title", o == null ? n.title : o.name,
                    "text_content", str(body, "text_content"), "modify_time", System.currentTimeMillis(), "my_uid", me)));
        }
        return Routes.ok(obj("org_notice_id", n.id, "count", uids.size()));
    }

    // ------------------------------------------------------------ comments

    private Map<String, Object> comment(Store store, State st, String route, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "user_org_notice_id", "org_notice_id", "new_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        if (n.commentClose) {
            return Routes.error(403, "该公告已关闭评论");
        }
        if (st.banned.getOrDefault(n.orgId, new LinkedHashMap<>()).containsKey(me)) {
            return Routes.error(403, "您已被禁言");
        }
        Comment c = new Comment();
        c.id = store.nextId("c");
        c.noticeId = n.id;
        c.parentId = str(body, "org_notice_comment_id");
        c.uid = me;
        c.orgId = str(body, "org_id").isEmpty() ? n.orgId : str(body, "org_id");
        c.anonymous = Json.num(body, "is_anonymous") != 0;
        c.text = first(body, "msg_content", "text_content", "content");
        c.descText = first(body, "description_content", "desc_text", "description");
        c.descColor = first(body, "description_color", "desc_color");
        c.fileName = first(body, "file_name", "name");
        c.audioLength = Json.num(body, "audio_length");
        if (route.contains("_pic_")) {
            c.type = 114;
        } else if (route.contains("_voice_")) {
            c.type = 115;
        } else if (route.contains("_video_")) {
            c.type = 116;
        } else if (route.contains("_file_")) {
            c.type = 167;
        }
        if (c.type == 114 || c.type == 115) {
            // A picture or voice comes as Base64 content: kept as a file, served at its /res/ address.
            RoutesOrgs.Resource r = RoutesOrgs.keep(store, RoutesOrgs.state(store), c.text, c.fileName, "noticeComment");
            c.url = r == null ? "" : RoutesOrgs.resourceUrl(r);
        } else if (c.type == 167) {
            c.url = str(body, "resource_url");
            c.fileName = c.fileName.isEmpty() ? c.url.substring(c.url.lastIndexOf('/') + 1) : c.fileName;
        } else if (c.type != COMMENT_TEXT) {
            c.url = c.text;
        }
        if (c.text.isEmpty() && c.url.isEmpty()) {
            return Routes.error(400, "评论内容不能为空");
        }
        st.comments.add(c);
        if (!c.parentId.isEmpty()) {
            Comment parent = commentById(st, c.parentId);
            if (parent != null && !parent.uid.equals(me)) {
                StubServer.get().push(parent.uid, obj("type", "notify_org_notice_comment_reply", "content",
                        obj("org_id", n.orgId, "org_notice_id", n.id, "org_notice_comment_id", parent.id, "my_uid", me)));
            }
        }
        List<Comment> one = new ArrayList<>();
        one.add(c);
        return Routes.ok(commentsData(store, st, one, me, ""));
    }

    private static Comment commentById(State st, String id) {
        for (Comment c : st.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> commentJson(Store store, State st, Comment c, String me, boolean withReplies) {
        User u = store.users.get(c.uid);
        Org o = store.orgs.get(c.orgId);
        OrgMember m = o == null ? null : o.members.get(c.uid);
        int replies = 0;
        List<Object> replyList = new ArrayList<>();
        for (Comment r : st.comments) {
            if (r.parentId.equals(c.id)) {
                replies++;
                if (withReplies) {
                    replyList.add(commentJson(store, st, r, me, false));
                }
            }
        }
        String name = c.anonymous ? "匿名" : (m != null && !m.remark.isEmpty() ? m.remark : (u == null ? "" : u.nickname));
        Map<String, Object> j = obj("comment_id", c.id, "user_org_notice_id", c.noticeId,
                "myuid", c.anonymous ? "" : c.uid, "my_org_id", c.orgId, "comment_type", c.type,
                "text_content", c.type == COMMENT_TEXT ? c.text : "", "desc_text", c.descText, "desc_color", c.descColor,
                "display_name", name, "display_org_name", o == null ? "" : o.name,
                "avatar_thumbnail_url", c.anonymous || u == null ? "" : u.avatarUrl,
                "anonymous", c.anonymous ? 1 : 0, "praise_count", c.praises.size(),
                "is_praise", c.praises.contains(me) ? 1 : 0, "praise", c.praises.contains(me) ? 1 : 0,
                "all_reply_number", replies, "important_reply_number", 0, "comment_time", c.time,
                "parent_comment_id", c.parentId);
        if (c.type != COMMENT_TEXT) {
            j.put("resource_url", c.url);
            j.put("original_img_url", c.url);
            j.put("breviary_img_url", c.url);
            j.put("audio_url", c.url);
            j.put("video_url", c.url);
            j.put("file_name", c.fileName);
            j.put("audio_length", String.valueOf(c.audioLength));
        }
        if (withReplies) {
            j.put("org_notice_comment_replys", replyList);
            j.put("replys", replyList);
        }
        return j;
    }

    private Map<String, Object> commentsData(Store store, State st, List<Comment> list, String me, String syncTag) {
        Map<String, Object> users = new LinkedHashMap<>();
        Map<String, Object> orgs = new LinkedHashMap<>();
        List<Object> out = new ArrayList<>();
        for (Comment c : list) {
            out.add(commentJson(store, st, c, me, true));
            User u = store.users.get(c.uid);
            if (u != null) {
                users.put(u.uid, obj("uid", u.uid, "nickname", u.nickname, "avatar_thumbnail_url", u.avatarUrl,
                        "avatar_url", u.avatarUrl));
            }
            Org o = store.orgs.get(c.orgId);
            if (o != null) {
                orgs.put(o.id, obj("org_id", o.id, "org_name", o.name));
            }
        }
        return obj("comments_list", out, "user_map", users, "org_map", orgs, "org_user_map", new LinkedHashMap<>(),
                "sync_tag", syncTag);
    }

    /**
     * The comments of a notice (org_notice_comment_id "" for the top ones, a comment's id for its
     * replies), newest first, by sort_type: "newest", "hot" (most praised), "mycomment", "reply"
     * (those with replies) or "eulogize" (praised ones); a time_condition "timehistory" pages on
     * from timestamp.
     */
    private Map<String, Object> comments(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, str(body, "user_org_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        String parent = str(body, "org_notice_comment_id");
        String sort = str(body, "sort_type");
        long before = "timehistory".equals(str(body, "get_type")) || "timehistory".equals(str(body, "time_condition"))
                ? Json.num(body, "timestamp") : 0;
        List<Comment> found = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Comment c = st.comments.get(i);
            if (!c.noticeId.equals(n.id) || !c.parentId.equals(parent) || (before > 0 && c.time >= before)) {
                continue;
            }
            if (("mycomment".equals(sort) && !c.uid.equals(me)) || ("eulogize".equals(sort) && c.praises.isEmpty())) {
                continue;
            }
            if ("reply".equals(sort) && commentJson(store, st, c, me, false).get("all_reply_number").equals(0)) {
                continue;
            }
            found.add(c);
        }
        if ("hot".equals(sort)) {
            found.sort((a, b) -> b.praises.size() - a.praises.size());
        }
        long skip = Math.max(0, Json.num(body, "skip"));
        long limit = Json.num(body, "limit") <= 0 ? 10 : Json.num(body, "limit");
        List<Comment> page = new ArrayList<>();
        for (long i = skip; i < found.size() && page.size() < limit; i++) {
            page.add(found.get((int) i));
        }
        if (page.isEmpty() && before > 0) {
            return Routes.error(691, "没有更多评论了");
        }
        return Routes.ok(commentsData(store, st, page, me, n.id + ":" + st.comments.size()));
    }

    private Map<String, Object> commentsByRefresh(Store store, State st, String route, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "org_notice_id", "user_org_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        List<Comment> found = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Comment c = st.comments.get(i);
            if (c.noticeId.equals(n.id) && c.parentId.isEmpty()) {
                found.add(c);
            }
        }
        if (route.endsWith("hot_comments_by_reflush")) {
            found.sort((a, b) -> b.praises.size() - a.praises.size());
            long limit = Json.num(body, "limit") <= 0 ? 10 : Json.num(body, "limit");
            while (found.size() > limit) {
                found.remove(found.size() - 1);
            }
        }
        return Routes.ok(commentsData(store, st, found, me, ""));
    }

    private Map<String, Object> praise(State st, Map<String, Object> body, String me) {
        Comment c = commentById(st, str(body, "org_notice_comment_id"));
        if (c == null) {
            return Routes.error(404, "评论不存在");
        }
        if (!c.praises.remove(me)) {
            c.praises.add(me);
        }
        return Routes.ok(obj("org_notice_id", c.noticeId, "org_notice_comment_id", c.id,
                "praise_count", c.praises.size(), "is_praise", c.praises.contains(me) ? 1 : 0));
    }

    private Map<String, Object> deleteComments(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "org_notice_id", "user_org_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        boolean manager = n.createUid.equals(me) || isManager(store, n.orgId, me);
        List<String> ids = Json.strList(body, "org_notice_comment_ids");
        if (ids.isEmpty()) {
            ids = Json.strList(body, "comment_ids");
        }
        List<String> removed = new ArrayList<>();
        for (String id : ids) {
            Comment c = commentById(st, id);
            if (c == null || !c.noticeId.equals(n.id)) {
                continue;
            }
            if (!manager && !c.uid.equals(me)) {
                return Routes.error(403, "您没有删除该评论的权限");
            }
            st.comments.removeIf(x -> x.id.equals(id) || x.parentId.equals(id));
            removed.add(id);
        }
        return Routes.ok(obj("org_notice_id", n.id, "org_notice_comment_ids", removed));
    }

    private Map<String, Object> ban(Store store, State st, Map<String, Object> body, String me, boolean on) {
        String orgId = str(body, "org_id");
        if (!isManager(store, orgId, me)) {
            return Routes.error(403, "您没有禁言的权限");
        }
        String uid = first(body, "btp_uid", "opt_uid", "uid");
        Map<String, Map<String, Object>> banned = st.banned.computeIfAbsent(orgId, k -> new LinkedHashMap<>());
        if (on) {
            Map<String, Object> sent = new LinkedHashMap<>(body);
            sent.put("btp_time", System.currentTimeMillis());
            banned.put(uid, sent);
        } else {
            banned.remove(uid);
        }
        return Routes.ok(obj("org_id", orgId, "btp_uid", uid));
    }

    private Map<String, Object> bannedUsers(Store store, State st, Map<String, Object> body) {
        String orgId = str(body, "org_id");
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : st.banned.getOrDefault(orgId, new LinkedHashMap<>()).entrySet()) {
            User u = store.users.get(e.getKey());
            Map<String, Object> user = new LinkedHashMap<>(e.getValue());
            user.putAll(obj("btp_uid", e.getKey(), "uid", e.getKey(), "nickname", u == null ? "" : u.nickname,
                    "org_id", orgId, "create_time", e.getValue().get("btp_time")));
            users.add(user);
        }
        return Routes.ok(obj("org_id", orgId, "banned_to_post_users", users));
    }

    // ------------------------------------------------------------ vote, sign up, score

    private Map<String, Object> vote(State st, Map<String, Object> body, String me) {
        Vote v = st.votes.get(str(body, "vote_id"));
        if (v == null) {
            return Routes.error(404, "投票不存在");
        }
        List<String> items = Json.strList(body, "vote_item_ids");
        if (items.isEmpty()) {
            return Routes.error(400, "请选择投票项");
        }
        if (v.choices.containsKey(me)) {
            return Routes.error(409, "您已经投过票了");
        }
        long close = Json.num(v.detail, "vote_close_time");
        if (close > 0 && close < System.currentTimeMillis()) {
            return Routes.error(400, "投票已截止");
        }
        boolean multi = Boolean.TRUE.equals(v.detail.get("is_multi_select"));
        long max = Json.num(v.detail, "max_multi_select");
        if (items.size() > 1 && (!multi || (max > 0 && items.size() > max))) {
            return Routes.error(400, "投票项数目超出限制");
        }
        for (String id : items) {
            boolean known = false;
            for (Map<String, Object> item : v.items) {
                known |= id.equals(str(item, "vote_item_id"));
            }
            if (!known) {
                return Routes.error(404, "投票项不存在");
            }
        }
        v.choices.put(me, new ArrayList<>(items));
        if (Json.num(body, "is_anonymous") != 0) {
            v.anonymous.add(me);
        }
        return Routes.ok(obj("vote_id", v.voteId, "vote_item_ids", items));
    }

    /** get_votes_by_ori_notice_id: the notice's votes (the id is echoed as client_cmd_id). */
    private Map<String, Object> votesOf(State st, String noticeId, String me) {
        Notice n = find(st, noticeId);
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        List<Object> votes = new ArrayList<>();
        for (Vote v : n.votes) {
            votes.add(voteJson(v, me));
        }
        return Routes.ok(votes);
    }

    private Map<String, Object> votedUsers(Store store, State st, Map<String, Object> body) {
        String itemId = str(body, "vote_item_id");
        for (Notice n : st.notices) {
            for (Vote v : n.votes) {
                for (Map<String, Object> item : v.items) {
                    if (!itemId.equals(str(item, "vote_item_id"))) {
                        continue;
                    }
                    List<Object> users = new ArrayList<>();
                    for (Map.Entry<String, List<String>> e : v.choices.entrySet()) {
                        if (e.getValue().contains(itemId) && !v.anonymous.contains(e.getKey())) {
                            users.add(orgNames(store, n, e.getKey()));
                        }
                    }
                    return Routes.ok(users);
                }
            }
        }
        return Routes.error(404, "投票项不存在");
    }

    /** A member as the vote and score option screens list one: the notice's org and the member's remark (or nickname). */
    private static Map<String, Object> orgNames(Store store, Notice n, String uid) {
        Org o = n == null ? null : store.orgs.get(n.orgId);
        OrgMember m = o == null ? null : o.members.get(uid);
        User u = store.users.get(uid);
        return obj("uid", uid, "org_name", o == null ? "" : o.name,
                "org_remark", m != null && !m.remark.isEmpty() ? m.remark : (u == null ? "" : u.nickname));
    }

    private static Map<String, Object> signupOf(State st, String id) {
        for (Notice n : st.notices) {
            if (n.signup != null && !n.deleted && id.equals(str(n.signup, "signup_id"))) {
                return n.signup;
            }
        }
        return null;
    }

    private Map<String, Object> signup(State st, Map<String, Object> body, String me) {
        String id = str(body, "signup_id");
        Map<String, Object> detail = signupOf(st, id);
        Map<String, Long> users = st.signups.get(id);
        if (users == null || detail == null) {
            return Routes.error(404, "报名不存在");
        }
        long close = Json.num(detail, "close_time");
        if (Boolean.TRUE.equals(detail.get("close")) || (close > 0 && close < System.currentTimeMillis())) {
            return Routes.error(400, "报名已截止");
        }
        if (users.containsKey(me)) {
            return Routes.error(409, "您已经报过名了");
        }
        long limit = Json.num(detail, "user_count_limit");
        if (limit > 0 && users.size() >= limit) {
            return Routes.error(400, "报名人数已满");
        }
        users.put(me, System.currentTimeMillis());
        return Routes.ok(obj("signup_id", id, "user_count", users.size()));
    }

    private Map<String, Object> signupDetail(State st, String id, String me) {
        Map<String, Object> detail = signupOf(st, id);
        if (detail == null) {
            return Routes.error(404, "报名不存在");
        }
        return Routes.ok(signupJson(st, detail, me));
    }

    private Map<String, Object> signupUsers(Store store, State st, String id) {
        Map<String, Object> detail = signupOf(st, id);
        if (detail == null) {
            return Routes.error(404, "报名不存在");
        }
        Notice n = find(st, str(detail, "rel_id"));
        Org o = n == null ? null : store.orgs.get(n.orgId);
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, Long> e : st.signups.get(id).entrySet()) {
            User u = store.users.get(e.getKey());
            OrgMember m = o == null ? null : o.members.get(e.getKey());
            users.add(obj("my_uid", e.getKey(), "org_id", o == null ? "" : o.id, "org_name", o == null ? "" : o.name,
                    "sex", u == null ? 0 : u.sex,
                    "org_remark", m != null && !m.remark.isEmpty() ? m.remark : (u == null ? "" : u.nickname),
                    "reconfirm_status", st.reconfirms.getOrDefault(id, Map.of()).getOrDefault(e.getKey(), 0),
                    "signup_time", e.getValue(), "signup_id", id));
        }
        return Routes.ok(users);
    }

    private Map<String, Object> signAgent(State st, Map<String, Object> body) {
        Notice n = find(st, str(body, "notice_id"));
        if (n == null || n.signup == null) {
            return Routes.error(404, "报名不存在");
        }
        String uid = first(body, "opt_uid", "uid");
        st.signups.get(str(n.signup, "signup_id")).putIfAbsent(uid, System.currentTimeMillis());
        st.signins.computeIfAbsent(str(n.signup, "signup_id"), k -> new LinkedHashSet<>()).add(uid);
        return Routes.ok(obj("notice_id", n.id, "opt_uid", uid));
    }

    /**
     * 签到管理's scan of a member's own code (signupManagerScan): a signed-up member is signed in,
     * one signed in before is told so, one not signed up is offered to be signed up and in
     * (manager_sign_agent_user); phone carries the display name, Base64.
     */
    static Map<String, Object> signinScan(Store store, String signupId, String uid) {
        State st = state(store);
        Map<String, Object> detail = signupOf(st, signupId);
        if (detail == null) {
            return Routes.error(404, "报名不存在");
        }
        String name = str(orgNames(store, find(st, str(detail, "rel_id")), uid), "org_remark");
        Set<String> signedIn = st.signins.computeIfAbsent(signupId, k -> new LinkedHashSet<>());
        if (signedIn.contains(uid)) {
            return Routes.error(409, name + "已签到");
        }
        boolean signedUp = st.signups.get(signupId).containsKey(uid);
        if (signedUp) {
            signedIn.add(uid);
        }
        return Routes.ok(obj("action_type", signedUp ? "SignupManagerReplaceUserSigninSuccess" : "SignupManagerReplaceUserSigninSelect",
                "uid", uid, "phone", java.util.Base64.getEncoder().encodeToString(name.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
    }

    /**
     * A manager's marks (modify_signup_reconfirm_status_many), request to confirm (send_signup_reconfirm_msg,
     * which asks, status 1, and tells each member with a notice to answer) or receipt (send_signup_receipt_msg,
     * a notice) to the named members who signed up.
     */
    private Map<String, Object> reconfirmMany(Store store, State st, String route, Map<String, Object> body, String me) {
        String id = str(body, "signup_id");
        Map<String, Object> detail = signupOf(st, id);
        Notice n = detail == null ? null : find(st, str(detail, "rel_id"));
        if (n == null) {
            return Routes.error(404, "报名不存在");
        }
        if (!n.createUid.equals(me) && !isManager(store, n.orgId, me)) {
            return Routes.error(403, "您没有管理该报名的权限");
        }
        int status = route.endsWith("status_many") ? (int) Json.num(body, "reconfirm_status") : 1;
        if (status < 1 || status > 3) {
            return Routes.error(400, "确认状态有误");
        }
        Map<String, Integer> marks = st.reconfirms.computeIfAbsent(id, k -> new LinkedHashMap<>());
        List<Object> done = new ArrayList<>();
        for (String uid : Json.strList(body, "uids")) {
            if (!st.signups.get(id).containsKey(uid)) {
                continue;
            }
            done.add(uid);
            if (route.endsWith("receipt_msg")) {
                StubServer.get().push(uid, obj("type", "notify_signup_receipt", "content", obj("msg_id", store.nextId("sm"),
                        "org_id", n.orgId, "signup_id", id, "my_uid", me, "create_time", System.currentTimeMillis(),
                        "title", str(body, "org_name") + "报名回执:" + str(detail, "title"), "content", str(body, "text_content"))));
                continue;
            }
            marks.put(uid, status);
            if (route.endsWith("reconfirm_msg")) {
                String msgId = store.nextId("sm");
                st.reconfirmMsgs.put(msgId, new String[] {id, uid, me});
                StubServer.get().push(uid, obj("type", "notify_signup_reconfirm", "content", obj("msg_id", msgId,
                        "org_id", n.orgId, "signup_id", id, "my_uid", me, "create_time", System.currentTimeMillis(),
                        "title", str(body, "org_name") + "请确认报名:" + str(detail, "title"), "content", str(body, "text_content"))));
            }
        }
        if (done.isEmpty()) {
            return Routes.error(400, "所选人员未报名");
        }
        return Routes.ok(obj("signup_id", id, "uids", done));
    }

    /** A member answers a request to confirm (is_confirm 1: 确认参加, status 2; else 不参加, 3); the sender is told. */
    private Map<String, Object> reconfirm(Store store, State st, Map<String, Object> body, String me) {
        String[] msg = st.reconfirmMsgs.get(str(body, "msg_id"));
        if (msg == null) {
            return Routes.error(710, "该申请已被处理过");
        }
        if (!msg[1].equals(me)) {
            return Routes.error(403, "这不是给您的确认请求");
        }
        st.reconfirmMsgs.remove(str(body, "msg_id"));
        int status = Json.num(body, "is_confirm") == 1 ? 2 : 3;
        st.reconfirms.computeIfAbsent(msg[0], k -> new LinkedHashMap<>()).put(me, status);
        Map<String, Object> detail = signupOf(st, msg[0]);
        StubServer.get().push(msg[2], obj("type", "notify_signup_reconfirm_result", "content", obj("msg_id", store.nextId("sm"),
                "signup_id", msg[0], "my_uid", me, "reconfirm_status", status, "create_time", System.currentTimeMillis(),
                "title", nickname(store, me) + (status == 2 ? "确认参加" : "不参加") + ":" + (detail == null ? "" : str(detail, "title")))));
        return Routes.ok(obj("msg_id", str(body, "msg_id"), "signup_id", msg[0], "reconfirm_status", status));
    }

    private static Map<String, Object> scoreOf(State st, String id) {
        for (Notice n : st.notices) {
            if (n.score != null && !n.deleted && id.equals(str(n.score, "score_id"))) {
                return n.score;
            }
        }
        return null;
    }

    private Map<String, Object> doScore(State st, Map<String, Object> body, String me) {
        String id = str(body, "score_id");
        Map<String, Object> detail = scoreOf(st, id);
        if (detail == null) {
            return Routes.error(404, "点评不存在");
        }
        Map<String, Map<String, Long>> byUser = st.scores.get(id);
        if (byUser.containsKey(me)) {
            return Routes.error(409, "您已经点评过了");
        }
        long close = Json.num(detail, "score_close_time");
        if (close > 0 && close < System.currentTimeMillis()) {
            return Routes.error(400, "评分已截止");
        }
        List<Map<String, Object>> list = maps(body.get("doscore_list"));
        if (list.isEmpty()) {
            return Routes.error(400, "请选择点评项");
        }
        long max = "FiveStars".equals(str(detail, "grade_type")) ? 10 : 100;
        Set<String> known = new LinkedHashSet<>();
        for (Map<String, Object> item : maps(detail.get("score_item_list"))) {
            known.add(str(item, "score_item_id"));
        }
        Map<String, Long> mine = new LinkedHashMap<>();
        for (Map<String, Object> item : list) {
            long number = Json.num(item, "score_number");
            if (number < 0 || number > max) {
                return Routes.error(400, "分数超出范围");
            }
            if (!known.contains(str(item, "score_item_id"))) {
                return Routes.error(404, "评分项不存在");
            }
            mine.put(str(item, "score_item_id"), number);
        }
        byUser.put(me, mine);
        return Routes.ok(obj("score_id", id, "total_user_count", byUser.size()));
    }

    private Map<String, Object> scoreDetail(State st, String id, String me) {
        Map<String, Object> detail = scoreOf(st, id);
        if (detail == null) {
            return Routes.error(404, "点评不存在");
        }
        return Routes.ok(scoreJson(st, detail, me));
    }

    private Map<String, Object> scoreUsers(Store store, State st, Map<String, Object> body) {
        String id = str(body, "score_id");
        String itemId = str(body, "score_item_id");
        if (scoreOf(st, id) == null) {
            return Routes.error(404, "点评不存在");
        }
        Notice n = find(st, str(scoreOf(st, id), "rel_id"));
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : st.scores.get(id).entrySet()) {
            if (itemId.isEmpty() || e.getValue().containsKey(itemId)) {
                Map<String, Object> user = orgNames(store, n, e.getKey());
                user.put("score_number", itemId.isEmpty() ? 0 : e.getValue().get(itemId));
                users.add(user);
            }
        }
        return Routes.ok(users);
    }

    // ------------------------------------------------------------ exports

    /**
     * The comments, voters, scorers or sign-ups of a notice (org_notice_id: the notice, or vote_id,
     * score_id or signup_id) as a CSV file, Base64 in buffer; only its publisher or an org manager
     * may export.
     */
    private Map<String, Object> export(Store store, State st, String route, Map<String, Object> body, String me) {
        String id = first(body, "org_notice_id", "vote_id", "score_id", "signup_id");
        Notice n = null;
        for (Notice x : st.notices) {
            if (!x.deleted && (x.id.equals(id) || childId(x).equals(id))) {
                n = x;
            }
        }
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        if (!n.createUid.equals(me) && !isManager(store, n.orgId, me)) {
            return Routes.error(403, "您没有导出数据的权限");
        }
        StringBuilder csv = new StringBuilder();
        String kind;
        if (route.endsWith("comments_to_excel")) {
            kind = "评论";
            csv.append("评论人,内容,时间\n");
            for (Comment c : st.comments) {
                if (c.noticeId.equals(n.id)) {
                    // a picture or voice comment's text is its Base64 content: its address is listed
                    csv.append(c.anonymous ? "匿名" : nickname(store, c.uid)).append(',').append(c.type == COMMENT_TEXT ? c.text : c.url).append(',')
                            .append(c.time).append('\n');
                }
            }
        } else if (route.endsWith("voted_users_to_excel")) {
            kind = "投票";
            csv.append("投票人,选项\n");
            for (Vote v : n.votes) {
                for (Map.Entry<String, List<String>> e : v.choices.entrySet()) {
                    for (Map<String, Object> item : v.items) {
                        if (e.getValue().contains(str(item, "vote_item_id"))) {
                            csv.append(v.anonymous.contains(e.getKey()) ? "匿名" : nickname(store, e.getKey())).append(',')
                                    .append(str(item, "text_content")).append('\n');
                        }
                    }
                }
            }
        } else if (route.endsWith("score_users_to_excel")) {
            kind = "评分";
            csv.append("评分人,评分项,分数\n");
            if (n.score != null) {
                for (Map.Entry<String, Map<String, Long>> e : st.scores.get(str(n.score, "score_id")).entrySet()) {
                    for (Map<String, Object> item : maps(n.score.get("score_item_list"))) {
                        Long number = e.getValue().get(str(item, "score_item_id"));
                        if (number != null) {
                            csv.append(nickname(store, e.getKey())).append(',').append(str(item, "text_content"))
                                    .append(',').append(number).append('\n');
                        }
                    }
                }
            }
        } else {
            kind = "报名";
            csv.append("报名人,手机,报名时间\n");
            if (n.signup != null) {
                for (Map.Entry<String, Long> e : st.signups.get(str(n.signup, "signup_id")).entrySet()) {
                    User u = store.users.get(e.getKey());
                    csv.append(nickname(store, e.getKey())).append(',').append(u == null ? "" : u.phone).append(',')
                            .append(e.getValue()).append('\n');
                }
            }
        }
        String buffer = java.util.Base64.getEncoder().encodeToString(csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // a score, sign-up or vote notice has no title of its own: the app sends it with the export
        String title = first(body, "score_title", "signup_title", "vote_title");
        return Routes.ok(obj("file_name", (title.isEmpty() ? n.title : title) + "_" + kind + ".csv", "buffer", buffer));
    }

    private static String nickname(Store store, String uid) {
        User u = store.users.get(uid);
        return u == null ? uid : u.nickname;
    }

    // ------------------------------------------------------------ QR codes, relays, shorthands

    private static Map<String, Object> qrJson(Notice n) {
        boolean expired = n.qrExpiredTime > 0 && n.qrExpiredTime < System.currentTimeMillis();
        return obj("qr_code", n.qrCode, "expired_time", n.qrExpiredTime, "is_expired", expired ? 1 : 0,
                "default_expired_time", System.currentTimeMillis() + 7L * 24 * 3600 * 1000,
                "max_expired_duration", 365L * 24 * 3600 * 1000,
                "expired_desc", n.qrExpiredTime > 0 ? "有效期至 " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(n.qrExpiredTime)) : "", "func_desc", "扫描二维码查看公告");
    }

    private Map<String, Object> qrCode(State st, Map<String, Object> body) {
        Notice n = find(st, first(body, "notice_id", "org_notice_id"));
        return n == null ? Routes.error(404, "公告不存在") : Routes.ok(qrJson(n));
    }

    private Map<String, Object> genQrCode(Store store, State st, Map<String, Object> body, boolean video) {
        Notice n = find(st, first(body, "notice_id", "org_notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        store.qrCodes.remove(n.qrCode);
        n.qrCode = "weibang://notice?org_id=" + n.orgId + "&notice_id=" + n.id + "&code=" + store.nextId("q");
        n.qrExpiredTime = Json.num(body, "expired_time");
        // what a scan of it answers (currencyScan): the notice's (or the video's) page
        store.qrCodes.put(n.qrCode, obj("action_type", video ? "EnterVideoDetail" : "EnterNoticeDetail",
                "org_id", n.orgId, "notice_id", n.id, "expired_time", n.qrExpiredTime));
        return Routes.ok(qrJson(n));
    }

    /**
     * relay_org_notice_board_40: the notice is created anew (a copy that names who relayed it) in
     * this org when contain_this_org is set and in each org of subids; the relayer must be allowed
     * to publish in each.
     */
    private Map<String, Object> relay(Store store, State st, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "new_notice_id", "org_notice_board_id", "notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        List<String> orgIds = new ArrayList<>();
        if (Json.num(body, "contain_this_org") != 0) {
            orgIds.add(str(body, "org_id").isEmpty() ? n.orgId : str(body, "org_id"));
        }
        orgIds.addAll(Json.strList(body, "subids"));
        if (orgIds.isEmpty()) {
            return Routes.error(400, "请选择发布到组织");
        }
        for (String orgId : orgIds) {
            Map<String, Object> refused = refusePublisher(store, orgId, me);
            if (refused != null) {
                return refused;
            }
        }
        List<Object> ids = new ArrayList<>();
        for (String orgId : orgIds) {
            Notice c = copy(store, n, orgId, body);
            c.relayUid = me;
            c.relayOf = n.relayOf.isEmpty() ? n.id : n.relayOf;
            st.notices.add(c);
            ids.add(c.id);
        }
        return Routes.ok(obj("org_notice_board_id", n.id, "org_notice_board_ids", ids));
    }

    /** The notice created anew in another org, with the lifetime and levels the request gives. */
    private static Notice copy(Store store, Notice n, String orgId, Map<String, Object> body) {
        Notice c = new Notice();
        c.id = store.nextId("n");
        c.orgId = orgId;
        c.type = n.type;
        c.title = n.title;
        c.titleColor = n.titleColor;
        c.content = n.content;
        c.desc = n.desc;
        c.descColor = n.descColor;
        c.explain = n.explain;
        c.topPicUrl = n.topPicUrl;
        c.createUid = n.createUid;
        c.createTime = System.currentTimeMillis();
        c.overdueTime = Json.num(body, "overdue_time");
        c.toLevels = list(body.get("to_org_user_levels"));
        c.param = new LinkedHashMap<>(n.param);
        c.votes.addAll(n.votes);
        c.signup = n.signup;
        c.score = n.score;
        return c;
    }

    private Map<String, Object> shorthand(Store store, State st, String route, Map<String, Object> body, String me) {
        Notice n = find(st, first(body, "org_notice_id", "notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        Map<String, Object> s = new LinkedHashMap<>(body);
        s.put("org_notice_shorthand_id", store.nextId("s"));
        s.put("uid", me);
        s.put("create_time", System.currentTimeMillis());
        s.put("msg_type", route.contains("_pic_") ? 126 : 125);
        st.shorthands.computeIfAbsent(n.id, k -> new ArrayList<>()).add(s);
        return Routes.ok(s);
    }

    /** Changes a kept entry (by the id the app holds for it) to the text, colour and any new picture sent. */
    private Map<String, Object> modifyShorthand(State st, Map<String, Object> body) {
        String id = str(body, "msg_id");
        for (Map<String, Object> s : st.shorthands.getOrDefault(first(body, "notice_id", "org_notice_id"), new ArrayList<>())) {
            if (!id.isEmpty() && (id.equals(str(s, "msg_id")) || id.equals(str(s, "org_notice_shorthand_id")))) {
                s.put("text", str(body, "text"));
                s.put("text_color", str(body, "text_color"));
                if (!str(body, "msg_content").isEmpty()) {
                    s.put("msg_content", str(body, "msg_content"));
                    s.put("file_name", str(body, "file_name"));
                }
                return Routes.ok(s);
            }
        }
        return Routes.error(404, "该条图文直播不存在");
    }

    /**
     * Applies a video notice to a channel (the server's, by channel_id) or to the hot list, kept as
     * 申请中 (verify_status 1) until the matching cancel removes it.
     */
    private static Map<String, Object> videoApply(Store store, State st, String route, Map<String, Object> body, String me) {
        Notice n = find(st, str(body, "notice_id"));
        if (n == null) {
            return Routes.error(404, "公告不存在");
        }
        boolean hot = route.contains("hot_video");
        String channelId = hot ? "" : str(body, "channel_id");
        Map<String, Object> channel = null;
        for (Map<String, Object> c : store.videoChannels) {
            if (str(c, "channel_id").equals(channelId)) {
                channel = c;
            }
        }
        if (!hot && channel == null) {
            return Routes.error(404, "频道不存在");
        }
        st.videoApplies.removeIf(a -> str(a, "notice_id").equals(n.id) && str(a, "channel_id").equals(channelId));
        if (route.contains("apply_push")) {
            st.videoApplies.add(obj("apply_id", store.nextId("va"), "notice_id", n.id, "org_id", n.orgId,
                    "channel_id", channelId, "channel_name", hot ? "热门" : str(channel, "channel_name"),
                    "type", hot ? 3 : 0, "verify_status", 1, "my_uid", me, "text", str(body, "text"),
                    "tags", str(body, "tags"), "create_time", System.currentTimeMillis()));
        }
        return Routes.ok(obj("notice_id", n.id, "channel_id", channelId));
    }

    /**
     * A notice's entries under the keys the live list reads (ascprev: those before ct, ascnext: those
     * after it, else all), and client_cmd_id handed back so the app knows which way it asked.
     */
    private Map<String, Object> shorthands(State st, Map<String, Object> body) {
        long ct = Json.num(body, "ct");
        String type = str(body, "type");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : st.shorthands.getOrDefault(str(body, "org_notice_id"), new ArrayList<>())) {
            long t = Json.num(s, "create_time");
            if (("ascprev".equals(type) && t >= ct) || ("ascnext".equals(type) && t <= ct)) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>(s);
            e.put("msg_id", s.get("org_notice_shorthand_id"));
            // no time lines are kept, so each entry is a slice of its own (a removed one takes no neighbour along)
            e.put("slice_id", s.get("org_notice_shorthand_id"));
            e.put("notice_id", s.get("org_notice_id"));
            e.put("nick_name", s.get("nickname"));
            list.add(e);
        }
        Map<String, Object> r = Routes.ok(obj("shorthands", list, "has_old", 0));
        r.put("client_cmd_id", str(body, "client_cmd_id"));
        return r;
    }

    private Map<String, Object> removeShorthands(State st, Map<String, Object> body) {
        String id = first(body, "org_notice_id", "notice_id");
        List<Map<String, Object>> list = st.shorthands.getOrDefault(id, new ArrayList<>());
        List<String> ids = Json.strList(body, "org_notice_shorthand_id_list");
        if (ids.isEmpty()) {
            ids = Json.strList(body, "msg_ids");
        }
        final List<String> gone = ids;
        list.removeIf(s -> gone.isEmpty() || gone.contains(str(s, "org_notice_shorthand_id")));
        return Routes.ok(obj("org_notice_id", id, "org_notice_shorthand_id_list", ids));
    }

    /** The number members send a notice's join code (with their name) to. */
    static final String SMS_JOIN_NUMBER = "1069012345678";

    private static Map<String, Object> joinInfo(State st, String id) {
        Map<String, Object> j = obj("org_notice_id", id, "is_open_sms", 0, "sms_num", SMS_JOIN_NUMBER);
        j.putAll(st.smsJoins.getOrDefault(id, new LinkedHashMap<>()));
        return j;
    }

    // ------------------------------------------------------------ helpers

    private static String first(Map<String, Object> body, String... keys) {
        for (String k : keys) {
            String v = str(body, k);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /** A JSON object that came as an object or as JSON text, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object v) {
        if (v instanceof String && ((String) v).trim().startsWith("{")) {
            v = Json.parse((String) v);
        }
        return v instanceof Map ? (Map<String, Object>) v : null;
    }

    private static Map<String, Object> part(Object v) {
        Map<String, Object> m = map(v);
        return m == null ? new LinkedHashMap<>() : new LinkedHashMap<>(m);
    }

    private static List<Object> list(Object v) {
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            v = Json.parse((String) v);
        }
        return v instanceof List ? new ArrayList<>((List<?>) v) : new ArrayList<>();
    }

    /** A list of JSON objects that came as a list or as JSON text (copies, so they can be changed). */
    private static List<Map<String, Object>> maps(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(v)) {
            Map<String, Object> m = map(o);
            if (m != null) {
                out.add(new LinkedHashMap<>(m));
            }
        }
        return out;
    }
}
