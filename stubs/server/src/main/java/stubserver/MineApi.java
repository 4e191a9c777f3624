// Backend stand-in for the app's REST server (tests and local runs only): the "me" area — call and
// message prices, reports, the task centre, the daily sign-in (one a day; its reward in diamonds,
// kept in User.balance), the leaderboards (the gifts of Store.gifts over the board's period) and the
// noble levels (爵位) reached by the total of gifts sent (User.extra wealthValue).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class MineApi {
    static final String[] PRICE_FIELDS = {"isEnableVoice", "isEnableVideo", "voiceMinutesGold", "videoMinutesGold", "sendMsgGoldPrice"};
    /** Diamonds for day 1..7 of a sign-in run. */
    static final int[] SIGN_IN_REWARD = {5, 10, 15, 20, 25, 30, 50};
    /** Noble levels: level, name, the total of gifts sent (availableMmb) that reaches it. */
    static final Object[][] JUEWEI = {{1, "骑士", 100.0}, {2, "男爵", 500.0}, {3, "子爵", 2000.0}, {4, "伯爵", 5000.0}, {5, "侯爵", 20000.0}, {6, "公爵", 50000.0}};

    private MineApi() {
    }

    static void register(Router r, Store s) {
        r.add("app/api/message/getUserCommunicateTelephoneConfig/v1_0_0", q -> priceConfig(s, q));
        r.add("app/api/user/updUserCommunicateTelephoneConfig/v1_0_0", q -> updatePriceConfig(s, q));
        r.add("report/create", q -> report(s, q));
        r.add("app/api/common/submitReport/v1_0_0", q -> report(s, q));
        r.add("app/api/user/getTaskCentreList/v1_0_0", q -> tasks(s, q.me()));
        r.add("app/api/user/getSignInWeeklyCalendarList/v1_0_0", q -> signInWeek(s, q.me()));
        r.add("app/api/user/toSignIn/v1_0_0", q -> signIn(s, q.me()));
        r.add("app/api/leaderboard/getLeaderboardList/v1_0_0", q -> leaderboard(s, q));
    }

    /** queryType 0 charm (gifts received), 1 wealth (gifts sent) over dateQueryType 1 the last day, 2 the last
     *  7 days, 3 the last 30 days: accounts by the value of their gifts in that period, highest first. */
    static Object leaderboard(Store s, Req q) {
        boolean wealth = q.intv("queryType", 0) == 1;
        int period = q.intv("dateQueryType", 3);
        long since = System.currentTimeMillis() - (period == 1 ? 1 : period == 2 ? 7 : 30) * 86400000L;
        Map<Integer, Double> sums = new HashMap<>();
        for (Store.Gift g : s.gifts) if (g.time >= since) sums.merge(wealth ? g.fromUserId : g.toUserId, g.value, Double::sum);
        List<Store.User> ranked = new ArrayList<>();
        for (int id : sums.keySet()) if (s.user(id) != null) ranked.add(s.user(id));
        ranked.sort((a, b) -> Double.compare(sums.get(b.id), sums.get(a.id)));
        JsonArray arr = new JsonArray();
        for (Store.User u : ranked) {
            JsonObject o = Json.person(s, u, q.me());
            o.addProperty("charmValue", sums.get(u.id));
            arr.add(o);
        }
        return arr;
    }

    /** JueweiInfoBean: the noble levels and the user's own, reached by the total of gifts sent; differValue is what the next level still needs. */
    static Object juewei(Store.User me) {
        double sent = total(me, "wealthValue");
        int level = 0;
        double next = 0;
        JsonArray list = new JsonArray();
        for (Object[] j : JUEWEI) {
            JsonObject o = new JsonObject();
            o.addProperty("level", (Integer) j[0]);
            o.addProperty("name", (String) j[1]);
            o.addProperty("num", (Double) j[2]);
            list.add(o);
            if (sent >= (Double) j[2]) level = (Integer) j[0];
            else if (next == 0) next = (Double) j[2];
        }
        JsonObject current = new JsonObject();
        current.addProperty("presentLevel", level);
        current.addProperty("totalMmb", sent);
        JsonObject out = new JsonObject();
        out.add("currentLevel", current);
        out.addProperty("differValue", next == 0 ? 0 : next - sent);
        out.add("levelList", list);
        return out;
    }

    static double total(Store.User u, String key) {
        Object v = u.extra.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static Object priceConfig(Store s, Req q) {
        Store.User u = s.user(q.intv("viewUserId", q.me().id));
        if (u == null) throw new ApiError(500, "用户不存在");
        JsonObject o = Json.person(s, u, q.me());
        for (String f : PRICE_FIELDS) if (!o.has(f)) o.addProperty(f, 0);
        return o;
    }

    static Object updatePriceConfig(Store s, Req q) {
        Store.User me = q.me();
        for (String f : PRICE_FIELDS) {
            if (!q.params.containsKey(f)) continue;
            double v = q.dbl(f, -1);
            if (v < 0) throw new ApiError(500, "价格不正确");
            me.extra.put(f, f.startsWith("isEnable") ? (Number) (int) v : (Number) v);
        }
        return new Reply(Json.person(s, me, me), "设置成功");
    }

    static Object report(Store s, Req q) {
        Store.User me = q.me();
        String reason = q.has("reason") ? q.str("reason") : q.str("content");
        if (reason.trim().isEmpty()) throw new ApiError(500, "请输入举报原因");
        Map<String, String> r = new LinkedHashMap<>(q.params);
        r.put("reporterId", String.valueOf(me.id));
        s.reports.add(r);
        return new Reply("", "举报成功");
    }

    // ---------- tasks and sign-in ----------

    static int signedDays(Store s, Store.User u) {
        Object n = u.extra.get("signInDays");
        return n instanceof Number ? ((Number) n).intValue() : 0;
    }

    static boolean signedToday(Store.User u) {
        return LocalDate.now().toString().equals(u.extra.get("lastSignIn"));
    }

    static Object tasks(Store s, Store.User me) {
        JsonArray arr = new JsonArray();
        String[][] tasks = {{"6", "每日签到"}, {"2", "完善资料"}, {"1", "关注一位用户"}};
        for (int i = 0; i < tasks.length; i++) {
            JsonObject o = new JsonObject();
            int type = Integer.parseInt(tasks[i][0]);
            o.addProperty("id", i + 1);
            o.addProperty("type", type);
            o.addProperty("name", tasks[i][1]);
            o.addProperty("points", 10);
            boolean done = type == 6 ? signedToday(me) : type == 1 ? !s.followsOf(me.id).isEmpty() : me.isHasBaseInfo != 0;
            o.addProperty("isComplete", done ? 1 : 0);
            o.addProperty("isBeginnerTask", type == 6 ? 0 : 1);
            arr.add(o);
        }
        return arr;
    }

    static Object signInWeek(Store s, Store.User me) {
        int run = signedDays(s, me) % SIGN_IN_REWARD.length;
        if (signedToday(me) && run == 0) run = SIGN_IN_REWARD.length;
        JsonArray arr = new JsonArray();
        for (int i = 0; i < SIGN_IN_REWARD.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("gold", SIGN_IN_REWARD[i]);
            o.addProperty("isSignIn", i < run ? 1 : 0);
            arr.add(o);
        }
        return arr;
    }

    /** Once a day: adds the day's diamonds and answers their number. */
    static Object signIn(Store s, Store.User me) {
        if (signedToday(me)) throw new ApiError(500, "今日已签到");
        boolean yesterday = LocalDate.now().minusDays(1).toString().equals(me.extra.get("lastSignIn"));
        int days = yesterday ? signedDays(s, me) : 0;
        int reward = SIGN_IN_REWARD[days % SIGN_IN_REWARD.length];
        me.extra.put("signInDays", days + 1);
        me.extra.put("lastSignIn", LocalDate.now().toString());
        me.balance += reward;
        MoneyApi.bill(s, me, "masonry", "签到奖励", reward);
        return new Reply(reward, "签到成功");
    }
}
