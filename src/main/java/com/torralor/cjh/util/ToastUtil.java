/*
 * Shows short toasts, an icon-and-text toast built on the app's own layout, and one modal progress
 * dialog held in a static field. showProgress and dismissProgress share that field, so only one
 * dialog exists at a time. showError both reports an error and closes that dialog.
 */
package com.torralor.cjh.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.R;

/**
 * Toast utilities.
 */
public class ToastUtil {

	private static ProgressDialog progressDialog;

	/**
	 * Display toast message.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int msgId) {
		Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Display toast message.
	 * 
	 * @param duration
	 *            Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public static void showToast(Context context, int msgId, int duration) {
		Toast.makeText(context, msgId, duration).show();
	}

	/**
	 * toast显示图片和文字
	 */
	public static void showToastWithIcon(Context c, int picId, String text) {
		Toast toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// A text toast has no view on current platforms, so the app's etoast layout (a
		// LinearLayout) carries the text, as in ToastUtils.showToast.
		LinearLayout totalLayout = (LinearLayout) View.inflate(c, R.layout.etoast, null);
		((TextView) totalLayout.findViewById(R.id.mbMessage)).setText(text);
		ImageView imageView = new ImageView(c);
		imageView.setImageResource(picId);
		totalLayout.addView(imageView, 0);// 此处将imageview添加到toast布局中的首位
		toast.setView(totalLayout);
		toast.show();
	}

	/**
	 * Display progress message.
	 */
	public static void showProgress(Context context, String msg,
			boolean cancelable) {
		// Closes any dialog still showing before a new one replaces it, so a repeat call does not
		// leave an earlier dialog on screen with no reference left to dismiss it.
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	/**
	 * Dismiss progress.
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Cleared even when it was already null, so calling dismissProgress twice is harmless.
		progressDialog = null;
	}

	/**
	 * 显示错误信息
	 */
	public static void showError(Throwable e, String defaultMsg) {
		// TextUtils.isEmpty treats a null message as empty, so an exception without a message
		// shows defaultMsg instead.
		if (!TextUtils.isEmpty(e.getMessage())) {
			ToastUtils.showToast(e.getMessage());
		} else {
			ToastUtils.showToast(defaultMsg);
		}
		dismissProgress();
	}
}
