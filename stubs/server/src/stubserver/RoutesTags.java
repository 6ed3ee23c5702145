package stubserver;

import java.util.Map;

/** Routes of personal and org tags, labels, industry tags and youth Q&A, answered from the in-memory Store. */
class RoutesTags implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
