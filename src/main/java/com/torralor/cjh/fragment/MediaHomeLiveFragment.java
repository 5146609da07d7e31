/*
 * Shows a single label that tells whether a media account has live broadcasting and, if so,
 * whether a broadcast is running now. initListener and setUserVisibleHint share one decision. If
 * the arguments mark live as off or lack a user id, the label shows fixed red text. Otherwise
 * checkLiveStatus asks the server, and a tap opens MediaLiveContentActivity. The server query runs
 * on the io scheduler and updates the label on the main thread. viewReady ensures the visibility
 * callback touches the label only after initListener has found it.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StatusResponse;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;

import java.util.HashMap;

public class MediaHomeLiveFragment extends BaseFragment {

    private TextView liveStatusView;
    /**
     * Filled from the "mediaCJHId" argument and passed as the first id when opening the live room.
     */
    private String mediaCjhId;
    private String liveUserId ="";
    /**
     * Raw argument value. Empty or "0" means the fixed label is shown and no server check is made.
     */
    private String isLive="";
    /**
     * Guards setUserVisibleHint, which the framework can call before the layout is inflated and
     * liveStatusView exists.
     */
    private boolean viewReady = false;


    @Override protected void initView() {

    }

    @Override protected void loadData() {

    }

    @Override protected void initListener() {
        inflateLayout(R.layout.fragment_media_home_live);
        liveStatusView = (TextView) findViewById(R.id.mediaHomeLive);
        Bundle bundle = getArguments();
        if (bundle!=null){
            liveUserId = bundle.getString("liveUserId");
            isLive = bundle.getString("isLive");
            mediaCjhId = bundle.getString("mediaCJHId");
        }
        // The click listener is attached as soon as a user id is present, before the server
        // answers. Only a non-running status later disables the label.
        if (TextUtils.isEmpty(isLive)||isLive.equals("0")||TextUtils.isEmpty(liveUserId)) {
            liveStatusView.setText("未开通直播");
            liveStatusView.setTextColor(getResources().getColor(R.color.red));
        }else {
            checkLiveStatus(liveUserId);
            liveStatusView.setOnClickListener(v ->
                    MediaLiveContentActivity.start(activity,mediaCjhId,liveUserId));
        }
        // Set last, after liveStatusView is assigned, which setUserVisibleHint relies on.
        viewReady = true;
    }
 /**
  * Rereads the arguments and repeats initListener's status decision. It does this only after the
  * view is ready and getUserVisibleHint() returns true.
  */
 @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rereading the arguments here picks up any change made to them after the first setup.
        if (viewReady&&getUserVisibleHint()){
            Bundle bundle = getArguments();
            if (bundle!=null){
                liveUserId = bundle.getString("liveUserId");
                isLive = bundle.getString("isLive");
                mediaCjhId = bundle.getString("mediaCJHId");
            }
            if (TextUtils.isEmpty(isLive)||isLive.equals("0")||TextUtils.isEmpty(liveUserId)) {
                liveStatusView.setText("未开通直播");
                liveStatusView.setTextColor(getResources().getColor(R.color.red));
            }else {
                checkLiveStatus(liveUserId);
                liveStatusView.setOnClickListener(v ->
                        MediaLiveContentActivity.start(activity,mediaCjhId,liveUserId));
            }
        }

    }
    private void checkLiveStatus(String liveUserId){
        HashMap param = new HashMap();
        param.put("vid", "4");
        String tid = DeviceUtils.getTid();
        param.put("tid", tid);
        param.put("sysid", "7");
        param.put("imei", DeviceUtils.getImei());
        param.put("live_userid", liveUserId);
        // The signature input is liveUserId, then "7", then the IMEI, hashed with md5Lower.
        String other = Md5Utils.md5Lower(liveUserId + "7" +
                DeviceUtils.getImei());
        String makeSignature = Md5Utils.makeSignature(tid, "getmedialiveinfo", other);
        param.put("keystr", makeSignature);
        ApiClient.getService().getMediaLiveInfo(ApiUrls.mediaLiveInfoUrl, param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the response is cast to the
                        // expected wrapper type here.
                        ObjectResponse<StatusResponse> response = (ObjectResponse<StatusResponse>) o;
                        handleStatus(response);
                    }
                    public void handleStatus(ObjectResponse<StatusResponse> response) {
                        // Any exception thrown while reading the response, such as a null flag or
                        // payload, is printed and leaves the label as it was.
                        try {
                            // Only a flag equal to AppConstants.successCode updates the label.
                            // Status "0" means a broadcast is running and keeps the view
                            // clickable. Any other status disables the view, so taps do not open
                            // the room.
                            if (response.flag.equals(AppConstants.successCode)) {
                                StatusResponse payload = response.payload;
                                if (payload.getStatus().equals("0")) {
                                    liveStatusView.setEnabled(true);
                                    liveStatusView.setTextColor(getResources().getColor(R.color.red));
                                    liveStatusView.setText("正在直播,请点击进入");
                                    //0在直播
                                } else {
                                    liveStatusView.setEnabled(false);
                                    liveStatusView.setTextColor(getResources().getColor(R.color.red));
                                    liveStatusView.setText("博主还在赶往直播室的路上,请稍后再来");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                   @Override public void onError(Throwable e) {
                       // A failed request leaves the label unchanged and only shows the shared
                       // network-error notice.
                       NetworkUtil.showNetworkError();
                   }

                   @Override public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                   }

                   @Override public void onComplete() {

                   }
               });
    }
}
