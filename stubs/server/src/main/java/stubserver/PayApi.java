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

    /** Body ChongzhiVipInfo: orderType 1 diamond top-up, 2 VIP, 3 goods (goodsId required); priced at the
     *  package or goods times buyNum. */
    static Object submitOrder(Store s, Req q) {
        Store.User me = q.me();
        String type = q.str("orderType");
        if (type.isEmpty()) throw new ApiError(500, "请选择充值类型");
        if ("3".equals(type) && !q.has("goodsId")) throw new ApiError(500, "请选择商品");
        double each = price(type, q.str("goodsId"));
        Store.Order o = s.newOrder(me.id, type);
        o.goodsId = q.str("goodsId");
        o.buyNum = Math.max(1, q.intv("buyNum", 1));
        o.payChannelType = q.str("payChannelType");
        o.amount = each * o.buyNum;
        JsonObject d = new JsonObject();
        d.addProperty("orderNo", o.orderNo);
        JsonObject pay = new JsonObject();
        pay.addProperty("key", o.orderNo);
        d.add("payInfo", pay);
        return new Reply(d, "下单成功");
    }

    /** The price of one of what an order buys: a diamond top-up package (1), a VIP package (2), mall goods (3). */
    static double price(String type, String goodsId) {
        int[] t = WalletApi.topup(goodsId);
        if ("1".equals(type) && t != null) return t[1];
        for (Object[] v : MoneyApi.VIPS) if ("2".equals(type) && String.valueOf(v[0]).equals(goodsId)) return (double) v[2];
        for (Object[] g : WalletApi.GOODS) if ("3".equals(type) && String.valueOf(g[0]).equals(goodsId)) return (double) g[3];
        throw new ApiError(500, "套餐不存在");
    }
}
