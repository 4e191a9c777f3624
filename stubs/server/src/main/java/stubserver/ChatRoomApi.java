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
    }

    /** The rooms of one server, by id (kept with the store so each server has its own). */
    public static Map<Integer, Room> rooms(Store s) {
        return ROOMS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    private static final Map<Store, Map<Integer, Room>> ROOMS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void register(Router r, Store s) {
        r.add("app/api/chatRoom/createChatRoom/v1_0_0", q -> save(s, q, null));
        r.add("app/api/chatRoom/updateChatRoomInfo/v1_0_0", q -> {
            Room room = rooms(s).get(q.intv("chatRoomId", 0));
            if (room == null) throw new ApiError(500, "房间不存在");
            if (room.userId != q.me().id) throw new ApiError(500, "只有房主可以修改房间");
            return save(s, q, room);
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
            return json(s, room);
        });
        r.add("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0", q -> {
            Room last = null;
            for (Room room : rooms(s).values()) if (room.userId == q.me().id) last = room;
            return last == null ? null : json(s, last);
        });
    }

    static Object save(Store s, Req q, Room room) {
        String name = q.str("name").trim();
        if (name.isEmpty()) throw new ApiError(500, "请输入房间名称");
        if (room == null) {
            room = new Room();
            Map<Integer, Room> rooms = rooms(s);
            room.id = rooms.size() + 1;
            room.userId = q.me().id;
            room.thirdId = String.valueOf(100000 + room.id);
            rooms.put(room.id, room);
        }
        room.name = name;
        room.avatarUrl = q.str("avatarUrl");
        room.backgroundUrl = q.str("backgroundUrl");
        room.noticeText = q.str("noticeText");
        room.greetingText = q.str("greetingText");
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
        o.addProperty("onlineUserCount", 0);
        o.addProperty("createTime", Store.fmt(room.createTime));
        Store.User owner = s.user(room.userId);
        if (owner != null) o.addProperty("nickname", owner.nickname);
        return o;
    }
}
