/*
 * Shows the home article list with a banner and a rotating live tip above it. The list comes from
 * BaseListFragment. Each list request is signed from the device id, a method name, and an md5 of
 * the category id plus the system id. The banner is fetched once, signed the same way, when the
 * views are built. Selecting a tab reloads the list from page 1 and also switches cateId when live
 * ids are enabled. Banner autoplay follows onStart and onPause.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.adapter.ArticleAdapter;
import com.torralor.cjh.adapter.TabAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.ArticleSummary;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.model.MediaArticle;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.BannerImageLoader;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.app.view.TextSwitchView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseListFragment<MediaArticle> implements TabAdapter.TabListener {
    private TextSwitchView liveSwitchView;
    private TextView watchLiveText;
    private Banner banner;

    private ArrayList<String> bannerIds = new ArrayList<>();
    private ArrayList<String> bannerTitles = new ArrayList<>();
    private ArrayList<ArticleSummary> bannerItems = new ArrayList<>();

    private LinearLayout liveTipLayout;
    /**
     * Created in createAdapter and returned by createDataList, so the adapter and the base list
     * share it.
     */
    private ArrayList articleList;
    private boolean liveIdsEnabled = false;

    private ArrayList<String> liveIds = new ArrayList<>();
    private ArrayList<LiveInfo> liveList = new ArrayList<>();
    /**
     * Category sent as cateid in both the list and banner requests; it is "-1" until changed.
     */
    public String cateId = "-1";

    public ArrayList<LiveInfo> getLiveList() {
        return liveList;
    }


    public void setLiveList(ArrayList<LiveInfo> liveList) {
        this.liveList = liveList;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    @Override
    public void onTabSelected(int index) {
        // The category changes only when liveIdsEnabled is true, and index must be valid in
        // liveIds. The list reloads from page 1 either way.
        if (liveIdsEnabled && liveIds != null)
            cateId = liveIds.get(index);

        onRefresh();
    }

    @Override
    protected ArrayList createDataList() {
        // Returns the list that createAdapter just made. The base calls createAdapter first, so
        // the list is not null here.
        return articleList;
    }

    @Override
    protected void initListener() {
        // The base builds the list views here and may already start the first load before the
        // header below is added.
        super.initListener();
        View headerView = AppUtil.inflateView(R.layout.fragment_home_article);
        // Replaces whatever the placeHolder frame held with this header.
        setPlaceHolderView(headerView);

        // 初始化轮播图和直播提示
        banner = (Banner) headerView.findViewById(R.id.banner);
        liveTipLayout = (LinearLayout) headerView.findViewById(R.id.homeLiveTip);
        liveSwitchView = (TextSwitchView) headerView.findViewById(R.id.homeLiveContent);
        watchLiveText = (TextView) headerView.findViewById(R.id.homeWatchLive);

        // Visibility is decided once here, so a liveList set later does not show or hide the tip.
        if (liveList != null && liveList.size() > 0) {
            liveTipLayout.setVisibility(View.VISIBLE);
            liveSwitchView.setLiveContent(liveList);
            // Each live entry stays on screen for 5000 ms, five seconds, before switching.
            liveSwitchView.setTextStillTime(5000L);
        } else {
            liveTipLayout.setVisibility(View.GONE);
        }
        liveTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live content of the entry the switcher is showing at the time of the
                // click.
                MediaLiveContentActivity.start(activity, liveList.get(liveSwitchView.getLivePosition()).getMpId(), liveList.get(liveSwitchView.getLivePosition()).getUserId());
            }
        });
        loadBanner();
    }

    @Override
    protected HashMap createParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cateid", cateId);
        params.put("vid", "4");
        final String tid = DeviceUtils.getDeviceId();
        params.put("tid", tid);
        // other is the md5 of cateId followed by "7", the same value sent as sysid; for cateId
        // "-1" the hashed input is "-17".
        final String other = Md5Utils.md5Lower(cateId + "7");
        // The method name in the signature differs per request; the banner request signs with its
        // own name.
        final String keystr = Md5Utils.makeSignature(tid, "articlegetarticlelist", other);
        params.put("keystr", keystr);
        params.put("sysid", "7");

        return params;
    }

    @Override
    protected Observable createApi() {
        // getParams returns what the base built from createParams plus page and limit just before
        // this call.
        return ApiClient.getService().getArticleList(getParams());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // A new list is made each time the views are built, so earlier rows are dropped.
        articleList = new ArrayList();
        ArticleAdapter adapter = new ArticleAdapter(getActivity(), articleList);

        return adapter;
    }

    /**
     * 加载首页轮播图
     */
    private void loadBanner() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cateid", cateId);
        params.put("vid", "4");
        // Unlike the list request, the banner request also sends the app version from
        // AppConstants.
        params.put("version", AppConstants.appVersion);

        final String tid = DeviceUtils.getDeviceId();
        params.put("tid", tid);
        params.put("sysid", "7");

        final String other = Md5Utils.md5Lower(cateId + "7");
        final String keystr = Md5Utils.makeSignature(tid, "articlegetindexrecommend", other);
        params.put("keystr", keystr);
        LogUtils.error("=======other=========$other");
        // Errors are ignored, so a failed request leaves the banner as it was.
        Observable api = ApiClient.getService().getIndexRecommend(params);
        api.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ListResponse<ArticleSummary>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(ListResponse<ArticleSummary> response) {
                // The banner lists are rebuilt only when the flag equals successCode and items is
                // non-empty. Items missing a cover or title are skipped, which keeps the three
                // lists index-aligned.
                if (response != null && !TextUtils.isEmpty(response.flag)) {
                    if (response.flag.equals(AppConstants.successCode)) {
                        if (response.items != null && response.items.size() > 0) {
                            bannerIds.clear();
                            bannerTitles.clear();
                            bannerItems.clear();
                            for (ArticleSummary summary : response.items) {
                                if (!TextUtils.isEmpty(summary.getCover()) && !TextUtils.isEmpty(summary.getTitle())) {
                                    bannerIds.add(summary.getCover());
                                    bannerTitles.add(summary.getTitle());
                                    bannerItems.add(summary);
                                }
                            }

                        }
                    }

                    // This runs for any non-empty flag. A non-success response therefore restarts
                    // the banner with the lists from the last success, or with empty lists.
                    showBanner();
                }
            }

            @Override
            public void onComplete() {

            }

        });

    }

    private void showBanner() {
        // 配置并启动轮播图
        banner.setBannerStyle(com.youth.banner.BannerConfig.CIRCLE_INDICATOR_TITLE);
        banner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);

        banner.isAutoPlay(true);
        // Each slide stays for 3000 ms.
        banner.setDelayTime(3000);
        banner.setBannerTitles(bannerTitles);
        banner.setImages(bannerIds).setImageLoader(new BannerImageLoader())
                .setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                    @Override
                    public void OnBannerClick(int index) {
                        // index matches bannerItems because the titles, images and items were
                        // filled together.
                        ArticleDetailActivity.start(activity, bannerItems.get(index).getUserId(), bannerItems.get(index).getArticleId(), bannerItems.get(index).getCreateTime());
                    }
                })
                .start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is set in initListener during onCreateView, which runs before onStart.
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    protected void initView() {

    }

    @Override
    void preInit() {

    }
}
