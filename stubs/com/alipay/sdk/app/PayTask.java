/*
 * Stand-in for the Alipay client SDK's pay call (com.alipay.sdk.app.PayTask), which no registry
 * serves. Alipay is an outside payment service, so this plain stand-in reaches no Alipay: every
 * order comes back unpaid, with the status of a payment that failed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the client's form; nothing is ever paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={};result={}";
    }
}
