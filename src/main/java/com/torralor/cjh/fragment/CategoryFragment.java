/*
 * Shows an article list for one category id, with an optional row of sub-category tabs and a
 * rotating live tip above it. initListener builds the tab row so that each tab index matches its
 * index in categoryIds. A tab click swaps cateId and refreshes, and createParams then signs the
 * next request with that id. The adapter draws the same items list that the base class gets from
 * createDataList, so createAdapter has to run before that list is read. Live items are handed in
 * by reference before the view is set up.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.adapter.ArticleAdapter;
import com.torralor.cjh.adapter.TabAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.LinkItem;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.model.MediaArticle;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.app.view.TextSwitchView;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryFragment extends BaseListFragment<MediaArticle>
        implements TabAdapter.TabListener {

    /**
     * Created in createAdapter and returned by createDataList, so the adapter and the base class
     * share one list instance; it stays null until createAdapter runs.
     */
    private ArrayList items;
    private boolean hasCategories = false;
    private ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Defaults to "-1". After initListener the value also sits at index 0 of categoryIds, so
     * picking the first tab restores the id the fragment was given.
     */
    public String cateId = "-1";

    private LinearLayout liveTipLayout;
    private TextSwitchView liveContentView;
    private TextView watchLiveView;
    private ArrayList<LiveInfo> liveItems = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     */
    public void setLiveItems(ArrayList<LiveInfo> liveItems) {
        this.liveItems = liveItems;
    }

    private ArrayList<LinkItem> categories = new ArrayList<>();

    public ArrayList<LinkItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<LinkItem> categories) {
        this.categories = categories;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    @Override
    public void onTabSelected(int position) {
        // Without a tab row, cateId is left as it is and only the refresh happens. Example: with
        // categoryIds ["12", "a", "c"], position 2 sets cateId to "c".
        if (hasCategories && categoryIds != null) {
            cateId = categoryIds.get(position);
        }
        onRefresh();
    }

    @Override
    protected ArrayList createDataList() {
        return items;
    }

    @Override
    protected void initListener() {
        super.initListener();
        View parentView = AppUtil.inflateView(R.layout.top_recycler_view);
        setPlaceHolderView(parentView);
        if (categories != null && categories.size() > 0) {
            hasCategories = true;
            ArrayList<String> tabNames = new ArrayList<>();
            // Index 0 is the fixed leading tab. Entries with an empty id or name are skipped in
            // both lists, so the lists stay index-aligned. Example: entries (a, A), ("", B), (c,
            // C) with cateId "12" give ids ["12", "a", "c"] and three tabs.
            categoryIds.add(cateId);
            tabNames.add("全部");
            for (LinkItem category : categories) {
                if (TextUtils.isEmpty(category.getId()) || TextUtils.isEmpty(category.getName())) {
                    continue;
                }
                categoryIds.add(category.getId());
                tabNames.add(category.getName());
            }
            RecyclerView topRecyclerView = (RecyclerView) parentView.findViewById(
                    R.id.topRecyclerView);
            topRecyclerView.setLayoutManager(
                    new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            TabAdapter adapter = new TabAdapter(activity, tabNames, this);
            topRecyclerView.setAdapter(adapter);
        }
        liveTipLayout = (LinearLayout) parentView.findViewById(R.id.homeLiveTip);
        liveContentView = (TextSwitchView) parentView.findViewById(R.id.homeLiveContent);
        watchLiveView = (TextView) parentView.findViewById(R.id.homeWatchLive);
        // The tip is shown only when live items exist, which keeps the click handler's get() calls
        // within range.
        if (liveItems != null && liveItems.size() > 0) {
            liveTipLayout.setVisibility(View.VISIBLE);
            liveContentView.setLiveContent(liveItems);
            liveContentView.setTextStillTime(5000L);
        } else {
            liveTipLayout.setVisibility(View.GONE);
        }
        liveTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whichever entry the switcher shows at the moment of the click, read
                // through its live position.
                MediaLiveContentActivity.start(activity,
                        liveItems.get(liveContentView.getLivePosition()).getMpId(),
                        liveItems.get(liveContentView.getLivePosition()).getUserId());
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    void preInit() {
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        items = new ArrayList<>();
        return new ArticleAdapter(getActivity(), items);
    }

    @Override
    protected HashMap createParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("cateid", cateId);

        // common params
        params.put("vid", "4");
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        // The signature hashes the same cateId sent as "cateid", joined with "7". For "-1" the
        // hashed string is "-17", and it is bound to tid and the method name.
        params.put("keystr", Md5Utils.makeSignature(tid, "articlegetarticlelist",
                Md5Utils.md5Lower(cateId + "7")));
        params.put("sysid", "7");

        return params;
    }

    @Override
    protected Observable createApi() {
        // Sends whatever getParams supplies from the base class, which this fragment fills through
        // createParams.
        return ApiClient.getService().getArticleList(getParams());
    }
}
