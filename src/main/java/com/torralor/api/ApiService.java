package com.torralor.api;

import a.a.ab;

import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleInfo2;
import com.torralor.cjh.model.ArticleList;
import com.torralor.cjh.model.ArticleMessage;
import com.torralor.cjh.model.AccountInfo;
import com.torralor.cjh.model.AppUpdate;
import com.torralor.cjh.model.AuthInfo;
import com.torralor.cjh.model.BlogArticle;
import com.torralor.cjh.model.Category;
import com.torralor.cjh.model.Comment;
import com.torralor.cjh.model.CommentInfo;
import com.torralor.cjh.model.ExchangeInfo;
import com.torralor.cjh.model.FeedItem;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.LiveAuthor;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.model.LiveMessage;
import com.torralor.cjh.model.MediaArticle;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.cjh.data.model.MediaUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.OriginalFlag;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.cjh.data.model.PostResult;
import com.torralor.cjh.model.ArticleSummary;
import com.torralor.cjh.model.SignInfo;
import com.torralor.cjh.model.StatusResponse;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.UserAccount;
import com.torralor.cjh.model.UserSession;

import e.c.d_2;
import e.c.e_2;
import e.c.f;
import e.c.l;
import e.c.o;
import e.c.u;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Instances come from ApiClient.getService. ApiRequestInterceptor adds a "version" value and
 * Accept headers to every call, so params should not carry their own "version". In a form body
 * both would be sent, one after the other.
 */
public interface ApiService {

    /**
     * The numbered methods differ only in number and response model, and the number says nothing
     * about the endpoint. Choose one by the model the caller expects and the fullUrl it passes.
     */
    @o
    @e_2
    ab<ObjectResponse<SignInfo>> postFormToDynamicUrl1(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    /**
     * This uses app/user/attention and returns a MediaProfile list. It is a different endpoint
     * from postUserAttention, which uses app/useroperation/attention and returns a StringResponse.
     */
    @o(a = "app/user/attention")
    @e_2
    ab<ListResponse<MediaProfile>> attentionUser(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<SignInfo>> postFormToDynamicUrl2(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/video/getvideoinfo")
    @e_2
    ab<ObjectResponse<ArticleInfo>> getVideoInfo(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<AppUpdate>> postFormToDynamicUrl3(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/video/getrecommendvideolist")
    @e_2
    ab<ObjectResponse<ArticleList>> getRecommendVideoList(@d_2 HashMap<String, String> params);

    @o(a = "app/video/getmediainfo")
    @e_2
    ab<ObjectResponse<MediaUserInfo>> getMediaInfo(@d_2 HashMap<String, String> params);

    /**
     * These two use app/buy paths. buyArticle and buyMonthMembership use separate app/user paths
     * and return MediaProfile lists instead.
     */
    @o(a = "app/buy/buyOneArticle")
    @e_2
    ab<ObjectResponse<SignInfo>> buyOneArticle(@d_2 HashMap<String, String> params);

    @o(a = "app/buy/buyMonthArticle")
    @e_2
    ab<ObjectResponse<SignInfo>> buyMonthArticle(@d_2 HashMap<String, String> params);

    @o(a = "app/index/version")
    @e_2
    ab<ObjectResponse<AppUpdate>> getVersion(@d_2 HashMap<String, String> params);

    @o(a = "app/messages/getCommentMsgList")
    @e_2
    ab<ListResponse<ArticleMessage>> getCommentMsgList(@d_2 HashMap<String, String> params);

    @o(a = "app/messages/getprivateletterlist")
    @e_2
    ab<ListResponse<ArticleMessage>> getPrivateLetterList(@d_2 HashMap<String, String> params);

    /**
     * No params map is passed, only fullUrl.
     */
    @o
    @e_2
    ab<ObjectResponse<AppUpdate>> postToDynamicUrl1(@e.c.x String fullUrl);

    @o
    @e_2
    ab<ObjectResponse<PostResult>> postFormToDynamicUrl4(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    //文件类
    @l
    @o
    ab<ListResponse<UserSession>> postMultipartFormToDynamicUrl1(@e.c.x String fullUrl, @e.c.r HashMap<String, RequestBody> params, @e.c.q List<MultipartBody.Part> files);

    /**
     * Only file parts are passed, with no separate field map. Parts typed exactly
     * multipart/form-data, as ApiClient.toFileBody makes them, are logged by size rather than
     * contents.
     */
    @l
    @o
    ab<ListResponse<UserSession>> postMultipartToDynamicUrl(@e.c.x String fullUrl, @e.c.q List<MultipartBody.Part> files);

    /**
     * This shares its path with getArticleListPaged; the two parse the same endpoint into
     * MediaArticle and FeedItem items. Changing the path here does not change the other.
     */
    @o(a = "app/article/getarticlelist")
    @e_2
    ab<ListResponse<MediaArticle>> getArticleList(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ListResponse<LiveMessage>> postFormToDynamicUrl5(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    /**
     * This has the same parameters as postMultipartFormToDynamicUrl1 but parses a single
     * UserSession rather than a list. The field map must be a HashMap, while
     * ApiClient.toMultipartParams is declared to return Map, so its result needs a cast or copy.
     */
    @l
    @o
    ab<ObjectResponse<UserSession>> postMultipartFormToDynamicUrl2(@e.c.x String fullUrl, @e.c.r HashMap<String, RequestBody> params, @e.c.q List<MultipartBody.Part> files);

    @o(a = "app/media/mlist")
    @e_2
    ab<ListResponse<MediaArticle>> getMediaList(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ListResponse<LiveInfo>> postFormToDynamicUrl6(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/content/detail")
    @e_2
    ab<ObjectResponse<PaidArticle>> getContentDetail(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ListResponse<LiveAuthor>> postFormToDynamicUrl7(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/content/getComment")
    @e_2
    ab<ListResponse<Comment>> getComments(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl8(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/media/morecommentlist")
    @e_2
    ab<ListResponse<Comment>> getMoreMediaComments(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl9(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/media/user")
    @e_2
    ab<ObjectResponse<MediaUserInfo>> getMediaUser(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl10(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/article/getcategory")
    @e_2
    ab<ListResponse<Category>> getArticleCategory(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<AuthInfo>> postFormToDynamicUrl11(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/article/getindexrecommend")
    @e_2
    ab<ListResponse<ArticleSummary>> getIndexRecommend(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl12(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/article/getarticlelist")
    @e_2
    ab<ListResponse<FeedItem>> getArticleListPaged(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<AuthInfo>> postFormToDynamicUrl13(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/user/index")
    @e_2
    ab<ObjectResponse<MediaUserInfo>> getUserIndex(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl14(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    /**
     * The reply is parsed as PaidArticle, the same model that getContentDetail returns.
     */
    @o(a = "app/content/addComment")
    @e_2
    ab<ObjectResponse<PaidArticle>> addComment(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl15(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/content/likeComment")
    @e_2
    ab<ObjectResponse<UserSession>> likeComment(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<AuthInfo>> postFormToDynamicUrl16(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/useroperation/attention")
    @e_2
    ab<StringResponse> postUserAttention(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl17(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    /**
     * This pairs by name with postUserCollect, but that one posts to app/user/collect and returns
     * a MediaProfile list.
     */
    @o(a = "app/useroperation/collect")
    @e_2
    ab<StringResponse> postCollectArticle(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<AuthInfo>> postFormToDynamicUrl18(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/content/addBrowse")
    @e_2
    ab<StringResponse> addBrowse(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl19(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/useroperation/complaintmedia")
    @e_2
    ab<StringResponse> complaintMedia(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserAccount>> postFormToDynamicUrl20(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/content/reportArticle")
    @e_2
    ab<StringResponse> reportArticle(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<AccountInfo>> postFormToDynamicUrl21(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/article/getmediarecommend")
    @e_2
    ab<ListResponse<MediaUserInfo>> getMediaRecommend(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ListResponse<OriginalFlag>> postFormToDynamicUrl22(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/article/getmediaaricle")
    @e_2
    ab<ObjectResponse<UserSession>> getMediaArticle(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<OriginalFlag>> postFormToDynamicUrl23(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/user/getcommentList")
    @e_2
    ab<ListResponse<ArticleInfo2>> getUserCommentList(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<ExchangeInfo>> postFormToDynamicUrl24(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/user/getzanlist")
    @e_2
    ab<ListResponse<CommentInfo>> getUserZanList(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<UserSession>> postFormToDynamicUrl25(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/user/browse")
    @e_2
    ab<ListResponse<MediaArticle>> getUserBrowse(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<StatusResponse>> postFormToDynamicUrl26(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/user/buymonth")
    @e_2
    ab<ListResponse<MediaProfile>> buyMonthMembership(@d_2 HashMap<String, String> params);

    /**
     * This has the same signature as getFromDynamicUrl2; only the method name differs.
     */
    @f
    ab<ListResponse<BlogArticle>> getFromDynamicUrl1(@e.c.x String fullUrl, @u HashMap<String, String> params);

    @o(a = "app/media/recommendlist")
    @e_2
    ab<ListResponse<MediaProfile>> getRecommendMedia(@d_2 HashMap<String, String> params);

    @f
    ab<ListResponse<BlogArticle>> getFromDynamicUrl2(@e.c.x String fullUrl, @u HashMap<String, String> param);

    @o(a = "app/user/buyarticle")
    @e_2
    ab<ListResponse<MediaProfile>> buyArticle(@d_2 HashMap<String, String> params);

    @o
    @e_2
    ab<ObjectResponse<SignInfo>> postFormToDynamicUrl27(@e.c.x String fullUrl, @d_2 HashMap<String, String> params);

    @o(a = "app/user/collect")
    @e_2
    ab<ListResponse<MediaProfile>> postUserCollect(@d_2 HashMap<String, String> params);

}
