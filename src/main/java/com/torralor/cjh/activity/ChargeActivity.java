/*
 * Shows the subscription payment screen, where the user picks a single-article or a monthly
 * subscription and one of two payment methods, places a signed order, then has the server confirm
 * the result. initData reads fees and ids from the launching intent and hides options that have no
 * price, and clicks update the shared selection state in selectedIndex, selectedFee and payType.
 * The pay button builds a parameter map with a keystr signature and sends it through ApiClient.
 * For payType 1 the returned sign string goes to AlipayHelper, and for payType 2 a WxPayHelper is
 * created. A later StringPair event on the EventBus triggers queryPayResult, whose answer opens a
 * success or an error dialog.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.alipay.AlipayHelper;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.SignInfo;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.TextInputUtils;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.ToastUtils;
import com.torralor.pay.WxPayHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeActivity extends BaseActivity {

    @BindView(R.id.topTitle)
    TextView topTitle;

    @BindView(R.id.chargeOne)
    LinearLayout chargeOne;

    @BindView(R.id.chargeOnelabel)
    TextView chargeOnelabel;

    @BindView(R.id.chargeOnePrice)
    TextView chargeOnePrice;

    @BindView(R.id.chargeMonthly)
    LinearLayout chargeMonthly;

    @BindView(R.id.chargeMonthlylabel)
    TextView chargeMonthlylabel;

    @BindView(R.id.chargeMonthlyPrice)
    TextView chargeMonthlyPrice;

    @BindView(R.id.chargeWx)
    TextView chargeWx;

    @BindView(R.id.chargeZfb)
    TextView chargeZfb;

    @BindView(R.id.chargeCheckBox)
    CheckBox chargeCheckBox;

    @BindView(R.id.chargeBtn)
    Button chargeBtn;

    private String singleFee = "", monthFee = "", monthIsCharge = "";

    private String mediaId = "";

    private String articleId = "";
    /**
     * Both become null when the shorter start overload launched the screen, because initData
     * overwrites the empty defaults with getStringExtra.
     */
    private String createTime = "";

    /**
     * Copy of singleFee or monthFee for whichever option was tapped last; it is what WxPayHelper
     * receives.
     */
    private String selectedFee;

    private String uid;
    private String nickname;

    /**
     * Holds 1 or 2 once initData has run and is sent as the paytype parameter. initData sets it to
     * 1 and the two payment views switch it.
     */
    private int payType;

    private PreferenceStore userSession;

    private String payInfo;

    private String extraInfo = "", extraNote = "";

    /**
     * Stays -1 until an option is tapped, then holds 0 for the single article or 1 for monthly.
     * The pay button refuses to order while it is -1.
     */
    private int selectedIndex = -1;

    /**
     * Full launch that carries articleId and createTime, which the single-article order sends.
     */
    public static void start(Context context,String singleFee, String monthFee,String monthIsCharge,String mediaId,String articleId,String createTime){
        Intent intent=new Intent(context,ChargeActivity.class);
        intent.putExtra("singleFee", singleFee);
        intent.putExtra("monthFee", monthFee);
        intent.putExtra("monthIsCharge", monthIsCharge);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("articleId", articleId);
        intent.putExtra("createTime", createTime);

        context.startActivity(intent);
    }

    /**
     * Launch without articleId and createTime, which then read back as null in initData. The
     * monthly order puts neither into its request.
     */
    public static void start(Context context,String singleFee, String monthFee,String monthIsCharge,String mediaId){
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("singleFee", singleFee);
        intent.putExtra("monthFee", monthFee);
        intent.putExtra("monthIsCharge", monthIsCharge);
        intent.putExtra("mediaId", mediaId);

        context.startActivity(intent);
    }

    @Override
    protected void initViews() {

        // Registration lasts until onDestroy, so onEvent can receive payment results for as long
        // as the screen exists.
        EventBus.getDefault().register(this);

        userSession = new PreferenceStore(this);
        // uid and nickname are read once here and reused in every order request and signature.
        uid = userSession.getUserInfo().getUid();

        nickname = userSession.getUserInfo().getNickname();
    }

    @Override
    protected void initData() {

        topTitle.setText("阅文充值");

        singleFee = getIntent().getStringExtra("singleFee");
        monthFee = getIntent().getStringExtra("monthFee");
        monthIsCharge = getIntent().getStringExtra("monthIsCharge");
        mediaId = getIntent().getStringExtra("mediaId");
        articleId = getIntent().getStringExtra("articleId");
        createTime = getIntent().getStringExtra("createTime");

        // Fees are divided by 100 before display, so a singleFee of "990" becomes 9.9f before
        // formatFloat. A value that is not a number makes Float.parseFloat throw.
        if (TextUtils.isEmpty(singleFee)) {
            chargeOne.setVisibility(View.GONE);
        } else {
            chargeOne.setVisibility(View.VISIBLE);
            chargeOnePrice.setText("￥" + TextInputUtils.formatFloat(Float.parseFloat(singleFee) / 100));
        }

        // The monthly option appears only when a fee is present and monthIsCharge is present and
        // not "0". The short-circuit order means equals is never called on a null monthIsCharge.
        if (TextUtils.isEmpty(monthFee) || TextUtils.isEmpty(monthIsCharge)
                || monthIsCharge.equals("0")) {
            chargeMonthly.setVisibility(View.GONE);
        } else {
            chargeMonthly.setVisibility(View.VISIBLE);
            chargeMonthlyPrice.setText("￥" + TextInputUtils.formatFloat(Float.parseFloat(monthFee) / 100));
        }

        // Defaults to payType 1 with chargeZfb highlighted, so pressing pay without touching a
        // payment view uses that path. The agreement box also starts checked.
        payType = 1;

        chargeZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        chargeCheckBox.setChecked(true);

    }


    /**
     * Runs on the main thread because it shows a progress indicator. Only a pair whose first value
     * equals PAY_SUCCESS_FLAG starts the query, and the second value is sent as the zfbreturn
     * parameter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair pair){
        if(pair.getFirst().equals("PAY_SUCCESS_FLAG")){
            ToastUtil.showProgress(this, "加载中...", true);
            queryPayResult(pair.getSecond());
        }
    }

    @OnClick({R.id.backButton, R.id.chargeOne, R.id.chargeMonthly, R.id.chargeWx, R.id.chargeZfb, R.id.chargeBtn, R.id.chargeAgreement})
    public void OnClick(View view) {
        // Every bound view funnels into this one handler and is told apart by its id.
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.chargeOne:// 单篇订阅
                selectOne();
                break;
            case R.id.chargeMonthly:// 包月订阅
                selectMonthly();
                break;
            case R.id.chargeWx:// 微信支付
                selectWechat();
                break;
            case R.id.chargeZfb:// 支付宝支付
                selectAlipay();
                break;
            case R.id.chargeBtn:// 支付
                // Checks run in this order: agreement accepted, then a subscription chosen, then
                // its order for either payment method; the order's answer starts that method.
                if (!chargeCheckBox.isChecked()) {
                    ToastUtils.showToast("请勾选增值服务协议，再支付");
                    return;
                }

                if (selectedIndex == -1) {
                    ToastUtils.showToast("请选中订阅内容");
                    return;
                }

                // After initData, payType is only ever 1 or 2, so this check passes for either
                // method. Both order methods read selectedFee, payType, uid and nickname from
                // fields rather than from arguments.
                if (payType == 1 || payType == 2) {
                    if (selectedIndex == 0) {// 单篇订阅
                        submitSingleOrder();
                    } else {// 包月订阅
                        submitMonthlyOrder();
                    }
                }

                break;

            case R.id.chargeAgreement:// 《服务协议》
                ProtocolActivity.start(this, ApiUrls.mpProtocolUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the single option, dims the monthly one and records the choice. Tapping it again
     * simply repeats the same state.
     */
    private void selectOne() {

        chargeOne.setBackground(getResources().getDrawable(R.drawable.flower_select_1));
        chargeOnelabel.setTextColor(getResources().getColor(R.color.color_33));
        chargeOnePrice.setTextColor(getResources().getColor(R.color.color_33));

        chargeMonthly.setBackground(getResources().getDrawable(R.drawable.flower_select_0));
        chargeMonthlylabel.setTextColor(getResources().getColor(R.color.red_30));
        chargeMonthlyPrice.setTextColor(getResources().getColor(R.color.red_30));

        selectedFee = singleFee;
        selectedIndex = 0;
    }

    /**
     * selectOne with the roles reversed: selectedFee becomes monthFee and selectedIndex becomes 1.
     */
    private void selectMonthly() {

        chargeOne.setBackground(getResources().getDrawable(R.drawable.flower_select_0));
        chargeOnelabel.setTextColor(getResources().getColor(R.color.red_30));
        chargeOnePrice.setTextColor(getResources().getColor(R.color.red_30));

        chargeMonthly.setBackground(getResources().getDrawable(R.drawable.flower_select_1));
        chargeMonthlylabel.setTextColor(getResources().getColor(R.color.color_33));
        chargeMonthlyPrice.setTextColor(getResources().getColor(R.color.color_33));

        selectedFee = monthFee;
        selectedIndex = 1;
    }

    /**
     * Moves the highlight to chargeWx and sets payType 2, which selects the WxPayHelper branch
     * when the order succeeds.
     */
    private void selectWechat() {

        chargeWx.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        chargeZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        payType = 2;
    }

    private void selectAlipay() {
        chargeWx.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_white));
        chargeZfb.setBackground(getResources().getDrawable(R.drawable.shape_ring_black_green));
        payType = 1;
    }


    /**
     * Builds and sends the single-article order. The progress indicator shown first is dismissed
     * in onNext whatever the flag is.
     */
    private void submitSingleOrder() {

        ToastUtil.showProgress(this, "下单中...", true);

        // vid:4,sysid:7,paytype:1(1支付宝,2:微信支付),article_id:(对应的文章的id),
        // media_id,create_time,bu_nickname,uid,imei,tid

        Map<String, String> params = new HashMap<>();

        params.put("vid", "4");

        String tid = DeviceUtils.getTid();
        params.put("tid", tid);

        String sysid = "7";
        params.put("sysid", sysid);

        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        // payType is sent as text, so 2 becomes "2", and the same text goes into the signature
        // below.
        String pay_type = payType + "";
        params.put("paytype", pay_type);

        params.put("article_id", articleId);

        params.put("media_id", mediaId);

        // createTime is converted by TimeUtil.toSeconds before it is sent.
        params.put("create_time", TimeUtil.toSeconds(createTime));

        params.put("bu_nickname", nickname);

        params.put("uid", uid);

        String ismobile = "2";
        params.put("ismobile", ismobile);

        String ip = NetworkUtil.getLocalIp();
        params.put("ip", ip);

        // 'buybuyonearticle',7,imei,uid,article_id,media_id,paytype,ismobile,ip

        String type = "buybuyonearticle";
        // The hashed string joins sysid, imei, uid, articleId, mediaId, pay_type, ismobile and ip
        // in that order, which differs from the order of the params.put calls. Changing either the
        // order or any value changes keystr. makeSignature then combines tid, the request type
        // name and this hash.
        String secrect = Md5Utils.md5Lower(sysid + imei + uid + articleId + mediaId + pay_type + ismobile + ip);//二次加密
        String key = Md5Utils.makeSignature(tid, type, secrect);

        params.put("keystr", key);

        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // touch views and start the payment helpers directly.
        ApiClient.getService().buyOneArticle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<SignInfo>>() {
                    @Override
                    public void onNext(ObjectResponse<SignInfo> signInfoObjectResponse) {
                        // Only a flag of exactly "10000" starts payment; any other flag shows the
                        // server message or a fallback text.
                        if (signInfoObjectResponse.flag.equals("10000")) {

                            // For payType 1 the response must carry a non-empty sign string, which
                            // is stored in payInfo and passed to AlipayHelper. Without one no
                            // payment starts.
                            if (payType == 1) {
                                if (signInfoObjectResponse.payload != null) {
                                    if (!TextUtils.isEmpty(signInfoObjectResponse.payload.getSignStr())) {
                                        payInfo = signInfoObjectResponse.payload.getSignStr();
                                        new AlipayHelper(ChargeActivity.this, signInfoObjectResponse.payload.getSignStr()).pay();
                                    }
                                }
                            } else if (payType == 2) {
                                // For payType 2 the sign string is not read; WxPayHelper receives
                                // selectedFee and uid instead.
                                new WxPayHelper(ChargeActivity.this, selectedFee, "", uid);
                            }

                            if (!TextUtils.isEmpty(signInfoObjectResponse.message)) {
                                ToastUtils.showToast(signInfoObjectResponse.message);
                            }

                        } else {
                            if (TextUtils.isEmpty(signInfoObjectResponse.message)) {
                                ToastUtils.showToast("订单异常，请稍后重试");
                            } else {
                                ToastUtils.showToast(signInfoObjectResponse.message);
                            }
                        }

                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures arrive here instead of onNext, so no
                        // payment helper is started.
                        ToastUtil.showError(e, "订单异常，请稍后再试！");
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    /**
     * Same flow as submitSingleOrder for the monthly subscription, except that no article_id or
     * create_time is sent and the request type name differs.
     */
    private void submitMonthlyOrder() {

        ToastUtil.showProgress(this, "下单中...", true);

        Map<String, String> params = new HashMap<>();

        params.put("vid", "4");

        String tid = DeviceUtils.getTid();
        params.put("tid", tid);

        String sysid = "7";
        params.put("sysid", sysid);

        String imei = DeviceUtils.getImei();
        params.put("imei", imei);

        String pay_type = payType + "";
        params.put("paytype", pay_type);

        params.put("media_id", mediaId);

        TimeUtil.toSeconds(createTime);

        params.put("bu_nickname", nickname);

        params.put("uid", uid);

        String ismobile = "2";
        params.put("ismobile", ismobile);

        String ip = NetworkUtil.getLocalIp();
        params.put("ip", ip);

        String type = "buybuymontharticle";
        // Here pay_type comes before mediaId in the hashed string, the reverse of the
        // single-article order. The two signatures therefore cannot share one concatenation
        // without changing keystr.
        String secrect = Md5Utils.md5Lower(sysid + imei + uid + pay_type + mediaId + ismobile + ip);//二次加密
        String key = Md5Utils.makeSignature(tid, type, secrect);

        params.put("keystr", key);

        ApiClient.getService().buyMonthArticle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<SignInfo>>() {
                    @Override
                    public void onNext(ObjectResponse<SignInfo> signInfoObjectResponse) {
                        // Unlike the single-article order, a successful response here shows no
                        // server message.
                        if (signInfoObjectResponse.flag.equals("10000")) {

                            if (payType == 1) {
                                if (signInfoObjectResponse.payload != null) {
                                    if (!TextUtils.isEmpty(signInfoObjectResponse.payload.getSignStr())) {
                                        payInfo = signInfoObjectResponse.payload.getSignStr();
                                        new AlipayHelper(ChargeActivity.this, signInfoObjectResponse.payload.getSignStr()).pay();
                                    }
                                }
                            } else if (payType == 2) {
                                new WxPayHelper(ChargeActivity.this, selectedFee, "", uid);
                            }

                        } else {
                            if (TextUtils.isEmpty(signInfoObjectResponse.message)) {
                                ToastUtils.showToast("订单异常，请稍后重试");
                            } else {
                                ToastUtils.showToast(signInfoObjectResponse.message);
                            }
                        }

                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showError(e, "订单异常，请稍后再试！");
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    /**
     * Asks the server to confirm a payment, sending the content received with the event as
     * zfbreturn together with the same vid, tid, sysid and imei values used for orders.
     */
    private void queryPayResult(String content) {


        Map<String, String> param = new HashMap<>();

        param.put("vid", "4");
        param.put("tid", DeviceUtils.getTid());
        param.put("sysid", "7");
        param.put("imei", DeviceUtils.getImei());
        param.put("zfbreturn", content);


        ApiClient.getService().checkPayResult(ApiUrls.zfbResultUrl, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<SignInfo>>() {


                    @Override
                    public void onNext(ObjectResponse<SignInfo> signInfoObjectResponse) {

                        // Only a flag equal to AppConstants.successCode counts as a confirmed
                        // payment.
                        if (signInfoObjectResponse.flag.equals(AppConstants.successCode)) {

                            // Outside taps do not dismiss the success dialog. Its sureTv button
                            // posts a StringPair built from paySuccessRefreshAction on the default
                            // bus, then closes the dialog and this screen.
                            final CenterDialog dialog2 = new CenterDialog(ChargeActivity.this, R.layout.dialog_pay_feedback);

                            TextView sureTv = dialog2.findViewById(R.id.sureTv);

                            sureTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new StringPair(AppConstants.paySuccessRefreshAction));
                                    dialog2.dismiss();
                                    finish();
                                }
                            });
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.show();

                        } else {
                            if (!TextUtils.isEmpty(signInfoObjectResponse.message)) {
                                ToastUtils.showToast(signInfoObjectResponse.message);
                            }


                            // Failure keeps the screen open. Both buttons of the error dialog only
                            // dismiss it, so the user can press pay again.
                            final CenterDialog dialog2 = new CenterDialog(ChargeActivity.this, R.layout.dialog_order_notify_error);

                            TextView cancelTv = dialog2.findViewById(R.id.cancelTv);
                            TextView sureTv = dialog2.findViewById(R.id.sureTv);


                            cancelTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();

                                }
                            });

                            sureTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();

                                }
                            });

                            dialog2.show();
                        }

                        // Reached for both outcomes; it closes the indicator that onEvent showed.
                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A transport error shows the same error dialog as a rejected payment and
                        // also reports the throwable through showError.
                        final CenterDialog dialog2e = new CenterDialog(ChargeActivity.this, R.layout.dialog_order_notify_error);

                        TextView cancelTv = dialog2e.findViewById(R.id.cancelTv);
                        TextView sureTv = dialog2e.findViewById(R.id.sureTv);


                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog2e.dismiss();
                            }
                        });

                        sureTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog2e.dismiss();
                            }
                        });

                        dialog2e.show();

                        ToastUtil.showError(e, "订单异常");

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running for an instance that is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // Clears any progress indicator still showing from an unfinished request, so it does not
        // outlive the screen.
        ToastUtil.dismissProgress();
    }
}
