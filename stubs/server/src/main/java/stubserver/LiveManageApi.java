// Backend stand-in for the app's REST server (tests and local runs only): managing a live room —
// the person card in a room, the viewers list, room admins, mute, kick, room blacklist and the gift
// wall. Its state is kept on LiveApi's rooms (LiveApi.Room); entering and chat (LiveApi) read it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.Router.ApiError;
import stubserver.Router.Req;

public final class LiveManageApi {
    static void register(Router r, Store s, WsServer ws) {
        LiveApi l = LiveApi.of(s);
        r.add("liveroom/getRoomUserInfo", q -> {
            Store.User u = s.user(q.intv("toUserId", 0));
            if (u == null) throw new ApiError(500, "用户不存在");
            JsonObject o = flags(s, l.rooms.get(q.str("roomId")), u, q.me());
            o.add("userInfo", Json.person(s, u, q.me()));
            return o;
        });
        r.add("liveroom/getUserByRoomId", q -> {
            LiveApi.Room room = l.room(q.str("roomId"));
            Set<Integer> ids = q.intv("queryAdmin", 0) != 0 ? room.admins : room.viewers;
            String name = q.str("nickname");
            List<JsonObject> out = new ArrayList<>();
            for (int id : ids) {
                Store.User u = s.user(id);
                if (u != null && u.nickname.contains(name)) out.add(flags(s, room, u, q.me()));
            }
            out.sort((a, b) -> Double.compare(b.get("sendTotalNum").getAsDouble(), a.get("sendTotalNum").getAsDouble()));
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("liveroom/addOrDelAdmin", q -> {
            LiveApi.Room room = l.room(q.str("roomId"));
            if (room.userId != q.me().id) throw new ApiError(500, "只有主播可以设置管理员");
            int who = q.intv("userId", 0);
            if (q.intv("type", 0) == 0) room.admins.add(who);
            else room.admins.remove(who);
            return new Router.Reply(l.room(s, room, q.me()), q.intv("type", 0) == 0 ? "已设为管理员" : "已移除管理员");
        });
        r.add("liveroom/forbiddenUser", q -> {
            int who = q.intv("userId", 0);
            LiveApi.Room room = moderated(l, q, who);
            if (q.intv("type", 0) == 0) {
                room.muted.put(who, q.intv("categoryId", 0));
                room.muteCount.merge(who, 1, Integer::sum);
                return new Router.Reply(l.room(s, room, q.me()), "已禁言");
            }
            room.muted.remove(who);
            return new Router.Reply(l.room(s, room, q.me()), "已解除禁言");
        });
        r.add("liveroom/kickOutUser", q -> {
            int who = q.intv("toUserId", 0);
            LiveApi.Room room = moderated(l, q, who);
            if (s.user(who) == null) throw new ApiError(500, "用户不存在");
            room.kicked.add(who);
            room.viewers.remove(who);
            // pushType 102: everyone in the room refreshes; the kicked viewer's app leaves the room
            JsonObject push = LiveApi.push(s, room, s.user(who), 0, "");
            push.addProperty("pushType", 102);
            ws.pushToRoom(room.id, push);
            return new Router.Reply(new JsonObject(), "已踢出直播间");
        });
        r.add("liveroom/shieldOrUnmaskUser", q -> {
            int who = q.intv("toUserId", 0);
            LiveApi.Room room = moderated(l, q, who);
            if (room.blocked.remove(who)) return new Router.Reply(new JsonObject(), "已解除拉黑");
            room.blocked.add(who);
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
    }

    /** The room of q, when its anchor or one of its admins acts on someone other than the anchor. */
    static LiveApi.Room moderated(LiveApi l, Req q, int who) {
        LiveApi.Room room = l.room(q.str("roomId"));
        int me = q.me().id;
        if (room.userId != me && !room.admins.contains(me)) throw new ApiError(500, "只有主播或管理员可以操作");
        if (who == room.userId || who == me) throw new ApiError(500, "不能对该用户操作");
        return room;
    }

    /** A person as the room sees them (room may be null): muted, blacklisted, admin, gifts sent here. */
    static JsonObject flags(Store s, LiveApi.Room room, Store.User u, Store.User viewer) {
        JsonObject o = Json.person(s, u, viewer);
        o.addProperty("isForbidden", room != null && room.muted.containsKey(u.id) ? 1 : 0);
        o.addProperty("roomShield", room != null && room.blocked.contains(u.id) ? 1 : 0);
        o.addProperty("isAdmin", room != null && room.admins.contains(u.id) ? 1 : 0);
        o.addProperty("roomStanding", room != null && room.admins.contains(u.id) ? 1 : 0);
        o.addProperty("stopNum", room == null ? 0 : room.muteCount.getOrDefault(u.id, 0));
        o.addProperty("isOnline", 1);
        double sent = 0;
        if (room != null) for (double[] x : room.gifts) if ((int) x[0] == u.id) sent += x[3];
        o.addProperty("sendTotalNum", (int) sent);
        return o;
    }
}
