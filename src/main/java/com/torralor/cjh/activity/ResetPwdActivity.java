/*
 * Screen where a user resets their password with a phone number, a verification code and the new
 * password typed twice. OnClick validates the inputs and then calls requestCode or resetPassword.
 * Both send signed form parameters through ApiClient, do the network work on an io thread and
 * deliver the result on the main thread to handleCodeResult or handleResetResult. The two steps
 * share userId, which the first step fills and the second requires. They also share
 * countDownHelper, which drives the code button, and one progress dialog that OnClick opens and
 * the handlers or onDestroy close.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.AuthInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;

import java.util.HashMap;

/**
 * Resets a password by phone number in two requests. The first asks for a code and yields
 * userId; the second sends the new password, signed with that id.
 */
public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.resetPwdPhoneNum)
    EditText resetPwdPhoneNum;
    @BindView(R.id.resetPwdCode)
    EditText resetPwdCode;
    @BindView(R.id.resetPwdPassword)
    EditText resetPwdPassword;
    @BindView(R.id.resetPwdOncePassword)
    EditText resetPwdOncePassword;
    @BindView(R.id.codeBtn)
    TextView codeBtn;
    @BindView(R.id.resetPwdBtn)
    Button resetPwdBtn;
    /**
     * Started with true and 180 when a code is requested. Each failure path of the code request
     * calls it again with false and 0 on the same button.
     */
    private TimeUtil countDownHelper = new TimeUtil();
    /**
     * Null until a code request succeeds. A later failed request does not clear it, so an earlier
     * id stays usable.
     */
    private String userId; //获取验证码时返回的用户 id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ResetPwdActivity.class);
        ctx.startActivity(intent);
    }

    @OnClick({R.id.layoutHeadBack, R.id.codeBtn, R.id.resetPwdBtn})
    public void OnClick(View view) {
        // Each case returns early on the first failed check, so only one toast shows and no
        // progress dialog is opened.
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.codeBtn:
                // Only emptiness is checked here, so a malformed number still reaches the server.
                if (TextUtils.isEmpty(resetPwdPhoneNum.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
                    return;
                }
                ToastUtil.showProgress(this, "加载中...", true);
                // The countdown starts before the request goes out, so the button counts down
                // while the request is still pending. Only the failure paths reset it.
                countDownHelper.startCountdown(this, true, 180, codeBtn);
                requestCode(resetPwdPhoneNum.getText().toString());
                break;
            case R.id.resetPwdBtn:
                if (TextUtils.isEmpty(resetPwdPhoneNum.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_phonenum));
                    return;
                }
                if (TextUtils.isEmpty(resetPwdCode.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_code));
                    return;
                }
                if (TextUtils.isEmpty(resetPwdPassword.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_password));
                    return;
                }
                // Accepts 6 to 20 characters: "abc12" (5) is refused, "abc123" (6) passes, and a
                // 21-character password is refused.
                if (resetPwdPassword.getText().toString().length() > 20 || resetPwdPassword.getText().toString().length() < 6) {
                    ToastUtils.showToast(getResources().getString(R.string.input_password_length));
                    return;
                }
                if (TextUtils.isEmpty(resetPwdOncePassword.getText().toString())) {
                    ToastUtils.showToast(getResources().getString(R.string.input_once_password));
                    return;
                }
                // The two entries are compared exactly, with no trimming, so a trailing space in
                // only one of them fails.
                if (!TextUtils.equals(resetPwdOncePassword.getText().toString(), resetPwdPassword.getText().toString())) {
                    ToastUtils.showToast("重置密码不一致");
                    return;
                }
                // userId is set only after a successful code request, so a reset is refused
                // until then, even if a code was typed in.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showToast(getResources().getString(R.string.re_get_code));
                    return;
                }
                ToastUtil.showProgress(this, "重置中...", true);
                resetPassword();
                break;

        }
    }


    /**
     * Builds the code-request form. vid, sysid and stype are fixed strings, and tid is the device
     * id, which is also fed into the signature.
     */
    private void requestCode(String phoneNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        String tid = DeviceUtils.getDeviceId();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("account", phoneNum);
        params.put("stype", "0");
        // The signature combines tid, the action name, and the phone number followed by the md5 of
        // a fixed string. The account param and this line must use the same phoneNum.
        String keystr = Md5Utils.makeSignatureSlice(tid, "usergetmobileverifycode", phoneNum + Md5Utils.md5Lower("70"));
        params.put("keystr", keystr);
        // Switching to the main thread for delivery lets the handlers touch views and show toasts
        // directly.
        ApiClient.getService().postMobileVerifyCode(ApiUrls.mobileVerifyCodeUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<AuthInfo>>() {
                    @Override
                    public void onNext(ObjectResponse<AuthInfo> result) {
                        handleCodeResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error resets the code button the same way a failed response
                        // does.
                        countDownHelper.startCountdown(ResetPwdActivity.this, false, 0, codeBtn);
                        ToastUtil.showError(e, getResources().getString(R.string.code_erro));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A response counts as success only when flag equals AppConstants.successCode. A null result
     * or an empty flag is treated as failure. The progress dialog is dismissed on every path
     * through here.
     */
    private void handleCodeResult(ObjectResponse<AuthInfo> result) {
        if (result != null && !TextUtils.isEmpty(result.flag)) {
            if (result.flag.equals(AppConstants.successCode)) {
                // The uid from the payload is what resetPassword later sends as userid and mixes
                // into its signature. On success the countdown keeps running.
                userId = result.payload.getUid();
                ToastUtils.showToast(getResources().getString(R.string.code_success));
            } else {
                //获取验证码失败
                if (TextUtils.isEmpty(result.message)) {
                    ToastUtils.showToast(getResources().getString(R.string.code_erro));
                } else {
                    ToastUtils.showToast(result.message);
                }
                countDownHelper.startCountdown(ResetPwdActivity.this, false, 0, codeBtn);
            }
        } else {
            countDownHelper.startCountdown(ResetPwdActivity.this, false, 0, codeBtn);
            ToastUtils.showToast(getResources().getString(R.string.code_erro));
        }
        ToastUtil.dismissProgress();
    }

    /**
     * Reads the inputs again at send time, not from the values OnClick checked, though the two
     * reads happen back to back on the main thread. OnClick has already ensured userId is not
     * empty.
     */
    private void resetPassword() {
        //重置密码
        String account = resetPwdPhoneNum.getText().toString();//手机号就是当前账号
        String password = resetPwdPassword.getText().toString();
        String vcode = resetPwdCode.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        // version is sent but not covered by keystr, unlike account, password, userId and vcode.
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getDeviceId();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("account", account);
        params.put("userid", userId);
        params.put("loginpass", password);
        params.put("vcode", vcode);
        // The signature covers account, the same "7" sent as sysid, password combined with
        // userId, and vcode. Changing any of these params without changing this line breaks the
        // match.
        String keystr = Md5Utils.makeSignatureSlice(tid, "usermodloginpass", account + "7" + Md5Utils.md5Lower(password + userId) + vcode);
        params.put("keystr", keystr);
        ApiClient.getService().postModifyPassword(ApiUrls.modifyPasswordUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {
                    @Override
                    public void onNext(ObjectResponse<UserSession> result) {
                        handleResetResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the code request's error path, this one does not touch the
                        // countdown.
                        ToastUtil.showError(e, getResources().getString(R.string.reset_password_fail));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only success closes the screen. On any failure the inputs and userId stay as they are, so
     * the user can retry without requesting a new code.
     */
    private void handleResetResult(ObjectResponse<UserSession> result) {
        if (result != null && !TextUtils.isEmpty(result.flag)) {
            if (result.flag.equals(AppConstants.successCode)) {
                ToastUtils.showToast(getResources().getString(R.string.reset_password_success));
                finish();
            } else {
                //重置密码失败
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.showToast(result.message);

                } else {
                    ToastUtils.showToast(getResources().getString(R.string.reset_password_fail));
                }

            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.reset_password_fail));
        }
        ToastUtil.dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing if the screen goes away before a request answers.
        ToastUtil.dismissProgress();
    }
}
