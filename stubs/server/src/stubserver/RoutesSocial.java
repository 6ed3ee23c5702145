package stubserver;

import java.util.Map;

/** Routes of the contacts, organisations, groups and chat jobs, answered from the in-memory Store. */
class RoutesSocial implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
