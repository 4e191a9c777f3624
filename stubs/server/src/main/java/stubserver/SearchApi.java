// Backend stand-in for the app's REST server (tests and local runs only): topics — the list the
// search and publish screens page through, filtered by name. Topics are set up by the operator
// (addTopic), as the real back office does; videos join one through their topicId.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SearchApi {
    private SearchApi() {
    }

    private static final Map<Store, Map<Integer, String>> TOPICS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The topics of one server: id → name. */
    public static Map<Integer, String> topics(Store s) {
        return TOPICS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    /** Adds a topic (back-office action); answers its id. */
    public static int addTopic(Store s, String name) {
        synchronized (s) {
            Map<Integer, String> t = topics(s);
            int id = t.size() + 1;
            t.put(id, name);
            return id;
        }
    }

    static void register(Router r, Store s) {
        r.add("topic/list", q -> {
            String key = q.str("content").trim();
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<Integer, String> e : topics(s).entrySet()) {
                if (key.isEmpty() || e.getValue().contains(key)) all.add(topic(s, e.getKey(), e.getValue()));
            }
            return Router.page(all, q.intv("page", 0), q.intv("size", 10));
        });
    }

    static JsonObject topic(Store s, int id, String name) {
        int videoNum = 0;
        for (Store.Content c : s.contents.values()) if (c.kind == Store.Content.VIDEO && c.topicId == id) videoNum++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("videoNum", videoNum);
        return o;
    }
}
