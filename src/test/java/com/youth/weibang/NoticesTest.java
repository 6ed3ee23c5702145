package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Org notices: a text notice an org's creator publishes (as NoticeEditActivity sends it) comes
 * back in the org's notice list; a plain member's notice is refused; an org without notices
 * answers the list with the "no more" code 3.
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
}
