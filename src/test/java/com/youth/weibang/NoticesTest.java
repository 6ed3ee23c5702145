package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.NoticeCommonSettingActivity;
import com.youth.weibang.ui.NoticeEditActivity;
import com.youth.weibang.ui.NoticeManageActivity;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.ui.RelayNoticeActivity2;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Org notices: a text notice an org's creator publishes (as NoticeEditActivity sends it) comes
 * back in the org's notice list; a plain member's notice is refused; an org without notices
 * answers the list with the "no more" code 3. Written in the editor (通讯录 -> 组织 -> long-press ->
 * 发布公告 -> 文本), a notice is listed in the org screen's 公告 tab; a comment and its reply are
 * listed under the notice. The org's admin sees the management entries and the QR button of its
 * org's notice. A notice sent down (下发公告) to one ticked lower org is listed there only; the
 * comment setting reopens as it was saved.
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
        assertTrue(Bar.lastToast(), editor.isFinishing());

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
        assertTrue(Bar.texts(org).contains(title));

        ContactSync.deleteOrgNotice(listedNotice(ORG, title).getNoticeBoardId(), ORG);
        Bar.idle(1000);
        assertFalse(Bar.texts(org).contains(title));
        assertEquals("删除成功", Bar.lastToast());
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

    static String publishedNoticeId(String title) {
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(textNotice(ORG, title));
        assertEquals(200, sent.await(20_000).getCode());
        return fetchListed(ORG, title).getNoticeBoardId();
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
        assertEquals("修改成功", Bar.lastToast());

        assertEquals("开启", commentSetting(noticeId).getText().toString());
    }
}
