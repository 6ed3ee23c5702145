package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubserver.Store.Activity;
import stubserver.Store.Category;
import stubserver.Store.Message;
import stubserver.Store.Org;
import stubserver.Store.Qun;
import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;

/**
 * Routes of friends, users, chat messages, collections, action sessions and discussion groups,
 * answered from the in-memory Store. Person-to-person messages are kept in Store.messages (as the
 * text route keeps them); group, org and activity messages, collections, remarks and what each
 * user deleted are kept here per Store. A sent message is pushed to the receivers' open sessions in
 * the type and keys that SyncManager hands to ContactSync, GroupChatApi, OrgSync and
 * ActionMsgHelper; a receiver that was not online finds it in the push box.
 */
class RoutesPeople implements Routes.Group {

    /** The page size of the apps' chat pagers (page 0 is checked against last_msg_page_info). */
    static final int PAGE = 20;

    /** A group (qun), org or activity message. */
    static final class ChatMsg {
        String id;
        String guid;
        /** qun, org or activity. */
        String kind;
        String target;
        String from;
        int type;
        String notify;
        String desc;
        long time;
        boolean share;
        boolean revoked;
        String revokedBy = "";
        final Map<String, Object> fields = new LinkedHashMap<>();
        final Set<String> hidden = new HashSet<>();
    }

    static final class State {
        final List<ChatMsg> chats = new ArrayList<>();
        /** uid to its collected messages, in CollectMsgListDef's keys. */
        final Map<String, List<Map<String, Object>>> collects = new LinkedHashMap<>();
        /** uid to the o2o message ids that user deleted. */
        final Map<String, Set<String>> hiddenO2o = new LinkedHashMap<>();
        /** "uid/target" to the time up to which the user has the chat's messages. */
        final Map<String, Long> seen = new LinkedHashMap<>();
        final Set<String> volunteers = new HashSet<>();
        final Map<String, Set<String>> blacklists = new LinkedHashMap<>();
        final Map<String, Map<String, String>> remarks = new LinkedHashMap<>();
        /** SMS orders of activities, by id: {create_org_id, user_count, is_charge, paid}. */
        final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    static State state(Store store) {
        synchronized (STATES) {
            State st = STATES.get(store);
            if (st == null) {
                st = new State();
                STATES.put(store, st);
                for (Activity a : store.activities.values()) {
                    createdMsg(store, st, a);
                }
            }
            return st;
        }
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
            // ------------------------------------------------ users and friends
            case "api.userHandler.search_user":
                return searchUser(store, body, me);
            case "api.friendsHandler.add_friends":
                return addFriends(store, body, me);
            case "api.friendsHandler.add_friends_by_phones":
                return addFriendsByPhones(store, body, me);
            case "api.friendsHandler.move_friend_to_group":
                return moveFriend(store, body, me);
            case "api.groupHandler.add_group": {
                String name = str(body, "group_name").trim();
                if (name.isEmpty()) {
                    return error(400, "请输入分组名称");
                }
                return ok(categoryJson(store.addCategory(store.nextId("g"), name, me)));
            }
            case "api.groupHandler.rename_group": {
                Category c = store.categories.get(str(body, "gid"));
                if (c == null || !c.ownerUid.equals(me)) {
                    return error(404, "分组不存在");
                }
                c.name = str(body, "group_name");
                c.modifiedTime = System.currentTimeMillis();
                return ok(categoryJson(c));
            }
            case "api.groupHandler.del_group":
                return deleteCategory(store, body, me);
            case "api.userHandler.add_or_update_remark":
                st.remarks.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(str(body, "opt_uid"), str(body, "text"));
                return ok(obj("uid", str(body, "opt_uid"), "remark", str(body, "text")));
            case "api.userHandler.get_user_info_by_phone_to_appclient": {
                User u = userByPhone(store, decodePhone(str(body, "phone")));
                return u == null ? error(404, "该手机号尚未注册") : ok(RoutesSocial.userJson(store, u.uid));
            }
            case "api.userHandler.updata_user_avatar":
                return updateAvatar(store, body, me);
            case "api.userHandler.join_volunteer":
                st.volunteers.add(me);
                return ok(obj("uid", me, "is_volunteer", 1));
            case "api.userHandler.quit_volunteer":
                st.volunteers.remove(me);
                return ok(obj("uid", me, "is_volunteer", 0));
            case "api.userHandler.general_authorization_by_mobile_to_appclient":
            case "api.userHandler.general_authorization_by_uid":
                return authorize(store, body, me, route.endsWith("by_uid"));
            case "api.blackUserHandler.add_sys_black_users_by_uids": {
                Set<String> black = st.blacklists.computeIfAbsent(me, k -> new HashSet<>());
                black.addAll(Json.strList(body, "uids"));
                return ok(obj("uids", new ArrayList<Object>(black)));
            }
            case "api.phoneHandler.mobilePhoneCallNotify": {
                String to = str(body, "opt_uid");
                if (!store.users.containsKey(to)) {
                    return error(404, "用户不存在");
                }
                RoutesSocial.push(to, obj("type", "notify_mobile_phone_call_msg", "content", obj("my_uid", me,
                        "opt_uid", me, "uid", me, "text", str(body, "text"), "enter_id", str(body, "enter_id"),
                        "enter_type", Json.num(body, "enter_type"), "create_time", System.currentTimeMillis())));
                return ok(null);
            }

            // ------------------------------------------------ person-to-person messages
            case "api.msgHandler.send_o2o_img":
                return sendO2o(store, body, me, 161, "notify_o2o_img_msg", "[图片]",
                        obj("p_moriginal_url", str(body, "img_url"), "p_mthumbnail_url", str(body, "img_url")));
            case "api2.picHandler.send_pic_by_uid":
                return sendO2o(store, body, me, 10, "notify_pic_msg", "[图片]", picFields(store, body));
            case "api2.soundHandler.send_sound_by_uid":
                return sendO2o(store, body, me, 6, "notify_sound_msg", "[语音]", soundFields(store, body));
            case "api.fileHandler.send_file_by_uid":
                return sendO2o(store, body, me, 8, "notify_file_msg", "[文件]" + str(body, "name"), fileFields(store, body));
            case "api.videoHandler.send_video_by_uid":
                return sendO2o(store, body, me, 49, "notify_video_msg", "[视频]", obj("http_file_url", str(body, "content"),
                        "video_url", str(body, "content"), "desc", str(body, "text"), "desc_color", str(body, "color")));
            case "api.msgHandler.send_o2o_pos":
                return sendO2o(store, body, me, 128, "notify_o2o_pos_msg", "[位置]" + str(Json.objAt(body, "pos"), "address_title"), posFields(body));
            case "api.msgHandler.send_o2o_card":
                return sendO2o(store, body, me, 156, "notify_o2o_card_msg", "[名片]", cardFields(store, body));
            case "api.msgHandler.send_o2o_share_media":
                return sendO2o(store, body, me, 147, "notify_o2o_share_media_msg", "[分享]", shareMediaFields(body));
            case "api.msgHandler.send_o2o_standard_share":
                return sendO2o(store, body, me, 175, "notify_o2o_standard_share_msg", "[分享]" + str(body, "title"), standardShareFields(body));
            case "api.msgHandler.get_o2o_msg_list_by_page":
                return o2oPage(store, st, body, me);
            case "api.msgHandler.searchO2oMsg":
                return searchO2o(store, st, body, me);

            // ------------------------------------------------ group, org and activity messages
            case "api.msgHandler.send_msg_to_qun_by_text":
                return sendChat(store, st, "qun", str(body, "qid"), body, me, 19, str(body, "text"), obj());
            case "api.msgHandler.send_text_by_org_id":
                return sendChat(store, st, "org", str(body, "org_id"), body, me, 24, str(body, "text"), obj());
            case "api.msgHandler.send_qun_img":
                return sendChat(store, st, "qun", str(body, "qid"), body, me, 163, "[图片]", imgFields(body));
            case "api.msgHandler.send_org_img":
                return sendChat(store, st, "org", str(body, "org_id"), body, me, 162, "[图片]", imgFields(body));
            case "api.msgHandler.send_qun_pos":
                return sendChat(store, st, "qun", str(body, "qid"), body, me, 130, "[位置]" + str(Json.objAt(body, "pos"), "address_title"), posFields(body));
            case "api.msgHandler.send_org_pos":
                return sendChat(store, st, "org", str(body, "org_id"), body, me, 129, "[位置]" + str(Json.objAt(body, "pos"), "address_title"), posFields(body));
            case "api.msgHandler.send_qun_card":
                return sendChat(store, st, "qun", str(body, "qid"), body, me, 158, "[名片]", cardFields(store, body));
            case "api.msgHandler.send_org_card":
                return sendChat(store, st, "org", str(body, "org_id"), body, me, 157, "[名片]", cardFields(store, body));
            case "api.msgHandler.send_qun_share_media":
                return sendChat(store, st, "qun", str(body, "qid"), body, me, 149, "[分享]", shareMediaFields(body));
            case "api.msgHandler.send_org_share_media":
                return sendChat(store, st, "org", str(body, "org_id"), body, me, 148, "[分享]", shareMediaFields(body));
            case "api.msgHandler.send_qun_standard_share":
                return sendChat(store, st, "qun", str(body, "qid"), body, me, 177, "[分享]" + str(body, "title"), standardShareFields(body));
            case "api.msgHandler.send_org_standard_share":
                return sendChat(store, st, "org", str(body, "org_id"), body, me, 176, "[分享]" + str(body, "title"), standardShareFields(body));
            case "api2.picHandler.send_pic_by_org_id":
                return sendToOrgOrQun(store, st, body, me, 26, 21, "[图片]", picFields(store, body));
            case "api2.soundHandler.send_sound_by_org_id":
                return sendToOrgOrQun(store, st, body, me, 25, 20, "[语音]", soundFields(store, body));
            case "api.videoHandler.send_video_by_org_id":
                return sendToOrgOrQun(store, st, body, me, 51, 50, "[视频]", obj("video_url", str(body, "content"),
                        "desc", str(body, "text"), "desc_color", str(body, "color")));
            case "api.fileHandler.send_file_by_org_id":
                return sendToOrgOrQun(store, st, body, me, 27, 22, "[文件]" + str(body, "name"), fileFields(store, body));
            case "api.activityHandler.send_activity_msg":
            case "api2.activityHandler.send_activity_msg":
                return sendActivityMsg(store, st, body, me);
            case "api.msgHandler.get_qun_msg_list_by_page":
                return chatPage(store, st, "qun", str(body, "qid"), body, me);
            case "api.msgHandler.get_org_msg_list_by_page":
                return chatPage(store, st, "org", str(body, "org_id"), body, me);
            case "api.msgHandler.get_activity_msg_list_by_page":
                return chatPage(store, st, "activity", str(body, "activity_id"), body, me);

            // ------------------------------------------------ deleting, revoking, forwarding
            case "api.msgHandler.delete_normal_msg_one":
                return hide(store, st, str(body, "catagory"), me, Collections.singletonList(str(body, "msg_id")), null);
            case "api.msgHandler.delete_normal_msg_many":
                return hide(store, st, str(body, "catagory"), me, Json.strList(body, "msg_ids"), null);
            case "api.msgHandler.delete_normal_msg_all":
                return hide(store, st, str(body, "catagory"), me, null, str(body, "msg_id"));
            case "api.msgSysHandler.realDeleteQunMsgOne":
                return hideChat(st, "qun", str(body, "qid"), me, str(body, "msg_id"));
            case "api.msgSysHandler.realDeleteQunMsgAll":
                return hideChat(st, "qun", str(body, "qid"), me, null);
            case "api.msgSysHandler.realDeleteOrgMsgOne":
                return hideChat(st, "org", str(body, "org_id"), me, str(body, "msg_id"));
            case "api.msgSysHandler.revoke_msg":
                return revoke(store, st, body, me);
            case "api.msgHandler.share_msg":
                return share(store, st, body, me);

            // ------------------------------------------------ collections
            case "api.msgSysHandler.collect_msg":
                return collect(store, st, body, me);
            case "api.msgSysHandler.get_collect_msgs_3_9_0":
                return collects(st, body, me);
            case "api.msgSysHandler.remove_collect_msgs_many_3_6_0":
                return removeCollects(st, body, me);

            // ------------------------------------------------ groups (quns)
            case "api.qunHandler.add_users_to_qun_by_phones":
                return addToQunByPhones(store, body, me);
            case "api.qunHandler.change_qun_user_remark": {
                Qun q = store.quns.get(str(body, "qid"));
                String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
                if (q == null || !q.members.containsKey(me) || !q.members.containsKey(opt)) {
                    return error(404, "群不存在");
                }
                q.members.put(opt, str(body, "qun_remark"));
                q.version++;
                return ok(obj("qid", q.id, "opt_uid", opt, "qun_remark", str(body, "qun_remark")));
            }
            case "api.qunHandler.del_qun":
                return deleteQun(store, st, body, me);
            case "api.qunHandler.quit_qun":
                return quitQun(store, body, me);
            case "api.qunHandler.getGroupDefaultAvatars": {
                List<Object> avatars = new ArrayList<>();
                for (int i = 1; i <= 6; i++) {
                    String url = StubServer.get().baseUrl() + "/upload/qun_avatar_" + i + ".png";
                    avatars.add(obj("file_name", "qun_avatar_" + i + ".png", "o_url", url, "b_url", url));
                }
                return ok(obj("avatars", avatars));
            }

            // ------------------------------------------------ activities (actions)
            case "api.activityHandler.check_activity_is_valid_by_activity_id": {
                Activity a = store.activities.get(str(body, "activity_id"));
                if (a == null) {
                    return error(404, "活动不存在");
                }
                return ok(obj("is_valid", a.valid ? 1 : 0, "activity_info", activityJson(a)));
            }
            case "api.activityHandler.get_activity_user_list": {
                Activity a = store.activities.get(str(body, "activity_id"));
                if (a == null || !a.uids.contains(me)) {
                    return error(404, "活动不存在");
                }
                List<Object> users = new ArrayList<>();
                for (String uid : a.uids) {
                    Map<String, Object> u = RoutesSocial.userJson(store, uid);
                    u.put("action_id", a.id);
                    u.put("create_org_id", a.orgId);
                    users.add(u);
                }
                return ok(obj("activity_id", a.id, "user_list", users));
            }
            case "api.activityHandler.disband_activity": {
                Activity a = store.activities.get(str(body, "activity_id"));
                if (a == null) {
                    return error(404, "活动不存在");
                }
                if (!a.createUid.equals(me)) {
                    return error(403, "只有活动创建者可以解散活动");
                }
                store.activities.remove(a.id);
                for (String uid : a.uids) {
                    if (!uid.equals(me)) {
                        RoutesSocial.push(uid, obj("type", "notify_disband_activity", "content",
                                obj("my_uid", uid, "activity_id", a.id, "action_id", a.id)));
                    }
                }
                return ok(obj("activity_id", a.id));
            }
            case "api.activityHandler.get_activity_statistics_by_org_id": {
                int byOrg = 0;
                int byMe = 0;
                for (Activity a : store.activities.values()) {
                    if (a.orgId.equals(str(body, "org_id"))) {
                        byOrg++;
                        byMe += a.createUid.equals(me) ? 1 : 0;
                    }
                }
                int smsByOrg = 0;
                int smsByMe = 0;
                for (Map<String, Object> o : st.orders.values()) {
                    if (str(o, "create_org_id").equals(str(body, "org_id")) && Json.num(o, "paid") == 1) {
                        smsByOrg += Json.num(o, "user_count");
                        smsByMe += str(o, "uid").equals(me) ? Json.num(o, "user_count") : 0;
                    }
                }
                return ok(obj("activities_count_by_org", byOrg, "server_sms_count_by_org", smsByOrg,
                        "activities_count_by_org_manager", byMe, "server_sms_count_by_org_manager", smsByMe));
            }
            case "api.msgHandler.send_active_sms_deduct_info":
                return smsOrder(store, st, body, me);
            case "api.msgHandler.get_notice_sms_deduct_info": {
                Org o = store.orgs.get(str(body, "org_id"));
                int users = o == null ? 0 : o.members.size() - 1;
                return ok(obj("order_detail", obj("user_count", String.valueOf(users),
                        "consumption_quantity", String.valueOf(users), "total_price", price(users),
                        "is_charge", users > 0 ? 1 : 0)));
            }
            case "api.activityHandler.promotional_activity_by_charge":
                return createActivity(store, st, body, me);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ users and friends

    private Map<String, Object> searchUser(Store store, Map<String, Object> body, String me) {
        String key = str(body, "keyword").trim();
        List<Object> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (!key.isEmpty() && !u.uid.equals(me)
                    && (u.nickname.contains(key) || key.equals(u.phone) || key.equals(u.account))) {
                found.add(RoutesSocial.userJson(store, u.uid));
            }
        }
        return ok(obj("friends_list", found));
    }

    /** Sends each a friend request through the add_friend route, which keeps the requests. */
    private Map<String, Object> addFriends(Store store, Map<String, Object> body, String me) {
        List<Object> sent = new ArrayList<>();
        for (String uid : Json.strList(body, "uids")) {
            Map<String, Object> r = route(store, "api.friendsHandler.add_friend",
                    obj("opt_uid", uid, "text", str(body, "text"), "my_gid", str(body, "my_gid")), me);
            if (r != null && Json.num(r, "code") == 200) {
                sent.add(uid);
            }
        }
        if (sent.isEmpty()) {
            return error(400, "发送邀请失败");
        }
        return ok(obj("uids", sent));
    }

    /**
     * A request to each phone that belongs to a user; the answer lists the phones that do not, for
     * the app to invite by SMS.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> addFriendsByPhones(Store store, Map<String, Object> body, String me) {
        User my = store.users.get(me);
        List<Object> sms = new ArrayList<>();
        Object list = body.get("user_list");
        if (!(list instanceof List) || ((List<Object>) list).isEmpty()) {
            return error(400, "请选择联系人");
        }
        for (Object o : (List<Object>) list) {
            Map<String, Object> item = o instanceof Map ? (Map<String, Object>) o : obj();
            String phone = str(item, "phone").replace(" ", "");
            User u = userByPhone(store, phone);
            if (u == null) {
                sms.add(obj("phone", phone, "isWeibangUser", 0, "sms_content",
                        my.nickname + "邀请您加入微帮，下载后即可与TA聊天。"));
            } else if (!u.uid.equals(me)) {
                route(store, "api.friendsHandler.add_friend",
                        obj("opt_uid", u.uid, "text", str(body, "text"), "my_gid", str(body, "my_gid")), me);
            }
        }
        return ok(sms);
    }

    private Map<String, Object> moveFriend(Store store, Map<String, Object> body, String me) {
        Category from = store.categories.get(str(body, "from_gid"));
        Category to = store.categories.get(str(body, "to_gid"));
        String opt = str(body, "opt_uid");
        if (from == null || to == null || !from.ownerUid.equals(me) || !to.ownerUid.equals(me) || !from.uids.contains(opt)) {
            return error(404, "分组不存在");
        }
        from.uids.remove(opt);
        if (!to.uids.contains(opt)) {
            to.uids.add(opt);
        }
        from.modifiedTime = to.modifiedTime = System.currentTimeMillis();
        return ok(obj("uid", opt, "from_group_info", categoryJson(from), "to_group_info", categoryJson(to)));
    }

    /** The category's friends go to the first other category ("我的好友"). */
    private Map<String, Object> deleteCategory(Store store, Map<String, Object> body, String me) {
        Category gone = store.categories.get(str(body, "gid"));
        if (gone == null || !gone.ownerUid.equals(me)) {
            return error(404, "分组不存在");
        }
        Category keep = null;
        for (Category c : store.categoriesOf(me)) {
            if (c != gone && keep == null) {
                keep = c;
            }
        }
        if (keep == null) {
            return error(403, "不能删除唯一的分组");
        }
        for (String uid : gone.uids) {
            if (!keep.uids.contains(uid)) {
                keep.uids.add(uid);
            }
        }
        store.categories.remove(gone.id);
        keep.modifiedTime = System.currentTimeMillis();
        return ok(obj("my_friend_group_info", categoryJson(keep), "del_group_info", categoryJson(gone)));
    }

    private Map<String, Object> updateAvatar(Store store, Map<String, Object> body, String me) {
        String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
        User u = store.users.get(opt);
        if (u == null || !opt.equals(me)) {
            return error(403, "您没有权限");
        }
        u.avatarUrl = uploadUrl(store, str(body, "avatar_img"), str(body, "name").isEmpty() ? "avatar_" + me + ".jpg" : str(body, "name"));
        u.version++;
        Map<String, Object> j = RoutesSocial.userJson(store, me);
        for (String other : store.relatedUids(me)) {
            Map<String, Object> content = RoutesSocial.userJson(store, me);
            content.put("my_uid", me);
            RoutesSocial.push(other, obj("type", "notify_user_info", "content", content));
        }
        return ok(j);
    }

    /** Org-creation authority handed from one user to another (only by one who has it). */
    private Map<String, Object> authorize(Store store, Map<String, Object> body, String me, boolean byUid) {
        User opt = byUid ? store.users.get(str(body, "opt_uid")) : userByPhone(store, decodePhone(str(body, "mobile")));
        if (opt == null) {
            return error(404, "该用户不存在");
        }
        User my = store.users.get(me);
        // the grant for public orgs (industry ""), kept where 已授权 and getUserDetail read it
        Map<String, Object> grant = new LinkedHashMap<>(body);
        grant.remove("mobile");
        grant.put("opt_uid", opt.uid);
        grant.put("industry_id", "");
        if (Json.num(body, "is_create") == 0) {
            grant.put("max_org_limit", 0);
        }
        Map<String, Object> granted = new RoutesOrgs().answer(store, "api.industryHandler.general_authorization_by_uid", grant, me);
        if (Json.num(granted, "code") != 200) {
            return granted;
        }
        opt.version++;
        return ok(obj("my_userinfo", authorityJson(store, my), "opt_userinfo", authorityJson(store, opt)));
    }

    private static Map<String, Object> authorityJson(Store store, User u) {
        Map<String, Object> j = RoutesSocial.userJson(store, u.uid);
        j.putAll(RoutesOrgs.userOrgInfo(store, u.uid));
        return j;
    }

    // ------------------------------------------------------------ person-to-person messages

    /** Keeps the message (unread for the receiver), pushes it to the receiver, answers it to the sender. */
    private Map<String, Object> sendO2o(Store store, Map<String, Object> body, String me, int type, String notify,
                                        String desc, Map<String, Object> fields) {
        User to = store.users.get(str(body, "opt_uid"));
        if (to == null) {
            return error(404, "用户不存在");
        }
        Message m = new Message();
        m.msgId = store.nextId("m");
        m.fromUid = me;
        m.toUid = to.uid;
        m.text = desc;
        m.clientTag = str(body, "msg_client_tag");
        m.time = System.currentTimeMillis();
        m.notifyType = notify;
        m.content = o2oJson(store, m, type, fields, body);
        store.messages.add(m);
        m.content.put("last_msg_page_info", o2oPageInfo(store, me, to.uid));
        pushO2o(store, m);
        return ok(new LinkedHashMap<>(m.content));
    }

    private static Map<String, Object> o2oJson(Store store, Message m, int type, Map<String, Object> fields, Map<String, Object> body) {
        User from = store.users.get(m.fromUid);
        Map<String, Object> j = obj("msg_id", m.msgId, "my_uid", m.fromUid, "opt_uid", m.fromUid, "from_uid", m.fromUid,
                "to_uid", m.toUid, "uid", m.fromUid, "nickname", from == null ? "" : from.nickname,
                "msg_client_tag", m.clientTag, "msg_guid", m.clientTag, "time", m.time, "msg_time", m.time,
                "msg_type", type, "session_desc", m.text, "msg_send_succeed", 1,
                "enter_id", str(body, "enter_id"), "enter_name", str(body, "enter_name"),
                "enter_type", Json.num(body, "enter_type"));
        j.putAll(fields);
        return j;
    }

    /** The message in the form the app reads, whether kept by this file or by the text route. */
    private static Map<String, Object> o2oContent(Store store, Message m) {
        if (m.content != null) {
            return new LinkedHashMap<>(m.content);
        }
        User from = store.users.get(m.fromUid);
        return obj("msg_id", m.msgId, "my_uid", m.fromUid, "opt_uid", m.fromUid, "from_uid", m.fromUid,
                "to_uid", m.toUid, "uid", m.fromUid, "nickname", from == null ? "" : from.nickname,
                "text", m.text, "i_mcontent", m.text, "session_desc", m.text, "msg_client_tag", m.clientTag,
                "msg_guid", m.clientTag, "time", m.time, "msg_time", m.time, "msg_type", 2, "msg_send_succeed", 1);
    }

    private static void pushO2o(Store store, Message m) {
        StubServer s = StubServer.get();
        if (s == null) {
            return;
        }
        Map<String, Object> content = o2oContent(store, m);
        content.put("last_msg_page_info", o2oPageInfo(store, m.toUid, m.fromUid));
        s.sendPush(m.toUid, obj("type", m.notifyType, "content", content));
        m.read = s.isOnline(m.toUid);
    }

    private static List<Message> conversation(Store store, State st, String me, String opt) {
        Set<String> hidden = st.hiddenO2o.getOrDefault(me, Collections.emptySet());
        List<Message> list = new ArrayList<>();
        for (Message m : store.messages) {
            boolean between = (m.fromUid.equals(me) && m.toUid.equals(opt)) || (m.fromUid.equals(opt) && m.toUid.equals(me));
            if (between && !hidden.contains(m.msgId)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private static Map<String, Object> o2oPageInfo(Store store, String me, String opt) {
        List<Message> list = conversation(store, state(store), me, opt);
        List<Message> page = list.subList(0, Math.min(PAGE, list.size()));
        return pageInfo(page.size(), page.isEmpty() ? 0 : page.get(page.size() - 1).time, page.isEmpty() ? 0 : page.get(0).time);
    }

    private static Map<String, Object> pageInfo(int count, long begin, long end) {
        return obj("msg_count", count, "begin_time", begin, "end_time", end);
    }

    /** A page of the conversation, newest first; the user then has the messages sent to him. */
    private Map<String, Object> o2oPage(Store store, State st, Map<String, Object> body, String me) {
        String opt = str(body, "opt_uid");
        int index = (int) Json.num(body, "page_index");
        int size = Json.num(body, "page_size") > 0 ? (int) Json.num(body, "page_size") : PAGE;
        List<Message> list = conversation(store, st, me, opt);
        List<Object> page = new ArrayList<>();
        long begin = 0;
        long end = 0;
        for (int i = index * size; i < list.size() && i < (index + 1) * size; i++) {
            Message m = list.get(i);
            if (m.toUid.equals(me)) {
                m.read = true;
            }
            page.add(o2oContent(store, m));
            end = end == 0 ? m.time : end;
            begin = m.time;
        }
        return ok(obj("page_index", index, "page_size", size, "msg_count", page.size(),
                "begin_time", begin, "end_time", end, "msg_list", page));
    }

    private Map<String, Object> searchO2o(Store store, State st, Map<String, Object> body, String me) {
        String key = str(body, "search_text");
        long before = Json.num(body, "sync_tag");
        List<Object> found = new ArrayList<>();
        long last = 0;
        for (Message m : conversation(store, st, me, str(body, "opt_uid"))) {
            if ((before == 0 || m.time < before) && found.size() < PAGE && m.text.contains(key)) {
                Map<String, Object> c = o2oContent(store, m);
                found.add(obj("msg_id", m.msgId, "msg_type", c.get("msg_type"), "content", m.text, "time", m.time,
                        "uid", m.fromUid, "title", c.containsKey("title") ? c.get("title") : "", "target_id", str(body, "opt_uid")));
                last = m.time;
            }
        }
        return ok(obj("msg_list", found, "sync_tag", found.size() < PAGE ? "" : String.valueOf(last)));
    }

    // ------------------------------------------------------------ fields of each kind of message

    /** Keeps an uploaded file (Base64 content) and gives the address it is answered at, or "" when none came. */
    private static String uploadUrl(Store store, String base64, String name) {
        RoutesOrgs.Resource r = RoutesOrgs.keep(store, RoutesOrgs.state(store), base64, name, "upload");
        return r == null ? "" : RoutesOrgs.resourceUrl(r);
    }

    private static Map<String, Object> imgFields(Map<String, Object> body) {
        String url = str(body, "img_url");
        return obj("p_moriginal_url", url, "p_mthumbnail_url", url, "original_url", url, "img_url", url);
    }

    private static Map<String, Object> picFields(Store store, Map<String, Object> body) {
        String url = uploadUrl(store, str(body, "content"), str(body, "name"));
        return obj("p_moriginal_url", url, "p_mthumbnail_url", url, "original_url", url,
                "desc", str(body, "text"), "desc_color", str(body, "color"), "title", str(body, "name"));
    }

    private static Map<String, Object> soundFields(Store store, Map<String, Object> body) {
        String url = uploadUrl(store, str(body, "content"), str(body, "name"));
        return obj("v_mlocal_url", url, "voice_path", url, "path", url, "title", str(body, "name"),
                "voice_length", Json.num(body, "audio_length"), "audio_length", Json.num(body, "audio_length"),
                "desc", str(body, "text"), "desc_color", str(body, "color"));
    }

    private static Map<String, Object> fileFields(Store store, Map<String, Object> body) {
        // a group chat's file keeps its name as msg_text (GroupChatHistoryListDef.newFileDef)
        return obj("http_file_url", uploadUrl(store, str(body, "content"), str(body, "name")), "title", str(body, "name"), "file_name", str(body, "name"),
                "msg_text", str(body, "name"),
                "file_size", Json.num(body, "size"), "file_key", str(body, "content"),
                "desc", str(body, "text"), "desc_color", str(body, "color"));
    }

    private static Map<String, Object> posFields(Map<String, Object> request) {
        Map<String, Object> body = Json.objAt(request, "pos");
        Map<String, Object> pos = obj("city_id", str(body, "city_id"), "city_name", str(body, "city_name"),
                "address", str(body, "address"), "address_title", str(body, "address_title"), "ct", Json.num(body, "ct"),
                "pos_image_url", str(body, "pos_image_url"), "zoom_level", str(body, "zoom_level"), "gps", body == null ? null : body.get("gps"));
        return obj("title", str(body, "address_title"), "text", str(body, "address"), "pos", pos,
                "p_mthumbnail_url", str(body, "pos_image_url"));
    }

    private static Map<String, Object> cardFields(Store store, Map<String, Object> body) {
        String id = str(body, "card_id");
        User u = store.users.get(id);
        Org o = store.orgs.get(id);
        Qun q = store.quns.get(id);
        String notice = RoutesNotices.title(store, id);
        String name = u != null ? u.nickname : o != null ? o.name : q != null ? q.name : notice != null ? notice : "";
        String avatar = u != null ? u.avatarUrl : o != null ? o.avatarUrl : q != null ? q.avatarUrl : "";
        Map<String, Object> card = obj("card_id", id, "card_type", str(body, "card_type"), "title", name,
                "top_pic_url", avatar);
        return obj("card_msg_json", Json.write(card), "title", name);
    }

    private static Map<String, Object> shareMediaFields(Map<String, Object> body) {
        return obj("card_msg_json", Json.write(obj("share_media_id", str(body, "share_media_id"))));
    }

    private static Map<String, Object> standardShareFields(Map<String, Object> body) {
        Map<String, Object> card = obj("title", str(body, "title"), "text", str(body, "text"), "img", str(body, "img"),
                "from_id", str(body, "from_id"), "from_text", str(body, "from_text"), "from_icon", str(body, "from_icon"),
                "url_detail", body.get("url_detail"));
        return obj("card_msg_json", Json.write(card), "title", str(body, "title"));
    }

    // ------------------------------------------------------------ group, org and activity messages

    /** The members of a qun, an org or an activity; null when there is no such chat. */
    private static List<String> members(Store store, String kind, String id) {
        switch (kind) {
            case "qun": {
                Qun q = store.quns.get(id);
                return q == null ? null : new ArrayList<>(q.members.keySet());
            }
            case "org": {
                Org o = store.orgs.get(id);
                return o == null ? null : new ArrayList<>(o.members.keySet());
            }
            default: {
                Activity a = store.activities.get(id);
                return a == null ? null : new ArrayList<>(a.uids);
            }
        }
    }

    private static String notifyOf(String kind, String qunOrOrg) {
        return "activity".equals(kind) ? "notify_activity_msg" : "notify_" + kind + "_" + qunOrOrg + "_msg";
    }

    private static final Map<Integer, String> NOTIFY_NAMES = new LinkedHashMap<>();

    static {
        int[] codes = {19, 24, 163, 162, 130, 129, 158, 157, 149, 148, 177, 176, 21, 26, 20, 25, 22, 27};
        String[] names = {"text", "text", "img", "img", "pos", "pos", "card", "card", "share_media", "share_media",
                "standard_share", "standard_share", "pic", "pic", "sound", "sound", "file", "file"};
        for (int i = 0; i < codes.length; i++) {
            NOTIFY_NAMES.put(codes[i], names[i]);
        }
    }

    private Map<String, Object> sendToOrgOrQun(Store store, State st, Map<String, Object> body, String me,
                                               int orgType, int qunType, String desc, Map<String, Object> fields) {
        String id = str(body, "org_id");
        if (store.quns.containsKey(id)) {
            return sendChat(store, st, "qun", id, body, me, qunType, desc, fields);
        }
        return sendChat(store, st, "org", id, body, me, orgType, desc, fields);
    }

    private Map<String, Object> sendActivityMsg(Store store, State st, Map<String, Object> body, String me) {
        int type = (int) Json.num(body, "msg_type");
        Map<String, Object> fields;
        String desc;
        switch (type) {
            case 56:
            case 164:
                fields = body.containsKey("img_url") ? imgFields(body) : picFields(store, obj("name", str(body, "file_name"), "content", str(body, "msg_content"),
                        "text", str(body, "description_content"), "color", str(body, "description_color")));
                desc = "[图片]";
                break;
            case 57:
                fields = soundFields(store, obj("name", str(body, "file_name"), "content", str(body, "msg_content"), "audio_length", Json.num(body, "audio_length"),
                        "text", str(body, "description_content"), "color", str(body, "description_color")));
                desc = "[语音]";
                break;
            case 131:
                fields = posFields(body);
                desc = "[位置]" + str(Json.objAt(body, "pos"), "address_title");
                break;
            case 159:
                fields = cardFields(store, body);
                desc = "[名片]";
                break;
            case 150:
                fields = shareMediaFields(body);
                desc = "[分享]";
                break;
            case 178:
                fields = standardShareFields(body);
                desc = "[分享]" + str(body, "title");
                break;
            default:
                type = 55;
                fields = obj();
                desc = str(body, "msg_content");
        }
        return sendChat(store, st, "activity", str(body, "activity_id"), body, me, type, desc, fields);
    }

    private Map<String, Object> sendChat(Store store, State st, String kind, String target, Map<String, Object> body,
                                         String me, int type, String desc, Map<String, Object> fields) {
        List<String> members = members(store, kind, target);
        if (members == null || !members.contains(me)) {
            return error(404, "qun".equals(kind) ? "群不存在" : "org".equals(kind) ? "组织不存在" : "活动不存在");
        }
        ChatMsg m = new ChatMsg();
        m.id = store.nextId("m");
        m.guid = str(body, "msg_client_tag");
        m.kind = kind;
        m.target = target;
        m.from = me;
        m.type = type;
        m.notify = notifyOf(kind, NOTIFY_NAMES.getOrDefault(type, "text"));
        m.desc = desc;
        m.time = System.currentTimeMillis();
        m.fields.putAll(fields);
        st.chats.add(m);
        deliver(store, st, m, members);
        return ok(chatJson(store, st, m, me));
    }

    /** Pushes the message to the members' open sessions; those online then have it. */
    private static void deliver(Store store, State st, ChatMsg m, List<String> members) {
        StubServer s = StubServer.get();
        st.seen.put(m.from + "/" + m.target, m.time);
        for (String uid : members) {
            if (!uid.equals(m.from) && s != null) {
                s.sendPush(uid, obj("type", m.notify, "content", chatJson(store, st, m, uid)));
                if (s.isOnline(uid)) {
                    st.seen.put(uid + "/" + m.target, m.time);
                }
            }
        }
    }

    /** The text a chat message shows: its description for types 19, 24 and 55, else its text field. */
    static String chatText(ChatMsg m) {
        return m.type == 19 || m.type == 24 || m.type == 55 ? m.desc : str(m.fields, "text");
    }

    static Map<String, Object> chatJson(Store store, State st, ChatMsg m, String me) {
        User from = store.users.get(m.from);
        String text = chatText(m);
        Map<String, Object> j = obj("msg_id", m.id, "msg_guid", m.guid, "msg_client_tag", m.guid, "msg_type", m.type,
                "msg_time", m.time, "time", m.time, "from_uid", m.from, "uid", m.from, "sender_uid", m.from,
                "my_uid", me, "nickname", from == null ? "" : from.nickname,
                "avatar_thumbnail_url", from == null ? "" : from.avatarUrl,
                "text", text, "i_mcontent", text, "text_content", text, "msg_text", text, "msg_content", text,
                "session_desc", m.desc, "msg_send_succeed", 1, "share_msg", m.share ? 1 : 0,
                "revoke", m.revoked ? 1 : 0, "revoke_text", m.revoked ? revokeText(store, m.revokedBy, me) : "");
        Map<String, Object> fields = new LinkedHashMap<>(m.fields);
        fields.remove("text");
        j.putAll(fields);
        if ("qun".equals(m.kind)) {
            j.put("group_id", m.target);
            j.put("qid", m.target);
        } else if ("org".equals(m.kind)) {
            j.put("org_id", m.target);
        } else {
            Activity a = store.activities.get(m.target);
            j.put("action_id", m.target);
            j.put("activity_id", m.target);
            j.put("org_id", a == null ? "" : a.orgId);
        }
        j.put("last_msg_page_info", chatPageInfo(st, m.kind, m.target, me));
        return j;
    }

    private static List<ChatMsg> chatList(State st, String kind, String target, String me) {
        List<ChatMsg> list = new ArrayList<>();
        for (ChatMsg m : st.chats) {
            if (m.kind.equals(kind) && m.target.equals(target) && !m.hidden.contains(me)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private static Map<String, Object> chatPageInfo(State st, String kind, String target, String me) {
        List<ChatMsg> list = chatList(st, kind, target, me);
        List<ChatMsg> page = list.subList(0, Math.min(PAGE, list.size()));
        return pageInfo(page.size(), page.isEmpty() ? 0 : page.get(page.size() - 1).time, page.isEmpty() ? 0 : page.get(0).time);
    }

    private Map<String, Object> chatPage(Store store, State st, String kind, String target, Map<String, Object> body, String me) {
        List<String> members = members(store, kind, target);
        if (members == null || !members.contains(me)) {
            return error(404, "qun".equals(kind) ? "群不存在" : "org".equals(kind) ? "组织不存在" : "活动不存在");
        }
        int index = (int) Json.num(body, "page_index");
        int size = Json.num(body, "page_size") > 0 ? (int) Json.num(body, "page_size") : PAGE;
        List<ChatMsg> list = chatList(st, kind, target, me);
        List<Object> page = new ArrayList<>();
        long begin = 0;
        long end = 0;
        for (int i = index * size; i < list.size() && i < (index + 1) * size; i++) {
            ChatMsg m = list.get(i);
            page.add(chatJson(store, st, m, me));
            end = end == 0 ? m.time : end;
            begin = m.time;
        }
        if (index == 0 && !list.isEmpty()) {
            st.seen.put(me + "/" + target, list.get(0).time);
        }
        return ok(obj("page_index", index, "page_size", size, "msg_count", page.size(),
                "begin_time", begin, "end_time", end, "msg_list", page));
    }

    // ------------------------------------------------------------ deleting, revoking, forwarding

    /**
     * Deletes messages for this user only (the others keep them): the given ones, or (upTo) every
     * message of that message's chat up to it.
     */
    private Map<String, Object> hide(Store store, State st, String category, String me, List<String> ids, String upTo) {
        if ("o2o".equals(category)) {
            Set<String> hidden = st.hiddenO2o.computeIfAbsent(me, k -> new HashSet<>());
            if (upTo == null) {
                hidden.addAll(ids);
                return ok(null);
            }
            for (Message last : new ArrayList<>(store.messages)) {
                if (last.msgId.equals(upTo)) {
                    String opt = last.fromUid.equals(me) ? last.toUid : last.fromUid;
                    for (Message m : conversation(store, st, me, opt)) {
                        if (m.time <= last.time) {
                            hidden.add(m.msgId);
                        }
                    }
                    return ok(null);
                }
            }
            return error(404, "消息不存在");
        }
        String kind = "activity".equals(category) ? "activity" : "qun".equals(category) ? "qun" : "org";
        ChatMsg last = null;
        for (ChatMsg m : st.chats) {
            if (m.kind.equals(kind) && upTo != null && m.id.equals(upTo)) {
                last = m;
            }
        }
        if (upTo != null && last == null) {
            return error(404, "消息不存在");
        }
        for (ChatMsg m : st.chats) {
            if (m.kind.equals(kind) && (last != null ? m.target.equals(last.target) && m.time <= last.time : ids.contains(m.id))) {
                m.hidden.add(me);
            }
        }
        return ok(null);
    }

    private Map<String, Object> hideChat(State st, String kind, String target, String me, String msgId) {
        boolean found = false;
        for (ChatMsg m : st.chats) {
            if (m.kind.equals(kind) && m.target.equals(target) && (msgId == null || m.id.equals(msgId))) {
                m.hidden.add(me);
                found = true;
            }
        }
        if (msgId != null && !found) {
            return error(404, "消息不存在");
        }
        return ok(obj("qid", target, "org_id", target, "msg_id", msgId == null ? "" : msgId));
    }

    private static String revokeText(Store store, String by, String me) {
        User u = store.users.get(by);
        return by.equals(me) ? "你撤回了一条消息" : "\"" + (u == null ? "" : u.nickname) + "\"撤回了一条消息";
    }

    /** The sender takes a message back; each party is told, with the text it shows instead. */
    private Map<String, Object> revoke(Store store, State st, Map<String, Object> body, String me) {
        String id = str(body, "msg_id");
        long type = Json.num(body, "msg_type");
        List<String> tell = new ArrayList<>();
        for (Message m : store.messages) {
            if (m.msgId.equals(id) && m.fromUid.equals(me)) {
                Map<String, Object> c = o2oContent(store, m);
                c.put("revoke", 1);
                m.content = c;
                tell.add(m.toUid);
                tell.add(me);
            }
        }
        for (ChatMsg m : st.chats) {
            if (m.id.equals(id) && m.from.equals(me)) {
                m.revoked = true;
                m.revokedBy = me;
                tell.addAll(members(store, m.kind, m.target) == null ? Collections.singletonList(me) : members(store, m.kind, m.target));
            }
        }
        if (tell.isEmpty()) {
            return error(404, "消息不存在或不能撤回");
        }
        for (String uid : new HashSet<>(tell)) {
            RoutesSocial.push(uid, obj("type", "notify_revoke_msg", "content", obj("my_uid", uid, "msg_id", id,
                    "msg_type", type, "revoke_text", revokeText(store, me, uid))));
        }
        return ok(obj("msg_id", id, "msg_type", type));
    }

    /** Forwards a message (or a described one) into a person, group, org or activity chat. */
    private Map<String, Object> share(Store store, State st, Map<String, Object> body, String me) {
        String to = str(body, "to_catagory_id");
        String id = str(body, "from_msg_id");
        String desc = str(body, "from_msg_description");
        Map<String, Object> fields = obj();
        for (Message m : store.messages) {
            if (m.msgId.equals(id)) {
                fields = o2oContent(store, m);
                desc = desc.isEmpty() ? m.text : desc;
            }
        }
        for (ChatMsg m : st.chats) {
            if (m.id.equals(id)) {
                fields = new LinkedHashMap<>(m.fields);
                desc = desc.isEmpty() ? m.desc : desc;
            }
        }
        for (String k : new String[]{"msg_id", "msg_guid", "msg_client_tag", "from_uid", "to_uid", "my_uid", "opt_uid",
                "uid", "nickname", "time", "msg_time", "msg_type", "session_desc", "last_msg_page_info", "revoke"}) {
            fields.remove(k);
        }
        int type = (int) Json.num(body, "to_msg_type");
        if (store.users.containsKey(to)) {
            Map<String, Object> r = sendO2o(store, obj("opt_uid", to, "enter_id", str(body, "enter_id"),
                    "enter_name", str(body, "enter_name"), "enter_type", Json.num(body, "enter_type")),
                    me, type == 0 ? 2 : type, "notify_text_msg", desc, fields);
            if (Json.num(r, "code") == 200) {
                Message m = store.messages.get(store.messages.size() - 1);
                m.content.put("share_msg", 1);
                if (type == 0 || type == 2) {
                    m.content.put("i_mcontent", desc);
                    m.text = desc;
                }
            }
            return r;
        }
        String kind = store.quns.containsKey(to) ? "qun" : store.orgs.containsKey(to) ? "org" : "activity";
        Map<String, Object> r = sendChat(store, st, kind, to, obj(), me, type == 0 ? textType(kind) : type, desc, fields);
        if (Json.num(r, "code") == 200) {
            st.chats.get(st.chats.size() - 1).share = true;
        }
        return r;
    }

    private static int textType(String kind) {
        return "qun".equals(kind) ? 19 : "org".equals(kind) ? 24 : 55;
    }

    // ------------------------------------------------------------ collections

    private Map<String, Object> collect(Store store, State st, Map<String, Object> body, String me) {
        List<Map<String, Object>> mine = st.collects.computeIfAbsent(me, k -> new ArrayList<>());
        for (Map<String, Object> c : mine) {
            if (!str(body, "msg_id").isEmpty() && str(c, "msg_id").equals(str(body, "msg_id"))) {
                return error(409, "已收藏过该消息");
            }
        }
        long now = System.currentTimeMillis();
        Map<String, Object> c = obj("collect_id", store.nextId("c"), "collect_uid", me, "msg_id", str(body, "msg_id"),
                "sender_uid", str(body, "sender_uid"), "recipient_id", str(body, "recipient_id"),
                "recipient_name", str(body, "recipient_name"), "msg_type", Json.num(body, "msg_type"),
                "send_time", Json.num(body, "send_time"), "text_content", str(body, "text_content"),
                "text_color", str(body, "text_color"), "o_url", str(body, "o_url"), "b_url", str(body, "b_url"),
                "audio_length", str(body, "audio_length"), "file_name", str(body, "file_name"),
                "ds_name", str(body, "ds_name"), "ds_avatar_url", str(body, "ds_avatar_url"),
                "collect_time", now, "del", 0);
        if (body.get("card_msg") != null) {
            c.put("card_msg", Json.write(body.get("card_msg")));
        }
        if (body.get("pos") instanceof Map) {
            c.put("pos", body.get("pos"));
        }
        mine.add(0, c);
        Map<String, Object> r = ok(obj("collect_id", c.get("collect_id")));
        r.put("ds", "收藏成功");
        return r;
    }

    /** The user's collections older than sync_time (all when 0), newest first, a page at a time. */
    private Map<String, Object> collects(State st, Map<String, Object> body, String me) {
        long before = Json.num(body, "sync_time");
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> c : st.collects.getOrDefault(me, Collections.emptyList())) {
            if ((before == 0 || Json.num(c, "collect_time") < before) && page.size() < PAGE) {
                page.add(obj("id", c.get("collect_id"), "type", "CollectMsg", "collectTime", c.get("collect_time"),
                        "collectMsg", c));
            }
        }
        return ok(obj("my_collects", page.isEmpty() ? "" : Json.write(page)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> removeCollects(State st, Map<String, Object> body, String me) {
        Set<String> ids = new HashSet<>();
        if (body.get("collect_items") instanceof List) {
            for (Object o : (List<Object>) body.get("collect_items")) {
                if (o instanceof Map) {
                    ids.add(str((Map<String, Object>) o, "collect_id"));
                }
            }
        }
        ids.add(str(body, "collect_id"));
        List<Map<String, Object>> mine = st.collects.getOrDefault(me, new ArrayList<>());
        int before = mine.size();
        mine.removeIf(c -> ids.contains(str(c, "collect_id")));
        return before == mine.size() ? error(404, "收藏不存在") : ok(null);
    }

    // ------------------------------------------------------------ groups (quns)

    @SuppressWarnings("unchecked")
    private Map<String, Object> addToQunByPhones(Store store, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null || !q.members.containsKey(me)) {
            return error(404, "群不存在");
        }
        User my = store.users.get(me);
        Map<String, Object> out = new LinkedHashMap<>();
        List<String> invite = new ArrayList<>();
        Object list = body.get("user_list");
        for (Object o : list instanceof List ? (List<Object>) list : new ArrayList<>()) {
            String phone = o instanceof Map ? str((Map<String, Object>) o, "phone") : String.valueOf(o);
            User u = userByPhone(store, phone.replace(" ", ""));
            out.put(phone, obj("isWeibangUser", u == null ? 0 : 1,
                    "sms_content", my.nickname + "邀请您加入微帮群\u201c" + q.name + "\u201d，下载后即可加入。"));
            if (u != null && !q.members.containsKey(u.uid)) {
                invite.add(u.uid);
            }
        }
        if (!invite.isEmpty()) {
            route(store, "api.qunHandler.invite_users_to_qun", obj("qid", q.id, "uids", String.join(",", invite),
                    "text", str(body, "text")), me);
        }
        return ok(out);
    }

    private Map<String, Object> deleteQun(Store store, State st, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null || !q.members.containsKey(me)) {
            return error(404, "群不存在");
        }
        if (!q.createUid.equals(me)) {
            return error(403, "只有群主可以解散群");
        }
        store.quns.remove(q.id);
        st.chats.removeIf(m -> m.kind.equals("qun") && m.target.equals(q.id));
        for (String uid : q.members.keySet()) {
            if (!uid.equals(me)) {
                RoutesSocial.push(uid, obj("type", "notify_disband_qun", "content", obj("my_uid", uid, "qid", q.id,
                        "group_id", q.id, "group_name", q.name, "opt_uid", me)));
            }
        }
        return ok(obj("group_id", q.id, "qid", q.id, "group_name", q.name));
    }

    private Map<String, Object> quitQun(Store store, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null || !q.members.containsKey(me)) {
            return error(404, "群不存在");
        }
        if (q.createUid.equals(me)) {
            return error(403, "群主不能退出群，请解散该群");
        }
        q.members.remove(me);
        q.version++;
        for (String uid : q.members.keySet()) {
            RoutesSocial.push(uid, obj("type", "notify_user_quit_from_qun", "content", obj("my_uid", uid, "qid", q.id,
                    "group_id", q.id, "opt_uid", me, "qun_ver", String.valueOf(q.version))));
        }
        return ok(obj("", obj("group_id", q.id, "qid", q.id, "group_name", q.name)));
    }

    // ------------------------------------------------------------ activities

    static Map<String, Object> activityJson(Activity a) {
        return obj("action_id", a.id, "activity_id", a.id, "action_title", a.title, "create_org_id", a.orgId,
                "create_time", a.createTime, "create_uid", a.createUid, "is_vaild", a.valid ? 1 : 0,
                "life_cycle", a.lifeCycle, "total_count", a.uids.size(), "uids", new ArrayList<Object>(a.uids));
    }

    /** The message that opens a new activity's chat (MSG_CREATE_ACTION). */
    private static ChatMsg createdMsg(Store store, State st, Activity a) {
        ChatMsg m = new ChatMsg();
        m.id = store.nextId("m");
        m.guid = "";
        m.kind = "activity";
        m.target = a.id;
        m.from = a.createUid;
        m.type = 53;
        m.notify = "notify_activity_msg";
        m.desc = a.title;
        m.time = a.createTime;
        m.fields.put("title", a.title);
        st.chats.add(m);
        return m;
    }

    private static String price(int smsCount) {
        return String.format("%.2f", smsCount * 0.05);
    }

    /** The SMS that an activity sends its users: an order that must be paid before the activity is created. */
    private Map<String, Object> smsOrder(Store store, State st, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "create_org_id"));
        if (o == null || !o.members.containsKey(me)) {
            return error(404, "组织不存在");
        }
        int users = Json.num(body, "is_notify_all_users") != 0 ? o.members.size() - 1 : Json.strList(body, "user_list").size();
        String id = store.nextId("order");
        st.orders.put(id, obj("create_org_id", o.id, "uid", me, "user_count", users, "is_charge", users > 0 ? 1 : 0,
                "paid", users > 0 ? 0 : 1));
        return ok(obj("_id", id, "order_detail", obj("user_count", String.valueOf(users),
                "consumption_quantity", String.valueOf(users), "total_price", price(users), "is_charge", users > 0 ? 1 : 0)));
    }

    private Map<String, Object> createActivity(Store store, State st, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "create_org_id"));
        if (o == null || !o.members.containsKey(me)) {
            return error(404, "组织不存在");
        }
        Map<String, Object> order = st.orders.get(str(body, "order_id"));
        if (order != null && Json.num(order, "paid") == 0) {
            return error(402, "短信费用尚未支付");
        }
        Activity a = new Activity();
        a.id = store.nextId("a");
        a.title = str(body, "title");
        a.orgId = o.id;
        a.createUid = me;
        a.lifeCycle = Json.num(body, "lifecycle") > 0 ? (int) Json.num(body, "lifecycle") : a.lifeCycle;
        a.uids.add(me);
        List<String> chosen = Json.num(body, "is_notify_all_users") != 0 ? new ArrayList<>(o.members.keySet())
                : Json.strList(body, "user_list");
        for (String uid : chosen) {
            if (o.members.containsKey(uid) && !a.uids.contains(uid)) {
                a.uids.add(uid);
            }
        }
        store.activities.put(a.id, a);
        ChatMsg m = createdMsg(store, st, a);
        for (String uid : a.uids) {
            if (!uid.equals(me)) {
                RoutesSocial.push(uid, obj("type", "notify_promotional_activity", "content", obj("my_uid", uid,
                        "activity_info", activityJson(a), "activity_msg", chatJson(store, st, m, uid))));
            }
        }
        return ok(obj("activity_info", activityJson(a), "activity_msg", chatJson(store, st, m, me)));
    }

    // ------------------------------------------------------------ for Routes (contacts, user detail, push box)

    /** activities_list of contacts_sync: the user's activities with their members. */
    static List<Object> activitiesOf(Store store, String me) {
        List<Object> list = new ArrayList<>();
        for (Activity a : store.activities.values()) {
            if (a.uids.contains(me)) {
                list.add(activityJson(a));
            }
        }
        return list;
    }

    /** current_user_tag_group_relation of the user detail: the discussion group the user is in. */
    static Map<String, Object> discussionRelation(Store store, String me) {
        Map<String, Object> group = RoutesTags.groupInfoOf(store, me);
        return group == null ? obj() : obj("tag_group_info", group, "unread_count", 0);
    }

    /**
     * The push box's group, org and activity entries: per chat, the messages the user does not have
     * yet and the latest one (each activity is listed, so its session shows).
     */
    static void messageBox(Store store, String me, Map<String, Object> message) {
        State st = state(store);
        Map<String, Object> group = new LinkedHashMap<>();
        Map<String, Object> org = new LinkedHashMap<>();
        Map<String, Object> activity = new LinkedHashMap<>();
        for (ChatMsg m : st.chats) {
            List<String> members = members(store, m.kind, m.target);
            if (members == null || !members.contains(me) || m.hidden.contains(me)) {
                continue;
            }
            Map<String, Object> box = "qun".equals(m.kind) ? group : "org".equals(m.kind) ? org : activity;
            boolean unread = !m.from.equals(me) && m.time > st.seen.getOrDefault(me + "/" + m.target, 0L);
            if (!unread && !"activity".equals(m.kind)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) box.computeIfAbsent(m.target, k -> obj("unread_count", 0L));
            item.put("unread_count", Json.num(item, "unread_count") + (unread ? 1 : 0));
            Map<String, Object> latest = Json.objAt(item, "latest_msg");
            if (latest == null || Json.num(Json.objAt(latest, "content"), "msg_time") <= m.time) {
                item.put("latest_msg", obj("type", m.notify, "content", chatJson(store, st, m, me)));
            }
        }
        message.put("group", group);
        message.put("org", org);
        message.put("activity", activity);
    }

    // ------------------------------------------------------------ helpers

    /** Answers a route of another group (the one that keeps its data), as if the user had sent it. */
    private static Map<String, Object> route(Store store, String route, Map<String, Object> body, String me) {
        for (Routes.Group g : Routes.GROUPS) {
            Map<String, Object> r = g.answer(store, route, body, me);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** A phone number, plain or Base64-encoded (as ContactSync sends it). */
    private static String decodePhone(String value) {
        if (value.matches("\\+?[0-9 -]+")) {
            return value;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static User userByPhone(Store store, String phone) {
        for (User u : store.users.values()) {
            if (!phone.isEmpty() && (phone.equals(u.phone) || phone.equals(u.account))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> categoryJson(Category c) {
        return obj("category_id", c.id, "category_name", c.name, "modeified_time", c.modifiedTime);
    }
}
