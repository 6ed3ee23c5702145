package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;

/**
 * Routes of map services, the wallet, invoices, apps, share media and authorisation, answered from
 * the in-memory Store (the apps) and data kept per Store here (subscriptions, org news, ...).
 */
class RoutesMapsWallet implements Routes.Group {

    static final class State {
        /** uid -> app id -> subscribe state as the app reads it (1 subscribed, 2 unsubscribed). */
        final Map<String, Map<String, Integer>> subscriptions = new LinkedHashMap<>();
        /** Org news (regiment newspaper), newest last. */
        final List<Map<String, Object>> news = new ArrayList<>();

        State() {
            news.add(obj("news_id", "news1", "news_title", "青年志愿者协会招募周末志愿者",
                    "news_url", "/web/news/news1.html", "create_time", day(-2)));
            news.add(obj("news_id", "news2", "news_title", "社区服务点开放日活动通知",
                    "news_url", "/web/news/news2.html", "create_time", day(0)));
        }
    }

    /** A date as the app reads news times: the digits yyyyMMdd. */
    private static long day(int offset) {
        return Long.parseLong(LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private final Map<Store, State> states = new WeakHashMap<>();

    private State state(Store store) {
        return states.computeIfAbsent(store, k -> new State());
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
        quora.put("childs", childs);
        apps.add(quora);
        apps.add(app("app_atten", "我的关注", 0, 2, "关注好友的位置"));
        apps.add(app("app_nearby", "附近的朋友", 3, 2, "看看身边的人"));
        apps.add(app("app_service", "附近的服务", 9, 2, "组织的服务点"));
        Map<String, Object> web = app("app_web", "青年之家", 13, 3, "网页应用");
        web.put("target_url", "/web/apps/youth-home.html");
        web.put("url_title", "青年之家");
        web.put("url_type", "WBBridageUrl");
        apps.add(web);
        apps.add(app("app_scan", "扫一扫", 12, 3, "扫描二维码"));
        Map<String, Object> contribution = app("app_contribution", "我的贡献", 15, 3, "捐赠与支付记录");
        contribution.put("subscribe_def", 0);
        apps.add(contribution);
    }

    private static Map<String, Object> app(String id, String title, int type, int groupSeq, String desc) {
        return obj("app_id", id, "app_title", title, "app_type", type, "group_seq", groupSeq, "app_desc", desc,
                "icon_url", "", "subscribe", 0, "subscribe_def", 1, "subscribe_valid", 1);
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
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
                return null;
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
            if (str(a, "target_url").startsWith("/")) {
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
}
