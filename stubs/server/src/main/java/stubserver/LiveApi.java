// Backend stand-in for the app's REST server (tests and local runs only): live rooms — go live,
// heartbeat, close, list and rankings, categories, password, enter/leave, paid likes, room chat relayed over the live
// websocket (WsServer.pushToRoom), gifts paid from the sender's availableMmb (the sender's app announces them), earnings,
// anchors' PKs (accept, countdown, sound, end; PK messages also reach the opponent's room), room membership bought from the balance.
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
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class LiveApi {
    public static class Room {
        public String id;
        public int userId;
        public String title = "";
        public String frontImg = "";
        public int categoryType;
        /** 1 live, 0 ended. */
        public int status;
        public int isCharge;
        public double chargePrice;
        public String password = "";
        public int isVipView;
        public int likeNum;
        public long createTime = System.currentTimeMillis();
        public long lastHeartbeat = System.currentTimeMillis();
        public final Set<Integer> viewers = new LinkedHashSet<>();
        public final Set<Integer> paid = new LinkedHashSet<>();
        /** Gifts received: {userId, giftId, giftNum, mmb, time sent}. */
        public final List<double[]> gifts = new ArrayList<>();
        public final List<JsonObject> chat = new ArrayList<>();
        /** Fan club members, and the club's name the anchor chose. */
        public final Set<Integer> fans = new LinkedHashSet<>();
        public String fansName = "";
        /** Moderation (LiveManageApi): kicked out (may not come back), blocked, room admins. */
        public final Set<Integer> kicked = new LinkedHashSet<>();
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public final Set<Integer> admins = new LinkedHashSet<>();
        /** Muted viewer → the mute category chosen (its id); times each user was muted here. */
        public final Map<Integer, Integer> muted = new LinkedHashMap<>();
        public final Map<Integer, Integer> muteCount = new LinkedHashMap<>();
        /** The PK this room is in, or null; PKs fought so far. */
        public Pk pk;
        public int pkNum;
        /** Room members (viewer id → expiry time) and the plan each bought (1 month, 3 year). */
        public final Map<Integer, Long> members = new LinkedHashMap<>();
        public final Map<Integer, Integer> memberType = new LinkedHashMap<>();
    }

    /** A PK between two live rooms: room invited, target accepted. status 1 running, 2 countdown over. */
    public static class Pk {
        public int id;
        public Room room;
        public Room target;
        public int status = 1;
        /** 0 until the countdown is started. */
        public long endTime;
        /** 1 sound on, 0 the other side muted. */
        public int soundStatus = 1;
        int roomGiftsFrom;
        int targetGiftsFrom;
    }

    /** How far a room may be to be listed as nearby (querType 12), in km. */
    static final double NEARBY_KM = 50;

    /** A PK's countdown. */
    static final long PK_TIME = 5 * 60 * 1000L;

    /** Gift catalogue: id, name, price (availableMmb). */
    static final Object[][] GIFTS = {{1, "玫瑰", 1.0}, {2, "跑车", 100.0}, {3, "火箭", 500.0}};
    /** Mute categories (liveRoomCateGory type 1): id is the mute's length in minutes. */
    static final Object[][] MUTE_KINDS = {{10, "10分钟"}, {60, "1小时"}, {1440, "1天"}};
    static final String[] LIVE_KINDS = {"聊天", "唱歌", "游戏"};
    /** The gift that buys a fan club place (gift/list type 2). */
    static final Object[] FANS_GIFT = {10, "粉丝灯牌", 10.0};

    private static final Map<Store, LiveApi> BY_STORE = new WeakHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Room membership an anchor has turned on, and its prices (a month, a year) by anchor id. */
    public final Set<Integer> vipOn = new LinkedHashSet<>();
    public final Map<Integer, double[]> vipPrices = new LinkedHashMap<>();
    private int nextRoomId = 1;
    public final Map<Integer, Pk> pks = new LinkedHashMap<>();

    /** The live state of a server's store (tests read it). */
    public static LiveApi of(Store s) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(s, k -> new LiveApi());
        }
    }

    static void register(Router r, Store s, WsServer ws) {
        LiveApi l = of(s);
        r.add("liveroom/getLiveRoom", q -> l.goLive(s, q));
        r.add("liveroom/getIsUpdInfo", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("isUpdInfo", 1);
            return o;
        });
        r.add("liveroom/uploadHeartbeat", q -> {
            l.room(q.str("roomId")).lastHeartbeat = System.currentTimeMillis();
            return "";
        });
        r.add("liveroom/closeLiveRoom", q -> {
            Room room = l.room(q.str("roomId"));
            if (room.userId != q.me().id) throw new ApiError(500, "不是你的直播间");
            room.status = 0;
            // the anchor's summary: earnings of the gifts received and the viewers there at the end
            JsonObject o = l.room(s, room, q.me());
            double total = 0;
            for (double[] g : room.gifts) total += g[3];
            o.addProperty("mmb", total);
            o.addProperty("lookNum", room.viewers.size());
            o.addProperty("time", System.currentTimeMillis() - room.createTime);
            room.viewers.clear();
            return o;
        });
        r.add("liveroom/queryAll", q -> l.list(s, q));
        r.add("liveroom/getPassword", q -> l.room(q.str("roomId")).password);
        r.add("liveroom/getLive", q -> l.enter(s, q));
        r.add("liveroom/info", q -> l.room(s, l.room(q.str("roomId")), q.me()));
        r.add("liveroom/editAudience", q -> {
            Room room = l.room(q.str("roomId"));
            Store.User me = q.me();
            if (q.intv("type", 0) == 1) {
                // a paid like: 1 果币 (availableMmb) each
                int count = Math.max(1, q.intv("count", 1));
                if (me.mmb < count) throw new ApiError(500, "余额不足，请先充值");
                me.mmb -= count;
                MoneyApi.bill(s, me, "mmb", "直播间点赞", -count);
                room.likeNum += count;
            } else room.viewers.remove(me.id);
            return "";
        });
        r.add("liveroom/sendMsg", q -> l.sendMsg(s, ws, q));
        r.add("liveroom/payPrice", q -> {
            Room room = l.room(q.str("roomId"));
            Store.User me = q.me();
            if (me.mmb < room.chargePrice) throw new ApiError(500, "余额不足，请先充值");
            me.mmb -= room.chargePrice;
            s.user(room.userId).mmb += room.chargePrice;
            MoneyApi.bill(s, me, "mmb", "付费进入直播间", -room.chargePrice);
            MoneyApi.bill(s, s.user(room.userId), "mmb", "直播间门票收入", room.chargePrice);
            room.paid.add(me.id);
            return "";
        });
        r.add("liveroom/getUserRoomVipInfo", q -> l.vipInRoom(l.room(q.str("roomId")), q.me()));
        r.add("liveroom/userOpenVip", q -> {
            Room room = l.room(q.str("roomId"));
            Store.User me = q.me();
            if (!l.vipOn.contains(room.userId)) throw new ApiError(500, "主播还未开启会员");
            int plan = q.intv("vipId", 0);
            double[] prices = l.vipPrices.computeIfAbsent(room.userId, k -> new double[]{10, 100});
            if (plan < 1 || plan > prices.length) throw new ApiError(500, "会员类型不存在");
            if (me.mmb < prices[plan - 1]) throw new ApiError(500, "余额不足，请先充值");
            me.mmb -= prices[plan - 1];
            s.user(room.userId).mmb += prices[plan - 1];
            MoneyApi.bill(s, me, "mmb", "开通直播间会员", -prices[plan - 1]);
            MoneyApi.bill(s, s.user(room.userId), "mmb", "直播间会员收入", prices[plan - 1]);
            long from = Math.max(System.currentTimeMillis(), room.members.getOrDefault(me.id, 0L));
            room.members.put(me.id, from + (plan == 1 ? 30L : 365L) * 24 * 3600 * 1000);
            room.memberType.put(me.id, plan == 1 ? 1 : 3);
            return new Reply("", "开通成功");
        });
        r.add("liveroom/anchorGetCreateRoomVipConfigInfo", q -> l.vipConfig(q.me().id));
        r.add("liveroom/anchorOpenRoomVipConfig", q -> {
            l.vipOn.add(q.me().id);
            return new Reply(l.vipConfig(q.me().id), "会员已开启");
        });
        r.add("liveroom/anchorUpdateVipPrice", q -> {
            if (!l.vipOn.contains(q.me().id)) throw new ApiError(500, "请先开启会员");
            String[] parts = q.str("price").split(",");
            double[] prices = l.vipPrices.computeIfAbsent(q.me().id, k -> new double[]{10, 100});
            if (parts.length != prices.length) throw new ApiError(500, "价格数量不对");
            double[] next = new double[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    next[i] = Double.parseDouble(parts[i]);
                } catch (NumberFormatException e) {
                    throw new ApiError(500, "价格格式不对");
                }
                if (next[i] <= 0) throw new ApiError(500, "价格须大于0");
            }
            System.arraycopy(next, 0, prices, 0, next.length);
            return new Reply("", "保存成功");
        });
        r.add("liveroom/getToDayWishList", q -> new JsonObject());
        r.add("liveroom/getLevelConfigInfo", q -> MineApi.juewei(q.me()));
        r.add("gift/getGiftCategoryList", q -> {
            JsonArray a = new JsonArray();
            JsonObject k = new JsonObject();
            k.addProperty("id", 1);
            k.addProperty("name", "礼物");
            a.add(k);
            return a;
        });
        r.add("gift/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            if (q.intv("type", 0) == 2) out.add(gift(FANS_GIFT));
            else for (Object[] g : GIFTS) out.add(gift(g));
            return Router.page(out, q.intv("page", 0), q.intv("size", 100));
        });
        r.add("roomGift/sendGift", q -> l.sendGift(s, ws, q));
        r.add("liveRoomCateGory/queryAll", q -> {
            JsonArray a = new JsonArray();
            if (q.intv("type", 0) == 1) {
                for (Object[] k : MUTE_KINDS) a.add(kind((Integer) k[0], (String) k[1]));
            } else {
                for (int i = 0; i < LIVE_KINDS.length; i++) a.add(kind(i + 1, LIVE_KINDS[i]));
            }
            return a;
        });
        // PK: the invited anchor accepts (both rooms live, neither in a PK), the countdown starts, either side ends it
        r.add("liveRoomPK/agreePK", q -> {
            Room room = l.room(q.str("roomId"));
            Room target = l.room(q.str("targetRoomId"));
            if (target.userId != q.me().id) throw new ApiError(500, "不是你的直播间");
            if (room.status != 1 || target.status != 1) throw new ApiError(500, "对方未在直播");
            if (room.pk != null || target.pk != null) throw new ApiError(500, "对方正在PK中");
            Pk pk = new Pk();
            pk.id = l.pks.size() + 1;
            pk.room = room;
            pk.target = target;
            pk.roomGiftsFrom = room.gifts.size();
            pk.targetGiftsFrom = target.gifts.size();
            room.pk = pk;
            target.pk = pk;
            l.pks.put(pk.id, pk);
            return String.valueOf(pk.id);
        });
        r.add("liveRoomPK/startPK", q -> {
            Pk pk = l.pk(q);
            if (pk.status != 1) throw new ApiError(500, "PK已结束");
            pk.endTime = System.currentTimeMillis() + PK_TIME;
            return l.pkInfo(s, pk, q.me());
        });
        r.add("liveRoomPK/exitPK", q -> {
            Pk pk = l.pk(q);
            if (q.intv("type", 1) == 2) {
                // the countdown ends early; the PK stays on screen with its result
                pk.status = 2;
                pk.endTime = System.currentTimeMillis();
            } else {
                pk.room.pk = null;
                pk.target.pk = null;
                pk.room.pkNum++;
                pk.target.pkNum++;
                pk.status = 3;
            }
            return l.pkInfo(s, pk, q.me());
        });
        r.add("liveRoomPK/info", q -> l.pkInfo(s, l.pk(q), q.me()));
        r.add("liveroom/updSoundStatus", q -> {
            l.pk(q).soundStatus = q.intv("status", 1);
            return "";
        });
        r.add("liveroom/getPkGiftUserInfoList", q -> {
            Room room = l.room(q.str("roomId"));
            Pk pk = l.pks.get(q.intv("pkId", 0));
            List<JsonObject> out = new ArrayList<>();
            if (pk != null) {
                Set<Integer> givers = new LinkedHashSet<>();
                List<double[]> gifts = room.gifts.subList(room == pk.room ? pk.roomGiftsFrom : pk.targetGiftsFrom, room.gifts.size());
                for (double[] g : gifts) givers.add((int) g[0]);
                for (int id : givers) out.add(Json.person(s, s.user(id), q.me()));
            }
            return Router.page(out, q.intv("page", 0), q.intv("size", 5));
        });
        r.add("roomGift/addFansGroup", q -> {
            Room room = l.room(q.str("roomId"));
            Store.User me = q.me();
            if ((Integer) FANS_GIFT[0] != q.intv("giftId", 0)) throw new ApiError(500, "礼物不存在");
            double cost = (Double) FANS_GIFT[2];
            if (me.mmb < cost) throw new ApiError(500, "余额不足，请先充值");
            me.mmb -= cost;
            s.user(room.userId).mmb += cost;
            MoneyApi.bill(s, me, "mmb", "加入粉丝团", -cost);
            MoneyApi.bill(s, s.user(room.userId), "mmb", "粉丝团收入", cost);
            room.gifts.add(new double[]{me.id, (Integer) FANS_GIFT[0], 1, cost, System.currentTimeMillis()});
            s.recordGift(me, s.user(room.userId), cost);
            room.fans.add(me.id);
            return new Reply("", "已加入粉丝团");
        });
        r.add("roomGift/getFansGroup", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (int id : l.room(q.str("roomId")).fans) out.add(Json.person(s, s.user(id), q.me()));
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("liveroom/updateVermicelliName", q -> {
            for (Room room : l.rooms.values()) if (room.userId == q.me().id) room.fansName = q.str("vermicelliName");
            return "";
        });
        // the anchor's earnings: one row per gift received in the room, newest first
        r.add("roomGift/listByRoomId", q -> {
            Room room = l.room(q.str("roomId"));
            List<JsonObject> out = new ArrayList<>();
            for (int i = room.gifts.size() - 1; i >= 0; i--) {
                double[] g = room.gifts.get(i);
                Store.User from = s.users.get((int) g[0]);
                JsonObject o = new JsonObject();
                o.addProperty("userId", from.id);
                o.addProperty("nickName", from.nickname);
                o.addProperty("headIcon", from.headIcon);
                for (Object[] x : GIFTS) if ((Integer) x[0] == (int) g[1]) o.addProperty("giftName", (String) x[1]);
                if ((Integer) FANS_GIFT[0] == (int) g[1]) o.addProperty("giftName", (String) FANS_GIFT[1]);
                o.addProperty("giftNum", (int) g[2]);
                o.addProperty("mmb", g[3]);
                o.addProperty("sendTime", (long) g[4]);
                out.add(o);
            }
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        });
    }

    /** The PK of q's pkId, when the caller is one of its two anchors. */
    Pk pk(Req q) {
        Pk pk = pks.get(q.intv("pkId", 0));
        if (pk == null) throw new ApiError(500, "PK不存在");
        if (pk.room.userId != q.me().id && pk.target.userId != q.me().id) throw new ApiError(500, "不是你的PK");
        return pk;
    }

    JsonObject pkInfo(Store s, Pk pk, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(pk.id));
        o.addProperty("pkStatus", pk.status);
        o.addProperty("endTime", pk.endTime);
        o.addProperty("soundStatus", pk.soundStatus);
        o.addProperty("roomId", pk.room.id);
        o.addProperty("userId", pk.room.userId);
        o.addProperty("targetRoomId", pk.target.id);
        o.addProperty("targetUserId", pk.target.userId);
        double mine = 0, theirs = 0;
        for (double[] g : pk.room.gifts.subList(pk.roomGiftsFrom, pk.room.gifts.size())) mine += g[3];
        for (double[] g : pk.target.gifts.subList(pk.targetGiftsFrom, pk.target.gifts.size())) theirs += g[3];
        o.addProperty("roomTotalMmb", mine);
        o.addProperty("targetRoomTotalMmb", theirs);
        return o;
    }

    /** A room's membership as its viewer sees it: the anchor's plans (empty when not turned on), the members, and the viewer's own. */
    JsonObject vipInRoom(Room room, Store.User me) {
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        if (vipOn.contains(room.userId)) {
            for (com.google.gson.JsonElement e : vipConfig(room.userId).getAsJsonArray("vipConfigList")) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("vipId", p.get("id").getAsInt());
                long until = room.members.getOrDefault(me.id, 0L);
                boolean mine = until > System.currentTimeMillis() && room.memberType.get(me.id) == p.get("vipType").getAsInt();
                p.addProperty("isOpen", mine ? 1 : 0);
                p.addProperty("isExpired", 0);
                if (mine) p.addProperty("expiredTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(until));
                items.add(p);
            }
        }
        o.add("items", items);
        int n = 0;
        for (long until : room.members.values()) if (until > System.currentTimeMillis()) n++;
        o.addProperty("sumNum", n);
        return o;
    }

    static JsonObject gift(Object[] g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (Integer) g[0]);
        o.addProperty("name", (String) g[1]);
        o.addProperty("price", (Double) g[2]);
        o.addProperty("sellPrice", (Double) g[2]);
        o.addProperty("url", "");
        o.addProperty("gifUrl", "");
        return o;
    }

    /** An anchor's membership settings: on or not, the earnings share and the two plans with their prices. */
    JsonObject vipConfig(int anchorId) {
        double[] prices = vipPrices.computeIfAbsent(anchorId, k -> new double[]{10, 100});
        JsonObject o = new JsonObject();
        o.addProperty("isOn", vipOn.contains(anchorId));
        o.addProperty("earnings", "50%");
        o.addProperty("minCreatePrice", 10.0);
        JsonArray plans = new JsonArray();
        String[] names = {"月会员", "年会员"};
        int[] days = {30, 365};
        for (int i = 0; i < prices.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", i + 1);
            p.addProperty("name", names[i]);
            p.addProperty("vipType", i == 0 ? 1 : 3);
            p.addProperty("days", days[i]);
            p.addProperty("price", prices[i]);
            plans.add(p);
        }
        o.add("vipConfigList", plans);
        return o;
    }

    static JsonObject kind(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("title", name);
        return o;
    }

    Room room(String id) {
        Room room = rooms.get(id);
        if (room == null) throw new ApiError(500, "直播间不存在");
        return room;
    }

    JsonObject room(Store s, Room room, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("chatroomId", room.id);
        o.addProperty("userId", room.userId);
        o.addProperty("roomTitle", room.title);
        o.addProperty("frontImg", room.frontImg);
        o.addProperty("categoryType", room.categoryType);
        o.addProperty("status", room.status);
        o.addProperty("isCharge", room.isCharge);
        o.addProperty("chargePrice", room.chargePrice);
        o.addProperty("isPassword", room.password.isEmpty() ? 0 : 1);
        o.addProperty("isVipView", room.isVipView);
        // no review service is rebuilt: a room is approved when it goes live
        o.addProperty("verifyStatus", 1);
        o.addProperty("isPay", room.isCharge == 0 || room.paid.contains(viewer.id) || room.userId == viewer.id ? 1 : 0);
        o.addProperty("audienceNum", room.viewers.size());
        o.addProperty("isFansGroup", room.fans.contains(viewer.id) ? 1 : 0);
        o.addProperty("vermicelliName", room.fansName);
        o.addProperty("likeNum", room.likeNum);
        o.addProperty("pushUrl", "rtmp://127.0.0.1/live/" + room.id);
        o.addProperty("pullUrl", "rtmp://127.0.0.1/live/" + room.id);
        o.addProperty("createTime", room.createTime);
        o.add("userInfo", Json.person(s, s.user(room.userId), viewer));
        o.addProperty("pkNum", room.pkNum);
        o.addProperty("isVipConfig", vipOn.contains(room.userId) ? 1 : 0);
        Long until = room.members.get(viewer.id);
        if (until != null && until > System.currentTimeMillis()) o.addProperty("vipType", room.memberType.get(viewer.id));
        if (room.pk != null) {
            o.addProperty("pkId", room.pk.id);
            JsonObject p = pkInfo(s, room.pk, viewer);
            p.add("roomInfo", plainRoom(s, room.pk.room, viewer));
            p.add("targetRoomInfo", plainRoom(s, room.pk.target, viewer));
            o.add("liveRoomPkInfo", p);
        }
        return o;
    }

    /** A PK side: the room's card without its own PK. */
    JsonObject plainRoom(Store s, Room room, Store.User viewer) {
        Pk pk = room.pk;
        room.pk = null;
        try {
            return room(s, room, viewer);
        } finally {
            room.pk = pk;
        }
    }

    Object goLive(Store s, Req q) {
        Store.User me = q.me();
        Room room = null;
        for (Room r : rooms.values()) if (r.userId == me.id) room = r;
        if (room == null) {
            room = new Room();
            room.id = String.valueOf(nextRoomId++);
            room.userId = me.id;
            rooms.put(room.id, room);
        }
        boolean wasLive = room.status == 1;
        room.title = q.str("roomTitle");
        room.frontImg = q.str("frontImg");
        room.categoryType = q.intv("categoryType", 0);
        room.status = q.intv("status", 0);
        room.isCharge = q.intv("isCharge", 0);
        room.chargePrice = q.dbl("chargePrice", 0);
        room.password = q.str("password");
        room.isVipView = q.intv("isVipView", 0);
        // the anchor's screen saves the room again while on air (after likes, messages): the stream started once
        if (room.status == 1 && !wasLive) {
            room.createTime = System.currentTimeMillis();
            room.lastHeartbeat = room.createTime;
        }
        return room(s, room, me);
    }

    /** querType: 10 hot (most viewers), 11 newest, 12 nearby (nearest first, within NEARBY_KM of the lat/lon sent),
     *  13 in a PK, 4 from people I follow; only live rooms.
     *  Rankings: 14 today's board (gifts received today), 15 popularity (all gifts, likes and viewers). */
    Object list(Store s, Req q) {
        Store.User me = q.me();
        int type = q.intv("querType", 10);
        if (type == 14 || type == 15) {
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            List<JsonObject> out = new ArrayList<>();
            for (Room room : rooms.values()) {
                double p = 0;
                for (double[] g : room.gifts) p += g[3];
                if (type == 14 && room.createTime < today) p = 0;
                if (type == 15) p += room.likeNum + room.viewers.size();
                JsonObject o = room(s, room, me);
                o.addProperty("popularity", (int) p);
                out.add(o);
            }
            out.sort((a, b) -> Double.compare(b.get("popularity").getAsDouble(), a.get("popularity").getAsDouble()));
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        }
        List<Room> live = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.status != 1) continue;
            if (type == 4 && !s.isFollowing(me.id, r.userId)) continue;
            if (type == 12 && !(km(s, r, q) <= NEARBY_KM)) continue;
            if (type == 13 && r.pk == null) continue;
            if (q.has("content") && !r.title.contains(q.str("content"))) continue;
            live.add(r);
        }
        if (type == 11) live.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        else if (type == 12) live.sort((a, b) -> Double.compare(km(s, a, q), km(s, b, q)));
        else live.sort((a, b) -> Integer.compare(b.viewers.size(), a.viewers.size()));
        List<JsonObject> out = new ArrayList<>();
        for (Room r : live) out.add(room(s, r, me));
        return Router.page(out, q.intv("page", 0), q.intv("size", 10));
    }

    /** Km from the lat/lon q sends to where the server has room's anchor (user/update's lat/lon); NaN when either is unknown. */
    static double km(Store s, Room room, Req q) {
        Store.User anchor = s.users.get(room.userId);
        try {
            double lat1 = Math.toRadians(Double.parseDouble(q.str("lat"))), lon1 = Math.toRadians(Double.parseDouble(q.str("lon")));
            double lat2 = Math.toRadians(Double.parseDouble(String.valueOf(anchor.extra.get("lat"))));
            double lon2 = Math.toRadians(Double.parseDouble(String.valueOf(anchor.extra.get("lon"))));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    Object enter(Store s, Req q) {
        Room room = room(q.str("roomId"));
        Store.User me = q.me();
        if (room.kicked.contains(me.id)) throw new ApiError(500, "你已被踢出直播间");
        if (room.blocked.contains(me.id)) throw new ApiError(500, "你已被主播拉黑，无法进入直播间");
        // a paid room's ticket is bought first (payPrice): until then the viewer only sees the pay prompt, not the room;
        // where the anchor lets members watch free (isVipView), a current member is in as well
        boolean paid = room.isCharge == 0 || room.paid.contains(me.id)
                || (vipOn.contains(room.userId) && room.isVipView != 0 && room.members.getOrDefault(me.id, 0L) > System.currentTimeMillis());
        if (room.status == 1 && room.userId != me.id && paid) room.viewers.add(me.id);
        JsonObject o = room(s, room, me);
        // the viewer's rights here
        o.addProperty("isAdmin", room.admins.contains(me.id) ? 1 : 0);
        o.addProperty("isForbidden", room.muted.containsKey(me.id) ? 1 : 0);
        // the anchor's card on the "ended" screen
        o.add("roomUser", Json.person(s, s.user(room.userId), me));
        o.addProperty("roomFans", s.fansOf(room.userId).size());
        o.addProperty("roomCare", s.followsOf(room.userId).size());
        o.addProperty("fansGroupUNum", room.fans.size());
        o.addProperty("isCare", s.isFollowing(me.id, room.userId) ? 1 : 0);
        // the room on air; an ended room has none, which the viewer's screen reads as "直播已结束"
        if (room.status == 1) o.add("infoLiveRoom", room(s, room, me));
        return o;
    }

    /** Pushes a room message (pushType 3) to everyone in the room. */
    static JsonObject push(Store s, Room room, Store.User from, int type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.id);
        o.addProperty("pushType", 3);
        o.addProperty("type", type);
        o.addProperty("content", content);
        o.addProperty("userId", from.id);
        o.add("sendUserDetails", Json.person(s, from, null));
        return o;
    }

    Object sendMsg(Store s, WsServer ws, Req q) {
        Room room = room(q.str("roomId"));
        Store.User me = q.me();
        if (room.status != 1) throw new ApiError(500, "直播已结束");
        int type = q.intv("type", 0);
        // a muted viewer's own lines (type 0) are refused; the room's notices (entry, leave) still go
        if (type == 0 && room.muted.containsKey(me.id)) throw new ApiError(500, "你已被禁言");
        String content = type == 0 ? q.str("text") : q.str("content");
        if (content.isEmpty()) content = q.str("content");
        if (content.isEmpty()) throw new ApiError(500, "请输入内容");
        JsonObject m = push(s, room, me, type, content);
        room.chat.add(m);
        ws.pushToRoom(room.id, m);
        // a PK message goes to the opponent's room too
        Room other = rooms.get(q.str("oppositeRoomId"));
        if (other != null && other != room) {
            m.addProperty("pkRoomId", other.id);
            other.chat.add(m);
            ws.pushToRoom(other.id, m);
        }
        return m;
    }

    Object sendGift(Store s, WsServer ws, Req q) {
        Room room = room(q.str("roomId"));
        Store.User me = q.me();
        Object[] g = null;
        for (Object[] x : GIFTS) if ((Integer) x[0] == q.intv("giftId", 0)) g = x;
        if (g == null) throw new ApiError(500, "礼物不存在");
        int num = Math.max(1, q.intv("giftNum", 1));
        double cost = (Double) g[2] * num;
        if (me.mmb < cost) throw new ApiError(500, "余额不足，请先充值");
        Store.User target = s.user(q.intv("targetId", room.userId));
        if (target == null) target = s.user(room.userId);
        me.mmb -= cost;
        target.mmb += cost;
        MoneyApi.bill(s, me, "mmb", "送出" + g[1], -cost);
        MoneyApi.bill(s, target, "mmb", "收到" + g[1], cost);
        room.gifts.add(new double[]{me.id, (Integer) g[0], num, cost, System.currentTimeMillis()});
        s.recordGift(me, target, cost);
        // the sender's app then announces the gift in the room itself (sendMsg, msgType 2)
        return new Reply("", "赠送成功");
    }
}
