// Backend stand-in for the app's REST server (tests and local runs only): the message tab's other
// lists — temporary (not-friend) conversations, who viewed my profile, the notices of new followers,
// likes, comments and @s on my works (no system notices are sent here).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        r.add("myInfo/messInfo", q -> Router.page(messInfo(s, q.me(), q.intv("type", 0)), q.intv("page", 0), q.intv("size", 10)));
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

    /**
     * The notice lists (DianzanPinglunListFragment): type 2 new followers, 3 likes on my works, 4 comments that
     * @ me, 5 comments and replies on my works; 0 system notices (none are sent here).
     */
    static List<JsonObject> messInfo(Store s, Store.User me, int type) {
        List<JsonObject> out = new ArrayList<>();
        if (type == 2) {
            for (Map.Entry<Integer, java.util.Set<Integer>> f : s.follows.entrySet()) {
                Store.User u = s.user(f.getKey());
                if (u != null && u.id != me.id && f.getValue().contains(me.id)) out.add(row(s, me, u, type, "关注了你", null));
            }
        } else if (type == 3) {
            for (Map.Entry<String, java.util.Set<Integer>> l : s.likes.entrySet()) {
                String[] key = l.getKey().split("\\|");
                Store.Content c = key[0].equals("1") ? null : s.contents.get(Integer.parseInt(key[1]));
                if (c == null || c.userId != me.id) continue;
                for (int id : l.getValue()) {
                    Store.User u = s.user(id);
                    if (u != null && id != me.id) out.add(row(s, me, u, type, "赞了你的作品", c));
                }
            }
        } else if (type == 4 || type == 5) {
            for (Store.Comment cm : s.comments.values()) {
                Store.Content c = s.contents.get(cm.objectId);
                Store.User u = s.user(cm.userId);
                if (c == null || u == null || u.id == me.id) continue;
                boolean mine = type == 5 && (c.userId == me.id || cm.replyId > 0 && s.comments.containsKey(cm.replyId) && s.comments.get(cm.replyId).userId == me.id);
                boolean atMe = type == 4 && java.util.Arrays.asList(cm.atTargetIds.split(",")).contains(String.valueOf(me.id));
                if (!mine && !atMe) continue;
                JsonObject o = row(s, me, u, type, cm.content, c);
                JsonObject comment = new JsonObject();
                comment.addProperty("id", cm.id);
                comment.addProperty("content", cm.content);
                comment.addProperty("type", cm.replyId > 0 ? 1 : 0);
                o.add("comment", comment);
                o.addProperty("createTime", Store.fmt(cm.createTime));
                out.add(o);
            }
        }
        java.util.Collections.reverse(out);
        return out;
    }

    private static JsonObject row(Store s, Store.User me, Store.User from, int type, String content, Store.Content c) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("content", content);
        o.add("userInfo", Json.person(s, from, me));
        boolean iFollow = s.isFollowing(me.id, from.id), followsMe = s.isFollowing(from.id, me.id);
        o.addProperty("relation", iFollow && followsMe ? 0 : iFollow ? 1 : followsMe ? 2 : 3);
        if (c != null) {
            o.addProperty("informationId", c.id);
            o.addProperty("entityId", c.id);
            o.addProperty("photo", c.photo.split(",")[0]);
            o.addProperty("createTime", Store.fmt(c.createTime));
        }
        return o;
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
}
