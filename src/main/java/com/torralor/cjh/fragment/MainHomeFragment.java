/*
 * Builds the home screen: a search bar whose hint rotates through names, and a ViewPager with a
 * sliding tab strip whose pages come from server categories. initListener fires three requests.
 * The live-list and hint replies each call loadChannels again, so setupPages can run several
 * times, and later runs pass the newest liveList to the child pages. hintHandler drives the bar:
 * message 1 opens search mode, 2 returns to the rotating hint, and 3 moves the rotation and
 * reposts itself. channels, liveList and hintList are the state these callbacks share on the main
 * thread.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.SearchActivity;
import com.torralor.cjh.adapter.TabFragmentAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.Category;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.ErrorHintView;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.app.view.AutoVerticalScrollTextView;
import com.torralor.app.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MainHomeFragment extends BaseFragment {

    /**
     * Filled only by loadChannels and read by setupPages, in server order, after dropping entries
     * with an empty id or title.
     */
    private ArrayList<Category> channels = new ArrayList<>();
    /**
     * Passed by reference to child fragments in setupPages; loadLiveList later clears and refills
     * this same list instance.
     */
    private ArrayList<LiveInfo> liveList = new ArrayList<>();
    private ErrorHintView refreshHelper;

    private AutoVerticalScrollTextView hintView;
    private EditText searchEdit;
    private TextView cancelView;
    private RelativeLayout coverLayout;
    /**
     * Index into hintList of the hint on screen. currentHint mirrors that entry so search mode can
     * show it and submit it.
     */
    private int hintIndex;
    private String currentHint;
    /**
     * Seeds hintList on every initListener, ahead of any fetched names.
     */
    private String[] tabNames = new String[]{
            "黄金", "理财", "行业", "房产", "其他",
    };
    private ArrayList<String> hintList = new ArrayList<String>();
    /**
     * Delay in milliseconds between rotation steps, as passed to sendEmptyMessageDelayed.
     */
    private int hintInterval = 5000;

    @SuppressLint("HandlerLeak")
    private Handler hintHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Swaps the rotating hint for the edit box, shows the cover and cancel views, and
                // sets currentHint as the box's hint, so an empty search submits it.
                case 1:
                    hintView.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.VISIBLE);
                    searchEdit.setHint(currentHint);
                    coverLayout.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.VISIBLE);
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    showKeyboard(searchEdit);
                    break;
                // Reverses case 1. The rotation keeps running, because message 3 is not removed
                // here.
                case 2:
                    hintView.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    hintView.setFocusable(true);
                    hintView.setFocusableInTouchMode(true);
                    hintView.requestFocus();
                    break;
                case 3:
                    // Wraps by equality, which works because hintList only grows between resets
                    // and the index moves one step at a time. Example: with five entries, index 4
                    // becomes 5 and then goes back to 0.
                    hintIndex++;
                    if (hintIndex == hintList.size()) {
                        hintIndex = 0;
                    }
                    hintView.setText(hintList.get(hintIndex));
                    currentHint = hintList.get(hintIndex);
                    hintHandler.sendEmptyMessageDelayed(3, hintInterval);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initListener() {
        inflateLayout(R.layout.fragment_main_homepage);
        // A retry repeats all three start-up requests.
        refreshHelper = new ErrorHintView(this, new ErrorHintView.RetryListener() {
            @Override
            public void onRetry() {
                loadChannels();
                loadLiveList("0");
                loadHints();
            }
        });
        // Resets the rotation state each time the view is built, which drops names fetched for an
        // earlier view.
        hintList.clear();
        hintIndex = 0;
        for (int i = 0; i < tabNames.length; i++) {
            hintList.add(tabNames[i]);
        }
        // Needs the list to be non-empty; the fixed tab names added just above make sure it is.
        currentHint = hintList.get(hintIndex);

        hintView = (AutoVerticalScrollTextView) findViewById(R.id.searchAutoView);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        cancelView = (TextView) findViewById(R.id.searchCancel);
        coverLayout = (RelativeLayout) findViewById(R.id.coverRelative);
        hintView.setText(hintList.get(0));
        // Starts the rotation chain; onDestroyView removes it.
        hintHandler.sendEmptyMessageDelayed(3, hintInterval);

        hintView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = 1;
                hintHandler.sendMessage(msg);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = 2;
                hintHandler.sendMessage(msg);
                hideKeyboard(searchEdit);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchInput = searchEdit.getText().toString().trim();
                    // An empty query falls back to the box's hint, which case 1 set to the hint
                    // shown when search mode opened.
                    if (TextUtils.isEmpty(searchInput)) {
                        searchInput = searchEdit.getHint().toString();
                    }
                    SearchActivity.start(activity, searchInput);
                    Message msg = Message.obtain();
                    msg.what = 2;
                    hintHandler.sendMessage(msg);
                    hideKeyboard(searchEdit);
                    // Returning true consumes the search action; other actions return false and
                    // get default handling.
                    return true;
                }
                return false;
            }
        });

        loadChannels();
        loadLiveList("0");
        loadHints();
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view takes focus before the keyboard is requested, and nothing happens when the
            // input service is unavailable.
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        // The rotation sets this view's hint; the next view's initListener starts it again.
        hintHandler.removeMessages(3);
        super.onDestroyView();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
    }

    private void loadChannels() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        // Signed with tid, the method name and md5Lower("7"); the request carries no category id.
        String keystr = Md5Utils.makeSignature(tid, "articlegetcategory",
                Md5Utils.md5Lower("7"));
        params.put("keystr", keystr);

        ApiClient.getService().getCategories(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object _channels) {
                        ListResponse<Category> response = (ListResponse<Category>) _channels;

                        // A missing reply, a missing code, a non-success code and a failure all
                        // clear channels and pass the empty list to refreshHelper.
                        if (response == null || TextUtils.isEmpty(response.code)) {
                            channels.clear();
                            refreshHelper.updateByList(channels);
                            return;
                        }

                        if (response.code.equals(AppConstants.successCode)) {
                            // Success hides the error view even when data is empty. In that case
                            // the old channels and pages stay as they are.
                            refreshHelper.hide();
                            if (response.data == null || response.data.isEmpty()) {
                                return;
                            }
                            channels.clear();
                            for (Category category : response.data) {
                                if (TextUtils.isEmpty(category.getCategoryId())
                                        || TextUtils.isEmpty(category.getTitle())) {
                                    continue;
                                }
                                channels.add(category);
                            }
                            // Rebuilds the pager from the filtered channels, even when the filter
                            // dropped every entry.
                            setupPages();
                        } else {
                            channels.clear();
                            refreshHelper.updateByList(channels);
                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        channels.clear();
                        refreshHelper.updateByList(channels);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setupPages() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            // The checks run in order, so a "live" url wins even over id "-1". "-1" and "-2" pick
            // their own page types, and any other id becomes a CategoryFragment keyed by that id.
            BaseListFragment fragment = null;
            String url = channels.get(i).getUrl();
            if ("live".equals(url)) {
                fragment = new HotLiveFragment();
                ((HotLiveFragment) fragment).setCategories(channels.get(i).getSubCategories());
            } else if (channels.get(i).getCategoryId().equals("-1")) {
                fragment = new HomeFragment();
                ((HomeFragment) fragment).setLiveList(liveList);
            } else if (channels.get(i).getCategoryId().equals("-2")) {
                fragment = new ArticleListFragment();
                ((ArticleListFragment) fragment).setCateId(channels.get(i).getCategoryId());
                ((ArticleListFragment) fragment).setCategories(channels.get(i).getSubCategories());
                ((ArticleListFragment) fragment).setLiveList(liveList);
            } else {
                fragment = new CategoryFragment();
                ((CategoryFragment) fragment).setCateId(channels.get(i).getCategoryId());
                ((CategoryFragment) fragment).setCategories(channels.get(i).getSubCategories());
                ((CategoryFragment) fragment).setLiveItems(liveList);
            }
            fragments.add(fragment);
        }

        // A new adapter replaces the previous one on each call, so every run of setupPages
        // rebuilds all pages.
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(),
                fragments);
        ViewPager mViewPager = (ViewPager) getRootView().findViewById(R.id.mViewPager);
        mViewPager.setAdapter(tabFragmentAdapter);

        // Titles follow the same channel order as the fragments, so tab i labels page i.
        String[] titles = new String[channels.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = channels.get(i).getTitle();
        }
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) getRootView().findViewById(
                R.id.mSlidingTabLayout);
        mSlidingTabLayout.setViewPager(mViewPager, titles);
    }

    private void loadLiveList(String liveType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        params.put("livetype", liveType);
        // Only the first page of five items is requested.
        params.put("page", "1");
        params.put("limit", "5");

        // Uses the same signature scheme as the live list tabs; for example, "0" gives
        // md5Lower("07" + imei).
        String other = Md5Utils.md5Lower(liveType + "7" + imei);
        LogUtils.error("=======other=========$other");
        String key = Md5Utils.makeSignature(tid, "getapplivelist", other);
        params.put("keystr", key);

        ApiClient.getService().getLiveList(ApiUrls.liveListUrl, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object _liveList) {
                        ListResponse<LiveInfo> response = (ListResponse<LiveInfo>) _liveList;

                        // liveList is replaced only on a success with data, and null entries are
                        // skipped. Any other reply keeps the previous list.
                        if (response != null && !TextUtils.isEmpty(response.code)) {
                            if (response.code.equals(AppConstants.successCode)) {
                                if (response.data != null && response.data.size() > 0) {
                                    liveList.clear();
                                    for (LiveInfo liveInfo : response.data) {
                                        if (liveInfo == null) {
                                            continue;
                                        }
                                        liveList.add(liveInfo);
                                    }
                                }
                            }
                        }

                        // Runs after every delivered reply, so pages are rebuilt with whatever
                        // liveList now holds. onError does not reload anything.
                        loadChannels();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadHints() {
        HashMap<String, String> params = new HashMap<>();

        // common params
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("keystr", Md5Utils.makeSignature(tid, "articlegetmediarecommend",
                Md5Utils.md5Lower("7")));

        ApiClient.getService().getMediaRecommend(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object _userInfo) {
                        ListResponse<LiveUserInfo> response = (ListResponse<LiveUserInfo>) _userInfo;

                        if (response != null && !TextUtils.isEmpty(response.code)) {
                            // Fetched names are appended once each after the fixed tab names and
                            // join the hint rotation on its next pass.
                            if (response.code.equals(AppConstants.successCode)) {
                                if (response.data != null && response.data.size() > 0) {
                                    for (LiveUserInfo mediaInfo : response.data) {
                                        // Names already present, including the fixed tab names,
                                        // are not added twice, and empty names are skipped.
                                        if (!TextUtils.isEmpty(mediaInfo.getName()) && !hintList.contains(mediaInfo.getName())) {
                                            hintList.add(mediaInfo.getName());
                                        }
                                    }
                                }
                            }
                        }
                        // As in loadLiveList, any delivered reply triggers another channel load
                        // and a page rebuild.
                        loadChannels();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("sysout", "onError");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadMediaArticle() {
        HashMap<String, String> params = new HashMap<>();

        // common params
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        // Signed the same way as loadHints, with its own method name and md5Lower("7").
        params.put("keystr", Md5Utils.makeSignature(tid, "articlegetmediaaricle",
                Md5Utils.md5Lower("7")));

        ApiClient.getService().getMediaArticle(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object _userSession) {
                        ObjectResponse<UserSession> responseSession = (ObjectResponse<UserSession>) _userSession;

                        if (responseSession != null && !TextUtils.isEmpty(responseSession.code)) {
                            if (responseSession.code.equals(AppConstants.successCode)) {
                            }
                        }
                        // Any delivered reply, whatever its code, leads to another channel load.
                        loadChannels();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
