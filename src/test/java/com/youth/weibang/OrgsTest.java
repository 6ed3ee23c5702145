package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.OrgDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Organisations: my orgs and their members as the login stores them, the detail screen of an org
 * fetched from the server, and removing a member, which only a higher level may do.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgsTest {

    static final String ME = "u10001";
    static final String ORG = "o20001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        ServerSession.await(() -> memberUids(ORG).size() >= 3, 30_000);
    }

    static List<String> memberUids(String orgId) {
        List<String> uids = new ArrayList<>();
        for (OrgUserListDefRelational u : OrgApi.getOrgContacts(orgId, 0, false)) {
            uids.add(u.getUid());
        }
        return uids;
    }

    /** A new org on the server only (not yet in the app's database), with me at the given level. */
    static Store.Org newOrg(String name, int myLevel, String otherUid, int otherLevel) {
        Store store = StubServer.get().store();
        synchronized (store) {
            Store.Org o = new Store.Org();
            o.id = store.nextId("o");
            o.name = name;
            o.createUid = myLevel == Store.OrgMember.CREATOR ? ME : otherUid;
            store.orgs.put(o.id, o);
            store.addOrgMember(o, ME, myLevel);
            store.addOrgMember(o, otherUid, otherLevel);
            return o;
        }
    }

    @Test
    public void loginStoresMyOrgsWithTheirMembers() {
        boolean found = false;
        for (OrgListDef o : OrgApi.loadOrgListByUid(ME)) {
            found |= ORG.equals(o.getOrgId()) && "青年志愿者协会".equals(o.getOrgName());
        }
        assertTrue("o20001 is in my org list", found);
        assertTrue(memberUids(ORG).containsAll(List.of("u10001", "u10002", "u10003")));
    }

    @Test
    public void detailScreenShowsTheOrgFetchedFromTheServer() {
        Store.Org org = newOrg("城东社区服务队", Store.OrgMember.MEMBER, "u10002", Store.OrgMember.CREATOR);
        assertTrue(ContactSync.getOrgById(org.id) == null);

        Intent intent = new Intent().putExtra(OrgDetailActivity.MY_ORG_ID_KEY, org.id);
        OrgDetailActivity screen = Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.org_detail_name_tv);
        TextView count = screen.findViewById(R.id.org_detail_count_tv);
        ServerSession.await(() -> "城东社区服务队".equals(name.getText().toString()), 20_000);
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("所有组织成员2人"));
    }

    @Test
    public void creatorRemovesAMember() {
        Store store = StubServer.get().store();
        String member = OtherUser.newAccount("孙七");
        store.addOrgMember(store.orgs.get(ORG), member, Store.OrgMember.MEMBER);

        ServerSession.EventCatcher kicked = new ServerSession.EventCatcher(ApiEvent.EventType.WB_KICK_ORG_USER);
        OrgApi.kickUserFromOrg(ME, member, ORG);
        assertEquals(200, kicked.await(20_000).getCode());
        synchronized (store) {
            assertFalse(store.orgs.get(ORG).members.containsKey(member));
        }
    }

    @Test
    public void adminMayNotRemoveAnEqualAdmin() {
        Store.Org org = newOrg("互助小组", Store.OrgMember.ADMIN, "u10003", Store.OrgMember.ADMIN);

        ServerSession.EventCatcher kicked = new ServerSession.EventCatcher(ApiEvent.EventType.WB_KICK_ORG_USER);
        OrgApi.kickUserFromOrg(ME, "u10003", org.id);
        ApiEvent event = kicked.await(20_000);
        assertEquals(403, event.getCode());
        assertEquals("您没有权限", event.getMessage());
    }
}
