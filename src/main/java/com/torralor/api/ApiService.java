/*
 * Declares the Retrofit endpoints the app reaches through ApiClient.getService, each as a method
 * returning an RxJava 2 Observable. Methods with a fixed path post form fields there; methods
 * taking fullUrl send to the address the caller passes, so the caller picks the endpoint.
 * RxJava2CallAdapterFactory.create() makes each Observable cold and synchronous: the request runs
 * on the subscribing thread each time it is subscribed. JsonConverterFactory parses the body into
 * the declared model after ApiRequestInterceptor and OfflineCacheInterceptor have handled the
 * request.
 */
package com.torralor.api;

import io.reactivex.Observable;

import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.UserComment;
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
import com.torralor.cjh.model.LiveRoomInfo;
import com.torralor.cjh.model.MediaArticle;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.cjh.model.LiveUserInfo;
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

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Fixed paths have no leading slash, so Retrofit appends them to the path of ApiUrls.apiHost; an
 * absolute fullUrl replaces the base URL entirely.
 */
public interface ApiService {

    /**
     * The @Url methods differ only in name and response model, and the name says nothing about
     * the endpoint. Choose one by the model the caller expects and the fullUrl it passes.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<SignInfo>> checkPayResult(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    /**
     * This uses app/user/attention and returns a MediaProfile list. It is a different endpoint
     * from operateAttention, which uses app/useroperation/attention and returns a StringResponse.
     */
    @POST("app/user/attention")
    @FormUrlEncoded
    Observable<ListResponse<MediaProfile>> getAttentionList(@FieldMap HashMap<String, String> params);

    /**
     * Parses SignInfo like checkPayResult and postFormToDynamicUrl27; with no path of its own, the
     * fullUrl passed alone sets the endpoint.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<SignInfo>> sendGift(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    /**
     * Each map entry becomes one form field; Retrofit throws IllegalArgumentException for a null
     * key or value, so callers must drop or replace nulls before the call.
     */
    @POST("app/video/getvideoinfo")
    @FormUrlEncoded
    Observable<ObjectResponse<ArticleInfo>> getVideoInfo(@FieldMap HashMap<String, String> params);

    /**
     * Parses the same AppUpdate model as getVersion, but posts to whatever fullUrl the caller
     * gives.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AppUpdate>> postFormToDynamicUrl3(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * An empty map still yields a form body, which ApiRequestInterceptor turns into the single
     * field version.
     */
    @POST("app/video/getrecommendvideolist")
    @FormUrlEncoded
    Observable<ObjectResponse<ArticleList>> getRecommendVideoList(@FieldMap HashMap<String, String> params);

    /**
     * getMediaInfo, getMediaUser and getUserIndex all parse LiveUserInfo, each from its own path.
     */
    @POST("app/video/getmediainfo")
    @FormUrlEncoded
    Observable<ObjectResponse<LiveUserInfo>> getMediaInfo(@FieldMap HashMap<String, String> params);

    /**
     * These two use app/buy paths. getUserBuyArticle and getUserBuyMonth use separate app/user paths
     * and return MediaProfile lists instead.
     */
    @POST("app/buy/buyOneArticle")
    @FormUrlEncoded
    Observable<ObjectResponse<SignInfo>> buyOneArticle(@FieldMap Map<String, String> params);

    @POST("app/buy/buyMonthArticle")
    @FormUrlEncoded
    Observable<ObjectResponse<SignInfo>> buyMonthArticle(@FieldMap Map<String, String> params);

    @POST("app/index/version")
    @FormUrlEncoded
    Observable<ObjectResponse<AppUpdate>> getVersion(@FieldMap HashMap<String, String> params);

    /**
     * This and getPrivateLetterList parse the same ArticleMessage list; only the path differs.
     */
    @POST("app/messages/getCommentMsgList")
    @FormUrlEncoded
    Observable<ListResponse<ArticleMessage>> getCommentMessageList(@FieldMap HashMap<String, String> params);

    @POST("app/messages/getprivateletterlist")
    @FormUrlEncoded
    Observable<ListResponse<ArticleMessage>> getPrivateLetterList(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AppUpdate>> postToDynamicUrl1(@retrofit2.http.Url String fullUrl);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<PostResult>> postFormToDynamicUrl4(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    //文件类
    @Multipart
    @POST
    Observable<ListResponse<UserSession>> uploadFile(@retrofit2.http.Url String fullUrl, @retrofit2.http.PartMap HashMap<String, RequestBody> params, @retrofit2.http.Part List<MultipartBody.Part> files);

    /**
     * Sends only the given parts. ApiRequestInterceptor rebuilds the multipart body with a version
     * part ahead of them and copies each part with its own headers, so names and filenames set by
     * MultipartBody.Part.createFormData survive.
     */
    @Multipart
    @POST
    Observable<ListResponse<UserSession>> postMultipartToDynamicUrl(@retrofit2.http.Url String fullUrl, @retrofit2.http.Part List<MultipartBody.Part> files);

    /**
     * Same path as getArticleListPaged; the two differ only in parsing list items as MediaArticle
     * or FeedItem, so the fields the caller reads decide which to call.
     */
    @POST("app/article/getarticlelist")
    @FormUrlEncoded
    Observable<ListResponse<MediaArticle>> getArticleList(@FieldMap HashMap<String, String> params);

    /**
     * getNewLiveMsg parses a list of LiveMessage, while getTotalLiveMsg parses one LiveRoomInfo;
     * both take their endpoint from fullUrl.
     */
    @POST
    @FormUrlEncoded
    Observable<ListResponse<LiveMessage>> getNewLiveMsg(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<LiveRoomInfo>> getTotalLiveMsg(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * This has the same parameters as uploadFile but parses a single
     * UserSession rather than a list. The field map must be a HashMap, while
     * ApiClient.toMultipartParams is declared to return Map, so its result needs a cast or copy.
     */
    @Multipart
    @POST
    Observable<ObjectResponse<UserSession>> postCertification(@retrofit2.http.Url String fullUrl, @retrofit2.http.PartMap HashMap<String, RequestBody> params, @retrofit2.http.Part List<MultipartBody.Part> files);

    /**
     * getArticleList, getMediaList and getUserBrowseList share the MediaArticle list model across
     * three paths.
     */
    @POST("app/media/mlist")
    @FormUrlEncoded
    Observable<ListResponse<MediaArticle>> getMediaList(@FieldMap HashMap<String, String> params);

    /**
     * getLiveList parses LiveInfo items and getHotLives parses LiveAuthor items; both take their
     * endpoint from fullUrl.
     */
    @POST
    @FormUrlEncoded
    Observable<ListResponse<LiveInfo>> getLiveList(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * getContentDetail, addContentComment and likeContentComment all parse PaidArticle from their
     * app/content paths.
     */
    @POST("app/content/detail")
    @FormUrlEncoded
    Observable<ObjectResponse<PaidArticle>> getContentDetail(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ListResponse<LiveAuthor>> getHotLives(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/content/getComment")
    @FormUrlEncoded
    Observable<ListResponse<Comment>> getContentComments(@FieldMap HashMap<String, String> params);

    /**
     * login and the other methods whose map is declared as Map accept any Map, while HashMap-typed
     * ones such as postModifyPassword need a HashMap or a copy.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> login(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/media/morecommentlist")
    @FormUrlEncoded
    Observable<ListResponse<Comment>> getMoreCommentList(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> oauthLogin(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/media/user")
    @FormUrlEncoded
    Observable<ObjectResponse<LiveUserInfo>> getMediaUser(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> wechatLogin(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/article/getcategory")
    @FormUrlEncoded
    Observable<ListResponse<Category>> getCategories(@FieldMap HashMap<String, String> params);

    /**
     * getLoginCode, getRegisterCode, postMobileVerifyCode and sendBindVerifyCode all parse
     * AuthInfo; the fullUrl alone tells them apart.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AuthInfo>> getLoginCode(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/article/getindexrecommend")
    @FormUrlEncoded
    Observable<ListResponse<ArticleSummary>> getIndexRecommend(@FieldMap HashMap<String, String> params);

    /**
     * Parses UserSession like login, oauthLogin and wechatLogin, so the same session model comes
     * back from each.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> verifyLoginCode(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/article/getarticlelist")
    @FormUrlEncoded
    Observable<ListResponse<FeedItem>> getArticleListPaged(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AuthInfo>> getRegisterCode(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/user/index")
    @FormUrlEncoded
    Observable<ObjectResponse<LiveUserInfo>> getUserIndex(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> activateRegister(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/content/addComment")
    @FormUrlEncoded
    Observable<ObjectResponse<PaidArticle>> addContentComment(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> postModifyPassword(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/content/likeComment")
    @FormUrlEncoded
    Observable<ObjectResponse<PaidArticle>> likeContentComment(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AuthInfo>> postMobileVerifyCode(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * operateAttention, operateCollect, addContentBrowse, complainMedia and reportContent parse a
     * StringResponse with no type argument.
     */
    @POST("app/useroperation/attention")
    @FormUrlEncoded
    Observable<StringResponse> operateAttention(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> authMail(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    /**
     * This is not getCollectList: that one posts to app/user/collect and returns
     * a MediaProfile list.
     */
    @POST("app/useroperation/collect")
    @FormUrlEncoded
    Observable<StringResponse> operateCollect(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AuthInfo>> sendBindVerifyCode(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/content/addBrowse")
    @FormUrlEncoded
    Observable<StringResponse> addContentBrowse(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> checkBindVerifyCode(@retrofit2.http.Url String fullUrl, @FieldMap Map<String, String> params);

    @POST("app/useroperation/complaintmedia")
    @FormUrlEncoded
    Observable<StringResponse> complainMedia(@FieldMap HashMap<String, String> params);

    /**
     * getUser parses UserAccount and getFinance parses AccountInfo; neither has a fixed path.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserAccount>> getUser(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/content/reportArticle")
    @FormUrlEncoded
    Observable<StringResponse> reportContent(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<AccountInfo>> getFinance(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * This is not getMediaRecommendList: this method posts to app/article/getmediarecommend and
     * parses LiveUserInfo, while that one uses app/media/recommendlist and parses MediaProfile.
     */
    @POST("app/article/getmediarecommend")
    @FormUrlEncoded
    Observable<ListResponse<LiveUserInfo>> getMediaRecommend(@FieldMap HashMap<String, String> params);

    /**
     * fetchThirdAccounts parses a list of OriginalFlag, and bindUser parses a single one.
     */
    @POST
    @FormUrlEncoded
    Observable<ListResponse<OriginalFlag>> fetchThirdAccounts(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/article/getmediaaricle")
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> getMediaArticle(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<OriginalFlag>> bindUser(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * getUserCommentList parses UserComment items and postZanList parses CommentInfo items, both
     * from app/user paths.
     */
    @POST("app/user/getcommentList")
    @FormUrlEncoded
    Observable<ListResponse<UserComment>> getUserCommentList(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<ExchangeInfo>> getGiftCount(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/user/getzanlist")
    @FormUrlEncoded
    Observable<ListResponse<CommentInfo>> postZanList(@FieldMap HashMap<String, String> params);

    /**
     * The number in postFormToDynamicUrl25 and postFormToDynamicUrl27 does not name an endpoint;
     * fullUrl does. They parse UserSession and SignInfo respectively.
     */
    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<UserSession>> postFormToDynamicUrl25(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/user/browse")
    @FormUrlEncoded
    Observable<ListResponse<MediaArticle>> getUserBrowseList(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<StatusResponse>> getMediaLiveInfo(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    @POST("app/user/buymonth")
    @FormUrlEncoded
    Observable<ListResponse<MediaProfile>> getUserBuyMonth(@FieldMap HashMap<String, String> params);

    /**
     * This has the same signature as searchUser; only the method name differs.
     */
    @GET
    Observable<ListResponse<BlogArticle>> searchArticle(@retrofit2.http.Url String fullUrl, @QueryMap HashMap<String, String> params);

    @POST("app/media/recommendlist")
    @FormUrlEncoded
    Observable<ListResponse<MediaProfile>> getMediaRecommendList(@FieldMap HashMap<String, String> params);

    /**
     * As GET methods, searchArticle and searchUser send their map as query parameters, and
     * ApiRequestInterceptor appends version to the URL. They are the only GET calls, and OkHttp's
     * cache stores only GET responses, so when offline only these can be answered from the cache
     * by OfflineCacheInterceptor. The version in the URL is part of the cache key.
     */
    @GET
    Observable<ListResponse<BlogArticle>> searchUser(@retrofit2.http.Url String fullUrl, @QueryMap HashMap<String, String> param);

    @POST("app/user/buyarticle")
    @FormUrlEncoded
    Observable<ListResponse<MediaProfile>> getUserBuyArticle(@FieldMap HashMap<String, String> params);

    @POST
    @FormUrlEncoded
    Observable<ObjectResponse<SignInfo>> postFormToDynamicUrl27(@retrofit2.http.Url String fullUrl, @FieldMap HashMap<String, String> params);

    /**
     * Like every POST here, its response is never stored by OkHttp's cache, so when offline it
     * returns the 504 that FORCE_CACHE gives on a miss.
     */
    @POST("app/user/collect")
    @FormUrlEncoded
    Observable<ListResponse<MediaProfile>> getCollectList(@FieldMap HashMap<String, String> params);

}
