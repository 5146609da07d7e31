/*
 * Screen that binds an email address to the logged-in user, optionally replacing an old one. The
 * caller's type extra decides whether the old address is required and sent. submitBind builds a
 * form signed over the user id and addresses, posts it on the io scheduler and shows the outcome
 * as a toast on the main thread. The user id is read from the stored session when the views are
 * set up.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MailBindActivity extends BaseActivity {

    @BindView(R.id.newMail)
    EditText newMail;
    @BindView(R.id.oldMail)
    EditText oldMail;
    private String userId;
    private PreferenceStore preferenceStore;
    /**
     * Read in initData, and checked both when validating input and when building the request.
     */
    private String bindType;//绑定类型（为"1"时需要填写旧邮箱）

    /**
     * With type "1", the old address becomes mandatory and part of the request. Any other value
     * sends only the new address.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MailBindActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @OnClick({R.id.layoutHeadBack, R.id.mailbindBtn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.mailbindBtn:
                if (TextUtils.isEmpty(newMail.getText().toString())) {
                    ToastUtils.showToast("请输入新邮箱");
                    return;
                }
                if(bindType.equals("1") && TextUtils.isEmpty(oldMail.getText().toString())){
                    ToastUtils.showToast("请输入旧邮箱");
                    return;
                }
                // The progress dialog is shown here, not in submitBind. onNext dismisses it after
                // showing the result.
                ToastUtil.showProgress(this,"验证中...",true);
                submitBind();
                break;
        }
    }

    private void submitBind() {
        String mail = newMail.getText().toString();
        String old = oldMail.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("vid", "4");
        String tid = DeviceUtils.getTimestamp();
        map.put("tid", tid);
        String imei = DeviceUtils.getImei();
        map.put("sysid", "7");
        map.put("imei", imei);
        map.put("userid", userId);
        map.put("email", mail);
        // oemail is sent only for type "1", which matches the signature payload below.
        if (bindType.equals("1")) {
            map.put("oemail", old);
        }
        // The payload is userId + mail + old for type "1", otherwise userId + mail. For example,
        // userId "42", mail "n" and old "o" give "42no".
        String keystr = Md5Utils.makeSignatureSlice(tid, "userauthmail",
                bindType.equals("1") ? userId + mail + old : userId + mail);
        map.put("keystr", keystr);
        ApiClient.getService().authMail(ApiUrls.authMailUrl, map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {

                    @Override
                    public void onNext(ObjectResponse<UserSession> userSessionObjectResponse) {
                        // A flag equal to AppConstants.successCode means success. A failure
                        // without a message gets a generic text.
                        if (userSessionObjectResponse.flag.equals(AppConstants.successCode)) {
                            ToastUtils.showToast("操作成功！");
                        } else {
                            if (TextUtils.isEmpty(userSessionObjectResponse.message)) {
                                ToastUtils.showToast("操作失败！");
                            } else {
                                ToastUtils.showToast(userSessionObjectResponse.message);
                            }
                        }
                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showError(throwable,"操作失败！");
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
    protected int getLayoutId() {
        return R.layout.activity_mail_bind;
    }

    @Override
    protected void initViews() {
        preferenceStore = new PreferenceStore(this);
        // Needs a stored user. The id is read once and reused for every submission.
        userId = preferenceStore.getUserInfo().getUserId();
    }

    @Override
    protected void initData() {
        bindType = getIntent().getStringExtra("type");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog if the screen closes while a request is still pending.
        ToastUtil.dismissProgress();
    }
}
