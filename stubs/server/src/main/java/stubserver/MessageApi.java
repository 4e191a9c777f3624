// Backend stand-in for the app's REST server (tests and local runs only): the message tab's other
// lists — temporary (not-friend) conversations, who viewed my profile, the system-message list
// (always empty here) — and reports on a user.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class MessageApi {
    private MessageApi() {
    }

    static void register(Router r, Store s) {
        r.add("app/api/message/getTemporarilyPrivateLetterList/v1_0_0", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : ChatApi.conversations(s, q.me())) {
                if (!SocialApi.friendsOf(s, q.me().id).contains(o.get("receiveUserId").getAsInt())) out.add(o);
            }
            return Router.slice(out, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("myInfo/messInfo", q -> Router.page(new ArrayList<JsonObject>(), q.intv("page", 0), q.intv("size", 10)));
        r.add("report/create", q -> report(s, q));
        // user/info as AccountApi answers it, and a look at someone else's profile is kept for 谁看过我
        r.add("user/info", q -> {
            Object out = AccountApi.userInfo(s, q);
            Store.User seen = s.user(q.intv("resourceId", q.me().id));
            if (seen.id != q.me().id) viewers(seen).put(q.me().id, System.currentTimeMillis());
            return out;
        });
        r.add("app/api/message/getUserBeViewRecordsList/v1_0_0", q -> {
            List<JsonObject> out = new ArrayList<>();
            List<Map.Entry<Integer, Long>> views = new ArrayList<>(viewers(q.me()).entrySet());
            for (int i = views.size() - 1; i >= 0; i--) {
                Store.User u = s.user(views.get(i).getKey());
                if (u == null) continue;
                JsonObject o = Json.person(s, u, q.me());
                o.addProperty("viewTime", Store.fmt(views.get(i).getValue()));
                out.add(o);
            }
            return Router.slice(out, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("app/api/message/clearUserBeViewRecords/v1_0_0", q -> {
            viewers(q.me()).clear();
            return new Reply("", "已清空");
        });
    }

    /** Who looked at u's profile: viewer id → last time, oldest first. */
    @SuppressWarnings("unchecked")
    static Map<Integer, Long> viewers(Store.User u) {
        return (Map<Integer, Long>) u.extra.computeIfAbsent("viewers", k -> new LinkedHashMap<Integer, Long>() {
            @Override
            public Long put(Integer key, Long value) {
                remove(key);
                return super.put(key, value);
            }
        });
    }

    /** report/create: reportedId, reason, pics, type; kept under the reported user's extra "reports". */
    @SuppressWarnings("unchecked")
    static Object report(Store s, Req q) {
        Store.User other = s.user(q.intv("reportedId", 0));
        if (other == null) throw new ApiError(500, "用户不存在");
        if (q.str("reason").isEmpty()) throw new ApiError(500, "请输入举报原因");
        List<String> reports = (List<String>) other.extra.computeIfAbsent("reports", k -> new ArrayList<String>());
        reports.add(q.me().id + "|" + q.str("reason") + "|" + q.str("pics"));
        return new Reply("", "举报成功");
    }
}
