// Backend stand-in for the app's REST server (tests and local runs only): voice chat rooms — create,
// edit, list/search by name or room number, details and the owner's last room.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class ChatRoomApi {
    private ChatRoomApi() {
    }

    public static class Room {
        public int id;
        public int userId;
        public String thirdId = "";
        public String name = "";
        public String avatarUrl = "";
        public String backgroundUrl = "";
        public String noticeText = "";
        public String greetingText = "";
        public int chatRoomType = 1;
        public long createTime = System.currentTimeMillis();
        /** Users in the room, in order of entering; and those on a seat (mic). */
        public final java.util.Set<Integer> members = new java.util.LinkedHashSet<>();
        public final java.util.Set<Integer> seats = new java.util.LinkedHashSet<>();
        /** Messages sent in the room: "userId:content". */
        public final List<String> messages = new ArrayList<>();
        /** The owner's admins, and the members muted in the room. */
        public final java.util.Set<Integer> admins = new java.util.LinkedHashSet<>();
        public final java.util.Set<Integer> muted = new java.util.LinkedHashSet<>();
        /** Red packets sent in the room, by id. */
        public final Map<Integer, RedPacket> redPackets = new LinkedHashMap<>();
    }

    /** A red packet: [shares] parts of [amount] left to grab; who grabbed how much. */
    public static class RedPacket {
        public int id;
        public int userId;
        public double amount;
        public int shares;
        public final Map<Integer, Double> grabbed = new LinkedHashMap<>();
    }

    /** Red packet configurations (id, price, type: 1 lucky draw, 2 single packet). */
    static final double[][] RED_PACKET_CONFIGS = {{1, 100, 1}, {2, 500, 1}, {3, 100, 2}, {4, 500, 2}};
    static int redPacketSeq;

    static final int SEAT_COUNT = 8;

    static Room member(Store s, Req q) {
        Room room = rooms(s).get(q.intv("chatRoomId", 0));
        if (room == null) throw new ApiError(500, "房间不存在");
        if (!room.members.contains(q.me().id)) throw new ApiError(500, "您不在该房间");
        return room;
    }

    /** Pushes a room event (pushType 3, type) to every member's private-letter socket. */
    static void push(Store s, WsServer ws, Room room, Store.User from, int type, String content) {
        push(s, ws, room, from, type, content, 0);
    }

    /** As above, naming the object of the event (a red packet's id) in objectId. */
    static void push(Store s, WsServer ws, Room room, Store.User from, int type, String content, int objectId) {
        JsonObject o = new JsonObject();
        o.addProperty("objectId", objectId);
        o.addProperty("pushType", 3);
        o.addProperty("type", type);
        o.addProperty("chatRoomId", String.valueOf(room.id));
        o.addProperty("userId", from.id);
        o.addProperty("content", content);
        o.add("sendUserDetails", Json.person(s, from, from));
        for (Integer uid : new ArrayList<>(room.members)) ws.pushToUser(uid, o);
    }

    /** The rooms of one server, by id (kept with the store so each server has its own). */
    public static Map<Integer, Room> rooms(Store s) {
        return ROOMS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    private static final Map<Store, Map<Integer, Room>> ROOMS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void register(Router r, Store s, WsServer ws) {
        r.add("app/api/chatRoom/oneselfWheatServing/v1_0_0", q -> {
            Room room = member(s, q);
            if (room.seats.contains(q.me().id)) throw new ApiError(500, "您已在麦上");
            if (room.seats.size() >= SEAT_COUNT) throw new ApiError(500, "麦位已满");
            room.seats.add(q.me().id);
            push(s, ws, room, q.me(), 4, "上麦了");
            return new Reply(null, "上麦成功");
        });
        r.add("app/api/chatRoom/oneselfThreshing/v1_0_0", q -> {
            Room room = member(s, q);
            if (!room.seats.remove(q.me().id)) throw new ApiError(500, "您不在麦上");
            push(s, ws, room, q.me(), 5, "下麦了");
            return new Reply(null, "下麦成功");
        });
        r.add("app/api/chatRoom/chatRoomSendMsg/v1_0_0", q -> {
            Room room = member(s, q);
            if (room.muted.contains(q.me().id)) throw new ApiError(500, "您已被禁言");
            String content = q.str("content").trim();
            if (content.isEmpty()) throw new ApiError(500, "请输入内容");
            room.messages.add(q.me().id + ":" + content);
            push(s, ws, room, q.me(), q.intv("status", 3), content);
            return new Reply(null, "发送成功");
        });
        r.add("app/api/chatRoom/quitChatRoom/v1_0_0", q -> {
            Room room = member(s, q);
            room.members.remove(q.me().id);
            room.seats.remove(q.me().id);
            push(s, ws, room, q.me(), 2, "离开了房间");
            return new Reply(null, "退出成功");
        });
        r.add("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0", q -> {
            Room room = rooms(s).get(q.intv("chatRoomId", 0));
            if (room == null) throw new ApiError(500, "房间不存在");
            List<JsonObject> all = new ArrayList<>();
            // queryType 1: the room's admins (the admin list), else who is online
            for (Integer uid : q.intv("queryType", 0) == 1 ? room.admins : room.members) {
                Store.User u = s.user(uid);
                if (u == null) continue;
                JsonObject o = Json.person(s, u, q.me());
                o.addProperty("isWheatServing", room.seats.contains(uid) ? 1 : 0);
                all.add(o);
            }
            return Router.slice(all, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("app/api/chatRoom/getChatRoomUserDetails/v1_0_0", q -> {
            Room room = rooms(s).get(q.intv("chatRoomId", 0));
            Store.User u = s.user(q.intv("toUserId", 0));
            if (room == null || u == null) throw new ApiError(500, "用户不存在");
            JsonObject o = Json.person(s, u, q.me());
            JsonObject rel = o.getAsJsonObject("subjoinParameter");
            rel.addProperty("isHouse", room.userId == u.id);
            JsonObject rec = new JsonObject();
            rec.addProperty("isJoin", room.members.contains(u.id) ? 1 : 0);
            rec.addProperty("isWheatServing", room.seats.contains(u.id) ? 1 : 0);
            rec.addProperty("isBannedToPost", room.muted.contains(u.id) ? 1 : 0);
            rec.addProperty("isAdmin", room.admins.contains(u.id) ? 1 : 0);
            rel.add("chatRoomUserCurrentRecordsInfo", rec);
            return o;
        });
        r.add("app/api/chatRoom/addAdmin/v1_0_0", q -> manage(s, ws, q, true, (room, u) -> room.admins.add(u.id), 10, "设为管理员"));
        r.add("app/api/chatRoom/delAdmin/v1_0_0", q -> manage(s, ws, q, true, (room, u) -> room.admins.remove(u.id), 11, "取消管理员"));
        r.add("app/api/chatRoom/bannedToPostUser/v1_0_0", q -> manage(s, ws, q, false, (room, u) -> room.muted.add(u.id), 8, "禁言"));
        r.add("app/api/chatRoom/relieveBannedToPostUser/v1_0_0", q -> manage(s, ws, q, false, (room, u) -> room.muted.remove(u.id), 9, "解除禁言"));
        r.add("app/api/chatRoom/kickOutChatRoom/v1_0_0", q -> manage(s, ws, q, false, (room, u) -> {
            room.members.remove(u.id);
            room.seats.remove(u.id);
        }, 12, "踢出房间"));
        r.add("app/api/chatRoom/getRedPacketConfigList/v1_0_0", q -> {
            com.google.gson.JsonArray kinds = new com.google.gson.JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonObject kind = new JsonObject();
                kind.addProperty("type", type);
                kind.addProperty("name", type == 1 ? "拼手气红包" : "普通红包");
                com.google.gson.JsonArray items = new com.google.gson.JsonArray();
                for (double[] c : RED_PACKET_CONFIGS) {
                    if (c[2] != type) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("redPacketConfigId", (int) c[0]);
                    item.addProperty("price", c[1]);
                    item.addProperty("type", type);
                    items.add(item);
                }
                kind.add("items", items);
                kinds.add(kind);
            }
            return kinds;
        });
        r.add("app/api/chatRoom/sendRedPacket/v1_0_0", q -> {
            if (!q.has("chatRoomId")) return ChatApi.sendDiamonds(s, q); // 1:1 chat's 发钻石 shares the path
            Room room = member(s, q);
            double[] config = null;
            for (double[] c : RED_PACKET_CONFIGS) if (c[0] == q.intv("redPacketConfigId", 0)) config = c;
            if (config == null) throw new ApiError(500, "红包不存在");
            int num = config[2] == 2 ? 1 : q.intv("num", 1);
            if (num < 1) throw new ApiError(500, "请输入数量");
            Store.User me = q.me();
            if (me.balance < config[1]) throw new ApiError(500, "余额不足");
            me.balance -= config[1];
            MoneyApi.bill(s, me, "masonry", "发红包", -config[1]);
            RedPacket p = new RedPacket();
            p.id = ++redPacketSeq;
            p.userId = me.id;
            p.amount = config[1];
            p.shares = num;
            room.redPackets.put(p.id, p);
            push(s, ws, room, me, 14, "发了一个红包", p.id);
            return new Reply(null, "发送成功");
        });
        r.add("app/api/chatRoom/drawDownRedPacket/v1_0_0", q -> {
            Room room = member(s, q);
            RedPacket p = room.redPackets.get(q.intv("redPacketId", 0));
            if (p == null) throw new ApiError(500, "红包不存在");
            Store.User me = q.me();
            if (p.grabbed.containsKey(me.id)) throw new ApiError(500, "您已经领取过该红包");
            if (p.shares <= 0) throw new ApiError(500, "红包已被抢完");
            // the last share takes what is left; others a random part of the even share (at least 0.01)
            double got = p.shares == 1 ? p.amount
                    : Math.max(0.01, Math.floor(p.amount / p.shares * (0.5 + Math.random()) * 100) / 100);
            got = Math.round(got * 100) / 100.0;
            p.amount = Math.round((p.amount - got) * 100) / 100.0;
            p.shares--;
            p.grabbed.put(me.id, got);
            me.balance += got;
            MoneyApi.bill(s, me, "masonry", "抢红包", got);
            String amount = String.format("%.2f", got);
            push(s, ws, room, me, 23, "领取了红包" + amount, p.id);
            return new Reply(null, "领取了红包" + amount);
        });
        r.add("app/api/chatRoom/updNotice/v1_0_0", q -> {
            Room room = member(s, q);
            if (room.userId != q.me().id) throw new ApiError(500, "只有房主可以修改公告");
            room.noticeText = q.str("noticeText").trim();
            push(s, ws, room, q.me(), 15, room.noticeText);
            return new Reply(null, "修改成功");
        });
        r.add("app/api/chatRoom/closeChatRoom/v1_0_0", q -> {
            Room room = member(s, q);
            if (room.userId != q.me().id) throw new ApiError(500, "只有房主可以关闭房间");
            push(s, ws, room, q.me(), 21, "房间已关闭");
            rooms(s).remove(room.id);
            room.members.clear();
            room.seats.clear();
            return new Reply(null, "关闭成功");
        });
        r.add("app/api/chatRoom/getChatRoomMusicList/v1_0_0", q -> {
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            String[][] music = {{"夜曲", "歌手甲"}, {"晴天", "歌手乙"}};
            for (int i = 0; i < music.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("musicId", i + 1);
                o.addProperty("musicName", music[i][0]);
                o.addProperty("singer", music[i][1]);
                o.addProperty("musicUrl", "http://127.0.0.1:" + FaxianApi.OSS_PORT + "/chatroom/music" + (i + 1) + ".mp3");
                out.add(o);
            }
            return out;
        });
        r.add("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0", q -> {
            List<String> out = new ArrayList<>();
            for (int i = 1; i <= 3; i++) out.add("http://127.0.0.1:" + FaxianApi.OSS_PORT + "/chatroom/bg" + i + ".png");
            return out;
        });
        r.add("app/api/chatRoom/createChatRoom/v1_0_0", q -> save(s, q, null));
        r.add("app/api/chatRoom/updateChatRoomInfo/v1_0_0", q -> {
            Room room = rooms(s).get(q.intv("chatRoomId", 0));
            if (room == null) throw new ApiError(500, "房间不存在");
            if (room.userId != q.me().id) throw new ApiError(500, "只有房主可以修改房间");
            Object out = save(s, q, room);
            push(s, ws, room, q.me(), 24, "修改了房间");
            return out;
        });
        r.add("app/api/chatRoom/getChatRoomList/v1_0_0", q -> {
            String key = q.str("keyWord").trim();
            List<JsonObject> all = new ArrayList<>();
            List<Room> list = new ArrayList<>(rooms(s).values());
            java.util.Collections.reverse(list);
            for (Room room : list) {
                if (key.isEmpty() || room.name.contains(key) || room.thirdId.equals(key)) all.add(json(s, room));
            }
            return Router.slice(all, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("app/api/chatRoom/getChatRoomDetails/v1_0_0", q -> {
            Room room = rooms(s).get(q.intv("chatRoomId", 0));
            if (room == null) throw new ApiError(500, "房间不存在");
            // opening the room's details is entering it
            if (room.members.add(q.me().id)) push(s, ws, room, q.me(), 1, "进入了房间");
            return json(s, room);
        });
        r.add("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0", q -> {
            Room last = null;
            for (Room room : rooms(s).values()) if (room.userId == q.me().id) last = room;
            return last == null ? null : json(s, last);
        });
    }

    /** The owner (or, unless [ownerOnly], an admin) acts on the member toUserId; the room hears "action：nickname". */
    static Object manage(Store s, WsServer ws, Req q, boolean ownerOnly, java.util.function.BiConsumer<Room, Store.User> act, int type, String action) {
        Room room = member(s, q);
        Store.User me = q.me();
        if (room.userId != me.id && (ownerOnly || !room.admins.contains(me.id))) throw new ApiError(500, "您没有权限");
        Store.User u = s.user(q.intv("toUserId", 0));
        if (u == null || u.id == room.userId || u.id == me.id) throw new ApiError(500, "不能对该用户操作");
        if (!room.members.contains(u.id) && !room.admins.contains(u.id)) throw new ApiError(500, "该用户不在房间");
        push(s, ws, room, me, type, action + "：" + u.nickname, u.id);
        act.accept(room, u);
        return new Reply(null, action + "成功");
    }

    static Object save(Store s, Req q, Room room) {
        String name = q.str("name").trim();
        if (name.isEmpty()) throw new ApiError(500, "请输入房间名称");
        if (room == null) {
            room = new Room();
            Map<Integer, Room> rooms = rooms(s);
            room.id = rooms.keySet().stream().max(Integer::compare).orElse(0) + 1;
            room.userId = q.me().id;
            room.thirdId = String.valueOf(100000 + room.id);
            rooms.put(room.id, room);
        }
        room.name = name;
        // fields the request leaves out keep their values
        if (q.has("avatarUrl")) room.avatarUrl = q.str("avatarUrl");
        if (q.has("backgroundUrl")) room.backgroundUrl = q.str("backgroundUrl");
        if (q.has("noticeText")) room.noticeText = q.str("noticeText");
        if (q.has("greetingText")) room.greetingText = q.str("greetingText");
        if (q.has("chatRoomType")) room.chatRoomType = q.intv("chatRoomType", room.chatRoomType);
        return new Reply(String.valueOf(room.id), "保存成功");
    }

    static JsonObject json(Store s, Room room) {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("chatRoomId", room.id);
        o.addProperty("thirdId", room.thirdId);
        o.addProperty("userId", room.userId);
        o.addProperty("name", room.name);
        o.addProperty("avatarUrl", room.avatarUrl);
        o.addProperty("backgroundUrl", room.backgroundUrl);
        o.addProperty("noticeText", room.noticeText);
        o.addProperty("greetingText", room.greetingText);
        o.addProperty("chatRoomType", room.chatRoomType);
        o.addProperty("onlineUserCount", room.members.size());
        com.google.gson.JsonArray seats = new com.google.gson.JsonArray();
        for (Integer uid : room.seats) {
            Store.User u = s.user(uid);
            if (u == null) continue;
            JsonObject seat = new JsonObject();
            seat.add("userInfo", Json.person(s, u, u));
            seats.add(seat);
        }
        o.add("currentMaiweiPersonList", seats);
        o.addProperty("createTime", Store.fmt(room.createTime));
        Store.User owner = s.user(room.userId);
        if (owner != null) o.addProperty("nickname", owner.nickname);
        return o;
    }
}
