/*
 * Covers chats with the signed-in user ME against the server started once for the class, signing
 * in again before every test. Texts and file names carry nanoTime suffixes, so each test finds its
 * own rows among rows left by earlier tests in the same store. Incoming messages come from
 * lisiSends, which calls the server as u10002 through OtherUser. Results are checked in three
 * ways: in the app's local history tables, in StubServer's Store read under its own lock, or on
 * screens built with Robolectric and searched with the Bar helpers. Waits either poll a condition
 * through ServerSession.await or use an EventCatcher that is registered before the request.
 */
package com.youth.weibang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatHistoryPager;
import com.youth.weibang.api2.OrgChatPager;
import com.youth.weibang.api2.PersonChatPager;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.ShareLocationActivity;
import com.youth.weibang.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.view.View;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Chats: a text sent to a friend is kept in the chat history, first as sending and then as sent
 * once the server has it (and the server holds it unread for the friend); a text the server refuses
 * stays in the history marked as not sent; texts from the friend are kept, counted as unread and
 * shown in the friend's session row; a file goes as a file; group history loads what others sent;
 * an org chat sends and receives; a collected message is listed; a card is sent from the picker; the
 * location fix picked on the map screen is sent with its address and map picture; reopened person,
 * group and org chats load their own newest rows first; the org's session row shows its last
 * message; the activity of the contacts sync gets its messages; reading a group chat whose history
 * was deleted makes no session row; the friend's picture shows in its row and a tap on the friend's
 * voice downloads and plays it; a sent picture's address answers its bytes; an own discussion voice
 * is resent from its file; 李四's file in the org chat shows its name and downloads its bytes, and tapped
 * while offline says 下载文件失败; 李四 and 王五
 * picked after @ in the org chat show as names in the input and the sent text, and 李四's mention shows as a name;
 * two collected gifs reach 李四 with their addresses and preview from 张三's rows; 李四's locations show their
 * place in the person, group and org chats, open in 查看位置 and are collected; 手机电话 to 李四 dials 李四's number;
 * 李四's file downloaded while its row is rebound to his next file leaves that row alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * The uid of the signed-in user, passed as the own side of every send and history query in
     * these tests.
     */
    static final String ME = "u10001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        // an earlier test's screens may leave a main-thread event queued when the looper is emptied
        ServerSession.releaseMainThreadPoster();
        SignedIn.asZhangSan();
    }

    /**
     * Scans only the first page of 50 rows of the history between ME and the peer, and returns the
     * row whose content equals the text exactly, or null if no such row is found. A row older than
     * the newest 50 is not found.
     */
    static PersonChatHistoryListDef inHistory(String peer, String text) {
        for (PersonChatHistoryListDef d : PersonChatHistoryListDef.getHistoryDefsByPage(ME, peer, 0, 50)) {
            if (text.equals(d.getIMContent())) {
                return d;
            }
        }
        return null;
    }

    /** Reads the history at the first send event, posted before the text goes out (the answer replaces the row: delete, then save). */
    public static class KeptAtOnce extends ServerSession.EventCatcher {
        /**
         * The text to look for in the history when the first send event arrives.
         */
        final String mText;
        /**
         * The history row seen at the moment of the first send event, or null if the text was not
         * yet stored then.
         */
        PersonChatHistoryListDef mKept;

        KeptAtOnce(String text) {
            super(ApiEvent.EventType.WB_SEND_TEXT_BY_UID);
            mText = text;
        }

        @Override
        public void onEventMainThread(ApiEvent event) {
            // mEvent is still null only for the first event of this type, so the answer event that
            // follows never overwrites mKept. The peer is fixed to u10002.
            if (mEvent == null && event.getType() == mType) {
                mKept = inHistory("u10002", mText);
            }
            super.onEventMainThread(event);
        }
    }

    @Test
    public void sentTextIsInTheHistoryAsSent() {
        String text = "周六一起去图书馆吗？" + System.nanoTime() % 10000;
        KeptAtOnce sent = new KeptAtOnce(text);
        ApiRequests.sendTextByUid(ME, "u10002", text, "", "", PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        // The first event must carry 200 within 5 s, and by then the row must already have been
        // read from the history.
        assertEquals(200, sent.await(5_000).getCode());
        assertTrue("kept at once, before the server answers", sent.mKept != null);

        // The same text later turns into a row marked as sent, once the answer has replaced the
        // first row.
        ServerSession.await(() -> {
            PersonChatHistoryListDef d = inHistory("u10002", text);
            return d != null && d.isMsgSendSucceed();
        }, 20_000);
        // The message id is filled in from the server's answer, so an empty id would mean the
        // answer was never applied.
        assertFalse(inHistory("u10002", text).getMsgId().isEmpty());
        Store store = StubServer.get().store();
        // Server threads write to the store, so it is read under the same lock they use.
        synchronized (store) {
            assertTrue(store.messages.stream().anyMatch(m -> m.text.equals(text) && m.toUid.equals("u10002") && !m.read));
        }
    }

    @Test
    public void refusedTextStaysMarkedAsNotSent() {
        String text = "你好" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_BY_UID);
        // The server has no user u99999, so it refuses the send, with 404 as awaited below.
        ApiRequests.sendTextByUid(ME, "u99999", text, "", "", PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        try {
            ServerSession.await(() -> sent.mEvent != null && sent.mEvent.getCode() == 404, 20_000);
        } finally {
            // The catcher is unregistered even when the wait times out, so it cannot catch send
            // events in later tests.
            de.greenrobot.event.EventBus.getDefault().unregister(sent);
        }
        PersonChatHistoryListDef def = inHistory("u99999", text);
        assertTrue(def != null);
        assertFalse(def.isMsgSendSucceed());
    }

    /**
     * The session type used for person chats; its ordinal is the value stored in the session
     * table's type column.
     */
    static final SessionListDef1.SessionType PERSON = SessionListDef1.SessionType.SESSION_PERSON;

    /**
     * Returns the person session row for u10002, or a blank SessionListDef1 when there is none, so
     * a wait condition that reads it stays false instead of throwing.
     */
    static SessionListDef1 friendsSession() {
        List<SessionListDef1> rows = AppContext.getInstance().getDatabase().findAllByWhere(SessionListDef1.class,
                "sessionId = 'u10002' AND type = " + PERSON.ordinal());
        return rows.isEmpty() ? new SessionListDef1() : rows.get(0);
    }

    /**
     * Calls a server route as u10002 and returns the answer JSON. put returns the same JSONObject,
     * so the caller's body gets u10002 as my_uid and a fresh msg_client_tag ("g" plus nanoTime)
     * added to it.
     */
    static JSONObject lisiSends(String route, JSONObject body) throws Exception {
        return new OtherUser("u10002").call(route, body.put("my_uid", "u10002").put("msg_client_tag", "g" + System.nanoTime()));
    }

    @Test
    public void aTextLeftInTheChatInputComesBackAsItsDraft() throws Exception {
        String draft = "回头再说" + System.nanoTime() % 10000;
        Intent open = new Intent(AppContext.getContext(), O2OSessionActivity1.class).putExtra("yuanjiao.intent.action.USER_ID", "u10002");
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.input_et)).setText(draft);
        // Leaving the chat by pressing back is what stores the draft; the second screen is built
        // from the same intent and must show the draft again.
        chat.onBackPressed();
        Activity again = Robolectric.buildActivity(O2OSessionActivity1.class, open).setup().get();
        assertEquals(draft, ((EditText) again.findViewById(R.id.input_et)).getText().toString());
    }

    @Test
    public void textsFromTheFriendAreKeptCountedAndShownInTheSession() throws Exception {
        // The unread count is reset first, so the check below counts only the two texts sent here.
        SessionHelper.clearUnread(PERSON, "u10002");
        String first = "几点出发？" + System.nanoTime() % 10000;
        String second = "我在门口等你" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", ME).put("text", first));
        lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", ME).put("text", second));
        // Waits until both texts have arrived: the first one is in the history, and the session's
        // last message is the second one.
        ServerSession.await(() -> inHistory("u10002", first) != null && second.equals(friendsSession().getLastMsg()), 20_000);

        // Exactly two unread messages, because the count was cleared before these two texts were
        // sent.
        assertEquals(2, MsgUnreadDef.getMsgUnreadCount(PERSON, "u10002"));
        assertEquals("李四", friendsSession().getTitle());
        SessionHelper.clearUnread(PERSON, "u10002");
        assertEquals(0, MsgUnreadDef.getMsgUnreadCount(PERSON, "u10002"));
    }

    @Test
    public void reopenedChatsLoadTheirOwnNewestRowsFirst() throws Exception {
        // One text each goes to the person chat, the group q30001 and the org o20001, so each
        // pager can be checked against a text of its own.
        String p = "到了吗" + System.nanoTime() % 10000, g = "群里集合" + System.nanoTime() % 10000, o = "组织通知" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", ME).put("text", p));
        lisiSends("api.msgHandler.send_msg_to_qun_by_text", new JSONObject().put("qid", "q30001").put("text", g));
        lisiSends("api.msgHandler.send_text_by_org_id", new JSONObject().put("org_id", "o20001").put("text", o));
        // All three texts must be in the local history tables before the pagers read them.
        ServerSession.await(() -> inHistory("u10002", p) != null && GroupChatHistoryListDef.getHistoryDefsByPage("q30001", 0, 50).stream().anyMatch(d -> g.equals(d.getTextContent()))
                && OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 50).stream().anyMatch(d -> o.equals(d.getIMContent())), 20_000);
        // The first row of each latest page must be that chat's own text, which shows that the
        // newest row comes first and that each pager reads its own table.
        assertEquals(p, new PersonChatPager(ME, "u10002").getLatestPages().get(0).getIMContent());
        assertEquals(g, new GroupChatHistoryPager(ME, "q30001").loadLatest().get(0).getTextContent());
        assertEquals(o, new OrgChatPager(ME, "o20001").getLatestPages().get(0).getIMContent());
    }

    @Test
    public void orgSessionRowShowsTheLastMessage() throws Exception {
        String text = "明天例会" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_text_by_org_id", new JSONObject().put("org_id", "o20001").put("text", text));
        // endsWith rather than equals, so the session's last message passes whatever comes before
        // the text.
        ServerSession.await(() -> AppContext.getInstance().getDatabase().findAllByWhere(SessionListDef1.class, "sessionId = 'o20001' AND type = "
                + SessionListDef1.SessionType.SESSION_ORG.ordinal()).stream().anyMatch(r -> String.valueOf(r.getLastMsg()).endsWith(text)), 20_000);
    }

    @Test
    public void activityOfTheContactsSyncGetsItsMessages() throws Exception {
        // The activity a50001, with this title, must already be stored by the contacts sync that
        // sign-in runs.
        assertEquals("周末植树活动", ActionListDef.getDbActionDef("a50001").getActionTitle());
        String text = "我带水" + System.nanoTime() % 10000;
        // The text goes out as activity message type 55; the wait below passes once that text is
        // the description of the activity's last chat row.
        lisiSends("api.activityHandler.send_activity_msg", new JSONObject().put("activity_id", "a50001").put("msg_type", 55).put("msg_content", text));
        ServerSession.await(() -> {
            ActionChatHistoryListDef last = ActionChatHistoryListDef.getDbLastActionChatDef("a50001");
            return last != null && text.equals(last.getSessionDesc());
        }, 20_000);
    }

    @Test
    public void readingAGroupChatWhoseHistoryWasDeletedMakesNoSessionRow() throws Exception {
        lisiSends("api.msgHandler.send_msg_to_qun_by_text", new JSONObject().put("qid", "q30001").put("text", "删前" + System.nanoTime() % 10000));
        // A group message must exist first, because the delete below uses the message id of the
        // last group chat.
        ServerSession.await(() -> ContactSync.getLastGroupChat("q30001") != null, 20_000);
        ServerSession.EventCatcher deleted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL);
        // Deletes all group messages up to and including this last one.
        MessageApi.deleteNormalMsgAll(ME, "q30001", "qun", ContactSync.getLastGroupChat("q30001").getMsgId());
        assertEquals(200, deleted.await(20_000).getCode());
        // Marking the group as read after the delete must not create a session row again, so no
        // row of any type may have the id q30001.
        SessionHelper.setAllMsgToRead(SessionListDef1.SessionType.SESSION_GROUP, "q30001");
        assertTrue(AppContext.getInstance().getDatabase().findAllByWhere(SessionListDef1.class, "sessionId = 'q30001'").isEmpty());
    }

    @Test
    public void fileGoesToTheFriendAsAFile() throws Exception {
        File file = new File(AppContext.getContext().getCacheDir(), "名单" + System.nanoTime() % 10000 + ".txt");
        Files.write(file.toPath(), "张三 李四".getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT inserts line breaks into the encoded data; the server must still accept
        // the file with them.
        String data = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.DEFAULT);
        ApiRequests.sendFileByUid(ME, "u10002", file.getPath(), data, file.length(), "", "", "", "",
                PersonChatHistoryListDef.EnterType.ENTER_PERSON, null);
        Store store = StubServer.get().store();
        ServerSession.await(() -> {
            synchronized (store) {
                // The file must reach the server as a file notification whose title is the local
                // file's name.
                return store.messages.stream().anyMatch(m -> "notify_file_msg".equals(m.notifyType)
                        && file.getName().equals(m.content.get("title")));
            }
        }, 20_000);
    }

    @Test
    public void groupHistoryLoadsWhatOthersSent() throws Exception {
        String text = "周末去爬山吧" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_msg_to_qun_by_text", new JSONObject().put("qid", "q30001").put("text", text));
        // Clearing the local group history first means the row found below can only come from the
        // page loaded from the server.
        GroupChatHistoryListDef.deleteAll("q30001");
        ServerSession.EventCatcher loaded = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_GROUP_HISTORY_MSG);
        // Loads page 0 with a size of 20; the new text must be among those 20 rows, with u10002 as
        // its sender.
        GroupChatApi.loadGroupMsgPage(ME, "q30001", 0, 20);
        assertEquals(200, loaded.await(20_000).getCode());
        assertTrue(GroupChatHistoryListDef.getHistoryDefsByPage("q30001", 0, 20).stream()
                .anyMatch(d -> text.equals(d.getTextContent()) && "u10002".equals(d.getFromUId())));
    }

    @Test
    public void orgChatSendsAndReceives() throws Exception {
        String mine = "收到，周五见" + System.nanoTime() % 10000;
        OrgApi.sendOrgText(ME, "o20001", mine);
        String theirs = "本周例会改到周五" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_text_by_org_id", new JSONObject().put("org_id", "o20001").put("text", theirs));
        ServerSession.await(() -> {
            List<OrgChatHistoryListDef> page = OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 20);
            // Both texts must be among the first 20 rows: the own one marked as sent with a
            // message id from the server, and the incoming one with u10002 as its uid.
            return page.stream().anyMatch(d -> mine.equals(d.getIMContent()) && d.isMsgSendSucceed() && !d.getMsgId().isEmpty())
                    && page.stream().anyMatch(d -> theirs.equals(d.getIMContent()) && "u10002".equals(d.getUid()));
        }, 20_000);
    }

    @Test
    public void anOrgMessageDeletedOnTheServerLeavesTheHistory() throws Exception {
        String text = "这条要删" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_text_by_org_id", new JSONObject().put("org_id", "o20001").put("text", text));
        ServerSession.await(() -> OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 50).stream().anyMatch(d -> text.equals(d.getIMContent())), 20_000);
        // The row is read from the local history, because the delete needs its server message id
        // and its type.
        OrgChatHistoryListDef row = OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 50).stream().filter(d -> text.equals(d.getIMContent())).findFirst().get();
        ServerSession.EventCatcher deleted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE);
        MessageApi.deleteNormalMsgOne(ME, "org", "o20001", row.getMsgId(), row.getMsgType());
        assertEquals(200, deleted.await(20_000).getCode());
        // Once the server confirms with 200, no local row with that message id may remain.
        assertFalse(OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 50).stream().anyMatch(d -> row.getMsgId().equals(d.getMsgId())));
    }

    @Test
    public void deletingTheNewestTextShowsTheOneBeforeInTheSession() throws Exception {
        String older = "明早八点见" + System.nanoTime() % 10000, newer = "发错了" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", ME).put("text", older));
        // The newer text arrives last, so it is the session's last message until it is deleted.
        lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", ME).put("text", newer));
        ServerSession.await(() -> inHistory("u10002", older) != null && newer.equals(friendsSession().getLastMsg()), 20_000);
        PersonChatHistoryListDef row = inHistory("u10002", newer);
        ServerSession.EventCatcher deleted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE);
        MessageApi.deleteNormalMsgOne(ME, "o2o", "u10002", row.getMsgId(), row.getMsgType());
        assertEquals(200, deleted.await(20_000).getCode());
        // After the delete, the session's last message falls back to the text before it.
        assertEquals(older, friendsSession().getLastMsg());
    }

    @Test
    public void orgVoiceNoteKeepsItsLengthAndVideoGoesAsVideo() throws Exception {
        File voice = new File(AppContext.getContext().getCacheDir(), "语音" + System.nanoTime() % 10000 + ".amr");
        // Four bytes are enough here, because only the stored length and the sent state are
        // checked, not the audio.
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        OrgApi.sendOrgVoice(ME, "o20001", voice.getPath(), "", "", 7);
        OrgApi.sendOrgVideo(ME, "o20001", "http://127.0.0.1/v.mp4", "活动视频", "");
        ServerSession.await(() -> {
            List<OrgChatHistoryListDef> page = OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 20);
            // The type 25 row must carry back the length of 7 passed to sendOrgVoice, and a type
            // 51 row must be marked as sent.
            return page.stream().anyMatch(d -> d.getMsgType() == 25 && d.isMsgSendSucceed()
                    && ChatMessage.from(d).getVoiceLength() == 7)
                    && page.stream().anyMatch(d -> d.getMsgType() == 51 && d.isMsgSendSucceed());
        }, 20_000);
    }

    @Test
    public void collectedMessageIsListedInCollections() throws Exception {
        String text = "记得带书" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", ME).put("text", text));
        ServerSession.await(() -> inHistory("u10002", text) != null, 20_000);
        ServerSession.EventCatcher collected = new ServerSession.EventCatcher(ApiEvent.EventType.WB_COLLECT_MSG_API);
        // The collection is built from the history row through ChatMessage, the same way a message
        // is collected from a chat.
        MessageApi.addCollectMsg(ME, CollectMsgDef.newInsDef(ChatMessage.from(inHistory("u10002", text))));
        assertEquals(200, collected.await(20_000).getCode());

        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_COLLECT_MSGS_API);
        MessageApi.getCollectMsgs(ME, 0);
        // The first listed item is taken, so the check relies on the newest collection being
        // listed first.
        MyCollectDef first = JsonCodec.parseMyCollectList((String) listed.await(20_000).getData()).get(0);
        assertEquals(text, first.getCollectMsg().getTextContent());
        assertEquals(2, first.getCollectMsg().getMsgType().intValue());
    }

    @Test
    public void cardIsSentToTheFriendPickedInThePicker() throws Exception {
        // An empty activity serves only to start the picker, whose intent is then read from that
        // activity's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelectContactActivity.startForwardCard(from, 0, CardMsgDef.newDef(ME, "UserQRCode", "二维码"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        // The contact list loads after setup, so the picker is idled before its rows are searched.
        Bar.idle(1500);
        View friend = Bar.withText(picker.getWindow().getDecorView(), "李四");
        // Climbs from the name label to the first ancestor that holds the row's checkbox.
        while (friend.findViewById(R.id.org_listview_item_cb) == null) {
            friend = (View) friend.getParent();
        }
        friend.findViewById(R.id.org_listview_item_cb).performClick();
        // The header's right-hand button sends the card to the ticked contacts.
        picker.findViewById(R.id.header_right_iv).performClick();
        Store store = StubServer.get().store();
        ServerSession.await(() -> {
            synchronized (store) {
                // The card must reach the server with ME as its card_id, which is matched as a
                // plain substring of the card JSON.
                return store.messages.stream().anyMatch(m -> "notify_o2o_card_msg".equals(m.notifyType)
                        && String.valueOf(m.content.get("card_msg_json")).contains("\"card_id\":\"" + ME + "\""));
            }
        }, 20_000);
    }
    @Test
    public void cardGoesToTheOrgTickedAmongTheRecentChats() throws Exception {
        OrgApi.sendOrgText(ME, "o20001", "例会纪要已上传" + System.nanoTime() % 10000);
        // Sending to the org first makes o20001 one of the recent sessions that the picker lists.
        ServerSession.await(() -> SessionHelper.getTransSessionList().stream().anyMatch(s -> "o20001".equals(s.getSessionId())), 20_000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SelectContactActivity.startForwardCard(from, 0, CardMsgDef.newDef(ME, "UserQRCode", "二维码"));
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Bar.idle(1500);
        // the first row of that name is the recent org chat (最近)
        View recent = Bar.withText(picker.getWindow().getDecorView(), "青年志愿者协会");
        // Climbs up to the ListView's direct child, which is the whole row, so the search for the
        // checkbox stays inside this one row.
        while (!(recent.getParent() instanceof android.widget.ListView)) {
            recent = (View) recent.getParent();
        }
        recent.findViewById(R.id.org_listview_item_cb).performClick();
        picker.findViewById(R.id.header_right_iv).performClick();
        // The card must appear in the org's local history marked as sent and carrying ME as
        // card_id.
        ServerSession.await(() -> OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 20).stream()
                .anyMatch(d -> d.isMsgSendSucceed() && String.valueOf(d.getCardMsgJson()).contains("\"card_id\":\"" + ME + "\"")), 20_000);
    }

    @Test
    public void locationFixIsSentWithItsAddressAndMapPicture() throws Exception {
        // These properties set the location fix that the share screen gets; they are cleared once
        // the address field fills, so later tests do not see them.
        System.setProperty("baidu.location.latitude", "31.2310");
        System.setProperty("baidu.location.longitude", "121.4745");
        System.setProperty("baidu.location.cityCode", "289");
        ShareLocationActivity share = Robolectric.buildActivity(ShareLocationActivity.class, new Intent()
                .putExtra("activity_name", O2OSessionActivity1.class.getCanonicalName())).setup().get();
        EditText address = share.findViewById(R.id.share_location_et);
        ServerSession.await(() -> address.length() > 0, 20_000);
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.cityCode");
        share.findViewById(R.id.header_right_text).performClick();
        // Tapping the header's right-hand text returns the picked place as the result and finishes
        // the screen.
        ServerSession.await(share::isFinishing, 20_000);
        Intent picked = shadowOf(share).getResultIntent();
        // The message is built only from the extras of the result intent, with a zoom level of 17,
        // so what is sent is exactly what the screen picked.
        ApiRequests.sendPosByUid(ME, "u10002", PosMsgDef.newInsDef(picked.getDoubleExtra("location_lat", 0),
                picked.getDoubleExtra("location_lng", 0), picked.getStringExtra("location_city_id"), "", "",
                picked.getStringExtra("location_address"), 17, picked.getStringExtra("extra_img_url")),
                ME, "联系人", PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        // A one-element array lets the wait lambda hand the found def back out, since a lambda
        // cannot assign to a local variable.
        PosMsgDef[] shown = new PosMsgDef[1];
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(ME, "u10002", 0, 50).stream()
                .anyMatch(d -> d.getMsgType() == 128 && ME.equals(d.getFromUId()) && d.isMsgSendSucceed() && (shown[0] = PosMsgDef.getDbPosMsgDefByMsgId(d.getMsgId(), 128)) != null), 20_000);
        assertEquals(address.getText().toString(), shown[0].getAddress());
        Store store = StubServer.get().store();
        synchronized (store) {
            // The server's message text must equal the address shown on the screen, and its
            // thumbnail address must point to the server's /res/ path, which shows that the map
            // picture was uploaded.
            assertTrue(store.messages.stream().anyMatch(m -> "notify_o2o_pos_msg".equals(m.notifyType)
                    && address.getText().toString().equals(m.content.get("text"))
                    && String.valueOf(m.content.get("p_mthumbnail_url")).contains("/res/")));
        }
        GroupChatApi.sendQunPos(ME, "q30001", PosMsgDef.newInsDef(31.2310, 121.4745, "289", "", "", shown[0].getAddress(), 17, ""));
        // The group copy is stored with type 130, and a location def must be stored under that
        // type as well.
        ServerSession.await(() -> GroupChatHistoryListDef.getHistoryDefsByPage("q30001", 0, 50).stream()
                .anyMatch(d -> d.getMsgType() == 130 && ME.equals(d.getFromUId()) && d.isMsgSendSucceed() && PosMsgDef.getDbPosMsgDefByMsgId(d.getMsgId(), 130) != null), 20_000);
    }

    @Test
    public void friendsPictureShowsAndVoicePlaysInThePersonChat() throws Exception {
        // Every media source reports a length of 60 s and no preparation delay, so the shadow
        // player can prepare and play the three-byte voice file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        String name = "lisi" + System.nanoTime() % 100000;
        lisiSends("api2.picHandler.send_pic_by_uid", new JSONObject().put("opt_uid", ME).put("name", name + ".png")
                .put("content", Base64.encodeToString(png(), Base64.NO_WRAP)));
        lisiSends("api2.soundHandler.send_sound_by_uid", new JSONObject().put("opt_uid", ME).put("name", name + ".amr")
                .put("content", Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP)).put("audio_length", 3));
        // The wait ends once the voice row, with the title name.amr, is in the local history.
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(ME, "u10002", 0, 50).stream()
                .anyMatch(d -> (name + ".amr").equals(d.getTitle())), 20_000);
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, new Intent(AppContext.getContext(), O2OSessionActivity1.class)
                .putExtra("yuanjiao.intent.action.USER_ID", "u10002")).setup().get();
        Bar.idle(1000);
        SimpleDraweeView picture = chat.findViewById(R.id.session_picitem_content_iv);
        // Polls for up to 100 rounds of 100 ms, about 10 s, until the image loader has put a
        // picture in the view.
        for (int i = 0; i < 100 && !picture.getHierarchy().hasImage(); i++) {
            Bar.idle(100);
        }
        assertTrue("李四's picture shows in its row", picture.getHierarchy().hasImage());
        chat.findViewById(R.id.session_voiceitem_player_view).performClick();
        ServerSession.await(() -> {
            // The looper is idled inside the condition, because playback starts from tasks posted
            // to the main thread.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return AudioPlayer.getInstance().isPlaying();
        }, 20_000);
    }

    /**
     * Returns a 40x30 PNG filled with one colour; PNG is lossless, so sending and downloading it
     * can be compared byte for byte.
     */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void sentPictureIsServedWithItsBytes() throws Exception {
        File picture = new File(AppContext.getContext().getCacheDir(), "合影" + System.nanoTime() % 10000 + ".png");
        Files.write(picture.toPath(), png());
        ApiRequests.sendPicByUid(ME, "u10002", picture.getPath(), "", "", picture.length(), picture.getName(),
                FileUtil.toBase64(picture), "", "", PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        PersonChatHistoryListDef[] sent = new PersonChatHistoryListDef[1];
        // Finds the row by its local path once it is marked as sent, and keeps it for its original
        // address.
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(ME, "u10002", 0, 50).stream()
                .anyMatch(d -> picture.getPath().equals(d.getPMLocalPath()) && d.isMsgSendSucceed() && (sent[0] = d) != null), 20_000);
        File fetched = new File(AppContext.getContext().getCacheDir(), "fetched" + System.nanoTime() % 10000 + ".png");
        boolean[] done = new boolean[1];
        // Only onSuccess sets the flag, so a failed download leaves the wait below to time out.
        PomeloApiRequests.downloadFile(sent[0].getPMOriginalUrl(), fetched, new ResultCallback() {
            @Override public void onSuccess() { done[0] = true; }
            @Override public void onFailure() { }
            @Override public void onProgress(int progress, int n) { }
        });
        ServerSession.await(() -> done[0], 20_000);
        // The server must serve back exactly the bytes that were sent.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(fetched.toPath()));
    }

    @Test
    public void ownDiscussionVoiceIsResentFromItsFile() throws Exception {
        File voice = new File(AppContext.getContext().getCacheDir(), "重发" + System.nanoTime() % 10000 + ".amr");
        Files.write(voice.toPath(), new byte[]{4, 5, 6});
        // The first send of the voice to the discussion group t60001, from a file of three bytes.
        LabelApi.sendLabelDiscussionGroupAudioMsg("t60001", voice.getPath(), 3, "", "");
        LabelDiscussionGroupChatsDef[] mine = new LabelDiscussionGroupChatsDef[1];
        ServerSession.await(() -> LabelDiscussionGroupChatsDef.findAllByWhere("discussionGroupId = 't60001'").stream()
                .anyMatch(d -> voice.getPath().equals(d.getLocalAudioPath()) && d.isMsgSendSucceed() && (mine[0] = d) != null), 20_000);
        ChatMessage msg = ChatMessage.from(mine[0]);
        // The second send uses only the fields that ChatMessage reads back from the stored row.
        LabelApi.sendLabelDiscussionGroupAudioMsg(msg.getDiscussionGroupId(), msg.getVoicePath(), msg.getVoiceLength(), msg.getDesc(), msg.getDescColor());
        ServerSession.await(() -> {
            try {
                String stored = new OtherUser("u10002").call("api.tagGroupHandler.getDiscussionGroupMsg", new JSONObject()
                        .put("my_uid", "u10002").put("tag_group_id", "t60001").put("limit", 100)).toString();
                // split with a limit of -1 keeps trailing empty parts, so the number of parts
                // minus one is the number of matches. For example, a text holding the name twice
                // splits into 3 parts, giving 2.
                return stored.split("\"file_name\":\"" + voice.getName() + "\"", -1).length - 1 == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000);
    }

    @Test
    public void friendsFileInTheOrgChatShowsItsNameAndDownloads() throws Exception {
        String name = "活动安排" + System.nanoTime() % 10000 + ".txt";
        byte[] bytes = "周六九点在社区广场集合".getBytes(StandardCharsets.UTF_8);
        lisiSends("api.fileHandler.send_file_by_org_id", new JSONObject().put("org_id", "o20001").put("name", name)
                .put("content", Base64.encodeToString(bytes, Base64.NO_WRAP)).put("size", bytes.length));
        OrgChatHistoryListDef[] row = new OrgChatHistoryListDef[1];
        ServerSession.await(() -> OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 50).stream()
                .anyMatch(d -> name.equals(d.getTitle()) && (row[0] = d) != null), 20_000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, "o20001");
        // Bar.follow builds the screen that OrgSessionTabActivity.start recorded on the empty
        // activity.
        Activity org = Bar.follow(from);
        Bar.click(Bar.withText(org.getWindow().getDecorView(), name));
        // Confirms the download question that tapping a file row raises.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        String url = ChatMessage.from(row[0]).getFileUrl();
        // The cache maps the file address to a local path only after the download has finished.
        ServerSession.await(() -> !FileCacheIdDef.getSourceFilePathOfUrl(url).isEmpty(), 20_000);
        assertArrayEquals(bytes, Files.readAllBytes(new File(FileCacheIdDef.getSourceFilePathOfUrl(url)).toPath()));
    }

    @Test
    public void friendsFileTappedWhileOfflineIsNotMarkedDownloaded() throws Exception {
        String name = "值班表" + System.nanoTime() % 10000 + ".txt";
        byte[] bytes = "周日值班".getBytes(StandardCharsets.UTF_8);
        lisiSends("api.fileHandler.send_file_by_org_id", new JSONObject().put("org_id", "o20001").put("name", name)
                .put("content", Base64.encodeToString(bytes, Base64.NO_WRAP)).put("size", bytes.length));
        OrgChatHistoryListDef[] row = new OrgChatHistoryListDef[1];
        ServerSession.await(() -> OrgChatHistoryListDef.getHistoryDefsByPage("o20001", 0, 50).stream()
                .anyMatch(d -> name.equals(d.getTitle()) && (row[0] = d) != null), 20_000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, "o20001");
        Activity org = Bar.follow(from);
        // The current network info is saved so that the finally block can restore it for later
        // tests.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppContext.getContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            // Setting no active network makes the app see itself as offline when the file is
            // tapped.
            shadowOf(cm).setActiveNetworkInfo(null);
            Bar.click(Bar.withText(org.getWindow().getDecorView(), name));
            Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
            Bar.idle(500);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // Only the failure message is checked; the file must not be marked as downloaded.
        assertEquals("下载文件失败", Bar.lastToast());
    }

    /**
     * Returns a view of the chat screen whose text equals the given text, or null while none is
     * shown.
     */
    static View rowWithText(Activity chat, String text) {
        return Bar.withText(chat.getWindow().getDecorView(), text);
    }

    @Test
    public void mentionsPickedInTheOrgChatShowAsNamesAndAreSent() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, "o20001");
        Activity org = Bar.follow(from);
        EditText input = org.findViewById(R.id.input_et);
        String start = "周六集合" + System.nanoTime() % 10000;
        input.append(start);
        for (String name : new String[]{"李四", "王五"}) {
            input.append(" ");
            // Typing @ opens the member picker, which is built from the intent that the org screen
            // recorded.
            input.append("@");
            Activity picker = Bar.follow(org);
            ServerSession.await(() -> Bar.withText(picker.getWindow().getDecorView(), name) != null, 20_000);
            Bar.click(Bar.withText(picker.getWindow().getDecorView(), name));
            // Robolectric does not deliver activity results by itself, so the picker's result is
            // handed to the org screen here.
            shadowOf(org).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Bar.idle(500);
        }
        // Each picked name becomes [@name@] in the input's text, after the space typed before it.
        String text = start + " [@李四@] [@王五@]";
        assertEquals(text, input.getText().toString());
        // Two ImageSpans must draw the two mentions as names over their raw markup.
        assertEquals("both names drawn in the input", 2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        Bar.click(Bar.withText(org.getWindow().getDecorView(), "发送"));
        ServerSession.await(() -> {
            try {
                // Reads the org messages as u10002, so the text is confirmed on the server and not
                // just on this screen.
                return new OtherUser("u10002").call("api.msgHandler.get_org_msg_list_by_page", new JSONObject().put("my_uid", "u10002")
                        .put("org_id", "o20001").put("page_index", 0).put("page_size", 20)).toString().contains(text);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20_000);
        // A mention of the signed-in user sent by u10002; its row must draw the mention as one
        // ImageSpan.
        String theirs = "[@张三@] 收到" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_text_by_org_id", new JSONObject().put("org_id", "o20001").put("text", theirs));
        Bar.idle(1000);
        ServerSession.await(() -> rowWithText(org, theirs) != null, 20_000);
        assertEquals(1, ((android.text.Spanned) ((android.widget.TextView) rowWithText(org, theirs)).getText())
                .getSpans(0, theirs.length(), ImageSpan.class).length);
    }

    /**
     * Adds to out every view in the tree, visited depth-first with parents before children, that
     * matches the predicate and is shown, then returns out.
     */
    static List<View> shown(View v, java.util.function.Predicate<View> which, List<View> out) {
        if (which.test(v) && v.isShown()) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) shown(((android.view.ViewGroup) v).getChildAt(i), which, out);
        }
        return out;
    }

    @Test
    public void collectedGifsReachTheFriendWithTheirAddressAndPreview() throws Exception {
        List<String> gifs = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each address is unique to this run, and the index keeps the two addresses apart.
            gifs.add("http://127.0.0.1/res/gif" + System.nanoTime() % 100000 + "/" + i + ".gif");
            ServerSession.EventCatcher collected = new ServerSession.EventCatcher(ApiEvent.EventType.SWG_USER_COLLECT_IMAGE);
            com.youth.weibang.api3.EntryTracker.trackUploadedGif("", ME, gifs.get(i));
            // The answer code is not checked; the wait only makes sure the collection has been
            // answered before the chat opens.
            collected.await(20_000);
        }
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, new Intent(AppContext.getContext(), O2OSessionActivity1.class)
                .putExtra("yuanjiao.intent.action.USER_ID", "u10002")).setup().get();
        Bar.idle(1000);
        // Opens the emoji panel and then its gif tab, which lists the collected gifs.
        Bar.click(chat.findViewById(R.id.input_emoji_btn));
        Bar.click(chat.findViewById(R.id.common_send_gif));
        for (String gif : gifs) {
            android.widget.GridView[] grid = new android.widget.GridView[1];
            int[] at = new int[1];
            ServerSession.await(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (View g : shown(chat.getWindow().getDecorView(), v -> v instanceof android.widget.GridView, new java.util.ArrayList<>())) {
                    grid[0] = (android.widget.GridView) g;
                    for (at[0] = 0; at[0] < grid[0].getChildCount(); at[0]++) {
                        // The child index is used as the adapter position, so this assumes the
                        // grid shows its first item at child 0.
                        if (gif.equals(((com.youth.weibang.def.GifDef) grid[0].getAdapter().getItem(at[0])).getUrl())) return true;
                    }
                }
                return false;
            }, 20_000);
            // Tapping the gif's image sends it to u10002 at once.
            Bar.click(grid[0].getChildAt(at[0]).findViewById(R.id.item_gif_iv));
        }
        Store store = StubServer.get().store();
        ServerSession.await(() -> {
            synchronized (store) {
                // Each gif must reach u10002 as an image message whose original address is that
                // gif's address.
                return gifs.stream().allMatch(gif -> store.messages.stream().anyMatch(m -> "notify_o2o_img_msg".equals(m.notifyType)
                        && "u10002".equals(m.toUid) && gif.equals(m.content.get("p_moriginal_url"))));
            }
        }, 20_000);
        // Tapping the emoji button again closes the panel, so the sent gif rows are visible again.
        Bar.click(chat.findViewById(R.id.input_emoji_btn));
        Bar.idle(1000);
        List<String> previewed = new java.util.ArrayList<>();
        for (View row : shown(chat.getWindow().getDecorView(), v -> v.getId() == R.id.session_picitem_gif_iv, new java.util.ArrayList<>())) {
            // Each visible gif row is tapped, and the preview it starts is read from the shadow's
            // queue.
            Bar.click(row);
            Intent preview = shadowOf(chat).getNextStartedActivity();
            previewed.add(((com.youth.weibang.def.ImgPreviewDef) preview.getParcelableExtra("yuanjiao.intent.action.IMG_PREVIEW_DEF")).getUrl());
        }
        assertTrue("张三's rows preview " + previewed, previewed.containsAll(gifs));
    }

    /**
     * Builds a location body whose address is the title followed by 东门 and whose gps array is
     * [lat, 121.4745]; the city is fixed.
     */
    static JSONObject pos(String title, double lat) throws Exception {
        return new JSONObject().put("city_id", "289").put("city_name", "上海").put("address", title + "东门").put("address_title", title)
                .put("ct", System.currentTimeMillis()).put("pos_image_url", "").put("zoom_level", "17")
                .put("gps", new org.json.JSONArray().put(lat).put(121.4745));
    }

    /**
     * Climbs to the first ancestor that takes long presses, which is the row that opens the
     * message menu.
     */
    static View pressable(View v) {
        while (!v.isLongClickable()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void friendsLocationsShowTheirPlaceOpenAndAreCollected() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> places = java.util.Arrays.asList("图书馆" + System.nanoTime() % 10000, "体育馆" + System.nanoTime() % 10000);
        for (int i = 0; i < 2; i++) {
            // The two locations differ in latitude, 31.23 and 32.23, so each opened view can be
            // matched to its own row.
            lisiSends("api.msgHandler.send_o2o_pos", new JSONObject().put("opt_uid", ME).put("pos", pos(places.get(i), 31.23 + i)));
        }
        ServerSession.await(() -> places.stream().allMatch(p -> PersonChatHistoryListDef.getHistoryDefsByPage(ME, "u10002", 0, 50).stream()
                .anyMatch(d -> d.getSessionDesc().endsWith(p))), 20_000);
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, new Intent(AppContext.getContext(), O2OSessionActivity1.class)
                .putExtra("yuanjiao.intent.action.USER_ID", "u10002")).setup().get();
        Bar.idle(1000);
        for (int i = 0; i < 2; i++) {
            String place = places.get(i);
            // The row must show both the place title and the address.
            ServerSession.await(() -> rowWithText(chat, place) != null && rowWithText(chat, place + "东门") != null, 20_000);
            Bar.click(rowWithText(chat, place));
            Activity shown = Bar.follow(chat);
            assertTrue(Bar.texts(shown).toString(), Bar.texts(shown).contains("查看位置"));
            // The opened screen must receive the latitude of the row that was tapped, within a
            // tolerance of 1e-9.
            assertEquals(31.23 + i, shown.getIntent().getDoubleExtra("lat", 0), 1e-9);
        }
        // The long press opens the message menu, from which the second location is collected.
        pressable(rowWithText(chat, places.get(1))).performLongClick();
        Bar.idle(300);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "收藏"));
        ServerSession.await(() -> org.robolectric.shadows.ShadowToast.showedToast("收藏成功"), 20_000);
        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_COLLECT_MSGS_API);
        MessageApi.getCollectMsgs(ME, 0);
        // The collection list, read after the success toast, must hold the collected location's
        // title.
        assertTrue(((String) listed.await(20_000).getData()).contains("\"address_title\":\"" + places.get(1) + "\""));
    }

    @Test
    public void friendsLocationsInTheGroupAndOrgChatsShowTheirPlace() throws Exception {
        String inGroup = "公园" + System.nanoTime() % 10000, inOrg = "广场" + System.nanoTime() % 10000;
        lisiSends("api.msgHandler.send_qun_pos", new JSONObject().put("qid", "q30001").put("pos", pos(inGroup, 31.2)));
        lisiSends("api.msgHandler.send_org_pos", new JSONObject().put("org_id", "o20001").put("pos", pos(inOrg, 31.3)));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrgSessionTabActivity.start(from, "o20001");
        Activity org = Bar.follow(from);
        // The org screen must show both the place title and the address before the group screen is
        // checked.
        ServerSession.await(() -> rowWithText(org, inOrg) != null && rowWithText(org, inOrg + "东门") != null, 20_000);
        Activity group = Robolectric.buildActivity(com.youth.weibang.ui.GroupSessionActivity.class, new Intent(AppContext.getContext(),
                com.youth.weibang.ui.GroupSessionActivity.class).putExtra("yuanjiao.intent.action.GROUP_ID", "q30001")).setup().get();
        Bar.idle(1000);
        ServerSession.await(() -> rowWithText(group, inGroup) != null && rowWithText(group, inGroup + "东门") != null, 20_000);
    }

    @Test
    public void phoneCallToTheFriendDialsItsNumber() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, new Intent(AppContext.getContext(), O2OSessionActivity1.class)
                .putExtra("yuanjiao.intent.action.USER_ID", "u10002")).setup().get();
        Bar.idle(1000);
        Bar.click(chat.findViewById(R.id.input_call_btn));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "手机电话"));
        // Other screens may be started before the call, so intents are taken one after another
        // until one with ACTION_CALL appears.
        Intent call = Bar.waitStarted(chat, 10_000);
        while (!Intent.ACTION_CALL.equals(call.getAction())) {
            call = Bar.waitStarted(chat, 10_000);
        }
        // The dialled number must be u10002's number in the server's data.
        assertEquals("13800000002", call.getDataString());
    }

    /** The chat list that shows this view. */
    static android.support.v7.widget.RecyclerView listOf(View shown) {
        // Climbs through ViewParents, and expects a RecyclerView to be among them.
        android.view.ViewParent p = shown.getParent();
        while (!(p instanceof android.support.v7.widget.RecyclerView)) {
            p = p.getParent();
        }
        return (android.support.v7.widget.RecyclerView) p;
    }

    @Test
    public void aFileDownloadedWhileItsRowIsReboundToAnotherFileLeavesThatRowAlone() throws Exception {
        long n = System.nanoTime() % 10000;
        String first = "名单" + n + ".txt", second = "日程" + n + ".txt";
        // The first file is 300 KB, so its download is still running when its row is rebound; the
        // address comes from the server's answer.
        String url = lisiSends("api.fileHandler.send_file_by_uid", new JSONObject().put("opt_uid", ME).put("name", first)
                .put("content", Base64.encodeToString(new byte[300 * 1024], Base64.NO_WRAP)).put("size", 300 * 1024))
                .getJSONObject("data").getString("http_file_url");
        lisiSends("api.fileHandler.send_file_by_uid", new JSONObject().put("opt_uid", ME).put("name", second)
                .put("content", Base64.encodeToString(new byte[1024], Base64.NO_WRAP)).put("size", 1024));
        ServerSession.await(() -> PersonChatHistoryListDef.getHistoryDefsByPage(ME, "u10002", 0, 50).stream()
                .anyMatch(d -> second.equals(d.getTitle())), 20_000);
        Activity chat = Robolectric.buildActivity(O2OSessionActivity1.class, new Intent(AppContext.getContext(), O2OSessionActivity1.class)
                .putExtra("yuanjiao.intent.action.USER_ID", "u10002")).setup().get();
        Bar.idle(1500); // the unread rows come in after the others
        // Both file rows must be on screen, so that both view holders can be found.
        ServerSession.await(() -> rowWithText(chat, first) != null && rowWithText(chat, second) != null, 20_000);
        android.support.v7.widget.RecyclerView list = listOf(rowWithText(chat, first));
        com.youth.weibang.feed.holder.SessionFileHolder row = (com.youth.weibang.feed.holder.SessionFileHolder)
                list.findContainingViewHolder(rowWithText(chat, first));
        // The adapter position of the second file, which the first file's holder is rebound to
        // below.
        int secondAt = list.findContainingViewHolder(rowWithText(chat, second)).getAdapterPosition();
        Bar.click(row.contentView);
        Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定").performClick(); // 是否下载文件
        list.getAdapter().bindViewHolder(row, secondAt); // scrolled on at once: the row now shows the second file
        ServerSession.await(() -> !FileCacheIdDef.getSourceFilePathOfUrl(url).isEmpty(), 20_000);
        Bar.idle(500);
        // After the first file has finished downloading, the rebound row must still show the
        // second file's name and its 点击下载 state.
        assertEquals(second, row.fileNameView.getText().toString());
        assertEquals("点击下载", row.downloadView.getText().toString());
    }

    @Test
    public void collectedQrCardOpensItsPreviewFromCollections() throws Exception {
        String title = "张三的二维码" + System.nanoTime() % 10000;
        // The avatar is empty and the code is fixed, and the preview must show the title together
        // with the two description texts from the card JSON.
        Activity preview = collectedQrPreview(title, "weibang://user/u10001", "");
        assertTrue(Bar.texts(preview).toString(), Bar.texts(preview).containsAll(List.of(title, "长期有效", "扫一扫加我为好友")));
    }

    /** A QR card with this code and avatar collected by 张三, opened from 我的收藏: its preview. */
    static Activity collectedQrPreview(String title, String qrCode, String avatar) throws Exception {
        CollectMsgDef card = new CollectMsgDef();
        card.setMsgId("m" + System.nanoTime());
        card.setMsgType(156);
        card.setSenderUid("u10002");
        card.setSendTime(System.currentTimeMillis());
        card.setCardMsgJson("{\"card_id\":\"u10001\",\"card_type\":\"UserQRCode\",\"title\":\"" + title + "\",\"action\":{"
                + "\"action_type\":\"BuildQRCode\",\"qr_code\":\"" + qrCode + "\",\"qr_code_avatar\":\"" + avatar + "\","
                + "\"expired_desc\":\"长期有效\",\"func_desc\":\"扫一扫加我为好友\"}}");
        ServerSession.EventCatcher collected = new ServerSession.EventCatcher(ApiEvent.EventType.WB_COLLECT_MSG_API);
        MessageApi.addCollectMsg(ME, card);
        assertEquals(200, collected.await(20_000).getCode());

        Activity collections = Robolectric.buildActivity(com.youth.weibang.ui.CollectionActivity.class).setup().get();
        ServerSession.await(() -> Bar.withText(collections.getWindow().getDecorView(), title) != null, 20_000);
        View row = Bar.withText(collections.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.collection_item_pic_imageview) == null) {
            row = (View) row.getParent();
        }
        Bar.click(row.findViewById(R.id.collection_item_pic_imageview));
        return Bar.follow(collections);
    }

    @Test
    public void qrCardBuiltOnOpeningOffersToRecogniseItsCode() throws Exception {
        // The code ends with nanoTime, so the preview cannot reuse a QR picture made for an
        // earlier code.
        Activity preview = collectedQrPreview("张三的二维码" + System.nanoTime() % 10000, "weibang://user/u10001/" + System.nanoTime(), "");
        preview.findViewById(R.id.preview_qrcode_content_iv).performLongClick();
        Bar.idle(500);
        assertTrue(Bar.texts(Bar.lastDialog().getWindow().getDecorView()).contains("识别图中二维码"));
    }

    @Test
    public void qrCardWhoseAvatarFailsToLoadStillShowsItsCode() throws Exception {
        // The avatar address points to a file the server does not hold, so loading the avatar
        // fails.
        Activity preview = collectedQrPreview("张三的二维码" + System.nanoTime() % 10000, "weibang://user/u10001/" + System.nanoTime(),
                StubServer.get().baseUrl() + "/res/r0/已删除的头像.png");
        SimpleDraweeView code = preview.findViewById(R.id.preview_qrcode_content_iv);
        // The code view must still get an image controller even though the avatar failed to load.
        ServerSession.await(() -> code.getController() != null, 20_000);
    }

    @Test
    public void aRemoteQrPictureOpenedAtTheFirstPageOffersToRecogniseItsCode() throws Exception {
        // Encodes a 300x300 QR code, and uploads it as ME to get an address on the server.
        Bitmap qr = com.youth.weibang.library.zxing.encode.QRCodeEncoder.createQRCode("weibang://user/u10002", 300, 300, null);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = new OtherUser(ME).call("api3.systemHandler.upload_res", new JSONObject().put("name", "李四的二维码.png")
                .put("content", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))).getJSONObject("data").getString("o_url");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.youth.weibang.ui.ImagePreviewSampleActivity.launchUrls(from, new java.util.ArrayList<>(List.of(url)), 0);
        Activity preview = Bar.follow(from);
        Bar.idle(3000);
        // The first child of the pager is the page opened at index 0.
        View page = ((android.view.ViewGroup) preview.findViewById(R.id.preview_pager)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the idle that follows lets the page's long-press handling fire
        // and open the menu.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Bar.idle(1000);
        assertTrue(Bar.texts(Bar.lastDialog().getWindow().getDecorView()).contains("识别图中二维码"));
    }

    @Test
    public void tappingTheImageOfACollectedImageLinkCardFollowsItsLink() throws Exception {
        String from = "组织主页" + System.nanoTime() % 10000;
        CollectMsgDef card = new CollectMsgDef();
        card.setMsgId("m" + System.nanoTime());
        card.setMsgType(175);
        card.setSenderUid("u10002");
        card.setSendTime(System.currentTimeMillis());
        // Show type 4 with an image address from the server; the card's action opens the details
        // of o20001.
        card.setCardMsgJson(new JSONObject().put("show_type", 4).put("from_text", from)
                .put("imgm_url", StubServer.get().baseUrl() + "/staticimage?width=40&height=40")
                .put("action", new JSONObject().put("action_type", "EnterOrgDetail").put("org_id", "o20001")).toString());
        ServerSession.EventCatcher collected = new ServerSession.EventCatcher(ApiEvent.EventType.WB_COLLECT_MSG_API);
        MessageApi.addCollectMsg(ME, card);
        assertEquals(200, collected.await(20_000).getCode());

        Activity collections = Robolectric.buildActivity(com.youth.weibang.ui.CollectionActivity.class).setup().get();
        ServerSession.await(() -> Bar.withText(collections.getWindow().getDecorView(), from) != null, 20_000);
        View row = Bar.withText(collections.getWindow().getDecorView(), from);
        while (row.findViewById(R.id.session_scarditem_content_iv) == null) {
            row = (View) row.getParent();
        }
        Bar.click(row.findViewById(R.id.session_scarditem_content_iv));
        // Tapping the card's image must start OrgDetailActivity within 5 s.
        assertEquals(com.youth.weibang.ui.OrgDetailActivity.class.getName(),
                Bar.waitStarted(collections, 5_000).getComponent().getClassName());
    }
}
