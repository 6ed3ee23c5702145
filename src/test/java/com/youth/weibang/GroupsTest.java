package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.GroupCreateActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Groups (quns): creating one from its screen, an invited user who agrees showing among the
 * members, and the refusals the job rests on (an empty name never sent, the member list of a
 * group I am not in).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    static final String ME = "u10001";
    static final String QUN = "q30001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        ServerSession.await(() -> ContactSync.getGroupById(QUN) != null, 30_000);
    }

    static boolean hasMember(String qid, String uid) {
        for (GroupUserListDef u : ContactSync.getGroupUserList(qid)) {
            if (uid.equals(u.getUid())) {
                return true;
            }
        }
        return false;
    }

    static GroupListDef myGroupNamed(String name) {
        for (GroupListDef g : ContactSync.getGroupList(ME)) {
            if (name.equals(g.getGroupName())) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void createdGroupIsStoredAndLeadsToAddingMembers() {
        String name = "读书会" + System.nanoTime() % 10000;
        GroupCreateActivity screen = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.settings_item_desc_tv)).setText(name);
        screen.findViewById(R.id.header_right_iv).performClick();

        ServerSession.await(() -> myGroupNamed(name) != null, 20_000);
        ServerSession.await(() -> shadowOf(screen).peekNextStartedActivity() != null, 10_000);
        assertTrue("I am a member of the new group", hasMember(myGroupNamed(name).getGroupId(), ME));
    }

    @Test
    public void emptyNameIsNotSent() {
        ServerSession.EventCatcher created = new ServerSession.EventCatcher(ApiEvent.EventType.WB_CREATE_GROUP);
        ContactSync.createGroup("");
        assertEquals(1, created.await(5_000).getCode());
    }

    @Test
    public void invitedUserWhoAgreesIsListedAsMember() throws Exception {
        String other = OtherUser.newAccount("周八");
        ServerSession.EventCatcher invited = new ServerSession.EventCatcher(ApiEvent.EventType.WB_ADD_GROUP_USERS);
        ContactSync.inviteToGroup(other, QUN, "");
        ApiEvent event = invited.await(20_000);
        assertEquals(200, event.getCode());
        assertEquals("共选择1人，成功发送邀请1人", event.getData());

        JSONObject agree = new OtherUser(other).call("api.qunHandler.agree_invite_user_to_qun_by_safe",
                new JSONObject().put("my_uid", other).put("qid", QUN).put("msg_id", ""));
        assertEquals(200, agree.getInt("code"));

        ContactSync.syncGroupUserList(QUN);
        ServerSession.await(() -> hasMember(QUN, other), 20_000);
        assertTrue(hasMember(QUN, "u10002"));
    }

    @Test
    public void memberListOfAGroupIAmNotInIsRefused() {
        String qid;
        stubserver.Store store = stubserver.StubServer.get().store();
        synchronized (store) {
            stubserver.Store.Qun q = new stubserver.Store.Qun();
            q.id = store.nextId("q");
            q.name = "别人的群";
            q.createUid = "u10003";
            q.members.put("u10003", "");
            store.quns.put(q.id, q);
            qid = q.id;
        }
        ServerSession.EventCatcher synced = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SYNC_GROUP_USER_LIST);
        try {
            ContactSync.syncGroupUserList(qid);
            // the login's own syncs may post this event type too; the refusal comes as code 404
            ServerSession.await(() -> synced.mEvent != null && synced.mEvent.getCode() == 404, 20_000);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(synced);
        }
        assertTrue(ContactSync.getGroupUserList(qid).isEmpty());
    }
}
