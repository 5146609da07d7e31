/*
 * Shows the likes list for a user id set from outside through setUserId, paging ten items at a
 * time with MineZanAdapter rows and the postZanList endpoint.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.adapter.MineZanAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.CommentInfo;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ZanListFragment extends BaseListFragment<CommentInfo> {
    private ArrayList items;
    private String userId;

    /**
     * Must be called before the request parameters are built; otherwise the user id is null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected ArrayList createDataList() {
        return items;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Creates the list that createDataList returns, so the adapter and the base class share
        // one instance.
        items = new ArrayList();
        return new MineZanAdapter(activity, items);
    }

    @Override
    protected HashMap createParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "4");
        String deviceId = DeviceUtils.getDeviceId();
        params.put("", deviceId);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        params.put("sysid", "7");
        params.put("",userId);
        params.put("page","1");
        params.put("limit","10");
        // The hashed text is "7" + IMEI + user id; with a null user id, Java string concatenation
        // puts "null" there.
        String keyString = Md5Utils.makeSignature(deviceId, "usergetzanlist", Md5Utils.md5Lower("7" + imei + userId));
        params.put("keystr", keyString);
        return params;
    }

    @Override
    protected Observable createApi() {
        return ApiClient.getService().postZanList(getParams());
    }

    @Override
    void preInit() {

    }

    @Override
    protected void initView() {

    }

}
