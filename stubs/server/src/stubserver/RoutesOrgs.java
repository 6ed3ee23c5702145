package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Json.obj;
import static stubserver.Json.str;
import static stubserver.Routes.error;
import static stubserver.Routes.ok;

/** Routes of organisations, their members, QR codes and lower and higher orgs, and the groups' QR codes and avatars, answered from the in-memory Store. */
class RoutesOrgs implements Routes.Group {

    /** An uploaded file, kept under the id its URLs name. */
    static final class Resource {
        String id;
        String name;
        String origin;
        byte[] data;
    }

    static final class State {
        final Map<String, Resource> resources = new LinkedHashMap<>();
    }

    private final Map<Store, State> states = new WeakHashMap<>();

    private State state(Store store) {
        return states.computeIfAbsent(store, k -> new State());
    }

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        State st = state(store);
        switch (route) {
            case "api3.systemHandler.upload_res":
                return upload(store, st, body);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------ uploads

    private static String baseUrl() {
        StubServer s = StubServer.get();
        return s == null ? "" : s.baseUrl();
    }

    /** A file sent as Base64 content: kept, and answered with the URLs of its sizes and the sender's tag. */
    private Map<String, Object> upload(Store store, State st, Map<String, Object> body) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(str(body, "content"));
        } catch (IllegalArgumentException e) {
            return error(400, "文件内容无效");
        }
        if (data.length == 0) {
            return error(400, "文件内容为空");
        }
        Resource r = new Resource();
        r.id = store.nextId("r");
        r.name = str(body, "name").isEmpty() ? r.id : str(body, "name");
        r.origin = str(body, "origin");
        r.data = data;
        st.resources.put(r.id, r);
        String url = baseUrl() + "/res/" + r.id + "/" + r.name;
        return ok(obj("tag", str(body, "tag"), "name", r.name, "origin", r.origin, "size", data.length,
                "o_url", url, "b_url", url, "m_url", url, "s_url", url));
    }
}
