/*
 * Checks the authorised-apps list through EntryTracker against the server that ServerSession
 * starts, and withdraws an authorisation. Each helper registers an EventCatcher for its result
 * event before making the request, then blocks for up to WAIT until that event arrives, so a quick
 * answer is not missed. Every test starts with a fresh login that must answer 200. The last test
 * exercises ApiParam on its own, filling a local list and map without any request.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;

import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.auth.ApiParam;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.event.ApiEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 授权管理: the apps the user authorised, as AuthorizationManageActivity lists them, and withdrawing one;
 * an ApiParam given a value (and a prefix) adds it to the query or the headers.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

    /**
     * The longest time, in milliseconds, that each helper waits for its result event.
     */
    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    /**
     * Returns how many apps the list answer holds, after asserting that the answer code is 200.
     * The first argument passed to fetchAuthorizedList is empty.
     */
    private static int authorisedApps() {
        EventCatcher listed = new EventCatcher(ApiEvent.EventType.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST);
        EntryTracker.fetchAuthorizedList("", SyncManager.getCurrentUid());
        ApiEvent event = listed.await(WAIT);
        assertEquals(200, event.getCode());
        return ((ResBodyGetOauth2AuthorizedStatusList) event.getData()).getData().getAppAuthorizeList().size();
    }

    /**
     * Returns the answer code rather than asserting it, so that a caller can check both an
     * accepted cancel and a refused one.
     */
    private static int cancel(String clientId) {
        EventCatcher cancelled = new EventCatcher(ApiEvent.EventType.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS);
        EntryTracker.cancelAuthorization("", SyncManager.getCurrentUid(), clientId);
        return cancelled.await(WAIT).getCode();
    }

    @Test
    public void authorisedAppIsListedUntilItIsCancelled() {
        // The count is read from the server rather than fixed in the test, so the test does not
        // depend on how many authorisations the seeded data holds, only on this client id being
        // one of them.
        int before = authorisedApps();

        assertEquals(200, cancel("youzan"));
        assertEquals(before - 1, authorisedApps());
        // Cancelling the same client again is refused with 400, because it is no longer in the
        // list.
        assertEquals(400, cancel("youzan"));
    }

    @Test
    public void apiParamWithAValueAddsItToTheQueryOrTheHeaders() {
        ApiParam token = new ApiParam("header", "x-access-token");
        // With the prefix set, the header value becomes the prefix, a space, and the value, as the
        // assertion below expects: "Bearer abc".
        token.setPrefix("Bearer");
        token.setValue("abc");
        ApiParam uid = new ApiParam("query", "my_uid");
        uid.setValue("u10001");
        List<Pair> query = new ArrayList<>();
        Map<String, String> headers = new HashMap<>();
        // Each parameter goes only to its own place: the header parameter to the map and the query
        // parameter to the list, which is why the list ends up with exactly one Pair.
        token.apply(query, headers);
        uid.apply(query, headers);

        assertEquals("Bearer abc", headers.get("x-access-token"));
        assertEquals(1, query.size());
        assertEquals("u10001", query.get(0).getValue());
    }
}
