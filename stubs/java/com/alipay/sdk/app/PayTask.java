// Stand-in for the Alipay payment SDK (billing), which is not served here: every payment answers
// unpaid (resultStatus "6001", not the "9000" of success). Only a test may make one payment pass,
// by calling payNextForTest() itself; nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean PAY_NEXT = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 reports the order paid. */
    public static void payNextForTest() {
        PAY_NEXT.set(true);
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid = PAY_NEXT.getAndSet(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "paid by the test hook" : "not paid: no payment service here");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
