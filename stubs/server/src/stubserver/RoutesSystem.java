package stubserver;

import java.util.Map;

/** Routes of the account, system and settings routes and the single session, answered from the in-memory Store. */
class RoutesSystem implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
