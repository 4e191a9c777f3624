// Backend stand-in for the app's REST server (tests and local runs only): private messages — send
// (pushed to the receiver's private-letter socket), history, conversations, read marks, withdraw and
// delete; family group messages; 1:1 call records; gifts and diamonds sent in chat (in the family chat a gift goes to
// the owner, diamonds are shared among the other members), paid from the sender's diamonds (balance).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class ChatApi {
    /** Push types of the private-letter socket (WebSocketEvent): 1 new message, 2 read receipt. */
    static final int PUSH_NEW = 1;
    static final int PUSH_READ = 2;
    static final int PUSH_FAMILY = 3;
    private static final AtomicInteger PACKETS = new AtomicInteger(1);

    private ChatApi() {
    }

    static void register(Router r, Store s, WsServer ws) {
        r.add("privateLetter/sendPrivateLetter", q -> send(s, ws, q));
        r.add("app/api/message/sendMsg/v1_0_0", q -> send(s, ws, q));
        r.add("privateLetter/getChattingRecordsList", q -> history(s, ws, q));
        r.add("app/api/message/getFamilyChattingRecordsList/v1_0_0", q -> {
            FamilyApi.Family f = memberFamily(s, q);
            List<Store.ChatMsg> msgs = familyChats(s, f.id);
            List<JsonObject> out = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0; i--) if (!msgs.get(i).deletedFor.contains(q.me().id)) out.add(familyChat(s, f, msgs.get(i)));
            return Router.slice(out, q.intv("page", 0), q.intv("size", 10));
        });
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
        // 清空聊天记录 / 删除会话: the records with targetId go for the caller only, and with them the conversation;
        // with isFamily 1 targetId is the family, whose messages so far go for the caller only
        r.add("app/api/message/deletePrivateLetterByTargetId/v1_0_0", q -> {
            int target = q.intv("targetId", 0);
            for (Store.ChatMsg m : "1".equals(q.str("isFamily")) ? familyChats(s, target) : s.conversation(q.me().id, target)) m.deletedFor.add(q.me().id);
            return new Reply("", "删除成功");
        });
        // the voice room's gift panel reads the same list under its own path
        for (String path : new String[]{"app/api/gitf/getGiftAndCategoryList/v1_0_0", "app/api/chatRoom/getGiftAndCategoryList/v1_0_0"}) r.add(path, q -> {
            JsonArray gifts = new JsonArray();
            for (Object[] g : LiveApi.GIFTS) {
                JsonObject o = LiveApi.gift(g);
                o.addProperty("giftId", (Integer) g[0]);
                gifts.add(o);
            }
            JsonObject kind = new JsonObject();
            kind.addProperty("categoryId", 1);
            kind.addProperty("categoryName", "礼物");
            kind.add("giftList", gifts);
            JsonArray out = new JsonArray();
            out.add(kind);
            return out;
        });
        r.add("app/api/gitf/giveGifts/v1_0_0", q -> {
            Store.User me = q.me();
            // a gift sent in a voice room (sendGiftChatRoom shares the path) is also told to the room
            ChatRoomApi.Room room = q.has("chatRoomId") ? ChatRoomApi.member(s, q) : null;
            // in a family chat toUserId is the family (the sender's own): the gift goes to its owner
            FamilyApi.Family f = toFamily(s, q);
            Store.User to = s.user(f != null ? f.ownerId : q.intv("toUserId", 0));
            if (to == null || to.id == me.id) throw new ApiError(500, "请选择收礼人");
            Object[] g = null;
            for (Object[] x : LiveApi.GIFTS) if ((Integer) x[0] == q.intv("giftId", 0)) g = x;
            if (g == null) throw new ApiError(500, "礼物不存在");
            double cost = (Double) g[2] * Math.max(1, q.intv("num", 1));
            if (me.balance < cost) throw new ApiError(500, "钻石余额不足，请先充值");
            me.balance -= cost;
            to.balance += cost;
            MoneyApi.bill(s, me, "masonry", "送出" + g[1], -cost);
            MoneyApi.bill(s, to, "masonry", "收到" + g[1], cost);
            s.recordGift(me, to, cost);
            if (room != null) ChatRoomApi.push(s, ws, room, me, 16, "送给" + to.nickname + " " + g[1] + "x" + Math.max(1, q.intv("num", 1)));
            return new Reply(new JsonObject(), "赠送成功");
        });
        // 1:1 voice (type 1) / video (type 2) calls; the ringing itself reaches the callee as the caller's
        // invite message (ext msgType 20/30) over the private-letter socket
        r.add("app/api/message/initiateCommunicateTelephone/v1_0_0", q -> {
            Store.User me = q.me();
            Store.User to = s.user(q.intv("receiveUserId", 0));
            if (to == null || to.id == me.id) throw new ApiError(500, "用户不存在");
            if (s.blocksOf(to.id).contains(me.id)) throw new ApiError(500, "对方已将你拉黑，无法通话");
            Call c = new Call();
            c.id = calls(s).size() + 1;
            c.from = me.id;
            c.to = to.id;
            c.type = q.intv("type", 1);
            calls(s).put(c.id, c);
            return new Reply(call(c), "发起成功");
        });
        r.add("app/api/message/handleCommunicateTelephoneInvite/v1_0_0", q -> {
            Call c = call(s, q, false);
            if (c.status != Call.RINGING) throw new ApiError(500, "通话已结束");
            c.status = q.intv("status", 2) == 1 ? Call.TALKING : Call.REFUSED;
            if (c.status == Call.TALKING) c.answered = System.currentTimeMillis();
            return call(c);
        });
        r.add("app/api/message/cancelInitiateCommunicateTelephone/v1_0_0", q -> {
            Call c = call(s, q, true);
            if (c.status == Call.RINGING) c.status = Call.CANCELLED;
            return call(c);
        });
        r.add("app/api/message/finishCommunicateTelephone/v1_0_0", q -> {
            Call c = call(s, q, null);
            if (c.status == Call.TALKING) c.status = Call.ENDED;
            return call(c);
        });
        r.add("app/api/message/getCommunicateTelephoneDetails/v1_0_0", q -> call(call(s, q, null)));
    }

    /** 发钻石 (FahongbaoActivity): in a 1:1 chat the diamonds go from the sender to toUserId; in a family chat
     * (toUserId names the sender's family) they are shared among up to num of its other members, in equal parts
     * rounded down to 0.01, the last part taking the rest. The path is shared with the voice room's red packet
     * (ChatRoomApi), which hands a request without a roomId on to here. */
    static Object sendDiamonds(Store s, Req q) {
        Store.User me = q.me();
        FamilyApi.Family f = toFamily(s, q);
        List<Store.User> to = new ArrayList<>();
        if (f != null) {
            for (int id : f.members) if (id != me.id && to.size() < Math.max(1, q.intv("num", 1))) to.add(s.user(id));
            if (to.isEmpty()) throw new ApiError(500, "家族里还没有其他成员");
        } else {
            to.add(s.user(q.intv("toUserId", 0)));
            if (to.get(0) == null || to.get(0).id == me.id) throw new ApiError(500, "请选择收红包的人");
        }
        double amount = Double.parseDouble(q.str("amount").isEmpty() ? "0" : q.str("amount"));
        if (amount <= 0) throw new ApiError(500, "请输入正确的钻石数量");
        double part = f != null ? Math.floor(amount / to.size() * 100) / 100 : amount;
        if (part < 0.01 && f != null) throw new ApiError(500, "单个红包不可低于0.01钻石");
        if (me.balance < amount) throw new ApiError(500, "钻石余额不足，请先充值");
        me.balance -= amount;
        MoneyApi.bill(s, me, "masonry", "发红包", -amount);
        for (int i = 0; i < to.size(); i++) {
            double got = i < to.size() - 1 ? part : Math.round((amount - part * (to.size() - 1)) * 100) / 100.0;
            to.get(i).balance += got;
            MoneyApi.bill(s, to.get(i), "masonry", "收到红包", got);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", PACKETS.getAndIncrement());
        return new Reply(o, "发送成功");
    }

    /** The family toUserId names when the sender belongs to it (the family chat's gift and 发钻石), else null. */
    private static FamilyApi.Family toFamily(Store s, Req q) {
        FamilyApi.Family f = FamilyApi.families(s).get(q.intv("toUserId", 0));
        return f != null && f.members.contains(q.me().id) ? f : null;
    }

    static Object send(Store s, WsServer ws, Req q) {
        if ("1".equals(q.str("isFamily"))) return sendFamily(s, ws, q);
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

    /** A 1:1 call between from (caller) and to. */
    public static final class Call {
        public static final int RINGING = 0, TALKING = 1, REFUSED = 2, CANCELLED = 3, ENDED = 4;
        public int id, from, to, type, status;
        public long answered;
    }

    private static final Map<Store, Map<Integer, Call>> CALLS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    public static Map<Integer, Call> calls(Store s) {
        return CALLS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    /** The call named by communicateTelephoneId; caller: true the caller only, false the callee only, null either. */
    private static Call call(Store s, Req q, Boolean caller) {
        Call c = calls(s).get(q.intv("communicateTelephoneId", 0));
        int me = q.me().id;
        if (c == null || (caller == null ? me != c.from && me != c.to : me != (caller ? c.from : c.to))) throw new ApiError(500, "通话不存在");
        return c;
    }

    private static JsonObject call(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("communicateTelephoneId", c.id);
        o.addProperty("sendUserId", c.from);
        o.addProperty("receiveUserId", c.to);
        o.addProperty("type", c.type);
        o.addProperty("status", c.status);
        return o;
    }

    /** Family group messages by family id, oldest first. */
    private static final Map<Store, Map<Integer, List<Store.ChatMsg>>> FAMILY_CHATS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    public static List<Store.ChatMsg> familyChats(Store s, int familyId) {
        return FAMILY_CHATS.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(familyId, k -> new ArrayList<>());
    }

    private static FamilyApi.Family memberFamily(Store s, Req q) {
        FamilyApi.Family f = FamilyApi.families(s).get(q.intv("familyId", 0));
        if (f == null) throw new ApiError(500, "家族不存在");
        if (!f.members.contains(q.me().id)) throw new ApiError(500, "你不是该家族成员");
        return f;
    }

    private static JsonObject familyChat(Store s, FamilyApi.Family f, Store.ChatMsg m) {
        JsonObject o = Json.chat(s, m);
        o.addProperty("isFamily", 1);
        o.addProperty("familyId", f.id);
        o.addProperty("familyName", f.name);
        o.addProperty("familyHeadIcon", f.headIcon);
        return o;
    }

    /** A family message: kept with the family and pushed (pushType 3) to the other members' sockets. */
    static Object sendFamily(Store s, WsServer ws, Req q) {
        Store.User me = q.me();
        FamilyApi.Family f = memberFamily(s, q);
        String content = q.str("content");
        if (content.isEmpty()) throw new ApiError(500, "请输入消息内容");
        Store.ChatMsg m = s.newChat(me.id, 0, q.intv("msgType", 1), content);
        s.chats.remove(m.id);
        familyChats(s, f.id).add(m);
        JsonObject push = new JsonObject();
        push.addProperty("pushType", PUSH_FAMILY);
        push.addProperty("title", f.name);
        push.addProperty("content", content);
        push.addProperty("userId", me.id);
        push.add("details", familyChat(s, f, m));
        for (int member : f.members) if (member != me.id) ws.pushToUser(member, push);
        return new Reply(familyChat(s, f, m), "发送成功");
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
