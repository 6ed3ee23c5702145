package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's data, all in memory: accounts and users, orgs with members, quns (chat groups),
 * friend categories, access tokens, push boxes and the system config. Each route reads and
 * changes it; nothing is written to disk. Callers synchronize on the Store.
 *
 * Seeded demo accounts (login name / password):
 *   13800000001 / 123456  uid u10001  张三  (creator and admin of org o20001, qun q30001)
 *   13800000002 / 123456  uid u10002  李四  (member of o20001 and q30001, friend of 张三, answers in 青年之声)
 *   13800000003 / 654321  uid u10003  王五  (member of o20001 only)
 * 张三 also has the activity a50001 of o20001 (with 李四) and the discussion group t60001 (with 李四).
 */
public final class Store {

    public static final class User {
        public String uid;
        public String account;
        public String password;
        public String nickname;
        public int sex;
        public String avatarUrl = "";
        public String phone;
        public String birthday = "";
        public String signature = "";
        public String company = "";
        public String profession = "";
        public String hobby = "";
        public long createTime = System.currentTimeMillis();
        /** Bumped on every change; sent as user_detail_sync_tag. */
        public long version = 1;
        /** user_config_info of getUserDetail. */
        public final Map<String, Object> config = new LinkedHashMap<>();
        /** SAPI quick-reply config, a JSON text with "O2O" and "ORG" arrays. */
        public String commonConfig = "{\"O2O\":[],\"ORG\":[]}";
        public final List<String> hiddenConversationUids = new ArrayList<>();
        /** 1: may create orgs (org_create_authority); 1: sees the personal wallet (see_person_wallet). */
        public int orgCreateAuthority;
        public int seePersonWallet;
        /** 1: the server offers the account 购买会员 (can_use_member_purchase); buying it stays an unpaid order until paid. */
        public int canUseMemberPurchase = 1;
        /** 1: may create industries (create_industry); "12" among create_types: answers in 青年之声. */
        public int createIndustry;
        public String createTypes = "";
        /** Additional attributes (full_name, political_status, ...) under the keys getUserDetail answers. */
        public final Map<String, Object> additional = new LinkedHashMap<>();
        /** Pinned conversations: relationId, id, type, topSeq. */
        public final List<Map<String, Object>> topConversations = new ArrayList<>();
    }

    public static final class OrgMember {
        /** The levels as the app reads org_user_level: 组织成员, VIP, 协管, 主管 (the creator). */
        public static final int MEMBER = 100;
        public static final int VIP = 200;
        public static final int ADMIN = 300;
        public static final int CREATOR = 400;

        public String uid;
        public int level = MEMBER;
        public String remark = "";
        public int noDisturb;
        public int invisible;
    }

    public static final class Org {
        public String id;
        public String name;
        public String avatarUrl = "";
        public String introduction = "";
        public String createUid;
        public int chatMode;
        public long version = 1;
        public final Map<String, OrgMember> members = new LinkedHashMap<>();
    }

    public static final class Qun {
        public String id;
        public String name;
        public String avatarUrl = "";
        public String createUid;
        public long createTime = System.currentTimeMillis();
        public long version = 1;
        /** uid to remark in the qun. */
        public final Map<String, String> members = new LinkedHashMap<>();
    }

    public static final class Category {
        public String id;
        public String name;
        public String ownerUid;
        public long modifiedTime = System.currentTimeMillis();
        public final List<String> uids = new ArrayList<>();
    }

    public static final class Token {
        public final String token;
        public final String uid;
        public final long expireAt;

        Token(String token, String uid, long expireAt) {
            this.token = token;
            this.uid = uid;
            this.expireAt = expireAt;
        }
    }

    /** A notification kept for a user until acknowledged (pushMsgAck) or fetched offline. */
    public static final class Push {
        public final long seq;
        public final String ackId;
        public final Map<String, Object> body;

        Push(long seq, String ackId, Map<String, Object> body) {
            this.seq = seq;
            this.ackId = ackId;
            this.body = body;
        }
    }

    /** One o2o text message, kept for unread counts and the push box. */
    public static final class Message {
        public String msgId;
        public String fromUid;
        public String toUid;
        public String text;
        public String clientTag;
        public long time;
        public boolean read;
        /** The push type, and for kinds other than text the message in the keys the app reads (null for a text). */
        public String notifyType = "notify_text_msg";
        public Map<String, Object> content;
    }

    /** An org's activity (action): its members chat in the activity's session. */
    public static final class Activity {
        public String id;
        public String title;
        public String orgId;
        public String createUid;
        public long createTime = System.currentTimeMillis();
        public int lifeCycle = 7;
        public boolean valid = true;
        public final List<String> uids = new ArrayList<>();
    }

    public static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Org> orgs = new LinkedHashMap<>();
    public final Map<String, Qun> quns = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    public final Map<String, List<Push>> pushBoxes = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, Activity> activities = new LinkedHashMap<>();
    /** Seeded discussion (tag) groups: id to tag_group_info; per uid the group the user is in (RoutesTags keeps them as its Groups). */
    public final Map<String, Map<String, Object>> discussionGroups = new LinkedHashMap<>();
    public final Map<String, String> discussionGroupOf = new LinkedHashMap<>();
    /** The "android" object of getSystemConfig. */
    public final Map<String, Object> androidConfig = new LinkedHashMap<>();
    public long systemConfigVersion = 1;
    /** getApplicationList: the apps offered to every user (RoutesMapsWallet seeds them). */
    public final List<Map<String, Object>> applications = new ArrayList<>();
    public long applicationsVersion = 1;
    /** The Android versions released, oldest first: version_code, version_name, title, pt, content. */
    public final List<Map<String, Object>> androidVersions = new ArrayList<>();
    /** QR codes any part issues, to the answer a scan of it gets (action_type, uid / org_id / qid ...). */
    public final Map<String, Map<String, Object>> qrCodes = new LinkedHashMap<>();
    /** The last SMS code sent to each mobile number (what the phone receives). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** get_user_industries: per uid, the industries the user belongs to (RoutesTags seeds them). */
    public final Map<String, List<Map<String, Object>>> industries = new LinkedHashMap<>();
    /** The video channels a video notice can be applied to (channel_id, channel_name) and the tags a manager picks from (tag, required). */
    public final List<Map<String, Object>> videoChannels = new ArrayList<>();
    public final List<Map<String, Object>> videoTags = new ArrayList<>();
    /** The server's recommendations (首页's recommended tab), newest last, in the keys the app reads (push_id, title, ...). */
    public final List<Map<String, Object>> recommendations = new ArrayList<>();
    private long seq = 100;

    public Store() {
        seed();
    }

    private void seed() {
        User a = addAccount("u10001", "13800000001", "123456", "张三", 1);
        User b = addAccount("u10002", "13800000002", "123456", "李四", 2);
        User c = addAccount("u10003", "13800000003", "654321", "王五", 1);
        a.orgCreateAuthority = 1;
        a.seePersonWallet = 1;
        a.createIndustry = 1;
        b.createTypes = "12";

        Org org = new Org();
        org.id = "o20001";
        org.name = "青年志愿者协会";
        org.introduction = "演示组织";
        org.createUid = a.uid;
        orgs.put(org.id, org);
        addOrgMember(org, a.uid, OrgMember.CREATOR);
        addOrgMember(org, b.uid, OrgMember.MEMBER);
        addOrgMember(org, c.uid, OrgMember.MEMBER);

        Qun qun = new Qun();
        qun.id = "q30001";
        qun.name = "周末活动群";
        qun.createUid = a.uid;
        qun.members.put(a.uid, "");
        qun.members.put(b.uid, "");
        quns.put(qun.id, qun);

        Activity act = new Activity();
        act.id = "a50001";
        act.title = "周末植树活动";
        act.orgId = org.id;
        act.createUid = a.uid;
        act.uids.add(a.uid);
        act.uids.add(b.uid);
        activities.put(act.id, act);

        Map<String, Object> tagGroup = new LinkedHashMap<>();
        tagGroup.put("discussion_group_id", "t60001");
        tagGroup.put("label_names", "摄影");
        tagGroup.put("label_ids", "l1");
        tagGroup.put("industry_id", "");
        tagGroup.put("city_code", "110000");
        tagGroup.put("city_name", "北京");
        tagGroup.put("create_time", System.currentTimeMillis());
        discussionGroups.put("t60001", tagGroup);
        discussionGroupOf.put(a.uid, "t60001");
        discussionGroupOf.put(b.uid, "t60001");

        Category ca = categoriesOf(a.uid).get(0);
        ca.uids.add(b.uid);
        Category cb = categoriesOf(b.uid).get(0);
        cb.uids.add(a.uid);

        androidConfig.put("send_file_max_size", 50);
        androidConfig.put("is_disable_recall_phone", 0);
        androidConfig.put("is_disable_qnzs", 0);
        androidConfig.put("is_disable_map_nearby_friend", 0);
        androidConfig.put("video_live_autorefresh_timeinterval", 30);
        androidConfig.put("hot_words", "");
        RoutesMapsWallet.seedApplications(this);
        RoutesTags.seedIndustries(this);

        for (String[] ch : new String[][]{{"vc1", "青春风采"}, {"vc2", "志愿服务"}, {"vc3", "校园生活"}}) {
            videoChannels.add(Json.obj("channel_id", ch[0], "channel_name", ch[1]));
        }
        for (String tag : new String[]{"志愿", "公益", "青春", "活动"}) {
            videoTags.add(Json.obj("tag", tag, "required", 0));
        }
        long now = System.currentTimeMillis();
        recommendations.add(Json.obj("push_id", "p1", "push_type", 1, "channel_name", "圈内快讯", "title", "青年志愿者协会招募周末志愿者",
                "simple_content", "周末社区志愿服务，欢迎报名", "target_url", "/web/news/news1.html", "push_time", now - 2 * 86400000L));
        recommendations.add(Json.obj("push_id", "p2", "push_type", 1, "channel_name", "圈内快讯", "title", "社区服务点开放日活动通知",
                "simple_content", "服务点开放日，欢迎前来参观", "target_url", "/web/news/news2.html", "push_time", now - 86400000L));
        recommendations.add(Json.obj("push_id", "p3", "push_type", 2, "channel_name", "使用帮助", "title", "如何发布公告",
                "simple_content", "组织公告的发布方法", "target_url", "/help/3", "push_time", now));

        addAndroidVersion(1, "1.0.0", "首个版本", "通讯录、组织、群组与对话");
        addAndroidVersion(2, "1.1.0", "新增钱包与地图", "个人钱包、地图关注与服务点");
    }

    public synchronized Map<String, Object> addAndroidVersion(int code, String name, String title, String content) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", "v" + code);
        v.put("version_code", code);
        v.put("version_name", name);
        v.put("title", title);
        v.put("content", content);
        v.put("pt", System.currentTimeMillis());
        androidVersions.add(v);
        return v;
    }

    public synchronized User addAccount(String uid, String account, String password, String nickname, int sex) {
        User u = new User();
        u.uid = uid;
        u.account = account;
        u.password = password;
        u.nickname = nickname;
        u.sex = sex;
        u.phone = account;
        u.config.put("current_app_face_type", 0);
        users.put(uid, u);
        addCategory(nextId("g"), "我的好友", uid);
        return u;
    }

    public synchronized void addOrgMember(Org org, String uid, int level) {
        OrgMember m = new OrgMember();
        m.uid = uid;
        m.level = level;
        org.members.put(uid, m);
        org.version++;
    }

    public synchronized Category addCategory(String id, String name, String ownerUid) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.ownerUid = ownerUid;
        categories.put(id, c);
        return c;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    public synchronized long lastSeq() {
        return seq;
    }

    public synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account) || u.uid.equals(account)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Token issueToken(String uid) {
        Token t = new Token(UUID.randomUUID().toString().replace("-", ""), uid,
                System.currentTimeMillis() + TOKEN_TTL);
        tokens.put(t.token, t);
        return t;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The uid of a live token, or null. */
    public synchronized String uidOfToken(String token) {
        Token t = token == null ? null : tokens.get(token.trim());
        if (t == null || t.expireAt < System.currentTimeMillis()) {
            return null;
        }
        return t.uid;
    }

    /** Stores a notification in the user's box and returns it (the server then sends it if online). */
    public synchronized Push addPush(String uid, Map<String, Object> body) {
        long s = ++seq;
        String ack = "ack" + s;
        body.put("", ack);
        body.put("sync_tag", "system_msg_modify_time:" + s);
        Push p = new Push(s, ack, body);
        pushBoxes.computeIfAbsent(uid, k -> new ArrayList<>()).add(p);
        return p;
    }

    public synchronized boolean ackPush(String uid, String ackId) {
        List<Push> box = pushBoxes.get(uid);
        return box != null && box.removeIf(p -> p.ackId.equals(ackId));
    }

    public synchronized List<Org> orgsOf(String uid) {
        List<Org> out = new ArrayList<>();
        for (Org o : orgs.values()) {
            if (o.members.containsKey(uid)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized List<Qun> qunsOf(String uid) {
        List<Qun> out = new ArrayList<>();
        for (Qun q : quns.values()) {
            if (q.members.containsKey(uid)) {
                out.add(q);
            }
        }
        return out;
    }

    public synchronized List<Category> categoriesOf(String uid) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories.values()) {
            if (c.ownerUid.equals(uid)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Every uid that shares an org, a qun or a category with the user. */
    public synchronized List<String> relatedUids(String uid) {
        List<String> out = new ArrayList<>();
        for (Org o : orgsOf(uid)) {
            for (String m : o.members.keySet()) {
                if (!m.equals(uid) && !out.contains(m)) {
                    out.add(m);
                }
            }
        }
        for (Qun q : qunsOf(uid)) {
            for (String m : q.members.keySet()) {
                if (!m.equals(uid) && !out.contains(m)) {
                    out.add(m);
                }
            }
        }
        for (Category c : categoriesOf(uid)) {
            for (String m : c.uids) {
                if (!m.equals(uid) && !out.contains(m)) {
                    out.add(m);
                }
            }
        }
        return out;
    }
}
