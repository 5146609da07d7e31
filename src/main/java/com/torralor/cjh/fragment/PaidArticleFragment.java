/*
 * Lists the articles the current user has bought, through BaseListFragment. It supplies the
 * adapter and its backing list, the request parameters and the getUserBuyArticle call. preInit
 * turns on lazy loading only for a logged-in user.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.adapter.ProfileArticleAdapter;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.api.ApiClient;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 付费文章 Tab fragment
 */
public class PaidArticleFragment extends BaseListFragment<MediaProfile> {
    private ArrayList articleList;
    private boolean isLoggedIn;

    @Override
    void preInit() {
        // isLoggedIn is set only here, from the session as it stands when preInit runs.
        PreferenceStore session = new PreferenceStore(AppUtil.getContext());
        if (session.isLoggedIn()) {
            isLoggedIn = true;
        } else
            isLoggedIn = false;
        setLazyLoadEnabled(isLoggedIn);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected ArrayList createDataList() {
        // Returns the list that createAdapter creates, so it is null until createAdapter has run.
        return articleList;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        articleList = new ArrayList();
        return new ProfileArticleAdapter(activity, articleList);
    }

    @Override
    protected HashMap createParams() {
        // 构建参数
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");

        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String sysid = "7";
        params.put("sysid", sysid);//appid
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        PreferenceStore session = new PreferenceStore(AppUtil.getContext());
        String u_id = "0";
        if (session.isLoggedIn()) {
            u_id = session.getUserInfo().getTuId();
        }
        params.put("u_id", u_id);

        // Only the first page is requested; the page number is fixed.
        params.put("page","1");

        // With no login u_id is "0", so the signed text ends in "0".
        String other = sysid + imei + u_id;
        String keystr = Md5Utils.makeSignature(tid, "userbuyarticle", Md5Utils.md5Lower(other));
        params.put("keystr", keystr);

        return params;
    }

    @Override
    protected Observable createApi() {
        // getParams is inherited; this method builds no parameters itself.
        return ApiClient.getService().getUserBuyArticle(getParams());
    }
}
