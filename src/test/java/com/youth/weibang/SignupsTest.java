/*
 * Tests sign-up notices of org o20001 end to end under Robolectric. publish sends a notice through
 * ContactSync and reads its stored SignupListDef back from the database. signUp and
 * signUpElsewhere then sign up as the current user or as another uid through OtherUser. The tests
 * check server answers, the notice detail, the sign-up list tabs, notifications, CSV export and
 * the sign-in scanner. Before each test the user is signed in through SignedIn and the org must be
 * present locally; Bar.endScreens runs after each test.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.event.ApiEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up notices: published by the org's creator, a member signs up once (a second time is
 * refused) and the count shows on the next list; the exported sign-ups file lists who signed up.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupsTest {

    /**
     * Same uid as SignedIn.ME; ORG is the org every notice here is published to.
     */
    static final String ME = "u10001";
    static final String ORG = "o20001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        // Waiting for the org keeps sends from starting before contact sync has stored it.
        ServerSession.await(() -> ContactSync.getOrgById(ORG) != null, 30_000);
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /** Publishes a sign-up notice and returns its stored sign-up part. */
    static SignupListDef publish(String title) {
        SignupListDef signup = new SignupListDef();
        signup.setTitle(title);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_SIGNUP_API);
        // Sent as the current user to ORG with notice-board level NONE; the third-from-last
        // argument is the sign-up part, whose title is how the stored copy is found afterwards.
        ContactSync.sendNoticeSignup(ME, ORG, true, OrgNoticeBoardListDef1.NoticeBoardLevel.NONE, "", 0L,
                new ArrayList<>(List.of(1, 2, 3)), "", signup, false, 0);
        assertEquals(200, sent.await(20_000).getCode());
        SignupListDef stored = null;
        // Scans every stored sign-up and keeps the last whose title matches, so titles must differ
        // from those left in the database by earlier tests.
        for (SignupListDef s : SignupListDef.findAllByWhere("")) {
            if (title.equals(s.getTitle())) {
                stored = s;
            }
        }
        assertNotNull("the sign-up part is stored", stored);
        return stored;
    }

    /**
     * Returns the reply event whatever its code, so callers can assert both success and refusal.
     */
    static ApiEvent signUp(String signupId) {
        ServerSession.EventCatcher done = new ServerSession.EventCatcher(ApiEvent.EventType.WB_NOTICE_SIGNUPING_API);
        OrgApi.noticeSignuping(ME, signupId, ORG, "青年志愿者协会", "张三");
        return done.await(20_000);
    }

    @Test
    public void memberSignsUpOnceAndTheCountShowsOnTheNextList() {
        // The nanoTime remainder by 10000 sets this title apart from earlier notices that publish
        // would otherwise match.
        String signupId = publish("植树节报名" + System.nanoTime() % 10000).getSignupId();

        assertEquals(200, signUp(signupId).getCode());
        ApiEvent again = signUp(signupId);
        // The repeat sign-up comes back as an event with code 409 and the server's reason as its
        // message, not as an exception.
        assertEquals(409, again.getCode());
        assertEquals("您已经报过名了", again.getMessage());

        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        // Fetching the board list refreshes the stored sign-up; count and my-sign-up flag are then
        // read from the database, not from the reply.
        ContactSync.fetchOrgNoticeBoardList(ME, ORG, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        SignupListDef refreshed = SignupListDef.getDbSignupListDefBySigId(signupId);
        // Exactly one: the refused second try added nothing to the count.
        assertEquals(1, refreshed.getUserCount());
        assertTrue(refreshed.isMySignup());
    }

    /** A sign-up through the server, as from another device. */
    static void signUpElsewhere(String uid, String signupId) throws Exception {
        // Skips OrgApi: the server's sign-up handler is called directly under uid with that uid
        // and the sign-up id, and its reply is ignored.
        new OtherUser(uid).call("api.signupHandler.org_notice_signuping",
                new org.json.JSONObject().put("my_uid", uid).put("signup_id", signupId));
    }

    @Test
    public void secondSignupShowsTheServersReasonAndTheListNamesEveryone() throws Exception {
        SignupListDef signup = publish("读书会报名" + System.nanoTime() % 10000);
        signUpElsewhere("u10002", signup.getSignupId());
        // A bare activity only serves as the starter; the detail screen is taken from what it
        // started.
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, ORG, signup.getRelId());
        android.app.Activity detail = Bar.follow(from);
        Bar.idle(1000);
        // The current user signs up through the server only after the detail has loaded. The
        // screen still offers 我要报名, so the click meets the server's refusal.
        signUpElsewhere(ME, signup.getSignupId());
        Bar.idle(1500);
        Bar.click(Bar.withText(detail.getWindow().getDecorView(), "我要报名"));
        Bar.idle(500);
        // The refusal reaches the user as a toast carrying the server's own text.
        ServerSession.await(() -> ShadowToast.showedToast("您已经报过名了"), 20_000);

        Bar.click(detail.findViewById(R.id.notice_detail_header_signup_detail_view));
        List<String> names = Bar.texts(Bar.follow(detail));
        // The sign-up detail opened from the header must list both the current user and u10002.
        assertTrue(names.toString(), names.contains("张三") && names.contains("李四"));
    }

    /** The sign-up list of the notice, opened as from its detail; page(list, tab) shows that tab. */
    static android.app.Activity signupList(SignupListDef signup) throws Exception {
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.youth.weibang.util.ActivityLauncher.startNoticeSignupList(from, signup.getSignupId(), ORG, signup.getTitle());
        return Bar.follow(from);
    }

    /**
     * Picks a tab by its label in the tab indicator and returns the view tagged with that same
     * label, so each page must carry its tab text as its tag.
     */
    static android.view.View page(android.app.Activity list, String tab) throws Exception {
        Bar.click(Bar.withText(list.findViewById(R.id.vpactivity_tab_indicator), tab));
        return list.getWindow().getDecorView().findViewWithTag(tab);
    }

    @Test
    public void adminMarksAndMemberAnswersAndTheNamesMoveToTheirTabs() throws Exception {
        SignupListDef signup = publish("河道清洁报名" + System.nanoTime() % 10000);
        signUp(signup.getSignupId());
        signUpElsewhere("u10002", signup.getSignupId());
        android.app.Activity list = signupList(signup);
        // u10002 first sits on the 二次确认 tab.
        android.view.View row = Bar.withText(page(list, "二次确认"), "李四");
        // Climbs from the name text to the nearest long-clickable ancestor, the row whose long
        // click opens the mark menu.
        while (!row.isLongClickable()) {
            row = (android.view.View) row.getParent();
        }
        row.performLongClick();
        Bar.idle(300);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "标记为确认参加"));
        Bar.idle(1000);
        // Marking goes through the server, so the 确认参加 page is polled until the name appears
        // there.
        android.view.View markedPage = page(list, "确认参加");
        ServerSession.await(() -> Bar.texts(markedPage).contains("李四"), 20_000);

        // The reconfirm message goes to the current user only, who then answers it from the
        // notification list.
        OrgApi.sendSignupReconfirmMsg(ME, signup.getSignupId(), ORG, signup.getTitle(), List.of(ME), "青年志愿者协会", "张三", "周六能来吗");
        // Waits until the notification is stored, matched by its text, before building the list
        // screen, so the screen shows it when created.
        ServerSession.await(() -> !com.youth.weibang.def.NotificationMsgListDef.findAllByWhere("describe = '周六能来吗'").isEmpty(), 20_000);
        android.app.Activity notes = org.robolectric.Robolectric.buildActivity(com.youth.weibang.ui.NotifyListActivity.class).setup().get();
        row = Bar.withText(notes.getWindow().getDecorView(), "周六能来吗");
        // Climbs to the row that holds a verify button, so the click lands on this notification's
        // button and not another row's.
        while (row.findViewById(R.id.notify_list_item_verify_btn) == null) {
            row = (android.view.View) row.getParent();
        }
        Bar.click(row.findViewById(R.id.notify_list_item_verify_btn));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "拒绝"));
        Bar.idle(1000);
        // A fresh list screen is opened so its tabs are loaded after the refusal.
        list = signupList(signup);
        List<String> confirmed = Bar.texts(page(list, "确认参加"));
        assertTrue(confirmed.toString(), confirmed.contains("李四") && !confirmed.contains("张三"));
        assertTrue(Bar.texts(page(list, "不参加")).contains("张三"));
    }

    @Test
    public void signupLimitFromTheEditorIsKept() throws Exception {
        String title = "敬老院志愿服务" + System.nanoTime() % 10000;
        // Starts from NoticesTest's text notice, then sets message type 120 and a sign-up part
        // limited to one person.
        NoticeParamDef param = NoticesTest.textNotice(ORG, title);
        param.setMsgType(120);
        SignupListDef limit = new SignupListDef();
        limit.setUserCountLimit(1);
        param.setSignupDef(limit);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendSignupNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        // The limit is read from the local copy after the notice is listed back, which shows it
        // survived the trip through the server.
        String noticeId = NoticesTest.fetchListed(ORG, title).getNoticeBoardId();
        SignupListDef stored = SignupListDef.getDbSignupListDefByRelId(noticeId);
        assertEquals(1, stored.getUserCountLimit());

        assertEquals(200, signUp(stored.getSignupId()).getCode());
        // With the one place taken by the current user, u10002 asking the server directly gets
        // code 400 and the full-list reason in ds.
        org.json.JSONObject other = new OtherUser("u10002").call("api.signupHandler.org_notice_signuping",
                new org.json.JSONObject().put("my_uid", "u10002").put("signup_id", stored.getSignupId()));
        assertEquals(400, other.getInt("code"));
        assertEquals("报名人数已满", other.getString("ds"));
    }

    @Test
    public void exportedSignupsFileListsTheSignedUp() throws Exception {
        SignupListDef signup = publish("周末徒步报名" + System.nanoTime() % 10000);
        assertEquals(200, signUp(signup.getSignupId()).getCode());
        // The exported file must hold a CSV row that starts with the current user's name and phone
        // number.
        assertTrue(NoticesTest.exported(signup.getSignupId(), 2, signup.getTitle()).contains("张三,13800000001,"));
    }

    @Test
    public void aSignupExportFromTheSignupListIsNamedAfterItsTitle() throws Exception {
        SignupListDef signup = publish("社区义诊报名" + System.nanoTime() % 10000);
        assertEquals(200, signUp(signup.getSignupId()).getCode());
        android.app.Activity list = signupList(signup);
        // The header's right icon asks for confirmation before exporting. The screen started after
        // 确定 must save the file as the title plus _报名.csv.
        Bar.click(list.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        android.app.Activity export = Bar.follow(list);
        assertEquals(signup.getTitle() + "_报名.csv", NoticesTest.savedName(export));
        assertTrue(NoticesTest.savedFile(export).contains("张三,13800000001,"));
    }

    /** 签到管理 -> 扫一扫: the scanner hands the screen this code. */
    static void scan(android.app.Activity manage, String code) throws Exception {
        // Camera permission is granted first so the scan button starts the scanner for a result.
        // The scanner's reply is then delivered by hand with the code in the output extra.
        org.robolectric.Shadows.shadowOf(manage.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Bar.click(manage.findViewById(R.id.notice_signin_manage_scan_view));
        android.content.Intent scanner = org.robolectric.Shadows.shadowOf(manage).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(manage).receiveResult(scanner, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("output", code));
        Bar.idle(500);
    }

    @Test
    public void memberCodeScannedInSigninManageSignsHimInOnceAndAMadeUpCodeIsRefused() throws Exception {
        SignupListDef signup = publish("社区义诊签到" + System.nanoTime() % 10000);
        signUpElsewhere("u10002", signup.getSignupId());
        // u10002's own QR code, asked of the server with expired_time 7.
        String code = new OtherUser("u10002").call("api.systemHandler.genMyQRCode", new org.json.JSONObject()
                .put("my_uid", "u10002").put("expired_time", 7)).getJSONObject("data").getString("qr_code");
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, ORG, signup.getRelId());
        android.app.Activity detail = Bar.follow(from);
        Bar.click(detail.findViewById(R.id.notice_detail_header_signup_manage_view));
        android.app.Activity manage = Bar.follow(detail);

        scan(manage, code);
        android.app.Activity result = Bar.follow(manage);
        assertEquals("李四", ((android.widget.TextView) result.findViewById(R.id.signin_scan_result_desc_tv)).getText().toString());
        // For a member already signed up, the result offers only 确定, with no yes or no choice.
        assertTrue(Bar.texts(result).contains("确定") && !Bar.texts(result).contains("是") && !Bar.texts(result).contains("否"));
        scan(manage, code);
        // Scanning the same code again is answered with an already-signed-in toast.
        ServerSession.await(() -> ShadowToast.showedToast("李四已签到"), 20_000);
        // A code the server never handed out is refused with an unrecognised-code toast.
        scan(manage, "wbqr:q0");
        ServerSession.await(() -> ShadowToast.showedToast("无法识别的二维码"), 20_000);

        from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, ORG, signup.getRelId());
        android.app.Activity again = Bar.follow(from);
        // A freshly opened detail must show one person signed in, so the repeated scan did not
        // count twice.
        ServerSession.await(() -> Bar.texts(again).contains("1人签到"), 20_000);
    }

    @Test
    public void codeOfAMemberNotSignedUpSignsHimUpAndInWhenTheManagerSaysYes() throws Exception {
        SignupListDef signup = publish("敬老院探访签到" + System.nanoTime() % 10000);
        String code = new OtherUser("u10003").call("api.systemHandler.genMyQRCode", new org.json.JSONObject()
                .put("my_uid", "u10003").put("expired_time", 7)).getJSONObject("data").getString("qr_code");
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The management screen is started directly from the sign-up id, notice id and org,
        // skipping the detail screen.
        com.youth.weibang.ui.NoticeSigninManageActivity.start(from, signup.getSignupId(), signup.getRelId(), ORG);
        android.app.Activity manage = Bar.follow(from);
        scan(manage, code);
        android.app.Activity result = Bar.follow(manage);
        // u10003 never signed up, so the result asks whether to sign up and sign in. Yes does
        // both, and the sign-up list then shows the member.
        assertTrue(Bar.texts(result).contains("王五并未报名，是否报名并签到？"));
        Bar.click(result.findViewById(R.id.signin_scan_result_yes_btn));
        ServerSession.await(() -> Bar.texts(result).contains("王五已报名并签到成功"), 20_000);
        assertTrue(Bar.texts(signupList(signup)).contains("王五"));
    }

    /** A sign-up count typed in words in the editor reads as no number, and the notice still goes out. */
    @Test
    public void signupCountTypedInWordsInTheEditorStillPublishes() throws Exception {
        String title = "社区义诊报名" + System.nanoTime() % 10000;
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        android.app.Activity editor = NoticesTest.openEditor(tabs, "报名");
        NoticesTest.input(editor, "请输入公告标题（40字以内）", title);
        NoticesTest.input(editor, "请输入公告正文", "周六上午在社区医院义诊。");
        ((android.widget.EditText) editor.findViewById(R.id.signup_max_item_et)).setText("三十人");
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, 20_000);
        assertNotNull(NoticesTest.fetchListed(ORG, title));
    }
}
