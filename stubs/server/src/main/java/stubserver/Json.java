// Backend stand-in for the app's REST server (tests and local runs only): turns the stored state
// into the JSON the app's beans read (PersonInfoBean, LoginInfoBean, DataInfoBean, ChatInfoBean).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

public final class Json {
    private Json() {
    }

    /** LoginInfoBean: what LoginUtil.setLoginInfo stores. */
    public static JsonObject login(Store.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("userId", u.id);
        o.addProperty("phone", u.phone);
        o.addProperty("isHasBaseInfo", u.isHasBaseInfo);
        o.addProperty("isPerfectInfo", u.isHasBaseInfo);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headIcon", u.headIcon);
        return o;
    }

    /** PersonInfoBean as seen by viewer (viewer may be null). */
    public static JsonObject person(Store s, Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("userId", u.id);
        o.addProperty("hisId", u.id); // lists of people: the one the row is about
        o.addProperty("nickname", u.nickname);
        o.addProperty("name", u.nickname);
        o.addProperty("username", u.nickname);
        o.addProperty("headIcon", u.headIcon);
        o.addProperty("url", u.headIcon);
        o.addProperty("backgroundUrl", u.backgroundUrl);
        o.addProperty("sign", u.sign);
        o.addProperty("personalSignature", u.sign);
        o.addProperty("sex", u.sex);
        o.addProperty("birthday", u.birthday);
        o.addProperty("age", age(u.birthday));
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("area", u.area);
        o.addProperty("location", u.city);
        o.addProperty("recodeCode", u.inviteCode);
        o.addProperty("isHasBaseInfo", u.isHasBaseInfo);
        o.addProperty("isPassword", u.password.isEmpty() ? 0 : 1);
        o.addProperty("isPhoneAuth", u.phone.isEmpty() ? 0 : 1);
        o.addProperty("isRealNameAuth", 0);
        o.addProperty("isRealPersonAuth", 0);
        o.addProperty("vipStatus", u.vipStatus);
        o.addProperty("createTime", Store.fmt(u.createTime));
        o.addProperty("fansNum", s.fansOf(u.id).size());
        o.addProperty("caresNum", s.followsOf(u.id).size());
        int praise = 0;
        for (Store.Content c : s.contents.values()) {
            if (c.userId == u.id) praise += s.likesOf(0, c.id).size();
        }
        o.addProperty("praiseNum", praise);
        o.addProperty("pointsBalance", u.points);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", u.balance);
        wallet.addProperty("availableMmb", u.mmb);
        wallet.addProperty("aidou", u.aidou);
        o.add("walletInfo", wallet);
        o.addProperty("masonryBalance", u.balance);
        if (viewer != null) {
            o.addProperty("isCare", s.isFollowing(viewer.id, u.id) ? 1 : 0);
            o.addProperty("isFriend", s.isFriend(viewer.id, u.id) ? 1 : 0);
            o.addProperty("isShield", s.blocksOf(viewer.id).contains(u.id) ? 1 : 0);
            JsonObject rel = new JsonObject();
            rel.addProperty("isCare", s.isFollowing(viewer.id, u.id) ? 1 : 0);
            o.add("subjoinParameter", rel);
        }
        o.add("photoAlbum", new JsonArray());
        if (viewer != null && viewer.id == u.id) {
            o.addProperty("phone", u.phone);
        }
        for (Map.Entry<String, Object> e : u.extra.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Number) o.addProperty(e.getKey(), (Number) v);
            else if (v instanceof JsonArray) o.add(e.getKey(), (JsonArray) v);
            else o.addProperty(e.getKey(), String.valueOf(v));
        }
        return o;
    }

    static int age(String birthday) {
        if (birthday == null || birthday.length() < 4) return 0;
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            return Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** DataInfoBean for a video or a post. */
    public static JsonObject content(Store s, Store.Content c, Store.User viewer) {
        JsonObject o = new JsonObject();
        Store.User author = s.users.get(c.userId);
        o.addProperty("id", String.valueOf(c.id));
        if (c.kind == Store.Content.POST) o.addProperty("postId", c.id);
        o.addProperty("objectId", c.id);
        o.addProperty("userId", c.userId);
        if (author != null) {
            o.addProperty("nickname", author.nickname);
            o.addProperty("headIcon", author.headIcon);
            o.addProperty("sex", author.sex);
            o.add("userInfo", person(s, author, viewer));
        }
        o.addProperty("content", c.content);
        o.addProperty("title", c.content);
        o.addProperty("url", c.url);
        o.addProperty("photo", c.photo);
        o.addProperty("isVideo", c.kind == Store.Content.VIDEO || !c.url.isEmpty() ? 1 : 0);
        o.addProperty("duration", c.duration);
        o.addProperty("type", c.type);
        o.addProperty("topicId", c.topicId);
        o.addProperty("musicId", c.musicId);
        o.addProperty("lat", c.lat);
        o.addProperty("lon", c.lon);
        o.addProperty("city", c.city);
        o.addProperty("localCity", c.city);
        o.addProperty("province", c.province);
        o.addProperty("address", c.address);
        o.addProperty("createTime", Store.fmt(c.createTime));
        o.addProperty("createTimeLong", c.createTime);
        o.addProperty("praiseNum", s.likesOf(0, c.id).size());
        o.addProperty("collectNum", s.collectsOf(0, c.id).size());
        o.addProperty("commentNum", s.commentCount(c));
        if (viewer != null) {
            o.addProperty("isPresentUser", viewer.id == c.userId ? 1 : 0);
            o.addProperty("isPraise", s.likesOf(0, c.id).contains(viewer.id) ? 1 : 0);
            o.addProperty("isCollect", s.collectsOf(0, c.id).contains(viewer.id) ? 1 : 0);
            o.addProperty("isCare", s.isFollowing(viewer.id, c.userId) ? 1 : 0);
        }
        return o;
    }

    /** DataInfoBean for a comment. */
    public static JsonObject comment(Store s, Store.Comment c, Store.User viewer) {
        JsonObject o = new JsonObject();
        Store.User author = s.users.get(c.userId);
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("commentId", c.id);
        o.addProperty("objectId", c.objectId);
        o.addProperty("postId", c.objectId);
        o.addProperty("objectType", c.objectType);
        o.addProperty("fatherObjectId", c.replyId);
        o.addProperty("userId", c.userId);
        o.addProperty("content", c.content);
        o.addProperty("createTime", Store.fmt(c.createTime));
        if (author != null) {
            o.addProperty("nickname", author.nickname);
            o.addProperty("headIcon", author.headIcon);
            o.add("userInfo", person(s, author, viewer));
        }
        Store.Comment parent = s.comments.get(c.replyId);
        if (parent != null) {
            o.addProperty("replyUserId", parent.userId);
            Store.User pu = s.users.get(parent.userId);
            if (pu != null) o.add("replyUserInfo", person(s, pu, viewer));
        }
        int children = 0;
        for (Store.Comment m : s.comments.values()) if (m.replyId == c.id) children++;
        o.addProperty("childCount", children);
        o.addProperty("praiseNum", s.likesOf(1, c.id).size());
        if (viewer != null) o.addProperty("isPraise", s.likesOf(1, c.id).contains(viewer.id) ? 1 : 0);
        return o;
    }

    /** ChatInfoBean for one message. */
    public static JsonObject chat(Store s, Store.ChatMsg m) {
        JsonObject o = new JsonObject();
        Store.User from = s.users.get(m.sendUserId);
        Store.User to = s.users.get(m.receiveUserId);
        o.addProperty("id", m.id);
        o.addProperty("sendUserId", m.sendUserId);
        o.addProperty("receiveUserId", m.receiveUserId);
        o.addProperty("msgType", m.msgType);
        o.addProperty("content", m.content);
        o.addProperty("sendTime", Store.fmt(m.sendTime));
        o.addProperty("isRead", m.isRead);
        if (from != null) {
            o.addProperty("sendUserNickname", from.nickname);
            o.addProperty("sendUserHeadIcon", from.headIcon);
        }
        if (to != null) {
            o.addProperty("receiveUserNickname", to.nickname);
            o.addProperty("receiveUserHeadIcon", to.headIcon);
        }
        return o;
    }

    /** {isCollect, collectNum}: the ResultBean of like, collect and follow. */
    public static JsonObject result(boolean on, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("isCollect", on ? 1 : 0);
        o.addProperty("collectNum", num);
        return o;
    }
}
