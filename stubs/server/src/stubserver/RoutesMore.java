/*
 * Routes are dispatched by name in answer, which returns null for any route it does not handle.
 * The per-Store State is made on first use with one seeded balance and top-up, and weak keys let
 * it go with its Store. A map attention starts pending, becomes agreed or is removed on refusal,
 * and when ended it is copied to both sides' disbanded lists. Pushes go through StubServer when
 * one is running. Balances are whole cents shown as two-decimal strings, each transfer writes a
 * trade on both sides, and top-ups stay unpaid.
 */
package stubserver;

import java.math.BigDecimal;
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
 * Routes of the maps, the wallet, web pages and the shop jobs, answered from in-memory data kept
 * per Store (map attention relations and tracks, city positions, wallet accounts and trades).
 * Calls change it. Labels, industry tags and their comments are RoutesTags'.
 */
class RoutesMore implements Routes.Group {

    /** The code of a refused wallet or label operation (a rule of the data, not of the session). */
    static final int CODE_REFUSED = 403;

    static final class Attention {
        String msgId;
        String callingUid;
        String calledUid;
        boolean agreed;
    }

    static final class State {
        final List<Attention> attentions = new ArrayList<>();
        /** uid -> the relations it was in that were ended (已解除), until it deletes them. */
        final Map<String, List<Attention>> disbanded = new LinkedHashMap<>();
        /** uid -> track points (gps_time milliseconds, latitude, longitude, loc_type, address). */
        final Map<String, List<Map<String, Object>>> tracks = new LinkedHashMap<>();
        /** uid -> city_id, city_name, lat, lng. */
        final Map<String, Map<String, Object>> positions = new LinkedHashMap<>();
        final List<String> hiddenInMap = new ArrayList<>();
        /** uid -> balance in cents. */
        final Map<String, Long> balances = new LinkedHashMap<>();
        /** uid -> trades, oldest first. */
        final Map<String, List<Map<String, Object>>> trades = new LinkedHashMap<>();
        /** Visits and entries of web pages, the shop and apps (EntryTracker), oldest first. */
        final List<Map<String, Object>> entries = new ArrayList<>();

        State() {
            balances.put("u10001", 10000L);
            Map<String, Object> topUp = obj("order_id", "od_seed1", "order_name", "支付宝充值", "order_type", ORDER_CHARGE,
                    "money", money(10000), "order_status_desc", STATUS_DONE, "remarks", "", "relation_id", "u10001",
                    "account_type", ACCOUNT_USER, "payment_mode", PAY_ALIPAY, "account_balance", money(10000),
                    "create_time", System.currentTimeMillis() - 7L * 24 * 3600 * 1000);
            trades.computeIfAbsent("u10001", k -> new ArrayList<>()).add(topUp);
        }
    }

    /** TradeListDef's OrderType, PaymentMode, TradeType and TransferType values, and AccountInfoDef's AccountType. */
    static final int ORDER_CHARGE = 0;
    static final int ORDER_DEDUCT = 1;
    static final int ORDER_TRANSFER = 2;
    static final int PAY_ALIPAY = 0;
    static final int PAY_WALLET = 2;
    static final int TRADE_REQUEST_BILL = 1;
    static final int TRADE_TRAFFIC_BUY = 4;
    static final int TRADE_TRANSFER = 6;
    static final int TRANSFER_P2P_IN = 3;
    static final int TRANSFER_P2P_OUT = 7;
    static final int ACCOUNT_ORG = 1;
    static final int ACCOUNT_GROUP = 2;
    static final int ACCOUNT_USER = 3;
    static final String STATUS_DONE = "交易成功";
    static final String STATUS_UNPAID = "待支付";

    private static final Map<Store, State> states = new WeakHashMap<>();

    static synchronized State state(Store store) {
        return states.computeIfAbsent(store, k -> new State());
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
            case "api3.entryHandler.track":
            case "api3.entryHandler.track_visit":
            case "api3.entryHandler.track_entry":
            case "api3.entryHandler.record_entry":
            case "api3.entryHandler.log_entry":
            case "api3.entryHandler.report_entry":
            case "api3.entryHandler.post_visit":
            case "api3.entryHandler.track_event": {
                Map<String, Object> e = new LinkedHashMap<>(body);
                e.put("kind", route.substring(route.lastIndexOf('.') + 1));
                e.put("uid", me);
                e.put("time", System.currentTimeMillis());
                st.entries.add(e);
                return ok(null);
            }
            case "api.thirdPartyAccessHandler.getIndustryLoginUrl":
                return industryLoginUrl(store, body, me);

            case "mapAttention.mapAttentionHandler.launch_map_attention":
                return launchAttention(store, st, str(body, "calling_uid"), str(body, "called_uid"), me);
            case "mapAttention.mapAttentionHandler.launch_map_attentions": {
                for (String called : Json.strList(body, "called_uids")) {
                    Map<String, Object> answer = launchAttention(store, st, str(body, "calling_uid"), called, me);
                    if (Json.num(answer, "code") != 200) {
                        return answer;
                    }
                }
                return ok(null);
            }
            case "mapAttention.mapAttentionHandler.agree_map_attention":
                return answerAttention(store, st, body, me, true);
            case "mapAttention.mapAttentionHandler.refuse_map_attention":
                return answerAttention(store, st, body, me, false);
            case "mapAttention.mapAttentionHandler.disband_map_attention":
                return disbandAttention(st, str(body, "calling_uid"), str(body, "called_uid"), me);
            case "mapAttention.mapAttentionHandler.disband_map_attentions": {
                Map<String, Object> answer = ok(null);
                for (String relation : Json.strList(body, "map_attention_relation_list")) {
                    Map<String, Object> r = Json.parseObject(relation);
                    answer = Json.num(answer, "code") != 200 ? answer : disbandAttention(st, str(r, "calling_uid"), str(r, "called_uid"), me);
                }
                return answer;
            }
            case "mapAttention.mapAttentionHandler.delete_map_attention":
                return deleteDisbanded(st, str(body, "calling_uid"), str(body, "called_uid"), me);
            case "mapAttention.mapAttentionHandler.get_map_attention_user_collection": {
                List<Object> list = new ArrayList<>();
                for (Attention a : st.attentions) {
                    if (a.agreed && (a.callingUid.equals(me) || a.calledUid.equals(me))) {
                        list.add(obj("calling_uid", a.callingUid, "called_uid", a.calledUid));
                    }
                }
                return ok(obj("map_attention_users", list));
            }
            case "mapAttention.mapAttentionHandler.upload_pos_for_map_attention":
                return uploadTrack(st, body, me);
            case "mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day":
            case "mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timestamp":
            case "mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timeinterval":
                return track(st, route, body, me);
            case "api.mapHandler.update_user_city_pos":
                st.positions.put(me, obj("city_id", str(body, "city_id"), "city_name", str(body, "city_name"),
                        "latitude", body.get("lat"), "longitude", body.get("lng")));
                return ok(null);
            case "api.mapHandler.get_user_list_by_city_id":
                return usersInCity(store, st, str(body, "city_id"), me);

            case "api.walletHandler.getUserAccountInfo": {
                String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
                if (!opt.equals(me)) {
                    return error(CODE_REFUSED, "无权查看该账户");
                }
                return ok(account(st, me));
            }
            case "api.walletHandler.getUserTradeListBySeq":
                return tradeList(st, body, me);
            case "api.walletHandler.weibangTransferBetweenPerson":
                return transfer(store, st, body, me);
            case "api.walletHandler.aliUserCharge":
                return charge(store, st, body, me, ACCOUNT_USER);
            case "api.walletHandler.uploadAliPaymentResult":
            case "api3.walletHandler.uploadAliPaymentResult":
                return paymentResult(st, body, me);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ industry pages

    /** The page of an industry the user belongs to (Store.industries), on this server. */
    private Map<String, Object> industryLoginUrl(Store store, Map<String, Object> body, String me) {
        String industryId = str(body, "industry_id");
        List<Map<String, Object>> mine = store.industries.get(me);
        if (mine != null) {
            for (Map<String, Object> ind : mine) {
                if (industryId.equals(str(ind, "industry_id"))) {
                    StubServer s = StubServer.get();
                    return ok(obj("url", s.baseUrl() + "/web/industry/" + industryId + "?uid=" + me));
                }
            }
        }
        return error(CODE_REFUSED, "不是该行业的成员");
    }

    // ------------------------------------------------------------ maps

    private Map<String, Object> launchAttention(Store store, State st, String calling, String called, String me) {
        if (!calling.equals(me)) {
            return error(CODE_REFUSED, "只能以自己的身份发起关注");
        }
        if (store.users.get(called) == null) {
            return error(404, "用户不存在");
        }
        if (called.equals(me)) {
            return error(400, "不能关注自己");
        }
        for (Attention a : st.attentions) {
            if (a.callingUid.equals(calling) && a.calledUid.equals(called)) {
                return error(CODE_REFUSED, a.agreed ? "已在关注中" : "已发出关注请求，等待对方同意");
            }
        }
        Attention a = new Attention();
        a.msgId = store.nextId("ma");
        a.callingUid = calling;
        a.calledUid = called;
        st.attentions.add(a);
        User u = store.users.get(me);
        StubServer s = StubServer.get();
        Map<String, Object> push = obj("type", "notify_launch_map_attention", "content", obj(
                "msg_id", a.msgId, "calling_uid", calling, "called_uid", called,
                "nickname", u.nickname, "time", System.currentTimeMillis()));
        if (s != null) {
            s.push(called, push);
        } else {
            store.addPush(called, push);
        }
        return ok(obj("msg_id", a.msgId));
    }

    /** Either side ends an agreed relation: both keep it as ended until each deletes it; the other is told. */
    private Map<String, Object> disbandAttention(State st, String calling, String called, String me) {
        if (!calling.equals(me) && !called.equals(me)) {
            return error(CODE_REFUSED, "只能解除自己的关注");
        }
        for (Attention a : st.attentions) {
            if (a.agreed && a.callingUid.equals(calling) && a.calledUid.equals(called)) {
                st.attentions.remove(a);
                for (String uid : new String[]{calling, called}) {
                    List<Attention> ended = st.disbanded.computeIfAbsent(uid, k -> new ArrayList<>());
                    ended.removeIf(e -> e.callingUid.equals(calling) && e.calledUid.equals(called));
                    ended.add(a);
                }
                StubServer s = StubServer.get();
                if (s != null) {
                    s.push(calling.equals(me) ? called : calling, obj("type", "notify_disband_map_attention", "content",
                            obj("calling_uid", calling, "called_uid", called, "time", System.currentTimeMillis())));
                }
                return ok(obj("calling_uid", calling, "called_uid", called));
            }
        }
        return error(404, "关注关系不存在或已解除");
    }

    /** Drops an ended relation from the user's own 已解除 list. */
    private Map<String, Object> deleteDisbanded(State st, String calling, String called, String me) {
        List<Attention> mine = st.disbanded.getOrDefault(me, new ArrayList<>());
        for (Attention a : mine) {
            if (a.callingUid.equals(calling) && a.calledUid.equals(called)) {
                mine.remove(a);
                return ok(obj("calling_uid", calling, "called_uid", called));
            }
        }
        return error(404, "已解除的关注不存在");
    }

    /**
     * The watched user agrees (the relation starts) or refuses (the request is dropped, so it may
     * be made again); its maker is told.
     */
    private Map<String, Object> answerAttention(Store store, State st, Map<String, Object> body, String me, boolean agree) {
        String calling = str(body, "calling_uid");
        String called = str(body, "called_uid");
        if (!called.equals(me)) {
            return error(CODE_REFUSED, agree ? "只有被关注的人可以同意" : "只有被关注的人可以拒绝");
        }
        for (Attention a : st.attentions) {
            if (a.callingUid.equals(calling) && a.calledUid.equals(called) && !a.agreed) {
                if (agree) {
                    a.agreed = true;
                } else {
                    st.attentions.remove(a);
                }
                StubServer s = StubServer.get();
                if (s != null) {
                    s.push(calling, obj("type", agree ? "notify_agree_map_attention" : "notify_refuse_map_attention", "content",
                            obj("calling_uid", calling, "called_uid", called, "msg_id", a.msgId,
                                    "nickname", store.users.get(me).nickname, "time", System.currentTimeMillis())));
                }
                return ok(obj("calling_uid", calling, "called_uid", called));
            }
        }
        return error(404, "关注请求不存在或已处理");
    }

    private Map<String, Object> uploadTrack(State st, Map<String, Object> body, String me) {
        Object raw = body.get("upload_map_attention_info_list");
        if (!(raw instanceof List) || ((List<?>) raw).isEmpty()) {
            return error(400, "没有位置信息");
        }
        List<Map<String, Object>> track = st.tracks.computeIfAbsent(me, k -> new ArrayList<>());
        for (Object item : (List<?>) raw) {
            // each point as FootprintUploadServer writes it: "time;lat;lng;type;radius", time in milliseconds
            String[] p = String.valueOf(item).split(";");
            if (p.length < 4) {
                continue;
            }
            long time = Long.parseLong(p[0].trim());
            if (time <= 0) {
                time = System.currentTimeMillis();
            }
            track.add(obj("gps_time", time, "latitude", Double.parseDouble(p[1]), "longitude", Double.parseDouble(p[2]),
                    "loc_type", Long.parseLong(p[3].trim()), "address", ""));
        }
        return ok(null);
    }

    private Map<String, Object> track(State st, String route, Map<String, Object> body, String me) {
        String calling = str(body, "calling_uid");
        String called = str(body, "called_uid");
        boolean allowed = called.equals(me);
        for (Attention a : st.attentions) {
            if (a.agreed && a.callingUid.equals(me) && a.calledUid.equals(called) && calling.equals(me)) {
                allowed = true;
            }
        }
        if (!allowed) {
            return error(CODE_REFUSED, "对方未同意你的关注");
        }
        long now = System.currentTimeMillis();
        long begin = now - 24 * 3600 * 1000L;
        long end = now;
        if (route.endsWith("by_timestamp")) {
            begin = Json.num(body, "gps_timestamp") + 1;
        } else if (route.endsWith("by_timeinterval")) {
            begin = Json.num(body, "begin_time");
            end = Json.num(body, "end_time");
        }
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> track = st.tracks.get(called);
        long last = 0;
        if (track != null) {
            for (Map<String, Object> p : track) {
                long t = Json.num(p, "gps_time");
                if (t >= begin && t <= end) {
                    list.add(p);
                    last = Math.max(last, t);
                }
            }
        }
        return ok(obj("map_attention_infos", list, "today_valid_end_time", last));
    }

    private Map<String, Object> usersInCity(Store store, State st, String cityId, String me) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : st.positions.entrySet()) {
            User u = store.users.get(e.getKey());
            if (u == null || e.getKey().equals(me) || st.hiddenInMap.contains(u.uid)
                    || !cityId.equals(str(e.getValue(), "city_id"))) {
                continue;
            }
            Map<String, Object> j = obj("uid", u.uid, "nickname", u.nickname, "avatar_thumbnail_url", u.avatarUrl,
                    "sex", u.sex, "status", 1);
            j.putAll(e.getValue());
            list.add(j);
        }
        return ok(obj("user_list", list));
    }

    // ------------------------------------------------------------ wallet

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static long cents(Object value) {
        try {
            return new BigDecimal(String.valueOf(value).trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> account(State st, String uid) {
        return account(st, uid, ACCOUNT_USER);
    }

    /** The account of a user, an org or a group (its relation id) as AccountInfoDef reads it. */
    static Map<String, Object> account(State st, String uid, int accountType) {
        long b = st.balances.getOrDefault(uid, 0L);
        return obj("account_id", "acc_" + uid, "account_type", accountType, "relation_id", uid,
                "account_balance", money(b), "account_balance_double", b / 100.0,
                "total_asset", money(b), "contribution_balance", "0.00", "preferentials", new ArrayList<>());
    }

    /** A trade of the account (a uid, org id or group id), newest last; callers add its kind (trade, transfer, payment mode). */
    static Map<String, Object> addTrade(Store store, State st, String uid, int accountType, int orderType, long amount,
                                        String name, String status, String remarks) {
        Map<String, Object> t = obj("order_id", store.nextId("od"), "order_name", name, "order_type", orderType,
                "money", money(amount), "order_status_desc", status,
                "remarks", remarks, "relation_id", uid, "account_type", accountType,
                "account_balance", money(st.balances.getOrDefault(uid, 0L)),
                "create_time", System.currentTimeMillis());
        st.trades.computeIfAbsent(uid, k -> new ArrayList<>()).add(t);
        return t;
    }

    private Map<String, Object> tradeList(State st, Map<String, Object> body, String me) {
        String opt = str(body, "opt_uid").isEmpty() ? me : str(body, "opt_uid");
        if (!opt.equals(me)) {
            return error(CODE_REFUSED, "无权查看该账户");
        }
        return tradePage(st, me, body);
    }

    /**
     * A page of the account's trades, newest first: start_seq to end_seq (a count when it is not past
     * start_seq); get_type "InvoiceOrder" keeps the invoice orders only, "TrafficPurchaseOrder" the 流量 orders.
     */
    static Map<String, Object> tradePage(State st, String relationId, Map<String, Object> body) {
        long skip = Math.max(0, Json.num(body, "start_seq"));
        long end = Json.num(body, "end_seq");
        long count = end > skip ? end - skip : end;
        boolean invoices = "InvoiceOrder".equals(str(body, "get_type"));
        boolean traffic = "TrafficPurchaseOrder".equals(str(body, "get_type"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : st.trades.getOrDefault(relationId, new ArrayList<>())) {
            if ((!invoices || t.containsKey("invoice_info")) && (!traffic || Json.num(t, "trade_type") == TRADE_TRAFFIC_BUY)) {
                all.add(t);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1 - (int) skip; i >= 0 && (count <= 0 || list.size() < count); i--) {
            list.add(all.get(i));
        }
        Map<String, Object> r = obj("code", 200);
        r.put("data", list);
        return r;
    }

    private Map<String, Object> transfer(Store store, State st, Map<String, Object> body, String me) {
        User my = store.users.get(me);
        User to = store.users.get(str(body, "opt_uid"));
        if (to == null || to.uid.equals(me)) {
            return error(404, "收款人不存在");
        }
        Map<String, Object> refused = checkPayment(st, my, me, body);
        if (refused != null) {
            return refused;
        }
        return moveMoney(store, st, me, ACCOUNT_USER, to.uid, ACCOUNT_USER, cents(body.get("money")),
                TRANSFER_P2P_OUT, TRANSFER_P2P_IN, "转账给" + to.nickname, my.nickname + "转账", str(body, "remarks"));
    }

    /** Why a payment of body's money from the account is refused (pay password, amount, balance), or null. */
    static Map<String, Object> checkPayment(State st, User payer, String from, Map<String, Object> body) {
        if (!Routes.passwordMatches(payer.password, str(body, "password"))) {
            return error(Routes.CODE_WRONG_PASSWORD, "支付密码错误");
        }
        long amount = cents(body.get("money"));
        if (amount <= 0) {
            return error(400, "金额无效");
        }
        if (amount > st.balances.getOrDefault(from, 0L)) {
            return error(CODE_REFUSED, "余额不足");
        }
        return null;
    }

    /** Moves money between two accounts, paid from the wallet: a trade on each side; answers the payer's trade and account. */
    static Map<String, Object> moveMoney(Store store, State st, String from, int fromType, String to, int toType, long amount,
                                        int outType, int inType, String outName, String inName, String remarks) {
        st.balances.put(from, st.balances.getOrDefault(from, 0L) - amount);
        st.balances.put(to, st.balances.getOrDefault(to, 0L) + amount);
        Map<String, Object> t = addTrade(store, st, from, fromType, ORDER_TRANSFER, amount, outName, STATUS_DONE, remarks);
        t.putAll(obj("trade_type", TRADE_TRANSFER, "transfer_type", outType, "payment_mode", PAY_WALLET));
        Map<String, Object> in = addTrade(store, st, to, toType, ORDER_TRANSFER, amount, inName, STATUS_DONE, remarks);
        in.putAll(obj("trade_type", TRADE_TRANSFER, "transfer_type", inType, "payment_mode", PAY_WALLET));
        Map<String, Object> data = new LinkedHashMap<>(t);
        data.put("relation_account_info", account(st, from, fromType));
        return ok(data);
    }

    /** An Alipay top-up order: made unpaid; the balance changes only when a payment is confirmed, which the stand-in never does. */
    static Map<String, Object> charge(Store store, State st, Map<String, Object> body, String relationId, int accountType) {
        long amount = cents(body.get("money"));
        if (amount <= 0) {
            return error(400, "充值金额无效");
        }
        Map<String, Object> t = addTrade(store, st, relationId, accountType, ORDER_CHARGE, amount, "支付宝充值", STATUS_UNPAID, "");
        t.put("payment_mode", PAY_ALIPAY);
        t.put("alipay_sign", "stand-in-unpaid-" + str(t, "order_id"));
        Map<String, Object> data = new LinkedHashMap<>(t);
        data.put("relation_account_info", account(st, relationId, accountType));
        return ok(data);
    }

    /** The client's report of an Alipay result: recorded, but the billing stand-in confirms nothing, so the order stays unpaid. */
    private Map<String, Object> paymentResult(State st, Map<String, Object> body, String me) {
        for (Map<String, Object> t : st.trades.values().stream().flatMap(List::stream).toList()) {
            if (str(t, "order_id").equals(str(body, "order_id")) && t.containsKey("alipay_sign")) {
                t.put("client_charge_result", str(body, "client_charge_result"));
                return ok(obj("order_id", str(t, "order_id"), "order_status_desc", str(t, "order_status_desc")));
            }
        }
        return error(404, "订单不存在");
    }
}
