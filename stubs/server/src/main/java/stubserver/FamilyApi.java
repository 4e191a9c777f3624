// Backend stand-in for the app's REST server (tests and local runs only): families — browse, create,
// edit, apply to join, the owner's review of applicants, member list, leave (member) or dissolve (owner).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FamilyApi {
    private FamilyApi() {
    }

    public static final int MAX_PEOPLE = 50;

    public static final class Family {
        public int id;
        public int ownerId;
        public String name = "";
        public String greeting = "";
        public String headIcon = "";
        public final List<Integer> members = new ArrayList<>();
    }

    public static final class Apply {
        public int id;
        public int familyId;
        public int userId;
        /** 0 pending, 1 accepted, 2 refused. */
        public int status;
    }

    private static final class State {
        final Map<Integer, Family> families = new LinkedHashMap<>();
        final Map<Integer, Apply> applies = new LinkedHashMap<>();
        int nextId = 1;
    }

    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private static State state(Store s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    public static Map<Integer, Family> families(Store s) {
        return state(s).families;
    }

    public static Map<Integer, Apply> applies(Store s) {
        return state(s).applies;
    }

    /** The family the user belongs to (as owner or member), or null. */
    public static Family familyOf(Store s, int userId) {
        for (Family f : families(s).values()) if (f.members.contains(userId)) return f;
        return null;
    }

    static void register(Router r, Store s) {
        r.add("app/api/family/getHotFamilyList/v1_0_0", q -> {
            Store.User me = q.me();
            List<JsonObject> all = new ArrayList<>();
            for (Family f : families(s).values()) all.add(json(s, f, me));
            return Router.slice(all, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("app/api/family/createFamily/v1_0_0", q -> {
            Store.User me = q.me();
            String name = q.str("familyName").trim();
            if (name.isEmpty()) throw new Router.ApiError(400, "请输入家族名称");
            if (familyOf(s, me.id) != null) throw new Router.ApiError(400, "您已加入家族");
            State st = state(s);
            Family f = new Family();
            f.id = st.nextId++;
            f.ownerId = me.id;
            f.name = name;
            f.greeting = q.str("greeting");
            f.headIcon = q.str("headPortrait");
            f.members.add(me.id);
            st.families.put(f.id, f);
            return new Router.Reply(f.id, "创建成功");
        });
        r.add("app/api/family/updFamilyInfo/v1_0_0", q -> {
            Store.User me = q.me();
            Family f = familyOf(s, me.id);
            if (f == null || f.ownerId != me.id) throw new Router.ApiError(400, "只有族长可以编辑家族");
            if (q.has("familyName") && !q.str("familyName").trim().isEmpty()) f.name = q.str("familyName").trim();
            if (q.has("greeting")) f.greeting = q.str("greeting");
            if (q.has("headPortrait")) f.headIcon = q.str("headPortrait");
            return new Router.Reply(f.id, "修改成功");
        });
        r.add("app/api/family/getFamilyDetails/v1_0_0", q -> json(s, find(s, q.intv("familyId", 0)), q.me()));
        r.add("app/api/family/getFamilyMemberList/v1_0_0", q -> {
            Family f = find(s, q.intv("familyId", 0));
            String key = q.str("keyword").trim();
            List<JsonObject> all = new ArrayList<>();
            for (int id : f.members) {
                Store.User u = s.users.get(id);
                if (u == null || !key.isEmpty() && !u.nickname.contains(key)) continue;
                all.add(Json.person(s, u, q.me()));
            }
            return all;
        });
        r.add("app/api/family/applyJoinFamily/v1_0_0", q -> {
            Store.User me = q.me();
            Family f = find(s, q.intv("familyId", 0));
            if (f.members.contains(me.id)) throw new Router.ApiError(400, "您已是该家族成员");
            if (familyOf(s, me.id) != null) throw new Router.ApiError(400, "您已加入其他家族");
            for (Apply a : applies(s).values()) {
                if (a.familyId == f.id && a.userId == me.id && a.status == 0) throw new Router.ApiError(400, "已申请，请等待族长审核");
            }
            State st = state(s);
            Apply a = new Apply();
            a.id = st.nextId++;
            a.familyId = f.id;
            a.userId = me.id;
            st.applies.put(a.id, a);
            return new Router.Reply(null, "申请成功，请等待族长审核");
        });
        r.add("app/api/family/getFamilyJoinApplyList/v1_0_0", q -> {
            Store.User me = q.me();
            Family f = familyOf(s, me.id);
            List<JsonObject> all = new ArrayList<>();
            if (f != null && f.ownerId == me.id) {
                for (Apply a : applies(s).values()) {
                    Store.User u = s.users.get(a.userId);
                    if (a.familyId != f.id || u == null) continue;
                    JsonObject o = Json.person(s, u, me);
                    o.addProperty("applyId", a.id);
                    o.addProperty("status", a.status);
                    all.add(o);
                }
            }
            return Router.slice(all, q.intv("page", 0), q.intv("size", 10));
        });
        r.add("app/api/family/handleFriendApply/v1_0_0", q -> {
            Store.User me = q.me();
            Apply a = applies(s).get(q.intv("applyId", 0));
            if (a == null) throw new Router.ApiError(400, "申请不存在");
            Family f = families(s).get(a.familyId);
            if (f == null || f.ownerId != me.id) throw new Router.ApiError(400, "只有族长可以审核");
            if (a.status != 0) throw new Router.ApiError(400, "该申请已处理");
            int status = q.intv("status", 0);
            if (status != 1 && status != 2) throw new Router.ApiError(400, "参数错误");
            if (status == 1) {
                if (familyOf(s, a.userId) != null) throw new Router.ApiError(400, "对方已加入其他家族");
                if (f.members.size() >= MAX_PEOPLE) throw new Router.ApiError(400, "家族人数已满");
                f.members.add(a.userId);
            }
            a.status = status;
            return new Router.Reply(null, status == 1 ? "已同意" : "已拒绝");
        });
        r.add("app/api/family/quitFamily/v1_0_0", q -> {
            Store.User me = q.me();
            Family f = find(s, q.intv("familyId", 0));
            if (!f.members.contains(me.id)) throw new Router.ApiError(400, "您不是该家族成员");
            if (f.ownerId == me.id) {
                families(s).remove(f.id);
                applies(s).values().removeIf(a -> a.familyId == f.id);
                return new Router.Reply(null, "家族已解散");
            }
            f.members.remove(Integer.valueOf(me.id));
            return new Router.Reply(null, "已退出家族");
        });
        r.add("app/api/family/getPresentUserCreateFamilyId/v1_0_0", q -> {
            Family f = familyOf(s, q.me().id);
            return f != null && f.ownerId == q.me().id ? f.id : 0;
        });
    }

    private static Family find(Store s, int id) {
        Family f = families(s).get(id);
        if (f == null) throw new Router.ApiError(400, "家族不存在");
        return f;
    }

    static JsonObject json(Store s, Family f, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("familyId", f.id);
        o.addProperty("familyName", f.name);
        o.addProperty("greetingText", f.greeting);
        o.addProperty("greeting", f.greeting);
        o.addProperty("headIcon", f.headIcon);
        o.addProperty("userId", f.ownerId);
        o.addProperty("peopleNum", f.members.size());
        o.addProperty("maxPeopleNum", MAX_PEOPLE);
        o.addProperty("isJoin", viewer != null && f.members.contains(viewer.id) ? 1 : 0);
        return o;
    }
}
