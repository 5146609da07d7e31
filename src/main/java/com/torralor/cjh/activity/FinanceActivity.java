/*
 * Shows the logged-in user's wallet, with flower counts from one request and money and coin
 * balances from another. initData starts both requests only when a user is logged in. Each request
 * is signed from the device tid, a request name, and the user id followed by the IMEI. Each
 * response fills its own text views on the main thread; a logged-out user sees the layout as it
 * is.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.model.AccountInfo;
import com.torralor.cjh.model.ExchangeInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NumberUtils;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TextInputUtils;
import com.torralor.api.ApiClient;

import java.util.HashMap;

public class FinanceActivity extends BaseActivity {

	@BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;
	@BindView(R.id.layoutHeadRight)
    TextView layoutHeadRight;
	@BindView(R.id.flowerTotal)
	TextView flowerTotal;
	@BindView(R.id.flowerExchange)
	TextView flowerExchange;
	@BindView(R.id.userTotalProperty)
	TextView userTotalProperty;
	@BindView(R.id.userAbleProperty)
	TextView userAbleProperty;
	@BindView(R.id.userTotalCoin)
	TextView userTotalCoin;
	@BindView(R.id.userAbleCoin)
	TextView userAbleCoin;
	@BindView(R.id.freezingAmount)
	TextView freezingAmount;
	@BindView(R.id.freezingCoin)
	TextView freezingCoin;

	private PreferenceStore preferenceStore;

	public static void start(Context context) {
		Intent starter = new Intent(context, FinanceActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finance;
	}

	@Override
	protected void initViews() {
		// Created here because initData reads the login state from it.
		preferenceStore = new PreferenceStore(this);
	}

	@Override
	protected void initData() {
		layoutHeadTitle.setText("钱包");
		// The right header view is hidden; OnClick would send it to TransRecordActivity.
		layoutHeadRight.setVisibility(View.GONE);
		// Without a logged-in user neither request is made, so the balance views keep their layout
		// text.
		if(preferenceStore.isLoggedIn()){
			String userId = preferenceStore.getUserInfo().getUserId();
			loadFlowerInfo(userId);
			loadFinanceInfo(userId);
		}
	}

	@OnClick({ R.id.layoutHeadBack, R.id.layoutHeadRight, R.id.buyFlower })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.layoutHeadBack:
			finish();
			break;
		case R.id.layoutHeadRight:
			TransRecordActivity.start(this);
			break;
		default:
			break;
		}
	}

	/**
	 * makeSignatureSlice gets the device tid, the "usergiftcount" name and userId followed by the
	 * IMEI; the IMEI is also sent as its own parameter.
	 */
	public void loadFlowerInfo(String userId){
		HashMap<String, String> params = new HashMap<>();
		params.put("vid", "4");
		String tid = DeviceUtils.getTid();
		params.put("tid", tid);
		String imei = DeviceUtils.getImei();
		params.put("keystr", Md5Utils.makeSignatureSlice(tid,"usergiftcount",userId + imei));
		params.put("imei", imei);
		params.put("sysid", "7");
		params.put("userid", userId);
		ApiClient.getService().getGiftCount(ApiUrls.giftCountUrl,params)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ObjectResponse<ExchangeInfo>>() {

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(ObjectResponse<ExchangeInfo> result) {
				// Success requires a non-empty flag equal to AppConstants.successCode. A null
				// payload is ignored.
				if (result != null && !TextUtils.isEmpty(result.flag) && result.flag.equals(AppConstants.successCode)) {
					if(result.payload != null){
						// Both counts are shown exactly as the server sends them.
						flowerTotal.setText(result.payload.getReceiveCount());
						flowerExchange.setText(result.payload.getCanExchange());
					}
				}
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onSubscribe(Disposable d) {

			}
		});

	}

	/**
	 * Signs the same way as loadFlowerInfo, with the "usergetfinance" name, and also sends the app
	 * version.
	 */
	private void loadFinanceInfo(String userId){
		HashMap<String, String> params = new HashMap<>();
		params.put("vid", "4");
		params.put("version", AppConstants.appVersion);
		String tid = DeviceUtils.getTid();
		params.put("tid", tid);
		String imei = DeviceUtils.getImei();
		params.put("keystr", Md5Utils.makeSignatureSlice(tid,"usergetfinance",userId + imei));
		params.put("imei", imei);
		params.put("sysid", "7");
		params.put("userid", userId);

		ApiClient.getService().getFinance(ApiUrls.getFinanceUrl,params)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ObjectResponse<AccountInfo>>() {

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(ObjectResponse<AccountInfo> result) {
				if (result != null && !TextUtils.isEmpty(result.flag) && result.flag.equals(AppConstants.successCode)) {
					if(result.payload != null){
						// The value addStrings builds from the two recharge fields is divided by
						// 100 before formatting; if it is 1750, the total shown is
						// formatFloat(17.5).
						Float rechargeTotal = Float.parseFloat(NumberUtils.addStrings(result.payload.getRechargeMoney(),result.payload.getRechargeNewMoney()).toString()) / 100;
						String totalProperty = TextInputUtils.formatFloat(rechargeTotal);
						userTotalProperty.setText(totalProperty);
						// The available amount is the money field scaled the same way, e.g. "250"
						// shows formatFloat(2.5).
						userAbleProperty.setText(TextInputUtils.formatFloat(Float.parseFloat(result.payload.getMoney()) / 100));
						userTotalCoin.setText(result.payload.getGolden());
						// Available coins come from subtractStrings on the golden total and the
						// unusable gold; the frozen money and coin values below are shown as sent,
						// without scaling.
						userAbleCoin.setText(NumberUtils.subtractStrings(result.payload.getGolden(),result.payload.getUnusableGold()));
						freezingAmount.setText(result.payload.getUnusableMoney());
						freezingCoin.setText(result.payload.getUnusableGold());
					}
				}

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onSubscribe(Disposable d) {

			}

		});
	}
}
