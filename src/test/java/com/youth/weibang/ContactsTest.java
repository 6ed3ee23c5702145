/*
 * Drives the contacts features for account u10001 against a local server, both through API calls
 * paired with EventCatcher and through screens reached with Bar.signInThroughScreens. Class setup
 * starts the server and reads ME's first category from the server store. Each test then signs in
 * and waits until u10002 is in that category, so it starts with the contacts sync done. New
 * friendships are completed by an OtherUser calling the agree handler as the new account, and then
 * the local contact tables are polled through hasFriend. contactsMenu and fromContactsMenu open
 * the 通讯录 header popup and follow the screen an entry starts.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import android.app.Activity;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts: the friends list that the login's contacts sync stores, and adding a friend (the
 * request, the other user's consent, the new friend in the list), with the refusal of a request
 * to someone who is a friend already; finding a user by name, a request by phone, a request listed
 * among the notifications, a removed friend leaving the list, and a friend's remark kept by the
 * next contacts sync. 通讯录's menu offers 创建行业 to an account that may create industries, and
 * creates them with their introductions, which 青年问答 then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Uid of the account every test signs in as, and the requester in the friend tests.
     */
    static final String ME = "u10001";
    /**
     * Id of ME's first category on the server, set in startServer; tests file new friends into it
     * and search it.
     */
    static String MY_CATEGORY;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
        // Index 0 of the server's category list for ME; setup fails if that list is empty.
        MY_CATEGORY = StubServer.get().store().categoriesOf(ME).get(0).id;
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        // Waits until the login's contacts sync has stored the seeded friend u10002 in the
        // category.
        ServerSession.await(() -> hasFriend(MY_CATEGORY, "u10002"), 30_000);
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /**
     * A null list from the local store counts as no friend; otherwise it scans the persons for an
     * exact uid match.
     */
    static boolean hasFriend(String categoryId, String uid) {
        List<PersonInfoDef> persons = ContactSync.getPersonsByCategoryId(categoryId);
        if (persons != null) {
            for (PersonInfoDef p : persons) {
                if (uid.equals(p.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loginStoresTheFriendsListByCategory() {
        boolean found = false;
        for (CategoryListDef c : CategoryListDef.getDbCategoryList()) {
            // The |= keeps found true once any stored category matches both the expected id and
            // name.
            found |= MY_CATEGORY.equals(c.getCategoryId()) && "我的好友".equals(c.getCategoryName());
        }
        assertTrue("the category 我的好友 is stored", found);
        assertTrue(hasFriend(MY_CATEGORY, "u10002"));
    }

    @Test
    public void addedFriendWhoAgreesShowsInTheFriendsList() throws Exception {
        // A new account per test keeps earlier friendships and requests from affecting this one.
        String other = OtherUser.newAccount("赵六");
        ServerSession.EventCatcher added = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_FRIEND);
        ApiRequests.addFriend(ME, other, "你好，我是张三", "", MY_CATEGORY);
        assertEquals(200, added.await(20_000).getCode());

        // The new account agrees with an empty msg_id and remark, and the server must answer 200.
        JSONObject agree = new OtherUser(other).call("api.friendsHandler.agree_add_by_friend_by_safe",
                new JSONObject().put("my_uid", other).put("opt_uid", ME).put("msg_id", "").put("remark", ""));
        assertEquals(200, agree.getInt("code"));

        // the server's notify_agree_add_friend push puts the new friend into my category
        ServerSession.await(() -> hasFriend(MY_CATEGORY, other), 20_000);
    }

    @Test
    public void requestToAFriendIsRefused() {
        ServerSession.EventCatcher added = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_FRIEND);
        // u10002 is already a friend, so the request is answered with 409 and that exact message.
        ApiRequests.addFriend(ME, "u10002", "再加一次", "", MY_CATEGORY);
        ApiEvent event = added.await(20_000);
        assertEquals(409, event.getCode());
        assertEquals("对方已是您的好友", event.getMessage());
    }

    /**
     * Returns the agree code as a string, so the await lambdas can compare it with "200".
     */
    static String agree(String uid) throws Exception {
        JSONObject agree = new OtherUser(uid).call("api.friendsHandler.agree_add_by_friend_by_safe",
                new JSONObject().put("my_uid", uid).put("opt_uid", ME).put("msg_id", "").put("remark", ""));
        return String.valueOf(agree.getInt("code"));
    }

    @Test
    public void userIsFoundByName() {
        ServerSession.EventCatcher found = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEARCH_USERS);
        ContactSync.searchUser("李四");
        ApiEvent event = found.await(20_000);
        assertEquals(200, event.getCode());
        // The search event's data is a list of users, and the first hit must be u10002.
        @SuppressWarnings("unchecked")
        List<UserInfoDef> users = (List<UserInfoDef>) event.getData();
        assertEquals("u10002", users.get(0).getUid());
    }

    @Test
    public void requestByPhoneMakesAFriendOnceAgreed() throws Exception {
        String other = OtherUser.newAccount("孙七");
        // The phone number comes from the server store and is passed as a one-entry ContentValues
        // list under the key "phone".
        ContentValues phone = new ContentValues();
        phone.put("phone", stubserver.StubServer.get().store().users.get(other).phone);
        List<ContentValues> phones = new ArrayList<>();
        phones.add(phone);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_FRIEND);
        ApiRequests.addFriendByContacts(ME, "你好", phones, MY_CATEGORY);
        assertEquals(200, sent.await(20_000).getCode());
        assertEquals("200", agree(other));
        ServerSession.await(() -> hasFriend(MY_CATEGORY, other), 20_000);
    }

    @Test
    public void requestIsListedAmongNotifications() throws Exception {
        String other = OtherUser.newAccount("周八");
        // The other account sends the request to ME through the server. The local notification
        // must carry its uid as notify id, the request text, and the ordinal of NOTIFY_FRIEND as
        // type.
        new OtherUser(other).call("api.friendsHandler.add_friend",
                new JSONObject().put("my_uid", other).put("opt_uid", ME).put("text", "我是周八").put("my_gid", ""));
        ServerSession.await(() -> NotificationMsgListDef.getDbNotificationMsgList().stream().anyMatch(n ->
                other.equals(n.getNotifyId()) && "我是周八".equals(n.getVerifyDesc())
                        && n.getNotifyType() == NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal()), 20_000);
    }

    @Test
    public void removedFriendLeavesTheList() throws Exception {
        String other = OtherUser.newAccount("赵九");
        // No catcher waits for the request here, so the agree is retried until the server answers
        // "200".
        ApiRequests.addFriend(ME, other, "你好", "", MY_CATEGORY);
        ServerSession.await(() -> "200".equals(agreeQuietly(other)), 20_000);
        ServerSession.await(() -> hasFriend(MY_CATEGORY, other), 20_000);
        ContactSync.deleteFriend(other);
        ServerSession.await(() -> !hasFriend(MY_CATEGORY, other), 20_000);
    }

    @Test
    public void aFriendsRemarkStaysAfterTheNextContactsSync() {
        String other = OtherUser.newAccount("周八");
        ApiRequests.addFriend(ME, other, "你好", "", MY_CATEGORY);
        ServerSession.await(() -> "200".equals(agreeQuietly(other)), 20_000);
        ServerSession.await(() -> hasFriend(MY_CATEGORY, other), 20_000);
        // The remark must be shown first in the display name before the full contacts sync runs,
        // and it must still lead the name after that sync answers 200.
        ContactSync.addOrUpdateRemark(other, "小周");
        ServerSession.await(() -> ContactSync.getDisplayNameByUid(other).startsWith("小周"), 20_000);

        ServerSession.EventCatcher synced = new ServerSession.EventCatcher(ApiEvent.EventType.WB_CONTACTS_LIST);
        ContactSync.syncContactsList();
        assertEquals(200, synced.await(30_000).getCode());
        assertTrue(ContactSync.getDisplayNameByUid(other), ContactSync.getDisplayNameByUid(other).startsWith("小周"));
    }

    /** Search result rows (SearchAdapter) name each found person and carry the person to the add button. */
    @Test
    public void searchRowsNameTheFoundPeople() {
        // Rows are built from the seeded category's persons. Each row's first text is the person's
        // nickname, and the add button carries the person object itself as its tag.
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        List<PersonInfoDef> found = ContactSync.getPersonsByCategoryId(MY_CATEGORY);
        com.youth.weibang.adapter.SearchAdapter adapter = new com.youth.weibang.adapter.SearchAdapter(
                activity, found, R.layout.search_listitem, v -> { });
        assertEquals(found.size(), adapter.getCount());
        android.view.View row = adapter.getView(0, null, new android.widget.ListView(activity));
        assertEquals(found.get(0).getNickname(), Bar.texts(row).get(0));
        assertEquals(found.get(0), row.findViewById(R.id.search_listitem_add).getTag());
    }

    /**
     * An exception becomes its text, which never equals "200", so a polling await simply tries
     * again.
     */
    static String agreeQuietly(String uid) {
        try {
            return agree(uid);
        } catch (Exception e) {
            return e.toString();
        }
    }

    /** 通讯录 -> search: a keyword lists the contacts it names, by name; an unknown one says 没有找到. */
    @Test
    public void searchListsTheContactsTheKeywordNames() throws Exception {
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        android.widget.FrameLayout results = tabs.findViewById(R.id.search_root_container);
        android.view.View header = results;
        // Climbs from the result container through its ancestors until one holds the header's
        // second right button, which opens the search panel.
        while (header.findViewById(R.id.header_right_btn2) == null) {
            header = (android.view.View) header.getParent();
        }
        Bar.click(header.findViewById(R.id.header_right_btn2));
        android.widget.EditText keyword = results.findViewById(R.id.search_header_editer);
        keyword.setText("李四");
        ServerSession.await(() -> Bar.texts(results).contains("李四 (我的好友)"), 10_000);
        for (String shown : Bar.texts(results)) {
            // Every text shown must be a result starting with the keyword or one of the panel's
            // fixed labels.
            assertTrue(shown, shown.startsWith("李四") || List.of("取消", "联系人", "组织成员", "群组成员").contains(shown));
        }
        keyword.setText("赵钱孙");
        ServerSession.await(() -> Bar.texts(results).contains("没有找到与 \"赵钱孙\" 相关的结果"), 10_000);
    }

    /** 通讯录 -> search: 取消 while a search still runs closes the panel; searching again lists the contact. */
    @Test
    public void searchCancelledWhileItRunsLeavesTheNextSearchWorking() throws Exception {
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        android.widget.FrameLayout results = tabs.findViewById(R.id.search_root_container);
        android.view.View header = results;
        while (header.findViewById(R.id.header_right_btn2) == null) {
            header = (android.view.View) header.getParent();
        }
        Bar.click(header.findViewById(R.id.header_right_btn2));
        ((android.widget.EditText) results.findViewById(R.id.search_header_editer)).setText("李四");
        // Cancelling while the search runs removes every child from the result container.
        Bar.click(results.findViewById(R.id.search_header_cancel_btn));
        assertEquals(0, results.getChildCount());

        Bar.click(header.findViewById(R.id.header_right_btn2));
        ((android.widget.EditText) results.findViewById(R.id.search_header_editer)).setText("李四");
        ServerSession.await(() -> Bar.texts(results).contains("李四 (我的好友)"), 10_000);
        // Lets any work left over from the cancelled search run before the test ends.
        Bar.idle(1000);
    }

    @Test
    public void contactsMenuOffersCreateIndustriesWithTheirIntroductions() throws Exception {
        Activity tabs = Bar.signInThroughScreens("13800000001", "123456");
        List<String> intros = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Creates two industries; a 0 to 9999 nanoTime suffix keeps their names apart across runs,
        // and the completion of each is awaited before the next.
        for (String name : List.of("青年创业", "乡村振兴")) {
            Activity create = fromContactsMenu(tabs, "创建行业");
            names.add(name + System.nanoTime() % 10000);
            ((EditText) create.findViewById(R.id.tag_industry_create_name_et)).setText(names.get(names.size() - 1));
            ((EditText) create.findViewById(R.id.tag_industry_create_intro_et)).setText(name + "者的交流园地");
            intros.add(name + "者的交流园地");
            Bar.click(Bar.withText(create.getWindow().getDecorView(), "完成"));
            ServerSession.await(create::isFinishing, 20_000);
        }

        // 发现 -> 青年问答 lists each new industry with its introduction
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "发现"));
        Bar.idle(1000);
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "青年问答"));
        Activity quora = Bar.follow(tabs);
        android.widget.ListView list = quora.findViewById(R.id.list_view);
        // Scrolls to the last row so the newly created entries are laid out before their texts are
        // read.
        list.setSelection(list.getCount() - 1);
        Bar.idle(500);
        assertTrue(Bar.texts(list).toString(), Bar.texts(list).containsAll(intros));
        // each opens its own industry's page, as the seeded 社会工作 does (同意 to the location asked once)
        shadowOf(tabs.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        for (String name : names) {
            Bar.click(Bar.withText(list, name));
            if (name.equals(names.get(0))) {
                Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "同意"));
            }
            // The error toast must not be the last one, and the opened page's title must be the
            // industry's name.
            assertTrue(Bar.lastToast(), !"行业信息错误，进入失败".equals(Bar.lastToast()));
            Activity page = Bar.follow(quora);
            assertEquals(name, ((android.widget.TextView) page.findViewById(R.id.header_title)).getText().toString());
        }
    }

    /** 通讯录 -> the header menu. */
    static PopupWindow contactsMenu(Activity tabs) throws Exception {
        // Clicks each shown touchable with id header_right_iv on the 通讯录 tab, then returns the
        // popup most recently shown by the application.
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        for (android.view.View v : tabs.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.header_right_iv && v.isShown()) {
                Bar.click(v);
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** 通讯录 -> the header menu's entry: the screen it starts. */
    static Activity fromContactsMenu(Activity tabs, String entry) throws Exception {
        // Clicks the entry with the given text in the popup and returns the activity that click
        // started.
        Bar.click(Bar.withText(contactsMenu(tabs).getContentView(), entry));
        return Bar.follow(tabs);
    }

    /** A new account: 通讯录 -> 添加好友 -> 输入手机号码添加 -> ✓ -> 发送 -> 确定, twice; both agree and are listed. */
    @Test
    public void aNewAccountAddsTwoFriendsByPhone() throws Exception {
        // Signs in through the screens with the new account's login name; the other two accounts
        // are only ever reached by phone.
        String me = OtherUser.newAccount("吴一");
        String[] others = {OtherUser.newAccount("吴二"), OtherUser.newAccount("吴三")};
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens(StubServer.get().store().users.get(me).account, "123456");
        for (String other : others) {
            Activity add = fromContactsMenu(tabs, "添加好友");
            // For each friend: add by phone, enter the number, confirm, send, and accept the
            // dialog. The send screen finishing marks the request as sent, and the other account
            // then agrees.
            Bar.click(add.findViewById(R.id.add_main_by_phone_num));
            Activity byPhone = Bar.follow(add);
            ((EditText) byPhone.findViewById(R.id.add_by_phone_num_input_num_et)).setText(StubServer.get().store().users.get(other).phone);
            Bar.click(byPhone.findViewById(R.id.header_right_iv));
            Activity send = Bar.follow(byPhone);
            Bar.click(send.findViewById(R.id.header_right_text));
            Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
            ServerSession.await(send::isFinishing, 10_000);
            JSONObject agree = new OtherUser(other).call("api.friendsHandler.agree_add_by_friend_by_safe",
                    new JSONObject().put("my_uid", other).put("opt_uid", me).put("msg_id", "").put("remark", ""));
            assertEquals(200, agree.getInt("code"));
        }
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        // Both new friends appear by name once the 通讯录 tab is shown again.
        ServerSession.await(() -> Bar.texts(tabs).containsAll(List.of("吴二", "吴三")), 20_000);
    }

    @Test
    public void anAccountNotAllowedToPassItOnIsOfferedCreatingButNotAuthorising() throws Exception {
        String uid = OtherUser.newAccount("郑十一");
        // ME authorises the new account with is_create 1 and is_transmit_authrize 0. Its menu must
        // then offer 创建新组织 but not 授权组织创建员.
        new OtherUser(ME).call("api.userHandler.general_authorization_by_uid", new JSONObject().put("my_uid", ME)
                .put("opt_uid", uid).put("max_org_limit", 1).put("max_authrize_limit", 1).put("is_create", 1)
                .put("is_transmit_authrize", 0));
        String account = StubServer.get().store().users.get(uid).account;
        List<String> offered = Bar.texts(contactsMenu(Bar.signInThroughScreens(account, "123456")).getContentView());
        assertTrue(offered.toString(), offered.contains("创建新组织") && !offered.contains("授权组织创建员"));
    }

    @Test
    public void orgCreatorsAuthorisedByPhoneAndInBulkAreListed() throws Exception {
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // Authorises by phone number with a count of 2 and the create box checked; the screen
        // finishing marks the submit as done.
        Activity byPhone = fromContactsMenu(tabs, "授权组织创建员");
        ((EditText) byPhone.findViewById(R.id.authority_org_member_phone_et)).setText("13800000002");
        ((EditText) byPhone.findViewById(R.id.authority_org_member_org_count_et)).setText("2");
        Bar.click(byPhone.findViewById(R.id.authority_org_member_create_cb));
        Bar.click(byPhone.findViewById(R.id.authority_org_member_submit_btn));
        ServerSession.await(byPhone::isFinishing, 10_000);

        // Bulk authorisation from the org menu selects one member and must end with the success
        // toast.
        Activity bulk = OrgsTest.fromOrgMenu(tabs, "青年志愿者协会", "批量授权组织创建员");
        android.widget.ListView members = bulk.findViewById(R.id.select_org_member_lv);
        ServerSession.await(() -> Bar.withText(members, "王五") != null, 10_000);
        Bar.click(Bar.withText(members, "王五"));
        Bar.click(bulk.findViewById(R.id.header_right_text));
        ServerSession.await(bulk::isFinishing, 10_000);
        assertTrue(ShadowToast.showedToast("授权成功"));

        // The authorise screen's header text opens the list of authorised creators, which must
        // name both accounts authorised above.
        Activity authorise = fromContactsMenu(tabs, "授权组织创建员");
        Bar.click(authorise.findViewById(R.id.header_right_text));
        Activity listed = Bar.follow(authorise);
        ServerSession.await(() -> Bar.texts(listed).containsAll(List.of("李四", "王五")), 10_000);
    }

    /** 授权组织创建员 with a count too long for a number (12 digits) is sent, not a crash. */
    @Test
    public void anOverlongCountStillAuthorisesByPhone() throws Exception {
        String uid = OtherUser.newAccount("冯十二");
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity byPhone = fromContactsMenu(tabs, "授权组织创建员");
        ((EditText) byPhone.findViewById(R.id.authority_org_member_phone_et)).setText(StubServer.get().store().users.get(uid).account);
        ((EditText) byPhone.findViewById(R.id.authority_org_member_org_count_et)).setText("999999999999");
        Bar.click(byPhone.findViewById(R.id.authority_org_member_create_cb));
        Bar.click(byPhone.findViewById(R.id.authority_org_member_submit_btn));
        ServerSession.await(byPhone::isFinishing, 10_000);
        assertTrue(ShadowToast.showedToast("授权成功"));
    }
}
