/*
 * Runs a flower-reward payment screen that shows six options in a three-column grid: five fixed
 * amounts and one custom entry. The adapter's callback stores the chosen amount and relabels the
 * pay button. OnClick routes by view id: the three payment tiles set payChannel and move the green
 * highlight, and the pay button checks the agreement box and the amount range before it sends an
 * order. Only channel 1 submits an order. A success flag starts Alipay with the returned signed
 * string. The payment result comes back later as a StringPair on EventBus and is confirmed with
 * the server. initViews registers on EventBus and onDestroy unregisters.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.RewardAdapter;
import com.torralor.cjh.alipay.AlipayHelper;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.KeyValue;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.SignInfo;
import com.torralor.cjh.model.StringPair;
import com.torralor.pay.WxPayHelper;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.SpaceItemDecoration;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowerRewardActivity extends BaseActivity {

    @BindView(R.id.topTitle)
    TextView topTitle;
    @BindView(R.id.rewardRecycler)
    RecyclerView rewardRecycler;
    @BindView(R.id.rewardWallet)
    TextView rewardWallet;
    @BindView(R.id.rewardWx)
    TextView rewardWx;
    @BindView(R.id.rewardZfb)
    TextView rewardZfb;
    @BindView(R.id.rewardCheckBox)
    CheckBox rewardCheckBox;
    @BindView(R.id.rewardBtn)
    Button rewardBtn;

    private PreferenceStore preferenceStore;
    private RewardAdapter rewardAdapter;

    /**
     * Payment channel code set by the select methods: 0 is wallet, 1 is Alipay, 2 is WeChat. It is
     * sent as paychannel.
     */
    private int payChannel;
    /**
     * Amount in yuan as a decimal string, for example "18.8". It comes from the adapter callback,
     * or from the default set in initData, and is only checked on the pay click.
     */
    private String selectedAmount;
    /**
     * Read once in initViews from the stored user info and sent as fromuserid.
     */
    private String userId;
    private ArrayList<KeyValue> rewardOptions = new ArrayList<>();
    private String mediaId = "";
    private String articleUrl = "";

    /**
     * Opens the screen with no extras, so the order's touserid and sourceurl go out empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FlowerRewardActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra keys here must match the ones that initData reads.
     */
    public static void startWithArticle(Context context, String mediaId, String articleUrl) {
        Intent intent = new Intent(context, FlowerRewardActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("articleUrl", articleUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        preferenceStore = new PreferenceStore(this);
        userId = preferenceStore.getUserInfo().getUserId();

        // Registration is needed for onEvent to get payment results, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Builds six options. Each key is a label and each value is an amount in yuan, and the
        // flower count is ten times the yuan, as in giftcnt (18朵 is 1.8). The sixth option is the
        // custom one and has an empty value.
        for (int index = 0; index < 6; index++) {
            KeyValue value = new KeyValue();
            if (index == 0) {
                value.setKey("18朵");
                value.setValue("1.8");
            } else if (index == 1) {
                value.setKey("58朵");
                value.setValue("5.8");
            } else if (index == 2) {
                value.setKey("188朵");
                value.setValue("18.8");
            } else if (index == 3) {
                value.setKey("588朵");
                value.setValue("58.8");
            } else if (index == 4) {
                value.setKey("1888朵");
                value.setValue("188.8");
            } else if (index == 5) {
                value.setKey("自定义");
                value.setValue("");
            }

            rewardOptions.add(value);
        }
        // Three columns lay the six options out as two rows of three.
        rewardRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        int dp = getResources().getDimensionPixelSize(R.dimen.dp_10);
        rewardRecycler.addItemDecoration(new SpaceItemDecoration(dp));
        rewardAdapter = new RewardAdapter(this, rewardOptions);
        rewardRecycler.setAdapter(rewardAdapter);

        rewardAdapter.setRewardSelectListener(new RewardAdapter.RewardSelectListener() {
            @Override
            public void onRewardSelected(String amount) {
                // The amount is stored without any check. An empty value is rejected when the pay
                // button is clicked.
                selectedAmount = amount;
                rewardBtn.setText("确认打赏" + amount + "元");
            }
        });

    }

    @Override
    protected void initData() {
        // start() puts no extras; missing extras keep the "" defaults, so no null goes into the
        // gift request's map.
        mediaId = getIntent().getStringExtra("mediaId");
        if (mediaId == null) {
            mediaId = "";
        }
        articleUrl = getIntent().getStringExtra("articleUrl");
        if (articleUrl == null) {
            articleUrl = "";
        }

        topTitle.setText("鲜花打赏");
        // The default amount equals the third option's value. Channel 1 is chosen, and the Alipay
        // tile is highlighted to match.
        selectedAmount = "18.8";
        rewardBtn.setText("确认打赏" + selectedAmount + "元");
        payChannel = 1;

        rewardZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        // The agreement box starts checked, so the first pay click passes the agreement check.
        rewardCheckBox.setChecked(true);
    }

    /**
     * rightImage is bound but does nothing here. The back button only finishes the screen.
     */
    @OnClick({R.id.backButton, R.id.rightImage, R.id.rewardWallet, R.id.rewardWx, R.id.rewardZfb, R.id.rewardBtn})
    public void OnClick(View v) {
        int id = v.getId();
        if (id != R.id.backButton) {
            if (id != R.id.rewardBtn) {
                if (id != R.id.rightImage) {
                    switch (id) {
                        case R.id.rewardWallet:
                            selectWallet();
                            break;
                        case R.id.rewardWx:
                            selectWechat();
                            break;
                        case R.id.rewardZfb:
                            selectAlipay();
                            break;
                    }
                }
            } else {
                // The checks run in order and stop at the first failure: agreement, then empty
                // amount, then amount of 0 or less, then 100000 or more. For example "0" fails the
                // third check, and "100000" fails the last.
                if (!rewardCheckBox.isChecked()) {
                    ToastUtils.showToast("请勾选增值服务协议，再支付");
                    return;
                }
                if (TextUtils.isEmpty(selectedAmount)) {
                    ToastUtils.showToast("请输入打赏金额");
                    return;
                }
                if (Float.parseFloat(selectedAmount) <= 0) {
                    ToastUtils.showToast("您的打赏金额不能低于0元");
                    return;
                }
                if (Float.parseFloat(selectedAmount) >= 100000) {
                    ToastUtils.showToast("您的打赏金额不能高于100000元");
                    return;
                }

                // Only Alipay (1) reaches submitReward. Wallet (0) and WeChat (2) just show a
                // toast saying the channel is not open.
                if (payChannel == 0) {
                    ToastUtils.showToast("未开通该支付方式");
                } else if (payChannel == 1) {
                    submitReward();
                } else if (payChannel == 2) {
                    ToastUtils.showToast("未开通该支付方式");
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Each select method rings its own tile green and the other two white, then sets the matching
     * payChannel code.
     */
    private void selectWallet() {
        rewardWx.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        rewardZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        rewardWallet.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        payChannel = 0;
    }

    private void selectWechat() {
        rewardWx.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        rewardZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        rewardWallet.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        payChannel = 2;
    }

    private void selectAlipay() {
        rewardWx.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        rewardZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        rewardWallet.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        payChannel = 1;
    }

    /*打赏请求数据*/
    private void submitReward() {
        Map<String, String> parms = new HashMap<>();

        // price is the amount times 100, rounded to whole fen because 18.8f * 100 is 1879.9999,
        // and giftcnt is flowers at 10 per yuan. "1.8" gives price "180.0" and giftcnt "18.0",
        // since String.valueOf of a float keeps ".0".
        String sumPrice = String.valueOf((float) Math.round(Float.parseFloat(selectedAmount) * 100));
        // For "18.8" this gives giftcnt "188.0", the flower count of the 188朵 option.
        String giftCnt = String.valueOf(Float.parseFloat(selectedAmount) * 10);

        // touserid and sourceurl come from the launching extras. Both are "" when the screen is
        // opened through start().
        parms.put("fromuserid", userId);
        parms.put("touserid", mediaId);
        parms.put("giftid", "1");
        parms.put("price", sumPrice);
        parms.put("sourceurl", articleUrl);
        parms.put("ip", NetworkUtil.getLocalIp());
        parms.put("sourcetypeid", "1");
        parms.put("sourcetabid", "0");
        parms.put("sourcetypedesc", "mp_cjh_app");
        parms.put("giftcnt", giftCnt);
        // Sent as a plain integer string, for example "1".
        parms.put("paychannel", payChannel + "");
        parms.put("vid", "4");
        parms.put("tid", DeviceUtils.getTid());
        parms.put("sysid", "7");
        // A final copy is needed so the anonymous observer can read the channel.
        final int orderChannel = payChannel;

        // The request runs on the io scheduler, and its results come back on the main thread, so
        // the handlers can show toasts and start payment.
        ApiClient.getService()
                .sendGift(ApiUrls.giftUrl, parms)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so onNext casts it to the order
                        // response type.
                        handleOrderResponse((ObjectResponse<SignInfo>) o);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void handleOrderResponse(ObjectResponse<SignInfo> response) {
                        // Only flag "10000" continues. Any other flag ends here without a message.
                        if (response.flag.equals("10000")) {
                            // The channel is the one this order was sent with, even if the
                            // user has picked another since.
                            if (orderChannel == 1) {
                                Log.i("sysout", "zfb:" + response.payload.getSignStr());
                                // The helper receives the activity and the server's signed order
                                // string and starts the Alipay payment from them.
                                AlipayHelper alipayHelper = new AlipayHelper(FlowerRewardActivity.this, response.payload.getSignStr());
                                alipayHelper.pay();
                            } else if (orderChannel == 2) {
                                new WxPayHelper(FlowerRewardActivity.this, selectedAmount, "", userId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showError(e, "订单异常，请稍后再试！");
                    }
                });
    }

    /*事件总线订阅：支付宝支付成功后向服务器确认*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair kv) {
        // Other event keys are ignored. The pair's second value becomes zfbreturn in
        // queryPayResult.
        if (kv.getFirst().equals(AppConstants.paySuccessFlag)) {
            queryPayResult(kv.getSecond());
        }
    }

    /**
     * Confirms the payment as ChargeActivity does: content goes to the server as zfbreturn; a
     * confirmed payment shows dialog_pay_feedback, whose button closes this screen, and any
     * other answer shows the server's message.
     */
    private void queryPayResult(String content) {
        Map<String, String> param = new HashMap<>();
        // Carries the same fixed vid, tid and sysid as the gift order, plus the device IMEI.
        param.put("vid", "4");
        param.put("tid", DeviceUtils.getTid());
        param.put("sysid", "7");
        param.put("imei", DeviceUtils.getImei());
        param.put("zfbreturn", content);

        ApiClient.getService().checkPayResult(ApiUrls.zfbResultUrl, param)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<SignInfo>>() {
                    @Override
                    public void onNext(ObjectResponse<SignInfo> response) {
                        if (response.flag.equals(AppConstants.successCode)) {
                            final CenterDialog dialog2 = new CenterDialog(FlowerRewardActivity.this, R.layout.dialog_pay_feedback);
                            dialog2.findViewById(R.id.sureTv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();
                                    finish();
                                }
                            });
                            // With touch-outside cancel turned off, the sureTv button is the way
                            // out of the dialog, and that button also finishes the screen.
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.show();
                        } else if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast(response.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showError(e, "订单异常");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check stops unregister from running for an activity that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flower_reward;
    }
}
