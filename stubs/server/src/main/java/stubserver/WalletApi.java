// Backend stand-in for the app's REST server (tests and local runs only): the wallet — recharge
// packages and 果币 (mmb) recharge orders, the account screen's diamond top-up packages (PayApi orders
// of orderType 1). An order stays unpaid until a test's own StubServer.markOrderPaid call; only then
// does the balance rise (with a line of the 果币 or the diamond bill). The mall's goods, by
// category, are paid from the diamond balance (User.balance, payChannelType 2), refused when it is too
// small; a bought item goes to the buyer's backpack (personal dressings), where one item per category
// can be worn.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class WalletApi {
    /** 果币 per yuan. */
    static final int MMB_PER_YUAN = 10;
    static final double[] MEAL_PRICES = {6, 30, 98};
    /** Diamond top-up packages: {goodsId, price, diamonds}. */
    static final int[][] TOPUPS = {{1, 6, 60}, {2, 30, 300}, {3, 98, 980}};

    /** An item in a user's backpack. */
    public static class Dressing {
        public int id;
        public int userId;
        public int goodsId;
        public boolean inUse;
    }

    private static final Map<Store, List<Dressing>> DRESSINGS = Collections.synchronizedMap(new WeakHashMap<>());

    public static List<Dressing> dressings(Store s) {
        return DRESSINGS.computeIfAbsent(s, k -> new ArrayList<>());
    }

    private WalletApi() {
    }

    static void register(Router r, Store s) {
        r.add("setMeal/list", q -> Router.page(meals(), q.intv("page", 0), q.intv("size", 10)));
        r.add("payment/recharge_mmb", q -> rechargeMmb(s, q));
        r.add("app/api/mall/getMallGoodsCategoryList/v1_0_0", q -> mallCategories());
        r.add("app/api/mall/getMallGoodsByCategoryId/v1_0_0", q -> categoryGoods(q));
        r.add("app/api/buy/getGoldTopupConfigList/v1_0_0", q -> topups());
        // Registered after PayApi: balance payments here, the payment SDKs' orders still in PayApi.
        r.add("app/api/buy/submitOrder/v1_0_0", q -> submitOrder(s, q));
        r.add("app/api/personalDressing/getPersonalDressingCategoryList/v1_0_0", q -> dressingCategories());
        r.add("app/api/personalDressing/getUserPersonalDressingList/v1_0_0", q -> Router.slice(myDressings(s, q), q.intv("page", 0), q.intv("size", 10)));
        r.add("app/api/personalDressing/usePersonalDressing/v1_0_0", q -> useDressing(s, q, true));
        r.add("app/api/personalDressing/notUsePersonalDressing/v1_0_0", q -> useDressing(s, q, false));
        s.onPaid.put("mmb", o -> {
            Store.User u = s.user(o.userId);
            if (u == null) return;
            u.mmb += o.amount * MMB_PER_YUAN;
            MoneyApi.bill(s, u, "mmb", "果币充值", o.amount * MMB_PER_YUAN);
        });
        s.onPaid.put("1", o -> {
            Store.User u = s.user(o.userId);
            int[] t = topup(o.goodsId);
            if (u == null || t == null) return;
            u.balance += t[2] * o.buyNum;
            MoneyApi.bill(s, u, "masonry", "钻石充值", t[2] * o.buyNum);
        });
    }

    static List<JsonObject> meals() {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < MEAL_PRICES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("type", 0);
            o.addProperty("price", MEAL_PRICES[i]);
            o.addProperty("mmb", MEAL_PRICES[i] * MMB_PER_YUAN);
            out.add(o);
        }
        return out;
    }

    static JsonArray topups() {
        JsonArray out = new JsonArray();
        for (int[] t : TOPUPS) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", t[0]);
            o.addProperty("id", t[0]);
            o.addProperty("price", t[1]);
            o.addProperty("masonryNum", t[2]);
            out.add(o);
        }
        return out;
    }

    static int[] topup(String goodsId) {
        for (int[] t : TOPUPS) if (String.valueOf(t[0]).equals(goodsId)) return t;
        return null;
    }

    /** goodsId → {category, name, diamond price}. */
    static final Object[][] GOODS = {
            {101, "气泡", "星空气泡", 50.0},
            {102, "气泡", "彩虹气泡", 80.0},
            {201, "头像框", "金色头像框", 100.0},
    };

    static Object[] goods(int id) {
        for (Object[] g : GOODS) if ((int) g[0] == id) return g;
        return null;
    }

    static List<String> categoryNames() {
        List<String> out = new ArrayList<>();
        for (Object[] g : GOODS) if (!out.contains((String) g[1])) out.add((String) g[1]);
        return out;
    }

    static JsonArray dressingCategories() {
        JsonArray out = new JsonArray();
        List<String> names = categoryNames();
        for (int i = 0; i < names.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("categoryId", i + 1);
            o.addProperty("categoryName", names.get(i));
            out.add(o);
        }
        return out;
    }

    /** The signed-in user's items of one category (categoryId as in dressingCategories; none = all). */
    static List<JsonObject> myDressings(Store s, Req q) {
        int me = q.me().id;
        int cat = q.intv("categoryId", 0);
        List<String> names = categoryNames();
        List<JsonObject> out = new ArrayList<>();
        for (Dressing d : dressings(s)) {
            Object[] g = goods(d.goodsId);
            if (d.userId != me || g == null || cat > 0 && names.indexOf((String) g[1]) + 1 != cat) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userPersonalDressingId", d.id);
            o.addProperty("id", d.goodsId);
            o.addProperty("name", (String) g[2]);
            o.addProperty("url", "");
            o.addProperty("isUse", d.inUse ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** Wears one of my items (taking off the other worn item of its category) or takes it off. */
    static Object useDressing(Store s, Req q, boolean use) {
        int me = q.me().id;
        Dressing found = null;
        for (Dressing d : dressings(s)) if (d.id == q.intv("userPersonalDressingId", 0) && d.userId == me) found = d;
        if (found == null) throw new ApiError(500, "道具不存在");
        if (use) {
            Object category = goods(found.goodsId)[1];
            for (Dressing d : dressings(s)) if (d.userId == me && goods(d.goodsId)[1].equals(category)) d.inUse = false;
        }
        found.inUse = use;
        return new Reply(null, use ? "佩戴成功" : "已取消佩戴");
    }

    static JsonArray mallCategories() {
        JsonArray out = new JsonArray();
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (Object[] g : GOODS) {
            JsonObject c = byName.computeIfAbsent((String) g[1], name -> {
                JsonObject o = new JsonObject();
                o.addProperty("categoryId", byName.size() + 1);
                o.addProperty("categoryName", name);
                o.add("goodsList", new JsonArray());
                out.add(o);
                return o;
            });
            c.getAsJsonArray("goodsList").add(goodsItem(g));
        }
        return out;
    }

    static JsonObject goodsItem(Object[] g) {
        JsonObject item = new JsonObject();
        item.addProperty("goodsId", (int) g[0]);
        item.addProperty("goodsName", (String) g[2]);
        item.addProperty("masonryPrice", (double) g[3]);
        item.addProperty("goodsImgUrl", "");
        return item;
    }

    /** The goods of one category (categoryId as in mallCategories), a page with the total beside it. */
    static Object categoryGoods(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (Object[] g : GOODS) {
            if (categoryNames().indexOf((String) g[1]) + 1 == q.intv("categoryId", 0)) out.add(goodsItem(g));
        }
        return new Reply(Router.slice(out, q.intv("page", 0), q.intv("size", 10)), "操作成功", out.size());
    }

    /** payChannelType 2 pays goods from the diamond balance at once; other channels make an unpaid order. */
    static Object submitOrder(Store s, Req q) {
        if (!"2".equals(q.str("payChannelType")) || !"3".equals(q.str("orderType"))) return PayApi.submitOrder(s, q);
        Store.User me = q.me();
        Object[] g = goods(q.intv("goodsId", 0));
        if (g == null) throw new ApiError(500, "商品不存在");
        int num = Math.max(1, q.intv("buyNum", 1));
        double cost = (double) g[3] * num;
        if (me.balance < cost) throw new ApiError(500, "钻石余额不足，请先充值");
        me.balance -= cost;
        MoneyApi.bill(s, me, "masonry", "购买" + g[2], -cost);
        Store.Order o = s.newOrder(me.id, "3");
        o.goodsId = String.valueOf(g[0]);
        o.buyNum = num;
        o.payChannelType = "2";
        o.amount = cost;
        o.paid = true;
        for (int k = 0; k < num; k++) {
            Dressing item = new Dressing();
            item.id = dressings(s).size() + 1;
            item.userId = me.id;
            item.goodsId = (int) g[0];
            dressings(s).add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderNo", o.orderNo);
        return new Reply(d, "购买成功");
    }

    /** A package (setMealId) or a typed amount (money); answers the string the payment SDK is handed. */
    static Object rechargeMmb(Store s, Req q) {
        Store.User me = q.me();
        double amount;
        int mealId = q.intv("setMealId", 0);
        if (mealId > 0) {
            if (mealId > MEAL_PRICES.length) throw new ApiError(500, "充值套餐不存在");
            amount = MEAL_PRICES[mealId - 1];
        } else {
            amount = q.dbl("money", 0);
            if (amount <= 0) throw new ApiError(500, "请输入充值金额");
        }
        Store.Order o = s.newOrder(me.id, "mmb");
        o.goodsId = mealId > 0 ? String.valueOf(mealId) : "";
        o.amount = amount;
        o.payChannelType = q.str("pay");
        return new Reply(o.orderNo, "下单成功");
    }
}
