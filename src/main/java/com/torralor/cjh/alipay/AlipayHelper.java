package com.torralor.cjh.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.util.AppConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Hands the server's signed order string to the Alipay SDK. Only a paid answer (resultStatus
 * 9000) posts PAY_SUCCESS_FLAG with the SDK's result, which the paying screen sends to the server
 * to confirm; any other answer posts nothing.
 */
public class AlipayHelper {

    private static final String RESULT_PAID = "9000";

    private final Activity activity;
    private final String signStr;

    public AlipayHelper(Activity activity, String signStr) {
        this.activity = activity;
        this.signStr = signStr;
    }

    public void pay() {
        // payV2 blocks until the user leaves the Alipay page, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(signStr, true);
                Log.i("sysout", "zfb resultStatus:" + result.get("resultStatus"));
                if (RESULT_PAID.equals(result.get("resultStatus"))) {
                    EventBus.getDefault().post(new StringPair(AppConstants.paySuccessFlag, result.get("result")));
                }
            }
        }).start();
    }
}
