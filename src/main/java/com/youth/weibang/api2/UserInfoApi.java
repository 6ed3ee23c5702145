package com.youth.weibang.api2;

/**
 * Facts about users from the local tables.
 */
public class UserInfoApi {

    /** The user's nickname. */
    public static String getUserName(String uid) {
        return ContactSync.getNicknameById(uid);
    }
}
