/*
 * Exercises comment paths end to end against a local server that is started once for the class.
 * Label comments are sent through LabelApi and read back from the local database or from the label
 * detail screen. Picture, voice and file comments on a notice are rendered through the notice
 * comment adapter, and a collected voice is played from the collections screen. Each test logs in
 * before it runs and ends its screens afterwards, so tests share only the server's state and the
 * app database. Most steps create an EventCatcher for one ApiEvent type, issue the call, then
 * block up to WAIT for the event and check its code.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.adapter.NoticeCommentAdapter3;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgUserListDefRelational.OrgUserLevels;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.ui.CollectionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.LableDetailActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import stubserver.StubServer;

/**
 * Comments on a label: a comment is sent (LabelApi.sendTextLabelComment, as the comment screens
 * send it) and the label's detail screen (LableDetailActivity) lists it from the server; a label
 * whose comments its owner has turned off refuses new ones. A voice notice and a voice comment on
 * it play on the notice's screen; a friend's chat voice collected from its row plays from 我的收藏.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Upper bound in milliseconds for every event or condition wait that uses it; 30_000 is thirty
     * seconds.
     */
    private static final long WAIT = 30_000;

    /**
     * The server starts once per class and keeps its state across tests, which is why label and
     * notice titles get a nanoTime suffix.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    /**
     * The login call must answer 200, or the test stops here before its body runs.
     */
    @Before
    public void login() throws Exception {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /** Adds a label to the current user and returns its stored relation. */
    private static LabelRelationDef newLabel(String name) {
        // The catcher exists before addLabel is called, so a reply that arrives at once is still
        // caught.
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_LABEL);
        LabelApi.addLabel(LabelType.HOBBY, name);
        assertEquals(200, catcher.await(WAIT).getCode());
        // Searches the current user's HOBBY labels in the local database by name and skips
        // relations without a label def. The first match is returned, so callers make names
        // unique.
        for (LabelRelationDef r : LabelApi.getDbUserLabels(SyncManager.getCurrentUid(), LabelType.HOBBY)) {
            if (r.getLabelDef() != null && name.equals(r.getLabelDef().getLabelName())) {
                return r;
            }
        }
        // Reached when the add succeeded but no stored relation carries the name.
        throw new AssertionError("label " + name + " not stored");
    }

    /**
     * Sends a text comment on the label's owner, type and id with the final flag false, and
     * returns the raw event. Callers check 200 for a stored comment, 1 for empty text, and 403
     * when comments are off.
     */
    private static ApiEvent sendComment(LabelRelationDef label, String text) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_SEND_LABEL_COMMENT);
        LabelApi.sendTextLabelComment(label.getUid(), LabelType.HOBBY, label.getUserLabelId(), text, false);
        return catcher.await(WAIT);
    }

    @Test
    public void commentOnALabelIsListedOnItsDetailScreen() {
        // A suffix of 0 to 99999 keeps names apart across runs on the same server state; for
        // example, a nanoTime of 123456789 gives 56789.
        LabelRelationDef label = newLabel("跑步" + System.nanoTime() % 100000);
        assertEquals(200, sendComment(label, "坚持就是胜利").getCode());
        // After one successful send, the locally stored relation already counts one comment.
        assertEquals(1, LabelApi.getDbLabelRelationDef(LabelType.HOBBY, label.getUserLabelId()).getCommentsCount());

        // The screen must fetch the comment from the server, not find the copy kept on sending.
        LabelCommentsDef.deleteByWhere("userLabelId = '" + label.getUserLabelId() + "'");
        // The detail screen receives the relation under the extra key "label".
        Intent intent = new Intent().putExtra("label", label);
        // Created before the activity is built, because building it with setup starts the comment
        // fetch.
        EventCatcher fetched = new EventCatcher(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS);
        LableDetailActivity screen = Robolectric.buildActivity(LableDetailActivity.class, intent).setup().get();
        assertEquals(200, fetched.await(WAIT).getCode());

        ListView list = screen.findViewById(R.id.lable_detail_comment_lv);
        assertEquals(1, list.getAdapter().getCount());
        // The row text is the author's display name, a full-width colon, then the comment text.
        assertEquals("张三：坚持就是胜利", list.getAdapter().getItem(0));
    }

    @Test
    public void emptyCommentIsNotSent() {
        LabelRelationDef label = newLabel("游泳" + System.nanoTime() % 100000);

        // Empty text ends with code 1 and leaves no local comment row for the label.
        assertEquals(1, sendComment(label, "").getCode());
        assertEquals(0, LabelCommentsDef.findAllByWhere("userLabelId = '" + label.getUserLabelId() + "'").size());
    }

    @Test
    public void labelWithCommentsTurnedOffRefusesComments() {
        LabelRelationDef label = newLabel("滑雪" + System.nanoTime() % 100000);
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_DISABLE_COMMENTS);
        // Turning comments off must answer 200 and set the stored relation's flag to 1 before the
        // refused send is tried.
        LabelApi.disableComments(LabelType.HOBBY, label.getUserLabelId(), true);
        assertEquals(200, catcher.await(WAIT).getCode());
        assertEquals(1, LabelApi.getDbLabelRelationDef(LabelType.HOBBY, label.getUserLabelId()).getDisableComments());

        // The refused send answers 403 and stores nothing locally for the label.
        assertEquals(403, sendComment(label, "还能评论吗").getCode());
        List<LabelCommentsDef> stored = LabelCommentsDef.findAllByWhere("userLabelId = '" + label.getUserLabelId() + "'");
        assertTrue(stored.isEmpty());
    }

    @Test
    public void labelWithoutCommentsReportsAnEmptyPage() {
        LabelRelationDef label = newLabel("钓鱼" + System.nanoTime() % 100000);
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS);
        // A fresh label with no comments is fetched with the same arguments the later page test
        // uses.
        LabelApi.getUserLabelComments(label.getUid(), LabelType.HOBBY, label.getUserLabelId(), 0, 20, 0, "");

        // An empty page reports code 3 rather than 200.
        assertEquals(3, catcher.await(WAIT).getCode());
    }

    @Test
    public void flowerTabOfANoticeWithoutFlowersShowsItsEmptyState() throws Exception {
        // Signs in again and waits for the org to be synced locally, because the notice is sent to
        // that org.
        SignedIn.asZhangSan();
        ServerSession.await(() -> ContactSync.getOrgById(NoticesTest.ORG) != null, WAIT);
        String title = "植树节通知" + System.nanoTime() % 10000;
        EventCatcher sent = new EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(NoticesTest.textNotice(NoticesTest.ORG, title));
        assertEquals(200, sent.await(WAIT).getCode());
        // A bare Activity only serves as the starting context; Bar.follow then returns the screen
        // that start opened.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeCommentActivity3.start(from, NoticesTest.fetchListed(NoticesTest.ORG, title));
        Activity notice = Bar.follow(from);
        // Gives the notice screen a second to load before its flower tab is clicked.
        Bar.idle(1000);

        Bar.click(Bar.withText(notice.getWindow().getDecorView(), "送花"));
        // Passes only once the empty-state text is shown, and the loading text must be gone by
        // then.
        ServerSession.await(() -> Bar.texts(notice).contains("暂无送花记录"), WAIT);
        assertTrue(!Bar.texts(notice).contains("送花记录加载中"));
    }

    /** A file in the app's cache with the given bytes. */
    private static File cached(String name, byte[] bytes) throws Exception {
        // Writes the bytes into the app cache directory and replaces any earlier file of that
        // name.
        File f = new File(AppContext.getContext().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void pictureVoiceAndFileCommentsShowAsSuchInTheCommentRows() throws Exception {
        ServerSession.await(() -> ContactSync.getOrgById(NoticesTest.ORG) != null, 30_000);
        String title = "合影分享" + System.nanoTime() % 10000;
        EventCatcher published = new EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(NoticesTest.textNotice(NoticesTest.ORG, title));
        assertEquals(200, published.await(WAIT).getCode());
        String noticeId = NoticesTest.fetchListed(NoticesTest.ORG, title).getNoticeBoardId();

        // A real 32×24 PNG gives the picture upload valid image bytes and a real size and hash.
        // PNG is lossless, so quality 100 has no effect.
        File png = new File(AppContext.getContext().getCacheDir(), "合影.png");
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventCatcher pic = new EventCatcher(ApiEvent.EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID);
        // The picture comment carries the local path, byte length, file name and content hash of
        // the PNG.
        ContactSync.sendActionPic(NoticesTest.ORG, OrgUserLevels.SUPER_ADMIN, noticeId, "", false, png.getPath(), "", "",
                png.length(), png.getName(), FileUtil.getFileHash(png), "青年志愿者协会", "张三", "张三", false);
        assertEquals(200, pic.await(WAIT).getCode());
        // The voice file is an AMR header followed by filler digits, and the comment declares a
        // length of 4.
        File amr = cached("集合.amr", "#!AMR\n0123456789".getBytes("UTF-8"));
        EventCatcher voice = new EventCatcher(ApiEvent.EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID);
        ContactSync.sendAudioCommentByUserNoticeId(NoticesTest.ORG, OrgUserLevels.SUPER_ADMIN, noticeId, "", false,
                amr.getPath(), 4, "", "", "青年志愿者协会", "张三", "张三");
        assertEquals(200, voice.await(WAIT).getCode());
        // The file comment points at a resource URL on the local server instead of uploading a
        // file.
        String fileUrl = StubServer.get().baseUrl() + "/res/r1/会议纪要.txt";
        EventCatcher file = new EventCatcher(ApiEvent.EventType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID);
        ContactSync.sendFileComment(NoticesTest.ME, NoticesTest.ORG, OrgUserLevels.SUPER_ADMIN, noticeId, "", false,
                "", "", "青年志愿者协会", "张三", "张三", fileUrl);
        assertEquals(200, file.await(WAIT).getCode());

        // The comments come back newest first. Index 0 is the file comment sent last, index 1 the
        // voice, and index 2 the picture.
        List<NoticeCommentsDef> comments = NoticesTest.comments(noticeId, "");
        assertEquals(3, comments.size());
        // Voice and picture comments end up with resource URLs on the server, not local paths.
        assertTrue(comments.get(1).getAudioUrl(), comments.get(1).getAudioUrl().contains("/res/"));
        assertTrue(comments.get(2).getBreviaryImgUrl(), comments.get(2).getBreviaryImgUrl().contains("/res/"));
        assertEquals("青年志愿者协会", comments.get(0).getDisplayOrgName());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built directly over the fetched list. Each getView call gets a null
        // convertView, so every row is freshly inflated for its own comment type.
        NoticeCommentAdapter3 rows = new NoticeCommentAdapter3(screen, comments, 0, null);
        FrameLayout parent = new FrameLayout(screen);
        assertEquals("会议纪要.txt", ((TextView) rows.getView(0, null, parent).findViewById(R.id.file_item_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, rows.getView(1, null, parent).findViewById(R.id.notice_item_voice_play).getVisibility());
        assertEquals(View.VISIBLE, rows.getView(2, null, parent).findViewById(R.id.notice_item_content_iv).getVisibility());
    }

    @Test
    public void collectedVoiceKeepsItsAddressInMyCollections() throws Exception {
        String url = StubServer.get().baseUrl() + "/res/r1/集合地点.amr";
        // A discussion-group audio row is built in memory and turned into a ChatMessage and then a
        // collect entry, without being stored or sent first.
        LabelDiscussionGroupChatsDef row = new LabelDiscussionGroupChatsDef();
        row.setMsgId("m" + System.nanoTime());
        row.setMsgType(MessageType.MSG_LABEL_DISCUSSION_GROUP_AUDIO.getCode());
        row.setUid("u10002");
        row.setAudioUrl(url);
        row.setAudioLength(5);
        EventCatcher collected = new EventCatcher(ApiEvent.EventType.WB_COLLECT_MSG_API);
        MessageApi.addCollectMsg(SyncManager.getCurrentUid(), CollectMsgDef.newInsDef(ChatMessage.from(row)));
        assertEquals(200, collected.await(WAIT).getCode());

        EventCatcher listed = new EventCatcher(ApiEvent.EventType.WB_GET_COLLECT_MSGS_API);
        MessageApi.getCollectMsgs(SyncManager.getCurrentUid(), 0);
        // The list event's data is a JSON array string. Its first entry's collectMsg.o_url must
        // still equal the voice URL given when collecting.
        JSONObject first = new org.json.JSONArray((String) listed.await(WAIT).getData()).getJSONObject(0);
        assertEquals(url, first.getJSONObject("collectMsg").getString("o_url"));
    }

    @Test
    public void videoSentToAFriendIsMarkedSentAndEachSidesVideoArrives() throws Exception {
        String me = SyncManager.getCurrentUid();
        String url = StubServer.get().baseUrl() + "/res/r1/植树活动.mp4";
        // Sends a video link to u10002, then polls up to 20 seconds for a local history row of
        // type 49 from this user marked as sent.
        ApiRequests.sendVideoByUid(me, "u10002", url, "植树活动", "#000000", me, "联系人",
                PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(me, "u10002", 0, 50).stream()
                .anyMatch(d -> d.getMsgType() == 49 && me.equals(d.getFromUId()) && d.isMsgSendSucceed()), 20_000);
        // Reads the conversation as u10002 straight from the server to check that the type 49
        // message reached the other side.
        JSONObject lisiReads = new OtherUser("u10002").call("api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("my_uid", "u10002").put("opt_uid", me).put("page_index", 0));
        assertTrue(lisiReads.toString(), lisiReads.toString().contains("\"msg_type\":49"));

        // Reverse direction: u10002 sends a video, and the local history must gain a type 49 row
        // from that uid.
        ChatTest.lisiSends("api.videoHandler.send_video_by_uid", new JSONObject().put("opt_uid", me).put("content", url)
                .put("text", "李四的视频").put("color", ""));
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(me, "u10002", 0, 50).stream()
                .anyMatch(d -> d.getMsgType() == 49 && "u10002".equals(d.getFromUId())), 20_000);
    }

    /** Waits until the shared player plays (the host gives the media info), then stops it. */
    private static void awaitPlaying(Activity screen) {
        // Polls the shared player singleton, uses the last toast as the failure message, and stops
        // playback so the next click starts from idle.
        ServerSession.await(() -> AudioPlayer.getInstance().isPlaying(), WAIT);
        assertTrue(Bar.lastToast(), !"语音播放失败".equals(Bar.lastToast()));
        AudioPlayer.getInstance().stop();
    }

    @Test
    public void voiceNoticeAndItsVoiceCommentPlayOnTheNoticeScreen() throws Exception {
        // Gives every source a 60-second duration so ShadowMediaPlayer can prepare and play
        // whatever URL the screen hands it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ServerSession.await(() -> ContactSync.getOrgById(NoticesTest.ORG) != null, WAIT);
        String title = "集合语音" + System.nanoTime() % 10000;
        NoticeParamDef param = NoticeParamDef.newBaseDef(NoticesTest.ME, NoticesTest.ORG);
        param.setMsgType(37);
        param.setTitle(title);
        // the recorded voice as the editor uploads it
        param.setVoiceUrl(new OtherUser(NoticesTest.ME).call("api3.systemHandler.upload_res", new JSONObject().put("name", title + ".amr")
                .put("content", android.util.Base64.encodeToString("#!AMR\n9876543210".getBytes("UTF-8"), android.util.Base64.NO_WRAP)))
                .getJSONObject("data").getString("o_url"));
        // The upload returns the voice URL, and the notice declares a length of 3.
        param.setVoiceLength(3);
        EventCatcher published = new EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.uploadVoiceNotice(param);
        assertEquals(200, published.await(WAIT).getCode());
        String noticeId = NoticesTest.fetchListed(NoticesTest.ORG, title).getNoticeBoardId();
        File amr = cached("回复" + title + ".amr", "#!AMR\n0123456789".getBytes("UTF-8"));
        EventCatcher voice = new EventCatcher(ApiEvent.EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID);
        // Adds a voice comment to the new notice so the screen shows both the notice's voice view
        // and a comment's voice button.
        ContactSync.sendAudioCommentByUserNoticeId(NoticesTest.ORG, OrgUserLevels.SUPER_ADMIN, noticeId, "", false,
                amr.getPath(), 4, "", "", "青年志愿者协会", "张三", "张三");
        assertEquals(200, voice.await(WAIT).getCode());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeCommentActivity3.start(from, NoticesTest.fetchListed(NoticesTest.ORG, title));
        Activity notice = Bar.follow(from);
        // The notice's own voice plays first. The comment row's play button may appear only after
        // comments load, hence the wait before clicking it.
        Bar.click(notice.findViewById(R.id.notice_item_voice_simple_view));
        awaitPlaying(notice);
        ServerSession.await(() -> notice.findViewById(R.id.notice_item_voice_play) != null, WAIT);
        Bar.click(notice.findViewById(R.id.notice_item_voice_play));
        awaitPlaying(notice);
    }

    @Test
    public void friendsChatVoiceCollectedFromItsRowPlaysFromMyCollections() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        String name = "收藏" + System.nanoTime() % 100000 + ".amr";
        // u10002 sends a three-byte sound under a unique name, and the wait ends when that name
        // shows up as a history row's title.
        ChatTest.lisiSends("api2.soundHandler.send_sound_by_uid", new JSONObject().put("opt_uid", NoticesTest.ME).put("name", name)
                .put("content", android.util.Base64.encodeToString(new byte[]{1, 2, 3}, android.util.Base64.NO_WRAP)).put("audio_length", 3));
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(NoticesTest.ME, "u10002", 0, 50).stream()
                .anyMatch(d -> name.equals(d.getTitle())), WAIT);
        // Opens the one-to-one chat, passing the other user's id under the extra key the chat
        // screen reads.
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, new Intent(AppContext.getContext(), O2OSessionActivity1.class)
                .putExtra("yuanjiao.intent.action.USER_ID", "u10002")).setup().get();
        Bar.idle(1000);
        // A long click on the voice row opens a dialog whose collect entry is clicked, and the
        // success toast confirms the collection.
        chat.findViewById(R.id.session_voiceitem_player_view).performLongClick();
        Bar.idle(300);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "收藏"));
        ServerSession.await(() -> ShadowToast.showedToast("收藏成功"), WAIT);

        // The collections screen lists the entry under its sender's display name; opening it leads
        // to a detail screen whose play button must start playback.
        Activity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ServerSession.await(() -> Bar.withText(collections.getWindow().getDecorView(), "李四") != null, WAIT);
        Bar.click(Bar.withText(collections.getWindow().getDecorView(), "李四"));
        Activity detail = Bar.follow(collections);
        Bar.click(detail.findViewById(R.id.notice_item_voice_play));
        awaitPlaying(detail);
    }

    /** The comments the stand-in keeps on a label, oldest first. */
    @SuppressWarnings("unchecked")
    static List<java.util.Map<String, Object>> commentsOnTheServer(String userLabelId) throws Exception {
        // Reaches by reflection into the static states map of stubserver.RoutesTags, keyed by the
        // server store, then finds the label whose userLabelId matches. The live list is returned,
        // so edits to it change what the server answers.
        java.lang.reflect.Field states = Class.forName("stubserver.RoutesTags").getDeclaredField("states");
        states.setAccessible(true);
        Object state = ((java.util.Map<?, ?>) states.get(null)).get(StubServer.get().store());
        java.lang.reflect.Field labels = state.getClass().getDeclaredField("labels");
        labels.setAccessible(true);
        for (Object l : (List<?>) labels.get(state)) {
            java.lang.reflect.Field id = l.getClass().getDeclaredField("userLabelId");
            id.setAccessible(true);
            if (userLabelId.equals(id.get(l))) {
                java.lang.reflect.Field comments = l.getClass().getDeclaredField("comments");
                comments.setAccessible(true);
                return (List<java.util.Map<String, Object>>) comments.get(l);
            }
        }
        throw new AssertionError("label " + userLabelId + " not on the server");
    }

    /** A page of a label's comments where one comes without its author's details: the rest is still kept. */
    @Test
    public void aCommentWithoutItsAuthorsDetailsLeavesTheRestOfThePage() throws Exception {
        LabelRelationDef label = newLabel("登山" + System.nanoTime() % 100000);
        assertEquals(200, sendComment(label, "山顶见").getCode());
        assertEquals(200, sendComment(label, "记得带水").getCode());
        // Removes the author details from the oldest comment on the server. Clearing the local
        // rows afterwards makes the fetch the only source of stored comments.
        commentsOnTheServer(label.getUserLabelId()).get(0).remove("my_user_info");
        LabelCommentsDef.deleteByWhere("userLabelId = '" + label.getUserLabelId() + "'");

        EventCatcher fetched = new EventCatcher(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS);
        LabelApi.getUserLabelComments(label.getUid(), LabelType.HOBBY, label.getUserLabelId(), 0, 20, 0, "");
        // The page still answers 200, and only the comment that kept its author details is stored.
        assertEquals(200, fetched.await(WAIT).getCode());
        List<LabelCommentsDef> stored = LabelCommentsDef.findAllByWhere("userLabelId = '" + label.getUserLabelId() + "'");
        assertEquals(1, stored.size());
        assertEquals("记得带水", stored.get(0).getTextContent());
    }
}
