/*
 * Drives the app's org features end to end against a stub server that is started once for the
 * class. Each test begins signed in as ME, sets up data through the app's own APIs and screens or
 * by writing straight into the stub server's Store, and then checks that the app or the server
 * reflects it. Answers to API calls are read from an ApiEvent catcher that is built before the
 * call is made. ServerSession.await polls a condition up to a time limit instead of asserting at
 * once, because the app's data and screens catch up later. Other users act through OtherUser calls
 * made straight to the server, and several tests remove the pushes, notices or pins they leave
 * behind, so that the tests that follow find ORG and the notice list as before.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.ActionConfigActivity;
import com.youth.weibang.ui.InviteToOrgActivity;
import com.youth.weibang.ui.MessageManageActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgCreatorActivity;
import com.youth.weibang.ui.OrgDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Organisations: my orgs and their members as the login stores them, the detail screen of an org
 * fetched from the server, removing a member, which only a higher level may do, creating an org on
 * its screen (with or without an avatar), inviting a friend to it from the chat, its QR code, and
 * finding a higher org to apply to; an application to join, agreed in the notice list, makes the
 * applicant a member and takes the row's 验证 button away; a member pinned on 成员置顶 stays first in
 * 组织成员 when the member list is synced again.
 * The org's chat messages are found by a
 * word (消息管理) and several are cleared at once; 创建会议活动 shows the org's activity history; a
 * member banned from posting is listed on 被禁言人员列表.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgsTest {

    /**
     * The uid that the requests in these tests send as my_uid and whose push box stands for 张三,
     * the signed-in user. Tests treat this user as the one with the rights to remove, promote and
     * make QR codes in ORG.
     */
    static final String ME = "u10001";
    /**
     * The org that login stores for ME with at least the members u10001, u10002 and u10003. Most
     * tests act on it, so any change a test makes here is seen by the tests after it.
     */
    static final String ORG = "o20001";

    /**
     * Runs once for the class, so the server and its Store live across all tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    /**
     * Login fills the local database asynchronously. Waiting here until ORG lists at least three
     * members stops tests from reading a half-filled member list, and
     * loginStoresMyOrgsWithTheirMembers needs exactly those three.
     */
    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        ServerSession.await(() -> memberUids(ORG).size() >= 3, 30_000);
    }

    /**
     * Ends the screens a test opened, so that lastDialog, lastToast and follow in the next test
     * don't pick up what this test left.
     */
    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /**
     * Reads the app's local copy of the org's members, not the server's, in the order OrgApi
     * returns them. An org the app hasn't synced gives an empty list, which is why callers poll
     * it.
     */
    static List<String> memberUids(String orgId) {
        List<String> uids = new ArrayList<>();
        for (OrgUserListDefRelational u : OrgApi.getOrgContacts(orgId, 0, false)) {
            uids.add(u.getUid());
        }
        return uids;
    }

    /** A new org on the server only (not yet in the app's database), with me at the given level. */
    static Store.Org newOrg(String name, int myLevel, String otherUid, int otherLevel) {
        // Uses ME as the first user. Because the org exists only on the server, a test must sync
        // it or open a screen that fetches it before the app knows it.
        return newOrg(name, ME, myLevel, otherUid, otherLevel);
    }

    /** A new org on the server only, with the two users at the given levels. */
    static Store.Org newOrg(String name, String uid, int level, String otherUid, int otherLevel) {
        // Both the stub server and the tests use this Store, so the org is built and registered
        // under its lock and a reader never sees it half made.
        Store store = StubServer.get().store();
        synchronized (store) {
            Store.Org o = new Store.Org();
            // The new id comes from the Store's counter with the "o" prefix, so repeated calls
            // never clash with ORG or with each other.
            o.id = store.nextId("o");
            o.name = name;
            // The creator uid goes to whichever user is given CREATOR. In newOrg("城东社区服务队",
            // MEMBER, "u10002", CREATOR) it is u10002. When neither user is CREATOR, as in the
            // ADMIN/ADMIN org of adminMayNotRemoveAnEqualAdmin, otherUid is still recorded
            // (u10003).
            o.createUid = level == Store.OrgMember.CREATOR ? uid : otherUid;
            // The org goes into the map before addOrgMember runs, and both users are added through
            // that same org object.
            store.orgs.put(o.id, o);
            store.addOrgMember(o, uid, level);
            store.addOrgMember(o, otherUid, otherLevel);
            return o;
        }
    }

    @Test
    public void aPinnedMemberKeepsItsPinWhenTheMemberListResyncs() throws Exception {
        // 通讯录 -> long-press the org -> 成员置顶 -> 王五's 置顶
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // Takes the first row of the 通讯录 org list as ORG, since ZhangSan's list is expected to
        // lead with it.
        android.widget.AdapterView<?> orgs = NoticesTest.orgList(tabs);
        orgs.getOnItemLongClickListener().onItemLongClick(orgs, orgs.getChildAt(0), 0, 0);
        Bar.idle(300);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "成员置顶"));
        // follow returns the screen that the menu entry started from the tabs, here the member
        // sort screen.
        Activity sort = Bar.follow(tabs);
        android.widget.ListView sortRows = sort.findViewById(R.id.org_contacts_lv);
        // The sort list fills after the screen opens, so the test waits for 王五 (u10003) to be
        // listed before pressing his pin button.
        ServerSession.await(() -> shownUids(sortRows).contains("u10003"), 10_000);
        // rowOf builds a fresh row through the adapter. Clicking its button works as long as the
        // adapter wires the button when it creates the view.
        Bar.click(rowOf(sortRows, "u10003").findViewById(R.id.org_user_sort_top_btn));
        // The pin counts only once u10003 has moved to index 0 of the sort list.
        ServerSession.await(() -> shownUids(sortRows).indexOf("u10003") == 0, 10_000);

        // The catcher is made before the sync starts, so the sync's event is there to await.
        ServerSession.EventCatcher synced = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SYNC_ORG_USER_LIST);
        // This resync of the member list is what the test is about: the list comes back from the
        // server, and the pin must survive it.
        ContactSync.syncOrgUserList(ORG);
        assertEquals(200, synced.await(20_000).getCode());
        // 组织详情 -> 组织成员: 王五 first
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent().putExtra(OrgDetailActivity.MY_ORG_ID_KEY, ORG)).setup().get();
        Bar.click(detail.findViewById(R.id.org_detail_members_layout));
        Activity members = Bar.follow(detail);
        android.widget.AdapterView<?> list = members.findViewById(R.id.org_contacts_lv);
        // The member list opened from the detail screen must show u10003 first after the resync.
        ServerSession.await(() -> shownUids(list).indexOf("u10003") == 0, 10_000);

        // Unpins on the still-open sort screen, so the tests after this one see ORG's members in
        // their normal order.
        Bar.click(rowOf(sortRows, "u10003").findViewById(R.id.org_user_sort_cancel_btn));
        // The unpin is done once the local record's top sequence is back to 0.
        ServerSession.await(() -> OrgUserListDefRelational.getDbOrgUserListRelationalDef(ORG, "u10003").getTopSeq() == 0, 10_000);
    }

    /** The list's row of the member, as its adapter makes it. */
    static View rowOf(android.widget.ListView list, String uid) {
        // Callers wait until the uid is listed first, because indexOf would otherwise pass -1 as
        // the position.
        return list.getAdapter().getView(shownUids(list).indexOf(uid), null, list);
    }

    @Test
    public void loginStoresMyOrgsWithTheirMembers() {
        boolean found = false;
        // Checks every stored org. found turns true only when one has both ORG's id and its name.
        for (OrgListDef o : OrgApi.loadOrgListByUid(ME)) {
            found |= ORG.equals(o.getOrgId()) && "青年志愿者协会".equals(o.getOrgName());
        }
        assertTrue("o20001 is in my org list", found);
        assertTrue(memberUids(ORG).containsAll(List.of("u10001", "u10002", "u10003")));
    }

    @Test
    public void detailScreenShowsTheOrgFetchedFromTheServer() {
        Store.Org org = newOrg("城东社区服务队", Store.OrgMember.MEMBER, "u10002", Store.OrgMember.CREATOR);
        // The org must be missing from the local database, so the name shown below can only come
        // from the detail screen's own fetch from the server.
        assertTrue(ContactSync.getOrgById(org.id) == null);

        Intent intent = new Intent().putExtra(OrgDetailActivity.MY_ORG_ID_KEY, org.id);
        OrgDetailActivity screen = Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.org_detail_name_tv);
        TextView count = screen.findViewById(R.id.org_detail_count_tv);
        ServerSession.await(() -> "城东社区服务队".equals(name.getText().toString()), 20_000);
        // newOrg put two users in the org, so the count row starts "所有组织成员2人". The text is passed
        // as the message so that a failure shows it.
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("所有组织成员2人"));
    }

    @Test
    public void creatorRemovesAMember() {
        Store store = StubServer.get().store();
        // The member is put straight into the server's copy of ORG. The app is never told, and the
        // kick below only needs the server to know them.
        String member = OtherUser.newAccount("孙七");
        store.addOrgMember(store.orgs.get(ORG), member, Store.OrgMember.MEMBER);

        ServerSession.EventCatcher kicked = new ServerSession.EventCatcher(ApiEvent.EventType.WB_KICK_ORG_USER);
        OrgApi.kickUserFromOrg(ME, member, ORG);
        assertEquals(200, kicked.await(20_000).getCode());
        // Reads the server's copy under the Store's lock. The kick succeeded only if the member's
        // key is gone.
        synchronized (store) {
            assertFalse(store.orgs.get(ORG).members.containsKey(member));
        }
    }

    @Test
    public void adminMayNotRemoveAnEqualAdmin() {
        // Gives ME and u10003 the same ADMIN level in a new org, so the server must refuse one
        // admin removing the other.
        Store.Org org = newOrg("互助小组", Store.OrgMember.ADMIN, "u10003", Store.OrgMember.ADMIN);

        ServerSession.EventCatcher kicked = new ServerSession.EventCatcher(ApiEvent.EventType.WB_KICK_ORG_USER);
        OrgApi.kickUserFromOrg(ME, "u10003", org.id);
        ApiEvent event = kicked.await(20_000);
        // Besides the 403 code, the refusal carries the message 您没有权限 as the event's message.
        assertEquals(403, event.getCode());
        assertEquals("您没有权限", event.getMessage());
    }

    /**
     * Returns the first org with that exact name in the order store.orgs iterates, or null if none
     * has it. createOnScreen polls this until the org appears.
     */
    static Store.Org serverOrgNamed(String name) {
        Store store = StubServer.get().store();
        synchronized (store) {
            for (Store.Org o : store.orgs.values()) {
                if (o.name.equals(name)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Fills in and confirms the creator screen: the name, a region from the picker and, when given, a picked avatar. */
    static void createOnScreen(String name, String avatarPath) throws Exception {
        // Builds the creator screen from scratch on each call, so the two creations in the avatar
        // test don't share state.
        OrgCreatorActivity screen = Robolectric.buildActivity(OrgCreatorActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.org_creator_fullname_view).findViewById(R.id.settings_item_desc_tv)).setText(name);
        // Opens the region picker. The next line answers it in place of a user.
        screen.findViewById(R.id.org_creator_admin_view).performClick();
        CityNodeDef region = new CityNodeDef();
        region.setId("110000");
        region.setTitle("北京市");
        // getNextStartedActivity takes the picker's intent off the queue of started activities.
        // The region result is then delivered as if the picker had returned, so a later call to it
        // yields the avatar picker's intent instead.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("yuanjiao.intent.action.CITY_NODE_DEF", region));
        // The avatar step runs only when a path is given. Entry 0 of the avatar dialog starts an
        // image pick, and its result hands back the file path.
        if (avatarPath != null) {
            screen.findViewById(R.id.org_creator_avatar_view).findViewById(R.id.common_avatar_iv).performClick();
            Bar.idle(300);
            android.widget.ListView list = Bar.lastDialog().getWindow().getDecorView().findViewById(R.id.dialog_list_lv);
            list.getAdapter().getView(0, null, list).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("path", avatarPath));
        }
        // Lets the screen finish handling the results (and any avatar loading) before confirming.
        Bar.idle(1000);
        screen.findViewById(R.id.header_right_iv).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        // Done only when the server holds an org of that name and the screen is finishing. One
        // condition without the other leaves the test waiting.
        ServerSession.await(() -> serverOrgNamed(name) != null && screen.isFinishing(), 20_000);
    }

    @Test
    public void creatorScreenCreatesAnOrgWithOrWithoutAnAvatar() throws Exception {
        // The screen may save files, so write access is granted before either creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        createOnScreen("城西青年服务社", null);
        // Writes a real 40x40 PNG into the cache directory so that the creator screen has an image
        // file to upload.
        File png = new File(AppContext.getContext().getCacheDir(), "org-avatar.png");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        createOnScreen("城南青年服务社", png.getAbsolutePath());

        Store.Org west = serverOrgNamed("城西青年服务社");
        Store.Org south = serverOrgNamed("城南青年服务社");
        // The org made on screen has ME as its creator.
        assertEquals(Store.OrgMember.CREATOR, south.members.get(ME).level);
        // Without a picked avatar, the server gives the org a default avatar URL. With one, the
        // URL ends in the uploaded file's name.
        assertTrue(west.avatarUrl, west.avatarUrl.contains("/res/default_org_avatar_"));
        assertTrue(south.avatarUrl, south.avatarUrl.endsWith("/org-avatar.png"));
        // ORG plus the two new orgs makes at least 3 orgs in the local list.
        ServerSession.await(() -> OrgApi.loadOrgListByUid(ME).size() >= 3, 20_000);
        List<String> mine = new ArrayList<>();
        for (OrgListDef o : OrgApi.loadOrgListByUid(ME)) {
            mine.add(o.getOrgId());
        }
        assertTrue(mine.toString(), mine.containsAll(List.of(ORG, west.id, south.id)));
        // The region picked at creation, 110000/北京市, is stored with the org locally.
        assertEquals("北京市", ContactSync.getOrgById(south.id).getOrgAdministrationName());
    }

    @Test
    public void aCreatorAddsAFriendToHisOrgFromTheChat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ME is the creator here, so ME is allowed to invite.
        Store.Org org = newOrg("城东青年读书社", Store.OrgMember.CREATOR, "u10003", Store.OrgMember.MEMBER);
        // Syncs the org's info and its member list into the app. The wait below holds until ME's
        // membership shows as agreed and the org is stored, which is needed before the invite
        // screen can offer it.
        ContactSync.syncOrgInfo(ME, org.id, org.id);
        ContactSync.syncOrgUserList(org.id);
        ServerSession.await(() -> OrgApi.isOrgUserAgreed(ME, org.id) && ContactSync.getOrgById(org.id) != null, 20_000);

        // Opens a one-to-one chat with u10002 (李四), entered as a person chat.
        Intent chatIntent = new Intent().putExtra("yuanjiao.intent.action.USER_ID", "u10002")
                .putExtra("yuanjiao.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
        O2OSessionActivity1 chat = Robolectric.buildActivity(O2OSessionActivity1.class, chatIntent).setup().get();
        Bar.click(chat.findViewById(R.id.header_right_iv));
        // The header button opens a popup window rather than a dialog, so its content view comes
        // from the shadow application.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Bar.click(Bar.withText(menu, "添加到组织"));
        InviteToOrgActivity invite = Bar.follow(chat);
        Bar.click(Bar.withText(invite.getWindow().getDecorView(), "城东青年读书社"));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(() -> ShadowToast.showedToast("发送邀请成功"), 20_000);

        String msgId = null;
        Store store = StubServer.get().store();
        synchronized (store) {
            // Scans 李四's pushes on the server for the invitation. The last matching push gives
            // msgId, since each match overwrites it.
            for (Store.Push p : store.pushBoxes.get("u10002")) {
                if ("notify_invite_join_org".equals(p.body.get("type"))) {
                    msgId = String.valueOf(((Map<?, ?>) p.body.get("content")).get("msg_id"));
                }
            }
        }
        assertNotNull("李四 is asked to join", msgId);
        // 李四 agrees through a server call, using the invitation's msg_id.
        JSONObject agreed = new OtherUser("u10002").call("api.orgSysHandler.agreeInviteJoinOrg",
                new JSONObject().put("my_uid", "u10002").put("msg_id", msgId));
        assertEquals(200, agreed.getInt("code"));
        // Passes once the app's local member list of the new org includes 李四, as the server tells
        // the app of the new member.
        ServerSession.await(() -> memberUids(org.id).contains("u10002"), 20_000);
    }

    @Test
    public void adminsMakeTheOrgQrCodeThatMembersRead() throws Exception {
        ServerSession.EventCatcher made = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SET_ORG_QR_CODE_API);
        // Asks the server to make ORG's QR code as ME, then reads the code from the event's data.
        OrgApi.setOrgQrCode(ME, ORG, 0);
        QRCodeDef code = (QRCodeDef) made.await(20_000).getData();
        assertTrue(code.getQrCode(), code.getQrCode().contains("/qr/org/" + ORG + "/"));

        ServerSession.EventCatcher read = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_QR_CODE_API);
        OrgApi.getOrgQRCode(ME, ORG);
        // Reading the code back must give exactly the one just made.
        assertEquals(code.getQrCode(), ((QRCodeDef) read.await(20_000).getData()).getQrCode());

        // u10003 asks the server directly for a new code of ORG and is refused with 403.
        JSONObject byMember = new OtherUser("u10003").call("api.systemHandler.genOrgQRCode",
                new JSONObject().put("my_uid", "u10003").put("org_id", ORG).put("expired_time", 0));
        assertEquals(403, byMember.getInt("code"));
    }

    @Test
    public void searchFindsOtherOrgsAndOnlyAnAdminMayApplyUnderOne() {
        // In mine, ME is the creator. In notMine, ME is only a member. The applications below
        // compare the two.
        Store.Org mine = newOrg("城北青年志愿队", Store.OrgMember.CREATOR, "u10002", Store.OrgMember.MEMBER);
        Store.Org notMine = newOrg("城北读书会", Store.OrgMember.MEMBER, "u10002", Store.OrgMember.CREATOR);

        ServerSession.EventCatcher found = new ServerSession.EventCatcher(ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST);
        // The search runs from mine with the word 青年志愿. The answer must be just the shared org,
        // even though mine's own name also holds the word.
        ContactSync.findDirectlyUnderHigherLevelOrg2List(mine.id, "青年志愿", 0, 20);
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) found.await(20_000).getData()) {
            names.add(((OrgListDef) o).getOrgName());
        }
        assertEquals(List.of("青年志愿者协会"), names);

        // The first application is accepted (200), repeating it gives 409, and applying from an
        // org where ME is only a member gives 671.
        assertEquals(200, apply(mine.id, ORG));
        assertEquals(409, apply(mine.id, ORG));
        assertEquals(671, apply(notMine.id, ORG));
    }

    /**
     * Returns the code of the application's answer event. The catcher is made before the call so
     * the event is caught.
     */
    static int apply(String myOrgId, String higherOrgId) {
        ServerSession.EventCatcher applied = new ServerSession.EventCatcher(ApiEvent.EventType.WB_APPLYFOR_THE_LOWER_ORG2);
        ContactSync.applyForLowerOrg(myOrgId, higherOrgId, "申请成为下级组织");
        return applied.await(20_000).getCode();
    }

    @Test
    public void anOrgOfAnExistingNameIsNotCreated() {
        ServerSession.EventCatcher created = new ServerSession.EventCatcher(ApiEvent.EventType.WB_CREATE_ORG);
        // The name is the one ORG already has, and every other argument is empty or 0. The server
        // answers with 679.
        ContactSync.createOrg("", "青年志愿者协会", "", "", "", "", 0, "", "");
        assertEquals(679, created.await(20_000).getCode());
    }

    @Test
    public void anApplicationToJoinIsListedAndAgreedTo() throws Exception {
        String other = OtherUser.newAccount("赵六");
        JSONObject applied = new OtherUser(other).call("api.orgSysHandler.applyJoinOrg",
                new JSONObject().put("org_id", ORG).put("apply_text", "我想加入"));
        // The applicant's call returns the msg_id of the application, which then keys the local
        // notice.
        String msgId = applied.getJSONObject("data").getString("msg_id");
        // The local notice with that msgId appears only after the push reaches the app.
        ServerSession.await(() -> !NotificationMsgListDef.findAllByWhere("msgId = '" + msgId + "'").isEmpty(), 20_000);

        acceptInNotices("我想加入");
        ServerSession.await(() -> memberUids(ORG).contains(other), 20_000);
        // get(0) finds the row because the earlier wait proved it exists. It counts as done when
        // the notice no longer needs validation.
        ServerSession.await(() -> !NotificationMsgListDef.findAllByWhere("msgId = '" + msgId + "'").get(0).isValidation(), 20_000);
    }

    @Test
    public void aNewAccountAppliesFromTheOrgsScannedCodeAndIsListedOnceAgreed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens ORG's QR code screen as ME with usage 0 and keeps the image view that will show
        // the code.
        android.widget.ImageView code = Robolectric.buildActivity(com.youth.weibang.ui.OrgQRCodeActivity.class, new Intent()
                .putExtra("opt_id", ORG).putExtra("usage", 0)).setup().get().findViewById(R.id.org_qrcode_imageview);
        ServerSession.await(() -> code.getDrawable() != null, 30_000); // 张三's code of his org
        String uid = OtherUser.newAccount("钱九");
        // Signs the new account in through the screens with its stored account and the password
        // 123456.
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens(StubServer.get().store().users.get(uid).account, "123456");
        // The scan result taken from the image becomes the intent of an org detail screen opened
        // as the new account.
        Activity detail = Robolectric.buildActivity(OrgDetailActivity.class, DiscoverAppsTest.scanFromAlbum(tabs, code)).setup().get();
        Bar.click(detail.findViewById(R.id.org_detail_apply_join_btn));
        ((TextView) Bar.lastDialog().findViewById(R.id.input_dialog_et)).setText("我想做志愿者");
        Bar.click(Bar.lastDialog().findViewById(R.id.input_dialog_sure_btn));
        ServerSession.await(() -> "发送申请成功".equals(Bar.lastToast()), 20_000);
        // The second application is confirmed without typing, so it carries the dialog's own text,
        // which the check below expects to be 我是钱九.
        Bar.click(detail.findViewById(R.id.org_detail_apply_join_btn)); // the reason the dialog gives
        Bar.click(Bar.lastDialog().findViewById(R.id.input_dialog_sure_btn));

        // Keyed by reason, so two pushes with the same reason count once. The wait needs the two
        // reasons to differ.
        Map<String, String> applied = new java.util.HashMap<>(); // 张三 is told: reason -> msg_id
        Store store = StubServer.get().store();
        // Polls ME's push box on the server for application pushes whose content names the new
        // uid.
        ServerSession.await(() -> {
            synchronized (store) {
                for (Store.Push p : store.pushBoxes.get(ME)) {
                    Map<?, ?> c = (Map<?, ?>) p.body.get("content");
                    if ("notify_apply_join_org".equals(p.body.get("type")) && uid.equals(c.get("my_uid"))) {
                        applied.put(String.valueOf(c.get("content")), String.valueOf(c.get("msg_id")));
                    }
                }
            }
            return applied.size() == 2;
        }, 20_000);
        // The two reasons received must be exactly the typed one and the dialog's default one.
        assertEquals(java.util.Set.of("我想做志愿者", "我是钱九"), applied.keySet());
        synchronized (store) { // not left for the 通知 of 张三's later tests, whose rows they would push off the screen
            store.pushBoxes.get(ME).removeIf(p -> "notify_apply_join_org".equals(p.body.get("type"))
                    && uid.equals(((Map<?, ?>) p.body.get("content")).get("my_uid")));
        }
        // ME agrees to the typed application through a server call, using its msg_id.
        new OtherUser(ME).call("api.orgSysHandler.agreeApplyJoinOrg", new JSONObject().put("my_uid", ME).put("msg_id", applied.get("我想做志愿者")));
        android.widget.AdapterView<?> orgs = NoticesTest.orgList(tabs);
        // The applicant's own org list shows ORG once the agreement reaches the app.
        ServerSession.await(() -> Bar.withText(orgs, "青年志愿者协会") != null, 20_000);
    }

    /** 通知: the row showing the text → 验证 → 接受. */
    static void acceptInNotices(String text) throws InterruptedException {
        NotifyListActivity notes = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
        // withText gives the text view inside a row. Parents are climbed until one holds the
        // verify button, which is the row itself.
        View row = Bar.withText(notes.getWindow().getDecorView(), text);
        while (row.findViewById(R.id.notify_list_item_verify_btn) == null) {
            row = (View) row.getParent();
        }
        Bar.click(row.findViewById(R.id.notify_list_item_verify_btn));
        // The verify button opens a dialog, and 接受 in it agrees.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "接受"));
    }

    @Test
    public void anInvitationToJoinIsListedAndAgreedTo() throws Exception {
        Store store = StubServer.get().store();
        // The club is built and registered under the Store's lock with u10003 as its only member
        // and creator.
        Store.Org club = new Store.Org();
        synchronized (store) {
            club.id = store.nextId("o");
            club.name = "城西篮球社";
            club.createUid = "u10003";
            store.orgs.put(club.id, club);
            store.addOrgMember(club, "u10003", Store.OrgMember.CREATOR);
        }
        // u10003 adds ME by uid through the server, which makes an invitation for ME.
        new OtherUser("u10003").call("api.orgHandler.add_org_users_by_uids",
                new JSONObject().put("org_id", club.id).put("uids", new JSONArray().put(ME)));
        // The invitation's local notice is keyed by the club's id in notifyId.
        ServerSession.await(() -> !NotificationMsgListDef.findAllByWhere("notifyId = '" + club.id + "'").isEmpty(), 20_000);
        acceptInNotices("王五邀请您加入城西篮球社");
        // The accept counts once the server's copy of the club lists ME.
        ServerSession.await(() -> club.members.containsKey(ME), 20_000);
    }

    @Test
    public void creatorMakesAMemberAnAdminFromTheMemberMenu() throws Exception {
        Intent intent = new Intent().putExtra("yuanjiao.action.intent.ORG_ID", ORG);
        // The member menu needs a host screen, so the org's member list screen is built for ORG.
        com.youth.weibang.ui.OrgContactsActivity1 members = Robolectric.buildActivity(com.youth.weibang.ui.OrgContactsActivity1.class, intent).setup().get();
        // Opens the member menu for 李四's local record as seen by ME, with all items shown.
        new com.youth.weibang.dialog.OrgMemberMenu(members, ME, OrgUserListDefRelational.getDbOrgUserListRelationalDef(ORG, "u10002")).showAllMenuItems("");
        Bar.idle(500);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "改变组织身份"));
        View levels = Bar.lastDialog().getWindow().getDecorView();
        // Picks 协管 in the level dialog. The server must then hold 李四 at ADMIN.
        Bar.click(Bar.withText(levels, "协管"));
        Bar.click(levels.findViewById(R.id.dialog_normal_text_view_sure_btn));
        Store store = StubServer.get().store();
        ServerSession.await(() -> store.orgs.get(ORG).members.get("u10002").level == Store.OrgMember.ADMIN, 20_000);
    }

    @Test
    public void settingTheOrgsRegionNamesTheOrgThatDetailThenOpens() {
        ServerSession.EventCatcher set = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SET_ADMINISTRATIVE_LEVEL);
        // Sets ORG's administrative region to 110000. The event's data must be the org id.
        ContactSync.setAdminister(ORG, "110000");
        assertEquals(ORG, set.await(20_000).getData());
    }

    /** The org's messages that hold the word, as the search answers them (an open 消息管理 may search too). */
    static JSONArray foundOrgMessages(String word) {
        ServerSession.EventCatcher found = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEARCH_ORG_MSG_API);
        // Searches ORG's messages as ME for the word, with an empty last argument.
        OrgApi.searchOrgMsg(ME, ORG, word, "");
        // The answer's msg_list sits under data in the JSON carried by the event.
        JSONArray all = ((JSONObject) found.await(20_000).getData()).optJSONObject("data").optJSONArray("msg_list");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Keeps only messages whose content holds the word, in the answer's order. An open
            // 消息管理 screen may fire the same search, and this filter still applies to its answer.
            if (all.optJSONObject(i).optString("content").contains(word)) {
                mine.put(all.optJSONObject(i));
            }
        }
        return mine;
    }

    /** Sends the texts to the org's chat, each led by a new word, and returns the word once the server holds them all. */
    static String sendOrgTexts(String... texts) {
        // The word is 植树 plus the last four digits of nanoTime, for example 植树4821, so one test's
        // messages can be told apart from another's.
        String word = "植树" + System.nanoTime() % 10000;
        for (String t : texts) {
            OrgApi.sendOrgText(ME, ORG, word + t);
        }
        // Returns only when the server's search finds exactly as many messages with the word as
        // were sent.
        ServerSession.await(() -> foundOrgMessages(word).length() == texts.length, 20_000);
        return word;
    }

    @Test
    public void orgMessagesAreFoundByAWord() throws Exception {
        String word = sendOrgTexts("活动周六集合", "活动改到周日");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens message management for ORG from a bare host activity. follow then takes the screen
        // it started.
        MessageManageActivity.start(from, ORG, 1);
        Activity manage = Bar.follow(from);
        ((TextView) manage.findViewById(R.id.search_header_editer)).setText(word);
        Bar.click(manage.findViewById(R.id.search_header_btn));
        Bar.idle(500);
        // Both texts, each with the word in front, must appear among the screen's texts.
        ServerSession.await(() -> Bar.texts(manage).containsAll(Arrays.asList(word + "活动周六集合", word + "活动改到周日")), 20_000);
    }

    @Test
    public void aMassMessageReachesTheMemberPickedFromTheOrg() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the multiple-contact picker on ORG's members, entered as an org.
        com.youth.weibang.util.ActivityLauncher.startMultipleContacts(from, ORG, "", PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
        Activity mass = Bar.follow(from);
        android.widget.ListView members = mass.findViewById(R.id.multiple_select_list_view);
        // the org's members are listed once they have joined
        ServerSession.await(() -> Bar.texts(members).contains("李四"), 20_000);
        Bar.click(Bar.withText(members, "李四"));
        // The time suffix makes the text unique, so the check below can't match an earlier send.
        String text = "周六八点东门集合" + System.nanoTime() % 10000;
        ((TextView) mass.findViewById(R.id.session_detail_edit_text)).setText(text);
        Bar.click(mass.findViewById(R.id.session_detail_send_btn_iv));
        // Only 李四 was picked, so the toast reports one recipient.
        assertTrue(Bar.lastToast(), ShadowToast.showedToast("消息已发送给1人"));
        OtherUser li4 = new OtherUser("u10002");
        // Polls 李四's one-to-one message list with ME on the server. The call can throw a checked
        // exception, which the lambda rethrows as an AssertionError.
        ServerSession.await(() -> {
            try {
                return li4.call("api.msgHandler.get_o2o_msg_list_by_page", new JSONObject().put("my_uid", "u10002").put("opt_uid", ME)).toString().contains(text);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000);
    }

    @Test
    public void severalOrgMessagesAreClearedAtOnce() {
        String word = sendOrgTexts("一", "二", "三");
        JSONArray found = foundOrgMessages(word);
        // Takes the msg_ids of the first two of the three found messages.
        JSONArray ids = new JSONArray().put(found.optJSONObject(0).optString("msg_id")).put(found.optJSONObject(1).optString("msg_id"));
        ServerSession.EventCatcher cleared = new ServerSession.EventCatcher(ApiEvent.EventType.WB_CLEAR_ORG_MANY_MSG_API);
        OrgApi.clearOrgManyMsg(ME, ORG, ids);
        assertEquals(200, cleared.await(20_000).getCode());
        // Two of three were cleared, so the search must settle at exactly 1.
        ServerSession.await(() -> foundOrgMessages(word).length() == 1, 20_000);
    }

    @Test
    public void meetingScreenShowsTheOrgsActivityHistory() throws Exception {
        Intent intent = new Intent().putExtra("remoteId", ORG);
        ActionConfigActivity screen = Robolectric.buildActivity(ActionConfigActivity.class, intent).setup().get();
        // Holds the org-wide count of created activities for ORG.
        TextView org = screen.findViewById(R.id.meeting_notice_org_msgnum);
        // the server holds 周末植树活动, which 张三 created in this org
        ServerSession.await(() -> !org.getText().toString().startsWith("本组织已创建 0 次"), 20_000);
        // ME is credited with exactly one activity in this org.
        assertTrue(((TextView) screen.findViewById(R.id.meeting_notice_my_msgnum)).getText().toString().startsWith("您已在本组织创建 1 次活动"));
    }

    @Test
    public void aRemovedMemberLeavesTheMemberListAtOnce() throws Exception {
        String member = OtherUser.newAccount("安八");
        // The member is added on the server and then synced, so the app's list holds them before
        // the screen opens.
        StubServer.get().store().addOrgMember(StubServer.get().store().orgs.get(ORG), member, Store.OrgMember.MEMBER);
        ContactSync.syncOrgUserList(ORG);
        ServerSession.await(() -> memberUids(ORG).contains(member), 20_000);
        Intent intent = new Intent().putExtra("yuanjiao.action.intent.ORG_ID", ORG);
        com.youth.weibang.ui.OrgContactsActivity1 members = Robolectric.buildActivity(com.youth.weibang.ui.OrgContactsActivity1.class, intent).setup().get();
        android.widget.AdapterView<?> list = members.findViewById(R.id.org_contacts_lv);
        ServerSession.await(() -> shownUids(list).contains(member), 10_000);
        int position = shownUids(list).indexOf(member);
        // Long-presses by position, passing no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        Bar.idle(300);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "移出组织"));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        // The member must vanish from the open list without leaving the screen.
        ServerSession.await(() -> !shownUids(list).contains(member), 10_000);
    }

    /** The members the list holds (its rows, shown or scrolled out of sight). */
    static List<String> shownUids(android.widget.AdapterView<?> list) {
        List<String> uids = new ArrayList<>();
        // Covers every adapter position, not just the rows on screen.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // An item that isn't a member record gives "", which keeps indexes equal to adapter
            // positions. With a header at position 0, the list is ["", "u10001", ...] and indexOf
            // gives the real position.
            uids.add(item instanceof OrgUserListDefRelational ? ((OrgUserListDefRelational) item).getUid() : "");
        }
        return uids;
    }

    @Test
    public void theOrgAvatarPickerListsOrgAvatars() throws Exception {
        OrgCreatorActivity creator = Robolectric.buildActivity(OrgCreatorActivity.class).setup().get();
        creator.findViewById(R.id.org_creator_avatar_view).findViewById(R.id.common_avatar_iv).performClick();
        Bar.idle(300);
        android.widget.ListView menu = Bar.lastDialog().getWindow().getDecorView().findViewById(R.id.dialog_list_lv);
        // Entry 1 of the avatar dialog opens the picker, where createOnScreen used entry 0.
        menu.getAdapter().getView(1, null, menu).performClick();
        Activity picker = Bar.follow(creator);
        ServerSession.await(() -> avatarGrid(picker.getWindow().getDecorView()).getCount() > 0, 10_000);
        // The picker's items are ContentValues, and the first one's o_url must point at a default
        // org avatar.
        android.content.ContentValues first = (android.content.ContentValues) avatarGrid(picker.getWindow().getDecorView()).getItemAtPosition(0);
        assertTrue(first.toString(), first.getAsString("o_url").contains("/res/default_org_avatar_"));
    }

    static android.widget.AdapterView<?> avatarGrid(View v) {
        // Searches depth first and returns v itself if it is an AdapterView, otherwise the first
        // one found among its descendants, otherwise null.
        if (v instanceof android.widget.AdapterView) {
            return (android.widget.AdapterView<?>) v;
        }
        // The loop runs only for view groups. A leaf that isn't an AdapterView ends at once with
        // null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.AdapterView<?> found = avatarGrid(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 组织详情 -> 上级组织 or 下级组织: the names listed. */
    static List<String> relatedOrgs(String orgId, int row) throws Exception {
        // row is the view id of the detail row to open, either the higher or the lower org row.
        Intent intent = new Intent().putExtra(OrgDetailActivity.MY_ORG_ID_KEY, orgId);
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
        Bar.click(detail.findViewById(row));
        Activity list = Bar.follow(detail);
        // Returns every text on the opened list screen, names included.
        return Bar.texts(list);
    }

    @Test
    public void anAcceptedSubordinateApplicationJoinsBothOrgLists() throws Exception {
        // u10002 creates the lower org, and ME is only a member of it.
        Store.Org lower = newOrg("城北青年志愿分队", Store.OrgMember.MEMBER, "u10002", Store.OrgMember.CREATOR);
        // u10002 applies through the server for the lower org to come under ORG with a reason.
        new OtherUser("u10002").call("org2.orgHandler.apply_to_become_a_subordinate_organization", new JSONObject()
                .put("my_uid", "u10002").put("my_org_id", lower.id).put("opt_org_id", ORG).put("reason_for_application", "请接收我们"));
        // The application's local notice is keyed by ORG in callingId.
        ServerSession.await(() -> !NotificationMsgListDef.findAllByWhere("callingId = '" + ORG + "'").isEmpty(), 20_000);

        // The row's text joins both names and the reason.
        acceptInNotices("[城北青年志愿分队]申请成为[青年志愿者协会]的直属下级组织：请接收我们");
        ServerSession.await(() -> ShadowToast.showedToast("已同意申请"), 20_000);
        // After acceptance, ORG's detail lists the lower org, and the lower org's detail lists
        // ORG.
        assertTrue(relatedOrgs(ORG, R.id.org_detail_lower_layout).contains("城北青年志愿分队"));
        assertTrue(relatedOrgs(lower.id, R.id.org_detail_higher_layout).contains("青年志愿者协会"));
        // Removes the local notices about ORG, so later notice lists don't hold this row.
        NotificationMsgListDef.deleteByWhere("callingId = '" + ORG + "'");
    }

    @Test
    public void theApplicantSeesARefusedSubordinateApplication() throws Exception {
        // ME creates the applying org, and u10003 creates the higher one.
        Store.Org mine = newOrg("城南青年志愿分队", Store.OrgMember.CREATOR, "u10002", Store.OrgMember.MEMBER);
        Store.Org higher = newOrg("晨跑俱乐部总会", Store.OrgMember.MEMBER, "u10003", Store.OrgMember.CREATOR);
        // Syncs the applying org into the app and waits until it is stored before the app applies.
        ContactSync.syncOrgInfo(ME, mine.id, mine.id);
        ServerSession.await(() -> ContactSync.getOrgById(mine.id) != null, 20_000);
        assertEquals(200, apply(mine.id, higher.id));
        new OtherUser("u10003").call("org2.orgHandler.refuse_apply_to_become_a_subordinate_organization", new JSONObject()
                .put("my_uid", "u10003").put("apply_uid", ME).put("my_org_id", higher.id).put("opt_org_id", mine.id)
                .put("refuse_cause", "名额已满"));
        // The refusal's local notice is keyed by the higher org's id in notifyId.
        ServerSession.await(() -> !NotificationMsgListDef.findAllByWhere("notifyId = '" + higher.id + "'").isEmpty(), 20_000);
        NotifyListActivity notes = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
        // The notice text names both orgs and the refusal cause.
        assertTrue(Bar.texts(notes).toString(), Bar.texts(notes).contains("[晨跑俱乐部总会]拒绝了[城南青年志愿分队]成为其直属下级组织的申请：名额已满"));
        // Removes the notice, so it doesn't stay in later tests' notice lists.
        NotificationMsgListDef.deleteByWhere("notifyId = '" + higher.id + "'");
    }

    /** 通讯录 -> long-press the org's row -> 组织详情: the detail, or the prompt to set the level first. */
    static void orgDetailFromTheMenu(com.youth.weibang.ui.FragmentTabs tabs, String name) throws Exception {
        android.widget.ExpandableListView orgs = (android.widget.ExpandableListView) NoticesTest.orgList(tabs);
        // An array so that the lambda can record the group. It stays -1 until a group of that name
        // is found.
        int[] group = {-1};
        ServerSession.await(() -> {
            for (int g = 0; g < orgs.getExpandableListAdapter().getGroupCount(); g++) {
                // Keeps the last group whose org has the name. The poll ends once one is found.
                group[0] = name.equals(((OrgListDef) orgs.getExpandableListAdapter().getGroup(g)).getOrgName()) ? g : group[0];
            }
            return group[0] >= 0;
        }, 20_000);
        // Selecting the group scrolls it into view, so its row can be found and long-pressed.
        orgs.setSelectedGroup(group[0]);
        Bar.idle(300);
        int position = orgs.getPositionForView(Bar.withText(orgs, name));
        // getChildAt takes an index among the visible children, hence the position less the first
        // visible position.
        orgs.getOnItemLongClickListener().onItemLongClick(orgs, orgs.getChildAt(position - orgs.getFirstVisiblePosition()), position, 0);
        Bar.idle(300);
        Bar.click(NoticesTest.shownRow("组织详情"));
    }

    @Test
    public void aLevelSetFromThePromptShowsInTheDetailAndIsNotAskedAgain() throws Exception {
        // The suffix keeps the name unique in 通讯录, so the lookup finds this org.
        String name = "青年服务队" + System.nanoTime() % 10000;
        // The org starts with no administrative level. Opening its detail therefore shows the
        // prompt.
        String orgId = newOrg(name, Store.OrgMember.CREATOR, "u10002", Store.OrgMember.ADMIN).id;
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        orgDetailFromTheMenu(tabs, name);
        assertTrue(Bar.texts(Bar.lastDialog().getWindow().getDecorView()).contains("请先设置本组织行政级别"));
        // Confirming the prompt opens the region picker.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Activity region = Bar.follow(tabs);
        ServerSession.await(() -> Bar.withText(region.getWindow().getDecorView(), "上海市") != null, 20_000);
        Bar.click(Bar.withText(region.getWindow().getDecorView(), "上海市"));
        // Confirms 上海市. The detail screen opens next.
        Bar.click(region.findViewById(R.id.header_right_iv));
        Activity detail = Bar.follow(tabs);
        TextView level = detail.findViewById(R.id.org_detail_region_tv);
        ServerSession.await(() -> "上海市".contentEquals(level.getText()), 20_000);
        // Closes the detail so the next menu pick opens a new screen.
        detail.finish();

        // 李四, the other manager, changes it: my app is told by the push
        new OtherUser("u10002").call("api.orgHandler.setAdministrativeLevel", new JSONObject()
                .put("my_uid", "u10002").put("org_id", orgId).put("administrative_id", "440000"));
        // The app learns of 李四's change by push, and its stored org then shows 广东省.
        ServerSession.await(() -> "广东省".equals(ContactSync.getOrgById(orgId).getOrgAdministrationName()), 20_000);
        orgDetailFromTheMenu(tabs, name);
        Activity again = Bar.follow(tabs);
        // With the level set, the menu goes straight to the detail screen and doesn't prompt
        // again.
        assertTrue(again instanceof OrgDetailActivity);
        assertEquals("广东省", ((TextView) again.findViewById(R.id.org_detail_region_tv)).getText().toString());
    }

    /** 通讯录 -> long-press the org's row -> the menu's entry: the screen it starts. */
    static Activity fromOrgMenu(com.youth.weibang.ui.FragmentTabs tabs, String orgName, String entry) throws Exception {
        android.widget.AdapterView<?> orgs = NoticesTest.orgList(tabs);
        ServerSession.await(() -> Bar.withText(orgs, orgName) != null, 10_000);
        Bar.idle(1000);
        View row = Bar.withText(orgs, orgName);
        // Climbs from the text view to the list's direct child, so the long-press gets the row and
        // its position.
        while (row.getParent() != orgs) {
            row = (View) row.getParent();
        }
        // Empties the queue of started intents left by sign-in, so the next one is the menu's
        // screen.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // what the sign-in started before: not the menu's screen
        }
        orgs.getOnItemLongClickListener().onItemLongClick(orgs, row, orgs.getPositionForView(row), 0);
        Bar.idle(300);
        android.widget.ListView menu = Bar.lastDialog().getWindow().getDecorView().findViewById(R.id.dialog_list_lv);
        // Clicks each menu item whose view holds the entry's text.
        for (int i = 0; i < menu.getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (Bar.withText(item, entry) != null) {
                item.performClick();
            }
        }
        return Bar.follow(tabs);
    }

    @Test
    public void myOrgNicknameShowsInOrgDetailAndAfterReopening() throws Exception {
        // a new account in one org: 通讯录 lists that org alone
        String uid = OtherUser.newAccount("张三");
        newOrg("城西青年服务社", uid, Store.OrgMember.MEMBER, "u10002", Store.OrgMember.CREATOR);
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens(StubServer.get().store().users.get(uid).account, "123456");
        Activity detail = fromOrgMenu(tabs, "城西青年服务社", "组织详情");
        TextView mine = detail.findViewById(R.id.org_detail_my_remark_tv);
        Bar.click(detail.findViewById(R.id.org_detail_my_remark_layout));
        Activity rename = Bar.follow(detail);
        ((android.widget.EditText) rename.findViewById(R.id.modify_name_in_org_et)).setText("张三丰");
        Bar.click(rename.findViewById(R.id.header_right_iv));
        // The open detail screen shows the new nickname once the save returns.
        ServerSession.await(() -> "张三丰".equals(mine.getText().toString()), 10_000);

        // Reopening from the menu must show the nickname kept, not just the screen updated.
        Activity again = fromOrgMenu(tabs, "城西青年服务社", "组织详情");
        assertEquals("张三丰", ((TextView) again.findViewById(R.id.org_detail_my_remark_tv)).getText().toString());
    }

    @Test
    public void aMemberBannedToPostIsListedOnTheBannedUsersScreen() throws Exception {
        Store.Org club = newOrg("城东读书会", Store.OrgMember.CREATOR, "u10003", Store.OrgMember.MEMBER);
        // ME bans u10003 from posting in the club through a server call with enter_type 1.
        new OtherUser(ME).call("api.orgNoticeHandler.set_banned_to_post_by_notice_comment", new JSONObject()
                .put("my_uid", ME).put("org_id", club.id).put("btp_uid", "u10003").put("enter_type", 1));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.youth.weibang.ui.BtpUserListActivity.start(from, club.id);
        Activity banned = Bar.follow(from);
        android.widget.ListView users = banned.findViewById(R.id.list_view);
        // The banned list must hold exactly one user, and that user must be u10003.
        ServerSession.await(() -> users.getAdapter().getCount() == 1, 20_000);
        assertEquals("u10003", ((com.youth.weibang.def.BtpUserDef) users.getAdapter().getItem(0)).getBtpUid());
        assertEquals(View.VISIBLE, users.getVisibility());
    }
}
