// Stand-in for the app's server, which cannot be had: the in-memory state, its seed data and the
// rules that change it (codes, comments, orders and their settlement).
package com.torralor.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String id, username, password, nickname, mobile, email = "", picUrl, wxUnionId = "", mediaId = "";
        boolean active = true;
        final Map<String, String> bindings = new LinkedHashMap<>(); // original -> openid
        long money, rechargeMoney, rechargeNewMoney, golden, unusableGold, unusableMoney;
        long flowersReceived, flowersExchangeable;
    }

    static final class Media {
        String id, ownerId, liveUserId, nickname, logo, description, liveTitle;
        long monthFee; // cents; 0 = no monthly subscription
        boolean recommended, live;
        int liveType, online;
        long flowers;
    }

    static final class Category {
        String id, title, url;
        final List<String[]> subs = new ArrayList<>(); // {id, title}
    }

    static final class Article {
        String id, mediaId, categoryId, type, title, cover, createTime;
        long singleFee; // cents; 0 = free
        boolean banner;
        List<String> keywords = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
        long reads;
    }

    static final class Comment {
        String id, articleId, parentId, uid, content, createTime;
        final Set<String> likers = new LinkedHashSet<>();
    }

    static final class Code {
        String mobile, code, userId, verifyStr, timeStr;
        boolean used;
    }

    static final class Order {
        String id, kind, uid, articleId = "", mediaId = "", signStr, createTime, paidTime = "";
        long amount, count;
        boolean paid;
    }

    static final class Subscription {
        String uid, mediaId;
        LocalDateTime start, end;
    }

    static final class LiveMsg {
        String id, liveUserId, type, content, img, addTime;
    }

    static final class Notice {
        String uid, msg, mediaId, articleId, time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Media> medias = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Subscription> months = new LinkedHashMap<>(); // uid|mediaId
    final Set<String> follows = new LinkedHashSet<>(); // uid|mediaId
    final Set<String> collects = new LinkedHashSet<>(); // uid|articleId
    final Set<String> singleBuys = new LinkedHashSet<>(); // uid|articleId
    final List<String[]> browses = new ArrayList<>(); // {uid, articleId, time}, newest first
    final List<Notice> notices = new ArrayList<>();
    final List<LiveMsg> liveMsgs = new ArrayList<>();
    final List<String[]> reports = new ArrayList<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    final Map<String, String[]> certifications = new HashMap<>(); // uid -> {name, cardid, time, sex, submitted}

    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private int nextId = 9000;
    private long nextLiveMsg = 1;

    State() {
        random.nextBytes(signKey);
        seed();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** An active user, or null. */
    User user(String id) {
        User u = id == null ? null : users.get(id);
        return u != null && u.active ? u : null;
    }

    User userByMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        for (User u : users.values()) if (u.active && mobile.equals(u.mobile)) return u;
        return null;
    }

    /** A media by its media id or by its live user id. */
    Media mediaByAny(String id) {
        Media m = medias.get(id);
        return m != null ? m : mediaByLiveUser(id);
    }

    /** The media whose live room this is; a media without a room has an empty live user id. */
    Media mediaByLiveUser(String liveUserId) {
        for (Media x : medias.values()) if (!liveUserId.isEmpty() && x.liveUserId.equals(liveUserId)) return x;
        return null;
    }

    boolean monthRunning(String uid, String mediaId) {
        Subscription s = months.get(uid + "|" + mediaId);
        return s != null && s.end.isAfter(LocalDateTime.now());
    }

    /** Free, bought singly, or covered by a running monthly subscription to its media. */
    boolean unlocked(String uid, Article a) {
        return a.singleFee == 0 || singleBuys.contains(uid + "|" + a.id) || monthRunning(uid, a.mediaId);
    }

    /** Articles of a category: -1 = all, -2 = all videos, a parent also lists its sub-categories. */
    List<Article> inCategory(String cateId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(cateId);
        for (Category c : categories) {
            if (c.id.equals(cateId)) for (String[] s : c.subs) ids.add(s[0]);
        }
        List<Article> out = new ArrayList<>();
        for (Article a : newestFirst()) {
            if (cateId.equals("-1") || (cateId.equals("-2") && a.type.equals("1")) || ids.contains(a.categoryId)) out.add(a);
        }
        return out;
    }

    List<Article> newestFirst() {
        List<Article> list = new ArrayList<>(articles.values());
        list.sort((x, y) -> y.createTime.compareTo(x.createTime));
        return list;
    }

    String categoryTitle(String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) return c.title;
            for (String[] s : c.subs) if (s[0].equals(id)) return s[1];
        }
        return "";
    }

    // ---- verification codes ----

    Code makeCode(String mobile, String userId) {
        Code c = new Code();
        c.mobile = mobile;
        c.userId = userId;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.verifyStr = hex(8);
        c.timeStr = String.valueOf(System.currentTimeMillis() / 1000);
        codes.put(mobile, c);
        System.out.println("[SMS to " + mobile + "] 您的验证码是 " + c.code + "，请勿告诉他人。");
        return c;
    }

    /** Checks and uses up the code kept for this mobile. userId and verifyStr are checked when sent. */
    boolean useCode(String mobile, String code, String userId, String verifyStr) {
        Code c = codes.get(mobile);
        if (c == null || c.used || !c.code.equals(code)) return false;
        if (!userId.isEmpty() && !userId.equals(c.userId)) return false;
        if (!verifyStr.isEmpty() && !verifyStr.equals(c.verifyStr)) return false;
        c.used = true;
        return true;
    }

    // ---- comments ----

    Comment addComment(String articleId, String parentId, String uid, String content, String time) {
        Comment c = new Comment();
        c.id = newId();
        c.articleId = articleId;
        c.parentId = parentId;
        c.uid = uid;
        c.content = content;
        c.createTime = time;
        comments.put(c.id, c);
        Comment parent = comments.get(parentId);
        if (parent != null && !parent.uid.equals(uid)) {
            Article a = articles.get(articleId);
            Notice n = new Notice();
            n.uid = parent.uid;
            n.msg = users.get(uid).nickname + " 回复了你的评论：" + content;
            n.mediaId = a.mediaId;
            n.articleId = a.id;
            n.time = a.createTime;
            notices.add(0, n);
        }
        return c;
    }

    List<Comment> replies(String parentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.parentId.equals(parentId)) out.add(c);
        return out;
    }

    // ---- orders ----

    Order newOrder(String kind, String uid, long amount, String subject) {
        Order o = new Order();
        o.id = newId();
        o.kind = kind;
        o.uid = uid;
        o.amount = amount;
        o.createTime = now();
        String head = "out_trade_no=" + o.id + "&total_amount=" + String.format("%d.%02d", amount / 100, amount % 100)
                + "&subject=" + subject;
        o.signStr = head + "&sign=" + sign(head);
        orders.put(o.id, o);
        return o;
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records what a paid order bought: the article, a month of subscription, or the flowers. */
    void settle(Order o) {
        o.paid = true;
        o.paidTime = now();
        if (o.kind.equals("one")) {
            singleBuys.add(o.uid + "|" + o.articleId);
        } else if (o.kind.equals("month")) {
            String key = o.uid + "|" + o.mediaId;
            Subscription s = months.get(key);
            LocalDateTime t = LocalDateTime.now();
            if (s == null || !s.end.isAfter(t)) {
                s = new Subscription();
                s.uid = o.uid;
                s.mediaId = o.mediaId;
                s.start = t;
                s.end = t;
                months.put(key, s);
            }
            s.end = s.end.plusDays(30);
        } else if (o.kind.equals("gift")) {
            Media m = medias.get(o.mediaId);
            m.flowers += o.count;
            User owner = users.get(m.ownerId);
            owner.flowersReceived += o.count;
            owner.flowersExchangeable += o.count;
        }
    }

    // ---- live ----

    LiveMsg addLiveMsg(String liveUserId, String type, String content, String img, String time) {
        LiveMsg m = new LiveMsg();
        m.id = String.format("%010d", nextLiveMsg++);
        m.liveUserId = liveUserId;
        m.type = type;
        m.content = content;
        m.img = img;
        m.addTime = time;
        liveMsgs.add(m);
        return m;
    }

    // ---- seed ----

    private void seed() {
        LocalDateTime t0 = LocalDateTime.now().withNano(0);
        User reader = user("1001", "test", "13800000001", "测试用户", 10000, 200);
        reader.email = "test@example.com";
        reader.bindings.put("1", "qq-openid-1001");
        user("1002", "caijing", "13800000002", "财经观察", 0, 0);
        user("1003", "huangjin", "13800000003", "黄金视点", 0, 0);
        user("1004", "laozhang", "13800000004", "老张说市", 0, 0);
        user("1005", "reader", "13800000005", "路人甲", 500, 10);
        user("1006", "xiaoli", "13800000006", "小李读财报", 0, 0);

        media("201", "1002", "301", "财经观察", "每日解读宏观经济与股市动向。", 1800, true, 1, true, 128);
        media("202", "1003", "302", "黄金视点", "专注黄金与大宗商品。", 0, false, 2, true, 56);
        media("203", "1004", "303", "老张说市", "老股民的复盘笔记。", 990, true, 3, false, 0);
        media("204", "1006", "", "小李读财报", "上市公司财报速读，尚未开通直播。", 0, false, 0, false, 0);
        follows.add("1005|201");

        category("-1", "推荐", "home");
        category("-2", "视频", "video", "21", "财经视频", "22", "访谈");
        category("10", "股票", "article", "11", "A股", "12", "港股");
        category("20", "黄金", "article");
        category("30", "直播", "live", "1", "股票", "2", "黄金", "3", "其他");

        String[] topics = {"A股", "港股", "黄金", "美联储", "人民币", "原油", "基金", "债市"};
        String[] cats = {"11", "12", "20", "11", "20", "12", "10", "20"};
        for (int i = 0; i < 16; i++) {
            String topic = topics[i % topics.length];
            Article a = article(String.valueOf(5001 + i), "20" + (1 + i % 3), cats[i % cats.length], "0",
                    topic + "观察第" + (i + 1) + "期：" + (i % 2 == 0 ? "行情回顾与展望" : "资金流向解读"), t0.minusHours(3L * i + 1),
                    i % 4 == 1 ? 300 + 100L * i : 0, i < 3);
            a.keywords = Arrays.asList(topic, "财经");
            a.paragraphs = Arrays.asList(
                    "本期我们关注" + topic + "的最新走势，先回顾过去一周的主要变化。",
                    "从成交量看，" + topic + "市场的参与度有所提高，短期波动仍然较大。",
                    "从政策面看，近期出台的措施对" + topic + "的影响需要持续跟踪。",
                    "结论：保持耐心，控制仓位，关注下一期的数据发布。");
        }
        for (int i = 0; i < 6; i++) {
            Article v = article(String.valueOf(6001 + i), "20" + (1 + i % 3), i % 2 == 0 ? "21" : "22", "1",
                    (i % 2 == 0 ? "视频解读：" : "访谈：") + topics[i] + "的下一步", t0.minusHours(5L * i + 2),
                    i == 3 ? 500 : 0, false);
            v.keywords = Arrays.asList(topics[i], "视频");
            v.paragraphs = Arrays.asList("视频内容：" + v.title + "。");
        }

        Comment c1 = addComment("5001", "0", "1005", "分析得很到位，期待下一期。", t0.minusMinutes(50).format(TIME));
        Comment c2 = addComment("5001", "0", "1001", "请问仓位怎么控制比较好？", t0.minusMinutes(40).format(TIME));
        addComment("5001", c2.id, "1002", "建议分批建仓，单只不超过三成。", t0.minusMinutes(30).format(TIME));
        Comment r = addComment("5001", c2.id, "1005", "同问，谢谢作者。", t0.minusMinutes(20).format(TIME));
        addComment("5001", r.id, "1001", "一起学习。", t0.minusMinutes(10).format(TIME));
        addComment("5003", "0", "1001", "黄金还能涨吗？", t0.minusMinutes(15).format(TIME));
        addComment("6001", "0", "1005", "视频讲得很清楚。", t0.minusMinutes(5).format(TIME));
        c1.likers.add("1001");
        c2.likers.add("1005");
        c2.likers.add("1002");

        for (Media m : medias.values()) {
            if (m.liveUserId.isEmpty()) continue;
            addLiveMsg(m.liveUserId, "0", "<span>" + m.nickname + "的直播间开播啦</span>", "", t0.minusMinutes(30).format(TIME));
            addLiveMsg(m.liveUserId, "1", "", "file/img/live-" + m.id + ".png", t0.minusMinutes(20).format(TIME));
            addLiveMsg(m.liveUserId, "2", "<p><span style=\"color:#e53935\">今日要点</span>见图</p>", "file/img/live-" + m.id + "-2.png", t0.minusMinutes(10).format(TIME));
        }
    }

    private User user(String id, String username, String mobile, String nickname, long money, long golden) {
        User u = new User();
        u.id = id;
        u.username = username;
        u.password = "123456";
        u.mobile = mobile;
        u.nickname = nickname;
        u.picUrl = "file/img/avatar-" + id + ".png";
        u.money = money;
        u.rechargeMoney = money;
        u.golden = golden;
        users.put(id, u);
        return u;
    }

    private void media(String id, String owner, String liveUser, String nickname, String description, long monthFee,
                       boolean recommended, int liveType, boolean live, int online) {
        Media m = new Media();
        m.id = id;
        m.ownerId = owner;
        m.liveUserId = liveUser;
        m.nickname = nickname;
        m.logo = "file/img/media-" + id + ".png";
        m.description = description;
        m.monthFee = monthFee;
        m.recommended = recommended;
        m.liveType = liveType;
        m.live = live;
        m.online = online;
        m.liveTitle = nickname + "直播间";
        medias.put(id, m);
        users.get(owner).mediaId = id;
    }

    private void category(String id, String title, String url, String... subs) {
        Category c = new Category();
        c.id = id;
        c.title = title;
        c.url = url;
        for (int i = 0; i + 1 < subs.length; i += 2) c.subs.add(new String[]{subs[i], subs[i + 1]});
        categories.add(c);
    }

    private Article article(String id, String mediaId, String categoryId, String type, String title, LocalDateTime time,
                            long singleFee, boolean banner) {
        Article a = new Article();
        a.id = id;
        a.mediaId = mediaId;
        a.categoryId = categoryId;
        a.type = type;
        a.title = title;
        a.cover = "file/img/cover-" + id + ".png";
        a.createTime = time.format(TIME);
        a.singleFee = singleFee;
        a.banner = banner;
        a.reads = 100 + Integer.parseInt(id) % 97;
        articles.put(id, a);
        return a;
    }
}
