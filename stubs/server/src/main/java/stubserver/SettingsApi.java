// Backend stand-in for the app's REST server (tests and local runs only): verification (the
// real-name record, sent for review and kept waiting; the real-person face comparison, which is a
// service not rebuilt here and fails unless a test has put the user in Store.facePasses), the
// feedback form and the help topics listed by problem kind.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class SettingsApi {
    /** Problem kinds of the help page: type and name. */
    static final String[][] PROBLEM_TYPES = {{"1", "账号问题"}, {"2", "充值问题"}, {"3", "其他问题"}};

    private SettingsApi() {
    }

    static void register(Router r, Store s) {
        r.add("authentication/create", q -> saveRealName(s, q, false));
        r.add("authentication/update", q -> saveRealName(s, q, true));
        r.add("authentication/info", q -> realNameInfo(s, q));
        r.add("app/api/user/realPersonAuth/v1_0_0", q -> realPerson(s, q));
        r.add("app/api/common/submitFeedback/v1_0_0", q -> feedback(s, q));
        r.add("app/api/common/getProblemTypeList/v1_0_0", q -> problemTypes());
        r.add("app/api/common/getProblemListByType/v1_0_0", q -> problems(s, q));
    }

    /** A new record, or a change to the caller's own: either goes back to waiting for review. */
    static Object saveRealName(Store s, Req q, boolean update) {
        Store.User me = q.me();
        Map<String, String> old = s.realNames.get(me.id);
        if (update && (old == null || q.intv("id", 0) != me.id)) throw new ApiError(500, "认证信息不存在");
        if (!update && old != null) throw new ApiError(500, "已提交过实名认证");
        if (q.str("realName").trim().isEmpty()) throw new ApiError(500, "请输入真实姓名");
        if (!q.str("cardNo").matches("\\d{17}[\\dXx]")) throw new ApiError(500, "请输入正确的身份证号");
        Map<String, String> r = new LinkedHashMap<>();
        for (String f : new String[]{"realName", "cardNo", "cardJust", "cardBack", "cardHand"}) r.put(f, q.str(f));
        r.put("status", "0");
        s.realNames.put(me.id, r);
        return new Reply("", "提交成功，请等待审核");
    }

    /** The record as PersonInfoBean reads it; id 0 when there is none. */
    static Object realNameInfo(Store s, Req q) {
        Map<String, String> r = s.realNames.get(q.me().id);
        JsonObject o = new JsonObject();
        o.addProperty("id", r == null ? 0 : q.me().id);
        if (r != null) {
            o.addProperty("status", Integer.parseInt(r.get("status")));
            o.addProperty("cardName", r.get("realName"));
            o.addProperty("cardNo", r.get("cardNo"));
            o.addProperty("cardFront", r.get("cardJust"));
            o.addProperty("cardBack", r.get("cardBack"));
            o.addProperty("cardHand", r.get("cardHand"));
        }
        return o;
    }

    /** Compares the photo with the face: passes only for a user a test has put in facePasses. */
    static Object realPerson(Store s, Req q) {
        Store.User me = q.me();
        if (q.str("imgUrl").isEmpty()) throw new ApiError(500, "请上传认证照片");
        if (!s.facePasses.remove(me.id)) throw new ApiError(500, "人脸比对未通过，请上传本人清晰正脸照片");
        me.extra.put("isRealPersonAuth", 1);
        me.extra.put("realPersonPhoto", q.str("imgUrl"));
        return new Reply(new JsonObject(), "认证成功");
    }

    static Object feedback(Store s, Req q) {
        if (q.str("content").trim().isEmpty()) throw new ApiError(500, "请输入问题描述");
        Map<String, String> f = new LinkedHashMap<>(q.params);
        f.put("userId", String.valueOf(q.me().id));
        s.feedbacks.add(f);
        return new Reply("", "提交成功，感谢您的反馈");
    }

    static Object problemTypes() {
        JsonArray arr = new JsonArray();
        for (String[] t : PROBLEM_TYPES) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(t[0]));
            o.addProperty("type", Integer.parseInt(t[0]));
            o.addProperty("name", t[1]);
            arr.add(o);
        }
        return arr;
    }

    /** The help topics of one kind, in the order stored. */
    static Object problems(Store s, Req q) {
        String type = String.valueOf(q.intv("type", 0));
        JsonArray arr = new JsonArray();
        int id = 0;
        for (String[] f : s.faqs) {
            id++;
            if (!f[0].equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("type", Integer.parseInt(f[0]));
            o.addProperty("title", f[1]);
            o.addProperty("content", f[2]);
            arr.add(o);
        }
        return arr;
    }
}
