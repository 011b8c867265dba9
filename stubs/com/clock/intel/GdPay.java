// Stand-in for the billing service's GdPay (com.clock.intel), which is not served here: init always
// succeeds; a payment is answered "not paid" unless a test called setPaidForTest(true). Answers are
// delivered synchronously on the caller's thread.
package com.clock.intel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GdPay {
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_PAID = 100;
    public static final int RESULT_NOT_PAID = 101;

    private static volatile boolean paidForTest;

    private GdPay() {
    }

    /** Test hook: when true, requestPay answers paid (100); false (the default) answers not paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void init(Context context, GdInitListener listener, String appId, String channelId) {
        if (listener != null) {
            listener.onInitFinish(1, "payment service ready (stand-in)");
        }
    }

    public static void requestPay(Activity activity, boolean debug, Integer price, Integer num, String gdId,
                                  String goodInfo, String extInfo, int payType, String reserved,
                                  GdPayListener listener) {
        if (listener == null) {
            return;
        }
        boolean paid = paidForTest;
        Intent data = new Intent();
        data.putExtra("pay_result_msg", paid ? "paid" : "not paid: no payment service here");
        if (price != null) {
            data.putExtra("price", price.intValue());
        }
        if (num != null) {
            data.putExtra("num", num.intValue());
        }
        data.putExtra("gdId", gdId);
        data.putExtra("goodInfo", goodInfo);
        data.putExtra("extInfo", extInfo);
        listener.onPayResult(REQUEST_CODE, paid ? RESULT_PAID : RESULT_NOT_PAID, data);
    }
}
