package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Person-to-person chat: a text sent to a friend is kept in the chat history, first as sending and
 * then as sent once the server has it (and the server holds it unread for the friend); a text the
 * server refuses stays in the history marked as not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static final String ME = "u10001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
    }

    static PersonChatHistoryListDef inHistory(String peer, String text) {
        for (PersonChatHistoryListDef d : PersonChatHistoryListDef.getHistoryDefsByPage(ME, peer, 0, 50)) {
            if (text.equals(d.getIMContent())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void sentTextIsInTheHistoryAsSent() {
        String text = "周六一起去图书馆吗？" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_BY_UID);
        ApiRequests.sendTextMsg(ME, "u10002", text, "", "", PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        assertEquals(200, sent.await(5_000).getCode());
        assertTrue("kept at once, before the server answers", inHistory("u10002", text) != null);

        ServerSession.await(() -> {
            PersonChatHistoryListDef d = inHistory("u10002", text);
            return d != null && d.isMsgSendSucceed();
        }, 20_000);
        assertFalse(inHistory("u10002", text).getMsgId().isEmpty());
        Store store = StubServer.get().store();
        synchronized (store) {
            assertTrue(store.messages.stream().anyMatch(m -> m.text.equals(text) && m.toUid.equals("u10002") && !m.read));
        }
    }

    @Test
    public void refusedTextStaysMarkedAsNotSent() {
        String text = "你好" + System.nanoTime() % 10000;
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_TEXT_BY_UID);
        ApiRequests.sendTextMsg(ME, "u99999", text, "", "", PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        try {
            ServerSession.await(() -> sent.mEvent != null && sent.mEvent.getCode() == 404, 20_000);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(sent);
        }
        PersonChatHistoryListDef def = inHistory("u99999", text);
        assertTrue(def != null);
        assertFalse(def.isMsgSendSucceed());
    }
}
