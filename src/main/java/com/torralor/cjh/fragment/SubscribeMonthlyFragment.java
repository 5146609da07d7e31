/*
 * Shows the user's monthly subscriptions above a paged, auto-rotating grid of recommended items,
 * loading both lists through two signed requests. initListener builds the views and the retry
 * hook, and initView starts both loads. A logged-out user skips the monthly request, which is
 * counted as finished instead. Every outcome bumps finishedRequests and posts MSG_LOAD_DONE to
 * rotateHandler. The handler dismisses progress once the count reaches 2 and shows the empty state
 * if both lists are empty. A successful recommend load also starts the MSG_ROTATE loop, which
 * onDestroyView stops.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.HomeHotLiveAdapter;
import com.torralor.cjh.adapter.SubscribeExpiredAdapter;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.api.ApiClient;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.ErrorHintView;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NumberUtils;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.SpaceItemDecoration;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CursorRecyclerView;
import com.torralor.cjh.view.pagergridlayout.PagerGridLayoutManager;
import com.torralor.cjh.view.pagergridlayout.PagerGridSnapHelper;
import com.torralor.cjh.view.pagergridlayout.PagerGridUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 付费订阅 包月订阅
 */
public class SubscribeMonthlyFragment extends BaseFragment {
    /**
     * Milliseconds between automatic page turns of the recommend grid.
     */
    private static final int ROTATE_DELAY = 5000;

    private static final int MSG_ROTATE = 5;
    /**
     * Posted after each request, real or skipped, to check whether both have finished.
     */
    private static final int MSG_LOAD_DONE = 9;

    private ErrorHintView pageLoader;

    private ScrollView scrollView;
    private CursorRecyclerView monthlyRecyclerView;//订阅包月列表
    private RecyclerView recommendRecyclerView;//推荐列表

    private SubscribeExpiredAdapter monthlyAdapter;//订阅包月列表适配器
    private HomeHotLiveAdapter recommendAdapter;//推荐列表适配器

    private PagerGridLayoutManager recommendLayoutManager;
    private PreferenceStore preferenceStore;//用户偏好设置

    private ArrayList<MediaProfile> recommendList = new ArrayList<>();
    private ArrayList<MediaProfile> monthlyList = new ArrayList<>();

    /**
     * Set from each successful non-empty recommend response; while it is 0 no rotation is running,
     * because only that success path starts one.
     */
    private int recommendPageCount;//推荐翻页数
    /**
     * Not reset when the lists reload; the initial scrollToPage after a load uses whatever value
     * it holds.
     */
    private int currentRecommendPage = 0;//推荐当前翻页索引

    /**
     * Counts finished requests toward the 2 that MSG_LOAD_DONE waits for; it is reset to 0 only
     * when that check passes.
     */
    private int finishedRequests = 0;//已完成请求计数

    /**
     * The no-argument Handler constructor binds to the creating thread's looper. When the fragment
     * is created on the main thread, these messages and the main-thread request callbacks change
     * finishedRequests and the lists on that one thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This case posts itself again every ROTATE_DELAY ms. Once the first successful
                // recommend load starts it, the rotation keeps running until the view is destroyed.
                case MSG_ROTATE: {
                    // With 3 pages, index 2 becomes 3, reaches the count and wraps to 0, so
                    // rotation cycles 0, 1, 2, 0.
                    currentRecommendPage++;
                    if (currentRecommendPage >= recommendPageCount) {// 如果当前页不存在，则从第一页开始
                        currentRecommendPage = 0;
                    }
                    recommendLayoutManager.scrollToPage(currentRecommendPage);
                    rotateHandler.sendEmptyMessageDelayed(MSG_ROTATE, ROTATE_DELAY);
                }
                break;

                case MSG_LOAD_DONE: {
                    // Only a message that finds the count at exactly 2 acts; an earlier message
                    // that finds 1 does nothing.
                    if (finishedRequests == 2) {// 2次请求已经完整加载
                        finishedRequests = 0;
                        ToastUtil.dismissProgress();

                        // Empty also covers failures and non-success flags, since neither path
                        // fills a list, and both lists start out empty.
                        if (recommendList.size() <= 0 && monthlyList.size() <= 0) {
                            showEmptyState();
                        }
                    }
                }

                break;
            }
        }
    };

    /**
     * Builds the layout, the retry hook and both lists. preferenceStore must be created here because
     * initView and the retry path read it.
     */
    @Override
    protected void initListener() {
        Log.i("sysout", "initview-SubscribeMonthlyFragment");
        inflateLayout(R.layout.fragment_subscribe_monthly);

        // init session
        preferenceStore = new PreferenceStore(getContext());

        // init page loader
        pageLoader = new ErrorHintView(this, new ErrorHintView.RetryListener() {
            // Retry repeats initView's two loads, relying on finishedRequests having been reset to
            // 0 by the last completed MSG_LOAD_DONE check.
            @Override
            public void onRetry() {
                // request monthly Member live list
                if (preferenceStore.isLoggedIn()) {
                    loadMonthlyList();
                } else {
                    // 该请求未触发，则默认模拟请求失败
                    finishedRequests++;
                    rotateHandler.sendEmptyMessage(MSG_LOAD_DONE);
                }

                // 推荐列表
                loadRecommendList();
            }
        });

        // init view
        scrollView = (ScrollView) findViewById(R.id.subscribemonthlyscroll);

        // init monthly recycler view
        monthlyRecyclerView = (CursorRecyclerView) findViewById(R.id.monthlyRecycleView);
        // Nested scrolling is turned off on both lists so the enclosing ScrollView handles
        // vertical scrolling.
        monthlyRecyclerView.setNestedScrollingEnabled(false);
        monthlyRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        monthlyAdapter = new SubscribeExpiredAdapter(activity, monthlyList);
        monthlyRecyclerView.setAdapter(monthlyAdapter);

        // init recommend recycler view,pagerGridLayoutManager
        recommendRecyclerView = (RecyclerView) findViewById(R.id.recommendRecycleView);

        // 翻页网格布局
        recommendLayoutManager = new PagerGridLayoutManager(1, 4, 1);
        recommendLayoutManager.setCircular(true);

        // 动画时间
        PagerGridUtils.setAnimDuration(1000);
        // 可以翻页的距离
        PagerGridUtils.setSnapDistance(60.0F);

        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);

        // The dp_2 dimension is converted to pixels for SpaceItemDecoration.
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.dp_2);
        recommendRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));

        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        snapHelper.attachToRecyclerView(recommendRecyclerView);

        recommendAdapter = new HomeHotLiveAdapter(activity, recommendList);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    @Override
    public void onDestroyView() {
        // The rotation scrolls this view; the next view's recommend load starts it again.
        rotateHandler.removeMessages(MSG_ROTATE);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // Only forwards to the base class; visibility changes start or stop nothing here.
        super.setUserVisibleHint(isVisible);
    }

    @Override
    protected void initView() {
        // request monthly Member live list
        if (preferenceStore.isLoggedIn()) {
            loadMonthlyList();
        } else {
            // 该请求未触发，则默认模拟请求失败
            finishedRequests++;
            // Logged-out example: this increment makes the count 1, so the recommend request's own
            // increment brings it to 2 and dismisses progress.
            rotateHandler.sendEmptyMessage(MSG_LOAD_DONE);
        }

        // 推荐列表
        loadRecommendList();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 请求用户包月订阅列表
     */
    private void loadMonthlyList() {
        // 构建参数
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String sysid = "7";
        params.put("sysid", sysid);//appid
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String u_id = "0";
        if (preferenceStore.isLoggedIn()) {
            u_id = preferenceStore.getUserInfo().getTuId();
        }
        params.put("u_id", u_id);
        // Page 1 with limit 30; no later pages are requested.
        params.put("page", "1");
        params.put("limit", "30");
        String other = sysid + imei + u_id;
        String keystr = Md5Utils.makeSignature(tid, "userbuymonth", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        ApiClient.getService().getUserBuyMonth(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListResponse<MediaProfile>>() {
                    @Override
                    public void onNext(ListResponse<MediaProfile> response) {
                        // onLoadFinished runs before the flag check, so a reply with a non-success
                        // flag still counts as finished and reveals the scroll view, leaving the
                        // list as it was.
                        onLoadFinished();

                        if (response.flag.equals(AppConstants.successCode)) {// 请求成功
                            // An empty or null item list keeps the previous entries rather than
                            // clearing them.
                            if (response.items != null && response.items.size() > 0) {
                                monthlyList.clear();
                                monthlyList.addAll(response.items);

                                monthlyAdapter.notifyDataSetChanged();
                            }
                        }

                        rotateHandler.sendEmptyMessage(MSG_LOAD_DONE);
                    }

                    // Unlike onNext, the error path neither shows the scroll view nor hides
                    // pageLoader.
                    @Override
                    public void onError(Throwable throwable) {
                        // 失败也计为一次完成的请求
                        finishedRequests++;
                        rotateHandler.sendEmptyMessage(MSG_LOAD_DONE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * 推荐列表
     */
    private void loadRecommendList() {
        // 构建参数
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String sysid = "7";
        params.put("sysid", sysid);//appid
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        // Requests category "-1", page 1 with limit 10; unlike the monthly list this needs no
        // login, and only sysid is signed.
        String category_id = "-1";
        params.put("category_id", category_id);
        params.put("page", "1");
        params.put("limit", "10");
        String other = sysid;
        String keystr = Md5Utils.makeSignature(tid, "mediarecommendlist", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        //提交请求
        ApiClient.getService().getMediaRecommendList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListResponse<MediaProfile>>() {
                    @Override
                    public void onNext(ListResponse<MediaProfile> response) {
                        onLoadFinished();

                        if (response.flag.equals(AppConstants.successCode)) {// 请求成功
                            // On a non-empty success, recommendPageCount is derived from the item
                            // count and 4 and becomes the bound that MSG_ROTATE wraps at. This
                            // branch is the only place the MSG_ROTATE loop is started.
                            if (response.items != null && response.items.size() > 0) {
                                // 计算翻页数
                                recommendPageCount = NumberUtils.ceilDivide(response.items.size(), 4);

                                // 数据填充
                                recommendList.clear();
                                recommendList.addAll(response.items);
                                recommendAdapter.notifyDataSetChanged();

                                // 初始位置
                                recommendLayoutManager.scrollToPage(currentRecommendPage);

                                // 循环滚动
                                rotateHandler.sendEmptyMessageDelayed(MSG_ROTATE, ROTATE_DELAY);
                            }
                        }

                        // Posted whether or not the flag was a success, since onLoadFinished has
                        // already counted this reply.
                        rotateHandler.sendEmptyMessage(MSG_LOAD_DONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 失败也计为一次完成的请求
                        finishedRequests++;
                        rotateHandler.sendEmptyMessage(MSG_LOAD_DONE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Called first in both onNext handlers: it reveals the lists, hides pageLoader and counts the
     * request.
     */
    private void onLoadFinished() {
        scrollView.setVisibility(View.VISIBLE);
        pageLoader.hide();

        finishedRequests++;
    }

    /**
     * Reached only when both lists are empty, so pageLoader receives an empty recommendList.
     */
    private void showEmptyState() {
        // hide list view
        scrollView.setVisibility(View.GONE);

        // show page loader
        pageLoader.updateByList(recommendList);
    }
}
