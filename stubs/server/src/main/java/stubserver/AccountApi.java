// Backend stand-in for the app's REST server (tests and local runs only): accounts — sign-in codes,
// register, log in (password, code, third party), profile, password, phone binding, deregistration,
// agreement texts, upgrade check and the sensitive-word list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class AccountApi {
    /** sendCode actions (BaseRequestBody.SendCodeBody): 0 register, 1 bind phone, 2 reset pwd, 3 log in / deregister. */
    static final int CODE_REGISTER = 0;
    static final int CODE_BIND = 1;
    static final int CODE_PWD = 2;
    static final int CODE_LOGIN = 3;

    private AccountApi() {
    }

    static void register(Router r, Store s) {
        r.addOpen("user/send_code", q -> sendCode(s, q));
        r.addOpen("user/register", q -> registerAccount(s, q));
        r.addOpen("user/login", q -> login(s, q));
        r.addOpen("user/login_by_third", q -> loginByThird(s, q));
        r.addOpen("user/update_password", q -> updatePwd(s, q));
        r.addOpen("protocol/infoByType", q -> xieyi(q));
        r.addOpen("protocol/getMaskingWordList", q -> minganci());
        r.addOpen("app/api/common/getAPPNewVersions", q -> upgradeInfo(s));
        r.add("user/update_band_phone", q -> bindPhone(s, q));
        r.add("user/info", q -> userInfo(s, q));
        r.add("app/api/user/getPresentUserInfo/v1_0_0", q -> Json.person(s, q.me(), q.me()));
        r.add("user/update", q -> updateUser(s, q));
        r.add("app/api/user/updUserInfo/v1_0_0", q -> updateUserBody(q));
        r.add("user/logout", q -> zhuxiao(s, q));
    }

    static String phoneOf(Req q, String field) {
        String phone = q.str(field).trim();
        if (phone.isEmpty()) throw new ApiError(500, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new ApiError(500, "请输入正确的手机号");
        return phone;
    }

    static Object sendCode(Store s, Req q) {
        String phone = phoneOf(q, "phone");
        int action = q.intv("action", CODE_REGISTER);
        Store.User u = s.userByPhone(phone);
        if (action == CODE_REGISTER && u != null) throw new ApiError(500, "该手机号已注册");
        if (action == CODE_PWD && u == null) throw new ApiError(500, "该手机号未注册");
        if (action == CODE_BIND && u != null) throw new ApiError(500, "该手机号已被绑定");
        s.makeCode(phone, action);
        return new Reply("", "验证码已发送");
    }

    static Object registerAccount(Store s, Req q) {
        String phone = phoneOf(q, "phone");
        String password = q.str("password");
        if (password.length() < 6) throw new ApiError(500, "密码至少6位");
        if (s.userByPhone(phone) != null) throw new ApiError(500, "该手机号已注册");
        if (!s.useCode(phone, CODE_REGISTER, q.str("code"))) throw new ApiError(500, "验证码错误");
        Store.User u = s.newUser(phone);
        u.password = password;
        return new Reply(Json.login(u, s.issueToken(u)), "注册成功");
    }

    /** One path for both: loginByPwdPhone sends password, loginByCode sends code. */
    static Object login(Store s, Req q) {
        String phone = phoneOf(q, "phone");
        Store.User u = s.userByPhone(phone);
        if (q.params.containsKey("password")) {
            if (u == null) throw new ApiError(500, "该手机号未注册");
            if (u.password.isEmpty() || !u.password.equals(q.str("password"))) {
                throw new ApiError(500, "账号或密码错误");
            }
        } else {
            if (!s.useCode(phone, CODE_LOGIN, q.str("code"))) throw new ApiError(500, "验证码错误");
            if (u == null) u = s.newUser(phone);
        }
        checkBan(u);
        return new Reply(Json.login(u, s.issueToken(u)), "登录成功");
    }

    static void checkBan(Store.User u) {
        if (u.isBanned()) {
            throw new ApiError(500, "账号已被封禁至" + Store.fmt(u.bannedEndTime)
                    + (u.bannedCause.isEmpty() ? "" : "，原因：" + u.bannedCause));
        }
    }

    static Object loginByThird(Store s, Req q) {
        String account = q.str("account");
        if (account.isEmpty()) throw new ApiError(500, "授权失败");
        String key = q.intv("type", 2) + ":" + account;
        Store.User u = s.userByThird(key);
        if (u == null) {
            u = s.newUser("");
            u.thirdAccount = key;
            if (q.has("nickname")) u.nickname = q.str("nickname");
            u.headIcon = q.str("headIcon");
        }
        checkBan(u);
        return new Reply(Json.login(u, s.issueToken(u)), "登录成功");
    }

    static Object updatePwd(Store s, Req q) {
        String phone = phoneOf(q, "phone");
        Store.User u = s.userByPhone(phone);
        if (u == null) throw new ApiError(500, "该手机号未注册");
        String pwd = q.str("newPassword");
        if (pwd.length() < 6) throw new ApiError(500, "密码至少6位");
        if (q.has("password") && !u.password.equals(q.str("password"))) throw new ApiError(500, "原密码错误");
        if (!s.useCode(phone, CODE_PWD, q.str("code"))) throw new ApiError(500, "验证码错误");
        u.password = pwd;
        checkBan(u);
        return new Reply(Json.login(u, s.issueToken(u)), "密码修改成功");
    }

    /** type 0: first binding; type 1: change to a new number. Both check the code sent to the new number. */
    static Object bindPhone(Store s, Req q) {
        Store.User me = q.me();
        String phone = phoneOf(q, "account");
        Store.User other = s.userByPhone(phone);
        if (other != null && other.id != me.id) throw new ApiError(500, "该手机号已被绑定");
        if (q.intv("type", 0) == 0 && !me.phone.isEmpty()) throw new ApiError(500, "已绑定手机号");
        if (!s.useCode(phone, CODE_BIND, q.str("code"))) throw new ApiError(500, "验证码错误");
        me.phone = phone;
        if (q.has("password")) me.password = q.str("password");
        return new Reply(Json.login(me, q.token), "绑定成功");
    }

    static Object userInfo(Store s, Req q) {
        int id = q.intv("resourceId", q.intv("userId", q.me().id));
        Store.User u = s.user(id);
        if (u == null) throw new ApiError(500, "用户不存在");
        return Json.person(s, u, q.me());
    }

    /** Every form variant of user/update: only the fields sent change. */
    static Object updateUser(Store s, Req q) {
        Store.User me = q.me();
        if (q.has("id") && q.intv("id", 0) != me.id) throw new ApiError(500, "无权修改");
        if (q.has("nickname")) {
            String name = q.str("nickname").trim();
            for (Store.User u : s.users.values()) {
                if (u != me && !u.deleted && name.equals(u.nickname)) throw new ApiError(500, "昵称已被使用");
            }
            me.nickname = name;
        }
        if (q.params.containsKey("headIcon")) me.headIcon = q.str("headIcon");
        if (q.params.containsKey("sign")) me.sign = q.str("sign");
        if (q.params.containsKey("backgroundUrl")) me.backgroundUrl = q.str("backgroundUrl");
        if (q.has("sex")) me.sex = q.intv("sex", me.sex);
        if (q.params.containsKey("birthday")) me.birthday = q.str("birthday");
        if (q.params.containsKey("area")) me.area = q.str("area");
        if (q.params.containsKey("city")) me.city = q.str("city");
        if (q.params.containsKey("province")) me.province = q.str("province");
        if (q.has("isHasBaseInfo")) me.isHasBaseInfo = q.intv("isHasBaseInfo", me.isHasBaseInfo);
        for (String k : new String[]{"registrationId", "isKids", "isPrivate", "isVisible", "lat", "lon", "latitude", "longitude", "voiceSignature", "educationBackground"}) {
            if (q.params.containsKey(k)) me.extra.put(k, q.str(k));
        }
        return new Reply("", "修改成功");
    }

    /** The JSON-body profile update (BaseRequestBody.UpdateUserInfo). */
    static Object updateUserBody(Req q) {
        Store.User me = q.me();
        if (q.body == null) throw new ApiError(500, "参数错误");
        for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            String k = e.getKey();
            switch (k) {
                case "nickName": me.nickname = v.getAsString(); break;
                case "headPortrait": case "noCheckHeadPortrait": me.headIcon = v.getAsString(); break;
                case "personalSignature": me.sign = v.getAsString(); break;
                case "sex": me.sex = v.getAsInt(); break;
                case "birthday": me.birthday = v.getAsString(); break;
                case "province": me.province = v.getAsString(); break;
                case "city": me.city = v.getAsString(); break;
                case "area": me.area = v.getAsString(); break;
                default:
                    if (v.isJsonArray()) me.extra.put(k, v.getAsJsonArray());
                    else me.extra.put(k, v.getAsString());
            }
        }
        return new Reply("", "修改成功");
    }

    /** Deregistration: checks the password (or the code sent to the bound phone), then the account, its tokens and its phone are gone. */
    static Object zhuxiao(Store s, Req q) {
        Store.User me = q.me();
        boolean byCode = !me.phone.isEmpty() && s.useCode(me.phone, CODE_LOGIN, q.str("password"));
        if (!byCode && (me.password.isEmpty() || !me.password.equals(q.str("password")))) throw new ApiError(500, "密码错误");
        me.deleted = true;
        me.phone = "";
        s.dropTokens(me);
        return new Reply("", "账号已注销");
    }

    static Object xieyi(Req q) {
        int type = q.intv("type", 0);
        // XieyiActivity's types: 0 user agreement, 1 privacy policy, 2 review rules, 9 recharge, 10 conduct rules ...
        String[] titles = {"用户协议", "隐私政策", "审核规则", "客服QQ", "官网地址", "客服邮箱", "直播协议", "家族说明", "邀请规则", "充值协议", "平台行为规范", "个人信息收集清单", "第三方信息共享清单", "会员说明", "会员价格说明", "会员服务权益"};
        String title = type >= 0 && type < titles.length ? titles[type] : "协议";
        JsonObject o = new JsonObject();
        o.addProperty("id", type);
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("content", title + "（本地服务端文本）");
        return o;
    }

    static Object minganci() {
        JsonArray arr = new JsonArray();
        String[] words = {"赌博", "诈骗", "色情"};
        for (int i = 0; i < words.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("name", words[i]);
            arr.add(o);
        }
        return arr;
    }

    /** The version in Store.upgrade; with none set, softType 0, below any installed versionCode. */
    static Object upgradeInfo(Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("softType", 0);
        o.addProperty("version", "1.0");
        o.addProperty("description", "");
        o.addProperty("downloadUrl", "");
        o.addProperty("isMandatory", 0);
        for (Map.Entry<String, Object> e : s.upgrade.entrySet()) {
            if (e.getValue() instanceof Number) o.addProperty(e.getKey(), (Number) e.getValue());
            else o.addProperty(e.getKey(), String.valueOf(e.getValue()));
        }
        return o;
    }
}
