// Stand-in for the Alipay SDK: com.alipay.sdk.app.PayTask (not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * No payment is made: payV2 answers that the user cancelled (resultStatus 6001). Only a test's
 * own call to setPaidForTest(true) makes it answer paid (9000), with the order string and
 * trade_status=TRADE_SUCCESS as the result.
 */
public class PayTask {

    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo + "&trade_status=TRADE_SUCCESS");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
