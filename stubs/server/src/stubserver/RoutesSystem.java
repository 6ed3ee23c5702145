package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;

/**
 * Routes of the account, system and settings screens (registration, phone change, feedback,
 * personal attributes, regions, my QR code, preset avatars, version and help lists), answered
 * from the in-memory Store and data kept here per Store. The single session is Routes.connect's.
 */
class RoutesSystem implements Routes.Group {

    /** The code of send_sms_safe / reg_safe / a phone change for a number that has an account. */
    static final int CODE_ACCOUNT_EXISTS = 803;
    static final int CODE_BAD_REQUEST = 400;
    /** A report's captcha does not match (ReportActivity then loads a new one). */
    static final int CODE_WRONG_CAPTCHA = 604;

    /** modifyUserAdditionalAttr's request keys and the keys getUserDetail answers them under. */
    private static final Map<String, String> ADDITIONAL_KEYS = new LinkedHashMap<>();

    static {
        ADDITIONAL_KEYS.put("date_of_birth", "date_of_birth");
        ADDITIONAL_KEYS.put("political_status", "political_status");
        ADDITIONAL_KEYS.put("branch_of_work", "branch_of_work");
        ADDITIONAL_KEYS.put("speciality", "speciality");
        ADDITIONAL_KEYS.put("marital_status", "marital_status");
        ADDITIONAL_KEYS.put("whether_elsewhere_commuting", "whether_elsewhere_commuting");
        ADDITIONAL_KEYS.put("blue_ribbon", "blue_ribbon");
        ADDITIONAL_KEYS.put("administration", "administration");
        ADDITIONAL_KEYS.put("full_name", "full_name");
        ADDITIONAL_KEYS.put("custom_attribute", "custom_attribute");
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static final class State {
        /** Feedback texts as submitted, oldest first. */
        final List<Map<String, Object>> feedbacks = new ArrayList<>();
        /** uid -> the user's QR code (qr_code, expired_time). */
        final Map<String, Map<String, Object>> myQrCodes = new LinkedHashMap<>();
        /** The preset avatars: file_name, o_url, b_url. */
        final List<Map<String, Object>> defaultAvatars = new ArrayList<>();
        /** The administrative regions: id, name, childs. */
        final Map<String, Object> regions;
        /** The help pages: id, title, pt, url_detail. */
        final List<Map<String, Object>> helps = new ArrayList<>();
        /** uid -> collected emoticons, front first: id, uid, imgUrl, isTop, ct. */
        final Map<String, List<Map<String, Object>>> collectImages = new LinkedHashMap<>();
        /** uid -> pinned org ids, in pin order; org id -> pinned member uids. */
        final Map<String, List<String>> orgTops = new LinkedHashMap<>();
        final Map<String, List<String>> orgUserTops = new LinkedHashMap<>();
        /** Advertisements over the session list, newest first (publish_time, ...). */
        final List<Map<String, Object>> advertisements = new ArrayList<>();
        /** uid -> recommended items pushed to the user / the user's subscriptions, newest last. */
        final Map<String, List<Map<String, Object>>> recommended = new LinkedHashMap<>();
        final Map<String, List<Map<String, Object>>> subscriptions = new LinkedHashMap<>();
        /** SMS notify orders (getSmsDeductInfo), unpaid until the order is confirmed and charged. */
        final Map<String, Map<String, Object>> smsOrders = new LinkedHashMap<>();
        /** "type:tag" -> the id getId gave it. */
        final Map<String, String> ids = new LinkedHashMap<>();
        /** Picture codes: validate_id -> the code shown. */
        final Map<String, String> validateCodes = new LinkedHashMap<>();
        /** Picture reports, oldest first. */
        final List<Map<String, Object>> reports = new ArrayList<>();
        /** uid -> the position last uploaded on the server's request. */
        final Map<String, Map<String, Object>> positions = new LinkedHashMap<>();

        State() {
            regions = region("0", "中国",
                    region("110000", "北京市", region("110100", "北京市",
                            region("110101", "东城区"), region("110102", "西城区"), region("110105", "朝阳区"))),
                    region("310000", "上海市", region("310100", "上海市",
                            region("310101", "黄浦区"), region("310104", "徐汇区"))),
                    region("440000", "广东省",
                            region("440100", "广州市", region("440106", "天河区"), region("440104", "越秀区")),
                            region("440300", "深圳市", region("440304", "福田区"), region("440305", "南山区"))));
        }
    }

    @SafeVarargs
    private static Map<String, Object> region(String id, String name, Map<String, Object>... childs) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : childs) {
            list.add(c);
        }
        return obj("id", id, "name", name, "childs", list);
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private static State state(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    /** The routes sent before any login (to the gate, without a token); null for any other. */
    static Map<String, Object> beforeLogin(Store store, String route, Map<String, Object> body) {
        switch (route) {
            case "send_sms_safe": {
                String mobile = mobile(body, "mobile");
                if (mobile.isEmpty()) {
                    return error(CODE_BAD_REQUEST, "手机号码无效");
                }
                boolean exists = store.userByAccount(mobile) != null;
                if (Json.num(body, "type") == 1 && exists) {
                    return error(CODE_ACCOUNT_EXISTS, "账户已存在");
                }
                if (Json.num(body, "type") != 1 && !exists) {
                    return error(404, "该手机号未注册");
                }
                sendSmsCode(store, mobile);
                return ok(null);
            }
            case "reg_safe": {
                String mobile = mobile(body, "username");
                String password = Routes.decodeSecret(str(body, "password"));
                if (mobile.isEmpty() || password == null || password.length() < 6) {
                    return error(CODE_BAD_REQUEST, "账号或密码无效");
                }
                if (store.userByAccount(mobile) != null) {
                    return error(CODE_ACCOUNT_EXISTS, "账户已存在");
                }
                if (!codeMatches(store, mobile, str(body, "code"))) {
                    return error(CODE_BAD_REQUEST, "验证码错误");
                }
                String nickname = str(body, "nickname").trim();
                User u = store.addAccount(store.nextId("u"), mobile, password, nickname.isEmpty() ? mobile : nickname, 0);
                return ok(obj("uid", u.uid));
            }
            default:
                return null;
        }
    }

    /** A mobile number sent as Base64(rc4(number)), decoded; "" when it isn't one. */
    private static String mobile(Map<String, Object> body, String key) {
        String m = Routes.decodeSecret(str(body, key));
        return m == null ? "" : m.trim();
    }

    /** Keeps a new six-digit code for the number, as the SMS it would receive. */
    private static void sendSmsCode(Store store, String mobile) {
        store.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** True once for the code last sent to the number; the code is then used up. */
    private static boolean codeMatches(Store store, String mobile, String code) {
        String sent = store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code.trim())) {
            return false;
        }
        store.smsCodes.remove(mobile);
        return true;
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        User my = store.users.get(me);
        switch (route) {
            case "api.systemHandler.get_modify_user_mobile_code": {
                if (!Routes.passwordMatches(my.password, str(body, "password_sha1"))) {
                    return error(Routes.CODE_WRONG_PASSWORD, "密码错误");
                }
                String mobile = mobile(body, "new_phone");
                if (mobile.length() != 11) {
                    return error(CODE_BAD_REQUEST, "手机号码无效");
                }
                if (store.userByAccount(mobile) != null) {
                    return error(CODE_ACCOUNT_EXISTS, "该手机号已被注册");
                }
                sendSmsCode(store, mobile);
                return ok(null);
            }
            case "api.systemHandler.modify_user_mobile": {
                String mobile = mobile(body, "new_phone");
                if (store.userByAccount(mobile) != null) {
                    return error(CODE_ACCOUNT_EXISTS, "该手机号已被注册");
                }
                if (!codeMatches(store, mobile, str(body, "code"))) {
                    return error(CODE_BAD_REQUEST, "验证码错误");
                }
                my.account = mobile;
                my.phone = mobile;
                my.version++;
                for (String other : store.relatedUids(me)) {
                    RoutesSocial.push(other, obj("type", "notifyUserMobileModify",
                            "content", obj("uid", me, "phone", mobile)));
                }
                return ok(null);
            }
            case "api.systemHandler.submit_feedback": {
                String text = str(body, "text_content");
                if (text.trim().isEmpty()) {
                    return error(1, "反馈的内容不能为空");
                }
                st.feedbacks.add(obj("uid", me, "org_id", str(body, "org_id"), "org_name", str(body, "org_name"),
                        "text_content", text, "time", System.currentTimeMillis()));
                Map<String, Object> r = ok(null);
                r.put("ds", "感谢您的反馈，这是第" + st.feedbacks.size() + "条反馈，我们会尽快处理");
                return r;
            }
            case "api.systemHandler.modifyUserAdditionalAttr": {
                for (Map.Entry<String, String> k : ADDITIONAL_KEYS.entrySet()) {
                    if (Json.has(body, k.getKey())) {
                        my.additional.put(k.getValue(), body.get(k.getKey()));
                    }
                }
                my.version++;
                return ok(null);
            }
            case "api.systemHandler.getSysAdministrationCollection":
            case "api.systemHandler.getSysAdministrationCollectionByPerson":
                return ok(st.regions);
            case "api.systemHandler.getMyQRCode": {
                Map<String, Object> qr = st.myQrCodes.get(me);
                return ok(qrJson(qr == null ? obj("qr_code", "", "expired_time", 0L) : qr));
            }
            case "api.systemHandler.genMyQRCode": {
                long days = Json.num(body, "expired_time");
                long expires = System.currentTimeMillis() + (days > 0 ? days : 7) * 24 * 3600 * 1000L;
                Map<String, Object> qr = obj("qr_code", "wbqr:" + store.nextId("qr"),
                        "uid", me, "expired_time", expires);
                st.myQrCodes.put(me, qr);
                store.qrCodes.put(str(qr, "qr_code"), obj("action_type", "AddFriend", "uid", me, "expired_time", expires));
                return ok(qrJson(qr));
            }
            case "api.systemHandler.getUserDefaultAvatarList":
                return ok(obj("avatars", defaultAvatars(st)));
            case "api.systemHandler.uploadDefaultUserAvatar": {
                String chosen = str(body, "avatar_url");
                my.avatarUrl = chosen;
                for (Map<String, Object> a : defaultAvatars(st)) {
                    if (chosen.equals(a.get("file_name")) || chosen.equals(a.get("b_url"))) {
                        my.avatarUrl = str(a, "o_url");
                    }
                }
                my.version++;
                return ok(obj("uid", me, "avatar_url", my.avatarUrl, "avatar_thumbnail_url", my.avatarUrl));
            }
            case "api.configHandler.update_config":
                return ok(obj("config", updateConfig(my, body)));
            case "api.dataHandler.get_hobby_list": {
                String search = str(body, "search_value").trim();
                List<Object> list = new ArrayList<>();
                for (String h : HOBBIES) {
                    if (search.isEmpty() || h.contains(search)) {
                        list.add(obj("hobby_name", h));
                    }
                }
                return ok(obj("tid", str(body, "tid"), "hobby_list", list));
            }
            case "api.initSysHandler.set_top_of_org_list": {
                List<String> tops = st.orgTops.computeIfAbsent(me, k -> new ArrayList<>());
                tops.remove(str(body, "org_id"));
                if (Json.num(body, "is_top") != 0) {
                    tops.add(str(body, "org_id"));
                }
                return ok(obj("org_top_seqs", orgTopSeqs(store, me)));
            }
            case "api.initSysHandler.set_top_of_org_user_list": {
                Store.Org o = store.orgs.get(str(body, "org_id"));
                if (o == null || !o.members.containsKey(me)) {
                    return error(404, "组织不存在");
                }
                List<String> tops = st.orgUserTops.computeIfAbsent(o.id, k -> new ArrayList<>());
                tops.remove(str(body, "uid"));
                if (Json.num(body, "is_top") != 0) {
                    tops.add(str(body, "uid"));
                }
                List<Object> seqs = orgUserTopSeqs(store, o.id);
                for (String uid : o.members.keySet()) {
                    if (!uid.equals(me)) {
                        RoutesSocial.push(uid, obj("type", "notify_org_users_top_seqs",
                                "content", obj("org_id", o.id, "user_top_seqs", seqs)));
                    }
                }
                return ok(obj("org_id", o.id, "user_top_seqs", seqs));
            }
            case "api.systemHandler.get_top_advertisement_list": {
                long before = Json.num(body, "last_publish_time");
                long limit = Json.num(body, "limit") > 0 ? Json.num(body, "limit") : 10;
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> ad : st.advertisements) {
                    if ((before <= 0 || Json.num(ad, "publish_time") < before) && list.size() < limit) {
                        list.add(ad);
                    }
                }
                return ok(obj("advertisements", list));
            }
            case "api.systemHandler.get_third_category_push_collection":
                st.recommended.computeIfAbsent(me, k -> recommendations(store));
                return ok(feed(st.recommended, me, body, "my_third_category_push_list"));
            case "api.systemHandler.get_my_sub_collection":
                return ok(feed(st.subscriptions, me, body, "my_sub_collection_list"));
            case "api.systemHandler.currencyScan":
            case "api3.systemHandler.loginScan":
            case "api.systemHandler.signupManagerScan": {
                Map<String, Object> action = store.qrCodes.get(str(body, "qr_code").trim());
                if (action == null) {
                    return error(404, "无法识别的二维码");
                }
                if (Json.num(action, "expired_time") > 0 && Json.num(action, "expired_time") < System.currentTimeMillis()) {
                    return error(404, "二维码已过期");
                }
                if (route.endsWith("signupManagerScan")) {
                    // a member shows his own code (genMyQRCode); the manager signs him in to the sign-up
                    return RoutesNotices.signinScan(store, str(body, "signup_id"), str(action, "uid"));
                }
                Map<String, Object> r = ok(new LinkedHashMap<>(action));
                r.put("ds", "");
                return r;
            }
            case "api.systemHandler.jump":
                if ("Cancel".equals(str(body, "type"))) {
                    return ok(null);
                }
                return error(404, "二维码已失效");
            case "api.systemHandler.getSmsDeductInfo": {
                Store.Org o = store.orgs.get(str(body, "org_id"));
                if (o == null || !o.members.containsKey(me)) {
                    return error(404, "组织不存在");
                }
                int users = Json.num(body, "is_notify_all_users") != 0 ? o.members.size() - 1 : Json.strList(body, "uids").size();
                int perUser = Math.max(1, (str(body, "text_content").length() + SMS_LENGTH - 1) / SMS_LENGTH);
                long cents = (long) users * perUser * SMS_PRICE_CENTS;
                String orderId = store.nextId("so");
                st.smsOrders.put(orderId, obj("org_id", o.id, "notice_id", str(body, "notice_id"), "uid", me,
                        "sms_count", users * perUser, "cents", cents, "paid", 0));
                return ok(obj("receive_sms_user_count", users, "send_sms_count", users * perUser,
                        "deduct_money", String.format("%d.%02d", cents / 100, cents % 100), "order_id", orderId,
                        "is_charge", cents > 0 ? 1 : 0));
            }
            case "api.systemHandler.getId": {
                String key = Json.num(body, "type") + ":" + str(body, "tag");
                return ok(obj("id", st.ids.computeIfAbsent(key, k -> store.nextId("id"))));
            }
            case "api.systemHandler.getApplicationDetail":
                for (Map<String, Object> app : store.applications) {
                    if (str(body, "applicationId").equals(str(app, "app_id"))) {
                        return ok(new LinkedHashMap<>(app));
                    }
                }
                return error(404, "应用不存在");
            case "api3.systemHandler.getValidateCodePic": {
                String code = String.format("%04d", RANDOM.nextInt(10_000));
                String id = store.nextId("vc");
                st.validateCodes.put(id, code);
                long w = Math.max(Json.num(body, "svgWidth"), 80);
                long h = Math.max(Json.num(body, "svgHeight"), 30);
                String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + w + "\" height=\"" + h + "\">"
                        + "<text x=\"10\" y=\"" + (h * 3 / 4) + "\" font-size=\"" + Math.max(Json.num(body, "svgFontSize"), 12) + "\">"
                        + code + "</text></svg>";
                return ok(obj("svg", svg, "validate_id", id));
            }
            case "api.systemHandler.submitPicsReport": {
                String code = st.validateCodes.remove(str(body, "validate_id"));
                if (code == null || !code.equals(str(body, "validate_code").trim())) {
                    return error(CODE_WRONG_CAPTCHA, "验证码错误");
                }
                Map<String, Object> report = new LinkedHashMap<>(body);
                report.put("time", System.currentTimeMillis());
                st.reports.add(report);
                Map<String, Object> r = ok(null);
                r.put("ds", "举报已提交，我们会尽快处理");
                return r;
            }
            case "api.systemHandler.uploadUserPosByNotifyUploadPos": {
                Map<String, Object> pos = Json.objAt(body, "pos");
                pos.put("notify_info", body.get("notify_info"));
                pos.put("time", System.currentTimeMillis());
                st.positions.put(me, pos);
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** Characters of one SMS and its price in cents. */
    static final int SMS_LENGTH = 70;
    static final int SMS_PRICE_CENTS = 10;

    private static final String[] HOBBIES = {"阅读", "旅行", "摄影", "音乐", "电影", "篮球", "足球", "跑步",
            "游泳", "登山", "书法", "绘画", "烹饪", "志愿服务", "编程"};

    /** Map-attention settings go under config.map_attention, other keys into the config itself. */
    private static Map<String, Object> updateConfig(User u, Map<String, Object> body) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            String k = e.getKey();
            if (k.equals("my_uid") || k.equals("opt_uid") || k.equals("client_cmd_id")) {
                continue;
            }
            if (k.startsWith("show_position") || k.endsWith("_position_mode") || k.equals("upload_position_time_interval")
                    || k.equals("pause_upload")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) u.config.computeIfAbsent("map_attention", x -> new LinkedHashMap<String, Object>());
                map.put(k, e.getValue());
            } else {
                u.config.put(k, e.getValue());
            }
        }
        u.version++;
        return new LinkedHashMap<>(u.config);
    }

    /** The server's recommendations (Store.recommendations), with their addresses on this server. */
    private static List<Map<String, Object>> recommendations(Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : store.recommendations) {
            Map<String, Object> c = new LinkedHashMap<>(r);
            c.put("target_url", StubServer.get().baseUrl() + str(r, "target_url"));
            list.add(c);
        }
        return list;
    }

    /** A feed of the user's items: "first" the whole list, later calls the items after sync_tag. */
    private static Map<String, Object> feed(Map<String, List<Map<String, Object>>> feeds, String me,
                                            Map<String, Object> body, String key) {
        List<Map<String, Object>> items = feeds.computeIfAbsent(me, k -> new ArrayList<>());
        int from = "first".equals(str(body, "get_type")) ? 0 : (int) Math.min(Json.num(body, "sync_tag"), items.size());
        return obj("sync_tag", String.valueOf(items.size()), key, new ArrayList<Object>(items.subList(from, items.size())));
    }

    /** The user's pinned orgs as contacts_sync and set_top_of_org_list answer them. */
    static List<Object> orgTopSeqs(Store store, String uid) {
        List<Object> list = new ArrayList<>();
        List<String> tops = state(store).orgTops.getOrDefault(uid, new ArrayList<>());
        for (int i = 0; i < tops.size(); i++) {
            list.add(obj("item_id", tops.get(i), "top_seq", i + 1, "top_type", 1, "uid", uid));
        }
        return list;
    }

    /** The pinned members of an org, as the org's user_top_seqs. */
    static List<Object> orgUserTopSeqs(Store store, String orgId) {
        List<Object> list = new ArrayList<>();
        List<String> tops = state(store).orgUserTops.getOrDefault(orgId, new ArrayList<>());
        for (int i = 0; i < tops.size(); i++) {
            list.add(obj("uid", tops.get(i), "top_seq", i + 1));
        }
        return list;
    }

    private static Map<String, Object> qrJson(Map<String, Object> qr) {
        long expires = Json.num(qr, "expired_time");
        boolean expired = str(qr, "qr_code").isEmpty() || expires < System.currentTimeMillis();
        return obj("qr_code", str(qr, "qr_code"),
                "expired_time", expires,
                "expired_desc", expired ? "" : "二维码有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(expires),
                "func_desc", "扫一扫上面的二维码，加我为好友",
                "default_expired_time", 7,
                "max_expired_duration", 30,
                "is_expired", expired ? 1 : 0);
    }

    private static List<Map<String, Object>> defaultAvatars(State st) {
        if (st.defaultAvatars.isEmpty()) {
            String base = "https://" + StubServer.HOST + ":" + StubServer.get().port() + "/avatars/";
            for (int i = 1; i <= 6; i++) {
                st.defaultAvatars.add(obj("file_name", "default_" + i + ".png",
                        "o_url", base + "default_" + i + ".png", "b_url", base + "default_" + i + "_b.png"));
            }
        }
        return st.defaultAvatars;
    }

    /** The SAPI calls of the settings, user and conversation modules; null for any other. */
    static Map<String, Object> sapi(Store store, String name, Map<String, Object> p, User u) {
        State st = state(store);
        switch (name) {
            case "getAndroidVersionList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> v : store.androidVersions) {
                    Map<String, Object> item = new LinkedHashMap<>(v);
                    item.put("title", str(v, "version_name") + " " + str(v, "title"));
                    item.put("url_detail", obj("url", "", "url_type", "", "url_title", str(v, "title"),
                            "out_url", "", "isShareCurrentUrl", 0));
                    list.add(0, item);
                }
                return Routes.sapiOk(obj("version_info_list", list));
            }
            case "getAndroidHelpList":
                return Routes.sapiOk(obj("version_info_list", new ArrayList<>(helps(st))));
            case "collectImage": {
                String url = firstOf(p, "imgUrl", "img_url");
                if (url.isEmpty()) {
                    return Routes.sapiError(CODE_BAD_REQUEST, "图片地址为空");
                }
                List<Map<String, Object>> images = st.collectImages.computeIfAbsent(u.uid, k -> new ArrayList<>());
                for (Map<String, Object> img : images) {
                    if (url.equals(img.get("imgUrl"))) {
                        return Routes.sapiError(CODE_BAD_REQUEST, "已添加到表情");
                    }
                }
                Map<String, Object> img = obj("id", store.nextId("ci"), "uid", u.uid, "imgUrl", url, "isTop", 0,
                        "ct", System.currentTimeMillis());
                images.add(0, img);
                return Routes.sapiOk(new LinkedHashMap<>(img));
            }
            case "getTopCollectImages": {
                List<Map<String, Object>> images = st.collectImages.computeIfAbsent(u.uid, k -> new ArrayList<>());
                int size = (int) (Json.num(p, "pageSize") > 0 ? Json.num(p, "pageSize") : images.size());
                int from = (int) Math.min(Json.num(p, "pageIndex") * size, images.size());
                List<Object> page = new ArrayList<>(images.subList(from, Math.min(from + size, images.size())));
                return Routes.sapiOk(obj("pageIndex", Json.num(p, "pageIndex"), "pageSize", size,
                        "totalCount", images.size(), "collectImageList", page));
            }
            case "setTopCollectImages":
            case "deleteCollectImages": {
                List<String> chosen = idList(p, "collectImageIds");
                List<Map<String, Object>> images = st.collectImages.computeIfAbsent(u.uid, k -> new ArrayList<>());
                List<Map<String, Object>> picked = new ArrayList<>();
                for (Map<String, Object> img : images) {
                    if (chosen.contains(str(img, "id"))) {
                        picked.add(img);
                    }
                }
                images.removeAll(picked);
                if (name.equals("setTopCollectImages")) {
                    for (Map<String, Object> img : picked) {
                        img.put("isTop", 1);
                    }
                    images.addAll(0, picked);
                }
                return Routes.sapiOk(null);
            }
            case "setConversationTop": {
                String relation = firstOf(p, "relation_id", "relationId");
                u.topConversations.removeIf(t -> relation.equals(t.get("relationId")));
                long seq = 0;
                for (Map<String, Object> t : u.topConversations) {
                    seq = Math.max(seq, Json.num(t, "topSeq"));
                }
                Map<String, Object> top = obj("id", store.nextId("ct"), "relationId", relation,
                        "type", Json.num(p, "relation_type"), "topSeq", seq + 1);
                u.topConversations.add(top);
                return Routes.sapiOk(new LinkedHashMap<>(top));
            }
            case "cancelConversationTop": {
                String relation = firstOf(p, "relation_id", "relationId");
                u.topConversations.removeIf(t -> relation.equals(t.get("relationId")) || relation.equals(t.get("id")));
                return Routes.sapiOk(null);
            }
            case "getLowerOrgUserPhone": {
                String toUid = firstOf(p, "toUid", "to_uid");
                Store.Org lower = store.orgs.get(firstOf(p, "lowerOrgId", "lower_org_id"));
                User to = store.users.get(toUid);
                String phone = lower != null && to != null && lower.members.containsKey(toUid) ? to.phone : "";
                return Routes.sapiOk(obj("fromUid", firstOf(p, "fromUid", "from_uid"), "enterOrgId", firstOf(p, "enterOrgId"),
                        "lowerOrgId", lower == null ? "" : lower.id, "toUid", toUid, "toPhone", phone));
            }
            default:
                return null;
        }
    }

    private static String firstOf(Map<String, Object> p, String... keys) {
        for (String k : keys) {
            if (!str(p, k).isEmpty()) {
                return str(p, k);
            }
        }
        return "";
    }

    /** A list form field: repeated, comma-joined or a JSON array. */
    private static List<String> idList(Map<String, Object> p, String key) {
        Object v = p.get(key);
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                out.add(String.valueOf(o));
            }
            return out;
        }
        String text = v == null ? "" : String.valueOf(v).trim();
        if (text.startsWith("[")) {
            return Json.strList(obj("l", Json.parse(text)), "l");
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static List<Map<String, Object>> helps(State st) {
        if (st.helps.isEmpty()) {
            String base = "https://" + StubServer.HOST + ":" + StubServer.get().port() + "/help/";
            String[] titles = {"如何注册与登录", "如何创建组织", "如何发布公告"};
            for (int i = 0; i < titles.length; i++) {
                st.helps.add(obj("id", "h" + (i + 1), "title", titles[i], "pt", System.currentTimeMillis(),
                        "url_detail", obj("url", base + (i + 1), "url_type", "JsUrl", "url_title", titles[i],
                                "out_url", "", "isShareCurrentUrl", 0)));
            }
        }
        return st.helps;
    }
}
