// Backend stand-in for the app's REST server (tests and local runs only): the in-memory state
// (accounts, tokens, sign-in codes, follows, videos and posts, comments, likes, chats, orders, gifts sent).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class Store {
    public static class User {
        public int id;
        public String phone = "";
        public String password = "";
        public String thirdAccount = "";
        public String nickname = "";
        public String headIcon = "";
        public String backgroundUrl = "";
        public String sign = "";
        public int sex;
        public String birthday = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String inviteCode = "";
        public int isHasBaseInfo;
        public long createTime = System.currentTimeMillis();
        public long bannedEndTime;
        public String bannedCause = "";
        public boolean deleted;
        public double balance;
        public double mmb;
        public double aidou;
        public double points;
        public int vipStatus;
        /** Extra profile fields sent by updateUserInfo (body form); echoed back by name. */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        public boolean isBanned() {
            return bannedEndTime > System.currentTimeMillis();
        }
    }

    /** A video (kind VIDEO) or a community post (kind POST); both share one id space. */
    public static class Content {
        public static final int VIDEO = 0;
        public static final int POST = 1;
        public int id;
        public int kind;
        public int userId;
        public String content = "";
        public String url = "";
        public String photo = "";
        public String videoId = "";
        public double duration;
        public int type;
        public int topicId;
        public int musicId;
        /** Paid promotion: 果币 shared out, in num shares. */
        public double mmb;
        public int num;
        public String atTargetIds = "";
        public String lat = "";
        public String lon = "";
        public String city = "";
        public String province = "";
        public String area = "";
        public String address = "";
        public long createTime = System.currentTimeMillis();
    }

    public static class Comment {
        public int id;
        public int objectType;
        public int objectId;
        public int userId;
        public int replyId;
        public String content = "";
        public String atTargetIds = "";
        public long createTime = System.currentTimeMillis();
    }

    public static class ChatMsg {
        public int id;
        public int sendUserId;
        public int receiveUserId;
        public int msgType;
        public String content = "";
        public long sendTime = System.currentTimeMillis();
        public int isRead;
        public boolean withdrawn;
        public final Set<Integer> deletedFor = new HashSet<>();
    }

    public static class Order {
        public int id;
        public String orderNo;
        public int userId;
        public String orderType = "";
        public String goodsId = "";
        public int buyNum = 1;
        public String payChannelType = "";
        public double amount;
        public boolean paid;
        public long createTime = System.currentTimeMillis();
    }

    /** A gift sent in a live room, a voice room or a chat: when, from whom, to whom, its value (availableMmb). */
    public static class Gift {
        public long time = System.currentTimeMillis();
        public int fromUserId;
        public int toUserId;
        public double value;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Last sign-in code per "phone|action". */
    public final Map<String, String> codes = new HashMap<>();
    /** follower id → ids followed. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** user id → ids blocked. */
    public final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    public final Map<Integer, Content> contents = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** "objectType|objectId" → user ids who liked it. */
    public final Map<String, Set<Integer>> likes = new HashMap<>();
    /** "objectType|objectId" → user ids who collected it. */
    public final Map<String, Set<Integer>> collects = new HashMap<>();
    public final Map<Integer, ChatMsg> chats = new LinkedHashMap<>();
    /** "userId|otherId" → last message id that user hid with the conversation. */
    public final Map<String, Long> chatHidden = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Every gift sent, oldest first; the leaderboards count them over their period. */
    public final List<Gift> gifts = new ArrayList<>();
    /** Reports (举报) as sent, with the reporter's id. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Real-name records (实名认证) by user id: realName, cardNo, cardJust, cardBack, cardHand, status (0 waiting, 1 passed, 2 refused). */
    public final Map<Integer, Map<String, String>> realNames = new LinkedHashMap<>();
    /** User ids whose next real-person face comparison passes: a test's own call; refused otherwise. */
    public final Set<Integer> facePasses = new HashSet<>();
    /** Feedback (投诉与建议) as sent, with the sender's id. */
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    /** Help topics: {type, title, content}; the types are the problem kinds getProblemTypeList lists. */
    public final List<String[]> faqs = new ArrayList<>();
    /** The newest app version offered by getAPPNewVersions: softType (version code), version, description, downloadUrl, isMandatory. */
    public final Map<String, Object> upgrade = new LinkedHashMap<>();
    /** What a paid order does, by orderType; areas that sell something register here. */
    public final Map<String, Consumer<Order>> onPaid = new HashMap<>();

    private int nextUserId = 10001;
    private int nextContentId = 1;
    private int nextCommentId = 1;
    private int nextChatId = 1;
    private int nextOrderId = 1;
    private final Random random = new Random();

    public static String fmt(long millis) {
        if (millis <= 0) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---------- accounts ----------

    public User newUser(String phone) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone == null ? "" : phone;
        u.nickname = "用户" + u.id;
        u.inviteCode = Integer.toString(u.id, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    public User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) {
            if (!u.deleted && phone.equals(u.phone)) return u;
        }
        return null;
    }

    public User userByThird(String account) {
        for (User u : users.values()) {
            if (!u.deleted && account.equals(u.thirdAccount)) return u;
        }
        return null;
    }

    public User user(int id) {
        User u = users.get(id);
        return u == null || u.deleted ? null : u;
    }

    public User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    /** One device at a time: a new sign-in ends the user's earlier token. */
    public String issueToken(User u) {
        tokens.values().removeIf(id -> id == u.id);
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    public void dropTokens(User u) {
        tokens.values().removeIf(id -> id == u.id);
    }

    /** Makes a 4-digit code for phone and action and prints it (no SMS service here). */
    public String makeCode(String phone, int action) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone + "|" + action, code);
        System.out.println("[stub-server] 验证码 phone=" + phone + " action=" + action + " code=" + code);
        return code;
    }

    /** A code is good once: it is used up when it matches. */
    public boolean useCode(String phone, int action, String code) {
        String key = phone + "|" + action;
        String want = codes.get(key);
        if (want == null || !want.equals(code)) return false;
        codes.remove(key);
        return true;
    }

    // ---------- relations ----------

    public Set<Integer> followsOf(int userId) {
        return follows.computeIfAbsent(userId, k -> new HashSet<>());
    }

    public boolean isFollowing(int from, int to) {
        return followsOf(from).contains(to);
    }

    public List<Integer> fansOf(int userId) {
        List<Integer> out = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(userId) && user(e.getKey()) != null) out.add(e.getKey());
        }
        return out;
    }

    public boolean isFriend(int a, int b) {
        return isFollowing(a, b) && isFollowing(b, a);
    }

    public Set<Integer> blocksOf(int userId) {
        return blocks.computeIfAbsent(userId, k -> new HashSet<>());
    }

    // ---------- content ----------

    public Content newContent(int kind, int userId) {
        Content c = new Content();
        c.id = nextContentId++;
        c.kind = kind;
        c.userId = userId;
        contents.put(c.id, c);
        return c;
    }

    public Content content(int id, int kind) {
        Content c = contents.get(id);
        return c != null && c.kind == kind ? c : null;
    }

    public void deleteContent(Content c) {
        contents.remove(c.id);
        comments.values().removeIf(m -> m.objectId == c.id);
        likes.remove(0 + "|" + c.id);
        collects.remove(0 + "|" + c.id);
    }

    public Set<Integer> likesOf(int objectType, int objectId) {
        return likes.computeIfAbsent(objectType + "|" + objectId, k -> new HashSet<>());
    }

    public Set<Integer> collectsOf(int objectType, int objectId) {
        return collects.computeIfAbsent(objectType + "|" + objectId, k -> new HashSet<>());
    }

    public Comment newComment(int objectType, int objectId, int userId, int replyId, String content) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.objectType = objectType;
        c.objectId = objectId;
        c.userId = userId;
        c.replyId = replyId;
        c.content = content;
        comments.put(c.id, c);
        return c;
    }

    /** Removes a comment and its replies. */
    public void deleteComment(int id) {
        comments.remove(id);
        List<Integer> children = new ArrayList<>();
        for (Comment c : comments.values()) if (c.replyId == id) children.add(c.id);
        for (int child : children) deleteComment(child);
    }

    public int commentCount(Content c) {
        int n = 0;
        for (Comment m : comments.values()) if (m.objectId == c.id) n++;
        return n;
    }

    // ---------- chat ----------

    public ChatMsg newChat(int from, int to, int msgType, String content) {
        ChatMsg m = new ChatMsg();
        m.id = nextChatId++;
        m.sendUserId = from;
        m.receiveUserId = to;
        m.msgType = msgType;
        m.content = content == null ? "" : content;
        chats.put(m.id, m);
        return m;
    }

    /** Messages between me and other that I can still see, oldest first. */
    public List<ChatMsg> conversation(int me, int other) {
        long hiddenBefore = chatHidden.getOrDefault(me + "|" + other, 0L);
        List<ChatMsg> out = new ArrayList<>();
        for (ChatMsg m : chats.values()) {
            boolean between = (m.sendUserId == me && m.receiveUserId == other)
                    || (m.sendUserId == other && m.receiveUserId == me);
            if (between && !m.deletedFor.contains(me) && m.id > hiddenBefore) out.add(m);
        }
        return out;
    }

    public int hideMarker() {
        return nextChatId - 1;
    }

    // ---------- gifts ----------

    /** Records a gift and adds its value to the receiver's charm and the sender's wealth totals (extra charmValue / wealthValue). */
    public Gift recordGift(User from, User to, double value) {
        Gift g = new Gift();
        g.fromUserId = from.id;
        g.toUserId = to.id;
        g.value = value;
        gifts.add(g);
        to.extra.put("charmValue", ((Number) to.extra.getOrDefault("charmValue", 0)).doubleValue() + value);
        from.extra.put("wealthValue", ((Number) from.extra.getOrDefault("wealthValue", 0)).doubleValue() + value);
        return g;
    }

    // ---------- orders ----------

    public Order newOrder(int userId, String orderType) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.orderNo = "SO" + System.currentTimeMillis() + o.id;
        o.userId = userId;
        o.orderType = orderType == null ? "" : orderType;
        orders.put(o.orderNo, o);
        return o;
    }

    /** Marks an order paid and runs what its type does; a test's own call, never an endpoint. */
    public boolean markOrderPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        Consumer<Order> effect = onPaid.get(o.orderType);
        if (effect != null) effect.accept(o);
        return true;
    }
}
