/*
 * Lists comments written by a given user. They are fetched through getUserCommentList and shown by
 * a MineCommentAdapter over the items list that createDataList also returns. The request has the
 * same shape as the browse list but is signed with a different method name. setUserId has to run
 * before createParams reads userId.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.adapter.MineCommentAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.UserComment;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCommentListFragment extends BaseListFragment<UserComment> {
    private ArrayList items;
    private String userId;
    public void setUserId(String id){
        userId = id;
    }

    @Override protected void initView() {

    }

    @Override protected ArrayList createDataList() {
        return items;
    }

    @Override protected RecyclerView.Adapter createAdapter() {
        // Created here so the adapter and createDataList share the same instance.
        items = new ArrayList();
        MineCommentAdapter mineCommentAdapter = new MineCommentAdapter(activity,
                items);
        return mineCommentAdapter;
    }

    @Override protected HashMap createParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("vid","4");
        String tid = DeviceUtils.getTid();
        hashMap.put("tid",tid);
        String imei = DeviceUtils.getImei();
        hashMap.put("imei",imei);
        hashMap.put("sysid","7");
        hashMap.put("u_id",userId);
        hashMap.put("page","1");
        hashMap.put("limit","10");
        // The signature input is "7" + IMEI + userId. The fixed page "1" and limit "10" above are
        // not included.
        String keystr = Md5Utils.makeSignature(tid, "usergetcommentlist", Md5Utils.md5Lower
                        ("7"+ imei + userId));
        hashMap.put("keystr",keystr);
        return hashMap;
    }

    @Override protected Observable createApi() {
        return ApiClient.getService().getUserCommentList(getParams());
    }

    @Override  void preInit() {

    }
}
