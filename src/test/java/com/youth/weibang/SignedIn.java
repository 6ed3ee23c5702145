package com.youth.weibang;

import static org.junit.Assert.assertEquals;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.event.AppPrefs;

import stubserver.StubServer;

/**
 * Test helper: the app signed in as 张三 (13800000001). The client and its database outlive each
 * test in a JVM, so the login runs only when the app is not already online as 张三.
 */
final class SignedIn {

    static final String ME = "u10001";

    private SignedIn() {
    }

    static void asZhangSan() {
        if (!ME.equals(SyncManager.getCurrentUid()) || !StubServer.get().isOnline(ME)) {
            // as a login from the login screen: the contacts are synced even when the database
            // holds data already (from an earlier test, perhaps of another account)
            AppPrefs.setClickLoginSyncTag(AppContext.getContext(), true);
            assertEquals(200, ServerSession.login("13800000001", "123456"));
        }
        ServerSession.await(() -> ContactSync.getCurrentUserInfo() != null
                && ME.equals(ContactSync.getCurrentUserInfo().getUid()), 30_000);
    }
}
