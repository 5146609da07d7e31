/*
 * Shows one article: `start` packs the media ID, article ID and creation time into the intent, and
 * `initViews` sets up the WebView and hands that intent to `ArticlePresenter`, which loads the
 * article and comments and reports back through the `ListContract.ListView` callbacks.
 * `onArticleLoaded` fills the header, stores `articleInfo` and the charge fields, points the
 * WebView at the content URL and binds the comment list. When the page finishes, injected scripts
 * call back into `ContentJsBridge` and `ImageOpenBridge` to collect image URLs, wire image taps
 * and build the share summary. Click handlers check network, login and `articleInfo` before
 * passing work to the presenter or opening another screen. EventBus refresh, login and payment
 * events reload the screen, and `onDestroy` tears down the WebView, presenter and subscription.
 */
package com.torralor.cjh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.CommentAdapter;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.PaidArticle;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.contract.ListContract;
import com.torralor.cjh.presenter.ArticlePresenter;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.FileUtils;
import com.torralor.cjh.util.FollowViewUtils;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TextInputUtils;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.ToastUtils;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;
import com.torralor.cjh.view.effect.PraiseView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Article detail screen. It shows header data from the presenter, renders the body in a WebView
 * with two JavaScript bridges, and lists comments. Most actions need articleInfo, which stays null
 * until onArticleLoaded runs.
 */
public class ArticleDetailActivity extends BaseActivity implements ListContract.ListView {
    @BindView(R.id.articleAuthorIcon)
    ImageView articleAuthorIcon;
    @BindView(R.id.articleReport)
    ImageView articleReport;
    @BindView(R.id.articleAuthor)
    TextView articleAuthor;
    @BindView(R.id.articleTime)
    TextView articleTime;
    @BindView(R.id.articleFollow)
    TextView articleFollow;
    @BindView(R.id.articleTitle)
    TextView articleTitle;
    @BindView(R.id.mWebViewContainer)
    WebView mWebView;
    @BindView(R.id.articleChargeTip)
    LinearLayout articleChargeTip;
    @BindView(R.id.articlePrice)
    TextView articlePrice;
    @BindView(R.id.labelName)
    TextView labelName;
    @BindView(R.id.watchCount)
    TextView watchCount;
    @BindView(R.id.statement)
    TextView statement;
    @BindView(R.id.commentRecyclerView)
    LoadMoreXRecyclerView commentRecyclerView;
    private CommentAdapter commentAdapter;

    @BindView(R.id.commentEdit)
    EditText commentEdit;
    @BindView(R.id.articleCommentCount)
    TextView articleCommentCount;
    @BindView(R.id.articleCommentImg)
    ImageView articleCommentImg;
    @BindView(R.id.articleCollect)
    ImageView articleCollect;
    @BindView(R.id.articleShare)
    ImageView articleShare;

    /**
     * Read for the login state, the saved text size and the user passed with a new comment.
     */
    private PreferenceStore preferenceStore;
    private ArticlePresenter presenter;
    /**
     * Refilled by each `showSource` call from the page and handed whole to the image viewer, so it
     * holds the image sources of the last finished page load and is empty before any page
     * finishes.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * WebView text zoom percentage read from preferences and applied once in `initViews`.
     */
    private int textZoom;
    /**
     * Null until the first onArticleLoaded; click handlers check it and show a loading toast instead.
     */
    private PaidArticle articleInfo;
    /**
     * Set by the last onZanClick and read by onCommentLiked; null before any praise tap.
     */
    private ImageView praiseIcon;
    /**
     * Count label paired with `praiseIcon`; `onCommentLiked` parses its text as an integer and
     * writes back the incremented value.
     */
    private TextView praiseCount;
    /**
     * Adapter position of the last praised comment, stored together with `praiseIcon` and
     * `praiseCount`.
     */
    private int clickedPosition;
    /**
     * Raw single-article fee string, set only when the article is charged, and passed to
     * `ChargeActivity` without the division used for display.
     */
    private String price = "";
    /**
     * Assigned the monthly fee only when `getMonthIsCharge()` is 1; otherwise it keeps its
     * previous value, which starts as an empty string.
     */
    private String chargeId = "";
    /**
     * String form of `getMonthIsCharge()`, for example "1" or "0".
     */
    private String chargeType = "";

    /**
     * The extras use the keys `mediaID`, `articleID` and `createTime`, and the resulting intent is
     * handed to `presenter.onNewIntent` in `initViews`.
     */
    public static void start(Context context, String mediaId,String articleId,String createTime) {
        Intent i = new Intent(context, ArticleDetailActivity.class);
        i.putExtra("mediaID",mediaId);
        i.putExtra("articleID",articleId);
        i.putExtra("createTime",createTime);
        context.startActivity(i);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initViews() {
        // Registration here is what lets `onEvent` receive `StringPair` events; `onDestroy`
        // removes it.
        EventBus.getDefault().register(this);

        preferenceStore = new PreferenceStore(this);

        textZoom = preferenceStore.getArticleTextSize();
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its declared width and then scales
        // it to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(textZoom);
        settings.setDefaultTextEncodingName("utf-8"); //设置编码格式
        // The mixed-content setting is applied only above LOLLIPOP; compatibility mode lets a
        // secure page load some insecure resources such as images.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // These two names are the window properties that the scripts in `ArticlePageClient` call,
        // so renaming either side breaks image taps or the image and text collection.
        mWebView.addJavascriptInterface(new ImageOpenBridge(), "imagelistner"); // 打开图片js方法
        mWebView.addJavascriptInterface(new ContentJsBridge(), "local_obj"); // 获取图片、文本js方法
        // With a client set, links open inside this WebView, and `onPageFinished` gets the chance
        // to inject scripts after each load.
        mWebView.setWebViewClient(new ArticlePageClient());

        // Nested scrolling is turned off so the list moves with the surrounding page instead of
        // scrolling on its own.
        commentRecyclerView.setNestedScrollingEnabled(false);
        // Hidden until onArticleLoaded makes it visible, so an empty list is not shown during the
        // first load.
        commentRecyclerView.setVisibility(View.INVISIBLE);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        // The activity serves as both context and view; `onNewIntent` runs before `onRefresh`, so
        // the presenter already has the intent when the first load starts.
        presenter = new ArticlePresenter(this, ContentApi.INSTANCE, this);
        presenter.onNewIntent(intent);
        // Dismissed by onPageFinished, onArticleLoadFailed or onError.
        ToastUtil.showProgress(this,"加载中...",true);
        presenter.onRefresh();
        // The adapter is built on the presenter's own item list, so rows the presenter adds or
        // clears are the rows the adapter shows.
        commentAdapter = new CommentAdapter(this, presenter.getItems(),false);
        // The presenter receives the list's loading callbacks, so it drives further comment pages.
        commentRecyclerView.setLoadingListener(presenter);
        commentRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    protected void initData() {

        // Relies on commentAdapter having been created in initViews. Praise taps need a login; the
        // tapped views are stored so onCommentLiked can animate them.
        commentAdapter.setZanListener(new CommentAdapter.ZanListener() {
            @Override
            public void onZanClick(int position, String commentId, String pageNo, ImageView praiseIcon, TextView praiseCount) {
                // Without a login the tap only opens `LoginActivity`; the tapped views are not
                // stored.
                if(preferenceStore.isLoggedIn()){
                    clickedPosition = position;
                    ArticleDetailActivity.this.praiseIcon = praiseIcon;
                    ArticleDetailActivity.this.praiseCount = praiseCount;
                    presenter.likeComment(commentId,pageNo);
                }else {
                    LoginActivity.start(ArticleDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void onArticleLoaded(ObjectResponse<PaidArticle> response) {
        // `articleInfo` is replaced on every load, including reloads started by `onEvent`.
        commentRecyclerView.setVisibility(View.VISIBLE);
        articleInfo = response.payload;
        articleTitle.setText(articleInfo.getTitle());
        articleAuthor.setText(articleInfo.getNickname());
        watchCount.setText(String.valueOf(articleInfo.getReadCountPcShow()));
        articleTime.setText(articleInfo.getCreateTime());
        ImageLoader.loadAvatar(articleAuthorIcon,this,articleInfo.getLogo());
        labelName.setText(articleInfo.getCategoryTitle());

        // Only "0" and "1" change the collect background; any other value leaves the current one
        // in place.
        if (articleInfo.getIsCollect().equals("0")){
            articleCollect.setBackground(getResources().getDrawable(R.mipmap.collect_0));
        }else if (articleInfo.getIsCollect().equals("1")){
            articleCollect.setBackground(getResources().getDrawable(R.mipmap.collect_1));
        }

        FollowViewUtils.setFollowState(ArticleDetailActivity.this, articleInfo.getIsAttention(), articleFollow);

        // A charge value of 1 shows the price tip and 0 hides it; other values leave the tip as it
        // was. The fee is divided by 100 before formatting, so "1990" is shown as 19.9, while
        // `price` keeps "1990".
        if (articleInfo.getIsCharge()==1){ //文章是否收费 0否 1是
            articleChargeTip.setVisibility(View.VISIBLE);
            articlePrice.setText(TextInputUtils.formatFloat((Float.parseFloat(articleInfo.getSingleFee()))/100));
            price=articleInfo.getSingleFee();
        }else if (articleInfo.getIsCharge() == 0){
            articleChargeTip.setVisibility(View.GONE);
        }

        articleInfo.getSingleIsCharge();    //是否需要单独支付
        chargeType = articleInfo.getMonthIsCharge()+"";//是否连续包月

        // `chargeType` is set on every load, but `chargeId` only when monthly charging is 1.
        if (articleInfo.getMonthIsCharge()==1){//连续包月
            chargeId =articleInfo.getMonthFee();
        }

        // `getContent()` is loaded as a URL, not as inline HTML; when it finishes,
        // `ArticlePageClient` runs the scripts and dismisses the progress shown before the load.
        mWebView.loadUrl(articleInfo.getContent());

        // The statement is placed inside a `font` tag and parsed with `Html.fromHtml`, so any
        // markup it contains is interpreted as well.
        statement.setText(Html.fromHtml("财经号声明：<font color='#333333'>"+ articleInfo.getStatement()+"</font>"));

        // Binding repeats on every load; the adapter then receives the author media ID and the
        // article uid as a string.
        presenter.bindAdapter(commentRecyclerView, commentAdapter);
        commentAdapter.setArticleId(articleInfo.getAuthorMediaId());
        commentAdapter.setArticleUrl(articleInfo.getUId()+"");

    }

    @Override
    public void onArticleLoadFailed(ObjectResponse<PaidArticle> response) {
        // Shows the server message first, then hides the progress started before the load.
        ToastUtils.showToast(response.message);
        ToastUtil.dismissProgress();
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.dismissProgress();
        NetworkUtil.showNetworkError();
    }

    @Override
    public void onCommentCount(String message) {
        // The count arrives as a string; only exactly "0" hides the badge, and any other text is
        // shown as it is.
        if(message.equals("0")){
            articleCommentCount.setVisibility(View.GONE);
        }else {
            articleCommentCount.setVisibility(View.VISIBLE);
            articleCommentCount.setText(message);
        }

    }

    @Override
    public void onCollectChanged(String message) {//收藏
        // `FollowViewUtils` picks the collect icon from the returned value.
        FollowViewUtils.setCollectIcon(this,message,articleCollect);

    }

    @Override
    public void onAttentionChanged(String message) {//关注状态
        FollowViewUtils.setFollowState(this,message, articleFollow);
        // Keeping `articleInfo` in step matters because the follow click reads `getIsAttention()`
        // to decide whether to ask before unfollowing.
        articleInfo.setIsAttention(message);
    }

    @Override
    public void onCommentLiked(String message) {//评论点赞
        // Floats a +1 over the last tapped icon and adds one locally, so "12" becomes "13",
        // without reloading the list.
        final PraiseView praiseView = new PraiseView(this);
        praiseView.setText("+1");
        praiseView.show(praiseIcon);
        praiseIcon.setBackground(getResources().getDrawable(R.mipmap.zan_1));
        int i = Integer.parseInt(praiseCount.getText().toString())+1;
        praiseCount.setText(i+"");
    }

    @Override
    public void onCommentSubmitted() {//评论成功
        // Clears the input after the comment is accepted.
        commentEdit.setText("");
    }

    private class ContentJsBridge {

        @JavascriptInterface
        public final void showSource(@org.jetbrains.annotations.NotNull String html) {
            // Replaces the list instead of appending, so reloading a page does not duplicate image
            // URLs.
            imageUrls.clear();
            imageUrls.addAll(FileUtils.extractImageSrcs(html));
        }

        @JavascriptInterface
        public final void getTextOnly(@org.jetbrains.annotations.NotNull String text) {
            // Body text is shortened with a limit of 35; if the result is empty, as for an
            // image-only article, a fixed placeholder becomes the share summary.
            String excerpt = FileUtils.ellipsize(text, 35);
            String summary = TextUtils.isEmpty(excerpt) ? "非文字内容文章" : excerpt;
            presenter.setShareSummary(summary);
        }
    }

    /**
     * Called from the `onclick` handler attached to each `img`; the viewer receives every
     * collected URL plus the tapped source, so it can open at that image.
     */
    private class ImageOpenBridge {

        @JavascriptInterface
        public void openImage(String imgSrc) {
            Intent intent = new Intent(ArticleDetailActivity.this, ShowPicDetailActivity.class);
            intent.putStringArrayListExtra("images", imageUrls);
            intent.putExtra("currentUrl", imgSrc);
            startActivity(intent);
        }
    }

    private class ArticlePageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.error("====WebView===onPageStarted======");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.error("====WebView===onPageFinished======");
            // After the progress is hidden, three scripts run in order: send the whole html
            // element's inner HTML to `showSource`, attach tap handlers to every image, then send
            // the body text to `getTextOnly`.
            ToastUtil.dismissProgress();
            // 获取页面内所有的图片
            mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            // 为页面内所有图片设置点击事件，点击时打开图片
            mWebView.loadUrl(
                    "javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{    " +
                            "objs[i].onclick=function()      " +
                            "{          window.imagelistner.openImage(this.src);     " +
                            " }  }" +
                            "})()");

            // The body's `innerText` becomes the share summary through `getTextOnly`.
            mWebView.loadUrl("javascript:window.local_obj.getTextOnly(document.getElementsByTagName('body')[0].innerText);");
        }
    }

    /**
     * One handler serves every bound click target. Comment, reward and follow check network, then
     * login, then `articleInfo`; collect checks `articleInfo` before login; share and report check
     * only the network; the charge button has no network check.
     */
    @OnClick({R.id.articleAuthorIcon, R.id.articleReport, R.id.articleAuthor, R.id.articleFollow,R.id.articleCommentImg,
            R.id.articleCollect,R.id.articleReward,R.id.articleShare,R.id.articleChargeBtn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.articleAuthorIcon:
            case R.id.articleAuthor:
                // Author taps depend only on `presenter.mediaId`, so they can work before
                // `articleInfo` arrives.
                if(!TextUtils.isEmpty(presenter.mediaId)){
                    MediaHomeActivity.start(this,presenter.mediaId);
                }else {
                    ToastUtils.showToast("数据加载中请稍后");
                }
                break;

            case R.id.articleCommentImg:
                if(! NetworkUtil.isNetworkAvailable()){
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }

                if(preferenceStore.isLoggedIn()){
                    if(articleInfo != null ){
                        if (!TextUtils.isEmpty(commentEdit.getText().toString())){
                            ToastUtil.showProgress(this,"正在评论中...",true);
                            UserSession user = preferenceStore.getUserInfo();
                            // The comment is posted under the article's author media ID and uid,
                            // with the nickname and user ID of the stored session; "0" is passed
                            // as it stands.
                            presenter.submitComment(articleInfo.getAuthorMediaId(),"0",articleInfo.getUId() + "",commentEdit.getText().toString(),user.getNickname(),user.getUserId());
                        }else {
                            ToastUtils.showToast("请输入评论内容");
                        }
                    }else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                }else {
                    LoginActivity.start(ArticleDetailActivity.this);
                }
                break;

            case R.id.articleCollect:
                if(! NetworkUtil.isNetworkAvailable()){
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }

                if(articleInfo != null ){
                    if(preferenceStore.isLoggedIn()){
                        presenter.toggleCollect();
                    }else {
                        LoginActivity.start(ArticleDetailActivity.this);
                    }
                }else {
                    ToastUtils.showToast("数据加载中请稍后");
                }
                break;

            case R.id.articleShare:
                if(! NetworkUtil.isNetworkAvailable()){
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                // Share and report use presenter.share with 0 and 1 and need no login.
                presenter.share(0);
                break;

            case R.id.articleReward:
                if(! NetworkUtil.isNetworkAvailable()){
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }

                if(preferenceStore.isLoggedIn()){
                    if(articleInfo != null ){
                        // The reward screen receives the author media ID and a detail URL built
                        // from `ApiUrls.apiHost`.
                        FlowerRewardActivity.startWithArticle(ArticleDetailActivity.this,articleInfo.getAuthorMediaId(), ApiUrls.apiHost+"app/content/detail");
                    }else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                }else {
                    LoginActivity.start(ArticleDetailActivity.this);
                }
                break;

            case R.id.articleFollow:
                if(! NetworkUtil.isNetworkAvailable()){
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }

                if (preferenceStore.isLoggedIn()){
                    if(articleInfo != null ){
                        // Only an attention value of "1" asks for confirmation before toggling;
                        // any other value, including empty, toggles at once.
                        if (!TextUtils.isEmpty(articleInfo.getIsAttention()) && articleInfo.getIsAttention().equals("1")){
                            final CenterDialog dialog = new CenterDialog(ArticleDetailActivity.this,R.layout.dialog_remove_follow);
                            TextView cancelTv = dialog.findViewById(R.id.cancelTv);
                            TextView sureTv = dialog.findViewById(R.id.sureTv);
                            cancelTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            sureTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The new follow state comes back through
                                    // `onAttentionChanged`, which also updates `articleInfo`.
                                    presenter.toggleAttention();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }else {
                            presenter.toggleAttention();
                        }
                    }else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                }else {
                    LoginActivity.start(ArticleDetailActivity.this);
                }
                break;

            case R.id.articleReport:
                if(! NetworkUtil.isNetworkAvailable()){
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                presenter.share(1);
                break;

            case R.id.articleChargeBtn:
                if(preferenceStore.isLoggedIn()){
                    if(articleInfo != null ){
                        // price, chargeId and chargeType come from onArticleLoaded and may still be
                        // empty strings.
                        ChargeActivity.start(this,price,chargeId,chargeType,articleInfo.getAuthorMediaId(),articleInfo.getArticleId()+"",articleInfo.getCreateTime());
                    }else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                }else {
                    LoginActivity.start(ArticleDetailActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair pair) {
        // All three actions trigger the same reload: show progress and call `onRefresh`. The
        // progress is hidden by the same callbacks as on the first load.
        if(pair.getFirst().equals(AppConstants.articleDetailRefreshAction)){
            ToastUtil.showProgress(this,"加载中...",true);
            presenter.onRefresh();
        }else if(pair.getFirst().equals(AppConstants.loginSuccessAction)){
            ToastUtil.showProgress(this,"加载中...",true);
            presenter.onRefresh();
        }else if(pair.getFirst().equals(AppConstants.paySuccessRefreshAction)){
            ToastUtil.showProgress(this,"加载中...",true);
            presenter.onRefresh();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView's children are removed and the WebView destroyed before the presenter and
        // the event subscription are released; the view must not be used after `destroy`.
        mWebView.removeAllViews();
        mWebView.destroy();
        presenter.onDestroy();
        // The `isRegistered` check ensures `unregister` runs only while the subscription is
        // active.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }
}
