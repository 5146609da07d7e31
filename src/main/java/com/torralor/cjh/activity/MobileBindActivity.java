/*
 * Screen where a logged-in user binds a mobile number with two server calls: one requests an SMS
 * verification code, the other submits that code to check it and bind the number. The bind type
 * arrives as the "type" intent extra set by start and is sent with both requests, and the user id
 * is read from the stored user info each time. Each request builds a parameter map and signs the
 * same values into keystr. It runs on the io scheduler and delivers results on the main thread,
 * where the progress dialog shown before the call is dismissed.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.model.AuthInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.api.ApiClient;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号页面：
 * 1.调用发送验证码接口
 * 2.提交验证码，校验并绑定手机号
 */
public class MobileBindActivity extends BaseActivity {


    @BindView(R.id.phoneLoginNum)
    EditText phoneLoginNum;
    @BindView(R.id.phoneLoginCode)
    EditText phoneLoginCode;
    @BindView(R.id.codeBtn)
    TextView codeBtn;


    /**
     * Read once in initViews from the "type" extra; null if the activity was started without the
     * extra.
     */
    private String bindType;
    /**
     * Drives the countdown on codeBtn: started with true and 180 when a code is requested, and
     * called with false and 0 on each failure path of the code request.
     */
    private TimeUtil codeTimer = new TimeUtil();
    //用来获取userID
    PreferenceStore preferenceStore = new PreferenceStore(this);


    /**
     * The type string is passed through unchanged as the "type" parameter of both server requests.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MobileBindActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
    }


    @Override
    protected void initViews() {
        bindType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initData() {

    }

    /**
     * For codeBtn and phoneLoginBtn, the isDoubleClick guard runs first, then the network check,
     * then the empty-field checks in order. Only the first failing check shows a toast, and then
     * no request is sent.
     */
    @OnClick({R.id.phoneLoginBtn, R.id.layoutHeadBack, R.id.codeBtn})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.phoneLoginBtn:
                if (TimeUtil.isDoubleClick()) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                }else if (TextUtils.isEmpty(phoneLoginNum.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
                } else if (TextUtils.isEmpty(phoneLoginCode.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_code));
                }else {
                    // Reached only when both fields are filled; the progress dialog is dismissed
                    // in the response handler.
                    ToastUtil.showProgress(MobileBindActivity.this, "加载中...", true);
                    bindPhone(preferenceStore.getUserInfo().getUserId(), bindType);
                }
                break;
            case R.id.codeBtn:
                if (TimeUtil.isDoubleClick()) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                } else if (TextUtils.isEmpty(phoneLoginNum.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
                } else {
                    ToastUtil.showProgress(this, "加载中...",true);
                    // The countdown starts before the request is sent, so the button counts down
                    // while the call is pending; failure paths in sendVerifyCode call it again
                    // with false and 0.
                    codeTimer.startCountdown(this, true, 180, codeBtn);
                    sendVerifyCode(phoneLoginNum.getText().toString(), preferenceStore.getUserInfo().getUserId(),bindType);
                }
                break;
        }
    }



    // 发送短信验证码
    private void sendVerifyCode(String mobile, String userID, String type) {
        // vid "4" and sysid "7" are fixed values, and the literal "7" is repeated at the start of
        // the hash input below.
        Map<String, String> baseData = new HashMap<>();
        baseData.put("vid", "4");
        String tid = DeviceUtils.getTid();
        baseData.put("tid", tid);
        String imei = DeviceUtils.getImei();
        baseData.put("sysid", "7");
        baseData.put("imei", imei);
        baseData.put("userid", userID);
        baseData.put("mobile", mobile);
        baseData.put("type", type);
        // The hash input is "7" + userID + mobile + type + imei with no separators. For example,
        // userID "12", mobile "555", type "1" and imei "abc" give "7125551abc". The result is then
        // signed with tid and the action name.
        String keystr = Md5Utils.md5Lower("7" + userID + mobile+type+ imei);
        keystr = Md5Utils.makeSignatureSlice(tid, "usersendbindverifycode", keystr);
        baseData.put("keystr", keystr);
        // Network work runs on the io scheduler and the Observer callbacks run on the main thread,
        // so the handlers can touch views and toasts directly.
        ApiClient.getService().sendBindVerifyCode(ApiUrls.sendBindCodeUrl, baseData).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ObjectResponse<AuthInfo>>() {
            @Override
            public void onComplete() {

            }

            public void onNext(ObjectResponse<AuthInfo> objectResponse) {
                handleResponse(objectResponse);
            }

            @Override
            public void onError(Throwable e) {
                // A transport error calls the countdown with false and 0, as the failed-flag
                // branches of handleResponse do.
                codeTimer.startCountdown(MobileBindActivity.this, false, 0, codeBtn);
                ToastUtil.showError(e, getResources().getString(R.string.code_erro));
            }
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Success only when flag equals AppConstants.successCode. A null response or an
            // empty flag counts as failure and shows the generic code error. Otherwise the server
            // message is shown when present.
            public void handleResponse(ObjectResponse<AuthInfo> response) { //验证码
                if (response != null && !TextUtils.isEmpty(response.flag)) {
                    if (response.flag.equals(AppConstants.successCode)) {
                        ToastUtils.showToast(getResources().getString(R.string.code_success));
                    } else {
                        if (TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast(getResources().getString(R.string.code_erro));
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                        codeTimer.startCountdown(MobileBindActivity.this,false,0,codeBtn);
                    }
                }else {
                    codeTimer.startCountdown(MobileBindActivity.this,false,0,codeBtn);
                    ToastUtils.showToast(getResources().getString(R.string.code_erro));
                }
                ToastUtil.dismissProgress();
            }
        });
    }


    // 校验验证码并绑定手机号
    private void bindPhone(String userID, String type) {
        String mobile = phoneLoginNum.getText().toString();
        String code = phoneLoginCode.getText().toString();
        // Same fields as the code request plus "code"; the action name passed to the signature
        // differs.
        Map<String, String> baseData = new HashMap<>();
        baseData.put("vid", "4");
        String tid = DeviceUtils.getTid();
        baseData.put("tid", tid);
        baseData.put("sysid", "7");
        baseData.put("mobile", mobile);
        String imei = DeviceUtils.getImei();
        baseData.put("imei", imei);
        baseData.put("code", code);
        baseData.put("userid", userID);
        baseData.put("type", type);
        // The code is inserted between type and imei. With code "9876", the earlier example input
        // becomes "71255519876abc".
        String keystr = Md5Utils.md5Lower("7" + userID + mobile+type+ code+imei);
        keystr = Md5Utils.makeSignatureSlice(tid, "usercheckbindverifycode", keystr);
        baseData.put("keystr", keystr);
        ApiClient.getService().checkBindVerifyCode(ApiUrls.checkBindCodeUrl, baseData).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ObjectResponse<UserSession>>() {
            @Override
            public void onComplete() {
            }

            public void onNext(ObjectResponse<UserSession> objectResponse) {
                handleResponse(objectResponse);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showError(e, "操作失败！");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            // Comparing with successCode.equals(flag) makes a null flag a failure rather than an
            // exception; a failure shows the server message when it is non-empty, else a fixed
            // failure text.
            public void handleResponse(ObjectResponse<UserSession> response) {
                if (AppConstants.successCode.equals(response.flag)) {
                    ToastUtils.showToast("操作成功！");
                } else {
                    if (TextUtils.isEmpty(response.message)) {
                        ToastUtils.showToast("操作失败！");
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
                ToastUtil.dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog still showing if the screen is destroyed during a request.
        super.onDestroy();
        ToastUtil.dismissProgress();
    }

}
