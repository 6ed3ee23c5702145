package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store.Category;
import stubserver.Store.Message;
import stubserver.Store.Org;
import stubserver.Store.OrgMember;
import stubserver.Store.Push;
import stubserver.Store.Qun;
import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;

/**
 * What the stand-in answers, in the JSON forms that PomeloClient, PomeloApiRequests, SyncManager,
 * ContactSync and SapiClient read. Pomelo answers are {"code":200,"data":{...}} (errors:
 * {"code":N,"":text,"ds":text}); the request's client_cmd_id is echoed at the top level. SAPI
 * answers are {"error":{"code":200,"message":""},"client_cmd_id":...,"data":{...}}.
 */
final class Routes {

    /** The code the client gets for a wrong password (the app's "密码错误" code). */
    static final int CODE_WRONG_PASSWORD = 602;
    /** The code for a missing or stale access token; PomeloClient logs in again on it. */
    static final int CODE_BAD_TOKEN = 512;
    /** The connect answer of a session that a later login of the same account ended (WB_LOGIN 716). */
    static final int CODE_REPLACED = 716;
    static final String TEXT_REPLACED = "您的账号已在另一台设备登录，本机已下线";

    private final StubServer server;
    private final Store store;
    private final Map<String, Integer> loginCounts = new LinkedHashMap<>();
    /** Tokens of the sessions that login_safe opened, to their uid; one per account once it connects. */
    private final Map<String, String> sessionTokens = new LinkedHashMap<>();
    /** Tokens of sessions that a later login of the same account ended. */
    private final Set<String> endedSessions = new HashSet<>();

    Routes(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = obj("code", 200);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> error(int code, String text) {
        return obj("code", code, "", text, "ds", text, "error_string", text);
    }

    // ------------------------------------------------------------ configuration, dispatch, login

    /** The configuration fetch (GET .../get_bb_config.json): the gate is this server. */
    Map<String, Object> config() {
        String self = server.host();
        int port = server.port();
        Map<String, Object> systemConfig = obj(
                "first_sapi_base_url", server.sapiBaseUrl(),
                "disable_person_reg_status", 0,
                "disable_sms_fast_reg_status", 0,
                "disable_sms_validate_reg_status", 0,
                "disable_sms_fast_reset_password_status", 0,
                "disable_sms_validate_reset_password_status", 0,
                "default_app_face_type", 0,
                "visitor_login_no", "",
                "disable_visitor_login", 1,
                "is_show_report", 1);
        Map<String, Object> data = obj(
                "server_repair_status", 0,
                "server_repair_des", "",
                "https_server", obj("httpsgatehost", self, "httpsgateport", port),
                "systemConfig", systemConfig,
                "phone", obj("android", androidUpgrade()),
                "fast_reg_no", "",
                "reset_pwd_no", "",
                "is_show_qnzs_tab", 1);
        return ok(data);
    }

    /** The upgrade info (phone.android): version_config of the latest released version. */
    private Map<String, Object> androidUpgrade() {
        Map<String, Object> latest;
        synchronized (store) {
            latest = store.androidVersions.get(store.androidVersions.size() - 1);
        }
        String url = "https://" + server.host() + ":" + server.port() + "/download/weibang-" + str(latest, "version_name") + ".apk";
        return obj("version_config", obj(
                "version", latest.get("version_code"),
                "version_dev", latest.get("version_code"),
                "status", 1,
                "lowest_version", 0,
                "url", url, "content", str(latest, "content"),
                "url_dev", url, "content_dev", str(latest, "content")));
    }

    /** The certificate fetch: no encrypted CA is handed out, so the client keeps its own setup. */
    Map<String, Object> sslCertificate(Map<String, Object> body) {
        return obj("syncTag", str(body, "syncTag"), "encryptCA", "",
                "legalHosts", "[\"" + server.host() + "\"]", "encryptSha256", "", "sha256", "");
    }

    /** dispatchByAndroidMoblie: the https host for login_safe is this server. */
    Map<String, Object> dispatch(Map<String, Object> body) {
        return ok(obj("httpshost", server.host(), "httpsport", server.port()));
    }

    /** login_safe: username is Base64(rc4(name)), password is the client's hash of it. */
    Map<String, Object> loginSafe(Map<String, Object> body) {
        User u;
        synchronized (store) {
            u = findAccount(str(body, "username"));
            if (u == null) {
                return error(CODE_WRONG_PASSWORD, "账号或密码错误");
            }
            if (!passwordMatches(u.password, str(body, "password"))) {
                return error(CODE_WRONG_PASSWORD, "密码错误");
            }
        }
        Store.Token t = store.issueToken(u.uid);
        int count;
        synchronized (loginCounts) {
            count = loginCounts.merge(u.uid, 1, Integer::sum);
            sessionTokens.put(t.token, u.uid);
        }
        String self = server.host();
        int port = server.port();
        return ok(obj(
                "uid", u.uid,
                "host", self, "port", port,
                "https_host", self, "https_port", port,
                "http_host", self, "http_port", port,
                "access_token", t.token,
                "access_token_ttl", Store.TOKEN_TTL,
                "isFirstLogin", count == 1 ? 1 : 0));
    }

    private User findAccount(String username) {
        User u = store.userByAccount(username.trim());
        if (u != null) {
            return u;
        }
        String decoded = decodeSecret(username);
        return decoded == null ? null : store.userByAccount(decoded.trim());
    }

    /** Undoes Base64(rc4Crypt(key, text)); the rc4 key is the system property stub.rc4Key (none by default). */
    static String decodeSecret(String value) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(value.trim());
            String s = new String(raw, StandardCharsets.UTF_8);
            String key = System.getProperty("stub.rc4Key", "");
            return key.isEmpty() ? s : rc4(key, s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Base64(rc4Crypt(key, text)), the form in which the app keeps a contact's phone (PhoneDecoder). */
    static String encodeSecret(String text) {
        if (text == null) {
            return null;
        }
        String key = System.getProperty("stub.rc4Key", "");
        String s = key.isEmpty() ? text : rc4(key, text);
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String rc4(String key, String text) {
        int[] sbox = new int[256];
        for (int k = 0; k < 256; k++) {
            sbox[k] = k;
        }
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        int j = 0;
        for (int k = 0; k < 256; k++) {
            j = (j + sbox[k] + (kb[k % kb.length] & 0xff)) & 0xff;
            int t = sbox[k];
            sbox[k] = sbox[j];
            sbox[j] = t;
        }
        StringBuilder b = new StringBuilder();
        int a = 0;
        j = 0;
        for (int k = 0; k < text.length(); k++) {
            a = (a + 1) & 0xff;
            j = (j + sbox[a]) & 0xff;
            int t = sbox[a];
            sbox[a] = sbox[j];
            sbox[j] = t;
            b.append((char) (text.charAt(k) ^ sbox[(sbox[a] + sbox[j]) & 0xff]));
        }
        return b.toString();
    }

    /** The client sends a hash of the password; any of the usual hex digests (or the text) is accepted. */
    static boolean passwordMatches(String plain, String sent) {
        if (sent == null || sent.isEmpty()) {
            return false;
        }
        String s = sent.trim();
        if (s.equals(plain)) {
            return true;
        }
        for (String alg : new String[]{"MD5", "SHA-1", "SHA-256", "SHA-512"}) {
            if (s.equalsIgnoreCase(hex(alg, plain))) {
                return true;
            }
        }
        String decoded = decodeSecret(s);
        return decoded != null && decoded.equals(plain);
    }

    static String hex(String alg, String text) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------ pomelo routes

    /**
     * Answers a route ("api.xxxHandler.yyy" or "connector...") for the signed-in uid, whether it came
     * as an HTTPS POST or over the WebSocket.
     */
    Map<String, Object> pomelo(String route, Map<String, Object> body, String me, StubServer.WsConn conn) {
        if (body == null) {
            body = new LinkedHashMap<>();
        }
        if (route.equals("connector.entryHandler.connect")) {
            return connect(body, conn);
        }
        Map<String, Object> r;
        synchronized (store) {
            r = RoutesSystem.beforeLogin(store, route, body);
            if (r == null && me == null) {
                return error(CODE_BAD_TOKEN, "登录已失效，请重新登录");
            }
            if (r == null) {
                r = answer(route, body, me);
            }
            for (int i = 0; r == null && i < GROUPS.length; i++) {
                r = GROUPS[i].answer(store, route, body, me);
            }
        }
        if (r == null) {
            StubServer.log("no answer for route " + route + " " + Json.write(body));
            r = error(404, "stand-in server has no route " + route);
        }
        if (Json.has(body, "client_cmd_id") && !r.containsKey("client_cmd_id")) {
            r.put("client_cmd_id", body.get("client_cmd_id"));
        }
        return r;
    }

    /**
     * The WebSocket session of a login. When it is a newer login's, the account's older sessions
     * end: their tokens stop working, their sockets get the kick push, and a later connect with
     * one of them is answered CODE_REPLACED.
     */
    private Map<String, Object> connect(Map<String, Object> body, StubServer.WsConn conn) {
        String token = str(body, "token").trim();
        List<String> older = new ArrayList<>();
        synchronized (loginCounts) {
            if (endedSessions.contains(token)) {
                return error(CODE_REPLACED, TEXT_REPLACED);
            }
            String uid = store.uidOfToken(token);
            if (uid == null || !uid.equals(str(body, "uid"))) {
                return error(CODE_BAD_TOKEN, "登录已失效，请重新登录");
            }
            if (sessionTokens.containsKey(token)) {
                for (Map.Entry<String, String> e : sessionTokens.entrySet()) {
                    if (e.getValue().equals(uid) && !e.getKey().equals(token)) {
                        older.add(e.getKey());
                    }
                }
            }
            for (String t : older) {
                sessionTokens.remove(t);
                endedSessions.add(t);
                store.revokeToken(t);
            }
        }
        String uid = str(body, "uid");
        if (conn != null) {
            server.bind(conn, uid);
            if (!older.isEmpty()) {
                server.endOtherSessions(uid, conn, obj("type", "notify_kick", "content", obj("text", TEXT_REPLACED)));
            }
        }
        return ok(obj("uid", uid, "server_time", System.currentTimeMillis()));
    }

    /** The routes of later jobs, a group to a file; each answers null for a route it doesn't know. */
    interface Group {
        Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me);

        /** A SAPI call (the last path segment) of a signed-in user; null for a name it doesn't know. */
        default Map<String, Object> sapi(Store store, String name, Map<String, Object> params, String me) {
            return null;
        }
    }

    static final Group[] GROUPS = {new RoutesSocial(), new RoutesNotices(), new RoutesMore(),
            new RoutesPeople(), new RoutesSystem(), new RoutesOrgs(), new RoutesTags(), new RoutesMapsWallet()};

    private Map<String, Object> answer(String route, Map<String, Object> body, String me) {
        User my = store.users.get(me);
        switch (route) {
            case "connector.entryHandler.check_session_alive":
                return ok(obj("uid", me));
            case "connector.systemHandler.pushMsgAck":
                store.ackPush(me, str(body, "ack_id"));
                return ok(null);

            case "api.systemHandler.getUserDetail":
                return ok(userDetail(my));
            case "api.systemHandler.getSystemConfig":
                return ok(obj("sync_tag", "system_config:" + store.systemConfigVersion,
                        "android", new LinkedHashMap<>(store.androidConfig)));
            case "api.systemHandler.getPushBox":
            case "api.systemHandler.getBrandNewConversation":
                return ok(pushBox(me));
            case "api.systemHandler.validate_password":
                return passwordMatches(my.password, str(body, "password_sha1"))
                        ? ok(null) : error(CODE_WRONG_PASSWORD, "密码错误");
            case "api.systemHandler.checkPassword":
                return passwordMatches(my.password, firstNonEmpty(body, "password", "password_sha1", "pwd"))
                        ? ok(null) : error(CODE_WRONG_PASSWORD, "密码错误");

            case "api.initSysHandler.contacts_sync":
                return ok(contacts(me));
            case "api.initSysHandler.orgs_sync": {
                List<Object> list = new ArrayList<>();
                for (String id : Json.strList(body, "org_ids")) {
                    Org o = store.orgs.get(id);
                    if (o != null && o.members.containsKey(me)) {
                        list.add(orgJson(o, me, true));
                    }
                }
                return ok(obj("org_list", list));
            }
            case "api.initSysHandler.org_users_all_sync":
            case "api.initSysHandler.org_users_sync": {
                Org o = store.orgs.get(str(body, "org_id"));
                if (o == null || !o.members.containsKey(me)) {
                    return error(404, "组织不存在");
                }
                List<String> only = route.endsWith("all_sync") ? null : Json.strList(body, "uids");
                return ok(obj("org_id", o.id, "org_user_ver", String.valueOf(o.version),
                        "org_users", orgMembers(o, only), "user_top_seqs", RoutesSystem.orgUserTopSeqs(store, o.id)));
            }
            case "api.orgHandler.get_org_user_list": {
                Org o = store.orgs.get(str(body, "org_id"));
                if (o == null || !o.members.containsKey(me)) {
                    return error(404, "组织不存在");
                }
                return ok(obj("org_id", o.id, "youth_list", orgMembers(o, null),
                        "user_top_seqs", RoutesSystem.orgUserTopSeqs(store, o.id)));
            }
            case "api.initSysHandler.groups_sync": {
                List<Object> list = new ArrayList<>();
                for (String id : Json.strList(body, "qids")) {
                    Qun q = store.quns.get(id);
                    if (q != null && q.members.containsKey(me)) {
                        list.add(qunJson(q));
                    }
                }
                return ok(obj("groups", list));
            }
            case "api.initSysHandler.group_users_all_sync":
            case "api.initSysHandler.group_users_sync": {
                Qun q = store.quns.get(str(body, "qid"));
                if (q == null || !q.members.containsKey(me)) {
                    return error(404, "群不存在");
                }
                return ok(obj("", q.id, "group_id", q.id, "qun_ver", String.valueOf(q.version),
                        "group_users", qunMembers(q)));
            }
            case "api.initSysHandler.friend_categories_sync": {
                List<String> ids = Json.strList(body, "gids");
                List<Object> list = new ArrayList<>();
                for (Category c : store.categoriesOf(me)) {
                    if (ids.isEmpty() || ids.contains(c.id)) {
                        list.add(categoryJson(c));
                    }
                }
                return ok(obj("group_list", list));
            }
            case "api.initSysHandler.friend_category_users_all_sync":
            case "api.initSysHandler.friend_category_users_sync": {
                Category c = store.categories.get(str(body, "gid"));
                if (c == null || !c.ownerUid.equals(me)) {
                    return error(404, "分组不存在");
                }
                return ok(obj("", c.id, "category_id", c.id, "category_users", categoryUsers(c)));
            }
            case "api.initSysHandler.users_sync": {
                List<Object> list = new ArrayList<>();
                for (String uid : Json.strList(body, "uids")) {
                    User u = store.users.get(uid);
                    if (u != null) {
                        list.add(userJson(u));
                    }
                }
                return ok(obj("user_list", list));
            }
            case "api.initHandler.get_online_uids_related_to_you": {
                List<Object> online = new ArrayList<>();
                online.add(me); // the caller, who asks, is online
                for (String uid : store.relatedUids(me)) {
                    if (server.isOnline(uid)) {
                        online.add(uid);
                    }
                }
                return ok(online);
            }

            case "api.userHandler.get_user_info":
            case "api.userHandler.get_user_most_detail": {
                String opt = str(body, "opt_uid");
                User u = store.users.get(opt.isEmpty() ? me : opt);
                if (u == null) {
                    return error(404, "用户不存在");
                }
                return ok(userJson(u));
            }
            case "api.userHandler.update_user_info":
                return updateUserInfo(my, body);
            case "api.userHandler.modify_password_safe": {
                if (!passwordMatches(my.password, str(body, "old_pwd"))) {
                    return error(CODE_WRONG_PASSWORD, "原密码错误");
                }
                String np = decodeSecret(str(body, "new_pwd"));
                if (np == null || np.isEmpty()) {
                    return error(400, "新密码无效");
                }
                my.password = np;
                my.version++;
                return ok(null);
            }

            case "api.industryHandler.get_user_industries": {
                String opt = str(body, "opt_uid");
                List<Map<String, Object>> list = store.industries.get(opt.isEmpty() ? me : opt);
                return ok(list == null ? new ArrayList<>() : new ArrayList<>(list));
            }

            case "api.msgHandler.send_msg_by_text":
                return sendText(my, body);
            default:
                return null;
        }
    }

    private static String firstNonEmpty(Map<String, Object> body, String... keys) {
        for (String k : keys) {
            String v = str(body, k);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    // ------------------------------------------------------------ JSON forms of the data

    Map<String, Object> userJson(User u) {
        return obj(
                "uid", u.uid,
                "nickname", u.nickname,
                "avatar_url", u.avatarUrl,
                "avatar_thumbnail_url", u.avatarUrl,
                "sex", u.sex,
                "phone", encodeSecret(u.phone),
                "mobile", u.phone,
                "date_of_birth", u.birthday,
                "signature", u.signature,
                "company", u.company,
                "profession", u.profession,
                "hobby", u.hobby,
                "status", 1,
                "can_use_member_purchase", u.canUseMemberPurchase,
                "isOnline", server.isOnline(u.uid) ? 1 : 0,
                "is_org", store.orgsOf(u.uid).isEmpty() ? 0 : 1,
                "org_create_authority", u.orgCreateAuthority,
                "see_person_wallet", u.seePersonWallet,
                "is_volunteer", RoutesPeople.state(store).volunteers.contains(u.uid) ? 1 : 0,
                "create_time", u.createTime);
    }

    private Map<String, Object> userDetail(User u) {
        Map<String, Object> info = userJson(u);
        info.put("account", u.account);
        info.put("create_industry", u.createIndustry);
        info.put("create_types", u.createTypes);
        info.put("user_config_info", new LinkedHashMap<>(u.config));
        info.put("current_user_tag_group_relation", RoutesPeople.discussionRelation(store, u.uid));
        info.putAll(RoutesOrgs.userOrgInfo(store, u.uid));
        String base = "https://" + server.host() + ":" + server.port();
        Map<String, Object> detail = obj(
                "user_detail_sync_tag", u.uid + ":" + u.version,
                "user_info", info,
                "funcOpenClose", obj("web_create_activity_url", "", "youzanUrlSettings", RoutesMapsWallet.shopUrl(),
                        "open_traffic_purchase", 1, "show_alipay_traffic_purchase", 1, "show_weibangpay_traffic_purchase", 1,
                        "show_weibangpay_associator_buy", 1, "show_alipay_associator_buy", 1),
                "serverConfig", obj(
                        "lbsManagerPath", base,
                        "tempResourcePath", base + "/upload",
                        "indexActivityPath", base + "/api.systemHandler.get_top_advertisement_list",
                        "lbsShowServicePointPath", base + "/web/lbs/service-point.html",
                        "lbsShowMyServicePath", "",
                        "lbsShowActivityPath", base + "/web/lbs/activity.html"));
        detail.putAll(u.additional);
        return detail;
    }

    private List<Object> orgMembers(Org o, List<String> only) {
        List<Object> list = new ArrayList<>();
        for (OrgMember m : o.members.values()) {
            User u = store.users.get(m.uid);
            if (u == null || (only != null && !only.isEmpty() && !only.contains(m.uid))) {
                continue;
            }
            Map<String, Object> j = userJson(u);
            j.put("org_id", o.id);
            j.put("org_user_level", m.level);
            j.put("org_remark", m.remark);
            j.put("org_no_disturb", m.noDisturb);
            j.put("org_user_visible", m.invisible);
            RoutesOrgs.putMyFlags(store, o.id, m.uid, j);
            // a member of o.members has joined (agreed); invitations wait in the pending lists
            j.put("agree", 1);
            list.add(j);
        }
        return list;
    }

    private Map<String, Object> orgJson(Org o, String me, boolean withUsers) {
        OrgMember mine = o.members.get(me);
        Map<String, Object> j = obj(
                "org_id", o.id,
                "org_name", o.name,
                "org_avatar_thumbnail_img_url", o.avatarUrl,
                "org_introduction", o.introduction,
                "create_uid", o.createUid,
                "chat_mode", o.chatMode,
                "org_user_ver", String.valueOf(o.version),
                "org_user_level", mine == null ? 0 : mine.level,
                "org_remark", mine == null ? "" : mine.remark,
                "org_user_count_all", String.valueOf(o.members.size()),
                "enable", 1,
                "phone_visible", 1);
        if (mine != null && mine.level >= OrgMember.ADMIN) {
            for (String a : RoutesOrgs.ADMIN_AUTHORITIES) {
                j.put(a, 1);
            }
        }
        if (withUsers) {
            j.put("user_list", orgMembers(o, null));
            j.put("user_top_seqs", RoutesSystem.orgUserTopSeqs(store, o.id));
        }
        return j;
    }

    private List<Object> qunMembers(Qun q) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : q.members.entrySet()) {
            User u = store.users.get(e.getKey());
            if (u == null) {
                continue;
            }
            Map<String, Object> j = userJson(u);
            j.put("group_id", q.id);
            j.put("group_remark", e.getValue());
            list.add(j);
        }
        return list;
    }

    private Map<String, Object> qunJson(Qun q) {
        User creator = store.users.get(q.createUid);
        return obj("group_id", q.id, "qid", q.id, "group_name", q.name, "avatar_url", q.avatarUrl,
                "createuid", q.createUid, "create_user_name", creator == null ? "" : creator.nickname,
                "create_time", q.createTime, "qun_ver", String.valueOf(q.version), "user_list", qunMembers(q));
    }

    private List<Object> categoryUsers(Category c) {
        List<Object> users = new ArrayList<>();
        for (String uid : c.uids) {
            User u = store.users.get(uid);
            if (u != null) {
                Map<String, Object> j = userJson(u);
                j.put("category_id", c.id);
                j.put("persion_remark", RoutesPeople.state(store).remarks.getOrDefault(c.ownerUid, new LinkedHashMap<>()).getOrDefault(uid, ""));
                users.add(j);
            }
        }
        return users;
    }

    private Map<String, Object> categoryJson(Category c) {
        return obj("category_id", c.id, "category_name", c.name, "modeified_time", c.modifiedTime,
                "user_list", categoryUsers(c));
    }

    private Map<String, Object> contacts(String me) {
        List<Object> orgList = new ArrayList<>();
        List<Object> orgTop = RoutesSystem.orgTopSeqs(store, me);
        for (Org o : store.orgsOf(me)) {
            orgList.add(orgJson(o, me, true));
        }
        List<Object> groupList = new ArrayList<>();
        for (Category c : store.categoriesOf(me)) {
            groupList.add(categoryJson(c));
        }
        List<Object> qunList = new ArrayList<>();
        for (Qun q : store.qunsOf(me)) {
            qunList.add(qunJson(q));
        }
        return obj(
                "org_list", orgList,
                "org_top_seqs", orgTop,
                "group_list", groupList,
                "qun_list", qunList,
                "activities_list", RoutesPeople.activitiesOf(store, me),
                "need_sync_org_ids", "[]",
                "need_sync_qids", "[]",
                "need_sync_gids", "[]");
    }

    /**
     * The push box: un-acknowledged notifications under push_box.system.unread_list and, per chat
     * partner, the unread o2o count with the latest message under push_box.message[""] (the key
     * SyncManager reads for those sessions).
     */
    private Map<String, Object> pushBox(String me) {
        List<Object> unread = new ArrayList<>();
        List<Push> box = store.pushBoxes.get(me);
        if (box != null) {
            for (Push p : box) {
                unread.add(p.body);
            }
        }
        Map<String, Object> o2o = new LinkedHashMap<>();
        for (Message m : store.messages) {
            if (!m.toUid.equals(me) || m.read) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) o2o.computeIfAbsent(m.fromUid,
                    k -> obj("unread_count", 0L));
            item.put("unread_count", Json.num(item, "unread_count") + 1);
            item.put("latest_msg", textNotify(m));
        }
        return obj(
                "push_box", obj("system", obj("unread_list", unread), "message", obj("", o2o)),
                "sync_tag", "system_msg_modify_time:" + store.lastSeq(),
                "unread_count", unread.size() + countUnread(me));
    }

    private int countUnread(String me) {
        int n = 0;
        for (Message m : store.messages) {
            if (m.toUid.equals(me) && !m.read) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> updateUserInfo(User u, Map<String, Object> body) {
        boolean changed = false;
        if (Json.has(body, "nickname")) {
            u.nickname = str(body, "nickname");
            changed = true;
        }
        if (Json.has(body, "sex")) {
            u.sex = (int) Json.num(body, "sex");
            changed = true;
        }
        if (Json.has(body, "avatar_url")) {
            u.avatarUrl = str(body, "avatar_url");
            changed = true;
        }
        if (Json.has(body, "date_of_birth")) {
            u.birthday = str(body, "date_of_birth");
            changed = true;
        }
        if (Json.has(body, "signature")) {
            u.signature = str(body, "signature");
            changed = true;
        }
        if (Json.has(body, "company")) {
            u.company = str(body, "company");
            changed = true;
        }
        if (Json.has(body, "profession")) {
            u.profession = str(body, "profession");
            changed = true;
        }
        if (Json.has(body, "hobby")) {
            u.hobby = str(body, "hobby");
            changed = true;
        }
        if (changed) {
            u.version++;
            Map<String, Object> content = userJson(u);
            content.put("my_uid", u.uid);
            for (String other : store.relatedUids(u.uid)) {
                server.push(other, obj("type", "notify_user_info", "content", content));
            }
        }
        return ok(obj("uid", u.uid, "modify_time", System.currentTimeMillis(),
                "user_info", userJson(u), "user_detail_sync_tag", u.uid + ":" + u.version));
    }

    private Map<String, Object> textNotify(Message m) {
        User from = store.users.get(m.fromUid);
        return obj("type", "notify_text_msg", "content", obj(
                "msg_id", m.msgId,
                "my_uid", m.fromUid,
                "opt_uid", m.fromUid,
                "from_uid", m.fromUid,
                "to_uid", m.toUid,
                "nickname", from == null ? "" : from.nickname,
                "text", m.text,
                "msg_client_tag", m.clientTag,
                "time", m.time,
                // the same message in the keys PersonChatHistoryListDef.parseObject reads
                "msg_guid", m.clientTag, "i_mcontent", m.text, "session_desc", m.text, "msg_time", m.time, "msg_type", 2));
    }

    /** An o2o text: kept (unread for the receiver) and pushed to the receiver's and the sender's (his other devices) sessions. */
    private Map<String, Object> sendText(User me, Map<String, Object> body) {
        User to = store.users.get(str(body, "opt_uid"));
        if (to == null) {
            return error(404, "用户不存在");
        }
        Message m = new Message();
        m.msgId = store.nextId("m");
        m.fromUid = me.uid;
        m.toUid = to.uid;
        m.text = str(body, "text");
        m.clientTag = str(body, "msg_client_tag");
        m.time = System.currentTimeMillis();
        store.messages.add(m);
        server.sendPush(to.uid, textNotify(m));
        server.sendPush(me.uid, textNotify(m));
        return ok(obj("msg_id", m.msgId, "my_uid", me.uid, "opt_uid", to.uid, "text", m.text,
                "msg_client_tag", m.clientTag, "time", m.time,
                "msg_guid", m.clientTag, "from_uid", me.uid, "to_uid", to.uid, "i_mcontent", m.text,
                "msg_time", m.time, "msg_type", 2));
    }

    // ------------------------------------------------------------ SAPI (swaggerclient)

    /**
     * A SAPI call: the last path segment names it (the module part is not checked), the body is a
     * form or JSON. A name this class doesn't know goes to the groups' sapi.
     * Returns null for an unknown name.
     */
    Map<String, Object> sapi(String name, Map<String, Object> params, String me) {
        Map<String, Object> r;
        synchronized (store) {
            r = sapiAnswer(name, params, me);
            String uid = me == null ? str(params, "my_uid") : me;
            for (int i = 0; r == null && store.users.containsKey(uid) && i < GROUPS.length; i++) {
                r = GROUPS[i].sapi(store, name, params, uid);
            }
        }
        if (r != null && Json.has(params, "client_cmd_id")) {
            r.put("client_cmd_id", params.get("client_cmd_id"));
        }
        return r;
    }

    static Map<String, Object> sapiOk(Object data) {
        Map<String, Object> r = obj("error", obj("code", 200, "message", ""));
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> sapiError(int code, String msg) {
        return obj("error", obj("code", code, "message", msg));
    }

    private Map<String, Object> sapiAnswer(String name, Map<String, Object> p, String me) {
        switch (name) {
            case "dispatchSapi":
                return sapiOk(obj("sapi_base_url", server.sapiBaseUrl()));
            case "isServerAlive":
                return sapiOk(null);
            default:
                break;
        }
        if (me == null) {
            me = str(p, "my_uid");
        }
        User u = store.users.get(me);
        if (u == null) {
            return sapiError(CODE_BAD_TOKEN, "登录已失效，请重新登录");
        }
        switch (name) {
            case "getMyUserDetail":
                return sapiOk(myUserDetail(u));
            case "uploadUserCommonConfig":
                u.commonConfig = str(p, "commonConfig");
                return sapiOk(null);
            case "hideConversationUser": {
                String opt = firstNonEmpty(p, "opt_uid", "optUid");
                if (!u.hiddenConversationUids.contains(opt)) {
                    u.hiddenConversationUids.add(opt);
                }
                return sapiOk(null);
            }
            case "showConversationUser":
                u.hiddenConversationUids.remove(firstNonEmpty(p, "opt_uid", "optUid"));
                return sapiOk(null);
            default:
                return RoutesSystem.sapi(store, name, p, u);
        }
    }

    private Map<String, Object> myUserDetail(User u) {
        List<Object> top = new ArrayList<>(u.topConversations);
        return obj(
                "conversation", obj("topList", top),
                "userConfig", obj("commonConfig", u.commonConfig,
                        "hideConversationUids", new ArrayList<>(u.hiddenConversationUids)),
                "systemUrlCollection", obj("associatorChargeUrlDetail", obj(
                        "url", "https://" + server.host() + ":" + server.port() + "/associator/charge",
                        "url_type", "JsUrl", "out_url", "", "url_title", "购买会员", "isShareCurrentUrl", 0)),
                "systemIconCollection", obj("myAssociatorIcon", ""));
    }
}
