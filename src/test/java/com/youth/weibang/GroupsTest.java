/*
 * Robolectric tests for groups run as 张三 (ME) against the stub server, and before each test the
 * fixture group QUN must be stored locally. Tests either drive the client API (ContactSync,
 * GroupChatApi) and wait on stored tables or on an ApiEvent caught from the EventBus, or act as
 * other accounts through OtherUser calls to the server. newQun writes a group straight into the
 * server's store under its lock, which gives a test a fresh group with chosen members without
 * going through creation. hasMember, myGroupNamed and sessionTitle read the local stored lists,
 * and Answers collects every event of one type for tests that must count repeats.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.AddByWeibangContact;
import com.youth.weibang.ui.GroupCreateActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Groups (quns): creating one from its screen, inviting the friends ticked in the contact picker,
 * an invited user who agrees showing among the members, the member total counting those offline,
 * the group's QR code, a removed member, a rename, an invitation accepted in 通知, and the refusals the job rests on (an empty name never sent, the member
 * list of a group I am not in).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * The signed-in uid. newQun makes its first uid the creator, so tests pass ME first to make 张三
     * the creator.
     */
    static final String ME = "u10001";
    /**
     * The fixture group; other tests here show it as 周末活动群 with 张三 as its creator.
     */
    static final String QUN = "q30001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so groups created by one test remain in the server store for
        // the tests after it.
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        // Every test signs in again and waits until the fixture group is stored, because several
        // tests read or act on it without syncing first.
        SignedIn.asZhangSan();
        ServerSession.await(() -> ContactSync.getGroupById(QUN) != null, 30_000);
    }

    /**
     * Reads only the locally stored member rows, not the server, so callers sync first and then
     * await. It returns false when the group has no stored rows.
     */
    static boolean hasMember(String qid, String uid) {
        for (GroupUserListDef u : ContactSync.getGroupUserList(qid)) {
            if (uid.equals(u.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first stored group of ME with exactly this name, or null. Callers make the names
     * unique so that a match is the group they just created.
     */
    static GroupListDef myGroupNamed(String name) {
        for (GroupListDef g : ContactSync.getGroupList(ME)) {
            if (name.equals(g.getGroupName())) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void createdGroupIsStoredAndLeadsToAddingMembers() {
        // nanoTime % 10000 adds up to four digits, for example 读书会4821, so a group of the same
        // name from an earlier run against the same store is unlikely.
        String name = "读书会" + System.nanoTime() % 10000;
        GroupCreateActivity screen = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.settings_item_desc_tv)).setText(name);
        // The right header icon submits the name typed in the description field.
        screen.findViewById(R.id.header_right_iv).performClick();

        ServerSession.await(() -> myGroupNamed(name) != null, 20_000);
        // After creation the screen must start a next screen, the one for adding members; peeking
        // leaves that start in place.
        ServerSession.await(() -> shadowOf(screen).peekNextStartedActivity() != null, 10_000);
        assertTrue("I am a member of the new group", hasMember(myGroupNamed(name).getGroupId(), ME));
    }

    @Test
    public void emptyNameIsNotSent() {
        ServerSession.EventCatcher created = new ServerSession.EventCatcher(ApiEvent.EventType.WB_CREATE_GROUP);
        ContactSync.createGroup("");
        // The empty name is refused on the client: the event carries code 1, not the 200 that the
        // server returns for a sent request.
        assertEquals(1, created.await(5_000).getCode());
    }

    @Test
    public void invitedUserWhoAgreesIsListedAsMember() throws Exception {
        String other = OtherUser.newAccount("周八");
        ServerSession.EventCatcher invited = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_GROUP_USERS);
        ContactSync.inviteUsersToGroup(other, QUN, "");
        ApiEvent event = invited.await(20_000);
        assertEquals(200, event.getCode());
        // The event's data text reports one user chosen and one invitation sent.
        assertEquals("共选择1人，成功发送邀请1人", event.getData());

        // The invitee agrees as himself, directly on the server, with an empty msg_id.
        JSONObject agree = new OtherUser(other).call("api.qunHandler.agree_invite_user_to_qun_by_safe",
                new JSONObject().put("my_uid", other).put("qid", QUN).put("msg_id", ""));
        assertEquals(200, agree.getInt("code"));

        // The member list is stored only after a sync, so it is requested here and then awaited.
        ContactSync.syncGroupUserList(QUN);
        ServerSession.await(() -> hasMember(QUN, other), 20_000);
        // u10002 is already a member of the fixture group and must still be listed after the
        // resync.
        assertTrue(hasMember(QUN, "u10002"));
    }

    @Test
    public void memberListOfAGroupIAmNotInIsRefused() {
        String qid;
        stubserver.Store store = stubserver.StubServer.get().store();
        // The group is placed in the server store holding the store's lock, as newQun does. Only
        // u10003 is a member, so ME is not in it.
        synchronized (store) {
            stubserver.Store.Qun q = new stubserver.Store.Qun();
            q.id = store.nextId("q");
            q.name = "别人的群";
            q.createUid = "u10003";
            q.members.put("u10003", "");
            store.quns.put(q.id, q);
            qid = q.id;
        }
        ServerSession.EventCatcher synced = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SYNC_GROUP_USER_LIST);
        try {
            ContactSync.syncGroupUserList(qid);
            // the login's own syncs may post this event type too; the refusal comes as code 404
            ServerSession.await(() -> synced.mEvent != null && synced.mEvent.getCode() == 404, 20_000);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(synced);
        }
        // After the refusal, no member rows may be stored for that group.
        assertTrue(ContactSync.getGroupUserList(qid).isEmpty());
    }

    @Test
    public void aNonMemberScanningTheGroupsCodeSeesItsNameCreatorAndMemberCount() throws Exception {
        Bar.endScreens(); // tabs an earlier test here left open would open the scanned page too
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The QR page draws the group's code (usage 1) while 张三 is still signed in, before the
        // other account signs in.
        android.widget.ImageView code = Robolectric.buildActivity(com.youth.weibang.ui.OrgQRCodeActivity.class, new Intent()
                .putExtra("opt_id", QUN).putExtra("usage", 1)).setup().get().findViewById(R.id.org_qrcode_imageview);
        ServerSession.await(() -> code.getDrawable() != null, 20_000);
        String uid = OtherUser.newAccount("郑九");
        // The new account signs in with the account name the server store holds for its uid.
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens(stubserver.StubServer.get().store().users.get(uid).account, "123456");
        Intent page = DiscoverAppsTest.scanFromAlbum(tabs, code);
        // The returned intent is used to build the group page directly, rather than following a
        // started activity.
        android.app.Activity group = Robolectric.buildActivity(com.youth.weibang.ui.GroupDetailActivity.class, page).setup().get();
        // The main looper is idled inside the wait so that the page's server callbacks run. The
        // creator and the 2人 count are read only after the name has arrived.
        ServerSession.await(() -> { shadowOf(android.os.Looper.getMainLooper()).idle();
            return "周末活动群".equals(((TextView) group.findViewById(R.id.group_info_org_name_tv)).getText().toString()); }, 20_000);
        assertEquals("张三", ((TextView) group.findViewById(R.id.group_info_creater_tv)).getText().toString());
        assertEquals("2人", ((TextView) group.findViewById(R.id.group_info_user_count_tv)).getText().toString());
        assertTrue(Bar.texts(group).contains("申请加入该群"));
        // Scanning alone does not join the group: the scanner still has no stored groups.
        assertTrue(ContactSync.getGroupList(uid).isEmpty());
        Bar.endScreens();
    }

    static String newQun(String name, String... uids) {
        // Creates a group directly in the server store and returns its id. The first uid becomes
        // the creator and every uid becomes a member with an empty value, so at least one uid must
        // be given. The client learns of the group only through a later sync or getQunInfo.
        stubserver.Store store = stubserver.StubServer.get().store();
        synchronized (store) {
            stubserver.Store.Qun q = new stubserver.Store.Qun();
            q.id = store.nextId("q");
            q.name = name;
            q.createUid = uids[0];
            for (String uid : uids) {
                q.members.put(uid, "");
            }
            store.quns.put(q.id, q);
            return q.id;
        }
    }

    @Test
    public void friendsTickedInTheContactPickerAreInvited() {
        String qid = newQun("羽毛球群", ME);
        // The picker is opened for the new group, whose only member is ME, so 王五 can be ticked to
        // invite.
        Intent intent = new Intent().putExtra("yuanjiao.intent.action.contacts.TYPE", 2)
                .putExtra("yuanjiao.intent.action.contacts.ID", qid);
        AddByWeibangContact screen = Robolectric.buildActivity(AddByWeibangContact.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        ServerSession.await(() -> Bar.withText(root, "王五") != null, 20_000);
        View row = Bar.withText(root, "王五");
        // Climbs from the name's text view to the row that holds the tick box.
        while (row.findViewById(R.id.org_listview_item_cb) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.org_listview_item_cb).performClick();

        // Registered before the submit, so the answer that the tap triggers is caught.
        ServerSession.EventCatcher invited = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_GROUP_USERS);
        screen.findViewById(R.id.header_right_iv).performClick();
        assertEquals("共选择1人，成功发送邀请1人", invited.await(20_000).getData());
    }

    @Test
    public void totalCountsMembersWhoAreOffline() {
        String qid = newQun("徒步群", ME, "u10002", "u10003");
        ContactSync.syncGroupUserList(qid);
        ServerSession.await(() -> ContactSync.getGroupUserList(qid).size() == 3, 20_000);
        // Every stored user is marked offline (status 0), yet the count must still be 3: the count
        // includes offline members.
        UserInfoDef.update("UPDATE user_info_list SET status = 0");
        assertEquals(3, ContactSync.countSessionMembers(SessionListDef1.SessionType.SESSION_GROUP, qid));
    }

    @Test
    public void theCreatorMakesTheGroupQrCodeAndAMemberMayNot() throws Exception {
        String qid = newQun("摄影群", ME, "u10002");
        ServerSession.EventCatcher made = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SET_QUN_QR_CODE_API);
        GroupChatApi.setQunQRCode(ME, qid, 0);
        // The creator sets the code, and reading it back must return the same code string.
        QRCodeDef code = (QRCodeDef) made.await(20_000).getData();

        ServerSession.EventCatcher read = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_QUN_QR_CODE_API);
        GroupChatApi.getQunQRCode(ME, qid);
        assertEquals(code.getQrCode(), ((QRCodeDef) read.await(20_000).getData()).getQrCode());

        JSONObject byMember = new OtherUser("u10002").call("api.systemHandler.genQunQRCode",
                new JSONObject().put("my_uid", "u10002").put("qid", qid).put("expired_time", 0));
        // A member who is not the creator asks the server for the code directly and gets 403.
        assertEquals(403, byMember.getInt("code"));
    }

    @Test
    public void aRemovedMemberLeavesTheStoredList() {
        String qid = newQun("篮球群", ME, "u10003");
        ContactSync.syncGroupUserList(qid);
        ServerSession.await(() -> hasMember(qid, "u10003"), 20_000);
        // The kick must remove the row from the stored list, not only on the server.
        GroupChatApi.kickGroupUser(ME, "u10003", qid);
        ServerSession.await(() -> !hasMember(qid, "u10003"), 20_000);
    }

    static String sessionTitle(String qid) {
        // Returns the title of the stored group session row for qid, or null when no message has
        // created that row yet.
        for (SessionListDef1 row : SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_GROUP)) {
            if (qid.equals(row.getSessionId())) {
                return row.getTitle();
            }
        }
        return null;
    }

    @Test
    public void aRenameReachesTheServerAndTheStoredGroup() throws Exception {
        String qid = newQun("骑行群", ME, "u10002");
        // getQunInfo stores the group. The text sent next creates its session row under the old
        // name, so the rename can be seen to change that row.
        GroupChatApi.getQunInfo(ME, qid);
        ServerSession.await(() -> ContactSync.getGroupById(qid) != null, 20_000);
        GroupChatApi.sendQunText(ME, qid, "周日几点出发");
        ServerSession.await(() -> "骑行群".equals(sessionTitle(qid)), 20_000);
        GroupChatApi.renameGroup(ME, qid, "夜跑群");
        ServerSession.await(() -> "夜跑群".equals(ContactSync.getGroupById(qid).getGroupName()), 20_000);
        assertEquals("首页's row takes the new name", "夜跑群", sessionTitle(qid));
        // The other member reads the group from the server and must also see the new name.
        JSONObject seen = new OtherUser("u10002").call("api.systemHandler.getQunInfo", new JSONObject().put("qid", qid));
        assertEquals("夜跑群", seen.getJSONObject("data").getString("group_name"));
    }

    @Test
    public void anInvitationAcceptedInTheNoticesAddsTheGroup() throws Exception {
        OtherUser li = new OtherUser("u10002");
        // 李四 creates the group and invites ME entirely through the server. The client learns of it
        // only from the notice.
        String qid = li.call("api.qunHandler.create_qun", new JSONObject().put("qun_name", "李四的球队"))
                .getJSONObject("data").getString("qid");
        li.call("api.qunHandler.invite_users_to_qun", new JSONObject().put("qid", qid).put("uids", ME));
        ServerSession.await(() -> !NotificationMsgListDef.findAllByWhere("notifyId = '" + qid + "'").isEmpty(), 20_000);
        String describe = NotificationMsgListDef.findAllByWhere("notifyId = '" + qid + "'").get(0).getDescribe();
        // The notice description starts with the inviter's name joined directly to the group name,
        // with nothing between them.
        assertTrue("the row names the inviter: " + describe, describe.startsWith("李四李四的球队"));
        OrgsTest.acceptInNotices("李四的球队");
        ServerSession.await(() -> ContactSync.getGroupById(qid) != null, 20_000);
    }

    @Test
    public void friendsFileInTheGroupChatShowsItsNameAndDownloads() throws Exception {
        // The random suffix keeps the file name from matching a file sent in an earlier run.
        String name = "集合名单" + System.nanoTime() % 10000 + ".txt";
        byte[] bytes = "周六八点在公园门口集合".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ChatTest.lisiSends("api.fileHandler.send_file_by_org_id", new JSONObject().put("org_id", QUN).put("name", name)
                .put("content", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)).put("size", bytes.length));
        GroupChatHistoryListDef[] row = new GroupChatHistoryListDef[1];
        // The one-element array lets the lambda return the matching row. The assignment inside
        // anyMatch is non-null for a real row, so it records the row without changing the match;
        // the match is on message type 22 with the file name as its text.
        ServerSession.await(() -> GroupChatHistoryListDef.getHistoryDefsByPage(QUN, 0, 50).stream()
                .anyMatch(d -> d.getMsgType() == 22 && name.equals(d.getMsgText()) && (row[0] = d) != null), 20_000);
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        shadowOf(tabs.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The group is reached the way a user reaches it: 通讯录, then 群组, then the send button on
        // the group's row.
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "群组"));
        View groups = tabs.getWindow().getDecorView().findViewWithTag("群组");
        ServerSession.await(() -> Bar.withText(groups, "周末活动群") != null, 20_000);
        Bar.click(((View) Bar.withText(groups, "周末活动群").getParent()).findViewById(R.id.expandble_main_item_send_layout));
        android.app.Activity group = Bar.follow(tabs);
        Bar.click(Bar.withText(group.getWindow().getDecorView(), name));
        // Confirming the dialog starts the download, which is finished once the cache holds a path
        // for the file's URL.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        String url = ChatMessage.from(row[0]).getFileUrl();
        ServerSession.await(() -> !FileCacheIdDef.getSourceFilePathOfUrl(url).isEmpty(), 20_000);
        org.junit.Assert.assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(
                new java.io.File(FileCacheIdDef.getSourceFilePathOfUrl(url)).toPath()));
        // the second sign-in's syncs kept one user_info_list row per user
        assertEquals(0, UserInfoDef.findAllBySql("SELECT uid FROM user_info_list GROUP BY uid HAVING COUNT(*) > 1").size());
    }

    /**
     * Two accounts apply to 张三's group and he accepts each in 通知 (no JSONException on the push that
     * follows): 群成员 lists him first as 主管 without 删除, each new member with 删除, and one is removed there.
     */
    @Test
    public void membersAcceptedInTheNoticesAreListedBelowTheCreatorWhoRemovesOne() throws Exception {
        ContactSync.syncOnlineUidsStatus(); // as a sign-in does (totalCountsMembersWhoAreOffline marks everyone offline)
        ServerSession.await(() -> UserInfoDef.findById(ME).getStatus() == 1, 20_000);
        String qid = newQun("登山群", ME);
        GroupChatApi.getQunInfo(ME, qid);
        ServerSession.await(() -> ContactSync.getGroupById(qid) != null, 20_000);
        // stderr is captured only around the accepts, so that a JSONException logged while
        // handling the push after acceptance can be detected. The finally block restores it.
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stderr = System.err;
        String[] uids = {OtherUser.newAccount("卫一"), OtherUser.newAccount("卫二")};
        for (String uid : uids) {
            new OtherUser(uid).call("api.orgSysHandler.applyJoinQun", new JSONObject().put("my_uid", uid).put("qid", qid).put("apply_text", "想去爬山"));
        }
        // Both applications must be stored as notices before they are accepted one by one by their
        // text.
        ServerSession.await(() -> NotificationMsgListDef.findAllByWhere("notifyId = '" + qid + "'").size() == 2, 20_000);
        System.setErr(new java.io.PrintStream(err, true));
        try {
            OrgsTest.acceptInNotices("卫一申请加入群登山群");
            OrgsTest.acceptInNotices("卫二申请加入群登山群");
            ServerSession.await(() -> hasMember(qid, uids[0]) && hasMember(qid, uids[1]), 20_000);
        } finally {
            System.setErr(stderr);
        }
        assertTrue(err.toString(), !err.toString().contains("JSONException"));
        android.app.Activity members = Robolectric.buildActivity(com.youth.weibang.ui.GroupManageMemberActivity.class,
                new Intent().putExtra("intent_group_id", qid)).setup().get();
        android.widget.ListView list = members.findViewById(R.id.group_manage_member_lv);
        // Rows are in order: the creator comes first with 主管 and no 删除, and the applicants follow
        // with 删除.
        assertEquals(java.util.List.of("张三", "主管"), Bar.texts(list.getChildAt(0)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.group_manage_member_del_layout).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.group_manage_member_del_layout).getVisibility());
        // Removing the member in the second row leaves two rows, the creator and one applicant,
        // and only one stored member besides ME.
        Bar.click(list.getChildAt(1).findViewById(R.id.group_manage_member_del_layout));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return list.getCount() == 2; }, 20_000);
        assertEquals(1, ContactSync.getGroupUserList(qid).stream().filter(u -> !ME.equals(u.getUid())).count());
    }

    /** The group's info is refused (the group is gone): 解散该群 still asks instead of crashing the page. */
    @Test
    public void disbandAsksEvenWhenTheGroupInfoIsRefused() throws Exception {
        org.robolectric.android.controller.ActivityController<com.youth.weibang.ui.GroupDetailActivity> shown = Robolectric.buildActivity(
                com.youth.weibang.ui.GroupDetailActivity.class, new Intent().putExtra("yuanjiao.intent.action.GROUP_ID", "q-gone")).setup();
        Bar.idle(1000);
        // The confirm dialog still opens, showing an empty name between the brackets.
        Bar.click(shown.get().findViewById(R.id.group_info_disbang_layout));
        assertTrue(Bar.texts(Bar.lastDialog().getWindow().getDecorView()).contains("您确定要解散【】群吗？"));
        // The controller is driven through the rest of its lifecycle so the page does not stay
        // open into later tests.
        shown.pause().stop().destroy();
    }

    /** Collects every event of one type that the app posts, as a screen would receive them. */
    public static class Answers {
        final ApiEvent.EventType mType;
        /**
         * A copy-on-write list lets the waiting lambda read the list while events are being
         * appended.
         */
        final java.util.List<ApiEvent> mEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

        Answers(ApiEvent.EventType type) {
            mType = type;
            // Registers as soon as it is built; callers must unregister it, as the test below does
            // in finally.
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        public void onEventMainThread(ApiEvent event) {
            if (event.getType() == mType) {
                mEvents.add(event);
            }
        }
    }

    /** The join-by-scan validation of a group, read and then set: each answer comes once, with the setting. */
    @Test
    public void theJoinValidationOfAGroupIsAnsweredOnceWithItsSetting() throws Exception {
        String qid = newQun("合唱群", ME, "u10002");
        Answers read = new Answers(ApiEvent.EventType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API);
        Answers set = new Answers(ApiEvent.EventType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API);
        try {
            GroupChatApi.getScanQunQRCodeJoinValidateOpenClose(ME, qid);
            ServerSession.await(() -> !read.mEvents.isEmpty(), 20_000);
            GroupChatApi.setScanQunQRCodeJoinValidateOpenClose(ME, qid, true);
            ServerSession.await(() -> !set.mEvents.isEmpty(), 20_000);
            // The idle gives any duplicate answer time to arrive before exactly one of each is
            // asserted.
            Bar.idle(500);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(read);
            de.greenrobot.event.EventBus.getDefault().unregister(set);
        }
        assertEquals(1, read.mEvents.size());
        // The read reports the validation as off for a new group, and the set answer carries the
        // true that was sent.
        assertEquals(false, read.mEvents.get(0).getData());
        assertEquals(1, set.mEvents.size());
        assertEquals(true, set.mEvents.get(0).getData());
    }
}
