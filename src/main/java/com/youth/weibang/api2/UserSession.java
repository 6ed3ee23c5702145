package com.youth.weibang.api2;

/**
 * The logged-in user of this session.
 */
public class UserSession {

    public static String getCurrentUid() {
        return SyncManager.getCurrentUid();
    }
}
