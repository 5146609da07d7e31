/*
 * Signs a user in with a phone number and a one-time code, using two network steps. Tapping
 * codeBtn starts a countdown on that button and calls requestVerifyCode; a successful response
 * stores verifyStr, tokenStr and userId. Tapping phoneLoginBtn then calls login, which sends those
 * three values back with the typed code. Both requests run on the io scheduler and report on the
 * main thread, and each result handler dismisses the progress dialog shown before sending.
 * onLoginResult saves the session, posts loginSuccessAction and closes this screen along with
 * LoginActivity.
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

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.R;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.AuthInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.UserSession;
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

public class PhoneLoginActivity extends BaseActivity {
    @BindView(R.id.phoneLoginNum)
    EditText phoneLoginNum;
    @BindView(R.id.phoneLoginCode)
    EditText phoneLoginCode;
    @BindView(R.id.codeBtn)
    TextView codeBtn;

    /**
     * Only a successful code response sets these, and login() reads them. They keep their last
     * values when a later code request fails. An empty userId is what blocks login until a code
     * has been obtained.
     */
    private String verifyStr, tokenStr, userId;
    /**
     * Drives the countdown shown on codeBtn. It is called with true and 180 when a code is
     * requested, and with false and 0 on each failure path of that request.
     */
    private TimeUtil codeTimer = new TimeUtil();
    /**
     * Built with this activity as its argument when the instance is created. Only onLoginResult
     * uses it, to store the session and the login state.
     */
    PreferenceStore preferenceStore = new PreferenceStore(this);

    /**
     * Opens this screen with no extras and expects no result back.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.layoutHeadBack, R.id.codeBtn, R.id.phoneLoginBtn})
    public void OnClick(View view) {
        // Handles the three views wired in PhoneLoginActivity_ViewBinding. Each chain of checks
        // stops at the first one that fails and shows only that message.
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.codeBtn:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                } else if (TextUtils.isEmpty(phoneLoginNum.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
                } else {
                    ToastUtil.showProgress(PhoneLoginActivity.this, "加载中...", true);
                    // The countdown starts before the request is sent. For that reason onError and
                    // both failure branches of onResult call startCountdown again with false and
                    // 0.
                    codeTimer.startCountdown(this, true, 180, codeBtn);
                    requestVerifyCode(phoneLoginNum.getText().toString());
                }
                break;
            case R.id.phoneLoginBtn:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                } else if (TextUtils.isEmpty(phoneLoginNum.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
                } else if (TextUtils.isEmpty(phoneLoginCode.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_code));
                } else if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showToast(getResources().getString(R.string.re_get_code));
                } else {
                    ToastUtil.showProgress(PhoneLoginActivity.this, "登录中...", true);
                    login();
                }
                break;
        }
    }

    //获取验证码
    private void requestVerifyCode(String phone) {
        // Builds the form sent to codeLoginUrl. vid and sysid are literal values, version comes
        // from AppConstants, and tid and imei are read from DeviceUtils on every call.
        Map<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        String imei = DeviceUtils.getImei();
        params.put("sysid", "7");
        params.put("imei", imei);
        params.put("mobile", phone);

        // The signature input is imei, then "7", then md5Lower of the last six characters of tid,
        // then phone, joined in that order. For a tid of length 10 the substring covers indexes 4
        // to 9. tid must have at least six characters, or substring throws
        // StringIndexOutOfBoundsException.
        String keystr = Md5Utils.makeSignatureSlice(tid, "mologincodelogin", imei + "7" + Md5Utils.md5Lower(tid.substring(tid.length() - 6, tid.length())) + phone);

        params.put("keystr", keystr);
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // handlers below can touch views directly. The Disposable passed to onSubscribe is not
        // kept.
        ApiClient.getService()
                .getLoginCode(ApiUrls.codeLoginUrl, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<AuthInfo>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(final Disposable disposable) {
                    }

                    @Override
                    public void onNext(ObjectResponse<AuthInfo> value) {
                        onResult(value);
                    }

                    @Override
                    public void onError(final Throwable ex) {
                        codeTimer.startCountdown(PhoneLoginActivity.this, false, 0, codeBtn);
                        ToastUtil.showError(ex, getResources().getString(R.string.code_erro));
                    }

                    public void onResult(final ObjectResponse<AuthInfo> result) {
                        if (result != null && !TextUtils.isEmpty(result.flag)) {
                            // Success means a flag equal to AppConstants.successCode. A null
                            // result or an empty flag goes to the generic code_erro branch below.
                            if (result.flag.equals(AppConstants.successCode)) {
                                // login() later sends and signs these three values. The payload is
                                // read only after the flag has matched successCode.
                                verifyStr = result.payload.getVerifyStr();
                                tokenStr = result.payload.getTimeStr();
                                userId = result.payload.getUserId();
                                ToastUtils.showToast(getResources().getString(R.string.code_success));
                            } else {
                                // A message from the server takes priority over the local
                                // code_erro text. Either way the countdown is reset so the user
                                // can ask again.
                                if (TextUtils.isEmpty(result.message)) {
                                    ToastUtils.showToast(getResources().getString(R.string.code_erro));
                                } else {
                                    ToastUtils.showToast(result.message);
                                }
                                codeTimer.startCountdown(PhoneLoginActivity.this, false, 0, codeBtn);
                            }
                        } else {
                            codeTimer.startCountdown(PhoneLoginActivity.this, false, 0, codeBtn);
                            ToastUtils.showToast(getResources().getString(R.string.code_erro));
                        }
                        // Every onResult path reaches this line, so the progress dialog shown in
                        // OnClick closes whether or not the code request succeeded.
                        ToastUtil.dismissProgress();
                    }
                });
    }

    //登录
    private void login() {
        // Phone and code are read from the fields at send time. The number signed here is whatever
        // the field holds now, which may differ from the number the code was requested for.
        final String phone = phoneLoginNum.getText().toString();
        final String code = phoneLoginCode.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("mobile", phone);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        params.put("code", code);
        params.put("userid", userId);
        params.put("tstr", tokenStr);
        params.put("vstr", verifyStr);

        // The signature input, in order, is imei, code, "7", verifyStr, md5Lower of the last six
        // tid characters followed by userId, then phone. For example, a tid ending in "abcdef"
        // with userId "42" hashes the string "abcdef42". tid again needs at least six characters.
        String keystr = Md5Utils.makeSignatureSlice(tid, "mologinverifylogincode", imei + code + "7" + verifyStr + Md5Utils.md5Lower(tid.substring(tid.length() - 6, tid.length()) + userId) + phone);

        params.put("keystr", keystr);

        // onError below has no @Override annotation but still implements Observer.onError. On a
        // transport failure it shows login_fail through ToastUtil.showError.
        ApiClient.getService()
                .verifyLoginCode(ApiUrls.verifyLoginCodeUrl, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(final Disposable disposable) {
                    }

                    @Override
                    public void onNext(ObjectResponse<UserSession> value) {
                        onResult(value);
                    }

                    public void onError(final Throwable ex) {
                        ToastUtil.showError(ex, getResources().getString(R.string.login_fail));
                    }

                    public void onResult(final ObjectResponse<UserSession> result) {
                        onLoginResult(result);
                    }
                });
    }

    //登录返回
    public void onLoginResult(ObjectResponse<UserSession> loginResponse) {
        // Success needs a non-null response whose flag is non-empty and equals successCode. In
        // every other case the screen stays open and shows the server message if there is one,
        // otherwise login_fail.
        if (loginResponse != null && !TextUtils.isEmpty(loginResponse.flag)) {
            if (loginResponse.flag.equals(AppConstants.successCode)) {
                // The session is saved before the login flag is set and before the event is
                // posted. Listeners of loginSuccessAction can therefore read the stored user.
                preferenceStore.saveUserInfo(loginResponse.payload);   //保存userSession
                preferenceStore.setLoginState(true);
                ToastUtils.showToast(getResources().getString(R.string.login_success));
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringPair(AppConstants.loginSuccessAction));
                // LoginActivity.instance is a static reference. Closing it here takes the user
                // past both login screens at once.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
                // Registers a push alias built from the user id with 1 as the sequence argument;
                // for example, userId "42" gives "cjh_42". This line reads payload, so payload
                // must be non-null when the flag signals success.
                JPushInterface.setAlias(getApplicationContext(), 1, "cjh_" + loginResponse.payload.getUserId());
                finish();
            } else {
                if (!TextUtils.isEmpty(loginResponse.message)) {
                    ToastUtils.showToast(loginResponse.message);
                } else {
                    ToastUtils.showToast(this.getResources().getString(R.string.login_fail));
                }
            }
        } else {
            ToastUtils.showToast(this.getResources().getString(R.string.login_fail));
        }
        // Runs on every branch and closes the progress dialog opened before login().
        ToastUtil.dismissProgress();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing when the activity is destroyed, for
        // example while a request is still in flight.
        ToastUtil.dismissProgress();
    }
}
