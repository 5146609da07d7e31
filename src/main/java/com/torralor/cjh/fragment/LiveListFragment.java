/*
 * Lists live broadcasts of one liveType through BaseListFragment. It sends a signed request to
 * ApiUrls.liveListUrl and renders the results with a LiveListAdapter over the shared items list.
 * setLiveType must be called before the request parameters are built, because liveType feeds both
 * the "livetype" value and the signature. Each override logs its step under the "sysout" tag along
 * with the current liveType.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.adapter.LiveListAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.LiveInfo;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveListFragment extends BaseListFragment<LiveInfo>{

    private ArrayList items;
    private int liveType = 0;
    public void setLiveType(int type){
        liveType = type;
    }

        @Override protected ArrayList createDataList() {
        return items;
    }

    @Override
    void preInit() {
        Log.i("sysout", "initData" + liveType);
    }

    @Override protected void initListener() {
        super.initListener();
        // Replaces the inherited activity field with the host from getActivity(), which
        // createAdapter later passes to the adapter.
        activity = this.getActivity();
        Log.i("sysout", "initview" + liveType);
    }

    @Override protected HashMap createParams() {
        Log.i("sysout", "getRequestParams" + liveType);
        HashMap hashMap = new HashMap();
        // Sent as a string, so liveType 0 becomes "0".
        hashMap.put("livetype", liveType+"");
        hashMap.put("vid", "4");
        hashMap.put("dataType", "1");
        String tid = DeviceUtils.getTid();
        hashMap.put("tid", tid);
        hashMap.put("sysid", "7");
        hashMap.put("imei", DeviceUtils.getImei());
        // This is int-plus-string concatenation. For liveType 2 the hash input is "27" followed by
        // the IMEI, and the same IMEI is also sent as "imei".
        String other = Md5Utils.md5Lower(liveType+"7" + DeviceUtils.getImei());
        LogUtils.error("=======other=========$other");
        String keystr = Md5Utils.makeSignature(tid, "getapplivelist",
                other);
        hashMap.put("keystr", keystr);
        return hashMap;
    }

    @Override protected Observable createApi() {
        Log.i("sysout", "getRequestObservable" + liveType);
        return ApiClient.getService()
                .getLiveList(ApiUrls.liveListUrl, getParams());
    }

    @Override protected RecyclerView.Adapter createAdapter() {
        Log.i("sysout", "getAdapter" + liveType);
        // The adapter and createDataList share this list instance.
        items = new ArrayList<>();
        LiveListAdapter mAdapter = new LiveListAdapter(activity, items);
        return mAdapter;
    }

    @Override protected void initView() {

    }
}
