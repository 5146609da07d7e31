// Stand-in for the app's server, which cannot be had: one handler per endpoint the app calls
// (the fixed ApiService paths and the ApiUrls fields at "ext/<name>"), plus its web pages.
// Every answer is computed from the request and the state; scalars go out as JSON strings.
package com.torralor.server;

import com.torralor.server.ReplacementServer.Req;
import com.torralor.server.State.Article;
import com.torralor.server.State.Code;
import com.torralor.server.State.Comment;
import com.torralor.server.State.Media;
import com.torralor.server.State.Order;
import com.torralor.server.State.User;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Handlers {

    private final State s;
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    /** Base URL of the request being handled (calls run one at a time under the state lock). */
    private String host = "";

    Handlers(State state) {
        s = state;
        // account (ApiUrls fields)
        routes.put("ext/login", this::login);
        routes.put("ext/oauth", r -> oauthLogin(r.get("original"), r.get("openid"), ""));
        routes.put("ext/wxOauth", r -> oauthLogin("10", r.get("openid"), r.get("unionid")));
        routes.put("ext/codeLogin", this::codeLogin);
        routes.put("ext/verifyLoginCode", this::verifyLoginCode);
        routes.put("ext/sendMobileCode", this::sendRegisterCode);
        routes.put("ext/regActive", this::regActive);
        routes.put("ext/mobileVerifyCode", this::resetCode);
        routes.put("ext/modifyPassword", this::modifyPassword);
        routes.put("ext/authMail", this::authMail);
        routes.put("ext/sendBindCode", this::sendBindCode);
        routes.put("ext/checkBindCode", this::checkBindCode);
        routes.put("ext/editHead", this::editHead);
        routes.put("ext/getThirdAccount", this::thirdAccounts);
        routes.put("ext/bindUser", this::bindUser);
        routes.put("ext/certification", this::certification);
        routes.put("ext/getUser", r -> withUser(r.get("account"), u -> ok("", account(u))));
        routes.put("app/user/index", this::userIndex);
        routes.put("app/index/version", this::version);
        // articles, comments
        routes.put("app/article/getcategory", this::categories);
        routes.put("app/article/getarticlelist", r -> ok("", map(page(r, s.inCategory(or(r.get("cateid"), "-1"))), this::articleItem)));
        routes.put("app/article/getindexrecommend", this::banners);
        routes.put("app/article/getmediarecommend", this::mediaRecommend);
        routes.put("app/content/detail", this::contentDetail);
        routes.put("app/content/getComment", this::comments);
        routes.put("app/media/morecommentlist", this::moreComments);
        routes.put("app/content/addComment", this::addComment);
        routes.put("app/content/likeComment", this::likeComment);
        routes.put("app/content/addBrowse", this::addBrowse);
        routes.put("app/content/reportArticle", this::reportArticle);
        routes.put("app/useroperation/collect", this::collect);
        routes.put("app/messages/getCommentMsgList", this::commentMessages);
        // video
        routes.put("app/video/getvideoinfo", this::videoInfo);
        routes.put("app/video/getrecommendvideolist", this::recommendVideos);
        routes.put("app/video/getmediainfo", r -> {
            Media md = s.medias.get(r.get("media_id"));
            return md == null ? fail("10003", "媒体号不存在") : ok("", mediaJson(md, "0"));
        });
        // media, follow, subscribe
        routes.put("app/media/user", r -> {
            Media md = s.medias.get(r.get("userid"));
            return md == null ? fail("10003", "媒体号不存在") : ok("", mediaJson(md, r.get("u_id")));
        });
        routes.put("app/media/mlist", this::mediaList);
        routes.put("app/useroperation/attention", this::attention);
        routes.put("app/useroperation/complaintmedia", this::complainMedia);
        routes.put("app/user/attention", this::followedMedia);
        routes.put("app/user/collect", this::collectedArticles);
        routes.put("app/user/buyarticle", this::boughtArticles);
        routes.put("app/user/buymonth", this::monthSubscriptions);
        routes.put("app/media/recommendlist", r -> ok("", map(page(r, recommended()), this::mediaProfile)));
        // search
        routes.put("ext/searchArticle", this::searchArticle);
        routes.put("ext/searchUser", this::searchUser);
        // pay, finance
        routes.put("app/buy/buyOneArticle", this::buyOneArticle);
        routes.put("app/buy/buyMonthArticle", this::buyMonthArticle);
        routes.put("ext/zfbResult", this::payResult);
        routes.put("ext/gift", this::gift);
        routes.put("ext/giftCount", r -> withUser(r.get("userid"),
                u -> ok("", m("receiveCount", u.flowersReceived, "canExchange", u.flowersExchangeable))));
        routes.put("ext/getFinance", r -> withUser(r.get("userid"), u -> ok("", account(u))));
        // live
        routes.put("ext/liveList", this::liveList);
        routes.put("ext/hands", this::hotLives);
        routes.put("ext/mediaLiveInfo", this::liveStatus);
        routes.put("ext/totalLiveMsg", this::totalLiveMessages);
        routes.put("ext/newLiveMsg", this::newLiveMessages);
        // the user's own lists
        routes.put("app/user/getcommentList", this::myComments);
        routes.put("app/user/getzanlist", this::myLikedComments);
        routes.put("app/user/browse", this::myBrowses);
    }

    Map<String, Object> api(Req r) {
        host = r.host;
        Function<Req, Map<String, Object>> route = routes.get(r.path);
        return route == null ? fail("10400", "未知接口：" + r.path) : route.apply(r);
    }

    // ---- envelopes and helpers ----

    /** A JSON object from key/value pairs; numbers and booleans become strings, null becomes "". */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            out.put((String) kv[i], v == null ? "" : v instanceof Number || v instanceof Boolean ? String.valueOf(v) : v);
        }
        return out;
    }

    /** {flag, code, message} plus items/data for a list, or payload/data for an object. */
    static Map<String, Object> envelope(String flag, String message, Object payload) {
        Map<String, Object> out = m("flag", flag, "code", flag, "message", message);
        if (payload != null) {
            out.put(payload instanceof List ? "items" : "payload", payload);
            out.put("data", payload);
        }
        return out;
    }

    static Map<String, Object> ok(String message, Object payload) {
        return envelope("10000", message, payload);
    }

    static Map<String, Object> fail(String flag, String message) {
        return envelope(flag, message, null);
    }

    private static Map<String, Object> notLoggedIn() {
        return fail("10003", "请先登录");
    }

    private Map<String, Object> withUser(String id, Function<User, Map<String, Object>> then) {
        User u = s.user(id);
        return u == null ? notLoggedIn() : then.apply(u);
    }

    private static String or(String v, String fallback) {
        return v.isEmpty() ? fallback : v;
    }

    private String url(String path) {
        return path.isEmpty() ? "" : host + path;
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(f.apply(t));
        return out;
    }

    private static <T> List<T> reversed(Collection<T> items) {
        List<T> out = new ArrayList<>(items);
        Collections.reverse(out);
        return out;
    }

    /** One page: `page` (1-based) and the size from pagesize/pageSize/pagenum/limit (default 10). */
    private static <T> List<T> page(Req r, List<T> all) {
        int page = Math.max(1, r.num("page", 1));
        int size = r.num("pagesize", r.num("pageSize", r.num("pagenum", r.num("limit", 10))));
        size = size > 0 ? size : 10;
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    // ---- JSON shapes ----

    private Map<String, Object> session(User u) {
        return m("userId", u.id, "uid", u.id, "tuId", u.id, "username", u.username, "nickname", u.nickname,
                "email", u.email, "mobile", u.mobile, "status", "1", "checkcode", "", "picUrl", url(u.picUrl),
                "wxUnionId", u.wxUnionId);
    }

    private static Map<String, Object> authInfo(Code c) {
        return m("verifyStr", c.verifyStr, "timeStr", c.timeStr, "userId", c.userId, "uid", c.userId);
    }

    private static Map<String, Object> account(User u) {
        return m("rechargeMoney", u.rechargeMoney, "rechargeNewMoney", u.rechargeNewMoney, "money", u.money,
                "golden", u.golden, "unusableGold", u.unusableGold, "unusableMoney", u.unusableMoney);
    }

    private String videoPath(Article a, String uid) {
        if (!a.type.equals("1")) return "";
        return "file/video/" + a.id + (s.unlocked(uid, a) ? ".mp4" : "-preview.mp4");
    }

    /** The union of the MediaArticle and FeedItem shapes. */
    private Object articleItem(Article a) {
        Media md = s.medias.get(a.mediaId);
        return m("articleId", a.id, "id", a.id, "mediaId", md.id, "title", a.title, "cover", url(a.cover),
                "nickname", md.nickname, "mediaLogo", url(md.logo), "pcReadCount", a.reads, "createTime", a.createTime,
                "charge", a.singleFee > 0 ? 1 : 0, "type", a.type, "videoUrl", url(videoPath(a, "0")));
    }

    private Map<String, Object> mediaJson(Media md, String viewer) {
        long reads = 0, count = 0, fans = 0;
        for (Article a : s.articles.values()) {
            if (a.mediaId.equals(md.id)) {
                reads += a.reads;
                count++;
            }
        }
        for (String f : s.follows) if (f.endsWith("|" + md.id)) fans++;
        return m("id", md.id, "uId", md.ownerId, "head", url(md.logo), "logo", url(md.logo), "nickname", md.nickname,
                "name", md.nickname, "description", md.description, "monthIsCharge", md.monthFee > 0 ? 1 : 0,
                "isBuy", s.monthRunning(viewer, md.id) ? 1 : 0, "monthFee", md.monthFee,
                "isAttention", s.follows.contains(viewer + "|" + md.id) ? 1 : 0, "readNum", reads, "articleNum", count,
                "flowerNum", md.flowers, "fans", fans, "liveUserId", md.liveUserId, "isLive", md.liveUserId.isEmpty() ? 0 : 1,
                "liveUrl", url("page/live/" + md.liveUserId), "pcUrl", url("page/media/" + md.id));
    }

    private Object mediaProfile(Media md) {
        long count = s.articles.values().stream().filter(a -> a.mediaId.equals(md.id)).count();
        return m("tuId", md.id, "logo", url(md.logo), "nickname", md.nickname, "description", md.description,
                "articleNum", count);
    }

    private Object articleProfile(Article a) {
        Media md = s.medias.get(a.mediaId);
        return m("articleId", a.id, "articleTitle", a.title, "articleType", a.type, "articleCreateTime", a.createTime,
                "cover", url(a.cover), "logo", url(md.logo), "nickname", md.nickname, "charge", a.singleFee > 0 ? 1 : 0,
                "tuId", md.id, "description", md.description);
    }

    private Map<String, Object> commentJson(Comment c, String viewer, int depth) {
        User u = s.users.get(c.uid);
        List<Object> children = new ArrayList<>();
        if (depth > 0) for (Comment x : s.replies(c.id)) children.add(commentJson(x, viewer, depth - 1));
        return m("commentId", c.id, "articleId", c.articleId, "content", c.content, "createTime", c.createTime,
                "uNickname", u.nickname, "uLogo", url(u.picUrl), "zanNum", c.likers.size(),
                "isZan", c.likers.contains(viewer) ? 1 : 0, "children", children);
    }

    private Object liveInfo(Media md) {
        return m("liveTitle", md.liveTitle, "nickName", md.nickname, "onlineUserNum", md.live ? md.online : 0,
                "logo", url(md.logo), "mpId", md.id, "userId", md.liveUserId, "isLive", md.live ? 1 : 0);
    }

    private Object liveMsgJson(State.LiveMsg x) {
        return m("liveMsgId", x.id, "type", x.type, "content", x.content, "img", url(x.img), "addTime", x.addTime);
    }

    private List<Media> recommended() {
        List<Media> out = new ArrayList<>();
        for (Media md : s.medias.values()) if (md.recommended) out.add(md);
        return out;
    }

    // ---- account ----

    private Map<String, Object> login(Req r) {
        String name = r.get("username");
        if (name.isEmpty()) return fail("10003", "请输入用户名");
        for (User u : s.users.values()) {
            if (u.active && (name.equals(u.username) || name.equals(u.mobile) || name.equals(u.email))) {
                return u.password.equals(r.params.get("password")) ? ok("登录成功", session(u)) : fail("10003", "用户名或密码错误");
            }
        }
        return fail("10003", "用户名或密码错误");
    }

    /** Third-party log-in: the user bound to (original, openid) or to the WeChat unionid, made on first sight. */
    private Map<String, Object> oauthLogin(String original, String openid, String unionid) {
        if (openid.isEmpty() || original.isEmpty()) return fail("10003", "授权信息无效");
        for (User u : s.users.values()) {
            if (u.active && (openid.equals(u.bindings.get(original)) || (!unionid.isEmpty() && unionid.equals(u.wxUnionId)))) {
                return ok("登录成功", session(u));
            }
        }
        User u = new User();
        u.id = s.newId();
        u.username = "oauth" + u.id;
        u.password = s.hex(8);
        u.nickname = (original.equals("1") ? "QQ用户" : original.equals("2") ? "微博用户" : "微信用户") + u.id;
        u.mobile = "";
        u.picUrl = "file/img/avatar-" + u.id + ".png";
        u.bindings.put(original, openid);
        u.wxUnionId = original.equals("10") ? unionid : "";
        s.users.put(u.id, u);
        return ok("登录成功", session(u));
    }

    private Map<String, Object> codeLogin(Req r) {
        User u = s.userByMobile(r.get("mobile"));
        if (u == null) return fail("10003", "该手机号未注册");
        return ok("验证码已发送", authInfo(s.makeCode(u.mobile, u.id)));
    }

    private Map<String, Object> verifyLoginCode(Req r) {
        String mobile = r.get("mobile");
        User u = s.userByMobile(mobile);
        if (u == null || !s.useCode(mobile, r.get("code"), r.get("userid"), r.get("vstr")) || !u.id.equals(s.codes.get(mobile).userId)) {
            return fail("10003", "验证码错误");
        }
        return ok("登录成功", session(u));
    }

    private Map<String, Object> sendRegisterCode(Req r) {
        String mobile = r.get("mobile"), nickname = r.get("nickname"), password = r.params.get("password");
        if (!mobile.matches("1\\d{10}")) return fail("10003", "手机号格式不正确");
        if (nickname.isEmpty() || password == null || password.isEmpty()) return fail("10003", "请填写昵称和密码");
        for (User x : s.users.values()) {
            if (x.active && (mobile.equals(x.mobile) || mobile.equals(x.username))) return fail("10003", "该手机号已注册");
        }
        User u = null;
        for (User x : s.users.values()) if (!x.active && mobile.equals(x.mobile)) u = x;
        if (u == null) {
            u = new User();
            u.id = s.newId();
            u.active = false;
            u.username = mobile;
            u.mobile = mobile;
            u.picUrl = "file/img/avatar-" + u.id + ".png";
            s.users.put(u.id, u);
        }
        u.nickname = nickname;
        u.password = password;
        return ok("验证码已发送", authInfo(s.makeCode(mobile, u.id)));
    }

    private Map<String, Object> regActive(Req r) {
        User u = s.users.get(r.get("userid"));
        String mobile = r.get("mobile");
        if (u == null || u.active || !mobile.equals(u.mobile)) return fail("10003", "注册信息无效，请重新获取验证码");
        if (s.userByMobile(mobile) != null) return fail("10003", "该手机号已注册");
        if (!s.useCode(mobile, r.get("code"), u.id, r.get("vstr"))) return fail("10003", "验证码错误");
        u.active = true;
        return ok("注册成功", session(u));
    }

    private Map<String, Object> resetCode(Req r) {
        User u = s.userByMobile(r.get("account"));
        if (u == null) return fail("10003", "该手机号未注册");
        return ok("验证码已发送", authInfo(s.makeCode(u.mobile, u.id)));
    }

    private Map<String, Object> modifyPassword(Req r) {
        User u = s.user(r.get("userid"));
        String password = r.params.get("loginpass");
        if (u == null || !r.get("account").equals(u.mobile)) return fail("10003", "账号信息不匹配");
        if (password == null || password.isEmpty()) return fail("10003", "请输入新密码");
        if (!s.useCode(u.mobile, r.get("vcode"), u.id, "")) return fail("10003", "验证码错误");
        u.password = password;
        return ok("密码修改成功", session(u));
    }

    private Map<String, Object> authMail(Req r) {
        return withUser(r.get("userid"), u -> {
            String email = r.get("email"), old = r.get("oemail");
            if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail("10003", "邮箱格式不正确");
            if (!old.isEmpty() && !old.equals(u.email)) return fail("10003", "原邮箱不正确");
            for (User x : s.users.values()) if (x != u && email.equals(x.email)) return fail("10003", "该邮箱已被绑定");
            u.email = email;
            return ok("邮箱绑定成功", session(u));
        });
    }

    private Map<String, Object> sendBindCode(Req r) {
        return withUser(r.get("userid"), u -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("10003", "手机号格式不正确");
            User other = s.userByMobile(mobile);
            if (other != null && other != u) return fail("10003", "该手机号已被绑定");
            return ok("验证码已发送", authInfo(s.makeCode(mobile, u.id)));
        });
    }

    private Map<String, Object> checkBindCode(Req r) {
        return withUser(r.get("userid"), u -> {
            String mobile = r.get("mobile");
            User other = s.userByMobile(mobile);
            if (other != null && other != u) return fail("10003", "该手机号已被绑定");
            if (!s.useCode(mobile, r.get("code"), u.id, "")) return fail("10003", "验证码错误");
            u.mobile = mobile;
            return ok("手机号绑定成功", session(u));
        });
    }

    private Map<String, Object> editHead(Req r) {
        return withUser(r.get("userid"), u -> {
            byte[] image = r.files.containsKey("file") ? r.files.get("file") : r.files.values().stream().findFirst().orElse(null);
            if (image == null || image.length == 0) return fail("10003", "请选择头像图片");
            s.avatars.put(u.id, image);
            u.picUrl = "file/avatar/" + u.id + "?v=" + s.newId();
            return ok("头像修改成功", List.of(session(u)));
        });
    }

    private Map<String, Object> thirdAccounts(Req r) {
        return withUser(r.get("userid"), u -> ok("", map(u.bindings.keySet(), k -> m("original", k))));
    }

    private Map<String, Object> bindUser(Req r) {
        return withUser(r.get("userid"), u -> {
            String original = r.get("original"), openid = r.get("openid");
            if (original.isEmpty() || openid.isEmpty()) return fail("10003", "授权信息无效");
            for (User x : s.users.values()) {
                if (x != u && openid.equals(x.bindings.get(original))) return fail("10003", "该账号已绑定其他用户");
            }
            if (openid.equals(u.bindings.get(original))) { // the switch turned off: the same account again unbinds it
                u.bindings.remove(original);
                return ok("解绑成功", m("original", original));
            }
            u.bindings.put(original, openid);
            if (original.equals("10")) u.wxUnionId = r.get("unionid");
            return ok("绑定成功", m("original", original));
        });
    }

    /** A real-name request (name, ID number, both ID photos) is kept for review. */
    private Map<String, Object> certification(Req r) {
        return withUser(r.get("userid"), u -> {
            String name = r.get("name"), cardId = r.get("cardid");
            if (name.isEmpty() || !cardId.matches("\\d{15}|\\d{17}[\\dXx]")) return fail("10003", "请填写正确的姓名和身份证号");
            byte[] front = r.files.get("zmfile"), back = r.files.get("fmfile");
            if (front == null || front.length == 0 || back == null || back.length == 0) return fail("10003", "请上传身份证正反面照片");
            s.certifications.put(u.id, new String[]{name, cardId, r.get("time"), r.get("sex"), State.now()});
            return ok("提交成功，请等待审核", session(u));
        });
    }

    /** A media owner gets its media as payload; a plain user gets none. */
    private Map<String, Object> userIndex(Req r) {
        return withUser(r.get(""), u -> u.mediaId.isEmpty() ? ok("", null) : ok("", mediaJson(s.medias.get(u.mediaId), u.id)));
    }

    /** The version sent is taken as the newest one: no update. */
    private Map<String, Object> version(Req r) {
        String v = r.get("version");
        return ok("已是最新版本", m("versionCode", v, "versionName", v, "latestVersion", v, "needUpdate", "0",
                "forceUpdate", "0", "downloadUrl", "", "content", ""));
    }

    // ---- articles, comments ----

    private Map<String, Object> categories(Req r) {
        return ok("", map(s.categories, c -> m("categoryId", c.id, "title", c.title, "url", c.url,
                "subCategories", map(c.subs, x -> m("id", x[0], "title", x[1], "name", x[1])))));
    }

    private Map<String, Object> banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (Article a : s.inCategory(or(r.get("cateid"), "-1"))) {
            if (a.banner) out.add(m("cover", url(a.cover), "title", a.title, "userId", a.mediaId, "articleId", a.id, "createTime", a.createTime));
        }
        return ok("", out);
    }

    private Map<String, Object> mediaRecommend(Req r) {
        return ok("", map(recommended(), md -> m("id", md.id, "name", md.nickname, "nickname", md.nickname, "head", url(md.logo))));
    }

    private void browse(String uid, Article a) {
        s.browses.removeIf(b -> b[0].equals(uid) && b[1].equals(a.id));
        s.browses.add(0, new String[]{uid, a.id, State.now()});
    }

    private Map<String, Object> contentDetail(Req r) {
        Article a = s.articles.get(r.get("article_id"));
        if (a == null) return fail("10003", "文章不存在");
        String uid = or(r.get("uid"), "0");
        if (s.user(uid) != null) browse(uid, a);
        a.reads++;
        Media md = s.medias.get(a.mediaId);
        boolean open = s.unlocked(uid, a);
        return ok("", m("title", a.title, "nickname", md.nickname, "readCountPcShow", a.reads, "createTime", a.createTime,
                "logo", url(md.logo), "categoryTitle", s.categoryTitle(a.categoryId),
                "isCollect", s.collects.contains(uid + "|" + a.id) ? 1 : 0,
                "isAttention", s.follows.contains(uid + "|" + md.id) ? 1 : 0,
                "isCharge", a.singleFee > 0 && !open ? 1 : 0, "singleFee", a.singleFee, "singleIsCharge", a.singleFee > 0 ? 1 : 0,
                "monthIsCharge", md.monthFee > 0 ? 1 : 0, "monthFee", md.monthFee,
                "content", url("page/article/" + a.id + "?uid=" + enc(uid)),
                "statement", "<p>本文仅代表作者观点，不构成投资建议。</p>", "authorMediaId", md.id, "mediaId", md.id,
                "uId", md.ownerId, "articleId", a.id, "pcUrl", url("page/article/" + a.id)));
    }

    private Map<String, Object> comments(Req r) {
        Article a = s.articles.get(r.get("article_id"));
        if (a == null) return fail("10003", "文章不存在");
        List<Comment> top = new ArrayList<>();
        for (Comment c : reversed(s.comments.values())) if (c.articleId.equals(a.id) && c.parentId.equals("0")) top.add(c);
        String uid = r.get("uid");
        return ok("", map(page(r, top), c -> commentJson(c, uid, 1)));
    }

    /** items[0] is the parent comment; its children are this page of replies, each with its own replies. */
    private Map<String, Object> moreComments(Req r) {
        Comment parent = s.comments.get(r.get("commentid"));
        if (parent == null) return fail("10003", "评论不存在");
        String uid = r.get("uid");
        Map<String, Object> p = commentJson(parent, uid, 0);
        p.put("children", map(page(r, s.replies(parent.id)), c -> commentJson(c, uid, 1)));
        return ok("", List.of(p));
    }

    private Map<String, Object> addComment(Req r) {
        return withUser(r.get("uid"), u -> {
            Article a = s.articles.get(r.get("article_id"));
            if (a == null) return fail("10003", "文章不存在");
            String content = r.get("content");
            if (content.isEmpty()) return fail("10003", "评论内容不能为空");
            String parentId = or(r.get("comment_id"), "0");
            Comment parent = s.comments.get(parentId);
            if (!parentId.equals("0") && (parent == null || !parent.articleId.equals(a.id))) return fail("10003", "评论不存在");
            Comment c = s.addComment(a.id, parentId, u.id, content, State.now());
            return ok("评论成功", m("commentId", c.id, "articleId", a.id));
        });
    }

    private Map<String, Object> likeComment(Req r) {
        return withUser(r.get("uid"), u -> {
            Comment c = s.comments.get(r.get("comment_id"));
            if (c == null) return fail("10003", "评论不存在");
            if (!c.likers.add(u.id)) return fail("10004", "您已经赞过了");
            return ok("点赞成功", m("commentId", c.id, "zanNum", c.likers.size(), "isZan", 1));
        });
    }

    private Map<String, Object> addBrowse(Req r) {
        return withUser(r.get("uid"), u -> {
            Article a = s.articles.get(r.get("article_id"));
            if (a == null) return fail("10003", "文章不存在");
            browse(u.id, a);
            return ok("", m("articleId", a.id));
        });
    }

    private Map<String, Object> reportArticle(Req r) {
        Article a = s.articles.get(r.get("article_id"));
        if (a == null) return fail("10003", "文章不存在");
        String reasons = r.get("report"), text = r.get("complaintext");
        if (reasons.isEmpty() && text.isEmpty()) return fail("10003", "请选择举报原因");
        s.reports.add(new String[]{"article", r.get("uid"), a.id, reasons, text, State.now()});
        return ok("举报成功，我们会尽快处理", m("articleId", a.id));
    }

    private Map<String, Object> collect(Req r) {
        return withUser(r.get("u_id"), u -> {
            Article a = s.articles.get(r.get("article_id"));
            if (a == null) return fail("10003", "文章不存在");
            String key = u.id + "|" + a.id;
            if (s.collects.remove(key)) return envelope("10000", "已取消收藏", m("isCollect", 0));
            s.collects.add(key);
            return envelope("10001", "收藏成功", m("isCollect", 1));
        });
    }

    private Map<String, Object> commentMessages(Req r) {
        return withUser(r.get("u_id"), u -> {
            List<Object> out = new ArrayList<>();
            for (State.Notice n : s.notices) {
                if (n.uid.equals(u.id)) out.add(m("msg", n.msg, "mediaId", n.mediaId, "articleId", n.articleId, "time", n.time));
            }
            return ok("", out);
        });
    }

    // ---- video ----

    private Map<String, Object> videoInfo(Req r) {
        Article a = s.articles.get(r.get("article_id"));
        if (a == null) return fail("10003", "视频不存在");
        String uid = or(r.get("u_id"), "0");
        if (s.user(uid) != null) browse(uid, a);
        a.reads++;
        Media md = s.medias.get(a.mediaId);
        return ok("", m("videoUrl", url(videoPath(a, uid)), "title", a.title, "cover", url(a.cover),
                "readCountPcShow", a.reads, "createTime", a.createTime, "collect", s.collects.contains(uid + "|" + a.id) ? 1 : 0,
                "attention", s.follows.contains(uid + "|" + md.id) ? 1 : 0, "logo", url(md.logo), "nickname", md.nickname,
                "keywords", map(a.keywords, k -> m("keywordText", k)), "pcUrl", url("page/article/" + a.id)));
    }

    private Map<String, Object> recommendVideos(Req r) {
        List<Object> list = new ArrayList<>();
        for (Article a : s.inCategory("-2")) {
            Media md = s.medias.get(a.mediaId);
            list.add(m("itemId", a.id, "userId", md.id, "cover", url(a.cover), "logo", url(md.logo), "title", a.title,
                    "nickname", md.nickname, "readCountPcShow", a.reads, "createTime", a.createTime));
        }
        return ok("", m("list", list));
    }

    // ---- media, follow, subscribe ----

    private Map<String, Object> mediaList(Req r) {
        Media md = s.medias.get(r.get("userid"));
        if (md == null) return fail("10003", "媒体号不存在");
        String type = or(r.get("type"), "0");
        List<Article> list = new ArrayList<>();
        for (Article a : s.newestFirst()) if (a.mediaId.equals(md.id) && a.type.equals(type)) list.add(a);
        return ok("", map(page(r, list), this::articleItem));
    }

    private Map<String, Object> attention(Req r) {
        return withUser(r.get("u_id"), u -> {
            Media md = s.medias.get(r.get("media_id"));
            if (md == null) return fail("10003", "媒体号不存在");
            String key = u.id + "|" + md.id;
            if (s.follows.remove(key)) return envelope("10000", "已取消关注", m("isAttention", 0));
            s.follows.add(key);
            return envelope("10001", "关注成功", m("isAttention", 1));
        });
    }

    private Map<String, Object> complainMedia(Req r) {
        Media md = s.medias.get(r.get("media_id"));
        if (md == null) return fail("10003", "媒体号不存在");
        if (r.get("content").isEmpty()) return fail("10003", "请填写投诉内容");
        s.reports.add(new String[]{"media", r.get("u_id"), md.id, r.get("content"), r.get("u_nickname"), State.now()});
        return ok("投诉成功，我们会尽快处理", m("mediaId", md.id));
    }

    private Map<String, Object> followedMedia(Req r) {
        return withUser(r.get(""), u -> {
            List<Media> list = new ArrayList<>();
            for (String f : reversed(s.follows)) if (f.startsWith(u.id + "|")) list.add(s.medias.get(f.substring(u.id.length() + 1)));
            return ok("", map(page(r, list), this::mediaProfile));
        });
    }

    private Map<String, Object> collectedArticles(Req r) {
        return withUser(r.get(""), u -> ok("", map(page(r, articlesOf(u, s.collects)), this::articleProfile)));
    }

    private Map<String, Object> boughtArticles(Req r) {
        return withUser(r.get("u_id"), u -> ok("", map(page(r, articlesOf(u, s.singleBuys)), this::articleProfile)));
    }

    /** The articles in a "uid|articleId" set for this user, last added first. */
    private List<Article> articlesOf(User u, Collection<String> keys) {
        List<Article> list = new ArrayList<>();
        for (String k : reversed(keys)) if (k.startsWith(u.id + "|")) list.add(s.articles.get(k.substring(u.id.length() + 1)));
        return list;
    }

    private Map<String, Object> monthSubscriptions(Req r) {
        return withUser(r.get("u_id"), u -> {
            DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            List<Object> list = new ArrayList<>();
            for (State.Subscription sub : reversed(s.months.values())) {
                if (!sub.uid.equals(u.id)) continue;
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) mediaProfile(s.medias.get(sub.mediaId));
                item.putAll(m("startTime", sub.start.format(day), "endTime", sub.end.format(day),
                        "isExpired", sub.end.isAfter(LocalDateTime.now()) ? 0 : 1));
                list.add(item);
            }
            return ok("", page(r, list));
        });
    }

    // ---- search ----

    private Map<String, Object> searchArticle(Req r) {
        String kw = r.get("name").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Article a : s.newestFirst()) {
            if (!a.title.toLowerCase().contains(kw)) continue;
            Media md = s.medias.get(a.mediaId);
            out.add(m("articleId", a.id, "userId", md.id, "title", a.title, "cover", url(a.cover), "username", md.nickname,
                    "nickname", md.nickname, "logo", url(md.logo), "viewCount", a.reads, "createTime", a.createTime, "type", a.type));
        }
        return ok("", page(r, out));
    }

    private Map<String, Object> searchUser(Req r) {
        String kw = r.get("name").toLowerCase();
        String viewer = or(r.get("user_id"), "0");
        List<Object> out = new ArrayList<>();
        for (Media md : s.medias.values()) {
            if (!md.nickname.toLowerCase().contains(kw) && !s.users.get(md.ownerId).nickname.toLowerCase().contains(kw)) continue;
            out.add(m("id", md.id, "userId", md.id, "logo", url(md.logo), "nickname", md.nickname, "username", md.nickname,
                    "description", md.description, "monthCharge", md.monthFee > 0 ? 1 : 0,
                    "purchased", s.monthRunning(viewer, md.id) ? 1 : 0, "monthFee", md.monthFee,
                    "title", "", "cover", "", "viewCount", "", "createTime", "", "type", "", "articleId", ""));
        }
        return ok("", page(r, out));
    }

    // ---- pay, finance ----

    private static boolean payType(Req r) {
        return r.get("paytype").equals("1") || r.get("paytype").equals("2");
    }

    private static Map<String, Object> signInfo(Order o) {
        return m("signStr", o.signStr, "orderId", o.id);
    }

    private Map<String, Object> buyOneArticle(Req r) {
        return withUser(r.get("uid"), u -> {
            Article a = s.articles.get(r.get("article_id"));
            if (a == null) return fail("10003", "文章不存在");
            if (a.singleFee == 0) return fail("10007", "该文章免费，无需购买");
            if (s.unlocked(u.id, a)) return fail("10008", "您已购买该文章");
            if (!payType(r)) return fail("10003", "请选择支付方式");
            Order o = s.newOrder("one", u.id, a.singleFee, "article_" + a.id);
            o.articleId = a.id;
            o.mediaId = a.mediaId;
            return ok("订单已创建，请完成支付", signInfo(o));
        });
    }

    private Map<String, Object> buyMonthArticle(Req r) {
        return withUser(r.get("uid"), u -> {
            Media md = s.medias.get(r.get("media_id"));
            if (md == null) return fail("10003", "媒体号不存在");
            if (md.monthFee == 0) return fail("10007", "该媒体号未开通包月服务");
            if (!payType(r)) return fail("10003", "请选择支付方式");
            Order o = s.newOrder("month", u.id, md.monthFee, "month_" + md.id);
            o.mediaId = md.id;
            return ok("订单已创建，请完成支付", signInfo(o));
        });
    }

    /** Settles an order only when the pay result starts with its signStr and reports TRADE_SUCCESS. */
    private Map<String, Object> payResult(Req r) {
        String ret = r.get("zfbreturn");
        int at = ret.indexOf("out_trade_no=");
        String id = at < 0 ? "" : ret.substring(at + "out_trade_no=".length()).split("&")[0];
        Order o = s.orders.get(id);
        if (o == null || !ret.startsWith(o.signStr) || !ret.contains("trade_status=TRADE_SUCCESS")) {
            return fail("10006", "支付未完成");
        }
        if (!o.paid) s.settle(o);
        return ok("支付成功", signInfo(o));
    }

    private Map<String, Object> gift(Req r) {
        return withUser(r.get("fromuserid"), u -> {
            Media md = s.mediaByAny(r.get("touserid"));
            if (md == null) return fail("10003", "打赏对象不存在");
            long amount, count;
            try {
                amount = Math.round(Double.parseDouble(r.get("price")));
                count = Math.round(Double.parseDouble(r.get("giftcnt")));
            } catch (NumberFormatException e) {
                return fail("10003", "打赏金额不正确");
            }
            if (amount <= 0 || count <= 0) return fail("10003", "打赏金额不正确");
            String channel = r.get("paychannel");
            if (!channel.equals("0") && !channel.equals("1") && !channel.equals("2")) return fail("10003", "请选择支付方式");
            if (channel.equals("0") && u.money < amount) return fail("10005", "余额不足");
            Order o = s.newOrder("gift", u.id, amount, "gift_" + md.id);
            o.mediaId = md.id;
            o.count = count;
            if (!channel.equals("0")) return ok("订单已创建，请完成支付", signInfo(o));
            u.money -= amount;
            s.settle(o);
            return ok("打赏成功", signInfo(o));
        });
    }

    // ---- live ----

    private List<Media> rooms(int liveType) {
        List<Media> list = new ArrayList<>();
        for (Media md : s.medias.values()) if (!md.liveUserId.isEmpty() && (liveType == 0 || md.liveType == liveType)) list.add(md);
        list.sort((x, y) -> x.live != y.live ? (x.live ? -1 : 1) : Integer.compare(y.online, x.online));
        return list;
    }

    private Map<String, Object> liveList(Req r) {
        return ok("", map(page(r, rooms(r.num("livetype", 0))), this::liveInfo));
    }

    private Map<String, Object> hotLives(Req r) {
        List<Object> out = new ArrayList<>();
        for (Media md : rooms(0)) {
            if (md.live) out.add(m("nickName", md.nickname, "logo", url(md.logo), "mpId", md.id, "userId", md.liveUserId));
        }
        return ok("", out);
    }

    private Map<String, Object> liveStatus(Req r) {
        Media md = s.mediaByLiveUser(r.get("live_userid"));
        return md == null ? fail("10003", "直播间不存在") : ok("", m("status", md.live ? 0 : 1));
    }

    /** Messages of a room with an id above afterId, newest first (ids are zero-padded, so compare as text). */
    private List<Object> liveMessages(String liveUserId, String afterId) {
        List<Object> out = new ArrayList<>();
        for (State.LiveMsg x : reversed(s.liveMsgs)) {
            if (x.liveUserId.equals(liveUserId) && x.id.compareTo(afterId) > 0) out.add(liveMsgJson(x));
        }
        return out;
    }

    private Map<String, Object> totalLiveMessages(Req r) {
        Media md = s.mediaByLiveUser(r.get("live_userid"));
        return md == null ? fail("10003", "直播间不存在") : ok("", m("liveMsg", liveMessages(md.liveUserId, "")));
    }

    private Map<String, Object> newLiveMessages(Req r) {
        Media md = s.mediaByLiveUser(r.get("live_userid"));
        if (md == null) return fail("10003", "直播间不存在");
        if (md.live) hostPosts(md);
        List<Object> fresh = liveMessages(md.liveUserId, r.get("live_msgid"));
        return fresh.isEmpty() ? fail("10002", "暂无新消息") : ok("", fresh);
    }

    /** The host of a live room posts a market note every 5 s; it is recorded when the room is next polled. */
    private void hostPosts(Media md) {
        String last = "";
        for (State.LiveMsg x : s.liveMsgs) if (x.liveUserId.equals(md.liveUserId)) last = x.addTime;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        if (!last.isEmpty() && LocalDateTime.parse(last, State.TIME).plusSeconds(5).isAfter(now)) return;
        s.addLiveMsg(md.liveUserId, "0", "<p><span style=\"color:#e53935\">快讯</span> " + md.nickname + " "
                + now.format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " 盘面更新</p>", "", now.format(State.TIME));
    }

    // ---- the user's own lists ----

    private Map<String, Object> myComments(Req r) {
        return withUser(r.get("u_id"), u -> {
            List<Object> out = new ArrayList<>();
            for (Comment c : reversed(s.comments.values())) {
                if (!c.uid.equals(u.id)) continue;
                Article a = s.articles.get(c.articleId);
                out.add(m("uLogo", url(u.picUrl), "uNickname", u.nickname, "cover", url(a.cover), "createTime", c.createTime,
                        "title", a.title, "content", c.content, "articleUserId", a.mediaId, "articleId", a.id,
                        "articleAppearTime", a.createTime));
            }
            return ok("", page(r, out));
        });
    }

    /** One row per comment of mine that others liked. */
    private Map<String, Object> myLikedComments(Req r) {
        return withUser(r.get(""), u -> {
            List<Object> out = new ArrayList<>();
            for (Comment c : reversed(s.comments.values())) {
                if (!c.uid.equals(u.id) || c.likers.isEmpty()) continue;
                Article a = s.articles.get(c.articleId);
                List<Object> users = map(reversed(c.likers), id -> m("nickname", s.users.get(id).nickname, "avatar", url(s.users.get(id).picUrl)));
                out.add(m("users", users, "cover", url(a.cover), "content", c.content, "createTime", a.createTime,
                        "articleAppearTime", a.createTime, "articleUserId", a.mediaId, "articleId", a.id));
            }
            return ok("", page(r, out));
        });
    }

    private Map<String, Object> myBrowses(Req r) {
        return withUser(r.get("u_id"), u -> {
            List<Article> list = new ArrayList<>();
            for (String[] b : s.browses) if (b[0].equals(u.id)) list.add(s.articles.get(b[1]));
            return ok("", map(page(r, list), this::articleItem));
        });
    }

    // ---- web pages ----

    /** The HTML for a page path, or null when there is no such page. */
    String page(Req r) {
        host = r.host;
        String[] p = r.path.split("/");
        if (r.path.equals("ext/registerAgreement")) {
            return html("用户注册协议", "<p>欢迎注册。注册即表示您同意遵守本协议。</p>"
                    + "<p>一、您应提供真实、准确的注册信息，并妥善保管账号和密码。</p>"
                    + "<p>二、您发表的评论应遵守法律法规，不得侵犯他人权益。</p>"
                    + "<p>三、我们依法保护您的个人信息，未经同意不会向第三方提供。</p>");
        }
        if (r.path.equals("ext/mpProtocol")) {
            return html("增值服务协议", "<p>一、付费内容包括单篇购买与连续包月，支付成功后即可阅读。</p>"
                    + "<p>二、包月服务自支付成功起30天内有效，到期后需重新购买。</p>"
                    + "<p>三、鲜花打赏为自愿行为，打赏成功后不予退还。</p>");
        }
        if (p.length == 3 && p[1].equals("article") && s.articles.containsKey(p[2])) {
            Article a = s.articles.get(p[2]);
            Media md = s.medias.get(a.mediaId);
            StringBuilder body = new StringBuilder("<p>" + esc(md.nickname) + " · " + a.createTime + "</p>");
            boolean open = s.unlocked(or(r.get("uid"), "0"), a);
            for (String para : open ? a.paragraphs : a.paragraphs.subList(0, 1)) body.append("<p>").append(esc(para)).append("</p>");
            body.append("<p><img src=\"").append(url("file/img/article-" + a.id + "-1.png")).append("\"></p>");
            if (open) body.append("<p><img src=\"").append(url("file/img/article-" + a.id + "-2.png")).append("\"></p>");
            if (!open) body.append("<p><b>本文为付费内容（单篇 ¥").append(yuan(a.singleFee)).append("），购买后可阅读全文。</b></p>");
            return html(a.title, body.toString());
        }
        if (p.length == 3 && p[1].equals("media") && s.medias.containsKey(p[2])) {
            Media md = s.medias.get(p[2]);
            StringBuilder body = new StringBuilder("<p>" + esc(md.description) + "</p><ul>");
            for (Article a : s.newestFirst()) {
                if (a.mediaId.equals(md.id)) body.append("<li><a href=\"").append(url("page/article/" + a.id)).append("\">").append(esc(a.title)).append("</a></li>");
            }
            return html(md.nickname, body.append("</ul>").toString());
        }
        if (p.length == 3 && p[1].equals("live") && s.mediaByLiveUser(p[2]) != null) {
            Media md = s.mediaByLiveUser(p[2]);
            StringBuilder body = new StringBuilder("<p>" + (md.live ? "直播中" : "未开播") + "</p>");
            for (State.LiveMsg x : reversed(s.liveMsgs)) {
                if (x.liveUserId.equals(md.liveUserId)) body.append("<p>").append(x.addTime).append(" ").append(x.content).append("</p>");
            }
            return html(md.liveTitle, body.toString());
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
