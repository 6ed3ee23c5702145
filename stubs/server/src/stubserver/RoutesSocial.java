/*
 * Answers the social routes (friends, organisations and chat groups) from the in-memory Store:
 * answer switches on the route name, calls a handler that reads and changes the Store, and returns
 * null for any route it does not know. Friend requests and group invitations are held as Pending
 * entries in this object's two lists, and the agree and refuse routes take them out again.
 * Agreeing to a friend request adds each user to a category of the other, falling back to the
 * owner's first category and creating one when the owner has none. Handlers tell other users about
 * a change through push, which does nothing while StubServer.get() gives null. Group kicks and
 * renames are limited to the group's creator, and joins, kicks and avatar changes raise the
 * group's version.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.Category;
import stubserver.Store.Org;
import stubserver.Store.OrgMember;
import stubserver.Store.Qun;
import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;

/**
 * Routes of the contacts, organisations, groups and chat jobs, answered from the in-memory Store.
 * Friend requests and qun invitations wait here until the other user agrees (or refuses); the
 * other user is told by a push, as the app's SyncManager expects (notify_add_friend, ...).
 */
class RoutesSocial implements Routes.Group {

    /** A friend request or a qun invitation that waits for the other user's answer. */
    static final class Pending {
        String msgId;
        String fromUid;
        String toUid;
        String text;
        /** The requester's category (friends) or the qun id (invitations). */
        String targetId;
    }

    private final List<Pending> mFriendRequests = new ArrayList<>();
    private final List<Pending> mQunInvites = new ArrayList<>();

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            case "api.friendsHandler.add_friend":
                return addFriend(store, body, me);
            case "api.friendsHandler.agree_add_by_friend_by_safe":
                return agreeFriend(store, body, me);
            case "api.friendsHandler.refuse_add_by_friend_by_safe":
                return removePending(mFriendRequests, str(body, "opt_uid"), me, str(body, "msg_id")) == null
                        ? Routes.error(404, "好友申请不存在") : Routes.ok(null);
            case "api.friendsHandler.del_friend":
                return deleteFriend(store, body, me);

            case "org2.orgHandler.get_org_info":
                return orgInfo(store, body, me);
            case "api.orgHandler.kick_user_from_org":
                return kickFromOrg(store, body, me);

            case "api.qunHandler.create_qun":
                return createQun(store, body, me);
            case "api.qunHandler.get_user_list_by_qid": {
                Qun q = store.quns.get(str(body, "qid"));
                if (q == null || !q.members.containsKey(me)) {
                    return Routes.error(404, "群不存在");
                }
                return Routes.ok(obj("qun_info", qunJson(store, q), "qun_user_list", qunUsers(store, q)));
            }
            case "api.systemHandler.getQunInfo": {
                // to anyone with the id, as the page a scanned group code opens needs
                Qun q = store.quns.get(str(body, "qid"));
                if (q == null) {
                    return Routes.error(404, "群不存在");
                }
                return Routes.ok(qunJson(store, q));
            }
            case "api.qunHandler.invite_users_to_qun":
            case "api.qunHandler.invite_user_to_qun":
                return inviteToQun(store, body, me);
            case "api.qunHandler.agree_invite_user_to_qun_by_safe":
                return agreeQunInvite(store, body, me);
            case "api.qunHandler.refuse_invite_user_to_qun_by_safe":
                return refuseQunInvite(store, body, me);
            case "api.qunHandler.kick_user":
                return kickFromQun(store, body, me);
            case "api.qunHandler.rename_qun":
                return renameQun(store, body, me);
            case "api.qunHandler.upload_qun_avatar": {
                Qun q = store.quns.get(str(body, "qid"));
                if (q == null || !q.members.containsKey(me)) {
                    return Routes.error(404, "群不存在");
                }
                q.avatarUrl = str(body, "avatar_url");
                q.version++;
                return Routes.ok(obj("qid", q.id, "avatar_url", q.avatarUrl, "b_url", q.avatarUrl));
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ friends

    private Map<String, Object> addFriend(Store store, Map<String, Object> body, String me) {
        User to = store.users.get(str(body, "opt_uid"));
        if (to == null) {
            return Routes.error(404, "用户不存在");
        }
        if (to.uid.equals(me)) {
            return Routes.error(400, "不能添加自己为好友");
        }
        if (categoryHolding(store, me, to.uid) != null) {
            return Routes.error(409, "对方已是您的好友");
        }
        Pending p = new Pending();
        p.msgId = store.nextId("f");
        p.fromUid = me;
        p.toUid = to.uid;
        p.text = str(body, "text");
        p.targetId = str(body, "my_gid");
        mFriendRequests.add(p);
        push(to.uid, obj("type", "notify_add_friend", "content", obj("msg_id", p.msgId,
                "time", System.currentTimeMillis(), "text", p.text, "userinfo", userJson(store, me))));
        return Routes.ok(obj("msg_id", p.msgId));
    }

    private Map<String, Object> agreeFriend(Store store, Map<String, Object> body, String me) {
        Pending p = removePending(mFriendRequests, str(body, "opt_uid"), me, str(body, "msg_id"));
        if (p == null) {
            return Routes.error(404, "好友申请不存在");
        }
        Category theirs = store.categories.get(p.targetId);
        if (theirs == null || !theirs.ownerUid.equals(p.fromUid)) {
            theirs = firstCategory(store, p.fromUid);
        }
        Category mine = firstCategory(store, me);
        if (!theirs.uids.contains(me)) {
            theirs.uids.add(me);
        }
        if (!mine.uids.contains(p.fromUid)) {
            mine.uids.add(p.fromUid);
        }
        theirs.modifiedTime = mine.modifiedTime = System.currentTimeMillis();
        Map<String, Object> me2them = userJson(store, me);
        me2them.put("category_id", theirs.id);
        me2them.put("persion_remark", "");
        push(p.fromUid, obj("type", "notify_agree_add_friend", "content", obj("my_uid", p.fromUid,
                "msg_id", p.msgId, "time", System.currentTimeMillis(),
                "group_info", categoryJson(theirs), "userinfo", me2them)));
        Map<String, Object> them = userJson(store, p.fromUid);
        them.put("category_id", mine.id);
        them.put("persion_remark", str(body, "remark"));
        return Routes.ok(obj("group_info", categoryJson(mine), "userinfo", them));
    }

    private Map<String, Object> deleteFriend(Store store, Map<String, Object> body, String me) {
        String opt = str(body, "opt_uid");
        Category mine = categoryHolding(store, me, opt);
        if (mine == null) {
            return Routes.error(404, "对方不是您的好友");
        }
        mine.uids.remove(opt);
        Category theirs = categoryHolding(store, opt, me);
        if (theirs != null) {
            theirs.uids.remove(me);
        }
        push(opt, obj("type", "notify_delete_friend", "content", obj("my_uid", opt, "opt_uid", me,
                "uid", me, "time", System.currentTimeMillis())));
        return Routes.ok(obj("opt_uid", opt, "uid", opt, "category_id", mine.id));
    }

    private static Category categoryHolding(Store store, String owner, String uid) {
        for (Category c : store.categoriesOf(owner)) {
            if (c.uids.contains(uid)) {
                return c;
            }
        }
        return null;
    }

    private static Category firstCategory(Store store, String owner) {
        List<Category> list = store.categoriesOf(owner);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return store.addCategory(store.nextId("g"), "我的好友", owner);
    }

    private static Pending removePending(List<Pending> list, String fromUid, String toUid, String msgId) {
        for (Iterator<Pending> it = list.iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.toUid.equals(toUid) && (msgId.isEmpty() || p.msgId.equals(msgId))
                    && (fromUid.isEmpty() || p.fromUid.equals(fromUid))) {
                it.remove();
                return p;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ orgs

    private Map<String, Object> orgInfo(Store store, Map<String, Object> body, String me) {
        String id = str(body, "opt_org_id");
        Org o = store.orgs.get(id.isEmpty() ? str(body, "my_org_id") : id);
        if (o == null) {
            return Routes.error(404, "组织不存在");
        }
        Map<String, Object> j = RoutesOrgs.orgJson(store, o, me);
        j.put("is_org_user", o.members.containsKey(me) ? 1 : 0);
        return Routes.ok(j);
    }

    private Map<String, Object> kickFromOrg(Store store, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "org_id"));
        if (o == null) {
            return Routes.error(404, "组织不存在");
        }
        OrgMember mine = o.members.get(me);
        OrgMember target = o.members.get(str(body, "opt_uid"));
        if (target == null) {
            return Routes.error(404, "该用户不在组织中");
        }
        if (mine == null || mine.level < OrgMember.ADMIN || target.level >= mine.level) {
            return Routes.error(403, "您没有权限");
        }
        o.members.remove(target.uid);
        o.version++;
        return Routes.ok(obj("org_id", o.id, "opt_uid", target.uid, "org_user_ver", String.valueOf(o.version)));
    }

    // ------------------------------------------------------------ quns (chat groups)

    private Map<String, Object> createQun(Store store, Map<String, Object> body, String me) {
        String name = str(body, "qun_name").trim();
        if (name.isEmpty()) {
            return Routes.error(400, "请输入群名称");
        }
        Qun q = new Qun();
        q.id = store.nextId("q");
        q.name = name;
        q.createUid = me;
        q.members.put(me, "");
        store.quns.put(q.id, q);
        return Routes.ok(qunJson(store, q));
    }

    private Map<String, Object> inviteToQun(Store store, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null || !q.members.containsKey(me)) {
            return Routes.error(404, "群不存在");
        }
        String uids = str(body, "uids");
        if (uids.isEmpty()) {
            uids = str(body, "opt_uid");
        }
        List<Object> invited = new ArrayList<>();
        for (String uid : uids.split(",")) {
            uid = uid.trim();
            if (!store.users.containsKey(uid) || q.members.containsKey(uid)) {
                continue;
            }
            Pending p = new Pending();
            p.msgId = store.nextId("i");
            p.fromUid = me;
            p.toUid = uid;
            p.text = str(body, "text");
            p.targetId = q.id;
            mQunInvites.add(p);
            push(uid, obj("type", "notify_invite_user_to_qun", "content", obj("msg_id", p.msgId,
                    "time", System.currentTimeMillis(), "text", p.text, "qun_info", qunJson(store, q),
                    "my_uid", me, "nickname", store.users.get(me).nickname, "userinfo", userJson(store, me))));
            invited.add(userJson(store, uid));
        }
        return Routes.ok(obj("qid", q.id, "user_list", invited));
    }

    private Map<String, Object> agreeQunInvite(Store store, Map<String, Object> body, String me) {
        String qid = str(body, "qid");
        Pending found = null;
        for (Iterator<Pending> it = mQunInvites.iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.toUid.equals(me) && p.targetId.equals(qid)
                    && (str(body, "msg_id").isEmpty() || p.msgId.equals(str(body, "msg_id")))) {
                it.remove();
                found = p;
                break;
            }
        }
        Qun q = store.quns.get(qid);
        if (found == null || q == null) {
            return Routes.error(404, "群邀请不存在");
        }
        q.members.put(me, "");
        q.version++;
        Map<String, Object> joined = userJson(store, me);
        joined.put("qun_remark", "");
        Map<String, Object> content = obj("qid", q.id, "qun_info", qunJson(store, q), "userinfo", userJson(store, me),
                "", qunJson(store, q), "qun_user_info", joined, "msg_id", found.msgId, "time", System.currentTimeMillis());
        for (String uid : q.members.keySet()) {
            if (!uid.equals(me)) {
                push(uid, obj("type", "notify_agree_invite_add_to_qun", "content", new LinkedHashMap<>(content)));
            }
        }
        return Routes.ok(obj("qun_info", qunJson(store, q), "", qunJson(store, q), "qun_user_list", qunUsers(store, q)));
    }

    private Map<String, Object> refuseQunInvite(Store store, Map<String, Object> body, String me) {
        String qid = str(body, "qid");
        Pending found = null;
        for (Iterator<Pending> it = mQunInvites.iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.toUid.equals(me) && p.targetId.equals(qid)
                    && (str(body, "msg_id").isEmpty() || p.msgId.equals(str(body, "msg_id")))) {
                it.remove();
                found = p;
                break;
            }
        }
        Qun q = store.quns.get(qid);
        if (found == null || q == null) {
            return Routes.error(404, "群邀请不存在");
        }
        long now = System.currentTimeMillis();
        push(found.fromUid, obj("type", "notify_refuse_invite_add_to_qun", "content", obj("my_uid", found.fromUid,
                "qid", q.id, "msg_id", found.msgId, "time", now, "text", str(body, "refuse_cause"),
                "qun_info", qunJson(store, q), "userinfo", userJson(store, me))));
        return Routes.ok(obj("", qunJson(store, q), "time", now));
    }

    private Map<String, Object> kickFromQun(Store store, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null || !q.members.containsKey(me)) {
            return Routes.error(404, "群不存在");
        }
        String opt = str(body, "opt_uid");
        if (!q.createUid.equals(me) || opt.equals(me)) {
            return Routes.error(403, "只有群主可以移除群成员");
        }
        if (q.members.remove(opt) == null) {
            return Routes.error(404, "该用户不在群中");
        }
        q.version++;
        push(opt, obj("type", "notify_kick_user_from_qun", "content", obj("qid", q.id, "opt_uid", opt)));
        return Routes.ok(obj("qid", q.id, "opt_uid", opt, "uid", opt, "", qunJson(store, q)));
    }

    private Map<String, Object> renameQun(Store store, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null || !q.members.containsKey(me)) {
            return Routes.error(404, "群不存在");
        }
        String name = str(body, "qun_name").trim();
        if (name.isEmpty()) {
            return Routes.error(400, "请输入群名称");
        }
        if (!q.createUid.equals(me)) {
            return Routes.error(403, "只有群主可以修改群名称");
        }
        q.name = name;
        for (String uid : q.members.keySet()) {
            if (!uid.equals(me)) {
                push(uid, obj("type", "notify_groups_sync", "content", obj("qids", List.of(q.id))));
            }
        }
        return Routes.ok(obj("", q.name, "qid", q.id));
    }

    // ------------------------------------------------------------ JSON forms

    private static Map<String, Object> qunJson(Store store, Qun q) {
        User creator = store.users.get(q.createUid);
        return obj("group_id", q.id, "qid", q.id, "group_name", q.name, "avatar_url", q.avatarUrl,
                "createuid", q.createUid, "create_user_name", creator == null ? "" : creator.nickname,
                "create_time", q.createTime, "qun_ver", String.valueOf(q.version),
                "total_count", q.members.size());
    }

    private static List<Object> qunUsers(Store store, Qun q) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : q.members.entrySet()) {
            if (store.users.containsKey(e.getKey())) {
                Map<String, Object> j = userJson(store, e.getKey());
                j.put("group_id", q.id);
                j.put("group_remark", e.getValue());
                list.add(j);
            }
        }
        return list;
    }

    private static Map<String, Object> categoryJson(Category c) {
        return obj("category_id", c.id, "category_name", c.name, "modeified_time", c.modifiedTime);
    }

    static Map<String, Object> userJson(Store store, String uid) {
        User u = store.users.get(uid);
        if (u == null) {
            return obj("uid", uid);
        }
        return obj("uid", u.uid, "nickname", u.nickname, "avatar_url", u.avatarUrl,
                "avatar_thumbnail_url", u.avatarUrl, "sex", u.sex, "phone", u.phone, "mobile", u.phone,
                "signature", u.signature, "status", 1,
                "is_org", store.orgsOf(u.uid).isEmpty() ? 0 : 1, "create_time", u.createTime);
    }

    /** Keeps the notification in the user's push box and sends it if the user is online. */
    static void push(String uid, Map<String, Object> body) {
        StubServer s = StubServer.get();
        if (s != null) {
            s.push(uid, body);
        }
    }
}
