/*
 * Tests tag features under Robolectric after signing in through the login screens. Personal tags
 * are typed in, saved from the manage screen, listed again, commented on and praised. A second
 * praise of one tag is checked through EntryTracker events. A second industry is put straight into
 * the server's store to see that both relations are kept. The 专业行业 app of 发现 must start
 * TagIndustryActivity, and video tags picked in the editor and then in 视频设置 are compared with what
 * the server keeps for the notice.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.TagIndustryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;


/**
 * Personal tags through their screens (我的 -> 个人设置 -> 个人标签, TagManageMactivity,
 * TagDetailActivity), a praise given twice, the 专业行业 app of 发现 entering its industry map, and
 * 选择视频标签 of the video editor and 视频设置, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    /**
     * Milliseconds allowed for each server reply or polled condition in this class.
     */
    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    private static String unique(String name) {
        // Adds the nanoTime remainder by 1000 so names differ from tags left in the server's data
        // by earlier tests.
        return name + System.nanoTime() % 1000;
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    @Test
    public void personalTagsAreSavedListedCommentedAndPraised() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        String first = unique("篮球");
        String second = unique("摄影");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "个人设置"));
        // Two hops: 个人设置 starts one screen, which in turn starts the one holding 个人标签.
        Activity info = Bar.follow(Bar.follow(tabs));
        Bar.click(Bar.withText(info.getWindow().getDecorView(), "个人标签"));
        Activity manage = Bar.follow(info);
        EditText input = manage.findViewById(R.id.persion_tag_management_input_et);
        // Each name is typed into the same field and added with the add button, and both are saved
        // together with the header icon afterwards.
        for (String name : Arrays.asList(first, second)) {
            input.setText(name);
            Bar.click(manage.findViewById(R.id.persion_tag_management_add_btn));
        }
        Bar.click(manage.findViewById(R.id.header_right_iv));
        Bar.idle(2000);
        // The manage screen finishing marks that the save came back from the server.
        ServerSession.await(manage::isFinishing, 20_000);

        Bar.click(Bar.withText(info.getWindow().getDecorView(), "个人标签"));
        Activity again = Bar.follow(info);
        Bar.idle(1000);
        // Reopened from info, the list must hold both new names once the server's list has loaded.
        ServerSession.await(() -> Bar.texts(again).containsAll(Arrays.asList(first, second)), 20_000);

        Bar.click(Bar.withText(again.getWindow().getDecorView(), first));
        Activity detail = Bar.follow(again);
        ((EditText) detail.findViewById(R.id.input_et)).setText("打得真好");
        Bar.click(detail.findViewById(R.id.input_text_tv));
        Bar.idle(2000);
        // The comment is sent with the input bar's send text and must show in the detail once the
        // server answers.
        ServerSession.await(() -> Bar.texts(detail).contains("打得真好"), 20_000);

        Bar.click(detail.findViewById(R.id.tag_detail_good_btn));
        Bar.idle(2000);
        // A single praise makes the count read 1, since the tag was just created.
        ServerSession.await(() -> "1".equals(((TextView) detail.findViewById(R.id.tag_detail_good_num_textview)).getText().toString()), 20_000);
    }

    @Test
    public void aTagPraisedTwiceIsRefusedAsAlreadyPraised() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        String uid = SyncManager.getCurrentUid();
        String name = unique("读书");
        // The tag is added through EntryTracker rather than screens, and its id is read from the
        // tag list the reply carries.
        EventCatcher added = new EventCatcher(ApiEvent.EventType.SWG_ADD_USER_TAG);
        EntryTracker.addUserTags("", uid, new ArrayList<>(Arrays.asList(name)));
        ApiEvent event = added.await(WAIT);
        assertEquals(200, event.getCode());
        String id = null;
        for (Tag t : ((ResBodyGetOrgTags) event.getData()).getData().getTags()) {
            // Keeps the id of the last tag whose name matches; id stays null if none does.
            id = name.equals(t.getTagName()) ? t.getId() : id;
        }

        EventCatcher praised = new EventCatcher(ApiEvent.EventType.SWG_PRAISE_TAG);
        EntryTracker.praiseTag("", uid, id);
        assertEquals(200, praised.await(WAIT).getCode());
        EventCatcher again = new EventCatcher(ApiEvent.EventType.SWG_PRAISE_TAG);
        EntryTracker.praiseTag("", uid, id);
        // The repeat praise by the same user is answered with code 610 instead of 200.
        assertEquals(610, again.await(WAIT).getCode());
    }

    @Test
    public void aUserInTwoIndustriesKeepsBothRelations() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        Store store = StubServer.get().store();
        Map<String, Object> second = new LinkedHashMap<>();
        second.put("industry_id", "ind2");
        second.put("industry_name", "教育培训");
        List<Map<String, Object>> mine;
        // Edits the server's store under its lock: the user's industry list gets a second entry
        // beside ind1, which the check below expects to be there already.
        synchronized (store) {
            mine = store.industries.get("u10001");
            mine.add(second);
        }
        // The finally removes the added entry so later tests see the store unchanged, even when
        // the wait times out.
        try {
            LabelApi.fetchIndustryList("u10001");
            // Both relations must be known after one fetch, so a reply naming two industries must
            // not leave only one.
            ServerSession.await(() -> LabelApi.hasIndustryRelation("u10001", "ind1")
                    && LabelApi.hasIndustryRelation("u10001", "ind2"), WAIT);
        } finally {
            synchronized (store) {
                mine.remove(second);
            }
        }
    }

    @Test
    public void industryAppOfDiscoverEntersItsMap() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // A user who allowed the location to the system before.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "发现"));
        Bar.idle(1000);
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "青年问答"));
        Activity quora = Bar.follow(tabs);
        // The 专业行业 app shows under its industry's name.
        Bar.click(Bar.withText(quora.getWindow().getDecorView(), "社会工作"));
        // After the agreement dialog is accepted, the wrong-industry toast must not have shown,
        // and TagIndustryActivity must start within ten seconds.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "同意"));

        assertNotEquals("行业信息错误，进入失败", Bar.lastToast());
        Intent next = Bar.waitStarted(quora, 10_000);
        assertEquals(TagIndustryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 选择视频标签: ticks the given tag, types another (an empty one ignored) and confirms. */
    private static void pickVideoTags(Activity screen, String picked, String typed) throws Exception {
        // The dialog must offer its title and the preset tags 志愿 and 公益 before anything is picked.
        Bar.click(screen.findViewById(R.id.notice_setting_tag_view));
        View dialog = Bar.lastDialog().getWindow().getDecorView();
        assertTrue(Bar.texts(dialog).toString(), Bar.texts(dialog).containsAll(Arrays.asList("选择视频标签", "志愿", "公益")));
        Bar.click(Bar.withText(dialog, picked));
        // Add is pressed once before typing and once after, so only the typed tag should be added.
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_addbtn));
        ((EditText) dialog.findViewById(R.id.gridview_dlg_tag_et)).setText(typed);
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_addbtn));
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_sure_btn));
    }

    @Test
    public void videoTagsPickedAndTypedAreKeptInTheEditorAndTheVideoSettings() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity editor = NoticesTest.openEditor(tabs, "视频");
        String title = unique("青年说标签");
        NoticesTest.input(editor, "请输入公告标题（40字以内）", title);
        pickVideoTags(editor, "青春", "校园");
        // The row joins picked, then typed tags with 、 in that order.
        assertTrue(Bar.texts(editor).toString(), Bar.texts(editor).contains("青春、校园"));
        Bar.click(NoticesTest.withHint(editor.getWindow().getDecorView(), "设置视频地址"));
        // The address screen is built by hand from the intent the editor started for a result, and
        // its result is passed back to the editor, since Robolectric starts neither on its own.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity address = org.robolectric.Robolectric.buildActivity(com.youth.weibang.ui.EditVideoAdressActivity.class, started).setup().get();
        ((EditText) address.findViewById(R.id.edit_video_adress_url_et)).setText("https://video.example.org/qingchun.mp4");
        address.findViewById(R.id.header_right_iv).performClick();
        shadowOf(editor).receiveResult(started, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        editor.findViewById(R.id.notice_eidt_send_btn).performClick();
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(editor::isFinishing, WAIT);

        OrgNoticeBoardListDef1 notice = NoticesTest.fetchListed(NoticesTest.ORG, title);
        // The server keeps the tags as a JSON array in the order shown on screen.
        assertEquals("[\"青春\",\"校园\"]", videoTagsOnTheServer(notice));
        Activity setting = NoticesTest.videoSettings(notice);
        ServerSession.await(() -> Bar.texts(setting).contains("青春、校园"), WAIT);
        assertTrue(Bar.texts(setting).toString(), Bar.texts(setting).contains("青春、校园"));
        EventCatcher saved = new EventCatcher(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API);
        // Picking in 视频设置 saves at once: the modify-notice event is caught without any send
        // button.
        pickVideoTags(setting, "公益", "环保");
        assertEquals(200, saved.await(WAIT).getCode());
        // New tags go after the first existing one and before 校园 rather than at the end, and the
        // server keeps that same order.
        assertTrue(Bar.texts(setting).toString(), Bar.texts(setting).contains("青春、公益、环保、校园"));
        assertEquals("[\"青春\",\"公益\",\"环保\",\"校园\"]", videoTagsOnTheServer(notice));
    }

    /** The notice's video tags among the settings the server keeps, as 视频设置 asks for them. */
    private static String videoTagsOnTheServer(OrgNoticeBoardListDef1 notice) throws Exception {
        // A one-slot array lets the callback hand the reply out; the wait polls until the slot is
        // filled.
        org.json.JSONObject[] param = new org.json.JSONObject[1];
        com.youth.weibang.pomelo.PomeloClient.getInstance().postToApiHost("api.orgHandler.get_notice_param",
                new org.json.JSONObject().put("my_uid", "u10001").put("org_id", "o20001").put("notice_id", notice.getNoticeBoardId()),
                r -> param[0] = r);
        ServerSession.await(() -> param[0] != null, WAIT);
        // String.valueOf gives the array's compact JSON text, or null when video_tags is absent,
        // so callers compare exact text.
        return String.valueOf(param[0].optJSONObject("data").optJSONArray("video_tags"));
    }
}
