/*
 * Lists article search results for a keyword, with pull-to-refresh turned off. The keyword first
 * comes from the "keyword" argument; whenever a StringPair event arrives it is replaced and
 * onRefresh follows. createParams puts the keyword in the signed request that createApi sends to
 * the article search URL. EventBus registration happens in preInit and is undone in onDestroy.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.adapter.HomeArticleAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.BlogArticle;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchArticleFragment extends BaseListFragment<BlogArticle> {
    private String keyword;
    private ArrayList items;

    @Override
    protected ArrayList createDataList() {
        return items;
    }

    @Override
    void preInit() {
        setBackgroundColor(AppUtil.getColor(com.torralor.cjh.R.color.white));
        // Names "pageSize" as the limit parameter for the base class, matching the key used in
        // createParams.
        setLimitParamName("pageSize");
        setRefreshEnabled(false);
        
        Bundle bundle = getArguments();
        if(bundle != null){
            keyword = bundle.getString("keyword");
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Any StringPair on the default bus is treated as a new search: its first value becomes the
     * keyword and the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair pair){
        keyword = pair.getFirst();
        onRefresh();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected HashMap createParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "4");
        String deviceId = DeviceUtils.getDeviceId();
        params.put("", deviceId);
        params.put("sysid", "7");
        params.put("pageSize", "10");
        params.put("page", "1");
        params.put("user_id", "0");
        params.put("user_type", "0");
        params.put("name", keyword);
        // Unlike the user lists, this signature hashes only the sysid value, so neither the
        // keyword nor a user id is covered by it.
        String keyString = Md5Utils.makeSignature(deviceId, "searcharticle", Md5Utils.md5Lower("7"));
        params.put("keystr", keyString);
        return params;
    }

    @Override
    protected Observable createApi() {
        return ApiClient.getService().searchArticle(ApiUrls.searchArticleUrl,getParams());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        items = new ArrayList();
        return new HomeArticleAdapter(getActivity(), items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
