package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import stubserver.Store.Org;
import stubserver.Store.OrgMember;
import stubserver.Store.Qun;
import stubserver.Store.User;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;

/**
 * Routes of organisations, their members, QR codes and lower and higher orgs, and the groups' QR
 * codes and avatars, answered from the in-memory Store and the org data only this part keeps
 * (per Store): an org's region, position and settings, its higher orgs, QR codes, industries and
 * who may create orgs, uploaded files, and the invitations and applications that wait for an
 * answer. Other users hear of changes by the pushes the app's SyncManager handles.
 */
class RoutesOrgs implements Routes.Group {

    /** The code of create_org when the user has created as many orgs as allowed. */
    static final int CODE_CREATE_LIMIT = 678;
    /** The code of create_org when an org of that name exists. */
    static final int CODE_ORG_EXISTS = 679;
    /** The code of a subordinate application by someone who is no admin of the applying org. */
    static final int CODE_NOT_ADMIN = 671;
    /** The code of a subordinate application between orgs of the same name. */
    static final int CODE_SAME_NAME = 6879;
    /** The expiry a new QR code is offered with, and the latest one allowed, from now (ms). */
    static final long QR_DEFAULT_MS = 7L * 24 * 3600 * 1000;
    static final long QR_MAX_MS = 365L * 24 * 3600 * 1000;

    /** The data of an org that the Store's Org does not hold. */
    static final class OrgInfo {
        String administrativeId = "";
        String administrationName = "";
        String industryId = "";
        String cityId = "";
        String cityName = "";
        String address = "";
        String addressTitle = "";
        double lat;
        double lng;
        int phoneVisible = 1;
        int recallPhone;
        int recallPhoneOut;
        String alipayAccount = "";
        final List<String> higherOrgIds = new ArrayList<>();
        /** uid to member flags: org_black_msg, is_editor, is_assessor, whether_the_bell, ... */
        final Map<String, Map<String, Object>> memberFlags = new LinkedHashMap<>();
    }

    /** A QR code of an org, a qun, a notice or a video, with its switches. */
    static final class QrCode {
        String code = "";
        long expiredTime;
        int open = 1;
        int validate;
    }

    /** An invitation, an application to join, or a subordinate application that waits for an answer. */
    static final class Pending {
        String msgId;
        String fromUid;
        String toUid;
        String targetId;
        String remark = "";
        String text = "";
        /** The applying org of a subordinate application. */
        String fromOrgId = "";
        long time = System.currentTimeMillis();
    }

    static final class Industry {
        String id;
        String name;
        String logo = "";
        String desc = "";
        String createUid;
    }

    /** What a user may do in an industry (or, with industryId "", for public orgs). */
    static final class Grant {
        String uid;
        String industryId;
        String grantedBy = "";
        int maxOrgCount;
        int maxAuthorizeCount;
        int level;
        long modifyTime = System.currentTimeMillis();
    }

    static final class Resource {
        String id;
        String name;
        String origin;
        byte[] data;
    }

    static final class State {
        final Map<String, OrgInfo> orgInfos = new LinkedHashMap<>();
        final Map<String, QrCode> qrCodes = new LinkedHashMap<>();
        final List<Pending> orgInvites = new ArrayList<>();
        final List<Pending> orgApplies = new ArrayList<>();
        final List<Pending> qunApplies = new ArrayList<>();
        final List<Pending> subordinateApplies = new ArrayList<>();
        final Map<String, Industry> industries = new LinkedHashMap<>();
        final List<Grant> grants = new ArrayList<>();
        final Map<String, Resource> resources = new LinkedHashMap<>();

    }

    /** How many public orgs a user with org_create_authority may create, and how many creators authorize. */
    static final int PUBLIC_ORG_LIMIT = 10;

    private static final Map<Store, State> STATES = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    static State state(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
            case "api3.systemHandler.upload_res":
                return upload(store, st, body);
            case "upload/wbresource/api/TmpResources/uploadResource":
                return tmpUpload(store, st, body);
            case "api.systemHandler.getRandomOrgAvatar":
                return ok(defaultAvatar("org", 12));
            case "api.systemHandler.getRandomQunAvatar":
                return ok(defaultAvatar("qun", 8));
            case "api.systemHandler.getOrgDefaultAvatarList":
                return ok(obj("avatars", defaultAvatars("org", 12)));

            // ---- creating orgs, industries and who may create them
            case "api.orgHandler.create_org":
            case "api.industryHandler.create_org":
                return createOrg(store, st, body, me);
            case "api.industryHandler.get_create_org_industries":
                return ok(industryList(st, uidOr(body, me), true));
            case "api.industryHandler.get_manager_industries":
                return ok(industryList(st, uidOr(body, me), false));
            case "api.industryHandler.create_industry":
                return createIndustry(store, st, body, me);
            case "api.industryHandler.general_authorization_by_uid":
            case "api.industryHandler.general_authorization_by_mobile":
                return authorizeIndustryManager(store, st, body, me);
            case "api.industryHandler.get_authrized_industry_manager_list":
                return ok(industryManagers(store, st, str(body, "industry_id"), me));
            case "api.industryHandler.delete_manager":
                return removeGrant(store, st, str(body, "opt_uid"), str(body, "industry_id"), me);
            case "api.orgManageHandler.get_normal_manager_list_by_page_to_appclient":
                return ok(obj("manager_list", industryManagers(store, st, "", me)));
            case "api.orgManageHandler.delete_manager":
                return removeGrant(store, st, str(body, "opt_uid"), "", me);

            // ---- members
            case "api.orgHandler.add_org_users":
            case "api.orgHandler.add_org_users_by_uids":
            case "api.orgHandler.add_users_to_org_contain_remark":
                return inviteToOrg(store, st, body, me);
            case "api.orgSysHandler.agreeInviteJoinOrg":
                return agreeOrgInvite(store, st, body, me);
            case "api.orgSysHandler.refuseInviteJoinOrg":
                return answerPending(st.orgInvites, str(body, "msg_id"), me, "邀请不存在");
            case "api.orgSysHandler.refuseApplyJoinOrg":
                return refuseOrgApply(store, st, body, me);
            case "api.orgSysHandler.applyJoinOrg":
                return applyJoinOrg(store, st, body, me);
            case "api.orgSysHandler.agreeApplyJoinOrg":
                return agreeOrgApply(store, st, body, me);
            case "api.orgHandler.change_org_user_level":
                return changeLevel(store, st, body, me);
            case "api.orgHandler.change_org_user_remark":
                return changeRemark(store, st, body, me);
            case "api.orgHandler.attorn_org":
                return attornOrg(store, body, me);
            case "api.orgHandler.get_org_user_mobiles":
                return orgUserMobiles(store, body, me);
            case "api.orgManageHandler.get_org_members_for_never_login_to_mobile":
                return neverLoggedIn(store, st, body, me);
            case "api.orgSysHandler.edit_org_user_is_assessor":
                return setMemberFlag(store, st, body, me, "is_assessor");
            case "api.orgSysHandler.edit_org_user_is_editor":
                return setMemberFlag(store, st, body, me, "is_editor");

            // ---- my own settings in an org
            case "api.orgHandler.set_black_msg_in_org":
                return setMyFlag(store, st, str(body, "org_id"), me, "org_black_msg", body);
            case "api.orgHandler.set_invisible_in_org":
                return setMyFlag(store, st, str(body, "org_id"), me, "org_user_visible", body);
            case "api.orgHandler.set_no_disturb_in_org":
                return setMyFlag(store, st, str(body, "org_id"), me, "org_no_disturb", body);
            case "api.orgSysHandler.set_my_org_user_status":
                return setMyOrgUserStatus(store, st, body, me);

            // ---- the org's settings
            case "api.msgHandler.searchOrgMsg":
                return searchOrgMsg(store, body, me);
            case "api.msgSysHandler.realDeleteOrgMsgMany":
                return clearOrgManyMsg(store, body, me);

            case "api.orgHandler.getManageOrgInfo":
                return manageOrgInfo(store, st, body, me);
            case "api.orgHandler.edit_org_introduction":
            case "api.orgHandler.setAdministrativeLevel":
            case "api.orgHandler.setOrgUserPhoneWhetherVisible":
            case "api.orgHandler.setOrgWhetherUseRecallPhone":
            case "api.orgHandler.setOrgWhetherUseRecallPhoneOut":
            case "api.orgHandler.set_org_chat_mode":
            case "api.orgSysHandler.upload_org_pos":
                return editOrg(store, st, route.substring(route.lastIndexOf('.') + 1), body, me);
            case "api.orgSysHandler.getOrgAlipayAccount":
            case "api.orgSysHandler.bindOrgAlipayAccount":
            case "api.orgSysHandler.unBindOrgAlipayAccount":
                return alipayAccount(store, st, route, body, me);

            // ---- QR codes
            case "api.systemHandler.getOrgQRCode":
                return qrCode(store, st, "org", str(body, "org_id"), me, -1);
            case "api.systemHandler.genOrgQRCode":
                return qrCode(store, st, "org", str(body, "org_id"), me, Json.num(body, "expired_time"));
            case "api.systemHandler.getQunQRCode":
                return qrCode(store, st, "qun", str(body, "qid"), me, -1);
            case "api.systemHandler.genQunQRCode":
                return qrCode(store, st, "qun", str(body, "qid"), me, Json.num(body, "expired_time"));
            case "api.orgSysHandler.getOrgQRCodeOpenClose":
            case "api.orgSysHandler.setOrgQRCodeOpenClose":
                return qrSwitch(store, st, "org", str(body, "org_id"), me, body, "qr_code_open_close");
            case "api.orgSysHandler.getScanOrgQRCodeJoinOrgValidateOpenClose":
            case "api.orgSysHandler.setScanOrgQRCodeJoinOrgValidateOpenClose":
                return qrSwitch(store, st, "org", str(body, "org_id"), me, body, "scan_org_qr_code_join_org_validate_open_close");
            case "api.orgSysHandler.getQunQRCodeOpenClose":
            case "api.orgSysHandler.setQunQRCodeOpenClose":
                return qrSwitch(store, st, "qun", str(body, "qid"), me, body, "qr_code_open_close");
            case "api.orgSysHandler.getScanQunQRCodeJoinQunValidateOpenClose":
            case "api.orgSysHandler.setScanQunQRCodeJoinQunValidateOpenClose":
                return qrSwitch(store, st, "qun", str(body, "qid"), me, body, "scan_qun_qr_code_join_qun_validate_open_close");
            case "api.orgSysHandler.getVideoQRCodeOpenClose":
            case "api.orgSysHandler.setVideoQRCodeOpenClose":
                return qrSwitch(store, st, "video", str(body, "notice_id"), me, body, "qr_code_open_close");

            // ---- applications to join a qun
            case "api.orgSysHandler.applyJoinQun":
                return applyJoinQun(store, st, body, me);
            case "api.orgSysHandler.agreeApplyJoinQun":
                return agreeQunApply(store, st, body, me);
            case "api.orgSysHandler.refuseApplyJoinQun":
                return refuseQunApply(store, st, body, me);

            // ---- higher and lower orgs
            case "org2.orgHandler.find_org_list_by_org_id":
                return findOrgs(store, st, body, me);
            case "org2.orgHandler.apply_to_become_a_subordinate_organization":
                return applySubordinate(store, st, body, me);
            case "org2.orgHandler.agree_apply_to_become_a_subordinate_organization":
                return answerSubordinate(store, st, body, me, true);
            case "org2.orgHandler.refuse_apply_to_become_a_subordinate_organization":
                return answerSubordinate(store, st, body, me, false);
            case "org2.orgHandler.get_directly_under_higher_level_org_list":
                return relatedOrgs(store, st, str(body, "my_org_id"), me, true, "");
            case "org2.orgHandler.get_directly_under_lower_level_org_list":
                return relatedOrgs(store, st, str(body, "my_org_id"), me, false, str(body, "search_value"));
            case "org2.orgHandler.get_directly_lower_org_statistics":
            case "api.orgSysHandler.get_directly_lower_org_statistics_by_no_repeat":
                return lowerOrgStatistics(store, st, str(body, "org_id"), me);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ the org's JSON form

    static OrgInfo info(State st, String orgId) {
        return st.orgInfos.computeIfAbsent(orgId, k -> new OrgInfo());
    }

    private static List<String> lowerOrgIds(Store store, State st, String orgId) {
        List<String> out = new ArrayList<>();
        for (Org o : store.orgs.values()) {
            OrgInfo i = st.orgInfos.get(o.id);
            if (i != null && i.higherOrgIds.contains(orgId)) {
                out.add(o.id);
            }
        }
        return out;
    }

    /** Every org below this one, at any depth (where a notice for all lower orgs goes). */
    static List<String> allLowerOrgIds(Store store, String orgId) {
        List<String> out = new ArrayList<>();
        allLower(store, state(store), orgId, out);
        return out;
    }

    private static void allLower(Store store, State st, String orgId, List<String> out) {
        for (String id : lowerOrgIds(store, st, orgId)) {
            if (!out.contains(id)) {
                out.add(id);
                allLower(store, st, id, out);
            }
        }
    }

    private static int memberCount(Store store, List<String> orgIds) {
        int n = 0;
        for (String id : orgIds) {
            Org o = store.orgs.get(id);
            n += o == null ? 0 : o.members.size();
        }
        return n;
    }

    /** An org as OrgListDef.parseObject reads it, with my level and authorities in it. */
    static Map<String, Object> orgJson(Store store, Org o, String me) {
        State st = state(store);
        OrgInfo i = info(st, o.id);
        OrgMember mine = o.members.get(me);
        List<String> lower = lowerOrgIds(store, st, o.id);
        List<String> all = new ArrayList<>();
        allLower(store, st, o.id, all);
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
                "phone_visible", i.phoneVisible,
                "recall_phone", i.recallPhone,
                "recall_phone_out", i.recallPhoneOut,
                "org_administration_name", i.administrationName,
                "administrative_id", i.administrativeId,
                "industry_id", i.industryId,
                "city_id", i.cityId,
                "city_name", i.cityName,
                "address", i.address,
                "address_title", i.addressTitle,
                "latitude", i.lat,
                "longitude", i.lng,
                "directly_high_org_count", i.higherOrgIds.size(),
                "directly_lower_org_count", lower.size(),
                "directly_lower_org_user_count", memberCount(store, lower),
                "directly_all_lower_org_count", all.size(),
                "directly_all_lower_org_user_count", memberCount(store, all),
                "service_count", RoutesMapsWallet.serviceCount(store, o.id));
        if (mine != null && mine.level >= OrgMember.ADMIN) {
            for (String a : ADMIN_AUTHORITIES) {
                j.put(a, 1);
            }
        }
        return j;
    }

    /** The authorities (OrgRelationDef) an admin of an org has in it. */
    static final String[] ADMIN_AUTHORITIES = {"is_publish_or_remove_org_affiche", "see_score_detail",
            "see_signup_deatil", "is_see_vote_detail", "manage_overdue_notice", "manage_org_service",
            "manage_org_service_point", "manage_org_service_point_activity", "set_org_pos",
            "is_see_lower_org_notice_statistics", "lead_out_org_notice_comments", "manage_shorthand",
            "set_org_qr_code", "set_org_tags", "view_org_asset_detail"};

    private static Map<String, Object> memberJson(Store store, Org o, OrgMember m) {
        Map<String, Object> j = RoutesSocial.userJson(store, m.uid);
        j.put("org_id", o.id);
        j.put("org_user_level", m.level);
        j.put("org_remark", m.remark);
        j.put("org_no_disturb", m.noDisturb);
        j.put("org_user_visible", m.invisible);
        j.put("phone", Routes.encodeSecret((String) j.get("phone")));
        Map<String, Object> flags = putMyFlags(store, o.id, m.uid, j);
        if (flags != null) {
            j.put("is_editor", Json.num(flags, "is_editor"));
            j.put("is_assessor", Json.num(flags, "is_assessor"));
        }
        return j;
    }

    /** The member's own settings kept for an org (set_my_org_user_status), under the keys a member row is read by. */
    static Map<String, Object> putMyFlags(Store store, String orgId, String uid, Map<String, Object> j) {
        Map<String, Object> flags = info(state(store), orgId).memberFlags.get(uid);
        j.put("org_black_msg", Json.num(flags, "org_black_msg"));
        j.put("bell", Json.num(flags, "whether_the_bell"));
        j.put("vibration", Json.num(flags, "whether_vibration"));
        return flags;
    }

    /** The org keys of getUserDetail's user_info: whether and how many orgs the user may create. */
    static Map<String, Object> userOrgInfo(Store store, String uid) {
        State st = state(store);
        Grant g = grant(store, st, uid, "");
        int created = 0;
        for (Org o : store.orgs.values()) {
            if (uid.equals(o.createUid)) {
                created++;
            }
        }
        int authorized = 0;
        for (Grant x : st.grants) {
            if (uid.equals(x.grantedBy) && x.industryId.isEmpty()) {
                authorized++;
            }
        }
        boolean industryOrg = false;
        boolean industryManager = false;
        for (Grant x : st.grants) {
            if (uid.equals(x.uid) && !x.industryId.isEmpty()) {
                industryOrg |= x.maxOrgCount > 0;
                industryManager |= x.maxAuthorizeCount > 0;
            }
        }
        return obj("org_create_authority", g != null && g.maxOrgCount > 0 ? 1 : 0,
                "authorization_org_create", g != null && g.maxAuthorizeCount > 0 ? 1 : 0,
                "org_max_count_create", g == null ? 0 : g.maxOrgCount,
                "org_count_created", created,
                "org_max_count_authorize_manager", g == null ? 0 : g.maxAuthorizeCount,
                "org_count_authorize_manager", authorized,
                "authorize_normal_manager_level", g == null ? 0 : g.level,
                "create_industry_org", industryOrg ? 1 : 0,
                "authorize_industry_general_manager", industryManager ? 1 : 0);
    }

    private static String uidOr(Map<String, Object> body, String me) {
        String opt = str(body, "opt_uid");
        return opt.isEmpty() ? me : opt;
    }

    private static Org memberOrg(Store store, String orgId, String me) {
        Org o = store.orgs.get(orgId);
        return o != null && o.members.containsKey(me) ? o : null;
    }

    private static boolean isAdmin(Org o, String uid) {
        OrgMember m = o == null ? null : o.members.get(uid);
        return m != null && m.level >= OrgMember.ADMIN;
    }

    private static void pushToMembers(Org o, String except, Map<String, Object> body) {
        for (String uid : o.members.keySet()) {
            if (!uid.equals(except)) {
                RoutesSocial.push(uid, new LinkedHashMap<>(body));
            }
        }
    }

    // ------------------------------------------------------------ uploads and default avatars

    private static String baseUrl() {
        StubServer s = StubServer.get();
        return s == null ? "" : s.baseUrl();
    }

    /** A file sent as Base64 content: kept, and answered with the URLs of its sizes and the sender's tag. */
    private static Map<String, Object> upload(Store store, State st, Map<String, Object> body) {
        Resource r = keep(store, st, str(body, "content"), str(body, "name"), str(body, "origin"));
        if (r == null) {
            return error(400, "文件内容无效");
        }
        String url = resourceUrl(r);
        return ok(obj("tag", str(body, "tag"), "name", r.name, "origin", r.origin, "size", r.data.length,
                "o_url", url, "b_url", url, "m_url", url, "s_url", url));
    }

    /** A picture sent to the temporary resource address (tempResourcePath) as Base64 content: kept, and answered with its id. */
    private static Map<String, Object> tmpUpload(Store store, State st, Map<String, Object> body) {
        Resource r = keep(store, st, str(body, "content"), "", "");
        return r == null ? error(400, "文件内容无效") : ok(obj("sid", r.id));
    }

    static Resource keep(Store store, State st, String base64, String name, String origin) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (data.length == 0) {
            return null;
        }
        Resource r = new Resource();
        r.id = store.nextId("r");
        r.name = name.isEmpty() ? r.id : name;
        r.origin = origin;
        r.data = data;
        st.resources.put(r.id, r);
        return r;
    }

    static String resourceUrl(Resource r) {
        return baseUrl() + "/res/" + r.id + "/" + r.name;
    }

    /** The content of a kept file, by its URL path (/res/ID/NAME), or null when none is kept there. */
    static byte[] resource(Store store, String path) {
        String[] parts = path.split("/");
        synchronized (store) {
            Resource r = parts.length > 2 ? state(store).resources.get(parts[2]) : null;
            return r == null ? null : r.data;
        }
    }

    /** One of the default avatars, picked at random, in the sizes the app reads. */
    /** Every default avatar of the kind, in the addresses defaultAvatar picks from. */
    private static List<Object> defaultAvatars(String kind, int count) {
        List<Object> avatars = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            String url = baseUrl() + "/res/default_" + kind + "_avatar_" + i + ".png";
            avatars.add(obj("file_name", "default_" + kind + "_avatar_" + i + ".png", "o_url", url, "b_url", url));
        }
        return avatars;
    }

    private static Map<String, Object> defaultAvatar(String kind, int count) {
        String url = baseUrl() + "/res/default_" + kind + "_avatar_" + (1 + RANDOM.nextInt(count)) + ".png";
        return obj("b_url", url, "m_url", url, "o_url", url, "s_url", url);
    }

    // ------------------------------------------------------------ creating orgs, industries, grants

    /** The user's grant in an industry; for public orgs ("") one follows from the user's org_create_authority. */
    private static Grant grant(Store store, State st, String uid, String industryId) {
        for (Grant g : st.grants) {
            if (g.uid.equals(uid) && g.industryId.equals(industryId)) {
                return g;
            }
        }
        User u = store.users.get(uid);
        if (!industryId.isEmpty() || u == null || u.orgCreateAuthority != 1) {
            return null;
        }
        Grant g = new Grant();
        g.uid = uid;
        g.industryId = "";
        g.maxOrgCount = PUBLIC_ORG_LIMIT;
        g.maxAuthorizeCount = PUBLIC_ORG_LIMIT;
        st.grants.add(g);
        return g;
    }

    private static int createdIn(Store store, State st, String uid, String industryId) {
        int n = 0;
        for (Org o : store.orgs.values()) {
            if (uid.equals(o.createUid) && info(st, o.id).industryId.equals(industryId)) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> createOrg(Store store, State st, Map<String, Object> body, String me) {
        String name = str(body, "org_name").trim();
        if (name.isEmpty()) {
            return error(400, "组织全称不能为空");
        }
        String industryId = str(body, "industry_id");
        if ("yuanjiao_ins_id".equals(industryId)) {
            industryId = "";
        }
        if (!industryId.isEmpty() && !st.industries.containsKey(industryId)) {
            return error(404, "行业不存在");
        }
        Grant g = grant(store, st, me, industryId);
        if (g == null || g.maxOrgCount <= 0) {
            return error(403, "您没有创建组织的权限");
        }
        if (createdIn(store, st, me, industryId) >= g.maxOrgCount) {
            return error(CODE_CREATE_LIMIT, "您的创建组织数量已经达到上限");
        }
        for (Org o : store.orgs.values()) {
            if (o.name.equals(name)) {
                return error(CODE_ORG_EXISTS, "组织已存在");
            }
        }
        String avatarUrl = str(body, "avatar_url");
        if (!str(body, "avatar_img").isEmpty()) {
            Resource r = keep(store, st, str(body, "avatar_img"), str(body, "avatar_file_name"), "orgAvatar");
            if (r == null) {
                return error(400, "头像文件无效");
            }
            avatarUrl = resourceUrl(r);
        }
        Org o = new Org();
        o.id = store.nextId("o");
        o.name = name;
        o.introduction = str(body, "org_introduction");
        o.avatarUrl = avatarUrl;
        o.createUid = me;
        store.orgs.put(o.id, o);
        store.addOrgMember(o, me, OrgMember.CREATOR);
        OrgInfo i = info(st, o.id);
        i.industryId = industryId;
        i.administrativeId = str(body, "administrative_id");
        i.administrationName = administrationName(store, i.administrativeId);
        String higher = str(body, "higher_org_id");
        if (store.orgs.containsKey(higher) && isAdmin(store.orgs.get(higher), me)) {
            i.higherOrgIds.add(higher);
        }
        Map<String, Object> j = orgJson(store, o, me);
        List<Object> users = new ArrayList<>();
        users.add(memberJson(store, o, o.members.get(me)));
        j.put("user_list", users);
        return ok(j);
    }

    /** The name of an administrative region, found in the regions the region picker shows ("" when unknown). */
    static String administrationName(Store store, String administrativeId) {
        Map<String, Object> regions = new RoutesSystem().answer(store,
                "api.systemHandler.getSysAdministrationCollection", new LinkedHashMap<>(), "");
        return regionName(Json.objAt(regions, "data"), administrativeId);
    }

    private static String regionName(Map<String, Object> node, String id) {
        if (node == null || id.isEmpty()) {
            return "";
        }
        if (id.equals(str(node, "id"))) {
            return str(node, "name");
        }
        Object childs = node.get("childs");
        if (childs instanceof List) {
            for (Object c : (List<?>) childs) {
                if (c instanceof Map) {
                    @SuppressWarnings("unchecked")
                    String name = regionName((Map<String, Object>) c, id);
                    if (!name.isEmpty()) {
                        return name;
                    }
                }
            }
        }
        return "";
    }

    /** The industries in which the user may create orgs (or authorize managers), each with the user's grant. */
    private static List<Object> industryList(State st, String uid, boolean creating) {
        List<Object> list = new ArrayList<>();
        for (Grant g : st.grants) {
            Industry ind = st.industries.get(g.industryId);
            if (!g.uid.equals(uid) || ind == null || (creating ? g.maxOrgCount : g.maxAuthorizeCount) <= 0) {
                continue;
            }
            Map<String, Object> j = industryJson(ind);
            j.put("user_industry_manage_info", grantJson(g));
            list.add(j);
        }
        return list;
    }

    private static Map<String, Object> industryJson(Industry ind) {
        return obj("industry_id", ind.id, "industry_name", ind.name, "industry_logo", ind.logo,
                "industry_desc", ind.desc, "has_map", 1, "has_web", 0);
    }

    private static Map<String, Object> grantJson(Grant g) {
        return obj("uid", g.uid, "industry_id", g.industryId, "max_org_count", g.maxOrgCount,
                "org_count", 0, "max_authorize_normal_manager_count", g.maxAuthorizeCount,
                "authorize_normal_manager_count", 0, "authorize_normal_manager_level", g.level,
                "modify_time", g.modifyTime);
    }

    private static Map<String, Object> createIndustry(Store store, State st, Map<String, Object> body, String me) {
        String name = str(body, "industry_name").trim();
        if (name.isEmpty()) {
            return error(400, "行业名称不能为空");
        }
        for (Industry x : st.industries.values()) {
            if (x.name.equals(name)) {
                return error(409, "行业已存在");
            }
        }
        Industry ind = new Industry();
        ind.id = store.nextId("ins");
        ind.name = name;
        ind.desc = str(body, "industry_detail");
        ind.createUid = me;
        Resource logo = keep(store, st, str(body, "industry_logo"), str(body, "file_name"), "industryLogo");
        ind.logo = logo == null ? "" : resourceUrl(logo);
        st.industries.put(ind.id, ind);
        // the creator belongs to it, and 青年问答 lists it as it lists 专业行业
        store.industries.computeIfAbsent(me, k -> new ArrayList<>()).add(industryJson(ind));
        RoutesMapsWallet.addIndustryApp(store, ind.id, ind.name, ind.desc);
        Grant g = new Grant();
        g.uid = me;
        g.industryId = ind.id;
        g.maxOrgCount = 10;
        g.maxAuthorizeCount = 10;
        st.grants.add(g);
        return ok(industryJson(ind));
    }

    /** Lets a user (by uid or mobile) create orgs in an industry, within the granting manager's own limits. */
    private static Map<String, Object> authorizeIndustryManager(Store store, State st, Map<String, Object> body, String me) {
        String industryId = str(body, "industry_id");
        Grant mine = grant(store, st, me, industryId);
        if (mine == null || mine.maxAuthorizeCount <= 0) {
            return error(403, "您没有授权的权限");
        }
        User u = Json.has(body, "mobile") ? store.userByAccount(str(body, "mobile")) : store.users.get(str(body, "opt_uid"));
        if (u == null) {
            return error(404, "用户不存在");
        }
        int given = 0;
        for (Grant x : st.grants) {
            if (me.equals(x.grantedBy) && x.industryId.equals(industryId) && !x.uid.equals(u.uid)) {
                given++;
            }
        }
        if (given >= mine.maxAuthorizeCount) {
            return error(CODE_CREATE_LIMIT, "授权数量已经达到上限");
        }
        Grant g = grant(store, st, u.uid, industryId);
        if (g == null) {
            g = new Grant();
            g.uid = u.uid;
            g.industryId = industryId;
            st.grants.add(g);
        }
        g.grantedBy = me;
        g.maxOrgCount = (int) Json.num(body, "max_org_limit");
        g.maxAuthorizeCount = Json.num(body, "is_transmit_authrize") != 0 ? (int) Json.num(body, "max_authrize_limit") : 0;
        g.level = mine.level + 1;
        g.modifyTime = System.currentTimeMillis();
        return ok(grantJson(g));
    }

    /** The users I let create orgs in the industry ("" for public orgs), each with the grant. */
    private static List<Object> industryManagers(Store store, State st, String industryId, String me) {
        List<Object> list = new ArrayList<>();
        for (Grant g : st.grants) {
            if (!me.equals(g.grantedBy) || !g.industryId.equals(industryId)) {
                continue;
            }
            Map<String, Object> j = RoutesSocial.userJson(store, g.uid);
            Map<String, Object> rel = grantJson(g);
            rel.put("org_count", createdIn(store, st, g.uid, industryId));
            j.put("user_industry_relation", rel);
            j.putAll(userOrgInfo(store, g.uid));
            list.add(j);
        }
        return list;
    }

    private static Map<String, Object> removeGrant(Store store, State st, String uid, String industryId, String me) {
        Grant g = grant(store, st, uid, industryId);
        if (g == null || !me.equals(g.grantedBy)) {
            return error(404, "该用户不是您授权的管理员");
        }
        st.grants.remove(g);
        Map<String, Object> j = RoutesSocial.userJson(store, me);
        j.putAll(userOrgInfo(store, me));
        return ok(j);
    }

    // ------------------------------------------------------------ members

    /** Invites users (by uid, with remarks, or by phone) to an org; each is asked by a push and joins on agreeing. */
    private static Map<String, Object> inviteToOrg(Store store, State st, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        if (o.members.get(me).level <= OrgMember.VIP) {
            return error(403, "您没有权限");
        }
        Map<String, String> remarks = new LinkedHashMap<>();
        Object users = body.get("users");
        if (users instanceof List) {
            for (Object x : (List<?>) users) {
                if (x instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) x;
                    remarks.put(str(m, "uid"), str(m, "remark"));
                }
            }
        }
        for (String uid : Json.strList(body, "uids")) {
            remarks.putIfAbsent(uid, "");
        }
        if (!str(body, "phone").isEmpty()) {
            User u = store.userByAccount(str(body, "phone"));
            if (u == null) {
                return error(404, "该手机号尚未注册");
            }
            remarks.put(u.uid, str(body, "remark").isEmpty() ? str(body, "name") : str(body, "remark"));
        }
        int sent = 0;
        for (Map.Entry<String, String> e : remarks.entrySet()) {
            User u = store.users.get(e.getKey());
            if (u == null || o.members.containsKey(u.uid)) {
                continue;
            }
            Pending p = new Pending();
            p.msgId = store.nextId("oi");
            p.fromUid = me;
            p.toUid = u.uid;
            p.targetId = o.id;
            p.remark = e.getValue();
            st.orgInvites.add(p);
            RoutesSocial.push(u.uid, obj("type", "notify_invite_join_org", "content", obj("msg_id", p.msgId,
                    "org_id", o.id, "org_info", orgJson(store, o, u.uid), "org_remark", p.remark,
                    "userinfo", RoutesSocial.userJson(store, me), "time", p.time, "create_time", p.time,
                    "title", store.users.get(me).nickname + "邀请您加入" + o.name)));
            sent++;
        }
        if (sent == 0) {
            return error(409, "所选用户已是组织成员");
        }
        return ok(obj("org_id", o.id, "count", sent));
    }

    private static Pending takePending(List<Pending> list, String msgId, String toUid) {
        for (Iterator<Pending> it = list.iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.msgId.equals(msgId) && (toUid == null || p.toUid.equals(toUid))) {
                it.remove();
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> answerPending(List<Pending> list, String msgId, String me, String missing) {
        return takePending(list, msgId, me) == null ? error(404, missing) : ok(obj("msg_id", msgId));
    }

    private static Map<String, Object> agreeOrgInvite(Store store, State st, Map<String, Object> body, String me) {
        Pending p = takePending(st.orgInvites, str(body, "msg_id"), me);
        Org o = p == null ? null : store.orgs.get(p.targetId);
        if (o == null) {
            return error(404, "邀请不存在");
        }
        if (!o.members.containsKey(me)) {
            store.addOrgMember(o, me, OrgMember.MEMBER);
            o.members.get(me).remark = p.remark;
        }
        announceMember(store, o, me);
        return ok(obj("org_id", o.id, "org_info", orgJson(store, o, me)));
    }

    /** Tells every member of the org (notify_add_user_to_org) that the user has joined it. */
    private static void announceMember(Store store, Org o, String joined) {
        List<Object> added = new ArrayList<>();
        added.add(memberJson(store, o, o.members.get(joined)));
        for (String uid : o.members.keySet()) {
            RoutesSocial.push(uid, obj("type", "notify_add_user_to_org", "content", obj("org_id", o.id,
                    "org_info", orgJson(store, o, uid), "org_users", new ArrayList<>(added))));
        }
    }

    /** The org's chat messages (not deleted by me) whose text holds the search text, newest first, a page before sync_tag. */
    private static Map<String, Object> searchOrgMsg(Store store, Map<String, Object> body, String me) {
        if (memberOrg(store, str(body, "org_id"), me) == null) {
            return error(404, "组织不存在");
        }
        String key = str(body, "search_text");
        long before = Json.num(body, "sync_tag");
        List<RoutesPeople.ChatMsg> chats = new ArrayList<>(RoutesPeople.state(store).chats);
        chats.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> found = new ArrayList<>();
        long last = 0;
        for (RoutesPeople.ChatMsg m : chats) {
            String text = RoutesPeople.chatText(m);
            if ("org".equals(m.kind) && m.target.equals(str(body, "org_id")) && !m.hidden.contains(me) && !m.revoked
                    && (before == 0 || m.time < before) && found.size() < RoutesPeople.PAGE && text.contains(key)) {
                found.add(obj("msg_id", m.id, "msg_type", m.type, "content", text, "time", m.time, "uid", m.from,
                        "title", str(m.fields, "title"), "target_id", m.target));
                last = m.time;
            }
        }
        return ok(obj("msg_list", found, "sync_tag", found.size() < RoutesPeople.PAGE ? "" : String.valueOf(last)));
    }

    /** An admin clears org messages for every member (所有人不可见). */
    private static Map<String, Object> clearOrgManyMsg(Store store, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "org_id"));
        if (o == null || !isAdmin(o, me)) {
            return error(403, "您没有权限");
        }
        List<String> ids = Json.strList(body, "msg_ids");
        for (RoutesPeople.ChatMsg m : RoutesPeople.state(store).chats) {
            if ("org".equals(m.kind) && m.target.equals(o.id) && ids.contains(m.id)) {
                m.hidden.addAll(o.members.keySet());
            }
        }
        return ok(obj("org_id", o.id, "msg_ids", ids));
    }

    private static Map<String, Object> refuseOrgApply(Store store, State st, Map<String, Object> body, String me) {
        for (Pending p : st.orgApplies) {
            if (p.msgId.equals(str(body, "msg_id")) && isAdmin(store.orgs.get(p.targetId), me)) {
                st.orgApplies.remove(p);
                RoutesSocial.push(p.fromUid, obj("type", "notify_dispose_apply_join_org", "content",
                        obj("msg_id", p.msgId, "org_id", p.targetId, "is_agree", 0)));
                return ok(obj("msg_id", p.msgId));
            }
        }
        return error(404, "申请不存在");
    }

    /** A user asks to join an org: each of its admins is told (notify_apply_join_org) and may agree or refuse. */
    private static Map<String, Object> applyJoinOrg(Store store, State st, Map<String, Object> body, String me) {
        Org o = store.orgs.get(str(body, "org_id"));
        if (o == null) {
            return error(404, "组织不存在");
        }
        if (o.members.containsKey(me)) {
            return error(409, "您已是该组织成员");
        }
        Pending p = new Pending();
        p.msgId = store.nextId("oa");
        p.fromUid = me;
        p.toUid = o.createUid;
        p.targetId = o.id;
        p.text = str(body, "apply_text");
        st.orgApplies.add(p);
        User u = store.users.get(me);
        for (OrgMember m : o.members.values()) {
            if (m.level >= OrgMember.ADMIN) {
                RoutesSocial.push(m.uid, obj("type", "notify_apply_join_org", "content", obj("msg_id", p.msgId,
                        "my_uid", me, "org_id", o.id, "title", (u == null ? me : u.nickname) + "申请加入" + o.name,
                        "content", p.text, "org_avatar", o.avatarUrl, "create_time", p.time)));
            }
        }
        return ok(obj("org_id", o.id, "msg_id", p.msgId));
    }

    /** An admin agrees: the applicant becomes a member, the members are told and the applicant hears the outcome. */
    private static Map<String, Object> agreeOrgApply(Store store, State st, Map<String, Object> body, String me) {
        for (Pending p : st.orgApplies) {
            Org o = store.orgs.get(p.targetId);
            if (p.msgId.equals(str(body, "msg_id")) && isAdmin(o, me)) {
                st.orgApplies.remove(p);
                if (!o.members.containsKey(p.fromUid)) {
                    store.addOrgMember(o, p.fromUid, OrgMember.MEMBER);
                }
                announceMember(store, o, p.fromUid);
                RoutesSocial.push(p.fromUid, obj("type", "notify_dispose_apply_join_org", "content",
                        obj("msg_id", p.msgId, "org_id", p.targetId, "is_agree", 1)));
                return ok(obj("msg_id", p.msgId, "org_id", o.id));
            }
        }
        return error(404, "申请不存在");
    }

    private static Map<String, Object> changeLevel(Store store, State st, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        OrgMember target = o == null ? null : o.members.get(str(body, "opt_uid"));
        if (target == null) {
            return error(404, "该用户不在组织中");
        }
        int level = (int) Json.num(body, "org_user_level");
        int mine = o.members.get(me).level;
        if (mine < OrgMember.ADMIN || target.level >= mine || level >= mine
                || (level != OrgMember.MEMBER && level != OrgMember.VIP && level != OrgMember.ADMIN)) {
            return error(403, "您没有权限");
        }
        target.level = level;
        o.version++;
        Map<String, Object> j = memberJson(store, o, target);
        pushToMembers(o, me, obj("type", "notify_org_users_sync", "content", obj("org_id", o.id, "uids", target.uid)));
        return ok(j);
    }

    private static Map<String, Object> changeRemark(Store store, State st, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        String opt = uidOr(body, me);
        OrgMember target = o == null ? null : o.members.get(opt);
        if (target == null) {
            return error(404, "该用户不在组织中");
        }
        if (!opt.equals(me) && !isAdmin(o, me)) {
            return error(403, "您没有权限");
        }
        target.remark = str(body, "org_remark");
        o.version++;
        pushToMembers(o, me, obj("type", "notify_org_users_sync", "content", obj("org_id", o.id, "uids", target.uid)));
        Map<String, Object> j = memberJson(store, o, target);
        j.put("opt_uid", target.uid);
        return ok(j);
    }

    private static Map<String, Object> attornOrg(Store store, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        OrgMember to = o == null ? null : o.members.get(str(body, "opt_uid"));
        if (to == null || to.uid.equals(me)) {
            return error(404, "该用户不在组织中");
        }
        if (o.members.get(me).level != OrgMember.CREATOR) {
            return error(403, "只有组织主管可以转让组织");
        }
        to.level = OrgMember.CREATOR;
        o.members.get(me).level = OrgMember.ADMIN;
        o.createUid = to.uid;
        o.version++;
        Map<String, Object> data = obj("org_id", o.id, "my_uid", me, "opt_uid", to.uid, "time", System.currentTimeMillis());
        pushToMembers(o, me, obj("type", "notify_attorn_org_msg", "content", new LinkedHashMap<>(data)));
        return ok(data);
    }

    private static Map<String, Object> orgUserMobiles(Store store, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        List<Object> phones = new ArrayList<>();
        for (String uid : o.members.keySet()) {
            User u = store.users.get(uid);
            if (u != null) {
                phones.add(obj("uid", uid, "phone", Routes.encodeSecret(u.phone)));
            }
        }
        return ok(obj("org_id", o.id, "org_name", o.name, "org_user_phones", phones));
    }

    /** The members who have never signed in (no access token was ever issued to them). */
    private static Map<String, Object> neverLoggedIn(Store store, State st, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        List<Object> list = new ArrayList<>();
        for (OrgMember m : o.members.values()) {
            boolean signedIn = false;
            for (Store.Token t : store.tokens.values()) {
                signedIn |= t.uid.equals(m.uid);
            }
            if (!signedIn) {
                list.add(memberJson(store, o, m));
            }
        }
        return ok(list);
    }

    private static Map<String, Object> setMemberFlag(Store store, State st, Map<String, Object> body, String me, String key) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        String uid = str(body, "uid");
        if (o == null || !o.members.containsKey(uid)) {
            return error(404, "该用户不在组织中");
        }
        if (!isAdmin(o, me)) {
            return error(403, "您没有权限");
        }
        info(st, o.id).memberFlags.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(key, Json.num(body, key));
        return ok(obj("org_id", o.id, "uid", uid, key, Json.num(body, key)));
    }

    // ------------------------------------------------------------ my settings in an org

    private static Map<String, Object> setMyFlag(Store store, State st, String orgId, String me, String key, Map<String, Object> body) {
        Org o = memberOrg(store, orgId, me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        int value = (int) Json.num(body, key);
        OrgMember m = o.members.get(me);
        if ("org_no_disturb".equals(key)) {
            m.noDisturb = value;
        } else if ("org_user_visible".equals(key)) {
            m.invisible = value;
        } else {
            info(st, o.id).memberFlags.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(key, (long) value);
        }
        return ok(obj("org_id", o.id, "uid", me, key, value));
    }

    private static Map<String, Object> setMyOrgUserStatus(Store store, State st, Map<String, Object> body, String me) {
        List<Object> done = new ArrayList<>();
        Map<String, Object> status = Json.objAt(body, "my_org_user_status");
        for (String orgId : Json.strList(body, "org_ids")) {
            Org o = memberOrg(store, orgId, me);
            if (o == null) {
                continue;
            }
            for (String key : new String[]{"org_user_visible", "org_black_msg", "whether_the_bell",
                    "whether_vibration"}) {
                if (Json.has(status, key)) {
                    setMyFlag(store, st, orgId, me, key, status);
                }
            }
            done.add(orgId);
        }
        return done.isEmpty() ? error(404, "组织不存在") : ok(obj("org_ids", done));
    }

    // ------------------------------------------------------------ the org's settings

    private static Map<String, Object> manageOrgInfo(Store store, State st, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        Map<String, Object> j = orgJson(store, o, me);
        List<Object> admins = new ArrayList<>();
        for (OrgMember m : o.members.values()) {
            if (m.level >= OrgMember.ADMIN) {
                admins.add(memberJson(store, o, m));
            }
        }
        j.put("manager_list", admins);
        return ok(j);
    }

    private static Map<String, Object> editOrg(Store store, State st, String what, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        if (!isAdmin(o, me)) {
            return error(403, "您没有权限");
        }
        OrgInfo i = info(st, o.id);
        int enable = (int) Json.num(body, "is_enable");
        switch (what) {
            case "edit_org_introduction":
                o.introduction = str(body, "org_introduction");
                break;
            case "setAdministrativeLevel":
                i.administrativeId = str(body, "administrative_id");
                i.administrationName = administrationName(store, i.administrativeId);
                break;
            case "setOrgUserPhoneWhetherVisible":
                i.phoneVisible = enable;
                break;
            case "setOrgWhetherUseRecallPhone":
                i.recallPhone = enable;
                break;
            case "setOrgWhetherUseRecallPhoneOut":
                i.recallPhoneOut = enable;
                break;
            case "set_org_chat_mode":
                o.chatMode = (int) Json.num(body, "chat_mode");
                break;
            default:
                i.cityId = str(body, "city_id");
                i.cityName = str(body, "city_name");
                i.address = str(body, "address");
                i.addressTitle = str(body, "address_title");
                i.lat = dbl(body, "lat");
                i.lng = dbl(body, "lng");
                break;
        }
        o.version++;
        Map<String, Object> j = orgJson(store, o, me);
        String type = "set_org_chat_mode".equals(what) ? "notify_org_chat_mode_changed" : "notify_org_info";
        // every member's app, the changer's too, keeps the org's fields from the push (dealNotifyOrgInfo
        // reads them at the content's top level, with the member's own authorities)
        for (String uid : o.members.keySet()) {
            Map<String, Object> content = orgJson(store, o, uid);
            content.put("my_uid", uid);
            content.put("org_user_authority", orgJson(store, o, uid));
            RoutesSocial.push(uid, obj("type", type, "content", content));
        }
        return ok(j);
    }

    private static double dbl(Map<String, Object> body, String key) {
        Object v = body.get(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(str(body, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The org's Alipay account: bound with the authorization code the app got, read, or unbound (admins only). */
    private static Map<String, Object> alipayAccount(Store store, State st, String route, Map<String, Object> body, String me) {
        Org o = memberOrg(store, str(body, "org_id"), me);
        if (o == null) {
            return error(404, "组织不存在");
        }
        OrgInfo i = info(st, o.id);
        if (!route.endsWith("getOrgAlipayAccount")) {
            if (!isAdmin(o, me)) {
                return error(403, "您没有权限");
            }
            if (route.endsWith("unBindOrgAlipayAccount")) {
                i.alipayAccount = "";
            } else if (str(body, "code").isEmpty()) {
                return error(400, "授权码无效");
            } else {
                i.alipayAccount = "alipay_" + str(body, "code");
            }
        }
        return ok(obj("org_id", o.id, "alipay_account", i.alipayAccount, "is_bind", i.alipayAccount.isEmpty() ? 0 : 1));
    }

    // ------------------------------------------------------------ QR codes

    private static boolean canSee(Store store, String kind, String id, String me) {
        if ("org".equals(kind)) {
            return memberOrg(store, id, me) != null;
        }
        if ("qun".equals(kind)) {
            Qun q = store.quns.get(id);
            return q != null && q.members.containsKey(me);
        }
        return !id.isEmpty();
    }

    private static boolean canManage(Store store, String kind, String id, String me) {
        if ("org".equals(kind)) {
            return isAdmin(store.orgs.get(id), me);
        }
        if ("qun".equals(kind)) {
            Qun q = store.quns.get(id);
            return q != null && me.equals(q.createUid);
        }
        return true;
    }

    /**
     * The QR code of an org or a qun: read it (expiredTime < 0) or make a new one that lasts until
     * expiredTime (ms, 0: for good). Times are in ms, as QRCodeDef and the QR screens read them.
     */
    private static Map<String, Object> qrCode(Store store, State st, String kind, String id, String me, long expiredTime) {
        if (!canSee(store, kind, id, me)) {
            return error(404, "org".equals(kind) ? "组织不存在" : "群不存在");
        }
        QrCode q = st.qrCodes.computeIfAbsent(kind + ":" + id, k -> new QrCode());
        long now = System.currentTimeMillis();
        if (expiredTime >= 0) {
            if (!canManage(store, kind, id, me)) {
                return error(403, "您没有权限");
            }
            if (expiredTime > 0 && expiredTime <= now) {
                return error(400, "时间已过期，请重新选择");
            }
            q.expiredTime = Math.min(expiredTime, now + QR_MAX_MS);
            store.qrCodes.remove(q.code);
            q.code = baseUrl() + "/qr/" + kind + "/" + id + "/" + store.nextId("c");
            // what a scan of it answers (currencyScan): the org's or the qun's page, to join it
            store.qrCodes.put(q.code, "org".equals(kind) ? obj("action_type", "ApplyJoinOrg", "org_id", id, "expired_time", q.expiredTime)
                    : obj("action_type", "ApplyJoinQun", "qid", id, "expired_time", q.expiredTime));
        }
        boolean expired = !q.code.isEmpty() && q.expiredTime > 0 && q.expiredTime < now;
        String until = q.expiredTime > 0 ? "有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(q.expiredTime) : "永久有效";
        return ok(obj("qr_code", q.code, "expired_time", q.expiredTime,
                "default_expired_time", now + QR_DEFAULT_MS, "max_expired_duration", now + QR_MAX_MS,
                "is_expired", expired ? 1 : 0,
                "expired_desc", q.code.isEmpty() ? "" : expired ? "二维码已过期" : until,
                "func_desc", "org".equals(kind) ? "扫一扫上面的二维码，加入组织" : "扫一扫上面的二维码，加入群"));
    }

    /** A switch of a QR code: read, or set when the request carries the key. */
    private static Map<String, Object> qrSwitch(Store store, State st, String kind, String id, String me, Map<String, Object> body, String key) {
        if (!canSee(store, kind, id, me)) {
            return error(404, "org".equals(kind) ? "组织不存在" : "qun".equals(kind) ? "群不存在" : "公告不存在");
        }
        QrCode q = st.qrCodes.computeIfAbsent(kind + ":" + id, k -> new QrCode());
        boolean validate = key.startsWith("scan_");
        if (Json.has(body, key)) {
            if (!canManage(store, kind, id, me)) {
                return error(403, "您没有权限");
            }
            int v = (int) Json.num(body, key);
            if (validate) {
                q.validate = v;
            } else {
                q.open = v;
            }
        }
        return ok(obj(key, validate ? q.validate : q.open));
    }

    // ------------------------------------------------------------ applications to join a qun

    private static Map<String, Object> applyJoinQun(Store store, State st, Map<String, Object> body, String me) {
        Qun q = store.quns.get(str(body, "qid"));
        if (q == null) {
            return error(404, "群不存在");
        }
        if (q.members.containsKey(me)) {
            return error(409, "您已是该群成员");
        }
        Pending p = new Pending();
        p.msgId = store.nextId("qa");
        p.fromUid = me;
        p.toUid = q.createUid;
        p.targetId = q.id;
        p.text = str(body, "apply_text");
        st.qunApplies.add(p);
        User u = store.users.get(me);
        RoutesSocial.push(q.createUid, obj("type", "notify_apply_join_qun", "content", obj("msg_id", p.msgId,
                "my_uid", me, "", q.id, "qid", q.id, "title", (u == null ? me : u.nickname) + "申请加入群" + q.name,
                "content", p.text, "qun_avatar", q.avatarUrl, "create_time", p.time,
                "userinfo", RoutesSocial.userJson(store, me))));
        return ok(obj("qid", q.id, "msg_id", p.msgId));
    }

    private static Map<String, Object> agreeQunApply(Store store, State st, Map<String, Object> body, String me) {
        Pending p = takePending(st.qunApplies, str(body, "msg_id"), me);
        Qun q = p == null ? null : store.quns.get(p.targetId);
        if (q == null) {
            return error(404, "申请不存在");
        }
        q.members.put(p.fromUid, "");
        q.version++;
        RoutesSocial.push(p.fromUid, obj("type", "notify_dispose_apply_join_qun", "content", obj("msg_id", p.msgId,
                "my_uid", p.fromUid, "", q.id, "qid", q.id, "is_agree", 1, "time", System.currentTimeMillis())));
        for (String uid : q.members.keySet()) {
            if (!uid.equals(p.fromUid)) {
                RoutesSocial.push(uid, obj("type", "notify_group_users_sync", "content", obj("qid", q.id, "uids", Collections.singletonList(p.fromUid))));
            }
        }
        return ok(obj("qid", q.id, "opt_uid", p.fromUid));
    }

    private static Map<String, Object> refuseQunApply(Store store, State st, Map<String, Object> body, String me) {
        Pending p = takePending(st.qunApplies, str(body, "msg_id"), me);
        if (p == null) {
            return error(404, "申请不存在");
        }
        RoutesSocial.push(p.fromUid, obj("type", "notify_dispose_apply_join_qun", "content", obj("msg_id", p.msgId,
                "my_uid", p.fromUid, "", p.targetId, "qid", p.targetId, "is_agree", 0, "time", System.currentTimeMillis())));
        return ok(obj("qid", p.targetId));
    }

    // ------------------------------------------------------------ higher and lower orgs

    /** Orgs whose name holds the search text, a page at a time, other than my org and its higher orgs. */
    private static Map<String, Object> findOrgs(Store store, State st, Map<String, Object> body, String me) {
        String mine = str(body, "my_org_id");
        String text = str(body, "search_value").trim();
        int index = (int) Json.num(body, "page_index");
        int size = (int) Json.num(body, "page_size");
        if (size <= 0) {
            size = 20;
        }
        List<String> higher = info(st, mine).higherOrgIds;
        List<Object> found = new ArrayList<>();
        for (Org o : store.orgs.values()) {
            if (!o.id.equals(mine) && !higher.contains(o.id) && !text.isEmpty() && o.name.contains(text)) {
                found.add(orgJson(store, o, me));
            }
        }
        int from = Math.min(index * size, found.size());
        int to = Math.min(from + size, found.size());
        return ok(obj("org_list", new ArrayList<>(found.subList(from, to)), "total", found.size()));
    }

    private static Map<String, Object> applySubordinate(Store store, State st, Map<String, Object> body, String me) {
        Org mine = store.orgs.get(str(body, "my_org_id"));
        Org opt = store.orgs.get(str(body, "opt_org_id"));
        if (mine == null || opt == null) {
            return error(404, "组织不存在");
        }
        if (!isAdmin(mine, me)) {
            return error(CODE_NOT_ADMIN, "你不是" + mine.name + "管理员");
        }
        if (mine.name.equals(opt.name)) {
            return error(CODE_SAME_NAME, "同名组织不能申请上下级关系");
        }
        if (info(st, mine.id).higherOrgIds.contains(opt.id)) {
            return error(409, "已是该组织的直属下级组织");
        }
        for (Pending x : st.subordinateApplies) {
            if (x.fromOrgId.equals(mine.id) && x.targetId.equals(opt.id)) {
                return error(409, "申请已发送，请等待对方处理");
            }
        }
        Pending p = new Pending();
        p.msgId = store.nextId("sa");
        p.fromUid = me;
        p.fromOrgId = mine.id;
        p.targetId = opt.id;
        p.text = str(body, "reason_for_application");
        st.subordinateApplies.add(p);
        for (OrgMember m : opt.members.values()) {
            if (m.level >= OrgMember.ADMIN) {
                RoutesSocial.push(m.uid, obj("type", "notify_apply_to_become_a_subordinate_organization",
                        "content", obj("msg_id", p.msgId, "apply_uid", me, "my_org_id", opt.id, "opt_org_id", mine.id,
                                "org_name", mine.name, "reason_for_application", p.text, "apply_time", p.time,
                                "org_info", orgJson(store, mine, m.uid))));
            }
        }
        return ok(obj("my_org_id", mine.id, "opt_org_id", opt.id, "apply_time", p.time));
    }

    /** An admin of the higher org agrees to (or refuses) an application; either org id may come first. */
    private static Map<String, Object> answerSubordinate(Store store, State st, Map<String, Object> body, String me, boolean agree) {
        String a = str(body, "my_org_id");
        String b = str(body, "opt_org_id");
        Pending found = null;
        for (Pending p : st.subordinateApplies) {
            if ((p.targetId.equals(a) && p.fromOrgId.equals(b)) || (p.targetId.equals(b) && p.fromOrgId.equals(a))) {
                found = p;
                break;
            }
        }
        if (found == null) {
            return error(404, "申请不存在");
        }
        Org higher = store.orgs.get(found.targetId);
        if (!isAdmin(higher, me)) {
            return error(CODE_NOT_ADMIN, "你不是组织管理员");
        }
        st.subordinateApplies.remove(found);
        if (agree && store.orgs.containsKey(found.fromOrgId)) {
            info(st, found.fromOrgId).higherOrgIds.add(higher.id);
        }
        RoutesSocial.push(found.fromUid, obj("type", agree ? "notify_agree_apply_to_become_a_subordinate_organization"
                : "notify_refuse_apply_to_become_a_subordinate_organization", "content", obj("my_org_id", found.fromOrgId,
                "opt_org_id", higher.id, "org_name", higher.name, "refuse_cause", str(body, "refuse_cause"),
                "time", System.currentTimeMillis())));
        return ok(obj("my_org_id", higher.id, "opt_org_id", found.fromOrgId));
    }

    private static Map<String, Object> relatedOrgs(Store store, State st, String orgId, String me, boolean higher, String search) {
        if (!store.orgs.containsKey(orgId)) {
            return error(404, "组织不存在");
        }
        List<String> ids = higher ? info(st, orgId).higherOrgIds : lowerOrgIds(store, st, orgId);
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Org o = store.orgs.get(id);
            if (o != null && (search.isEmpty() || o.name.contains(search))) {
                list.add(orgJson(store, o, me));
            }
        }
        return ok(obj("my_org_id", orgId, "org_list", list));
    }

    private static Map<String, Object> lowerOrgStatistics(Store store, State st, String orgId, String me) {
        Org o = store.orgs.get(orgId);
        if (o == null) {
            return error(404, "组织不存在");
        }
        Map<String, Object> j = orgJson(store, o, me);
        List<Object> lower = new ArrayList<>();
        for (String id : lowerOrgIds(store, st, orgId)) {
            lower.add(orgJson(store, store.orgs.get(id), me));
        }
        j.put("direct_lower_orgs", lower);
        return ok(j);
    }
}
