/*
 * Login screen that offers password login, links to password reset, phone login and registration,
 * and QQ, WeChat and Sina Weibo login through the UMeng share SDK. A password login sends a signed
 * form at once. A social login first runs platform authorization, and AuthListener turns the
 * returned ids and token into a signed request, either to the WeChat endpoint or to the shared
 * OAuth endpoint. Each request runs on the io scheduler, is observed on the main thread and ends
 * in onLoginResult. On success, onLoginResult stores the session, posts an EventBus event and
 * closes the screen. A PreferenceStore keeps the remember-login flag and the last user, which
 * initData uses to prefill the account field.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.R;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面的Activity
 */
public class LoginActivity extends BaseActivity {

    /**
     * Refers to the live login screen while it exists. onDestroy clears it only if it still refers
     * to that same instance, so a newer screen's reference survives an older screen's teardown.
     */
    public static LoginActivity instance;
    @BindView(R.id.loginAccount)
    EditText loginAccount;
    @BindView(R.id.loginPassword)
    EditText loginPassword;
    @BindView(R.id.loginStatus)
    CheckBox loginStatus;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.registerAccount)
    TextView registerAccount;
    @BindView(R.id.qqLogin)
    RelativeLayout qqLogin;
    @BindView(R.id.wxLogin)
    RelativeLayout wxLogin;
    @BindView(R.id.wbLogin)
    RelativeLayout wbLogin;
    /**
     * Holds the remember flag and the stored user for the whole screen, and is built from this
     * activity when the object is constructed.
     */
    PreferenceStore session = new PreferenceStore(this);
    private String loginType;//登录类型

    /**
     * Launches the login screen from any context. If starting it throws, the stack trace is only
     * printed, so the caller keeps running.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        instance = this;
        // OnClick and onActivityResult use the share API, and both OAuth calls report to this
        // listener, so both must be set before any social button is handled.
        shareApi = UMShareAPI.get(this);
        authListener = new AuthListener();

        // Writes the flag to the session on every change of the box, whether the user taps it or
        // setChecked in initData changes it. The choice is therefore stored even if no login ever
        // succeeds.
        loginStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    session.setRememberLoginState(true);
                } else {
                    session.setRememberLoginState(false);
                }
            }
        });
    }

    @OnClick({R.id.forgetPassword,R.id.phoneLogin, R.id.loginBtn, R.id.registerAccount, R.id.qqLogin, R.id.wbLogin, R.id.wxLogin})
    public void OnClick(View view) {
        // Each branch that needs the network checks connectivity first and returns with a toast
        // when offline, before any request or authorization starts.
        switch (view.getId()) {
            case R.id.forgetPassword:
                ResetPwdActivity.start(this);
                break;
            case R.id.phoneLogin:
                PhoneLoginActivity.start(this);
                break;
            case R.id.loginBtn:
                if (NetworkUtil.isNetworkAvailable() == false) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                // Both fields are read as typed, without trimming; loginByPassword does the empty
                // checks.
                loginByPassword(loginAccount.getText().toString(), loginPassword.getText().toString());
                break;
            case R.id.registerAccount:
                RegisterActivity.start(this);
                break;
            case R.id.qqLogin:
                if (NetworkUtil.isNetworkAvailable() == false) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                loginType = "4";
                // Removes any stored QQ authorization first. Its completion reaches AuthListener
                // with action 1 and is only logged, while getPlatformInfo below leads to action 2
                // and the actual login request.
                shareApi.deleteOauth(this, SHARE_MEDIA.QQ, authListener);
                LogUtils.error("==============点击QQ登录==========");
                if (NetworkUtil.isNetworkAvailable() == true) {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                } else {
                    ToastUtils.show(this, getString(R.string.net_error));
                }
                break;
            case R.id.wxLogin:
                if (NetworkUtil.isNetworkAvailable() == false) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                // WeChat login needs the WeChat app, found by its package name. Without it, only a
                // toast is shown and no authorization starts.
                if (DeviceUtils.isAppInstalled(this, AppConstants.wechatPackage)) {
                    loginType = "2";
                    shareApi.deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
                    LogUtils.error("=========点击微信登录======");
                    if (NetworkUtil.isNetworkAvailable() == true) {
                        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        ToastUtils.show(this, getString(R.string.net_no));
                    }
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.no_weixin));
                }
                break;
            case R.id.wbLogin:
                if (NetworkUtil.isNetworkAvailable() == false) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                loginType = "3";
                // Same sequence as QQ: clear the stored authorization, then fetch platform info,
                // with both results going through AuthListener.
                shareApi.deleteOauth(this, SHARE_MEDIA.SINA, authListener);
                LogUtils.error("==============新浪微博登录==========");
                if (NetworkUtil.isNetworkAvailable() == true) {
                    LogUtils.error("SINA");
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                } else {
                    ToastUtils.show(this, getString(R.string.net_error));
                }
                break;
        }
    }

    /**
     * OAuth2.0授权
     */
    protected void loginByOauth(String openId, String token, String original) {
        // Builds the form for QQ and Sina logins. original arrives as "1" from the QQ branch and
        // as "2" from the Sina branch of AuthListener, and it is sent both as a field and inside
        // the signature.
        ToastUtil.showProgress(this, "登录中...", true);
        Map<String, String> map = new HashMap<>();
        map.put("vid", "4");
        map.put("version", AppConstants.appVersion);
        map.put("openid", openId);
        map.put("original", original);
        map.put("token", token);
        // tid is the current Unix time in whole seconds. The same string is sent and mixed into
        // keystr, so both must come from this one value.
        String tid = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("tid", tid);
        String imei = DeviceUtils.getImei();
        map.put("imei", imei);

        map.put("sysid", "7");
        // The signature payload joins, in this order, openId, "7", md5Lower of the last six
        // characters of tid, original and imei. For a tid of "1234567890" the slice is "567890".
        // Changing any part or the order changes keystr.
        String keystr = Md5Utils.makeSignatureSlice(tid, "mologingetuseroauth",
                openId + "7" + Md5Utils.md5Lower(tid.substring(tid.length() - 6)) +
                        original + imei);
        map.put("keystr", keystr);
        // Only onNext passes the response on, to onLoginResult. Errors show a toast.
        ApiClient.getService().oauthLogin(ApiUrls.oauthUrl, map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {

                    @Override
                    public void onNext(ObjectResponse<UserSession> userSessionObjectResponse) {
                        onLoginResult(userSessionObjectResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showError(throwable, LoginActivity.this.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //微信登录请求参与数据
    protected void loginByWechat(String openId, String unid, String token, String code) {
        ToastUtil.showProgress(this, "登录中...", true);
        Map<String, String> map = new HashMap<>();
        map.put("vid", "4");
        map.put("version", AppConstants.appVersion);
        // Same seconds-based tid as in loginByOauth.
        String tid = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("tid", tid);
        String imei = DeviceUtils.getImei();
        map.put("sysid", "7");
        map.put("original", "10");
        map.put("token", token);
        map.put("code", code);
        map.put("unionid", unid);
        map.put("openid", openId);
        map.put("imei", imei);
        // This payload differs from the OAuth one: openId, md5Lower of the last six tid
        // characters, "7", md5Lower of the unionid, "10" and imei. Here "10" is the same value
        // sent as original in the form.
        String keystr = Md5Utils.makeSignatureSlice(tid, "mologingetuseroauthinfobywx",
                openId + Md5Utils.md5Lower(tid.substring(tid.length() - 6, tid.length())) +
                        "7" + Md5Utils.md5Lower(unid) + "10" + imei);
        map.put("keystr", keystr);
        // Result handling matches loginByOauth: onNext goes to onLoginResult and errors show a
        // toast.
        ApiClient.getService().wechatLogin(ApiUrls.wxOauthUrl, map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {

                    @Override
                    public void onNext(ObjectResponse<UserSession> userSessionObjectResponse) {
                        onLoginResult(userSessionObjectResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showError(throwable, LoginActivity.this.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both fields are checked before the progress dialog appears, so an empty field returns
     * without leaving a dialog open.
     */
    private void loginByPassword(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(getResources().getString(R.string.input_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getResources().getString(R.string.input_password));
            return;
        }
        ToastUtil.showProgress(this, "登录中...", true);
        Map<String, String> map = new HashMap<>();
        map.put("vid", "4");
        map.put("version", AppConstants.appVersion);
        // Unlike the OAuth paths, tid comes from DeviceUtils.getTimestamp and goes into the
        // payload whole rather than as a six-character slice.
        String tid = DeviceUtils.getTimestamp();
        map.put("tid", tid);
        String imei = DeviceUtils.getImei();
        // The payload order is username, md5Lower of the password, tid, then md5Lower of "1" +
        // imei + "1". With imei "abc", the last part hashes "1abc1".
        String keystr = Md5Utils.makeSignatureSlice(tid, "mologinapplogin",
                username + Md5Utils.md5Lower(password)  + tid + Md5Utils.md5Lower("1" + imei + "1"));
        map.put("keystr", keystr);
        map.put("imei", imei);
        map.put("sysid", "7");
        map.put("username", username);
        map.put("password", password);
        map.put("platform", "1");
        map.put("channel", "1");
        map.put("act", "login");
        ApiClient.getService().login(ApiUrls.loginUrl, map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {

                    @Override
                    public void onNext(ObjectResponse<UserSession> userSessionObjectResponse) {
                        onLoginResult(userSessionObjectResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.i("sysout", "" + throwable.getMessage());
                        ToastUtil.showError(throwable, LoginActivity.this.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, so it can complete authorizations that
        // return through this activity and then call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is the common end point of all three login requests. A flag equal to
     * AppConstants.successCode means success. Otherwise the server message is shown, or a
     * generic failure text when the message or the whole response is empty. Progress is dismissed
     * on every path.
     */
    public void onLoginResult(ObjectResponse<UserSession> response) {
        if (response != null && !TextUtils.isEmpty(response.flag)) {
            if (response.flag.equals(AppConstants.successCode)) {
                // The user is saved before the login flag is set and the event is posted. Anything
                // that reacts to the event by reading the store therefore finds the new user.
                session.saveUserInfo(response.payload);
                session.setLoginState(true);
                ToastUtils.showToast("登录成功");
                EventBus.getDefault().post(new StringPair(AppConstants.loginSuccessAction));
                // 登录成功,设置推送Alias
                JPushInterface.setAlias(getApplicationContext(), 1, "cjh_" + response.payload.getUserId());
                // The alias set above is "cjh_" plus the user id, so a user id of "42" gives
                // "cjh_42". finish does not stop this method, so the progress dismissal below
                // still runs.
                finish();
            } else if (!TextUtils.isEmpty(response.message)) {
                ToastUtils.showToast(response.message);
            } else {
                ToastUtils.showToast(getResources().getString(R.string.login_fail));
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.login_fail));
        }
        ToastUtil.dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing from an unanswered request before the screen
        // goes away.
        ToastUtil.dismissProgress();
        if (instance == this) instance = null;
    }

    /**
     * Set in initViews. One listener instance handles both deletion and authorization callbacks
     * for all three platforms.
     */
    private UMShareAPI shareApi;
    private AuthListener authListener;

    /**
     * 自定义授权回调，用来处理获取到的openid、unionid、accessToken等授权参数
     */
    private class AuthListener implements UMAuthListener {

        /**
         * Nothing happens when authorization starts. The progress dialog appears only once a login
         * request is being built.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * Action 2 carries the platform data and starts a login request. Action 1 is only logged,
         * and any other value is logged as an error. The keys read from data differ per platform.
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.error("*********登录授权或删除授权成功**********" + action);
            if (action == 2) {//授权操作
                if (platform == SHARE_MEDIA.WEIXIN) {//微信登录
                    String openid = data.get("openid");
                    String unionId = data.get("unionid");
                    String access_token = data.get("accessToken");
                    String code = platform.hashCode() + "";
                    LogUtils.error("微信登录授权参数--openId：" + openid + "\nunionid：" + unionId +
                            "\nhashCode：" + code);
                    // WeChat goes to its own endpoint with openid, unionid, accessToken and the
                    // code built above.
                    loginByWechat(openid, unionId, access_token, code);
                } else if (platform == SHARE_MEDIA.SINA) {//新浪微博登录
                    String uid = data.get("uid");
                    String access_token = data.get("accessToken");
                    LogUtils.error("新浪微博登录授权参数--uid：" + uid);
                    // Sina supplies uid, which is sent in the openId position.
                    loginByOauth(uid, access_token, "2");
                } else {//QQ登录
                    // Any platform other than WeChat and Sina lands here, which from OnClick can
                    // only be QQ. uid is sent as the openId, while unionid and openid are only
                    // logged.
                    String unionId = data.get("unionid");
                    String uid = data.get("uid");
                    String openid = data.get("openid");
                    String access_token = data.get("accessToken");
                    LogUtils.error("QQ登录授权参数--unionid：" + unionId + "\nunionID：" + uid + "\nopenid:" + openid);
                    loginByOauth(uid, access_token, "1");
                }
            } else if (action == 1) {//删除授权操作
                LogUtils.error("====删除授权成功====");
            } else {
                LogUtils.error("TestData发生错误：" + action);
            }
        }

        /**
         * An authorization error only shows a toast. No login request is made and no progress
         * dialog has been shown yet.
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.error("=============授权错误==============");
            ToastUtils.showToast("授权错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.error("======授权取消===========");
            ToastUtils.show(LoginActivity.this, "授权取消");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // Only the username is restored when remembering is on and a stored user has one. initData
        // never fills the password field.
        if (session.isRememberLoginState()) {
            if (session.getUserInfo() != null) {
                UserSession userSession = session.getUserInfo();
                if (!TextUtils.isEmpty(userSession.getUsername())) {
                    loginAccount.setText(userSession.getUsername());
                }
            }
            // The box mirrors the stored flag in both branches.
            loginStatus.setChecked(true);
        } else {
            loginStatus.setChecked(false);
        }

    }
}
