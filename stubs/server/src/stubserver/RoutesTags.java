package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Store.Org;
import stubserver.Store.OrgMember;
import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;
import static stubserver.Routes.sapiError;
import static stubserver.Routes.sapiOk;

/**
 * Routes of personal and org tags (TagApi over SAPI), labels, industry tags, label discussion
 * groups and youth Q&A, answered from in-memory data kept per Store. Calls change it.
 */
class RoutesTags implements Routes.Group {

    /** The label handlers of PomeloApiRequests and the key stem each uses (user_<stem>_relation...). */
    private static final Map<String, String> LABEL_HANDLERS = new LinkedHashMap<>();

    /** The comment type of a text comment per stem; picture, voice and video follow it (PomeloMessageHub). */
    private static final Map<String, Integer> COMMENT_TYPES = new LinkedHashMap<>();

    private static final String INDUSTRY = "tag_industry";

    static {
        LABEL_HANDLERS.put("hobbyHandler", "hobby");
        LABEL_HANDLERS.put("interestHandler", "interest");
        LABEL_HANDLERS.put("needHandler", "need");
        LABEL_HANDLERS.put("tagTutorDemandHandler", "tag_tutor_demand");
        LABEL_HANDLERS.put("tagTutorSupplyHandler", "tag_tutor_supply");
        LABEL_HANDLERS.put("tagQnzsProblemHandler", "tag_qnzs_problem");
        LABEL_HANDLERS.put("tagQnzsAnswerHandler", "tag_qnzs_answer");
        LABEL_HANDLERS.put("tagIndustryHandler", INDUSTRY);
        COMMENT_TYPES.put("hobby", 65);
        COMMENT_TYPES.put("interest", 69);
        COMMENT_TYPES.put("need", 73);
        COMMENT_TYPES.put("tag_tutor_demand", 81);
        COMMENT_TYPES.put("tag_tutor_supply", 85);
        COMMENT_TYPES.put("tag_qnzs_problem", 93);
        COMMENT_TYPES.put("tag_qnzs_answer", 97);
        COMMENT_TYPES.put(INDUSTRY, 105);
    }

    /** The comment kinds of the launch_<stem>_<kind>_comment routes, in the order of their comment types. */
    private static final List<String> COMMENT_KINDS = List.of("text", "pic", "voice", "video");
    /** The SAPI /tag calls about one tag, named by its id. */
    private static final List<String> TAG_CALLS = List.of("getTagDetail", "getTagComments", "praiseTag",
            "launchTagTextComment", "launchTagPicComment", "launchTagVoiceComment", "launchTagVideoComment",
            "modifyUserTag", "modifyOrgTag");

    /** A repeated review of the same label (TagIndustryTagCommentActivity: 不能重复执行该操作). */
    static final int CODE_REPEATED = 80904;
    /** A tag praised twice (TagDetailActivity keeps it as praised). */
    static final int CODE_PRAISED = 610;
    /** Personal tags a user may hold (TagManageMactivity: 最多只能添加10个标签). */
    static final int MAX_TAGS = 10;

    /** A label or an industry tag that a user holds, with its comments and reviews. */
    static final class Label {
        String userLabelId;
        String labelId;
        String name;
        String uid;
        String stem;
        String industryId = "";
        int disableComments;
        String selfAssessment = "";
        long modifyTime = System.currentTimeMillis();
        /** uid -> 1 good or 2 bad review. */
        final Map<String, Integer> reviews = new LinkedHashMap<>();
        final List<Map<String, Object>> comments = new ArrayList<>();

        int reviewCount(int type) {
            return Collections.frequency(reviews.values(), type);
        }
    }

    /** A personal tag (uid set) or an org tag (orgId set) of TagApi. */
    static final class Tag {
        String id;
        String uid = "";
        String orgId = "";
        String name;
        String introduction = "";
        int unableComment;
        int memberHasTag;
        int lowerHasTag;
        int lowerMemberHasTag;
        long ct = System.currentTimeMillis();
        final List<String> praisedBy = new ArrayList<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    /** A label discussion group: the people who entered it with the same labels (and industry, city). */
    static final class Group {
        String id;
        List<String> tagIds;
        String industryId;
        String cityId;
        String cityName;
        long createTime = System.currentTimeMillis();
        int visits;
        final List<String> members = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    static final class State {
        /** stem:industry:name -> label id. */
        final Map<String, String> labelIds = new LinkedHashMap<>();
        final List<Label> labels = new ArrayList<>();
        final List<Tag> tags = new ArrayList<>();
        /** The system's tag names that getRandomSystemTags offers, with their ids. */
        final Map<String, String> systemTags = new LinkedHashMap<>();
        final List<Group> groups = new ArrayList<>();
        /** uid -> user_tag_info (do-not-disturb switches; user_tag_industry_donot_disturb per tag industry). */
        final Map<String, Map<String, Object>> tagInfos = new LinkedHashMap<>();

        State() {
            String[] names = {"热心公益", "乐于助人", "志愿者", "摄影", "篮球", "读书", "旅行", "音乐", "书法", "跑步",
                "支教", "环保"};
            for (int i = 0; i < names.length; i++) {
                systemTags.put("st" + (i + 1), names[i]);
            }
        }
    }

    /** The industry of 发现's 专业行业 app (ind1, with a map), to which the first two accounts belong. */
    static void seedIndustries(Store store) {
        for (String uid : List.of("u10001", "u10002")) {
            store.industries.computeIfAbsent(uid, k -> new ArrayList<>()).add(obj("industry_id", "ind1",
                    "industry_name", "社会工作", "industry_desc", "社会工作者的行业交流", "industry_logo", "",
                    "has_map", 1, "has_web", 0));
        }
    }

    private static final Map<Store, State> states = new WeakHashMap<>();

    private static State state(Store store) {
        return states.computeIfAbsent(store, k -> seedGroups(store, new State()));
    }

    /** The Store's seeded discussion groups (tag_group_info by id, members by discussionGroupOf) as Groups. */
    private static State seedGroups(Store store, State st) {
        for (Map<String, Object> info : store.discussionGroups.values()) {
            Group g = new Group();
            g.id = str(info, "discussion_group_id");
            g.tagIds = new ArrayList<>(Arrays.asList(str(info, "label_ids").split(",")));
            g.industryId = str(info, "industry_id");
            g.cityId = str(info, "city_code");
            g.cityName = str(info, "city_name");
            g.createTime = Json.num(info, "create_time");
            String[] names = str(info, "label_names").split(",");
            for (int i = 0; i < names.length; i++) {
                st.labelIds.put((g.industryId.isEmpty() ? "hobby" : INDUSTRY) + ":" + g.industryId + ":" + names[i], g.tagIds.get(i));
            }
            for (Map.Entry<String, String> m : store.discussionGroupOf.entrySet()) {
                if (m.getValue().equals(g.id)) {
                    g.members.add(m.getKey());
                }
            }
            st.groups.add(g);
        }
        return st;
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        String[] parts = route.split("\\.");
        if (parts.length == 3 && LABEL_HANDLERS.containsKey(parts[1])) {
            return label(store, st, LABEL_HANDLERS.get(parts[1]), parts[2], body, me);
        }
        if (parts.length == 3 && parts[1].equals("tagGroupHandler")) {
            return group(store, st, parts[2], body, me);
        }
        switch (route) {
            case "api.userTagHandler.get_user_info": {
                String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
                return ok(obj("uid", opt, "user_tag_info", tagInfo(st, opt)));
            }
            case "api.userTagHandler.modify_user_tag_info": {
                if (!str(body, "opt_uid").isEmpty() && !str(body, "opt_uid").equals(me)) {
                    return error(RoutesMore.CODE_REFUSED, "只能设置自己的免打扰");
                }
                Map<String, Object> info = tagInfo(st, me);
                @SuppressWarnings("unchecked")
                Map<String, Object> perIndustry = (Map<String, Object>) info.get("user_tag_industry_donot_disturb");
                for (Map.Entry<String, Object> e : body.entrySet()) {
                    if (!e.getKey().endsWith("_donot_disturb") && !e.getKey().equals("is_only_show_volunteer")) {
                        continue;
                    }
                    if (e.getKey().equals("user_tag_industry_donot_disturb")) {
                        perIndustry.put(str(body, "industry_id"), e.getValue());
                    } else {
                        info.put(e.getKey(), e.getValue());
                    }
                }
                return ok(obj("user_tag_info", info));
            }
            case "api.qnzsUserHandler.qnzsUserAuth":
                return ok(obj("url", StubServer.get().baseUrl() + "/web/qnzs?uid=" + me, "url_title", "青年之声"));
            case "api.qnzsUserHandler.getQnzsChildUrl": {
                String shared = URLEncoder.encode(str(body, "share_url"), StandardCharsets.UTF_8);
                return ok(StubServer.get().baseUrl() + "/web/qnzs/child?uid=" + me + "&url=" + shared);
            }
            case "api.qnzsUserHandler.checkUserIsBanned":
                return ok(Boolean.FALSE);
            default:
                return null;
        }
    }

    private static Map<String, Object> tagInfo(State st, String uid) {
        return st.tagInfos.computeIfAbsent(uid, k -> obj("user_tag_industry_donot_disturb", new LinkedHashMap<>()));
    }

    // ------------------------------------------------------------ labels and industry tags

    private Map<String, Object> label(Store store, State st, String stem, String method, Map<String, Object> body, String me) {
        String idKey = "user_" + stem + "_id";
        String relationKey = "user_" + stem + "_relation";
        if (method.equals("add_" + stem + "_by_uid")) {
            String name = str(body, stem + "_name").trim();
            String industryId = str(body, "industry_id");
            if (name.isEmpty() || (stem.equals(INDUSTRY) && industryId.isEmpty())) {
                return error(400, "标签名称不能为空");
            }
            if (findLabelByName(st, stem, industryId, me, name) != null) {
                return error(RoutesMore.CODE_REFUSED, "该标签已添加");
            }
            return ok(relationJson(store, addLabel(store, st, stem, industryId, me, name)));
        }
        if (method.equals("set_tags_by_uid")) {
            List<String> names = new ArrayList<>();
            for (String name : Json.strList(body, "tagNames")) {
                if (!name.trim().isEmpty() && !names.contains(name.trim())) {
                    names.add(name.trim());
                }
            }
            st.labels.removeIf(l -> l.uid.equals(me) && l.stem.equals(stem) && !names.contains(l.name));
            for (String name : names) {
                if (findLabelByName(st, stem, "", me, name) == null) {
                    addLabel(store, st, stem, "", me, name);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Label l : st.labels) {
                if (l.uid.equals(me) && l.stem.equals(stem)) {
                    list.add(relationJson(store, l));
                }
            }
            return ok(obj("uid", me, "", list, relationKey, list));
        }
        if (method.equals("get_" + stem + "_info_list_by_uid")) {
            String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
            List<Object> list = new ArrayList<>();
            for (Label l : st.labels) {
                if (l.uid.equals(opt) && l.stem.equals(stem) && inIndustry(l, body)) {
                    list.add(relationJson(store, l));
                }
            }
            return ok(obj("uid", opt, relationKey, list));
        }
        if (method.equals("get_recommend_" + stem + "_info_list")) {
            List<String> exists = Json.strList(body, "exists_" + stem + "_ids_already");
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : shuffled(st.labelIds.entrySet())) {
                String[] key = e.getKey().split(":", 3);
                if (key[0].equals(stem) && key[1].equals(str(body, "industry_id")) && !exists.contains(e.getValue())
                        && list.size() < Math.max(1, Json.num(body, stem + "_count"))) {
                    list.add(infoJson(stem, key[1], e.getValue(), key[2]));
                }
            }
            return ok(obj("uid", me, "random_" + stem + "_info_list", list));
        }
        if (method.equals("get_" + stem + "_names_by_auth")) {
            List<Object> names = new ArrayList<>();
            for (Label l : st.labels) {
                if (l.stem.equals(stem) && !l.uid.equals(me) && !names.contains(l.name)) {
                    names.add(l.name);
                }
            }
            return ok(obj("", names));
        }
        if (method.equals("get_user_list_by_" + stem + "_name_random")) {
            return userListByNames(store, st, stem, body, me);
        }
        if (method.equals("get_" + stem + "_comments_by_uid")) {
            String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
            List<Object> list = new ArrayList<>();
            long skip = Json.num(body, "skip");
            for (Map<String, Object> c : commentsBy(st, stem, opt, body)) {
                if (skip-- <= 0 && (Json.num(body, "limit") <= 0 || list.size() < Json.num(body, "limit"))) {
                    Map<String, Object> item = new LinkedHashMap<>(c);
                    item.put(relationKey, relationJson(store, findLabel(st, stem, str(c, idKey))));
                    list.add(item);
                }
            }
            return ok(obj("uid", opt, stem + "_comments", list));
        }
        List<String> byId = new ArrayList<>(List.of("get_comments_by_" + idKey, "juadge_user_" + stem + "_self_assessment",
                "do_good_or_bad_review", "modify_user_" + stem + "_relation", "modify_self_assessment_by_" + idKey,
                "remove_" + stem + "_by_" + idKey));
        for (String kind : COMMENT_KINDS) {
            byId.add("launch_" + stem + "_" + kind + "_comment_by_" + idKey);
        }
        if (!byId.contains(method)) {
            return null;
        }
        Label l = findLabel(st, stem, str(body, idKey));
        if (l == null) {
            return error(404, "标签不存在");
        }
        if (byId.indexOf(method) >= 6) {
            return comment(store, l, byId.indexOf(method) - 6, body, me);
        }
        if (method.equals("get_comments_by_" + idKey)) {
            long before = Json.num(body, "timestamp");
            long skip = Json.num(body, "skip");
            long limit = Json.num(body, "limit");
            List<Object> list = new ArrayList<>();
            for (int i = l.comments.size() - 1; i >= 0 && (limit <= 0 || list.size() < limit); i--) {
                Map<String, Object> c = l.comments.get(i);
                if ((before <= 0 || Json.num(c, "comment_time") < before) && skip-- <= 0) {
                    list.add(c);
                }
            }
            return ok(obj("_id", l.userLabelId, "", l.userLabelId, "user_" + stem + "_comment", list));
        }
        if (method.equals("juadge_user_" + stem + "_self_assessment") || method.equals("do_good_or_bad_review")) {
            int type = (int) Json.num(body, Json.has(body, "review_type") ? "review_type" : "status");
            if (type != 1 && type != 2) {
                return error(400, "评价类型错误");
            }
            if (l.reviews.containsKey(me)) {
                return error(CODE_REPEATED, "不能重复执行该操作");
            }
            l.reviews.put(me, type);
            return ok(obj("_id", l.userLabelId, "", l.userLabelId,
                    "eulogize_count", l.reviewCount(1), "trample_count", l.reviewCount(2)));
        }
        if (!l.uid.equals(me)) {
            return error(RoutesMore.CODE_REFUSED, "只能设置自己的标签");
        }
        if (method.equals("modify_user_" + stem + "_relation")) {
            if (Json.has(body, "is_forbid_comment")) {
                l.disableComments = (int) Json.num(body, "is_forbid_comment");
            }
            Map<String, Object> data = relationJson(store, l);
            data.put("is_forbid_comment", l.disableComments);
            return ok(data);
        }
        if (method.equals("modify_self_assessment_by_" + idKey)) {
            l.selfAssessment = str(body, "self_assessment");
            l.modifyTime = System.currentTimeMillis();
            return ok(relationJson(store, l));
        }
        if (method.equals("remove_" + stem + "_by_" + idKey)) {
            st.labels.remove(l);
            return ok(relationJson(store, l));
        }
        return null;
    }

    private static boolean inIndustry(Label l, Map<String, Object> body) {
        return !l.stem.equals(INDUSTRY) || l.industryId.equals(str(body, "industry_id"));
    }

    /** The users (not the caller) who hold a label of the stem under one of the names (any when none is named). */
    private Map<String, Object> userListByNames(Store store, State st, String stem, Map<String, Object> body, String me) {
        List<String> names = Json.strList(body, "tagNames");
        List<String> exists = Json.strList(body, "exists_uids_already");
        Map<String, List<Object>> byUser = new LinkedHashMap<>();
        for (Label l : st.labels) {
            if (l.stem.equals(stem) && inIndustry(l, body) && !l.uid.equals(me) && !exists.contains(l.uid)
                    && (names.isEmpty() || names.contains(l.name))) {
                byUser.computeIfAbsent(l.uid, k -> new ArrayList<>()).add(relationJson(store, l));
            }
        }
        List<Object> users = new ArrayList<>();
        long count = Json.num(body, "user_count");
        for (String uid : shuffled(byUser.keySet())) {
            boolean volunteer = RoutesPeople.state(store).volunteers.contains(uid);
            if ((Json.num(body, "only_show_volunteer") == 0 || volunteer) && (count <= 0 || users.size() < count)) {
                Map<String, Object> u = RoutesSocial.userJson(store, uid);
                u.put("is_volunteer", volunteer ? 1 : 0);
                u.put("user_" + stem + "_relation", byUser.get(uid));
                u.put("map_info", mapInfo(store, uid));
                if (stem.equals("tag_qnzs_answer")) {
                    // who answers in 青年之声 is one of its users (create type 12, ContactSync.isYouthQuoraUser)
                    u.put("create_types", "12");
                }
                users.add(u);
            }
        }
        return ok(obj("random_" + stem + "_user_list", users, "map_info", mapInfo(store, me)));
    }

    /** A user's last position known from update_user_city_pos, as map_info's gps [latitude, longitude]. */
    private static Map<String, Object> mapInfo(Store store, String uid) {
        Map<String, Object> pos = RoutesMore.state(store).positions.get(uid);
        return pos == null ? obj() : obj("gps", new ArrayList<>(Arrays.asList(pos.get("latitude"), pos.get("longitude"))));
    }

    private static List<Map<String, Object>> commentsBy(State st, String stem, String uid, Map<String, Object> body) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Label l : st.labels) {
            if (l.stem.equals(stem) && inIndustry(l, body)) {
                for (Map<String, Object> c : l.comments) {
                    if (str(c, "uid").equals(uid)) {
                        out.add(c);
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(Json.num(b, "comment_time"), Json.num(a, "comment_time")));
        return out;
    }

    /** A text, picture, voice or video comment on a label (kind is the index in COMMENT_KINDS). */
    private Map<String, Object> comment(Store store, Label l, int kind, Map<String, Object> body, String me) {
        if (l.disableComments != 0) {
            return error(RoutesMore.CODE_REFUSED, "该标签已禁止评论");
        }
        User u = store.users.get(me);
        String id = store.nextId("lc");
        String content = str(body, "msg_content");
        Map<String, Object> c = obj(
                "comment_id", id,
                "comment_time", System.currentTimeMillis(),
                "comment_type", COMMENT_TYPES.get(l.stem) + kind,
                "anonymous", Json.num(body, "is_anonymous"),
                "user_label_id", l.userLabelId,
                "user_" + l.stem + "_id", l.userLabelId,
                "uid", me,
                "myuid", me,
                "nickname", u.nickname,
                "avatar_thumbnail_url", u.avatarUrl,
                "desc_text", str(body, "description_content"),
                "desc_color", str(body, "description_color"),
                "my_user_info", obj("uid", me, "nickname", u.nickname,
                        "avatar_thumbnail_url", u.avatarUrl, "status", 1));
        if (kind == 0) {
            c.put("text_content", content);
        } else if (kind == 3) {
            c.put("video_url", content);
        } else {
            String url = fileUrl(store, content, str(body, "file_name"));
            c.put("file_name", str(body, "file_name"));
            c.put("file_size", decodedSize(content));
            c.put(kind == 1 ? "original_img_url" : "audio_url", url);
            if (kind == 1) {
                c.put("breviary_img_url", url);
            } else {
                c.put("audio_length", str(body, "audio_length"));
            }
        }
        l.comments.add(c);
        l.modifyTime = System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>(c);
        data.put("user_" + l.stem + "_relation", relationJson(store, l));
        return ok(data);
    }

    /** Keeps an uploaded comment or message file (Base64 content) and gives the address it is answered at. */
    private static String fileUrl(Store store, String base64, String fileName) {
        RoutesOrgs.Resource r = RoutesOrgs.keep(store, RoutesOrgs.state(store), base64, fileName, "tagFile");
        return r == null ? "" : RoutesOrgs.resourceUrl(r);
    }

    private static long decodedSize(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64).length;
        } catch (IllegalArgumentException e) {
            return base64.length();
        }
    }

    private Label addLabel(Store store, State st, String stem, String industryId, String uid, String name) {
        Label l = new Label();
        l.labelId = st.labelIds.computeIfAbsent(stem + ":" + industryId + ":" + name, k -> store.nextId("lb"));
        l.userLabelId = store.nextId("ul");
        l.name = name;
        l.uid = uid;
        l.stem = stem;
        l.industryId = industryId;
        st.labels.add(l);
        return l;
    }

    private static Label findLabel(State st, String stem, String userLabelId) {
        for (Label l : st.labels) {
            if (l.stem.equals(stem) && l.userLabelId.equals(userLabelId)) {
                return l;
            }
        }
        return null;
    }

    private static Label findLabelByName(State st, String stem, String industryId, String uid, String name) {
        for (Label l : st.labels) {
            if (l.stem.equals(stem) && l.industryId.equals(industryId) && l.uid.equals(uid) && l.name.equals(name)) {
                return l;
            }
        }
        return null;
    }

    /** The label itself: label_id and label_name, or an industry tag's tag_industry_id and tag_industry_name. */
    private static Map<String, Object> infoJson(String stem, String industryId, String labelId, String name) {
        if (stem.equals(INDUSTRY)) {
            return obj("industry_id", industryId, "tag_industry_id", labelId, "tag_industry_name", name);
        }
        return obj("label_id", labelId, "label_name", name, stem + "_name", name);
    }

    /** A user's label in the forms LabelRelationDef and TagIndustryRelationDef read, with the label and its owner. */
    private static Map<String, Object> relationJson(Store store, Label l) {
        Map<String, Object> j = obj("uid", l.uid, "_id", l.userLabelId, "label_id", l.labelId, "label_name", l.name,
                "user_label_id", l.userLabelId, "comments_count", l.comments.size(), "praise_count", l.reviewCount(1),
                "bad_review_count", l.reviewCount(2), "disable_comments", l.disableComments,
                "self_assessment", l.selfAssessment, "modify_time", l.modifyTime,
                l.stem + "_info", infoJson(l.stem, l.industryId, l.labelId, l.name),
                "user_info", RoutesSocial.userJson(store, l.uid));
        if (l.stem.equals(INDUSTRY)) {
            j.put("industry_id", l.industryId);
            j.put("tag_industry_id", l.labelId);
            j.put("user_tag_industry_id", l.userLabelId);
        }
        return j;
    }

    private static <T> List<T> shuffled(java.util.Collection<T> items) {
        List<T> out = new ArrayList<>(items);
        Collections.shuffle(out);
        return out;
    }

    // ------------------------------------------------------------ label discussion groups

    private Map<String, Object> group(Store store, State st, String method, Map<String, Object> body, String me) {
        if (method.equals("enterDiscussionGroup")) {
            List<String> tagIds = new ArrayList<>(Json.strList(body, "tag_ids"));
            Collections.sort(tagIds);
            if (tagIds.isEmpty() && str(body, "industry_id").isEmpty()) {
                return error(400, "请选择标签");
            }
            Group g = null;
            for (Group x : st.groups) {
                if (x.tagIds.equals(tagIds) && x.industryId.equals(str(body, "industry_id"))
                        && x.cityId.equals(str(body, "city_id"))) {
                    g = x;
                }
            }
            if (g == null) {
                g = new Group();
                g.id = store.nextId("tg");
                g.tagIds = tagIds;
                g.industryId = str(body, "industry_id");
                g.cityId = str(body, "city_id");
                g.cityName = str(body, "city_name");
                st.groups.add(g);
            }
            g.visits++;
            if (!g.members.contains(me)) {
                g.members.add(me);
                notifyGroup(g, me, obj("type", "notify_enter_discussion_group",
                        "content", obj("my_uid", me, "tag_group_info", groupJson(st, g))));
            }
            return ok(obj("tag_group_info", groupJson(st, g)));
        }
        Group g = findGroup(st, str(body, "tag_group_id"));
        if (g == null) {
            return error(404, "讨论组不存在");
        }
        if (!g.members.contains(me)) {
            return error(RoutesMore.CODE_REFUSED, "您不在该讨论组中");
        }
        switch (method) {
            case "getDiscussionGroupDetail":
                return ok(groupJson(st, g));
            case "getDiscussionGroupUserList": {
                List<Object> list = new ArrayList<>();
                for (String uid : g.members) {
                    Map<String, Object> u = RoutesSocial.userJson(store, uid);
                    u.put("thumbnail_avatar_url", str(u, "avatar_thumbnail_url"));
                    List<Object> hobbies = new ArrayList<>();
                    List<Object> industryTags = new ArrayList<>();
                    for (Label l : st.labels) {
                        if (l.uid.equals(uid) && g.tagIds.contains(l.labelId)) {
                            (l.stem.equals(INDUSTRY) ? industryTags : hobbies).add(relationJson(store, l));
                        }
                    }
                    u.put("user_hobby_relation", hobbies);
                    u.put("user_tag_industry_relation", industryTags);
                    list.add(obj("tag_group_user_info", u, "tag_group_info",
                            obj("_id", g.id, "industry_id", g.industryId, "tag_ids", String.join(",", g.tagIds))));
                }
                return ok(list);
            }
            case "getDiscussionGroupMsg": {
                long skip = Json.num(body, "skip");
                long limit = Json.num(body, "limit");
                List<Object> list = new ArrayList<>();
                for (int i = g.messages.size() - 1; i >= 0 && (limit <= 0 || list.size() < limit); i--) {
                    if (skip-- <= 0) {
                        list.add(g.messages.get(i));
                    }
                }
                return ok(list);
            }
            case "exitDiscussionGroup":
                g.members.remove(me);
                notifyGroup(g, me, obj("type", "notify_exit_discussion_group",
                        "content", obj("my_uid", me, "tag_group_id", g.id)));
                return ok(obj("tag_group_id", g.id));
            default:
                break;
        }
        String[] kinds = {"Text", "Pic", "Voice", "Video", "Pos"};
        int[] types = {77, 78, 79, 80, 140};
        for (int i = 0; i < kinds.length; i++) {
            if (method.equals("send" + kinds[i] + "DiscussionGroupMsg")) {
                Map<String, Object> m = groupMessage(store, g, types[i], kinds[i], body, me);
                g.messages.add(m);
                notifyGroup(g, me, obj("type", "notify_tag_group_" + kinds[i].toLowerCase() + "_msg", "content", m));
                return ok(m);
            }
        }
        return null;
    }

    private Map<String, Object> groupMessage(Store store, Group g, int type, String kind, Map<String, Object> body, String me) {
        User u = store.users.get(me);
        String id = store.nextId("tm");
        String content = str(body, "msg_content");
        Map<String, Object> m = obj("msg_id", id, "msg_guid", str(body, "msg_client_tag"),
                "msg_client_tag", str(body, "msg_client_tag"), "discussion_group_id", g.id, "tag_group_id", g.id,
                "uid", me, "my_uid", me, "nickname", u.nickname, "avatar_thumbnail_url", u.avatarUrl,
                "msg_time", System.currentTimeMillis(), "msg_type", type,
                "desc_text", str(body, "description_content"), "desc_color", str(body, "description_color"));
        switch (kind) {
            case "Text":
                m.put("text_content", content);
                m.put("session_desc", content);
                break;
            case "Video":
                m.put("video_url", content);
                m.put("session_desc", "[视频]");
                break;
            case "Pos":
                m.put("pos", body.get("pos"));
                m.put("session_desc", "[位置]");
                break;
            default: {
                String url = fileUrl(store, content, str(body, "file_name"));
                m.put("file_name", str(body, "file_name"));
                m.put(kind.equals("Pic") ? "original_img_url" : "audio_url", url);
                if (kind.equals("Pic")) {
                    m.put("thumbnail_img_url", url);
                    m.put("session_desc", "[图片]");
                } else {
                    m.put("audio_length", Json.num(body, "audio_length"));
                    m.put("session_desc", "[语音]");
                }
            }
        }
        return m;
    }

    private static void notifyGroup(Group g, String me, Map<String, Object> push) {
        for (String uid : g.members) {
            if (!uid.equals(me)) {
                RoutesSocial.push(uid, new LinkedHashMap<>(push));
            }
        }
    }

    private static Group findGroup(State st, String id) {
        for (Group g : st.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** tag_group_info of the last discussion group the user is in, or null. */
    static Map<String, Object> groupInfoOf(Store store, String uid) {
        State st = state(store);
        Map<String, Object> info = null;
        for (Group g : st.groups) {
            info = g.members.contains(uid) ? groupJson(st, g) : info;
        }
        return info;
    }

    private static Map<String, Object> groupJson(State st, Group g) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> e : st.labelIds.entrySet()) {
            if (g.tagIds.contains(e.getValue())) {
                names.add(e.getKey().split(":", 3)[2]);
            }
        }
        return obj("discussion_group_id", g.id, "_id", g.id, "label_ids", String.join(",", g.tagIds),
                "label_names", String.join(",", names), "industry_id", g.industryId, "city_code", g.cityId,
                "city_name", g.cityName, "create_time", g.createTime, "online_user_count", String.valueOf(g.members.size()),
                "historical_access_number", String.valueOf(g.visits));
    }

    // ------------------------------------------------------------ personal and org tags (SAPI /tag)

    @Override
    public Map<String, Object> sapi(Store store, String name, Map<String, Object> p, String me) {
        State st = state(store);
        switch (name) {
            case "getUserTags": {
                String opt = str(p, "optUid").isEmpty() ? me : str(p, "optUid");
                return sapiOk(obj("tags", userTags(store, st, opt)));
            }
            case "getOrgTags":
                return sapiOk(obj("tags", orgTags(st, str(p, "orgId"))));
            case "getRandomSystemTags": {
                List<String> exclude = Json.strList(p, "excludeTagIds");
                List<String> mine = new ArrayList<>();
                for (Tag t : st.tags) {
                    if (t.uid.equals(me)) {
                        mine.add(t.name);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : shuffled(st.systemTags.entrySet())) {
                    if (list.size() < MAX_TAGS && !exclude.contains(e.getKey()) && !mine.contains(e.getValue())) {
                        list.add(obj("id", e.getKey(), "tag_name", e.getValue()));
                    }
                }
                return sapiOk(obj("tags", list));
            }
            case "setUserTags":
                return setTags(store, st, Json.strList(p, "tags"), me, "");
            case "setOrgTags":
                if (!isOrgAdmin(store, str(p, "orgId"), me)) {
                    return sapiError(RoutesMore.CODE_REFUSED, "没有设置组织标签的权限");
                }
                return setTags(store, st, Json.strList(p, "tags"), "", str(p, "orgId"));
            default:
                if (!TAG_CALLS.contains(name)) {
                    return null;
                }
                break;
        }
        Tag t = findTag(st, str(p, "id"));
        if (t == null) {
            return sapiError(404, "标签不存在");
        }
        switch (name) {
            case "getTagDetail":
                return sapiOk(tagJson(store, t, null));
            case "getTagComments":
                return comments(t, p);
            case "praiseTag":
                if (t.praisedBy.contains(me)) {
                    return sapiError(CODE_PRAISED, "您已赞过该标签");
                }
                t.praisedBy.add(me);
                return sapiOk(null);
            case "launchTagTextComment":
            case "launchTagPicComment":
            case "launchTagVoiceComment":
            case "launchTagVideoComment":
                return launchComment(store, t, name, p, me);
            case "modifyUserTag":
                if (!t.uid.equals(me)) {
                    return sapiError(RoutesMore.CODE_REFUSED, "只能设置自己的标签");
                }
                return modifyTag(t, p);
            case "modifyOrgTag":
                if (!t.orgId.equals(str(p, "orgId")) || !isOrgAdmin(store, t.orgId, me)) {
                    return sapiError(RoutesMore.CODE_REFUSED, "没有设置组织标签的权限");
                }
                t.memberHasTag = Json.has(p, "memberHasTag") ? (int) Json.num(p, "memberHasTag") : t.memberHasTag;
                t.lowerHasTag = Json.has(p, "lowerHasTag") ? (int) Json.num(p, "lowerHasTag") : t.lowerHasTag;
                t.lowerMemberHasTag = Json.has(p, "lowerMemberHasTag") ? (int) Json.num(p, "lowerMemberHasTag") : t.lowerMemberHasTag;
                return modifyTag(t, p);
            default:
                return null;
        }
    }

    /** The user's own tags, then those of the orgs (the user a member) that give their tags to members. */
    private static List<Object> userTags(Store store, State st, String uid) {
        List<Object> list = new ArrayList<>();
        for (Tag t : st.tags) {
            if (t.uid.equals(uid)) {
                list.add(tagJson(store, t, null));
            }
        }
        for (Org o : store.orgsOf(uid)) {
            for (Tag t : st.tags) {
                if (t.orgId.equals(o.id) && t.memberHasTag != 0) {
                    list.add(tagJson(store, t, o));
                }
            }
        }
        return list;
    }

    private static List<Object> orgTags(State st, String orgId) {
        List<Object> list = new ArrayList<>();
        for (Tag t : st.tags) {
            if (t.orgId.equals(orgId)) {
                list.add(tagJson(null, t, null));
            }
        }
        return list;
    }

    /** Makes the named tags the holder's (a user's, or an org's): kept ones keep their praise and comments. */
    private Map<String, Object> setTags(Store store, State st, List<String> names, String uid, String orgId) {
        List<String> wanted = new ArrayList<>();
        for (String n : names) {
            if (!n.trim().isEmpty() && !wanted.contains(n.trim())) {
                wanted.add(n.trim());
            }
        }
        if (wanted.size() > MAX_TAGS) {
            return sapiError(400, "最多只能添加" + MAX_TAGS + "个标签");
        }
        st.tags.removeIf(t -> t.uid.equals(uid) && t.orgId.equals(orgId) && !wanted.contains(t.name));
        for (String n : wanted) {
            boolean held = false;
            for (Tag t : st.tags) {
                held |= t.uid.equals(uid) && t.orgId.equals(orgId) && t.name.equals(n);
            }
            if (!held) {
                Tag t = new Tag();
                t.id = store.nextId("tag");
                t.uid = uid;
                t.orgId = orgId;
                t.name = n;
                st.tags.add(t);
            }
        }
        return sapiOk(obj("tags", uid.isEmpty() ? orgTags(st, orgId) : userTags(store, st, uid)));
    }

    private static Map<String, Object> modifyTag(Tag t, Map<String, Object> p) {
        if (Json.has(p, "tagIntroduction")) {
            String intro = str(p, "tagIntroduction");
            t.introduction = intro.equals("null") ? "" : intro;
        }
        if (Json.has(p, "unalbeComment")) {
            t.unableComment = (int) Json.num(p, "unalbeComment");
        }
        return sapiOk(null);
    }

    private static boolean isOrgAdmin(Store store, String orgId, String uid) {
        Org o = store.orgs.get(orgId);
        OrgMember m = o == null ? null : o.members.get(uid);
        return m != null && m.level >= 2;
    }

    private static Tag findTag(State st, String id) {
        for (Tag t : st.tags) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** A tag as Tag reads it; given (from) an org when from is set. */
    private static Map<String, Object> tagJson(Store store, Tag t, Org from) {
        List<Object> beFrom = new ArrayList<>();
        if (from != null) {
            beFrom.add(obj("be_from_type", 2, "be_from_id", from.id, "be_from_name", from.name,
                    "be_from_tag_introduction", t.introduction));
        }
        return obj("id", t.id, "uid", t.uid, "org_id", t.orgId, "tag_name", t.name, "praise_count", t.praisedBy.size(),
                "tag_introduction", t.introduction, "unalbe_comment", t.unableComment, "member_has_tag", t.memberHasTag,
                "lower_has_tag", t.lowerHasTag, "lower_member_has_tag", t.lowerMemberHasTag, "be_from_infos", beFrom,
                "ct", t.ct);
    }

    /** The tag's comments (or the replies to one), newest first, a page at a time; clientHistory pages go on from sync_tag. */
    private static Map<String, Object> comments(Tag t, Map<String, Object> p) {
        int page = 20;
        String parent = str(p, "parent_comment_id");
        String search = str(p, "search_text");
        long from = Long.MAX_VALUE;
        if (str(p, "get_type").equals("clientHistory")) {
            try {
                from = Long.parseLong(str(p, "sync_tag"));
            } catch (NumberFormatException e) {
                return sapiError(400, "sync_tag 无效");
            }
        }
        List<Object> list = new ArrayList<>();
        int all = 0;
        boolean more = false;
        for (int i = t.comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = t.comments.get(i);
            if (!str(c, "parent_comment_id").equals(parent) || !str(c, "text").contains(search)) {
                continue;
            }
            all++;
            if (Json.num(c, "ct") < from) {
                if (list.size() < page) {
                    list.add(c);
                } else {
                    more = true;
                }
            }
        }
        String syncTag = t.comments.isEmpty() ? "" : str(t.comments.get(t.comments.size() - 1), "sync_tag");
        return sapiOk(obj("sync_tag", syncTag, "all_count", all, "has_more", more ? 1 : 0, "comments", list));
    }

    private Map<String, Object> launchComment(Store store, Tag t, String name, Map<String, Object> p, String me) {
        if (t.unableComment == 1) {
            return sapiError(RoutesMore.CODE_REFUSED, "该标签已禁止评论");
        }
        User u = store.users.get(me);
        long now = System.currentTimeMillis();
        int anonymous = (int) Json.num(p, "is_anonymous");
        int type = 168 + List.of("launchTagTextComment", "launchTagPicComment", "launchTagVoiceComment",
                "launchTagVideoComment").indexOf(name);
        Map<String, Object> c = obj("comment_id", store.nextId("tc"), "my_uid", me, "msg_type", type,
                "msg_client_tag", str(p, "msg_client_tag"), "ct", now, "mt", now, "text", str(p, "text"),
                "text_color", str(p, "text_color"), "file_name", str(p, "file_name"), "ratio", str(p, "ratio"),
                "o_image_url", str(p, "o_image_url"), "b_image_url", str(p, "b_image_url"),
                "video_url", str(p, "video_url"), "voice_url", str(p, "voice_url"),
                "audio_length", str(p, "audio_length"), "del", 0, "nickname", u.nickname,
                "display_name", u.nickname, "cid", t.id, "parent_comment_id", str(p, "parent_comment_id"),
                "is_anonymous", anonymous, "reply_number", 0, "is_reply", Json.num(p, "is_reply"),
                "is_reply_child", Json.num(p, "is_reply_child"),
                "reply_target_comment_id", str(p, "reply_target_comment_id"), "sync_tag", String.valueOf(now),
                "my_avatar_url", u.avatarUrl, "verify_status", 1, "praise_number", 0,
                "text_length", str(p, "text").length());
        for (Map<String, Object> parent : t.comments) {
            if (str(parent, "comment_id").equals(str(p, "parent_comment_id"))) {
                parent.put("reply_number", Json.num(parent, "reply_number") + 1);
            }
        }
        t.comments.add(c);
        return sapiOk(c);
    }
}
