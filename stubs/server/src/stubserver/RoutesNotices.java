package stubserver;

import java.util.Map;

/** Routes of the notices, votes, sign-ups and scores jobs, answered from the in-memory Store. */
class RoutesNotices implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
