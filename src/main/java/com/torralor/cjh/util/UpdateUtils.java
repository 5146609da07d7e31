/*
 * Fetches the newest version's record from the server on an io thread and handles the answer on
 * the main thread, comparing its versionCode with the installed package's. A higher code opens a
 * three-button dialog: one button opens the download link in a viewer, one records the code as
 * ignored, and one just closes the dialog. The silent flag decides which outcomes speak. A manual
 * check toasts each failure and the up-to-date case, while a silent one stays quiet and also drops
 * a version whose code was stored as ignored.
 */
package com.torralor.cjh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.torralor.api.ApiClient;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.model.AppUpdate;
import com.torralor.cjh.model.ObjectResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Asks the server for the newest version and offers it when its versionCode is higher than the
 * installed one. The silent check (at start) says nothing unless there is an update and skips a
 * version the user chose to ignore; the manual check always answers.
 */
public class UpdateUtils {

    /**
     * Builds the request fields; tid is read once and the same value goes into both the tid field
     * and the keystr signature that Md5Utils derives from it.
     */
    public static void checkUpdate(final Activity activity, final boolean silent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "4");
        params.put("version", AppConstants.appVersion);
        String tid = DeviceUtils.getTid();
        params.put("tid", tid);
        params.put("sysid", "7");
        params.put("imei", DeviceUtils.getImei());
        String keystr = Md5Utils.makeSignature(tid, "indexversion", Md5Utils.md5Lower("7"));
        params.put("keystr", keystr);

        // The request runs on the io scheduler and its answer lands on the main thread, where
        // toasts and the dialog must be made; onSubscribe keeps no Disposable, so the call cannot
        // be cancelled from here.
        ApiClient.getService().getVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<AppUpdate>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ObjectResponse<AppUpdate> response) {
                        // The answer may arrive after the screen closed; for a finishing activity
                        // the dialog and every toast for this answer are skipped.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Any flag other than AppConstants.successCode counts as failure; a manual
                        // check shows the server's message, or a generic failure text when there
                        // is none.
                        if (response == null || !AppConstants.successCode.equals(response.flag)) {
                            if (!silent) {
                                ToastUtils.showToast(response == null || TextUtils.isEmpty(response.message)
                                        ? "检查更新失败" : response.message);
                            }
                            return;
                        }
                        AppUpdate update = response.payload;
                        // Equal codes count as current: a server code of 12 against an installed
                        // 12 gives the up-to-date toast on a manual check. An installed code read
                        // as 0 makes any positive server code look newer.
                        if (update == null || update.getVersionCode() <= getVersionCode(activity)) {
                            if (!silent) {
                                ToastUtils.showToast("当前已是最新版本");
                            }
                            return;
                        }
                        PreferenceStore store = new PreferenceStore(activity);
                        // Only the silent check honours the ignored version; a manual check shows
                        // the dialog even for it, and a code higher than the ignored one is
                        // offered again.
                        if (silent && store.getIgnoredVersion() == update.getVersionCode()) {
                            return;
                        }
                        showUpdateDialog(activity, update, store);
                    }

                    // Network and parse failures end here; the silent check swallows them.
                    @Override
                    public void onError(Throwable e) {
                        if (!silent) {
                            ToastUtils.showToast("检查更新失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The title gets the versionName only when there is one; the message is the update's content,
     * and the negative button has no listener, so it only closes the dialog.
     */
    private static void showUpdateDialog(final Activity activity, final AppUpdate update,
                                         final PreferenceStore store) {
        String title = "发现新版本";
        if (!TextUtils.isEmpty(update.getVersionName())) {
            title = title + " " + update.getVersionName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(update.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty download link stops here with a toast instead of firing an
                        // intent with an empty Uri.
                        if (TextUtils.isEmpty(update.getDownloadUrl())) {
                            ToastUtils.showToast("下载地址无效");
                            return;
                        }
                        // startActivity throws when no app can handle the Uri; the catch turns
                        // that into a toast.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
                        } catch (Exception e) {
                            ToastUtils.showToast("无法打开下载地址");
                        }
                    }
                })
                .setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores this exact versionCode; a silent check skips only that code.
                        store.setIgnoredVersion(update.getVersionCode());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Falls back to 0 when the package manager cannot find this app's own package.
     */
    private static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
