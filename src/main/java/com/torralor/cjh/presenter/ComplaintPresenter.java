/*
 * Sends a complaint about a target through ContentApi.complainMedia, with the stored user's id and
 * nickname, and reports the outcome only through toasts. setTarget or setComplaint must run before
 * submitComplaint, since the request reads complaintTarget. Both the success and failure branches
 * prefer the server's message and fall back to fixed text when it is empty.
 */
package com.torralor.cjh.presenter;

import io.reactivex.Observer;

import android.text.TextUtils;

import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.contract.EmptyContract;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.cjh.util.AppConstants;

import io.reactivex.disposables.Disposable;

public class ComplaintPresenter implements EmptyContract.EmptyPresenter {

    private ContentApi repository;

    private EmptyContract.EmptyView view;

    private String complaintTarget, complaintTargetType, complaintReason;

    public ComplaintPresenter(ContentApi repository, EmptyContract.EmptyView view) {
        this.repository = repository;
        this.view = view;
    }

    /**
     * Sets only the target, leaving the type and reason as they were.
     */
    public void setTarget(String target) {
        this.complaintTarget = target;
    }

    public void setComplaint(String target, String targetType, String reason) {
        this.complaintTarget = target;
        this.complaintTargetType = targetType;
        this.complaintReason = reason;
    }

    public void submitComplaint(String reason) {
        UserSession userSession = new PreferenceStore(AppUtil.getContext()).getUserInfo();
        // complaintTarget is null here unless a setter ran first.
        repository.complainMedia(userSession.getUserId(), userSession.getNickname(), complaintTarget, reason, new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object value) {
                handleResult((StringResponse) value);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showError(e, "投诉失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleResult(StringResponse complaintResponse) {
        // A null response or flag shows no toast; only the progress dismissal runs.
        if (complaintResponse == null || complaintResponse.flag == null) {
        } else if (complaintResponse.flag.equals(AppConstants.successCode)) {
            if (TextUtils.isEmpty(complaintResponse.message)) {
                ToastUtils.showToast("投诉成功");
            } else {
                ToastUtils.showToast(complaintResponse.message);
            }
        } else {
            if (TextUtils.isEmpty(complaintResponse.message)) {
                ToastUtils.showToast("投诉失败");
            } else {
                ToastUtils.showToast(complaintResponse.message);
            }
        }
        // Reached on every branch, so the progress is dismissed whatever the result.
        ToastUtil.dismissProgress();
    }

}
