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

    /** modifyUserAdditionalAttr's request keys and the keys getUserDetail answers them under. */
    private static final Map<String, String> ADDITIONAL_KEYS = new LinkedHashMap<>();

    static {
        ADDITIONAL_KEYS.put("date_of_birth", "date_birth");
        ADDITIONAL_KEYS.put("political_status", "political_status");
        ADDITIONAL_KEYS.put("branch_of_work", "branch_work");
        ADDITIONAL_KEYS.put("speciality", "speciality");
        ADDITIONAL_KEYS.put("marital_status", "marital_status");
        ADDITIONAL_KEYS.put("whether_elsewhere_commuting", "multi_commuting");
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
            default:
                return null;
        }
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
            default:
                return null;
        }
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
