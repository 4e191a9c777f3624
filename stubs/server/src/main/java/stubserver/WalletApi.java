// Backend stand-in for the app's REST server (tests and local runs only): the wallet — recharge
// packages and 果币 (mmb) recharge orders. An order stays unpaid until a test's own
// StubServer.markOrderPaid call; only then does the balance rise.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class WalletApi {
    /** 果币 per yuan. */
    static final int MMB_PER_YUAN = 10;
    static final double[] MEAL_PRICES = {6, 30, 98};

    private WalletApi() {
    }

    static void register(Router r, Store s) {
        r.add("setMeal/list", q -> Router.page(meals(), q.intv("page", 0), q.intv("size", 10)));
        r.add("payment/recharge_mmb", q -> rechargeMmb(s, q));
        s.onPaid.put("mmb", o -> {
            Store.User u = s.user(o.userId);
            if (u != null) u.mmb += o.amount * MMB_PER_YUAN;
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
