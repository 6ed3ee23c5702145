package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;
import static stubserver.RoutesMore.CODE_REFUSED;

/**
 * Routes of map services, the wallet, invoices, apps, share media and authorisation, answered from
 * the in-memory Store (the apps) and data kept per Store here (subscriptions, org news, map
 * services, authorisations, share media, ...); wallet accounts and trades are RoutesMore's.
 */
class RoutesMapsWallet implements Routes.Group {

    static final class State {
        /** uid -> app id -> subscribe state as the app reads it (1 subscribed, 2 unsubscribed). */
        final Map<String, Map<String, Integer>> subscriptions = new LinkedHashMap<>();
        /** Org news (regiment newspaper), newest last. */
        final List<Map<String, Object>> news = new ArrayList<>();
        /** Map services of orgs (sid, org_id, s_name, c_name, ...) and their points (spid, sid, sp_pos, ...). */
        final List<Map<String, Object>> services = new ArrayList<>();
        final List<Map<String, Object>> points = new ArrayList<>();
        /** spid -> uids of the point's customer service staff. */
        final Map<String, List<String>> pointStaff = new LinkedHashMap<>();
        /** "spid:uid" -> visits of a staff member through the point. */
        final Map<String, Long> staffVisits = new LinkedHashMap<>();
        /** Activities of service points (id, sp_id, act_name, ...). */
        final List<Map<String, Object>> activities = new ArrayList<>();
        /** The tags of the LBS manager's getCommentTags: activity items, recommended service labels, system tags. */
        final List<String> commentTags = new ArrayList<>(List.of("姓名", "手机号码", "性别", "志愿服务", "助老助残"));
        /** order id -> questions and answers on the order. */
        final Map<String, List<Map<String, Object>>> orderQuestions = new LinkedHashMap<>();
        /** uid -> the apps the user authorised (clientId, name, iconUrl, authorizeContent, authorizeTime). */
        final Map<String, List<Map<String, Object>>> authorizations = new LinkedHashMap<>();
        /** Share media of orgs (id, org_id, title, ..., relations: the service points they are linked to). */
        final List<Map<String, Object>> shareMedias = new ArrayList<>();
        /** uid -> ids of the share media the user collected. */
        final Map<String, List<String>> collectedMedias = new LinkedHashMap<>();
        /** Share payments (payment_id, org_id, title, balance, ct): the kinds of payment an org takes. */
        final List<Map<String, Object>> sharePayments = new ArrayList<>();

        State() {
            news.add(obj("news_id", "news1", "news_title", "青年志愿者协会招募周末志愿者",
                    "news_url", "/web/news/news1.html", "create_time", day(-2)));
            news.add(obj("news_id", "news2", "news_title", "社区服务点开放日活动通知",
                    "news_url", "/web/news/news2.html", "create_time", day(0)));

            Map<String, Object> service = obj("sid", "sv1", "org_id", "o20001", "create_org_id", "o20001",
                    "s_name", "志愿服务", "s_introduction", "为社区居民提供志愿服务", "s_b_a_url", "",
                    "s_top_pic_url", "", "c_name", new ArrayList<>(List.of("志愿者", "社区")), "s_dtp", 0,
                    "is_open", 1, "u_all_open", 1, "l_all_open", 0, "v_count", 0);
            services.add(service);
            points.add(point("sp1", service, "人民广场志愿服务站", "周一至周五提供咨询与帮扶", "021-63270001",
                    31.2316, 121.4752, "上海市黄浦区人民大道120号", "人民广场"));
            points.add(point("sp2", service, "外滩服务点", "周末志愿讲解", "021-63270002",
                    31.2400, 121.4900, "上海市黄浦区中山东一路18号", "外滩"));
            pointStaff.put("sp1", new ArrayList<>(List.of("u10001", "u10002")));

            authorizations.computeIfAbsent("u10001", k -> new ArrayList<>()).add(obj("clientId", "youzan",
                    "name", "有赞微商城", "iconUrl", "", "authorizeContent", "获得你的公开信息（昵称、头像）",
                    "authorizeTime", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
            shareMedias.add(obj("id", "sm1", "type", 1, "type_desc", "图文", "title", "周末志愿者招募",
                    "simple_content", "人民广场志愿服务站招募周末志愿者", "top_pic_url", "", "publicity_pic_urls", new ArrayList<>(),
                    "org_id", "o20001", "creator_uid", "u10001", "ct", System.currentTimeMillis(), "is_expired", 0,
                    "show_type", "", "show_url", "", "whether_set_self_pos", 0,
                    "relations", new ArrayList<>(List.of("sp1"))));
            shareMedias.add(obj("id", "sm2", "type", 1, "type_desc", "图文", "title", "青年读书分享会",
                    "simple_content", "每月一次的读书分享", "org_id", "o20001", "creator_uid", "u10001",
                    "ct", System.currentTimeMillis() - 60_000, "is_expired", 0, "relations", new ArrayList<>()));
            sharePayments.add(obj("payment_id", "pay1", "org_id", "o20001", "title", "活动经费", "balance", "0.00",
                    "ct", System.currentTimeMillis()));
        }

        private static Map<String, Object> point(String spid, Map<String, Object> service, String name, String intro,
                                                 String phone, double lat, double lng, String address, String title) {
            return obj("spid", spid, "sid", service.get("sid"), "org_id", service.get("org_id"),
                    "sp_name", name, "sp_introduction", intro, "sp_phones", new ArrayList<>(List.of(phone)),
                    "sp_o_a_url", "", "sp_b_a_url", "", "sp_top_pic_url", new ArrayList<>(), "v_count", 0,
                    "call_count", 0, "is_end", 0, "is_show", 1, "share_introduction", "", "whether_can_share", 1,
                    "whether_show_visit_count", 1, "show_type", "", "ct", System.currentTimeMillis(),
                    "sp_pos", obj("gps", new ArrayList<>(List.of(lat, lng)), "address", address, "address_title", title,
                            "city_id", "289", "city_name", "上海市", "province_name", "上海市"));
        }
    }

    /** A date as the app reads news times: the digits yyyyMMdd. */
    private static long day(int offset) {
        return Long.parseLong(LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** How far (in degrees, about 5 km) a coordinate may lie from a known place to be resolved to it. */
    static final double GEOCODER_RANGE = 0.05;

    private static final Map<Store, State> states = new WeakHashMap<>();

    static State state(Store store) {
        return states.computeIfAbsent(store, k -> new State());
    }

    /** How many map services the org has (its org info's service_count). */
    static int serviceCount(Store store, String orgId) {
        int n = 0;
        for (Map<String, Object> s : state(store).services) {
            n += orgId.equals(s.get("org_id")) ? 1 : 0;
        }
        return n;
    }

    /** The apps of 发现, one of each kind that the app opens; the youth Q&A app has children. */
    static void seedApplications(Store store) {
        List<Map<String, Object>> apps = store.applications;
        apps.add(app("app_news", "圈内快讯", 1, 1, "组织新闻与通知"));
        Map<String, Object> quora = app("app_quora", "青年问答", 2, 1, "兴趣、家教、志愿者与行业");
        List<Object> childs = new ArrayList<>();
        childs.add(app("app_hobby", "兴趣爱好", 4, 1, "找到同好"));
        childs.add(app("app_tutor", "家教辅导", 5, 1, "家教需求与供给"));
        childs.add(app("app_volunteer", "志愿者", 6, 2, "志愿服务"));
        Map<String, Object> industry = app("app_industry", "专业行业", 7, 2, "行业交流");
        industry.put("industry_id", "ind1");
        childs.add(industry);
        childs.add(app("app_youth_map", "青年之声", 10, 2, "提问与解答"));
        quora.put("childs", childs);
        apps.add(quora);
        apps.add(app("app_atten", "我的关注", 0, 2, "关注好友的位置"));
        apps.add(app("app_nearby", "附近的朋友", 3, 2, "看看身边的人"));
        apps.add(app("app_service", "附近的服务", 9, 2, "组织的服务点"));
        Map<String, Object> web = app("app_web", "青年之家", 13, 3, "网页应用");
        web.put("target_url", "/web/apps/youth-home.html");
        web.put("url_title", "青年之家");
        web.put("url_type", "WBBridageUrl");
        web.put("user_info_required", new ArrayList<>(List.of("phone", "nickname")));
        apps.add(web);
        Map<String, Object> shop = app("app_shop", "微商城", 13, 3, "青年文创商城");
        shop.put("target_url", "/shop/index.html");
        shop.put("url_title", "微商城");
        apps.add(shop);
        apps.add(app("app_scan", "扫一扫", 12, 3, "扫描二维码"));
        Map<String, Object> contribution = app("app_contribution", "我的贡献", 15, 3, "捐赠与支付记录");
        contribution.put("subscribe_def", 0);
        apps.add(contribution);
    }

    /** A created industry's app, among 青年问答's children as 专业行业 is. */
    @SuppressWarnings("unchecked")
    static void addIndustryApp(Store store, String industryId, String name, String desc) {
        Map<String, Object> industry = app("app_" + industryId, name, 7, 2, desc);
        industry.put("industry_id", industryId);
        ((List<Object>) findApp(store.applications, "app_quora").get("childs")).add(industry);
        store.applicationsVersion++;
    }

    private static Map<String, Object> app(String id, String title, int type, int groupSeq, String desc) {
        return obj("app_id", id, "app_title", title, "app_type", type, "group_seq", groupSeq, "app_desc", desc,
                "icon_url", "", "subscribe", 0, "subscribe_def", 1, "subscribe_valid", 1);
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
            case "api.serviceHandler.upload_org_all_service_points_pos":
                return moveOrgPoints(store, st, body, me);
            case "api.orgHandler.get_geocoder_info":
                // with a keyword: the map's place search in a city (the Baidu PoiSearch stand-in asks so)
                return Json.has(body, "keyword") ? placeSearch(store, st, str(body, "keyword"), str(body, "city"))
                        : geocoderInfo(store, st, dbl(body.get("latitude")), dbl(body.get("longitude")));
            case "shareApi/OutSchema/analyzeInSchemaT":
                return analyzePayLink(store, body, me);
            case "api.systemHandler.getApplicationList":
                return ok(obj("syncTag", "app_list:" + store.applicationsVersion,
                        "applicationList", appsFor(st, store.applications, me)));
            case "api.aplicationHandler.subscribe_aplication":
            case "api.aplicationHandler.cancel_subscribe_aplication": {
                String appId = str(body, "aplication_id");
                if (findApp(store.applications, appId) == null) {
                    return error(404, "应用不存在");
                }
                st.subscriptions.computeIfAbsent(me, k -> new LinkedHashMap<>())
                        .put(appId, route.endsWith(".subscribe_aplication") ? 1 : 2);
                return ok(null);
            }
            case "api.mapHandler.hide_user":
            case "api.mapHandler.show_user": {
                if (!str(body, "opt_uid").equals(me)) {
                    return error(CODE_REFUSED, "只能设置自己在地图上是否可见");
                }
                List<String> hidden = RoutesMore.state(store).hiddenInMap;
                hidden.remove(me);
                if (route.endsWith("hide_user")) {
                    hidden.add(me);
                }
                return ok(null);
            }
            case "wbLBSManager/api/Category/getCommentTags": {
                List<Object> tags = new ArrayList<>();
                st.commentTags.forEach(t -> tags.add(obj("tag", t)));
                return ok(obj("tags", tags));
            }
            case "api.youthMobileChannelHandler.get_lastest_regiment_newspaper":
                return st.news.isEmpty() ? ok(null) : ok(newsJson(st.news.get(st.news.size() - 1)));
            case "api.youthMobileChannelHandler.get_regiment_newspaper_list_paging": {
                long size = Math.max(1, Json.num(body, "page_size"));
                long skip = Json.num(body, "page_index") * size;
                List<Object> list = new ArrayList<>();
                for (int i = st.news.size() - 1 - (int) skip; i >= 0 && list.size() < size; i--) {
                    list.add(newsJson(st.news.get(i)));
                }
                return ok(obj("regiment_newspaper_list", list));
            }
            default:
                if (route.startsWith("api.serviceHandler.")) {
                    return service(store, st, route.substring(19), body, me);
                }
                return route.startsWith("api.walletHandler.") ? wallet(store, st, route.substring(18), body, me) : null;
        }
    }

    // ------------------------------------------------------------ apps and org news

    /** Copies of the apps with the user's subscribe state and addresses on this server. */
    private static List<Object> appsFor(State st, List<Map<String, Object>> apps, String uid) {
        Map<String, Integer> mine = st.subscriptions.getOrDefault(uid, new LinkedHashMap<>());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : apps) {
            Map<String, Object> c = new LinkedHashMap<>(a);
            c.put("subscribe", mine.getOrDefault(str(a, "app_id"), 0));
            if (str(a, "target_url").startsWith("/shop/")) {
                c.put("target_url", shopUrl() + str(a, "target_url").substring("/shop/".length()));
            } else if (str(a, "target_url").startsWith("/")) {
                c.put("target_url", StubServer.get().baseUrl() + str(a, "target_url"));
            }
            if (a.get("childs") instanceof List) {
                List<Map<String, Object>> childs = new ArrayList<>();
                for (Object o : (List<?>) a.get("childs")) {
                    childs.add(asMap(o));
                }
                c.put("childs", appsFor(st, childs, uid));
            }
            out.add(c);
        }
        return out;
    }

    /**
     * The shop's address (getUserDetail's youzanUrlSettings names it): this server under its other
     * name, as the shop has a host of its own, by which UrlUtil tells a shop page from the others.
     */
    static String shopUrl() {
        return "https://localhost:" + StubServer.get().port() + "/shop/";
    }

    /** The shop's page at its address (shopUrl, the app's /shop/index.html): a title and a line of text. */
    static byte[] shopPage(String path) {
        if (!path.equals("/shop/") && !path.equals("/shop/index.html")) {
            return null;
        }
        return page("微商城", "青年文创商城：文创好物，敬请期待。");
    }

    /** A plain page: a title and a line of text. */
    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The pages the server's answers name (by the start of their address): title and line of text. */
    private static final String[][] PAGES = {
            {"/web/qnzs", "青年之声", "提问与解答"},
            {"/web/industry/", "专业行业", "行业交流"},
            {"/web/news/", "圈内快讯", "组织新闻与通知"},
            {"/web/apps/youth-home.html", "青年之家", "网页应用"},
            {"/web/share-media/new", "分享资讯", "分享组织的资讯"},
            {"/help/", "使用帮助", "微邦的使用说明"},
            {"/associator/charge", "购买会员", "会员服务"},
            {"/web/lbs/service-point.html", "服务点详情", "服务点的位置与服务"},
            {"/web/lbs/activity.html", "活动详情", "服务点的活动"}};

    /**
     * The content type of an address the server's answers name besides the shop and the map picture
     * (its pages, the default avatars, the map icons, the upgrade package), or null when it names none there.
     */
    static String namedType(String path) {
        if (path.matches("/avatars/default_\\d+(_b)?\\.png|/res/default_[a-z]+_avatar_\\d+\\.png|/upload/qun_avatar_\\d+\\.png|/files/map-icons/[^/]+\\.png")) {
            return "image/png";
        }
        if (path.matches("/download/weibang-[^/]+\\.apk")) {
            return "application/vnd.android.package-archive";
        }
        for (String[] p : PAGES) {
            if (path.startsWith(p[0])) {
                return "text/html; charset=utf-8";
            }
        }
        return null;
    }

    /** What such an address answers: a plain page, a placeholder image, or the released version's package (a small file). */
    static byte[] named(Store store, String path) {
        if (path.endsWith(".png")) {
            int size = path.endsWith("_b.png") ? 480 : 160;
            return placeholder(size, size);
        }
        if (path.endsWith(".apk")) {
            synchronized (store) {
                for (Map<String, Object> v : store.androidVersions) {
                    if (path.equals("/download/weibang-" + str(v, "version_name") + ".apk")) {
                        return upgradePackage(v);
                    }
                }
            }
            return null;
        }
        for (String[] p : PAGES) {
            if (path.startsWith(p[0])) {
                return page(p[1], p[2]);
            }
        }
        return null;
    }

    /** A released version's package: a small zip naming the version and what it brings. */
    private static byte[] upgradePackage(Map<String, Object> version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((str(version, "version_name") + "\n" + str(version, "content") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> findApp(List<Map<String, Object>> apps, String appId) {
        for (Map<String, Object> a : apps) {
            if (str(a, "app_id").equals(appId)) {
                return a;
            }
            if (a.get("childs") instanceof List) {
                List<Map<String, Object>> childs = new ArrayList<>();
                for (Object o : (List<?>) a.get("childs")) {
                    childs.add(asMap(o));
                }
                Map<String, Object> found = findApp(childs, appId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> newsJson(Map<String, Object> n) {
        Map<String, Object> c = new LinkedHashMap<>(n);
        c.put("news_url", StubServer.get().baseUrl() + str(n, "news_url"));
        return c;
    }

    // ------------------------------------------------------------ map services

    private static Map<String, Object> service(Store store, State st, String method, Map<String, Object> body, String me) {
        String orgId = str(body, "org_id");
        Map<String, Object> sv = find(st.services, "sid", str(body, "sid"));
        Map<String, Object> sp = find(st.points, "spid", str(body, "spid"));
        switch (method) {
            case "get_org_services":
            case "get_org_services_by_manage":
            case "get_org_services_by_manage_has_default": {
                boolean manage = !method.equals("get_org_services");
                if (manage && !isManager(store, orgId, me)) {
                    return error(CODE_REFUSED, "无权管理该组织的服务");
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : st.services) {
                    if (str(s, "org_id").equals(orgId) && (manage || Json.num(s, "is_open") != 0)) {
                        list.add(serviceJson(store, st, s));
                    }
                }
                return okList(list);
            }
            case "get_org_service_detail":
                return sv == null ? error(404, "服务不存在") : ok(serviceJson(store, st, sv));
            case "get_org_service_points":
            case "get_org_service_points_all": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> p : st.points) {
                    if (str(p, "sid").equals(str(body, "sid"))) {
                        list.add(pointJson(store, st, p));
                    }
                }
                return okList(list);
            }
            case "visit_service":
                if (sv == null) {
                    return error(404, "服务不存在");
                }
                sv.put("v_count", Json.num(sv, "v_count") + 1);
                return ok(null);
            case "get_org_service_point_detail":
                return sp == null ? error(404, "服务点不存在") : ok(pointJson(store, st, sp));
            case "visit_service_point":
            case "call_service_point": {
                if (sp == null) {
                    return error(404, "服务点不存在");
                }
                String key = method.equals("call_service_point") ? "call_count" : "v_count";
                sp.put(key, Json.num(sp, key) + 1);
                return ok(obj("spid", sp.get("spid"), key, sp.get(key)));
            }
            case "visit_service_point_cs": {
                List<String> staff = sp == null ? null : st.pointStaff.get(str(sp, "spid"));
                if (staff == null || !staff.contains(str(body, "uid"))) {
                    return error(404, "该服务点没有这位工作人员");
                }
                st.staffVisits.merge(str(sp, "spid") + ":" + str(body, "uid"), 1L, Long::sum);
                return ok(null);
            }
            case "get_org_service_point_cs_list": {
                if (sp == null) {
                    return error(404, "服务点不存在");
                }
                List<Object> list = new ArrayList<>();
                for (String uid : st.pointStaff.getOrDefault(str(sp, "spid"), new ArrayList<>())) {
                    Store.User u = store.users.get(uid);
                    if (u != null) {
                        list.add(obj("uid", uid, "cs_name", u.nickname, "status", StubServer.get().isOnline(uid) ? 1 : 0,
                                "wb_normal_msg_calling_vcount", 0,
                                "wb_normal_msg_called_vcount", st.staffVisits.getOrDefault(str(sp, "spid") + ":" + uid, 0L)));
                    }
                }
                return okList(list);
            }
            case "search_map_services_collection_390":
            case "get_near_hot_tags":
                return search(store, st, method, body);
            case "get_service_statistics_city_by_baidu":
            case "get_service_statistics_province_by_baidu":
            case "get_service_statistics_nation_by_baidu":
                return statistics(st, method, body);
            case "get_service_point_activity_detail": {
                Map<String, Object> act = find(st.activities, "id", str(body, "act_id"));
                return act == null ? error(404, "活动不存在") : ok(act);
            }
            default:
                break;
        }
        return manageService(store, st, method, body, me, sv, sp);
    }

    /** The routes that change services, points, staff and activities: the org's managers only. */
    private static Map<String, Object> manageService(Store store, State st, String method, Map<String, Object> body,
                                                     String me, Map<String, Object> sv, Map<String, Object> sp) {
        Map<String, Object> target = sp != null ? sp : sv;
        Map<String, Object> act = find(st.activities, "id", str(body, "act_id"));
        String orgId = target != null ? str(target, "org_id") : act != null ? str(act, "org_id") : str(body, "org_id");
        if (!isManager(store, orgId, me)) {
            return error(CODE_REFUSED, "无权管理该组织的服务");
        }
        switch (method) {
            case "create_org_service": {
                if (str(body, "s_name").trim().isEmpty()) {
                    return error(400, "服务名称不能为空");
                }
                Map<String, Object> s = obj("sid", store.nextId("sv"), "org_id", orgId, "create_org_id", orgId,
                        "s_name", str(body, "s_name").trim(), "s_introduction", str(body, "s_introduction"),
                        "s_b_a_url", fileUrl(store, str(body, "s_a_source"), str(body, "s_a_fname")), "s_top_pic_url", str(body, "s_top_pic_url"),
                        "c_name", new ArrayList<>(Json.strList(body, "c_name")), "s_dtp", Json.num(body, "dtp"),
                        "is_open", 1, "u_all_open", 1, "l_all_open", 0, "v_count", 0);
                st.services.add(s);
                return ok(serviceJson(store, st, s));
            }
            case "edit_service":
            case "upload_service_avatar":
            case "set_service_switch_to_self":
            case "set_service_switch_to_lowerall":
                if (sv == null) {
                    return error(404, "服务不存在");
                }
                if (method.equals("edit_service")) {
                    copy(body, sv, "s_name", "s_introduction", "s_top_pic_url");
                    sv.put("s_dtp", Json.num(body, "dtp"));
                    sv.put("c_name", new ArrayList<>(Json.strList(body, "c_name")));
                } else if (method.equals("upload_service_avatar")) {
                    sv.put("s_b_a_url", fileUrl(store, str(body, "s_a_source"), str(body, "s_a_fname")));
                } else if (method.equals("set_service_switch_to_self")) {
                    sv.put("is_open", Json.num(body, "is_open"));
                } else {
                    sv.put("l_all_open", Json.num(body, "is_la_open"));
                }
                return ok(serviceJson(store, st, sv));
            case "add_service_points": {
                if (sv == null) {
                    return error(404, "服务不存在");
                }
                List<Object> added = new ArrayList<>();
                Object raw = body.get("service_points");
                for (Object o : raw instanceof List ? (List<?>) raw : new ArrayList<>()) {
                    Map<String, Object> in = asMap(o);
                    Map<String, Object> p = obj("spid", store.nextId("sp"), "sid", sv.get("sid"), "org_id", sv.get("org_id"),
                            "sp_o_a_url", fileUrl(store, str(in, "sp_a_source"), str(in, "sp_a_fname")), "v_count", 0, "call_count", 0,
                            "is_end", 0, "is_show", 1, "ct", System.currentTimeMillis());
                    p.put("sp_b_a_url", p.get("sp_o_a_url"));
                    copy(in, p, "sp_name", "sp_introduction", "sp_phones", "sp_pos", "sp_top_pic_url", "sp_top_pic_link",
                            "show_type", "share_introduction", "whether_can_share", "whether_show_visit_count", "open_fast_reg");
                    st.points.add(p);
                    added.add(pointJson(store, st, p));
                }
                return okList(added);
            }
            case "edit_service_point":
            case "upload_service_point_avatar":
                if (sp == null) {
                    return error(404, "服务点不存在");
                }
                if (method.equals("edit_service_point")) {
                    copy(body, sp, "sp_name", "sp_introduction", "sp_phones", "sp_pos", "is_end", "share_introduction",
                            "whether_can_share", "whether_show_visit_count", "open_fast_reg", "show_type",
                            "sp_top_pic_url", "sp_top_pic_link");
                } else {
                    sp.put("sp_o_a_url", fileUrl(store, str(body, "sp_a_source"), str(body, "sp_a_fname")));
                    sp.put("sp_b_a_url", sp.get("sp_o_a_url"));
                }
                return ok(pointJson(store, st, sp));
            case "add_org_service_point_cs":
            case "remove_org_service_point_cs": {
                if (sp == null) {
                    return error(404, "服务点不存在");
                }
                List<String> staff = st.pointStaff.computeIfAbsent(str(sp, "spid"), k -> new ArrayList<>());
                for (String uid : Json.strList(body, "uids")) {
                    if (method.startsWith("remove")) {
                        staff.remove(uid);
                    } else if (store.users.containsKey(uid) && !staff.contains(uid)) {
                        staff.add(uid);
                    }
                }
                return ok(obj("spid", sp.get("spid"), "uids", new ArrayList<>(staff)));
            }
            case "add_service_point_activity":
            case "modify_service_point_activity": {
                if (method.startsWith("add")) {
                    if (sp == null) {
                        return error(404, "服务点不存在");
                    }
                    act = obj("id", store.nextId("act"), "s_id", sp.get("sid"), "sp_id", sp.get("spid"),
                            "org_id", sp.get("org_id"), "ctime", System.currentTimeMillis(), "cuid", me, "vCount", 0,
                            "pos", sp.get("sp_pos"));
                    st.activities.add(act);
                } else if (act == null) {
                    return error(404, "活动不存在");
                }
                copy(body, act, "act_name", "act_introduction", "act_beginTime", "act_endTime", "act_bigPic", "act_pic",
                        "act_fun", "share_introduction", "whether_can_share", "whether_show_visit_count", "isEnd",
                        "act_fun_data", "act_img_urls", "act_img_links");
                act.put("mtime", System.currentTimeMillis());
                act.put("muid", me);
                return ok(act);
            }
            default:
                return null;
        }
    }

    private static boolean isManager(Store store, String orgId, String uid) {
        Store.Org org = store.orgs.get(orgId);
        Store.OrgMember m = org == null ? null : org.members.get(uid);
        return m != null && m.level >= 2;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        for (Map<String, Object> m : list) {
            if (!id.isEmpty() && str(m, key).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static void copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
        for (String k : keys) {
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
    }

    /** Keeps an uploaded service or point avatar (Base64 content) and gives the address it is answered at. */
    private static String fileUrl(Store store, String base64, String name) {
        RoutesOrgs.Resource r = name.isEmpty() ? null : RoutesOrgs.keep(store, RoutesOrgs.state(store), base64, name, "serviceAvatar");
        return r == null ? "" : RoutesOrgs.resourceUrl(r);
    }

    private static Map<String, Object> okList(List<Object> list) {
        Map<String, Object> r = obj("code", 200);
        r.put("data", list);
        return r;
    }

    private static Map<String, Object> serviceJson(Store store, State st, Map<String, Object> s) {
        Map<String, Object> j = new LinkedHashMap<>(s);
        Store.Org org = store.orgs.get(str(s, "create_org_id"));
        j.put("create_org_name", org == null ? "" : org.name);
        long count = st.points.stream().filter(p -> str(p, "sid").equals(str(s, "sid"))).count();
        j.put("sp_count", count);
        j.put("sp_all_count", count);
        return j;
    }

    private static Map<String, Object> pointJson(Store store, State st, Map<String, Object> p) {
        Map<String, Object> j = new LinkedHashMap<>(p);
        Map<String, Object> s = find(st.services, "sid", str(p, "sid"));
        Store.Org org = store.orgs.get(str(p, "org_id"));
        j.put("s_name", s == null ? "" : s.get("s_name"));
        j.put("c_name", s == null ? new ArrayList<>() : s.get("c_name"));
        j.put("org_name", org == null ? "" : org.name);
        j.put("org_avatar_url", org == null ? "" : org.avatarUrl);
        j.put("cs_count", st.pointStaff.getOrDefault(str(p, "spid"), new ArrayList<>()).size());
        j.put("sa_count", st.activities.stream().filter(a -> str(a, "sp_id").equals(str(p, "spid"))).count());
        return j;
    }

    /** The org's admin moves all its service points to the org's new place (an empty address clears it). */
    private static Map<String, Object> moveOrgPoints(Store store, State st, Map<String, Object> body, String me) {
        Store.Org o = store.orgs.get(str(body, "org_id"));
        Store.OrgMember m = o == null ? null : o.members.get(me);
        if (m == null || m.level < Store.OrgMember.ADMIN) {
            return error(403, "您没有权限");
        }
        int moved = 0;
        Map<String, Object> to = Json.objAt(body, "sp_pos");
        List<?> gps = to != null && to.get("gps") instanceof List ? (List<?>) to.get("gps") : List.of(0, 0);
        for (Map<String, Object> p : st.points) {
            if (o.id.equals(p.get("org_id"))) {
                Map<String, Object> pos = Json.objAt(p, "sp_pos");
                // sent as [lng, lat]; kept, as every point, as [lat, lng]
                pos.put("gps", new ArrayList<>(List.of(dbl(gps.get(1)), dbl(gps.get(0)))));
                pos.put("address", str(to, "address"));
                pos.put("city_id", str(to, "city_id"));
                pos.put("city_name", str(to, "city_name"));
                moved++;
            }
        }
        return ok(obj("org_id", o.id, "count", moved));
    }

    /** The places a coordinate is resolved against: service points and orgs that have a position. */
    private static List<Map<String, Object>> knownPlaces(Store store, State st) {
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> p : st.points) {
            Map<String, Object> pos = Json.objAt(p, "sp_pos");
            double[] g = gps(p);
            if (g != null) {
                places.add(obj("lat", g[0], "lng", g[1], "address", str(pos, "address"), "title", str(pos, "address_title"),
                        "city_id", str(pos, "city_id"), "city_name", str(pos, "city_name")));
            }
        }
        for (RoutesOrgs.OrgInfo i : RoutesOrgs.state(store).orgInfos.values()) {
            if (i.lat != 0 || i.lng != 0) {
                places.add(obj("lat", i.lat, "lng", i.lng, "address", i.address, "title", i.addressTitle,
                        "city_id", i.cityId, "city_name", i.cityName));
            }
        }
        return places;
    }

    /** Reverse geocoding: the nearest known place within GEOCODER_RANGE degrees, in the geocoder's result form. */
    static Map<String, Object> geocoderInfo(Store store, State st, double lat, double lng) {
        Map<String, Object> best = null;
        double bestD = GEOCODER_RANGE;
        for (Map<String, Object> p : knownPlaces(store, st)) {
            double d = Math.hypot(dbl(p.get("lat")) - lat, dbl(p.get("lng")) - lng);
            if (d <= bestD) {
                best = p;
                bestD = d;
            }
        }
        // A coordinate with no known place within range gets a 404 here, whereas Baidu's reverse
        // geocoding service answers with an address for any coordinate it covers.
        if (best == null) {
            return error(404, "未找到该位置");
        }
        // addressComponent's province repeats the city name here, whereas Baidu's reverse geocoder
        // reports the province on its own; the two agree only for municipalities such as 上海市.
        return ok(obj("status", 0, "result", obj("location", obj("lat", lat, "lng", lng),
                "formatted_address", str(best, "address"), "sematic_description", str(best, "title"),
                "cityCode", str(best, "city_id"), "addressComponent", obj("city", str(best, "city_name"), "province", str(best, "city_name")))));
    }

    /** The known places of the city (its name, or the name without 市) whose title or address holds the keyword, each once. */
    static Map<String, Object> placeSearch(Store store, State st, String keyword, String city) {
        List<Object> results = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Map<String, Object> p : knownPlaces(store, st)) {
            String name = str(p, "title").isEmpty() ? str(p, "address") : str(p, "title");
            if (!keyword.isEmpty() && (name.contains(keyword) || str(p, "address").contains(keyword))
                    && str(p, "city_name").startsWith(city) && seen.add(name + "|" + str(p, "address"))) {
                results.add(obj("name", name, "address", str(p, "address"), "city", str(p, "city_name"),
                        "location", obj("lat", p.get("lat"), "lng", p.get("lng"))));
            }
        }
        return ok(obj("status", 0, "results", results));
    }

    /**
     * The map's static picture (GET /staticimage): a plain placeholder PNG of the asked width and height
     * (times scale), one flat colour; no map is drawn, a renderer is not rebuilt here.
     */
    static byte[] staticImage(Map<String, String> query) {
        int scale = Math.max(1, (int) dbl(query.getOrDefault("scale", "1")));
        int w = Math.min(1024, Math.max(1, (int) dbl(query.getOrDefault("width", "250")) * scale));
        int h = Math.min(1024, Math.max(1, (int) dbl(query.getOrDefault("height", "150")) * scale));
        return placeholder(w, h);
    }

    /** A plain placeholder PNG of the given size, one flat colour. */
    static byte[] placeholder(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, 0xE8E4D8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static double[] gps(Map<String, Object> point) {
        Object g = Json.objAt(point, "sp_pos") == null ? null : Json.objAt(point, "sp_pos").get("gps");
        if (g instanceof List && ((List<?>) g).size() > 1) {
            List<?> l = (List<?>) g;
            return new double[]{dbl(l.get(0)), dbl(l.get(1))};
        }
        return null;
    }

    private static double[] latLng(Map<String, Object> body, String key) {
        Map<String, Object> o = Json.objAt(body, key);
        double lat = dbl(o == null ? null : o.get("lat"));
        double lng = dbl(o == null ? null : o.get("lng"));
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    /** A coordinate sent as a number or as text; 0 when missing. */
    private static double dbl(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between two points (haversine). */
    private static long distance(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0]))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    /** Whether the point matches the search text (its name, its service's name or tags). */
    private static boolean matches(State st, Map<String, Object> p, String text) {
        if (text.isEmpty()) {
            return true;
        }
        Map<String, Object> s = find(st.services, "sid", str(p, "sid"));
        return str(p, "sp_name").contains(text) || (s != null && (str(s, "s_name").contains(text)
                || Json.strList(s, "c_name").contains(text)));
    }

    /**
     * The open points of open services inside the screen (poses), of the area asked for statistics, or
     * else within 50 km of the anchor, nearest first, 20 to a page; get_near_hot_tags counts the tags of those points instead.
     */
    private static Map<String, Object> search(Store store, State st, String method, Map<String, Object> body) {
        double[] me = latLng(body, "my_point");
        double[] anchor = latLng(body, "anchor_point");
        double[] from = anchor != null ? anchor : me;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        Object poses = body.get("poses");
        boolean inScreen = poses instanceof List && !((List<?>) poses).isEmpty();
        for (Object o : inScreen ? (List<?>) poses : new ArrayList<>()) {
            Map<String, Object> c = asMap(o);
            minLat = Math.min(minLat, dbl(c.get("lat")));
            maxLat = Math.max(maxLat, dbl(c.get("lat")));
            minLng = Math.min(minLng, dbl(c.get("lng")));
            maxLng = Math.max(maxLng, dbl(c.get("lng")));
        }
        String text = str(body, "search_value").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : st.points) {
            Map<String, Object> s = find(st.services, "sid", str(p, "sid"));
            double[] g = gps(p);
            if (g == null || s == null || Json.num(s, "is_open") == 0 || Json.num(p, "is_end") != 0
                    || !matches(st, p, method.startsWith("search") ? text : "")) {
                continue;
            }
            // a statistics screen lists the points of its area (province_name, area_name: the city)
            boolean near = "statistics".equals(str(body, "action")) ? inArea(Json.objAt(p, "sp_pos"), body)
                    : inScreen ? g[0] >= minLat && g[0] <= maxLat && g[1] >= minLng && g[1] <= maxLng
                    : from != null && distance(from, g) <= 50000;
            if (near) {
                found.add(p);
            }
        }
        found.sort((a, b) -> from == null ? 0 : Long.compare(distance(from, gps(a)), distance(from, gps(b))));
        if (method.equals("get_near_hot_tags")) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> p : found) {
                for (String tag : Json.strList(find(st.services, "sid", str(p, "sid")), "c_name")) {
                    counts.merge(tag, 1, Integer::sum);
                }
            }
            List<Object> tags = new ArrayList<>();
            counts.forEach((tag, n) -> tags.add(obj("service_name", tag, "count", n, "selected", tag.equals(text) ? 1 : 0)));
            return ok(obj("tags", tags));
        }
        int page = (int) Json.num(body, "page_index");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : found) {
            Map<String, Object> pos = new LinkedHashMap<>(Json.objAt(p, "sp_pos"));
            long far = me == null ? 0 : distance(me, gps(p));
            rows.add(obj("id", p.get("spid"), "spid", p.get("spid"), "type", "Point", "overwrite", 1, "keepoutview", 0,
                    "distance", far, "isPersonTagMatch", 0, "service_point", pointJson(store, st, p), "pos", pos));
            // the point's open activities, as rows of their own
            for (Map<String, Object> a : st.activities) {
                if (str(a, "sp_id").equals(str(p, "spid")) && Json.num(a, "isEnd") == 0) {
                    rows.add(obj("id", a.get("id"), "spid", p.get("spid"), "type", "Activity", "overwrite", 1,
                            "keepoutview", 0, "distance", far, "isPersonTagMatch", 0, "service_activity", a, "pos", pos));
                }
            }
        }
        List<Object> list = new ArrayList<>(rows.subList(Math.min(page * 20, rows.size()), Math.min((page + 1) * 20, rows.size())));
        return ok(obj("mapServices", list, "syncTag", "page:" + page, "showMapType", "allInView",
                "clearOldAll", "search".equals(str(body, "action")) ? 1 : 0,
                "resDesc", text.isEmpty() ? "附近共有" + found.size() + "个服务点"
                        : "附近共有" + found.size() + "个【" + text + "】相关服务点"));
    }

    private static boolean inArea(Map<String, Object> pos, Map<String, Object> body) {
        String province = str(body, "province_name");
        String area = str(body, "area_name");
        return (province.isEmpty() || province.equals(str(pos, "province_name"))) && (area.isEmpty() || area.equals(str(pos, "city_name")));
    }

    /** Counts of the services, points, activities and staff of an area, with its child areas. */
    private static Map<String, Object> statistics(State st, String method, Map<String, Object> body) {
        String tag = str(body, "tag").trim();
        String province = str(body, "province_name");
        String city = str(body, "city_name");
        String level = method.contains("_city_") ? "city_name" : method.contains("_province_") ? "province_name" : "";
        String area = level.equals("city_name") ? city : level.equals("province_name") ? province : "全国";
        String childKey = level.isEmpty() ? "province_name" : "city_name";
        Map<String, List<Map<String, Object>>> children = new LinkedHashMap<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : st.points) {
            Map<String, Object> pos = Json.objAt(p, "sp_pos");
            if (gps(p) != null && matches(st, p, tag) && (level.isEmpty() || area.equals(str(pos, level)))) {
                all.add(p);
                children.computeIfAbsent(level.equals("city_name") ? str(p, "sp_name") : str(pos, childKey),
                        k -> new ArrayList<>()).add(p);
            }
        }
        Map<String, Object> r = areaStats(st, area, all);
        r.put("province_name", province);
        r.put("tag_name", tag);
        List<Object> childList = new ArrayList<>();
        children.forEach((name, list) -> childList.add(areaStats(st, name, list)));
        r.put("child_statistics", childList);
        return ok(r);
    }

    private static Map<String, Object> areaStats(State st, String name, List<Map<String, Object>> points) {
        List<String> sids = new ArrayList<>();
        long acts = 0;
        long staff = 0;
        double lat = 0;
        double lng = 0;
        for (Map<String, Object> p : points) {
            if (!sids.contains(str(p, "sid"))) {
                sids.add(str(p, "sid"));
            }
            acts += st.activities.stream().filter(a -> str(a, "sp_id").equals(str(p, "spid"))).count();
            staff += st.pointStaff.getOrDefault(str(p, "spid"), new ArrayList<>()).size();
            lat += gps(p)[0] / points.size();
            lng += gps(p)[1] / points.size();
        }
        return obj("area_id", name, "area_name", name, "service_count", sids.size(), "service_point_count", points.size(),
                "activity_count", acts, "customer_count", staff, "lat", lat, "lng", lng);
    }

    // ------------------------------------------------------------ wallet (accounts and trades kept in RoutesMore)

    private static Map<String, Object> wallet(Store store, State st, String method, Map<String, Object> body, String me) {
        RoutesMore.State w = RoutesMore.state(store);
        Store.User my = store.users.get(me);
        String orgId = str(body, "org_id");
        String qid = str(body, "qid");
        switch (method) {
            case "getOrgAccountInfo":
                return isMember(store, orgId, me) ? ok(RoutesMore.account(w, orgId, RoutesMore.ACCOUNT_ORG))
                        : error(CODE_REFUSED, "无权查看该账户");
            case "getGroupAccountInfo":
                return isQunMember(store, qid, me) ? ok(RoutesMore.account(w, qid, RoutesMore.ACCOUNT_GROUP))
                        : error(CODE_REFUSED, "无权查看该账户");
            case "getMyAccountCanUsePrice":
                return ok(obj("canUsePrice", RoutesMore.money(w.balances.getOrDefault(me, 0L))));
            case "getOrgTradeListBySeq":
                return isMember(store, orgId, me) ? RoutesMore.tradePage(w, orgId, body) : error(CODE_REFUSED, "无权查看该账户");
            case "getGroupTradeListBySeq":
                return isQunMember(store, qid, me) ? RoutesMore.tradePage(w, qid, body) : error(CODE_REFUSED, "无权查看该账户");
            case "getInvoiceData": {
                long postage = postage(RoutesMore.cents(body.get("money")));
                return ok(obj("postage", RoutesMore.money(postage), "preferentials", "",
                        "postage_desc", postage == 0 ? "（满100元包邮）" : "（不满100元，邮费由钱包支付）"));
            }
            case "applyInvoiceByUserWallet":
                return applyInvoice(store, w, body, my, me, RoutesMore.ACCOUNT_USER);
            case "applyInvoiceByOrgWallet":
                return isManager(store, orgId, me) ? applyInvoice(store, w, body, my, orgId, RoutesMore.ACCOUNT_ORG)
                        : error(CODE_REFUSED, "只有组织管理员可以申请开票");
            case "applyInvoiceByGroupWallet":
                return isQunMember(store, qid, me) ? applyInvoice(store, w, body, my, qid, RoutesMore.ACCOUNT_GROUP)
                        : error(CODE_REFUSED, "无权使用该账户");
            case "weibangTransferPersonToOrg":
            case "weibangTransferOrgToPerson":
            case "weibangTransferBetweenOrg":
                return transfer(store, w, method, body, my);
            case "aliOrgCharge":
                return isMember(store, orgId, me) ? RoutesMore.charge(store, w, body, orgId, RoutesMore.ACCOUNT_ORG)
                        : error(CODE_REFUSED, "无权使用该账户");
            case "aliGroupCharge":
                return isQunMember(store, qid, me) ? RoutesMore.charge(store, w, body, qid, RoutesMore.ACCOUNT_GROUP)
                        : error(CODE_REFUSED, "无权使用该账户");
            case "applyRefund": {
                Map<String, Object> t = find(w.trades.getOrDefault(me, new ArrayList<>()), "order_id", str(body, "order_id"));
                if (t == null) {
                    return error(404, "订单不存在");
                }
                if (Json.num(t, "payment_mode") != RoutesMore.PAY_ALIPAY || !RoutesMore.STATUS_DONE.equals(str(t, "order_status_desc"))) {
                    return error(CODE_REFUSED, "该订单不能退款");
                }
                t.put("order_status_desc", "退款申请中");
                t.put("refund_reason", str(body, "refund_reason"));
                return ok(null);
            }
            case "getOrderAnswerQuestions":
                return ok(obj("order_answer_questions", new ArrayList<>(st.orderQuestions.getOrDefault(str(body, "order_id"),
                        new ArrayList<>()))));
            case "orderAnswerQuestion": {
                String orderId = str(body, "order_id");
                if (find(w.trades.values().stream().flatMap(List::stream).toList(), "order_id", orderId) == null) {
                    return error(404, "订单不存在");
                }
                if (str(body, "aq_text").trim().isEmpty()) {
                    return error(400, "内容不能为空");
                }
                Map<String, Object> aq = obj("aq_text", str(body, "aq_text").trim(), "aq_type", Json.num(body, "aq_type"),
                        "aq_type_desc", Json.num(body, "aq_type") == 1 ? "答" : "问", "create_time", System.currentTimeMillis(),
                        "my_uid", me, "my_nickname", my.nickname);
                st.orderQuestions.computeIfAbsent(orderId, k -> new ArrayList<>()).add(aq);
                return ok(aq);
            }
            case "getMySharePaymentTradeList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> t : w.trades.getOrDefault(me, new ArrayList<>())) {
                    if (t.containsKey("share_media_id")) {
                        list.add(t);
                    }
                }
                return ok(obj("sync_tag", String.valueOf(list.size()), "trade_list", list));
            }
            case "getFlowCollections":
                return ok(obj("type", "", "mobile", str(body, "mobile"), "dataFlowList", flowPlans()));
            case "weibangTrafficPurchaseByMobile":
            case "alipayTrafficPurchaseByMobile":
            case "weibangBuyProduct":
            case "alipayBuyProduct":
                return purchase(store, w, method, body, me);
            default:
                return null;
        }
    }

    private static boolean isMember(Store store, String orgId, String uid) {
        Store.Org org = store.orgs.get(orgId);
        return org != null && org.members.containsKey(uid);
    }

    private static boolean isQunMember(Store store, String qid, String uid) {
        Store.Qun qun = store.quns.get(qid);
        return qun != null && qun.members.containsKey(uid);
    }

    /** Postage of a paper invoice, paid from the wallet: free from 100 yuan, else 10 yuan. */
    private static long postage(long cents) {
        return cents >= 10000 ? 0 : 1000;
    }

    /** A paper invoice over paid top-ups of the account that have none yet; its postage is paid from the account. */
    private static Map<String, Object> applyInvoice(Store store, RoutesMore.State w, Map<String, Object> body, Store.User my,
                                                    String account, int accountType) {
        if (!Routes.passwordMatches(my.password, str(body, "password"))) {
            return error(Routes.CODE_WRONG_PASSWORD, "支付密码错误");
        }
        List<Map<String, Object>> trades = w.trades.getOrDefault(account, new ArrayList<>());
        List<Map<String, Object>> charges = new ArrayList<>();
        long total = 0;
        for (String id : Json.strList(body, "order_ids")) {
            Map<String, Object> t = find(trades, "order_id", id);
            if (t == null || Json.num(t, "order_type") != RoutesMore.ORDER_CHARGE) {
                return error(404, "充值记录不存在");
            }
            if (!RoutesMore.STATUS_DONE.equals(str(t, "order_status_desc"))) {
                return error(CODE_REFUSED, "未支付的充值不能开票");
            }
            if (t.containsKey("invoice_id")) {
                return error(CODE_REFUSED, "该充值已开过发票");
            }
            charges.add(t);
            total += RoutesMore.cents(t.get("money"));
        }
        if (charges.isEmpty()) {
            return error(400, "请选择要开票的充值记录");
        }
        long postage = postage(total);
        if (postage > w.balances.getOrDefault(account, 0L)) {
            return error(CODE_REFUSED, "余额不足");
        }
        w.balances.put(account, w.balances.getOrDefault(account, 0L) - postage);
        String invoiceId = store.nextId("inv");
        Map<String, Object> order = RoutesMore.addTrade(store, w, account, accountType, RoutesMore.ORDER_DEDUCT, postage,
                "申请发票", RoutesMore.STATUS_DONE, str(body, "remarks"));
        order.put("trade_type", RoutesMore.TRADE_REQUEST_BILL);
        order.put("payment_mode", RoutesMore.PAY_WALLET);
        List<Object> covered = new ArrayList<>();
        for (Map<String, Object> t : charges) {
            t.put("invoice_id", invoiceId);
            covered.add(new LinkedHashMap<>(t));
        }
        order.put("invoice_info", obj("invoice_id", invoiceId, "order_id", order.get("order_id"),
                "invoice_title", str(body, "invoice_title"), "invoice_content", str(body, "invoice_content"),
                "address", str(body, "address"), "addressee", str(body, "addressee"), "phone", str(body, "phone"),
                "money", total / 100.0, "order_total_price", RoutesMore.money(total + postage),
                "postage_desc", str(body, "postage_desc"), "apply_name", my.uid, "apply_user_name", my.nickname,
                "create_time", order.get("create_time"), "orders", covered));
        Map<String, Object> data = new LinkedHashMap<>(order);
        data.put("relation_account_info", RoutesMore.account(w, account, accountType));
        return ok(data);
    }

    /** Transfers between a user and an org, or between two orgs; an org pays out through its managers only. */
    private static Map<String, Object> transfer(Store store, RoutesMore.State w, String method, Map<String, Object> body,
                                                Store.User my) {
        String fromOrg = method.endsWith("BetweenOrg") ? str(body, "my_org_id") : str(body, "org_id");
        String toOrg = method.endsWith("BetweenOrg") ? str(body, "opt_org_id") : str(body, "org_id");
        Store.Org from = store.orgs.get(fromOrg);
        Store.Org to = store.orgs.get(toOrg);
        if (from == null || to == null) {
            return error(404, "组织不存在");
        }
        long amount = RoutesMore.cents(body.get("money"));
        String remarks = str(body, "remarks");
        if (method.endsWith("PersonToOrg")) {
            Map<String, Object> refused = RoutesMore.checkPayment(w, my, my.uid, body);
            return refused != null ? refused : RoutesMore.moveMoney(store, w, my.uid, RoutesMore.ACCOUNT_USER, to.id,
                    RoutesMore.ACCOUNT_ORG, amount, 6, 2, "转账给" + to.name, my.nickname + "转账", remarks);
        }
        if (!isManager(store, from.id, my.uid)) {
            return error(CODE_REFUSED, "只有组织管理员可以从组织钱包转账");
        }
        Map<String, Object> refused = RoutesMore.checkPayment(w, my, from.id, body);
        if (refused != null) {
            return refused;
        }
        if (method.endsWith("BetweenOrg")) {
            return from.id.equals(to.id) ? error(400, "不能转给本组织") : RoutesMore.moveMoney(store, w, from.id,
                    RoutesMore.ACCOUNT_ORG, to.id, RoutesMore.ACCOUNT_ORG, amount, 4, 0, "转账给" + to.name, from.name + "转账", remarks);
        }
        Store.User person = store.users.get(str(body, "opt_uid"));
        if (person == null) {
            return error(404, "收款人不存在");
        }
        return RoutesMore.moveMoney(store, w, from.id, RoutesMore.ACCOUNT_ORG, person.uid, RoutesMore.ACCOUNT_USER, amount,
                5, 1, "转账给" + person.nickname, from.name + "转账", remarks);
    }

    /** Traffic and product purchases: the billing stand-in leaves every order unpaid. */
    private static Map<String, Object> purchase(Store store, RoutesMore.State w, String method, Map<String, Object> body, String me) {
        Map<String, Object> product = Json.objAt(body, "product");
        String name = method.contains("Traffic") ? "购买流量" : "购买商品";
        long price = product == null ? 0 : Math.max(0, RoutesMore.cents(product.getOrDefault("price", "0")));
        Map<String, Object> t = RoutesMore.addTrade(store, w, me, RoutesMore.ACCOUNT_USER, RoutesMore.ORDER_DEDUCT, price, name,
                RoutesMore.STATUS_UNPAID, str(body, "productId"));
        t.put("mobile", str(body, "mobile"));
        if (method.contains("Traffic")) {
            t.put("trade_type", RoutesMore.TRADE_TRAFFIC_BUY);
        }
        if (method.startsWith("alipay")) {
            t.put("payment_mode", RoutesMore.PAY_ALIPAY);
            t.put("alipay_sign", "stand-in-unpaid-" + str(t, "order_id"));
            t.put("pay_url", PAY_LINK + str(t, "order_id"));
            return ok(t);
        }
        t.put("payment_mode", RoutesMore.PAY_WALLET);
        return error(CODE_REFUSED, "订单待支付");
    }

    /** The 流量 plans offered for any number: two sizes, each valid nationwide. */
    private static List<Object> flowPlans() {
        List<Object> groups = new ArrayList<>();
        String[][] plans = {{"100M", "5.00"}, {"500M", "20.00"}};
        for (String[] p : plans) {
            Map<String, Object> plan = obj("name", p[0], "dataFlowSize", p[0], "useRange", "全国", "desc", "当月有效",
                    "isDiscount", 0, "price", p[1], "oldPrice", p[1], "platform", "stand-in", "proNumber", "flow-" + p[0]);
            groups.add(obj("name", p[0], "isDiscount", 0, "include", List.of(plan)));
        }
        return groups;
    }

    /** The pay link handed out with an unpaid Alipay order, opened from outside the app. */
    static final String PAY_LINK = "yuanjiao://ul7eT7QF/pay?order_id=";

    /** shareApi/OutSchema/analyzeInSchemaT: a pay link of the user's own unpaid order names its Alipay payment. */
    static Map<String, Object> analyzePayLink(Store store, Map<String, Object> body, String me) {
        String link = str(body, "schema");
        Map<String, Object> t = link.startsWith(PAY_LINK) ? find(RoutesMore.state(store).trades.getOrDefault(me, new ArrayList<>()),
                "order_id", link.substring(PAY_LINK.length())) : null;
        if (t == null || !t.containsKey("alipay_sign")) {
            return error(404, "链接无效");
        }
        if (!RoutesMore.STATUS_UNPAID.equals(str(t, "order_status_desc"))) {
            return error(CODE_REFUSED, "订单已支付");
        }
        return ok(obj("title", str(t, "order_name"), "type", "AlipayPayment", "action", obj("action_type", "AlipayPayment",
                "sign", str(t, "alipay_sign"), "currency_id", str(t, "order_id"), "confirm_title", str(t, "order_name"),
                "confirm_text", "金额：" + str(t, "money") + "元", "confirm_ok_text", "支付宝付款")));
    }

    // ------------------------------------------------------------ SAPI: authorisation, discover, share media and payments

    @Override
    public Map<String, Object> sapi(Store store, String name, Map<String, Object> p, String me) {
        State st = state(store);
        Store.User my = store.users.get(me);
        List<Map<String, Object>> mine = st.authorizations.computeIfAbsent(me, k -> new ArrayList<>());
        String orgId = str(p, "org_id");
        Map<String, Object> media = find(st.shareMedias, "id", str(p, "share_media_id"));
        switch (name) {
            case "getOauth2AuthorizedStatusList":
                return Routes.sapiOk(obj("appAuthorizeList", new ArrayList<>(mine)));
            case "cancelOauth2AuthorizedStatus":
                return mine.removeIf(a -> str(a, "clientId").equals(str(p, "client_id"))) ? Routes.sapiOk(null)
                        : Routes.sapiError(404, "没有该应用的授权");
            case "updateOauthAuthorization":
            case "getYouZanAccessToken": {
                boolean shop = name.equals("getYouZanAccessToken");
                String clientId = shop ? "youzan" : str(p, "client_id");
                if (clientId.isEmpty()) {
                    return Routes.sapiError(400, "缺少应用");
                }
                Map<String, Object> a = find(mine, "clientId", clientId);
                if (a == null) {
                    a = obj("clientId", clientId, "name", shop ? "有赞微商城" : clientId, "iconUrl", "");
                    mine.add(a);
                }
                a.put("authorizeContent", shop ? "获得你的公开信息（昵称、头像）" : str(p, "scope"));
                a.put("authorizeTime", System.currentTimeMillis());
                return Routes.sapiOk(shop ? obj("access_token", Routes.hex("SHA-256", me + ":youzan"),
                        "cookie_key", "open_cookie_youzan", "cookie_value", Routes.hex("MD5", me)) : null);
            }
            case "checkUserInfoCompletenessByDiscover":
                return Routes.sapiOk(completeness(store, st, my, str(p, "url")));
            case "getShareMediasByPoint":
            case "getOrgShareMediaList":
            case "getRecommendShareMediaList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : st.shareMedias) {
                    boolean wanted = name.equals("getRecommendShareMediaList") ? Json.num(m, "is_expired") == 0
                            : str(m, "org_id").equals(orgId) && (!name.equals("getShareMediasByPoint")
                            || Json.strList(m, "relations").contains(str(p, "relation_id")));
                    if (wanted) {
                        list.add(mediaJson(store, m));
                    }
                }
                return Routes.sapiOk(obj("share_media_list", list));
            }
            case "deleteShareMediaInfo":
            case "delShareMediaConnect": {
                if (media == null) {
                    return Routes.sapiError(404, "分享不存在");
                }
                if (!str(media, "creator_uid").equals(me) && !isManager(store, str(media, "org_id"), me)) {
                    return Routes.sapiError(CODE_REFUSED, "无权删除该分享");
                }
                if (name.equals("deleteShareMediaInfo")) {
                    st.shareMedias.remove(media);
                } else {
                    List<String> relations = new ArrayList<>(Json.strList(media, "relations"));
                    relations.remove(str(p, "relation_id"));
                    media.put("relations", relations);
                }
                return Routes.sapiOk(null);
            }
            case "collectShareMedias": {
                List<String> collected = st.collectedMedias.computeIfAbsent(me, k -> new ArrayList<>());
                for (String id : Json.strList(p, "share_media_ids")) {
                    if (find(st.shareMedias, "id", id) == null) {
                        return Routes.sapiError(404, "分享不存在");
                    }
                    if (!collected.contains(id)) {
                        collected.add(id);
                    }
                }
                return Routes.sapiOk(null);
            }
            case "getCreateShareActionList":
                if (!isManager(store, orgId, me)) {
                    return Routes.sapiError(CODE_REFUSED, "仅管理员可以创建分享");
                }
                return Routes.sapiOk(obj("share_action_note", "分享内容以网页形式展示", "create_share_action_list", List.of(
                        obj("name", "地图活动", "icon_url", "", "icon_bg_color", str(p, "theme_color"), "action_type", "MapActivity"),
                        obj("name", "图文分享", "icon_url", "", "icon_bg_color", str(p, "theme_color"), "action_type", "WebUrl",
                                "url_detail", obj("url", StubServer.get().baseUrl() + "/web/share-media/new?org_id=" + orgId,
                                        "url_type", "WBBridageUrl", "url_title", "图文分享")))));
            case "getMapIcon": {
                List<Object> icons = new ArrayList<>();
                for (String[] icon : new String[][]{{"service", "服务"}, {"activity", "活动"}, {"share", "分享"}}) {
                    icons.add(obj("key", icon[0], "enName", icon[0], "cnName", icon[1],
                            "iconUrl", StubServer.get().baseUrl() + "/files/map-icons/" + icon[0] + ".png"));
                }
                return Routes.sapiOk(obj("icons", icons));
            }
            case "getAliPayShareUserInfoSign":
                // The sign parameter is left empty in this stub, whereas the auth info string that
                // Alipay's SDK takes for alipay.open.auth.sdk.code.get carries an RSA2 signature
                // over the other parameters.
                return Routes.sapiOk(obj("sign_str", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                        + "&target_id=" + Routes.hex("MD5", me) + "&sign_type=RSA2&sign="));
            case "getSharePaymentListByOrgId": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> pay : st.sharePayments) {
                    if (str(pay, "org_id").equals(orgId)) {
                        list.add(pay);
                    }
                }
                return Routes.sapiOk(obj("payment_list", list));
            }
            case "updateSharePayment": {
                if (!isManager(store, orgId, me)) {
                    return Routes.sapiError(CODE_REFUSED, "仅管理员可以设置");
                }
                String title = str(p, "classify_name").trim();
                if (title.isEmpty()) {
                    return Routes.sapiError(400, "请输入名称");
                }
                Map<String, Object> pay = null;
                for (Map<String, Object> x : st.sharePayments) {
                    if (str(x, "org_id").equals(orgId) && str(x, "title").equals(title)) {
                        pay = x;
                    }
                }
                if (pay == null) {
                    pay = obj("payment_id", store.nextId("pay"), "org_id", orgId, "title", title, "ct", System.currentTimeMillis());
                    st.sharePayments.add(pay);
                }
                pay.put("balance", RoutesMore.money(Math.max(0, RoutesMore.cents(p.getOrDefault("money", "0")))));
                return Routes.sapiOk(null);
            }
            default:
                return null;
        }
    }

    /** What a web app of 发现 (found by its address) needs of the user's profile that is still missing. */
    private static Map<String, Object> completeness(Store store, State st, Store.User u, String url) {
        Map<String, Object> app = null;
        for (Object o : appsFor(st, store.applications, u.uid)) {
            Map<String, Object> a = asMap(o);
            if (!url.isEmpty() && str(a, "target_url").equals(url)) {
                app = a;
            }
        }
        List<Object> missing = new ArrayList<>();
        for (String key : app == null ? new ArrayList<String>() : Json.strList(app, "user_info_required")) {
            String value = key.equals("phone") ? u.phone : key.equals("birthday") ? u.birthday : u.nickname;
            if (value == null || value.isEmpty()) {
                missing.add(obj("key", key, "name", key.equals("phone") ? "手机号码" : key.equals("birthday") ? "生日" : "昵称",
                        "isMust", key.equals("birthday") ? 0 : 1));
            }
        }
        return obj("isCompleteness", missing.isEmpty() ? 1 : 0, "displayTitle", "完善个人信息",
                "displayMessage", "使用该应用需要以下个人信息", "thirdUserDatums", missing);
    }

    private static Map<String, Object> mediaJson(Store store, Map<String, Object> m) {
        Map<String, Object> j = new LinkedHashMap<>(m);
        j.remove("relations");
        Store.User c = store.users.get(str(m, "creator_uid"));
        j.put("creator_name", c == null ? "" : c.nickname);
        j.put("creator_avatar_url", c == null ? "" : c.avatarUrl);
        return j;
    }
}
