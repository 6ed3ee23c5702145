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
 * comment setting reopens as it was saved. A picture notice's picture changed in 修改图片 reaches 李四;
 * 直播 lists picture entries with a text entry; lower orgs ticked in 接收组织 (or 全选) receive the
 * notice; a shared notice opens its page; a notice's QR card relayed to 李四 names the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    static final String ME = "u10001";
    static final String ORG = "o20001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        ServerSession.await(() -> ContactSync.getOrgById(ORG) != null, 30_000);
    }

    /** A new org on the server where I am a plain member and 王五 the creator. */
    static String orgWhereIAmAMember() {
        Store store = StubServer.get().store();
        synchronized (store) {
            Store.Org o = new Store.Org();
            o.id = store.nextId("o");
            o.name = "晨跑俱乐部";
            o.createUid = "u10003";
            store.orgs.put(o.id, o);
            store.addOrgMember(o, "u10003", Store.OrgMember.CREATOR);
            store.addOrgMember(o, ME, Store.OrgMember.MEMBER);
            return o.id;
        }
    }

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
        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        ContactSync.fetchOrgNoticeBoardList(ME, orgId, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        return listedNotice(orgId, title);
    }

    static NoticeParamDef textNotice(String orgId, String title) {
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, orgId);
        param.setMsgType(36);
        param.setTitle(title);
        param.setContent("本周六上午九点在社区广场集合。");
        return param;
    }

    @Test
    public void publishedTextNoticeIsInTheOrgNoticeList() {
        String title = "周末志愿活动通知" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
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

    @Test
    public void plainMemberMayNotPublish() {
        String orgId = orgWhereIAmAMember();
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(orgId, "成员发的通知"));
        ApiEvent event = sent.await(20_000);
        assertEquals(403, event.getCode());
        assertEquals("您没有发布公告的权限", event.getMessage());
    }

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
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withHint(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps a row of the editor that opens the input screen, types the text there and confirms. */
    static void input(Activity from, String hint, String text) throws Exception {
        Bar.click(withHint(from.getWindow().getDecorView(), hint));
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity in = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) in.findViewById(R.id.settings_modify_et)).setText(text);
        in.findViewById(R.id.header_right_iv).performClick();
        shadowOf(from).receiveResult(started.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        Bar.idle(300);
    }

    static AdapterView<?> orgList(FragmentTabs tabs) throws Exception {
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        AdapterView<?> list = (AdapterView<?>) tabs.getWindow().getDecorView().findViewWithTag("组织");
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Bar.idle(100);
        }
        return list;
    }

    /** 通讯录 -> 组织 -> long-press the org -> 发布公告 -> the type's tile: the notice editor. */
    static Activity openEditor(FragmentTabs tabs, String type) throws Exception {
        AdapterView<?> list = orgList(tabs);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Bar.idle(300);
        View publish = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Bar.withText(d.getWindow().getDecorView(), "发布公告") != null) {
                publish = Bar.withText(d.getWindow().getDecorView(), "发布公告");
            }
        }
        Bar.click(publish);
        Activity select = Bar.follow(tabs);
        View label = Bar.withText(select.getWindow().getDecorView(), type);
        ((View) label.getParent().getParent()).findViewById(R.id.build_notice_dlg_item_btn).performClick();
        Activity editor = Bar.follow(select);
        Bar.idle(1000);
        return editor;
    }

    @Test
    public void textNoticeWrittenInTheEditorIsListedInTheOrgNoticeTab() throws Exception {
        String title = "周末植树活动" + System.nanoTime() % 10000;
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity editor = openEditor(tabs, "文本");
        assertTrue(editor instanceof NoticeEditActivity);
        assertTrue("this org receives it", Bar.texts(editor).contains("本组织"));
        input(editor, "请输入公告标题（40字以内）", title);
        input(editor, "请输入公告正文", "本周六上午九点在社区广场集合。");
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Bar.idle(2000);
        ServerSession.await(editor::isFinishing, 20_000);

        orgList(tabs).getChildAt(0).findViewById(R.id.expandble_main_item_send_layout).performClick();
        Activity org = Bar.follow(tabs);
        assertTrue(org instanceof OrgSessionTabActivity);
        Bar.click(Bar.withText(org.getWindow().getDecorView(), "公告"));
        Bar.idle(2000);
        List<String> texts = Bar.texts(org);
        assertTrue(texts.toString(), texts.contains(title));
        assertTrue(texts.contains("本周六上午九点在社区广场集合。"));
    }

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

        ServerSession.EventCatcher deleted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_DELETE_NOTICE_BOARD);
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
        return (List<NoticeCommentsDef>) ((Map<String, Object>) event.getData()).get("newest");
    }

    @Test
    public void commentAndItsReplyAreListedUnderTheNotice() {
        String title = "读书会通知" + System.nanoTime() % 10000;
        ServerSession.EventCatcher published = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, published.await(20_000).getCode());
        String noticeId = fetchListed(ORG, title).getNoticeBoardId();

        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID);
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
        assertEquals(1, comments(noticeId, "").get(0).getAllReplyNumber());
        assertEquals("好的，周六见", comments(noticeId, comment.getCommentId()).get(0).getTextContent());
    }

    @Test
    public void adminSeesTheManageEntriesAndQrButtonOfItsOrgsNotice() {
        String title = "社区清洁日" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());
        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        NoticeManageActivity manage = Robolectric.buildActivity(NoticeManageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.notice_manage_export_view).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.header_right_iv).getVisibility());
    }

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
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, notice.getNoticeBoardId(), notice);
        Activity manage = Bar.follow(from);
        Bar.click(manage.findViewById(R.id.notice_manage_videoview));
        Activity setting = Bar.follow(manage);
        Bar.idle(1000);
        return setting;
    }

    @Test
    public void videoQrCodeOpensFromTheVideoSettings() throws Exception {
        OrgNoticeBoardListDef1 notice = videoNotice("青年说直播" + System.nanoTime() % 10000);
        // a code generated earlier (as 重新生成 does), which the screen fetches
        ServerSession.EventCatcher generated = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GEN_VIDEO_QR_CODE_API);
        OrgApi.genVideoQRCode(ME, notice.getNoticeBoardId(), ORG, 0L, false);
        assertEquals(200, generated.await(20_000).getCode());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity setting = videoSettings(notice);
        Bar.click(Bar.withText(setting.getWindow().getDecorView(), "视频二维码"));
        Activity qr = Bar.follow(setting);
        ServerSession.await(() -> ((ImageView) qr.findViewById(R.id.notice_video_qr_iv)).getDrawable() != null, 20_000);
        assertTrue(Bar.texts(qr).contains("扫描二维码查看公告"));
    }

    @Test
    public void videoQrCodeSwitchedOffStaysOffInTheVideoSettings() throws Exception {
        OrgNoticeBoardListDef1 notice = videoNotice("青年说回放" + System.nanoTime() % 10000);
        Activity setting = videoSettings(notice);
        assertEquals("(生效)", ((TextView) setting.findViewById(R.id.setting_notice_video_qr_valid_tv)).getText().toString());
        SettingsTest.tap(setting.findViewById(R.id.notice_video_share_cb));
        Bar.idle(1000);
        setting.finish();

        Activity again = videoSettings(notice);
        assertEquals("(失效)", ((TextView) again.findViewById(R.id.setting_notice_video_qr_valid_tv)).getText().toString());
    }

    static String publishedNoticeId(String title) {
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title).getNoticeBoardId();
    }

    /** The export screen as 导出数据 opens it (type 2 sign-ups ... 5 comments) and the file it saved. */
    static String exported(String id, int type, String title) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeExportDataActivity1.startExportById(from, id, type, title);
        return savedFile(Bar.follow(from));
    }

    /** The text of the file that the open export screen says it saved. */
    static String savedFile(Activity export) throws Exception {
        String[] path = new String[1];
        ServerSession.await(() -> {
            for (String t : Bar.texts(export)) {
                path[0] = t.startsWith("文件保存路径:") ? t.substring("文件保存路径:".length()) : path[0];
            }
            return path[0] != null;
        }, 20_000);
        return new String(Files.readAllBytes(Paths.get(path[0])), StandardCharsets.UTF_8);
    }

    /** 视频设置 -> 栏目: taps the row's button of the channel, confirms, and returns the rows the screen opened again shows. */
    static List<String> columnAfterTapping(Activity setting, String channel, ApiEvent.EventType answered) throws Exception {
        Bar.click(setting.findViewById(R.id.notice_setting_column_view));
        Intent started = Bar.waitStarted(setting, 10_000);
        org.robolectric.android.controller.ActivityController<? extends Activity> column = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        Activity screen = column.get();
        ServerSession.await(() -> Bar.withText(screen.getWindow().getDecorView(), channel) != null, 20_000);
        Bar.click(((View) Bar.withText(screen.getWindow().getDecorView(), channel).getParent()).findViewById(R.id.video_column_item_btn));
        screen.findViewById(R.id.header_right_iv).performClick();
        ServerSession.EventCatcher saved = new ServerSession.EventCatcher(answered);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Bar.idle(1000);
        assertEquals(200, saved.await(20_000).getCode());
        column.pause().stop().destroy();
        ServerSession.EventCatcher states = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_VIDEO_VERIFY_INFOS_API);
        Bar.click(setting.findViewById(R.id.notice_setting_column_view));
        Activity again = Bar.follow(setting);
        states.await(20_000);
        ServerSession.await(() -> Bar.withText(again.getWindow().getDecorView(), channel) != null, 20_000);
        return Bar.texts(again);
    }

    @Test
    public void aVideoAppliedToAChannelShowsAsAppliedUntilCancelled() throws Exception {
        Activity setting = videoSettings(videoNotice("志愿者微电影" + System.nanoTime() % 10000));
        List<String> applied = columnAfterTapping(setting, "青春风采", ApiEvent.EventType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API);
        assertEquals("申请中", applied.get(applied.indexOf("青春风采") + 1));
        List<String> cancelled = columnAfterTapping(setting, "青春风采", ApiEvent.EventType.WB_CANCEL_VERIFY_API);
        assertEquals("申请", cancelled.get(cancelled.indexOf("青春风采") + 1));
    }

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
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Bar.withText(d.getWindow().getDecorView(), text) != null) {
                return Bar.withText(d.getWindow().getDecorView(), text);
            }
        }
        return null;
    }

    /** The org screen's 公告 tab -> the notice with this title: its detail. */
    static Activity noticeDetail(String title) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, ORG, 1, null, "");
        Activity org = Bar.follow(from);
        Bar.idle(1500);
        Bar.click(Bar.withText(org.getWindow().getDecorView(), title));
        Activity detail = Bar.follow(org);
        Bar.idle(1500);
        return detail;
    }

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
        for (String text : new String[] {"第一节 20:18", "第二节 41:40"}) {
            ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_TEXT_SHORTHAND_API);
            OrgApi.sendNoticeTextShorthand(ME, ORG, noticeId, text, "", "青年志愿者协会", "张三", "", 4);
            assertEquals(200, sent.await(20_000).getCode());
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startPtLive(from, true, ORG, noticeId);
        Activity live = Bar.follow(from);
        ServerSession.await(() -> Bar.texts(live).contains("第二节 41:40"), 20_000);

        Bar.withText(live.getWindow().getDecorView(), "第一节 20:18").performLongClick();
        Bar.idle(300);
        Bar.click(shownRow("修改本条内容"));
        ShadowActivity.IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.session_detail_edit_text)).setText("第一节 21:00");
        Bar.click(edit.findViewById(R.id.session_detail_send_btn_iv));
        shadowOf(live).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ServerSession.await(() -> Bar.texts(live).contains("第一节 21:00"), 20_000);

        // removing the last entry leaves the one before it listed
        Bar.withText(live.getWindow().getDecorView(), "第二节 41:40").performLongClick();
        Bar.idle(300);
        Bar.click(shownRow("删除本条内容"));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(() -> !Bar.texts(live).contains("第二节 41:40"), 20_000);
        assertTrue(Bar.texts(live).contains("第一节 21:00"));
    }

    @Test
    public void videoQrCodeIsGenerated() {
        String noticeId = publishedNoticeId("青春影像展" + System.nanoTime() % 10000);
        ServerSession.EventCatcher generated = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GEN_VIDEO_QR_CODE_API);
        OrgApi.genVideoQRCode(ME, noticeId, ORG, System.currentTimeMillis() + 86_400_000L, false);
        QRCodeDef code = (QRCodeDef) generated.await(20_000).getData();
        assertTrue(code.getQrCode(), code.getQrCode().contains(noticeId));
        assertFalse(code.isExpired());
    }

    @Test
    public void videoEditorShowsTheSmsJoinInfo() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        ServerSession.EventCatcher got = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API);
        Activity editor = openEditor(tabs, "视频");
        assertEquals(200, got.await(20_000).getCode());
        // SMS join is off for a new notice: the code and number show as placeholders
        assertTrue(Bar.texts(editor).contains("xxxxxxxx+姓名"));
    }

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
    public void deletedFlowerNamesItsGiver() {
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
        shadowOf(tabs.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity editor = openEditor(tabs, "语音");
        input(editor, "请输入公告标题（40字以内）", title);
        View record = editor.findViewById(R.id.notice_edit_recording_btn);
        Bar.click(record);
        Thread.sleep(2600);
        Bar.click(record);
        ViewGroup root = editor.findViewById(R.id.notice_edit_root);
        RecordVoiceView voice = null;
        for (int i = 0; voice == null; i++) {
            voice = root.getChildAt(i) instanceof RecordVoiceView ? (RecordVoiceView) root.getChildAt(i) : null;
        }
        // what the microphone recorded: the host's part under Robolectric
        Files.write(new File(voice.getVoicePath()).toPath(), "#!AMR\n0123456789".getBytes("UTF-8"));
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, 20_000);

        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        assertEquals(37, notice.getNoticeBoardType());
        assertTrue(notice.getVoiceLength() > 0);
        assertTrue(notice.getVoiceUrl(), notice.getVoiceUrl().contains("/res/"));
    }

    @Test
    public void fileNoticeKeepsBothFilesForItsReaders() throws Exception {
        String title = "活动材料" + System.nanoTime() % 10000;
        NoticeParamDef param = NoticeParamDef.newBaseDef(ME, ORG);
        param.setMsgType(166);
        param.setTitle(title);
        List<NoticeFileDef> files = new ArrayList<>();
        for (String name : new String[]{"活动安排.txt", "报名表.doc"}) {
            NoticeFileDef file = new NoticeFileDef();
            file.setName(name);
            file.setUrl(StubServer.get().baseUrl() + "/res/r1/" + name);
            files.add(file);
        }
        param.setNoticeFiles(files);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendMoreFileNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        OrgNoticeBoardListDef1 notice = fetchListed(ORG, title);
        List<NoticeFileDef> listed = NoticeParamDef.listNoticeFileDef(notice.getNoticeParamJson());
        assertEquals(2, listed.size());
        assertEquals("报名表.doc", listed.get(1).getName());
        assertEquals(files.get(1).getUrl(), listed.get(1).getUrl());
        JSONObject read = new OtherUser("u10002").call("api.noticeBoardHandler.get_org_notice_board_detail_40",
                new JSONObject().put("my_uid", "u10002").put("org_notice_board_id", notice.getNoticeBoardId()));
        assertEquals(2, NoticeParamDef.listNoticeFileDef(read.getJSONObject("data").getString("notice_param_json")).size());
    }

    /** A video notice as the editor sends it: the address as its content, the HD one beside it. */
    static OrgNoticeBoardListDef1 publishVideo(String title) {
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
        try {
            return new OtherUser(ME).call("api.orgNoticeHandler.get_my_notice_data", new org.json.JSONObject()
                    .put("notice_id", noticeId)).getJSONObject("data").getInt("is_my_collect") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void videoNoticeCoverPlaysItsAddressWhichIsCollectedAndUncollected() throws Exception {
        OrgNoticeBoardListDef1 notice = publishVideo("志愿者培训视频" + System.nanoTime() % 10000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, notice);
        Activity detail = Bar.follow(from);
        Bar.click(detail.findViewById(R.id.notice_item_simple_pic_top_iv));
        Activity player = Bar.follow(detail);
        com.youth.weibang.zqplayer.player.MSVideoView video = player.findViewById(R.id.video_playing_player);
        assertEquals("https://video.example.org/peixun.mp4", video.getVideoVideoUrlDef().url);

        Bar.click(video.findViewById(R.id.txt_collect));
        ServerSession.await(() -> collected(notice.getNoticeBoardId()), 10_000);
        Bar.click(video.findViewById(R.id.txt_collect));
        ServerSession.await(() -> !collected(notice.getNoticeBoardId()), 10_000);
    }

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
        return new OtherUser(ME).call("api.orgHandler.create_org", new org.json.JSONObject()
                .put("org_name", name).put("higher_org_id", ORG)).getJSONObject("data").getString("org_id");
    }

    @Test
    public void noticeSentDownToOneTickedLowerOrgIsListedThereOnly() throws Exception {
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
        Intent intent = new Intent().putExtra("yuanjiao.intent.action.ORG_ID", ORG).putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        Activity screen = Robolectric.buildActivity(NoticeCommonSettingActivity.class, intent).setup().get();
        Bar.idle(1000);
        return screen.findViewById(R.id.notice_common_verify_tv);
    }

    @Test
    public void commentSettingReopensAsItWasSaved() throws Exception {
        String noticeId = publishedNoticeId("评论设置" + System.nanoTime() % 10000);
        TextView verify = commentSetting(noticeId);
        View box = ((Activity) verify.getContext()).findViewById(R.id.notice_common_verify_cb);
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Bar.idle(800);
        assertEquals("开启", verify.getText().toString());
        ((Activity) verify.getContext()).findViewById(R.id.header_right_iv).performClick();
        Bar.idle(1000);
        ServerSession.await(() -> ShadowToast.showedToast("修改成功"), 20_000);

        assertEquals("开启", commentSetting(noticeId).getText().toString());
    }

    /** A picture file as the image picker hands it back. */
    static File pictureFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pictureChangedIn修改图片ShowsForLisi() throws Exception {
        String title = "活动海报" + System.nanoTime() % 10000;
        NoticeParamDef param = textNotice(ORG, title);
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
        ServerSession.await(() -> modify.findViewById(R.id.notice_modify_pic_view).getVisibility() == View.VISIBLE, 20_000);
        Bar.click(modify.findViewById(R.id.notice_modify_pic_view));
        ShadowActivity.IntentForResult started = shadowOf(modify).getNextStartedActivityForResult();
        Activity pic = Robolectric.buildActivity(com.youth.weibang.ui.NoticePicModifyActivity.class, started.intent).setup().get();
        Bar.idle(500);
        Bar.click(pic.findViewById(R.id.notice_modify_pic_btn));
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_UPLOAD_RES_API);
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", pictureFile("新海报.png").getPath()));
        assertEquals(200, uploaded.await(20_000).getCode());
        ServerSession.EventCatcher modified = new ServerSession.EventCatcher(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API);
        Bar.click(pic.findViewById(R.id.header_right_iv));
        shadowOf(modify).receiveResult(started.intent, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
        assertEquals(200, modified.await(20_000).getCode());

        JSONObject read = new OtherUser("u10002").call("api.noticeBoardHandler.get_org_notice_board_detail_40",
                new JSONObject().put("my_uid", "u10002").put("org_notice_board_id", notice.getNoticeBoardId()));
        assertTrue(read.toString(), read.getJSONObject("data").getString("p_original_url").endsWith("/新海报.png"));
    }

    @Test
    public void liveListsItsTwoPictureEntriesAndItsTextEntry() throws Exception {
        String noticeId = publishedNoticeId("运动会图文直播" + System.nanoTime() % 10000);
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
        Intent opened = Bar.waitStarted(from, 10_000);
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        Activity live = screen.get();
        ServerSession.await(() -> Bar.texts(live).containsAll(List.of("开幕式", "颁奖仪式")), 20_000);
        // the text entry comes below the two pictures: scrolled to the list's end
        View row = Bar.withText(live.getWindow().getDecorView(), "颁奖仪式");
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
        Bar.click(editor.findViewById(R.id.notice_edit_view_org_layout));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(com.youth.weibang.ui.SelectOrgForNoticeActivity.class, started.intent).setup().get();
        AdapterView<?> list = OrgsTest.avatarGrid(select.getWindow().getDecorView());
        for (String name : names) {
            if ("全选".equals(name)) {
                Bar.click(select.findViewById(R.id.select_org_fornotice_select_all));
                continue;
            }
            // the org's row, scrolled to among the lower orgs other tests made
            ServerSession.await(() -> rowOf(list, name) >= 0, 20_000);
            list.setSelection(rowOf(list, name));
            Bar.idle(300);
            Bar.click(((View) Bar.withText(list, name).getParent()).findViewById(R.id.org_list_item_check));
        }
        Bar.click(select.findViewById(R.id.header_right_iv));
        shadowOf(editor).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    static int rowOf(AdapterView<?> list, String orgName) {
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
        Activity editor = openEditor(tabs, "文本");
        input(editor, "请输入公告标题（40字以内）", title);
        input(editor, "请输入公告正文", "请各下级组织周五前上报名单。");
        receivingOrgs(editor, ticked);
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, 20_000);
    }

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
        param.setMsgType(142);
        param.setShareUrl("https://share.example.org/tickets/" + title);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendShareNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        Activity page = noticeDetail(title);
        assertTrue(page instanceof com.youth.weibang.webjs.NoticeShareWebDetailActivity);
        android.webkit.WebView web = webView(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://share.example.org/tickets/"));
    }

    @Test
    public void noticeRelayedToLisiReachesHimWithItsTitle() throws Exception {
        String title = "志愿者表彰大会" + System.nanoTime() % 10000;
        String noticeId = publishedNoticeId(title);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServerSession.EventCatcher generated = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GEN_NOTICE_QR_CODE_API);
        OrgApi.genNoticeQrCode(ME, ORG, noticeId, 36, 0L);
        assertEquals(200, generated.await(20_000).getCode());
        // 公告管理 -> the QR button -> 公告二维码 -> long-press -> 转发
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeManageActivity.start(from, ORG, noticeId, fetchListed(ORG, title));
        Activity manage = Bar.follow(from);
        Bar.click(manage.findViewById(R.id.header_right_iv));
        Activity code = Bar.follow(manage);
        code.findViewById(R.id.notice_code_layout).performLongClick();
        Bar.idle(300);
        Bar.click(shownRow("转发"));
        Activity picker = Bar.follow(code);
        ServerSession.await(() -> Bar.withText(picker.getWindow().getDecorView(), "李四") != null, 20_000);
        View friend = Bar.withText(picker.getWindow().getDecorView(), "李四");
        while (friend.findViewById(R.id.org_listview_item_cb) == null) {
            friend = (View) friend.getParent();
        }
        Bar.click(friend.findViewById(R.id.org_listview_item_cb));
        Bar.click(picker.findViewById(R.id.header_right_iv));
        ServerSession.await(() -> {
            try {
                return new OtherUser("u10002").call("api.msgHandler.get_o2o_msg_list_by_page", new JSONObject()
                        .put("my_uid", "u10002").put("opt_uid", ME).put("page_index", 0)).toString().contains(title);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000);
    }
}
