// Backend stand-in for the app's REST server (tests and local runs only): community posts — list
// (all, followed, by user), newest pictures, detail, publish, delete, and their comments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Router.ApiError;
import stubserver.Router.Reply;
import stubserver.Router.Req;

public final class PostApi {
    private PostApi() {
    }

    static void register(Router r, Store s) {
        r.add("app/api/community/getCommunityPostList/v1_0_0", q -> list(s, q, c -> true));
        r.add("app/api/community/getFollowUserPostList/v1_0_0", q -> list(s, q, c -> s.isFollowing(q.me().id, c.userId)));
        r.add("app/api/community/getUserReleasePostList/v1_0_0",
                q -> list(s, q, c -> c.userId == q.intv("viewUserId", q.me().id)));
        r.add("app/api/community/getCommunityPostDetails/v1_0_0", q -> Json.content(s, post(s, q.intv("postId", 0)), q.me()));
        r.add("app/api/community/releasePost/v1_0_0", q -> fabu(s, q));
        r.add("app/api/community/delCircle/v1_0_0", q -> delete(s, q));
        r.add("app/api/community/delPostComment/v1_0_0", q -> VodApi.deleteComment(s, q.me(), q.intv("commentId", 0)));
        r.add("app/api/community/getPostCommentList/v1_0_0", q -> comments(s, q));
        r.add("app/api/community/getUserNewCommunityPostImgList/v1_0_0", q -> newImages(s, q));
    }

    static Store.Content post(Store s, int id) {
        Store.Content c = s.content(id, Store.Content.POST);
        if (c == null) throw new ApiError(500, "动态不存在或已删除");
        return c;
    }

    static Object list(Store s, Req q, Predicate<Store.Content> keep) {
        Store.User me = q.me();
        List<Store.Content> all = new ArrayList<>();
        for (Store.Content c : s.contents.values()) {
            if (c.kind == Store.Content.POST && keep.test(c) && !s.blocksOf(me.id).contains(c.userId)) all.add(c);
        }
        all.sort(Comparator.comparingInt((Store.Content c) -> c.id).reversed());
        JsonArray arr = new JsonArray();
        int page = q.intv("page", 0), size = q.intv("size", 10);
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) arr.add(Json.content(s, all.get(i), me));
        return arr;
    }

    /** {list: the first picture of each of the newest posts with pictures}, of viewUserId or, without it, of everyone. */
    static Object newImages(Store s, Req q) {
        Integer user = q.intOrNull("viewUserId");
        JsonArray arr = new JsonArray();
        for (Object o : (JsonArray) list(s, q, c -> !c.photo.isEmpty() && (user == null || c.userId == user))) {
            JsonObject post = (JsonObject) o;
            JsonObject img = new JsonObject();
            img.addProperty("id", post.get("id").getAsString());
            img.addProperty("userId", post.get("userId").getAsInt());
            img.addProperty("photo", post.get("photo").getAsString().split(",")[0]);
            arr.add(img);
        }
        JsonObject out = new JsonObject();
        out.add("list", arr);
        return out;
    }

    static Object fabu(Store s, Req q) {
        Store.User me = q.me();
        List<String> pics = q.list("pictureUrl");
        List<String> videos = q.list("videoUrl");
        String text = q.str("content").trim();
        if (text.isEmpty() && pics.isEmpty() && videos.isEmpty()) throw new ApiError(500, "请输入内容");
        Store.Content c = s.newContent(Store.Content.POST, me.id);
        c.content = text;
        c.photo = String.join(",", pics);
        c.url = String.join(",", videos);
        if ("1".equals(q.str("isSelectPosition"))) {
            c.province = q.str("province");
            c.city = q.str("city");
            c.area = q.str("area");
            c.lat = q.str("latitude");
            c.lon = q.str("longitude");
        }
        return new Reply(Json.content(s, c, me), "发布成功");
    }

    static Object delete(Store s, Req q) {
        Store.Content c = post(s, q.intv("postId", 0));
        if (c.userId != q.me().id) throw new ApiError(500, "只能删除自己的动态");
        s.deleteContent(c);
        return new Reply("", "删除成功");
    }

    /** Comments of a post: top level when fatherCommentId is empty or 0, else the replies under it. */
    static Object comments(Store s, Req q) {
        Store.User me = q.me();
        int postId = q.intv("postId", 0);
        int father = q.intv("fatherCommentId", 0);
        JsonArray arr = new JsonArray();
        List<Store.Comment> list = new ArrayList<>();
        if (father <= 0) {
            list.addAll(VodApi.topComments(s, postId, 0));
        } else {
            for (Store.Comment c : s.comments.values()) {
                if (c.objectId == postId && c.id != father && VodApi.rootOf(s, c) == father) list.add(c);
            }
        }
        int page = q.intv("page", 0), size = q.intv("size", 10);
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) arr.add(Json.comment(s, list.get(i), me));
        return arr;
    }
}
