/*
 * Stand-in for the Alipay client SDK's pay call (com.alipay.sdk.app.PayTask), which no registry
 * serves. Alipay is an outside payment service, so this plain stand-in reaches no Alipay: every
 * order comes back unpaid, with the status of a payment that failed, unless a test's own call has
 * set paid (the app never does), when it answers as a paid order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set only by a test: the orders handed on count as paid. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Answers in the client's form: 9000 (paid) only when paid is set, else 4000 (failed). */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once, showing nothing; the SDK's pay waits on Alipay's payment screen.
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}" : "resultStatus={4000};memo={};result={}";
    }
}
