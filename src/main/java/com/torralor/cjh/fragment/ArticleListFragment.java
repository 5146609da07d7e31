/*
 * Shows a paged feed of FeedItem entries for one category, with an optional horizontal strip of
 * category tabs and a rotating live-broadcast tip above the list. It plugs into BaseListFragment
 * through overrides. createAdapter makes the items list that the VideoListAdapter and
 * createDataList share, createParams builds the signed request map from cateId, and createApi
 * sends it. setCategories and setLiveList must be called before initListener, because that is the
 * only place their contents become tabs and the tip. Picking a tab swaps cateId and calls
 * onRefresh, so the next request uses the new category.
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
import com.torralor.cjh.adapter.TabAdapter;
import com.torralor.cjh.adapter.VideoListAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.FeedItem;
import com.torralor.cjh.model.LinkItem;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.app.view.TextSwitchView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleListFragment extends BaseListFragment<FeedItem>
        implements TabAdapter.TabListener {

    private ArrayList<FeedItem> items;

    private TextSwitchView liveContentView;
    private LinearLayout liveTipLayout;
    private TextView watchLiveView;
    /**
     * Category sent as "cateid". Whatever value it holds when initListener runs also becomes the
     * id behind the first tab.
     */
    public String cateId = "-1";
    /**
     * Set only when initListener built tabs. onTabSelected checks it before mapping a position to
     * an id.
     */
    private boolean hasCategories = false;
    /**
     * Kept parallel to the tab names list, so tab position i maps to categoryIds.get(i).
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    private ArrayList<LiveInfo> liveList = new ArrayList<>();
    private ArrayList<LinkItem> categories = new ArrayList<>();
    public void setLiveList(ArrayList<LiveInfo> liveList) {
        this.liveList = liveList;
    }
    public void setCategories(ArrayList<LinkItem> categories) {
        this.categories = categories;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId){this.cateId=cateId;}
    @Override
    protected void initListener() {
        super.initListener();
        View root = AppUtil.inflateView(R.layout.top_recycler_view);
        setPlaceHolderView(root);
        // Example: with cateId "-1" and categories whose id/title pairs are ("3","A"), ("","B")
        // and ("5","C"), the entry with the empty id is skipped. That gives categoryIds
        // ["-1","3","5"] and names [fixed first label, "A", "C"]. Tapping position 2 later sets
        // cateId to "5".
        if (categories!=null&&categories.size()>0){
            hasCategories = true;
            //recycler view adapter
            ArrayList<String> names = new ArrayList<>();
            categoryIds.add(cateId);
            names.add("全部");
            for (LinkItem item : categories) {
                if (!TextUtils.isEmpty(item.getId())&&!TextUtils.isEmpty(item.getTitle())){
                    categoryIds.add(item.getId());
                    names.add(item.getTitle());
                }
            }
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.topRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setAdapter(new TabAdapter(activity,names,this));
        }
        liveTipLayout = (LinearLayout) root.findViewById(R.id.homeLiveTip);
        liveContentView = (TextSwitchView) root.findViewById(R.id.homeLiveContent);
        watchLiveView = (TextView) root.findViewById(R.id.homeWatchLive);
        // The tip stays hidden when no live entries were supplied. Otherwise the TextSwitchView
        // cycles through them, with 5000L passed as its still time.
        if (liveList!=null&&liveList.size()>0) {
            liveTipLayout.setVisibility(View.VISIBLE);
            liveContentView.setLiveContent(liveList);
            liveContentView.setTextStillTime(5000L);
        }else {
            liveTipLayout.setVisibility(View.GONE);
        }
        // A tap opens the live room of whichever entry the switcher shows at that moment, using
        // that entry's mpId and userId.
        liveTipLayout.setOnClickListener(v -> MediaLiveContentActivity.start(activity,
                liveList.get(liveContentView.getLivePosition()).getMpId(),
                liveList.get(liveContentView.getLivePosition()).getUserId()));
    }

    @Override
    protected ArrayList createDataList() {
        // Returns the list created in createAdapter, so this is null until createAdapter has run.
        return items;
    }

    @Override
    protected HashMap createParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("cateid", cateId);
        hashMap.put("vid", "4");
        hashMap.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        hashMap.put("tid", tid);
        // The signature combines the device tid, a fixed method name and md5Lower(cateId + "7").
        // For cateId "-1" the inner hash input is "-17". Because cateId feeds both "cateid" and
        // keystr, both change together when a tab is picked.
        String keystr = Md5Utils.makeSignature(tid, "articlegetarticlelist",
                Md5Utils.md5Lower(cateId + "7"));
        hashMap.put("keystr", keystr);
        hashMap.put("sysid", "7");
        return hashMap;

    }

    @Override protected Observable createApi() {
        return ApiClient.getService().getArticleListPaged(getParams());
    }

    @Override protected RecyclerView.Adapter createAdapter() {
        // A fresh list on each call. The adapter and createDataList hold this same instance, so
        // the adapter renders whatever is added to it.
        items = new ArrayList<>();
        VideoListAdapter videoListAdapter = new VideoListAdapter(activity, items);
        return videoListAdapter;
    }

    @Override
    public void onTabSelected(int position) {
        // Without tabs the position is ignored and only a refresh happens.
        if (hasCategories && categoryIds!=null) {
            cateId = categoryIds.get(position);
        }
        onRefresh();
    }

    @Override
    protected void initView() {

    }

    @Override void preInit() {

    }
}
