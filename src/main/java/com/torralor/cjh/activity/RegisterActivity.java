/*
 * Creates an account in two network steps that share verifyStr, tokenStr and userId. codeBtn calls
 * validateAndSubmit with 1: it checks name, phone and passwords, starts the codeBtn countdown and
 * calls sendRegisterCode, which stores the shared values on success. registerBtn calls it with 2,
 * which also needs the code, a stored userId and the ticked agreement before calling register.
 * Both requests report on the main thread and close the progress dialog in their result handler.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.registerName)
    EditText registerName;
    @BindView(R.id.registerPhoneNum)
    EditText registerPhoneNum;
    @BindView(R.id.registerCode)
    EditText registerCode;
    @BindView(R.id.registerPassword)
    EditText registerPassword;
    @BindView(R.id.registerOncePassword)
    EditText registerOncePassword;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @BindView(R.id.registerCheck)
    CheckBox registerCheck;
    @BindView(R.id.codeBtn)
    TextView codeBtn;

    /**
     * Only a successful sendRegisterCode response sets these, and register() sends them back. An
     * empty userId is what makes type 2 ask the user to request a new code.
     */
    private String verifyStr, tokenStr, userId;
    private TimeUtil codeTimer = new TimeUtil();
    /**
     * Only onRegisterResult uses this, to save the session and the login state.
     */
    PreferenceStore preferenceStore = new PreferenceStore(this);

    public static void start(final Context context) {
        final Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_account;
    }

    @Override
    protected void initViews() {
        // The listener sets the box to the state it just reported. CompoundButton ignores an
        // unchanged value, so this does not fire the listener again.
        registerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    registerCheck.setChecked(true);
                } else {
                    registerCheck.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        //默认勾选注册协议
        registerCheck.setChecked(true);
    }

    @OnClick({R.id.layoutHeadBack, R.id.codeBtn, R.id.registerBtn, R.id.registerAccount, R.id.registerAgreement})
    public void OnClick(View view) {
        // layoutHeadBack and registerAccount both just close this screen. registerAgreement opens
        // ProtocolActivity on registerAgreementUrl.
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.codeBtn:
                // Both buttons go through the same form checks. Type 1 skips only the code, userId
                // and agreement checks.
                validateAndSubmit(1);
                break;
            case R.id.registerBtn:
                validateAndSubmit(2);
                break;
            case R.id.registerAccount:
                finish();
                break;
            case R.id.registerAgreement:
                ProtocolActivity.start(RegisterActivity.this, ApiUrls.registerAgreementUrl);
                break;
        }
    }

    /**
     * 验证手机号、验证码和密码并提交注册
     * @param type 1- 发送验证码， 2-注册帐号
     */
    private void validateAndSubmit(int type) {
        //输入用户名、手机号、密码、验证码和表单验证
        if (TextUtils.isEmpty(registerName.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.input_name));
        } else if (TextUtils.isEmpty(registerPhoneNum.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
        } else if (type != 1 && TextUtils.isEmpty(registerCode.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.input_code));
        } else if (TextUtils.isEmpty(registerPassword.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.input_password));
        } else if (registerPassword.getText().toString().length() > 20 || registerPassword.getText().toString().length() < 6) {
            // Length is counted in chars and 6 to 20 passes. "abc12" (5 chars) or any 21-char
            // password stops here.
            ToastUtils.showToast(getResources().getString(R.string.input_password_length));
        } else if (TextUtils.isEmpty(registerOncePassword.getText().toString())) {
            ToastUtils.showToast(getResources().getString(R.string.input_once_password));
        } else if (!TextUtils.equals(registerOncePassword.getText().toString(), registerPassword.getText().toString())) {
            // Type 1 also reaches this check, so a mismatch between the two password fields blocks
            // even a code request.
            ToastUtils.showToast("注册密码不一致");
        } else if (type != 1 && TextUtils.isEmpty(userId)) {
            // For type 2, an empty userId means no code request has succeeded yet in this activity
            // instance.
            ToastUtils.showToast(getResources().getString(R.string.re_get_code));
        } else if (type != 1 && !registerCheck.isChecked()) {
            ToastUtils.showToast("注册前，请阅览服务协议并勾选");
        } else {
            //请求接口的loading
            if (type == 1) {
                ToastUtil.showProgress(RegisterActivity.this, "加载中...", true);
                // The countdown starts before sending. onError and both failure branches of
                // sendRegisterCode's onResult call startCountdown with false and 0.
                codeTimer.startCountdown(this, true, 180, codeBtn);
                sendRegisterCode();
            } else {
                ToastUtil.showProgress(RegisterActivity.this, "注册中...", true);
                register();
            }
        }
    }

    //发送验证码
    private void sendRegisterCode() {
        // The name and password are sent as form fields and also feed the signature below.
        final String name = registerName.getText().toString();
        final String password = registerPassword.getText().toString();
        final String phone = registerPhoneNum.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("nickname", name);
        params.put("password", password);
        String imei = DeviceUtils.getImei();
        params.put("imei", imei);
        params.put("mobile", phone);

        // The signature input is phone, then name, then md5Lower of md5Lower("7" + imei) followed
        // by md5Lower(password). The two inner hashes are joined before the outer hash. Unlike the
        // login screen, no tid substring is used here.
        String keystr = Md5Utils.makeSignatureSlice(tid, "moreggetmobilecode", phone + name + Md5Utils.md5Lower(Md5Utils.md5Lower("7" + imei) + Md5Utils.md5Lower(password)));

        params.put("keystr", keystr);
        // Callbacks arrive on the main thread, so the handlers update views and toasts directly.
        // The Disposable is not kept.
        ApiClient.getService()
                .getRegisterCode(ApiUrls.sendMobileCodeUrl, params)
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
                        codeTimer.startCountdown(RegisterActivity.this, false, 0, codeBtn);
                        ToastUtil.showError(ex, RegisterActivity.this.getResources().getString(R.string.code_erro));
                    }

                    public void onResult(final ObjectResponse<AuthInfo> result) {
                        if (result != null && !TextUtils.isEmpty(result.flag)) {
                            // Success means a flag equal to AppConstants.successCode. A null
                            // result or an empty flag falls to the code_erro branch.
                            if (result.flag.equals(AppConstants.successCode)) {
                                // register() later sends and signs these values. The payload is
                                // read only after the flag has matched successCode.
                                verifyStr = result.payload.getVerifyStr();
                                tokenStr = result.payload.getTimeStr();
                                userId = result.payload.getUserId();
                                ToastUtils.showToast(RegisterActivity.this.getResources().getString(R.string.code_success));
                            } else {
                                // A message from the server takes priority over code_erro. The
                                // countdown is reset so codeBtn can be used again.
                                if (TextUtils.isEmpty(result.message)) {
                                    ToastUtils.showToast(RegisterActivity.this.getResources().getString(R.string.code_erro));
                                } else {
                                    ToastUtils.showToast(result.message);
                                }
                                codeTimer.startCountdown(RegisterActivity.this, false, 0, codeBtn);
                            }

                        } else {
                            codeTimer.startCountdown(RegisterActivity.this, false, 0, codeBtn);
                            ToastUtils.showToast(RegisterActivity.this.getResources().getString(R.string.code_erro));
                        }
                        // Every onResult path reaches this line, so the progress dialog shown
                        // before the request closes.
                        ToastUtil.dismissProgress();
                    }
                });
    }

    //注册
    private void register() {
        // Only phone and code are read here. Name and password went with the code request and are
        // not sent again.
        final String phone = registerPhoneNum.getText().toString();
        final String code = registerCode.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("userid", userId);
        String imei = DeviceUtils.getImei();
        params.put("imei", DeviceUtils.getImei());
        params.put("mobile", phone);
        params.put("code", code);
        params.put("vstr", verifyStr);
        params.put("tstr", tokenStr);

        // The signature input, in order, is md5Lower(userId + phone), imei, verifyStr,
        // md5Lower(code + "7"). For example, userId "42" with phone "555" hashes "42555". tid goes
        // to makeSignatureSlice and the form, but not into this string.
        String keystr = Md5Utils.makeSignatureSlice(tid, "moregregactive", Md5Utils.md5Lower(userId + phone) + imei + verifyStr + Md5Utils.md5Lower(code + "7"));

        params.put("keystr", keystr);

        ApiClient.getService()
                .activateRegister(ApiUrls.regActiveUrl, params)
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

                    // This has no @Override annotation but still implements Observer.onError. It
                    // shows register_fail through ToastUtil.showError.
                    public void onError(final Throwable ex) {
                        ToastUtil.showError(ex, RegisterActivity.this.getResources().getString(R.string.register_fail));
                    }

                    public void onResult(final ObjectResponse<UserSession> result) {
                        // Success only shows a toast and closes this screen. Nothing is written to
                        // preferenceStore on this path.
                        if (AppConstants.successCode.equals(result.flag)) {
                            ToastUtils.showToast(RegisterActivity.this.getResources().getString(R.string.register_success));
                            finish();
                        } else {
                            // The server message is shown if there is one, otherwise
                            // register_fail, and the screen stays open for another try.
                            if (!TextUtils.isEmpty(result.message)) {
                                ToastUtils.showToast(result.message);
                            } else {
                                ToastUtils.showToast(RegisterActivity.this.getResources().getString(R.string.register_fail));
                            }
                        }
                        ToastUtil.dismissProgress();
                    }
                });
    }

    //注册返回
    public void onRegisterResult(ObjectResponse<UserSession> registResponse) {
        // Success needs a non-null response whose flag is non-empty and equals successCode. The
        // session is then saved, the login state set, loginSuccessAction posted, and both this
        // screen and LoginActivity.instance closed.
        if (registResponse != null && !TextUtils.isEmpty(registResponse.flag)) {
            if (registResponse.flag.equals(AppConstants.successCode)) {
                // Saving before posting loginSuccessAction lets event listeners read the stored
                // session.
                preferenceStore.saveUserInfo(registResponse.payload);   //保存userSession
                preferenceStore.setLoginState(true);
                ToastUtils.showToast(getResources().getString(R.string.register_success));
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringPair(AppConstants.loginSuccessAction));
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
                finish();
            } else {
                if (!TextUtils.isEmpty(registResponse.message)) {
                    ToastUtils.showToast(registResponse.message);
                } else {
                    ToastUtils.showToast(this.getResources().getString(R.string.register_fail));
                }
            }
        } else {
            ToastUtils.showToast(this.getResources().getString(R.string.register_fail));
        }
        // Runs on every branch, so the progress dialog always closes.
        ToastUtil.dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open when the activity is destroyed during a request.
        ToastUtil.dismissProgress();
    }
}
