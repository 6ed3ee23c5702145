package stubserver;

import java.util.Map;

/** Routes of the tags, comments, maps, the wallet, web pages and the shop jobs, answered from the in-memory Store. */
class RoutesMore implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
