/*
 * Builds and sends requests for article details, comments, comment likes, follows, favorites, view
 * counts, reports, and video and live-room info. Each method fills a fresh HashMap with the fixed
 * vid "4" and sysid "7" and the device tid. Every method except getUserMedia also adds the device
 * imei. The method then adds its own fields and sets keystr from Md5Utils.makeSignature, using
 * tid, an action string and an md5Lower digest of a per-method concatenation. The map goes to the
 * matching ApiClient service call, which runs on the io scheduler and delivers to the caller's
 * Observer on the Android main thread. Methods share no state. Where a method looks up the user
 * itself, it reads PreferenceStore at call time and uses "0" when logged out.
 */
package com.torralor.cjh.api;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleList;
import com.torralor.cjh.model.Comment;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.cjh.model.StringResponse;
import com.torralor.api.ApiClient;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TimeUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 内容 api
 */
public class ContentApi {
    /**
     * INSTANCE and the private instance field point to one eagerly created object, which
     * getInstance returns; the class keeps no other fields, so calls on it do not affect each
     * other.
     */
    public static final ContentApi INSTANCE = new ContentApi();
    @NotNull
    private static final ContentApi instance = INSTANCE;

    @NotNull
    public final ContentApi getInstance() {
        return instance;
    }

    /**
     * 获取直播间信息
     */
    public void getUserMedia(String mediaId, Observer<ObjectResponse<LiveUserInfo>> response) {
        // Unlike the other requests, this one sends no imei and names the target userid; the u_id
        // below is sent but not signed.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        // The same tid is both sent and passed to makeSignature, so the two must come from this
        // one read.
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String sysid = "7";
        params.put("sysid", sysid);

        params.put("userid", mediaId);

        PreferenceStore session = new PreferenceStore(AppUtil.getContext());
        String u_id = "0";
        // Logged-out callers are sent as u_id "0"; a logged-in session supplies its tuId instead.
        if (session.isLoggedIn()) {
            u_id = session.getUserInfo().getTuId();
        }
        params.put("u_id", u_id);

        // For mediaId "12" the signed text is "127", the mediaId followed by sysid.
        String other = mediaId + sysid;
        String keystr = Md5Utils.makeSignature(tid, "mediauser", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        ApiClient.getService().getMediaUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 获取文章详情
     */
    public void getContentDetail(String mediaId, String articleId, String createTime, Observer<ObjectResponse<PaidArticle>> response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String appid = "7";
        params.put("sysid", appid);//平台表示

        params.put("media_id", mediaId);
        params.put("article_id", articleId);
        // create_time is converted once, and that converted value is both sent and signed, so the
        // two agree.
        String create_time = TimeUtil.toSeconds(createTime);
        params.put("create_time", create_time);

        PreferenceStore session = new PreferenceStore(AppUtil.getContext());
        String u_id = "0";
        if (session.isLoggedIn()) {
            u_id = session.getUserInfo().getTuId();
        }
        String flag = "2";
        // u_id and flag go into the signed text here but are sent under the keys uid and ismobile
        // below; keystr depends on their values, not on the key names.
        String other = appid + imei + mediaId + articleId + create_time + u_id + flag;
        String keystr = Md5Utils.makeSignature(tid, "contentdetail", Md5Utils.md5Lower(other));
        LogUtils.error("====other==========$other");
        // 如果是已登录用户，记得要传递用户身份标识即u_id
        params.put("uid", u_id);
        params.put("ismobile", flag);
        params.put("keystr", keystr);

        ApiClient.getService().getContentDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 评论列表
     */
    public void getCommentList(String mediaId, String articleId, String createTime, int page, int minId, Observer<ListResponse<Comment>> response) {
        // u_id is read from the session but sent under uid, and it is not part of the signed text.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String appid = "7";
        params.put("sysid", appid);//平台表示

        PreferenceStore session = new PreferenceStore(AppUtil.getContext());
        String u_id = "0";
        if (session.isLoggedIn()) {// 如果是已登录用户，记得要传递用户身份标识即uid
            u_id = session.getUserInfo().getTuId();
        }

        params.put("media_id", mediaId);
        params.put("article_id", articleId);
        // page is sent as the caller's int, while pagenum is fixed at 10 rather than taken from a
        // parameter.
        params.put("page", String.valueOf(page));//当前页码
        params.put("pagenum", "10");

        // 非 0 时才传 minid
        if (minId != 0) {
            // With minId 0 the minid key is absent rather than sent as "0"; any other value,
            // negatives included, is sent.
            params.put("minid", String.valueOf(minId));
        }

        String create_time = TimeUtil.toSeconds(createTime);
        params.put("create_time", create_time);
        params.put("uid", u_id);

        // Only appid, imei, articleId and create_time are signed; media_id, page, minid and uid
        // can vary without changing keystr.
        String other = appid + imei + articleId + create_time;
        String keystr = Md5Utils.makeSignature(tid, "contentgetcomment", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        ApiClient.getService().getContentComments(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 新增内容评论
     */
    public void addComment(String articleId, String createTime, String parentId, String authorMediaId, String authorUid, String comment, String nickname, String uid, Observer<ObjectResponse<PaidArticle>> response) {
        // Every field comes from the caller; nothing in this method reads the session.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String sysid = "7";
        params.put("sysid", sysid);

        params.put("article_id", articleId);
        params.put("create_time", TimeUtil.toSeconds(createTime));
        // parentId is sent as comment_id and is also the last part of the signed text, so a null
        // parentId becomes the text "null" in the digest input.
        params.put("comment_id", parentId);
        params.put("author_media_id", authorMediaId);
        params.put("author_uid", authorUid);
        params.put("content", comment);
        params.put("nickname", nickname);

        // uid comes from the caller, not from PreferenceStore, so the caller decides which user
        // posts.
        params.put("uid", uid);

        String other = sysid + imei + uid + articleId + parentId;
        String keystr = Md5Utils.makeSignature(tid, "contentaddcomment", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        ApiClient.getService().addContentComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 点赞评论
     */
    public void likeComment(String articleId, String createTime, String commentId, String userId, String pageNo, Observer<ObjectResponse<PaidArticle>> response) {
        // userId is sent as uid, signed, and used as the last part of cache_key.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String sysid = "7";
        params.put("sysid", sysid);

        String create_time = TimeUtil.toSeconds(createTime);
        params.put("create_time", create_time);
        // articleId is never sent as its own key, only inside cache_key.
        params.put("comment_id", commentId);

        params.put("uid", userId);

        // For articleId "m1", pageNo "2" and userId "u", cache_key is "m1_2_10_u". The 10 is the
        // same page size getCommentList sends as pagenum.
        String cache_key = articleId + "_" + pageNo + "_10" + "_" + userId;
        params.put("cache_key", cache_key);

        // pageNo and articleId only shape cache_key; keystr covers the user, the comment and the
        // converted create_time.
        String other = sysid + imei + userId + commentId + create_time;
        String keystr = Md5Utils.makeSignature(tid, "contentlikecomment", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        ApiClient.getService().likeContentComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 关注（取消）
     * 签名规则 MD5(MD5(media_id+u_id)+u_id)
     */
    public void operateAttention(String userId, String mediaId, Observer<StringResponse> response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String appId = "7";
        params.put("sysid", appId);

        params.put("u_id", userId);
        params.put("media_id", mediaId);

        // For mediaId "5" and userId "9", the inner input is "59" and the outer input is that
        // digest followed by "9".
        String keystr = Md5Utils.makeSignature(tid, "useroperationattention", Md5Utils.md5Lower(Md5Utils.md5Lower(mediaId + userId) + userId));
        params.put("keystr", keystr);

        ApiClient.getService().operateAttention(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 收藏文章（取消）
     * 签名规则 MD5(uid)+MD5(create_time+MD5(article_id + media_id))
     */
    public void operateCollect(String userId, String mediaId, String articleId, String createTime, Observer<StringResponse> response) {
        // Every identity value comes from the caller; userId, mediaId, articleId and createTime
        // all feed keystr.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String appId = "7";
        params.put("sysid", appId);

        params.put("u_id", userId);
        params.put("media_id", mediaId);
        // Only a value containing "-" goes through TimeUtil.toSeconds; a value without one is sent
        // and signed unchanged, so callers may pass either form. A null createTime throws here.
        if (createTime.contains("-")) {//转为时间戳
            createTime = TimeUtil.toSeconds(createTime);
        }

        params.put("create_time", createTime);
        params.put("article_id", articleId);

        // The second half of the signed text uses the already converted createTime, matching the
        // value sent as create_time.
        String keystr = Md5Utils.makeSignature(tid, "useroperationcollect", Md5Utils.md5Lower(userId) + Md5Utils.md5Lower(createTime + Md5Utils.md5Lower(articleId + mediaId)));
        params.put("keystr", keystr);

        ApiClient.getService().operateCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 点击文章、视频或直播新增一条点击量
     * 签名规则 MD5(sysid+imei+media_id+article_id+"0")
     */
    public void addBrowse(String userId, String mediaId, String articleId, String createTime, String type, Observer<StringResponse> response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String appid = "7";
        params.put("sysid", appid);

        params.put("uid", userId);
        params.put("media_id", mediaId);
        // Unlike operateCollect, createTime is converted here without checking its form.
        params.put("create_time", TimeUtil.toSeconds(createTime));
        params.put("article_id", articleId);
        params.put("type", type);

        // uid, create_time and type are sent but left out of the signed text.
        String keystr = Md5Utils.makeSignature(tid, "contentaddbrowse", Md5Utils.md5Lower(appid + imei + mediaId + articleId + "0"));
        params.put("keystr", keystr);

        ApiClient.getService().addContentBrowse(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 消息投诉
     */
    public void reportArticle(String userId, String nickname, String articleId, String mediaId, String createTime, String contentType, String content, Observer<StringResponse> response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String appid = "7";
        params.put("sysid", appid);

        params.put("uid", userId);
        params.put("nickname", nickname);
        // The user, article, media and converted create_time are signed; nickname is sent but not
        // signed.
        String create_time = TimeUtil.toSeconds(createTime);
        params.put("article_id", articleId);
        params.put("media_id", mediaId);
        params.put("create_time", create_time);

        // report and complaintext are added only when non-empty. TextUtils.isEmpty treats null and
        // "" alike, so either one leaves the key out. Neither key is signed.
        if (!TextUtils.isEmpty(contentType)) {
            params.put("report", contentType);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("complaintext", content);
        }
        String other = appid + imei + userId + articleId + mediaId + create_time;
        String keystr = Md5Utils.makeSignature(tid, "contentreportarticle", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        ApiClient.getService().reportContent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);

    }


    /**
     * 获取视频信息
     */
    public void getVideoInfo(String articleId, String mediaId, String createTime, Observer<ObjectResponse<ArticleInfo>> response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String appid = "7";
        params.put("sysid", appid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        // u_id is both sent and folded into keystr, so a login change between calls changes the
        // signature.
        PreferenceStore session = new PreferenceStore(AppUtil.getContext());
        String u_id = "0";
        if (session.isLoggedIn()) {
            u_id = session.getUserInfo().getTuId();
        }
        params.put("u_id", u_id);

        params.put("article_id", articleId);
        params.put("media_id", mediaId);

        // Same dash check as operateCollect: a formatted time is converted, and a value without a
        // dash is sent as is.
        if (createTime.contains("-")) {//转为时间戳
            createTime = TimeUtil.toSeconds(createTime);
        }
        params.put("create_time", createTime);

        // mediaId and articleId are hashed separately, their two digests are joined with u_id ("0"
        // when logged out), and the result is hashed again.
        String keystr = Md5Utils.makeSignature(tid, "videogetvideoinfo", Md5Utils.md5Lower(Md5Utils.md5Lower(mediaId) + Md5Utils.md5Lower(articleId) + u_id));
        params.put("keystr", keystr);

        ApiClient.getService().getVideoInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 视频推荐列表
     */
    public void getRecommendVideoList(Observer<ObjectResponse<ArticleList>> response) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String appid = "7";
        params.put("sysid", appid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        // The request carries no caller input, so keystr depends only on appid, imei and tid.
        String keystr = Md5Utils.makeSignature(tid, "videogetrecommendvideolist", Md5Utils.md5Lower(Md5Utils.md5Lower(appid) + imei));
        params.put("keystr", keystr);

        ApiClient.getService().getRecommendVideoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 获取直播间信息
     */
    public void getMediaInfo(String mediaId, Observer<ObjectResponse<LiveUserInfo>> response) {
        // Shares its description with getUserMedia but calls getMediaInfo with the media_id key,
        // sends imei, and signs the digest of mediaId + appid followed by imei.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String appid = "7";
        params.put("sysid", appid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        params.put("media_id", mediaId);
        String keystr = Md5Utils.makeSignature(tid, "videogetmediainfo", Md5Utils.md5Lower(Md5Utils.md5Lower(mediaId + appid) + imei));
        params.put("keystr", keystr);

        ApiClient.getService().getMediaInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }

    /**
     * 举报直播
     */
    public void complainMedia(String userId, String userNickname, String mediaId, String report, Observer<StringResponse> response) {

        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String appid = "7";
        params.put("sysid", appid);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        params.put("u_id", userId);
        params.put("u_nickname", userNickname);
        params.put("media_id", mediaId);
        params.put("content", report);

        // report and userNickname are hashed on their own after the digest of userId + mediaId;
        // the three digests are joined and hashed once more.
        String keystr = Md5Utils.makeSignature(tid, "useroperationcomplaintmedia", Md5Utils.md5Lower(Md5Utils.md5Lower(userId + mediaId) + Md5Utils.md5Lower(report) + Md5Utils.md5Lower(userNickname)));
        params.put("keystr", keystr);

        ApiClient.getService().complainMedia(params)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response);
    }


}
