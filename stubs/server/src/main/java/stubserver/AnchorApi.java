// Backend stand-in for the app's REST server (tests and local runs only): anchor levels. Lists the
// level configuration (铜牌/银牌/金牌 platform anchors and the guild), keeps each user's level
// application (sent for review and kept waiting: status 0 pending, 1 passed) and answers it back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class AnchorApi {
    /** Level configuration: type, name, application instructions. Type 4 is the guild level. */
    static final String[][] LEVELS = {
            {"1", "铜牌主播", "需在其他平台有直播经历，提交平台说明及不少于三张直播截图"},
            {"2", "银牌主播", "需在其他平台有一定粉丝基础，提交平台说明及不少于三张直播截图"},
            {"3", "金牌主播", "需在其他平台为认证主播，提交平台说明及不少于三张直播截图"},
            {"4", "公会主播", "需提供公会营业执照、承诺书及法人身份证"}};
    static final int TYPE_GONGHUI = 4;

    private static final Map<Store, AnchorApi> BY_STORE = new WeakHashMap<>();
    /** Each user's latest application, by user id. */
    public final Map<Integer, JsonObject> applications = new LinkedHashMap<>();

    /** The anchor-level state of a server's store (tests read it). */
    public static AnchorApi of(Store s) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(s, k -> new AnchorApi());
        }
    }

    static void register(Router r, Store s) {
        AnchorApi a = of(s);
        r.add("liveroom/getAnchorGradeConfigList", q -> levels());
        r.add("liveroom/getAnchorGradeInfo", q -> a.info(q));
        r.add("liveroom/submitAnchorGradeApply", q -> a.apply(q));
    }

    static JsonObject level(String[] l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(l[0]));
        o.addProperty("type", Integer.parseInt(l[0]));
        o.addProperty("name", l[1]);
        o.addProperty("applicationInstructions", l[2]);
        return o;
    }

    static JsonArray levels() {
        JsonArray arr = new JsonArray();
        for (String[] l : LEVELS) arr.add(level(l));
        return arr;
    }

    /** The user's application with its level as gradeConfigInfo; no data when there is none. */
    Object info(Req q) {
        JsonObject app = applications.get(q.intv("userId", q.me().id));
        if (app == null) return null;
        JsonObject o = app.deepCopy();
        o.add("gradeConfigInfo", level(LEVELS[o.get("type").getAsInt() - 1]));
        return o;
    }

    /** Platform levels need the platform notes, the guild its name; one application at a time. */
    Object apply(Req q) {
        Store.User me = q.me();
        int type = q.intv("type", 0);
        if (type < 1 || type > LEVELS.length) throw new ApiError(500, "请选择申请等级");
        JsonObject old = applications.get(me.id);
        if (old != null && old.get("status").getAsInt() == 0) throw new ApiError(500, "已有申请正在审核中");
        if (type == TYPE_GONGHUI ? q.str("guildName").trim().isEmpty() : q.str("platformOneMsg").trim().isEmpty()) {
            throw new ApiError(500, type == TYPE_GONGHUI ? "请输入公会名称" : "请输入平台一说明");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", me.id);
        o.addProperty("userId", me.id);
        o.addProperty("type", type);
        o.addProperty("name", LEVELS[type - 1][1]);
        o.addProperty("status", 0);
        o.addProperty("applicationTime", System.currentTimeMillis());
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (!e.getKey().equals("type")) o.addProperty(e.getKey(), e.getValue());
        }
        applications.put(me.id, o);
        return new Reply("", "提交成功，请等待审核");
    }
}
