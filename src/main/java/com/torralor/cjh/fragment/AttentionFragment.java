/*
 * Shows the followed-media list for the current user as a paged RecyclerView list built on
 * BaseListFragment. preInit reads the login flag once and passes it to setLazyLoadEnabled.
 * createAdapter creates the backing list, and createDataList later hands that same list back.
 * createParams builds a signed request body, which createApi sends through getAttentionList via
 * getParams. Logged-out users are sent with user id "0".
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observable;

import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.adapter.SubscribeFollowAdapter;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.MediaProfile;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关注fragment
 */

public class AttentionFragment extends BaseListFragment<MediaProfile> {
    private ArrayList items;
    private boolean loggedIn;

    @Override
    void preInit() {
        PreferenceStore preferenceStore = new PreferenceStore(AppUtil.getContext());
        if (preferenceStore.isLoggedIn()) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        setLazyLoadEnabled(loggedIn);
    }

    @Override
    protected ArrayList createDataList() {
        // Returns the list created in createAdapter, so it is null if called before createAdapter
        // has run.
        return items;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        items = new ArrayList();
        return new SubscribeFollowAdapter(activity, items);
    }

    @Override
    protected HashMap createParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "4");
        String deviceId = DeviceUtils.getDeviceId();
        params.put("", deviceId);
        params.put("sysid", "7");
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        // Stays "0" when nobody is logged in, so the request still carries a user value.
        String userId = "0";
        PreferenceStore preferenceStore = new PreferenceStore(AppUtil.getContext());
        if (preferenceStore.isLoggedIn()) {
            UserSession userInfo = preferenceStore.getUserInfo();
            userId = userInfo.getUserId();
        }
        params.put("", userId);
        params.put("page", "1");
        // The signature hashes sysid, IMEI and user id in that order; for a logged-out user the
        // hashed text is "7" followed by the IMEI and "0".
        String keyString = Md5Utils.makeSignature(deviceId, "userattention", Md5Utils.md5Lower("7" + imei + userId));
        params.put("keystr", keyString);
        return params;
    }

    @Override
    protected Observable createApi() {
        return ApiClient.getService().getAttentionList(getParams());
    }

    @Override
    protected void initView() {

    }
}
