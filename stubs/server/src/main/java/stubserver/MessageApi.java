// Backend stand-in for the app's REST server (tests and local runs only): the message tab's other
// lists — temporary (not-friend) conversations, who viewed my profile, the notices of new followers,
// likes, comments and @s on my works, the system notices (系统通知) and friend requests (新的朋友).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class MessageApi {
    private MessageApi() {
    }

    /** A system notice: to one user, or to everyone when userId is 0. */
    public static final class Notice {
        public int id;
        public int userId;
        public String title = "";
        public String content = "";
        public long createTime = System.currentTimeMillis();
    }

    /** A friend request from one user to another; status 0 pending, 1 accepted, 2 refused. */
    public static final class FriendApply {
        public int id;
        public int fromId;
        public int toId;
        public int status;
    }

    private static final class State {
        final List<Notice> notices = new ArrayList<>();
        final Map<Integer, FriendApply> applies = new LinkedHashMap<>();
        int nextId = 1;
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private static State state(Store s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    /** Sends a system notice (what an admin does from the back office); userId 0 sends it to everyone. */
    public static Notice notice(Store s, int userId, String title, String content) {
        Notice n = new Notice();
        n.id = state(s).nextId++;
        n.userId = userId;
        n.title = title;
        n.content = content;
        state(s).notices.add(n);
        return n;
    }

    public static Map<Integer, FriendApply> friendApplies(Store s) {
        return state(s).applies;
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
        r.add("app/api/message/getAppSysMsgList/v1_0_0", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (Notice n : state(s).notices) {
                if (n.userId != 0 && n.userId != q.me().id) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", n.id);
                o.addProperty("title", n.title);
                o.addProperty("content", n.content);
                o.addProperty("createTime", Store.fmt(n.createTime));
                out.add(0, o);
            }
            return new Reply(Router.slice(out, q.intv("page", 0), q.intv("size", 10)), "操作成功", out.size());
        });
        r.add("app/api/message/applyAddFriend/v1_0_0", q -> {
            Store.User me = q.me(), to = s.user(q.intv("toUserId", 0));
            if (to == null) throw new Router.ApiError(400, "用户不存在");
            if (to.id == me.id) throw new Router.ApiError(400, "不能添加自己为好友");
            if (s.isFriend(me.id, to.id)) throw new Router.ApiError(400, "你们已经是好友了");
            if (s.blocksOf(to.id).contains(me.id)) throw new Router.ApiError(400, "对方拒绝了你的好友申请");
            for (FriendApply a : state(s).applies.values()) {
                if (a.fromId == me.id && a.toId == to.id && a.status == 0) return new Reply(null, "已发送好友申请");
            }
            FriendApply a = new FriendApply();
            a.id = state(s).nextId++;
            a.fromId = me.id;
            a.toId = to.id;
            state(s).applies.put(a.id, a);
            return new Reply(null, "已发送好友申请");
        });
        r.add("app/api/message/getFriendApplyList/v1_0_0", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (FriendApply a : state(s).applies.values()) {
                Store.User u = s.user(a.fromId);
                if (a.toId != q.me().id || u == null) continue;
                JsonObject o = Json.person(s, u, q.me());
                o.addProperty("applyId", a.id);
                o.addProperty("status", a.status);
                out.add(0, o);
            }
            return Router.slice(out, q.intv("page", 0), q.intv("size", 10));
        });
        // Accepting makes the two follow each other, which is what a friend is here (SocialApi.friendsOf).
        r.add("app/api/message/handleFriendApply/v1_0_0", q -> {
            FriendApply a = state(s).applies.get(q.intv("applyId", 0));
            if (a == null || a.toId != q.me().id) throw new Router.ApiError(400, "申请不存在");
            if (a.status != 0) throw new Router.ApiError(400, "该申请已处理");
            int status = q.intv("status", 0);
            if (status != 1 && status != 2) throw new Router.ApiError(400, "参数错误");
            a.status = status;
            if (status == 1) {
                s.followsOf(a.fromId).add(a.toId);
                s.followsOf(a.toId).add(a.fromId);
            }
            return new Reply(null, status == 1 ? "已同意" : "已拒绝");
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
