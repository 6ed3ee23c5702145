package stubserver;

import java.util.Map;

/** Routes of organisations, their members, QR codes and lower and higher orgs, and the groups' QR codes and avatars, answered from the in-memory Store. */
class RoutesOrgs implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
