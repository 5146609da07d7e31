/*
 * Runs a paged list backed by an Rx request. initListener, called from onCreateView, inflates the
 * shared list layout and asks the subclass for the adapter and data list. It then starts the first
 * load at once or waits until the fragment is visible. Each load builds parameters from
 * createParams plus page and limit, and subscribes to createApi on the io scheduler. Results reach
 * handleResponse on the main thread, which fills the shared list, shows empty or error hints and
 * moves the page counter. The page field is shared by the refresh, load-more and error paths.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.ErrorHintView;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.app.view.ToastUtils;
import com.torralor.app.view.XRecyclerVIew.LoadMoreXRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements LoadMoreXRecyclerView.LoadingListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    protected SmartRefreshLayout refreshLayout;
    /**
     * Response flag meaning success; handleResponse compares each response flag with it.
     */
    protected String successCode = AppConstants.successCode;//成功
    protected int page = 1;
    protected String limitParamName = "limit";
    protected boolean refreshEnabled = true;
    protected int defaultColor = -1;
    /**
     * When true, the list loads as soon as the views are built. When false, loading waits for
     * setUserVisibleHint.
     */
    Boolean loadDirectly = true;
    private LoadMoreXRecyclerView recyclerView;
    private Boolean lazyLoadEnabled = true;
    private boolean finished = false;
    private ErrorHintView stateHelper;
    private HashMap<String, String> params = new HashMap<>();
    private String pageParamName = "page";
    /**
     * A response with this flag means no data: on page 1 the empty hint is shown, and on later
     * pages load-more ends.
     */
    private String emptyCode = "10002";
    private boolean loaded;
    private boolean userVisible;
    private int backgroundColor = -1;
    /**
     * A response with this flag shows neither the empty hint nor a toast.
     */
    private String errorCode = "1002";
    private boolean loadMoreEnabled = true;
    private boolean addPageParam = true;
    private boolean addLimitParam = true;
    private boolean showMessage = true;
    private int pageSize = 10;
    /**
     * -1 keeps the hint view's own top margin.
     */
    private int hintTopMargin = -1;
    private ArrayList<T> dataList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Only the latest subscription is kept; each new request replaces it.
     */
    private io.reactivex.disposables.Disposable request;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    protected void initListener() {
        // preInit runs before any view is built, so subclasses can change the flags read below
        // first.
        preInit();
        inflateLayout(R.layout.fragment_common_list);
        recyclerView = (LoadMoreXRecyclerView) findViewById(R.id.mRecyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        stateHelper = new ErrorHintView(this, new ErrorHintView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the list from page 1.
                onRefresh();
            }
        });
        if (hintTopMargin != -1) {
            stateHelper.setHintTopMargin(hintTopMargin);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(this);
        recyclerView.reset();
        recyclerView.setLoadingMoreEnabled(loadMoreEnabled);
        int bgColor = getBackgroundColor();
        if (bgColor != -1) {
            recyclerView.setBackgroundColor(bgColor);
            stateHelper.setBackgroundColor(bgColor);
        }
        // createAdapter runs before createDataList so a subclass can create its list there and
        // return that same list. handleResponse fills dataList and then notifies the adapter, so
        // both must hold one list.
        adapter = createAdapter();
        dataList.clear();
        dataList = createDataList();
        recyclerView.setAdapter(adapter);

        if (refreshEnabled) {
            refreshLayout.setOnRefreshListener(this);
        } else {
            // With refresh disabled, the pull gesture is turned off and no listener is set.
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setNestedScrollingEnabled(true);
        // Marks the views as ready. loadIfReady requires this flag, and onDestroyView() clears it.
        loaded = true;
        if (lazyLoadEnabled) {
            if (loadDirectly) {
                // Loads with the current page value, which is 1 on first creation.
                loadPage();
            } else {
                loadIfReady();
            }
        } else {
            // Without lazy loading no request is made here; only the hint view is updated.
            stateHelper.updateByLoginState(0);
        }

    }

    abstract void preInit();

    protected abstract ArrayList createDataList();

    protected abstract RecyclerView.Adapter createAdapter();

    protected void setPlaceHolderView(View placeholderView) {
        ((FrameLayout) getRootView().findViewById(R.id.placeHolder)).removeAllViews();
        ((FrameLayout) getRootView().findViewById(R.id.placeHolder)).addView(placeholderView);
    }

    protected abstract HashMap createParams();

    protected HashMap getParams() {
        return params;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            loadIfVisible();
        } else {
            userVisible = false;
            // Leaving the screen stops the refresh and load-more animations, but the request
            // itself keeps running.
            stopLoading();
        }
    }

    protected final void loadIfVisible() {
        if (lazyLoadEnabled) {
            loadIfReady();
        }
    }

    protected final void loadIfReady() {
        // Loading needs both the built views and visibility. Each switch to visible reloads from
        // page 1.
        if (loaded && userVisible) {
            page = 1;
            loadPage();
        }
    }

    @Override
    public void onDestroyView() {
        loaded = false;
        // The answer would fill the views that go now; the next view loads again.
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }

    protected final void stopLoading() {
        finishRefresh();
    }

    /**
     * 刷新网络请求后更新相应的控件
     */

    protected final void finishRefresh() {
        // refreshLayout is null until initListener has run, for example when visibility changes
        // first.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    protected abstract Observable createApi();

    protected final void loadPage() {
        requestData();
    }

    protected void requestData() {
        // 封装参数
        params = createParams();
        if (addPageParam) {
            params.put(pageParamName, String.valueOf(page));
        }
        if (addLimitParam) {
            params.put(limitParamName, String.valueOf(pageSize));
        }
        // Captured so the response is judged by the page it asked for, even if page changes before
        // the response arrives.
        final int currentPage = page;

        Observable api = createApi();
        api.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListResponse<T>>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        LogUtils.error("==onSubscribe=====");
                        request = disposable;
                    }

                    @Override
                    public void onNext(ListResponse<T> response) {
                        handleResponse(response, currentPage);
                    }


                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        // A failed load-more is asked for again by the next one.
                        if (page != 1) {
                            page--;
                        }
                        recyclerView.loadMoreComplete();
                        if (showMessage) {
                            // The hint state is chosen from the list as it stands, so rows already
                            // shown stay on screen.
                            stateHelper.updateByList(dataList);
                        }

                        LogUtils.error("==onError=====" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    protected final void handleResponse(ListResponse response, int currentPage) {
        try {
            finishRefresh();
            // A null flag throws here, and the catch block finishes the refresh and shows a
            // data_error toast.
            if (response.flag.equals(successCode)) {
                stateHelper.hide();
                // A page-1 response replaces the list; later pages are appended.
                if (currentPage == 1) {
                    dataList.clear();
                }
                int size = 0;
                if (response.items != null && !response.items.isEmpty() && response.items.size() > 0) {
                    List<T> items = response.items;
                    size = items.size();
                    dataList.addAll(items);
                }
                adapter.notifyDataSetChanged();
                if (dataList.isEmpty()) {
                    if (showMessage)
                        showEmpty();
                } else {
                    // After page 1 loads with data, page 2 is requested at once through
                    // onLoadMore. Example: page 1 returns 10 rows, page becomes 2 and loads. If
                    // page 2 comes back empty, handleEmptyOrEnd marks no more data and sets page
                    // back to 1.
                    if (loadMoreEnabled && currentPage == 1) {
                        onLoadMore();
                    } else {
                        recyclerView.setNoMore(false);
                    }
                }
                if (size == 0) {
                    // A success response with no items is treated like the empty flag.
                    handleEmptyOrEnd();
                }
            } else if (response.flag.equals(emptyCode)) {
                handleEmptyOrEnd();
            } else {
                // Any other flag shows the empty hint and the server message, unless the flag
                // equals errorCode.
                if (!TextUtils.equals(errorCode, response.flag)) {
                    if (showMessage)
                        showEmpty();

                    if (showMessage && !TextUtils.isEmpty(response.message))
                        ToastUtils.show(activity, response.message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishRefresh();
            ToastUtils.show(activity, getString(R.string.data_error));
        }
    }

    private void handleEmptyOrEnd() {
        // This reads the field page, not the requested page. On page 1 the list is cleared and the
        // empty hint is shown. On later pages load-more stops and page steps back to the last page
        // that had data.
        if (page == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            if (showMessage)
                showEmpty();
        } else {
            recyclerView.setNoMore(true);
            page--;
        }
    }

    protected void showEmpty() {
        stateHelper.showNoData();
    }


    @Override//刷新框架回调
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh does nothing when lazy loading is off.
        if (lazyLoadEnabled) {
            onRefresh();
        }
    }

    @Override//XRecycleView下拉刷新回调
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        //没有网络的时候结束加载
        if (!NetworkUtil.isNetworkAvailable()) {
            // Without a network the load-more indicator is closed and page stays unchanged.
            recyclerView.loadMoreComplete();
            return;
        }

        if (!lazyLoadEnabled) {
            return;
        }
        // page rises before the request; onError or an empty response lowers it again.
        page++;
        loadPage();
    }

    public String getEmptyCode() {
        return emptyCode;
    }

    public void setEmptyCode(String emptyCode) {
        this.emptyCode = emptyCode;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getLimitParamName() {
        return limitParamName;
    }

    public void setLimitParamName(String limitParamName) {
        this.limitParamName = limitParamName;
    }

    public Boolean getLazyLoadEnabled() {
        return lazyLoadEnabled;
    }

    public void setLazyLoadEnabled(Boolean lazyLoadEnabled) {
        this.lazyLoadEnabled = lazyLoadEnabled;
    }

    @Override
    protected void loadData() {
    }
}
