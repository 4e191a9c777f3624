// Backend stand-in for the app's REST server (tests and local runs only): short videos — list by
// tab, detail, publish (with paid promotion: paid from the 果币 balance, or published once its
// order is paid), delete, like, collect, comments, the upload signature, topic detail and the
// background-music library (set up by the operator with addMusic, as the real back office does).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

/**
 * Serves the short-video routes that register adds to the Router, all working on the in-memory
 * Store: filtered and paged lists, detail, publish, delete, like and collect toggles, and comments
 * with reply threads. The music library and pending promoted videos live in static WeakHashMaps
 * keyed by the Store, so each server instance has its own copy, and an entry can be dropped once
 * its Store is unreachable. A promoted video with no pay channel takes its 果币 from the balance and
 * is published at once. With a pay channel, the request is kept under a new order number, and the
 * "vod" onPaid handler runs fabuVod on it once that order is paid. Replies are filed under their
 * top comment by rootOf, which follows replyId upward.
 */
public final class VodApi {
    private VodApi() {
    }

    /** A background music of the library; its file is kept in the object storage (FaxianApi). */
    public static final class Music {
        public int id;
        public String name = "";
        public String author = "";
        public String seal = "";
        public String url = "";
    }

    private static final Map<Store, Map<Integer, Music>> MUSICS = Collections.synchronizedMap(new WeakHashMap<>());

    public static Map<Integer, Music> musics(Store s) {
        return MUSICS.computeIfAbsent(s, k -> new LinkedHashMap<>());
    }

    /** Adds a music with its file (back-office action); the file is served by the object storage. */
    public static Music addMusic(Store s, String name, String author, byte[] file) {
        synchronized (s) {
            Music m = new Music();
            m.id = musics(s).size() + 1;
            m.name = name;
            m.author = author;
            FaxianApi.objects.put("music/" + m.id + ".mp3", file);
            m.url = "http://127.0.0.1:" + FaxianApi.OSS_PORT + "/music/" + m.id + ".mp3";
            musics(s).put(m.id, m);
            return m;
        }
    }

    /** Videos published with paid promotion, held by the orderNo of the order that pays for them. */
    private static final Map<Store, Map<String, Req>> PROMOTED = Collections.synchronizedMap(new WeakHashMap<>());

    static JsonObject music(Store s, Music m) {
        int videoNum = 0;
        for (Store.Content c : s.contents.values()) if (c.kind == Store.Content.VIDEO && c.musicId == m.id) videoNum++;
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("name", m.name);
        o.addProperty("author", m.author);
        o.addProperty("seal", m.seal);
        o.addProperty("url", m.url);
        o.addProperty("videoNum", videoNum);
        return o;
    }

    static void register(Router r, Store s) {
        r.add("information/list", q -> vodList(s, q));
        r.add("information/info", q -> {
            Store.Content c = s.content(q.intv("resourceId", 0), Store.Content.VIDEO);
            if (c == null) throw new ApiError(500, "视频不存在或已删除");
            return links(s, c, Json.content(s, c, q.me()));
        });
        r.add("information/adds", q -> fabuVod(s, q));
        r.add("payment/issuedInfor", q -> fabuVodChongbi(s, q));
        s.onPaid.put("vod", o -> {
            Req q = PROMOTED.computeIfAbsent(s, k -> new HashMap<>()).remove(o.orderNo);
            if (q != null) fabuVod(s, q);
        });
        r.add("information/deleteAll", q -> deleteVod(s, q));
        r.add("information/getKey", q -> "stub-sign-" + UUID.randomUUID());
        r.add("praise/praise", q -> like(s, q.me(), q.intv("objectType", 0), q.intv("objectId", 0)));
        r.add("praise/praiseComment", q -> like(s, q.me(), 1, q.intv("commentId", 0)));
        r.add("information/collect", q -> collect(s, q));
        r.add("comment/addComment", q -> addComment(s, q));
        r.add("comment/deleteAll", q -> deleteComment(s, q.me(), q.intv("commentId", 0)));
        r.add("comment/commentInfo", q -> commentList(s, q, q.intv("resourceId", 0), 0));
        r.add("comment/commentDetail", q -> replyList(s, q, q.intv("commentId", 0)));
        r.add("topic/info", q -> {
            String name = SearchApi.topics(s).get(q.intv("resourceId", 0));
            if (name == null) throw new ApiError(500, "话题不存在");
            return SearchApi.topic(s, q.intv("resourceId", 0), name);
        });
        r.add("music/info", q -> {
            Music m = musics(s).get(q.intv("resourceId", 0));
            if (m == null) throw new ApiError(500, "音乐不存在");
            return music(s, m);
        });
        r.add("music/list", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (Music m : musics(s).values()) {
                if (!q.has("content") || m.name.contains(q.str("content"))) out.add(music(s, m));
            }
            return Router.page(out, q.intv("page", 0), q.intv("size", 10));
        });
    }

    /**
     * entryType: 0 works of userId, 1 collected by userId, 2 liked by userId, 4 from people I follow,
     * 6 in city; none: all. musicId, topicId and content filter; isHot=1 orders by likes.
     */
    static Object vodList(Store s, Req q) {
        Store.User me = q.me();
        Integer entryType = q.intOrNull("entryType");
        int userId = q.intv("userId", me.id);
        List<Store.Content> all = new ArrayList<>();
        for (Store.Content c : s.contents.values()) {
            if (c.kind != Store.Content.VIDEO) continue;
            if (entryType != null) {
                switch (entryType) {
                    case 0: if (c.userId != userId) continue; break;
                    case 1: if (!s.collectsOf(0, c.id).contains(userId)) continue; break;
                    case 2: if (!s.likesOf(0, c.id).contains(userId)) continue; break;
                    case 4: if (!s.isFollowing(me.id, c.userId)) continue; break;
                    case 6: if (!q.str("city").isEmpty() && !q.str("city").equals(c.city)) continue; break;
                    default: break;
                }
            }
            if (s.blocksOf(me.id).contains(c.userId)) continue;
            if (q.has("musicId") && c.musicId != q.intv("musicId", 0)) continue;
            if (q.has("topicId") && c.topicId != q.intv("topicId", 0)) continue;
            if (q.has("content") && !c.content.contains(q.str("content"))) continue;
            all.add(c);
        }
        all.sort(Comparator.comparingLong((Store.Content c) -> c.createTime).thenComparingInt(c -> c.id).reversed());
        if (q.intv("isHot", 0) == 1) {
            all.sort(Comparator.comparingInt((Store.Content c) -> s.likesOf(0, c.id).size()).reversed());
        }
        List<JsonObject> out = new ArrayList<>();
        for (Store.Content c : all) out.add(links(s, c, Json.content(s, c, me)));
        return Router.page(out, q.intv("page", 0), q.intv("size", 10));
    }

    /** Adds the video's music name and topic to its DataInfoBean. */
    static JsonObject links(Store s, Store.Content c, JsonObject o) {
        Music m = musics(s).get(c.musicId);
        if (m != null) o.addProperty("musicName", m.name);
        String topic = SearchApi.topics(s).get(c.topicId);
        if (topic != null) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(SearchApi.topic(s, c.topicId, topic));
            o.add("topicList", list);
        }
        return o;
    }

    static Object fabuVod(Store s, Req q) {
        Store.User me = q.me();
        if (q.str("url").isEmpty() && q.str("videoId").isEmpty()) throw new ApiError(500, "请上传视频");
        Store.Content c = s.newContent(Store.Content.VIDEO, me.id);
        c.content = q.str("content");
        c.videoId = q.str("videoId");
        c.url = q.str("url");
        c.photo = q.str("photo");
        c.duration = q.dbl("duration", 0);
        c.type = q.intv("type", 0);
        c.topicId = q.intv("topicId", 0);
        if (c.topicId == 0 && q.has("topicId")) {
            try {
                c.topicId = Integer.parseInt(q.str("topicId").split(",")[0].trim()); // several chosen: the first
            } catch (NumberFormatException ignored) {
            }
        }
        c.musicId = q.intv("musicId", 0);
        c.mmb = q.dbl("mmb", 0);
        c.num = q.intv("num", 0);
        c.atTargetIds = q.str("atTargetIds");
        c.lat = q.str("lat");
        c.lon = q.str("lon");
        c.city = q.str("localCity");
        c.address = q.str("address");
        return new Reply(String.valueOf(c.id), "发布成功");
    }

    /** A video with mmb 果币 to share out in num shares. With no pay channel, paid from the 果币 balance and
     *  published at once, answering empty data; with one (0 Alipay, 1 WeChat), an unpaid order for the 果币 (in
     *  yuan), answering the string the payment SDK is handed. */
    static Object fabuVodChongbi(Store s, Req q) {
        Store.User me = q.me();
        if (q.str("url").isEmpty() && q.str("videoId").isEmpty()) throw new ApiError(500, "请上传视频");
        if (q.dbl("mmb", 0) <= 0 || q.intv("num", 0) <= 0) throw new ApiError(500, "请输入充币金额和份数");
        if (!q.has("pay")) {
            if (me.mmb < q.dbl("mmb", 0)) throw new ApiError(500, "余额不足，请先充值");
            me.mmb -= q.dbl("mmb", 0);
            MoneyApi.bill(s, me, "mmb", "充币发布视频", -q.dbl("mmb", 0));
            fabuVod(s, q);
            return new Reply("", "发布成功");
        }
        Store.Order o = s.newOrder(me.id, "vod");
        o.amount = q.dbl("mmb", 0) / WalletApi.MMB_PER_YUAN;
        o.buyNum = q.intv("num", 1);
        o.payChannelType = q.str("pay");
        PROMOTED.computeIfAbsent(s, k -> new HashMap<>()).put(o.orderNo, q);
        return new Reply(o.orderNo, "下单成功");
    }

    static Object deleteVod(Store s, Req q) {
        Store.User me = q.me();
        for (String id : q.str("ids").split(",")) {
            Store.Content c;
            try {
                c = s.content(Integer.parseInt(id.trim()), Store.Content.VIDEO);
            } catch (NumberFormatException e) {
                continue;
            }
            if (c == null) throw new ApiError(500, "视频不存在或已删除");
            if (c.userId != me.id) throw new ApiError(500, "只能删除自己的作品");
            s.deleteContent(c);
        }
        return new Reply("", "删除成功");
    }

    /** Toggles a like on a video/post (objectType 0) or a comment (1). */
    static Object like(Store s, Store.User me, int objectType, int objectId) {
        boolean exists = objectType == 1 ? s.comments.containsKey(objectId) : s.contents.containsKey(objectId);
        if (!exists) throw new ApiError(500, "内容不存在或已删除");
        java.util.Set<Integer> set = s.likesOf(objectType, objectId);
        boolean now = !set.remove(me.id);
        if (now) set.add(me.id);
        return new Reply(Json.result(now, set.size()), now ? "点赞成功" : "已取消点赞");
    }

    static Object collect(Store s, Req q) {
        Store.User me = q.me();
        int objectType = q.intv("objectType", 0);
        int objectId = q.intv("objectId", 0);
        if (!s.contents.containsKey(objectId)) throw new ApiError(500, "内容不存在或已删除");
        java.util.Set<Integer> set = s.collectsOf(objectType, objectId);
        boolean now = !set.remove(me.id);
        if (now) set.add(me.id);
        return new Reply(Json.result(now, set.size()), now ? "收藏成功" : "已取消收藏");
    }

    static Object addComment(Store s, Req q) {
        Store.User me = q.me();
        String text = q.str("content").trim();
        if (text.isEmpty()) throw new ApiError(500, "请输入评论内容");
        int objectId = q.intv("objectId", 0);
        if (!s.contents.containsKey(objectId)) throw new ApiError(500, "内容不存在或已删除");
        int replyId = q.intv("replyId", 0);
        if (replyId > 0 && !s.comments.containsKey(replyId)) throw new ApiError(500, "评论不存在或已删除");
        Store.Comment c = s.newComment(q.intv("objectType", 0), objectId, me.id, Math.max(0, replyId), text);
        c.atTargetIds = q.str("atTargetIds");
        JsonObject o = Json.comment(s, c, me);
        // a reply names the top comment it is listed under (the comment screen files it there)
        if (replyId > 0) o.addProperty("commentId", rootOf(s, c));
        return new Reply(o, replyId > 0 ? "回复成功" : "评论成功");
    }

    /** The commenter or the owner of the commented item may delete. */
    static Object deleteComment(Store s, Store.User me, int commentId) {
        Store.Comment c = s.comments.get(commentId);
        if (c == null) throw new ApiError(500, "评论不存在或已删除");
        Store.Content owner = s.contents.get(c.objectId);
        if (c.userId != me.id && (owner == null || owner.userId != me.id)) throw new ApiError(500, "无权删除该评论");
        s.deleteComment(commentId);
        return new Reply("", "删除成功");
    }

    /** Top-level comments of an item, newest first, each with its first replies. */
    static Object commentList(Store s, Req q, int objectId, int replyId) {
        Store.User me = q.me();
        List<JsonObject> out = new ArrayList<>();
        for (Store.Comment c : topComments(s, objectId, replyId)) out.add(Json.comment(s, c, me));
        return Router.page(out, q.intv("page", 0), q.intv("size", 10));
    }

    static List<Store.Comment> topComments(Store s, int objectId, int replyId) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (c.objectId == objectId && c.replyId == replyId) out.add(c);
        }
        out.sort(Comparator.comparingInt((Store.Comment c) -> c.id).reversed());
        return out;
    }

    /** All replies under a comment (any depth), oldest first. */
    static Object replyList(Store s, Req q, int commentId) {
        Store.User me = q.me();
        List<JsonObject> out = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) {
            if (rootOf(s, c) == commentId && c.id != commentId) out.add(Json.comment(s, c, me));
        }
        return Router.page(out, q.intv("page", 0), q.intv("size", 10));
    }

    static int rootOf(Store s, Store.Comment c) {
        Store.Comment cur = c;
        while (cur.replyId > 0 && s.comments.containsKey(cur.replyId)) cur = s.comments.get(cur.replyId);
        return cur.id;
    }
}
