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
 * An org admin or creator (org_user_level 2 or 3) publishes; any member lists, votes, signs up
 * and scores. A notice's vote id is the notice id (the app finds a notice's vote by it), the
 * sign-up and score parts carry the notice id as rel_id.
 */
class RoutesNotices implements Routes.Group {

    /** The notice kinds, by the app's message type codes (PomeloMessageHub.MessageType). */
    static final int TYPE_TEXT = 36;
    static final int TYPE_VOTE = 119;
    static final int TYPE_SIGNUP = 120;
    static final int TYPE_SCORE = 124;

    static final class Notice {
        String id;
        String orgId;
        int type;
        String title;
        String content;
        String createUid;
        String clientTag;
        long createTime;
        long overdueTime;
        String toLevels;
        final List<Map<String, Object>> votes = new ArrayList<>();
        Map<String, Object> signup;
        Map<String, Object> score;
    }

    static final class Vote {
        String voteId;
        boolean multi;
        int maxMulti;
        final Map<String, Long> itemCounts = new LinkedHashMap<>();
        final Set<String> voters = new LinkedHashSet<>();
    }

    private final List<Notice> mNotices = new ArrayList<>();
    private final Map<String, Vote> mVotes = new LinkedHashMap<>();
    /** signup_id to the uids signed up; score_id to uid to (item id to score). */
    private final Map<String, Set<String>> mSignups = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Long>>> mScores = new LinkedHashMap<>();
    private final Map<String, String> mReservedIds = new LinkedHashMap<>();

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            case "api.orgNoticeHandler.createNoticeId": {
                Map<String, Object> refused = refusePublisher(store, str(body, "org_id"), me);
                if (refused != null) {
                    return refused;
                }
                String id = store.nextId("n");
                mReservedIds.put(id, str(body, "org_id"));
                return Routes.ok(obj("new_notice_id", id, "org_id", str(body, "org_id"),
                        "msg_type", Json.num(body, "msg_type")));
            }
            case "api.noticeBoardHandler.send_org_notice_board_text_40":
                return publish(store, body, me, TYPE_TEXT);
            case "api.noticeBoardHandler.send_org_notice_board_vote":
                return publish(store, body, me, TYPE_VOTE);
            case "api.noticeBoardHandler.send_org_notice_board_signup":
                return publish(store, body, me, TYPE_SIGNUP);
            case "api.noticeBoardHandler.send_org_notice_board_score":
                return publish(store, body, me, TYPE_SCORE);
            case "api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40":
                return list(store, body, me);
            case "api.voteHandler.org_notice_voting":
                return vote(body, me);
            case "api.signupHandler.org_notice_signuping":
                return signup(body, me);
            case "api.scoreHandler.org_notice_doscore_many":
                return doScore(body, me);
            default:
                return null;
        }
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

    // ------------------------------------------------------------ publish and list

    private Map<String, Object> publish(Store store, Map<String, Object> body, String me, int type) {
        String orgId = str(body, "org_id");
        Map<String, Object> refused = refusePublisher(store, orgId, me);
        if (refused != null) {
            return refused;
        }
        Notice n = new Notice();
        String reserved = str(body, "new_notice_id");
        n.id = orgId.equals(mReservedIds.remove(reserved)) ? reserved : store.nextId("n");
        n.orgId = orgId;
        n.type = type;
        n.title = first(body, "title", "org_notice_board_title");
        n.content = first(body, "content", "msg_content", "text");
        n.createUid = me;
        n.clientTag = str(body, "msg_client_tag");
        n.createTime = System.currentTimeMillis();
        n.overdueTime = Json.num(body, "be_overdue_time") + Json.num(body, "overdue_time");
        n.toLevels = str(body, "to_org_user_levels");
        if (type == TYPE_VOTE) {
            List<Map<String, Object>> votes = maps(body.get("vote_list"));
            if (votes.isEmpty()) {
                Map<String, Object> one = map(body.get("vote_detail"));
                if (one != null) {
                    votes.add(one);
                }
            }
            if (votes.isEmpty()) {
                return Routes.error(400, "请添加投票项");
            }
            for (int i = 0; i < votes.size(); i++) {
                n.votes.add(newVote(votes.get(i), i == 0 ? n.id : n.id + "_" + i));
            }
        } else if (type == TYPE_SIGNUP) {
            n.signup = part(body.get("signup_detail"));
            n.signup.put("signup_id", n.id + "_s");
            n.signup.put("rel_id", n.id);
            n.signup.put("user_count", 0);
            mSignups.put(n.id + "_s", new LinkedHashSet<>());
        } else if (type == TYPE_SCORE) {
            n.score = part(body.get("score_detail"));
            n.score.put("score_id", n.id + "_c");
            n.score.put("rel_id", n.id);
            mScores.put(n.id + "_c", new LinkedHashMap<>());
        }
        mNotices.add(n);
        Map<String, Object> data = obj("org_notice_board_id", n.id, "ori_notice_id", n.id,
                "org_id", n.orgId, "msg_client_tag", n.clientTag, "be_overdue_time", n.overdueTime,
                "to_org_user_levels", n.toLevels,
                "original_info", obj("org_notice_board_create_time", n.createTime));
        addParts(n, data, me);
        return Routes.ok(data);
    }

    private Map<String, Object> newVote(Map<String, Object> src, String voteId) {
        Map<String, Object> v = new LinkedHashMap<>(src);
        Vote state = new Vote();
        state.voteId = voteId;
        state.multi = Json.num(src, "is_multiselect") != 0;
        state.maxMulti = (int) Json.num(src, "max_multiselect");
        List<Map<String, Object>> items = maps(src.get("vote_item_list"));
        for (int i = 0; i < items.size(); i++) {
            String itemId = voteId + "_" + (i + 1);
            items.get(i).put("vote_item_id", itemId);
            state.itemCounts.put(itemId, 0L);
        }
        v.put("vote_id", voteId);
        v.put("vote_item_list", items);
        mVotes.put(voteId, state);
        return v;
    }

    private Map<String, Object> list(Store store, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "org_id"));
        if (o == null || !o.members.containsKey(me)) {
            return Routes.error(404, "组织不存在");
        }
        List<Notice> mine = new ArrayList<>();
        for (int i = mNotices.size() - 1; i >= 0; i--) {
            if (mNotices.get(i).orgId.equals(o.id)) {
                mine.add(mNotices.get(i));
            }
        }
        long size = Math.max(1, Json.num(body, "page_size"));
        long from = Math.max(0, Json.num(body, "page_index")) * size;
        List<Object> page = new ArrayList<>();
        for (long i = from; i < mine.size() && i < from + size; i++) {
            page.add(noticeJson(store, mine.get((int) i), me));
        }
        return Routes.ok(obj("org_id", o.id, "org_notice_board_list", page, "total", mine.size()));
    }

    private Map<String, Object> noticeJson(Store store, Notice n, String me) {
        User creator = store.users.get(n.createUid);
        Org o = store.orgs.get(n.orgId);
        Map<String, Object> j = obj("notice_board_id", n.id, "original_notice_id", n.id,
                "org_id", n.orgId, "notice_board_type", n.type, "notice_board_title", n.title,
                "notice_board_content", n.content, "notice_board_time", n.createTime,
                "notice_board_create_time", n.createTime, "lifecycle", n.overdueTime,
                "create_uid", n.createUid, "create_user_name", creator == null ? "" : creator.nickname,
                "create_org_id", n.orgId, "create_org_name", o == null ? "" : o.name,
                "notice_board_send_succeed", 1, "notice_board_guid", n.clientTag);
        addParts(n, j, me);
        return j;
    }

    /** The vote, sign-up and score parts with the counts as they stand, as the app stores them. */
    private void addParts(Notice n, Map<String, Object> j, String me) {
        if (!n.votes.isEmpty()) {
            List<Object> votes = new ArrayList<>();
            for (Map<String, Object> v : n.votes) {
                Map<String, Object> copy = new LinkedHashMap<>(v);
                Vote state = mVotes.get(str(v, "vote_id"));
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> item : maps(v.get("vote_item_list"))) {
                    Map<String, Object> ic = new LinkedHashMap<>(item);
                    ic.put("nano_vote_count", state.itemCounts.getOrDefault(str(item, "vote_item_id"), 0L));
                    items.add(ic);
                }
                copy.put("vote_item_list", items);
                copy.put("nano_vote_user_count", state.voters.size());
                copy.put("is_my_voted", state.voters.contains(me) ? 1 : 0);
                votes.add(copy);
            }
            j.put("vote_list", votes);
        }
        if (n.signup != null) {
            Map<String, Object> s = new LinkedHashMap<>(n.signup);
            Set<String> users = mSignups.get(str(n.signup, "signup_id"));
            s.put("user_count", users.size());
            s.put("is_my_signup", users.contains(me));
            j.put("signup_detail", s);
        }
        if (n.score != null) {
            Map<String, Object> s = new LinkedHashMap<>(n.score);
            s.put("total_user_count", mScores.get(str(n.score, "score_id")).size());
            j.put("score_detail", s);
        }
    }

    // ------------------------------------------------------------ vote, sign up, score

    private Map<String, Object> vote(Map<String, Object> body, String me) {
        Vote v = mVotes.get(str(body, "vote_id"));
        if (v == null) {
            return Routes.error(404, "投票不存在");
        }
        List<String> items = Json.strList(body, "vote_item_ids");
        if (items.isEmpty()) {
            return Routes.error(400, "请选择投票项");
        }
        if (v.voters.contains(me)) {
            return Routes.error(409, "您已经投过票了");
        }
        if (items.size() > 1 && (!v.multi || (v.maxMulti > 0 && items.size() > v.maxMulti))) {
            return Routes.error(400, "投票项数目超出限制");
        }
        for (String id : items) {
            if (!v.itemCounts.containsKey(id)) {
                return Routes.error(404, "投票项不存在");
            }
        }
        for (String id : items) {
            v.itemCounts.merge(id, 1L, Long::sum);
        }
        v.voters.add(me);
        return Routes.ok(obj("vote_id", v.voteId, "vote_item_counts", new LinkedHashMap<>(v.itemCounts)));
    }

    private Map<String, Object> signup(Map<String, Object> body, String me) {
        String id = str(body, "signup_id");
        Set<String> users = mSignups.get(id);
        Map<String, Object> detail = null;
        for (Notice n : mNotices) {
            if (n.signup != null && id.equals(str(n.signup, "signup_id"))) {
                detail = n.signup;
            }
        }
        if (users == null || detail == null) {
            return Routes.error(404, "报名不存在");
        }
        if (Json.num(detail, "close") != 0) {
            return Routes.error(400, "报名已截止");
        }
        if (users.contains(me)) {
            return Routes.error(409, "您已经报过名了");
        }
        long limit = Json.num(detail, "user_count_limit");
        if (limit > 0 && users.size() >= limit) {
            return Routes.error(400, "报名人数已满");
        }
        users.add(me);
        return Routes.ok(obj("signup_id", id, "user_count", users.size()));
    }

    private Map<String, Object> doScore(Map<String, Object> body, String me) {
        String id = str(body, "score_id");
        Map<String, Map<String, Long>> byUser = mScores.get(id);
        Map<String, Object> detail = null;
        for (Notice n : mNotices) {
            if (n.score != null && id.equals(str(n.score, "score_id"))) {
                detail = n.score;
            }
        }
        if (byUser == null || detail == null) {
            return Routes.error(404, "点评不存在");
        }
        if (byUser.containsKey(me)) {
            return Routes.error(409, "您已经点评过了");
        }
        List<Map<String, Object>> list = maps(body.get("doscore_list"));
        if (list.isEmpty()) {
            return Routes.error(400, "请选择点评项");
        }
        long max = Json.num(detail, "max_score_count");
        Map<String, Long> mine = new LinkedHashMap<>();
        for (Map<String, Object> item : list) {
            long number = Json.num(item, "score_number");
            if (number < 0 || (max > 0 && number > max)) {
                return Routes.error(400, "分数超出范围");
            }
            mine.put(str(item, "score_item_id"), number);
        }
        byUser.put(me, mine);
        return Routes.ok(obj("score_id", id, "total_user_count", byUser.size()));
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

    /** A list of JSON objects that came as a list or as JSON text (copies, so they can be changed). */
    private static List<Map<String, Object>> maps(Object v) {
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            v = Json.parse((String) v);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                Map<String, Object> m = map(o);
                if (m != null) {
                    out.add(new LinkedHashMap<>(m));
                }
            }
        }
        return out;
    }
}
