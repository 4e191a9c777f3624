// Backend stand-in for the app's REST server (tests and local runs only): managing a live room —
// the person card in a room, the viewers list, room admins, mute, kick, room blacklist, the gift
// wall, the room rankings and the "ended" data of a room. Reads and wraps the rooms of LiveApi.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubserver.Router.ApiError;
import stubserver.Router.Req;

public final class LiveManageApi {
    /** Who may do what in one room. */
    public static class Manage {
        public final Set<Integer> admins = new LinkedHashSet<>();
        /** Muted viewer → the mute category chosen (its id). */
        public final Map<Integer, Integer> muted = new LinkedHashMap<>();
        public final Set<Integer> kicked = new LinkedHashSet<>();
        public final Set<Integer> shielded = new LinkedHashSet<>();
        /** Times each user was muted here. */
        public final Map<Integer, Integer> muteCount = new LinkedHashMap<>();
    }

    /** Mute categories (liveRoomCateGory type 1): id is the mute's length in minutes. */
    static final Object[][] MUTE_KINDS = {{10, "10分钟"}, {60, "1小时"}, {1440, "1天"}};
    static final String[] LIVE_KINDS = {"聊天", "唱歌", "游戏"};

    private static final Map<Store, LiveManageApi> BY_STORE = new WeakHashMap<>();
    private final Map<String, Manage> byRoom = new LinkedHashMap<>();

    /** The room management state of a server's store (tests read it). */
    public static LiveManageApi of(Store s) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(s, k -> new LiveManageApi());
        }
    }

    public Manage room(String roomId) {
        return byRoom.computeIfAbsent(roomId, k -> new Manage());
    }

    static void register(Router r, Store s, WsServer ws) {
        LiveApi l = LiveApi.of(s);
        LiveManageApi m = of(s);
        // entering: a kicked or blacklisted viewer stays out; the answer tells the viewer's rights
        r.add("liveroom/getLive", q -> {
            LiveApi.Room room = l.room(q.str("roomId"));
            Manage g = m.room(room.id);
            int me = q.me().id;
            if (g.kicked.contains(me)) throw new ApiError(500, "你已被踢出直播间");
            if (g.shielded.contains(me)) throw new ApiError(500, "你已被主播拉黑，无法进入直播间");
            JsonObject o = (JsonObject) l.enter(s, q);
            o.addProperty("isAdmin", g.admins.contains(me) ? 1 : 0);
            o.addProperty("isForbidden", g.muted.containsKey(me) ? 1 : 0);
            Store.User anchor = s.user(room.userId);
            o.add("roomUser", Json.person(s, anchor, q.me()));
            o.addProperty("roomFans", s.fansOf(anchor.id).size());
            o.addProperty("roomCare", s.followsOf(anchor.id).size());
            o.addProperty("isCare", s.isFollowing(me, anchor.id) ? 1 : 0);
            if (!o.has("infoLiveRoom")) o.add("infoLiveRoom", new JsonObject());
            return o;
        });
        r.add("liveroom/sendMsg", q -> {
            // a muted viewer's own lines (type 0) are refused; the room's notices (entry, leave) still go
            if (q.intv("type", 0) == 0 && m.room(q.str("roomId")).muted.containsKey(q.me().id)) throw new ApiError(500, "你已被禁言");
            return l.sendMsg(s, ws, q);
        });
        r.add("liveroom/getRoomUserInfo", q -> {
            Store.User u = s.user(q.intv("toUserId", 0));
            if (u == null) throw new ApiError(500, "用户不存在");
            Manage g = m.room(q.str("roomId"));
            JsonObject o = m.flags(s, g, u, q.me());
            o.add("userInfo", Json.person(s, u, q.me()));
            return o;
        });
        r.add("liveroom/getUserByRoomId", q -> {
            LiveApi.Room room = l.room(q.str("roomId"));
            Manage g = m.room(room.id);
            Set<Integer> ids = q.intv("queryAdmin", 0) != 0 ? g.admins : room.viewers;
            String name = q.str("nickname");
            List<JsonObject> out = new ArrayList<>();
            for (int id : ids) {
                Store.User u = s.user(id);
                if (u != null && u.nickname.contains(name)) out.add(m.flags(s, g, u, q.me()));
            }
            out.sort((a, b) -> Double.compare(b.get("sendTotalNum").getAsDouble(), a.get("sendTotalNum").getAsDouble()));
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("liveroom/addOrDelAdmin", q -> {
            LiveApi.Room room = l.room(q.str("roomId"));
            if (room.userId != q.me().id) throw new ApiError(500, "只有主播可以设置管理员");
            int who = q.intv("userId", 0);
            if (q.intv("type", 0) == 0) m.room(room.id).admins.add(who);
            else m.room(room.id).admins.remove(who);
            return new Router.Reply(l.room(s, room, q.me()), q.intv("type", 0) == 0 ? "已设为管理员" : "已移除管理员");
        });
        r.add("liveroom/forbiddenUser", q -> {
            LiveApi.Room room = m.moderated(l, q, q.intv("userId", 0));
            Manage g = m.room(room.id);
            int who = q.intv("userId", 0);
            if (q.intv("type", 0) == 0) {
                g.muted.put(who, q.intv("categoryId", 0));
                g.muteCount.merge(who, 1, Integer::sum);
                return new Router.Reply(l.room(s, room, q.me()), "已禁言");
            }
            g.muted.remove(who);
            return new Router.Reply(l.room(s, room, q.me()), "已解除禁言");
        });
        r.add("liveroom/kickOutUser", q -> {
            int who = q.intv("toUserId", 0);
            LiveApi.Room room = m.moderated(l, q, who);
            if (s.user(who) == null) throw new ApiError(500, "用户不存在");
            m.room(room.id).kicked.add(who);
            room.viewers.remove(who);
            // pushType 102: everyone in the room refreshes; the kicked viewer's app leaves the room
            JsonObject push = LiveApi.push(s, room, s.user(who), 0, "");
            push.addProperty("pushType", 102);
            ws.pushToRoom(room.id, push);
            return new Router.Reply(new JsonObject(), "已踢出直播间");
        });
        r.add("liveroom/shieldOrUnmaskUser", q -> {
            int who = q.intv("toUserId", 0);
            LiveApi.Room room = m.moderated(l, q, who);
            Manage g = m.room(room.id);
            if (g.shielded.remove(who)) return new Router.Reply(new JsonObject(), "已解除拉黑");
            g.shielded.add(who);
            room.viewers.remove(who);
            return new Router.Reply(new JsonObject(), "已拉黑");
        });
        // the gift wall: every gift of the catalogue with how many of it the user has received
        r.add("gift/getUserGiftList", q -> {
            int who = q.intv("viewUserId", 0);
            JsonArray a = new JsonArray();
            for (Object[] gift : LiveApi.GIFTS) {
                int num = 0;
                for (LiveApi.Room room : l.rooms.values()) {
                    if (room.userId != who) continue;
                    for (double[] g : room.gifts) if ((int) g[1] == (Integer) gift[0]) num += (int) g[2];
                }
                JsonObject o = LiveApi.gift(gift);
                o.addProperty("num", num);
                a.add(o);
            }
            return a;
        });
        // rankings: 14 today's board (gifts received today), 15 popularity (all gifts, likes and viewers)
        r.add("liveroom/queryAll", q -> {
            int type = q.intv("querType", 10);
            if (type != 14 && type != 15) return l.list(s, q);
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            List<JsonObject> out = new ArrayList<>();
            for (LiveApi.Room room : l.rooms.values()) {
                double p = 0;
                for (double[] g : room.gifts) p += g[3];
                if (type == 14 && room.createTime < today) p = 0;
                if (type == 15) p += room.likeNum + room.viewers.size();
                JsonObject o = l.room(s, room, q.me());
                o.addProperty("popularity", (int) p);
                out.add(o);
            }
            out.sort((a, b) -> Double.compare(b.get("popularity").getAsDouble(), a.get("popularity").getAsDouble()));
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        });
        if (!r.has("liveRoomCateGory/queryAll")) r.add("liveRoomCateGory/queryAll", q -> {
            JsonArray a = new JsonArray();
            if (q.intv("type", 0) == 1) {
                for (Object[] k : MUTE_KINDS) a.add(kind((Integer) k[0], (String) k[1]));
            } else {
                for (int i = 0; i < LIVE_KINDS.length; i++) a.add(kind(i + 1, LIVE_KINDS[i]));
            }
            return a;
        });
    }

    static JsonObject kind(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("title", name);
        return o;
    }

    /** The room of q, when its anchor or one of its admins acts on someone other than the anchor. */
    LiveApi.Room moderated(LiveApi l, Req q, int who) {
        LiveApi.Room room = l.room(q.str("roomId"));
        int me = q.me().id;
        if (room.userId != me && !room(room.id).admins.contains(me)) throw new ApiError(500, "只有主播或管理员可以操作");
        if (who == room.userId || who == me) throw new ApiError(500, "不能对该用户操作");
        return room;
    }

    /** A person as the room sees them: muted, blacklisted, admin, gifts sent here. */
    JsonObject flags(Store s, Manage g, Store.User u, Store.User viewer) {
        JsonObject o = Json.person(s, u, viewer);
        o.addProperty("isForbidden", g.muted.containsKey(u.id) ? 1 : 0);
        o.addProperty("roomShield", g.shielded.contains(u.id) ? 1 : 0);
        o.addProperty("isAdmin", g.admins.contains(u.id) ? 1 : 0);
        o.addProperty("roomStanding", g.admins.contains(u.id) ? 1 : 0);
        o.addProperty("stopNum", g.muteCount.getOrDefault(u.id, 0));
        o.addProperty("isOnline", 1);
        double sent = 0;
        for (Map.Entry<String, Manage> e : byRoom.entrySet()) {
            if (e.getValue() != g) continue;
            LiveApi.Room room = LiveApi.of(s).rooms.get(e.getKey());
            if (room != null) for (double[] x : room.gifts) if ((int) x[0] == u.id) sent += x[3];
        }
        o.addProperty("sendTotalNum", (int) sent);
        return o;
    }
}
