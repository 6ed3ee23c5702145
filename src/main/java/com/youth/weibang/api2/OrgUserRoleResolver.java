/*
 * Works out a user's role in an organization from the stored user–organization level. It is a
 * single shared instance. getUserRole looks up the relation through ContactSync and maps its level
 * to one of four roles. Blank ids, an unmatched level or an exception thrown while mapping all
 * give person.
 */
package com.youth.weibang.api2;

import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.StringUtil;

public class OrgUserRoleResolver {
    private static final String TAG = "p";

    private OrgUserRoleResolver() {
    }

    private static OrgUserRoleResolver INSTANCE = new OrgUserRoleResolver();

    public static OrgUserRoleResolver getInstance() {
        return INSTANCE;
    }

    /**
     * A missing relation is replaced by a new empty object, so getUserRole can call
     * getOrgUserLevel without a null check.
     */
    private OrgUserListDefRelational findRelational(String userId, String orgId) {
        OrgUserListDefRelational relational = ContactSync.getOrgUserRelational(userId, orgId);
        return relational!=null ? relational:new OrgUserListDefRelational();
    }

    public UserRole getUserRole(String userId, String orgId) {

        DebugLog.logInfo(TAG, "userId = " + userId + " orgId = " + orgId);


        // Without both ids no lookup is done.
        if (StringUtil.isBlank(userId) || StringUtil.isBlank(orgId)) {
            return UserRole.person;
        }

        OrgUserListDefRelational relational = findRelational(userId, orgId);
        try {
            // If getType throws, or returns null (switching on null throws NullPointerException),
            // the catch below leads to person.
            switch (OrgUserListDefRelational.OrgUserLevels.getType(relational.getOrgUserLevel())){
                case SUPER_ADMIN: return UserRole.superAdmin;

                case SYSTEM_MANAGER:return UserRole.admin;

                // An ordinary member and any level with no case of its own both map to person.
                case OTHER_MEMBER: return UserRole.person;

                case GUEST: return UserRole.guest;

                default:return UserRole.person;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UserRole.person;
    }


    public enum UserRole {
        superAdmin, admin, guest, person
    }
}
