package com.torralor.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.R;
import com.torralor.cjh.util.AppConstants;

import java.util.UUID;

/**
 * Starts a WeChat payment as soon as it is made. Without WeChat installed it only shows a toast;
 * the WeChat SDK itself refuses a request that lacks the merchant's prepay data, so nothing is paid
 * unless WeChat completes the order.
 */
public class WxPayHelper {

    public WxPayHelper(Activity activity, String fee, String prepayId, String uid) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConstants.wechatAppId);
        api.registerApp(AppConstants.wechatAppId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity.getString(R.string.no_weixin));
            return;
        }
        PayReq req = new PayReq();
        req.appId = AppConstants.wechatAppId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = uid + "|" + fee;
        api.sendReq(req);
    }
}
