/*
 * Renders the account page: avatar, nickname, money and coin totals, and entry rows that open
 * other screens, sending logged-out users to LoginActivity. initListener inflates the layout and
 * binds every view, and initView then picks the logged-in or logged-out display from
 * PreferenceStore. The same two display methods rerun when login or logout events arrive on
 * EventBus. The logged-in display starts two background requests whose main-thread callbacks fill
 * the balance fields, decide whether the dispatch row shows, and store the media info that the
 * dispatch row's click reads back.
 */
package com.torralor.cjh.fragment;

import io.reactivex.Observer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.activity.CertificationActivity;
import com.torralor.cjh.activity.FinanceActivity;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.MineDataActivity;
import com.torralor.cjh.activity.MineInfoActivity;
import com.torralor.cjh.activity.NewsActivity;
import com.torralor.cjh.activity.SetActivity;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.UserAccount;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.NumberUtils;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TextInputUtils;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    private ImageView headImage;
    private TextView userNameText;
    private TextView newsText;
    private TextView certificationText;
    private TextView totalPropertyText;
    private TextView ablePropertyText;
    private TextView totalCoinText;
    private TextView ableCoinText;
    private LinearLayout commentLayout;
    private LinearLayout zanLayout;
    private LinearLayout historyLayout;
    private RelativeLayout dispatchRelative;
    private RelativeLayout contactRelative;
    private RelativeLayout setRelative;
    private LinearLayout financeLinear;

    /**
     * Created when the fragment is constructed, from AppUtil's context; every login check in this
     * class asks it afresh instead of caching the state.
     */
    private PreferenceStore preferenceStore = new PreferenceStore(AppUtil.getContext());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so login and logout events reach onEvent for the whole life of the
        // fragment; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        // The layout is inflated and the views bound here, so every view field stays null until
        // this method has run; showLoggedInState and showLoggedOutState dereference them.
        inflateLayout(com.torralor.cjh.R.layout.fragment_main_mine);
        headImage = (ImageView) findViewById(com.torralor.cjh.R.id.userHeadImg);
        headImage.setOnClickListener(this);
        userNameText = (TextView) findViewById(com.torralor.cjh.R.id.userName);
        newsText = (TextView) findViewById(com.torralor.cjh.R.id.mineNews);
        newsText.setOnClickListener(this);
        certificationText = (TextView) findViewById(com.torralor.cjh.R.id.userCertification);
        certificationText.setOnClickListener(this);
        totalPropertyText = (TextView) findViewById(com.torralor.cjh.R.id.userTotalProperty);
        ablePropertyText = (TextView) findViewById(com.torralor.cjh.R.id.userAbleProperty);
        totalCoinText = (TextView) findViewById(com.torralor.cjh.R.id.userTotalCoin);
        ableCoinText = (TextView) findViewById(com.torralor.cjh.R.id.userAbleCoin);
        commentLayout = (LinearLayout) findViewById(com.torralor.cjh.R.id.commentLinear);
        commentLayout.setOnClickListener(this);
        zanLayout = (LinearLayout) findViewById(com.torralor.cjh.R.id.zanLinear);
        zanLayout.setOnClickListener(this);
        historyLayout = (LinearLayout) findViewById(com.torralor.cjh.R.id.historyLinear);
        historyLayout.setOnClickListener(this);
        dispatchRelative = (RelativeLayout) findViewById(com.torralor.cjh.R.id.dispatchRelative);
        dispatchRelative.setOnClickListener(this);
        contactRelative = (RelativeLayout) findViewById(com.torralor.cjh.R.id.contactRelative);
        contactRelative.setOnClickListener(this);
        setRelative = (RelativeLayout) findViewById(com.torralor.cjh.R.id.setRelative);
        setRelative.setOnClickListener(this);
        financeLinear = (LinearLayout) findViewById(com.torralor.cjh.R.id.financLinear);
        financeLinear.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Login state decides the first display; later changes arrive through onEvent instead.
        if (preferenceStore.isLoggedIn()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.torralor.cjh.R.id.userHeadImg:
                // Tapping the avatar only acts when logged out; a logged-in tap does nothing.
                if (!preferenceStore.isLoggedIn()) {
                    LoginActivity.start(activity);
                }
                break;
            case com.torralor.cjh.R.id.mineNews:
                if (preferenceStore.isLoggedIn()) {
                    NewsActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
                break;
            case com.torralor.cjh.R.id.userCertification:
                if (preferenceStore.isLoggedIn()) {
                    CertificationActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
                break;
            // The comment, like and history entries all open the same MineDataActivity.
            case com.torralor.cjh.R.id.commentLinear:
            case com.torralor.cjh.R.id.zanLinear:
            case com.torralor.cjh.R.id.historyLinear:
                if (preferenceStore.isLoggedIn()) {
                    MineDataActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
                break;
            case com.torralor.cjh.R.id.dispatchRelative:
                // Reads the media info stored by checkDispatch; if it is absent or its id is
                // empty, only a toast is shown.
                LiveUserInfo info = preferenceStore.getMediaInfo();
                if (info != null &&! TextUtils.isEmpty(info.getId())) {
                    MediaHomeActivity.start(activity,info.getId());
                }else{
                    ToastUtils.showToast("");
                }
                break;
            case com.torralor.cjh.R.id.contactRelative:
                // Without the call permission the request is shown and the click ends, so the user
                // must tap again after granting it; request code 1 goes to the activity's result
                // callback.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                final CustomDialog dialog = new CustomDialog(activity, com.torralor.cjh.R.layout.dialog_contact);
                final TextView phoneText = (TextView) dialog.findViewById(com.torralor.cjh.R.id.contactPhone);
                TextView cancelText = (TextView) dialog.findViewById(com.torralor.cjh.R.id.contactCancel);
                phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // The number is read from the dialog text at tap time and passed as the
                        // data of an ACTION_CALL intent, which dials without a confirmation
                        // screen.
                        intent.setData(Uri.parse("" + phoneText.getText().toString()));
                        MineFragment.this.startActivity(intent);
                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case com.torralor.cjh.R.id.setRelative:
                if (preferenceStore.isLoggedIn()) {
                    SetActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
                break;
            case com.torralor.cjh.R.id.financLinear:
                if (preferenceStore.isLoggedIn()) {
                    FinanceActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
                break;
        }
    }

    /**
     * Fetches the account's balances and writes them into the four balance views on the main
     * thread; the signature covers user id, IMEI and platform in that order. Errors and
     * non-success flags are ignored, so the views keep what they showed before, which is "0" after
     * a logout.
     */
    private void loadUserProperty(String platform, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "4");
        params.put("version", AppConstants.appVersion);
        String deviceId = DeviceUtils.getDeviceId();
        params.put("", deviceId);
        String imei = DeviceUtils.getImei();
        String keyString = Md5Utils.makeSignatureSlice(deviceId, "usergetuser", userId + imei + platform);
        params.put("keystr", keyString);
        params.put("imei", imei);
        params.put("sysid", "7");
        params.put("type", platform);
        params.put("account", userId);

        ApiClient.getService()
                .getUser(ApiUrls.getUserUrl, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives an untyped item, so it is cast and handed to
                        // the typed handler below.
                        onUserInfoLoaded((ObjectResponse) o);
                    }

                    public void onUserInfoLoaded(ObjectResponse<UserAccount> response) {
                        if (response != null && !TextUtils.isEmpty(response.flag)) {
                            if (response.flag.equals(AppConstants.successCode)) {
                                if (response.payload != null) {
                                    // The two recharge amounts are combined by
                                    // NumberUtils.addStrings, parsed as a float and divided by 100
                                    // before formatting.
                                    String totalProperty = TextInputUtils.formatFloat(Float.parseFloat(NumberUtils.addStrings(response.payload.getRechargeMoney(), response.payload.getRechargeNewMoney()).toString()) / 100.0f);
                                    totalPropertyText.setText(totalProperty);
                                    // Available money uses the same scaling: "1234" parses to
                                    // 1234.0 and is shown as formatFloat(12.34). A non-numeric
                                    // value makes Float.parseFloat throw NumberFormatException.
                                    ablePropertyText.setText(TextInputUtils.formatFloat(Float.parseFloat(response.payload.getMoney()) / 100.0f));
                                    totalCoinText.setText(response.payload.getGolden());
                                    // Usable coins come from NumberUtils.subtractStrings applied
                                    // to the golden total and the unusable gold, while
                                    // totalCoinText shows the golden string unchanged.
                                    ableCoinText.setText(NumberUtils.subtractStrings(response.payload.getGolden(), response.payload.getUnusableGold()));
                                }
                            }

                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Asks the user index endpoint whether this account has a media profile and toggles the
     * dispatch row to match; the signature is built from "7" + IMEI + user id, as in the list
     * fragments.
     */
    private void checkDispatch(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "4");
        String deviceId = DeviceUtils.getDeviceId();
        params.put("", deviceId);
        params.put("sysid", "7");
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        String keyString = Md5Utils.makeSignature(deviceId, "userindex", Md5Utils.md5Lower("7" + imei + userId));
        params.put("keystr", keyString);
        params.put("", userId);

        ApiClient.getService()
                .getUserIndex(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onDispatchLoaded((ObjectResponse) o);
                    }

                    public void onDispatchLoaded(ObjectResponse<LiveUserInfo> response) {
                        // Only a response whose non-null flag equals the success code changes
                        // anything, so the stored media info and user type otherwise stay as they
                        // were.
                        if (response != null && response.flag != null) {
                            if (response.flag.equals(AppConstants.successCode)) {
                                String type;
                                // An empty payload marks an ordinary user, type "0". A present
                                // payload is saved as the media info and marks type "1". The type
                                // is stored in both cases.
                                if (response.payload == null) {
                                    type = "0";
                                } else {
                                    preferenceStore.saveMediaInfo(response.payload);
                                    type = "1";
                                }
                                preferenceStore.saveUserType(type);
                                if (!TextUtils.isEmpty(type)) {
                                    // type is always "0" or "1" here, so only "1" shows the
                                    // dispatch row and the other value hides it.
                                    if (type.equals("1")) {
                                        dispatchRelative.setVisibility(View.VISIBLE);
                                    } else {
                                        dispatchRelative.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Every StringPair posted on the default bus arrives here on the main thread; only the login
     * and logout actions matter, and other first values are ignored. pair.getFirst() must be
     * non-null because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair pair) {
        if (pair.getFirst().equals(AppConstants.loginSuccessAction)) {
            showLoggedInState();
        } else if (pair.getFirst().equals(AppConstants.logoutSuccessAction)) {
            showLoggedOutState();
        }
    }

    /**
     * Needs a stored session because getUserInfo's result is used without a null check. Both
     * requests start together and finish independently, while the name and avatar are set at once
     * from the stored session.
     */
    private void showLoggedInState() {
        UserSession info = preferenceStore.getUserInfo();
        loadUserProperty("1", info.getUserId());
        checkDispatch(info.getUserId());
        userNameText.setText(info.getNickname());
        ImageLoader.loadAvatar(headImage, activity, MineInfoActivity.buildHeadUrl(info.getUserId()));
    }

    /**
     * Resets every balance field to "0", hides the dispatch row, clears the avatar and removes the
     * JPush alias using sequence number 1.
     */
    private void showLoggedOutState() {
        userNameText.setText("");
        totalPropertyText.setText("0");
        ablePropertyText.setText("0");
        totalCoinText.setText("0");
        ableCoinText.setText("0");
        dispatchRelative.setVisibility(View.GONE);
        ImageLoader.loadAvatar(headImage, activity, "");
        JPushInterface.deleteAlias(AppUtil.getContext(), 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister only runs for an instance that is still
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
