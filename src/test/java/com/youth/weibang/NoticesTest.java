/*
 * Robolectric tests that drive the org notice features end to end against the StubServer: some
 * call the API layer (OrgApi, ContactSync, CollectApi) directly and wait for the matching
 * ApiEvent, others walk the app's screens by tapping views and handing each started intent to a
 * newly built activity. The server is started once for the class, so its store and every notice,
 * org and comment a test creates stay there for the tests after it. Each test runs signed in as ME
 * with ORG already synced, and open screens are ended after it. Publishing helpers send a notice
 * and then fetch the first list page, which stores the rows locally where listedNotice finds them
 * by title; titles carry a nanoTime suffix so a lookup hits this test's notice and not an older
 * one with the same words. What other accounts see is checked through OtherUser calls to named
 * server routes rather than through the app's screens.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.ui.NoticeCommonSettingActivity;
import com.youth.weibang.ui.NoticeEditActivity;
import com.youth.weibang.ui.NoticeExportDataActivity1;
import com.youth.weibang.ui.NoticeManageActivity;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.ui.RelayNoticeActivity2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import com.youth.weibang.widget.notice.RecordVoiceView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Org notices: a text notice an org's creator publishes (as NoticeEditActivity sends it) comes
 * back in the org's notice list; a plain member's notice is refused; an org without notices
 * answers the list with the "no more" code 3. Written in the editor (通讯录 -> 组织 -> long-press ->
 * 发布公告 -> 文本), a notice is listed in the org screen's 公告 tab; a comment and its reply are
 * listed under the notice. The org's admin sees the management entries and the QR button of its
 * org's notice. A video applied to a channel in 栏目 shows there as 申请中 until the application is
 * cancelled. A praise (the heart) is counted by the server, and the reopened detail still shows it
 * praised; 图文速记 lists the entries written in it, an edited one with its new text, and drops a
 * removed one; a video notice's QR code is generated; the video editor shows the SMS join info. The
 * exported comments file lists the comments; a deleted flower's event names its giver (the row the
 * 送花 list drops).
 * A notice sent down (下发公告) to one ticked lower org is listed there only; the
 * comment setting reopens as it was saved. 短信参与 turned on in the video editor keeps its join code
 * into 视频设置, which makes a new one when asked; a comments export lists a picture comment by its
 * address; a collected video opens in the player with ★.
 * A video notice's settings from 公告管理 come back on reopening: key frames turned on the picker's
 * wheels, marquee ads, the start ad, the corner ad with its picture, the video comment setting (both
 * ways), the linked share item (replaced by another) and two 相关专题 with their uploaded pictures
 * and links. 修改公告 -> 修改文件 of a file notice lists its files, and one dropped and another added
 * leave the right two for 李四.
 * A picture notice's picture changed in 修改图片 reaches 李四;
 * 直播 lists picture entries with a text entry; lower orgs ticked in 接收组织 (or 全选) receive the
 * notice; a shared notice opens its page; a notice's QR card relayed to 李四 names the notice.
 * A file downloaded from the list while its row is rebound to another notice leaves that row alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /**
     * The account the tests act as: it is the sender and my_uid of every OrgApi and ContactSync
     * call, and the uid passed to OtherUser when a test queries the server directly for the
     * signed-in side.
     */
    static final String ME = "u10001";
    /**
     * The org most tests publish into; publishing here answers 200, and comments are sent at the
     * SUPER_ADMIN level, which the admin-only manage entries asserted below depend on.
     */
    static final String ORG = "o20001";

    /**
     * One server for the whole class: anything a test writes into its store is still there for
     * later tests, which is why titles and org names get unique suffixes.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    /**
     * Runs before every test; the wait matters because listedNotice, orgList and the org screens
     * read ORG from local data, which exists only after the sign-in sync has stored it.
     */
    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        ServerSession.await(() -> ContactSync.getOrgById(ORG) != null, 30_000);
    }

    /**
     * Ends the screens a test left open, so an activity from one test does not keep handling
     * events while the next test runs.
     */
    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /** A new org on the server where I am a plain member and 王五 the creator. */
    static String orgWhereIAmAMember() {
        // Writes straight into the server's store instead of going through an API, so the org
        // exists without the app's account being its creator.
        Store store = StubServer.get().store();
        // The org and both memberships are added under the store's lock, so any code that also
        // locks the store sees all three or none.
        synchronized (store) {
            Store.Org o = new Store.Org();
            // nextId gives a fresh id on every call, so each caller gets a brand new org with no
            // notices; orgWithoutNoticesAnswersTheListWithCode3 depends on that emptiness.
            o.id = store.nextId("o");
            o.name = "晨跑俱乐部";
            // The creator is u10003 both here and in the CREATOR membership below, while ME is
            // added only as MEMBER, which is the case plainMemberMayNotPublish needs.
            o.createUid = "u10003";
            store.orgs.put(o.id, o);
            store.addOrgMember(o, "u10003", Store.OrgMember.CREATOR);
            store.addOrgMember(o, ME, Store.OrgMember.MEMBER);
            return o.id;
        }
    }

    /**
     * Reads only notices already stored on the device, not the server, so it finds a notice only
     * after a list fetch (as fetchListed does) has stored it; it returns the first row whose title
     * matches exactly, or null when none does.
     */
    static OrgNoticeBoardListDef1 listedNotice(String orgId, String title) {
        for (OrgNoticeBoardListDef1 n : OrgNoticeBoardListDef1.listNotice(orgId, "", 0, 50)) {
            if (title.equals(n.getNoticeBoardTitle())) {
                return n;
            }
        }
        return null;
    }

    /** Fetches the org's first notice page and returns the stored notice with this title. */
    static OrgNoticeBoardListDef1 fetchListed(String orgId, String title) {
        // The catcher is created before the fetch is sent, so the list event cannot arrive before
        // anything is listening for it.
        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        // Asks for five rows from offset 0; the lookup that follows relies on a notice published
        // just before being among those rows.
        ContactSync.fetchOrgNoticeBoardList(ME, orgId, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        return listedNotice(orgId, title);
    }

    /**
     * Builds the parameters a text notice is sent with; the body is fixed, and callers change the
     * type and add fields to reuse it for picture, video, share and signup notices.
     */
    static NoticeParamDef textNotice(String orgId, String title) {
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, orgId);
        // 36 is the type the list reports back for a text notice, as the first test asserts; the
        // voice notice further down comes back as 37.
        param.setMsgType(36);
        param.setTitle(title);
        param.setContent("本周六上午九点在社区广场集合。");
        return param;
    }

    /**
     * Publishes through the API layer, then checks the notice arrives in the stored list with its
     * type and a non-empty id.
     */
    @Test
    public void publishedTextNoticeIsInTheOrgNoticeList() {
        // nanoTime % 10000 gives a suffix from 0 to 9999, e.g. 123456789 becomes 6789, which keeps
        // this title apart from ones earlier tests left in the shared store.
        String title = "周末志愿活动通知" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        // The send answers through the WB_SEND_ORG_NOTICE_MSG event caught above, so waiting on it
        // ensures the server stored the notice before the list is fetched.
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());

        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        ContactSync.fetchOrgNoticeBoardList(ME, ORG, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        OrgNoticeBoardListDef1 notice = listedNotice(ORG, title);
        assertNotNull("the notice is stored from the list", notice);
        assertEquals(36, notice.getNoticeBoardType());
        assertFalse(notice.getNoticeBoardId().isEmpty());
    }

    /**
     * A fresh org where ME is only a member: the server refuses with 403 and the message the
     * assertion quotes, and no notice is created.
     */
    @Test
    public void plainMemberMayNotPublish() {
        String orgId = orgWhereIAmAMember();
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(orgId, "成员发的通知"));
        ApiEvent event = sent.await(20_000);
        assertEquals(403, event.getCode());
        assertEquals("您没有发布公告的权限", event.getMessage());
    }

    /**
     * An org with no notices answers the list request with code 3 instead of 200, and the event's
     * data is the org id that was asked about.
     */
    @Test
    public void orgWithoutNoticesAnswersTheListWithCode3() {
        String orgId = orgWhereIAmAMember();
        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        ContactSync.fetchOrgNoticeBoardList(ME, orgId, "", 0, 5);
        ApiEvent event = listed.await(20_000);
        assertEquals(3, event.getCode());
        assertEquals(orgId, event.getData());
    }

    /** The view whose hint is the given text. */
    static View withHint(View v, String hint) {
        // String.valueOf turns a missing hint into the string "null", so views without a hint are
        // compared without a null check and simply don't match.
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row of the editor that opens the input screen, types the text there and confirms. */
    static void input(Activity from, String hint, String text) throws Exception {
        // The row is found by its hint, and tapping it starts the input screen for a result
        // instead of editing in place.
        Bar.click(withHint(from.getWindow().getDecorView(), hint));
        // Robolectric does not launch the started screen by itself, so the intent is taken from
        // the shadow and the activity is built from that intent's class name by hand.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity in = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) in.findViewById(R.id.settings_modify_et)).setText(text);
        // The header's right button confirms the input screen, which is what sets its result code
        // and data.
        in.findViewById(R.id.header_right_iv).performClick();
        // The result is read only after confirming and handed back to the editor as if the input
        // screen had closed; without this step the editor never sees the typed text.
        shadowOf(from).receiveResult(started.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        // Gives the editor's main thread time to apply the result before the caller goes on.
        Bar.idle(300);
    }

    static AdapterView<?> orgList(FragmentTabs tabs) throws Exception {
        // Switches the home screen to the 通讯录 tab, whose org list is found by its "组织" tag rather
        // than by an id.
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        AdapterView<?> list = (AdapterView<?>) tabs.getWindow().getDecorView().findViewWithTag("组织");
        // Polls up to 100 times at 100 ms, about 10 s, until the list has rows; if it stays empty
        // the list is returned anyway and the caller fails on the missing row.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Bar.idle(100);
        }
        return list;
    }

    /** 通讯录 -> 组织 -> long-press the org -> 发布公告 -> the type's tile: the notice editor. */
    static Activity openEditor(FragmentTabs tabs, String type) throws Exception {
        // Long-presses row 0 and so relies on ORG being the first org in the list.
        AdapterView<?> list = orgList(tabs);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Bar.idle(300);
        View publish = null;
        // Checks every dialog shown so far; the last showing one with a 发布公告 row wins, so an older
        // dialog still in the list cannot be the one tapped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Bar.withText(d.getWindow().getDecorView(), "发布公告") != null) {
                publish = Bar.withText(d.getWindow().getDecorView(), "发布公告");
            }
        }
        Bar.click(publish);
        Activity select = Bar.follow(tabs);
        // The type's label and its button are siblings in a tile, so the button is reached through
        // the label's grandparent view.
        View label = Bar.withText(select.getWindow().getDecorView(), type);
        ((View) label.getParent().getParent()).findViewById(R.id.build_notice_dlg_item_btn).performClick();
        // Waits a second after the editor opens so the data it loads at start is in place before
        // the caller fills it in.
        Activity editor = Bar.follow(select);
        Bar.idle(1000);
        return editor;
    }

    /**
     * Goes the way a user does: signed in through the screens, editor opened from the org list,
     * title and body typed, sent, then the org's 公告 tab checked for both texts.
     */
    @Test
    public void textNoticeWrittenInTheEditorIsListedInTheOrgNoticeTab() throws Exception {
        String title = "周末植树活动" + System.nanoTime() % 10000;
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity editor = openEditor(tabs, "文本");
        assertTrue(editor instanceof NoticeEditActivity);
        // A new notice's receiving side starts as the org itself, shown as 本组织.
        assertTrue("this org receives it", Bar.texts(editor).contains("本组织"));
        input(editor, "请输入公告标题（40字以内）", title);
        input(editor, "请输入公告正文", "本周六上午九点在社区广场集合。");
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        // Sending first asks for confirmation; the dialog's 确定 is what starts the upload.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Bar.idle(2000);
        // The editor finishes itself once the send went through, so isFinishing is the sign that
        // the notice is on the server.
        ServerSession.await(editor::isFinishing, 20_000);

        // The org row's send layout opens the org's own screen (OrgSessionTabActivity) rather than
        // a chat.
        orgList(tabs).getChildAt(0).findViewById(R.id.expandble_main_item_send_layout).performClick();
        Activity org = Bar.follow(tabs);
        assertTrue(org instanceof OrgSessionTabActivity);
        Bar.click(Bar.withText(org.getWindow().getDecorView(), "公告"));
        Bar.idle(2000);
        List<String> texts = Bar.texts(org);
        assertTrue(texts.toString(), texts.contains(title));
        assertTrue(texts.contains("本周六上午九点在社区广场集合。"));
    }

    /**
     * Publishes a notice, opens the org screen showing it, then deletes the notice through
     * ContactSync and checks the event carries the server's message and that the open list drops
     * the row by itself.
     */
    @Test
    public void deletedNoticeLeavesTheOpenListWithTheServersMessage() throws Exception {
        String title = "旧的活动通知" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, ORG, 1, null, "");
        Activity org = Bar.follow(from);
        Bar.idle(2000);
        ServerSession.await(() -> Bar.texts(org).contains(title), 20_000);

        // Catcher first, so the delete's answer is not missed.
        ServerSession.EventCatcher deleted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_DELETE_NOTICE_BOARD);
        // The id comes from the locally stored row, which the open org screen's list fetch has
        // stored by the time the title shows.
        ContactSync.deleteOrgNotice(listedNotice(ORG, title).getNoticeBoardId(), ORG);
        Bar.idle(1000);
        // the list toasts the server's words (ToastUtils drops a toast within 2 s of another)
        assertEquals("删除成功", deleted.await(20_000).getData());
        ServerSession.await(() -> !Bar.texts(org).contains(title), 20_000);
    }

    @SuppressWarnings("unchecked")
    static List<NoticeCommentsDef> comments(String noticeId, String commentId) {
        ServerSession.EventCatcher got = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID);
        ContactSync.getCommentsByUserOrgNoticeId(noticeId, commentId, 0, 0L, 10, "newest", null, "create_time", "timereflush", "");
        ApiEvent event = got.await(20_000);
        assertEquals(200, event.getCode());
        // The unchecked casts take the map's "newest" value as a list of NoticeCommentsDef; a
        // missing key gives null and fails at the caller's get(0).
        return (List<NoticeCommentsDef>) ((Map<String, Object>) event.getData()).get("newest");
    }

    /**
     * A comment is sent, read back, then answered by sending again with the comment's id as
     * parent; the parent's reply count becomes 1 and the reply shows in the parent's own list.
     */
    @Test
    public void commentAndItsReplyAreListedUnderTheNotice() {
        String title = "读书会通知" + System.nanoTime() % 10000;
        ServerSession.EventCatcher published = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, published.await(20_000).getCode());
        String noticeId = fetchListed(ORG, title).getNoticeBoardId();

        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID);
        // An empty parent id makes this a top-level comment; the reply below passes the comment's
        // id in the same place.
        ContactSync.sendNoticeComment(false, ORG, OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN, noticeId, "", false,
                "我报名参加！", "青年志愿者协会", "张三", "张三");
        assertEquals(200, sent.await(20_000).getCode());
        NoticeCommentsDef comment = comments(noticeId, "").get(0);
        assertEquals("我报名参加！", comment.getTextContent());
        assertEquals("张三", comment.getDisplayName());

        ServerSession.EventCatcher replied = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID);
        ContactSync.sendNoticeComment(false, ORG, OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN, noticeId,
                comment.getCommentId(), false, "好的，周六见", "青年志愿者协会", "张三", "张三");
        assertEquals(200, replied.await(20_000).getCode());
        // Fetched again instead of reusing the old comment object, since that object was read
        // before the reply existed and still carries the old count.
        assertEquals(1, comments(noticeId, "").get(0).getAllReplyNumber());
        assertEquals("好的，周六见", comments(noticeId, comment.getCommentId()).get(0).getTextContent());
    }

    /**
     * The org's admin opening 公告管理 on its own org's notice sees both the export entry and the
     * header button (the QR button, per the class comment).
     */
    @Test
    public void adminSeesTheManageEntriesAndQrButtonOfItsOrgsNotice() {
        String title = "社区清洁日" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());
        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on from; the manage screen is then built from that intent.
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        NoticeManageActivity manage = Robolectric.buildActivity(NoticeManageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.notice_manage_export_view).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.header_right_iv).getVisibility());
    }

    /** The surface a view shows its video on. */
    static android.view.SurfaceView surfaceIn(View v) {
        // Depth-first search for the first SurfaceView under v; null when there is none, e.g.
        // before the player has added its surface.
        if (v instanceof android.view.SurfaceView) {
            return (android.view.SurfaceView) v;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups, so leaf views need no separate branch.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.SurfaceView found = surfaceIn(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A video notice built on the text parameters with type 52: its content stays the text body,
     * unlike publishVideo below, which puts the video address in the content.
     */
    static OrgNoticeBoardListDef1 videoNotice(String title) {
        NoticeParamDef param = textNotice(ORG, title);
        param.setMsgType(52);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendVideoNotice(param);
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title);
    }

    /** The notice's manage screen -> 视频设置. */
    static Activity videoSettings(OrgNoticeBoardListDef1 notice) throws Exception {
        // A bare activity acts as the launcher; Bar.follow turns what it started into the manage
        // screen, and the manage screen's video row leads on to 视频设置.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        Activity manage = Bar.follow(from);
        Bar.click(manage.findViewById(R.id.notice_manage_videoview));
        Activity setting = Bar.follow(manage);
        // One second for the settings screen to load the notice's video settings from the server
        // before callers read its views.
        Bar.idle(1000);
        return setting;
    }

    @Test
    public void videoQrCodeOpensFromTheVideoSettings() throws Exception {
        // The QR code is generated through the API before the screen opens, so the QR screen has
        // an existing code to fetch and show.
        OrgNoticeBoardListDef1 notice = videoNotice("青年说直播" + System.nanoTime() % 10000);
        // a code generated earlier (as 重新生成 does), which the screen fetches
        ServerSession.EventCatcher generated = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GEN_VIDEO_QR_CODE_API);
        // An expiry of 0L, unlike the 24-hour expiry in videoQrCodeIsGenerated.
        OrgApi.genVideoQRCode(ME, notice.getNoticeBoardId(), ORG, 0L, false);
        assertEquals(200, generated.await(20_000).getCode());

        // Storage permission is granted up front because the QR screen is opened with it in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity setting = videoSettings(notice);
        Bar.click(Bar.withText(setting.getWindow().getDecorView(), "视频二维码"));
        Activity qr = Bar.follow(setting);
        // The image is set only after the code arrives, so the test waits up to 20 s for a
        // drawable rather than checking at once.
        ServerSession.await(() -> ((ImageView) qr.findViewById(R.id.notice_video_qr_iv)).getDrawable() != null, 20_000);
        assertTrue(Bar.texts(qr).contains("扫描二维码查看公告"));
    }

    /**
     * The QR switch starts as (生效); tapping it saves the change, and a newly opened settings
     * screen reads (失效) back from the server.
     */
    @Test
    public void videoQrCodeSwitchedOffStaysOffInTheVideoSettings() throws Exception {
        OrgNoticeBoardListDef1 notice = videoNotice("青年说回放" + System.nanoTime() % 10000);
        Activity setting = videoSettings(notice);
        assertEquals("(生效)", ((TextView) setting.findViewById(R.id.setting_notice_video_qr_valid_tv)).getText().toString());
        // SettingsTest.tap is used instead of performClick for this switch widget.
        SettingsTest.tap(setting.findViewById(R.id.notice_video_share_cb));
        Bar.idle(1000);
        // The first screen is finished before the second opens, so the label read afterwards comes
        // from the reloaded settings and not from the screen that made the change.
        setting.finish();

        Activity again = videoSettings(notice);
        assertEquals("(失效)", ((TextView) again.findViewById(R.id.setting_notice_video_qr_valid_tv)).getText().toString());
    }

    /**
     * Publishes a text notice and returns its id as found in the fetched list; used when a test
     * needs a notice but not its listing.
     */
    static String publishedNoticeId(String title) {
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title).getNoticeBoardId();
    }

    /** The export screen as 导出数据 opens it (type 2 sign-ups ... 5 comments) and the file it saved. */
    static String exported(String id, int type, String title) throws Exception {
        // Starts the export screen by notice id and export type, e.g. 5 for comments, then reads
        // back the file that screen reports saving.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeExportDataActivity1.startExportById(from, id, type, title);
        return savedFile(Bar.follow(from));
    }

    /** The text of the file that the open export screen says it saved. */
    static String savedFile(Activity export) throws Exception {
        // Reads the whole file as UTF-8; the path comes from the text the export screen shows, not
        // from a path built here.
        return new String(Files.readAllBytes(Paths.get(savedPath(export))), StandardCharsets.UTF_8);
    }

    /** The saved file's name, without the "(n)" the app adds when an earlier screen saved one so named. */
    static String savedName(Activity export) {
        // Only "(digits)" directly before a final ".csv" is removed, e.g. "title_评论(2).csv"
        // becomes "title_评论.csv", while a name without that part is returned unchanged.
        return new File(savedPath(export)).getName().replaceFirst("\\(\\d+\\)(?=\\.csv$)", "");
    }

    /** The path that the open export screen says it saved its file to. */
    static String savedPath(Activity export) {
        // A one-element array because the lambda below may not assign to a plain local.
        String[] path = new String[1];
        ServerSession.await(() -> {
            // Scans every text on screen and keeps the last one that starts with the path prefix;
            // path[0] stays null until such a text appears, which keeps the wait going.
            for (String t : Bar.texts(export)) {
                path[0] = t.startsWith("文件保存路径:") ? t.substring("文件保存路径:".length()) : path[0];
            }
            return path[0] != null;
        }, 20_000);
        return path[0];
    }

    /** 视频设置 -> 栏目: taps the row's button of the channel, confirms, and returns the rows the screen opened again shows. */
    static List<String> columnAfterTapping(Activity setting, String channel, ApiEvent.EventType answered) throws Exception {
        // Opens 栏目 from 视频设置; the started intent is built by hand here so the controller can be
        // ended before the screen is opened a second time.
        Bar.click(setting.findViewById(R.id.notice_setting_column_view));
        Intent started = Bar.waitStarted(setting, 10_000);
        // Created before the screen is built, because the screen asks for the channels' states as
        // it starts.
        ServerSession.EventCatcher shown = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_VIDEO_VERIFY_INFOS_API);
        org.robolectric.android.controller.ActivityController<? extends Activity> column = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        Activity screen = column.get();
        shown.await(20_000);
        // Waits for the channel's row; the button is then found inside the row's parent, so it is
        // the one beside this channel's name.
        ServerSession.await(() -> Bar.withText(screen.getWindow().getDecorView(), channel) != null, 20_000);
        Bar.click(((View) Bar.withText(screen.getWindow().getDecorView(), channel).getParent()).findViewById(R.id.video_column_item_btn));
        // The header button asks for confirmation; the catcher for the answered event is made
        // before the dialog's 确定 is tapped, because confirming is what sends the request.
        screen.findViewById(R.id.header_right_iv).performClick();
        ServerSession.EventCatcher saved = new ServerSession.EventCatcher(answered);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Bar.idle(1000);
        assertEquals(200, saved.await(20_000).getCode());
        // The first column screen is ended before the row is tapped again, so the screen opened
        // next is a new instance that reloads the states from the server.
        column.pause().stop().destroy();
        ServerSession.EventCatcher states = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_VIDEO_VERIFY_INFOS_API);
        Bar.click(setting.findViewById(R.id.notice_setting_column_view));
        Activity again = Bar.follow(setting);
        states.await(20_000);
        ServerSession.await(() -> Bar.withText(again.getWindow().getDecorView(), channel) != null, 20_000);
        // The texts in screen order; callers read the entry right after the channel's name, which
        // is that channel's button label.
        return Bar.texts(again);
    }

    /**
     * Applying shows the channel's button as 申请中; tapping it again cancels through a different
     * event, and the button goes back to 申请.
     */
    @Test
    public void aVideoAppliedToAChannelShowsAsAppliedUntilCancelled() throws Exception {
        Activity setting = videoSettings(videoNotice("志愿者微电影" + System.nanoTime() % 10000));
        List<String> applied = columnAfterTapping(setting, "青春风采", ApiEvent.EventType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API);
        assertEquals("申请中", applied.get(applied.indexOf("青春风采") + 1));
        List<String> cancelled = columnAfterTapping(setting, "青春风采", ApiEvent.EventType.WB_CANCEL_VERIFY_API);
        assertEquals("申请", cancelled.get(cancelled.indexOf("青春风采") + 1));
    }

    /**
     * One praise through the API, then a fresh list fetch shows an eulogize count of 1 for the
     * notice.
     */
    @Test
    public void praiseIsCountedByTheServer() {
        String title = "敬老院探访" + System.nanoTime() % 10000;
        String noticeId = publishedNoticeId(title);
        ServerSession.EventCatcher praised = new ServerSession.EventCatcher(ApiEvent.EventType.WB_EULOGIZE_NOTICE_API);
        OrgApi.requestEulogizeNotice(false, ME, noticeId, ORG, "青年志愿者协会", "张三");
        assertEquals(200, praised.await(20_000).getCode());
        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        assertEquals(1, notice.getEulogizeCount());
    }

    /** The dialog on show that offers this row. */
    static View shownRow(String text) {
        // Returns the row from the first showing dialog that contains the text, or null; used for
        // the menus that long-presses open.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Bar.withText(d.getWindow().getDecorView(), text) != null) {
                return Bar.withText(d.getWindow().getDecorView(), text);
            }
        }
        return null;
    }

    /** The org screen's 公告 tab -> the notice with this title: its detail. */
    static Activity noticeDetail(String title) throws Exception {
        // Opens the org screen from a bare activity; the tab that opens is the one listing
        // notices, since the title is tapped there.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, ORG, 1, null, "");
        Activity org = Bar.follow(from);
        // Lets the org screen load its notices before the title is looked up; too short a wait
        // leaves no row to tap.
        Bar.idle(1500);
        Bar.click(Bar.withText(org.getWindow().getDecorView(), title));
        Activity detail = Bar.follow(org);
        Bar.idle(1500);
        return detail;
    }

    /**
     * The heart is tapped in one detail screen, which is closed; a second detail opened from the
     * list must still show the filled heart and a count of 1, read back from the server.
     */
    @Test
    public void aPraisedNoticeStaysPraisedWhenItsDetailIsReopened() throws Exception {
        String title = "社区义诊" + System.nanoTime() % 10000;
        publishedNoticeId(title);
        Activity detail = noticeDetail(title);
        Bar.click(detail.findViewById(R.id.notice_detail_zan_icon_layout));
        Bar.idle(1500);
        detail.finish();

        Activity again = noticeDetail(title);
        assertEquals("♥", String.valueOf(((com.youth.weibang.library.print.PrintView) again.findViewById(R.id.notice_detail_zan_icon)).getIconText()));
        assertEquals("1", ((TextView) again.findViewById(R.id.notice_detail_zan_tv)).getText().toString());
    }

    @Test
    public void liveEntriesAreListedEditedAndRemovedInTheLiveScreen() throws Exception {
        String noticeId = publishedNoticeId("篮球赛直播" + System.nanoTime() % 10000);
        // Two text entries are posted for the notice through the API before the live screen opens,
        // so it lists both at once.
        for (String text : new String[] {"第一节 20:18", "第二节 41:40"}) {
            ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_TEXT_SHORTHAND_API);
            OrgApi.sendNoticeTextShorthand(ME, ORG, noticeId, text, "", "青年志愿者协会", "张三", "", 4);
            assertEquals(200, sent.await(20_000).getCode());
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startPtLive(from, true, ORG, noticeId);
        Activity live = Bar.follow(from);
        // The second entry showing means the list is loaded, so both entries can be long-pressed.
        ServerSession.await(() -> Bar.texts(live).contains("第二节 41:40"), 20_000);

        // A long-press on the entry opens the dialog with 修改本条内容 and 删除本条内容.
        Bar.withText(live.getWindow().getDecorView(), "第一节 20:18").performLongClick();
        Bar.idle(300);
        Bar.click(shownRow("修改本条内容"));
        // The edit screen is started for a result; it is built from the recorded intent, and its
        // result is handed back below just as input does it.
        ShadowActivity.IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.session_detail_edit_text)).setText("第一节 21:00");
        Bar.click(edit.findViewById(R.id.session_detail_send_btn_iv));
        // The live screen gets the edit's result and the new text is sent; the wait then checks
        // the list shows it.
        shadowOf(live).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ServerSession.await(() -> Bar.texts(live).contains("第一节 21:00"), 20_000);

        // removing the last entry leaves the one before it listed
        Bar.withText(live.getWindow().getDecorView(), "第二节 41:40").performLongClick();
        Bar.idle(300);
        // Deleting asks for confirmation in another dialog, tapped next.
        Bar.click(shownRow("删除本条内容"));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(() -> !Bar.texts(live).contains("第二节 41:40"), 20_000);
        assertTrue(Bar.texts(live).contains("第一节 21:00"));
    }

    @Test
    public void videoQrCodeIsGenerated() {
        String noticeId = publishedNoticeId("青春影像展" + System.nanoTime() % 10000);
        ServerSession.EventCatcher generated = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GEN_VIDEO_QR_CODE_API);
        // 86_400_000 ms is 24 hours, so the code expires a day after now and isExpired is false.
        OrgApi.genVideoQRCode(ME, noticeId, ORG, System.currentTimeMillis() + 86_400_000L, false);
        QRCodeDef code = (QRCodeDef) generated.await(20_000).getData();
        // The generated code's text contains the notice id, and the assertion prints it if that
        // fails.
        assertTrue(code.getQrCode(), code.getQrCode().contains(noticeId));
        assertFalse(code.isExpired());
    }

    /**
     * Opening the video editor queries the notice's SMS join info; the catcher is made before the
     * editor opens so that call is seen.
     */
    @Test
    public void videoEditorShowsTheSmsJoinInfo() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        ServerSession.EventCatcher got = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API);
        Activity editor = openEditor(tabs, "视频");
        assertEquals(200, got.await(20_000).getCode());
        // SMS join is off for a new notice: the code and number show as placeholders
        assertTrue(Bar.texts(editor).contains("xxxxxxxx+姓名"));
    }

    /**
     * With SMS switched on, confirming the SMS text dialog asks the server for the charge; the
     * test then checks a 温馨提示 dialog comes up to confirm it.
     */
    @Test
    public void smsNoticeShowsItsChargeToConfirmOnceTheSmsTextIsConfirmed() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity editor = openEditor(tabs, "短信");
        input(editor, "请输入公告标题（40字以内）", "停水通知");
        input(editor, "请输入公告正文", "明天上午九点至十二点停水。");
        SettingsTest.tap(editor.findViewById(R.id.notice_edit_view_sms_switch));
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.idle(300);
        // Created before the SMS text dialog is confirmed, since that confirmation is what
        // triggers the charge query.
        ServerSession.EventCatcher billed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO);
        Bar.click(Bar.lastDialog().findViewById(R.id.input_dlg_sure_btn));
        assertEquals(200, billed.await(20_000).getCode());
        Bar.idle(300);
        // the stand-in bills the org's other members: the bill is shown to be confirmed
        android.app.Dialog bill = Bar.lastDialog();
        assertNotNull(bill.findViewById(R.id.dialog_msg_notice_header));
        assertEquals("温馨提示", ((TextView) bill.findViewById(R.id.dialog_msg_notice_header)).getText().toString());
    }

    @Test
    public void aStartAdSetOnANewVideoNoticeIsShownAsSetAndOpensWithItsAddress() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity editor = openEditor(tabs, "视频");
        // The ad section is opened first; the start ad row belongs to it.
        Bar.click(editor.findViewById(R.id.notice_video_advert_setting_header));
        Bar.click(editor.findViewById(R.id.notice_setting_start_advert_lly));
        // The start ad screen is started for a result: built from the recorded intent, filled in,
        // confirmed, and its result handed back to the editor.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity ad = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) ad.findViewById(R.id.video_start_ad_adress_edt)).setText("https://video.example.org/kaitou.mp4");
        ad.findViewById(R.id.header_right_iv).performClick();
        shadowOf(editor).receiveResult(started.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        Bar.idle(300);
        // The row shows 已设置 once an address has come back, not the address itself.
        assertEquals("已设置", ((TextView) editor.findViewById(R.id.notice_setting_start_advert_tv)).getText().toString());

        // 开头广告 tapped again: the screen shows the address set
        Bar.click(editor.findViewById(R.id.notice_setting_start_advert_lly));
        // The second start ad screen gets the address back from the editor's launch intent, so it
        // opens already filled in.
        started = shadowOf(editor).getNextStartedActivityForResult();
        Activity again = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        assertEquals("https://video.example.org/kaitou.mp4",
                ((EditText) again.findViewById(R.id.video_start_ad_adress_edt)).getText().toString());
    }

    /** 短信参与's switch tapped and the dialog confirmed, its 新建 box ticked when asked: the code then shown. */
    static String toggleSmsJoin(Activity screen, boolean newCode) throws Exception {
        // Tapping the switch opens a confirmation dialog instead of changing the state at once.
        SettingsTest.tap(screen.findViewById(R.id.notice_video_smsenter_cb));
        android.app.Dialog dialog = Bar.lastDialog();
        // With the box ticked the server makes a new join code; left unticked, it keeps whatever
        // code the notice already has.
        if (newCode) {
            Bar.click(dialog.findViewById(R.id.dialog_org_sms_join_newcode_cb));
        }
        // The catcher goes before the dialog's confirm, which sends the setting to the server.
        ServerSession.EventCatcher set = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SET_NOTICE_SMS_JOIN_API);
        Bar.click(dialog.findViewById(R.id.dialog_org_sms_join_sure));
        assertEquals(200, set.await(20_000).getCode());
        // The code as the screen shows it after the answer, in the form eight digits then +姓名.
        return ((TextView) screen.findViewById(R.id.notice_video_sms_tv2)).getText().toString();
    }

    /**
     * SMS join turned on before publishing keeps its code: the published notice's video settings
     * show the same code and the SMS number. Turning it off, then on with 新建 ticked, gives a
     * different eight-digit code.
     */
    @Test
    public void smsJoinTurnedOnInTheVideoEditorShowsItsCodeInTheVideoSettingsAndANewOneWhenAsked() throws Exception {
        String title = "青年志愿者风采" + System.nanoTime() % 10000;
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity editor = openEditor(tabs, "视频");
        input(editor, "请输入公告标题（40字以内）", title);
        // A video notice needs an address, set on its own screen and handed back the same way as
        // the other input screens.
        Bar.click(withHint(editor.getWindow().getDecorView(), "设置视频地址"));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity address = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) address.findViewById(R.id.edit_video_adress_url_et)).setText("https://video.example.org/fengcai.mp4");
        address.findViewById(R.id.header_right_iv).performClick();
        shadowOf(editor).receiveResult(started.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // Opens the video settings section of the editor, where the 短信参与 switch is.
        Bar.click(editor.findViewById(R.id.notice_video_setting_header));
        String code = toggleSmsJoin(editor, false);
        // The code must be exactly eight digits followed by "+姓名", e.g. "12345678+姓名".
        assertTrue(code, code.matches("\\d{8}\\+姓名"));
        assertTrue("短信参与 stays on", ((com.youth.weibang.widget.WBSwitchButton) editor.findViewById(R.id.notice_video_smsenter_cb)).isOpen());
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, 20_000);

        // The notice is fetched back by title, and its 视频设置 screen must load the code chosen in
        // the editor.
        Activity setting = videoSettings(fetchListed(ORG, title));
        ServerSession.await(() -> Bar.texts(setting).contains(code), 20_000);
        assertTrue(Bar.texts(setting).contains("1069012345678"));
        // Switched off first and its code ignored, so the next call turns it back on with a new
        // code asked for.
        toggleSmsJoin(setting, false);
        String again = toggleSmsJoin(setting, true);
        // Both the form and that the code differs from the first are checked in one assertion.
        assertTrue(again, again.matches("\\d{8}\\+姓名") && !again.equals(code));
    }

    /**
     * A text comment is sent, then the comments export (type 5) is read; the file must hold a line
     * with the commenter's name, the text and a further field after it.
     */
    @Test
    public void exportedCommentsFileListsTheComment() throws Exception {
        String title = "读书会通知" + System.nanoTime() % 10000;
        String noticeId = publishedNoticeId(title);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID);
        ContactSync.sendNoticeComment(false, ORG, OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN, noticeId, "", false,
                "我报名参加！", "青年志愿者协会", "张三", "张三");
        assertEquals(200, sent.await(20_000).getCode());
        assertTrue(exported(noticeId, 5, title).contains("张三,我报名参加！,"));
    }

    @Test
    public void aCommentsExportWithAPictureCommentListsItsAddressNotItsContent() throws Exception {
        String title = "合影征集" + System.nanoTime() % 10000;
        String noticeId = publishedNoticeId(title);
        // A 32 by 24 PNG written to the cache dir acts as the picked picture; its path, length,
        // name and hash are what the send needs.
        File png = new File(AppContext.getContext().getCacheDir(), "合影.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ServerSession.EventCatcher pic = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID);
        // The picture comment is sent with the file's hash from FileUtil, which the server is
        // given along with the file.
        ContactSync.sendActionPic(ORG, OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN, noticeId, "", false, png.getPath(), "", "",
                png.length(), png.getName(), com.youth.weibang.util.FileUtil.getFileHash(png), "青年志愿者协会", "张三", "张三", false);
        assertEquals(200, pic.await(20_000).getCode());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the manage screen with the stored row found by title; the earlier publish step
        // fetched it.
        NoticeManageActivity.start(from, ORG, noticeId, listedNotice(ORG, title));
        Activity manage = Bar.follow(from);
        Bar.click(manage.findViewById(R.id.notice_manage_export_view));
        // Export asks for confirmation first; the export screen opens after 确定.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Activity export = Bar.follow(manage);
        // savedName strips the "(n)" the app adds when a file of the same name was saved before,
        // e.g. by an earlier run of this test.
        assertEquals(title + "_评论.csv", savedName(export));
        String csv = savedFile(export);
        // The picture comment's cell holds an address on the server's /res/ path right after the
        // commenter's name.
        assertTrue(csv, csv.contains("张三," + StubServer.get().baseUrl() + "/res/"));
        assertFalse(csv.contains("iVBORw0KGgo"));
    }

    @Test
    public void deletedFlowerNamesItsGiver() {
        // Deleting a flower on a new notice through the API; the event's data is the giver's uid
        // that was passed in, u10002.
        String noticeId = publishedNoticeId("送花榜" + System.nanoTime() % 10000);
        ServerSession.EventCatcher deleted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_DELETE_NOTICE_FLOWER_API);
        OrgApi.deleteNoticeFlower(ME, "u10002", ORG, noticeId, "张三", true, false);
        ApiEvent event = deleted.await(20_000);
        assertEquals(200, event.getCode());
        assertEquals("u10002", event.getData());
    }

    @Test
    public void voiceNoticeRecordedInTheEditorIsPublishedWithItsVoice() throws Exception {
        String title = "集合地点语音通知" + System.nanoTime() % 10000;
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // Both recording and storage are granted, and external storage is mounted below, since the
        // editor records into a file there.
        shadowOf(tabs.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity editor = openEditor(tabs, "语音");
        input(editor, "请输入公告标题（40字以内）", title);
        View record = editor.findViewById(R.id.notice_edit_recording_btn);
        // Tapped to start and again to stop about 2.6 s later; the real sleep lets the recording
        // run for a length above zero.
        Bar.click(record);
        Thread.sleep(2600);
        Bar.click(record);
        ViewGroup root = editor.findViewById(R.id.notice_edit_root);
        RecordVoiceView voice = null;
        // Finds the first RecordVoiceView among the root's direct children, which the editor adds
        // once a recording stops.
        for (int i = 0; voice == null; i++) {
            voice = root.getChildAt(i) instanceof RecordVoiceView ? (RecordVoiceView) root.getChildAt(i) : null;
        }
        // what the microphone recorded: the host's part under Robolectric
        Files.write(new File(voice.getVoicePath()).toPath(), "#!AMR\n0123456789".getBytes("UTF-8"));
        // Sent and confirmed like a text notice; the editor finishing marks the upload as done.
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, 20_000);

        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        // 37 is the list's type for a voice notice; the voice has a length and an address under
        // /res/.
        assertEquals(37, notice.getNoticeBoardType());
        assertTrue(notice.getVoiceLength() > 0);
        assertTrue(notice.getVoiceUrl(), notice.getVoiceUrl().contains("/res/"));
    }

    /** A file notice published with these files (each uploaded at /res/r1/NAME), as the editor sends it. */
    static OrgNoticeBoardListDef1 fileNotice(String title, String... names) {
        // Type 166 is the file notice type; each file's url is built on the server's base address
        // at /res/r1/ plus its name.
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, ORG);
        param.setMsgType(166);
        param.setTitle(title);
        List<NoticeFileDef> files = new ArrayList<>();
        for (String name : names) {
            NoticeFileDef file = new NoticeFileDef();
            file.setName(name);
            file.setUrl(StubServer.get().baseUrl() + "/res/r1/" + name);
            files.add(file);
        }
        // The files go in the order given, and fileNoticeKeepsBothFilesForItsReaders checks the
        // second by index.
        param.setNoticeFiles(files);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendMoreFileNotice(param);
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title);
    }

    /** The files of the notice as 李四 reads it. */
    static List<NoticeFileDef> filesFor(OrgNoticeBoardListDef1 notice, String uid) throws Exception {
        // Reads the notice's detail as another account through the server's detail route and
        // parses the files from its notice_param_json field.
        JSONObject read = new OtherUser(uid).call("api.noticeBoardHandler.get_org_notice_board_detail_40",
                new JSONObject().put("my_uid", uid).put("org_notice_board_id", notice.getNoticeBoardId()));
        return NoticeParamDef.listNoticeFileDef(read.getJSONObject("data").getString("notice_param_json"));
    }

    @Test
    public void fileNoticeKeepsBothFilesForItsReaders() throws Exception {
        // The two files survive both in the locally stored row and in what u10002 reads from the
        // server.
        OrgNoticeBoardListDef1 notice = fileNotice("活动材料" + System.nanoTime() % 10000, "活动安排.txt", "报名表.doc");
        // The stored row's param JSON holds the file list in order, so index 1 is the second file
        // given.
        List<NoticeFileDef> listed = NoticeParamDef.listNoticeFileDef(notice.getNoticeParamJson());
        assertEquals(2, listed.size());
        assertEquals("报名表.doc", listed.get(1).getName());
        assertEquals(StubServer.get().baseUrl() + "/res/r1/报名表.doc", listed.get(1).getUrl());
        assertEquals(2, filesFor(notice, "u10002").size());
    }

    /** A video notice as the editor sends it: the address as its content, the HD one beside it. */
    static OrgNoticeBoardListDef1 publishVideo(String title) {
        // Unlike videoNotice, the content is the video's address and an HD address is set beside
        // it, which the player and the chapter test use.
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, ORG);
        param.setMsgType(52);
        param.setTitle(title);
        param.setContent("https://video.example.org/peixun.mp4");
        param.setHighDefinitionUrl("https://video.example.org/peixun-hd.mp4");
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendVideoNotice(param);
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title);
    }

    static boolean collected(String noticeId) {
        // Asks the server as ME whether the notice is in ME's collection; is_my_collect equal to 1
        // means collected.
        try {
            return new OtherUser(ME).call("api.orgNoticeHandler.get_my_notice_data", new org.json.JSONObject()
                    .put("notice_id", noticeId)).getJSONObject("data").getInt("is_my_collect") == 1;
        } catch (Exception e) {
            // Any error becomes an AssertionError, since the lambdas passed to ServerSession.await
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The notice's detail -> its cover: the player. */
    static Activity player(OrgNoticeBoardListDef1 notice) throws Exception {
        // Opens the notice's detail screen (NoticeCommentActivity3), whose top picture opens the
        // player.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, notice);
        Activity detail = Bar.follow(from);
        Bar.click(detail.findViewById(R.id.notice_item_simple_pic_top_iv));
        return Bar.follow(detail);
    }

    /**
     * The player plays the notice's content address, and its collect button adds the notice to
     * ME's collection and removes it on a second tap, as the server reports.
     */
    @Test
    public void videoNoticeCoverPlaysItsAddressWhichIsCollectedAndUncollected() throws Exception {
        OrgNoticeBoardListDef1 notice = publishVideo("志愿者培训视频" + System.nanoTime() % 10000);
        Activity player = player(notice);
        com.youth.weibang.zqplayer.player.MSVideoView video = player.findViewById(R.id.video_playing_player);
        assertEquals("https://video.example.org/peixun.mp4", video.getVideoVideoUrlDef().url);

        // Each tap goes to the server; the waits poll the server and not the button's icon.
        Bar.click(video.findViewById(R.id.txt_collect));
        ServerSession.await(() -> collected(notice.getNoticeBoardId()), 10_000);
        Bar.click(video.findViewById(R.id.txt_collect));
        ServerSession.await(() -> !collected(notice.getNoticeBoardId()), 10_000);
    }

    @Test
    public void aCollectedVideoOpensWithTheStarAndOneTapUncollectsIt() throws Exception {
        OrgNoticeBoardListDef1 notice = publishVideo("收藏的培训视频" + System.nanoTime() % 10000);
        // Collected through the API before the player opens, so the player must load the state and
        // show ★.
        ServerSession.EventCatcher added = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_COLLECT_VIDEO_API);
        com.youth.weibang.api2.CollectApi.addCollectVideo(ME, notice.getNoticeBoardId(), ORG);
        assertEquals(200, added.await(20_000).getCode());
        com.youth.weibang.library.print.PrintButton star = player(notice).findViewById(R.id.txt_collect);
        // The star is set only after the player has loaded the collect state, hence a wait and not
        // a direct check.
        ServerSession.await(() -> "★".equals(String.valueOf(star.getIconText())), 10_000);

        Bar.click(star);
        ServerSession.await(() -> !collected(notice.getNoticeBoardId()), 10_000);
        // After the server reports it uncollected, the icon reads ☆.
        assertEquals("☆", String.valueOf(star.getIconText()));
    }

    /**
     * For a video notice its own org's admin sees all four rows (修改, 视频设置, ads and video link) in
     * 公告管理.
     */
    @Test
    public void manageOffersItsRowsForAnOwnVideoNotice() {
        OrgNoticeBoardListDef1 notice = publishVideo("社区直播预告" + System.nanoTime() % 10000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        NoticeManageActivity manage = Robolectric.buildActivity(NoticeManageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        for (int id : new int[]{R.id.notice_manage_modify_view, R.id.notice_manage_videoview,
                R.id.notice_manage_ad_view, R.id.notice_manage_video_link_view}) {
            assertEquals(View.VISIBLE, manage.findViewById(id).getVisibility());
        }
    }

    static String lowerOrg(String name) throws Exception {
        // Creates a lower org under ORG through the server's create_org route as ME and returns
        // its new id.
        return new OtherUser(ME).call("api.orgHandler.create_org", new org.json.JSONObject()
                .put("org_name", name).put("higher_org_id", ORG)).getJSONObject("data").getString("org_id");
    }

    /**
     * Two new lower orgs exist, but only one is ticked in 下发公告; the notice is listed in the ticked
     * one, and the other answers its list with code 3, meaning no notices.
     */
    @Test
    public void noticeSentDownToOneTickedLowerOrgIsListedThereOnly() throws Exception {
        // One suffix from 0 to 99999 names both orgs and the title, so this run's rows are found
        // among lower orgs earlier runs made.
        String n = String.valueOf(System.nanoTime() % 100000);
        String ticked = lowerOrg("青年读书会" + n);
        String other = lowerOrg("青年篮球队" + n);
        String title = "读书分享会" + n;
        String noticeId = publishedNoticeId(title);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RelayNoticeActivity2.start(from, ORG, noticeId, 36);
        Activity relay = Bar.follow(from);
        Bar.idle(1000);

        View name = Bar.withText(relay.getWindow().getDecorView(), "青年读书会" + n);
        // The tick box is a sibling of the org's name, reached through the name's parent.
        Bar.click(((View) name.getParent()).findViewById(R.id.build_notice_list_item_check));
        Bar.click(Bar.withText(relay.getWindow().getDecorView(), "发布"));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Bar.idle(1000);
        assertNotNull(fetchListed(ticked, title));
        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        ContactSync.fetchOrgNoticeBoardList(ME, other, "", 0, 5);
        assertEquals("the other lower org has no notice", 3, listed.await(20_000).getCode());
    }

    static TextView commentSetting(String noticeId) throws Exception {
        // The screen is built directly with the org and notice ids in its launch intent, the keys
        // it reads them from.
        Intent intent = new Intent().putExtra("yuanjiao.intent.action.ORG_ID", ORG).putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        Activity screen = Robolectric.buildActivity(NoticeCommonSettingActivity.class, intent).setup().get();
        // One second for the screen to load the notice's current setting from the server.
        Bar.idle(1000);
        return screen.findViewById(R.id.notice_common_verify_tv);
    }

    @Test
    public void commentSettingReopensAsItWasSaved() throws Exception {
        String noticeId = publishedNoticeId("评论设置" + System.nanoTime() % 10000);
        TextView verify = commentSetting(noticeId);
        View box = ((Activity) verify.getContext()).findViewById(R.id.notice_common_verify_cb);
        // A real down and up touch pair, 50 ms apart at point (5, 5), is sent to the switch
        // instead of a click.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Bar.idle(800);
        assertEquals("开启", verify.getText().toString());
        ((Activity) verify.getContext()).findViewById(R.id.header_right_iv).performClick();
        Bar.idle(1000);
        ServerSession.await(() -> ShadowToast.showedToast("修改成功"), 20_000);

        // A second screen built from scratch shows 开启, so the value came back from the server and
        // not from the first screen.
        assertEquals("开启", commentSetting(noticeId).getText().toString());
    }

    /** The views under v whose hint is the given text, in order. */
    static List<View> hinted(View v, String hint, List<View> out) {
        // Unlike withHint, every match is collected, in tree order, so callers can pick the i-th
        // row of repeated items.
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            hinted(((ViewGroup) v).getChildAt(i), hint, out);
        }
        return out;
    }

    /** The closed screen's result reaches the screen under it, which is current again. */
    static void back(Activity under, Activity closed) throws Exception {
        // The closed screen's result goes back on its own intent, then the screen under it is
        // resumed as though it became current again.
        shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
        Bar.idle(500);
    }

    /** Taps the row that opens the input screen, types the text there and confirms. */
    static void type(Activity from, View row, String text) throws Exception {
        // Bar.follow gives the input screen that the row started, in place of building it from the
        // result intent as input does.
        Bar.click(row);
        Activity in = Bar.follow(from);
        ((EditText) in.findViewById(R.id.settings_modify_et)).setText(text);
        // Confirming sets the result that back hands to the screen under it.
        in.findViewById(R.id.header_right_iv).performClick();
        back(from, in);
    }

    /** The notice's detail -> header 详情 -> 公告管理. */
    static Activity manage(OrgNoticeBoardListDef1 notice) throws Exception {
        // The detail's header button opens 公告管理 for the notice.
        return open(detail(notice), R.id.header_right_iv);
    }

    /** Taps the row of a screen, which opens the next one. */
    static Activity open(Activity screen, int row) throws Exception {
        Bar.click(screen.findViewById(row));
        return Bar.follow(screen);
    }

    /** Confirms (✓) the screen, which closes with its result, and awaits the notice's change on the server. */
    static void confirm(Activity under, Activity screen) throws Exception {
        // Made before the screen is confirmed, because confirming is what sends the notice's
        // change.
        ServerSession.EventCatcher saved = new ServerSession.EventCatcher(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API);
        screen.findViewById(R.id.header_right_iv).performClick();
        back(under, screen);
        // The screen under it has already received the result by the time the answer is awaited.
        assertEquals(200, saved.await(20_000).getCode());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Key frame row i: the picker's wheels turned to m分s秒, and its description typed. */
    static void keyFrame(Activity frames, int i, int m, int s, String desc) throws Exception {
        // The key frame screen lists its rows with the same hints, so row i is the i-th match of
        // each hint.
        View root = frames.getWindow().getDecorView();
        Bar.click(hinted(root, "设置时间点", new ArrayList<>()).get(i));
        View picker = Bar.lastDialog().getWindow().getDecorView();
        // Each wheel is dragged by its current item minus the target, e.g. from 0 to 30 seconds by
        // a difference of -30, and the row then reads the picked time.
        for (int[] turn : new int[][]{{R.id.keyframe_picker_minutes, m}, {R.id.keyframe_picker_secondss, s}}) {
            com.youth.weibang.widget.timewheel.WheelView wheel = picker.findViewById(turn[0]);
            SettingsTest.drag(wheel, wheel.getCurrentItem() - turn[1]);
        }
        // The picker is closed with this button and its time kept, as the row's text asserted in
        // the test shows.
        Bar.click(picker.findViewById(R.id.keyframe_picker_cancel_btn));
        type(frames, hinted(root, "关键帧描述", new ArrayList<>()).get(i), desc);
    }

    /**
     * Two key frames set on the wheels and saved are listed again as 0时1分30秒 and 0时5分10秒. A
     * reopened time starts the wheels from the saved values, and the player offers them as
     * chapters.
     */
    @Test
    public void keyFramesTurnedOnTheWheelsAreSavedAndListedAgain() throws Exception {
        OrgNoticeBoardListDef1 notice = publishVideo("表彰大会直播" + System.nanoTime() % 10000);
        Activity setting = open(manage(notice), R.id.notice_manage_videoview);
        Activity frames = open(setting, R.id.notice_setting_keyframe_view);
        keyFrame(frames, 0, 1, 30, "开场致辞");
        // A second row appears only after 添加关键帧 is tapped; keyFrame's index 1 relies on it.
        Bar.click(Bar.withText(frames.getWindow().getDecorView(), "添加关键帧"));
        keyFrame(frames, 1, 5, 10, "颁奖环节");
        confirm(setting, frames);

        Activity again = open(manage(notice), R.id.notice_manage_videoview);
        assertEquals("已设置", text(again, R.id.notice_setting_keyframe_tv));
        Activity reopened = open(again, R.id.notice_setting_keyframe_view);
        // The delete buttons' texts are removed, and subList(1, 5) skips the first text on screen,
        // leaving time, description, time, description.
        List<String> rows = Bar.texts(reopened);
        rows.removeIf("删除"::equals);
        assertEquals(List.of("0时1分30秒", "开场致辞", "0时5分10秒", "颁奖环节"), rows.subList(1, 5));
        // a kept time opens on the wheels: turning the minutes alone keeps its seconds
        Bar.click(Bar.withText(reopened.getWindow().getDecorView(), "0时1分30秒"));
        View picker = Bar.lastDialog().getWindow().getDecorView();
        com.youth.weibang.widget.timewheel.WheelView minutes = picker.findViewById(R.id.keyframe_picker_minutes);
        // Moving only the minutes to 2 and keeping 30 seconds gives 0时2分30秒, which shows the
        // picker opened at the saved minutes and seconds.
        SettingsTest.drag(minutes, minutes.getCurrentItem() - 2);
        Bar.click(picker.findViewById(R.id.keyframe_picker_cancel_btn));
        assertTrue(Bar.texts(reopened).contains("0时2分30秒"));

        // played (the host gives the surface and the media's length), a ten-minute video offers them as chapters
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                "https://video.example.org/peixun.mp4"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0));
        // 600_000 ms, ten minutes, is registered as the media's length so both key frames, at 90 s
        // and 310 s, fall within the video.
        View video = player(notice).findViewById(R.id.video_playing_player);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(surfaceIn(video)).getFakeSurfaceHolder();
        // A copy of the callbacks is walked, so a callback that changes the holder's list while
        // surfaceCreated runs does not break the loop.
        for (android.view.SurfaceHolder.Callback c : new ArrayList<>(surface.getCallbacks())) {
            c.surfaceCreated(surface);
        }
        Bar.idle(3000);
        // Tapping the video shows its controller, where the chapters button is.
        SettingsTest.tap(video);
        Bar.click(video.findViewById(R.id.mediacontroller_chapters));
        android.widget.PopupWindow chapters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each chapter reads mm:ss, then " : ", then its description, e.g. 90 s becomes "01:30".
        assertEquals(List.of("01:30 : 开场致辞", "05:10 : 颁奖环节"), Bar.texts(chapters.getContentView()));
    }

    @Test
    public void twoMarqueeAdsOneWithALinkAreSavedAndComeBack() throws Exception {
        OrgNoticeBoardListDef1 notice = videoNotice("志愿者之夜" + System.nanoTime() % 10000);
        Activity ads = open(manage(notice), R.id.notice_manage_ad_view);
        Activity marquee = open(ads, R.id.notice_setting_marguee_advert_lly);
        View root = marquee.getWindow().getDecorView();
        // The first marquee ad gets a title and a link; the second, added with 添加更多跑马灯广告, gets
        // only a title.
        type(marquee, withHint(root, "请输入标题"), "志愿者招募进行中");
        type(marquee, withHint(root, "请输入链接"), "https://example.org/join");
        Bar.click(Bar.withText(root, "添加更多跑马灯广告"));
        // After adding, two views carry the title hint; index 1 is the new row's field.
        type(marquee, hinted(root, "请输入标题", new ArrayList<>()).get(1), "欢迎收看直播");
        confirm(ads, marquee);

        Activity again = open(manage(notice), R.id.notice_manage_ad_view);
        assertEquals("已设置", text(again, R.id.notice_setting_marguee_advert_tv));
        List<String> rows = Bar.texts(open(again, R.id.notice_setting_marguee_advert_lly));
        // containsAll ignores order and the other texts, so any layout that shows all three texts
        // passes.
        assertTrue(rows.toString(), rows.containsAll(List.of("志愿者招募进行中", "https://example.org/join", "欢迎收看直播")));
    }

    @Test
    public void startAdWithAVideoAndATargetShowsAsSetAndComesBack() throws Exception {
        OrgNoticeBoardListDef1 notice = videoNotice("青年讲堂" + System.nanoTime() % 10000);
        Activity ads = open(manage(notice), R.id.notice_manage_ad_view);
        // The start ad screen has one field for the video address and one for where a tap leads.
        Activity start = open(ads, R.id.notice_setting_start_advert_lly);
        ((EditText) start.findViewById(R.id.video_start_ad_adress_edt)).setText("https://video.example.org/ad.mp4");
        ((EditText) start.findViewById(R.id.video_start_ad_toadress_edt)).setText("https://example.org/sponsor");
        confirm(ads, start);
        // The ad screen itself shows 已设置 right after the result, before anything is reopened.
        assertEquals("已设置", text(ads, R.id.notice_setting_start_advert_tv));

        Activity again = open(open(manage(notice), R.id.notice_manage_ad_view), R.id.notice_setting_start_advert_lly);
        assertEquals("https://video.example.org/ad.mp4", text(again, R.id.video_start_ad_adress_edt));
        assertEquals("https://example.org/sponsor", text(again, R.id.video_start_ad_toadress_edt));
    }

    @Test
    public void cornerAdWithAPictureIsSavedAndComesBack() throws Exception {
        // Storage permission is granted because the corner ad screen needs it for the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrgNoticeBoardListDef1 notice = videoNotice("社区文艺汇演" + System.nanoTime() % 10000);
        Activity ads = open(manage(notice), R.id.notice_manage_ad_view);
        Activity corner = open(ads, R.id.notice_setting_corner_advert_lly);
        Bar.click(corner.findViewById(R.id.notice_video_subject_addpic));
        // Tapping add picture starts a picker; the test answers it with a small file written to
        // the cache dir.
        Intent pick = Bar.waitStarted(corner, 10_000);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "corner.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The picture is uploaded as soon as the picker's result arrives; the catcher is made
        // before that result is delivered.
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_UPLOAD_RES_API);
        shadowOf(corner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        assertEquals(200, uploaded.await(20_000).getCode());
        ((EditText) corner.findViewById(R.id.video_corner_ad_toadress_edt)).setText("https://example.org/show");
        confirm(ads, corner);

        Activity again = open(open(manage(notice), R.id.notice_manage_ad_view), R.id.notice_setting_corner_advert_lly);
        // Coming back, the screen shows the picture's view as visible, which it does when the
        // saved ad has a picture.
        assertEquals(View.VISIBLE, again.findViewById(R.id.notice_video_subject_picview).getVisibility());
        assertEquals("https://example.org/show", text(again, R.id.video_corner_ad_toadress_edt));
    }

    /** 公告管理 -> 视频评论设置: 审核 switched to the given state and 评论次数 chosen, then ✓. */
    static void videoCommentSetting(OrgNoticeBoardListDef1 notice, boolean verify, String times) throws Exception {
        // Opens 视频评论设置 through 公告管理 for the notice.
        Activity setting = open(manage(notice), R.id.notice_manage_video_common_view);
        // Taps the switch only when the shown state differs from the wanted one, since each tap
        // flips it.
        if (!text(setting, R.id.notice_video_common_verify_tv).equals(verify ? "开启" : "关闭")) {
            SettingsTest.tap(setting.findViewById(R.id.notice_video_common_verify_cb));
        }
        Bar.click(setting.findViewById(R.id.public_setting_video_comment_times_view));
        // 评论次数 offers its choices in a dialog, tapped by their text, e.g. "1次" or "不限".
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), times));
        ServerSession.EventCatcher saved = new ServerSession.EventCatcher(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API);
        setting.findViewById(R.id.header_right_iv).performClick();
        // Saving answers with WB_MODIFY_ORG_NOTICE_API; this helper leaves the screen open and
        // does not hand back a result.
        assertEquals(200, saved.await(20_000).getCode());
    }

    /**
     * Both the switched-on and the switched-off state, each with its count, read back the same
     * from the server.
     */
    @Test
    public void videoCommentSettingReopensAsSavedBothWays() throws Exception {
        OrgNoticeBoardListDef1 notice = videoNotice("青年说第二期" + System.nanoTime() % 10000);
        videoCommentSetting(notice, true, "1次");
        Activity on = open(manage(notice), R.id.notice_manage_video_common_view);
        assertEquals("开启", text(on, R.id.notice_video_common_verify_tv));
        assertEquals("1次", text(on, R.id.public_setting_video_comment_times_desc_tv));

        videoCommentSetting(notice, false, "不限");
        Activity off = open(manage(notice), R.id.notice_manage_video_common_view);
        assertEquals("关闭", text(off, R.id.notice_video_common_verify_tv));
        assertEquals("不限", text(off, R.id.public_setting_video_comment_times_desc_tv));
    }

    /** The notice's detail (its header 详情 opens 公告管理). */
    static Activity detail(OrgNoticeBoardListDef1 notice) throws Exception {
        // Opens the notice's detail as NoticeCommentActivity3 from a bare activity, the way player
        // does before tapping the cover.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, notice);
        return Bar.follow(from);
    }

    /** detail -> 公告管理 -> 视频链接设置: the share item with this title picked and confirmed; back to the detail. */
    static void link(Activity detail, String title) throws Exception {
        Activity manage = open(detail, R.id.header_right_iv);
        Activity media = open(manage, R.id.notice_manage_video_link_view);
        // The share item is listed with a [图文] prefix before its title; the wait is for the list
        // to load.
        ServerSession.await(() -> Bar.withText(media.getWindow().getDecorView(), "[图文]" + title) != null, 20_000);
        Bar.click(Bar.withText(media.getWindow().getDecorView(), "[图文]" + title));
        media.findViewById(R.id.header_right_iv).performClick();
        // Made before the confirm dialog's 确定, which sends the link.
        ServerSession.EventCatcher linked = new ServerSession.EventCatcher(ApiEvent.EventType.WB_VIDEO_CONTACT_TICKET_API);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        back(manage, media);
        assertEquals(200, linked.await(20_000).getCode());
        // Leaving 公告管理 makes the detail reload the notice; the catcher for that reload is set
        // before the back press.
        ServerSession.EventCatcher reloaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE);
        manage.onBackPressed();
        back(detail, manage);
        // The reload is awaited, so the next 公告管理 opened from this detail carries the new link.
        reloaded.await(20_000);
    }

    /**
     * Linking a second share item replaces the first: 公告管理 shows only the latest one each time it
     * is opened.
     */
    @Test
    public void aLinkedShareItemStaysInManageAndAnotherReplacesIt() throws Exception {
        Activity detail = detail(videoNotice("公益短片" + System.nanoTime() % 10000));
        link(detail, "周末志愿者招募");
        assertEquals("[图文]周末志愿者招募", text(open(detail, R.id.header_right_iv), R.id.notice_manage_video_link_tv));
        link(detail, "青年读书分享会");
        assertEquals("[图文]青年读书分享会", text(open(detail, R.id.header_right_iv), R.id.notice_manage_video_link_tv));
    }

    @Test
    public void fileNoticeEditedToDropOneFileAndAddAnotherKeepsTheRightTwo() throws Exception {
        // A file notice with two files; one is removed and a third added in 修改文件, and reader
        // u10002 then sees the kept one and the added one, in that order.
        OrgNoticeBoardListDef1 notice = fileNotice("培训资料" + System.nanoTime() % 10000, "培训安排.txt", "签到表.doc");
        Activity modify = open(manage(notice), R.id.notice_manage_modify_view);
        Activity edit = open(modify, R.id.notice_modify_file_view);
        View root = edit.getWindow().getDecorView();
        assertTrue(Bar.texts(edit).containsAll(List.of("培训安排.txt", "签到表.doc")));
        // The remove control is the third child of the view holding the file's name.
        Bar.click(((ViewGroup) Bar.withText(root, "培训安排.txt").getParent()).getChildAt(2));
        // The added file is written into the cache dir and handed to the screen as the picker's
        // result below.
        File added = new File(RuntimeEnvironment.getApplication().getCacheDir(), "课程表.txt");
        Files.write(added.toPath(), "周六 9:00 急救培训".getBytes(StandardCharsets.UTF_8));
        Bar.click(Bar.withText(root, "+ 添加文件"));
        Intent pick = Bar.waitStarted(edit, 10_000);
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_UPLOAD_RES_API);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(added)));
        // Adding a file uploads it at once; the idle after lets the screen list it before saving.
        assertEquals(200, uploaded.await(20_000).getCode());
        Bar.idle(300);
        ServerSession.EventCatcher saved = new ServerSession.EventCatcher(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API);
        edit.findViewById(R.id.header_right_iv).performClick();
        assertEquals(200, saved.await(20_000).getCode());

        List<NoticeFileDef> kept = filesFor(notice, "u10002");
        assertEquals(2, kept.size());
        // The kept file comes first and the added one second.
        assertEquals("签到表.doc", kept.get(0).getName());
        assertEquals("课程表.txt", kept.get(1).getName());
    }

    /**
     * After u10002 reads the notice, its readers page lists two read members; a reminder with no
     * one picked or no text is refused by toast, and one to both reaches both accounts.
     */
    @Test
    public void reminderToTwoTickedReadersReachesBothAndAnEmptyPickOrTextIsRefused() throws Exception {
        String title = "回执收集" + System.nanoTime() % 10000;
        String text = "请周六前交回活动回执" + System.nanoTime() % 10000;
        String noticeId = publishedNoticeId(title);
        // u10002 reads the notice through the server route, so it is counted among the readers.
        new OtherUser("u10002").call("api.orgNoticeHandler.read_org_notice_board",
                new JSONObject().put("my_uid", "u10002").put("org_notice_id", noticeId));
        Activity detail = noticeDetail(title);
        Bar.click(detail.findViewById(R.id.header_right_iv));
        Activity manage = Bar.follow(detail);
        Bar.click(manage.findViewById(R.id.notice_manage_send_detail_view));
        Activity statistics = Bar.follow(manage);
        Bar.click(statistics.findViewById(R.id.notice_statis_curorg_view));
        Activity readers = Bar.follow(statistics);
        // The readers page is found by its tag, which holds the count; waiting for "(2)" ensures
        // the counts are loaded.
        ServerSession.await(() -> readers.getWindow().getDecorView().findViewWithTag("已读成员\n(2)") != null, 20_000);
        View page = readers.getWindow().getDecorView().findViewWithTag("已读成员\n(2)");

        // Tapping send with no one picked shows 请选择发送对象 and opens no dialog.
        Bar.click(page.findViewById(R.id.notice_read_static_vp_item_weibang_btn));
        assertEquals("请选择发送对象", Bar.lastToast());
        for (String name : new String[]{"张三", "李四"}) {
            // Each member's tick box is beside the name, reached through the name's parent.
            Bar.click(((View) Bar.withText(page, name).getParent()).findViewById(R.id.user_list_item_cb));
        }
        Bar.click(page.findViewById(R.id.notice_read_static_vp_item_weibang_btn));
        View dialog = Bar.lastDialog().getWindow().getDecorView();
        // Confirming the dialog with an empty field shows 请输入内容 and keeps the dialog open for the
        // text.
        Bar.click(dialog.findViewById(R.id.input_dlg_sure_btn));
        assertEquals("请输入内容", Bar.lastToast());
        ((EditText) dialog.findViewById(R.id.input_dlg_et)).setText(text);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API);
        Bar.click(dialog.findViewById(R.id.input_dlg_sure_btn));
        assertEquals(200, sent.await(20_000).getCode());

        // 张三's 通知 lists it; 李四 finds it in his push box
        ServerSession.await(() -> !com.youth.weibang.def.NotificationMsgListDef.findAllByWhere("describe = '" + text + "'").isEmpty(), 20_000);
        Activity notes = Robolectric.buildActivity(com.youth.weibang.ui.NotifyListActivity.class).setup().get();
        assertTrue(Bar.texts(notes).contains(text));
        // u10002's push box, read from the server, must contain the text too.
        JSONObject box = new OtherUser("u10002").call("api.systemHandler.getPushBox", new JSONObject().put("my_uid", "u10002"));
        assertTrue(box.toString().contains(text));
    }

    /** A picture file as the image picker hands it back. */
    static File pictureFile(String name) throws Exception {
        // A 64 by 48 PNG in the cache dir, passed by path the way the picker's result carries it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pictureChangedInThePictureEditorShowsForLisi() throws Exception {
        String title = "活动海报" + System.nanoTime() % 10000;
        NoticeParamDef param = textNotice(ORG, title);
        // 38 is the picture notice type here; the top picture starts as an old picture on the
        // server.
        param.setMsgType(38);
        param.setTopPicUrl(StubServer.get().baseUrl() + "/res/r1/旧海报.png");
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendPicNotice(param);
        assertEquals(200, sent.await(20_000).getCode());
        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        Activity manage = Bar.follow(from);
        Bar.click(manage.findViewById(R.id.notice_manage_modify_view));
        Activity modify = Bar.follow(manage);
        // The picture row becomes visible only after the modify screen has loaded the notice,
        // hence the wait.
        ServerSession.await(() -> modify.findViewById(R.id.notice_modify_pic_view).getVisibility() == View.VISIBLE, 20_000);
        Bar.click(modify.findViewById(R.id.notice_modify_pic_view));
        ShadowActivity.IntentForResult started = shadowOf(modify).getNextStartedActivityForResult();
        // The picture editor is built from the recorded intent so its result can be handed back to
        // the modify screen.
        Activity pic = Robolectric.buildActivity(com.youth.weibang.ui.NoticePicModifyActivity.class, started.intent).setup().get();
        Bar.idle(500);
        Bar.click(pic.findViewById(R.id.notice_modify_pic_btn));
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_UPLOAD_RES_API);
        // The picker's answer is an intent carrying a "path" extra, and the picture is uploaded on
        // its arrival.
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", pictureFile("新海报.png").getPath()));
        assertEquals(200, uploaded.await(20_000).getCode());
        ServerSession.EventCatcher modified = new ServerSession.EventCatcher(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API);
        Bar.click(pic.findViewById(R.id.header_right_iv));
        // Confirming the picture editor sets its result, which the modify screen turns into the
        // notice change awaited next.
        shadowOf(modify).receiveResult(started.intent, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        assertEquals(200, modified.await(20_000).getCode());

        JSONObject read = new OtherUser("u10002").call("api.noticeBoardHandler.get_org_notice_board_detail_40",
                new JSONObject().put("my_uid", "u10002").put("org_notice_board_id", notice.getNoticeBoardId()));
        // u10002's read shows the new picture's address ending with its file name.
        assertTrue(read.toString(), read.getJSONObject("data").getString("p_original_url").endsWith("/新海报.png"));
    }

    @Test
    public void liveListsItsTwoPictureEntriesAndItsTextEntry() throws Exception {
        String noticeId = publishedNoticeId("运动会图文直播" + System.nanoTime() % 10000);
        // Two picture entries are posted, then a text entry, before the live screen opens.
        for (String name : new String[] {"开幕式", "颁奖仪式"}) {
            ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_PIC_SHORTHAND_API);
            OrgApi.sendNoticePicShorthand(ME, ORG, noticeId, StubServer.get().baseUrl() + "/res/r1/" + name + ".png", name + ".png",
                    name, "", "青年志愿者协会", "张三", "", 4);
            assertEquals(200, sent.await(20_000).getCode());
        }
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_TEXT_SHORTHAND_API);
        OrgApi.sendNoticeTextShorthand(ME, ORG, noticeId, "男子百米决赛开始", "", "青年志愿者协会", "张三", "", 4);
        assertEquals(200, sent.await(20_000).getCode());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startPtLive(from, true, ORG, noticeId);
        // Built through a controller instead of Bar.follow so it can be ended at the test's end.
        Intent opened = Bar.waitStarted(from, 10_000);
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        Activity live = screen.get();
        ServerSession.await(() -> Bar.texts(live).containsAll(List.of("开幕式", "颁奖仪式")), 20_000);
        // the text entry comes below the two pictures: scrolled to the list's end
        View row = Bar.withText(live.getWindow().getDecorView(), "颁奖仪式");
        // Climbs from the row's text to the AdapterView holding it, which is then scrolled to its
        // last item.
        while (!(row instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        ((AdapterView<?>) row).setSelection(((AdapterView<?>) row).getCount() - 1);
        ServerSession.await(() -> Bar.texts(live).contains("男子百米决赛开始"), 20_000);
        // closed, so that it leaves the live events to the next live screen
        screen.pause().stop().destroy();
    }

    /** The editor's 接收组织 -> 选择组织: ticks the rows of these names (or 全选) and confirms. */
    static void receivingOrgs(Activity editor, String... names) throws Exception {
        // The 接收组织 row starts the org picker for a result, built from the recorded intent like the
        // other result screens.
        Bar.click(editor.findViewById(R.id.notice_edit_view_org_layout));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(com.youth.weibang.ui.SelectOrgForNoticeActivity.class, started.intent).setup().get();
        AdapterView<?> list = OrgsTest.avatarGrid(select.getWindow().getDecorView());
        for (String name : names) {
            // 全选 is a button, not an org row, so it is tapped and the loop moves to the next name.
            if ("全选".equals(name)) {
                Bar.click(select.findViewById(R.id.select_org_fornotice_select_all));
                continue;
            }
            // the org's row, scrolled to among the lower orgs other tests made
            ServerSession.await(() -> rowOf(list, name) >= 0, 20_000);
            // Scrolls to the org's row so its view exists; the row is searched in the adapter's
            // items, which include off-screen rows.
            list.setSelection(rowOf(list, name));
            Bar.idle(300);
            Bar.click(((View) Bar.withText(list, name).getParent()).findViewById(R.id.org_list_item_check));
        }
        Bar.click(select.findViewById(R.id.header_right_iv));
        // Confirming the picker and handing its result back sets the editor's receiving orgs.
        shadowOf(editor).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    static int rowOf(AdapterView<?> list, String orgName) {
        // Searches the adapter's items and not the views, returning the first index whose
        // OrgListDef has this name, or -1 when none has it.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof com.youth.weibang.def.OrgListDef && orgName.equals(((com.youth.weibang.def.OrgListDef) item).getOrgName())) {
                return i;
            }
        }
        return -1;
    }

    /** A text notice written in the editor for the receiving orgs ticked by name. */
    static void publishToTicked(FragmentTabs tabs, String title, String... ticked) throws Exception {
        // Writes a text notice in the editor with a fixed body, then sets the receivers and sends
        // it like the editor test above.
        Activity editor = openEditor(tabs, "文本");
        input(editor, "请输入公告标题（40字以内）", title);
        input(editor, "请输入公告正文", "请各下级组织周五前上报名单。");
        receivingOrgs(editor, ticked);
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, 20_000);
    }

    /**
     * Two lower orgs ticked by name both receive the first notice; 全选 makes both receive the
     * second.
     */
    @Test
    public void twoOrgsTickedInReceivingOrgsAndAllLowerOrgsReceiveTheNotice() throws Exception {
        String n = String.valueOf(System.nanoTime() % 100000);
        String first = lowerOrg("青年合唱团" + n);
        String second = lowerOrg("青年书法社" + n);
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        publishToTicked(tabs, "名单上报" + n, "青年合唱团" + n, "青年书法社" + n);
        assertNotNull(fetchListed(first, "名单上报" + n));
        assertNotNull(fetchListed(second, "名单上报" + n));

        publishToTicked(tabs, "年终总结" + n, "全选");
        assertNotNull(fetchListed(first, "年终总结" + n));
        assertNotNull(fetchListed(second, "年终总结" + n));
    }

    static android.webkit.WebView webView(View v) {
        // Depth-first search for the first WebView under v, or null.
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sharedNoticeOpensItsPageFromTheNoticeTab() throws Exception {
        String title = "音乐节抢票" + System.nanoTime() % 10000;
        NoticeParamDef param = textNotice(ORG, title);
        // 142 makes a share notice, whose detail opens a web page at the share address.
        param.setMsgType(142);
        param.setShareUrl("https://share.example.org/tickets/" + title);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendShareNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        Activity page = noticeDetail(title);
        assertTrue(page instanceof com.youth.weibang.webjs.NoticeShareWebDetailActivity);
        android.webkit.WebView web = webView(page.getWindow().getDecorView());
        // The last loaded URL is checked by prefix, which leaves any query the page adds after it
        // free.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://share.example.org/tickets/"));
    }

    @Test
    public void noticeRelayedToLisiReachesHimWithItsTitle() throws Exception {
        String title = "志愿者表彰大会" + System.nanoTime() % 10000;
        String noticeId = publishedNoticeId(title);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The notice's QR code is generated first, so the QR screen has a code to show and relay.
        ServerSession.EventCatcher generated = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GEN_NOTICE_QR_CODE_API);
        OrgApi.genNoticeQrCode(ME, ORG, noticeId, 36, 0L);
        assertEquals(200, generated.await(20_000).getCode());
        // 公告管理 -> the QR button -> 公告二维码 -> long-press -> 转发
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, noticeId, fetchListed(ORG, title));
        Activity manage = Bar.follow(from);
        // In 公告管理 the header button opens the notice's QR screen.
        Bar.click(manage.findViewById(R.id.header_right_iv));
        Activity code = Bar.follow(manage);
        // A long-press on the code opens the menu whose 转发 row opens the friend picker.
        code.findViewById(R.id.notice_code_layout).performLongClick();
        Bar.idle(300);
        Bar.click(shownRow("转发"));
        Activity picker = Bar.follow(code);
        ServerSession.await(() -> Bar.withText(picker.getWindow().getDecorView(), "李四") != null, 20_000);
        View friend = Bar.withText(picker.getWindow().getDecorView(), "李四");
        // Climbs from the friend's name until a view contains the tick box.
        while (friend.findViewById(R.id.org_listview_item_cb) == null) {
            friend = (View) friend.getParent();
        }
        Bar.click(friend.findViewById(R.id.org_listview_item_cb));
        Bar.click(picker.findViewById(R.id.header_right_iv));
        // Polls u10002's one-to-one messages with ME on the server until one contains the notice's
        // title.
        ServerSession.await(() -> {
            try {
                return new OtherUser("u10002").call("api.msgHandler.get_o2o_msg_list_by_page", new JSONObject()
                        .put("my_uid", "u10002").put("opt_uid", ME).put("page_index", 0)).toString().contains(title);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000);
    }

    /** 相关专题 row i: a picture picked (and uploaded), and its link typed. */
    static void relevant(Activity subject, int i, String link) throws Exception {
        // Row i's link field; its grandparent's first child is the row's picture button.
        View url = hinted(subject.getWindow().getDecorView(), "添加链接地址", new ArrayList<>()).get(i);
        Bar.click(((ViewGroup) url.getParent().getParent()).getChildAt(0));
        Intent pick = Bar.waitStarted(subject, 10_000);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "topic" + i + ".png");
        // The file's last byte is the row index, so the two rows' pictures are different files.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) i});
        // These pictures are uploaded through WB_UPLOAD_RESOURCE, another event than the
        // WB_UPLOAD_RES_API of the corner ad and file uploads.
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_UPLOAD_RESOURCE);
        shadowOf(subject).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        assertEquals(200, uploaded.await(20_000).getCode());
        // The link is typed only after the upload has answered, into the same row's field.
        type(subject, url, link);
    }

    /** A new video notice given two 相关专题 (pictures and links) in 公告管理 -> 视频设置. */
    static OrgNoticeBoardListDef1 withTwoRelatedTopics(String title) throws Exception {
        // Storage permission for reading the picked pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a login's server config names the address pictures are uploaded to (kept in the app's settings)
        assertEquals(200, ServerSession.login("13800000001", "123456"));
        // The upload address is read from the app's settings, so the wait ensures the login has
        // stored it before anything is uploaded.
        ServerSession.await(() -> !com.youth.weibang.event.AppPrefs.getUploadResourceHttpAddress(AppContext.getContext()).isEmpty(), 30_000);
        OrgNoticeBoardListDef1 notice = publishVideo(title + System.nanoTime() % 10000);
        Activity setting = open(manage(notice), R.id.notice_manage_videoview);
        Activity subject = open(setting, R.id.notice_setting_relate_view);
        relevant(subject, 0, "https://example.org/topic/river");
        // This button adds the second row that relevant's index 1 needs.
        Bar.click(subject.findViewById(R.id.notice_items_root_btn));
        relevant(subject, 1, "https://example.org/topic/elderly");
        confirm(setting, subject);
        return notice;
    }

    @Test
    public void twoRelatedTopicsWithPicturesAndLinksAreSavedAndComeBack() throws Exception {
        OrgNoticeBoardListDef1 notice = withTwoRelatedTopics("志愿服务专题");

        Activity again = open(manage(notice), R.id.notice_manage_videoview);
        assertEquals("已设置", text(again, R.id.notice_setting_relate_tv));
        Activity topics = open(again, R.id.notice_setting_relate_view);
        List<String> rows = Bar.texts(topics);
        assertTrue(rows.toString(), rows.containsAll(List.of("https://example.org/topic/river", "https://example.org/topic/elderly")));
        confirm(again, topics); // both came back with their pictures, which ✓ requires
    }

    @Test
    public void keyFramesSetInTheEditorArePublishedWithTheVideoAndListedInItsSettings() throws Exception {
        String title = "开幕式直播" + System.nanoTime() % 10000;
        // The key frames go in as VideoNodeDef entries of 90 and 310 seconds.
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, ORG); // as the editor publishes after 关键帧 (its setVideoNodes)
        param.setMsgType(52);
        param.setTitle(title);
        param.setContent("https://video.example.org/peixun.mp4");
        param.setVideoNodes(new ArrayList<>(List.of(com.youth.weibang.zqplayer.model.VideoNodeDef.newDef(90, "开场致辞"),
                com.youth.weibang.zqplayer.model.VideoNodeDef.newDef(310, "颁奖环节"))));
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendVideoNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        Activity setting = open(manage(fetchListed(ORG, title)), R.id.notice_manage_videoview);
        assertEquals("已设置", text(setting, R.id.notice_setting_keyframe_tv));
        List<String> rows = Bar.texts(open(setting, R.id.notice_setting_keyframe_view));
        rows.removeIf("删除"::equals);
        // 90 s is 0时1分30秒 and 310 s is 5 minutes 10 seconds, 0时5分10秒.
        assertEquals(List.of("0时1分30秒", "开场致辞", "0时5分10秒", "颁奖环节"), rows.subList(1, 5));
    }

    /** The link icons the notice's detail shows, once its detail answer is in. */
    static int linkIcons(OrgNoticeBoardListDef1 notice) throws Exception {
        // The catcher is made before the detail opens, since the detail asks for the notice as it
        // starts.
        ServerSession.EventCatcher answered = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE);
        Activity detail = detail(notice);
        assertEquals(200, answered.await(20_000).getCode());
        Bar.idle(500);
        View row = detail.findViewById(R.id.video_live_horizontal_view);
        // Zero when the row of links is not visible, else the number of icons in it.
        return row.getVisibility() == View.VISIBLE ? ((ViewGroup) detail.findViewById(R.id.video_live_icons_root)).getChildCount() : 0;
    }

    /**
     * The two related topics show as two icons each time the detail opens, while another video
     * notice shows none.
     */
    @Test
    public void aNoticesTwoRelatedTopicsShowAsItsOwnLinkIconsInItsDetailOnly() throws Exception {
        OrgNoticeBoardListDef1 other = publishVideo("敬老专题" + System.nanoTime() % 10000);
        OrgNoticeBoardListDef1 notice = withTwoRelatedTopics("环保专题");
        assertEquals(2, linkIcons(notice));
        assertEquals(2, linkIcons(notice)); // reopened: still its two
        assertEquals(0, linkIcons(other));
    }

    /** A file notice of one file of this size, uploaded first; the notice as the list keeps it. */
    static OrgNoticeBoardListDef1 oneFileNotice(String title, String name, int size) throws Exception {
        // The file is size bytes of 'a', sent base64-encoded to the server's upload route, which
        // answers with its o_url.
        byte[] data = new byte[size];
        java.util.Arrays.fill(data, (byte) 'a');
        String url = new OtherUser(ME).call("api3.systemHandler.upload_res", new JSONObject().put("name", name)
                .put("content", java.util.Base64.getEncoder().encodeToString(data))).getJSONObject("data").getString("o_url");
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, ORG);
        param.setMsgType(166);
        param.setTitle(title);
        NoticeFileDef file = new NoticeFileDef();
        file.setName(name);
        file.setUrl(url);
        // The notice holds the uploaded file's address, so the list can download it.
        param.setNoticeFiles(new ArrayList<>(List.of(file)));
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendMoreFileNotice(param);
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title);
    }

    /** The shown row of the org's notice list with this title. */
    static com.youth.weibang.feed.holder.FileSimpleHolder fileRow(android.support.v7.widget.RecyclerView list, String title) {
        // Checks only the rows now shown, returning the holder whose title equals the text; when
        // none does it throws AssertionError naming the title.
        for (int i = 0; i < list.getChildCount(); i++) {
            com.youth.weibang.feed.holder.FileSimpleHolder row = (com.youth.weibang.feed.holder.FileSimpleHolder) list.getChildViewHolder(list.getChildAt(i));
            if (title.contentEquals(row.titleView.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aFileDownloadedWhileItsRowIsReboundToAnotherNoticeLeavesThatNoticesRowAlone() throws Exception {
        long n = System.nanoTime() % 10000;
        // The first file is 300 × 1024 = 307,200 bytes and the second 1024, and the first is the
        // one downloaded.
        OrgNoticeBoardListDef1 first = oneFileNotice("活动安排" + n, "活动安排" + n + ".txt", 300 * 1024);
        OrgNoticeBoardListDef1 second = oneFileNotice("报名须知" + n, "报名须知" + n + ".txt", 1024);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, ORG, 1, null, "");
        Activity org = Bar.follow(from);
        Bar.idle(2000);
        android.support.v7.widget.RecyclerView list = null;
        // The notice list is the RecyclerView with an OrgNoticeBoardAdapter found above any
        // touchable view, found this way as it has no id used here.
        for (View v : org.getWindow().getDecorView().getTouchables()) {
            for (android.view.ViewParent p = v.getParent(); p != null && list == null; p = p.getParent()) {
                if (p instanceof android.support.v7.widget.RecyclerView
                        && ((android.support.v7.widget.RecyclerView) p).getAdapter() instanceof com.youth.weibang.adapter.OrgNoticeBoardAdapter) {
                    list = (android.support.v7.widget.RecyclerView) p;
                }
            }
        }
        com.youth.weibang.feed.holder.FileSimpleHolder row = fileRow(list, first.getNoticeBoardTitle());
        // The second notice's position, at which the first row's holder is bound next.
        int secondAt = fileRow(list, second.getNoticeBoardTitle()).getAdapterPosition();
        Bar.click(row.contentLayout);
        Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定").performClick(); // 是否下载文件
        // Rebinding right after the download starts makes the holder show the second notice while
        // the first file is still downloading.
        list.getAdapter().bindViewHolder(row, secondAt); // scrolled on at once: the row now shows the second notice
        // The download is done once the file cache maps the first file's address to a local path.
        ServerSession.await(() -> !android.text.TextUtils.isEmpty(com.youth.weibang.def.FileCacheIdDef
                .getSourceFilePathOfUrl(NoticeParamDef.listNoticeFileDef(first.getNoticeParamJson()).get(0).getUrl())), 20_000);
        Bar.idle(500);
        assertEquals(second.getNoticeBoardTitle(), row.titleView.getText().toString());
        assertEquals("报名须知" + n + ".txt", row.nameTv.getText().toString());
        // The finished download must not mark the holder, now showing the second notice, as
        // complete.
        assertEquals(View.GONE, row.completeIcon.getVisibility());
    }

    @Test
    public void sharedNoticeOnTheGatewayHostOpensWithTheUsersToken() throws Exception {
        String title = "读书会签到" + System.nanoTime() % 10000;
        NoticeParamDef param = textNotice(ORG, title);
        param.setMsgType(142);
        // A share address on the StubServer's own host.
        param.setShareUrl(StubServer.get().baseUrl() + "/web/notice.html");
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendShareNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        android.webkit.WebView web = webView(noticeDetail(title).getWindow().getDecorView());
        java.util.Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The page is loaded with an x-access-token header equal to the client's current token.
        assertEquals(com.youth.weibang.pomelo.PomeloClient.getInstance().getAccessToken(), headers.get("x-access-token"));
    }

    @Test
    public void aSendResultReachingTheLiveScreenOpenInViewModeIsHandled() throws Exception {
        String noticeId = publishedNoticeId("接力赛图文直播" + System.nanoTime() % 10000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // false opens the live screen for viewing, without the send controls.
        ActivityLauncher.startPtLive(from, false, ORG, noticeId);
        Activity view = Bar.follow(from);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_TEXT_SHORTHAND_API);
        OrgApi.sendNoticeTextShorthand(ME, ORG, noticeId, "第一棒交接完成", "", "青年志愿者协会", "张三", "", 4);
        ApiEvent result = sent.await(20_000);
        assertEquals(200, result.getCode());
        // the screen's own handler, which has no send button or emoji panel to reset in view mode
        ((com.youth.weibang.ui.PTLiveActivity) view).onEventMainThread(result);
        ServerSession.await(() -> Bar.texts(view).contains("第一棒交接完成"), 20_000);
    }

    @Test
    public void pictureRowOfASignupNoticeWithoutPictureTextOrStoredSignupOpensThePictureEditor() throws Exception {
        String title = "义卖活动报名" + System.nanoTime() % 10000;
        NoticeParamDef param = textNotice(ORG, title);
        // 120 is a signup notice sent with an empty body and an empty signup definition.
        param.setMsgType(120);
        param.setContent("");
        param.setSignupDef(new com.youth.weibang.def.SignupListDef());
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendSignupNotice(param);
        assertEquals(200, sent.await(20_000).getCode());
        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        // The locally stored signup for this notice is deleted, so the modify screen has none
        // stored for it.
        com.youth.weibang.def.SignupListDef.deleteByWhere("relId = " + com.youth.weibang.def.DefSql.quote(notice.getNoticeBoardId()));

        ServerSession.EventCatcher loaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_NOTICE_PARAM_API);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        Activity modify = open(Bar.follow(from), R.id.notice_manage_modify_view);
        // The modify screen loads the notice's parameters when it opens; the picture row is tapped
        // only after they have come.
        assertEquals(200, loaded.await(20_000).getCode());
        Bar.idle(300);
        Bar.click(modify.findViewById(R.id.notice_modify_pic_view));
        // The next screen started for a result is the picture editor.
        assertEquals(com.youth.weibang.ui.NoticePicModifyActivity.class.getName(),
                shadowOf(modify).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingNoLongerShowsTheLastSearchsNotices() throws Exception {
        String title = "社区植树节" + System.nanoTime() % 10000;
        publishedNoticeId(title);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.youth.weibang.ui.NoticeSearchActivity.start(from, ORG);
        Activity search = Bar.follow(from);
        // The first search is for the title, the second for a text that matches nothing.
        for (String text : new String[] {title, "没有这样的公告"}) {
            ((EditText) search.findViewById(R.id.search_header_editer)).setText(text);
            ServerSession.EventCatcher found = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEARCH_ORG_NOTICE_API);
            Bar.click(search.findViewById(R.id.search_header_btn));
            assertEquals(200, found.await(20_000).getCode());
            Bar.idle(500);
            // The message is the searched text; the title must show for its own search and not
            // after the empty one.
            assertEquals(text, text.equals(title), Bar.texts(search).contains(title));
        }
    }

    @Test
    public void cornerAdPictureChosenAfterTheScreenTurnedIsShownAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The corner ad screen is built by itself with an empty intent, without a notice.
        org.robolectric.android.controller.ActivityController<com.youth.weibang.ui.NoticeideoCornerAdSetsActivity> shown =
                Robolectric.buildActivity(com.youth.weibang.ui.NoticeideoCornerAdSetsActivity.class, new Intent()).setup();
        Bar.click(shown.get().findViewById(R.id.notice_video_subject_addpic));
        Intent pick = Bar.waitStarted(shown.get(), 10_000);
        // The screen is recreated after the picker started, and the picker's result goes to the
        // new instance.
        Activity corner = shown.recreate().get(); // the screen turned while the picker is open
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "corner-turned.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_UPLOAD_RES_API);
        try {
            shadowOf(corner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
            assertEquals(200, uploaded.await(20_000).getCode());
            assertEquals(View.VISIBLE, corner.findViewById(R.id.notice_video_subject_picview).getVisibility());
        } finally {
            // The controller is ended even when an assertion failed, so the screen is not left
            // open.
            shown.pause().stop().destroy();
        }
    }
}
