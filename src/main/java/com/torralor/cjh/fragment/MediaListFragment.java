/*
 * Loads a paged list of articles for one expert and type, taken from the "expertID" and "type"
 * arguments, and shows them with an ArticleAdapter. Before any request, preInit configures the
 * inherited list behaviour. It sets a white background, names the page-size parameter "pagesize",
 * sets the empty code to "10404" and turns pull-to-refresh off. createAdapter creates the items
 * list that createDataList returns.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.ArticleAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.MediaArticle;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc   :媒体文章专栏列表
 */
public class MediaListFragment extends BaseListFragment<MediaArticle> {


    private ArrayList items;
    private String expertId = "";
    private String type = "";

    @Override protected ArrayList createDataList() {
        return items;
    }

    @Override void preInit() {
        setBackgroundColor(AppUtil.getColor(R.color.white));
        setLimitParamName("pagesize");
        setEmptyCode("10404");
        Bundle bundle = getArguments();
        // Without arguments, expertId and type stay as empty strings.
        if (bundle != null) {
            expertId = bundle.getString("expertID");
            type = bundle.getString("type");
        }
        setRefreshEnabled(false);
    }

    /**
     * 方法注释: 创建网络请求的参数
     */
    @Override protected HashMap createParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("vid", "4");
        String tid = DeviceUtils.getTid();
        hashMap.put("tid", tid);
        // Unlike the other lists here, the signature includes paging. For expertId "e1", type "t",
        // page 1 and page size 10, the input is "e1t" + md5Lower("17") + "10", so keystr differs
        // from page to page.
        String other = Md5Utils.md5Lower(expertId + type + Md5Utils.md5Lower(String.valueOf(page) + "7")+ getPageSize());
        LogUtils.error("=======other=========$other");
        String keystr = Md5Utils.makeSignature(tid, "mediamlist",
                other);
        hashMap.put("keystr", keystr);
        hashMap.put("sysid", "7");
        hashMap.put("type", type);
        hashMap.put("userid", expertId);
        return hashMap;
    }

    /**
     * 方法注释: 创建带参数的网络请求
     */
    @Override protected Observable createApi() {
        return ApiClient.getService().getMediaList(getParams());
    }

    @Override protected void initView() {

    }


    @Override protected RecyclerView.Adapter createAdapter() {

        items = new ArrayList<>();
        // Uses getActivity() directly rather than the inherited activity field.
        ArticleAdapter mAdapter = new ArticleAdapter(getActivity(), items);
        return mAdapter;
    }


}
