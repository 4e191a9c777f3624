// Backend stand-in for the app's REST server (tests and local runs only): orders. An order stays
// unpaid; only a test's own call to StubServer.markOrderPaid pays it (no payment service here).
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class PayApi {
    private PayApi() {
    }

    static void register(Router r, Store s) {
        r.add("app/api/buy/submitOrder/v1_0_0", q -> submitOrder(s, q));
    }

    /** Body ChongzhiVipInfo: orderType 1 gold, 2 VIP, 3 goods (goodsId required). */
    static Object submitOrder(Store s, Req q) {
        Store.User me = q.me();
        String type = q.str("orderType");
        if (type.isEmpty()) throw new ApiError(500, "请选择充值类型");
        if ("3".equals(type) && !q.has("goodsId")) throw new ApiError(500, "请选择商品");
        Store.Order o = s.newOrder(me.id, type);
        o.goodsId = q.str("goodsId");
        o.buyNum = Math.max(1, q.intv("buyNum", 1));
        o.payChannelType = q.str("payChannelType");
        JsonObject d = new JsonObject();
        d.addProperty("orderNo", o.orderNo);
        JsonObject pay = new JsonObject();
        pay.addProperty("key", o.orderNo);
        d.add("payInfo", pay);
        return new Reply(d, "下单成功");
    }
}
