package stubserver;

import java.util.Map;

/** Routes of friends, users, chat messages, collections, action sessions and discussion groups, answered from the in-memory Store. */
class RoutesPeople implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
