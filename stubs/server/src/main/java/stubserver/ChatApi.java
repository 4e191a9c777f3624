// Backend stand-in for the app's REST server (tests and local runs only): private messages — send
// (pushed to the receiver's private-letter socket), history, conversations, read marks, withdraw and
// delete.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class ChatApi {
    /** Push types of the private-letter socket (WebSocketEvent): 1 new message, 2 read receipt. */
    static final int PUSH_NEW = 1;
    static final int PUSH_READ = 2;

    private ChatApi() {
    }

    static void register(Router r, Store s, WsServer ws) {
        r.add("privateLetter/sendPrivateLetter", q -> send(s, ws, q));
        r.add("app/api/message/sendMsg/v1_0_0", q -> send(s, ws, q));
        r.add("privateLetter/getChattingRecordsList", q -> history(s, ws, q));
        r.add("privateLetter/getUserPrivateLetterList", q -> Router.page(conversations(s, q.me()), q.intv("page", 0), q.intv("size", 10)));
        r.add("privateLetter/setMsgRead", q -> {
            Store.ChatMsg m = s.chats.get(q.intv("id", 0));
            if (m == null || m.receiveUserId != q.me().id) throw new ApiError(500, "消息不存在");
            markRead(s, ws, List.of(m));
            return "";
        });
        r.add("privateLetter/setAllMsgRead", q -> {
            List<Store.ChatMsg> unread = new ArrayList<>();
            for (Store.ChatMsg m : s.chats.values()) if (m.receiveUserId == q.me().id && m.isRead == 0) unread.add(m);
            markRead(s, ws, unread);
            return "";
        });
        r.add("privateLetter/withdrawChattingRecords", q -> {
            Store.ChatMsg m = s.chats.get(q.intv("chattingRecordsId", 0));
            if (m == null || m.sendUserId != q.me().id) throw new ApiError(500, "消息不存在");
            if (System.currentTimeMillis() - m.sendTime > 2 * 60 * 1000) throw new ApiError(500, "超过2分钟的消息不能撤回");
            s.chats.remove(m.id);
            return new Reply("", "已撤回");
        });
        r.add("privateLetter/delChattingRecords", q -> {
            Store.ChatMsg m = s.chats.get(q.intv("chattingRecordsId", 0));
            if (m == null) throw new ApiError(500, "消息不存在");
            m.deletedFor.add(q.me().id);
            return new Reply("", "删除成功");
        });
        r.add("privateLetter/deletePrivateLetter", q -> {
            s.chatHidden.put(q.me().id + "|" + q.intv("privateLetterId", 0), (long) s.hideMarker());
            return new Reply("", "删除成功");
        });
    }

    static Object send(Store s, WsServer ws, Req q) {
        Store.User me = q.me();
        int to = q.intv("receiveUserId", 0);
        Store.User other = s.user(to);
        if (other == null) throw new ApiError(500, "用户不存在");
        if (to == me.id) throw new ApiError(500, "不能给自己发消息");
        if (s.blocksOf(to).contains(me.id)) throw new ApiError(500, "对方已将你拉黑，无法发送消息");
        String content = q.str("content");
        if (content.isEmpty()) throw new ApiError(500, "请输入消息内容");
        Store.ChatMsg m = s.newChat(me.id, to, q.intv("msgType", 1), content);
        JsonObject push = new JsonObject();
        push.addProperty("pushType", PUSH_NEW);
        push.addProperty("title", me.nickname);
        push.addProperty("content", content);
        push.addProperty("userId", me.id);
        push.add("details", Json.chat(s, m));
        ws.pushToUser(to, push);
        return new Reply(Json.chat(s, m), "发送成功");
    }

    /** History with receiveUserId, newest first (the screen reverses it); incoming ones become read. */
    static Object history(Store s, WsServer ws, Req q) {
        Store.User me = q.me();
        int other = q.intv("receiveUserId", 0);
        List<Store.ChatMsg> msgs = s.conversation(me.id, other);
        List<Store.ChatMsg> unread = new ArrayList<>();
        List<JsonObject> out = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Store.ChatMsg m = msgs.get(i);
            if (m.receiveUserId == me.id && m.isRead == 0) unread.add(m);
            out.add(Json.chat(s, m));
        }
        JsonObject page = Router.page(out, q.intv("page", 0), q.intv("size", 10));
        markRead(s, ws, unread);
        return page;
    }

    /** Marks messages read and tells each sender (pushType 2, list = message ids). */
    static void markRead(Store s, WsServer ws, List<Store.ChatMsg> msgs) {
        Map<Integer, JsonArray> bySender = new LinkedHashMap<>();
        for (Store.ChatMsg m : msgs) {
            if (m.isRead == 1) continue;
            m.isRead = 1;
            bySender.computeIfAbsent(m.sendUserId, k -> new JsonArray()).add(m.id);
        }
        for (Map.Entry<Integer, JsonArray> e : bySender.entrySet()) {
            JsonObject push = new JsonObject();
            push.addProperty("pushType", PUSH_READ);
            push.add("list", e.getValue());
            ws.pushToUser(e.getKey(), push);
        }
    }

    /** One row per person I exchanged messages with, latest first (ChatInfoBean). */
    static List<JsonObject> conversations(Store s, Store.User me) {
        Map<Integer, Store.ChatMsg> last = new LinkedHashMap<>();
        for (Store.ChatMsg m : s.chats.values()) {
            int other = m.sendUserId == me.id ? m.receiveUserId : m.receiveUserId == me.id ? m.sendUserId : 0;
            if (other == 0 || s.user(other) == null) continue;
            List<Store.ChatMsg> visible = s.conversation(me.id, other);
            if (visible.contains(m)) {
                last.remove(other);
                last.put(other, m);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        List<Integer> others = new ArrayList<>(last.keySet());
        for (int i = others.size() - 1; i >= 0; i--) {
            int otherId = others.get(i);
            Store.ChatMsg m = last.get(otherId);
            Store.User other = s.user(otherId);
            int unread = 0;
            for (Store.ChatMsg x : s.conversation(me.id, otherId)) if (x.receiveUserId == me.id && x.isRead == 0) unread++;
            JsonObject o = Json.chat(s, m);
            o.addProperty("privateLetterId", otherId);
            o.addProperty("unreadCount", unread);
            o.addProperty("notRead", unread);
            o.addProperty("contentNew", m.content);
            o.addProperty("msgTypeNew", m.msgType);
            o.addProperty("sendTimeNew", Store.fmt(m.sendTime));
            o.addProperty("toUserId", otherId);
            o.addProperty("receiveUserId", otherId); // the list shows and opens the other person
            o.addProperty("receiveUserNickname", other.nickname);
            o.addProperty("receiveUserHeadIcon", other.headIcon);
            o.add("userInfo", Json.person(s, other, me));
            o.add("toUserInfo", Json.person(s, other, me));
            out.add(o);
        }
        return out;
    }
}
