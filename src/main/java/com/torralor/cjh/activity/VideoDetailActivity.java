/*
 * Shows one video with its details, tags and related videos, and handles taps on share, collect,
 * reward and follow. start packs three ids into the intent, and initData reads them, hands them to
 * a VideoPresenter and requests the video info. When the info arrives, onVideoInfoLoaded fills the
 * header and starts the recommendation and media-info loads. onAttentionChanged and
 * onCollectChanged redraw the icons after toggles. An EventBus subscription reloads the info after
 * a login, and all players are released on pause.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.torralor.cjh.R;
import com.torralor.cjh.adapter.VideoLabelAdapter;
import com.torralor.cjh.adapter.VideoRecommendAdapter;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.ArticleInfo;
import com.torralor.cjh.model.ArticleList;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.contract.VideoContract;
import com.torralor.cjh.presenter.VideoPresenter;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.FollowViewUtils;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CursorRecyclerView;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.MyJzvdStd;
import com.torralor.app.view.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频详情界面
 */
public class VideoDetailActivity extends BaseActivity implements VideoContract.VideoView {

    @BindView(R.id.topTitle)
    TextView topTitle;
    @BindView(R.id.videoPlayer)
    MyJzvdStd videoPlayer;
    @BindView(R.id.videoTitle)
    TextView videoTitle;
    @BindView(R.id.videoWatchCount)
    TextView videoWatchCount;
    @BindView(R.id.videoTime)
    TextView videoTime;
    @BindView(R.id.videoShareImg)
    ImageView videoShareImg;
    @BindView(R.id.videoShareCount)
    TextView videoShareCount;
    @BindView(R.id.videoCollectImg)
    ImageView videoCollectImg;
    @BindView(R.id.videoCollectCount)
    TextView videoCollectCount;
    @BindView(R.id.videoRewardImg)
    ImageView videoRewardImg;
    @BindView(R.id.videoHeadImg)
    ImageView videoHeadImg;
    @BindView(R.id.videoName)
    TextView videoName;
    @BindView(R.id.videoAttention)
    TextView videoAttention;
    @BindView(R.id.videoTjRecycler)
    CursorRecyclerView videoTjRecycler;

    /**
     * Built from this activity, separate from the inherited userManager. The click handlers use it
     * only for the logged-in check.
     */
    private PreferenceStore preferenceStore;

    /**
     * The three intent extras. All of them go to presenter.setParams, and mediaId is also passed
     * to the reward screen.
     */
    private String articleId;
    private String mediaId;
    private String createTime;

    /**
     * Null until onVideoInfoLoaded runs. The collect, reward and follow handlers test it to refuse
     * taps before loading has finished.
     */
    private ArticleInfo videoInfo;
    private ArrayList<ArticleList.ArticleItem> recommendList;
    private VideoRecommendAdapter recommendAdapter;

    //标签数据
    @BindView(R.id.lableRecyclerView)
    RecyclerView lableRecyclerView;
    private VideoLabelAdapter labelAdapter;
    /**
     * Shared with labelAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ArticleInfo.Keyword> labelList;

    /**
     * Any of the ids may be null. initData requests the info only when at least one of them is
     * non-empty.
     */
    public static void start(Context context, String articleId, String mediaId, String createTime) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("createTime", createTime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so the login event can reach onEvent
        // while the activity is alive.
        EventBus.getDefault().register(this);

        preferenceStore = new PreferenceStore(this);

        //相关视频
        recommendList = new ArrayList<>();

        videoTjRecycler.setNestedScrollingEnabled(false);
        videoTjRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares this list. onRecommendLoaded refills it in place, so recommendList
        // must not be reassigned.
        recommendAdapter = new VideoRecommendAdapter(this, recommendList);
        videoTjRecycler.setAdapter(recommendAdapter);

        //标签
        labelList = new ArrayList<>();
        lableRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        labelAdapter = new VideoLabelAdapter(this, labelList);
        lableRecyclerView.setAdapter(labelAdapter);
    }

    @Override
    protected void initData() {
        topTitle.setText("视频播放");

        articleId = getIntent().getStringExtra("articleId");
        mediaId = getIntent().getStringExtra("mediaId");
        createTime = getIntent().getStringExtra("createTime");
        // setParams runs before any load call, and onEvent later reloads with the same params.
        presenter = new VideoPresenter(this, ContentApi.INSTANCE, this);
        presenter.setParams(mediaId, articleId, createTime);

        // With articleId "12" and the other two null, the test passes and the info is requested.
        // With all three empty, nothing loads and no progress dialog is shown.
        if (!TextUtils.isEmpty(articleId) || !TextUtils.isEmpty(mediaId)
                || !TextUtils.isEmpty(createTime)) {
            ToastUtil.showProgress(this, "加载中...", true);
            presenter.loadVideoInfo();
        }
    }

    //监听登录成功后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair stringPair) {
        // Only the login-success action triggers a reload; any other StringPair event is ignored.
        if (stringPair.getFirst().equals(AppConstants.loginSuccessAction)) {
            ToastUtil.showProgress(this, "加载中...", true);
            presenter.loadVideoInfo();
        }
    }

    /**
     * Created in initData, and every handler below uses it without a null check.
     */
    private VideoPresenter presenter;

    @OnClick({R.id.backButton, R.id.videoShareImg, R.id.videoCollectImg, R.id.videoRewardImg,
            R.id.videoAttention})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.videoShareImg:
                presenter.share(0);
                break;
            case R.id.rightImage:
                presenter.share(1);
                break;
            case R.id.videoCollectImg:
                // Collect checks the network first, then login, then whether the info has loaded.
                // Reward and follow check the loaded info before the network.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    if (videoInfo != null) {
                        presenter.toggleCollect();
                    } else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                } else {
                    // A user who is not logged in gets the login screen. A later login success
                    // comes back through onEvent and reloads the info.
                    LoginActivity.start(this);
                }
                break;
            case R.id.videoRewardImg:
                if (videoInfo == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    if (videoInfo != null) {
                        // The reward screen receives the media id and the full info endpoint,
                        // built from ApiUrls.apiHost.
                        FlowerRewardActivity.startWithArticle(this, mediaId, ApiUrls.apiHost + "app/video/getvideoinfo");
                    } else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.videoAttention:
                if (videoInfo == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    // Here the follow state counts as active only when it equals "1" exactly. An
                    // empty, null or any other value toggles directly, without the dialog.
                    if (videoInfo != null) {
                        // Both branches call toggleAttention(). Only the already-followed case asks
                        // for confirmation first.
                        if (!TextUtils.isEmpty(videoInfo.getAttention()) && videoInfo.getAttention().equals("1")) {
                            //如果已经关注了，就显示对话框，否则直接进行关注接口操作
                            CenterDialog dialog = new CenterDialog(this, R.layout.dialog_remove_follow);
                            TextView cancelView = dialog.findViewById(R.id.cancelTv);
                            TextView sureView = dialog.findViewById(R.id.sureTv);
                            // Cancel only closes the dialog, and no request is made.
                            cancelView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            sureView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.toggleAttention();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            presenter.toggleAttention();
                        }
                    } else {
                        ToastUtils.showToast("数据加载中请稍后");
                    }
                } else {
                    LoginActivity.start(this);
                }

                break;
        }
    }

    /**
     * Runs once the video info loads. It stores the info that the click handlers test for null,
     * fills the header, then starts the recommendation and media-info requests.
     */
    @Override
    public void onVideoInfoLoaded(ArticleInfo info) {
        //设置视频数据
        videoInfo = info;
        videoPlayer.setUp(info.getVideoUrl(), info.getTitle());
        Glide.with(this).load(info.getCover()).into(videoPlayer.thumbImageView);

        videoTitle.setText(info.getTitle());
        // The read count is shown with a fixed suffix appended.
        videoWatchCount.setText(info.getReadCountPcShow() + "次播放");
        videoTime.setText(info.getCreateTime());
        // The collect and follow icons are drawn from the string states in the info. The toggle
        // callbacks later redraw them from the presenter's messages.
        FollowViewUtils.setCollectIcon(this, info.getCollect(), videoCollectImg);

        ImageLoader.loadAvatar(videoHeadImg, this, info.getLogo());
        videoName.setText(info.getNickname());
        FollowViewUtils.setFollowState(this, info.getAttention(), videoAttention);

        //显示标签数据
        if (info.getKeywords() != null && info.getKeywords().size() > 0) {
            labelList.clear();
            labelList.addAll(info.getKeywords());
            labelAdapter.notifyDataSetChanged();
        }

        // Both follow-up loads start only here, after videoInfo has been stored.
        presenter.loadVideoList();
        presenter.loadMediaInfo();
    }

    @Override
    public void onRecommendLoaded(ArticleList articleList) {
        // The progress dialog opened before loadVideoInfo is dismissed here, so it stays up across
        // both requests.
        recommendList.clear();
        // The adapter shows the new items only after notifyDataSetChanged runs.
        recommendList.addAll(articleList.getList());
        recommendAdapter.notifyDataSetChanged();
        ToastUtil.dismissProgress();
    }

    @Override
    public void onAttentionChanged(String msg) {
        // The new state is stored back into videoInfo. The next follow tap then chooses between
        // the dialog and a direct toggle based on that state.
        FollowViewUtils.setFollowState(this, msg, videoAttention);
        videoInfo.setAttention(msg);
    }

    @Override
    public void onCollectChanged(String msg) {
        // Only the icon changes here; videoInfo's collect value stays as it was loaded.
        FollowViewUtils.setCollectIcon(this, msg, videoCollectImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter receives the result before the framework handles it.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player stops playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press, such as leaving full
        // screen. In that case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Guarded so unregister runs only while the activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
