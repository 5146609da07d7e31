/*
 * Shows live streams filtered by one of four fixed tabs, under a paged strip of hot live authors
 * that moves one page every five seconds. preInit starts the hot-author request. Its main-thread
 * callback fills hotLiveItems, sets pageCount and starts the switchHandler loop, which scrolls the
 * layout manager built in initListener. A tab click stores the tab index as liveType and
 * refreshes. createParams then signs each list request with that liveType and the device ids.
 * onDestroyView stops the loop.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.HotLiveAdapter;
import com.torralor.cjh.adapter.LiveListAdapter;
import com.torralor.cjh.adapter.TabAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.LinkItem;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.LiveAuthor;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NumberUtils;
import com.torralor.cjh.util.SpaceItemDecoration;
import com.torralor.cjh.view.pagergridlayout.PagerGridLayoutManager;
import com.torralor.cjh.view.pagergridlayout.PagerGridSnapHelper;
import com.torralor.cjh.view.pagergridlayout.PagerGridUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HotLiveFragment extends BaseListFragment<LiveInfo> implements TabAdapter.TabListener {

    private RecyclerView tabRecycler;

    @Override
    void preInit() {
        // The reply is handled on the main thread and touches hotLiveLayout, hotAdapter and
        // pagerLayoutManager, so initListener must have created them by the time the reply
        // arrives.
        loadHotLives();
    }

    /**
     * The tab index is used as it is: 0 to 3, in the order of the four tab names built in
     * initListener.
     */
    private int liveType = 0;

    private ArrayList<LinkItem> categories = new ArrayList<>();

    public ArrayList<LinkItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<LinkItem> categories) {
        this.categories = categories;
    }

    @Override
    protected void initListener() {
        super.initListener();
        View parentView = AppUtil.inflateView(R.layout.fragment_home_live);
        setPlaceHolderView(parentView);
        hotLiveLayout = (LinearLayout) parentView.findViewById(R.id.hotLiveLinear);
        hotLiveRecycler = (RecyclerView) parentView.findViewById(R.id.hotLiveRecyclerView);
        pagerLayoutManager = new PagerGridLayoutManager(1, 4, 1);
        pagerLayoutManager.setContinuousScroll(true);
        PagerGridUtils.setFlingThreshold(1000);
        PagerGridUtils.setMillisecondsPerInch(60.0F);
        hotLiveRecycler.setLayoutManager(pagerLayoutManager);
        int spaceInDp = getResources().getDimensionPixelSize(R.dimen.dp_2);
        hotLiveRecycler.addItemDecoration(new SpaceItemDecoration(spaceInDp));
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(hotLiveRecycler);
        // The adapter holds hotLiveItems itself, so loadHotLives refills that list in place and
        // only needs to notify.
        hotAdapter = new HotLiveAdapter(activity, hotLiveItems);
        hotLiveRecycler.setAdapter(hotAdapter);

        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add("全部");
        tabNames.add("股票");
        tabNames.add("黄金");
        tabNames.add("其他");
        tabRecycler = (RecyclerView) parentView.findViewById(R.id.topRecyclerView);
        tabRecycler.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The order of tabNames sets which livetype each tab sends, because onTabSelected passes
        // the position straight through.
        TabAdapter adapter = new TabAdapter(activity, tabNames, this);
        tabRecycler.setAdapter(adapter);
    }

    private PagerGridLayoutManager pagerLayoutManager;
    private HotLiveAdapter hotAdapter;
    private LinearLayout hotLiveLayout;
    private RecyclerView hotLiveRecycler;
    private ArrayList<LiveAuthor> hotLiveItems = new ArrayList<>();

    /**
     * Created in createAdapter and returned by createDataList, so LiveListAdapter and the base
     * class share one list.
     */
    private ArrayList liveList;

    private static final int SWITCH_MSG = 15;
    private static final int SWITCH_DELAY = 5 * 1000;

    /**
     * pageCount comes from the last non-empty hot-author reply. currentPage is the page the
     * handler last scrolled to.
     */
    private int pageCount;
    private int currentPage;

    /**
     * Each tick moves one page forward, wraps to 0 once the index reaches pageCount, scrolls there
     * and posts the next tick. One posted message therefore keeps the loop running until
     * removeMessages is called. Example: with pageCount 3, currentPage 2 becomes 3 and then wraps
     * to 0. currentPage is not reset on new data, so a smaller pageCount is caught by the same
     * check on the next tick.
     */
    @SuppressLint("HandlerLeak")
    private Handler switchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SWITCH_MSG) {
                currentPage++;
                if (currentPage >= pageCount) {
                    currentPage = 0;
                }
                pagerLayoutManager.scrollToPage(currentPage);
                switchHandler.sendEmptyMessageDelayed(SWITCH_MSG, SWITCH_DELAY);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The cycle scrolls this view; the next view's loadHotLives starts it again.
        switchHandler.removeMessages(SWITCH_MSG);
        super.onDestroyView();
    }

    @Override
    protected void initView() {
    }

    /**
     * Left empty, so this hook sends no request here; list loads come through onRefresh, for
     * example on tab selection.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        liveList = new ArrayList<>();
        return new LiveListAdapter(activity, liveList);
    }

    @Override
    protected ArrayList createDataList() {
        return liveList;
    }

    @Override
    protected HashMap createParams() {
        HashMap<String, String> params = new HashMap<>();
        // Sent as a decimal string, so the fourth tab sends "3".
        params.put("livetype", "" + liveType);

        // common params
        params.put("vid", "4");
        params.put("dataType", "1");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        // The signature hashes liveType, "7" and the getImei value, joined in that order. For
        // example, liveType 2 gives md5Lower("27" + imei), which is bound to tid and the method
        // name. The livetype, sysid and imei params must stay consistent with these inputs.
        String other = Md5Utils.md5Lower(String.valueOf(liveType) + "7" + DeviceUtils.getImei());
        LogUtils.error("=======other=========$other");
        String key = Md5Utils.makeSignature(tid, "getapplivelist", other);
        params.put("keystr", key);

        return params;
    }

    @Override
    protected Observable createApi() {
        return ApiClient.getService().getLiveList(ApiUrls.liveListUrl, getParams());
    }

    @Override
    public void onTabSelected(int position) {
        liveType = position;
        onRefresh();
    }

    private void loadHotLives() {
        HashMap<String, String> params = new HashMap<>();
        // Only the fixed bid is sent; unlike the list request, this one carries no signature.
        params.put("bid", "489");

        ApiClient.getService().getHotLives(ApiUrls.handsUrl, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object _liveList) {
                        ListResponse<LiveAuthor> response = (ListResponse<LiveAuthor>) _liveList;

                        // A missing reply or a missing code hides the strip.
                        if (response == null || TextUtils.isEmpty(response.code)) {
                            hotLiveLayout.setVisibility(View.GONE);
                            return;
                        }
                        // Only the AppConstants.successCode code counts as success; any other
                        // code hides the strip. A success with empty data leaves visibility, items
                        // and pageCount unchanged.
                        if (response.code.equals(AppConstants.successCode)) {
                            if (response.data != null && response.data.size() > 0) {
                                // The page count is the author count divided by 4 through
                                // ceilDivide; the handler wraps back to page 0 after the last
                                // page.
                                pageCount = NumberUtils.ceilDivide(response.data.size(), 4);
                                hotLiveItems.clear();
                                hotLiveItems.addAll(response.data);
                                hotLiveLayout.setVisibility(View.VISIBLE);
                                hotAdapter.notifyDataSetChanged();
                                // Posts the first tick of the page loop; from then on the handler
                                // reposts itself.
                                switchHandler.sendEmptyMessageDelayed(SWITCH_MSG, SWITCH_DELAY);
                            }
                        } else {
                            hotLiveLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the strip and starts no page loop.
                        hotLiveLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
