// Backend stand-in for the app's REST server (tests and local runs only): points (积分) — exchanging
// them for gold (金币, kept in User.extra goldBalance), withdrawing them — and the bills that list
// each change. Points themselves are only raised by a test's own call. Platform VIP: its packages;
// an order (PayApi, orderType 2) stays unpaid, and only once a test pays it is the buyer a VIP.
// Invitations: who invited whom (User.extra inviterId, bindTime) and what each invitee earned the
// inviter: a fixed reward, a share of the invitee's paid orders and of the gifts they received.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class MoneyApi {
    /** Exchange packages: {id, points, gold}. */
    static final int[][] POINTS_FOR_GOLD = {{1, 50, 20}, {2, 100, 45}, {3, 500, 240}};
    /** VIP packages: {id, name, price, days}. */
    static final Object[][] VIPS = {{1, "白银会员", 30.0, 30}, {2, "黄金会员", 68.0, 30}, {3, "黑卡会员", 198.0, 30}};
    /** Diamonds an inviter gets for each invitee; percent of an invitee's recharges and gifts received. */
    static final double INVITE_GOLD = 10, INVITE_TOPUP_SCALE = 10, INVITE_GIFT_SCALE = 5;
    /** Share of a withdrawal kept as tax. */
    static final double TAX = 0.1;

    /** One line of a bill: kind "points", "gold", "masonry" or "mmb" (果币). */
    public static class Bill {
        public int userId;
        public String kind;
        public String name;
        public double amount;
        public long time = System.currentTimeMillis();
    }

    private static final Map<Store, List<Bill>> BILLS = Collections.synchronizedMap(new WeakHashMap<>());

    public static List<Bill> bills(Store s) {
        return BILLS.computeIfAbsent(s, k -> new ArrayList<>());
    }

    private MoneyApi() {
    }

    static void register(Router r, Store s) {
        r.add("app/api/pointsWithdraw/getPointsBuyGoldConfigList/v1_0_0", q -> Router.slice(packages(), q.intv("page", 0), q.intv("size", 10)));
        r.add("app/api/pointsWithdraw/toPointsBuyGold/v1_0_0", q -> exchange(s, q));
        r.add("app/api/user/getUserPointsBillList/v1_0_0", q -> billList(s, q, "points"));
        r.add("app/api/user/getUserGoldBillList/v1_0_0", q -> billList(s, q, "gold"));
        r.add("app/api/user/getUserMasonryBillList/v1_0_0", q -> billList(s, q, "masonry"));
        r.add("walletBill/list", q -> walletBills(s, q));
        r.add("withdraw/estimateWithdraw", q -> estimate(q.dbl("amount", 0)));
        r.add("withdraw/withdrawal", q -> withdraw(s, q));
        r.add("app/api/buy/getVipConfigList/v1_0_0", q -> vipList(q.me()));
        r.add("app/api/invite/getInviteConfigInfo/v1_0_0", q -> inviteConfig(s));
        r.add("app/api/invite/getUserRecordsUserList/v1_0_0", q -> invitePage(q, invitees(s, q), null));
        r.add("app/api/invite/getUserInviteEarningsList/v1_0_0", q -> invitePage(q, invitees(s, q), u -> INVITE_GOLD));
        r.add("app/api/invite/getUserInviteTopUpEarningsList/v1_0_0", q -> invitePage(q, invitees(s, q), u -> paid(s, u) * INVITE_TOPUP_SCALE / 100));
        r.add("app/api/invite/getUserInviteGiftEarningsList/v1_0_0", q -> invitePage(q, invitees(s, q), u -> MineApi.total(u, "charmValue") * INVITE_GIFT_SCALE / 100));
        s.onPaid.put("2", o -> {
            Store.User u = s.user(o.userId);
            for (Object[] v : VIPS) {
                if (u == null || !String.valueOf(v[0]).equals(o.goodsId)) continue;
                long from = Math.max(System.currentTimeMillis(), (long) MineApi.total(u, "vipEndMillis"));
                u.vipStatus = 1;
                u.extra.put("vipId", (int) v[0]);
                u.extra.put("vipEndMillis", from + (int) v[3] * o.buyNum * 86400000L);
            }
        });
    }

    static JsonObject inviteConfig(Store s) {
        int invited = 0;
        for (Store.User u : s.users.values()) if (u.extra.get("inviterId") != null) invited++;
        JsonObject o = new JsonObject();
        o.addProperty("invitePersonNum", invited);
        o.addProperty("inviteGold", INVITE_GOLD);
        o.addProperty("inviteTopupScale", INVITE_TOPUP_SCALE);
        o.addProperty("inviteGiveGiftScale", INVITE_GIFT_SCALE);
        o.addProperty("shareUrl", "");
        return o;
    }

    static List<Store.User> invitees(Store s, Req q) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (!u.deleted && MineApi.total(u, "inviterId") == q.me().id) out.add(u);
        }
        return out;
    }

    static double paid(Store s, Store.User u) {
        double sum = 0;
        for (Store.Order o : s.orders.values()) if (o.userId == u.id && o.paid && !"3".equals(o.orderType)) sum += o.amount;
        return sum;
    }

    /** Invitees with what each earned me (earnings lists leave out those that earned nothing); the total beside the page. */
    static Object invitePage(Req q, List<Store.User> invitees, java.util.function.ToDoubleFunction<Store.User> earned) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : invitees) {
            double e = earned == null ? 0 : earned.applyAsDouble(u);
            if (earned != null && e <= 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("id", u.id);
            o.addProperty("nickname", u.nickname);
            o.addProperty("headIcon", u.headIcon);
            o.addProperty("recodeCode", u.inviteCode);
            o.addProperty("earningsNum", e);
            JsonObject sub = new JsonObject();
            Object time = u.extra.get("bindTime");
            sub.addProperty("bindRecodeUserTime", time == null ? Store.fmt(u.createTime) : String.valueOf(time));
            o.add("subjoinParameter", sub);
            rows.add(o);
        }
        return new Reply(Router.slice(rows, q.intv("page", 0), q.intv("size", 10)), "操作成功", rows.size());
    }

    /** The packages; the one I hold shows its expiry. */
    static Object vipList(Store.User me) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (Object[] v : VIPS) {
            JsonObject o = new JsonObject();
            o.addProperty("vipId", (int) v[0]);
            o.addProperty("id", (int) v[0]);
            o.addProperty("name", (String) v[1]);
            o.addProperty("price", (double) v[2]);
            o.addProperty("validDays", (int) v[3]);
            o.addProperty("isOpen", 1);
            boolean mine = me.vipStatus == 1 && v[0].equals(me.extra.get("vipId"));
            o.addProperty("expiredTime", mine ? Store.fmt((long) MineApi.total(me, "vipEndMillis")) : "");
            out.add(o);
        }
        return out;
    }

    public static double gold(Store.User u) {
        return MineApi.total(u, "goldBalance");
    }

    static void bill(Store s, Store.User u, String kind, String name, double amount) {
        Bill b = new Bill();
        b.userId = u.id;
        b.kind = kind;
        b.name = name;
        b.amount = amount;
        bills(s).add(b);
    }

    static List<JsonObject> packages() {
        List<JsonObject> out = new ArrayList<>();
        for (int[] p : POINTS_FOR_GOLD) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(p[0]));
            o.addProperty("pointsPrice", p[1]);
            o.addProperty("goldNum", p[2]);
            out.add(o);
        }
        return out;
    }

    static Object exchange(Store s, Req q) {
        Store.User me = q.me();
        int[] p = null;
        for (int[] c : POINTS_FOR_GOLD) if (c[0] == q.intv("id", 0)) p = c;
        if (p == null) throw new ApiError(500, "兑换套餐不存在");
        if (me.points < p[1]) throw new ApiError(500, "积分不足");
        me.points -= p[1];
        me.extra.put("goldBalance", gold(me) + p[2]);
        bill(s, me, "points", "兑换金币", -p[1]);
        bill(s, me, "gold", "积分兑换", p[2]);
        return new Reply(null, "兑换成功");
    }

    /** Newest first. */
    static Object billList(Store s, Req q, String kind) {
        int me = q.me().id;
        List<JsonObject> out = new ArrayList<>();
        for (Bill b : bills(s)) {
            if (b.userId != me || !b.kind.equals(kind)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("billTypeName", b.name);
            o.addProperty("amount", b.amount);
            o.addProperty("createTime", Store.fmt(b.time));
            out.add(0, o);
        }
        return Router.slice(out, q.intv("page", 0), q.intv("size", 10));
    }

    /** The wallet's bills: type 3 果币, 102 积分; a page, newest first. */
    static Object walletBills(Store s, Req q) {
        int me = q.me().id;
        String kind = q.intv("type", 3) == 102 ? "points" : "mmb";
        List<JsonObject> out = new ArrayList<>();
        for (Bill b : bills(s)) {
            if (b.userId != me || !b.kind.equals(kind)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("description", b.name);
            o.addProperty("money", b.amount);
            o.addProperty("createTime", b.time);
            out.add(0, o);
        }
        return Router.page(out, q.intv("page", 0), q.intv("size", 10));
    }

    static JsonObject estimate(double amount) {
        if (amount <= 0) throw new ApiError(500, "请输入正确的提现数量");
        JsonObject o = new JsonObject();
        o.addProperty("withdrawMoney", amount);
        o.addProperty("taxation", amount * TAX);
        o.addProperty("realAmount", amount - amount * TAX);
        return o;
    }

    /** Takes the points at once; the payout itself is not made here. */
    static Object withdraw(Store s, Req q) {
        Store.User me = q.me();
        double amount = q.dbl("price", 0);
        if (amount <= 0) throw new ApiError(500, "请输入正确的提现数量");
        if (!q.has("alipayAccount") && !q.has("wxOpenId")) throw new ApiError(500, "请选择提现账号");
        if (me.points < amount) throw new ApiError(500, "积分不足");
        me.points -= amount;
        bill(s, me, "points", "积分提现", -amount);
        return new Reply("", "提现申请已提交");
    }
}
