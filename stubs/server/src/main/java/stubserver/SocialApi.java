// Backend stand-in for the app's REST server (tests and local runs only): people — follow/unfollow,
// follow/fan/friend lists, people search and the blacklist.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class SocialApi {
    private SocialApi() {
    }

    static void register(Router r, Store s, WsServer ws) {
        r.add("myInfo/care", q -> care(s, q, q.intv("hisId", 0)));
        r.add("app/api/user/followOrCancelFollow/v1_0_0", q -> care(s, q, q.intv("toUserId", 0)));
        r.add("myInfo/getCareList", q -> careList(s, q));
        r.add("app/api/user/getUserFollowList/v1_0_0",
                q -> Router.slice(people(s, s.followsOf(q.me().id), q.me()), q.intv("page", 0), q.intv("size", 10)));
        r.add("app/api/user/getUserVermicelliList/v1_0_0",
                q -> Router.slice(people(s, s.fansOf(q.me().id), q.me()), q.intv("page", 0), q.intv("size", 10)));
        r.add("app/api/user/getUserFriendList/v1_0_0", q -> {
            List<JsonObject> all = people(s, friendsOf(s, q.me().id), q.me());
            com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
            all.forEach(arr::add);
            return arr;
        });
        r.add("user/searchUserList", q -> Router.page(search(s, ws, q.me(), q.str("content")), q.intv("page", 0), q.intv("size", 10)));
        r.add("app/api/user/searchUser/v1_0_0", q -> Router.slice(search(s, ws, q.me(), q.str("keyword")), q.intv("page", 0), q.intv("size", 10)));
        r.add("myInfo/addBlack", q -> lahei(s, q));
        r.add("myInfo/blackList", q -> blackList(s, q));
        r.add("app/api/user/getUserBlackList/v1_0_0",
                q -> Router.slice(people(s, s.blocksOf(q.me().id), q.me()), q.intv("page", 0), q.intv("size", 10)));
    }

    static List<Integer> friendsOf(Store s, int me) {
        List<Integer> out = new ArrayList<>();
        for (int id : s.followsOf(me)) if (s.isFollowing(id, me)) out.add(id);
        return out;
    }

    static List<JsonObject> people(Store s, Collection<Integer> ids, Store.User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            Store.User u = s.user(id);
            if (u != null) out.add(Json.person(s, u, viewer));
        }
        return out;
    }

    /** Toggles following; answers {isCollect: 1 when now following, collectNum: their fan count}. */
    static Object care(Store s, Req q, int toId) {
        Store.User me = q.me();
        if (toId == me.id) throw new ApiError(500, "不能关注自己");
        if (s.user(toId) == null) throw new ApiError(500, "用户不存在");
        boolean now;
        if (s.isFollowing(me.id, toId)) {
            s.followsOf(me.id).remove(toId);
            now = false;
        } else {
            if (s.blocksOf(toId).contains(me.id)) throw new ApiError(500, "对方已将你拉黑");
            s.followsOf(me.id).add(toId);
            now = true;
        }
        return new Reply(Json.result(now, s.fansOf(toId).size()), now ? "关注成功" : "已取消关注");
    }

    /** type 1 follows, 2 fans, 3 friends of userId (default me); content filters by nickname. */
    static Object careList(Store s, Req q) {
        int userId = q.intv("userId", q.me().id);
        int type = q.intv("type", 1);
        Collection<Integer> ids = type == 2 ? s.fansOf(userId) : type == 3 ? friendsOf(s, userId) : s.followsOf(userId);
        List<JsonObject> all = new ArrayList<>();
        String key = q.str("content");
        for (JsonObject p : people(s, ids, q.me())) {
            if (key.isEmpty() || p.get("nickname").getAsString().contains(key)) all.add(p);
        }
        return Router.page(all, q.intv("page", 0), q.intv("size", 10));
    }

    /** Other users whose nickname contains key or whose id, phone or recodeCode (the ID their rows show) is key
     *  (all others when key is empty); isOnline 1 while that user has the private-letter socket open. */
    static List<JsonObject> search(Store s, WsServer ws, Store.User me, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.deleted || u.id == me.id || s.blocksOf(me.id).contains(u.id)) continue;
            if (key.isEmpty() || u.nickname.contains(key) || String.valueOf(u.id).equals(key) || u.phone.equals(key)
                    || u.inviteCode.equals(key)) {
                out.add(Json.person(s, u, me));
                out.get(out.size() - 1).addProperty("isOnline", ws.isOnline(u.id) ? 1 : 0);
            }
        }
        return out;
    }

    /** My blocks as records {userId: me, unfriendedId, userInfo: the one blocked}; a page. */
    static Object blackList(Store s, Req q) {
        Store.User me = q.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : people(s, s.blocksOf(me.id), me)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", me.id);
            o.addProperty("unfriendedId", p.get("id").getAsInt());
            o.add("userInfo", p);
            out.add(o);
        }
        return Router.page(out, q.intv("page", 0), q.intv("size", 10));
    }

    /** Toggles blocking; blocking also ends following both ways. */
    static Object lahei(Store s, Req q) {
        Store.User me = q.me();
        int other = q.intv("unfriendedId", 0);
        if (s.user(other) == null) throw new ApiError(500, "用户不存在");
        boolean now;
        if (s.blocksOf(me.id).remove(other)) {
            now = false;
        } else {
            s.blocksOf(me.id).add(other);
            s.followsOf(me.id).remove(other);
            s.followsOf(other).remove(me.id);
            now = true;
        }
        return new Reply(Json.result(now, s.blocksOf(me.id).size()), now ? "已拉黑" : "已取消拉黑");
    }
}
